/*
 * Turns UserManager results for account requests into local status codes and delivers each one to
 * the matching listener list on the account manager. Most handlers map the HTTP-style status with
 * ApiConfig.mapStatusCode and reset the account on 401. The logout and delete handlers also reset
 * on 200. Each handler then notifies every waiting listener under that list's lock and clears the
 * list. The user-info and head-profile handlers instead steer the login sequence: the
 * sessionStarted and sessionPending flags decide whether to fetch personal head profiles, check
 * the cloud for updates through downloadListener, or fetch the master head profile directly.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnQueryUserExistsCompleteListener;
import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

class AccountRequestCallbacks implements UserManager.UserStatusListener {
    final BaseSXFIAccountManager account;

    AccountRequestCallbacks(BaseSXFIAccountManager account) {
        this.account = account;
    }

    @Override
    public void onPasswordChanged(int statusCode) {
        int localError = ApiConfig.mapStatusCode(statusCode);
        // On 401 the account is reset before any listener runs, so listeners already see the
        // cleared state. A 400 is reported as a wrong password instead of taking the generic
        // mapping.
        if (statusCode == 401) {
            this.account.reset();
        } else if (statusCode == 400) {
            localError = OpStatusCode.OP_FAIL_WRONG_PASSWORD;
        }
        // Clearing inside the same lock as the notification means each listener registered for
        // this request fires once.
        synchronized (this.account.changePasswordListeners) {
            for (OnCompleteListener list : this.account.changePasswordListeners) {
                list.onComplete(localError);
            }
            this.account.changePasswordListeners.clear();
        }
    }

    @Override
    public void onPersonalHeadProfilesFetched(int statusCode, SXFIUserInfo info) {
        // A successful personal-profile fetch clears sessionStarted, so a later user-info result
        // takes a different branch instead of fetching personal profiles again.
        if (statusCode == 200) {
            this.account.sessionStarted = false;
        }
        // While a session is pending, the master profile fetch is put off. downloadListener is
        // registered before the update check so that it is in place when the check's result
        // arrives.
        if (this.account.sessionPending) {
            String token = UserManager.getInstance().getLoginAccessToken();
            String resourceUrl = PrefsHelper.getServerUrl(this.account.context, token);
            CloudApiClient.getInstance().registerLastUpdateListener(this.account.downloadListener);
            CloudApiClient.getInstance().checkHeadProfileUpdates(token, resourceUrl);
            return;
        }
        // With no session pending, go straight to the master head profile named in the user info.
        this.account.fetchUserMasterHeadProfile(info.getUserMasterHeadProfileID());
    }

    @Override
    public void onVerifyEmailResult(int statusCode, String message) {
        int localError = ApiConfig.mapStatusCode(statusCode);
        if (statusCode == 401) {
            this.account.reset();
        }
        synchronized (this.account.verificationEmailListeners) {
            for (OnCompleteListener list : this.account.verificationEmailListeners) {
                list.onComplete(localError);
            }
            this.account.verificationEmailListeners.clear();
        }
    }

    @Override
    public void onUserExistChecked(int statusCode, String identifier, boolean exists) {
        // No status triggers a reset here. The identifier and exists flag are passed through to
        // listeners unchanged.
        int localError = ApiConfig.mapStatusCode(statusCode);
        synchronized (this.account.userExistsListeners) {
            for (OnQueryUserExistsCompleteListener list : this.account.userExistsListeners) {
                list.onQueryComplete(localError, identifier, exists);
            }
            this.account.userExistsListeners.clear();
        }
    }

    @Override
    public void onTokenRevoked(int statusCode) {
        int localError = ApiConfig.mapStatusCode(statusCode);
        // Both a successful revoke and a 401 reset the local account. Other failures keep the
        // login and only report the error.
        if (statusCode == 200 || statusCode == 401) {
            this.account.reset();
        }
        synchronized (this.account.logoutListeners) {
            for (OnCompleteListener list : this.account.logoutListeners) {
                list.onComplete(localError);
            }
            this.account.logoutListeners.clear();
        }
    }

    @Override
    public void onUserInfoFetched(int statusCode, SXFIUserInfo info) {
        // On success the order of these branches matters. If no server URL is stored, the master
        // profile is fetched. A started session fetches personal profiles first, a pending session
        // checks for cloud updates, and otherwise the master profile is fetched. Example: with a
        // URL stored and sessionStarted true, fetchPersonalHeadProfiles runs and
        // onPersonalHeadProfilesFetched continues the sequence.
        if (statusCode == 200) {
            String accessToken = UserManager.getInstance().getLoginAccessToken();
            String resourceUrl = PrefsHelper.getServerUrl(this.account.context, accessToken);
            if (resourceUrl == null || resourceUrl.isEmpty()) {
                this.account.fetchUserMasterHeadProfile(info.getUserMasterHeadProfileID());
            } else if (this.account.sessionStarted) {
                UserManager.getInstance().fetchPersonalHeadProfiles(accessToken, resourceUrl);
            } else if (this.account.sessionPending) {
                CloudApiClient.getInstance().registerLastUpdateListener(this.account.downloadListener);
                CloudApiClient.getInstance().checkHeadProfileUpdates(accessToken, resourceUrl);
            } else {
                this.account.fetchUserMasterHeadProfile(info.getUserMasterHeadProfileID());
            }
        } else if (statusCode == 401) {
            this.account.reset();
            synchronized (this.account.accountStatusCallbacks) {
                for (SXFIAccountStatusCallback callback : this.account.accountStatusCallbacks) {
                    callback.onUserExpired();
                }
            }
        }
    }

    @Override
    public void onContactRequestResult(int statusCode, String message) {
        int localError = ApiConfig.mapStatusCode(statusCode);
        // A 400 that mapStatusCode leaves as unknown is reported as user not found. A 400 mapped
        // to any other code keeps that mapping.
        if (localError == OpStatusCode.OP_FAIL_UNKNOWN_ERR && statusCode == 400) {
            localError = OpStatusCode.OP_FAIL_USER_NOT_FOUND;
        }
        synchronized (this.account.sessionListeners) {
            for (OnCompleteListener list : this.account.sessionListeners) {
                list.onComplete(localError);
            }
            this.account.sessionListeners.clear();
        }
    }

    @Override
    public void onAccountDeleted(int statusCode) {
        int localError = ApiConfig.mapStatusCode(statusCode);
        // As in onTokenRevoked, success and 401 both clear local state before listeners learn the
        // result.
        if (statusCode == 200 || statusCode == 401) {
            this.account.reset();
        }
        synchronized (this.account.deleteAccountListeners) {
            for (OnCompleteListener list : this.account.deleteAccountListeners) {
                list.onComplete(localError);
            }
            this.account.deleteAccountListeners.clear();
        }
    }

    @Override
    public void onProductListUpdated(int statusCode) {
        int localError = ApiConfig.mapStatusCode(statusCode);
        // Only a 401 resets the account here. Every outcome goes to profileSwitchListeners.
        if (statusCode == 401) {
            this.account.reset();
        }
        synchronized (this.account.profileSwitchListeners) {
            for (OnCompleteListener list : this.account.profileSwitchListeners) {
                list.onComplete(localError);
            }
            this.account.profileSwitchListeners.clear();
        }
    }
}
