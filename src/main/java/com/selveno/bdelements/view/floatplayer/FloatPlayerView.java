/*
 * A floating audio player view that turns the app's play requests into commands on a Media3
 * MediaController bound to SessionPlayerService, and mirrors the player's state back into its
 * AudioPlayerView. The controller is built asynchronously during construction, and a request made
 * before it connects is kept in pendingRequest and run by onControllerReady. playType records the
 * mode: 0 for articles, 99 for merged article lists, 1 for domain programs and 2 for live speech,
 * which runs through FloatPlayerService rather than the controller. Each media item change posts a
 * TypedItem on EventBus with the current id and mode.
 */
package com.selveno.bdelements.view.floatplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Domain;
import com.selveno.bdbase.entity.ProgramData;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import player.FloatPlayerManager;

import org.greenrobot.eventbus.EventBus;

import app.util2.AppForegroundTracker;

import app.model3.TypedItem;

public class FloatPlayerView extends FrameLayout implements Player.Listener {

    /**
     * Null until onControllerReady sets it; the listener callbacks and sendRequest check for null
     * before using it.
     */
    public MediaController mediaController;
    // A play request made before the controller connected.
    public Runnable pendingRequest;
    public AudioPlayerView playerView;
    /**
     * -1 means nothing is playing; stopPlayback resets it to this value.
     */
    public int playType = -1;
    /**
     * Set by the view's init callback and cleared on close; playLive uses it to choose between
     * refreshCover and initSpeech.
     */
    public boolean playerReady = false;
    public Context context;

    public String currentId, liveTitle, liveId;
    public Bitmap defaultCover, cover;

    /**
     * When true, reaching STATE_ENDED closes the floating player through FloatPlayerManager.
     */
    public boolean finishOnEnd = false;

    public FloatPlayerView(Context context) {
        this(context, null);
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout, wires the view's buttons to controller calls, caches the default cover
     * and starts connecting the controller.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_player_float, this);

        playerView = findViewById(R.id.player_float_view);

        playerView.setListener(new AudioPlayerView.PlaybackListener() {
            @Override
            public void start() {
                // The foreground flag is updated even when the controller is not yet connected and
                // the play command is skipped.
                AppForegroundTracker.getInstance().setLiveNoticePlaying(true);
                if (mediaController != null) mediaController.play();
            }

            @Override
            public void pause() {
                AppForegroundTracker.getInstance().setLiveNoticePlaying(false);
                if (mediaController != null) mediaController.pause();
            }

            @Override
            public void close() {
                FloatPlayerManager.getInstance(context).closePlayer();
                playerReady = false;
            }

            @Override
            public void onComplete(String id) {
                // Completion is handled on the main looper, and only live mode closes the player
                // here; other modes close through onPlaybackStateChanged when finishOnEnd is set.
                new Handler(Looper.getMainLooper()).post(() -> closePlayerIfLive(context));
            }

            private void closePlayerIfLive(Context context) {
                if (playType == 2) {
                    FloatPlayerManager.getInstance(context).closePlayer();
                }
            }

            @Override
            public void next() {
                seekToNext();
            }

            @Override
            public void init() {
                // If playLive ran before the speech view was ready, the cover it deferred is shown
                // now.
                playerReady = true;
                if (playType == 2) {
                    refreshCover();
                }
            }
        });

