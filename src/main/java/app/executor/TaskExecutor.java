/*
 * Wraps one Executor and lazily creates a shared instance backed by a single-thread executor, so
 * tasks submitted through the shared instance run one at a time in submission order.
 */
package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public static TaskExecutor instance;

    public final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
