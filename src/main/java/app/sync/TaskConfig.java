package app.sync;

/**
 * Default timing of the sync tasks, in milliseconds.
 */
public final class TaskConfig {
    public static final long DEFAULT_TIMEOUT = 30 * 1000L;
    public static final long DEFAULT_PERIOD = 60 * 60 * 1000L;
}
