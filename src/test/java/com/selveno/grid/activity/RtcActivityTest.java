/*
 * Exercises the grid call screen, RtcActivity, for user "1", with camera, audio and storage
 * permissions granted before each test. Calls are opened in two ways. openCall starts one on a
 * room of grid g1 from type, id and divcol extras. ringingCall starts one from an incoming
 * RtcPushMessageStart under the userphoto extra and idles the looper so that its ringing dialog is
 * up. The tests cover joining, switching the big view between members, the ring sound, the caller
 * hanging up, a denied camera and a locked room.
 */
package com.selveno.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.grid.R;
import com.selveno.grid.entity.RoomMember;
import com.selveno.grid.entity.RtcPushMessageEnd;
import com.selveno.grid.entity.RtcPushMessageStart;
import com.selveno.grid.views.NoCameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import ixsaro.RtcNotificationHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RtcActivityTest {
    /**
     * Set in signIn before each test and used by the helpers to build intents.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        // Each test gets a fresh server and sign-in; the server is not kept in a field, as no test
        // here reads its store.
        StandInServer server = SignedIn.toServer();
        app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "1");
        // All four permissions the call asks for are granted up front, so openCall can go straight
        // to joining; the camera test revokes one of them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void anOpenCallJoinsItsRoomsChannel() throws Exception {
        RtcActivity call = openCall("r1");
        // The toast 已连线 signals that joining finished; the room id is checked only after it.
        Await.until(() -> "已连线".equals(ShadowToast.getTextOfLatestToast()));
        // Room r1 is expected to map to the channel id room-r1.
        assertEquals("room-r1", call.room.getRoomId());
    }

    /** Tapping a member whose camera is off shows their name placeholder full screen; tapping oneself then shows one's own camera again. */
    @Test
    public void aMemberWithoutVideoIsShownByName() throws Exception {
        RtcActivity call = openCall("r1");
        Await.until(() -> "已连线".equals(ShadowToast.getTextOfLatestToast()));

        // Clicks through the adapter's listener with a member made on the spot rather than one
        // taken from the call.
        call.memberAdapter.listener.onMemberClick(new RoomMember("u9", "李四"));
        // Exactly one child shows that the previous big view was replaced, not stacked.
        assertEquals(1, call.bigViewContainer.getChildCount());
        assertTrue(call.bigViewContainer.getChildAt(0) instanceof NoCameraView);

        // Member 0 of rtcManager is expected to be the local user, whose click puts the local
        // camera view back.
        call.memberAdapter.listener.onMemberClick(call.rtcManager.getMemberAt(0));
        assertEquals(call.rtcManager.getLocalView(), call.bigViewContainer.getChildAt(0));
    }

    /** An incoming call's dialog, open before its ring has loaded, rings once the sound is ready. */
    @Test
    public void anIncomingCallRingsOnceItsSoundHasLoaded() {
        RtcActivity call = ringingCall();
        assertTrue(call.dialingView.isShowing());

        // Clears the plays recorded so far, so the check below sees only the play caused by the
        // load notice.
        shadowOf(call.dialingView.soundPool).clearPlayed();
        // Reports the dialing sound as loaded, as SoundPool does once loading completes.
        shadowOf(call.dialingView.soundPool).notifyResourceLoaded(R.raw.dialing, true);
        assertTrue(shadowOf(call.dialingView.soundPool).wasResourcePlayed(R.raw.dialing));
    }

    /** The caller hangs up while the call still rings: the ringing screen closes. */
    @Test
    public void anIncomingCallEndedWhileRingingCloses() {
        RtcActivity call = ringingCall();

        RtcPushMessageEnd end = new RtcPushMessageEnd();
        // Names the same room id as ringingCall's start message.
        end.setRoomId("room-r1");
        RtcNotificationHelper.sendEndBroadcast(app, end);
        // Idles the main looper so that the broadcast is delivered before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
        // The dialog must be dismissed as well, not left showing over a finishing activity.
        assertFalse(call.dialingView.isShowing());
    }

    /** Granting only some of the call's permissions, the camera not among them, starts no call. */
    @Test
    public void aCallWithoutTheCameraIsNotStarted() {
        // Only the camera is revoked; the other three stay granted from signIn.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        RtcActivity call = openCall("r1");
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Delivers the result for request code 1 with only the camera denied; msgId staying null
        // is read as no call having started.
        call.onRequestPermissionsResult(1, asked, results);
        assertNull(call.msgId);
    }

    @Test
    public void aLockedCallIsRefused() throws Exception {
        // Room r2 is expected to be locked on the server, so opening it ends the screen with a
        // toast.
        RtcActivity call = openCall("r2");
        Await.until(call::isFinishing);
        // Read after the activity finishes, so this must be the last toast shown.
        assertEquals("会议已锁定", ShadowToast.getTextOfLatestToast());
    }

    /** The call screen opened by a call to room r1 that still rings. */
    private RtcActivity ringingCall() {
        RtcPushMessageStart message = new RtcPushMessageStart();
        message.setRoomId("room-r1");
        message.setOtherMsgId("r1");
        message.setHomeownerName("王读者");
        Intent intent = new Intent(app, RtcActivity.class).putExtra("userphoto", message);
        RtcActivity call = Robolectric.buildActivity(RtcActivity.class, intent).setup().get();
        // Idles so the dialing dialog is showing before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return call;
    }

    /** The call screen opened on the given room of grid g1. */
    private RtcActivity openCall(String room) {
        Intent intent = new Intent(app, RtcActivity.class).putExtra("type", 1).putExtra("id", room).putExtra("divcol", "g1");
        return Robolectric.buildActivity(RtcActivity.class, intent).setup().get();
    }
}
