package image.resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/** Drawable implementation of {@link Resource}. */
public final class SimpleDrawableResource extends DrawableResource {
  /** Wraps the given {@link Drawable}, returns {@code null} if {@code drawable} is {@code null}. */
  public static Resource wrap(Drawable drawable) {
    // A null drawable gives a null resource instead of an exception.
    if (drawable != null) {
      return new SimpleDrawableResource(drawable);
    }
    return null;
  }

  public SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    // Reports the runtime class of the wrapped drawable.
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Assumes 4 bytes per pixel, for example 100 x 50 gives 20,000. Drawables without an intrinsic
    // size report -1, and max keeps the result at least 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
