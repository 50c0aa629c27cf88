/*
 * Room migration from schema version 1 to 2. It adds a nullable customAwards text column to
 * integral_config and creates the video_view_time table that holds per-day watch time.
 */
package com.selveno.bdintegral.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class IntegralDbMigration1To2 extends Migration {

    public IntegralDbMigration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `integral_config` ADD COLUMN `customAwards` TEXT DEFAULT NULL");
        // IF NOT EXISTS keeps this step from failing when the table already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS `video_view_time` (`id` TEXT NOT NULL, " +
                "`userId` TEXT, `time` INTEGER, `date` TEXT, PRIMARY KEY(`id`))"
        );
    }
}
