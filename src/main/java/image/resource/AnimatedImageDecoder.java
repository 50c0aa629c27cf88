/*
 * Detects whether a ByteBuffer or InputStream holds an animated image, and decodes it with the
 * platform ImageDecoder into an AnimatedImageDrawable wrapped as a Resource. Each static factory
 * wraps a new decoder in an adapter for one source type. The adapter's handles call runs header
 * detection through the parser list. Its decode call turns the source into an ImageDecoder.Source
 * and passes it to decodeSource. The stream path buffers the whole stream in memory before
 * decoding. Any result that is not an animated drawable fails with an IOException instead of being
 * returned.
 */
package image.resource;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Decodes animated images for {@link ImageDecoder} based on {@link AnimatedImageDrawable}. */
public final class AnimatedImageDecoder {
  /**
   * Header parsers used by both detection methods; arrayPool supplies scratch buffers only on the
   * stream path.
   */
  public final List<ImageHeaderParser> parsers;
  public final ArrayPool arrayPool;

  /** Creates a decoder for {@link ByteBuffer} sources. */
  public static ResourceDecoder forByteBuffer(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    // Each factory call builds its own decoder instance, so buffer and stream decoders share only
    // the list and pool passed in.
    return new ByteBufferAdapter(new AnimatedImageDecoder(parsers, arrayPool));
  }

  /** Creates a decoder for {@link InputStream} sources. */
  public static ResourceDecoder forStream(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    return new StreamAdapter(new AnimatedImageDecoder(parsers, arrayPool));
  }

  public AnimatedImageDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    this.parsers = parsers;
    this.arrayPool = arrayPool;
  }

  public Resource decodeSource(
          ImageDecoder.Source source, int requestedWidth, int requestedHeight, Options options)
          throws IOException {
    // Once ImageDecoder has read the header, the listener applies the requested size and options
    // before any pixels are decoded.
    DefaultOnHeaderDecodedListener listener = new DefaultOnHeaderDecodedListener(requestedWidth, requestedHeight, options);
    Drawable result = ImageDecoder.decodeDrawable(source, listener);
    // A still image decodes to a plain drawable rather than an AnimatedImageDrawable, so it is
    // rejected here instead of being handed out as an animated resource.
    if (result instanceof AnimatedImageDrawable) {
      return new AnimatedDrawableResource((AnimatedImageDrawable) result);
    } else {
      throw new IOException("Received unexpected drawable type for animated image, failing: " + result);
    }
  }

  public boolean isAnimatedStream(InputStream is) throws IOException {
    ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, is, arrayPool);
    return isAnimatedType(type);
  }

  public boolean isAnimatedBuffer(ByteBuffer byteBuffer) throws IOException {
    ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, byteBuffer);
    return isAnimatedType(type);
  }

  public final boolean isAnimatedType(ImageHeaderParser.ImageType type) {
    // && binds tighter than ||, so animated WebP is accepted on every API level while animated
    // AVIF needs API 31 (S) or later; any other type gives false.
    return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type == ImageHeaderParser.ImageType.ANIMATED_AVIF;
  }

  public static final class ByteBufferAdapter implements ResourceDecoder {
    public final AnimatedImageDecoder decoder;

    public ByteBufferAdapter(AnimatedImageDecoder wrapped) {
      this.decoder = wrapped;
    }

    @Override
    public Resource decode(
        Object source, int requestedWidth, int requestedHeight, Options opts)
        throws IOException {
      // The cast throws ClassCastException for a source that is not a ByteBuffer; handles casts
      // the same way.
      return decodeBuffer((ByteBuffer) source, requestedWidth, requestedHeight, opts);
    }

    @Override
    public boolean handles(Object source, Options opts) throws IOException {
      return handlesBuffer((ByteBuffer) source, opts);
    }

    public Resource decodeBuffer(
        ByteBuffer segment, int requestedWidth, int requestedHeight, Options options)
        throws IOException {
      ImageDecoder.Source source = ImageDecoder.createSource(segment);
      return decoder.decodeSource(source, requestedWidth, requestedHeight, options);
    }

    public boolean handlesBuffer(ByteBuffer source, Options options) throws IOException {
      return decoder.isAnimatedBuffer(source);
    }
  }

  public static final class StreamAdapter implements ResourceDecoder {
    public final AnimatedImageDecoder decoder;

    public StreamAdapter(AnimatedImageDecoder wrapped) {
      decoder = wrapped;
    }

    @Override
    public Resource decode(
        Object source, int requestedWidth, int requestedHeight, Options opts)
        throws IOException {
      return decodeStream((InputStream) source, requestedWidth, requestedHeight, opts);
    }

    @Override
    public boolean handles(Object source, Options opts) throws IOException {
      return handlesStream((InputStream) source, opts);
    }

    public Resource decodeStream(
        InputStream source, int requestedWidth, int requestedHeight, Options opts)
        throws IOException {
      // The whole stream is read into a ByteBuffer first, so memory use grows with the encoded
      // file size.
      ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
      return decoder.decodeSource(imageDecoderSource, requestedWidth, requestedHeight, opts);
    }

    public boolean handlesStream(InputStream source, Options options) throws IOException {
      return decoder.isAnimatedStream(source);
    }
  }

  public static final class AnimatedDrawableResource implements Resource {
    public final AnimatedImageDrawable drawable;

    public AnimatedDrawableResource(AnimatedImageDrawable wrapped) {
      this.drawable = wrapped;
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
      // Reports Drawable rather than AnimatedImageDrawable as the resource class.
      return Drawable.class;
    }

    @Override
    public int getSize() {
      // Estimate of two ARGB_8888 frames at intrinsic size: a 100x50 image gives 100*50*4*2 =
      // 40000 bytes.
      return drawable.getIntrinsicWidth()
          * drawable.getIntrinsicHeight()
          * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
          * 2;
    }

    @Override
    public void recycle() {
      // Stops playback and drops registered callbacks; get still returns the same drawable
      // afterwards.
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }

    @NonNull
    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }
  }
}
