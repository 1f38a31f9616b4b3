/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (Play Core in-app
 * update; com.google.android.play:core is not served). Hands out the stand-in AppUpdateManager,
 * whose check always answers that no update is available. Only what the app calls.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }
}
