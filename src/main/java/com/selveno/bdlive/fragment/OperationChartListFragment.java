/*
 * Shows live chat messages in a list that stacks from the bottom, backed by
 * HLiveHorizontalChatAdapter. postMessage and postDelete post their adapter changes to the main
 * looper, and a new message scrolls into view only when the list is already at its bottom. setData
 * replaces all rows and then jumps to the last one. The adapter's user clicks reach
 * ChartItemListener.onItemLongClick and its image clicks reach onItemClick.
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
import com.selveno.bdlive.adapter.HLiveHorizontalChatAdapter;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;

import java.util.List;

public class OperationChartListFragment extends BaseFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_operation_chart_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.chart_list);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Bottom stacking puts a short chat against the lower edge, with the newest row nearest
        // it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 关键：从底部开始堆叠
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HLiveHorizontalChatAdapter(activity);
        // Each click reads itemClickListener when it happens, so the listener can be set after
        // initData. A user click maps to onItemLongClick and an image click to onItemClick.
        adapter.setListener(new HLiveHorizontalChatAdapter.ChatListener() {
            @Override
            public void onUserClick(String userId) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(userId);
                }
            }

            @Override
            public void onImageClick(String userId) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(userId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Spacing comes from the dp4 dimension resource in pixels, with 0 as the second argument.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4), 0));
    }

    @Override
    public void onPageResume() {
    }

    public HLiveHorizontalChatAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Does nothing before initData creates the adapter. The scroll to the last row is posted to
     * run after the current main-thread work.
     */
    public void setData(List<LiveMessage> messages) {
        if (adapter != null) {
            adapter.setData(messages);
            new Handler(Looper.getMainLooper()).post(this::scrollToBottom);
        }
    }

    /**
     * May be called from any thread; the insert itself runs on the main looper.
     */
    public void postMessage(LiveMessage msg) {
        new Handler(Looper.getMainLooper()).post(() -> insertMessage(msg));
    }

    public void postDelete(String userId) {
        new Handler(Looper.getMainLooper()).post(() -> deleteMessage(userId));
    }

    /**
     * Runs on the main thread. The bottom check comes right after the add, before the next layout
     * pass.
     */
    private void insertMessage(LiveMessage msg) {
        if (adapter != null) {
            adapter.addMessage(msg);
            scrollIfAtBottom();
        }
    }

    private void deleteMessage(String userId) {
        if (adapter != null) {
            adapter.removeMessage(userId);
        }
    }

    /**
     * Jumps to the newest row only when the list cannot scroll further down, so a user reading
     * older messages is not pulled away.
     */
    public void scrollIfAtBottom() {
        if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
            new Handler(Looper.getMainLooper()).post(this::scrollToLatest);
        }
    }

    private void scrollToLatest() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Optional; each click checks it for null before calling.
     */
    public ChartItemListener itemClickListener;

    public void setItemClickListener(ChartItemListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The receiver gets the user id of the clicked message in both callbacks.
     */
    public interface ChartItemListener {

        void onItemClick(String userId);

        void onItemLongClick(String userId);
    }
}
