package com.selveno.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;

import java.time.Duration;

import org.junit.Test;
import toast.ToastUtil;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiConfig;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RtcMessageListActivityTest {

    @Test
    public void listsCallMessagesNewestFirst() throws Exception {
        StandInServer server = StandInServer.start();
        ApiConfig.getInstance().setUrl(System.getProperty("api.host"));
        ToastUtil.init(ApplicationProvider.getApplicationContext());
        JsonObject session = new JsonObject();
        session.addProperty("userId", "1");
        session.addProperty("expired", false);
        server.store.sessions.put("grid-token", session);
        Context context = ApplicationProvider.getApplicationContext();
        TokenStore.saveTokens("grid-token", "grid-refresh", context);
        User user = new User();
        user.setId("1");
        UserSave.saveUser(context, user);

        RtcMessageListActivity activity = Robolectric.buildActivity(RtcMessageListActivity.class).setup().get();
        // the first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> activity.messages.size() == 2);
        assertEquals("r1", activity.messages.get(0).getId());
        assertEquals("王读者", activity.messages.get(0).getLiveRoom().getUserName());
        assertEquals(Integer.valueOf(1), activity.messages.get(1).getLiveRoom().getStatus());
    }
}
