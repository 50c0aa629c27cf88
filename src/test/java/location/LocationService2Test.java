/*
 * Checks the location callback that LocationService2 installs in LocationBridge. getLastLocation
 * returns null before location permission is granted. Afterwards, with the fused provider off and
 * GPS on, it returns the simulated GPS fix as a CustomLocation.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selveno.bdbase.entity.CustomLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callback.LocationBridge;

@RunWith(RobolectricTestRunner.class)
public class LocationService2Test {

    @Test
    public void lastLocationNeedsPermissionThenPrefersGps() {
        Application app = RuntimeEnvironment.getApplication();
        // registerCallback must run first, because getCallback returns the callback it installs.
        LocationService2.getInstance().registerCallback();
        LocationBridge.Callback bridge = LocationBridge.getInstance().getCallback();
        // No permission has been granted yet, so no location is expected even though the manager
        // may know one.
        assertNull(bridge.getLastLocation(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(30.5);
        gps.setLongitude(114.3);
        // With the fused provider off and GPS on, GPS is the only source of the simulated fix, and
        // its coordinates must come back unchanged to within 1e-9.
        shadowOf(manager).setProviderEnabled(LocationManager.FUSED_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(gps);
        CustomLocation fix = bridge.getLastLocation(app);
        assertEquals(30.5, fix.getLatitude(), 1e-9);
        assertEquals(114.3, fix.getLongitude(), 1e-9);
    }
}
