package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one "target" entry, with the same keys parseJson reads by hand. The fields are
 * Boolean, so a missing key reads as null rather than false; check before unboxing.
 */
public class Target
{
    @Expose
    @SerializedName("MAC")
    private Boolean mAC;
    @Expose
    @SerializedName("Win")
    private Boolean win;
    @Expose
    @SerializedName("iOS")
    private Boolean iOS;
    @Expose
    @SerializedName("Android")
    private Boolean android;

    /**
     * 
     * @return
     *     The mAC
     */
    public Boolean getMAC() {
        return mAC;
    }

    /**
     * 
     * @param mAC
     *     The MAC
     */
    public void setMAC(Boolean mAC) {
        this.mAC = mAC;
    }

    /**
     * 
     * @return
     *     The win
     */
    public Boolean getWin() {
        return win;
    }

    /**
     * 
     * @param win
     *     The Win
     */
    public void setWin(Boolean win) {
        this.win = win;
    }

    /**
     * 
     * @return
     *     The iOS
     */
    public Boolean getIOS() {
        return iOS;
    }

    /**
     * 
     * @param iOS
     *     The iOS
     */
    public void setIOS(Boolean iOS) {
        this.iOS = iOS;
    }

    /**
     * 
     * @return
     *     The android
     */
    public Boolean getAndroid() {
        return android;
    }

    /**
     * 
     * @param android
     *     The Android
     */
    public void setAndroid(Boolean android) {
        this.android = android;
    }

}
