/*
 * Shows one floating advertisement image with a close button and animates its position inside a
 * RelativeLayout parent. setData chooses a loader by picture type: an APNG cached on disk, with
 * its path stored in SharedPreferences under the URL; an SVGA animation parsed from the URL; or a
 * plain image loaded through Glide. setData also builds the docking animators, which depend on the
 * parent size given earlier through setParentSize. Docking slides the float to a 12dp edge inset
 * and then pushes it half off-screen, undocking brings it back, and tapping a docked image undocks
 * it instead of opening the link. showType 1 marks the enlarged start state, and a closed float
 * refuses to become visible again.
 */
package com.selveno.bdadvertise.floats;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.callback.LinkOpener;
import app.image.GlideImageLoader;

import com.selveno.bdadvertise.R;
import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import screen.ScreenUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import app.util2.CacheUtil;

import download.DownloadCallback;
import download.Downloader;

public class FloatView extends RelativeLayout {

  public Context context;
  public int parentWidth;
  public int parentHeight;
  public FloatView.AnimationEndListener listener;
  public BaseImageView imageView;
  public BaseImageView closeView;
  public SVGAImageView svgaView;
  public FloatView.Direction direction;
  /**
   * Set as soon as a dock starts and cleared by undock; each of them returns early if the float is
   * already in the target state.
   */
  public boolean docked = false;
  /**
   * Set by the close button or by a failed download; once set, the setVisibility override ignores
   * VISIBLE.
   */
  public boolean closed = false;
  /**
   * Left and top positions captured when a dock starts; the dock frame functions interpolate from
   * these toward the edge.
   */
  public int startX;
  public int startY;
  /**
   * 1 is the enlarged start state, in which dock and undock do nothing and the close button
   * shrinks the float instead of hiding it.
   */
  public int showType = 0;
  public int alignType = 0;
  public final ValueAnimator leftAnimator = ValueAnimator.ofFloat(0, 1f);
  public final ValueAnimator rightAnimator = ValueAnimator.ofFloat(0, 1f);

  public FloatView(Context context) {
    super(context);
    initView(context);
  }

