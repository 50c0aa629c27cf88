/*
 * Turns chat-socket events into changes on a LivePlayActivity, reaching all of its state through
 * the activity's static accessors. Each callback decodes or builds its data where it is called. It
 * then hands the UI work to a small static Runnable that holds the listener and its payload and
 * runs on the main thread. onMessage reads an integer code from each JSON message and routes the
 * decoded data by that code, dropping data whose id does not match the current live. onOpen resets
 * the retry counter and starts the 30-second refresh task, while onError counts failures and gives
 * up after three with a retry item.
 */
package com.selveno.bdregionlive.activity;

import android.os.Handler;
import android.os.Looper;

import com.selveno.bdregion.entity.AnchorLive;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.entity.CoversationItem;
import com.selveno.bdregionlive.entity.SingleForbiddenItem;
import com.selveno.bdshop.entity.Goods;
import com.google.gson.Gson;

import app.live2.ChatSocketManager;

import format.NumberFormatter;

import app.crypto.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps no state of its own besides the activity: the retry count, scheduler, live item, counters
 * and views all live in the activity, so every nested runnable reaches them through
 * listener.activity.
 */
public class LivePlayChatListener implements ChatSocketManager.SocketCallback {

    private final LivePlayActivity activity;

    public LivePlayChatListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        // Clearing the counter on a successful open is what lets onError start its limit of three
        // over again.
        LivePlayActivity.setRetryCount(activity, 0);
        CoversationItem item = new CoversationItem();
        // Same id as the closing notice in onClosing.
        item.setId("connnecting");
        item.setType(1);
        // The mute notice is appended to the stored connect message. A speech value other than 1
        // adds the room-wide notice; with speech 1, an anchor user status of 0 adds the personal
        // notice instead. The extended text is written back into the activity, not just into this
        // item.
        if (LivePlayActivity.getLiveItem(activity).getSpeech() != 1) {
            LivePlayActivity.setConnectMessage(activity, LivePlayActivity.getConnectMessage(activity) + "，当前聊天室禁言中");
        } else {
            if (LivePlayActivity.getLiveItem(activity).getAnchorUserStatus() == 0) {
                LivePlayActivity.setConnectMessage(activity, LivePlayActivity.getConnectMessage(activity) + "，您已被禁言！");
            }
        }
        item.setContent(LivePlayActivity.getConnectMessage(activity));
        item.setCreateTime(System.currentTimeMillis());
        // Creating the scheduler and showing the status item both happen on the UI thread, in that
        // order, through SchedulerStartRunnable.
        activity.runOnUiThread(new SchedulerStartRunnable(this, item));
    }

    // Starts the periodic refresh task and shows the connection status item
    private static class SchedulerStartRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final CoversationItem item;

        SchedulerStartRunnable(LivePlayChatListener listener, CoversationItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void run() {
            // The two-thread pool is created on the first open only and then reused, because the
            // field lives in the activity rather than in this listener.
            if (LivePlayActivity.getScheduler(listener.activity) == null) {
                LivePlayActivity.setScheduler(listener.activity, Executors.newScheduledThreadPool(2));
            }
            // Every run of this method schedules the refresh task at a 30-second fixed rate, with
            // its first run 30 s after scheduling, and hands the returned future to
            // setScheduledTask.
            LivePlayActivity.setScheduledTask(listener.activity, LivePlayActivity.getScheduler(listener.activity).scheduleAtFixedRate(LivePlayActivity.getRefreshTask(listener.activity), 30, 30, TimeUnit.SECONDS));
            // Goes through showStatusItem rather than addConversationItem, as the closing notice
            // also does, so both notices share the status path keyed by their common id.
            LivePlayActivity.showStatusItem(listener.activity, item);
        }
    }

    @Override
    public void onClosing() {
        CoversationItem item = new CoversationItem();
        item.setType(1);
        item.setContent("正在关闭聊天室...");
        item.setId("connnecting");
        item.setCreateTime(System.currentTimeMillis());
        activity.runOnUiThread(new ShowItemRunnable(this, item));
    }

    /**
     * Only forwards the closing notice to showStatusItem on the UI thread.
     */
    private static class ShowItemRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final CoversationItem item;

        ShowItemRunnable(LivePlayChatListener listener, CoversationItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void run() {
            LivePlayActivity.showStatusItem(listener.activity, item);
        }
    }

    @Override
    public void onMessage(String text) {
        // Each message must be a JSON object with an integer "code" and a "data" entry that Gson
        // decodes into the type chosen by the code. A missing key throws JSONException from getInt
        // or getString, and any code not listed falls to default and is ignored.
        try {
            JSONObject object = new JSONObject(text);
            int code = object.getInt("code");
            Gson gson = GsonHolder.getInstance().getGson();
            switch (code) {
                case 20100:
                    // Chat items are kept only when their activity id equals this screen's live
                    // id; items for other lives are dropped without notice.
                    CoversationItem chatItem = gson.fromJson(object.getString("data"), CoversationItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(chatItem.getActivityId())) {
                        activity.runOnUiThread(new NotifyItemRunnable(this, chatItem));
                    }
                    break;
                case 20101:
                    LiveItem liveItem = gson.fromJson(object.getString("data"), LiveItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(liveItem.getId())) {
                        // A main-looper Handler is used here instead of runOnUiThread. Both run on
                        // the main thread, but post always queues the work, while runOnUiThread
                        // runs it at once when the caller is already on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new LiveLookCountRunnable(this, liveItem));
                    }
                    break;
                case 20111:
                    LiveItem speech = gson.fromJson(object.getString("data"), LiveItem.class);
                    // This branch matches against the live item's own id rather than getLiveId, as
                    // most other branches do.
                    if (LivePlayActivity.getLiveItem(activity).getId().equals(speech.getId())) {
                        activity.runOnUiThread(new SpeechStatusRunnable(this, speech));
                    }
                    break;
                case 854321:
                    LiveItem refresh = gson.fromJson(object.getString("data"), LiveItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(refresh.getId())) {
                        // There are two outcomes for a matching id. Play status 1 with an anchor
                        // live copies that anchor live into the shared LiveItem, sets caster type
                        // 0 and posts restartPlay, so the restart reads the updated item. Any
                        // other combination opens the finish screen and closes this one.
                        if (refresh.getPlayStatus() == 1 && refresh.getAnchorLive() != null) {
                            LivePlayActivity.getLiveItem(activity).setAnchorLive(refresh.getAnchorLive());
                            LivePlayActivity.getLiveItem(activity).setPlayStatus(1);
                            LivePlayActivity.getLiveItem(activity).setCasterType(0);
                            activity.runOnUiThread(new PlayerRestartTask(this));
                            // Nothing follows the switch except the catch, so returning here has
                            // the same effect as a break.
                            return;
                        }
                        //直播结束
                        activity.runOnUiThread(new LiveEndRunnable(this));


                    }
                    break;
                case 1318465:
                case 23111:
                    // Both codes share this branch, which posts LiveFinishRunnable; its body
                    // matches LiveEndRunnable.
                    final LiveItem finishItem = gson.fromJson(object.getString("data"), LiveItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(finishItem.getId())) {
                        //结束播放
                        new Handler(Looper.getMainLooper()).post(new LiveFinishRunnable(this));

                    }
                    break;
                case 21112:
                    final PreLiveItem preLiveItem = gson.fromJson(object.getString("data"), PreLiveItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(preLiveItem.getId())) {
                        activity.runOnUiThread(new PreLiveLookCountRunnable(this, preLiveItem));
                    }
                    break;
                case 20113:
                    final AnchorLive anchorLiveLooked = gson.fromJson(object.getString("data"), AnchorLive.class);
                    // In this branch the live id is compared with the decoded object's anchor id,
                    // not with an id field as in the other branches.
                    if (LivePlayActivity.getLiveId(activity).equals(anchorLiveLooked.getAnchorId())) {
                        activity.runOnUiThread(new LiveLikeCountRunnable(this, anchorLiveLooked));
                    }

                    break;

                case 20112:
                    final PreLiveItem preLiveLooked = gson.fromJson(object.getString("data"), PreLiveItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(preLiveLooked.getId())) {
                        activity.runOnUiThread(new PreLiveLikeCountRunnable(this, preLiveLooked));
                    }

                    break;
                case 311234:
                    //商品详情
                    Goods goods = gson.fromJson(object.getString("data"), Goods.class);
                    // Goods are shown only when the play mode is 0 or 2, the live item has play
                    // status 1 and a non-null anchor live, and its id equals the goods' anchor id.
                    // With play mode 1, for example, every goods message is dropped.
                    if ((LivePlayActivity.getPlayMode(activity) == 0 || LivePlayActivity.getPlayMode(activity) == 2) && LivePlayActivity.getLiveItem(activity).getPlayStatus() == 1 && LivePlayActivity.getLiveItem(activity).getAnchorLive() != null && LivePlayActivity.getLiveItem(activity).getId().equals(goods.getAnchorId())) {
                        activity.runOnUiThread(new GoodsPushRunnable(this, goods));
                    }
                    break;

                case 20133:
                    final CoversationItem item = gson.fromJson(object.getString("data"), CoversationItem.class);
                    if (LivePlayActivity.getLiveId(activity).equals(item.getActivityId())) {
                        // This item goes through dispatchConversationItem, not
                        // addConversationItem, so the activity chooses how to handle it.
                        activity.runOnUiThread(new ItemDispatchRunnable(this, item));
                    }
                    break;


                case 812345:
                    LiveItem casterItem = gson.fromJson(object.getString("data"), LiveItem.class);
                    // The caster update applies only with caster type 1 and a non-null caster. The
                    // shared live item is changed before the restart is posted, so restartPlay
                    // sees caster type 1.
                    if (LivePlayActivity.getLiveId(activity).equals(casterItem.getId()) && casterItem.getCasterType() == 1 && casterItem.getCaster() != null) {
                        LivePlayActivity.getLiveItem(activity).setCaster(casterItem.getCaster());
                        LivePlayActivity.getLiveItem(activity).setCasterType(1);
                        activity.runOnUiThread(new PlayerRefreshTask(this));
                    }
                    break;
                case 2222556:
                    final SingleForbiddenItem forbiddenItem = gson.fromJson(object.getString("data"), SingleForbiddenItem.class);
                    // A single mute change is shown only when it targets this live's id. Even
                    // then, only the anchor or the user named in it sees it; other viewers get
                    // nothing.
                    if (LivePlayActivity.getLiveItem(activity).getId().equals(forbiddenItem.getAnchorId()) &&
                            (LivePlayActivity.isAnchor(activity) || forbiddenItem.getUserId().equals(LivePlayActivity.getUserId(activity)))) {
                        activity.runOnUiThread(new ForbiddenStatusRunnable(this, forbiddenItem));
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException from the org.json reads is caught here; the message is logged and
            // otherwise dropped.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is needed here, because the closing notice is already shown from onClosing.
     */
    @Override
    public void onClosed() {
    }

    @Override
    public void onError(String msg) {

        final CoversationItem item = new CoversationItem();
        // Trace: on the first three consecutive errors the counter reads 0, 1 and 2, and each one
        // reconnects and then increments. The fourth error sees 3, posts a type -1 item, releases
        // the connection and returns without reconnecting.
        if (LivePlayActivity.getRetryCount(activity) >= 3) {
            item.setType(-1);
            item.setContent("连接失败，点击重试");
            activity.runOnUiThread(new RetryItemRunnable(this, item));
            LivePlayActivity.releaseConnection(activity);

            return;
        }
        item.setType(1);
        item.setCreateTime(System.currentTimeMillis());
        item.setContent("连接出错，尝试重连");
        // The notice is only queued for the UI thread, while the release and reconnect below run
        // at once on the calling thread.
        activity.runOnUiThread(new ReconnectItemRunnable(this, item));
        //清原来的网络连接
        LivePlayActivity.releaseConnection(activity);
        //重连网络
        LivePlayActivity.reconnect(activity);
        // The counter only rises here and is reset only in onOpen. So the limit counts errors
        // since the last successful open.
        LivePlayActivity.setRetryCount(activity, LivePlayActivity.getRetryCount(activity) + 1);
    }

    /**
     * Adds the item to the conversation list with the flag true; RetryItemRunnable and
     * NotifyItemRunnable have the same body.
     */
    private static class ReconnectItemRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final CoversationItem item;

        ReconnectItemRunnable(LivePlayChatListener listener, CoversationItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void run() {
            listener.activity.addConversationItem(item, true);
        }
    }

    private static class RetryItemRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final CoversationItem item;

        RetryItemRunnable(LivePlayChatListener listener, CoversationItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void run() {
            listener.activity.addConversationItem(item, true);
        }
    }

    private static class NotifyItemRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final CoversationItem item;

        NotifyItemRunnable(LivePlayChatListener listener, CoversationItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void run() {
            listener.activity.addConversationItem(item, true);
        }
    }

    /**
     * Hands the decoded item to the activity's dispatchConversationItem on the UI thread.
     */
    private static class ItemDispatchRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final CoversationItem item;

        ItemDispatchRunnable(LivePlayChatListener listener, CoversationItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void run() {
            LivePlayActivity.dispatchConversationItem(listener.activity, item);
        }
    }

    /**
     * Builds a type 1 notice with the fixed id "000" when the room's speech setting changes.
     */
    private static class SpeechStatusRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final LiveItem liveItem;

        SpeechStatusRunnable(LivePlayChatListener listener, LiveItem speech) {
            this.listener = listener;
            this.liveItem = speech;
        }

        @Override
        public void run() {
            CoversationItem coversationItem = new CoversationItem();
            coversationItem.setType(1);
            // Only 0 counts as muted here, while onOpen treats any value other than 1 as muted; a
            // value of 2, for example, shows the muted notice in onOpen but the lifted notice
            // here.
            if (liveItem.getSpeech() == 0) {
                coversationItem.setContent("直播间禁言中");
            } else {
                coversationItem.setContent("禁言已解除");
            }
            coversationItem.setId("000");
            coversationItem.setCreateTime(System.currentTimeMillis());
            listener.activity.addConversationItem(coversationItem, true);
        }
    }

    /**
     * Builds the notice for a single user's mute change. Status 0 means muted and any other status
     * means lifted.
     */
    private static class ForbiddenStatusRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final SingleForbiddenItem forbiddenItem;

        ForbiddenStatusRunnable(LivePlayChatListener listener, SingleForbiddenItem forbiddenItem) {
            this.listener = listener;
            this.forbiddenItem = forbiddenItem;
        }

        @Override
        public void run() {
            CoversationItem coversationItem = new CoversationItem();
            coversationItem.setUserId(forbiddenItem.getUserId());
            coversationItem.setUserName(forbiddenItem.getUserName());

            // The target user gets a type 1 notice with id "001". Any other viewer who gets here
            // gets a type 0 item with id "002" that carries the target's user id and name.
            // onMessage lets through only the target or the anchor, so that other viewer can only
            // be the anchor.
            if (forbiddenItem.getUserId().equals(LivePlayActivity.getUserId(listener.activity))) {
                coversationItem.setType(1);
                if (forbiddenItem.getStatus() == 0) {
                    coversationItem.setContent("您已被禁言");
                } else {
                    coversationItem.setContent("您的禁言已解除");
                }
                coversationItem.setId("001");
            } else {
                coversationItem.setType(0);
                if (forbiddenItem.getStatus() == 0) {
                    coversationItem.setContent("已被禁言");
                } else {
                    coversationItem.setContent("已解除禁言");
                }
                coversationItem.setId("002");
            }

            coversationItem.setCreateTime(System.currentTimeMillis());
            listener.activity.addConversationItem(coversationItem, true);
        }
    }

    /**
     * Stores the new like count in the activity, then reads it back to display it formatted by
     * NumberFormatter with the "本场点赞" suffix.
     */
    private static class LiveLikeCountRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final AnchorLive live;

        LiveLikeCountRunnable(LivePlayChatListener listener, AnchorLive anchorLiveLooked) {
            this.listener = listener;
            this.live = anchorLiveLooked;
        }

        @Override
        public void run() {
            LivePlayActivity.setLikeNum(listener.activity, live.getLikeNum());
            LivePlayActivity.getLikeNumView(listener.activity).setText(NumberFormatter.format(LivePlayActivity.getLikeNum(listener.activity)) + "本场点赞");
        }
    }

    /**
     * Does the same as LiveLikeCountRunnable, reading the count from a PreLiveItem instead of an
     * AnchorLive.
     */
    private static class PreLiveLikeCountRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final PreLiveItem preLiveItem;

        PreLiveLikeCountRunnable(LivePlayChatListener listener, PreLiveItem preLiveLooked) {
            this.listener = listener;
            this.preLiveItem = preLiveLooked;
        }

        @Override
        public void run() {
            LivePlayActivity.setLikeNum(listener.activity, preLiveItem.getLikeNum());
            LivePlayActivity.getLikeNumView(listener.activity).setText(NumberFormatter.format(LivePlayActivity.getLikeNum(listener.activity)) + "本场点赞");
        }
    }


    /**
     * Stores and shows the viewer count from a PreLiveItem. The control panel is updated only when
     * the activity has one, since it may be null.
     */
    private static class PreLiveLookCountRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final PreLiveItem preLiveItem;

        PreLiveLookCountRunnable(LivePlayChatListener listener, PreLiveItem preLiveLooked) {
            this.listener = listener;
            this.preLiveItem = preLiveLooked;
        }

        @Override
        public void run() {
            LivePlayActivity.setLookNum(listener.activity, preLiveItem.getLookNum());
            LivePlayActivity.getLookNumView(listener.activity).setText(NumberFormatter.format(LivePlayActivity.getLookNum(listener.activity)));
            if (LivePlayActivity.getControlPanel(listener.activity) != null) {
                LivePlayActivity.getControlPanel(listener.activity).setLookNum(LivePlayActivity.getLookNum(listener.activity));
            }
        }
    }

    /**
     * When the live item has no anchor live, the stored count is left unchanged and only shown
     * again.
     */
    private static class LiveLookCountRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final LiveItem liveItem;

        LiveLookCountRunnable(LivePlayChatListener listener, LiveItem liveItem) {
            this.listener = listener;
            this.liveItem = liveItem;
        }

        @Override
        public void run() {
            AnchorLive anchorLive = liveItem.getAnchorLive();
            if (anchorLive != null) {
                LivePlayActivity.setLookNum(listener.activity, anchorLive.getLookNum());
            }
            LivePlayActivity.getLookNumView(listener.activity).setText(NumberFormatter.format(LivePlayActivity.getLookNum(listener.activity)));
            if (LivePlayActivity.getControlPanel(listener.activity) != null) {
                LivePlayActivity.getControlPanel(listener.activity).setLookNum(LivePlayActivity.getLookNum(listener.activity));
            }
        }
    }

    /**
     * Opens the finish screen with the streamer's id, name and photo from the current LiveItem,
     * fans == 1 as the follow flag, and the last stored viewer count.
     */
    private static class LiveEndRunnable implements Runnable {
        private final LivePlayChatListener listener;

        LiveEndRunnable(LivePlayChatListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            LivePlayActivity activity = listener.activity;
            LiveFinishActivity.launchForUser(activity, LivePlayActivity.getLiveItem(activity).getUserId(),
                    LivePlayActivity.getLiveItem(activity).getUserName(), LivePlayActivity.getLiveItem(activity).getUserPhoto(),
                    LivePlayActivity.getLiveItem(activity).getFans() == 1, LivePlayActivity.getLookNum(activity));
            // Closing this activity after the launch leaves the finish screen in its place.
            activity.finish();

        }
    }

    private static class LiveFinishRunnable implements Runnable {
        private final LivePlayChatListener listener;

        LiveFinishRunnable(LivePlayChatListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            LivePlayActivity activity = listener.activity;
            LiveFinishActivity.launchForUser(activity, LivePlayActivity.getLiveItem(activity).getUserId(),
                    LivePlayActivity.getLiveItem(activity).getUserName(), LivePlayActivity.getLiveItem(activity).getUserPhoto(),
                    LivePlayActivity.getLiveItem(activity).getFans() == 1, LivePlayActivity.getLookNum(activity));
            activity.finish();
        }
    }

    /**
     * Calls restartPlay after the caster update, just as PlayerRestartTask does after an anchor
     * refresh; the two bodies are the same.
     */
    private static class PlayerRefreshTask implements Runnable {

        private final LivePlayChatListener listener;

        PlayerRefreshTask(LivePlayChatListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            LivePlayActivity.restartPlay(listener.activity);
        }
    }

    private static class PlayerRestartTask implements Runnable {

        private final LivePlayChatListener listener;

        PlayerRestartTask(LivePlayChatListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            LivePlayActivity.restartPlay(listener.activity);
        }
    }

    /**
     * Shows, replaces or hides the goods detail panel to match the pushed goods.
     */
    private static class GoodsPushRunnable implements Runnable {
        private final LivePlayChatListener listener;
        private final Goods goods;

        GoodsPushRunnable(LivePlayChatListener listener, Goods goods) {
            this.listener = listener;
            this.goods = goods;
        }

        @Override
        public void run() {
            // A goods with a null id means nothing is current. The bucket's current id is cleared
            // if a bucket exists, and the detail panel is hidden.
            if (goods.getId() == null) {
                if (null != LivePlayActivity.getGoodsBucket(listener.activity)) {
                    LivePlayActivity.getGoodsBucket(listener.activity).setCurrentId(null);
                }
                LivePlayActivity.hideGoodsDetail(listener.activity);
                return;
            }
            // The bucket is optional, and the goods is still shown when the activity has none.
            if (null != LivePlayActivity.getGoodsBucket(listener.activity)) {
                LivePlayActivity.getGoodsBucket(listener.activity).setCurrentId(goods.getId());
            }
            // When a detail is already showing, it is hidden first and the new goods is shown 400
            // ms later. Otherwise it is shown at once.
            if (LivePlayActivity.isGoodsDetailShowing(listener.activity)) {
                LivePlayActivity.hideGoodsDetail(listener.activity);
                // Show the new goods after the current detail has been hidden
                new Handler(listener.activity.getMainLooper()).postDelayed(new DelayedGoodsPushRunnable(this), 400);
            } else {
                LivePlayActivity.showGoodsDetail(listener.activity, goods);
            }
        }
    }

    /**
     * Reads both the activity and the goods from the wrapped GoodsPushRunnable, so the delayed
     * show uses the same goods object that was pushed.
     */
    private static class DelayedGoodsPushRunnable implements Runnable {
        private final GoodsPushRunnable goodsPushRunnable;

        DelayedGoodsPushRunnable(GoodsPushRunnable goodsPushRunnable) {
            this.goodsPushRunnable = goodsPushRunnable;
        }

        @Override
        public void run() {
            LivePlayActivity.showGoodsDetail(goodsPushRunnable.listener.activity, goodsPushRunnable.goods);
        }
    }
}
