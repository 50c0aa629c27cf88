/*
 * Shows a logged-in user's invitation records as a paged list with pull-to-refresh and load-more,
 * plus the integral total and record count the server returns. The listeners set up in
 * initListener use the views found in initView. A refresh, a load-more or loadData goes through
 * loadRecords, which fetches page currentPage on an IO thread and handles the reply on the main
 * thread. The reply updates the header texts, replaces or extends the adapter's rows, advances
 * currentPage and sets the load-more state. requestSeq makes only the newest request's reply
 * count, and isLoading keeps onLoadMore from starting a load while another is in flight.
 */
package com.selveno.bdintegral.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.integral.InviteApi;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.theme.WindowUtils;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.RecordsAdapter;
import com.selveno.bdintegral.entity.InvitedToRecord;
import com.selveno.bdintegral.entity.RecordResult;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import autodispose2.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class InviteRecordActivity extends NeedLoginActivity implements OnRefreshListener , LoadingRecyclerView.LoadListener {

    public LinearLayout pageContainer;
    public BaseImageView backButton;
    public TextView inviteCount;
    public TextView inviteIntegral;
    public LoadingRecyclerView recordsList;
    public CustomSmartRefreshLayout swipeRefreshLayout;
    public RecordsAdapter recordsAdapter;
    /**
     * One-based number of the next page to request; it moves forward only after a reply that
     * carries rows.
     */
    public int currentPage = 1;
    /**
     * Sent as the page size and also used as the end-of-list threshold in handleResult.
     */
    public final int pageSize = 20;
    /**
     * Set by onRefresh and onLoadMore, and cleared only in the newest request's onFinish.
     */
    public boolean isLoading = false;
    /**
     * Raised once per request; each observer keeps its own value and ignores its callbacks once a
     * newer request has started.
     */
    private int requestSeq = 0;

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onStatusBarHeight(int inset) {
        // Push the page content below the status bar
        pageContainer.setPadding(0, inset, 0, 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_invite_record);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back_btn);
        inviteCount = findViewById(R.id.invite_count);
        inviteIntegral = findViewById(R.id.invite_integral);
        recordsList = findViewById(R.id.records);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(view -> InviteRecordActivity.this.onBackClick(view));
        // The adapter starts empty and is filled only from handleResult.
        recordsAdapter = new RecordsAdapter(new ArrayList<>());
        recordsList.addItemDecoration(new DividerLine(this, 0));
        recordsList.setupLinearLayout(new LinearLayoutManager(this), recordsAdapter);
        recordsList.setLoadListener(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh starts again from page 1, turns load-more back on and holds the busy flag
        // until its own reply arrives, so no page load runs alongside it.
        this.currentPage = 1;
        recordsList.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        this.isLoading = true;
        loadRecords(true);
    }

    private void loadRecords(boolean refresh) {
        InviteApi api = RetrofitFactory.get(this).createRetrofitWithLog(false, false).create(InviteApi.class);
        // For example, if a refresh takes seq 3 and another request then takes seq 4, every
        // callback from request 3 is dropped, including its finishRefresh, and request 4's
        // onFinish ends the refresh and clears isLoading.
        final int seq = ++requestSeq;
        api.getAppRecords(currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {
                        if (seq != requestSeq) {
                            return;
                        }
                        swipeRefreshLayout.finishRefresh();
                        isLoading = false;
                    }

                    @Override
                    public void onData(Object o) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The observer hands over an untyped object, so the unchecked cast assumes
                        // this endpoint replies with a RecordResult.
                        handleResult((Result<RecordResult>) o);
                    }

                    public void handleResult(Result<RecordResult> data) {
                        // Any code other than 200 leaves the rows, the page number and the
                        // load-more state unchanged.
                        if (data.getCode() != 200) {
                            return;
                        }

                        RecordResult result = data.getData();
                        inviteIntegral.setText(result.getIntegral()+"");
                        inviteCount.setText(result.getPage().getTotal()+"");
                        List<InvitedToRecord> allRecords = result.getPage().getRecords();
                        // refresh is the argument loadRecords was called with, so a refresh
                        // replaces the rows and a page load appends to them.
                        if (refresh) {
                            recordsAdapter.replaceRecords(allRecords);
                        } else {
                            recordsAdapter.appendRecords(allRecords);
                        }
                        // After an empty page currentPage stays the same, so a later load asks for
                        // that page again.
                        if (!allRecords.isEmpty()) {
                            currentPage++;
                        }
                        // A page shorter than the page size means there is nothing more to load
                        if (allRecords.size() < pageSize) {
                            // With pageSize 20, a page of 7 rows or an empty page ends loading
                            // here, while a full page of 20 leaves load-more open.
                            recordsList.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else {
                            recordsList.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }
                    }
                });
    }

    @Override
    public boolean onLoadMore() {
        // Returning false tells the list that no load was started; returning true means a request
        // is now in flight.
        if (isLoading) {
            return false;
        }
        isLoading = true;
        loadRecords(false);
        return true;
    }

    @Override
    public void loadData() {
        // Fetches the page at currentPage and appends it, as a load-more does.
        loadRecords(false);
    }
}
