package com.selveno.bdelements.view.banner;

import android.content.Context;

import screen.ScreenUtil;

/**
 * Dots that share the banner's whole width between them.
 */
public class BannerPointsFull extends BannerPoints {

    public BannerPointsFull(Context context, int count, int itemWidth) {
        super(context, count, (itemWidth - ScreenUtil.dp2px(context, 2) * (count - 1)) / count,
                ScreenUtil.dp2px(context, 2), ScreenUtil.dp2px(context, 2));
    }
}
