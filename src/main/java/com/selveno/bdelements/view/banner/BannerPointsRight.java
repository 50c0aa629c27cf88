/*
 * Sets up the dot row with dots 6 dp square and 4 dp apart; the count decides how many are drawn.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;

import screen.ScreenUtil;

/**
 * Small dots at the banner's right edge.
 */
public class BannerPointsRight extends BannerPoints {

    public BannerPointsRight(Context context, int count, int itemWidth) {
        super(context, count, ScreenUtil.dp2px(context, 6), ScreenUtil.dp2px(context, 6), ScreenUtil.dp2px(context, 4));
    }
}
