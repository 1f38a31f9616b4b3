/*
 * Exposes the current device's lightings to the UI as LiveData and forwards lighting commands to
 * the MalcolmHelper singleton. The repository LiveData is bound once, in the constructor, to
 * whatever DeviceRepository.currentDeviceUUID holds at that moment. The selected lighting is
 * tracked by pointing one forever observer at a per-id LiveData and relaying each value into
 * selectedLight, which callers read through getSelectedLighting. The get… methods only issue
 * requests and return nothing, while the colour setters pack RGBA into one int and send it as a
 * static-mode colour customization. triggerReset starts a background task that rewrites the
 * selected lighting group's colour and the lighting's timestamp in the database.
 */
package com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.AsyncTask;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.Date;
import java.util.List;

/**
 * View Model to keep a reference to the lightings repository and
 * an up-to-date list of all lightings.
 *
 */

public class LightingViewModel extends AndroidViewModel {

    private String TAG = LightingViewModel.class.getSimpleName();

    private DeviceRepository mRepository;

    /**
     * Both repository LiveData fields are set only in the constructor, so they keep following the
     * device that was current at construction even if currentDeviceUUID changes later.
     */
    private LiveData<List<LightingModel>> mAllLightings;

    private LiveData<DeviceModel> mActiveDevice;

    /**
     * The value callers observe; it changes only through selectedLightObserver, so callers keep
     * the same LiveData across switches between lighting ids.
     */
    private MutableLiveData<LightingModel> selectedLight = new MutableLiveData<>();

    /**
     * The repository LiveData currently watched for the selected id; null until
     * observeSelectedLight is first called.
     */
    private LiveData<LightingModel> selectedLightLiveData;

    public LightingViewModel (Application application) {
        super(application);
        mRepository = DeviceRepository.getInstance(application);
        mAllLightings = mRepository.getLiveDataAllLightings(DeviceRepository.currentDeviceUUID);
        mActiveDevice = mRepository.getCurrentDevice(DeviceRepository.currentDeviceUUID);
    }

    public LiveData<DeviceModel>  getActiveDevice() { return mActiveDevice;}

    public LiveData<List<LightingModel>> getAllLightings() { return mAllLightings; }

    public void insert(LightingModel lighting) { mRepository.insert(lighting); }

    public void addNewLighting(String lightingName) {
        // New lightings belong to the current device and start with the boolean flag false.
        LightingModel lighting = new LightingModel(DeviceRepository.currentDeviceUUID ,false, lightingName);
        insert(lighting);
    }

    public void update(LightingModel lighting) {
        mRepository.update(lighting);
    }

    public void updateLightingGroup(LightingGroupModel lightingGroup) {
        mRepository.update(lightingGroup);
    }

    /**
     * The repository finds the row by its current name rather than by id.
     */
    public void updateLightingName(String oldName, String lightingName) {
        mRepository.updateLightingName(oldName, lightingName);
    }

    /**
     * One shared instance relays every emission of the watched per-id LiveData into selectedLight,
     * and reusing the same instance is what lets removeObserver detach it later.
     */
    Observer<LightingModel> selectedLightObserver = new Observer<LightingModel>() {
        @Override
        public void onChanged(LightingModel lightingModel) {
            selectedLight.setValue(lightingModel);
        }
    };

    /**
     * Detaching first matters because observeForever has no lifecycle owner: without it the
     * previous id's LiveData would keep pushing into selectedLight and overwrite the new
     * selection. Calling again with the same id still swaps in a freshly fetched LiveData.
     */
    public void observeSelectedLight(int lightingId) {
        if (selectedLightLiveData != null) {
            selectedLightLiveData.removeObserver(selectedLightObserver);
        }
        selectedLightLiveData = mRepository.getLiveDataLightingWith(lightingId);
        selectedLightLiveData.observeForever(selectedLightObserver);
    }

    public LiveData<LightingModel> getSelectedLighting() {
        return selectedLight;
    }

    @Override
    protected void onCleared() {
        // Forever observers are not removed automatically, so the last one is detached here to
        // release the repository LiveData's reference to this view model.
        super.onCleared();
        if (selectedLightLiveData != null) {
            selectedLightLiveData.removeObserver(selectedLightObserver);
        }
    }

    public void setLightingMalcolmParamOnOff(boolean onOff) {
        MalcolmHelper.getInstance().setLightingMalcolmOnOff(onOff);
    }

    /**
     * Each channel is narrowed to a byte, so only its low 8 bits count (300 becomes 44, the same
     * as 300 − 256). Utility.formIntLE packs the four bytes into one int, and the id and colour
     * are sent as a two-element values array to the STATIC mode's COLOUR customization.
     */
    public void setModeRGBA(int id, int R, int G, int B, int A) {
        Integer color = Utility.formIntLE((byte)R,(byte)G,(byte)B,(byte)A);
        int val = color.intValue();
        int[] values = new int[]{ id, val };
        MalcolmHelper.getInstance().setLightingMalcolmModeCustomization(LEDControl.TARGET_TYPE.MODE.getValue(), LEDControl.MODES.STATIC.getValue(), LEDControl.CUSTOMIZATION.COLOUR.getValue(), values);
    }
    /**
     * Builds and sends exactly the same request as setModeRGBA for the same arguments.
     */
    public void setLightingMalcolmLed(int id, int R, int G, int B, int A) {
        Integer color = Utility.formIntLE((byte)R,(byte)G,(byte)B,(byte)A);
        int val = color.intValue();
        int[] values = new int[]{ id, val };
        MalcolmHelper.getInstance().setLightingMalcolmModeCustomization(LEDControl.TARGET_TYPE.MODE.getValue(), LEDControl.MODES.STATIC.getValue(), LEDControl.CUSTOMIZATION.COLOUR.getValue(), values);
    }

