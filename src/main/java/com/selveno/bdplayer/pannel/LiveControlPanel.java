/*
 * Drives the overlay controls of one named player: it turns PlayerManager state callbacks into
 * shown and hidden views, and turns taps, drags and gestures back into PlayerManager and VideoView
 * calls. Live mode and on-demand mode take separate paths. Live progress comes through onInfo as
 * time-shift seconds measured from liveOffset and is shown in milliseconds. On-demand progress
 * comes through updateProgress. Entering fullscreen builds a second VideoView with its own
 * LiveControlPanel, copies this panel's state into it with copyStateTo, and reads progress back on
 * exit. A single hideRunnable, rescheduled after each interaction, hides the bars after
 * HIDE_DELAY_MS.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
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

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.selveno.bdplayer.R;
import com.selveno.bdplayer.dialog.SpeedDialog;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.gesture2.ReferExpiredListener;
import app.gesture2.FullscreenGestureListener;
import app.gesture2.PanelGestureListener;

import app.media.BasePlayer;

import app.media.LiveShiftPlayerImpl;

import app.util.NetworkUtils;
import app.image.GlideImageLoader;
import time.TimeUtil;

/**
 * 视频控制面板
 */
public class LiveControlPanel extends AbsControlPanel  {

    public final String TAG = LiveControlPanel.class.getSimpleName();

    public View topLayout;
    public SeekBar progressSeekBar;
    public TextView currentTimeText, totalTimeText;
    public ImageView volumeButton;
    public View danmakuView;
    public View bottomLayout;
    public ImageView centerPlayButton;
    /**
     * Delay in milliseconds before hideRunnable hides the bars. Each scheduleAutoHide restarts
     * this 3000 ms wait.
     */
    public final long HIDE_DELAY_MS = 3000;
    public ProgressBar loadingBar;
    public ImageView backButton;
    public BaseImageView coverImage;
    public LinearLayout alertLayout;

    public TextView alertText, confirmText;

    public ScreenListener screenListener;
    public ImageView fullScreenButton;
    public TextView titleText;

    /**
     * Remembered so copyStateTo can give the fullscreen panel the same cover and flag.
     */
    public String coverUrl;
    /**
     * When true, the cover stays visible in showError, showPaused, showPlaying and
     * showNetworkWarning. When false, those states hide it.
     */
    public boolean coverFromUrl = false;

    public LinearLayout operationLayout;
    public LinearLayout progressTimeLayout;
    public ImageView bottomPlayButton;
    public ImageView projectionButton;
    public TextView speedText;
    public SpeedDialog speedDialog;

    /**
     * Raw buffered position from the live InfoBean. setVideoBufferPosition receives it narrowed to
     * int.
     */
    public long bufferedPosition = 0;
    public long playedPosition = 0;
    /**
     * Progress in milliseconds shown on the seek bar. In live mode this is the distance from
     * liveOffset, not an absolute time.
     */
    public int currentPosition = 0;
    public int bufferPosition;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, updateProgressUi
     * leaves the thumb and current-time text alone so incoming progress does not pull the thumb
     * away from the user's finger.
     */
    public boolean seeking = false;
    /**
     * Whether the player was playing when the drag began. onStopTrackingTouch resumes playback
     * only in that case.
     */
    private boolean resumeAfterSeek;
    public boolean live;

    /**
     * Start of the live time-shift window, in seconds. setLiveOffset converts from milliseconds;
     * copyStateTo multiplies back by 1000.
     */
    public long liveOffset = 0;

    /**
     * Created once by switchScreen and reused on later fullscreen entries. The show/hide, setLive
     * and progress methods forward to it when it is present.
     */
    public LiveControlPanel fullscreenPanel;

    public VideoView fullscreenVideoView;

    public int videoHeight;
    public int videoWidth;
    public GestureDetector gestureDetector;

    /**
     * Mirrors whether the progress controls were last shown or hidden, so copyStateTo can put the
     * fullscreen panel in the same state.
     */
    public boolean controlsShown = true;

    /**
     * Static accessors like this one let the anonymous hideRunnable and click listener reach panel
     * state through an explicit panel argument.
     */
    public static View getTopLayout(LiveControlPanel panel) {
        return panel.topLayout;
    }

