package image.resource;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes {@link DrawableResource} from {@link Drawable}s.
 *
 * <p>This decoder does almost nothing: it wraps the given {@link Drawable} and handles every
 * source.
 */
public class DrawableDecoder implements ResourceDecoder {
  @Override
  public Resource decode(
      Object source, int width, int height, Options options) {
    // The source must be a Drawable, otherwise the cast throws ClassCastException.
    return decodeDrawable((Drawable) source, width, height, options);
  }

  @Override
  public boolean handles(Object source, Options options) {
    return handlesDrawable((Drawable) source, options);
  }

  public Resource decodeDrawable(Drawable source, int width, int height, Options options) {
    // Width, height and options are ignored; the drawable is wrapped as is, and a null source
    // gives a null resource.
    return SimpleDrawableResource.wrap(source);
  }

  public boolean handlesDrawable(Drawable source, Options options) {
    // Accepts every source without inspecting it.
    return true;
  }
}
