/*
 * Reacts to the account-changed broadcast by refetching the user's info. It reads the current
 * access token from the UserManager singleton, gets a server URL for that token from PrefsHelper,
 * and passes both to fetchUserInfo. A null intent or any other action is ignored, and an intent
 * with no action is logged as an error and dropped.
 */
package com.fennolor.xfial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SXFIActChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action == null) {
                Log.e("SXFIActChangeReceiver", "onReceive> no action specified!");
                return;
            }

            // A broadcast without a sender extra is treated as coming from
            // com.fennolor.apps.superxfiplayer. Broadcasts sent by this same app are ignored, so
            // it does not refetch after its own change.
            if (action.equals("com.fennolor.sxfi.account.CHANGED")) {
                String senderPkgName = null;
                if (intent.hasExtra("com.fennolor.sxfi.account.CHANGED$EXTRA_SENDER_PKG")) {
                    senderPkgName = intent.getStringExtra("com.fennolor.sxfi.account.CHANGED$EXTRA_SENDER_PKG");
                }
                if (senderPkgName == null) {
                    senderPkgName = "com.fennolor.apps.superxfiplayer";
                }

                if (senderPkgName.equals(context.getPackageName())) {
                    Log.d("SXFIActChangeReceiver", "onReceive> sender and receiver the same, do nothing");
                    return;
                }

                // The token is read first because getServerUrl takes it as input, and the same
                // token then goes to fetchUserInfo, so both calls use one value.
                String accessToken = UserManager.getInstance().getLoginAccessToken();
                String serverUrl = PrefsHelper.getServerUrl(context, accessToken);

                UserManager.getInstance().fetchUserInfo(accessToken, serverUrl);
            }
        }
    }
}
