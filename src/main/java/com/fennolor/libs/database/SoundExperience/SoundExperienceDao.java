/*
 * Declares the data-access contract for sound experiences. A sound experience is a saved
 * combination of an EQ id, a lighting id and enable flags, stored per device. The contract covers
 * insert, update, update by UUID, delete and delete-all. Queries look up experiences by device,
 * UUID or recency, and some return LiveData for observers.
 */
package com.fennolor.libs.database.SoundExperience;

import android.arch.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

public interface SoundExperienceDao {
    /**
     * Returns a long here, while insertOrUpdate returns void.
     */
    long insert(SoundExperienceModel experience);

    void update(SoundExperienceModel experience);

    void updateBasedOnUUID(int uuid, int eqId, int lightingId, boolean isSXFIEnable, boolean isEQEnabled,
                           boolean isLightingEnabled, Date lastSelectedAt, Date updatedAt, Date createdAt);

    /**
     * The same as updateBasedOnUUID, except that it omits lightingId.
     */
    void updateBasedOnUUID2(int uuid, int eqId, boolean isSXFIEnable, boolean isEQEnabled,
                            boolean isLightingEnabled, Date lastSelectedAt, Date updatedAt, Date createdAt);

    int getSoundExperienceCount(String deviceId);

    LiveData<List<SoundExperienceModel>> getLiveDataCustomSoundExperiencesFor(String deviceId);

    LiveData<List<SoundExperienceModel>> getLiveDataSoundExperiencesFor(String deviceId);

    LiveData<List<SoundExperienceModel>> getLiveDataSoundExperiencesFor2();

    LiveData<List<SoundExperienceModel>> getDefaultAndCustomSoundExperienceFor(String deviceId);

    LiveData<SoundExperienceModel> getLiveDataSoundExperienceFor(int uuid);

    LiveData<SoundExperienceModel> getLiveDataPersonalSoundExperienceFor(String deviceId);

    /**
     * The limit caps how many recent experiences the returned list holds.
     */
    LiveData<List<SoundExperienceModel>> getLiveDataRecentSoundExperienceFor(String deviceId, int limit);

    List<SoundExperienceModel> getDefaultSoundExperienceFor(String deviceId);

    /**
     * Unlike the int UUID used elsewhere, this lookup takes the uuid as a String and the factory
     * flag as an int.
     */
    SoundExperienceModel getActiveSoundExperienceModel(String uuid, int isFactory);

    void updateLightingIdToDefault(int uuid);

    SoundExperienceModel getSoundExperienceByUUID(int uuid);


    void delete(SoundExperienceModel soundExperience);

    void deleteAll();

    void insertOrUpdate(SoundExperienceModel experience);
}
