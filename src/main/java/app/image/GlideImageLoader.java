package app.image;

import android.content.Context;
import android.widget.ImageView;

import fa.l_2;

import ma.a1;
import ma.y_2;

import ua.f;

/**
 * 图片加载工具类，用于加载不同样式的图片。
 */
public abstract class GlideImageLoader {

    /**
     * The first call runs on the caller's thread, the second on a new background thread.
     */
    public static void clearGlideCache(Context context) {
        com.bumptech.glide.b.d(context.getApplicationContext()).c();

        // Not awaited; clearGlideCache returns before this finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.bumptech.glide.b.d(context.getApplicationContext()).b();
            }
        }).start();
    }

    /**
     * A null context or target is ignored; a null source shows placeholder without starting a
     * request. bottomRadius is applied to all four corners.
     */
    public static void loadRoundedImage(Context context, Object source, ImageView target, int placeholder, int bottomRadius) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        // Any exception is swallowed, leaving the view as it was.
        try {
            f options = new f()
                    .J(new RoundedCornerTransform(bottomRadius))
                    .z(placeholder)
                    .g(placeholder);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null source shows errorRes, not placeholder.
     */
    public static void loadBitmap(Context context, Object source, ImageView target, int placeholder, int errorRes) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(errorRes);
            return;
        }

        try {
            f options = new f()
                    .z(placeholder)
                    .g(errorRes)
                    .e(l_2.d);

            com.bumptech.glide.b.n(context.getApplicationContext()).
                    j()
                    .f0(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null source does nothing, so the view keeps its previous image.
     */
    public static void loadImageNoPlaceholder(Context context, Object source, ImageView target) {
        if (context == null || target == null) return;
        if (source == null) return;

        try {
            f options = new f()
                    .I(120000)
                    .e(l_2.b);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    public static void loadImageWithPlaceholder(Context context, Object source, ImageView target, int placeholder) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            f options = new f()
                    .z(placeholder)
                    .g(placeholder)
                    .I(120000)
                    .e(l_2.b);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null source shows errorPlaceholder, not placeholder.
     */
    public static void loadImageWithErrorPlaceholder(Context context, Object source, ImageView target,
                                                     int placeholder, int errorPlaceholder) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(errorPlaceholder);
            return;
        }

        try {
            f options = new f()
                    .z(placeholder)
                    .g(errorPlaceholder)
                    .I(120000)
                    .e(l_2.b);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * As in loadImageNoPlaceholder, a null source leaves the view unchanged.
     */
    public static void loadImageNoPlaceholderNoCache(Context context, Object source, ImageView target) {
        if (context == null || target == null) return;
        if (source == null) return;

        try {
            f options = new f()
                    .I(120000)
                    .H(true)
                    .e(l_2.d);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null source shows errorPlaceholder, not placeholder.
     */
    public static void loadImageWithErrorNoCache(Context context, Object source, ImageView target,
                                                 int placeholder, int errorPlaceholder) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(errorPlaceholder);
            return;
        }

        try {
            f options = new f()
                    .z(placeholder)
                    .g(errorPlaceholder)
                    .I(120000)
                    .H(true)
                    .e(l_2.d);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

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
            // Unselected corners get radius 0, so they stay square.
            float tl = topLeft ? radius : 0;
            float tr = topRight ? radius : 0;
            float bl = bottomLeft ? radius : 0;
            float br = bottomRight ? radius : 0;

            // The constructor takes bottom-right before bottom-left, unlike this method's
            // parameters. Radius 16 with only the top corners set gives 16, 16, 0, 0.
            f options = new f()
                    .z(placeholder)
                    .g(placeholder)
                    .J(new RoundedCornerTransform(tl, tr, br, bl));

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * radius applies equally to all four corners; the int is widened to float.
     */
    public static void loadFitXyImage(Context context, Object source, ImageView target,
                                      int placeholder, int radius) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            f options = new f()
                    .J(new FitXyRoundedTransform(radius))
                    .z(placeholder)
                    .g(placeholder);

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }

    /**
     * transformX is passed only to the second transform; a null source shows placeholder.
     */
    public static void loadImageWithTransform(Context context, Object source, ImageView target,
                                              int placeholder, int transformX) {
        if (context == null || target == null) return;
        if (source == null) {
            target.setImageResource(placeholder);
            return;
        }

        try {
            f options = new f()
                    .z(placeholder)
                    .g(placeholder)
                    .N(new y_2(), new a1(transformX));

            com.bumptech.glide.b.n(context.getApplicationContext())
                    .n(source)
                    .a(options)
                    .d0(target);
        } catch (Exception ignored) {

        }
    }
}
