/*
 * Declares the lighting-group data access contract that LightingGroupDao_Impl carries out on the
 * LightingGroup table, with synchronous reads, LiveData reads that refresh on table changes, and
 * insert, insert-or-replace, update, delete and delete-all writes.
 */
package com.fennolor.libs.database.Lightning;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface LightingGroupDao {

    /**
     * Returns a plain List read once at call time, not LiveData.
     */
    List<LightingGroupModel> getLiveDataAllRepos();

    LightingGroupModel getUuidWithValues(int groupId);

    LiveData<List<LightingGroupModel>> getLiveDataLightingGroupsForLighting(int lightningId);

    LiveData<LightingGroupModel> getLiveDataUuidWithValues(int lightningId);

    LiveData<LightingGroupModel> getLiveDataLightingGroupForLighting(int lightningId, int index);

    long insert(LightingGroupModel repoModel);

    void insertOrUpdate(LightingGroupModel repoModel);

    void delete(LightingGroupModel... repoModel);

    void update(LightingGroupModel... lightingGroupModels);

    void update(LightingGroupModel lightingGroupModels);

    void deleteAll();
}
