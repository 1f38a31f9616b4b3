/*
 * Connects the sound-profile screens to two singletons: MalcolmHelper receives device commands
 * directly, and DeviceRepository supplies stored profiles, EQ and lighting records as LiveData.
 * Each query method detaches a private observer from the previous repository LiveData, fetches a
 * new one for the given id and observes it forever. That observer copies each non-null value into
 * a MutableLiveData that the UI keeps, so the UI's reference stays the same across queries. The
 * selected profile flows the same way: loadSelectedProfile watches the current device, and
 * deviceObserver posts its profile number and re-targets activeObserver at that profile's sound
 * experience. onCleared detaches every observeForever registration, and a factory reset of the
 * selected profile runs on an AsyncTask.
 */
package com.fennolor.apps.sbcommand.ViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.FactoryProfileValues;
import com.fennolor.libs.database.FactorySoundExperienceItem;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SoundExperienceViewModel extends AndroidViewModel {
    private final String TAG = "SoundExperienceViewModel";
    private DeviceRepository mRepository;
    private LiveData<DeviceModel> mActiveDevice;
    /**
     * Created in the constructor and never replaced, so every caller of getSelectedProfile shares
     * this instance; it is fed by setSelectedProfile and deviceObserver.
     */
    private MutableLiveData<Integer> selectedProfile;
    private LiveData<SoundExperienceModel> mSelectedSoundExperience;
    /**
     * Repository LiveData for the selected profile's sound experience; deviceObserver swaps it
     * whenever the device row changes.
     */
    private LiveData<SoundExperienceModel> mActiveSoundExperience;
    /**
     * Kept so deviceObserver can be detached from this exact instance on reload or in onCleared.
     */
    private LiveData<DeviceModel> mProfileDevice;
    private Context mContext;
    /**
     * Repository source for the current EQ query, replaced on each querySelectedEQ call;
     * selectedEQ below is the stable copy handed to the UI.
     */
    private LiveData<EQModel> selectedEQLiveData;
    private MutableLiveData<EQModel> selectedEQ = new MutableLiveData<>();

    private LiveData<LightingModel> selectedLightingLiveData;
    private MutableLiveData<LightingModel> selectedLighting = new MutableLiveData<>();

    private LiveData<LightingGroupModel> selectedLightingGroupLiveData;
    private MutableLiveData<LightingGroupModel> selectedLightingGroup = new MutableLiveData<>();

    /*
    observers
     */
    Observer<EQModel> currentSelectedEQObserver = new Observer<EQModel>(){

        @Override
        public void onChanged(@Nullable EQModel eqModel) {
            // Null emissions are dropped, so selectedEQ keeps the last EQ found. setValue is fine
            // here because LiveData delivers onChanged on the main thread.
            if ( eqModel != null ) {
                selectedEQ.setValue(eqModel);
            }
        }
    };

    /**
     * Same relay pattern as the EQ observer, filling selectedLighting.
     */
    Observer<LightingModel> currentSelectedLightingObserver = new Observer<LightingModel>(){
        @Override
        public void onChanged(@Nullable LightingModel lightingModel) {
            if ( lightingModel != null ) {
                selectedLighting.setValue(lightingModel);
            }
        }
    };


    /**
     * Same relay pattern, filling selectedLightingGroup from the group query.
     */
    Observer<LightingGroupModel> currentSelectedLightingGroupObserver = new Observer<LightingGroupModel>(){
        @Override
        public void onChanged(@Nullable LightingGroupModel lightingGroupModel) {
            if ( lightingGroupModel != null ) {
                selectedLightingGroup.setValue(lightingGroupModel);
            }
        }
    };

    /**
     * Runs on each emission of the current device row while loadSelectedProfile has it attached.
     */
    Observer<DeviceModel> deviceObserver = new Observer<DeviceModel>(){
        @Override
        public void onChanged(@Nullable final DeviceModel deviceModel) {
            if (deviceModel == null){ return; }
            Log.d(TAG, "[deviceObserver] getUUID "+deviceModel.getUUID()+" deviceModel.selectedProfile "+deviceModel.selectedProfile);
            // postValue hands the number to observers on a later main-thread pass, not
            // immediately.
            selectedProfile.postValue(deviceModel.selectedProfile);
            // Detaching from the previous profile's LiveData before observing keeps activeObserver
            // registered on only one source.
            if (mActiveSoundExperience != null) {
                mActiveSoundExperience.removeObserver(activeObserver);
            }
            // A new LiveData is fetched per profile number, so switching profile on the device
            // moves activeObserver to that profile's record.
            mActiveSoundExperience = mRepository.getCurrentSoundExperience(deviceModel.selectedProfile);
            mActiveSoundExperience.observeForever(activeObserver);
        }
    };

    Observer<SoundExperienceModel> activeObserver = new Observer<SoundExperienceModel>() {
        @Override
        public void onChanged(@Nullable final SoundExperienceModel soundExperienceModel) {
            // Only logs the name; null emissions are ignored.
            if (soundExperienceModel == null) {return;}
            Log.d(TAG, "soundExperienceModel "+soundExperienceModel.getName());

        }
    };


    public SoundExperienceViewModel(Application application) {
        super(application);
        Log.d(TAG,"SoundExperienceViewModel init");
        mRepository = DeviceRepository.getInstance(application);
        selectedProfile = new MutableLiveData<>();
        // Fetched once with the currentDeviceUUID value at construction time; later changes to
        // that static field do not retarget this LiveData.
        mActiveDevice = mRepository.getCurrentDevice(DeviceRepository.currentDeviceUUID);
        mContext = application.getApplicationContext();
    }

    /**
     * Pure pass-through; the view model keeps no EQ state of its own.
     */
    public void setEQMalcolmParam(ArrayList<Float> aEqParam, EQModel selectedEQ){
        MalcolmHelper.getInstance().setEQMalcolmParam(aEqParam,selectedEQ);
    }

    public void setEQMalcolmParamOnOff(boolean enabled){
        MalcolmHelper.getInstance().setEQMalcolmParamOnOff(enabled);
    }

    public void setSXFIOnOff(boolean enabled){
        MalcolmHelper.getInstance().setSXFIOnOff(enabled);
    }
    public void setEQMalcolParam(ArrayList<Float> aEqParam, EQModel selectedEQ){
        MalcolmHelper.getInstance().setEQMalcolmParam(aEqParam, selectedEQ);
    }
    /**
     * Nothing is returned here; this only forwards the parameter index to
     * MalcolmHelper.getEQMalcolmParam.
     */
    public void getEQMalcolParam(int parameter){
        MalcolmHelper.getInstance().getEQMalcolmParam(parameter);
    }

    public void getEQMalcolmParamOnOff(){
        MalcolmHelper.getInstance().getEQMalcolmParamOnOff();
    }

    /**
     * value and valueType reach MalcolmHelper unchanged; any range checking is left to the helper.
     */
    public void setEQTreble(float value, int valueType){
        MalcolmHelper.getInstance().setEQTreble(value,valueType);
    }

    public void setEQBass(float value, int valueType){
        MalcolmHelper.getInstance().setEQBass(value,valueType);
    }

    public void setLightingMalcolmParamOnOff(boolean enable){
        MalcolmHelper.getInstance().setLightingMalcolmOnOff(enable);
    }

    public LiveData<DeviceModel> getActiveDevice() {
        return mActiveDevice;
    }

    /**
     * loadSelectedProfile keeps the existing MutableLiveData, so instances handed out by earlier
     * calls keep receiving the values deviceObserver posts.
     */
    public LiveData<Integer> getSelectedProfile(){
        Log.d(TAG, "getSelected Profile "+((selectedProfile == null)? "" : "NOT")+"NULL");
        // Starts observing the device on the first call, and again on any call made before a value
        // has arrived. Each run detaches the earlier device LiveData first, so repeated calls do
        // not stack observers.
        if (selectedProfile.getValue() == null){
            loadSelectedProfile();
        }
        return selectedProfile;
    }

    public void setSelectedProfile(int profile){
        if (selectedProfile != null){
            // postValue lets this be called off the main thread; the repository write below runs
            // regardless of this update.
            selectedProfile.postValue(profile);
        }

        Log.d(TAG, "[setSelectedProfile] UUID "+String.valueOf(profile));
        if (mRepository != null) {
            mRepository.update(profile);
        }

    }

    public LiveData<List<SoundExperienceModel>> getAllSoundExperience() {
        // Fetched lazily once, so later calls return the same LiveData even if currentDeviceUUID
        // has changed since.
        if (mAllSoundExperience == null) {
            mAllSoundExperience = mRepository.getLiveDataSoundExperiences(DeviceRepository.currentDeviceUUID);
        }
        return mAllSoundExperience;
    }

    public void addSoundProfile(Context context, String profileNAme){
        Log.d(TAG, "addSoundProfile ");
        SoundExperienceModel model = new SoundExperienceModel(DeviceRepository.currentDeviceUUID,false,profileNAme, R.string.personal,0);
        // A new profile starts on fixed EQ and lighting record ids, with both features switched
        // on.
        model.setEqId(15);
        model.setLightingId(1);
        model.setEQEnabled(true);
        model.setLightingEnabled(true);
        // Each timestamp comes from its own new Date() call, so they can differ by a millisecond
        // or so.
        model.setCreatedAt(new Date());
        model.setLastSelectedAt(new Date());
        model.setUpdatedAt(new Date());
        mRepository.insert(model);
    }

    public void update(SoundExperienceModel model){
        mRepository.update(model);
    }

    public void setDefaultEQ(SoundExperienceModel model){
        mRepository.setDefaultEQ(model);
    }

    private void loadSelectedProfile(){
        Log.d(TAG,"[loadSelectedProfile]");
        if (selectedProfile == null) {
            selectedProfile = new MutableLiveData<>();
        }
        // Detaching before re-fetching keeps deviceObserver registered on one device LiveData at a
        // time.
        if (mProfileDevice != null) {
            mProfileDevice.removeObserver(deviceObserver);
        }
        mProfileDevice = mRepository.getCurrentDevice(DeviceRepository.currentDeviceUUID);
        mProfileDevice.observeForever(deviceObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mProfileDevice != null) {
            mProfileDevice.removeObserver(deviceObserver);
        }
        if (mActiveSoundExperience != null) {
            mActiveSoundExperience.removeObserver(activeObserver);
        }
        if (selectedEQLiveData != null) {
            selectedEQLiveData.removeObserver(currentSelectedEQObserver);
        }
        if (selectedLightingLiveData != null) {
            selectedLightingLiveData.removeObserver(currentSelectedLightingObserver);
        }
        if (selectedLightingGroupLiveData != null) {
            selectedLightingGroupLiveData.removeObserver(currentSelectedLightingGroupObserver);
        }
    }

    public void triggerReset(){
        // The profile number is read now, on the calling thread, and passed by value to the
        // background task.
        new performReset(mRepository,mActiveDevice.getValue().selectedProfile).execute();
    }

    public void querySelectedEQ(int eqId){
        if (selectedEQLiveData != null) {
            selectedEQLiveData.removeObserver(currentSelectedEQObserver);
        }
        selectedEQLiveData = mRepository.getLiveDataEQWithID(eqId);
        // If the repository yields no LiveData, selectedEQ keeps its previous value and nothing is
        // observed.
        if (selectedEQLiveData != null) {
            selectedEQLiveData.observeForever(currentSelectedEQObserver);
        }
    }

    public LiveData<EQModel> getSelectedEQ(){
        return selectedEQ;
    }

    public void setModeRGBA(int brightness, int r, int g, int b, int a) {
        // Each channel is cast to byte, keeping only its low 8 bits (for example 300 becomes 44),
        // then packed in r, g, b, a order by Utility.formIntLE. Brightness is sent as a separate
        // value.
        int[] values = { brightness, Utility.formIntLE((byte) r, (byte) g, (byte) b, (byte) a) };
        // Sends a static-mode colour customization to the device; no repository record is changed.
        MalcolmHelper.getInstance().setLightingMalcolmModeCustomization(LEDControl.TARGET_TYPE.MODE.getValue(), LEDControl.MODES.STATIC.getValue(), LEDControl.CUSTOMIZATION.COLOUR.getValue(), values);
    }

    public void querySelectedLighting(int lightingId){
        if (selectedLightingLiveData != null) {
            selectedLightingLiveData.removeObserver(currentSelectedLightingObserver);
        }
        // Same swap pattern as querySelectedEQ: detach, fetch by id, then observe if non-null.
        selectedLightingLiveData = mRepository.getLiveDataLightingWith(lightingId);
        if (selectedLightingLiveData != null) {
            selectedLightingLiveData.observeForever(currentSelectedLightingObserver);
        }
    }

    public LiveData<LightingModel> getSelectedLighting(){
        return selectedLighting;
    }


    public void querySelectedLightingGroup(int lightingId){
        if (selectedLightingGroupLiveData != null) {
            selectedLightingGroupLiveData.removeObserver(currentSelectedLightingGroupObserver);
        }
        // The group is looked up through getLiveDataUuidWithValues with the id passed in, and
        // relayed into selectedLightingGroup.
        selectedLightingGroupLiveData = mRepository.getLiveDataUuidWithValues(lightingId);
        if (selectedLightingGroupLiveData != null) {
            selectedLightingGroupLiveData.observeForever(currentSelectedLightingGroupObserver);
        }
    }

    public LiveData<LightingGroupModel> getSelectedLightingGroup(){
        return selectedLightingGroup;
    }

    /**
     * Filled lazily by getAllSoundExperience and cached for the life of the view model.
     */
    private LiveData<List<SoundExperienceModel>> mAllSoundExperience;


    /**
     * A non-static inner class, so it holds a reference to the view model. Its own mRepository and
     * selectedProfile fields shadow the outer ones.
     */
    private class performReset extends AsyncTask<String,Void,Void> {


        private DeviceRepository mRepository;
        private int selectedProfile;
        performReset(DeviceRepository repository, int profile){
            mRepository = repository;
            selectedProfile = profile;
        }

        @Override
        protected Void doInBackground(String... strings) {
            FactoryProfileValues mFactoryExpValues = FactoryProfileValues.getInstance();
            // Looks up the stored profile for the current device and the captured profile number;
            // if none is found, the task does nothing.
            SoundExperienceModel expModel = mRepository.getActiveSoundExperienceModel(DeviceRepository.currentDeviceUUID,selectedProfile);

            if (expModel != null){
                Log.d(TAG, "getUUID "+expModel.getUUID());
                Log.d(TAG, "getName "+expModel.getName());
                Log.d(TAG, "getLastSelectedAt "+expModel.getLastSelectedAt());
                Log.d(TAG, "getDeviceId "+expModel.getDeviceId());
                Log.d(TAG, "getCategory "+expModel.getCategory());
                Log.d(TAG, "getEqId "+expModel.getEqId());
                Log.d(TAG, "getTag "+expModel.getTag());
                Log.d(TAG, "getLightingId "+expModel.getLightingId());

                // The factory defaults are chosen by the stored profile's tag, then their EQ,
                // lighting, on/off flags and category are copied over the stored ones.
                FactorySoundExperienceItem factorySoundexp = mFactoryExpValues.getFactoryProfileWithTag(expModel.getTag());
                expModel.eqId = factorySoundexp.eqId;
                expModel.lightingId = factorySoundexp.lightingId;
                expModel.isEQEnabled = factorySoundexp.eqOnOff;
                expModel.isLightingEnabled = factorySoundexp.lightingOnOff;
                expModel.isSXFIEnable = factorySoundexp.SXFIOnOff;
                expModel.createdAt = new Date();
                // updatedAt copies createdAt's millisecond time, so the two are equal;
                // lastSelectedAt comes from a separate clock read.
                expModel.updatedAt = new Date(expModel.createdAt.getTime());
                expModel.lastSelectedAt = new Date();
                expModel.category = factorySoundexp.category;
                Log.d(TAG," factorySoundexp.lightingId "+factorySoundexp.lightingId);

                // The record is written back by its UUID, so the profile keeps its identity while
                // its settings are replaced.
                mRepository.updateBasedUUID(expModel);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * These click listeners only log the click; no profile is added, renamed or edited here.
     */
    public View.OnClickListener addProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on add profile clicked");
        }
    };

    public View.OnClickListener renameProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on rename profile clicked");
        }
    };

    public View.OnClickListener editProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on edit profile clicked");
        }
    };

}
