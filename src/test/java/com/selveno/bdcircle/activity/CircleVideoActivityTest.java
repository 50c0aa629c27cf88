package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CircleVideoActivityTest {

    @Test
    public void aVideoPostOpenedByIdIsLoadedIntoThePlayer() throws Exception {
        StandInServer server = SignedIn.toServer();
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, app, "1");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CircleVideoActivity.startById(list, "ct2", "cd2");
        Intent started = shadowOf(list).getNextStartedActivity();
        CircleVideoActivity video = Robolectric.buildActivity(CircleVideoActivity.class, started).setup().get();
        Await.until(() -> video.adapter.getItemCount() == 1);
        assertEquals("航拍东湖", video.adapter.getData().get(0).getContent());
    }
}
