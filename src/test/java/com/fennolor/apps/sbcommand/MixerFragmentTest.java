package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.fennolor.libs.database.DeviceDatabase;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Mixer: a channel volume reaches the speaker and is kept in the device database, and a tap on a
 * channel's Mute (line-in, below the fold: the page scrolls to it) mutes it on the speaker; on a
 * speaker the app treats as Accent, a Balance panel's channel is kept apart from the master level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class MixerFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    private static float storedMicVolume() {
        Cursor c = DeviceDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
                .query("SELECT currentMicVol FROM Mixer WHERE deviceId = ?", new Object[]{DeviceRepository.currentDeviceUUID});
        try {
            return c.moveToFirst() ? c.getFloat(0) : Float.NaN;
        } finally {
            c.close();
        }
    }

    @Test
    public void channelVolumeReachesTheSpeakerAndIsStored() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment mixer = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_mixer);
        assertTrue(mixer instanceof MixerFragment);

        ConnectedApp.drag(APP, (SeekBar) mixer.getView().findViewById(R.id.seekBar_mic_volume), 60);
        await(APP, () -> APP.speaker.getLevel(2) == 60);
        await(APP, () -> storedMicVolume() == 60f);

        ConnectedApp.click(APP, mixer.getView().findViewById(R.id.imageButton_line_in_mute));
        await(APP, () -> APP.speaker.getMute(3) == 1);
    }

    @Test
    public void masterMuteMutesTheOutputTheMasterSliderSets() {
        MainActivity activity = ConnectedApp.launch(APP);
        // headphones chosen on the Dashboard: headphone virtualization, output still the speakers
        ConnectedApp.click(APP, ConnectedApp.current(activity).getView().findViewById(R.id.view_headphones));
        await(APP, () -> SbxDeviceManager.getInstance().getDevice().HEADPHONE_VIRTUALIZATION);
        Fragment mixer = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_mixer);

        ConnectedApp.click(APP, mixer.getView().findViewById(R.id.imageButton_master_mute));
        await(APP, () -> APP.speaker.getMute(SbxSppCommandManager.sHeadphoneLevelIndex) == 1);
        assertEquals(0, APP.speaker.getMute(SbxSppCommandManager.sSpeakerLevelIndex));
    }

    @Test
    public void aBalanceChannelIsKeptApartFromTheMasterLevel() {
        MainActivity activity = ConnectedApp.launch(APP, AddNewDeviceType.BLE_ACCENT);
        Fragment mixer = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_mixer);
        SeekBar master = mixer.getView().findViewById(R.id.seekBar_master_volume);
        int masterLevel = master.getProgress();
        ConnectedApp.click(APP, mixer.getView().findViewById(R.id.imageButton_master_balance));
        SeekBar left = mixer.getView().findViewById(R.id.seekbar_master_left);
        SeekBar right = mixer.getView().findViewById(R.id.seekbar_master_right);
        // both channel bars open at the speaker's levels
        await(APP, () -> left.getProgress() == APP.speaker.getLevel(0, 1)
                && right.getProgress() == APP.speaker.getLevel(0, 2));
        ConnectedApp.drag(APP, left, 30);

        // the speaker (control 0) keeps the left channel (1) and reports it back to the page
        await(APP, () -> APP.speaker.getLevel(0, 1) == 30
                && SbxDeviceManager.getInstance().getDevice().SPEAKER_LEFT_CHANNEL == 30f);
        ConnectedApp.run(APP, 300);
        assertEquals(30, left.getProgress());
        assertEquals(50, APP.speaker.getLevel(0, 2));
        assertEquals(50, right.getProgress());
        assertEquals(masterLevel, APP.speaker.getLevel(0));
        assertEquals(masterLevel, master.getProgress());
    }
}
