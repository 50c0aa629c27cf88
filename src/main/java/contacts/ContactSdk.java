package contacts;

import android.content.Context;

/**
 * Contacts module start: keeps the application context the module works with.
 */
public class ContactSdk {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
