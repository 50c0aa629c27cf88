/*
 * Drives the conference page under Robolectric against a StandInServer session for user 1. It
 * opens conference c1 and waits for its details and messages to load. It then signs in through the
 * popup and sends a text message, checking both the page's fields and the server's store after
 * each step. logIn runs before each test, so the page is built with the session already in place.
 */
package com.selveno.bdconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdconference.entity.CoversationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ConferencePageActivityTest {
    /**
     * Set fresh in logIn before every test; the test reads its store to confirm what the page
     * wrote.
     */
    private StandInServer server;

    /** Logs user 1 in: a session on the stand-in server and its token and user in the app. */
    @Before
    public void logIn() throws Exception {
        server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");
    }

    @Test
    public void takePartChatsAndSignsIn() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ConferencePageActivity.class).putExtra("id", "c1");
        ConferencePageActivity page = Robolectric.buildActivity(ConferencePageActivity.class, intent).setup().get();
        // Loading is asynchronous, so the assertions wait for the conference and at least two
        // messages; checking earlier would see null or too few messages.
        Await.until(() -> page.conferenceItem != null && page.messages.size() >= 2);
        assertEquals("季度工作会议", page.conferenceItem.getName());
        assertEquals("会议开始", page.messages.get(0).getContent());
        // the open sign-in pops up; signing in is stored for this user
        assertNotNull(page.signCenterPopup);
        page.signIn();
        // signIn completes asynchronously; the popup field going back to null marks the end, and
        // only then is c1's signs array searched for the quoted user id 1.
        Await.until(() -> page.signCenterPopup == null);
        assertTrue(server.store.byId("conferences", "c1").getAsJsonArray("signs").toString().contains("\"1\""));

        page.sendText.setText("收到");
        page.sendButton.performClick();
        // The sent message appears in page.messages only after the send round trip; sent returns
        // null until then, which is what this wait polls on.
        Await.until(() -> sent(page) != null);
        assertEquals(2, sent(page).getType());
        // Records are matched by content, so a count of exactly one shows the message was stored
        // once and not repeated.
        assertEquals(1, server.store.find("conferenceMessages", m -> "收到".equals(Store.str(m, "content"))).size());
    }

    /**
     * Linear scan for the first message whose content is 收到, or null if none has arrived yet.
     */
    private static CoversationItem sent(ConferencePageActivity page) {
        for (CoversationItem item : page.messages) {
            if ("收到".equals(item.getContent())) {
                return item;
            }
        }
        return null;
    }
}
