package com.selveno.bdviews.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal line below every item of a vertical list, inset from the left and right.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint;
    private final int paddingLeft;
    private final int paddingRight;
    private final int height;

    /**
     * padding in px on both sides; the line is 0.5 dp of light grey.
     */
    public DividerLine(Context context, int padding) {
        this.paddingLeft = padding;
        this.paddingRight = padding;
        this.height = Math.max(1, Math.round(0.5f * context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFEEEEEE);
    }

    /**
     * Paddings and height in dp; colorRes is a colour resource id.
     */
    public DividerLine(Context context, int paddingLeftDp, int paddingRightDp, float heightDp, int colorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        this.paddingLeft = Math.round(paddingLeftDp * density);
        this.paddingRight = Math.round(paddingRightDp * density);
        this.height = Math.max(1, Math.round(heightDp * density));
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * As above, with the inset parts left and right of the line painted in bgColorRes.
     */
    public DividerLine(Context context, int paddingLeftDp, int paddingRightDp, float heightDp, int colorRes, int bgColorRes) {
        this(context, paddingLeftDp, paddingRightDp, heightDp, colorRes);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, bgColorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            if (backgroundPaint != null) {
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, backgroundPaint);
            }
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
