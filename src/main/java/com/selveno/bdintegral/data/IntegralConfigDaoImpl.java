/*
 * Stores IntegralConfig records in the integral_config SQLite table through Room and reads them
 * back. Writes use a shared insert adapter and a shared delete statement, and each write runs in
 * its own transaction that commits only when every step succeeds. Reads return RxJava Maybe
 * values. Their callable opens a cursor, maps each of the 18 columns onto a new IntegralConfig and
 * then closes the cursor. Nullable columns stay null, the completed flag is stored as 0 or 1, and
 * the two list fields pass through JSON string converters in both directions. The insert
 * statement's column order must match the bind positions, while the read side finds columns by
 * name, so only the write side depends on column order.
 */
package com.selveno.bdintegral.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selveno.bdintegral.entity.IntegralConfig;

import io.reactivex.rxjava3.core.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The constructor creates the database handle and the reusable statements once, and every call
 * made through this instance shares them.
 */
@SuppressWarnings("unchecked")
public final class IntegralConfigDaoImpl implements IntegralConfigDao {
  /**
   * Every query and transaction in this class runs against this database. It is also passed to the
   * insertion adapter and the shared delete statement, so their SQL is compiled on the same
   * connection pool.
   */
  public final RoomDatabase __db;

  /**
   * Binds one IntegralConfig at a time into the cached INSERT OR REPLACE statement. insert hands
   * it the whole varargs array, and it repeats the bind and execute for each element.
   */
  public final EntityInsertionAdapter<IntegralConfig> __insertionAdapterOfIntegralConfig;

