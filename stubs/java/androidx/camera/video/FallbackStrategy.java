/* Stand-in for CameraX video (androidx.camera:camera-video, not served by the registry here): what quality to take when none asked is supported. */
package androidx.camera.video;

public final class FallbackStrategy {
    private final Quality quality;

    private FallbackStrategy(Quality quality) {
        this.quality = quality;
    }

    public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
        return new FallbackStrategy(quality);
    }

    public Quality getQuality() {
        return quality;
    }
}
