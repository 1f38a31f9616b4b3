package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreDefs;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * The Dashboard with the speaker connected: its name, the output choice, the SXFI and EQ switches, and
 * the minibar's master volume, mute and microphone mute reach the speaker; the SXFI switch and the
 * minibar's mute follow the speaker's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class DashboardFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    /** FeatureControl.FEATURE_ID.HEADPHONE_VIRTUALIZATION_SUPPORT: the Auris output choice. */
    private static final int HEADPHONE_VIRTUALIZATION = 0x15;

    /** The value the speaker keeps for this Malcolm parameter (a little-endian float), or NaN. */
    private static float parameter(int id) {
        byte[] value = APP.speaker.getParameter(id);
        return value == null ? Float.NaN : ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /** The listeners UpdateFirmwareManager calls with firmware states. */
    static List<?> firmwareListeners() throws Exception {
        Field listeners = UpdateFirmwareManager.class.getDeclaredField("mUpdateFirmwareListeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(UpdateFirmwareManager.getInstance());
    }

    @Test
    public void showsTheSpeakerAndItsSwitchesReachIt() throws Exception {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment home = ConnectedApp.current(activity);
        assertTrue(home instanceof DashboardFragment);
        assertEquals(SpeakerStandIn.NAME, ((TextView) home.getView().findViewById(R.id.device_name)).getText().toString());

        click(APP, home.getView().findViewById(R.id.view_headphones));
        await(APP, () -> APP.speaker.isFeatureOn(HEADPHONE_VIRTUALIZATION));

        // SXFI on and off reach the speaker: the SUPER_XFI hardware button (30), command 0x26; the
        // switch shows the state the speaker reports back
        click(APP, home.getView().findViewById(R.id.switch_super_xfi));
        await(APP, () -> Integer.valueOf(1).equals(APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 30))
                && home.getView().findViewById(R.id.switch_super_xfi).isSelected());
        click(APP, home.getView().findViewById(R.id.switch_super_xfi));
        await(APP, () -> Integer.valueOf(0).equals(APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 30))
                && !home.getView().findViewById(R.id.switch_super_xfi).isSelected());

        // SXFI turned on by touch, pressed off on the speaker: the switch follows the speaker; a
        // touch turns it on again, and it stays on once the speaker has reported its buttons
        View sxfi = home.getView().findViewById(R.id.switch_super_xfi);
        click(APP, sxfi);
        await(APP, () -> Integer.valueOf(1).equals(APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 30)) && sxfi.isSelected());
        APP.speaker.pressButton(30);
        await(APP, () -> !sxfi.isSelected());
        click(APP, sxfi);
        await(APP, () -> Integer.valueOf(1).equals(APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON, 30)) && sxfi.isSelected());
        ConnectedApp.run(APP, 1000);
        assertTrue(sxfi.isSelected());

        // EQ on: PLAYBACK_MANAGER (0x96)'s GRAPHIC_EQ_ENABLE (9) set to 1
        click(APP, home.getView().findViewById(R.id.switch_equalizer));
        await(APP, () -> parameter(0x96 << 8 | 9) == 1f);

        click(APP, home.getView().findViewById(R.id.view_speakers));
        await(APP, () -> !APP.speaker.isFeatureOn(HEADPHONE_VIRTUALIZATION));

        // master mute pressed on the speaker: the minibar's mute button follows it both ways, and
        // a tap then still mutes the speaker
        View mute = activity.findViewById(R.id.imageButton_master_mute);
        APP.speaker.pressButton(CtSoundCoreDefs.SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE);
        await(APP, () -> APP.speaker.getMute(0) == 1 && mute.isSelected());
        APP.speaker.pressButton(CtSoundCoreDefs.SOUNDCORE_HW_BUTTON_ID_MASTER_MUTE);
        await(APP, () -> APP.speaker.getMute(0) == 0 && !mute.isSelected());
        click(APP, mute);
        await(APP, () -> APP.speaker.getMute(0) == 1 && mute.isSelected());
    }

    @Test
    public void minibarSetsMasterVolumeMuteAndMicrophoneMute() {
        MainActivity activity = ConnectedApp.launch(APP);

        ConnectedApp.drag(APP, (SeekBar) activity.findViewById(R.id.seekBar_master_volume), 30);
        await(APP, () -> APP.speaker.getLevel(0) == 30);

        click(APP, activity.findViewById(R.id.imageButton_master_mute));
        await(APP, () -> APP.speaker.getMute(0) == 1);

        click(APP, activity.findViewById(R.id.imageButton_mic_control));
        click(APP, activity.findViewById(R.id.imageButton_mic_mute_vertical));
        await(APP, () -> APP.speaker.getMute(2) == 1);
    }

    @Test
    public void leftForAnotherPageItTakesNoMoreFirmwareStates() throws Exception {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment home = ConnectedApp.current(activity);
        assertTrue(firmwareListeners().contains(home));
        ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_settings);
        assertFalse(firmwareListeners().contains(home));
    }
}
