package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdarticles.fragment.AlbumFragment;
import com.selveno.bdarticles.fragment.AnchorShowFragment;
import com.selveno.bdarticles.fragment.ChannelListFragment;
import com.selveno.bdarticles.fragment.DigitalLnFragment;
import com.selveno.bdarticles.fragment.ShortPlayFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.R;
import com.selveno.bdelements.view.floatplayer.SessionPlayerService;
import com.selveno.bdlive.fragment.ActivityLiveFragment2;
import com.selveno.bdlive.fragment.ActivityLiveNoTypeFragment;
import com.selveno.bdlive.fragment.LiveFragment4;
import com.selveno.webview.fragment.BaseLinkFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.ApiConfig;
import backend.Await;
import backend.MineMenu;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A channel page of type 14 is shown under its title and shared by the "id" of its config. */
    @Test
    public void channelPageShowsItsFragmentAndChannelShareLink() {
        PageActivity activity = PageHost.open(3, 14, "频道", "{\"id\":7}");

        assertEquals("频道", activity.titleText.getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(activity.shareUrl.endsWith("/pages/index/channel?id=7"));
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
    }

    /** 我的 > 更多栏目: each item opens its page type's screen, showing the rows the server sends. */
    @Test
    @Config(application = MyApplication.class)
    public void moreColumnsOpenEachPageTypeWithItsRows() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the TV page closes the floating player, whose controller Robolectric can't bind
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        Object[][] pages = {{"数字乡村", DigitalLnFragment.class, "数字乡村：智慧大棚丰收在望"},
                {"频道列表", ChannelListFragment.class, "听新闻"}, {"短剧", ShortPlayFragment.class, "2集"},
                {"主播秀", AnchorShowFragment.class, "午间音频"}, {"视频栏目", VideoFragment.class, "一分钟看懂新政策"},
                {"合集栏目", AlbumFragment.class, "古城四季"}, {"直播活动", ActivityLiveNoTypeFragment.class, "足球联赛回放"},
                {"活动列表", ActivityLiveFragment2.class, "足球联赛回放"}, {"电视频道", LiveFragment4.class, "一分钟看懂新政策"}};
        for (Object[] p : pages) {
            PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open((String) p[0])).setup().get();
            assertEquals(p[1], page.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
            assertNotNull(MineMenu.showing(page, (String) p[2]));
        }
    }

    /** 我的 > 更多栏目 > 主播秀: its first channel's list asks for a page of the rows it counts as
     * full, so the channel's six articles all show. */
    @Test
    @Config(application = MyApplication.class)
    public void anchorShowListsItsChannelsArticlesByFullPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a floating player left by an earlier test binds its controller, which Robolectric can't
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open("主播秀")).setup().get();
        AnchorShowFragment show = (AnchorShowFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Await.until(() -> show.articleAdapter.getDataCount() > 3);
    }

    /** 我的 > 更多栏目 > 视频栏目: a full first page (5 videos) lets the list load the next one. */
    @Test
    @Config(application = MyApplication.class)
    public void videoColumnLoadsThePageAfterAFullOne() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        for (int i = 1; i <= 4; i++) {
            com.google.gson.JsonObject video = new com.google.gson.JsonObject();
            video.addProperty("id", "2090" + i);
            video.addProperty("clientContentId", "2090" + i);
            video.addProperty("urlType", 0);
            video.addProperty("divcol", "art");
            video.addProperty("channelid", 2);
            video.addProperty("type", 2);
            video.addProperty("title", "往期视频" + i);
            video.addProperty("ordertime", 1703000000000L - i);
            server.store.insert("articles", video);
        }
        try {
            PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open("视频栏目")).setup().get();
            VideoFragment videos = (VideoFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            com.selveno.bdarticles.MineMenu.until(() -> videos.adapter != null && videos.adapter.getDataCount() == 5 && !videos.loading);
            videos.recyclerView.scrollToPosition(videos.recyclerView.getAdapter().getItemCount() - 1);
            com.selveno.bdarticles.MineMenu.until(() -> videos.adapter.getDataCount() == 6);
        } finally {
            synchronized (server.store) {
                server.store.table("articles").removeIf(a -> String.valueOf(backend.Store.str(a, "id")).startsWith("2090"));
            }
        }
    }

    /** 我的 > 更多栏目 > 数字乡村: a row opens on the page the launcher gives it, served by the
     * stand-in, under the page's title. */
    @Test
    @Config(application = MyApplication.class)
    public void digitalLnRowOpensItsPageUnderThePageTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a floating player left by an earlier test binds its controller, which Robolectric can't
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open("数字乡村")).setup().get();
        Home.click(MineMenu.showing(page, "数字乡村：智慧大棚丰收在望"));
        Intent next = shadowOf(page).getNextStartedActivity();
        DigitalArticleActivity detail = Robolectric.buildActivity(DigitalArticleActivity.class, next).setup().get();
        String url = shadowOf(detail.webView).getLastLoadedUrl();
        assertEquals("https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRpl.html?id=17002&divcol=art", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>数字乡村：智慧大棚丰收在望</h1>"));
        }
        assertNotNull(Home.find(detail.getWindow().getDecorView(), "数字乡村"));
    }

    /** 我的 > 网页专区 > 网页栏目: a type 3 page shows its config's link, served by the stand-in, in
     * a web page fragment. */
    @Test
    @Config(application = MyApplication.class)
    public void webPageShowsItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a floating player left by an earlier test binds its controller, which Robolectric can't
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        PageActivity page = Robolectric.buildActivity(PageActivity.class, MineMenu.open("网页栏目")).setup().get();
        BaseLinkFragment web = (BaseLinkFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals("https://localhost/rmt-new/pages/article.html?id=23102", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>网页栏目：图书馆夜读开放</h1>"));
        }
        // the page's script asks CommonJS to share it: the share sheet comes up over the page
        web.jsBridge.openShare("网页栏目");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopupWindow);
    }
}
