package scale;

/**
 * How ResizeTextureView fits the video into its bounds.
 */
public enum ScaleType {
    DEFAULT,
    SCALE_16_9,
    SCALE_4_3,
    SCALE_CENTER_CROP,
    SCALE_ORIGINAL,
    SCALE_MATCH_PARENT
}
