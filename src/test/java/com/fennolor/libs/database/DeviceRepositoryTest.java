/*
 * Runs each repository write the app uses against a database seeded with defaults, then reads the
 * result back. Writes are queued as AsyncTasks, so each is followed by awaitTasks; LiveData reads
 * go through value(), and some results are read by calling a DAO directly or with raw SQL through
 * queryInt. Before each test the sound-experience strings are loaded, the repository singleton is
 * created and the default rows are awaited; after it the database and singletons are dropped, so
 * each test starts from the defaults alone. The last test also drives the custom preset view model
 * to delete a preset through the repository.
 */
package com.fennolor.libs.database;

import static com.fennolor.libs.database.DatabaseTestSupport.app;
import static com.fennolor.libs.database.DatabaseTestSupport.awaitTasks;
import static com.fennolor.libs.database.DatabaseTestSupport.queryInt;
import static com.fennolor.libs.database.DatabaseTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennolor.apps.sbcommand.DataInitializer;
import com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel.CustomSoundExperiencePresetViewModel;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.Mixer.MixerModel;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.libs.database.User.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each DAO call the app makes through DeviceRepository, on a database filled with its defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class DeviceRepositoryTest {
    private static final String DEVICE = DeviceRepository.DEVICE_ID_X3;
    /**
     * Set afresh in each setUp, because tearDown clears the singleton it comes from.
     */
    private DeviceRepository repository;

    @Before
    public void setUp() throws Exception {
        DataInitializer.initSoundExperienceModelStrings(app());
        // Getting the singleton creates the database, which starts the seeding awaited on the next
        // line.
        repository = DeviceRepository.getInstance(app());
        DatabaseTestSupport.awaitDefaultRows();
    }

    @After
    public void tearDown() throws Exception {
        DatabaseTestSupport.reset();
    }

    @Test
    public void usersAndDevices() throws Exception {
        // MainActivity inserts the same user on every start.
        repository.insert(new UserModel("dummy"));
        // A repeated insert of the same email must neither break the test nor leave the user
        // unreadable.
        repository.insert(new UserModel("dummy"));
        // The dummy user's G3 device plus the seeded X3 device make the two devices counted below.
        repository.insert(new DeviceModel("dummy", DeviceRepository.DEVICE_ID_G3, 2));
        awaitTasks();
        assertEquals("dummy", value(repository.getCurrentUser("dummy")).getEmail());
        assertEquals(2, value(repository.getAllDevices()).size());

        // update(int) selects a sound experience on the current device.
        assertEquals(1, value(repository.getCurrentDevice(DEVICE)).getSelectedProfile());
        // The number given is stored as the X3 device's selected profile.
        repository.update(5);
        awaitTasks();
        // Raw SQL reads the stored value straight from the Device table once the queued task has
        // run.
        assertEquals(5, queryInt("SELECT selectedProfile FROM Device WHERE UUID = ?", DEVICE));

        // Deleting users takes their devices with them.
        DeviceDatabase.getInstance(app()).userDao().deleteAll();
        assertTrue(value(repository.getAllDevices()).isEmpty());
    }

    @Test
    public void customEQ() throws Exception {
        // Channels go in a mutable list; the 1.5 is the preamp read back below, and "Mine" the
        // name used for lookup.
        repository.insert(new EQModel(DEVICE, false, 0, 0, 1.5f, new ArrayList<>(Arrays.asList(1f, 2f, 3f)), "Mine", "mine"));
        awaitTasks();
        EQModel mine = repository.getEQByName(DEVICE, 0, "Mine");
        assertEquals(Arrays.asList(1f, 2f, 3f), mine.getChannels());
        assertEquals(1.5f, mine.getPreamp(), 0f);
        // The custom list holds only this EQ, none of the factory presets.
        assertEquals(1, value(repository.getLiveDataCustomEQs(DEVICE)).size());

        mine.setChannels(new ArrayList<>(Arrays.asList(4f, 5f, 6f)));
        mine.setPreamp(-2f);
        // Updates the row that has this UUID; the plain read and the LiveData read both see the
        // new curve and preamp.
        repository.update(mine);
        awaitTasks();
        assertEquals(Arrays.asList(4f, 5f, 6f), repository.getActiveEQModel(DEVICE, mine.getUUID()).getChannels());
        assertEquals(-2f, value(repository.getLiveDataEQWithID(mine.getUUID())).getPreamp(), 0f);

        // Deletes by name only; no device or usage is given.
        repository.deleteCustomEQbyName("Mine");
        awaitTasks();
        assertNull(repository.getEQByName(DEVICE, 0, "Mine"));
        // Only the factory presets remain, as many as the standalone tag table has entries.
        assertEquals(DefaultEQValues.getStandAloneEqTag().length, repository.getEQList(DEVICE).size());
    }

    @Test
    public void customAndFactoryEQListsLeaveEachOtherOut() throws Exception {
        repository.insert(new EQModel(DEVICE, false, 0, 0, 0f, new ArrayList<>(Arrays.asList(1f, 2f, 3f)), "Mine", "mine"));
        awaitTasks();
        List<EQModel> custom = repository.getCustomEQList(DEVICE);
        assertEquals(1, custom.size());
        assertEquals("Mine", custom.get(0).name);
        // The factory list is every EQ of the device except the one custom EQ.
        assertEquals(repository.getEQList(DEVICE).size() - 1, repository.getFactoryEQList(DEVICE).size());
    }

    @Test
    public void customSoundExperience() throws Exception {
        // Id of the seeded Solo lighting, so the new experience links to an existing lighting.
        int lightingId = value(repository.getLiveDataAllLightings(DEVICE)).get(0).getUUID();
        SoundExperienceModel mine = new SoundExperienceModel(DEVICE, false, "Mine", 0, 0);
        mine.setEqId(1);
        mine.setLightingId(lightingId);
        repository.insert(mine);
        awaitTasks();
        List<SoundExperienceModel> custom = value(repository.getLiveDataCustomSoundExperiences(DEVICE));
        assertEquals(1, custom.size());
        SoundExperienceModel stored = custom.get(0);
        assertEquals("Mine", stored.getName());
        assertFalse(stored.isFactory());

        stored.setEqId(12);
        stored.setSXFIEnable(false);
        // Writes the changed EQ link and SXFI flag to the row found by UUID.
        repository.updateBasedUUID(stored);
        awaitTasks();
        SoundExperienceModel updated = repository.getSoundExperienceByUUID(stored.getUUID());
        assertEquals(12, (int) updated.getEqId());
        assertFalse(updated.isSXFIEnable());
        // Only factory experiences are "active" models.
        assertNull(repository.getActiveSoundExperienceModel(DEVICE, stored.getUUID()));

        updated.setName("Renamed");
        // A full update of the row, read back through LiveData by the same UUID.
        repository.update(updated);
        awaitTasks();
        assertEquals("Renamed", value(repository.getLiveDataSoundExperienceWith(stored.getUUID())).getName());

        repository.delete(updated);
        awaitTasks();
        // After the delete, the lookup by UUID returns null.
        assertNull(repository.getSoundExperienceByUUID(stored.getUUID()));
    }

    @Test
    public void deletingACustomPresetKeepsAnotherSelectedProfile() throws Exception {
        // Not awaited here: the device read waits for the device row, and the single awaitTasks
        // below covers both queued tasks, which run one at a time.
        repository.insert(new SoundExperienceModel(DEVICE, false, "Mine", 0, 0));
        value(repository.getCurrentDevice(DEVICE));
        // Profile 2 is selected before the preset is deleted; the last check shows it stays 2.
        repository.update(2);
        awaitTasks();
        CustomSoundExperiencePresetViewModel presets = new CustomSoundExperiencePresetViewModel(app());
        // The preset screen lists exactly one custom experience, the one just inserted.
        assertEquals(1, value(presets.getEditItems()).size());
        presets.selectAt(0);
        presets.delete();
        awaitTasks();
        assertEquals(0, queryInt("SELECT COUNT(*) FROM SoundExperience WHERE name = ?", "Mine"));
        // The preset is gone by name, and the device's selected profile is still 2.
        assertEquals(2, queryInt("SELECT selectedProfile FROM Device WHERE UUID = ?", DEVICE));
    }

    @Test
    public void customLightingAndItsGroup() throws Exception {
        LightingModel party = new LightingModel(DEVICE, false, "Party");
        party.setMode(2);
        party.setLeftRightModes(Arrays.asList(1, 0));
        // Stored at once rather than as a task; the returned int is the parent id the group lookup
        // below is given.
        int groupId = repository.insert(party);
        List<LightingModel> custom = value(repository.getLiveDataCustomLightings(DEVICE));
        assertEquals(1, custom.size());
        int lightingId = custom.get(0).getUUID();
        // The left and right modes list is stored and read back in order.
        assertEquals(Arrays.asList(1, 0), custom.get(0).getLeftRightModes());

        // The lighting id is passed as text.
        repository.updateLightingName(String.valueOf(lightingId), "Disco");
        awaitTasks();
        LightingModel disco = value(repository.getLiveDataLightingWith(lightingId));
        assertEquals("Disco", disco.getName());
        // Renaming leaves the stored mode 2 as it was.
        assertEquals(2, repository.getActiveLightModel(DEVICE, lightingId).getMode());

        // The new lighting has one group at index 0; its colour and LEDs are edited in place.
        LightingGroupModel group = value(repository.getLiveDataLightingGroupWithParent(groupId, 0));
        assertEquals(lightingId, group.getLightningId());
        group.setRed(0x12);
        group.setAlpha(0x36);
        // Set on the field directly; the update stores the list and it reads back as 3, 4.
        group.ledPositions = new ArrayList<>(Arrays.asList(3, 4));
        repository.update(group);
        awaitTasks();
        // Looks up the group by its parent lighting's id.
        LightingGroupModel stored = repository.getUuidWithValues(lightingId);
        assertEquals(0x12, stored.getRed());
        assertEquals(0x36, stored.getAlpha());
        assertEquals(Arrays.asList(3, 4), stored.ledPositions);
        assertEquals(0x12, value(repository.getLiveDataLightingGroupsWithParent(lightingId)).get(0).getRed());

        // updateListing stores the lighting on the active experience (profile 1), waiting for the
        // device row; the preset screen sets the factory lighting back before a delete.
        int factoryLightingId = repository.getActiveSoundExperienceModel(DEVICE, 1).getLightingId();
        // Points experience 1 at the custom lighting.
        repository.updateListing(lightingId);
        value(repository.getCurrentDevice(DEVICE));
        awaitTasks();
        assertEquals(lightingId, (int) repository.getActiveSoundExperienceModel(DEVICE, 1).getLightingId());
        // Puts the factory lighting back on experience 1, so no experience links to the lighting
        // deleted next.
        repository.updateListing(factoryLightingId);
        awaitTasks();

        // Deleting the lighting deletes its groups.
        repository.delete(disco);
        awaitTasks();
        // No group is left for the deleted lighting's id, so the lookup returns null.
        assertNull(repository.getUuidWithValues(lightingId));
    }

    @Test
    public void mixerVolumesAndMutes() throws Exception {
        // Four writes are queued and awaited once: the executor runs them in order, so all have
        // run when awaitTasks returns.
        repository.updateHeadphoneVol(12.5f);
        repository.updateMicInputVol(7f);
        repository.updateHeadphoneMuted(true);
        repository.updateMicInputMuted(true);
        awaitTasks();
        // The device has a single mixer row, which holds all four changes.
        MixerModel mixer = value(repository.getLiveDataMixer(DEVICE)).get(0);
        assertEquals(12.5f, mixer.getCurrentHeadphoneVol(), 0f);
        assertEquals(7f, mixer.getCurrentMicVol(), 0f);
        assertTrue(mixer.isHeadphoneMuted());
        assertTrue(mixer.isMicInputMuted());
    }

    @Test
    public void musicHistoryKeepsOneRowPerTrack() throws Exception {
        repository.insertOrUpdateCount(track("11", "Song"));
        awaitTasks();
        MusicHistory stored = repository.getMusicHistoryItem("11");
        assertEquals("Song", stored.getTitle());
        assertEquals("song.mp3", stored.getFileName());
        // A first insert starts the played count at 0.
        assertEquals(0, stored.getPlayedCount());

        // The same track again counts a play.
        repository.insertOrUpdateCount(track("11", "Song"));
        awaitTasks();
        // The second insert of id 11 raises the played count from 0 to 1 instead of adding a row.
        assertEquals(1, repository.getMusicHistoryItem("11").getPlayedCount());

        // The same title under a new id replaces the old row.
        repository.insertOrUpdateCount(track("12", "Song"));
        awaitTasks();
        // The check returns a count: 0 here, since the row with id 11 was replaced.
        assertEquals(0, repository.isMusicHistoryInDB("11"));
        assertEquals(1, repository.getMusicHistoryCount());
        List<MusicHistory> recent = value(repository.musicHistoryDao.getMusicHistory());
        // The row with id 12 comes first in the history list.
        assertEquals("12", recent.get(0).getId());
        // The row is found by title, genre, track id, artist and album, all fixed by track().
        assertNotNull(repository.musicHistoryDao.checkMusicExistsOrReturnNull("Song", "Pop", 3, "Artist", "Album"));

        // Called on the DAO directly, so the reads below see it at once; the 9 is the play count
        // read back next.
        repository.musicHistoryDao.updatePlayBackInfo(12, 1000L, 9);
        assertEquals(9, repository.musicHistoryDao.getPlayCount(3, 1, "Speaker"));
        // Track id 3, source mode 1 and device Speaker match what track() sets, so these lookups
        // find the row with id 12.
        assertEquals(12, repository.musicHistoryDao.getSongIDBaseOnFileName("song.mp3", "Artist", "Album", "Speaker", 1, 3));
    }

    /**
     * Every field but the id and title is fixed, so two tracks with the same title differ only in
     * id; the last played time is the current clock.
     */
    private static MusicHistory track(String id, String title) {
        MusicHistory music = new MusicHistory();
        music.setId(id);
        music.setTitle(title);
        music.setArtist("Artist");
        music.setAlbum("Album");
        music.setGenre("Pop");
        music.setTrackId(3);
        music.setSourceMode(1);
        music.setDeviceName("Speaker");
        music.setFileName("song.mp3");
        music.setLastPlayedTime(System.currentTimeMillis());
        return music;
    }
}
