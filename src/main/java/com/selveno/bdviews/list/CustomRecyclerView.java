/*
 * Scales horizontal fling speed by a settable factor before RecyclerView starts the fling;
 * vertical speed passes through unchanged.
 */
package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Defaults to 0, which zeroes horizontal fling speed until setflingScale is called.
     */
    public double flingScale; //用来控制RecyclerView慢飞
    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean fling(int velocityX, int velocityY){
        // The compound assignment truncates back to int: 333 at a scale of 0.5 gives 166.
        velocityX *= flingScale;  //对X轴方向上的速度缩小
        return super.fling(velocityX, velocityY);
    }
    //设置flingScale
    public void setflingScale(double flingScale){
        this.flingScale = flingScale;
    }
    public CustomRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
