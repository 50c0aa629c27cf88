/*
 * Shows live broadcasts as full-width cards in a LoadingRecyclerView, each with a cover, a status
 * tag and a title. The row height is computed once from the screen width and a configured cover
 * aspect. Rows come from the constructor or setLives and grow through appendLives, which also sets
 * hasMore from the batch and the total row count. Tag backgrounds are fixed per theme when the
 * adapter is built, and a tap opens the broadcast through AppConfig.openLive.
 */
package com.selveno.bdlive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import app.theme.ThemePrefs;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;

import screen.ScreenUtil;

import java.util.List;

import config.AppConfig;

public class LiveListAdapter extends LoadingRecyclerView.LoadingAdapter {

    /**
     * Starts true; appendLives sets it false when a batch is null or empty, or when the total is
     * 10 or fewer.
     */
    public boolean hasMore = true;

    public final Context context;

    /**
     * getDataCount and appendLives use this without a null check, so the constructor must receive
     * a non-null list.
     */
    public List<HDLive> lives;

    /**
     * 封面的高度，构造时计算一次
     */
    public final int coverHeight;

    public final Drawable liveBackground;

    public final Drawable notStartedBackground;

    public final Drawable endedBackground;

    public final Drawable reviewBackground;

    public LiveListAdapter(Context context, List<HDLive> lives) {
        this.context = context;
        this.lives = lives;
        // The context is cast to Activity to read the screen width, so it must be an Activity.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        float dpWidth = ScreenUtil.px2dp(context, screenWidth);
        float coverKeepWidth = AppConfig.getInstance().getLiveCoverWidth() * 1f;
        float coverKeepHeight = AppConfig.getInstance().getLiveCoverHeight() * 1f;
        // With a configured size, the height is the screen width in dp scaled by height over
        // width, then converted to pixels. For example, 360 dp with 16 by 9 gives 202.5 dp.
        // Without a configured size, 374/750 of the width is used, so 360 dp gives 179.52 dp.
        if (coverKeepHeight > 0 && coverKeepWidth > 0) {
            float coverWidth = dpWidth;
            float coverHeight1 = coverWidth * coverKeepHeight / coverKeepWidth;
            coverHeight = ScreenUtil.dp2px(context, coverHeight1);
        } else {
            this.coverHeight = ScreenUtil.dp2px(context, 374f * dpWidth / 750);
        }
        // The dark theme uses one drawable for all four statuses.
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

    private void onItemClick(HDLive live, View view) {
        AppConfig.openLive(context, live);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final HDLive live = lives.get(position);
            // The row fills the parent width and takes the cover height, set again on each bind.
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight));
            if (live.getPhoto() != null) {
                // The photo field holds comma-separated entries, and only the first is loaded,
                // with gray shown while loading and on error. A string made only of commas splits
                // into an empty array, so nothing is loaded for it.
                String[] photos = live.getPhoto().split(",");
                if (photos.length > 0) {
                    GlideImageLoader.loadImageWithErrorPlaceholder(context,
                            photos[0], ((ViewHolder) holder).cover, R.drawable.bg_gray,
                            R.drawable.bg_gray);
                }
            } else {
                ((ViewHolder) holder).cover.setImageResource(R.drawable.bg_gray);
            }
            // Statuses 0 to 3 map to not started, live, ended and replay. Any other value keeps
            // the tag from the holder's previous bind.
            switch (live.getStatus()) {
                case 0:
                    ((ViewHolder) holder).tag.setText("未开始");
                    ((ViewHolder) holder).tag.setBackground(notStartedBackground);
                    break;
                case 1:
                    ((ViewHolder) holder).tag.setText("直播中");
                    ((ViewHolder) holder).tag.setBackground(liveBackground);
                    break;
                case 2:
                    ((ViewHolder) holder).tag.setText("直播结束");
                    ((ViewHolder) holder).tag.setBackground(endedBackground);
                    break;
                case 3:
                    ((ViewHolder) holder).tag.setText("回  放");
                    ((ViewHolder) holder).tag.setBackground(reviewBackground);
                    break;
            }
            ((ViewHolder) holder).title.setText(live.getName());
            holder.itemView.setOnClickListener(v -> {
                onItemClick(live, v);
            });
        }
    }

    @Override
    public int getDataCount() {
        return lives.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return R.layout.live_list_item;
    }

    public void appendLives(List<HDLive> lives) {
        // A null batch marks the end: nothing is added and only the position just past the last
        // data row is notified.
        if (lives == null) {
            hasMore = false;
            notifyItemChanged(this.lives.size());
            return;
        }
        int start = this.lives.size();
        this.lives.addAll(lives);
        if (!lives.isEmpty()) {
            // Each appended position is notified one by one as inserted.
            for (int i = 0; i < lives.size(); i++) {
                notifyItemInserted(start + i);
            }
        }
        // More is expected only when this batch had rows and the list now holds over 10. For
        // example, 8 existing plus 5 new gives 13 and true, while 4 plus 3 gives 7 and false. When
        // false, the position just after the data is notified again so it redraws.
        hasMore = !lives.isEmpty() && this.lives.size() > 10;
        if (!hasMore) {
            notifyItemChanged(this.lives.size());
        }
    }

    public void setLives(List<HDLive> lives) {
        // Keeps the caller's list itself; appendLives adds into it directly, so it must be
        // modifiable.
        this.lives = lives;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView cover;
        public TextView tag;
        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            tag = itemView.findViewById(R.id.tag);
            title = itemView.findViewById(R.id.title);
        }
    }

}
