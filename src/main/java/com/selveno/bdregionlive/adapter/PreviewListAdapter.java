/*
 * Shows a list of scheduled live sessions, each row with the anchor's region name and photo, the
 * session title, its formatted start time and a status label. Callers fill the list through
 * addItems or replaceItems, and both redraw the whole list. onCreateViewHolder inflates a row, and
 * PreviewViewHolder looks up its views once. onBindViewHolder then fills those views and installs
 * a click handler that opens a page for the anchor.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;

import app.image.GlideImageLoader;

import time.TimeUtil;

public class PreviewListAdapter extends RecyclerView.Adapter<PreviewListAdapter.PreviewViewHolder> {

    public Context context;
    public List<PreLiveItem> items;

    public PreviewListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void addItems(List<PreLiveItem> preLiveItems) {
        // A null list is ignored; an empty one adds nothing but still triggers a full redraw.
        if (preLiveItems == null) {
            return;
        }
        this.items.addAll(preLiveItems);
        notifyDataSetChanged();
    }

    public void replaceItems(List<PreLiveItem> preLiveItems) {
        // Returning before clear means a null argument keeps the current items instead of emptying
        // the list.
        if (preLiveItems == null) {
            return;
        }
        this.items.clear();
        this.addItems(preLiveItems);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_list_item, parent, false);

        PreviewViewHolder holder = new PreviewViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        PreLiveItem item = items.get(position);
        if (item.getAnchor() != null) {
            holder.title.setText(item.getAnchor().getRegionName());
            GlideImageLoader.loadImageWithErrorPlaceholder(context,item.getAnchor().getRegionPhoto(),holder.cover, R.mipmap.live_preview_icon2, R.mipmap.live_preview_icon2);
        } else {
            holder.title.setText("");
            GlideImageLoader.loadImageWithErrorPlaceholder(context,null,holder.cover, R.mipmap.live_preview_icon2, R.mipmap.live_preview_icon2);
        }

        holder.describe.setText(item.getTitle());
        holder.time.setText(TimeUtil.formatTime(item.getStartTime()));
        long time = System.currentTimeMillis();
        // A start time later than now, both in milliseconds, shows the upcoming label and marks
        // the status view selected; a start at or before now gets the finished label and
        // unselected state. For example, a start one hour ahead gives selected true.
        if (item.getStartTime()>time){
            holder.status.setText("开播时间");
            holder.status.setSelected(true);
        }else{
            holder.status.setText("已完播");
            holder.status.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind and captures this row's item, and with no
                // anchor a click does nothing. Anchor type 1 opens a user page by region id; any
                // other type opens the anchor home by user id.
                if (item.getAnchor() != null){
                    if (item.getAnchor().getType() == 1){
                        LinkOpener.openUserPage(context, item.getAnchor().getRegionId());
                    }else {
                        LinkOpener.openAnchorHome(context, item.getAnchor().getUserId());
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class PreviewViewHolder extends RecyclerView.ViewHolder {

        public TextView title, describe, time, status;

        public CornerImageView cover;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.preview_title);
            this.describe = itemView.findViewById(R.id.preview_describe);
            this.cover = itemView.findViewById(R.id.preview_image);
            this.time = itemView.findViewById(R.id.preview_time);
            this.status = itemView.findViewById(R.id.preview_status);
        }
    }
}
