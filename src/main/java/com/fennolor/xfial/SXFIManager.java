/*
 * Connects an app to a cloud user account, downloads head-profile (RR) and headphone compensation
 * files, and hands the chosen files to SXFITrack. A single shared instance is set up by
 * initialize, which stores the application context, decrypts the license, fixes the sample rate
 * and registers this class's callback objects with CloudSession, RrFileDownloader and
 * HeadphoneDownloader. Public methods check initialization, network and login state, queue the
 * caller's listener in a per-operation set and start an asynchronous request. The matching
 * callback maps the server response code to an OP_ code, notifies every queued listener and clears
 * that set. The supported-headphone list lives in memory, is cached in shared preferences with its
 * last-updated time, and falls back to bundled assets when offline.
 */
package com.fennolor.xfial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fennolor.xfial.cloud.CloudSession;
import com.fennolor.xfial.cloud.CloudSession.SessionCallback;
import com.fennolor.xfial.cloud.HeadphoneDownloader;
import com.fennolor.xfial.cloud.HeadphoneDownloader.HeadphoneCallback;
import com.fennolor.xfial.cloud.RrFileDownloader;
import com.fennolor.xfial.cloud.RrFileDownloader.RrCallback;
import com.fennolor.xfial.cloud.RrFileDownloader.RrCheckCallback;
import com.fennolor.xfial.cloud.ServerConfig;
import com.fennolor.xfial.cloud.UserData;

/**
 * Result codes 100 to 113 are the only values this class returns from its start methods or hands
 * to OnCompleteListener and QuerySupportedHeadphonesListener, so callers can switch on them
 * directly.
 */
public class SXFIManager {
    /**
     * This extra key is read from the result intent in setLoginAndHeadMappingResultData and is
     * also written into the head-mapping intent, so both sides of the login exchange use the same
     * name for the access token.
     */
    public static final String INTENT_EXTRA_USER_TOKEN = "com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN";
    //The intent result is successfully obtained.
    public static final int OP_SUCCESS = 100;
    // An unknown error has been encountered. 
    public static final int OP_FAIL_UNKNOWN_ERR = 101;
    // No network connection on the user's device
    public static final int OP_FAIL_NO_NETWORK = 102;
    // A user is already logged in on this app.
    public static final int OP_FAIL_USER_ALREADY_LOGGED_IN = 103;
    // No logged in users on this app. The user must logged in first.
    public static final int OP_FAIL_USER_LOGIN_REQUIRED = 104;
    // The target application is not found or has not been installed.
    public static final int OP_FAIL_APP_NOT_FOUND = 105;
    // The headphone is not supported. Only eligible headphones can be set.
    public static final int OP_FAIL_HEADPHONE_NOT_SUPPORTED = 106;
    // SXFIManager has not been initialized. Please check the calling sequence to catch this error.
    public static final int OP_FAIL_NOT_INITIALIZED = 107;
    // Wrong password entered.
    public static final int OP_FAIL_WRONG_PASSWORD = 108;
    // User has send too many requests to the server
    public static final int OP_FAIL_TOO_MANY_REQUESTS = 109;
    // Server connection timed out
    public static final int OP_FAIL_NETWORK_TOO_SLOW = 110;
    // User has expired
    public static final int OP_FAIL_USER_LOGIN_EXPIRED = 111;
    // API Key is wrong or does not allow for the request
    public static final int OP_FAIL_WRONG_CLOUD_APP_ID = 112;
    // No head profile file. Please login to the app first.
    public static final int OP_FAIL_NO_HEAD_PROFILE = 113;

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads; without it a thread could see a non-null reference
     * before the constructor finished.
     */
    private static volatile SXFIManager instance;

    /**
     * Stays null until initialize runs and is set there only once, to the application context.
     * Every public entry point tests it first and returns OP_FAIL_NOT_INITIALIZED, false or null
     * while it is null.
     */
    private Context context = null;

    /**
     * Set to true by parseBundledHeadphoneList and to false by parseHeadphoneList, so it tracks
     * where the list in headphones came from. setActiveHeadphone uses it to choose between reading
     * compensation files from assets and downloading them from the server.
     */
    private boolean usingBundledList = false;
    /**
     * Server timestamp of the cached headphone list. Zero means unknown, which makes
     * onHeadphoneListStatus skip the comparison and fetch the full list again.
     */
    private long headphoneListUpdatedAt;
    /**
     * Null before initialize, then an empty list. Each parse replaces it with a new list rather
     * than adding to it, so listeners that received an earlier list keep that older object.
     */
    private ArrayList<SXFIHeadphoneInfo> headphones;

    /**
     * Overwritten in initialize with the device output rate, and only 44100 or 48000 survive
     * there. The value selects the 44k or 48k variant of every compensation and head-profile file
     * used below.
     */
    private int sampleRate = 48000; // default sampling rate
    /**
     * Passed with sampleRate to MRRParser so the master RR resolves to the RR matching the output
     * layout; no shown code changes it from 2.
     */
    private int channelCount = 2; // default channel count
    /**
     * Both credentials come from the decrypted license in initialize. If the license is missing or
     * cannot be decrypted they stay null and are still passed to the downloaders and SXFITrack.
     */
    private String productAuthKey = null;
    private String productAuthId = null;
    /**
     * Set when a login or startup load begins; makes the first successful onGetUserData request
     * the personal HPC list before anything is applied. Cleared only by a 200 in
     * onGetUserPersonalHPCList.
     */
    private boolean personalHpcRefreshPending = false;
    /**
     * When true, user-data callbacks start a master RR update check instead of applying the head
     * profile; mrrUpdateCallback clears it and then applies the profile. Together with
     * personalHpcRefreshPending this chains loadUserData, refreshUserData and checkMrrUpdate
     * before setHeadProfileFile runs.
     */
    private boolean checkingMrrUpdate = false;

    /**
     * Long-lived subscribers: unlike the sets below, this one is never cleared after a
     * notification, so a callback keeps receiving events until unregistered.
     */
    private final HashSet<LibSXFIStatusCallback> statusCallbacks = new HashSet<>();
    private final HashSet<QuerySupportedHeadphonesListener> headphoneListeners = new HashSet<>();
    /**
     * One-shot listener queues, one per asynchronous operation. Each is locked on itself while
     * adding or notifying, HashSet drops a listener added twice, and the callback that completes
     * the operation clears the set after notifying it.
     */
    private final HashSet<OnCompleteListener> passwordListeners = new HashSet<>();
    private final HashSet<OnCompleteListener> logoutListeners = new HashSet<>();
    private final HashSet<OnCompleteListener> deleteAccountListeners = new HashSet<>();
    private final HashSet<OnCompleteListener> verificationListeners = new HashSet<>();
    private final HashSet<OnCompleteListener> hcpListeners = new HashSet<>();
    private final HashSet<OnCompleteListener> rrListeners = new HashSet<>();

    /**
     * Receives CloudSession results. Most handlers share one mapping: 200 success, -1 no network,
     * 0 too slow, 429 too many requests, 401 expired with the local session cleared, 403 wrong
     * cloud app ID, and anything else unknown.
     */
    private final SessionCallback sessionCallback = new SessionCallback() {
        @Override
        public void onLogout(int responseCode) {
            Log.d("SXFIManager", "onLogout> status: " + responseCode);
            // For example a 429 reply notifies each queued logout listener with
            // OP_FAIL_TOO_MANY_REQUESTS and leaves the local session in place, so isLoggedIn still
            // returns true.
            switch (responseCode) {
                // Listeners are notified before AppPrefs.clearSession runs, so code inside
                // onComplete still runs while the local session data is present.
                case 200:
                    // successfully logged out from the server. Clear the local session.
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_SUCCESS);
                        }
                        logoutListeners.clear();
                    }

                    // clear session from the local storage
                    AppPrefs.clearSession(context);
                    break;

