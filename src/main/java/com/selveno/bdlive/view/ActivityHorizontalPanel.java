/*
 * Drives the full-screen live-player control layer: init binds views from the layout, the show*
 * callbacks turn the top and bottom bars, spinner, cover and alert on or off for each player
 * state, and a 3-second auto-hide is scheduled after playing starts or the user taps. Player
 * queries and commands go through the PlayerManager instance obtained for this panel's name.
 * Switching to full screen builds a second VideoView with its own ActivityHorizontalPanel, copies
 * progress mode and live data into it, and moves an optional danmaku view onto it. Enabling or
 * disabling progress updates is forwarded to that second panel as well.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.gesture.PlayerGestureListener;
import app.gesture2.ReferExpiredListener;
import app.media.BasePlayer;
import app.util.NetworkUtils;
import app.image.GlideImageLoader;
import app.image.GlideImageLoader;

import com.aliyun.player.bean.InfoBean;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

/**
 * 全屏模式下的直播控制面板
 */
public class ActivityHorizontalPanel extends AbsControlPanel {

    private SeekBar seekBar;
    private View bottomLayout;
    private View topLayout;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ProgressBar loadingBar;
    private ImageView backButton;
    private BaseImageView coverImage;
    private LinearLayout alertLayout;
    private TextView alertText;
    private TextView titleText;
    private ImageView playButton;
    private ImageView fullScreenButton;
    private TextView confirmButton;
    /**
     * Created anew by switchScreen each time the target is not already full screen; it holds the
     * full-screen copy of target.
     */
    private VideoView fullScreenVideoView;
    /**
     * Panel for the full-screen VideoView. It is created on the first switch and reused afterward,
     * and it receives forwarded progress enable and disable calls.
     */
    private ActivityHorizontalPanel fullScreenPanel;
    private GestureDetector gestureDetector;
    private PlayerGestureListener gestureListener;
    private HDLive live;
    /**
     * When true, the show* methods that normally hide the cover leave it as it is.
     */
    private boolean coverDisabled = false;
    private long position = 0L;
    /**
     * Optional overlay that switchScreen moves into the full-screen VideoView.
     */
    private View fullDanmakuView;
    /**
     * While false, the seek bar and time labels stay hidden, and the progress callbacks and getMax
     * skip their updates.
     */
    private boolean progressEnabled = true;
    /**
     * When false, the auto-hide task hides only the top bar and keeps the bottom bar visible.
     */
    private boolean autoHideEnabled = true;

    public ActivityHorizontalPanel(Context context, String name) {
        super(context, name);
    }

