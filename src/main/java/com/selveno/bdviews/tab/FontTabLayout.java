/*
 * Replaces each tab's label with a TextView styled from two sets of values, normal and selected:
 * typeface, pixel text size, colour and background. The constructor reads XML attributes, puts in
 * platform typefaces wherever one is still null, and then registers a selection listener.
 * refreshTabViews posts createTabViews, which rebuilds the custom views using selectedPosition to
 * decide which tab gets the selected style. The listener and setInitialSelectedPos then restyle
 * just two tabs, the new one and the one recorded in selectedPosition. updateTabStyle ignores tabs
 * without a custom view, so restyling only works after createTabViews has run.
 */
package com.selveno.bdviews.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdviews.R;
import com.google.android.material.tabs.TabLayout;

import logo.LogoProvider;
import screen.ScreenUtil;

public class FontTabLayout extends TabLayout {
    // tab字体相关
    public Typeface normalTypeface = LogoProvider.getInstance().getTypefaceRegular();
    public Typeface selectedTypeface = LogoProvider.getInstance().getTypefaceBold();
    /**
     * Both sizes are in pixels; selectedTextSize falls back to normalTextSize, so the two match
     * unless tabTextSelectSize is set.
     */
    public float normalTextSize, selectedTextSize;
    @ColorInt
    public int normalTextColor, selectedTextColor;
    @DrawableRes
    public int normalBackground, selectedBackground;
    public int tabPadding;
    public boolean allCaps = false;

    // 当前选中的位置
    public int selectedPosition = 0;

