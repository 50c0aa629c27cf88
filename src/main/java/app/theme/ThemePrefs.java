/*
 * Persists the app theme choice as an int under "type" in the private "appTheme" preferences and
 * derives dark mode from it. All three methods use the application context, so the same file is
 * shared whatever context is passed in.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主题工具类
 */
public abstract class ThemePrefs {

    /**
     * 存储app主题
     * @param type        主题
     */
    public static void saveThemeType(Integer type, Context context) {
        final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("appTheme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Unboxing happens here, so passing a null type throws NullPointerException. apply writes
        // to disk asynchronously, but the in-memory value is updated at once, so getThemeType sees
        // it immediately.
        editor.putInt("type", type);
        editor.apply();
    }

    /**
     * 获取app主题
     */
    public static Integer getThemeType(Context context) {
        final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("appTheme", Context.MODE_PRIVATE);
        // 0 is returned when nothing has been saved yet.
        return preferences.getInt("type", 0);
    }

    /**
     * 是否为暗黑模式
     */
    public static boolean isDarkTheme(Context context) {
        switch (getThemeType(context)) {
            // Only type 2 means dark; 0, 1 and any other stored value report a light theme.
            case 2:
                return true;
            default:
                return false;
        }
    }


}
