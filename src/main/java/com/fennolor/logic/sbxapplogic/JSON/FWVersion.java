/*
 * Gson model of one firmware version entry: a version code, a minimum version code and a download
 * URL, each under a key equal to its field name.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FWVersion {

    /**
     * Both codes are boxed Integers, so a missing key yields null rather than 0, and unboxing null
     * throws NullPointerException.
     */
    @SerializedName("minVerCode")
    @Expose
    private Integer minVerCode;

    @SerializedName("verCode")
    @Expose
    private Integer verCode;

    @SerializedName("urlDownload")
    @Expose
    private String urlDownload;

    public Integer getMinVerCode() {
        return this.minVerCode;
    }

    public void setMinVerCode(Integer minVerCode) {
        this.minVerCode = minVerCode;
    }

    public Integer getVerCode() {
        return this.verCode;
    }

    public void setVerCode(Integer verCode) {
        this.verCode = verCode;
    }

    public String getUrlDownload() {
        return this.urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }
}
