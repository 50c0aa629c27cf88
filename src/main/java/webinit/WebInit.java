package webinit;

import android.content.Context;
import android.webkit.WebView;

/**
 * Process-wide WebView set-up, run once at start.
 */
public class WebInit {
    public static void init(Context context) {
        WebView.setWebContentsDebuggingEnabled(false);
    }
}