    /**
     * This and the get… methods below return nothing; each only passes its arguments unchanged to
     * the matching MalcolmHelper request.
     */
    public void getLightingMalcolmOnOff() {
        MalcolmHelper.getInstance().getLightingMalcolmOnOff();
    }

    public void getLightingMalcolmMode(int target) {
        MalcolmHelper.getInstance().getLightingMalcolmMode(target);
    }

    public void getLightingMalcolmModeCustomization(int target, int mode, int customization, int index, int count) {
        MalcolmHelper.getInstance().getLightingMalcolmModeCustomization(target, mode, customization, index, count);
    }

    public void getLightingMalcolmSupportedMode() {
        MalcolmHelper.getInstance().getLightingMalcolmSupportedMode();
    }

    public void getLightingMalcolmSupportedModeCustomization(int mode) {
        MalcolmHelper.getInstance().getLightingMalcolmSupportedModeCustomization(mode);
    }

    public void getLightingMalcolmSupportedModeCustomizationParamSupport(int mode, int customization) {
        MalcolmHelper.getInstance().getLightingMalcolmSupportedModeCustomizationParamSupport(mode, customization);
    }

    public void getLightingMalcolmLedGrouping(int index, int count) {
        MalcolmHelper.getInstance().getLightingMalcolmLedGrouping(index, count);
    }

    public void getLightingMalcolmLedProfileName(int index) {
        MalcolmHelper.getInstance().getLightingMalcolmLedProfileName(index);
    }

    public void getLightingMalcolmLedProfileNameSupport() {
        MalcolmHelper.getInstance().getLightingMalcolmLedProfileNameSupport();
    }

    public void getLightingMalcolmLedSlotSupport(int count) {
        MalcolmHelper.getInstance().getLightingMalcolmLedSlotSupport(count);
    }

    public void getLightingMalcolmActiveLedSlot() {
        MalcolmHelper.getInstance().getLightingMalcolmActiveLedSlot();
    }

    public void getLightingMalcolmLedProfileState(int count) {
        MalcolmHelper.getInstance().getLightingMalcolmLedProfileState(count);
    }

    public void getLightingMalcolmLedTransitionCounter() {
        MalcolmHelper.getInstance().getLightingMalcolmLedTransitionCounter();
    }

    public void deleteLighting(LightingModel model) {

    }

    public void updateSoundExperience(SoundExperienceModel model) {

        // Every save through this path stamps the current time into updatedAt before writing.
        model.setUpdatedAt(new Date());
        mRepository.update(model);
    }

    public void triggerReset(SoundExperienceModel model) {

        // The try covers only reading the id and starting the task; anything thrown later in
        // doInBackground happens on the worker thread and is not caught here.
        try {
            int selectedLighting = model.getLightingId();
            Log.d(TAG, "[triggerReset] selectedLighting " + selectedLighting);
            // The repository reads in the task return models directly, so they run on AsyncTask's
            // background thread instead of the caller's thread.
            new performReset(mRepository, selectedLighting).execute();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * resets the colour of the active lighting "selectedLighting" to its default values
     */
    private class performReset extends AsyncTask<String, Void, Void> {

        private DeviceRepository mRepository;
        private int selectedLighting;

        performReset(DeviceRepository repository, int selectedLighting) {
            mRepository = repository;
            this.selectedLighting = selectedLighting;
        }

        @Override
        protected Void doInBackground(String... params) {

            // Needs a lighting row for the current device and this id; a null result makes the
            // next line throw on the worker thread.
            LightingModel activeLighting = mRepository.getActiveLightModel(DeviceRepository.currentDeviceUUID, this.selectedLighting);
            String TAG = LightingViewModel.class.getSimpleName();
            Log.d(TAG, "[performReset] activeLighting name " + activeLighting.getName() + " uuid " + activeLighting.getUUID());

            int activeLightingUUID = activeLighting.getUUID();

            // The colour is stored in the group row looked up by the lighting's UUID, not in the
            // lighting itself, so two rows are written.
            LightingGroupModel lightingGroup = mRepository.getUuidWithValues(activeLightingUUID);
            // All four fixed channel values are set before the single update of the group row.
            lightingGroup.setAlpha(0x36);
            lightingGroup.setRed(0x00);
            lightingGroup.setGreen(0x00);
            lightingGroup.setBlue(0xFF);
            mRepository.update(lightingGroup);

            // Copying createdAt into updatedAt makes the two timestamps equal again after the
            // reset.
            activeLighting.setUpdatedAt(activeLighting.getCreatedAt());

            mRepository.update(activeLighting);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
}
