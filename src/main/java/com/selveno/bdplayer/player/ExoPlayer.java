/*
 * Wraps a media3 ExoPlayer behind the BasePlayer interface and mirrors its lifecycle into one of
 * two per-key state holders: PlayerManager when playerType is 0, AltPlayerRegistry otherwise.
 * prepare() has to run first; it builds the underlying player and registers this object as both
 * its Player.Listener and AnalyticsListener. It then reads loop, auto-play, mute and speed
 * settings from the holder and loads a media source built from the data source, the headers and
 * the referer. Player callbacks push state back to the holder. Buffering starts a 300 ms timer
 * that reports the buffered percentage. End of media and the start of playing set states, and
 * player errors are recovered, retried once or reported. stop() releases the player and sets the
 * field to null, after which the control methods that check for null do nothing.
 */
package com.selveno.bdplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import app.notification.AltPlayerRegistry;
import app.notification.PlayerManager;

import app.gesture2.VolumeController;

import app.media.BasePlayer;

import app.source.MediaSourceBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Opts in to the media3 APIs marked UnstableApi that are used throughout the class, such as the
 * player builder, DefaultLoadControl and AnalyticsListener.
 */
@OptIn(markerClass = UnstableApi.class)
public class ExoPlayer extends BasePlayer implements Player.Listener, AnalyticsListener, VolumeController.VolumeChangeListener {
    //播放器标识
    public final String key;
    //播放器类型，0 使用 PlayerManager，其余使用 AltPlayerRegistry
    public int playerType = 0;
    /**
     * Always the application context, taken from whatever context the constructor receives; it is
     * used to build the player and the bandwidth meter, to find the external cache directory and
     * to reach AudioManager.
     */
    public final Context context;
    /**
     * Written with its full name because this class shares the simple name ExoPlayer. It is null
     * until prepare() builds it and becomes null again in stop(), so every caller must handle
     * null.
     */
    public androidx.media3.exoplayer.ExoPlayer player;
    /**
     * Created once per wrapper in the constructor; prepare() registers it and stop() unregisters
     * it, and setAlwaysMute() attaches or detaches this object as its listener.
     */
    public final VolumeController volumeController;
    /**
     * Both replaced on every startProgressTimer() and cancelled, but not cleared, by
     * stopProgressTimer().
     */
    public Timer timer;
    public ProgressTask progressTask;
    /**
     * Sent as the "referer" request header. It stays null until setReffer() is called, and
     * prepare() still puts it into the header map when it is null.
     */
    public String referer;
    /**
     * Set by prepare() to an "exo-video" folder under the app's external cache directory, and
     * reused by setReffer() when it rebuilds the media source.
     */
    public File cacheDir;
    /**
     * The string form of the current data source, recomputed by both prepare() and setReffer()
     * before a media source is built.
     */
    public String uri;
    /**
     * Holds only 0 or 1: onPlayerError sets 1 after asking for one retry on a bad HTTP status, and
     * both a completed prepare() and a reported error put it back to 0.
     */
    public int retryCount = 0;
    /**
     * Mirrors the last onIsPlayingChanged value; isPlaying() does not read it and asks the player
     * directly.
     */
    public boolean playing = false;

    /**
     * Defaults to playerType 0, so all state goes to PlayerManager.
     */
    public ExoPlayer(Context context, String key) {
        this(context, key, 0);
    }

    /**
     * Only stores its inputs and hooks up volume events; no player exists until prepare().
     */
    public ExoPlayer(Context context, String key, int playerType) {
        this.context = context.getApplicationContext();
        this.key = key;
        this.playerType = playerType;

        // The VolumeController gets the context as passed in rather than the application context,
        // and it does not deliver events until prepare() registers it.
        volumeController = new VolumeController(context);
        volumeController.setVolumeChangeListener(this);
    }

