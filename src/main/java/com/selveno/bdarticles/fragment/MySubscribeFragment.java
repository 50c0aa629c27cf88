/*
 * Shows the user's subscriptions as a paged list fetched through MediaApi, with pull-to-refresh
 * and load-more driven by the list itself, and passes StampedItem events on to the adapter. Every
 * request goes through loadData: a reset call starts from page 1 and replaces the list, and any
 * other call appends the next page. A loading flag allows one request at a time, and a sequence
 * number lets a refresh start a new request while the callbacks of the older one do nothing. A
 * short page marks the list as ended, and a full page advances page and keeps load-more open.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.MediaItemLoadingAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.model3.StampedItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

public class MySubscribeFragment extends BaseFragment
        implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public CustomSmartRefreshLayout refreshLayout;
    public LoadingRecyclerView recyclerView;
    public int page = 1;
    public final int pageSize = 15;
    /**
     * Cleared by onFinish of the latest request, and forcibly by onRefresh.
     */
    public boolean loading = false;
    /**
     * Raised by each request that loadData sends. A callback whose captured seq no longer matches
     * belongs to a superseded request and returns at once.
     */
    private int requestSeq = 0;
    public MediaItemLoadingAdapter adapter;
    public LoadingView loadingView;
    public FontTextView noDataView;

    @Override
    public int getLayout() {
        return R.layout.fragment_my_subscribe;
    }

    @Override
    public void restoreState(Bundle arg) {
        // The check keeps a repeated restore from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onCreate(Bundle arg) {
        super.onCreate(arg);

    }

    @Override
    public void initViews(View view) {

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.list);

        loadingView = view.findViewById(R.id.loading);
        noDataView = view.findViewById(R.id.no_data);


    }

    @Override
    public void initData() {

        refreshLayout.setOnRefreshListener(this);
        adapter = new MediaItemLoadingAdapter(activity);
        recyclerView.setupLinearLayout(new LinearLayoutManager(activity), adapter);
        recyclerView.setLoadListener(this);
        loadData(true);

    }

    /**
     * Returns false while a request is running, and onLoadMore hands that value to the list.
     * Otherwise it captures the new sequence number for the callbacks below and requests pageSize
     * items of the current page.
     */
    private boolean loadData(boolean reset) {

        // Ignore the call while a request is still running
        if (loading) {
            return false;
        }

        loading = true;
        final int seq = ++requestSeq;

        if (reset) {
            page = 1;
        }

        RetrofitFactory factory = RetrofitFactory.get(activity);
        factory.getRetrofit().create(MediaApi.class)
                .getMySubscribe("", page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onData(Object data) {

                        // Example: request 3 is running when a refresh sends request 4. When 3
                        // answers, 3 != 4, so its rows are dropped and its onFinish leaves loading
                        // as set for request 4.
                        if (seq != requestSeq) {
                            return;
                        }
                        handleResult((Result) data);

                    }

                    @Override
                    public void onFinish() {
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        loading = false;
                        if(loadingView.getVisibility() == View.VISIBLE){
                            loadingView.hide();
                        }
                        noDataView.setVisibility(adapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    public void handleResult(Result result) {

                        // A non-200 code leaves the list, page and load-more state unchanged.
                        if (result.getCode().intValue() != 200) {
                            return ;
                        }

                        PageItem data = (PageItem) result.getData();
                        List list = data.getRecords();
                        // reset is the argument captured by this request, so a refresh response
                        // always replaces the list.
                        if (reset) {
                            adapter.setMedia(list);
                        } else {
                            adapter.appendMedia(list);
                        }
                        // A short page means there is nothing more to load
                        if (list.size() < pageSize) {
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else {
                            // With pageSize 15, a full page of 15 records moves page from 1 to 2,
                            // so the next onLoadMore asks for page 2.
                            page = page + 1;
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }

                    }
                });

        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Clears the end state, and clears loading so the reload is sent even while another
        // request runs; requestSeq then makes the older request's callbacks do nothing.
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = false;
        loadData(true);

    }

    @Override
    public boolean onLoadMore() {
        return loadData(false);
    }

    @Override
    public void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(StampedItem item) {

        // Events may arrive before initData creates the adapter.
        if (adapter != null) {
            adapter.onSubscriptionEvent(item);
        }
    }
}
