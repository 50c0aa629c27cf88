/*
 * Glide bitmap transformation that scales the source to fit inside the output size, stretches it
 * to exactly that size, and then masks it with a rounded rectangle of one radius for all corners.
 * The rounded rectangle is drawn first as a mask, and the image is then drawn over it with SRC_IN,
 * so only pixels inside the rounded shape survive. The shared paint's transfer mode is set and
 * reset inside each transform call. The radius is part of the disk cache key, so results for
 * different radii are cached apart.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * FitXY + 圆角变换：先FitXY铺平，再切四个圆角。
 */
public class FitXyRoundedTransform extends BitmapTransformation {
    /**
     * Reused by every transform call on this instance; its xfermode is switched to SRC_IN only for
     * the image draw and cleared afterwards.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;

    public FitXyRoundedTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius goes into the key, so a 12px and a 16px result for the same source are never
        // served in place of each other.
        messageDigest.update(("fitxy_rounded_corner_" + radius).getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // fitCenter keeps the aspect ratio, so one side may fall short of the output: a 200x100
        // source into 100x100 gives 100x50.
        Bitmap centerCropped = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        // Stretches the fitted bitmap to the exact output size, e.g. that 100x50 becomes 100x100,
        // so the fit step only sets the intermediate resolution.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(centerCropped, outWidth, outHeight, true);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // The rounded rectangle gives the mask alpha; pixels outside it stay transparent in the
        // ARGB_8888 result.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps the image only where the mask already has alpha, which cuts the four
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        // Cleared so the next transform's mask draw with this shared paint uses normal drawing.
        paint.setXfermode(null);

        // createScaledBitmap can return its argument, so a bitmap goes to pool.put only when
        // distinct from the input and the other one.
        if (centerCropped != toTransform && centerCropped != scaledBitmap) {
            pool.put(centerCropped);
        }
        if (scaledBitmap != toTransform && scaledBitmap != centerCropped) {
            pool.put(scaledBitmap);
        }

        return result;
    }
}
