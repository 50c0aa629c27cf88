/*
 * Shows a paged, pull-to-refresh list of video articles and plays them inline through a
 * PlayerManager that is looked up by tag on every call. restoreState picks the channel id, from
 * saved state or the "ids" field of pageConfig, appends it to tag and registers for EventBus.
 * initData then installs the player and its status listener, builds the adapter and the
 * ArtListLoader, and starts the scroll watcher. The status listener drives the credit timer and a
 * play-record session held in mediaKey. Lifecycle callbacks stop the player, and onDestroy
 * releases it, unregisters, shuts the scheduler down and ends any open play record.
 */
package com.selveno.bdarticles.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ArtPlayerFullActivity;
import com.selveno.bdarticles.adapter.VideoManagerListLoadingAdapter;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdintegral.data.IntegralManager;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.model2.ApprovalItem;
import app.model2.CancellableItem;
import app.model2.IdentifiedItem;

import app.article.ArtListLoader;

import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import report.ReportSubmitPresenter;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.notification.PlayerManager;

import app.gesture2.VideoStatusListener;

import app.net.ApiConfig;

import app.report.ReportConfig;

import app.callback.CertCallback;

import record.PlayRecordHelper;

/**
 * 视频
 */
public class VideoFragment extends AutoRefreshFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    //默认log 打印tag
    public String tag = VideoFragment.class.getName();

    /**
     * Next page number to request, counting from 1. initData and onPageLoaded reset it, and the
     * loader callback advances it only after a full page arrives.
     */
    public int page = 1;

    //每页个数
    public final int pageSize = 5;

    //适配器数据源
    public final ArrayList<Article> items = new ArrayList<>();
    //适配器
    public VideoManagerListLoadingAdapter adapter;

    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    /**
     * Stays null until initViews runs. requestPage treats null as nothing to do and still returns
     * true.
     */
    public ArtListLoader articleListLoader;
    public LinearLayoutManager layoutManager;
    public SharePopupWindow sharePopup;
    /**
     * Keeps queries from overlapping. requestPage sets it, and the loader's finish callback clears
     * it.
     */
    public boolean loading = false;
    /**
     * These four share fields are rebuilt from the tapped article each time showSharePopup runs.
     */
    public String shareTitle;
    public String shareUrl;
    public String shareDescription;
    public String shareImageUrl;
    public ReportView reportView;
    /**
     * onScrolled writes this on the main thread, and checkPlaybackIdle reads it on the scheduler
     * thread.
     */
    public long lastScrollTime;
    /**
     * A single-thread scheduler that runs checkPlaybackIdle. onDestroy shuts it down.
     */
    public ScheduledExecutorService scheduler;

    public ReportSubmitPresenter reportSender;
    /**
     * Handle of the open play-record session, where null means none is open. start opens or
     * resumes it, pause pauses it, and persistMediaKey ends it and clears it.
     */
    public String mediaKey;
    /**
     * Channel id and tag are not set here; restoreState works them out later from the saved state
     * or pageConfig.
     */
    public static VideoFragment newInstance(Bundle bundle){
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews(View view) {

        // These views must be bound before initViews() and startBackgroundTasks(), which attach
        // listeners to them.
        recyclerView = view.findViewById(R.id.videolist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    @Override
    public void initData() {
        super.initData();
        // A fresh setup always starts from the first page.
        page =1;
        // Clears any orientation listener left on this tag's player and gives it a new ExoPlayer
        // bound to the same tag.
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(tag).setMediaPlayer(new ExoPlayer(activity, tag));
        PlayerManager.getInstance(tag).setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void prepared() {
            }

            @Override
            public void start() {
                // Playback starting runs the credit timer. The first start opens a play record for
                // the adapter's current playing row, and later starts resume that same record.
                IntegralManager.getInstance(activity).startTimer();
                if (mediaKey == null) {
                    //播放视频记录数据
                    mediaKey = PlayRecordHelper.startRecord(activity, adapter.getItem(adapter.getPlayingPosition()), "\u2fb8\u2eda", "home_pg");
                } else {
                    PlayRecordHelper.resumeRecord(mediaKey);
                }
            }

            @Override
            public void pause() {
                //停止积分定时器
                IntegralManager.getInstance(activity).stopTimer();
                // Pausing with no open record only stops the timer.
                if (mediaKey != null) {
                    PlayRecordHelper.pauseRecord(mediaKey);
                }
            }

            @Override
            public void complete() {
                //停止积分定时器
                IntegralManager.getInstance(activity).stopTimer();
                // Completion ends the record and clears mediaKey, so the next start opens a new
                // record instead of resuming.
                persistMediaKey();
            }
        });
        // A playback error only stops the credit timer. Any open play record stays as it is.
        PlayerManager.getInstance(tag).setErrorListener(() -> handlePlayError());

        // Must run before startBackgroundTasks, because the scroll listener uses the adapter and
        // layoutManager created here.
        initViews();

        startBackgroundTasks();
    }

    /**
     * Calling this again does nothing, because the key is nulled after the first call; onDestroy
     * relies on that.
     */
    private void persistMediaKey() {
        if (this.mediaKey != null) {
            PlayRecordHelper.endRecord(this.mediaKey);
            this.mediaKey = null;
        }
    }

    /**
     * Intentionally empty: returning to the page does not restart playback.
     */
    @Override
    public void onPageResume() {
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);

        // Leaving the main screen stops this channel's player.
        if (!inMain) {
            PlayerManager.getInstance(tag).stop();
        }
    }

    /**
     * 初始化
     */
    private void initViews(){

        layoutManager = new LinearLayoutManager(activity);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built on the fragment's own items list.
        adapter = new VideoManagerListLoadingAdapter(items, activity, tag);
        adapter.setPageTitle(pageTitle);
        recyclerView.setupLinearLayout(layoutManager, adapter);
        recyclerView.setLoadListener(this);

        adapter.setMoreClickListener(new VideoManagerListLoadingAdapter.MoreClickListener() {
            @Override
            public void onShare(int position) {
                showSharePopup(position);
            }

            // The adapter asks for the open play record to be ended, using the same path as
            // completion.
            @Override
            public void onPersist() {
                persistMediaKey();
            }

            @Override
            public void onPlay(int position) {
                PlayerManager.PlayerState playerState = PlayerManager.getInstance(tag).getPlayerState();

                // Full-screen playback opens only when the player is PLAYING or PAUSED and the row
                // index is valid; otherwise the tap does nothing here.
                if (playerState == PlayerManager.PlayerState.PLAYING || playerState == PlayerManager.PlayerState.PAUSED){
                    if (position>=0){
                        // The inline player is stopped first, and its position is stored in the
                        // adapter under the article URL so the list row can continue from the same
                        // point.
                        PlayerManager.getInstance(tag).stop();
                        //取出播放时间
                        long playtime = PlayerManager.getInstance(tag).getCurrentPositionWhenPlaying();

                        //播放视频
                        Intent intent = new Intent(activity, ArtPlayerFullActivity.class);
                        intent.putExtra("url", adapter.getItem(position).getUrl());
                        intent.putExtra("TAG",tag);
                        //赋值
                        final Article item = adapter.getItem(position);
                        //刷新activity adapter playtime
                        adapter.updatePlayTime(item.getUrl(), playtime);

                        final Integer urlType = item.getUrlType();
                        // A null urlType is sent as 0.
                        intent.putExtra("urlType", urlType == null?0:urlType.intValue());
                        intent.putExtra("playtime", playtime);

                        // The row index goes out with the intent and comes back in the result, so
                        // only that row is redrawn.
                        intent.putExtra("position", position);

                        launchActivity(intent, new ActivityResultCallback(){
                            @Override
                            public void onActivityResult(Object result) {

                                handleResult((ActivityResult)result);

                            }
                        });
                    }
                }
            }

            private void handleResult(ActivityResult result) {

                // The list screen is put back to portrait after full-screen playback.
                NetworkUtils.setScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Missing extras fall back to a playtime of 0 and a position of -1.
                long returnPlaytime = result.getData().getLongExtra("playtime", 0);
                int returnPosition = result.getData().getIntExtra("position", -1);
                String url = result.getData().getStringExtra("url");
                adapter.updatePlayTime(url, returnPlaytime);
                adapter.notifyItemChanged(returnPosition);
            }

        });

        // The loader reports pages through these callbacks, and finish runs after either onLoaded
        // or error.
        articleListLoader = new ArtListLoader(activity, new ArtListLoader.ArtListCallback<Article>() {
            @Override
            public void onLoaded(List<Article> items, boolean force, int total, long timestamp) {

                // A forced load replaces the list, and any other load appends to it.
                if (force) {
                    adapter.setData(items);
                } else {
                    adapter.addData(items);
                }

                // A full page means more may follow. With pageSize 5, a page of 5 items moves page
                // from 1 to 2 and keeps load-more active, while a page of 3 items marks the list
                // as ended and leaves page unchanged.
                if (items.size() == pageSize) {
                    page++;
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                }

            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {

                // Runs on both success and failure: it ends the pull-to-refresh animation, allows
                // the next request and hides the first-load spinner.
                refreshLayout.finishRefresh();
                loading = false;

                loadingView.hide();
            }
        });

    }

    private void handlePlayError() {
        //停止积分定时器
        IntegralManager.getInstance(activity).stopTimer();
    }

    /**
     * 启动后台定时任务
     */
    private void startBackgroundTasks() {
        // Starting from now means the first idle report comes only after 2 s with no scrolling.
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // checkPlaybackIdle first runs after 1 s, then 1 s after each run ends.
        scheduler.scheduleWithFixedDelay(() -> checkPlaybackIdle(), 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the scroll state changes and the playing row has left the visible range
                // [first, last], the player stops, its position is saved for that URL, and the row
                // is redrawn without a player.
                int playingPosition = adapter.getPlayingPosition();

                if (playingPosition>=0){

                    Article pitem = adapter.getItem(playingPosition);
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (playingPosition <= layoutManager.findLastVisibleItemPosition() && playingPosition >= firstVisibleItem){

                    } else {

                        //停止播放并记录播放时间，滑动的时候用
                        PlayerManager.getInstance(tag).stop();
                        adapter.updatePlayTime(pitem.getUrl(), PlayerManager.getInstance(tag).getCurrentPositionWhenPlaying());

                        adapter.setPlayingPosition(-1);
                        adapter.notifyItemChanged(playingPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll step refreshes the idle clock and tells the auto-refresh listener
                // that scrolling is under way.
                lastScrollTime = System.currentTimeMillis();

                if (listener != null){
                    listener.onScrollStateChanged(true, VideoFragment.this);
                }
            }
        });
    }

    /**
     * 停止滑动超过2秒时通知自动刷新监听
     */
    public final void checkPlaybackIdle() {
        // Example: if the last scroll was 2.5 s ago, silence is 2500 > 2000 and the listener hears
        // false. Because this runs every second, the report repeats on each tick while the list
        // stays still.
        long silence = System.currentTimeMillis() - lastScrollTime;
        if (silence > 2000 && listener != null) {
            listener.onScrollStateChanged(false, VideoFragment.this);
        }
    }

    private void showSharePopup(int clickIndex) {
        final Article article = adapter.getItem(clickIndex);

        final boolean selected = article.isCollected();

        // Articles whose url is iframe markup get a different share page from direct video URLs.
        // Both use the id and divcol of the article.
        if (article.getUrl().startsWith("<iframe")){
            shareUrl = "https://"+ ApiConfig.getInstance().getUrl()+"/NRpaisss/NRfx_pl.html?id="+ article.getClientContentId() + "&divcol="+article.getDivcol();
        } else {
            shareUrl = "https://"+ ApiConfig.getInstance().getUrl()+"/NRpaisss/plwfx_yhf.html?id="+ article.getClientContentId() + "&divcol="+article.getDivcol();
        }
        shareDescription = article.getAbstracts();
        shareTitle = article.getTitle();

        // Example: a 30-character abstract becomes its first 20 characters plus "…", while an
        // abstract of 21 characters or fewer is left unchanged.
        if (shareDescription!=null && shareDescription.length()>21){
            shareDescription = shareDescription.substring(0,20) + "…";
        }

        shareImageUrl = article.getWxShareImg();

        // The popup is built once. Whether it has the report entry depends on ReportConfig at that
        // first build.
        if (sharePopup == null){

            sharePopup = new SharePopupWindow(activity, false, true);
            final ReportConfig instance = ReportConfig.getInstance();
            if (instance.isReportOn()){
                sharePopup.addShareItem(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
            }
        }

        // The click listener is replaced on every show, so it always refers to the article and
        // index just tapped. Item 9 opens the report view, and item 3 removes the row.
        sharePopup.setItemClickListener((position, selectedValue) -> {
            switch (position) {
                case 9: // 举报
                    showReportView(article.getClientContentId(), article.getDivcol());
                    break;
                case 3:
                    adapter.removeItem(clickIndex);
                    break;

                default:
                    break;
            }
        });

        //设置分享信息
        sharePopup.setShareData(shareTitle, shareUrl, shareDescription, shareImageUrl);
        // The collect state comes from the article's flag, which doCollectSuccessEvent keeps up to
        // date.
        sharePopup.setCollectSelected(selected);
        //打开popup
        sharePopup.show(activity.getWindow());

    }

    public final void showReportView(String id, String divcol) {
        // One ReportView is reused, and its listener is rebound each time so it carries the
        // current id and divcol.
        if (reportView==null){
            reportView = new ReportView(activity);
        }

        reportView.setListener((type)->{
            // 发起举报消息
            onReportTypeSelected(id, divcol, type);
        });

        reportView.show();
    }

    /**
     * The report is sent before the view is hidden. The outcome is shown later as a toast.
     */
    public final void onReportTypeSelected(String id, String divcol, ReportType type) {
        sendReport(type, id, divcol);
        reportView.hide();
    }

    /**
     * Builds the report from the chosen type and the article id and divcol. The presenter and its
     * toast callbacks are created on first use and then reused.
     */
    public final void sendReport(ReportType type, String id, String divcol) {
        SendReportParam model = new SendReportParam();
        model.setClassify(1);
        model.setType("1663225440690");
        model.setCategory(type.getCode());
        model.setCategoryText(type.getName());
        model.setTableId(id);

        model.setDivcol(divcol);
        model.setDel(0);

        if (reportSender==null){
            reportSender = new ReportSubmitPresenter(activity, new CertCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.show("举报成功");
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {

                }
            });
        }

        reportSender.submitReport(model);
    }

    @Override
    public void onFolded() {

        // Folding and unfolding both pause every player in the adapter.
        if (adapter!=null){
            adapter.pauseAll();
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter!=null){
            adapter.pauseAll();
        }
    }

    @Override
    public void onPageFinished() {
        //finish refresh
        refreshLayout.finishRefresh();
    }

    /**
     * A new page load starts again from page 1, resets load-more to idle and sends the first
     * query.
     */
    @Override
    public void onPageLoaded() {
        //refresh start
        page =1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        requestPage();
    }

    /**
     * Returns false only when a query is already in flight. Otherwise it either starts the query
     * or finds no loader, and returns true in both cases.
     */
    private boolean requestPage() {
        if (articleListLoader == null) {
            return true;
        }

        if (loading) {
            return false;
        }

        loading = true;

        // The query asks for the current page of secondaryPageId. page only advances when the
        // results arrive.
        articleListLoader.queryArticles(page, pageSize, secondaryPageId);
        return true;
    }

    /**
     * autoRefresh sets off the refresh, which reaches onRefresh below.
     */
    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        //数据刷新
        loadPage();
    }

    /**
     * Load-more reuses requestPage, so its result tells the list whether a request was accepted.
     */
    @Override
    public boolean onLoadMore() {
        return requestPage();
    }

    /**
     * 点赞操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApprovalItem approval) {
        // Updates the approval display only for a row whose view holder is currently bound. Rows
        // that are not found, or not on screen, are skipped.
        if (adapter != null) {

            int postion =  adapter.indexOf(approval.getId());
            if (postion >= 0) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(postion);
                if (viewHolder instanceof VideoManagerListLoadingAdapter.ViewHolder) {
                    adapter.bindApproval((VideoManagerListLoadingAdapter.ViewHolder)viewHolder, approval, postion);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CancellableItem cancellable) {
        if (adapter != null) {
            final ArrayList<Article> data = adapter.getData();

            // Updates the collected flag on every article with a matching id, without redrawing.
            // The next share popup reads the new value.
            for (Article it:data) {

                if (it.getClientContentId().equals(cancellable.getId())){

                    it.setCollected(!cancellable.isCancelled());
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(IdentifiedItem commented) {
        if (adapter != null) {
            int postion =  adapter.indexOf(commented.getId());
            if (postion >= 0) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(postion);
                if (viewHolder instanceof VideoManagerListLoadingAdapter.ViewHolder) {
                    adapter.bindComment((VideoManagerListLoadingAdapter.ViewHolder)viewHolder, postion);
                }
            }
        }
    }


    /**
     * The player is released first. Then event delivery and the idle polling stop, and any open
     * play record is ended before the base teardown.
     */
    @Override
    public void onDestroy() {

        PlayerManager.release(tag, activity);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler!=null){
            scheduler.shutdown();
        }
        persistMediaKey();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // onStop, onPause and onDetach all stop this channel's player, so nothing keeps playing
        // once the fragment is no longer in front.
        PlayerManager.getInstance(tag).stop();
        super.onStop();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(tag).stop();
        super.onPause();
    }

    @Override
    public void onDetach() {
        PlayerManager.getInstance(tag).stop();
        super.onDetach();
    }

    /**
     * The channel id is saved so restoreState can rebuild the same tag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("channelid", secondaryPageId);
    }

    /**
     * The channel id comes from the saved state first, then from the "ids" field of pageConfig. If
     * parsing fails, the error is logged and the previous id is kept. The id is then appended to
     * tag, so a channel with id 12 uses the player keyed "<class name>12".
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        //获取传递过来的栏目id
        if (savedInstanceState!= null && savedInstanceState.containsKey("channelid")) {
            secondaryPageId = savedInstanceState.getInt("channelid");
        } else if (pageConfig!=null){

            try {
                JSONObject configJson = new JSONObject(pageConfig);
                secondaryPageId = configJson.getInt("ids");
            } catch (JSONException e) {
                Log.e(tag, "config parse error: ", e);
            }
        }

        //每个栏目使用独立的播放器tag
        tag = tag + secondaryPageId;

        // Registering only when not yet registered keeps repeated restores from causing an
        // EventBus error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
