/*
 * Callback reporting a response code, the queried user ID and whether it exists.
 */
package com.fennolor.xfial.interfaces;

public interface OnQueryUserExistsCompleteListener {
    void onQueryComplete(int responseCode, String userID, boolean exists);
}
