/*
 * Shows four pictures in two rows at one common height, each opening its own item's link on tap.
 * Items go row by row: 0 top left, 1 top right, 2 bottom left, 3 bottom right. The fields,
 * however, are declared and looked up column by column. Sizing and binding follow the base bind
 * flow.
 */
package com.selveno.bdelements.view.picgroup;

import com.selveno.bdelements.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.image.GlideImageLoader;


/**
 * 两行两列四张等高图
 */
public class PicGroup22 extends PicGroupBase {

    /**
     * Looked up in initViews during the base constructor, so no initializers may be added.
     */
    public ImageView picTopLeft, picBottomLeft, picTopRight, picBottomRight;

    public PicGroup22(Context context) {
        this(context, null);
    }

    public PicGroup22(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroup22(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicGroup22(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_2_2, this);
        picTopLeft = findViewById(R.id.pic_top_left);
        picBottomLeft = findViewById(R.id.pic_bottom_left);
        picTopRight = findViewById(R.id.pic_top_right);
        picBottomRight = findViewById(R.id.pic_bottom_right);
    }

    @Override
    public void updateSizes() {
        // 200 : 342
        int active = contentWidth * 200 / 342;
        // All four views share one height: with contentWidth 490 it is 490 * 200 / 342 = 286 px
        // after integer division.
        picTopLeft.getLayoutParams().height = active;
        picTopRight.getLayoutParams().height = active;
        picBottomLeft.getLayoutParams().height = active;
        picBottomRight.getLayoutParams().height = active;
    }

    @Override
    public void bindItems() {
        // Fewer than four items hides the group; a fifth or later item is never shown.
        if (items.size() < 4) {
            setVisibility(GONE);
            return;
        }
        GlideImageLoader.loadFitXyImage(context, items.get(0).getPic(), picTopLeft, R.drawable.pic_loading_r3,cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(1).getPic(), picTopRight, R.drawable.pic_loading_r3,cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(2).getPic(), picBottomLeft, R.drawable.pic_loading_r3,cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(3).getPic(), picBottomRight, R.drawable.pic_loading_r3,cornerRadius);
        bindLink(picTopLeft, items.get(0).getLink());
        bindLink(picTopRight, items.get(1).getLink());
        bindLink(picBottomLeft, items.get(2).getLink());
        bindLink(picBottomRight, items.get(3).getLink());
    }

    @Override
    public int getMiddleSpace() {
        // Fed to the base width formula through dp2px: with spacing 12 and 2 px per dp, a 720 px
        // screen gives contentWidth (720 - 66) / 2 = 327.
        return 9;
    }
}
