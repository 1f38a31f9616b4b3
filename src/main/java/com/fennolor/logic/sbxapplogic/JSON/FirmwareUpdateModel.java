/*
 * Gson model of a firmware update JSON document carrying product name and code, version codes and
 * strings, notice text, URLs, a country code, a target list and a list of FWVersion entries. Its
 * first fourteen keys match the key constants declared in JSONFWUpdateItem, while fWVersions has
 * no constant there.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirmwareUpdateModel {

    /**
     * JSON keys are case-sensitive, so JSONversion and App must appear with these capitals for
     * Gson to fill the fields.
     */
    @SerializedName("JSONversion")
    @Expose
    private Integer jSONversion;

    @SerializedName("App")
    @Expose
    private String app;

    @SerializedName("prodName")
    @Expose
    private String prodName;

    /**
     * All numeric fields are boxed Integers that stay null when their key is missing; unboxing one
     * into an int throws NullPointerException.
     */
    @SerializedName("prodCode")
    @Expose
    private Integer prodCode;

    @SerializedName("fWVerCode")
    @Expose
    private Integer fWVerCode;

    @SerializedName("fWVersion")
    @Expose
    private String fWVersion;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * unixTime holds a signed 32-bit value, so it tops out at 2147483647.
     */
    @SerializedName("unixTime")
    @Expose
    private Integer unixTime;

    @SerializedName("urlSupport")
    @Expose
    private String urlSupport;

    /**
     * getIsOTASupported returns a Boolean that is null when the key is missing, so using it
     * directly in an if test throws NullPointerException in that case.
     */
    @SerializedName("isOTASupported")
    @Expose
    private Boolean isOTASupported;

    /**
     * This top-level download URL is separate from the urlDownload inside each FWVersion entry.
     */
    @SerializedName("urlDownload")
    @Expose
    private String urlDownload;

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    /**
     * Both lists start as null and stay null when their keys are absent.
     */
    @SerializedName("target")
    @Expose
    private List<Target> target = null;

    @SerializedName("fWVersions")
    @Expose
    private List<FWVersion> fWVersions = null;

    public Integer getJSONversion() {
        return this.jSONversion;
    }

    public void setJSONversion(Integer jSONversion) {
        this.jSONversion = jSONversion;
    }

    public String getApp() {
        return this.app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getProdName() {
        return this.prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public Integer getProdCode() {
        return this.prodCode;
    }

    public void setProdCode(Integer prodCode) {
        this.prodCode = prodCode;
    }

    /**
     * The accessor names use FWVerCode and FWVersion while the fields are fWVerCode and fWVersion;
     * only the SerializedName keys decide the JSON mapping.
     */
    public Integer getFWVerCode() {
        return this.fWVerCode;
    }

    public void setFWVerCode(Integer fWVerCode) {
        this.fWVerCode = fWVerCode;
    }

    public String getFWVersion() {
        return this.fWVersion;
    }

    public void setFWVersion(String fWVersion) {
        this.fWVersion = fWVersion;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getUnixTime() {
        return this.unixTime;
    }

    public void setUnixTime(Integer unixTime) {
        this.unixTime = unixTime;
    }

    public String getUrlSupport() {
        return this.urlSupport;
    }

    public void setUrlSupport(String urlSupport) {
        this.urlSupport = urlSupport;
    }

    public Boolean getIsOTASupported() {
        return this.isOTASupported;
    }

    public void setIsOTASupported(Boolean isOTASupported) {
        this.isOTASupported = isOTASupported;
    }

    public String getUrlDownload() {
        return this.urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<Target> getTarget() {
        return this.target;
    }

    public void setTarget(List<Target> target) {
        this.target = target;
    }

    public List<FWVersion> getFWVersions() {
        return this.fWVersions;
    }

    public void setFWVersions(List<FWVersion> fWVersions) {
        this.fWVersions = fWVersions;
    }
}
