/*
 * Shows two smaller pictures beside one large one, with items 0 and 1 in picTopLeft and
 * picBottomLeft and item 2 in picRight; unlike PicGroup12, the large picture takes the last item,
 * not the first. Each picture opens its own item's link on tap, and sizing and binding follow the
 * base bind flow.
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
 * 双小一大图
 */
public class PicGroup21 extends PicGroupBase {

    /**
     * Filled by initViews inside the base constructor, so they must stay without initializers.
     */
    public ImageView picTopLeft, picBottomLeft, picRight;

    public PicGroup21(Context context) {
        this(context, null);
    }

    public PicGroup21(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroup21(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicGroup21(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_2_1, this);
        picTopLeft = findViewById(R.id.pic_top_left);
        picBottomLeft = findViewById(R.id.pic_bottom_left);
        picRight = findViewById(R.id.pic_right);
    }

    @Override
    public void updateSizes() {
        // 250 : 342
        int active = contentWidth * 250 / 342;
        // With contentWidth 500 and 3 px per dp, active is 125000 / 342 = 365 and subHeight is
        // (365 - 27) / 2 = 169, so 169 + 169 + 27 matches 365 exactly.
        int subHeight = (active - ScreenUtil.dp2px(context, 9.0F)) / 2;
        picTopLeft.getLayoutParams().height = subHeight;
        picBottomLeft.getLayoutParams().height = subHeight;
        picRight.getLayoutParams().height = active;
    }

    @Override
    public void bindItems() {
        // Needs three items; with fewer, the group is hidden and nothing is loaded.
        if (items.size() < 3) {
            setVisibility(GONE);
            return;
        }
        GlideImageLoader.loadFitXyImage(context, items.get(0).getPic(), picTopLeft, R.drawable.pic_loading_r3, cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(1).getPic(), picBottomLeft, R.drawable.pic_loading_r3, cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(2).getPic(), picRight, R.drawable.pic_loading_r3, cornerRadius);
        bindLink(picTopLeft, items.get(0).getLink());
        bindLink(picBottomLeft, items.get(1).getLink());
        bindLink(picRight, items.get(2).getLink());
    }

    @Override
    public int getMiddleSpace() {
        return 9;
    }
}
