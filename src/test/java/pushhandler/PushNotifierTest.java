package pushhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.push.RemoteMessage;
import com.milenix.rongmei.MyApplication;
import com.renmeno.bdpushlib.reciever.HarmonyMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PushNotifierTest {

    /** A received push is shown as a notification of the app. */
    @Test
    public void receivedMessageIsNotified() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        app.initPushByBrand();
        HarmonyMessageService service = Robolectric.buildService(HarmonyMessageService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("url", "bdy://main?tab=1");
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("早间新闻", "今日要闻", null)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("早间新闻", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.contentIntent);
    }
}
