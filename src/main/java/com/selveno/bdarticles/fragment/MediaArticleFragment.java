/*
 * Lists one media source's articles in pages of 10 fetched with MediaApi.getMediaArticles, keyed
 * by mediaId and the isArea flag, with pull-to-refresh and load-more. mediaId, isArea and
 * mediaName are restored from saved state in onCreate and restoreState and written back in
 * onSaveInstanceState. initData builds the list and registers with EventBus, and onPageResume,
 * onRefresh and onLoadMore all go through loadData. loadData keeps one request in flight with the
 * loading flag, while page and reachedEnd track where paging stands. Read events from EventBus are
 * passed on to the adapter.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.service.MediaApi;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleLoadingAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.model3.IdItem;

import java.util.ArrayList;
import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import org.greenrobot.eventbus.ThreadMode;

import screen.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

public class MediaArticleFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,OnRefreshListener, LoadingRecyclerView.LoadListener {

    public LinearLayoutManager layoutManager;
    public ArticleLoadingAdapter adapter;
    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    /**
     * Next page to request, counted from 1; it advances only after a full page of 10 records.
     */
    public int page = 1;
    /**
     * Backing list given to the adapter at construction; the local records in handleResult shadows
     * it.
     */
    public final List records = new ArrayList<>();
    public boolean loading = false;
    /**
     * Set once a page returns fewer than 10 records, which stops onPageResume from loading until a
     * refresh clears it.
     */
    private boolean reachedEnd = false;
    public String mediaId;

    public String mediaName;
    public boolean isArea = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment receives saved state; on first creation these fields keep
        // whatever was set on the instance.
        if (savedInstanceState != null) {
            this.mediaId = savedInstanceState.getString("mediaId");
            this.isArea = savedInstanceState.getBoolean("isArea", false);
            this.mediaName = savedInstanceState.getString("mediaName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mediaId", this.mediaId);
        outState.putBoolean("isArea", this.isArea);
        outState.putString("mediaName", this.mediaName);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.mediaId = savedInstanceState.getString("mediaId");
            this.isArea = savedInstanceState.getBoolean("isArea", false);
            this.mediaName = savedInstanceState.getString("mediaName");
        }
    }

    /**
     * Returns true without sending anything when activity is null, false while a request is
     * running, and otherwise true after starting one. The refresh flag only chooses setData over
     * addData; it does not reset page, which onRefresh does before calling in.
     */
    public final boolean loadData(boolean refresh) {
        if (this.activity == null) {
            return true;
        } else if (loading) {
            return false;
        } else {
            loading = true;
            RetrofitFactory.get(activity).getRetrofit().create(MediaApi.class)
                    .getMediaArticles(mediaId,1,page, 10,isArea)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver(activity) {
                        @Override
                        public void onFinish() {
                            // Ends the refresh animation, clears the loading flag and hides the
                            // loading view after the request.
                            refreshLayout.finishRefresh();
                            loading = false;
                            loadingView.hide();
                        }

                        @Override
                        public void onData(Object data) {
                            handleResult((Result) data);
                        }

                        public void handleResult(Result result) {
                            if (result.getCode() != 200) {
                                return;
                            }
                            PageItem item = (PageItem) result.getData();
                            List records = item.getRecords();
                            if (refresh) {
                                adapter.setData(records);
                            } else {
                                adapter.addData(records);
                            }
                            // Example: page 1 returns 10 records, so page becomes 2 and load-more
                            // stays on; page 2 then returns 4, so reachedEnd is set, page stays at
                            // 2 and the list shows its end.
                            if (records.size() == 10) {
                                page++;
                                reachedEnd = false;
                                recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                            } else {
                                reachedEnd = true;
                                recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                            }
                        }
                    });
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus stops delivering read events to a destroyed fragment.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFolded() {
        if (this.adapter != null && this.activity!=null){
            // Passes the current screen width to the adapter after the fold state changes.
            this.adapter.setScreenSize(ScreenUtil.getScreenWidth(this.activity));
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }


    @Override
    public void onPageResume() {
        // initData sends no request. Each resume appends the current page, which is the next page
        // only after a full one, until a short page has ended paging.
        if (!reachedEnd) {
            loadData(false);
        }
    }

    @Override
    public void onUnfolded() {
        if (this.adapter != null && this.activity!=null){
            this.adapter.setScreenSize(ScreenUtil.getScreenWidth(this.activity));
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull during a running load is ended at once instead of queued, since loadData would
        // refuse it anyway.
        if (loading) {
            refreshLayout.finishRefresh();
            return;
        }
        // Resetting page to 1 before loadData(true) makes the refresh fetch the first page and
        // replace the adapter's data.
        page = 1;
        reachedEnd = false;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadData(true);
    }

    @Override
    public boolean onLoadMore() {
        return loadData(false);
    }

    @Override
    public void initData() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        // The adapter starts on the empty records list and shows the media name as its page name.
        adapter = new ArticleLoadingAdapter(records, activity);
        adapter.setPageName(mediaName);
        recyclerView.setupLinearLayout(layoutManager, adapter);
        // Divider spacing comes from the dp12 dimension in the views module.
        recyclerView.addItemDecoration(new DividerLine(activity,  getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.artlist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    /*
     * EventBus
     *
     *
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(IdItem event) {
        if (adapter != null){
            // Forwards the read event so the adapter can update the matching item; this runs on
            // the main thread.
            adapter.onReadSuccess(event);
        }
    }
    @Override
    public int getLayout() {

        return R.layout.fragment_media_article;
    }
}
