/*
 * Inflates a divider layout into itself and pads its line container at the top and bottom,
 * converting dp to pixels. The three standard constructors use the 6dp default on both sides, and
 * the Integer constructor lets code choose each side.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selveno.bdbase.R;

import screen.ScreenUtil;

/**
 * 分隔线控件，可调节上下内边距(padding)，默认为6dp
 */

public class DividerLineView extends LinearLayout {

    /**
     * Null or negative values fall back to 6dp. For example, (null, 12) gives 6dp top and 12dp
     * bottom, and (0, -3) gives 0dp top and 6dp bottom. The layout is inflated with this view as
     * its parent, so findViewById finds line_container among its children.
     */
    public final void applyPadding(Integer paddingTop, Integer paddingBottom, Context context) {
        Integer pt = (paddingTop == null || paddingTop < 0) ? 6 : paddingTop;
        Integer pb = (paddingBottom == null || paddingBottom < 0) ? 6 : paddingBottom;

        LayoutInflater.from(context).inflate(R.layout.element_divider_line, this);
        LinearLayout lineContainer = findViewById(R.id.line_container);
        lineContainer.setPadding(0, ScreenUtil.dp2px(context, pt), 0, ScreenUtil.dp2px(context, pb));
    }

    public DividerLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing -1 selects the default on both sides.
        applyPadding(-1, -1, context);
    }

    public DividerLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPadding(-1, -1, context);
    }

    public DividerLineView(Context context) {
        super(context);
        applyPadding(-1, -1, context);
    }

    public DividerLineView(Integer paddingTop, Integer paddingBottom, Context context) {
        super(context);
        applyPadding(paddingTop, paddingBottom, context);
    }
}
