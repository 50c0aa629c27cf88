/*
 * Shows a page made of configured elements rendered into a LinearLayout, with a paged article list
 * in a RecyclerView below. initData registers for EventBus, listens to the NestedScrollLayout, and
 * calls setupRecycler, which builds the adapter and loaders, reads channelId from config and
 * starts page 1 of the articles. Pull-to-refresh reloads the elements and page 1, and load-more
 * fetches the next page of ten. The flags isRendering and isLoadingArticles drop a new element
 * load or first-page load while one is running. Follow, subscribe and read events from EventBus
 * are forwarded to the adapter.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.DigitalElementAdapter;
import com.selveno.bdlive.entity.ArtListParam;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.ArtListLoader;
import app.article.ElementLoader;

import app.navigation.ElementListenerHolder;

import app.model3.FollowItem;
import app.model3.IdItem;
import app.model3.StampedItem;
import app.model3.TimedItem;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalDIYFragment extends ElementBaseFragment implements OnRefreshListener, OnLoadMoreListener, NestedScrollLayout.ScrollListener {
    /**
     * Page id, passed to elementLoader.load and to setPageid of every article request, and saved
     * under "id".
     */
    public int id;
    public LinearLayout container;
    /**
     * Set by loadElements and cleared by renderElements or by the loader's finish; while true,
     * loadElements does nothing.
     */
    public boolean isRendering;
    public List<Element> elements;
    public String config;
    public RecyclerView recyclerView;
    public DigitalElementAdapter adapter;
    public LinearLayoutManager layoutManager;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public int page = 1;
    public long lastOrderTime = -1;
    public boolean hasMore = true;

    public ElementLoader elementLoader;
    public ArtListLoader articleLoader;
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    /**
     * Set only by loadFirstPage and cleared in the article loader's finish; loadNextPage neither
     * checks nor sets it.
     */
    public boolean isLoadingArticles = false;
    public String title;
    public NestedScrollLayout scrollLayout;
    public int channelId;

    /**
     * Needs the views from initViews. parseChannelId must run before initArticleLoader, because
     * initArticleLoader calls loadFirstPage at once and that request carries channelId.
     */
    private void setupRecycler() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // This decoration is configured but never attached to the list.
        DividerItemDecoration divider = new DividerItemDecoration(
                activity,
                layoutManager.getOrientation());
        divider.setDrawable(new ColorDrawable(getResources().getColor(R.color.digitalLine)));
        adapter = new DigitalElementAdapter(activity, title);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(activity,
                getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)
        ));
        initElementLoader();
        parseChannelId();
        initArticleLoader();
        startScrollTracking();
    }

    /**
     * Reads two config shapes: {"ids":5} sets channelId to 5, and [{"channelid":7}] sets it to 7.
     * An array whose first object has no "channelid" leaves channelId as it was. Bad JSON, an
     * empty array or a missing "ids" throws JSONException, which is caught and also leaves
     * channelId unchanged.
     */
    private void parseChannelId() {
        if (config == null) {
            return;
        }
        try {
            if (!config.startsWith("[")) {
                JSONObject obj = new JSONObject(config);
                channelId = obj.getInt("ids");
            } else {
                JSONArray array = new JSONArray(config);
                JSONObject object = array.getJSONObject(0);
                if (object.has("channelid")) {
                    channelId = object.getInt("channelid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initElementLoader() {
        elementLoader = new ElementLoader(0, activity, new ElementLoader.ElementCallback() {
            @Override
            public void onLoaded(List<Element> elementList) {
                // A new list replaces the old one fully, and the container is rebuilt from it.
                elements = elementList;
                container.removeAllViews();
                renderElements();
            }

            @Override
            public void onNoMore() {
                // Ends the pull-to-refresh animation with the failure flag.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void error(int errorCode, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Clearing isRendering here lets a later refresh load the elements again even when
                // onLoaded never ran.
                loadingView.hide();
                isRendering = false;
                refreshLayout.finishRefresh();
            }
        });
    }

    private void loadElements() {
        if (isRendering)
            return;
        isRendering = true;
        elementLoader.load(id);
    }

    private void renderElements() {
        container.removeAllViews();
        for (Element element : elements) {
            if (element == null)
                continue;
            // Only elements with ids 1, 8, 34, 35 or 36 are drawn, each marked dark before its
            // views are built; every other element is skipped.
            if (element.getElementid() == 1 || element.getElementid() == 8
                    ||
                    element.getElementid() == 34 || element.getElementid() == 35
                    || element.getElementid() == 36) {
                element.setDark(true);
                View headView = ElementListenerHolder.createHeaderView(element, activity);
                View contentView = elementHelper.createElementView(element, activity, container);
                View footView = ElementListenerHolder.createFooterView(element, activity);
                // Header and footer are added only with a content view, so an element that builds
                // no content adds nothing.
                if (contentView != null) {
                    if (headView != null)
                        container.addView(headView);
                    container.addView(contentView);
                    if (footView != null)
                        container.addView(footView);
                }
            }
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        // The flag is cleared and the refresh reported as successful here as well as in the
        // loader's finish.
        isRendering = false;
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onScrollChanged(View who, int l, int t, int oldl, int oldt) {
        if (elementHelper != null)
            elementHelper.getListener().onScroll();
        lastScrollTime = System.currentTimeMillis();
        if (listener != null)
            listener.onScrollStateChanged(true, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // channelId is parsed again before loadFirstPage, so a config restored after setup is used
        // by the new request.
        hasMore = true;
        lastOrderTime = -1;
        loadElements();
        parseChannelId();
        loadFirstPage();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem item) {
        super.doFollowSuccess(item);
        if (adapter != null) {
            adapter.onListenerEvent(item);
        }
    }

    /**
     * Every article whose client content id equals the event id gets one more read, a null count
     * becomes 1, and the whole list is redrawn for each match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem item) {
        if (adapter != null) {
            List<?> list = adapter.getData();
            for (Object entry : list) {
                if (entry instanceof Article) {
                    Article article = (Article) entry;
                    if (article.getClientContentId().equals(item.getId())) {
                        article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollowSuccess(FollowItem item) {
        super.doRegionFollowSuccess(item);
        if (adapter != null) {
            adapter.onListenerEvent(item);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(StampedItem item) {
        super.doScribeSuccess(item);
        if (adapter != null) {
            adapter.onListenerEvent(item);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_digital_diy;
    }

    public final void initArticleLoader() {
        articleLoader = new ArtListLoader(activity, new ArtListLoader.ArtListCallback<Article>() {
            @Override
            public void onLoaded(List<Article> list, boolean isRefresh, int totalPage, long lastitemtime) {
                if (list.isEmpty()) {
                    return;
                }
                // Null entries are skipped, so lastOrderTime ends as the order time of the last
                // non-null article in the page.
                for (int i = 0; i < list.size(); i++) {
                    Article article = list.get(i);
                    if (article != null)
                        lastOrderTime = article.getOrdertime();
                }
                hasMore = false;
                // The loader's isRefresh flag alone decides whether the page replaces or extends
                // the list.
                if (isRefresh) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                adapter.addData(null);
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Only the load-more animation ends here; the pull-to-refresh animation is ended
                // by the element loader.
                isLoadingArticles = false;
                refreshLayout.finishLoadMore();
            }
        });
        loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }


    public final void loadNextPage() {
        // The page number rises before the request, so after page 1 the first load-more asks for
        // page 2 with size 10.
        page++;
        ArtListParam param = new ArtListParam();
        param.setPage(page);
        param.setSize(10);
        param.setChannelid(channelId);
        param.setPageid(id);
        articleLoader.fetchList(param);
    }

    public final void startScrollTracking() {
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // Reports the idle state once no scroll has happened for two seconds.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2000
                        && listener != null) {
                    listener.onScrollStateChanged(false, DigitalDIYFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (listener != null)
                    listener.onScrollStateChanged(true, DigitalDIYFragment.this);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a first-page load is running, scroll state changes start no new request.
                if (isLoadingArticles) {
                    return;
                }
                // canScrollVertically(-1) is true when the list is not at its top. Only when the
                // list is back at its top and has settled is page 1 asked for again, unless a load
                // is in progress.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                if (!canScrollUp && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadFirstPage();
                }
            }
        });
    }

    public final void loadFirstPage() {
        // A call made while a first-page load is running is dropped, for example when the list
        // settles at its top during a pull-to-refresh.
        if (isLoadingArticles) {
            return;
        }
        isLoadingArticles = true;
        page = 1;
        ArtListParam param = new ArtListParam();
        param.setPage(page);
        param.setSize(10);
        param.setChannelid(channelId);
        param.setPageid(id);
        articleLoader.fetchList(param);
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy runs before the EventBus unregister and the scheduler shutdown.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("config", config);
        outState.putInt("id", id);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The base class restores its state first; this class registers for EventBus in initData,
        // not here.
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            config = savedInstanceState.getString("config");
            id = savedInstanceState.getInt("id");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void initData() {
        // This class calls loadElements only from onRefresh, so elements appear after a refresh,
        // while setupRecycler already requests the first article page.
        super.initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Outer scroll events go to onScrollChanged, which updates the idle timestamp.
        scrollLayout.setListener(this);
        lastOrderTime = -1;
        hasMore = true;
        setupRecycler();
    }

    @Override
    public void initViews(View view) {
        container = view.findViewById(R.id.container);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.artlist);
        scrollLayout = view.findViewById(R.id.scroll);
        loadingView.setLoadingColor(com.selveno.bdviews.R.color.trans_0);
    }
}
