/*
 * Feeds push messages into the app's push receivers, HarmonyMessageService and HonorMsgService,
 * which Robolectric creates after initPushByBrand. The outcome is read from the shadow
 * NotificationManager and from the started activities and broadcasts. The keys in the data map
 * choose the handling. An id opens a conference page. videoMeetingId rings and starts a meeting
 * invitation, and otherMsgId with roomId rings for a grid call. roomId with roomDivcol broadcasts
 * the end of a call. push() sends one message through the Harmony path and returns the newest
 * notification.
 */
package pushhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.hihonor.push.sdk.HonorPushDataMsg;
import com.huawei.hms.push.RemoteMessage;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdconference.activity.ConferencePageActivity;
import com.selveno.bdrtc.activity.MeetingCreateActivity;
import com.selveno.grid.entity.RtcPushMessageEnd;
import com.renmeno.bdpushlib.reciever.HarmonyMessageService;
import com.renmeno.bdpushlib.reciever.HonorMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PushNotifierTest {

    /** A received push is shown as a notification of the app. */
    @Test
    public void receivedMessageIsNotified() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Push setup runs before the service is built. create() runs the service's onCreate before
        // any message arrives.
        app.initPushByBrand();
        HarmonyMessageService service = Robolectric.buildService(HarmonyMessageService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("url", "bdy://main?tab=1");
        // The message has a data map and a notification part with a title and body. The third
        // argument, null, leaves out an image.
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("早间新闻", "今日要闻", null)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one push is sent in this test, so index 0 is its notification.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("早间新闻", notification.extras.getString(Notification.EXTRA_TITLE));
        // A content intent must be attached so that tapping the notification opens something.
        assertNotNull(notification.contentIntent);
    }

    /** An Honor data push that has no photo is shown all the same. */
    @Test
    public void honorPushWithoutAPhotoIsNotified() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        app.initPushByBrand();
        HonorMsgService service = Robolectric.buildService(HonorMsgService.class).create().get();
        // An Honor data push carries title and text inside its JSON payload, and this one has no
        // photo field.
        service.onMessageReceived(new HonorPushDataMsg("{\"title\":\"早间新闻\",\"text\":\"今日要闻\",\"content\":\"今日要闻\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("早间新闻", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Calls initPushByBrand and builds a fresh service on every call, so a test can send several
     * pushes in turn. The last notification is returned because earlier ones stay in the manager's
     * list. If nothing was posted, get(size - 1) is get(-1) and throws IndexOutOfBoundsException.
     */
    private static Notification push(MyApplication app, Map<String, String> data, String title, String text) {
        app.initPushByBrand();
        HarmonyMessageService service = Robolectric.buildService(HarmonyMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification(title, text, null)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** A push with a conference id is the conference's notice: tapping it opens that conference. */
    @Test
    public void conferenceNoticeOpensTheConference() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        Map<String, String> data = new HashMap<>();
        data.put("id", "c1");
        Notification notification = push(app, data, "会议通知", "季度工作会议开始了");
        assertEquals("会议通知", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent that the notification's PendingIntent wraps, which is
        // the screen a tap would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ConferencePageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c1", open.getStringExtra("id"));
    }

    /** A meeting call rings in the ring channel and, with the app open, brings up the call screen as an invitation. */
    @Test
    public void meetingCallRingsAndOpensTheInvitationOnTheScreenOnTop() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // MainActivity is built first so that an activity is on top. The call screen is started
        // from it, so its intent is read from that activity's shadow.
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, String> data = new HashMap<>();
        data.put("videoMeetingId", "m1");
        data.put("realName", "李记者");
        Notification notification = push(app, data, "视频会议邀请", "李记者邀请您加入周例会");
        // Ringing notifications use a channel whose id is the package name followed by ".ring".
        assertEquals(app.getPackageName() + ".ring", notification.getChannelId());
        Intent call = shadowOf(top).getNextStartedActivity();
        assertEquals(MeetingCreateActivity.class.getName(), call.getComponent().getClassName());
        // A call received as a push is expected to start the meeting screen with start type 1,
        // together with the meeting id and the inviter's name.
        assertEquals(1, call.getIntExtra(MeetingCreateActivity.EXTRA_START_TYPE, 0));
        assertEquals("m1", call.getStringExtra(MeetingCreateActivity.EXTRA_MEETING_ID));
        assertEquals("李记者", call.getStringExtra(MeetingCreateActivity.EXTRA_INVITER_NAME));
    }

    /** A grid call's start rings in the ring channel; its end is broadcast to the call screen. */
    @Test
    public void gridCallStartRingsAndItsEndIsBroadcast() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        Map<String, String> start = new HashMap<>();
        start.put("otherMsgId", "r1");
        start.put("roomId", "room-r1");
        start.put("homeownerName", "王读者");
        Notification ring = push(app, start, "网格通话", "王读者来电");
        assertEquals(app.getPackageName() + ".ring", ring.getChannelId());

        // The end message carries the same roomId as the start. roomDivcol, and no otherMsgId,
        // makes it an end that is broadcast, not a ring.
        Map<String, String> end = new HashMap<>();
        end.put("roomId", "room-r1");
        end.put("roomDivcol", "g1");
        push(app, end, "网格通话", "通话已结束");
        // The last broadcast is taken because earlier handling in this test may also have
        // broadcast.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("RTC_END_BROADCAST", broadcast.getAction());
        assertEquals("room-r1", ((RtcPushMessageEnd) broadcast.getParcelableExtra("rtcEnd")).getRoomId());
    }

    /** A grid call's end sent as data only, with no notification part, still reaches the call screen. */
    @Test
    public void gridCallEndSentAsDataOnlyIsBroadcast() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        app.initPushByBrand();
        HarmonyMessageService service = Robolectric.buildService(HarmonyMessageService.class).create().get();
        Map<String, String> end = new HashMap<>();
        end.put("roomId", "room-r1");
        end.put("roomDivcol", "g1");
        // The notification part is null, so the end must be recognised from the data map alone.
        service.onMessageReceived(new RemoteMessage(end, null));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("RTC_END_BROADCAST", broadcast.getAction());
        assertEquals("room-r1", ((RtcPushMessageEnd) broadcast.getParcelableExtra("rtcEnd")).getRoomId());
    }
}
