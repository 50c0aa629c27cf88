/*
 * Drives the playback controls of a video panel bound to the player registered under name: a
 * play/pause button, a seek bar with time labels, loading, cover and alert overlays, and like,
 * collect and comment buttons. Player-state callbacks such as showPlaying, showPaused and
 * showError choose which views are shown, and updateProgress posts seek-bar and time updates to
 * the UI thread. While playing, hideRunnable hides the top bar, bottom bar and play button 3000 ms
 * after scheduleHide, and clicks, container taps and seek ends restart that timer. setData binds a
 * CircleTheme whose id and divcol feed like, collect and retry requests, and the CircleInteractor
 * callbacks write results back to the buttons, counts and theme.
 */
package com.selveno.bdcircle.views.player;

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

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.image.GlideImageLoader;
import app.gesture2.FullscreenGestureListener;
import app.media.BasePlayer;
import app.integral.IntegralHelper;
import app.listener.PairListener;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.util.NetworkUtils;
import events.LikeEvent;
import request.CircleInteractor;
import toast.ToastUtil;
import format.NumberFormatter;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 播放控制视图
 */
public class HorizontalBottomView extends AbsControlPanel {
    private BaseImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ProgressBar loadingBar;
    private BaseImageView coverImage;
    private LinearLayout alertLayout;
    private TextView alertText;
    private TextView confirmButton;
    private View bottomLayout;
    private View topLayout;
    private ImageView volumeIcon;
    private GestureDetector gestureDetector;
    private ImageView backButton;

    private TextView titleText;
    private CircleTheme theme;

    /**
     * Set asynchronously by setupInteractors; stays null if loading fails, in which case a like
     * completes no integral missions.
     */
    private List<IntegralConfig> integralConfigs;

    public HorizontalBottomView(Context context) {
        this(context, null);
    }

