/*
 * Xiaomi push receiver that reports a successful registration id to PushRegistration and passes
 * messages and notification clicks to PushManager. Registration results are handled the same way
 * in onReceiveRegisterResult and onCommandResult, so a single registration can be saved and sent
 * once from each.
 */
package com.renmeno.bdpushlib.reciever;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import push.vendor.PushManager;
import app.push2.PushRegistration;

public class MiMessageReceiver extends PushMessageReceiver {
    private final String TAG = "MiMessageReceiver";
    private String mRegId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the registration id. A null or empty argument list
        // yields null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 is treated as success. Any other code is ignored, and mRegId
            // keeps its previous value.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushRegistration.saveTokenAndSend(context, mRegId);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushRegistration.saveTokenAndSend(context, mRegId);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Map<String,String> data = message.getExtra();
        // Only the "url" extra of the clicked notification is passed on, through dispatchToken.
        PushManager.getInstance().dispatchToken(context, data.get("url"));
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Only messages the SDK has not already shown as a notification are dispatched. Title,
        // content and description are added under title, content and text.
        if(!message.isNotified()){
            Map<String, String> data = message.getExtra();
            data.put("title",message.getTitle());
            data.put("content",message.getContent());
            data.put("text",message.getDescription());
            PushManager.getInstance().dispatchMessage(data);
        }
    }
}
