/*
 * Lays out subject list entries as cards whose cover height is computed once from the width passed
 * to the constructor. onBindViewHolder applies that height, then picks one of three bind methods
 * from the entry's type and the anchor's play state: a playing live, a pre-live record or an
 * ordinary live. Each bind method sets the visibility of the tag and the animated playing icon,
 * then the cover, title and time. It also installs a click handler that opens the matching screen.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdregionlive.entity.SubjectListItem;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;

import app.image.GlideImageLoader;

import time.TimeFormatter;

public class SubjectLiveAdapter extends RecyclerView.Adapter<SubjectLiveAdapter.LiveViewHolder> {

    public Context context;
    public List<SubjectListItem> items;
    public int coverHeight = 0;
    public int spacing;

    public SubjectLiveAdapter(Context context, int width) {
        this.context = context;
        this.items = new ArrayList<>();
        this.spacing = ScreenUtil.dp2px(context, 12.0F);
        // two columns separated by three spacings, cover kept at a 17:10 ratio
        int lineWidth = (width - spacing * 3) / 2;
        // The division happens before the multiply, so the height is truncated to a multiple of
        // 10. With width 1080 and spacing 36, lineWidth is (1080 - 108) / 2 = 486, then 486 / 17 =
        // 28, giving coverHeight 280. A result of 0 makes onBindViewHolder skip resizing.
        this.coverHeight = lineWidth / 17 * 10;
    }

    public void addItems(List<SubjectListItem> liveItems) {
        // Appends to the end and redraws the whole list rather than notifying an inserted range.
        this.items.addAll(liveItems);
        this.notifyDataSetChanged();
    }

    public void replaceItems(List<SubjectListItem> liveItems) {
        this.items.clear();
        this.addItems(liveItems);
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_live_item, parent, false);

        LiveViewHolder holder = new LiveViewHolder(itemView);

        return holder;
    }

    public final void bindLive(final LiveItem live, LiveViewHolder holder) {
        // Recycled holders keep the tag and playing icon from their last binding, so an ordinary
        // live hides both explicitly.
        holder.tag.setVisibility(View.GONE);
        holder.playingIcon.setVisibility(View.GONE);

        GlideImageLoader.loadImageWithErrorPlaceholder(context, live.getCover(), holder.cover,
                R.mipmap.common_cover_default, R.mipmap.common_cover_default);
        holder.title.setText(live.getTitle());
        // A live that has never played has no last play time, so a fixed not-started label is
        // shown instead of a formatted time.
        if (live.getLastPlayTime() != null) {
            holder.time.setText(new TimeFormatter(live.getLastPlayTime()).format("yyyy-MM-dd HH:mm"));
        } else {
            holder.time.setText("尚未开播");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordinary lives open the anchor home, passing the region id.
                LinkOpener.openAnchorHome(context, live.getRegionId());
            }
        });
    }

    public final void bindPlayingLive(final LiveItem live, LiveViewHolder holder) {
        // Both the tag and the Lottie icon are shown, and the icon's animation is loaded from an
        // asset file to mark the card as live now. A click starts playback by the live's id.
        holder.tag.setVisibility(View.VISIBLE);
        holder.tag.setImageResource(R.mipmap.hot_live_tag_no_icon);
        holder.playingIcon.setVisibility(View.VISIBLE);
        holder.playingIcon.setAnimation("zhibozhong.json");

        GlideImageLoader.loadImageWithErrorPlaceholder(context, live.getCover(), holder.cover,
                R.mipmap.common_cover_default, R.mipmap.common_cover_default);
        holder.title.setText(live.getTitle());
        holder.time.setText(new TimeFormatter(live.getLastPlayTime()).format("yyyy-MM-dd HH:mm"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayActivity.startLivePlay(context, live.getId());
            }
        });
    }

    public final void bindPreLive(final PreLiveItem preLive, LiveViewHolder holder) {
        // Pre-live cards show the tag with a different image and hide the playing icon. The time
        // shown is the scheduled start time, and a click starts pre-live playback by the record's
        // id.
        holder.tag.setVisibility(View.VISIBLE);
        holder.playingIcon.setVisibility(View.GONE);
        holder.tag.setImageResource(R.mipmap.hot_live_tag_pre);

        GlideImageLoader.loadImageWithErrorPlaceholder(context, preLive.getCover(), holder.cover,
                R.mipmap.common_cover_default, R.mipmap.common_cover_default);
        holder.title.setText(preLive.getTitle());
        holder.time.setText(new TimeFormatter(preLive.getStartTime()).format("yyyy-MM-dd HH:mm"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayActivity.startPreLivePlay(context, preLive.getId());
            }
        });
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        SubjectListItem subjectListItem = this.items.get(position);

        // The shared height is written into the cover's existing layout params, so every card's
        // cover gets the same height whatever image it loads. This is skipped while coverHeight is
        // 0.
        if (coverHeight > 0) {
            ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
            lp.height = coverHeight;
        }

        // Type 0 carries a live anchor. It counts as playing when either play status is 1.
        // Otherwise it shows its look-back record when the look-back type is 1 and the record
        // exists, and failing both it is an ordinary live. Any other type is bound from its anchor
        // log as a pre-live.
        if (subjectListItem.getType() == 0) {
            LiveItem live = subjectListItem.getAnchor();
            if (live.getPlayStatus() == 1 || live.getCasterPlayStatus() == 1) {
                this.bindPlayingLive(live, holder);
            } else if (live.getLookBackType() == 1 && live.getLookBack() != null) {
                this.bindPreLive(live.getLookBack(), holder);
            } else {
                this.bindLive(live, holder);
            }
        } else {
            this.bindPreLive(subjectListItem.getAnchorLog(), holder);
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {

        public TextView title, time;
        public BaseImageView tag;
        public LottieAnimationView playingIcon;

        public CornerImageView cover;

        public LiveViewHolder(View itemView) {
            super(itemView);

            this.cover = itemView.findViewById(R.id.subject_live_cover);
            this.tag = itemView.findViewById(R.id.subject_live_tag);
            this.title = itemView.findViewById(R.id.subject_live_title);
            this.time = itemView.findViewById(R.id.subject_live_time);
            this.playingIcon = itemView.findViewById(R.id.playing_icon);
        }
    }
}
