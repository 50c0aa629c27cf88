/*
 * Reads the running app's label, package name and version from the PackageManager. The two version
 * getters share one package lookup and fall back to "" or 0 when the lookup fails.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's label, package tag and version from the package manager.
 */
public class AppInfo {

    public static String getAppName(Context context) {
        // The label comes from ApplicationInfo, so a localized label follows the device language.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getAppTag(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // "" is returned only when the lookup fails. A versionName missing from the manifest can
        // still come back as null.
        return info == null ? "" : info.versionName;
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode joins versionCodeMajor and versionCode into one long, and it needs
        // API 28 or later.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic fields, which is enough to read the version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
