/*
 * Shows icons in a horizontal strip that loops without end. The adapter reports Integer.MAX_VALUE
 * positions and maps each one onto the real list with modulo. setData starts the strip far enough
 * along that there are items on both sides, then calls resume() on the AutoPollRecyclerView. Each
 * icon opens its link when tapped.
 */
package com.selveno.bdelements.view.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.AutoPollRecyclerView;

import app.image.GlideImageLoader;

import java.util.List;

import app.callback.LinkOpener;

public class IconMenuScrollView extends LinearLayout {
    private Context context;
    private ElementCommonTitle titleView;
    private AutoPollRecyclerView listView;
    private List<IconItem> items;
    /**
     * Whether item labels are visible, copied from the Icon in setData and read when items are
     * bound.
     */
    private boolean showIconTitle;

    public IconMenuScrollView(Context context) {
        this(context, null);
    }

    public IconMenuScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconMenuScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IconMenuScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_scroll_icon, this);
        titleView = findViewById(R.id.title);
        listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        HoriSpaceItemDecoration decoration = new HoriSpaceItemDecoration(16);
        listView.addItemDecoration(decoration);
    }

    public void setData(Icon icon) {
        if (icon.getShowTitle() != 1) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setTitle(icon.getTitle());
        }
        items = icon.getItems();
        showIconTitle = icon.isShowIconTitle();
        LoopAdapter adapter = new LoopAdapter();

        listView.setAdapter(adapter);
        if (!items.isEmpty()) {
            // Starting position is a multiple of the item count, so it shows item 0 with room to
            // scroll back: 7 items give 7*max(14,1)=98, and 98%7=0; 150 items give max(0,1)=1, so
            // the position is 150.
            listView.scrollToPosition(items.size() * Math.max(100 / items.size(), 1));
        }
        listView.resume();
    }

    class LoopAdapter extends RecyclerView.Adapter {

        public void bindItem(ScrollItemViewHolder holder, final int position) {
            // The virtual position is mapped onto the real list; items is never empty here because
            // getItemCount returns 0 in that case.
            int itemPosition = position % items.size();
            final IconItem item = items.get(itemPosition);

            GlideImageLoader.loadImageWithErrorPlaceholder(context, item.getIcon(), holder.image,
                    com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.text.setText(item.getTitle());
            // Labels are hidden with GONE, so they take no space when off.
            holder.text.setVisibility(showIconTitle ? VISIBLE : GONE);
            holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        }

        private void onItemClick(IconItem item, View view) {
            LinkOpener.open(item.getLink(), context);
        }

        @Override
        public ScrollItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.element_icon_scroll_item, viewGroup, false);
            return new ScrollItemViewHolder(convertView);
        }

        @Override
        public int getItemCount() {
            // An empty list must report 0, otherwise bindItem would take a modulo by zero.
            if (items.isEmpty()) {
                return 0;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            this.bindItem((ScrollItemViewHolder) viewHolder, i);
        }
    }

    static class ScrollItemViewHolder extends RecyclerView.ViewHolder {

        BaseImageView image;
        TextView text;

        ScrollItemViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
        }
    }
}
