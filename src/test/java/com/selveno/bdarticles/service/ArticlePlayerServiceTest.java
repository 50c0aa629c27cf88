package com.selveno.bdarticles.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdbase.entity.Article;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ArticlePlayerServiceTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void oneArticleGrowsIntoItsChannelPlaylistNewestFirst() throws Exception {
        Article article = new Article();
        article.setClientContentId("103");
        article.setTitle("新建公园向市民开放");
        article.setChannelId(1);
        article.setOrdertime(1703980800000L);
        article.setUrlType(0);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArticlePlayerService.class)
                .putExtra(ArticlePlayerService.EXTRA_ARTICLE_KEY, article);
        ArticlePlayerService service = Robolectric.buildService(ArticlePlayerService.class, intent)
                .create().startCommand(0, 1).get();
        Await.until(() -> service.playlist.size() == 6 && !service.forwardLoading && !service.backwardLoading);
        assertEquals("101", service.playlist.get(0).getClientContentId());
        assertEquals("106", service.playlist.get(5).getClientContentId());
        // the article handed in stays the current one after the newer ones are put before it
        assertEquals(2, service.position);
        assertEquals("103", service.playlist.get(service.position).getClientContentId());

        // the notification's next and previous buttons
        service.sendBroadcast(new Intent("com.selveno.bdplayer.broadcasts.PLAY_NEXT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, service.position);
        service.sendBroadcast(new Intent("com.selveno.bdplayer.broadcasts.PLAY_LAST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.position);
    }
}
