/*
 * Plays a time-shifted live stream through the AliLiveShiftPlayer library and reports its
 * lifecycle to a per-id state holder: PlayerManager when playerType is 0, AltPlayerRegistry
 * otherwise. prepare builds and wires the native player, which then calls back into this object
 * for preparation, errors, info, seeking and time-shift updates. stop releases the player and sets
 * the field to null, after which most methods fall through their null checks. The playing and
 * seeking flags are kept here rather than queried from the native player. Time-shift updates start
 * a one-second Handler loop that refreshes the window fields until the player is gone.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.aliyun.player.AliLiveShiftPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveShift;

import app.gesture2.VolumeController;
import app.notification.AltPlayerRegistry;
import app.notification.PlayerManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class LiveShiftPlayerImpl extends BasePlayer implements
        IPlayer.OnPreparedListener,
        IPlayer.OnErrorListener,
        IPlayer.OnInfoListener,
        IPlayer.OnCompletionListener,
        IPlayer.OnSeekCompleteListener,
        AliLiveShiftPlayer.OnTimeShiftUpdaterListener,
        AliLiveShiftPlayer.OnSeekLiveCompletionListener,
        VolumeController.VolumeChangeListener, IPlayer.OnVideoSizeChangedListener,
        IPlayer.OnStateChangedListener {


    /**
     * Selects the state holder: 0 reports to PlayerManager, any other value to AltPlayerRegistry,
     * and every callback branches on it.
     */
    public int playerType;
    /**
     * Tracked locally: set by start, cleared by pause, stop, each (re)preparation and a stopped
     * state callback.
     */
    public boolean playing = false;
    /**
     * Copied into the native PlayerConfig in prepare and again in setReffer.
     */
    public String referrer;
    /**
     * Latest live point, window bounds and play time, refreshed by onUpdater and by the one-second
     * progress loop.
     */
    public long liveTime;
    public long startTime;
    public long currentTime;
    public long endTime;
    public final VolumeController volumeController;
    public final Context context;
    /**
     * Counts consecutive retries in onError; reset to 0 by onPrepared and after a terminal error.
     */
    public int errorCount = 0;
    public AliLiveShiftPlayer player;

    public final String playerId;

    /**
     * Blocks overlapping seeks; set in seekTo and cleared by onPrepared, by onSeekLiveCompletion,
     * or when the seek cannot start.
     */
    public boolean seeking;

    /**
     * Defaults to playerType 0, the PlayerManager route.
     */
    public LiveShiftPlayerImpl(Context context, String playerId) {
        this(context, playerId, 0);
    }

    public LiveShiftPlayerImpl(Context context, String playerId, int playerType) {
        this.context = context;
        this.playerId = playerId;
        this.playerType = playerType;
        // The controller calls onVolumeChanged; register is called in prepare and unregister in
        // stop.
        volumeController = new VolumeController(context);
        this.volumeController.setVolumeChangeListener(LiveShiftPlayerImpl.this);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }


    private void muteVolume() {
        try {
            if (player != null) {
                player.setVolume(0);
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
                // Gain runs from 0.5 at silence to 1.5 at full stream volume: with 7 of 15 steps
                // it is 0.5 + 0.467, about 0.97. onVolumeChanged uses the same formula.
                float vol = 0.5f + (float) curVol / totalVol;
                player.setVolume(vol);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        // Unmuting derives gain from the current music stream volume rather than restoring a saved
        // value.
        if (muted) muteVolume();
        else restoreVolume();
    }

    @Override
    public void pause() {
        try {
            if (player != null) {
                // An IllegalStateException from the native pause skips both the flag change and
                // the PAUSED report.
                player.pause();
                playing = false;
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
        // Applied globally before the player is created, so it governs this instance and any
        // created later.
        AliPlayerGlobalSettings.setUseHttp2(false);
        // Creates a new native player on each call; stop is what releases it and clears the field.
        player = AliPlayerFactory.createAliLiveShiftPlayer(context.getApplicationContext());
        PlayerConfig pc = player.getConfig();
        pc.mReferrer = referrer;
        player.setConfig(pc);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Listeners are attached before prepare so that onPrepared and early errors reach this
        // object.
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnSeekLiveCompletionListener(this);
        player.setOnTimeShiftUpdaterListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnStateChangedListener(this);
        // Only a muted holder is applied here; unmuted playback keeps the player's default volume
        // until a volume change arrives.
        if(playerType==0){
            if (PlayerManager.getInstance(playerId).isMuted()) {
                setMuted(true);
            }
        }else {
            if (AltPlayerRegistry.getInstance(playerId).isMuted()) {
                setMuted(true);
            }
        }
        volumeController.register();


        // A LiveShift source is used as is; anything else becomes a LiveShift from its toString,
        // so a plain URL string works. With no source the player is built but not prepared, so no
        // onPrepared follows.
        Object object = getDataSource();
        if (object != null) {
            if (object instanceof LiveShift) {
                player.setDataSource((LiveShift) object);
            } else {
                LiveShift liveShift = new LiveShift();
                liveShift.setUrl(object.toString());
                player.setDataSource(liveShift);
            }
            player.prepare();
            // Playing stays false until start; readiness arrives through onPrepared.
            playing = false;
        }
    }

    @Override
    public void stop(boolean isUpdate) {
        try {
            if (player != null) {
                // The player is released and the field nulled so later calls hit the null guards;
                // isUpdate chooses whether the holder is told IDLE.
                player.stop();
                player.release();
                player = null;
                volumeController.unregister();
                playing = false;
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
        // A seek requested while another is in flight is dropped, not queued.
        if (seeking) return;
        seeking = true;
        try {
            if (player != null) {
                // Positive times seek within the shift window; zero or negative reloads the source
                // through prepareSource, and onPrepared then clears the flag.
                if (timeInMs > 0) {
                    player.seekToLiveTime(timeInMs);
                } else {
                    prepareSource();
                }
            } else {
                // Without a player nothing will call back, so the flag is cleared here to keep
                // later seeks possible.
                seeking = false;
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            seeking = false;
        }
    }

    @Override
    public void start() {
        try {
            if (player != null) {
                player.start();
                playing = true;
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

    /**
     * Live point as reported by the native player, 0 once released; onInfo uses it as the
     * duration.
     */
    public long getCurrentLiveTime() {
        if (player == null) return 0;
        return player.getCurrentLiveTime();
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (player != null) {
                return player.getCurrentTime();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public long getCurrentTime() {
        if (player == null) return 0;
        return player.getCurrentTime();
    }

    /**
     * Always 0 for this player; on the AltPlayerRegistry route onInfo reports the live point as
     * the duration instead.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setAlwaysMute(boolean alwaysMute) {
        if(alwaysMute){
            this.volumeController.setVolumeChangeListener(null);
        }else {
            this.volumeController.setVolumeChangeListener(LiveShiftPlayerImpl.this);
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setReffer(String ref) {
        referrer = ref;
        if (player != null) {
            player.stop();
            PlayerConfig pc = player.getConfig();
            pc.mReferrer = referrer;
            player.setConfig(pc);
            Object object = getDataSource();
            if (object != null) {
                if (object instanceof LiveShift) {
                    player.setDataSource((LiveShift) object);
                } else {
                    LiveShift liveShift = new LiveShift();
                    liveShift.setUrl(object.toString());
                    player.setDataSource(liveShift);
                }
                player.prepare();
                playing = false;
            }
        }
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

    /**
     * Expects prepare to have created the player, as there is no null check; shared by the
     * non-positive seek and the 404 retry.
     */
    public void prepareSource() {
        Object object = getDataSource();
        if (object != null) {
            if (object instanceof LiveShift) {
                player.setDataSource((LiveShift) object);
            } else {
                LiveShift liveShift = new LiveShift();
                liveShift.setUrl(object.toString());
                player.setDataSource(liveShift);
            }
            player.prepare();
            playing = false;
        }
    }

    /**
     * Created with the instance, so the handler binds to the looper of the constructing thread.
     */
    public final TimeShiftHandler timeHandler = new TimeShiftHandler(this);

    /**
     * Holds the player through a WeakReference so queued messages do not keep a discarded player
     * reachable; once the reference is cleared, messages are dropped.
     */
    public static class TimeShiftHandler extends Handler {
        public final WeakReference playerRef;

        public TimeShiftHandler(LiveShiftPlayerImpl player) {
            super();
            playerRef = new WeakReference(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LiveShiftPlayerImpl player = (LiveShiftPlayerImpl) playerRef.get();
            if (player != null) {
                // Message 0 is the only one handled: it refreshes progress from the window bounds
                // stored on the player.
                switch (msg.what) {
                    case 0: {
                        refreshProgress(player, readStartTime(player), readEndTime(player));
                    }
                    break;
                }
            }
        }
    }

    public static long readStartTime(LiveShiftPlayerImpl p) {
        return p.startTime;
    }

    public static long readEndTime(LiveShiftPlayerImpl p) {
        return p.endTime;
    }

    public static void refreshProgress(LiveShiftPlayerImpl p, long startTime, long endTime) {
        p.updateProgress(startTime, endTime);
    }

    /**
     * Removing pending messages first keeps a single refresh queued even when onUpdater and the
     * loop both schedule one.
     */
    public final void scheduleUpdate() {
        timeHandler.removeMessages(0);
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Each refresh reschedules itself, so after the first onUpdater the values update once a
     * second until player is null, which returns before rescheduling.
     */
    public final void updateProgress(long startTime, long endTime) {
        if (player == null) return;
        liveTime = player.getCurrentLiveTime();
        currentTime = player.getCurrentTime();
        this.endTime = endTime;
        this.startTime = startTime;
        // Example: a window from 1000 to 2000 gives totalDuration 1000; with seekTarget -1 and
        // liveTime 1960 the diff is -1961, below 50, so seekTarget becomes 1960 + 100 = 2060, and
        // it moves again once liveTime passes 2010.
        long liveTimeDiff = seekTarget - liveTime;
        long totalDuration = endTime - startTime;
        // move the seek target ahead once the live position gets within 5% of the shift window
        if (liveTimeDiff < 0.05 * totalDuration) {
            seekTarget = (long) (liveTime + totalDuration * 0.1);
        }

        scheduleUpdate();
    }

    /**
     * Starts at -1, so the first refresh with a non-negative live time and window moves it.
     */
    public long seekTarget = -1;

    @Override
    public void onPrepared() {
        // Finishing preparation ends any reload started by seekTo and resets the retry count.
        seeking = false;
        errorCount = 0;
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PREPARED);
            PlayerManager.getInstance(playerId).onPrepared();
        } else {
            AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PREPARED);
            AltPlayerRegistry.getInstance(playerId).onPrepared();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Objects.toString(errorInfo.getCode());
        // Retry policy: HTTP 403 is passed to the holder while errorCount is 0 to 2, so up to
        // three times in a row; a 404 reloads the source once, only when no retry has happened
        // yet; anything else, or a retry past its limit, reports ERROR and resets the count.
        if (errorInfo.getCode() == ErrorCode.ERROR_NETWORK_HTTP_403 && errorCount <= 2) {
            if (playerType == 0) {
                PlayerManager.getInstance(playerId).onHttpForbidden();
            } else {
                AltPlayerRegistry.getInstance(playerId).onHttpForbidden();
            }
            errorCount++;
        } else if (errorInfo.getCode() == ErrorCode.ERROR_NETWORK_HTTP_404 && errorCount == 0) {
            prepareSource();
            errorCount = 1;
        } else {
            if (playerType == 0) {
                PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.ERROR);
            } else {
                AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.ERROR);
            }
            errorCount = 0;
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Route 0 forwards every info event untouched to the control panel; the other route
        // handles only buffered position and current position.
        if (playerType == 0) {
            if (PlayerManager.getInstance(playerId).getCurrentControlPanel() != null) {
                PlayerManager.getInstance(playerId).getCurrentControlPanel().onInfo(infoBean);
            }
        } else {
            if (AltPlayerRegistry.getInstance(playerId).getProgressListener() == null) return;
            if (infoBean.getCode() == InfoCode.BufferedPosition) {
                AltPlayerRegistry.getInstance(playerId).getProgressListener().onBufferingUpdate((int) infoBean.getExtraValue());
            } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                // Both times are scaled by 1000 and position is capped at the live point: with
                // currentTime 95 and live time 90, position becomes 90000.
                long position = getCurrentTime() * 1000;
                long duration = getCurrentLiveTime() * 1000;
                if (position > duration) position = duration;
                AltPlayerRegistry.getInstance(playerId).getProgressListener().onProgressUpdate((int) position, position, duration);
            }
        }
    }

    @Override
    public void onCompletion() {
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PLAYBACK_COMPLETED);
        } else {
            AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PLAYBACK_COMPLETED);
        }
    }

    /**
     * Ordinary seek completion is ignored; live seeks finish in onSeekLiveCompletion.
     */
    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Same 0.5-offset gain as restoreVolume, computed from the level the controller reports
        // instead of reading it from AudioManager.
        final AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mgr == null) {
            return;
        }
        float curVol = volume * 1.0F;
        float totalVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float vol = 0.5f + curVol / totalVol;
        player.setVolume(vol);
    }

    @Override
    public void onUpdater(long currentLiveTime, long startTime, long endTime) {
        this.liveTime = currentLiveTime;
        this.startTime = startTime;
        this.endTime = endTime;
        updateProgress(startTime, endTime);
    }

    @Override
    public void onSeekLiveCompletion(long seekTime) {
        // Clears the in-flight flag so the next seekTo goes through.
        seeking = false;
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
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // Size changes reach only PlayerManager; the other route ignores them.
        if (playerType == 0) {
            PlayerManager.getInstance(playerId).onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    @Override
    public void onStateChanged(int newState) {
        // A started state reports PLAYING but leaves the local playing flag as it is; only start
        // sets it.
        if (newState == IPlayer.stopped) {
            playing = false;
        } else if (newState == IPlayer.started) {
            if (playerType == 0) {
                PlayerManager.getInstance(playerId).setState(PlayerManager.PlayerState.PLAYING);
            } else {
                AltPlayerRegistry.getInstance(playerId).setState(AltPlayerRegistry.AltPlayerState.PLAYING);
            }
        }
    }
}
