/*
 * Stores sound-experience profiles in a per-user SQLite database, together with each profile's
 * effect settings, multimode entries, equalizer curves, voice-morph presets, stored voice values
 * and lighting presets, and turns rows back into model objects. The inner SQLiteOpenHelper creates
 * all seven tables, and on a version increase it drops and rebuilds them. Either event raises a
 * flag that makes open() ask the device layer to repopulate the data. open() must succeed before
 * any other call, because every query goes through the writable database it stores. Write methods
 * look up the owning profile by name, insert or update inside a transaction and report an
 * OperationError instead of throwing. Read methods map cursor rows through the private
 * set...Parameters helpers. Two in-memory maps hold equalizer presets apart from the database.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennolor.logic.sbxapplogic.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance wraps one database file for one activity. Call the constructor, then open(), then
 * the query and write methods, and finally close(). Every public method except the preset-map
 * accessors dereferences mDatabase, so none of them works before open().
 */
public class SbxSoundExpProfileDBHelper {

    private static final String TAG = "SBConnect.SbxSoundExpProfileDBHelper";
    /**
     * onUpgrade drops these same seven tables by literal name, and CREATE TABLE in onCreate has no
     * IF NOT EXISTS. If a name changes here without changing the matching DROP statement, a later
     * upgrade leaves a table behind and onCreate throws when it tries to recreate it.
     */
    private static final String DATABASE_TABLE_SOUND_PROFILE = "SoundExperienceProfile";
    private static final String DATABASE_TABLE_SOUND_PROFILE_SETTINGS = "SoundExperienceProfileSettings";
    private static final String DATABASE_TABLE_SOUND_PROFILE_SETTINGS_MULTIMODE = "SoundExperienceProfileSettingsMultiMode";
    private static final String DATABASE_TABLE_PROFILE_VOICE_SETTINGS = "VoiceSettings";
    private static final String DATABASE_TABLE_PROFILE_VOICE_SETTINGS_VALUES = "VoiceSettingsValues";
    private static final String DATABASE_TABLE_PROFILE_LIGHTING_SETTINGS = "LightingSettings";
    private static final String DATABASE_TABLE_SOUND_PROFILE_SETTINGS_EQ = "SoundExperienceProfileSettingsEqualizer";

    // sound experience profile related keys
    public static final String KEY_ID = "_id";
    /**
     * Declared TEXT NOT NULL UNIQUE. Every create, update, rename and lookup of a profile selects
     * on this column rather than on _id, so two profiles can never share a name.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_SHORT_NAME = "short_name";
    public static final String KEY_PROFILE_TYPE = "profile_type";
    public static final String KEY_PROFILE_INDEX = "profile_index";
    public static final String KEY_PROFILE_STATE = "profile_state";
    public static final String KEY_PROFILE_SLOT = "profile_slot";
    public static final String KEY_PROFILE_IS_EDITABLE = "profile_is_editable";
    public static final String KEY_DESCRIPTION_TYPE = "description_type";
    public static final String KEY_DESCRIPTION_SUB_TYPE = "description_sub_type";
    public static final String KEY_DESCRIPTION_SHORT = "description_short";
    public static final String KEY_DESCRIPTION_LONG = "description_long";
    public static final String KEY_IMAGE_SMALL = "image_small";
    public static final String KEY_IMAGE_LARGE = "image_large";
    public static final String KEY_IMAGE_BACKGROUND = "image_background";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_CREATOR_NAME = "creator_name";
    public static final String KEY_CREATOR_PROFESSION = "creator_profession";
    /**
     * Although it is grouped with the profile keys, this column lives in the settings table and
     * holds the float default of a setting.
     */
    private static final String KEY_SETTINGS_DEFAULT_VALUE = "profile_settings_default_value";
    /**
     * Declared INTEGER in the schema but read back with getString, which returns the stored number
     * as its text form, for example 3 becomes "3".
     */
    public static final String KEY_ORDER = "_order";
    public static final String KEY_LIGHTING = "_lighting";
    public static final String KEY_ENABLE = "_enable";
    public static final String KEY_LED_INDEX = "_led_index";
    /**
     * Stored as 1 or 0 from a boolean and read back as true for any nonzero value.
     */
    public static final String KEY_IS_DEFAULT_CHANGED = "_default_settings_changed";
    public static final String KEY_PROFILE_EXTRA_COLUMN_1 = "_extra_column_1";
    public static final String KEY_PROFILE_EXTRA_COLUMN_2 = "_extra_column_2";
    public static final String KEY_PROFILE_EXTRA_COLUMN_3 = "_extra_column_3";
    public static final String KEY_PROFILE_EXTRA_COLUMN_4 = "_extra_column_4";
    public static final String KEY_LIGHTING_IS_ON = "_lighting_is_on";
    /**
     * Holds the _id of the owning profile in the settings table. The FOREIGN KEY clause is not
     * enforced, because onOpen turns foreign_keys off.
     */
    public static final String KEY_PROFILE_ID = "profile_id";

    // sound experience profile settings related keys
    public static final String KEY_SETTINGS_ID = "_id_settings";
    /**
     * Stores the setting type's enum name(). Together with the profile id and output type it
     * identifies one settings row.
     */
    public static final String KEY_SETTINGS_TYPE = "profile_settings_type";
    private static final String KEY_SETTINGS_ENABLE = "profile_settings_is_enable";
    private static final String KEY_SETTINGS_DESCRIPTION = "profile_settings_description";
    private static final String KEY_SETTINGS_VALUE = "profile_settings_value";
    private static final String KEY_SETTINGS_MULTIMODE = "profile_settings_is_multimode";
    /**
     * Min, max and step are stored as REAL. updateSettingsTable treats -1 in all three as "range
     * not supplied" for non-multimode settings.
     */
    private static final String KEY_SETTINGS_MIN_VALUE = "profile_settings_min_value";
    private static final String KEY_SETTINGS_MAX_VALUE = "profile_settings_max_value";
    private static final String KEY_SETTINGS_STEP_SIZE = "profile_settings_step_value";
    /**
     * Output type is part of each settings row's identity, so one profile can hold the same effect
     * type once per output type.
     */
    private static final String KEY_OUTPUT_TYPE = "output_type";
    /**
     * Four spare integer columns that are copied verbatim between the settings object and the row.
     */
    private static final String KEY_EXTRA_COLUMN_1 = "extra_column_1";
    private static final String KEY_EXTRA_COLUMN_2 = "extra_column_2";
    private static final String KEY_EXTRA_COLUMN_3 = "extra_column_3";
    private static final String KEY_EXTRA_COLUMN_4 = "extra_column_4";

    // sound experience profile eq settings related keys
    private static final String KEY_SETTINGS_EQ_ID = "profile_settings_eq_id";
    private static final String KEY_SETTINGS_EQ_BAND_NUMBER = "profile_settings_eq_band_num";
    private static final String KEY_SETTINGS_EQ_MAX_GAIN = "profile_settings_eq_max_gain";
    private static final String KEY_SETTINGS_EQ_STEP_SIZE = "profile_settings_eq_step_size";
    private static final String KEY_SETTINGS_EQ_BASS_VALUE = "profile_settings_eq_bass_value";
    private static final String KEY_SETTINGS_EQ_TREBLE_VALUE = "profile_settings_eq_treble_value";
    private static final String KEY_SETTINGS_EQ_PRESET_NAME = "profile_settings_eq_preset_name";
    /**
     * Despite its text, this column receives the owning profile's _id in createEqSettingsTable,
     * and getEqualizerSettings filters on it with the profile id.
     */
    private static final String KEY_SETTINGS_EQ_PROFILE_ID = "profile_settings_eq_settings_id";
    private static final String KEY_SETTINGS_EQ_OUTPUT_TYPE = "profile_settings_eq_output_type";
    /**
     * Gains and bands are stored as comma-joined float text. For example, gains of 1.5, -2.0 and
     * 0.0 are written as "1.5,-2.0,0.0" and split back into three floats on read.
     */
    private static final String KEY_SETTINGS_EQ_GAINS = "profile_settings_eq_gains";
    private static final String KEY_SETTINGS_EQ_BANDS = "profile_settings_eq_bands";

    // sound experience profile multimode related keys
    private static final String KEY_SETTINGS_MULTIMODE_ID = "profile_settings_multimode_id";
    private static final String KEY_SETTINGS_MULTIMODE_DESCRIPTION = "profile_settings_multimode_description";
    private static final String KEY_SETTINGS_MULTIMODE_VALUE = "profile_settings_multimode_value";
    /**
     * Holds the _id_settings of the parent settings row, which links each multimode entry to one
     * (profile, type, output type) setting.
     */
    private static final String KEY_SETTINGS_MULTIMODE_SETTINGS_ID = "profile_settings_multimode_settings_id";

    // voice morph settings related keys
    public static final String KEY_VOICE_ID = "_id_voice";
    public static final String KEY_VOICE_ID_VALUES = "_id_voice_values";
    /**
     * KEY_VOICE_PRESET_TYPE and KEY_VOICE_PRESET_TYPE_VALUES share one column name, each in its
     * own table. In the values table, createVoiceMorphSettingValues writes the voice preset name
     * into this column.
     */
    public static final String KEY_VOICE_PRESET_TYPE = "voice_preset_type";
    public static final String KEY_VOICE_PRESET_TYPE_VALUES = "voice_preset_type";
    public static final String KEY_VOICE_PRESET_ID = "voice_preset_id";
    /**
     * UNIQUE and NOT NULL in the voice settings table. createVoiceMorphSettings uses it as the key
     * that decides between insert and update.
     */
    public static final String KEY_VOICE_PRESET_NAME = "voice_preset_name";
    public static final String KEY_VOICE_PRESET_VALUES = "voice_preset_values";
    public static final String KEY_VOICE_NOISE_REDUCTION_ENABLE = "voice_noise_reduction_enable";
    /**
     * Left out of the row when the source value is -1. An insert then stores NULL, and an update
     * keeps the previous value.
     */
    public static final String KEY_VOICE_NOISE_REDUCTION_VALUES = "voice_noise_reduction_value";
    /**
     * Paired with KEY_VOICE_PROFILE_NAME, this forms the lookup key for stored voice values. No
     * constraint enforces the pairing; only the check in createVoiceMorphSettingValues does.
     */
    public static final String KEY_VOICE_NOISE_REDUCTION_OUTPUT_TYPE = "voice_noise_reduction_output_type";
    public static final String KEY_VOICE_PROFILE_NAME = "index_voice_profile_name";
    public static final String KEY_VOICE_PRESET_ENABLE = "voice_preset_enable";

    // lighting settings related keys
    public static final String KEY_LIGHTING_ID = "_id_lighting";
    /**
     * UNIQUE in the lighting table. createLightingSettings refuses a second row with the same name
     * instead of updating it.
     */
    public static final String KEY_LIGHTING_NAME = "lighting_name";
    public static final String KEY_LIGHTING_MODE = "lighting_mode";
    public static final String KEY_LIGHTING_DIRECTION = "lighting_direction";
    public static final String KEY_LIGHTING_COLOUR = "lighting_colour";
    public static final String KEY_LIGHTING_BOUNCING = "lighting_bouncing";
    public static final String KEY_LIGHTING_SPEED = "lighting_speed";
    public static final String KEY_LIGHTING_GROUP_SIZE = "lighting_group_size";
    public static final String KEY_LIGHTING_GROUP_START_INDEX = "lighting_group_start_index";
    public static final String KEY_LIGHTING_GROUP_INDEX = "lighting_group_index";
    public static final String KEY_LIGHTING_COLOR_VALUE = "lighting_colour_string_value";

