/*
 * Shows a pull-to-refresh list of reporters, fetched page by page through HistoryApi, and passes
 * FlaggedItem events on to the adapter. initViews binds the views, and initData wires the refresh
 * and load-more listeners, sets up the adapter and sends the first request. onResume and onRefresh
 * reset page to 1 and request again. Every request goes through loadData, whose loading flag lets
 * only one request run at a time. The fragment registers with EventBus in restoreState and
 * unregisters in onDestroy.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.JournaLoadingAdapter2;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.model2.FlaggedItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.HistoryApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

public class MyJournalistFragment extends BaseFragment implements OnRefreshListener {

    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Next page to request. handleResult moves it forward, and onResume and onRefresh reset it to
     * 1.
     */
    public int page = 1;
    public final int pageSize = 15;
    /**
     * Set in loadData and cleared only in onFinish, so until onFinish runs, loadData sends nothing
     * new.
     */
    public boolean loading;
    public JournaLoadingAdapter2 adapter;
    public LoadingView loadingView;
    public FontTextView noDataView;

    @Override
    public void onPageResume() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my_journalist;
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
    public void initViews(View rootView) {

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.list);

        loadingView = rootView.findViewById(R.id.loading);
        noDataView = rootView.findViewById(R.id.no_data);

    }

    @Override
    public void initData() {

        refreshLayout.setOnRefreshListener(this);
        // Load-more keeps the current page, which handleResult has already moved past the last
        // non-empty page; the boolean from loadData is dropped.
        refreshLayout.setOnLoadMoreListener(layout -> loadData());
        adapter = new JournaLoadingAdapter2(activity);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerLine(activity, 0));
        recyclerView.setAdapter(adapter);
        loadData();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads from the first page, so the response replaces the list instead of
        // appending to it.
        page = 1 ;

        loadData();

    }

    /**
     * Returns false without sending anything when a request is already running. Otherwise it sends
     * one on the IO scheduler, delivers the result on the main thread, disposes it with the
     * fragment's lifecycle and returns true.
     */
    private boolean loadData() {

        // Ignore the call while a request is still running
        if (loading) {
            return false;
        }
        loading = true;


        RetrofitFactory factory = RetrofitFactory.get(getActivity());
        factory.createRetrofitWithLog(false,false).create(HistoryApi.class).getReporterList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(getActivity()) {
                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    // Closes both indicators whichever gesture started the request, and shows the
                    // empty view only if the adapter holds no items once the result is applied.
                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading = false;
                        if(loadingView.getVisibility() == View.VISIBLE){
                            loadingView.hide();
                        }
                        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onNetworkError() {

                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                    }

                    public void handleResult(Result result) {
                        if(loadingView.getVisibility() == View.VISIBLE){
                            loadingView.hide();
                        }

                        // This uses the item count from before the result is applied; onFinish
                        // sets the view again afterwards.
                        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

                        // Only a 200 code changes the list or the page.
                        if (result.getCode().intValue() == 200) {
                            List data = (List) result.getData();
                            if (page == 1) {
                                adapter.setData(data);
                            } else {
                                adapter.appendData(data);
                            }

                            // Example: page 1 with 15 rows moves page to 2, while an empty page 3
                            // leaves page at 3, so the next load-more asks for page 3 again.
                            if (data != null && !data.isEmpty()) {
                                page++;
                            }

                        }
                    }
                });


        return true;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        page = 1;

        loadData();

    }


    @Override
    public void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(FlaggedItem item) {

        // Events may arrive before initData creates the adapter.
        if (adapter != null) {
            adapter.updateSubscribe(item);
        }
    }
}
