/*
 * A lazily created singleton that starts Honor push and turns it on or off. init starts the SDK
 * only when checkSupportHonorPush reports that the device supports it. setPushEnabled requests a
 * push token to enable and deletes the token to disable. Failures in either direction are logged
 * under tag.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

public class HonorPushRegister {

    private static HonorPushRegister instance;

    private final String tag = "HonorRegister";

    private HonorPushRegister() {
    }

    /**
     * The first call creates the instance, and every later call returns that same one.
     */
    public static HonorPushRegister getInstance() {
        if (instance == null) {
            instance = new HonorPushRegister();
        }
        return instance;
    }

    /**
     * 开启或关闭推送
     *
     * @param context
     */
    public void setPushEnabled(final Context context, boolean enabled) {
        // Enabling and disabling use different SDK calls. The early return makes sure only one of
        // them runs.
        if (enabled) {
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    Log.e(tag, "turnOnPush failed: ret=" + errorString);
                }
            });
            return;
        }
        HonorPushClient.getInstance().deletePushToken(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {

            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(tag, "turnOffPush failed: ret=" + s);
            }
        });
    }

    public void init(Context context) {
        // 检测设备是否支持荣耀推送
        if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
            // 初始化荣耀推送
            HonorPushClient.getInstance().init(context, true);
        }
    }
}
