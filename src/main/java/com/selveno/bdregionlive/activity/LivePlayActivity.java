/*
 * Reads mode, id and url from the intent, and loadData picks one of three paths: live loads the
 * room, replay goes through the detail presenter, and url plays at once. Each path that plays ends
 * in play(), which resets the PlayerManager registered under className and builds new full-screen
 * controls each time. Room state lives in public fields: counts, the conversation list, the
 * socket, the scheduler, the retry count and the status text. The static accessors give
 * LivePlayChatListener read and write access to that state. onDestroy releases the socket, the
 * scheduled refresh, the scheduler and the player.
 */
package com.selveno.bdregionlive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.entity.CoversationItem;
import com.selveno.bdregionlive.views.LiveBucketView;
import com.selveno.bdregionlive.views.control.LiveControlFull;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByStoreParam;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.account.FollowPresenter2;
import app.callback.LinkOpener;
import app.live2.ChatSocketManager;
import app.live2.LiveItemPresenter;
import app.model3.TimedItem;
import app.notification.PlayerManager;
import app.region.AnchorPrefs;
import app.region.RegionRequest;
import app.shop.GoodsPresenter;
import format.NumberFormatter;
import live.PreLiveDetailPresenter;
import toast.ToastUtil;

/**
 * Region live room. Three ways in: a live room by id (its caster stream when the room uses one,
 * else the anchor's stream), a replay by id (its look count is raised and the detail answered
 * plays backUrlm, else backUrl), or a stream address played as given. A live room joins the chat
 * room (LivePlayChatListener turns its frames into messages, counters, goods and the end screen),
 * shows the full-screen controls (chat, send, follow, like), fills the goods panel (商品) from the
 * anchor's store and refreshes the room every 30 s.
 * The static accessors below are how LivePlayChatListener reaches this screen's state.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, LiveControlFull.LiveControlCallback {
    public static final int MODE_LIVE = 0;
    public static final int MODE_REPLAY = 1;
    public static final int MODE_URL = 2;

    /**
     * The name that registers the player and its PlayerManager instance; the controls use it too,
     * so pause, back and release in this class reach the same player.
     */
    public final String className = LivePlayActivity.class.getName();

    /**
     * Holds one of the three MODE constants; initParams falls back to MODE_URL when the extra is
     * missing.
     */
    public int mode;
    public String id;
    public String url;

    public VideoView player;
    public LiveControlFull controlPanel;
    public TextView titleView;
    public TextView lookNumView;
    public TextView likeNumView;
    public TextView goodsDetail;
    public LiveBucketView goodsBucket;

    /**
     * Null until the first room answer, and null for the whole run in replay and url modes.
     */
    public LiveItem liveItem;
    public long lookNum;
    public long likeNum;
    public final List<CoversationItem> conversations = new ArrayList<>();
    public String connectMessage = "已进入聊天室";
    /**
     * Read and written by the chat listener through the accessors; a click on the retry line sets
     * it back to 0 before reconnecting.
     */
    public int retryCount;
    public ChatSocketManager chatSocket;
    /**
     * Set from outside through setScheduler, and shut down in onDestroy.
     */
    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> scheduledTask;
    public Runnable refreshTask;

    public LiveItemPresenter livePresenter;
    public PreLiveDetailPresenter replayPresenter;
    public FollowPresenter2 followPresenter;
    public GoodsPresenter goodsPresenter;

    /**
     * start and startPreLivePlay both just call startReplay.
     */
    public static void start(Context context, String id) {
        startReplay(context, id);
    }

    public static void startReplay(Context context, String id) {
        launch(context, MODE_REPLAY, id, null);
    }

    public static void startPreLivePlay(Context context, String id) {
        startReplay(context, id);
    }

    public static void startLivePlay(Context context, String id) {
        launch(context, MODE_LIVE, id, null);
    }

    public static void startLive(Context context, String url) {
        launch(context, MODE_URL, null, url);
    }

    /**
     * startPlayback does the same: with MODE_URL the id is carried along, but only the url decides
     * what plays, and the room is never loaded.
     */
    public static void startLive(Context context, int liveId, String url) {
        launch(context, MODE_URL, String.valueOf(liveId), url);
    }

    public static void startPlayback(Context context, int liveId, String url) {
        launch(context, MODE_URL, String.valueOf(liveId), url);
    }

    private static void launch(Context context, int mode, String id, String url) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        // A context that is not an activity needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mode", mode);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        mode = getIntent().getIntExtra("mode", MODE_URL);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_region_live_play);
        player = findViewById(R.id.player);
        titleView = findViewById(R.id.title);
        lookNumView = findViewById(R.id.look_num);
        likeNumView = findViewById(R.id.like_num);
        goodsDetail = findViewById(R.id.goods_detail);
        goodsBucket = findViewById(R.id.goods_bucket);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.goods).setOnClickListener(this);
        goodsBucket.setListener(() -> goodsBucket.setVisibility(View.GONE));
    }

    @Override
    public void initData() {
        player.setName(className);
        // The task may run off the main thread, so it posts the reload through runOnUiThread; it
        // reads livePresenter only when it runs, after the assignment below.
        refreshTask = () -> runOnUiThread(() -> livePresenter.loadLiveItem(id));
        livePresenter = new LiveItemPresenter(this, this, new LiveItemPresenter.LiveItemCallback() {
            @Override
            public void onLoaded(LiveItem item) {
                // first is true only on the first answer, so later refreshes update the title and
                // counts without restarting the player, reconnecting the chat or reloading the
                // goods.
                boolean first = liveItem == null;
                liveItem = item;
                titleView.setText(item.getTitle());
                // Without anchorLive the counters and their views keep their earlier values.
                if (item.getAnchorLive() != null) {
                    lookNum = item.getAnchorLive().getLookNum();
                    likeNum = item.getAnchorLive().getLikeNum();
                    lookNumView.setText(NumberFormatter.format(lookNum));
                    likeNumView.setText(NumberFormatter.format(likeNum) + "本场点赞");
                }
                if (first) {
                    // liveItem is set above before these three calls, and each of them reads it.
                    restartPlay(LivePlayActivity.this);
                    connectChat();
                    loadGoods();
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        replayPresenter = new PreLiveDetailPresenter(this, this, new PreLiveDetailPresenter.DetailCallback() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onDetailLoaded(PreLiveItem item) {
                titleView.setText(item.getTitle());
                lookNum = item.getLookNum();
                lookNumView.setText(NumberFormatter.format(lookNum));
                // backUrlm wins whenever it is not null; with both null nothing plays, and only
                // the title and look count are shown.
                String address = item.getBackUrlm() != null ? item.getBackUrlm() : item.getBackUrl();
                if (address != null) {
                    play(address);
                }
            }
        });
        followPresenter = new FollowPresenter2(new FollowPresenter2.FollowCallback() {
            @Override
            public void onFollowed(String userId, int followType) {
                controlPanel.setFollowed(true);
                // Posts the followed user's id with the current time on the default EventBus for
                // any TimedItem subscriber.
                EventBus.getDefault().post(new TimedItem(userId, System.currentTimeMillis()));
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }, this, this);
        goodsPresenter = new GoodsPresenter(this, new GoodsPresenter.GoodsCallback() {
            @Override
            public void onGoods(Goods goods) {
            }

            @Override
            public void onRecords(List<Goods> goods) {
                // Only the store list is used; single-goods answers are ignored here.
                goodsBucket.setData(goods);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
    }

    @Override
    public void loadData() {
        if (mode == MODE_LIVE) {
            livePresenter.loadLiveItem(id);
        } else if (mode == MODE_REPLAY) {
            replayPresenter.addLookNum(id);
        } else if (!TextUtils.isEmpty(url)) {
            play(url);
        }
    }

    /**
     * Plays on this screen's player with the full-screen live controls.
     */
    public void play(String address) {
        // Stops whatever the named manager played before and installs a fresh ExoPlayer, so a
        // repeated call, such as a retry or a restart from the chat, does not leave two players
        // running.
        PlayerManager.getInstance(className).stop();
        PlayerManager.getInstance(className).setMediaPlayer(new ExoPlayer(this, className));
        // A new panel on each call sets up its message list again, while the conversations list
        // itself lives in this activity and survives.
        controlPanel = new LiveControlFull(this, className);
        controlPanel.setCallback(this);
        controlPanel.initMessageList();
        // In replay and url modes liveItem is still null at this point.
        controlPanel.setInfo(liveItem);
        player.setControlPanel(controlPanel);
        // CRLF pairs are removed from the address before it is set.
        player.setUp(address.replace("\r\n", ""));
        player.start();
    }

    /**
     * The goods panel lists the first page of the anchor's store, as 我的直播 offers them.
     */
    public void loadGoods() {
        // A room without a store id skips the request, so the goods panel keeps whatever it showed
        // before.
        if (liveItem.getStoreId() == null) {
            return;
        }
        GoodsByStoreParam param = new GoodsByStoreParam();
        // Asks only for the first page of 10 goods, with sort 0.
        param.setPageNum(1);
        param.setPageSize(10);
        param.setId(liveItem.getStoreId());
        param.setSort(0);
        goodsPresenter.loadGoodsByStore(param);
    }

    public void connectChat() {
        // Each call builds a new LivePlayChatListener for this activity, passes it to connect,
        // then opens the connection; reconnect and the retry line both come through here.
        chatSocket = ChatSocketManager.getInstance(this);
        chatSocket.connect(new LivePlayChatListener(this));
        chatSocket.open();
    }

    // ---- what LivePlayChatListener reads and changes ----

    public static LiveItem getLiveItem(LivePlayActivity activity) {
        return activity.liveItem;
    }

    public static String getLiveId(LivePlayActivity activity) {
        // Never returns null: url mode without an id gives the empty string.
        return activity.id == null ? "" : activity.id;
    }

    public static int getPlayMode(LivePlayActivity activity) {
        return activity.mode;
    }

    public static boolean isAnchor(LivePlayActivity activity) {
        // True only when a room is loaded and the saved anchor's id equals the room's id.
        return activity.liveItem != null && TextUtils.equals(AnchorPrefs.getAnchor(activity).getId(), activity.liveItem.getId());
    }

    public static String getUserId(LivePlayActivity activity) {
        User user = UserSave.getUser(activity);
        // Empty string when no user is saved.
        return user == null ? "" : user.getId();
    }

    public static int getRetryCount(LivePlayActivity activity) {
        return activity.retryCount;
    }

    public static void setRetryCount(LivePlayActivity activity, int count) {
        activity.retryCount = count;
    }

    public static String getConnectMessage(LivePlayActivity activity) {
        return activity.connectMessage;
    }

    public static void setConnectMessage(LivePlayActivity activity, String message) {
        activity.connectMessage = message;
    }

    public static void releaseConnection(LivePlayActivity activity) {
        if (activity.chatSocket != null) {
            activity.chatSocket.disconnect();
        }
        if (activity.scheduledTask != null) {
            // cancel(false) lets a refresh that is already running finish; the scheduler itself
            // stays alive, so it can be reused after a reconnect.
            activity.scheduledTask.cancel(false);
        }
    }

    public static void reconnect(LivePlayActivity activity) {
        activity.connectChat();
    }

    public static ScheduledExecutorService getScheduler(LivePlayActivity activity) {
        return activity.scheduler;
    }

    public static void setScheduler(LivePlayActivity activity, ScheduledExecutorService scheduler) {
        activity.scheduler = scheduler;
    }

    public static void setScheduledTask(LivePlayActivity activity, ScheduledFuture<?> task) {
        activity.scheduledTask = task;
    }

    public static Runnable getRefreshTask(LivePlayActivity activity) {
        return activity.refreshTask;
    }

    public static long getLookNum(LivePlayActivity activity) {
        return activity.lookNum;
    }

    public static void setLookNum(LivePlayActivity activity, long num) {
        activity.lookNum = num;
    }

    public static TextView getLookNumView(LivePlayActivity activity) {
        return activity.lookNumView;
    }

    public static long getLikeNum(LivePlayActivity activity) {
        return activity.likeNum;
    }

    public static void setLikeNum(LivePlayActivity activity, long num) {
        activity.likeNum = num;
    }

    public static TextView getLikeNumView(LivePlayActivity activity) {
        return activity.likeNumView;
    }

    public static LiveControlFull getControlPanel(LivePlayActivity activity) {
        return activity.controlPanel;
    }

    public static LiveBucketView getGoodsBucket(LivePlayActivity activity) {
        return activity.goodsBucket;
    }

    public static boolean isGoodsDetailShowing(LivePlayActivity activity) {
        return activity.goodsDetail.getVisibility() == View.VISIBLE;
    }

    public static void showGoodsDetail(LivePlayActivity activity, Goods goods) {
        activity.goodsDetail.setText("正在讲解：" + goods.getName());
        activity.goodsDetail.setVisibility(View.VISIBLE);
    }

    public static void hideGoodsDetail(LivePlayActivity activity) {
        activity.goodsDetail.setVisibility(View.GONE);
    }

    /**
     * Replays the room's stream: the caster's when the room is switched to one, else the anchor's.
     */
    public static void restartPlay(LivePlayActivity activity) {
        LiveItem item = activity.liveItem;
        if (item == null) {
            return;
        }
        // Example: casterType 1 with a caster address plays the caster; casterType 0 plays the
        // anchor's pull url; with neither address only the toast shows.
        if (item.getCasterType() == 1 && item.getCaster() != null) {
            activity.play(item.getCaster());
        } else if (item.getAnchorLive() != null && item.getAnchorLive().getPullUrl() != null) {
            activity.play(item.getAnchorLive().getPullUrl());
        } else {
            ToastUtil.show("主播暂未开播");
        }
    }

    /**
     * A status line (connecting, closing) replaces the earlier one with the same id.
     */
    public static void showStatusItem(LivePlayActivity activity, CoversationItem item) {
        // Only the first match is removed, and the new item is appended at the end, so the status
        // line moves to the bottom instead of keeping its place.
        for (int i = 0; i < activity.conversations.size(); i++) {
            if (TextUtils.equals(activity.conversations.get(i).getId(), item.getId())) {
                activity.conversations.remove(i);
                break;
            }
        }
        activity.addConversationItem(item, true);
    }

    public static void dispatchConversationItem(LivePlayActivity activity, CoversationItem item) {
        activity.addConversationItem(item, true);
    }

    /**
     * With refresh false the item is only added and shows on the panel's next refresh; before the
     * first play there is no panel, so items just collect.
     */
    public void addConversationItem(CoversationItem item, boolean refresh) {
        conversations.add(item);
        if (refresh && controlPanel != null) {
            controlPanel.refreshMessageList();
        }
    }

    // ---- LiveControlFull.LiveControlCallback ----

    @Override
    public void onRetry() {
        restartPlay(this);
    }

    @Override
    public void send(String content) {
        // No socket and a send that returns false both show the same failure toast.
        if (chatSocket == null || !chatSocket.send(content)) {
            ToastUtil.show("发送失败");
        }
    }

    @Override
    public void onLoginRequired() {
        LinkOpener.openLogin(this);
    }

    @Override
    public List getConversations() {
        return conversations;
    }

    @Override
    public void onHeaderClick() {
    }

    @Override
    public void onConversationClick(CoversationItem item) {
        // the retry line (type -1) goes, with any earlier one, and the chat connects again; other
        // status lines (type 1) name no user
        if (item.getType() == -1) {
            // Walks backward so that a removal does not skip the next element.
            for (int i = conversations.size() - 1; i >= 0; i--) {
                if (conversations.get(i).getType() == -1) {
                    conversations.remove(i);
                }
            }
            // controlPanel is used without a null check, which is fine because the click comes
            // from the panel.
            controlPanel.refreshMessageList();
            retryCount = 0;
            connectChat();
        } else if (item.getType() != 1) {
            LinkOpener.openUserPage(this, item.getUserId());
        }
    }

    @Override
    public void followUser(String uid) {
        followPresenter.follow(uid, -1, 1);
    }

    /**
     * The new count comes back through the chat room (like counts frame).
     */
    @Override
    public void praiseLive(String liveId) {
        RegionRequest request = new RegionRequest(this, this) {
            @Override
            public void onResult(Result result) {
                // Failures show the server's message, and network errors are dropped silently.
                if (!ok(result)) {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onError() {
            }
        };
        request.subscribe(request.api().likeLive(liveId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.goods) {
            goodsBucket.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The named player gets the back press first; only when handleBack returns false does the
        // activity take it.
        if (PlayerManager.getInstance(className).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The player is paused before super.onPause runs.
        PlayerManager.getInstance(className).pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // releaseConnection only cancels the task, so shutdown here stops the scheduler itself;
        // the named player is released last.
        releaseConnection(this);
        if (scheduler != null) {
            scheduler.shutdown();
        }
        PlayerManager.release(className, this);
        super.onDestroy();
    }
}
