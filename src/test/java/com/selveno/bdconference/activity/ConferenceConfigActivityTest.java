/*
 * Signed in as user 1, opens the conference setup screen with one picked user and one picked
 * organisation, and saves twice. The first save must create a record whose userIds list holds
 * three users, and the second must rename that same record without adding another one. The 下一步
 * button then opens the preview screen, which must show the new name.
 */
package com.selveno.bdconference.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdconference.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ConferenceConfigActivityTest {

    /** The first save creates the conference with the picked people; the next one updates it. */
    @Test
    public void saveCreatesThenUpdatesTheSameConference() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");

        // The picked people arrive as two string-list extras: user 2 and organisation d3.
        Intent intent = new Intent(context, ConferenceConfigActivity.class)
                .putStringArrayListExtra("userIds", new ArrayList<>(Arrays.asList("2")))
                .putStringArrayListExtra("orgIds", new ArrayList<>(Arrays.asList("d3")));
        ConferenceConfigActivity activity = Robolectric.buildActivity(ConferenceConfigActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.conference_name);
        name.setText("月度总结会");
        activity.findViewById(R.id.save_btn).performClick();
        // The toast marks the end of the first save, so the store is queried only afterwards.
        Await.until(() -> "会议已保存".equals(ShadowToast.getTextOfLatestToast()));
        String id = Store.str(server.store.first("conferences", c -> "月度总结会".equals(Store.str(c, "name"))), "id");
        // User 3 is in the stored list though only user 2 and organisation d3 were passed, next to
        // signed-in user 1.
        assertEquals("[\"1\",\"2\",\"3\"]", server.store.byId("conferences", id).get("userIds").toString());

        // Clearing the toast state keeps the later toast wait from matching the first save's
        // toast.
        ShadowToast.reset();
        name.setText("月度总结会（改）");
        activity.findViewById(R.id.save_btn).performClick();
        // The rename is awaited on the server record itself, found by the id from the first save.
        Await.until(() -> "月度总结会（改）".equals(Store.str(server.store.byId("conferences", id), "name")));
        // One record with this name prefix means the second save updated the conference instead of
        // creating another.
        assertEquals(1, server.store.find("conferences", c -> Store.str(c, "name").startsWith("月度总结会")).size());

        // 下一步 previews the saved conference under its name
        Await.until(() -> "会议已保存".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.next_btn).performClick();
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The preview loads its title asynchronously, so the test waits for the renamed title.
        Await.until(() -> "月度总结会（改）".contentEquals(((TextView) preview.findViewById(R.id.title)).getText()));
    }
}
