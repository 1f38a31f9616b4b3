/*
 * Defines an eight-table SQLite schema through Room's support API, opens it, and hands out one
 * lazily built data-access object per table family. createOpenHelper wraps a delegate in
 * RoomOpenHelper. The delegate runs createAllTables on a fresh file, validateMigration to compare
 * each live table with its expected shape, and onOpen to turn on foreign keys and start the
 * invalidation tracker before any user callbacks run. Foreign keys chain the tables: User to
 * Device; Device to Lighting, EQ, SoundExperience and Mixer; Lighting to LightingGroup and
 * SoundExperience; and EQ to SoundExperience. clearAllTables empties all eight tables in one
 * transaction, and each DAO getter builds its object once, keeps it in a volatile field and passes
 * this database to it.
 */
package com.fennolor.libs.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.fennolor.libs.database.Device.DeviceDao;
import com.fennolor.libs.database.Device.DeviceDao_Impl;
import com.fennolor.libs.database.Lightning.LightingDao;
import com.fennolor.libs.database.Lightning.LightingDao_Impl;
import com.fennolor.libs.database.Lightning.LightingGroupDao;
import com.fennolor.libs.database.Lightning.LightingGroupDao_Impl;
import com.fennolor.libs.database.Mixer.MixerDao;
import com.fennolor.libs.database.Mixer.MixerDao_Impl;
import com.fennolor.libs.database.MusicHistory.MusicHistoryDAO;
import com.fennolor.libs.database.MusicHistory.MusicHistoryDAO_Impl;
import com.fennolor.libs.database.SoundExperience.EQDao;
import com.fennolor.libs.database.SoundExperience.EQDao_Impl;
import com.fennolor.libs.database.SoundExperience.SoundExperienceDao;
import com.fennolor.libs.database.SoundExperience.SoundExperienceDao_Impl;
import com.fennolor.libs.database.User.UserDao;
import com.fennolor.libs.database.User.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class. Each DAO accessor below overrides one declared higher up, and all of
 * them share this instance, and through it one open helper.
 */
public class DeviceDatabase_Impl extends DeviceDatabase {
  /**
   * Cached DAO instances, each null until the first call to its getter. They are volatile so that
   * a thread reading a non-null value outside the lock sees a fully constructed object, which the
   * double-checked locking in the getters depends on.
   */
  private volatile DeviceDao _deviceDao;

  private volatile SoundExperienceDao _soundExperienceDao;

  private volatile LightingDao _lightingDao;

  private volatile LightingGroupDao _lightingGroupDao;

  private volatile EQDao _eQDao;

  private volatile UserDao _userDao;

  private volatile MixerDao _mixerDao;

  private volatile MusicHistoryDAO _musicHistoryDAO;

