/*
 * Drives the full-screen control overlay of a live-stream player built on AbsControlPanel. init
 * binds the layout's views, setInfo fills them from a LiveItem, and the show* methods switch which
 * views are visible as the player reports idle, preparing, playing, paused, error or
 * network-warning states. User actions such as start, follow, like, chat input and seeking are
 * handled here and passed out through LiveControlCallback, which the host supplies with
 * setCallback. A single hideRunnable posted on this view hides the title bar and start button
 * three seconds after the last interaction, and most handlers cancel and re-post it. Playback is
 * reached through the PlayerManager instance looked up by the panel name.
 */
package com.selveno.bdregionlive.views.control;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;
import app.core.AppConfig;
import app.image.GlideImageLoader;
import app.gesture2.PanelGestureListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.ConversationAdapter;
import com.selveno.bdregionlive.adapter.FullConversationAdapter;
import com.selveno.bdregionlive.entity.CoversationItem;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import app.util.NetworkUtils;

import java.util.List;

import toast.ToastUtil;

public class LiveControlFull extends AbsControlPanel {
    public TextView nameText;
    public TextView confirmText;
    public BaseImageView coverImage;
    public RelativeLayout titleLayout;
    public BaseImageView backButton;
    public TextView viewCountText;
    public RelativeLayout messageLayout;
    public BaseImageView messageButton;
    public TextView messageText;
    public RecyclerView messageList;
    public ProgressBar loadingBar;
    public BaseImageView startButton;
    public LinearLayout operationLayout;
    public LinearLayout progressTimeLayout;
    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView liveNameText;
    public CircleImageView headImage;
    public TextView followButton;
    public BaseImageView playingTopImage;
    public LottieAnimationView approveAnimation;

    public PanelGestureListener gestureListener;
    public GestureDetector gestureDetector;
    public PanelGestureListener.DoubleTapListener gestureCallback;

    /**
     * Set only by setInfo; the follow and like click handlers read it, so they depend on setInfo
     * having run with a non-null item.
     */
    public LiveItem liveItem;

    public LiveControlCallback liveCallback;
    public FullConversationAdapter conversationAdapter;

    public InputTextMsgDialog inputDialog;

    /**
     * Delay in milliseconds between the latest interaction and hideRunnable firing; only
     * scheduleHide uses it.
     */
    public final long hideDelayMillis = 3000;

    /**
     * Viewer count shown in viewCountText; seeded from the item's anchor data in setInfo and
     * replaced by setLookNum.
     */
    public long lookNum = 0;


    public Runnable hideRunnable=new Runnable() {//控制面板自动隐藏
        @Override
        public void run() {
            // Acts only when the player registered under this panel's name is showing this panel's
            // target view and is playing, so a post that fires after switching videos or pausing
            // leaves the controls visible.
            VideoView currentVideoView = PlayerManager.getInstance(name).getCurrentVideoView();
            if (currentVideoView != target) {
                // 当前播放的不是本面板的视频，不处理
                return;
            }
            // 正在播放时隐藏标题栏和开始按钮
            if (PlayerManager.getInstance(name).isPlaying()) {
                hideViews(titleLayout,startButton);
            }
        }
    };

    public LiveControlFull(Context context, String name) {
        super(context, name);
    }

    @Override
    public void switchScreen(int screen) {
        //这里不需要屏幕切换功能
    }

