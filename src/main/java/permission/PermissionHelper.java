package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.ActivityCompat;

import app.permission.PermissionUtils;

/**
 * Location permission checks, and a per-key record of whether the user was already asked, so a
 * screen does not ask again after a refusal.
 */
public class PermissionHelper {
    public static final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String PREFS = "permission_requested";

    public static boolean hasPermissions(String[] permissions, Context context) {
        return PermissionUtils.hasPermissions(permissions, context);
    }

    public static boolean wasRequested(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void markRequested(String key, Context context) {
        prefs(context).edit().putBoolean(key, true).apply();
    }

    /**
     * True when the platform would show a rationale for any of the permissions.
     */
    public static boolean shouldShowRationale(String[] permissions, Activity activity) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
