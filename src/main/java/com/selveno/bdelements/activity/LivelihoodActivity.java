/*
 * Shows a paged list inside a pull-to-refresh layout, where the first load, pull-to-refresh and
 * scrolling to the end all go through loadNextPage. The loading flag lets only one request run at
 * a time. A refresh that arrives during a load is held in refreshPending and started from the
 * loader's finish callback. pageNum is the next page to request, and it moves forward only after a
 * non-empty page arrives.
 */
package com.selveno.bdelements.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.view.PageCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.LivelihoodArtAdapter;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.callback.DataCallback;

import loader.LivelihoodArtLoader;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class LivelihoodActivity extends BaseActivity implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public LinearLayout pageOut;
    public PageCommonTitle pageTitle;
    public LoadingRecyclerView listView;
    public CustomSmartRefreshLayout refreshLayout;

    public LivelihoodArtAdapter adapter;
    public LivelihoodArtLoader loader;

    /**
     * Next page to request, starting at 1; onSuccess checks for 1 to decide between replacing and
     * appending the list data.
     */
    public int pageNum = 1;
    /**
     * True from the moment a request is issued until the loader's finish callback clears it.
     */
    public boolean loading = false;
    /**
     * Set when a refresh arrives mid-load, so the reload runs after the current request ends
     * instead of overlapping it.
     */
    private boolean refreshPending = false;

    /**
     * NEW_TASK is added for a non-Activity context, because Android needs it to start an activity
     * from outside one; a flag of 0 or less adds nothing extra.
     */
    public static void start(Context ctx, int flag) {
        Intent intent = new Intent(ctx, LivelihoodActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flag > 0) {
            intent.addFlags(flag);
        }
        ctx.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_livelihood);

        // page content
        pageOut = findViewById(R.id.page_out);
        pageTitle = findViewById(R.id.page_title);
        refreshLayout = findViewById(R.id.livelihood_refresh);
        listView = findViewById(R.id.livelihood_list);

    }


    @Override
    public void initListener() {
        // title bar back button closes the page
        pageTitle.setTitleClickListener(new PageCommonTitle.TitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onShareClick() {
            }
        });

        adapter = new LivelihoodArtAdapter(this);
        listView.setupLinearLayout(new LinearLayoutManager(this), adapter);
        listView.setLoadListener(this);
        refreshLayout.setOnRefreshListener(this);


    }

    @Override
    public void initData() {
        // load data
        loadNextPage();
    }


    @Override
    public void onStatusBarHeight(int top) {
        pageOut.setPadding(0, top, 0, 0);
    }


    /**
     * Returns false without requesting while a load runs, and onLoadMore passes that result to the
     * list view. The loader is built once and reused, and its callback reads the current pageNum
     * each time.
     */
    public final boolean loadNextPage() {
        if (loading) {
            return false;
        }
        loading = true;

        if (loader == null) {
            loader = new LivelihoodArtLoader(this, this, new DataCallback() {
                @Override
                public void onSuccess(List list) {
                    if (list != null) {
                        // Example: after a refresh pageNum is 1, so the list is replaced; a full
                        // first page of 10 moves pageNum to 2, and the next result is appended.
                        if (pageNum == 1) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }

                        // a page shorter than the page size means there is nothing more to load
                        if (list.size() < 10) {
                            // Example: 7 items end paging here, while exactly 10 keep it open; an
                            // empty next page then also ends it.
                            listView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        } else {
                            listView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                        }
                        // An empty page leaves pageNum unchanged, so that page is asked for again
                        // next time.
                        if (!list.isEmpty()) {
                            pageNum++;
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {
                    // loading is cleared first so that the deferred loadNextPage below is not
                    // turned away; in that branch finishRefresh is skipped and is left to the
                    // reload's own finish.
                    loading = false;
                    if (refreshPending) {
                        refreshPending = false;
                        pageNum = 1;
                        loadNextPage();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
        // The page size of 10 matches the threshold in onSuccess that decides whether more pages
        // exist.
        loader.loadPage(pageNum, 10);
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Restarts from page 1. If a load is still running, the reload starts once it finishes.
        if (loading) {
            refreshPending = true;
            return;
        }
        pageNum = 1;
        loadNextPage();
    }

    @Override
    public boolean onLoadMore() {
        // Returns whether a request actually started.
        return loadNextPage();
    }
}
