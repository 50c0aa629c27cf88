/* Stand-in for the vivo Push SDK's receiver base (com.vivo.push, not served): turns the SDK
 * broadcast (register id, a message shown in the foreground, a clicked notification) into the
 * callbacks. */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_REG_ID = "vivo_reg_id";
    public static final String EXTRA_ARRIVED = "vivo_arrived";
    public static final String EXTRA_CLICKED = "vivo_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (intent.hasExtra(EXTRA_ARRIVED)) {
            onForegroundMessageArrived((UPSNotificationMessage) intent.getSerializableExtra(EXTRA_ARRIVED));
        } else if (intent.hasExtra(EXTRA_CLICKED)) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra(EXTRA_CLICKED));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onForegroundMessageArrived(UPSNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
