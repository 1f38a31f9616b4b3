/*
 * Builds a caption above a 0 to 100 SeekBar in code and ties both to the lighting picked in the
 * activity-scoped SelectedLightingViewModel. Each model that LiveData delivers moves the slider
 * and caption to its speed. Dragging changes only the caption; releasing the thumb writes the
 * speed into the model and passes it to DeviceRepository.update. Nothing is saved before a model
 * has arrived, and a null model leaves the slider where it was.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem.LightingSettingItem;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SoundExperienceItemFragment;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedLightingViewModel;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingModel;

/**
 * Speed of the selected lighting, 0 to 100: the slider shows the stored speed and a change made on
 * it is saved to that lighting.
 */
public class SpeedView extends SoundExperienceItemFragment {

    private static final String TAG = SpeedView.class.getSimpleName();
    /**
     * This value is passed to setMax, so the progress, and therefore any saved speed, stays within
     * 0 to 100.
     */
    private static final int MAX_SPEED = 100;

    private SeekBar mSpeedSlider;
    private TextView mSpeedValue;
    /**
     * Holds the object last delivered by the LiveData; onStopTrackingTouch changes this same
     * object before it is saved.
     */
    private LightingModel mLightingModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        mSpeedValue = new TextView(getContext());
        mSpeedSlider = new SeekBar(getContext());
        mSpeedSlider.setMax(MAX_SPEED);
        layout.addView(mSpeedValue, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mSpeedSlider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final DeviceRepository repository = DeviceRepository.getInstance(getActivity().getApplication());
        // Scoped to the activity, so this is the lighting the other lighting pages show.
        SelectedLightingViewModel selectedLightingViewModel = ViewModelProviders.of(getActivity()).get(SelectedLightingViewModel.class);
        // Observed with this fragment as the lifecycle owner, so updates stop once the fragment is
        // destroyed.
        selectedLightingViewModel.getSelectedLightModel().observe(SpeedView.this, new Observer<LightingModel>() {
            @Override
            public void onChanged(@Nullable LightingModel model) {
                mLightingModel = model;
                if (model != null) {
                    // When the seek listener is already set and the value differs, setProgress
                    // also runs onProgressChanged, which writes the same text.
                    mSpeedSlider.setProgress(model.getSpeed());
                    mSpeedValue.setText(String.valueOf(model.getSpeed()));
                }
            }
        });

        mSpeedSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for drags and for setProgress calls alike, so the caption follows the
                // thumb without anything being saved.
                mSpeedValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved once, on release; the observer then brings the stored value back.
                if (mLightingModel != null) {
                    Log.d(TAG, "speed " + seekBar.getProgress());
                    mLightingModel.setSpeed(seekBar.getProgress());
                    repository.update(mLightingModel);
                }
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.lighting_speed;
    }
}
