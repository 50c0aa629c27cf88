/*
 * Holds one process-wide slot for the location provider that other modules call to get the last
 * fix, ask for a new one or search POIs. Results come back asynchronously through the PoiCallback
 * and LocationCallback interfaces.
 */
package callback;

import android.content.Context;

import com.selveno.bdbase.entity.CustomLocation;
import com.selveno.bdbase.entity.CustomPoiItem;
import com.selveno.bdbase.entity.PoiSearchParam;

import java.util.List;

/**
 * Holds the app's location provider (registered by location.LocationService2) for the modules that
 * need a fix or a POI search.
 */
public class LocationBridge {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LocationBridge INSTANCE = new LocationBridge();

    /**
     * Stays null until setCallback runs, so callers must check for null before use.
     */
    private Callback callback;

    public static LocationBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any provider set earlier.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {
        CustomLocation getLastLocation(Context context);

        void searchPoi(Context context, PoiCallback callback, PoiSearchParam param);

        void requestLocation(Context context, String key, LocationCallback callback);
    }

    /**
     * A POI search reports through one of the two result methods with a result code rCode, or
     * calls error().
     */
    public interface PoiCallback {
        void onPoiItemResult(CustomPoiItem item, int rCode);

        void onPoiListResult(List<CustomPoiItem> items, int rCode);

        void error();
    }

    public interface LocationCallback {
        void success(CustomLocation location);

        void error();
    }
}
