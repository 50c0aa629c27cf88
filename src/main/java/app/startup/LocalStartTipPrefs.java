/*
 * Remembers whether the local start tip should still be shown, in private preferences file
 * "localStartTip" under key "show". It reads true until disableShowTip writes false, and nothing
 * here sets it back.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class LocalStartTipPrefs {
    public static boolean isShowTip(Context context){
        SharedPreferences sp = context.getApplicationContext().
                getSharedPreferences("localStartTip",Context.MODE_PRIVATE);
        return sp.getBoolean("show",true);
    }

    public static void disableShowTip(Context context){
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("localStartTip",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show",false);
        editor.apply();
    }
}
