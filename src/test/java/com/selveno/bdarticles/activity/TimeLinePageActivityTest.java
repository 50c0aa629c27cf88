/*
 * Opens the timeline page from MineMenu and checks its title and the publishing day of its first
 * row once its adapter has items.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdarticles.entity.TimeLineResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TimeLinePageActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** 我的 > 资讯 > 要闻时间轴: the channel's publishing days, newest first, under the link's title. */
    @Test
    public void timelineLinkShowsTheChannelsDays() throws Exception {
        TimeLinePageActivity page = Robolectric.buildActivity(TimeLinePageActivity.class, MineMenu.open("要闻时间轴")).setup().get();
        assertEquals("要闻时间轴", page.titleText.getText().toString());
        // The poll checks both that the adapter exists and that it holds items before getResult(0)
        // reads row 0.
        MineMenu.until(() -> page.timeLineFragment.adapter != null && !page.timeLineFragment.adapter.items.isEmpty());
        TimeLineResult first = page.timeLineFragment.adapter.getResult(0);
        // The expected day is built from the millisecond value with SimpleDateFormat in the
        // default time zone, not written as a literal string.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1704153600000L)), first.getPubDate());
    }
}
