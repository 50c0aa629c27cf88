/*
 * Shows a pull-to-refresh feed that mixes article items and element items, fetched in pages of 10
 * through MediaApi.getMediaAllList. initData builds the list, starts a one-thread scheduler and
 * issues the first refresh. Pull-to-refresh and the list's load-more callback both go through
 * loadData, which the loading flag keeps to one request at a time and which pages by the ordertime
 * of the last article received. Scroll callbacks and a once-per-second idle check report activity
 * and idleness to the inherited listener. EventBus registration happens in restoreState and ends
 * in onDestroy, which also stops the scheduler.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.service.MediaApi;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleElementLoadingAdapter;
import com.selveno.bdarticles.entity.ElementWithView;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.model3.TypedItem;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import org.greenrobot.eventbus.ThreadMode;

import listener.AutoRefreshListener;

import screen.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

public class MediaAllFragment extends ElementBaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {

    public ArticleElementLoadingAdapter adapter;
    public LinearLayoutManager layoutManager;

    public LoadingRecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public BaseImageView noDataImage;
    /**
     * Ordertime of the last article parsed from the latest reply; -1 asks for the first page, and
     * element items never move it.
     */
    public long cursor = -1;
    /**
     * Sent with each request; a refresh sets it, and only a reply with at least one item clears
     * it, so empty replies keep asking in refresh mode.
     */
    public boolean refreshing = true;
    /**
     * Largest ordertime among all articles parsed so far; a refresh does not reset it.
     */
    public long maxOrderTime = -1;
    /**
     * Set by loadData and cleared in onFinish; while set, further loadData calls return false
     * without sending a request.
     */
    public boolean loading = false;
    public ScheduledExecutorService scheduler;
    /**
     * Wall-clock millis of the last onScrolled call, written on the main thread and read by
     * autoRefresh on the scheduler thread.
     */
    public long lastScrollTime;

    /**
     * Must run after initViews has bound the views, because every step here dereferences them.
     */
    private void initList() {
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArticleElementLoadingAdapter(activity, true, elementHelper);
        adapter.setPageName("媒体详情");
        recyclerView.setupLinearLayout(layoutManager, adapter);
        recyclerView.setLoadListener(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Seeding with the current time keeps autoRefresh from reporting idle during the first two
        // seconds.
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The first check runs one second after setup, then one second after each check ends,
        // always off the main thread.
        scheduler.scheduleWithFixedDelay(this::autoRefresh,1,1, java.util.concurrent.TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled after layout changes, so those count as
                // activity too and reset the idle timer.
                lastScrollTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onScrollStateChanged(true, MediaAllFragment.this);
                }
            }
        });
        loadData(true);
    }

    /**
     * Returns false without a request while one is in flight, and true once a request is issued;
     * onLoadMore passes this result back to the list.
     */
    private boolean loadData(boolean refresh) {
        if (loading) {
            return false;
        }
        loading = true;
        if (refresh) {
            // A refresh restarts paging from cursor -1 and asks the server in refresh mode.
            cursor = -1;
            refreshing = true;
        }
        // The reply is handled on the main thread, and AutoDispose ends the subscription with the
        // fragment's lifecycle.
        RetrofitFactory.get(activity).getRetrofit().create(MediaApi.class)
                .getMediaAllList(cursor, 10, pageId, refreshing, false)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                    }

                    @Override
                    public void onFinish() {
                        // Clears the refresh header and the loading flag, and shows the
                        // empty-state image whenever the adapter holds no items after the reply.
                        refreshLayout.finishRefresh();
                        loading = false;
                        loadingView.hide();
                        noDataImage.setVisibility(adapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // A non-200 code leaves the adapter, cursor and load-more state unchanged.
                        if (result.getCode() != 200) {
                            return;
                        }

                        List data = (List) result.getData();

                        // Each raw item is written back to JSON and parsed again into a typed
                        // object; disableHtmlEscaping keeps characters such as < and = unescaped
                        // in that intermediate JSON.
                        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
                        if (!data.isEmpty()) {
                            for (int i = 0; i < data.size(); i++) {
                                String json = gson.toJson(data.get(i));
                                Object item = null;
                                // The substring elementid anywhere in the JSON picks the element
                                // type. Example: items [article ordertime 500, element, article
                                // ordertime 300] leave cursor at 300 and maxOrderTime at least
                                // 500.
                                if (json.contains("elementid")) {
                                    Element element = gson.fromJson(json, Element.class);
                                    item = new ElementWithView(element);
                                } else {
                                    item = gson.fromJson(json, Article.class);
                                    cursor = ((Article) item).getOrdertime();
                                    maxOrderTime = ((Article) item).getOrdertime() > maxOrderTime ? ((Article) item).getOrdertime() : maxOrderTime;
                                }
                                // Typed objects replace the raw entries in place, so the same list
                                // goes to the adapter.
                                data.set(i, item);
                            }
                        }

                        // An empty page, even on refresh, leaves the adapter's content as it was
                        // and marks the list as ended.
                        if (!data.isEmpty()) {
                            if (refresh) {
                                adapter.setData(data);
                            }else{
                                adapter.addData(data);
                            }
                            //设置可加载更多
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
                            refreshing = false;
                        } else {
                            recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
                        }

                    }


                });
        return true;
    }



    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        super.initData();
        initList();
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if(scheduler!=null){
            // Stops further idle checks; shutdown lets a check already running finish.
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_article;
    }

    @Override
    public void onFolded() {
        super.onFolded();
        if (adapter != null&&this.activity!=null) {
            adapter.setScreenSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // If a load is in flight, loadData returns false and the running request's onFinish ends
        // the refresh animation.
        recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
        loadData(true);
    }

    @Override
    public boolean onLoadMore() {
        return loadData(false);
    }

    @Override
    public void onUnfolded() {
        super.onUnfolded();
        if (adapter != null &&this.activity!=null) {
            adapter.setScreenSize(ScreenUtil.getScreenWidth(activity));
        }
    }

    /*
     * EventBus
     *
     *
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(TypedItem event) {
        // ThreadMode.MAIN delivers on the UI thread, so the adapter is only touched there.
        if (adapter != null){
            adapter.onPlayingEvent(event);
        }
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.artlist);
        loadingView = rootView.findViewById(R.id.loading);
        noDataImage = rootView.findViewById(R.id.no_data);
    }

    /**
     * Runs every second on the scheduler thread. Example: with the last scroll at t=0, the checks
     * near 1s and 2s do nothing, and from about 3s each check reports idle again until the next
     * scroll.
     */
    private void autoRefresh(){
        if(System.currentTimeMillis()-lastScrollTime>2000){
            // Reading the field once makes the null check and the call use the same reference even
            // if another thread changes the field.
            AutoRefreshListener listener = this.listener;
            if(listener!=null){
                listener.onScrollStateChanged(false,this);
            }
        }
    }

    public static MediaAllFragment newInstance(Bundle bundle) {
        MediaAllFragment fragment = new MediaAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