    @Override
    public void init(Context context, String name) {//UI操作
        super.init(context, name);
        nameText = findViewById(R.id.name);
        coverImage = findViewById(R.id.cover);
        titleLayout = findViewById(R.id.title_full);
        backButton = findViewById(R.id.back);
        viewCountText = findViewById(R.id.view_count);
        messageLayout = findViewById(R.id.message_full);
        messageButton = findViewById(R.id.message_btn);
        messageText = findViewById(R.id.message_text);
        messageList = findViewById(R.id.message_list);
        loadingBar = findViewById(R.id.loading);
        startButton = findViewById(R.id.start);
        operationLayout = findViewById(R.id.llOperation);
        progressTimeLayout = findViewById(R.id.llProgressTime);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        liveNameText = findViewById(R.id.live_name);
        headImage = findViewById(R.id.headpic);
        followButton = findViewById(R.id.follow);
        playingTopImage = findViewById(R.id.playing_top);
        approveAnimation = findViewById(R.id.approve_btn);

        // playing_pic.png is read from the app's assets as an animated PNG, not as a static
        // bitmap.
        AssetStreamLoader dataSource = new AssetStreamLoader(getContext(), "playing_pic.png");//加载动图
        APNGDrawable apngDrawable = new APNGDrawable(dataSource);
        playingTopImage.setImageDrawable(apngDrawable);

        // Posting to the main looper defers the Lottie load until after init returns; when the
        // post runs, the asset is still parsed synchronously on the main thread.
        Handler mHandler = new Handler(context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LottieResult<LottieComposition> task = LottieCompositionFactory.fromAssetSync(context,"zan_1.json");//加载动画
                // If parsing failed, the view keeps no composition, yet the frame range and
                // playback below are still applied.
                if (task.getValue() != null) {
                    approveAnimation.setComposition(task.getValue());
                }
                // Frames 0 to 19 played back and forth form the like button's idle loop; the like
                // click in onClick switches to the frames from 20 on and later restores this
                // range.
                approveAnimation.setMinAndMaxFrame(0,19);
                approveAnimation.setRepeatMode(LottieDrawable.REVERSE);
                approveAnimation.playAnimation();

            }
        });

    }

    /**
     * Requires liveCallback to be set, because the conversation list is read from it without a null
     * check. On an empty list the scroll position below is -1.
     */
    public void initMessageList() {
        // The raw List from the callback is used as a list of CoversationItem, and the adapter is
        // built on it.
        List<CoversationItem> list = liveCallback.getConversations();
        conversationAdapter = new FullConversationAdapter(list);
        conversationAdapter.setListener(new ConversationAdapter.ConversationListener() {

            @Override
            public void onHeaderClick() {
                liveCallback.onHeaderClick();
            }

            @Override
            public void onConversationClick(CoversationItem item) {
                liveCallback.onConversationClick(item);
            }

            // Selecting a conversation is reported the same way as clicking one, through
            // onConversationClick.
            @Override
            public void onConversationSelected(CoversationItem item) {
                liveCallback.onConversationClick(item);
            }
        });
        messageList.setAdapter(conversationAdapter);
        messageList.addItemDecoration(new SpaceItemDecoration(4));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(linearLayoutManager);
        // The panel itself is the click listener, so taps on these views land in onClick.
        messageButton.setOnClickListener(this);
        messageText.setOnClickListener(this);
        // Opens the list at its newest, last entry.
        messageList.scrollToPosition(list.size() - 1);
    }

    public void refreshMessageList() {
        conversationAdapter.notifyDataSetChanged();
        // canScrollVertically(1) is false only when the list is already at its bottom;
        // auto-scrolling to the new last item happens only then and while no scroll is in
        // progress, so a user reading older messages is not pulled down.
        if (!messageList.canScrollVertically(1)
                && messageList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            messageList.scrollToPosition(conversationAdapter.getItemCount() - 1);
        }
    }

    public void setFollowed(boolean followed) {
        followButton.setSelected(followed);
        followButton.setText(followed ? "已关注" : "关注");
    }

    private void onMessageTextClick() {
        // Logged-in users get the input dialog; otherwise the host is asked to handle login, and
        // nothing happens if no callback is set.
        boolean isLogin = AppConfig.getInstance(getContext()).isLogin();
        if (isLogin) {
            openInputDialog(messageText);
        } else {//未登录，打开登录界面
            if (liveCallback != null)
                liveCallback.onLoginRequired();
        }
    }

    public final void sendMessage(String msg) {
        // Null or empty text shows a toast and is not sent; non-empty text goes to the host's send
        // and is dropped silently when no callback is set.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.show("消息不能为空");
            return;
        }

        if (liveCallback != null) {//交给回调发送消息

            liveCallback.send(msg);
        }
    }

    public final void openInputDialog(View targetView) {
        // dismissInputDialog always clears inputDialog, so the null check below is always true and
        // each call builds and shows a fresh dialog.
        dismissInputDialog();

        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(getContext(), com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setHint("聊一聊想说话...");
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //点击发送按钮后，回调此方法，msg为输入框内容
                    sendMessage(msg);
                }

                @Override
                public void dismiss(String str) {
                }
            });
        }
        showInputDialog();
    }

    public final void dismissInputDialog() {
        // A visible dialog is dismissed, then cancelled, and the field is cleared so the next
        // openInputDialog creates a new one.
        Dialog dlg = inputDialog;
        if (dlg != null) {
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
            dlg.cancel();
            inputDialog = null;
        }
    }

    public final void showInputDialog() {

        // Requires inputDialog to be non-null, which openInputDialog ensures just before calling
        // here.
        inputDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar pauses playback and stops the hide timer, so the controls stay up
        // during the drag.
        PlayerManager.getInstance(name).pause();
        cancelHideTimer();
        // Every ancestor up to the root is told not to intercept touch events, so a scrolling
        // parent cannot take over the drag.
        ViewParent requester = getParent();
        while (requester != null) {
            requester.requestDisallowInterceptTouchEvent(true);
            requester = requester.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resume and the timer restart happen before the state check, so they run even when no
        // seek follows.
        PlayerManager.getInstance(name).resume();
        scheduleHide();
        ViewParent requester = getParent();
        while (requester != null) {
            requester.requestDisallowInterceptTouchEvent(false);
            requester = requester.getParent();
        }

        PlayerManager.PlayerState state = PlayerManager.getInstance(name).getPlayerState();
        // Seeking is skipped in any state other than PLAYING or PAUSED, such as while preparing or
        // after an error.
        if (state != PlayerManager.PlayerState.PLAYING && state != PlayerManager.PlayerState.PAUSED) {
            return;
        }
        // Progress is treated as a percentage of the duration: progress 25 with a duration of
        // 200000 ms gives 0.25 × 200000 = 50000 ms.
        long newPosition = (long) (seekBar.getProgress() * 1.0 / 100.0 * PlayerManager.getInstance(name).getDuration());
        PlayerManager.getInstance(name).seekTo(newPosition);
    }

    @Override
    public void onFullScreenEnter() {

    }

    @Override
    public void onFullScreenExit() {

    }

    @Override
    public void onClick(View v) {
        // Any click stops the pending hide, and the call at the end re-posts it, so each
        // interaction restarts the three-second countdown; the early returns in the start branch
        // skip that re-post.
        cancelHideTimer();
        int id = v.getId();
        if (id == R.id.full_screen) {
            // switchScreen is empty in this panel, so this branch only resets the hide timer.
            switchScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (id == R.id.back) {
            target.exitFullScreen();
        } else if (id == R.id.message_btn) {
            if (messageList.getVisibility() == VISIBLE) {
                hideViews(messageList,messageText);
                messageButton.setImageResource(R.mipmap.live_comment_open);
            } else {
                showViews(messageList,messageText);
                messageButton.setImageResource(R.mipmap.live_comment_close);
            }
        } else if (id == R.id.message_text) {//开启输入框
            onMessageTextClick();
        } else if (id == R.id.start) {
            if (target == null) {
                return;
            }
            // Tapping start while this view is already the one playing does nothing.
            if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                return;
            }
            boolean isConnected = NetworkUtils.isNetworkAvailable(getContext());
            // Without a network connection, the error panel with its retry button is shown instead
            // of starting.
            if (!isConnected) {
                showError();
                return;
            }
            // warnOnMobileData is a static flag shared by every panel; once the user accepts the
            // warning in showNetworkWarning it is cleared, and later starts go straight through.
            if (NotificationChannelManager.warnOnMobileData && !NetworkUtils.isWifi(getContext())) {
                showNetworkWarning();
                return;
            }
            target.start();
        } else if (id == R.id.follow) {
            if (liveCallback != null) {//关注该用户
                liveCallback.followUser(liveItem.getUserId());
            }
        } else if (id == R.id.approve_btn) {
            // A like tap stops the idle loop and plays from frame 20 onward; Integer.MAX_VALUE as
            // the upper bound lets the range reach the composition's last frame whatever its
            // length.
            approveAnimation.cancelAnimation();//点赞动画
            approveAnimation.setRepeatMode(LottieDrawable.RESTART);
            approveAnimation.setMinAndMaxFrame(20, Integer.MAX_VALUE);
            approveAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Removing the listener on cancel and on its first repeat keeps repeated taps
                    // from piling up listeners on the view.
                    approveAnimation.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    approveAnimation.removeAnimatorListener(this);
                    // On the first repeat after the like segment, the view goes back to the 0 to
                    // 19 reverse idle loop set up in init.
                    approveAnimation.setMinAndMaxFrame(0, 19);
                    approveAnimation.setRepeatMode(LottieDrawable.REVERSE);
                    approveAnimation.resumeAnimation();
                }
            });
            approveAnimation.playAnimation();
            // Requires both liveCallback and liveItem, with no null check here.
            liveCallback.praiseLive(liveItem.getLiveId());//点赞该直播
        }
        scheduleHide();
    }

    @Override
    public boolean performClick() {
        cancelHideTimer();
        // Tapping the panel toggles the title bar; showing it also starts the countdown that hides
        // it again, while hiding it leaves no countdown running.
        if (titleLayout.getVisibility() == VISIBLE) {
            hideViews(titleLayout);
        } else {
            showViews(titleLayout);
            scheduleHide();
        }
        return super.performClick();
    }


    @Override
    public void showIdle() {
        hideViews(loadingBar, alertLayout, startButton);
        showViews(coverImage);
    }

    @Override
    public void showPreparing() {
        hideViews(startButton);
        showViews(loadingBar);
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);

    }

    @Override
    public void showPlaying() {
        // The title bar appears only briefly on entering playback, because scheduleHide hides it
        // again after three seconds if playback is still on.
        showViews(titleLayout);
        hideViews(startButton);

        scheduleHide();
        hideViews(coverImage, loadingBar);
    }

    @Override
    public void showPaused() {//播放暂停
        showViews(startButton);
        hideViews(coverImage, loadingBar, operationLayout, progressTimeLayout);

    }

    @Override
    public void showPlaybackCompleted() {
        hideViews(loadingBar);

    }

    public void setLookNum(long num) {
        lookNum = num;
        // The count is shown as its decimal string, so 1520 appears as "1520".
        viewCountText.setText(lookNum + "");
    }

    @Override
    public void showError() {
        // The alert shares its layout with the network warning; the confirm listener is replaced
        // on each call, and tapping it hides the alert and starts target again.
        hideViews(startButton, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void showNetworkWarning() {
        // Unlike showError, the warning also hides the title bar.
        hideViews(startButton, titleLayout, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is cleared before starting, so no panel's start button shows the
                // warning again.
                NotificationChannelManager.warnOnMobileData = false;

                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void updateProgress(int secProgress, long currentPosition, long duration) {

    }

    @Override
    public void onSecondaryProgress(int progress) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops any pending hide so hideRunnable does not fire for a view that has left
        // the window.
        cancelHideTimer();
    }

    private void scheduleHide() {
        // Cancelling first keeps at most one pending hideRunnable, so the delay always counts from
        // the latest call.
        cancelHideTimer();
        postDelayed(hideRunnable, hideDelayMillis);
    }

    private void cancelHideTimer() {
        // getHandler is null when the view is not attached to a window, and then nothing is
        // removed.
        Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public void setCallback(LiveControlCallback callback) {
        this.liveCallback = callback;
    }

    public void setGestureCallback(PanelGestureListener.DoubleTapListener callback) {
        // Requires setInfo to have run, since gestureListener is created there; setInfo also
        // passes the stored gestureCallback to each listener it creates.
        this.gestureCallback = callback;
        gestureListener.setCallback(callback);
    }

    @Override
    public int getResourceId() {
        return R.layout.view_live_control_full;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setInfo(LiveItem liveItem) {
        // A null item leaves the panel unchanged, with no click listeners attached for start,
        // like, follow or back.
        if (liveItem == null) {
            return;
        }
        this.liveItem = liveItem;
        startButton.setOnClickListener(this);
        approveAnimation.setOnClickListener(this);
        User user = UserSave.getUser(getContext());
        // The follow button is hidden only when the saved user is the streamer, and with no saved
        // user it is shown; getFans() == 1 marks the streamer as already followed.
        if (user == null || !user.getId().equals(liveItem.getUserId())) {//区别关注状态
            followButton.setVisibility(VISIBLE);
            followButton.setOnClickListener(this);
            if (liveItem.getFans() == 1) {
                followButton.setSelected(true);
                followButton.setText("已关注");
            } else {
                followButton.setSelected(false);
                followButton.setText("关注");
            }
        } else {
            followButton.setVisibility(GONE);
        }

        GlideImageLoader.loadImageNoPlaceholder(getContext(), liveItem.getUserPhoto(), headImage);

        // A new listener and detector are built on every setInfo call, each getting the current
        // gestureCallback.
        gestureListener = new PanelGestureListener(this);

        gestureListener.setCallback(gestureCallback);
        gestureDetector = new GestureDetector(getContext(), gestureListener);


        setOnTouchListener(new OnTouchListener() {//事件传递
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the gesture detector first; only events it does not consume reach
                // the listener's own onTouch.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return gestureListener.onTouch(v, event);
            }
        });


        liveNameText.setText(liveItem.getTitle());

        String cover = liveItem.getCover();
        // An empty cover URL leaves the cover image as it was.
        if (!TextUtils.isEmpty(cover)) {
            GlideImageLoader.loadImageNoPlaceholder(getContext(), cover, coverImage);
        }

        nameText.setText(liveItem.getUserName());
        // Requires getAnchorLive to return a non-null value.
        lookNum = liveItem.getAnchorLive().getLookNum();
        viewCountText.setText(lookNum + "");
        backButton.setOnClickListener(this);
    }


    /**
     * Implemented by the host; the panel calls it from its click, dialog and list handlers, and
     * getConversations supplies the items for initMessageList.
     */
    public interface LiveControlCallback {
        void onRetry();

        void send(String content);

        void onLoginRequired();

        List getConversations();

        void onHeaderClick();

        void onConversationClick(CoversationItem item);

        void followUser(String uid);

        void praiseLive(String id);

    }

}
