/*
 * Builds a page from two sources: channel tabs, each backed by an ArticleWithElementFragment in a
 * ViewPager, and loaded elements rendered into a container. restoreState parses pageConfig JSON
 * into channels, and buildTabs turns them into pages. ChannelLoader fetches elements for pageId
 * and renders them. The flags pendingRefresh and creatingTabs mark work in progress, and onResume
 * restarts whichever was left set. The loader is created in initData, so startChannelLoad needs
 * initData to have run first.
 */
package com.selveno.bdarticles.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import loader.ChannelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DIYPageFragment extends ElementBaseFragment implements OnRefreshListener, NestedScrollLayout.ScrollListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public List<Channel> channels;
    public NestedScrollLayout scrollLayout;
    public ScheduledExecutorService scheduler;
    public long lastScrollTime;
    public ChannelLoader channelLoader;
    public LinearLayout container;
    /**
     * Set by startChannelLoad and cleared by renderPendingList or the loader's finish. While it is
     * true, further startChannelLoad calls return at once.
     */
    public boolean pendingRefresh;
    public List pendingList;
    public boolean creatingTabs = false;

    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageLoaded() {
        // Starts the element load and builds the channel tabs from the already parsed channels.
        startChannelLoad();
        buildTabs();
    }

    @Override
    public void updateRefreshTime() {
        super.updateRefreshTime();
        // The refresh layout is null before initViews, so the call is skipped then.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void loadChannels() {
        channelLoader = new ChannelLoader(0, getActivity(), new ChannelLoader.ChannelListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onChannelsLoaded(List elements) {
                // The old views are removed before rendering, so a reload replaces the container's
                // contents instead of appending.
                pendingList = elements;
                container.removeAllViews();
                renderPendingList();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // This runs on both success and error paths of the loader. It ends the refresh
                // gesture, hides the spinner and clears the pending flag.
                refreshLayout.finishRefresh();
                loadingView.hide();
                pendingRefresh = false;
            }
        });
    }

    private void renderPendingList() {
        renderAndFocus(container, pendingList);
        pendingRefresh = false;
        refreshLayout.finishRefresh(true);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_diy_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onAttach(context);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (fragments != null){
            for (Fragment fragment:fragments) {
                fragment.onDetach();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a load was still marked pending on resume, both flags are cleared and the load and
        // tabs are started again. Otherwise tabs are rebuilt only when a build was left marked in
        // progress.
        if (pendingRefresh) {
            pendingRefresh = false;
            creatingTabs = false;
            refreshLayout.finishRefresh();
            startChannelLoad();
            buildTabs();
        } else {
            if (creatingTabs) {
                creatingTabs = false;
                buildTabs();
            }
        }
    }

    @Override
    public void onPageResume() {

    }

    public final void buildTabs() {
        // Re-entrancy guard: the flag is set for the duration of the build and cleared at its end,
        // so a nested call does nothing.
        if (creatingTabs) {
            return;
        }
        creatingTabs = true;
        // With one channel, one page is built and only the tab strip is hidden. With no channels,
        // or channels still null, both the tab strip and the pager are hidden.
        if (channels != null && !channels.isEmpty()) {
            int size = channels.size();
            int[] columnIds = new int[size];
            String[] columnNames = new String[size];
            for (int i = 0; i < size; i++) {
                columnIds[i] = channels.get(i).getColumnId();
                columnNames[i] = channels.get(i).getColumnName();
            }
            addChannelPages(columnIds, columnNames, pageId);
            if (size == 1){
                tabLayout.setVisibility(View.GONE);
            }
        }else{
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
        creatingTabs = false;
    }

    public final void addChannelPages(int[] columnIds, String[] columnNames,
                                 int pageId) {
        // Each call replaces the fragments list and the pager adapter, so rebuilding drops the
        // previous set of pages. Each page receives its channel id under "id" and the page id
        // under "pageid".
        fragments = new ArrayList<>();
        for (int columnId : columnIds) {
            Bundle args = new Bundle();
            args.putInt("id", columnId);
            args.putInt("pageid", pageId);
            ArticleWithElementFragment fragment = new ArticleWithElementFragment();
            fragment.setArguments(args);
            fragment.setListener(listener);
            fragment.setInMain(isInMain());
            fragments.add(fragment);
        }
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, columnNames);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void startChannelLoad() {
        if (pendingRefresh){
            return;
        }
        pendingRefresh = true;
        channelLoader.load(pageId);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        if (pageConfig != null) {
            try {
                // pageConfig is read as a JSON array of objects, and entries without "channelid"
                // are skipped. If an entry has "channelid" but no "show_name", the exception stops
                // the loop and keeps the channels parsed so far.
                JSONArray array = new JSONArray(pageConfig);
                channels = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Channel channel = new Channel();
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("channelid")){
                        channel.setColumnId(object.getInt("channelid"));
                        channel.setColumnName(object.getString("show_name"));
                        channels.add(channel);
                    }
                }
            } catch (JSONException e) {
                Log.e(simpleClassName, "config parse error: ", e);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The registration check keeps a repeat initData from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The check runs every second after a one-second delay. With the 1000 ms threshold, idle
        // is reported 1 to 2 seconds after the last scroll and then every second after that.
        scheduler.scheduleWithFixedDelay(this::autoRefresh, 1, 1, TimeUnit.SECONDS);
        scrollLayout.setListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the container holds no paged list to extend.
        refreshLayout.setEnableLoadMore(false);
        loadChannels();
    }

    // tell the listener once the page has not been scrolled for a second
    private void autoRefresh() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScrollTime > 1000 &&
                listener != null) {
            listener.onScrollStateChanged(false, this);
        }
    }

    @Override
    public void setInMain(boolean inMain) {
        super.setInMain(inMain);
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ((BaseFragment) fragment).setInMain(inMain);
            }
        }
    }

    @Override
    public void initViews(View view) {
        container = view.findViewById(R.id.container);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.view_pager);
        loadingView = view.findViewById(R.id.loading);
        scrollLayout = view.findViewById(R.id.scroll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initData and stops the idle check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (elementHelper != null) {
            // Passes each scroll to the element helper's listener before the idle timer is reset.
            elementHelper.getListener().onScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onScrollStateChanged(true, this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPage();
    }
}
