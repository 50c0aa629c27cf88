/*
 * Thin static wrapper over private SharedPreferences files, each chosen by name. It writes a map
 * of strings in one edit, reads one string, and removes one key.
 */
package com.selveno.bdconnector.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String values in named private preference files.
 */
public abstract class PrefsHelper {
    public static void putMap(Context context, String name, Map<String, String> data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // Every pair of the map goes into a single edit and is written with a synchronous commit,
        // so a read right after returns all of them.
        editor.commit();
    }

    public static String getString(Context context, String name, String key) {
        // An absent key gives null, which HistoryStore.load turns into a null result.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String name, String key) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
