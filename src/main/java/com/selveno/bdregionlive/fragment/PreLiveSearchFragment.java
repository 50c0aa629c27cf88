/*
 * Shows search results as a two-column staggered grid, paging through them with a search loader.
 * initData wires the refresh layout, grid and loader, then runs the first search with the text
 * restored by restoreState. Each hit carries JSON that is parsed into a PreLiveItem: page 0
 * replaces the grid and decides whether the no-data view shows, while later pages append.
 * Pull-to-refresh, onLoadingUpdate and load-more all go through the same loading flag. A refresh
 * that arrives while a load is running is parked in refreshPending and started from the loader's
 * finish callback.
 */
package com.selveno.bdregionlive.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.PreLiveSearchAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.JsonParseException;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import loader.SearchLoader;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import toast.ToastUtil;

import app.crypto.GsonHolder;

public class PreLiveSearchFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    public LoadingRecyclerView recyclerView;
    public SearchNoData noDataView;
    public CustomSmartRefreshLayout refreshLayout;
    public PreLiveSearchAdapter adapter;
    public SearchLoader loader;
    public String searchText;
    /**
     * Zero-based index of the next page to request; onRefresh resets it to 0, and onResult
     * advances it.
     */
    public int page = 0;
    /**
     * A reply with fewer hits than this marks the end of the list.
     */
    public int pageSize = 8;
    /**
     * True from each loader.search call until the finish callback, so refresh and load-more never
     * start a second request on top of a running one.
     */
    public boolean loading = false;
    /**
     * Set by onRefresh when a load is running, and consumed once in finish.
     */
    private boolean refreshPending = false;


    public static PreLiveSearchFragment newInstance(Bundle args) {
        PreLiveSearchFragment f = new PreLiveSearchFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_single;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Without saved state, searchText stays null and the first search in initData runs
            // with it.
            searchText = savedInstanceState.getString("text");
        }
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.search_list);
        refreshLayout = view.findViewById(R.id.refresh);
        noDataView = view.findViewById(R.id.no_data);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);//供刷新使用的监听
        int padding = ScreenUtil.dp2px(getActivity(), 1);
        recyclerView.setPadding(padding, padding, padding, padding);

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, invalidateSpanAssignments on each scroll-state change drops the
        // cached spans, so the two columns are laid out again.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        adapter = new PreLiveSearchAdapter(getActivity());
        recyclerView.setupStaggeredLayout(layoutManager, adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.setLoadListener(this);


        loader = new SearchLoader(getActivity(), this, new SearchLoader.SearchCallback() {
            @Override
            public void onResult(List list, int type) {
                List<PreLiveItem> temp = new ArrayList<>();
                // The loader hands over a raw List whose elements are cast to CircleSearchItem.
                // Hits whose objInfo fails to parse, or parses to null, are dropped, so temp can
                // be shorter than list.
                for (CircleSearchItem o : (List<CircleSearchItem>) list) {
                    try {
                        PreLiveItem item = GsonHolder.getInstance().getGson().fromJson(o.getObjInfo(), PreLiveItem.class);
                        if (item == null) continue;
                        temp.add(item);
                    } catch (JsonParseException e) {
                        // skip entries that cannot be parsed
                    }
                }
                // Page 0 is the first load or a refresh, so the grid is replaced rather than
                // appended to, and an empty parse result shows the no-data view.
                if (page == 0) {
                    if (temp.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.setItems(temp);
                } else {
                    adapter.appendItems(temp);
                    noDataView.setVisibility(View.GONE);
                }
                // The page advances whenever the reply held any hits, even if none of them parsed,
                // so the next load-more asks for the following page.
                if (!list.isEmpty()) {
                    page++;
                }


                // This tests the raw hit count, not the parsed count. For example, 8 hits with 2
                // unparsable still counts as a full page and keeps STATE_LOADING, while 5 hits
                // sets STATE_END.
                if (list.size() < pageSize) {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // loading must be cleared before the deferred refresh, or onRefresh would see it
                // still set and just park the request again.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    // onRefresh does not read its argument, so null is passed.
                    onRefresh(null);
                }
                refreshLayout.finishRefresh();
            }
        });

        loading = true;
        loader.search(page, pageSize, searchText, 4);


    }

    @Override
    public void onLoadingUpdate(String searchText) {
        // autoRefresh makes the refresh layout call onRefresh, which restarts from page 0 with the
        // new text.
        this.searchText = searchText;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (loading) {
            refreshPending = true;
            return;
        }
        page = 0;
        // Load-more is set to idle while page 0 loads, and onResult then picks END or LOADING.
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = true;
        loader.search(page, pageSize, searchText, 4);
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Returns false when a load is already running and no request is made, and true when a request
     * was sent.
     */
    @Override
    public boolean onLoadMore() {
        // Load-more asks for the page after the last page that returned hits.
        if (loading) return false;
        loading = true;
        loader.search(page, pageSize, searchText, 4);
        return true;
    }
}
