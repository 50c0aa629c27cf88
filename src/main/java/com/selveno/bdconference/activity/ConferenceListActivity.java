/*
 * Shows the conferences in a pull-to-refresh RecyclerView and offers a button to start creating a
 * new one. A refresh clears the adapter and requests page 1; load-more requests the current page.
 * The repository callback appends the results and moves to the next page only when that page was
 * not empty. A refresh is started on first load and again on every onRestart, so returning from
 * creation reloads the list.
 */
package com.selveno.bdconference.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconference.R;
import com.selveno.bdconference.adapter.ConferenceListAdapter;
import com.selveno.bdconference.view.CommonTitleView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.conference.api.ConferenceRepository;
import app.theme.WindowUtils;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * This activity registers itself on refreshLayout as its refresh and load-more listener, so it
 * receives the onRefresh and onLoadMore calls below.
 */
public class ConferenceListActivity extends NeedLoginActivity implements OnRefreshListener, OnLoadMoreListener {

    private CommonTitleView titleView;
    private LinearLayout newConferenceButton;
    private RecyclerView listView;
    private CustomSmartRefreshLayout refreshLayout;
    private LinearLayout pageOut;

    private ConferenceListAdapter adapter;
    private ConferenceRepository listPresenter;
    /**
     * Next page to request, starting at 1; after two non-empty loads it holds 3.
     */
    private int page = 1;
    /**
     * Number of items asked for on each request.
     */
    private int pageSize = 15;

    public static void start(Context context) {
        Intent intent = new Intent(context, ConferenceListActivity.class);
        // A context that is not an Activity has no task to join, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
    public void initView() {
        setContentView(R.layout.activity_conference_list);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleView = findViewById(R.id.title_view);
        newConferenceButton = findViewById(R.id.new_conference);
        listView = findViewById(R.id.conference_list);
        refreshLayout = findViewById(R.id.refresh);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onStatusBarHeight(int height) {
        pageOut.setPadding(0, height, 0,0);
    }

    @Override
    public void initListener() {
        titleView.setTitle("会议列表");
        titleView.setCallback(new CommonTitleView.TitleActionListener() {
            @Override
            public void onBackClick() {
                ConferenceListActivity.this.finish();
            }

            @Override
            public void onMoreClick() {

            }
        });

        newConferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceCreateActivity.start(ConferenceListActivity.this);
            }
        });

        listPresenter = new ConferenceRepository(this, new ConferenceRepository.ConferenceListCallback() {
            @Override
            public void onFinished() {
                // Ends both indicators without a result flag, since either a refresh or a
                // load-more may be running.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(int code, String msg) {
                // Passing false shows both as failed; page is unchanged, so the next attempt asks
                // for the same page.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onLoaded(List list) {
                // A null or empty result leaves page as it is, so the next load-more repeats the
                // same request.
                if(list != null && list.size() > 0) {
                    adapter.addItems(list);
                    page += 1;
                }
                // Both are finished because one callback serves refresh and load-more alike.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConferenceListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Runs onRefresh through the listener registered in initListener, which must already be
        // set.
        refreshLayout.autoRefresh();
    }

    // Refresh: start again from the first page
    @Override
    public void onRefresh(RefreshLayout layout) {
        page = 1;
        // Clearing before the request keeps the new page 1 from being appended after old rows.
        adapter.clear();
        // listPresenter is only created in initListener.
        if(listPresenter != null) {
            listPresenter.searchConferences(page, pageSize);
        }
    }

    // Load more: fetch the next page
    @Override
    public void onLoadMore(RefreshLayout layout) {
        if(listPresenter != null) {
            listPresenter.searchConferences(page, pageSize);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example after creating a conference, reloads the list from
        // page 1.
        refreshLayout.autoRefresh();
    }
}
