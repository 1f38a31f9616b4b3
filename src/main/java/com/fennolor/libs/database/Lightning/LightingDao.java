/*
 * Declares the lighting data access contract keyed by device id and uuid: LiveData lists for all,
 * per-device, custom and personal lightings, synchronous lookups of one model by uuid and device
 * or by device and mode, and operations that insert, update, delete, clear and rename a lighting
 * by id.
 */
package com.fennolor.libs.database.Lightning;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface LightingDao {

    LiveData<List<LightingModel>> getLiveDataLightingsFor(String deviceId);

    LiveData<List<LightingModel>> getLiveDataAllLightings();

    LightingModel getUuidWithValues(int uuid, String deviceId);

    LiveData<LightingModel> getLiveDataLightingFor(int uuid);

    long insert(LightingModel repoModel);

    void delete(LightingModel... repoModel);

    void update(LightingModel... lightingModels);

    void deleteAll();

    LiveData<List<LightingModel>> getLiveDataCustomLightingsFor(String deviceId);

    LiveData<List<LightingModel>> getLiveDataPersonalLightings(String deviceId);

    LightingModel getActiveLightingModel(String deviceId, int mode);

    void updateLightingName(int id, String name);
}
