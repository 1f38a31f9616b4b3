/*
 * Waits for SXFIUserInfo to finish loading, then gives one caller's listener the user's recent
 * head-profile list with a success code.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnGetHeadProfileListCompleteListener;

class RecentHpcListReadyCallback implements SXFIUserInfo.UserDataListener {
    final BaseSXFIAccountManager owner;
    final OnGetHeadProfileListCompleteListener listener;
    final SXFIUserInfo info;

    RecentHpcListReadyCallback(BaseSXFIAccountManager owner, OnGetHeadProfileListCompleteListener listener, SXFIUserInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onReady() {
        // The list is read when ready fires, not when the callback is built.
        this.listener.onGetHeadProfileList(OpStatusCode.OP_SUCCESS, this.info.getUserRecentHPCList());
    }
}
