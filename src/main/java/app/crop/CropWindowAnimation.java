package app.crop;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.selveno.tools.crop.CropOverlayView;

/**
 * Moves the crop window, bound points and image matrix together over 300 ms, each by linear
 * interpolation from its start to its end value, eased in and out.
 */
public final class CropWindowAnimation extends Animation implements Animation.AnimationListener {

    public final ImageView imageView;

    public final CropOverlayView cropView;

    /**
     * Exactly 8 values are copied in, so a shorter source array throws.
     */
    public final float[] startBoundPoints = new float[8];

    public final float[] endBoundPoints = new float[8];

    public final RectF startCropWindowRect = new RectF();

    public final RectF endCropWindowRect = new RectF();

    /**
     * 9 values in the layout of Matrix.getValues.
     */
    public final float[] startImageMatrix = new float[9];

    public final float[] endImageMatrix = new float[9];

    /**
     * Scratch buffers reused on every frame, so no allocation happens while animating.
     */
    public final RectF animRect = new RectF();

    public final float[] animPoints = new float[8];

    public final float[] animMatrix = new float[9];

    /** set the animation to work on the given image and crop-window */
    public CropWindowAnimation(ImageView imageView, CropOverlayView cropOverlayView) {
        this.imageView = imageView;
        cropView = cropOverlayView;
        setDuration(300);
        // Keeps the last frame applied after the animation ends.
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    /** set the bounds/crop window animation start values */
    public void setStartState(float[] boundsPoints, Matrix imageMatrix) {
        // Rewinds the animation so it can run again. The crop window is read now, so call this
        // before the overlay moves to its new window.
        reset();
        System.arraycopy(boundsPoints, 0, startBoundPoints, 0, 8);
        startCropWindowRect.set(cropView.getCropWindowRect());
        imageMatrix.getValues(startImageMatrix);
    }

    /** set the bounds/crop window animation end values */
    public void setEndState(float[] boundsPoints, Matrix imageMatrix) {
        System.arraycopy(boundsPoints, 0, endBoundPoints, 0, 8);
        // The crop window is read now, so call this after the overlay has its final window.
        endCropWindowRect.set(cropView.getCropWindowRect());
        imageMatrix.getValues(endImageMatrix);
    }

    /**
     * Gradually animate the translation of cropping window along with image matrix so it appear
     * that only the image is moving under the cropping window.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {

        // calculate the animation progress rect and set it on crop view
        RectF r = animRect;
        // The start value plus a fraction of the distance: left going from 100 to 200 gives 125 at
        // time 0.25.
        r.left = startCropWindowRect.left + (endCropWindowRect.left - startCropWindowRect.left) * interpolatedTime;
        r.top = startCropWindowRect.top + (endCropWindowRect.top - startCropWindowRect.top) * interpolatedTime;
        r.right = startCropWindowRect.right + (endCropWindowRect.right - startCropWindowRect.right) * interpolatedTime;
        r.bottom = startCropWindowRect.bottom + (endCropWindowRect.bottom - startCropWindowRect.bottom) * interpolatedTime;
        cropView.setCropWindowRect(r);

        // calculate the animation progress points, set it on crop view
        float[] points = animPoints;
        for (int i = 0; i < points.length; i++) {
            points[i] = startBoundPoints[i] + (endBoundPoints[i] - startBoundPoints[i]) * interpolatedTime;
        }
        cropView.setBounds(points, imageView.getWidth(), imageView.getHeight());

        // calculate the animation progress matrix, set it on image view
        float[] matrix = animMatrix;
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = startImageMatrix[i] + (endImageMatrix[i] - startImageMatrix[i]) * interpolatedTime;
        }
        // Values are written into the view's matrix and then set back, so the ImageView applies
        // them.
        Matrix m = imageView.getImageMatrix();
        m.setValues(matrix);
        imageView.setImageMatrix(m);
        imageView.invalidate();

        cropView.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /** on animation complete clear the animation from the image view */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches the animation once it has finished.
        imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
