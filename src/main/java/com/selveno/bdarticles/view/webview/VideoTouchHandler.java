/*
 * Turns touches on an AbsControlPanel into player actions, serving as both the GestureDetector
 * listener and the panel's raw touch listener. onDown records the target VideoView's position and
 * size and clears the per-gesture flags. onScroll then either drags or pinch-resizes a tiny
 * window, or, in full screen, locks the first scroll to seeking, brightness or volume. The
 * ACTION_UP branch of onTouch ends the gesture, committing a pending seek through the panel's
 * onStopTrackingTouch and snapping a tiny window back inside its parent. Single taps toggle play
 * and pause on the player named by the panel, with double taps and play changes forwarded to
 * DoubleTapCallback.
 */
package com.selveno.bdarticles.view.webview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.notification.PlayerManager;
import app.util.NetworkUtils;

import com.selveno.bdarticles.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.text.FontTextView;

public class VideoTouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public interface DoubleTapCallback {

        void onDoubleTap();

        void pause();

        void play();

    }

    /**
     * Seek target for the current horizontal swipe in 0 to 100 bar units; -1 means there is no
     * seek to commit on ACTION_UP.
     */
    public int seekProgress;
    public SeekBar seekBar;
    public AbsControlPanel controlPanel;
    public boolean firstScroll;//每次触摸屏幕后，第一次scroll的标志
    public boolean horizontalScroll;//标定是否是横向滑动
    public boolean volumeScroll;//标定是否是调节音量,全屏有效,竖直滑动
    public boolean brightnessScroll;//标定是否是调整亮度,全屏有效,竖直滑动
    public AudioManager audioManager;
    /**
     * startVolume and startBrightness hold the level read at the first adjust step of a gesture,
     * -1 meaning not read yet; ACTION_UP sets them back to -1.
     */
    public int startVolume = -1, maxVolume;
    public float startBrightness = -1;
    public String panelName;
    public DoubleTapCallback callback;
    public LinearLayout progressTimeLayout;
    public FontTextView progressTimeText;
    /**
     * startX through targetHeight are the target's position and size captured in onDown, the base
     * for drags, pinch scaling and the seek and brightness scales.
     */
    public float startX;
    public float startY;
    public float targetWidth;
    public float targetHeight;
    /**
     * Finger distance at the first two-finger move of a gesture; 0 until then and reset in onDown.
     */
    public float lastPinchDistance;
    public ProgressBar operationBar;

    public VideoTouchHandler(AbsControlPanel controlPanel) {
        this.controlPanel = controlPanel;
        operationBar = this.controlPanel.findViewById(R.id.pbOperation);
        audioManager = (AudioManager) this.controlPanel.getContext().getSystemService(Context.AUDIO_SERVICE);
        // maxVolume is read once and scales both the volume step and the operation bar.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar = this.controlPanel.findViewById(R.id.progress);
        progressTimeLayout = this.controlPanel.findViewById(R.id.llProgressTime);
        progressTimeText = this.controlPanel.findViewById(R.id.tvProgressTime);
        // Copied here, so the player this handler controls is fixed at construction.
        panelName = controlPanel.getName();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (callback != null) {
            callback.onDoubleTap();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the DOWN event for the panel's touch listener so later MOVE and UP
        // events keep arriving; with no target the gesture is declined.
        View view = controlPanel.getTarget();
        if (view == null) {
            return false;
        }

        lastPinchDistance = 0;
        // 记录初始状态
        startX = view.getX();
        startY = view.getY();
        targetWidth = view.getWidth();
        targetHeight = view.getHeight();

        firstScroll = true;
        seekProgress = -1;
        horizontalScroll = false;
        volumeScroll = false;
        brightnessScroll = false;
        return true;
    }

    private boolean moveTinyWindow(VideoView view, MotionEvent e1, MotionEvent e2) {

        ViewGroup parent = (ViewGroup) view.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // 计算新位置（原始位置 + 触摸移动的增量）
            float x = startX + e2.getRawX() - e1.getRawX();
            float y = startY + e2.getRawY() - e1.getRawY();
            if (x < 0) {
                x = 0;
            }
            if (x > parentWidth - view.getWidth()) {
                x = parentWidth - view.getWidth();
            }
            if (y < 0) {
                y = 0;
            }
            if (y > parentHeight - view.getHeight()) {
                y = parentHeight - view.getHeight();
            }
            // 设置新位置
            view.setY(y);
            view.setX(x);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        VideoView view = controlPanel.getTarget();
        if (view == null) {
            return false;
        }

        // Tiny windows take one finger to move and two to resize; other pointer counts, and
        // windows that are neither tiny nor full screen, return false.
        if (view.getWindowType() == VideoView.WindowType.TINY) {
            if (e2.getPointerCount() == 1) {
                return moveTinyWindow(view, e1, e2);
            } else if (e2.getPointerCount() == 2) {
                return pinchZoom(view, e1, e2);
            }
        } else if (view.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            if (e2.getPointerCount() != 1) {
                return false;
            }

            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getY();
            int x = (int) e2.getX();

            if (firstScroll) {//以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
                // Example: distanceX -12 and distanceY 5 lock a horizontal seek. A vertical start
                // right of two thirds of the width sets volume, one left of one third sets
                // brightness, and in the middle third nothing changes though the event is still
                // consumed.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                if (!horizontalScroll) {
                    if (mOldX > targetWidth * 2.0 / 3.0)
                        volumeScroll = true;
                    else if (mOldX < targetWidth / 3.0)
                        brightnessScroll = true;
                }
                firstScroll = false;
            }

            if (horizontalScroll) {//快进快退功能
                // Offsets are measured from the gesture's first point, not the previous event;
                // dragging up 270 px on a 1080 px tall target gives 0.5, so half the height covers
                // the whole range.
                adjustProgress(x - mOldX);
            } else if (brightnessScroll) {//调整亮度功能
                adjustBrightness((mOldY - y) * 2 / targetHeight);
            } else if (volumeScroll) {//调整音量功能
                adjustVolume((mOldY - y) * 2 / targetHeight);
            }
            return true;
        }
        return false;
    }

    private boolean pinchZoom(VideoView view, MotionEvent e1, MotionEvent e2) {
        if (e2.getPointerCount() == 2 && e2.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = e2.getX(0) - e2.getX(1);
            float dy = e2.getY(0) - e2.getY(1);
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            if (lastPinchDistance == 0) {
                lastPinchDistance = distance;
            } else {
                // lastPinchDistance is not updated after the first move, so within a gesture the
                // scale is relative to its start and applied to the size captured in onDown;
                // changes under 2 px are ignored.
                if (Math.abs(distance - lastPinchDistance) < 2) {
                    return true;
                }
                // 计算缩放比例
                float scale = distance / lastPinchDistance;
                if (Math.abs(scale) > 0.05D) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    float newHeight = targetHeight * scale;
                    float newWidth = targetWidth * scale;

                    // 保持原比例
                    float ratio = newWidth / newHeight;

                    // 最小尺寸限制
                    float minWidth = ratio * 400;
                    if (newWidth < minWidth) {
                        newWidth = minWidth;
                    }
                    ViewGroup parent = (ViewGroup) view.getParent();
                    int parentWidth = parent.getWidth();
                    // 最大尺寸限制（父容器尺寸）
                    if (newWidth > parentWidth) {
                        newWidth = parentWidth;
                    }
                    float minHeight = 400 / ratio;
                    if (newHeight < minHeight) {
                        newHeight = minHeight;
                    }
                    int parentHeight = parent.getHeight();
                    if (newHeight > parentHeight) {
                        newHeight = parentHeight;
                    }

                    // 保持宽高比
                    if (ratio > (float) parentWidth / parentHeight) {
                        newHeight = newWidth / ratio;
                    } else {
                        newWidth = newHeight * ratio;
                    }

                    // 更新尺寸
                    params.width = (int) newWidth;
                    params.height = (int) newHeight;

                    view.requestLayout();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Acts only when the target is the current video view. Play state is read from the player
        // named at construction, and the callback hears pause or play after the target has
        // changed; false is returned.
        if (controlPanel.getTarget().isCurrentVideoView()) {
            if (PlayerManager.getInstance(panelName).isPlaying()) {
                controlPanel.getTarget().pause();
                if (callback != null) {
                    callback.pause();
                }
            } else {
                controlPanel.getTarget().start();
                if (callback != null) {
                    callback.play();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Clearing the start values makes the next brightness or volume swipe read the
                // current level again.
                startVolume = -1;
                startBrightness = -1;
                // A swipe seek is committed by writing the value into the bar and calling the
                // panel's onStopTrackingTouch, which turns the bar percentage into a time and
                // seeks.
                if (horizontalScroll && seekProgress >= 0) {
                    if (seekBar != null) {
                        seekBar.setProgress(seekProgress);
                        controlPanel.onStopTrackingTouch(seekBar);
                    }
                }
                if (v instanceof AbsControlPanel) {
                    VideoView view = ((AbsControlPanel) v).getTarget();
                    // A tiny window is pulled back inside its parent when the finger lifts.
                    if (view != null && view.getWindowType() == VideoView.WindowType.TINY) {
                        snapToBounds(view);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 手势结束时的回弹逻辑
     */
    private void snapToBounds(VideoView view) {
        float x = view.getX();
        float y = view.getY();

        // Same clamp as moveTinyWindow, applied to the window's current position, so a window a
        // resize left partly outside is brought back in.
        if (x < 0) {
            x = 0;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int parentWidth = parent.getWidth();
        if (x > parentWidth - view.getWidth()) {
            x = parentWidth - view.getWidth();
        }
        if (y < 0) {
            y = 0;
        }
        int parentHeight = parent.getHeight();
        if (y > parentHeight - view.getHeight()) {
            y = parentHeight - view.getHeight();
        }
        // 设置新位置
        view.setY(y);
        view.setX(x);
    }

    private void adjustBrightness(float percent) {
        operationBar.setMax(100);
        // A negative window brightness follows the system setting, so the swipe starts from 0.5
        // instead. The level is read once per gesture, and the panel's context is cast to
        // Activity, so it must be one.
        if (startBrightness < 0) {
            startBrightness = ((Activity) controlPanel.getContext()).getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.0f) {
                startBrightness = 0.5f;
            }
            if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams attributes = ((Activity) controlPanel.getContext()).getWindow().getAttributes();
        // Example: start 0.5 and percent 0.3 give 0.8 and a bar at 80; results are clamped to 0.01
        // through 1.
        attributes.screenBrightness = startBrightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        ((Activity) controlPanel.getContext()).getWindow().setAttributes(attributes);
        operationBar.setProgress((int) (attributes.screenBrightness * 100));
    }

    private void adjustProgress(float deltaX) {
        if (PlayerManager.getInstance(panelName).getPlayerState() == PlayerManager.PlayerState.PLAYING || PlayerManager.getInstance(panelName).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            // deltaX runs from the gesture start and is added to the bar's current progress, so a
            // full-width swipe moves 30 points: 640 px on a 1920 px target adds 10. The label
            // shows seekProgress percent of the duration over the duration.
            seekProgress = seekBar.getProgress() + (int) (deltaX / targetWidth * 30);
            if (seekProgress > 100) {
                seekProgress = 100;
            } else if (seekProgress < 0) {
                seekProgress = 0;
            }
            long currentTime = seekProgress * PlayerManager.getInstance(panelName).getDuration() / 100;
            if (progressTimeLayout.getVisibility() == View.GONE) {
                progressTimeLayout.setVisibility(View.VISIBLE);
            }
            progressTimeText.setText(NetworkUtils.formatTime(currentTime) + "/" + NetworkUtils.formatTime(PlayerManager.getInstance(panelName).getDuration()));
        }
    }

    private void adjustVolume(float percent) {
        // The bar counts hundredths of a volume step so partial steps show.
        operationBar.setMax(maxVolume * 100);
        if (startVolume == -1) {
            if (startVolume < 0) {
                startVolume = 0;
            }
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Example: max 15, start 6 and percent 0.4 give 12, set as step 12 and shown as 1200;
        // flags 0 raise no system volume UI.
        float targetVolume = startVolume + percent * maxVolume;
        if (targetVolume > maxVolume) {
            targetVolume = maxVolume;
        } else if (targetVolume < 0) {
            targetVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVolume, 0);
        operationBar.setProgress((int) (targetVolume * 100));
    }

    public void setOnDoubleTapCallBack(DoubleTapCallback callback) {
        this.callback = callback;
    }
}
