package com.selveno.bdregionlive.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.milenix.rongmei.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        listener.onMessage3("{\"code\":20100,\"data\":\"{\\\"id\\\":\\\"m1\\\",\\\"activityId\\\":\\\"a1\\\",\\\"userName\\\":\\\"reader\\\",\\\"content\\\":\\\"你好\\\"}\"}");
        listener.onMessage3("{\"code\":20100,\"data\":\"{\\\"id\\\":\\\"m2\\\",\\\"activityId\\\":\\\"other\\\",\\\"content\\\":\\\"别的房间\\\"}\"}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the room's history may still arrive, so the frames are looked up by their text
        List<String> texts = new ArrayList<>();
        activity.conversations.forEach(message -> texts.add(message.getContent()));
        assertTrue(texts.contains("你好"));
        assertFalse(texts.contains("别的房间"));
    }
}
