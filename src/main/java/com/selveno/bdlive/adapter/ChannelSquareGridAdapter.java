/*
 * Shows channels as square tiles in a three-column grid, each with a rounded cover, a name and an
 * animated playing badge. Tile size in pixels is the screen width minus fixed margins; it is
 * computed in the constructor and recomputed by updateItemSize for wide or landscape layouts. Each
 * holder owns an APNG drawable that is created on first bind, reused while the view tag reads
 * "playing", and stopped and released when the view is recycled. A tap passes the tapped channel,
 * the whole list and the showPlaying flag to AppConfig.openChannel.
 */
package com.selveno.bdlive.adapter;

import com.selveno.bdlive.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdbase.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import config.AppConfig;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelSquareGridAdapter extends RecyclerView.Adapter<ChannelSquareGridAdapter.SingleViewHolder> {

    /**
     * Side length of a square tile in pixels, applied as the container's width and height on every
     * bind.
     */
    public int itemSize;

    public final Context context;
    public List domains = new ArrayList<>();
    public boolean showPlaying;
    public final int cornerRadius;

    /**
     * The context must be an Activity, because the screen size is read through a cast. Tile size
     * takes two 5 dp and two 7 dp margins off the width and divides the rest by three: at 1080 px
     * and density 3, (1080 - 30 - 42) / 3 = 336 px.
     */
    public ChannelSquareGridAdapter(Context context) {
        this.context = context;
        this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp6);
        //计算条目尺寸
        itemSize = (ScreenUtil.getScreenWidth((Activity) context) -
                ScreenUtil.dp2px(context, 5) * 2 -
                ScreenUtil.dp2px(context, 7) * 2) / 3;
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final SingleViewHolder holder;
        // viewType is the layout id returned by getItemViewType, inflated here without a parent.
        View view = View.inflate(context, viewType, null);
        holder = new SingleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, int position) {
        Domain domain = (Domain) domains.get(position);

        String text = domain.getShowName();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.container.setLayoutParams(lp);
        holder.title.setText(text);

        //使用apng, 所有类型频道都使用相同的
        if (!"playing".equals(holder.playView.getTag())) {
            if (holder.playingDrawable == null) {
                holder.playingDrawable = APNGDrawable.fromAsset(context, "playing_pic.png");
            }
            holder.playView.setImageDrawable(holder.playingDrawable);
            holder.playView.setTag("playing");
        }

        GlideImageLoader.loadRoundedImage(context, domain.getCover(),
                holder.logo, R.drawable.pic_loading_r6, cornerRadius);

        holder.container.setOnClickListener(v -> onItemClick(domain, v));
    }

    public final void onItemClick(Domain domain, View v) {
        // The list is cast to ArrayList, so setData must be given an ArrayList or null.
        AppConfig.openChannel(domain, (ArrayList) domains, context, showPlaying);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout, and its id doubles as the view type.
        int layoutId = R.layout.channel_square_item_single;
        return layoutId;
    }

    @Override
    public int getItemCount() {
        if (domains == null) {
            return 0;
        }
        return domains.size();
    }

    @Override
    public void onViewRecycled(@NonNull SingleViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the animation and drops the drawable so a recycled holder neither keeps playing
        // nor keeps it. Clearing the tag makes the next bind create a fresh drawable.
        if (holder.playingDrawable != null) {
            holder.playingDrawable.stop();
            holder.playingDrawable = null;
        }
        holder.playView.setImageDrawable(null);
        holder.playView.setTag(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List domains, boolean showPlaying) {
        // A null list becomes an empty one, so getItemCount and clicks always see a real list.
        if (domains == null) {
            this.domains = new ArrayList<>();
        } else {
            this.domains = domains;
        }
        this.showPlaying = showPlaying;
        notifyDataSetChanged();
    }

    public void updateItemSize(boolean wide) {
        // Wide mode fits six tiles with five 5 dp gaps: at 1080 px and density 3, (1080 - 75 - 42)
        // / 6 = 160 px, rounded down from 160.5.
        if (wide) {
            itemSize = (ScreenUtil.getScreenWidth((Activity) context) -
                    ScreenUtil.dp2px(context, 5) * 5 -
                    ScreenUtil.dp2px(context, 7) * 2) / 6;
        } else {
            int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
            // In landscape the three tiles share only half the width: a 2400 by 1080 screen at
            // density 3 gives (1200 - 30 - 42) / 3 = 376 px.
            if (screenWidth > ScreenUtil.getScreenHeight((Activity) context)) {
                screenWidth = screenWidth / 2;
            }
            itemSize = (screenWidth -
                    ScreenUtil.dp2px(context, 5) * 2 -
                    ScreenUtil.dp2px(context, 7) * 2) / 3;
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the tile's views, plus the badge drawable it owns between bind and recycle.
     */
    public static class SingleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView logo;
        public LinearLayout container;
        public ImageView playView;
        public APNGDrawable playingDrawable;

        public SingleViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.logo = itemView.findViewById(R.id.logo);
            this.container = itemView.findViewById(R.id.container1);
            this.playView = itemView.findViewById(R.id.play_view);
        }
    }
}
