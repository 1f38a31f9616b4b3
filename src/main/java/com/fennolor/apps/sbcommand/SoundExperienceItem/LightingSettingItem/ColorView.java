/*
 * Shows one dial segment per lighting group of the selected lighting, colours each segment from
 * that group's stored colour channels, and opens a colour picker when a segment is tapped. The
 * segment count is read once, from the current value of the activity-scoped
 * SelectedLightingViewModel, when the activity is created. After that, the observer repaints the
 * segments by index whenever the group list changes. Because the view model comes from the
 * activity, this page sees the same selection as its sibling lighting pages.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem.LightingSettingItem;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SoundExperienceItemFragment;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedLightingViewModel;
import com.fennolor.apps.sbcommand.widget.ColorPickerViewX;
import com.fennolor.apps.sbcommand.widget.colorpicker.DialColorChooserView;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.libs.database.Lightning.LightingGroupModel;

import java.util.List;

public class ColorView extends SoundExperienceItemFragment {
    /**
     * Assigned in onActivityCreated, so it is null before that callback runs.
     */
    DialColorChooserView mColorDial;

    private static final String TAG = ColorView.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_lighting_color, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mColorDial = getView().findViewById(R.id.infographic_bass_dial);

        SelectedLightingViewModel selectedLightingViewModel = ViewModelProviders.of(getActivity()).get(SelectedLightingViewModel.class);

        // Reads the current value directly instead of waiting for the observer, so the dial is
        // sized before the first onChanged. The list must already be set at this point; a list of
        // three groups gives three segments.
        int groupSize = selectedLightingViewModel.getSelectedLightGroupModels().getValue().size();
        mColorDial.setNumberOfSegments(groupSize);

        final Observer<List<LightingGroupModel>> observer = new Observer<List<LightingGroupModel>>() {
            @Override
            public void onChanged(@Nullable final List<LightingGroupModel> models) {
                Log.d(TAG, "ColorView LightingGroupModels onChanged");
                int groupSize = models.size();
                for (int i = 0; i < groupSize; i++) {
                    LightingGroupModel lightingGroupModel = models.get(i);
                    // The channels go to formIntLE in the order blue, green, red, alpha, and each
                    // is cast to byte, so only its low eight bits count. Segment i always matches
                    // list index i.
                    mColorDial.setSegmentColor(i, Utility.formIntLE((byte) lightingGroupModel.getBlue(), (byte) lightingGroupModel.getGreen(), (byte) lightingGroupModel.getRed(), (byte) lightingGroupModel.getAlpha()));
                }
            }
        };

        // Add the observer to the LiveData in the ViewModel.
        selectedLightingViewModel.getSelectedLightGroupModels().removeObservers(ColorView.this);
        // The line before drops any observer this fragment registered in an earlier
        // onActivityCreated, so one group change is not handled twice.
        selectedLightingViewModel.getSelectedLightGroupModels().observe(ColorView.this, observer);


        mColorDial.setOnClickListener(new DialColorChooserView.setOnClickListener() {
            @Override
            public void onClick(View v, int segmentId) {
                // The tapped segmentId is not passed on: the picker opens the same way for every
                // segment and is titled with the lighting colour string.
                MainActivity.pushFragment(getActivity(), -1,
                        new ColorPickerViewX(),
                        ColorPickerViewX.class.getName(),
                        getString(R.string.lighting_color));
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.lighting_color;
    }
}
