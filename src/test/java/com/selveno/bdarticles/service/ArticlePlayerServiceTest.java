/*
 * Robolectric tests for two audio playback services. ArticlePlayerService grows one article into
 * its channel's playlist, moves through it on next and previous broadcasts, and keeps the list
 * without an error toast at the oldest article. ArticleSessionPlayerService is bound to
 * AudioActivity through a media3 session, and the screen's menu dialog lists and plays items.
 * playChannelOneArticle returns only after both the forward and backward loads have finished with
 * six items. The last test clears the static instance.
 */
package com.selveno.bdarticles.service;

import com.milenix.rongmei.Home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.session.MediaSessionService;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.AudioActivity;
import com.selveno.bdarticles.view.AudioMenuDialog;
import com.selveno.bdbase.entity.Article;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.MineMenu;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ArticlePlayerServiceTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Starts the service on article 103 of channel 1 and waits for the channel's 6 articles. */
    private static ArticlePlayerService playChannelOneArticle() throws Exception {
        // Article 103 is in channel 1, so the service fills the playlist from that channel around
        // it.
        Article article = new Article();
        article.setClientContentId("103");
        article.setTitle("新建公园向市民开放");
        article.setChannelId(1);
        article.setOrdertime(1703980800000L);
        article.setUrlType(0);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArticlePlayerService.class)
                .putExtra(ArticlePlayerService.EXTRA_ARTICLE_KEY, article);
        // create() followed by startCommand(0, 1) delivers the intent to onStartCommand, with
        // flags 0 and start id 1.
        ArticlePlayerService service = Robolectric.buildService(ArticlePlayerService.class, intent)
                .create().startCommand(0, 1).get();
        // Six items with neither load flag set means the whole channel, 101 to 106, is in the list
        // and no load is pending.
        Await.until(() -> service.playlist.size() == 6 && !service.forwardLoading && !service.backwardLoading);
        return service;
    }

    @Test
    public void oneArticleGrowsIntoItsChannelPlaylistNewestFirst() throws Exception {
        ArticlePlayerService service = playChannelOneArticle();
        assertEquals("101", service.playlist.get(0).getClientContentId());
        assertEquals("106", service.playlist.get(5).getClientContentId());
        // the article handed in stays the current one after the newer ones are put before it
        assertEquals(2, service.position);
        // The newer articles 101 and 102 take indexes 0 and 1, which moves 103 to index 2.
        assertEquals("103", service.playlist.get(service.position).getClientContentId());

        // the notification's next and previous buttons
        service.sendBroadcast(new Intent("com.selveno.bdplayer.broadcasts.PLAY_NEXT"));
        // The broadcast's receiver runs on the main looper, so the looper is idled before position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, service.position);
        service.sendBroadcast(new Intent("com.selveno.bdplayer.broadcasts.PLAY_LAST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.position);
    }

    /** Playing on to the channel's oldest article asks for older ones; none left is no error. */
    @Test
    public void reachingTheOldestArticleOfTheChannelKeepsThePlaylist() throws Exception {
        ArticlePlayerService service = playChannelOneArticle();
        ShadowToast.reset();
        // Three next steps move the position from 2 to 5, the last item, 106.
        for (int i = 0; i < 3; i++) {
            service.sendBroadcast(new Intent("com.selveno.bdplayer.broadcasts.PLAY_NEXT"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, service.position);
        // Reaching the end starts a backward load; once it ends, the size is still six because no
        // older articles are left.
        Await.until(() -> !service.backwardLoading);
        assertEquals(6, service.playlist.size());
        assertEquals("106", service.playlist.get(service.position).getClientContentId());
        // The looper is idled again so that a toast posted after the load would be recorded; null
        // means none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** 我的 > 音频收听: the audio screen hands the article to the session service, whose playlist
     * goes on through the article's channel; the menu lists it and plays the item tapped. */
    @Test
    public void audioScreenPlaysTheArticleThroughTheSessionServiceAndListsItsPlaylist() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The service is created directly, and its binder is registered for the SERVICE_INTERFACE
        // intent, so the activity's bindService call connects to this instance.
        ArticleSessionPlayerService service = Robolectric.buildService(ArticleSessionPlayerService.class).create().get();
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, ArticleSessionPlayerService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ArticleSessionPlayerService.class), service.onBind(bind));

        Intent next = MineMenu.open("音频收听");
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, next).setup().get();
        // The first article, 9301, and channel 9003 come from the article the audio screen hands
        // over.
        Await.until(() -> service.articles != null && !service.articles.isEmpty());
        assertEquals("9301", service.articles.get(0).getClientContentId());
        assertEquals(9003, service.channelId);
        Await.until(() -> "午间新闻播报".contentEquals(audio.titleView.getText()));

        // Loading one more time brings the list to two, which the menu count below then checks.
        service.loadArticles(false);
        Await.until(() -> service.articles.size() == 2);
        audio.findViewById(R.id.audio_menu).performClick();
        AudioMenuDialog menu = (AudioMenuDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, menu.adapter.getDataCount());
        // The wait lasts until a row showing 02:00 is in the dialog's view tree, so the rows have
        // rendered before isShown is checked.
        Await.until(() -> Home.find(menu.getWindow().getDecorView(), "02:00") != null);
        // rows without the dialog's error view, which the loaded list hides
        assertFalse(Home.find(menu.getWindow().getDecorView(), "网络异常，点击重试").isShown());
        // A tap on row 1 must move the controller to item 1 and change the title to that item's
        // name.
        menu.listener.onItemClick(1);
        Await.until(() -> audio.mediaController.getCurrentMediaItemIndex() == 1);
        Await.until(() -> "早间新闻回顾".contentEquals(audio.titleView.getText()));
        audio.finish();

        // The static instance is reset so that a later test does not reach this service through
        // it.
        ArticleSessionPlayerService.instance = null;
    }
}
