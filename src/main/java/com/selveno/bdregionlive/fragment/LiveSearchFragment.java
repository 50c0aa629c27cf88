/*
 * Runs a paged live search for a keyword and shows the results in a two-column staggered grid,
 * with a no-data view when the first page is empty. Searches start from initData, from a pull to
 * refresh, or from the list's load-more and keyword callbacks. The loading flag allows one search
 * at a time, and a refresh asked for during a search is held in refreshPending and started when
 * that search finishes. Each result's JSON payload is parsed into a live item before it reaches
 * the adapter.
 */
package com.selveno.bdregionlive.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.adapter.LiveSearchAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.JsonParseException;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import search.LiveSearcher;

import app.crypto.GsonHolder;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtil;

public class LiveSearchFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public LoadingRecyclerView searchList;
    public CustomSmartRefreshLayout refreshLayout;
    public SearchNoData noDataView;

    public LiveSearchAdapter adapter;
    public LiveSearcher searcher;
    public String keyword;

    /**
     * Pages start at 0 here; a refresh resets to 0 and each non-empty result moves on by one.
     */
    public int page = 0;
    public int pageSize = 8;
    public boolean loading = false;
    private boolean refreshPending = false;

    public static LiveSearchFragment newInstance(Bundle bundle) {

        LiveSearchFragment fragment = new LiveSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_single;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // The keyword comes from the bundle's text entry; a null bundle leaves it unset.
            keyword = bundle.getString("text");
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);

        int padding = ScreenUtil.dp2px(getActivity(), 1f);
        searchList.setPadding(padding, padding, padding, padding);

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the scroll listener below asks the layout manager to recompute
        // column assignments on every scroll state change.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        adapter = new LiveSearchAdapter(getActivity());
        searchList.setupStaggeredLayout(layoutManager, adapter);
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                layoutManager.invalidateSpanAssignments();
            }
        });

        searcher = new LiveSearcher(getActivity(), this, new LiveSearcher.SearchCallback() {
            @Override
            public void onResult(List<CircleSearchItem> lives, int count) {
                final List<LiveItem> temp = new ArrayList<>();
                for (CircleSearchItem item : lives) {
                    try {
                        // Each result's object info is parsed with the shared Gson instance. A
                        // null parse result is dropped just like a parse failure, so temp can be
                        // shorter than lives.
                        LiveItem live = GsonHolder.getInstance().getGson().fromJson(item.getObjInfo(), LiveItem.class);
                        if (live == null) continue;
                        temp.add(live);
                    } catch (JsonParseException e) {
                        // entries that cannot be parsed are skipped
                    }
                }

                // Only the first page decides the no-data view; later pages always hide it and
                // append.
                if (page == 0) {
                    if (temp.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.replaceItems(temp);
                } else {
                    adapter.appendItems(temp);
                    noDataView.setVisibility(View.GONE);
                }

                // The page advances whenever the server returned entries, even if none parsed, so
                // the next load requests the following page.
                if (!lives.isEmpty()) {
                    page++;
                }

                // The end state depends on how many entries the server sent, not how many parsed.
                // With a page size of 8, a page of 8 keeps load more active and a page of 5 marks
                // the end.
                if (lives.size() < pageSize) {
                    searchList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    searchList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Clearing loading first lets the queued refresh pass the guard in onRefresh,
                // which then searches again from page 0.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    onRefresh(null);
                }
                refreshLayout.finishRefresh();
            }
        });
        // The flag is set before the first search, so a refresh or load more that arrives
        // meanwhile is deferred or refused.
        loading = true;
        searcher.search(page, pageSize, keyword, 1);


        searchList.setLoadListener(this);
    }

    @Override
    public void onLoadingUpdate(String keyword) {
        this.keyword = keyword;
        // The new keyword is stored first, then the refresh layout's automatic refresh is started
        // to search again with it.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh during a search is not dropped: it is recorded and run from finish.
        if (loading) {
            refreshPending = true;
            return;
        }
        page = 0;
        searchList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = true;
        searcher.search(page, pageSize, keyword, 1);
    }

    @Override
    public boolean onLoadMore() {
        // Returning false tells the list no load was started because a search is already running;
        // true means one was started.
        if (loading) {
            return false;
        }
        loading = true;
        searcher.search(page, pageSize, keyword, 1);
        return true;
    }

    @Override
    public void initViews(View rootView) {
        searchList = rootView.findViewById(R.id.search_list);
        refreshLayout = rootView.findViewById(R.id.refresh);
        noDataView = rootView.findViewById(R.id.no_data);
    }
}
