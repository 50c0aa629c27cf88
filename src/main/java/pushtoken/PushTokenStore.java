package pushtoken;

import android.content.Context;

/**
 * Keeps the vendor push token of this device (preferences "push_token"), which PushRegistration
 * reports to the server.
 */
public class PushTokenStore {
    private static final String PREFS = "push_token";
    private static final String KEY = "token";

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, token).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
