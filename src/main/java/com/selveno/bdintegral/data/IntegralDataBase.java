/*
 * Gives the app one shared database object, built on first use and kept in a static field.
 */
package com.selveno.bdintegral.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.VideoViewTime;

/**
 * The points database: mission configs and daily watch times. Version 2 added the custom awards
 * and the watch-time table (IntegralDbMigration1To2). Room builds IntegralDataBase_Impl.
 */
@Database(entities = {IntegralConfig.class, VideoViewTime.class}, version = 2, exportSchema = false)
public abstract class IntegralDataBase extends RoomDatabase {
    // Volatile so that the double-checked build below hands other threads a fully built instance.
    private static volatile IntegralDataBase instance;

    public abstract IntegralConfigDao integralConfigDao();

    public abstract VideoViewTimeDao videoViewTimeDao();

    public static IntegralDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (IntegralDataBase.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two databases; the application context keeps the instance from holding
                // on to the caller.
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), IntegralDataBase.class, "integral.db")
                            .addMigrations(new IntegralDbMigration1To2())
                            .build();
                }
            }
        }
        return instance;
    }
}