  /**
   * Builds the open helper but does not open the file. The delegate methods below run later, when
   * a readable or writable database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to Delegate is the schema version. The two strings after the delegate are the
    // identity hash and the legacy hash. RoomOpenHelper compares them with the value stored in
    // room_master_table, and opening fails if the stored value matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs only when the file has no schema yet. SQLite accepts a REFERENCES clause that names a
      // table not yet created, so Device can come before User here.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Device is keyed by its text UUID. Once onOpen has enabled foreign keys, deleting a User
        // row also deletes every Device whose userEmail matches it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`UUID` TEXT NOT NULL, `selectedProfile` INTEGER NOT NULL, `userEmail` TEXT, PRIMARY KEY(`UUID`), FOREIGN KEY(`userEmail`) REFERENCES `User`(`email`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index on the child column lets the cascade from User find matching Device rows
        // without scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_Device_userEmail` ON `Device` (`userEmail`)");
        // With AUTOINCREMENT, SQLite never hands out a Lighting id again after its row is deleted.
        // A Lighting row is removed along with its Device, and a row with a null deviceId belongs
        // to no device.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Lighting` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `isFactory` INTEGER NOT NULL, `lightingGroupIds` TEXT, `name` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `mode` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `gradient` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `leftRightModes` TEXT, `hash` TEXT, FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Lighting_UUID` ON `Lighting` (`UUID`)");
        // Each group must point at an existing Lighting row through lightningId, which is NOT
        // NULL. Deleting a Lighting row cascades to its groups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LightingGroup` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `ledPositions` TEXT, `red` INTEGER NOT NULL, `green` INTEGER NOT NULL, `blue` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `lightningId` INTEGER NOT NULL, FOREIGN KEY(`lightningId`) REFERENCES `Lighting`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_LightingGroup_lightningId` ON `LightingGroup` (`lightningId`)");
        // EQ rows are removed along with their Device. preamp is a non-null REAL, so every insert
        // has to supply a value for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EQ` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `name` TEXT, `channels` TEXT, `preamp` REAL NOT NULL, `isFactory` INTEGER NOT NULL, `hash` TEXT, `tag` TEXT, `groupId` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_EQ_deviceId` ON `EQ` (`deviceId`)");
        // MusicHistory has no foreign keys, so deleting devices or users never touches its rows.
        // Its primary key is the text _id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicHistory` (`_id` TEXT NOT NULL, `device_name` TEXT, `friendly_bt_name` TEXT, `source_mode` INTEGER NOT NULL, `user_profile` TEXT, `track_id` INTEGER NOT NULL, `file_name` TEXT, `folder_name` TEXT, `playlist` TEXT, `mime_type` TEXT, `title` TEXT, `artist` TEXT, `album` TEXT, `genre` TEXT, `album_art` INTEGER NOT NULL, `elapse_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `favourited` INTEGER NOT NULL, `last_played_time` INTEGER NOT NULL, `extra_1` TEXT, `extra_2` TEXT, `extra_3` TEXT, `extra_4` TEXT, `extra_5` TEXT, PRIMARY KEY(`_id`))");
        // The three foreign keys act differently on delete. Removing the Device removes the
        // SoundExperience row. Removing a referenced Lighting row is refused (NO ACTION) while
        // immediate checks are in force. Removing a referenced EQ row sets eqId to its column
        // default, which is NULL because the column declares no DEFAULT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SoundExperience` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `isFactory` INTEGER, `category` INTEGER, `description` INTEGER, `name` TEXT, `tag` TEXT, `picture` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `lastSelectedAt` INTEGER, `eqId` INTEGER, `lightingId` INTEGER, `hash` TEXT, `isSXFIEnable` INTEGER, `isEQEnabled` INTEGER, `isLightingEnabled` INTEGER, FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`lightingId`) REFERENCES `Lighting`(`UUID`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`eqId`) REFERENCES `EQ`(`UUID`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )");
        // A unique index over the four columns together. Its column order and unique flag must
        // match the Index built for SoundExperience in validateMigration.
        _db.execSQL("CREATE UNIQUE INDEX `index_SoundExperience_UUID_deviceId_lightingId_eqId` ON `SoundExperience` (`UUID`, `deviceId`, `lightingId`, `eqId`)");
        // User has a single column, email, which is also its primary key and the target of
        // Device.userEmail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`email` TEXT NOT NULL, PRIMARY KEY(`email`))");
        _db.execSQL("CREATE  INDEX `index_User_email` ON `User` (`email`)");
        // deviceId is both the primary key and a foreign key to Device. That allows at most one
        // Mixer row per device, and the row is deleted together with its Device.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mixer` (`deviceId` TEXT NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, `minHeadphoneVol` REAL NOT NULL, `maxHeadphoneVol` REAL NOT NULL, `minSpeakerVol` REAL NOT NULL, `maxSpeakerVol` REAL NOT NULL, `minMicVol` REAL NOT NULL, `maxMicVol` REAL NOT NULL, `minWhatUHearVol` REAL NOT NULL, `maxWhatUHearVol` REAL NOT NULL, `minAuxVol` REAL NOT NULL, `maxAuxVol` REAL NOT NULL, `minSPDIFVol` REAL NOT NULL, `maxSPDIFVol` REAL NOT NULL, `minSPDIFInputVol` REAL NOT NULL, `maxSPDIFInputVol` REAL NOT NULL, `currentHeadphoneVol` REAL NOT NULL, `currentSpeakerVol` REAL NOT NULL, `currentMicVol` REAL NOT NULL, `currentWhatUHearVol` REAL NOT NULL, `currentAuxVol` REAL NOT NULL, `currentSPDIFVol` REAL NOT NULL, `currentSPDIFInputVol` REAL NOT NULL, `headphoneMuted` INTEGER NOT NULL, `speakerMuted` INTEGER NOT NULL, `micInputMuted` INTEGER NOT NULL, `whatUHearMuted` INTEGER NOT NULL, `auxMuted` INTEGER NOT NULL, `mSPDIFMuted` INTEGER NOT NULL, `mSPDIFInputMuted` INTEGER NOT NULL, PRIMARY KEY(`deviceId`), FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_Mixer_deviceId` ON `Mixer` (`deviceId`)");
        // room_master_table holds a single row under a fixed id. INSERT OR REPLACE keeps it at one
        // row, and the stored string equals the first hash passed to RoomOpenHelper below, so the
        // next open's identity check passes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3069f06ba5b3458adc255eebf81edc13\")");
      }

      // Drops the eight entity tables but leaves room_master_table in place. This is used when the
      // schema is rebuilt instead of migrated, after which createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Device`");
        _db.execSQL("DROP TABLE IF EXISTS `Lighting`");
        _db.execSQL("DROP TABLE IF EXISTS `LightingGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `EQ`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `SoundExperience`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Mixer`");
      }

      // Runs after createAllTables on a fresh file. It forwards to each callback registered on the
      // database builder, in registration order. mCallbacks is null when none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order here matters. mDatabase is set first so the base class can use the open
      // connection. Foreign keys are enabled next, because SQLite leaves them off on each new
      // connection, and without this none of the CASCADE or SET DEFAULT clauses take effect. The
      // tracker is set up before the user callbacks so it is ready when their code first touches
      // the database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration. For each table it builds the expected TableInfo and compares it
      // with TableInfo.read, which reads the live table's structure from SQLite. The first
      // mismatch throws IllegalStateException with both descriptions, so opening fails instead of
      // continuing with a schema that differs from the entities.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are the name, the declared type, the not-null flag, and the 1-based
        // position in the primary key, with 0 meaning not part of it. For example, UUID is "TEXT",
        // true, 1 because it is the sole key column.
        _columnsDevice.put("UUID", new TableInfo.Column("UUID", "TEXT", true, 1));
        _columnsDevice.put("selectedProfile", new TableInfo.Column("selectedProfile", "INTEGER", true, 0));
        _columnsDevice.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. So "CASCADE" then "NO ACTION"
        // mirrors the ON UPDATE NO ACTION ON DELETE CASCADE clause above.
        _foreignKeysDevice.add(new TableInfo.ForeignKey("User", "CASCADE", "NO ACTION",Arrays.asList("userEmail"), Arrays.asList("email")));
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(1);
        // The Index arguments are the name, the unique flag and the ordered columns. This entry
        // matches the non-unique index_Device_userEmail created above.
        _indicesDevice.add(new TableInfo.Index("index_Device_userEmail", false, Arrays.asList("userEmail")));
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "Device");
        // equals compares the table name, columns, foreign keys and indices. Any edit to a CREATE
        // statement has to be mirrored in this block, or databases reached by migration fail here
        // while fresh installs do not.
        if (! _infoDevice.equals(_existingDevice)) {
          throw new IllegalStateException("Migration didn't properly handle Device(com.fennolor.libs.database.Device.DeviceModel).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // Lighting is expected to have exactly these 13 columns. A column that exists only in the
        // live table also makes the comparison fail.
        final HashMap<String, TableInfo.Column> _columnsLighting = new HashMap<String, TableInfo.Column>(13);
        _columnsLighting.put("UUID", new TableInfo.Column("UUID", "INTEGER", true, 1));
        _columnsLighting.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        _columnsLighting.put("isFactory", new TableInfo.Column("isFactory", "INTEGER", true, 0));
        _columnsLighting.put("lightingGroupIds", new TableInfo.Column("lightingGroupIds", "TEXT", false, 0));
        _columnsLighting.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLighting.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsLighting.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsLighting.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0));
        _columnsLighting.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0));
        _columnsLighting.put("gradient", new TableInfo.Column("gradient", "INTEGER", true, 0));
        _columnsLighting.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0));
        _columnsLighting.put("leftRightModes", new TableInfo.Column("leftRightModes", "TEXT", false, 0));
        _columnsLighting.put("hash", new TableInfo.Column("hash", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLighting = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLighting.add(new TableInfo.ForeignKey("Device", "CASCADE", "NO ACTION",Arrays.asList("deviceId"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesLighting = new HashSet<TableInfo.Index>(1);
        _indicesLighting.add(new TableInfo.Index("index_Lighting_UUID", false, Arrays.asList("UUID")));
        final TableInfo _infoLighting = new TableInfo("Lighting", _columnsLighting, _foreignKeysLighting, _indicesLighting);
        final TableInfo _existingLighting = TableInfo.read(_db, "Lighting");
        if (! _infoLighting.equals(_existingLighting)) {
          throw new IllegalStateException("Migration didn't properly handle Lighting(com.fennolor.libs.database.Lightning.LightingModel).\n"
                  + " Expected:\n" + _infoLighting + "\n"
                  + " Found:\n" + _existingLighting);
        }
        // LightingGroup. The foreign key below ties lightningId to Lighting.UUID with a cascading
        // delete, matching the create statement.
        final HashMap<String, TableInfo.Column> _columnsLightingGroup = new HashMap<String, TableInfo.Column>(8);
        _columnsLightingGroup.put("UUID", new TableInfo.Column("UUID", "INTEGER", true, 1));
        _columnsLightingGroup.put("index", new TableInfo.Column("index", "INTEGER", true, 0));
        _columnsLightingGroup.put("ledPositions", new TableInfo.Column("ledPositions", "TEXT", false, 0));
        _columnsLightingGroup.put("red", new TableInfo.Column("red", "INTEGER", true, 0));
        _columnsLightingGroup.put("green", new TableInfo.Column("green", "INTEGER", true, 0));
        _columnsLightingGroup.put("blue", new TableInfo.Column("blue", "INTEGER", true, 0));
        _columnsLightingGroup.put("alpha", new TableInfo.Column("alpha", "INTEGER", true, 0));
        _columnsLightingGroup.put("lightningId", new TableInfo.Column("lightningId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLightingGroup = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLightingGroup.add(new TableInfo.ForeignKey("Lighting", "CASCADE", "NO ACTION",Arrays.asList("lightningId"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesLightingGroup = new HashSet<TableInfo.Index>(1);
        _indicesLightingGroup.add(new TableInfo.Index("index_LightingGroup_lightningId", false, Arrays.asList("lightningId")));
        final TableInfo _infoLightingGroup = new TableInfo("LightingGroup", _columnsLightingGroup, _foreignKeysLightingGroup, _indicesLightingGroup);
        final TableInfo _existingLightingGroup = TableInfo.read(_db, "LightingGroup");
        if (! _infoLightingGroup.equals(_existingLightingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle LightingGroup(com.fennolor.libs.database.Lightning.LightingGroupModel).\n"
                  + " Expected:\n" + _infoLightingGroup + "\n"
                  + " Found:\n" + _existingLightingGroup);
        }
        // EQ's expected shape. preamp, isFactory, groupId and usage are the only non-null columns
        // besides the key.
        final HashMap<String, TableInfo.Column> _columnsEQ = new HashMap<String, TableInfo.Column>(12);
        _columnsEQ.put("UUID", new TableInfo.Column("UUID", "INTEGER", true, 1));
        _columnsEQ.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        _columnsEQ.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEQ.put("channels", new TableInfo.Column("channels", "TEXT", false, 0));
        _columnsEQ.put("preamp", new TableInfo.Column("preamp", "REAL", true, 0));
        _columnsEQ.put("isFactory", new TableInfo.Column("isFactory", "INTEGER", true, 0));
        _columnsEQ.put("hash", new TableInfo.Column("hash", "TEXT", false, 0));
        _columnsEQ.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsEQ.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0));
        _columnsEQ.put("usage", new TableInfo.Column("usage", "INTEGER", true, 0));
        _columnsEQ.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsEQ.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEQ = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEQ.add(new TableInfo.ForeignKey("Device", "CASCADE", "NO ACTION",Arrays.asList("deviceId"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesEQ = new HashSet<TableInfo.Index>(1);
        _indicesEQ.add(new TableInfo.Index("index_EQ_deviceId", false, Arrays.asList("deviceId")));
        final TableInfo _infoEQ = new TableInfo("EQ", _columnsEQ, _foreignKeysEQ, _indicesEQ);
        final TableInfo _existingEQ = TableInfo.read(_db, "EQ");
        if (! _infoEQ.equals(_existingEQ)) {
          throw new IllegalStateException("Migration didn't properly handle EQ(com.fennolor.libs.database.SoundExperience.EQModel).\n"
                  + " Expected:\n" + _infoEQ + "\n"
                  + " Found:\n" + _existingEQ);
        }
        // MusicHistory's 25 columns. Their names use underscores, unlike the other tables, and
        // must match exactly.
        final HashMap<String, TableInfo.Column> _columnsMusicHistory = new HashMap<String, TableInfo.Column>(25);
        _columnsMusicHistory.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
        _columnsMusicHistory.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0));
        _columnsMusicHistory.put("friendly_bt_name", new TableInfo.Column("friendly_bt_name", "TEXT", false, 0));
        _columnsMusicHistory.put("source_mode", new TableInfo.Column("source_mode", "INTEGER", true, 0));
        _columnsMusicHistory.put("user_profile", new TableInfo.Column("user_profile", "TEXT", false, 0));
        _columnsMusicHistory.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 0));
        _columnsMusicHistory.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
        _columnsMusicHistory.put("folder_name", new TableInfo.Column("folder_name", "TEXT", false, 0));
        _columnsMusicHistory.put("playlist", new TableInfo.Column("playlist", "TEXT", false, 0));
        _columnsMusicHistory.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        _columnsMusicHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMusicHistory.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        _columnsMusicHistory.put("album", new TableInfo.Column("album", "TEXT", false, 0));
        _columnsMusicHistory.put("genre", new TableInfo.Column("genre", "TEXT", false, 0));
        _columnsMusicHistory.put("album_art", new TableInfo.Column("album_art", "INTEGER", true, 0));
        _columnsMusicHistory.put("elapse_time", new TableInfo.Column("elapse_time", "INTEGER", true, 0));
        _columnsMusicHistory.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0));
        _columnsMusicHistory.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsMusicHistory.put("favourited", new TableInfo.Column("favourited", "INTEGER", true, 0));
        _columnsMusicHistory.put("last_played_time", new TableInfo.Column("last_played_time", "INTEGER", true, 0));
        _columnsMusicHistory.put("extra_1", new TableInfo.Column("extra_1", "TEXT", false, 0));
        _columnsMusicHistory.put("extra_2", new TableInfo.Column("extra_2", "TEXT", false, 0));
        _columnsMusicHistory.put("extra_3", new TableInfo.Column("extra_3", "TEXT", false, 0));
        _columnsMusicHistory.put("extra_4", new TableInfo.Column("extra_4", "TEXT", false, 0));
        _columnsMusicHistory.put("extra_5", new TableInfo.Column("extra_5", "TEXT", false, 0));
        // Both sets are empty because MusicHistory has no foreign keys or indices. A live table
        // that gained either would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicHistory = new TableInfo("MusicHistory", _columnsMusicHistory, _foreignKeysMusicHistory, _indicesMusicHistory);
        final TableInfo _existingMusicHistory = TableInfo.read(_db, "MusicHistory");
        if (! _infoMusicHistory.equals(_existingMusicHistory)) {
          throw new IllegalStateException("Migration didn't properly handle MusicHistory(com.fennolor.libs.database.MusicHistory.MusicHistory).\n"
                  + " Expected:\n" + _infoMusicHistory + "\n"
                  + " Found:\n" + _existingMusicHistory);
        }
        // In SoundExperience every column except UUID is nullable. That includes the flags and the
        // three reference columns, so a row can exist with no device, EQ or lighting attached.
        final HashMap<String, TableInfo.Column> _columnsSoundExperience = new HashMap<String, TableInfo.Column>(17);
        _columnsSoundExperience.put("UUID", new TableInfo.Column("UUID", "INTEGER", true, 1));
        _columnsSoundExperience.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        _columnsSoundExperience.put("isFactory", new TableInfo.Column("isFactory", "INTEGER", false, 0));
        _columnsSoundExperience.put("category", new TableInfo.Column("category", "INTEGER", false, 0));
        _columnsSoundExperience.put("description", new TableInfo.Column("description", "INTEGER", false, 0));
        _columnsSoundExperience.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSoundExperience.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsSoundExperience.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsSoundExperience.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsSoundExperience.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsSoundExperience.put("lastSelectedAt", new TableInfo.Column("lastSelectedAt", "INTEGER", false, 0));
        _columnsSoundExperience.put("eqId", new TableInfo.Column("eqId", "INTEGER", false, 0));
        _columnsSoundExperience.put("lightingId", new TableInfo.Column("lightingId", "INTEGER", false, 0));
        _columnsSoundExperience.put("hash", new TableInfo.Column("hash", "TEXT", false, 0));
        _columnsSoundExperience.put("isSXFIEnable", new TableInfo.Column("isSXFIEnable", "INTEGER", false, 0));
        _columnsSoundExperience.put("isEQEnabled", new TableInfo.Column("isEQEnabled", "INTEGER", false, 0));
        _columnsSoundExperience.put("isLightingEnabled", new TableInfo.Column("isLightingEnabled", "INTEGER", false, 0));
        // Three keys, each carrying its own delete action. They must stay in step with the three
        // FOREIGN KEY clauses in the SoundExperience create statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundExperience = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysSoundExperience.add(new TableInfo.ForeignKey("Device", "CASCADE", "NO ACTION",Arrays.asList("deviceId"), Arrays.asList("UUID")));
        _foreignKeysSoundExperience.add(new TableInfo.ForeignKey("Lighting", "NO ACTION", "NO ACTION",Arrays.asList("lightingId"), Arrays.asList("UUID")));
        // "SET DEFAULT" is the ON DELETE action for eqId, so deleting an EQ row leaves the
        // SoundExperience row in place with eqId reset to its default.
        _foreignKeysSoundExperience.add(new TableInfo.ForeignKey("EQ", "SET DEFAULT", "NO ACTION",Arrays.asList("eqId"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesSoundExperience = new HashSet<TableInfo.Index>(1);
        // true marks the index unique, and the column list is ordered UUID, deviceId, lightingId,
        // eqId, as created above.
        _indicesSoundExperience.add(new TableInfo.Index("index_SoundExperience_UUID_deviceId_lightingId_eqId", true, Arrays.asList("UUID","deviceId","lightingId","eqId")));
        final TableInfo _infoSoundExperience = new TableInfo("SoundExperience", _columnsSoundExperience, _foreignKeysSoundExperience, _indicesSoundExperience);
        final TableInfo _existingSoundExperience = TableInfo.read(_db, "SoundExperience");
        if (! _infoSoundExperience.equals(_existingSoundExperience)) {
          throw new IllegalStateException("Migration didn't properly handle SoundExperience(com.fennolor.libs.database.SoundExperience.SoundExperienceModel).\n"
                  + " Expected:\n" + _infoSoundExperience + "\n"
                  + " Found:\n" + _existingSoundExperience);
        }
        // User is expected to have just the email key column, plus the non-unique index on that
        // same column.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(1);
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        _indicesUser.add(new TableInfo.Index("index_User_email", false, Arrays.asList("email")));
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.fennolor.libs.database.User.UserModel).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Mixer's 31 columns: the key, two timestamps, seven min/max/current triples of REAL
        // volumes, and seven INTEGER mute flags, all non-null except the timestamps.
        final HashMap<String, TableInfo.Column> _columnsMixer = new HashMap<String, TableInfo.Column>(31);
        _columnsMixer.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1));
        _columnsMixer.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsMixer.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsMixer.put("minHeadphoneVol", new TableInfo.Column("minHeadphoneVol", "REAL", true, 0));
        _columnsMixer.put("maxHeadphoneVol", new TableInfo.Column("maxHeadphoneVol", "REAL", true, 0));
        _columnsMixer.put("minSpeakerVol", new TableInfo.Column("minSpeakerVol", "REAL", true, 0));
        _columnsMixer.put("maxSpeakerVol", new TableInfo.Column("maxSpeakerVol", "REAL", true, 0));
        _columnsMixer.put("minMicVol", new TableInfo.Column("minMicVol", "REAL", true, 0));
        _columnsMixer.put("maxMicVol", new TableInfo.Column("maxMicVol", "REAL", true, 0));
        _columnsMixer.put("minWhatUHearVol", new TableInfo.Column("minWhatUHearVol", "REAL", true, 0));
        _columnsMixer.put("maxWhatUHearVol", new TableInfo.Column("maxWhatUHearVol", "REAL", true, 0));
        _columnsMixer.put("minAuxVol", new TableInfo.Column("minAuxVol", "REAL", true, 0));
        _columnsMixer.put("maxAuxVol", new TableInfo.Column("maxAuxVol", "REAL", true, 0));
        _columnsMixer.put("minSPDIFVol", new TableInfo.Column("minSPDIFVol", "REAL", true, 0));
        _columnsMixer.put("maxSPDIFVol", new TableInfo.Column("maxSPDIFVol", "REAL", true, 0));
        _columnsMixer.put("minSPDIFInputVol", new TableInfo.Column("minSPDIFInputVol", "REAL", true, 0));
        _columnsMixer.put("maxSPDIFInputVol", new TableInfo.Column("maxSPDIFInputVol", "REAL", true, 0));
        _columnsMixer.put("currentHeadphoneVol", new TableInfo.Column("currentHeadphoneVol", "REAL", true, 0));
        _columnsMixer.put("currentSpeakerVol", new TableInfo.Column("currentSpeakerVol", "REAL", true, 0));
        _columnsMixer.put("currentMicVol", new TableInfo.Column("currentMicVol", "REAL", true, 0));
        _columnsMixer.put("currentWhatUHearVol", new TableInfo.Column("currentWhatUHearVol", "REAL", true, 0));
        _columnsMixer.put("currentAuxVol", new TableInfo.Column("currentAuxVol", "REAL", true, 0));
        _columnsMixer.put("currentSPDIFVol", new TableInfo.Column("currentSPDIFVol", "REAL", true, 0));
        _columnsMixer.put("currentSPDIFInputVol", new TableInfo.Column("currentSPDIFInputVol", "REAL", true, 0));
        _columnsMixer.put("headphoneMuted", new TableInfo.Column("headphoneMuted", "INTEGER", true, 0));
        _columnsMixer.put("speakerMuted", new TableInfo.Column("speakerMuted", "INTEGER", true, 0));
        _columnsMixer.put("micInputMuted", new TableInfo.Column("micInputMuted", "INTEGER", true, 0));
        _columnsMixer.put("whatUHearMuted", new TableInfo.Column("whatUHearMuted", "INTEGER", true, 0));
        _columnsMixer.put("auxMuted", new TableInfo.Column("auxMuted", "INTEGER", true, 0));
        _columnsMixer.put("mSPDIFMuted", new TableInfo.Column("mSPDIFMuted", "INTEGER", true, 0));
        _columnsMixer.put("mSPDIFInputMuted", new TableInfo.Column("mSPDIFInputMuted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMixer = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMixer.add(new TableInfo.ForeignKey("Device", "CASCADE", "NO ACTION",Arrays.asList("deviceId"), Arrays.asList("UUID")));
        final HashSet<TableInfo.Index> _indicesMixer = new HashSet<TableInfo.Index>(1);
        _indicesMixer.add(new TableInfo.Index("index_Mixer_deviceId", false, Arrays.asList("deviceId")));
        final TableInfo _infoMixer = new TableInfo("Mixer", _columnsMixer, _foreignKeysMixer, _indicesMixer);
        final TableInfo _existingMixer = TableInfo.read(_db, "Mixer");
        if (! _infoMixer.equals(_existingMixer)) {
          throw new IllegalStateException("Migration didn't properly handle Mixer(com.fennolor.libs.database.Mixer.MixerModel).\n"
                  + " Expected:\n" + _infoMixer + "\n"
                  + " Found:\n" + _existingMixer);
        }
      }
    }, "3069f06ba5b3458adc255eebf81edc13", "89c0e31c46c78ff966e4476ad81a63e8");
    // The helper configuration takes the context and file name from the builder's configuration,
    // and uses the RoomOpenHelper above as its open callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The factory supplied in the configuration decides which SQLite implementation backs the
    // helper. The helper is returned unopened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables exactly. room_master_table is not listed, so
    // writes to it notify no observers.
    return new InvalidationTracker(this, "Device","Lighting","LightingGroup","EQ","MusicHistory","SoundExperience","User","Mixer");
  }

  /**
   * Empties all eight entity tables in one transaction, then compacts the file. Schema and
   * room_master_table are left intact.
   */
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, the checkpoint and VACUUM all block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign-key checks are used only on API 21 and later. Older devices instead switch
    // foreign-key enforcement off for the duration of the clear.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This has to happen before beginTransaction, because SQLite ignores a change to
        // foreign_keys made inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // The deferral lasts only until this transaction ends, so constraints are checked at
        // commit. For example, Lighting is emptied before SoundExperience, which may still point
        // at a Lighting row through its NO ACTION key; by commit SoundExperience is empty too, so
        // the check passes.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With foreign keys enforced, deleting Device first also cascades into the Lighting,
      // LightingGroup, EQ, SoundExperience and Mixer rows tied to those devices. The later DELETEs
      // clear whatever remains, such as rows with a null deviceId. With enforcement off on older
      // devices, no cascade happens and each DELETE clears only its own table.
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `Lighting`");
      _db.execSQL("DELETE FROM `LightingGroup`");
      _db.execSQL("DELETE FROM `EQ`");
      _db.execSQL("DELETE FROM `MusicHistory`");
      _db.execSQL("DELETE FROM `SoundExperience`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Mixer`");
      // Without this mark, endTransaction would roll back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Running in finally means a failed DELETE still ends the transaction, rolled back because
      // it was never marked successful.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores foreign-key enforcement on older devices once the transaction has ended, so
        // later work on this connection is constrained again.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves the write-ahead log's pages into the main file. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one. Otherwise it rebuilds the file to reclaim the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. The fast path returns the cached DAO without locking. Otherwise it
   * locks on this database and checks again, so two racing threads build only one DeviceDao_Impl,
   * which is then returned for the life of this database.
   */
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as deviceDao, sharing the lock on this database, for
   * SoundExperience access.
   */
  @Override
  public SoundExperienceDao soundExperienceDao() {
    if (_soundExperienceDao != null) {
      return _soundExperienceDao;
    } else {
      synchronized(this) {
        if(_soundExperienceDao == null) {
          _soundExperienceDao = new SoundExperienceDao_Impl(this);
        }
        return _soundExperienceDao;
      }
    }
  }

