/*
 * Plays media in the background as an abstract media session service. onCreate builds one
 * ExoPlayer with adaptive track selection, extension-preferring renderers, a bounded buffer and a
 * shared HTTP data source, then wraps it in a MediaSession that controllers reach through
 * onGetSession. The same object listens to the player and answers the session's callbacks, and
 * nearly all of those overrides keep the library defaults. Subclasses supply the session id and
 * react when playback reaches the first or last playlist item. The player and session are released
 * together when the service is destroyed or its task is removed.
 */
package com.selveno.bdplayer.notify;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.ListenableFuture;

import app.util2.AppForegroundTracker;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 通知栏播放服务
 */
@OptIn(markerClass = UnstableApi.class)
public abstract class MediaSessionPlayerService extends MediaSessionService implements Player.Listener,
        MediaSession.Callback {

    /**
     * Tag for the error log written in onPlayerError.
     */
    public String logTag = "MediaSession";
    /**
     * Null until onCreate runs initPlayer, and null again after releasePlayer. onGetSession hands
     * this value straight to connecting controllers.
     */
    public MediaSession mediaSession;
    public ExoPlayer player;
    public File cacheDir;
    /**
     * Kept as a field because the media source factory holds this same instance, so headers set
     * later through setRequestHeaders apply to later HTTP requests.
     */
    public DefaultHttpDataSource.Factory httpDataSourceFactory;

    /**
     * Stops and releases the player before the session, then nulls both. Thanks to the null
     * checks, a repeat call does nothing, as when onTaskRemoved is followed by onDestroy.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * Called from onCreate. It overwrites player, mediaSession and httpDataSourceFactory, so
     * setRequestHeaders and onGetSession depend on it having run first.
     */
    public final void initPlayer() {
        cacheDir = new File(getExternalCacheDir().getAbsolutePath(), "exo-video");
        // 设置音轨选择器
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the track selector switch between quality tracks using the
        // estimates of the bandwidth meter set on the builder below.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        // 设置渲染器 优先使用扩展渲染器
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        // Keeps 10 to 20 seconds buffered, starts playback once 5 seconds are buffered, and needs
        // 5 seconds again after a rebuffer. Because time is not prioritised, the default byte
        // target can stop loading before 10 seconds are reached.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setPrioritizeTimeOverSizeThresholds(false)
                .setBufferDurationsMs(10000, 20000, 5000, 5000)
                .build();
        // The renderers factory built above puts any available extension renderers ahead of the
        // built-in ones.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(getApplicationContext(), renderersFactory);
        // The user agent is fixed here; extra request headers come later from setRequestHeaders.
        httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent(Util.getUserAgent(this, "lnyun/android"));
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(httpDataSourceFactory);
        player = builder
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(defaultMediaSourceFactory)
                .setBandwidthMeter(new DefaultBandwidthMeter.Builder(this).build())
                .build();
        // Repeat-all wraps from the last item back to index 0, which fires onMediaItemTransition
        // and so onFirstMediaItem again. playWhenReady makes each prepared item start without a
        // separate play call.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        player.addListener(this);

        // The session id comes from the subclass. Setting this service as the callback routes
        // controller requests to the overrides below.
        mediaSession = new MediaSession
                .Builder(this, player)
                .setId(getSessionId())
                .setCallback(this)
                .build();
    }

    /**
     * Requires initPlayer to have run, since it uses httpDataSourceFactory. A null or empty map is
     * ignored, so it cannot clear headers set earlier; a non-empty map replaces the previous
     * default request properties.
     */
    public void setRequestHeaders(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            httpDataSourceFactory.setDefaultRequestProperties(headers);
        }
    }

    /**
     * Read in initPlayer to give the session its id.
     */
    public abstract String getSessionId();

    /**
     * Called from onMediaItemTransition when playback moves to index 0 with a non-null item.
     */
    public abstract void onFirstMediaItem();

    /**
     * Called from onMediaItemTransition when the current index is the last one in the playlist.
     */
    public abstract void onLastMediaItem();


    /**
     * Like most overrides here, this only keeps the library default; a subclass can override it to
     * change how items added by a controller are resolved.
     */
    @Override
    public ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession mediaSession, MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
        return MediaSession.Callback.super.onAddMediaItems(mediaSession, controller, mediaItems);
    }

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

    @Override
    public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        // The default accepts each connecting controller with the default session and player
        // commands.
        return MediaSession.Callback.super.onConnect(session, controller);
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first. The player and session are then built, so onGetSession has a
        // session to return when a controller connects.
        super.onCreate();
        initPlayer();
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onCues(List<Cue> cues) {
        // Older list form of the cue callback, kept at its default alongside the CueGroup version.
        Player.Listener.super.onCues(cues);
    }

    @Override
    public ListenableFuture<SessionResult> onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args, MediaSession.ProgressReporter progressReporter) {
        return MediaSession.Callback.super.onCustomCommand(session, controller, customCommand, args, progressReporter);
    }
    @Override
    public ListenableFuture<SessionResult> onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
        return MediaSession.Callback.super.onCustomCommand(session, controller, customCommand, args);
    }

    @Override
    public void onDestroy() {
        // Releases the player and session before the service's own teardown in super.onDestroy.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onDisconnected(MediaSession session, MediaSession.ControllerInfo controller) {
        MediaSession.Callback.super.onDisconnected(session, controller);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        // Returns null once releasePlayer has run, and Media3 treats a null session here as
        // rejecting the controller.
        return mediaSession;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public boolean onMediaButtonEvent(MediaSession session, MediaSession.ControllerInfo controllerInfo, Intent intent) {
        return MediaSession.Callback.super.onMediaButtonEvent(session, controllerInfo, intent);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        // The two checks are independent. With a single item, index 0 is both first and last, so
        // both callbacks fire. With three items, moving to index 2 gives count 3 == 2 + 1, which
        // calls onLastMediaItem. Only the first check tests for a null item.
        if (mediaItem != null && player.getCurrentMediaItemIndex() == 0) {
            onFirstMediaItem();
        }
        if (player.getMediaItemCount() == player.getCurrentMediaItemIndex() + 1) {
            onLastMediaItem();
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onPlaybackResumption(MediaSession mediaSession, MediaSession.ControllerInfo controller) {
        return MediaSession.Callback.super.onPlaybackResumption(mediaSession, controller);
    }

    @Override
    public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onPlaybackResumption(MediaSession mediaSession, MediaSession.ControllerInfo controller, boolean isForPlayback) {
        return MediaSession.Callback.super.onPlaybackResumption(mediaSession, controller, isForPlayback);
    }
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public int onPlayerCommandRequest(MediaSession session, MediaSession.ControllerInfo controller, int playerCommand) {
        return MediaSession.Callback.super.onPlayerCommandRequest(session, controller, playerCommand);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Logs the error with its stack trace, then passes false to setLiveNoticePlaying on the
        // shared AppForegroundTracker.
        Log.e(logTag, "onPlayerError: ", error);
        // 获取当前AppForegroundTracker对象
        AppForegroundTracker tracker = AppForegroundTracker.getInstance();
        tracker.setLiveNoticePlaying(false);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerInteractionFinished(MediaSession session, MediaSession.ControllerInfo controller, Player.Commands availablePlayerCommands) {
        MediaSession.Callback.super.onPlayerInteractionFinished(session, controller, availablePlayerCommands);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Older combined form of the play-when-ready and playback-state callbacks, kept at its
        // default like the newer ones.
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPostConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        MediaSession.Callback.super.onPostConnect(session, controller);
    }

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
    public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onSetMediaItems(MediaSession mediaSession, MediaSession.ControllerInfo controller, List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        return MediaSession.Callback.super.onSetMediaItems(mediaSession, controller, mediaItems, startIndex, startPositionMs);
    }

    @Override
    public ListenableFuture<SessionResult> onSetRating(MediaSession session, MediaSession.ControllerInfo controller, Rating rating) {
        return MediaSession.Callback.super.onSetRating(session, controller, rating);
    }

    @Override
    public ListenableFuture<SessionResult> onSetRating(MediaSession session, MediaSession.ControllerInfo controller, String mediaId, Rating rating) {
        return MediaSession.Callback.super.onSetRating(session, controller, mediaId, rating);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }


    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        // Releases the player and session first, then asks the service to pause its players and
        // stop itself.
        releasePlayer();
        pauseAllPlayersAndStopSelf();
    }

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

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }


    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }
}
