package com.selveno.bdelements.view.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selveno.bdbase.entity.Banner;

import java.util.List;

/**
 * The articles module's banner pager, taking the element's banner list.
 */
public class BannerUtil extends com.selveno.bdarticles.view.BannerUtil {

    public BannerUtil(@NonNull Context context) {
        super(context);
    }

    public void initBanners(List<Banner> banners, int indicator, int itemWidth, int interval) {
        setBanners(banners);
    }
}
