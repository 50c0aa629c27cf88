package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
