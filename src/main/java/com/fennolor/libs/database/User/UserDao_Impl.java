/*
 * Implements the user storage interface on Room for a one-column User table keyed by email. Writes
 * run through a prepared insert adapter or a shared delete statement, each inside its own
 * transaction. getUserCount queries synchronously on the calling thread, while getUserWith returns
 * LiveData that queries again whenever Room reports a write to the User table.
 */
package com.fennolor.libs.database.User;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.Set;

/**
 * Room DAO for the User table. Each write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE keeps an existing row with the same email. OR REPLACE would delete it first, and
    // the delete would cascade to that user's devices.
    this.__insertionAdapterOfUserModel = new EntityInsertionAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `User`(`email`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        // A null email is bound as SQL NULL, because bindString does not accept null.
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM User";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserModel user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserModel.insert(user);
      // This is reached only when the insert returns normally; otherwise endTransaction in the
      // finally rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after it ends, so the shared
    // compiled statement is never handed out while it runs.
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

  @Override
  public int getUserCount() {
    final String _sql = "SELECT COUNT(*) FROM User";
    // Unlike the LiveData queries, this query object is used only once and is released in the
    // finally as soon as the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the user with the given email, or null when there is none.
   */
  @Override
  public LiveData<UserModel> getUserWith(String email) {
    final String _sql = "SELECT * FROM User WHERE email = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    return new ComputableLiveData<UserModel>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected UserModel compute() {
        // The observer is registered on the first compute only. The tracker holds it weakly, so
        // this field keeps it reachable.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final UserModel _result;
          // Only the first row is read, and when no email matches, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result = new UserModel(_tmpEmail);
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
        // compute can run again until then.
        _statement.release();
      }
    }.getLiveData();
  }
}
