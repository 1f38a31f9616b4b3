/*
 * Callback delivering GEQ data: a response code, a device name, a bar-link flag, a gain array with
 * lower and upper limits, and a last update time in epoch milliseconds.
 */
package com.fennolor.xfial.interfaces;

public interface OnGetAppDataGEQListener {
    void onComplete(int responseCode,
                    String deviceName,
                    boolean isGEQBarLinked,
                    float[] gains,
                    float lowerLimit,
                    float upperLimit,
                    long lastUpdateEpochMilliSecond);
}
