/*
 * Keeps the video list in items and binds each one to a card whose cover size comes from
 * itemWidth. setData, addData and removeItem change items and then refresh the whole list.
 * bindDataViewHolder sizes and loads the cover, fills the title and the line from info, which
 * subclasses override, and wires the tap to the listener.
 */
package com.selveno.bdregioncircle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.image.GlideImageLoader;
import screen.ScreenUtil;

/**
 * Two-column cards of region-circle videos (cover 3:4, title, author); a tap reports the card's
 * position. Works in a LoadingRecyclerView (with its footer) and in a plain RecyclerView.
 */
public class CircleGridAdapter extends LoadingRecyclerView.LoadingAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Activity context;
    /**
     * getData returns this same list, so a caller that changes it must refresh the adapter itself.
     */
    public final ArrayList<CircleItem> items = new ArrayList<>();
    public OnItemClickListener listener;
    public int itemWidth;

    public CircleGridAdapter(Activity context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        setItemWidth(ScreenUtil.getScreenWidth(context));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemWidth(int screenWidth) {
        // Half the given width minus 6 dp, in pixels: with 1080 px and 6 dp as 18 px, a card is
        // 540 − 18 = 522 px wide; the refresh re-binds cards at the new width.
        itemWidth = screenWidth / 2 - ScreenUtil.dp2px(context, 6);
        notifyDataSetChanged();
    }

    /**
     * Takes a raw List; elements must be CircleItem, or binding throws ClassCastException.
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

    public ArrayList<CircleItem> getData() {
        return items;
    }

    public void removeItem(String id) {
        Iterator<CircleItem> iterator = items.iterator();
        // Iterator.remove lets matches be dropped during the loop without a
        // ConcurrentModificationException; every item with the id is removed.
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(id)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The second line of a card; subclasses show more.
     */
    public String info(CircleItem item) {
        return item.getUserName();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // The layout id doubles as the view type, so createDataViewHolder receives it as viewType;
        // every position uses the same card.
        return R.layout.circle_grid_item;
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardHolder card = (CardHolder) holder;
        CircleItem item = items.get(position);
        ViewGroup.LayoutParams params = card.cover.getLayoutParams();
        params.width = itemWidth;
        // Integer math: a 522 px width gives a 696 px height.
        params.height = itemWidth * 4 / 3;
        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getVideoCover(), card.cover, R.drawable.bg_gray, R.drawable.bg_gray);
        card.title.setText(item.getTitle());
        card.info.setText(info(item));
        card.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // items shift; it can be RecyclerView.NO_POSITION when the card has no current
                // position.
                listener.onItemClick(card.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(View view, int viewType) {
        return new CardHolder(view);
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public final BaseImageView cover;
        public final TextView title;
        public final TextView info;

        public CardHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            title = view.findViewById(R.id.title);
            info = view.findViewById(R.id.info);
        }
    }
}
