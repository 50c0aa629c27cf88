/*
 * Bottom tab with a single ImageView that Glide fills from a source string, with no placeholder.
 */
package com.selveno.bdbottomtab.tabs;

import android.content.Context;
import android.widget.ImageView;

import com.selveno.bdbottomtab.BottomTab;
import com.selveno.bdbottomtab.R;

import app.image.GlideImageLoader;

/**
 * Animated image (APNG) tab; the image is loaded from its address.
 */
public class ApngTab extends BottomTab {
    public ImageView imageView;

    public ApngTab(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_tab_big_image;
    }

    @Override
    public void setupViews(Context context) {
        imageView = findViewById(R.id.tab_image_big);
    }

    /**
     * Selection never changes this image. imageView is found in setupViews, so this method needs
     * setupViews to have run first.
     */
    public void setViewData(String source) {
        GlideImageLoader.loadImageNoPlaceholder(getContext(), source, imageView);
    }
}
