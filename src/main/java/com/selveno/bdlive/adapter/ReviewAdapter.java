/*
 * Renders live broadcast entries, each row showing the title, host name with date, cover and a
 * status tag, and opens the broadcast on tap. The tag backgrounds are resolved once in the
 * constructor according to the theme: in the dark theme all four states share one background,
 * while in the light theme each state has its own. setItems replaces the data and redraws
 * everything, while appendItems extends it and notifies only the new range.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import app.theme.ThemePrefs;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import time.TimeFormatter;

public class ReviewAdapter extends LoadingRecyclerView.LoadingAdapter {

    public final Context context;
    /**
     * The four tag backgrounds stay fixed for the adapter's lifetime, so a theme change needs a
     * new adapter.
     */
    public final Drawable ongoingTag;
    public final Drawable notStartedTag;
    public final Drawable endedTag;
    public final Drawable replayTag;
    public List items;

    public ReviewAdapter(Context context) {
        this.context = context;

        // The dark theme uses the same background for every state, so only the tag text tells them
        // apart.
        if (ThemePrefs.isDarkTheme(context)) {
            ongoingTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            notStartedTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            endedTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            replayTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
        } else {
            ongoingTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_ing, context.getTheme());
            notStartedTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag, context.getTheme());
            endedTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_tag_over, context.getTheme());
            replayTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_live_review, context.getTheme());
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int i) {
        return new ReviewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder baseHolder, int i) {
        if (baseHolder instanceof ReviewHolder) {
            HDLive hdLive = (HDLive) items.get(i);

            ReviewHolder holder = (ReviewHolder) baseHolder;
            holder.title.setText(hdLive.getName());
            // Joins the host name and the start date, formatted as year-month-day, with a space
            // between them.
            holder.time.setText((hdLive.getUserName() + " " + new TimeFormatter(hdLive.getStartTime()).format("yyyy-MM-dd")));

            GlideImageLoader.loadImageWithErrorPlaceholder(context, hdLive.getFirstPhoto(), holder.cover, R.mipmap.pic_loading, R.mipmap.pic_loading);

            int status = hdLive.getStatus();
            // Status values 0 to 3 map to not started, live, ended and replay. Any other value
            // leaves the tag text and background as they were last bound on this holder.
            if (status == 0) {
                holder.tag.setText("未开始");
                holder.tag.setBackground(notStartedTag);
            } else if (status == 1) {
                holder.tag.setText("直播中");
                holder.tag.setBackground(ongoingTag);
            } else if (status == 2) {
                holder.tag.setText("直播结束");
                holder.tag.setBackground(endedTag);
            } else if (status == 3) {
                holder.tag.setText("回  放");
                holder.tag.setBackground(replayTag);
            }

            holder.itemView.setOnClickListener((v) -> openLive(hdLive, v));
        }
    }

    @Override
    public int getDataCount() {
        // A null list means there are no data rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getDataItemViewType(int i) {
        return R.layout.activity_live_review_item;
    }

    public void appendItems(List items) {
        // Creates the list on the first append, so appendItems works without an earlier setItems
        // call.
        if (this.items == null) {
            this.items = new ArrayList();
        }

        // The parameter shadows the field, so items.size() below is the appended count. Example:
        // with 10 items present and 5 appended, rows 10 to 14 are announced as inserted.
        int oldSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(oldSize, items.size());
    }

    public void setItems(List data) {
        // Keeps the caller's list itself, so later appends add to that same list.
        items = data;
        notifyDataSetChanged();
    }

    private void openLive(HDLive live, View v) {
        AppConfig.openLive(context, live);
    }

    public static class ReviewHolder extends RecyclerView.ViewHolder {

        public TextView tag;
        public CornerImageView cover;
        public TextView time;
        public FontTextView title;

        public ReviewHolder(View v) {
            super(v);

            tag = v.findViewById(R.id.activity_live_review_item_tag);
            cover = v.findViewById(R.id.activity_live_review_item_cover);
            time = v.findViewById(R.id.activity_live_review_item_time);
            title = v.findViewById(R.id.activity_live_review_item_title);
        }
    }

}
