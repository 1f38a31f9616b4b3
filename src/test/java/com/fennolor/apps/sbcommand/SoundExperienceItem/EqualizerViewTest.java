package com.fennolor.apps.sbcommand.SoundExperienceItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.fennolor.apps.sbcommand.AppStandIns;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedSoundExperienceViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel.EqualizerViewModel;
import com.fennolor.apps.sbcommand.widget.EQGraphView;
import com.fennolor.apps.sbcommand.widget.SlideSeekBarView;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The EQ page of Sound Experience with the speaker connected: its bass slider follows a drag to
 * its end, the speaker EQ curve on the graph takes the raised bass, and on release the selected
 * preset keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class EqualizerViewTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    /** EqualizerView's MAX_BASS: the bass slider runs from -9 to 9. */
    private static final float MAX_BASS = 9f;

    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    /** The user picks the bonded speaker and the app connects to it. */
    private static void connectSpeaker() throws Exception {
        final SbxDeviceManager deviceManager = APP.selectSpeaker();
        // The connection and the device's answers take real time on the app's threads.
        long end = System.currentTimeMillis() + 15000;
        while (!(deviceManager.isDeviceConnected()
                && SpeakerStandIn.FIRMWARE_VERSION.equals(deviceManager.getDevice().FIRMWARE_VERSION))
                && System.currentTimeMillis() < end) {
            APP.run(50);
        }
        assertTrue(deviceManager.isDeviceConnected());
    }

    @Test
    public void bassSliderDraggedToItsEndRaisesTheBassOfTheCurveAndTheSelectedPresetKeepsIt() throws Exception {
        Activity main = APP.launch();
        connectSpeaker();
        // The first factory sound experience is the one in use, as the dashboard selects it.
        ViewModelProviders.of((MainActivity) main).get(SelectedSoundExperienceViewModel.class)
                .select(DeviceRepository.getInstance(main.getApplication()).getSoundExperienceByUUID(1));
        APP.run(1000);

        APP.openDrawerItem(main, R.id.navdrawer_sbxeffects_modifiable);
        Fragment page = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
        EqualizerView eqPage = null;
        for (Fragment item : page.getChildFragmentManager().getFragments()) {
            if (item instanceof EqualizerView) {
                eqPage = (EqualizerView) item;
            }
        }
        assertNotNull(eqPage);
        SlideSeekBarView bass = eqPage.getView().findViewById(R.id.bass);
        EQGraphView speakerGraph = eqPage.getView().findViewById(R.id.eq_graph);
        bass.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bass.layout(0, 0, 400, 100);
        assertEquals(0f, speakerGraph.getEQGains()[1], 0f);

        bass.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        bass.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        bass.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));

        assertEquals(MAX_BASS, speakerGraph.getEQGains()[1], 0f);

        bass.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        APP.run(500);

        EqualizerViewModel eqViewModel = ViewModelProviders.of(eqPage).get(EqualizerViewModel.class);
        assertEquals(MAX_BASS, eqViewModel.getSelectedEQ().getValue().getChannels().get(1), 0f);
    }
}
