/*
 * Wraps a FloatView inflated from a parent layout and forwards countdown text, click callback and
 * data to it, so callers can treat the wrapper as the float itself.
 */
package com.selveno.bdlive.view.luckpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.RedPackInfo;

public class AdvFloatView extends FrameLayout {
    public FloatView floatView;

    public AdvFloatView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Runs from the four-argument constructor, which every other constructor chains into. Every
     * forwarding method assumes floatView was found here, so the layout must contain the
     * float_view id.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_luck_pack_float_parent, this);
        floatView = findViewById(R.id.float_view);
    }

    public void setCountDownText(String s) {
        floatView.setCountDownText(s);
    }

    public void setClickListener(FloatView.ClickCallback clickCallback) {
        floatView.setClickListener(clickCallback);
    }

    public void setData(RedPackInfo redPackInfo) {
        floatView.setData(redPackInfo);
    }

    public AdvFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdvFloatView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
