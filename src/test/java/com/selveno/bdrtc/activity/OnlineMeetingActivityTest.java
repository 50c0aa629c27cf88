package com.selveno.bdrtc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.selveno.bdconnector.data.TokenStore;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.entity.MeetingItem;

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
public class OnlineMeetingActivityTest {

    @Test
    public void listsRunningThenEarlierMeetings() throws Exception {
        StandInServer server = StandInServer.start();
        ApiConfig.getInstance().setUrl(System.getProperty("api.host"));
        ToastUtil.init(ApplicationProvider.getApplicationContext());
        JsonObject session = new JsonObject();
        session.addProperty("userId", "1");
        session.addProperty("expired", false);
        server.store.sessions.put("meeting-token", session);
        Context context = ApplicationProvider.getApplicationContext();
        TokenStore.saveTokens("meeting-token", "meeting-refresh", context);
        User user = new User();
        user.setId("1");
        UserSave.saveUser(context, user);

        OnlineMeetingActivity activity = Robolectric.buildActivity(OnlineMeetingActivity.class).setup().get();
        // the first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> activity.meetingListView.adapter.getItemCount() == 4);
        // today title, running m1, earlier-meetings title, ended m2
        assertEquals("周例会", ((MeetingItem) activity.meetingListView.adapter.items.get(1)).getTitle());
        assertEquals(3, ((MeetingItem) activity.meetingListView.adapter.items.get(2)).getLayoutType());
        assertEquals("选题讨论", ((MeetingItem) activity.meetingListView.adapter.items.get(3)).getTitle());
    }
}
