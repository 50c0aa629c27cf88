/*
 * Shows a carousel of Channel cards with a title above and a row of indicator dots, and opens a
 * channel's short-play list when its card is tapped. setData hands the list to an inner
 * CardAdapter and to BannerViewPager, which pages endlessly and auto-advances. It must set the
 * adapter and listener before calling setupViewPager, which throws without an adapter and is where
 * the listener gets registered. While the user drags, the listener cross-fades the title between
 * neighbouring channel names and keeps the dots in step.
 */
package com.selveno.bdarticles.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayListActivity;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdviews.image.BaseImageView;

import app.image.GlideImageLoader;

import screen.ScreenUtil;

import java.util.List;

/**
 * 轮播卡片视图
 */
public class BannerCardView extends RelativeLayout {

    public Context context;
    public List channels;
    public LinearLayout dotsContainer;
    public TextView titleView;
    public BannerViewPager viewPager;
    /**
     * Card corner radius in pixels, read from a 10dp dimension and passed to the rounded image
     * loader.
     */
    public int cornerRadius;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * The inner CardAdapter reads the host context and corner radius through these static
     * accessors.
     */
    public static Context getHostContext(BannerCardView view) {
        return view.context;
    }

    public static List getChannels(BannerCardView view) {
        return view.channels;
    }

    public static LinearLayout getDotsContainer(BannerCardView view) {
        return view.dotsContainer;
    }

    public static int getCornerRadius(BannerCardView view) {
        return view.cornerRadius;
    }

    public static TextView getTitleView(BannerCardView view) {
        return view.titleView;
    }

    public final void initViews(Context context) {
        this.context = context;
        View.inflate(context, R.layout.play_banner_card, this);
        this.viewPager = findViewById(R.id.banner_view_pager);
        this.titleView = findViewById(R.id.banner_title);
        this.dotsContainer = findViewById(R.id.dots_container);
        this.cornerRadius = context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp10);
    }

    // 数据填充
    public void setData(List<Channel> channels) {
        // 判空
        if (channels == null || channels.isEmpty()) {
            // A null or empty list hides the whole card and returns before the pager is set up, so
            // the pager always gets at least one item.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The title starts at channel 0, which matches BannerViewPager.selectMiddlePage landing on
        // a page that maps to item 0.
        this.channels = channels;

        // 准备圆点
        dotsContainer.removeAllViews();
        // The container was just cleared, so repeated calls still give one dot per channel, e.g. 4
        // channels give 4 dots.
        for (int i = 0; i < channels.size(); i++) {
            dotsContainer.addView(createDot());
        }

        // 配置标题
        titleView.setText(((Channel) this.channels.get(0)).getColumnName());

        // 设置数据适配器
        viewPager.setAdapter(new CardAdapter());

        // 设置页面切换回调
        viewPager.setPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Cross-fades the title during a drag: below half a page the current name fades out,
            // above half the neighbour's name fades in.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (channels.isEmpty()) return;

                // Pages are virtual indices up to Integer.MAX_VALUE, so the modulus maps them to a
                // channel; channels is the setData parameter captured here.
                int currentIndex = position % channels.size();
                int realPosition = position;

                // 前进方向
                if (positionOffset > 0) {
                    // The min keeps position + 1 from overflowing int.
                    realPosition = Math.min(position + 1, Integer.MAX_VALUE - 1);
                } else {
                    realPosition = Math.max(position - 1, 0);
                }

                int targetIndex = realPosition % channels.size();
                String currentTitle = channels.get(currentIndex).getColumnName();
                String targetTitle = channels.get(targetIndex).getColumnName();

                // 按滑动偏移切换标题并调整透明度
                float alpha;
                // With 3 channels at position 5: offset 0.7 shows channel 0's name at alpha (0.7 -
                // 0.5) * 2 = 0.4, offset 0.2 shows channel 2's name at alpha 0.6, and offset 0
                // gives full opacity.
                if (Math.abs(positionOffset) > 0.5) {
                    titleView.setText(targetTitle);
                    alpha = (Math.abs(positionOffset) - 0.5f) * 2;
                } else {
                    titleView.setText(currentTitle);
                    alpha = (0.5f - Math.abs(positionOffset)) * 2;
                }
                titleView.setAlpha(alpha);
            }

            /** 显示时调用 **/
            @Override
            public void onPageSelected(int position) {
                // 更新指示条状态
                for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                    // Only the dot at the page modulo the channel count is selected, e.g. page 99
                    // with 3 channels selects dot 0.
                    dotsContainer.getChildAt(i).setSelected(i == position % channels.size());
                }
            }

            /** 滚动状态改变 无需处理**/
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 启动循环滚动
        viewPager.setupViewPager(channels);
    }

    public class CardAdapter extends BaseBannerAdapter {

        public CardAdapter() {
        }

        @Override
        public View createView(Object item) {
            return createCardView((Channel) item);
        }

        public View createCardView(Channel item) {
            // The card is inflated with a null parent; instantiateItem in BaseBannerAdapter then
            // adds it to the pager.
            View cardView =
                    LayoutInflater.from(getHostContext(BannerCardView.this)).inflate(
                            R.layout.item_card_banner_play, null);
            ImageView image = cardView.findViewById(R.id.image);
            GlideImageLoader.loadRoundedImage(getHostContext(BannerCardView.this),
                    item.getIcon(), image, com.selveno.bdviews.R.drawable.pic_loading_r10,
                    getCornerRadius(BannerCardView.this));

            // Each card captures its own channel, so a tap opens that channel's list by column id.
            cardView.setOnClickListener(v -> onCardClick(item, v));
            return cardView;
        }

        public final void onCardClick(Channel item, View view) {
            ShortPlayListActivity.launch(getHostContext(BannerCardView.this), item.getColumnId());
        }
    }

    /**
     * Dots are 4dp square with 2dp left and right margins, so neighbours sit 4dp apart; at density
     * 3 that is 12px dots with 6px margins.
     */
    public final ImageView createDot() {
        BaseImageView dot = new BaseImageView(getContext());
        dot.setImageResource(R.drawable.dot_selector);
        int size = ScreenUtil.dp2px(getContext(), 4.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = size / 2;
        dot.setLayoutParams(params);
        return dot;
    }
}
