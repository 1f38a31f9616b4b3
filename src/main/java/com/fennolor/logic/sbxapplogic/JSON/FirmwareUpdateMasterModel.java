/*
 * Gson model holding the latest version string, a minimum required version and a list of version
 * strings under minReqList.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirmwareUpdateMasterModel {

    @SerializedName("latestVersion")
    @Expose
    private String latestVersion;

    @SerializedName("minReqVer")
    @Expose
    private String minReqVer;

    /**
     * The list remains null when the key is absent.
     */
    @SerializedName("minReqList")
    @Expose
    private List<String> minReqList = null;

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getMinReqVer() {
        return this.minReqVer;
    }

    public void setMinReqVer(String minReqVer) {
        this.minReqVer = minReqVer;
    }

    public List<String> getMinReqList() {
        return this.minReqList;
    }

    /**
     * setTarget is the only writer for minReqList, which is read back through getMinReqList.
     */
    public void setTarget(List<String> minReqList) {
        this.minReqList = minReqList;
    }
}
