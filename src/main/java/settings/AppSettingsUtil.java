package settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's app details screen (where permissions are granted) for a result, so the screen
 * can check its permissions again in onActivityResult under REQUEST_CODE.
 */
public class AppSettingsUtil {
    public static final int REQUEST_CODE = 39172;

    /**
     * packageName null means this app.
     */
    public static void open(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName == null ? activity.getPackageName() : packageName, null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The app details screen of this app, for callers that start it themselves.
     */
    public static Intent getAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
