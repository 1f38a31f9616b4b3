/*
 * Holds the three lighting setting pages, motion, colour and speed, in that display order. The
 * fragments are created once with the view model, so the same instances are reused for as long as
 * it lives, including across configuration changes.
 */
package com.fennolor.apps.sbcommand.ViewModel;

import android.arch.lifecycle.ViewModel;

import com.fennolor.apps.sbcommand.SoundExperienceItem.LightingSettingItem.ColorView;
import com.fennolor.apps.sbcommand.SoundExperienceItem.LightingSettingItem.MotionView;
import com.fennolor.apps.sbcommand.SoundExperienceItem.LightingSettingItem.SpeedView;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SoundExperienceItemFragment;

import java.util.ArrayList;

public class LightingSettingViewModel extends ViewModel {

    private final String TAG = SoundExperienceSettingViewModel.class.getName();

    /**
     * Built as an anonymous ArrayList subclass with an instance initialiser. The field is final,
     * but the list is not read-only, so callers can still add or remove pages.
     */
    public final ArrayList<SoundExperienceItemFragment> mSoundExperienceItemFragments = new ArrayList<SoundExperienceItemFragment>() {
        {
            add(new MotionView());
            add(new ColorView());
            add(new SpeedView());
        }
    };


}
