/*
 * Stores and reads LightingModel rows in the Lighting table of a Room database, implementing
 * LightingDao. Writes go through adapters and shared statements built once in the constructor.
 * Each write runs in its own transaction that is marked successful only after the statement
 * completes, so a thrown error rolls it back. Reads map each cursor row to a LightingModel the
 * same way: device id, factory flag and name go to the constructor, and the rest go to setters,
 * with lists and dates passed through Converters. Observable reads return LiveData that reruns its
 * query when the invalidation tracker reports a change to Lighting; the two plain lookups run at
 * once and return one model or null.
 */
package com.fennolor.libs.database.Lightning;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.fennolor.libs.database.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Each public method runs one kind of statement against the table; the instance keeps no per-call
 * state beyond the database and the helpers created in the constructor.
 */
@SuppressWarnings("unchecked")
public class LightingDao_Impl implements LightingDao {
  /**
   * Database that every adapter and query runs against; it also supplies the transactions and the
   * invalidation tracker used by the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one model; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLightingModel;

  /**
   * Deletes rows by UUID alone, so the other fields of the passed model do not affect which row
   * goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLightingModel;

  /**
   * Rewrites every column of the row whose UUID equals the model's UUID.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLightingModel;

  /**
   * Reusable statement that renames one row; it is acquired and released around each
   * updateLightingName call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLightingName;

  /**
   * Reusable statement with no arguments that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only stores the database and builds the helpers; their SQL text comes from each createQuery
   * and is compiled when the helper is first used, not here.
   */
  public LightingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLightingModel = new EntityInsertionAdapter<LightingModel>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders map in order to bind indexes 1 to 13 below. nullif(?, 0)
        // stores NULL instead of a UUID of 0: binding 0 gives NULL, while binding 7 stores 7. OR
        // ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `Lighting`(`UUID`,`deviceId`,`isFactory`,`lightingGroupIds`,`name`,`createdAt`,`updatedAt`,`mode`,`speed`,`gradient`,`direction`,`leftRightModes`,`hash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingModel value) {
        // The UUID is bound as a plain long; the nullif in the SQL, not this line, handles the 0
        // case.
        stmt.bindLong(1, value.getUUID());
        // A null device id becomes SQL NULL, and an equality filter such as deviceId = ? never
        // matches such a row, even when the bound value is also NULL.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false; reads below treat any non-zero
        // value as true.
        _tmp = value.isFactory ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        // The group id list is stored as one text value produced by Converters, and a null result
        // is written as NULL.
        _tmp_1 = Converters.fromArrayListInteger(value.getLightingGroupIds());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Long _tmp_2;
        // Dates are stored as the Long returned by Converters; when that is null, the column gets
        // NULL instead of a number.
        _tmp_2 = Converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // The four numeric settings are bound directly, with no NULL case.
        stmt.bindLong(8, value.getMode());
        stmt.bindLong(9, value.getSpeed());
        stmt.bindLong(10, value.getGradient());
        stmt.bindLong(11, value.getDirection());
        final String _tmp_4;
        // The left/right modes column uses the same list-to-text step as the group ids.
        _tmp_4 = Converters.fromArrayListInteger(value.getLeftRightModes());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        // The hash is the last column, and its index, 13, must stay in step with the column order
        // in createQuery.
        if (value.getHash() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHash());
        }
      }
    };
    this.__deletionAdapterOfLightingModel = new EntityDeletionOrUpdateAdapter<LightingModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound. Deleting a model whose UUID has no row simply affects no rows,
        // with no error.
        return "DELETE FROM `Lighting` WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingModel value) {
        // The only value read from the model is getUUID, so a model carrying just the right key is
        // enough to delete its row.
        stmt.bindLong(1, value.getUUID());
      }
    };
    this.__updateAdapterOfLightingModel = new EntityDeletionOrUpdateAdapter<LightingModel>(__db) {
      @Override
      public String createQuery() {
        // There are fourteen placeholders: the first thirteen set the columns in the same order as
        // the insert, and the fourteenth selects the row. When no row has that UUID, nothing
        // changes.
        return "UPDATE OR ABORT `Lighting` SET `UUID` = ?,`deviceId` = ?,`isFactory` = ?,`lightingGroupIds` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ?,`mode` = ?,`speed` = ?,`gradient` = ?,`direction` = ?,`leftRightModes` = ?,`hash` = ? WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingModel value) {
        // Bound as the new UUID; index 14 below binds the same value, so the key is rewritten to
        // itself.
        stmt.bindLong(1, value.getUUID());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        final int _tmp;
        // Same 1/0 encoding as the insert, so a flag written by either path reads back
        // identically.
        _tmp = value.isFactory ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        _tmp_1 = Converters.fromArrayListInteger(value.getLightingGroupIds());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        stmt.bindLong(8, value.getMode());
        stmt.bindLong(9, value.getSpeed());
        stmt.bindLong(10, value.getGradient());
        stmt.bindLong(11, value.getDirection());
        final String _tmp_4;
        _tmp_4 = Converters.fromArrayListInteger(value.getLeftRightModes());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        if (value.getHash() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHash());
        }
        // The WHERE key comes from the same model, so an update can only target the row that
        // already has this UUID.
        stmt.bindLong(14, value.getUUID());
      }
    };
    this.__preparedStmtOfUpdateLightingName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the name; every other column, including updatedAt, keeps its stored value.
        final String _query = "UPDATE Lighting SET name = ? WHERE UUID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed, factory rows included.
        final String _query = "DELETE from Lighting";
        return _query;
      }
    };
  }

  @Override
  public long insert(LightingModel lightingModel) {
    // Runs the insert in its own transaction; if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfLightingModel.insertAndReturnId(lightingModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // In finally, so the transaction is closed on both success and exception; without the
      // successful mark, closing it discards the change.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LightingModel... lightingModel) {
    __db.beginTransaction();
    try {
      // All passed models are deleted in one transaction, so either every delete is kept or, on an
      // exception, none is. An empty array deletes nothing.
      __deletionAdapterOfLightingModel.handleMultiple(lightingModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LightingModel... lightingModel) {
    __db.beginTransaction();
    try {
      // Uses the same all-or-nothing grouping as delete: each model is updated by its own UUID
      // inside one transaction.
      __updateAdapterOfLightingModel.handleMultiple(lightingModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLightingName(int UUID, String name) {
    // The shared statement is taken before the transaction and handed back in finally, so it is
    // returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLightingName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null name sets the column to NULL instead of reaching bindString.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      // The binding order must follow the SQL: the name is placeholder 1 and the UUID is
      // placeholder 2.
      _stmt.bindLong(_argIndex, UUID);
      // The count of changed rows is discarded, so renaming a UUID that has no row changes nothing
      // and reports nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the shared statement is free for the next call once
      // this one has fully finished.
      __preparedStmtOfUpdateLightingName.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs inside a transaction like the other writes, so a failure leaves the table as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LightingModel>> getLiveDataAllLightings() {
    // A plain select with no filter or order, so rows come back in whatever order SQLite returns
    // them.
    final String _sql = "SELECT * FROM Lighting";
    // The query object is acquired once here and reused for every recompute; it goes back to the
    // pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<LightingModel>>() {
      // Created on the first compute and kept in this field, because the tracker holds it only
      // weakly and would otherwise let it be collected.
      private Observer _observer;

      @Override
      protected List<LightingModel> compute() {
        // Registration happens on the first compute; later computes find the field set and skip
        // this block, so the observer is added only once per LiveData.
        if (_observer == null) {
          _observer = new Observer("Lighting") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to the Lighting table marks the data stale and makes the LiveData run
              // compute again, emitting a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reruns the same bound statement each time; the cursor is closed in finally even if a
        // column lookup or conversion throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name once per run; a missing column makes
          // getColumnIndexOrThrow throw instead of reading a wrong index.
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
          final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
          final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<LightingModel> _result = new ArrayList<LightingModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LightingModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            // Any non-zero stored value reads as true: 1 or 2 gives true, and only 0 gives false.
            _tmpIsFactory = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // The device id, factory flag and name go through the constructor; every other column
            // is applied by setters afterwards.
            _item = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
            final int _tmpUUID;
            // The key is read as an int, the type setUUID receives here.
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _item.setUUID(_tmpUUID);
            final List<Integer> _tmpLightingGroupIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
            // The stored text is turned back into an Integer list by Converters; what a NULL
            // column yields is up to that converter.
            _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
            _item.setLightingGroupIds(_tmpLightingGroupIds);
            final Date _tmpCreatedAt;
            final Long _tmp_2;
            // NULL is checked first because getLong has no null result; without the check, a
            // missing date would turn into a number instead of staying null.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final int _tmpMode;
            // The mode, speed, gradient and direction columns are read as ints, and these four
            // reads have no NULL check.
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            _item.setSpeed(_tmpSpeed);
            final int _tmpGradient;
            _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
            _item.setGradient(_tmpGradient);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final List<Integer> _tmpLeftRightModes;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
            // Left/right modes use the same text-to-list conversion as the group ids.
            _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
            _item.setLeftRightModes(_tmpLeftRightModes);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            // Rows are added in cursor order, so the list order is the query's order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor after each run, while the query object stays held for
          // the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to the pool only when this LiveData wrapper is garbage
        // collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<LightingModel>> getLiveDataLightingsFor(String deviceId) {
    // Limits the result to rows for one device.
    final String _sql = "SELECT * FROM Lighting WHERE deviceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId binds NULL, and deviceId = NULL is never true in SQL, so the emitted list is
    // empty in that case.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Apart from the bound device id, this LiveData registers, recomputes and maps rows exactly as
    // the unfiltered one above.
    return new ComputableLiveData<List<LightingModel>>() {
      private Observer _observer;

      @Override
      protected List<LightingModel> compute() {
        if (_observer == null) {
          // Observes the whole Lighting table, so a change to another device's rows still reruns
          // this query and emits an equal list.
          _observer = new Observer("Lighting") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The bound device id stays in the statement across recomputes, so every emission is for
        // the device given at call time.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
          final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
          final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          // When no row has this device id, the emitted list is empty.
          final List<LightingModel> _result = new ArrayList<LightingModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LightingModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // The constructor receives the stored device id, which equals the argument because of
            // the WHERE clause.
            _item = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _item.setUUID(_tmpUUID);
            final List<Integer> _tmpLightingGroupIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
            _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
            _item.setLightingGroupIds(_tmpLightingGroupIds);
            final Date _tmpCreatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            _item.setSpeed(_tmpSpeed);
            final int _tmpGradient;
            _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
            _item.setGradient(_tmpGradient);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final List<Integer> _tmpLeftRightModes;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
            _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
            _item.setLeftRightModes(_tmpLeftRightModes);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<LightingModel>> getLiveDataCustomLightingsFor(String deviceId) {
    // Selects non-factory rows: isFactory must be exactly 0, the value written for false.
    final String _sql = "SELECT * FROM Lighting WHERE deviceId=? and isFactory = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null device id again gives an empty list, since the equality test cannot match NULL.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return new ComputableLiveData<List<LightingModel>>() {
      private Observer _observer;

      @Override
      protected List<LightingModel> compute() {
        if (_observer == null) {
          // Invalidated by changes to any Lighting row, factory or not, so writes that do not
          // affect this result still cause a rerun.
          _observer = new Observer("Lighting") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
          final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
          final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          // Updating a row's flag to true removes it from the next emitted list, because the
          // recompute filters it out.
          final List<LightingModel> _result = new ArrayList<LightingModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LightingModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // Every row built here has a false factory flag, because the filter admits only stored
            // 0 values.
            _item = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _item.setUUID(_tmpUUID);
            final List<Integer> _tmpLightingGroupIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
            _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
            _item.setLightingGroupIds(_tmpLightingGroupIds);
            final Date _tmpCreatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            _item.setSpeed(_tmpSpeed);
            final int _tmpGradient;
            _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
            _item.setGradient(_tmpGradient);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final List<Integer> _tmpLeftRightModes;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
            _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
            _item.setLeftRightModes(_tmpLeftRightModes);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<LightingModel> getLiveDataLightingFor(int uuid) {
    // LIMIT 1 caps the cursor at one row for the given key.
    final String _sql = "SELECT * FROM Lighting WHERE UUID=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int key is widened to long for binding.
    _statement.bindLong(_argIndex, uuid);
    return new ComputableLiveData<LightingModel>() {
      private Observer _observer;

      @Override
      protected LightingModel compute() {
        if (_observer == null) {
          // Like the list queries, this observer watches the whole table, not just the row with
          // this UUID.
          _observer = new Observer("Lighting") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute reads the row's current values, so renames and updates to it reach
        // observers.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
          final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
          final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          // In this single-result read, the first row becomes the value, and an absent UUID emits
          // null instead of a model.
          final LightingModel _result;
          // moveToFirst fails when no row matches, which leads to the null branch.
          if(_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _result.setUUID(_tmpUUID);
            final List<Integer> _tmpLightingGroupIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
            _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
            _result.setLightingGroupIds(_tmpLightingGroupIds);
            final Date _tmpCreatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
            _result.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _result.setMode(_tmpMode);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            _result.setSpeed(_tmpSpeed);
            final int _tmpGradient;
            _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
            _result.setGradient(_tmpGradient);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _result.setDirection(_tmpDirection);
            final List<Integer> _tmpLeftRightModes;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
            _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
            _result.setLeftRightModes(_tmpLeftRightModes);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _result.setHash(_tmpHash);
          } else {
            // Observers must handle null: after the row with this UUID is deleted, the next
            // emission is null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<LightingModel>> getLiveDataPersonalLightings(String deviceId) {
    // Uses the same two filters as getLiveDataCustomLightingsFor in the other order, so for a
    // given device both return the same rows.
    final String _sql = "SELECT * FROM Lighting WHERE isFactory = 0 and deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null device id binds NULL and yields an empty list.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return new ComputableLiveData<List<LightingModel>>() {
      private Observer _observer;

      @Override
      protected List<LightingModel> compute() {
        if (_observer == null) {
          _observer = new Observer("Lighting") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Mapping is the same as in the other list reads; only the bound SQL differs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
          final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
          final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          // When the device has no non-factory rows, the list is empty.
          final List<LightingModel> _result = new ArrayList<LightingModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LightingModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _item.setUUID(_tmpUUID);
            final List<Integer> _tmpLightingGroupIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
            _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
            _item.setLightingGroupIds(_tmpLightingGroupIds);
            final Date _tmpCreatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
            _item.setSpeed(_tmpSpeed);
            final int _tmpGradient;
            _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
            _item.setGradient(_tmpGradient);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final List<Integer> _tmpLeftRightModes;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
            _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
            _item.setLeftRightModes(_tmpLeftRightModes);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LightingModel getUuidWithValues(int uuid, String deviceId) {
    // Among rows matching both key and device, takes the one with the smallest createdAt. With
    // rows created at 100 and 200 it returns the 100 row, and in SQLite's ascending order a NULL
    // createdAt comes before both.
    final String _sql = "SELECT * FROM Lighting WHERE UUID = ? AND deviceId = ? ORDER by createdAt ASC LIMIT 1";
    // There are two arguments: the UUID first, then the deviceId, matching the placeholder order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uuid);
    _argIndex = 2;
    // With a null deviceId the filter cannot match, so the method returns null.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Runs at once on the calling thread, with no LiveData or observer, so the result reflects the
    // table only at this moment.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
      final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
      final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final LightingModel _result;
      // No match leaves the cursor empty, and the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // The model is rebuilt the same way as in the LiveData reads, so both paths give equal
        // objects for the same row.
        _result = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
        final int _tmpUUID;
        _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
        _result.setUUID(_tmpUUID);
        final List<Integer> _tmpLightingGroupIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
        _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
        _result.setLightingGroupIds(_tmpLightingGroupIds);
        final Date _tmpCreatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        _result.setSpeed(_tmpSpeed);
        final int _tmpGradient;
        _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
        _result.setGradient(_tmpGradient);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _result.setDirection(_tmpDirection);
        final List<Integer> _tmpLeftRightModes;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
        _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
        _result.setLeftRightModes(_tmpLeftRightModes);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the LiveData reads, the query object is released right after its single use,
      // after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public LightingModel getActiveLightingModel(String deviceId, int uuid) {
    // There is no ORDER or LIMIT. If several rows match, the first one the cursor returns is used
    // and the rest are ignored.
    final String _sql = "SELECT * FROM Lighting WHERE deviceId = ? and UUID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null device id binds NULL, so no row matches and the method returns null.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    // The UUID is bound second here, the reverse of getUuidWithValues, so the argument order must
    // follow this SQL.
    _statement.bindLong(_argIndex, uuid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfLightingGroupIds = _cursor.getColumnIndexOrThrow("lightingGroupIds");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfGradient = _cursor.getColumnIndexOrThrow("gradient");
      final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
      final int _cursorIndexOfLeftRightModes = _cursor.getColumnIndexOrThrow("leftRightModes");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final LightingModel _result;
      // Only the first row is mapped; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new LightingModel(_tmpDeviceId,_tmpIsFactory,_tmpName);
        final int _tmpUUID;
        _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
        _result.setUUID(_tmpUUID);
        final List<Integer> _tmpLightingGroupIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLightingGroupIds);
        _tmpLightingGroupIds = Converters.fromStringToArrayInteger(_tmp_1);
        _result.setLightingGroupIds(_tmpLightingGroupIds);
        final Date _tmpCreatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_3);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        _result.setSpeed(_tmpSpeed);
        final int _tmpGradient;
        _tmpGradient = _cursor.getInt(_cursorIndexOfGradient);
        _result.setGradient(_tmpGradient);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _result.setDirection(_tmpDirection);
        final List<Integer> _tmpLeftRightModes;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLeftRightModes);
        _tmpLeftRightModes = Converters.fromStringToArrayInteger(_tmp_4);
        _result.setLeftRightModes(_tmpLeftRightModes);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
      } else {
        // Callers get null when this device has no row with that UUID.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to the pool after the cursor is closed, in finally, so this
      // also happens when mapping throws.
      _statement.release();
    }
  }
}
