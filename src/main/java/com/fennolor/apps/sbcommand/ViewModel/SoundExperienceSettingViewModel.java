/*
 * Holds the sound experience pages for the settings screen. The equalizer page is always present,
 * and the SuperXFIView page is placed before it only when IS_SXFI_SUPPORTED is true.
 */
package com.fennolor.apps.sbcommand.ViewModel;

import android.arch.lifecycle.ViewModel;

import com.fennolor.apps.sbcommand.SoundExperienceItem.EqualizerView;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SoundExperienceItemFragment;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.sbcommand.SoundExperienceSettingFragment;

import java.util.ArrayList;

public class SoundExperienceSettingViewModel extends ViewModel {

    private final String TAG = SoundExperienceSettingViewModel.class.getName();

    public final ArrayList<SoundExperienceItemFragment> mSoundExperienceItemFragments = new ArrayList<SoundExperienceItemFragment>() {
        {
            // The flag is read once, when the view model builds the list. Changing it later does
            // not add or remove the page while this view model lives.
            if (SoundExperienceSettingFragment.IS_SXFI_SUPPORTED) {
                add(new SuperXFIView());
            }
            add(new EqualizerView());
        }
    };


}
