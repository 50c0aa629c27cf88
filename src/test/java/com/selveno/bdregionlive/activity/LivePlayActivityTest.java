/*
 * Drives the live-room screens end to end under Robolectric against the server StandInServer
 * starts. Screens are opened with intents or through the home tabs, and the tests wait with
 * Await.until for loads to land. The tests cover chat frames filtered by room, a sent line stored
 * by the server, opening a room by its live id, the goods panel and the anchor's goods picker, and
 * status and retry lines in the chat. They also cover the live subject, the ended screen's avatar
 * and paging of replays. Several tests read or set activity fields such as conversations,
 * retryCount and pageSize directly.
 */
package com.selveno.bdregionlive.activity;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.Home;
import com.selveno.bdregion.entity.Anchor;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.adapter.ConversationAdapter;
import com.selveno.bdregionlive.views.GoodSetRightView;
import com.selveno.bdregionlive.views.GoodsSelectRightView;
import com.selveno.bdshop.entity.Goods;

import org.robolectric.shadows.ShadowDialog;
import com.milenix.rongmei.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.region.AnchorPrefs;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LivePlayActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void chatFramesOfTheRoomReachTheMessageListAndOthersAreDropped() throws Exception {
        // The room is opened in MODE_LIVE for live id a1, the same activityId the first frame
        // carries below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("mode", LivePlayActivity.MODE_LIVE).putExtra("id", "a1");
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        // Waiting for liveItem means the room's details have loaded before any frame is delivered.
        Await.until(() -> activity.liveItem != null);
        LivePlayChatListener listener = new LivePlayChatListener(activity);
        // Both frames use code 20100 and carry their payload as a JSON string inside data. Only
        // the first names room a1; the second names room other.
        listener.onMessage("{\"code\":20100,\"data\":\"{\\\"id\\\":\\\"m1\\\",\\\"activityId\\\":\\\"a1\\\",\\\"userName\\\":\\\"reader\\\",\\\"content\\\":\\\"你好\\\"}\"}");
        listener.onMessage("{\"code\":20100,\"data\":\"{\\\"id\\\":\\\"m2\\\",\\\"activityId\\\":\\\"other\\\",\\\"content\\\":\\\"别的房间\\\"}\"}");
        // Runs work posted to the main looper so the accepted frame reaches conversations before
        // it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the room's history may still arrive, so the frames are looked up by their text
        List<String> texts = new ArrayList<>();
        activity.conversations.forEach(message -> texts.add(message.getContent()));
        assertTrue(texts.contains("你好"));
        assertFalse(texts.contains("别的房间"));
    }

    /** 直播专题 → its live room: the room's chat connects; a line the user sends is kept by the server
     * and comes back into the room's messages. */
    @Test
    public void aLineSentInTheRoomIsKeptAndShown() throws Exception {
        // This test signs in as user 3 on its own server and reaches the room through tab 2,
        // tapping the room's row by its visible title.
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, RuntimeEnvironment.getApplication(), "3");
        LiveSubjectActivity subject = FromMain.tap(2, "直播专题", LiveSubjectActivity.class);
        Await.until(() -> Home.find(subject.getWindow().getDecorView(), "湖滨社区直播间") != null);
        Home.click(Home.find(subject.getWindow().getDecorView(), "湖滨社区直播间"));
        LivePlayActivity room = FromMain.next(subject, LivePlayActivity.class);
        // Sending waits until the status line 已进入聊天室 is among the room's messages.
        Await.until(() -> room.conversations.stream().anyMatch(m -> "已进入聊天室".equals(m.getContent())));
        room.controlPanel.sendMessage("晚上好");
        // The echoed line must carry the user name reader as well as the text.
        Await.until(() -> room.conversations.stream().anyMatch(m -> "晚上好".equals(m.getContent()) && "reader".equals(m.getUserName())));
        // The server's roomChats table must hold a row with this text for activity 12001, the room
        // opened from the subject.
        assertNotNull(server.store.first("roomChats", m -> "晚上好".equals(Store.str(m, "content")) && "12001".equals(Store.str(m, "activityId"))));
    }

    /** 首页 → 区域直播: a live anchor's row opens its room by the live's id: the room's title shows. */
    @Test
    public void regionLiveRowOpensTheRoomByItsId() throws Exception {
        // Home.open starts from tab 0 and returns the intent that the row labelled 直播中 · 东湖社区直播间
        // launches. Building the room from that intent checks that the id it carries leads to the
        // right title.
        Intent room = Home.open(FromMain.start(0), "直播中 · 东湖社区直播间");
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, room).setup().get();
        Await.until(() -> "东湖社区直播间".contentEquals(play.titleView.getText()));
    }

    /** 首页 → 区域直播 → a live room → 商品: the goods panel opens with the anchor's store's 3 goods. */
    @Test
    public void theRoomsGoodsPanelListsTheAnchorsGoods() throws Exception {
        Intent room = Home.open(FromMain.start(0), "直播中 · 东湖社区直播间");
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, room).setup().get();
        // The anchor's three goods are loaded before the 商品 tap, and the tap must then make the
        // panel visible.
        Await.until(() -> play.goodsBucket.adapter.getItemCount() == 3);
        Home.click(Home.find(play.getWindow().getDecorView(), "商品"));
        assertEquals(View.VISIBLE, play.goodsBucket.getVisibility());
    }

    /** 首页 → 区域直播 → a live room: a tap on a status line of the chat opens no user page; a tap on
     * 连接失败，点击重试 connects the chat again. */
    @Test
    public void statusLinesOfTheChatOpenNoUserPageAndTheRetryLineReconnects() throws Exception {
        Intent room = Home.open(FromMain.start(0), "直播中 · 东湖社区直播间");
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, room).setup().get();
        Await.until(() -> play.conversations.stream().anyMatch(m -> m.getContent().startsWith("已进入聊天室")));
        ConversationAdapter rows = play.controlPanel.conversationAdapter;
        // A holder is created with view type 0 and bound by hand to the last message, then
        // clicked. No next started activity means the tap opened no user page.
        ConversationAdapter.MessageHolder row = rows.onCreateViewHolder(play.controlPanel.messageList, 0);
        rows.onBindViewHolder(row, play.conversations.size() - 1);
        row.itemView.performClick();
        assertNull(shadowOf(play).getNextStartedActivity());

        // The count starts at 3 here and must read 0 after the tap on the retry line.
        play.retryCount = 3;
        // After onError the last message must be 连接失败，点击重试, and the same holder is rebound to it.
        new LivePlayChatListener(play).onError("closed");
        rows.onBindViewHolder(row, play.conversations.size() - 1);
        assertEquals("连接失败，点击重试", ((TextView) row.itemView).getText().toString());
        row.itemView.performClick();
        assertEquals(0, play.retryCount);
        // After the tap the chat connects again: the last message is a new 已进入聊天室 line, and no
        // message of type -1 remains in the list.
        Await.until(() -> play.conversations.get(play.conversations.size() - 1).getContent().startsWith("已进入聊天室"));
        assertTrue(play.conversations.stream().noneMatch(m -> m.getType() == -1));
    }

    /** 我的 → 直播专题 opens the subject: its name and its live and replay entries. */
    @Test
    public void liveSubjectFromTheMineTabListsItsLives() throws Exception {
        // The subject is reached from tab 2, and its title and two entries arrive after loading.
        LiveSubjectActivity subject = FromMain.tap(2, "直播专题", LiveSubjectActivity.class);
        Await.until(() -> "湖滨夜市直播周".contentEquals(subject.title.getText()));
        Await.until(() -> subject.adapter.getItemCount() == 2);
    }

    /** 我的 → 我的直播 → 商品 → 去选择: the store's goods are offered, the picked ones join the live's
     * goods; 讲解 makes one the goods the anchor's live presents. */
    @Test
    public void anchorPicksTheLivesGoodsFromTheStore() throws Exception {
        // A fresh server is started for this test and kept, so the live room's record can be read
        // at the end.
        StandInServer server = StandInServer.start();
        // live room a1's anchor; nothing in the app saves the anchor
        Anchor anchor = new Anchor();
        anchor.setAnchor(true);
        anchor.setId("a1");
        AnchorPrefs.saveAnchor(RuntimeEnvironment.getApplication(), anchor);
        LivePushActivity push = FromMain.tap(2, "我的直播", LivePushActivity.class);
        push.findViewById(com.selveno.bdregionlive.R.id.goods).performClick();
        push.goodsView.goSelectView.performClick();
        // The picker is a dialog, taken as the latest one shown after 去选择 is tapped; it offers the
        // store's three goods once loaded.
        GoodsSelectRightView picker = (GoodsSelectRightView) ShadowDialog.getLatestDialog();
        Await.until(() -> picker.adapter.getItemCount() == 3);
        RecyclerView.Adapter rows = picker.adapter;
        // The first goods row is created, bound and clicked by hand to pick it. completeView then
        // hands the pick back, leaving exactly one goods, 地方特产礼盒, on the live.
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(picker.recyclerView, 0);
        rows.onBindViewHolder(row, 0);
        row.itemView.performClick();
        picker.completeView.performClick();
        assertEquals(1, push.goods.size());
        assertEquals("地方特产礼盒", ((Goods) push.goods.get(0)).getName());

        RecyclerView list = push.goodsView.recyclerView;
        // The goods list is measured and laid out at 1080 by 1920 so it attaches view holders.
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((GoodSetRightView.GoodsViewHolder) list.findViewHolderForAdapterPosition(0)).selectButton.performClick();
        // The select button on row 0 must set the panel's currentIndex to 0, and the server's
        // record of room a1 must then name the goods in speakShop.
        Await.until(() -> push.goodsView.currentIndex == 0);
        assertTrue(Store.str(server.store.byId("liveRooms", "a1"), "speakShop").contains("地方特产礼盒"));
    }

    /** The live-ended screen of a viewer: a tap on the anchor's avatar opens the anchor's user page. */
    @Test
    public void theEndedScreensAvatarOpensTheAnchorsUserPage() throws Exception {
        // A plain activity launches the ended screen, so the intent launchForUser starts can be
        // captured and used to build the screen.
        android.app.Activity room = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LiveFinishActivity.launchForUser(room, "1", "rongmei", null, false, 300);
        Intent ended = shadowOf(room).getNextStartedActivity();
        LiveFinishActivity screen = Robolectric.buildActivity(LiveFinishActivity.class, ended).setup().get();
        screen.headPic.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertNotNull(page);
        // The user page must receive the same "1" that was passed to launchForUser.
        assertEquals("1", page.getStringExtra("id"));
    }

    /** An anchor's replays, one a page: load-more brings the next replay, not the first one again. */
    @Test
    public void loadMoreOfTheReplaysBringsTheNextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreLiveActivity.class).putExtra("id", "a1");
        PreLiveActivity replays = Robolectric.buildActivity(PreLiveActivity.class, intent).setup().get();
        // Anchor a1 has two replays, and the first load brings both.
        Await.until(() -> replays.listAdapter.getItemCount() == 2);
        // With pageSize lowered to 1, a refresh leaves one replay and load-more must add the
        // second. Differing ids show it is the next page, since a repeated first page would give
        // the same id twice.
        replays.pageSize = 1;
        replays.onRefresh(null);
        Await.until(() -> replays.listAdapter.getItemCount() == 1);
        replays.onLoadMore(null);
        Await.until(() -> replays.listAdapter.getItemCount() == 2);
        assertFalse(((PreLiveItem) replays.listAdapter.items.get(0)).getId().equals(((PreLiveItem) replays.listAdapter.items.get(1)).getId()));
    }
}