    /**
     * Returns true only when the player is READY or BUFFERING and playWhenReady is set, so a
     * paused, idle or ended player, or no player at all, gives false. An exception is logged and
     * also gives false.
     */
    @Override
    public boolean isPlaying() {
        boolean playing = false;
        try {
            if (player == null) return false;
            if (player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_BUFFERING) {
                playing = player.getPlayWhenReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playing;
    }

    /**
     * Has no effect before prepare(); prepare() applies the holder's auto-play setting itself.
     */
    public void setAutoPlay(boolean autoPlay) {
        if (player != null) {
            player.setPlayWhenReady(autoPlay);
        }
    }

    /**
     * Detaching the listener stops system volume changes from reaching onVolumeChanged(int); the
     * player's current volume is left as it is, so this does not silence audio by itself.
     */
    @Override
    public void setAlwaysMute(boolean muted) {
        if (muted) {
            volumeController.setVolumeChangeListener(null);
        } else {
            volumeController.setVolumeChangeListener(this);
        }
    }

    /**
     * PAUSED is reported only when a player exists; without one nothing is reported.
     */
    @Override
    public void pause() {
        try {
            if (player != null) {
                player.pause();
                if (playerType == 0) {
                    PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.PAUSED);
                } else {
                    AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.PAUSED);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new player and does not release an earlier one, so callers run stop()
     * between two prepares. Any exception while building or loading is caught, logged and reported
     * as ERROR, so this method never throws.
     */
    @Override
    public void prepare() {
        try {
            // PREPARING is reported before any construction, so listeners see it even when
            // building fails straight after.
            if (playerType == 0) {
                PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.PREPARING);
            } else {
                AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.PREPARING);
            }
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
            // With EXTENSION_RENDERER_MODE_PREFER, extension decoders that are on the classpath
            // are tried ahead of the platform decoders.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

            // The arguments are min buffer 10 s, max buffer 20 s, 5 s needed to start and 5 s
            // needed to resume after a rebuffer. With time not prioritized over size, loading can
            // stop at the size limit before the time thresholds are met.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setPrioritizeTimeOverSizeThresholds(false).setBufferDurationsMs(10000, 20000, 5000, 5000).build();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            player = new androidx.media3.exoplayer.ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
            // Registering for both listener kinds means that several events arrive twice, once in
            // each override set below; only some overrides in each set act on them.
            player.addListener(this);
            player.addAnalyticsListener(this);

            // Volume events start here, after the player exists, because onVolumeChanged(int)
            // writes to the player.
            volumeController.register();
            boolean loop = false;
            boolean isAutoPlay = false;
            float speed = 1.f;
            // Mute is applied through setMuted, which only works now that the player field is set;
            // loop, auto-play and speed are read into locals and applied further down.
            if (playerType == 0) {
                if (PlayerManager.getInstance(key).isMuted()) {
                    setMuted(true);
                }
                loop = PlayerManager.getInstance(key).isLooping();
                isAutoPlay = PlayerManager.getInstance(key).isAutoPlay();
                speed = PlayerManager.getInstance(key).getSpeed();
            } else {
                if (AltPlayerRegistry.getInstance(key).isMuted()) {
                    setMuted(true);
                }

                loop = AltPlayerRegistry.getInstance(key).isLooping();
                isAutoPlay = AltPlayerRegistry.getInstance(key).isAutoPlay();
                speed = PlayerManager.getInstance(key).getSpeed();
            }
            // If getExternalCacheDir() returns null, which the platform does when shared storage
            // is unavailable, the exception lands in the catch below and the state becomes ERROR.
            cacheDir = new File(this.context.getExternalCacheDir().getAbsolutePath(), "exo-video");
            // A RawResourceDataSource gives its URI string, or an empty string when it has no URI;
            // any other data source object is turned into a string with toString().
            Object dataSource = getDataSource();
            if(dataSource instanceof RawResourceDataSource){
                RawResourceDataSource rawResourceDataSource = (RawResourceDataSource) dataSource;
                uri = rawResourceDataSource.getUri()!=null?((RawResourceDataSource)dataSource).getUri().toString():"";
            } else {
                uri = dataSource.toString();
            }

            // With a single media source, REPEAT_MODE_ALL replays that one item, the same as the
            // REPEAT_MODE_ONE that setLooping() uses.
            player.setRepeatMode(loop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
            player.setPlaybackSpeed(speed);
            // A null header map is replaced so that the referer can always be added; the same
            // steps run again in setReffer().
            Map<String, String> headers = getHeaders();
            if(headers == null){
                headers = new HashMap<>();
            }
            headers.put("referer", referer);
            MediaSource mediaSource = MediaSourceBuilder.getInstance(this.context, headers).buildMediaSource(uri, false, cacheDir);
            player.setMediaSource(mediaSource);
            // player.prepare() only starts loading; with auto-play false the player loads and
            // waits for start().
            player.prepare();
            player.setPlayWhenReady(isAutoPlay);

            // ExoPlayer prepares asynchronously, so PREPARED is reported as soon as loading has
            // been requested, before the media is actually ready to play.
            if (playerType == 0) {
                PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.PREPARED);
            } else {
                AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.PREPARED);
            }
            // Resetting the counter means a later bad HTTP status gets its single retry again.
            retryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();

            if (playerType == 0) {
                PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.ERROR);
            } else {
                AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.ERROR);
            }

        }
    }

    /**
     * play() only sets playWhenReady; the PLAYING state is reported later, from
     * onIsPlayingChanged, once playback really begins.
     */
    @Override
    public void start() {
        try {
            if (player != null) {
                player.play();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is released and dropped, so a later prepare() builds a fresh one. IDLE is
     * reported only when reset is true, and without a player no state changes at all.
     */
    @Override
    public void stop(boolean reset) {
        try {
            if (player != null) {
                player.release();
                player = null;
                volumeController.unregister();

                if (reset) {
                    if (playerType == 0) {
                        PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.IDLE);
                    } else {
                        AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.IDLE);
                    }
                }
            }
            // The progress timer's thread ends with the player.
            stopProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is in milliseconds, as ExoPlayer expects; the call is skipped when there is no
     * player.
     */
    @Override
    public void seekTo(long time) {
        try {
            if (player != null) {
                player.seekTo((int) time);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives 0 when there is no player or when the call throws.
     */
    @Override
    public long getCurrentPosition() {
        long pos = 0;
        try {
            if (player != null) {
                pos = player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * Gives 0 without a player; otherwise it returns ExoPlayer's value, which is C.TIME_UNSET
     * while the duration is still unknown.
     */
    @Override
    public long getDuration() {
        long duration = 0;
        try {
            if (player != null) {
                duration =  player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * The application looper is the thread that player callbacks and ProgressTask's posted work
     * run on; the method returns null before prepare() and after stop().
     */
    public Looper getLooper() {
        if (player == null) return null;
        return player.getApplicationLooper();
    }

    /**
     * Sets only the player's own gain to 0; the device's stream volume is not touched.
     */
    public final void mute() {
        try {
            if (player != null) {
                player.setVolume(0.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores sound by reading the current STREAM_MUSIC volume from AudioManager and passing that
     * value to setVolume as a float. It does nothing without a player or an AudioManager.
     */
    public final void unmute() {
        try {
            if (player != null) {
                if (context != null) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        float systemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        player.setVolume(systemVolume);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null detaches the current surface from ExoPlayer.
     */
    @Override
    public void setSurface(Surface surface) {
        try {
            if (player != null) {
                player.setVideoSurface(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true repeats the current item without end and false turns repeating off; both are skipped
     * without a player.
     */
    @Override
    public void setLooping(boolean looping) {
        try {
            if (player != null && looping) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else if(player != null) {
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applied to the running player as it is; prepare() applies the holder's stored speed on its
     * own.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }
    /**
     * Before prepare() this only stores the referer for prepare() to use. With a live player it
     * rebuilds the media source with the new header, sets and re-prepares it and reports PREPARED.
     * Because setMediaSource resets the position, playback starts again from the default position.
     */
    @Override
    public void setReffer(String reffer) {
        this.referer = reffer;
        if (player != null) {
            Map<String, String> headers = getHeaders();
            if(headers == null){
                headers = new HashMap<>();
            }
            headers.put("referer", referer);

            Object dataSource = getDataSource();
            if(dataSource instanceof RawResourceDataSource){
                RawResourceDataSource rawResourceDataSource = (RawResourceDataSource) dataSource;
                uri = rawResourceDataSource.getUri()!=null?((RawResourceDataSource)dataSource).getUri().toString():"";
            } else {
                uri = dataSource.toString();
            }

            MediaSource mediaSource = MediaSourceBuilder.getInstance(context, headers).buildMediaSource(uri, false, cacheDir);
            player.setMediaSource(mediaSource);
            player.prepare();

            // Auto-play is taken from the holder again, so a player that was playing before the
            // referer changed stays paused when auto-play is off.
            if (playerType == 0) {
                player.setPlayWhenReady(PlayerManager.getInstance(key).isAutoPlay());
                PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.PREPARED);
            } else {
                player.setPlayWhenReady(AltPlayerRegistry.getInstance(key).isAutoPlay());
                AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.PREPARED);
            }
        }
    }

    /**
     * Routes to mute() or unmute(); the holder's stored mute flag is not changed here.
     */
    @Override
    public void setMuted(boolean muted) {
        if (muted) {
            mute();
        } else {
            unmute();
        }
    }
    /**
     * Receives the level from VolumeController while this object is its listener (see
     * setAlwaysMute) and passes it to the player's setVolume as it is.
     */
    @Override
    public void onVolumeChanged(int volume) {
        player.setVolume(volume);
    }

    // 每 300ms 在播放器线程上刷新一次缓冲进度
    public class ProgressTask extends TimerTask {
        /**
         * Runs on the Timer's own thread, so it only checks the field and hands the real work to
         * the player's application looper through a new Handler on each tick.
         */
        @Override
        public void run() {
            if (player == null) return;

            new Handler(player.getApplicationLooper()).post(() -> {
                updateProgress();
            });
        }
        /**
         * getBufferedPercentage is in 0..100; for example, 40 s buffered of a 100 s item gives 40.
         * The value is reported only while the holder is PLAYING or PAUSED: to the current control
         * panel for type 0, otherwise to the registry's progress listener.
         */
        public final void updateProgress() {
            if (player != null) {
                int buffer_progress = player.getBufferedPercentage();
                if (buffer_progress > 100) {
                    stopProgressTimer();
                    return;
                }

                if (playerType == 0) {
                    PlayerManager.PlayerState playerState = PlayerManager.getInstance(key).getPlayerState();

                    if (playerState == PlayerManager.PlayerState.PLAYING ||
                            playerState == PlayerManager.PlayerState.PAUSED) {

                        // There may be no control panel or progress listener attached at the
                        // moment, and in that case the tick is dropped.
                        if (PlayerManager.getInstance(key).getCurrentControlPanel() != null) {
                            PlayerManager.getInstance(key).getCurrentControlPanel().onSecondaryProgress(buffer_progress);
                        }
                    }
                } else {
                    AltPlayerRegistry.AltPlayerState playerState = AltPlayerRegistry.getInstance(key).getPlayerState();
                    if (playerState == AltPlayerRegistry.AltPlayerState.PLAYING ||
                            playerState == AltPlayerRegistry.AltPlayerState.PAUSED){

                        if (AltPlayerRegistry.getInstance(key).getProgressListener() != null) {
                            AltPlayerRegistry.getInstance(key).getProgressListener().onBufferingUpdate(buffer_progress);
                        }
                    }
                }
            }

        }
    }

    /**
     * A cancelled Timer cannot schedule again, which is why startProgressTimer() always makes a
     * new one. Cancelling twice has no further effect, so this is harmless to call when nothing is
     * running.
     */
    public void stopProgressTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Stopping first keeps repeated BUFFERING events from stacking several timers; the first tick
     * runs at once and then every 300 ms.
     */
    public void startProgressTimer() {
        this.stopProgressTimer();

        this.timer = new Timer();
        this.progressTask = new ProgressTask();
        this.timer.schedule(progressTask, 0, 300);
    }

    //------------------------------------------------------------------------------------------
    // Player.Listener
    //------------------------------------------------------------------------------------------
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Each BUFFERING restarts the progress timer, and the timer is not stopped when buffering
        // ends; it keeps ticking until stop(). ENDED reports PLAYBACK_COMPLETED; with a repeat
        // mode on, ExoPlayer does not reach ENDED, so looping media never reports it.
        try {
            if (player != null) {
                if (playbackState == Player.STATE_BUFFERING) {
                    startProgressTimer();
                } else if (playbackState == Player.STATE_ENDED) {
                    if (playerType == 0) {
                        PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.PLAYBACK_COMPLETED);
                    } else {
                        AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.PLAYBACK_COMPLETED);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the switch to playing is reported. The switch back leaves the holder's state to
     * pause(), to the ENDED handling or to the error handling.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        playing = isPlaying;
        if (isPlaying) {
            if (playerType == 0){
                PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.PLAYING);
            }else {
                AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.PLAYING);
            }
        }
    }

    /**
     * Left to the interface default; errors are handled in the AnalyticsListener onPlayerError
     * further down.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    /**
     * From here the Player.Listener overrides only forward to the interface defaults or are empty;
     * the active ones are onPlaybackStateChanged and onIsPlayingChanged above.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    /**
     * Loading changes are not tracked; buffering progress comes from the timer instead.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    /**
     * Audio attributes and the audio session id are not used by this wrapper.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    /**
     * Subtitle cues are not rendered or passed on by this class.
     */
    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    /**
     * Device volume from the player is not used; system volume arrives through VolumeController
     * instead.
     */
    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    /**
     * Timed metadata inside the stream is ignored.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
    }

    /**
     * Deprecated single-argument form; the three-argument form further down is also only
     * forwarded.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    /**
     * No first-frame signal is sent to either holder.
     */
    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    /**
     * Timeline changes are not passed on, so a live window update is only noticed through the
     * error path.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    /**
     * Speed changes made through setPlaybackSpeed are not echoed back to the holder.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    /**
     * The Player.Listener float overload, separate from the int overload that VolumeController
     * calls; it only forwards to the default.
     */
    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    //------------------------------------------------------------------------------------------
    // onAnalyticsEvent，AnalyticsListener
    //------------------------------------------------------------------------------------------
    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {
        AnalyticsListener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {}

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {}

    @Override
    public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
        AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
    }

    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {
        AnalyticsListener.super.onCues(eventTime, cueGroup);
    }

    /**
     * Deprecated raw-List cue overload, kept only as a forward.
     */
    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, List list) {
        AnalyticsListener.super.onCues(eventTime, list);
    }

    @Override
    public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
        AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {
        AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
    }


    /**
     * The KeyRequestInfo form of the keys-loaded event is dropped, while the single-argument form
     * is forwarded.
     */
    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime, KeyRequestInfo requestInfo) {}

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysLoaded(eventTime);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime);
    }

    @Override
    public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands availableCommands) {
        AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
    }

    /**
     * Playing state is handled in the Player.Listener onIsPlayingChanged, so this copy of the
     * event is only forwarded.
     */
    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
        AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
    }


    /**
     * The retryCount parameter shadows the field of the same name; it is ExoPlayer's load retry
     * count, and the field is not touched here.
     */
    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData, retryCount);
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

    /**
     * The deprecated Player.Listener form of the loading event, placed among the analytics
     * overrides.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
        AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int mediaItemTransitionReason) {
        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, mediaItemTransitionReason);
    }

    @Override
    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {}

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {}

    /**
     * State handling lives in the Player.Listener onPlaybackStateChanged; this copy is only
     * forwarded.
     */
    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
        AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {
        AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
    }

    /**
     * All player error handling happens here: a fall behind the live window is recovered, a bad
     * HTTP status gets one retry, and every other error is reported. The error code name is read
     * into a local that is not used afterwards.
     */
    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
        String errorCodeString = error.getErrorCodeName();
        int errorCode = error.errorCode;
        // Falling behind the live window is recovered silently: back to the live edge, re-prepare
        // and resume. No state is reported and retryCount is left unchanged.
        if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW){
            player.seekToDefaultPosition();
            player.prepare();
            player.play();
            return;
        }

        // On a first bad HTTP status the holder is asked to retry and no error is shown. A second
        // one while the counter is still 1 falls through to ERROR; for example, a status that
        // fails twice in a row without a completed prepare() in between ends up reported.
        if(error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS){
            if(retryCount == 0){
                if(playerType == 0) {
                    PlayerManager.getInstance(key).retry();
                } else {
                    AltPlayerRegistry.getInstance(key).retry();
                }
                retryCount = 1;
                return;
            }
        }

        // Only PlayerManager receives a message, built from getErrorCodeName(), for example a
        // constant name such as ERROR_CODE_IO_NETWORK_CONNECTION_FAILED; AltPlayerRegistry gets
        // the state alone.
        if (playerType == 0) {
            String message = "播放出错：" + error.getErrorCodeName();
            PlayerManager.getInstance(key).setState(PlayerManager.PlayerState.ERROR, message);

        } else {
            AltPlayerRegistry.getInstance(key).setState(AltPlayerRegistry.AltPlayerState.ERROR);
        }
        retryCount = 0;
    }

    @Override
    public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {
        AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
    }

    /**
     * Fires after player.release() in stop(); nothing else is cleaned up here.
     */
    @Override
    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onPlayerReleased(eventTime);
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    /**
     * Deprecated combined state callback; state is handled in onPlaybackStateChanged instead.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, mediaMetadata);
    }

    /**
     * Seeks and other position jumps are not reported to the holders.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
    }

    /**
     * Empty, so the analytics copy of a position jump is discarded.
     */
    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }


    @Override
    public void onRendererReadyChanged(AnalyticsListener.EventTime eventTime, int rendererIndex, int rendererTrackType, boolean isRendererReady) {
        AnalyticsListener.super.onRendererReadyChanged(eventTime, rendererIndex, rendererTrackType, isRendererReady);
    }

    /**
     * Repeat-mode and shuffle changes are ignored; repeat mode is set only by prepare() and
     * setLooping().
     */
    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {}

    @Override
    public void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
        AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
        AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {}

    @Override
    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
        AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
    }

    /**
     * Seek start is not reported, so the holder gets no buffering or seeking state from it.
     */
    @Override
    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onSeekStarted(eventTime);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    /**
     * Analytics copy of the player volume change, forwarded only; volume is driven by mute(),
     * unmute() and onVolumeChanged(int).
     */
    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
        AnalyticsListener.super.onVolumeChanged(eventTime, volume);
    }

    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
        AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
    }

    /**
     * Empty, so analytics timeline updates are dropped.
     */
    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {}

    @Override
    public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {
        AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
    }

    @Override
    public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
        AnalyticsListener.super.onTracksChanged(eventTime, tracks);
    }

    @Override
    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    /**
     * Deprecated form with separate width, height and ratio; the VideoSize form below is the one
     * that acts.
     */
    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    /**
     * Only PlayerManager is told about size, and the width is scaled by the pixel aspect ratio to
     * the display width. For example, 1440×1080 at ratio 4/3 gives 1920×1080, and the int cast
     * truncates any fraction.
     */
    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        if (playerType == 0) {
            PlayerManager.getInstance(key).onVideoSizeChanged((int)(videoSize.width * videoSize.pixelWidthHeightRatio), videoSize.height);
        }
    }

    /**
     * Deprecated Player.Listener raw-List cue overload, forwarded only.
     */
    @Override
    public void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    /**
     * Load cancel, completion and error events are only forwarded; failing loads that stop
     * playback reach onPlayerError instead.
     */
    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    @Override
    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
        AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
    }

    /**
     * Audio codec and decoder events are not reported to either holder.
     */
    @Override
    public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
        AnalyticsListener.super.onAudioCodecError(eventTime, error);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
        AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
        AnalyticsListener.super.onAudioDisabled(eventTime, counters);
    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
        AnalyticsListener.super.onAudioEnabled(eventTime, counters);
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
        AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
    }

    /**
     * Audio sink errors are only forwarded here.
     */
    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
        AnalyticsListener.super.onAudioSinkError(eventTime, audioSinkError);
    }

    @Override
    public void onAudioTrackInitialized(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        AnalyticsListener.super.onAudioTrackInitialized(eventTime, audioTrackConfig);
    }

    @Override
    public void onAudioTrackReleased(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        AnalyticsListener.super.onAudioTrackReleased(eventTime, audioTrackConfig);
    }

    /**
     * Audio underruns are dropped without any action.
     */
    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    /**
     * DRM key and session events beyond those forwarded above are left empty.
     */
    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {}

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {}

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {}

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionReleased(eventTime);
    }

    /**
     * Dropped video frames are not counted or reported.
     */
    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {}


    @Override
    public void onDroppedSeeksWhileScrubbing(AnalyticsListener.EventTime eventTime, int droppedSeeks) {
        AnalyticsListener.super.onDroppedSeeksWhileScrubbing(eventTime, droppedSeeks);
    }

    /**
     * Bandwidth estimates are ignored here; the bandwidth meter built in prepare() feeds
     * ExoPlayer's adaptive track selection directly.
     */
    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {}

    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
        AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
    }

    /**
     * Video codec errors are only forwarded; decoder failures that stop playback also arrive at
     * onPlayerError.
     */
    @Override
    public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
        AnalyticsListener.super.onVideoCodecError(eventTime, error);
    }

    /**
     * Decoder names and timings are not logged or passed on.
     */
    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
        AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
        AnalyticsListener.super.onVideoDisabled(eventTime, counters);
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
        AnalyticsListener.super.onVideoEnabled(eventTime, counters);
    }

    /**
     * Video format changes are forwarded only; size changes reach PlayerManager through
     * onVideoSizeChanged.
     */
    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }
}
