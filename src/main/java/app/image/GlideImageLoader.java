/*
 * Static helpers that load an image source into an ImageView through Glide, each pairing different
 * placeholder, error, timeout, cache and transformation options. Every loader returns at once on a
 * null context or target, shows a fallback resource or leaves the view alone on a null source, and
 * swallows any exception while building or starting the request. Requests are bound to the
 * application context, so they follow the application lifecycle rather than an activity's. The
 * transform loaders hand off to RoundedCornerTransform, FitXyRoundedTransform or Glide's own
 * CenterCrop and RoundedCorners.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载工具类，用于加载不同样式的图片。
 */
public abstract class GlideImageLoader {

    /**
     * Memory is cleared on the calling thread, while disk clearing runs on a new thread because
     * Glide's clearDiskCache must not run on the main thread.
     */
    public static void clearGlideCache(Context context) {
        Glide.get(context.getApplicationContext()).clearMemory();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    /**
     * The single radius goes to the one-argument RoundedCornerTransform, so bottomRadius rounds
     * all four corners after a center crop; a null source shows the placeholder.
     */
    public static void loadRoundedImage(Context context, Object source, ImageView target, int placeholder, int bottomRadius) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornerTransform(bottomRadius))
                    .placeholder(placeholder)
                    .error(placeholder);

            // Any exception from building or starting the request is dropped, leaving the target
            // as it was.
            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * Decodes to a Bitmap with asBitmap; a null source shows errorRes rather than placeholder, and
     * disk caching keeps only the decoded resource.
     */
    public static void loadBitmap(Context context, Object source, ImageView target, int placeholder, int errorRes) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(errorRes);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(errorRes)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * No placeholder or error image: a null source or a failed load leaves whatever the view
     * already shows; the timeout is 120000 ms, or 120 s, and nothing is cached on disk.
     */
    public static void loadImageNoPlaceholder(Context context, Object source, ImageView target) {
        if (context == null || target == null) return;
        if (source == null) return;

        try {
            RequestOptions options = new RequestOptions()
                    .timeout(120000)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * One resource serves as placeholder, error image and null-source image; the disk cache is
     * off, so each load not found in memory is fetched again.
     */
    public static void loadImageWithPlaceholder(Context context, Object source, ImageView target, int placeholder) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .timeout(120000)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null source shows errorPlaceholder, just like a failed load, while placeholder appears
     * only during loading.
     */
    public static void loadImageWithErrorPlaceholder(Context context, Object source, ImageView target,
                                                     int placeholder, int errorPlaceholder) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(errorPlaceholder);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(errorPlaceholder)
                    .timeout(120000)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * Skips the memory cache but still caches the decoded resource on disk, so repeat loads read
     * from disk rather than from memory.
     */
    public static void loadImageNoPlaceholderNoCache(Context context, Object source, ImageView target) {
        if (context == null || target == null) return;
        if (source == null) return;

        try {
            RequestOptions options = new RequestOptions()
                    .timeout(120000)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * Same cache policy as loadImageNoPlaceholderNoCache, with separate loading and error images;
     * a null source shows errorPlaceholder.
     */
    public static void loadImageWithErrorNoCache(Context context, Object source, ImageView target,
                                                 int placeholder, int errorPlaceholder) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(errorPlaceholder);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(errorPlaceholder)
                    .timeout(120000)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * Each flag picks the radius or 0 for its corner; with radius 16 and only both top flags set,
     * the transform gets 16, 16, 0, 0.
     */
    public static void loadImageWithRoundedCorners(Context context, Object source, ImageView target,
                                                   int placeholder, int radius,
                                                   boolean topLeft, boolean topRight,
                                                   boolean bottomLeft, boolean bottomRight) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            float tl = topLeft ? radius : 0;
            float tr = topRight ? radius : 0;
            float bl = bottomLeft ? radius : 0;
            float br = bottomRight ? radius : 0;

            // The constructor takes corners clockwise from top-left, so bottom-right is passed
            // before bottom-left.
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new RoundedCornerTransform(tl, tr, br, bl));

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * Uses FitXyRoundedTransform, so the image is stretched to the view's size rather than
     * cropped, with every corner rounded by radius.
     */
    public static void loadFitXyImage(Context context, Object source, ImageView target,
                                      int placeholder, int radius) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .transform(new FitXyRoundedTransform(radius))
                    .placeholder(placeholder)
                    .error(placeholder);

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * Glide's CenterCrop runs first and RoundedCorners second, so transformX is the corner radius
     * in pixels for all four corners of the cropped image.
     */
    public static void loadImageWithTransform(Context context, Object source, ImageView target,
                                              int placeholder, int transformX) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(transformX));

            Glide.with(context.getApplicationContext())
                    .load(source)
                    .apply(options)
                    .into(target);
        } catch (Exception ignored) {

        }
    }
}
