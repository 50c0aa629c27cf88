/*
 * HMS push service: each new non-empty token goes to PushRegistration, and each received message
 * goes to PushManager as a string map.
 */
package com.renmeno.bdpushlib.reciever;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import push.vendor.PushManager;
import app.push2.PushRegistration;

public class HuaweiMessageService extends HmsMessageService {

    public final String tag = "HuaweiMessageService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (!TextUtils.isEmpty(token)) {
            PushRegistration.saveTokenAndSend(getApplicationContext(), token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getDataOfMap();
        // When a notification part is present, its title, body and icon override any data entries
        // with the same keys. The body fills both text and content.
        if (message.getNotification() != null) {
            data.put("title",message.getNotification().getTitle());
            data.put("text",message.getNotification().getBody());
            data.put("content",message.getNotification().getBody());
            data.put("photo",message.getNotification().getIcon());
        }
        PushManager.getInstance().dispatchMessage(data);
    }
}
