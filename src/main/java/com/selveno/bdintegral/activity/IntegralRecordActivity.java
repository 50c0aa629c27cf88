/*
 * Shows a paged list of the user's points records fetched from IntegralApi.getLogs, 20 per page.
 * loadRecords serves both the first load and scroll-triggered load-more, which append, and
 * pull-to-refresh, which replaces the list. The shared fields page, loading and generation tie
 * these paths together. A response is applied only if the generation it captured still matches, so
 * a request started before a refresh cannot touch the refreshed list. The adapter created in
 * initData must exist before any response arrives, since every successful result writes into it.
 */
package com.selveno.bdintegral.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.integral.IntegralApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.theme.WindowUtils;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.IntegralRecordAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

public class IntegralRecordActivity extends NeedLoginActivity implements OnRefreshListener, LoadingRecyclerView.LoadListener {
    public BaseImageView backBtn;
    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout swipeRefresh;
    public IntegralRecordAdapter adapter;
    /**
     * One-based number of the next page to request; it advances only after a non-empty page is
     * applied.
     */
    public int page = 1;
    public final int pageSize = 20;

    /**
     * Blocks overlapping load-more requests; it is cleared by the current generation's onFinish or
     * by a refresh.
     */
    public boolean loading = false;
    /**
     * Bumped on each refresh and captured by each request, so replies from earlier generations can
     * be recognised and dropped.
     */
    private int generation = 0;
    public LinearLayout pageOut;

    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_record);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backBtn = findViewById(R.id.back_btn);
        recyclerView = findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void loadData() {
        loadRecords(false);
    }

    @Override
    public void initData() {
        backBtn.setOnClickListener(this::onBackClick);

        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerLine(this, 0));
        adapter = new IntegralRecordAdapter(new ArrayList<>(), this);
        recyclerView.setupLinearLayout(new LinearLayoutManager(this), adapter);
        recyclerView.setLoadListener(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void loadRecords(boolean isRefresh) {
        // Captured before the request starts, because by the time the reply arrives a refresh may
        // have changed the field.
        final int requestGeneration = generation;
        RetrofitFactory.get(this)
                .createRetrofitWithLog(false, false)
                .create(IntegralApi.class)
                .getLogs(page, pageSize)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onData(Object obj) {
                        handleResult((Result) obj);
                    }

                    private void handleResult(Result result) {
                        // Example: page 3 is loading with generation 0 when the user refreshes,
                        // making generation 1 and page 1. The page 3 reply still carries 0, so it
                        // is dropped instead of appending to the new list or moving page to 4. A
                        // non-200 code also leaves page unchanged, so the next load-more asks for
                        // the same page again.
                        if (requestGeneration != generation || result.getCode() != 200) {
                            return;
                        }
                        List records = ((PageItem) result.getData()).getRecords();
                        if (isRefresh) {
                            adapter.setItems(records);
                        } else {
                            adapter.appendItems(records);
                        }
                        // An empty page leaves page as it is, so a later attempt requests that
                        // page again.
                        if (!records.isEmpty()) {
                            page++;
                        }
                        // A short page marks the end. With 20 records more may follow; with 7 the
                        // list stops loading. A full last page is followed by an empty one, and
                        // size 0 then ends it.
                        if (records.size() < pageSize) {
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else {
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A stale request must not clear loading or stop the refresh indicator,
                        // because those belong to the newer request.
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                        swipeRefresh.finishRefresh();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Incrementing first makes any request still in flight stale before page and loading are
        // reset for the new first page.
        generation++;
        page = 1;
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loading = false;
        loadRecords(true);
    }

    @Override
    public boolean onLoadMore() {
        if (loading) {
            return false;
        }
        loading = true;
        loadRecords(false);
        return true;
    }

    @Override
    public void onStatusBarHeight(int top) {
        // Offsets the content by the status bar height because the window is drawn fullscreen
        // under the status bar.
        pageOut.setPadding(0, top, 0, 0);
    }
}
