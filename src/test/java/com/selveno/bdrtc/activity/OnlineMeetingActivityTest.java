/*
 * Checks that the online meeting screen, opened for signed-in user "1", lists the running meeting
 * before the ended one, with title rows between them. It drives the activity in Robolectric,
 * advances the main looper so the first load starts, then reads the adapter's items by index.
 */
package com.selveno.bdrtc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdrtc.entity.MeetingItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineMeetingActivityTest {

    @Test
    public void listsRunningThenEarlierMeetings() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");

        OnlineMeetingActivity activity = Robolectric.buildActivity(OnlineMeetingActivity.class).setup().get();
        // the first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits for exactly four rows, two titles and two meetings; the index-based asserts below
        // depend on this count and order.
        Await.until(() -> activity.meetingListView.adapter.getItemCount() == 4);
        // today title, running m1, earlier-meetings title, ended m2
        assertEquals("周例会", ((MeetingItem) activity.meetingListView.adapter.items.get(1)).getTitle());
        // The item at index 2 is expected to have layout type 3, the title row between the running
        // and the ended meeting.
        assertEquals(3, ((MeetingItem) activity.meetingListView.adapter.items.get(2)).getLayoutType());
        assertEquals("选题讨论", ((MeetingItem) activity.meetingListView.adapter.items.get(3)).getTitle());
    }
}
