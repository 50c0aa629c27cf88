/*
 * A Robolectric test that seeds the store with an inviter, an invitee and one invite row linking
 * them. It signs in as the inviter and follows the invite screen's record button into
 * InviteRecordActivity. One record must load, with totals of 1 invite and that row's 10 points.
 */
package com.selveno.bdintegral.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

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
public class InviteRecordActivityTest {

    /** The invite records, opened from the invite screen, list the invited users and the points earned. */
    @Test
    public void listsInvitedUsers() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        JsonObject user = new JsonObject();
        // insert gives each empty object its id, which is read back below to link the invite and
        // to sign in.
        server.store.insert("users", user);
        JsonObject invitee = new JsonObject();
        server.store.insert("users", invitee);
        JsonObject invite = new JsonObject();
        invite.addProperty("inviterId", user.get("id").getAsString());
        invite.addProperty("inviteeId", invitee.get("id").getAsString());
        invite.addProperty("username", "reader");
        // With a single row, the screen's points total of 10 must equal this inviterIntegral.
        invite.addProperty("inviterIntegral", 10);
        invite.addProperty("createtime", System.currentTimeMillis());
        server.store.insert("invites", invite);
        SignedIn.as(server, context, user.get("id").getAsString());

        InviteActivity inviteScreen = Robolectric.buildActivity(InviteActivity.class).setup().get();
        inviteScreen.inviteRecordBtn.performClick();
        // The click only records the start on the shadow; its Intent is built into the records
        // screen here.
        InviteRecordActivity records = Robolectric.buildActivity(InviteRecordActivity.class,
                shadowOf(inviteScreen).getNextStartedActivity()).setup().get();
        Await.until(() -> records.recordsAdapter.getDataCount() == 1);
        // These are read only after the adapter holds the single record, so the totals have had
        // time to fill.
        assertEquals("1", records.inviteCount.getText().toString());
        assertEquals("10", records.inviteIntegral.getText().toString());
    }
}