    /**
     * 取消定时隐藏控制面板的任务
     */
    private void cancelHideTask() {
        // getHandler() returns null while the view is not attached to a window, so there may be
        // nothing to cancel. hideTask is null-checked as well.
        Handler handler = getHandler();
        if (handler != null && hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * 继续播放视频
     */
    private void continuePlayback(View v) {
        // Clears the shared mobile-data warning flag, so later play presses in onClick go straight
        // to start without showing the warning again.
        NotificationChannelManager.warnOnMobileData = false;
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }

    /**
     * 更新进度区域
     */
    private void refreshProgress(long position, long duration) {
        // Runs on the UI thread through the post in updateProgress. Seek bar units are the
        // player's position units, which onStopTrackingTouch later passes to seekTo.
        seekBar.setProgress((int) position);
        seekBar.setMax((int) duration);
        currentTimeText.setText(NetworkUtils.formatTime(position));
        totalTimeText.setText(NetworkUtils.formatTime(duration));
    }

    /**
     * Hides the seek bar and time labels, and repeats the call on the full-screen panel so both
     * panels stay consistent.
     */
    public void disableProgressUpdate() {
        this.progressEnabled = false;
        hideViews(seekBar, currentTimeText, totalTimeText);
        if (fullScreenPanel != null) {
            fullScreenPanel.disableProgressUpdate();
        }
    }

    /**
     * Mirror of disableProgressUpdate: it shows the progress views here and on the full-screen
     * panel.
     */
    public void enableProgressUpdate() {
        this.progressEnabled = true;
        showViews(seekBar, currentTimeText, totalTimeText);
        if (fullScreenPanel != null) {
            fullScreenPanel.enableProgressUpdate();
        }
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    /**
     * 处理触摸事件，交给手势识别器和手势监听处理
     */
    private boolean handleTouch(View v, MotionEvent event) {
        // The gesture detector sees the event first. Only events it does not consume reach the
        // listener's own onTouch.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return gestureListener.onTouch(v, event);
    }

    /**
     * A tap toggles both bars only while this is the current video view and the player reports
     * PLAYING; in any other state the tap does nothing here. The visibility of bottomLayout
     * decides the direction, and the hide timer restarts either way.
     */
    private void onPanelClick(String name, View v) {
        if (target != null && target.isCurrentVideoView() &&
            PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            cancelHideTask();
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                showViews(bottomLayout, topLayout);
            } else {
                hideViews(topLayout, bottomLayout);
            }
            scheduleAutoHide();
        }
    }

    /**
     * 同步另外一个控制面板的一些状态
     */
    public void syncPanelState(ActivityHorizontalPanel panel) {
        // Copies the progress mode and the live data onto the given panel. setData there returns
        // early while live is still null.
        if (progressEnabled) {
            panel.enableProgressUpdate();
        } else {
            panel.disableProgressUpdate();
        }
        panel.setData(live);
    }

    /**
     * 延时隐藏控制面板
     */
    public final void scheduleAutoHide() {
        // Cancelling first keeps only one pending hide, so the bars hide 3 s after the latest
        // call.
        cancelHideTask();
        postDelayed(hideTask, hideDelayMillis);
    }

    @Override
    public long getMax() {
        // Refreshes max from the player duration only while progress is enabled; otherwise max
        // keeps its last value.
        if (progressEnabled) {
            max = PlayerManager.getInstance(name).getDuration();
        }
        return super.getMax();
    }

    @Override
    public void switchScreen(int screen) {
        // Does nothing when target is null or already full screen. The new VideoView copies name,
        // orientation request, data source and screen-change listener from target and records
        // target as its parent. showIdle and updateTitle later read the title from that parent's
        // panel.
        if (target != null) {
            if (target.getWindowType() != VideoView.WindowType.FULLSCREEN) {
                fullScreenVideoView = new VideoView(getContext());
                fullScreenVideoView.setName(name);
                fullScreenVideoView.setParentVideoView(target);
                fullScreenVideoView.setReqOrientation(target.getReqOrientation());
                fullScreenVideoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
                fullScreenVideoView.setChangeScreenListener(target.getChangeScreenListener());
                // Reusing the panel keeps a single full-screen panel for the forwarding done by
                // disableProgressUpdate and enableProgressUpdate.
                if (fullScreenPanel == null) {
                    fullScreenPanel = new ActivityHorizontalPanel(getContext(), name);
                }
                fullScreenVideoView.setControlPanel(fullScreenPanel);
                // Gives the full-screen panel the same progress mode, title, cover and gesture id.
                syncPanelState(fullScreenPanel);
                if (fullDanmakuView != null) {
                    // A View can have only one parent, so the overlay is detached from its current
                    // container before it is added at full size.
                    ViewParent parent = fullDanmakuView.getParent();
                    if (parent != null) {
                        ViewGroup viewGroup = (ViewGroup) parent;
                        viewGroup.removeView(fullDanmakuView);
                    }
                    fullScreenVideoView.addView(fullDanmakuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The new view carries out the actual switch with the requested orientation.
                fullScreenVideoView.switchScreen(screen);
            }
        }
    }

    /**
     * ****************
     * 接下来是一些事件监听和回调处理
     * ****************
     */

    private final long hideDelayMillis = 3000L;

    /**
     * Hides controls only while this panel's target is still the player's current video view and
     * is playing, so a timer that has gone stale leaves a paused or replaced view alone. For an
     * ExoPlayer the check is posted to the player's looper, and nothing happens if that looper is
     * null.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
            if (player instanceof ExoPlayer) {
                Looper l = ((ExoPlayer) player).getLooper();
                if (l != null) {
                    new Handler(l).post(() -> {
                        if (PlayerManager.getInstance(name).getCurrentVideoView() == target &&
                                PlayerManager.getInstance(name).isPlaying())
                            if (autoHideEnabled) {
                                hideViews(bottomLayout, topLayout);
                            } else {
                                hideViews(topLayout);
                            }
                    });
                }
            } else {
                if (PlayerManager.getInstance(name).getCurrentVideoView() == target &&
                        PlayerManager.getInstance(name).isPlaying())
                    if (autoHideEnabled) {
                        hideViews(bottomLayout, topLayout);
                    } else {
                        hideViews(topLayout);
                    }
            }

        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the current-time label, so it previews the time being dragged to.
        // Playback updates come through refreshProgress.
        if (fromUser && progressEnabled) {
            currentTimeText.setText(NetworkUtils.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses playback and the hide timer for the drag. It also asks every ancestor not to
        // intercept touches, so a scrolling parent cannot take over the horizontal drag.
        PlayerManager.getInstance(name).pause();
        cancelHideTask();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Undoes the drag setup, then seeks only when the state is PLAYING or PAUSED. The seek bar
        // value goes straight to seekTo.
        PlayerManager.getInstance(name).resume();
        scheduleAutoHide();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING ||
                PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            PlayerManager.getInstance(name).seekTo(seekBar.getProgress());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the event is not consumed here. Panel touches are handled by
        // handleTouch, which init registers.
        event.getAction();
        return false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onInfo(InfoBean infoBean) {

    }

    @Override
    public void onFullScreenEnter() {
        // The button's selected state marks full screen, and the title is copied again from the
        // parent panel.
        fullScreenButton.setSelected(true);
        updateTitle();
    }

    @Override
    public void onFullScreenExit() {
        fullScreenButton.setSelected(false);
        updateTitle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending hide so it cannot run after detach.
        cancelHideTask();
    }

    @Override
    public void init(Context context, String name) {
        // View references come from the layout given by getResourceId. The panel registers itself
        // for button clicks and seek-bar changes, so onClick and the SeekBar callbacks receive
        // those events.
        super.init(context, name);
        seekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        loadingBar = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);
        coverImage = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmButton = findViewById(R.id.tvConfirm);
        fullScreenButton = findViewById(R.id.screen_full);
        titleText = findViewById(R.id.tvTitle);
        playButton = findViewById(R.id.cbBottomPlay);
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        gestureListener = new PlayerGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Touches go to handleTouch. onPanelClick is the panel's own click listener, separate from
        // onClick, which serves the child buttons.
        setOnTouchListener((v, event) -> handleTouch(v, event));
        setOnClickListener((v) -> onPanelClick(name, v));
    }

    @Override
    public int getResourceId() {
        return R.layout.live_horizontal_panel;
    }

    /**
     * Resets to the cover with all bars hidden. It then copies the title from the parent
     * VideoView's panel when there is one, and a null text becomes empty.
     */
    @Override
    public void showIdle() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout);
        showViews(coverImage);
        playButton.setSelected(false);
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            if (tvTitle != null)
                titleText.setText(tvTitle.getText() == null ? "" : tvTitle.getText());
        }
    }

    @Override
    public void showPreparing() {
        showViews(loadingBar);
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPlaying() {
        playButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!coverDisabled) {
            hideViews(coverImage);
        }
        scheduleAutoHide();
    }

    @Override
    public void showPaused() {
        playButton.setSelected(false);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!coverDisabled) {
            hideViews(coverImage);
        }
    }

