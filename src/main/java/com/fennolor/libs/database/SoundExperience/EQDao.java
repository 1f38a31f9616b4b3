/*
 * Declares the data-access contract for EQ presets. Lookups are keyed by device id, and narrowed
 * further by group id, usage, numeric UUID, name or tag. Separate methods split factory presets
 * from custom ones. Some queries return plain lists or single models, while the LiveData variants
 * deliver results to observers. Writes cover insert-or-update, update, update by UUID, delete by
 * model or by name, and delete-all.
 */
package com.fennolor.libs.database.SoundExperience;

import android.arch.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface EQDao {
    /**
     * The three getFactoryEQList overloads narrow the same query step by step: device only, then
     * with group id, then with group id and usage.
     */
    List<EQModel> getFactoryEQList(String deviceId);

    List<EQModel> getFactoryEQList(String deviceId, int groupId);

    List<EQModel> getCustomEQList(String deviceId, int groupId);

    List<EQModel> getFactoryEQList(String deviceId, int groupId, int usage);

    List<EQModel> getEQList(String deviceId, int groupId, int usage);

    /**
     * The uuid is an int here, matching EQModel's int UUID field.
     */
    EQModel getEQByUUID(String deviceId, int uuid);

    EQModel getEQByName(String name, int groupId, String deviceId);

    EQModel getFactoryEQByTag(String deviceId, String tag);

    EQModel getCustomEQByName(String deviceId, String name);

    EQModel getFactoryEQByName(String deviceId, String name);

    List<EQModel> getCustomEQList(String deviceId);

    /**
     * The channel list is an ArrayList, the same type EQModel.setChannels takes.
     */
    EQModel getEQWithValues(String deviceId, ArrayList<Float> channels);

    List<EQModel> getEQList(String deviceId, int groupId);

    List<EQModel> getEQList(String deviceId);

    /**
     * insertOrUpdate returns a long, while update returns an int.
     */
    long insertOrUpdate(EQModel eqModel);

    void delete(EQModel eqModel);

    int update(EQModel eqModel);

    /**
     * This accepts any List<Float>, while EQModel.setChannels needs an ArrayList<Float>.
     */
    void updateEQBasedOnUUID(int uuid, List<Float> channels, Date updatedAt, Date createdAt);

    void deleteAll();

    LiveData<List<EQModel>> getLiveDataPersonalEQWithSoundExperiences(String deviceId);

    LiveData<List<EQModel>> getLiveDataAllSoundExperiences();

    LiveData<List<EQModel>> getLiveDataEQsFor(String deviceId);

    LiveData<List<EQModel>> getLiveDataCustomEQsForDevice(String deviceId);

    LiveData<EQModel> getLiveDataEQWithSoundExperience(int uuid);


    EQModel getCustomEQByTag(String deviceId, String tag);

    EQModel getEQByTag(String tag, int groupId, String deviceId);

    void deleteCustomEQbyName(String deviceId, String name);

}