    /**
     * Static, so it is shared by every instance. The three-argument constructor overwrites it, and
     * each later DBHelper creation opens whatever name was set last. An instance whose helper
     * already exists keeps its file.
     */
    private static String mDatabaseName = "username.BlasterXKatana";
    /**
     * Static and not final. setDatabaseVersion replaces it, and any DBHelper built afterwards
     * requests the new version, which decides whether onUpgrade runs.
     */
    private static int DATABASE_VERSION = 25;
    /**
     * Created on the first open() and reused by later calls, so repeated open() calls share one
     * SQLiteOpenHelper.
     */
    private DBHelper mDBHelper;
    /**
     * Null until open() runs. Every query and write method uses it directly.
     */
    private SQLiteDatabase mDatabase;
    private Activity mActivity;
    /**
     * Set by onCreate or onUpgrade, both of which run inside getWritableDatabase(). open() reads
     * it immediately afterwards and clears it once the device layer has been told.
     */
    private boolean mIsDeviceDatabaseToBeUpgraded = false;
    /**
     * Receives upgrade(activity, this) after the schema is created or rebuilt, so the device side
     * can refill the empty tables through this helper.
     */
    private SqliteDatabaseDevice mSqliteDatabaseDevice;
    /**
     * Memory-only equalizer presets for the HP-suffixed accessors, keyed by preset. Nothing here
     * is written to or read from SQLite, so the maps start empty in every instance.
     */
    private HashMap<SbxSoundProfileEqualizerSettings.EQPreset, SbxSoundProfileEqualizerSettings> mEQPresetHashMapHP = new HashMap<>();
    /**
     * Memory-only equalizer presets for the accessors without the HP suffix. They are filled by
     * updateEQPreset and read by getPresetEqualizerSettings and getAllPresetEqualizerSettings.
     */
    private HashMap<SbxSoundProfileEqualizerSettings.EQPreset, SbxSoundProfileEqualizerSettings> mEQPresetHashMap = new HashMap<>();

    /**
     * Result codes returned by every write method in place of exceptions. NO_ERROR is the success
     * value, and the others record why a write was refused or failed.
     */
    public enum OperationError
    {
        UNKNOWN,
        OPERATION_NOT_SUPPORTED,
        DATABASE_IS_ALREADY_CREATED,
        RECORD_NOT_FOUND,
        UPDATE_RECORD_ERROR_MISSING_INFO,
        RECORD_IS_ALREADY_CREATED,
        NO_ERROR
    };

    public enum Operation
    {
        UNKNOWN,
        ADD,
        UPDATE,
        REMOVE,
    };

    /**
     * The default prefix of the database name. The three-argument constructor replaces it and
     * rebuilds mDatabaseName from it.
     */
    private String mUserName = "username"; // default Katana username

    /**
     * Non-static inner helper, so onCreate and onUpgrade can set the outer instance's
     * mIsDeviceDatabaseToBeUpgraded.
     */
    private class DBHelper extends SQLiteOpenHelper
    {
        /**
         * Opening and immediately closing the file with openOrCreateDatabase creates it if it is
         * missing. When the helper later opens it, a new file reports user version 0, and
         * SQLiteOpenHelper runs onCreate.
         */
        public DBHelper(Context context) {
            super(context, mDatabaseName, null, DATABASE_VERSION);
            context.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null).close();
        }

        /**
         * Runs every time the helper opens a connection, after any onCreate or onUpgrade.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            if (!db.isReadOnly()) {
                // Disable foreign key constraints and synchronous writes
                String strCmd;
                // With foreign_keys off, none of the FOREIGN KEY clauses in onCreate are checked.
                // Deleting a profile therefore leaves its settings, equalizer and multimode rows
                // in place.
                strCmd = "PRAGMA foreign_keys=OFF;";
                db.execSQL(strCmd);
                // With synchronous OFF, SQLite does not wait for data to reach storage on commit.
                // A power loss can therefore drop recently committed writes.
                strCmd = "PRAGMA synchronous=OFF";
                db.execSQL(strCmd);
            }
        }

        /**
         * Builds the whole schema in one pass, both for a new file and after onUpgrade drops
         * everything, then raises the flag that makes open() call the device layer.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // sound exp profile table creation
            String strCmd = "CREATE TABLE " + DATABASE_TABLE_SOUND_PROFILE + " ( "
                    + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_NAME + " TEXT NOT NULL UNIQUE, "
                    + KEY_SHORT_NAME + " TEXT, "
                    + KEY_DESCRIPTION_TYPE + " TEXT, "
                    + KEY_DESCRIPTION_SUB_TYPE + " TEXT, "
                    + KEY_DESCRIPTION_SHORT + " TEXT, "
                    + KEY_DESCRIPTION_LONG + " TEXT, "
                    + KEY_IMAGE_SMALL + " TEXT, "
                    + KEY_IMAGE_LARGE + " TEXT, "
                    + KEY_IMAGE_BACKGROUND + " TEXT, "
                    + KEY_PRODUCT_NAME + " TEXT, "
                    + KEY_CREATOR_NAME + " TEXT, "
                    + KEY_CREATOR_PROFESSION + " TEXT, "
                    + KEY_PROFILE_TYPE + " INTEGER, "
                    + KEY_PROFILE_INDEX + " INTEGER, "
                    + KEY_PROFILE_STATE + " TEXT, "
                    + KEY_PROFILE_SLOT + " INTEGER, "
                    + KEY_PROFILE_IS_EDITABLE + " flag INTEGER DEFAULT 0, "
                    + KEY_IS_DEFAULT_CHANGED + " flag INTEGER DEFAULT 0, "
                    + KEY_LIGHTING + " TEXT, "
                    + KEY_LED_INDEX + " INTEGER, "
                    + KEY_ENABLE + " INTEGER, "
                    + KEY_PROFILE_EXTRA_COLUMN_1 + " INTEGER, "
                    + KEY_PROFILE_EXTRA_COLUMN_2 + " INTEGER, "
                    + KEY_PROFILE_EXTRA_COLUMN_3 + " INTEGER, "
                    + KEY_PROFILE_EXTRA_COLUMN_4 + " INTEGER, "
                    + KEY_LIGHTING_IS_ON + " INTEGER, "
                    + KEY_ORDER + " INTEGER )";
            // KEY_PROFILE_TYPE is declared INTEGER but receives enum names. SQLite keeps text that
            // cannot convert to a number as TEXT, so valueOf still sees the name on read. The
            // "flag INTEGER" type names contain INT and get integer affinity.
            db.execSQL(strCmd);

            // sound exp profile settings table creation
            strCmd = "CREATE TABLE " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS + " ( "
                    + KEY_SETTINGS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_SETTINGS_TYPE + " TEXT, "
                    + KEY_SETTINGS_ENABLE + " flag INTEGER DEFAULT 0, "
                    + KEY_SETTINGS_DESCRIPTION + " TEXT, "
                    + KEY_SETTINGS_VALUE + " REAL, "
                    + KEY_SETTINGS_DEFAULT_VALUE + " REAL, "
                    + KEY_SETTINGS_MULTIMODE + " flag INTEGER DEFAULT 0, "
                    + KEY_SETTINGS_MIN_VALUE + " REAL, "
                    + KEY_SETTINGS_MAX_VALUE + " REAL, "
                    + KEY_SETTINGS_STEP_SIZE + " REAL, "
                    + KEY_OUTPUT_TYPE + " INTEGER, "
                    + KEY_EXTRA_COLUMN_1 + " INTEGER, "
                    + KEY_EXTRA_COLUMN_2 + " INTEGER, "
                    + KEY_EXTRA_COLUMN_3 + " INTEGER, "
                    + KEY_EXTRA_COLUMN_4 + " INTEGER, "
                    + KEY_PROFILE_ID + " INTEGER, "
                    + "FOREIGN KEY (" + KEY_PROFILE_ID + ") REFERENCES " + DATABASE_TABLE_SOUND_PROFILE + "(_id) )";
            // Each settings row points to a profile through KEY_PROFILE_ID. No uniqueness
            // constraint exists on (profile, type, output type); createSettingsTable's lookup is
            // what keeps that combination single.
            db.execSQL(strCmd);

            // Sound experience profile eq settings table
            strCmd = "CREATE TABLE " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS_EQ + " ( "
                    + KEY_SETTINGS_EQ_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_SETTINGS_EQ_BAND_NUMBER + " INTEGER, "
                    + KEY_SETTINGS_EQ_MAX_GAIN + " INTEGER, "
                    + KEY_SETTINGS_EQ_STEP_SIZE + " INTEGER, "
                    + KEY_SETTINGS_EQ_BASS_VALUE + " INTEGER, "
                    + KEY_SETTINGS_EQ_TREBLE_VALUE + " INTEGER, "
                    + KEY_SETTINGS_EQ_PRESET_NAME + " TEXT, "
                    + KEY_SETTINGS_EQ_PROFILE_ID + " INTEGER, "
                    + KEY_SETTINGS_EQ_OUTPUT_TYPE + " INTEGER, "
                    + KEY_SETTINGS_EQ_GAINS + " TEXT, "
                    + KEY_SETTINGS_EQ_BANDS + " TEXT, "
                    + "FOREIGN KEY (" + KEY_SETTINGS_EQ_PROFILE_ID + ") REFERENCES " + DATABASE_TABLE_SOUND_PROFILE + "(_id) )";
            // Gains and bands are TEXT columns that hold comma-joined floats, because SQLite has
            // no array type.
            db.execSQL(strCmd);

            // Sound experience profile multimode settings table
            strCmd = "CREATE TABLE " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS_MULTIMODE + " ( "
                    + KEY_SETTINGS_MULTIMODE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_SETTINGS_MULTIMODE_DESCRIPTION + " TEXT, "
                    + KEY_SETTINGS_MULTIMODE_VALUE + " INTEGER, "
                    + KEY_SETTINGS_MULTIMODE_SETTINGS_ID + " INTEGER, "
                    + "FOREIGN KEY (" + KEY_SETTINGS_MULTIMODE_SETTINGS_ID + ") REFERENCES " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS + "(_id_settings) )";
            // Multimode rows hang off a settings row rather than off a profile, so they are
            // reached through profile name, then settings row, then multimode entries.
            db.execSQL(strCmd);

            // voice morph settings related table
            strCmd = "CREATE TABLE " + DATABASE_TABLE_PROFILE_VOICE_SETTINGS + " ( "
                    + KEY_VOICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_VOICE_PRESET_TYPE + " TEXT, "
                    + KEY_VOICE_PRESET_ID + " INTEGER, "
                    + KEY_VOICE_PRESET_NAME + " TEXT NOT NULL UNIQUE, "
                    + KEY_VOICE_PRESET_VALUES + " TEXT, "
                    + KEY_VOICE_NOISE_REDUCTION_ENABLE + " INTEGER, "
                    + KEY_VOICE_PRESET_ENABLE + " flag INTEGER DEFAULT 0 )";
            // Voice presets are global rather than per profile. The UNIQUE preset name is their
            // identity.
            db.execSQL(strCmd);

            // voice morph stored values related table
            strCmd = "CREATE TABLE " + DATABASE_TABLE_PROFILE_VOICE_SETTINGS_VALUES + " ( "
                    + KEY_VOICE_ID_VALUES + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_VOICE_PRESET_TYPE_VALUES + " TEXT, "
                    + KEY_VOICE_NOISE_REDUCTION_VALUES + " INTEGER, "
                    + KEY_VOICE_NOISE_REDUCTION_OUTPUT_TYPE + " INTEGER, "
                    + KEY_VOICE_PROFILE_NAME + " TEXT )";
            // Stored voice values have only a surrogate key. The (profile name, output type) pair
            // is treated as unique by code only.
            db.execSQL(strCmd);

            // sound exp profile lighting settings table creation
            strCmd = "CREATE TABLE " + DATABASE_TABLE_PROFILE_LIGHTING_SETTINGS + " ( "
                    + KEY_LIGHTING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_LIGHTING_NAME + " TEXT NOT NULL UNIQUE, "
                    + KEY_LIGHTING_MODE + " TEXT, "
                    + KEY_LIGHTING_DIRECTION + " TEXT, "
                    + KEY_LIGHTING_COLOUR + " TEXT, "
                    + KEY_LIGHTING_BOUNCING + " INTEGER, "
                    + KEY_LIGHTING_SPEED + " INTEGER, "
                    + KEY_LIGHTING_GROUP_SIZE + " INTEGER, "
                    + KEY_LIGHTING_GROUP_START_INDEX + " INTEGER, "
                    + KEY_LIGHTING_COLOR_VALUE + " TEXT, "
                    + KEY_LIGHTING_GROUP_INDEX + " TEXT )";
            // Lighting presets are global as well, identified by their UNIQUE name.
            db.execSQL(strCmd);
            // Tells open() that the tables are empty and need data from the device layer.
            mIsDeviceDatabaseToBeUpgraded = true;
        }

        @Override
        public String getDatabaseName() {
            return super.getDatabaseName();
        }

        /**
         * A destructive upgrade: every table and all stored data are dropped and rebuilt empty,
         * then the device layer repopulates them. SQLiteOpenHelper calls this only when the
         * requested version is higher, so the else branch matters only for direct calls through
         * the outer onUpgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                // These literal names must match the table constants above. A table whose name
                // differs would survive, and onCreate would then fail on it.
                db.execSQL("DROP TABLE IF EXISTS SoundExperienceProfile");
                db.execSQL("DROP TABLE IF EXISTS SoundExperienceProfileSettings");
                db.execSQL("DROP TABLE IF EXISTS SoundExperienceProfileSettingsMultiMode");
                db.execSQL("DROP TABLE IF EXISTS VoiceSettings");
                db.execSQL("DROP TABLE IF EXISTS VoiceSettingsValues");
                db.execSQL("DROP TABLE IF EXISTS LightingSettings");
                db.execSQL("DROP TABLE IF EXISTS SoundExperienceProfileSettingsEqualizer");
                // Recreating through onCreate keeps the schema defined in one place. onCreate also
                // sets the repopulate flag, which is raised again just below.
                onCreate(db);
                Log.w("Upgrade", "upgraded successfully");
                mIsDeviceDatabaseToBeUpgraded = true;
            } else {
                // Equal or lower versions change nothing; the call only logs and does not throw.
                String str = "New Database version must be higher than old Database version";
                Log.w("Upgrade", "upgrade failed. " + str);
                Log.d(TAG, str);
            }
        }
    }

    /**
     * Keeps whatever database name the static field currently holds. Nothing is opened until
     * open().
     */
    public SbxSoundExpProfileDBHelper(Activity activity, SqliteDatabaseDevice _sqliteDatabaseDevice) {
        mActivity = activity;
        mSqliteDatabaseDevice = _sqliteDatabaseDevice;
    }

