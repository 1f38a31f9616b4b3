/*
 * A process-wide singleton that holds the application context and configuration and hands out the
 * shared SbxDeviceManager. init must run once with a context before getDeviceManager is used, or
 * that call throws UninitializedError. The static getAppContext and getAppConfig read the
 * singleton directly, so getInstance must already have been called.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;

import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.config.ApplicationConfig;

/**
 * Main entry point for the application's services.
 *
 * To get the global application context:
 * getAppContext()
 *
 * To get the Device Manager:
 * getDeviceManager();
 */
public class AppServices {
    private final static String TAG = "SBCommand.AppServices";
    private static AppServices INSTANCE = null;

    private Context mAppContext = null;
    private ApplicationConfig mAppConfig = null;

    private SbxDeviceManager mDeviceManager = null;

    // Static helpers
    public static AppServices getInstance() {
        // Created lazily on first call and then returned for the rest of the process.
        if (INSTANCE == null) {
            INSTANCE = new AppServices();
        }
        return INSTANCE;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if getInstance has never been called, and returns null
        // before init.
        return INSTANCE.mAppContext;
    }
    public static ApplicationConfig getAppConfig() { return INSTANCE.mAppConfig; }

    // Instance
    private AppServices() {
        // Prevent other external construction of this object!
    }

    public void init(Context context, ApplicationConfig config) {
        // Later calls are ignored even with a different context or config, so the first init wins.
        if (mAppContext != null) {
            Log.w(TAG, "AppServices already init. Doing nothing!");
            return;
        }

        mAppContext = context;
        mAppConfig = config;
    }

    /**
     * Each call fetches the manager singleton and calls its init with the stored context again.
     */
    public SbxDeviceManager getDeviceManager() {
        if (mAppContext == null) {
            throw new UninitializedError("creating SbxDeviceManager without app context");
        }

        mDeviceManager = SbxDeviceManager.getInstance();
        mDeviceManager.init(mAppContext);

        return mDeviceManager;
    }

    /**
     * Clears only the manager reference; the context and config stay set, so a later init is still
     * ignored.
     */
    public void release() {
        Log.v(TAG, "[release]");
        mDeviceManager = null;
    }

    public class UninitializedError extends Error {
        public UninitializedError(String error) {
            super(error);
        }
    }
};