    @Override
    public void showLoading() {
        showViews(loadingBar);
    }

    @Override
    public void showNetworkWarning() {
        hideViews(bottomLayout, topLayout, loadingBar);
        if (!coverDisabled) {
            hideViews(coverImage);
        }
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        confirmButton.setOnClickListener((v) -> continuePlayback(v));
    }

    @Override
    public void showError() {
        hideViews(topLayout, bottomLayout, loadingBar);
        if (!coverDisabled) {
            hideViews(coverImage);
        }
        showViews(alertLayout);
        String errorMsg = PlayerManager.getInstance(name).getErrorMsg();
        alertText.setText(TextUtils.isEmpty(errorMsg) ? "播放失败，请检查网络" : errorMsg);
        confirmButton.setText("重试");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) {
                    hideViews(alertLayout);
                    ReferExpiredListener listener = PlayerManager.getInstance(name).getReferExpiredListener();
                    if (listener != null) {
                        listener.onExpired();
                    } else {
                        target.start();
                    }
                }
            }
        });
    }

    @Override
    public void showPlaybackCompleted() {
        playButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        showViews(topLayout);
    }

    @Override
    public void onClick(View v) {
        cancelHideTask();
        int vId = v.getId();
        // Back first leaves full screen or the tiny window. Only from a normal window does it
        // reach callback.onBackClick.
        if (vId == R.id.back) {
            if (target == null) {
                return;
            }
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullScreen();
            } else if (target.getWindowType() == VideoView.WindowType.TINY) {
                target.exitTinyWindow();
            } else {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        } else if (vId == R.id.screen_full) {
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullScreen();
            } else {
                // Sensor landscape lets the device choose either landscape direction.
                switchScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (vId == R.id.cbBottomPlay) {
            if (target == null) {
                return;
            }
            // playButton is selected while playing: showPlaying sets it, and showPaused, showIdle
            // and completion clear it.
            if (playButton.isSelected()) {
                target.pause();
            } else {
                // The checks run in order: already playing returns, no network shows the error
                // alert, and mobile data with the warning flag set shows the warning. Only then
                // does playback start.
                if (target.isCurrentVideoView() &&
                        PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                    return;
                }
                if (NotificationChannelManager.warnOnMobileData &&
                        !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                    return;
                }
                target.start();
            }
        }
        scheduleAutoHide();
    }

    @Override
    public void onSecondaryProgress(int secProgress) {
        // A zero value is ignored, so this call never resets the buffered bar to zero.
        if (secProgress != 0 && progressEnabled) {
            seekBar.setSecondaryProgress(secProgress);
        }
    }

    @Override
    public void updateProgress(int currentProgress, final long currentPosition, final long curerntDuration) {
        // Posting moves the view changes onto the view's message queue.
        if (progressEnabled) {
            this.post(() -> refreshProgress(currentPosition, curerntDuration));
        }
    }

    /**
     * Unlike showIdle, a missing parent title view clears titleText instead of leaving it
     * unchanged.
     */
    public void updateTitle() {
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(tvTitle == null ? "" : tvTitle.getText());
        }
    }

    /**
     * Loads a drawable resource into the cover. Any exception from the loader is caught and
     * ignored, so the call does not throw.
     */
    public void setCover(int resource) {
        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), resource, coverImage);
        } catch (Exception exc) {

        }
    }

    /**
     * Null data is ignored and keeps the previous live. While playing, the cover is hidden at
     * once. In full screen the live name becomes the title; in other window types the back button
     * is hidden instead. The live id goes to the gesture listener.
     */
    public void setData(HDLive data) {
        if (data == null) {
            return;
        }
        this.live = data;
        if (PlayerManager.getInstance(getName()).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            coverImage.setVisibility(View.GONE);
        }
        if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            titleText.setText(data.getName());
        } else {
            hideBackButton();
        }
        GlideImageLoader.loadImageNoPlaceholder(getContext(), data.getFirstPhoto(), coverImage);
        gestureListener.setId(data.getId());
    }

    /**
     * Takes effect on the next switchScreen into full screen.
     */
    public void setFullDanmakuView(View fullDanmakuView) {
        this.fullDanmakuView = fullDanmakuView;
    }

    public interface HorizontalPanelScreenListener {

    }

    public void setScreenInterface(HorizontalPanelScreenListener screenInterface) {

    }
}
