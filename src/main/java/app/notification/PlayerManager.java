/*
 * Keeps one playback entry per name: the backend, its last state and error message, its settings,
 * the VideoView that shows it, and one texture view whose surface is reused as the entry moves
 * between views. bind gives a name an ExoPlayer backend, bindVideoView moves the texture into a
 * view, and prepare hands the backend that surface. Backend callbacks come back through setState,
 * onPrepared and onVideoSizeChanged. setState always takes effect on the main looper, keeps a 300
 * ms progress loop going while playing, and updates the current view's control panel and
 * listeners. release tears all of this down, and the static release also drops the name from the
 * shared map.
 */
package app.notification;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.ResizeTextureView;
import com.selveno.bdplayer.view.VideoView;

import java.util.HashMap;
import java.util.Map;

import app.gesture2.CompletionCallback;
import app.gesture2.ErrorCallback;
import app.gesture2.ReferExpiredListener;
import app.gesture2.SizeChangeListener;
import app.gesture2.VideoStatusListener;
import app.media.BasePlayer;
import app.screen.ScreenManager;
import scale.ScaleType;

/**
 * One entry per player key: the media player backend, its state and settings, the VideoView that
 * currently shows it (with the shared texture surface) and the listeners told about state changes.
 * Every state change is passed to the current view's control panel.
 */
public class PlayerManager {

    /**
     * LOADING, PREPARING and PREPARED leave the progress loop as it was, PLAYING starts it, and
     * every other state stops it.
     */
    public enum PlayerState {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, ERROR, LOADING
    }

    /**
     * Map from name to entry, changed only under the class lock.
     */
    private static final Map<String, PlayerManager> MANAGERS = new HashMap<>();
    /**
     * Milliseconds between control panel progress updates.
     */
    private static final long PROGRESS_INTERVAL = 300;

    public final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BasePlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;
    private String errorMsg;
    private boolean mute;
    private boolean looping;
    /**
     * Read by onPrepared: when true, playback starts as soon as the backend is prepared.
     */
    private boolean autoStart = true;
    private boolean active;
    private boolean authPending;
    private float speed = 1f;
    /**
     * Last size given to onVideoSizeChanged, kept so that bindVideoView can give it to the texture
     * view; 0 until the first report.
     */
    private int videoWidth, videoHeight;
    /**
     * Applied to the texture view on each bind and by setScreenScale.
     */
    private ScaleType screenScale = ScaleType.DEFAULT;
    private VideoView currentVideoView;
    /**
     * Created by the first bindVideoView and then moved from view to view instead of being
     * rebuilt.
     */
    private ResizeTextureView textureView;
    /**
     * First surface texture the texture view produced; it is kept and put back into the view so
     * that moving the view keeps the same rendering target.
     */
    private SurfaceTexture savedSurfaceTexture;
    /**
     * Surface built on savedSurfaceTexture and handed to the backend; both are released in
     * release.
     */
    private Surface surface;
    private ScreenManager screenManager;
    private ScreenManager.ScreenCallback orientationListener;
    private SizeChangeListener sizeChangeListener;
    private VideoStatusListener videoStatusListener;
    private ErrorCallback errorListener;
    private CompletionCallback completeListener;
    private ReferExpiredListener referExpiredListener;

    /**
     * Updates the current control panel and posts itself again, so it runs every 300 ms until
     * cancelProgressTimer removes it; with no panel or backend it only reschedules.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            AbsControlPanel panel = getCurrentControlPanel();
            if (panel != null && mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                // For example, position 45000 of duration 180000 gives 25; a duration of 0 or less
                // gives 0 instead of dividing by zero.
                int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
                panel.updateProgress(percent, position, duration);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private PlayerManager(String name) {
        this.name = name;
    }

    /**
     * Creates the entry on the first use of a name; later calls return the same object until the
     * static release removes it.
     */
    public static synchronized PlayerManager getInstance(String name) {
        PlayerManager manager = MANAGERS.get(name);
        if (manager == null) {
            manager = new PlayerManager(name);
            MANAGERS.put(name, manager);
        }
        return manager;
    }

    /**
     * Gives the key an ExoPlayer backend when it has none yet.
     */
    public static void bind(String name, Context context) {
        // An existing backend is kept, so binding the same name again does not replace it.
        PlayerManager manager = getInstance(name);
        if (manager.mediaPlayer == null) {
            manager.setMediaPlayer(new ExoPlayer(context, name));
        }
    }

    /**
     * Stops and drops the entry for the key; the next getInstance starts a fresh one.
     */
    public static void release(String name, Context context) {
        PlayerManager manager;
        // The entry is removed under the lock and torn down after the lock is left; an unknown
        // name does nothing.
        synchronized (PlayerManager.class) {
            manager = MANAGERS.remove(name);
        }
        if (manager != null) {
            manager.release(context);
        }
    }

