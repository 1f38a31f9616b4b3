/*
 * Turns the outcome of a user registration request into OpStatusCode results for the account
 * manager's loginResultListeners. -1, 0, 403 and 429 map straight to fixed codes. 200 first passes
 * the token to handleLoginResult inside an Intent, then reports success with that token. Any other
 * status is classified by the server's errorCode. After the status is handled,
 * loginResultListeners is emptied and the manager's headphoneDataListener is unregistered from
 * UserManager.
 */
package com.fennolor.xfial;

import android.content.Intent;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnUserLoginCompleteListener;

class HeadphoneDataListenerImpl extends UserManager.AccountListenerAdapter
{
    /**
     * Owner of loginResultListeners, handleLoginResult and the headphoneDataListener that is
     * unregistered at the end.
     */
    final BaseSXFIAccountManager accountManager;

    HeadphoneDataListenerImpl(BaseSXFIAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onRegisterResult(final int statusCode, final String message, final String token, String errorCode) {
        // The adapter's handling runs before this class notifies anyone.
        super.onRegisterResult(statusCode, message, token, errorCode);
        Intent intent;
        // Label picked from errorCode; -1 means no known code matched.
        int i = -1;
        switch(statusCode) {
            case -1:
                synchronized (this.accountManager.loginResultListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginResultListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_NO_NETWORK, message, null);
                    }

                    // This break leaves the whole switch and releases the lock, so -1 never falls
                    // through into case 0.
                    break;
                }
            case 0:
                synchronized (this.accountManager.loginResultListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginResultListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW, message, null);
                    }

                    break;
                }
            case 200:
                intent = new Intent();
                // handleLoginResult receives the token under this extra key before any listener is
                // told of success.
                intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN", token);
                this.accountManager.handleLoginResult(intent);
                synchronized (this.accountManager.loginResultListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginResultListeners) {
                        listener.onComplete(OpStatusCode.OP_SUCCESS, message, token);
                    }

                    break;
                }
            case 403:
                synchronized (this.accountManager.loginResultListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginResultListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID, message, null);
                    }
                }
                break;
            case 429:
                synchronized (this.accountManager.loginResultListeners) {
                    for(OnUserLoginCompleteListener listener : this.accountManager.loginResultListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS, message, null);
                    }
                }
                break;
            default:
                // Any other status, such as 400 or 401, lands here, and listeners are notified
                // only if some are waiting.
                if (!this.accountManager.loginResultListeners.isEmpty()) {
                    // OP_FAIL_WRONG_PASSWORD remains the result only when errorCode is null or
                    // empty; any non-empty code replaces it.
                    int resultCode = OpStatusCode.OP_FAIL_WRONG_PASSWORD;
                    if (errorCode != null && !errorCode.isEmpty()) {
                        // The hash narrows the candidates and equals confirms the exact text, so a
                        // different string with the same hash leaves i at -1. Example:
                        // "UserNotFound" sets i to 2, giving OP_FAIL_USER_NOT_FOUND.
                        switch (errorCode.hashCode()) {
                            case -1763473703:
                                if (errorCode.equals("InvalidOauthToken")) {
                                    i = 1;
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
                                    i = 0;
                                    break;
                                }
                                break;
                            case 949711226:
                                if (errorCode.equals("UserNotFound")) {
                                    i = 2;
                                    break;
                                }
                                break;
                        }

                        switch (i) {
                            case 0:
                                resultCode = OpStatusCode.OP_FAIL_INVALID_ACCESS_METHOD;
                                break;
                            case 1:
                                resultCode = OpStatusCode.OP_FAIL_INVALID_TOKEN;
                                break;
                            case 2:
                                resultCode = OpStatusCode.OP_FAIL_USER_NOT_FOUND;
                                break;
                            // Both i of 3 (ValidationError) and -1 (unrecognised code) end here as
                            // OP_FAIL_UNKNOWN_ERR.
                            default:
                                resultCode = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
                        }
                    }

                    synchronized (this.accountManager.loginResultListeners) {
                        for(OnUserLoginCompleteListener listener : this.accountManager.loginResultListeners) {
                            listener.onComplete(resultCode, message, null);
                        }
                    }
                }
        }

        // Runs after every status, so listeners are called at most once and then dropped; callers
        // must register again for the next attempt.
        this.accountManager.loginResultListeners.clear();
        UserManager.getInstance().unregisterAccountListener(this.accountManager.headphoneDataListener);
    }
}
