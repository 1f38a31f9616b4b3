/*
 * Holds one lighting preset chosen by ID, plus its child groups, for screens that share this view
 * model. select swaps the repository LiveData that is observed forever. Each non-null model it
 * emits is republished through selectedLight and starts a fresh subscription to the groups whose
 * parent is that model's UUID. Those groups are republished through selectedLightGroups. Screens
 * read only the two MutableLiveData fields, which keep their identity across selections, and
 * onCleared detaches whichever sources are still observed.
 */
package com.fennolor.apps.sbcommand.ViewModel.SharedViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;

import java.util.List;

public class SelectedLightingViewModel extends AndroidViewModel {

    private DeviceRepository                                mRepository;
    private final MutableLiveData<LightingModel> selectedLight = new MutableLiveData<>();
    private LiveData<LightingModel> selectedLightLiveData;

    private final MutableLiveData<List<LightingGroupModel>> selectedLightGroups = new MutableLiveData<>();
    private LiveData<List<LightingGroupModel>> selectedLightGroupsLiveData;

    public SelectedLightingViewModel(Application application) {
        super(application);
        mRepository = DeviceRepository.getInstance(application);
    }

    /**
     * Removing the old observer first stops updates for a previous ID from overwriting the new
     * selection. Calling select again with the same ID still asks the repository for a new
     * LiveData.
     */
    public void select(int uuid) {
        if (selectedLightLiveData != null) {
            selectedLightLiveData.removeObserver(currentLightingObserver);
        }
        selectedLightLiveData = mRepository.getLiveDataLightingWith(uuid);
        selectedLightLiveData.observeForever(currentLightingObserver);
    }

    public LiveData<LightingModel> getSelectedLightModel() {
        return selectedLight;
    }

    public LiveData<List<LightingGroupModel>> getSelectedLightGroupModels() {
        return selectedLightGroups;
    }

    Observer<LightingModel> currentLightingObserver = new Observer<LightingModel>() {
        @Override
        public void onChanged(LightingModel lightingModel) {
            // A null model is still published, clearing the shared selection, but the groups
            // subscription is left as it was.
            selectedLight.setValue(lightingModel);

            if (lightingModel != null) {
                // Stop listening to the groups of the previously observed lighting
                if (selectedLightGroupsLiveData != null) {
                    selectedLightGroupsLiveData.removeObserver(currentLightingGroupObserver);
                }
                selectedLightGroupsLiveData = mRepository.getLiveDataLightingGroupsWithParent(lightingModel.getUUID());
                selectedLightGroupsLiveData.observeForever(currentLightingGroupObserver);
            }
        }
    };

    Observer<List<LightingGroupModel>> currentLightingGroupObserver = new Observer<List<LightingGroupModel>>() {
        @Override
        public void onChanged(List<LightingGroupModel> groupModels) {
            // setValue works here because LiveData calls observers on the main thread, so screens
            // receive the groups in the same pass.
            selectedLightGroups.setValue(groupModels);
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selectedLightLiveData != null) {
            selectedLightLiveData.removeObserver(currentLightingObserver);
        }
        if (selectedLightGroupsLiveData != null) {
            selectedLightGroupsLiveData.removeObserver(currentLightingGroupObserver);
        }
    }
}
