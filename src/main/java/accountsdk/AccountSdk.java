/*
 * Lazily created single instance. getInstance is synchronized, so concurrent first calls share one
 * instance, and init sets the flag with no way to clear it.
 */
package accountsdk;

/**
 * Account module start flag.
 */
public class AccountSdk {
    private static AccountSdk instance;
    private boolean initialized;

    public static synchronized AccountSdk getInstance() {
        if (instance == null) {
            instance = new AccountSdk();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
