/*
 * Reports whether device location is turned on.
 */
package app.location;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * Whether the device's location service is switched on.
 */
public class LocationUtil {

    public static boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off; the compat call also works on API levels that
        // lack LocationManager.isLocationEnabled.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
