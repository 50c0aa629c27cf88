package com.selveno.bdregioncircle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdregion.fragment.RegionCommendFragment;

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
public class CircleRegionAllActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void allRegionsGiveOneTabEachAfterTheRecommendTab() throws Exception {
        CircleRegionAllActivity activity = Robolectric.buildActivity(CircleRegionAllActivity.class).setup().get();
        Await.until(() -> activity.tabTitles != null && activity.tabTitles.length == 3);
        assertArrayEquals(new String[]{"推荐", "东湖街道", "南山镇"}, activity.tabTitles);
        // the recommend tab lists the regions that have approved videos
        RegionCommendFragment commend = (RegionCommendFragment) activity.regionFragments.get(0);
        Await.until(() -> commend.adapter != null && commend.adapter.items.size() == 1);
        assertEquals("东湖社区", commend.adapter.items.get(0).getName());
        assertEquals(2, commend.adapter.items.get(0).getList().size());
    }
}
