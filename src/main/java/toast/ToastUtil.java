/*
 * Shows short toasts through the application context stored by init, moving the call to the main
 * thread when it comes from another one.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * App-wide short toast; init once with any Context, then show from any thread.
 */
public class ToastUtil {
    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        if (context != null) {
            // Falls back to the given context when it has no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void show(String message) {
        // Before init, or for a null or empty message, nothing is shown.
        if (appContext == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
        }
    }
}
