package com.selveno.bdlive.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.milenix.rongmei.MyApplication;
import com.quick.qt.analytics.QtTrackAgent;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdlive.entity.HDLive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.notification.PlayerManager;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LiveViewTrackingTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A live item's play timer, started when playback starts, ends when playback completes. */
    @Test
    public void completedLivePlaybackEndsItsPlayTimer() {
        AnalyticsTracker.getInstance().enabled = true;
        QtTrackAgent.events.clear();
        ActivityLiveView view = new ActivityLiveView(Robolectric.buildActivity(Activity.class).setup().get());
        view.live = new HDLive();
        view.live.setId("a1");

        PlayerManager.getInstance(view.playerKey).setState(PlayerManager.PlayerState.PLAYING);
        PlayerManager.getInstance(view.playerKey).setState(PlayerManager.PlayerState.PLAYBACK_COMPLETED);
        assertTrue(QtTrackAgent.events.toString(), QtTrackAgent.events.stream().anyMatch(e -> e.startsWith("timer_end:")));
    }
}
