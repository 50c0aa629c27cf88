package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import da.m_2;

import fa.x_2;

import java.security.MessageDigest;

/**
 * Transformation that leaves a resource unchanged.
 */
public final class IdentityTransformation implements m_2 {
    public static final m_2 INSTANCE = new IdentityTransformation();

    @NonNull
    public static <T> IdentityTransformation get() {
        // Always returns the shared instance; T is unused.
        return (IdentityTransformation) INSTANCE;
    }

    @NonNull
    @Override
    public x_2 a(
            @NonNull Context context,
            @NonNull x_2 resource,
            int outWidth,
            int outHeight
    ) {
        // The same resource comes back whatever outWidth and outHeight are.
        return resource;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) { } // Do nothing.
}
