/* Stand-in for Huawei HMS Push's received message (com.huawei.hms:push, not served): data pairs
 * and the notification part. */
package com.huawei.hms.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Built here from a data map and a notification; the public HMS RemoteMessage is instead built
 * from a Bundle.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getDataOfMap() {
        return new HashMap<>(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;

        public Notification(String title, String body, String icon) {
            this.title = title;
            this.body = body;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }
    }
}
