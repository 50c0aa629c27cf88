/*
 * vivo push receiver. Foreground messages become the common key map for dispatchMessage, clicks
 * pass their "url" parameter to dispatchToken, and every registration id is sent to
 * PushRegistration without an emptiness check.
 */
package com.renmeno.bdpushlib.reciever;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import push.vendor.PushManager;
import app.push2.PushRegistration;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onForegroundMessageArrived(UPSNotificationMessage msg) {
        super.onForegroundMessageArrived(msg);
        // The params map is extended with title, the target content as text, the content, and the
        // cover URL as photo before dispatch.
        Map<String, String> data = msg.getParams();
        data.put("title",msg.getTitle());
        data.put("text",msg.getTargetContent());
        data.put("content",msg.getContent());
        data.put("photo",msg.getCoverUrl());
        PushManager.getInstance().dispatchMessage(data);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        super.onNotificationMessageClicked(context, msg);
        PushManager.getInstance().dispatchToken(context, msg.getParams().get("url"));
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        PushRegistration.saveTokenAndSend(context, regId);
    }
}
