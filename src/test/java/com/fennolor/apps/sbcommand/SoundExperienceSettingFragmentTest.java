package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.SoundExperienceItem.EqualizerView;
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sound Experience: the EQ page offers every factory preset, one picked reaches the speaker as its
 * band gains, and a new preset can't take a factory preset's name.
 */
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
        // the first tab carries the LED of the selected sound experience's SXFI state
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.pager_tab_strip)).getChildAt(0);
        TextView firstTab = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        await(APP, () -> firstTab.getCompoundDrawables()[0] != null);
        EqualizerView eq = null;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof EqualizerView) {
                eq = (EqualizerView) child;
            }
        }
        assertNotNull(eq);
        Spinner presets = eq.getView().findViewById(R.id.eq_spinner);
        // Music, Movies, Footstep enhancer, the 11 normal ones, Gaming and the 19 game titles
        assertEquals(34, presets.getAdapter().getCount());
        click(APP, presets);
        final byte[] before = APP.speaker.getLastRequest(CtSoundCoreCommands.SOUNDCORE_COMMAND_SETPARAM);
        presets.setSelection(presets.getAdapter().getCount() - 1);
        // a set of parameters with one gain per band
        await(APP, () -> {
            byte[] p = APP.speaker.getLastRequest(CtSoundCoreCommands.SOUNDCORE_COMMAND_SETPARAM);
            return p != null && p != before && (p[0] & 0xFF) >= 10;
        });

        click(APP, eq.getView().findViewById(R.id.btn_eq_new));
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(name).getView()).getChildAt(0)).setText("rock");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConnectedApp.run(APP, 200);
        assertEquals(page.getString(R.string.duplicate_desc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
