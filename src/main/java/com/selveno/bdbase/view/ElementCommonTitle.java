/*
 * Builds a title row with a leading icon, a text or image title, and a "more" label with an arrow.
 * The row is configured from XML attributes and then by setters. All constructors lead to the
 * four-argument one, which reads the attributes into fields before init inflates the layout and
 * applies them. The icon default follows AppSettings.consentGiven and the arrow default follows
 * its opposite. So when neither attribute is set and "more" is visible, exactly one of the two is
 * shown.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.GlideImageLoader;
import app.settings.AppSettings;

import com.selveno.bdbase.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextViewWithBold;

/**
 * 组件标题行,(前置小icon + 标题 + 更多)，默认显示更多
 */



public class ElementCommonTitle extends LinearLayout {
    public String title;
    public String moreText;
    /**
     * Set once from the attributes, and no setter changes it. setPre swaps only the icon image.
     */
    public final boolean showPre;
    public boolean showMore;
    public boolean showMoreArrow;
    public int preIconResId;
    /**
     * Set only by the attribute. init applies it through setFontBold.
     */
    public final boolean titleBold;
    /**
     * Kept for image loading in setImageTitle.
     */
    public Context context;
    public FontTextViewWithBold titleView;
    public TextView  moreView;
    public ImageView moreArrowView;
    public BaseImageView preImageView;
    /**
     * Shown in place of titleView by setImageTitle, and hidden again by setTitle.
     */
    public BaseImageView titleImageView;

    public ElementCommonTitle(Context context) {
        this(context, null);
    }

    public ElementCommonTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElementCommonTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ElementCommonTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Try-with-resources closes the TypedArray once all the attributes have been read.
        try (TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ElementCommonTitle, defStyleAttr, 0)) {
            // 读取前置小icon显示状态，默认取全局设置
            showPre = a.getBoolean(R.styleable.ElementCommonTitle_element_show_pre,  AppSettings.consentGiven);
            // 读取更多文本显示状态，默认为true
            showMore = a.getBoolean(R.styleable.ElementCommonTitle_element_show_more, true);
            // 读取更多箭头显示状态，默认与全局设置相反
            showMoreArrow = a.getBoolean(R.styleable.ElementCommonTitle_element_show_more_arrow, !AppSettings.consentGiven);
            // 读取更多文本内容
            moreText = a.getString(R.styleable.ElementCommonTitle_element_more_text);
            // 读取标题文本内容
            title = a.getString(R.styleable.ElementCommonTitle_element_title_text);
            // 读取标题是否加粗，默认为true
            titleBold = a.getBoolean(R.styleable.ElementCommonTitle_element_title_bold, true);
            // 读取前置icon资源ID，默认为title_pre_icon
            preIconResId = a.getResourceId(R.styleable.ElementCommonTitle_element_title_pre, R.drawable.title_pre_icon);
        }
        // Runs after the attributes are read, because init applies the field values to the
        // inflated views.
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.element_common_title, this);
        preImageView = findViewById(R.id.element_title_pre);
        titleView = findViewById(R.id.element_title);
        moreView = findViewById(R.id.element_more);
        moreArrowView = findViewById(R.id.element_more_arrow);
        titleImageView = findViewById(R.id.element_title_image);

        preImageView.setImageResource(preIconResId);
        moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
        preImageView.setVisibility(showPre ? View.VISIBLE : View.GONE);
        // The arrow needs both flags, so showMore false hides it even when showMoreArrow is true.
        moreArrowView.setVisibility(showMore && showMoreArrow ? View.VISIBLE : View.GONE);
        titleView.setFontBold(titleBold);
        // A null attribute leaves the layout's own text in place.
        if (title != null) titleView.setText(title);
        if (moreText != null) moreView.setText(moreText);
    }

    /**
     * 设置更多文本显示或隐藏
     */
    public void setMoreVisible(boolean visible) {
        // Changes only the "more" label. The arrow keeps the visibility set in init.
        this.showMore = visible;
        moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置图片标题
     */
    public void setImageTitle(String url) {
        // Hides the text title and loads the URL into the image title. setTitle reverses this.
        titleView.setVisibility(View.GONE);
        titleImageView.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImageNoPlaceholder(context, url, titleImageView);
    }

    /**
     * 设置更多箭头资源
     */
    public void setMoreArrow(int resId) {
        moreArrowView.setImageResource(resId);
    }

    /**
     * 设置更多点击事件
     */
    public void setMoreClick(OnClickListener listener) {
        // The listener goes on the label only, not on the arrow.
        moreView.setOnClickListener(listener);
    }

    /**
     * 设置更多文本颜色
     */
    public void setMoreColor(int color) {
        moreView.setTextColor(color);
    }

    /**
     * 设置更多文本内容
     */
    public void setMoreText(String text) {
        // Keeps the field in step with the label text.
        this.moreText = text;
        moreView.setText(text);
    }

    /**
     * 设置前置小图标
     */
    public void setPre(int resId) {
        preImageView.setImageResource(resId);
    }

    /**
     * 设置标题文本内容
     */
    public void setTitle(String text) {
        // Switches back from an image title set by setImageTitle.
        titleImageView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        this.title = text;
        titleView.setText(text);
    }

    /**
     * 设置标题文本颜色
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

}
