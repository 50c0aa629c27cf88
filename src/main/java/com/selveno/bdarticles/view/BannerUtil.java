/*
 * Shows a looping image carousel with a title line and a row of indicator dots, and can advance it
 * on its own every three seconds. setBanners stores the list and calls renderBanners. That method
 * builds one dot per banner, attaches an adapter that reports Integer.MAX_VALUE pages, and jumps
 * to a start page deep inside that range, so every page index is reduced modulo the list size.
 * onPageSelected keeps the dot widths and the title in step with the current page. A
 * handler-posted task drives auto play, touch events pause and resume it, and tapping a page opens
 * its banner's link.
 */
package com.selveno.bdarticles.view;

import com.selveno.bdarticles.R;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import app.image.GlideImageLoader;
import app.callback.LinkOpener;
import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BannerUtil extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Kept for image loading and link opening; it is the same context passed to super.
     */
    public final Context context;
    public ViewPager viewPager;
    public FontTextView titleText;
    public LinearLayout pointContainer;
    public View bottomShadow;
    public boolean titleShow;

    public boolean autoScrolling = false;
    /**
     * Dot sizes in dp, converted with ScreenUtil.dp2px at each use. They are static, so a change
     * affects every banner in the process, but only dots built or reselected afterwards. Inactive
     * dots are dotWidth wide and spaced dotWidth/2 apart; the current dot is activeDotWidth wide.
     */
    public static float dotWidth = 10;
    public static float dotHeight = 2;
    public static float activeDotWidth = 20;


    public BannerPagerAdapter adapter;
    /**
     * Index into banners of the dot currently drawn as active; onPageSelected falls back to 0 if
     * it no longer names a dot.
     */
    public int lastPosition;
    public final float offsetAngle = 0;

    public BannerUtil(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BannerUtil(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BannerUtil(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The getChildCount check keeps the layout from being inflated into this frame twice; each
     * constructor calls this right after super.
     */
    private void initViews() {
        if (getChildCount() == 0) {
            View.inflate(getContext(), R.layout.digital_banner, this);
            viewPager = findViewById(R.id.vp_banner);
            titleText = findViewById(R.id.tv_banner_content);
            pointContainer = findViewById(R.id.ll_banner_point);
            bottomShadow = findViewById(R.id.bottom_shadow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any press or move stops auto play, and only ACTION_UP or ACTION_CANCEL starts it again,
        // so the pager never advances under a finger.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Raw list; each element is cast to Banner when read, so an element of any other type fails at
     * the cast.
     */
    public List banners;
    /**
     * True while an autoPlayTask chain is posted; startAutoPlay checks it so a second chain is
     * never queued.
     */
    public boolean running = false;

    /**
     * Precondition: banners is not null. An empty list only hides the view and returns, leaving
     * any earlier list and adapter in place; otherwise a fresh adapter is made before rendering.
     */
    public void setBanners(List banners) {
        if (banners.size() == 0) {
            setVisibility(GONE);
            return;
        }
        this.banners = banners;
        adapter = new BannerPagerAdapter();
        renderBanners();
    }


    /**
     * Rebuilds everything that depends on the list and may be called again: the dots are cleared
     * first, and the page listener is removed before it is added, so it is registered at most
     * once.
     */
    public void renderBanners() {
        if (null == banners || banners.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // imageViews gets views with only a corner radius and image; the pages the pager shows
        // come from BannerPagerAdapter.instantiateItem.
        imageViews = new ArrayList<>();
        pointContainer.removeAllViews();

        //设置图片和小圆点
        int count = banners.size();

        Objects.toString(banners);
        for (int i = 0; i < count; i++) {
            Banner advertisement = (Banner) this.banners.get(i);
            advertisement.getLink();
            // 设置图片
            CornerImageView imageView = new CornerImageView(getContext());
            imageView.setCornerRadius(cornerRadius);
            GlideImageLoader.loadImageWithErrorPlaceholder(this.context, advertisement.getPic(), imageView, R.mipmap.pic_loading, R.mipmap.pic_loading);
            imageViews.add(imageView);
            // 设置点
            View pointView = new BaseImageView(getContext());
            pointView.setBackgroundResource(R.drawable.digital_banner_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(this.context, dotWidth), ScreenUtil.dp2px(this.context, dotHeight));
            // Every dot but the first starts disabled, and the enabled state marks the current dot
            // for the point drawable. Those dots also get a left margin of dotWidth/2, which is 5
            // dp with the defaults.
            if (i != 0) {
                params.leftMargin = ScreenUtil.dp2px(getContext(), dotWidth / 2);
                pointView.setEnabled(false);
            }
            pointView.setLayoutParams(params);
            pointContainer.addView(pointView);
        }

        viewPager.setAdapter(adapter);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // The start page is 1073741823 rounded down to a multiple of the list size, so it maps to
        // banner 0. With 4 banners: 1073741823 % 4 = 3, the start is 1073741820, and 1073741820 %
        // 4 = 0. That is half of the adapter's Integer.MAX_VALUE count, leaving many pages on
        // either side.
        int position = 1073741823 % this.banners.size();
        viewPager.setCurrentItem(1073741823 - position);

        // The title and dot 0 are set directly so they match the start page without relying on a
        // page-selected callback. Dot 0 gets activeDotWidth (20 dp by default) and no margin.
        titleText.setText(((Banner) this.banners.get(0)).getTitle());

        pointContainer.getChildAt(0).setEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getContext(), activeDotWidth), ScreenUtil.dp2px(getContext(), dotHeight));
        pointContainer.getChildAt(0).setLayoutParams(params);
    }


    //自动播放的轮询Task
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Each run moves one page forward and posts itself again 3000 ms later, so the chain
            // repeats until stopAutoPlay clears running and removes the pending post.
            if (running) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(autoPlayTask, 3 * 1000);
            }
        }
    };


    //自动播放的轮询Handler
    public final BannerHandler handler = new BannerHandler();

    /**
     * A plain Handler from the no-argument constructor, so it is bound to the Looper of the thread
     * that constructs this view.
     */
    public static class BannerHandler extends Handler {

    }

    //开启轮询,播放一张图片的时间为3秒
    public void startAutoPlay() {
        // Auto play needs more than one banner and never starts with a single one. The running
        // check keeps a second touch release from doubling the posting rate.
        if (!running && banners != null && banners.size() > 1) {
            running = true;
            handler.postDelayed(autoPlayTask, 3 * 1000);
        }
    }

    //停止轮询
    public void stopAutoPlay() {
        running = false;
        autoScrolling = false;
        // Passing null removes every pending autoPlayTask post and any other message on this
        // handler.
        handler.removeCallbacksAndMessages(null);
    }


    public List imageViews;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages map to banners modulo the list size. With 3 banners, page 1073741824 gives
        // 1073741824 % 3 = 1, the second banner. The new dot is enabled and widened to
        // activeDotWidth, the previous one is disabled and shrunk to dotWidth, and only dots other
        // than index 0 get the dotWidth/2 left margin.
        int pos = position % banners.size();
        pointContainer.getChildAt(pos).setEnabled(true);
        // If the list shrank so that lastPosition is past the last dot, it falls back to dot 0.
        if (pointContainer.getChildAt(lastPosition) == null) {
            lastPosition = 0;
        }
        pointContainer.getChildAt(lastPosition).setEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getContext(), dotWidth), ScreenUtil.dp2px(getContext(), dotHeight));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getContext(), activeDotWidth), ScreenUtil.dp2px(getContext(), dotHeight));
        if (pos != 0) {
            params1.leftMargin = ScreenUtil.dp2px(getContext(), dotWidth / 2);
        }
        if (lastPosition != 0) {
            params.leftMargin = ScreenUtil.dp2px(getContext(), dotWidth / 2);
        }
        pointContainer.getChildAt(pos).setLayoutParams(params1);
        pointContainer.getChildAt(lastPosition).setLayoutParams(params);
        lastPosition = pos;
        titleText.setText(((Banner) this.banners.get(pos)).getTitle());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class BannerPagerAdapter extends PagerAdapter {

        /**
         * The pager can keep moving forward through this range; instantiateItem folds each page
         * index onto the list.
         */
        @Override
        public int getCount() {
            //造成无限循环轮播的关键
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Position 0 or an empty list yields a bare CornerImageView with no image and no click
            // handler, and it is not added to the container.
            if (position <= 0 || getBanners(BannerUtil.this).size() == 0) {
                return new CornerImageView(BannerUtil.this.getContext());
            }
            // realPosition is final so the click listener below opens the link of this page's
            // banner.
            final int realPosition = position % getBanners(BannerUtil.this).size();
            CornerImageView imageView = new CornerImageView(BannerUtil.this.getContext());
            imageView.setCornerRadius(getCorner(BannerUtil.this));
            if (getBanners(BannerUtil.this) != null && realPosition < getBanners(BannerUtil.this).size()) {
                // Pages load with no placeholder, unlike the views built in renderBanners.
                GlideImageLoader.loadImageNoPlaceholder(getBannerContext(BannerUtil.this),
                        ((Banner) getBanners(BannerUtil.this).get(realPosition)).getPic(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkOpener.open(((Banner) getBanners(BannerUtil.this).get(realPosition)).getLink(), getBannerContext(BannerUtil.this));
                }

            });
            // The view is added to the container and also returned as the key object, which
            // isViewFromObject and destroyItem rely on.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Radius passed to CornerImageView.setCornerRadius. It is read when each view is created, so
     * setCorner only affects pages and views made after the call.
     */
    public int cornerRadius = 6;

    public void setCorner(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Static accessors that take the instance; the adapter reaches the outer view's fields through
     * them.
     */
    public static int getCorner(BannerUtil bannerUtil) {
        return bannerUtil.cornerRadius;
    }

    public static Context getBannerContext(BannerUtil bannerUtil) {
        return bannerUtil.context;
    }

    public static BannerHandler getHandler(BannerUtil bannerUtil) {
        return bannerUtil.handler;
    }

    public static List getBanners(BannerUtil bannerUtil) {

        return bannerUtil.banners;
    }

    public static ViewPager getViewPager(BannerUtil bannerUtil) {
        return bannerUtil.viewPager;
    }

    public static boolean isRunning(BannerUtil bannerUtil) {
        return bannerUtil.running;
    }


    /**
     * Passing false makes the title and bottom shadow invisible while they still take space.
     * Passing true only stores the flag and does not show them again.
     */
    public void setTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        if (!titleShow) {
            titleText.setVisibility(View.INVISIBLE);
            bottomShadow.setVisibility(View.INVISIBLE);
        }
    }

}
