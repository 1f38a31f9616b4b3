/*
 * Stores a user state integer and an email string in one private SharedPreferences file, writing a
 * version number alongside every value. Each getter first reads that version, treating a missing
 * entry as the current one, and on a mismatch wipes the whole file and returns a fallback instead
 * of the stored value. Writes go through apply() on API level 9 and above and commit() below it.
 * All public methods are static synchronized, so calls from different threads in this process run
 * one at a time.
 */
package com.fennolor.apps.superxfimanager.SXFI.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Preferences we are using and related functions
 */
public class PreferencesUtils {
    // common
    private static final String TAG = "SXFIManager.PreferencesUtils";
    public static final String DEFAULT_VALUE = null;
    /**
     * Returned by getLastUserXFIState both when no state was ever stored and after a version
     * mismatch has cleared the file.
     */
    public static final int DEFAULT_INT_VALUE = -1;

    // XFICONNECT_PREFERENCES
    public static final String XFICONNECT_PREFERENCES = "SXFIManager";
    /**
     * Every setter writes this value and every getter compares against it, so changing it makes
     * the next read on an existing install clear all stored keys.
     */
    public static final int XFICONNECT_PREFERENCES_VERSION = 100;
    // use apply() instead of commit() where the platform supports it
    private static final boolean USE_APPLY = true;

    // clear all
    public static synchronized void clearPreferences(Context ctxt) {
        clearPreferencesImpl(ctxt.getSharedPreferences(XFICONNECT_PREFERENCES, Context.MODE_PRIVATE));
    }

    /**
     * Not synchronized itself; it is reached either through clearPreferences or from a getter that
     * already holds the class lock.
     */
    private static void clearPreferencesImpl(SharedPreferences sharedPreferences) {
        Log.v(TAG, "[clearPreferencesImpl]");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // apply() queues the disk write and returns at once, while commit() blocks until written;
        // the boolean result of commit() is ignored here.
        if (USE_APPLY) {
        	if (Build.VERSION.SDK_INT >= 9)
        	{editor.apply();} else{editor.commit();}
        } else {
            editor.commit();
        }
    }

    // last_user_xfi_state
    public static synchronized void setLastUserXFIState(Context ctxt, int state) {
        SharedPreferences sharedPreferences = ctxt.getSharedPreferences(XFICONNECT_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("version", XFICONNECT_PREFERENCES_VERSION);
        editor.putInt("last_user_xfi_state", state);
        if (USE_APPLY) {
        	if (Build.VERSION.SDK_INT >= 9) {
        		editor.apply();
        	} else{
        		editor.commit();
        	}
        } else {
            editor.commit();
        }
    }

    public static synchronized int getLastUserXFIState(Context ctxt) {
        SharedPreferences sharedPreferences = ctxt.getSharedPreferences(XFICONNECT_PREFERENCES, Context.MODE_PRIVATE);

        // A file with no version entry reads back as the current version, so a fresh install is
        // not treated as a mismatch; a stored 99 against 100 would clear everything and return -1.
        int version = sharedPreferences.getInt("version", XFICONNECT_PREFERENCES_VERSION);
        if (version != XFICONNECT_PREFERENCES_VERSION) {
            Log.e(TAG, "version mismatch " + version + " " + XFICONNECT_PREFERENCES_VERSION);
            clearPreferencesImpl(sharedPreferences);
            return DEFAULT_INT_VALUE;
        }

        return sharedPreferences.getInt("last_user_xfi_state", DEFAULT_INT_VALUE);
    }

    public static final String SBCONNECT_SYNC_PREFERENCES = "SXFIManager_SYNC";

    // last_user_email
    public static synchronized void setLastUserEmail(Context ctxt, String userEmail) {
        SharedPreferences sharedPreferences = ctxt.getSharedPreferences(XFICONNECT_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("version", XFICONNECT_PREFERENCES_VERSION);
        editor.putString("last_user_email", userEmail);
        if (USE_APPLY) {
        	if (Build.VERSION.SDK_INT >= 9) {
        		editor.apply();
        	} else{
        		editor.commit();
        	}
        } else {
            editor.commit();
        }
    }

    public static synchronized String getLastUserEmail(Context ctxt) {
        SharedPreferences sharedPreferences = ctxt.getSharedPreferences(XFICONNECT_PREFERENCES, Context.MODE_PRIVATE);

        int version = sharedPreferences.getInt("version", XFICONNECT_PREFERENCES_VERSION);
        if (version != XFICONNECT_PREFERENCES_VERSION) {
            Log.e(TAG, "version mismatch " + version + " " + XFICONNECT_PREFERENCES_VERSION);
            clearPreferencesImpl(sharedPreferences);
            // Same fallback string as when no email has been stored, so callers cannot tell a wipe
            // from an empty file.
            return "guest@gmail.com";
        }

        return sharedPreferences.getString("last_user_email", "guest@gmail.com");
    }

}
