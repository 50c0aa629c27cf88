/*
 * Provides a Glide Transformation that returns each resource unchanged, exposed as one shared
 * instance. updateDiskCacheKey writes nothing, so applying it adds nothing to the cache key.
 */
package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation implements Transformation {
    public static final Transformation INSTANCE = new IdentityTransformation();

    @NonNull
    public static <T> IdentityTransformation get() {
        // Casts the shared INSTANCE back to its concrete type; the type parameter plays no part.
        return (IdentityTransformation) INSTANCE;
    }

    @NonNull
    @Override
    public Resource transform(
            @NonNull Context context,
            @NonNull Resource resource,
            int outWidth,
            int outHeight
    ) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) { } // Do nothing.
}
