/*
 * A concrete video control panel that binds the inflated controls to the player looked up by the
 * panel's name and keeps their visibility in step with playback. init finds the views and routes
 * every click, seek-bar drag and touch back into this class. The show* hooks switch between the
 * loading, error, paused, playing and completed layouts. A shared hideRunnable hides the bars 3
 * seconds after the last interaction while playing. Progress arrives either as InfoBean codes that
 * refresh the bar or as direct updateProgress calls. switchScreen builds a second VideoView and
 * ControlPanel under the same name for full screen.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.gesture2.FullscreenGestureListener;
import app.gesture2.ReferExpiredListener;
import app.media.BasePlayer;
import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.selveno.bdplayer.R;
import com.selveno.bdplayer.dialog.SpeedDialog;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.image.GlideImageLoader;
import app.util.NetworkUtils;
import time.TimeUtil;

public class ControlPanel extends AbsControlPanel {
    public final String TAG = ControlPanel.class.getSimpleName();
    /**
     * Delay in milliseconds between the last interaction and hideRunnable running.
     */
    public final long hideDelay = 3000; // 3秒隐藏
    public int videoWidth;
    public int videoHeight;
    public GestureDetector gestureDetector;
    public View bottomLayout;
    public View topLayout;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView volumeButton;
    public ProgressBar loadingBar;
    public ImageView backButton;
    /**
     * Last playback position in milliseconds, clamped to max in handleInfo.
     */
    public int currentPosition = 0;
    public BaseImageView coverView;
    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView confirmButton;
    public ImageView fullScreenButton;
    public TextView titleText;
    public LinearLayout operationLayout;
    public LinearLayout progressTimeLayout;
    /**
     * While true, refreshProgressUi leaves the thumb and current-time text alone, so incoming
     * progress does not fight the user's drag.
     */
    public boolean seeking = false;
    /**
     * Records whether playback was running when a drag began, so onStopTrackingTouch resumes only
     * in that case.
     */
    private boolean resumeAfterSeek;
    public SeekBar bottomSeekBar;
    /**
     * Last buffered position from InfoCode.BufferedPosition, drawn as the seek bar's secondary
     * progress.
     */
    public int bufferedPosition;
    public ImageView playBottomButton;
    public ImageView projectionButton;
    public TextView speedText;
    public SpeedDialog speedDialog;
    public ImageView centerPlayButton;
    /**
     * Posted on the view's handler. For an ExoPlayer it is posted again on that player's Looper,
     * and with a null Looper it does nothing. The bars are hidden only if this panel's target is
     * still the current video view and still playing, so a paused or replaced panel keeps its
     * controls.
     */
    public final Runnable hideRunnable = () -> {
        BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
        // ExoPlayer 有自己的 Looper 时，在该 Looper 上执行隐藏
        if (player instanceof ExoPlayer) {
            Looper looper = ((ExoPlayer) player).getLooper();
            if (looper != null) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the reposted task runs, not when it was queued, so state
                        // changes in between are respected.
                        if (PlayerManager.getInstance(name).getCurrentVideoView() == target
                                && PlayerManager.getInstance(name).isPlaying()) {
                            hideViews(bottomLayout, topLayout, centerPlayButton);
                            // Unlike the bars, the speed dialog is removed with GONE.
                            speedDialog.setVisibility(GONE);
                        }
                    }
                });
            }
        } else {
            if (PlayerManager.getInstance(name).getCurrentVideoView() == target
                    && PlayerManager.getInstance(name).isPlaying()) {
                hideViews(bottomLayout, topLayout, centerPlayButton);
                speedDialog.setVisibility(GONE);
            }
        }
    };

    public ControlPanel(Context context, String name) {
        super(context, name);
    }

    /**
     * With no target nothing happens. Otherwise the alert is hidden and the refer-expired
     * listener, when set, takes over from a direct restart.
     */
    public final void retry(View view) {
        if (this.target == null) {
        } else {
            hideViews(alertLayout);
            ReferExpiredListener expiredListener = PlayerManager.getInstance(name).getReferExpiredListener();
            if (expiredListener != null) {
                expiredListener.onExpired();
            } else {
                target.start();
            }
        }
    }

    @Override
    public void init(Context context, String name) {
        // The superclass inflates the layout first, so every findViewById below resolves against
        // it.
        super.init(context, name);
        LinearLayout start_layout = findViewById(R.id.start_layout);
        if (NotificationChannelManager.getInstance().isCenterPlay()) {
            start_layout.setVisibility(VISIBLE);
        } else {
            start_layout.setVisibility(GONE);
        }
        centerPlayButton = findViewById(R.id.center_play);
        bottomSeekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        volumeButton = findViewById(R.id.ivVolume);
        loadingBar = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);
        coverView = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmButton = findViewById(R.id.tvConfirm);
        fullScreenButton = findViewById(R.id.screen_full);
        titleText = findViewById(R.id.tvTitle);
        operationLayout = findViewById(R.id.llOperation);
        progressTimeLayout = findViewById(R.id.llProgressTime);
        playBottomButton = findViewById(R.id.cbBottomPlay);
        projectionButton = findViewById(R.id.screen_projection);
        // INVISIBLE keeps the button's slot in the top bar when screen projection is not
        // available.
        projectionButton.setVisibility(NotificationChannelManager.getInstance().isHasScreen() ? VISIBLE : INVISIBLE);
        speedText = findViewById(R.id.speed);
        speedDialog = findViewById(R.id.speed_dialog);
        speedDialog.setSelectListener((rate, text) -> {
            changeSpeed(name, rate, text);
        });
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        bottomSeekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        playBottomButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        // A tap on the empty panel area toggles the bars through onRootClick.
        setOnClickListener(view -> onRootClick(name, view));
        FullscreenGestureListener gestureListener = new FullscreenGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // The gesture detector gets the first look at each touch; only events it does not consume
        // reach the full-screen gesture listener's own onTouch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return gestureListener.onTouch(v, event);
            }
        });
    }

    // 播放中点击面板时切换控制栏的显示
    private void onRootClick(String name, View view) {
        VideoView target = this.target;
        // Taps toggle the bars only for the current video while it is PLAYING; in other states the
        // show* hooks decide visibility.
        if (target != null && target.isCurrentVideoView()
                && PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            removeHideCallbacks();
            // bottomLayout's visibility decides the direction for all three views, which are
            // always shown or hidden together here.
            if (bottomLayout.getVisibility() != VISIBLE) {
                showViews(bottomLayout, topLayout, centerPlayButton);
            } else {
                hideViews(topLayout, bottomLayout, centerPlayButton);
            }
            // Reschedules the 3-second hide after either toggle, so the timer restarts from this
            // tap.
            scheduleHide();
        }
    }

    /**
     * Applies the rate to the player before showing its label, so the label follows the rate that
     * was requested.
     */
    public final void changeSpeed(String name, float rate, String text) {
        PlayerManager.getInstance(name).setPlaybackSpeed(rate);
        speedText.setText(text);
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // A zero value is ignored, so this path never clears a secondary progress already drawn.
        if (progress != 0) {
            bottomSeekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void onFullScreenEnter() {
        fullScreenButton.setSelected(true);
        updateTitle();
    }

    @Override
    public void onFullScreenExit() {
        fullScreenButton.setSelected(false);
        updateTitle();
    }

    @Override
    public long getMax() {
        // Refreshes the cached duration from the player on every call.
        max = PlayerManager.getInstance(name).getDuration();
        return super.getMax();
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        super.onInfo(infoBean);
        handleInfo(infoBean);
    }

    private void handleInfo(InfoBean infoBean) {
        // For BufferedPosition the extra value is stored. For CurrentPosition the position and
        // duration are read from the player itself rather than the bean. Any other code still
        // refreshes the UI from the stored values.
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            bufferedPosition = (int) infoBean.getExtraValue();
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            BasePlayer avPlayer = PlayerManager.getInstance(name).getMediaPlayer();
            currentPosition = (int) avPlayer.getCurrentPosition();
            max = avPlayer.getDuration();
            // Example: a position of 125000 ms with a duration of 120000 ms is stored as 120000,
            // so the thumb stops at the end of the bar.
            if (currentPosition > max) {
                currentPosition = (int) max; // 防止越界
            }
        }
        refreshProgressUi();
    }

    @Override
    public void updateProgress(final int playType, final long position, final long duration) {
        // Posting runs the update on the view's UI thread, so callers on other threads can use
        // this method.
        post(new Runnable() {
            @Override
            public void run() {
                bottomSeekBar.setProgress((int) position);
                bottomSeekBar.setMax((int) duration);
                currentTimeText.setText(NetworkUtils.formatTime(position));
                totalTimeText.setText(NetworkUtils.formatTime(duration));
            }
        });
    }

    @Override
    public void onReset() {
    }

    @Override
    public void showError() {
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar, coverView);
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmButton.setText("重试");
        // The confirm button's listener is swapped each time, so it runs retry here and the
        // continue action after showNetworkWarning.
        confirmButton.setOnClickListener(this::retry);
    }

    @Override
    public void showIdle() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout);
        showViews(coverView);
        playBottomButton.setSelected(false);
        centerPlayButton.setSelected(false);
        // Selected means sound on, the opposite of muted; onClick relies on the same meaning.
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMuted());
        // A full-screen panel's target has the original view as its parent, so this copies the
        // inline panel's title into this one.
        if (target != null
                && target.getParentVideoView() != null
                && target.getParentVideoView().getControlPanel() != null) {
            TextView textView = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(textView.getText() == null ? "" : textView.getText());
        }
    }

    @Override
    public void showPaused() {
        playBottomButton.setSelected(false);
        centerPlayButton.setSelected(false);
        // The bars stay up while paused; hideRunnable only hides during playback.
        showViews(bottomLayout, topLayout, centerPlayButton);
        hideViews(coverView, loadingBar, operationLayout, progressTimeLayout);
    }

    @Override
    public void onClick(View v) {
        // Every click cancels the pending hide. Paths that return early skip the final
        // scheduleHide, so no hide stays pending after them.
        removeHideCallbacks();
        int vId = v.getId();
        if (vId == R.id.back) {
            if (this.target == null) return;
            if (this.target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                this.target.exitFullScreen();
            } else if (this.target.getWindowType() == VideoView.WindowType.TINY) {
                this.target.exitTinyWindow();
            } else if (this.callback != null) {
                this.callback.onBackClick();
            }
        } else if (vId == R.id.screen_full) {
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullScreen();
            } else {
                // Landscape videos go to sensor landscape, portrait ones to portrait.
                switchScreen(!portraitVideo ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (vId == R.id.ivVolume) {
            // A selected button means sound is on, so passing true mutes; the button is then
            // flipped to match.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (vId == R.id.center_play) {
            if (this.target == null) return;
            // Selected means playing, as set by showPlaying, so the button acts as a pause.
            if (centerPlayButton.isSelected()) {
                this.target.pause();
            } else {
                // Starting is skipped when this view is already current and playing.
                if (this.target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                // With no Wi-Fi and no network at all, the error screen is shown instead of
                // starting.
                if (!NetworkUtils.isWifi(getContext())) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        showError();
                        return;
                    }
                }
                // NotificationChannelManager.warnOnMobileData is static, so once the warning's continue
                // button clears it, no panel shows the warning again.
                if (NotificationChannelManager.warnOnMobileData) {
                    // On a working mobile connection, the warning is shown instead of starting
                    // while the flag is still set.
                    if (NetworkUtils.isMobileNetwork(getContext())) {
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            showNetworkWarning();
                            return;
                        }
                    }
                }
                this.target.start();
            }
        } else if (vId == R.id.cbBottomPlay) {
            if (this.target == null) return;
            if (playBottomButton.isSelected()) {
                this.target.pause();
            } else {
                if (this.target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!NetworkUtils.isWifi(getContext())) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        showError();
                        return;
                    }
                }
                if (NotificationChannelManager.warnOnMobileData) {
                    if (NetworkUtils.isMobileNetwork(getContext())) {
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            showNetworkWarning();
                            return;
                        }
                    }
                }
                this.target.start();
            }
        } else if (vId == R.id.screen_projection) {
            // Full screen is left before the callback, so projection starts from the inline view.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullScreen();
            }
            if (this.callback != null) {
                this.callback.onProjectionClick();
            }
        } else if (vId == R.id.speed) {
            // Toggles the speed dialog; the click still restarts the hide timer at the end.
            if (speedDialog.getVisibility() == VISIBLE) {
                speedDialog.setVisibility(GONE);
            } else {
                speedDialog.setVisibility(VISIBLE);
            }
        }
        scheduleHide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it does not run for a detached panel.
        removeHideCallbacks();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging only the time label follows the thumb; the actual seek happens in
        // onStopTrackingTouch.
        if (fromUser) {
            currentTimeText.setText(NetworkUtils.formatTime(progress));
        }
    }

    private void removeHideCallbacks() {
        Handler handler = getHandler();
        // getHandler returns null when the view is not attached, and nothing is pending then. A
        // task already reposted to the ExoPlayer Looper is not removed here.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        hashCode();
        // 用户开始拖动进度条：暂停刷新、停止隐藏控制栏
        seeking = true;
        // Read before the pause below, otherwise isPlaying would always be false here.
        resumeAfterSeek = PlayerManager.getInstance(name).isPlaying();
        // 暂停播放（可选，也可以不暂停）
        PlayerManager.getInstance(name).pause();
        removeHideCallbacks();
        // Every ancestor is told not to intercept, so a scrolling parent cannot take over the
        // drag.
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        hashCode();
        // 用户停止拖动：启动控制栏和播放
        seeking = false;
        // 恢复播放（如果你之前暂停了）
        if (resumeAfterSeek) {
            // Playback resumes before the seek, so the state check below usually sees PLAYING.
            PlayerManager.getInstance(name).resume();
        }
        // 重新启动渐隐
        scheduleHide();
        // 恢复拦截
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // Seeks only from PLAYING or PAUSED, so a drag in any other state moves the thumb without
        // moving playback.
        if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING
                || PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            long position = seekBar.getProgress(); // 获取拖动进度（单位：毫秒）
            PlayerManager.getInstance(name).seekTo(position); // 设置播放进度
            hashCode();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
            }
            break;
            case MotionEvent.ACTION_UP: {
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void showPlaybackCompleted() {
        playBottomButton.setSelected(false);
        centerPlayButton.setSelected(false);
        // The bottom bar is hidden but the top bar and center button stay, so the user can replay
        // or go back.
        hideViews(bottomLayout, loadingBar);
        showViews(topLayout, centerPlayButton);
    }

    @Override
    public void showPlaying() {
        playBottomButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(coverView, loadingBar, operationLayout, progressTimeLayout, alertLayout);
        // Starts the 3-second hide as soon as playback is shown.
        scheduleHide();
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPreparing() {
        // The center button is hidden so it cannot be tapped while loading.
        hideViews(centerPlayButton);
        showViews(loadingBar);
    }

    private void scheduleHide() {
        // Removing first keeps a single pending hide, so repeated calls push the deadline out by
        // 3000 ms each time.
        removeHideCallbacks();
        postDelayed(hideRunnable, hideDelay);
    }

    public void updateTitle() {
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMuted());
        if (this.target != null
                && this.target.getParentVideoView() != null
                && this.target.getParentVideoView().getControlPanel() != null) {
            TextView textView = this.target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            // A missing title view gives an empty title; the volume state is refreshed on both
            // full-screen enter and exit.
            titleText.setText(textView == null ? "" : textView.getText());
        }
    }

    public void hideFullScreenButton() {
        fullScreenButton.setVisibility(GONE);
    }

    public void setCover(String imageUrl) {
        try {
            // Any exception from the image load is caught and ignored.
            GlideImageLoader.loadImageNoPlaceholder(getContext(), imageUrl, coverView);
        } catch (Exception e) {
        }
    }

    public void setScreenFull(boolean enable) {
        fullScreenButton.setSelected(enable);
    }

    private void refreshProgressUi() {
        // The total time and bar maximum update even while seeking; only the thumb, buffer and
        // current time wait for the drag to end.
        totalTimeText.setText(TimeUtil.format(max));
        bottomSeekBar.setMax((int) max);
        if (seeking) return;
        bottomSeekBar.setSecondaryProgress(bufferedPosition);
        bottomSeekBar.setProgress(currentPosition);
        currentTimeText.setText(TimeUtil.format(currentPosition));
    }

    public void hideProgressViews() {
        // INVISIBLE keeps the bottom bar's layout while its progress controls are hidden.
        hideViews(bottomSeekBar, currentTimeText, totalTimeText, speedText);
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideProjectionButton() {
        hideViews(projectionButton);
    }

    /**
     * Shows the projection button, through which the full-screen player shares its video to a
     * screen nearby.
     */
    public void initShareView() {
        projectionButton.setVisibility(VISIBLE);
    }

    /**
     * Time-shift playback of a live stream: the seek bar and its times stay shown, so the viewer
     * can seek back into the live window.
     */
    public void enableTimeShift() {
        bottomSeekBar.setVisibility(VISIBLE);
        currentTimeText.setVisibility(VISIBLE);
        totalTimeText.setVisibility(VISIBLE);
    }

    @Override
    public void showNetworkWarning() {
        hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar, coverView);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        // Continue clears the shared flag even without a target; playback starts only when a
        // target exists.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationChannelManager.warnOnMobileData = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void switchScreen(int orientation) {
        if (target != null) {
            // Does nothing when there is no target or it is already full screen.
            if (target.getWindowType() != VideoView.WindowType.FULLSCREEN) {
                // The new view gets the same name, so it works with the same PlayerManager
                // instance and continues the same source and data.
                VideoView fullscreenVideoView = new VideoView(getContext());
                fullscreenVideoView.setName(name);
                fullscreenVideoView.setParentVideoView(target);
                fullscreenVideoView.setReqOrientation(target.getReqOrientation());
                fullscreenVideoView.setChangeScreenListener(target.getChangeScreenListener());
                fullscreenVideoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
                ControlPanel fullscreenControlPanel = new ControlPanel(getContext(), name);
                // The full-screen panel shows a projection button only if this panel shows one.
                if (projectionButton.getVisibility() != VISIBLE) {
                    fullscreenControlPanel.hideProjectionButton();
                }
                fullscreenVideoView.setControlPanel(fullscreenControlPanel);
                fullscreenVideoView.switchScreen(orientation);
            }
        }
    }
}