    public FontTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public FontTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ensureTypefaces must run after loadAttributes so that a null left by the provider or by a
     * font lookup is replaced before any view uses it.
     */
    public FontTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        ensureTypefaces();
        addTabListener();
    }

    /**
     * 加载自定义属性
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        int normalFontId;
        int selectedFontId;
        // try-with-resources closes the TypedArray when the block ends. The default text size of
        // 14sp is converted to pixels here, so both sizes stay in pixels.
        try (TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTabLayout)) {
            final float defaultSize = ScreenUtil.sp2px(context, 14);
            normalTextSize = a.getDimension(R.styleable.FontTabLayout_tabTextSize, defaultSize);
            selectedTextSize = a.getDimension(R.styleable.FontTabLayout_tabTextSelectSize, normalTextSize);
            normalTextColor = a.getColor(R.styleable.FontTabLayout_tabNormalTextColor, getTabTextColors().getDefaultColor());
            // With no attribute set, the selected colour is what the inherited tabTextColors gives
            // for state_selected, falling back to the normal colour.
            selectedTextColor = a.getColor(R.styleable.FontTabLayout_tabSelectedTextColor, getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, normalTextColor));
            // A font id of 0 means the attribute is absent; the checks below then keep the
            // LogoProvider typeface.
            normalFontId = a.getResourceId(R.styleable.FontTabLayout_tabNormalFont, 0);
            selectedFontId = a.getResourceId(R.styleable.FontTabLayout_tabSelectedFont, 0);
            allCaps = a.getBoolean(R.styleable.FontTabLayout_textAllCaps, false);
            normalBackground = a.getResourceId(R.styleable.FontTabLayout_tabNormalBackGround, R.drawable.trans_full_bg);
            selectedBackground = a.getResourceId(R.styleable.FontTabLayout_tabSelectedBackGround, R.drawable.trans_full_bg);
            // Default padding is 8dp converted to pixels, applied on the left and right of each
            // tab text.
            tabPadding = a.getDimensionPixelSize(R.styleable.FontTabLayout_tabTextPadding, ScreenUtil.dp2px(context, 8.0F));
        }
        // 获取Typeface
        if (normalFontId != 0) {
            normalTypeface = ResourcesCompat.getFont(context, normalFontId);
        }
        if (selectedFontId != 0) {
            selectedTypeface = ResourcesCompat.getFont(context, selectedFontId);
        }
    }

    /**
     * 监听tab切换
     */
    public final void addTabListener() {
        // The previous tab is restored here through selectedPosition, so onTabUnselected has
        // nothing to do. Example: selectedPosition 0, the user taps tab 2, so tab 2 gets the
        // selected style, tab 0 the normal style, and selectedPosition becomes 2.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int position = tab.getPosition(); // 获取tab的位置
                updateTabStyle(position, true);
                // 恢复之前的选中的tab的normal状态
                if (selectedPosition != position) {
                    updateTabStyle(selectedPosition, false);
                }
                // 更新selectedPosition
                selectedPosition = position;
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }


    /**
     * 确保两个Typeface都存在
     */
    public final void ensureTypefaces() {
        // Falls back to the platform regular and bold typefaces so the styling code never sets a
        // null typeface.
        if (normalTypeface == null) {
            normalTypeface = Typeface.DEFAULT;
        }
        if (selectedTypeface == null) {
            selectedTypeface = Typeface.DEFAULT_BOLD;
        }
    }

    /**
     * 为每个tab动态创建自定义TabView
     */
    public final void createTabViews() {
        // Builds a new TextView for every tab on each call, replacing any earlier custom view; the
        // text is copied from the tab when this runs.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) continue;
            // 创建自定义tab
            TextView customTextView = new TextView(getContext());
            // 设置属性
            customTextView.setSingleLine();
            customTextView.setIncludeFontPadding(false);
            customTextView.setGravity(Gravity.CENTER);
            customTextView.setAllCaps(allCaps);
            customTextView.setText(tab.getText());
            // The stored size is already in pixels and is passed to setTextSize as pixels.
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selectedPosition ? selectedTextSize : normalTextSize);
            customTextView.setTypeface(i == selectedPosition ? selectedTypeface : normalTypeface);
            customTextView.setTextColor(i == selectedPosition ? selectedTextColor : normalTextColor);
            customTextView.setBackgroundResource(i == selectedPosition ? selectedBackground : normalBackground);
            customTextView.setPadding(tabPadding, 0, tabPadding, 0);
            // MATCH_PARENT makes the TextView, and so its background, fill the whole tab.
            customTextView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            tab.setCustomView(customTextView);
        }
    }

    /**
     * 更新TabView样式
     *
     * @param position   tab位置
     * @param isSelected 是否选中状态
     */
    public final void updateTabStyle(int position, boolean isSelected) {
        // Returns early when the position has no tab or the tab has no custom view yet, for
        // example before the posted createTabViews has run.
        Tab tab = getTabAt(position);
        if (tab == null || tab.getCustomView() == null) return;
        // 获取自定义View
        TextView customTextView = (TextView) tab.getCustomView();
        if (customTextView != null) {
            // 更新样式
            customTextView.setTypeface(isSelected ? selectedTypeface : normalTypeface);
            customTextView.setTextColor(isSelected ? selectedTextColor : normalTextColor);
            customTextView.setBackgroundResource(isSelected ? selectedBackground : normalBackground);
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : normalTextSize);
        }
    }


    /**
     * 设置初始选中的tab
     */
    public void setInitialSelectedPos(int initialSelectedPos) {
        // The tab selected until now goes back to the normal style.
        updateTabStyle(selectedPosition, false);
        // 更新selectedPosition
        this.selectedPosition = initialSelectedPos;
        // Changes only the styling and selectedPosition, not TabLayout's own selection. If called
        // before the views exist, both updates do nothing, but the later createTabViews still
        // styles the new position as selected.
        updateTabStyle(selectedPosition, true);
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
        // If selectedTypeface is null, it becomes the bold variant of the new normal typeface
        // before the tabs are rebuilt.
        if (this.selectedTypeface == null || this.selectedTypeface.equals(Typeface.create(normalTypeface, Typeface.BOLD))) {
            this.selectedTypeface = Typeface.create(this.normalTypeface, Typeface.BOLD);
        }
        refreshTabViews();
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
        refreshTabViews();
    }

    /**
     * 刷新tab
     */
    public void refreshTabViews() {
        // 通过post延迟刷新
        this.post(this::createTabViews);
    }

    /**
     * 关联ViewPager后刷新Tab布局
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Tab views are rebuilt after super has created the tabs for the pager, and the post lets
        // that finish first.
        super.setupWithViewPager(viewPager);
        refreshTabViews();
    }
}
