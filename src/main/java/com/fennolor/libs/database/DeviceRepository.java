/*
 * Keeps one shared object that wraps the app's database DAOs so callers can read rows as LiveData
 * or plain values and send writes to background threads. The constructor fetches each DAO from
 * DeviceDatabase once. Read methods either call a DAO directly or cache the first LiveData they
 * get in a field. Most write methods wrap a single DAO call in a small AsyncTask subclass, and
 * update(int) and updateListing first wait on the current device's LiveData. The static
 * currentDeviceUUID picks the device that mixer writes and name-based custom EQ deletion act on.
 * Music history uses a chain of blocking checks to decide whether to raise a play count or replace
 * a row.
 */
package com.fennolor.libs.database;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.libs.database.Device.DeviceDao;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.Lightning.LightingDao;
import com.fennolor.libs.database.Lightning.LightingGroupDao;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.Mixer.MixerDao;
import com.fennolor.libs.database.Mixer.MixerModel;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.libs.database.MusicHistory.MusicHistoryDAO;
import com.fennolor.libs.database.SoundExperience.EQDao;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceDao;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.libs.database.User.UserDao;
import com.fennolor.libs.database.User.UserModel;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Device Repository
 */
public class DeviceRepository {
    private static final String TAG = "DeviceRepository";

    public static final String DEVICE_ID_G3 = "SBG3";
    public static final String DEVICE_ID_X3 = "sbcommand";
    /**
     * This field is static and mutable, so every instance and every background task sees the same
     * value. Tasks read it inside doInBackground, not when they are queued, so a setDeviceUUID
     * call made between queuing and running changes which device row a queued write touches.
     */
    public static String currentDeviceUUID = DEVICE_ID_X3;

    /**
     * getInstance creates this object on first use. The constructor is public, so building a
     * repository directly gives a separate object with its own non-static LiveData caches, while
     * the static fields are still shared.
     */
    private static DeviceRepository INSTANCE;

    /**
     * getCurrentDevice fills this field, and update(int) and updateListing reuse it through that
     * method. The first UUID passed decides which device row it follows.
     */
    private LiveData<DeviceModel> mCurrentDevice;
    /**
     * Static, so every instance shares it. getCurrentSoundExperience replaces it on each call,
     * while getLiveDataSoundExperienceWith fills it only when it is null.
     */
    private static LiveData<SoundExperienceModel> mSelectedSoundExperiences;
    /**
     * Each of these cached LiveData fields is set by the first call of its getter and then
     * returned unchanged. The id passed on that first call therefore fixes the query for the life
     * of the object.
     */
    private LiveData<List<SoundExperienceModel>> mCustomSoundExperiences;
    private LiveData<List<SoundExperienceModel>> mSoundExperiences;
    private LiveData<List<EQModel>> mCustomEQs;
    private LiveData<List<EQModel>> mEQs;

    // Lighting
    private LiveData<List<LightingModel>> mCustomLightings;
    private LiveData<List<LightingModel>> mLightings;

    // User
    private UserDao mUserDao;
    private LiveData<UserModel> mCurrentUser;

    // Mixer
    private MixerDao mMixerDao;
    private LiveData<List<MixerModel>> mMixers;

    /**
     * These DAO handles are public, so outside code can call them directly on any thread, without
     * the AsyncTask wrappers below.
     */
    public EQDao mEQDao;

    public LightingDao mLightingDao;
    public LightingGroupDao mLightingGroupDao;
    public SoundExperienceDao mSoundExperienceDao;
    public DeviceDao mDeviceDao;

    // singleton pattern
    public static DeviceRepository getInstance (Application app) {
        // Once INSTANCE exists, the Application passed on later calls is not used.
        if (INSTANCE == null) {
            INSTANCE = new DeviceRepository(app);
        }

        return INSTANCE;
    }

    public DeviceRepository(Application app) {
        // Each DAO is fetched once here and kept for the repository's lifetime. The AsyncTask
        // subclasses get these DAO references rather than the database.
        DeviceDatabase db = DeviceDatabase.getInstance(app);
        this.mDeviceDao = db.deviceDao();
        this.mSoundExperienceDao = db.soundExperienceDao();
        this.mLightingDao = db.lightingDao();
        this.mLightingGroupDao = db.lightingGroupDao();
        this.mEQDao = db.eqDao();
        this.mUserDao = db.userDao();
        this.mMixerDao = db.mixerDao();
        this.musicHistoryDao = db.musicHistoryDao();
    }

    public static void setDeviceUUID (String uuid) {
        // Changes the target of mixer writes and name-based EQ deletions that have not run yet.
        // LiveData already cached by getCurrentDevice keeps the UUID it was built with.
        currentDeviceUUID = uuid;
    }

    // MARK: SoundExperiences
    public LiveData<SoundExperienceModel> getCurrentSoundExperience(int uuid) {
        // Unlike the cached getters, this reloads the static field on every call. If the DAO is
        // null, it returns whatever an earlier call stored, which may be null.
        if (this.mSoundExperienceDao != null) {
            this.mSelectedSoundExperiences = this.mSoundExperienceDao.getLiveDataSoundExperienceFor(uuid);
        }

        return mSelectedSoundExperiences;
    }


    // Default EQ association
    public void setDefaultEQ(SoundExperienceModel eq) {
        // Queues the same insertOrUpdate task that insert(SoundExperienceModel) uses.
        new insertSoundExperienceAsyncTask(mSoundExperienceDao, mEQDao).execute(eq);
    }

    public void insert(SoundExperienceModel SoundExperience) {
        new insertSoundExperienceAsyncTask(mSoundExperienceDao, mEQDao).execute(SoundExperience);
    }

