/*
 * Turns touches on a player control panel into window and playback changes. In the tiny window,
 * one finger drags the video view inside its parent and two fingers resize it. In fullscreen, a
 * horizontal swipe previews a seek target, and a vertical swipe sets volume on the right third of
 * the view and brightness on the left third. onDown saves the view's position and size and resets
 * the gesture flags, the first onScroll of a gesture fixes its direction and region, and onTouch,
 * on finger lift, commits the seek and pulls a tiny window back inside its parent.
 */
package player.gesture;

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

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.view.player.BottomView;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.text.FontTextView;

import logging.LogConfig;

import app.util.NetworkUtils;

public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public AbsControlPanel panel;
    public AudioManager audioManager;
    public ProgressBar operationBar;
    public SeekBar seekBar;
    public LinearLayout progressTimeLayout;
    public FontTextView progressTimeText;
    /**
     * Name of the panel, used as the key for the shared PlayerManager instance that reports state
     * and duration.
     */
    public String playerKey;

    //手势开始时窗口的位置和尺寸
    public float startX, startY;
    /**
     * Saved in onDown. In fullscreen they are the reference sizes for the thirds test and the
     * swipe scales; in the tiny window they are the base for pinch scaling.
     */
    public float startWidth, startHeight;
    //触摸类型
    public boolean firstScroll;
    public boolean horizontalScroll;
    public boolean volumeScroll;
    public boolean brightnessScroll;
    //音量
    public int maxVolume;
    /**
     * -1 means the current volume has not been read yet in this gesture.
     */
    public int volumeBase = -1;
    //亮度
    public float brightnessBase = -1;
    /**
     * Seek target as a percentage from 0 to 100. It is written to the seek bar only when the
     * finger lifts; -1 until set in the current gesture.
     */
    public int progressValue;

    public VideoGestureListener(BottomView p) {
        this.panel = p;
        operationBar = p.findViewById(R.id.pbOperation);
        audioManager = (AudioManager) panel.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar = p.findViewById(R.id.progress);
        progressTimeLayout = p.findViewById(R.id.llProgressTime);
        progressTimeText = p.findViewById(R.id.tvProgressTime);
        playerKey = p.getName();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The per-gesture bases go back to -1, so the next gesture reads fresh volume and
        // brightness.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            volumeBase = -1;
            brightnessBase = -1;
            if (horizontalScroll) {
                // progressValue stays -1 when no seek target was computed, for example when the
                // player was neither playing nor paused, so lifting the finger then changes
                // nothing.
                if (seekBar != null && progressValue >= 0) {
                    seekBar.setProgress(progressValue);
                    panel.onStopTrackingTouch(seekBar);
                }
            }
            if (v instanceof AbsControlPanel) {
                AbsControlPanel panel = (AbsControlPanel) v;
                VideoView target = panel.getTarget();
                if (target != null) {
                    // A pinch can leave the tiny window partly outside its parent, so its position
                    // is clamped once the finger lifts.
                    if (target.getWindowType() == VideoView.WindowType.TINY) {
                        clampWindow(target);
                    }
                }
            }
        }
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Called only once a double tap has been ruled out, so a double tap does not also click
        // the panel.
        panel.performClick();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogConfig.log("onDoubleTap: " + PlayerManager.getInstance(playerKey).getPlayerState());
        // Only the view that currently owns playback is toggled, but the event is consumed either
        // way.
        if (panel.getTarget().isCurrentVideoView()) {
            if (PlayerManager.getInstance(playerKey).isPlaying()) {
                panel.getTarget().pause();
            } else {
                panel.getTarget().start();
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        VideoView videoView = panel.getTarget();
        if (videoView == null) {
            return false;
        } else {
            //初始化变量，每次手势的开始先置0
            pinchDistance = 0;
            startX = videoView.getX();
            startY = videoView.getY();
            startWidth = videoView.getWidth();
            startHeight = videoView.getHeight();

            firstScroll = true;

            horizontalScroll = false;
            volumeScroll = false;
            brightnessScroll = false;
            progressValue = -1;
            return true;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * 小窗: 单指拖动, 双指缩放
     * 全屏: 水平滑动快进和快退, 左侧竖直滑动调节亮度, 右侧竖直滑动调节音量
     *
     * @param e1        第一个ACTION_DOWN MotionEvent
     * @param e2        最后一个ACTION_MOVE MotionEvent
     * @param distanceX 滑动的距离
     * @param distanceY 滑动的距离
     * @return 是否消耗事件
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        VideoView videoView = panel.getTarget();
        if (videoView == null) return false;
        if (videoView.getWindowType() == VideoView.WindowType.TINY) {
            if (e2.getPointerCount() == 1) {
                return dragWindow(videoView, e1, e2);
            } else if (e2.getPointerCount() == 2) {
                return pinchResize(videoView, e1, e2);
            }
            return false;
        } else if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            if (e2.getPointerCount() == 1) {
                // These locals hide the fields: they are finger positions inside the view, not the
                // view's position.
                float startX = e1.getX();
                float startY = e1.getY();
                int endX = (int) e2.getX();
                int endY = (int) e2.getY();
                if (firstScroll) {
                    // The first scroll event fixes the direction for the whole gesture, and a tie
                    // counts as horizontal.
                    horizontalScroll = (Math.abs(distanceX) >= Math.abs(distanceY));
                    //首次滑动，判断滑动方向及区域
                    if (!horizontalScroll) {
                        // A vertical swipe that starts in the middle third sets neither flag, so
                        // it does nothing.
                        if (startX > (startWidth * 2d / 3)) {
                            volumeScroll = true;
                        } else if (startX < (startWidth / 3d)) {
                            brightnessScroll = true;
                        }
                    }
                    firstScroll = false;
                }
                if (horizontalScroll) {
                    // Distances are measured from the gesture's first touch, not from the previous
                    // event, so each call computes an absolute target instead of adding a step.
                    seekByScroll(endX - startX);
                } else if (brightnessScroll) {
                    // Moving up by half the view height gives 1.0; with a height of 1000, a swipe
                    // of 250 pixels up gives 0.5.
                    adjustBrightness((startY - endY) * 2 / startHeight);
                } else if (volumeScroll) {
                    adjustVolume((startY - endY) * 2 / startHeight);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 快进和快退
     *
     * @param progress 水平滑动的距离
     */
    public final void seekByScroll(float progress) {
        // A seek is only previewed while playing or paused; otherwise progressValue keeps its -1
        // and nothing happens on lift.
        if (PlayerManager.getInstance(playerKey).getPlayerState() != PlayerManager.PlayerState.PLAYING
                && PlayerManager.getInstance(playerKey).getPlayerState() != PlayerManager.PlayerState.PAUSED) {
            return;
        }
        // A full-width swipe moves 30 percent. The seek bar is written only on lift, so its value
        // stays a fixed base for the gesture. From 40, a 540 pixel swipe on a 1080 pixel view
        // gives 40 + 15 = 55, and a 300000 ms video then shows 165000 ms.
        progressValue = seekBar.getProgress() + (int) ((progress / this.startWidth) * 30);
        if (progressValue > 100) {
            progressValue = 100;
        } else if (progressValue < 0) {
            progressValue = 0;
        }
        long progressMs = PlayerManager.getInstance(playerKey).getDuration() * progressValue / 100;
        if (progressTimeLayout.getVisibility() == View.GONE) {
            progressTimeLayout.setVisibility(View.VISIBLE);
        }
        progressTimeText.setText(NetworkUtils.formatTime(progressMs) + "/" + NetworkUtils.formatTime(PlayerManager.getInstance(playerKey).getDuration()));

    }

    public final void adjustVolume(float progress) {
        // The bar is scaled by 100 so fractional volumes show smoothly, while the stream is set in
        // whole steps.
        operationBar.setMax(maxVolume * 100);
        if (volumeBase == -1) {
            if (volumeBase < 0) volumeBase = 0;
            volumeBase = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Progress 1.0 spans the full range. With 15 steps, a base of 5 and progress 0.4, the
        // volume is set to 5 + 6 = 11 and the bar shows 1100 of 1500.
        float toVolume = volumeBase + (progress * maxVolume);
        if (toVolume > maxVolume) {
            toVolume = maxVolume;
        } else if (toVolume < 0) {
            toVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (toVolume), 0);
        operationBar.setProgress((int) (toVolume * 100));
    }

    public final void adjustBrightness(float progress) {
        operationBar.setMax(100);
        if (brightnessBase < 0) {
            // Read once per gesture from the window. A value of 0 or below, which includes the
            // window setting that follows the system brightness, falls back to 0.5.
            brightnessBase = ((Activity) panel.getContext()).getWindow().getAttributes().screenBrightness;
            if (brightnessBase <= 0) {
                brightnessBase = 0.50f;
            }
            if (brightnessBase < 0.01f) {
                brightnessBase = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = ((Activity) panel.getContext()).getWindow().getAttributes();
        // From a base of 0.5, progress 0.3 gives 0.8 and the bar shows 80; the result is kept
        // within 0.01 to 1.
        float toBrightness = brightnessBase + progress;
        lpa.screenBrightness = toBrightness;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = (0.01f);
        }
        ((Activity) panel.getContext()).getWindow().setAttributes(lpa);
        operationBar.setProgress((int) (lpa.screenBrightness * 100));
    }

    public final boolean dragWindow(VideoView videoView, MotionEvent e1, MotionEvent e2) {
        ViewGroup vg = (ViewGroup) (videoView.getParent());
        int vgWidth = vg.getWidth();
        int vgHeight = vg.getHeight();
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because they do not shift as the view moves under
            // the finger; the finger's offset is added to the position saved in onDown.
            float toX = startX + e2.getRawX() - e1.getRawX();
            float toY = startY + e2.getRawY() - e1.getRawY();
            // Keeps the view fully inside its parent: with a parent 1080 wide and a view 400 wide,
            // x stays between 0 and 680.
            if (toX < 0) {
                toX = 0;
            }
            if (toX > vgWidth - videoView.getWidth()) {
                toX = vgWidth - videoView.getWidth();
            }
            if (toY < 0) {
                toY = 0;
            }
            if (toY > vgHeight - videoView.getHeight()) {
                toY = vgHeight - videoView.getHeight();
            }
            videoView.setY(toY);
            videoView.setX(toX);
        }
        return true;
    }

    public final void clampWindow(VideoView videoView) {
        float toX = videoView.getX();
        float toY = videoView.getY();
        if (toX < 0) {
            toX = 0;
        }
        ViewGroup vg = (ViewGroup) (videoView.getParent());
        int vgWidth = vg.getWidth();
        if (toX > vgWidth - videoView.getWidth()) {
            toX = vgWidth - videoView.getWidth();
        }
        if (toY < 0) {
            toY = 0;
        }
        int vgHeight = vg.getHeight();
        if (toY > vgHeight - videoView.getHeight()) {
            toY = vgHeight - videoView.getHeight();
        }
        videoView.setY(toY);
        videoView.setX(toX);
    }

    /**
     * Finger spread at the first two-finger move of the gesture; 0 means not yet recorded, and
     * onDown resets it.
     */
    public float pinchDistance = 0;

    public final boolean pinchResize(VideoView videoView, MotionEvent e1, MotionEvent e2) {
        if (e2.getPointerCount() == 2 && e2.getAction() == MotionEvent.ACTION_MOVE) {
            float x0 = e2.getX(0);
            float y0 = e2.getY(0);
            float x1 = e2.getX(1);
            float y1 = e2.getY(1);
            float distance = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
            // The first two-finger move only records the baseline, so the window does not resize
            // on it.
            if (pinchDistance == 0) {
                pinchDistance = distance;
            } else {
                if (Math.abs(distance - pinchDistance) < 2) {//忽略滑动误差
                    return true;
                }
                // The scale is applied to the size saved in onDown, not to the current size, so
                // repeated moves do not compound.
                float scale = distance / pinchDistance;//大于 1 放大
                if (Math.abs(scale + 0) <= 0.05) {
                    return true;
                }
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                float toWidth;
                float toHeight;
                toHeight = startHeight * scale;
                toWidth = startWidth * scale;
                //最小宽高
                float ratio = toWidth / toHeight;
                float width = 400.0F * ratio;
                if (toWidth < width) {
                    toWidth = width;
                }
                ViewGroup vg = (ViewGroup) (videoView.getParent());
                int vgWidth = vg.getWidth();
                if (toWidth > vgWidth) {
                    toWidth = vgWidth;
                }
                float height = 400.0F / ratio;
                if (toHeight < height) {
                    toHeight = height;
                }
                int vgHeight = vg.getHeight();
                if (toHeight > vgHeight) {
                    toHeight = vgHeight;
                }
                // Width and height were clamped separately, so one of them is recomputed from the
                // ratio to restore the shape. Scale 1.5 of 640 by 360 gives 960 by 540; in a 1080
                // by 1920 parent, whose ratio is 0.5625, the height is recomputed as 960 / 1.78 =
                // 540.
                float containerRatio = vgWidth / (float) vgHeight;
                if (ratio > containerRatio) {
                    toHeight = toWidth / ratio;
                } else {
                    toWidth = toHeight * ratio;
                }
                layoutParams.width = (int) toWidth;
                layoutParams.height = (int) toHeight;
                videoView.requestLayout();
            }
        }
        return true;
    }
}
