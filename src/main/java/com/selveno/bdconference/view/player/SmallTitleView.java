/*
 * A video player control panel that draws both the small-window and the full-screen overlays for
 * one conference, along with a live message list and a message input. Player state callbacks such
 * as showPlaying, showPaused and showError switch overlay views on and off. Only status 3 gets the
 * play button, the bottom bar and the auto-hide timer, which hides the bar three seconds after
 * playback or a tap. Entering full screen builds a second VideoView and a second SmallTitleView
 * that share this panel's conference item, sender and message data. setInfo, setViewCount,
 * refreshMessages and scrollMessageTo forward to that second panel. setInfo must run before
 * initMessageList and before any state callback, because those read conferenceItem.
 */
package com.selveno.bdconference.view.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationChannelManager;
import app.notification.PlayerManager;

import app.image.GlideImageLoader;

import com.selveno.bdconference.R;
import com.selveno.bdconference.adapter.FullConversationAdapter;
import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import gesture.PlayerGestureHandler;
import keyboard.KeyboardUtils;
import app.util.NetworkUtils;

import java.util.List;

import toast.ToastUtil;

public class SmallTitleView extends AbsControlPanel {

    /**
     * The delay used by resetHideTimer: three seconds after a reset, hideRunnable may hide the
     * bottom bar.
     */
    public final long hideDelayMillis = 3000L;

    public GestureDetector gestureDetector;
    public ConferenceItem conferenceItem;
    // 小屏
    public TextView titleText, statusText, nameText;
    public ImageView fullScreenButton, coverImage;
    public RelativeLayout smallTitleBar;

    // 全屏
    public RelativeLayout fullTitleBar;
    public TextView fullTitleText, fullStatusText;
    public ImageView backButton;
    public TextView viewCountText, fullViewCountText;
    public RelativeLayout fullMessageLayout;
    public ImageView messageButton;
    public TextView messageText;
    public RecyclerView messageList;
    public LinearLayout editContainer;
    public EditText messageInput;
    public TextView sendTextButton;
    public LinearLayout sendButton;
    public MessageSender sender;

    // 控制面板
    public ProgressBar loadingBar;
    public ImageView startButton;
    public SeekBar progressSeekBar;
    public View bottomLayout;
    public LinearLayout operationLayout, progressTimeLayout;
    public ImageView playButton;
    public TextView currentTimeText, totalTimeText;
    public LinearLayout alertLayout;
    public TextView alertText, confirmText;

    /**
     * Set to true by switchScreen and back to false only by onFullScreenExit.
     */
    public boolean fullScreenShown = false;

    public FullConversationAdapter messageAdapter;

    /**
     * Created on the first switchScreen and reused after that. It is the only place the forwarding
     * methods pass their updates to.
     */
    public SmallTitleView fullScreenTitleView;

    /**
     * A new player is built on each switchScreen. releaseFullScreenVideo exits it and drops the
     * reference.
     */
    public VideoView fullScreenVideoView;

    public SmallTitleView(Context context, String name) {
        super(context, name);
    }

