/*
 * Lets the base adapter handle untyped task objects by casting them to TaskItem and reading or
 * writing their key, priority and time, with fixed timeout and period from TaskConfig.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;

public final class SyncTaskAdapter extends TaskAdapterBase {

    public SyncTaskAdapter(Context c, String p, Handler h) {
        super(c, p, h);
    }

    @Override
    public final long getTimeout() {
        return TaskConfig.DEFAULT_TIMEOUT;
    }

    @Override
    public final long getPeriod() {
        return TaskConfig.DEFAULT_PERIOD;
    }

    @Override
    public final String getKey(Object task) {
        // A non-TaskItem argument throws ClassCastException here, while null passes the cast and
        // reaches the static helper's null branch.
        return keyOf((TaskItem)task);
    }

    @Override
    public final int getPriority(Object task) {
        return priorityOf((TaskItem)task);
    }

    @Override
    public final long getTime(Object task) {
        return timeOf((TaskItem) task);
    }

    @Override
    public final void setTime(Object task, long time) {
        setTaskTime((TaskItem)task, time);
    }

    public static String keyOf(TaskItem item) {
        // A null item gets an empty key instead of a NullPointerException.
        return item == null ? "" : item.key();
    }

    public static long timeOf(TaskItem item) {
        return item == null ? 0 : item.time;
    }

    public static void setTaskTime(TaskItem item, long time) {
        // A null item is silently skipped.
        if (item != null) item.time = time;
    }

    public static int priorityOf(TaskItem item) {
        // A null item falls back to priority 99.
        return item == null ? 99 : item.priority;
    }
}
