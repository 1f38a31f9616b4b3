/*
 * Stores equalizer rows in a local SQLite table, each row pairing a frequency band, gain, channel
 * type and type with a hex value, plus four spare text columns. A caller creates the manager with
 * a Context and calls open to get a writable database through the nested SQLiteOpenHelper. It then
 * runs inserts, updates and lookups, and finally calls close. The lookups return only the
 * hex_value column: the first match for a condition or a type, or every match for a channel type
 * and type in _id order.
 */
package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennolor.logic.sbxapplogic.Log;

import java.util.ArrayList;

public class EQDatabaseManager {

    private static final String DATABASE_NAME = "PEQDB_v2";
    private static final String DATABASE_TABLE = "PEQ_Table_v2";
    /**
     * Raising DATABASE_VERSION makes DbHelper.onUpgrade drop and recreate the table, so every
     * stored row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String KEY_ID = "_id";
    public static final String KEY_FREQUENCY_BAND = "frequency_band";
    public static final String KEY_GAIN_VALUE = "gain_value";
    public static final String KEY_CHANNEL_TYPE = "channel_type";
    public static final String KEY_HEX_VALUE = "hex_value";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TEMP2 = "temp2";
    public static final String KEY_TEMP3 = "temp3";
    public static final String KEY_TEMP4 = "temp4";
    public static final String KEY_TEMP5 = "temp5";

    private DbHelper myHelper;
    private Context myContext;
    /**
     * myDatabase is set only by open, so every query method needs open to have run first;
     * otherwise it fails with a NullPointerException.
     */
    private SQLiteDatabase myDatabase;

    public EQDatabaseManager(Context context) {
        myContext = context;
    }

