/*
 * Supplies sound experience profiles for the current device in two forms: a LiveData list of
 * default and custom profiles, and a cached list of default profiles. The constructor builds a
 * DeviceRepository and loads the LiveData list at once, keyed by
 * DeviceRepository.currentDeviceUUID as it is at that moment. The default list is kept in a static
 * field shared by every instance. The static getDefaultProfiles therefore returns an empty list
 * until getDefaultFourProfiles has loaded it.
 */
package com.fennolor.apps.sbcommand;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DashboardViewModel extends AndroidViewModel {

    static final String TAG = "RecentItemViewModel";
    private DeviceRepository mRepository;

    private LiveData<List<SoundExperienceModel>> soundExpList;
    /**
     * Static cache, filled by getDefaultFourProfiles. Once it is non-empty it is not queried
     * again, even if the current device changes.
     */
    private static List<SoundExperienceModel> defaultFourProfiles = new ArrayList<>();

    public DashboardViewModel(Application application) {
        super(application);
        if (mRepository == null) {
            mRepository = new DeviceRepository(application);
        }
        android.util.Log.d(TAG, " Instantiate");
        getAllRecents();
    }
    public static List<SoundExperienceModel> getDefaultProfiles (){
        android.util.Log.d(TAG, " get Default profiles " + defaultFourProfiles.size());
        return defaultFourProfiles;
    }
    /**
     * Runs the DAO query on an AsyncTask but blocks on get() until it finishes, so the caller
     * still waits. If it is interrupted or the query fails, the cache is left as it was. While the
     * cache is empty, every call runs the query again.
     */
    public List<SoundExperienceModel> getDefaultFourProfiles() {
        if (defaultFourProfiles.size() == 0) {
            android.util.Log.d(TAG, " getting default profiles ");
            AsyncTask<Void, Void, List<SoundExperienceModel>> task = new AsyncTask<Void, Void, List<SoundExperienceModel>>() {
                @Override
                protected List<SoundExperienceModel> doInBackground(Void... voids) {
                    return mRepository.mSoundExperienceDao.getDefaultSoundExperienceFor(DeviceRepository.currentDeviceUUID);
                }
            };
            List<SoundExperienceModel> defaultProfiles = null;
            try {
                defaultProfiles = task.execute().get();
                defaultFourProfiles = defaultProfiles;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return defaultFourProfiles;
    }

    public void getAllRecents() {
        android.util.Log.d(TAG, " getAllRecent");
        // Replaces the LiveData reference. Observers attached to a list obtained earlier from
        // getSoundExpList stay on that old list.
        soundExpList = mRepository.mSoundExperienceDao.getDefaultAndCustomSoundExperienceFor(DeviceRepository.currentDeviceUUID);
    }

    public LiveData<List<SoundExperienceModel>> getSoundExpList (){
        android.util.Log.d(TAG, " getSoundExpList ");
        return soundExpList;
    }
}