    /**
     * Builds the static database name from the user name. For example, "player1" gives "player1"
     * followed by the fixed suffix, and all later helpers open that file.
     */
    public SbxSoundExpProfileDBHelper(Activity activity, SqliteDatabaseDevice _sqliteDatabaseDevice, String userName) {
        mActivity = activity;
        mSqliteDatabaseDevice = _sqliteDatabaseDevice;
        mUserName = userName;
        mDatabaseName = mUserName + ".BlasterXKatana";
    }

    /**
     * Returns this so the constructor and open() can be chained. getWritableDatabase() runs
     * onCreate or onUpgrade synchronously when they are needed, and throws SQLException if the
     * file cannot be opened.
     */
    public SbxSoundExpProfileDBHelper open() throws SQLException {
        if (mDBHelper == null) {
            mDBHelper = new DBHelper(mActivity);
        }
        mDatabase = mDBHelper.getWritableDatabase();

        if (mIsDeviceDatabaseToBeUpgraded)
        {
            // mDatabase is assigned before this call, so any method of this helper called back
            // during the device upgrade has an open database. The flag is cleared afterwards, so a
            // later open() does not repopulate again.
            mSqliteDatabaseDevice.upgrade(mActivity, this);
            mIsDeviceDatabaseToBeUpgraded = false;
        }
        return this;
    }

    public int getDatabaseVersion() {
        return mDatabase.getVersion();
    }

    /**
     * Writes the version both into the file and into the static constant. For example,
     * setDatabaseVersion(26) stores 26 in the file and in DATABASE_VERSION, so a later helper
     * requests 26, finds 26 and runs no onUpgrade.
     */
    public void setDatabaseVersion(int value) {
        int newVersion = value;

        mDatabase.setVersion(newVersion);
        DATABASE_VERSION = value;
    }

    /**
     * Closes the helper's connection. mDBHelper exists only after open(), so open() must have been
     * called first.
     */
    public void close() {
        mDBHelper.close();
    }

    /**
     * Lets callers force the drop-and-rebuild on a given database. With newVersion not above
     * oldVersion it only logs.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDBHelper.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Inserts a new profile row unless one with the same name exists, in which case the stored row
     * is left untouched and RECORD_IS_ALREADY_CREATED is returned.
     */
    public OperationError createProfileTable(SbxSoundExpProfile profile) {
        OperationError retval = OperationError.UNKNOWN;
        SbxSoundExpProfile tmpProfile;

        ContentValues initialValues = new ContentValues();
        if ((tmpProfile = getProfile(profile.getName())) == null) {
            initialValues.put(KEY_NAME, profile.getName());
            initialValues.put(KEY_SHORT_NAME, profile.getShortName());
            // Type and state are stored as enum name() text. setSbxProfileParameters reads them
            // back with valueOf, so renaming an enum constant makes old rows throw
            // IllegalArgumentException on read.
            initialValues.put(KEY_PROFILE_TYPE, profile.getType().name());
            initialValues.put(KEY_PROFILE_INDEX, profile.getIndex());
            initialValues.put(KEY_PROFILE_STATE, profile.getState().name());
            initialValues.put(KEY_PROFILE_SLOT, profile.getSlotIndex());
            initialValues.put(KEY_DESCRIPTION_TYPE, profile.getDescType());
            initialValues.put(KEY_DESCRIPTION_SUB_TYPE, profile.getDescSubType());
            initialValues.put(KEY_DESCRIPTION_SHORT, profile.getDescriptionShort());
            initialValues.put(KEY_DESCRIPTION_LONG, profile.getDescriptionLong());
            initialValues.put(KEY_IMAGE_SMALL, profile.getImageSmall());
            initialValues.put(KEY_IMAGE_LARGE, profile.getImageLarge());
            initialValues.put(KEY_IMAGE_BACKGROUND, profile.getImageBackground());
            initialValues.put(KEY_PRODUCT_NAME, profile.getProductName());
            initialValues.put(KEY_CREATOR_NAME, profile.getCreatorName());
            initialValues.put(KEY_CREATOR_PROFESSION, profile.getCreatorProfession());
            initialValues.put(KEY_ORDER, profile.getOrder());
            initialValues.put(KEY_LIGHTING, profile.getLigting());
            initialValues.put(KEY_ENABLE, profile.getEnable());
            // Booleans are written as 1 or 0. The reader turns any nonzero value back into true.
            initialValues.put(KEY_IS_DEFAULT_CHANGED, profile.isDefaultSettingChanged() ? 1 : 0);
            initialValues.put(KEY_PROFILE_EXTRA_COLUMN_1, profile.getExtraColumn1());
            initialValues.put(KEY_PROFILE_EXTRA_COLUMN_2, profile.getExtraColumn2());
            initialValues.put(KEY_PROFILE_EXTRA_COLUMN_3, profile.getExtraColumn3());
            initialValues.put(KEY_PROFILE_EXTRA_COLUMN_4, profile.getExtraColumn4());
            initialValues.put(KEY_LIGHTING_IS_ON, profile.getIsLightingOn());
            initialValues.put(KEY_LED_INDEX, profile.getLEDIndex());
            initialValues.put(KEY_PROFILE_IS_EDITABLE, profile.isModifiable() ? 1 : 0);

            // The insert runs between beginTransaction and a setTransactionSuccessful call, and
            // endTransaction in finally commits only when that mark was reached. Any exception
            // therefore rolls back, and the error code is returned instead.
            try {
                mDatabase.beginTransaction();
                mDatabase.insert(DATABASE_TABLE_SOUND_PROFILE, null, initialValues);
                retval = OperationError.NO_ERROR;

                Log.d(TAG, "table profile info created");
                mDatabase.setTransactionSuccessful();
            } catch(NullPointerException e) {
                retval = OperationError.RECORD_NOT_FOUND;
                Log.d(TAG, e.getMessage());
            } catch(Exception e) {
                retval = OperationError.UNKNOWN;
                Log.d(TAG, e.getMessage());
            } finally {
                mDatabase.endTransaction();
            }
        } else {
            retval = OperationError.RECORD_IS_ALREADY_CREATED;
            Log.d(TAG, "table profile info already exist");
        }

        return retval;
    }

    /**
     * Overwrites every column except the name on the row whose name matches the profile's name. It
     * returns RECORD_NOT_FOUND when no such row exists. performOperation uses it to persist slot
     * and state changes.
     */
    public OperationError updateProfileTable(SbxSoundExpProfile profile) {
        OperationError retval = OperationError.UNKNOWN;
        SbxSoundExpProfile tempProfile;
        ContentValues args = new ContentValues();
        if ((tempProfile = getProfile(profile.getName())) != null) {
            args.put(KEY_SHORT_NAME, profile.getShortName());
            args.put(KEY_PROFILE_TYPE, profile.getType().name());
            args.put(KEY_PROFILE_INDEX, profile.getIndex());
            args.put(KEY_PROFILE_STATE, profile.getState().name());
            args.put(KEY_PROFILE_SLOT, profile.getSlotIndex());
            args.put(KEY_DESCRIPTION_TYPE, profile.getDescType());
            args.put(KEY_DESCRIPTION_SUB_TYPE, profile.getDescSubType());
            args.put(KEY_DESCRIPTION_SHORT, profile.getDescriptionShort());
            args.put(KEY_DESCRIPTION_LONG, profile.getDescriptionLong());
            args.put(KEY_IMAGE_SMALL, profile.getImageSmall());
            args.put(KEY_IMAGE_LARGE, profile.getImageLarge());
            args.put(KEY_IMAGE_BACKGROUND, profile.getImageBackground());
            args.put(KEY_PRODUCT_NAME, profile.getProductName());
            args.put(KEY_CREATOR_NAME, profile.getCreatorName());
            args.put(KEY_CREATOR_PROFESSION, profile.getCreatorProfession());
            args.put(KEY_ORDER, profile.getOrder());
            args.put(KEY_LIGHTING, profile.getLigting());
            args.put(KEY_ENABLE, profile.getEnable());
            args.put(KEY_IS_DEFAULT_CHANGED, profile.isDefaultSettingChanged() ? 1 : 0);
            args.put(KEY_PROFILE_EXTRA_COLUMN_1, profile.getExtraColumn1());
            args.put(KEY_PROFILE_EXTRA_COLUMN_2, profile.getExtraColumn2());
            args.put(KEY_PROFILE_EXTRA_COLUMN_3, profile.getExtraColumn3());
            args.put(KEY_PROFILE_EXTRA_COLUMN_4, profile.getExtraColumn4());
            args.put(KEY_ENABLE, profile.getEnable());
            args.put(KEY_ENABLE, profile.getEnable());
            args.put(KEY_ENABLE, profile.getEnable());
            args.put(KEY_LIGHTING_IS_ON, profile.getIsLightingOn());
            args.put(KEY_LED_INDEX, profile.getLEDIndex());
            args.put(KEY_PROFILE_IS_EDITABLE, profile.isModifiable() ? 1 : 0);

            try {
                mDatabase.beginTransaction();
                // The name is passed as a bound argument for "=?", so quotes or other special
                // characters in it need no escaping.
                mDatabase.update(
                        DATABASE_TABLE_SOUND_PROFILE,
                        args,
                        KEY_NAME + "=? ",
                        new String[] {profile.getName()});

                retval = OperationError.NO_ERROR;
                Log.d(TAG, profile.getName());
                Log.d(TAG, "table profile is updated");
                mDatabase.setTransactionSuccessful();
            } catch(NullPointerException e) {
                retval = OperationError.RECORD_NOT_FOUND;
                Log.d(TAG, e.getMessage());
            } catch(Exception e) {
                retval = OperationError.UNKNOWN;
                Log.d(TAG, e.getMessage());
            } finally {
                mDatabase.endTransaction();
            }
        } else {
            retval = OperationError.RECORD_NOT_FOUND;
            Log.d(TAG, "table profile is not updated rec not found");
        }
        return retval;
    }

