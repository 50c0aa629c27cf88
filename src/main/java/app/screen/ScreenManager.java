/*
 * Turns raw sensor angles into two coarse states, landscape and portrait, and calls the callback
 * only when the state changes. Angles between the bands are ignored, so a tilted phone keeps its
 * last state. The VideoView is fetched from the supplier at each change, so the target can change
 * over time. Readings arrive only after enable(), which this class inherits from
 * OrientationEventListener.
 */
package app.screen;

import android.content.Context;
import android.view.OrientationEventListener;

import com.selveno.bdplayer.view.VideoView;

import java.util.function.Supplier;

/**
 * Follows the device's physical orientation and tells the callback when the phone turns to
 * landscape (enter fullscreen) or back to portrait (exit fullscreen) for the current view.
 */
public class ScreenManager extends OrientationEventListener {

    private final Supplier<VideoView> viewSupplier;
    private final ScreenCallback callback;
    /**
     * -1 matches neither state, so the first reading inside a band always triggers a callback.
     */
    private int lastOrientation = -1;

    public ScreenManager(Context context, Supplier<VideoView> viewSupplier, ScreenCallback callback) {
        super(context.getApplicationContext());
        this.viewSupplier = viewSupplier;
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) return;
        int orientation;
        // Landscape is strictly 60–120° or 240–300°, so either side down counts. Portrait is below
        // 30° or above 330°. A reading of 45° falls in the gap and changes nothing.
        if (degrees > 60 && degrees < 120 || degrees > 240 && degrees < 300) {
            orientation = 1;
        } else if (degrees < 30 || degrees > 330) {
            orientation = 0;
        } else {
            return;
        }
        // Repeated readings in the same band are dropped, so a callback fires once per turn.
        if (orientation == lastOrientation) return;
        lastOrientation = orientation;
        // lastOrientation is already updated, so if the supplier returns null this turn is never
        // reported. A callback comes only after the phone turns the other way.
        VideoView view = viewSupplier.get();
        if (view == null) return;
        if (orientation == 1) {
            callback.onEnterFullScreen(view);
        } else {
            callback.onExitFullScreen(view);
        }
    }

    public interface ScreenCallback {
        void onEnterFullScreen(VideoView view);

        /**
         * This class never calls this method.
         */
        void onEnterTinyWindow(VideoView view);

        void onExitFullScreen(VideoView view);
    }
}
