/* Stand-in for the Honor Push SDK client (com.hihonor.mcs:push, Honor's repository, not served):
 * supported on Honor devices; init with auto-init hands this install's token (made once, kept in
 * preferences) to the app's HonorMessageService as the SDK does; getPushToken answers it and
 * deletePushToken drops it. No Honor server is reached. */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class HonorPushClient {
    public static final String ACTION_MESSAGING_EVENT = "com.hihonor.push.action.MESSAGING_EVENT";
    private static final HonorPushClient instance = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return instance;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
        if (autoInit) {
            this.context.startService(new Intent(ACTION_MESSAGING_EVENT).setPackage(this.context.getPackageName())
                    .putExtra(HonorMessageService.EXTRA_TOKEN, token(true)));
        }
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(-1, "not initialized");
            return;
        }
        callback.onSuccess(token(true));
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (context == null) {
            callback.onFailure(-1, "not initialized");
            return;
        }
        prefs().edit().remove("token").apply();
        callback.onSuccess(null);
    }

    private String token(boolean create) {
        String token = prefs().getString("token", null);
        if (token == null && create) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
        }
        return token;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("honor_push_stand_in", Context.MODE_PRIVATE);
    }
}
