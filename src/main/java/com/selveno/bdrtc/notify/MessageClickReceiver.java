/*
 * Handles broadcasts from notification actions. For the message-clicked action it opens the
 * invitation screen with the meeting id, inviter name and inviter photo taken from the extras,
 * then dismisses the notification. For any other action it only dismisses it. The notification id
 * arrives as an extra, with -1 meaning none was supplied.
 */
package com.selveno.bdrtc.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selveno.bdrtc.activity.MeetingCreateActivity;

import app.notify2.NotificationHelper;

public class MessageClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is dereferenced directly, so each broadcast delivered here must carry an
        // action.
        if (intent.getAction().equals(NotificationHelper.ACTION_MESSAGE_CLICKED)) {
            String meetingId = intent.getStringExtra(NotificationHelper.EXTRA_MEETING_ID);
            int remoteId = intent.getIntExtra(NotificationHelper.EXTRA_REMOTE_ID, -1);
            String creator = intent.getStringExtra(NotificationHelper.EXTRA_INVITER_NAME);
            String creatorPhoto = intent.getStringExtra(NotificationHelper.EXTRA_INVITER_PHOTO);
            MeetingCreateActivity.startInvited(context, meetingId, creator, creatorPhoto);

            // Skipped when the extra is absent, since -1 is the default passed to getIntExtra.
            if (remoteId != -1) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(remoteId);
            }
        }
        else {
            int remoteId = intent.getIntExtra(NotificationHelper.EXTRA_REMOTE_ID, -1);
            if (remoteId != -1) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(remoteId);
            }
        }
    }
}
