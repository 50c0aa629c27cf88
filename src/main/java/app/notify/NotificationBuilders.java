/*
 * Creates a notification builder bound to a channel id, a constructor that exists only from API
 * 26; ConferenceNotifier calls it only at that level.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilders {
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
