/*
 * TextView that chooses between LogoProvider's regular and bold typefaces. The constructor reads
 * the fontBold XML attribute and applies the choice; setFontBold switches it later, falling back
 * to platform typefaces when no regular typeface exists.
 */
package com.selveno.bdviews.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selveno.bdviews.R;

import logo.LogoProvider;

public class FontTextViewWithBold extends AppCompatTextView {


    public final Typeface regularTypeface;
    public final Typeface boldTypeface;
    public boolean fontBold;

    public FontTextViewWithBold(@NonNull Context context) {
        this(context, null);
    }

    public FontTextViewWithBold(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextViewWithBold(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        regularTypeface = LogoProvider.getInstance().getTypefaceRegular();
        boldTypeface = LogoProvider.getInstance().getTypefaceBold();
        // fontBold is read through defStyleAttr as well, so a theme style can set it; the default
        // is false.
        try (TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextViewWithBold, defStyleAttr, 0)) {
            fontBold = a.getBoolean(R.styleable.FontTextViewWithBold_fontBold, false);
        }
        applyTypeface();
    }

    private void applyTypeface() {
        // 消除默认行间距
        setIncludeFontPadding(false);

        // 根据设置选择typeface
        if (regularTypeface != null) {
            // Bold is used only when fontBold is set and a bold typeface exists; otherwise
            // regular. When regularTypeface is null at construction, the inherited typeface is
            // left unchanged.
            Typeface typefaceToUse = regularTypeface;
            if (fontBold && boldTypeface != null) {
                typefaceToUse = boldTypeface;
            }
            setTypeface(typefaceToUse);
        }
    }

    /**
     * 设置是否使用粗体字体
     *
     * @param useBold 是否使用粗体
     */
    public void setFontBold(boolean useBold) {
        this.fontBold = useBold;

        // Unlike the constructor path, a null regularTypeface here falls back to the platform
        // DEFAULT or DEFAULT_BOLD, so the view always gets a typeface.
        if (regularTypeface != null) {
            Typeface typefaceToUse = regularTypeface;
            if (fontBold && boldTypeface != null) {
                typefaceToUse = boldTypeface;
            }
            setTypeface(typefaceToUse);
        } else {
            // 如果regularTypeface为null，使用系统默认字体的粗体/常规样式
            setTypeface(fontBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
