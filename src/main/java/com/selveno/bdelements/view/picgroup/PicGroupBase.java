/*
 * A LinearLayout base that derives one column width from the screen width and lets each subclass
 * size, fill and link its image views. The constructor reads spacing and cornerRadius and then
 * calls initViews; bind sets contentWidth, calls updateSizes, and for a non-null group stores
 * items and calls bindItems.
 */
package com.selveno.bdelements.view.picgroup;

import com.selveno.bdelements.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.callback.LinkOpener;
import app.navigation.ItemSizeListener;

import com.selveno.bdelements.entity.CommonItem;
import com.selveno.bdelements.entity.PicGroup;

import screen.ScreenUtil;

import java.util.List;

/**
 * 图片组基类：按屏幕宽度计算单列宽度，并为每张图绑定点击链接
 */
public abstract class PicGroupBase extends LinearLayout implements ItemSizeListener {

    public final Context context;
    public List<CommonItem> items;
    public PicGroup picGroup;
    public int contentWidth;
    public int spacing;
    public int cornerRadius;

    public PicGroupBase(Context context) {
        this(context, null);
    }

    public PicGroupBase(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroupBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicGroupBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // An integer resource, not a dimension: the width formula treats it as dp by passing
        // spacing * 2 + getMiddleSpace() to dp2px.
        spacing = context.getResources().getInteger(R.integer.commonHorizontal);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp3);
        // Called last so the fields above are ready for the subclass; it runs before any subclass
        // field initializers.
        initViews();
    }

    public abstract void initViews();

    public abstract void updateSizes();

    public abstract void bindItems();

    public abstract int getMiddleSpace();

    public void bindLink(View view, final String link) {
        // Each call replaces the view's earlier listener, so binding again swaps the link; the
        // string is opened with the context only when tapped.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(link, context);
            }
        });
    }

    /**
     * Example: with a 1080 px screen, spacing 12, a middle gap of 9 and 3 px per dp, the width is (1080 - 99) / 2 =
     * 490 px per column. Sizes are applied before the null check, so even a hidden group gets
     * heights.
     */
    public void bind(PicGroup picGroup, int screenWidth) {
        // 单列宽度：屏幕宽度减去两侧边距和中间间隔后平分
        contentWidth = (screenWidth - ScreenUtil.dp2px(context, spacing * 2 + getMiddleSpace())) / 2;
        updateSizes();
        // A null group returns before items and picGroup are assigned, so both keep the previous
        // binding's values.
        if (picGroup == null) {
            setVisibility(GONE);
            return;
        }
        // Undoes a GONE set by an earlier null group or by a subclass that found too few items.
        setVisibility(VISIBLE);
        this.picGroup = picGroup;
        items = picGroup.getItems();
        bindItems();
    }

    @Override
    public void onItemSizeChanged(int screenWidth) {
        // Recomputes width and heights only; the loaded images and links stay as last bound.
        contentWidth = (screenWidth - ScreenUtil.dp2px(context, spacing * 2 + getMiddleSpace())) / 2;
        updateSizes();
    }
}
