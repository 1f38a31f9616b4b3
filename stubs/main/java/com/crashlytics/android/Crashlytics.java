/*
 * Stand-in for com.crashlytics.android.Crashlytics (crash-reporting kit; no registry serves it).
 * Once started through io.fabric.sdk.android.Fabric it records each uncaught exception in the log
 * and passes it on to the handler that was there before. Nothing is sent anywhere. Only what the
 * app calls.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static boolean sInstalled = false;

    public Crashlytics() {
    }

    /** Called by Fabric.with: from here on uncaught exceptions are recorded. */
    public void start(boolean debuggable) {
        synchronized (Crashlytics.class) {
            if (sInstalled) {
                return;
            }
            sInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "crash recorded on thread " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
        if (debuggable) {
            Log.d(TAG, "crash recording started");
        }
    }
}
