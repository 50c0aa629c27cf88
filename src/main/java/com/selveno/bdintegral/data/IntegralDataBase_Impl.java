/*
 * Supplies the concrete database behind IntegralDataBase: the open helper creates both tables at
 * version 2, records the identity hash, starts change tracking on open and reports the schema
 * valid, while each DAO getter hands out one lazily made instance. clearAllTables empties both
 * tables in a single transaction.
 */
package com.selveno.bdintegral.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What Room's compiler makes of IntegralDataBase (the build runs no annotation processor): the
 * schema of version 2, the open helper and the DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IntegralDataBase_Impl extends IntegralDataBase {
    // Made on the first call to integralConfigDao and reused after; volatile together with the
    // locked check keeps it to one per database.
    private volatile IntegralConfigDao _integralConfigDao;

    private volatile VideoViewTimeDao _videoViewTimeDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 2 has to match the @Database version, since the open helper compares it with the
        // file's version to choose between creating and migrating.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns follow the entity fields, with list fields kept as TEXT; only id is NOT
                // NULL, as the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `integral_config` (`id` INTEGER NOT NULL, `title` TEXT, `type` INTEGER, `shows` INTEGER, `toplimit` INTEGER, `awardType` INTEGER, `award` INTEGER, `growType` INTEGER, `growNum` INTEGER, `quickUrl` TEXT, `period` INTEGER, `position` INTEGER, `duration` INTEGER, `completeNum` INTEGER, `completed` INTEGER, `integralList` TEXT, `customAwards` TEXT DEFAULT NULL, `integralTotal` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_view_time` (`id` TEXT NOT NULL, `userId` TEXT, `time` INTEGER, `date` TEXT, PRIMARY KEY(`id`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Records the same identity hash that is passed to RoomOpenHelper below, so later
                // opens find it matching.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'integral-2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `integral_config`");
                db.execSQL("DROP TABLE IF EXISTS `video_view_time`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection on the database object and starts invalidation
                // tracking before queries run.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Always reports valid, so a migrated file is accepted without comparing its
                // tables to the ones created above.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "integral-2", "integral-2");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names both tables for change tracking, so observable queries can re-run when either one
        // changes.
        return new InvalidationTracker(this, "integral_config", "video_view_time");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction; endTransaction in the finally block rolls them
            // back together if either fails before setTransactionSuccessful is reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `integral_config`");
            _db.execSQL("DELETE FROM `video_view_time`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Only the config DAO lists converters it needs; VideoViewTimeDao gets no entry.
        _typeConvertersMap.put(IntegralConfigDao.class, IntegralConfigDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public IntegralConfigDao integralConfigDao() {
        if (_integralConfigDao == null) {
            synchronized (this) {
                if (_integralConfigDao == null) {
                    _integralConfigDao = new IntegralConfigDaoImpl(this);
                }
            }
        }
        return _integralConfigDao;
    }

    @Override
    public VideoViewTimeDao videoViewTimeDao() {
        if (_videoViewTimeDao == null) {
            synchronized (this) {
                if (_videoViewTimeDao == null) {
                    _videoViewTimeDao = new VideoViewTimeDaoImpl(this);
                }
            }
        }
        return _videoViewTimeDao;
    }
}
