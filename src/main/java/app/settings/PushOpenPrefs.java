/*
 * Persists whether push is switched on, in private preferences file "upush" under key "open".
 * Reads default to true when nothing was saved, and writes use apply, so they are written to disk
 * asynchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PushOpenPrefs {

    public static boolean isPushOpen(Context context){
        SharedPreferences sp = context.getSharedPreferences("upush",context.MODE_PRIVATE);
        String key = "open";
        return sp.getBoolean(key,true);
    }

    public static void setPushOpen(Context context, boolean open) {
        context.getSharedPreferences("upush", Context.MODE_PRIVATE).edit().putBoolean("open", open).apply();
    }
}
