/*
 * Keeps one player entry per tag for playback that has no view, holding the backend, the last
 * reported state, the mute, looping and auto-play settings, and three listeners. getInstance
 * creates entries lazily. release removes the tag from the shared map before stopping its backend,
 * so a later getInstance with the same tag starts fresh. Backend commands go straight to the
 * BasePlayer and do nothing until setMediaPlayer has given one. setState always takes effect on
 * the main looper, where it starts or stops a 500 ms progress loop and forwards the matching
 * callback to the status listener.
 */
package app.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.gesture2.PlayerEventListener;
import app.gesture2.ReferExpiredListener;
import app.gesture2.VideoStatusListener;
import app.media.BasePlayer;

/**
 * PlayerManager's twin for players without a view (notification and background audio): one entry
 * per tag with the backend, its state, settings and listeners. While playing, position and
 * duration go to the progress listener.
 */
public class AltPlayerRegistry {

    /**
     * States reported through setState. Only PLAYING starts the progress loop, and only PREPARED,
     * PLAYING, PAUSED and PLAYBACK_COMPLETED reach the status listener.
     */
    public enum AltPlayerState {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, ERROR
    }

    /**
     * Map from tag to entry, read and changed only while holding the class lock.
     */
    private static final Map<String, AltPlayerRegistry> REGISTRY = new HashMap<>();
    /**
     * Delay in milliseconds between progress reports while playing.
     */
    private static final long PROGRESS_INTERVAL = 500;

    public final String tag;
    /**
     * Main-thread handler that runs the progress loop and applies setState calls made from other
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BasePlayer mediaPlayer;
    private AltPlayerState state = AltPlayerState.IDLE;
    private boolean mute;
    private boolean looping;
    /**
     * Starts true, so onPrepared starts playback unless auto-play was turned off.
     */
    private boolean autoPlay = true;
    private float speed = 1f;
    private PlayerEventListener progressListener;
    private VideoStatusListener videoStatusListener;
    private ReferExpiredListener referExpiredListener;

    /**
     * Reports progress and then posts itself again, so once posted it runs every 500 ms until
     * setState or releasePlayer removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null && mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                // Percent played, for example position 30000 and duration 120000 give 25.
                // Multiplying before dividing avoids integer truncation to 0, and an unknown or
                // zero duration gives 0 instead of dividing by zero.
                int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
                progressListener.onProgressUpdate(percent, position, duration);
            }
            // Reposted even when no listener or backend is set, so the loop keeps going until it
            // is removed.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private AltPlayerRegistry(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the entry for the tag and creates and stores one on first use; the same object comes
     * back for that tag until release.
     */
    public static synchronized AltPlayerRegistry getInstance(String tag) {
        AltPlayerRegistry registry = REGISTRY.get(tag);
        if (registry == null) {
            registry = new AltPlayerRegistry(tag);
            REGISTRY.put(tag, registry);
        }
        return registry;
    }

    /**
     * The entry is removed under the lock and its backend is stopped after the lock is left; an
     * unknown tag does nothing.
     */
    public static void release(String tag, Context context) {
        AltPlayerRegistry registry;
        synchronized (AltPlayerRegistry.class) {
            registry = REGISTRY.remove(tag);
        }
        if (registry != null) {
            registry.releasePlayer();
        }
    }

    public AltPlayerState getPlayerState() {
        return state;
    }

    public void setState(AltPlayerState state) {
        // Calls from other threads are re-posted to the main looper and applied there later, so
        // state changes, the loop and the listener calls all happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> setState(state));
            return;
        }
        this.state = state;
        // Any pending progress run is removed first so that two loops never run at once. It is
        // posted again only for PLAYING, so every other state stops the reports.
        handler.removeCallbacks(progressRunnable);
        if (state == AltPlayerState.PLAYING) {
            handler.post(progressRunnable);
        }
        // The state is stored and the loop adjusted even when no status listener is set.
        if (videoStatusListener == null) return;
        switch (state) {
            case PREPARED:
                videoStatusListener.prepared();
                break;
            case PLAYING:
                videoStatusListener.start();
                break;
            case PAUSED:
                videoStatusListener.pause();
                break;
            case PLAYBACK_COMPLETED:
                videoStatusListener.complete();
                break;
            default:
                break;
        }
    }

    /**
     * Called when the backend has finished preparing; with auto-play off, playback waits for an
     * explicit start.
     */
    public void onPrepared() {
        if (mediaPlayer != null && autoPlay) {
            mediaPlayer.start();
        }
    }

    /**
     * Backend hook for a forbidden response; it is passed to the refer-expired listener only when
     * one is set.
     */
    public void onHttpForbidden() {
        if (referExpiredListener != null) {
            referExpiredListener.onExpired();
        }
    }

    public BasePlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * A different backend that is already held is stopped without resetting its state before being
     * replaced; setting the same one again leaves it untouched.
     */
    public void setMediaPlayer(BasePlayer mediaPlayer) {
        if (this.mediaPlayer != null && this.mediaPlayer != mediaPlayer) {
            this.mediaPlayer.stop(false);
        }
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Ignored while no backend is set; headers are applied after the source, and only when given.
     */
    public void setDataSource(Object source, Map<String, String> headers) {
        if (mediaPlayer == null) return;
        mediaPlayer.setDataSource(source);
        if (headers != null) {
            mediaPlayer.setHeaders(headers);
        }
    }

    public void prepare() {
        if (mediaPlayer != null) {
            mediaPlayer.prepare();
        }
    }

    /**
     * Stops without resetting the state, then prepares the backend again with the source it
     * already has.
     */
    public void retry() {
        if (mediaPlayer == null) return;
        mediaPlayer.stop(false);
        mediaPlayer.prepare();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops playback and reports IDLE.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop(true);
        }
    }

    /**
     * Stops playback and leaves the last state as it was.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop(false);
        }
    }

    /**
     * resetState is passed to the backend's stop, so true acts like stop and false like stopMedia.
     */
    public void reset(boolean resetState) {
        if (mediaPlayer != null) {
            mediaPlayer.stop(resetState);
        }
    }

    /**
     * Removes the progress loop before dropping the backend; the entry itself stays in the map
     * unless the static release is used.
     */
    public void releasePlayer() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.stop(true);
            mediaPlayer = null;
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isMuted() {
        return mute;
    }

    /**
     * The value is stored even without a backend, but it is sent only to the backend held at the
     * time of the call.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setMuted(mute);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public float getSpeed() {
        return speed;
    }

    public PlayerEventListener getProgressListener() {
        return progressListener;
    }

    /**
     * Target of the progress loop; with none set, the loop still runs but reports nothing.
     */
    public void setProgressListener(PlayerEventListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setVideoStatusListener(VideoStatusListener listener) {
        this.videoStatusListener = listener;
    }

    public void setReferExpiredListener(ReferExpiredListener listener) {
        this.referExpiredListener = listener;
    }
}
