/*
 * Image pager with a row of dot indicators. setItems copies the image sources, rebuilds one dot
 * per item, refreshes the adapter and moves to the requested page. The inner PagerAdapter creates
 * a new ImageView for each page (a PhotoView when zoomable is set), loads its image with Glide and
 * reports taps with the page index. On each page change the listener enables the new page's dot
 * and disables the one recorded in current, then updates current.
 */
package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdcircle.R;
import com.selveno.bdviews.image.BaseImageView;
import com.github.chrisbanes.photoview.PhotoView;

import app.image.GlideImageLoader;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageBanner extends RelativeLayout {

    public ScalableViewPager pager;
    public Context context;
    /**
     * Image sources passed to Glide per page; setItems copies into this list rather than keeping
     * the caller's list.
     */
    public List items = new ArrayList();
    public final float pointMargin = 4;
    public BannerAdapter2 adapter;
    public LinearLayout pointsLayout;
    public ItemClickListener listener;
    /**
     * Page whose dot is currently enabled; onPageSelected disables that dot when another page is
     * chosen.
     */
    public int current = 0;
    /**
     * Read when a page is instantiated, so it shapes the pages created after setItems.
     */
    public boolean zoomable = false;
    public SimpleImageBanner(Context context) {
        this(context, null);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.banner_simple_image, this);
        pager = findViewById(R.id.image_pager);
        pointsLayout = findViewById(R.id.points);

        adapter = new BannerAdapter2();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int state) {
                pointsLayout.getChildAt(state).setEnabled(true);
                pointsLayout.getChildAt(current).setEnabled(false);
                current = state;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


        });
    }

    /**
     * Builds a 4dp square dot; the first keeps the default enabled state and no margin, and every
     * later dot starts disabled and sits 4dp from its left neighbour.
     */
    public final View createPoint(int index) {
        BaseImageView pointView = new BaseImageView(context);
        pointView.setBackgroundResource(R.drawable.selector_point);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 4), ScreenUtil.dp2px(context, 4));
        if (index != 0) {
            layoutParams.leftMargin = ScreenUtil.dp2px(context, pointMargin);
            pointView.setEnabled(false);
        }
        pointView.setLayoutParams(layoutParams);

        return pointView;
    }

    /**
     * Replaces the images, rebuilds the dots and shows page index; list must not be null because
     * its size is read directly.
     */
    public void setItems(List list, int index, boolean zoomable) {
        items.clear();
        items.addAll(list);
        this.zoomable = zoomable;
        pointsLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View pointItem = createPoint(i);
            pointsLayout.addView(pointItem);
        }

        // The adapter is notified before setCurrentItem so the pager knows the new page count when
        // it moves to index.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(index);

        // With a single image the dot row is hidden.
        if (list.size() == 1) {
            pointsLayout.setVisibility(View.GONE);
        }
    }

    public void setItemsFromFirst(List items, boolean zoomable) {
        setItems(items, 0, zoomable);
    }

    public void setListener(ItemClickListener imagePreviewListener) {
        this.listener = imagePreviewListener;
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Pages are created on demand; each call adds a new view to the container and returns that
     * view as the page key, which is why isViewFromObject compares by identity.
     */
    public class BannerAdapter2 extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int i) {
            ImageView imageView;
            // Zoomable pages use PhotoView with FIT_CENTER so the whole image is shown and can be
            // pinched; other pages fill the area with CENTER_CROP.
            if (zoomable) {
                imageView = new PhotoView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GlideImageLoader.loadImageNoPlaceholder(context, items.get(i), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // i is the page index captured when the page was created, so the listener
                        // receives the tapped page's position.
                        listener.onItemClick(i);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are not reused: the view returned by instantiateItem is simply removed from
            // the container.
            container.removeView((View) object);
        }
    }

    public SimpleImageBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
