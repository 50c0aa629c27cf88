/*
 * Persists any object as a Gson JSON string under one key of a named preference file through
 * PrefsHelper, and reads it back into a given type. Save, load and clear must use the same file
 * name and key to reach the same value.
 */
package com.selveno.bdconnector.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps a value as JSON under a key of a named preference file.
 */
public abstract class HistoryStore {
    /**
     * Returns null when the key was never saved or was cleared. The TypeToken keeps generic types
     * such as a list's element type through parsing.
     */
    public static <T> T load(Context context, String name, String key, TypeToken<T> type) {
        String json = PrefsHelper.getString(context.getApplicationContext(), name, key);
        if (json == null) return null;
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * The key comes after the value here, unlike in load and clear.
     */
    public static void save(Context context, String name, Object value, String key) {
        PrefsHelper.putMap(context.getApplicationContext(), name,
                java.util.Collections.singletonMap(key, new Gson().toJson(value)));
    }

    public static void clear(Context context, String name, String key) {
        PrefsHelper.remove(context.getApplicationContext(), name, key);
    }
}
