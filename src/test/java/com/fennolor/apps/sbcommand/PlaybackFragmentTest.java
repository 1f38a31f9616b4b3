/*
 * Drives the app's Playback page through Robolectric against a connected speaker and checks what
 * each tap leaves on that speaker. Each test starts from ConnectedApp.launch and opens Playback
 * from the navigation drawer. It then moves between child pages with click and the back button,
 * reading the page on top through ConnectedApp.current. Effects on the speaker are checked with
 * await, while view state is checked directly with assertions, and the speaker's features,
 * settings and last requests are read from the APP rule.
 */
package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Playback: the output target, the speaker configuration list, the audio filter and, on a
 * speaker the app treats as Accent, the headphone gain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class PlaybackFragmentTest {
    /**
     * The same static instance is both class rule and per-test rule, so it wraps the whole class
     * and also each test method.
     */
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void outputConfigurationAndFilterReachTheSpeaker() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment playback = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_playback);
        assertTrue(playback instanceof PlaybackFragment);

        // on an Auris speaker the output is its headphone virtualization feature (0x15)
        click(APP, playback.getView().findViewById(R.id.ll_headphone_output));
        await(APP, () -> APP.speaker.isFeatureOn(0x15));

        click(APP, playback.getView().findViewById(R.id.iv_speaker_setting));
        Fragment speakers = ConnectedApp.current(activity);
        assertTrue(speakers instanceof SpeakerFragment);
        ListView configurations = speakers.getView().findViewById(R.id.speaker_surround_list);
        // Three rows are expected in the surround configuration list of the speaker the default
        // launch connects.
        assertEquals(3, configurations.getAdapter().getCount());
        activity.onBackPressed();
        // Running the app for 300 ms lets the back navigation finish before the page on top is
        // read again.
        ConnectedApp.run(APP, 300);

        click(APP, ConnectedApp.current(activity).getView().findViewById(R.id.ll_filter));
        Fragment filters = ConnectedApp.current(activity);
        assertTrue(filters instanceof FilterFragment);
        RecyclerView list = filters.getView().findViewById(R.id.filter_recycler_view);
        // getChildAt only returns rows the RecyclerView has already laid out; index 2 is the third
        // filter row.
        click(APP, list.getChildAt(2));
        // AudioFilterControl.FILTER_ID.SLOW_ROLL_OFF_MINIMUM_PHASE
        await(APP, () -> Integer.valueOf(com.fennolor.lib.protocolmgr.definitions.AudioFilterControl.FILTER_ID
                .SLOW_ROLL_OFF_MINIMUM_PHASE.getValue()).equals(APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL, 0)));
    }

    @Test
    public void headphoneGainOnAnAccentSpeaker() {
        // Launching with BLE_ACCENT makes the app treat the speaker as Accent, which is what shows
        // the headphone setting icon.
        MainActivity activity = ConnectedApp.launch(APP, AddNewDeviceType.BLE_ACCENT);
        Fragment playback = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_playback);
        View headphoneSetting = playback.getView().findViewById(R.id.iv_headphone_setting);
        assertEquals(View.VISIBLE, headphoneSetting.getVisibility());

        // the headphone settings open once the headphone output is chosen
        click(APP, playback.getView().findViewById(R.id.ll_headphone_output));
        // The icon is visible from the start, but it is only awaited as clickable after the
        // headphone output is chosen.
        await(APP, headphoneSetting::isClickable);
        click(APP, headphoneSetting);
        Fragment headphones = ConnectedApp.current(activity);
        assertTrue(headphones instanceof HeadphonesFragment);
        ListView gains = headphones.getView().findViewById(R.id.headphone_gain_list);
        click(APP, gains.getChildAt(1)); // high gain
        // FeatureControl.FEATURE_ID.HEADPHONE_HIGHGAIN_SUPPORT
        await(APP, () -> APP.speaker.isFeatureOn(0x06));

        // keep gain (SAVING_HEADPHONE_HIGH_GAIN_SUPPORT) stays On once Playback has read the features again
        click(APP, headphones.getView().findViewById(R.id.save_settings_switch));
        await(APP, () -> APP.speaker.isFeatureOn(0x14));
        activity.onBackPressed();
        // Once the last FEATURECONTROL request has 6 as its first byte, Playback has finished
        // reading the features again after back, so the switch seen later reflects that read; the
        // extra 300 ms lets the page settle.
        await(APP, () -> APP.speaker.getLastRequest(CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL)[0] == 6);   // the last of its feature queries
        ConnectedApp.run(APP, 300);
        click(APP, ConnectedApp.current(activity).getView().findViewById(R.id.iv_headphone_setting));
        // The switch reports On through isSelected, not through a checked state.
        assertTrue(ConnectedApp.current(activity).getView().findViewById(R.id.save_settings_switch).isSelected());
    }
}
