/*
 * Builds and seeds the app's Room database as a single shared instance, and upgrades older schema
 * versions through three migrations. getInstance creates the database on first use and keeps the
 * first Context for later work. On first creation, onCreate runs loadData on a background thread.
 * loadData inserts a guest user and device, a lighting entry and its group, the standalone EQ
 * presets, one factory sound experience per tag, and a default mixer, in that order. clearAllTable
 * empties the main tables and runs the same seeding again on the caller's thread.
 */
package com.fennolor.libs.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fennolor.libs.database.Device.DeviceDao;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.Lightning.LightingDao;
import com.fennolor.libs.database.Lightning.LightingGroupDao;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.Mixer.MixerDao;
import com.fennolor.libs.database.Mixer.MixerModel;
import com.fennolor.libs.database.MusicHistory.MusicHistoryDAO;
import com.fennolor.libs.database.SoundExperience.EQDao;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceDao;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.libs.database.User.UserDao;
import com.fennolor.libs.database.User.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DeviceDatabase extends RoomDatabase {
    private static final String TAG = "DeviceDatabase";

    /**
     * Lazily built singleton. It is cleared only by deleteDatabase, and the next getInstance call
     * then builds a new one.
     */
    private static DeviceDatabase INSTANCE;
    /**
     * Set by loadData to the model whose tag equals "concert", ignoring case, and read by
     * loadDataDefaultEQ. It keeps its last value across later seedings.
     */
    private static SoundExperienceModel mActiveSoundExperience;
    /**
     * Holds the Context from the first getInstance call only. MIGRATION_3_4 reads it to resolve EQ
     * names.
     */
    static Context context;

    public abstract UserDao userDao();

    public abstract DeviceDao deviceDao();

    public abstract EQDao eqDao();

    public abstract SoundExperienceDao soundExperienceDao();

    public abstract LightingDao lightingDao();

    public abstract LightingGroupDao lightingGroupDao();

    public abstract MusicHistoryDAO musicHistoryDao();

    public abstract MixerDao mixerDao();

    /**
     * Synchronized, so concurrent first calls build only one instance. A Context passed after the
     * first build is ignored.
     */
    public static synchronized DeviceDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            Log.d(TAG, "[getInstance] buildDatabase");
            INSTANCE = buildDatabase(context);
            DeviceDatabase.context = context;
        }
        return INSTANCE;
    }

    /**
     * If INSTANCE is already null, the NullPointerException is caught by the Throwable handler and
     * printed. Nulling the field makes the next getInstance call build a new database.
     */
    public static synchronized void deleteDatabase() {
        try {
            INSTANCE.finalize();
            INSTANCE = null;
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private static DeviceDatabase buildDatabase(Context context) {
        // allowMainThreadQueries lets DAO calls such as clearAllTable's run on the calling thread.
        // The three migrations chain versions 1→2→3→4, so a database at any of these versions can
        // reach version 4.
        return Room.databaseBuilder(context, DeviceDatabase.class, "device_database")
                .setJournalMode(JournalMode.TRUNCATE)
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        Log.d(TAG, "database created");
                        super.onCreate(db);
                        // Seeding runs on its own single-thread executor. Calling shutdown right
                        // after execute still lets the queued task finish, and then the thread
                        // ends.
                        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, " onCreate");
                                // loadData reaches the DAOs through getInstance, so it works on
                                // the singleton rather than on the raw db passed to this callback.
                                loadData(context);
                            }
                        });
                        executor.shutdown();
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        Log.d(TAG, "database open");
                        super.onOpen(db);
                        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Only reads the current device id into a local and logs; nothing
                                // is written on open.
                                String id = DeviceRepository.currentDeviceUUID;
                                Log.d(TAG, " onOpen");
                            }
                        });
                        executor.shutdown();
                    }
                })
                .build();
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite's ALTER TABLE cannot add foreign keys, so the table is rebuilt: create a copy
            // with the new constraints, copy the rows, drop the old table and rename the copy.
            database.execSQL("CREATE TABLE SoundExperience2 (" +
                    "UUID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "deviceId TEXT, " +
                    "isFactory INTEGER, " + // add
                    "category INTEGER, " + // add
                    "description INTEGER , " +
                    "name TEXT, " +
                    "tag TEXT, " +
                    "picture TEXT, " +
                    "createdAt INTEGER, " +
                    "updatedAt INTEGER, " +
                    "lastSelectedAt INTEGER, " +
                    "eqId INTEGER, " +
                    "lightingId INTEGER, " +
                    "hash TEXT, " +
                    "isSXFIEnable INTEGER , " +
                    "isEQEnabled INTEGER, " +
                    "isLightingEnabled INTEGER , " +
                    "FOREIGN KEY(deviceId) REFERENCES Device(UUID) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                    "FOREIGN KEY(lightingId) REFERENCES Lighting(UUID) ON UPDATE NO ACTION ON DELETE NO ACTION , " +
                    "FOREIGN KEY(eqId) REFERENCES EQ(UUID) ON UPDATE NO ACTION ON DELETE SET DEFAULT" +
                    ");");
            // The unique index covers UUID, deviceId, lightingId and eqId together.
            database.execSQL("CREATE UNIQUE INDEX index_SoundExperience2_UUID_deviceId_lightingId_eqId ON SoundExperience2 (UUID, deviceId, lightingId, eqId);");
            // The column lists match name for name and in the same order, so each row copies
            // across unchanged.
            database.execSQL("INSERT INTO SoundExperience2 (UUID, deviceId, isFactory, category, description, name, tag," +
                    " picture, createdAt, updatedAt, lastSelectedAt, eqId, lightingId, hash, isSXFIEnable, isEQEnabled, isLightingEnabled " +
                    ") SELECT UUID , deviceId, isFactory, category, description, name, tag, picture, createdAt, updatedAt," +
                    " lastSelectedAt, eqId, lightingId, hash, isSXFIEnable, isEQEnabled, isLightingEnabled FROM SoundExperience;");
            database.execSQL("DROP TABLE SoundExperience");
            database.execSQL("ALTER TABLE SoundExperience2 RENAME TO SoundExperience ;");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Using NOT NULL with a default gives every existing EQ row a preamp of 0.0.
            database.execSQL("ALTER TABLE 'EQ' ADD COLUMN 'preamp' FLOAT NOT NULL DEFAULT '0.0'");
        }
    };

    /**
     * Adds two factory EQ rows for the current device. Both have group 4 and preamp 0. The first
     * uses the ten listed gains and usage 0; the second uses ten zero gains and usage 1.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database){
            Log.d(TAG,"Migrate from ver 3 to ver 4");
            List<Float> STAND_ALONE_EQGAIN = new ArrayList<>();
            List<Float> EQGAIN = new ArrayList<>();
            STAND_ALONE_EQGAIN.add(2f);
            STAND_ALONE_EQGAIN.add(3f);
            STAND_ALONE_EQGAIN.add(-1f);
            STAND_ALONE_EQGAIN.add(-2f);
            STAND_ALONE_EQGAIN.add(0f);
            STAND_ALONE_EQGAIN.add(2f);
            STAND_ALONE_EQGAIN.add(-3f);
            STAND_ALONE_EQGAIN.add(2f);
            STAND_ALONE_EQGAIN.add(0f);
            STAND_ALONE_EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);
            EQGAIN.add(0f);

            // The name and tag arrays must have at least 68 entries, because indices 33 and 67 are
            // read below.
            int[] STAND_ALONE_EQ_NAME = DefaultEQValues.getStandAloneEqName();
            String[] STAND_ALONE_EQ_TAG = DefaultEQValues.getStandAloneEqTag();

            database.execSQL("INSERT INTO EQ (UUID, deviceId, " +
                    "name, channels, preamp, isFactory, hash, tag, groupId, usage) " +
                    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",new Object[]{
                            UUID.randomUUID().hashCode(),
                            DeviceRepository.currentDeviceUUID,
                            context.getString(STAND_ALONE_EQ_NAME[33]),

                            STAND_ALONE_EQGAIN,
                            0.0f,
                            true,
                            "",
                            STAND_ALONE_EQ_TAG[33],
                            4,
                            0
                    });

            database.execSQL("INSERT INTO EQ (UUID, deviceId, " +
                    "name, channels, preamp, isFactory, hash, tag, groupId, usage) " +
                    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",new Object[]{
                            UUID.randomUUID().hashCode(),
                            DeviceRepository.currentDeviceUUID,
                            context.getString(STAND_ALONE_EQ_NAME[67]),

                            EQGAIN,
                            0.0f,
                            true,
                            "",
                            STAND_ALONE_EQ_TAG[67],
                            4,
                            1
                    });
        }
    };


    /**
     * Empties six tables (user, device, EQ, sound experience, lighting, lighting group) and
     * reseeds them. The mixer and music history tables are not emptied, so loadData's mixer insert
     * adds one more mixer row on each call.
     */
    public static void clearAllTable(Context context) {
        DeviceDatabase.getInstance(context).userDao().deleteAll();

        //delete all devices
        DeviceDatabase.getInstance(context).deviceDao().deleteAll();

        //delete all eq
        DeviceDatabase.getInstance(context).eqDao().deleteAll();

        //delete all sound exp
        DeviceDatabase.getInstance(context).soundExperienceDao().deleteAll();

        //delete all lightning
        DeviceDatabase.getInstance(context).lightingDao().deleteAll();

        DeviceDatabase.getInstance(context).lightingGroupDao().deleteAll();

        loadData(context);

    }

    public static void deleteAndReset(Context context, String tableName) {
        // Opens or creates a database file named after tableName under the app's database
        // directory, separate from the Room file, and works only on that file.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(tableName), null);
        try {
            // table names cannot be bound, so the identifier is quoted
            db.execSQL("DELETE FROM \"" + tableName.replace("\"", "\"\"") + "\"");
            // Removing the sqlite_sequence row resets the AUTOINCREMENT counter, so new rows start
            // numbering again from 1.
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new Object[]{tableName});
        } finally {
            db.close();
        }
    }

    /**
     * Order matters: the lighting id and the standalone EQs must exist before the sound
     * experiences that refer to them are inserted, and the concert experience must be known before
     * loadDataDefaultEQ runs.
     */
    private static void loadData(Context context) {
        boolean factory = true;
        UserDao userDAO = DeviceDatabase.getInstance(context).userDao();
        // Insert all necessary default data in database
        UserModel userModel = new UserModel("guest");
        userDAO.insert(userModel);
        DeviceModel deviceModel = new DeviceModel("guest", DeviceRepository.currentDeviceUUID, 1);
        DeviceDatabase.getInstance(context).deviceDao().insert(deviceModel);


        ArrayList<Float> eqGain = new ArrayList<>();

        String[] NAMES = DefaultEQValues.getFullNames();
        int[] CATEGORY = DefaultEQValues.getCATEGORY();
        int[] DESC = DefaultEQValues.getDESC();
        float[][] EQGAIN = DefaultEQValues.getEQ();

        //Insert all necessary default data for lighting & group
        LightingModel lightingModel = new LightingModel(DeviceRepository.currentDeviceUUID, factory, "Solo");
        // The row id returned by insert is cast to int and then used by the lighting group and by
        // every sound experience.
        int lightingId = (int) DeviceDatabase.getInstance(context).lightingDao().insert(lightingModel);
        // Group 0 is linked to the lighting row just inserted.
        LightingGroupModel lightingGroupModel = new LightingGroupModel(0, lightingId);
        DeviceDatabase.getInstance(context).lightingGroupDao().insert(lightingGroupModel);


        //Insert all neccessary default data for standalone eq
        String[] STAND_ALONE_EQ_TAG = DefaultEQValues.getStandAloneEqTag();
        float[][] STAND_ALONE_EQGAIN = DefaultEQValues.getStandAloneEq();
        int[] STAND_ALONE_EQ_NAME = DefaultEQValues.getStandAloneEqName();
        int[] STAND_ALONE_EQ_GROUP = DefaultEQValues.getStandAloneEqGroup();
        int[] STAND_ALONE_EQ_USAGE = DefaultEQValues.getStandAloneEqUsage();


        // Resolves every standalone name first. A bad resource id therefore throws before any EQ
        // row is written.
        for (int value : STAND_ALONE_EQ_NAME) {
            Log.d(TAG, "otherName " + context.getString(value));

        }
        for (int j = 0; j < STAND_ALONE_EQ_NAME.length; j++) {
            // The gain list is reused, so it is cleared before each preset's values are copied in.
            eqGain.clear();
            for (float val : STAND_ALONE_EQGAIN[j]) {
                eqGain.add(val);
            }
            String name = context.getString(STAND_ALONE_EQ_NAME[j]);
            Log.d(TAG, "otherName " + context.getString(STAND_ALONE_EQ_NAME[j]));
            EQModel eqModel = new EQModel(
                    DeviceRepository.currentDeviceUUID,
                    factory,
                    STAND_ALONE_EQ_GROUP[j],
                    STAND_ALONE_EQ_USAGE[j],
                    0f,
                    eqGain,
                    name,
                    STAND_ALONE_EQ_TAG[j]);

            // Each standalone preset goes in through insertOrUpdate, and the returned id is only
            // logged.
            int STAND_ALONE_EQUUID = (int) DeviceDatabase.getInstance(context).eqDao().insertOrUpdate(eqModel);
            Log.d(TAG, "otherEQUUID " + STAND_ALONE_EQUUID);
        }

        int indexForEQ = 0;
        int eqUUID = 0;
        int sxpUUID;
        for (String tag :DefaultEQValues.getTAGS()) {
            for (float val : EQGAIN[indexForEQ]) {
                eqGain.add(val);
            }
            // The query arguments do not change inside the loop, so every experience gets the same
            // factory EQ. If no EQ with the default tag exists, the next line throws a
            // NullPointerException.
            EQModel currentEQ = DeviceDatabase.getInstance(context).eqDao().getFactoryEQByTag(DeviceRepository.currentDeviceUUID, DefaultEQValues.getDefEqTag());
            eqUUID = currentEQ.UUID;
            Log.d(TAG, "eqUUID " + eqUUID);

            //Insert factory experiences for factory profile
            SoundExperienceModel soundExperienceModel = new SoundExperienceModel(
                    DeviceRepository.currentDeviceUUID,
                    factory,
                    NAMES[indexForEQ],
                    DESC[indexForEQ],
                    CATEGORY[indexForEQ]);
            soundExperienceModel.setEqId(eqUUID);
            soundExperienceModel.setLightingId(lightingId);
            soundExperienceModel.setName(NAMES[indexForEQ]);
            soundExperienceModel.setEQEnabled(false);
            soundExperienceModel.setLightingEnabled(true);
            soundExperienceModel.setCreatedAt(new Date());
            soundExperienceModel.setLastSelectedAt(new Date());
            // updatedAt is a copy of createdAt's time, so the two match exactly, while
            // lastSelectedAt comes from its own Date.
            soundExperienceModel.setUpdatedAt(new Date(soundExperienceModel.getCreatedAt().getTime()));
            soundExperienceModel.setTag(tag);
            sxpUUID = (int) DeviceDatabase.getInstance(context).soundExperienceDao().insert(soundExperienceModel);
            // Storing the generated key on the in-memory model lets loadDataDefaultEQ later update
            // this exact row by primary key.
            soundExperienceModel.setUUID(sxpUUID);
            Log.d(TAG, "sxpUUID " + sxpUUID);
            eqGain.clear();
            indexForEQ = indexForEQ + 1;

            Log.d(TAG,"Tag name "  + tag);

            // The match ignores case. If more than one tag matches, the last one wins.
            if (tag.equalsIgnoreCase("concert")){
               mActiveSoundExperience = soundExperienceModel;
            }
        }

        Log.d(TAG, " Database built !");

        loadDataDefaultEQ(context);

        loadDataDefaultMixer(context);
    }

    /**
     * Does nothing if no concert experience was seeded. Otherwise it points that experience at EQ
     * id 12 and writes the change to the database.
     */
    private static void loadDataDefaultEQ(Context context) {
        if (mActiveSoundExperience != null) {
            Log.d(TAG, " mActiveSoundExperience before getEqId "  + mActiveSoundExperience.getEqId());

            mActiveSoundExperience.setEqId(12);
            Log.d(TAG, " mActiveSoundExperience after getEqId "  + mActiveSoundExperience.getEqId());
            DeviceDatabase.getInstance(context).soundExperienceDao().update(mActiveSoundExperience);
        }
    }

    private static void loadDataDefaultMixer(Context context){
        // One mixer row per seeding. For each of the seven channels the range is 0–50, the level
        // starts at 0, and mute is off. createdAt and updatedAt come from two separate clock
        // reads.
        MixerModel mixerModel = new MixerModel();
        mixerModel.setDeviceId(DeviceRepository.currentDeviceUUID);
        mixerModel.setCreatedAt(Converters.fromTimestamp(System.currentTimeMillis()));
        mixerModel.setUpdatedAt(Converters.fromTimestamp(System.currentTimeMillis()));

        mixerModel.setMinHeadphoneVol(0.0f);
        mixerModel.setMaxHeadphoneVol(50.0f);
        mixerModel.setCurrentHeadphoneVol(0.0f);
        mixerModel.setHeadphoneMuted(false);

        mixerModel.setMinSpeakerVol(0.0f);
        mixerModel.setMaxSpeakerVol(50.0f);
        mixerModel.setCurrentSpeakerVol(0.0f);
        mixerModel.setSpeakerMuted(false);

        mixerModel.setMinMicVol(0.0f);
        mixerModel.setMaxMicVol(50.0f);
        mixerModel.setCurrentMicVol(0.0f);
        mixerModel.setMicInputMuted(false);

        mixerModel.setMinWhatUHearVol(0.0f);
        mixerModel.setMaxWhatUHearVol(50.0f);
        mixerModel.setCurrentWhatUHearVol(0.0f);
        mixerModel.setWhatUHearMuted(false);

        mixerModel.setMinAuxVol(0.0f);
        mixerModel.setMaxAuxVol(50.0f);
        mixerModel.setCurrentAuxVol(0.0f);
        mixerModel.setAuxMuted(false);

        mixerModel.setMinSPDIFVol(0.0f);
        mixerModel.setMaxSPDIFVol(50.0f);
        mixerModel.setCurrentSPDIFVol(0.0f);
        mixerModel.setSPDIFMuted(false);

        mixerModel.setMinSPDIFInputVol(0.0f);
        mixerModel.setMaxSPDIFInputVol(50.0f);
        mixerModel.setCurrentSPDIFInputVol(0.0f);
        mixerModel.setSPDIFInputMuted(false);

        DeviceDatabase.getInstance(context).mixerDao().insert(mixerModel);

    }
}