    public static LinearLayout getAlertLayout(LiveControlPanel panel) {
        return panel.alertLayout;
    }

    public static ImageView getCenterPlayButton(LiveControlPanel panel) {
        return panel.centerPlayButton;
    }

    public static SpeedDialog getSpeedDialog(LiveControlPanel panel) {
        return panel.speedDialog;
    }

    public static void cancelAutoHideOf(LiveControlPanel panel) {
        panel.cancelAutoHide();
    }

    public static void scheduleAutoHideOf(LiveControlPanel panel) {
        panel.scheduleAutoHide();
    }

    private void cancelAutoHide() {
        // getHandler can be null while the view is detached. In that case there is nothing to
        // remove.
        Handler h = getHandler();
        if (h != null && hideRunnable != null) {
            h.removeCallbacks(hideRunnable);
        }
    }

    // 把拖动进度（毫秒）换算成直播时间（秒），超过当前直播时间返回 -1
    private long toLiveTime(int seekProgress) {
        // A negative drag position is treated as the start of the window.
        if (seekProgress < 0) seekProgress = 0;
        BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
        // Only a LiveShiftPlayerImpl has a live clock. For example, with liveOffset 5000 s, a
        // progress of 65432 ms gives 65 s and a time of 5065. If the current live time is 5060,
        // that lies ahead of live and -1 is returned; otherwise 5065 is returned.
        if (player instanceof LiveShiftPlayerImpl liveShiftPlayer) {
            long liveOffsetSec = seekProgress / 1000;
            long theLiveTime = liveOffset + liveOffsetSec;
            if (theLiveTime > liveShiftPlayer.getCurrentLiveTime()) {
                return -1;
            } else {
                return theLiveTime;
            }
        } else {
            // Other players get the progress back unchanged, still in milliseconds.
            return seekProgress;
        }
    }

    // ========== 速度操作 ==========

    private void applySpeed(String playerName, float speed, String text) {
        // Sets the speed on the player named by the dialog's listener, then shows the chosen label
        // such as the dialog supplied it.
        PlayerManager.getInstance(playerName).setPlaybackSpeed(speed);
        speedText.setText(text);
    }

    // ========== 网络操作 ==========

    private void resumeOnMobile(View v) {
        // The flag is static, so clearing it stops the mobile-data warning in onClick for every
        // panel, not only this one. It is cleared even when target is null.
        NotificationChannelManager.warnOnMobileData = false;
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }

    // ========== 自动隐藏 ==========

    public final Runnable hideRunnable = new Runnable() {
        // Hides only while this panel's target is the current video view and is playing, so a
        // paused or inactive player keeps its controls. dismissBottom decides whether the bottom
        // bar is hidden along with the top bar and center button.
        private void checkAndUpdate() {
            if (PlayerManager.getInstance(name).getCurrentVideoView() == target
                    && PlayerManager.getInstance(name).isPlaying()) {
                if (isDismissBottom(LiveControlPanel.this)) {
                    hideViews(getBottomLayout(LiveControlPanel.this),
                            getTopLayout(LiveControlPanel.this),
                            getCenterPlayButton(LiveControlPanel.this));
                } else {
                    hideViews(getTopLayout(LiveControlPanel.this),
                            getCenterPlayButton(LiveControlPanel.this));
                }
            }
        }

        @Override
        public void run() {
            // The runnable is posted to this view. For an ExoPlayer with a looper, the check is
            // re-posted to that looper's thread instead of running here.
            BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
            if (player instanceof ExoPlayer) {
                Looper l = ((ExoPlayer) player).getLooper();
                if (l != null) {
                    new Handler(l).post(this::checkAndUpdate);
                    return;
                }
            } else {
                checkAndUpdate();
            }
        }
    };

