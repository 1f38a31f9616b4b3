/*
 * Turns the current device's custom EQ presets into checkable EditItem rows and deletes the rows
 * the user ticks. The constructor attaches eqObserver to the repository LiveData with
 * observeForever. Each change to that data rebuilds mEditItems with every row unselected. selectAt
 * toggles a row and keeps a running count that isItemSelected reads. delete removes the ticked
 * rows by name, and onCleared detaches the observer.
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
import com.fennolor.libs.database.SoundExperience.EQModel;

import java.util.ArrayList;
import java.util.List;

public class CustomEQPresetViewModel extends CustomPresetViewModel {

    private static final String TAG = CustomEQPresetViewModel.class.getName();

    private DeviceRepository                        mRepository;
    private LiveData<List<EQModel>>                 mEQs;
    private MutableLiveData<List<EditItem>>         mEditItems; // Used for checkable view
    /**
     * Count of ticked rows: selectAt raises and lowers it, delete sets it to zero, and
     * isItemSelected only compares it with zero.
     */
    private int                                     mTotalItemSelected = 0;



    public CustomEQPresetViewModel(Application application) {
        super(application);

        mRepository = DeviceRepository.getInstance(application);
        mEQs        = mRepository.getLiveDataCustomEQs(DeviceRepository.currentDeviceUUID);
        mEditItems  = new MutableLiveData<>();

        mEQs.observeForever(eqObserver);
    }

    @Override
    public void delete() {
        // Deletes by the row's name rather than by position, because eqObserver skips models whose
        // usage is not 0, so row positions need not match positions in mEQs.
        for (int i = 0; i < mEditItems.getValue().size(); i++) {
            if (mEditItems.getValue().get(i).isSelected) {
                mRepository.deleteCustomEQbyName(mEditItems.getValue().get(i).name);
            }
        }
        mTotalItemSelected = 0;
    }

    @Override
    public MutableLiveData<List<EditItem>> getEditItems() {
        return mEditItems;
    }

    @Override
    public void selectAt(int position) {
        List<EditItem> list = mEditItems.getValue();
        // The flag is flipped on the list object already held and that same list is reposted;
        // clicking one row twice takes the count from 0 to 1 and back to 0.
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


    Observer<List<EQModel>> eqObserver = new Observer<List<EQModel>>() {
        @Override
        public void onChanged(List<EQModel> EQModels) {
            List<EditItem> localEditItems = new ArrayList<>();
            for(EQModel element : EQModels) {
                if(element.getUsage() == 0) {
                    localEditItems.add(new EditItem(R.drawable.ic_eq_custom, element.name, false));
                    Log.d(TAG, "EQ UUID " + element.getUUID());
                }
            }
            // postValue hands the list to the main thread later, so getValue can still return the
            // old rows right after this call.
            mEditItems.postValue(localEditItems);
        }
    };

    protected void onCleared() {
        super.onCleared();
        mEQs.removeObserver(eqObserver);
    }
}
