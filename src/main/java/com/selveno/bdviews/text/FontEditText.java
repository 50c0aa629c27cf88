/*
 * Deprecated EditText that uses LogoProvider's typeface, read once in the constructor, and turns
 * off extra font padding. If the provider returns null, the inherited typeface is kept.
 */
package com.selveno.bdviews.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import logo.LogoProvider;

@Deprecated
public class FontEditText extends AppCompatEditText {

    public final Typeface typeface;

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The field is final, so a later change in the provider does not reach views that already
        // exist.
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
