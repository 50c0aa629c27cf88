/*
 * Posts RTC notifications: an end notice when a room ends, and a ringing notice with answer,
 * hang-up and open actions. sendEndBroadcast announces the end inside the app's own package and
 * then calls showEndNotification. Each notice takes its notification id and PendingIntent request
 * code from the hashCode of an id in the incoming message. The channel, icons and broadcast
 * permission come from the GridManager singleton. The end-notice tap and the hang-up button both
 * go to MessageClickReceiver with cancelAction and the notification id under remoteIdExtra.
 */
package ixsaro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.selveno.grid.R;
import com.selveno.grid.activity.RtcActivity;
import com.selveno.grid.entity.RtcPushMessageEnd;
import com.selveno.grid.entity.RtcPushMessageStart;
import com.selveno.grid.notify.MessageClickReceiver;

import grid.GridManager;

public abstract class RtcNotificationHelper {


    public static void sendEndBroadcast(Context context, RtcPushMessageEnd data){
        // setPackage limits delivery to this app's package, and receivers must hold the permission
        // GridManager supplies. The notification is posted after the broadcast whether or not
        // anyone received it.
        Intent intent = new Intent("RTC_END_BROADCAST");
        intent.putExtra("rtcEnd", data);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent,GridManager.getInstance().getBroadCastPermission());
        showEndNotification(context,data);
    }

    public static void showEndNotification(Context context, RtcPushMessageEnd data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The room id's hashCode serves as the notification id, the request code and the extra. A
        // second end message for the same room therefore replaces the earlier notice and its
        // PendingIntent, and rooms whose hashes collide replace each other too.
        int remoteId = data.getRoomId().hashCode();
        String channelId = GridManager.getInstance().getChannelId();

        Bitmap logoBitmap= GridManager.getInstance().getLogoBitmap();

        // 点击通知的操作
        Intent cancelIntent = new Intent(context, MessageClickReceiver.class);

        cancelIntent.setAction(cancelAction);

        cancelIntent.putExtra(remoteIdExtra, remoteId);

        // FLAG_UPDATE_CURRENT overwrites the extras of a matching earlier PendingIntent instead of
        // keeping stale ones. A mutability flag such as FLAG_IMMUTABLE is required when targeting
        // Android 12 or later.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context,
                remoteId, cancelIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder;
        Notification notification = null;

        // From Android 8.0 a notification needs a channel, so this branch passes channelId. The
        // older branch uses the builder without a channel and is otherwise the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //android8.0 以上
            builder = new NotificationCompat.Builder(context,channelId);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setContentText(data.getContent())
                    .setContentIntent(cancelPendingIntent)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentTitle(data.getTitle());
            notification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, notification);

        }else { //android8.0以下 @Description 通知
            builder=new NotificationCompat.Builder(context);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setContentText(data.getContent())
                    .setContentIntent(cancelPendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(data.getTitle());
            notification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, notification);
        }

    }

    /**
     * Both cancel intents read these values at the moment a notification is built.
     */
    public static String remoteIdExtra = "remoteId";
    public static String cancelAction = "message_cancel";

    /**
     * 显示提示音通知
     */
    public static void showRingNotification(Context context, RtcPushMessageStart data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        // Keyed on the other message id's hashCode. All three PendingIntents below share this
        // request code, and the notification id is the same value.
        int remoteId = data.getOtherMsgId().hashCode();
        String channelId = GridManager.getInstance().getRingChannelId();

        Bitmap logoBitmap= GridManager.getInstance().getLogoBitmap();
        // 点击通知的操作

        // 中央区域
        Intent centerIntent = new Intent(context, RtcActivity.class);
        // type 0 is the centre tap and carries the whole message under "userphoto". type 1 is
        // answer and carries only the id and divcol.
        centerIntent.putExtra("type",0);
        centerIntent.putExtra("userphoto", data);
        centerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent centerPendingIntent = PendingIntent.getActivity(context, remoteId, centerIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        // 接听
        Intent answerIntent = new Intent(context, RtcActivity.class);
        answerIntent.putExtra("type",1);
        // its own action keeps this PendingIntent apart from the centre tap's (same request code)
        answerIntent.setAction("answer");
        answerIntent.putExtra("id",data.getOtherMsgId());
        answerIntent.putExtra("divcol",data.getOtherMsgDivcol());
        answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent answerPendingIntent = PendingIntent.getActivity(context, remoteId, answerIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        //挂断
        Intent cancelIntent = new Intent(context, MessageClickReceiver.class);

        cancelIntent.setAction(cancelAction);

        cancelIntent.putExtra(remoteIdExtra, remoteId);

        // The hang-up PendingIntent is a broadcast, not an activity, so it stays distinct from the
        // two activity PendingIntents despite the shared request code.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context,
                remoteId, cancelIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        // The custom layout holds the three tap targets plus the title and content text. No
        // setContentTitle or setAutoCancel is used here, so tapping does not dismiss the notice by
        // itself.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.grid_rtc_notification_dialing);
        // 接听按钮画法
        contentView.setOnClickPendingIntent(R.id.grid_notification_pick_up, answerPendingIntent);
        // 拒绝按钮画法
        contentView.setOnClickPendingIntent(R.id.grid_notification_hang_up, cancelPendingIntent);
        //中央区域画法
        contentView.setOnClickPendingIntent(R.id.grid_notification_center, centerPendingIntent);

        contentView.setTextViewText(R.id.grid_notification_title,data.getTitle());
        contentView.setTextViewText(R.id.grid_notification_content,data.getContent());
        NotificationCompat.Builder builder;
        // Android 8.0 and later use setCustomContentView with the channel. Older versions fall
        // back to setContent with the same RemoteViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //android8.0 以上
            builder = new NotificationCompat.Builder(context,channelId);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setChannelId(channelId)
                    .setCustomContentView(contentView);
            notification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, notification);

        }else { //android8.0以下 @Description 通知
            builder=new NotificationCompat.Builder(context);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setContent(contentView);
            notification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, notification);
        }

    }


}