                // network failure cases
                case -1:
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_FAIL_NO_NETWORK);
                        }
                        logoutListeners.clear();
                    }
                    break;

                case 0:
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                        }
                        logoutListeners.clear();
                    }
                    break;

                case 429:
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                        }
                        logoutListeners.clear();
                    }
                    break;

                // An expired login is treated like a completed logout: the session is cleared
                // after listeners hear OP_FAIL_USER_LOGIN_EXPIRED, so the user must log in again.
                case 401:
                    // user expired
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        logoutListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 403:
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID);
                        }
                        logoutListeners.clear();
                    }
                    break;

                // A 400 has no dedicated code for logout and is reported as OP_FAIL_UNKNOWN_ERR
                // together with any unlisted status.
                case 400:
                default:
                    synchronized (logoutListeners) {
                        for (OnCompleteListener listener : logoutListeners) {
                            listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                        }
                        logoutListeners.clear();
                    }
            }
        }

        @Override
        public void onGetUserData(int responseCode, UserData user) {
            Log.d("SXFIManager", "onGetUserData> status: " + responseCode);
            // On 200 the three-way choice follows the startup flags: pending HPC refresh first,
            // then the master RR update check, and only when both are clear is the head profile
            // applied and status callbacks told the user data is ready.
            switch (responseCode) {
                case 200:
                    // The user argument is not used on this branch; the data applied later comes
                    // from the HPC list reply or from CloudSession's stored user data.
                    if (personalHpcRefreshPending) {
                        // additionally request to retrieve user's HPC list on the device.
                        CloudSession.getInstance().refreshUserData(CloudSession.getInstance().getAccessToken());
                    } else {
                        // The check callback is added before checkMrrUpdate so a reply that
                        // arrives quickly still finds it; mrrUpdateCallback removes itself when it
                        // fires.
                        if (checkingMrrUpdate) {
                            RrFileDownloader.getInstance().addCheckCallback(mrrUpdateCallback);
                            RrFileDownloader.getInstance().checkMrrUpdate(CloudSession.getInstance().getAccessToken());
                        } else {
                            // set head profile
                            setHeadProfileFile(user.getMasterRrId(), null);

                            // setHeadProfileFile is called above with a null listener, so its
                            // outcome reaches only listeners already queued in rrListeners; status
                            // callbacks are notified right away without waiting for any download
                            // to finish.
                            synchronized (statusCallbacks) {
                                for (LibSXFIStatusCallback callback : statusCallbacks) {
                                    // The first flag is true when the user has no master RR ID,
                                    // which is also the case where setHeadProfileFile applied the
                                    // bundled default; the second is the inverse of isHpcMissing.
                                    callback.onUserDataReady(user.getMasterRrId() == null, !user.isHpcMissing());
                                }
                            }
                        }
                    }
                    break;

                case 401:
                    Log.d("SXFIManager", "onGetUserData> unauthorized access, user has expired!");
                    // Expiry is broadcast to the long-lived status callbacks, since a user-data
                    // load has no per-call listener set of its own.
                    synchronized (statusCallbacks) {
                        for (LibSXFIStatusCallback callback : statusCallbacks) {
                            callback.onUserExpired();
                        }
                    }
                    // user has expired. Clear the session.
                    AppPrefs.clearSession(context);
                    break;

                case 403:
                    // A 403 here is reported through the head-profile listener queue, the only
                    // per-call queue tied to the user-data flow.
                    notifyRrListeners(OP_FAIL_WRONG_CLOUD_APP_ID);
                    break;

                // These codes change nothing: no listener is told, and personalHpcRefreshPending
                // and checkingMrrUpdate keep their values, so a failed startup load leaves the
                // chain armed for the next successful reply.
                case 400:
                case -1:
                case 0:
                default:
                    // do nothing, keep going with the latest valid user data
            }
        }

        @Override
        public void onEmailVerificationMailerRequest(int responseCode, String email) {
            Log.d("SXFIManager", "onEmailVerificationMailerRequest> status: " + responseCode + " email: " + email);
            // Same status mapping as logout except that a 200 does not clear the session; the
            // email argument is only logged.
            switch (responseCode) {
                case 200:
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_SUCCESS);
                        }
                        verificationListeners.clear();
                    }
                    break;

                case 401:
                    // user expired
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        verificationListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 403:
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID);
                        }
                        verificationListeners.clear();
                    }
                    break;

                case 429:
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                        }
                        verificationListeners.clear();
                    }
                    break;

                // network failure cases
                case -1:
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_FAIL_NO_NETWORK);
                        }
                        verificationListeners.clear();
                    }
                    break;

                case 0:
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                        }
                        verificationListeners.clear();
                    }
                    break;

                case 400:
                default:
                    synchronized (verificationListeners) {
                        for (OnCompleteListener listener : verificationListeners) {
                            listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                        }
                        verificationListeners.clear();
                    }
            }
        }

        @Override
        public void onDeleteAccount(int responseCode) {
            Log.d("SXFIManager", "onDeleteAccount> status: " + responseCode);
            // Mirrors onLogout: a successful deletion and a 401 both clear the local session after
            // the listeners have run, and the other codes leave it untouched.
            switch (responseCode) {
                case 200:
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_SUCCESS);
                        }
                        deleteAccountListeners.clear();
                    }

                    // clear session from the local storage
                    AppPrefs.clearSession(context);
                    break;

                // network failure cases
                case -1:
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_FAIL_NO_NETWORK);
                        }
                        deleteAccountListeners.clear();
                    }
                    break;

                case 0:
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                        }
                        deleteAccountListeners.clear();
                    }
                    break;

                case 429:
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                        }
                        deleteAccountListeners.clear();
                    }
                    break;

                case 401:
                    // user expired
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        deleteAccountListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 403:
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID);
                        }
                        deleteAccountListeners.clear();
                    }
                    break;

                case 400:
                default:
                    synchronized (deleteAccountListeners) {
                        for (OnCompleteListener listener : deleteAccountListeners) {
                            listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                        }
                        deleteAccountListeners.clear();
                    }
            }
        }

        @Override
        public void onGetUserPersonalHPCList(int responseCode, UserData user) {
            Log.d("SXFIManager", "onGetUserPersonalHPCList> status: " + responseCode);
            // Only a 200 ends the pending refresh; with any other code the flag stays true, yet
            // the code below still moves on to the update check or applies the profile from the
            // given user.
            if (responseCode == 200) {
                personalHpcRefreshPending = false;
            }

            // Whatever the response code, control continues the login chain, so startup still
            // reaches onUserDataReady even when the HPC list request fails.
            if (checkingMrrUpdate) {
                RrFileDownloader.getInstance().addCheckCallback(mrrUpdateCallback);
                RrFileDownloader.getInstance().checkMrrUpdate(CloudSession.getInstance().getAccessToken());
            } else {
                // set head profile
                setHeadProfileFile(user.getMasterRrId(), null);

                synchronized (statusCallbacks) {
                    for (LibSXFIStatusCallback callback : statusCallbacks) {
                        callback.onUserDataReady(user.getMasterRrId() == null, !user.isHpcMissing());
                    }
                }
            }
        }

        @Override
        public void onPasswordChanged(int responseCode) {
            Log.d("SXFIManager", "onPasswordChanged> status: " + responseCode);
            // Uses the shared mapping with one difference: 400 means the old password was rejected
            // and maps to OP_FAIL_WRONG_PASSWORD rather than the unknown error.
            switch (responseCode) {
                case 200:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_SUCCESS);
                        }
                        passwordListeners.clear();
                    }
                    break;

                // In the other callbacks of this object 400 falls into the unknown-error default;
                // keep this case separate if the mapping is refactored.
                case 400:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_WRONG_PASSWORD);
                        }
                        passwordListeners.clear();
                    }
                    break;

                case 401:
                    // user expired
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        passwordListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 429:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                        }
                        passwordListeners.clear();
                    }
                    break;

                case 403:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID);
                        }
                        passwordListeners.clear();
                    }
                    break;

                // network failure cases
                case -1:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_NO_NETWORK);
                        }
                        passwordListeners.clear();
                    }
                    break;

                case 0:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                        }
                        passwordListeners.clear();
                    }
                    break;

                default:
                    synchronized (passwordListeners) {
                        for (OnCompleteListener listener : passwordListeners) {
                            listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                        }
                        passwordListeners.clear();
                    }
            }
        }
    };

    /**
     * One-shot handler for the master RR update check. It ignores the response code and on every
     * reply applies the head profile from CloudSession's stored user data, so a failed check still
     * ends with a profile applied.
     */
    private final RrCheckCallback mrrUpdateCallback = new RrCheckCallback() {
        @Override
        public void onMrrUpdateChecked(int responseCode) {
            Log.d("SXFIManager", "onMRRLastUpdateDateChecked> status: " + responseCode);
            // Cleared first so any later user-data callback applies the profile directly instead
            // of starting another check.
            checkingMrrUpdate = false;
            RrFileDownloader.getInstance().removeCheckCallback(mrrUpdateCallback);
            
            // Reads the stored copy rather than a reply argument, because this callback receives
            // only a status code.
            UserData user = CloudSession.getInstance().getUserData();
            setHeadProfileFile(user.getMasterRrId(), null);

            synchronized (statusCallbacks) {
                for (LibSXFIStatusCallback callback : statusCallbacks) {
                    callback.onUserDataReady(user.getMasterRrId() == null, !user.isHpcMissing());
                }
            }
        }
    };

    /**
     * Receives results for master RR and RR downloads started by setHeadProfileFile and by itself,
     * and completes the rrListeners queue.
     */
    private final RrCallback mrrDataCallback = new RrCallback() {
        @Override
        public void onMasterRrData(int responseCode, String path, String productId, String mrrId, String cKey) {
            Log.d("SXFIManager", "onGetMasterRRData> status: " + responseCode + " path: " + path + " productId: " + productId + " mrrId: " + mrrId);
            switch (responseCode) {
                case 200:
                    // put the encryption key to the store
                    if (cKey != null && !cKey.isEmpty()) {
                        // The decryption key is stored against the product ID and the downloaded
                        // file's bytes; later lookups with the same product and identical bytes
                        // get it back, as in the rrFile branch just below.
                        AppPrefs.saveKey(context, productId, FileUtils.readFileBytes(new File(path)), cKey);
                    }

                    // A one-element array serves as an output parameter: MRRParser writes 1 into
                    // flags[0] for an HD-tier RR, and that flag changes which cache path is used
                    // for the RR file.
                    int flags[] = new int[1];
                    // The master RR names several RRs; the current sampleRate and channelCount
                    // pick which RR ID is returned, so a 44100 and a 48000 device can resolve the
                    // same master RR to different files.
                    String rrId = MRRParser.getRRIDFromMRR(path, sampleRate, channelCount, flags);
                    String rrDataPath = CachePaths.getRrPath(context, rrId, false, flags[0] == 1);
                    File rrFile = new File(rrDataPath);

                    // If the resolved RR is cached it is applied at once and listeners hear
                    // success. Otherwise the RR download starts and rrListeners stay queued, with
                    // no notification on this path.
                    if (rrFile.exists()) {
                        Log.d("SXFIManager", "onGetMasterRRData> we have previously downloaded RR ID: " + rrId);
                        // The key lookup uses the RR file's own bytes, so it succeeds only if a
                        // key was saved earlier for exactly this content and product.
                        String rrKey = AppPrefs.lookupKey(context, productId, FileUtils.readFileBytes(rrFile));
                        SXFITrack.getInstance().setHeadProfile(rrFile, rrKey, productAuthKey, productId);

                        synchronized (rrListeners) {
                            for (OnCompleteListener listener : rrListeners) {
                                listener.onComplete(OP_SUCCESS);
                            }
                            rrListeners.clear();
                        }
                    } else {
                        // the specified head profile file does not exist locally
                        Log.d("SXFIManager", "onGetMasterRRData> we have not downloaded RR ID: " + rrId);
                        // The token is read straight from the preference key that isLoggedIn
                        // checks, not from CloudSession.
                        String token = AppPrefs.getPrefs(context).getString("LibSXFI_LoginEmailAccessToken", null);
                        RrFileDownloader.getInstance().downloadRr(productId, rrId, token, rrDataPath, false);
                    }
                    break;

                case 401:
                    // user expired
                    synchronized (rrListeners) {
                        for (OnCompleteListener listener : rrListeners) {
                            listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        rrListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 429:
                    notifyRrListeners(OP_FAIL_TOO_MANY_REQUESTS);
                    break;

                case 403:
                    notifyRrListeners(OP_FAIL_WRONG_CLOUD_APP_ID);
                    break;

                // On a network failure the bundled files stand in only when the requested master
                // RR ID equals the bundled default ID, compared ignoring case; any other ID fails
                // because its profile cannot be rebuilt offline.
                case -1:
                case 0:
                    // server down? cannot connect to the server? or too slow?
                    // no network connection that allows this task to be completed, use bundled file.
                    if (mrrId.equalsIgnoreCase("91cef4e90abf5e060cf4f0a2a548dbd7")) {
                        // useDefaultBundledRr resolves and applies the bundled profile from
                        // assets, so success is reported even though the server was not reached.
                        Log.d("SXFIManager", "onGetMasterRRData> no network or slow network, using bundled file as id is the same.");
                        useDefaultBundledRr();
                        synchronized (rrListeners) {
                            for (OnCompleteListener listener : rrListeners) {
                                listener.onComplete(OP_SUCCESS);
                            }
                            rrListeners.clear();
                        }
                    } else {
                        synchronized (rrListeners) {
                            // For example a timeout with code 0 yields OP_FAIL_NETWORK_TOO_SLOW,
                            // while -1 yields OP_FAIL_NO_NETWORK.
                            int status = responseCode == 0 ? OP_FAIL_NETWORK_TOO_SLOW : OP_FAIL_NO_NETWORK;
                            for (OnCompleteListener listener : rrListeners) {
                                listener.onComplete(status);
                            }
                            rrListeners.clear();
                        }
                    }
                    break;

                // 400 and any unlisted code fail the whole queue with OP_FAIL_UNKNOWN_ERR.
                default:
                    synchronized (rrListeners) {
                        for (OnCompleteListener listener : rrListeners) {
                            listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                        }
                        rrListeners.clear();
                    }
            }
        }

        @Override
        public void onHpcData(int responseCode, String path, String productId, String rrId, String cKey) {
            Log.d("SXFIManager", "onGetHPCData> status: " + responseCode + " path: " + path +
                    " prodId: " + productId + " rrId: " + rrId);

            // Unlike onMasterRrData, a 200 here applies the downloaded file directly with the key
            // that came with the reply, with no MRR parsing or cache check.
            switch (responseCode) {
                case 200:
                    if (cKey != null && !cKey.isEmpty()) {
                        AppPrefs.saveKey(context, productId, FileUtils.readFileBytes(new File(path)), cKey);
                    }

                    File file = new File(path);
                    // cKey is passed as received, so a null or empty key reaches setHeadProfile
                    // unchanged; the key is saved to the store only when it is non-empty.
                    SXFITrack.getInstance().setHeadProfile(file, cKey, productAuthKey, productId);

                    synchronized (rrListeners) {
                        for (OnCompleteListener listener : rrListeners) {
                            listener.onComplete(OP_SUCCESS);
                        }
                        rrListeners.clear();
                    }
                    break;

                case 401:
                    // user expired
                    synchronized (rrListeners) {
                        for (OnCompleteListener listener : rrListeners) {
                            listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        rrListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 403:
                    notifyRrListeners(OP_FAIL_WRONG_CLOUD_APP_ID);
                    break;

                case 429:
                    notifyRrListeners(OP_FAIL_TOO_MANY_REQUESTS);
                    break;

                case 0:
                    notifyRrListeners(OP_FAIL_NETWORK_TOO_SLOW);
                    break;

                case -1:
                    notifyRrListeners(OP_FAIL_NO_NETWORK);
                    break;

                default:
                    notifyRrListeners(OP_FAIL_UNKNOWN_ERR);
            }
        }
    };

    private final HeadphoneCallback headphoneListCallback = new HeadphoneCallback() {
        @Override
        public void onHeadphoneListStatus(int responseCode, long lastUpdatedAt) {
            Log.d("SXFIManager", "onGetHeadphonesListStatus> status: " + responseCode + " lastUpdated: " + lastUpdatedAt);
            // Answers checkHeadphoneListUpdate. On 200 it decides between reusing the cached list
            // and fetching a new one; the other codes fall back to the cache when there is one.
            switch (responseCode) {
                case 200:
                    // A zero timestamp means nothing is cached in memory to compare with, so it
                    // goes straight to the full fetch below.
                    if (headphoneListUpdatedAt != 0) {
                        Log.d("SXFIManager", "onGetHeadphonesListStatus> check if there is any changes to the list");
                        // Example: stored 1500 and server 1500 reuse the cached list; stored 1500
                        // and server 1600 fall through to clear files and fetch.
                        if (headphoneListUpdatedAt == lastUpdatedAt) {
                            SharedPreferences prefs = AppPrefs.getPrefs(context);
                            String cachedList = prefs.getString("LibSXFI_CachedHeadphoneList", null);

                            // check if there is any cached list
                            if (cachedList != null) {
                                // The stored timestamp is reloaded after parsing because
                                // parseHeadphoneList can overwrite headphoneListUpdatedAt from the
                                // JSON's status block.
                                headphones = parseHeadphoneList(cachedList);
                                headphoneListUpdatedAt = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                                synchronized (headphoneListeners) {
                                    for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                        l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                                    }
                                    headphoneListeners.clear();
                                }

                                // we successfully use the cached list so that we can stop executing
                                return;
                            }
                        }
                    }

                    // Also reached when timestamps match but no cached JSON exists, since the
                    // reuse branch needs the JSON text.
                    Log.d("SXFIManager", "onGetHeadphonesListStatus> there is an update or we do not have any supported list yet");
                    try {
                        // Downloaded compensation files in this directory belong to the old list,
                        // so they are deleted before a new list is fetched. A failure is only
                        // logged and the fetch still goes ahead.
                        File dir = context.getExternalFilesDir("headphone_compensation");
                        if (dir != null) {
                            FileUtils.clearDirectory(dir);
                        }
                    } catch (IOException e) {
                        Log.e("SXFIManager", "onGetHeadphonesListStatus> fail to clear the cached headphone files");
                        e.printStackTrace();
                    }

                    // Stored before the fetch because onHeadphoneList caches the new JSON under
                    // headphoneListUpdatedAt.
                    headphoneListUpdatedAt = lastUpdatedAt;

                    String token = AppPrefs.getPrefs(context).getString("LibSXFI_LoginEmailAccessToken", null);
                    // headphoneListeners stay queued here and are completed by onHeadphoneList
                    // when the list arrives.
                    HeadphoneDownloader.getInstance().fetchHeadphoneList(token);
                    break;

                // Rate limiting still returns a usable list if one was cached, and listeners then
                // see OP_SUCCESS instead of the error.
                case 429:
                    // use the cached list if there is one.
                    SharedPreferences prefs = AppPrefs.getPrefs(context);
                    String cachedList = prefs.getString("LibSXFI_CachedHeadphoneList", null);

                    if (cachedList != null) {
                        headphones = parseHeadphoneList(cachedList);
                        headphoneListUpdatedAt = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                            }
                            headphoneListeners.clear();
                        }
                    } else {
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_FAIL_TOO_MANY_REQUESTS, null);
                            }
                            headphoneListeners.clear();
                        }
                    }
                    break;

                // Same cache fallback as 429; only when nothing is cached does the wrong cloud app
                // ID reach listeners.
                case 403:
                    // use the cached list if there is one.
                    SharedPreferences prefs2 = AppPrefs.getPrefs(context);
                    String cachedList2 = prefs2.getString("LibSXFI_CachedHeadphoneList", null);

                    if (cachedList2 != null) {
                        headphones = parseHeadphoneList(cachedList2);
                        headphoneListUpdatedAt = prefs2.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                            }
                            headphoneListeners.clear();
                        }
                    } else {
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                            }
                            headphoneListeners.clear();
                        }
                    }
                    break;

                // No cache fallback on expiry: listeners get the failure and the session is
                // cleared so the user must log in again.
                case 401:
                    // user expired
                    synchronized (headphoneListeners) {
                        for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                            l.onQuerySupportedHeadphones(OP_FAIL_USER_LOGIN_EXPIRED, null);
                        }
                        headphoneListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                // With -1 or 0 and a cached list, listeners see OP_SUCCESS; without one the code
                // picks OP_FAIL_NETWORK_TOO_SLOW for 0 and OP_FAIL_NO_NETWORK for -1.
                case -1:
                case 0:
                    // no network connection that allows this task to be completed, use the cached list if there is one.
                    SharedPreferences prefs3 = AppPrefs.getPrefs(context);
                    String cachedList3 = prefs3.getString("LibSXFI_CachedHeadphoneList", null);

                    if (cachedList3 != null) {
                        headphones = parseHeadphoneList(cachedList3);
                        headphoneListUpdatedAt = prefs3.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                            }
                            headphoneListeners.clear();
                        }
                    } else {
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(responseCode == 0 ? OP_FAIL_NETWORK_TOO_SLOW : OP_FAIL_NO_NETWORK, null);
                            }
                            headphoneListeners.clear();
                        }
                    }
                    break;

                case 400:
                default:
                    synchronized (headphoneListeners) {
                        for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                            l.onQuerySupportedHeadphones(OP_FAIL_UNKNOWN_ERR, null);
                        }
                        headphoneListeners.clear();
                    }
            }
        }

        @Override
        public void onHeadphoneList(int responseCode, String json) {
            Log.d("SXFIManager", "onGetHeadphonesList> status: " + responseCode);
            // Answers fetchHeadphoneList and uses the same cache fallbacks as the status callback
            // above for 429, 403, -1 and 0.
            switch (responseCode) {
                case 200:
                    // Parsing may set headphoneListUpdatedAt from the JSON's status block, and
                    // that value is what cacheHeadphoneList stores next to the raw JSON.
                    headphones = parseHeadphoneList(json);

                    // cache the headphone list to the local storage
                    AppPrefs.cacheHeadphoneList(context, json, headphoneListUpdatedAt);
                    synchronized (headphoneListeners) {
                        for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                            l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                        }
                        headphoneListeners.clear();
                    }
                    break;

                // Example: a 429 with a cached list from an earlier session gives OP_SUCCESS and
                // that older list.
                case 429:
                    // use the cached list if there is one.
                    SharedPreferences prefs = AppPrefs.getPrefs(context);
                    String cachedList = prefs.getString("LibSXFI_CachedHeadphoneList", null);

                    if (cachedList != null) {
                        headphones = parseHeadphoneList(cachedList);
                        headphoneListUpdatedAt = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                            }
                            headphoneListeners.clear();
                        }
                    } else {
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_FAIL_TOO_MANY_REQUESTS, null);
                            }
                            headphoneListeners.clear();
                        }
                    }
                    break;

                case 403:
                    // use the cached list if there is one.
                    SharedPreferences prefs2 = AppPrefs.getPrefs(context);
                    String cachedList2 = prefs2.getString("LibSXFI_CachedHeadphoneList", null);

                    if (cachedList2 != null) {
                        headphones = parseHeadphoneList(cachedList2);
                        headphoneListUpdatedAt = prefs2.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                            }
                            headphoneListeners.clear();
                        }
                    } else {
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                            }
                            headphoneListeners.clear();
                        }
                    }
                    break;

                // Mirrors the status callback: an expired session is never hidden by the cache.
                case 401:
                    // user expired
                    synchronized (headphoneListeners) {
                        for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                            l.onQuerySupportedHeadphones(OP_FAIL_USER_LOGIN_EXPIRED, null);
                        }
                        headphoneListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case -1:
                case 0:
                    // no network connection that allows this task to be completed, use the cached list if there is one.
                    SharedPreferences prefs3 = AppPrefs.getPrefs(context);
                    String cachedList3 = prefs3.getString("LibSXFI_CachedHeadphoneList", null);

                    if (cachedList3 != null) {
                        headphones = parseHeadphoneList(cachedList3);
                        headphoneListUpdatedAt = prefs3.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                            }
                            headphoneListeners.clear();
                        }
                    } else {
                        synchronized (headphoneListeners) {
                            for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                                l.onQuerySupportedHeadphones(responseCode == 0 ? OP_FAIL_NETWORK_TOO_SLOW : OP_FAIL_NO_NETWORK, null);
                            }
                            headphoneListeners.clear();
                        }
                    }
                    break;

                case 400:
                default:
                    synchronized (headphoneListeners) {
                        for (QuerySupportedHeadphonesListener l : headphoneListeners) {
                            l.onQuerySupportedHeadphones(OP_FAIL_UNKNOWN_ERR, null);
                        }
                        headphoneListeners.clear();
                    }
            }
        }

        @Override
        public void onHeadphoneData(int responseCode, String path, String productId, String headphoneId, String cKey) {
            Log.d("SXFIManager", "onGetHeadphoneData> status: " + responseCode + " path: " + path +
                    " prodId: " + productId + " hpId: " + headphoneId);

            // Answers downloadHeadphone from setActiveHeadphone. On 200 the file is validated by
            // handing it to SXFITrack, and one that fails is deleted so a later call downloads it
            // again.
            switch (responseCode) {
                case 200:
                    // Stays false unless SXFITrack accepts the file; that choice decides between
                    // OP_SUCCESS and OP_FAIL_HEADPHONE_NOT_SUPPORTED below.
                    boolean valid = false;
                    File file = new File(path);
                    // With a key the file is stored encrypted and used in place;
                    // useHeadphoneCompensationFile looks the key up again by productAuthId and the
                    // file's bytes.
                    if (cKey != null && !cKey.isEmpty()) {
                        AppPrefs.saveKey(context, productId, FileUtils.readFileBytes(new File(path)), cKey);

                        // use the downloaded file
                        valid = useHeadphoneCompensationFile(file, true);
                        // Deleting a rejected file keeps setActiveHeadphone from finding it cached
                        // and reusing it.
                        if (!valid && file.exists()) {
                            file.delete();
                        }
                    } else {
                        // for headphone data file without the ckey, rename it to a .hpc file for caching.
                        String newName = path.substring(0, path.length() - 4) + ".hpc";
                        // The last four characters of the path are swapped for .hpc, for example
                        // cache/hp_48k.dat becomes cache/hp_48k.hpc, so the path must end in a
                        // four-character extension such as .dat.
                        File cacheHpcFile = new File(newName);
                        if (cacheHpcFile.exists()) {
                            cacheHpcFile.delete();
                        }

                        // Any existing .hpc is deleted first because renameTo may fail when the
                        // target exists. If the rename still fails the source is deleted anyway,
                        // and the missing .hpc makes useHeadphoneCompensationFile apply the
                        // bundled default and return true.
                        file.renameTo(cacheHpcFile);
                        if (file.exists()) {
                            file.delete();
                        }

                        // false selects the unencrypted route, where no key is looked up and a
                        // null key is passed to SXFITrack.
                        valid = useHeadphoneCompensationFile(cacheHpcFile, false);
                        if (!valid && cacheHpcFile.exists()) {
                            cacheHpcFile.delete();
                        }
                    }

                    synchronized (hcpListeners) {
                        // Everyone queued for this download shares the single outcome of the one
                        // file handled here.
                        int status = valid ? OP_SUCCESS : OP_FAIL_HEADPHONE_NOT_SUPPORTED;
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(status);
                        }
                        hcpListeners.clear();
                    }
                    break;

                case 401:
                    // user expired
                    synchronized (hcpListeners) {
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                        }
                        hcpListeners.clear();
                    }

                    // clear session from local storage
                    AppPrefs.clearSession(context);
                    break;

                case 429:
                    synchronized (hcpListeners) {
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                        }
                        hcpListeners.clear();
                    }
                    break;

                case 403:
                    synchronized (hcpListeners) {
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID);
                        }
                        hcpListeners.clear();
                    }
                    break;

                case -1:
                    synchronized (hcpListeners) {
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(OP_FAIL_NO_NETWORK);
                        }
                        hcpListeners.clear();
                    }
                    break;

                case 0:
                    synchronized (hcpListeners) {
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                        }
                        hcpListeners.clear();
                    }
                    break;

                case 400:
                default:
                    synchronized (hcpListeners) {
                        for (OnCompleteListener l : hcpListeners) {
                            l.onComplete(OP_FAIL_UNKNOWN_ERR);
                        }
                        hcpListeners.clear();
                    }
            }
        }
    };

    /**
     * The check makes a second construction fail, so the object built by getInstance stays the
     * only one.
     */
    private SXFIManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    /**
     * Shared completion for the head-profile queue; it notifies and clears under the set's lock,
     * the same as the inline blocks in mrrDataCallback.
     */
    private void notifyRrListeners(int status) {
        synchronized (rrListeners) {
            for (OnCompleteListener listener : rrListeners) {
                listener.onComplete(status);
            }
            rrListeners.clear();
        }
    }

    /**
     * Returns the first entry of the in-memory list, or else the first entry of the bundled asset
     * list. Callers need initialize to have run, since headphones is null before that.
     */
    private SXFIHeadphoneInfo getDefaultHeadphone() {
        if (!headphones.isEmpty()) {
            return headphones.get(0);
        }
        // no headphone list yet, take the first entry of the bundled list without switching to it.
        boolean bundled = usingBundledList;
        // The asset path is relative to the APK assets folder, the same folder useDefaultBundleHpc
        // opens.
        String file = "headphone_compensation" + File.separator + "hpeq_default.json";
        ArrayList<SXFIHeadphoneInfo> list = parseBundledHeadphoneList(FileUtils.readAssetText(context, file));
        // parseBundledHeadphoneList sets usingBundledList to true; restoring the saved value keeps
        // a server list selection active even though bundled data was read. If the asset yields no
        // entries, get(0) throws.
        usingBundledList = bundled;
        return list.get(0);
    }

    /**
     * Applies one compensation file and returns whether SXFITrack accepted it. A null or missing
     * file applies the bundled default for the first known headphone and counts as valid.
     */
    private boolean useHeadphoneCompensationFile(File file, boolean isEncrypted) {
        boolean valid;
        if (file != null) {
            Log.d("SXFIManager", "useHeadphoneCompensationFile> file: " + file.getName());
        } else {
            Log.d("SXFIManager", "useHeadphoneCompensationFile> file: NULL");
        }

        if (file != null && file.exists()) {
            // For encrypted files the key comes from the store written by onHeadphoneData, found
            // by productAuthId and the file's bytes; no stored key means false without calling
            // SXFITrack.
            if (isEncrypted) {
                String ckey = AppPrefs.lookupKey(context, productAuthId, FileUtils.readFileBytes(file));
                if (ckey != null) {
                    valid = SXFITrack.getInstance().setHeadphoneCompensationFile(file, ckey, productAuthKey, productAuthId);
                } else {
                    valid = false;
                }
            } else {
                // Unencrypted .hpc files are passed with a null key, with the license credentials.
                valid = SXFITrack.getInstance().setHeadphoneCompensationFile(file, null, productAuthKey, productAuthId);
            }
        } else {
            // Because this branch reports true, a caller that asked for a missing file gets
            // success while the default compensation is what gets applied.
            useDefaultBundleHpc(getDefaultHeadphone());
            valid = true;
        }

        return valid;
    }

    /**
     * Parses the bundled JSON layout, whose field names differ from the server list, into
     * SXFIHeadphoneInfo objects that carry asset file names and keys for each rate.
     */
    private ArrayList<SXFIHeadphoneInfo> parseBundledHeadphoneList(String json) {
        // Set before parsing, so the flag says bundled even when the JSON cannot be parsed and an
        // empty list comes back.
        usingBundledList = true;
        ArrayList<SXFIHeadphoneInfo> headphones = new ArrayList<>();

        // A JSONException stops the loop, so entries parsed before the bad one are kept and the
        // rest are dropped.
        try {
            JSONObject response    = new JSONObject(json);
            JSONArray headphoneArr = response.getJSONArray("HeadphoneGEQGainList");

            for (int i = 0; i < headphoneArr.length(); i++) {
                JSONObject headphoneJson = headphoneArr.getJSONObject(i);

                String  name         = headphoneJson.getString("hpName");
                String  maker        = headphoneJson.getString("hpManufacturer");
                String  type         = headphoneJson.getString("hpType");
                // Only the two certification fields are optional, defaulting to none and false;
                // every other missing field throws and ends parsing at that entry.
                String  cert_stat    = headphoneJson.optString("hpCertStat", "none");
                boolean cert         = headphoneJson.optBoolean("hpCertified", false);
                String  filepath_44k = headphoneJson.getString("hpFile_44k");
                String  ckey_44k     = headphoneJson.getString("hpFile_44k_ckey");
                String  filepath_48k = headphoneJson.getString("hpFile_48k");
                String  ckey_48k     = headphoneJson.getString("hpFile_48k_ckey");

                headphones.add(new SXFIHeadphoneInfo(name, maker, type, cert_stat, cert, filepath_44k, ckey_44k, filepath_48k, ckey_48k));
            }
        } catch (JSONException e) {
            Log.e("SXFIManager", "JSONException caught when parsing headphone list response from server!");
            e.printStackTrace();
        }

        return headphones;
    }

    /**
     * Applies the bundled compensation file for the given headphone. It picks the 44.1 kHz or 48
     * kHz asset and key, copies the asset into app storage once, and passes it with fixed default
     * credentials instead of the license ones.
     */
    private void useDefaultBundleHpc(SXFIHeadphoneInfo headphone) {
        File   dir;
        String ckey;
        // Fixed default product credentials used only with bundled files; they are kept separate
        // from productAuthId and productAuthKey.
        String pAuthId = "SXFISDK_Def#0";
        String pAuthKey = "6c946b3171254720bbf445a886dcd3ef2cc7ce964a3bcf1f546e752ecec6667f";

        dir = context.getExternalFilesDir("headphone_compensation");
        String hpcFile48 = headphone.getHCPFile48k();
        ckey = headphone.getHCPFile48kCKey();

        // Entries without a key of their own fall back to one shared default key.
        if (ckey == null) {
            ckey = "5358464953444b5f4465662330000000465a6785bc02527036db25092429d935e8f30b6fe5919e7e4363fbcb48e02425b9b636bcf31df0292710bcffd986ea3e";
        }

        // 48 kHz values are set first and then replaced as a whole for 44100, so each file always
        // travels with its own key; the variable keeps the name hpcFile48 in both cases.
        if (sampleRate == 44100) {
            hpcFile48 = headphone.getHCPFile44k();
            ckey = headphone.getHCPFile44kCKey();
            if (ckey == null) {
                ckey = "5358464953444b5f4465662330000000465a6785bc02527036db25092429d935e8f30b6fe5919e7e4363fbcb48e02425b9b636bcf31df0292710bcffd986ea3e";
            }
        }

        // The file lives under the app's external files headphone_compensation directory, which
        // onHeadphoneListStatus empties when a new list is fetched, so this copy may be made again
        // later.
        String path = dir.getPath() + File.separator + hpcFile48;
        File cacheFile = new File(path);
        // The copy happens only when the file is absent. A copy failure is just logged, and the
        // path still goes to SXFITrack below.
        if (!cacheFile.exists()) {
            // copy from asset to cache
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = context.getAssets().open("headphone_compensation" + File.separator + hpcFile48);
                output = new FileOutputStream(cacheFile);
                FileUtils.copyStream(input, output);
            } catch (IOException e) {
                Log.e("SXFIManager", "useDefaultBundleHPC> failed to copy asset file.");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The result of this call is not returned, so callers of this method cannot tell whether
        // SXFITrack accepted the file.
        SXFITrack.getInstance().setHeadphoneCompensationFile(cacheFile, ckey, pAuthKey, pAuthId);
    }

    /**
     * Parses the server reply of the form results.headphones plus an optional results.status, and
     * records which compensation formats and rates each headphone offers.
     */
    private ArrayList<SXFIHeadphoneInfo> parseHeadphoneList(String json) {
        // Set before parsing, so after any server or cached list parse setActiveHeadphone takes
        // the download route, even if parsing fails.
        usingBundledList = false;
        ArrayList<SXFIHeadphoneInfo> headphones = new ArrayList<>();

        try {
            JSONObject response    = new JSONObject(json);
            // A missing results or headphones key throws at once and an empty list is returned.
            JSONObject results = response.getJSONObject("results");
            JSONArray headphoneArr = results.getJSONArray("headphones");

            for (int i = 0; i < headphoneArr.length(); i++) {
                JSONObject headphoneJson = headphoneArr.getJSONObject(i);

                String id            = headphoneJson.getString("id");
                String name          = headphoneJson.getString("name");
                String maker         = headphoneJson.getString("maker");
                String type          = headphoneJson.getString("type");
                String cert_stat     = headphoneJson.optString("certStat", "none");
                boolean cert         = headphoneJson.optBoolean("certified", false);

                List<String> eqGain   = new ArrayList<>();
                List<String> eqGainEx = new ArrayList<>();
                List<String> hcp1     = new ArrayList<>();

                // The compensation lists hold strings; setActiveHeadphone later checks them for
                // "48k" or "44k" through the getSupported getters. A missing compensation object
                // leaves all three lists empty.
                JSONObject compensation = headphoneJson.optJSONObject("compensation");
                if (compensation != null) {
                    JSONArray eqGainArr = compensation.optJSONArray("eqGain");
                    if (eqGainArr != null) {
                        for (int j = 0; j < eqGainArr.length(); j++) {
                            eqGain.add(eqGainArr.getString(j));
                        }
                    }

                    JSONArray eqGainExArr = compensation.optJSONArray("eqGainEx");
                    if (eqGainExArr != null) {
                        for (int j = 0; j < eqGainExArr.length(); j++) {
                            eqGainEx.add(eqGainExArr.getString(j));
                        }
                    }

                    JSONArray hcp1Arr = compensation.optJSONArray("hcp1");
                    if (hcp1Arr != null) {
                        for (int j = 0; j < hcp1Arr.length(); j++) {
                            hcp1.add(hcp1Arr.getString(j));
                        }
                    }
                }

                // An entry without updatedAt gets 0 rather than failing the parse.
                long updatedAt = headphoneJson.optLong("updatedAt", 0);

                headphones.add(new SXFIHeadphoneInfo(id, name, maker, type, cert_stat, cert, eqGain, eqGainEx, hcp1, updatedAt));
            }

            // Only a status block updates the shared timestamp, as a side effect of parsing;
            // without one the earlier value is kept.
            JSONObject status = results.optJSONObject("status");
            if (status != null) {
                headphoneListUpdatedAt = status.optLong("lastUpdated", 0);
            }
        } catch (JSONException e) {
            Log.e("SXFIManager", "JSONException caught when parsing headphone list response from server!");
            e.printStackTrace();
        }

        return headphones;
    }

    /**
     * Applies the bundled default head profile. It makes sure the default master RR is in the
     * cache, resolves it to an RR for the current rate and channel count, copies that RR from
     * assets if missing, and applies it with a key chosen by sample rate.
     */
    private void useDefaultBundledRr() {
        // These locals shadow the license fields on purpose of scope: the bundled profile is
        // applied with the fixed default credentials, not the license ones.
        String productAuthId = "SXFISDK_Def#0";
        String productAuthKey = "6c946b3171254720bbf445a886dcd3ef2cc7ce964a3bcf1f546e752ecec6667f";
        String ckey;

        // The same default master RR ID is checked in onMasterRrData and used by copyDefaultMrr,
        // so the three must stay equal.
        String mrr    = "91cef4e90abf5e060cf4f0a2a548dbd7";
        // true selects the master RR cache location, the same call copyDefaultMrr makes, so the
        // copy lands where this path points.
        String mrr_path = CachePaths.getRrPath(context, mrr, true, false);

        // check if we have the master RR before
        File mrr_file = new File(mrr_path);
        String rridStr;
        int flags[] = new int[1];

        // Both branches end by parsing the same path; the else branch first runs copyDefaultMrr to
        // put the asset there.
        if (mrr_file.exists()) {
            // yes, we have master RR locally. Parse it to get the actual RR ID.
            rridStr = MRRParser.getRRIDFromMRR(mrr_path, sampleRate, channelCount, flags);
        } else {
            // no, we do not have MRR local. Copy the file from the bundle assets
            copyDefaultMrr();

            // parse the copied MRR to get the actual RR ID.
            rridStr = MRRParser.getRRIDFromMRR(mrr_path, sampleRate, channelCount, flags);
        }

        // Check if we have the file RR before
        String relativeRRPath = CachePaths.getRrPath(context, rridStr, false, flags[0] == 1);
        // flags[0] from the parse above decides the HD-tier location used for this path.
        File rr_file = new File(relativeRRPath);
        // Whether the RR came from the cache or was just copied from assets, the key is picked the
        // same way, by sample rate alone.
        if (rr_file.exists()) {
            // One fixed key per rate: 44100 uses the first, any other rate, in practice 48000, the
            // second.
            ckey = sampleRate == 44100 ? "53584649506c617965725f416e642330261f836e6e9c4074724b3bbd8bd340b41a2ffe013fd037669682a37126daca8a7ad471a257800916379f9e1d29df27bd" :
                    "53584649506c617965725f416e64233075f3286b5cc91f40682f660594b38d601f0f421292ad991bf1b5e6355ecc7d920917ae930c4e9585a3018e5465048468";
            SXFITrack.getInstance().setHeadProfile(rr_file, ckey, productAuthKey, productAuthId);
        } else {
            // no, we do not have the designated RR ID. Return the bundled RR.
            InputStream input = null;
            FileOutputStream output = null;

            try {
                // The asset name is the resolved RR ID with .rre, so the assets must hold one file
                // per RR the default master RR can resolve to.
                input = context.getAssets().open("head_profiles" + File.separator + rridStr + ".rre");
                output = new FileOutputStream(rr_file);
                FileUtils.copyStream(input, output);
            } catch (IOException e) {
                Log.e("SXFIManager", "useDefaultBundledRR> failed to copy asset file.");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed asset copy is only logged, and setHeadProfile is still called with the file
            // path.
            ckey = sampleRate == 44100 ? "53584649506c617965725f416e642330261f836e6e9c4074724b3bbd8bd340b41a2ffe013fd037669682a37126daca8a7ad471a257800916379f9e1d29df27bd" :
                    "53584649506c617965725f416e64233075f3286b5cc91f40682f660594b38d601f0f421292ad991bf1b5e6355ecc7d920917ae930c4e9585a3018e5465048468";
            SXFITrack.getInstance().setHeadProfile(rr_file, ckey, productAuthKey, productAuthId);
        }
    }

    /**
     * Retrieves the singleton instance of SXFIManager.
     *
     * @return SXFIManager instance
     */
    public static SXFIManager getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (SXFIManager.class) {
                if (instance == null) {
                    instance = new SXFIManager();
                }
            }
        }

        return instance;
    }

    /**
     * Initializes SuperXFi(TM) Audio License Interface Library
     *
     * @param ctx application context
     * @param licenseFilePath license file path
     * @param serverUrl server URL handed to the server configuration
     * @see Context
     */
    public void initialize(Context ctx, String licenseFilePath, String serverUrl, LicenseStatusListener licenseStatusListener) {
        // Any later call returns here, so initialize runs once per process; arguments from later
        // calls are ignored.
        if (context != null) {
            Log.e("SXFIManager", "initialize> SXFIManager has been initialized before.");
            return;
        }

        // Only the application context is kept, so the singleton does not hold on to an Activity.
        context = ctx.getApplicationContext();
        // SXFITrack receives the caller's context as given, before the license is checked.
        SXFITrack.getInstance().init(ctx);

        // initialize AppPrefs store
        AppPrefs.init(context);
        // Defaults to true when never stored; the value is later sent to the companion app as the
        // live-server extra.
        AppPrefs.cachedServerConnection = AppPrefs.getPrefs(context).getBoolean("LibSXFI_CachedServerConnection", true);

        // Set before any downloader or session is used so that their requests use this server
        // address.
        ServerConfig.serverUrl = serverUrl;
        // An empty list, not null, from here on; methods such as clearHeadphones and
        // isSupportedHeadphone rely on it.
        headphones = new ArrayList<>();

        // check license
        if (licenseStatusListener == null) {
            // license callback is not set
            Log.e("SXFIManager", "initialize> Error. LicenseStatusListener cannot be null.");
            // context is already set at this point, so calling initialize again after this
            // exception returns at the first check without finishing setup.
            throw new NullPointerException();
        }

        // Processing continues after any license problem, so sessions and downloaders are still
        // set up without a valid license.
        File license = new File(licenseFilePath);
        if (!license.exists()) {
            Log.e("SXFIManager", "initialize> Error. License file does not exist.");
            // The listener is called directly with status 12 and authenticated set to true; LibXFi
            // is not contacted on this path.
            licenseStatusListener.onLicenseChecked(12, true);
        } else {
            // Salt handed to ZAES for decrypting the license JSON; the license cannot be read with
            // a different value.
            String salt = "4a7ce52bb325240e040a6fccd769df6a";
            byte[] licenseData = ZAES.getJSONData(context, license.getPath(), salt);

            // When decryption returns null nothing is reported to the listener and both credential
            // fields stay null.
            if (licenseData != null) {
                String licenseJson = new String(licenseData);

                try {
                    JSONObject rootObj = new JSONObject(licenseJson);
                    String pAuthId   = rootObj.getString("ProductAuthID");
                    // keep the active product ID in memory.
                    productAuthId = pAuthId;
                    // Both credentials are stored before activation so later downloads and
                    // SXFITrack calls can use them even if activateLicense fails.
                    String pAuthKey  = rootObj.getString("ProductAuthKey");
                    productAuthKey = pAuthKey;
                    String pId       = rootObj.getString("ProductID");
                    String pLicAct   = rootObj.getString("ProductLicActivation");
                    // An empty value is passed as the fourth activation argument.
                    String hLicAct   = "";

                    // Activation result reaches the caller through the LicenseStatusListener
                    // passed along here.
                    LibXFi.activateLicense(context, pId, pLicAct, hLicAct, licenseStatusListener);
                } catch (JSONException e) {
                    // A malformed license or missing field is only printed; the listener is not
                    // called.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    Log.e("SXFIManager", "initialize> Null Pointer when checking license!");
                    e.printStackTrace();
                }
            } else {
                Log.e("SXFIManager", "initialize> Error NULL. Fail to decrypt license file!");
            }
        }

        // This piece of code checks the system sampling rate and confirms its validity.
        // Only 44.1kHz and 48kHz are supported. If another value is returned, we fallback to 48kHz as a default.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The property arrives as a string and is parsed to an int.
        sampleRate = Integer.parseInt(am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        // For example a device reporting 96000 falls back to 48000, so the 48k file variants are
        // used.
        if (sampleRate != 48000 && sampleRate != 44100) {
            Log.e("SXFIManager", "The system sampling rate: " + sampleRate + " is not supported.");
            sampleRate = 48000;
        }

        // Callbacks are registered after context and productAuthId are set, because the
        // downloaders receive productAuthId in init.
        CloudSession.getInstance().init(context);
        CloudSession.getInstance().setSessionCallback(sessionCallback);

        // false is passed to addCallback for both downloaders; these callback objects stay
        // registered for the life of the singleton.
        RrFileDownloader.getInstance().init(context, productAuthId);
        RrFileDownloader.getInstance().addCallback(mrrDataCallback, false);

        HeadphoneDownloader.getInstance().init(context, productAuthId);
        HeadphoneDownloader.getInstance().addCallback(headphoneListCallback, false);

        // check if we have a logged in user.
        if (isLoggedIn()) {
            // Online startup starts the full chain through onGetUserData; offline startup applies
            // the stored user data at once and notifies status callbacks directly.
            if (FileUtils.isNetworkAvailable(context)) {
                // we will need to check with our cloud server to get the latest updated master rr first if any.
                // then MRR, if user have, and its HPC
                CloudSession.getInstance().loadUserData(CloudSession.getInstance().getAccessToken());
                // The flags are set after loadUserData is called; onGetUserData reads them when
                // the reply arrives.
                personalHpcRefreshPending = true;
                checkingMrrUpdate = true;
            } else {
                // no network connection, use the locally stored user data.
                UserData user = CloudSession.getInstance().getUserData();
                // With no stored user data offline, nothing is applied and status callbacks hear
                // nothing.
                if (user != null) {
                    setHeadProfileFile(user.getMasterRrId(), null);

                    // Same meaning as in the online path: no master RR ID means a forced login,
                    // and the bundled default profile was applied.
                    boolean forcedLogin = user.getMasterRrId() == null;
                    boolean missingHpc = user.isHpcMissing();

                    synchronized (statusCallbacks) {
                        for (LibSXFIStatusCallback callback : statusCallbacks) {
                            callback.onUserDataReady(forcedLogin, !missingHpc);
                        }
                    }
                }
            }

            // request a list of supported headphone.
            if ((headphones == null) || headphones.isEmpty()) {
                // Requested only for logged-in users, since getSupportedHeadphones fails with
                // OP_FAIL_USER_LOGIN_REQUIRED otherwise; a null listener means results only update
                // the in-memory list and cache.
                getSupportedHeadphones(null);
            }
        }
    }

    /**
     * Check login status of a user on the current app.
     *
     * @return true, if a user is already logged in to the current app. Otherwise, false is returned.
     */
    public boolean isLoggedIn() {
        // Login is judged only from local storage: any stored access token counts, without asking
        // the server whether it is still valid.
        if (context == null) {
            Log.e("SXFIManager", "isLoggedIn> fail. SXFIManager is not initialized yet!");
            return false;
        }

        // The same preference key is read elsewhere in this class as the request token.
        SharedPreferences prefs = AppPrefs.getPrefs(context);
        String tmp = prefs.getString("LibSXFI_LoginEmailAccessToken", null);
        return tmp != null;
    }

    /**
     * This is an asynchronous method. User account verification email will be sent to the logged in user's email address.
     * When the final state has been determined, listener is triggered and this method returns to its caller.
     * <p>
     * Possible results: OP_SUCCESS, OP_FAIL_USER_LOGIN_REQUIRED, OP_FAIL_NO_NETWORK, OP_FAIL_TOO_MANY_REQUESTS,
     * OP_FAIL_WRONG_CLOUD_APP_ID, OP_FAIL_USER_LOGIN_EXPIRED, OP_FAIL_NETWORK_TOO_SLOW, OP_FAIL_UNKNOWN_ERR
     * OP_FAIL_NOT_INITIALIZED
     *
     * @param listener    Caller will get the status of the request when the operation completes.
     * @see OnCompleteListener
     */
    public void requestAccountVerificationEmail(OnCompleteListener listener) {
        // Checks run in a fixed order, initialization, network, login, and each failure is
        // reported synchronously; only a fully passed check reaches the server and reports through
        // onEmailVerificationMailerRequest.
        if (context == null) {
            Log.e("SXFIManager", "requestAccountVerificationEmail> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        // The network check comes before the login check, so an offline, logged-out caller sees
        // OP_FAIL_NO_NETWORK.
        if (!FileUtils.isNetworkAvailable(context)) {
            Log.e("SXFIManager", "requestAccountVerificationEmail> FAIL, no network connection!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NO_NETWORK);
            }
        } else if (!isLoggedIn()) {
            Log.e("SXFIManager", "requestAccountVerificationEmail> FAIL, no logged in user!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
        } else {
            // The listener is queued before the request starts so a reply arriving on another
            // thread finds it; a null listener still sends the request but nobody is told the
            // result.
            synchronized (verificationListeners) {
                if (listener != null && !verificationListeners.contains(listener)) {
                    verificationListeners.add(listener);
                }
            }

            // The address is taken from stored user data by getUserEmail and may be null if no
            // user data has loaded yet.
            CloudSession.getInstance().requestVerificationEmail(CloudSession.getInstance().getAccessToken(), getUserEmail());
        }
    }

    /**
     * Retrieves the email address of the current active user. If there is no logged in user, null is returned.
     *
     * @return If a user has logged in, the method returns a String of his/her email address. Otherwise, null is returned.
     */
    public String getUserEmail() {
        // Returns null in three cases: not initialized, no stored token, or no user data in
        // CloudSession.
        if (context == null) {
            Log.e("SXFIManager", "getUserEmail> fail. SXFIManager is not initialized yet!");
            return null;
        }

        if (!isLoggedIn()) {
            Log.e("SXFIManager", "getUserEmail> FAIL, no logged in user!");
            return null;
        }

        // Reads the locally held user data; no server request is made.
        UserData user = CloudSession.getInstance().getUserData();
        return user != null ? user.getEmail() : null;
    }

    /**
     * This is an asynchronous method. User account deletion request will be sent to the server.
     * When the final state has been determined, listener is triggered and this method returns to its caller.
     * <p>
     * Possible results: OP_SUCCESS, OP_FAIL_USER_LOGIN_REQUIRED, OP_FAIL_NO_NETWORK, OP_FAIL_TOO_MANY_REQUESTS,
     * OP_FAIL_WRONG_CLOUD_APP_ID, OP_FAIL_USER_LOGIN_EXPIRED, OP_FAIL_NETWORK_TOO_SLOW, OP_FAIL_UNKNOWN_ERR
     * OP_FAIL_NOT_INITIALIZED
     *
     * @param listener    Caller will get the status of the deletion when the operation completes.
     * @see OnCompleteListener
     */
    public void deleteAccount(OnCompleteListener listener) {
        // Same check order and queueing as requestAccountVerificationEmail; the outcome arrives
        // through onDeleteAccount, which clears the local session on success or expiry.
        if (context == null) {
            Log.e("SXFIManager", "deleteAccount> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        // Log messages in this method are tagged logout, so search for them under that name.
        if (!FileUtils.isNetworkAvailable(context)) {
            Log.e("SXFIManager", "logout> FAIL, no network connection!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NO_NETWORK);
            }
        } else if (!isLoggedIn()) {
            Log.e("SXFIManager", "logout> FAIL, no logged in user!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
        } else {
            // Several callers can wait on one deletion; each distinct listener gets the same final
            // code.
            synchronized (deleteAccountListeners) {
                if (listener != null && !deleteAccountListeners.contains(listener)) {
                    deleteAccountListeners.add(listener);
                }
            }

            // Only the stored token is sent; the server identifies the account from it.
            CloudSession.getInstance().deleteAccount(CloudSession.getInstance().getAccessToken());
        }
    }

    /**
     * This is an asynchronous method. Sends a request to record the password change information.
     * When the final state has been determined, listener is triggered and this method returns to its caller.
     * <p>
     * Possible results: OP_SUCCESS, OP_FAIL_USER_LOGIN_REQUIRED, OP_FAIL_NO_NETWORK,
     * OP_FAIL_WRONG_CLOUD_APP_ID, OP_FAIL_USER_LOGIN_EXPIRED, OP_FAIL_NETWORK_TOO_SLOW, OP_FAIL_TOO_MANY_REQUESTS,
     * OP_FAIL_WRONG_PASSWORD, OP_FAIL_UNKNOWN_ERR. OP_FAIL_NOT_INITIALIZED
     *
     * @param oldPwd      This is the original password.
     * @param newPwd      This is the new password to be changed to.
     * @param listener    Caller will get its final status when the operation complete.
     *
     * @see OnCompleteListener
     */
    public void changePassword(String oldPwd, String newPwd, OnCompleteListener listener) {
        // Same check order and queueing as the other account requests; the result arrives through
        // onPasswordChanged, where a 400 means the old password was wrong.
        if (context == null) {
            Log.e("SXFIManager", "changePassword> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        // Passwords are not checked locally; empty or null values go to the server as given.
        if (!FileUtils.isNetworkAvailable(context)) {
            Log.e("SXFIManager", "changePassword> FAIL, no network connection!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NO_NETWORK);
            }
        } else if (!isLoggedIn()) {
            Log.e("SXFIManager", "changePassword> FAIL, no logged in user!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
        } else {
            // A second call while one is in flight adds its listener to the same set, and both
            // listeners are notified by whichever reply comes first.
            synchronized (passwordListeners) {
                if (listener != null && !passwordListeners.contains(listener)) {
                    passwordListeners.add(listener);
                }
            }

            // The old and new passwords are passed straight to CloudSession.
            CloudSession.getInstance().changePassword(CloudSession.getInstance().getAccessToken(), oldPwd, newPwd);
        }
    }

    /**
     * This is an asynchronous method. User logout request will be sent to the server.
     * When the final state has been determined, listener is triggered and this method returns to its caller.
     * <p>
     * Possible results: OP_SUCCESS, OP_FAIL_USER_LOGIN_REQUIRED, OP_FAIL_NO_NETWORK, OP_FAIL_TOO_MANY_REQUESTS,
     * OP_FAIL_WRONG_CLOUD_APP_ID, OP_FAIL_USER_LOGIN_EXPIRED, OP_FAIL_NETWORK_TOO_SLOW, OP_FAIL_UNKNOWN_ERR,
     * OP_FAIL_NOT_INITIALIZED
     *
     * @param listener    Caller will get the logout status of the current user when the operation complete.
     *
     * @see OnCompleteListener
     */
    public void logout(OnCompleteListener listener) {
        // Same checks as the other account requests; the local session is cleared only when the
        // server confirms or reports expiry, so a failed logout leaves the user logged in locally.
        if (context == null) {
            Log.e("SXFIManager", "logout> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        // Offline logout is refused, which also means the stored token survives while there is no
        // network.
        if (!FileUtils.isNetworkAvailable(context)) {
            Log.e("SXFIManager", "logout> FAIL, no network connection!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NO_NETWORK);
            }
        } else if (!isLoggedIn()) {
            Log.e("SXFIManager", "logout> FAIL, no logged in user!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
        } else {
            // Duplicate listeners are dropped by the set, so one listener asking twice is notified
            // once.
            synchronized (logoutListeners) {
                if (listener != null && !logoutListeners.contains(listener)) {
                    logoutListeners.add(listener);
                }
            }

            // The reply is handled by sessionCallback.onLogout.
            CloudSession.getInstance().logout(CloudSession.getInstance().getAccessToken());
        }
    }

    /**
     * Applies the head profile of the given Master RR ID. Files that are not cached locally are downloaded,
     * and a null ID applies the bundled default head profile.
     * When the final state has been determined, listener is triggered.
     *
     * @param masterRrId         The Master RR ID, or null for the default head profile.
     * @param onCompleteListener The result of this operation will be returned through the listener.
     * @return false if the default head profile was applied, otherwise true.
     * @see OnCompleteListener
     */
    protected boolean setHeadProfileFile(String masterRrId, OnCompleteListener onCompleteListener) {
        // Queues the listener, then resolves masterRrId through the cache: cached MRR and RR apply
        // at once, a cached MRR with missing RR downloads the RR, and a missing MRR downloads the
        // MRR so onMasterRrData can continue.
        Log.d("SXFIManager", "setHeadProfileFile> setting MasterRRID: " + masterRrId);
        // Queued before any branch so the synchronous notifyRrListeners calls below reach this
        // listener too.
        synchronized (rrListeners) {
            if (onCompleteListener != null && !rrListeners.contains(onCompleteListener)) {
                rrListeners.add(onCompleteListener);
            }
        }
        // null is the caller's request for the bundled default profile; any other value, even an
        // unknown ID, is looked up or downloaded.
        if (masterRrId != null) {
            RrFileDownloader rrDownloader = RrFileDownloader.getInstance();
            String token = CloudSession.getInstance().getAccessToken();
            // true selects the master RR cache location; RR files use false plus the HD-tier flag.
            String localMrrPath = CachePaths.getRrPath(context, masterRrId, true, false);

            File mrrFile = new File(localMrrPath);
            // A cached MRR still needs parsing because which RR it names depends on the current
            // sample rate and channel count.
            if (mrrFile.exists()) {
                Log.d("SXFIManager", "setHeadProfileFile> we have downloaded the MRR before, using it.");

                int[] flags = new int[1];
                // flags[0] is written by the parser; 1 marks an HD-tier RR that is stored
                // encrypted.
                String rridStr = MRRParser.getRRIDFromMRR(localMrrPath, sampleRate, channelCount, flags);
                boolean hdTier = flags[0] == 1;
                String localRrPath = CachePaths.getRrPath(context, rridStr, false, hdTier);
                File localRrFile = new File(localRrPath);
                // When both files are cached no network is used and listeners hear OP_SUCCESS
                // before this method returns.
                if (localRrFile.exists()) {
                    Log.d("SXFIManager", "setHeadProfileFile> we have previously downloaded RR ID: " + rridStr);

                    // Non-HD RRs are applied without a key.
                    if (flags[0] != 1) {
                        // no encryption, directly use the file
                        SXFITrack.getInstance().setHeadProfile(localRrFile, null, productAuthKey, productAuthId);
                        notifyRrListeners(OP_SUCCESS);
                        return true;
                    } else {
                        // HD Tier. Look up the decryption key.
                        String ckey = AppPrefs.lookupKey(context, productAuthId, FileUtils.readFileBytes(localRrFile));
                        // An HD RR whose key is no longer stored is treated as not downloaded and
                        // falls through to the download below.
                        if (ckey != null) {
                            SXFITrack.getInstance().setHeadProfile(localRrFile, ckey, productAuthKey, productAuthId);
                            notifyRrListeners(OP_SUCCESS);
                            return true;
                        }
                    }
                }

                // the specified head profile file does not exist locally
                Log.d("SXFIManager", "setHeadProfileFile> we have not downloaded RR ID: " + rridStr);
                // The download result arrives through mrrDataCallback, which completes
                // rrListeners.
                rrDownloader.downloadRr(productAuthId, rridStr, token, localRrPath, false);
            } else {
                Log.d("SXFIManager", "setHeadProfileFile> Master RR have not been downloaded before, download from server");
                // onMasterRrData resolves the RR once the MRR arrives and either applies a cached
                // RR or starts a second download for it.
                rrDownloader.downloadMrr(productAuthId, masterRrId, token, localMrrPath, false);
            }

            // true means a user profile was requested, not that it is already applied; results may
            // still be pending in rrListeners.
            return true;
        } else {
            Log.d("SXFIManager", "setHeadProfileFile> using default!");
            // The bundled profile is applied synchronously, so success is reported here, and false
            // tells the caller the default was used.
            useDefaultBundledRr();
            notifyRrListeners(OP_SUCCESS);
            return false;
        }
    }

    /**
     * Retrieves a list of supported headphones from the cloud server.
     *
     * @param listener Caller will get the list of supported headphones. It can be null.
     * @see QuerySupportedHeadphonesListener
     */
    public void getSupportedHeadphones(QuerySupportedHeadphonesListener listener) {
        // Needs initialize and a login. If the list is already in memory it is returned at once;
        // otherwise the stored cache, network state and bundled assets decide where it comes from.
        if (context == null) {
            Log.e("SXFIManager", "getSupportedHeadphones> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onQuerySupportedHeadphones(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        Log.d("SXFIManager", "getSupportedHeadphones> listener: " + listener);

        // Login is needed even for the cached or bundled list, so logged-out callers get no list.
        if (!isLoggedIn()) {
            Log.e("SXFIManager", "getSupportedHeadphones> FAIL, no logged in user!");
            if (listener != null) {
                listener.onQuerySupportedHeadphones(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        // Example: logged in, empty list, cached JSON present and offline gives the cached list
        // synchronously; the same case online asks the server whether the list changed, and
        // onHeadphoneListStatus then answers.
        if ((headphones == null) || headphones.isEmpty()) {
            SharedPreferences prefs = AppPrefs.getPrefs(context);

            String cachedList = prefs.getString("LibSXFI_CachedHeadphoneList", null);
            if (cachedList != null) {
                // The stored timestamp is loaded before the update check so onHeadphoneListStatus
                // can compare it with the server's value.
                headphoneListUpdatedAt = prefs.getLong("LibSXFI_CachedHeadphoneList_LastUpdated", 0);

                // Offline with a cache: parsed and returned right away, with no request queued.
                if (!FileUtils.isNetworkAvailable(context)) {
                    headphones = parseHeadphoneList(cachedList);
                    if (listener != null) {
                        listener.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                    }
                } else {
                    // Listeners wait in headphoneListeners for onHeadphoneListStatus or
                    // onHeadphoneList.
                    synchronized (headphoneListeners) {
                        if (listener != null && !headphoneListeners.contains(listener)) {
                            headphoneListeners.add(listener);
                        }
                    }

                    // check if there is an updated headphone list
                    String token = prefs.getString("LibSXFI_LoginEmailAccessToken", null);
                    HeadphoneDownloader.getInstance().checkHeadphoneListUpdate(token);
                }
            } else {
                // No cache at all: offline gets the bundled list, which sets usingBundledList,
                // while online fetches the full list.
                if (!FileUtils.isNetworkAvailable(context)) {
                    // no cached headphone list exist, use the bundled list as its fallback.
                    String file = "headphone_compensation" + File.separator + "hpeq_default.json";
                    // After this usingBundledList is true, so setActiveHeadphone reads
                    // compensation data from assets.
                    headphones = parseBundledHeadphoneList(FileUtils.readAssetText(context, file));
                    if (listener != null) {
                        listener.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
                    }
                } else {
                    synchronized (headphoneListeners) {
                        if (listener != null && !headphoneListeners.contains(listener)) {
                            headphoneListeners.add(listener);
                        }
                    }

                    // we have network and there is no cached headphone list
                    String token = prefs.getString("LibSXFI_LoginEmailAccessToken", null);
                    // No timestamp is held in this branch, so the full list is fetched without an
                    // update check first.
                    HeadphoneDownloader.getInstance().fetchHeadphoneList(token);
                }
            }
        } else {
            // An in-memory list is never refreshed here; clearHeadphones must empty it first for a
            // new server query.
            if (listener != null) {
                listener.onQuerySupportedHeadphones(OP_SUCCESS, headphones);
            }
        }
    }

    /**
     * Starts a user login session.
     * <p>
     * Note: the calling activity must implement onActivityResult callback to finish the full user login session.
     * In order to capture the login result, setLoginAndHeadMappingResultData(Intent intent) must be called inside the
     * onActivityResult callback to pass the returned result to the library.
     *
     * <p>
     * Possible results: OP_SUCCESS, OP_FAIL_USER_ALREADY_LOGGED_IN, OP_FAIL_APP_NOT_FOUND, OP_FAIL_NOT_INITIALIZED
     *
     * @param act         The calling activity.
     * @param reqCode     This value will be returned through onActivityResult call.
     * @param prefillEmail Optional email string to prefill the login screen.
     * @return constant defined in SXFIManager.
     *
     * @see SXFIManager #OP_SUCCESS
     * @see SXFIManager #OP_FAIL_USER_ALREADY_LOGGED_IN
     * @see SXFIManager #OP_FAIL_APP_NOT_FOUND
     */
    public int startUserLogin(Activity act, int reqCode, String prefillEmail) {
        // Returns OP_SUCCESS once the login activity is launched; the login itself finishes only
        // when the caller passes onActivityResult data to setLoginAndHeadMappingResultData.
        if (context == null) {
            Log.e("SXFIManager", "startUserLogin> fail. SXFIManager is not initialized yet!");
            return OP_FAIL_NOT_INITIALIZED;
        }

        // A stored token blocks a new login, so logout must succeed first.
        if (isLoggedIn()) {
            return OP_FAIL_USER_ALREADY_LOGGED_IN;
        }

        // open the SuperXFi (TM) Player app for login email verification and head mapping.
        Intent intent = new Intent("com.fennolor.apps.superxfiplayer.ACTION_LOGIN");
        // setPackage limits the intent to the companion app's package, so no other app can answer
        // this action.
        intent.setPackage("com.fennolor.apps.superxfiplayer");
        String productName;
        // Some apps have no resolvable label; the package name is then sent as the product name.
        try {
            productName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            // Unable to retrieve app name, using package name instead.
            Log.e("SXFIManager", "Unable to retrieve app name, using package name instead.");
            e.printStackTrace();
            productName = context.getPackageName();
        }
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PRODUCT_NAME", productName);
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PRODUCT_CODE", context.getPackageName());

        // An empty prefill string is treated the same as null and not sent.
        if (prefillEmail != null && !prefillEmail.isEmpty()) {
            intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PREFILL_EMAIL", prefillEmail);
        }

        // Tells the companion app which server mode this SDK uses, from the value loaded in
        // initialize.
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USE_LIVE_SERVER", AppPrefs.cachedServerConnection);

        // Resolving first avoids the exception startActivityForResult throws when no activity
        // matches.
        @SuppressWarnings("deprecation")
        List<ResolveInfo> list = act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean intentSafe = list.size() > 0;
        int result;

        if (intentSafe) {
            Log.d("SXFIManager", "startUserLogin> activity supporting intent found!");
            // reqCode comes back unchanged to the caller's onActivityResult so it can recognize
            // the login result.
            act.startActivityForResult(intent, reqCode);
            result = OP_SUCCESS;
        } else {
            Log.d("SXFIManager", "startUserLogin> no supporting activity found!");
            // The code is still OP_FAIL_APP_NOT_FOUND even after the store page opens, so callers
            // can retry once the app is installed.
            result = OP_FAIL_APP_NOT_FOUND;

            // The store URI is tried first; if nothing handles it, a web page is opened instead,
            // and a failure there is not caught.
            try {
                Intent market = new Intent(Intent.ACTION_VIEW);
                market.setData(Uri.parse("market://details?id=com.fennolor.apps.superxfiplayer"));
                act.startActivity(market);
            } catch (Exception e) {
                e.printStackTrace();
                Intent web = new Intent(Intent.ACTION_VIEW);
                web.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fennolor.apps.superxfiplayer"));
                act.startActivity(web);
            }
        }

        return result;
    }

    /**
     * Starts a SuperXFi (TM) Player intent for user to adjust his/her head mapping.
     * <p>
     * Note: the calling activity must implement onActivityResult callback to finish the full head mapping flow.
     * In order to capture the head mapping result, setLoginAndHeadMappingResultData(Intent intent) must be called inside the
     * onActivityResult callback to pass the returned result to the library.
     *
     * <p>
     * Possible results: OP_SUCCESS, OP_FAIL_USER_LOGIN_REQUIRED, OP_FAIL_APP_NOT_FOUND, OP_FAIL_NOT_INITIALIZED
     *
     * @param act     The calling activity.
     * @param reqCode This value will be returned through onActivityResult call.
     * @return constant defined in SXFIManager.
     *
     * @see SXFIManager #OP_SUCCESS
     * @see SXFIManager #OP_FAIL_USER_LOGIN_REQUIRED
     * @see SXFIManager #OP_FAIL_APP_NOT_FOUND
     * @see SXFIManager #setLoginAndHeadMappingResultData(Intent intent)
     */
    public int startHeadMappingProcess(Activity act, int reqCode) {
        // Same launch and fallback steps as startUserLogin, but a login is required and the access
        // token travels with the intent.
        if (context == null) {
            Log.e("SXFIManager", "startHeadMappingProcess> fail. SXFIManager is not initialized yet!");
            return OP_FAIL_NOT_INITIALIZED;
        }

        // No head mapping for logged-out users; they must go through startUserLogin first.
        if (!isLoggedIn()) {
            return OP_FAIL_USER_LOGIN_REQUIRED;
        }

        // open the SuperXFi (TM) Player app for login email verification and head mapping.
        Intent intent = new Intent("com.fennolor.apps.superxfiplayer.ACTION_HEADMAPPING");
        intent.setPackage("com.fennolor.apps.superxfiplayer");
        String productName;
        try {
            productName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            // Unable to retrieve app name, using package name instead.
            Log.e("SXFIManager", "Unable to retrieve app name, using package name instead.");
            e.printStackTrace();
            productName = context.getPackageName();
        }
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PRODUCT_NAME", productName);
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PRODUCT_CODE", context.getPackageName());
        // The companion app gets the current access token so it can act for the same user.
        intent.putExtra(INTENT_EXTRA_USER_TOKEN, CloudSession.getInstance().getAccessToken());
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USE_LIVE_SERVER", AppPrefs.cachedServerConnection);

        @SuppressWarnings("deprecation")
        List<ResolveInfo> list = act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When no activity resolves, the store page is opened the same way as in startUserLogin.
        boolean intentSafe = list.size() > 0;
        int result;

        if (intentSafe) {
            Log.d("SXFIManager", "startHeadMappingProcess> supporting activity found!");
            act.startActivityForResult(intent, reqCode);
            result = OP_SUCCESS;
        } else {
            Log.d("SXFIManager", "startHeadMappingProcess> no supporting activity found!");
            // The returned code tells the caller the companion app was missing, even if a store
            // page opened.
            result = OP_FAIL_APP_NOT_FOUND;

            try {
                Intent market = new Intent(Intent.ACTION_VIEW);
                market.setData(Uri.parse("market://details?id=com.fennolor.apps.superxfiplayer"));
                act.startActivity(market);
            } catch (Exception e) {
                e.printStackTrace();
                Intent web = new Intent(Intent.ACTION_VIEW);
                web.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fennolor.apps.superxfiplayer"));
                act.startActivity(web);
            }
        }

        return result;
    }

    /**
     * Register a callback to be invoked for user data and session state changes.
     *
     * @param callback The callback that will be run.
     */
    public void registerLibSXFIStatusCallback(@NonNull LibSXFIStatusCallback callback) {
        // Registering twice is only logged; the callback stays in the set once and is not notified
        // twice.
        synchronized (statusCallbacks) {
            if (!statusCallbacks.contains(callback)) {
                statusCallbacks.add(callback);
            } else {
                Log.e("SXFIManager", "registerLibSXFIStatusCallback> client is already registered before.");
            }
        }
    }

    /**
     * Unregister a callback to be invoked for user data and session state changes.
     *
     * @param callback The callback that will be run.
     */
    public void unregisterLibSXFIStatusCallback(@NonNull LibSXFIStatusCallback callback) {
        // Unlike registration, removing an unknown callback is an error, so unregister only what
        // was registered.
        synchronized (statusCallbacks) {
            if (statusCallbacks.contains(callback)) {
                statusCallbacks.remove(callback);
            } else {
                // Thrown while the lock on statusCallbacks is held; the lock is released as the
                // exception leaves the synchronized block.
                throw new IllegalStateException("Clients is never registered!");
            }
        }
    }

    /**
     * @param data The returned intent through onActivityResult callback.
     *             The intent can be null.
     */
    public void setLoginAndHeadMappingResultData(Intent data) {
        // Accepts the onActivityResult data from either start method; a null intent or one without
        // a token changes nothing.
        if (context == null) {
            Log.e("SXFIManager", "setLoginAndHeadMappingResultData> fail. SXFIManager is not initialized yet!");
            return;
        }

        // A canceled activity usually returns null data, which lands here as a no-op.
        if (data != null) {
            String accessToken = data.getStringExtra(INTENT_EXTRA_USER_TOKEN);
            // A token means the login or head mapping completed; it is saved and user data is
            // reloaded through CloudSession.
            if (accessToken != null) {
                // check if there is an existing access token before.
                if (CloudSession.getInstance().getUserData() == null) {
                    // new access token, we will also need to refresh user's HPC
                    personalHpcRefreshPending = true;
                    checkingMrrUpdate = true;
                }

                // save the access token and use it to retrieve the user profile.
                AppPrefs.saveAccessToken(context, accessToken);
                // The token is saved before loading, so isLoggedIn is already true when
                // sessionCallback handles the reply.
                CloudSession.getInstance().loadUserData(accessToken);

                // request a list of supported headphone.
                if (headphones.isEmpty()) {
                    // Fetched only when nothing is loaded yet; a list already in memory is kept.
                    getSupportedHeadphones(null);
                }
            }
        }
    }

    // Prevents the singleton from being cloned.
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Sets the active headphone to be used together with the head profile file.
     * This method can be called only when a user has been logged in successfully.
     *
     * @param headphone   To apply the default bundle headphone compensation, specified null.
     * @param listener    Caller will get the status of the headphone set.
     *                    Possible results: OP_SUCCESS, OP_FAIL_HEADPHONE_NOT_SUPPORTED, OP_FAIL_USER_LOGIN_REQUIRED,
     *                                      OP_FAIL_UNKNOWN_ERR
     * @see SXFIHeadphoneInfo SXFIManager.OnCompleteListener
     * @see SXFIManager #OP_SUCCESS
     * @see SXFIManager #OP_FAIL_HEADPHONE_NOT_SUPPORTED
     * @see SXFIManager #OP_FAIL_USER_LOGIN_REQUIRED
     * @see SXFIManager #OP_FAIL_UNKNOWN_ERR
     */
    public void setActiveHeadphone(SXFIHeadphoneInfo headphone, OnCompleteListener listener) {
        // Needs initialize and a login. null applies the bundled default at once; a known
        // headphone is applied from bundled assets or from a cached or downloaded server file,
        // depending on usingBundledList.
        if (context == null) {
            Log.e("SXFIManager", "setActiveHeadphone> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        // A login is needed even for bundled headphones.
        if (!isLoggedIn()) {
            Log.e("SXFIManager", "setActiveHeadphone> FAIL, no logged in user!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
            return;
        }

        // The default is the first entry of the current list, or the first bundled entry when the
        // list is empty, and it always reports OP_SUCCESS.
        if (headphone == null) {
            useDefaultBundleHpc(getDefaultHeadphone());
            if (listener != null) {
                listener.onComplete(OP_SUCCESS);
            }
            return;
        }

        // verify the headphone if it is supported in the active headphone list.
        Log.d("SXFIManager", "setActiveHeadphone> headphone: " + headphone.toString());
        // Support means a maker and name match in the current list; IDs are not compared.
        if (!isSupportedHeadphone(headphone)) {
            Log.e("SXFIManager", "setActiveHeadphone> the specified headphone is not supported, " + headphone.toString());
            if (listener != null) {
                listener.onComplete(OP_FAIL_HEADPHONE_NOT_SUPPORTED);
            }
        } else {
            // Bundled list: the compensation data is read straight from assets and handed to
            // SXFITrack as bytes, with no files or keys involved.
            if (usingBundledList) {
                Log.d("SXFIManager", "setActiveHeadphone> we are using bundled list");

                // The 48 kHz file name is the default and is replaced only for 44100, matching the
                // sampleRate rule set in initialize.
                String hpcFileName = headphone.getHCPFile48k();
                // Check system sampling rate to select appropriate .hpc file from asset
                if (sampleRate == 44100) {
                    hpcFileName = headphone.getHCPFile44k();
                }

                try {
                    // Names are matched ignoring case, so the JSON and the asset folder may differ
                    // in letter case.
                    String[] fileList = context.getAssets().list("headphone_compensation");
                    boolean found = false;

                    for (String file : fileList) {
                        if (file.equalsIgnoreCase(hpcFileName)) {
                            Log.d("SXFIManager", "setActiveHeadphone> bundled hcp file for the selected headphone found!");
                            found = true;

                            String path = "headphone_compensation" + File.separator + file;
                            // The whole asset is read into memory before its format is decided by
                            // the file name.
                            byte[] data = FileUtils.readAssetBytes(context, path);
                            int status;
                            boolean valid = false;

                            // The file name picks the format: names containing hcp1 are containers
                            // parsed with HPParser, names containing eqGain are passed as they
                            // are, and anything else is rejected.
                            if (file.contains("hcp1")) {
                                // HPParser is set up with this data and freed below, so only one
                                // container may be parsed at a time.
                                HPParser.initHeadphoneParser(data);
                                // Only the AFC0 component is used; a container without it leaves
                                // valid false and reports OP_FAIL_HEADPHONE_NOT_SUPPORTED.
                                for (String name : HPParser.enumHeadphoneCompType()) {
                                    if (name.equalsIgnoreCase("AFC0")) {
                                        // get hpc data.
                                        byte[] hpcData = HPParser.getHeadphoneDataByCompType(name);
                                        // set active headphone profile
                                        valid = SXFITrack.getInstance().setHeadphoneCompensationData(hpcData);
                                        break;
                                    }
                                }

                                // free the headphone parser
                                HPParser.freeHeadphoneParser();
                            } else if (file.contains("eqGain")) {
                                // set active headphone profile
                                valid = SXFITrack.getInstance().setHeadphoneCompensationData(data);
                            } else {
                                // unsupported format, break!
                                if (listener != null) {
                                    listener.onComplete(OP_FAIL_HEADPHONE_NOT_SUPPORTED);
                                }
                                // The listener was already notified and found is true, so the
                                // not-found report below does not fire a second time.
                                break;
                            }

                            // Whatever format was used, the listener gets one result from
                            // SXFITrack's answer.
                            status = valid ? OP_SUCCESS : OP_FAIL_HEADPHONE_NOT_SUPPORTED;
                            if (listener != null) {
                                listener.onComplete(status);
                            }
                            break;
                        }
                    }

                    // A supported headphone whose file is not in the assets yields
                    // OP_FAIL_UNKNOWN_ERR rather than not supported.
                    if (!found && listener != null) {
                        listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                    }
                } catch (IOException e) {
                    Log.e("SXFIManager", "IOException caught when finding the headphone compensation file!");
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                    }
                }
            } else {
                // Server list: the format is chosen from what the headphone offers at the current
                // rate, then the file is used from the cache or downloaded.
                String sr = "48k";

                // Any rate other than 48000 maps to 44k; only 44100 can reach here after
                // initialize.
                if (sampleRate != 48000) {
                    sr = "44k";
                }

                // select ckeyType with precedence hcp1 > eqGainEx > eqGain
                String ckeyType = "hcp1";
                // Precedence hcp1, eqGainEx, eqGain. Example: hcp1 lists only 44k and eqGainEx
                // lists 48k at 48000 Hz, so eqGainEx is used; if neither list has 48k, eqGain is
                // chosen without being checked.
                if (headphone.getSupportedHCP1() == null || !headphone.getSupportedHCP1().contains(sr)) {
                    ckeyType = "eqGainEx";
                    if (headphone.getSupportedEqGainEx() == null || !headphone.getSupportedEqGainEx().contains(sr)) {
                        ckeyType = "eqGain";
                    }
                }

                // The path encodes rate, maker, name and format, so a change of any of them points
                // to a separate cache file.
                String relativePath = CachePaths.getHeadphonePath(context, sampleRate, headphone.getMaker(), headphone.getName(), ckeyType, true);
                File selectedHeadphoneFile = new File(relativePath);
                // A cached file that fails validation is downloaded again instead of failing, and
                // the same path is overwritten.
                if (selectedHeadphoneFile.exists() && useHeadphoneCompensationFile(selectedHeadphoneFile, true)) {
                    if (listener != null) {
                        listener.onComplete(OP_SUCCESS);
                    }
                } else {
                    // The listener waits for onHeadphoneData, which also validates the new file.
                    synchronized (hcpListeners) {
                        if (listener != null && !hcpListeners.contains(listener)) {
                            hcpListeners.add(listener);
                        }
                    }
                    String token = AppPrefs.getPrefs(context).getString("LibSXFI_LoginEmailAccessToken", null);
                    // The ID chosen here comes from the server list; bundled entries take the
                    // asset route above.
                    HeadphoneDownloader.getInstance().downloadHeadphone(productAuthId, headphone.getID(), ckeyType, sampleRate, token, relativePath, false);
                }
            }
        }
    }

    /**
     * Finds a supported headphone based on the given headphone ID. The headphone list should be retrieved before.
     *
     * @param hpId a headphone ID
     * @return a headphone object that maps to the given ID. Otherwise, null is returned.
     *         If the headphone list has not yet retrieved or the given ID is unsupported.
     */
    protected SXFIHeadphoneInfo findHeadphoneById(String hpId) {
        // Returns null when no list is loaded, when hpId is null, or when nothing matches; entries
        // with a null ID are skipped.
        if ((headphones != null) && (!headphones.isEmpty())) {
            for (SXFIHeadphoneInfo headphone : headphones) {
                if ((headphone != null) && (headphone.getID() != null) && headphone.getID().equals(hpId)) {
                    return headphone;
                }
            }
        }
        return null;
    }

    /**
     * Allows to clear the headphone list and free the memory space.
     */
    protected void clearHeadphones() {
        // Emptying the list makes the next getSupportedHeadphones call query the cache or server
        // again.
        headphones.clear();
    }

    /**
     * Check if a given headphone is supported based on the given active headphone list obtained during the recent query to the server.
     *
     * @param headphone an SXFIHeadphoneInfo
     * @return true if the given headphone is supported. Otherwise, false is returned,
     *         if the headphone list has not yet retrieved or the given headphone information cannot be verified and match to the list.
     */
    protected boolean isSupportedHeadphone(SXFIHeadphoneInfo headphone) {
        // Matches by maker and name only, so an entry from another list with the same pair counts
        // as supported; an empty list makes every headphone unsupported.
        for (SXFIHeadphoneInfo hp : headphones) {
            if (headphone.getMaker().equals(hp.getMaker()) && headphone.getName().equals(hp.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null until initialize has run.
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Null when the license could not be read.
     */
    protected String getProductAuthId() {
        return productAuthId;
    }

    /**
     * Puts the bundled default master RR into the cache path that useDefaultBundledRr parses;
     * nothing is copied if the file is already there.
     */
    protected void copyDefaultMrr() {
        String mrr = "91cef4e90abf5e060cf4f0a2a548dbd7";
        String mrrPath = CachePaths.getRrPath(context, mrr, true, false);
        File mrrFile = new File(mrrPath);
        if (!mrrFile.exists()) {
            // copy from asset to cache
            InputStream input = null;
            FileOutputStream output = null;
            try {
                // Assets hold the master RR as the default ID with .mrr, while resolved RRs use
                // .rre.
                input = context.getAssets().open("head_profiles" + File.separator  + mrr + ".mrr");
                output = new FileOutputStream(mrrFile);
                FileUtils.copyStream(input, output);
            } catch (IOException e) {
                // A failure is only logged, so useDefaultBundledRr still parses the path and the
                // parser gets a missing or partial file.
                Log.e("SXFIManager", "useDefaultBundledRR> failed to copy asset file.");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Used by getSupportedHeadphones; queued listeners are completed by either HeadphoneDownloader
     * callback and removed after one notification.
     */
    @Keep
    public interface QuerySupportedHeadphonesListener {
        /**
         * @param status     one of the OP_ result codes defined in SXFIManager.
         * @param headphones the supported headphones, or null on failure.
         */
        void onQuerySupportedHeadphones(int status, ArrayList<SXFIHeadphoneInfo> headphones);
    }

    /**
     * Used for one-shot results; a listener is dropped from its queue after it has been notified
     * once.
     */
    @Keep
    public interface OnCompleteListener {
        /**
         * status is one of the OP_ codes defined at the top of this class.
         */
        void onComplete(int status);
    }

    /**
     * Passed to LibXFi.activateLicense; initialize also calls it directly when the license file is
     * missing.
     */
    @Keep
    public interface LicenseStatusListener {
        /**
         * @param status status of the license check
         * @param authenticated status of the license authentication                           
         */
        void onLicenseChecked(int status, boolean authenticated);
    }

    /**
     * Registered through registerLibSXFIStatusCallback and kept until unregistered; notified on
     * user data loads and session expiry, possibly several times per session.
     */
    @Keep
    public interface LibSXFIStatusCallback {
        /**
         * Invoked when the user data is ready.
         *
         * @param isForcedLogin True when the user has no Master RR.
         * @param hasHeadphoneCompensationFile True when the user's headphone compensation data is available.
         */
        void onUserDataReady(boolean isForcedLogin, boolean hasHeadphoneCompensationFile);

        /**
         * Invoked when a user's session has expired. The user must be logged in again.
         */
        void onUserExpired();
    }
}
