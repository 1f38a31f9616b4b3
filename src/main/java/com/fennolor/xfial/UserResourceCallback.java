/*
 * Handles the lookup of the user's server URL. On success it saves the URL for that user, requests
 * user info from that server, and fills the headphone list if it is empty. A 401 resets the
 * account and reports an expired user, and any other status reports a failed resource query to
 * every status callback.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

class UserResourceCallback implements CloudUrlManager.ResultCallback {
    final BaseSXFIAccountManager account;

    UserResourceCallback(BaseSXFIAccountManager account) {
        this.account = account;
    }

    @Override
    public void onResult(int status, String userId, String serverUrl) {
        if (status == 200) {
            PrefsHelper.saveServerUrl(this.account.context, userId, serverUrl);
            UserManager.getInstance().fetchUserInfo(userId, serverUrl);
            if (this.account.headphoneList.isEmpty()) {
                // With null, the query only fills the list and no caller waits for it.
                this.account.getSupportedHeadphones(null);
            }
        } else if (status == 401) {
            this.account.reset();
            synchronized (this.account.accountStatusCallbacks) {
                for (SXFIAccountStatusCallback callback : this.account.accountStatusCallbacks) {
                    callback.onUserExpired();
                }
            }
        } else {
            // Unlike the 401 branch, the account is not reset here.
            synchronized (this.account.accountStatusCallbacks) {
                for (SXFIAccountStatusCallback callback : this.account.accountStatusCallbacks) {
                    callback.onUserResourceQueryFailed();
                }
            }
        }
    }
}
