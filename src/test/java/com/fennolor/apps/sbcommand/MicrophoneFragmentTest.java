package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Microphone: volume, monitoring volume, mute and the mono/stereo choice reach the speaker
 * (its microphone is level index 2, monitoring index 4), and the boost (the AGC control, index 7)
 * shows and turns off as its mute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class MicrophoneFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void microphoneControlsReachTheSpeaker() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment microphone = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_microphone);
        assertTrue(microphone instanceof MicrophoneFragment);

        ConnectedApp.drag(APP, (SeekBar) microphone.getView().findViewById(R.id.seekBar_mic_volume), 40);
        await(APP, () -> APP.speaker.getLevel(2) == 40);
        ConnectedApp.drag(APP, (SeekBar) microphone.getView().findViewById(R.id.seekBar_mic_monitoring_volume), 20);
        await(APP, () -> APP.speaker.getLevel(4) == 20);

        click(APP, microphone.getView().findViewById(R.id.imageButton_mic_mute));
        await(APP, () -> APP.speaker.getMute(2) == 1);
        click(APP, microphone.getView().findViewById(R.id.imageButton_mic_monitoring_mute));
        await(APP, () -> APP.speaker.getMute(4) == 1);

        // stereo is the STEREO_MIC feature (0x17), not the audio prompt (0x16) next to it
        click(APP, microphone.getView().findViewById(R.id.ll_mic_stereo));
        await(APP, () -> APP.speaker.isFeatureOn(0x17));
        assertFalse(APP.speaker.isFeatureOn(0x16));
        assertTrue(microphone.getView().findViewById(R.id.iv_mic_stereo).isSelected());

        click(APP, microphone.getView().findViewById(R.id.cb_mic_boost));
        await(APP, () -> APP.speaker.getMute(7) == 1);
    }
}
