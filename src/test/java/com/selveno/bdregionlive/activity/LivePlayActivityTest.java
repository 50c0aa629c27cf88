package com.selveno.bdregionlive.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milenix.rongmei.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LivePlayActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void chatFramesOfTheRoomReachTheMessageListAndOthersAreDropped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("mode", LivePlayActivity.MODE_LIVE).putExtra("id", "a1");
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        Await.until(() -> activity.liveItem != null);
        LivePlayChatListener listener = new LivePlayChatListener(activity);
        int before = activity.conversations.size();
        listener.onMessage3("{\"code\":20100,\"data\":\"{\\\"id\\\":\\\"m1\\\",\\\"activityId\\\":\\\"a1\\\",\\\"userName\\\":\\\"reader\\\",\\\"content\\\":\\\"你好\\\"}\"}");
        listener.onMessage3("{\"code\":20100,\"data\":\"{\\\"id\\\":\\\"m2\\\",\\\"activityId\\\":\\\"other\\\",\\\"content\\\":\\\"别的房间\\\"}\"}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(before + 1, activity.conversations.size());
        assertEquals("你好", activity.conversations.get(activity.conversations.size() - 1).getContent());
    }
}
