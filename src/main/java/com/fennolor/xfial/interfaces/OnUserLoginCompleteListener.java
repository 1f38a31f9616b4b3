/*
 * Login callback carrying a response code, a session ID and an expiry string.
 */
package com.fennolor.xfial.interfaces;

public interface OnUserLoginCompleteListener {
    void onComplete (int responseCode, String sessionID, String expires);
}
