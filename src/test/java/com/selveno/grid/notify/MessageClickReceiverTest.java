/*
 * Shows a ringing notification for grid call r1 and checks its title in the rendered custom view.
 * It then clicks the hang-up button inside that view and checks that the notification is gone. The
 * hang-up goes through the clicked view, and the main looper is idled afterwards so the cancel can
 * run.
 */
package com.selveno.grid.notify;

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
import com.selveno.grid.entity.RtcPushMessageStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import ixsaro.RtcNotificationHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageClickReceiverTest {

    @Test
    public void hangingUpAGridCallCancelsItsRing() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        RtcPushMessageStart call = new RtcPushMessageStart();
        call.setOtherMsgId("r1");
        call.setOtherMsgDivcol("g1");
        call.setTitle("视频连线");
        call.setContent("王读者发来视频连线");
        call.setHomeownerName("王读者");
        RtcNotificationHelper.showRingNotification(app, call);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The ring is stored under the hash code of the call's other-message id, r1.
        Notification ringing = notifications.getNotification("r1".hashCode());
        // Applies the RemoteViews to a new parent so that the notification's own views, buttons
        // included, can be read and clicked.
        View shown = ringing.contentView.apply(app, new FrameLayout(app));
        assertEquals("视频连线", ((TextView) shown.findViewById(com.selveno.grid.R.id.grid_notification_title)).getText().toString());

        // Clicking the applied button fires the PendingIntent the notification set on it.
        shown.findViewById(com.selveno.grid.R.id.grid_notification_hang_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty manager shows the ring was cancelled.
        assertEquals(0, notifications.size());
    }
}
