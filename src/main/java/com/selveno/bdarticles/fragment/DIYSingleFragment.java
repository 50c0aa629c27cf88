/*
 * Shows one channel of a page as a pull-to-refresh list, where page elements load first and then
 * articles or short videos are paged in below them. channelType picks the mode in
 * setupRecyclerView: 3 uses a two-column staggered grid fed by numbered pages, and any other value
 * uses a linear list fed by a cursor taken from the last article's ordertime. On each initial
 * load, the element loader's finish callback resets paging, stamps lastElementLoadTime and starts
 * the first list request. List responses stamped earlier than that are discarded. A one-thread
 * scheduler polls for scroll idleness and reports active or idle state to the base listener.
 */
package com.selveno.bdarticles.fragment;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleElementLoadingAdapter;
import com.selveno.bdarticles.adapter.BaseArticleLoadingAdapter;
import com.selveno.bdarticles.adapter.ShortVideoElementLoadingAdapter;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.ArticleListRequest;
import app.article.ArtListLoader;
import loader.ElementLoader;

import app.model3.IdItem;
import app.model3.TypedItem;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DIYSingleFragment extends ElementBaseFragment implements OnRefreshListener, NestedScrollView.OnScrollChangeListener {
    /**
     * Chooses the list mode: 3 means the short-video grid and anything else the article list;
     * onConfigReady overwrites it from channel_type.
     */
    private int channelType = 1;
    private BaseArticleLoadingAdapter adapter;
    private CustomSmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private LoadingRecyclerView recyclerView;
    /**
     * Stops loadMore from overlapping list requests; the loaders' finish callbacks clear it, and
     * it is forced false after elements finish.
     */
    private boolean loading = false;
    /**
     * Counts article requests issued but not yet finished; loading is cleared only when this drops
     * back to zero.
     */
    private int pendingArticleRequests = 0;
    /**
     * Cursor for the article list: the ordertime of the last Article in the latest page, or -1
     * before any page has loaded.
     */
    private long lastOrderTime = -1;
    /**
     * Tells the article request whether it is fetching the first page; cleared once a non-empty
     * page arrives.
     */
    private boolean firstPage = true;
    /**
     * Written by scroll callbacks and read by checkIdle on the scheduler thread.
     */
    private long lastActiveTime;
    private ElementLoader elementLoader;
    private ArtListLoader shortVideoLoader;
    private ArticleListRequest articleLoader;
    private boolean initialLoadStarted;
    private ScheduledExecutorService scheduler;
    /**
     * Next short-video page number, starting at 1 and advanced only after a non-empty page.
     */
    private int page = 1;
    private int pageSize = 3;

    /**
     * Finish time of the latest element load; starts at 0.
     */
    private long lastElementLoadTime = 0;

    @Override
    public int getLayout() {
        return R.layout.fragment_diy_single;
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.artlist);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onFolded() {
        super.onFolded();
        // Both fold states recompute the adapter's item size from the current screen width, and
        // are skipped until the adapter and activity exist.
        if (adapter != null && activity != null) {
            adapter.updateLayoutSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onUnfolded() {
        super.onUnfolded();
        if (adapter != null && activity != null) {
            adapter.updateLayoutSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onConfigReady() {
        if (pageConfig != null) {
            try {
                // Only the first object of the config array is read, and missing keys keep the
                // current values; a parse error is logged and stops reading at that point.
                JSONObject jsonObject = new JSONArray(pageConfig).getJSONObject(0);
                if (jsonObject.has("channelid")) {
                    secondaryPageId = jsonObject.getInt("channelid");
                }
                if (jsonObject.has("channel_type")) {
                    channelType = jsonObject.getInt("channel_type");
                }
            } catch (JSONException e) {
                Log.e(simpleClassName, "config parse error: ", e);
            }
        }
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        lastOrderTime = -1;
        firstPage = true;
        // setupRecyclerView reads channelType, so the value held at this call fixes the adapter
        // and layout.
        setupRecyclerView();
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPageLoaded() {
        // Ignored while an element load is in progress, because loadInitial checks
        // initialLoadStarted.
        loadInitial();
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (refreshLayout != null) {
            // autoRefresh starts the layout's refresh, which reaches onRefresh through the
            // listener registered in setupRecyclerView.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    /**
     * 列表播放状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(TypedItem typedItem) {
        if (adapter != null) {
            adapter.onPlayingEvent(typedItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem idType) {
        if (adapter != null) {
            adapter.onReadSuccess(idType);
        }
    }

    /**
     * Polled once a second on the scheduler thread, so the listener is called off the main thread;
     * while idle, it reports idle again on every tick.
     */
    public final void checkIdle() {
        // 超过2秒未滚动视为空闲
        long idleStart = System.currentTimeMillis() - lastActiveTime;
        // Example: a last scroll at 10000 ms and a check at 12500 ms give 2500, which is above
        // 2000, so idle is reported; a check at 11800 ms gives 1800 and reports nothing.
        if (idleStart > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    private void setupRecyclerView() {
        page = 1;
        refreshLayout.setOnRefreshListener(this);
        // Type 3 gets a two-column staggered grid of short videos; any other type gets a
        // single-column article list that also receives the page title.
        if (channelType == 3) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            adapter = new ShortVideoElementLoadingAdapter(activity, elementHelper);
            recyclerView.setupStaggeredLayout(layoutManager, adapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            ArticleElementLoadingAdapter articleAdapter = new ArticleElementLoadingAdapter(activity, elementHelper);
            adapter = articleAdapter;
            articleAdapter.setPageName(pageTitle);
            recyclerView.setupLinearLayout(layoutManager, adapter);
        }

        // The list asks for more through loadMore, whose boolean result tells whether a request
        // was started.
        recyclerView.setLoadListener(this::loadMore);
        setupElementLoader();
        setupArticleLoaders();
        setupScrollTracking();

        // Only elements are requested here; list paging begins from the element loader's finish
        // callback.
        loadInitial();
    }

    private void setupArticleLoaders() {
        articleLoader = new ArticleListRequest(activity, new ArticleListRequest.ArticleListCallback<Object>() {
            @Override
            public void onLoaded(List<Object> data, boolean hasNext, long requestTime) {
                // A response older than the latest element load, or with null data, is ignored
                // without touching list state. Example: requestTime 1000 with lastElementLoadTime
                // 1500 is dropped.
                if (requestTime < lastElementLoadTime || data == null) return;
                // 记录最后一篇文章时间
                for (int i = data.size() - 1; i >= 0; i--) {
                    // Scanning from the end makes the cursor the ordertime of the last Article,
                    // skipping trailing non-Article rows; a page with no Article keeps the
                    // previous cursor.
                    Object obj = data.get(i);
                    if (obj instanceof Article) {
                        long ordertime = ((Article) obj).getOrdertime();
                        lastOrderTime = ordertime;
                        break;
                    }
                }
                adapter.addItems(data);
                // An empty page ends paging; a non-empty one moves past the first page and
                // re-enables loading more.
                if (data.isEmpty()) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    firstPage = false;
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Example: an old request is pending (count 1) when elements finish, and loadMore
                // issues another (count 2). The old finish leaves 1 and loading true, and the new
                // finish brings it to 0 and clears loading. Clamping keeps the count from going
                // negative.
                if (--pendingArticleRequests <= 0) {
                    pendingArticleRequests = 0;
                    loading = false;
                }
                // Also hides the loading view that the element loader left shown when the adapter
                // had four or fewer items.
                loadingView.hide();
            }
        });

        shortVideoLoader = new ArtListLoader(activity, new ArtListLoader.ArtListCallback<Object>() {
            @Override
            public void onLoaded(List<Object> data, boolean hasNext, int page, long requestTime) {
                if (requestTime < lastElementLoadTime) return;
                // A null page is treated as empty, which ends paging.
                List<Object> rows = (data != null) ? data : new ArrayList<>();
                adapter.addItems(rows);
                if (!rows.isEmpty()) {
                    // Advances the fragment's page field, not the callback parameter of the same
                    // name.
                    DIYSingleFragment.this.page++;
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Unlike the article loader, this clears loading unconditionally.
                loading = false;
                loadingView.hide();
            }
        });
    }

    private void setupElementLoader() {
        elementLoader = new ElementLoader(0, activity, new ElementLoader.Callback() {
            @Override
            public void onElementsLoaded(List<Object> elements) {
                adapter.setElements(elements);
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Lets the next loadInitial start another element load.
                initialLoadStarted = false;
                refreshLayout.finishRefresh();
                lastElementLoadTime = System.currentTimeMillis();
                // With more than four items already present, the loading view is hidden now;
                // otherwise it stays until a list request finishes.
                if (adapter.getItemCount() > 4) {
                    loadingView.hide();
                }
                // 元素加载完成后重置分页并加载列表
                lastOrderTime = -1;
                // Resets both paging schemes so the list restarts from its first page below the
                // new elements.
                page = 1;
                firstPage = true;
                // Forced false so loadMore is not refused by a list request still pending from
                // before. That request's response is then dropped if its requestTime is earlier
                // than lastElementLoadTime.
                loading = false;
                loadMore();
            }
        });
    }

    private void setupScrollTracking() {
        lastActiveTime = System.currentTimeMillis();
        // One background thread runs checkIdle every second after a one-second delay, until
        // onDestroy shuts it down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(this::checkIdle, 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any list scroll marks activity and reports scrolling to the base listener.
                lastActiveTime = System.currentTimeMillis();
                if (DIYSingleFragment.this.listener != null) {
                    DIYSingleFragment.this.listener.onScrollStateChanged(true, DIYSingleFragment.this);
                }
            }
        });
    }

    private boolean loadMore() {
        // Returns false to the load listener while a request is outstanding.
        if (loading)
            return false;
        loading = true;
        if (channelType == 3) {
            // Short videos page by number and size; articles page by the ordertime cursor plus
            // firstPage and are counted in pendingArticleRequests.
            shortVideoLoader.queryArticles(page, pageSize, secondaryPageId);
        } else {
            pendingArticleRequests++;
            articleLoader.loadArticles(lastOrderTime, secondaryPageId, firstPage, pageId);
        }
        return true;
    }

    private void loadInitial() {
        if (initialLoadStarted)
            return;
        initialLoadStarted = true;
        // Puts the load-more state back to idle before elements are requested.
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        elementLoader.loadElements(pageId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Same activity reporting as the list scroll listener, plus a notice to the element
        // helper's listener.
        if (elementHelper != null) {
            elementHelper.getListener().onScroll();
        }
        lastActiveTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, this);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every item so the layouts pick up the new configuration.
        adapter.notifyDataSetChanged();
    }
}
