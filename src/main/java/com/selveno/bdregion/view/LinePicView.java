/*
 * Inflates element_line_pic and shows one LinePic image. The image is as wide as the view minus
 * 24dp, its height follows the item's ratio, and a tap opens the item's link when it has one.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.LinePic;
import com.selveno.bdviews.image.BaseImageView;

import screen.ScreenUtil;

import app.callback.LinkOpener;

import app.image.GlideImageLoader;

/**
 * 图片View
 */
public class LinePicView extends LinearLayout {
    public BaseImageView picView;
    public Context context;

    public LinePicView(Context context) {
        super(context);
        init(context);
    }

    public LinePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_line_pic, this);
        picView = findViewById(R.id.pic);
    }

    /**
     * The sizing runs inside post() so it happens after layout, when getWidth() returns the
     * measured width. For example, at width 1080px and density 3, 24dp is 72px, so the image is
     * 1008px (336dp) wide; with a ratio of 0.5 that gives 168dp, or 504px, of height.
     */
    public void setObj(final LinePic linePic) {
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
                layoutParams.width = getWidth() - ScreenUtil.dp2px(context, 24f);
                layoutParams.height = ScreenUtil.dp2px(context,
                        (float) (ScreenUtil.px2dp(context, layoutParams.width * 1.0f) * linePic.getRatio()));
                picView.setLayoutParams(layoutParams);
                GlideImageLoader.loadImageWithErrorPlaceholder(context, linePic.getPic(), picView, R.drawable.bg_gray, R.drawable.bg_gray);
            }
        });


        // When the item has no link, no click listener is attached here.
        if (linePic.getLink() != null) {
            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkOpener.open(linePic.getLink(), context);
                }
            });
        }
    }
}
