/*
 * Shows short-play channels as three-column cards, each sized from the total width, with a rounded
 * icon whose height is 16/9 of the card width, a name, an approval count and an episode count.
 * Tapping a card opens ShortPlayListActivity for the channel's column id. setData keeps the
 * caller's list by reference, and appendChannels adds into that same list, so setData must come
 * first.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayListActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.List;

public class ShortPlayAdapter extends LoadingRecyclerView.LoadingAdapter {
    public List<Channel> channels;
    public final Context context;
    public final int itemWidth;
    public final int itemRadius;

    public ShortPlayAdapter(Context context, int totalWidth) {
        this.context = context;
        // three columns
        itemWidth = (totalWidth - context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp36)) / 3;
        itemRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp10);
    }

    public final void openChannel(Channel channel, View view) {
        ShortPlayListActivity.launch(context, channel.getColumnId());
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Channel channel = channels.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Width and height are set on every bind, so recycled views get the same size.
            viewHolder.container.getLayoutParams().width = itemWidth;
            viewHolder.coverImage.getLayoutParams().height = itemWidth * 16 / 9;
            String logoUrl = channel.getIcon();
            GlideImageLoader.loadRoundedImage(context, logoUrl, viewHolder.coverImage,
                    com.selveno.bdviews.R.drawable.pic_loading_r10, itemRadius);
            viewHolder.titleView.setText(channel.getColumnName());
            viewHolder.approveCountView.setText(channel.getApproveCount() + "");
            // The article count is followed by an episode suffix.
            viewHolder.videoCountView.setText(channel.getArtCount() + "集");
            holder.itemView.setOnClickListener(v -> openChannel(channel, v));
        }
    }

    @Override
    public int getDataCount() {
        // Before setData the list is null, and the count is 0.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.item_short_play_channel;
    }

    public void appendChannels(List<Channel> channels) {
        this.channels.addAll(channels);
        // The new rows are reported from the old size onward, for as many rows as were added.
        notifyItemRangeInserted(this.channels.size() - channels.size(), channels.size());
    }

    public void setData(List<Channel> data) {
        // No copy is made, so later changes to the caller's list show up here.
        this.channels = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleView, approveCountView, videoCountView;
        public LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.short_channel_cover);
            titleView = itemView.findViewById(R.id.short_channel_title);
            approveCountView = itemView.findViewById(R.id.short_channel_approve_count);
            videoCountView = itemView.findViewById(R.id.short_channel_video_count);
            container = itemView.findViewById(R.id.short_channel_container);
        }
    }
}
