package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.view.CommentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RemarkActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void replyFromTheCommentSheetJoinsThatCommentsThread() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignedIn.as(server, host, "1");
        CommentView comments = new CommentView(host, "101", "art");
        comments.show();
        Await.until(() -> thread(comments) != null);
        int replies = thread(comments).getChildrenCount();

        comments.adapter.notifyReply(thread(comments), null);
        Intent reply = shadowOf(host).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, reply).setup().get();
        assertEquals("回复 reader : 期待早日建成", remark.parentComment.getText().toString());
        remark.remarkText.setText("同感");
        remark.submitComment();
        Await.until(remark::isFinishing);

        comments.show();
        Await.until(() -> thread(comments).getChildrenCount() == replies + 1);
    }

    /** The seeded comment c1 of article 101, as the sheet shows it now. */
    private static Comment thread(CommentView comments) {
        for (Object c : comments.adapter.comments) {
            if ("c1".equals(((Comment) c).getId())) return (Comment) c;
        }
        return null;
    }
}
