/*
 * Backs a list of the current device's custom sound experience presets whose rows the user ticks
 * and deletes as a batch. The constructor attaches two observers forever, and onCleared detaches
 * both. One rebuilds mEditItems from the preset list. The other copies the device's selected
 * profile into mSelectedSoundProfile. delete depends on both, matching rows to presets by position
 * and comparing each preset's UUID with that selected profile. selectAt keeps the tick count that
 * isItemSelected reports.
 */
package com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.Model.EditItem;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.List;

public class CustomSoundExperiencePresetViewModel extends CustomPresetViewModel {

    private static final String TAG = "CustomSoundExperiencePresetViewModel";

    private                  DeviceRepository                        mRepository;

    private LiveData<List<SoundExperienceModel>>    mSoundExperiences;
    private LiveData<DeviceModel>                   mDeviceModel;
    private MutableLiveData<List<EditItem>>         mEditItems; // Used for checkable view

    private int                                     mTotalItemSelected = 0;
    /**
     * Value copied from the device by deviceObserver; it stays -1 until the device LiveData
     * delivers its first value.
     */
    private int                                     mSelectedSoundProfile = -1;



    public CustomSoundExperiencePresetViewModel(Application application) {
        super(application);

        mRepository         = DeviceRepository.getInstance(application);
        mSoundExperiences   = mRepository.getLiveDataCustomSoundExperiences(DeviceRepository.currentDeviceUUID);
        mDeviceModel        = mRepository.getCurrentDevice(DeviceRepository.currentDeviceUUID);
        mEditItems          = new MutableLiveData<>();

        mSoundExperiences.observeForever(soundExperienceObserver);
        mDeviceModel.observeForever(deviceObserver);
    }

    @Override
    public void delete() {
        // Any exception inside the loop is printed and ends it, for example one from a missing
        // LiveData value or an index past the end of the preset list. Rows after that point are
        // not processed, and the counter keeps its value.
        try {
            for (int i = 0; i < mEditItems.getValue().size(); i++) {
                if (mEditItems.getValue().get(i).isSelected) {
                    // Index i addresses both mEditItems and mSoundExperiences. update(1) runs only
                    // when the item is the device's selected profile; the delete below runs for
                    // every selected item.
                    if (mSoundExperiences.getValue().get(i).getUUID() == mSelectedSoundProfile) {
                        Log.d(TAG, "mEditItems.getValue().get(i).name " + mEditItems.getValue().get(i).name);
                        Log.d(TAG, "mSoundExperiences.getValue().get(i).getName() " + mSoundExperiences.getValue().get(i).getName());
                        mRepository.update(1);
                    }
                    mRepository.delete(mSoundExperiences.getValue().get(i));
                }
            }
            // Reset only after a loop that completed, since the reposted list will have every row
            // unselected.
            mTotalItemSelected = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MutableLiveData<List<EditItem>> getEditItems() {
        return mEditItems;
    }

    @Override
    public void selectAt(int position) {
        List<EditItem> list = mEditItems.getValue();
        list.get(position).isSelected = !list.get(position).isSelected;
        if (list.get(position).isSelected) {
            mTotalItemSelected += 1;
        } else {
            mTotalItemSelected -= 1;
        }
        // The same list object is reposted after its flag changes so observers see the toggled
        // state. Two clicks on one row take the counter 0, 1, 0.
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
        mSoundExperiences.removeObserver(soundExperienceObserver);
        mDeviceModel.removeObserver(deviceObserver);
    }



    Observer<List<SoundExperienceModel>> soundExperienceObserver = new Observer<List<SoundExperienceModel>>() {
        @Override
        public void onChanged(List<SoundExperienceModel> soundExperienceModels) {
            List<EditItem> localEditItems   = new ArrayList<>();
            // No filtering, so row i always names preset i of the list that delete later reads.
            for(SoundExperienceModel element : soundExperienceModels) {
                Log.d(TAG, "element " + element.getName());
                localEditItems.add(new EditItem(R.drawable.ic_icn_personal_iii, element.getName(), false));
            }
            mEditItems.postValue(localEditItems);
        }
    };

    Observer<DeviceModel> deviceObserver = new Observer<DeviceModel>() {
        @Override
        public void onChanged(DeviceModel deviceModel) {
            Log.d(TAG, "deviceModel getSelectedProfile " + deviceModel.getSelectedProfile());
            // Only the selected profile is stored and no rows are rebuilt, so a change here
            // affects only the next delete.
            mSelectedSoundProfile = deviceModel.getSelectedProfile();
        }
    };
}
