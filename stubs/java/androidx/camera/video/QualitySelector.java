/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here): the qualities to try, in order. */
package androidx.camera.video;

import java.util.ArrayList;
import java.util.List;

public final class QualitySelector {
    private final List<Quality> qualities;
    private final FallbackStrategy fallbackStrategy;

    private QualitySelector(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        this.qualities = qualities;
        this.fallbackStrategy = fallbackStrategy;
    }

    public static QualitySelector fromOrderedList(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        return new QualitySelector(new ArrayList<>(qualities), fallbackStrategy);
    }

    public List<Quality> getQualities() {
        return qualities;
    }
}
