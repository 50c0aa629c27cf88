/*
 * Shows live broadcasts as cards in a LoadingRecyclerView. Each card has a cover, the broadcast
 * name, a status tag, and a line with the host name and a relative start time. The cover height is
 * derived from a given width minus fixed padding, and setScreenWidth recomputes it. Tag
 * backgrounds are loaded once in the constructor according to the theme, and a tap opens the
 * broadcast through AppConfig.openLive. The static formatStartTime turns a start time into text
 * such as "1小时后" or "45分钟前".
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import app.theme.ThemePrefs;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import time.TimeFormatter;

public class LiveDoubleAdapter extends LoadingRecyclerView.LoadingAdapter {

    public final Context context;

    /**
     * Total horizontal spacing in pixels: two dp12 dimensions plus one dp3 dimension.
     */
    public final int padding;

    public int coverHeight;//高跟宽保持16：9

    public final Drawable liveBackground;

    public final Drawable notStartedBackground;

    public final Drawable endedBackground;

    public final Drawable reviewBackground;

    public List<HDLive> lives;

    public LiveDoubleAdapter(Context context, int width) {
        this.context = context;
        int padding1 = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12);
        int padding2 = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp3);
        padding = padding1 * 2 + padding2;
        // (width - padding) * 9 / 32 equals half the remaining width times 9/16. For example,
        // width 1080 with padding 81 gives 999 * 9 = 8991, and integer division by 32 gives 280.
        coverHeight = (width - padding) * 9 / 32;

        // In the dark theme all four statuses share one drawable; only the light theme has a
        // separate background per status.
        if (ThemePrefs.isDarkTheme(context)) {
            liveBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag_over, context.getTheme());
            notStartedBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag_over, context.getTheme());
            endedBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag_over, context.getTheme());
            reviewBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag_over, context.getTheme());
        } else {
            liveBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag_ing, context.getTheme());
            notStartedBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag, context.getTheme());
            endedBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_tag_over, context.getTheme());
            reviewBackground = ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.bg_live_review, context.getTheme());
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row has the same view type, the row layout's resource id.
        return R.layout.item_live_double;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final HDLive live = lives.get(position);
            ViewHolder liveHolder = (ViewHolder) holder;
            liveHolder.title.setText(live.getName());
            // The height is set on each bind, so a new width from setScreenWidth reaches rows as they
            // are rebound.
            liveHolder.cover.getLayoutParams().height = coverHeight;
            GlideImageLoader.loadImageWithPlaceholder(context, live.getFirstPhoto(),
                    liveHolder.cover, R.mipmap.pic_loading);

            // Codes 0 to 3 mean not started, live, ended and replay. Any other status leaves the
            // tag with the text and background from the holder's previous bind.
            switch (live.getStatus()) {
                case 0:
                    liveHolder.tag.setText("未开始");
                    liveHolder.tag.setBackground(notStartedBackground);
                    break;
                case 1:
                    liveHolder.tag.setText("直播中");
                    liveHolder.tag.setBackground(liveBackground);
                    break;
                case 2:
                    liveHolder.tag.setText("直播结束");
                    liveHolder.tag.setBackground(endedBackground);
                    break;
                case 3:
                    liveHolder.tag.setText("回  放");
                    liveHolder.tag.setBackground(reviewBackground);
                    break;
            }
            // A null start time makes formatStartTime return empty text, leaving the name followed
            // by a trailing space.
            liveHolder.info.setText(live.getUserName() + " " + formatStartTime(live.getStartTime()));
            holder.itemView.setOnClickListener(v -> {
                onItemClick(live, v);
            });
        }
    }

    @Override
    public int getDataCount() {
        return lives == null ? 0 : lives.size();
    }

    public void setScreenWidth(int width) {
        // Uses the padding fixed at construction with the new width.
        coverHeight = (width - padding) * 9 / 32;
    }

    public final void onItemClick(HDLive live, View view) {
        AppConfig.openLive(context, live);
    }

    public void setLives(List<HDLive> lives) {
        // Keeps the caller's list itself, so appendLives later adds into that same list, which
        // must therefore be modifiable.
        this.lives = lives;
        notifyDataSetChanged();
    }

    public void appendLives(List<HDLive> lives) {
        // The list is created if setLives was never called, and the incoming list must not be
        // null. Only the new range is announced: with 10 rows and 6 appended, positions 10 to 15
        // are inserted.
        if (this.lives == null) {
            this.lives = new ArrayList<>();
        }
        int start = this.lives.size();
        this.lives.addAll(lives);
        notifyItemRangeInserted(start, lives.size());
    }

    /**
     * 格式化开始时间的显示
     *
     * @param startTime 开始时间
     * @return 显示的内容
     */
    public static String formatStartTime(Long startTime) {
        // A null start time yields empty text.
        if (startTime == null) {
            return "";
        }
        TimeFormatter timeFormatter = new TimeFormatter(startTime);
        TimeFormatter nowTimeFormatter = new TimeFormatter();
        long startSeconds = timeFormatter.getMilliSeconds();
        long nowSeconds = nowTimeFormatter.getMilliSeconds();
        // The difference is positive for a start in the past and negative for one in the future;
        // dividing by 1000 and then 60 turns it into fractional minutes.
        long seconds = nowSeconds - startSeconds;
        double minutes = seconds / 1000.0 / 60;
        // The branches run from far future to far past. A start 90 minutes ahead gives minutes
        // -90, which is at most -60, so floor(1.5) yields "1小时后". Exactly one minute ahead gives
        // "1分钟后", and anything closer gives "即将开始".
        if (minutes <= -24 * 60) {
            int days = (int) Math.floor(Math.abs(minutes) / 24 / 60);
            return days + "天后";
        } else if (minutes <= -60) {
            int hours = (int) Math.floor(Math.abs(minutes) / 60);
            return hours + "小时后";
        } else if (minutes <= -1) {
            int i = (int) Math.floor(Math.abs(minutes));
            return i + "分钟后";
        } else if (minutes < 0) {
            return "即将开始";
        } else if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            int i = (int) Math.floor(minutes);
            return i + "分钟前";
        } else if (minutes < 24 * 60) {
            int i = (int) Math.floor(minutes / 60);
            return i + "小时前";
        } else {
            // A day or more in the past shows the start date as month and day instead of a count.
            return timeFormatter.format("MM-dd");
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView tag;
        public TextView info;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.live_double_cover);
            title = itemView.findViewById(R.id.live_double_title);
            tag = itemView.findViewById(R.id.activity_live_review_item_tag);
            info = itemView.findViewById(R.id.live_double_info);
        }
    }

}
