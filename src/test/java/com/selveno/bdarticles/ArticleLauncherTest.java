package com.selveno.bdarticles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.activity.ArticleActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdelements.view.floatplayer.SessionPlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import player.FloatPlayerManager;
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

    /** An audio article (type 5) plays in the floating player's media session, which shows its
     * media notification. */
    @Test
    public void audioArticlePlaysInTheFloatingPlayer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ServiceController<SessionPlayerService> controller = Robolectric.buildService(SessionPlayerService.class).create();
        SessionPlayerService service = controller.get();
        // Robolectric hands bindService the binder of the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionPlayerService.class), service.onBind(
                        new Intent("androidx.media3.session.MediaSessionService").setClass(app, SessionPlayerService.class)));
        FloatPlayerManager.instance = null;
        FloatPlayerManager manager = FloatPlayerManager.getInstance(app);
        manager.ensurePlayerView();
        Await.until(() -> manager.playerView.mediaController != null);

        ArticleLauncher.openArticleById("301", "art", app);
        Await.until(() -> service.player.isPlaying());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        // the player loops the article: release it, the controller and the session for later tests
        manager.playerView.mediaController.release();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        FloatPlayerManager.instance = null;
    }
}
