/*
 * Shows an anchor's pre-live records in a vertical list with pull to refresh and load more, and
 * lets items be deleted or opened for playback. newInstance puts the anchor id in the arguments
 * and keeps the count listener on the instance. initData reads both, builds the deleter, the
 * adapter and the loader, and requests page 1. The page field is shared: the loader callback
 * advances it after each non-empty page, and the refresh and load-more handlers read it or reset
 * it.
 */
package com.selveno.bdregionlive.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdregionlive.adapter.PreLiveListAdapter;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.live2.LivePreDeleter;
import live.PreLiveLoader;

import app.region.AnchorPrefs;

import params.FragmentParams;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AnchorRecordFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public FragmentParams countListener;
    public PreLiveListAdapter adapter;
    public PreLiveLoader loader;
    public LivePreDeleter fetcher;

    public String anchorId;
    public String currentUserId;

    public int page = 1;
    public int pageSize = 10;

    public static AnchorRecordFragment newInstance(String id, FragmentParams countListener) {
        AnchorRecordFragment fragment = new AnchorRecordFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        // The count listener is held only as a field, not in the arguments bundle.
        fragment.setCountListener(countListener);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_anchor_record;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorId = bundle.getString("id");
        }
        // The signed-in anchor's id is handed to the adapter below.
        currentUserId = AnchorPrefs.getAnchor(getActivity()).getId();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // On a successful delete only the ids the deleter reports are removed from the adapter.
        // Errors are shown as a toast and leave the list as it is.
        this.fetcher = new LivePreDeleter(getActivity(), this, new LivePreDeleter.LivePreDeleteCallback() {
            @Override
            public void onSuccess(List<String> deletedIds) {
                adapter.removeItems(deletedIds);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Delete requests go through the deleter, whose callback updates the list, and a tap
        // starts pre-live playback by the item's id.
        adapter = new PreLiveListAdapter(getActivity(),
                new PreLiveListAdapter.ItemActionListener() {
                    @Override
                    public void onDelete(String id) {
                        fetcher.delete(id);
                    }

                    @Override
                    public void onItemClick(PreLiveItem preLiveItem) {
                        LivePlayActivity.startPreLivePlay(getActivity(), preLiveItem.getId());
                    }
                }, currentUserId);
        recyclerView.setAdapter(adapter);


        this.loader = new PreLiveLoader(getActivity(), this, new PreLiveLoader.LoadCallback() {
            @Override
            public void onLoaded(List<PreLiveItem> lives, int count) {
                // An empty or null first page clears the items and the count. A later empty page
                // leaves them untouched. Either way the page number is untouched, so load more asks
                // for the same page again.
                if (lives == null || lives.size() == 0) {
                    if (page == 1) {
                        adapter.replaceItems(new ArrayList<PreLiveItem>());
                        if (countListener != null) {
                            countListener.onCount(count);
                        }
                    }
                    return;
                }

                // The playing id is cleared before the rows are replaced or appended.
                adapter.setPlayingId(null);

                if (page == 1) {
                    adapter.replaceItems(lives);
                } else {
                    adapter.appendItems(lives);
                }

                if (countListener != null) {
                    countListener.onCount(count);
                }

                // Because page advances only here, it always names the next page to fetch: after
                // page 1 loads it becomes 2, which onLoadMore then requests.
                page++;
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Both indicators are stopped, since finish ends a refresh and a load more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

        this.loader.load(anchorId, page, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page to 1 makes onLoaded replace the rows rather than append them.
        page = 1;
        this.loader.load(anchorId, 1, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loader.load(anchorId, page, pageSize);
    }

    @Override
    public void initViews(View rootView) {
        // initData uses these views, so these lookups must run before it.
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.list);
    }

    public void setCountListener(FragmentParams countListener) {
        this.countListener = countListener;
    }
}
