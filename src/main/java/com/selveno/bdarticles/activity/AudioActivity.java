/*
 * Audio article page. The base class loads the article page, and this activity moves it into a
 * layout above the player controls. A MediaController connects asynchronously to
 * ArticleSessionPlayerService. Once the controller is ready, the page either follows the item
 * already playing (when opened from the notification) or loads the full article and hands it to
 * the service as a one-item playlist. Controller callbacks keep the title, play button and menu
 * highlight in step. The menu reads the service's own list.
 */
package com.selveno.bdarticles.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.service.ArticleSessionPlayerService;
import com.selveno.bdarticles.view.AudioMenuDialog;
import com.selveno.bdbase.entity.Article;

import java.util.ArrayList;

import app.article.ArticleDetailRequest;
import app.net.ApiConfig;
import toast.ToastUtil;
import webbridge.PageAddresses;

/**
 * Audio article page from an id and divcol (or opened again from the player's notification, extra
 * OPEN_FROM_SERVICE_KEY): the article page above the player's controls. It plays through
 * ArticleSessionPlayerService, which goes on through the article's channel; the menu lists that
 * playlist (AudioMenuDialog).
 */
public class AudioActivity extends ArticleBaseActivity implements Player.Listener {
    /**
     * Null until the connection completes, or for good if it fails; every control checks it before
     * use.
     */
    public MediaController mediaController;
    public AudioMenuDialog menuDialog;
    public TextView titleView;
    public ImageView playButton;

    public static void start(Context context, String id, String divcol) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("divcol", divcol);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ((ViewGroup) findViewById(R.id.audio_intro)).addView(webView);
        titleView = findViewById(R.id.audio_title);
        playButton = findViewById(R.id.audio_start);
        findViewById(R.id.audio_page_back).setOnClickListener(v -> finish());
        playButton.setOnClickListener(v -> {
            if (mediaController == null) return;
            if (mediaController.isPlaying()) mediaController.pause();
            else mediaController.play();
        });
        findViewById(R.id.pre_audio).setOnClickListener(v -> {
            if (mediaController != null) mediaController.seekToPreviousMediaItem();
        });
        findViewById(R.id.next_audio).setOnClickListener(v -> {
            if (mediaController != null) mediaController.seekToNextMediaItem();
        });
        findViewById(R.id.audio_menu).setOnClickListener(v -> showMenu());
        ListenableFuture<MediaController> future = new MediaController.Builder(this,
                ArticleSessionPlayerService.createSessionToken(this)).buildAsync();
        // The listener runs on the thread that completes the future.
        future.addListener(() -> onControllerReady(future), MoreExecutors.directExecutor());
    }

    /**
     * On failure this shows a toast and returns, leaving mediaController null, so the controls do
     * nothing.
     */
    public final void onControllerReady(ListenableFuture<MediaController> future) {
        try {
            mediaController = future.get();
        } catch (Exception e) {
            ToastUtil.show("音频播放失败");
            return;
        }
        mediaController.addListener(this);
        // The service already plays this article, so the current item's title is shown instead of
        // a new playlist being sent.
        if (getIntent().getBooleanExtra(ArticleSessionPlayerService.KEY_OPEN_FROM_SERVICE, false)) {
            onMediaItemTransition(mediaController.getCurrentMediaItem(), Player.MEDIA_ITEM_TRANSITION_REASON_AUTO);
            return;
        }
        // The page has only the id and divcol; the player needs the whole article.
        new ArticleDetailRequest(this, this, new ArticleDetailRequest.ArticleDetailCallback() {
            @Override
            public void onLoaded(Article detail, boolean refresh) {
                article = detail;
                titleView.setText(detail.getTitle());
                ArrayList<Article> list = new ArrayList<>();
                list.add(detail);
                // The playlist holds only this article at index 0; the service then continues
                // through the channel itself.
                ArticleSessionPlayerService.sendPlayerData(mediaController, list, 0, false);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
            }
        }).loadDetail(article.getClientContentId(), article.getDivcol(), false);
    }

    /**
     * The playlist of the service; a tap plays that item.
     */
    public void showMenu() {
        // Returns without showing anything when there is no controller, no running service or no
        // list yet.
        ArticleSessionPlayerService service = ArticleSessionPlayerService.getInstance();
        if (mediaController == null || service == null || service.articles == null) return;
        // The dialog is built once and reused, so its listener keeps the service instance seen on
        // the first open.
        if (menuDialog == null) {
            menuDialog = new AudioMenuDialog(this);
            menuDialog.setListener(new AudioMenuDialog.AudioMenuListener() {
                @Override
                public void onItemClick(int pos) {
                    // The position in the dialog is taken as the controller's item index, so the
                    // two lists must stay in the same order.
                    mediaController.seekToDefaultPosition(pos);
                    mediaController.play();
                }

                @Override
                public void onRetry() {
                    service.loadArticles(false);
                }
            });
        }
        menuDialog.setData(service.articles);
        menuDialog.setLoadMoreEnabled(service.hasMore);
        menuDialog.updatePlaying(mediaController.getCurrentMediaItemIndex(), 0);
        // the service's list is loaded: no error or loading view over it
        menuDialog.onDataLoaded(true);
        menuDialog.show();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        playButton.setSelected(isPlaying);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        // A null item, such as an empty playlist, leaves the title and highlight as they are.
        if (mediaItem == null) return;
        titleView.setText(mediaItem.mediaMetadata.title);
        if (menuDialog != null) {
            menuDialog.updatePlaying(mediaController.getCurrentMediaItemIndex(), 0);
        }
    }

    /**
     * Tries each source in turn: the "data" extra, then the service's KEY_DATA extra, then the
     * item playing in the service, and last a bare article built from "id" and "divcol". It
     * therefore never returns null. It runs inside the base onCreate, before this class's own
     * views exist.
     */
    @Override
    public Article readArticle() {
        Article article = super.readArticle();
        if (article == null) {
            article = getIntent().getParcelableExtra(ArticleSessionPlayerService.KEY_DATA);
        }
        // from the player's notification: the article playing
        ArticleSessionPlayerService service = ArticleSessionPlayerService.getInstance();
        if (article == null && getIntent().getBooleanExtra(ArticleSessionPlayerService.KEY_OPEN_FROM_SERVICE, false)
                && service != null && service.player.getCurrentMediaItem() != null && service.articles != null) {
            for (Article playing : service.articles) {
                // Items are matched by a media id of the form id-divcol, for example id 12 with
                // divcol "a" gives "12-a"; the loop does not stop, so the last match wins.
                if (service.player.getCurrentMediaItem().mediaId.equals(playing.getId() + "-" + playing.getDivcol())) {
                    article = playing;
                }
            }
        }
        if (article == null) {
            article = new Article();
            article.setClientContentId(getIntent().getStringExtra("id"));
            article.setDivcol(getIntent().getStringExtra("divcol"));
        }
        return article;
    }

    @Override
    public String getUrl() {
        // Built from the configured host and detail path, with the article's id and divcol as
        // query parameters.
        return "https://" + ApiConfig.getInstance().getUrl() + PageAddresses.getDetailAddress() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
    }

    @Override
    protected void onDestroy() {
        // The dialog and controller are released here, and super.onDestroy then stops any bridge
        // track and destroys the web view.
        if (menuDialog != null) {
            menuDialog.releaseList();
            menuDialog.dismiss();
        }
        if (mediaController != null) {
            mediaController.removeListener(this);
            mediaController.release();
        }
        super.onDestroy();
    }
}
