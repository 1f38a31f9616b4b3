/*
 * When SXFIUserInfo reports it is ready, passes that user's personal HPC list straight to the
 * given listener with OP_SUCCESS. No other status is ever reported from here.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnGetHeadProfileListCompleteListener;

class PersonalHpcListCallback implements SXFIUserInfo.UserDataListener
{
    final BaseSXFIAccountManager accountManager;

    /**
     * Captured at construction and called once for each onReady call.
     */
    final OnGetHeadProfileListCompleteListener listener;
    final SXFIUserInfo userInfo;

    PersonalHpcListCallback(BaseSXFIAccountManager accountManager, OnGetHeadProfileListCompleteListener listener, SXFIUserInfo userInfo) {
        this.accountManager = accountManager;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @Override
    public void onReady() {
        this.listener.onGetHeadProfileList(OpStatusCode.OP_SUCCESS, this.userInfo.getUserPersonalHPCList());
    }
}
