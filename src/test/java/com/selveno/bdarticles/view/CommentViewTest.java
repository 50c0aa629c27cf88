/*
 * A Robolectric test of CommentView on article 101 of kind "art". Shown while signed in as user 1,
 * it lists the one existing comment. Sending text from its input then adds a second comment and
 * calls the listener once.
 */
package com.selveno.bdarticles.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.milenix.rongmei.MyApplication;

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
public class CommentViewTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void postedCommentJoinsTheArticlesComments() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignedIn.as(server, host, "1");
        CommentView comments = new CommentView(host, "101", "art");
        // A one-element array lets the lambda below count calls, since a local int it captures
        // could not be changed.
        int[] posted = {0};
        comments.setCommentListener(() -> posted[0]++);
        comments.show();
        // show() starts the load, and one existing comment is expected.
        Await.until(() -> comments.adapter.getItemCount() == 1);

        comments.input.setText("供暖很及时");
        comments.sendComment();
        Await.until(() -> comments.adapter.getItemCount() == 2);
        // Exactly one listener call for one posted comment.
        assertEquals(1, posted[0]);
    }
}
