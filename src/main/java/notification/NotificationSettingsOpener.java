package notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system notification settings of this app, or of one of its channels when a channel id
 * is given.
 */
public class NotificationSettingsOpener {

    public static void open(Context context, String channelId) {
        Intent intent = new Intent(channelId == null ? Settings.ACTION_APP_NOTIFICATION_SETTINGS
                : Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (channelId != null) {
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        context.startActivity(intent);
    }
}
