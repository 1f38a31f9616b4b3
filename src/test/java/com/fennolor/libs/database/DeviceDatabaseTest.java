/*
 * Checks the Room database two ways: a new database is seeded with default rows, and a hand-built
 * version 1 file is opened and migrated. The seeding test gets the repository singleton, waits
 * until the background seeding has written the mixer row, then reads the user, device, EQ presets,
 * lighting, sound experiences and mixer through the repository. The migration test writes the old
 * schema and linked rows with plain SQLite, marks the file as version 1, then reads the migrated
 * rows through a new repository. Each test loads the sound-experience strings first, and after it
 * the database is closed and deleted and the repository singletons are cleared, so no test sees
 * another's file.
 */
package com.fennolor.libs.database;

import static com.fennolor.libs.database.DatabaseTestSupport.app;
import static com.fennolor.libs.database.DatabaseTestSupport.awaitDefaultRows;
import static com.fennolor.libs.database.DatabaseTestSupport.queryInt;
import static com.fennolor.libs.database.DatabaseTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fennolor.apps.sbcommand.DataInitializer;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.Mixer.MixerModel;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class DeviceDatabaseTest {
    /**
     * Every row in both tests belongs to the X3 device id, the same id reset() makes current again
     * after each test.
     */
    private static final String DEVICE = DeviceRepository.DEVICE_ID_X3;

    @Before
    public void setUp() {
        // Runs before either test creates a repository, so these strings are loaded before the
        // database is opened and filled.
        DataInitializer.initSoundExperienceModelStrings(app());
    }

    @After
    public void tearDown() throws Exception {
        // Without this the next test would get the cached repository and the open database, with
        // this test's rows still in it.
        DatabaseTestSupport.reset();
    }

    @Test
    public void newDatabaseIsFilledWithDefaultRows() throws Exception {
        DeviceRepository repository = DeviceRepository.getInstance(app());
        // Seeding runs on its own thread; the reads below would race it without this wait for the
        // mixer row.
        awaitDefaultRows();

        assertEquals("guest", value(repository.getCurrentUser("guest")).getEmail());
        DeviceModel device = value(repository.getCurrentDevice(DEVICE));
        assertEquals(1, device.getSelectedProfile());
        assertEquals("guest", device.getUserEmail());

        // The app's factory presets (DataInitializer), each row as its entry in DefaultEQValues;
        // entry 33 has a curve of its own.
        String[] tags = DefaultEQValues.getStandAloneEqTag();
        // One EQ row is expected per entry in the standalone tag table, so the row count equals
        // the tag count.
        assertEquals(tags.length, repository.getEQList(DEVICE).size());
        // Usage and tag both come from entry 33 of the preset tables, so the name, curve and group
        // checks below show that this row was built from that same entry.
        EQModel eq = repository.getEQByTag(DEVICE, DefaultEQValues.getStandAloneEqUsage()[33], tags[33]);
        assertEquals(app().getString(DefaultEQValues.getStandAloneEqName()[33]), eq.getName());
        float[] gains = DefaultEQValues.getStandAloneEq()[33];
        assertEquals(gains.length, eq.getChannels().size());
        for (int band = 0; band < gains.length; band++) {
            // A delta of 0 means each stored gain must read back exactly as the preset gave it.
            assertEquals(gains[band], eq.getChannels().get(band), 0f);
        }
        // The group id also comes from the preset table, entry 33.
        assertEquals(DefaultEQValues.getStandAloneEqGroup()[33], eq.getGroupId());
        assertTrue(eq.isFactory());

        // Exactly one lighting is seeded, and it is named Solo.
        List<LightingModel> lightings = value(repository.getLiveDataAllLightings(DEVICE));
        assertEquals(1, lightings.size());
        assertEquals("Solo", lightings.get(0).getName());
        // This id is the parent of the lighting group below and the link every factory experience
        // must carry.
        int lightingId = lightings.get(0).getUUID();
        List<LightingGroupModel> groups = value(repository.getLiveDataLightingGroupsWithParent(lightingId));
        assertEquals(1, groups.size());
        // The seeded lighting has a single group, at index 0.
        assertEquals(0, groups.get(0).getIndex());

        // One factory experience per tag, all on the default EQ but concert on EQ 12, and the Solo lighting.
        int defaultEqId = repository.getEQByTag(DEVICE, 0, DefaultEQValues.getDefEqTag()).getUUID();
        // A plain DAO call that returns the list itself, so no LiveData wait is needed.
        List<SoundExperienceModel> experiences = repository.mSoundExperienceDao.getDefaultSoundExperienceFor(DEVICE);
        assertEquals(DefaultEQValues.getTAGS().length, experiences.size());
        // Proves that concert on EQ 12 is present at all, which the loop below alone would not.
        assertTrue(experiences.stream().anyMatch(experience -> "concert".equals(experience.getTag()) && experience.getEqId() == 12));
        for (SoundExperienceModel experience : experiences) {
            // The tag is the assertion message, so a failure names the experience; concert expects
            // EQ 12 and every other tag the default EQ's id.
            assertEquals(experience.getTag(), "concert".equals(experience.getTag()) ? 12 : defaultEqId, (int) experience.getEqId());
            assertEquals(lightingId, (int) experience.getLightingId());
            assertTrue(experience.isFactory());
        }

        // Exactly one mixer row is seeded for the device.
        List<MixerModel> mixers = value(repository.getLiveDataMixer(DEVICE));
        assertEquals(1, mixers.size());
        // Seeded mixer: maximum headphone volume 50, current headphone volume 0.
        assertEquals(50f, mixers.get(0).getMaxHeadphoneVol(), 0f);
        assertEquals(0f, mixers.get(0).getCurrentHeadphoneVol(), 0f);
    }

    @Test
    public void versionOneDatabaseMigratesToFour() throws Exception {
        // The file the repository's database opens, so the repository finds this old file instead
        // of creating a new one.
        File file = app().getDatabasePath("device_database");
        file.getParentFile().mkdirs();
        // Plain SQLite rather than Room, so no migration or seeding runs while the version 1
        // schema and rows are written.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : VERSION_1_SCHEMA) {
            v1.execSQL(sql);
        }
        // The rows link to one another: device to the guest user, experience 7 to EQ 5 and
        // lighting 3; the checks below follow these ids through the migration.
        v1.execSQL("INSERT INTO User (email) VALUES ('guest')");
        v1.execSQL("INSERT INTO Device (UUID, selectedProfile, userEmail) VALUES (?, 7, 'guest')", new Object[] {DEVICE});
        v1.execSQL("INSERT INTO Lighting (UUID, deviceId, isFactory, name, mode, speed, gradient, direction) VALUES (3, ?, 1, 'Solo', 0, 0, 0, 0)", new Object[] {DEVICE});
        // Channels are stored as the text '[1.0,2.0]' and must come back as the list 1f, 2f.
        v1.execSQL("INSERT INTO EQ (UUID, deviceId, name, channels, isFactory, tag, groupId, usage) VALUES (5, ?, 'Flat', '[1.0,2.0]', 0, 'flat', 0, 0)", new Object[] {DEVICE});
        v1.execSQL("INSERT INTO SoundExperience (UUID, deviceId, isFactory, category, name, tag, eqId, lightingId) VALUES (7, ?, 1, 10, 'Music', 'music', 5, 3)", new Object[] {DEVICE});
        // Marking the file as version 1 makes opening it run every migration from 1 up to 4.
        v1.setVersion(1);
        v1.close();

        // A new instance rather than getInstance; the reads below go through it to the migrated
        // file.
        DeviceRepository repository = new DeviceRepository(app());

        // 2->3 gave the existing EQ a preamp of 0; 3->4 added the two standalone EQs 33 and 67.
        EQModel flat = repository.getActiveEQModel(DEVICE, 5);
        assertEquals(Arrays.asList(1f, 2f), flat.getChannels());
        // The preamp column did not exist in version 1, so this 0 is the value the migration
        // filled in.
        assertEquals(0f, flat.getPreamp(), 0f);
        EQModel added = repository.getEQByTag(DEVICE, 0, DefaultEQValues.getStandAloneEqTag()[33]);
        // Entry 33 is looked up with usage 0 and, below, entry 67 with usage 1; both land in group
        // 4.
        assertEquals(4, added.getGroupId());
        assertEquals(app().getString(DefaultEQValues.getStandAloneEqName()[33]), added.getName());
        // The fixed curve the migration writes for entry 33.
        assertEquals(Arrays.asList(2f, 3f, -1f, -2f, 0f, 2f, -3f, 2f, 0f, 0f), added.getChannels());
        assertEquals(4, repository.getEQByTag(DEVICE, 1, DefaultEQValues.getStandAloneEqTag()[67]).getGroupId());
        // Flat plus the two added EQs: the migration adds only those two, not the full preset
        // table a new database gets.
        assertEquals(3, repository.getEQList(DEVICE).size());

        // 1->2 rebuilt SoundExperience with its keys; the row kept its id and links.
        SoundExperienceModel music = repository.getSoundExperienceByUUID(7);
        // Experience 7 still points at EQ 5 and lighting 3 after its table was rebuilt.
        assertEquals(5, (int) music.getEqId());
        assertEquals(3, (int) music.getLightingId());
        // The device row keeps its selected profile 7 from version 1.
        assertEquals(7, value(repository.getCurrentDevice(DEVICE)).getSelectedProfile());
        // The rebuilt table's foreign key now clears the EQ link when that EQ goes.
        repository.mEQDao.delete(flat);
        // The experience row itself remains; only its eqId becomes null.
        assertNull(repository.getSoundExperienceByUUID(7).getEqId());
        // No default rows are loaded into a migrated database.
        assertEquals(0, queryInt("SELECT COUNT(*) FROM Mixer"));
    }

    /** Version 1: the version 4 tables without EQ.preamp, and SoundExperience without its keys. */
    private static final String[] VERSION_1_SCHEMA = {
        "CREATE TABLE `Device` (`UUID` TEXT NOT NULL, `selectedProfile` INTEGER NOT NULL, `userEmail` TEXT, PRIMARY KEY(`UUID`), FOREIGN KEY(`userEmail`) REFERENCES `User`(`email`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE  INDEX `index_Device_userEmail` ON `Device` (`userEmail`)",
        "CREATE TABLE `Lighting` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `isFactory` INTEGER NOT NULL, `lightingGroupIds` TEXT, `name` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `mode` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `gradient` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `leftRightModes` TEXT, `hash` TEXT, FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE  INDEX `index_Lighting_UUID` ON `Lighting` (`UUID`)",
        "CREATE TABLE `LightingGroup` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `ledPositions` TEXT, `red` INTEGER NOT NULL, `green` INTEGER NOT NULL, `blue` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `lightningId` INTEGER NOT NULL, FOREIGN KEY(`lightningId`) REFERENCES `Lighting`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE  INDEX `index_LightingGroup_lightningId` ON `LightingGroup` (`lightningId`)",
        "CREATE TABLE `EQ` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `name` TEXT, `channels` TEXT, `isFactory` INTEGER NOT NULL, `hash` TEXT, `tag` TEXT, `groupId` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE  INDEX `index_EQ_deviceId` ON `EQ` (`deviceId`)",
        "CREATE TABLE `MusicHistory` (`_id` TEXT NOT NULL, `device_name` TEXT, `friendly_bt_name` TEXT, `source_mode` INTEGER NOT NULL, `user_profile` TEXT, `track_id` INTEGER NOT NULL, `file_name` TEXT, `folder_name` TEXT, `playlist` TEXT, `mime_type` TEXT, `title` TEXT, `artist` TEXT, `album` TEXT, `genre` TEXT, `album_art` INTEGER NOT NULL, `elapse_time` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `favourited` INTEGER NOT NULL, `last_played_time` INTEGER NOT NULL, `extra_1` TEXT, `extra_2` TEXT, `extra_3` TEXT, `extra_4` TEXT, `extra_5` TEXT, PRIMARY KEY(`_id`))",
        "CREATE TABLE `SoundExperience` (`UUID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `isFactory` INTEGER, `category` INTEGER, `description` INTEGER, `name` TEXT, `tag` TEXT, `picture` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `lastSelectedAt` INTEGER, `eqId` INTEGER, `lightingId` INTEGER, `hash` TEXT, `isSXFIEnable` INTEGER, `isEQEnabled` INTEGER, `isLightingEnabled` INTEGER)",
        "CREATE TABLE `User` (`email` TEXT NOT NULL, PRIMARY KEY(`email`))",
        "CREATE  INDEX `index_User_email` ON `User` (`email`)",
        "CREATE TABLE `Mixer` (`deviceId` TEXT NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, `minHeadphoneVol` REAL NOT NULL, `maxHeadphoneVol` REAL NOT NULL, `minSpeakerVol` REAL NOT NULL, `maxSpeakerVol` REAL NOT NULL, `minMicVol` REAL NOT NULL, `maxMicVol` REAL NOT NULL, `minWhatUHearVol` REAL NOT NULL, `maxWhatUHearVol` REAL NOT NULL, `minAuxVol` REAL NOT NULL, `maxAuxVol` REAL NOT NULL, `minSPDIFVol` REAL NOT NULL, `maxSPDIFVol` REAL NOT NULL, `minSPDIFInputVol` REAL NOT NULL, `maxSPDIFInputVol` REAL NOT NULL, `currentHeadphoneVol` REAL NOT NULL, `currentSpeakerVol` REAL NOT NULL, `currentMicVol` REAL NOT NULL, `currentWhatUHearVol` REAL NOT NULL, `currentAuxVol` REAL NOT NULL, `currentSPDIFVol` REAL NOT NULL, `currentSPDIFInputVol` REAL NOT NULL, `headphoneMuted` INTEGER NOT NULL, `speakerMuted` INTEGER NOT NULL, `micInputMuted` INTEGER NOT NULL, `whatUHearMuted` INTEGER NOT NULL, `auxMuted` INTEGER NOT NULL, `mSPDIFMuted` INTEGER NOT NULL, `mSPDIFInputMuted` INTEGER NOT NULL, PRIMARY KEY(`deviceId`), FOREIGN KEY(`deviceId`) REFERENCES `Device`(`UUID`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE  INDEX `index_Mixer_deviceId` ON `Mixer` (`deviceId`)",
    };
}
