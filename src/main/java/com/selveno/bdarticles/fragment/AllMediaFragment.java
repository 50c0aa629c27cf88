/*
 * Builds one list of media accounts grouped by type, where each group header is followed by that
 * group's accounts taken from the shared ListCache. initData requests every group that is not
 * cached yet and records its id in groupPositions. Each reply removes its id, and the reply that
 * empties the map calls setupList, which flattens groups and cached lists into items and binds the
 * adapter. isArea, saved and restored with groups, chooses between the region and the general
 * endpoint and is passed on to the adapter and the detail page. The scroll listener reports
 * scrolling, animates rows that newly come into view and shares lastScrollTime with the
 * scheduler's idle check, and EventBus events flip an account's subscribe flag in place.
 */
package com.selveno.bdarticles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.adapter.MediaAllAdapter;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.ChildrenRecyclerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import webbridge.ListCache;

import app.service.MediaApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model3.StampedItem;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 全部自媒体
 */
public class AllMediaFragment extends BaseFragment {

    /**
     * Holds MediaTypeGroup elements; initData and setupList iterate it and cast each element
     * without a null check, so it must be set before initData runs.
     */
    public ArrayList groups;

    public ChildrenRecyclerView recyclerView;

    public MediaAllAdapter adapter;

    //集合源
    public final List items = new ArrayList();

    /**
     * Set in setupList; onScrolled reads the visible range from it.
     */
    public LinearLayoutManager layoutManager;

    //Map集合用于存放请求的类型索引值
    public Map groupPositions = new HashMap();

    //初始化赋值为true
    public boolean isArea = true;

    //最后一次滚动的时间
    public long lastScrollTime;

    //定时检查列表是否已停止滚动
    public ScheduledExecutorService scheduler;

    //第一个可见的Item位置
    public int firstVisiblePosition = -1;

    //最后一个可见的Item位置
    public int lastVisiblePosition = -1;

    @Override
    public int getLayout() {
        return R.layout.fragment_all_media;
    }

