/*
 * Handles a phone-validation result. It stops listening, converts the server status and error text
 * into a local code, and reports that code once to every profile listener.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;

class ErrorCodeCallback implements UserManager.ValidationListener {
    final BaseSXFIAccountManager account;

    ErrorCodeCallback(BaseSXFIAccountManager account) {
        this.account = account;
    }

    @Override
    public void onPhoneValidationResult(int errorFromServer, String customErrorText) {
        // Unregistering first makes this a one-shot handler for the validation request.
        UserManager.getInstance().unregisterValidationListener(this.account.accountStatusListener);
        int localError = ApiConfig.mapStatusCode(errorFromServer);
        // A 500 is reported as the one-time-password limit code instead of the generic mapping.
        if (errorFromServer == 500) {
            localError = OpStatusCode.OP_FAIL_OTP_LIMIT_REACHED;
        }
        // Known error texts override the status mapping. The hash comparison only narrows the
        // choice and equals confirms the exact text. For any other text errorKind stays -1, so the
        // earlier code stands.
        if (customErrorText != null && !customErrorText.isEmpty()) {
            // Map the server's error text to a specific error code
            byte errorKind = -1;
            int hashCode = customErrorText.hashCode();
            if (hashCode != -2113825855) {
                if (hashCode == -337204734 && customErrorText.equals("InvalidMobileNumber")) {
                    errorKind = 0;
                }
            } else if (customErrorText.equals("UnsupportedCountry")) {
                errorKind = 1;
            }
            if (errorKind != 0) {
                if (errorKind == 1) {
                    localError = OpStatusCode.OP_FAIL_UNSUPPORTED_COUNTRY;
                }
            } else {
                localError = OpStatusCode.OP_FAIL_INVALID_PHONE_NUMBER;
            }
        }
        synchronized (this.account.profileListeners) {
            for (OnCompleteListener list : this.account.profileListeners) {
                list.onComplete(localError);
            }
            this.account.profileListeners.clear();
        }
    }
}
