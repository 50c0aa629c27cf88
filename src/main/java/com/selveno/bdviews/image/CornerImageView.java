/*
 * Draws the image through a rounded-rectangle clip rebuilt from the current size on each draw,
 * then strokes a border outside that clip when a non-transparent colour is set. Both setters
 * invalidate, so changes show on the next frame.
 */
package com.selveno.bdviews.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image view with rounded corners (radius in px) and an optional 1 px border.
 */
public class CornerImageView extends BaseImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private int borderColor = Color.TRANSPARENT;

    public CornerImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rect is reset on every draw because the border step below insets it in place.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // TRANSPARENT doubles as the no-border value, so the default draws no border.
        if (borderColor != Color.TRANSPARENT) {
            borderPaint.setColor(borderColor);
            // A 1 px stroke is centred on its path; insetting by half a pixel keeps it inside the
            // view, covering pixels 0 to 1 instead of -0.5 to 0.5.
            rect.inset(0.5f, 0.5f);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
