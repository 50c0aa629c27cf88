/*
 * Shows an icon menu as a card: a grid limited to columns times lines items, laid over an optional
 * background picture. Each item opens its link when tapped. setData prepares the trimmed items
 * list that the inner adapter reads, chooses between the title and extra padding, then sizes the
 * background once the card has been laid out.
 */
package com.selveno.bdelements.view.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.NiceImageView;
import com.selveno.bdviews.list.NoScrollListview;

import screen.ScreenUtil;

import app.image.GlideImageLoader;

import java.util.List;

import app.callback.LinkOpener;

public class IconMenuCardView extends RelativeLayout {
    private TextView titleView;
    private NoScrollListview list;
    private NiceImageView backgroundImage;
    private LinearLayout container;
    private Context context;
    private Icon icon;
    /**
     * Items after trimming, shared with ItemAdapter and filled by setData.
     */
    private List<IconItem> items;

    public IconMenuCardView(Context context) {
        super(context);
        initViews(context);
    }

    public IconMenuCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IconMenuCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_icon_menu_card, this);
        titleView = findViewById(R.id.icon_menu_card_title);
        list = findViewById(R.id.icon_menu_card_list);
        backgroundImage = findViewById(R.id.icon_menu_card_back);
        container = findViewById(R.id.icon_menu_card_container);
    }

    public void setData(Icon icon) {
        int columnCount = icon.getColumnCount();
        // Maximum number of items shown, e.g. 4 columns × 2 lines = 8, so a list of 11 keeps only
        // its first 8 (subList is a view over the entity's list).
        int cnt = columnCount * icon.getLineCount();
        items = icon.getItems();
        if (items.size() > cnt) {
            items = items.subList(0, cnt);
        }
        this.icon = icon;
        // Only a value of 1 shows the title; otherwise the title is hidden and the container gets
        // padding: half of titleHeight in dp on top (titleHeight 30 gives 15 dp) and 8 dp on the
        // sides and bottom.
        if (icon.getShowTitle() == 1) {
            titleView.setText(icon.getTitle());
        } else {
            titleView.setVisibility(GONE);
            int paddingV = ScreenUtil.dp2px(context, icon.getTitleHeight() * 1.0f / 2);
            int paddingH = ScreenUtil.dp2px(context, 8);
            container.setPadding(paddingH, paddingV, paddingH, paddingH);
        }

        // With no background URL nothing is loaded, and the image view keeps whatever it already
        // shows.
        if (icon.getBgmpic() != null) {
            GlideImageLoader.loadImageNoPlaceholder(context, icon.getBgmpic(), backgroundImage);
        }
        list.setLayoutManager(new GridLayoutManager(context, columnCount));
        list.setAdapter(new ItemAdapter());
        // Posted so it runs after layout, when getHeight() returns the measured card height; the
        // background is made 12 dp shorter than the card.
        post(new Runnable() {
            @Override
            public void run() {
                backgroundImage.getLayoutParams().height = getHeight() - ScreenUtil.dp2px(context, 12);
                backgroundImage.requestLayout();
            }
        });


    }

    /**
     * Raw adapter type; onBindViewHolder casts to ItemViewHolder, which is the only type
     * onCreateViewHolder returns.
     */
    class ItemAdapter extends RecyclerView.Adapter {
        public void bindItem(ItemViewHolder holder, final int position) {
            final IconItem item = items.get(position);
            holder.title.setText(item.getTitle());
            GlideImageLoader.loadImageWithTransform(context, item.getIcon(), holder.icon, R.drawable.bg_gray, 6);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkOpener.open(item.getLink(), context);
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_icon_menu_item, viewGroup, false);
            return new ItemViewHolder(convertView);
        }

        @Override
        public int getItemCount() {
            // Reads the items field at call time, which is the list setData trimmed.
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            this.bindItem((ItemViewHolder) viewHolder, i);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        BaseImageView icon;

        ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.image);
        }
    }
}
