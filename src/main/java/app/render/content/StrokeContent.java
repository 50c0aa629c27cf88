/*
 * Draws an animated stroke. The base class takes the cap, join, miter limit, opacity, width and
 * dash settings from the model. This class supplies the paint color from a color animation and an
 * optional color filter set through a value callback. Both animations are registered with the
 * layer and notify this object when they change.
 */
package app.render.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import app.render.animation.ColorKeyframeAnimation;
import app.render.animation.KeyframeAnimation;
import app.render.animation.ValueCallbackKeyframeAnimation;
import app.render.layer.BaseLayer;
import app.render.model.ShapeStroke;
import app.render.value.ValueCallback;

public class StrokeContent extends BaseStrokeContent {
    private final BaseLayer layer;
    private final String name;
    private final boolean hidden;
    /**
     * draw casts this to ColorKeyframeAnimation to read an int color, so it must be one.
     */
    private final KeyframeAnimation colorAnimation;
    @Nullable
    private KeyframeAnimation colorFilterAnimation;

    public StrokeContent(LottieDrawable drawable, BaseLayer layer, ShapeStroke model) {
        super(drawable, layer, model.getCapType().toPaintCap(), model.getJoinType().toPaintJoin(), model.getMiterLimit(),
                model.getOpacity(), model.getWidth(), model.getLineDashPattern(), model.getDashOffset());
        this.layer = layer;
        name = model.getName();
        hidden = model.isHidden();
        colorAnimation = model.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void addValueCallback(Object property, ValueCallback callback) {
        // The base class handles its own properties first. Only STROKE_COLOR and COLOR_FILTER are
        // handled here.
        super.addValueCallback(property, callback);

        if (property == LottieProperty.STROKE_COLOR) {
            colorAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            // Any previous filter animation is removed from the layer before it is replaced or
            // cleared. This way the layer holds at most one filter animation added by this stroke.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            // A null callback clears the field, and draw then skips setting a color filter on the
            // paint.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden stroke returns before touching the paint or the base class.
        if (hidden) return;

        paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());

        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }
}
