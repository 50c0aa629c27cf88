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
        JsonObject jsonObject = new Gson().fromJson(rawdata, JsonObject.class);
        data.put("title",jsonObject.get("title").getAsString());
        data.put("text",jsonObject.get("text").getAsString());
        data.put("content",jsonObject.get("content").getAsString());
        data.put("photo",jsonObject.get("photo").getAsString());
        PushManager.getInstance().dispatchMessage(data);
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
