/*
 * A singleton that initialises vivo push with the privacy statement accepted, then applies the
 * stored push-open preference. Turning push on fetches the registration id once the state callback
 * reports 0, and fetchRegId passes that id to PushRegistration. Turning push off only calls
 * turnOffPush. Failures to get the id are logged with their error code.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import app.push2.PushRegistration;
import app.settings.PushOpenPrefs;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class VivoPushRegister {

    private static VivoPushRegister instance;

    private final String tag = "qqqwwww";

    private VivoPushRegister() {
    }

    public static VivoPushRegister getInstance() {
        if (instance == null) {
            instance = new VivoPushRegister();
        }
        return instance;
    }

    /**
     * 开启或关闭推送
     * @param context
     */
    public void setPushEnabled(final Context context, boolean enabled) {
        if (enabled) {
            // The application context is used for the turn-on and turn-off calls. fetchRegId and
            // init use the context they are given.
            PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int state) {
                    // Any non-zero state is ignored, so no registration id is fetched in that
                    // case.
                    if (state == 0) {
                        // 调用成功
                        fetchRegId(context);
                    }
                }
            });
            return;
        }
        PushClient.getInstance(context.getApplicationContext()).turnOffPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int state) {
            }
        });
    }

    private void fetchRegId(final Context context) {
        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
            /**
             * @param regId 该token即为用户的Push id
             */
            @Override
            public void onSuccess(String regId) {
                // The id is forwarded as received, with no null or empty check here.
                PushRegistration.saveTokenAndSend(context, regId);
            }

            @Override
            public void onFail(Integer errorCode) {
                Log.e(tag, "getRegId onFail: " + errorCode);
            }
        });
    }

    public void init(Context context) {
        try {
            // initialize can throw VivoPushException. When it does, the stack trace is printed and
            // setPushEnabled is never called.
            PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(config);
            setPushEnabled(context, PushOpenPrefs.isPushOpen(context));
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
    }


}
