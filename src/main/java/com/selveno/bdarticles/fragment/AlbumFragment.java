/*
 * Shows a list whose items are loaded by the ids taken from the page's JSON config, with
 * pull-to-refresh and a loading view that fades out once loading ends. The ids come from
 * restoreState. initData runs setupList before loadData, because setupList creates the adapter,
 * the scroll tracking and the KeywordListPresenter that loadData needs. Results reach the adapter
 * through the presenter's onKeywords callback, and finish hides the loading view and closes the
 * refresh. A one-thread scheduler and the scroll listener share lastScrollTime to tell the
 * inherited listener when scrolling happens and when the list has been idle for over two seconds.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.AlbumAdapter;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.article.KeywordListPresenter;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * List page that loads items for the ids in its page config. Pull-to-refresh reaches it through
 * the OnRefreshListener callback onRefresh.
 */
public class AlbumFragment extends PageFragment implements OnRefreshListener {

    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingView loadingView;

    /**
     * Created in setupList, so it is null until initData has run; loadData and onPageLoaded both
     * call it.
     */
    public KeywordListPresenter dataLoader;

    public AlbumAdapter adapter;

    //最后一次滚动的时间
    public long lastScrollTime;

    //定时检查列表是否已停止滚动
    public ScheduledExecutorService scheduler;

    //从页面配置中解析出的ids
    public String ids;

    /**
     * The bundle becomes the fragment's arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static AlbumFragment newInstance(Bundle args) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_album;
    }

    //初始化控件
    @Override
    public void initViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerview);

        loadingView = view.findViewById(R.id.loading);

        //刷新的容器
        refreshLayout = view.findViewById(R.id.refresh);

    }

    //初始化加载数据
    @Override
    public void initData() {
        // setupList must run before loadData: with ids set, loadData calls dataLoader, which only
        // exists after setupList.
        super.initData();

        setupList();
        loadData();

    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        // A missing "ids" key or malformed JSON throws JSONException, which is only printed; ids
        // is then left unchanged, which is null on first use, so loadData skips the request.
        if (pageConfig != null) {
            try {
                JSONObject json = new JSONObject(pageConfig);
                ids = json.getString("ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void loadData() {
        //初始化后的第一次加载数据
        if (ids == null) {
            // With no ids nothing is requested, so finish never runs; the loading view is faded
            // out here instead. It is set to GONE only in onAnimationEnd, so it stays in the
            // layout for the 500 ms fade.
            loadingView.animate().alpha(0.0f).setDuration(500l).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingView.setVisibility(View.GONE);
                }
            });
            return;
        }

        dataLoader.loadKeyword(ids);
    }


    //初始化列表
    private void setupList() {

        // Only pull-down refresh is used; its spinner is closed by the presenter's finish callback
        // or by onPageFinished.
        refreshLayout.setEnableLoadMore(false);
        //下拉刷新的监听
        refreshLayout.setOnRefreshListener(this);

        //初始化adapter，数据向它里面传入，adapter放入到列表中
        adapter = new AlbumAdapter(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//创建一个布局管理器（控制Item的显示方式）
        recyclerView.setAdapter(adapter);//设置适配器
        recyclerView.addItemDecoration(new DividerLine(activity, 0, 5, 0.5f, com.selveno.bdviews.R.color.gray_f6));

        //1.记录当前时间
        lastScrollTime = System.currentTimeMillis();

        //2.创建定时器
        scheduler = Executors.newScheduledThreadPool(1);
        //每隔1秒判断是否已停止滚动超过2秒
        scheduler.scheduleWithFixedDelay(new Runnable() {
            // Runs on the executor's thread once a second after a one-second delay, and reports
            // false on every tick while idle, not once. Example: with the last scroll at t=0, the
            // ticks at 1 s and 2 s skip (2000 is not > 2000) and the tick at about 3 s reports.
            @Override
            public void run() {
                //判断当前时间条件是否超出了2s的限定时间
                if (System.currentTimeMillis() - lastScrollTime > 2 * 1000) {
                    if (listener != null) {
                        listener.onScrollStateChanged(false, AlbumFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        //第一个参数为要执行的方法体；第二个参数为多久以后执行；第三个参数为循环执行间隔时间；第四个参数表示时间的单位

        //3.滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //订阅了RecyclerView的滚动监听
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Called for every scroll step, and with dx and dy of 0 after a layout pass, so
                // each call pushes the idle timer forward and reports true again.
                super.onScrolled(recyclerView, dx, dy);
                //只要滚动过以后，就获取当前时钟值
                lastScrollTime = System.currentTimeMillis();

                //通知正在滚动
                if (listener != null) {
                    listener.onScrollStateChanged(true, AlbumFragment.this);
                }
            }
        });

        /*-----------开始填充数据-----------*/

        //数据侦听器
        dataLoader = new KeywordListPresenter(getActivity(), this, new KeywordListPresenter.KeywordListView() {

            //从集合源中获取的数据源
            @Override
            public void onKeywords(List keywords) {
                // Replaces the adapter's data with the list from the presenter.
                adapter.setData(keywords);
            }

            //异常处理
            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                // The check makes the fade run only the first time; later refreshes find the view
                // GONE and only close the spinner.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.animate().alpha(0.0f).setDuration(500l).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }

                //结束刷新
                refreshLayout.finishRefresh();
            }
        });

    }

    //销毁定时器
    @Override
    public void onDestroy() {
        // shutdown also stops the periodic idle check, so it no longer reports to the listener
        // after the fragment is gone.
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    /**
     * Requests again with the same ids; the results go through the callbacks set up in setupList.
     */
    @Override
    public void onPageLoaded() {
        //重新加载数据
        dataLoader.loadKeyword(ids);
    }

    //分页加载处理完成
    @Override
    public void onPageFinished() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onPageResume() {
    }

    //下拉刷新处理方法
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //重新加载页面
        loadPage();
    }

}
