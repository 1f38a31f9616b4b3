/*
 * Continues a user switch once the current session's disconnect finishes. On success it starts a
 * session for the stored user id; on failure it shows a short toast and starts nothing.
 */
package com.fennolor.xfial;

import android.widget.Toast;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;

class DisconnectCompleteListener implements OnCompleteListener {
    final BaseSXFIAccountManager account;
    /**
     * The user id to start a session for after the disconnect succeeds.
     */
    final String pendingUserId;

    DisconnectCompleteListener(BaseSXFIAccountManager account, String pendingUserId) {
        this.account = account;
        this.pendingUserId = pendingUserId;
    }

    @Override
    public void onComplete(int statusCode) {
        if (statusCode == OpStatusCode.OP_SUCCESS) {
            this.account.startSession(this.pendingUserId);
        } else {
            Toast.makeText(this.account.context, this.account.context.getString(R.string.lib_login_err_failed_to_disconnect_current), Toast.LENGTH_SHORT).show();
        }
    }
}
