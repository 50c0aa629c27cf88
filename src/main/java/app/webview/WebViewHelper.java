/*
 * Static attach and detach hooks that take a VideoTouchHandler double-tap callback; both bodies
 * are empty.
 */
package app.webview;

import com.selveno.bdarticles.view.webview.VideoTouchHandler;

public abstract class WebViewHelper {

    public static void attach(VideoTouchHandler.DoubleTapCallback doubleTapCallback) {
    }

    public static void detach(VideoTouchHandler.DoubleTapCallback doubleTapCallback) {
    }
}
