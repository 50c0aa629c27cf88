/*
 * A lazily created single instance holds one CircleCallback. setCircleCallback replaces the
 * previous one, so the last module to register wins, and null clears it. Callers must check
 * getCircleCallback for null before calling it.
 */
package app.callback;

import android.content.Context;

/**
 * Process-wide holder of the circle module's navigation callback (set by CircleManager).
 * getCircleCallback returns null until it is set.
 */
public class AudioNativeLoader {

    public interface CircleCallback {
        void openContent(Context context, int position, String contentId, String contentType, String title, String from);

        void openThemeList(Context context, int position, String title, String contentType);

        void openSend(Context context, String from, int type);
    }

    public static AudioNativeLoader instance;

    public CircleCallback circleCallback;

    public static AudioNativeLoader getInstance() {
        if (instance == null) {
            instance = new AudioNativeLoader();
        }
        return instance;
    }

    public CircleCallback getCircleCallback() {
        return circleCallback;
    }

    public void setCircleCallback(CircleCallback circleCallback) {
        this.circleCallback = circleCallback;
    }
}
