package com.selveno.bdviews.list;

import androidx.recyclerview.widget.RecyclerView;

/** Rows made and bound by hand, as a list makes and reuses them. */
public final class Rows {
    private Rows() {
    }

    /** One row made for position 0 and bound to it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static RecyclerView.ViewHolder boundRow(RecyclerView.Adapter adapter, RecyclerView list) {
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        return row;
    }

    /** One row made for position 0 and bound to it, then bound again to position 1, as a list reuses rows. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static RecyclerView.ViewHolder reusedRow(RecyclerView.Adapter adapter, RecyclerView list) {
        RecyclerView.ViewHolder row = boundRow(adapter, list);
        adapter.onBindViewHolder(row, 1);
        return row;
    }
}
