package logging;

import android.util.Log;

/**
 * App debug log switch; log writes only while it is on.
 */
public class LogConfig {
    public static final String TAG = "rongmei";

    private static boolean debug;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
