/*
 * Checks the analytics and error paths of two live views. The first test sends a play timer
 * through AnalyticsTracker when a player goes from PLAYING to PLAYBACK_COMPLETED. The second shows
 * how LiveTvView reacts when its authorization fails and the stream then answers forbidden. Player
 * states are driven through PlayerManager.getInstance, keyed by each view's player name.
 * QtTrackAgent.events and ShadowToast record what the code emitted.
 */
package com.selveno.bdlive.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.milenix.rongmei.MyApplication;
import com.quick.qt.analytics.QtTrackAgent;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.qttrack.AnalyticsTracker;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdplayer.view.VideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.notification.PlayerManager;
import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LiveViewTrackingTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A live item's, and a TV channel's, play timer, started when playback starts, ends when playback completes. */
    @Test
    public void completedLivePlaybackEndsItsPlayTimer() {
        // Tracking is switched on for this run so that timer events reach QtTrackAgent.events.
        AnalyticsTracker.getInstance().enabled = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLiveView view = new ActivityLiveView(activity);
        view.live = new HDLive();
        view.live.setId("a1");
        LiveTvView tv = new LiveTvView(activity);
        Domain domain = new Domain();
        domain.setId("d1");
        domain.setPull("{\"m3u8\":\"https://localhost/tv/news.wav\"}");
        // playDomain sets up the TV view's VideoView, whose name is the key of its PlayerManager.
        tv.playDomain(domain, true);

        // Two players are checked in turn: the activity view's playerKey and the name of the
        // VideoView inside the TV view.
        for (String player : new String[] {view.playerKey, ((VideoView) tv.findViewById(R.id.player)).getName()}) {
            // Events are cleared for each player, so a timer_end from one player cannot satisfy
            // the other's check.
            QtTrackAgent.events.clear();
            PlayerManager.getInstance(player).setState(PlayerManager.PlayerState.PLAYING);
            PlayerManager.getInstance(player).setState(PlayerManager.PlayerState.PLAYBACK_COMPLETED);
            assertTrue(QtTrackAgent.events.toString(), QtTrackAgent.events.stream().anyMatch(e -> e.startsWith("timer_end:")));
        }
    }

    /** When a channel's referer expires and its new authorization fails, the player shows its error state. */
    @Test
    public void failedAuthorizationAfterAnExpiredRefererShowsThePlayerError() throws Exception {
        app.util2.AppForegroundTracker.getInstance().liveNoticePlaying = false; // an earlier test's audio service may still count as playing
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTvView view = new LiveTvView(activity);
        activity.setContentView(view);
        Domain domain = new Domain();
        domain.setId("unknown"); // a channel the server has no authorization for
        domain.setPull("{\"m3u8\":\"https://localhost/tv/news.wav\"}");
        view.playDomain(domain, true);
        // requestAuth asks the server for an authorization the channel lacks, and the toast text
        // is the sign that it failed.
        view.requestAuth();
        Await.until(() -> "获取鉴权码失败".equals(ShadowToast.getTextOfLatestToast()));
        PlayerManager manager = PlayerManager.getInstance(((VideoView) view.findViewById(R.id.player)).getName());

        // onHttpForbidden plays the part of the stream refusing the expired referer; with no new
        // authorization the player state must reach ERROR.
        manager.onHttpForbidden();
        Await.until(() -> manager.getPlayerState() == PlayerManager.PlayerState.ERROR);
    }
}
