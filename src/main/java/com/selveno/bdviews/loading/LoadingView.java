/*
 * FrameLayout holding one centred ProgressBar. show and hide only toggle visibility, and the
 * background comes from setLoadingColor.
 */
package com.selveno.bdviews.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * Full-screen loading cover: a centred spinner over an opaque background, shown until hide().
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable makes the cover consume touches, so views beneath it cannot be tapped
        // while it shows.
        setClickable(true);
    }

    public void show() {
        // Alpha is reset in case it was changed earlier, so the cover appears fully opaque.
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * colorRes is a colour resource id.
     */
    public void setLoadingColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
