/*
 * Robolectric tests for the short-video feed, the festival page and the vertical player. They
 * cover card titles and order, paging after a full first page, the year filter, read-time rows and
 * a like made while logged out. feed() opens 短视频分类, waits for the first channel tab to hold two
 * articles, then advances the main looper so the RecyclerView lays out its holders. cardTitle
 * reads titles from those holders. Articles a test adds are removed again in a finally block.
 */
package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.adapter.ShortVideoPlayerAdapter2;
import com.selveno.bdarticles.holders.ShortVideoViewHolder;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdelements.activity.PageActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.util2.PrivacyPrefs;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShortVideoFeedTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    /** Each test has its own Application: drop the clients an earlier test built. */
    @Before
    public void freshClients() throws Exception {
        StandInServer.start();
    }

    private static void layout() {
        // Advancing the main looper by 500 ms runs the pending layout work. Without it,
        // findViewHolderForAdapterPosition can return null for a position that is not laid out
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String cardTitle(androidx.recyclerview.widget.RecyclerView list, int position) {
        // The position must already be laid out; a null holder here throws NullPointerException.
        return ((ShortVideoViewHolder) list.findViewHolderForAdapterPosition(position)).titleView.getText().toString();
    }

    /** 我的 > 资讯 > 短视频分类: the tab of the channel 随手拍 lays out its video cards, newest first. */
    private static ShortVideoFragment feed() throws Exception {
        PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("短视频分类")).setup().get();
        ShortVideoTypeFragment types = (ShortVideoTypeFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The wait covers the fragments list, the first tab's adapter and a count of two articles
        // before the tab is returned.
        MineMenu.until(() -> !types.fragments.isEmpty() && ((ShortVideoFragment) types.fragments.get(0)).adapter != null
                && ((ShortVideoFragment) types.fragments.get(0)).adapter.getArticleCount() == 2);
        layout();
        return (ShortVideoFragment) types.fragments.get(0);
    }

    @Test
    public void shortVideoTabLaysOutItsChannelsCards() throws Exception {
        ShortVideoFragment feed = feed();
        assertEquals("街角的早点摊", cardTitle(feed.recyclerView, 0));
        assertEquals("雪地里的小狗", cardTitle(feed.recyclerView, 1));
    }

    /** A full first page of cards (3) keeps paging open: the next load brings the fourth card. */
    @Test
    public void fullFirstPageOfCardsLoadsTheNextPage() throws Exception {
        // Two extra articles, 10191 and 10192, are added in channel 10001 with type 12. That makes
        // four cards in all: a full first page of three, plus one for the next page.
        for (int i = 1; i <= 2; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "1019" + i);
            a.addProperty("clientContentId", "1019" + i);
            a.addProperty("divcol", "art");
            a.addProperty("channelid", 10001);
            a.addProperty("type", 12);
            a.addProperty("title", "旧卡片" + i);
            // Each ordertime is lower by i, so 旧卡片2 is older than 旧卡片1 and both are far older than
            // the seeded cards.
            a.addProperty("ordertime", 1600000000000L - i);
            a.addProperty("coverPath", "https://localhost/img/a10101.png");
            a.addProperty("url", "https://localhost/video/10101.wav");
            server.store.insert("articles", a);
        }
        try {
            PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("短视频分类")).setup().get();
            ShortVideoTypeFragment types = (ShortVideoTypeFragment) host.getSupportFragmentManager().getFragments().get(0);
            MineMenu.until(() -> !types.fragments.isEmpty() && ((ShortVideoFragment) types.fragments.get(0)).adapter != null
                    && ((ShortVideoFragment) types.fragments.get(0)).adapter.getArticleCount() == 3
                    && !((ShortVideoFragment) types.fragments.get(0)).loading);
            ShortVideoFragment feed = (ShortVideoFragment) types.fragments.get(0);

            // onLoadMore is called directly instead of by scrolling the list.
            feed.onLoadMore();
            MineMenu.until(() -> !feed.loading);
            // Three cards from the first page plus one from the second.
            assertEquals(4, feed.adapter.getArticleCount());
        } finally {
            // Removing by the "1019" id prefix deletes both inserted articles even when an
            // assertion above failed.
            server.store.table("articles").removeIf(r -> r.get("id").getAsString().startsWith("1019"));
        }
    }

    @Test
    public void festivalPageNarrowsItsVideosToTheChosenYear() throws Exception {
        PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("节庆视频")).setup().get();
        FestivalFragment festival = (FestivalFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The festival adapter has to hold two articles before the cards are laid out and read.
        MineMenu.until(() -> festival.videoAdapter.getArticleCount() == 2);
        layout();
        // the festival feed comes in random order
        assertEquals(java.util.Set.of("街角的早点摊", "雪地里的小狗"),
                java.util.Set.of(cardTitle(festival.videoList, 0), cardTitle(festival.videoList, 1)));

        // a year chosen while the next page is loading is dropped (loadVideos): wait for it
        MineMenu.until(() -> !festival.listLoading);
        // The click opens the year picker; the looper is advanced so that the container's
        // visibility can be checked.
        festival.yearFilter.performClick();
        layout();
        assertEquals(View.VISIBLE, festival.yearSelectContainer.getVisibility());
        // The year at position 1 of dateList is chosen, which the later assertion expects to be
        // 2024, leaving one matching video.
        festival.dateList.findViewHolderForAdapterPosition(1).itemView.performClick();
        MineMenu.until(() -> festival.videoAdapter.getArticleCount() == 1);
        layout();
        assertEquals("2024", festival.yearText.getText().toString());
        assertEquals("街角的早点摊", cardTitle(festival.videoList, 0));
    }

    /** A card opens the vertical player, which records when watching began and, on leaving, when it ended. */
    @Test
    public void playerRecordsHowLongAVideoWasWatched() throws Exception {
        ShortVideoFragment feed = feed();
        // The row count is taken before the click, so the new read-time row is the one at index
        // before.
        int before = server.store.table("readTimes").size();
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(feed.getActivity()).getNextStartedActivity();
        ActivityController<ShortVideoPlayerActivity> player = Robolectric.buildActivity(ShortVideoPlayerActivity.class, play).setup();
        // The wait needs both a new stored row and an id on the adapter's readTime, so the end
        // time sent on pause has an id to go with.
        MineMenu.until(() -> server.store.table("readTimes").size() > before
                && player.get().adapter.readTime != null && player.get().adapter.readTime.getId() != null);
        // This holds the JsonObject stored in the table, not a copy taken by the test.
        JsonObject row = server.store.table("readTimes").get(before);
        assertEquals("10101", row.get("articleId").getAsString());
        assertNotNull(row.get("startTime"));

        player.pause();
        // The wait reads the row fetched earlier, so it passes only if endTime is written into
        // that same stored object.
        MineMenu.until(() -> row.has("endTime") && !row.get("endTime").isJsonNull());
    }

    /** Logged out, 赞 opens the login screen and sends no request. */
    @Test
    public void loggedOutLikeOnlyOpensLogin() throws Exception {
        ShortVideoFragment feed = feed();
        // Tokens are cleared after feed() has loaded, so the feed loads as before and only the
        // player sees a logged-out user.
        TokenStore.clearTokens(ApplicationProvider.getApplicationContext());
        PrivacyPrefs.setAgree(ApplicationProvider.getApplicationContext());
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(feed.getActivity()).getNextStartedActivity();
        ShortVideoPlayerActivity player = Robolectric.buildActivity(ShortVideoPlayerActivity.class, play).setup().get();
        layout();
        ShortVideoPlayerAdapter2.ViewHolder holder = player.adapter.holders.get(0);
        // A started activity shows that the login screen opened, and approvePending false shows
        // that no like request was started.
        holder.rightView.approveButton.performClick();
        assertNotNull(shadowOf(player).getNextStartedActivity());
        assertFalse(holder.rightView.actionManager.approvePending);
    }
}
