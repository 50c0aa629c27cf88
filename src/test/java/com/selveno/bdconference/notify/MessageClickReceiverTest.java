/*
 * Shows a conference notification through ConferenceNotifier on the app's own application class
 * and inspects it through Robolectric's notification manager shadow. It checks that the content
 * intent targets ConferencePageActivity with the message id as the "id" extra. It also checks that
 * firing the delete intent removes the notification once the main looper has run.
 */
package com.selveno.bdconference.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdconference.activity.ConferencePageActivity;
import com.selveno.bdconference.entity.ConferenceNotifyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import app.notify.ConferenceNotifier;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageClickReceiverTest {

    @Test
    public void aConferenceNotificationOpensItsPageAndDismissingItCancelsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ConferenceNotifyMessage message = new ConferenceNotifyMessage();
        message.setId("c1");
        message.setTitle("季度工作会议");
        message.setContent("会议已开始");
        ConferenceNotifier.showNotification(app, message);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up under the hash code of the message id, so showNotification
        // must post it under that id; any other id gives null here and a NullPointerException on
        // the next line.
        Notification shown = notifications.getNotification("c1".hashCode());
        assertEquals("季度工作会议", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the Intent the PendingIntent was built from, so the target and
        // extras are checked without launching anything.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ConferencePageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c1", open.getStringExtra("id"));

        shown.deleteIntent.send();
        // The delete intent's handling is queued on the main looper; idling it runs that work
        // before the count is checked, otherwise the notification would still be listed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }
}