    // 延时隐藏的 Runnable
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar is hidden only if this panel's player is still the current one and is
            // playing. A paused player, or one that has been swapped out, keeps its controls on
            // screen.
            if (PlayerManager.getInstance(name).getCurrentVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                hideViews(bottomLayout, startButton);
            }
        }
    };

    // 取消计时器
    private void cancelHideTimer() {
        // getHandler is null while the view is detached. In that case there is nothing to remove
        // and the call does nothing.
        Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public void releaseFullScreenVideo() {
        if (fullScreenVideoView != null) {
            fullScreenVideoView.exitFullScreen();
            fullScreenVideoView = null;
        }
    }

    // 重置并启动计时器
    private void resetHideTimer() {
        // Removing first keeps at most one pending hide, so repeated taps restart the three-second
        // countdown instead of stacking runnables.
        cancelHideTimer();
        postDelayed(hideRunnable, hideDelayMillis);
    }

    public void initMessageList(List messages) {
        // setInfo must have run first, since conferenceItem is read here. The adapter keeps the
        // messages list, which switchScreen later hands to the full-screen panel.
        messageAdapter = new FullConversationAdapter(getContext(), messages, conferenceItem.getUserId());
        messageList.setAdapter(messageAdapter);
        messageList.addItemDecoration(new SpaceItemDecoration(4));
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));

        messageButton.setOnClickListener(this);
        messageText.setOnClickListener(this);
        sendTextButton.setOnClickListener(this);
        editContainer.setOnClickListener(this);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action closes the keyboard and then sends the text.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isFullScreenShown() {
        return fullScreenShown;
    }

    public final void sendMessage() {
        // The text is trimmed, so input made only of spaces is rejected with a toast and the input
        // stays open.
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("消息不能为空");
            return;
        }
        // With no sender set, the text is still cleared and the input closed, but nothing is sent.
        if (sender != null) {
            sender.send(text);
        }
        // This goes through the edit_container branch of onClick. That branch hides the input and
        // the keyboard, restarts playback for status 3, and restarts the hide timer.
        editContainer.callOnClick();
        messageInput.setText("");
        KeyboardUtils.hideSoftInput(messageInput);
    }

    public void refreshMessages() {
        // The list is refreshed only while it is idle, so an update that arrives during the user's
        // scroll does not jump the list. It appears on the next refresh call.
        if (messageAdapter != null && messageList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            messageAdapter.notifyDataSetChanged();
        }
        // The full-screen panel has its own adapter over the same message data, so it needs its
        // own refresh.
        if (fullScreenTitleView != null) {
            fullScreenTitleView.refreshMessages();
        }
    }

    public void scrollMessageTo(int position) {
        // Negative positions are ignored. For example, switchScreen passes getItemCount() - 1,
        // which is -1 when the list is empty.
        if (position >= 0) {
            if (messageList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                messageList.scrollToPosition(position);
            }
            if (fullScreenTitleView != null) {
                fullScreenTitleView.scrollMessageTo(position);
            }
        }
    }

    public final void showMessageInput() {
        // For status 3, playback pauses while the user types. Closing the input through the
        // edit_container click starts it again.
        if (conferenceItem.getStatus() == 3) {
            target.pause();
        }
        showViews(editContainer);
        KeyboardUtils.showSoftInput(messageInput);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);

        titleText = findViewById(R.id.title);
        statusText = findViewById(R.id.status);
        nameText = findViewById(R.id.name);
        fullScreenButton = findViewById(R.id.full_screen);
        coverImage = findViewById(R.id.cover);
        smallTitleBar = findViewById(R.id.title_small);

        // The full-screen views are in the same layout as the small-window views.
        // onFullScreenEnter and onFullScreenExit decide which set is visible.
        fullTitleBar = findViewById(R.id.title_full);
        fullTitleText = findViewById(R.id.title_f);
        fullStatusText = findViewById(R.id.status_f);
        backButton = findViewById(R.id.back);
        viewCountText = findViewById(R.id.view_count);
        fullViewCountText = findViewById(R.id.view_count_f);
        fullMessageLayout = findViewById(R.id.message_full);
        messageButton = findViewById(R.id.message_btn);
        messageText = findViewById(R.id.message_text);
        messageList = findViewById(R.id.message_list);
        editContainer = findViewById(R.id.edit_container);
        messageInput = findViewById(R.id.send_text);
        sendTextButton = findViewById(R.id.send_btn);
        sendButton = findViewById(R.id.send_container);

        loadingBar = findViewById(R.id.loading);
        startButton = findViewById(R.id.start);
        progressSeekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        operationLayout = findViewById(R.id.llOperation);
        progressTimeLayout = findViewById(R.id.llProgressTime);
        playButton = findViewById(R.id.cbBottomPlay);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
    }

    @Override
    public int getResourceId() {
        return R.layout.view_player_small_title;
    }

    @Override
    public void updateProgress(int progress, long current, long total) {
        // Posting runs the view updates on the UI thread, whatever thread this is called from.
        post(new Runnable() {
            @Override
            public void run() {
                progressSeekBar.setProgress(progress);
                currentTimeText.setText(NetworkUtils.formatTime(current));
                totalTimeText.setText(NetworkUtils.formatTime(total));
            }
        });
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // A zero value is ignored, so the last buffered amount stays on the bar.
        if (progress != 0) {
            progressSeekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void onFullScreenEnter() {
        hideViews(smallTitleBar, fullScreenButton);
        showViews(fullTitleBar, fullMessageLayout);
    }

    @Override
    public void onFullScreenExit() {
        hideViews(fullTitleBar, fullMessageLayout);
        showViews(smallTitleBar, fullScreenButton);
        fullScreenShown = false;
    }

    @Override
    public void showPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void showPlaying() {
        // For other statuses the play button and the bottom bar are left alone. Only the cover and
        // the loading spinner are hidden.
        if (conferenceItem.getStatus() == 3) {
            playButton.setSelected(true);
            showViews(bottomLayout);
            hideViews(startButton);
            // This starts the three-second countdown after which hideRunnable hides the bottom
            // bar, as long as playback continues.
            resetHideTimer();
        }
        hideViews(coverImage, loadingBar);
    }

    @Override
    public void showPaused() {
        if (conferenceItem.getStatus() == 3) {
            playButton.setSelected(false);
            showViews(startButton, bottomLayout);
        }
        // The operation and time rows are hidden on pause for every status, not only for status 3.
        hideViews(coverImage, loadingBar, operationLayout, progressTimeLayout);
    }

    @Override
    public void showIdle() {
        hideViews(loadingBar, alertLayout, bottomLayout, startButton);
        showViews(coverImage);
        if (conferenceItem.getStatus() == 3) {
            playButton.setSelected(false);
        }
    }

    @Override
    public void showError() {
        hideViews(startButton, bottomLayout, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        // Each call replaces the retry listener. A tap hides the alert and starts the player
        // again, and does nothing if there is no target.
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
    public void showPreparing() {
        hideViews(startButton);
        showViews(loadingBar);
    }

    @Override
    public void showNetworkWarning() {
        hideViews(startButton, bottomLayout, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is static, so clearing it stops the mobile-data warning in onClick for
                // every panel, not just this one.
                NotificationChannelManager.warnOnMobileData = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void showPlaybackCompleted() {
        if (conferenceItem.getStatus() == 3) {
            playButton.setSelected(false);
            showViews(startButton);
        }
        hideViews(bottomLayout, loadingBar);
    }

    @Override
    public boolean performClick() {
        // A tap on the panel toggles the bottom bar only for status 3. The timer is cancelled
        // first so that a bar that has just been shown gets a fresh three seconds and a bar that
        // has been hidden gets no pending hide.
        if (conferenceItem.getStatus() == 3) {
            cancelHideTimer();
            if (bottomLayout.getVisibility() == VISIBLE) {
                hideViews(bottomLayout);
            } else {
                showViews(bottomLayout);
                resetHideTimer();
            }
        }
        return super.performClick();
    }

    @Override
    public void onClick(View v) {
        // Every click stops the hide timer, and it restarts at the end of this method. The early
        // returns below (no target, already playing, no network, mobile-data warning) leave it
        // stopped.
        cancelHideTimer();
        int id = v.getId();
        if (id == R.id.full_screen) {
            // Full screen does not resize this view. switchScreen moves playback into a separate
            // full-screen player and panel.
            switchScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (id == R.id.back) {
            target.exitFullScreen();
        } else if (id == R.id.message_btn) {
            // This toggles the list and the entry text together. The icon then shows the action
            // the next tap will take.
            if (messageList.getVisibility() == VISIBLE) {
                hideViews(messageList, messageText);
                messageButton.setImageResource(R.mipmap.show_message);
            } else {
                showViews(messageList, messageText);
                messageButton.setImageResource(R.mipmap.hide_message);
            }
        } else if (id == R.id.message_text) {
            showMessageInput();
        } else if (id == R.id.send_btn) {
            sendMessage();
        } else if (id == R.id.edit_container) {
            hideViews(editContainer);
            KeyboardUtils.hideSoftInput(messageInput);
            if (conferenceItem.getStatus() == 3) {
                target.start();
            }
        } else if (id == R.id.start) {
            if (conferenceItem.getStatus() == 3) {
                target.start();
            }
        } else if (id == R.id.cbBottomPlay) {
            if (target == null) {
                return;
            }
            // Selected means playing. showPlaying sets it, and the pause, idle and completed
            // states clear it, but these updates happen only for status 3.
            if (playButton.isSelected()) {
                target.pause();
            } else {
                // already playing in this view: leave the hide timer stopped
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                // Start is checked in order: first network reachability, then the mobile-data
                // warning, and only then playback.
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
        }
        resetHideTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending hide is removed so it does not run after the panel leaves the window.
        cancelHideTimer();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = PlayerManager.getInstance(name).getDuration();
            // Progress is a 0 to 100 percentage. For example, progress 25 with a 200000 ms
            // duration gives 0.25 × 200000 = 50000 ms. While dragging, only the time label
            // changes; the seek happens in onStopTrackingTouch.
            long position = (long) ((float) progress / 100 * duration);
            currentTimeText.setText(NetworkUtils.formatTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The player's progress timer and the hide timer are paused for the whole drag.
        // onStopTrackingTouch restarts both.
        PlayerManager.getInstance(name).cancelProgressTimer();
        cancelHideTimer();
        ViewParent parent = getParent();
        // Every ancestor is told not to intercept, so a scrolling parent cannot take over the
        // horizontal drag. The same walk with false releases them afterwards.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PlayerManager.getInstance(name).startProgressTimer();
        resetHideTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // The seek runs only while playing or paused. In any other state the drag moves only the
        // bar. For example, progress 60 with a 90000 ms duration seeks to 0.6 × 90000 = 54000 ms.
        if (PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PLAYING || PlayerManager.getInstance(name).getPlayerState() == PlayerManager.PlayerState.PAUSED) {
            double progress = seekBar.getProgress() * 1.0 / 100.0;
            long duration = PlayerManager.getInstance(name).getDuration();
            long time = (long) (progress * duration);
            PlayerManager.getInstance(name).seekTo(time);
        }
    }

    public void setInfo(ConferenceItem info) {
        // A null item is ignored, so the earlier item and listeners stay in place.
        if (info != null) {
            this.conferenceItem = info;
            startButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            progressSeekBar.setOnSeekBarChangeListener(this);
            // The gesture handler is told whether the status is 1.
            final PlayerGestureHandler gestureListener = new PlayerGestureHandler(this, info.getStatus() == 1);
            gestureDetector = new GestureDetector(getContext(), gestureListener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The gesture detector sees each event first. Events it does not consume go to
                    // the handler's own onTouch.
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                    return gestureListener.onTouch(v, event);
                }
            });
            titleText.setText(info.getName());
            fullTitleText.setText(info.getName());
            // An empty logo skips loading, so the cover keeps whatever image it already has.
            if (!TextUtils.isEmpty(info.getLogo())) {
                GlideImageLoader.loadImageNoPlaceholder(getContext(), info.getLogo(), coverImage);
            }
            nameText.setText(info.getUserName());
            viewCountText.setText("" + info.getLiveNum());
            fullViewCountText.setText("" + info.getLiveNum());
            // Statuses other than 0 to 3 leave both status labels unchanged.
            switch (info.getStatus()) {
                case 0:
                    statusText.setText("未开始");
                    fullStatusText.setText("未开始");
                    break;
                case 1:
                    statusText.setText("直播中");
                    fullStatusText.setText("直播中");
                    break;
                case 2:
                    statusText.setText("已结束");
                    fullStatusText.setText("已结束");
                    break;
                case 3:
                    statusText.setText("回放中");
                    fullStatusText.setText("回放中");
                    break;
            }
            fullScreenButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            // This keeps the full-screen panel's labels and item in step with this one.
            if (fullScreenTitleView != null) {
                fullScreenTitleView.setInfo(info);
            }
        }
    }

    public void setCallback(MessageSender sender) {
        this.sender = sender;
    }

    public void setViewCount(int count) {
        viewCountText.setText(count + "");
        fullViewCountText.setText(count + "");
        // Before setInfo, conferenceItem is null. The labels still update, but the count is not
        // stored.
        if (conferenceItem != null) {
            conferenceItem.setLiveNum(count);
        }
        if (fullScreenTitleView != null) {
            fullScreenTitleView.setViewCount(count);
        }
    }

    @Override
    public void switchScreen(int orientation) {
        // This does nothing when there is no target or when the target is already the full-screen
        // window.
        if (target != null && target.getWindowType() != VideoView.WindowType.FULLSCREEN) {
            // full screen uses a separate player and panel that share this panel's data
            fullScreenVideoView = new VideoView(getContext());
            fullScreenVideoView.setName(name);
            fullScreenVideoView.setParentVideoView(target);
            fullScreenVideoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
            // The panel is configured only once. Later switches reuse it with its item, sender and
            // adapter, and it is put straight into the full-screen layout instead of waiting for
            // onFullScreenEnter.
            if (fullScreenTitleView == null) {
                fullScreenTitleView = new SmallTitleView(getContext(), name);
                fullScreenTitleView.hideViews(fullScreenTitleView.smallTitleBar, fullScreenTitleView.fullScreenButton);
                fullScreenTitleView.showViews(fullScreenTitleView.fullTitleBar, fullScreenTitleView.fullMessageLayout);
                fullScreenTitleView.setInfo(conferenceItem);
                fullScreenTitleView.setCallback(sender);
                // The full-screen panel gets the same message data as this adapter. This line
                // needs initMessageList to have run on this panel first.
                fullScreenTitleView.initMessageList(messageAdapter.getData());
            }
            fullScreenTitleView.refreshMessages();
            // Opening full screen shows the newest message. On an empty list this passes -1, which
            // scrollMessageTo ignores.
            fullScreenTitleView.scrollMessageTo(messageAdapter.getItemCount() - 1);
            fullScreenVideoView.setControlPanel(fullScreenTitleView);
            fullScreenVideoView.switchScreen(orientation);
            // This flag stays true until onFullScreenExit clears it.
            fullScreenShown = true;
        }
    }

    /**
     * Receives the trimmed, non-empty text from sendMessage. The same sender is handed to the
     * full-screen panel.
     */
    public interface MessageSender {
        void send(String text);
    }

}
