package com.selveno.bdlive.view.livebanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * The narrow banner strip in the middle of the live home; laid out like the top banner.
 */
public class BannerCenterView extends BannerTopView {

    public BannerCenterView(@NonNull Context context) {
        super(context);
    }

    public BannerCenterView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
