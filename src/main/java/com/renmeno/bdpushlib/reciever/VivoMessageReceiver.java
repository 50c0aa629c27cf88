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
        Map<String, String> stringStringMap = msg.getParams();
        stringStringMap.put("title",msg.getTitle());
        stringStringMap.put("text",msg.getTargetContent());
        stringStringMap.put("content",msg.getContent());
        stringStringMap.put("photo",msg.getCoverUrl());
        PushManager.getInstance().dispatchMessage(stringStringMap);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        super.onNotificationMessageClicked(context, msg);
        PushManager.getInstance().dispatchToken(context, msg.getParams().get("url"));
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        super.onReceiveRegId(context, s);
        PushRegistration.saveTokenAndSend(context, s);
    }
}
