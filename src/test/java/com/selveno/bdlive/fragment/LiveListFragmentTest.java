package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdlive.activity.LiveListActivity;
import com.selveno.bdlive.entity.HDLive;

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
public class LiveListFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void liveListShowsTheServersLivesNewestFirst() throws Exception {
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        LiveListFragment list = (LiveListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> list.items.size() == 3);
        assertEquals("新春晚会", ((HDLive) list.items.get(0)).getName());
        assertEquals("足球联赛回放", ((HDLive) list.items.get(2)).getName());
    }
}
