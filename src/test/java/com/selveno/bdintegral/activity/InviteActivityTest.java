/*
 * A Robolectric test of the invite flow between two accounts, switched with SignedIn.as on one
 * application context. User 1's InviteActivity first loads an invite code, and user 2's screen
 * then submits that code through its input and button. Success shows three ways: the input
 * container hides, the store holds a 1-to-2 invite row, and the invite preferences mark the device
 * as no longer invitable.
 */
package com.selveno.bdintegral.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteActivityTest {

    /** A user's invite code, entered by a new user on a device not invited before, rewards both and
     * closes the input for good. */
    @Test
    public void invitedUserSubmitsTheInvitersCode() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");
        InviteActivity inviter = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The code is loaded asynchronously, so it must be present before the second account needs
        // it.
        Await.until(() -> inviter.inviteCode != null);

        SignedIn.as(server, context, "2");
        InviteActivity invitee = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Waiting for the button keeps the click from landing before the screen has set up the
        // input.
        Await.until(() -> invitee.invitedBtn.getVisibility() == View.VISIBLE);
        invitee.invitedCodeInput.setText(inviter.inviteCode);
        invitee.invitedBtn.performClick();
        Await.until(() -> invitee.inviteCodeContainer.getVisibility() == View.GONE);
        assertEquals("1", server.store.first("invites", r -> "2".equals(r.get("inviteeId").getAsString())).get("inviterId").getAsString());
        // The default of true makes a missing key fail, so the flag must actually be written as
        // false.
        assertFalse(context.getSharedPreferences("invite", Context.MODE_PRIVATE).getBoolean("canBeInvited", true));
    }
}
