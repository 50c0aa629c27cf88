/*
 * Draws its image clipped so that the bottom edge bows upward by a height taken from the arcHeight
 * attribute.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selveno.bdarticles.R;

public class ArcImageView extends AppCompatImageView {
    public int arcHeight;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        // Defaults to 0 when the attribute is absent, which leaves the bottom edge straight.
        arcHeight = a.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0);
        a.recycle();
    }

    // Clips the bottom edge of the image into an upward curve.
    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        // The control point sits 2*arcHeight above the bottom, and a quadratic curve passes
        // halfway to its control point at its middle, so the centre of the edge rises by exactly
        // arcHeight. With height 200 and arcHeight 20, the control y is 160 and the curve's
        // midpoint is at y 180.
        path.quadTo(getWidth() / 2, getHeight() - arcHeight * 2, getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.close();
        // Clipping has to come before super.onDraw so the image itself is drawn inside the curved
        // outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
