package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import android.content.Intent;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivelihoodActivityTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }


    /** The home menu's 民生 opens the list, which shows the first page of articles. */
    @Test
    @Config(application = MyApplication.class)
    public void homeMenuOpensTheLivelihoodList() throws Exception {
        StandInServer server = StandInServer.start();
        int articles = server.store.table("articles").size();
        Intent next = Home.open(Home.start(), "民生");
        LivelihoodActivity activity = Robolectric.buildActivity(LivelihoodActivity.class, next).setup().get();
        Await.until(() -> !activity.loading && activity.adapter.getDataCount() > 0);
        assertEquals(Math.min(articles, 10), activity.adapter.getDataCount());
    }

    /** The first page fills the list; pulling to refresh loads page 1 again and replaces it. */
    @Test
    public void refreshReplacesTheLoadedArticles() throws Exception {
        StandInServer server = SignedIn.toServer();
        int articles = server.store.table("articles").size();
        LivelihoodActivity activity = Robolectric.buildActivity(LivelihoodActivity.class).setup().get();
        Await.until(() -> !activity.loading && activity.adapter.getDataCount() > 0);
        assertEquals(Math.min(articles, 10), activity.adapter.getDataCount());

        activity.onRefresh(activity.refreshLayout);
        Await.until(() -> !activity.loading);
        assertEquals(Math.min(articles, 10), activity.adapter.getDataCount());
    }
}
