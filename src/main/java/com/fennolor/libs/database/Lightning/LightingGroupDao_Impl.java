/*
 * Implements LightingGroupDao with Room against the LightingGroup table, mapping each row's UUID,
 * index, LED position list, RGBA colour and lighting id to and from LightingGroupModel. The
 * constructor builds one adapter or shared statement per write operation, and each write method
 * runs its adapter inside a transaction that is committed only if no exception escapes. Reads bind
 * arguments to a pooled RoomSQLiteQuery and copy cursor rows into new models; the LiveData
 * variants wrap that in a ComputableLiveData that re-queries whenever the invalidation tracker
 * reports a change to LightingGroup. LED positions pass through Converters as a string in both
 * directions.
 */
package com.fennolor.libs.database.Lightning;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.fennolor.libs.database.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are declared with raw types, so passing models to them would otherwise raise
 * unchecked-conversion warnings.
 */
@SuppressWarnings("unchecked")
public class LightingGroupDao_Impl implements LightingGroupDao {
  /**
   * Database that every adapter, statement and query here runs against; it also supplies the
   * transaction calls and the invalidation tracker the LiveData reads subscribe to.
   */
  private final RoomDatabase __db;

  /**
   * Plain insert adapter used by insert(); a constraint conflict aborts the statement instead of
   * overwriting a row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLightingGroupModel;

  /**
   * Second insert adapter used by insertOrUpdate(); it binds exactly like the first, but a
   * conflicting row is replaced rather than aborting.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLightingGroupModel_1;

  /**
   * Deletes by UUID only, so the other fields of the passed model have no effect.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLightingGroupModel;

  /**
   * Rewrites every column of the row whose UUID matches the model.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLightingGroupModel;

  /**
   * Reusable DELETE statement for deleteAll(); it must be acquired before use and released
   * afterwards so the cached statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LightingGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLightingGroupModel = new EntityInsertionAdapter<LightingGroupModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a UUID of 0 into NULL, so a model whose UUID was never set is
        // inserted without a literal 0 key; any nonzero UUID is written as given.
        return "INSERT OR ABORT INTO `LightingGroup`(`UUID`,`index`,`ledPositions`,`red`,`green`,`blue`,`alpha`,`lightningId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingGroupModel value) {
        // Placeholders are bound 1 to 8 in the same order as the column list in createQuery(), so
        // adding a column means changing both together.
        stmt.bindLong(1, value.getUUID());
        stmt.bindLong(2, value.index);
        final String _tmp;
        // The LED position list is stored as one string column; when the converter returns null
        // the column is bound as SQL NULL instead of as a string.
        _tmp = Converters.fromArrayListInteger(value.ledPositions);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getRed());
        stmt.bindLong(5, value.getGreen());
        stmt.bindLong(6, value.getBlue());
        stmt.bindLong(7, value.getAlpha());
        stmt.bindLong(8, value.getLightningId());
      }
    };
    this.__insertionAdapterOfLightingGroupModel_1 = new EntityInsertionAdapter<LightingGroupModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that conflicts with this one on a key or unique
        // constraint and inserts this one in its place, so a model with a nonzero UUID already in
        // the table overwrites that row.
        return "INSERT OR REPLACE INTO `LightingGroup`(`UUID`,`index`,`ledPositions`,`red`,`green`,`blue`,`alpha`,`lightningId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingGroupModel value) {
        stmt.bindLong(1, value.getUUID());
        stmt.bindLong(2, value.index);
        final String _tmp;
        _tmp = Converters.fromArrayListInteger(value.ledPositions);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getRed());
        stmt.bindLong(5, value.getGreen());
        stmt.bindLong(6, value.getBlue());
        stmt.bindLong(7, value.getAlpha());
        stmt.bindLong(8, value.getLightningId());
      }
    };
    this.__deletionAdapterOfLightingGroupModel = new EntityDeletionOrUpdateAdapter<LightingGroupModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LightingGroup` WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingGroupModel value) {
        stmt.bindLong(1, value.getUUID());
      }
    };
    this.__updateAdapterOfLightingGroupModel = new EntityDeletionOrUpdateAdapter<LightingGroupModel>(__db) {
      @Override
      public String createQuery() {
        // UUID appears twice: the SET clause writes it back with the same value and the WHERE
        // clause uses it to find the row, so an update never moves a row to a new key; a model
        // whose UUID matches no row changes nothing.
        return "UPDATE OR ABORT `LightingGroup` SET `UUID` = ?,`index` = ?,`ledPositions` = ?,`red` = ?,`green` = ?,`blue` = ?,`alpha` = ?,`lightningId` = ? WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LightingGroupModel value) {
        stmt.bindLong(1, value.getUUID());
        stmt.bindLong(2, value.index);
        final String _tmp;
        _tmp = Converters.fromArrayListInteger(value.ledPositions);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getRed());
        stmt.bindLong(5, value.getGreen());
        stmt.bindLong(6, value.getBlue());
        stmt.bindLong(7, value.getAlpha());
        stmt.bindLong(8, value.getLightningId());
        // Ninth placeholder is the WHERE UUID; binding the same value as position 1 keeps the key
        // unchanged.
        stmt.bindLong(9, value.getUUID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of LightingGroup is removed.
        final String _query = "DELETE from LightingGroup";
        return _query;
      }
    };
  }

  @Override
  public long insert(LightingGroupModel repoModel) {
    // Transaction pattern shared by all writes: setTransactionSuccessful is reached only if the
    // adapter call returns normally, so an exception lets endTransaction roll the change back.
    __db.beginTransaction();
    try {
      // Returns the row id reported by the insert adapter; this method does not write it back into
      // the model, so callers must take it from the return value.
      long _result = __insertionAdapterOfLightingGroupModel.insertAndReturnId(repoModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(LightingGroupModel repoModel) {
    __db.beginTransaction();
    try {
      // Any generated id is discarded here; insert() is the method that returns it.
      __insertionAdapterOfLightingGroupModel_1.insert(repoModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LightingGroupModel... repoModel) {
    __db.beginTransaction();
    try {
      // Every model in the varargs array is deleted inside this one transaction, so a failure part
      // way rolls back the earlier deletes too; an empty array deletes nothing.
      __deletionAdapterOfLightingGroupModel.handleMultiple(repoModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LightingGroupModel... lightingGroupModels) {
    __db.beginTransaction();
    try {
      // As with delete, all models are updated in one transaction and an empty call changes
      // nothing.
      __updateAdapterOfLightingGroupModel.handleMultiple(lightingGroupModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LightingGroupModel lightingGroupModels) {
    __db.beginTransaction();
    try {
      // Single-model overload using handle(); same SQL and transaction handling as the varargs
      // form.
      __updateAdapterOfLightingGroupModel.handle(lightingGroupModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in the finally block
    // only after endTransaction, so it goes back to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Any number of rows, including none, may be removed; the affected-row count is not
      // returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads the whole table synchronously on the calling thread and returns a new list, empty when
   * the table has no rows.
   */
  @Override
  public List<LightingGroupModel> getLiveDataAllRepos() {
    final String _sql = "SELECT * FROM LightingGroup";
    // Taken from Room's query pool with zero arguments and released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow fails
      // at once if the result lacks any of these columns.
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfLedPositions = _cursor.getColumnIndexOrThrow("ledPositions");
      final int _cursorIndexOfRed = _cursor.getColumnIndexOrThrow("red");
      final int _cursorIndexOfGreen = _cursor.getColumnIndexOrThrow("green");
      final int _cursorIndexOfBlue = _cursor.getColumnIndexOrThrow("blue");
      final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
      final int _cursorIndexOfLightningId = _cursor.getColumnIndexOrThrow("lightningId");
      // getCount() only presizes the list; rows are still appended one by one.
      final List<LightingGroupModel> _result = new ArrayList<LightingGroupModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpLightningId;
        _tmpLightningId = _cursor.getInt(_cursorIndexOfLightningId);
        final LightingGroupModel _item;
        // Index and lightning id go through the constructor; the other columns are applied
        // afterwards through setters or direct field assignment.
        _item = new LightingGroupModel(_tmpIndex,_tmpLightningId);
        final int _tmpUUID;
        _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
        _item.setUUID(_tmpUUID);
        final ArrayList<Integer> _tmpLedPositions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLedPositions);
        // The stored string is turned back into an integer list by the converter's reverse method;
        // a NULL column reaches it as null.
        _tmpLedPositions = Converters.fromStringToArrayInteger(_tmp);
        _item.ledPositions = _tmpLedPositions;
        final int _tmpRed;
        _tmpRed = _cursor.getInt(_cursorIndexOfRed);
        _item.setRed(_tmpRed);
        final int _tmpGreen;
        _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
        _item.setGreen(_tmpGreen);
        final int _tmpBlue;
        _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
        _item.setBlue(_tmpBlue);
        final int _tmpAlpha;
        _tmpAlpha = _cursor.getInt(_cursorIndexOfAlpha);
        _item.setAlpha(_tmpAlpha);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled statement are both given back even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData of all groups with the given lightningId, recomputed on a background executor
   * each time LightingGroup changes; the list is empty when none match.
   */
  @Override
  public LiveData<List<LightingGroupModel>> getLiveDataLightingGroupsForLighting(
          int lightningId) {
    final String _sql = "SELECT * FROM LightingGroup WHERE lightningId=?";
    // The statement is bound once here and reused by every recompute, so it is released only in
    // finalize() instead of after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lightningId);
    return new ComputableLiveData<List<LightingGroupModel>>() {
      // Held in a field because the tracker keeps only a weak reference; this strong reference
      // keeps the observer alive as long as the computation object is reachable.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<LightingGroupModel> compute() {
        // The observer is created and registered on the first compute only, so later recomputes do
        // not add duplicate observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("LightingGroup") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to LightingGroup, whatever rows it touches, marks this data stale and
              // triggers a fresh compute().
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the already bound statement; unlike the synchronous reads, only the cursor is
        // closed afterwards.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
          final int _cursorIndexOfLedPositions = _cursor.getColumnIndexOrThrow("ledPositions");
          final int _cursorIndexOfRed = _cursor.getColumnIndexOrThrow("red");
          final int _cursorIndexOfGreen = _cursor.getColumnIndexOrThrow("green");
          final int _cursorIndexOfBlue = _cursor.getColumnIndexOrThrow("blue");
          final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
          final int _cursorIndexOfLightningId = _cursor.getColumnIndexOrThrow("lightningId");
          final List<LightingGroupModel> _result = new ArrayList<LightingGroupModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final int _tmpLightningId;
            _tmpLightningId = _cursor.getInt(_cursorIndexOfLightningId);
            final LightingGroupModel _item;
            _item = new LightingGroupModel(_tmpIndex,_tmpLightningId);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _item.setUUID(_tmpUUID);
            final ArrayList<Integer> _tmpLedPositions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLedPositions);
            _tmpLedPositions = Converters.fromStringToArrayInteger(_tmp);
            _item.ledPositions = _tmpLedPositions;
            final int _tmpRed;
            _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            _item.setRed(_tmpRed);
            final int _tmpGreen;
            _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            _item.setGreen(_tmpGreen);
            final int _tmpBlue;
            _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            _item.setBlue(_tmpBlue);
            final int _tmpAlpha;
            _tmpAlpha = _cursor.getInt(_cursorIndexOfAlpha);
            _item.setAlpha(_tmpAlpha);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement once the computation object is garbage collected, since
      // every recompute needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<LightingGroupModel> getLiveDataLightingGroupForLighting(int lightningId, int index) {
    // The first placeholder is matched against the UUID column and receives the lightningId
    // argument; the second takes the group index, quoted because index is an SQL keyword.
    final String _sql = "SELECT * FROM LightingGroup WHERE UUID=? AND `index`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lightningId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    return new ComputableLiveData<LightingGroupModel>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected LightingGroupModel compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("LightingGroup") {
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
          final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
          final int _cursorIndexOfLedPositions = _cursor.getColumnIndexOrThrow("ledPositions");
          final int _cursorIndexOfRed = _cursor.getColumnIndexOrThrow("red");
          final int _cursorIndexOfGreen = _cursor.getColumnIndexOrThrow("green");
          final int _cursorIndexOfBlue = _cursor.getColumnIndexOrThrow("blue");
          final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
          final int _cursorIndexOfLightningId = _cursor.getColumnIndexOrThrow("lightningId");
          final LightingGroupModel _result;
          // Only the first matching row is mapped; with no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final int _tmpLightningId;
            _tmpLightningId = _cursor.getInt(_cursorIndexOfLightningId);
            _result = new LightingGroupModel(_tmpIndex,_tmpLightningId);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _result.setUUID(_tmpUUID);
            final ArrayList<Integer> _tmpLedPositions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLedPositions);
            _tmpLedPositions = Converters.fromStringToArrayInteger(_tmp);
            _result.ledPositions = _tmpLedPositions;
            final int _tmpRed;
            _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            _result.setRed(_tmpRed);
            final int _tmpGreen;
            _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            _result.setGreen(_tmpGreen);
            final int _tmpBlue;
            _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            _result.setBlue(_tmpBlue);
            final int _tmpAlpha;
            _tmpAlpha = _cursor.getInt(_cursorIndexOfAlpha);
            _result.setAlpha(_tmpAlpha);
          } else {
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

  /**
   * Synchronous lookup by lightning id that maps just the first matching row, or returns null;
   * when several groups share a lighting id, which one comes back is not fixed because the query
   * has no ORDER BY.
   */
  @Override
  public LightingGroupModel getUuidWithValues(int lightningId) {
    final String _sql = "SELECT * FROM LightingGroup WHERE lightningId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lightningId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfLedPositions = _cursor.getColumnIndexOrThrow("ledPositions");
      final int _cursorIndexOfRed = _cursor.getColumnIndexOrThrow("red");
      final int _cursorIndexOfGreen = _cursor.getColumnIndexOrThrow("green");
      final int _cursorIndexOfBlue = _cursor.getColumnIndexOrThrow("blue");
      final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
      final int _cursorIndexOfLightningId = _cursor.getColumnIndexOrThrow("lightningId");
      final LightingGroupModel _result;
      if(_cursor.moveToFirst()) {
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpLightningId;
        _tmpLightningId = _cursor.getInt(_cursorIndexOfLightningId);
        _result = new LightingGroupModel(_tmpIndex,_tmpLightningId);
        final int _tmpUUID;
        _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
        _result.setUUID(_tmpUUID);
        final ArrayList<Integer> _tmpLedPositions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLedPositions);
        _tmpLedPositions = Converters.fromStringToArrayInteger(_tmp);
        _result.ledPositions = _tmpLedPositions;
        final int _tmpRed;
        _tmpRed = _cursor.getInt(_cursorIndexOfRed);
        _result.setRed(_tmpRed);
        final int _tmpGreen;
        _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
        _result.setGreen(_tmpGreen);
        final int _tmpBlue;
        _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
        _result.setBlue(_tmpBlue);
        final int _tmpAlpha;
        _tmpAlpha = _cursor.getInt(_cursorIndexOfAlpha);
        _result.setAlpha(_tmpAlpha);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData counterpart of getUuidWithValues: same query and first-row-or-null mapping,
   * recomputed whenever LightingGroup changes.
   */
  @Override
  public LiveData<LightingGroupModel> getLiveDataUuidWithValues(int lightningId) {
    final String _sql = "SELECT * FROM LightingGroup WHERE lightningId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lightningId);
    return new ComputableLiveData<LightingGroupModel>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected LightingGroupModel compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("LightingGroup") {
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
          final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
          final int _cursorIndexOfLedPositions = _cursor.getColumnIndexOrThrow("ledPositions");
          final int _cursorIndexOfRed = _cursor.getColumnIndexOrThrow("red");
          final int _cursorIndexOfGreen = _cursor.getColumnIndexOrThrow("green");
          final int _cursorIndexOfBlue = _cursor.getColumnIndexOrThrow("blue");
          final int _cursorIndexOfAlpha = _cursor.getColumnIndexOrThrow("alpha");
          final int _cursorIndexOfLightningId = _cursor.getColumnIndexOrThrow("lightningId");
          final LightingGroupModel _result;
          if(_cursor.moveToFirst()) {
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final int _tmpLightningId;
            _tmpLightningId = _cursor.getInt(_cursorIndexOfLightningId);
            _result = new LightingGroupModel(_tmpIndex,_tmpLightningId);
            final int _tmpUUID;
            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
            _result.setUUID(_tmpUUID);
            final ArrayList<Integer> _tmpLedPositions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLedPositions);
            _tmpLedPositions = Converters.fromStringToArrayInteger(_tmp);
            _result.ledPositions = _tmpLedPositions;
            final int _tmpRed;
            _tmpRed = _cursor.getInt(_cursorIndexOfRed);
            _result.setRed(_tmpRed);
            final int _tmpGreen;
            _tmpGreen = _cursor.getInt(_cursorIndexOfGreen);
            _result.setGreen(_tmpGreen);
            final int _tmpBlue;
            _tmpBlue = _cursor.getInt(_cursorIndexOfBlue);
            _result.setBlue(_tmpBlue);
            final int _tmpAlpha;
            _tmpAlpha = _cursor.getInt(_cursorIndexOfAlpha);
            _result.setAlpha(_tmpAlpha);
          } else {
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
}