    /**
     * Stops the progress loop and orientation tracking, stops and drops the backend, detaches the
     * texture view, then releases the surface and surface texture so the next bind builds new
     * ones. The state is set to IDLE directly, so no panel or listener is told, and the entry
     * stays in the map.
     */
    public void release(Context context) {
        cancelProgressTimer();
        if (screenManager != null) {
            screenManager.disable();
            screenManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop(true);
            mediaPlayer = null;
        }
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
        currentVideoView = null;
        state = PlayerState.IDLE;
    }

    // ---------------------------------------------------------------- state

    public PlayerState getPlayerState() {
        return state;
    }

    public void setState(PlayerState state) {
        setState(state, null);
    }

    public void setState(PlayerState state, String msg) {
        // Calls from other threads are re-posted to the main looper, so state, panel and listener
        // updates happen on the main thread, later than the call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> setState(state, msg));
            return;
        }
        this.state = state;
        // The message is saved only for ERROR and is kept until the next error, so getErrorMsg
        // still returns it after the state has moved on.
        if (state == PlayerState.ERROR) {
            errorMsg = msg;
        }
        if (state == PlayerState.PLAYING) {
            startProgressTimer();
        } else if (state != PlayerState.PREPARING && state != PlayerState.PREPARED && state != PlayerState.LOADING) {
            cancelProgressTimer();
        }
        if (currentVideoView != null) {
            // Keeps the screen awake only while playing; every other state lets it turn off.
            currentVideoView.setKeepScreenOn(state == PlayerState.PLAYING);
        }
        AbsControlPanel panel = getCurrentControlPanel();
        if (panel != null) {
            panel.updateForPlayerState();
        }
        // PLAYBACK_COMPLETED reaches both the status listener and the completion listener; ERROR
        // reaches only the error listener.
        switch (state) {
            case PREPARED:
                if (videoStatusListener != null) videoStatusListener.prepared();
                break;
            case PLAYING:
                if (videoStatusListener != null) videoStatusListener.start();
                break;
            case PAUSED:
                if (videoStatusListener != null) videoStatusListener.pause();
                break;
            case PLAYBACK_COMPLETED:
                if (videoStatusListener != null) videoStatusListener.complete();
                if (completeListener != null) completeListener.complete();
                break;
            case ERROR:
                if (errorListener != null) errorListener.onError();
                break;
            default:
                break;
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Called by backends whose prepare finishes later (MediaPlayer, Aliyun): starts when wanted.
     */
    public void onPrepared() {
        if (mediaPlayer != null && autoStart) {
            mediaPlayer.start();
        }
    }

    public void onHttpForbidden() {
        if (referExpiredListener != null) {
            referExpiredListener.onExpired();
        }
    }

    // ---------------------------------------------------------------- backend

    public BasePlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * A different backend already held is stopped first.
     */
    public void setMediaPlayer(BasePlayer mediaPlayer) {
        if (this.mediaPlayer != null && this.mediaPlayer != mediaPlayer) {
            this.mediaPlayer.stop(false);
        }
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * The kept surface, and mute when it is on, are applied right after prepare, so a backend set
     * after the view was bound still gets both.
     */
    public void prepare() {
        if (mediaPlayer == null) return;
        mediaPlayer.prepare();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        if (mute) {
            mediaPlayer.setMuted(true);
        }
    }

    /**
     * Stops without resetting the state, then runs prepare again, which also re-applies the
     * surface and mute.
     */
    public void retry() {
        if (mediaPlayer == null) return;
        mediaPlayer.stop(false);
        prepare();
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Re-attaches the texture to the current view before resuming, which also re-enables
     * orientation tracking when a callback is set.
     */
    public void restore() {
        if (currentVideoView != null) {
            bindVideoView(currentVideoView);
        }
        resume();
    }

    public void stop() {
        // The loop is cancelled right away instead of waiting for a state change; the backend is
        // then stopped with its state reset.
        cancelProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop(true);
        }
    }

    /**
     * Stops the backend and forgets it, so the next setMediaPlayer starts clean.
     */
    public void reset() {
        stop();
        mediaPlayer = null;
        // Reported through setState, so the panel, the keep-screen-on flag and the progress loop
        // all follow.
        setState(PlayerState.IDLE);
    }

    public void release() {
        // Tears the entry down but keeps the name in the map; the static release also drops it.
        release((Context) null);
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 0 in any state other than PLAYING or PAUSED, for example while preparing or after
     * completion.
     */
    public long getCurrentPositionWhenPlaying() {
        if (mediaPlayer != null && (state == PlayerState.PLAYING || state == PlayerState.PAUSED)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void startProgressTimer() {
        // Cancels first, so repeated starts never run two loops at once.
        cancelProgressTimer();
        handler.post(progressRunnable);
    }

    public void cancelProgressTimer() {
        handler.removeCallbacks(progressRunnable);
    }

    // ---------------------------------------------------------------- settings

    public boolean isMuted() {
        return mute;
    }

    /**
     * Stored even without a backend; prepare applies it again to a later backend when it is true.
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
        // Stored, and sent only to the backend held at the time of the call.
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public boolean isAutoPlay() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public float getSpeed() {
        return speed;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        // The speed is sent to the backend only while playing or paused; in any other state it is
        // only stored.
        if (mediaPlayer != null && (state == PlayerState.PLAYING || state == PlayerState.PAUSED)) {
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAuthPending() {
        return authPending;
    }

    public void setAuthPending(boolean authPending) {
        this.authPending = authPending;
    }

    // ---------------------------------------------------------------- view and surface

    public VideoView getCurrentVideoView() {
        return currentVideoView;
    }

    public AbsControlPanel getCurrentControlPanel() {
        return currentVideoView != null ? currentVideoView.getControlPanel() : null;
    }

    /**
     * Makes the view the one that shows this player: the shared texture moves into it.
     */
    public void bindVideoView(VideoView view) {
        // A null view is ignored, and the previous view stays current.
        if (view == null) return;
        currentVideoView = view;
        if (textureView == null) {
            // Built with the application context, so holding it across views keeps no single
            // view's context.
            textureView = new ResizeTextureView(view.getContext().getApplicationContext());
            textureView.setSurfaceTextureListener(new SurfaceListener());
        } else if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        // Size and scale are set before the view is added, so it lays out with the known video
        // size; the size is 0x0 until the first report.
        textureView.setVideoSize(videoWidth, videoHeight);
        textureView.setScreenScale(screenScale);
        view.getSurfaceContainer().addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Orientation tracking runs only while a callback is set. The ScreenManager is made once
        // and reads the view through getCurrentVideoView, so it follows later binds.
        if (orientationListener != null) {
            if (screenManager == null) {
                screenManager = new ScreenManager(view.getContext(), this::getCurrentVideoView, orientationListener);
            }
            screenManager.enable();
        }
    }

    public void setScreenScale(ScaleType screenScale) {
        this.screenScale = screenScale;
        if (textureView != null) {
            textureView.setScreenScale(screenScale);
        }
    }

    /**
     * Stored first, so a texture view bound later still gets this size; then passed to the texture
     * view, the panel and the size listener.
     */
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (textureView != null) {
            textureView.setVideoSize(width, height);
        }
        AbsControlPanel panel = getCurrentControlPanel();
        if (panel != null) {
            panel.onVideoSizeChanged(width, height);
        }
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(width, height);
        }
    }

    public Size getCurrentVideoSize() {
        // A new Size on each call; 0x0 before any size report.
        return new Size(videoWidth, videoHeight);
    }

    /**
     * Leaves fullscreen or the tiny window if the current view is in one; true when it did.
     */
    public boolean handleBack() {
        if (currentVideoView == null) return false;
        if (currentVideoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            currentVideoView.exitFullScreen();
            return true;
        }
        if (currentVideoView.getWindowType() == VideoView.WindowType.TINY) {
            currentVideoView.exitTinyWindow();
            return true;
        }
        return false;
    }

    /**
     * Keeps one SurfaceTexture for the life of the entry while the texture view moves between
     * parents.
     */
    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first available texture is saved and wrapped in the surface the backend draws
            // on; a backend set later gets it in prepare.
            if (savedSurfaceTexture == null) {
                savedSurfaceTexture = surfaceTexture;
                surface = new Surface(surfaceTexture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            } else if (textureView != null && textureView.getSurfaceTexture() != savedSurfaceTexture) {
                textureView.setSurfaceTexture(savedSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Kept for the next view the texture moves into.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnOrientationChangeListener(ScreenManager.ScreenCallback listener) {
        // Clearing the listener also disables and drops the ScreenManager; a new listener takes
        // effect only on the next bindVideoView.
        this.orientationListener = listener;
        if (listener == null && screenManager != null) {
            screenManager.disable();
            screenManager = null;
        }
    }

    public void setVideoSizeChangedListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setVideoStatusListener(VideoStatusListener listener) {
        this.videoStatusListener = listener;
    }

    public void setErrorListener(ErrorCallback listener) {
        this.errorListener = listener;
    }

    public void setCompleteListener(CompletionCallback listener) {
        this.completeListener = listener;
    }

    public ReferExpiredListener getReferExpiredListener() {
        return referExpiredListener;
    }

    public void setReferExpiredListener(ReferExpiredListener listener) {
        this.referExpiredListener = listener;
    }
}
