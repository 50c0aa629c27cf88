/*
 * Drives the on-screen controls of one named video player: it binds the layout's buttons, seek bar
 * and time labels, turns player state callbacks into show/hide changes of those views, and routes
 * clicks and seek-bar drags to the PlayerManager instance looked up by name. In live time-shift
 * mode progress comes from player info events measured from timeOffset, while otherwise
 * updateProgress drives the seek bar directly. Going fullscreen builds a second VideoView with a
 * reused subPanel that is seeded from this panel's cover, seek visibility, live mode and progress;
 * several setters also forward to subPanel, and live progress is copied back on fullscreen exit.
 * Top and bottom controls auto-hide through a delayed runnable that is rescheduled after playing
 * starts and after each interaction.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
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

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.selveno.bdplayer.R;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.gesture2.FullscreenGestureListener;
import app.gesture2.ReferExpiredListener;
import app.gesture.PlayerGestureListener;

import app.media.BasePlayer;
import app.media.LiveShiftPlayerImpl;

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;

import app.image.GlideImageLoader;
import time.TimeUtil;
import app.util.NetworkUtils;

public class DigitalControlPanel extends AbsControlPanel {

    public final String tag = DigitalControlPanel.class.getSimpleName();

    public ImageView centerPlayButton, volumeButton, backButton, bottomPlayButton;
    public ImageView fullScreenButton, projectionButton;
    public SeekBar bottomSeekBar;
    public TextView currentTimeView, totalTimeView, titleText;
    public TextView alertText, confirmText;
    public LinearLayout alertLayout, operationLayout, progressTimeLayout;
    public ProgressBar loadingBar;
    public View topLayout, bottomLayout;
    public BaseImageView coverImage;

    /**
     * Delay in milliseconds passed to postDelayed by scheduleHide before the controls are hidden.
     */
    public final long hideDelay = 3000;
    /**
     * When true, showError, showNetworkWarning, showPaused and showPlaying leave the cover image
     * visible; showCover sets it from its argument and setCover(String) clears it.
     */
    public boolean hasCover = false;

    public int videoWidth, videoHeight;
    /**
     * Last buffered position from a live info event, kept as long and narrowed to int when pushed
     * to the seek bar.
     */
    public long bufferedPosition = 0;
    /**
     * Secondary and primary seek-bar values drawn by refreshProgressViews; in live mode progress
     * is measured from timeOffset and scaled by 1000.
     */
    public int bufferPosition, progress = 0;
    /**
     * Live play position measured from timeOffset, clamped so it never exceeds max.
     */
    public long playPosition = 0;

    public boolean isTracking = false; // 用户正在拖动进度条
    /**
     * Whether the player was playing when the drag began, so onStopTrackingTouch knows whether to
     * resume it.
     */
    private boolean resumeAfterSeek;
    public boolean isLive;
    public GestureDetector gestureDetector;

    /**
     * 时移时间偏移
     */
    public long timeOffset = 0;
    /**
     * Copied into the fullscreen panel by switchScreen and cascaded by hideSeekControls and
     * showSeekControls.
     */
    public boolean isPanelActive = true;   // 进度条是否可见
    public ScreenFullListener fullScreenListener;
    /**
     * Stored and forwarded to subPanel together with the fullscreen listener; nothing else in this
     * class reads it.
     */
    public int screenMode = 0;
    /**
     * Remembered so switchScreen can hand the same cover to the fullscreen panel.
     */
    public String coverSource;
    /**
     * Created on the first switchScreen and reused afterwards, so its settings carry over between
     * fullscreen sessions.
     */
    public DigitalControlPanel subPanel; // 全屏状态面板

    public DigitalControlPanel(Context context, String name) {
        super(context, name);
    }

    /**
     * Returns the stored progress, which changes only through setProgressState,
     * updateProgressValues and syncFromSubPanel; updateProgress moves the seek bar without
     * touching this field.
     */
    public int getVideoPosition() {
        return progress;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        LinearLayout startLayout = findViewById(R.id.start_layout);
        // Whether the start layout shows depends on a global flag in NotificationChannelManager,
        // not on this panel's own state.
        startLayout.setVisibility(NotificationChannelManager.getInstance().isCenterPlay() ? VISIBLE : GONE);

        centerPlayButton = findViewById(R.id.center_play);
        bottomSeekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when projection is
        // unavailable.
        projectionButton.setVisibility(NotificationChannelManager.getInstance().isHasScreen() ? VISIBLE : INVISIBLE);

        // Every control shares this panel's onClick, which tells them apart by view id; the seek
        // bar reports to this panel's seek callbacks.
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        bottomSeekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless this panel's VideoView is the one currently playing.
                if (target == null || (!target.isCurrentVideoView())) {
                    return;
                }

                if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING) {
                    cancelHide();
                    // The visibility of bottomLayout serves as the toggle state, so one tap shows
                    // the controls and the next hides them; the hide timer is restarted either
                    // way.
                    if (bottomLayout.getVisibility() != VISIBLE) {
                        showViews(bottomLayout, topLayout, centerPlayButton);
                    } else {
                        hideViews(topLayout, bottomLayout, centerPlayButton);
                    }
                    scheduleHide();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void switchScreen(int screenType) {
        // Only a non-fullscreen panel builds a fullscreen copy; the new VideoView shares the name,
        // so it talks to the same PlayerManager instance, and keeps a link back to target as its
        // parent.
        if (target != null && target.getWindowType() != VideoView.WindowType.FULLSCREEN) {
            VideoView videoView = new VideoView(getContext());
            videoView.setName(name);
            videoView.setParentVideoView(target);
            videoView.setReqOrientation(target.getReqOrientation());
            videoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
            videoView.setChangeScreenListener(target.getChangeScreenListener());
            // A new subPanel has its back and projection buttons hidden and inherits the screen
            // mode and fullscreen listener.
            if (subPanel == null) {
                subPanel = new DigitalControlPanel(getContext(), name);
                subPanel.hideBackButton();
                subPanel.hideProjectionButton();
                subPanel.setScreenMode(screenMode, fullScreenListener);
            }

            if (projectionButton.getVisibility() != VISIBLE) {
                subPanel.hideProjectionButton();
            }

            // The fullscreen panel mirrors whether seek controls are shown here.
            if (isPanelActive) {
                subPanel.showSeekControls();
            } else {
                subPanel.hideSeekControls();
            }
            subPanel.showCover(coverSource, hasCover);
            subPanel.setLiveMode(isLive);
            // timeOffset is stored divided by 1000, so it is multiplied back before setTimeOffset
            // divides again; for example 1700 becomes 1700000 and is stored as 1700 in subPanel.
            if (isLive) {
                subPanel.setTimeOffset(timeOffset * 1000);
                subPanel.setProgressState(progress, max, bufferPosition);
            } else {
                // Outside live mode the fullscreen seek bar starts with max 100 until
                // updateProgress sets the real maximum.
                subPanel.setMax(100);
            }
            videoView.setControlPanel(subPanel);
            videoView.switchScreen(screenType);
        }
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // Zero is ignored, and live buffering instead arrives through setVideoBufferPosition.
        if (progress == 0 || isLive) {
            return;
        }
        bottomSeekBar.setSecondaryProgress(progress);
    }

    @Override
    public void updateProgress(int duration, final long position, final long max) {
        // Live mode ignores these updates because its progress comes from onPlayerInfo.
        if (isLive) {
            return;
        }

        // Posted so the seek bar and labels are changed on the view's UI thread; position and max
        // are cast to int for the seek bar.
        post(new Runnable() {
            @Override
            public void run() {
                bottomSeekBar.setProgress((int) position);
                bottomSeekBar.setMax((int) max);

                currentTimeView.setText(NetworkUtils.formatTime(position));
                totalTimeView.setText(NetworkUtils.formatTime(max));
            }
        });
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
        if (isLive) {
            // Copies live progress and max back from the fullscreen panel; the views are not
            // redrawn until the next progress update.
            syncFromSubPanel();
        }
    }

    @Override
    public long getMax() {
        // Outside live mode max is refreshed from the player's duration on every call; in live
        // mode it keeps the value set by info events.
        if (!isLive) {
            max = PlayerManager.getInstance(name).getDuration();
        }
        return super.getMax();
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (isLive) {
            onPlayerInfo(infoBean);
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void showPreparing() {
        hideViews(centerPlayButton);
        showViews(loadingBar);
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showError() {
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar);
        if (!hasCover) {
            hideViews(coverImage);
        }
        showViews(alertLayout);
        // Any tap on the confirm text hides the alert and either hands recovery to a registered
        // ReferExpiredListener or restarts playback through target.
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        confirmText.setOnClickListener(new OnClickListener() {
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
    public void showNetworkWarning() {
        hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar);
        if (!hasCover) {
            hideViews(coverImage);
        }
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static warning flag, so later play clicks on any panel skip the
                // mobile-data check.
                NotificationChannelManager.warnOnMobileData = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void showIdle() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout, centerPlayButton);
        showViews(coverImage);

        bottomPlayButton.setSelected(false);
        // The volume button is selected when sound is on, the inverse of the muted state.
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMuted());
        // A fullscreen copy takes its title from the parent VideoView's panel.
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView textView = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(textView.getText() == null ? "" : textView.getText());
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
        if (!hasCover) {
            hideViews(coverImage);
        }
    }

    @Override
    public void showPlaying() {
        bottomPlayButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!hasCover) {
            hideViews(coverImage);
        }

        // Starting playback arms the auto-hide timer.
        scheduleHide();
    }

    @Override
    public void showPlaybackCompleted() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        // The centre button is shown so playback can be restarted after completion.
        showViews(topLayout, centerPlayButton);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the label; live mode and plain mode use different time
        // formatters.
        if (fromUser) {
            if (isLive) {
                currentTimeView.setText(TimeUtil.format(progress));
            } else {
                currentTimeView.setText(NetworkUtils.formatTime(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
        // Playback is paused for the whole drag and the prior state is saved to resume afterwards.
        resumeAfterSeek = PlayerManager.getInstance(name).isPlaying();
        PlayerManager.getInstance(name).pause();
        cancelHide();
        //当手指点击到实现滑动时，禁止滚动View
        ViewParent parent = getParent();
        // Every ancestor is told not to intercept touches, so scrolling containers cannot take the
        // drag away from the seek bar.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTracking = false;
        // A player that was playing is resumed before the seek. The seek is only issued in PLAYING
        // or PAUSED, so a drag in any other state only moves the thumb.
        if (resumeAfterSeek) {
            PlayerManager.getInstance(name).resume();
        }
        scheduleHide();
        //手指滑动后，取消禁止滚动
        ViewParent parent = getParent();
        // Gives touch interception back to every ancestor once the drag ends.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING ||
                PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            // In live mode the seek-bar value is turned into an absolute time by toLiveTime, which
            // can return -1 when the target lies past the current live time; that value is passed
            // to seekTo unchanged.
            if (isLive) {
                long liveTime = toLiveTime(seekBar.getProgress());
                PlayerManager.getInstance(name).seekTo(liveTime);
            } else {
                PlayerManager.getInstance(name).seekTo(seekBar.getProgress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The hide timer is cancelled on entry and rescheduled at the end, so a click keeps the
        // controls up for another full delay; the early returns skip the reschedule.
        cancelHide();
        int id = v.getId();

        if (id == R.id.back) {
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
        } else if (id == R.id.screen_full) {
            fullScreenListener.onFullScreenClicked(target);
        } else if (id == R.id.ivVolume) {
            // A selected button means sound is on, so passing isSelected mutes it, and the
            // selection is then flipped to match.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (id == R.id.center_play) {
            if (target == null) {
                return;
            }
            // A selected centre button means playing, so a click pauses; otherwise playback starts
            // only after the already-playing, no-network and mobile-data checks, which divert to
            // the error or warning panel.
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
            if (target == null) {
                return;
            }
            // Same toggle and check order as the centre button, keyed on the bottom button's
            // selected state.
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
            // 全屏 -> 竖屏 -> 投屏
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullScreen();
            }

            if (callback != null) {
                callback.onProjectionClick();
            }
        }

        scheduleHide();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action falls through to return false, so this listener consumes no touch events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it does not run after the view leaves the window.
        cancelHide();
    }

    /**
     * 取消延迟隐藏，view会一直显示。
     */
    private void cancelHide() {
        // getHandler returns null while the view is detached; the hideRunnable check covers calls
        // made before this final field's initializer runs, since Java runs it only after the
        // superclass constructor returns.
        Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    private void scheduleHide() {
        // Cancelling first ensures at most one pending hide, so each call restarts the full delay.
        cancelHide();
        postDelayed(hideRunnable, hideDelay);
    }

    /**
     * 延迟隐藏Runnable。
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // For an ExoPlayer with a looper the visibility check is posted to that looper;
            // otherwise it runs here. Either way controls hide only if this panel's target is
            // still the current view and playing, so paused playback keeps them visible.
            BasePlayer mediaPlayer = PlayerManager.getInstance(name).getMediaPlayer();
            if (mediaPlayer instanceof ExoPlayer) {
                Looper looper = ((ExoPlayer) mediaPlayer).getLooper();
                if (looper != null) {
                    final Handler handler = new Handler(looper);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PlayerManager.getInstance(name).getCurrentVideoView() == target &&
                                    PlayerManager.getInstance(name).isPlaying()) {
                                hideViews(bottomLayout, topLayout, centerPlayButton);
                            }
                        }
                    });
                }
            } else {
                if (PlayerManager.getInstance(name).getCurrentVideoView() == target &&
                        PlayerManager.getInstance(name).isPlaying()) {
                    hideViews(bottomLayout, topLayout, centerPlayButton);
                }
            }
        }
    };

    /**
     * 直播
     */
    private void onPlayerInfo(InfoBean infoBean) {
        // Buffered positions are pushed to the seek bar as received, without subtracting
        // timeOffset.
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            bufferedPosition = infoBean.getExtraValue();
            setVideoBufferPosition((int) bufferedPosition);
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
            if (player instanceof LiveShiftPlayerImpl) {
                LiveShiftPlayerImpl livePlayer = (LiveShiftPlayerImpl) player;
                // Play time and live time are both measured from timeOffset and multiplied by
                // 1000; for example current 1100, live 1160 and offset 1000 give progress 100000
                // and max 160000.
                playPosition = (livePlayer.getCurrentTime() - timeOffset) * 1000;
                max = (livePlayer.getCurrentLiveTime() - timeOffset) * 1000;
                // Clamping keeps the thumb from passing the live edge when the play time runs
                // ahead of the live time.
                if (playPosition > max) {
                    playPosition = max;
                }
                updateProgressValues((int) playPosition, max);
            }
        }
    }

    /**
     * Negative input is clamped to 0, then divided by 1000 with integer division and added to
     * timeOffset; for example offset 1000 and progress 65999 give 1065, or -1 if the current live
     * time is below 1065. Other player types get the progress back unchanged.
     */
    public final long toLiveTime(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        BasePlayer player = PlayerManager.getInstance(name).getMediaPlayer();
        if (player instanceof LiveShiftPlayerImpl) {
            long seek = (timeOffset + (progress / 1000));
            long live = ((LiveShiftPlayerImpl) player).getCurrentLiveTime();
            if (seek > live) {
                seek = -1;
            }
            return seek;
        }

        return progress;
    }

    /**
     * Only the fields are copied; the caller must refresh the views if it needs them redrawn.
     */
    public final void syncFromSubPanel() {
        if (subPanel != null) {
            progress = subPanel.progress;
            max = subPanel.max;
        }
    }

    private void refreshProgressViews() {
        // The maximum is always applied, but thumb, buffer and current-time label are left alone
        // during a drag so they do not fight the user's finger.
        totalTimeView.setText(TimeUtil.format(max));
        bottomSeekBar.setMax((int) max);
        if (!isTracking) {
            bottomSeekBar.setSecondaryProgress(bufferPosition);
            bottomSeekBar.setProgress(progress);
            currentTimeView.setText(TimeUtil.format(progress));
        }
    }

    public void updateTitle() {
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMuted());
        // The title is copied only when a parent panel exists, that is, for a fullscreen copy.
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView textView = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(textView == null ? "" : textView.getText());
        }
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideProjectionButton() {
        hideViews(projectionButton);
    }

    /**
     * 隐藏进度条
     */
    public void hideSeekControls() {
        // The hidden state cascades to the fullscreen panel, if one exists.
        isPanelActive = false;
        hideViews(bottomSeekBar, currentTimeView, totalTimeView);
        if (subPanel != null) {
            subPanel.hideSeekControls();
        }
    }

    /**
     * 显示进度控制条
     */
    public void showSeekControls() {
        isPanelActive = true;
        showViews(bottomSeekBar, currentTimeView, totalTimeView);
        if (subPanel != null) {
            subPanel.showSeekControls();
        }
    }

    /**
     * 时移时间偏移
     */
    public void setTimeOffset(long offset) {
        // Stored divided by 1000, matching the scale used by onPlayerInfo and toLiveTime.
        timeOffset = offset / 1000;
    }

    public interface ScreenFullListener {
        void onFullScreenClicked(VideoView view);
    }

    public void setScreenMode(int screenMode, ScreenFullListener screenFullListener) {
        // Forwarded to subPanel so both panels report fullscreen clicks to the same listener.
        this.screenMode = screenMode;
        this.fullScreenListener = screenFullListener;
        if (subPanel != null) {
            subPanel.setScreenMode(screenMode, screenFullListener);
        }
    }

    /**
     * 直播模式,加手势
     */
    public void setLiveMode(boolean isLive) {
        // Each call replaces the touch listener with a new detector: live mode uses
        // PlayerGestureListener and otherwise FullscreenGestureListener, and touches the detector
        // does not consume go to that listener's own onTouch.
        this.isLive = isLive;
        if (subPanel != null) {
            subPanel.setLiveMode(isLive);
        }
        if (isLive) {
            PlayerGestureListener listener = new PlayerGestureListener(this);
            gestureDetector = new GestureDetector(getContext(), listener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event))
                        return true;
                    return listener.onTouch(v, event);
                }
            });
        } else {
            FullscreenGestureListener listener = new FullscreenGestureListener(this);
            gestureDetector = new GestureDetector(getContext(), listener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event))
                        return true;
                    return listener.onTouch(v, event);
                }
            });
        }
    }

    /**
     * Sets progress, maximum and buffer together and redraws once, used when seeding the
     * fullscreen panel.
     */
    public void setProgressState(int progress, long max, int bufferPosition) {
        this.progress = progress;
        this.max = max;
        this.bufferPosition = bufferPosition;
        refreshProgressViews();
    }

    /**
     * 提供给外面更新的进度
     */
    public void updateProgressValues(int position, long duration) {
        // Called from onPlayerInfo with the clamped live position; the buffer value is left as it
        // was.
        progress = position;
        max = duration;
        refreshProgressViews();
    }

    /**
     * 加载并显示封面
     */
    public void showCover(String url, boolean setVisible) {
        // The flag decides whether later state changes keep the cover; the image is loaded whether
        // or not it is marked visible, and loading exceptions are ignored.
        hasCover = setVisible;
        coverSource = url;
        if (hasCover) {
            showViews(coverImage);
        }

        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), url, coverImage);
        } catch (Exception ignore) {
        }
    }

    public void setCover(String url) {
        try {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), url, coverImage);
        } catch (Exception e) {
        }
        // Unlike showCover, this clears hasCover, so the next playing, paused or error state hides
        // the loaded cover.
        hasCover = false;
    }

    public void setCover(int resourceId) {
        try {
            // Leaves hasCover as it was, so visibility follows the last showCover call.
            GlideImageLoader.loadImageNoPlaceholder(getContext(), resourceId, coverImage);
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置进度条最大值
     */
    public void setMax(long max) {
        // Redraws at once; during a drag only the total label and seek-bar maximum change.
        this.max = max;
        refreshProgressViews();
    }

    /**
     * 设置视频缓冲进度
     */
    public void setVideoBufferPosition(int bufferPosition) {
        // Live buffering arrives here from onPlayerInfo, and the new value is drawn unless a drag
        // is in progress.
        this.bufferPosition = bufferPosition;
        refreshProgressViews();
    }
}
