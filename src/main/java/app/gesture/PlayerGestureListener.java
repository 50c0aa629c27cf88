/*
 * Maps touches on a player control panel to likes, play/pause, seeking, volume and screen
 * brightness. A double tap in fullscreen floats a like animation at the tap point and sends a like
 * request; in other window types it toggles play/pause of the current video. A drag's first scroll
 * fixes its mode: horizontal seeks, while vertical changes the music volume on the right third of
 * the view or the window brightness on the left third, the latter two only in fullscreen. onDown
 * captures the view size and resets the per-gesture fields that onScroll reads. On ACTION_UP,
 * onTouch clears the -1 sentinels, schedules overlay hiding after 500 ms and commits any pending
 * seek.
 */
package app.gesture;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.live.net.DomainDataRequest;

import app.notification.PlayerManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.selveno.bdplayer.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.util.NetworkUtils;

import app.callback.RequestCallback;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public interface GestureCallback {

    }

    public AbsControlPanel panel;
    // like
    public String videoId;
    public DomainDataRequest likeRequest;
    // seek
    public SeekBar seekBar;
    public TextView progressTimeText;
    /**
     * -1, set in onDown, means no seek was computed in this gesture; onTouch commits only values
     * of 0 or more.
     */
    public long seekPosition;
    public LinearLayout progressTimeLayout;
    // volume
    public ImageView operationImage;
    public LinearLayout operationLayout;
    public ProgressBar operationProgress;
    public AudioManager audioManager;
    public int maxVolume;
    /**
     * -1 means the level has not yet been read in this gesture; the first adjustVolume call reads
     * it and shows the overlay.
     */
    public int initialVolume = -1;// 当前声音大小
    // brightness
    public float initialBrightness = -1;// 当前亮度
    public boolean horizontalScroll;
    public float downX;
    public float downY;
    public float gestureOffset;
    public boolean scrollPending;// 每次触摸屏幕后，第一次scroll的标志
    /**
     * Set together with brightnessMode on the first scroll of a gesture, from the x position where
     * the touch started.
     */
    public boolean volumeMode;
    public boolean brightnessMode;
    public String panelName;

    public PlayerGestureListener(AbsControlPanel panel) {
        this.panel = panel;

        operationLayout = panel.findViewById(R.id.llOperation);
        operationProgress = this.panel.findViewById(R.id.pbOperation);
        operationImage = this.panel.findViewById(R.id.imgOperation);
        audioManager = (AudioManager) this.panel.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Top of the STREAM_MUSIC range, used both to clamp volume and to scale the progress bar.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar = panel.findViewById(R.id.bottom_seek_progress);
        progressTimeLayout = panel.findViewById(R.id.llProgressTime);
        progressTimeText = panel.findViewById(R.id.tvProgressTime);

        panelName = panel.getName();
    }

    /**
     * Removes the view only while it is still shown; the animation listener may already have
     * removed it.
     */
    public final void removeLikeView(LottieAnimationView likeView) {
        if (likeView.isShown()) {
            panel.removeView(likeView);
        }
    }

    /**
     * diff is the change in brightness as a fraction of full scale, applied to the level read at
     * the start of the gesture. Example: start 0.5 and diff 0.3 give 0.8; diff 0.7 gives 1.2,
     * clamped to 1.0 with progress 100. The panel's context must be an Activity, because of the
     * casts.
     */
    public final void adjustBrightness(float diff) {
        if (operationProgress != null) {
            operationProgress.setMax(100);
        }
        if (initialBrightness < 0) {
            initialBrightness = ((Activity) panel.getContext()).getWindow().getAttributes().screenBrightness;

            // A window that sets no brightness of its own reports a negative value, so a gesture
            // from that state starts at 0.5.
            if (initialBrightness <= 0) {
                initialBrightness = 0.5f;
            }

            if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }

            if (operationImage != null) {
                operationImage.setImageResource(R.mipmap.bdplayer_brightness);
            }
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }

        // 描述屏幕亮度的窗口属性
        WindowManager.LayoutParams lpa = ((Activity) panel.getContext()).getWindow().getAttributes();

        // The base is the gesture's starting level, not the previous step, matching the
        // total-displacement diff computed in onScroll.
        float brightness = initialBrightness + diff;

        // 调节亮度
        lpa.screenBrightness = brightness;

        // 调整临界值
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }

        // 变更手机亮度
        ((Activity) panel.getContext()).getWindow().setAttributes(lpa);

        if (operationProgress != null) {
            operationProgress.setProgress((int) (lpa.screenBrightness * 100));
        }
    }

    /**
     * A drag across the full view width moves the position by 30% of panel.getMax(). Example:
     * width 1000, max 600, bar at 100, drag +500 px gives 100 + (int)(0.5 * 600 * 0.3) = 190. The
     * result is clamped to 0..max and shown as position/max in the overlay.
     */
    public final void adjustSeek(float diff) {
        if (seekBar == null) {
            return;
        }

        if ((PlayerManager.getInstance(panelName).getPlayerState() == PlayerManager.PlayerState.PLAYING
                || PlayerManager.getInstance(panelName).getPlayerState() == PlayerManager.PlayerState.PAUSED)) {
            long max = panel.getMax();
            seekPosition = seekBar.getProgress() + (int) (diff / viewWidth * max * 0.3);
            if (seekPosition > max) {
                seekPosition = max;
            } else if (seekPosition < 0) {
                seekPosition = 0;
            }
            if (progressTimeLayout != null) {
                progressTimeLayout.setVisibility(View.VISIBLE);
            }
            if (progressTimeText != null) {
                progressTimeText.setText(NetworkUtils.formatTime(seekPosition) + "/" + NetworkUtils.formatTime(max));
            }
        }
    }

    /**
     * diff is the change as a fraction of maxVolume. Example: max 15, start 5, diff 0.4 gives 11,
     * shown as 1100 on a bar of 1500. The ×100 scale gives the bar finer steps than whole volume
     * steps.
     */
    public final void adjustVolume(float diff) {
        if (operationProgress != null) {
            operationProgress.setMax(maxVolume * 100);
        }
        if (initialVolume == -1) {
            initialVolume = 0;

            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (operationImage != null) {
                operationImage.setImageResource(R.mipmap.bdplayer_volume);
            }
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }

        float volume = initialVolume + diff * maxVolume;

        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }

        // Flags of 0 set the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        PlayerManager.getInstance(panelName).setMute(PlayerManager.getInstance(panelName).isMuted());
        if (operationProgress != null) {
            operationProgress.setProgress((int) (volume * 100));
        }
    }

    /**
     * Builds a new like view for each call and centres it horizontally on the tap. The layout
     * width comes from R.dimen.dp64 and the height from R.dimen.dp120, so its bottom edge sits
     * half its width below y. The view is removed when the animation ends or is cancelled, or
     * after 800 ms if it is still shown.
     */
    public final void showLikeAnimation(float x, float y) {
        final LottieAnimationView likeView = new LottieAnimationView(panel.getContext());
        likeView.setAnimation("zan_1.json");
        likeView.setRepeatMode(LottieDrawable.RESTART);
        likeView.setMinAndMaxFrame(20, Integer.MAX_VALUE);

        int width = panel.getContext().getResources().getDimensionPixelSize(R.dimen.dp120);
        int height = panel.getContext().getResources().getDimensionPixelSize(R.dimen.dp64);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height, width);
        layoutParams.leftMargin = (int) (x - height / 2f);
        layoutParams.topMargin = (int) (y - width + height / 2f);
        likeView.setLayoutParams(layoutParams);

        panel.addView(likeView);

        likeView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panel.removeView(likeView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                panel.removeView(likeView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        likeView.playAnimation();

        sendLikeRequest();

        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from a looper thread such as the one delivering gestures.
        new Handler().postDelayed(() -> removeLikeView(likeView), 800);
    }

    /**
     * Hides both overlays; it is posted 500 ms after release and cancelled by the next onDown, so
     * a new touch keeps them visible.
     */
    public final Runnable hideOverlayTask = new Runnable() {
        public void run() {

            if (operationLayout != null) {
                operationLayout.setVisibility(View.GONE);
            }
            if (progressTimeLayout != null) {
                progressTimeLayout .setVisibility(View.GONE);
            }
        }
    };

    // like
    public void setId(String videoId) {
        this.videoId = videoId;
    }

    public final void sendLikeRequest() {
        if (videoId == null) {
            return;
        }
        if (likeRequest == null) {
            // Created once and reused; its callbacks are empty, so the outcome of a like request
            // is not acted on.
            likeRequest = new DomainDataRequest(panel.getContext(), null, new RequestCallback<Void>() {
                @Override
                public void finish() {

                }

                @Override
                public void success(Void object) {

                }

                @Override
                public void error(int code, String message) {

                }
            });
        }
        likeRequest.likeActivity(videoId);
    }

    public void setCallback(GestureCallback gestureCallback) {
    }

    // listener

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        final VideoView videoView = panel.getTarget();
        if (videoView == null) {
            return false;
        }
        // Fullscreen turns a double tap into a like. In other window types it toggles play/pause,
        // and only when the target is the current video view.
        if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            showLikeAnimation(e.getX(), e.getY());
        } else {
            if (panel.getTarget().isCurrentVideoView()) {
                if (PlayerManager.getInstance(panelName).isPlaying()) {
                    panel.getTarget().pause();
                } else {
                    panel.getTarget().start();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        View target = panel.getTarget();
        if (target == null) {
            return false;
        }

        gestureOffset = 0f;

        downX = target.getX();
        downY = target.getY();

        viewWidth = target.getWidth();
        viewHeight = target.getHeight();

        if (operationLayout != null) {
            // Cancels a hide queued by the previous release, so overlays shown by this gesture
            // stay up.
            operationLayout.getHandler().removeCallbacks(hideOverlayTask);
        }

        scrollPending = true;
        horizontalScroll = false;
        seekPosition = -1;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public float viewWidth;
    public float viewHeight;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null || e2.getPointerCount() != 1) {
            return false;
        }

        // Coordinates relative to the view, unlike raw screen coordinates.
        float startX = e1.getX();
        float startY = e1.getY();

        int newEventX = (int) e2.getX();
        int newEventY = (int) e2.getY();

        if (scrollPending) {
            // The direction is locked on the first scroll, with equal distances counting as
            // horizontal. A vertical drag starting in the middle third sets neither mode and
            // changes nothing. Example: width 1080, start above 720 is volume, below 360 is
            // brightness.
            horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
            volumeMode = false;
            brightnessMode = false;
            if (!horizontalScroll) {
                if (startX > viewWidth * 2d / 3d) {
                    volumeMode = true;
                    brightnessMode = false;
                } else if (startX < viewWidth / 3d) {
                    brightnessMode = true;
                    volumeMode = false;
                }
            }
            scrollPending = false;
        }

        if (horizontalScroll) {
            adjustSeek(newEventX - startX);
        } else if (brightnessMode) {
            // Brightness and volume only change in fullscreen; elsewhere the event is still
            // consumed.
            if (panel.getTarget() != null && panel.getTarget().getWindowType() != VideoView.WindowType.FULLSCREEN) {
                return true;
            }
            // Upward movement is positive, and a drag over half the view height gives 1.0.
            // Example: height 800, finger up 200 px gives 0.5.
            float increase = (startY - newEventY) * 2f / viewHeight;
            adjustBrightness(increase);
        } else if (volumeMode) {
            if (panel.getTarget() != null && panel.getTarget().getWindowType() != VideoView.WindowType.FULLSCREEN) {
                return true;
            }
            float increase = (startY - newEventY) * 2f / viewHeight;
            adjustVolume(increase);
        }

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        panel.performClick();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            initialVolume = -1;
            if (operationLayout != null) {
                operationLayout.postDelayed(hideOverlayTask, 500);
            }
            initialBrightness = -1f;

            if (horizontalScroll && seekBar != null && seekPosition >= 0) {
                // The seek bar max is set first, because setProgress clamps to the bar's current
                // max.
                seekBar.setMax((int) panel.getMax());
                seekBar.setProgress((int) seekPosition);
                panel.onStopTrackingTouch(seekBar);
            }
        }
        // Returns false so the view goes on with its own touch handling.
        return false;
    }
}
