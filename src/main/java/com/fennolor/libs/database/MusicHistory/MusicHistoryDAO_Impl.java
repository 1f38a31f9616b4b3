/*
 * Stores and reads rows of the MusicHistory table through Room, implementing MusicHistoryDAO. The
 * constructor builds two insert adapters, one that aborts on a conflict and one that replaces,
 * plus three reusable UPDATE and DELETE statements. Write methods run each of these inside a
 * transaction and hand the shared statement back afterwards. Read methods take a pooled
 * RoomSQLiteQuery, bind arguments by position, copy each cursor row into a new MusicHistory
 * through its setters, then close the cursor and release the query in a finally block. Two methods
 * return LiveData lists that Room's InvalidationTracker recomputes whenever the MusicHistory table
 * changes.
 */
package com.fennolor.libs.database.MusicHistory;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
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
 * The only state is the database handle and the five statement helpers, all set once in the
 * constructor and never reassigned. Each read method acquires and releases its own pooled query,
 * so concurrent calls share only those helpers.
 */
public class MusicHistoryDAO_Impl implements MusicHistoryDAO {
  /**
   * Every cursor query, every transaction and each helper below run against this handle. Every SQL
   * string names the table MusicHistory.
   */
  private final RoomDatabase __db;
  /**
   * Insert helper used only by createEntry. Its statement aborts on a constraint conflict instead
   * of overwriting the existing row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMusicHistory;

  /**
   * Insert helper used only by addItem. It binds the same 25 columns in the same order as the
   * other adapter but uses INSERT OR REPLACE, so a conflicting row is overwritten.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMusicHistory_1;

  /**
   * Compiled once and reused by updatePlayCount. SharedSQLiteStatement hands out its cached
   * statement while no other call holds it, so every acquire needs a matching release or the
   * cached copy stays locked.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePlayCount;

  /**
   * Reusable DELETE used by deleteEntry. It follows the same acquire-and-release contract as the
   * other shared statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntry;

  /**
   * Reusable UPDATE used by updatePlayBackInfo. Unlike the play-count statement, it writes an
   * absolute play_count value rather than adding to the stored one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePlayBackInfo;

  /**
   * Only builds the helper objects. Each helper's createQuery is called when a statement is first
   * needed, not here, so building the DAO runs no SQL.
   */
  public MusicHistoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that turns one MusicHistory into bound arguments.
    // EntityInsertionAdapter.insert acquires the statement, calls bind, executes the insert and
    // releases the statement.
    this.__insertionAdapterOfMusicHistory = new EntityInsertionAdapter<MusicHistory>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used below: placeholder n takes the value of
        // the n-th listed column. OR ABORT means a constraint conflict, such as a duplicate in a
        // unique column, stops the statement and throws, and the existing row stays as it was.
        return "INSERT OR ABORT INTO `MusicHistory`(`_id`,`device_name`,`friendly_bt_name`,`source_mode`,`user_profile`,`track_id`,`file_name`,`folder_name`,`playlist`,`mime_type`,`title`,`artist`,`album`,`genre`,`album_art`,`elapse_time`,`play_count`,`duration`,`favourited`,`last_played_time`,`extra_1`,`extra_2`,`extra_3`,`extra_4`,`extra_5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicHistory value) {
        // Each nullable String field binds SQL NULL rather than calling bindString with null. The
        // same null check repeats for every text column through position 25.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getFriendlyBTName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFriendlyBTName());
        }
        // source_mode is a primitive int, so it is bound directly with no null branch. It is
        // widened to long, which is the only integer binder the statement offers.
        stmt.bindLong(4, value.getSourceMode());
        if (value.getUserProfile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserProfile());
        }
        // track_id goes to position 6 as a plain integer. The lookup methods later compare it
        // against the int arguments they receive.
        stmt.bindLong(6, value.getTrackId());
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFolderName());
        }
        if (value.getPlaylist() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPlaylist());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getArtist());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAlbum());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGenre());
        }
        // Positions 15 to 18 are primitive numbers bound without null checks, so a missing value
        // in the object is stored as whatever the field holds, typically 0.
        stmt.bindLong(15, value.getAlbumArt());
        stmt.bindLong(16, value.getElapseTime());
        stmt.bindLong(17, value.getPlayedCount());
        stmt.bindLong(18, value.getDuration());
        final int _tmp;
        // SQLite has no boolean column type, so favourited is stored as 1 for true and 0 for
        // false. The readers below turn any non-zero value back into true.
        _tmp = value.isFavourited() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        // last_played_time is the column that getMusicHistory, getRecentPlays and the getListFor
        // methods sort on, newest first.
        stmt.bindLong(20, value.getLastPlayedTime());
        // The five extra text columns close the list at positions 21 to 25. Adding a column means
        // extending both the SQL text and this binder, in the same position.
        if (value.getExtra1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtra1());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getExtra4());
        }
        if (value.getExtra5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getExtra5());
        }
      }
    };
    // Same binding as the first adapter. Only the conflict clause in createQuery differs, so both
    // binders must change together when a column changes.
    this.__insertionAdapterOfMusicHistory_1 = new EntityInsertionAdapter<MusicHistory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes whichever existing rows conflict on a unique or primary-key column
        // and then inserts this one. Every column, play_count and favourited included, takes the
        // new object's values; nothing from the old row is merged in.
        return "INSERT OR REPLACE INTO `MusicHistory`(`_id`,`device_name`,`friendly_bt_name`,`source_mode`,`user_profile`,`track_id`,`file_name`,`folder_name`,`playlist`,`mime_type`,`title`,`artist`,`album`,`genre`,`album_art`,`elapse_time`,`play_count`,`duration`,`favourited`,`last_played_time`,`extra_1`,`extra_2`,`extra_3`,`extra_4`,`extra_5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicHistory value) {
        // Positions 1 to 25 mirror the first adapter exactly. Any difference between the two
        // binders would store columns under the wrong names for one of the two insert paths.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getFriendlyBTName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFriendlyBTName());
        }
        stmt.bindLong(4, value.getSourceMode());
        if (value.getUserProfile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserProfile());
        }
        stmt.bindLong(6, value.getTrackId());
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFolderName());
        }
        if (value.getPlaylist() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPlaylist());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getArtist());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAlbum());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGenre());
        }
        // Numeric columns 15 to 18 again bind without null checks, just as in the first adapter.
        stmt.bindLong(15, value.getAlbumArt());
        stmt.bindLong(16, value.getElapseTime());
        stmt.bindLong(17, value.getPlayedCount());
        stmt.bindLong(18, value.getDuration());
        final int _tmp;
        // Stored as 1 or 0, the same encoding the first adapter uses, so rows written by either
        // path read back alike.
        _tmp = value.isFavourited() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        stmt.bindLong(20, value.getLastPlayedTime());
        if (value.getExtra1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtra1());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getExtra3());
        }
        if (value.getExtra4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getExtra4());
        }
        if (value.getExtra5() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getExtra5());
        }
      }
    };
    // The statement text is fixed, so one compiled statement can serve every call to
    // updatePlayCount.
    this.__preparedStmtOfUpdatePlayCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQLite, so no read-modify-write in Java is needed. For
        // example, a row with play_count 4 becomes 5, and last_played_time takes the first
        // argument. Placeholder 1 is the time and placeholder 2 is the key.
        final String _query = "UPDATE MusicHistory SET play_count = play_count + 1, last_played_time = ? WHERE _id = ?";
        return _query;
      }
    };
    // Shared statement for deleteEntry. It has a single placeholder, so each call only rebinds one
    // value.
    this.__preparedStmtOfDeleteEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose _id equals the bound key. A NULL key compares as unknown in SQL,
        // so it removes nothing.
        final String _query = "DELETE FROM MusicHistory WHERE _id = ?";
        return _query;
      }
    };
    // Shared statement for updatePlayBackInfo, with three placeholders bound in the order they
    // appear in the SQL.
    this.__preparedStmtOfUpdatePlayBackInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values are overwritten outright. Passing playedCount 0 resets the counter rather
        // than leaving it unchanged.
        final String _query = "UPDATE MusicHistory SET last_played_time = ?, play_count = ? WHERE _id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row that must not conflict with an existing one. A constraint violation surfaces
   * as an exception from insert and the transaction is rolled back.
   */
  @Override
  public void createEntry(MusicHistory music) {
    // The begin, mark-successful and end sequence commits only when insert returns normally. If
    // insert throws, endTransaction in finally runs without the success flag and undoes the write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicHistory.insert(music);
      // Must come after the insert and before endTransaction. Without it the transaction would
      // always roll back, even after a successful insert.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so a thrown insert cannot leave the transaction open on
      // this connection.
      __db.endTransaction();
    }
  }

  /**
   * Upserts one row with the replacing adapter. An existing conflicting row is replaced in full,
   * so callers wanting to keep its play_count must copy it into the item first.
   */
  @Override
  public void addItem(MusicHistory item) {
    __db.beginTransaction();
    try {
      // The replace happens inside this transaction. If the insert fails, the deletion of the old
      // row is rolled back as well.
      __insertionAdapterOfMusicHistory_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds one to play_count and stamps last_played_time for the row whose _id equals key. No result
   * is returned, so a key that matches no row passes silently.
   */
  @Override
  public void updatePlayCount(String key, long time) {
    // Acquired before the transaction begins and released in the same finally block, so the
    // statement is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayCount.acquire();
    __db.beginTransaction();
    try {
      // Placeholder order follows the SQL text: the time is first because last_played_time = ?
      // appears before the WHERE clause.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      _argIndex = 2;
      // A null key binds SQL NULL. Since _id = NULL is never true, the update then touches no
      // rows.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      // The number of affected rows is discarded. Zero rows and one row look the same to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is only handed back once the transaction
      // is closed. Without the release, later calls would keep compiling new statements.
      __preparedStmtOfUpdatePlayCount.release(_stmt);
    }
  }

  /**
   * Deletes by _id inside its own transaction. A key that matches nothing is not an error, and a
   * null key deletes nothing.
   */
  @Override
  public void deleteEntry(String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntry.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The null branch keeps the bind call valid, but the resulting comparison with NULL matches
      // no row.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      // Deletes every row with this _id. If _id is not unique, all duplicates go at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Always runs after endTransaction, so the shared DELETE can be reused on the next call even
      // if this one threw.
      __preparedStmtOfDeleteEntry.release(_stmt);
    }
  }

  /**
   * Sets last_played_time and play_count to the given values on the rows selected by the _id
   * comparison. The trackId argument fills the _id placeholder; the track_id column is not
   * consulted here.
   */
  @Override
  public void updatePlayBackInfo(int trackId, long lastPlayedTime, int playedCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayBackInfo.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Placeholder 1 is last_played_time, matching its position in the SET clause.
      _stmt.bindLong(_argIndex, lastPlayedTime);
      _argIndex = 2;
      // Placeholder 2 replaces play_count outright. For example, passing 7 stores 7 whatever the
      // old count was.
      _stmt.bindLong(_argIndex, playedCount);
      _argIndex = 3;
      // Placeholder 3 is the WHERE value. The int trackId is bound as a long and compared with
      // _id.
      _stmt.bindLong(_argIndex, trackId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlayBackInfo.release(_stmt);
    }
  }

  /**
   * Returns a live view of the whole table, newest plays first. The list is rebuilt on a
   * background thread each time the table changes while the LiveData has active observers.
   */
  @Override
  public LiveData<List<MusicHistory>> getMusicHistory() {
    // No WHERE clause, so every row is loaded. Rows sharing the same last_played_time come back in
    // no guaranteed order.
    final String _sql = "select * from MusicHistory ORDER BY last_played_time DESC ";
    // Acquired once for the lifetime of the returned LiveData and reused by each recompute. It is
    // released only in finalize below, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute when the LiveData becomes active and again after each
    // invalidate. getLiveData at the end hands callers only the LiveData side.
    return new ComputableLiveData<List<MusicHistory>>() {
      // Held here because the tracker keeps only a weak reference. This field keeps the observer
      // reachable for as long as the ComputableLiveData itself is.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MusicHistory> compute() {
        // Registration is done lazily, inside the first compute, and only once. Later recomputes
        // skip it, so the observer is never added twice.
        if (_observer == null) {
          // Watches the MusicHistory table only, so changes to other tables do not trigger a
          // reload.
          _observer = new InvalidationTracker.Observer("MusicHistory") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules another compute. That compute re-runs the same query and
              // posts the fresh list to observers.
              invalidate();
            }
          };
          // A weak observer means the tracker does not keep this LiveData alive. Once nothing
          // references the LiveData, the observer can be collected and notifications stop.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-executes the stored statement on each compute. It has no arguments, so there is
        // nothing to rebind.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name once per query, so the column order of SELECT * does not
          // matter. getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one
          // of these columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
          final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
          final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
          final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
          final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
          final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
          final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
          final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
          final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
          final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
          final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
          final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
          final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
          // The list is presized to the cursor's row count. With no rows, the result is an empty
          // list, never null.
          final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row exactly once in
          // cursor order. That preserves the newest-first sort.
          while(_cursor.moveToNext()) {
            final MusicHistory _item;
            // A fresh MusicHistory per row. The setters copy cursor values, so no object is shared
            // between list entries.
            _item = new MusicHistory();
            final String _tmpId;
            // getString returns null for a NULL column, so text fields that were stored as NULL
            // come back as null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpFriendlyBTName;
            _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
            _item.setFriendlyBTName(_tmpFriendlyBTName);
            final int _tmpSourceMode;
            // Integer columns are read with getInt or getLong to match the setter types.
            // source_mode, track_id, play_count and duration are ints; album_art, elapse_time and
            // last_played_time are longs.
            _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
            _item.setSourceMode(_tmpSourceMode);
            final String _tmpUserProfile;
            _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
            _item.setUserProfile(_tmpUserProfile);
            final int _tmpTrackId;
            _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
            _item.setTrackId(_tmpTrackId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final String _tmpFolderName;
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            _item.setFolderName(_tmpFolderName);
            final String _tmpPlaylist;
            _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
            _item.setPlaylist(_tmpPlaylist);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _item.setAlbum(_tmpAlbum);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            _item.setGenre(_tmpGenre);
            final long _tmpAlbumArt;
            _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
            _item.setAlbumArt(_tmpAlbumArt);
            final long _tmpElapseTime;
            _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
            _item.setElapseTime(_tmpElapseTime);
            final int _tmpPlayedCount;
            _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
            _item.setPlayedCount(_tmpPlayedCount);
            final int _tmpDuration;
            // duration is bound with bindLong on insert but read back with getInt here.
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpIsFavourited;
            final int _tmp;
            // The stored flag is read as an int and turned into a boolean. Stored 1 gives true, 0
            // gives false, and any other non-zero value, say 2, also gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
            _tmpIsFavourited = _tmp != 0;
            _item.setFavourited(_tmpIsFavourited);
            final long _tmpLastPlayedTime;
            _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
            _item.setLastPlayedTime(_tmpLastPlayedTime);
            final String _tmpExtra1;
            _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.setExtra1(_tmpExtra1);
            final String _tmpExtra2;
            _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.setExtra2(_tmpExtra2);
            final String _tmpExtra3;
            _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.setExtra3(_tmpExtra3);
            final String _tmpExtra4;
            _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.setExtra4(_tmpExtra4);
            final String _tmpExtra5;
            _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
            _item.setExtra5(_tmpExtra5);
            // Rows are appended in cursor order, so index 0 holds the most recently played entry.
            _result.add(_item);
          }
          // The cursor is closed in finally after the list is built. The list holds copied values
          // and does not depend on the open cursor.
          return _result;
        } finally {
          // Closed on every path, including when getColumnIndexOrThrow throws, so a failed compute
          // does not leave the cursor open.
          _cursor.close();
        }
      }

      // finalize runs when the garbage collector reclaims this ComputableLiveData, not at any call
      // the caller makes.
      @Override
      protected void finalize() {
        // Returns the pooled query that was kept across recomputes. Releasing it earlier would
        // hand it to other callers while this LiveData can still recompute.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Like getMusicHistory, but capped at limit rows. The limit is bound once here and stays fixed
   * for every recompute of the returned LiveData.
   */
  @Override
  public LiveData<List<MusicHistory>> getRecentPlays(int limit) {
    // SQLite applies LIMIT after sorting. With limit 10 and 3 stored rows, the list holds 3
    // entries; with limit 0 it is empty; a negative limit means no upper bound.
    final String _sql = "select * from MusicHistory ORDER BY last_played_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before the LiveData exists. Every later recompute reuses this same value because the
    // statement is never rebound.
    _statement.bindLong(_argIndex, limit);
    return new ComputableLiveData<List<MusicHistory>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MusicHistory> compute() {
        // Same lazy, one-time registration as in getMusicHistory, scoped to this LiveData
        // instance.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("MusicHistory") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Each LiveData returned by this method registers its own weak observer, so several
          // calls mean several independent reloads per table change.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs with the limit bound at creation, so a change that pushes an older row out of the
        // top N shows up on the next recompute.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
          final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
          final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
          final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
          final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
          final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
          final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
          final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
          final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
          final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
          final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
          final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
          final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
          final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
          // Presized to at most limit entries, since the cursor never yields more rows than LIMIT
          // allows.
          final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MusicHistory _item;
            _item = new MusicHistory();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpFriendlyBTName;
            _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
            _item.setFriendlyBTName(_tmpFriendlyBTName);
            final int _tmpSourceMode;
            _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
            _item.setSourceMode(_tmpSourceMode);
            final String _tmpUserProfile;
            _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
            _item.setUserProfile(_tmpUserProfile);
            final int _tmpTrackId;
            _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
            _item.setTrackId(_tmpTrackId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final String _tmpFolderName;
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            _item.setFolderName(_tmpFolderName);
            final String _tmpPlaylist;
            _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
            _item.setPlaylist(_tmpPlaylist);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _item.setAlbum(_tmpAlbum);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            _item.setGenre(_tmpGenre);
            final long _tmpAlbumArt;
            _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
            _item.setAlbumArt(_tmpAlbumArt);
            final long _tmpElapseTime;
            _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
            _item.setElapseTime(_tmpElapseTime);
            final int _tmpPlayedCount;
            _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
            _item.setPlayedCount(_tmpPlayedCount);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpIsFavourited;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
            _tmpIsFavourited = _tmp != 0;
            _item.setFavourited(_tmpIsFavourited);
            final long _tmpLastPlayedTime;
            _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
            _item.setLastPlayedTime(_tmpLastPlayedTime);
            final String _tmpExtra1;
            _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
            _item.setExtra1(_tmpExtra1);
            final String _tmpExtra2;
            _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
            _item.setExtra2(_tmpExtra2);
            final String _tmpExtra3;
            _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
            _item.setExtra3(_tmpExtra3);
            final String _tmpExtra4;
            _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
            _item.setExtra4(_tmpExtra4);
            final String _tmpExtra5;
            _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
            _item.setExtra5(_tmpExtra5);
            _result.add(_item);
          }
          // Returned fresh on each compute. Observers receive a new list object on every table
          // change rather than an edit of the old one.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released here for the same reason as in getMusicHistory: the statement must stay bound
        // for as long as recomputes can happen.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Counts rows whose _id equals musicID, running synchronously on the calling thread. 0 means
   * absent; a value above 1 is possible only if _id allows duplicates.
   */
  @Override
  public int isInDB(String musicID) {
    // COUNT(*) always yields exactly one row, even for an empty table, so the moveToFirst fallback
    // below is only defensive.
    final String _sql = "SELECT COUNT(*) FROM MusicHistory WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null musicID binds NULL, and the comparison never matches, so the count is 0.
    if (musicID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, musicID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Reads column 0, the only column COUNT(*) produces. For example, two matching rows give 2.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool only after the cursor is closed, because the cursor was
      // created from it.
      _statement.release();
    }
  }

  /**
   * Returns the total number of rows in the table. It runs the same SQL as getTotalSize, so both
   * give identical results.
   */
  @Override
  public int getNumberOfRow() {
    // No filter, so the count covers every device and source mode.
    final String _sql = "SELECT COUNT(*) FROM MusicHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // With an empty table COUNT(*) still returns one row holding 0, so the result is 0 either
      // way.
      if (_cursor.moveToFirst()) {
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
   * Counts rows whose title equals musicTitle exactly. The comparison uses the column's collation,
   * and a null title counts nothing.
   */
  @Override
  public int isTitleInDB(String musicTitle) {
    // Equality on title, not a pattern match: a title with different spacing or punctuation counts
    // as a different title.
    final String _sql = "SELECT COUNT(*) FROM MusicHistory WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NULL in the comparison makes every row fail, so a null musicTitle yields 0 even if untitled
    // rows exist.
    if (musicTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, musicTitle);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
   * Looks up one title by _id. Returns null both when no row matches and when the matching row
   * stores a NULL title.
   */
  @Override
  public String getTitle(String key) {
    // Only the title column is selected, so column index 0 below refers to it.
    final String _sql = "SELECT title FROM MusicHistory WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row is read. If several rows share the _id, which one comes first is not
      // defined, since there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // No matching row, including the case of a null key, gives null rather than an empty
        // string.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reverse of getTitle: finds an _id for an exact title. Titles need not be unique, so with
   * duplicates one arbitrary match is returned.
   */
  @Override
  public String getKeyId(String musicTitle) {
    // No ORDER BY, so with two rows titled the same the chosen _id depends on SQLite's scan order.
    final String _sql = "SELECT _id FROM MusicHistory WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (musicTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, musicTitle);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // moveToFirst is false when nothing matches, so the result falls to null. Callers must
      // handle null, not an empty string.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Fetches one full row matching all five fields. All five conditions must hold at once, and a
   * null argument can never match.
   */
  @Override
  public MusicHistory getMusic(String title, String genre, int trackId, String artist, String album) {
    // Each condition uses =, so a null bound for genre, artist or album rules out every row,
    // including rows where that column is NULL.
    final String _sql = "SELECT * FROM MusicHistory WHERE title = ? AND genre = ? AND track_id = ? AND artist = ? AND album = ?";
    // The argument count 5 must equal the number of placeholders, or binding position 5 would fall
    // outside the statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (genre == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, genre);
    }
    _argIndex = 3;
    // trackId fills placeholder 3, which corresponds to track_id = ? in the middle of the
    // condition list.
    _statement.bindLong(_argIndex, trackId);
    _argIndex = 4;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    _argIndex = 5;
    if (album == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, album);
    }
    // Runs synchronously and returns at most one object, even though the query may match several
    // rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column is resolved by name, even though only one row is read. A missing column
      // throws before any row is touched.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final MusicHistory _result;
      // Only the first matching row is mapped. Any additional matches are ignored, in unspecified
      // order.
      if(_cursor.moveToFirst()) {
        _result = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _result.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _result.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _result.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _result.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _result.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _result.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _result.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _result.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _result.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _result.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _result.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _result.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _result.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _result.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _result.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _result.setExtra5(_tmpExtra5);
      } else {
        // An empty cursor gives null, so callers must null-check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs after the single row is copied, so the returned object holds no reference to
      // the closed cursor.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one full row by _id, or returns null when none matches or musicKey is null.
   */
  @Override
  public MusicHistory getMusic(String musicKey) {
    // Selects all columns, so the mapping below fills every field of the returned object, not just
    // the key.
    final String _sql = "SELECT * FROM MusicHistory WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, which matches no row, so the method returns null.
    if (musicKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, musicKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final MusicHistory _result;
      // If _id is unique, the first row is the only row. Otherwise one of the duplicates is
      // returned.
      if(_cursor.moveToFirst()) {
        _result = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _result.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _result.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _result.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _result.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _result.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _result.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _result.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _result.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _result.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _result.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _result.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _result.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _result.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _result.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _result.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _result.setExtra5(_tmpExtra5);
      } else {
        // No row found gives null, the same signal used by getTitle and getKeyId.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first matching _id as an int, or 0 if nothing matches. The title argument is
   * compared with the file_name column and deviceMode with device_name.
   */
  @Override
  public int getSongIDBaseOnFileName(String title, String artist, String album, String deviceMode, int source, int trackID) {
    // Six conditions joined by AND. Any null string argument makes the row set empty, so the
    // method then returns 0.
    final String _sql = "SELECT _id FROM MusicHistory WHERE device_name = ? AND file_name = ? AND artist = ? AND album = ? AND source_mode = ? AND track_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // deviceMode is bound first because device_name = ? is the first placeholder in the SQL, ahead
    // of file_name.
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // title fills placeholder 2, which the SQL compares with file_name, not with the title column.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    _argIndex = 4;
    if (album == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, album);
    }
    _argIndex = 5;
    // source and trackID are plain ints bound as longs to placeholders 5 and 6.
    _statement.bindLong(_argIndex, source);
    _argIndex = 6;
    _statement.bindLong(_argIndex, trackID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // _id is read with getInt, so the value returned is the column's integer interpretation.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 means no match. A caller cannot tell this apart from a row whose _id reads as 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns play_count of the first row matching track, source mode and device name, or 0 when
   * none matches.
   */
  @Override
  public int getPlayCount(int trackId, int sourceMode, String deviceName) {
    // The row is located by track_id, source_mode and device_name, not by _id. With duplicates,
    // the first row's count is returned.
    final String _sql = "SELECT play_count FROM MusicHistory WHERE track_id = ? AND source_mode = ? AND device_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders are filled in SQL order: track_id, then source_mode, then device_name.
    _statement.bindLong(_argIndex, trackId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sourceMode);
    _argIndex = 3;
    // A null deviceName binds NULL and so matches nothing, giving a result of 0.
    if (deviceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Returning 0 for no row means an unseen track and a track stored with play_count 0 look
        // the same.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same SQL as getNumberOfRow, so it returns the table's total row count: 0 for an empty table,
   * never negative.
   */
  @Override
  public int getTotalSize() {
    // COUNT(*) counts rows, including those whose columns are NULL.
    final String _sql = "SELECT COUNT(*) FROM MusicHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
   * Loads all rows for one device whose source_mode equals any of six given values, newest first.
   */
  @Override
  public List<MusicHistory> getListForBoth(String deviceMode, int BT_2, int BT_2_RAW, int BT4_LE, int BT4_LE_RAW, int spotifyConnect, int playlist) {
    // The OR group is parenthesised so the device_name test applies to every alternative. Without
    // the parentheses, AND would bind tighter and only the first source would be limited to this
    // device.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ?  AND (source_mode = ? OR source_mode = ? OR source_mode = ? OR source_mode = ? OR source_mode = ? OR source_mode = ?) ORDER BY last_played_time DESC";
    // Seven arguments: the device name, then six source_mode values in the order the parameters
    // are declared.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // Each source value fills the next placeholder inside the OR group. Passing the same number
    // twice simply repeats a condition and changes nothing.
    _statement.bindLong(_argIndex, BT_2);
    _argIndex = 3;
    _statement.bindLong(_argIndex, BT_2_RAW);
    _argIndex = 4;
    _statement.bindLong(_argIndex, BT4_LE);
    _argIndex = 5;
    _statement.bindLong(_argIndex, BT4_LE_RAW);
    _argIndex = 6;
    _statement.bindLong(_argIndex, spotifyConnect);
    _argIndex = 7;
    _statement.bindLong(_argIndex, playlist);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      // An empty list comes back when no row matches, for example when deviceMode is null.
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full rows, not a count: every row with a non-negative source_mode, across all devices,
   * newest first.
   */
  @Override
  public List<MusicHistory> getCountFromAllSources() {
    // source_mode >= 0 drops rows with negative modes. For example, modes 0 and 3 are included and
    // -1 is excluded.
    final String _sql = "SELECT * FROM MusicHistory WHERE source_mode >= 0 ORDER BY last_played_time DESC";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      // The list length is the number of qualifying rows. A caller wanting a count can take its
      // size.
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row for one device, across all source modes, in no particular order since the SQL
   * has no ORDER BY.
   */
  @Override
  public List<MusicHistory> getAllWithDeviceName(String deviceMode) {
    // Unlike the getListFor methods, rows are not sorted by last_played_time, so callers must not
    // rely on the first entry being the latest.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceMode matches no row, so the result is an empty list.
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one device's rows whose source_mode equals USB or USB_2, newest first.
   */
  @Override
  public List<MusicHistory> getListForUSB(String deviceMode, int USB, int USB_2) {
    // Parentheses keep the device filter on both alternatives. With USB=1 and USB_2=2, a row with
    // mode 2 matches and one with mode 5 does not.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ? AND (source_mode = ? OR source_mode = ?) ORDER BY last_played_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // USB fills placeholder 2 and USB_2 placeholder 3. Swapping them would not change the result,
    // since OR is symmetric.
    _statement.bindLong(_argIndex, USB);
    _argIndex = 3;
    _statement.bindLong(_argIndex, USB_2);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one device's rows whose source_mode equals any of four given values, newest first.
   */
  @Override
  public List<MusicHistory> getListForSD(String deviceMode, int SDCARD, int BT_2, int BT_2_RAW, int BT4_LE) {
    // Four alternatives inside the parentheses, all restricted to the bound device name.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ? AND (source_mode = ? OR source_mode = ? OR source_mode = ? OR source_mode = ? ) ORDER BY last_played_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // SDCARD goes to placeholder 2, followed by the three other values in parameter order.
    _statement.bindLong(_argIndex, SDCARD);
    _argIndex = 3;
    _statement.bindLong(_argIndex, BT_2);
    _argIndex = 4;
    _statement.bindLong(_argIndex, BT_2_RAW);
    _argIndex = 5;
    _statement.bindLong(_argIndex, BT4_LE);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds the radio value to the four sources that getListForSD accepts, returning one device's
   * rows newest first.
   */
  @Override
  public List<MusicHistory> getListForSDandRadio(String deviceMode, int radio, int SDCARD, int BT_2, int BT_2_RAW, int BT4_LE) {
    // A row matches when source_mode equals radio or any of SDCARD, BT_2, BT_2_RAW or BT4_LE.
    // All five values sit inside the parenthesised OR group, so rows from each source come back.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ? AND (source_mode = ? OR source_mode = ? OR source_mode = ? OR source_mode = ? OR source_mode = ? ) ORDER BY last_played_time DESC";
    // Six arguments: device name, then radio and the four other values inside the parentheses.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // The device name takes placeholder 1, outside the OR group, so it must match in every
    // returned row. A null device name matches none.
    int _argIndex = 1;
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // radio fills the first placeholder inside the parentheses, alongside the other four sources.
    _statement.bindLong(_argIndex, radio);
    _argIndex = 3;
    _statement.bindLong(_argIndex, SDCARD);
    _argIndex = 4;
    _statement.bindLong(_argIndex, BT_2);
    _argIndex = 5;
    _statement.bindLong(_argIndex, BT_2_RAW);
    _argIndex = 6;
    _statement.bindLong(_argIndex, BT4_LE);
    // The query runs synchronously, and the rows come back sorted by last_played_time descending.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      // Presized from the cursor. It stays empty when no row on this device has any of the five
      // modes.
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one device's rows with a single source_mode value, newest first.
   */
  @Override
  public List<MusicHistory> getListForRadio(String deviceMode, int radio) {
    // A single equality, so no parentheses are needed. This SQL is identical to getListForWifi's.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ? AND source_mode = ? ORDER BY last_played_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // radio is the only source value. For example, radio=4 returns just rows whose source_mode is
    // 4 on that device.
    _statement.bindLong(_argIndex, radio);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs exactly the same query as getListForRadio. The dlnaDeviceID argument is compared with
   * source_mode.
   */
  @Override
  public List<MusicHistory> getListForWifi(String deviceMode, int dlnaDeviceID) {
    // device_name and source_mode both must match, and the rows are sorted newest first.
    final String _sql = "SELECT * FROM MusicHistory WHERE device_name = ? AND source_mode = ? ORDER BY last_played_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceMode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceMode);
    }
    _argIndex = 2;
    // dlnaDeviceID fills the source_mode placeholder, so it filters by mode, not by any separate
    // device column.
    _statement.bindLong(_argIndex, dlnaDeviceID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("device_name");
      final int _cursorIndexOfFriendlyBTName = _cursor.getColumnIndexOrThrow("friendly_bt_name");
      final int _cursorIndexOfSourceMode = _cursor.getColumnIndexOrThrow("source_mode");
      final int _cursorIndexOfUserProfile = _cursor.getColumnIndexOrThrow("user_profile");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playlist");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfAlbumArt = _cursor.getColumnIndexOrThrow("album_art");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapse_time");
      final int _cursorIndexOfPlayedCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsFavourited = _cursor.getColumnIndexOrThrow("favourited");
      final int _cursorIndexOfLastPlayedTime = _cursor.getColumnIndexOrThrow("last_played_time");
      final int _cursorIndexOfExtra1 = _cursor.getColumnIndexOrThrow("extra_1");
      final int _cursorIndexOfExtra2 = _cursor.getColumnIndexOrThrow("extra_2");
      final int _cursorIndexOfExtra3 = _cursor.getColumnIndexOrThrow("extra_3");
      final int _cursorIndexOfExtra4 = _cursor.getColumnIndexOrThrow("extra_4");
      final int _cursorIndexOfExtra5 = _cursor.getColumnIndexOrThrow("extra_5");
      final List<MusicHistory> _result = new ArrayList<MusicHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicHistory _item;
        _item = new MusicHistory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpFriendlyBTName;
        _tmpFriendlyBTName = _cursor.getString(_cursorIndexOfFriendlyBTName);
        _item.setFriendlyBTName(_tmpFriendlyBTName);
        final int _tmpSourceMode;
        _tmpSourceMode = _cursor.getInt(_cursorIndexOfSourceMode);
        _item.setSourceMode(_tmpSourceMode);
        final String _tmpUserProfile;
        _tmpUserProfile = _cursor.getString(_cursorIndexOfUserProfile);
        _item.setUserProfile(_tmpUserProfile);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpFolderName;
        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolderName(_tmpFolderName);
        final String _tmpPlaylist;
        _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
        _item.setPlaylist(_tmpPlaylist);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final String _tmpGenre;
        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        _item.setGenre(_tmpGenre);
        final long _tmpAlbumArt;
        _tmpAlbumArt = _cursor.getLong(_cursorIndexOfAlbumArt);
        _item.setAlbumArt(_tmpAlbumArt);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        _item.setPlayedCount(_tmpPlayedCount);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpIsFavourited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavourited);
        _tmpIsFavourited = _tmp != 0;
        _item.setFavourited(_tmpIsFavourited);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        _item.setLastPlayedTime(_tmpLastPlayedTime);
        final String _tmpExtra1;
        _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
        _item.setExtra1(_tmpExtra1);
        final String _tmpExtra2;
        _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        _item.setExtra3(_tmpExtra3);
        final String _tmpExtra4;
        _tmpExtra4 = _cursor.getString(_cursorIndexOfExtra4);
        _item.setExtra4(_tmpExtra4);
        final String _tmpExtra5;
        _tmpExtra5 = _cursor.getString(_cursorIndexOfExtra5);
        _item.setExtra5(_tmpExtra5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the _id of the first row matching all five fields, or null when none match. It uses
   * the same filter as the five-argument getMusic but reads only the key.
   */
  @Override
  public String checkMusicExistsOrReturnNull(String title, String genre, int trackId, String artist, String album) {
    // Five AND conditions with =, so a null in title, genre, artist or album makes the match fail
    // and the method returns null.
    final String _sql = "SELECT _id FROM MusicHistory WHERE title = ? AND genre = ? AND track_id = ? AND artist = ? AND album = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (genre == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, genre);
    }
    _argIndex = 3;
    // trackId is placeholder 3, between genre and artist, following the SQL text.
    _statement.bindLong(_argIndex, trackId);
    _argIndex = 4;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    _argIndex = 5;
    if (album == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, album);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Only column 0, _id, is read, as a String. With duplicates, the first one found is
        // returned.
        _result = _cursor.getString(0);
      } else {
        // null is the not-found signal. An empty string would mean a row exists with an empty _id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, the same order every read
      // method here follows.
      _cursor.close();
      _statement.release();
    }
  }
}
