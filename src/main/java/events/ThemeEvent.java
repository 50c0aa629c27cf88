package events;

import com.selveno.bdcircle.entity.CircleTheme;

/**
 * A circle post changed (comments, likes); carries the updated post.
 */
public class ThemeEvent {
    private final CircleTheme circleTheme;

    public ThemeEvent(CircleTheme circleTheme) {
        this.circleTheme = circleTheme;
    }

    public CircleTheme getCircleTheme() { return circleTheme; }
}
