/*
 * AppCompatImageView subclass that adds no behaviour of its own; it exposes the three standard
 * view constructors and is the common base that CircleImageView and CornerImageView extend.
 */
package com.selveno.bdviews.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plain image view the app's layouts and Glide loads use.
 */
public class BaseImageView extends AppCompatImageView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
