/*
 * Maps SoundExperienceModel objects to rows of the SoundExperience table and back, implementing
 * SoundExperienceDao on top of one RoomDatabase. Writes go through four entity adapters and four
 * shared statements, all built once in the constructor and reused by the write methods. Each write
 * opens a transaction, runs one statement, marks success and ends the transaction in a finally
 * block, so a thrown exception leaves the change rolled back. Reads acquire a pooled
 * RoomSQLiteQuery per call and turn cursor rows into models with the same column-by-column
 * mapping. LiveData reads rerun their query whenever the InvalidationTracker reports a change to
 * SoundExperience, while plain reads run once on the calling thread.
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
import android.database.Cursor;

import com.fennolor.libs.database.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Every field is final and assigned once in the constructor. Per-call state (acquired statements,
 * cursors and pooled queries) lives in locals, or in the LiveData objects the read methods return.
 */
public class SoundExperienceDao_Impl implements SoundExperienceDao {
    /**
     * The database that every adapter, shared statement and query here is bound to. It supplies
     * the transactions, query execution and the InvalidationTracker that the LiveData reads
     * subscribe to.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter using INSERT OR REPLACE, used only by insertOrUpdate. A row that collides on
     * a uniqueness constraint is removed and replaced instead of raising an error.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSoundExperienceModel;
    /**
     * Insert adapter using INSERT OR ABORT with the same 17-column binding, used only by insert.
     * Here a constraint conflict throws instead of overwriting, and on success the new row id is
     * returned.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSoundExperienceModel_1;
    /**
     * Deletes one row keyed by the model's UUID. It reads only that one value from the model.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSoundExperienceModel;
    /**
     * Rewrites all 17 columns of the row whose UUID equals the model's UUID. It is used by update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSoundExperienceModel;
    /**
     * Reusable statement that moves rows from a given lightingId to lightingId 1. It is acquired
     * and released around each updateLightingIdToDefault call.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLightingIdToDefault;
    /**
     * Reusable statement for updateBasedOnUUID. It writes eight columns of one row picked by UUID,
     * lightingId included.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateBasedOnUUID;
    /**
     * Same as the previous statement minus the lightingId column, so it writes seven columns and
     * leaves lightingId untouched. It is used by updateBasedOnUUID2.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateBasedOnUUID2;
    /**
     * Reusable statement with no WHERE clause, so it removes every row in SoundExperience for all
     * devices.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Builds all adapters and shared statements up front. Each anonymous class supplies only SQL
     * text and, for the entity adapters, the per-model binding. Preparing and reusing the compiled
     * statement is left to the Room base classes.
     */
    public SoundExperienceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSoundExperienceModel = new EntityInsertionAdapter<SoundExperienceModel>(__db) {
            @Override
            public String createQuery() {
                // The column list and placeholder count must stay in step with bind. Placeholder n
                // receives the value bound at index n, so 17 columns need exactly 17 question
                // marks and bind indexes 1 through 17.
                return "INSERT OR REPLACE INTO `SoundExperience`(`UUID`,`deviceId`,`isFactory`,`category`,`description`,`name`,`tag`,`picture`,`createdAt`,`updatedAt`,`lastSelectedAt`,`eqId`,`lightingId`,`hash`,`isSXFIEnable`,`isEQEnabled`,`isLightingEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one model into the statement. Each nullable field is checked first because
            // the statement's bind methods take primitives: a null field is bound as SQL NULL
            // instead of being unboxed.
            @Override
            public void bind(SupportSQLiteStatement stmt, SoundExperienceModel value) {
                // The UUID is read through its getter and bound as a long at index 1. A null UUID
                // binds NULL, and what the table does with that depends on its declared key.
                if (value.getUUID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUUID());
                }
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                // Boolean fields are stored as integers: true becomes 1, false becomes 0, and a
                // null Boolean stays NULL. This keeps three distinct states that the readers
                // restore as true, false and null.
                final Integer _tmp;
                if (value.isFactory == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isFactory ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                // category and description are Integer fields, so both are stored as numbers
                // rather than text. For example, a category of 12 binds the number 12 and a null
                // category binds NULL.
                if (value.category == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.category);
                }
                if (value.description == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.description);
                }
                // The text fields name, tag and picture are bound with bindString when present and
                // NULL when absent.
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.tag == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.tag);
                }
                if (value.picture == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.picture);
                }
                // Dates go through Converters.dateToTimestamp and are bound as longs. Whenever the
                // converter returns null the column is set to NULL, so createdAt, updatedAt and
                // lastSelectedAt can each hold no time.
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.createdAt);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.updatedAt);
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = Converters.dateToTimestamp(value.lastSelectedAt);
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                // eqId and lightingId are nullable Integers bound directly. lightingId is also the
                // column that updateLightingIdToDefault rewrites in bulk.
                if (value.eqId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.eqId);
                }
                if (value.lightingId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.lightingId);
                }
                // hash is read through getHash and stored as text at index 14. The readers restore
                // it with setHash.
                if (value.getHash() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getHash());
                }
                // The three enable flags use the same 1/0/NULL encoding as isFactory. They fill
                // indexes 15 to 17, the last placeholders in the statement.
                final Integer _tmp_4;
                if (value.isSXFIEnable == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.isSXFIEnable ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_4);
                }
                final Integer _tmp_5;
                if (value.isEQEnabled == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.isEQEnabled ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_5);
                }
                final Integer _tmp_6;
                if (value.isLightingEnabled == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.isLightingEnabled ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_6);
                }
            }
        };
        // Second insert adapter with a binding identical to the REPLACE one; only the conflict
        // clause differs. The two bind methods are written out separately, so a column change must
        // be made in both.
        this.__insertionAdapterOfSoundExperienceModel_1 = new EntityInsertionAdapter<SoundExperienceModel>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement with an exception. The
                // transaction in insert is then ended without being marked successful, so nothing
                // from that call is kept.
                return "INSERT OR ABORT INTO `SoundExperience`(`UUID`,`deviceId`,`isFactory`,`category`,`description`,`name`,`tag`,`picture`,`createdAt`,`updatedAt`,`lastSelectedAt`,`eqId`,`lightingId`,`hash`,`isSXFIEnable`,`isEQEnabled`,`isLightingEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the same 17 values in the same order as the REPLACE adapter, so both insert
            // paths store identical rows for identical models.
            @Override
            public void bind(SupportSQLiteStatement stmt, SoundExperienceModel value) {
                if (value.getUUID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUUID());
                }
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                final Integer _tmp;
                if (value.isFactory == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isFactory ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                if (value.category == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.category);
                }
                if (value.description == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.description);
                }
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.tag == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.tag);
                }
                if (value.picture == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.picture);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.createdAt);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.updatedAt);
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = Converters.dateToTimestamp(value.lastSelectedAt);
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                if (value.eqId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.eqId);
                }
                if (value.lightingId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.lightingId);
                }
                if (value.getHash() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getHash());
                }
                final Integer _tmp_4;
                if (value.isSXFIEnable == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.isSXFIEnable ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_4);
                }
                final Integer _tmp_5;
                if (value.isEQEnabled == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.isEQEnabled ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_5);
                }
                final Integer _tmp_6;
                if (value.isLightingEnabled == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.isLightingEnabled ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_6);
                }
            }
        };
        // Delete adapter that binds only the UUID. A model whose UUID is null binds NULL, and
        // because UUID = NULL is never true in SQL, no row is deleted.
        this.__deletionAdapterOfSoundExperienceModel = new EntityDeletionOrUpdateAdapter<SoundExperienceModel>(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is the UUID. The other columns of the model play no part
                // in choosing the row.
                return "DELETE FROM `SoundExperience` WHERE `UUID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SoundExperienceModel value) {
                if (value.getUUID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUUID());
                }
            }
        };
        // Update adapter whose statement has 18 placeholders: the 17 SET values in column order,
        // then the UUID again for the WHERE clause.
        this.__updateAdapterOfSoundExperienceModel = new EntityDeletionOrUpdateAdapter<SoundExperienceModel>(__db) {
            @Override
            public String createQuery() {
                // Every column is written, so any null field in the model overwrites the stored
                // value with NULL. A model whose UUID matches no row changes nothing and raises no
                // error.
                return "UPDATE OR ABORT `SoundExperience` SET `UUID` = ?,`deviceId` = ?,`isFactory` = ?,`category` = ?,`description` = ?,`name` = ?,`tag` = ?,`picture` = ?,`createdAt` = ?,`updatedAt` = ?,`lastSelectedAt` = ?,`eqId` = ?,`lightingId` = ?,`hash` = ?,`isSXFIEnable` = ?,`isEQEnabled` = ?,`isLightingEnabled` = ? WHERE `UUID` = ?";
            }

            // Indexes 1 to 17 reuse the insert encoding: booleans as 1/0/NULL, dates via
            // Converters, and nullable numbers and text as NULL when absent.
            @Override
            public void bind(SupportSQLiteStatement stmt, SoundExperienceModel value) {
                if (value.getUUID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUUID());
                }
                if (value.deviceId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.deviceId);
                }
                final Integer _tmp;
                if (value.isFactory == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isFactory ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                if (value.category == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.category);
                }
                if (value.description == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.description);
                }
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.tag == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.tag);
                }
                if (value.picture == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.picture);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.createdAt);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.updatedAt);
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = Converters.dateToTimestamp(value.lastSelectedAt);
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                if (value.eqId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.eqId);
                }
                if (value.lightingId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.lightingId);
                }
                if (value.getHash() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getHash());
                }
                final Integer _tmp_4;
                if (value.isSXFIEnable == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.isSXFIEnable ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_4);
                }
                final Integer _tmp_5;
                if (value.isEQEnabled == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.isEQEnabled ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_5);
                }
                final Integer _tmp_6;
                if (value.isLightingEnabled == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.isLightingEnabled ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_6);
                }
                // The UUID is bound a second time, at index 18, for the WHERE clause. Because the
                // same value also fills index 1, the key column is rewritten with itself.
                if (value.getUUID() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getUUID());
                }
            }
        };
        this.__preparedStmtOfUpdateLightingIdToDefault = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Example: with 7 bound, every row holding lightingId 7 gets lightingId 1. Rows
                // with other values or NULL are untouched, and binding 1 rewrites matching rows to
                // the value they already hold.
                final String _query = "UPDATE SoundExperience SET lightingId = 1 WHERE lightingId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBasedOnUUID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders: eight SET values in the order eqId, lightingId, isEQEnabled,
                // isLightingEnabled, isSXFIEnable, createdAt, updatedAt, lastSelectedAt, then UUID
                // in the WHERE clause. The bind indexes in updateBasedOnUUID must follow this
                // order.
                final String _query = "UPDATE SoundExperience SET eqId = ? , lightingId = ?, isEQEnabled = ?, isLightingEnabled = ?, isSXFIEnable = ? , createdAt = ?, updatedAt = ?, lastSelectedAt = ? WHERE UUID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBasedOnUUID2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Eight placeholders in the same order as the nine-placeholder statement, with
                // lightingId removed. Every later index shifts down by one: isEQEnabled is 2 here
                // instead of 3, and UUID is 8 instead of 9.
                final String _query = "UPDATE SoundExperience SET eqId = ?  , isEQEnabled = ?, isLightingEnabled = ?, isSXFIEnable = ? , createdAt = ?, updatedAt = ?, lastSelectedAt = ? WHERE UUID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no parameters, so deleteAll executes it without binding anything.
                final String _query = "DELETE from SoundExperience";
                return _query;
            }
        };
    }

    /**
     * Writes the model with INSERT OR REPLACE inside a transaction and discards the row id.
     * setTransactionSuccessful is reached only if the insert returns normally, so an exception
     * leaves the transaction unmarked and endTransaction rolls it back.
     */
    @Override
    public void insertOrUpdate(SoundExperienceModel soundExperienceModel) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfSoundExperienceModel.insert(soundExperienceModel);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction is closed whether the insert
            // succeeded or threw. A transaction that was begun and never ended would leave the
            // connection inside it.
            __db.endTransaction();
        }
    }

    /**
     * Returns the row id that insertAndReturnId reports for the newly inserted row. Because the
     * adapter uses OR ABORT, a conflicting model makes the call throw rather than return.
     */
    @Override
    public long insert(SoundExperienceModel soundExperienceModel) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSoundExperienceModel_1.insertAndReturnId(soundExperienceModel);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so endTransaction commits the
            // insert after the row id has been obtained.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row matching the model's UUID inside a transaction. handle returns the number of
     * deleted rows, which is dropped, so callers cannot tell whether a row existed.
     */
    @Override
    public void delete(SoundExperienceModel soundExperienceModel) {
        __db.beginTransaction();
        try {
            // handle binds the model through the delete adapter and executes the statement once.
            __deletionAdapterOfSoundExperienceModel.handle(soundExperienceModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites every column of the row with the model's UUID. As with delete, the affected-row
     * count is discarded, so updating a model whose UUID is absent does nothing and reports
     * nothing.
     */
    @Override
    public void update(SoundExperienceModel soundExperienceModel) {
        __db.beginTransaction();
        try {
            __updateAdapterOfSoundExperienceModel.handle(soundExperienceModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Acquires the shared statement before the transaction begins and releases it after the
     * transaction ends. The statement is therefore handed back for reuse even if the update
     * throws.
     */
    @Override
    public void updateLightingIdToDefault(int lightingId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLightingIdToDefault.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The single placeholder is the lightingId to match. The replacement value 1 is fixed
            // in the SQL text and cannot be chosen by the caller.
            _stmt.bindLong(_argIndex, lightingId);
            // executeUpdateDelete returns the number of changed rows, which is ignored here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // release must follow each acquire exactly once. If it were skipped, the shared
            // statement would stay marked as in use, and later calls would prepare fresh
            // statements instead of reusing this one.
            __preparedStmtOfUpdateLightingIdToDefault.release(_stmt);
        }
    }

    /**
     * Updates eight columns of the row whose UUID equals uuid. deviceId, name, category,
     * description, tag, picture, hash and isFactory keep their stored values. The value passed as
     * SXFIId is written to the eqId column.
     */
    @Override
    public void updateBasedOnUUID(int uuid, int SXFIId, int lightingId, boolean isEQEnabled,
                                  boolean isLightingEnabled, boolean isSXFIEnable, Date createdAt,
                                  Date updatedAt, Date lastSelectedAt) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBasedOnUUID.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Index 1 is eqId in the SQL, so SXFIId goes there. The binds follow the SET list of
            // the statement, not the parameter order of the method.
            _stmt.bindLong(_argIndex, SXFIId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, lightingId);
            _argIndex = 3;
            // Primitive booleans cannot be null, so the three flags are always written as 1 or 0
            // here. The entity adapters, by contrast, can write NULL for these columns.
            final int _tmp = isEQEnabled ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 4;
            final int _tmp_1 = isLightingEnabled ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_1);
            _argIndex = 5;
            final int _tmp_2 = isSXFIEnable ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_2);
            _argIndex = 6;
            // Each Date goes through Converters.dateToTimestamp. A null result binds NULL and
            // clears that timestamp column for the row.
            final Long _tmp_3 = Converters.dateToTimestamp(createdAt);
            if (_tmp_3 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_3);
            }
            _argIndex = 7;
            final Long _tmp_4 = Converters.dateToTimestamp(updatedAt);
            if (_tmp_4 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_4);
            }
            _argIndex = 8;
            final Long _tmp_5 = Converters.dateToTimestamp(lastSelectedAt);
            if (_tmp_5 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_5);
            }
            _argIndex = 9;
            // uuid is bound last because it fills the WHERE placeholder. A uuid that matches no
            // row makes the update change zero rows without an error.
            _stmt.bindLong(_argIndex, uuid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBasedOnUUID.release(_stmt);
        }
    }

    /**
     * Same update as updateBasedOnUUID but without lightingId, so the stored lightingId survives,
     * and SXFIId again lands in eqId. Example: uuid 3 with SXFIId 5 sets eqId to 5 on row 3 and
     * leaves its lightingId as it was.
     */
    @Override
    public void updateBasedOnUUID2(int uuid, int SXFIId, boolean isEQEnabled, boolean isLightingEnabled, boolean isSXFIEnable, Date createdAt, Date updatedAt, Date lastSelectedAt) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBasedOnUUID2.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, SXFIId);
            _argIndex = 2;
            // Indexes are one lower than in updateBasedOnUUID because there is no lightingId
            // placeholder, so isEQEnabled sits at 2.
            final int _tmp = isEQEnabled ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 3;
            final int _tmp_1 = isLightingEnabled ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_1);
            _argIndex = 4;
            final int _tmp_2 = isSXFIEnable ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_2);
            _argIndex = 5;
            final Long _tmp_3 = Converters.dateToTimestamp(createdAt);
            if (_tmp_3 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_3);
            }
            _argIndex = 6;
            final Long _tmp_4 = Converters.dateToTimestamp(updatedAt);
            if (_tmp_4 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_4);
            }
            _argIndex = 7;
            final Long _tmp_5 = Converters.dateToTimestamp(lastSelectedAt);
            if (_tmp_5 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_5);
            }
            _argIndex = 8;
            // uuid fills the eighth and last placeholder, the one in the WHERE clause.
            _stmt.bindLong(_argIndex, uuid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBasedOnUUID2.release(_stmt);
        }
    }

    /**
     * Removes every row for every device in one transaction. When the change is seen, the
     * InvalidationTracker notifies the LiveData queries here, and their next results are empty
     * lists or null.
     */
    @Override
    public void deleteAll() {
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
     * Returns a LiveData of one device's rows ordered by createdAt, oldest first. The query and
     * its argument are prepared once here, and that same RoomSQLiteQuery is rerun each time the
     * LiveData recomputes.
     */
    @Override
    public LiveData<List<SoundExperienceModel>> getLiveDataSoundExperiencesFor(
            String deviceId) {
        // SQLite sorts NULL before any value in ascending order, so rows with a NULL createdAt
        // come first. Rows with equal createdAt have no defined order relative to each other.
        final String _sql = "SELECT * FROM SoundExperience WHERE deviceId = ? ORDER by createdAt ASC";
        // acquire takes a query object sized for one argument from Room's shared pool. It is
        // handed back only in finalize, so it stays out of the pool for as long as this LiveData
        // lives.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null deviceId binds NULL, and deviceId = NULL is never true in SQL. The LiveData then
        // delivers an empty list rather than all rows.
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        // ComputableLiveData runs compute on a background executor when the LiveData becomes
        // active and again after each invalidate(). The query therefore does not run on the thread
        // that calls this method.
        return new ComputableLiveData<List<SoundExperienceModel>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SoundExperienceModel> compute() {
                // The observer is created and registered on the first compute only. Later
                // recomputations reuse it, so each LiveData holds a single registration.
                if (_observer == null) {
                    // Watches only the SoundExperience table. Any committed write to it, including
                    // those made by the insert, update and delete methods here, triggers
                    // onInvalidated.
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() marks the current value stale and schedules compute
                            // again, which is how the list refreshes after a write.
                            invalidate();
                        }
                    };
                    // addWeakObserver holds the observer weakly, so the tracker does not keep this
                    // LiveData alive. Once the LiveData is collected, the registration stops
                    // delivering.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final List<SoundExperienceModel> _result;
                // Runs the query synchronously on the compute thread. The cursor is closed in
                // finally even when a column lookup or a conversion throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow raises IllegalArgumentException if a name is missing
                    // from the result, which is how a mismatch between the table and this mapping
                    // would surface.
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    // The list is presized with the cursor's row count. For zero rows the loop
                    // never runs, and an empty list, not null, is returned.
                    _result = new ArrayList<SoundExperienceModel>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        // Text columns are read with getString and passed through as returned,
                        // without a separate isNull check.
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        // Integer-backed Booleans are read in two steps. isNull keeps SQL NULL as
                        // a null Boolean; otherwise any non-zero value is true, so a stored 2
                        // reads back as true and 0 as false.
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        // isNull is checked first so that a NULL category stays null instead of
                        // being read as a number.
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        // The constructor takes deviceId, isFactory, name, description and
                        // category in that order, which differs from the column order. Swapping
                        // description and category here would exchange the two integers without
                        // any error.
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        // UUID is not a constructor argument, so it is assigned afterwards through
                        // setUUID. The same applies to tag, picture, the timestamps, the ids, the
                        // hash and the flags.
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        // The raw long, or null for a NULL column, is turned back into a Date by
                        // Converters.fromTimestamp, the counterpart of the dateToTimestamp used
                        // when binding.
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        // eqId and lightingId are written straight onto the item's fields, and a
                        // NULL column stays null.
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        // hash goes through setHash, matching the getHash used by the adapters
                        // when binding.
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result.add(_item);
                    }
                } finally {
                    // Closing in finally frees the cursor on every path. The RoomSQLiteQuery is
                    // not released here because the next compute reuses it.
                    _cursor.close();
                }
                return _result;
            }

            // finalize returns the pooled query once the LiveData object is garbage collected.
            // Until then the query is reused for every recomputation; releasing it earlier would
            // let the pool hand the same object to another caller while this LiveData still runs
            // it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }


    /**
     * LiveData of every row in the table, across all devices. The SQL has no WHERE or ORDER BY, so
     * the order is unspecified. Like the per-device variant, it recomputes on any change to
     * SoundExperience.
     */
    @Override
    public LiveData<List<SoundExperienceModel>> getLiveDataSoundExperiencesFor2() {
        final String _sql = "SELECT * FROM SoundExperience";
        // Acquired with zero arguments because the SQL has no placeholders, so nothing is bound
        // before the LiveData is built.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<SoundExperienceModel>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SoundExperienceModel> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final List<SoundExperienceModel> _result;
                // Each recompute reads the whole table, so its cost grows with the total number of
                // rows for all devices.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    // An empty table yields an empty list, not null.
                    _result = new ArrayList<SoundExperienceModel>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        // Rows are mapped with the same constructor argument order as the other
                        // readers: deviceId, isFactory, name, description, category.
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }

            @Override
            protected void finalize() {
                // Returns the zero-argument query to the pool when this LiveData is collected.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * LiveData of one device's rows whose isFactory is 0, oldest createdAt first. Rows with
     * isFactory 1 are excluded, and so are rows with isFactory NULL, since NULL = 0 is not true in
     * SQL.
     */
    @Override
    public LiveData<List<SoundExperienceModel>> getLiveDataCustomSoundExperiencesFor(
            String deviceId) {
        // Example for device D with rows (isFactory 0, createdAt 5), (isFactory 1, createdAt 1)
        // and (isFactory 0, createdAt 2): the list holds the createdAt 2 row, then the createdAt 5
        // row.
        final String _sql = "SELECT * FROM SoundExperience WHERE deviceId = ? and isFactory = 0 ORDER by createdAt ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null deviceId matches no rows and gives an empty list.
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        return new ComputableLiveData<List<SoundExperienceModel>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SoundExperienceModel> compute() {
                // Registered once, on the first compute, as in the other LiveData readers. The
                // observer belongs to one LiveData, so two calls to this method create two
                // independent registrations.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final List<SoundExperienceModel> _result;
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    _result = new ArrayList<SoundExperienceModel>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }
                // The list reflects the table as of this compute. A later insert with isFactory 0
                // for the same device triggers another compute and a new list.
                return _result;
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * LiveData of a single row looked up by UUID. Its value is the mapped model when the row
     * exists and null when it does not. Because any write to the table triggers a recompute, the
     * value switches between the two as the row is inserted or deleted.
     */
    @Override
    public LiveData<SoundExperienceModel> getLiveDataSoundExperienceFor(int id) {
        // LIMIT 1 stops after the first match. The id is bound as a long, so any int, negative
        // ones included, is accepted and returns nothing if no row has it.
        final String _sql = "SELECT * FROM SoundExperience WHERE UUID = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return new ComputableLiveData<SoundExperienceModel>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected SoundExperienceModel compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final SoundExperienceModel _result;
                // Each recompute rereads the row from the database, so changes made through update
                // or updateBasedOnUUID appear in the next value.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    // moveToFirst returns false on an empty result, which leads to the null
                    // branch. No loop is needed because at most one row can come back.
                    if(_cursor.moveToFirst()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result = _item;
                    } else {
                        // An absent UUID posts null as the LiveData value, so observers must
                        // handle null.
                        _result = null;
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * LiveData of one device's rows whose category is 0 or at least 14, most recently selected
     * first, capped at recentLimit minus 4 rows.
     */
    @Override
    public LiveData<List<SoundExperienceModel>> getLiveDataRecentSoundExperienceFor(
            String deviceId, int recentLimit) {
        // Example: recentLimit 10 makes the limit 6, so at most six rows are returned. Categories
        // 0, 14 and 20 qualify; 3, 10 and NULL do not. In descending order SQLite puts NULL
        // lastSelectedAt values last. recentLimit 4 gives LIMIT 0 and no rows, and a value below 4
        // gives a negative LIMIT, which SQLite treats as no upper bound.
        final String _sql = "SELECT * FROM SoundExperience WHERE deviceId = ? AND (category == 0 OR category >= 14) ORDER by lastSelectedAt DESC LIMIT (? - 4)";
        // Two arguments: deviceId at index 1 and recentLimit at index 2. Both are bound once, so a
        // different limit needs a new call and a new LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        // The subtraction happens in SQL, not in Java, so the bound value is the caller's number
        // unchanged.
        _statement.bindLong(_argIndex, recentLimit);
        return new ComputableLiveData<List<SoundExperienceModel>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SoundExperienceModel> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final List<SoundExperienceModel> _result;
                // Both bound arguments stay fixed for the LiveData's lifetime; only the table
                // contents change what each recompute returns.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    // Presized from getCount, which already reflects the LIMIT clause.
                    _result = new ArrayList<SoundExperienceModel>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * LiveData of one device's rows that either have a category from 10 to 13 or have isFactory 0,
     * most recently selected first.
     */
    @Override
    public LiveData<List<SoundExperienceModel>> getDefaultAndCustomSoundExperienceFor(
            String deviceId) {
        // The parentheses group the OR before the AND; without them AND would bind tighter, and
        // rows with isFactory 0 from every device would be returned. Example for device D: a
        // factory row with category 12 is included, a factory row with category 5 is not, and a
        // row with isFactory 0 is included whatever its category, even NULL.
        final String _sql = "SELECT * FROM SoundExperience WHERE ((category >= 10 AND category < 14) OR isFactory = 0) AND deviceId = ? ORDER BY lastSelectedAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        return new ComputableLiveData<List<SoundExperienceModel>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SoundExperienceModel> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final List<SoundExperienceModel> _result;
                // The result can mix factory and non-factory rows; callers tell them apart by
                // reading isFactory on each model.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    _result = new ArrayList<SoundExperienceModel>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Synchronous read of one device's rows with category 10 through 13, returned as a plain list.
     * It runs on the calling thread and is not tied to invalidation, so the list is a snapshot.
     */
    @Override
    public List<SoundExperienceModel> getDefaultSoundExperienceFor(String deviceId) {
        // The range is half-open: category 10 qualifies and 14 does not. There is no ORDER BY, so
        // the list follows whatever order SQLite returns.
        final String _sql = "SELECT * FROM SoundExperience WHERE category >= 10 AND category < 14 AND deviceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        // This method blocks the caller. Room's main-thread check in query can reject the call on
        // the UI thread unless the database was built to allow main-thread queries.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
            final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
            final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
            final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
            final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
            final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
            // Presized from the cursor count. An empty result gives an empty list, never null.
            final List<SoundExperienceModel> _result = new ArrayList<SoundExperienceModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SoundExperienceModel _item;
                final String _tmpDeviceId;
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                final Boolean _tmpIsFactory;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                }
                if (_tmp == null) {
                    _tmpIsFactory = null;
                } else {
                    _tmpIsFactory = _tmp != 0;
                }
                final Integer _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                }
                final Integer _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                final Integer _tmpUUID;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUUID = null;
                } else {
                    _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                }
                _item.setUUID(_tmpUUID);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.tag = _tmpTag;
                final String _tmpPicture;
                _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                _item.picture = _tmpPicture;
                final Date _tmpCreatedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                _item.createdAt = _tmpCreatedAt;
                final Date _tmpUpdatedAt;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                _item.updatedAt = _tmpUpdatedAt;
                final Date _tmpLastSelectedAt;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                }
                _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                _item.lastSelectedAt = _tmpLastSelectedAt;
                if (_cursor.isNull(_cursorIndexOfEqId)) {
                    _item.eqId = null;
                } else {
                    _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                }
                if (_cursor.isNull(_cursorIndexOfLightingId)) {
                    _item.lightingId = null;
                } else {
                    _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                }
                final String _tmpHash;
                _tmpHash = _cursor.getString(_cursorIndexOfHash);
                _item.setHash(_tmpHash);
                final Boolean _tmpIsSXFIEnable;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                }
                if (_tmp_4 == null) {
                    _tmpIsSXFIEnable = null;
                } else {
                    _tmpIsSXFIEnable = _tmp_4 != 0;
                }
                _item.isSXFIEnable = _tmpIsSXFIEnable;
                final Boolean _tmpIsEQEnabled;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                }
                if (_tmp_5 == null) {
                    _tmpIsEQEnabled = null;
                } else {
                    _tmpIsEQEnabled = _tmp_5 != 0;
                }
                _item.isEQEnabled = _tmpIsEQEnabled;
                final Boolean _tmpIsLightingEnabled;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                }
                if (_tmp_6 == null) {
                    _tmpIsLightingEnabled = null;
                } else {
                    _tmpIsLightingEnabled = _tmp_6 != 0;
                }
                _item.isLightingEnabled = _tmpIsLightingEnabled;
                _result.add(_item);
            }
            // Returning inside try still runs finally, which closes the cursor and releases the
            // query back to the pool. Unlike the LiveData readers, this query is used only once,
            // so it is released at once.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData of a single row for the device with isFactory 0, or null when there is none.
     */
    @Override
    public LiveData<SoundExperienceModel> getLiveDataPersonalSoundExperienceFor(
            String deviceId) {
        // The SQL can match several rows but has no LIMIT or ORDER BY. Only the first row the
        // cursor yields is mapped, and which row that is follows SQLite's scan order, not any
        // column value.
        final String _sql = "SELECT * FROM SoundExperience WHERE isFactory = 0 and deviceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        return new ComputableLiveData<SoundExperienceModel>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected SoundExperienceModel compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("SoundExperience") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final SoundExperienceModel _result;
                // Recomputes after any write to the table, so adding another row with isFactory 0
                // for the device can change which row comes first.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
                    final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
                    final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
                    final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
                    final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
                    final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
                    // Rows after the first are never read; when moveToFirst returns false, the
                    // result is null.
                    if(_cursor.moveToFirst()) {
                        final SoundExperienceModel _item;
                        final String _tmpDeviceId;
                        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        final Boolean _tmpIsFactory;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                        }
                        if (_tmp == null) {
                            _tmpIsFactory = null;
                        } else {
                            _tmpIsFactory = _tmp != 0;
                        }
                        final Integer _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                        }
                        final Integer _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                        final Integer _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                        }
                        _item.setUUID(_tmpUUID);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        _item.tag = _tmpTag;
                        final String _tmpPicture;
                        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                        _item.picture = _tmpPicture;
                        final Date _tmpCreatedAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                        _item.createdAt = _tmpCreatedAt;
                        final Date _tmpUpdatedAt;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                        _item.updatedAt = _tmpUpdatedAt;
                        final Date _tmpLastSelectedAt;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                        }
                        _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                        _item.lastSelectedAt = _tmpLastSelectedAt;
                        if (_cursor.isNull(_cursorIndexOfEqId)) {
                            _item.eqId = null;
                        } else {
                            _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                        }
                        if (_cursor.isNull(_cursorIndexOfLightingId)) {
                            _item.lightingId = null;
                        } else {
                            _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                        }
                        final String _tmpHash;
                        _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        _item.setHash(_tmpHash);
                        final Boolean _tmpIsSXFIEnable;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsSXFIEnable = null;
                        } else {
                            _tmpIsSXFIEnable = _tmp_4 != 0;
                        }
                        _item.isSXFIEnable = _tmpIsSXFIEnable;
                        final Boolean _tmpIsEQEnabled;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                        }
                        if (_tmp_5 == null) {
                            _tmpIsEQEnabled = null;
                        } else {
                            _tmpIsEQEnabled = _tmp_5 != 0;
                        }
                        _item.isEQEnabled = _tmpIsEQEnabled;
                        final Boolean _tmpIsLightingEnabled;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                        }
                        if (_tmp_6 == null) {
                            _tmpIsLightingEnabled = null;
                        } else {
                            _tmpIsLightingEnabled = _tmp_6 != 0;
                        }
                        _item.isLightingEnabled = _tmpIsLightingEnabled;
                        _result = _item;
                    } else {
                        _result = null;
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Synchronous counterpart of getLiveDataSoundExperienceFor, using the same SQL. It returns the
     * model directly to the caller, or null when no row has that UUID.
     */
    @Override
    public SoundExperienceModel getSoundExperienceByUUID(int id) {
        final String _sql = "SELECT * FROM SoundExperience WHERE UUID = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Column indexes are resolved even when the result is empty, so a missing column throws
        // before the empty check is reached.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
            final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
            final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
            final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
            final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
            final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
            final SoundExperienceModel _result;
            if(_cursor.moveToFirst()) {
                final SoundExperienceModel _item;
                final String _tmpDeviceId;
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                final Boolean _tmpIsFactory;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                }
                if (_tmp == null) {
                    _tmpIsFactory = null;
                } else {
                    _tmpIsFactory = _tmp != 0;
                }
                final Integer _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                }
                final Integer _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                final Integer _tmpUUID;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUUID = null;
                } else {
                    _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                }
                _item.setUUID(_tmpUUID);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.tag = _tmpTag;
                final String _tmpPicture;
                _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                _item.picture = _tmpPicture;
                final Date _tmpCreatedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                _item.createdAt = _tmpCreatedAt;
                final Date _tmpUpdatedAt;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                _item.updatedAt = _tmpUpdatedAt;
                final Date _tmpLastSelectedAt;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                }
                _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                _item.lastSelectedAt = _tmpLastSelectedAt;
                if (_cursor.isNull(_cursorIndexOfEqId)) {
                    _item.eqId = null;
                } else {
                    _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                }
                if (_cursor.isNull(_cursorIndexOfLightingId)) {
                    _item.lightingId = null;
                } else {
                    _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                }
                final String _tmpHash;
                _tmpHash = _cursor.getString(_cursorIndexOfHash);
                _item.setHash(_tmpHash);
                final Boolean _tmpIsSXFIEnable;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                }
                if (_tmp_4 == null) {
                    _tmpIsSXFIEnable = null;
                } else {
                    _tmpIsSXFIEnable = _tmp_4 != 0;
                }
                _item.isSXFIEnable = _tmpIsSXFIEnable;
                final Boolean _tmpIsEQEnabled;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                }
                if (_tmp_5 == null) {
                    _tmpIsEQEnabled = null;
                } else {
                    _tmpIsEQEnabled = _tmp_5 != 0;
                }
                _item.isEQEnabled = _tmpIsEQEnabled;
                final Boolean _tmpIsLightingEnabled;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                }
                if (_tmp_6 == null) {
                    _tmpIsLightingEnabled = null;
                } else {
                    _tmpIsLightingEnabled = _tmp_6 != 0;
                }
                _item.isLightingEnabled = _tmpIsLightingEnabled;
                _result = _item;
            } else {
                _result = null;
            }
            // The finally block closes the cursor and releases the pooled query on both the found
            // and the not-found path.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts one device's rows whose isFactory is 0. Rows with isFactory 1 or NULL are not
     * counted, and a null deviceId gives 0 because it matches nothing.
     */
    @Override
    public int getSoundExperienceCount(String deviceId) {
        // COUNT(*) always yields exactly one row, so the else branch returning 0 only covers the
        // cursor API. The value is read by position 0, so the 'cnt' alias is never looked up.
        final String _sql = "SELECT COUNT(*) as 'cnt' FROM SoundExperience WHERE isFactory = 0 AND deviceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        // Runs synchronously on the caller's thread and reflects the table at that moment.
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
     * Returns the row that belongs to deviceId, has the given UUID and passes the isFactory
     * filter, or null otherwise. A row with the matching UUID on another device also yields null.
     */
    @Override
    public SoundExperienceModel getActiveSoundExperienceModel(String deviceId,
                                                              int soundExperienceId) {
        // isFactory is compared with the literal '1' together with deviceId and UUID. Rows with
        // isFactory 0 or NULL do not match.
        final String _sql = "SELECT * FROM SoundExperience WHERE isFactory = '1' and deviceId = ? and UUID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        // soundExperienceId fills the UUID placeholder at index 2, after deviceId.
        _statement.bindLong(_argIndex, soundExperienceId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUUID = _cursor.getColumnIndexOrThrow("UUID");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsFactory = _cursor.getColumnIndexOrThrow("isFactory");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfLastSelectedAt = _cursor.getColumnIndexOrThrow("lastSelectedAt");
            final int _cursorIndexOfEqId = _cursor.getColumnIndexOrThrow("eqId");
            final int _cursorIndexOfLightingId = _cursor.getColumnIndexOrThrow("lightingId");
            final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfIsSXFIEnable = _cursor.getColumnIndexOrThrow("isSXFIEnable");
            final int _cursorIndexOfIsEQEnabled = _cursor.getColumnIndexOrThrow("isEQEnabled");
            final int _cursorIndexOfIsLightingEnabled = _cursor.getColumnIndexOrThrow("isLightingEnabled");
            final SoundExperienceModel _result;
            // At most one row can match a given UUID and device pair through this read, since only
            // the first cursor row is mapped.
            if(_cursor.moveToFirst()) {
                final SoundExperienceModel _item;
                final String _tmpDeviceId;
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                final Boolean _tmpIsFactory;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsFactory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsFactory);
                }
                if (_tmp == null) {
                    _tmpIsFactory = null;
                } else {
                    _tmpIsFactory = _tmp != 0;
                }
                final Integer _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                }
                final Integer _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getInt(_cursorIndexOfDescription);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item = new SoundExperienceModel(_tmpDeviceId,_tmpIsFactory,_tmpName,_tmpDescription,_tmpCategory);
                final Integer _tmpUUID;
                if (_cursor.isNull(_cursorIndexOfUUID)) {
                    _tmpUUID = null;
                } else {
                    _tmpUUID = _cursor.getInt(_cursorIndexOfUUID);
                }
                _item.setUUID(_tmpUUID);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.tag = _tmpTag;
                final String _tmpPicture;
                _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                _item.picture = _tmpPicture;
                final Date _tmpCreatedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = Converters.fromTimestamp(_tmp_1);
                _item.createdAt = _tmpCreatedAt;
                final Date _tmpUpdatedAt;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = Converters.fromTimestamp(_tmp_2);
                _item.updatedAt = _tmpUpdatedAt;
                final Date _tmpLastSelectedAt;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfLastSelectedAt)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfLastSelectedAt);
                }
                _tmpLastSelectedAt = Converters.fromTimestamp(_tmp_3);
                _item.lastSelectedAt = _tmpLastSelectedAt;
                if (_cursor.isNull(_cursorIndexOfEqId)) {
                    _item.eqId = null;
                } else {
                    _item.eqId = _cursor.getInt(_cursorIndexOfEqId);
                }
                if (_cursor.isNull(_cursorIndexOfLightingId)) {
                    _item.lightingId = null;
                } else {
                    _item.lightingId = _cursor.getInt(_cursorIndexOfLightingId);
                }
                final String _tmpHash;
                _tmpHash = _cursor.getString(_cursorIndexOfHash);
                _item.setHash(_tmpHash);
                final Boolean _tmpIsSXFIEnable;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfIsSXFIEnable)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsSXFIEnable);
                }
                if (_tmp_4 == null) {
                    _tmpIsSXFIEnable = null;
                } else {
                    _tmpIsSXFIEnable = _tmp_4 != 0;
                }
                _item.isSXFIEnable = _tmpIsSXFIEnable;
                final Boolean _tmpIsEQEnabled;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIsEQEnabled)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsEQEnabled);
                }
                if (_tmp_5 == null) {
                    _tmpIsEQEnabled = null;
                } else {
                    _tmpIsEQEnabled = _tmp_5 != 0;
                }
                _item.isEQEnabled = _tmpIsEQEnabled;
                final Boolean _tmpIsLightingEnabled;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfIsLightingEnabled)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsLightingEnabled);
                }
                if (_tmp_6 == null) {
                    _tmpIsLightingEnabled = null;
                } else {
                    _tmpIsLightingEnabled = _tmp_6 != 0;
                }
                _item.isLightingEnabled = _tmpIsLightingEnabled;
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in finally, as in the other
            // blocking readers.
            _cursor.close();
            _statement.release();
        }
    }
}
