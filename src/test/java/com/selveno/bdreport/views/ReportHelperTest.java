/*
 * Checks that reports made through ReportHelper reach the server's reports table with the reason
 * picked. One test calls report directly from a bare activity. The other reaches the helper from
 * the more button of a comment row in a short video's comment panel. Both sign in as user 1, wait
 * for four reason rows, click one by index, and compare the newest report's categoryText.
 */
package com.selveno.bdreport.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.adapter.CommentAdapter2;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.view.CommentView;
import com.selveno.bdarticles.view.player.RightView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util2.PrivacyPrefs;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ReportHelperTest {
    /**
     * Set once for the class; the sign-ins and table reads in both tests use this server.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    /** Each test has its own Application: drop the clients an earlier test built. */
    @Before
    public void freshClients() throws Exception {
        StandInServer.start();
    }

    @Test
    public void commentReportIsFiledWithTheChosenReason() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignedIn.as(server, host, "1");
        ReportHelper helper = new ReportHelper(host, 2, "1663225440690");
        // Reports are counted first so the new row can be read at index before; with 5 reports
        // already stored, the new one is at index 5.
        int before = server.store.table("reports").size();
        helper.report("c1", "art");
        // report shows four reasons, and the second (index 1) must be filed as 谣言虚假.
        Await.until(() -> helper.reportView.list.getChildCount() == 4);
        helper.reportView.list.getChildAt(1).performClick();
        Await.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.store.table("reports").size());
        assertEquals("谣言虚假", server.store.table("reports").get(before).get("categoryText").getAsString());
    }

    /** The ⋯ of a comment in a short video's comments reports it. */
    @Test
    public void shortVideoCommentIsReportedFromItsRow() throws Exception {
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        // The user is signed in and the privacy agreement is set before the player opens.
        PrivacyPrefs.setAgree(ApplicationProvider.getApplicationContext());
        ShortVideoPlayerActivity player = MineMenu.player();
        RightView side = player.adapter.holders.get(0).rightView;
        side.commentButton.performClick();
        CommentView comments = side.commentView;
        Await.until(() -> !comments.adapter.comments.isEmpty());
        int position = 0;
        while (!"10001".equals(((Comment) comments.adapter.comments.get(position)).getId())) position++;
        RecyclerView.Adapter<CommentAdapter2.ViewHolder> rows = comments.adapter;
        // The row is created in a bare FrameLayout and bound by hand at that position, so its
        // moreButton belongs to comment 10001.
        CommentAdapter2.ViewHolder row = rows.createViewHolder(new FrameLayout(player), 0);
        rows.bindViewHolder(row, position);
        int before = server.store.table("reports").size();

        row.moreButton.performClick();
        ReportHelper helper = comments.adapter.reporter;
        Await.until(() -> helper.reportView.list.getChildCount() == 4);
        // The third reason (index 2) must be stored as 违法违规.
        helper.reportView.list.getChildAt(2).performClick();
        Await.until(() -> server.store.table("reports").size() == before + 1);
        assertEquals("违法违规", server.store.table("reports").get(before).get("categoryText").getAsString());
    }
}
