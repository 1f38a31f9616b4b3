package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.fennolor.apps.sbcommand.SoundExperienceItem.EqualizerView;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sound Experience: an EQ preset picked on the EQ page reaches the speaker as its band gains. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class SoundExperienceSettingFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void eqPresetReachesTheSpeaker() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment page = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_sbxeffects_modifiable);
        assertTrue(page instanceof SoundExperienceSettingFragment);
        EqualizerView eq = null;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof EqualizerView) {
                eq = (EqualizerView) child;
            }
        }
        assertNotNull(eq);
        Spinner presets = eq.getView().findViewById(R.id.eq_spinner);
        final byte[] before = APP.speaker.getLastRequest(0x12);
        presets.setSelection(presets.getAdapter().getCount() - 1);
        // a set of parameters with one gain per band
        await(APP, () -> {
            byte[] p = APP.speaker.getLastRequest(0x12);
            return p != null && p != before && (p[0] & 0xFF) >= 10;
        });
    }
}
