/*
 * Keeps two start-up flags in a process-wide singleton: preInit records the first step, and init
 * sets the second only after it and only once PrivacyPrefs reports consent.
 */
package startup;

import android.content.Context;

import app.util2.PrivacyPrefs;

/**
 * Push SDK start in two steps: preInit at every start, init only after the privacy consent.
 */
public class AppStartupManager {
    private static AppStartupManager instance;
    private final Context context;
    private boolean preInitialized;
    private boolean initialized;

    private AppStartupManager(Context context) {
        // The application context is kept, so the singleton holds no screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppStartupManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStartupManager(context);
        }
        return instance;
    }

    public void preInit() {
        preInitialized = true;
    }

    public void init() {
        // Before preInit or before consent this does nothing, so init must run again afterwards.
        if (preInitialized && PrivacyPrefs.isAgreed(context)) {
            initialized = true;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
