/*
 * Drives the supported-headphone list and headphone compensation downloads for the account
 * manager. onStatusResult compares the server's last-update time with the cached one. It either
 * serves the list cached in shared preferences or clears the compensation folder and asks
 * DeviceDataSyncer for a fresh list. onHeadphoneListResult parses and caches that list.
 * onHeadphoneProfileResult stores a downloaded compensation file's key and applies the file.
 */
package com.fennolor.xfial;

import android.content.SharedPreferences;
import android.util.Log;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.QuerySupportedHeadphonesListener;

import java.io.File;
import java.io.IOException;

class HeadphoneCallback implements DeviceDataSyncer.HeadphoneStatusListener {
    final BaseSXFIAccountManager account;

    HeadphoneCallback(BaseSXFIAccountManager account) {
        this.account = account;
    }

    @Override
    public void onStatusResult(int statusCode, long lastUpdatedTime) {
        // Unregistering first makes each result a one-shot delivery. The 200 branch below
        // registers again before its follow-up request.
        DeviceDataSyncer.getInstance().unregisterHeadphoneStatusListener(this.account.compensationListener, false);
        // Codes -1 and 0 skip straight to the cache fallback at the end. Codes 403 and 429 reach
        // the same fallback after the checks below.
        if (statusCode != -1 && statusCode != 0) {
            if (statusCode == 200) {
                // The server list is unchanged since the last download: serve the cached copy
                if (this.account.lastHeadphoneUpdate != 0 && this.account.lastHeadphoneUpdate == lastUpdatedTime) {
                    SharedPreferences prefs = PrefsHelper.getPrefs(this.account.context);
                    String cached = prefs.getString("LibSXFI_CachedHeadphoneList", null);
                    if (cached != null) {
                        this.account.headphoneList = this.account.parseHeadphoneList(cached);
                        // The time is reloaded from preferences so that it matches the cached text
                        // just parsed.
                        this.account.lastHeadphoneUpdate = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (this.account.headphoneQueryListeners) {
                            for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                                listener.onQuerySupportedHeadphones(OpStatusCode.OP_SUCCESS, this.account.headphoneList);
                            }
                            this.account.headphoneQueryListeners.clear();
                        }
                        return;
                    }
                }
                // Reached when the times differ or the cached text is missing. Old compensation
                // files are deleted before the new list arrives. A delete failure is only logged,
                // and the download still goes ahead.
                try {
                    File compensationDir = this.account.context.getExternalFilesDir("headphone_compensation");
                    if (compensationDir != null) {
                        MiscUtils.deleteRecursively(compensationDir);
                    }
                } catch (IOException ioe) {
                    Log.e("BaseSXFIAccountManager", "onGetHeadphonesListStatus> fail to clear the cached headphone files");
                    ioe.printStackTrace();
                }
                // The new time is held in memory here and written together with the list in
                // onHeadphoneListResult, so the saved time belongs to the list saved with it.
                this.account.lastHeadphoneUpdate = lastUpdatedTime;
                PrefsHelper.getPrefs(this.account.context);
                String accessToken = UserManager.getInstance().getLoginAccessToken();
                String resourceUrl = PrefsHelper.getServerUrl(this.account.context, accessToken);
                // The listener is registered again before fetchHeadphoneList so that the list
                // result is delivered.
                DeviceDataSyncer.getInstance().registerHeadphoneStatusListener(this.account.compensationListener, false);
                DeviceDataSyncer.getInstance().fetchHeadphoneList(accessToken, resourceUrl);
                return;
            }
            // A 401 resets the account and reports login expired with a null list. No cache is
            // served.
            if (statusCode == 401) {
                this.account.reset();
                synchronized (this.account.headphoneQueryListeners) {
                    for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                        listener.onQuerySupportedHeadphones(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                    this.account.headphoneQueryListeners.clear();
                }
                return;
            }
            // Any code other than 403 and 429 is reported as an unknown error with no cache
            // fallback. 403 and 429 drop through to the fallback below.
            if (statusCode != 403 && statusCode != 429) {
                synchronized (this.account.headphoneQueryListeners) {
                    for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                        listener.onQuerySupportedHeadphones(OpStatusCode.OP_FAIL_UNKNOWN_ERR, null);
                    }
                    this.account.headphoneQueryListeners.clear();
                }
                return;
            }
        }
        // Network failure, throttling or refusal: fall back to the cached list
        SharedPreferences prefs = PrefsHelper.getPrefs(this.account.context);
        String cached = prefs.getString("LibSXFI_CachedHeadphoneList", null);
        // A cached list is reported with OP_SUCCESS whatever the failure code was.
        if (cached != null) {
            this.account.headphoneList = this.account.parseHeadphoneList(cached);
            this.account.lastHeadphoneUpdate = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
            synchronized (this.account.headphoneQueryListeners) {
                for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                    listener.onQuerySupportedHeadphones(OpStatusCode.OP_SUCCESS, this.account.headphoneList);
                }
                this.account.headphoneQueryListeners.clear();
            }
        } else {
            // Without a cache the raw code picks the error: 0 means too slow, 429 too many
            // requests, 403 wrong cloud app id, and -1 keeps no network.
            int localError = OpStatusCode.OP_FAIL_NO_NETWORK;
            if (statusCode == 0) {
                localError = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
            } else if (statusCode == 429) {
                localError = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
            } else if (statusCode == 403) {
                localError = OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID;
            }
            synchronized (this.account.headphoneQueryListeners) {
                for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                    listener.onQuerySupportedHeadphones(localError, null);
                }
                this.account.headphoneQueryListeners.clear();
            }
        }
    }

    @Override
    public void onHeadphoneListResult(int statusCode, String list) {
        DeviceDataSyncer.getInstance().unregisterHeadphoneStatusListener(this.account.compensationListener, false);
        // Routing follows onStatusResult. A 200 uses the new list and a 401 expires the login.
        // Codes 403, 429, -1 and 0 fall back to the cache, and anything else is unknown.
        if (statusCode != -1 && statusCode != 0) {
            if (statusCode == 200) {
                this.account.headphoneList = this.account.parseHeadphoneList(list);
                // The raw text is saved with the time recorded in onStatusResult, which the next
                // status check compares against.
                PrefsHelper.saveHeadphoneList(this.account.context, list, this.account.lastHeadphoneUpdate);
                synchronized (this.account.headphoneQueryListeners) {
                    for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                        listener.onQuerySupportedHeadphones(OpStatusCode.OP_SUCCESS, this.account.headphoneList);
                    }
                    this.account.headphoneQueryListeners.clear();
                }
                return;
            }
            if (statusCode == 401) {
                this.account.reset();
                synchronized (this.account.headphoneQueryListeners) {
                    for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                        listener.onQuerySupportedHeadphones(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                    this.account.headphoneQueryListeners.clear();
                }
                return;
            }
            if (statusCode != 403 && statusCode != 429) {
                synchronized (this.account.headphoneQueryListeners) {
                    for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                        listener.onQuerySupportedHeadphones(OpStatusCode.OP_FAIL_UNKNOWN_ERR, null);
                    }
                    this.account.headphoneQueryListeners.clear();
                }
                return;
            }
        }
        // Network failure, throttling or refusal: fall back to the cached list
        SharedPreferences prefs = PrefsHelper.getPrefs(this.account.context);
        String cached = prefs.getString("LibSXFI_CachedHeadphoneList", null);
        if (cached != null) {
            this.account.headphoneList = this.account.parseHeadphoneList(cached);
            this.account.lastHeadphoneUpdate = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
            synchronized (this.account.headphoneQueryListeners) {
                for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                    listener.onQuerySupportedHeadphones(OpStatusCode.OP_SUCCESS, this.account.headphoneList);
                }
                this.account.headphoneQueryListeners.clear();
            }
        } else {
            int localError = OpStatusCode.OP_FAIL_NO_NETWORK;
            if (statusCode == 0) {
                localError = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
            } else if (statusCode == 429) {
                localError = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
            } else if (statusCode == 403) {
                localError = OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID;
            }
            synchronized (this.account.headphoneQueryListeners) {
                for (QuerySupportedHeadphonesListener listener : this.account.headphoneQueryListeners) {
                    listener.onQuerySupportedHeadphones(localError, null);
                }
                this.account.headphoneQueryListeners.clear();
            }
        }
    }

    @Override
    public void onHeadphoneProfileResult(int statusCode, String filename, String hpId, String dataId, String transKey) {
        DeviceDataSyncer.getInstance().unregisterHeadphoneStatusListener(this.account.compensationListener, false);
        // Unlike the list handlers, a failed compensation download has no cache fallback. Every
        // non-200 code becomes an error for headphoneSetListeners.
        if (statusCode != 200) {
            if (statusCode == 401) {
                this.account.reset();
                synchronized (this.account.headphoneSetListeners) {
                    for (OnCompleteListener listener : this.account.headphoneSetListeners) {
                        listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED);
                    }
                    this.account.headphoneSetListeners.clear();
                }
                return;
            }
            // Example: 429 gives too many requests, while an unlisted code such as 500 stays
            // unknown.
            int localError = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
            if (statusCode == -1) {
                localError = OpStatusCode.OP_FAIL_NO_NETWORK;
            } else if (statusCode == 429) {
                localError = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
            } else if (statusCode == 0) {
                localError = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
            } else if (statusCode == 403) {
                localError = OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID;
            }
            synchronized (this.account.headphoneSetListeners) {
                for (OnCompleteListener listener : this.account.headphoneSetListeners) {
                    listener.onComplete(localError);
                }
                this.account.headphoneSetListeners.clear();
            }
            return;
        }
        File compensationFile = new File(filename);
        boolean success = false;
        // Without a content key the file is not applied, and listeners are told the headphone is
        // not supported.
        if (transKey == null || transKey.isEmpty()) {
            Log.e("BaseSXFIAccountManager", "onGetHeadphoneData> no content key received, unable to support");
        } else {
            // The key is stored with the file's digest from md5OfFile under the headphone id
            // before the file is applied. A file that fails to apply is deleted from disk.
            PrefsHelper.saveHprrData(this.account.context, hpId, MiscUtils.md5OfFile(new File(filename)), transKey);
            success = this.account.applyCompensationFile(compensationFile);
            if (!success && compensationFile.exists()) {
                compensationFile.delete();
            }
        }
        synchronized (this.account.headphoneSetListeners) {
            for (OnCompleteListener listener : this.account.headphoneSetListeners) {
                // Both a missing key and a failed apply report not supported.
                listener.onComplete(success ? OpStatusCode.OP_SUCCESS : OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED);
            }
            this.account.headphoneSetListeners.clear();
        }
    }
}
