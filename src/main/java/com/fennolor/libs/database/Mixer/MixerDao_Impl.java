/*
 * Stores per-device mixer settings in the SQLite table Mixer through Room. Whole MixerModel rows
 * are inserted, replaced, updated or deleted through entity adapters that bind all 31 columns.
 * Single columns, either one current volume or one mute flag, are changed through reusable
 * two-parameter statements keyed by deviceId. Every write runs in its own transaction on the
 * shared RoomDatabase and is committed only if binding and execution finish without throwing.
 * Reads return LiveData lists that rerun their SELECT whenever the invalidation tracker reports a
 * change to Mixer. Dates cross the boundary as Long values from Converters, and booleans cross it
 * as 0/1 integers.
 */
package com.fennolor.libs.database.Mixer;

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
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are declared as raw types while their instances are parameterised with
 * MixerModel, so calls through them are unchecked; the annotation silences those warnings for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class MixerDao_Impl implements MixerDao {
  /**
   * Every adapter, shared statement, transaction, query and invalidation observer in this class is
   * built on this one database instance. That shared instance is why a transaction begun here
   * covers the statements the adapters execute.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full row with INSERT OR REPLACE, so inserting a model whose key matches an existing
   * row replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMixerModel;

  /**
   * Deletes by deviceId alone; only the key column of the passed model is bound, so its other
   * fields do not affect which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMixerModel;

  /**
   * Rewrites every column of the row whose deviceId matches the model's, using the model's
   * deviceId both as a new value and as the key.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMixerModel;

  /**
   * Each shared statement compiles its SQL on first use and then lends out the same compiled
   * statement. Every acquire in the setters below is paired with a release in a finally block, so
   * the statement is handed back even when execution throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHeadphoneVolumeFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSpeakerVolumeFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMicVolumeFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWhatUHearVolumeFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAuxVolumeFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSPDIFVolumeFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSPDIFInputVolumeFor;

  /**
   * The seven mute statements take the flag already turned into 1 or 0 by the calling method,
   * matching how the entity adapters store booleans.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHeadphoneMutedFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSpeakerMutedFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMicInputMutedFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWhatUHearMutedFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAuxMutedFor;

  /**
   * Targets the column mSPDIFMuted, whose name keeps a leading m that the method and the model
   * setter drop.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSPDIFMutedFor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSPDIFInputMutedFor;

  /**
   * Builds every adapter and statement once per DAO instance. Each createQuery only supplies SQL
   * text; the statements themselves are prepared by the Room base classes when first acquired, so
   * constructing the DAO does not touch the database.
   */
  public MixerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a MixerModel into the insert statement. The parameter indices here must stay in the
    // same order as the column list in createQuery.
    this.__insertionAdapterOfMixerModel = new EntityInsertionAdapter<MixerModel>(__db) {
      @Override
      public String createQuery() {
        // Lists 31 columns and exactly 31 placeholders. Adding or renaming a column means changing
        // this list, the placeholder count, the bind indices below, the update SQL and both cursor
        // readers together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `Mixer`(`deviceId`,`createdAt`,`updatedAt`,`minHeadphoneVol`,`maxHeadphoneVol`,`minSpeakerVol`,`maxSpeakerVol`,`minMicVol`,`maxMicVol`,`minWhatUHearVol`,`maxWhatUHearVol`,`minAuxVol`,`maxAuxVol`,`minSPDIFVol`,`maxSPDIFVol`,`minSPDIFInputVol`,`maxSPDIFInputVol`,`currentHeadphoneVol`,`currentSpeakerVol`,`currentMicVol`,`currentWhatUHearVol`,`currentAuxVol`,`currentSPDIFVol`,`currentSPDIFInputVol`,`headphoneMuted`,`speakerMuted`,`micInputMuted`,`whatUHearMuted`,`auxMuted`,`mSPDIFMuted`,`mSPDIFInputMuted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MixerModel value) {
        // A null deviceId is bound explicitly with bindNull, the statement API's way of writing
        // SQL NULL, instead of being passed to bindString.
        if (value.getDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceId());
        }
        final Long _tmp;
        // Dates are stored through Converters. Whatever Long it returns is bound at index 2; a
        // null result becomes a NULL column rather than a number.
        _tmp = Converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // Each float volume is widened to double for bindDouble. The widening is exact, so 0.75f
        // is stored as 0.75 and later read back by getFloat as 0.75f with no drift.
        stmt.bindDouble(4, value.getMinHeadphoneVol());
        stmt.bindDouble(5, value.getMaxHeadphoneVol());
        stmt.bindDouble(6, value.getMinSpeakerVol());
        stmt.bindDouble(7, value.getMaxSpeakerVol());
        stmt.bindDouble(8, value.getMinMicVol());
        stmt.bindDouble(9, value.getMaxMicVol());
        stmt.bindDouble(10, value.getMinWhatUHearVol());
        stmt.bindDouble(11, value.getMaxWhatUHearVol());
        stmt.bindDouble(12, value.getMinAuxVol());
        stmt.bindDouble(13, value.getMaxAuxVol());
        stmt.bindDouble(14, value.getMinSPDIFVol());
        stmt.bindDouble(15, value.getMaxSPDIFVol());
        stmt.bindDouble(16, value.getMinSPDIFInputVol());
        stmt.bindDouble(17, value.getMaxSPDIFInputVol());
        stmt.bindDouble(18, value.getCurrentHeadphoneVol());
        stmt.bindDouble(19, value.getCurrentSpeakerVol());
        stmt.bindDouble(20, value.getCurrentMicVol());
        stmt.bindDouble(21, value.getCurrentWhatUHearVol());
        stmt.bindDouble(22, value.getCurrentAuxVol());
        stmt.bindDouble(23, value.getCurrentSPDIFVol());
        stmt.bindDouble(24, value.getCurrentSPDIFInputVol());
        final int _tmp_2;
        // Booleans have no binder of their own, so each flag is bound as 1 for true and 0 for
        // false. The readers below treat any nonzero value as true.
        _tmp_2 = value.isHeadphoneMuted() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSpeakerMuted() ? 1 : 0;
        stmt.bindLong(26, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isMicInputMuted() ? 1 : 0;
        stmt.bindLong(27, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isWhatUHearMuted() ? 1 : 0;
        stmt.bindLong(28, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isAuxMuted() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isSPDIFMuted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSPDIFInputMuted() ? 1 : 0;
        stmt.bindLong(31, _tmp_8);
      }
    };
    // The deletion adapter binds one parameter. A model with a null deviceId binds NULL, and in
    // SQL `deviceId = NULL` is never true, so such a model deletes nothing.
    this.__deletionAdapterOfMixerModel = new EntityDeletionOrUpdateAdapter<MixerModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Mixer` WHERE `deviceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MixerModel value) {
        if (value.getDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceId());
        }
      }
    };
    this.__updateAdapterOfMixerModel = new EntityDeletionOrUpdateAdapter<MixerModel>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation fail this statement and raise an exception
        // instead of silently skipping the row. The WHERE key takes the 32nd placeholder after the
        // 31 assigned columns.
        return "UPDATE OR ABORT `Mixer` SET `deviceId` = ?,`createdAt` = ?,`updatedAt` = ?,`minHeadphoneVol` = ?,`maxHeadphoneVol` = ?,`minSpeakerVol` = ?,`maxSpeakerVol` = ?,`minMicVol` = ?,`maxMicVol` = ?,`minWhatUHearVol` = ?,`maxWhatUHearVol` = ?,`minAuxVol` = ?,`maxAuxVol` = ?,`minSPDIFVol` = ?,`maxSPDIFVol` = ?,`minSPDIFInputVol` = ?,`maxSPDIFInputVol` = ?,`currentHeadphoneVol` = ?,`currentSpeakerVol` = ?,`currentMicVol` = ?,`currentWhatUHearVol` = ?,`currentAuxVol` = ?,`currentSPDIFVol` = ?,`currentSPDIFInputVol` = ?,`headphoneMuted` = ?,`speakerMuted` = ?,`micInputMuted` = ?,`whatUHearMuted` = ?,`auxMuted` = ?,`mSPDIFMuted` = ?,`mSPDIFInputMuted` = ? WHERE `deviceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MixerModel value) {
        // Indices 1 to 31 follow the same order and conversions as the insertion adapter. Any
        // change to one bind method has to be mirrored in the other.
        if (value.getDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceId());
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        stmt.bindDouble(4, value.getMinHeadphoneVol());
        stmt.bindDouble(5, value.getMaxHeadphoneVol());
        stmt.bindDouble(6, value.getMinSpeakerVol());
        stmt.bindDouble(7, value.getMaxSpeakerVol());
        stmt.bindDouble(8, value.getMinMicVol());
        stmt.bindDouble(9, value.getMaxMicVol());
        stmt.bindDouble(10, value.getMinWhatUHearVol());
        stmt.bindDouble(11, value.getMaxWhatUHearVol());
        stmt.bindDouble(12, value.getMinAuxVol());
        stmt.bindDouble(13, value.getMaxAuxVol());
        stmt.bindDouble(14, value.getMinSPDIFVol());
        stmt.bindDouble(15, value.getMaxSPDIFVol());
        stmt.bindDouble(16, value.getMinSPDIFInputVol());
        stmt.bindDouble(17, value.getMaxSPDIFInputVol());
        stmt.bindDouble(18, value.getCurrentHeadphoneVol());
        stmt.bindDouble(19, value.getCurrentSpeakerVol());
        stmt.bindDouble(20, value.getCurrentMicVol());
        stmt.bindDouble(21, value.getCurrentWhatUHearVol());
        stmt.bindDouble(22, value.getCurrentAuxVol());
        stmt.bindDouble(23, value.getCurrentSPDIFVol());
        stmt.bindDouble(24, value.getCurrentSPDIFInputVol());
        final int _tmp_2;
        _tmp_2 = value.isHeadphoneMuted() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSpeakerMuted() ? 1 : 0;
        stmt.bindLong(26, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isMicInputMuted() ? 1 : 0;
        stmt.bindLong(27, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isWhatUHearMuted() ? 1 : 0;
        stmt.bindLong(28, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isAuxMuted() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isSPDIFMuted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSPDIFInputMuted() ? 1 : 0;
        stmt.bindLong(31, _tmp_8);
        // Index 32 feeds the WHERE clause with the same deviceId already bound at index 1, so the
        // key column is rewritten with its current value. A null deviceId again matches no row,
        // and nothing is updated.
        if (value.getDeviceId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDeviceId());
        }
      }
    };
    // All fourteen single-column statements share one shape: the new value at parameter 1 and the
    // deviceId at parameter 2. The setters below rely on that order.
    this.__preparedStmtOfUpdateHeadphoneVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentHeadphoneVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    // Like the headphone statement, but it writes only currentSpeakerVol; min and max columns are
    // left untouched.
    this.__preparedStmtOfUpdateSpeakerVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentSpeakerVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMicVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentMicVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWhatUHearVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentWhatUHearVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAuxVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentAuxVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    // Writes currentSPDIFVol, a column separate from currentSPDIFInputVol, which has its own
    // statement below.
    this.__preparedStmtOfUpdateSPDIFVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentSPDIFVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSPDIFInputVolumeFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET currentSPDIFInputVol = ? WHERE deviceId=?";
        return _query;
      }
    };
    // Stores the headphone flag in its own column, independent of currentHeadphoneVol. Muting
    // therefore leaves the stored volume as it was.
    this.__preparedStmtOfUpdateHeadphoneMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET headphoneMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSpeakerMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET speakerMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMicInputMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET micInputMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWhatUHearMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET whatUHearMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAuxMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET auxMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSPDIFMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET mSPDIFMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
    // Targets mSPDIFInputMuted, the second column whose name carries the leading m.
    this.__preparedStmtOfUpdateSPDIFInputMutedFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Mixer SET mSPDIFInputMuted = ? WHERE deviceId=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row and returns the row id SQLite reports for the inserted row.
   * Because of OR REPLACE, inserting a model whose key already exists removes the old row first,
   * and the id returned is that of the new row.
   */
  @Override
  public long insert(MixerModel mixerModel) {
    // The transaction wraps the single insert so that Room records the table change when the
    // transaction ends.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMixerModel.insertAndReturnId(mixerModel);
      // This line is only reached if the insert did not throw. Without it, endTransaction rolls
      // back and nothing is written.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs whether or not the insert succeeded, so a failing insert never leaves
      // the database stuck inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes every passed model inside one transaction. If any delete throws, none of them are
   * committed. An empty argument list opens and closes a transaction without changing anything,
   * and the total deleted count is not returned.
   */
  @Override
  public void delete(MixerModel... mixerModels) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMixerModel.handleMultiple(mixerModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies all passed models in one transaction, so a constraint failure on any of them rolls
   * back the whole batch. A model whose deviceId matches no row updates nothing and raises no
   * error, because the affected-row count is discarded.
   */
  @Override
  public void update(MixerModel... mixerModels) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMixerModel.handleMultiple(mixerModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets currentHeadphoneVol for one device. For example, updateHeadphoneVolumeFor("abc", 0.5f)
   * binds 0.5 at parameter 1 and "abc" at parameter 2. If no row has that deviceId, zero rows
   * change and the method still returns normally.
   */
  @Override
  public void updateHeadphoneVolumeFor(String deviceId, float volume) {
    // The statement is acquired before the transaction starts and released only after it ends.
    // This keeps the shared compiled statement exclusive to this call for as long as it executes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHeadphoneVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The float widens to double exactly. No check against minHeadphoneVol or maxHeadphoneVol is
      // made, so an out-of-range volume is stored as given.
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      // The affected-row count from executeUpdateDelete is ignored. Callers cannot tell a missing
      // device from a successful write.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in the same finally block, so the statement is returned
      // even when binding or execution throws.
      __preparedStmtOfUpdateHeadphoneVolumeFor.release(_stmt);
    }
  }

  /**
   * Same acquire, bind, execute and release sequence as the headphone setter, applied to
   * currentSpeakerVol. The stored min and max speaker bounds are not consulted.
   */
  @Override
  public void updateSpeakerVolumeFor(String deviceId, float volume) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSpeakerVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSpeakerVolumeFor.release(_stmt);
    }
  }

  /**
   * Writes only currentMicVol. The microphone mute flag lives in micInputMuted and changes only
   * through updateMicInputMutedFor or a full-row write.
   */
  @Override
  public void updateMicVolumeFor(String deviceId, float volume) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMicVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMicVolumeFor.release(_stmt);
    }
  }

  /**
   * Writes currentWhatUHearVol for the matching row. A deviceId with no row is a silent no-op, as
   * in the other setters.
   */
  @Override
  public void updateWhatUHearVolumeFor(String deviceId, float volume) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWhatUHearVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWhatUHearVolumeFor.release(_stmt);
    }
  }

  /**
   * Writes currentAuxVol with no range check against minAuxVol or maxAuxVol.
   */
  @Override
  public void updateAuxVolumeFor(String deviceId, float volume) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAuxVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAuxVolumeFor.release(_stmt);
    }
  }

  /**
   * Writes currentSPDIFVol. The input-side volume is a separate column changed by
   * updateSPDIFInputVolumeFor.
   */
  @Override
  public void updateSPDIFVolumeFor(String deviceId, float volume) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSPDIFVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSPDIFVolumeFor.release(_stmt);
    }
  }

  /**
   * Writes currentSPDIFInputVol using the same transaction and statement-release ordering as the
   * other volume setters.
   */
  @Override
  public void updateSPDIFInputVolumeFor(String deviceId, float volume) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSPDIFInputVolumeFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, volume);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSPDIFInputVolumeFor.release(_stmt);
    }
  }

  /**
   * Sets headphoneMuted for one device. The flag is turned into 1 or 0 first because the statement
   * has no boolean binder; calling it with true stores 1.
   */
  @Override
  public void updateHeadphoneMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHeadphoneMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Stores true as 1 and false as 0. The LiveData readers decode any nonzero value as true, so
      // only 0 means unmuted.
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      // As with the volume setters, a deviceId that matches no row changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHeadphoneMutedFor.release(_stmt);
    }
  }

  /**
   * Stores the speaker mute flag as 1 or 0. currentSpeakerVol is left unchanged, so unmuting
   * returns to the stored volume.
   */
  @Override
  public void updateSpeakerMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSpeakerMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSpeakerMutedFor.release(_stmt);
    }
  }

  /**
   * Stores the microphone mute flag in micInputMuted, independent of currentMicVol.
   */
  @Override
  public void updateMicInputMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMicInputMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMicInputMutedFor.release(_stmt);
    }
  }

  /**
   * Stores the WhatUHear mute flag as 1 or 0 for the matching row.
   */
  @Override
  public void updateWhatUHearMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWhatUHearMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWhatUHearMutedFor.release(_stmt);
    }
  }

  /**
   * Stores the aux mute flag as 1 or 0 for the matching row.
   */
  @Override
  public void updateAuxMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAuxMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAuxMutedFor.release(_stmt);
    }
  }

  /**
   * Writes the mSPDIFMuted column. The Java names drop the m that the column keeps.
   */
  @Override
  public void updateSPDIFMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSPDIFMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSPDIFMutedFor.release(_stmt);
    }
  }

  /**
   * Writes the mSPDIFInputMuted column, with the same 1/0 encoding and statement release as the
   * other mute setters.
   */
  @Override
  public void updateSPDIFInputMutedFor(String deviceId, boolean muted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSPDIFInputMutedFor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = muted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (deviceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, deviceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSPDIFInputMutedFor.release(_stmt);
    }
  }

  /**
   * Returns a LiveData of every Mixer row. The query runs when the LiveData is computed and runs
   * again after any write to the table, not when this method is called.
   */
  @Override
  public LiveData<List<MixerModel>> getLiveDataAllMixer() {
    final String _sql = "SELECT * FROM Mixer";
    // Takes a pooled query object sized for zero parameters. The same object is reused by every
    // recomputation of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on a background executor when the LiveData needs a value and again after each
    // invalidate(). Every run rereads the whole table and builds a new list.
    return new ComputableLiveData<List<MixerModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MixerModel> compute() {
        // The observer is created and registered on the first compute only. Later runs reuse it,
        // so repeated invalidations never stack up extra observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Mixer") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any reported change to Mixer, including the setters above, marks the data stale
              // and schedules another full compute.
              invalidate();
            }
          };
          // The tracker holds the observer weakly. The strong reference in _observer keeps it
          // alive exactly as long as this LiveData object is reachable.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in the finally block even if a column lookup or conversion below
        // throws partway through.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query instead of once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of these
          // columns.
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMinHeadphoneVol = _cursor.getColumnIndexOrThrow("minHeadphoneVol");
          final int _cursorIndexOfMaxHeadphoneVol = _cursor.getColumnIndexOrThrow("maxHeadphoneVol");
          final int _cursorIndexOfMinSpeakerVol = _cursor.getColumnIndexOrThrow("minSpeakerVol");
          final int _cursorIndexOfMaxSpeakerVol = _cursor.getColumnIndexOrThrow("maxSpeakerVol");
          final int _cursorIndexOfMinMicVol = _cursor.getColumnIndexOrThrow("minMicVol");
          final int _cursorIndexOfMaxMicVol = _cursor.getColumnIndexOrThrow("maxMicVol");
          final int _cursorIndexOfMinWhatUHearVol = _cursor.getColumnIndexOrThrow("minWhatUHearVol");
          final int _cursorIndexOfMaxWhatUHearVol = _cursor.getColumnIndexOrThrow("maxWhatUHearVol");
          final int _cursorIndexOfMinAuxVol = _cursor.getColumnIndexOrThrow("minAuxVol");
          final int _cursorIndexOfMaxAuxVol = _cursor.getColumnIndexOrThrow("maxAuxVol");
          final int _cursorIndexOfMinSPDIFVol = _cursor.getColumnIndexOrThrow("minSPDIFVol");
          final int _cursorIndexOfMaxSPDIFVol = _cursor.getColumnIndexOrThrow("maxSPDIFVol");
          final int _cursorIndexOfMinSPDIFInputVol = _cursor.getColumnIndexOrThrow("minSPDIFInputVol");
          final int _cursorIndexOfMaxSPDIFInputVol = _cursor.getColumnIndexOrThrow("maxSPDIFInputVol");
          final int _cursorIndexOfCurrentHeadphoneVol = _cursor.getColumnIndexOrThrow("currentHeadphoneVol");
          final int _cursorIndexOfCurrentSpeakerVol = _cursor.getColumnIndexOrThrow("currentSpeakerVol");
          final int _cursorIndexOfCurrentMicVol = _cursor.getColumnIndexOrThrow("currentMicVol");
          final int _cursorIndexOfCurrentWhatUHearVol = _cursor.getColumnIndexOrThrow("currentWhatUHearVol");
          final int _cursorIndexOfCurrentAuxVol = _cursor.getColumnIndexOrThrow("currentAuxVol");
          final int _cursorIndexOfCurrentSPDIFVol = _cursor.getColumnIndexOrThrow("currentSPDIFVol");
          final int _cursorIndexOfCurrentSPDIFInputVol = _cursor.getColumnIndexOrThrow("currentSPDIFInputVol");
          final int _cursorIndexOfHeadphoneMuted = _cursor.getColumnIndexOrThrow("headphoneMuted");
          final int _cursorIndexOfSpeakerMuted = _cursor.getColumnIndexOrThrow("speakerMuted");
          final int _cursorIndexOfMicInputMuted = _cursor.getColumnIndexOrThrow("micInputMuted");
          final int _cursorIndexOfWhatUHearMuted = _cursor.getColumnIndexOrThrow("whatUHearMuted");
          final int _cursorIndexOfAuxMuted = _cursor.getColumnIndexOrThrow("auxMuted");
          final int _cursorIndexOfMSPDIFMuted = _cursor.getColumnIndexOrThrow("mSPDIFMuted");
          final int _cursorIndexOfMSPDIFInputMuted = _cursor.getColumnIndexOrThrow("mSPDIFInputMuted");
          // The list is presized to the row count. An empty table yields an empty list, not null.
          final List<MixerModel> _result = new ArrayList<MixerModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MixerModel _item;
            _item = new MixerModel();
            final String _tmpDeviceId;
            // A NULL deviceId comes back from getString as null and is passed to the model
            // unchanged.
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDeviceId(_tmpDeviceId);
            final Date _tmpCreatedAt;
            final Long _tmp;
            // isNull is checked before getLong because getLong returns 0 for a NULL column. The
            // check keeps NULL and 0 apart: a NULL reaches Converters as null, while a stored 0
            // reaches it as 0L.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.fromTimestamp(_tmp);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_1);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final float _tmpMinHeadphoneVol;
            // Volumes stored through bindDouble are narrowed back to float here. Values that
            // started as floats come back unchanged.
            _tmpMinHeadphoneVol = _cursor.getFloat(_cursorIndexOfMinHeadphoneVol);
            _item.setMinHeadphoneVol(_tmpMinHeadphoneVol);
            final float _tmpMaxHeadphoneVol;
            _tmpMaxHeadphoneVol = _cursor.getFloat(_cursorIndexOfMaxHeadphoneVol);
            _item.setMaxHeadphoneVol(_tmpMaxHeadphoneVol);
            final float _tmpMinSpeakerVol;
            _tmpMinSpeakerVol = _cursor.getFloat(_cursorIndexOfMinSpeakerVol);
            _item.setMinSpeakerVol(_tmpMinSpeakerVol);
            final float _tmpMaxSpeakerVol;
            _tmpMaxSpeakerVol = _cursor.getFloat(_cursorIndexOfMaxSpeakerVol);
            _item.setMaxSpeakerVol(_tmpMaxSpeakerVol);
            final float _tmpMinMicVol;
            _tmpMinMicVol = _cursor.getFloat(_cursorIndexOfMinMicVol);
            _item.setMinMicVol(_tmpMinMicVol);
            final float _tmpMaxMicVol;
            _tmpMaxMicVol = _cursor.getFloat(_cursorIndexOfMaxMicVol);
            _item.setMaxMicVol(_tmpMaxMicVol);
            final float _tmpMinWhatUHearVol;
            _tmpMinWhatUHearVol = _cursor.getFloat(_cursorIndexOfMinWhatUHearVol);
            _item.setMinWhatUHearVol(_tmpMinWhatUHearVol);
            final float _tmpMaxWhatUHearVol;
            _tmpMaxWhatUHearVol = _cursor.getFloat(_cursorIndexOfMaxWhatUHearVol);
            _item.setMaxWhatUHearVol(_tmpMaxWhatUHearVol);
            final float _tmpMinAuxVol;
            _tmpMinAuxVol = _cursor.getFloat(_cursorIndexOfMinAuxVol);
            _item.setMinAuxVol(_tmpMinAuxVol);
            final float _tmpMaxAuxVol;
            _tmpMaxAuxVol = _cursor.getFloat(_cursorIndexOfMaxAuxVol);
            _item.setMaxAuxVol(_tmpMaxAuxVol);
            final float _tmpMinSPDIFVol;
            _tmpMinSPDIFVol = _cursor.getFloat(_cursorIndexOfMinSPDIFVol);
            _item.setMinSPDIFVol(_tmpMinSPDIFVol);
            final float _tmpMaxSPDIFVol;
            _tmpMaxSPDIFVol = _cursor.getFloat(_cursorIndexOfMaxSPDIFVol);
            _item.setMaxSPDIFVol(_tmpMaxSPDIFVol);
            final float _tmpMinSPDIFInputVol;
            _tmpMinSPDIFInputVol = _cursor.getFloat(_cursorIndexOfMinSPDIFInputVol);
            _item.setMinSPDIFInputVol(_tmpMinSPDIFInputVol);
            final float _tmpMaxSPDIFInputVol;
            _tmpMaxSPDIFInputVol = _cursor.getFloat(_cursorIndexOfMaxSPDIFInputVol);
            _item.setMaxSPDIFInputVol(_tmpMaxSPDIFInputVol);
            final float _tmpCurrentHeadphoneVol;
            _tmpCurrentHeadphoneVol = _cursor.getFloat(_cursorIndexOfCurrentHeadphoneVol);
            _item.setCurrentHeadphoneVol(_tmpCurrentHeadphoneVol);
            final float _tmpCurrentSpeakerVol;
            _tmpCurrentSpeakerVol = _cursor.getFloat(_cursorIndexOfCurrentSpeakerVol);
            _item.setCurrentSpeakerVol(_tmpCurrentSpeakerVol);
            final float _tmpCurrentMicVol;
            _tmpCurrentMicVol = _cursor.getFloat(_cursorIndexOfCurrentMicVol);
            _item.setCurrentMicVol(_tmpCurrentMicVol);
            final float _tmpCurrentWhatUHearVol;
            _tmpCurrentWhatUHearVol = _cursor.getFloat(_cursorIndexOfCurrentWhatUHearVol);
            _item.setCurrentWhatUHearVol(_tmpCurrentWhatUHearVol);
            final float _tmpCurrentAuxVol;
            _tmpCurrentAuxVol = _cursor.getFloat(_cursorIndexOfCurrentAuxVol);
            _item.setCurrentAuxVol(_tmpCurrentAuxVol);
            final float _tmpCurrentSPDIFVol;
            _tmpCurrentSPDIFVol = _cursor.getFloat(_cursorIndexOfCurrentSPDIFVol);
            _item.setCurrentSPDIFVol(_tmpCurrentSPDIFVol);
            final float _tmpCurrentSPDIFInputVol;
            _tmpCurrentSPDIFInputVol = _cursor.getFloat(_cursorIndexOfCurrentSPDIFInputVol);
            _item.setCurrentSPDIFInputVol(_tmpCurrentSPDIFInputVol);
            final boolean _tmpHeadphoneMuted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHeadphoneMuted);
            // Any nonzero integer, such as 1, reads as muted; only 0 reads as unmuted.
            _tmpHeadphoneMuted = _tmp_2 != 0;
            _item.setHeadphoneMuted(_tmpHeadphoneMuted);
            final boolean _tmpSpeakerMuted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSpeakerMuted);
            _tmpSpeakerMuted = _tmp_3 != 0;
            _item.setSpeakerMuted(_tmpSpeakerMuted);
            final boolean _tmpMicInputMuted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMicInputMuted);
            _tmpMicInputMuted = _tmp_4 != 0;
            _item.setMicInputMuted(_tmpMicInputMuted);
            final boolean _tmpWhatUHearMuted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWhatUHearMuted);
            _tmpWhatUHearMuted = _tmp_5 != 0;
            _item.setWhatUHearMuted(_tmpWhatUHearMuted);
            final boolean _tmpAuxMuted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAuxMuted);
            _tmpAuxMuted = _tmp_6 != 0;
            _item.setAuxMuted(_tmpAuxMuted);
            final boolean _tmpMSPDIFMuted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMSPDIFMuted);
            _tmpMSPDIFMuted = _tmp_7 != 0;
            // The mSPDIFMuted column feeds setSPDIFMuted, and the next block maps mSPDIFInputMuted
            // to setSPDIFInputMuted.
            _item.setSPDIFMuted(_tmpMSPDIFMuted);
            final boolean _tmpMSPDIFInputMuted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfMSPDIFInputMuted);
            _tmpMSPDIFInputMuted = _tmp_8 != 0;
            _item.setSPDIFInputMuted(_tmpMSPDIFInputMuted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this LiveData object is finalized by the garbage
      // collector, so it stays held for as long as the LiveData is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a LiveData of the rows whose deviceId equals the argument. The value is bound once at
   * creation, so each different device needs its own call and its own LiveData.
   */
  @Override
  public LiveData<List<MixerModel>> getLiveDataMixerFor(String deviceId) {
    final String _sql = "SELECT * FROM Mixer WHERE deviceId=?";
    // A one-parameter pooled query. The binding made here stays fixed for every later compute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      // A null deviceId binds NULL. Since `deviceId=NULL` never matches in SQL, that LiveData
      // always delivers an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return new ComputableLiveData<List<MixerModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MixerModel> compute() {
        // The observer watches the whole Mixer table. A write for any device reruns this query, so
        // observers can receive a fresh list even when this device's row did not change.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Mixer") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the bound query and reuses the same column mapping as getLiveDataAllMixer. Changes
        // to the entity's columns must be made in both readers.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfMinHeadphoneVol = _cursor.getColumnIndexOrThrow("minHeadphoneVol");
          final int _cursorIndexOfMaxHeadphoneVol = _cursor.getColumnIndexOrThrow("maxHeadphoneVol");
          final int _cursorIndexOfMinSpeakerVol = _cursor.getColumnIndexOrThrow("minSpeakerVol");
          final int _cursorIndexOfMaxSpeakerVol = _cursor.getColumnIndexOrThrow("maxSpeakerVol");
          final int _cursorIndexOfMinMicVol = _cursor.getColumnIndexOrThrow("minMicVol");
          final int _cursorIndexOfMaxMicVol = _cursor.getColumnIndexOrThrow("maxMicVol");
          final int _cursorIndexOfMinWhatUHearVol = _cursor.getColumnIndexOrThrow("minWhatUHearVol");
          final int _cursorIndexOfMaxWhatUHearVol = _cursor.getColumnIndexOrThrow("maxWhatUHearVol");
          final int _cursorIndexOfMinAuxVol = _cursor.getColumnIndexOrThrow("minAuxVol");
          final int _cursorIndexOfMaxAuxVol = _cursor.getColumnIndexOrThrow("maxAuxVol");
          final int _cursorIndexOfMinSPDIFVol = _cursor.getColumnIndexOrThrow("minSPDIFVol");
          final int _cursorIndexOfMaxSPDIFVol = _cursor.getColumnIndexOrThrow("maxSPDIFVol");
          final int _cursorIndexOfMinSPDIFInputVol = _cursor.getColumnIndexOrThrow("minSPDIFInputVol");
          final int _cursorIndexOfMaxSPDIFInputVol = _cursor.getColumnIndexOrThrow("maxSPDIFInputVol");
          final int _cursorIndexOfCurrentHeadphoneVol = _cursor.getColumnIndexOrThrow("currentHeadphoneVol");
          final int _cursorIndexOfCurrentSpeakerVol = _cursor.getColumnIndexOrThrow("currentSpeakerVol");
          final int _cursorIndexOfCurrentMicVol = _cursor.getColumnIndexOrThrow("currentMicVol");
          final int _cursorIndexOfCurrentWhatUHearVol = _cursor.getColumnIndexOrThrow("currentWhatUHearVol");
          final int _cursorIndexOfCurrentAuxVol = _cursor.getColumnIndexOrThrow("currentAuxVol");
          final int _cursorIndexOfCurrentSPDIFVol = _cursor.getColumnIndexOrThrow("currentSPDIFVol");
          final int _cursorIndexOfCurrentSPDIFInputVol = _cursor.getColumnIndexOrThrow("currentSPDIFInputVol");
          final int _cursorIndexOfHeadphoneMuted = _cursor.getColumnIndexOrThrow("headphoneMuted");
          final int _cursorIndexOfSpeakerMuted = _cursor.getColumnIndexOrThrow("speakerMuted");
          final int _cursorIndexOfMicInputMuted = _cursor.getColumnIndexOrThrow("micInputMuted");
          final int _cursorIndexOfWhatUHearMuted = _cursor.getColumnIndexOrThrow("whatUHearMuted");
          final int _cursorIndexOfAuxMuted = _cursor.getColumnIndexOrThrow("auxMuted");
          final int _cursorIndexOfMSPDIFMuted = _cursor.getColumnIndexOrThrow("mSPDIFMuted");
          final int _cursorIndexOfMSPDIFInputMuted = _cursor.getColumnIndexOrThrow("mSPDIFInputMuted");
          // The list is empty when no row has this deviceId. The reader builds a list rather than
          // returning one model or null.
          final List<MixerModel> _result = new ArrayList<MixerModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MixerModel _item;
            _item = new MixerModel();
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDeviceId(_tmpDeviceId);
            final Date _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // As above, a NULL timestamp reaches Converters as null and a stored 0 as 0L, because
            // of the isNull check before getLong.
            _tmpCreatedAt = Converters.fromTimestamp(_tmp);
            _item.setCreatedAt(_tmpCreatedAt);
            final Date _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.fromTimestamp(_tmp_1);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final float _tmpMinHeadphoneVol;
            _tmpMinHeadphoneVol = _cursor.getFloat(_cursorIndexOfMinHeadphoneVol);
            _item.setMinHeadphoneVol(_tmpMinHeadphoneVol);
            final float _tmpMaxHeadphoneVol;
            _tmpMaxHeadphoneVol = _cursor.getFloat(_cursorIndexOfMaxHeadphoneVol);
            _item.setMaxHeadphoneVol(_tmpMaxHeadphoneVol);
            final float _tmpMinSpeakerVol;
            _tmpMinSpeakerVol = _cursor.getFloat(_cursorIndexOfMinSpeakerVol);
            _item.setMinSpeakerVol(_tmpMinSpeakerVol);
            final float _tmpMaxSpeakerVol;
            _tmpMaxSpeakerVol = _cursor.getFloat(_cursorIndexOfMaxSpeakerVol);
            _item.setMaxSpeakerVol(_tmpMaxSpeakerVol);
            final float _tmpMinMicVol;
            _tmpMinMicVol = _cursor.getFloat(_cursorIndexOfMinMicVol);
            _item.setMinMicVol(_tmpMinMicVol);
            final float _tmpMaxMicVol;
            _tmpMaxMicVol = _cursor.getFloat(_cursorIndexOfMaxMicVol);
            _item.setMaxMicVol(_tmpMaxMicVol);
            final float _tmpMinWhatUHearVol;
            _tmpMinWhatUHearVol = _cursor.getFloat(_cursorIndexOfMinWhatUHearVol);
            _item.setMinWhatUHearVol(_tmpMinWhatUHearVol);
            final float _tmpMaxWhatUHearVol;
            _tmpMaxWhatUHearVol = _cursor.getFloat(_cursorIndexOfMaxWhatUHearVol);
            _item.setMaxWhatUHearVol(_tmpMaxWhatUHearVol);
            final float _tmpMinAuxVol;
            _tmpMinAuxVol = _cursor.getFloat(_cursorIndexOfMinAuxVol);
            _item.setMinAuxVol(_tmpMinAuxVol);
            final float _tmpMaxAuxVol;
            _tmpMaxAuxVol = _cursor.getFloat(_cursorIndexOfMaxAuxVol);
            _item.setMaxAuxVol(_tmpMaxAuxVol);
            final float _tmpMinSPDIFVol;
            _tmpMinSPDIFVol = _cursor.getFloat(_cursorIndexOfMinSPDIFVol);
            _item.setMinSPDIFVol(_tmpMinSPDIFVol);
            final float _tmpMaxSPDIFVol;
            _tmpMaxSPDIFVol = _cursor.getFloat(_cursorIndexOfMaxSPDIFVol);
            _item.setMaxSPDIFVol(_tmpMaxSPDIFVol);
            final float _tmpMinSPDIFInputVol;
            _tmpMinSPDIFInputVol = _cursor.getFloat(_cursorIndexOfMinSPDIFInputVol);
            _item.setMinSPDIFInputVol(_tmpMinSPDIFInputVol);
            final float _tmpMaxSPDIFInputVol;
            _tmpMaxSPDIFInputVol = _cursor.getFloat(_cursorIndexOfMaxSPDIFInputVol);
            _item.setMaxSPDIFInputVol(_tmpMaxSPDIFInputVol);
            final float _tmpCurrentHeadphoneVol;
            _tmpCurrentHeadphoneVol = _cursor.getFloat(_cursorIndexOfCurrentHeadphoneVol);
            _item.setCurrentHeadphoneVol(_tmpCurrentHeadphoneVol);
            final float _tmpCurrentSpeakerVol;
            _tmpCurrentSpeakerVol = _cursor.getFloat(_cursorIndexOfCurrentSpeakerVol);
            _item.setCurrentSpeakerVol(_tmpCurrentSpeakerVol);
            final float _tmpCurrentMicVol;
            _tmpCurrentMicVol = _cursor.getFloat(_cursorIndexOfCurrentMicVol);
            _item.setCurrentMicVol(_tmpCurrentMicVol);
            final float _tmpCurrentWhatUHearVol;
            _tmpCurrentWhatUHearVol = _cursor.getFloat(_cursorIndexOfCurrentWhatUHearVol);
            _item.setCurrentWhatUHearVol(_tmpCurrentWhatUHearVol);
            final float _tmpCurrentAuxVol;
            _tmpCurrentAuxVol = _cursor.getFloat(_cursorIndexOfCurrentAuxVol);
            _item.setCurrentAuxVol(_tmpCurrentAuxVol);
            final float _tmpCurrentSPDIFVol;
            _tmpCurrentSPDIFVol = _cursor.getFloat(_cursorIndexOfCurrentSPDIFVol);
            _item.setCurrentSPDIFVol(_tmpCurrentSPDIFVol);
            final float _tmpCurrentSPDIFInputVol;
            _tmpCurrentSPDIFInputVol = _cursor.getFloat(_cursorIndexOfCurrentSPDIFInputVol);
            _item.setCurrentSPDIFInputVol(_tmpCurrentSPDIFInputVol);
            final boolean _tmpHeadphoneMuted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHeadphoneMuted);
            // Decodes the stored integer, so 0 is unmuted and 1 or any other nonzero value is
            // muted.
            _tmpHeadphoneMuted = _tmp_2 != 0;
            _item.setHeadphoneMuted(_tmpHeadphoneMuted);
            final boolean _tmpSpeakerMuted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSpeakerMuted);
            _tmpSpeakerMuted = _tmp_3 != 0;
            _item.setSpeakerMuted(_tmpSpeakerMuted);
            final boolean _tmpMicInputMuted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMicInputMuted);
            _tmpMicInputMuted = _tmp_4 != 0;
            _item.setMicInputMuted(_tmpMicInputMuted);
            final boolean _tmpWhatUHearMuted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWhatUHearMuted);
            _tmpWhatUHearMuted = _tmp_5 != 0;
            _item.setWhatUHearMuted(_tmpWhatUHearMuted);
            final boolean _tmpAuxMuted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAuxMuted);
            _tmpAuxMuted = _tmp_6 != 0;
            _item.setAuxMuted(_tmpAuxMuted);
            final boolean _tmpMSPDIFMuted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMSPDIFMuted);
            _tmpMSPDIFMuted = _tmp_7 != 0;
            _item.setSPDIFMuted(_tmpMSPDIFMuted);
            final boolean _tmpMSPDIFInputMuted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfMSPDIFInputMuted);
            _tmpMSPDIFInputMuted = _tmp_8 != 0;
            _item.setSPDIFInputMuted(_tmpMSPDIFInputMuted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives the one-parameter query back to the pool when this LiveData is finalized. Until
      // then, the query and its bound deviceId remain held by this object.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
