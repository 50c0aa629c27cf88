/*
 * Robolectric tests for the programme replay page. One checks that it opens on its newest replay
 * day with that day's articles. The other checks that a bound row shows its title and time, and
 * that resuming the page twice keeps the same video and media player. The server is started once
 * for the class and again before each test.
 */
package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;



import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.activity.PageHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.notification.PlayerManager;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ProgramFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Each test has its own Application: drop the clients an earlier test built. */
    @Before
    public void freshClients() throws Exception {
        StandInServer.start();
    }

    @Test
    public void programPageOpensOnItsLatestReplayDay() throws Exception {
        PageActivity host = PageHost.open(14, 12, "节目回看", "{}");
        ProgramFragment program = (ProgramFragment) host.getSupportFragmentManager().getFragments().get(0);
        // articles stays null until the page's asynchronous load sets it, so the assertions wait
        // for it.
        Await.until(() -> program.articles != null);
        // Two replay days are listed, and the one at index 0 has dayNum 2.
        assertEquals(2, program.programDates.size());
        assertEquals(2, program.programDates.get(0).getDayNum());
        assertEquals("航拍：雪后古城", program.articles.get(0).getTitle());
    }

    /** 我的 > 资讯 > 节目回看: each programme row shows its time; coming back to the page resumes the same video. */
    @Test
    public void replayRowsShowTheirTimeAndReturningResumesTheVideo() throws Exception {
        PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("节目回看")).setup().get();
        ProgramFragment program = (ProgramFragment) host.getSupportFragmentManager().getFragments().get(0);
        MineMenu.until(() -> program.articles != null);
        androidx.recyclerview.widget.RecyclerView.Adapter rows = program.articleList.getAdapter();
        // The holder is created with view type 0 and bound at position 1 directly through the
        // adapter, without laying out the list, so its title and time views can be read right
        // away.
        ProgramFragment.ArticleHolder row = (ProgramFragment.ArticleHolder) rows.createViewHolder(program.articleList, 0);
        rows.bindViewHolder(row, 1);
        assertEquals("午间新闻", row.title.getText().toString());
        // The expected text is formatted at run time from the epoch millis in the default time
        // zone, so the check does not depend on the zone the tests run in.
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(1704110400000L)), row.time.getText().toString());

        // The first resume sets the video source. The player is then fetched for program.tag, and
        // a second resume must leave the very same instance, which assertSame checks by identity.
        program.onPageResume();
        assertEquals("https://localhost/video/p10001.wav", program.videoView.getData());
        Object player = PlayerManager.getInstance(program.tag).getMediaPlayer();
        program.onPageResume();
        assertSame(player, PlayerManager.getInstance(program.tag).getMediaPlayer());
    }
}
