/*
 * Panel view that lists goods with a number, image, name and price, plus a count label above the
 * list. A live tag, with its Lottie animation, shows only on the row whose goods id equals
 * currentId. Tapping a row opens the goods detail link, built from UrlConfig.goods_detail plus the
 * goods id, through LinkOpener. The close button forwards to the BucketListener if one is set.
 * setData swaps in a new list and refreshes the count, and setCurrentId moves the tag.
 */
package com.selveno.bdregionlive.views;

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

import com.airbnb.lottie.LottieAnimationView;
import com.selveno.bdregionlive.R;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;

import app.image.GlideImageLoader;

import config.UrlConfig;

public class LiveBucketView extends LinearLayout {
    public Context context;
    /**
     * Raw list, cast to Goods at bind; it starts empty and is replaced by setData.
     */
    public List goods;
    public RecyclerView recyclerView;
    public BaseImageView closeButton;
    public BucketAdapter adapter;
    public BucketListener listener;
    public String currentId;
    public TextView countText;

    public LiveBucketView(Context context) {
        super(context);
        init(context);
    }

    public LiveBucketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveBucketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All three constructors run this, so the views and adapter exist before any setter is called.
     */
    public final void init(Context context) {
        this.context = context;
        goods = new ArrayList();

        LayoutInflater.from(context).inflate(R.layout.view_live_bucket, this);
        countText = findViewById(R.id.item_count);
        recyclerView = findViewById(R.id.bucket_list);
        closeButton = findViewById(R.id.bucket_close);

        // The list is still empty here, so the label first shows a count of 0.
        countText.setText("共" + goods.size() + "件商品");

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
            }
        });

        adapter = new BucketAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The adapter reads this same list object, so data must not be null: size() is called on it
     * directly.
     */
    public void setData(List<Goods> data) {
        this.goods = data;
        countText.setText("共" + data.size() + "件商品");
        adapter.notifyDataSetChanged();
    }

    /**
     * Full rebind, so the tag leaves the old row and appears on the new one; null hides it
     * everywhere.
     */
    public void setCurrentId(String id) {
        this.currentId = id;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface BucketListener {
        void close();
    }

    public void setListener(BucketListener listener) {
        this.listener = listener;
    }

    public class BucketAdapter extends RecyclerView.Adapter<BucketViewHolder> {
        @Override
        public BucketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bucket_goods, parent, false);
            return new BucketViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BucketViewHolder holder, int position) {
            // Qualified with LiveBucketView.this because the local goods shadows the field.
            final Goods goods = (Goods) LiveBucketView.this.goods.get(position);
            holder.numText.setText((position + 1) + "");

            // The same loading image serves as both placeholder and error image.
            GlideImageLoader.loadImageWithErrorPlaceholder(context, goods.getPic(), holder.photo, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.nameText.setText(goods.getName());
            holder.priceText.setText(goods.getPrice() + "");
            holder.icon.setAnimation("zhibozhong.json");

            // A null currentId hides the tag on every row, and a match requires equals on the id.
            if (currentId != null && currentId.equals(goods.getId())) {
                holder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tagLayout.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail URL is the configured prefix with the goods id appended.
                    LinkOpener.open(UrlConfig.goods_detail + goods.getId(), context);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }

    public static class BucketViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView photo;
        public TextView nameText;
        public TextView priceText;
        public TextView buyText;
        public TextView numText;
        public LinearLayout tagLayout;
        public LottieAnimationView icon;

        /**
         * buyText is looked up here with the other row views, but onBindViewHolder never sets it.
         */
        public BucketViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.bucket_photo);
            nameText = view.findViewById(R.id.bucket_name);
            priceText = view.findViewById(R.id.bucket_price);
            buyText = view.findViewById(R.id.bucket_buy);
            numText = view.findViewById(R.id.bucket_num);
            tagLayout = view.findViewById(R.id.bucket_current_tag);
            icon = view.findViewById(R.id.bucket_current_icon);
        }
    }
}
