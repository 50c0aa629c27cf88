/*
 * Opens the detail screen for an ended meeting passed in the intent, and checks the attended and
 * absent counts shown once the members load.
 */
package com.selveno.bdrtc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdrtc.entity.MeetingItem;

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
public class MeetingDetailActivityTest {

    @Test
    public void anEndedMeetingSplitsAttendedAndAbsentMembers() throws Exception {
        StandInServer server = SignedIn.toServer();
        SignedIn.as(server, ApplicationProvider.getApplicationContext(), "1");
        // The meeting is built locally: id m2, owner user 2, status 2, and an end 3,600,000 ms
        // after its start. It is passed as the data extra and viewed by user 1.
        MeetingItem meeting = new MeetingItem();
        meeting.setId("m2");
        meeting.setUserId("2");
        meeting.setTitle("选题讨论");
        meeting.setStartTime(1703980800000L);
        meeting.setEndTime(1703984400000L);
        meeting.setStatus(2);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MeetingDetailActivity.class).putExtra("data", meeting);
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
        // The counts are checked only once members is non-null, after the members load.
        Await.until(() -> detail.members != null);
        assertEquals("2人", detail.memberCountView.getText().toString());
        assertEquals("1人", detail.unattendCountView.getText().toString());
    }
}
