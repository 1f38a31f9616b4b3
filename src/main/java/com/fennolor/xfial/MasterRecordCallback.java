/*
 * Reacts to the server's answer to a head-profile update. On 200 it fetches the new master head
 * profile and leaves the rest to HeadProfileFetchCompleteListener. On failure it reports to the
 * set and remove listeners and restores the recent-list entry held in activeHeadProfile; on 401 it
 * also clears the stored session. profileDataListener is unregistered at the end of every path.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;

class MasterRecordCallback extends UserManager.UserInfoListenerAdapter {
    final BaseSXFIAccountManager account;

    MasterRecordCallback(BaseSXFIAccountManager account) {
         this.account = account;
    }

    @Override
    public void onHeadProfileUpdated(int statusCode, SXFIUserInfo info) {
        // The adapter's version runs first, before this class reacts.
        super.onHeadProfileUpdated(statusCode, info);
        if (statusCode == 200) {
            this.account.fetchHeadProfile(info.getUserMasterHeadProfileID(), new HeadProfileFetchCompleteListener(this, info));
        } else if (statusCode == 401) {
            synchronized (this.account.headProfileSetListeners) {
                for (OnCompleteListener listener : this.account.headProfileSetListeners) {
                    listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED);
                }
                this.account.headProfileSetListeners.clear();
            }
            synchronized (this.account.headProfileRemoveListeners) {
                for (OnGetActiveHeadProfileCompleteListener listener : this.account.headProfileRemoveListeners) {
                    listener.onGetHeadProfile(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED, null);
                }
                this.account.headProfileRemoveListeners.clear();
            }
            // On 401 the entry goes back at its saved index after listeners were told, and then
            // the stored session is cleared.
            if (this.account.activeHeadProfile != null) {
                info.getUserRecentHPCList().add(this.account.activeProfileIndex, this.account.activeHeadProfile);
                this.account.activeHeadProfile = null;
                this.account.activeProfileIndex = -1;
            }
            PrefsHelper.clearSession(this.account.context);
        } else {
            // Example: -1 gives no network, 0 too slow and 429 too many requests. 403 is not
            // mapped here and stays unknown.
            int localError = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
            if (statusCode == -1) {
                localError = OpStatusCode.OP_FAIL_NO_NETWORK;
            } else if (statusCode == 429) {
                localError = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
            } else if (statusCode == 0) {
                localError = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
            }
            // Restoring before notifying means listeners already see the recent list back in its
            // old order.
            if (this.account.activeHeadProfile != null) {
                info.getUserRecentHPCList().add(this.account.activeProfileIndex, this.account.activeHeadProfile);
                this.account.activeHeadProfile = null;
                this.account.activeProfileIndex = -1;
            }
            synchronized (this.account.headProfileSetListeners) {
                for (OnCompleteListener listener : this.account.headProfileSetListeners) {
                    listener.onComplete(localError);
                }
                this.account.headProfileSetListeners.clear();
            }
            synchronized (this.account.headProfileRemoveListeners) {
                for (OnGetActiveHeadProfileCompleteListener listener : this.account.headProfileRemoveListeners) {
                    listener.onGetHeadProfile(localError, null);
                }
                this.account.headProfileRemoveListeners.clear();
            }
        }
        // Runs after every branch, including the 200 path whose profile fetch is still in flight.
        UserManager.getInstance().unregisterUserInfoListener(this.account.profileDataListener);
    }
}
