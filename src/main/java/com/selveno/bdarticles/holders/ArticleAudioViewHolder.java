/*
 * Caches the title, source, duration, image and divider views of one audio row so an adapter can
 * bind data to them without repeated lookups, and exposes the layout to inflate as a static
 * resource id.
 */
package com.selveno.bdarticles.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;

public class ArticleAudioViewHolder extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.article_audio2;

    public TextView titleView;
    public TextView sourceView;
    public TextView timeLongView;
    public ImageView imageView;
    public View dividerLine;

    public ArticleAudioViewHolder(View itemView) {
        this(itemView, true);
    }

    public ArticleAudioViewHolder(View itemView,boolean showDivider) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        imageView = itemView.findViewById(R.id.image);
        timeLongView = itemView.findViewById(R.id.time_long);
        dividerLine = itemView.findViewById(R.id.divider_line);
        // The layout must contain divider_line or this line throws; GONE also frees the divider's
        // space.
        dividerLine.setVisibility(showDivider?View.VISIBLE:View.GONE);
    }
}
