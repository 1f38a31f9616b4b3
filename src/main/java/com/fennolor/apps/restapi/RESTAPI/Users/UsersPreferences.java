/*
 * Stores the user token and an SXFI token in one private SharedPreferences file, tagging each
 * write or removal with a version number. Both getters check that number first; if the stored one
 * differs, they wipe the whole file and return the empty default. Every public method is static
 * synchronized on the class, so calls from different threads within the process run one at a time.
 * A second file holds only a sync timestamp written on factory reset.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fennolor.apps.restapi.Log;

public class UsersPreferences {
    private static final String TAG = "CtRESTAPI.UsersPreferences";

    /**
     * Written on every token write or removal; a stored value other than this makes the getters
     * clear the file.
     */
    private static final int PREFERENCES_VERSION = 100;
    private static final String DEFAULT_VALUE = "";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_SXFI_TOKEN = "user_sxfi_token";

    /**
     * With this true, writes on API 9 and later use apply, which updates memory at once and saves
     * to disk in the background; commit is the fallback.
     */
    private static final boolean USE_APPLY = true;

    private static final String PREFERENCES = "User_share_preferences";
    private static final String PREFERENCES_SYNC = "User_share_preferences_SYNC";

    public static synchronized void clearPreferences(Context context) {
        clearPreferencesImpl(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
    }

    /**
     * Removes every key, the version included, so a later getter reads the default version and
     * sees no mismatch.
     */
    private static void clearPreferencesImpl(SharedPreferences sharedPreferences) {
        Log.v(TAG, "[clearPreferencesImpl]");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        if (USE_APPLY && Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
    
    /**
     * Clears both files, then writes the current time in milliseconds as sync_timestamp into the
     * sync file. That write uses commit, so it reaches disk before this returns.
     */
    public static synchronized void resetFactoryDefault(Context context) {
        clearPreferencesImpl(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));

        SharedPreferences preferencesSync = context.getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
        clearPreferencesImpl(preferencesSync);
        SharedPreferences.Editor edit = preferencesSync.edit();
        edit.putString("sync_timestamp", String.valueOf(System.currentTimeMillis()));
        edit.commit();
    }

    public static synchronized void setUserToken(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Rewriting the version on each save keeps the getters from treating the file as stale.
        edit.putInt("version", PREFERENCES_VERSION);

        edit.putString(USER_TOKEN, value);
        if (USE_APPLY && Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public static synchronized String getUserToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing version reads as the current one, so a file that was never written passes the
        // check.
        int version = preferences.getInt("version", PREFERENCES_VERSION);
        if (version != PREFERENCES_VERSION) {
            // there is a version mismatch between the requesting code
            // and the preferences stored
            // force the saved preferences to be removed
            Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);
            // Returns the empty default after the wipe, so a caller cannot tell a wiped file from
            // a token that was never stored.
            return DEFAULT_VALUE;
        }
        return preferences.getString(USER_TOKEN, DEFAULT_VALUE);
    }

    public static synchronized void removeUserToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("version", PREFERENCES_VERSION);
        // Only the token key is removed; the version and the SXFI token stay.
        edit.remove(USER_TOKEN);
        if (USE_APPLY && Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public static synchronized void setUserSXFIToken(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("version", PREFERENCES_VERSION);
        edit.putString(USER_SXFI_TOKEN, value);
        // Unlike setUserToken, this always uses apply, with no API level check.
        edit.apply();
    }

    public static synchronized String getUserSXFIToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Same version check as getUserToken. A mismatch here wipes the shared file, so the user
        // token is lost as well.
        int version = preferences.getInt("version", PREFERENCES_VERSION);
        if (version != PREFERENCES_VERSION) {
            // there is a version mismatch between the requesting code
            // and the preferences stored
            // force the saved preferences to be removed
            Log.e(TAG, "version mismatch " + version + " " + PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);
            return DEFAULT_VALUE;
        }
        return preferences.getString(USER_SXFI_TOKEN, DEFAULT_VALUE);
    }

    public static synchronized void removeUserSXFIToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("version", PREFERENCES_VERSION);
        edit.remove(USER_SXFI_TOKEN);
        edit.apply();
    }
}