    /**
     * Renames a profile by matching its current name and writing newName into both the name and
     * short-name columns. Because the name column is UNIQUE, renaming onto an existing name makes
     * update throw a constraint exception, which is caught and returned as UNKNOWN.
     */
    public OperationError updateProfileName(SbxSoundExpProfile profile, String newName) {
        SbxSoundExpProfile tempProfile;
        OperationError retval = OperationError.UNKNOWN;

        ContentValues args = new ContentValues();
        if ((tempProfile = getProfile(profile.getName())) != null) {
            args.put(KEY_NAME, newName);
            args.put(KEY_SHORT_NAME, newName);
            args.put(KEY_PROFILE_TYPE, profile.getType().name());
            args.put(KEY_PROFILE_INDEX, profile.getIndex());
            args.put(KEY_PROFILE_STATE, profile.getState().name());
            args.put(KEY_PROFILE_SLOT, profile.getSlotIndex());
            args.put(KEY_DESCRIPTION_TYPE, profile.getDescType());
            args.put(KEY_DESCRIPTION_SUB_TYPE, profile.getDescSubType());
            args.put(KEY_DESCRIPTION_SHORT, profile.getDescriptionShort());
            args.put(KEY_DESCRIPTION_LONG, profile.getDescriptionLong());
            args.put(KEY_IMAGE_SMALL, profile.getImageSmall());
            args.put(KEY_IMAGE_LARGE, profile.getImageLarge());
            args.put(KEY_IMAGE_BACKGROUND, profile.getImageBackground());
            args.put(KEY_PRODUCT_NAME, profile.getProductName());
            args.put(KEY_CREATOR_NAME, profile.getCreatorName());
            args.put(KEY_CREATOR_PROFESSION, profile.getCreatorProfession());
            args.put(KEY_ORDER, profile.getOrder());
            args.put(KEY_LIGHTING, profile.getLigting());
            args.put(KEY_ENABLE, profile.getEnable());
            args.put(KEY_LIGHTING_IS_ON, profile.getIsLightingOn());
            args.put(KEY_IS_DEFAULT_CHANGED, profile.isDefaultSettingChanged() ? 1 : 0);
            args.put(KEY_PROFILE_EXTRA_COLUMN_1, profile.getExtraColumn1());
            args.put(KEY_PROFILE_EXTRA_COLUMN_2, profile.getExtraColumn2());
            args.put(KEY_PROFILE_EXTRA_COLUMN_3, profile.getExtraColumn3());
            args.put(KEY_PROFILE_EXTRA_COLUMN_4, profile.getExtraColumn4());
            args.put(KEY_LED_INDEX, profile.getLEDIndex());
            args.put(KEY_PROFILE_IS_EDITABLE, profile.isModifiable() ? 1 : 0);

            try {
                mDatabase.beginTransaction();
                mDatabase.update(
                        DATABASE_TABLE_SOUND_PROFILE,
                        args,
                        KEY_NAME + "=?",
                        new String[]{profile.getName()});
                retval = OperationError.NO_ERROR;

                Log.d(TAG, "table profile is updated");
                mDatabase.setTransactionSuccessful();
            } catch(NullPointerException e) {
                retval = OperationError.RECORD_NOT_FOUND;
                Log.d(TAG, e.getMessage());
            } catch(Exception e) {
                retval = OperationError.UNKNOWN;
                Log.d(TAG, e.getMessage());
            } finally {
                mDatabase.endTransaction();
            }
        } else {
            retval = OperationError.RECORD_NOT_FOUND;
            Log.d(TAG, "table profile is not updated rec not found");
        }
        return retval;
    }

    /**
     * Despite its name, this method upserts a settings row identified by (profile id, effect type,
     * output type). For example, for profile id 3 with output type 1, an existing matching row is
     * updated by its _id_settings; otherwise a new row is inserted.
     */
    public OperationError createSettingsTable(String profileName, SbxSoundExpProfileSettings settings) {
        OperationError retval = OperationError.UNKNOWN;
        SbxSoundExpProfile tmpProfile;

        ContentValues initialValues = new ContentValues();
        if ((tmpProfile = getProfile(profileName)) != null)
        {
            initialValues.put(KEY_SETTINGS_TYPE, settings.getSoundEffectType().name());
            initialValues.put(KEY_SETTINGS_ENABLE, (settings.isEnable() ? 1 : 0));
            initialValues.put(KEY_SETTINGS_DESCRIPTION, settings.getDescription());
            initialValues.put(KEY_SETTINGS_VALUE, settings.getValue());
            initialValues.put(KEY_SETTINGS_DEFAULT_VALUE, settings.getDefaultValue());
            initialValues.put(KEY_SETTINGS_MULTIMODE, (settings.isMultiMode() ? 1 : 0));

            initialValues.put(KEY_SETTINGS_MIN_VALUE, settings.getMinValue());
            initialValues.put(KEY_SETTINGS_MAX_VALUE, settings.getMaxValue());
            initialValues.put(KEY_SETTINGS_STEP_SIZE, settings.getStepSize());

            initialValues.put(KEY_OUTPUT_TYPE, settings.getOutputType());
            initialValues.put(KEY_EXTRA_COLUMN_1, settings.getExtraColumn1());
            initialValues.put(KEY_EXTRA_COLUMN_2, settings.getExtraColumn2());
            initialValues.put(KEY_EXTRA_COLUMN_3, settings.getExtraColumn3());
            initialValues.put(KEY_EXTRA_COLUMN_4, settings.getExtraColumn4());

            // Links the row to the owning profile by the profile's _id, which is looked up by name
            // above.
            initialValues.put(KEY_PROFILE_ID, tmpProfile.getId());

            // This lookup happens before the transaction starts. Its result alone decides between
            // insertOrThrow and update.
            SbxSoundExpProfileSettings tempSetting = getProfileSetting(tmpProfile.getId(), settings.getSoundEffectType(), settings.getOutputType());

            if(tempSetting == null) {
                try {
                    mDatabase.beginTransaction();
                    // insertOrThrow raises SQLException on failure instead of returning -1. The
                    // generic catch turns that into UNKNOWN after a rollback.
                    mDatabase.insertOrThrow(DATABASE_TABLE_SOUND_PROFILE_SETTINGS, null, initialValues);
                    retval = OperationError.NO_ERROR;
                    Log.d(TAG, "settings table created");

                    mDatabase.setTransactionSuccessful();
                } catch(NullPointerException ne) {
                    retval = OperationError.RECORD_NOT_FOUND;
                    Log.d(TAG, ne.getMessage());
                } catch(Exception ex) {
                    retval = OperationError.UNKNOWN;
                    Log.d(TAG, ex.getMessage());
                } finally {
                    mDatabase.endTransaction();
                }
            } else {
                try {
                    mDatabase.beginTransaction();
                    // Queries the same row again to obtain its id and places that integer directly
                    // in the WHERE clause, so exactly that one settings row is rewritten.
                    mDatabase.update(DATABASE_TABLE_SOUND_PROFILE_SETTINGS, initialValues, KEY_SETTINGS_ID + " = " + getProfileSetting(tmpProfile.getId(), settings.getSoundEffectType(), settings.getOutputType()).getId(), null);
                    retval = OperationError.NO_ERROR;

                    Log.d(TAG, "settings table updated");
                    mDatabase.setTransactionSuccessful();

                } catch(NullPointerException ne) {
                    retval = OperationError.RECORD_NOT_FOUND;
                    Log.d(TAG, ne.getMessage());
                } catch(Exception ex) {
                    retval = OperationError.UNKNOWN;
                    Log.d(TAG, ex.getMessage());
                } finally {
                    mDatabase.endTransaction();
                }
            }
        } else {
            Log.d(TAG, "No such profile found");
            retval = OperationError.RECORD_NOT_FOUND;
        }
        return retval;
    }

    /**
     * Upserts one multimode entry under the settings row chosen by profile name, effect type and
     * output type. The entry is matched against existing ones by description, ignoring case. Both
     * the profile and the settings row must already exist, or RECORD_NOT_FOUND is returned.
     */
    public OperationError createMultiModeTable(String profileName, SbxSoundExpProfileSettingsMultiMode settings, SbxSoundExpProfileSettings.SbxSoundSettingType type, int outputType) {
        OperationError retval = OperationError.UNKNOWN;
        SbxSoundExpProfile tmpProfile;
        ContentValues initialValues = new ContentValues();
        if ((tmpProfile = getProfile(profileName)) != null) {
            // The parent settings row is found through the private lookup with the profile's _id.
            // Its id becomes the link stored in the new row.
            SbxSoundExpProfileSettings tmpSettings = getProfileSetting(tmpProfile.getId(), type, outputType);

            if (tmpSettings != null) {
                initialValues.put(KEY_SETTINGS_MULTIMODE_DESCRIPTION, settings.getDescription());
                initialValues.put(KEY_SETTINGS_MULTIMODE_VALUE, settings.getValue());

                initialValues.put(KEY_SETTINGS_MULTIMODE_VALUE, settings.getValue());
                initialValues.put(KEY_SETTINGS_MULTIMODE_SETTINGS_ID, tmpSettings.getId());

                try {
                    mDatabase.beginTransaction();
                    SbxSoundExpProfileSettingsMultiMode multiModeSettings = null;

                    // getAllMultiModes repeats the profile and settings lookups on the same
                    // connection, so it sees the current rows even inside this transaction.
                    ArrayList<SbxSoundExpProfileSettingsMultiMode> multiModeList = getAllMultiModes(profileName, type, outputType);

                    for (SbxSoundExpProfileSettingsMultiMode multimode : multiModeList) {
                        // Descriptions compare case-insensitively, so "Mode A" matches a stored
                        // "mode a". If several entries match, the last one in cursor order is
                        // kept.
                        if (multimode.getDescription().equalsIgnoreCase(settings.getDescription())) {
                            multiModeSettings = multimode;
                        }
                    }
                    if (multiModeSettings == null) {
                        mDatabase.insertOrThrow(DATABASE_TABLE_SOUND_PROFILE_SETTINGS_MULTIMODE, null, initialValues);
                        Log.d(TAG, "Multimode settings table created");
                        mDatabase.setTransactionSuccessful();
                        retval = OperationError.NO_ERROR;
                    } else {
                        // The WHERE clause uses the id of the passed-in settings object, not the
                        // id of the matched entry. The caller must therefore supply a settings
                        // object that carries the stored row's id for this update to reach that
                        // row.
                        mDatabase.update(DATABASE_TABLE_SOUND_PROFILE_SETTINGS_MULTIMODE, initialValues, KEY_SETTINGS_MULTIMODE_ID + "= '" + settings.getId() + "'", null);
                        Log.d(TAG, "Multimode settings table updated");
                        mDatabase.setTransactionSuccessful();
                        retval = OperationError.NO_ERROR;
                    }

                } catch (NullPointerException ne) {
                    retval = OperationError.RECORD_NOT_FOUND;
                    Log.d(TAG, ne.getMessage());
                } catch (Exception ex) {
                    retval = OperationError.UNKNOWN;
                    Log.d(TAG, ex.getMessage());
                } finally {
                    mDatabase.endTransaction();
                }
            } else {
                Log.d(TAG, "Cannot Create Multimode");
                retval = OperationError.RECORD_NOT_FOUND;
            }
        } else {
            Log.d(TAG, "No such profile settings found");
            retval = OperationError.RECORD_NOT_FOUND;
        }
        return retval;
    }