        defaultCover = ElementConfig.getInstance().getShareDefaultBitmap();
        getMediaController();
    }


    private void seekToNext() {
        if (mediaController != null) mediaController.seekToNextMediaItem();
    }

    public void stopPlayback() {
        // Live mode is stopped through FloatPlayerService because it does not use the controller.
        // Clearing pendingRequest keeps a queued request from starting after the controller
        // connects.
        if (playType == 2) FloatPlayerService.stop(context);
        else SessionPlayerService.sendRelease(mediaController);
        pendingRequest = null;
        playType = -1;
        currentId = null;
        playerView.dismiss();
    }


    public void getMediaController() {
        // A connected controller is reused; otherwise a new one is built, so a later call after a
        // disconnect connects again. The listener runs on whichever thread completes the future.
        if (mediaController != null && mediaController.isConnected()) return;
        SessionToken sessionToken = SessionPlayerService.createSessionToken(context);
        ListenableFuture<MediaController> future =
                new MediaController.Builder(context, sessionToken).buildAsync();
        future.addListener(() -> onControllerReady(future), MoreExecutors.directExecutor());
    }

    public long getPlayTime() {
        return mediaController.getContentPosition();
    }

    public TypedItem getPlaying() {
        return new TypedItem(currentId, playType);
    }

    /**
     * Sends at once when the controller is connected, else keeps the latest request for
     * onControllerReady.
     */
    private void sendRequest(Runnable request) {
        if (mediaController != null) {
            request.run();
        } else {
            // The lambda reads the mediaController field when it runs, so the queued request uses
            // the controller that onControllerReady stores.
            pendingRequest = request;
        }
    }

    public final void onControllerReady(ListenableFuture<MediaController> future) {
        try {
            // get() returns at once because the listener runs after the future completes. On
            // failure the error is dropped and mediaController stays null, so further requests
            // keep being queued.
            mediaController = future.get();
            mediaController.addListener(this);
            // A request made before the controller connected is sent now.
            if (pendingRequest != null) {
                pendingRequest.run();
                pendingRequest = null;
            }
        } catch (ExecutionException | InterruptedException e) {
        }
    }


    /**
     * 文章列表播放
     */
    public void playList(List<Article> articles, int startPos, boolean isMerge) {
        // A null or empty list is ignored. An out-of-range start falls back to the first item:
        // with 3 articles and startPos 5, playback starts at index 0.
        if (articles == null || articles.isEmpty()) return;
        if (articles.size() <= startPos) startPos = 0;
        finishOnEnd = false;
        playType = isMerge ? 99 : 0;
        currentId = articles.get(startPos).getId();
        playerView.setNextVisible(true);
        playerView.setPlayVisible(true);
        playerView.show(true);
        // startPos may have been reassigned above, so it is copied into an effectively final
        // variable for the lambda.
        int position = startPos;
        sendRequest(() -> SessionPlayerService.sendArticleList(mediaController, (ArrayList<Article>) articles, position, false));
    }

    /**
     * 电台播放
     */
    public void playDomain(Domain domain, String pullDomain, long startPos, boolean isLive) {
        playType = 1;
        currentId = domain.getId();
        finishOnEnd = false;
        playerView.setNextVisible(false);
        playerView.setPlayVisible(true);
        playerView.show(true);

        // The domain's show name fills both the domain name and the program name; startPos is
        // passed on as the starting position.
        ProgramData programData = new ProgramData();
        programData.setDomainId(domain.getId());
        programData.setPullDomain(pullDomain);
        programData.setDomainName(domain.getShowName());
        programData.setName(domain.getShowName());
        programData.setDomainCover(domain.getCover());
        programData.setLive(isLive);
        sendRequest(() -> SessionPlayerService.sendProgram(mediaController, programData, startPos));
    }

    /**
     * 文章播放
     *
     * @param finishOnEnd 播放结束后是否关闭悬浮播放器
     */
    public void playArticle(Article article, boolean finishOnEnd) {
        playType = 0;
        currentId = article.getId();
        this.finishOnEnd = finishOnEnd;
        playerView.setNextVisible(false);
        playerView.setPlayVisible(true);
        playerView.show(true);
        sendRequest(() -> SessionPlayerService.sendArticle(mediaController, article));
    }


    public final void refreshCover() {
        // Falls back to the shared default bitmap when playLive got no cover.
        if (cover == null) {
            playerView.speak(liveTitle, liveId, defaultCover);
        } else {
            playerView.speak(liveTitle, liveId, cover);
        }
        EventBus.getDefault().post(new TypedItem(currentId, playType));
    }

    public void playLive(String title, String domainId, Bitmap cover) {
        // A repeat request for the same live domain while the view is visible is ignored, so the
        // speech is not restarted.
        if (playerView.getVisibility() == VISIBLE && playType == 2 && Objects.equals(this.liveId, domainId)) {
            return;
        }
        playerView.setNextVisible(false);
        playerView.setPlayVisible(false);
        playerView.show(true);
        // The service is started before the live fields are set.
        FloatPlayerService.start(context);

        currentId = "";
        liveTitle = title;
        liveId = domainId;
        playType = 2;
        this.cover = cover;
        // If the speech view is not ready, initSpeech leads to the init callback, which calls
        // refreshCover once the view reports ready.
        if (playerReady) {
            refreshCover();
        } else {
            playerView.initSpeech();
        }
    }


    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // In live mode the controller's playing state does not drive the play button.
        if (playType == 2) return;
        playerView.setPlaying(isPlaying);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        if (mediaItem == null) return;
        // The part before the first dash is the item id: a media id of "123-2" gives "123".
        currentId = mediaItem.mediaId.split("-")[0];
        EventBus.getDefault().post(new TypedItem(currentId, playType));
        playerView.updateMetadata(mediaItem.mediaMetadata);
    }


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only the ended state is acted on; other states leave the view unchanged.
        if (playbackState == Player.STATE_ENDED) {
            if (finishOnEnd) {
                FloatPlayerManager.getInstance(context).closePlayer();
            }
        }
    }

    /**
     * The progress timer runs only while the panel is shown, and hidePanel stops it.
     */
    public void showPanel() {
        playerView.startProgressTimer();
    }

    public void hidePanel() {
        playerView.stopProgressTimer();
    }
}