    /**
     * Delay, in milliseconds, used by scheduleHide before hideRunnable runs.
     */
    private final long delayMillis = 3000;
    // 播放中时延时隐藏控制栏
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // When the active player is an ExoPlayer, the check is re-posted to that player's own
            // looper; if the looper is null, nothing is hidden for this run.
            BasePlayer mediaPlayer = PlayerManager.getInstance(name).getMediaPlayer();
            if (mediaPlayer instanceof ExoPlayer) {
                Looper looper = ((ExoPlayer) mediaPlayer)
                        .getLooper();

                if (looper != null) {
                    new Handler(looper).post(
                            this::hideIfPlaying
                    );
                }
            } else {
                hideIfPlaying();
            }
        }

        // Hides only when this panel's target is still the current video view and the player is
        // playing, so a timer that fires after a pause or a switch to another video leaves the
        // controls alone.
        private void hideIfPlaying() {
            if (PlayerManager
                    .getInstance(name)
                    .getCurrentVideoView() == target
                    && PlayerManager
                    .getInstance(name)
                    .isPlaying()) {


                hideViews(bottomLayout, topLayout, playButton);
            }
        }
    };

    public HorizontalBottomView(Context context, String name) {
        super(context, name);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);

        LinearLayout start_layout = findViewById(R.id.start_layout);


        // The start layout is shown only when center play is enabled.
        final boolean isCenterPlay = NotificationChannelManager.getInstance().isCenterPlay();
        start_layout.setVisibility(isCenterPlay ? VISIBLE : GONE);

        // 初始化视图
        seekBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play_btn);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmButton = findViewById(R.id.tvConfirm);
        coverImage = findViewById(R.id.cover);
        loadingBar = findViewById(R.id.loading);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        volumeIcon = findViewById(R.id.ivVolume);
        titleText = findViewById(R.id.short_video_play_title);
        backButton = findViewById(R.id.back);
        approveButton = findViewById(R.id.approve_btn);
        collectButton = findViewById(R.id.collect_btn);
        commentButton = findViewById(R.id.comment_btn);
        approveCountView = findViewById(R.id.approve_count);
        commentCountView = findViewById(R.id.comment_count);
        // Creates circleInteractor and starts the integral config load; onApproveClick and
        // onCollectClick depend on circleInteractor, so this must run before clicks can arrive.
        setupInteractors();
        // Reads this.name at tap time, so a later setName also changes which player a container
        // tap consults.
        setOnClickListener(v -> {
            onContainerClick(this.name, v);
        });

        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        volumeIcon.setOnClickListener(this);

        approveButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);

        // Selected means sound on: a muted player leaves the icon unselected.
        volumeIcon.setSelected(!PlayerManager
                .getInstance(name)
                .isMuted());

        final FullscreenGestureListener gestureListener = new FullscreenGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The gesture detector gets the first chance at each event; if it does not consume
                // it, the listener's own onTouch decides.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    return gestureListener.onTouch(v, event);
                }
            }
        });
    }

    /**
     * 设置二级进度条的进度
     *
     * @param secondaryProgress 二级进度值
     */
    @Override
    public void onSecondaryProgress(int secondaryProgress) {
        // A zero value is skipped, so the bar keeps the last nonzero buffered position instead of
        // being cleared.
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
        return R.layout.circle_video_player_horizontal_bottom;
    }

    /**
     * 更新播放进度时间显示
     *
     * @param progress 进度百分比(0-100)
     * @param position 当前播放位置
     * @param duration 总时长
     */
    @Override
    public void updateProgress(final int progress, final long position, final long duration) {
        // Posted to the view's thread because the caller may report progress from a player thread;
        // progress is expected on the seek bar's 0–100 scale.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
                currentTimeView.setText(NetworkUtils.formatTime(position));
                totalTimeView.setText(NetworkUtils.formatTime(duration));
            }
        });
    }

    /**
     * 屏幕切换时的回调
     *
     * @param switchState 视图状态
     */
    @Override
    public void switchScreen(int switchState) {

    }

    /**
     * 重置界面状态
     */
    @Override
    public void onReset() {
    }

    @Override
    public void showError() {
        hideViews(playButton, loadingBar);
        showViews(alertLayout, coverImage);
        alertText.setText("播放失败，请检查网络");
        confirmButton.setText("重试");
        // Retry either asks playerListener to reload the theme or restarts the target; see
        // onRetryClick.
        confirmButton.setOnClickListener(v -> {
            onRetryClick(v);
        });
    }


    @Override
    public void showIdle() {
        hideViews(alertLayout, playButton, loadingBar);
        showViews(coverImage);
        playButton.setSelected(false);
    }


    @Override
    public void showPaused() {
        playButton.setSelected(false);
        showViews(playButton);
        hideViews(loadingBar);
    }


    /**
     * 监听控制条的点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Any pending auto-hide is cancelled first; scheduleHide at the end restarts the 3000 ms
        // timer, but the early returns below skip that restart.
        removeHideCallbacks();
        // 返回按钮
        if (v == backButton) {
            if (callback != null) {
                callback.onBackClick();
            }
        }
        // 播放/暂停按钮
        else if (v == playButton) {

            if (target == null) return;

            // The play button's selected state mirrors playing: showPlaying selects it, and the
            // paused, idle and completed states clear it.
            if (playButton.isSelected()) {
                target.pause();
            } else {
                // 当已在播放时不处理点击
                if (
                        target.isCurrentVideoView()
                                && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                // 检查网络状态
                if (!NetworkUtils.isNetworkAvailable(getContext())
                        && !NetworkUtils.isMobileNetwork(getContext())
                ) {
                    showError();
                    return;
                }
                else if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())
                        && NetworkUtils.isMobileNetwork(getContext())) {
                    // 非Wi-Fi网络显示警告
                    showNetworkWarning();
                    return;
                }

                // 开始视频播放
                target.start();
            }

        }
        // 音量按钮
        else if (v == volumeIcon) {
            // Uses the state before toggling: a selected icon (sound on) calls setMute(true), then
            // the icon is deselected; an unselected icon calls setMute(false) and becomes
            // selected.
            PlayerManager.getInstance(name).setMute(volumeIcon.isSelected());
            volumeIcon.setSelected(!volumeIcon.isSelected());
        }


        // 点赞按钮
        else if (v == approveButton) {
            onApproveClick();
        }
        // 收藏按钮
        else if (v == collectButton) {
            onCollectClick();
        }
        // 评论按钮
        else if (v == commentButton && commentListener != null) {
            commentListener.onCommentClick(theme);
        }

        scheduleHide();
    }


    /**
     * 进度条拖动时的回调
     *
     * @param seekBar  SeekBar视图
     * @param progress 当前进度
     * @param fromUser 是否用户触发
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the label; programmatic progress from updateProgress
        // already sets the time text.
        if (fromUser) {
            // 根据进度计算要显示的时间
            long position = (long) (progress * 1.0 / 100 * PlayerManager
                    .getInstance(name)
                    .getDuration());
            currentTimeView.setText(
                    NetworkUtils.formatTime(position)
            );
        }
    }

    /**
     * 开始拖拽进度条
     *
     * @param seekBar SeekBar视图
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses for the duration of the drag and is resumed in onStopTrackingTouch.
        PlayerManager.getInstance(name).pause();

        // 通知父视图不要拦截触摸事件
        ViewParent parent = getParent();
        // Every ancestor is told not to intercept, so a scrolling or paging parent cannot take
        // over the horizontal drag.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    /**
     * 停止拖拽进度条
     *
     * @param seekBar SeekBar视图
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resume runs before the state check below, so the check sees the state after resuming.
        PlayerManager.getInstance(name).resume();
        scheduleHide();

        // 恢复父视图触摸事件拦截
        ViewParent parent = getParent();
        // Releases the interception lock set on every ancestor in onStartTrackingTouch.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }

        // 当播放器处于有效状态时，跳转到指定位置
        if (PlayerManager
                .getInstance(name)
                .getPlayerState() == PlayerManager.PlayerState.PLAYING
                || PlayerManager
                .getInstance(name)
                .getPlayerState() == PlayerManager.PlayerState.PAUSED) {

            // Same mapping as onProgressChanged: the final bar value as a fraction of 100 times
            // the duration.
            long progress = (long) (seekBar.getProgress() * 1.0 / 100 * PlayerManager
                            .getInstance(name)
                            .getDuration()
            );
            PlayerManager.getInstance(name).seekTo(progress);
        }
    }


    /**
     * 显示播放完成状态
     */
    @Override
    public void showPlaybackCompleted() {
        // Unlike showPlaying, no hide is scheduled here, so the controls stay visible after the
        // video ends.
        playButton.setSelected(false);
        // 显示完成状态下的控制按钮
        showViews(bottomLayout, topLayout, playButton);
        // 隐藏不需要的控件
        hideViews(coverImage, loadingBar);
    }

    /**
     * 显示播放中状态
     */
    @Override
    public void showPlaying() {
        playButton.setSelected(true);
        // 显示播放中状态下的控制按钮
        showViews(bottomLayout, topLayout);
        // 隐藏不需要的控件
        hideViews(coverImage, loadingBar, alertLayout);
        // Starts the auto-hide countdown so the bars disappear 3000 ms after playback begins.
        scheduleHide();
    }

    /**
     * 显示准备就绪状态
     */
    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    /**
     * 显示准备中状态（加载中）
     */
    @Override
    public void showPreparing() {
        hideViews(playButton);
        showViews(loadingBar, coverImage);
    }

    /**
     * 显示网络警告提示
     */
    @Override
    public void showNetworkWarning() {
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static flag suppresses the mobile-data warning on later play clicks
                // handled by onClick.
                NotificationChannelManager.warnOnMobileData = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }


    private void removeHideCallbacks() {
        // getHandler can return null while the view is detached; there is then nothing to cancel.
        Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }


    /**
     * Binds the theme used by the like, collect, comment and retry actions.
     */
    public void setData(CircleTheme theme) {
        // A null theme is ignored, leaving the previously bound theme and views as they were.
        if (theme == null) {
            return;
        }
        this.theme = theme;
        if (PlayerManager
                .getInstance(name)
                .getPlayerState() == PlayerManager.PlayerState.PLAYING) {
            // INVISIBLE hides the cover while playing without removing its layout space.
            coverImage.setVisibility(INVISIBLE);
        } else {
            coverImage.setVisibility(VISIBLE);
        }

        GlideImageLoader.loadImageNoPlaceholder(getContext(), theme.getVideoCover(), coverImage);
        titleText.setText(theme.getContent());
        setActiveData(theme);

    }

    /**
     * Changes which player PlayerManager.getInstance returns for this panel's later lookups.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Optional callback used by onRetryClick to reload the current theme from its id and divcol.
     */
    private PairListener playerListener;

    private void onRetryClick(View v) {
        // Prefers the listener-driven reload when both a theme and a listener exist; otherwise
        // falls back to restarting the target, and with no target the click does nothing.
        if (this.theme != null && playerListener != null) {
            playerListener.accept(this.theme.getId(), this.theme.getDivcol());
        } else {
            if (target != null) {
                target.start();
            }
        }
    }

    public void setPlayerListener(PairListener listener) {
        this.playerListener = listener;
    }

    private void onContainerClick(String name, View v) {
        // Taps on the container toggle the controls only while the player is in PLAYING and
        // target.isCurrentVideoView() holds. Otherwise the tap does nothing.
        if (target != null
                && target.isCurrentVideoView()
                && PlayerManager
                .getInstance(name)
                .getPlayerState() == PlayerManager.PlayerState.PLAYING
        ) {
            removeHideCallbacks();
            // 切换控制面板显示状态
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                showViews(bottomLayout, topLayout, playButton);
            } else {
                hideViews(topLayout, bottomLayout, playButton);
            }
            // The hide timer is restarted even after hiding, and hideIfPlaying hiding again is
            // harmless.
            scheduleHide();
        }
    }

    /**
     * Removing before posting keeps at most one pending hideRunnable, so repeated calls only push
     * the deadline back.
     */
    private void scheduleHide() {
        removeHideCallbacks();
        postDelayed(hideRunnable,
                delayMillis
        );
    }


    private CircleInteractor circleInteractor;

    private ImageView approveButton;
    private TextView approveCountView;


    private ImageView collectButton;

    private ImageView commentButton;
    private TextView commentCountView;
    private CommentListener commentListener;


    /**
     * Loads integral configs and builds the interactor whose callbacks keep the buttons, counters
     * and bound theme in step with like and collect results.
     */
    private void setupInteractors() {
        IntegralConfigLoader integralConfigLoader = new IntegralConfigLoader(getContext());
        integralConfigLoader.loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> config) {
                integralConfigs = config;
            }

            @Override
            public void error() {

            }
        });
        circleInteractor = new CircleInteractor(getContext(),
                new CircleInteractor.InteractorCallback() {
                    @Override
                    public void onLikeChanged(String contentId, String creatLiker, boolean isLike) {
                        // Callbacks read theme, so they rely on setData having bound one before a
                        // like or collect request is made.
                        ToastUtil.show(isLike ? "点赞成功" : "取消点赞");
                        approveButton.setSelected(isLike);

                        // The theme is updated in place, so a later setActiveData with the same
                        // theme shows the new flag and count.
                        theme.setMyLike(isLike ? 1 : 0);

                        // Adjusts the stored count locally by one: for example, 10 likes become 11
                        // on a like and 9 on an unlike.
                        int likes = theme.getLikes();
                        if (isLike) {
                            likes++;
                        } else {
                            likes--;
                        }
                        theme.setLikes(likes);
                        approveCountView.setText(String.valueOf(likes));

                        // Broadcasts the change on the default EventBus so other subscribers can
                        // update the same content.
                        EventBus.getDefault()
                                .post(
                                        new LikeEvent(
                                                isLike,
                                                contentId
                                        )
                                );

                        // One completeMission call is made per loaded config, passing the content
                        // id and creatLiker.
                        if (integralConfigs != null && integralConfigs.size() > 0) {
                            for (IntegralConfig integralConfig : integralConfigs) {
                                IntegralHelper.completeMission(getContext(), integralConfig.getId(), contentId, creatLiker);
                            }
                        }

                    }

                    @Override
                    public void onCollectChanged(String contentId, boolean isCollect) {
                        ToastUtil.show(isCollect ? "收藏成功" : "取消收藏");
                        // Only the button state changes; no collect count is kept here.
                        collectButton.setSelected(isCollect);
                    }

                    @Override
                    public void onFollowChanged(String userId, boolean isSubscribe) {

                    }

                    public void onLoadFailed(String errorType) {
                    }

                    @Override
                    public void error(int code, String message) {
                        // Shows the server message as a toast without changing any button state.
                        ToastUtil.show(message);
                    }
                });
    }


    /**
     * Requests the opposite of the current selected state; expects setData to have bound a theme
     * and setupInteractors to have created circleInteractor.
     */
    private void onApproveClick() {
        circleInteractor.like(
                theme.getId(),
                theme.getDivcol(),
                !approveButton.isSelected()
        );
    }


    /**
     * Same toggle rule as onApproveClick, driven by the collect button's selected state.
     */
    private void onCollectClick() {
        circleInteractor.collect(
                theme.getId(),
                theme.getDivcol(),
                !collectButton.isSelected()
        );
    }

    /**
     * Counts are shown through NumberFormatter, and each button is selected only when its flag
     * equals 1.
     */
    public void setActiveData(CircleTheme theme) {
        approveCountView.setText(NumberFormatter.format(theme.getLikes()));
        commentCountView.setText(NumberFormatter.format(theme.getComment()));

        approveButton.setSelected(theme.getMyLike() == 1);
        collectButton.setSelected(theme.getCollection() == 1);

    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Lets the host open comments for the theme bound when the comment button is clicked.
     */
    public interface CommentListener {
        void onCommentClick(CircleTheme theme);
    }

}
