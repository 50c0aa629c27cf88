/*
 * Shows a paged list of users found for a search keyword, with pull-to-refresh and load-more.
 * onLoadingUpdate stores the keyword and calls autoRefresh, which reaches onRefresh through the
 * refresh listener. onRefresh, onLoadMore and onPageResume each call searchPresenter.search with
 * pageIndex, pageSize, the keyword and type 3, and all of them are gated by the shared loading
 * flag. The SearchLoader callback turns each entry's JSON info into a UserSearchItem, then either
 * replaces or appends the adapter rows and sets the load-more state; finish clears loading and
 * replays any refresh deferred meanwhile. A follow tap goes through FollowPresenter2, whose
 * success posts a TimedItem on EventBus, and doFollowSuccess receives it to flip that row's follow
 * state.
 */
package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.UserSearchLoadingAdapter;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdregion.view.SearchNoData;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model3.TimedItem;

import app.account.FollowPresenter2;
import loader.SearchLoader;

import app.crypto.GsonHolder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import toast.ToastUtil;

/**
 * 搜索页 用户列表
 */
public class UserSearchFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    public LoadingRecyclerView searchList;
    public CustomSmartRefreshLayout refreshLayout;
    public SearchNoData noDataView;
    public UserSearchLoadingAdapter adapter;
    public SearchLoader searchPresenter;
    public String keyword;
    /**
     * Set while a page request is in flight so onLoadMore can't start a second one. It is cleared
     * in finish().
     */
    public boolean loading = false;
    /**
     * Set when a refresh arrives while a request is in flight; finish() clears it and runs the
     * deferred onRefresh once that request ends.
     */
    private boolean refreshPending = false;
    /**
     * Counts pages that returned at least one entry. 0 means the next result replaces the list
     * instead of appending to it.
     */
    public int pageIndex = 0;
    /**
     * Page length sent with every request; a reply shorter than this is taken as the last page.
     */
    public int pageSize = 15;
    public FollowPresenter2 followHelper;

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
    public void onLoadingUpdate(String keyword) {
        this.keyword = keyword;
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        // On success, posts a TimedItem carrying the followed id and the current time;
        // doFollowSuccess receives it when the fragment is registered, and so does any other
        // subscriber.
        followHelper = new FollowPresenter2(new FollowPresenter2.FollowCallback() {

            @Override
            public void onFollowed(String id, int state) {
                {
                    EventBus.getDefault().post(new TimedItem(id, System.currentTimeMillis()));
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }, this, getActivity());
        adapter = new UserSearchLoadingAdapter(getActivity());
        // Each row's follow action comes back through followUser, so the adapter never calls the
        // presenter directly.
        adapter.setCallback(this::followUser);
        searchList.setupLinearLayout(new LinearLayoutManager(getActivity()), adapter);
        searchList.setLoadListener(this);
        // Type 3 is passed on every search call in this class; the callback below expects the
        // returned list to hold CircleSearchItem entries.
        searchPresenter = new SearchLoader(getActivity(), this, new SearchLoader.SearchCallback() {
            @Override
            public void onResult(List data, int dataType) {
                List<UserSearchItem> users = new ArrayList<>();
                UserSearchItem item;
                for (CircleSearchItem searchItem : (List<CircleSearchItem>) data) {
                    try {
                        // The user details sit as JSON in objInfo; entries that parse to null or
                        // throw are skipped, and photo, name and id are then taken from the outer
                        // entry rather than from the JSON.
                        item = GsonHolder.getInstance().getGson().fromJson(searchItem.getObjInfo(), UserSearchItem.class);
                        if (item == null) {
                            continue;
                        }
                        item.setPhoto(searchItem.getPhoto());
                        item.setName(searchItem.getObjTitle());
                        item.setId(searchItem.getObjId());
                        users.add(item);
                    } catch (JsonParseException e) {
                        continue;
                    }

                }
                // A first-page reply replaces the rows and shows the no-data view only if nothing
                // parsed; later replies append rows and keep that view hidden.
                if (pageIndex == 0) {
                    if (users.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.setItems(users);
                } else {
                    adapter.appendItems(users);
                    noDataView.setVisibility(View.GONE);
                }
                // Advances whenever the page returned any entries, even if none of them parsed.
                if (!data.isEmpty()) {
                    pageIndex += 1;
                }
                // With pageSize 15, a reply of 9 entries sets STATE_END and stops further loads; a
                // reply of exactly 15 sets STATE_LOADING, so scrolling can ask for the next page.
                if (data.size() < pageSize) {
                    searchList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                } else {
                    searchList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // loading must be cleared before the deferred onRefresh, otherwise onRefresh would
                // just defer itself again; finishRefresh then stops the pull indicator either way.
                loading = false;
                if (refreshPending) {
                    refreshPending = false;
                    onRefresh(null);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Runs on the main thread; the adapter exists only after initData, so an event that arrives
     * earlier is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(TimedItem item) {
        if (adapter != null) {
            adapter.toggleFollow(item.getId());
        }
    }

    @Override
    public boolean onLoadMore() {
        // Returning false tells LoadingRecyclerView that no load was started because one is
        // already running.
        if (loading) {
            return false;
        }
        loading = true;
        searchPresenter.search(pageIndex, pageSize, keyword, 3);
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh during a running request is not lost: it is recorded and replayed from
        // finish().
        if (loading) {
            refreshPending = true;
            return;
        }
        // Back to the first page. STATE_IDLE clears an earlier end-of-list state, and loading is
        // held until the reply's finish, so no page load runs alongside the refresh.
        pageIndex = 0;
        searchList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = true;
        searchPresenter.search(pageIndex, pageSize, keyword, 3);
    }

    /**
     * Asks for page pageIndex without resetting it: once pages have arrived, this is the next page
     * and its rows are appended, while at 0 the reply replaces the list.
     */
    @Override
    public void onPageResume() {
        if (loading) {
            return;
        }
        loading = true;
        searchPresenter.search(pageIndex, pageSize, keyword, 3);
    }

    @Override
    public void restoreState(Bundle state) {
        // The keyword is read from the "text" entry of the saved state.
        if (state != null) {
            keyword = state.getString("text");
        }
        // The isRegistered check guards the register call, because greenrobot EventBus throws if
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void followUser(String followId) {
        // Forwards the user id to followHelper; its onFollowed posts the event that updates the
        // row.
        followHelper.follow(followId, -1, 2);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no later event reaches the destroyed
        // fragment's adapter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    public static UserSearchFragment newInstance(Bundle args) {
        UserSearchFragment fragment = new UserSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
