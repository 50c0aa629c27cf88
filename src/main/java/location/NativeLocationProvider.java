/*
 * Returns the platform's cached last fix as a NativeLocation holding only latitude and longitude,
 * without requesting a new fix. It returns null when the permission check fails, the location
 * service is unavailable, no suitable provider is enabled, or the chosen provider has no cached
 * fix.
 */
package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selveno.bdlocate.entity.NativeLocation;

import java.util.List;

import app.permission.PermissionUtils;

public abstract class NativeLocationProvider
{
    @SuppressLint("MissingPermission")
    public static NativeLocation getLastKnownLocation(Context context)
    {
        // Both the fine and the coarse permission are checked together. When the check fails, null
        // is returned before LocationManager is touched.
        if (!PermissionUtils.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, context))
        {
            return null;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
        {
            return null;
        }

        // Passing true lists only the providers that are currently enabled.
        List<String> providers = manager.getProviders(true);
        String bestProvider;

        // Providers are preferred in the order fused, then GPS, then network. For example, if only
        // network is enabled, network is chosen; if none of the three is enabled, the result is
        // null.
        if (providers.contains(LocationManager.FUSED_PROVIDER))
        {
            bestProvider = LocationManager.FUSED_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER))
        {
            bestProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER))
        {
            bestProvider = LocationManager.NETWORK_PROVIDER;
        } else
        {
            return null;
        }

        // If the chosen provider has no cached fix, null is returned without falling back to a
        // lower-ranked provider.
        Location location = manager.getLastKnownLocation(bestProvider);

        if (location == null)
        {
            return null;
        }

        NativeLocation ret = new NativeLocation();

        ret.setLat(location.getLatitude());
        ret.setLng(location.getLongitude());

        return ret;
    }
}
