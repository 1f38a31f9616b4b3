/*
 * Holds lighting data for the current device and forwards colour changes to it. The constructor
 * loads a LiveData of all lightings for DeviceRepository.currentDeviceUUID. selectLightingGroup
 * swaps which group's LiveData is watched, and a forever-observer copies each emitted group into
 * selectedLightGroup, which is what callers receive. Insert, delete and update go straight to the
 * repository, and onCleared detaches the forever-observer from the repository LiveData.
 */
package com.fennolor.apps.sbcommand.ViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;

import java.util.List;

public class LightingColorViewModel extends AndroidViewModel {


    private DeviceRepository mRepository;


    private static final String TAG = LightingColorViewModel.class.getSimpleName();
    /**
     * The repository source currently being watched; null until the first selectLightingGroup
     * call.
     */
    private LiveData<LightingGroupModel> selectedLightGroupLiveData;
    /**
     * Exposed to callers so they keep one stable LiveData even when the source behind it is
     * replaced.
     */
    private MutableLiveData<LightingGroupModel> selectedLightGroup = new MutableLiveData<>();

    private LiveData<List<LightingModel>> mAllLighting;

    public LightingColorViewModel(Application app) {
        super(app);
        mRepository = new DeviceRepository(app);
        // The device id is read once here, so a later change to currentDeviceUUID does not refresh
        // this list.
        mAllLighting = mRepository.getLiveDataAllLightings(DeviceRepository.currentDeviceUUID);
    }

    public LiveData<List<LightingModel>> getAllLighting() {
        return mAllLighting;
    }

    public LiveData<LightingGroupModel> getSelectedLightGroupLiveData() {
        return selectedLightGroup;
    }


    public void insert(LightingGroupModel lightingGroupModel) {
        mRepository.insert(lightingGroupModel);
    }

    public void delete(LightingGroupModel lightingGroupModel) {
        mRepository.delete(lightingGroupModel);

    }

    public void update(LightingGroupModel lightingGroupModel) {
        mRepository.update(lightingGroupModel);
    }

    public void update(LightingModel mLightingModel) {
        mRepository.update(mLightingModel);
    }


    /**
     * The observer is removed from the previous source before it subscribes to the new one;
     * otherwise the old and new groups would both keep writing into selectedLightGroup.
     * observeForever has no lifecycle owner, so removal here and in onCleared is the only thing
     * that stops it.
     */
    public void selectLightingGroup(int lighting_Id, int groupid) {
        if (selectedLightGroupLiveData != null) {
            selectedLightGroupLiveData.removeObserver(this.currentSelectedLightGroupObserver);
        }
        this.selectedLightGroupLiveData = mRepository.getLiveDataLightingGroupWithParent(lighting_Id, groupid);
        // Add the observer to the LiveData in the ViewModel.
        selectedLightGroupLiveData.observeForever(currentSelectedLightGroupObserver);
    }

    Observer<LightingGroupModel> currentSelectedLightGroupObserver = new Observer<LightingGroupModel>() {
        @Override
        public void onChanged(LightingGroupModel lightingGroupModel) {
            // setValue needs the main thread, which holds because LiveData delivers onChanged
            // there.
            selectedLightGroup.setValue(lightingGroupModel);
        }
    };


    @Override
    protected void onCleared() {
        super.onCleared();
        if (selectedLightGroupLiveData != null) {
            selectedLightGroupLiveData.removeObserver(currentSelectedLightGroupObserver);
        }
        mRepository = null;
    }


    /**
     * The arguments are placed as named: G goes alone into the first array slot, while R, B, A and
     * the brightness are packed by formIntLE into the second. A bright of 0 sends a zero last
     * byte. Any other value is cast to byte, so only its low eight bits are sent; for example, 300
     * becomes 44.
     */
    public void setModeRGBA(int G, int R, int B, int A, int bright) {
        int[] RGBAInt;
        if (bright == 0) {
            RGBAInt = new int[]{G, Utility.formIntLE((byte) R, (byte) B, (byte) A, (byte) 0x00)};
        } else {
            RGBAInt = new int[]{G, Utility.formIntLE((byte) R, (byte) B, (byte) A, (byte) bright)};
        }
        // Sent as a colour customization of the static mode, with the mode as the target type.
        MalcolmHelper.getInstance().setLightingMalcolmModeCustomization(LEDControl.TARGET_TYPE.MODE.getValue(), LEDControl.MODES.STATIC.getValue(), LEDControl.CUSTOMIZATION.COLOUR.getValue(), RGBAInt);
    }

}
