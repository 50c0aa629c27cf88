/*
 * Base for article web pages. onCreate reads the article through readArticle and builds a
 * JavaScript-enabled WebView that page script reaches as "android" through ArticleJsBridge. It
 * loads getUrl() only when an article was found. Subclasses supply the address, may replace
 * readArticle, and may move the web view into their own layout after calling super. The bridge
 * calls back into the comment, follow, share and audio methods here, and trackPlayer with
 * playingTrack is the one audio state they share until onDestroy releases it.
 */
package com.selveno.bdarticles.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.io.IOException;
import java.util.List;

import app.article.ChannelSubscribeRequest;
import app.article.CommentUserPresenter;
import app.integral.IntegralHelper;
import app.wechat.WxShareHelper;
import toast.ToastUtil;
import webbridge.ArticleJsBridge;

/**
 * Web detail of an article (extra "data"): the page at getUrl() with ArticleJsBridge, which posts
 * comments, follows channels, shares and plays the page's audio tracks through this activity.
 * Opening an article claims the read missions (type 2), sharing it the share missions (type 4).
 */
public abstract class ArticleBaseActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from readArticle; the comment, share and mission methods read its id,
     * divcol, title and cover.
     */
    public Article article;
    public WebView webView;
    public MediaPlayer trackPlayer;
    /**
     * The address of the track in trackPlayer, or null when none is loaded; playTrack compares
     * against it to tell a resume from a new track.
     */
    public String playingTrack;

    public abstract String getUrl();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = readArticle();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new ArticleJsBridge(this), "android");
        setContentView(webView);
        // With no article nothing loads and no read mission is claimed, so the web view stays
        // blank.
        if (article != null) {
            webView.loadUrl(getUrl());
            claimMissions(2);
        }
    }

    /**
     * Loads the mission configs of the given type and reports each one as completed for this
     * article; a load error does nothing. Example: sharing calls this with 4, so three share
     * configs give three completeMission calls.
     */
    public void claimMissions(int type) {
        new IntegralConfigLoader(this).loadConfigs(type, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> configs) {
                for (IntegralConfig config : configs) {
                    IntegralHelper.completeMission(ArticleBaseActivity.this, config.getId(), article.getClientContentId(), article.getDivcol());
                }
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * The article this page shows; by default the extra "data".
     */
    public Article readArticle() {
        return getIntent().getParcelableExtra("data");
    }

    /**
     * targetId becomes the reply id, so the comment can answer another one. After the server
     * accepts it the page reloads to show it; a failure shows the server's message as a toast.
     */
    public void addComment(Comment comment, String targetId) {
        CommentUserParam param = new CommentUserParam();
        param.setArtid(article.getClientContentId());
        param.setDivcol(article.getDivcol());
        param.setContent(comment.getContent());
        param.setReplyid(targetId);
        new CommentUserPresenter(this, this, new CommentUserPresenter.CommentUserView() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onCommentUser() {
                webView.reload();
            }
        }).submitCommentUser(param);
    }

    public void updateSubscribe(int channelId, boolean followed) {
        new ChannelSubscribeRequest(this, this, new ChannelSubscribeRequest.ChannelSubscribeCallback() {
            @Override
            public void onSubscribed(int channelId, boolean subscription) {
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        }).subscribe(channelId, followed);
    }

    public void shareWeChat(int type) {
        claimMissions(4);
        WxShareHelper.getInstance(this).shareWebpage(type, article.getTitle(), getUrl(), article.getSummary(), article.getFirstCover());
    }

    /**
     * There is no Weibo SDK here; the link goes to the system share sheet.
     */
    public void shareWeibo() {
        claimMissions(4);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + getUrl());
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Posted to the UI thread so that calls from the bridge can touch the player. The same url
     * with a live player resumes it. Any other url releases the current player first, and a new
     * player then starts once it has prepared asynchronously. Example: play A, then B, then A
     * builds three players, and the first two are released in turn.
     */
    public void playTrack(String url) {
        runOnUiThread(() -> {
            if (url.equals(playingTrack) && trackPlayer != null) {
                trackPlayer.start();
                return;
            }
            stopTrack(playingTrack);
            try {
                trackPlayer = new MediaPlayer();
                trackPlayer.setDataSource(url);
                trackPlayer.setOnPreparedListener(MediaPlayer::start);
                trackPlayer.prepareAsync();
                // Set only when setDataSource did not throw; after a failure playingTrack stays
                // null, so a retry with that url builds a new player.
                playingTrack = url;
            } catch (IOException e) {
                ToastUtil.show("音频播放失败");
            }
        });
    }

    public void pauseTrack(String url) {
        runOnUiThread(() -> {
            // Pauses only the track now loaded; a null or different url is ignored.
            if (trackPlayer != null && url != null && url.equals(playingTrack)) {
                trackPlayer.pause();
            }
        });
    }

    /**
     * Releases whatever player exists, whatever url is passed, and clears the playing address;
     * unlike play and pause it is not posted to the UI thread.
     */
    public void stopTrack(String url) {
        if (trackPlayer != null) {
            trackPlayer.release();
            trackPlayer = null;
        }
        playingTrack = null;
    }

    public String getPlayingTrack() {
        return playingTrack;
    }

    /**
     * Opens the page at its comment anchor.
     */
    public void openHash() {
        runOnUiThread(() -> webView.loadUrl(getUrl() + "#comment"));
    }

    /**
     * Both arguments are unused; the reload lets the page fetch the current user itself.
     */
    public void refreshData(String userid, String nickname) {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        stopTrack(playingTrack);
        webView.destroy();
        super.onDestroy();
    }
}
