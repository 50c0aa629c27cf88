package com.selveno.bdarticles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.activity.ArticleActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity;
import com.selveno.bdbase.entity.Article;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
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
        ArticleLauncher.openArticleById("101", "art", app);
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ArticleActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("101", ((Article) started[0].getParcelableExtra("data")).getClientContentId());

        ArticleLauncher.openArticleById("201", "art", app);
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VideoDetailActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
