/*
 * Tests the call message list for user "1". openSignedIn opens the list, lets the refresh
 * animation start the first load and waits for the two messages the server holds. One test checks
 * their order and fields. The other marks room r1 ended in the server's rooms store, refreshes,
 * and checks that clicking its row starts no activity.
 */
package com.selveno.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RtcMessageListActivityTest {

    @Test
    public void listsCallMessagesNewestFirst() throws Exception {
        RtcMessageListActivity activity = openSignedIn(SignedIn.toServer());
        // Newest first puts r1 at index 0, with its room's user name carried along.
        assertEquals("r1", activity.messages.get(0).getId());
        assertEquals("王读者", activity.messages.get(0).getLiveRoom().getUserName());
        // The second message's room is expected to report status 1.
        assertEquals(Integer.valueOf(1), activity.messages.get(1).getLiveRoom().getStatus());
    }

    /** A call that has ended since the list was shown no longer opens the call screen after a refresh. */
    @Test
    public void anEndedCallNoLongerOpensAfterARefresh() throws Exception {
        StandInServer server = SignedIn.toServer();
        RtcMessageListActivity activity = openSignedIn(server);
        // Lets the first load's refresh animation settle before another refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Changes the server record in place, so only a reload can show the new status.
        server.store.byId("rooms", "r1").addProperty("roomStatus", 1);
        activity.onRefresh(activity.refreshLayout);
        // Waits on both the count and r1's new status, so that the list shown is the refreshed
        // one.
        Await.until(() -> activity.messages.size() == 2 && activity.messages.get(0).getRoomStatus() == 1);
        // Lets the refreshed rows be laid out on the main looper before row 0 is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.messageList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // No started activity means that the click on an ended call was ignored.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the list as user 1 and waits for its two seeded messages. */
    private static RtcMessageListActivity openSignedIn(StandInServer server) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");
        RtcMessageListActivity activity = Robolectric.buildActivity(RtcMessageListActivity.class).setup().get();
        // the first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> activity.messages.size() == 2);
        return activity;
    }
}
