/*
 * Glide bitmap transformation that center-crops the source to the output size and clips it to a
 * rounded rectangle with its own radius for each corner. transform crops first, then roundCorners
 * draws the cropped bitmap into a pooled ARGB_8888 bitmap through a clip path built from the four
 * radii, so the clipped corners stay transparent. The disk cache key joins the four radii in
 * top-left, top-right, bottom-right, bottom-left order.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆角变换，超出的部分会被裁减
 */
public class RoundedCornerTransform extends BitmapTransformation {
    /**
     * Used only to draw the cropped bitmap with anti-aliasing, with no transfer mode set.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radiusTopLeft;
    public final float radiusTopRight;
    public final float radiusBottomRight;
    public final float radiusBottomLeft;

    /**
     * Same radius on all four corners.
     */
    public RoundedCornerTransform(float radius) {
        this.radiusTopLeft = radius;
        this.radiusTopRight = radius;
        this.radiusBottomRight = radius;
        this.radiusBottomLeft = radius;
    }

    /**
     * Argument order runs clockwise from top-left and matches the order of the corners array in
     * roundCorners.
     */
    public RoundedCornerTransform(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomRight = radiusBottomRight;
        this.radiusBottomLeft = radiusBottomLeft;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radii are appended one after another as float text in constructor order, so e.g. 8,
        // 8, 0, 0 adds "8.08.00.00.0".
        messageDigest.update(("custom_rounded_corner_" +
                radiusTopLeft + radiusTopRight + radiusBottomRight + radiusBottomLeft).getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales to cover the output and crops the overflow, so the bitmap passed on
        // already has the output size.
        Bitmap centerCropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, centerCropped);
    }

    /**
     * Returns null on a null source; otherwise the result matches the source's size, and the
     * source is not returned to the pool here.
     */
    public final Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Path path = new Path();
        // The rectangle covers the whole bitmap, so a radius of 0 leaves that corner square.
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());

        // 四个角的圆角半径，顺序为左上、右上、右下、左下
        float[] corners = new float[]{
                radiusTopLeft, radiusTopLeft, // 左上
                radiusTopRight, radiusTopRight, // 右上
                radiusBottomRight, radiusBottomRight, // 右下
                radiusBottomLeft, radiusBottomLeft // 左下
        };

        // addRoundRect reads eight values as an x and y radius pair per corner, clockwise from
        // top-left; equal pairs give circular arcs.
        path.addRoundRect(rect, corners, Path.Direction.CW);
        // The clip must be set before the draw so pixels outside the path are never written.
        canvas.clipPath(path);
        canvas.drawBitmap(source, 0, 0, paint);

        return result;
    }
}
