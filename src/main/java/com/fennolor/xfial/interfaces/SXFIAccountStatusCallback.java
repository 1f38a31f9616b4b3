/*
 * Account-status callback with separate methods for data ready, expiry and a failed query.
 */
package com.fennolor.xfial.interfaces;

public interface SXFIAccountStatusCallback {
    void onUserDataReady(boolean isLicensed, boolean isValid);
    void onUserExpired();
    void onUserResourceQueryFailed();
}
