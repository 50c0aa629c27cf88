/*
 * Robolectric tests for PlayerManager. The first test opens the home menu's video link into
 * VideoViewActivity and checks the VideoView's source. The second ties a manager, an ExoPlayer and
 * a VideoView together by the shared name "test" and plays a local wav. It checks states and
 * listener events, the recovery from a behind-live-window error, and that release stops the
 * progress timer. The third fakes a cellular network and checks that the play button shows the
 * warning. Every test ends by calling PlayerManager.release for the name it used.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.media3.common.PlaybackException;

import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import android.content.ComponentName;
import android.content.Intent;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdelements.activity.VideoViewActivity;
import com.selveno.bdelements.view.floatplayer.SessionPlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gesture2.VideoStatusListener;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The home menu's video link plays its address in the full-screen video screen. */
    @Test
    @Config(application = MyApplication.class)
    public void homeVideoLinkPlaysItsAddress() throws Exception {
        StandInServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The screen first closes the float audio player, whose media controller binds a service
        // that Robolectric answers with neither a binder nor a name.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SessionPlayerService.class));
        // Home.start() opens the home screen, and Home.open taps the menu entry with this title
        // and returns the intent it started.
        Intent next = Home.open(Home.start(), "视频播放");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, next).setup().get();
        VideoView view = Home.find(activity.getWindow().getDecorView(), VideoView.class);
        // The expected address is the wav file served under "/video/" on localhost.
        assertEquals("https://localhost/video/v1.wav", view.getDataSourceObject());
        // Releases the manager under "VideoViewActivity" so its player does not carry over into
        // later tests.
        PlayerManager.release("VideoViewActivity", RuntimeEnvironment.getApplication());
    }

    @Test
    public void exoPlayerStatesReachTheManagerOfItsView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        PlayerManager manager = PlayerManager.getInstance("test");
        // With auto start off, preparing stops at PREPARED and never emits "start", which matches
        // the expected event list.
        manager.setAutoStart(false);
        manager.setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {
                events.add("prepared");
            }

            @Override
            public void start() {
                events.add("start");
            }

            @Override
            public void pause() {
                events.add("pause");
            }

            @Override
            public void complete() {
                events.add("complete");
            }
        });
        // The player and the view get the same name, "test", as the manager fetched above. That
        // name ties them together, so after prepare the manager's current view is this exact view.
        ExoPlayer player = new ExoPlayer(context, "test");
        manager.setMediaPlayer(player);
        VideoView view = new VideoView(context);
        view.setName("test");
        // A relative path, resolved against the test process's working directory.
        view.setUp(new java.io.File("stubs/backend/files/media.wav").toURI().toString());

        view.prepare();
        // Preparation completes asynchronously, so the test polls the state until it reads
        // PREPARED.
        backend.Await.until(() -> manager.getPlayerState() == PlayerManager.PlayerState.PREPARED);
        assertSame(view, manager.getCurrentVideoView());

        view.pause();
        // Runs the main-looper tasks that pause posted before the state and events are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerManager.PlayerState.PAUSED, manager.getPlayerState());
        assertEquals(Arrays.asList("prepared", "pause"), events);

        // falling behind a live window goes back to the stream's default position
        player.seekTo(500);
        // The error callback is invoked directly, with null as its first argument. After seeking
        // to 500, the position must read 0 afterwards.
        player.onPlayerError(null, new PlaybackException("behind", null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW));
        assertEquals(0, player.player.getCurrentPosition());

        PlayerManager.release("test", context);
        // TimerTask.cancel returns false when the task was already cancelled. The check passes
        // only if release removed the task or had already cancelled it.
        assertTrue("the progress timer still runs", player.progressTask == null || !player.progressTask.cancel());
    }

    /** On mobile data, the play button first shows the non-Wi-Fi warning instead of playing. */
    @Test
    public void playOnMobileDataShowsTheWarning() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Builds capabilities with cellular transport and internet access and assigns them to the
        // active network, so connectivity checks see mobile data.
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
        // The static switch must be on for the warning to appear at all.
        NotificationChannelManager.warnOnMobileData = true;
        VideoView view = new VideoView(context);
        view.setName("mobile");
        ControlPanel panel = new ControlPanel(context, "mobile");
        view.setControlPanel(panel);

        // Clicking the bottom play button must fill the panel's alert text with the warning rather
        // than start playback.
        panel.playBottomButton.performClick();
        assertEquals("当前为非WiFi环境", panel.alertText.getText().toString());
        PlayerManager.release("mobile", context);
    }
}
