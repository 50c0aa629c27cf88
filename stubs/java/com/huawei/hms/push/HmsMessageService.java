/* Stand-in for Huawei HMS Push's message service base (com.huawei.hms:push, not served): the app's
 * subclass is declared for action com.huawei.push.action.MESSAGING_EVENT and gets new tokens and
 * messages through these callbacks. */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageDelivered(String msgId, Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
