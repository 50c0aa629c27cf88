package region;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The region module's refresh callbacks: screens that show the user's followed regions add one,
 * and RegionHelper.refresh runs them after a region is followed. setupCallbacks, called once at
 * application start, keeps the application context and starts with no callbacks.
 */
public class RegionCallbacks {
    private static volatile RegionCallbacks instance;

    private Context appContext;
    private final List<RefreshCallback> callbacks = new ArrayList<>();

    public interface RefreshCallback {
        void onRegionsChanged(Context context);
    }

    public static RegionCallbacks getInstance() {
        if (instance == null) {
            synchronized (RegionCallbacks.class) {
                if (instance == null) {
                    instance = new RegionCallbacks();
                }
            }
        }
        return instance;
    }

    public void setupCallbacks(Context context) {
        appContext = context.getApplicationContext();
        callbacks.clear();
    }

    public void addCallback(RefreshCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(RefreshCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyRegionsChanged(Context context) {
        Context target = context != null ? context : appContext;
        for (RefreshCallback callback : new ArrayList<>(callbacks)) {
            callback.onRegionsChanged(target);
        }
    }
}
