/*
 * Converts the outcome of a login request into OpStatusCode results for the account manager's
 * loginListeners. -1, 0, 403 and 429 map straight to fixed codes. 201 hands the token to
 * handleLoginResult in an Intent, then reports success with that token. Every other status is
 * classified by the server's errorCode. After the status is handled, loginListeners is emptied and
 * the manager's userDataListener is unregistered from UserManager, which ends the request.
 */
package com.fennolor.xfial;

import android.content.Intent;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnUserLoginCompleteListener;

class UserDataListenerImpl extends UserManager.AccountListenerAdapter
{
    /**
     * Owner of loginListeners, handleLoginResult and the userDataListener unregistered at the end.
     */
    final BaseSXFIAccountManager accountManager;

    UserDataListenerImpl(BaseSXFIAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onLoginResult(final int statusCode, final String message, final String token, String errorCode) {
        super.onLoginResult(statusCode, message, token, errorCode);
        Intent intent;
        // Label picked from errorCode; its values differ from those in HeadphoneDataListenerImpl,
        // so read them only against the switch below.
        int i = -1;
        switch(statusCode) {
            case -1:
                synchronized (this.accountManager.loginListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_NO_NETWORK, message, null);
                    }

                    // The break exits the switch and releases the lock; without it, -1 would also
                    // fall into the slow-network case.
                    break;
                }
            case 0:
                synchronized (this.accountManager.loginListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW, message, null);
                    }

                    break;
                }
            // Success here is 201, while the registration callback treats 200 as success; a 200
            // login reply takes the errorCode branch instead.
            case 201:
                intent = new Intent();
                intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN", token);
                this.accountManager.handleLoginResult(intent);
                synchronized (this.accountManager.loginListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginListeners) {
                        listener.onComplete(OpStatusCode.OP_SUCCESS, message, token);
                    }

                    break;
                }
            case 403:
                synchronized (this.accountManager.loginListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID, message, null);
                    }
                }
                break;
            case 429:
                synchronized (this.accountManager.loginListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS, message, null);
                    }
                }
                break;
            default:
                if (!this.accountManager.loginListeners.isEmpty()) {
                    // Starts as OP_FAIL_UNKNOWN_ERR, so a null or empty errorCode reports an
                    // unknown error.
                    int resultCode = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
                    if (errorCode != null && !errorCode.isEmpty()) {
                        // The hash picks a candidate and equals confirms it. Example:
                        // "DuplicatedUser" sets i to 0 and yields OP_FAIL_DUPLICATED_USER.
                        switch (errorCode.hashCode()) {
                            case -1763473703:
                                if (errorCode.equals("InvalidOauthToken")) {
                                    i = 2;
                                    break;
                                }
                                break;
                            case -1103266748:
                                if (errorCode.equals("DuplicatedUser")) {
                                    i = 0;
                                    break;
                                }
                                break;
                            case -1091259153:
                                if (errorCode.equals("ValidationError")) {
                                    i = 3;
                                    break;
                                }
                                break;
                            case 369010142:
                                if (errorCode.equals("InvalidOauthAccessType")) {
                                    i = 1;
                                    break;
                                }
                                break;
                        }

                        // i of 3 (ValidationError) and -1 have no case here, so resultCode stays
                        // OP_FAIL_UNKNOWN_ERR.
                        switch (i) {
                            case 0:
                                resultCode = OpStatusCode.OP_FAIL_DUPLICATED_USER;
                                break;
                            case 1:
                                resultCode = OpStatusCode.OP_FAIL_INVALID_ACCESS_METHOD;
                                break;
                            case 2:
                                resultCode = OpStatusCode.OP_FAIL_INVALID_TOKEN;
                        }
                    }

                    synchronized (this.accountManager.loginListeners) {
                        for(OnUserLoginCompleteListener listener : this.accountManager.loginListeners) {
                            listener.onComplete(resultCode, message, null);
                        }
                    }
                }
        }

        // Clearing after every status means listeners must be added again before the next login
        // attempt.
        this.accountManager.loginListeners.clear();
        UserManager.getInstance().unregisterAccountListener(this.accountManager.userDataListener);
    }
}
