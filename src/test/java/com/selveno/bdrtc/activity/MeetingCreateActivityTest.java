/*
 * Checks that signed-in user 2 ends up inside meeting m1 by three routes. The routes are an intent
 * that joins it, a pushed meeting call answered on the ringing screen, and a join intent delivered
 * to a screen already open. Each test grants the call permissions first and waits for meetingItem
 * to load. It then moves the main looper forward 3 s, so the delayed members load runs before
 * inMeeting is checked.
 */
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

import com.huawei.hms.push.RemoteMessage;
import com.milenix.rongmei.FromMain;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.renmeno.bdpushlib.reciever.HarmonyMessageService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        signInWithCallPermissions(server, app);

        MeetingCreateActivity activity = Robolectric.buildActivity(MeetingCreateActivity.class, joinM1(app)).setup().get();
        // the members load that joins the channel runs 3 s after the join is answered
        Await.until(() -> activity.meetingItem != null);
        // idleFor advances the main-looper clock by 3 seconds, running tasks posted with up to
        // that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The 进入会议 toast marks the join, after which the activity's own flag and the loaded title
        // are checked.
        Await.until(() -> "进入会议".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.inMeeting);
        assertEquals("周例会", activity.meetingItem.getTitle());
        // the server counts user 2 as in the meeting
        assertTrue(server.store.byId("meetings", "m1").getAsJsonArray("inMeeting").toString().contains("\"2\""));
    }

    /** A meeting call pushed while the app is open rings on the screen on top; picking up joins the meeting. */
    @Test
    public void aPushedMeetingCallRingsOnScreenAndPickingUpJoins() throws Exception {
        StandInServer server = SignedIn.toServer();
        MyApplication app = ApplicationProvider.getApplicationContext();
        signInWithCallPermissions(server, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Push is set up after MainActivity is on screen, so the call arrives while the app is
        // open.
        app.initPushByBrand();
        Map<String, String> data = new HashMap<>();
        data.put("videoMeetingId", "m1");
        data.put("realName", "张编辑");
        // The push is handed straight to HarmonyMessageService. Its data names meeting m1 and the
        // caller 张编辑, and the ringing screen must show that name.
        Robolectric.buildService(HarmonyMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("视频会议邀请", "张编辑邀请您加入周例会", null)));

        MeetingCreateActivity call = FromMain.next(main, MeetingCreateActivity.class);
        Await.until(() -> call.dialingView != null && call.dialingView.isShowing());
        assertEquals("张编辑", call.dialingView.nameView.getText().toString());
        // Picking up loads the meeting; after the same 3 s step, the call screen must be in the
        // meeting.
        call.dialingView.pickUpView.performClick();
        Await.until(() -> call.meetingItem != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> call.inMeeting);
    }

    /** A join arriving while the screen is already open (still in the preview) joins that meeting. */
    @Test
    public void aJoinArrivingWhileOpenEntersThatMeeting() throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        signInWithCallPermissions(server, app);
        // The screen is first opened with an intent that has no start type or meeting id.
        ActivityController<MeetingCreateActivity> controller = Robolectric.buildActivity(MeetingCreateActivity.class,
                new Intent(app, MeetingCreateActivity.class)).setup();

        // newIntent delivers the join intent to the running activity, and that same instance must
        // then join m1 and record its id.
        controller.newIntent(joinM1(app));
        MeetingCreateActivity activity = controller.get();
        Await.until(() -> activity.meetingItem != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> activity.inMeeting);
        assertEquals("m1", activity.meetingId);
    }

    /** Signs user 2 in and grants the camera, microphone and Bluetooth a meeting asks for. */
    private static void signInWithCallPermissions(StandInServer server, Application app) throws Exception {
        SignedIn.as(server, app, "2");
        // Each test calls this before opening a meeting screen, so camera, microphone and
        // Bluetooth are already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** The intent that joins the seeded meeting m1. */
    private static Intent joinM1(Application app) {
        Intent intent = new Intent(app, MeetingCreateActivity.class);
        intent.putExtra(MeetingCreateActivity.EXTRA_START_TYPE, 2);
        intent.putExtra(MeetingCreateActivity.EXTRA_MEETING_ID, "m1");
        return intent;
    }
}
