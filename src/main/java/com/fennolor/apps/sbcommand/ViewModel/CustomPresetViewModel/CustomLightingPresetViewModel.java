/*
 * Lists the current device's custom lighting presets as checkable EditItem rows and deletes the
 * rows the user ticks. lightingObserver is registered forever in the constructor and removed in
 * onCleared. It rebuilds mEditItems with one unselected row per model, so row i and entry i of
 * mLightings come from the same list position. selectAt and isItemSelected share the tick counter,
 * and delete reads both LiveData values by that shared index.
 */
package com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.Model.EditItem;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingModel;

import java.util.ArrayList;
import java.util.List;

public class CustomLightingPresetViewModel extends CustomPresetViewModel {

    private static final String TAG = CustomLightingPresetViewModel.class.getName();

    private DeviceRepository                        mRepository;
    private LiveData<List<LightingModel>>           mLightings;
    private MutableLiveData<List<EditItem>>         mEditItems; // Used for checkable view
    /**
     * Number of ticked rows; isItemSelected reports true for any value other than zero.
     */
    private int                                     mTotalItemSelected = 0;

    public CustomLightingPresetViewModel(Application application) {
        super(application);

        mRepository         = DeviceRepository.getInstance(application);
        mLightings          = mRepository.getLiveDataCustomLightings(DeviceRepository.currentDeviceUUID);
        mEditItems          = new MutableLiveData<>();

        mLightings.observeForever(lightingObserver);
    }

    @Override
    public void delete() {
        // For each ticked row i, the repository deletes entry i of mLightings. When that entry's
        // name matches the row's name, ignoring case, updateListing(1) is called first. For
        // example, ticking rows 0 and 2 deletes the models at positions 0 and 2 of the current
        // list.
        for (int i = 0; i < mEditItems.getValue().size(); i++) {
            if (mEditItems.getValue().get(i).isSelected) {
                if (mEditItems.getValue().get(i).name.equalsIgnoreCase(mLightings.getValue().get(i).getName())) {
                    Log.d(TAG, "mEditItems.getValue().get(i).name " + mEditItems.getValue().get(i).name);
                    Log.d(TAG, "mSoundExperiences.getValue().get(i).getName() " + mLightings.getValue().get(i).getName());

                    mRepository.updateListing(1);
                }
                mRepository.delete(mLightings.getValue().get(i));
            }
        }
        // Cleared after the loop because the deleted rows go away once the observer posts a new
        // list in which every row is unselected.
        mTotalItemSelected = 0;
    }

    @Override
    public MutableLiveData<List<EditItem>> getEditItems() {
        return mEditItems;
    }

    @Override
    public void selectAt(int position) {
        List<EditItem> list = mEditItems.getValue();
        // Toggles in place and adjusts the counter by one in the matching direction before
        // reposting the list.
        list.get(position).isSelected = !list.get(position).isSelected;
        if (list.get(position).isSelected) {
            mTotalItemSelected += 1;
        } else {
            mTotalItemSelected -= 1;
        }
        mEditItems.postValue(list);
    }

    @Override
    public boolean isItemSelected() {
        if (mTotalItemSelected == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mLightings.removeObserver(lightingObserver);
    }



    Observer<List<LightingModel>> lightingObserver = new Observer<List<LightingModel>>() {
        @Override
        public void onChanged(List<LightingModel> lightingModels) {
            List<EditItem> localEditItems   = new ArrayList<>();
            for(LightingModel element : lightingModels) {
                // Every model gets a row with no filter, which keeps row positions aligned with
                // mLightings for delete.
                localEditItems.add(new EditItem(R.drawable.lighting_icon_gradient, element.getName(), false));
            }
            mEditItems.postValue(localEditItems);
        }
    };


}
