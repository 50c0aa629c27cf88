/*
 * Drives a video player's on-screen controls: it finds its child views in init, turns player state
 * callbacks (idle, preparing, prepared, playing, paused, completed) into showing or hiding the
 * play button, loading bar, alert strip and cover, and turns seek-bar drags into PlayerManager
 * seeks. Every player call goes through PlayerManager.getInstance(name), so name must match the
 * instance the target VideoView plays on. Touches go first to a GestureDetector and then to a
 * PanelGestureListener, both built in init. scheduleHide cancels any earlier post of hideRunnable
 * through the view's Handler before posting it again after hideDelay.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.gesture2.PanelGestureListener;
import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.util.NetworkUtils;

/**
 * 综合播放控制面板
 */
public class SynthesisControlPanel extends AbsControlPanel {
    // 播放相关
    public SeekBar seekBar;//进度条
    /**
     * playButton starts playback; coverView is the still image that showPlaying and showPrepared
     * fade out.
     */
    public BaseImageView playButton ,coverView;
    /**
     * Strip shown by showNetworkWarning, with alertText as the message and confirmText as the
     * button that continues playback.
     */
    public LinearLayout alertLayout;
    public TextView alertText, confirmText;
    public LinearLayout bottomContainer;
    public ProgressBar loadingBar;
    public PanelGestureListener gestureHandler;
    public GestureDetector gestureDetector;
    public PanelGestureListener.DoubleTapListener gestureCallback;
    public final long hideDelay = 3000; // 3秒
    /**
     * When true, showPlaybackCompleted leaves the position where it is instead of seeking back to
     * 0.
     */
    public boolean hideSuppressed;
    public Runnable hideRunnable;
    /**
     * Whether playback was running when a seek-bar drag began, so onStopTrackingTouch resumes only
     * in that case.
     */
    private boolean resumeAfterSeek;

