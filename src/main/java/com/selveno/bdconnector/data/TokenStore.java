/*
 * Persists the access and refresh tokens as strings AES-encrypted with the package name as key,
 * through PrefsHelper under the shared "token" name. It reads them back and keeps the raw stored
 * text when decryption yields null. Login state is derived from the access token alone.
 */
package com.selveno.bdconnector.data;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.AesCipher;

import java.util.HashMap;
import java.util.Map;

public abstract class TokenStore {
    /**
     * Both tokens go into one map, so they are written together as a pair.
     */
    public static void saveTokens(String accessToken, String refreshToken, Context context) {
        Map<String, String> data = new HashMap<>();
        data.put("token", AesCipher.encrypt(accessToken, context.getPackageName()));
        data.put("refresh", AesCipher.encrypt(refreshToken, context.getPackageName()));
        PrefsHelper.putMap(context.getApplicationContext(), "token", data);
    }

    public static void clearTokens(Context context) {
        PrefsHelper.remove(context.getApplicationContext(), "token", "refresh");
        PrefsHelper.remove(context.getApplicationContext(), "token", "token");
    }

    /**
     * A missing entry becomes an empty string rather than null, and isLoggedIn relies on that.
     */
    public static String getToken(Context context) {
        String accessToken = PrefsHelper.getString(context.getApplicationContext(), "token", "token");
        String decryptStr = AesCipher.decrypt(accessToken, context.getPackageName());
        if (decryptStr != null) accessToken = decryptStr;
        return accessToken != null ? accessToken : "";
    }

    public static String getRefreshToken(Context context) {
        String refreshToken = PrefsHelper.getString(context.getApplicationContext(), "token", "refresh");
        String decryptStr = AesCipher.decrypt(refreshToken, context.getPackageName());
        if (decryptStr != null) refreshToken = decryptStr;
        return refreshToken != null ? refreshToken : "";
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }
    
    /**
     * Tests the debuggable bit of the application flags; ApplicationInfo.FLAG_DEBUGGABLE has the
     * value 2.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }
}
