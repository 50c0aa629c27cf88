/*
 * Honor push service that forwards each new non-empty token to PushRegistration and turns each
 * data message into the common key map dispatched to PushManager.
 */
package com.renmeno.bdpushlib.reciever;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import java.util.HashMap;
import java.util.Map;

import push.vendor.PushManager;
import app.push2.PushRegistration;

public class HonorMsgService extends HonorMessageService
{
    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        String rawdata = msg.getData();
        Map<String, String> data = new HashMap<>();
        // The raw data string is parsed as a JSON object and only four keys are copied, so all
        // other payload keys are dropped. For {"title":"Hi"} the map holds title=Hi, and text,
        // content and photo are null.
        JsonObject jsonObject = new Gson().fromJson(rawdata, JsonObject.class);
        data.put("title",text(jsonObject,"title"));
        data.put("text",text(jsonObject,"text"));
        data.put("content",text(jsonObject,"content"));
        data.put("photo",text(jsonObject,"photo"));
        PushManager.getInstance().dispatchMessage(data);
    }

    // A key the payload leaves out, such as the photo, is passed on as null.
    private static String text(JsonObject jsonObject, String key) {
        return jsonObject.has(key) ? jsonObject.get(key).getAsString() : null;
    }

    @Override
    public void onNewToken(String token)
    {
        if (!TextUtils.isEmpty(token))
        {
            PushRegistration.saveTokenAndSend(getApplicationContext(), token);
        }
    }
}
