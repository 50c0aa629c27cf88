package app.sync;

/**
 * Holds whether collecting device information is allowed.
 */
public final class InfoCollector {
    public static volatile boolean collectEnable = true;

    public static void setCollectEnable(boolean enable) {
        collectEnable = enable;
    }
}
