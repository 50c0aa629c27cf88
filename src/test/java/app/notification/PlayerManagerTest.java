package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gesture2.VideoStatusListener;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void exoPlayerStatesReachTheManagerOfItsView() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        PlayerManager manager = PlayerManager.getInstance("test");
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
        manager.setMediaPlayer(new ExoPlayer(context, "test"));
        VideoView view = new VideoView(context);
        view.setName("test");
        view.setUp("file:///no/such/video.mp4");

        view.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view, manager.getCurrentVideoView());
        assertEquals(PlayerManager.PlayerState.PREPARED, manager.getPlayerState());

        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerManager.PlayerState.PAUSED, manager.getPlayerState());
        assertEquals(Arrays.asList("prepared", "pause"), events);

        PlayerManager.release("test", context);
    }
}
