/*
 * Renders replay cards in the search result layout, reusing PreLiveSearchAdapter's holder, with
 * each card forced to half of the given width. setData and addData both redraw every item.
 */
package com.selveno.bdregionlive.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of replays (PreLiveItem); a tap plays the replay.
 */
public class PreLiveAdapter extends RecyclerView.Adapter<PreLiveSearchAdapter.SearchViewHolder> {
    public final Activity activity;
    public final List<PreLiveItem> items = new ArrayList<>();
    public int itemWidth;

    public PreLiveAdapter(Activity activity, int screenWidth) {
        this.activity = activity;
        setItemWidth(screenWidth);
    }

    public void setItemWidth(int screenWidth) {
        // This is integer division, so an odd width loses a pixel: 1080 gives 540, and 1081 also
        // gives 540.
        itemWidth = screenWidth / 2;
        notifyDataSetChanged();
    }

    /**
     * Replaces all items. The list must not be null, since addAll throws on null.
     */
    public void setData(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public PreLiveSearchAdapter.SearchViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new PreLiveSearchAdapter.SearchViewHolder(android.view.LayoutInflater.from(activity)
                .inflate(com.selveno.bdregionlive.R.layout.live_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PreLiveSearchAdapter.SearchViewHolder holder, int position) {
        PreLiveItem item = items.get(position);
        // Width is set on each bind so that a later setItemWidth also applies to recycled cards.
        holder.itemView.getLayoutParams().width = itemWidth;
        // The loading picture serves both as the placeholder and as the error image.
        app.image.GlideImageLoader.loadImageWithErrorPlaceholder(activity, item.getCover(), holder.coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        holder.titleText.setText(item.getTitle());
        // Shows the anchor's region name, or empty text when the replay has no anchor.
        holder.nameText.setText(item.getAnchor() == null ? "" : item.getAnchor().getRegionName());
        // The head image is hidden on every bind, so only the cover, title and name show.
        holder.headImage.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> LivePlayActivity.startReplay(activity, item.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
