/*
 * Drives a conference screen from one detail load. When ConferenceDetailRepository delivers the
 * item, showConference sets up the player, chat and sign-in. On the first delivery only, it also
 * starts the audience join, the watch record and the socket. The messages list is shared by the
 * chat adapter and the title panel; most changes to it end in showMessages, which refreshes both.
 * One main-thread handler runs the minute heartbeat and the one-second sign-in countdown. initView
 * must run before initListener, and initListener before loadData, since each uses objects the one
 * before creates.
 */
package com.selveno.bdconference.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconference.R;
import com.selveno.bdconference.adapter.ConversationAdapter;
import com.selveno.bdconference.entity.ConferenceItem;
import com.selveno.bdconference.entity.CoversationItem;
import com.selveno.bdconference.entity.DomainObj;
import com.selveno.bdconference.entity.MessagePageParam;
import com.selveno.bdconference.entity.SendMessageParam;
import com.selveno.bdconference.entity.SignItem;
import com.selveno.bdconference.entity.Time;
import com.selveno.bdconference.view.player.SmallTitleView;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.conference.api.ConferenceApi;
import app.conference.api.ConferenceDetailRepository;
import app.conference.api.HeartbeatRepository;
import app.conference.api.PauseRepository;
import app.conference.api.WebSocketClient;
import app.crypto.GsonHolder;
import app.image.GlideImageLoader;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.notification.PlayerManager;
import app.popup.SignBottomPopup;
import app.popup.SignCenterPopup;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import toast.ToastUtil;

/**
 * The conference room: the live (status 1) or replay (status 3) stream in the SmallTitleView
 * player, the chat with its input, the sign-in popup while a sign-in is open, and the watch
 * record (one heartbeat a minute while the screen is shown, a pause record when it is left).
 * Chat messages and view counts also arrive over the conference websocket; when it drops, a
 * reconnect row is shown and tapping it connects again.
 */
public class ConferencePageActivity extends NeedLoginActivity {

    public static final long HEARTBEAT_MILLIS = 60 * 1000L;
    /**
     * Size of the single message page loadMessages requests; only page 1 of this size is asked
     * for.
     */
    public static final int MESSAGE_PAGE_SIZE = 50;

    public String id;
    public String playerName;
    public ConferenceItem conferenceItem;
    /**
     * Null when no user is logged in. The adapter and onSocketMessage compare message senders
     * against it.
     */
    public String currentUserId;

    public VideoView player;
    public SmallTitleView titleView;
    public RecyclerView communication;
    public ImageView imagePager;
    public LinearLayout bottomView;
    public EditText sendText;
    public TextView sendButton;

    /**
     * Shared by reference with the adapter and, after the first detail, with the title panel. Both
     * read it directly, so it is edited in place.
     */
    public final List<CoversationItem> messages = new ArrayList<>();
    public ConversationAdapter adapter;

    public ConferenceDetailRepository detailRepository;
    public HeartbeatRepository heartbeatRepository;
    public PauseRepository pauseRepository;
    public WebSocketClient socketClient;
    /**
     * The watch record the server opened for this visit; heartbeats and the pause record send it.
     */
    public Time watchRecord;
    public SignCenterPopup signCenterPopup;
    public SignBottomPopup signBottomPopup;

