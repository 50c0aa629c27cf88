/*
 * Drives the shop application form end to end. It inserts a new user into the server's users
 * store, signs in as that user, picks the second industry from the type dialog, fills the shop
 * name, person and phone fields and submits. It then reads the stores record for that user and
 * checks which industry id the form sent.
 */
package com.selveno.bdshop.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selveno.bdshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopApplyActivityTest {

    /** An application with a shop name, an industry from the server's list and the person is sent for review. */
    @Test
    public void appliesForAShop() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        JsonObject user = new JsonObject();
        // Inserting gives the empty record an id, which is read back below and used both to sign
        // in and to find the created store.
        server.store.insert("users", user);
        String userId = user.get("id").getAsString();
        SignedIn.as(server, context, userId);
        ShopApplyActivity activity = Robolectric.buildActivity(ShopApplyActivity.class).setup().get();
        // The type dialog lists the industries loaded from the server, so it is opened only after
        // they have arrived.
        Await.until(() -> !activity.shopTypes.isEmpty());
        // Opens the list dialog; the next line clicks position 1, the second industry, whose id
        // must be i2 for the final check.
        activity.typeText.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.shop_name)).setText("茶叶小店");
        ((EditText) activity.findViewById(R.id.person_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.person_phone_num)).setText("13800000000");
        activity.findViewById(R.id.sub_btn).performClick();
        // Waiting on isFinishing ties the store check below to the activity closing after the
        // submit.
        Await.until(activity::isFinishing);
        // Takes the first stores record whose userId is this user's and compares its industryId
        // with the one picked.
        assertEquals("i2", server.store.first("stores", r -> userId.equals(r.get("userId").getAsString())).get("industryId").getAsString());
    }
}
