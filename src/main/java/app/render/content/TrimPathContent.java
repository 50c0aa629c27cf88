/*
 * Holds the start, end and offset animations of one trim path and registers all three with the
 * layer. A change in any of them is relayed to the listeners added through addListener.
 * PathContent adds itself this way for simultaneous trims and rebuilds its path on each relay. The
 * type tells consumers how the trim is applied.
 */
package app.render.content;

import app.render.animation.KeyframeAnimation;
import app.render.layer.BaseLayer;
import app.render.model.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements Content, KeyframeAnimation.AnimationListener {
    private final String name;
    private final boolean hidden;
    private final ShapeTrimPath.Type type;
    private final KeyframeAnimation<Float, Float> start;
    private final KeyframeAnimation<Float, Float> end;
    private final KeyframeAnimation<Float, Float> offset;
    /**
     * Listeners are notified in the order they were added. Adding one twice means it is notified
     * twice.
     */
    private final List<KeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {
        name = trimPath.getName();
        hidden = trimPath.isHidden();
        type = trimPath.getType();
        start = trimPath.getStart().createAnimation();
        end = trimPath.getEnd().createAnimation();
        offset = trimPath.getOffset().createAnimation();

        layer.addAnimation(start);
        layer.addAnimation(end);
        layer.addAnimation(offset);

        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // Each change in any of the three animations triggers one pass over every listener.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {

    }

    public void addListener(KeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean isHidden() {
        return hidden;
    }

    public KeyframeAnimation<Float, Float> getEnd() {
        return end;
    }

    @Override
    public String getName() {
        return name;
    }

    public KeyframeAnimation<Float, Float> getOffset() {
        return offset;
    }

    public KeyframeAnimation<Float, Float> getStart() {
        return start;
    }

    public ShapeTrimPath.Type getType() {
        return type;
    }


}
