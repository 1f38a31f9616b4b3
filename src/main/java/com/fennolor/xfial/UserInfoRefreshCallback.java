/*
 * Ends a pending session once the cloud's last-update check returns. It clears sessionPending,
 * unregisters downloadListener and fetches the master head profile.
 */
package com.fennolor.xfial;

class UserInfoRefreshCallback implements CloudApiClient.LastUpdateListener {
    final BaseSXFIAccountManager account;

    UserInfoRefreshCallback(BaseSXFIAccountManager account) {
        this.account = account;
    }

    @Override
    public void onLastUpdateChecked(int statusCode) {
        // The status is not examined, so any result continues the sequence.
        this.account.sessionPending = false;
        CloudApiClient.getInstance().unregisterLastUpdateListener(this.account.downloadListener);
        this.account.fetchUserMasterHeadProfile(UserManager.getInstance().getUserInfo().getUserMasterHeadProfileID());
    }
}
