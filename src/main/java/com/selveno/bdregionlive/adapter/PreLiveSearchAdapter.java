/*
 * Feeds search results of pre-live items into a LoadingRecyclerView, one card per item. Each card
 * shows a cover and a title, plus the anchor's region name and photo when the item has an anchor.
 * Card width and height are computed once in the constructor from the screen width and are written
 * into each bound row's layout parameters. setItems replaces the list, appendItems adds a page,
 * and tapping a card opens LivePlayActivity for that item's id.
 */
package com.selveno.bdregionlive.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import screen.ScreenUtil;

import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregionlive.R;
import com.selveno.bdregionlive.activity.LivePlayActivity;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PreLiveSearchAdapter extends LoadingRecyclerView.LoadingAdapter {

    public final Context context;

    /**
     * Raw list of PreLiveItem entries, cast on bind.
     */
    public final List items;

    public final int itemWidth;
    public final int itemHeight;

    public PreLiveSearchAdapter(Activity context) {
        this.context = context;
        this.items = new ArrayList();
        // Width is half the screen width minus 1dp. Height keeps a 182:250 ratio on the width less
        // 3dp, then adds the 3dp back. At 1080px wide and 3px per dp: width 540 - 3 = 537, height
        // (537 - 9) * 250 / 182 = 725 with integer division, plus 9 gives 734.
        itemWidth = ScreenUtil.getScreenWidth(context) / 2 - ScreenUtil.dp2px(context, 1.0F);
        itemHeight = (itemWidth - ScreenUtil.dp2px(context, 3.0F)) * 250 / 182 + ScreenUtil.dp2px(context, 3.0F);
    }


    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public void appendItems(List items) {
        this.items.addAll(items);
        // The range starts at the old size: appending 4 items to 6 reports positions 6 to 9.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int type) {
        return new SearchViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Any holder that is not a SearchViewHolder is left untouched.
        if (!(holder instanceof SearchViewHolder)) return;

        final PreLiveItem item = (PreLiveItem) items.get(pos);

        // The size is written into the params the item view already has, so the view must carry
        // layout params from inflation.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getCover(), ((SearchViewHolder) holder).coverImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);

        ((SearchViewHolder) holder).titleText.setText(item.getTitle());

        LiveItem user = item.getAnchor();
        // Without an anchor the head image and name are hidden. With one, both are shown again,
        // because a recycled holder may have hidden them.
        if (null == user) {
            ((SearchViewHolder) holder).headImage.setVisibility(View.GONE);
            ((SearchViewHolder) holder).nameText.setVisibility(View.GONE);
        } else {
            ((SearchViewHolder) holder).headImage.setVisibility(View.VISIBLE);
            ((SearchViewHolder) holder).nameText.setVisibility(View.VISIBLE);

            ((SearchViewHolder) holder).nameText.setText(user.getRegionName());
            GlideImageLoader.loadImageWithErrorPlaceholder(context, user.getRegionPhoto(), ((SearchViewHolder) holder).headImage, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLive(item, v);
            }
        });
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int pos) {
        // Every data row uses the same layout id as its view type.
        return R.layout.live_search_item;
    }

    /**
     * Opens LivePlayActivity with the item's id.
     */
    public final void openLive(PreLiveItem item, View view) {
        LivePlayActivity.start(context, item.getId());
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView coverImage;

        public TextView nameText;
        public TextView titleText;
        public CircleImageView headImage;

        public SearchViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.cover);
            nameText = view.findViewById(R.id.name);
            titleText = view.findViewById(R.id.title);
            headImage = view.findViewById(R.id.headpic);
        }
    }
}
