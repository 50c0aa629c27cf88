/*
 * Control panel bound to one CircleItem at a time. setData shows the item's author and title, and
 * keeps the item for the more button, which hands it to the action callback. A GestureDetector on
 * the whole panel reads the taps: a confirmed single tap toggles the PlayerManager instance named
 * after this panel, and a double tap goes to the gesture callback. The play button shows on pause
 * and hides while playing.
 */
package com.selveno.bdregioncircle.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;

import app.gesture2.PanelGestureListener;
import app.notification.PlayerManager;

/**
 * Control panel of a region-circle video page: author and title at the bottom, a "更多" entry for
 * the item's actions; a tap pauses or resumes, a double tap is handed to the gesture callback.
 */
public class BottomView extends AbsControlPanel {
    public interface ActionCallback {
        void onAction(CircleItem item);
    }

    public TextView userName;
    public TextView titleView;
    public View playButton;
    public CircleItem item;
    public ActionCallback actionCallback;
    public PanelGestureListener.DoubleTapListener gestureCallback;

    public BottomView(Context context, String name) {
        super(context, name);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        userName = findViewById(R.id.user_name);
        titleView = findViewById(R.id.title);
        playButton = findViewById(R.id.play_btn);
        findViewById(R.id.more).setOnClickListener(v -> {
            // Both the item and the callback must be set; a tap before setData does nothing.
            if (actionCallback != null && item != null) {
                actionCallback.onAction(item);
            }
        });
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // onSingleTapConfirmed waits out the double-tap window, so a double tap never also
            // toggles playback.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The manager is looked up by the panel's name on each tap, so it controls
                // whichever player is registered under that name.
                PlayerManager manager = PlayerManager.getInstance(getName());
                if (manager.isPlaying()) {
                    manager.pause();
                } else {
                    manager.resume();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureCallback != null) {
                    gestureCallback.onDoubleTap2();
                }
                return true;
            }
        });
        setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public void setData(CircleItem item, ActionCallback callback) {
        this.item = item;
        this.actionCallback = callback;
        // A null author name gives an empty line; any other name gets the @ prefix.
        userName.setText(item.getUserName() == null ? "" : "@" + item.getUserName());
        titleView.setText(item.getTitle());
    }

    public void setGestureCallback(PanelGestureListener.DoubleTapListener callback) {
        this.gestureCallback = callback;
    }

    @Override
    public int getResourceId() {
        return R.layout.region_circle_video_bottom;
    }

    /**
     * Left empty: orientation changes need no work in this panel.
     */
    @Override
    public void switchScreen(int orientation) {
    }

    @Override
    public void showPaused() {
        playButton.setVisibility(VISIBLE);
    }

    @Override
    public void showPlaying() {
        playButton.setVisibility(GONE);
    }
}
