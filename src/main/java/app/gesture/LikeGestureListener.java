/*
 * Turns touches on a video control panel into likes, seek drags and window snapping. A double tap,
 * or a click on the like view, plays the like animation and sends a like request for the current
 * video id. In fullscreen, a one-finger horizontal drag computes a pending seek progress. On
 * finger release, onTouch applies that progress to the seek bar and pulls a tiny-window video back
 * inside its parent. onDown resets the per-gesture fields that onScroll and onTouch read, so it
 * must run before them in each gesture.
 */
package app.gesture;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.live.net.DomainDataRequest;

import app.notification.PlayerManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.selveno.bdlive.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.callback.RequestCallback;

public class LikeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final AbsControlPanel panel;
    public final Context context;
    public LottieAnimationView likeView;
    public boolean firstScroll;//每次触摸屏幕后，第一次scroll的标志
    public boolean horizontalScroll;//是否是水平方向滚动
    //seek
    public SeekBar seekBar;
    /**
     * Pending progress from the current drag, kept in 0..100; it reaches the seek bar only on
     * ACTION_UP, and only after a horizontal drag.
     */
    public int seekProgress;
    /**
     * Width of the panel's target, captured in onDown and used as the divisor that scales drag
     * distance in adjustProgress.
     */
    public float targetWidth;
    // like request
    public String videoId;
    /**
     * Created on the first like that has a video id, then reused for every later like.
     */
    public DomainDataRequest likeRequest;
    public final String panelName;

    public LikeGestureListener(Context context, AbsControlPanel panel) {
        this.context = context;
        this.panel = panel;

        // Key passed to PlayerManager.getInstance to read this panel's player state.
        panelName = panel.getName();

        // May be null; onDown and onTouch check it before use.
        seekBar = panel.findViewById(R.id.progress);
    }

    public void setId(String videoId) {
        this.videoId = videoId;
    }

    public void setLikeBtn(LottieAnimationView likeView) {
        this.likeView = likeView;

        // Posted to the main looper, so the asset loads and playback starts on the UI thread after
        // this call returns. If loading fails, the view keeps its old composition, but the frame
        // range and repeat mode are still set.
        new Handler(Looper.getMainLooper()).post(() -> {
            LottieResult<LottieComposition> composition = LottieCompositionFactory.fromAssetSync(likeView.getContext(), "zan_1.json");
            if (composition.getValue() != null) {
                likeView.setComposition(composition.getValue());
            }
            // Idle state plays frames 0 to 19, and each repeat of that range plays backwards.
            likeView.setMinAndMaxFrame(0, 19);
            likeView.setRepeatMode(LottieDrawable.REVERSE);
            likeView.playAnimation();
        });

        this.likeView.setOnClickListener(this::onLikeClicked);
    }

    public final void playLikeAnimation() {
        if (likeView == null) {
            return;
        }
        // Stops the idle run first; the frame range and repeat mode below replace the idle
        // settings.
        likeView.cancelAnimation();
        likeView.setRepeatMode(LottieDrawable.RESTART);
        // The open upper bound plays from frame 20 to the end of the composition.
        likeView.setMinAndMaxFrame(20, Integer.MAX_VALUE);
        // One-shot listener: it removes itself on cancel or on the first repeat. At that repeat it
        // switches back to the idle range and reverse mode.
        likeView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                likeView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                likeView.removeAnimatorListener(this);
                likeView.setMinAndMaxFrame(0, 19);
                likeView.setRepeatMode(LottieDrawable.REVERSE);
                likeView.resumeAnimation();
            }
        });
        likeView.playAnimation();

        // Every play also sends a like request, and sendLikeRequest does nothing while videoId is
        // null.
        sendLikeRequest();
    }

    public final void onLikeClicked(View view) {
        playLikeAnimation();
    }

    /**
     * A drag across the full target width moves progress by 30 points. Example: width 1000, bar at
     * 40, drag +500 px gives 40 + (int)(0.5 * 30) = 55. Outside the PLAYING and PAUSED states,
     * seekProgress keeps its onDown value.
     */
    public final void adjustProgress(float diff) {
        if ((PlayerManager.getInstance(panelName).getPlayerState() == PlayerManager.PlayerState.PLAYING
                || PlayerManager.getInstance(panelName).getPlayerState() == PlayerManager.PlayerState.PAUSED)) {
            // The bar does not move during a drag, so diff is the total displacement since the
            // finger went down, not a per-event step.
            seekProgress = seekBar.getProgress() + (int) (diff / targetWidth * 30);
            if (seekProgress > 100) {
                seekProgress = 100;
            } else if (seekProgress < 0) {
                seekProgress = 0;
            }
        }
    }

    /**
     * Clamps the view's position to [0, parent size - view size] on each axis. Example: parent
     * width 1080, view width 400, x 900 gives 680. If the view is wider than its parent, the upper
     * clamp runs last and yields a negative x.
     */
    public final void keepInBounds(VideoView videoView) {
        float maxLeft = videoView.getX();
        float maxTop = videoView.getY();
        if (maxLeft < 0)
            maxLeft = 0;
        ViewGroup parentView = ((ViewGroup) videoView.getParent());
        int parentWidth = parentView.getWidth();
        if (maxLeft > parentWidth - videoView.getWidth()) {
            maxLeft = parentWidth - videoView.getWidth();
        }
        if (maxTop < 0)
            maxTop = 0;
        int parentHeight = parentView.getHeight();
        if (maxTop > parentHeight - videoView.getHeight()) {
            maxTop = parentHeight - videoView.getHeight();
        }

        videoView.setY(maxTop);
        videoView.setX(maxLeft);
    }

    public final void sendLikeRequest() {
        if (videoId == null) {
            return;
        }
        if (likeRequest == null) {
            // Every callback is empty, so the outcome of a like request is not acted on.
            likeRequest = new DomainDataRequest(context, null, new RequestCallback<Void>() {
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

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        playLikeAnimation();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false leaves the gesture unclaimed, and the per-gesture fields keep their
        // previous values.
        View target = panel.getTarget();
        if (target == null) {
            return false;
        }

        targetWidth = target.getWidth();
        if (seekBar != null) {
            seekProgress = seekBar.getProgress();
        }

        firstScroll = true;
        horizontalScroll = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        VideoView videoView = panel.getTarget();
        if (videoView == null) {
            return false;
        }

        // Seeking only runs in fullscreen with a single pointer.
        if (videoView.getWindowType() != VideoView.WindowType.FULLSCREEN || e2.getPointerCount() != 1) {
            return false;
        }

        // Raw screen coordinates; e1 is the down event, so the difference is measured from where
        // the touch started.
        final float startX = e1.getRawX();
        final int newEventX = (int) e2.getRawX();

        if (firstScroll) {//以触摸屏幕后手指移动的方向为横向或者纵向滑动的判断
            // The direction is locked on the first scroll of the gesture; equal distances count as
            // horizontal.
            horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
            firstScroll = false;
        }

        if (horizontalScroll) {
            adjustProgress(newEventX - startX);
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
            if (horizontalScroll && seekBar != null) {
                // The progress is set before onStopTrackingTouch, so the panel reads the new
                // value.
                seekBar.setProgress(seekProgress);
                panel.onStopTrackingTouch(seekBar);
            }

            if (v instanceof AbsControlPanel) {
                final VideoView videoView = ((AbsControlPanel) v).getTarget();
                // Only a tiny-window video is snapped back inside its parent.
                if (videoView != null && videoView.getWindowType() == VideoView.WindowType.TINY) {
                    keepInBounds(videoView);
                }
            }
        }
        // Returns false so the view goes on with its own touch handling.
        return false;
    }
}