    /**
     * Reads the same two keys that onSaveInstanceState writes; with no saved state both fields
     * keep their current values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            groups = savedInstanceState.getParcelableArrayList("groups");
            isArea = savedInstanceState.getBoolean("isArea", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("groups", groups);
        outState.putBoolean("isArea", isArea);
    }

    /**
     * Mirrors onCreate, so either path restores groups and isArea from the same keys.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            groups = savedInstanceState.getParcelableArrayList("groups");
            isArea = savedInstanceState.getBoolean("isArea", true);
        }
    }

    @Override
    public void onPageResume() {
    }

    //初始化数据
    @Override
    public void initData() {
        boolean hasCache;
        // EventBus throws if an object registers twice, so the check lets initData run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //没有缓存的组记入groupPositions并请求数据
        for (Object item : groups) {
            // Example: if group A is cached and group B is not, groupPositions becomes {B: 0},
            // only B is requested, and the list is built when B's reply removes it.
            MediaTypeGroup group = (MediaTypeGroup) item;
            hasCache = ListCache.getInstance().getList(group.getId()) != null;

            //初始化赋予key值group.getId()
            if (!hasCache) {
                // The stored value is never read in this file; only whether the key is present
                // matters.
                groupPositions.put(group.getId(), items.size());
                loadGroupMedia(isArea, group.getId());
            }
        }

        //全部已有缓存时直接初始化列表
        if (groupPositions.size() == 0) {
            // Nothing was requested, so no reply would ever build the list; it is built at once.
            setupList();
        }
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.list);
    }

    private void setupList() {
        // The list is rebuilt from scratch so a second build does not duplicate rows. Example: A
        // cached with a1 and a2, and B whose request failed, gives [A, a1, a2, B].
        items.clear();
        for (Object item : groups) {
            MediaTypeGroup group = (MediaTypeGroup) item;
            items.add(group);
            List caches = ListCache.getInstance().getList(group.getId());
            if (caches != null) {
                items.addAll(caches);
            }
        }
        // A new adapter is made on each build, which receives the isArea flag in use at that
        // moment.
        adapter = new MediaAllAdapter(items, getActivity(), isArea);
        //点击打开详情页面
        adapter.setItemClickListener((position) -> openMediaPage(position));

        recyclerView.addItemDecoration(new SpaceItemDecoration(8));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //1.记录当前时间
        lastScrollTime = System.currentTimeMillis();

        //2.创建定时器
        if (scheduler != null) {
            // The previous timer is stopped so only one idle-check task runs after a rebuild.
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        //每隔1秒判断是否已停止滚动超过2秒
        scheduler.scheduleWithFixedDelay(new Runnable() {
            // Same idle check as the scroll listener uses: after more than 2000 ms without a
            // scroll it reports false on every one-second tick.
            @Override
            public void run() {
                //判断当前时间条件是否超出了2s的限定时间
                if (System.currentTimeMillis() - lastScrollTime > 2 * 1000) {
                    if (listener != null) {
                        listener.onScrollStateChanged(false, AllMediaFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        //第一个参数为要执行的方法体；第二个参数为多久以后执行；第三个参数为循环执行间隔时间；第四个参数表示时间的单位

        //3.滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            //订阅了RecyclerView的滚动监听
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Adapter positions of the first and last rows on screen after this scroll step.
                int viewFirstPos = layoutManager.findFirstVisibleItemPosition();
                int viewLastPos= layoutManager.findLastVisibleItemPosition();

                //已记录过可见范围时，给新出现的Item播放动画
                boolean setBounce = firstVisiblePosition != -1 && lastVisiblePosition != -1;
                // The first call only records the range and plays no animation. Top example: the
                // range goes from 5..10 to 3..8, so i runs 0 and 1 and children 0 and 1, which are
                // positions 3 and 4, bounce in.
                if(setBounce) {
                    //新出现在顶部的Item
                    for(int i = 0; viewFirstPos +i < firstVisiblePosition; i++ ) {
                        View view = recyclerView.getChildAt(i);
                        YoYo.with(Techniques.BounceInRight)
                                .delay(0)//设置延迟
                                .duration(1000)//设置动画时间持续时间
                                .repeat(0)//循环次数
                                .playOn(view);
                    }

                    //新出现在底部的Item
                    for(int i = 0; (viewLastPos -i) > lastVisiblePosition; i++) {
                        // The child index is the adapter position minus viewFirstPos. Example: the
                        // range goes from 3..8 to 5..11, so positions 11, 10 and 9 are the new
                        // rows, found at children 6, 5 and 4; the loop stops at 8, which was
                        // already visible.
                        View view = recyclerView.getChildAt((viewLastPos -i)-viewFirstPos);
                        YoYo.with(Techniques.BounceInRight)
                                .delay(0)//设置延迟
                                .duration(1000)//设置动画时间持续时间
                                .repeat(0)//循环次数
                                .playOn(view);
                    }
                }
                // Stored so the next call can tell which rows are new.
                firstVisiblePosition = viewFirstPos;
                lastVisiblePosition = viewLastPos;

                //只要滚动过以后，就获取当前时钟值
                lastScrollTime = System.currentTimeMillis();

                //通知正在滚动
                if (listener != null) {
                    listener.onScrollStateChanged(true, AllMediaFragment.this);
                }
            }
        });

    }

    //请求分类
    public final void loadGroupMedia(boolean loadArea, String groupId) {
        // true asks the region endpoint for the group, false the general one.
        if (loadArea) {
            // The request runs on the io scheduler, its callbacks run on the main thread, and
            // AutoDispose disposes it with the fragment's lifecycle.
            RetrofitFactory.get(getActivity()).getRetrofit()
                    .create(MediaApi.class)
                    .getRegionMedia(groupId)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onFinish() {
                            // A group that failed or was refused is left without its accounts, so
                            // the list is still built once every group has answered.
                            if (groupPositions.remove(groupId) != null && groupPositions.size() == 0) {
                                setupList();
                            }
                        }

                        @Override
                        public void onData(Object data) {
                            Result result = (Result) data;
                            handleResult(result);
                        }

                        public void handleResult(Result result) {
                            // Only code 200 caches the list and clears the pending id here. Any
                            // other code, or a failed request, has it cleared in onFinish.
                            if (result.getCode() == 200) {
                                // The list is cached under the group id, which is where setupList
                                // looks for it.
                                List list = (List) result.getData();
                                ListCache.getInstance().putList(groupId, list);
                                groupPositions.remove(groupId);
                                if (groupPositions.size() == 0) {
                                    setupList();
                                }
                            }
                        }
                    });
        } else {
            // Same flow as the region branch, only against the general endpoint.
            RetrofitFactory.get(getActivity()).getRetrofit()
                    .create(MediaApi.class)
                    .getAllMedia(groupId, 0, 1)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onFinish() {
                            // A group that failed or was refused is left without its accounts, so
                            // the list is still built once every group has answered.
                            if (groupPositions.remove(groupId) != null && groupPositions.size() == 0) {
                                setupList();
                            }
                        }

                        @Override
                        public void onData(Object data) {
                            Result result = (Result) data;
                            handleResult(result);
                        }

                        public void handleResult(Result result) {
                            // Only code 200 caches the list and clears the pending id here; other
                            // codes leave it for onFinish.
                            if (result.getCode() == 200) {
                                List list = (List) result.getData();
                                ListCache.getInstance().putList(groupId, list);
                                groupPositions.remove(groupId);
                                if (groupPositions.size() == 0) {
                                    setupList();
                                }
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(StampedItem stampedItem) {
        // adapter is null until setupList has run, so events that arrive before the first build
        // are ignored.
        if (adapter != null) {
            for (Object item : items) {
                if (item instanceof Media) {
                    Media media = (Media) item;
                    if (media.getId().equals(stampedItem.getId())) {
                        // The flag flips between 0 and 1: 1 becomes 0 and 0 becomes 1.
                        media.setSubscribe(1 - media.getSubscribe());
                        adapter.setData(items);
                    }
                }
            }
            // Refreshes the adapter even when no id matched.
            adapter.setData(items);
        }
    }

    //打开媒体详情页面
    public final void openMediaPage(int position) {
        // position indexes the flattened items, which mix group headers and accounts; the item
        // there must be a Media for the cast.
        Intent i = new Intent(getActivity(), MediaPageActivity.class);
        //将数据传入
        //1.项数据
        i.putExtra("data", (Media) items.get(position));
        //2.位置
        i.putExtra("position", position);
        //3.isArea标识
        i.putExtra("isArea", isArea);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no subscribe event reaches the fragment while it is being
        // destroyed; the scheduler is then shut down to stop the idle check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }
}
