/*
 * Implements VideoViewTimeDao on a RoomDatabase by binding each statement explicitly. Inserts go
 * through an EntityInsertionAdapter, deletes through a reusable SharedSQLiteStatement, and reads
 * through pooled RoomSQLiteQuery objects read with a Cursor. Each write runs in its own
 * transaction, and each read and write first asserts that it is not inside a suspending
 * transaction.
 */
package com.selveno.bdintegral.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selveno.bdintegral.entity.VideoViewTime;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoViewTimeDaoImpl implements VideoViewTimeDao {
  // The database that every statement and transaction here runs against.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VideoViewTime> __insertionAdapterOfVideoViewTime;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteViewTimesBefore;

  public VideoViewTimeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds an entity's four fields in column order id, userId, time, date, and binds each null
    // field as SQL NULL.
    this.__insertionAdapterOfVideoViewTime = new EntityInsertionAdapter<VideoViewTime>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing id overwrite the stored row instead of failing.
        return "INSERT OR REPLACE INTO `video_view_time` (`id`,`userId`,`time`,`date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoViewTime value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTime());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_view_time";
        return _query;
      }
    };
    // Compiled once and reused; acquire and release bracket each use.
    this.__preparedStmtOfDeleteViewTimesBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_view_time where date <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertViewTimes(final VideoViewTime... views) {
    // All views are inserted in one transaction. setTransactionSuccessful is reached only if the
    // insert does not throw, so endTransaction either commits the whole batch or rolls it all
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoViewTime.insert(views);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteViewTimesBefore(final String date) {
    __db.assertNotSuspendingTransaction();
    // Taken before binding and returned in finally, so a failed delete still frees the statement
    // for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteViewTimesBefore.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      // Removes rows dated on or before the given date. A null date matches no rows, because a
      // comparison with NULL is never true.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteViewTimesBefore.release(_stmt);
    }
  }

  @Override
  public Integer getTotalTimeByUser(final String userId) {
    final String _sql = "SELECT SUM(time) FROM video_view_time where userId = ?";
    // A pooled query sized for one argument. It is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Both an empty result and a NULL sum give null, so callers treat null as zero seconds.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // getInt reads the value as a 32-bit int.
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getViewTime(final String id) {
    // Looks up a single row by primary key, so at most one row comes back.
    final String _sql = "SELECT time FROM video_view_time where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        // A stored row whose time is NULL also gives null.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getTotalTimeByUserSince(final String userId, final String date) {
    final String _sql = "SELECT SUM(time) FROM video_view_time where userId = ? and date >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Arguments bind by position: userId first, then the lower date bound.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
