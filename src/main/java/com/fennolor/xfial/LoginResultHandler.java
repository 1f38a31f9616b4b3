/*
 * Handles the result of a registration or login request that arrives through the account listener.
 * A non-200 code closes the host's head-mapping dialog and shows a short toast whose text depends
 * on the code and the method string. A 200 code puts the token in an Intent, passes it to
 * host.handleLoginResult and then unregisters the host's account listener.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.net.HttpURLConnection;

/*
 * Login event handler
 */
class LoginResultHandler extends UserManager.AccountListenerAdapter {
    /**
     * Supplies the context for strings and toasts, the dialog to dismiss, the result handler and
     * the listener to unregister.
     */
    final SXFIUserManager host;

    LoginResultHandler(final SXFIUserManager host) {
        this.host = host;
    }

    @Override
    public void onRegisterResult(int err_code,
                                        String err_msg, String token, String method) {
        super.onRegisterResult(err_code, err_msg, token, method);
        if (err_code != HttpURLConnection.HTTP_OK) {
            host.dismissHeadMappingDialog();

            String msg = "";

            // Fixed codes map to fixed messages: -1, 0 and 429 each have their own text, and 403
            // uses the generic message formatted with the code itself.
            switch (err_code) {
                case -1:
                    msg = host.context.getString(
                            R.string.lib_network_err_no_network_dialog_msg);
                    break;
                case 0:
                    msg = host.context.getString(
                            R.string.lib_network_err_internet_too_slow);
                    break;
                case 429:
                    msg = host.context.getString(
                            R.string.lib_network_err_too_many_requests);
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    msg = host.context.getString(
                            R.string.lib_network_err_other,
                            err_code);
                    break;
                // Any other code, e.g. 401, shows the wrong-email-or-password text unless method
                // is non-empty: "UserNotFound" then gives the user-not-found text, and any other
                // value gives the generic message with the code.
                default:
                    msg = host.context.getString(R.string.lib_login_err_wrong_email_or_password);
                    if (method != null && !method.isEmpty())
                        if (method.equals("UserNotFound"))
                            msg = host.context.getString(R.string.lib_login_err_user_not_found);
                        else
                            msg = host.context.getString(R.string.lib_network_err_other, err_code);
            }

            Toast.makeText(host.context, msg, Toast.LENGTH_SHORT).show();

            // Returning here skips the unregister call below, so after a failure the listener
            // stays registered.
            return;
        }

        final Intent resultIntent = new Intent();
        resultIntent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN", token);

        host.handleLoginResult(resultIntent);

        // The token has been retrieved, so stop listening for account events.
        UserManager.getInstance().unregisterAccountListener(host.accountListener);
    }
}