    private void scheduleAutoHide() {
        // Cancelling first keeps at most one pending hide, so every call restarts the full delay.
        cancelAutoHide();
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    private void syncProgressFromChild() {
        // Runs on fullscreen exit in live mode, so the inline panel continues from where the
        // fullscreen panel got to. It only copies the values; the seek bar shows them at the next
        // progress update.
        if (fullscreenPanel != null) {
            currentPosition = fullscreenPanel.currentPosition;
            max = fullscreenPanel.max;
        }
    }

    private void handleInfo(InfoBean info) {
        // Buffered position goes straight to the seek bar's secondary progress through
        // setVideoBufferPosition.
        if (info.getCode() == InfoCode.BufferedPosition) {
            bufferedPosition = (long) info.getExtraValue();
            setVideoBufferPosition((int) bufferedPosition);
        } else if (info.getCode() == InfoCode.CurrentPosition) {
            BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
            if (player instanceof LiveShiftPlayerImpl liveShiftPlayer) {
                // Both values are converted to milliseconds since liveOffset. For example, with
                // offset 5000, current time 5030 and live time 5060, played is 30000 and max is
                // 60000. Played is clamped so the thumb never passes the live edge.
                playedPosition = (liveShiftPlayer.getCurrentTime() - liveOffset) * 1000;
                long currentLiveTime = (liveShiftPlayer.getCurrentLiveTime() - liveOffset) * 1000;
                max = currentLiveTime;
                if (playedPosition > max) playedPosition = max;
                updatePlayProgress((int) playedPosition, max);
            }
        }
    }

    private void updateProgressUi() {
        // Total text and max are refreshed even while seeking, so the range keeps growing during a
        // live drag.
        totalTimeText.setText(TimeUtil.format(max));
        progressSeekBar.setMax((int) max);
        if (seeking) return;
        // Only reached when not seeking, so a drag in progress is not overwritten.
        progressSeekBar.setSecondaryProgress(bufferPosition);
        progressSeekBar.setProgress(currentPosition);
        currentTimeText.setText(TimeUtil.format(currentPosition));
    }

    public static boolean isDismissBottom(LiveControlPanel panel) {
        return panel.dismissBottom;
    }

    public static View getBottomLayout(LiveControlPanel panel) {
        return panel.bottomLayout;
    }

    public LiveControlPanel(Context context, String name) {
        super(context, name);
    }

    public void updateTitleAndVolume() {
        // A selected volume button means sound is on, so it is the inverse of the muted state.
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMuted());
        // The fullscreen panel's target has the inline VideoView as its parent; the title is
        // copied from that parent's panel. An absent tvTitle leaves an empty title.
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            CharSequence titleStr = "";
            if (tvTitle != null) {
                titleStr = tvTitle.getText();
            }
            titleText.setText(titleStr);
        }
    }

    public void hideFullScreenButton() {
        fullScreenButton.setVisibility(View.GONE);
    }

    public void hideProgressControls() {
        // The hide is forwarded to the fullscreen panel so both copies stay in step;
        // showProgressControls forwards the same way.
        controlsShown = false;
        hideViews(progressSeekBar, currentTimeText, totalTimeText, speedText);
        if (fullscreenPanel != null) {
            fullscreenPanel.hideProgressControls();
        }
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideScreenProjection() {
        hideViews(projectionButton);
    }

    public void hideSpeed() {
        speedText.setVisibility(GONE);
    }

    public void setLiveOffset(long liveOffset) {
        // Takes milliseconds and keeps whole seconds, dropping the remainder. For example, 5000500
        // becomes 5000.
        this.liveOffset = liveOffset / 1000;
    }

    public void setLive(boolean live) {
        // Forwarded first so the fullscreen panel uses the same progress mode.
        this.live = live;
        if (fullscreenPanel != null) {
            fullscreenPanel.setLive(live);
        }
        // Each call replaces the gesture detector and touch listener. Live panels get
        // PanelGestureListener and others FullscreenGestureListener. In both cases the detector
        // sees each event first, and the listener's own onTouch gets the event only when the
        // detector does not consume it.
        if (live) {
            PanelGestureListener panelGestureListener = new PanelGestureListener(this);
            gestureDetector = new GestureDetector(getContext(), panelGestureListener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) return true;
                    return panelGestureListener.onTouch(v, event);
                }
            });
        } else {
            FullscreenGestureListener fullscreenGestureListener = new FullscreenGestureListener(this);
            gestureDetector = new GestureDetector(getContext(), fullscreenGestureListener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) return true;
                    return fullscreenGestureListener.onTouch(v, event);
                }
            });
        }
    }

    public final void updateSeekBar(long position, long duration) {
        // Used only for on-demand playback, through updateProgress. Values are narrowed to int for
        // the SeekBar.
        progressSeekBar.setProgress((int) position);
        progressSeekBar.setMax((int) duration);
        currentTimeText.setText(NetworkUtils.formatTime(position));
        totalTimeText.setText(NetworkUtils.formatTime(duration));
    }

    public void copyStateTo(LiveControlPanel fullScreenPanel) {
        // 如果当前投屏按钮隐藏了，那么全屏的控制条也要隐藏投屏按钮
        if(projectionButton.getVisibility()!= VISIBLE){
            fullScreenPanel.hideScreenProjection();
        }
//        同步时控制面板显示分两种情况，一种是全屏的控制面板一直是显示，另一种是全屏的控制面板一直是隐藏
        if(controlsShown) {
            fullScreenPanel.showProgressControls();
        }else {
            fullScreenPanel.hideProgressControls();
        }
        fullScreenPanel.setCoverImage(coverUrl, coverFromUrl);
        // setLive must come before the live values are copied so the target panel takes the live
        // path. liveOffset is passed back in milliseconds because setLiveOffset divides by 1000.
        fullScreenPanel.setLive(live);
        if (live) {
            fullScreenPanel.setLiveOffset(liveOffset * 1000L);
            fullScreenPanel.updateProgressAndBuffer(currentPosition, max, bufferPosition);
        } else {
            // On-demand panels get a fixed max of 100; getMax later replaces it with the player's
            // duration.
            fullScreenPanel.setMax(100);
        }
    }

    public void setCoverImage(String url, boolean v) {
        this.coverFromUrl = v;
        this.coverUrl = url;
        // The image is loaded whether or not the flag is set, but the cover view is only
        // explicitly shown when it is. Load failures are swallowed.
        if (coverFromUrl) {
            showViews(coverImage);
        }
        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), url, coverImage);
        } catch (Exception e) {

        }
    }

    public void updateProgressAndBuffer(int currentPosition, long max, int bufferPosition) {
        // Sets all three values before a single UI refresh, which is how copyStateTo seeds the
        // fullscreen panel.
        this.currentPosition = currentPosition;
        this.max = max;
        this.bufferPosition = bufferPosition;
        updateProgressUi();
    }

    public void updatePlayProgress(int currentPosition, long max) {
        this.currentPosition = currentPosition;
        this.max = max;
        updateProgressUi();
    }

    public void showProgressControls() {
        controlsShown = true;
        showViews(progressSeekBar, currentTimeText, totalTimeText, speedText);
        if (fullscreenPanel != null) {
            fullscreenPanel.showProgressControls();
        }
    }

    @Override
    public void switchScreen(int orientation) {
        // Does nothing without a target or when already fullscreen. Exiting is handled through the
        // back and fullscreen buttons instead.
        if (target == null) return;
        VideoView.WindowType windowType = target.getWindowType();
        if (windowType != VideoView.WindowType.FULLSCREEN) {
            // A new fullscreen VideoView is built on every entry and shares this panel's player
            // name, so both views address the same PlayerManager instance. The inline target
            // becomes its parent, which updateTitleAndVolume and showIdle read.
            this.fullscreenVideoView = new VideoView(getContext());
            fullscreenVideoView.setName(name);
            fullscreenVideoView.setParentVideoView(target);
            fullscreenVideoView.setReqOrientation(target.getReqOrientation());
            fullscreenVideoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
            fullscreenVideoView.setChangeScreenListener(target.getChangeScreenListener());
            if (fullscreenPanel == null) {
                fullscreenPanel = new LiveControlPanel(getContext(), name);
            }
            // State is copied before the panel is attached to the fullscreen view.
            copyStateTo(fullscreenPanel);
            fullscreenVideoView.setControlPanel(fullscreenPanel);

            if(danmakuView != null) {
                // A View can have only one parent, and addView throws if danmakuView is still
                // attached elsewhere. It must be detached from the inline player before it moves
                // into the fullscreen one, where it fills the player.
                ViewParent danmakuParent = danmakuView.getParent();
                if(danmakuParent != null) {
                    ((ViewGroup)danmakuParent).removeView(danmakuView);
                }
                fullscreenVideoView.addView(danmakuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The switch is delegated to the new fullscreen view with the requested orientation.
            fullscreenVideoView.switchScreen(orientation);
        }
    }

    @Override
    public void init(Context context, String name) {
        // The lookups below assume super.init has already put the layout from getResourceId into
        // this view.
        super.init(context, name);
        LinearLayout start_layout = findViewById(R.id.start_layout);
        start_layout.setVisibility(NotificationChannelManager.getInstance().isCenterPlay() ? View.VISIBLE : View.GONE);
        centerPlayButton = findViewById(R.id.center_play);
        progressSeekBar = findViewById(R.id.bottom_seek_progress);
        // 获取根布局控件对象
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        // 获取底部布局可点击的控件对象
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        volumeButton = findViewById(R.id.ivVolume);

        loadingBar = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);

        coverImage = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);

        confirmText = findViewById(R.id.tvConfirm);

        fullScreenButton = findViewById(R.id.screen_full);
        titleText = findViewById(R.id.tvTitle);

        operationLayout = findViewById(R.id.llOperation);
        progressTimeLayout = findViewById(R.id.llProgressTime);
        bottomPlayButton = findViewById(R.id.cbBottomPlay);

        projectionButton = findViewById(R.id.screen_projection);
        // INVISIBLE rather than GONE keeps the button's space in the layout when screen projection
        // is off.
        projectionButton.setVisibility(NotificationChannelManager.getInstance().isHasScreen() ? View.VISIBLE : View.INVISIBLE);

        speedText = findViewById(R.id.speed);
        speedDialog = findViewById(R.id.speed_dialog);
        // The listener captures the name passed to init, not the field.
        speedDialog.setSelectListener((speed, text) -> applySpeed(name, speed, text));

        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);
        speedText.setOnClickListener(this);

        // Tapping the panel body does nothing unless this target is current and PLAYING. Otherwise
        // it flips the top bar, bottom bar and center button between shown and hidden, using the
        // bottom bar's visibility as the current state. Hiding also closes the speed dialog, and
        // the auto-hide timer restarts in either case.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target == null || !target.isCurrentVideoView()) {
                    return;
                }
                PlayerManager.PlayerState playerState = PlayerManager.getInstance(name).getPlayerState();
                if (playerState != PlayerManager.PlayerState.PLAYING) return;
                cancelAutoHide();
                if (getBottomLayout(LiveControlPanel.this).getVisibility() != View.VISIBLE) {
                    showViews(getBottomLayout(LiveControlPanel.this),
                            getTopLayout(LiveControlPanel.this),
                            getCenterPlayButton(LiveControlPanel.this));
                } else {
                    hideViews(getTopLayout(LiveControlPanel.this),
                            getBottomLayout(LiveControlPanel.this),
                            getCenterPlayButton(LiveControlPanel.this));
                    getSpeedDialog(LiveControlPanel.this).setVisibility(View.GONE);
                }
                scheduleAutoHide();
            }
        });
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // A zero update is ignored, and live panels ignore these updates entirely because their
        // buffer arrives through onInfo.
        if (progress == 0) {
            return;
        }
        if (!live) {
            progressSeekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void onFullScreenEnter() {
        fullScreenButton.setSelected(true);
        updateTitleAndVolume();
    }

    @Override
    public void onFullScreenExit() {
        fullScreenButton.setSelected(false);
        updateTitleAndVolume();
        // Live progress is computed by the fullscreen panel while it is active, so it is pulled
        // back here.
        if (live) {
            syncProgressFromChild();
        }
    }

    @Override
    public long getMax() {
        // On-demand max is refreshed from the player's duration on every call. Live max is left as
        // set by handleInfo or setMax.
        if (!live) {
            long totalDuration = PlayerManager.getInstance(name).getDuration();
            max = totalDuration;
        }
        return super.getMax();
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    public int getVideoPosition() {
        return currentPosition;
    }

    public VideoView getVideoView() {
        return fullscreenVideoView;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stored only; nothing in this panel reads these values.
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void updateProgress(int progress, long position, long duration) {
        // Only on-demand playback uses this path. post moves the update onto the view's thread.
        if (!live) {
            post(() -> updateSeekBar(position, duration));
        }
    }

    @Override
    public void showError() {
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar);
        if (!coverFromUrl) {
            hideViews(coverImage);
        }
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry prefers the ReferExpiredListener when the player has one, for example
                // to refresh the source, and only otherwise restarts the target directly.
                if (target != null) {
                    LiveControlPanel.this.hideViews(getAlertLayout(LiveControlPanel.this));
                    ReferExpiredListener referExpiredListener = PlayerManager.getInstance(name).getReferExpiredListener();
                    if (referExpiredListener != null) {
                        referExpiredListener.onExpired();
                    } else {
                        target.start();
                    }
                }
            }
        });
    }

    @Override
    public void showIdle() {
        // Idle shows only the cover. The title is copied from the parent panel, as in
        // updateTitleAndVolume, but it is left untouched when no tvTitle is found.
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout, centerPlayButton);
        showViews(coverImage);
        bottomPlayButton.setSelected(false);
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMuted());
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                titleText.setText(tvTitle.getText() == null ? "" : tvTitle.getText());
            }
        }
    }

    @Override
    public void showLoading() {
        showViews(loadingBar);
    }

    @Override
    public void showPaused() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!coverFromUrl) {
            hideViews(coverImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancelled here and rescheduled at the end, so any button tap restarts the hide delay.
        // Branches that return early for a null target skip the reschedule.
        cancelAutoHide();
        int id = v.getId();
        // Back leaves fullscreen or the tiny window first; only in a normal window is it passed to
        // the callback.
        if (id == R.id.back) {
            if (target == null) return;
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                // A ScreenListener, when set, takes over entering and leaving fullscreen instead
                // of the built-in switch.
                if (screenListener != null) {
                    screenListener.onExitFullScreen();
                } else {
                    target.exitFullScreen();
                }
            } else if (target.getWindowType() == VideoView.WindowType.TINY) {
                target.exitTinyWindow();
            } else {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        } else if (id == R.id.screen_full) {
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                if (screenListener != null) {
                    screenListener.onExitFullScreen();
                } else {
                    target.exitFullScreen();
                }
            } else {
                if (screenListener != null) {
                    screenListener.onEnterFullScreen();
                } else {
                    switchScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } else if (id == R.id.ivVolume) {
            // Selected means sound on, so passing isSelected mutes a playing-with-sound player.
            // For example, selected true means setMute(true) is called and the button becomes
            // unselected.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (id == R.id.center_play) {
            if (target == null) return;
            // A selected play button means playing, so a tap pauses. Otherwise the checks run in
            // order: already playing does nothing, no network shows the error, and a non-WiFi
            // network shows the warning while NotificationChannelManager.warnOnMobileData is set.
            if (centerPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                    return;
                }
                if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                    return;
                }
                target.start();
            }
        } else if (id == R.id.cbBottomPlay) {
            if (target == null) return;
            // Same decision sequence as the center play button: selected pauses; otherwise
            // playing, offline and mobile-data checks run in order before start.
            if (bottomPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showError();
                    return;
                }
                if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                    showNetworkWarning();
                    return;
                }
                target.start();
            }
        } else if (id == R.id.screen_projection) {
            // Fullscreen is left before the projection callback runs.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullScreen();
            }
            if (callback != null) {
                callback.onProjectionClick();
            }
        } else if (id == R.id.speed) {
            // Toggles the speed dialog. Tapping the panel body while hiding also closes it.
            if (speedDialog.getVisibility() == VISIBLE) {
                speedDialog.setVisibility(GONE);
            } else {
                speedDialog.setVisibility(VISIBLE);
            }
        }
        scheduleAutoHide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending hide so the runnable does not run against a detached panel.
        cancelAutoHide();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags update the text. Live progress is milliseconds since liveOffset,
            // formatted with TimeUtil; on-demand progress is clamped to the duration and formatted
            // with NetworkUtils.
            if (live) {
                currentTimeText.setText(TimeUtil.format(progress));
            } else {
                long duration = PlayerManager.getInstance(name).getDuration();
                long position = Math.min(progress, duration);
                currentTimeText.setText(NetworkUtils.formatTime(position));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        // Playing state is captured before pausing, so onStopTrackingTouch knows whether to
        // resume.
        resumeAfterSeek = PlayerManager.getInstance(name).isPlaying();
        PlayerManager.getInstance(name).pause();
        cancelAutoHide();
        // 禁用父视图的所有触摸事件处理
        ViewParent parent = getParent();
        // Every ancestor is told not to intercept, so a scrolling container cannot take over the
        // drag.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;  // 拖动结束，标志位置为false
        // Playback resumes before the seek is issued, and the state check below then sees PLAYING.
        if (resumeAfterSeek) {
            PlayerManager.getInstance(name).resume();
        }
        scheduleAutoHide(); // 确保每次拖动停止时自动隐藏被重新调度

        // 恢复父视图的触摸事件处理
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }

        // seek（跳转）到指定位置
        PlayerManager.PlayerState playerState = PlayerManager.getInstance(name).getPlayerState();
        // Seeks only from PLAYING or PAUSED; in any other state the drag changes the bar but not
        // the player.
        if (playerState == PlayerManager.PlayerState.PLAYING || playerState == PlayerManager.PlayerState.PAUSED) {
            if (live) {
                // Live progress is converted to an absolute live time in seconds; on-demand
                // progress is passed as milliseconds.
                long theLiveTime = toLiveTime(seekBar.getProgress());
                PlayerManager.getInstance(name).seekTo(theLiveTime);
            } else {
                PlayerManager.getInstance(name).seekTo(seekBar.getProgress());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }

    @Override
    public void showPlaybackCompleted() {
        // Completion resets both play buttons to the not-playing look and leaves the center button
        // visible for a replay.
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        showViews(topLayout, centerPlayButton);
    }

    @Override
    public void showPlaying() {
        // Selected buttons mean playing, which the play-button branches in onClick rely on to
        // choose pause.
        bottomPlayButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!coverFromUrl) {
            hideViews(coverImage);
        }
        // Starts the countdown that hides the bars during playback.
        scheduleAutoHide();
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPreparing() {
        // The center button is hidden while preparing; showPlaying and showPaused do not show it
        // again.
        hideViews(centerPlayButton);
        showViews(loadingBar);
    }

    public void setCover(String coverUrl) {
        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), coverUrl, coverImage);
        } catch (Exception e) {

        }
        // Clearing the flag makes the playback states hide this cover, unlike setCoverImage with
        // true.
        coverFromUrl = false;
    }

    /**
     * Read by hideRunnable. When false, only the top bar and center button auto-hide and the
     * bottom bar stays.
     */
    public boolean dismissBottom = true;

    public void setDismissBottom(boolean dismissBottom) {
        this.dismissBottom = dismissBottom;
    }

    @Override
    public void onInfo(InfoBean info) {
        // Info events are used only in live mode, where they carry position and buffer.
        if (live) {
            handleInfo(info);
        }
    }

    public void setFullDanmakuView(View danmakuView) {
        // Held here until switchScreen moves this view into the fullscreen player.
        this.danmakuView = danmakuView;
    }

    public void setMax(long max) {
        // Updating max alone still refreshes the whole progress row.
        this.max = max;
        updateProgressUi();
    }

    public void setScreenInterface(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    public void setVideoBufferPosition(int videoBufferPosition) {
        this.bufferPosition = videoBufferPosition;
        updateProgressUi();
    }

    @Override
    public void showNetworkWarning() {
        hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar);
        if (!coverFromUrl) {
            hideViews(coverImage);
        }
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        // Continuing clears the static mobile-data flag and starts the target.
        confirmText.setOnClickListener(v -> resumeOnMobile(v));
    }

    public void setCover(int cover) {
        try {
            // Unlike setCover(String), this leaves coverFromUrl unchanged.
            GlideImageLoader.loadImageNoPlaceholder(getContext(), cover, coverImage);
        } catch (Exception e) {

        }
    }

    /**
     * When set through setScreenInterface, the back and fullscreen buttons call these methods
     * instead of changing the window themselves.
     */
    public interface ScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }
}
