package com.selveno.bdconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selveno.bdconference.entity.CoversationItem;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;

import org.junit.Before;
import org.junit.Test;
import toast.ToastUtil;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiConfig;
import backend.Await;
import backend.StandInServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ConferencePageActivityTest {
    private StandInServer server;

    /** Logs user 1 in: a session on the stand-in server and its token and user in the app. */
    @Before
    public void logIn() throws Exception {
        server = StandInServer.start();
        ApiConfig.getInstance().setUrl(System.getProperty("api.host"));
        ToastUtil.init(ApplicationProvider.getApplicationContext());
        JsonObject session = new JsonObject();
        session.addProperty("userId", "1");
        session.addProperty("refresh", "conf-refresh");
        session.addProperty("device", "");
        session.addProperty("expired", false);
        server.store.sessions.put("conf-token", session);
        Context context = ApplicationProvider.getApplicationContext();
        TokenStore.saveTokens("conf-token", "conf-refresh", context);
        User user = new User();
        user.setId("1");
        user.setName("rongmei");
        UserSave.saveUser(context, user);
    }

    @Test
    public void takePartChatsAndSignsIn() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ConferencePageActivity.class).putExtra("id", "c1");
        ConferencePageActivity page = Robolectric.buildActivity(ConferencePageActivity.class, intent).setup().get();
        Await.until(() -> page.conferenceItem != null && page.messages.size() >= 2);
        assertEquals("季度工作会议", page.conferenceItem.getName());
        assertEquals("会议开始", page.messages.get(0).getContent());
        // the open sign-in pops up; signing in is stored for this user
        assertNotNull(page.signCenterPopup);
        page.signIn();
        Await.until(() -> page.signCenterPopup == null);
        assertTrue(server.store.byId("conferences", "c1").getAsJsonArray("signs").toString().contains("\"1\""));

        page.sendText.setText("收到");
        page.sendButton.performClick();
        Await.until(() -> sent(page) != null);
        assertEquals(2, sent(page).getType());
        assertEquals(1, server.store.find("conferenceMessages", m -> "收到".equals(Store.str(m, "content"))).size());
    }

    private static CoversationItem sent(ConferencePageActivity page) {
        for (CoversationItem item : page.messages) {
            if ("收到".equals(item.getContent())) {
                return item;
            }
        }
        return null;
    }
}
