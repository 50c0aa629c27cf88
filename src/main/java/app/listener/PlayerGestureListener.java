/*
 * Turns gestures on a player panel into playback actions. A double tap toggles pause and start on
 * the panel's target, but only while that target is the current video view. A confirmed single tap
 * is passed to the panel as a click. onDown reports the gesture as handled only while the panel
 * has a target. The playing state is read from the PlayerManager registered under the panel's
 * name.
 */
package app.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notification.PlayerManager;

import com.selveno.bdcircle.views.player.BottomView;
import com.selveno.bdplayer.pannel.AbsControlPanel;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public AbsControlPanel panel;
    /**
     * Captured once in the constructor and used as the PlayerManager key, so renaming the panel
     * later does not change which manager is asked.
     */
    public String panelName;
    public PlayerGestureListener(BottomView panel) {
        this.panel=panel;
        this.panelName = panel.getName();
    }

    @Override
    public boolean onDoubleTap(@NonNull MotionEvent e) {
        //播放时双击进行播放状态操作
        if(panel.getTarget().isCurrentVideoView()) {
            // The playing state comes from the manager keyed by panelName, not from the target
            // itself.
            if(PlayerManager.getInstance(panelName).isPlaying()) {
                panel.getTarget().pause();
            } else {
                panel.getTarget().start();
            }
        }
        // Returns true even when the target is not the current view, so the double tap is consumed
        // either way.
        return true;
    }

    @Override
    public boolean onDown(@NonNull MotionEvent e) {
        if(panel.getTarget() != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        panel.performClick();
        return false;
    }

    @Override
    public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false and forwards the event nowhere, so this method consumes no touches
        // by itself.
        return false;
    }

}
