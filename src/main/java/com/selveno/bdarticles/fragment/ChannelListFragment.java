/*
 * Shows the channels for the channelId string, loading them through a lazily created
 * BannerPresenter whose callback replaces the adapter data and ends the refresh and loading
 * indicator. Loads start from onPageLoaded and from updateLoginCheckTime, which onPageResume
 * calls, while pull-to-refresh calls the base loadPage. restoreState takes the channel id from
 * saved state or the "ids" key of the JSON page config and registers for EventBus subscription
 * events that update the adapter. A one-second scheduler reports scroll idle after two seconds
 * without scrolling, and onDestroy unregisters and stops it.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ChannelAdapter;
import com.selveno.bdbase.fragment.CheckLoginPageFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.BannerPresenter;
import app.model2.NumberedItem;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.DataCallback;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ChannelListFragment extends CheckLoginPageFragment implements OnRefreshListener {
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingView loadingView;

    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    public ChannelAdapter adapter;

    public String channelId;//栏目id

    /**
     * Created on the first loadData call and reused by every later load.
     */
    public BannerPresenter presenter;

    public static ChannelListFragment newInstance(Bundle args) {
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageLoaded() {
        loadData();
    }

    @Override
    public void updateLoginCheckTime() {
        super.updateLoginCheckTime();
        // Each login-check update also reloads the channel list.
        loadData();
    }

    public final void loadData() {
        // Lazy creation means repeated loads share one presenter and one callback.
        if(presenter == null){
            presenter = new BannerPresenter(activity, this, new DataCallback() {
                @Override
                public void onSuccess(List items) {
                    // Each success replaces the whole list; there is no paging here.
                    adapter.setData(items);
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    // Hiding only when visible makes the first load dismiss the loading view and
                    // later loads leave it alone.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.hide();
                    }
                }
            });
        }
        // channelId may still be null if neither saved state nor page config supplied it; it is
        // passed as is.
        presenter.load(channelId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_channel_list;
    }

    /**
     * 处理ChannelListItem数据改变事件，主要是订阅状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(NumberedItem event){
        // adapter is null until setupList runs, so subscription events arriving earlier are
        // dropped.
        if(adapter!=null){
            adapter.onSubscribeChanged(event);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // 关闭scheduler线程池
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Saved state wins; otherwise the "ids" string from the JSON page config is used, and on a
        // parse error channelId keeps its previous value.
        if (savedInstanceState != null && savedInstanceState.containsKey("channelid")) {
            channelId = savedInstanceState.getString("channelid");
        } else if (pageConfig != null) {
            try {
                JSONObject configJson = new JSONObject(pageConfig);
                channelId = configJson.getString("ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // EventBus throws if the same subscriber registers twice, so repeated restoreState calls
        // must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResume() {
        // Returning to the page triggers the login check and, through it, a reload.
        updateLoginCheckTime();
    }

    @Override
    public void initData() {
        super.initData();
        setupList();
    }

    private void setupList() {
        refreshLayout.setOnRefreshListener(this);
        // The list is loaded in one request, so load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        int padding = getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp15);
        adapter = new ChannelAdapter(activity);
        recyclerView.setAdapter(adapter);
        //添加分隔线
        recyclerView.addItemDecoration(new DividerLine(activity, padding));

        // Starting from now delays the first idle report until two quiet seconds have passed.
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The check runs on the scheduler's thread, not the main thread.
        scheduler.scheduleWithFixedDelay(() -> autoRefresh(), 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, ChannelListFragment.this);
                }
            }
        });
    }

    private void autoRefresh() {
        // Reports idle only after more than 2000 ms without a scroll, repeating on every
        // one-second tick while the list stays still.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (listener != null) {
                listener.onScrollStateChanged(false, this);
            }
        }
    }

    @Override
    public void initViews(View root) {
        refreshLayout = root.findViewById(R.id.channel_refresh);
        recyclerView = root.findViewById(R.id.channel_list);
        loadingView = root.findViewById(R.id.loading);
    }

}
