package com.selveno.bdviews.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view of the icon menu cards.
 */
public class NiceImageView extends BaseImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
