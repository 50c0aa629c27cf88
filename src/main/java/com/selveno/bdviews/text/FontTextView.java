/*
 * TextView that applies LogoProvider's typeface at construction and turns off the font's extra top
 * and bottom padding.
 */
package com.selveno.bdviews.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import logo.LogoProvider;

public class FontTextView extends AppCompatTextView {

    public final Typeface typeface;

    public FontTextView(@NonNull Context context) {
        this(context, null);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once per view; if it is null, applyTypeface keeps the inherited typeface and only
        // the padding change applies.
        typeface = LogoProvider.getInstance().getTypeface();
        applyTypeface();
    }

    private void applyTypeface() {
        // 消除默认行间距
        setIncludeFontPadding(false);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
