/*
 * Stores six display flags in private preferences file "show" and reads them back through the
 * application context. Every reader defaults to false, so all flags stay off until saveSettings
 * has run once.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdbase.entity.ReadSettingItem;

public abstract class ShowSettingPrefs {

    public static boolean isArtRead(Context context){
        SharedPreferences sp =  context.getApplicationContext().getSharedPreferences("show", context.MODE_PRIVATE);
        return sp.getBoolean("art_read",false);
    }

    public static boolean isArtTime(Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("show",context.MODE_PRIVATE);
        return sp.getBoolean("art_time",false);
    }

    public static boolean isVideoApprove(Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("show",context.MODE_PRIVATE);
        return sp.getBoolean("video_approve",false);
    }

    public static boolean isVideoRead(Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("show",context.MODE_PRIVATE);
        return sp.getBoolean("video_read",false);
    }

    public static boolean isVideoTimeLong(Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("show",context.MODE_PRIVATE);
        return sp.getBoolean("video_time_long",false);
    }

    public static boolean isVideoTime(Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("show",context.MODE_PRIVATE);
        return sp.getBoolean("video_time",false);
    }

    /**
     * Each flag is true only when its server field equals exactly 1; for example, getMyreads() of
     * 1 stores art_read true, while 0 or 2 store false.
     */
    public static void saveSettings(Context context, ReadSettingItem item){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("show",context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("art_read",item.getMyreads() ==  1);
        editor.putBoolean("art_time",item.getMyPubTime() ==  1);
        editor.putBoolean("video_read",item.getVideoRead() ==  1);
        editor.putBoolean("video_time",item.getVideoPubTime() ==  1);
        // Note the pairing: getVideoTime feeds video_time_long and getVideoPubTime feeds
        // video_time, matching isVideoTimeLong and isVideoTime.
        editor.putBoolean("video_time_long",item.getVideoTime() ==  1);
        editor.putBoolean("video_approve",item.getVideoApprove() ==  1);
        // apply writes to disk asynchronously, but readers in this process see the new values at
        // once through the shared in-memory preferences.
        editor.apply();
    }
}
