package app.sync;

import android.content.Context;
import android.os.Handler;

/**
 * Base of a periodic task adapter: a subclass tells the timeout and period, and reads and writes
 * each task's key, priority and time.
 */
public abstract class TaskAdapterBase {
    public final Context context;
    public final String name;
    public final Handler handler;

    public TaskAdapterBase(Context context, String name, Handler handler) {
        this.context = context;
        this.name = name;
        this.handler = handler;
    }

    public abstract long getTimeout();

    public abstract long getPeriod();

    public abstract String getKey(Object task);

    public abstract int getPriority(Object task);

    public abstract long getTime(Object task);

    public abstract void setTime(Object task, long time);
}
