/*
 * Gson model of a firmware metadata document: a struct version number, a link string and the list
 * of FWMetadata entries under the JSON key metadata.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirmwareUpdateMetadataModel {

    @SerializedName("structVersion")
    @Expose
    private Integer structVersion;

    @SerializedName("linkToOldRev")
    @Expose
    private String linkToOldRev;

    /**
     * The Java accessors are named getMetadataList and setMetadataList while the JSON key stays
     * metadata; the list is null when the key is absent.
     */
    @SerializedName("metadata")
    @Expose
    private List<FWMetadata> metadata = null;


    public Integer getStructVersion() {
        return this.structVersion;
    }

    public void setStructVersion(Integer structVersion) {
        this.structVersion = structVersion;
    }

    public List<FWMetadata> getMetadataList() {
        return this.metadata;
    }

    public void setMetadataList(List<FWMetadata> metadata) {
        this.metadata = metadata;
    }

    public String getLinkToOldRev() {
        return this.linkToOldRev;
    }

    public void setLinkToOldRev(String linkToOldRev) {
        this.linkToOldRev = linkToOldRev;
    }
}