    public void update(SoundExperienceModel SoundExperience) {
        // Returns early on null because the update task logs several getters of params[0] before
        // writing.
        if (SoundExperience == null) {
            return;
        }

        new updateSoundExperienceAsyncTask(mSoundExperienceDao).execute(SoundExperience);
    }

    public void updateBasedUUID(SoundExperienceModel SoundExperience) {
        // Writes the model's eq id, lighting id, three flags and three timestamps to the row with
        // the model's UUID, in the background.
        new updateSoundExperienceBasedUUIDAsyncTask(mSoundExperienceDao).execute(SoundExperience);
    }

    public SoundExperienceModel getSoundExperienceByUUID(int uuid) {
        // Runs the DAO query on the calling thread and returns its result directly, unlike the
        // write methods, which only queue work.
        return mSoundExperienceDao.getSoundExperienceByUUID(uuid);
    }

    public LiveData<SoundExperienceModel> getLiveDataSoundExperienceWith (int uuid) {
        // Shares the static field with getCurrentSoundExperience. After
        // getCurrentSoundExperience(5), a call here with 7 still returns the LiveData for 5.
        if (this.mSelectedSoundExperiences == null) {
            this.mSelectedSoundExperiences = this.mSoundExperienceDao.getLiveDataSoundExperienceFor(uuid);
        }

        return this.mSelectedSoundExperiences;
    }

    public LiveData<List<SoundExperienceModel>> getLiveDataSoundExperiences(String deviceId) {
        if (this.mSoundExperiences == null) {
            this.mSoundExperiences = this.mSoundExperienceDao.getLiveDataSoundExperiencesFor(deviceId);
        }

        return this.mSoundExperiences;
    }

    public LiveData<List<SoundExperienceModel>> getLiveDataCustomSoundExperiences(String deviceId) {
        if (this.mCustomSoundExperiences == null) {
            this.mCustomSoundExperiences = this.mSoundExperienceDao.getLiveDataCustomSoundExperiencesFor(deviceId);
        }

        return this.mCustomSoundExperiences;
    }

    public SoundExperienceModel getActiveSoundExperienceModel(String deviceID, int uuid) {
        return this.mSoundExperienceDao.getActiveSoundExperienceModel(deviceID, uuid);
    }

    public void updateEQBasedUUIDAsyncTask(EQModel eq) {
        new updateEQBasedUUIDAsyncTask(mEQDao).execute(eq);
    }

    public void delete(SoundExperienceModel lightingModel) {
        new deleteSoundExperienceAsyncTask(mSoundExperienceDao).execute(lightingModel);
    }


    // User
    public LiveData<UserModel> getCurrentUser(String name) {
        // The name from the first call fixes which user this LiveData follows. Later names are
        // ignored.
        if (this.mCurrentUser == null) {
            this.mCurrentUser = this.mUserDao.getUserWith(name);
        }

        return this.mCurrentUser;
    }

    //  Device methods
    public  LiveData<DeviceModel> getCurrentDevice(String UUID) {
        // update(int) and updateListing pass currentDeviceUUID here. Whichever UUID arrives first
        // is kept for the life of the object.
        if (this.mCurrentDevice == null) {
            this.mCurrentDevice = this.mDeviceDao.getDeviceFor(UUID);
        }

        return this.mCurrentDevice;
    }

    public LiveData<List<DeviceModel>> getAllDevices() {
        // Not cached: each call returns whatever LiveData the DAO builds for that call.
        return this.mDeviceDao.getAllDevices();
    }

    public void deleteSoundExperience(SoundExperienceModel model) {
        // Queues the same delete task as delete(SoundExperienceModel).
        new deleteSoundExperienceAsyncTask(mSoundExperienceDao).execute(model);
    }

    // Now here are the interface method for the the AsyncTask classes to execute
    public void insert(UserModel userModel) {
        new insertUserAsyncTask(mUserDao).execute(userModel);
    }

    public void getUserCount() {
        // The empty-string argument is never read. The task only counts users and, when the count
        // is zero or less, queues the insertion of a default user named guest.
        new getUserCountAsyncTask(mUserDao).execute("");
    }

    public void insert(DeviceModel deviceModel) {
        new insertDeviceAsyncTask(mDeviceDao).execute(deviceModel);
    }

    public void update(final DeviceModel deviceModel) {
        new DeviceRepository.updateDeviceAsyncTask(mDeviceDao).execute(deviceModel);
    }

