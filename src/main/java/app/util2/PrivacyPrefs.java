/*
 * Persists privacy consent as the boolean "agree" in the private "privacy" file; it defaults to
 * false, and these methods can only set it to true.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：隐私prefs保存
 *
 */
public abstract class PrivacyPrefs {

    public static boolean isAgreed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        return prefs.getBoolean("agree", false);
    }

    public static void setAgree(Context context) {
        context.getSharedPreferences("privacy", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("agree", true)
                .commit();
    }
}
