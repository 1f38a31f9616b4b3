/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (Play Core in-app update,
 * not served). There is no store to ask here: getAppUpdateInfo answers, on the main thread, that no
 * update is available. Only what the app calls.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public InfoRequest getAppUpdateInfo() {
        return new InfoRequest(new AppUpdateInfo(context.getPackageName(), UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    /** The pending answer of getAppUpdateInfo. */
    public static class InfoRequest {
        private final AppUpdateInfo info;

        InfoRequest(AppUpdateInfo info) {
            this.info = info;
        }

        public InfoRequest addOnSuccessListener(final OnSuccessListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(info);
                }
            });
            return this;
        }
    }

    public interface OnSuccessListener {
        void onSuccess(AppUpdateInfo appUpdateInfo);
    }
}
