package com.selveno.grid.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the grid call notification's hang-up button and delete intent: dismisses the
 * notification whose id came as "remoteId".
 */
public class MessageClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int remoteId = intent.getIntExtra("remoteId", -1);
        if (remoteId != -1) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(remoteId);
        }
    }
}
