/*
 * Shows circle search results in a two-column staggered grid and pages through them with a
 * DataLoader. initData reads the query text from the arguments, wires the pull-to-refresh and
 * load-more listeners and starts the first page load. The loader callback turns each result into a
 * CircleItem, then replaces or appends the adapter data depending on pageIndex and sets the
 * load-more footer state. The initial load, onRefresh and onLoadMore share one loading flag, which
 * is cleared in the callback's finish. A refresh that arrives while a load is running is recorded
 * and replayed from finish.
 */
package com.selveno.bdregioncircle.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregioncircle.adapter.CircleListAdapter2;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.JsonParseException;

import screen.ScreenUtil;

import loader.DataLoader;

import java.util.ArrayList;
import java.util.List;

import app.crypto.GsonHolder;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CircleSearchFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    public LoadingRecyclerView searchList;
    public CircleListAdapter2 adapter;
    public String searchText;
    /**
     * Zero-based index of the next page to request. Page 0 means the next reply replaces the list;
     * onRefresh resets it to 0.
     */
    public int pageIndex = 0;
    /**
     * A reply with fewer raw entries than this marks the end of the results.
     */
    public int pageSize = 6;
    /**
     * Set when a load is issued and cleared only in the callback's finish. It makes onLoadMore
     * refuse and makes onRefresh defer.
     */
    public boolean loading = false;
    /**
     * Set by onRefresh while a load is running, and consumed by finish, which then runs the
     * refresh.
     */
    private boolean refreshPending = false;
    public CustomSmartRefreshLayout refreshLayout;
    public SearchNoData noDataView;
    public DataLoader dataLoader;

    /**
     * Passes the detail screen the whole current list together with the next page index, the page
     * size and the query text.
     */
    private void openDetail(int position) {
        AnchorCircleDetailActivity.startFromSearch(getActivity(), position, adapter.getData(), pageIndex, pageSize, searchText);
    }


    public CircleSearchFragment() {
    }

    /**
     * The bundle is expected to carry the query under the key "text", which initData reads.
     */
    public static CircleSearchFragment newInstance(Bundle args) {
        CircleSearchFragment fragment = new CircleSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_single;
    }


    @Override
    public void initViews(View rootView) {
        searchList = rootView.findViewById(R.id.search_list);
        refreshLayout = rootView.findViewById(R.id.refresh);
        noDataView = rootView.findViewById(R.id.no_data);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, searchText stays null and is passed to the loader as null.
            searchText = args.getString("text");
        }
        refreshLayout.setOnRefreshListener(this);
        adapter = new CircleListAdapter2(getActivity(), this::openDetail);
        int padding = ScreenUtil.dp2px(getActivity(), 1.0F);
        searchList.setPadding(padding, padding, padding, padding);
        // Two vertical columns with gap handling off. The scroll listener below clears span
        // assignments on every scroll-state change, so items are given spans again on the next
        // layout.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        searchList.setupStaggeredLayout(layoutManager, adapter);
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        searchList.setLoadListener(this);
        dataLoader = new DataLoader(getActivity(), this, new DataLoader.Callback() {
            @Override
            public void onSuccess(List list, int listSize) {
                // Builds each CircleItem by parsing the entry's objInfo JSON with the shared Gson.
                // The photo and objTitle fields then overwrite the cover and title. Only
                // JsonParseException is caught, so each element is expected to be a
                // CircleSearchItem.
                List<CircleItem> data = new ArrayList<>();
                for (Object o : list) {
                    CircleItem item;
                    try {
                        // An entry that throws JsonParseException while its objInfo is parsed, or that parses to
                        // null, is dropped rather than failing the whole page.
                        CircleSearchItem searchItem = ((CircleSearchItem) o);
                        item = GsonHolder.getInstance().getGson().fromJson(searchItem.getObjInfo(), CircleItem.class);
                        if (item == null) {
                            continue;
                        }
                        item.setVideoCover(searchItem.getPhoto());
                        item.setTitle(searchItem.getObjTitle());
                    } catch (JsonParseException e) {
                        continue;
                    }
                    data.add(item);
                }
                // On the first page the list is replaced, and the no-data view follows the
                // filtered count. For example, 6 returned entries with 2 dropped show 4 items with
                // the view hidden.
                if (pageIndex == 0) {
                    if (data.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.setData(data);
                } else {
                    // Later pages append, and the no-data view is hidden even when nothing
                    // survived filtering.
                    adapter.addData(data);
                    noDataView.setVisibility(View.GONE);
                }
                // The page advances whenever the server returned entries, even if every entry
                // was dropped.
                if (!list.isEmpty()) {
                    pageIndex++;
                }
                // Uses the raw reply size, not the filtered count. For example, 4 entries against
                // a pageSize of 6 gives STATE_END, while 6 entries keep loading enabled.
                if (list.size() < pageSize) {
                    searchList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    searchList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Only shows the message. pageIndex and the list stay as they were, and loading is
                // cleared only in finish.
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Must be cleared before the replay; otherwise the replayed onRefresh would see
                // loading and just set refreshPending again.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    onRefresh(null);
                }
                refreshLayout.finishRefresh();
            }
        });
        // Marks the initial page-0 load as running, so a refresh or load-more that arrives before
        // its reply is held back.
        loading = true;
        dataLoader.load(pageIndex, pageSize, searchText, 0);
    }

    @Override
    public void onUnfolded() {
        // Returns early before initData has created the adapter, or while activity is null.
        if (adapter == null || activity == null) {
            return;
        }
        adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public void onFolded() {
        if (adapter == null || activity == null) {
            return;
        }
        adapter.setItemWidth(ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public void onLoadingUpdate(String text) {
        // Stores the new query, then asks the refresh layout to start a refresh so the results are
        // loaded again from page 0.
        searchText = text;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        if (loading) {
            refreshPending = true;
            return;
        }
        // Restarts from the first page. The loading flag is held until the reply's finish, so no
        // page load runs alongside the refresh.
        pageIndex = 0;
        // Resets the load-more footer, which a previous short page may have set to STATE_END.
        searchList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = true;
        // The layout argument is never used here; finish calls this method with null.
        dataLoader.load(pageIndex, pageSize, searchText, 0);
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public boolean onLoadMore() {
        // Returns false while a load is running. Otherwise it requests pageIndex, which is the
        // next unloaded page, and returns true.
        if (loading) {
            return false;
        }
        loading = true;
        dataLoader.load(pageIndex, pageSize, searchText, 0);
        return true;
    }
}