    /**
     * Upserts the equalizer row for a profile and output type. The gain and band arrays are
     * flattened to comma-joined text before the write. An unknown profile name returns
     * RECORD_NOT_FOUND without touching the table.
     */
    public OperationError createEqSettingsTable(String profileName, SbxSoundProfileEqualizerSettings settings) {
        OperationError retval = OperationError.UNKNOWN;
        SbxSoundExpProfile tmpProfile;
        ContentValues initialValues = new ContentValues();
        if ((tmpProfile = getProfile(profileName)) != null) {
            initialValues.put(KEY_SETTINGS_EQ_BAND_NUMBER, settings.getBandNum());
            initialValues.put(KEY_SETTINGS_EQ_MAX_GAIN, settings.getMaxGain());
            initialValues.put(KEY_SETTINGS_EQ_STEP_SIZE, settings.getStepSize());

            initialValues.put(KEY_SETTINGS_EQ_BASS_VALUE, settings.getBassValue());
            initialValues.put(KEY_SETTINGS_EQ_TREBLE_VALUE, settings.getTrebleValue());
            initialValues.put(KEY_SETTINGS_EQ_PRESET_NAME, settings.getPresetName());

            initialValues.put(KEY_SETTINGS_EQ_PROFILE_ID, tmpProfile.getId());
            initialValues.put(KEY_SETTINGS_EQ_OUTPUT_TYPE, settings.getOutputType());

            if(settings.getEQGains() != null) {
                // The array is cloned, and the string is built from that copy.
                float eqGainsArray[] = settings.getEQGains().clone();

                String value = "";
                // Append all eq gain seperated by ,
                if(eqGainsArray != null) {
                    // The first value is appended without a comma and every later one gets a
                    // leading comma. For example, 1.5, -2.0 and 0.0 become "1.5,-2.0,0.0", and an
                    // empty array becomes an empty string.
                    if (eqGainsArray.length > 0) {
                        value += eqGainsArray[0];
                    }
                    for (int eqGainsCount = 1; eqGainsCount < eqGainsArray.length; eqGainsCount++) {
                        value += ",";
                        value += eqGainsArray[eqGainsCount];
                    }
                    initialValues.put(KEY_SETTINGS_EQ_GAINS, value);
                }
            }

            // When the bands array is null, the column is left out. An insert then stores NULL,
            // and an update keeps the previous text.
            if(settings.getEQBands() != null) {
                float eqBandsArray[] = settings.getEQBands().clone();

                String value = "";
                // Append all eq bands seperated by ,
                if(eqBandsArray != null) {
                    if (eqBandsArray.length > 0) {
                        value += eqBandsArray[0];
                    }
                    for (int eqBandsCount = 1; eqBandsCount < eqBandsArray.length; eqBandsCount++) {
                        value += ",";
                        value += eqBandsArray[eqBandsCount];
                    }

                    initialValues.put(KEY_SETTINGS_EQ_BANDS, value);
                }
            }

            try {
                mDatabase.beginTransaction();
                // Insert or update is decided by whether a row already exists for this profile and
                // output type.
                SbxSoundProfileEqualizerSettings tmpEqfiltersSettings = getEqualizerSettings(profileName, settings.getOutputType());

                if(tmpEqfiltersSettings == null) {
                    mDatabase.insertOrThrow(DATABASE_TABLE_SOUND_PROFILE_SETTINGS_EQ, null, initialValues);
                    Log.d(TAG, "Equalizer settings table created");
                    mDatabase.setTransactionSuccessful();
                    retval = OperationError.NO_ERROR;
                } else {
                    // As in the multimode upsert, the row to update is chosen by settings.getId().
                    // The caller must pass the stored row's id.
                    mDatabase.update(DATABASE_TABLE_SOUND_PROFILE_SETTINGS_EQ, initialValues, KEY_SETTINGS_EQ_ID + "= '" + settings.getId() + "'", null);
                    Log.d(TAG, "Equalizer settings table updated");
                    mDatabase.setTransactionSuccessful();
                    retval = OperationError.NO_ERROR;
                }
            } catch (NullPointerException ne) {
                retval = OperationError.RECORD_NOT_FOUND;
                Log.d(TAG, ne.getMessage());
            } catch (Exception ex) {
                retval = OperationError.UNKNOWN;
                Log.d(TAG, ex.getMessage());
            } finally {
                mDatabase.endTransaction();
            }
        } else {
            Log.d(TAG, "No such profile settings found - equalizer");
            retval = OperationError.RECORD_NOT_FOUND;
        }
        return  retval;
    }

    /**
     * Upserts a global voice-morph preset keyed by its unique preset name. No profile is involved.
     */
    public OperationError createVoiceMorphSettings(SbxProfileVoiceSettings settings){
        OperationError retval = OperationError.UNKNOWN;

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_VOICE_PRESET_TYPE, settings.getPresetType().name());
        initialValues.put(KEY_VOICE_PRESET_ID, settings.getPresetId());
        initialValues.put(KEY_VOICE_PRESET_NAME, settings.getPresetName());
        initialValues.put(KEY_VOICE_PRESET_VALUES, settings.getPresetValues());
        // A Boolean put into ContentValues is stored by SQLite as 1 or 0.
        // setSbxVoiceSettingsParameters maps nonzero back to true.
        initialValues.put(KEY_VOICE_PRESET_ENABLE, settings.isPresetTypeEnable());
        initialValues.put(KEY_VOICE_NOISE_REDUCTION_ENABLE, settings.getNoiseReduction());

