/*
 * Shows a paged list of the accounts one user follows, with pull-to-refresh, load-more and a
 * keyword search. The user id comes from the arguments set by newInstance. initViews must run
 * before initData, because initData uses the search box and list it finds. initData shows the
 * search box only for the logged-in user's own list, builds the adapter and FollowPresenter, and
 * requests page 1. Every request passes the current keyword, so refresh and load-more keep the
 * filter from the last search. onListLoaded replaces or appends rows and moves page on; finish
 * stops the refresh animation and clears loading.
 */
package com.selveno.bdprofile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.activity.FFUserActivity;
import com.selveno.bdprofile.adapter.FollowAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.account.FollowPresenter;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
* 关注列表
*/
public class FollowFragment extends BaseFragment implements OnRefreshListener, LoadingRecyclerView.LoadListener {
	public String userId;
	public FollowAdapter adapter;

	public LoadingRecyclerView recyclerView;
	public CustomSmartRefreshLayout refreshLayout;
	/**
	 * Search box, shown only when the list belongs to the logged-in user.
	 */
	public EditText searchEdit;

	public int page = 1;
	public int pageSize = 15;
	public boolean loading = false;
	/**
	 * Set when a refresh arrives during a request; finish clears it and runs that refresh once.
	 */
	private boolean refreshPending = false;

	public FFUserActivity.CountListener listener;
	public FollowPresenter presenter;
	/**
	 * The current search text, or null when the box was empty, so requests carry no keyword rather
	 * than an empty string.
	 */
	public String keyword;

	/**
	 * 创建关注列表页面
	 * @param id      用户 id
	 * @param listener 统计数量变化监听
	 * @return Fragment
	 */
	public static FollowFragment newInstance(String id, FFUserActivity.CountListener listener){
		Bundle args = new Bundle();
		FollowFragment fragment = new FollowFragment();
		args.putString("id", id);
		fragment.setArguments(args);
		fragment.setListener(listener);
		return fragment;
	}
	
	@Override
	public int getLayout() {
		return R.layout.fragment_follows;
	}

	@Override
	public void restoreState(Bundle bundle) {
		if(getArguments() != null){
			userId = getArguments().getString("id");
		}
	}

	@Override
	public void onPageResume() {

	}

	@Override
	public void initData() {
		User user = UserSave.getUser(activity);
		// The search box is visible only when the user saved by UserSave has the same id as the
		// listed user; with no saved user it is hidden.
		if(user != null && user.getId().equals(userId)){
			searchEdit.setVisibility(View.VISIBLE);
		}else{
			searchEdit.setVisibility(View.GONE);
		}
		refreshLayout.setOnRefreshListener(this);
		adapter = new FollowAdapter(activity);
		recyclerView.setupLinearLayout(new LinearLayoutManager(activity), adapter);
		recyclerView.addItemDecoration(new DividerLine(activity, 15));
		recyclerView.setLoadListener(this);
		// presenter
		presenter = new FollowPresenter(activity, this, new FollowPresenter.ListCallback() {
			@Override
			public void onListLoaded(List data, int count) {
				// Page 1 covers the first load, a refresh and a new search, so each of these
				// replaces the rows.
				if(page == 1){
					adapter.resetData(data);
				}else{
					adapter.addData(data);
				}
				// page moves on only after a non-empty result; an empty page is requested again on
				// the next load-more.
				if(!data.isEmpty()){
					page ++;
				}
				if(listener != null){
					listener.onCountChanged(count);
				}
				// Fewer rows than pageSize ends load-more: with pageSize 15, 15 rows keep it on
				// and 3 rows stop it.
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
				// The refresh animation stops first, then loading is cleared before any pending
				// refresh, so that onRefresh runs now instead of deferring again.
				refreshLayout.finishRefresh();
				loading = false;
				if (refreshPending) {
					refreshPending = false;
					onRefresh(null);
				}
			}
		});
		// request
		presenter.requestList(userId, page, pageSize, keyword);
		// search listener
		searchEdit.setOnEditorActionListener((v, actionId, event) -> {
			// Only the keyboard's search action starts a search; other actions return false so
			// normal handling goes on.
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				keyword = searchEdit.getText().toString();
				// Blank text clears the filter by setting the keyword to null.
				if(TextUtils.isEmpty(keyword)){
					keyword = null;
				}
				// A new search restarts at page 1, so onListLoaded replaces the rows with the
				// filtered result.
				page = 1;
				presenter.requestList(userId, 1, pageSize, keyword);
				return true;
			}
			return false;
		});
	}

	public void setListener(FFUserActivity.CountListener listener) {
		this.listener = listener;
	}

	@Override
	public void initViews(View view) {
		recyclerView = view.findViewById(R.id.follow_list);
		refreshLayout = view.findViewById(R.id.follow_refresh);
		searchEdit = view.findViewById(R.id.follow_search);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// While a request runs, the refresh is only marked as pending for finish to start.
		if (loading) {
			refreshPending = true;
			return;
		}
		// The refresh restarts at page 1 with the current keyword and resets load-more to idle
		// until the first page arrives.
		page = 1;
		recyclerView.setCanLoadMore(LoadingRecyclerView.STATE_IDLE);
		loading = true;
		presenter.requestList(userId, page, pageSize, keyword);
	}

	@Override
	public boolean onLoadMore() {
		// Returns false without a request while another is running, and true after requesting the
		// current page with the current keyword.
		if(loading) {
			return false;
		}
		loading = true;
		presenter.requestList(userId, page, pageSize, keyword);
		return true;
	}

}