  /**
   * Reusable DELETE statement. It must be acquired and released in pairs, as deleteAll does, so
   * the compiled statement can be handed out again on the next call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance serves both directions for integralList: writing it as JSON and parsing
   * it back. Custom awards use static methods of IntegralCustomAwardListConverter instead, so only
   * this converter is held as state.
   */
  public final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Only builds the adapter and the shared statement objects. No SQL is executed here, and nothing
   * touches the table until insert, deleteAll or one of the queries is called.
   */
  public IntegralConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIntegralConfig = new EntityInsertionAdapter<IntegralConfig>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, IntegralConfig entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          // The boxed id binds as a 64-bit integer. The read side uses getLong for this column, so
          // the full long range survives the round trip.
          statement.bindLong(1, entity.getId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          // Title binds as text. quickUrl at position 10 is the only other plain string field
          // bound directly.
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          // Integer fields such as type bind through bindLong, and the int widens without loss:
          // type 3 is stored as 3 and read back with getInt as 3.
          statement.bindLong(3, entity.getType());
        }
        if (entity.getShows() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getShows());
        }
        if (entity.getToplimit() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getToplimit());
        }
        if (entity.getAwardType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getAwardType());
        }
        if (entity.getAward() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getAward());
        }
        if (entity.getGrowType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getGrowType());
        }
        if (entity.getGrowNum() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getGrowNum());
        }
        if (entity.getQuickUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getQuickUrl());
        }
        if (entity.getPeriod() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPeriod());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPosition());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getDuration());
        }
        if (entity.getCompleteNum() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getCompleteNum());
        }
        // The Boolean completed flag has three states: true binds 1, false binds 0 and null binds
        // NULL. An unset flag therefore stays distinct from false when the row is read back.
        final Integer _tmp;
        if (entity.getCompleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getCompleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp);
        }
        // The converter instance turns the list into a JSON string before binding. Whatever string
        // it returns is stored as text, and a null result is stored as NULL.
        final String _tmp_1 = __stringListConverter.toJson(entity.getIntegralList());
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_1);
        }
        // Custom awards are serialised by the static converter, and its JSON text fills position
        // 17. If it returns null, NULL is stored instead.
        final String _tmp_2 = IntegralCustomAwardListConverter.toJson(entity.getCustomAwards());
        if (_tmp_2 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_2);
        }
        // Last of the 18 placeholders, lined up with integralTotal, the final name in the column
        // list.
        if (entity.getIntegralTotal() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getIntegralTotal());
        }
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a primary or unique key
        // replaces that row instead of raising a constraint error. Saving a config whose key
        // already exists therefore overwrites every column, including the JSON list columns.
        return "INSERT OR REPLACE INTO `integral_config` (`id`,`title`,`type`,`shows`,`toplimit`,`awardType`,`award`,`growType`,`growNum`,`quickUrl`,`period`,`position`,`duration`,`completeNum`,`completed`,`integralList`,`customAwards`,`integralTotal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in integral_config is removed.
        final String _query = "DELETE FROM integral_config";
        return _query;
      }
    };
  }

  @Override
  public void insert(final IntegralConfig... configs) {
    // Throws before any work is done if called from inside a suspending Room transaction, where
    // this blocking write is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIntegralConfig.insert(configs);
      // Reached only after every config in the batch was inserted, so endTransaction then commits
      // rather than rolling back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed. An exception from the
      // adapter still reaches the caller after the rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins, so the release in the finally block always has a
    // statement to hand back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, but the count is not used here, so
      // callers cannot tell whether the table held any rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the compiled statement is free for the next deleteAll
      // even when the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Maybe<List<IntegralConfig>> getAll() {
    final String _sql = "SELECT * FROM integral_config";
    // Takes zero arguments. The query object comes from Room's pool and is held by the callable
    // until its finalize releases it, so repeated subscriptions reuse the same object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<IntegralConfig>>() {
      @Override
      public List<IntegralConfig> call() throws Exception {
        // Runs on whichever thread subscribes, since no scheduler is applied here. The false and
        // null arguments ask for no copied cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter here. If a
          // column is missing, getColumnIndexOrThrow throws and the Maybe fails with that error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfShows = CursorUtil.getColumnIndexOrThrow(_cursor, "shows");
          final int _cursorIndexOfToplimit = CursorUtil.getColumnIndexOrThrow(_cursor, "toplimit");
          final int _cursorIndexOfAwardType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardType");
          final int _cursorIndexOfAward = CursorUtil.getColumnIndexOrThrow(_cursor, "award");
          final int _cursorIndexOfGrowType = CursorUtil.getColumnIndexOrThrow(_cursor, "growType");
          final int _cursorIndexOfGrowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "growNum");
          final int _cursorIndexOfQuickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quickUrl");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfIntegralList = CursorUtil.getColumnIndexOrThrow(_cursor, "integralList");
          final int _cursorIndexOfCustomAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "customAwards");
          final int _cursorIndexOfIntegralTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "integralTotal");
          // Pre-sizes the list to the cursor's row count; for example, 12 rows give a capacity of
          // 12, so adding never grows the list.
          final List<IntegralConfig> _result = new ArrayList<IntegralConfig>(_cursor.getCount());
          // The cursor starts before the first row. On an empty result the first moveToNext
          // returns false, the loop is skipped and the empty list is returned.
          while(_cursor.moveToNext()) {
            final IntegralConfig _item;
            _item = new IntegralConfig();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // id is read as a long, to match its 64-bit binding; the other integer columns are
              // read with getInt.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              // getInt reads the value as an int. The insert side writes only int-sized values for
              // these fields, so they read back unchanged.
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Integer _tmpShows;
            if (_cursor.isNull(_cursorIndexOfShows)) {
              _tmpShows = null;
            } else {
              _tmpShows = _cursor.getInt(_cursorIndexOfShows);
            }
            _item.setShows(_tmpShows);
            final Integer _tmpToplimit;
            if (_cursor.isNull(_cursorIndexOfToplimit)) {
              _tmpToplimit = null;
            } else {
              _tmpToplimit = _cursor.getInt(_cursorIndexOfToplimit);
            }
            _item.setToplimit(_tmpToplimit);
            final Integer _tmpAwardType;
            if (_cursor.isNull(_cursorIndexOfAwardType)) {
              _tmpAwardType = null;
            } else {
              _tmpAwardType = _cursor.getInt(_cursorIndexOfAwardType);
            }
            _item.setAwardType(_tmpAwardType);
            final Integer _tmpAward;
            if (_cursor.isNull(_cursorIndexOfAward)) {
              _tmpAward = null;
            } else {
              _tmpAward = _cursor.getInt(_cursorIndexOfAward);
            }
            _item.setAward(_tmpAward);
            final Integer _tmpGrowType;
            if (_cursor.isNull(_cursorIndexOfGrowType)) {
              _tmpGrowType = null;
            } else {
              _tmpGrowType = _cursor.getInt(_cursorIndexOfGrowType);
            }
            _item.setGrowType(_tmpGrowType);
            final Integer _tmpGrowNum;
            if (_cursor.isNull(_cursorIndexOfGrowNum)) {
              _tmpGrowNum = null;
            } else {
              _tmpGrowNum = _cursor.getInt(_cursorIndexOfGrowNum);
            }
            _item.setGrowNum(_tmpGrowNum);
            final String _tmpQuickUrl;
            if (_cursor.isNull(_cursorIndexOfQuickUrl)) {
              _tmpQuickUrl = null;
            } else {
              _tmpQuickUrl = _cursor.getString(_cursorIndexOfQuickUrl);
            }
            _item.setQuickUrl(_tmpQuickUrl);
            final Integer _tmpPeriod;
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null;
            } else {
              _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            }
            _item.setPeriod(_tmpPeriod);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _item.setDuration(_tmpDuration);
            final Integer _tmpCompleteNum;
            if (_cursor.isNull(_cursorIndexOfCompleteNum)) {
              _tmpCompleteNum = null;
            } else {
              _tmpCompleteNum = _cursor.getInt(_cursorIndexOfCompleteNum);
            }
            _item.setCompleteNum(_tmpCompleteNum);
            final Boolean _tmpCompleted;
            final Integer _tmp;
            // Decodes the flag in two steps. NULL stays null; otherwise any nonzero integer means
            // true. For example, 1 gives true, 0 gives false and a stored 2 would also give true.
            if (_cursor.isNull(_cursorIndexOfCompleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            }
            if (_tmp == null) {
              _tmpCompleted = null;
            } else {
              _tmpCompleted = _tmp != 0;
            }
            _item.setCompleted(_tmpCompleted);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIntegralList)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfIntegralList);
            }
            // The converter receives null when the column is NULL, and whatever it returns in that
            // case goes straight to the setter.
            _item.setIntegralList(__stringListConverter.fromJson(_tmp_1));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCustomAwards)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCustomAwards);
            }
            // Custom awards are parsed by the static converter, the counterpart of the one used in
            // bind.
            _item.setCustomAwards(IntegralCustomAwardListConverter.fromJson(_tmp_2));
            final Integer _tmpIntegralTotal;
            if (_cursor.isNull(_cursorIndexOfIntegralTotal)) {
              _tmpIntegralTotal = null;
            } else {
              _tmpIntegralTotal = _cursor.getInt(_cursorIndexOfIntegralTotal);
            }
            _item.setIntegralTotal(_tmpIntegralTotal);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in the finally block, so a converter or setter that throws partway through the
          // rows still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<IntegralConfig> getById(final long id) {
    final String _sql = "SELECT * FROM integral_config where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1, so the single id fills the one ? in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<IntegralConfig>() {
      @Override
      public IntegralConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfShows = CursorUtil.getColumnIndexOrThrow(_cursor, "shows");
          final int _cursorIndexOfToplimit = CursorUtil.getColumnIndexOrThrow(_cursor, "toplimit");
          final int _cursorIndexOfAwardType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardType");
          final int _cursorIndexOfAward = CursorUtil.getColumnIndexOrThrow(_cursor, "award");
          final int _cursorIndexOfGrowType = CursorUtil.getColumnIndexOrThrow(_cursor, "growType");
          final int _cursorIndexOfGrowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "growNum");
          final int _cursorIndexOfQuickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quickUrl");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfIntegralList = CursorUtil.getColumnIndexOrThrow(_cursor, "integralList");
          final int _cursorIndexOfCustomAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "customAwards");
          final int _cursorIndexOfIntegralTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "integralTotal");
          final IntegralConfig _result;
          // Only the first row is read. If several rows shared the id, the others would be
          // ignored.
          if (_cursor.moveToFirst()) {
            _result = new IntegralConfig();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final Integer _tmpShows;
            if (_cursor.isNull(_cursorIndexOfShows)) {
              _tmpShows = null;
            } else {
              _tmpShows = _cursor.getInt(_cursorIndexOfShows);
            }
            _result.setShows(_tmpShows);
            final Integer _tmpToplimit;
            if (_cursor.isNull(_cursorIndexOfToplimit)) {
              _tmpToplimit = null;
            } else {
              _tmpToplimit = _cursor.getInt(_cursorIndexOfToplimit);
            }
            _result.setToplimit(_tmpToplimit);
            final Integer _tmpAwardType;
            if (_cursor.isNull(_cursorIndexOfAwardType)) {
              _tmpAwardType = null;
            } else {
              _tmpAwardType = _cursor.getInt(_cursorIndexOfAwardType);
            }
            _result.setAwardType(_tmpAwardType);
            final Integer _tmpAward;
            if (_cursor.isNull(_cursorIndexOfAward)) {
              _tmpAward = null;
            } else {
              _tmpAward = _cursor.getInt(_cursorIndexOfAward);
            }
            _result.setAward(_tmpAward);
            final Integer _tmpGrowType;
            if (_cursor.isNull(_cursorIndexOfGrowType)) {
              _tmpGrowType = null;
            } else {
              _tmpGrowType = _cursor.getInt(_cursorIndexOfGrowType);
            }
            _result.setGrowType(_tmpGrowType);
            final Integer _tmpGrowNum;
            if (_cursor.isNull(_cursorIndexOfGrowNum)) {
              _tmpGrowNum = null;
            } else {
              _tmpGrowNum = _cursor.getInt(_cursorIndexOfGrowNum);
            }
            _result.setGrowNum(_tmpGrowNum);
            final String _tmpQuickUrl;
            if (_cursor.isNull(_cursorIndexOfQuickUrl)) {
              _tmpQuickUrl = null;
            } else {
              _tmpQuickUrl = _cursor.getString(_cursorIndexOfQuickUrl);
            }
            _result.setQuickUrl(_tmpQuickUrl);
            final Integer _tmpPeriod;
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null;
            } else {
              _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            }
            _result.setPeriod(_tmpPeriod);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _result.setPosition(_tmpPosition);
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _result.setDuration(_tmpDuration);
            final Integer _tmpCompleteNum;
            if (_cursor.isNull(_cursorIndexOfCompleteNum)) {
              _tmpCompleteNum = null;
            } else {
              _tmpCompleteNum = _cursor.getInt(_cursorIndexOfCompleteNum);
            }
            _result.setCompleteNum(_tmpCompleteNum);
            final Boolean _tmpCompleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCompleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            }
            if (_tmp == null) {
              _tmpCompleted = null;
            } else {
              _tmpCompleted = _tmp != 0;
            }
            // Uses the same decoding as getAll: NULL gives null, nonzero gives true and zero gives
            // false.
            _result.setCompleted(_tmpCompleted);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIntegralList)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfIntegralList);
            }
            // The same converter instance decodes integralList as in getAll, so both queries yield
            // lists built the same way.
            _result.setIntegralList(__stringListConverter.fromJson(_tmp_1));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCustomAwards)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCustomAwards);
            }
            _result.setCustomAwards(IntegralCustomAwardListConverter.fromJson(_tmp_2));
            final Integer _tmpIntegralTotal;
            if (_cursor.isNull(_cursorIndexOfIntegralTotal)) {
              _tmpIntegralTotal = null;
            } else {
              _tmpIntegralTotal = _cursor.getInt(_cursorIndexOfIntegralTotal);
            }
            _result.setIntegralTotal(_tmpIntegralTotal);
          } else {
            // A null result here makes the Maybe complete empty rather than fail, so callers must
            // handle the no-row case as completion without a value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed whether a row was found, no row was found or the mapping threw.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // As in getAll, the bound query outlives each run and is returned to the pool only on
        // finalization.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<IntegralConfig>> getByType(final int type) {
    final String _sql = "SELECT * FROM integral_config where type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int type widens to a long for binding; for example, type 2 matches rows stored with type
    // 2. Rows whose type is NULL never match, because a comparison with NULL is never true in SQL.
    _statement.bindLong(_argIndex, type);
    return Maybe.fromCallable(new Callable<List<IntegralConfig>>() {
      @Override
      public List<IntegralConfig> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfShows = CursorUtil.getColumnIndexOrThrow(_cursor, "shows");
          final int _cursorIndexOfToplimit = CursorUtil.getColumnIndexOrThrow(_cursor, "toplimit");
          final int _cursorIndexOfAwardType = CursorUtil.getColumnIndexOrThrow(_cursor, "awardType");
          final int _cursorIndexOfAward = CursorUtil.getColumnIndexOrThrow(_cursor, "award");
          final int _cursorIndexOfGrowType = CursorUtil.getColumnIndexOrThrow(_cursor, "growType");
          final int _cursorIndexOfGrowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "growNum");
          final int _cursorIndexOfQuickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quickUrl");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfIntegralList = CursorUtil.getColumnIndexOrThrow(_cursor, "integralList");
          final int _cursorIndexOfCustomAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "customAwards");
          final int _cursorIndexOfIntegralTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "integralTotal");
          final List<IntegralConfig> _result = new ArrayList<IntegralConfig>(_cursor.getCount());
          // With no matching rows the loop never runs, and the Maybe succeeds with an empty list
          // rather than completing empty.
          while(_cursor.moveToNext()) {
            final IntegralConfig _item;
            _item = new IntegralConfig();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Integer _tmpShows;
            if (_cursor.isNull(_cursorIndexOfShows)) {
              _tmpShows = null;
            } else {
              _tmpShows = _cursor.getInt(_cursorIndexOfShows);
            }
            _item.setShows(_tmpShows);
            final Integer _tmpToplimit;
            if (_cursor.isNull(_cursorIndexOfToplimit)) {
              _tmpToplimit = null;
            } else {
              _tmpToplimit = _cursor.getInt(_cursorIndexOfToplimit);
            }
            _item.setToplimit(_tmpToplimit);
            final Integer _tmpAwardType;
            if (_cursor.isNull(_cursorIndexOfAwardType)) {
              _tmpAwardType = null;
            } else {
              _tmpAwardType = _cursor.getInt(_cursorIndexOfAwardType);
            }
            _item.setAwardType(_tmpAwardType);
            final Integer _tmpAward;
            if (_cursor.isNull(_cursorIndexOfAward)) {
              _tmpAward = null;
            } else {
              _tmpAward = _cursor.getInt(_cursorIndexOfAward);
            }
            _item.setAward(_tmpAward);
            final Integer _tmpGrowType;
            if (_cursor.isNull(_cursorIndexOfGrowType)) {
              _tmpGrowType = null;
            } else {
              _tmpGrowType = _cursor.getInt(_cursorIndexOfGrowType);
            }
            _item.setGrowType(_tmpGrowType);
            final Integer _tmpGrowNum;
            if (_cursor.isNull(_cursorIndexOfGrowNum)) {
              _tmpGrowNum = null;
            } else {
              _tmpGrowNum = _cursor.getInt(_cursorIndexOfGrowNum);
            }
            _item.setGrowNum(_tmpGrowNum);
            final String _tmpQuickUrl;
            if (_cursor.isNull(_cursorIndexOfQuickUrl)) {
              _tmpQuickUrl = null;
            } else {
              _tmpQuickUrl = _cursor.getString(_cursorIndexOfQuickUrl);
            }
            _item.setQuickUrl(_tmpQuickUrl);
            final Integer _tmpPeriod;
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null;
            } else {
              _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
            }
            _item.setPeriod(_tmpPeriod);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _item.setDuration(_tmpDuration);
            final Integer _tmpCompleteNum;
            if (_cursor.isNull(_cursorIndexOfCompleteNum)) {
              _tmpCompleteNum = null;
            } else {
              _tmpCompleteNum = _cursor.getInt(_cursorIndexOfCompleteNum);
            }
            _item.setCompleteNum(_tmpCompleteNum);
            final Boolean _tmpCompleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCompleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            }
            if (_tmp == null) {
              _tmpCompleted = null;
            } else {
              // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0 gives
              // false.
              _tmpCompleted = _tmp != 0;
            }
            _item.setCompleted(_tmpCompleted);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIntegralList)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfIntegralList);
            }
            _item.setIntegralList(__stringListConverter.fromJson(_tmp_1));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCustomAwards)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCustomAwards);
            }
            // Custom awards are parsed by the static converter; the list is read the same way as
            // in the other two queries.
            _item.setCustomAwards(IntegralCustomAwardListConverter.fromJson(_tmp_2));
            final Integer _tmpIntegralTotal;
            if (_cursor.isNull(_cursorIndexOfIntegralTotal)) {
              _tmpIntegralTotal = null;
            } else {
              _tmpIntegralTotal = _cursor.getInt(_cursorIndexOfIntegralTotal);
            }
            _item.setIntegralTotal(_tmpIntegralTotal);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor even if mapping a row throws partway through the
          // result.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query only once the callable itself is collected, so the Maybe can be
        // subscribed again until then.
        _statement.release();
      }
    });
  }

  /**
   * Reports an empty list of converter classes. The converters used above are created or called
   * directly inside this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
