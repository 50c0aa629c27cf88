/*
 * Shows one large picture and two smaller ones, with item 0 in picLeft and items 1 and 2 in
 * picTopRight and picBottomRight, each opening its item's link on tap. Heights come from
 * contentWidth in updateSizes, and bindItems loads images only after bind has stored items.
 */
package com.selveno.bdelements.view.picgroup;

import com.selveno.bdelements.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.image.GlideImageLoader;


import screen.ScreenUtil;

/**
 * 一大双小图
 */
public class PicGroup12 extends PicGroupBase {

    /**
     * Found in initViews during the base constructor, hence no field initializers.
     */
    public ImageView picLeft, picTopRight, picBottomRight;

    public PicGroup12(Context context) {
        this(context, null);
    }

    public PicGroup12(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroup12(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicGroup12(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_1_2, this);
        picLeft = findViewById(R.id.pic_left);
        picTopRight = findViewById(R.id.pic_top_right);
        picBottomRight = findViewById(R.id.pic_bottom_right);
    }

    @Override
    public void updateSizes() {
        // 250 : 342
        int active = contentWidth * 250 / 342;
        // With contentWidth 490 and 3 px per dp, active is 490 * 250 / 342 = 358 and subHeight is
        // (358 - 27) / 2 = 165; two small heights plus 27 px give 357, one short of the large one
        // from rounding.
        int subHeight = (active - ScreenUtil.dp2px(context, 9.0F)) / 2;
        picLeft.getLayoutParams().height = active;
        picTopRight.getLayoutParams().height = subHeight;
        picBottomRight.getLayoutParams().height = subHeight;
    }

    @Override
    public void bindItems() {
        // Fewer than three items hides the whole group and loads nothing.
        if (items.size() < 3) {
            setVisibility(GONE);
            return;
        }
        GlideImageLoader.loadFitXyImage(context, items.get(0).getPic(), picLeft, R.drawable.pic_loading_r3,cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(1).getPic(), picTopRight, R.drawable.pic_loading_r3,cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(2).getPic(), picBottomRight, R.drawable.pic_loading_r3,cornerRadius);
        bindLink(picLeft, items.get(0).getLink());
        bindLink(picTopRight, items.get(1).getLink());
        bindLink(picBottomRight, items.get(2).getLink());
    }

    @Override
    public int getMiddleSpace() {
        return 9;
    }
}
