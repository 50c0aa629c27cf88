package app.sync;

/**
 * One sync task: its key, its priority and the time it last ran.
 */
public class TaskItem {
    public final String key;
    public int priority;
    public long time;

    public TaskItem(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }

    public String key() {
        return key;
    }
}
