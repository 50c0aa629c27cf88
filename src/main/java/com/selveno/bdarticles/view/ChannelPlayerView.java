/*
 * Embeds a video player that plays the first article of a column and logs play records for it.
 * setData resets the video view and asks a NameListPresenter for the column. On a non-empty
 * result, the first article is stored and preparePlayer picks a live-shift or ExoPlayer backend,
 * sets the cover and URL, and starts playback. Every PlayerManager call uses this view's
 * playerTag, and the status listener from bindPlayer keeps playRecordId in step: the first start
 * opens a record, pause and later starts pause and resume it, and completion ends it. Page
 * lifecycle and visibility callbacks pause, stop or release the player, and nothing is prepared
 * while AppForegroundTracker reports live as active.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.life.LifeRelativeLayout;

import app.util2.AppForegroundTracker;
import app.navigation.LiveViewEvents;
import app.navigation.ItemSizeListener;
import app.gesture2.VideoStatusListener;
import app.media.LiveShiftPlayerImpl;
import app.notification.PlayerManager;
import app.article.NameListPresenter;
import record.PlayRecordHelper;

import java.util.List;
import java.util.UUID;

/**
 * 频道播放器视图，用于展示栏目视频并提供播放功能
 */
public class ChannelPlayerView extends LifeRelativeLayout implements LiveViewEvents.ClickEvents, ItemSizeListener, LiveViewEvents.VisibilityEvents {

    public VideoView videoView;
    public ControlPanel controlPanel;
    public Article article;
    public Context context;
    /**
     * Key for this view's player in PlayerManager; it is also given to the video view and the
     * control panel.
     */
    public String playerTag;
    public NameListPresenter channelLoader;

    public ChannelPlayerView(Context context) {
        this(context, null);
    }

