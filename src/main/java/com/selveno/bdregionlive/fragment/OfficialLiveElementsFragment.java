/*
 * Shows a column of server-defined elements above a two-column grid of upcoming live items, and
 * tells the shared listener whether the user is scrolling or idle. setupViews builds two loaders:
 * ElementLoader fills the element container and ListLoader pages the grid. Pull-to-refresh reloads
 * both, and load-more fetches the next grid page. The grid stops after its second page and shows a
 * link to PreLiveListActivity instead. A one-second timer on a single worker thread reports idle,
 * and NestedScrollView callbacks report scrolling, both through the same listener.
 */
package com.selveno.bdregionlive.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.activity.PreLiveListActivity;
import com.selveno.bdregionlive.adapter.PreLiveAdapter;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.live2.ElementLoader;
import presenter.ListLoader;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import toast.ToastUtil;

import app.navigation.ElementListenerHolder;

public class OfficialLiveElementsFragment extends ElementBaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    public LinearLayout container;
    public LoadingView loadingView;
    /**
     * Next grid page to request: reset to 1 on refresh and advanced by onLoaded only when a page
     * brings items.
     */
    public int page = 1;
    public int pageSize = 10;
    public PreLiveAdapter adapter;
    public NoScrollListview listView;
    public TextView preLiveMoreView;
    /**
     * Raw list from ElementLoader, holding Element instances or nulls; renderElements casts each
     * entry.
     */
    public List elements;
    public ListLoader listLoader;
    public ElementLoader elementLoader;
    /**
     * True while an element request is in flight, so requestElements drops overlapping calls until
     * finish or renderElements clears it.
     */
    public boolean loading;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout moreLayout;
    // 计时器相关的 ExecutorService
    public ScheduledExecutorService scheduler;
    // 上次滚动事件发生的时间
    public long lastScrollTime;
    public int divider;
    public int spacing;
    public NestedScrollView scrollView;

    public OfficialLiveElementsFragment() { }

    public static OfficialLiveElementsFragment newInstance() {
        OfficialLiveElementsFragment fragment = new OfficialLiveElementsFragment();
        return fragment;
    }
    @Override
    public void initViews(View view) {
        container = view.findViewById(R.id.container);
        loadingView = view.findViewById(R.id.loading);
        listView = view.findViewById(R.id.artlist);
        refreshLayout = view.findViewById(R.id.refresh);
        preLiveMoreView = view.findViewById(R.id.pre_live_more);
        moreLayout = view.findViewById(R.id.more_pre_live);
        scrollView = view.findViewById(R.id.scroll);
    }

    @Override
    public void initData() {
        super.initData();
        // divider and spacing are pixel values read by the item decoration below, so they must be
        // set before setupViews installs it.
        divider = ScreenUtil.dp2px(activity, getResources().getInteger(R.integer.hotLiveDivider));
        spacing = ScreenUtil.dp2px(activity, 10);
        setupViews();
    }

    private void setupViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        preLiveMoreView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        lastScrollTime = System.currentTimeMillis();
        // The check below is timed on this single worker thread and runs on the main thread, every second
        // after a 1 second delay. Idle is reported once per check for as long as 2000 ms have
        // passed, so the first report comes 2 to 3 seconds after the last scroll.
        scheduler = Executors.newScheduledThreadPool(1);

        // 每秒检查一次是否需要触发事件
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 如果上次滚动事件发生的时间距离当前时间超过 2000 毫秒，则触发事件
                        if (System.currentTimeMillis() - lastScrollTime > 2000) {
                            // The listener is checked inside the posted task rather than when
                            // scheduling, so a listener set or cleared between ticks is seen on
                            // the next check.
                            if (listener != null)
                                listener.onScrollStateChanged(false, OfficialLiveElementsFragment.this);
                        }
                    }
                });
            }
        }, 1, 1, TimeUnit.SECONDS); // 每 1 秒执行一次检查

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 在这里处理滚动状态
                if (elementHelper != null) {
                    elementHelper.getListener().onScroll();
                }
                // 更新上次滚动事件发生的时间
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, OfficialLiveElementsFragment.this);
                }
            }
        });

        // Item width starts from the full screen width and is reset on fold changes.
        adapter = new PreLiveAdapter(activity, ScreenUtil.getScreenWidth(activity));
        listView.setAdapter(adapter);
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();

                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)view.getLayoutParams();
                int spanCount = layoutManager.getSpanCount();
                //获取当前item的position
                int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
                // Items spanning both columns get no side insets, only the bottom spacing.
                if (lp.getSpanSize() == spanCount) {
                    // 占满
                } else {
                    // 每行两个的样式
                    if (position % 2 == 1) {
                        // 当前item在右列
                        outRect.left = divider / 2;
                        // Outer edges get a full divider and the inner edge half, so two
                        // neighbours add up to one divider in the middle; with divider 12 px, the
                        // left item is 12|6 and the right item 6|12, giving 12 px at every edge
                        // and gap.
                        outRect.right = divider;
                    } else {
                        // 当前item在左列
                        outRect.left = divider;
                        outRect.right = divider / 2;
                    }
                }
                outRect.bottom = spacing;
            }
        });
        listLoader = new ListLoader(activity, this, new ListLoader.ListLoadCallback() {
            @Override
            public void finish() {
                // 隐藏头部刷新 footer
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onLoaded(List list, int total) {
                if (list != null) {
                    // Page 1 replaces the data, so a refresh through onRefresh drops earlier pages; later
                    // pages append.
                    if (page == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addData(list);
                    }

                    // This check runs before page++, so page == 2 means the second page just
                    // arrived. Example with pageSize 10 and total 35: page 1 gives 10 items, the
                    // link is hidden and load-more stays on; page 2 gives 20 items, the link is
                    // shown and load-more is off. If page 1 already reaches total (7 of 7), the
                    // link shows at once.
                    if (page == 2 || adapter.getItemCount() == total) {
                        moreLayout.setVisibility(View.VISIBLE);
                        // 禁止上拉刷新
                        refreshLayout.setEnableLoadMore(false);
                    }else{
                        moreLayout.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(true);
                    }

                    // An empty page leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    if (list.size() > 0) {
                        page++;
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        elementLoader = new ElementLoader(0, activity, this, new ElementLoader.ElementLoadCallback() {
            @Override
            public void finish() {
                // The loading view is hidden only if visible; the loading flag is cleared whether
                // the request succeeded or failed.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
                loading = false;
            }

            @Override
            public void onLoaded(List elements) {
                OfficialLiveElementsFragment.this.elements = elements;
                // renderElements clears the container again itself, so this call is redundant but
                // harmless.
                container.removeAllViews();
                renderElements();
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
        requestElements();
        // Resetting to 1 makes ListLoader's onLoaded replace the grid data instead of appending.
        page = 1;
        listLoader.load(page, pageSize);
    }

    private void requestElements() {
        if (loading) return;
        loading = true;
        // The -1 argument is passed to ElementLoader unchanged.
        elementLoader.loadPage(-1);
    }
    private void renderElements() {
        // The container is fully rebuilt on each load, so old element views do not pile up across
        // refreshes.
        container.removeAllViews();
        for (Object element : elements) {
            if (element == null) {
                continue;
            }

            View top = ElementListenerHolder.createHeaderView((Element)element, activity);
            View childView = elementHelper.createElementView((Element) element, activity, container);
            View bottom = ElementListenerHolder.createFooterView((Element)element, activity);

            // Header and footer are created before this check but added only when the element
            // itself produced a view, so an element with no view adds nothing.
            if (childView == null) {
                continue;
            }
            if (top != null) {
                container.addView(top);
            }

            container.addView(childView);

            if (bottom != null) {
                container.addView(bottom);
            }
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        // Clearing loading here as well as in finish allows a new element request as soon as
        // rendering completes.
        loading = false;
        // Either this call or the ListLoader finish callback can close the refresh header,
        // whichever comes first.
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        // Element views are paused when the page leaves the main area or the fragment is detached,
        // and resumed otherwise; nothing happens while elementHelper is null.
        if (!inMain || isDetached()) {
            if (elementHelper != null) {
                elementHelper.getListener().onPause();
            }
        } else {
            if (elementHelper != null) {
                elementHelper.getListener().onResume();
            }
        }
    }

    @Override
    public void onFolded() {
        super.onFolded();
        if (adapter != null) {
            if (activity != null) {
                // Folding changes the screen width, so item width is recomputed from the current
                // width; onUnfolded does the same.
                adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
            }
        }
    }

    @Override
    public void onUnfolded() {
        super.onUnfolded();
        if (adapter != null) {
            if (activity != null) {
                adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_official_live_elements;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onClick(View v) {
        // The text link and its surrounding layout both open the full list.
        if (v.getId() == R.id.pre_live_more || v.getId() == R.id.more_pre_live) {
            PreLiveListActivity.startActivity(activity);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads both the elements and the grid's first page, same as the initial load in
        // setupViews.
        requestElements();
        page = 1;
        listLoader.load(page, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page already points past the last loaded page, because onLoaded increments it after each
        // non-empty result.
        listLoader.load(page, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁ExecutorService
        if (scheduler != null) {
            // shutdown stops future timer runs, so the worker thread no longer posts idle checks
            // to the view after destroy.
            scheduler.shutdown();
        }
    }
}
