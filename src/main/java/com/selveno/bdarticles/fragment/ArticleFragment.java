/*
 * Shows one channel's article list, fetched five items per page by an ArtListLoader keyed on
 * secondaryPageId, with pull-to-refresh and load-more. Refresh and load-more both go through
 * requestData, which lets only one query run at a time under the loading flag. A reload that
 * collides with a running query is parked in pendingReload; the loader's reply is then discarded
 * and the reload is posted after finish. A one-thread scheduler and a scroll listener share
 * lastScrollTime to report scrolling and idle states to listener. Read and playing events arrive
 * through EventBus and are passed to the adapter.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleLoadingAdapter;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.list.OptimizedLinearLayoutManager;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.article.ArtListLoader;
import app.model3.IdItem;
import app.model3.TypedItem;
import screen.ScreenUtil;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends AutoRefreshFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    public ArticleLoadingAdapter articleAdapter;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingRecyclerView recyclerView;
    /**
     * Wall-clock time of the last scroll. The scroll listener writes it on the UI thread, and
     * checkScrollTimeout reads it on the scheduler's thread.
     */
    public long lastScrollTime;
    /**
     * Next page to request, counted from 1. It is reset to 1 on reload and advanced only by a full
     * reply of five.
     */
    public int page = 1;
    /**
     * Passed to the adapter's constructor in initList; this class does not touch it after that.
     */
    public final List articles = new ArrayList();
    public LoadingView loadingView;
    public ArtListLoader articleLoader;
    public ImageView noDataImage;
    /**
     * Runs checkScrollTimeout every second from initList until onDestroy shuts it down.
     */
    public ScheduledExecutorService scheduler;
    /**
     * True from the moment requestData starts a query until finish clears it. When a reload is
     * pending, it stays true until the posted reload runs.
     */
    public boolean loading = false;
    /**
     * Set when a reload arrives while a request is in flight; that reply is dropped and the reload runs after it.
     */
    private boolean pendingReload = false;

    public ArticleFragment() {
    }

    /**
     * Wires the list, the idle timer and the loader. initData calls it once after the views are
     * bound, and it must run before requestData because it creates articleLoader.
     */
    private void initList() {
        this.refreshLayout.setOnRefreshListener(this);
        OptimizedLinearLayoutManager layoutManager = new OptimizedLinearLayoutManager(this.activity);
        this.articleAdapter = new ArticleLoadingAdapter(this.articles, this.activity);
        this.articleAdapter.setPageName(this.pageTitle);
        this.recyclerView.setupLinearLayout(layoutManager, this.articleAdapter);
        // Separates rows with a divider sized by the 12dp dimension from the views library.
        this.recyclerView.addItemDecoration(new DividerLine(this.activity, this.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        // Starts the idle clock now so that the first timer tick does not report idle at once.
        this.lastScrollTime = System.currentTimeMillis();
        this.scheduler = Executors.newScheduledThreadPool(1);
        // First tick comes after one second, then one second after each tick ends. The check runs
        // on the executor's thread, not the UI thread.
        this.scheduler.scheduleWithFixedDelay(() -> {
            this.checkScrollTimeout();
        }, 1L, 1L, TimeUnit.SECONDS);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step resets the idle clock and reports the list as scrolling, so
                // the listener hears once per onScrolled call.
                ArticleFragment.this.lastScrollTime = System.currentTimeMillis();
                if (ArticleFragment.this.listener != null) {
                    ArticleFragment.this.listener.onScrollStateChanged(true, ArticleFragment.this);
                }

            }
        });
        this.recyclerView.setLoadListener(this);
        // Replies and finish both arrive through this callback, and finish is where loading is
        // released.
        this.articleLoader = new ArtListLoader(this.activity, new ArtListLoader.ArtListCallback() {
            @Override
            public void onLoaded(List articles, boolean isRefresh, int newCount, long time) {
                // While a reload is pending, the reply to the older query is dropped. Its rows are
                // neither set nor appended, and page is not advanced.
                if (articles != null && !ArticleFragment.this.pendingReload) {
                    if (isRefresh) {
                        ArticleFragment.this.articleAdapter.setArticles(articles);
                    } else {
                        ArticleFragment.this.articleAdapter.addArticles(articles);
                    }

                    // Only a reply of a full page (5 items) counts as full. That advances the page
                    // and keeps load-more open; any other count marks the list ended.
                    if (articles.size() == 5) {
                        // For example, a first reply of 5 moves page to 2 for the next load-more.
                        // Had it held 3, page would stay 1 and the list would end.
                        ++ArticleFragment.this.page;
                        ArticleFragment.this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    } else {
                        ArticleFragment.this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Pending reload: the normal clean-up is skipped and loading stays true until the
                // posted runnable runs, so no load-more can start in between.
                if (ArticleFragment.this.pendingReload) {
                    ArticleFragment.this.pendingReload = false;
                    // The loader drops a query started inside finish, so the reload runs after it.
                    ArticleFragment.this.recyclerView.post(() -> {
                        ArticleFragment.this.loading = false;
                        ArticleFragment.this.reloadData();
                    });
                    return;
                }
                // Shows the empty-state image only when the adapter holds no rows after this
                // query.
                ArticleFragment.this.noDataImage.setVisibility(ArticleFragment.this.articleAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                ArticleFragment.this.refreshLayout.finishRefresh();
                ArticleFragment.this.loading = false;
                ArticleFragment.this.loadingView.hide();
            }
        });
    }

    /**
     * Queries the current page with size five and the channel id. Returns false only when a query
     * is already running, which reloadData reads as its cue to park the reload. With no activity
     * it returns true without querying.
     */
    public final boolean requestData() {
        if (this.activity == null) {
            return true;
        } else if (this.loading) {
            return false;
        } else {
            this.loading = true;
            this.articleLoader.queryArticles(this.page, 5, this.secondaryPageId);
            return true;
        }
    }

    // Reports the list as idle once it has not been scrolled for two seconds.
    public final void checkScrollTimeout() {
        // The check runs once a second, so idle is first reported roughly 2 to 3 seconds after the
        // last scroll. It is then reported again on every later tick until scrolling resumes.
        if (System.currentTimeMillis() - this.lastScrollTime > 2000L && this.listener != null) {
            this.listener.onScrollStateChanged(false, this);
        }

    }

    /**
     * Builds a fragment for one channel, with autoRefreshKey set to false in its arguments.
     */
    public static ArticleFragment newInstance(int channelId) {
        Bundle args = new Bundle();
        args.putInt("channelid", channelId);
        args.putBoolean(autoRefreshKey, false);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the caller's bundle as the arguments, unchanged.
     */
    public static ArticleFragment newInstance(Bundle args) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets to page 1 and reopens load-more, then asks for data. If a query is still running,
     * pendingReload makes finish repeat this call once that query ends.
     */
    public void reloadData() {
        this.page = 1;
        this.recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        if (!this.requestData()) {
            this.pendingReload = true;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.reloadData();
    }

    /**
     * After the base bookkeeping, starts the refresh layout's auto refresh, which shows the header
     * and calls onRefresh. This is skipped until initViews has bound the layout.
     */
    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (this.refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }

    }

    public void stopRefresh() {
        this.refreshLayout.finishRefresh();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_article;
    }

    @Override
    public void initViews(View view) {
        this.refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        this.recyclerView = view.findViewById(R.id.artlist);
        this.loadingView = view.findViewById(R.id.loading);
        this.noDataImage = view.findViewById(R.id.no_data);
    }

    @Override
    public boolean onLoadMore() {
        // Queries whatever page the last full reply advanced to.
        return this.requestData();
    }

    @Override
    public void initData() {
        super.initData();
        // page is reset before initList so that the first query starts at page 1.
        this.page = 1;
        this.initList();
    }

    @Override
    public void onDestroy() {
        // Unregisters the EventBus subscription made in restoreState, and shuts down the scheduler
        // so the idle check stops ticking.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onUnfolded() {
        // Both fold callbacks push the current screen width to the adapter. The null checks cover
        // calls made before initList has built the adapter, or while activity is null.
        if (this.articleAdapter != null && this.activity != null) {
            this.articleAdapter.setScreenSize(ScreenUtil.getScreenWidth(this.activity));
        }

    }

    @Override
    public void onFolded() {
        if (this.articleAdapter != null && this.activity != null) {
            this.articleAdapter.setScreenSize(ScreenUtil.getScreenWidth(this.activity));
        }

    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the channel id so that restoreState can prefer it over pageConfig.
        outState.putInt("channelid", this.secondaryPageId);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // A saved channel id wins; otherwise the id comes from the integer field ids of the
        // pageConfig JSON. On a parse error the id keeps its current value and only a log entry is
        // written.
        if (savedInstanceState != null && savedInstanceState.containsKey("channelid")) {
            this.secondaryPageId = savedInstanceState.getInt("channelid");
        } else if (this.pageConfig != null) {
            try {
                JSONObject obj = new JSONObject(this.pageConfig);
                this.secondaryPageId = obj.getInt("ids");
            } catch (JSONException e) {
                Log.e(this.simpleClassName, "config parse error: ", e);
            }
        }

        // Guarded because EventBus throws if the same subscriber is registered twice and
        // restoreState may run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Runs on the main thread and marks the item read in the adapter. Events that arrive before
     * initList are ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void doReadSuccessEvent(IdItem item) {
        if (this.articleAdapter != null) {
            this.articleAdapter.updateRead(item);
        }

    }

    /**
     * Same as the read event, but updates the playing state in the adapter.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void doPlayingEvent(TypedItem item) {
        if (this.articleAdapter != null) {
            this.articleAdapter.updatePlaying(item);
        }

    }


}
