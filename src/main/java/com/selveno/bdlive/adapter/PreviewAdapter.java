/*
 * Shows upcoming live broadcasts with start time, name and an icon, and opens the broadcast on
 * tap. The list can be collapsed to its first entry or expanded to show all entries;
 * toggleExpanded flips between the two and redraws. setData keeps the given list as it is, and
 * each element is cast to HDLive when bound.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import config.AppConfig;

import time.TimeFormatter;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {

    /**
     * Starts collapsed, so only the first item is visible until toggleExpanded is called.
     */
    public boolean expanded;
    public final Context context;
    public List items;
    public int iconRes;

    public PreviewAdapter(Context context) {
        expanded = false;
        iconRes = R.mipmap.activity_live_preview_item_icon;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
        HDLive hdLive = (HDLive) items.get(position);

        TimeFormatter formatter = new TimeFormatter(hdLive.getStartTime());
        // Formats the start time as year-month-day with hours and minutes.
        holder.time.setText(formatter.format("yyyy-MM-dd HH:mm"));
        holder.title.setText(hdLive.getName());
        // Set on every bind, so rows bound after setIcon use the new icon. setIcon itself does not
        // refresh rows already on screen.
        holder.icon.setImageResource(iconRes);

        holder.itemView.setOnClickListener((v) -> openLive(hdLive, v));
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.activity_live_preview_item, parent, false);
        return new PreviewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows. Otherwise collapsed shows 1 row and expanded shows
        // every item; for example, 5 items give 1 or 5 rows.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (expanded) {
            return items.size();
        }
        return 1;
    }

    public void setData(List<HDLive> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void openLive(HDLive live, View v) {
        AppConfig.openLive(context, live);
    }

    public static class PreviewHolder extends RecyclerView.ViewHolder {

        public TextView time;
        public FontTextView title;
        public ImageView icon;

        public PreviewHolder(View v) {
            super(v);
            time = v.findViewById(R.id.activity_live_preview_item_time);
            title = v.findViewById(R.id.activity_live_preview_item_title);
            icon = v.findViewById(R.id.activity_live_preview_item_icon);
        }
    }

}
