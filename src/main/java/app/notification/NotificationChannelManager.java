/*
 * Keeps one lazily created shared instance that records a notification channel id and two display
 * flags, and registers a high-importance notification channel with the system on Android O and
 * later. Callers get the instance through getInstance, call createChannel before
 * getNotificationAudioChannelId so the id is set, and read or change the flags through the paired
 * accessors.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;



public class NotificationChannelManager {

    public static NotificationChannelManager instance;
    public static boolean warnOnMobileData = true;
    public String channelId;
    public boolean hasScreen = false; // 是否有大屏
    public boolean centerPlay = true; // 播放器展示位置

    /**
     * Builds the instance on the first call and returns that same object afterwards, unless the
     * public instance field is reassigned.
     */
    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            instance = new NotificationChannelManager();
        }
        return instance;
    }

    public void createChannel(Context context,
                              String channelId,
                              CharSequence channelName,
                              String channelDescription
    ) {
        // Stored even below API 26, where no channel is registered, so the getter still returns
        // the id.
        this.channelId = channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets notifications on this channel make sound and show as heads-up.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public boolean isCenterPlay() {
        return centerPlay;
    }

    public boolean isHasScreen() {
        return hasScreen;
    }

    /**
     * Returns null until createChannel has run.
     */
    public String getNotificationAudioChannelId() {
        return channelId;
    }

    public void setCenterPlay(boolean centerPlay) {
        this.centerPlay = centerPlay;
    }

    public void setHasScreen(boolean hasScreen) {
        this.hasScreen = hasScreen;
    }
}
