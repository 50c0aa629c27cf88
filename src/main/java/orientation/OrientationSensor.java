package orientation;

import com.selveno.bdplayer.view.VideoView;

/**
 * Device orientation changes of a full-screen player.
 */
public class OrientationSensor {

    public interface Callback {
        void onLandscape(VideoView videoView);

        void onReverseLandscape(VideoView videoView);

        void onExit(VideoView videoView);
    }
}
