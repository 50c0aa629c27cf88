/*
 * Wraps the platform MediaPlayer behind BasePlayer and reports its lifecycle to PlayerManager when
 * playerType is 0, or to AltPlayerRegistry otherwise. prepare builds a new player, copies mute,
 * looping and speed from the holder, picks a data source call by the source's type and starts
 * asynchronous preparation. The platform callbacks then push state, buffering, seek and info
 * events to the holder. context and volumeController are not set by the constructor and must be
 * assigned from outside; the volume paths guard both with null checks.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import app.gesture2.VolumeController;
import app.notification.AltPlayerRegistry;
import app.notification.PlayerManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayerImpl extends BasePlayer implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, VolumeController.VolumeChangeListener {

    /**
     * Created anew by each prepare.
     */
    public MediaPlayer player;
    public VolumeController volumeController;
    public Context context;
    public final String playerId;
    public String referer;
    /**
     * 0 routes every report to PlayerManager, anything else to AltPlayerRegistry.
     */
    public int playerType;

    public MediaPlayerImpl(String playerId, int playerType) {
        this.playerId = playerId;
        this.playerType = playerType;
    }

    private void muteVolume() {
        try {
            if (player != null) {
                player.setVolume(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void restoreVolume() {
        try {
            if (player != null && context != null) {
                final AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (mgr == null) {
                    return;
                }
                int curVol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                int totalVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Gain is the stream's share of its maximum, from 0 to 1: 7 of 15 steps gives
                // about 0.47 on both channels.
                float vol = 1.0f * curVol / totalVol;
                player.setVolume(vol, vol);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            // A null player throws here; the exception is logged and false returned.
            return player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setMuted(boolean muted) {
        if (muted) muteVolume();
        else restoreVolume();
    }

    @Override
    public void pause() {
        try {
            if (player != null) {
                player.pause();
                if (playerType == 0) {
                    PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PAUSED);
                } else {
                    AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PAUSED);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void prepare() {
        try {
            // PREPARING is reported before anything can fail, so a failure caught later moves the
            // holder straight to ERROR.
            if (playerType == 0) {
                PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PREPARING);
            } else {
                AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PREPARING);
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setScreenOnWhilePlaying(true);
            player.setOnSeekCompleteListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);
            // Registered only when a controller has been assigned; stop unregisters under the same
            // check.
            if (volumeController != null) {
                volumeController.register();
            }
            // The holder's stored mute, looping and speed are applied to every freshly created
            // player before its source is set.
            if (playerType == 0) {
                if (PlayerManager.getInstance(playerId).isMuted()) {
                    setMuted(true);
                }
                if (PlayerManager.getInstance(playerId).isLooping()) {
                    setLooping(true);
                }
                PlaybackParams playbackParams = player.getPlaybackParams();
                playbackParams.setSpeed(PlayerManager.getInstance(playerId).getSpeed());
                player.setPlaybackParams(playbackParams);
            } else {
                if (AltPlayerRegistry.getInstance(playerId).isMuted()) {
                    setMuted(true);
                }
                if (AltPlayerRegistry.getInstance(playerId).isLooping()) {
                    setLooping(true);
                }
                PlaybackParams playbackParams = player.getPlaybackParams();
                playbackParams.setSpeed(AltPlayerRegistry.getInstance(playerId).getSpeed());
                player.setPlaybackParams(playbackParams);
            }
            // A referer is merged into the map from getHeaders, which is the stored headers object
            // when one was set, so the key stays in it for later prepares; headers set without a
            // referer are not sent.
            Map<String, String> headers = null;
            if (referer != null) {
                headers = getHeaders();
                if (headers == null) headers = new HashMap<String, String>();
                headers.put("referer", referer);
            }
            Object dataSource = getDataSource();
            // Asset descriptors play from their offset and length; with a header map the string
            // source goes through the two-argument String and Map setDataSource found by
            // reflection; otherwise the string form is used directly.
            if (dataSource instanceof AssetFileDescriptor) {
                AssetFileDescriptor afd = (AssetFileDescriptor) dataSource;
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (dataSource != null && headers != null) {
                Method dataSourceMethod = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
                dataSourceMethod.invoke(player, dataSource.toString(), headers);
            } else if (dataSource != null) {
                player.setDataSource(dataSource.toString());
            }
            // Completion arrives through onPrepared; any exception in the steps above, including
            // one from the reflective call, lands in the catch and reports ERROR.
            player.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (playerType == 0) {
                PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.ERROR);
            } else {
                AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.ERROR);
            }
        }
    }

    @Override
    public void stop(boolean isUpdate) {
        try {
            if (player != null) {
                // release frees the platform player; isUpdate decides whether the holder is told
                // IDLE.
                player.release();
                if (volumeController != null) {
                    volumeController.unregister();
                }
                if (isUpdate) {
                    if (playerType == 0) {
                        PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.IDLE);
                    } else {
                        AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.IDLE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void seekTo(long timeInMs) {
        try {
            if (player != null) {
                // The time is narrowed to int, so it must stay below Integer.MAX_VALUE
                // milliseconds, about 24.8 days.
                player.seekTo((int) timeInMs);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            if (player != null) {
                player.start();
                if (playerType == 0) {
                    PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PLAYING);
                } else {
                    AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PLAYING);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            if (player != null) {
                return player.getDuration();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (playerType == 0) {
            // Route 0 shows the buffered percentage as the panel's secondary progress; the other
            // route passes it to the progress listener.
            if (PlayerManager.getInstance(playerId).getCurrentControlPanel() != null) {
                PlayerManager.getInstance(playerId).getCurrentControlPanel().onSecondaryProgress(percent);
            }
        } else {
            if (AltPlayerRegistry.getInstance(playerId).getProgressListener() != null)
                AltPlayerRegistry.getInstance(playerId).getProgressListener().onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PLAYBACK_COMPLETED);
        } else {
            AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PLAYBACK_COMPLETED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.ERROR);
        } else {
            AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.ERROR);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (playerType == 0) {
            if (PlayerManager.getInstance(playerId).getCurrentControlPanel() != null) {
                PlayerManager.getInstance(playerId).getCurrentControlPanel().onInfo(what, extra);
            }
        } else {
            if (AltPlayerRegistry.getInstance(playerId).getProgressListener() != null)
                AltPlayerRegistry.getInstance(playerId).getProgressListener().onInfo(what, extra);
        }
        // Returning false leaves the event unhandled from MediaPlayer's side; it is only
        // forwarded.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PREPARED);
            PlayerManager.getInstance(playerId).onPrepared();
        } else {
            AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PREPARED);
            AltPlayerRegistry.getInstance(playerId).onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (playerType == 0) {
            if (PlayerManager.getInstance(playerId).getCurrentControlPanel() != null) {
                PlayerManager.getInstance(playerId).getCurrentControlPanel().onSeekComplete();
            }
        } else {
            if (AltPlayerRegistry.getInstance(playerId).getProgressListener() != null)
                AltPlayerRegistry.getInstance(playerId).getProgressListener().onSeekComplete();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Without a context or AudioManager the raw level is used as the gain; otherwise it is
        // scaled to the 0 to 1 range by the stream maximum, as in restoreVolume.
        float vol = volume;
        if (context != null) {
            final AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mgr != null) {
                vol = 1.0f * volume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
        }
        player.setVolume(vol, vol);
    }

    @Override
    public void setAlwaysMute(boolean alwaysMute) {
        if (volumeController != null) {
            if (alwaysMute) {
                this.volumeController.setVolumeChangeListener(null);
            } else {
                this.volumeController.setVolumeChangeListener(MediaPlayerImpl.this);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        try {
            if (player != null) {
                player.setLooping(looping);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Expects prepare to have created the player, as there is no null check.
        PlaybackParams playbackParams = player.getPlaybackParams();
        playbackParams.setSpeed(speed);
        player.setPlaybackParams(playbackParams);
    }

    @Override
    public void setReffer(String ref) {
        // Only stored; it is added to the request headers on the next prepare.
        referer = ref;
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (player != null) {
                player.setSurface(surface);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int w, int h) {
        // Size changes are reported to PlayerManager only; the other route ignores them.
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).onVideoSizeChanged(w, h);
        }
    }
}
