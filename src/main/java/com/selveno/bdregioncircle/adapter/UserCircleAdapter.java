/*
 * Shows circle items as cover images in a three-column grid. Cell sizes come from a width in
 * pixels: the screen width at construction, or a width passed to updateItemSize later. The adapter
 * owns its list. setItems, appendItems and removeItem change that list and then send the matching
 * RecyclerView notification. onBindViewHolder sizes each cover, pads the cell according to its
 * column and row, and loads the image. A click reports the row's position at click time to the
 * ItemClickListener.
 */
package com.selveno.bdregioncircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.selveno.bdregion.entity.circle.CircleItem;
import com.selveno.bdregioncircle.R;
import com.selveno.bdviews.image.BaseImageView;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCircleAdapter extends RecyclerView.Adapter<UserCircleAdapter.CoverViewHolder> {

    public Context context;
    public ArrayList<CircleItem> items;
    public ItemClickListener listener;
    public int horizontalPadding;

    /**
     * Pixel size given to every cover. The height keeps a 248:320 width-to-height ratio.
     */
    public int itemWidth, itemHeight;

    public UserCircleAdapter(Activity context, ItemClickListener itemClickListener) {
        this.context = context;
        this.listener = itemClickListener;
        items = new ArrayList<>();
        horizontalPadding = ScreenUtil.dp2px(context, 1.5f);
        // The two outer gaps are taken from the width, and the rest is split into three. For
        // example, a 1080 px screen with a 4 px padding gives (1080 - 8) / 3 = 357 px wide, and
        // integer math gives 320 * 357 / 248 = 460 px high.
        itemWidth = (ScreenUtil.getScreenWidth(context) - horizontalPadding * 2) / 3;
        itemHeight = 320 * itemWidth / 248;
    }

    public void setItems(List<CircleItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and notifies only the new range, so the existing rows are not rebound.
     */
    public void appendItems(List<CircleItem> items) {
        this.items.addAll(items);
        // The parameter shadows the field. For example, 6 existing rows plus 3 appended gives a
        // size of 9, so the range starts at 9 - 3 = 6 with a count of 3.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    /**
     * Removes every item with a matching id, not only the first. A full refresh is sent even when
     * nothing matched.
     */
    public void removeItem(String id) {
        Iterator<CircleItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            CircleItem item = iterator.next();
            if (item.getId().equals(id)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same formula as the constructor, but based on the given width instead of the screen width.
     * The full rebind applies the new size to every visible cover.
     */
    public void updateItemSize(int width) {
        itemWidth = (width - horizontalPadding * 2) / 3;
        itemHeight = 320 * itemWidth / 248;
        notifyDataSetChanged();
    }

    public ArrayList<CircleItem> getData() {
        return items;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public UserCircleAdapter.CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_circle_list_item, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserCircleAdapter.CoverViewHolder holder, final int position) {
        CircleItem item = items.get(position);

        ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        // Three-column grid: outer columns get no outer padding, the first row no top padding
        int paddingLeftStandard = horizontalPadding / 2;
        int paddingRightStandard = horizontalPadding / 2;
        int paddingTop = horizontalPadding;

        // Positions 0 to 2 make up the first row. Each later cell gets a top gap equal to
        // horizontalPadding. For example, with a padding of 4, position 4 is in the middle column
        // and gets 2 left, 4 top and 2 right.
        if (position <= 2) {
            paddingTop = 0;
        }

        switch (position % 3) {
            case 0:
                paddingLeftStandard = 0;
                break;
            case 2:
                paddingRightStandard = 0;
                break;
        }

        holder.itemView.setPadding(paddingLeftStandard, paddingTop, paddingRightStandard, 0);

        GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getVideoCover(), holder.cover, R.drawable.bg_gray, R.drawable.bg_gray);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCircleAdapter.this.listener != null) {
                    // The position is read when the click happens, not taken from the bound
                    // position, so rows that have shifted after inserts or removals still report
                    // their current index. RecyclerView returns NO_POSITION if the holder is no
                    // longer bound.
                    listener.onItemClick(holder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public static class CoverViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView cover;

        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
