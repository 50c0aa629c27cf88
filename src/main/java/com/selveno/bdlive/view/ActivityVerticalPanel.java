/*
 * Control panel for a vertical live player. It reflects player states by showing or hiding the
 * play button, loading bar, cover and alert, and it swaps the seek bar between normal, paused and
 * seeking drawables. seekState links the seek callbacks to showPlaying and showPaused so a drag or
 * a just-finished seek is not restyled underneath, and seekHandler restores the normal look two
 * seconds after release. The play button checks the network and the static mobile-data warning
 * flag before starting the target. Touches pass through a GestureDetector with a
 * LikeGestureListener, which setData gives the live id and setLikeView the like animation.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;

import app.gesture.LikeGestureListener;

import app.image.GlideImageLoader;

import app.util.NetworkUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

public class ActivityVerticalPanel extends AbsControlPanel {
    // 0: idle, 1: dragging the seek bar, 2: just released
    public int seekState = 0;
    /**
     * Used only for the delayed drawable reset; removeCallbacksAndMessages(null) drops any pending
     * reset.
     */
    private final Handler seekHandler = new Handler(Looper.getMainLooper());
    public SeekBar progressBar;
    public BaseImageView playButton;
    public LinearLayout alertLayout;
    public FontTextView alertText, confirmText;
    public BaseImageView coverView;
    public ProgressBar loadingBar;
    /**
     * Three pairs of progress and thumb drawables, loaded once in init and swapped by reference.
     */
    public Drawable progressDrawable, progressPauseDrawable, progressSeekDrawable, thumbDrawable, thumbPauseDrawable, thumbSeekDrawable;
    public GestureDetector gestureDetector;
    public LikeGestureListener gestureListener;

    public ActivityVerticalPanel(Context context, String name) {
        super(context, name);
    }

    public ActivityVerticalPanel(Context context) {
        super(context, null);
    }

    public ActivityVerticalPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public ActivityVerticalPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }

    @Override
    public void switchScreen(int type) {

    }

    @Override
    public void init(Context context, String id) {
        super.init(context, id);
        progressBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play_btn);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        coverView = findViewById(R.id.cover);
        loadingBar = findViewById(R.id.loading);
        thumbDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_live_thumb, getContext().getTheme());
        thumbPauseDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_live_thumb_pause, getContext().getTheme());
        thumbSeekDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_live_thumb_seek, getContext().getTheme());
        progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_live_progressbar, getContext().getTheme());
        progressPauseDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_live_progressbar_pause, getContext().getTheme());
        progressSeekDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_live_progressbar_seek, getContext().getTheme());
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        gestureListener = new LikeGestureListener(getContext(), this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        setOnTouchListener((view, motionEvent) -> onTouchPanel(view, motionEvent));
    }

    /**
     * The gesture detector sees each event first; the like listener's onTouch decides only events
     * the detector did not consume.
     */
    private boolean onTouchPanel(View view, MotionEvent motionEvent) {
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return gestureListener.onTouch(view, motionEvent);
    }

    @Override
    public void onSecondaryProgress(int percent) {
        // A zero percent is ignored, so this never clears an earlier buffer value.
        if (percent != 0) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.live_vertical_panel;
    }

    @Override
    public void updateProgress(int percent, long duration, long position) {
        // Posted so the seek bar is changed on the UI thread whatever thread reports progress.
        post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public void showIdle() {
        hideViews(alertLayout, playButton, loadingBar);
    }

    @Override
    public void showPaused() {
        showViews(playButton);
        hideViews(loadingBar);
        // During a drag or right after release the paused look is skipped, so the seek look stays.
        if (seekState == 0) {
            progressBar.setThumb(thumbPauseDrawable);
            progressBar.setProgressDrawable(progressPauseDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.play_btn) {
            // Starts only when a target exists and either another video view is current or this
            // player is not playing. With no network an error shows; on mobile data with the
            // warning flag set the warning shows; otherwise the target starts.
            if (target != null && (!this.target.isCurrentVideoView() || !PlayerManager.getInstance(name).isPlaying())) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                } else if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                } else {
                    this.target.start();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels a pending reset and stops the progress timer so updateProgress does not move the
        // thumb under the finger. Every ancestor is told not to intercept touches, so a scrolling
        // parent does not take the drag.
        seekState = 1;
        seekHandler.removeCallbacksAndMessages(null);
        PlayerManager.getInstance(name).cancelProgressTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
        progressBar.setThumb(thumbSeekDrawable);
        progressBar.setProgressDrawable(progressSeekDrawable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the timer and gives touch handling back to the ancestors before any seek.
        seekState = 2;
        PlayerManager.getInstance(name).startProgressTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // In any state other than playing or paused no seek is made and the normal look returns at
        // once.
        if (!(PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING ||
                PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED)) {
            resetSeekDrawables();
            return;
        }
        int seekBarProgress = seekBar.getProgress();
        long duration = PlayerManager.getInstance(name).getDuration();
        // Computed in double so the percentage is not cut to zero by integer division: progress 25
        // with a 200000 ms duration seeks to 50000 ms.
        long mProgress = (long) (seekBarProgress * 1.0 / 100 * duration);
        PlayerManager.getInstance(name).seekTo(mProgress);
        progressBar.setThumb(thumbPauseDrawable);
        progressBar.setProgressDrawable(progressPauseDrawable);
        // After 2 s the normal look returns unless playback is paused, and seekState is back to 0;
        // a new drag cancels this.
        seekHandler.postDelayed(() -> resetSeekDrawables(), 2000);
    }

    /**
     * Restores the normal look only when the player is not paused and no drag is running;
     * seekState returns to 0 in every case.
     */
    public final void resetSeekDrawables() {
        if (PlayerManager.getInstance(name).getPlayerState() != PlayerManager.PlayerState.PAUSED && seekState != 1) {
            progressBar.setThumb(thumbDrawable);
            progressBar.setProgressDrawable(progressDrawable);
        }
        seekState = 0;
    }

    @Override
    public void showPlaybackCompleted() {
        // Completion restarts playback from the beginning, so the video loops.
        this.target.playFrom(0L);
    }

    @Override
    public void showPlaying() {
        hideViews(playButton, alertLayout, coverView, loadingBar);
        // The normal look is applied only when no seek is in progress.
        if (seekState == 0) {
            progressBar.setThumb(thumbDrawable);
            progressBar.setProgressDrawable(progressDrawable);
        }
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPreparing() {
        hideViews(playButton);
        showViews(loadingBar);
    }

    /**
     * A null live is ignored. The cover is hidden only if the player is playing at this moment,
     * and the cover image is loaded either way.
     */
    public void setData(HDLive live) {
        if (live == null) {
            return;
        }
        if (PlayerManager.getInstance(getName()).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            coverView.setVisibility(GONE);
        }
        GlideImageLoader.loadImageNoPlaceholder(getContext(), live.getVerticalCoverImg(), coverView);
        gestureListener.setId(live.getId());
    }

    public void setLikeView(LottieAnimationView likeView) {
        gestureListener.setLikeBtn(likeView);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void showNetworkWarning() {
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("\u5f53\u524d\u4e3a\u975eWiFi\u73af\u5883");
        confirmText.setText("\u7ee7\u7eed\u64ad\u653e");
        // The confirm button continues on mobile data.
        confirmText.setOnClickListener(view -> continueOnMobileData(view));
    }

    public final void continueOnMobileData(View view) {
        // The flag is static, so once cleared no panel shows the mobile-data warning again for the
        // rest of the process.
        NotificationChannelManager.warnOnMobileData = false;
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }

    public void showProgressBar() {
        this.hideViews(progressBar);
    }

    public void refreshProgress() {
        this.showViews(progressBar);
    }
}
