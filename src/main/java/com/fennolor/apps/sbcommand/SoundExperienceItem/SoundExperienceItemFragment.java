/*
 * Base for sound experience screens that report a title resource.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.support.v4.app.Fragment;

public abstract class SoundExperienceItemFragment extends Fragment {
    public abstract int getTitle();
}
