/*
 * Callback that delivers a response code together with a licensed flag.
 */
package com.fennolor.xfial.interfaces;

public interface LicenseStatusListener {
    void onLicenseChecked(int responseCode, boolean isLicensed);
}
