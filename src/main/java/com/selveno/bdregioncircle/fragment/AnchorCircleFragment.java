/*
 * Shows one circle's posts as a paged, two-column staggered grid, filtered by the status and
 * checkable flags passed in the arguments. initData reads the arguments, registers with EventBus,
 * wires the grid, adapter and refresh listeners, then starts the first ListLoader request. Every
 * load reports back through a single callback. With page at 1 it replaces the adapter data,
 * otherwise it appends, and after every non-null load it reports the total to countListener. The
 * page counter is shared by that callback, pull-to-refresh, load-more and item clicks. EventBus
 * events update or remove single items in place until onDestroy unregisters.
 */
package com.selveno.bdregioncircle.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.StatusEntity;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregioncircle.R;
import com.selveno.bdregioncircle.activity.AnchorCircleDetailActivity;
import com.selveno.bdregioncircle.adapter.AnchorCircleAdapter;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.model.IdEntity;

import e6.ListLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import params.FragmentParams;

import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import screen.ScreenUtil;

public class AnchorCircleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public String circleId;

    /**
     * When arguments exist but have no "status" key, Bundle.getInt returns 0 and replaces this
     * default of 1.
     */
    public int status = 1;
    public boolean checkable = false;

    public CustomSmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public AnchorCircleAdapter adapter;

    public ListLoader dataLoader;

    /**
     * Next page to request: it starts at 1, only a non-empty load moves it forward, and onRefresh
     * resets it to 1.
     */
    public int page = 1;
    public int pageSize = 12;

    /**
     * Set to true only in loadData and cleared by the loader's finish callback, so onResume can
     * tell that the first request is still running.
     */
    private boolean initialLoading = false;

    /**
     * May be null, as for the second tab in CircleCheckFragment; it then gets no totals.
     */
    public FragmentParams countListener;

    @Override
    public int getLayout() {
        return R.layout.fragment_user_circle;
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.list);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            circleId = bundle.getString("id");
            status = bundle.getInt("status");
            checkable = bundle.getBoolean("checkable", false);
        }

        // EventBus throws when the same subscriber registers twice, so a repeated initData must
        // not register again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from closing gaps by itself, which is why the
        // scroll listener below re-spans the grid.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AnchorCircleAdapter(getActivity(), new AnchorCircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // page already points at the next page to fetch, because each non-empty load moved
                // it forward.
                AnchorCircleDetailActivity.startFromRegion(getActivity(), i, adapter.getData(), page, pageSize, circleId, status, checkable);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // recompute spans so the staggered grid does not keep gaps
                manager.invalidateSpanAssignments();
            }
        });

        // onRefresh and onLoadMore both use dataLoader, so they depend on this call having created
        // it first.
        loadData();
    }

    private void loadData(){
        dataLoader = new ListLoader(new ListLoader.ListCallback() {
            @Override
            public void onLoaded(List circleBeans, int countStatus, int totalNum) {
                // A null list leaves the adapter, page and reported count as they were.
                if(circleBeans == null){
                    return;
                }

                // Example: onRefresh sets page to 1, so 12 items replace the list and page becomes
                // 2, and the next load-more then appends page 2.
                if(page == 1){
                    adapter.setData(circleBeans);
                }else {
                    adapter.addData(circleBeans);
                }

                // An empty page leaves the counter alone, so the next load-more asks for the same
                // page again.
                if(circleBeans.size() > 0){
                    page ++;
                }

                if(countListener != null){
                    countListener.onCount(totalNum);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {

            }

            @Override
            public void finish() {
                // Refresh and load-more share this callback, so both indicators are ended
                // whichever one started the request.
                initialLoading = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }, this, getActivity());
        // Set before the request so that an onResume during the first load does not trigger a
        // second refresh.
        initialLoading = true;
        dataLoader.load(page, pageSize, circleId, status);
    }

    /**
     * id, status and checkable go into the arguments and initData reads them back; the listener is
     * only set as a field on this instance.
     */
    public static AnchorCircleFragment newInstance(String id, int status, boolean checkable, FragmentParams listener){
        Bundle bundle = new Bundle();
        AnchorCircleFragment fragment = new AnchorCircleFragment();
        bundle.putString("id", id);
        bundle.putInt("status", status);
        bundle.putBoolean("checkable", checkable);
        fragment.setArguments(bundle);
        fragment.setCountListener(listener);
        return fragment;
    }

    public void setCountListener(FragmentParams countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the current page value, which is one past the last page that returned items.
        dataLoader.load(page, pageSize, circleId, status);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the callback replace the list instead of appending to it.
        page = 1;
        dataLoader.load(page, pageSize, circleId, status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doChecked(StatusEntity statusEntity){
        // Subscribers run on the main thread because they change adapter contents.
        adapter.updateStatus(statusEntity.getId(), statusEntity.getStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doDelete(IdEntity idEntity){
        adapter.removeItem(idEntity.getId());
    }

    @Override
    public void onFolded() {
        // Both null checks allow this to fire before initData has built the adapter or when no
        // activity is attached.
        if(adapter != null && activity!=null)adapter.setScreenWidth(ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public void onUnfolded() {
        if(adapter != null&&activity!=null)adapter.setScreenWidth(ScreenUtil.getScreenWidth(activity));
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped for status 1 lists, before initViews has set refreshLayout, and while the first
        // load is still in flight.
        if(refreshLayout!=null&&status!=1&&!initialLoading){
            refreshLayout.autoRefresh();
        }
    }
}
