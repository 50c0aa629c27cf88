/*
 * Shows the same anchor cards in a LoadingRecyclerView list. The data hooks of
 * LoadingRecyclerView.LoadingAdapter map onto items. setList replaces a page and appendList adds
 * the next one. Binding and taps go through LiveAnchorListAdapter.AnchorHolder.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import live.listener.PreLiveListener;
import screen.ScreenUtil;

/**
 * LiveAnchorListAdapter's cards in a list with a load-more footer.
 */
public class LiveAnchorListLoadingAdapter extends LoadingRecyclerView.LoadingAdapter {
    public final Context context;
    public final PreLiveListener listener;
    /**
     * Owned by the adapter: setList and appendList copy the given elements into it.
     */
    public final List<LiveItem> items = new ArrayList<>();
    public int itemWidth;

    public LiveAnchorListLoadingAdapter(Context context, PreLiveListener listener, int screenWidth) {
        this.context = context;
        this.listener = listener;
        setScreenWidth(screenWidth);
    }

    public void setScreenWidth(int screenWidth) {
        // Same half-screen sizing as LiveAnchorListAdapter, so cards match between the two lists.
        itemWidth = screenWidth / 2 - ScreenUtil.dp2px(context, 12);
        notifyDataSetChanged();
    }

    public void setList(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List list) {
        // Adds with no de-duplication, so a page loaded twice shows twice. The whole list is then
        // redrawn.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row reports one type, the card layout's id.
        return R.layout.live_search_item;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LiveAnchorListAdapter.AnchorHolder) holder).bind(items.get(position), itemWidth, listener);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new LiveAnchorListAdapter.AnchorHolder(view);
    }
}