    /**
     * Bound to the main looper, so the heartbeat and countdown runnables run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every minute until it is removed. While no watch record
            // exists, a tick sends nothing and only waits for the next one.
            if (watchRecord != null) {
                heartbeatRepository.sendHeartbeat(watchRecord);
            }
            handler.postDelayed(this, HEARTBEAT_MILLIS);
        }
    };

    public final Runnable signCountdown = new Runnable() {
        @Override
        public void run() {
            updateSignTime();
        }
    };

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ConferencePageActivity.class);
        intent.putExtra("id", id);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        id = getIntent().getStringExtra("id");
        // The class name keys the player and its PlayerManager entry, so back handling and release
        // find the same player.
        playerName = ConferencePageActivity.class.getName();
        User user = UserSave.getUser(this);
        currentUserId = user == null ? null : user.getId();
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_conference_page);
        player = findViewById(R.id.player);
        communication = findViewById(R.id.communication);
        imagePager = findViewById(R.id.image_pager);
        bottomView = findViewById(R.id.bottom_view);
        sendText = bottomView.findViewById(R.id.send_text);
        sendButton = bottomView.findViewById(R.id.send_btn);

        titleView = new SmallTitleView(this, playerName);
        player.setName(playerName);
        player.setControlPanel(titleView);

        adapter = new ConversationAdapter(this, messages, currentUserId);
        communication.setLayoutManager(new LinearLayoutManager(this));
        communication.addItemDecoration(new SpaceItemDecoration(8));
        communication.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.listener = new ConversationAdapter.Listener() {
            @Override
            public void onMessageClick() {
                // the reconnect row
                connectSocket();
            }

            @Override
            public void onImageClick(String url) {
                // A tap on a chat image shows it in the overlay image view; a tap on the overlay
                // or the back key hides it again.
                imagePager.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageNoPlaceholder(ConferencePageActivity.this, url, imagePager);
            }
        };
        imagePager.setOnClickListener(v -> imagePager.setVisibility(View.GONE));
        sendButton.setOnClickListener(v -> sendInput());
        sendText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendInput();
                return true;
            }
            return false;
        });
        // The title panel's send goes through the same request path as the input bar.
        titleView.setCallback(this::sendMessage);

        detailRepository = new ConferenceDetailRepository(this, new ConferenceDetailRepository.ConferenceDetailCallback() {
            @Override
            public void onLoaded(ConferenceItem data) {
                showConference(data);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        // Heartbeat and pause results are not acted on, and their failures stay silent.
        heartbeatRepository = new HeartbeatRepository(this, new HeartbeatRepository.HeartbeatCallback() {
            @Override
            public void onHeartbeatAccepted() {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFinished() {
            }
        });
        pauseRepository = new PauseRepository(this, new PauseRepository.PauseCallback() {
            @Override
            public void onPaused() {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void loadData() {
        // Without an id there is nothing to load, so the screen closes after the toast.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show("会议不存在");
            finish();
            return;
        }
        detailRepository.loadConference(id);
    }

    public ConferenceApi api() {
        return RetrofitFactory.get(this).createRetrofitWithLog(false, false).create(ConferenceApi.class);
    }

    /**
     * Shows the conference once its detail arrives: panel texts, stream, chat, sign-in; then
     * joins the conference's audience and opens its watch record and websocket.
     */
    public void showConference(ConferenceItem item) {
        // first is true only for the first detail delivered. Later deliveries refresh the views
        // without joining again or opening a second watch record or socket.
        boolean first = conferenceItem == null;
        conferenceItem = item;
        titleView.setInfo(item);
        if (first) {
            titleView.initMessageList(messages);
        }
        // chat is open unless the conference turned comments off (commentType 1)
        bottomView.setVisibility(item.getCommentType() != null && item.getCommentType() == 1 ? View.GONE : View.VISIBLE);
        String url = streamUrl(item);
        if (!TextUtils.isEmpty(url)) {
            // When there is no URL, for example when status is neither 1 nor 3, the player stays
            // idle; otherwise it starts playing at once.
            player.setUp(url, VideoView.WindowType.NORMAL, item);
            player.start();
        }
        loadMessages();
        showSign(item);
        if (first) {
            detailRepository.changeMeetingUser(id);
            openWatchRecord();
            connectSocket();
        }
    }

    /**
     * Live (status 1) plays the domain's HLS address when there is one, else url; replay (3) plays
     * backUrl, else url. Other statuses have no stream.
     */
    public String streamUrl(ConferenceItem item) {
        Integer status = item.getStatus();
        if (status == null) {
            return null;
        }
        if (status == 1) {
            DomainObj domain = item.getDomainJsonObj();
            // domainJsonObj may be missing while the raw domainJson string is present; the string
            // is then parsed with the shared Gson.
            if (domain == null && !TextUtils.isEmpty(item.getDomainJson())) {
                domain = GsonHolder.getInstance().getGson().fromJson(item.getDomainJson(), DomainObj.class);
            }
            if (domain != null && !TextUtils.isEmpty(domain.getM3u8())) {
                return domain.getM3u8();
            }
            return item.getUrl();
        }
        if (status == 3) {
            return TextUtils.isEmpty(item.getBackUrl()) ? item.getUrl() : item.getBackUrl();
        }
        return null;
    }

