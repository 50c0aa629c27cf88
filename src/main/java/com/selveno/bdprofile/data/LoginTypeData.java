/*
 * Persists one LoginType as JSON under a single key of a private preferences file and rebuilds it
 * with Gson on load.
 */
package com.selveno.bdprofile.data;

import android.content.Context;

import com.google.gson.Gson;
import com.selveno.bdprofile.entity.LoginType;

/**
 * Last login type the server gave, kept as JSON in prefs "login_type".
 */
public class LoginTypeData {
    private static final String NAME = "login_type";
    private static final String KEY = "type";

    public static LoginType load(Context context) {
        String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, null);
        // Returns null until save has run once.
        return json == null ? null : new Gson().fromJson(json, LoginType.class);
    }

    public static void save(Context context, LoginType type) {
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so a load right after sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(type)).apply();
    }
}
