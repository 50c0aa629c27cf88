package com.selveno.bdrtc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeetingCreateActivityTest {

    @Test
    public void joiningARunningMeetingEntersTheRtcChannel() throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "2");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);

        Intent intent = new Intent(app, MeetingCreateActivity.class);
        intent.putExtra(MeetingCreateActivity.EXTRA_START_TYPE, 2);
        intent.putExtra(MeetingCreateActivity.EXTRA_MEETING_ID, "m1");
        MeetingCreateActivity activity = Robolectric.buildActivity(MeetingCreateActivity.class, intent).setup().get();
        // the members load that joins the channel runs 3 s after the join is answered
        Await.until(() -> activity.meetingItem != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> "进入会议".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.inMeeting);
        assertEquals("周例会", activity.meetingItem.getTitle());
        // the server counts user 2 as in the meeting
        assertTrue(server.store.byId("meetings", "m1").getAsJsonArray("inMeeting").toString().contains("\"2\""));
    }
}
