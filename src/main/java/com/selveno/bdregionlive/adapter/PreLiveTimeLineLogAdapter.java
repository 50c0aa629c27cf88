/*
 * Renders the replays of one day group as a nested list, one row per PreLiveItem with cover,
 * title, view count, anchor region name and, when known, duration. It keeps the log list it is
 * given rather than a copy, so it reads the same list object as its caller. A tap on a row opens
 * LivePlayActivity for that item's id.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdviews.image.CornerImageView;

import java.util.List;

import format.NumberFormatter;
import time.TimeUtil;

public class PreLiveTimeLineLogAdapter extends RecyclerView.Adapter<PreLiveTimeLineLogAdapter.LogViewHolder> {

    /**
     * The caller's list itself; changes to it appear only after this adapter is notified or
     * replaced.
     */
    public List logs;
    public Context context;

    public PreLiveTimeLineLogAdapter(List logs, Context context) {
        this.logs = logs;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        // Each entry is cast to PreLiveItem, so the log list must hold only that type.
        PreLiveItem item = (PreLiveItem) this.logs.get(position);

        // The default cover serves as both the placeholder and the error image.
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getCover(), holder.coverImage, R.mipmap.common_cover_default, R.mipmap.common_cover_default);
        holder.titleText.setText(item.getTitle());
        holder.lookNumText.setText(NumberFormatter.format(item.getLookNum()));
        // An item without an anchor shows an empty region name.
        holder.regionText.setText(null != item.getAnchor() ? item.getAnchor().getRegionName() : "");
        // Duration is hidden for a null live time and shown again otherwise, because holders are
        // recycled between such rows.
        if (null != item.getLiveTime()) {
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(TimeUtil.formatDuration(item.getLiveTime()));
        } else {
            holder.durationText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item captured at bind time.
                LivePlayActivity.start(context, item.getId());
            }
        });
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_live_time_line_log_item, parent, false);
        return new LogViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.logs.size();
    }

    public static class LogViewHolder extends RecyclerView.ViewHolder {

        public CornerImageView coverImage;
        public TextView titleText;
        public TextView regionText;
        public TextView lookNumText;

        public TextView durationText;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.pre_live_time_line_log_cover);
            titleText = itemView.findViewById(R.id.pre_live_time_line_log_title);
            regionText = itemView.findViewById(R.id.pre_live_time_line_log_region);
            lookNumText = itemView.findViewById(R.id.pre_live_time_line_log_num);

            durationText = itemView.findViewById(R.id.pre_live_time_line_log_time_long);
        }
    }
}
