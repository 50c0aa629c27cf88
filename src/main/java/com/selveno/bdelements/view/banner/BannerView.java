/*
 * Sizes itself as a banner row whose height follows the config's aspect ratio, then hands the
 * banners to the inherited initBanners and startAutoPlay. bindBanners does this at once with a
 * given list. bindConfig applies the layout and starts a BannerLoader, whose finish callback
 * either hides the view or runs the same two calls. applyConfig must run before onItemSizeChanged
 * or a loader finish, since both read config.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdelements.entity.BannerConfig;
import com.selveno.bdviews.R;

import bannerdata.BannerLoader;

import screen.ScreenUtil;

import app.navigation.ItemSizeListener;

import java.util.List;

public class BannerView extends BannerUtil implements ItemSizeListener {

    /**
     * Inset width and aspect-scaled height set by applyConfig; itemWidth is passed to initBanners
     * as an int.
     */
    private double itemWidth;
    private double itemHeight;
    private Context context;
    private BannerLoader bannerLoader;
    private List<Banner> banners;
    private BannerConfig config;
    private int elementSpace;
    private int horizontalSpace;

    // 构造函数
    public BannerView(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    @Override
    public void onItemSizeChanged(int width) {
        // 动态设置宽高
        int horizontalSpace = ScreenUtil.dp2px(context, 24.0F);
        // The local 24 dp space shadows the field, which the margins below still use. E.g. width
        // 1000 with a 72 px space and a 750x300 config gives 928*300/750 = 371.2, rounded to 371.
        int height = (int) Math.round((width - horizontalSpace) * config.getHeight() / config.getWidth());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = this.elementSpace;
        params.bottomMargin = this.elementSpace;
        params.leftMargin = this.horizontalSpace;
        params.rightMargin = this.horizontalSpace;
        // 应用宽高到布局参数
        this.setLayoutParams(params);
    }

    public void init(Context context) {
        this.context = context;
        // 初始化view
        elementSpace = context.getResources().getDimensionPixelSize(R.dimen.element_vertical_space);
        horizontalSpace = this.context.getResources().getDimensionPixelSize(R.dimen.global_horizontal_space);
    }

    /**
     * Creates the loader once and reuses it. onLoaded only stores the list; finish hides the view
     * for a null or empty list, or else builds the banners with the stored config's indicator and
     * interval.
     */
    public final void loadBanners(String ids, String region) {
        if (bannerLoader == null) {
            bannerLoader = new BannerLoader(context, new BannerLoader.Listener() {
                @Override
                public void finish() {
                    if (banners == null || banners.isEmpty()) {
                        setVisibility(GONE);
                    }else {
                        initBanners(banners, config.getIndicator(), (int) itemWidth, config.getIntervalTime());
                        startAutoPlay();
                    }

                }

                @Override
                public void onLoaded(List<Banner> banners) {
                    BannerView.this.banners = banners;
                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }
        bannerLoader.load(ids, region);
    }

    public void bindConfig(int screenWidth, BannerConfig config) {
        applyConfig(screenWidth, config);
        loadBanners(config.getIds(), config.getRegion());
    }

    /**
     * Uses the given list directly and starts auto-play without going through the loader.
     */
    public void bindBanners(int screenWidth, List<Banner> banners, BannerConfig config) {
        this.banners = banners;

        applyConfig(screenWidth, config);
        initBanners(this.banners, config.getIndicator(), (int) itemWidth, config.getIntervalTime());
        startAutoPlay();
    }

    public void applyConfig(int screenWidth, BannerConfig config) {
        this.config = config;
        this.setTitleShow(config.isShowTitle());
        // E.g. a 1080 px screen with 48 px side space gives itemWidth 984, and a 750x300 config
        // gives itemHeight 393.6, rounded to 394.
        itemWidth = screenWidth - horizontalSpace * 2;
        itemHeight = (int) Math.round(itemWidth * config.getHeight() / config.getWidth());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);
        params.topMargin = this.elementSpace;
        params.bottomMargin = this.elementSpace;
        params.leftMargin = this.horizontalSpace;
        params.rightMargin = this.horizontalSpace;
        // 应用宽高到布局参数
        this.setLayoutParams(params);
    }

}
