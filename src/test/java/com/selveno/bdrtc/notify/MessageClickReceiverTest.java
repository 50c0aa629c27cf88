/*
 * Shows a call notification for meeting m1 and checks the title its custom content view renders.
 * It then fires the notification's delete intent and checks that no notification remains. The
 * notification is looked up by the hash code of the meeting id, so the id set on the message and
 * the one used in the lookup must match.
 */
package com.selveno.bdrtc.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdrtc.entity.MeetingNotifyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import app.notify2.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageClickReceiverTest {

    @Test
    public void aMeetingCallRingsAndHangingUpCancelsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MeetingNotifyMessage message = new MeetingNotifyMessage();
        message.setVideoMeetingId("m1");
        message.setTitle("周例会");
        message.setContent("张编辑邀请您加入会议");
        message.setRealName("张编辑");
        NotificationHelper.showCallNotification(app, message);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Looked up under the hash code of the meeting id set on the message above.
        Notification ringing = notifications.getNotification("m1".hashCode());
        // Inflates the notification's RemoteViews into a new parent so that its text views can be
        // read.
        View shown = ringing.contentView.apply(app, new FrameLayout(app));
        assertEquals("周例会", ((TextView) shown.findViewById(com.selveno.bdrtc.R.id.rtc_notification_title)).getText().toString());

        // Sends the PendingIntent the notification fires when it is dismissed; idling the main
        // looper next lets that broadcast be handled before the count is checked.
        ringing.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero notifications means the ringing one was cancelled, not just replaced.
        assertEquals(0, notifications.size());
    }
}
