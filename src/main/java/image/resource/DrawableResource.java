/*
 * Base resource holding a non-null drawable. It hands out a fresh copy from the drawable's
 * constant state when one exists and warms bitmap-backed drawables before their first draw.
 */
package image.resource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A base {@link Resource} class for drawable resources.
 */
@SuppressWarnings({"WeakerAccess"})
public abstract class DrawableResource implements Resource, Initializable {
  public final Drawable drawable;

  public DrawableResource(Drawable drawable) {
    // Throws on null, which is why SimpleDrawableResource.wrap checks before constructing.
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  @NonNull
  @SuppressWarnings("unchecked")
  public final Drawable get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    // With no constant state, every caller gets the same shared instance.
    if (constantState == null) {
      return drawable;
    } else {
      return (Drawable) constantState.newDrawable();
    }
  }

  @Override
  @NonNull
  public abstract Class getResourceClass();

  @Override
  public abstract int getSize();

  @Override
  public void initialize() {
    // prepareToDraw runs on the bitmap, or on a GIF's first frame; other types are untouched.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
