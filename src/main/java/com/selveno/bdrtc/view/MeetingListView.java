/*
 * Pull-to-refresh meeting list that loads pages through MeetingPageLoader and shows them in a
 * RecyclerView. A refresh resets the page counter to 1 and replaces the list; load-more asks for
 * the current page and appends it. The loader callback moves the counter forward only when a page
 * came back with items, and it ends both refresh and load-more animations. refreshUser ties the
 * list to the saved user, clearing it when there is none.
 */
package com.selveno.bdrtc.view;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdrtc.R;
import com.selveno.bdrtc.adapter.MeetingListAdapter;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.meeting3.MeetingPageLoader;

public class MeetingListView extends CustomSmartRefreshLayout implements OnRefreshListener, OnLoadMoreListener {

    public RecyclerView recyclerView;
    public MeetingListAdapter adapter;
    public MeetingPageLoader dataLoader;
    /**
     * pageIndex is the next page to request, counting from 1; pageSize is the number of meetings
     * asked for per page.
     */
    public int pageIndex = 1, pageSize = 10;

    public MeetingListView(Context context) {
        this(context, null);
    }

    public MeetingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_meeting_list, this);
        recyclerView = findViewById(R.id.view_meeting_list);

        // listener
        adapter = new MeetingListAdapter(context);
        // Empty listener: none of the item callbacks do anything in this view.
        adapter.setListener(new MeetingListAdapter.ItemListener() {
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // data loader
        dataLoader = new MeetingPageLoader(context, new MeetingPageLoader.PageCallback() {
            @Override
            public void error(int i, String s) {
                ToastUtil.show(s);
            }

            @Override
            public void finish() {
                // Both finish calls are made no matter which gesture started the load, since the
                // callback does not say which one it was.
                finishRefresh();
                finishLoadMore();
            }

            @Override
            public void onPageLoaded(List meetingList) {
                // Replace-or-append is decided by the counter at callback time: a refresh sets it
                // to 1, so page 1 replaces the list; after that the counter is 2, and load-more's
                // page 2 is appended.
                if (pageIndex == 1) {
                    adapter.setData(meetingList);
                } else {
                    adapter.appendData(meetingList);
                }
                // An empty page leaves the counter alone, so the next load-more asks for that same
                // page again; e.g. pages 1 and 2 full, page 3 empty leaves pageIndex at 3.
                if (meetingList.size() > 0) pageIndex += 1;
            }
        });

        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }

    /**
     * With a saved user, the adapter is told its id and a refresh is started, which leads to
     * onRefresh; without one, the list is emptied and no load is made.
     */
    public void refreshUser() {
        User user = UserSave.getUser(getContext());
        if (user != null) {
            adapter.setCurUser(user.getId());
            autoRefresh();
        } else {
            adapter.setCurUser(null);
            adapter.setData(new ArrayList<>());
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The counter is reset before the request so onPageLoaded treats the result as a
        // replacement, not an append.
        pageIndex = 1;
        dataLoader.loadPage(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        dataLoader.loadPage(pageIndex, pageSize);
    }
}
