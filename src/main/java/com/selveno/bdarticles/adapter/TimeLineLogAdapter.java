/*
 * Binds one article per row inside a timeline group: cover image, title and source, plus an
 * optional read count and duration, and opens the article through ArticleLauncher when the row is
 * tapped. The article list passed in is stored by reference, so it is the same list object the
 * owning row holds. Whether read counts and durations are shown is read from ShowSettingPrefs
 * once, in the constructor, so a changed setting takes effect only on a new adapter instance.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.R;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.text.FontTextView;

import app.settings.ShowSettingPrefs;

import format.NumberFormatter;
import time.TimeUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeLineLogAdapter extends RecyclerView.Adapter<TimeLineLogAdapter.ViewHolder> {

    public final List items;
    public final Context context;
    public final boolean showReadNum;
    public final boolean showTimeLong;
    public final String defaultCover;
    public final int coverSize;

    public TimeLineLogAdapter(List items, Context context, String defaultCover) {
        this.items = items;
        this.context = context;
        showReadNum = ShowSettingPrefs.isVideoRead(context);
        showTimeLong = ShowSettingPrefs.isVideoTimeLong(context);
        // A null cover becomes an empty string, so the fallback branch below never passes null to
        // the image loader.
        this.defaultCover = defaultCover == null ? "" : defaultCover;
        // Pixel size of the dp4 dimension, passed to the image loader together with the r4
        // placeholder drawable.
        coverSize = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp4);
    }

    private void openArticle(Article item, View view) {
        ArticleLauncher.openArticle(item, context);
    }

    @Override
    public TimeLineLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_line_log_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeLineLogAdapter.ViewHolder holder, int position) {
        Article item = (Article) items.get(position);
        // Fall back to the channel cover when the article has none
        if (TextUtils.isEmpty(item.getFirstCover())) {
            // TextUtils.isEmpty counts both null and "" as missing, so either case takes this
            // branch.
            GlideImageLoader.loadFitXyImage(context, defaultCover, holder.coverView, com.selveno.bdviews.R.drawable.pic_loading_r4, coverSize);
        } else {
            GlideImageLoader.loadFitXyImage(context, item.getFirstCover(), holder.coverView, com.selveno.bdviews.R.drawable.pic_loading_r4, coverSize);
        }
        holder.titleView.setText(item.getTitle());
        if (showReadNum) {
            // The raw read count goes through NumberFormatter before it is displayed.
            holder.numView.setText(NumberFormatter.format(item.getReadedNum()));
        } else {
            holder.numView.setVisibility(View.GONE);
        }
        if (showTimeLong) {
            // The stored duration is interpreted as milliseconds.
            holder.timeLongView.setText(TimeUtil.formatDuration(item.getTimeLong(), TimeUnit.MILLISECONDS));
        } else {
            holder.timeLongView.setVisibility(View.GONE);
        }
        // A null source is mapped to an empty string before setText.
        holder.regionView.setText(item.getSource() == null ? "" : item.getSource());
        // Tapping anywhere on the row opens the article bound to that row.
        holder.itemView.setOnClickListener(v -> openArticle(item, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public FontTextView titleView;
        public TextView regionView;
        public TextView numView;
        public TextView timeLongView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.time_line_log_cover);
            titleView = itemView.findViewById(R.id.time_line_log_title);
            regionView = itemView.findViewById(R.id.time_line_log_region);
            numView = itemView.findViewById(R.id.time_line_log_num);
            timeLongView = itemView.findViewById(R.id.time_line_log_time_long);
        }
    }
}