    public ChannelPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChannelPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.channel_player_view, this);
        videoView = findViewById(R.id.channel_player);
        // Time plus a random UUID makes the tag distinct for each instance, so several of these
        // views never share one tag.
        playerTag = "ChannelPlayerView_" + System.currentTimeMillis() + "_" + UUID.randomUUID();
        bindPlayer();
    }

    /**
     * Must run after videoView is found, because it names the video view and attaches the control
     * panel, which has its back, projection and full-screen buttons hidden.
     */
    private void bindPlayer() {
        PlayerManager.getInstance(playerTag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {
            }

            @Override
            public void complete() {
                // Completion ends the record and clears its id, so the next start opens a new one.
                releaseRecord(ChannelPlayerView.this);
            }

            @Override
            public void pause() {
                if (getPlayRecordId(ChannelPlayerView.this) != null) {
                    PlayRecordHelper.pauseRecord(getPlayRecordId(ChannelPlayerView.this));
                }
            }

            @Override
            public void start() {
                // A null id means no record is open, so start opens one with fixed source labels
                // and keeps the returned id; otherwise it resumes the open record.
                if (getPlayRecordId(ChannelPlayerView.this) == null) {
                    setPlayRecordId(ChannelPlayerView.this, PlayRecordHelper.startRecord(getViewContext(ChannelPlayerView.this), getArticle(ChannelPlayerView.this), "\u2fb8\u2eda", "home_pg"));
                } else {
                    PlayRecordHelper.resumeRecord(getPlayRecordId(ChannelPlayerView.this));
                }
            }

        });
        videoView.setName(playerTag);

        controlPanel = new ControlPanel(context, playerTag);
        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();
        controlPanel.hideFullScreenButton();
        videoView.setControlPanel(controlPanel);
    }


    @Override
    public void onPause(View view) {
        // Pause comes before stop on the same tagged player.
        PlayerManager.getInstance(playerTag).pause();
        PlayerManager.getInstance(playerTag).stop();
    }

    @Override
    public void onViewShown(View view) {
        // Showing the view again re-prepares the current article without counting a new play.
        if (!AppForegroundTracker.getInstance().isLiveActive()) {
            preparePlayer(false);
        }
    }

    @Override
    public void onViewHidden(View view) {
        // Hiding only pauses the player; the record id is kept.
        PlayerManager.getInstance(playerTag).pause();
    }

    @Override
    public void onViewDestroyed(View view) {
        // The shared player is released and any open record is ended when the page lets the view go.
        PlayerManager.release(playerTag, this.context);
        releasePlayRecord();
    }

    /**
     * Id of the open play record, or null when none is open. It is set in the start callback and
     * cleared by releasePlayRecord.
     */
    public String playRecordId;

    private void releasePlayRecord() {
        // The null check lets this run when no record is open; clearing the id makes the next
        // start open a fresh record.
        if (playRecordId != null) {
            PlayRecordHelper.endRecord(playRecordId);
            playRecordId = null;
        }
    }


    @Override
    public void onItemSizeChanged(int position) {
        // Resets the video view whenever the hosting item's size changes.
        videoView.reset();
    }

    /**
     * Returns early when live is active or no article is set. Otherwise it ends any open record
     * and stops the player before swapping backends, so the new playback opens its own record
     * through the start callback. recordPlay is true only on the path from loadArticles, so a play
     * is counted once per loaded article.
     */
    public final void preparePlayer(boolean recordPlay) {
        if (AppForegroundTracker.getInstance().isLiveActive()) {
            return;
        }
        if (article == null) {
            return;
        }
        releasePlayRecord();
        PlayerManager.getInstance(playerTag).stop();
        // urlType is boxed, so it is null-checked before the comparison. A value of 1 selects the
        // live-shift player and hides the progress views; any other value, null included, selects
        // ExoPlayer. The progress views are not shown again here for a later non-live article.
        if (article.getUrlType() != null && article.getUrlType() == 1) {
            PlayerManager.getInstance(playerTag).setMediaPlayer(new LiveShiftPlayerImpl(context, playerTag));
            controlPanel.hideProgressViews();
        } else {
            PlayerManager.getInstance(playerTag).setMediaPlayer(new ExoPlayer(context, playerTag));
        }
        controlPanel.setCover(article.getFirstCover());
        videoView.setUp(article.getUrl());
        videoView.start();
        if (recordPlay) {
            PlayRecordHelper.recordPlay(context, article, "视频播放组件");
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE and INVISIBLE pause; becoming visible does nothing here, and a restart is left
        // to onViewShown.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                PlayerManager.getInstance(playerTag).pause();
                break;
        }
    }

    public final void loadArticles(int columnId) {
        // The presenter is created once and reused. A null or empty result hides the whole view
        // and errors are ignored; otherwise the first article replaces the current one and plays
        // with a recorded play.
        if (channelLoader == null) {
            channelLoader = new NameListPresenter(context, null, new NameListPresenter.NameListView() {
                @Override
                public void onNames(List data) {
                    if (data == null || data.isEmpty()) {
                        setVisibility(View.GONE);
                        return;
                    }
                    setArticle(ChannelPlayerView.this, (Article) data.get(0));
                    preparePlayer(true);
                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }

        // The column id is passed as its decimal string, so 42 becomes "42".
        channelLoader.loadByName(columnId + "");
    }

    public void setData(int columnId) {
        // Resetting first clears the previous video view state before the new column loads.
        videoView.reset();
        loadArticles(columnId);
    }

    /**
     * Static accessors that the anonymous listener and presenter callbacks use to reach this
     * view's state.
     */
    public static Context getViewContext(ChannelPlayerView view) {
        return view.context;
    }

    public static String getPlayRecordId(ChannelPlayerView view) {
        return view.playRecordId;
    }

    public static Article getArticle(ChannelPlayerView view) {
        return view.article;
    }

    public static void preparePlayer(ChannelPlayerView view, boolean recordPlay) {
        view.preparePlayer(recordPlay);
    }

    public static void setPlayRecordId(ChannelPlayerView view, String playRecordId) {
        view.playRecordId = playRecordId;
    }

    public static void setArticle(ChannelPlayerView view, Article article) {
        view.article = article;
    }

    public static void releaseRecord(ChannelPlayerView view) {
        view.releasePlayRecord();
    }
}
