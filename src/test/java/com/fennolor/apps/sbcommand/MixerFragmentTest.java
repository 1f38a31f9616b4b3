package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.fennolor.libs.database.DeviceDatabase;
import com.fennolor.libs.database.DeviceRepository;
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
 * channel's Mute (line-in, below the fold: the page scrolls to it) mutes it on the speaker.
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
}