    /**
     * The newest messages up to now, shown oldest first.
     */
    public void loadMessages() {
        MessagePageParam param = new MessagePageParam();
        param.setActivityId(id);
        // A fixed locale keeps the digits of this timestamp independent of the device language.
        param.setEndTimeString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        param.setPageNum(1);
        param.setPageSize(MESSAGE_PAGE_SIZE);
        param.setOrders("desc");
        // A snapshot of the list at request time, used to tell which messages arrived while the
        // request was in flight.
        final List<CoversationItem> before = new ArrayList<>(messages);
        api().listMessages(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<PageItem<CoversationItem>>>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result<PageItem<CoversationItem>> data) {
                        // A non-200 code or an empty body leaves the current list untouched.
                        if (data.getCode() != 200 || data.getData() == null) {
                            return;
                        }
                        List<CoversationItem> page = new ArrayList<>();
                        if (data.getData().getRecords() != null) {
                            page.addAll(data.getData().getRecords());
                        }
                        // The page comes newest first (orders desc), so it is reversed to put the
                        // oldest message on top.
                        Collections.reverse(page);
                        List<CoversationItem> later = new ArrayList<>();
                        // Keeps from the current list the reconnect rows, plus messages that
                        // arrived after the request began and are not in the page, and appends
                        // them after the page. For example: held a, b; the socket adds c and d
                        // meanwhile; the page returns c, b, a. The list becomes a, b, c, d, with c
                        // not doubled.
                        for (CoversationItem item : messages) {
                            boolean inPage = false;
                            for (CoversationItem row : page) {
                                inPage |= TextUtils.equals(row.getId(), item.getId());
                            }
                            if (item.getType() == -1 || (!before.contains(item) && !inPage)) {
                                later.add(item);
                            }
                        }
                        messages.clear();
                        messages.addAll(page);
                        messages.addAll(later);
                        showMessages();
                    }
                });
    }

    public void showMessages() {
        adapter.notifyDataSetChanged();
        titleView.refreshMessages();
        if (!messages.isEmpty()) {
            // Both views jump to the last message, so the newest one stays visible.
            communication.scrollToPosition(messages.size() - 1);
            titleView.scrollMessageTo(messages.size() - 1);
        }
    }

    public void sendInput() {
        String text = sendText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("消息不能为空");
            return;
        }
        // The box is cleared before the request goes out, so the text is gone even if the send
        // fails.
        sendText.setText("");
        sendMessage(text);
    }

    /**
     * Posts a chat message; once the server took it the list is read again, so it shows in order.
     */
    public void sendMessage(String text) {
        SendMessageParam param = new SendMessageParam();
        param.setActivityId(id);
        param.setContent(text);
        api().sendMessage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result data) {
                        if (data.getCode() == 200) {
                            loadMessages();
                        } else {
                            ToastUtil.show(data.getMsg());
                        }
                    }

                    @Override
                    public void onErrorMessage(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * An open sign-in (signinInfo present and this user not signed: signinInfoType not 1) pops up
     * with its countdown; the bottom popup is used while the player is full screen.
     */
    public void showSign(ConferenceItem item) {
        // Any popup already shown closes first, so a repeated call never stacks two popups or two
        // countdowns.
        dismissSign();
        SignItem sign = item.getSigninInfo();
        if (sign == null || (item.getSigninInfoType() != null && item.getSigninInfoType() == 1)) {
            return;
        }
        // A timed sign-in whose end has passed is not shown. One without a limit (end 0) is always
        // shown.
        if (signEnd(sign) > 0 && signEnd(sign) <= System.currentTimeMillis()) {
            return;
        }
        SignBottomPopup.SignCallback callback = new SignBottomPopup.SignCallback() {
            @Override
            public void onConfirm() {
                signIn();
            }

            @Override
            public void close() {
                dismissSign();
            }
        };
        // The center popup takes 4/5 of the screen width, for example 864 of 1080 px; the bottom
        // popup takes the full width.
        int width = getResources().getDisplayMetrics().widthPixels;
        View anchor = getWindow().getDecorView();
        if (titleView.isFullScreenShown()) {
            signBottomPopup = new SignBottomPopup(this, sign, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            signBottomPopup.setCallback(callback);
            signBottomPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            signCenterPopup = new SignCenterPopup(this, sign, width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
            signCenterPopup.setCallback(callback);
            signCenterPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        // Fills in the countdown text right away instead of a second later.
        updateSignTime();
    }

    /**
     * When the sign-in closes: createTime plus countDown seconds, or 0 when it has no limit.
     */
    public long signEnd(SignItem sign) {
        // A missing create time, or a countdown of zero or less, means no limit. For example,
        // countDown 90 gives an end 90000 ms after createTime, which is treated as milliseconds.
        if (sign.getCreateTime() == null || sign.getCountDown() == null || sign.getCountDown() <= 0) {
            return 0;
        }
        return sign.getCreateTime() + sign.getCountDown() * 1000L;
    }

    public void updateSignTime() {
        // Any pending tick is dropped first, so at most one countdown is scheduled at a time.
        handler.removeCallbacks(signCountdown);
        if (conferenceItem == null || conferenceItem.getSigninInfo() == null) {
            return;
        }
        long end = signEnd(conferenceItem.getSigninInfo());
        if (end == 0) {
            return;
        }
        // Whole seconds left, shown as minutes and seconds. For example, 125400 ms left gives 125
        // s and "02:05". At zero or below, the popups close and no further tick is scheduled.
        long left = (end - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            dismissSign();
            return;
        }
        String time = String.format(Locale.CHINA, "%02d:%02d", left / 60, left % 60);
        if (signCenterPopup != null) {
            signCenterPopup.setTime(time);
        }
        if (signBottomPopup != null) {
            signBottomPopup.setTime(time);
        }
        // Reschedules itself every second until the end passes or dismissSign removes it.
        handler.postDelayed(signCountdown, 1000);
    }

    public void dismissSign() {
        handler.removeCallbacks(signCountdown);
        if (signCenterPopup != null) {
            signCenterPopup.dismiss();
            signCenterPopup = null;
        }
        if (signBottomPopup != null) {
            signBottomPopup.dismiss();
            signBottomPopup = null;
        }
    }

    public void signIn() {
        api().sign(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result data) {
                        if (data.getCode() == 200) {
                            ToastUtil.show("签到成功");
                            // Marks the held item as signed, so a later showSign with this item
                            // returns before building a popup.
                            conferenceItem.setSigninInfoType(1);
                            dismissSign();
                        } else {
                            ToastUtil.show(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks the server for this visit's watch record; heartbeats start once it is there.
     */
    public void openWatchRecord() {
        api().getMeetingRecordWatch(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Time>>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Result<Time> data) {
                        if (data.getCode() == 200 && data.getData() != null) {
                            // Heartbeats begin only here. The startHeartbeat call in onResume did
                            // nothing while the record was still null.
                            watchRecord = data.getData();
                            startHeartbeat();
                        }
                    }
                });
    }

    public void startHeartbeat() {
        // Removing first keeps a single pending heartbeat when onResume and the record's arrival
        // both call this.
        handler.removeCallbacks(heartbeatRunnable);
        if (watchRecord != null) {
            handler.postDelayed(heartbeatRunnable, HEARTBEAT_MILLIS);
        }
    }

    public void connectSocket() {
        // One client is created and then reused, so tapping the reconnect row calls connect on it
        // again rather than building another client.
        if (socketClient == null) {
            socketClient = new WebSocketClient(this);
        }
        socketClient.connect(new WebSocketClient.MessageCallback() {
            @Override
            public void onConnected() {
                // Socket callbacks are moved onto the UI thread before they touch the list.
                // Connecting removes the reconnect row; an error or a drop adds one.
                runOnUiThread(() -> removeReconnectRows());
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> showReconnectRow());
            }

            @Override
            public void onDisconnected() {
                runOnUiThread(() -> showReconnectRow());
            }

            @Override
            public void onMessageReceived(String data) {
                runOnUiThread(() -> onSocketMessage(data));
            }
        });
        socketClient.listen();
    }

    /**
     * A push carrying liveNum updates the view count; one with content for this conference is a
     * chat message.
     */
    public void onSocketMessage(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A push naming another conference is dropped; a push with no activityId is accepted.
            if (json.has("activityId") && !TextUtils.equals(json.optString("activityId"), id)) {
                return;
            }
            if (json.has("liveNum")) {
                // liveNum and content can arrive in the same push, and both are applied.
                titleView.setViewCount(json.optInt("liveNum"));
            }
            if (json.has("content")) {
                CoversationItem item = GsonHolder.getInstance().getGson().fromJson(data, CoversationItem.class);
                if (item.getType() == 1 && TextUtils.equals(item.getUserId(), currentUserId)) {
                    item.setType(2);
                }
                messages.add(item);
                showMessages();
            }
        } catch (Exception e) {
            // A malformed push is only logged, and the screen keeps its current list.
            e.printStackTrace();
        }
    }

    public void showReconnectRow() {
        // A screen that is already finishing gets no new row.
        if (isFinishing()) {
            return;
        }
        // Old reconnect rows go first, so the list holds at most one.
        removeReconnectRows();
        CoversationItem item = new CoversationItem();
        item.setType(-1);
        item.setContent("连接已断开，点击重新连接");
        messages.add(item);
        showMessages();
    }

    public void removeReconnectRows() {
        // Walks backwards so that removing a row does not shift the rows still to be checked.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getType() == -1) {
                messages.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the minute timer on return; before a watch record exists this only clears it.
        startHeartbeat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Heartbeats stop while the screen is hidden, and the open watch record is sent to the
        // pause call before the player pauses.
        handler.removeCallbacks(heartbeatRunnable);
        if (watchRecord != null) {
            pauseRepository.pauseRecord(watchRecord);
        }
        player.pause();
    }

    @Override
    public void onBackPressed() {
        // Back first hides the image overlay, then lets the player's manager consume it, and only
        // then leaves the screen.
        if (imagePager.getVisibility() == View.VISIBLE) {
            imagePager.setVisibility(View.GONE);
            return;
        }
        if (PlayerManager.getInstance(playerName).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending heartbeat and countdown ticks, since both are posted on this
        // handler.
        handler.removeCallbacksAndMessages(null);
        dismissSign();
        if (socketClient != null && socketClient.client != null) {
            socketClient.listener = null;
            socketClient.disconnect();
        }
        // Frees the player under the same name it was set up with.
        PlayerManager.release(playerName, this);
        super.onDestroy();
    }
}
