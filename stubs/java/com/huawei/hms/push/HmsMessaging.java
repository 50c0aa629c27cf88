/* Stand-in for Huawei HMS Push's switch (com.huawei.hms:push, not served): turnOnPush/turnOffPush
 * keep the switch and answer a completed task. */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        return setOn(true);
    }

    public Task<Void> turnOffPush() {
        return setOn(false);
    }

    private Task<Void> setOn(boolean on) {
        context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE).edit().putBoolean("pushOn", on).apply();
        return new Task<>(null);
    }
}
