/*
 * Holds a firmware update record as public primitive and string fields, with one key-name constant
 * per JSON field and four platform name constants. Instances are built empty or through the
 * thirteen-argument constructor, read and changed through accessors, and rendered as a
 * colon-separated line by toString.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import java.io.Serializable;

public class JSONFWUpdateItem implements Serializable {
    /**
     * These key strings are the same as the SerializedName keys on the first fourteen fields of
     * FirmwareUpdateModel.
     */
    public static final String JSON_VERSION = "JSONversion";
    public static final String APP_NAME = "App";
    public static final String PROD_NAME = "prodName";
    public static final String PROD_CODE = "prodCode";
    public static final String FW_VERSION_CODE = "fWVerCode";
    public static final String FW_VERSION = "fWVersion";
    public static final String TYPE = "type";
    public static final String UPDATE_MESSAGE = "message";
    public static final String UNIX_TIME = "unixTime";
    public static final String URL_SUPPORT = "urlSupport";
    public static final String IS_OTA_SUPPORTED = "isOTASupported";
    public static final String URL_DOWNLOAD = "urlDownload";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String TARGET = "target";

    /**
     * The platform names mix case, so any equals comparison against them is case-sensitive.
     */
    public static final String WINDOWS_PLATFORM = "Win";
    public static final String MAC_PLATFORM = "MAC";
    public static final String ANDROID_PLATFORM = "Android";
    public static final String IOS_PLATFORM = "iOS";

    /**
     * Primitive fields default to 0 or false and string fields to null until set, so an empty
     * instance prints zeros, false and null.
     */
    public int jsonVersion;
    public String appName;
    public String prodName;
    public int prodCode;

    public int fwVersionCode;
    public String fwVersion;
    public String type;
    public String updateMessage;
    public int unixTime;
    public String urlSupport;
    public boolean isOTASupported;
    public String urlDownload;
    public String countryCode;

    /**
     * toString reads four entries of this array, so the array must be non-null with length at
     * least four before printing.
     */
    public boolean[] targetPlatform;

    /**
     * Leaves every field at its default; targetPlatform stays null, so toString throws
     * NullPointerException until it is set.
     */
    public JSONFWUpdateItem() {

    }

    /**
     * Stores each argument in its same-named field. The array is kept by reference, so later
     * writes to the caller's array show through this object.
     */
    public JSONFWUpdateItem(String appName, String prodName, int prodCode, int fwVersionCode, String fwVersion, String type, String updateMessage, int unixTime, String urlSupport, boolean isOTASupported, String urlDownload, String countryCode, boolean[] targetPlatform) {
        this.jsonVersion = jsonVersion;
        this.appName = appName;
        this.prodName = prodName;
        this.prodCode = prodCode;
        this.fwVersionCode = fwVersionCode;
        this.fwVersion = fwVersion;
        this.type = type;
        this.updateMessage = updateMessage;
        this.unixTime = unixTime;
        this.urlSupport = urlSupport;
        this.isOTASupported = isOTASupported;
        this.urlDownload = urlDownload;
        this.countryCode = countryCode;

        this.targetPlatform = targetPlatform;
    }

    public int getJsonVersion() {
        return jsonVersion;
    }

    public void setJsonVersion(int jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public int getProdCode() {
        return prodCode;
    }

    public void setProdCode(int prodCode) {
        this.prodCode = prodCode;
    }

    public int getFwVersionCode() {
        return fwVersionCode;
    }

    public void setFwVersionCode(int fwVersionCode) {
        this.fwVersionCode = fwVersionCode;
    }

    /**
     * This pair reads and writes the fwVersion string field.
     */
    public String getFwVersionNumber() {
        return fwVersion;
    }

    public void setFwVersionNumber(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public int getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(int unixTime) {
        this.unixTime = unixTime;
    }

    public String getUrlSupport() {
        return urlSupport;
    }

    public void setUrlSupport(String urlSupport) {
        this.urlSupport = urlSupport;
    }

    public boolean isOTASupported() {
        return isOTASupported;
    }

    public void setOTASupported(boolean OTASupported) {
        isOTASupported = OTASupported;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the stored array itself, so writes to the result change this object.
     */
    public boolean[] getTargetPlatform() {
        return targetPlatform;
    }

    public void setTargetPlatform(boolean[] targetPlatform) {
        this.targetPlatform = targetPlatform;
    }

    /**
     * Joins twelve fields and targetPlatform[0] to [3] with colons, leaving out jsonVersion; null
     * strings print as null. For appName A, prodName P, prodCode 5, fwVersionCode 120, fwVersion
     * 1.2, type T, message M, unixTime 0, urlSupport U, OTA true, urlDownload D, countryCode SG
     * and targets true, false, true, false, it gives
     * A:P:5:120:1.2:T:M:0:U:true:D:SG:true:false:true:false.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(appName).append(":")
                .append(prodName).append(":")
                .append(prodCode).append(":")
                .append(fwVersionCode).append(":")
                .append(fwVersion).append(":")
                .append(type).append(":")
                .append(updateMessage).append(":")
                .append(unixTime).append(":")
                .append(urlSupport).append(":")
                .append(isOTASupported).append(":")
                .append(urlDownload).append(":")
                .append(countryCode).append(":")
                .append(targetPlatform[0]).append(":")
                .append(targetPlatform[1]).append(":")
                .append(targetPlatform[2]).append(":")
                .append(targetPlatform[3]);

        return sb.toString();
    }
}
