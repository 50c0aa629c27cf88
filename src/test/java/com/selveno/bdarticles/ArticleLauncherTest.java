/*
 * Robolectric tests of opening articles. ArticleLauncher must route an article fetched by id to
 * the screen of its type, and a digital article must keep its page link across two openings.
 * ArticleActivity's web view must load a page the server serves. VideoDetailActivity must show its
 * player, album card, reporters, readers, similar videos and comments, and its follow button must
 * toggle the lead reporter. Screens are reached in three ways: calling the launcher with the
 * application context, building an activity from a hand-made Intent, or using MineMenu, which taps
 * an item on the main screen's tab 2.
 */
package com.selveno.bdarticles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.activity.ArticleActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity;
import com.selveno.bdarticles.entity.UserRead;
import com.selveno.bdarticles.entity.VideoJournaList;
import com.selveno.bdbase.entity.Article;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.MineMenu;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ArticleLauncherTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void articleFetchedByIdOpensOnTheScreenOfItsType() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Opening by id fetches the article first, so the started Intent is polled from the
        // application's shadow. Id 101 must open ArticleActivity carrying that article under the
        // data extra.
        ArticleLauncher.openArticleById("101", "art", app);
        // One slot lets the lambda keep the Intent it polls; each getNextStartedActivity call
        // consumes one started Intent.
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ArticleActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("101", ((Article) started[0].getParcelableExtra("data")).getClientContentId());

        // Id 201, called the same way, must open VideoDetailActivity, so the screen is chosen by
        // what comes back for the id.
        ArticleLauncher.openArticleById("201", "art", app);
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VideoDetailActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /** A digital article opened a second time from the same list opens the same page link as the first time. */
    @Test
    public void digitalArticleOpenedTwiceKeepsItsPageLink() {
        // A plain Activity serves as the list the article is opened from; its shadow records both
        // starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Article article = new Article();
        article.setClientContentId("101");
        article.setDivcol("art");
        article.setType(4);
        article.setUrl("https://localhost/rmt-new/pages/article.html?id=101");
        // The same Article instance and title go to both calls; the URLs in the two Intents' data
        // extras must be equal.
        ArticleLauncher.openDigitalArticle(article, list, "数字乡村");
        String first = ((Article) shadowOf(list).getNextStartedActivity().getParcelableExtra("data")).getUrl();
        ArticleLauncher.openDigitalArticle(article, list, "数字乡村");
        String second = ((Article) shadowOf(list).getNextStartedActivity().getParcelableExtra("data")).getUrl();
        assertEquals(first, second);
    }

    /** The article screen's page is served by the stand-in: a plain page of the article. */
    @Test
    public void articleScreenLoadsThePageOfItsArticle() throws Exception {
        Article article = new Article();
        article.setClientContentId("101");
        article.setDivcol("art");
        article.setType(1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArticleActivity.class).putExtra("data", article);
        ArticleActivity screen = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The shadow's last loaded URL is the address setup gave the web view. The test then opens
        // that URL with URL.openStream to check that the server answers with the article's
        // heading.
        String url = shadowOf(screen.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/rmt-new/pages/article.html?id=101"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>全市重点项目集中开工</h1>"));
        }
    }

    /** 我的 > 视频详情: the video plays, with its album card, reporters, readers, similar videos and comments. */
    @Test
    public void videoDetailShowsPlayerAlbumReportersReadersSimilarAndComments() throws Exception {
        // MineMenu.open taps the 视频详情 item on the main screen's tab 2 and returns the Intent it
        // started.
        Intent next = MineMenu.open("视频详情");
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        // Each part fills in separately, so each one is awaited on its own before any value is
        // read.
        Await.until(() -> detail.reporters.size() == 2);
        Await.until(() -> detail.readerAdapter.getItemCount() > 0);
        Await.until(() -> detail.similarList.getAdapter() != null);
        Await.until(() -> detail.commentAdapter.getItemCount() == 1);
        Await.until(() -> detail.albumView.album != null);
        assertEquals("https://localhost/video/9201.wav", detail.videoView.getDataSourceObject());
        assertEquals("刘记者", ((VideoJournaList) detail.reporters.get(0)).getReporterName());
        assertEquals(1, ((VideoJournaList) detail.reporters.get(0)).getArticleCount());
        // the seed's reader last (a signed-in viewer comes first)
        assertEquals("reader", ((UserRead) detail.readerAdapter.items.get(detail.readerAdapter.getItemCount() - 1)).getShowName());
        assertEquals(1, detail.similarList.getAdapter().getItemCount());
        assertEquals("1个视频", detail.albumView.videoCountView.getText().toString());

        // Tapping the album card must open AlbumActivity with id 9001 as an int extra; 0 as the
        // default makes a missing extra fail.
        detail.albumView.performClick();
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(9001, album.getIntExtra("id", 0));
    }

    /** The follow button follows the lead reporter and unfollows it again. */
    @Test
    public void followButtonFollowsTheLeadReporter() throws Exception {
        // Following needs a signed-in user, so user 1 is signed in first; SignedIn.toServer
        // supplies the server whose store is checked afterwards.
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        Intent next = MineMenu.open("视频详情");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        Await.until(() -> detail.reporters.size() == 2);
        VideoJournaList lead = (VideoJournaList) detail.reporters.get(0);
        // Follow status is a string: "0" before following and "1" after.
        assertEquals("0", lead.getFollowStatus());

        detail.followButton.performClick();
        Await.until(() -> "1".equals(lead.getFollowStatus()));
        // The follow must also be stored: exactly one reporterFollows row with reporterId 9501.
        assertEquals(1, server.store.find("reporterFollows", f -> "9501".equals(backend.Store.str(f, "reporterId"))).size());

        // Waits until reportPresenter.busy is false before the second tap, so the unfollow starts
        // only after the follow request has finished.
        Await.until(() -> !detail.reportPresenter.busy);
        detail.followButton.performClick();
        Await.until(() -> "0".equals(lead.getFollowStatus()));
    }
}
