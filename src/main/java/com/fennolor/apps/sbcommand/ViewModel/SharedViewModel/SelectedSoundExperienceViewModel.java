/*
 * Shares one selected sound experience between screens by following its repository LiveData.
 * select replaces the observed source with the one for the given model's UUID. The observer copies
 * each non-null value into selectedSoundExperience, which getSelected exposes as a LiveData that
 * keeps its identity. getSoundExperienceByUUID is a direct repository lookup that does not touch
 * the selection.
 */
package com.fennolor.apps.sbcommand.ViewModel.SharedViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

public class SelectedSoundExperienceViewModel extends AndroidViewModel {

    private final String    TAG = SelectedSoundExperienceViewModel.class.getName();

    private DeviceRepository mRepository;
    private final MutableLiveData<SoundExperienceModel>         selectedSoundExperience = new MutableLiveData<>();
    private       LiveData<SoundExperienceModel>                selectedSoundExperienceLiveData;

    public SelectedSoundExperienceViewModel(Application application) {
        super(application);
        mRepository = DeviceRepository.getInstance(application);
    }

    /**
     * Only the model's UUID is used, so the published value is whatever the repository emits for
     * that UUID, not the object passed in.
     */
    public void select(SoundExperienceModel model) {
        if (this.selectedSoundExperienceLiveData != null) {
            selectedSoundExperienceLiveData.removeObserver(selectedSoundExperienceObserver);
        }
        selectedSoundExperienceLiveData = mRepository.getLiveDataSoundExperienceWith(model.getUUID());
        selectedSoundExperienceLiveData.observeForever(selectedSoundExperienceObserver);
    }

    public LiveData<SoundExperienceModel> getSelected() {

        return selectedSoundExperience;
    }

    public SoundExperienceModel getSoundExperienceByUUID(int uuid) {
        return mRepository.getSoundExperienceByUUID(uuid);
    }


    Observer<SoundExperienceModel> selectedSoundExperienceObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(SoundExperienceModel soundExperienceModel) {
            // Null emissions are dropped, so screens keep seeing the last non-null preset.
            if (soundExperienceModel == null) return;

            Log.d(TAG, "[selectedSoundExperienceObserver] soundExperienceModel " + soundExperienceModel.getUUID());
            selectedSoundExperience.setValue(soundExperienceModel);
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();

        // Guarded because select may never have been called, leaving no source to detach.
        if (selectedSoundExperienceLiveData != null) {
            selectedSoundExperienceLiveData.removeObserver(selectedSoundExperienceObserver);
        }
    }
}
