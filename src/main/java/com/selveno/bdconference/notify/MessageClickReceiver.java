/*
 * Handles taps on conference message notifications. For the message-clicked action it opens the
 * conference page for the conference id carried in the intent. For that action and for any other,
 * it then cancels the notification whose id is the remote id extra.
 */
package com.selveno.bdconference.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selveno.bdconference.activity.ConferencePageActivity;

import app.notify.ConferenceNotifier;

public class MessageClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConferenceNotifier.ACTION_MESSAGE_CLICKED)) {
            String conferenceId = intent.getStringExtra(ConferenceNotifier.EXTRA_CONFERENCE_ID);
            // A missing remote id defaults to -1, and that sentinel skips the cancel below.
            int messageId = intent.getIntExtra(ConferenceNotifier.EXTRA_REMOTE_ID, -1);
            ConferencePageActivity.start(context, conferenceId);
            if (messageId != -1) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is the message's remote id, so only the tapped message's
                // notification is dismissed.
                manager.cancel(messageId);
            }
        }  else {
            int messageId = intent.getIntExtra(ConferenceNotifier.EXTRA_REMOTE_ID, -1);
            if (messageId != -1) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(messageId);
            }
        }
    }
}
