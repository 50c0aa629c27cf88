/*
 * Checks the live list pages. LiveListActivity's first fragment must show the server's three lives
 * with the newest first. A TV channel page opened with an empty JSON config must still create
 * LiveFragment4.
 */
package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.activity.PageHost;
import com.selveno.bdlive.activity.LiveListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LiveListFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void liveListShowsTheServersLivesNewestFirst() throws Exception {
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        // get(0) depends on the list fragment being the first fragment the activity adds.
        LiveListFragment list = (LiveListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The first load is the refresh layout's animated autoRefresh, so the clock is moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // setLives hands the adapter the page's own list.
        Await.until(() -> list.adapter.lives.size() == 3);
        // The first and last names are in the server data's newest-first order, so a change in
        // sort order shows here.
        assertEquals("新春晚会", list.adapter.lives.get(0).getName());
        assertEquals("足球联赛回放", list.adapter.lives.get(2).getName());
    }

    /** A TV channel page whose config lists no programmes still opens. */
    @Test
    public void tvChannelPageWithoutProgrammesOpens() throws Exception {
        // The config "{}" has no programmes key at all, which is the case the test title
        // describes.
        PageActivity activity = PageHost.open(19, 19, "电视频道", "{}");
        assertEquals(LiveFragment4.class, activity.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container).getClass());
    }
}
