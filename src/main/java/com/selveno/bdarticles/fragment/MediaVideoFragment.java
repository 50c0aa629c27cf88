/*
 * Lists the video articles of one media source in a refreshable, paged list and plays them through
 * a PlayerManager instance keyed by tag. initData wires the adapter, its share and play callbacks,
 * an ExoPlayer and the status listeners, then loads page 1. loadPage fetches ten articles per page
 * behind the loading flag, and both onRefresh and onLoadMore go through it. EventBus events for
 * approvals, collections and comments update rows in place. Playback pauses on pause, detach, fold
 * and unfold. On destroy, the player is released and EventBus is unregistered.
 */
package com.selveno.bdarticles.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ArtPlayerFullActivity;
import com.selveno.bdarticles.adapter.VideoManagerListLoadingAdapter;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.data.IntegralManager;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.model2.ApprovalItem;
import app.model2.CancellableItem;
import app.model2.IdentifiedItem;

import app.service.MediaApi;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.notification.PlayerManager;
import app.gesture2.VideoStatusListener;
import app.util.NetworkUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import autodispose2.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MediaVideoFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public VideoManagerListLoadingAdapter adapter;
    public LoadingView loadingView;
    public String mediaId;
    public boolean isArea = false;
    public SharePopupWindow sharePopup;
    public String shareUrl;
    public String abstracts;
    public String title;
    public String shareImage;
    /**
     * Next page to request, counted from 1; loadPage advances it only after a full page of 10.
     */
    public int page = 1;
    /**
     * tag keys the PlayerManager instance and is also passed to the adapter and the full-screen
     * activity, so each of them refers to the same player entry.
     */
    public final String tag = MediaVideoFragment.class.getName();
    public final ArrayList<Article> videos = new ArrayList<>();
    /**
     * Set while a request is in flight and cleared in onFinish; loadPage and onRefresh start
     * nothing while it is set.
     */
    public boolean loading = false;
    public String mediaName;

    @Override
    public int getLayout() {
        return R.layout.fragment_media_video;
    }

    @Override
    public void onUnfolded() {
        // Folding either way pauses every player in the adapter; the null check covers calls made
        // before initData builds the adapter.
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void onFolded() {
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public boolean onLoadMore() {
        // Appends the next page and returns loadPage's result, which is false when a request is
        // already running.
        return loadPage(false);
    }

    @Override
    public void onDestroy() {
        // The player is released before EventBus unregisters. The isRegistered check covers a
        // fragment that never reached restoreState.
        PlayerManager.release(tag, activity);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // The player for tag is paused both on detach and on pause, so playback does not continue
        // while the fragment is away.
        PlayerManager.getInstance(tag).pause();
        super.onDetach();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(tag).pause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the three keys restoreState reads back.
        outState.putString("mediaId", mediaId);
        outState.putBoolean("isArea", isArea);
        outState.putString("mediaName", mediaName);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mediaId = savedInstanceState.getString("mediaId");
            // isArea defaults to false when the key is absent. Registration is guarded because
            // EventBus rejects registering the same subscriber twice.
            isArea = savedInstanceState.getBoolean("isArea", false);
            mediaName = savedInstanceState.getString("mediaName");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Runs on the main thread. A negative indexOf means the item is not in the list. Only a row
     * whose holder is currently laid out is rebound: for off-screen rows
     * findViewHolderForAdapterPosition returns null, which fails the instanceof check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApprovalItem item) {
        if (adapter != null) {
            int pos = adapter.indexOf(item.getId());
            if (pos >= 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder instanceof VideoManagerListLoadingAdapter.ViewHolder) {
                    adapter.bindApproval((VideoManagerListLoadingAdapter.ViewHolder) holder, item, pos);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CancellableItem item) {
        if (adapter != null) {
            // Sets the collected flag on every article with a matching client content id, without
            // rebinding any row. A cancelled event sets it to false. showSharePopup later reads
            // this flag for the collect button.
            for (Article article : adapter.getData()) {
                if (article.getClientContentId().equals(item.getId())) {
                    article.setCollected(!item.isCancelled());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdentifiedItem item) {
        if (adapter != null) {
            // Same lookup as the approval event, but only the comment part of the row is rebound.
            int pos = adapter.indexOf(item.getId());
            if (pos >= 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder instanceof VideoManagerListLoadingAdapter.ViewHolder) {
                    adapter.bindComment((VideoManagerListLoadingAdapter.ViewHolder) holder, pos);
                }
            }
        }
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        // The adapter receives the same tag that keys the PlayerManager instance configured below.
        adapter = new VideoManagerListLoadingAdapter(videos, activity, tag);
        adapter.setPageTitle(mediaName);
        recyclerView.setupLinearLayout(new LinearLayoutManager(activity), adapter);
        recyclerView.setLoadListener(this);
        adapter.setMoreClickListener(new VideoManagerListLoadingAdapter.MoreClickListener() {
            @Override
            public void onShare(int position) {
                showSharePopup(position);
            }

            @Override
            public void onPersist() {

            }

            @Override
            public void onPlay(int position) {
                // Full screen opens only while a video is playing or paused and the position is
                // not negative; in any other player state the tap is ignored.
                PlayerManager.PlayerState state = PlayerManager.getInstance(tag).getPlayerState();
                if (state == PlayerManager.PlayerState.PLAYING || state == PlayerManager.PlayerState.PAUSED) {
                    if (position >= 0) {
                        PlayerManager.getInstance(tag).pause();
                        // The player is paused first. Its current position is then read, stored in
                        // the adapter under the article's URL, and sent to the activity as
                        // playtime.
                        long playTime = PlayerManager.getInstance(tag).getCurrentPositionWhenPlaying();
                        Intent intent = new Intent(activity, ArtPlayerFullActivity.class);
                        intent.putExtra("url", adapter.getItem(position).getUrl());
                        intent.putExtra("TAG", tag);
                        Article article = adapter.getItem(position);
                        adapter.updatePlayTime(article.getUrl(), playTime);

                        Integer urlType = article.getUrlType();
                        // A null urlType is sent as 0.
                        intent.putExtra("urlType", urlType == null ? 0 : urlType);
                        intent.putExtra("playtime", playTime);
                        intent.putExtra("position", position);
                        launchActivity(intent, new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // On return the screen is set back to portrait. The playtime,
                                // position and url sent back update the stored time and rebind
                                // that row; a missing position reads as -1.
                                NetworkUtils.setScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                long time = result.getData().getLongExtra("playtime", 0);
                                int pos = result.getData().getIntExtra("position", -1);
                                String videoUrl = result.getData().getStringExtra("url");
                                adapter.updatePlayTime(videoUrl, time);
                                adapter.notifyItemChanged(pos);
                            }
                        });
                    }
                }
            }
        });
        // Each call fetches the instance for tag, so this ExoPlayer and the listeners below attach
        // to the same player.
        PlayerManager.getInstance(tag).setMediaPlayer(new ExoPlayer(activity, tag));
        // The integral timer runs only between start and the next pause or completion; player
        // errors stop it as well, through onPlayerError.
        PlayerManager.getInstance(tag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {

            }

            @Override
            public void pause() {
                IntegralManager.getInstance(activity).stopTimer();
            }

            @Override
            public void start() {
                IntegralManager.getInstance(activity).startTimer();
            }

            @Override
            public void complete() {
                IntegralManager.getInstance(activity).stopTimer();
            }
        });
        PlayerManager.getInstance(tag).setErrorListener(() -> {
            onPlayerError();
        });
        // The first load replaces the list with page 1.
        loadPage(true);
    }

    private void onPlayerError() {
        IntegralManager.getInstance(activity).stopTimer();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.videolist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    /**
     * Returns false without sending a request when one is already running, and true once a request
     * is issued. clear chooses between replacing the list (first load, refresh) and appending
     * (load more).
     */
    public final boolean loadPage(boolean clear) {
        if (loading) {
            return false;
        }
        loading = true;
        RetrofitFactory.get(activity).getRetrofit().create(MediaApi.class)
                .getMediaArticles(mediaId, 2, page, 10, isArea)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onData(Object o) {
                        handleResult((Result<PageItem<Article>>) o);
                    }

                    @Override
                    public void onFinish() {
                        // Clearing loading here lets the next loadPage or onRefresh go ahead; the
                        // refresh animation and the loading view are ended here too.
                        refreshLayout.finishRefresh();
                        loading = false;
                        loadingView.hide();
                    }

                    public void handleResult(Result<PageItem<Article>> result) {
                        // A result with any code other than 200 leaves the list, page and
                        // load-more state unchanged.
                        if (result.getCode() == 200) {
                            List<Article> items = result.getData().getRecords();
                            if (clear) {
                                adapter.setData(items);
                            } else {
                                adapter.addData(items);
                            }
                            // A full page of 10 means more may exist, so page advances and
                            // load-more stays on. Example: page 1 returns 10 items, so page
                            // becomes 2; page 2 returns 4, so the list is set to STATE_END and
                            // page stays 2.
                            if (items.size() == 10) {
                                page++;
                                recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                            } else {
                                recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                            }
                        }
                    }
                });
        return true;
    }

    public final void showSharePopup(int pos) {
        Article article = adapter.getItem(pos);
        boolean collected = article.isCollected();
        // URLs starting with "<iframe" share through one page path and all others through another.
        // Both paths use the API host from ApiConfig plus the article's client content id and
        // divcol.
        if (article.getUrl().startsWith("<iframe")) {
            shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/NRfx_pl.html?id=" + article.getClientContentId()
                    + "&divcol=" + article.getDivcol();
        } else {
            shareUrl = "https://" + ApiConfig.getInstance().getUrl() + "/NRpaisss/plwfx_yhf.html?id=" + article.getClientContentId()
                    + "&divcol=" + article.getDivcol();
        }

        abstracts = article.getAbstracts();
        title = article.getTitle();
        // Abstracts over 21 characters are cut to their first 20 plus an ellipsis. A 21-character
        // abstract is kept whole, while a 30-character one becomes 20 characters and the ellipsis.
        if (abstracts != null && abstracts.length() > 21) {
            abstracts = abstracts.substring(0, 20) + "\u2026";
        }
        shareImage = article.getWxShareImg();
        // The popup is created once and reused for every later show.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity, false, true);
        }
        // Rebind on every show so the action applies to the item the popup was opened for
        sharePopup.setItemClickListener((itemId, cancelled) -> onShareItemClicked(pos, itemId, cancelled));
        sharePopup.setShareData(title, shareUrl, abstracts, shareImage);
        sharePopup.setCollectSelected(collected);
        sharePopup.show(activity.getWindow());
    }

    public final void onShareItemClicked(int pos, int action, boolean isCancelled) {
        // Action 3 also rebinds the row at pos; every action, 3 included, dismisses the popup.
        if (action == 3) {
            adapter.notifyItemChanged(pos);
        }
        sharePopup.dismiss();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1, resets the load-more state and replaces the list. If a
        // load is already running, the refresh ends without a request and page is kept.
        if (loading) {
            refreshLayout.finishRefresh();
            return;
        }
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadPage(true);
    }
}
