/*
 * Builds the lighting motions offered to the user from the modes the current device reports as
 * supported, mapping each known mode value to an icon and a label.
 */
package com.fennolor.apps.sbcommand.ViewModel;

import android.arch.lifecycle.ViewModel;

import com.fennolor.apps.sbcommand.Model.LightingMotion;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class LightingMotionViewModel extends ViewModel {


    /**
     * Entries are appended to this field; getMotionList clears it first.
     */
    List<LightingMotion> megathroneMotion = new ArrayList<>();


    /**
     * Returns the same list instance on every call, refilled in place, so a caller holding an
     * earlier result sees it change. Entries follow the order of LED_SUPPORTED_MODES, and mode
     * values other than the four matched are skipped. A repeated mode gives a repeated entry, and
     * getDevice() must return a device because its field is read directly.
     */
    public List<LightingMotion> getMotionList() {
        megathroneMotion.clear();
        for (int mode : SbxDeviceManager.getInstance().getDevice().LED_SUPPORTED_MODES) {
            if (mode == LEDControl.MODES.STATIC.getValue()) {
                megathroneMotion.add(new LightingMotion(R.drawable.motion_solo, "Solo"));
            } else if (mode == LEDControl.MODES.COLOUR_CYCLE.getValue()) {
                megathroneMotion.add(new LightingMotion(R.drawable.motion_cycle, "Cycle"));
            } else if (mode == LEDControl.MODES.PULSATE.getValue()) {
                megathroneMotion.add(new LightingMotion(R.drawable.motion_pulsate, "Pulsate"));
            } else if (mode == LEDControl.MODES.SPECTRUM_ANALYZER.getValue()) {
                megathroneMotion.add(new LightingMotion(R.drawable.motion_music_reactive, "Music Reactive"));
            }
        }
        return megathroneMotion;
    }


}
