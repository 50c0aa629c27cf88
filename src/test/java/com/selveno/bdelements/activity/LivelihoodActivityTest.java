/*
 * Tests the livelihood article list: opening it from the home menu, the size of the first page,
 * pull-to-refresh replacing rather than appending, a refresh overlapping a next-page load, and a
 * row tap opening its article. Each test waits on the activity's loading flag and the adapter's
 * count, because loads arrive asynchronously from StandInServer. Expected sizes come from the
 * server's articles table capped at 10, so they hold whatever the table contains.
 */
package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.content.Intent;
import android.os.Looper;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;
import com.google.gson.JsonObject;
import com.selveno.bdbase.entity.Article;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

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
        // start is called again here for the returned server, whose articles table gives the
        // expected count.
        StandInServer server = StandInServer.start();
        int articles = server.store.table("articles").size();
        Intent next = Home.open(Home.start(), "民生");
        LivelihoodActivity activity = Robolectric.buildActivity(LivelihoodActivity.class, next).setup().get();
        // The wait needs loading to be false and rows present, so the count is read only after a
        // load has ended with data.
        Await.until(() -> !activity.loading && activity.adapter.getDataCount() > 0);
        // A page holds at most 10 rows: with 25 articles on the server min gives 10, with 4 it
        // gives 4.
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

        // Calls the refresh handler directly, as a pull would, with refreshLayout as the source.
        activity.onRefresh(activity.refreshLayout);
        Await.until(() -> !activity.loading);
        // The count is unchanged: the refreshed first page replaces the rows, whereas appending
        // would give 20 with a full table.
        assertEquals(Math.min(articles, 10), activity.adapter.getDataCount());
    }

    /** A refresh pulled while the next page is still loading ends with page 1 in the list. */
    @Test
    public void refreshDuringALoadEndsWithTheFirstPage() throws Exception {
        StandInServer server = SignedIn.toServer();
        JsonObject first = server.store.table("articles").get(0);
        LivelihoodActivity activity = Robolectric.buildActivity(LivelihoodActivity.class).setup().get();
        Await.until(() -> !activity.loading && activity.adapter.getDataCount() > 0);

        activity.onLoadMore();
        // onRefresh is called right after onLoadMore, before the next page can arrive, so the two
        // loads overlap.
        activity.onRefresh(activity.refreshLayout);
        Await.until(() -> !activity.loading);
        // Idling the main looper for 100 ms lets UI work posted after the loads run before the
        // list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first article's title must be in the list, meaning page 1 is what ends up shown.
        assertNotNull(Home.find(activity.listView, Store.str(first, "title")));
    }

    /** Tapping a row opens its article, once its detail has loaded. */
    @Test
    @Config(application = MyApplication.class)
    public void tappingARowOpensItsArticle() throws Exception {
        JsonObject first = StandInServer.start().store.table("articles").get(0);
        LivelihoodActivity activity = Robolectric.buildActivity(LivelihoodActivity.class, Home.open(Home.start(), "民生")).setup().get();
        // Waits until a row with the first article's title has been rendered in the list.
        Home.until(() -> Home.find(activity.listView, Store.str(first, "title")) != null);
        Home.click(Home.find(activity.listView, Store.str(first, "title")));
        // A one-element array lets the lambda keep the intent it polls for, since a lambda
        // captures only effectively final locals.
        Intent[] next = new Intent[1];
        // The article opens once its detail has loaded, so the next started activity is polled
        // until it appears.
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started activity receives the article as the parcelable data extra, matched to the
        // first article by clientContentId.
        assertEquals(Store.str(first, "clientContentId"), ((Article) next[0].getParcelableExtra("data")).getClientContentId());
    }
}
