/*
 * Holds one Activity per thread: get sees only what set stored on the same thread and returns null
 * on any other.
 */
package app.util2;

import android.app.Activity;

/**
 * 当前线程关联的activity
 *
 */
public abstract class CurrentActivity {

    public static ThreadLocal<Activity> currentActivityHolder = new ThreadLocal<Activity>();

    public static Activity get() {
        return currentActivityHolder.get();
    }

    public static void set(Activity activity) {
        currentActivityHolder.set(activity);
    }

}
