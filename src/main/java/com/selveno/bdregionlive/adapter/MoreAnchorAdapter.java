/*
 * Lays out each region group in code: a bold name line over a nested four-column grid run by
 * MoreAnchorChildrenAdapter. Each holder builds its grid once, and onBindViewHolder hands it the
 * current region's children. The region name and the child cells report through the same listener.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.RegionItem;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtil;

/**
 * Regions as groups: the region's name (itself pickable) over a four-column grid of its
 * sub-regions. source is the screen the picker serves, kept for the rows.
 */
public class MoreAnchorAdapter extends RecyclerView.Adapter<MoreAnchorAdapter.GroupHolder> {
    public final Context context;
    public final MoreAnchorChildrenAdapter.OnItemSelectListener listener;
    public final int source;
    /**
     * Owned by the adapter and refilled by setData.
     */
    public final List<RegionItem> items = new ArrayList<>();

    public MoreAnchorAdapter(Context context, MoreAnchorChildrenAdapter.OnItemSelectListener listener, int source) {
        this.context = context;
        this.listener = listener;
        this.source = source;
    }

    /**
     * A null list leaves the adapter empty instead of failing.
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
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        int padding = ScreenUtil.dp2px(context, 12);
        // 12dp on top and sides and half that (6dp) below, so the name sits close to its grid.
        name.setPadding(padding, padding, padding, padding / 2);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(name);
        RecyclerView children = new RecyclerView(context);
        // Built once per holder, not once per bind; only its data changes when the holder is
        // reused.
        children.setLayoutManager(new GridLayoutManager(context, 4));
        // With nested scrolling off, the outer list handles the scroll gestures.
        children.setNestedScrollingEnabled(false);
        // The group's listener is shared, so picking a child region and picking the group name
        // both arrive at onItemSelected.
        children.setAdapter(new MoreAnchorChildrenAdapter(context, listener));
        layout.addView(children);
        return new GroupHolder(layout, name, children);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        RegionItem item = items.get(position);
        holder.name.setText(item.getRegionName());
        // The group region itself can be picked by its name. The child adapter then gets this
        // region's children on each bind, replacing what a recycled holder showed before.
        holder.name.setOnClickListener(v -> listener.onItemSelected(item));
        ((MoreAnchorChildrenAdapter) holder.children.getAdapter()).setData(item.getChildren());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final RecyclerView children;

        /**
         * The name and grid are passed in rather than looked up, since the views are built in code
         * without ids.
         */
        public GroupHolder(LinearLayout view, TextView name, RecyclerView children) {
            super(view);
            this.name = name;
            this.children = children;
        }
    }
}
