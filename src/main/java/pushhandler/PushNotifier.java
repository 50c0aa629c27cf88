package pushhandler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import app.callback.LinkOpener;

/**
 * Shows a received push (title, text and the link under "url") in the app's message channel (id =
 * package name, made by MyApplication); tapping it goes through PushClickReceiver to openUrl.
 */
public class PushNotifier {

    public static void showNotification(Context context, Map map) {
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
