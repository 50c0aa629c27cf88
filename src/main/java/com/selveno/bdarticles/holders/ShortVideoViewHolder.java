/*
 * Caches the cover, approve icon, title and source views of a short-video list item, with no
 * divider handling.
 */
package com.selveno.bdarticles.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;

public class ShortVideoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed at class load from the SDK config: show style 1 picks the second item layout, and any
     * other value the first.
     */
    public static int layoutRes = ArticleSdkConfig.getInstance().getShortListShowStyle() == 1?R.layout.short_video_item2:R.layout.short_video_item;

    public ImageView coverView;
    public ImageView approveView;
    public TextView titleView;
    public TextView sourceView;

    public ShortVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.cover);
        approveView = itemView.findViewById(R.id.approve);
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
    }
}