  public FloatView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView(context);
  }

  public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
  }

  private void initAnimators() {
    // The left dock target is 12dp from the left edge.
    int left = ScreenUtil.dp2px(context, 12);
    setupAnimator(leftAnimator, animator -> applyLeftFrame(left, animator));

    // The right target is captured at setData time from the current parent width and view width,
    // so setParentSize must come first, and a later size change leaves this value unchanged. For
    // example, 1080 - 200 - 36 = 844 when 12dp is 36px.
    int right = parentWidth -
            getWidth() - ScreenUtil.dp2px(context, 12);
    setupAnimator(rightAnimator, animator -> applyRightFrame(right, animator));
  }

  public final void slideToAlign() {
    // Without a parent size there is no target position, so nothing animates.
    if (parentHeight == 0 || parentWidth == 0) {
      return;
    }
    int endY;
    if (alignType == 1) {
      endY = ScreenUtil.dp2px(getContext(), 50);
    } else if (alignType == 2) {
      // Centred: with a parent 1920 high and 72dp equal to 216px, endY is (1920 - 216) / 2 = 852.
      endY = (parentHeight - ScreenUtil.dp2px(getContext(), 72)) / 2;
    } else {
      endY = parentHeight - ScreenUtil.dp2px(getContext(), 132);
    }
    // The x target is a fixed 84dp in from the right edge, whatever the view's own width.
    int endX = parentWidth - ScreenUtil.dp2px(context, 84);
    // The animation starts from the current laid-out position of the enlarged float.
    int initX = getLeft();
    int initY = getTop();
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
    animator.setDuration(500);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(animator1 -> applyMoveFrame(initX, endX, initY, endY, animator1));
    animator.start();
  }

  public final void downloadAndShow(String url) {
    Downloader
      .getInstance(context)
      .download(url, CacheUtil.getCacheDir(context, "floatpng"), false, new DownloadCallback() {
        @Override
        public void onStart(long max) {

        }

        @Override
        public void onProgress(int progress, long current, long max) {

        }

        @Override
        public void onSuccess(Object item) {
          if (item instanceof File) {
            File file = (File) item;
            SharedPreferences.Editor editor = context
                    .getApplicationContext()
                    .getSharedPreferences("floatpng", Activity.MODE_PRIVATE).edit();
            // Storing the path under the URL lets setData decode from disk on later calls instead
            // of downloading again.
            editor.putString(url, file.getAbsolutePath());
            editor.apply();
            // Posted to the main looper so the drawable is set on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> showApng(file));
          }

        }

        @Override
        public void onFailure(String msg) {
          // A failed download hides the float and marks it closed, so later setVisibility(VISIBLE)
          // calls are ignored.
          new Handler(Looper.getMainLooper()).post(() -> hideFloat());
          closed = true;
        }

        public final void showApng(File file) {
          APNGDrawable drawable = APNGDrawable.fromFile(file.getAbsolutePath());
          imageView.setImageDrawable(drawable);
        }

        public final void hideFloat() {
          FloatView.this.setVisibility(GONE);
        }


      });
  }

  public void dock(Direction direction) {
    // Ignored while already docked, before the parent size is known, or in the enlarged state.
    if (docked || parentWidth == 0 || showType == 1) {
      return;
    }
    startX = getLeft();
    startY = getTop();
    this.direction = direction;
    if (direction == Direction.RIGHT) {
      rightAnimator.start();
    } else if (direction == Direction.LEFT) {
      leftAnimator.start();
    }
    // Marked docked at the start of the animation rather than at its end, so a second dock call
    // during the slide is ignored.
    docked = true;
  }

  public final void setupAnimator(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
    // The dock slide takes 100ms; the half-hide that follows it takes another 500ms.
    animator.setDuration(100);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(listener);
  }

  public final void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.view_float, this);
    imageView = findViewById(R.id.float_image);
    closeView = findViewById(R.id.close);
    svgaView = findViewById(R.id.svga);
    closeView.setOnClickListener(this::onCloseClick);
  }

  // Shrinks from three times the size while moving to the aligned position
  public final void applyMoveFrame(int initX, int endX, int initY, int endY, ValueAnimator animator) {
    float value = (float) animator.getAnimatedValue();
    // The scale falls linearly from 3 to 1: value 0 gives 3, value 0.5 gives 2 and value 1 gives
    // 1.
    float scale = 3 - 2 * value;
    setScaleX(scale);
    setScaleY(scale);
    MarginLayoutParams layoutParams = (LayoutParams) getLayoutParams();
    // The margins interpolate linearly: starting at x 440 with endX 828, value 0.5 gives 440 + 388
    // * 0.5 = 634.
    layoutParams.setMargins((int) (initX + (endX - initX) * value), (int) (initY + (endY - initY) * value), 0, 0);
    setLayoutParams(layoutParams);
    // The listener fires on the last frame; AdvFloatView uses it to turn dragging back on.
    if (value == 1) {
      if (listener != null) {
        listener.onAnimationEnd();
      }
    }
  }

  public final void applyLeftFrame(int end, ValueAnimator animator) {
    float animatedValue = (float) animator.getAnimatedValue();
    // Example: startX 500, end 36 and value 0.5 give 500 + (36 - 500) * 0.5 = 268.
    int translateleft = (int) (startX + (end - startX) * animatedValue);
    MarginLayoutParams layoutParams = (LayoutParams) getLayoutParams();
    layoutParams.setMargins(translateleft, startY, 0, 0);
    setLayoutParams(layoutParams);
    if (animatedValue == 1) {
      // After the slide ends, x moves to minus half the width, leaving half the float showing at
      // the left edge.
      animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(-getWidth() / 2f).start();
    }
  }

  public final void applyRightFrame(int end, ValueAnimator animator) {
    float animatedValue = (float) animator.getAnimatedValue();
    int translateLeft = (int) (startX + (end - startX) * animatedValue);
    MarginLayoutParams layoutParams = (LayoutParams) getLayoutParams();
    layoutParams.setMargins(translateLeft, startY, 0, 0);
    setLayoutParams(layoutParams);
    if (animatedValue == 1) {
      // After the slide ends, x moves to half a width before the right edge, so half the float
      // hangs past it.
      animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(parentWidth - getWidth() / 2f).start();
    }
  }

  public final void onCloseClick(View v) {
    // In the enlarged state the first tap on close only clears showType and shrinks the float into
    // its aligned spot; a later tap closes it.
    if (showType == 1) {
      showType = 0;
      slideToAlign();
    } else {
      closed = true;
      setVisibility(GONE);
    }

  }

  public final void onImageClick(FloatAdvertise advertise, View v) {
    // Tapping a docked float only brings it back out; the link opens only when the float is not
    // docked.
    if (docked) {
      undock();

    } else {
      LinkOpener.open(advertise.getLink(), context);
    }
  }

  public void setData(FloatAdvertise advertise) {
    alignType = advertise.getAlignType();
    // The animators are built here from the current parent size, so setParentSize must have been
    // called first.
    initAnimators();
    if (advertise.getPicType() == 1) {
      final String url = advertise.getPic();
      SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("floatpng", Activity.MODE_PRIVATE);
      String path = sharedPreferences.getString(url, "");
      // Without a stored path for this URL the file is downloaded; with one, it is decoded
      // straight from disk.
      if (TextUtils.isEmpty(path)) {
        downloadAndShow(url);
      } else {
        APNGDrawable drawable = APNGDrawable.fromFile(path);
        imageView.setImageDrawable(drawable);
      }
    } else if (advertise.getPicType() == 2) {
      SVGAParser parser = new SVGAParser(context);
      // A malformed URL is only logged and parse errors are ignored, so in both cases the SVGA
      // view stays empty.
      try {
        parser.decodeFromURL(new URL(advertise.getPic()), new SVGAParser.ParseCompletion() {
          @Override
          public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            SVGADrawable drawable = new SVGADrawable(videoItem);
            svgaView.setImageDrawable(drawable);
            svgaView.startAnimation();
          }

          @Override
          public void onError() {

          }
        });
      } catch (MalformedURLException e) {
        Log.e("FloatView", "setData: ", e);
      }
    } else {
      // Any other picture type is loaded through Glide with no placeholder.
      GlideImageLoader.loadImageNoPlaceholder(context, advertise.getPic(), imageView);
    }
    imageView.setOnClickListener(v -> onImageClick(advertise, v));
    // Shows the float again unless it is closed, which the setVisibility override enforces.
    setVisibility(VISIBLE);
  }

  public void setListener(AnimationEndListener listener) {
    this.listener = listener;
  }

  public void setShowType(int showType) {
    this.showType = showType;
  }

  // A closed float is never shown again
  @Override
  public void setVisibility(int visibility) {
    if (closed && visibility == VISIBLE) {
      return;
    }
    super.setVisibility(visibility);
  }

  public void setParentSize(int width, int height) {
    parentWidth = width;
    parentHeight = height;
  }

  public void undock() {
    // Does nothing unless docked; it is also skipped once closed, when there is no parent size, or
    // in the enlarged state.
    if (!docked || closed || parentWidth == 0 || showType == 1) {
      return;
    }
    startX = getLeft();
    startY = getTop();
    if (direction == Direction.RIGHT) {
      // Returns x to 12dp inside the edge the float docked on, using the direction that dock
      // stored.
      animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).
              x(
                      parentWidth - getWidth() - ScreenUtil.dp2px(context, 12)).start();
    } else if (direction == Direction.LEFT) {
      animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(ScreenUtil.dp2px(context, 12)).start();
    }
    docked = false;
  }

  /**
   * The edge the float docks to; dock stores it so that undock brings the float back from the same
   * side.
   */
  public enum Direction {
    RIGHT, LEFT
  }

  /**
   * Called once the enlarged-start shrink reaches its last frame.
   */
  public interface AnimationEndListener {
    void onAnimationEnd();
  }

}