    /**
     * The base class gets a null name here; lookups read the name field when they run, and setName
     * can change it.
     */
    public SynthesisControlPanel(Context context) {
        super(context, null);
        // The runnable compares this panel's target with the VideoView its PlayerManager instance
        // currently holds, by identity.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                VideoView view = PlayerManager.getInstance(name).getCurrentVideoView();
                if (view == target) {
                    PlayerManager.getInstance(name).isPlaying();
                }

            }
        };
    }

    public SynthesisControlPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                VideoView view = PlayerManager.getInstance(name).getCurrentVideoView();
                if (view == target) {
                    PlayerManager.getInstance(name).isPlaying();
                }

            }
        };
    }

    public SynthesisControlPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                VideoView view = PlayerManager.getInstance(name).getCurrentVideoView();
                if (view == target) {
                    PlayerManager.getInstance(name).isPlaying();
                }

            }
        };

    }

    public SynthesisControlPanel(Context context, String name) {
        super(context, name);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the field rather than the constructor parameter, so a later setName
                // changes which PlayerManager instance the runnable queries.
                VideoView view = PlayerManager.getInstance(SynthesisControlPanel.this.name).getCurrentVideoView();
                if (view == target) {
                    PlayerManager.getInstance(SynthesisControlPanel.this.name).isPlaying();
                }

            }
        };
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        LinearLayout startLayout = findViewById(R.id.start_layout);
        // The centre start layout is shown only when the centre-play setting is on;
        // setupCenterView can show it regardless.
        startLayout.setVisibility(NotificationChannelManager.getInstance().isCenterPlay() ? VISIBLE : GONE);
        seekBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play_btn);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        bottomContainer = findViewById(R.id.bottom_container);
        coverView = findViewById(R.id.cover);
        loadingBar = findViewById(R.id.loading);
        // 播放
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                target.start();
            }
        });

        // The panel itself receives SeekBar changes; onStartTrackingTouch and onStopTrackingTouch
        // below pause and seek the player.
        seekBar.setOnSeekBarChangeListener(this);
        gestureHandler = new PanelGestureListener(this);
        gestureHandler.setCallback(gestureCallback);
        gestureDetector = new GestureDetector(getContext(), gestureHandler);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 先交给 GestureDetector, 未消费时再交给 gestureHandler
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return gestureHandler.onTouch(v, event);
            }
        });
        // Replaces the anonymous listener set above, since a View holds one click listener, so
        // play taps go through onClick's network checks before target.start().
        playButton.setOnClickListener(this);
    }

    @Override
    public void onSecondaryProgress(int secondaryProgress) {
        // A zero report is ignored, so the buffered mark keeps its last value instead of dropping
        // to zero.
        if (secondaryProgress != 0) {
            seekBar.setSecondaryProgress(secondaryProgress);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.player_synthesis;
    }

    @Override
    public void updateProgress(int position, long duration, long bufferPosition) {
        // post runs the update on the UI thread, so the player can call this from another thread;
        // only position is used, on the scale that onStopTrackingTouch divides by 100.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(position);
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public void showIdle() {
        // Idle leaves none of the alert, play button or loading bar on screen.
        hideViews(alertLayout, playButton, loadingBar);
    }

    @Override
    public void showPaused() {
        // Paused brings the play button and seek bar back and restarts the hide timer.
        showViews(playButton,  seekBar);
        hideViews(loadingBar);
        scheduleHide();
    }

    @Override
    public void switchScreen(int screenMode) {

    }

    public void onPlayStarted() {

    }

    public void onPlayPaused() {

    }

    public void onSeekStarted() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            // A start is tried only when target exists and either it is not the VideoView
            // PlayerManager currently holds or that player is not playing; a tap on the view
            // already playing does nothing.
            if (target != null && (!target.isCurrentVideoView() || !PlayerManager.getInstance(name).isPlaying())) {
                // With no network, showError runs instead of a start.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                    return;
                }
                // On a non-Wi-Fi connection with the static warnOnMobileData flag set, the warning
                // strip replaces the start; its confirm button clears the flag.
                if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                    return;
                }
                target.start();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The play state is recorded before pausing so the video doesn't run on under the drag.
        resumeAfterSeek = PlayerManager.getInstance(name).isPlaying();
        PlayerManager.getInstance(name).pause();
        ViewParent parent = getParent();
        // Every ancestor is asked not to intercept touches, so a scrolling parent cannot take over
        // the drag; onStopTrackingTouch clears this up the same chain.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (resumeAfterSeek) {
            // Resume happens before the seek below.
            PlayerManager.getInstance(name).resume();
        }
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // Other player states skip the seek and leave the thumb where the user dropped it.
        if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING || PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            // Progress is read as a percentage of duration: progress 25 with duration 200000 gives
            // 25 * 1.0 / 100 * 200000 = 50000. This local target shadows the target field.
            final long target = (long) (seekBar.getProgress() * 1.0 / 100 * PlayerManager.getInstance(name).getDuration());
            PlayerManager.getInstance(name).seekTo(target);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so this listener never consumes the event.
        event.getAction();
        return false;
    }

    @Override
    public void showPlaybackCompleted() {
        // On completion the target rewinds to 0 unless hideSuppressed is set.
        if (!hideSuppressed) {
            target.seekTo(0);
        }
    }

    @Override
    public boolean performClick() {
        // A click on the panel while the seek bar is hidden shows it and starts the hide timer;
        // when it is already visible only the base click handling runs.
        if (seekBar.getVisibility() != VISIBLE) {
            showViews(seekBar);
            scheduleHide();
        }
        return super.performClick();
    }

    @Override
    public void showPlaying() {
        hideViews(playButton, alertLayout, loadingBar);
        // The fade runs only while the cover is still visible.
        if (coverView.getVisibility() == VISIBLE) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            // setFillAfter keeps the cover at alpha 0 after the 500 ms fade until onAnimationEnd
            // sets it gone.
            alpha.setFillAfter(true);
            alpha.setDuration(500);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideViews(coverView);
                    // The hide timer restarts once the cover is gone, but only if the seek bar is
                    // showing.
                    if (seekBar.getVisibility() == VISIBLE) {
                        scheduleHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            coverView.setAnimation(alpha);
            alpha.start();
        }
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
        // Same 500 ms cover fade as showPlaying.
        if (coverView.getVisibility() == VISIBLE) {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setFillAfter(true);
            alpha.setDuration(500);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideViews(coverView);
                    if (seekBar.getVisibility() == VISIBLE) {
                        scheduleHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            coverView.setAnimation(alpha);
            alpha.start();
        }
    }

    @Override
    public void showPreparing() {
        // Preparing swaps the play button for the loading spinner.
        hideViews(playButton);
        showViews(loadingBar);
    }

    /**
     * 设置视图手势,双击事件回调
     *
     * @param gestureCallback 手势回调
     */
    public void setGestureCallback(PanelGestureListener.DoubleTapListener gestureCallback) {
        // Needs init to have run, since gestureHandler is created there.
        this.gestureCallback = gestureCallback;
        gestureHandler.setCallback(gestureCallback);
    }


    /**
     * This panel has no top bar; the hosting screen draws its own.
     */
    public void setupTopBar() {
    }

    /**
     * Shows the play button and seek bar.
     */
    public void setupBottomBar() {
        bottomContainer.setVisibility(VISIBLE);
    }

    /**
     * Shows the centre start button whatever the centre-play setting is.
     */
    public void setupCenterView() {
        findViewById(R.id.start_layout).setVisibility(VISIBLE);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void showNetworkWarning() {
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static flag turns the mobile-data check in onClick off for every
                // panel, not only this one.
                NotificationChannelManager.warnOnMobileData = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    // 取消已有的定时任务
    private void cancelHide() {
        Handler handler = getHandler();
        // getHandler is null while the view is detached, and then nothing is removed.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    // 安排 3 秒后执行 hideRunnable
    private void scheduleHide() {
        // Cancelling first means repeated calls leave the run timed from the latest call.
        cancelHide();
        postDelayed(hideRunnable, hideDelay);
    }
}
