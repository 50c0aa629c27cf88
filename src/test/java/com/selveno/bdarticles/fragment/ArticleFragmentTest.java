package com.selveno.bdarticles.fragment;

import com.milenix.rongmei.Home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ArticleListActivity;
import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdarticles.activity.DigitalVideoDetailActivity;
import com.selveno.bdarticles.adapter.RecommedAdapter;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.view.floatplayer.SessionPlayerService;
import com.yhao.floatwindow.FloatWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.callback.LinkOpener;
import backend.Await;
import backend.MineMenu;
import player.FloatPlayerManager;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ArticleFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Opens the main screen on its news tab and lets the list's first load start. */
    private static ArticleFragment openNewsTab() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Await.until(() -> main.fragments.size() > 1 && main.fragments.get(1) instanceof ArticleFragment);
        ArticleFragment news = (ArticleFragment) main.fragments.get(1);
        // the list's first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return news;
    }

    @Test
    public void newsTabPagesItsChannelNewestFirst() throws Exception {
        ArticleFragment news = openNewsTab();
        Await.until(() -> news.articles.size() == 5);
        assertEquals("全市重点项目集中开工", ((Article) news.articles.get(0)).getTitle());

        news.onLoadMore();
        Await.until(() -> news.articles.size() == 6);
        assertEquals("中小学寒假安排公布", ((Article) news.articles.get(5)).getTitle());
    }

    /** A pull while a load-more is on its way reloads the first page instead of appending the later one. */
    @Test
    public void refreshDuringLoadMoreReloadsTheFirstPage() throws Exception {
        ArticleFragment news = openNewsTab();
        Await.until(() -> news.articles.size() == 5 && !news.loading);

        news.onLoadMore();
        news.reloadData();
        Await.until(() -> !news.loading && news.page == 2);
        assertEquals(5, news.articles.size());
        assertEquals("全市重点项目集中开工", ((Article) news.articles.get(0)).getTitle());
    }

    /** 我的 > 音频栏目: the audio channel's rows show their length (timeLong is in ms). */
    @Test
    public void audioChannelRowsShowTheirLength() throws Exception {
        PageActivity page = openPage("音频栏目");
        MineMenu.showing(page, "午间新闻播报");
        assertNotNull(Home.find(page.getWindow().getDecorView(), "01:30"));
        assertNotNull(Home.find(page.getWindow().getDecorView(), "02:00"));
    }

    /** 我的 > 栏目卡片: the channels come newest first; a card opens that channel's article list. */
    @Test
    public void channelCardsComeByTimeAndOpenTheChannelsArticleList() throws Exception {
        PageActivity page = openPage("栏目卡片");
        ChannelOrderFragment cards = (ChannelOrderFragment) page.getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> cards.channels != null && cards.channels.size() == 2);
        assertEquals("午间音频", ((Channel) cards.channels.get(0)).getColumnName());
        assertEquals("https://localhost/img/order9003.png", ((Channel) cards.channels.get(0)).getIcon());

        Home.click(Home.find(page.getWindow().getDecorView(), "午间音频"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, next).setup().get();
        MineMenu.showing(list, "早间新闻回顾");

        // the article list's own link
        LinkOpener.open("bdy://articlelist?id=9003", page);
        assertEquals(9003, shadowOf(page).getNextStartedActivity().getIntExtra("channelid", 0));
    }

    /** 我的 > 单栏目页 / 双栏目页: DIY pages of one and of two channels list the channel's articles. */
    @Test
    public void diyPagesListTheirChannelsArticles() throws Exception {
        PageActivity single = openPage("单栏目页");
        MineMenu.showing(single, "全市重点项目集中开工");

        PageActivity two = openPage("双栏目页");
        // the page's elements open the channel's list, its articles come after them
        ViewPager pager = ((DIYPageFragment) two.getSupportFragmentManager().getFragments().get(0)).viewPager;
        Home.until(() -> Home.find(pager, RecyclerView.class) != null && Home.find(pager, RecyclerView.class).getAdapter().getItemCount() > 2);
        Home.find(pager, RecyclerView.class).scrollToPosition(1);
        MineMenu.showing(two, "全市重点项目集中开工");
    }

    /** 我的 > 双栏目页: the tabs and the pager fill the page's scroll layout under its elements, and
     * the pull that reloads the page holds the channels' lists. */
    @Test
    public void diyPageOfTwoChannelsHoldsItsListsInItsRefresh() throws Exception {
        PageActivity two = openPage("双栏目页");
        DIYPageFragment page = (DIYPageFragment) two.getSupportFragmentManager().getFragments().get(0);
        MineMenu.showing(two, "视听");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View lists = page.viewPager;
        assertTrue(page.tabLayout.getHeight() > 0 && lists.getHeight() > 0);
        assertEquals(page.scrollLayout.getHeight(), page.tabLayout.getHeight() + lists.getHeight());
        while (lists != null && lists != page.refreshLayout) {
            lists = (View) lists.getParent();
        }
        assertEquals(page.refreshLayout, lists);
    }

    /** 我的 > 数字视频: the digital hub opens the tab page its id names (a video tab of channel 9002). */
    @Test
    public void digitalHubOpensTheTabPageOfItsId() throws Exception {
        Intent next = MineMenu.open("数字视频");
        DigitalVideoActivity hub = Robolectric.buildActivity(DigitalVideoActivity.class, next).setup().get();
        Await.until(() -> "数字视频".contentEquals(hub.titleView.getText()));
        DigitalVideoFragment videos = (DigitalVideoFragment) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> videos.items.size() == 2);
        assertEquals("雪后古城的清晨", videos.items.get(0).getTitle());
    }

    /** 我的 > 数字音频: the first tap on an audio article reaches the floating player's session,
     * though its controller connects only afterwards. */
    @Test
    public void digitalAudioPlaysAtTheFirstTap() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SessionPlayerService service = Robolectric.buildService(SessionPlayerService.class).create().get();
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, SessionPlayerService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, SessionPlayerService.class), service.onBind(bind));
        FloatPlayerManager.instance = null;
        // the served audio lasts a second: keep the first item played, not the one playing now
        List<String> played = new ArrayList<>();
        service.player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                played.add(item == null ? null : item.mediaId);
            }
        });

        Intent next = MineMenu.open("数字音频");
        DigitalVideoActivity hub = Robolectric.buildActivity(DigitalVideoActivity.class, next).setup().get();
        Await.until(() -> "午间音频".contentEquals(hub.titleView.getText()));
        Home.click(MineMenu.showing(hub, "午间新闻播报"));
        assertNull(FloatPlayerManager.getInstance(app).playerView.mediaController);
        Await.until(() -> !played.isEmpty());
        assertEquals("9301", played.get(0).split("-")[0]);
        FloatPlayerManager.getInstance(app).stopPlayback();
        // the floating window outlives the test in FloatWindow's map: take it off the screen now
        FloatWindow.destroy("audioPlayer");
        shadowOf(Looper.getMainLooper()).idle();
        FloatPlayerManager.instance = null;
    }

    /** 我的 > 数字视听: a video of a digital channel opens the digital video detail, whose similar
     * videos open as digital articles. */
    @Test
    public void digitalVideoOpensTheDigitalDetailWithItsSimilarVideos() throws Exception {
        Intent next = MineMenu.open("数字视听");
        DigitalVideoActivity hub = Robolectric.buildActivity(DigitalVideoActivity.class, next).setup().get();
        Home.click(MineMenu.showing(hub, "雪后古城的清晨"));
        Intent detailIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(DigitalVideoDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DigitalVideoDetailActivity detail = Robolectric.buildActivity(DigitalVideoDetailActivity.class, detailIntent).setup().get();
        Await.until(() -> detail.similarList.getAdapter() instanceof RecommedAdapter && detail.similarList.getAdapter().getItemCount() == 1);
        Home.click(MineMenu.showing(detail, "古城夜景"));
        assertEquals(DigitalArticleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    static PageActivity openPage(String title) throws Exception {
        Intent next = MineMenu.open(title);
        assertEquals(PageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PageActivity.class, next).setup().get();
    }
}
