/*
 * One Robolectric test of ChannelActivity for channel 1, with user 2 signed in. The screen must
 * show the channel name 要闻 and an article count of 6篇. The subscribe button must then select
 * itself and leave exactly one subscription row on the server. The server is kept in a static
 * field so the test can read its store after the tap.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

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
public class ChannelActivityTest {
    /**
     * Set once in start() and read by the test to check the stored subscriptions.
     */
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void channelShowsItsCountersAndCanBeSubscribed() throws Exception {
        // Signs in user 2, so the subscription row checked below must carry userId 2.
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "2");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChannelActivity.class).putExtra("id", 1);
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        // Waits for both the name and a count ending in 篇, so the exact count check below only
        // runs once both are shown.
        Await.until(() -> "要闻".equals(channel.nameView.getText().toString())
                && channel.artNumView.getText().toString().endsWith("篇"));
        assertEquals("6篇", channel.artNumView.getText().toString());

        channel.subscribeBtn.performClick();
        // The button's selected state marks the subscription; the store must then hold exactly one
        // row for user 2 and channel 1.
        Await.until(() -> channel.subscribeBtn.isSelected());
        assertTrue(server.store.find("channelSubscriptions", r -> "2".equals(r.get("userId").getAsString())
                && "1".equals(r.get("channelId").getAsString())).size() == 1);
    }
}
