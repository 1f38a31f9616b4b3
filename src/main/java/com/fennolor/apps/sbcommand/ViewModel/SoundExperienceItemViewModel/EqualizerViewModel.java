/*
 * Manages equalizer presets for the device whose UUID is in the static
 * DeviceRepository.currentDeviceUUID. Every query and creation passes that UUID to the shared
 * repository, so changing it elsewhere changes which device these calls read and write. The UI
 * watches the full preset list through getAllEQs and one preset through querySelectedEQ, whose
 * observer copies each emission into selectedEQ. duplicateEQ(String) and triggerReset read these
 * values, so they depend on the LiveData having already delivered. Device parameters go out
 * through the MalcolmHelper singleton. triggerReset restores a preset's gains from DefaultEQValues
 * on a background thread.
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
import com.fennolor.libs.database.DefaultEQValues;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EqualizerViewModel extends AndroidViewModel {
    private final String TAG = "EQViewModel";

    private DeviceRepository mRepository;
    // All EQs of the current device.
    private LiveData<List<EQModel>> mAllEQs;

    // Observe changes to the selected EQ.
    private LiveData<EQModel> selectedEQLiveData;
    /**
     * Nothing outside the class can write this LiveData; it changes only through
     * currentSelectedEQObserver, and getSelectedEQ exposes it read-only.
     */
    private MutableLiveData<EQModel> selectedEQ = new MutableLiveData<>();
    /**
     * No code in this class writes or reads preamp, bass or treble; callers set and observe them
     * directly.
     */
    public MutableLiveData<Float> preamp = new MutableLiveData<>();
    public MutableLiveData<Float> bass = new MutableLiveData<>();
    public MutableLiveData<Float> treble = new MutableLiveData<>();

    public EqualizerViewModel(Application application) {
        super(application);
        mRepository = DeviceRepository.getInstance(application);

        // The query is bound once, with the UUID current at construction, so a later change of
        // currentDeviceUUID does not rebind mAllEQs.
        mAllEQs = mRepository.getLiveDataAllEQs(DeviceRepository.currentDeviceUUID);

    }

    public LiveData<List<EQModel>> getAllEQs() {
        return mAllEQs;
    }

    /**
     * The getEQList, getFactoryEQList and getCustomEQList overloads narrow the repository query
     * first by usage and then by type. Each returns a plain List rather than LiveData, so the
     * result is a snapshot and is not updated later.
     */
    public List<EQModel> getEQList(){
        return mRepository.getEQList(DeviceRepository.currentDeviceUUID);
    }

    public List<EQModel> getEQList(int usage){
        return mRepository.getEQList(DeviceRepository.currentDeviceUUID, usage);
    }

    public List<EQModel> getEQList(int usage, int type){
        return mRepository.getEQList(DeviceRepository.currentDeviceUUID, usage, type);
    }

    public List<EQModel> getFactoryEQList(){
        return mRepository.getFactoryEQList(DeviceRepository.currentDeviceUUID);
    }

    public List<EQModel> getFactoryEQList(int usage){
        return mRepository.getFactoryEQList(DeviceRepository.currentDeviceUUID, usage);
    }

    public List<EQModel> getFactoryEQList(int usage, int type){
        return mRepository.getFactoryEQList(DeviceRepository.currentDeviceUUID, usage, type);
    }

    public List<EQModel> getCustomEQList(){
        return mRepository.getCustomEQList(DeviceRepository.currentDeviceUUID);
    }

    public List<EQModel> getCustomEQList(int usage){
        return mRepository.getCustomEQList(DeviceRepository.currentDeviceUUID, usage);
    }

    public EQModel getEQByName(int usage,String eqName){
        return mRepository.getEQByName(DeviceRepository.currentDeviceUUID, usage, eqName);
    }

    public EQModel getEQByTag(int usage,String eqTag){
        return mRepository.getEQByTag(DeviceRepository.currentDeviceUUID, usage, eqTag);
    }

    public void insert(EQModel eq){
        mRepository.insert(eq);
    }

    public void update(EQModel eq){
        // The modification time is stamped before the write so the stored row records it.
        // triggerReset does the opposite and sets updatedAt back to createdAt.
        eq.setUpdatedAt(new Date());
        mRepository.update(eq);
    }

    public void update(SoundExperienceModel sbSound){
        sbSound.setUpdatedAt(new Date());
        mRepository.update(sbSound);
    }

    public void updateBasedUUID(SoundExperienceModel eqModel){
        eqModel.setUpdatedAt(new Date());
        mRepository.updateBasedUUID(eqModel);
    }

    public void deleteEQ(EQModel eq){

    }

    public void setDefaultEQ(SoundExperienceModel sbSound){
        mRepository.setDefaultEQ(sbSound);
    }

    /**
     * Detaches the observer from the previous source before attaching the new one, so only one
     * queried EQ feeds selectedEQ. observeForever has no lifecycle owner, so the observer stays
     * attached until the next call here or until the ViewModel is cleared.
     */
    public void querySelectedEQ(int id) {
        if (selectedEQLiveData != null) {
            selectedEQLiveData.removeObserver(currentSelectedEQObserver);
        }

        selectedEQLiveData = mRepository.getLiveDataEQWithID(id);
        selectedEQLiveData.observeForever(currentSelectedEQObserver);
    }

    // Getter for selectedEQ
    public LiveData<EQModel> getSelectedEQ() {
        return selectedEQ;
    }

    // Observer to reflect changes of the queried EQ in "selectedEQ".
    Observer<EQModel> currentSelectedEQObserver
            = new Observer<EQModel>() {
        @Override
        public void onChanged(EQModel eqModel) {
            // LiveData delivers observer callbacks on the main thread, so setValue is allowed
            // here.
            selectedEQ.setValue(eqModel);
        }
    };

    public void newEQ(String eqName){
        // A new preset starts flat: preamp 0 and ten band gains of 0.
        ArrayList<Float> tmpFgs = new ArrayList<>();
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        tmpFgs.add(0.0f);
        // A pair is created under the same name, one with usage 0 and one with usage 1, so the
        // name exists for both usages.
        EQModel speakerEQ = new EQModel(DeviceRepository.currentDeviceUUID,false,0,0,0f,tmpFgs,eqName,eqName);
        insert(speakerEQ);

        EQModel headphoneEQ = new EQModel(DeviceRepository.currentDeviceUUID,false,0,1,0f,tmpFgs,eqName,eqName);
        insert(headphoneEQ);
    }

    public void duplicateEQ(String eqName){
        // The first copy keeps the selected preset's usage, preamp and ten gains. The second copy
        // takes its values from the preset in mAllEQs that has the same tag (case-insensitive) and
        // the other usage. For example, if the selected usage is 1, the loop searches for usage 0.
        // The loop stops at the first match. If there is no match, only one copy is inserted.
        int usage = selectedEQ.getValue().getUsage();
        float preamp = selectedEQ.getValue().getPreamp();
        ArrayList<Float> tmpFgs = new ArrayList<>();
        if(selectedEQ.getValue() != null){
            tmpFgs.add(selectedEQ.getValue().channels.get(0));
            tmpFgs.add(selectedEQ.getValue().channels.get(1));
            tmpFgs.add(selectedEQ.getValue().channels.get(2));
            tmpFgs.add(selectedEQ.getValue().channels.get(3));
            tmpFgs.add(selectedEQ.getValue().channels.get(4));
            tmpFgs.add(selectedEQ.getValue().channels.get(5));
            tmpFgs.add(selectedEQ.getValue().channels.get(6));
            tmpFgs.add(selectedEQ.getValue().channels.get(7));
            tmpFgs.add(selectedEQ.getValue().channels.get(8));
            tmpFgs.add(selectedEQ.getValue().channels.get(9));
            EQModel eqModel = new EQModel(DeviceRepository.currentDeviceUUID,false,0,usage, preamp,tmpFgs,eqName, eqName);
            insert(eqModel);
        }

        int eqUsage;
        if(usage == 0){
            eqUsage = 1;
        }else{
            eqUsage = 0;
        }
        // A new list is created so the second model does not receive the gains already added for
        // the first.
        tmpFgs = new ArrayList<>();
        String tag = selectedEQ.getValue().getTag();
        for(int i = 0;i<mAllEQs.getValue().size();i++){
            if(mAllEQs.getValue().get(i).getTag().equalsIgnoreCase(tag)){
                if(mAllEQs.getValue().get(i).getUsage()==eqUsage){
                    // The preamp is overwritten with the counterpart's value, so the second copy
                    // does not carry the selected preset's preamp.
                    preamp = mAllEQs.getValue().get(i).getPreamp();
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(0));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(1));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(2));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(3));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(4));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(5));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(6));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(7));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(8));
                    tmpFgs.add(mAllEQs.getValue().get(i).channels.get(9));
                    EQModel eqModel = new EQModel(DeviceRepository.currentDeviceUUID,false,0, eqUsage, preamp,tmpFgs,eqName, eqName);
                    insert(eqModel);
                    break;
                }
            }
        }
    }

    /**
     * The source preset is looked up through the repository by tag and usage instead of from
     * selectedEQ. Only that one usage is copied, and nothing is inserted when the lookup returns
     * null.
     */
    public void duplicateEQ(String eqName, String tag, int usage){
        EQModel duplicatedEQ = getEQByTag(usage,tag);
        if(duplicatedEQ != null){
            ArrayList<Float> tmpFgs = new ArrayList<>();
            tmpFgs.add(duplicatedEQ.channels.get(0));
            tmpFgs.add(duplicatedEQ.channels.get(1));
            tmpFgs.add(duplicatedEQ.channels.get(2));
            tmpFgs.add(duplicatedEQ.channels.get(3));
            tmpFgs.add(duplicatedEQ.channels.get(4));
            tmpFgs.add(duplicatedEQ.channels.get(5));
            tmpFgs.add(duplicatedEQ.channels.get(6));
            tmpFgs.add(duplicatedEQ.channels.get(7));
            tmpFgs.add(duplicatedEQ.channels.get(8));
            tmpFgs.add(duplicatedEQ.channels.get(9));
            EQModel eqModel = new EQModel(DeviceRepository.currentDeviceUUID,false,0,usage, duplicatedEQ.getPreamp(),tmpFgs,eqName, eqName);
            insert(eqModel);
        }
    }

    private String generateTagFromName(String eqName){
        // For example, "Bass Boost" becomes "bass_boost"; lower-casing uses the default locale.
        return eqName.toLowerCase().replace(" ","_");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the observer here stops the repository LiveData from keeping a reference to
        // this observer, and through it to selectedEQ, after the ViewModel is gone.
        if (selectedEQLiveData != null) {
            selectedEQLiveData.removeObserver(currentSelectedEQObserver);
        }

    }

    /**
     * These MalcolmHelper wrappers return void, so any value read from the device is not delivered
     * through this ViewModel.
     */
    public void setEQMalcolParam(ArrayList<Float> gains,EQModel eqMode){
        MalcolmHelper.getInstance().setEQMalcolmParam(gains,eqMode);
    }

    public void getEQMalcolParam(int eqUsage){
        MalcolmHelper.getInstance().getEQMalcolmParam(eqUsage);
    }

    public void setEQMalcolParamV2(int index, int subIndex, float value, float[] eqmap){
        MalcolmHelper.getInstance().setEQMalcolmParamV2(index,subIndex,value,eqmap);
    }

    public void setEQMalcolmParamOnOff(boolean onOff){
        MalcolmHelper.getInstance().setEQMalcolmParamOnOff(onOff);
    }

    public void getEQMalcolmParamOnOff(){
        MalcolmHelper.getInstance().getEQMalcolmParamOnOff();
    }

    public void setEQPreamp(float preamp){
        MalcolmHelper.getInstance().setEQPreamp(preamp);
    }

    public void setEQBass( float bass,int index){
        MalcolmHelper.getInstance().setEQBass(bass,index);
    }

    public void setEQTreble(float treble,int index){
        MalcolmHelper.getInstance().setEQTreble(treble,index);
    }

    public void triggerReset() {
        // The target is the UUID of the preset last loaded by querySelectedEQ, so that query must
        // have run and emitted before a reset.
        Log.d(TAG, "[triggerReset] EQUUID " + selectedEQLiveData.getValue().getUUID());
        new performReset(mRepository, selectedEQLiveData.getValue().getUUID()).execute();
    }

    private class performReset extends AsyncTask<String, Void, Void> {
        private DeviceRepository mRepository;
        /**
         * This field holds the preset UUID handed in by triggerReset and passed to
         * getActiveEQModel.
         */
        private int selectedProfile;

        performReset(DeviceRepository repository, int uuid) {
            mRepository = repository;
            selectedProfile = uuid;
        }

        @Override
        protected Void doInBackground(final String... params) {
            try {
                float[][] eqCollection = DefaultEQValues.getStandAloneEq();
                String[] eqTagCollection = DefaultEQValues.getStandAloneEqTag();
                EQModel eqModel = mRepository.getActiveEQModel(DeviceRepository.currentDeviceUUID,selectedProfile);

                //obtain default value to select from correct array base on active tag.
                String activeTag = eqModel.getTag();
                // The default tags are searched from both ends. Usage 0 takes the tag's first
                // index and any other usage takes its last. For example, a tag found at indices 2
                // and 7 gives row 2 of eqCollection for usage 0 and row 7 otherwise.
                int tagIndex;
                if(eqModel.getUsage()==0){
                    tagIndex = Arrays.asList(eqTagCollection).indexOf(activeTag);
                }else{
                    tagIndex = Arrays.asList(eqTagCollection).lastIndexOf(activeTag);
                }
                ArrayList<Float> channels = new ArrayList<>();
                for(float channel : eqCollection[tagIndex]){
                    channels.add(channel);
                }

                // A reset zeroes the preamp, replaces the gains with the default row, and sets
                // updatedAt equal to createdAt instead of the current time.
                eqModel.setPreamp(0.0f);
                eqModel.setChannels(channels);
                eqModel.setUpdatedAt(eqModel.getCreatedAt());

                Log.d(TAG,"eqModel.getUpdatedAt() "+eqModel.getUpdatedAt());
                Log.d(TAG,"eqModel.getCreatedAt() "+eqModel.getCreatedAt());

                //update value to database
                mRepository.update(eqModel);
            } catch (Exception e) {
                // Any exception in these steps is only printed, and the database update is
                // skipped. The caller gets no signal either way.
                e.printStackTrace();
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

    public void deleteCustomEQbyName(String eqName){
        // Unlike the other repository calls here, this one passes only the name and no device
        // UUID.
        mRepository.deleteCustomEQbyName(eqName);
    }

}
