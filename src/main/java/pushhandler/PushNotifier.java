package pushhandler;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.selveno.bdconference.entity.ConferenceNotifyMessage;
import com.selveno.bdrtc.entity.MeetingNotifyMessage;
import com.selveno.grid.entity.RtcPushMessageEnd;
import com.selveno.grid.entity.RtcPushMessageStart;

import java.util.Map;

import app.callback.LinkOpener;
import app.callback.RtcCallbackManager;
import app.core.ActivityStack;
import app.crypto.GsonHolder;
import app.notify.ConferenceNotifier;
import app.notify2.NotificationHelper;
import ixsaro.RtcNotificationHelper;

/**
 * Shows a received push (title, text and the link under "url") in the app's message channel (id =
 * package name, made by MyApplication); tapping it goes through PushClickReceiver to openUrl.
 * Pushes carrying the fields of a module's message go to that module's notification instead: a
 * meeting call (videoMeetingId), a grid call's start (otherMsgId) or end (roomDivcol), a
 * conference notice (id).
 */
public class PushNotifier {

    public static void showNotification(Context context, Map map) {
        Gson gson = GsonHolder.getInstance().getGson();
        if (map.containsKey("videoMeetingId")) {
            MeetingNotifyMessage message = gson.fromJson(gson.toJsonTree(map), MeetingNotifyMessage.class);
            NotificationHelper.showCallNotification(context, message);
            // in the app, the call also rings on the screen on top
            Activity top = ActivityStack.getInstance().getTop();
            if (top != null && RtcCallbackManager.getInstance().getRtcCallback() != null) {
                RtcCallbackManager.getInstance().getRtcCallback().onRtcEvent(top, 0, message.getVideoMeetingId(),
                        message.getRealName(), message.getUserPhoto(), 0);
            }
            return;
        }
        if (map.containsKey("otherMsgId")) {
            RtcNotificationHelper.showRingNotification(context, gson.fromJson(gson.toJsonTree(map), RtcPushMessageStart.class));
            return;
        }
        if (map.containsKey("roomDivcol")) {
            RtcNotificationHelper.sendEndBroadcast(context, gson.fromJson(gson.toJsonTree(map), RtcPushMessageEnd.class));
            return;
        }
        if (map.containsKey("id")) {
            ConferenceNotifier.showNotification(context, gson.fromJson(gson.toJsonTree(map), ConferenceNotifyMessage.class));
            return;
        }
        String title = (String) map.get("title");
        String text = (String) map.get("text");
        if (TextUtils.isEmpty(text)) {
            text = (String) map.get("content");
        }
        int id = (int) System.currentTimeMillis();
        Intent click = new Intent(context, PushClickReceiver.class).putExtra("url", (String) map.get("url"));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * Opens a push's link (web page or in-app link) from outside an activity.
     */
    public static void openUrl(Context context, String url) {
        LinkOpener.open(url, context.getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
