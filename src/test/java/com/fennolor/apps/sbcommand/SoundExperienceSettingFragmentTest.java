package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import com.fennolor.apps.sbcommand.SoundExperienceItem.EqualizerView;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sound Experience: an EQ preset picked from the EQ tab's list reaches the speaker as its band gains. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class SoundExperienceSettingFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void eqPresetReachesTheSpeaker() {
        MainActivity activity = ConnectedApp.launch(APP);
        // EQ switched on and its preset tapped on the Dashboard: Sound Experience opens on its EQ tab
        View home = ConnectedApp.current(activity).getView();
        click(APP, home.findViewById(R.id.switch_equalizer));
        await(APP, () -> home.findViewById(R.id.view_eq_details).isClickable());
        click(APP, home.findViewById(R.id.view_eq_details));
        Fragment page = ConnectedApp.current(activity);
        assertTrue(page instanceof SoundExperienceSettingFragment);
        EqualizerView eq = null;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof EqualizerView) {
                eq = (EqualizerView) child;
            }
        }
        assertNotNull(eq);
        Spinner presets = eq.getView().findViewById(R.id.eq_spinner);
        click(APP, presets);
        final byte[] before = APP.speaker.getLastRequest(0x12);
        presets.setSelection(presets.getAdapter().getCount() - 1);
        // a set of parameters with one gain per band
        await(APP, () -> {
            byte[] p = APP.speaker.getLastRequest(0x12);
            return p != null && p != before && (p[0] & 0xFF) >= 10;
        });
    }
}
