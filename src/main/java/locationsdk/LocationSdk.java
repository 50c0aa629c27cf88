package locationsdk;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;

/**
 * Location SDK start-up: the AMap location and search services are told at start that the privacy
 * text is part of the app (shown, with the policy), with no agreement yet; LocationService2 passes
 * the agreement once the user has given it.
 */
public class LocationSdk {
    private static volatile LocationSdk instance;

    public static LocationSdk getInstance() {
        if (instance == null) {
            synchronized (LocationSdk.class) {
                if (instance == null) {
                    instance = new LocationSdk();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        ServiceSettings.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyShow(app, true, true);
    }
}
