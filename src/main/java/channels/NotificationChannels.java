/*
 * Registers notification channels with NotificationManager, both at high importance; they need API
 * 26 or later.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Notification channels of the app (API 26+): plain messages, and calls with a ring tone.
 */
public class NotificationChannels {
    public static void createChannel(Context context, String name, String id) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static void createRingChannel(Context context, String name, String id, Uri sound) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        // Ringtone usage makes the sound play as a ringtone; once a channel id exists, Android
        // keeps its first sound and importance, so a new sound needs a new id.
        channel.setSound(sound, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
