package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the firmware release history list: the firmware version and its release notes.
 */
public class FWVersionHistory {

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("releaseNotes")
    @Expose
    private String releaseNotes;

    public String getVersion() {
        return this.version;
    }

    public String getReleaseNotes() {
        return this.releaseNotes;
    }
}
