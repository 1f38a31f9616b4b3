/*
 * Static helpers that keep library state in one private SharedPreferences file named after the
 * app's package. Some keys are fixed, while others join a fixed prefix with a token, or with a
 * token and a package name, so values for different sessions sit side by side. Every write goes
 * through apply(). setServerConnection also changes the static flag and ApiConfig.baseUrl,
 * clearSession drops the per-session keys and the user info, and deleteOldCacheAndFiles wipes the
 * profile directories when the app version changes.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

/**
 * Preferences persistence helper for caching strings, numbers, etc. for SXFI App.
 */
public class PrefsHelper {
    /**
     * Starts true; setServerConnection overwrites it together with the stored flag and uses it to
     * pick the base URL.
     */
    public static boolean isServerConnected = true;

    protected static void clearPrefs(final Context context) {
        // Removes every key in this file, the cached app version included, so the next
        // deleteOldCacheAndFiles call finds no version and wipes the profile directories.
        getPrefs(context).edit().clear().apply();
    }

    protected static void saveAppVersion(final Context context, final String version) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putString("LibSXFI_CachedAppVersion", version);
        edit.apply();
    }

    protected static void saveHeadphoneList(final Context context, final String listJson, final long lastUpdateTime) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putString("LibSXFI_CachedHeadphoneList", listJson);
        // The list and its update time go through one editor and one apply, so they are written
        // together.
        edit.putLong("LibSXFI_CachedHeadphoneList_LastUpdated", lastUpdateTime);
        edit.apply();
    }

    public static void saveServerUrl(final Context context, final String token, final String urlToUse) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        // The key is the prefix followed by the token as text, so each token keeps its own URL; a
        // null token becomes the suffix "null" through string concatenation.
        edit.putString("LibSXFI_CachedServerURLToUse" + token, urlToUse);
        edit.apply();
    }

    protected static void saveHprrData(final Context context, final String token, final String pkgName, final String dataJson) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        // Keyed by token and package name together; loadHprrData rebuilds the same key to read the
        // value back.
        edit.putString("LibSXFI_CachedHPRRData_CKey_Prefix" + token + pkgName, dataJson);
        edit.apply();
    }

    protected static void setServerConnection (final Context context, final boolean isActive) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("LibSXFI_CachedServerConnection", isActive);
        edit.apply();
        isServerConnected = isActive;
        // A set sxfi.cloud.url system property takes precedence; otherwise the flag just stored
        // picks one of two fixed endpoints.
        ApiConfig.baseUrl = System.getProperty("sxfi.cloud.url", isServerConnected ? "https://api-gateway.example/v1" : "https://api-gateway-staging.example/v1");
    }

    protected static String loadHprrData(final Context context, final String token, final String pkgName) {
        final SharedPreferences pref = getPrefs(context);
        // Returns null when nothing is cached for this token and package.
        return pref.getString("LibSXFI_CachedHPRRData_CKey_Prefix" + token + pkgName, null);
    }

    protected static void clearSession(final Context context) {
        // The token must be read before clearUserInfo, because the server URL key to remove is
        // built from it.
        final String prevToken = UserManager.getInstance().getLoginAccessToken();
        UserManager.getInstance().clearUserInfo();
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.remove("LibSXFI_CachedServerURLToUse" + prevToken);
        // Only the login token, the user data and this token's server URL are removed; HPRR data,
        // MRR dates, the headphone list and the cached version stay.
        edit.remove("LibSXFI_LoginEmailAccessToken");
        edit.remove("LibSXFI_CachedUserData");
        edit.apply();
    }

    public static void saveUserData(final Context context, final String data){
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putString("LibSXFI_CachedUserData", data);
        edit.apply();
    }

    public static void saveMrrLastUpdate(final Context context, final String token, final long days) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putLong("LibSXFI_CachedMRRLastUpdateDatePrefix" + token, days);
        edit.apply();
    }

    /**
     * Clear head profile and headphone compensation files in the app's external files folder
     * when the app version differs from the cached one, then cache the current version.
     */
    protected static void deleteOldCacheAndFiles(final Context context) {
        try {
            final String currentVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A match with the cached version means there is nothing to do. On first run the
            // cached value is null, so equals returns false and the wipe runs.
            if (currentVer.equals(getPrefs(context).getString("LibSXFI_CachedAppVersion", null))) {
                return;
            }
            final File pDir = context.getExternalFilesDir("head_profiles");
            if (pDir != null) {
                try {
                    if (pDir.exists()) {
                        // The contents are removed first and then the now-empty directory. Each
                        // directory has its own try, so a failure in one still lets the other be
                        // cleared.
                        MiscUtils.deleteRecursively(pDir);
                        pDir.delete();
                    }
                } catch (Exception ex) {
                    Log.e("AppConstants", "deleteOldCacheAndFiles> fail. exception encountered when trying to deleteRecursively head profile files!");
                    ex.printStackTrace();
                }
            }
            final File compDir = context.getExternalFilesDir("headphone_compensation");
            if (compDir != null) {
                try {
                    if (compDir.exists()) {
                        MiscUtils.deleteRecursively(compDir);
                        compDir.delete();
                    }
                } catch (Exception ex) {
                    Log.e("AppConstants", "deleteOldCacheAndFiles> fail. exception encountered when trying to deleteRecursively HPComp files!");
                    ex.printStackTrace();
                }
            }

            // This is reached even when a deletion failed, because the inner catches only log, so
            // this version will not trigger another wipe.
            saveAppVersion(context, currentVer);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("AppConstants", "deleteOldCacheAndFiles> Failed to delete, NameNotFoundException caught!");
            ex.printStackTrace();
        }
    }

    protected static void saveLoginToken(final Context context, final String token) {
        final SharedPreferences pref = getPrefs(context);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putString("LibSXFI_LoginEmailAccessToken", token);
        edit.apply();
    }

    public static long getMrrLastUpdate(final Context context, final String token) {
        final SharedPreferences pref = getPrefs(context);
        // Returns 0 when no date was saved for this token.
        return pref.getLong("LibSXFI_CachedMRRLastUpdateDatePrefix" + token, 0);
    }

    public static SharedPreferences getPrefs(final Context context) {

        // Putting the package name in the file name gives each app its own file, and MODE_PRIVATE
        // keeps that file to the app.
        return context.getSharedPreferences(
                "LibSXFIPreferencesFile" + "_" + context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getServerUrl(final Context context, final String token) {
        final SharedPreferences pref = getPrefs(context);
        // Returns null when no URL is cached for this token.
        return pref.getString("LibSXFI_CachedServerURLToUse" + token, null);
    }
}
