/*
 * Stores the Google token and email in a private SharedPreferences file and stamps every write
 * with a version number. Both getters compare the stored version with PREFERENCES_VERSION, and on
 * a mismatch they wipe the file and return DEFAULT_VALUE, so data from another version is
 * discarded on first read. Writes use the asynchronous apply on API 9 and above and commit below
 * it. Every public method is @Synchronized on the object, so callers in one process run one at a
 * time.
 */
package com.fennolor.apps.restapi.Google

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.fennolor.apps.restapi.Log

internal object GooglePreferences {
    private var TAG = "CtRESTAPI.GooglePreferences"
    /**
     * When false, every write uses the synchronous commit instead.
     */
    private const val USE_APPLY = true

    val PREFERENCES = "Google_share_preferences"
    val PREFERENCES_SYNC = "Google_share_preferences_SYNC"
    /**
     * Every set and remove writes this value, and a file with no version key reads as this value,
     * so it counts as current.
     */
    val PREFERENCES_VERSION = 100
    val DEFAULT_VALUE = ""

    val GOOGLE_TOKEN = "Google_token"
    val GOOGLE_EMAIL = "Google_email"

    // for general purpose
    @Synchronized
    fun clearPreferences(context: Context) {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        clearPreferencesImpl(pref)
    }

    /**
     * Also removes the "version" key, so the next read falls back to the default version and
     * passes the check.
     */
    private fun clearPreferencesImpl(pref: SharedPreferences) {
        Log.v(TAG, "[clearPreferencesImpl]")
        val editor = pref.edit()
        editor.clear()

        if (USE_APPLY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply()
        else
            editor.commit()
    }

    @Synchronized
    fun resetFactoryDefault(context: Context) {
        // Clears the main file and the sync file, then writes a fresh timestamp into the sync
        // file.
        val pref2 = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        clearPreferencesImpl(pref2)

        val pref = context.getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE)
        clearPreferencesImpl(pref)

        // The apply-based clear has already emptied the in-memory map, so this timestamp survives,
        // and commit writes it to disk before returning.
        val editor3 = pref.edit()
        editor3.putString("sync_timestamp", System.currentTimeMillis().toString())
        editor3.commit()
    }

    // Specific API to set the value

    // login token
    @Synchronized
    fun setToken(context: Context, value: String) {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // Re-stamping the version on each write keeps a freshly cleared file recognized as
        // current.
        editor.putInt("version", PREFERENCES_VERSION)
        editor.putString(GOOGLE_TOKEN, value)
        if (USE_APPLY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply() else editor.commit()
    }

    @Synchronized
    fun getToken(context: Context): String {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // A missing version defaults to PREFERENCES_VERSION, whereas a file stamped 99 fails the
        // check, is cleared, and returns DEFAULT_VALUE.
        val version = pref.getInt("version", PREFERENCES_VERSION)
        if (version == PREFERENCES_VERSION)
            // The !! holds because a non-null default is passed, so an absent token reads as
            // DEFAULT_VALUE.
            return pref.getString(GOOGLE_TOKEN, DEFAULT_VALUE)!!
        else {
            Log.e(TAG, "version mismatch $version $PREFERENCES_VERSION")
            clearPreferencesImpl(pref)
        }
        return DEFAULT_VALUE
    }

    @Synchronized
    fun removeToken(context: Context) {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt("version", PREFERENCES_VERSION)
        editor.remove(GOOGLE_TOKEN)
        if (USE_APPLY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply() else editor.commit()
    }

    @Synchronized
    fun setEmail(context: Context, email: String) {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt("version", PREFERENCES_VERSION)
        editor.putString(GOOGLE_EMAIL, email)
        if (USE_APPLY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply() else editor.commit()
    }

    @Synchronized
    fun getEmail(context: Context): String {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val version = pref.getInt("version", PREFERENCES_VERSION)
        // Uses the same check as getToken, so a version mismatch found while reading the email
        // also erases the token.
        if (version != PREFERENCES_VERSION) {
            Log.e(TAG, "version mismatch $version $PREFERENCES_VERSION")
            clearPreferencesImpl(pref)
            return DEFAULT_VALUE
        } else
            return pref.getString(GOOGLE_EMAIL, DEFAULT_VALUE)!!
    }

    @Synchronized
    fun removeEmail(context: Context) {
        val pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt("version", PREFERENCES_VERSION)
        editor.remove(GOOGLE_EMAIL)
        if (USE_APPLY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) editor.apply() else editor.commit()
    }
}
