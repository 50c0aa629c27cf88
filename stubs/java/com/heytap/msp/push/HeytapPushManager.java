/* Stand-in for the OPPO (Heytap) Push SDK (com.heytap.msp, aar not served): register answers this
 * install's register id (made once, kept in preferences) through the callback with code 0; the
 * notification switch is kept. No OPPO server is reached. */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (HeytapPushManager.context == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onError(-1, "not initialized or no app key", context.getPackageName(), null);
            return;
        }
        String registerId = prefs().getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("registerId", registerId).apply();
        }
        callback.onRegister(0, registerId, context.getPackageName(), null);
    }

    public static void enableAppNotificationSwitch(ISetAppNotificationCallBackService callback) {
        prefs().edit().putBoolean("notification", true).apply();
        callback.onSetAppNotificationSwitch(0);
    }

    public static void disableAppNotificationSwitch(ISetAppNotificationCallBackService callback) {
        prefs().edit().putBoolean("notification", false).apply();
        callback.onSetAppNotificationSwitch(0);
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
    }
}
