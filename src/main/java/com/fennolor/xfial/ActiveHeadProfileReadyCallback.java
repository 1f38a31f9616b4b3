/*
 * Waits for SXFIUserInfo to signal that its data is ready, then hands the active head profile to
 * one caller's listener with a success code.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;

class ActiveHeadProfileReadyCallback implements SXFIUserInfo.UserDataListener {
    final BaseSXFIAccountManager owner;
    final OnGetActiveHeadProfileCompleteListener listener;
    final SXFIUserInfo info;

    ActiveHeadProfileReadyCallback(BaseSXFIAccountManager owner, OnGetActiveHeadProfileCompleteListener listener, SXFIUserInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onReady() {
        // The profile is read when ready fires, not at construction, so it reflects the loaded
        // data.
        this.listener.onGetHeadProfile(OpStatusCode.OP_SUCCESS, this.info.getActiveSXFIHeadProfile());
    }
}
