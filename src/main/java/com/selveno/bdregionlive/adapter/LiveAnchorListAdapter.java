/*
 * Feeds anchor cards into a grid. The adapter holds the items and one shared card width, and
 * AnchorHolder.bind sizes the cover, loads the images, fills the texts and hooks the tap to the
 * static open method. open picks the target in a fixed order: caster url, pull url, replay, then
 * error. AnchorHolder and open are also used by the other anchor list adapters, so changes here
 * affect them too.
 */
package com.selveno.bdregionlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import live.listener.PreLiveListener;
import screen.ScreenUtil;

/**
 * Two-column grid of anchors (LiveItem). A tap on an anchor that is live plays its stream (the
 * caster's when the room uses one), else opens its last replay; an anchor with neither reports its
 * region id through onError.
 */
public class LiveAnchorListAdapter extends RecyclerView.Adapter<LiveAnchorListAdapter.AnchorHolder> {
    public final Context context;
    public final PreLiveListener listener;
    /**
     * Owned by the adapter: replaceItems copies the given elements into it.
     */
    public final List<LiveItem> items = new ArrayList<>();
    /**
     * Card width in pixels, the same for every row; bind also derives the cover height from it.
     */
    public int itemWidth;

    public LiveAnchorListAdapter(Context context, PreLiveListener listener, int screenWidth) {
        this.context = context;
        this.listener = listener;
        setScreenWidth(screenWidth);
    }

    public void setScreenWidth(int screenWidth) {
        // Half the screen minus 12dp. For example, if dp2px gives 36 px, a 1080 px width yields
        // 540 - 36 = 504 px.
        itemWidth = screenWidth / 2 - ScreenUtil.dp2px(context, 12);
        notifyDataSetChanged();
    }

    /**
     * The list is raw, so its elements must be LiveItem or reading them back fails.
     */
    public void replaceItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AnchorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnchorHolder(LayoutInflater.from(context).inflate(R.layout.live_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorHolder holder, int position) {
        holder.bind(items.get(position), itemWidth, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static void open(LiveItem item, PreLiveListener listener) {
        // Checks run in order: a live caster room with a caster url plays that url. A live room
        // without one falls to the anchor's pull url. Otherwise the replay opens. With none of
        // these, onError gets the region id.
        if (item.getPlayStatus() == 1 && item.getCasterType() == 1 && item.getCaster() != null) {
            listener.onUrlChanged(item.getCaster());
        } else if (item.getPlayStatus() == 1 && item.getAnchorLive() != null) {
            listener.onUrlChanged(item.getAnchorLive().getPullUrl());
        } else if (item.getLookBack() != null) {
            listener.onItemSelected(item.getLookBack());
        } else {
            listener.onError(item.getRegionId());
        }
    }

    public static class AnchorHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public CircleImageView headImage;
        public TextView nameText;
        public TextView titleText;

        public AnchorHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            headImage = view.findViewById(R.id.headpic);
            nameText = view.findViewById(R.id.name);
            titleText = view.findViewById(R.id.title);
        }

        public void bind(LiveItem item, int width, PreLiveListener listener) {
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.width = width;
            // 16:9 cover in integer math: for a width of 504, 504 * 9 / 16 = 283.
            params.height = width * 9 / 16;
            // The loading picture serves both as the placeholder and as the error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(itemView.getContext(), item.getCover(), cover, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            GlideImageLoader.loadImageWithErrorPlaceholder(itemView.getContext(), item.getUserPhoto(), headImage, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
            nameText.setText(item.getUserName());
            // The "直播中 · " prefix appears only when playStatus is 1; other rows show the bare
            // title.
            titleText.setText(item.getPlayStatus() == 1 ? "直播中 · " + item.getTitle() : item.getTitle());
            // The click listener is set again on each bind, so a recycled holder opens the item it
            // now shows.
            itemView.setOnClickListener(v -> open(item, listener));
        }
    }
}
