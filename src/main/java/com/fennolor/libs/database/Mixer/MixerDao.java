/*
 * Declares Room access to the TMixer table, which holds one row per deviceId. Whole MixerModel
 * rows are written with insert, update and delete and read back as LiveData lists. The UPDATE
 * queries change a single mute flag or current level in place, by deviceId, without loading the
 * row first.
 */
package com.fennolor.libs.database.Mixer;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MixerDao {

    /**
     * With REPLACE, inserting a model whose deviceId already exists removes the old row and writes
     * the new one. The returned long is the SQLite row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(MixerModel mixerModel);

    /**
     * Rows are matched by their deviceId primary key. A model whose key is not in the table
     * changes nothing.
     */
    @Update
    void update(MixerModel... mixerModels);

    @Delete
    void delete(MixerModel... mixerModel);

    /**
     * Rows come oldest first by createdAt. The LiveData runs the query again and emits a new list
     * whenever TMixer changes.
     */
    @Query("SELECT * FROM TMixer ORDER BY createdAt ASC")
    LiveData<List<MixerModel>> getLiveDataAllMixer();

    /**
     * Because deviceId is the primary key, the list holds zero or one element. An unknown id gives
     * an empty list.
     */
    @Query("SELECT * FROM TMixer WHERE deviceId = :deviceId")
    LiveData<List<MixerModel>> getLiveDataMixerFor(String deviceId);

    /**
     * Each of these queries writes one column only and leaves updatedAt as stored. An unknown
     * deviceId updates no row.
     */
    @Query("UPDATE TMixer SET headphoneMuted = :isMuted WHERE deviceId = :deviceId")
    void updateHeadphoneMutedFor(String deviceId, boolean isMuted);

    @Query("UPDATE TMixer SET speakerMuted = :isMuted WHERE deviceId = :deviceId")
    void updateSpeakerMutedFor(String deviceId, boolean isMuted);

    @Query("UPDATE TMixer SET micInputMuted = :isMuted WHERE deviceId = :deviceId")
    void updateMicInputMutedFor(String deviceId, boolean isMuted);

    @Query("UPDATE TMixer SET whatUHearMuted = :isMuted WHERE deviceId = :deviceId")
    void updateWhatUHearMutedFor(String deviceId, boolean isMuted);

    @Query("UPDATE TMixer SET auxMuted = :isMuted WHERE deviceId = :deviceId")
    void updateAuxMutedFor(String deviceId, boolean isMuted);

    /**
     * The column keeps the m prefix of the model field, so renaming that column also means editing
     * this query and the next.
     */
    @Query("UPDATE TMixer SET mSPDIFMuted = :isMuted WHERE deviceId = :deviceId")
    void updateSPDIFMutedFor(String deviceId, boolean isMuted);

    @Query("UPDATE TMixer SET mSPDIFInputMuted = :isMuted WHERE deviceId = :deviceId")
    void updateSPDIFInputMutedFor(String deviceId, boolean isMuted);

    @Query("UPDATE TMixer SET currentHeadphoneVol = :currentVol WHERE deviceId = :deviceId")
    void updateHeadphoneVolumeFor(String deviceId, float currentVol);

    @Query("UPDATE TMixer SET currentSpeakerVol = :currentVol WHERE deviceId = :deviceId")
    void updateSpeakerVolumeFor(String deviceId, float currentVol);

    @Query("UPDATE TMixer SET currentMicVol = :currentVol WHERE deviceId = :deviceId")
    void updateMicVolumeFor(String deviceId, float currentVol);

    @Query("UPDATE TMixer SET currentWhatUHearVol = :currentVol WHERE deviceId = :deviceId")
    void updateWhatUHearVolumeFor(String deviceId, float currentVol);

    @Query("UPDATE TMixer SET currentAuxVol = :currentVol WHERE deviceId = :deviceId")
    void updateAuxVolumeFor(String deviceId, float currentVol);

    @Query("UPDATE TMixer SET currentSPDIFVol = :currentVol WHERE deviceId = :deviceId")
    void updateSPDIFVolumeFor(String deviceId, float currentVol);

    @Query("UPDATE TMixer SET currentSPDIFInputVol = :currentVol WHERE deviceId = :deviceId")
    void updateSPDIFInputVolumeFor(String deviceId, float currentVol);

}
