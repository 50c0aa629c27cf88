/*
 * Shows a paged list of one user's fans, with pull-to-refresh and load-more. newInstance puts the
 * user id into the arguments, and restoreState reads it back. initViews finds the list and refresh
 * layout, and then initData wires them to an adapter and a FansPresenter and asks for page 1. Each
 * result arrives in onListLoaded, which replaces or appends rows, reports the total count, moves
 * page on and sets the load-more state. finish clears the loading flag and runs any refresh that
 * was held back.
 */
package com.selveno.bdprofile.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.activity.FFUserActivity;
import com.selveno.bdprofile.adapter.FansAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.account.FansPresenter;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
* 粉丝列表
*/
public class FansFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
	public String userId;
	public FansAdapter adapter;
	
	public LoadingRecyclerView recyclerView;
	public CustomSmartRefreshLayout refreshLayout;

	/**
	 * True while a refresh or load-more request is running; finish resets it, and onRefresh and
	 * onLoadMore check it before sending another request.
	 */
	public boolean loading = false;
	/**
	 * Set when a pull-to-refresh arrives while a request is running; finish clears it and runs
	 * that refresh once.
	 */
	private boolean refreshPending = false;
	/**
	 * The next page to request, counted from 1; it only moves forward after a non-empty page, so
	 * an empty result asks for the same page again on the next load-more.
	 */
	public int page = 1;
	public int pageSize = 15;

	public FansPresenter presenter;

	public FFUserActivity.CountListener listener;

	@Override
	public int getLayout() {
		return R.layout.fragment_fans;
	}

	@Override
	public void restoreState(Bundle bundle) {
		if(getArguments() != null){
			userId = getArguments().getString("id");
		}
	}

	/**
	 * 创建被关注列表页面
	 * @param id      用户 id
	 * @param listener 统计数量变化监听
	 * @return Fragment
	 */
	public static FansFragment newInstance(String id, FFUserActivity.CountListener listener) {
		Bundle args = new Bundle();
		FansFragment fragment = new FansFragment();
		args.putString("id", id);
		fragment.setArguments(args);
		fragment.setListener(listener);
		return fragment;
	}

	public void setListener(FFUserActivity.CountListener listener) {
		this.listener = listener;
	}

	@Override
	public void initViews(View view) {
		recyclerView = view.findViewById(R.id.fans_list);
		refreshLayout = view.findViewById(R.id.fans_refresh);
	}

	@Override
	public void onPageResume() {

	}

	@Override
	public void initData() {
		page = 1;
		refreshLayout.setOnRefreshListener(this);
		adapter = new FansAdapter(activity);
		recyclerView.setupLinearLayout(new LinearLayoutManager(activity), adapter);
		recyclerView.addItemDecoration(new DividerLine(activity, 15));
		recyclerView.setLoadListener(this);
		// presenter
		presenter = new FansPresenter(activity, this, new FansPresenter.ListCallback() {
			@Override
			public void onListLoaded(List data, int count) {
				// Page 1 means a first load or a refresh, so the rows are replaced instead of
				// appended.
				if(page == 1){
					adapter.setData(data);
				}else{
					adapter.addData(data);
				}
				if(listener != null){
					listener.onCountChanged(count);
				}
				// With a non-empty page counted, page now points at the next one; for example,
				// after page 1 returns 15 rows, the next load-more asks for page 2.
				if(!data.isEmpty()){
					page ++;
				}
				// A page shorter than pageSize is taken as the last one: with pageSize 15, 15 rows
				// keep load-more on and 9 rows end it.
				if(data.size() < pageSize){
					recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_END);
				}else{
					recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_LOADING);
				}
			}

			@Override
			public void error(int code, String msg) {
				ToastUtil.show(msg);
			}
			
			@Override
			public void finish() {
				loading = false;
				// loading is cleared before the held-back refresh runs, so onRefresh passes its
				// own loading check and does not defer again.
				if (refreshPending) {
					refreshPending = false;
					onRefresh(null);
				}
				refreshLayout.finishRefresh();
			}
		});
		// request
		presenter.requestList(userId, page, pageSize);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// While a request runs, the refresh is only marked as pending and finish starts it later.
		if (loading) {
			refreshPending = true;
			return;
		}
		// A refresh restarts from page 1 and resets load-more to idle until the new first page
		// decides between end and loading.
		page = 1;
		recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
		loading = true;
		presenter.requestList(userId, page, pageSize);
	}

	@Override
	public boolean onLoadMore() {
		// Returns false without a request while another one is running, and true once a request
		// for the current page is sent.
		if(loading) {
			return false;
		}
		loading = true;
		presenter.requestList(userId, page, pageSize);
		return true;
	}
}
