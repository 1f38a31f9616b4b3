/*
 * Implements the device storage interface on Room. The constructor prepares one insert adapter,
 * one update adapter and one shared delete statement against the database it is given, and each
 * write method runs its statement inside its own transaction. The two read methods return LiveData
 * built on ComputableLiveData, which runs the SELECT when first observed and again whenever Room's
 * invalidation tracker reports a write to the Device table. Rows map to DeviceModel through the
 * UUID, selectedProfile and userEmail columns, looked up by name.
 */
package com.fennolor.libs.database.Device;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the Device table. Each write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public class DeviceDao_Impl implements DeviceDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against, and on
   * which each method opens its transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDeviceModel;

  /**
   * Despite its type name it is used only for updates here; handle binds one DeviceModel and runs
   * the UPDATE.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceModel;

  /**
   * Compiled on first acquire and shared between calls, so deleteAll must acquire it and hand it
   * back each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE keeps an existing row with the same UUID. OR REPLACE would delete it first, and
    // the delete would cascade to the device's EQs, lightings, sound experiences and mixer.
    this.__insertionAdapterOfDeviceModel = new EntityInsertionAdapter<DeviceModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Device`(`UUID`,`selectedProfile`,`userEmail`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceModel value) {
        // bindString does not accept null, so a null UUID is bound as SQL NULL instead.
        if (value.getUUID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUUID());
        }
        // The int profile is widened to long for binding, and the read methods bring it back with
        // getInt.
        stmt.bindLong(2, value.getSelectedProfile());
        if (value.getUserEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserEmail());
        }
      }
    };
    // UUID is bound twice: position 1 sets the new value and position 4 picks the row.
    this.__updateAdapterOfDeviceModel = new EntityDeletionOrUpdateAdapter<DeviceModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, and the transaction in update then rolls
        // back. A UUID that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `Device` SET `UUID` = ?,`selectedProfile` = ?,`userEmail` = ? WHERE `UUID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceModel value) {
        if (value.getUUID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUUID());
        }
        stmt.bindLong(2, value.getSelectedProfile());
        if (value.getUserEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserEmail());
        }
        if (value.getUUID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUUID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Device";
        return _query;
      }
    };
  }

  @Override
  public void insert(DeviceModel device) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceModel.insert(device);
      // This is reached only when insert returns normally. endTransaction in the finally then
      // commits, and after an exception it rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DeviceModel device) {
    __db.beginTransaction();
    try {
      // The row count that handle returns is not used, so a caller cannot tell whether any row
      // matched.
      __updateAdapterOfDeviceModel.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // no other call can take it while it is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Emits the device with the given UUID, or null when there is none, and again on any change to
   * the Device table.
   */
  @Override
  public LiveData<DeviceModel> getDeviceFor(String UUID) {
    final String _sql = "SELECT * FROM Device WHERE UUID = ?";
    // The argument is bound once here, and every later compute re-runs this same query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (UUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, UUID);
    }
    return new ComputableLiveData<DeviceModel>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected DeviceModel compute() {
        // The observer is created and registered on the first compute only. The tracker holds it
        // weakly, so the _observer field is what keeps it reachable while this holder lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Device") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to the Device table, even to another device's row, marks the data stale
              // and makes compute run again.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
          final int _cursorIndexOfSelectedProfile = _cursor.getColumnIndexOrThrow("selectedProfile");
          final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
          final DeviceModel _result;
          // Only the first row is read, and when no row matches, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpUserEmail;
            _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
            final String _tmpUUID;
            _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
            final int _tmpSelectedProfile;
            _tmpSelectedProfile = _cursor.getInt(_cursorIndexOfSelectedProfile);
            // The constructor takes the email first. For example, a row ("abc", 2, "u") in UUID,
            // selectedProfile, userEmail order becomes new DeviceModel("u", "abc", 2).
            _result = new DeviceModel(_tmpUserEmail,_tmpUUID,_tmpSelectedProfile);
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
        // The query object returns to Room's pool only when this holder is collected, because
        // compute may run again until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DeviceModel>> getAllDevices() {
    final String _sql = "SELECT * FROM Device";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<DeviceModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<DeviceModel> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Device") {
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
          final int _cursorIndexOfSelectedProfile = _cursor.getColumnIndexOrThrow("selectedProfile");
          final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
          // The list is sized to the row count up front. An empty table gives an empty list, never
          // null.
          final List<DeviceModel> _result = new ArrayList<DeviceModel>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          while(_cursor.moveToNext()) {
            final DeviceModel _item;
            final String _tmpUserEmail;
            _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
            final String _tmpUUID;
            _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
            final int _tmpSelectedProfile;
            _tmpSelectedProfile = _cursor.getInt(_cursorIndexOfSelectedProfile);
            _item = new DeviceModel(_tmpUserEmail,_tmpUUID,_tmpSelectedProfile);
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
}
