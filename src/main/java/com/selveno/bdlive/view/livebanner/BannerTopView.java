/*
 * A horizontal RecyclerView whose adapter reads the shared banners list and the item size from the
 * outer view. setBanners refills that list from JSON, recomputes the size and refreshes the
 * adapter. The PagerSnapHelper makes a fling stop on one banner at a time. Nothing shows until
 * setBanners is called.
 */
package com.selveno.bdlive.view.livebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.selveno.bdbase.entity.Banner;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import app.crypto.GsonHolder;

/**
 * Swipeable row of banners from a page-config JSON array. Each banner is the screen width less
 * the side margins, at the given width:height ratio; a tap opens its link. An empty or missing
 * list hides the view.
 */
public class BannerTopView extends RecyclerView {

    /**
     * Filled only by setBanners and read by the adapter; it is final, so the adapter always sees
     * the same list object.
     */
    public final List<Banner> banners = new ArrayList<>();
    public int itemWidth;
    public int itemHeight;

    public BannerTopView(@NonNull Context context) {
        this(context, null);
    }

    public BannerTopView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(new BannerAdapter());
    }

    /**
     * @param margin the space left on both sides together
     */
    public void setBanners(String json, int screenWidth, int ratioWidth, int ratioHeight, int margin) {
        // Cleared first, so a null or empty json, or a JSON null, leaves no banners and hides the
        // view. If Gson rejects malformed JSON, the exception propagates with the list already
        // empty.
        banners.clear();
        if (json != null && !json.isEmpty()) {
            List<Banner> list = GsonHolder.getInstance().getGson().fromJson(json, new TypeToken<List<Banner>>() {}.getType());
            if (list != null) {
                banners.addAll(list);
            }
        }
        itemWidth = screenWidth - margin;
        // Multiplying before the integer division keeps precision. Screen 1080, margin 60 and
        // ratio 16:9 give 1020 by 573 (9180/16, truncated). ratioWidth must not be 0.
        itemHeight = itemWidth * ratioHeight / ratioWidth;
        setVisibility(banners.isEmpty() ? GONE : VISIBLE);
        getAdapter().notifyDataSetChanged();
    }

    public class BannerAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Banner banner = banners.get(position);
            // The size is set on every bind, since setBanners may have changed it after the holder
            // was created.
            holder.itemView.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
            Glide.with(holder.itemView).load(banner.getPic()).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener((View v) -> LinkOpener.open(banner.getLink(), v.getContext()));
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}
