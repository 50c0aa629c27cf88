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

/**
 * Static helpers for call notifications. The notification id and the PendingIntent request code
 * are both the hash of the room or message id, so a later notification for the same id replaces
 * the earlier one.
 */
public abstract class RtcNotificationHelper {


    public static void sendEndBroadcast(Context context, RtcPushMessageEnd data){
        Intent intent = new Intent("RTC_END_BROADCAST");
        intent.putExtra("rtcEnd", data);
        intent.setPackage(context.getPackageName());
        // Only receivers holding the permission from GridManager get this broadcast. The end
        // notification is posted either way.
        context.sendBroadcast(intent,GridManager.getInstance().getBroadCastPermission());
        showEndNotification(context,data);
    }

    public static void showEndNotification(Context context, RtcPushMessageEnd data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The hash can be negative or shared by two ids. Sharing makes one notification overwrite
        // the other.
        int remoteId = data.getRoomId().hashCode();
        String channelId = GridManager.getInstance().getChannelId();

        Bitmap logoBitmap= GridManager.getInstance().getLogoBitmap();

        // 点击通知的操作
        Intent i_mc = new Intent(context, MessageClickReceiver.class);

        i_mc.setAction(cancelAction);

        // The tap intent carries the same id that the notification is posted under.
        i_mc.putExtra(remoteIdExtra, remoteId);

        // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
        // request code. Recent Android targets require an explicit mutability flag.
        PendingIntent pi_mc = PendingIntent.getBroadcast(context,
                remoteId, i_mc, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder;
        Notification mNotification = null;

        // From Android 8.0 a notification is dropped unless its channel already exists, so
        // channelId must have been created beforehand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //android8.0 以上
            builder = new NotificationCompat.Builder(context,channelId);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setContentText(data.getContent())
                    .setContentIntent(pi_mc)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentTitle(data.getTitle());
            mNotification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, mNotification);

        }else { //android8.0以下 @Description 通知
            // Before 8.0 there are no channels, so the builder is made without one.
            builder=new NotificationCompat.Builder(context);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setContentText(data.getContent())
                    .setContentIntent(pi_mc)
                    .setAutoCancel(true)
                    .setContentTitle(data.getTitle());
            mNotification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, mNotification);
        }

    }

    /**
     * Action and extra key put on every tap or hang-up intent built here.
     */
    public static String remoteIdExtra = "remoteId";
    public static String cancelAction = "message_cancel";

    /**
     * 显示提示音通知
     */
    public static void showRingNotification(Context context, RtcPushMessageStart data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = null;

        // Keyed by the other party's message id, so each incoming call gets its own notification.
        int remoteId = data.getOtherMsgId().hashCode();
        String channelId = GridManager.getInstance().getRingChannelId();

        Bitmap logoBitmap= GridManager.getInstance().getLogoBitmap();
        // 点击通知的操作

        // 中央区域
        Intent i_pick = new Intent(context, RtcActivity.class);
        // type 0 marks a tap on the central area, which passes the whole start message.
        i_pick.putExtra("type",0);
        // This putExtra overload compiles only because the message is Parcelable or Serializable.
        i_pick.putExtra("userphoto", data);
        i_pick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi_pick = PendingIntent.getActivity(context, remoteId, i_pick, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        // 接听
        Intent i_center = new Intent(context, RtcActivity.class);
        // type 1 marks pick-up, which passes only the id and divcol.
        i_center.putExtra("type",1);
        // its own action keeps this PendingIntent apart from the centre tap's (same request code)
        i_center.setAction("answer");
        i_center.putExtra("id",data.getOtherMsgId());
        i_center.putExtra("divcol",data.getOtherMsgDivcol());
        i_center.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi_center = PendingIntent.getActivity(context, remoteId, i_center, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        //挂断
        Intent i_mc = new Intent(context, MessageClickReceiver.class);

        i_mc.setAction(cancelAction);

        i_mc.putExtra(remoteIdExtra, remoteId);

        PendingIntent pi_mc = PendingIntent.getBroadcast(context,
                remoteId, i_mc, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        // The layout must contain the pick-up, hang-up, center, title and content ids used below.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.grid_rtc_notification_dialing);
        // 接听按钮画法
        contentView.setOnClickPendingIntent(R.id.grid_notification_pick_up, pi_center);
        // 拒绝按钮画法
        contentView.setOnClickPendingIntent(R.id.grid_notification_hang_up, pi_mc);
        //中央区域画法
        contentView.setOnClickPendingIntent(R.id.grid_notification_center, pi_pick);

        contentView.setTextViewText(R.id.grid_notification_title,data.getTitle());
        contentView.setTextViewText(R.id.grid_notification_content,data.getContent());
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //android8.0 以上
            builder = new NotificationCompat.Builder(context,channelId);
            // Auto-cancel is not set, so this notification stays until remoteId is cancelled.
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setChannelId(channelId)
                    .setCustomContentView(contentView);
            mNotification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, mNotification);

        }else { //android8.0以下 @Description 通知
            builder=new NotificationCompat.Builder(context);
            builder
                    .setSmallIcon(GridManager.getInstance().getLogoIcon())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(logoBitmap)
                    .setContent(contentView);
            mNotification = builder.build();
            // 调用系统通知
            manager.notify(remoteId, mNotification);
        }

    }


}
