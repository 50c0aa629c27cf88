/*
 * Feeds a RecyclerView from its own list of CustomPoiItem. setNewData replaces that list and
 * addData appends a further batch. Each bind fills a row that is built in code and sends the row's
 * tap to the listener with that row's item.
 */
package com.selveno.bdregioncircle.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.CustomPoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of places (POIs): the name and, with showAddress, the address under it; a tap picks the
 * place.
 */
public class LocationAdaper extends RecyclerView.Adapter<LocationAdaper.PlaceHolder> {
    public interface OnItemClickListener {
        void onItemClick(CustomPoiItem item);
    }

    public final OnItemClickListener listener;
    public final boolean showAddress;
    public final List<CustomPoiItem> items = new ArrayList<>();

    public LocationAdaper(OnItemClickListener listener, boolean showAddress) {
        this.listener = listener;
        this.showAddress = showAddress;
    }

    /**
     * Clears before adding, so only the given items remain. The elements are copied into items, so
     * later changes to the passed list do not show here.
     */
    public void setNewData(List<CustomPoiItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends with no de-duplication, so an item given twice shows twice; the whole list is
     * redrawn rather than only the new range.
     */
    public void addData(List<CustomPoiItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code, not inflated; the padding values are raw pixels, not dp.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(40, 24, 40, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView address = new TextView(parent.getContext());
        row.addView(title);
        row.addView(address);
        return new PlaceHolder(row, title, address);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceHolder holder, int position) {
        CustomPoiItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Province, area name and snippet are joined with no separator between them.
        holder.address.setText(item.getProvinceName() + item.getAdName() + item.getSnippet());
        // The address text is filled even when it is hidden, so showAddress only decides
        // visibility.
        holder.address.setVisibility(showAddress ? TextView.VISIBLE : TextView.GONE);
        // The listener is set again on every bind because holders are reused; it captures the item
        // at this position at bind time.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PlaceHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView address;

        public PlaceHolder(LinearLayout view, TextView title, TextView address) {
            super(view);
            this.title = title;
            this.address = address;
        }
    }
}
