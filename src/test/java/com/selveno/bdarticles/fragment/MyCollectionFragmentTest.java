/*
 * Robolectric tests for the 收藏订阅 screen of UsreActiveActivity: its five tab titles with the
 * collections tab filled and no other screen started, and paging of followed reporters by pulling
 * up. Rows are inserted into the server's store before the screen opens, so the first loads
 * include them. The reporter test deletes its rows in a finally block, so later tests in the class
 * see the tables without them.
 */
package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdarticles.activity.UsreActiveActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.SignedIn;
import backend.Store;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyCollectionFragmentTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    /** 我的 > 资讯 > 收藏订阅: the user's pages with the 栏目 and 记者 tabs, on the collections, without jumping to search. */
    @Test
    public void collectionsOpenWithAllFiveTabs() throws Exception {
        // User "3" is signed in, and the collect row below is stored with the same userId so that
        // it belongs to this user.
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        JsonObject collect = new JsonObject();
        collect.addProperty("userId", "3");
        collect.addProperty("kind", "collect");
        collect.addProperty("articleId", "10301");
        // Inserted before the screen is built, so the collections tab's first request already
        // finds article 10301.
        server.store.insert("articleActions", collect);

        Intent next = MineMenu.open("收藏订阅");
        UsreActiveActivity mine = Robolectric.buildActivity(UsreActiveActivity.class, next).setup().get();
        // The order of the tab titles matches the index order of mine.fragments: 0 is 收藏 and 4 is
        // 记者.
        assertArrayEquals(new String[]{"收藏", "订阅", "历史", "栏目", "记者"}, mine.tabTitles);
        MyCollectionFragment collections = (MyCollectionFragment) mine.fragments.get(0);
        MineMenu.until(() -> collections.adapter != null && collections.adapter.getData() != null && !collections.adapter.getData().isEmpty());
        assertEquals("区政务服务中心迁址", collections.adapter.getData().get(0).getTitle());
        // null means opening the screen started no other activity.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** 收藏订阅 > 记者: more followed reporters than a page (15) come in by pulling up. */
    @Test
    public void followedReportersPageOnPullUp() throws Exception {
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        // Sixteen follows are one full page of 15 plus one, so the page loaded by pulling up holds
        // exactly one reporter. The ids run from 9701 to 9716.
        for (int i = 1; i <= 16; i++) {
            JsonObject reporter = new JsonObject();
            reporter.addProperty("id", String.valueOf(9700 + i));
            reporter.addProperty("reporterName", "记者" + i);
            reporter.addProperty("status", 1);
            server.store.insert("reporters", reporter);
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", "3");
            follow.addProperty("reporterId", String.valueOf(9700 + i));
            server.store.insert("reporterFollows", follow);
        }

        try {
            UsreActiveActivity mine = Robolectric.buildActivity(UsreActiveActivity.class, MineMenu.open("收藏订阅")).setup().get();
            MyJournalistFragment reporters = (MyJournalistFragment) mine.fragments.get(4);
            // The wait needs a full first page of 15 and loading false, so the load-more below
            // starts only after the first load has finished.
            MineMenu.until(() -> reporters.adapter != null && reporters.adapter.getItemCount() == 15 && !reporters.loading);
            reporters.refreshLayout.autoLoadMore();
            MineMenu.until(() -> reporters.adapter.getItemCount() == 16);
        } finally {
            // The rows are removed while holding the store's monitor, so other code that
            // synchronizes on server.store cannot run in the middle of the removal.
            synchronized (server.store) {
                // Every inserted id starts with "97". A row without the field gives "null" through
                // String.valueOf and is kept.
                server.store.table("reporterFollows").removeIf(f -> String.valueOf(Store.str(f, "reporterId")).startsWith("97"));
                server.store.table("reporters").removeIf(r -> String.valueOf(Store.str(r, "id")).startsWith("97"));
            }
        }
    }
}
