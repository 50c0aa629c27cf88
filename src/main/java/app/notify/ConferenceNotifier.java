/*
 * Posts a system notification for a conference message. It picks a large icon from the message
 * photo URL, falling back to the shared logo. It then attaches a content intent that opens the
 * conference page and a delete intent that broadcasts a cancel action. It builds through a channel
 * on newer platform levels and without one on older ones.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.selveno.bdconference.activity.ConferencePageActivity;
import com.selveno.bdconference.entity.ConferenceNotifyMessage;
import com.selveno.bdconference.notify.MessageClickReceiver;

import app.conference.ConferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class ConferenceNotifier {
    /**
     * Extra keys and action names used by the intents below; the cancel intent carries
     * ACTION_MESSAGE_CANCEL and EXTRA_REMOTE_ID.
     */
    public static String EXTRA_CONFERENCE_ID = "conferenceId";
    public static String ACTION_MESSAGE_CLICKED = "message_clicked";
    public static String ACTION_MESSAGE_CANCEL = "message_cancel";
    public static String EXTRA_REMOTE_ID="remoteId";

    public static void showNotification(Context context,ConferenceNotifyMessage message){
        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The hash of the message id serves as the notification id and as the request code of both
        // pending intents. A repeated message id therefore replaces its earlier notification, and
        // FLAG_UPDATE_CURRENT refreshes the intents' extras.
        int id = message.getId().hashCode();

        String channelId = ConferenceManager.getInstance().getChannelId();
        Bitmap bitmap = null;
        // A null photo uses the logo; otherwise the image is downloaded on the calling thread,
        // which blocks until the stream is read.
        if (message.getPhoto() == null) {
            bitmap = ConferenceManager.getInstance().getLogoBitmap();
        } else {
            try {
                // A malformed URL throws MalformedURLException, an IOException, so it also falls
                // back to the logo, as does a stream that does not decode to a bitmap.
                URL url = new URL(message.getPhoto());
                try (InputStream in = url.openStream()) {
                    Bitmap bm = BitmapFactory.decodeStream(in);
                    if (bm == null) {
                        bitmap = ConferenceManager.getInstance().getLogoBitmap();
                    } else {
                        // The decoded image is scaled to 150 by 150 pixels and the full-size
                        // source is recycled right after.
                        bitmap = Bitmap.createScaledBitmap(bm, 150, 150, true);
                        bm.recycle();
                    }
                }
            } catch (IOException e) {
                bitmap = ConferenceManager.getInstance().getLogoBitmap();
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity; the page
        // receives the message id under "id".
        Intent intent = new Intent(context, ConferencePageActivity.class);
        intent.putExtra("id", message.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Dismissing the notification broadcasts to the receiver with the integer notification id,
        // not the message id string.
        Intent cancelIntent = new Intent(context, MessageClickReceiver.class);
        cancelIntent.setAction(ACTION_MESSAGE_CANCEL);
        cancelIntent.putExtra(EXTRA_REMOTE_ID, id);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, id, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From API 26, notifications need a channel, so the builder is created with the channel id
        // through NotificationBuilders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = NotificationBuilders.createBuilder(context,channelId);
            builder.setSmallIcon(ConferenceManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(bitmap)
                    .setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(cancelPendingIntent)
                    // 设置ChannelID
                    .setChannelId(channelId)
                    .setContentTitle(message.getTitle());
            notifyManager.notify(id, builder.build());
        } else {
            // Below API 26, the one-argument builder is used and no channel is set.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(ConferenceManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(bitmap)
                    .setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(cancelPendingIntent)
                    .setContentTitle(message.getTitle());
            notifyManager.notify(id, builder.build());
        }
    }

    /**
     * Opens the conference page for the message directly, without posting a notification.
     */
    public static void openConference(Context context,ConferenceNotifyMessage message){
        ConferencePageActivity.start(context,message.getId());
    }
}
