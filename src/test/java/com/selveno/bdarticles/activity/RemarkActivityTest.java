/*
 * Tests that a reply written in RemarkActivity joins the thread it answers, once from an article's
 * comment sheet and once from a short video's side bar. Each test signs in, waits for the seeded
 * comment, notes its reply count, lets notifyReply start RemarkActivity, builds that activity from
 * the captured intent, submits a text, then reopens the sheet until the count has grown by one.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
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

import app.util2.PrivacyPrefs;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RemarkActivityTest {
    /**
     * Handle from the class's first start, passed to SignedIn.as by both tests.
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
    public void replyFromTheCommentSheetJoinsThatCommentsThread() throws Exception {
        // A bare Activity hosts the sheet, so shadowOf(host) can capture the intent that
        // notifyReply starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignedIn.as(server, host, "1");
        CommentView comments = new CommentView(host, "101", "art");
        comments.show();
        Await.until(() -> thread(comments) != null);
        // The count is taken before replying, so the final check expects one more than this rather
        // than a fixed number.
        int replies = thread(comments).getChildrenCount();

        comments.adapter.notifyReply(thread(comments), null);
        Intent reply = shadowOf(host).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, reply).setup().get();
        assertEquals("回复 reader : 期待早日建成", remark.parentComment.getText().toString());
        remark.remarkText.setText("同感");
        remark.submitComment();
        // The sheet is reopened only once RemarkActivity is finishing after the submit.
        Await.until(remark::isFinishing);

        comments.show();
        // thread() is called again on each poll rather than kept in a variable, so the check reads
        // whatever the adapter's list holds after show().
        Await.until(() -> thread(comments).getChildrenCount() == replies + 1);
    }

    /** A reply from the comments of a short video in the vertical player (评论 of its side bar). */
    @Test
    public void replyFromAShortVideosCommentsJoinsThatThread() throws Exception {
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        PrivacyPrefs.setAgree(ApplicationProvider.getApplicationContext());
        ShortVideoPlayerActivity player = MineMenu.player();
        RightView side = player.adapter.holders.get(0).rightView;
        side.commentButton.performClick();
        CommentView comments = side.commentView;
        Await.until(() -> thread(comments, "10001") != null);
        int replies = thread(comments, "10001").getChildrenCount();

        comments.adapter.notifyReply(thread(comments, "10001"), null);
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals("回复 reader : 看饿了", remark.parentComment.getText().toString());
        remark.remarkText.setText("想吃");
        remark.submitComment();
        Await.until(remark::isFinishing);

        comments.show();
        Await.until(() -> thread(comments, "10001").getChildrenCount() == replies + 1);
    }

    private static Comment thread(CommentView comments) {
        return thread(comments, "c1");
    }

    /** The comment of that id (c1: the seeded comment of article 101), as the sheet shows it now. */
    private static Comment thread(CommentView comments, String id) {
        // Each element is cast to Comment; null is returned when no id matches, which keeps
        // Await.until polling.
        for (Object c : comments.adapter.comments) {
            if (id.equals(((Comment) c).getId())) return (Comment) c;
        }
        return null;
    }
}