    public void update(final int uuid) {

        try {

            Log.d(TAG, "update");

            // observeForever has no lifecycle owner, so the observer stays registered until it
            // removes itself. LiveData requires this call to be made on the main thread.
            final LiveData<DeviceModel> liveDevice = getCurrentDevice(currentDeviceUUID);

            liveDevice.observeForever(new Observer<DeviceModel>() {
                @Override
                public void onChanged(DeviceModel deviceModel) {

                    Log.d(TAG, " DeviceModel onchanged "+(deviceModel==null? "NULL" : "notnulll"));

                    // A null value is logged and ignored, and the observer stays registered until
                    // a device row arrives.
                    if (deviceModel != null){
                        Log.d (TAG, "model " + deviceModel.getUUID());

                        // The profile id is stored on the in-memory model first, and
                        // update(DeviceModel) then queues the write of the whole row.
                        deviceModel.setSelectedProfile(uuid);
                        Log.d (TAG, "uuid " + uuid);

                        update (deviceModel);

                        // Removing the observer right after queuing the write means later values
                        // of the same LiveData, including any that follow this write, do not set
                        // the profile and write again.
                        liveDevice.removeObserver(this);
                    }else
                        Log.d(TAG, " DeviceModel null");
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Sets the lighting id on the active sound experience of the selected profile
    public void updateListing(final int uuid) {

        try {
            Log.d(TAG, "update");

            // As in update(int), the observer waits for the first non-null device, then removes
            // itself, so a device row that has not loaded yet is not skipped.
            final LiveData<DeviceModel> liveDevice = getCurrentDevice(currentDeviceUUID);
            liveDevice.observeForever(new Observer<DeviceModel>() {
                @Override
                public void onChanged(DeviceModel model) {
                    Log.d(TAG, "mCurrentDevice " + model);
                    if (model == null) {
                        return;
                    }
                    // The observer is removed before the lookup, so the work below runs once even
                    // if the later update causes another value to be emitted.
                    liveDevice.removeObserver(this);

                    // Looks up the sound experience for currentDeviceUUID and the device's
                    // selected profile synchronously inside onChanged, which LiveData calls on the
                    // main thread.
                    SoundExperienceModel activeSoundExperienceModel = mSoundExperienceDao.getActiveSoundExperienceModel(currentDeviceUUID, model.getSelectedProfile());
                    // When no sound experience matches, the lighting id is dropped and nothing is
                    // written.
                    if (activeSoundExperienceModel != null) {
                        activeSoundExperienceModel.setLightingId(uuid);
                        update(activeSoundExperienceModel);
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    // EQ

    public void insert(EQModel eq) {
        new insertEQAsyncTask(mEQDao).execute(eq);
    }

    public void update(EQModel eq) {
        new updateEQAsyncTask(mEQDao).execute(eq);
    }

    public LiveData<List<EQModel>> getLiveDataCustomEQs(String deviceID) {
        if (this.mCustomEQs == null) {
            this.mCustomEQs = this.mEQDao.getLiveDataCustomEQsForDevice(deviceID);
        }

        return this.mCustomEQs;
    }


    public LiveData<List<EQModel>> getLiveDataAllEQs(String deviceID) {
        if (this.mEQs == null) {
            this.mEQs = this.mEQDao.getLiveDataEQsFor(deviceID);
        }

        return this.mEQs;
    }

    public List<EQModel> getEQList(String deviceID) {
        // This getter and its getFactoryEQList and getCustomEQList counterparts are synchronous
        // pass-throughs to the DAO. The overloads narrow the query by subtype, and then by type,
        // when those are given.
        return this.mEQDao.getEQList(deviceID);
    }

    public List<EQModel> getEQList(String deviceID, int subtype) {
        return this.mEQDao.getEQList(deviceID, subtype);
    }

    public List<EQModel> getEQList(String deviceID, int subtype, int type) {
        return this.mEQDao.getEQList(deviceID, subtype, type);
    }

    public List<EQModel> getFactoryEQList(String deviceID) {
        return this.mEQDao.getFactoryEQList(deviceID);
    }

    public List<EQModel> getFactoryEQList(String deviceID, int subtype) {
        return this.mEQDao.getFactoryEQList(deviceID, subtype);
    }

    public List<EQModel> getFactoryEQList(String deviceID, int subtype, int type) {
        return this.mEQDao.getFactoryEQList(deviceID, subtype, type);
    }

    public List<EQModel> getCustomEQList(String deviceID) {
        return this.mEQDao.getCustomEQList(deviceID);
    }

    public List<EQModel> getCustomEQList(String deviceID, int subtype) {
        return this.mEQDao.getCustomEQList(deviceID, subtype);
    }

    public EQModel getEQByName(String deviceID, int subtype, String name) {
        return this.mEQDao.getEQByName(currentDeviceUUID, subtype, name);
    }

    public EQModel getEQByTag(String deviceID, int subtype, String name) {
        return this.mEQDao.getEQByTag(currentDeviceUUID, subtype, name);
    }

    public LiveData<EQModel> getLiveDataEQWithID(int uuid) {
        return this.mEQDao.getLiveDataEQWithSoundExperience(uuid);
    }

    public EQModel getFactoryEQWithName(String name) {
        return this.mEQDao.getFactoryEQByName(currentDeviceUUID, name);
    }

    public void delete(EQModel model) {
        // Deletes the given EQ row in the background. Nothing waits for the result.
        new deleteEQAsyncTask(mEQDao).execute(model);
    }

    public void deleteCustomEQbyName(String name) {
        // The task deletes the custom EQ with this name for currentDeviceUUID, read at the time
        // the task runs.
        new deleteEQbyNameAsyncTask(mEQDao).execute(name);
    }

    public EQModel getActiveEQModel(String deviceID, int uuid) {
        return this.mEQDao.getEQByUUID(deviceID, uuid);
    }

    // Lightings CRUD

    public int insert(LightingModel lighting) {
        // get() blocks the calling thread until the background inserts finish, so the id is known
        // before this method returns.
        try {
            Integer uuid = new insertLightingAsyncTask(mLightingDao, mLightingGroupDao).execute(lighting).get();
            // The task returns null when its inserts throw, and that null becomes 0 here. An
            // interruption or an execution failure also leads to the return of 0 below.
            return uuid != null ? uuid : 0;

        }catch (InterruptedException e) {
            e.printStackTrace();
        }catch (ExecutionException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void update(LightingModel lighting) {
        new updateLightingModelAsyncTask(mLightingDao).execute(lighting);
    }

    /**
     * Chooses the branch in updateLightingAsyncTask. It only needs to differ from other types
     * handled by that task, not from the mixer constants, which go to a different task.
     */
    private static int UPDATE_LIGHTING_NAME = 0;

    public void updateLightingName(String lighting, String name) {
        // The lighting id is passed as a String alongside the new name and turned into an int in
        // the background.
        new updateLightingAsyncTask(mLightingDao,UPDATE_LIGHTING_NAME).execute(lighting, name);
    }

    public LightingModel getActiveLightModel(String deviceID, int uuid) {
        return this.mLightingDao.getActiveLightingModel(deviceID, uuid);
    }

    public LiveData<List<LightingModel>> getLiveDataCustomLightings(String deviceID) {
        if (this.mCustomLightings == null) {
            this.mCustomLightings = this.mLightingDao.getLiveDataCustomLightingsFor(deviceID);
        }

        return this.mCustomLightings;
    }

    public LiveData<List<LightingModel>> getLiveDataAllLightings(String deviceID) {
        if (this.mLightings == null) {
            this.mLightings = this.mLightingDao.getLiveDataLightingsFor(deviceID);
        }

        return this.mLightings;
    }

    public LiveData<LightingModel> getLiveDataLightingWith(int uuid) {
        // Not cached: each call asks the DAO for its own LiveData for this uuid.
        return this.mLightingDao.getLiveDataLightingFor(uuid);
    }

    public void delete(LightingModel model) {
        new deleteLightingAsyncTask(mLightingDao).execute(model);
    }

    public void insert(LightingGroupModel lightingGroupModel) {
        // The queued task calls the group DAO's insertOrUpdate with the model.
        new insertLightingGroupAsyncTask(mLightingGroupDao).execute(lightingGroupModel);
    }

    public void update(LightingGroupModel lightingGroupModel) {
        new updateLightingGroupAsyncTask(mLightingGroupDao).execute(lightingGroupModel);
    }

    public LiveData<List<LightingGroupModel>> getLiveDataLightingGroupsWithParent(int parentUUID) {
        return this.mLightingGroupDao.getLiveDataLightingGroupsForLighting(parentUUID);
    }

    public LiveData<LightingGroupModel> getLiveDataLightingGroupWithParent(int parentUUID, int uuid) {
        return this.mLightingGroupDao.getLiveDataLightingGroupForLighting(parentUUID, uuid);
    }

    public void delete(LightingGroupModel model) {
        new deleteLightingGroupAsyncTask(mLightingGroupDao).execute(model);
    }

    public LightingGroupModel getUuidWithValues(int uuid) {
        return this.mLightingGroupDao.getUuidWithValues(uuid);
    }

    public LiveData<LightingGroupModel> getLiveDataUuidWithValues(int uuid) {
        return this.mLightingGroupDao.getLiveDataUuidWithValues(uuid);
    }

    // Mixer
    public LiveData<List<MixerModel>> getLiveDataMixer(String deviceId) {
        // Like the other cached getters, the first deviceId wins.
        if (this.mMixers  == null) {
            this.mMixers = this.mMixerDao.getLiveDataMixerFor(deviceId);
        }

        return this.mMixers;
    }

    public void insert(MixerModel mixerModel) {
        new insertMixerAsyncTask(mMixerDao).execute(mixerModel);
    }

    /**
     * Selectors for updateMixerAsyncTask. Each public volume setter passes one, so a single task
     * class can pick the matching DAO method.
     */
    private static int UPDATE_HP_VOL = 0;
    private static int UPDATE_SPEAKER_VOL = 1;
    private static int UPDATE_MIC_INPUT_VOL = 2;
    private static int UPDATE_WHAT_U_HEAR_VOL = 3;
    private static int UPDATE_AUX_VOL = 4;
    private static int UPDATE_SPDIF_VOL = 5;
    private static int UPDATE_SPDIF_INPUT_VOL = 6;

    public void updateHeadphoneVol(float vol) {
        // Writes the volume for currentDeviceUUID as read when the task runs. Several queued
        // volume changes are applied in the order they were queued.
        new updateMixerAsyncTask(mMixerDao, UPDATE_HP_VOL).execute(vol);
    }

    public void updateSpeakerVol(float vol) {
        new updateMixerAsyncTask(mMixerDao, UPDATE_SPEAKER_VOL).execute(vol);
    }

    public void updateMicInputVol(float vol) {
        new updateMixerAsyncTask(mMixerDao, UPDATE_MIC_INPUT_VOL).execute(vol);
    }

    public void updateWhatUHearVol(float vol) {
        new updateMixerAsyncTask(mMixerDao, UPDATE_WHAT_U_HEAR_VOL).execute(vol);
    }

    public void updateAuxVol(float vol) {
        new updateMixerAsyncTask(mMixerDao, UPDATE_AUX_VOL).execute(vol);
    }

    public void updateSPDIFVol(float vol) {
        new updateMixerAsyncTask(mMixerDao, UPDATE_SPDIF_VOL).execute(vol);
    }
    public void updateSPDIFInputVol(float vol) {
        new updateMixerAsyncTask(mMixerDao, UPDATE_SPDIF_INPUT_VOL).execute(vol);
    }

    /**
     * Selectors for updateMixerMutedAsyncTask, compared in its doInBackground.
     */
    private static int UPDATE_HP_MUTED = 7;
    private static int UPDATE_SPEAKER_MUTED = 8;
    private static int UPDATE_MIC_INPUT_MUTED = 9;
    private static int UPDATE_WHAT_U_HEAR_MUTED = 10;
    private static int UPDATE_AUX_MUTED = 11;
    private static int UPDATE_SPDIF_MUTED = 13;
    private static int UPDATE_SPDIF_INPUT_MUTED = 14;

    public void updateHeadphoneMuted(boolean muted) {
        new updateMixerMutedAsyncTask(mMixerDao, UPDATE_HP_MUTED).execute(muted);
    }

    public void updateMicInputMuted(boolean muted) {
        new updateMixerMutedAsyncTask(mMixerDao, UPDATE_MIC_INPUT_MUTED).execute(muted);
    }


    //MUSIC HISTORY
    public MusicHistoryDAO musicHistoryDao;
    /**
     * Returns the DAO's count for this id on the calling thread. checkMusicHistoryExistInDB treats
     * any value above zero as present.
     */
    public int isMusicHistoryInDB(String id){
        return musicHistoryDao.isInDB(id);
    }

    public MusicHistory getMusicHistoryItem(String id){
        return musicHistoryDao.getMusic(id);
    }

    public int getMusicHistoryCount(){
        return musicHistoryDao.getTotalSize();
    }

    public void insertOrUpdateCount(MusicHistory musicHistory){

        Log.d(TAG, "ID="+musicHistory.getId()+" Title="+musicHistory.getTitle());
        try {
            // Each check runs as its own AsyncTask, and get() blocks this thread until it
            // finishes, so the checks happen in order and their answers choose the branch. Titles
            // are always compared after getTrimName has removed a leading U+FEFF.
            boolean isExist = new checkMusicHistoryExistInDB(musicHistoryDao, musicHistory.getId()).execute().get();
            // Unknown id: if the trimmed title is already stored, the row holding it is deleted
            // and this item is inserted; otherwise the item is simply inserted. Example: a row
            // with id A and title Song exists, and an item with id B and a title of U+FEFF
            // followed by Song arrives. The id check fails, Song is found, old id A is fetched,
            // then A is deleted and B is inserted.
            if(!isExist){
                //CHECK TITLE
                boolean isTitleExist = new checkTitleExistInDB(musicHistoryDao, getTrimName(musicHistory.getTitle())).execute().get();
                if(isTitleExist){
                    String oldKeyId = new getTitleOldId(musicHistoryDao, getTrimName(musicHistory.getTitle())).execute().get();
                    //delete if data has conflict id
                    new deleteConflictIdAsyncTask(musicHistoryDao, oldKeyId).execute();
                    //insert new data with correct id
                    new insertMusicHistAsyncTask(musicHistoryDao)
                            .execute(musicHistory);
                    Log.d(TAG, "Existing song with new ID");
                }else{
                    //new id and new title
                    //we just insert

                    new insertMusicHistAsyncTask(musicHistoryDao)
                            .execute(musicHistory);
                    Log.d(TAG, "Insert New Song with new ID");
                }
            }else{
                //put playcount if exist
                boolean isMatched = new checkIdMatchTitle(musicHistoryDao, musicHistory.getId(), getTrimName(musicHistory.getTitle())).execute().get();
                if(isMatched){
                    new updatePlaycountAsync(musicHistoryDao, musicHistory.getId()).execute();
                    Log.d(TAG, "Update Same ID History Item");
                }else{
                    //CHECK TITLE
                    //title with same name but different id
                    boolean isTitleExist = new checkTitleExistInDB(musicHistoryDao, getTrimName(musicHistory.getTitle())).execute().get();
                    Log.d(TAG, "Different ID History Item");
                    if(isTitleExist){
                        String oldKeyId = new getTitleOldId(musicHistoryDao, getTrimName(musicHistory.getTitle())).execute().get();
                        //delete if data has conflict id
                        new deleteConflictIdAsyncTask(musicHistoryDao, oldKeyId).execute();
                        //insert new data with correct id
                        new insertMusicHistAsyncTask(musicHistoryDao)
                                .execute(musicHistory);
                        Log.d(TAG, "Existing song with new ID");
                    }else{
                        //when update with different title
                        //we just insert
                        new insertMusicHistAsyncTask(musicHistoryDao)
                                .execute(musicHistory);
                        Log.d(TAG, "Insert New Song with conflict ID");
                    }
                }
            }
        }catch (InterruptedException e){
            // handle exception
            Log.d(TAG, "InterruptedException");
            e.printStackTrace();
        }catch (ExecutionException e){
            // handle exception
            Log.d(TAG, "ExecutionException");
            e.printStackTrace();
        }
    }

    public static String getTrimName(String name){
        String finalName = "";
        // Null or empty input returns an empty string, so callers never get null back.
        if(name==null || name.isEmpty()){
            return finalName;
        }

        try {
            // Only one leading U+FEFF, the Unicode byte order mark, is removed. A title of that
            // mark followed by Song gives Song, Song comes back with the same characters, and a
            // mark anywhere else is kept.
            if (Character.codePointAt(name, 0) == 0xFEFF) {
                finalName = name.substring(1, name.length());
            }else{
                finalName = name.substring(0, name.length());
            }
        }catch (Exception e){
            e.printStackTrace();
            finalName = name;
        }

        return finalName;
    }

    public void updateLastPlayed(String id){
        Log.d(TAG, " updateLastPlayed "+id +" "+System.currentTimeMillis());
        // The id is passed both to the constructor and to execute, but doInBackground reads only
        // the constructor's copy.
        new updatePlaycountAsync(musicHistoryDao, id).execute(id);
    }

    public void deleteConflict(String conflictId){
        Log.d(TAG, " deleteConflict ");
        new deleteConflictIdAsyncTask(musicHistoryDao, conflictId).execute(conflictId);
    }

    private static class updatePlaycountAsync extends AsyncTask<String, Void, Void> {
        private MusicHistoryDAO mAsyncTaskDao;
        private String id;

        updatePlaycountAsync(MusicHistoryDAO dao, String id) {
            mAsyncTaskDao = dao;
            this.id = id;
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.d(TAG, "Update playcount async "+id);
            // The time is read when the task runs, so it can be later than the time in the log
            // line of updateLastPlayed.
            mAsyncTaskDao.updatePlayCount(this.id, System.currentTimeMillis());
            return null;
        }

    }

    private static class getTitleOldId extends AsyncTask<String, Void, String> {
        private MusicHistoryDAO mAsyncTaskDao;
        private String title;

        getTitleOldId(MusicHistoryDAO dao, String title) {
            mAsyncTaskDao = dao;
            this.title = title;
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the key id the DAO holds for this trimmed title. insertOrUpdateCount passes
            // it to deleteConflictIdAsyncTask so the older row can be removed before the new one
            // is added.
            return  mAsyncTaskDao.getKeyId(title);
        }

    }

    private static class checkTitleExistInDB extends AsyncTask<String, Void, Boolean> {
        private MusicHistoryDAO mAsyncTaskDao;
        private String title;

        checkTitleExistInDB(MusicHistoryDAO dao, String title) {
            mAsyncTaskDao = dao;
            this.title = title;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            int count = mAsyncTaskDao.isTitleInDB(this.title);
            // Any positive count means the title is present. Zero means no row holds it.
            return (count>0);
        }

    }

    private static class checkMusicHistoryExistInDB extends AsyncTask<String, Void, Boolean> {
        private MusicHistoryDAO mAsyncTaskDao;
        private String id;

        checkMusicHistoryExistInDB(MusicHistoryDAO dao, String id) {
            mAsyncTaskDao = dao;
            this.id = id;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            int count = mAsyncTaskDao.isInDB(this.id);
            // Same rule as the title check: a count above zero means a row with this id exists.
            return (count>0);
        }

    }

    private static class checkIdMatchTitle extends AsyncTask<String, Void, Boolean> {
        private MusicHistoryDAO mAsyncTaskDao;
        private String id;
        private String title;

        checkIdMatchTitle(MusicHistoryDAO dao, String id, String title) {
            mAsyncTaskDao = dao;
            this.id = id;
            this.title = title;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.d(TAG, "Update playcount async "+id);
            String newTitle = mAsyncTaskDao.getTitle(this.id);
            Log.d(TAG, "dbTitle="+newTitle+" newTitle="+title);

            // Exact, case-sensitive comparison, so Song and song do not match, and
            // insertOrUpdateCount takes its conflict branch.
            return newTitle.equals(title);
        }

    }

    private static class deleteConflictIdAsyncTask extends AsyncTask<String, Void, Void> {
        private MusicHistoryDAO mAsyncTaskDao;
        private String id;

        deleteConflictIdAsyncTask(MusicHistoryDAO dao, String id) {
            mAsyncTaskDao = dao;
            this.id = id;
        }

        @Override
        protected Void doInBackground(String... roles) {
            // Deletes by the id given to the constructor. Any argument passed to execute is
            // ignored.
            mAsyncTaskDao.deleteEntry(id);
            return null;
        }

    }

    private static class insertMusicHistAsyncTask extends AsyncTask<MusicHistory, Void, Void> {
        private MusicHistoryDAO mAsyncTaskDao;

        insertMusicHistAsyncTask(MusicHistoryDAO dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(MusicHistory... musicHistories) {
            // Only the first element passed to execute is inserted. Any further items are ignored.
            mAsyncTaskDao.addItem(musicHistories[0]);
            return null;
        }

    }

    private static class updateMixerMutedAsyncTask extends AsyncTask<Boolean, Void, Void> {
        private MixerDao mAsyncTaskDao;
        private int type;

        updateMixerMutedAsyncTask(MixerDao dao, int type) {
            mAsyncTaskDao = dao;
            this.type = type;
        }

        @Override
        protected Void doInBackground(final Boolean... params) {
            if (type == UPDATE_HP_MUTED) {
                this.mAsyncTaskDao.updateHeadphoneMutedFor(currentDeviceUUID, params[0]);
            }else if (type == UPDATE_MIC_INPUT_MUTED) {
                this.mAsyncTaskDao.updateMicInputMutedFor(currentDeviceUUID, params[0]);
            }

            return null;
        }
    }

    private static class updateMixerAsyncTask extends AsyncTask<Float, Void, Void> {
        private MixerDao mAsyncTaskDao;
        private int type;

        updateMixerAsyncTask(MixerDao dao, int type) {
            mAsyncTaskDao = dao;
            this.type = type;
        }

        @Override
        protected Void doInBackground(final Float... params) {
            // Each branch writes params[0] for currentDeviceUUID. A type that matches none of the
            // seven volume constants writes nothing.
            if (type == UPDATE_HP_VOL) {
                this.mAsyncTaskDao.updateHeadphoneVolumeFor(currentDeviceUUID, params[0]);
            }else  if (type == UPDATE_SPEAKER_VOL) {
                this.mAsyncTaskDao.updateSpeakerVolumeFor(currentDeviceUUID, params[0]);
            }else  if (type == UPDATE_MIC_INPUT_VOL) {
                this.mAsyncTaskDao.updateMicVolumeFor(currentDeviceUUID, params[0]);
            }else  if (type == UPDATE_WHAT_U_HEAR_VOL) {
                this.mAsyncTaskDao.updateWhatUHearVolumeFor(currentDeviceUUID, params[0]);
            }else if (type == UPDATE_AUX_VOL) {
                this.mAsyncTaskDao.updateAuxVolumeFor(currentDeviceUUID, params[0]);
            }else if (type == UPDATE_SPDIF_VOL) {
                this.mAsyncTaskDao.updateSPDIFVolumeFor(currentDeviceUUID, params[0]);
            }else if (type == UPDATE_SPDIF_INPUT_VOL) {
                this.mAsyncTaskDao.updateSPDIFInputVolumeFor(currentDeviceUUID, params[0]);
            }

            return null;
        }
    }
    private static class insertMixerAsyncTask extends AsyncTask<MixerModel, Void, Void> {
        private MixerDao mAsyncTaskDao;

        insertMixerAsyncTask(MixerDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final MixerModel... params) {
            this.mAsyncTaskDao.insert(params[0]);
            return null;
        }

    }

    private static class deleteLightingGroupAsyncTask extends AsyncTask<LightingGroupModel, Void, Void> {
        private LightingGroupDao mAsyncTaskDao;

        deleteLightingGroupAsyncTask(LightingGroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LightingGroupModel... params) {
            this.mAsyncTaskDao.delete(params[0]);
            return null;
        }

    }

    private static class updateLightingGroupAsyncTask extends AsyncTask<LightingGroupModel, Void, Void> {
        private LightingGroupDao mAsyncTaskDao;

        updateLightingGroupAsyncTask(LightingGroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LightingGroupModel... params) {
            this.mAsyncTaskDao.update(params[0]);
            return null;
        }

    }

    private static class insertLightingGroupAsyncTask extends AsyncTask<LightingGroupModel, Void, Void> {
        private LightingGroupDao mAsyncTaskDao;

        insertLightingGroupAsyncTask(LightingGroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LightingGroupModel... params) {
            this.mAsyncTaskDao.insertOrUpdate(params[0]);
            return null;
        }

    }

    private static class deleteLightingAsyncTask extends AsyncTask<LightingModel, Void, Void> {
        private LightingDao mAsyncTaskDao;

        deleteLightingAsyncTask(LightingDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LightingModel... params) {
            this.mAsyncTaskDao.delete(params[0]);
            return null;
        }

    }

    private static class updateLightingModelAsyncTask extends AsyncTask<LightingModel, Void, Void> {
        private LightingDao mAsyncTaskDao;

        updateLightingModelAsyncTask(LightingDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LightingModel... params) {
            this.mAsyncTaskDao.update(params[0]);
            return null;
        }

    }

    private static class updateLightingAsyncTask extends AsyncTask<String , Void, Void> {
        private LightingDao mAsyncTaskDao;
        private int type;

        updateLightingAsyncTask(LightingDao dao, int type) {
            mAsyncTaskDao = dao;
            this.type = type;
        }

        @Override
        protected Void doInBackground(final String... params) {

            if (type == UPDATE_LIGHTING_NAME) {
                // A non-numeric id makes Integer.parseInt throw a NumberFormatException inside
                // doInBackground, and the name is not updated.
                Integer lightingId = Integer.parseInt(params[0]);
                this.mAsyncTaskDao.updateLightingName(lightingId, params[1]);
            }

            return null;
        }

    }

    // returns the id of the newly inserted lighting group
    private static class insertLightingAsyncTask extends AsyncTask<LightingModel, Void, Integer> {
        private LightingDao mAsyncTaskDao;
        private LightingGroupDao mAsyncTaskDaoGroup;

        insertLightingAsyncTask(LightingDao dao, LightingGroupDao daoGroup) {
            mAsyncTaskDao = dao;
            mAsyncTaskDaoGroup = daoGroup;
        }

        @Override
        protected Integer doInBackground(final LightingModel... params) {

            try {
                LightingModel model = params[0];

                // The DAO's insert returns a long row id, which is narrowed to int here. The new
                // group model is then built from 0 and that lighting id.
                int numModelID = (int) this.mAsyncTaskDao.insert(params[0]);

                LightingGroupModel newmodel = new LightingGroupModel(0, numModelID);
                // This must come after the lighting insert because the group model needs the
                // lighting's new id.
                int numModelGroupID = (int) this.mAsyncTaskDaoGroup.insert(newmodel);

                Log.d(TAG, "[insertLightingAsyncTask] uuid " + numModelID);

                return numModelGroupID;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception in either insert. insert(LightingModel) turns this
            // null into 0.
            return null;
        }

    }

    private static class deleteEQbyNameAsyncTask extends AsyncTask<String, Void, Void> {
        private EQDao mAsyncTaskDao;

        deleteEQbyNameAsyncTask(EQDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            this.mAsyncTaskDao.deleteCustomEQbyName(params[0], currentDeviceUUID);

            return null;
        }

    }

    //AsyncTask for EQ
    private static class deleteEQAsyncTask extends AsyncTask<EQModel, Void, Void> {
        private EQDao mAsyncTaskDao;

        deleteEQAsyncTask(EQDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final EQModel... params) {
            this.mAsyncTaskDao.delete(params[0]);
            return null;
        }

    }

    private static class updateEQAsyncTask extends AsyncTask<EQModel, Void, Void> {
        private EQDao mAsyncTaskDao;

        updateEQAsyncTask(EQDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final EQModel... params) {
            // The count returned by update is only logged. Nothing is passed back to the caller.
            int result = this.mAsyncTaskDao.update(params[0]);
            Log.d(TAG, "updateEQAsyncTask result " + result);
            return null;
        }

    }

    private static class insertEQAsyncTask extends AsyncTask<EQModel, Void, Void> {
        private EQDao mAsyncTaskDao;

        insertEQAsyncTask(EQDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final EQModel... params) {
            // Used by insert(EQModel): the first model goes to the DAO's insertOrUpdate.
            this.mAsyncTaskDao.insertOrUpdate(params[0]);
            return null;
        }

    }

    // async tasks for Device and User
    private class updateDeviceAsyncTask extends AsyncTask<DeviceModel, Void, Void> {
        private DeviceDao mAsyncTaskDao;

        updateDeviceAsyncTask(DeviceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final DeviceModel... params) {
            Log.d(TAG, " Update Device ");
            this.mAsyncTaskDao.update(params[0]);

            return null;
        }

    }

    private static class insertDeviceAsyncTask extends AsyncTask<DeviceModel, Void, Void> {
        private DeviceDao mAsyncTaskDao;

        insertDeviceAsyncTask(DeviceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final DeviceModel... params) {
            this.mAsyncTaskDao.insert(params[0]);

            return null;
        }

    }

    /**
     * Not static, because doInBackground calls the repository's insert(UserModel), which needs the
     * outer instance.
     */
    private class getUserCountAsyncTask extends AsyncTask<String, Void, Void> {
        private UserDao mAsyncTaskDao;

        getUserCountAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {

            int result =  this.mAsyncTaskDao.getUserCount();
            Log.d(TAG, "getUserCountAsyncTask count " + String.valueOf(result));

            // if result count == 0 then insert default guest
            if (result <= 0) {
                UserModel defaultModel = new UserModel("guest");
                insert(defaultModel);
            }

            return null;
        }

    }

    private static class insertUserAsyncTask extends AsyncTask<UserModel, Void, Void> {
        private UserDao mAsyncTaskDao;

        insertUserAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final UserModel... params) {
            this.mAsyncTaskDao.insert(params[0]);

            return null;
        }

    }


    private class getDeviceAsyncTask extends AsyncTask<String, Void, Void> {
        private DeviceDao mAsyncTaskDao;

        getDeviceAsyncTask(DeviceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            Log.d(TAG, "params[0] " +params[0]);

            mCurrentDevice = this.mAsyncTaskDao.getDeviceFor(params[0]);

            List<DeviceModel> value = this.mAsyncTaskDao.getAllDevices().getValue();

            if (value != null)
                Log.d(TAG, "value." +value.toString());

            if (mCurrentDevice != null)
                Log.d(TAG, "mCurrentDevice " +mCurrentDevice.getValue());

            return null;
        }

    }


    // Asynctask class for the soundexperience
    private static class deleteSoundExperienceAsyncTask extends AsyncTask<SoundExperienceModel, Void, Void> {
        private SoundExperienceDao mAsyncTaskDao;

        deleteSoundExperienceAsyncTask(SoundExperienceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final SoundExperienceModel... params) {
            this.mAsyncTaskDao.delete(params[0]);

            return null;
        }

    }

    private static class updateEQBasedUUIDAsyncTask extends AsyncTask<EQModel, Void, Void> {
        private EQDao mAsyncTaskDao;

        updateEQBasedUUIDAsyncTask(EQDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final EQModel... params) {

            EQModel eq = params[0];
            // Only the UUID and the channels come from the model. Both Date arguments are created
            // when the task runs, not when it was queued.
            this.mAsyncTaskDao.updateEQBasedOnUUID(eq.getUUID(), eq.getChannels(), new Date(), new Date());

            return null;
        }

    }

    private static class insertSoundExperienceAsyncTask extends AsyncTask<SoundExperienceModel, Void, Void> {
        private SoundExperienceDao mAsyncTaskDao;
        private EQDao mEqDao;

        insertSoundExperienceAsyncTask(SoundExperienceDao dao, EQDao daoEq) {
            mAsyncTaskDao = dao;
            mEqDao = daoEq;
        }

        @Override
        protected Void doInBackground(final SoundExperienceModel... params) {
            this.mAsyncTaskDao.insertOrUpdate(params[0]);
            return null;
        }

    }

    private static class updateSoundExperienceBasedUUIDAsyncTask extends AsyncTask<SoundExperienceModel, Void, Void> {
        private SoundExperienceDao mAsyncTaskDao;

        updateSoundExperienceBasedUUIDAsyncTask(SoundExperienceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final SoundExperienceModel... params) {
            SoundExperienceModel model = params[0];
            Log.d(TAG, "[doInBackground] updateSoundExperienceBasedUUIDAsyncTask uuid " + model.getUUID());

            // Passes the UUID and eight values one by one. Model fields not listed here, such as
            // its name or device id, are not passed along this path.
            this.mAsyncTaskDao.updateBasedOnUUID(model.getUUID(), model.getEqId(), model.getLightingId(), model.isEQEnabled(),
                    model.isLightingEnabled(), model.isSXFIEnable(), model.getCreatedAt(), model.getUpdatedAt(),
                    model.getLastSelectedAt());

            return null;
        }
    }

    private static class updateSoundExperienceAsyncTask extends AsyncTask<SoundExperienceModel, Void, Void> {
        private SoundExperienceDao mAsyncTaskDao;

        updateSoundExperienceAsyncTask(SoundExperienceDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final SoundExperienceModel... params) {

            Log.d(TAG, "deviceID "+params[0].getDeviceId() + " createdAt  "+params[0].getCreatedAt() +" "+params[0].getLastSelectedAt() +" "+params[0].getName() +" "+params[0].getUUID());
            // Hands the whole model to the DAO's update, unlike updateBasedUUID, which passes only
            // chosen fields.
            this.mAsyncTaskDao.update(params[0]);

            return null;
        }

    }

}