        try {
            mDatabase.beginTransaction();
            // The existence check runs inside the transaction. A found row leads to an update by
            // name; otherwise the row is inserted.
            SbxProfileVoiceSettings tempSetting = getVoiceSettingsByPresetName(settings.getPresetName());

            if(tempSetting == null) {
                mDatabase.insertOrThrow(DATABASE_TABLE_PROFILE_VOICE_SETTINGS, null, initialValues);
                retval = OperationError.NO_ERROR;
                Log.d(TAG, "Voice settings table created");
                mDatabase.setTransactionSuccessful();
            }
            else {
                mDatabase.update(DATABASE_TABLE_PROFILE_VOICE_SETTINGS, initialValues, KEY_VOICE_PRESET_NAME + "= ?", new String[]{String.valueOf(settings.getPresetName())});
                retval = OperationError.NO_ERROR;
                Log.d(TAG, "Voice settings table updated");
                mDatabase.setTransactionSuccessful();
            }

        } catch(NullPointerException ne) {
            retval = OperationError.RECORD_NOT_FOUND;
            Log.d(TAG, ne.getMessage());
        } catch(SQLException sq) {
            retval = OperationError.RECORD_IS_ALREADY_CREATED;
            Log.d(TAG, sq.getMessage());
        } catch(Exception ex) {
            retval = OperationError.UNKNOWN;
            Log.d(TAG, ex.getMessage());
        } finally {
            mDatabase.endTransaction();
        }
        return retval;
    }

    /**
     * Upserts stored voice values for one (profile name, output type) pair. That pair is the only
     * key, because the table itself has no unique constraint on it.
     */
    public OperationError createVoiceMorphSettingValues(StoredInstalledProfileVoiceValues settings){
        OperationError retval = OperationError.UNKNOWN;

        ContentValues initialValues = new ContentValues();
        // The voice preset name goes into the column whose key constant is named after the preset
        // type.
        initialValues.put(KEY_VOICE_PRESET_TYPE_VALUES, settings.getVoicePresetName());
        initialValues.put(KEY_VOICE_PROFILE_NAME, settings.getProfileName());

        // -1 means "no noise-reduction value". Leaving the column out stores NULL on insert and
        // keeps the previous value on update.
        if(settings.getNoiseReduction() != -1)
        {
            initialValues.put(KEY_VOICE_NOISE_REDUCTION_VALUES, settings.getNoiseReduction());
        }
        initialValues.put(KEY_VOICE_NOISE_REDUCTION_OUTPUT_TYPE, settings.getOutputType());

        try {
            mDatabase.beginTransaction();
            // Despite its name, getVoiceSettingsBySlotIndex matches on profile name and output
            // type. Its result decides between insert and update.
            StoredInstalledProfileVoiceValues tempSetting = getVoiceSettingsBySlotIndex(settings.getProfileName(), settings.getOutputType());

            if(tempSetting == null) {
                mDatabase.insertOrThrow(DATABASE_TABLE_PROFILE_VOICE_SETTINGS_VALUES, null, initialValues);
                retval = OperationError.NO_ERROR;
                Log.d(TAG, "Voice settings table created");
                mDatabase.setTransactionSuccessful();
            } else {
                // Both the profile name and the output type are bound as arguments. The output
                // type is passed as decimal text, for example "1".
                mDatabase.update(DATABASE_TABLE_PROFILE_VOICE_SETTINGS_VALUES, initialValues, "(" + KEY_VOICE_PROFILE_NAME + " =? ) AND (" + KEY_VOICE_NOISE_REDUCTION_OUTPUT_TYPE + " =? )", new String[]{settings.getProfileName(), String.valueOf(settings.getOutputType())});
                retval = OperationError.NO_ERROR;
                Log.d(TAG, "Voice settings table updated");
                mDatabase.setTransactionSuccessful();
            }

        } catch(NullPointerException ne) {
            retval = OperationError.RECORD_NOT_FOUND;
            Log.d(TAG, ne.getMessage());
        } catch(SQLException sq) {
            retval = OperationError.RECORD_IS_ALREADY_CREATED;
            Log.d(TAG, sq.getMessage());
        } catch(Exception ex) {
            retval = OperationError.UNKNOWN;
            Log.d(TAG, ex.getMessage());
        } finally {
            mDatabase.endTransaction();
        }
        return retval;
    }

    /**
     * Creates a lighting preset only when its name is new. An existing name returns
     * RECORD_IS_ALREADY_CREATED and leaves the stored preset unchanged.
     */
    public OperationError createLightingSettings(SbxLightingProfile settings){
        OperationError retval = OperationError.UNKNOWN;

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_LIGHTING_NAME, settings.getLightingName());
        // Mode and direction are stored as enum names and parsed back with valueOf in
        // setSbxLightingSettingsParameters.
        initialValues.put(KEY_LIGHTING_MODE, settings.getLEDMode().name());
        initialValues.put(KEY_LIGHTING_DIRECTION, settings.getLEDDirection().name());
        initialValues.put(KEY_LIGHTING_COLOUR, settings.getColor());
        initialValues.put(KEY_LIGHTING_BOUNCING, settings.getBouncing());
        initialValues.put(KEY_LIGHTING_SPEED, settings.getSpeed());
        initialValues.put(KEY_LIGHTING_GROUP_SIZE, settings.getNoOfGroups());
        initialValues.put(KEY_LIGHTING_GROUP_START_INDEX, settings.getStartIndex());
        initialValues.put(KEY_LIGHTING_GROUP_INDEX, settings.getGroupIndex());
        initialValues.put(KEY_LIGHTING_COLOR_VALUE, settings.getCustomColorValues());

        try {
            mDatabase.beginTransaction();
            SbxLightingProfile tempSetting = getLightingSettingsByPresetName(settings.getLightingName());

            if(tempSetting == null) {
                mDatabase.insertOrThrow(DATABASE_TABLE_PROFILE_LIGHTING_SETTINGS, null, initialValues);
                retval = OperationError.NO_ERROR;
                Log.d(TAG, "Lighting settings table created");
                mDatabase.setTransactionSuccessful();
            } else {
                Log.d(TAG, "Lighting settings table already exist");
                retval = OperationError.RECORD_IS_ALREADY_CREATED;
            }

        } catch(NullPointerException ne) {
            retval = OperationError.RECORD_NOT_FOUND;
            Log.d(TAG, ne.getMessage());
        } catch(SQLException sq) {
            retval = OperationError.RECORD_IS_ALREADY_CREATED;
            Log.d(TAG, sq.getMessage());
        } catch(Exception ex) {
            retval = OperationError.UNKNOWN;
            Log.d(TAG, ex.getMessage());
        } finally {
            mDatabase.endTransaction();
        }
        return  retval;
    }

    /**
     * Returns every profile row. An empty table gives an empty list. If mapping a row throws, the
     * rows read so far are kept and the exception is printed.
     */
    public ArrayList<SbxSoundExpProfile> getProfileList() {
        String strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE;
        Cursor cursor = mDatabase.rawQuery(strCmd, null);
        ArrayList<SbxSoundExpProfile> profileList = new ArrayList<SbxSoundExpProfile>();

        try {
            if (cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    profileList.add(setSbxProfileParameters(cursor, new SbxSoundExpProfile()));
                    cursor.moveToNext();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return profileList;
    }

    /**
     * ALL selects the whole table, and any other type filters on the stored enum name. Unlike the
     * other list readers, any exception here makes the result null, so callers must handle both
     * null and empty.
     */
    public ArrayList<SbxSoundExpProfile> getProfileList(SbxSoundExpProfile.Type type) {
        ArrayList<SbxSoundExpProfile> profileList = new ArrayList<SbxSoundExpProfile>();
        Cursor cursor = null;

        try {
            if (type != SbxSoundExpProfile.Type.ALL)
            {
                // The enum name is concatenated into the SQL. This matches rows because
                // createProfileTable stores the same name() text.
                String strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE + " WHERE " + KEY_PROFILE_TYPE + " = '" + type.name() + "'";
                cursor = mDatabase.rawQuery(strCmd, null);
            }
            else
                cursor = mDatabase.rawQuery("SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE, null);
            try {
                if (cursor.moveToFirst()) {
                    while(!cursor.isAfterLast()) {
                        profileList.add(setSbxProfileParameters(cursor, new SbxSoundExpProfile()));
                        cursor.moveToNext();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
                profileList = null;
            }

        } catch(Exception ex) {
            ex.printStackTrace();
            profileList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return profileList;
    }

    /**
     * The state is concatenated through its toString(), while rows store name(). The filter
     * matches only while State's toString() returns its name.
     */
    public ArrayList<SbxSoundExpProfile> getProfileList(SbxSoundExpProfile.State state) {
        String strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE + " WHERE " + KEY_PROFILE_STATE + " = '" + state + "'";
        Cursor cursor = mDatabase.rawQuery(strCmd, null);
        ArrayList<SbxSoundExpProfile> profileList = new ArrayList<SbxSoundExpProfile>();

        try {
            if (cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    profileList.add(setSbxProfileParameters(cursor, new SbxSoundExpProfile()));
                    cursor.moveToNext();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return profileList;
    }

    /**
     * Returns the first profile whose slot column equals slotIndex, or null when none matches or
     * the query throws. Slots are not unique in the schema, so with duplicates the row SQLite
     * returns first wins.
     */
    public SbxSoundExpProfile getProfile(int slotIndex) {
        SbxSoundExpProfile tempProfile = new SbxSoundExpProfile();
        SbxSoundExpProfile retProfile = null;
        String strCmd = null;
        Cursor cursor = null;

        strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE + " WHERE " + KEY_PROFILE_SLOT + " = " + slotIndex;
        cursor = mDatabase.rawQuery(strCmd, null);
        try {
            Log.d(TAG, strCmd);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                retProfile = setSbxProfileParameters(cursor, tempProfile);
                // Closing again in finally is harmless, because closing an already closed cursor
                // has no effect.
                cursor.close();
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return retProfile;
    }

    /**
     * The central lookup behind almost every write method. A null name returns null without
     * querying. The name is bound as an argument, and at most the first matching row is mapped.
     */
    public SbxSoundExpProfile getProfile(String profileName) {
        SbxSoundExpProfile tempProfile = new SbxSoundExpProfile();
        SbxSoundExpProfile retProfile = null;
        String strCmd = null;
        Cursor cursor = null;

        if(profileName != null) {
            profileName = profileName.replaceAll("'", "'");
            strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE + " WHERE " + KEY_NAME +" = ?";
            cursor = mDatabase.rawQuery(strCmd, new String[] {profileName});
            try {
                Log.d(TAG, strCmd);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    retProfile = setSbxProfileParameters(cursor, tempProfile);
                    cursor.close();
                }
            } catch(Exception ne) {
                Log.d(TAG, ne.getMessage());
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }
        return retProfile;
    }

    /**
     * An unknown profile name returns an empty list, while a known profile with no matching rows
     * returns null. ALL returns every settings row of the profile and ignores outputType.
     */
    public ArrayList<SbxSoundExpProfileSettings> getProfileSetting(String profileName, SbxSoundExpProfileSettings.SbxSoundSettingType type, int outputType) {
        SbxSoundExpProfile tempProfile = null;
        ArrayList<SbxSoundExpProfileSettings> profileSettingList = new ArrayList<SbxSoundExpProfileSettings>();
        String strCmd = null;
        Cursor cursor = null;

        tempProfile = getProfile(profileName);
        if(tempProfile != null) {
            if (type != SbxSoundExpProfileSettings.SbxSoundSettingType.ALL)
                strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS
                        + " WHERE (" + KEY_PROFILE_ID + " = " + tempProfile.getId() + ")"
                        + " AND (" + KEY_SETTINGS_TYPE + " = '" + type.name() + "')"
                        + " AND (" + KEY_OUTPUT_TYPE + " = " + outputType + ")";
            else
                strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS + " WHERE " + KEY_PROFILE_ID + " = " + tempProfile.getId();

            cursor = mDatabase.rawQuery(strCmd, null);
            try {
                if(cursor.moveToFirst()) {
                    while(!cursor.isAfterLast()) {
                        profileSettingList.add(setSbxProfileSettingParameters(cursor, new SbxSoundExpProfileSettings()));
                        cursor.moveToNext();
                    }
                } else {
                    profileSettingList = null;
                }
            } catch(Exception ne) {
                Log.d(TAG, ne.getMessage());
                profileSettingList = null;
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }

        return profileSettingList;
    }

    /**
     * Returns an empty list when the profile is unknown and null when the settings row is missing.
     * Otherwise it returns all multimode entries linked to that settings row's id.
     */
    public ArrayList<SbxSoundExpProfileSettingsMultiMode> getAllMultiModes(String profileName, SbxSoundExpProfileSettings.SbxSoundSettingType type, int outputType) {
        String strCmd = null;
        Cursor cursor = null;
        SbxSoundExpProfile tempProfile = null;
        SbxSoundExpProfileSettings tmpProfileSettings = null;
        ArrayList<SbxSoundExpProfileSettingsMultiMode> profileMultiModeSettingList = new ArrayList<SbxSoundExpProfileSettingsMultiMode>();

        try {
            if ((tempProfile = getProfile(profileName)) != null) {
                if ((tmpProfileSettings = getProfileSetting(tempProfile.getId(), type, outputType)) != null) {
                    strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS_MULTIMODE + " WHERE " + KEY_SETTINGS_MULTIMODE_SETTINGS_ID + " = " + tmpProfileSettings.getId();
                    cursor = mDatabase.rawQuery(strCmd, null);
                    Log.d(TAG, strCmd);
                    if(cursor.moveToFirst()) {
                        while(!cursor.isAfterLast()) {
                            profileMultiModeSettingList.add(setMultiModeParameters(cursor, new SbxSoundExpProfileSettingsMultiMode()));
                            cursor.moveToNext();
                        }
                    }
                    // Closed only on the normal path. An exception raised in the loop skips this
                    // line.
                    cursor.close();
                } else {
                    Log.d(TAG, "No such profile settings found");
                    profileMultiModeSettingList = null;
                }
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        }

        return profileMultiModeSettingList;
    }

    /**
     * Returns equalizer rows across all profiles and output types. An exception during mapping
     * ends the loop and returns the rows gathered so far.
     */
    public ArrayList<SbxSoundProfileEqualizerSettings> getAllEqPreset() {
        String strCmd = null;
        Cursor cursor = null;
        ArrayList<SbxSoundProfileEqualizerSettings> eqSettingList = new ArrayList<SbxSoundProfileEqualizerSettings>();

        try {
            strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS_EQ;
            cursor = mDatabase.rawQuery(strCmd, null);
            Log.d(TAG, strCmd);

            if(cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    eqSettingList.add(setSbxEqualizerParameters(cursor, new SbxSoundProfileEqualizerSettings()));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return eqSettingList;
    }

    /**
     * Returns the first equalizer row for the named profile and output type. It returns null when
     * the profile is unknown, when no row matches, or when the query throws.
     */
    public SbxSoundProfileEqualizerSettings getEqualizerSettings(String profileName, int outputType) {
        String strCmd = null;
        Cursor cursor = null;
        SbxSoundExpProfile tempProfile = null;
        SbxSoundProfileEqualizerSettings tempSetting = new SbxSoundProfileEqualizerSettings();
        SbxSoundProfileEqualizerSettings retSettings = null;

        try {
            tempProfile = getProfile(profileName);
            if(tempProfile != null) {
                strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS_EQ + " WHERE (" + KEY_SETTINGS_EQ_PROFILE_ID + " = " + tempProfile.getId() + ")" + " AND (" + KEY_SETTINGS_EQ_OUTPUT_TYPE + " = " + outputType + ")";
                cursor = mDatabase.rawQuery(strCmd, null);

                if(cursor.getCount() > 0) {
                    Log.d(TAG, strCmd);
                    // A fresh cursor sits before the first row, so moveToNext lands on the first
                    // row, the same as moveToFirst would.
                    cursor.moveToNext();
                    retSettings = setSbxEqualizerParameters(cursor, tempSetting);
                    cursor.close();
                } else {
                    cursor.close();
                    retSettings = null;
                }
            } else {
                Log.d(TAG, "No such profile found");
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        }

        return retSettings;
    }

    /**
     * A map lookup only. It returns null until updateEQPreset has stored the preset.
     */
    public SbxSoundProfileEqualizerSettings getPresetEqualizerSettings(SbxSoundProfileEqualizerSettings.EQPreset eqPreset) {
        return mEQPresetHashMap.get(eqPreset);
    }

    public SbxSoundProfileEqualizerSettings getPresetEqualizerSettingsHP(SbxSoundProfileEqualizerSettings.EQPreset eqPreset) {
        return mEQPresetHashMapHP.get(eqPreset);
    }

    /**
     * UNKNOWN is rejected with false. Any other preset replaces the previous entry, so the last
     * call for a preset wins.
     */
    public boolean updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset preset, SbxSoundProfileEqualizerSettings settings) {
        boolean retVal = true;
        if (preset == SbxSoundProfileEqualizerSettings.EQPreset.UNKNOWN) {
            retVal = false;
        } else {
            mEQPresetHashMap.put(preset, settings);
        }

        return retVal;
    }

    public boolean updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset preset, SbxSoundProfileEqualizerSettings settings) {
        boolean retVal = true;
        if (preset == SbxSoundProfileEqualizerSettings.EQPreset.UNKNOWN) {
            retVal = false;
        } else {
            mEQPresetHashMapHP.put(preset, settings);
        }
        return retVal;
    }

    /**
     * HashMap iteration order is unspecified, so the list order follows neither enum order nor
     * insertion order.
     */
    public ArrayList<SbxSoundProfileEqualizerSettings> getAllPresetEqualizerSettings() {
        ArrayList<SbxSoundProfileEqualizerSettings> arrayList = new ArrayList<SbxSoundProfileEqualizerSettings>();

        for(Map.Entry<SbxSoundProfileEqualizerSettings.EQPreset, SbxSoundProfileEqualizerSettings> entry : mEQPresetHashMap.entrySet()) {
            SbxSoundProfileEqualizerSettings eqSettings = entry.getValue();
            arrayList.add(eqSettings);
        }
        return arrayList;
    }

    public ArrayList<SbxSoundProfileEqualizerSettings> getAllPresetEqualizerSettingsHP() {
        ArrayList<SbxSoundProfileEqualizerSettings> arrayList = new ArrayList<SbxSoundProfileEqualizerSettings>();

        for(Map.Entry<SbxSoundProfileEqualizerSettings.EQPreset, SbxSoundProfileEqualizerSettings> entry : mEQPresetHashMapHP.entrySet()) {
            SbxSoundProfileEqualizerSettings eqSettings = entry.getValue();
            arrayList.add(eqSettings);
        }
        return arrayList;
    }

    /**
     * Update-only counterpart of createSettingsTable. It returns RECORD_NOT_FOUND instead of
     * inserting when the profile or the (profile, type, output type) row is missing.
     */
    public OperationError updateSettingsTable(String profileName, SbxSoundExpProfileSettings settings) {
        OperationError retval = OperationError.UNKNOWN;

        SbxSoundExpProfile tmpProfile = null;
        ContentValues initialValues = new ContentValues();
        if ((tmpProfile = getProfile(profileName)) != null) {
            initialValues.put(KEY_SETTINGS_TYPE, settings.getSoundEffectType().name());
            initialValues.put(KEY_SETTINGS_ENABLE, settings.isEnable() ? 1 : 0);
            initialValues.put(KEY_SETTINGS_DESCRIPTION, settings.getDescription());
            initialValues.put(KEY_SETTINGS_VALUE, settings.getValue());
            initialValues.put(KEY_SETTINGS_DEFAULT_VALUE, settings.getDefaultValue());
            int isMultiMode = settings.isMultiMode() ? 1 : 0;
            initialValues.put(KEY_SETTINGS_MULTIMODE, isMultiMode);

            // Range columns are written only for non-multimode settings. For multimode settings
            // they are left out, so the stored min, max and step stay as they were.
            if(isMultiMode == 0) {
                // The method rejects the update only when all three values are -1. For example,
                // min 0 with max and step of -1 passes, and those -1 values are written. The early
                // return happens before any transaction starts.
                if (settings.getMinValue() == -1f && settings.getMaxValue() == -1f && settings.getStepSize() == -1f) {
                    Log.d(TAG, "Please Provide all Range values");
                    return OperationError.UPDATE_RECORD_ERROR_MISSING_INFO;
                } else {
                    initialValues.put(KEY_SETTINGS_MIN_VALUE, settings.getMinValue());
                    initialValues.put(KEY_SETTINGS_MAX_VALUE, settings.getMaxValue());
                    initialValues.put(KEY_SETTINGS_STEP_SIZE, settings.getStepSize());
                }
            }

            initialValues.put(KEY_OUTPUT_TYPE, settings.getOutputType());
            initialValues.put(KEY_EXTRA_COLUMN_1, settings.getExtraColumn1());
            initialValues.put(KEY_EXTRA_COLUMN_2, settings.getExtraColumn2());
            initialValues.put(KEY_EXTRA_COLUMN_3, settings.getExtraColumn3());
            initialValues.put(KEY_EXTRA_COLUMN_4, settings.getExtraColumn4());

            initialValues.put(KEY_PROFILE_ID, tmpProfile.getId());

            SbxSoundExpProfileSettings tempSetting;
            // The row must already exist. Its id is fetched again in the update below to build the
            // WHERE clause.
            if ((tempSetting = getProfileSetting(tmpProfile.getId(), settings.getSoundEffectType(), settings.getOutputType())) == null) {
                retval = OperationError.RECORD_NOT_FOUND;
            } else {
                try {
                    mDatabase.beginTransaction();
                    mDatabase.update(DATABASE_TABLE_SOUND_PROFILE_SETTINGS, initialValues, KEY_SETTINGS_ID + " = " + getProfileSetting(tmpProfile.getId(), settings.getSoundEffectType(), settings.getOutputType()).getId(), null);
                    retval = OperationError.NO_ERROR;
                    Log.d(TAG, "settings table updated");
                    mDatabase.setTransactionSuccessful();
                } catch (NullPointerException ne) {
                    retval = OperationError.RECORD_NOT_FOUND;
                    Log.d(TAG, ne.getMessage());
                } catch (Exception ex) {
                    retval = OperationError.UNKNOWN;
                    Log.d(TAG, ex.getMessage());
                } finally {
                    mDatabase.endTransaction();
                }
            }
        } else {
            Log.d(TAG, "No such profile found");
            retval = OperationError.RECORD_NOT_FOUND;
        }
        return retval;
    }

    /**
     * Returns all global voice presets in cursor order. The cursor is closed on both the normal
     * path and the error path.
     */
    public ArrayList<SbxProfileVoiceSettings> getAllVoiceSettings() {
        String strCmd = "SELECT * FROM " + DATABASE_TABLE_PROFILE_VOICE_SETTINGS;
        Cursor cursor = mDatabase.rawQuery(strCmd, null);
        ArrayList<SbxProfileVoiceSettings> eqSettingList = new ArrayList<SbxProfileVoiceSettings>();

        try {
            Log.d(TAG, strCmd);
            if(cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    eqSettingList.add(setSbxVoiceSettingsParameters(cursor, new SbxProfileVoiceSettings()));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
            cursor.close();
        }

        return eqSettingList;
    }

    /**
     * Returns the preset with the given name, or null when none exists. String.valueOf turns a
     * null name into the text "null". If mapping throws, the partly filled object is returned
     * rather than null.
     */
    public SbxProfileVoiceSettings getVoiceSettingsByPresetName(String voicePreset) {
        String strCmd = null;
        Cursor cursor = null;
        SbxProfileVoiceSettings tempSetting = new SbxProfileVoiceSettings();
        SbxProfileVoiceSettings retSettings = tempSetting;

        strCmd = "SELECT * FROM " + DATABASE_TABLE_PROFILE_VOICE_SETTINGS + " WHERE " + KEY_VOICE_PRESET_NAME + " = ?";
        cursor = mDatabase.rawQuery(strCmd, new String[]{String.valueOf(voicePreset)});
        try {
            if(cursor.getCount() > 0) {
                Log.d(TAG, strCmd);
                cursor.moveToFirst();
                retSettings = setSbxVoiceSettingsParameters(cursor, tempSetting);
                cursor.close();
            }
            else
                retSettings = null;
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return retSettings;
    }

    /**
     * Despite its name, this method finds stored voice values by profile name and output type. It
     * returns null when there is no match, and the fresh empty object when the query itself
     * throws.
     */
    public StoredInstalledProfileVoiceValues getVoiceSettingsBySlotIndex(String voiceProfileName, int voiceOutputType) {
        String strCmd = null;
        Cursor cursor = null;
        StoredInstalledProfileVoiceValues tempSetting = new StoredInstalledProfileVoiceValues();
        StoredInstalledProfileVoiceValues retSettings = tempSetting;

        try {
            strCmd = "SELECT * FROM " + DATABASE_TABLE_PROFILE_VOICE_SETTINGS_VALUES + " WHERE " + "(" + KEY_VOICE_PROFILE_NAME + " =? )"
                    + " AND (" + KEY_VOICE_NOISE_REDUCTION_OUTPUT_TYPE + " = " + voiceOutputType + ")";
            cursor = mDatabase.rawQuery(strCmd, new String[]{voiceProfileName});

            if(cursor.getCount() > 0) {
                Log.d(TAG, strCmd);
                cursor.moveToFirst();
                retSettings = setSbxVoiceSettingsValues(cursor, tempSetting);
                cursor.close();
            }
            else {
                retSettings = null;
                cursor.close();
            }

        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        }
        return retSettings;
    }

    /**
     * Returns the lighting preset with this name, or null when none exists. The query runs inside
     * try, so a failure returns the new empty object instead of null.
     */
    public SbxLightingProfile getLightingSettingsByPresetName(String lightingName) {
        String strCmd = null;
        Cursor cursor = null;
        SbxLightingProfile tempSetting = new SbxLightingProfile();
        SbxLightingProfile retSettings = tempSetting;

        try {
            strCmd = "SELECT * FROM " + DATABASE_TABLE_PROFILE_LIGHTING_SETTINGS + " WHERE " + KEY_LIGHTING_NAME + " = ?";
            cursor = mDatabase.rawQuery(strCmd, new String[]{String.valueOf(lightingName)});

            if(cursor.getCount() > 0) {
                Log.d(TAG, strCmd);
                cursor.moveToFirst();
                retSettings = setSbxLightingSettingsParameters(cursor, tempSetting);
                cursor.close();
            } else {
                retSettings = null;
                cursor.close();
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        }
        return retSettings;
    }

    /**
     * Returns all lighting presets. An exception during mapping stops the loop and returns the
     * presets gathered so far.
     */
    public ArrayList<SbxLightingProfile> getAllLightingSettings() {
        String strCmd = "SELECT * FROM " + DATABASE_TABLE_PROFILE_LIGHTING_SETTINGS;
        Cursor cursor = mDatabase.rawQuery(strCmd, null);
        ArrayList<SbxLightingProfile> settingList = new ArrayList<SbxLightingProfile>();

        try {
            Log.d(TAG, strCmd);
            if(cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    settingList.add(setSbxLightingSettingsParameters(cursor, new SbxLightingProfile()));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();

        }

        return settingList;
    }

    /**
     * profileTitle[0] names the target profile. The second element depends on the operation: the
     * slot number as text for INSTALL, the profile being replaced for INSTALL_AND_REPLACE, and the
     * new name for RENAME. An unknown profile name returns RECORD_NOT_FOUND, and operations
     * without a case return it too.
     */
    public OperationError performOperation(SbxSoundExpProfile.Operation operation, String... profileTitle) {
        SbxSoundExpProfile profile = new SbxSoundExpProfile();
        OperationError retval = OperationError.RECORD_NOT_FOUND;
        // At least one title is required. When the first title is null, the lookup is skipped and
        // the blank profile built above is used as is.
        if(profileTitle[0] != null)
            profile = getProfile(profileTitle[0]);
        if(profile != null) {
            switch(operation) {
                case REMOVE:
                    retval = deleteProfile(profile);
                    break;
                case INSTALL:
                    // The second title is parsed as a decimal integer, so "2" becomes slot 2. Text
                    // that is not a number throws NumberFormatException to the caller.
                    profile.setSlotIndex(Integer.valueOf(profileTitle[1]));
                    profile.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
                    retval = updateProfileTable(profile);
                    break;
                case ACTIVATE:
                    // INSTALLED moves to ACTIVATED_AND_INSTALLED. Every other state, including
                    // ACTIVATED_AND_INSTALLED itself, becomes ACTIVATED_NOT_INSTALLED.
                    if (profile.getState().equals(SbxSoundExpProfile.State.INSTALLED)) {
                        profile.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
                        retval = updateProfileTable(profile);
                        Log.d(TAG, "profile activated and installed");
                    } else {
                        profile.setState(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);
                        retval = updateProfileTable(profile);
                        Log.d(TAG, "profile activated but not installed");
                    }
                    break;
                case INSTALL_AND_REPLACE:
                    // The second title must name an existing profile. A null lookup result throws
                    // on the next line.
                    SbxSoundExpProfile prevProfile = getProfile(profileTitle[1]);
                    // The slot is captured before the previous profile's slot is reset, because
                    // that value is handed to the incoming profile below.
                    int activatedSlot = prevProfile.getSlotIndex();
                    if(profile.getState().equals(SbxSoundExpProfile.State.INSTALLED) || profile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                        //already installed, nothing is replaced
                        retval = OperationError.RECORD_IS_ALREADY_CREATED;
                    } else {
                        //take over the slot and uninstall the previous profile
                        prevProfile.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);
                        prevProfile.setState(SbxSoundExpProfile.State.NOT_INSTALLED);
                        profile.setSlotIndex(activatedSlot);
                        if (profile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED))
                            profile.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
                        else
                            profile.setState(SbxSoundExpProfile.State.INSTALLED);

                        // Example: A in slot 2 is INSTALLED and B is ACTIVATED_NOT_INSTALLED. A
                        // becomes UNKNOWN_INT and NOT_INSTALLED, and B takes slot 2 as
                        // ACTIVATED_AND_INSTALLED. The two updates run in separate transactions,
                        // and only the second result is returned.
                        retval = updateProfileTable(prevProfile);
                        retval = updateProfileTable(profile);
                    }
                    break;
                case RENAME:
                    // Renaming matches on the current name, so the profile keeps its _id and its
                    // id-linked child rows.
                    retval = updateProfileName(profile, profileTitle[1]);
                    break;
                default:
                    break;
            }
        }
        return retval;
    }

    /**
     * Deletes one profile row by _id after confirming by name that it exists. Profiles of type
     * DEFAULT are refused with OPERATION_NOT_SUPPORTED. Child rows in the other tables are not
     * removed.
     */
    private OperationError deleteProfile(SbxSoundExpProfile profile) {
        OperationError retval = OperationError.OPERATION_NOT_SUPPORTED;

        try {
            if((getProfile(profile.getName())) != null) {
                if (!profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)) {
                    // The id comes from the profile object passed in, which performOperation
                    // loaded through getProfile, so it matches the stored row.
                    mDatabase.delete(DATABASE_TABLE_SOUND_PROFILE, KEY_ID + " = ? ", new String[]{String.valueOf(profile.getId())});
                    retval = OperationError.NO_ERROR;
                    Log.d(TAG, "profile has been deleted successfully");
                } else {
                    retval = OperationError.OPERATION_NOT_SUPPORTED;
                    Log.d(TAG, "profile cannot be deleted");
                }
            } else {
                retval = OperationError.RECORD_NOT_FOUND;
                Log.d(TAG, "profile not found");
            }
        } catch(Exception ex) {
            retval = OperationError.UNKNOWN;
            Log.d(TAG, ex.getMessage());
        }

        return retval;
    }

    /**
     * Returns the single settings row for one profile id, effect type and output type, or null
     * when none matches. createSettingsTable, createMultiModeTable, getAllMultiModes and
     * updateSettingsTable all rely on it to find or confirm that row.
     */
    private SbxSoundExpProfileSettings getProfileSetting(int id, SbxSoundExpProfileSettings.SbxSoundSettingType type, int outputType) {
        SbxSoundExpProfileSettings tempProfileSettings = new SbxSoundExpProfileSettings();
        SbxSoundExpProfileSettings retProfileSettings = null;
        String strCmd = null;
        Cursor cursor = null;

        strCmd = "SELECT * FROM " + DATABASE_TABLE_SOUND_PROFILE_SETTINGS
                + " WHERE (" + KEY_PROFILE_ID + " = " + id + ")"
                + " AND (" + KEY_SETTINGS_TYPE + " = '" + type.name() + "')"
                + " AND (" + KEY_OUTPUT_TYPE + " = " + outputType + ")";
        cursor = mDatabase.rawQuery(strCmd, null);
        try {
            Log.d(TAG, strCmd);
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                retProfileSettings = setSbxProfileSettingParameters(cursor, tempProfileSettings);
                cursor.close();
            }
        } catch(Exception ne) {
            Log.d(TAG, ne.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return retProfileSettings;
    }

    /**
     * Copies the cursor's current row into the profile and returns it. The cursor must include
     * every column used here, which SELECT * guarantees, because getColumnIndex returns -1 for a
     * missing column and the getter then throws. valueOf throws when a stored type or state is
     * null or unknown.
     */
    private SbxSoundExpProfile setSbxProfileParameters(Cursor cursor, SbxSoundExpProfile profile) {
        profile.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        profile.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
        profile.setShortName(cursor.getString(cursor.getColumnIndex(KEY_SHORT_NAME)));
        profile.setType(SbxSoundExpProfile.Type.valueOf(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_TYPE))));

        profile.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_INDEX)));
        profile.setState(SbxSoundExpProfile.State.valueOf(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_STATE))));
        profile.setSlotIndex(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_SLOT)));
        // Any nonzero stored flag becomes true. Only 0, or NULL read as 0, becomes false.
        profile.setModifiable((cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_IS_EDITABLE)) == 0) ? false : true);

        profile.setDescType(cursor.getInt(cursor.getColumnIndex(KEY_DESCRIPTION_TYPE)));
        profile.setDescSubType(cursor.getInt(cursor.getColumnIndex(KEY_DESCRIPTION_SUB_TYPE)));
        profile.setDescriptionShort(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION_SHORT)));
        profile.setDescriptionLong(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION_LONG)));
        profile.setImageSmall(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_SMALL)));
        profile.setImageLarge(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_LARGE)));
        profile.setImageBackground(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_BACKGROUND)));
        profile.setProductName(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME)));
        profile.setCreatorName(cursor.getString(cursor.getColumnIndex(KEY_CREATOR_NAME)));
        profile.setCreatorProfession(cursor.getString(cursor.getColumnIndex(KEY_CREATOR_PROFESSION)));
        profile.setOrder(cursor.getString(cursor.getColumnIndex(KEY_ORDER)));
        profile.setLigting(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING)));
        profile.setEnable(cursor.getInt(cursor.getColumnIndex(KEY_ENABLE)));
        profile.setIsLightingOn(cursor.getInt(cursor.getColumnIndex(KEY_LIGHTING_IS_ON)));
        profile.setLEDIndex(cursor.getInt(cursor.getColumnIndex(KEY_LED_INDEX)));
        profile.setIsDefaultSettingChanged(cursor.getInt(cursor.getColumnIndex(KEY_IS_DEFAULT_CHANGED)) == 0 ? false : true);
        profile.setExtraColumn1(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_EXTRA_COLUMN_1)));
        profile.setExtraColumn2(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_EXTRA_COLUMN_2)));
        profile.setExtraColumn3(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_EXTRA_COLUMN_3)));
        profile.setExtraColumn4(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_EXTRA_COLUMN_4)));

        return profile;
    }

    /**
     * Maps one settings row. The REAL columns come back as float through getFloat, and the effect
     * type is parsed from its stored enum name.
     */
    private SbxSoundExpProfileSettings setSbxProfileSettingParameters(Cursor cursor, SbxSoundExpProfileSettings profileSetting) {

        profileSetting.setId(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_ID)));
        profileSetting.setEnable((cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_ENABLE)) == 0) ? false : true);
        profileSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.valueOf(cursor.getString(cursor.getColumnIndex(KEY_SETTINGS_TYPE))));
        profileSetting.setDescription(cursor.getString(cursor.getColumnIndex(KEY_SETTINGS_DESCRIPTION)));
        profileSetting.setValue(cursor.getFloat(cursor.getColumnIndex(KEY_SETTINGS_VALUE)));
        profileSetting.setDefaultValue(cursor.getFloat(cursor.getColumnIndex(KEY_SETTINGS_DEFAULT_VALUE)));

        profileSetting.setMultiMode((cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_MULTIMODE)) == 0) ? false : true);

        profileSetting.setMinValue(cursor.getFloat(cursor.getColumnIndex(KEY_SETTINGS_MIN_VALUE)));
        profileSetting.setMaxValue(cursor.getFloat(cursor.getColumnIndex(KEY_SETTINGS_MAX_VALUE)));
        profileSetting.setStepSize(cursor.getFloat(cursor.getColumnIndex(KEY_SETTINGS_STEP_SIZE)));

        profileSetting.setOutputType(cursor.getInt(cursor.getColumnIndex(KEY_OUTPUT_TYPE)));
        profileSetting.setExtraColumn1(cursor.getInt(cursor.getColumnIndex(KEY_EXTRA_COLUMN_1)));
        profileSetting.setExtraColumn2(cursor.getInt(cursor.getColumnIndex(KEY_EXTRA_COLUMN_2)));
        profileSetting.setExtraColumn3(cursor.getInt(cursor.getColumnIndex(KEY_EXTRA_COLUMN_3)));
        profileSetting.setExtraColumn4(cursor.getInt(cursor.getColumnIndex(KEY_EXTRA_COLUMN_4)));

        profileSetting.setProfileId(cursor.getInt(cursor.getColumnIndex(KEY_PROFILE_ID)));
        return profileSetting;
    }

    /**
     * Maps one equalizer row and splits the two comma-joined columns back into float arrays. A
     * NULL column or a piece that is not a number throws, which the calling method catches and
     * logs.
     */
    private SbxSoundProfileEqualizerSettings setSbxEqualizerParameters(Cursor cursor, SbxSoundProfileEqualizerSettings eqSetting) {

        eqSetting.setId(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_ID)));
        eqSetting.setBandNum(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_BAND_NUMBER)));
        eqSetting.setMaxGain(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_MAX_GAIN)));
        eqSetting.setStepSize(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_STEP_SIZE)));

        eqSetting.setBassValue(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_BASS_VALUE)));
        eqSetting.setTrebleValue(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_TREBLE_VALUE)));
        eqSetting.setPresetName(cursor.getString(cursor.getColumnIndex(KEY_SETTINGS_EQ_PRESET_NAME)));

        eqSetting.setProfileId(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_PROFILE_ID)));
        eqSetting.setOutputType(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_EQ_OUTPUT_TYPE)));

        //Split if multiple eq value and store them
        String eqGainArray = cursor.getString(cursor.getColumnIndex(KEY_SETTINGS_EQ_GAINS));
        // For "1.5,-2.0,0.0", split gives three strings, and the loop below parses them into a
        // three-element array.
        String[] values = eqGainArray.split(",");

        float eqGainFloat[] = new float[values.length];

        for (int idx = 0; idx < values.length; idx++) {
            // Float's string constructor parses the same text that float-to-string concatenation
            // produced in createEqSettingsTable, so values round-trip.
            eqGainFloat[idx] = new Float(values[idx]).floatValue();
        }
        eqSetting.setEQGains(eqGainFloat);

        // The same local string is reused for the bands column, which is parsed exactly like the
        // gains.
        eqGainArray = cursor.getString(cursor.getColumnIndex(KEY_SETTINGS_EQ_BANDS));
        values = eqGainArray.split(",");

        float eqBandsFloat[] = new float[values.length];

        for (int idx = 0; idx < values.length; idx++) {
            eqBandsFloat[idx] = new Float(values[idx]).floatValue();
        }
        eqSetting.setEQBands(eqBandsFloat);


        return eqSetting;
    }

    /**
     * Maps one multimode row, including the parent settings id it hangs from.
     */
    private SbxSoundExpProfileSettingsMultiMode setMultiModeParameters(Cursor cursor, SbxSoundExpProfileSettingsMultiMode multimodeSettings) {

        multimodeSettings.setId(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_MULTIMODE_ID)));
        multimodeSettings.setDescription(cursor.getString(cursor.getColumnIndex(KEY_SETTINGS_MULTIMODE_DESCRIPTION)));
        multimodeSettings.setValue(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_MULTIMODE_VALUE)));
        multimodeSettings.setSettingsId(cursor.getInt(cursor.getColumnIndex(KEY_SETTINGS_MULTIMODE_SETTINGS_ID)));

        return multimodeSettings;
    }

    /**
     * Maps one global voice preset row. The preset type is parsed from its enum name, and the
     * enable flag becomes true for any nonzero value.
     */
    private SbxProfileVoiceSettings setSbxVoiceSettingsParameters(Cursor cursor, SbxProfileVoiceSettings profileSetting) {

        profileSetting.setId(cursor.getInt(cursor.getColumnIndex(KEY_VOICE_ID)));
        profileSetting.setPresetType(SbxProfileVoiceSettings.PresetType.valueOf(cursor.getString(cursor.getColumnIndex(KEY_VOICE_PRESET_TYPE))));
        profileSetting.setPresetId(cursor.getInt(cursor.getColumnIndex(KEY_VOICE_PRESET_ID)));
        profileSetting.setPresetName(cursor.getString(cursor.getColumnIndex(KEY_VOICE_PRESET_NAME)));
        profileSetting.setPresetValues(cursor.getString(cursor.getColumnIndex(KEY_VOICE_PRESET_VALUES)));
        profileSetting.setPresetTypeEnable((cursor.getInt(cursor.getColumnIndex(KEY_VOICE_PRESET_ENABLE)) == 0) ? false : true);
        profileSetting.setNoiseReduction(cursor.getInt(cursor.getColumnIndex(KEY_VOICE_NOISE_REDUCTION_ENABLE)));

        return profileSetting;
    }

    /**
     * Maps stored voice values. The preset name is read from the column keyed by
     * KEY_VOICE_PRESET_TYPE_VALUES, where createVoiceMorphSettingValues wrote it.
     */
    private StoredInstalledProfileVoiceValues setSbxVoiceSettingsValues(Cursor cursor, StoredInstalledProfileVoiceValues profileSetting) {

        profileSetting.setId(cursor.getInt(cursor.getColumnIndex(KEY_VOICE_ID_VALUES)));
        profileSetting.setProfileName(cursor.getString(cursor.getColumnIndex(KEY_VOICE_PROFILE_NAME)));
        profileSetting.setVoicePresetName(cursor.getString(cursor.getColumnIndex(KEY_VOICE_PRESET_TYPE_VALUES)));
        profileSetting.setNoiseReduction(cursor.getInt(cursor.getColumnIndex(KEY_VOICE_NOISE_REDUCTION_VALUES)));
        profileSetting.setOutputType(cursor.getInt(cursor.getColumnIndex(KEY_VOICE_NOISE_REDUCTION_OUTPUT_TYPE)));

        return profileSetting;
    }

    /**
     * Maps one lighting row. Mode and direction are parsed with valueOf, so an unknown stored name
     * throws IllegalArgumentException to the calling method.
     */
    private SbxLightingProfile setSbxLightingSettingsParameters(Cursor cursor, SbxLightingProfile profileSetting) {

        profileSetting.setId(cursor.getInt(cursor.getColumnIndex(KEY_LIGHTING_ID)));
        profileSetting.setLightingName(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING_NAME)));
        profileSetting.setLEDMode(SbxLightingProfile.LEDMode.valueOf(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING_MODE))));
        profileSetting.setLEDDirection(SbxLightingProfile.LEDDirection.valueOf(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING_DIRECTION))));
        profileSetting.setColor(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING_COLOUR)));

        profileSetting.setBouncing(cursor.getInt(cursor.getColumnIndex(KEY_LIGHTING_BOUNCING)));
        profileSetting.setSpeed(cursor.getInt(cursor.getColumnIndex(KEY_LIGHTING_SPEED)));
        profileSetting.setNoOfGroups(cursor.getInt(cursor.getColumnIndex(KEY_LIGHTING_GROUP_SIZE)));
        profileSetting.setStartIndex(cursor.getInt(cursor.getColumnIndex(KEY_LIGHTING_GROUP_START_INDEX)));

        profileSetting.setGroupIndex(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING_GROUP_INDEX)));
        profileSetting.setCustomColorValues(cursor.getString(cursor.getColumnIndex(KEY_LIGHTING_COLOR_VALUE)));

        return profileSetting;
    }

}