  /**
   * Builds the LightingDao_Impl at most once under the shared lock. Later calls read the volatile
   * field without locking.
   */
  @Override
  public LightingDao lightingDao() {
    if (_lightingDao != null) {
      return _lightingDao;
    } else {
      synchronized(this) {
        if(_lightingDao == null) {
          _lightingDao = new LightingDao_Impl(this);
        }
        return _lightingDao;
      }
    }
  }

  /**
   * Lazily creates and caches the LightingGroup DAO. The re-check inside the lock keeps a racing
   * second thread from replacing the first thread's instance.
   */
  @Override
  public LightingGroupDao lightingGroupDao() {
    if (_lightingGroupDao != null) {
      return _lightingGroupDao;
    } else {
      synchronized(this) {
        if(_lightingGroupDao == null) {
          _lightingGroupDao = new LightingGroupDao_Impl(this);
        }
        return _lightingGroupDao;
      }
    }
  }

  /**
   * Same pattern for EQ access. The field is named _eQDao while the method is eqDao, so both names
   * have to change together.
   */
  @Override
  public EQDao eqDao() {
    if (_eQDao != null) {
      return _eQDao;
    } else {
      synchronized(this) {
        if(_eQDao == null) {
          _eQDao = new EQDao_Impl(this);
        }
        return _eQDao;
      }
    }
  }

  /**
   * Returns the single UserDao for this database, created on first use under the lock shared with
   * the other getters.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Lazily builds the MixerDao_Impl once. Every caller receives the same instance, bound to this
   * database.
   */
  @Override
  public MixerDao mixerDao() {
    if (_mixerDao != null) {
      return _mixerDao;
    } else {
      synchronized(this) {
        if(_mixerDao == null) {
          _mixerDao = new MixerDao_Impl(this);
        }
        return _mixerDao;
      }
    }
  }

  /**
   * Same pattern for music history. Note the DAO type spells DAO in capitals, unlike the other DAO
   * types.
   */
  @Override
  public MusicHistoryDAO musicHistoryDao() {
    if (_musicHistoryDAO != null) {
      return _musicHistoryDAO;
    } else {
      synchronized(this) {
        if(_musicHistoryDAO == null) {
          _musicHistoryDAO = new MusicHistoryDAO_Impl(this);
        }
        return _musicHistoryDAO;
      }
    }
  }
}
