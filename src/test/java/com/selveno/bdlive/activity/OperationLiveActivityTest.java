package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdprofile.activity.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OperationLiveActivityTest {

    @Test
    public void liveRoomShowsHostAndChatMessagesAndPostsMine() throws Exception {
        StandInServer server = StandInServer.start();
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        login.accountEdit.setText("13800000002");
        login.passwordEdit.setText("abc123");
        login.agreeBox.setChecked(true);
        login.findViewById(com.selveno.bdprofile.R.id.login_btn).performClick();
        Await.until(login::isFinishing);

        HDLive live = new HDLive();
        live.setId("a1");
        live.setStatus(3);
        live.setBackUrl("https://vod.example.com/act/marathon.m3u8");
        OperationLiveActivity room = Robolectric.buildActivity(OperationLiveActivity.class,
                OperationLiveActivity.createIntent(login, live, 0)).setup().get();
        Await.until(() -> room.chartFragment.adapter.getItemCount() == 1);
        assertEquals(1, room.anchorFragment.adapter.getItemCount());

        room.sendMessage("<p>好看</p>");
        Await.until(() -> room.chartFragment.adapter.getItemCount() == 2);
        JsonObject sent = server.store.first("liveMessages", m -> "<p>好看</p>".equals(m.get("content").getAsString()));
        assertEquals("2", sent.get("userId").getAsString());
        assertEquals("a1", sent.get("activityId").getAsString());
    }
}
