/*
 * Shows the user's subscribed channels as a paged list with pull-to-refresh and load-more.
 * initData builds the adapter and list and starts the first request. onRefresh and onLoadMore both
 * go through loadChannels, which shares the page, isLoading and requestId fields with the reply
 * callbacks. The fragment registers with the default EventBus in restoreState and unregisters in
 * onDestroy, and while registered it forwards subscription changes to the adapter.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ChannelLoadingAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.model2.NumberedItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.HistoryApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import autodispose2.AutoDispose;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyChannelFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener{
    LoadingRecyclerView recyclerView;
    CustomSmartRefreshLayout refreshLayout;
    LoadingView loadingView;
    FontTextView noDataView;
    ChannelLoadingAdapter adapter;
    private int page = 1;
    private final int pageSize = 15;
    /**
     * Set when a request is sent and cleared in that request's onFinish; while set, loadChannels
     * refuses to start another request.
     */
    private boolean isLoading;
    /**
     * Counts sent requests. Only the reply of the latest request is applied.
     */
    private int requestId;

    @Override
    public int getLayout() {
        return R.layout.fragment_my_channel;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = contentView.findViewById(R.id.list);
        loadingView = contentView.findViewById(R.id.loading);
        noDataView = contentView.findViewById(R.id.no_data);
    }


    /**
     * Runs on the main thread for each NumberedItem posted to the default EventBus; the null check
     * skips events that arrive before initData has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(NumberedItem channelItem) {
        if(adapter != null) {
            adapter.onSubscribeChanged(channelItem);
        }
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        adapter = new ChannelLoadingAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setupLinearLayout(layoutManager, adapter);
        recyclerView.addItemDecoration(new DividerLine(activity, 0));
        recyclerView.setLoadListener(this);
        loadChannels();
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Returns true after starting a request for the current page, or false without doing anything
     * while one is running. The captured request number lets the callbacks drop a reply that a
     * later request has overtaken.
     */
    private boolean loadChannels() {
        if(isLoading) return false;
        isLoading = true;
        final int request = ++requestId;
        // AutoDispose ties the subscription to this fragment's lifecycle, so it is disposed at the
        // matching end event instead of delivering into a torn-down view.
        RetrofitFactory.get(getActivity()).createRetrofitWithLog(false, false)
        .create(HistoryApi.class)
        .getSubscribes(page, pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        .subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onData(Object obj) {
                handleResult((Result)obj);
            }

            public void handleResult(Result result) {
                if(request != requestId) return;
                // A reply that is not code 200, or that carries no data, leaves the list, page and
                // load-more state unchanged.
                if(result.getCode() == 200 && result.getData() != null) {
                    List channels = ((PageItem) result.getData()).getRecords();
                    // Page 1 replaces the list, which covers the first load and a refresh; later
                    // pages are appended. Example: page 1 returns 15 records, so page becomes 2
                    // and load-more stays on; page 2 then returns 7, which are appended, the list
                    // is marked ended and page stays 2.
                    if(page == 1) {
                        adapter.setData(channels);
                    } else {
                        adapter.appendChannels(channels);
                    }
                    // a full page means more may follow
                    if(channels.size() == pageSize) {
                        page ++;
                        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                    } else {
                        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                    }
                }
            }

            @Override
            public void onFinish() {
                if(request != requestId) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(isLoading) isLoading = false;
                if(loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.hide();
                }
                noDataView.setVisibility(adapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
            }

            // Empty and without super, so the base observer's network-error handling is not run
            // for this request.
            @Override
            public void onNetworkError() {

            }

            @Override
            public void onUnknownError() {
                super.onUnknownError();
            }
        });
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        isLoading = false;
        loadChannels();
    }

    @Override
    public boolean onLoadMore() {
        return loadChannels();
    }

    @Override
    public void onPageResume() {

    }
}
