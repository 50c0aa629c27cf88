/*
 * Shows the user's collected articles as a paged list with pull-to-refresh and load-more. initData
 * builds the adapter and list and starts a refresh; onRefresh and onLoadMore both call
 * loadArticles, whose reply callbacks update the adapter, the page field and the loading views.
 * The fragment registers with the default EventBus in restoreState and unregisters in onDestroy.
 * While registered, read events raise the read count of matching articles. onFolded and onUnfolded
 * change the adapter's top padding.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleLoadingAdapter;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.model3.IdItem;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.HistoryApi;
import screen.ScreenUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import autodispose2.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    LoadingView loadingView;
    LoadingRecyclerView recyclerView;
    ArticleLoadingAdapter adapter;
    CustomSmartRefreshLayout refreshLayout;
    FontTextView noDataView;
    LinearLayoutManager layoutManager;

    private int page = 1;
    /**
     * Ten records per page; a reply with exactly this many is treated as a full page.
     */
    private final int pageSize = 10;
    /**
     * Handed to the adapter at construction; later changes go through the adapter's replace and
     * append calls.
     */
    private final List<Article> items = new ArrayList<>();
    /**
     * True from the moment a request is sent until its onFinish runs; while true, loadArticles
     * starts nothing.
     */
    private boolean isLoading = false;
    /** Number of the latest request. Replies from older requests are ignored. */
    private int requestId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my_collection;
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
        recyclerView = contentView.findViewById(R.id.artlist);
        loadingView = contentView.findViewById(R.id.loading);
        noDataView = contentView.findViewById(R.id.no_data);
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFolded() {
        if(adapter != null && activity != null) adapter.setPaddingTop(ScreenUtil.getStatusBarHeight(activity));
    }

    @Override
    public void onUnfolded() {
        if(adapter != null && activity != null) adapter.setPaddingTop(ScreenUtil.getNavigationBarHeight(activity));
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        adapter = new ArticleLoadingAdapter(items, activity, false, false);
        adapter.setPageName("我的收藏");
        recyclerView.setupLinearLayout(layoutManager, adapter);
        recyclerView.addItemDecoration(new DividerLine(activity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        recyclerView.setLoadListener(this);
        // The first load is a refresh, so it asks for page 1 and replaces the list.
        loadArticles(true);
    }

    /**
     * Returns false without a request while another is running, otherwise true. A refresh and a
     * load-more differ only in the page asked for and in whether the reply replaces or appends the
     * list.
     */
    private boolean loadArticles(boolean isRefresh) {
        if(isLoading) return false;
        isLoading = true;
        final int requestNo = ++requestId;
        // A refresh asks for the first page; page itself moves only when a page arrives.
        final int requestPage = isRefresh ? 1 : page;
        RetrofitFactory.get(getActivity()).getRetrofit()
                .create(HistoryApi.class)
                .getCollectHistory(requestPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(getActivity()) {
                    @Override
                    public void onData(Object obj) {
                        handleResult((Result<PageItem<Article>>)obj);
                    }

                    public void handleResult(Result<PageItem<Article>> result) {
                        // A reply overtaken by a later request is dropped here and in onFinish, so
                        // it can change neither the list, the page nor isLoading.
                        if(requestNo != requestId) return;
                        // Any code other than 200 leaves the list and page unchanged; onFinish
                        // still runs and settles the views.
                        if(result.getCode() == 200) {
                            PageItem<Article> pageItem = result.getData();
                            List<Article> articles = pageItem.getRecords();
                            if(isRefresh) {
                                adapter.replaceArticles(articles);
                            } else {
                                adapter.appendArticles(articles);
                            }
                            // a full page means more may follow
                            if(articles.size() == pageSize) {
                                page = requestPage + 1;
                                recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                            } else {
                                recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(requestNo != requestId) return;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if(isLoading) isLoading = false;
                        if(loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.hide();
                        }
                        noDataView.setVisibility(adapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
                    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem item) {
        if(adapter != null) {
            for(Article article: adapter.getData()) {
                if(article.getClientContentId().equals(item.getId())) {
                    article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        isLoading = false;
        loadArticles(true);
    }

    @Override
    public boolean onLoadMore() {
        return loadArticles(false);
    }

    @Override
    public void onPageResume() {

    }
}
