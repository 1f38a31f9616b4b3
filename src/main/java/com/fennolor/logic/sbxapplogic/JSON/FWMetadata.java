/*
 * Maps one entry of a firmware metadata JSON list onto fields through Gson. Each field is bound to
 * the JSON key named in its SerializedName annotation, and Gson fills the fields by reflection.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FWMetadata {
    /**
     * Expose matters only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; fields lacking it are then skipped.
     */
    @SerializedName("moduleId")
    @Expose
    private String moduleId;

    @SerializedName("fileName")
    @Expose
    private String fileName;

    @SerializedName("chipId")
    @Expose
    private String chipId;

    /**
     * version, fileSize and checksum stay strings as written in the JSON, so comparing or summing
     * them needs parsing by the caller.
     */
    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("fileSize")
    @Expose
    private String fileSize;

    @SerializedName("checksum")
    @Expose
    private String checksum;

    /**
     * maskValue and fileType are boxed Integers. A key absent from the JSON leaves null, and
     * unboxing that into an int throws NullPointerException.
     */
    @SerializedName("maskValue")
    @Expose
    private Integer maskValue;

    @SerializedName("fileType")
    @Expose
    private Integer fileType;

    /**
     * An absent key leaves this null, like every other field here.
     */
    @SerializedName("minimumVersionRequirement")
    @Expose
    private String minimumVersionRequirement;

    public String getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getChipId() {
        return this.chipId;
    }

    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public Integer getMaskValue() {
        return this.maskValue;
    }

    public void setMaskValue(Integer maskValue) {
        this.maskValue = maskValue;
    }

    public Integer getFileType() {
        return this.fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getMinimumVersionRequirement() {
        return this.minimumVersionRequirement;
    }

    public void setMinimumVersionRequirement(String minimumVersionRequirement) {
        this.minimumVersionRequirement = minimumVersionRequirement;
    }
}
