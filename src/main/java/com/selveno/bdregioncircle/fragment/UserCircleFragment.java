/*
 * Shows one user's posts in a three-column staggered grid, loaded page by page through ListLoader
 * with pull-to-refresh and load-more. page holds the next page to request. A refresh sets it to 1
 * so the result replaces the items, load-more reuses it, and only a non-empty result advances it.
 * A click opens AnchorCircleDetailActivity with the loaded items, the position and the paging
 * state. IdEntity events posted after a delete remove that item from the grid.
 */
package com.selveno.bdregioncircle.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.IdEntity;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregioncircle.adapter.UserCircleAdapter;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import screen.ScreenUtil;

import e6.ListLoader;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class UserCircleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public UserCircleAdapter adapter;
    public ListLoader loader;

    /**
     * Read from the saved state under "id" and passed to every request.
     */
    public String userId;
    public int page = 1;
    public int pageSize = 12;

    @Override
    public int getLayout() {
        return R.layout.fragment_user_circle;
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.list);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("id");
        }
    }

    @Override
    public void onPageResume() {}

    @Override
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the invalidateSpanAssignments call on each scroll-state change is
        // what redistributes items across the three columns.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new UserCircleAdapter(getActivity(), new UserCircleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // page is already the next page to fetch (2 after a first page of 12), so the
                // detail screen can continue paging from there.
                AnchorCircleDetailActivity.startFromUser(getActivity(), position, adapter.getData(),
                        page, pageSize, userId);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                gridLayoutManager.invalidateSpanAssignments();
            }
        });
        loadCircles();
    }

    /**
     * Creates the loader that onRefresh and onLoadMore reuse and requests the current page, so
     * those handlers depend on initData having run.
     */
    private void loadCircles() {
        loader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List list, int currentPage, int pageSize) {
                // Page 1 replaces the items and later pages append. An empty result leaves page
                // unchanged, so the next load-more asks for the same page again.
                if (list != null) {
                    if (page == 1) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                    if (list.size() > 0) {
                        page += 1;
                    }
                }
            }

            // Errors show nothing to the user.
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                // Both indicators are stopped, whichever one started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, this, getActivity());
        loader.loadByUser(userId, page, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loader.loadByUser(userId, page, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page makes the next onLoaded replace the grid instead of appending.
        page = 1;
        loader.loadByUser(userId, page, pageSize);
    }

    /**
     * Both fold states recompute the item size from the new screen width.
     */
    @Override
    public void onFolded() {
        if (adapter != null && activity != null) {
            adapter.updateItemSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null && activity != null) {
            adapter.updateItemSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    /**
     * Receives the IdEntity that CircleTabPlayerFragment posts after a successful delete and
     * removes the matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(IdEntity entity) {
        if (adapter != null) {
            adapter.removeItem(entity.getId());
        }
    }

    @Override
    public void onDestroy() {
        // Ends the EventBus subscription made in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
