/*
 * Supplies the dashboard with recent music history and sound-experience profiles from a
 * DeviceRepository. The constructor builds the repository and calls getAllRecents. That call takes
 * the music history LiveData, fills a static cache of default profiles through a blocking
 * background query, and takes the LiveData of default and custom profiles for
 * DeviceRepository.currentDeviceUUID. The cache is shared by all instances and by the static
 * getDefaultProfiles, which returns what is cached without loading. createEntry and
 * updatePlayCount write history rows by calling the repository's DAO directly.
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class RecentItemViewModel extends AndroidViewModel {
    static final String TAG = "RecentItemViewModel";
    /**
     * Static, so it outlives each ViewModel; getDefaultFourProfiles assigns a new list to it, and
     * callers holding the old list keep that one.
     */
    private static List<SoundExperienceModel> defaultFourProfiles = new ArrayList<>();
    private DeviceRepository mRepository;
    private LiveData<List<MusicHistory>> musicHistList;
    private LiveData<List<SoundExperienceModel>> soundExpList;

    public RecentItemViewModel(Application application) {
        super(application);
        // mRepository has no initializer, so this check is always true here and each instance
        // builds its own repository.
        if (mRepository == null) {
            mRepository = new DeviceRepository(application);
        }
        Log.d(TAG, " Instantiate");
        getAllRecents();
    }

    public static List<SoundExperienceModel> getDefaultProfiles() {
        Log.d(TAG, " get Default profiles " + defaultFourProfiles.size());
        return defaultFourProfiles;
    }

    public List<SoundExperienceModel> getDefaultFourProfiles() {
        // Loads only while the cache is empty, so an empty query result makes every later call
        // query again. get() blocks the caller until doInBackground finishes. On interruption or a
        // failed query, the exception is logged and the existing cache is returned.
        if (defaultFourProfiles.size() == 0) {
            Log.d(TAG, " getting default profiles ");
            AsyncTask<Void, Void, List<SoundExperienceModel>> task = new AsyncTask<Void, Void, List<SoundExperienceModel>>() {
                @Override
                protected List<SoundExperienceModel> doInBackground(Void... params) {
                    // currentDeviceUUID is read when the task runs, so the profiles belong to
                    // whichever device is current then.
                    return mRepository.mSoundExperienceDao.getDefaultSoundExperienceFor(DeviceRepository.currentDeviceUUID);
                }
            };
            try {
                defaultFourProfiles = task.execute().get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return defaultFourProfiles;
    }

    public void getAllRecents() {
        Log.d(TAG, " getAllRecent");
        // Each call replaces both LiveData fields with new objects from the DAO, so observers
        // attached earlier stay on the old objects unless they fetch the new ones through the
        // getters.
        musicHistList = mRepository.musicHistoryDao.getMusicHistory();
        getDefaultFourProfiles();
        soundExpList = mRepository.mSoundExperienceDao.getDefaultAndCustomSoundExperienceFor(DeviceRepository.currentDeviceUUID);
    }

    public LiveData<List<MusicHistory>> getMusicHistList() {
        Log.d(TAG, " getMusicHistList ");
        return musicHistList;
    }

    public LiveData<List<SoundExperienceModel>> getSoundExpList() {
        Log.d(TAG, " getSoundExpList ");
        return soundExpList;
    }

    public void updatePlayCount(String id, long time) {
        mRepository.musicHistoryDao.updatePlayCount(id, time);
        Log.v(TAG, "[updatePlayCount] inner ");
    }

    /**
     * Stamps the entry with the current time in milliseconds and inserts it only when isInDB
     * returns 0 for its id; an existing row is left as it was, time included. onDone is called in
     * both cases.
     */
    public void createEntry(
            MusicHistory entry, final RecentMusicCallback callback) {

        entry.setLastPlayedTime(
                DashboardItemManager.getUnixTimeinMillis());
        if (mRepository.musicHistoryDao.isInDB(
                entry.getId()) == 0) {
            mRepository.musicHistoryDao.addItem(entry);
        }
        if (callback != null) {
            callback.onDone();
        }
    }
}
