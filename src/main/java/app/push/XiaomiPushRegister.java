/*
 * A singleton that registers with Xiaomi push only from the app's main process and switches push
 * with MiPushClient. init decrypts the app id and key using the package name. When both are
 * non-null, it registers and then applies the stored push-open preference.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.crypto.AesCipher;
import app.settings.PushOpenPrefs;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import push.vendor.PushManager;

public class XiaomiPushRegister {

    private static XiaomiPushRegister instance;

    private XiaomiPushRegister() {
    }

    public static XiaomiPushRegister getInstance() {
        if (instance == null) {
            instance = new XiaomiPushRegister();
        }
        return instance;
    }

    public void setPushEnabled(Context context, boolean enabled) {
        if(enabled){
            MiPushClient.enablePush(context);
            return;
        }
        MiPushClient.disablePush(context);
    }

    public void init(Context context) {
        // Other processes of the app skip both registration and the push switch.
        if (isMainProcess(context)) {
            String appId = AesCipher.decrypt(PushManager.xiaomiAppId, context.getPackageName());
            String appKey = AesCipher.decrypt(PushManager.xiaomiAppKey, context.getPackageName());
            if (appId != null && appKey != null) {
                MiPushClient.registerPush(context, appId, appKey);
                setPushEnabled(context, PushOpenPrefs.isPushOpen(context));
            }
        }
    }

    /**
     * Returns true only if some running process has this process's pid and a name equal to the
     * application's processName. For example, a process named "app.x:remote" in an app whose
     * processName is "app.x" matches the pid but not the name, so the result is false.
     */
    private boolean isMainProcess(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String mainProcess = context.getApplicationInfo().processName;

        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && mainProcess.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
