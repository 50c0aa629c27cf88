/*
 * A singleton that gets an HMS push token and switches Huawei push on or off. init works on a new
 * thread because HmsInstanceId.getToken is a blocking call. It decrypts the app id, requests a
 * token for the "HCM" scope, passes any non-empty token to PushRegistration, and then applies the
 * stored push-open preference. setPushEnabled calls turnOnPush or turnOffPush and logs only
 * failures.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.AesCipher;
import app.push2.PushRegistration;
import app.settings.PushOpenPrefs;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;


import push.vendor.PushManager;

public class HuaweiPushRegister {

    private static HuaweiPushRegister instance;

    private final String tag = "HuaweiPushRegister";

    private HuaweiPushRegister() {
    }

    public static HuaweiPushRegister getInstance() {
        if (instance == null) {
            instance = new HuaweiPushRegister();
        }
        return instance;
    }

    /**
     * 开启或关闭推送
     * @param context
     */
    public void setPushEnabled(final Context context, boolean enabled) {
        if (enabled) {
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {

                    } else {
                        Log.e(tag, "turnOnPush failed: ret=" + task.getException().getMessage());
                    }
                }
            });
            return;
        }
        HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {

                } else {
                    Log.e(tag, "turnOffPush failed: ret=" + task.getException().getMessage());
                }
            }
        });
    }

    public void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The package name is passed as the second argument to decrypt.
                    String appId = AesCipher.decrypt(PushManager.huaweiAppId, context.getPackageName());
                    // A null app id ends the thread early. No token is requested and the push
                    // switch is left untouched.
                    if(appId == null){
                        return;
                    }
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // TextUtils.isEmpty covers both null and "", so neither is forwarded. The
                    // switch below is still applied.
                    if (!TextUtils.isEmpty(token)) {
                        PushRegistration.saveTokenAndSend(context, token);
                    }
                    setPushEnabled(context, PushOpenPrefs.isPushOpen(context));
                } catch (ApiException e) {
                    Log.e(tag, "get token failed, " + e);
                }
            }
        }).start();
    }
}
