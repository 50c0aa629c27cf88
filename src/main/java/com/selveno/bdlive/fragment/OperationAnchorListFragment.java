/*
 * Shows anchor messages in a vertical list backed by HLiveHorizontaAnchorAdapter. postMessage,
 * postDelete and setTop post their adapter changes to the main looper, so they may be called from
 * other threads. A new message scrolls into view only when the list was already at its bottom,
 * while setData jumps to the last item. A link listener set before initData is kept in
 * linkClickListener and applied once the adapter exists.
 */
package com.selveno.bdlive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.HLiveHorizontaAnchorAdapter;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.entity.MsgTop;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import java.util.List;

public class OperationAnchorListFragment extends BaseFragment {

    public HLiveHorizontaAnchorAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Held here so a listener set before initData is not lost.
     */
    public HLiveHorizontaAnchorAdapter.OnLinkClickListener linkClickListener;

    @Override
    public int getLayout() {
        return R.layout.fragment_operation_anchor_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.anchor_list);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HLiveHorizontaAnchorAdapter(activity);
        if (linkClickListener != null) {
            adapter.setListener(linkClickListener);
        }
        recyclerView.setAdapter(adapter);
        // Spacing comes from the dp6 dimension resource in pixels, with 0 as the second argument.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6), 0));
    }

    @Override
    public void onPageResume() {
    }

    /**
     * Does nothing before initData creates the adapter. The scroll is posted so it runs after the
     * current main-thread work.
     */
    public void setData(List<LiveMessage> messages) {
        if (adapter != null) {
            adapter.setData(messages);
            new Handler(Looper.getMainLooper()).post(this::scrollToBottom);
        }
    }

    public final void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 设置点击事件
     * @param clickListener 点击监听器
     */
    public void setListener(HLiveHorizontaAnchorAdapter.OnLinkClickListener clickListener) {
        this.linkClickListener = clickListener;
        if (adapter != null) {
            adapter.setListener(linkClickListener);
        }
    }

    public void postMessage(LiveMessage msg) {
        new Handler(Looper.getMainLooper()).post(() -> insertMessage(msg));
    }
    public void postDelete(String anchorId) {
        new Handler(Looper.getMainLooper()).post(() -> deleteMessage(anchorId));
    }
    public void setTop(MsgTop top) {
        new Handler(Looper.getMainLooper()).post(() -> applyTop(top));
    }

    public final void insertMessage(LiveMessage msg) {
        if (adapter != null) {
            adapter.addMessage(msg);
            // The bottom check runs right after the row is added, before the next layout pass.
            scrollIfAtBottom();
        }
    }

    /**
     * Removal goes through the adapter by anchor id; the scroll position is left unchanged.
     */
    public final void deleteMessage(String anchorId) {
        if (adapter != null) {
            adapter.removeMessage(anchorId);
        }
    }

    public final void applyTop(MsgTop top) {
        adapter.setTop(top);
    }

    /**
     * canScrollVertically(1) is false when the list cannot move further down, meaning it is at the
     * bottom or shorter than the view; only then is a jump to the last item posted.
     */
    public void scrollIfAtBottom() {
        if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
            new Handler(Looper.getMainLooper()).post(this::scrollToLatest);
        }
    }
    public final void scrollToLatest() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }
}
