package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Game/Voice Mix, in the drawer of an Auris speaker (the stand-in's name): the balance lowers
 * chat (level index 5) on one side and game (index 6) on the other, and Reset puts them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class GameVoiceMixFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void balanceSetsChatAndGameLevels() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment mix = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_gamevoice_mix);
        assertTrue(mix instanceof GameVoiceMixFragment);
        SeekBar balance = mix.getView().findViewById(R.id.seekbar_gamevoice_mix);

        ConnectedApp.drag(APP, balance, 60);
        await(APP, () -> APP.speaker.getLevel(5) == 30);
        ConnectedApp.drag(APP, balance, 140);
        await(APP, () -> APP.speaker.getLevel(6) == 30);
        // below centre and back above it within half a second: game stays where the slider put it
        await(APP, () -> SbxDeviceManager.getInstance().getDevice().GAME_AUDIO_LEVEL == 30);
        ConnectedApp.drag(APP, balance, 60);
        ConnectedApp.drag(APP, balance, 140);
        ConnectedApp.run(APP, 1500);
        assertEquals(30, APP.speaker.getLevel(6));
        ConnectedApp.click(APP, mix.getView().findViewById(R.id.btn_reset));
        await(APP, () -> APP.speaker.getLevel(6) == 50);
    }
}
