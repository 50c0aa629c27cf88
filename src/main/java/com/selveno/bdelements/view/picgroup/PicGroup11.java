/*
 * Shows two pictures side by side at one shared height, each opening its item's link when tapped.
 * initViews runs from the base constructor; bind and onItemSizeChanged set contentWidth and call
 * updateSizes, and only bind then calls bindItems.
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
 * 左右两张等高图
 */
public class PicGroup11 extends PicGroupBase {

    /**
     * initViews fills these during the base constructor, so they take no initializer, which would
     * run later and null them.
     */
    public ImageView picLeft, picRight;

    public PicGroup11(Context context) {
        this(context, null);
    }

    public PicGroup11(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroup11(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicGroup11(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_1_1, this);
        picLeft = findViewById(R.id.pic_left);
        picRight = findViewById(R.id.pic_right);
    }

    @Override
    public void updateSizes() {
        // 7:17
        int rightHeight = contentWidth * 7 / 17;
        // For contentWidth 490, the height is 490 * 7 / 17 = 201 px after integer division.
        picLeft.getLayoutParams().height = rightHeight;
        picRight.getLayoutParams().height = rightHeight;
    }

    @Override
    public void bindItems() {
        // bind sets VISIBLE just before this, so a later bind with two or more items shows the
        // group again; extra items are ignored.
        if (items.size() < 2) {
            setVisibility(GONE);
            return;
        }
        GlideImageLoader.loadFitXyImage(context, items.get(0).getPic(), picLeft, R.drawable.pic_loading_r3, cornerRadius);
        GlideImageLoader.loadFitXyImage(context, items.get(1).getPic(), picRight, R.drawable.pic_loading_r3, cornerRadius);
        bindLink(picLeft, items.get(0).getLink());
        bindLink(picRight, items.get(1).getLink());
    }

    @Override
    public int getMiddleSpace() {
        return 12;
    }
}
