/*
 * Posts an incoming-call notification for a meeting message, with a custom layout holding answer,
 * hang-up and body-tap targets. The hash of the meeting id serves as the notification id, as every
 * PendingIntent request code, and as the hang-up broadcast's extra, so all of them refer to one
 * call. A new message for the same meeting therefore replaces the existing notification. The large
 * icon is downloaded from the message photo URL, falling back to the shared logo bitmap. API 26
 * and later build the notification on the ring channel.
 */
package app.notify2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.selveno.bdrtc.R;
import com.selveno.bdrtc.activity.MeetingCreateActivity;
import com.selveno.bdrtc.entity.MeetingNotifyMessage;
import com.selveno.bdrtc.notify.MessageClickReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.meeting.MeetingCallManager;
import app.notify.NotificationBuilders;

public abstract class NotificationHelper {
    public static String EXTRA_MEETING_ID="meetingId";
    public static String ACTION_MESSAGE_CLICKED="message_clicked";
    /**
     * Action of the hang-up broadcast to MessageClickReceiver; EXTRA_REMOTE_ID carries the same
     * request code that is used as the notification id.
     */
    public static String ACTION_MESSAGE_CANCEL="message_cancel";
    public static String EXTRA_REMOTE_ID="remoteId";
    public static String EXTRA_INVITER_NAME="inviterName";
    public static String EXTRA_INVITER_PHOTO="inviterPhoto";



    public static void showCallNotification(Context context, MeetingNotifyMessage message){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // hashCode may be negative, which is still a valid id; two messages with the same meeting
        // id yield the same value and share one notification slot.
        int requestCode=message.getVideoMeetingId().hashCode();
        String channelId = MeetingCallManager.getInstance().getRingChannelId();
        //头像
        Bitmap largeIcon;
        if(message.getPhoto()==null){
            largeIcon = MeetingCallManager.getInstance().getLogoBitmap();
        }else{
            try {
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inMutable = true;
                // The photo is fetched synchronously, so this method blocks its caller for the
                // whole download.
                InputStream in = new URL(message.getPhoto()).openStream();
                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeStream(in,null,options);
                } finally {
                    in.close();
                }
                // decodeStream returns null for data that is not an image; like a missing URL or
                // an IOException, this falls back to the logo.
                if (bm == null) {
                    largeIcon = MeetingCallManager.getInstance().getLogoBitmap();
                } else {
                    // Scaled to a fixed 150×150 copy, after which the full-size decode is recycled
                    // because only the copy is kept.
                    largeIcon = Bitmap.createScaledBitmap(bm,150,150,true);
                    bm.recycle();
                }
            } catch (IOException e) {
                largeIcon = MeetingCallManager.getInstance().getLogoBitmap();
            }
        }

        //点击事件
        Intent centerIntent = new Intent(context, MeetingCreateActivity.class);
        // Start type 1 opens the meeting screen with the inviter's name and photo; the answer
        // intent below uses type 2 and passes only the meeting id.
        centerIntent.putExtra(MeetingCreateActivity.EXTRA_START_TYPE,1);
        centerIntent.putExtra(MeetingCreateActivity.EXTRA_MEETING_ID,message.getVideoMeetingId());
        centerIntent.putExtra(MeetingCreateActivity.EXTRA_INVITER_NAME,message.getRealName());
        centerIntent.putExtra(MeetingCreateActivity.EXTRA_INVITER_PHOTO,message.getUserPhoto());
        centerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier PendingIntent, so a
        // repeated notification for this meeting carries fresh values.
        PendingIntent centerPendingIntent = PendingIntent.getActivity(context, requestCode,centerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        //接听
        Intent answerIntent = new Intent(context, MeetingCreateActivity.class);
        answerIntent.putExtra(MeetingCreateActivity.EXTRA_START_TYPE,2);
        // its own action keeps this PendingIntent apart from the body tap's (same request code)
        answerIntent.setAction("answer");
        answerIntent.putExtra(MeetingCreateActivity.EXTRA_MEETING_ID,message.getVideoMeetingId());
        answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pickUpPendingIntent = PendingIntent.getActivity(context, requestCode,answerIntent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE );

        //挂断
        Intent intent = new Intent(context, MessageClickReceiver.class);
        intent.setAction(ACTION_MESSAGE_CANCEL);
        intent.putExtra(EXTRA_REMOTE_ID, requestCode);
        // This is a broadcast rather than an activity, so it stays distinct from the two activity
        // PendingIntents even though all three share one request code.
        PendingIntent hangUpPendingIntent = PendingIntent.getBroadcast(context, requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);


        //自定义样式
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.rtc_notification_dialing);
        notificationView.setOnClickPendingIntent(R.id.rtc_notification_pick_up, pickUpPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.rtc_notification_hang_up, hangUpPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.rtc_notification_center, centerPendingIntent);
        notificationView.setTextViewText(R.id.rtc_notification_title, message.getTitle());
        notificationView.setTextViewText(R.id.rtc_notification_content, message.getContent());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder= NotificationBuilders.createBuilder(context,channelId);
            builder.setSmallIcon(MeetingCallManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(largeIcon)
                    .setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setDeleteIntent(hangUpPendingIntent)
                    .setChannelId(channelId)
                    .setContentTitle(message.getTitle())
                    .setCustomContentView(notificationView);
            notificationManager.notify(requestCode, builder.build());

        }else{
            // Before API 26 there are no channels; the same setup is used without a channel id,
            // and the layout goes through setContent instead of setCustomContentView.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(MeetingCallManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(largeIcon)
                    .setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setDeleteIntent(hangUpPendingIntent)
                    .setContentTitle(message.getTitle())
                    .setContent(notificationView);
            notificationManager.notify(requestCode, builder.build());

        }
    }

}
