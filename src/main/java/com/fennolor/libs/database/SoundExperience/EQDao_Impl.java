/*
 * Stores and reads rows of the EQ table through Room, turning each EQModel into twelve bound
 * columns and each cursor row back into an EQModel. Writes go through adapters and shared
 * statements wired to the one RoomDatabase in the constructor, and every write runs inside a
 * transaction, so an exception before setTransactionSuccessful leaves the table as it was. Reads
 * either run once on the caller's thread and return a list or a single model, or return LiveData
 * whose query runs again whenever the invalidation tracker reports a change to EQ. Every read maps
 * a row the same way: columns are found by name, strings and numbers are read directly, and the
 * channel list and both dates pass through Converters, the reverse of what the writers bind.
 */
package com.fennolor.libs.database.SoundExperience;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.fennolor.libs.database.Converters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements EQDao over one RoomDatabase. The adapter fields are declared as raw types, so passing
 * an EQModel to their methods is an unchecked call; the annotation silences those warnings across
 * the class.
 */
@SuppressWarnings("unchecked")
public class EQDao_Impl implements EQDao {
  /**
   * Database shared by every method: it supplies transactions, cursor queries, compiled statements
   * and the invalidation tracker that drives the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole EQModel with INSERT OR REPLACE and reports the written row id; only
   * insertOrUpdate uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEQModel;

  /**
   * Deletes by the model's UUID alone; every other field of the model handed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEQModel;

  /**
   * Rewrites all twelve columns of the row whose UUID matches the model; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEQModel;

  /**
   * Reusable statement that empties the table; it is acquired and released around each deleteAll
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement for deleteCustomEQbyName; its two parameters are bound again on every call,
   * so no value carries over between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomEQbyName;

  /**
   * Only wires the three adapters and two shared statements to __db and runs no SQL itself; each
   * holder supplies its SQL text through createQuery.
   */
  public EQDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter whose createQuery and bind must agree on twelve positions; adding a column
    // means changing the column list, the VALUES list and bind together.
    this.__insertionAdapterOfEQModel = new EntityInsertionAdapter<EQModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound UUID of 0 into NULL, so a model whose UUID is still 0 is
        // written with NULL in that column, while any other UUID, such as 42, is stored as given.
        // OR REPLACE means a row that clashes with an existing row on a unique or primary key
        // replaces that row instead of failing. The column order here fixes bind positions 1 to
        // 12.
        return "INSERT OR REPLACE INTO `EQ`(`UUID`,`deviceId`,`name`,`channels`,`preamp`,`isFactory`,`hash`,`tag`,`groupId`,`usage`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 12 in the INSERT's column order. Nullable values are tested first
      // because the Android bindString call rejects a null string, so absent values go in through
      // bindNull.
      @Override
      public void bind(SupportSQLiteStatement stmt, EQModel value) {
        // Position 1 feeds nullif: a UUID of 0 becomes NULL in the table, and 7 stays 7.
        stmt.bindLong(1, value.UUID);
        // deviceId, name, hash and tag each get the same null test, so a missing string becomes a
        // NULL column rather than an exception.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        final String _tmp;
        // The channel list is stored as one text value produced by Converters; a null result
        // becomes a NULL column. Readers reverse it with Converters.fromStringToArrayFloat, so the
        // two converters must stay in step.
        _tmp = Converters.fromArrayListFloat(value.channels);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // preamp is widened to double for binding; readers take it back with getFloat.
        stmt.bindDouble(5, value.preamp);
        final int _tmp_1;
        // The flag is stored as 1 or 0. Readers treat any nonzero value as true, and the isFactory
        // = 0 and isFactory = 1 filters in the queries below rely on exactly these two values.
        _tmp_1 = value.isFactory() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHash());
        }
        if (value.tag == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tag);
        }
        // groupId and usage go to positions 9 and 10 through bindLong with no null test.
        stmt.bindLong(9, value.getGroupId());
        stmt.bindLong(10, value.getUsage());
        final Long _tmp_2;
        // Dates are stored as Long timestamps from Converters; a null Long becomes NULL, which
        // lets readers tell a missing date from a real one.
        _tmp_2 = Converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3;
        // updatedAt follows the same Long-or-NULL rule at position 12 as createdAt does at 11.
        _tmp_3 = Converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
      }
    };
    // Delete adapter with a single parameter; a model whose UUID matches no row deletes nothing
    // and raises no error.
    this.__deletionAdapterOfEQModel = new EntityDeletionOrUpdateAdapter<EQModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EQ` WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EQModel value) {
        // Only the key is bound, so two models with the same UUID but different names delete the
        // same row.
        stmt.bindLong(1, value.UUID);
      }
    };
    // Update adapter; its bind repeats the insertion adapter's twelve positions and adds a
    // thirteenth for the WHERE clause.
    this.__updateAdapterOfEQModel = new EntityDeletionOrUpdateAdapter<EQModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation end the statement with an exception, and update's
        // transaction then closes without being marked successful. The SET list covers all twelve
        // columns, UUID included.
        return "UPDATE OR ABORT `EQ` SET `UUID` = ?,`deviceId` = ?,`name` = ?,`channels` = ?,`preamp` = ?,`isFactory` = ?,`hash` = ?,`tag` = ?,`groupId` = ?,`usage` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EQModel value) {
        // Positions 1 to 12 mirror the insertion adapter exactly; a change to one of these binds
        // has to be made in both adapters.
        stmt.bindLong(1, value.UUID);
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        final String _tmp;
        _tmp = Converters.fromArrayListFloat(value.channels);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // As in the insert, preamp is bound as a double and isFactory as 1 or 0.
        stmt.bindDouble(5, value.preamp);
        final int _tmp_1;
        _tmp_1 = value.isFactory() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHash());
        }
        if (value.tag == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tag);
        }
        // groupId and usage again go in without a null test, at positions 9 and 10.
        stmt.bindLong(9, value.getGroupId());
        stmt.bindLong(10, value.getUsage());
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // Position 13 is the WHERE key and takes the same UUID as position 1, so the key column is
        // rewritten with its own value and the row keeps its identity. A UUID with no matching row
        // changes nothing.
        stmt.bindLong(13, value.UUID);
      }
    };
    // Takes no parameters, so nothing is bound before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: factory and custom rows of every device are removed.
        final String _query = "DELETE from EQ";
        return _query;
      }
    };
    // Shared statement whose two parameters deleteCustomEQbyName fills as name first and deviceId
    // second.
    this.__preparedStmtOfDeleteCustomEQbyName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only custom rows, where isFactory = 0, for one device; a factory row with the
        // same name and device stays.
        final String _query = "DELETE from EQ WHERE name = ? AND isFactory = 0 AND deviceId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one model inside a transaction and returns the row id reported for the
   * written row. The id is not written back into the model here, so a caller that saved a model
   * with UUID 0 has to take the stored key from this return value.
   */
  @Override
  public long insertOrUpdate(final EQModel profile) {
    // The single insert runs in a transaction so an exception from it rolls back;
    // setTransactionSuccessful is reached only after insertAndReturnId returns.
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the bound INSERT and returns SQLite's id for the inserted row.
      long _result = __insertionAdapterOfEQModel.insertAndReturnId(profile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction in finally commits only when the transaction was marked successful and
      // rolls back otherwise; it must run on every path or the database stays inside the open
      // transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose UUID equals the model's. The count returned by handle is dropped, so the
   * caller cannot tell whether a row existed.
   */
  @Override
  public void delete(final EQModel eqModel) {
    // Same begin, mark, end pattern as insertOrUpdate; an exception from handle leaves the table
    // unchanged.
    __db.beginTransaction();
    try {
      __deletionAdapterOfEQModel.handle(eqModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the UPDATE changed, so 0 means no row had the model's UUID; an UPDATE OR
   * ABORT failure throws instead of returning.
   */
  @Override
  public int update(final EQModel profile) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total starts at 0 and gains the single handle result, so a missing row gives 0, not an
      // error.
      _total +=__updateAdapterOfEQModel.handle(profile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Removes custom rows with an exact name for one device. Parameters are bound inside the
   * transaction, right before execution, because the shared statement may still hold values from
   * the last call.
   */
  @Override
  public void deleteCustomEQbyName(final String name, final String deviceId) {
    // Acquired outside the try, so release in finally always has a statement to return.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCustomEQbyName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument is bound as NULL, and in SQL name = NULL is never true, so a null name or
      // deviceId deletes nothing.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      // Position 2 is the deviceId, matching the order of the placeholders in the DELETE.
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      // The deleted-row count is dropped; a name with no custom row changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is handed back only once the write is
      // finished.
      __preparedStmtOfDeleteCustomEQbyName.release(_stmt);
    }
  }

  /**
   * Returns LiveData of every EQ row for all devices, with no ORDER BY, so the list order is
   * whatever SQLite yields. The query runs only when compute is called by ComputableLiveData, and
   * again after each invalidation of EQ while the LiveData is active.
   */
  @Override
  public LiveData<List<EQModel>> getLiveDataAllSoundExperiences() {
    final String _sql = "SELECT * FROM EQ";
    // The query holder is taken from Room's pool with zero arguments and reused by every
    // recompute; it goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<EQModel>>() {
      // Held per LiveData so that compute can register it once and keep it reachable for as long
      // as this object lives.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EQModel> compute() {
        // The null test limits registration to the first compute, although compute runs again
        // after every invalidation.
        if (_observer == null) {
          // Watches only the EQ table; any Room write to it marks this list stale.
          _observer = new InvalidationTracker.Observer("EQ") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate makes ComputableLiveData run compute again and post the fresh list.
              invalidate();
            }
          };
          // Added as a weak observer, so the tracker alone does not keep this LiveData alive; the
          // strong reference is the _observer field.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each run opens a fresh cursor over the same bound statement, so results always reflect
        // the table at that moment.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name once per cursor. getColumnIndexOrThrow throws when a
          // column is missing, so a schema that lost a column fails here rather than filling wrong
          // fields.
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
          final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
          final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // Capacity comes from the row count, so the list does not need to grow while rows are
          // added; an empty table yields an empty list, never null.
          final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EQModel _item;
            final String _tmpDeviceId;
            // getString returns null for a NULL column, so a missing deviceId, name, tag or hash
            // comes back as null.
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<Float> _tmpChannels;
            // Reverses the text written at bind position 4 into a list of floats.
            _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
            final float _tmpPreamp;
            _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            // Any nonzero stored value means factory: 1 gives true and 0 gives false.
            _tmpIsFactory = _tmp != 0;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUsage;
            _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
            // The constructor takes eight of the twelve columns in the order deviceId, isFactory,
            // groupId, usage, preamp, channels, name, tag; UUID, hash and both dates are set on
            // the object afterwards.
            _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
            // UUID is read with getInt and assigned to the public field.
            _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            // getLong cannot report NULL, so the column is tested first; a missing createdAt
            // becomes a null Long passed to Converters.fromTimestamp instead of a 0 timestamp.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // The same null test guards updatedAt just below, so both dates round-trip as null
            // when they were stored as NULL.
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including a throw from getColumnIndexOrThrow or a
          // converter.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is given back only when this object is finalized, because every
        // recompute needs it until then.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData of the custom rows of one device, oldest createdAt first; a null deviceId binds NULL,
   * matches no row and gives an empty list.
   */
  @Override
  public LiveData<List<EQModel>> getLiveDataCustomEQsForDevice(final String deviceId) {
    // In SQLite a NULL sorts before any value in ascending order, so rows without a createdAt come
    // first. For example rows created at timestamps 200, NULL and 100 come out as NULL, 100, 200.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 0 ORDER by createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The device id is bound once, before the LiveData exists, so this LiveData stays tied to that
    // one device for its whole life.
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return new ComputableLiveData<List<EQModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EQModel> compute() {
        // Same single lazy registration of an EQ observer as in getLiveDataAllSoundExperiences.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EQ") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute reuses the statement with its deviceId already bound.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
          final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
          final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // An empty list is posted when the device has no custom rows.
          final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EQModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<Float> _tmpChannels;
            _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
            final float _tmpPreamp;
            _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUsage;
            _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
            // Mapping is identical to the all-rows reader: eight constructor arguments, then UUID,
            // hash and dates set afterwards.
            _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
            _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            // Null dates stay null here too, so sorted NULL rows still carry a null createdAt.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released at finalize for the same reason as in the all-rows reader.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData of every row of one device, custom rows first and then factory rows, each group
   * sorted by name.
   */
  @Override
  public LiveData<List<EQModel>> getLiveDataEQsFor(final String deviceId) {
    // isFactory has no direction and so sorts ascending: 0 before 1, with ASC applying to name.
    // For example rows (factory, B), (custom, Z), (custom, A) come out as custom A, custom Z,
    // factory B. Names compare with the default collation, which is case sensitive.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? ORDER by isFactory,name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId binds NULL, which matches no row.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The returned LiveData re-runs this ordered query on each EQ invalidation while active.
    return new ComputableLiveData<List<EQModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EQModel> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EQ") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each run opens a new cursor on the bound statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
          final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
          final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // Rows are added in cursor order, so the sort from the SQL is kept in the list.
          final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EQModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<Float> _tmpChannels;
            _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
            final float _tmpPreamp;
            _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUsage;
            _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
            // Same constructor order as the other readers.
            _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
            _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          // Returns the filled list; the cursor is closed in finally right after.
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
   * LiveData of one model found by UUID on any device, or null when no row has that UUID; it emits
   * again after every EQ change, for example null after the row is deleted.
   */
  @Override
  public LiveData<EQModel> getLiveDataEQWithSoundExperience(final int uuid) {
    // LIMIT 1 after ORDER by createdAt picks the oldest row if more than one row carries this
    // UUID.
    final String _sql = "SELECT * FROM EQ WHERE UUID = ? ORDER by createdAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int uuid is bound as a long; there is no null case for it.
    _statement.bindLong(_argIndex, uuid);
    // This ComputableLiveData produces a single EQModel, not a list.
    return new ComputableLiveData<EQModel>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected EQModel compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EQ") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute queries again, so a changed or removed row is picked up.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
          final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
          final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final EQModel _result;
          // moveToFirst is false on an empty result, which leaves _result null and makes the
          // LiveData emit null.
          if(_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<Float> _tmpChannels;
            _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
            final float _tmpPreamp;
            _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUsage;
            _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
            // Mapping of the single row matches the list readers field for field.
            _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
            _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _result.setHash(_tmpHash);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
            _result.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
            _result.setUpdatedAt(_tmpUpdatedAt);
          } else {
            // The null result is what observers receive when the UUID does not exist.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only at finalize.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData of one device's custom rows, the same filter as getLiveDataCustomEQsForDevice but
   * with no ORDER BY, so the list order is not fixed by the query.
   */
  @Override
  public LiveData<List<EQModel>> getLiveDataPersonalEQWithSoundExperiences(final String deviceId) {
    // Filters are isFactory = 0 and the bound deviceId; a null deviceId matches nothing.
    final String _sql = "SELECT * FROM EQ WHERE isFactory = 0 AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Recomputes on each EQ invalidation in the same way as the other LiveData readers.
    return new ComputableLiveData<List<EQModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EQModel> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("EQ") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new cursor per run over the reused statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
          final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
          final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
          final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
          final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
          final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // Empty list, not null, when the device has no custom rows.
          final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EQModel _item;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<Float> _tmpChannels;
            _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
            final float _tmpPreamp;
            _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
            final boolean _tmpIsFactory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
            _tmpIsFactory = _tmp != 0;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUsage;
            _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
            // Same constructor order as the other readers.
            _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
            _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
            final String _tmpHash;
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
            _item.setHash(_tmpHash);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          // Posted to observers by ComputableLiveData.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Pooled query returned at finalize.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Synchronous read of all rows of one device: it runs on the caller's thread, returns a finished
   * list and registers no observer, so later changes are not reflected.
   */
  @Override
  public List<EQModel> getEQList(final String deviceId) {
    // No ORDER BY, so callers should not rely on the list order.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The query runs immediately; its cursor holds all matching rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Sized by the row count; an unknown or null deviceId gives an empty list.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same mapping as the LiveData readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      // The list is returned before finally runs, and finally then closes the cursor and releases
      // the statement.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen in finally
      // so neither leaks when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All rows of one device with the given usage value, factory and custom alike.
   */
  @Override
  public List<EQModel> getEQList(final String deviceId, final int usage) {
    // Both filters must hold; for example deviceId D and usage 2 returns only D's rows stored with
    // usage 2.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND usage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    // usage is bound as a long at position 2.
    _statement.bindLong(_argIndex, usage);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when no row of the device has that usage.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same eight-argument constructor as elsewhere.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then statement released, as in the one-argument getEQList.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows getEQList further by groupId; all three filters must match.
   */
  @Override
  public List<EQModel> getEQList(final String deviceId, final int usage, final int groupId) {
    // No isFactory filter, so factory and custom rows are both returned.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND usage = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // usage at position 2 and groupId at position 3, both bound as longs.
    _argIndex = 2;
    _statement.bindLong(_argIndex, usage);
    _argIndex = 3;
    // groupId bound as a long at position 3.
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when no row matches all three values.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same field mapping as the other readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other synchronous readers.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Factory rows of one device only.
   */
  @Override
  public List<EQModel> getFactoryEQList(final String deviceId) {
    // isFactory = 1 matches only rows bound with true, since bind stores true as 1.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Runs on the caller's thread like the other synchronous reads.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when the device has no factory rows.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same mapping as the other readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally, cursor first.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Factory rows of one device with one usage value.
   */
  @Override
  public List<EQModel> getFactoryEQList(final String deviceId, final int usage) {
    // Three conditions, all required; no ORDER BY, so order is not fixed.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 1 AND usage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    // usage bound as a long at position 2.
    _statement.bindLong(_argIndex, usage);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when nothing matches.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same mapping as the other readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then statement released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Factory rows narrowed by device, usage and groupId together.
   */
  @Override
  public List<EQModel> getFactoryEQList(final String deviceId, final int usage, final int groupId) {
    // All four conditions must hold; a match on three of them is not enough.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 1 AND usage = ? AND groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, usage);
    _argIndex = 3;
    // groupId at position 3, after usage at 2, matching the placeholder order.
    _statement.bindLong(_argIndex, groupId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when no factory row matches.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same mapping as the other readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same finally cleanup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Custom rows of one device, read once with no ordering; the LiveData form is
   * getLiveDataPersonalEQWithSoundExperiences.
   */
  @Override
  public List<EQModel> getCustomEQList(final String deviceId) {
    // isFactory = 0 selects rows bound with false.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when the device has only factory rows or none.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same mapping as the other readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      // Returned before the finally cleanup runs.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Custom rows of one device with one usage value.
   */
  @Override
  public List<EQModel> getCustomEQList(final String deviceId, final int usage) {
    // Three conditions, all required.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 0 AND usage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    // usage bound as a long at position 2.
    _statement.bindLong(_argIndex, usage);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Empty list when nothing matches.
      final List<EQModel> _result = new ArrayList<EQModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EQModel _item;
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        // Same mapping as the other readers.
        _item = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _item.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _item.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _item.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same finally cleanup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds one row by device, usage and exact name among factory and custom rows alike, or returns
   * null. Name comparison uses SQL equality with the default collation, so "Rock" does not match
   * "rock".
   */
  @Override
  public EQModel getEQByName(final String deviceId, final int usage, final String name) {
    // LIMIT 1 with no ORDER BY: when several rows match, the query does not fix which one is
    // returned.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND usage = ? AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, usage);
    _argIndex = 3;
    // A null name binds NULL, and name = NULL is never true, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // moveToFirst is false on no match, which leaves the result null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null is the no-match signal for callers.
        _result = null;
      }
      // The model or null is returned, then the cursor and statement are cleaned up in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getEQByName but matching tag instead of name; null when no row matches.
   */
  @Override
  public EQModel getEQByTag(final String deviceId, final int usage, final String tag) {
    // LIMIT 1 without ORDER BY, so among several matches the returned row is not fixed.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND usage = ? AND tag = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, usage);
    _argIndex = 3;
    // A null tag binds NULL and cannot match, giving a null result.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Only the first row is read, if any.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // No match yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One factory row of a device by exact name, or null.
   */
  @Override
  public EQModel getFactoryEQByName(final String deviceId, final String name) {
    // isFactory = 1 keeps a custom row with the same name from being returned.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 1 AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Empty result leaves the model null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null when the device has no factory row with that name.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One factory row of a device by exact tag, or null.
   */
  @Override
  public EQModel getFactoryEQByTag(final String deviceId, final String tag) {
    // Tag and isFactory = 1 must both match; LIMIT 1 takes one of possibly several.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 1 AND tag = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Empty result leaves the model null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null when no factory row has that tag.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One custom row of a device by exact name, or null; the read counterpart of
   * deleteCustomEQbyName's filter.
   */
  @Override
  public EQModel getCustomEQByName(final String deviceId, final String name) {
    // isFactory = 0 keeps a factory row with the same name from being returned.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 0 AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Empty result leaves the model null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null when the device has no custom row of that name.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One custom row of a device by exact tag, or null.
   */
  @Override
  public EQModel getCustomEQByTag(final String deviceId, final String tag) {
    // Tag and isFactory = 0 must both match; LIMIT 1 takes one of possibly several.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND isFactory = 0 AND tag = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Empty result leaves the model null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null when no custom row has that tag.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the oldest row of a device whose stored channel list equals the given one, or null.
   */
  @Override
  public EQModel getEQWithValues(final String deviceId, final ArrayList<Float> channelValues) {
    // Channels are compared as text, and ORDER by createdAt ASC with LIMIT 1 returns the earliest
    // created match.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? AND channels = ? ORDER by createdAt ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    final String _tmp;
    // The list goes through the same converter the writers use, so a row matches only when its
    // stored text is identical to this converted text; a list differing in a single value does not
    // match.
    _tmp = Converters.fromArrayListFloat(channelValues);
    // A null conversion binds NULL, and channels = NULL never matches, so the result is null.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Empty result leaves the model null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        // The temporaries are numbered one higher here because _tmp already holds the channel
        // text; they carry the same values as in the other readers.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp_1 != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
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
      } else {
        // Null when no row of the device has exactly these channels.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One row by UUID that also belongs to the given device, or null; a UUID stored under another
   * device returns null.
   */
  @Override
  public EQModel getEQByUUID(final String deviceId, final int uuid) {
    // Both conditions must hold; LIMIT 1 stops at the first match.
    final String _sql = "SELECT * FROM EQ WHERE deviceId = ? and UUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    // uuid bound as a long at position 2.
    _statement.bindLong(_argIndex, uuid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
      final int _cursorIndexOfPreamp = _cursor.getColumnIndexOrThrow("preamp");
      final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUsage = _cursor.getColumnIndexOrThrow("usage");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EQModel _result;
      // Empty result leaves the model null.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final ArrayList<Float> _tmpChannels;
        _tmpChannels = Converters.fromStringToArrayFloat(_cursor.getString(_cursorIndexOfChannels));
        final float _tmpPreamp;
        _tmpPreamp = _cursor.getFloat(_cursorIndexOfPreamp);
        final boolean _tmpIsFactory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
        _tmpIsFactory = _tmp != 0;
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpUsage;
        _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
        _result = new EQModel(_tmpDeviceId,_tmpIsFactory,_tmpGroupId,_tmpUsage,_tmpPreamp,_tmpChannels,_tmpName,_tmpTag);
        _result.UUID = _cursor.getInt(_cursorIndexOfUUID);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        _result.setHash(_tmpHash);
        final Date _tmpCreatedAt;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
        _result.setCreatedAt(_tmpCreatedAt);
        final Date _tmpUpdatedAt;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null when the UUID is absent or belongs to another device.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overwrites channels and both dates of the row with the given UUID and leaves its other nine
   * columns untouched. Unlike the shared statements above, it compiles a new statement on every
   * call and closes it afterwards.
   */
  @Override
  public void updateEQBasedOnUUID(final int uuid, final List<Float> values, final Date createdAt,
      final Date updatedAt) {
    // The SQL text is built per call from the fixed parts below.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The finished text reads: UPDATE EQ SET channels = ? , createdAt = ?, updatedAt = ? WHERE
    // UUID = ?.
    _stringBuilder.append("UPDATE EQ SET channels = ");
    // values must not be null. The whole list is bound as one converter text argument.
    _stringBuilder.append("?");
    _stringBuilder.append(" , createdAt = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", updatedAt = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE UUID = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call; all four arguments are bound before beginTransaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The list is stored at position 1 as text produced by Converters, as the writers above do. A
    // null result is bound as NULL.
    final String _tmpChannels = Converters.fromArrayListFloat(new ArrayList<Float>(values));
    if (_tmpChannels == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmpChannels);
    }
    // The date and key positions follow the channel position: createdAt is at 2, updatedAt at 3
    // and uuid at 4.
    int _argIndex_1 = 2;
    final Long _tmp;
    // A null Long from Converters writes NULL, which clears the stored createdAt rather than
    // keeping it.
    _tmp = Converters.dateToTimestamp(createdAt);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex_1);
    } else {
      _stmt.bindLong(_argIndex_1, _tmp);
    }
    int _argIndex_2 = 3;
    final Long _tmp_1;
    // The same rule applies to updatedAt: a null Long clears the column.
    _tmp_1 = Converters.dateToTimestamp(updatedAt);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex_2);
    } else {
      _stmt.bindLong(_argIndex_2, _tmp_1);
    }
    // The UUID is always the last argument, at 4.
    int _argIndex_3 = 4;
    _stmt.bindLong(_argIndex_3, uuid);
    // The single statement runs in a transaction, so an exception from it rolls back.
    __db.beginTransaction();
    try {
      // The changed-row count is discarded; a uuid with no row changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // close can throw IOException, which is caught and ignored, so closing cannot replace the
      // outcome of the update.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
