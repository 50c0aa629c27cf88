package gesture;

import android.view.MotionEvent;
import android.view.View;

import com.selveno.bdplayer.pannel.AbsControlPanel;

import app.gesture2.PanelGestureListener;

/**
 * The control panel's gestures (PanelGestureListener) for a stream that may be live: a live stream
 * has no timeline, so a horizontal swipe never seeks it.
 */
public class PlayerGestureHandler extends PanelGestureListener {
    public final boolean isLive;

    public PlayerGestureHandler(AbsControlPanel panel, boolean isLive) {
        super(panel);
        this.isLive = isLive;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isLive && firstScroll && Math.abs(distanceX) >= Math.abs(distanceY)) {
            return false;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isLive) {
            horizontalScroll = false;
        }
        return super.onTouch(v, event);
    }
}