    public EQDatabaseManager open() throws SQLException {
        myHelper = new DbHelper(myContext);
        myDatabase = myHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes through the helper, which also closes the database it handed out; calling close
     * before open throws a NullPointerException because myHelper is still null.
     */
    public void close() {
        myHelper.close();
    }

    /**
     * Returns the new row's _id, or -1 if SQLite rejects the insert; values are stored as given,
     * nulls included.
     */
    public long createEntry(String frequency, String gain_value, String channel_type, String hex_value, String type, String temp2, String temp3, String temp4, String temp5) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_FREQUENCY_BAND, frequency);
        contentValues.put(KEY_GAIN_VALUE, gain_value);
        contentValues.put(KEY_CHANNEL_TYPE, channel_type);
        contentValues.put(KEY_HEX_VALUE, hex_value);
        contentValues.put(KEY_TYPE, type);
        contentValues.put(KEY_TEMP2, temp2);
        contentValues.put(KEY_TEMP3, temp3);
        contentValues.put(KEY_TEMP4, temp4);
        contentValues.put(KEY_TEMP5, temp5);
        return myDatabase.insert(DATABASE_TABLE, null, contentValues);
    }

    /**
     * Overwrites every column of the row whose _id equals id; an id with no matching row changes
     * nothing and raises no error, because the affected-row count is discarded.
     */
    public void updateEntry(int id, String frequency, String gain_value, String channel_type, String hex_value, String type, String temp2, String temp3, String temp4, String temp5) throws SQLException {
        ContentValues editDatabase = new ContentValues();
        editDatabase.put(KEY_FREQUENCY_BAND, frequency);
        editDatabase.put(KEY_GAIN_VALUE, gain_value);
        editDatabase.put(KEY_CHANNEL_TYPE, channel_type);
        editDatabase.put(KEY_HEX_VALUE, hex_value);
        editDatabase.put(KEY_TYPE, type);
        editDatabase.put(KEY_TEMP2, temp2);
        editDatabase.put(KEY_TEMP3, temp3);
        editDatabase.put(KEY_TEMP4, temp4);
        editDatabase.put(KEY_TEMP5, temp5);
        myDatabase.update(DATABASE_TABLE, editDatabase, KEY_ID + "=" + id, null);
    }

    public String getDataBasedOnCondition(String frequency, String gain, String channel, String type) throws SQLException {
        String[] temp = new String[]{KEY_ID, KEY_FREQUENCY_BAND, KEY_GAIN_VALUE, KEY_CHANNEL_TYPE, KEY_HEX_VALUE, KEY_TYPE, KEY_TEMP2, KEY_TEMP3, KEY_TEMP4, KEY_TEMP5};
        // Arguments go into the WHERE clause without quotes or bound parameters, so each must be a
        // numeric string such as 80 or an already quoted SQL literal. A bare 80 still matches the
        // TEXT column, because SQLite applies the column's text affinity to the literal before
        // comparing.
        String where = KEY_FREQUENCY_BAND + "=" + frequency + " and " + KEY_GAIN_VALUE + "=" + gain + " and " + KEY_CHANNEL_TYPE + "=" + channel + " and " + KEY_TYPE + "=" + type;
        Cursor cursor = myDatabase.query(DATABASE_TABLE, temp, where, null, null, null, null);
        if (cursor != null) {
            // Index 4 is hex_value in the projection above; when several rows match, only the
            // first row the cursor returns is read, and no match gives null.
            String value = cursor.moveToFirst() ? cursor.getString(4) : null;
            cursor.close();
            return value;
        }
        return null;
    }

    public String getDataBasedOnType(String type) throws SQLException {
        String[] temp = new String[]{KEY_ID, KEY_FREQUENCY_BAND, KEY_GAIN_VALUE, KEY_CHANNEL_TYPE, KEY_HEX_VALUE, KEY_TYPE, KEY_TEMP2, KEY_TEMP3, KEY_TEMP4, KEY_TEMP5};
        // Follows the same unquoted-argument rule and first-row result as getDataBasedOnCondition,
        // but filters by type alone.
        Cursor cursor = myDatabase.query(DATABASE_TABLE, temp, KEY_TYPE + "=" + type, null, null, null, null);
        if (cursor != null) {
            String value = cursor.moveToFirst() ? cursor.getString(4) : null;
            cursor.close();
            return value;
        }

        return null;
    }

    public ArrayList<String> getAllVoicingHexValue(String channelType, String type) {
        ArrayList<String> hexValueList = new ArrayList<String>();

        // Rows are ordered by _id, so the list follows insertion order; type and channelType are
        // inserted unquoted, as in the other lookups.
        String selectQuery = "SELECT * FROM " + DATABASE_TABLE + " where  type = " + type + " and " + KEY_CHANNEL_TYPE + "=" + channelType + " order by " + KEY_ID + " ASC";

        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        // moveToFirst is false when there are no rows, so an empty list is returned rather than
        // null.
        if (cursor.moveToFirst()) {
            do {
                // The column is found by name here, unlike the fixed index 4 used by the
                // single-value lookups.
                hexValueList.add(cursor.getString(cursor.getColumnIndex(KEY_HEX_VALUE)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hexValueList;
    }

    /**
     * Opens the PEQDB_v2 file, creating it on the first getWritableDatabase call, at which point
     * onCreate builds the table.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except the autoincrement _id is TEXT, so gains, bands and types are all
            // stored as text.
            db.execSQL("CREATE TABLE " + DATABASE_TABLE + " ( "
                            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + KEY_FREQUENCY_BAND + " TEXT, "
                            + KEY_GAIN_VALUE + " TEXT, "
                            + KEY_CHANNEL_TYPE + " TEXT, "
                            + KEY_HEX_VALUE + " TEXT, "
                            + KEY_TYPE + " TEXT, "
                            + KEY_TEMP2 + " TEXT, "
                            + KEY_TEMP3 + " TEXT, "
                            + KEY_TEMP4 + " TEXT, "
                            + KEY_TEMP5 + " TEXT )"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // There is no migration: the old table and its rows are dropped, and an empty table is
            // built in their place.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);

            Log.w("Upgrade", "upgrade");
        }
    }

    public void AlterTable() {

    }


}
