/*
 * Robolectric tests for home-page blocks: the recommend block, the blocks after the video block, a
 * show_more block's 更多 link, an industry block whose tab has no articles, and the 首页组件 page with
 * each block kind. all() gathers every view of a type in the tree, and Home.find locates one. The
 * server is started once for the class and again before each test.
 */
package com.selveno.bdarticles.view;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdbase.entity.Element;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.navigation.LiveViewEvents;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ListCommendView2Test {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Each test has its own Application: drop the clients an earlier test built. */
    @Before
    public void freshClients() throws Exception {
        StandInServer.start();
    }

    /**
     * The root is checked first, then each child in order, recursively, so views appear in
     * pre-order and index 1 is the second match in layout order. out is returned so a call can
     * pass in a new list and use the result directly.
     */
    private static <T extends View> java.util.List<T> all(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    @Test
    public void homePageRecommendBlockShowsItsChannelsNewestArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> !main.fragments.isEmpty() && main.fragments.get(0) != null && main.fragments.get(0).getView() != null);
        // the page's first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> Home.find(main.fragments.get(0).getView(), ListCommendView2.class) != null);
        ListCommendView2 block = Home.find(main.fragments.get(0).getView(), ListCommendView2.class);
        // the title row, then one card per article
        Await.until(() -> block.getChildCount() == 4);
        assertEquals("要闻推荐", block.titleView.getText().toString());
    }

    /** The blocks after the video block stay on the page, a block with show_more 1 among them. */
    @Test
    public void blocksAfterTheVideoBlockStayOnTheHomePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> !main.fragments.isEmpty() && main.fragments.get(0) != null && main.fragments.get(0).getView() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View page = main.fragments.get(0).getView();
        // The wait needs a video block and exactly two recommend blocks, so get(1) below is the
        // second one in tree order.
        Await.until(() -> !all(page, HorizontalVideoView.class, new java.util.ArrayList<>()).isEmpty()
                && all(page, ListCommendView2.class, new java.util.ArrayList<>()).size() == 2);
        ListCommendView2 more = all(page, ListCommendView2.class, new java.util.ArrayList<>()).get(1);
        assertEquals("更多要闻", more.titleView.getText().toString());
        // Three children are the title row plus two cards.
        Await.until(() -> more.getChildCount() == 3);
        // The page is measured at an exact width of 1080 and an unspecified height, and nothing is
        // asserted after it, so the test fails only if measuring throws.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /** The show_more 1 block's 更多 opens its channel. */
    @Test
    public void showMoreBlocksMoreOpensTheChannel() throws Exception {
        Intent channel = Home.open(Home.start(), "更多");
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        // id 1 is the channel the started intent must carry for ChannelActivity.
        assertEquals(1, channel.getIntExtra("id", 0));
    }

    /** In the industry block, a tab whose channel has no article empties the list and keeps the tabs, so another can be picked. */
    @Test
    public void industryTabWithoutArticlesKeepsTheTabs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Element element = new Element();
        // showCount is 2, tab 0 is channel 1 and tab 1 is channel 99.
        element.setConfig("{\"showCount\": 2, \"channels\": [{\"title\": \"要闻\", \"channelId\": 1}, {\"title\": \"专题\", \"channelId\": 99}]}");
        IndustryView industry = (IndustryView) LiveViewEvents.getInstance().getArticleCreator().createIndustryView(element, activity);
        // Two rows, matching showCount, come from channel 1.
        Await.until(() -> industry.articleList.getChildCount() == 2);

        industry.tabs.get(1).performClick();
        // The wait ends on either outcome, so the assertions after it decide between an emptied
        // list and a hidden block.
        Await.until(() -> industry.articleList.getChildCount() == 0 || industry.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, industry.getVisibility());
        assertEquals(0, industry.articleList.getChildCount());
    }

    /** 我的 > 首页专区 > 首页组件: a block of each article kind 11-19 shows the rows it asks for. */
    @Test
    public void homeBlocksPageShowsEachBlocksRows() throws Exception {
        PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("首页组件")).setup().get();
        View page = host.getWindow().getDecorView();
        // Both MediaAreaCommendView blocks and the ChannelPlayerView must exist before their
        // children are read below.
        MineMenu.until(() -> all(page, MediaAreaCommendView.class, new java.util.ArrayList<>()).size() == 2
                && Home.find(page, ChannelPlayerView.class) != null);
        java.util.List<MediaAreaCommendView> medias = all(page, MediaAreaCommendView.class, new java.util.ArrayList<>());
        NewsDateView dates = Home.find(page, NewsDateView.class);
        MineMenu.until(() -> medias.get(0).adapter.getItemCount() == 2 && medias.get(1).adapter.getItemCount() == 2
                && dates.articles != null && dates.articles.size() == 2
                && Home.find(page, IndustryView.class).articleList.getChildCount() == 2
                && ChannelCommendView.getChannels(Home.find(page, ChannelCommendView.class)) != null
                && Home.find(page, AudioChannelView.class).audios != null
                && Home.find(page, ScrolNoticeView.class).flipper.getChildCount() == 3
                && Home.find(page, ChannelPlayerView.class).article != null);
        // The channel block lists three channels and the audio block two audios.
        assertEquals(3, ChannelCommendView.getChannels(Home.find(page, ChannelCommendView.class)).size());
        assertEquals(2, Home.find(page, AudioChannelView.class).audios.size());
    }
}
