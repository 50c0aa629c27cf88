/*
 * Signs in as user "3", opens the meeting list and deletes the ended meeting m3 through the
 * adapter's action sheet and a confirmation dialog. It then checks that the row has left the
 * adapter and the record has left the server's meetings store. indexOf scans the items by id, so
 * the waits hold wherever m3 sits in the list.
 */
package com.selveno.bdrtc.view;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdrtc.activity.OnlineMeetingActivity;
import com.selveno.bdrtc.adapter.MeetingListAdapter;
import com.selveno.bdrtc.entity.MeetingItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MeetingActionSelectTest {

    @Test
    public void theHostDeletesAnEndedMeetingAfterConfirming() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "3");
        OnlineMeetingActivity activity = Robolectric.buildActivity(OnlineMeetingActivity.class).setup().get();
        // Advances the main looper two seconds so the list's first load, started by the refresh
        // animation, gets going.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingListAdapter adapter = activity.meetingListView.adapter;
        // Waits until m3 appears anywhere in the items before acting on it.
        Await.until(() -> indexOf(adapter, "m3") >= 0);

        // Opens the action sheet for m3 directly, without going through a row's view.
        adapter.showActionSelect("m3", "读者座谈");
        adapter.actionSelect.findViewById(com.selveno.bdrtc.R.id.meeting_delete).performClick();
        // Clicks the view found by its text in the latest dialog, the confirmation shown after
        // delete was chosen.
        Home.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The row leaves the adapter only after the delete completes, so this waits before the
        // store is checked.
        Await.until(() -> indexOf(adapter, "m3") < 0);
        // byId returning null shows that the record was removed on the server, not only from the
        // list.
        assertNull(server.store.byId("meetings", "m3"));
    }

    /**
     * Returns the index of the first item whose id equals id, or -1 when none does; each item is
     * cast to MeetingItem, title rows included.
     */
    private static int indexOf(MeetingListAdapter adapter, String id) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (id.equals(((MeetingItem) adapter.items.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }
}
