/*
 * A singleton that registers with the HeyTap push SDK and switches app notifications on or off.
 * init first initialises the SDK, with debug mode taken from TokenStore.isDebuggable. It then
 * decrypts the app key and secret using the package name. Registration happens only when both
 * values are non-null. A registration with response code 0 hands the register ID to
 * PushRegistration, and errors are logged with their code and message.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import app.crypto.AesCipher;
import app.push2.PushRegistration;
import app.settings.PushOpenPrefs;

import com.selveno.bdconnector.data.TokenStore;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import push.vendor.PushManager;

public class OppoPushRegister {

    private final String tag = "OppoPushRegister";

    private static OppoPushRegister instance;

    private OppoPushRegister() {
    }

    public static OppoPushRegister getInstance() {
        if (instance == null) {
            instance = new OppoPushRegister();
        }
        return instance;
    }

    /**
     * This flips the SDK's app notification switch, not the push registration itself.
     */
    public void setNotificationEnabled(boolean enabled) {
        if(enabled){
            HeytapPushManager.enableAppNotificationSwitch(new ISetAppNotificationCallBackService() {
                @Override
                public void onSetAppNotificationSwitch(int i) {
                }
            });
            return;
        }
        HeytapPushManager.disableAppNotificationSwitch(new ISetAppNotificationCallBackService() {
            @Override
            public void onSetAppNotificationSwitch(int i) {
            }
        });
    }

    public void init(final Context context) {
        HeytapPushManager.init(context, TokenStore.isDebuggable(context));
        String appSecret = AesCipher.decrypt(PushManager.oppoAppSecret, context.getPackageName());
        String appKey = AesCipher.decrypt(PushManager.oppoAppKey, context.getPackageName());
        // If either value fails to decrypt, registration and the notification switch are both
        // skipped. The SDK stays initialised.
        if (appSecret != null && appKey != null) {
            HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int responseCode, String registerID, String s1, String s2) {
                    // Only response code 0 is treated as success. With any other code, the
                    // register ID is not sent.
                    if (responseCode == 0) {
                        PushRegistration.saveTokenAndSend(context, registerID);
                    }
                }

                @Override
                public void onUnRegister(int i, String s, String s1) {
                }

                @Override
                public void onSetPushTime(int i, String s) {
                }

                @Override
                public void onGetPushStatus(int i, int i1) {
                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {
                }

                @Override
                public void onError(int responseCode, String message, String s1, String s2) {
                    Log.e(tag, "Register Failed code is " + responseCode + " message is " + message);
                }
            });
            // This runs right after register is issued, not from onRegister. The notification
            // switch is therefore set without waiting for a register ID.
            setNotificationEnabled(PushOpenPrefs.isPushOpen(context));
        }

    }
}
