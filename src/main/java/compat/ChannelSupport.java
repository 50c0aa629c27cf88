package compat;

import app.notification.NotificationChannelManager;

/**
 * Makes sure the notification channel holder exists before its channel id is read.
 */
public class ChannelSupport {

    public static void prepare() {
        NotificationChannelManager.getInstance();
    }
}
