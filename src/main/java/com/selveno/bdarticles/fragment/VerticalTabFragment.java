/*
 * Shows one group's media items in a list. It takes them from a shared in-memory list cache keyed
 * by the group id, or fetches them from the media API and caches the result when the cache has
 * none. groupId and typeId are read from saved state and should be set before initData, which
 * registers for subscription events, builds the adapter and scroll listener, then fills the list.
 * While the list scrolls, a scroll callback and a once-a-second background task report moving and
 * idle states to listener, and rows that newly come into view are animated. Tapping a row opens
 * the media page for that item, and a refreshed login check reloads the list from the network.
 */
package com.selveno.bdarticles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.adapter.MediaAdapter;
import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.list.ChildrenListView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import webbridge.ListCache;

import app.service.MediaApi;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.model3.StampedItem;

import app.net.BaseObserver;

import org.greenrobot.eventbus.Subscribe;

import autodispose2.AutoDispose;

import app.net.RetrofitFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class VerticalTabFragment extends CheckLoginFragment {

    @Override
    public void onPageResume() {
    }

    public ChildrenListView listView;

    public MediaAdapter adapter;

    public String groupId;

    public String typeId;

    /**
     * True when typeId is "-1"; it selects the region-media request over the all-media request and
     * is passed to the adapter.
     */
    public boolean isArea;

    /**
     * Wall-clock millis of the most recent onScroll, written on the UI thread and read by the idle
     * task on the executor's thread.
     */
    public long lastScrollTime;

    /**
     * The same list object that is stored in ListCache under groupId; the positions passed to
     * openMediaPage index into it.
     */
    public List dataList;

    /**
     * Range of adapter positions that were visible at the last onScroll. A value of -1 means
     * nothing has been recorded yet, so the first scroll event only records the range and animates
     * nothing.
     */
    public int firstVisibleItem = -1;
    public int lastVisibleItem = -1;

    /**
     * Single-thread scheduler for the idle check, created in initListView and shut down in
     * onDestroy.
     */
    private ScheduledExecutorService scrollIdleExecutor;

    @Override
    public void initData() {
        // A null result means nothing is cached for this group, which triggers the network load
        // below.
        dataList = ListCache.getInstance().getList(groupId);
        // The guard matters because EventBus throws if a subscriber that is already registered
        // registers again.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // The adapter must exist before either branch below, because updateAdapter does nothing
        // while it is null.
        initListView();

        if (dataList == null) {
            loadRemoteData();
        } else {
            updateAdapter();
        }
    }

    /**
     * Runs on the main thread and passes each posted StampedItem to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(StampedItem stampedItem) {
        if (adapter != null) {
            adapter.updateSubscribe(stampedItem);
        }
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.list);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_vertical_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("groupid");
            typeId = savedInstanceState.getString("typeid");
            // Only "-1" marks an area tab; any other value, including null, leaves isArea false.
            isArea = "-1".equals(typeId);
        }
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (scrollIdleExecutor != null) {
            scrollIdleExecutor.shutdownNow();
            scrollIdleExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("groupid", groupId);
        outState.putString("typeid", typeId);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Applies the same restoration as onCreate, for the base class's restore path.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("groupid");
            typeId = savedInstanceState.getString("typeid");
            isArea = "-1".equals(typeId);
        }
    }

    private void initListView() {
        // Without an attached activity nothing is set up, so adapter stays null and later list
        // updates are skipped.
        if (getActivity() != null) {
            adapter = new MediaAdapter(getActivity(), isArea);
            listView.setAdapter(adapter);
            adapter.setItemClickListener((position) -> VerticalTabFragment.this.openMediaPage(position));
            // Starting the clock now means an idle report can fire about two seconds after setup
            // even if the user never scrolls.
            lastScrollTime = System.currentTimeMillis();

            // Reports that scrolling has stopped once no scroll event came for two seconds
            if (scrollIdleExecutor != null) {
                // Stops the executor left by an earlier call, so only one idle task runs at a
                // time.
                scrollIdleExecutor.shutdownNow();
            }
            scrollIdleExecutor = Executors.newScheduledThreadPool(1);
            scrollIdleExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // The check first runs one second after scheduling and then every second, so
                    // idle is reported between two and three seconds after the last scroll event
                    // and again each second while idle. The report is made on the executor thread,
                    // not the UI thread.
                    if (System.currentTimeMillis() - lastScrollTime > 2000
                            && listener != null) {
                        listener.onScrollStateChanged(false, VerticalTabFragment.this);
                    }
                }
            }, 1, 1, TimeUnit.SECONDS);

            listView.setOnScrollListener(null);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Both fields stay -1 until the first onScroll, so that event only stores the
                    // range.
                    boolean initFlag = VerticalTabFragment.this.firstVisibleItem != -1
                            && VerticalTabFragment.this.lastVisibleItem != -1;
                    // For example, firstVisibleItem 5 with 4 visible rows gives lastVisibleItem 8.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

                    // Animate the rows that newly came into view at the top and at the bottom
                    if (initFlag) {
                        // Child i holds position firstVisibleItem + i. For example, a previous
                        // first of 7 and a new first of 5 animates children 0 and 1, which are
                        // positions 5 and 6.
                        for (int i = 0; firstVisibleItem + i < VerticalTabFragment.this.firstVisibleItem; i++) {
                            View itemView = view.getChildAt(i);
                            if (itemView == null) continue;
                            YoYo.with(Techniques.BounceInRight)
                                    .delay(0)
                                    .duration(1000)
                                    .repeat(0)
                                    .playOn(itemView);
                        }

                        // Counts down from the new last row. For example, a previous last of 8,
                        // with a new first of 6 and a new last of 10, animates child indexes 4 and
                        // 3, which are positions 10 and 9.
                        for (int i = 0; lastVisibleItem - i > VerticalTabFragment.this.lastVisibleItem; i++) {
                            View itemView = view.getChildAt(lastVisibleItem - firstVisibleItem - i);
                            YoYo.with(Techniques.BounceInRight)
                                    .delay(0)
                                    .duration(1000)
                                    .repeat(0)
                                    .playOn(itemView);
                        }
                    }

                    VerticalTabFragment.this.firstVisibleItem = firstVisibleItem;
                    VerticalTabFragment.this.lastVisibleItem = lastVisibleItem;

                    // Every onScroll call counts as movement and pushes the idle report back.
                    lastScrollTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onScrollStateChanged(true, VerticalTabFragment.this);
                    }
                }
            });
        }
    }

    private void loadRemoteData() {
        // Region tabs and other tabs use different endpoints, but both handlers treat the response
        // the same way.
        if (isArea) {
            RetrofitFactory.get(getActivity()).getRetrofit()
                    .create(MediaApi.class)
                    .getRegionMedia(groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver<Result>(getActivity()) {
                        @Override
                        public void onData(Result data) {
                            Result<List> res = data;
                            // Any code other than 200 leaves dataList and the cache unchanged, and
                            // the list keeps what it already shows.
                            if (res.getCode() != 200) {
                                return;
                            }
                            dataList = res.getData();
                            // Caching under groupId lets a later initData for the same group skip
                            // the request.
                            ListCache.getInstance().putList(groupId, dataList);
                            updateAdapter();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } else {
            RetrofitFactory.get(getActivity())
                    .getRetrofit()
                    .create(MediaApi.class)
                    .getAllMedia(groupId, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver<Result>(getActivity()) {
                        @Override
                        public void onData(Result data) {
                            Result<List> res = data;
                            if (res.getCode() != 200) {
                                return;
                            }
                            dataList = res.getData();
                            ListCache.getInstance().putList(groupId, dataList);
                            updateAdapter();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

        }
    }

    private void openMediaPage(int position) {
        Intent intent = new Intent(getActivity(), MediaPageActivity.class);
        // The position is the adapter row, which matches dataList order because the adapter was
        // filled from that list; the element is cast to Serializable so it can be put in the
        // intent.
        intent.putExtra("data", (Serializable) dataList.get(position));
        intent.putExtra("position", position);
        // Recomputed from typeId rather than taken from isArea.
        intent.putExtra("isArea", "-1".equals(typeId));
        startActivity(intent);
    }

    private void updateAdapter() {
        if (adapter != null) {
            // Replaces the adapter's items with the current list, whether it came from the cache
            // or was freshly fetched.
            adapter.replaceItems(dataList);
        }
    }

    @Override
    public void updateLoginCheckTime() {
        super.updateLoginCheckTime();
        // After the base class records the check, the list is fetched again even if it is cached.
        loadRemoteData();
    }

}
