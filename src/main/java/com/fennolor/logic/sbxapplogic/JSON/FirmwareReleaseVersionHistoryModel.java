/*
 * Gson model wrapping the versionHistory JSON array as a list of FWVersionHistory entries.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirmwareReleaseVersionHistoryModel {

    /**
     * Stays null, not empty, when the JSON lacks the key.
     */
    @SerializedName("versionHistory")
    @Expose
    private List<FWVersionHistory> versionHistory = null;

    public List<FWVersionHistory> getVersionHistory() {
        return this.versionHistory;
    }

    public void setVersionHistory(List<FWVersionHistory> versionHistory) {
        this.versionHistory = versionHistory;
    }
}
