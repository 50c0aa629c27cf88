/*
 * Turns an animated shape into a Path for its layer. The animation's current value is copied,
 * given even-odd fill and trimmed by any simultaneous trim paths that come before this shape. A
 * change in the shape animation or in one of those trims marks the cached path stale and asks the
 * drawable to redraw. The next getPath then rebuilds it.
 */
package app.render.content;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import app.render.animation.KeyframeAnimation;
import app.render.animation.ShapeKeyframeAnimation;
import app.render.layer.BaseLayer;
import app.render.model.ShapePathModel;
import app.render.model.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class PathContent implements ShapePath, KeyframeAnimation.AnimationListener {
    private final String name;
    private final boolean hidden;
    private final LottieDrawable drawable;
    private final ShapeKeyframeAnimation shapeAnimation;

    /**
     * Cache flag: false means getPath rebuilds the path on its next call.
     */
    private boolean valid;

    private final Path path = new Path();
    private final TrimPathGroup trimPaths = new TrimPathGroup();

    public PathContent(LottieDrawable drawable, BaseLayer layer, ShapePathModel shape) {
        name = shape.getName();
        hidden = shape.isHidden();
        this.drawable = drawable;
        shapeAnimation = shape.getShapePath().createAnimation();
        layer.addAnimation(shapeAnimation);
        shapeAnimation.addUpdateListener(this);
    }

    private void invalidatePath() {
        valid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only contents before this one are scanned. The list stays null when no modifier is
        // found, and null is what the shape animation receives.
        List<ShapeModifier> shapeModifiers = null;
        for (int i = 0; i < contentsBefore.size(); ++i) {
            Content content = contentsBefore.get(i);
            // Simultaneous trims join the trim group and notify this object. Trims of any other
            // type are not ShapeModifiers, so they are skipped.
            if (content instanceof TrimPathContent && ((TrimPathContent) content).getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                TrimPathContent trimPath = (TrimPathContent) content;
                trimPaths.addTrimPath(trimPath);
                trimPath.addListener(this);
            } else if (content instanceof ShapeModifier) {
                if (shapeModifiers == null) shapeModifiers = new ArrayList<>();
                shapeModifiers.add((ShapeModifier) content);
            }
        }
        shapeAnimation.setShapeModifiers(shapeModifiers);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (valid) {
            return path;
        }

        path.reset();
        // A hidden shape caches an empty path.
        if (hidden) {
            valid = true;
            return path;
        }

        Path shapePath = shapeAnimation.getValue();
        // With no animated value the empty path is returned, but valid stays false, so the next
        // call tries again.
        if (shapePath == null) return path;
        path.set(shapePath);
        path.setFillType(Path.FillType.EVEN_ODD);
        trimPaths.apply(path);
        valid = true;
        return path;
    }
}
