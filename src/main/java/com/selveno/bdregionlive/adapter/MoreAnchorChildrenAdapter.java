/*
 * Shows a list of RegionItem names as centred text rows built in code, with no layout file.
 * setData copies the given list into the adapter's own list and redraws every row, and each bound
 * row hands its own RegionItem to the listener when tapped.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.RegionItem;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtil;

/**
 * The sub-regions of one region as tappable names; a tap reports the region picked.
 */
public class MoreAnchorChildrenAdapter extends RecyclerView.Adapter<MoreAnchorChildrenAdapter.NameHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(RegionItem item);
    }

    public final Context context;
    public final OnItemSelectListener listener;
    public final List<RegionItem> items = new ArrayList<>();

    public MoreAnchorChildrenAdapter(Context context, OnItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole list. A null list leaves it empty instead of failing, and
     * notifyDataSetChanged redraws every row.
     */
    public void setData(List<RegionItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 8dp is converted to pixels for the current screen and used on all four sides.
        int padding = ScreenUtil.dp2px(context, 8);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NameHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NameHolder holder, int position) {
        RegionItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getRegionName());
        // The click captures the item itself, not the position, so a later setData does not change
        // what an already bound row reports. The listener is called without a null check, so it
        // must be set.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NameHolder extends RecyclerView.ViewHolder {
        public NameHolder(TextView view) {
            super(view);
        }
    }
}
