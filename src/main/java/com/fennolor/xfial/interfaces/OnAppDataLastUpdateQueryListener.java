/*
 * Callback reporting a response code with a last-update time in epoch milliseconds.
 */
package com.fennolor.xfial.interfaces;

public interface OnAppDataLastUpdateQueryListener {
    void onComplete(int responseCode, long epochMilliSec);
}
