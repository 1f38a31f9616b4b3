package com.fennolor.xfial;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.fennolor.xfial.cloud.CloudSession;
import com.fennolor.xfial.cloud.HeadphoneDownloader;
import com.fennolor.xfial.cloud.HeadphoneDownloader.HeadphoneCallback;
import com.fennolor.xfial.cloud.ProfileEntry;
import com.fennolor.xfial.cloud.ResultCallback;
import com.fennolor.xfial.cloud.RrFileDownloader;
import com.fennolor.xfial.cloud.RrFileDownloader.RrCallback;
import com.fennolor.xfial.cloud.ServerConfig;
import com.fennolor.xfial.cloud.UserData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extension of SXFIManager providing cloud login and head profile
 * management.
 */
public class Ext_SXFIManager {

    /**
     * Application context set by init. It stays null until then, and most instance methods check
     * it first and answer OP_FAIL_NOT_INITIALIZED; set3rdUserActiveHeadProfile and setServerAppID
     * check SXFIManager's context instead.
     */
    private Context context = null;

    /**
     * Success status, passed to listeners or returned. Failure codes 101 to 113 come from
     * transport, session or argument checks; 300 to 303 come from server reason strings and 304 to
     * 306 from local checks on head profiles.
     */
    public static final int OP_SUCCESS = 100;

    /**
     * Fallback for any HTTP status or server reason that no branch maps to a specific code.
     */
    public static final int OP_FAIL_UNKNOWN_ERR = 101;
    /**
     * Used when a cloud or download callback reports status -1.
     */
    public static final int OP_FAIL_NO_NETWORK = 102;
    /**
     * Returned by loginAuth, registerAuth, setServerConnection and setServerAppID while
     * SXFIManager reports a logged-in user.
     */
    public static final int OP_FAIL_USER_ALREADY_LOGGED_IN = 103;
    /**
     * Used when no UserData is cached, when SXFIManager reports no login, or when
     * set3rdUserActiveHeadProfile gets a null targetAppId.
     */
    public static final int OP_FAIL_USER_LOGIN_REQUIRED = 104;
    /**
     * Covers a null headphone, a format other than "eqGainEx" or "hcp1", a format whose supported
     * list lacks "48k", and a headphone that SXFIManager rejects.
     */
    public static final int OP_FAIL_HEADPHONE_NOT_SUPPORTED = 106;
    public static final int OP_FAIL_NOT_INITIALIZED = 107;
    /**
     * Used when a callback reports HTTP status 429.
     */
    public static final int OP_FAIL_TOO_MANY_REQUESTS = 109;
    /**
     * Used when a callback reports status 0, which the callbacks treat as a slow network.
     */
    public static final int OP_FAIL_NETWORK_TOO_SLOW = 110;
    /**
     * Used on HTTP 401; most 401 branches also call AppPrefs.clearLoginSession, so the caller must
     * log in again.
     */
    public static final int OP_FAIL_USER_LOGIN_EXPIRED = 111;
    /**
     * Used on HTTP 403 from the login, register, master RR, head profile and headphone callbacks.
     */
    public static final int OP_FAIL_WRONG_CLOUD_APP_ID = 112;
    /**
     * Returned by getHeadProfileData when the cached user has a null or empty active profile id.
     */
    public static final int OP_FAIL_NO_HEAD_PROFILE = 113;

    /**
     * Mapped from the "DuplicatedUser" reason in registerCallback.
     */
    public static final int OP_FAIL_DUPLICATED_USER = 300;
    /**
     * Mapped from "InvalidOauthToken" in both the register and login callbacks.
     */
    public static final int OP_FAIL_INVALID_TOKEN = 301;
    public static final int OP_FAIL_INVALID_ACCESS_METHOD = 302;
    /**
     * Mapped from "UserNotFound", which only loginCallback checks.
     */
    public static final int OP_FAIL_USER_NOT_FOUND = 303;
    /**
     * Returned when a method that changes head profiles gets a null Ext_HeadProfile.
     */
    public static final int OP_FAIL_HEAD_PROFILE_NULL = 304;
    /**
     * Returned by removeMappedProfile when no mapped entry matches both id and date.
     */
    public static final int OP_FAIL_HEAD_PROFILE_NOT_FOUND = 305;
    /**
     * Returned by removeMappedProfile when the profile to remove is the only mapped and measured
     * one left.
     */
    public static final int OP_FAIL_NOT_ALLOWED = 306;

    /**
     * Values a caller can pass as accessMethod to loginAuth, which hands the string on to
     * CloudSession.login unchanged.
     */
    public static final String ACCESS_METHOD_CREATIVE = "creative";
    public static final String ACCESS_METHOD_FACEBOOK = "facebook";
    public static final String ACCESS_METHOD_GOOGLE = "google";

    /**
     * Interface definition for getData listener to be invoked when a request of
     * getting HCP or HRIR profile finished its execution.
     */
    @Keep
    public interface OnGetDataCompleteListener {

        /**
         * Called when finished getting HCP or HRIR profile. If it fails, status
         * will be a constant for error, for example,
         * {@link Ext_SXFIManager#OP_FAIL_USER_LOGIN_REQUIRED}. Otherwise, it
         * will be {@link Ext_SXFIManager#OP_SUCCESS} and deviceData will be
         * valid.
         * 
         * @param status Query result. Listener implementer can use this status
         *            to display appropriate notifications.
         * @param deviceData The list of {@link Ext_SXFIDeviceData} instances.
         */
        void onGetData(final int status, final List<Ext_SXFIDeviceData> deviceData);
    }

    /**
     * Interface definition for getUserActiveHeadProfile and removeMappedProfile
     * listener to be invoked when the request finished its execution.
     */
    @Keep
    public interface OnGetActiveHeadProfileCompleteListener {
        /**
         * On OP_SUCCESS the profile comes from toHeadProfile, so it is null when the user data has
         * no active entry; on failure it is null.
         */
        void onGetHeadProfile(final int status, final Ext_HeadProfile profile);
    }

    /**
     * Interface definition for registerAuth and loginAuth listener to be
     * invoked when a request of getting a token finished its execution.
     */
    @Keep
    public interface OnUserLoginCompleteListener {
        /**
         * The token is set only with OP_SUCCESS; every failure branch in the two callbacks passes
         * null.
         */
        void onComplete(final int status, final String token);
    }

    /**
     * Interface definition for getUserMeasuredHeadProfilesList and
     * getUserMappedHeadProfilesList listener to be invoked when a request of
     * getting the user's measured or mapped head profile list (based on the
     * method invoked) finished its execution.
     */
    @Keep
    public interface OnGetHeadProfileListCompleteListener {
        /**
         * On success the list comes from toHeadProfiles and is never null, though it may be empty;
         * failures pass null.
         */
        void onGetHeadProfileList(final int status, final List<Ext_HeadProfile> profileList);
    }

    /**
     * Interface definition of setUserActiveHeadProfile and
     * set3rdUserActiveHeadProfile listener to be invoked when a request of
     * setting active head profile finished its execution.
     */
    @Keep
    public interface OnCompleteListener {
        /**
         * Receives OP_SUCCESS or an OP_FAIL code; for setUserActiveHeadProfile a success from the
         * server still passes through SXFIManager.setHeadProfileFile, whose status is forwarded as
         * is.
         */
        void onComplete(final int status);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Ext_SXFIManager instance;

    /**
     * Listeners waiting for a headphone file download; headphoneCallback notifies and clears them
     * after one result of any kind.
     */
    private final HashSet<OnGetDataCompleteListener> headphoneListeners = new HashSet<Ext_SXFIManager.OnGetDataCompleteListener>();
    /**
     * Listeners waiting for head-profile data across the master RR download and the per-profile
     * downloads that follow it.
     */
    private final HashSet<OnGetDataCompleteListener> dataListeners = new HashSet<Ext_SXFIManager.OnGetDataCompleteListener>();

    // Head profiles listed in the current master RR
    private List<HeadProfileDownload> pendingHeadProfiles = new ArrayList<HeadProfileDownload>();

    /**
     * Listeners waiting for the measured profile list from the server; filled only when the
     * session has not loaded it yet.
     */
    private final HashSet<OnGetHeadProfileListCompleteListener> headProfileListListeners = new HashSet<Ext_SXFIManager.OnGetHeadProfileListCompleteListener>();
    /**
     * Listeners of setUserActiveHeadProfile; activeProfileCallback serves this set and
     * activeHeadProfileListeners together and clears both.
     */
    private final HashSet<OnCompleteListener> activeSetListeners = new HashSet<Ext_SXFIManager.OnCompleteListener>();
    /**
     * Listeners of removeMappedProfile, notified by activeProfileCallback with the new active
     * profile or null.
     */
    private final HashSet<OnGetActiveHeadProfileCompleteListener> activeHeadProfileListeners = new HashSet<Ext_SXFIManager.OnGetActiveHeadProfileCompleteListener>();

    /**
     * Kept apart from loginListeners so each of registerCallback and loginCallback clears only its
     * own set.
     */
    private final HashSet<OnUserLoginCompleteListener> registerListeners = new HashSet<Ext_SXFIManager.OnUserLoginCompleteListener>();
    private final HashSet<OnUserLoginCompleteListener> loginListeners = new HashSet<Ext_SXFIManager.OnUserLoginCompleteListener>();

    /**
     * Key for ckey lookups in AppPrefs and the user argument to the downloaders;
     * getHeadProfileData and getHeadphoneData set it from their argument or from
     * SXFIManager.getProductAuthId when the argument is null.
     */
    private String userId = null;
    /**
     * Mapped entry that removeMappedProfile drops from the cached list before the server confirms;
     * activeProfileCallback puts it back at pendingMappedIndex when the change fails and forgets
     * it on success.
     */
    private ProfileEntry pendingMappedEntry = null;
    /**
     * -1 means nothing is waiting to be restored; it is reset together with pendingMappedEntry.
     */
    private int pendingMappedIndex = -1;

    // For 3rd party access
    private final HashSet<OnCompleteListener> thirdPartyListeners = new HashSet<Ext_SXFIManager.OnCompleteListener>();

    /**
     * targetAppId, pendingProfile and forceReload carry the arguments of
     * set3rdUserActiveHeadProfile through the three-step callback chain; clearCallback resets them
     * to null, null and true when the chain ends.
     */
    private String targetAppId = null;
    private Ext_HeadProfile pendingProfile = null;
    /**
     * Starts true and is set back to true by clearCallback, so a chain that ends there leaves the
     * default for the next call.
     */
    private boolean forceReload = true;

    /**
     * Forbid cloning the {@link Ext_SXFIManager} instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Cloning would give a second instance with its own listener sets and pending fields, so
        // it is refused.
        throw new CloneNotSupportedException();
    }

    /**
     * Get the singleton instance of {@link Ext_SXFIManager}.
     * 
     * @return The {@link Ext_SXFIManager} instance.
     */
    public static Ext_SXFIManager getInstance() {
        // Unsynchronised first check keeps later calls from taking the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (Ext_SXFIManager.class) {
                // Second check inside the lock stops two threads that both passed the first check
                // from each building an instance.
                if (instance == null) {
                    instance = new Ext_SXFIManager();
                }
            }
        }
        return instance;
    }

    private Ext_SXFIManager() {
        // A construction attempt after the singleton has been assigned fails here, so only
        // getInstance can supply it.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    /**
     * Initializes {@link Ext_SXFIManager} by providing the context.
     * 
     * @param context The context of the application
     */
    public void init(Context context) {
        // keep the application context
        this.context = context.getApplicationContext();
    }

    /**
     * The callback of {@link Ext_SXFIManager#registerAuth} method to define the
     * action to do after getting result from the HTTP request.
     */
    private final ResultCallback registerCallback = new ResultCallback() {

        /**
         * Callback for register user. Define what to do after getting result
         * from the HTTP request
         */
        @Override
        public void onRegisterResult(int status, UserData data, String token, String reason) {
            // Lets the base ResultCallback handle the result before this class maps it.
            super.onRegisterResult(status, data, token, reason);

            // Maps the registration status to an OP_ code and notifies every registered listener
            // once; all branches fall through to clearing the set and detaching this callback.
            switch (status) {
            // Registration succeeds with 201 Created, not 200, unlike loginCallback.
            case HttpsURLConnection.HTTP_CREATED:
                synchronized (registerListeners) {
                    for (OnUserLoginCompleteListener listener : registerListeners) {
                        listener.onComplete(OP_SUCCESS, token);
                    }
                }

                // Hands the new token to SXFIManager in an Intent extra after the listeners have
                // been told.
                Intent mappingResultData = new Intent();
                mappingResultData.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN", token);
                SXFIManager.getInstance().setLoginAndHeadMappingResultData(mappingResultData);
                break;
            case HttpsURLConnection.HTTP_FORBIDDEN:
                synchronized (registerListeners) {
                    for (OnUserLoginCompleteListener listener : registerListeners) {
                        listener.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                }
                break;
            // -1 and 0 are transport results from the session, not HTTP codes; -1 means no network
            // and 0 a network too slow to answer.
            case -1:
                synchronized (registerListeners) {
                    for (OnUserLoginCompleteListener listener : registerListeners) {
                        listener.onComplete(OP_FAIL_NO_NETWORK, null);
                    }
                }
                break;
            case 0:
                synchronized (registerListeners) {
                    for (OnUserLoginCompleteListener listener : registerListeners) {
                        listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW, null);
                    }
                }
                break;
            case 429:
                synchronized (registerListeners) {
                    for (OnUserLoginCompleteListener listener : registerListeners) {
                        listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS, null);
                    }
                }
                break;
            // Any other status uses the server's reason string. For example reason
            // "DuplicatedUser" gives 300, while "ValidationError", an unlisted reason or a null or
            // empty reason gives OP_FAIL_UNKNOWN_ERR.
            default:
                // With no listeners there is nobody to tell, so the reason is not parsed.
                if (!registerListeners.isEmpty()) {
                    int err = OP_FAIL_UNKNOWN_ERR;
                    if (reason != null && !reason.isEmpty()) {
                        switch (reason) {
                        case "ValidationError":
                            err = OP_FAIL_UNKNOWN_ERR;
                            break;
                        case "DuplicatedUser":
                            err = OP_FAIL_DUPLICATED_USER;
                            break;
                        case "InvalidOauthToken":
                            err = OP_FAIL_INVALID_TOKEN;
                            break;
                        case "InvalidOauthAccessType":
                            err = OP_FAIL_INVALID_ACCESS_METHOD;
                            break;
                        }
                    }
                    // something went wrong
                    synchronized (registerListeners) {
                        for (OnUserLoginCompleteListener listener : registerListeners) {
                            listener.onComplete(err, null);
                        }
                    }
                }
                break;
            }

            // remove other listener
            registerListeners.clear();
            // The listener set was cleared just above, so the next registerAuth starts empty;
            // detaching stops later register results from reaching this callback.
            CloudSession.getInstance().removeCallback(registerCallback);
        }
    };

    /**
     * The callback of {@link Ext_SXFIManager#loginAuth} method to define the
     * action to do after getting result from the HTTP request.
     */
    private final ResultCallback loginCallback = new ResultCallback() {
        /**
         * Callback for login user Define what to do after getting result from
         * the HTTP request
         */
        @Override
        public void onLoginResult(int status, String userId, String token, String reason) {
            // Lets the base ResultCallback handle the result before this class maps it.
            super.onLoginResult(status, userId, token, reason);

            switch (status) {
            // Login succeeds with 200 OK; the braces scope the Intent so the same name can be
            // reused elsewhere in the switch.
            case HttpsURLConnection.HTTP_OK: {
                synchronized (loginListeners) {
                    for (OnUserLoginCompleteListener listener : loginListeners) {
                        listener.onComplete(OP_SUCCESS, token);
                    }
                }

                // Like registration, the token is passed to SXFIManager only after the listeners
                // have been notified.
                Intent mappingResultData = new Intent();
                mappingResultData.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN", token);
                SXFIManager.getInstance().setLoginAndHeadMappingResultData(mappingResultData);
            }
                break;
            case HttpsURLConnection.HTTP_FORBIDDEN:
                synchronized (loginListeners) {
                    for (OnUserLoginCompleteListener listener : loginListeners) {
                        listener.onComplete(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                }
                break;
            case -1:
                synchronized (loginListeners) {
                    for (OnUserLoginCompleteListener listener : loginListeners) {
                        listener.onComplete(OP_FAIL_NO_NETWORK, null);
                    }
                }
                break;
            case 0:
                synchronized (loginListeners) {
                    for (OnUserLoginCompleteListener listener : loginListeners) {
                        listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW, null);
                    }
                }
                break;
            case 429:
                synchronized (loginListeners) {
                    for (OnUserLoginCompleteListener listener : loginListeners) {
                        listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS, null);
                    }
                }
                break;
            // Reason strings map as in registerCallback except that "UserNotFound" gives 303 and
            // "DuplicatedUser" is not checked; unmatched reasons stay OP_FAIL_UNKNOWN_ERR.
            default:
                if (!loginListeners.isEmpty()) {
                    int err = OP_FAIL_UNKNOWN_ERR;
                    if (reason != null && !reason.isEmpty()) {
                        switch (reason) {
                        case "ValidationError":
                            err = OP_FAIL_UNKNOWN_ERR;
                            break;
                        case "UserNotFound":
                            err = OP_FAIL_USER_NOT_FOUND;
                            break;
                        case "InvalidOauthToken":
                            err = OP_FAIL_INVALID_TOKEN;
                            break;
                        case "InvalidOauthAccessType":
                            err = OP_FAIL_INVALID_ACCESS_METHOD;
                            break;
                        }
                    }
                    // something went wrong
                    synchronized (loginListeners) {
                        for (OnUserLoginCompleteListener listener : loginListeners) {
                            listener.onComplete(err, null);
                        }
                    }
                }
                break;
            }

            // remove other listener
            loginListeners.clear();
            // Detaches after clearing the set, so one loginAuth request gets one answer.
            CloudSession.getInstance().removeCallback(loginCallback);
        }
    };

    /**
     * Converts a single ProfileEntry obj into Ext_HeadProfile obj with
     * updatedAt info
     */
    private Ext_HeadProfile toHeadProfile(ProfileEntry entry) {
        // Returns null for a null entry, which is how listeners end up with a null profile when
        // the user has no active one.
        Ext_HeadProfile headProfile = null;
        if (entry != null) {
            // The update time is read from AppPrefs by profile id, not taken from the entry;
            // setUserActiveHeadProfile and the third-party path write the related profile date
            // there.
            long updatedAt = AppPrefs.getProfileUpdatedAt(context, entry.getId());
            headProfile = new Ext_HeadProfile(entry.getId(), entry.getDescription(), entry.getDate(), updatedAt);
        }

        return headProfile;
    }

    /**
     * Converts list of ProfileEntry obj into list of Ext_HeadProfile obj
     */
    private List<Ext_HeadProfile> toHeadProfiles(List<ProfileEntry> entryList) {
        // Always returns a new list, empty for null or empty input, with one element per entry in
        // the same order.
        List<Ext_HeadProfile> headProfiles = new ArrayList<Ext_HeadProfile>();
        if (entryList != null && !entryList.isEmpty()) {
            for (ProfileEntry entry : entryList) {
                headProfiles.add(toHeadProfile(entry));
            }
        }

        return headProfiles;
    }

    /**
     * The callback of {@link Ext_SXFIManager#getUserMeasuredHeadProfilesList}
     * method to define the action to do after getting result from the HTTP
     * request.
     */
    private final ResultCallback headProfileListCallback = new ResultCallback() {
        /**
         * Callback for making the HTTP request for user head profiles Define
         * what to do after getting result from the HTTP request
         */
        @Override
        public void onUserDataResult(int status, UserData data) {
            // Lets the base ResultCallback handle the result before this class maps it.
            super.onUserDataResult(status, data);

            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                synchronized (headProfileListListeners) {
                    // The measured list is converted once inside the lock and the same list object
                    // goes to every listener.
                    List<Ext_HeadProfile> profileList = toHeadProfiles(data.getMeasuredProfiles());
                    for (OnGetHeadProfileListCompleteListener listener : headProfileListListeners) {
                        listener.onGetHeadProfileList(OP_SUCCESS, profileList);
                    }
                }
                break;
            // A 401 means the stored login is no longer valid, so listeners get
            // OP_FAIL_USER_LOGIN_EXPIRED and the session is cleared afterwards.
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                synchronized (headProfileListListeners) {
                    for (OnGetHeadProfileListCompleteListener listener : headProfileListListeners) {
                        listener.onGetHeadProfileList(OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                }
                AppPrefs.clearLoginSession(context);
                break;
            case -1:
                synchronized (headProfileListListeners) {
                    for (OnGetHeadProfileListCompleteListener listener : headProfileListListeners) {
                        listener.onGetHeadProfileList(OP_FAIL_NO_NETWORK, null);
                    }
                }
                break;
            case 0:
                synchronized (headProfileListListeners) {
                    for (OnGetHeadProfileListCompleteListener listener : headProfileListListeners) {
                        listener.onGetHeadProfileList(OP_FAIL_NETWORK_TOO_SLOW, null);
                    }
                }
                break;
            case 429:
                synchronized (headProfileListListeners) {
                    for (OnGetHeadProfileListCompleteListener listener : headProfileListListeners) {
                        listener.onGetHeadProfileList(OP_FAIL_TOO_MANY_REQUESTS, null);
                    }
                }
                break;

            default:
                synchronized (headProfileListListeners) {
                    for (OnGetHeadProfileListCompleteListener listener : headProfileListListeners) {
                        listener.onGetHeadProfileList(OP_FAIL_UNKNOWN_ERR, null);
                    }
                }
                break;
            }

            // Cleared after any status, so a later getUserMeasuredHeadProfilesList call needs a
            // fresh request.
            headProfileListListeners.clear();

            // Detaching ends this request; a new request attaches the callback again.
            CloudSession.getInstance().removeCallback(headProfileListCallback);
        }
    };

    /**
     * The callback of {@link Ext_SXFIManager#setUserActiveHeadProfile} and
     * {@link Ext_SXFIManager#removeMappedProfile} methods to define the action
     * to do after getting result from the HTTP request.
     */
    private final ResultCallback activeProfileCallback = new ResultCallback() {
        /**
         * Callback for making the HTTP request for user active head profile
         * Define what to do after getting result from the HTTP request
         */
        @Override
        public void onActiveProfileResult(int status, UserData data) {
            // Lets the base ResultCallback handle the result before this class maps it.
            super.onActiveProfileResult(status, data);

            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                // On 200 the server change is final only after SXFIManager loads the file for the
                // new active profile id; listeners are told from inside that completion, using its
                // status rather than the HTTP one.
                SXFIManager.getInstance().setHeadProfileFile(data.getActiveProfileId(), new SXFIManager.OnCompleteListener() {
                    @Override
                    public void onComplete(int status) {
                        switch (status) {
                        // The braces scope the success block; the removed entry is now gone on the
                        // server too, so the pending restore is dropped.
                        case OP_SUCCESS: {
                            // The removed entry no longer needs to be
                            // restored to the mapped list
                            pendingMappedEntry = null;
                            pendingMappedIndex = -1;

                            synchronized (activeHeadProfileListeners) {
                                for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                                    // toHeadProfile runs for each listener, so each one gets its
                                    // own Ext_HeadProfile built from the active entry.
                                    listener.onGetHeadProfile(OP_SUCCESS, toHeadProfile(data.getActiveProfile()));
                                }
                            }
                        }
                            break;
                        default:
                            // The local file step failed, so the removed entry goes back where it
                            // was; for example an entry taken from index 2 of [A, B, C] is
                            // reinserted at index 2.
                            if (pendingMappedEntry != null) {
                                data.getMappedProfiles().add(pendingMappedIndex, pendingMappedEntry);
                                pendingMappedEntry = null;
                                pendingMappedIndex = -1;
                            }

                            synchronized (activeHeadProfileListeners) {
                                for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                                    listener.onGetHeadProfile(status, null);
                                }
                            }
                        }
                        // activeSetListeners get the raw status from setHeadProfileFile whether it
                        // succeeded or not.
                        synchronized (activeSetListeners) {
                            for (OnCompleteListener listener : activeSetListeners) {
                                listener.onComplete(status);
                            }
                        }

                        // Both sets are cleared here rather than at the end of the outer method
                        // because this completion may run after the outer switch has returned.
                        activeSetListeners.clear();
                        activeHeadProfileListeners.clear();
                    }
                });
                break;
            // On 401 both listener sets hear the expiry, the removed entry is restored and the
            // stored session is cleared.
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                synchronized (activeSetListeners) {
                    for (OnCompleteListener listener : activeSetListeners) {
                        listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                    }
                }

                synchronized (activeHeadProfileListeners) {
                    for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                        listener.onGetHeadProfile(OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                }

                // Restoring before clearing the pending fields keeps the cached mapped list in
                // step with the server, which rejected the change.
                if (pendingMappedEntry != null) {
                    data.getMappedProfiles().add(pendingMappedIndex, pendingMappedEntry);
                    pendingMappedEntry = null;
                    pendingMappedIndex = -1;
                }
                AppPrefs.clearLoginSession(context);
                activeSetListeners.clear();
                activeHeadProfileListeners.clear();
                break;
            // The -1, 0, 429 and default branches share one pattern: restore any removed entry,
            // notify both sets with the mapped code, then clear both sets.
            case -1:
                if (pendingMappedEntry != null) {
                    data.getMappedProfiles().add(pendingMappedIndex, pendingMappedEntry);
                    pendingMappedEntry = null;
                    pendingMappedIndex = -1;
                }

                synchronized (activeSetListeners) {
                    for (OnCompleteListener listener : activeSetListeners) {
                        listener.onComplete(OP_FAIL_NO_NETWORK);
                    }
                }

                synchronized (activeHeadProfileListeners) {
                    for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                        listener.onGetHeadProfile(OP_FAIL_NO_NETWORK, null);
                    }
                }

                activeSetListeners.clear();
                activeHeadProfileListeners.clear();
                break;
            case 0:
                if (pendingMappedEntry != null) {
                    data.getMappedProfiles().add(pendingMappedIndex, pendingMappedEntry);
                    pendingMappedEntry = null;
                    pendingMappedIndex = -1;
                }

                synchronized (activeSetListeners) {
                    for (OnCompleteListener listener : activeSetListeners) {
                        listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                    }
                }

                synchronized (activeHeadProfileListeners) {
                    for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                        listener.onGetHeadProfile(OP_FAIL_NETWORK_TOO_SLOW, null);
                    }
                }

                activeSetListeners.clear();
                activeHeadProfileListeners.clear();
                break;
            case 429:
                if (pendingMappedEntry != null) {
                    data.getMappedProfiles().add(pendingMappedIndex, pendingMappedEntry);
                    pendingMappedEntry = null;
                    pendingMappedIndex = -1;
                }

                synchronized (activeSetListeners) {
                    for (OnCompleteListener listener : activeSetListeners) {
                        listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                    }
                }

                synchronized (activeHeadProfileListeners) {
                    for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                        listener.onGetHeadProfile(OP_FAIL_TOO_MANY_REQUESTS, null);
                    }
                }

                activeSetListeners.clear();
                activeHeadProfileListeners.clear();
                break;
            default:
                if (pendingMappedEntry != null) {
                    data.getMappedProfiles().add(pendingMappedIndex, pendingMappedEntry);
                    pendingMappedEntry = null;
                    pendingMappedIndex = -1;
                }

                synchronized (activeSetListeners) {
                    for (OnCompleteListener listener : activeSetListeners) {
                        listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                    }
                }

                synchronized (activeHeadProfileListeners) {
                    for (OnGetActiveHeadProfileCompleteListener listener : activeHeadProfileListeners) {
                        listener.onGetHeadProfile(OP_FAIL_UNKNOWN_ERR, null);
                    }
                }

                activeSetListeners.clear();
                activeHeadProfileListeners.clear();
                break;
            }

            // Detached after any status; in the 200 case this happens without waiting for
            // setHeadProfileFile's listener, which clears the sets itself.
            CloudSession.getInstance().removeCallback(activeProfileCallback);
        }
    };

    /**
     * The callback of {@link Ext_SXFIManager#set3rdUserActiveHeadProfile}
     * method to define the action to do after getting result from the HTTP
     * request.
     */
    private final ResultCallback thirdPartyCallback = new ResultCallback() {
        /**
         * Callback for making the HTTP request for user data. Define what to do
         * after getting result from the HTTP request
         */
        @Override
        public void onThirdPartyUserDataResult(int status, UserData data) {
            // Detached before the switch, because the success path attaches clearCallback for the
            // last step and no further user-data result is expected.
            CloudSession.getInstance().removeCallback(thirdPartyCallback);

            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                // A profile counts as known when some measured or mapped entry has the same id,
                // ignoring case, and exactly the same date; measured entries are searched first.
                boolean found = false;
                for (ProfileEntry e : data.getMeasuredProfiles()) {
                    if (e.getId().equalsIgnoreCase(pendingProfile.getID()) && e.getDate() == pendingProfile.getDate()) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    for (ProfileEntry e : data.getMappedProfiles()) {
                        if (e.getId().equalsIgnoreCase(pendingProfile.getID()) && e.getDate() == pendingProfile.getDate()) {
                            found = true;
                            break;
                        }
                    }
                }

                // The mapped list of the UserData from this result; the success path edits it
                // before sending it back.
                List<ProfileEntry> mappedEntries = data.getMappedProfiles();

                // An unknown profile is put at the front of the mapped list, which is capped at
                // 10: with 10 entries already there the new one makes 11 and the last one is
                // dropped.
                if (!found) {
                    mappedEntries.add(0,
                            new ProfileEntry(pendingProfile.getID(), pendingProfile.getDescription(), pendingProfile.getDate()));

                    if (mappedEntries.size() > 10) {
                        mappedEntries.remove(mappedEntries.size() - 1);
                    }

                    // If the profile was updated after the stored time for its id, the cached
                    // master RR file is deleted so getHeadProfileData downloads it again, and the
                    // profile date is saved.
                    long updatedAt = AppPrefs.getProfileUpdatedAt(context, pendingProfile.getID());
                    if (pendingProfile.getLastUpdatedAt() > updatedAt) {
                        // delete the cached rr file if out-dated
                        String rrFilePath = CachePaths.getHeadProfilePath(context, pendingProfile.getID(), true, false);
                        // new File throws NullPointerException for a null path, which is caught
                        // and printed so the profile change goes on.
                        try {
                            File rrFile = new File(rrFilePath);
                            if (rrFile.exists()) {
                                rrFile.delete();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        AppPrefs.saveProfileDate(context, pendingProfile.getID(), pendingProfile.getDate());
                    }
                }

                // clearCallback must be attached before the request so the final result reaches
                // it.
                CloudSession session = CloudSession.getInstance();
                session.addCallback(clearCallback);

                // A known profile is just made active; an unknown one is sent with the updated
                // mapped list from data.
                if (found) {
                    session.setThirdPartyActiveProfile(targetAppId, pendingProfile.getID(), pendingProfile.getDate(), forceReload);
                } else {
                    session.updateThirdPartyMappedProfiles(targetAppId, pendingProfile.getID(), pendingProfile.getDate(), data,
                            forceReload);
                }
                break;
            // Transport and server errors end the chain here; a 401 falls into the default branch
            // and gives OP_FAIL_UNKNOWN_ERR, not an expiry code.
            case -1:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_NO_NETWORK);
                    }
                }
                thirdPartyListeners.clear();
                break;
            case 0:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                    }
                }
                thirdPartyListeners.clear();
                break;
            case 429:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                    }
                }
                thirdPartyListeners.clear();
                break;

            default:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                    }
                }
                thirdPartyListeners.clear();
                break;
            }
        }

        @Override
        public void onThirdPartyLoginResult(int status, String token, UserData data) {
            // Lets the base ResultCallback handle the result before this class maps it.
            super.onThirdPartyLoginResult(status, token, data);

            // Any status other than 200 ends the chain: -1, 0 and 429 map to their codes, and
            // everything else, 401 and 403 included, maps to OP_FAIL_UNKNOWN_ERR.
            if (status != HttpsURLConnection.HTTP_OK) {
                CloudSession.getInstance().removeCallback(thirdPartyCallback);
                int err = OP_FAIL_UNKNOWN_ERR;
                switch (status) {
                case -1:
                    err = OP_FAIL_NO_NETWORK;
                    break;
                case 0:
                    err = OP_FAIL_NETWORK_TOO_SLOW;
                    break;
                case 429:
                    err = OP_FAIL_TOO_MANY_REQUESTS;
                    break;
                }
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(err);
                    }
                }
                thirdPartyListeners.clear();
                return;
            }

            // On success the callback stays attached so the user data request that follows comes
            // back to onThirdPartyUserDataResult above.
            CloudSession.getInstance().requestThirdPartyUserData(targetAppId, data, forceReload);
        }
    };

    /**
     * The callback for the final step of
     * {@link Ext_SXFIManager#set3rdUserActiveHeadProfile}, after the head
     * profile has been set for the third-party app.
     */
    private final ResultCallback clearCallback = new ResultCallback() {
        /**
         * Callback for making the HTTP request for user active head profile
         * Define what to do after getting result from the HTTP request
         */
        @Override
        public void onThirdPartyProfileResult(int status) {
            // Lets the base ResultCallback handle the result before this class maps it.
            super.onThirdPartyProfileResult(status);

            // Detached first so only the one request that started the chain is served.
            CloudSession.getInstance().removeCallback(clearCallback);

            // The pending third-party state is reset before the listeners are called, so it is
            // back to defaults whatever the status.
            pendingProfile = null;
            forceReload = true;
            targetAppId = null;

            // Unlike the login step, this last step does map 401 to OP_FAIL_USER_LOGIN_EXPIRED,
            // though it does not clear the stored session.
            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_SUCCESS);
                    }
                }
                thirdPartyListeners.clear();
                pendingProfile = null;
                break;
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_USER_LOGIN_EXPIRED);
                    }
                }
                thirdPartyListeners.clear();
                break;
            case -1:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_NO_NETWORK);
                    }
                }
                thirdPartyListeners.clear();
                break;
            case 0:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_NETWORK_TOO_SLOW);
                    }
                }
                thirdPartyListeners.clear();
                break;
            case 429:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_TOO_MANY_REQUESTS);
                    }
                }
                thirdPartyListeners.clear();
                break;
            default:
                synchronized (thirdPartyListeners) {
                    for (OnCompleteListener listener : thirdPartyListeners) {
                        listener.onComplete(OP_FAIL_UNKNOWN_ERR);
                    }
                }
                thirdPartyListeners.clear();
                break;
            }
        }
    };

    /**
     * One 48 kHz head profile listed in a master RR file. It is created needing a download with no
     * ckey, and becomes reusable once a ckey is known either from AppPrefs or from the download
     * result.
     */
    private static class HeadProfileDownload {
        /**
         * Set from the id argument that prepareHeadProfiles receives, which callers pass as the
         * master RR or profile id.
         */
        private String userId;
        private String id;
        private String description;
        private int sampleRate;
        /**
         * Local cache path where the profile file is expected or will be written.
         */
        private String path;
        /**
         * Key stored for the file; null until it is found for an existing file's MD5 or delivered
         * by a download.
         */
        private String ckey;
        /**
         * Cleared when a stored ckey matches the file on disk or when onHeadProfileResult reports
         * this id as downloaded.
         */
        private boolean needsDownload;

        HeadProfileDownload(String userId, String id, String description, int sampleRate, String path) {
            this.userId = userId;
            this.id = id;
            this.description = description;
            this.sampleRate = sampleRate;
            this.path = path;
            this.ckey = null;
            this.needsDownload = true;
        }

        public String getId() {
            return id;
        }

        public void setCkey(String ckey) {
            this.ckey = ckey;
        }

        public void setNeedsDownload(boolean needsDownload) {
            this.needsDownload = needsDownload;
        }

        public String getDescription() {
            return description;
        }

        public String getPath() {
            return path;
        }

        public String getCkey() {
            return ckey;
        }

        public boolean isNeedsDownload() {
            return needsDownload;
        }
    }

    /**
     * Prepare the list of pending head profiles. Check ckey of downloaded files
     * as well. Return true if some head profiles need to be downloaded
     */
    private boolean prepareHeadProfiles(Context context, String mRRPath, String prodId) {
        // One-element arrays act as out-parameters for MRRParser, which writes the profile count
        // into index 0.
        int[] pMrrProfileNum = new int[1];
        MRRParser.getNumOfMHeadProfileIds(mRRPath, pMrrProfileNum);

        // Sized from the first count so that enumHeadProfileIds can fill parallel arrays of ids,
        // descriptions and sample rates.
        String[] profileIds = new String[pMrrProfileNum[0]];
        String[] profileDescs = new String[pMrrProfileNum[0]];
        int[] pSampleRates = new int[pMrrProfileNum[0]];

        // clear list on every call
        pendingHeadProfiles.clear();

        // Fills the arrays in place; the loop below reads the count again from pMrrProfileNum
        // after this call.
        MRRParser.enumHeadProfileIds(mRRPath, profileIds, profileDescs, pSampleRates, pMrrProfileNum);

        // Becomes true when at least one tracked profile lacks a usable cached file.
        boolean needsDownload = false;

        // Only 48000 Hz entries are tracked. For example, a master listing profiles at 44100,
        // 48000 and 48000 yields two HeadProfileDownload objects, and one with no 48 kHz entries
        // yields an empty list and false.
        for (int i = 0; i < pMrrProfileNum[0]; i++) {
            //-- Each HRIR file we need to download
            if (pSampleRates[i] == 48000) {
                // -- get filepath of HRIR profile inside the mRR
                String path = CachePaths.getHeadProfilePath(this.context, profileIds[i], false, true);

                // The file path comes from this.context while the ckey lookup below uses the
                // context argument; both are the application context when called from this class.
                HeadProfileDownload download = new HeadProfileDownload(prodId, profileIds[i], profileDescs[i], pSampleRates[i], path);
                // The file on disk decides reuse: an existing file with a known ckey needs no
                // download.
                File f = new File(download.getPath());
                // -- Reuse the file if a ckey is stored for its MD5 checksum
                if (f.exists()) {
                    // The ckey is looked up by the userId field and the file's MD5, so a file
                    // whose contents changed since its ckey was saved gets no match and is
                    // downloaded again.
                    String ckey = AppPrefs.getCkey(context, userId, FileUtils.md5(f));
                    if (ckey != null) {
                        Log.d("Ext_SXFIManager", "retrieveAllHeadProfileRequired> head profile Id: " + download.getId()
                                + " does not need to be downloaded.");
                        download.setCkey(ckey);
                        download.setNeedsDownload(false);
                    } else {
                        // -- no ckey stored, download it again
                        Log.d("Ext_SXFIManager", "retrieveAllHeadProfileRequired> head profile Id: " + download.getId()
                                + " missing ckey, download it.");
                        download.setNeedsDownload(true);
                        needsDownload = true;
                    }
                } else {
                    Log.d("Ext_SXFIManager", "retrieveAllHeadProfileRequired> head profile Id: " + download.getId()
                            + " does not exist yet, download it.");
                    download.setNeedsDownload(true);
                    needsDownload = true;
                }

                // -- track every 48 kHz profile, downloads start later
                pendingHeadProfiles.add(download);
            }
        }

        // True tells the caller to start downloads; false means pendingHeadProfiles already holds
        // everything needed to build the result, possibly an empty list.
        return needsDownload;
    }

    // -- Callback of HeadProfile Downloader Listener
    private final RrCallback masterRRCallback = new RrCallback() {

        /**
         * This callback will be invoked when the download for master headphone
         * RR completed
         */
        @Override
        public void onMasterRRResult(int status, String masterRRPath, String userId, String id, String ckey) {

            // -- onGetMasterRRData
            Log.d("Ext_SXFIManager",
                    "EXTENSION onGetMasterRRData> status: " + status + " masterRRPath: " + masterRRPath + " ckey: " + ckey);

            // Handles the master RR download; on success it either delivers the head-profile data
            // at once or starts the per-profile download chain that onHeadProfileResult continues.
            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                // The ckey is stored against the MD5 of the downloaded master file under the
                // userId this callback receives.
                if (ckey != null && !ckey.isEmpty()) {
                    String mrrMD5 = FileUtils.md5(new File(masterRRPath));
                    // -- Save the ckey and md5 of current master rr
                    AppPrefs.saveCkey(context, userId, mrrMD5, ckey);
                }

                // prepareHeadProfiles rebuilds pendingHeadProfiles from the new master file; false
                // means all 48 kHz files are already cached with ckeys.
                if (!prepareHeadProfiles(context, masterRRPath, id)) {
                    // -- now do callback to inform the data listener back
                    Log.d("Ext_SXFIManager", "onGetMasterRRData> no more download required, callback the results");

                    // One Ext_SXFIDeviceData per tracked profile, in master RR order, built from
                    // the cached file, id, ckey and description.
                    List<Ext_SXFIDeviceData> dataList = new ArrayList<Ext_SXFIDeviceData>();

                    for (int i = 0; i < pendingHeadProfiles.size(); i++) {
                        HeadProfileDownload download = pendingHeadProfiles.get(i);
                        Ext_SXFIDeviceData data = DeviceDataFactory.createHeadProfileData(new File(download.getPath()),
                                download.getId(), download.getCkey(), download.getDescription());
                        dataList.add(data);
                    }

                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(OP_SUCCESS, dataList);
                        }
                    }
                    dataListeners.clear();
                    // Detached only once the whole request has finished, since the same callback
                    // must also receive the per-profile results.
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                } else {
                    Log.d("Ext_SXFIManager", "onGetMasterRRData> some rr files need to be downloaded");

                    // -- start downloading the first file that needs it
                    String version = CloudSession.getInstance().getToken();

                    // Only the first profile that needs a download is requested here;
                    // onHeadProfileResult requests the next one, so downloads run one after
                    // another.
                    for (HeadProfileDownload download : pendingHeadProfiles) {
                        if (download.isNeedsDownload()) {
                            RrFileDownloader.getInstance().downloadHeadProfile(userId, download.getId(), version,
                                    download.getPath(), true);
                            break;
                        }
                    }
                }
                break;
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                // Listeners are told and the callback detached only when some are waiting; the
                // stored session is cleared in either case.
                if (!dataListeners.isEmpty()) {
                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(OP_FAIL_USER_LOGIN_EXPIRED, null);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                AppPrefs.clearLoginSession(context);
                break;
            case -1:
            case 0:
                // With no network or a slow one, a master RR with this fixed id is replaced by
                // SXFIManager's bundled copy and processed as if it had just been downloaded to
                // masterRRPath.
                if (id.equalsIgnoreCase("91cef4e90abf5e060cf4f0a2a548dbd7")) {
                    Log.d("Ext_SXFIManager",
                            "onGetMasterRRData> no network or slow network, using bundled file as id is the same.");
                    SXFIManager.getInstance().copyDefaultMrr();

                    // Same handling as the 200 branch, but run on the bundled master file; any
                    // profiles still missing are requested even though the network just failed.
                    if (!prepareHeadProfiles(context, masterRRPath, id)) {
                        // -- now do callback to inform the data listener back
                        Log.d("Ext_SXFIManager", "onGetMasterRRData> no more download required, callback the results");

                        List<Ext_SXFIDeviceData> dataList = new ArrayList<Ext_SXFIDeviceData>();

                        for (int i = 0; i < pendingHeadProfiles.size(); i++) {
                            HeadProfileDownload download = pendingHeadProfiles.get(i);
                            Ext_SXFIDeviceData data = DeviceDataFactory.createHeadProfileData(new File(download.getPath()),
                                    download.getId(), download.getCkey(), download.getDescription());
                            dataList.add(data);
                        }

                        synchronized (dataListeners) {
                            for (OnGetDataCompleteListener listener : dataListeners) {
                                listener.onGetData(OP_SUCCESS, dataList);
                            }
                        }

                        dataListeners.clear();
                        RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                    } else {
                        Log.d("Ext_SXFIManager", "onGetMasterRRData> some rr files need to be downloaded");

                        // -- start downloading the first file that needs it
                        String version = CloudSession.getInstance().getToken();

                        for (HeadProfileDownload download : pendingHeadProfiles) {
                            if (download.isNeedsDownload()) {
                                RrFileDownloader.getInstance().downloadHeadProfile(userId, download.getId(), version,
                                        download.getPath(), true);
                                break;
                            }
                        }
                    }
                } else {
                    if (!dataListeners.isEmpty()) {
                        // Any other id fails: status 0 gives OP_FAIL_NETWORK_TOO_SLOW and -1 gives
                        // OP_FAIL_NO_NETWORK.
                        int err = status == 0 ? OP_FAIL_NETWORK_TOO_SLOW : OP_FAIL_NO_NETWORK;
                        synchronized (dataListeners) {
                            for (OnGetDataCompleteListener listener : dataListeners) {
                                listener.onGetData(err, null);
                            }
                        }
                        dataListeners.clear();
                        RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                    }
                }
                break;
            case 429:
                if (!dataListeners.isEmpty()) {
                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(OP_FAIL_TOO_MANY_REQUESTS, null);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                break;
            // 403 is written as a literal here; it is the same value as
            // HttpsURLConnection.HTTP_FORBIDDEN used by the login callbacks.
            case 403:
                if (!dataListeners.isEmpty()) {
                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                break;
            default:
                if (!dataListeners.isEmpty()) {
                    int err = OP_FAIL_UNKNOWN_ERR;
                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(err, null);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                break;
            }
        }

        /**
         * This callback will be invoked when the download for each user head
         * profile RR completed
         */
        @Override
        public void onHeadProfileResult(int status, String path, String userId, String id, String ckey) {

            // -- onGetHPCData
            Log.d("Ext_SXFIManager", "EXTENSION onGetHPCData> status: " + status + " path: " + path + " ckey: " + ckey);

            // Handles one per-profile download; success marks that profile done and either starts
            // the next one or delivers the full list.
            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                // Stores the new file's ckey against its MD5 so prepareHeadProfiles can reuse it
                // on a later call.
                if (ckey != null && !ckey.isEmpty()) {
                    String hprrMD5 = FileUtils.md5(new File(path));
                    // -- Save the ckey and md5 of current HRIR file
                    AppPrefs.saveCkey(context, userId, hprrMD5, ckey);
                }

                // Every pending profile whose id equals the reported id, case-sensitively, takes
                // the ckey and stops needing a download.
                for (HeadProfileDownload download : pendingHeadProfiles) {
                    if (download.getId().equals(id)) {
                        download.setCkey(ckey);
                        download.setNeedsDownload(false);
                    }
                }

                // For example, with profiles P1 and P2 both missing: the master result starts P1,
                // P1's result marks it and starts P2, and P2's result finds nothing left and
                // delivers both.
                boolean needNewRequest = false;
                String version = CloudSession.getInstance().getToken();

                for (HeadProfileDownload download : pendingHeadProfiles) {
                    if (download.isNeedsDownload()) {
                        needNewRequest = true;
                        RrFileDownloader.getInstance().downloadHeadProfile(userId, download.getId(), version,
                                download.getPath(), true);
                        break;
                    }
                }

                // Nothing left to download, so the list is built from all tracked profiles and the
                // request ends.
                if (!needNewRequest) {
                    Log.d("Ext_SXFIManager", "onGetHPCData> no more download required, callback the results");
                    List<Ext_SXFIDeviceData> dataList = new ArrayList<Ext_SXFIDeviceData>();

                    for (int i = 0; i < pendingHeadProfiles.size(); i++) {
                        HeadProfileDownload download = pendingHeadProfiles.get(i);
                        Ext_SXFIDeviceData data = DeviceDataFactory.createHeadProfileData(new File(download.getPath()),
                                download.getId(), download.getCkey(), download.getDescription());
                        dataList.add(data);
                    }

                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(OP_SUCCESS, dataList);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                break;
            // Unlike the master handler, listeners are notified and the callback detached even if
            // the set is empty, and the stored session is cleared.
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                synchronized (dataListeners) {
                    for (OnGetDataCompleteListener listener : dataListeners) {
                        listener.onGetData(OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                }
                dataListeners.clear();
                RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                AppPrefs.clearLoginSession(context);
                break;
            case 403:
                if (!dataListeners.isEmpty()) {
                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                break;
            // Remaining statuses map -1, 429 and 0 to their codes and anything else to
            // OP_FAIL_UNKNOWN_ERR; the other pending downloads are not started.
            default:
                if (!dataListeners.isEmpty()) {
                    int err = OP_FAIL_UNKNOWN_ERR;
                    switch (status) {
                    case -1:
                        err = OP_FAIL_NO_NETWORK;
                        break;
                    case 429:
                        err = OP_FAIL_TOO_MANY_REQUESTS;
                        break;
                    case 0:
                        err = OP_FAIL_NETWORK_TOO_SLOW;
                        break;
                    default:
                        err = OP_FAIL_UNKNOWN_ERR;
                        break;
                    }
                    synchronized (dataListeners) {
                        for (OnGetDataCompleteListener listener : dataListeners) {
                            listener.onGetData(err, null);
                        }
                    }
                    dataListeners.clear();
                    RrFileDownloader.getInstance().removeCallback(masterRRCallback, true);
                }
                break;
            }

        }
    };

    // -- Callback of Headphone Downloader Listener
    private final HeadphoneCallback headphoneCallback = new HeadphoneCallback() {

        /**
         * This callback will be invoked when the download for headphone
         * completed
         */
        @Override
        public void onHeadphoneDataResult(int status, String path, String prodId, String hpId, String ckey) {
            // Handles one headphone file download and, whatever the status, ends the request by
            // clearing the listeners and detaching this callback.
            Log.d("Ext_SXFIManager", "onGetHeadphoneData> status: " + status + " path: " + path + " prodId: " + prodId
                    + " hpId: " + hpId + " ckey: " + ckey);

            switch (status) {
            case HttpsURLConnection.HTTP_OK:
                // The ckey is stored against the file's MD5 under the prodId this callback
                // receives; getHeadphoneData looks ckeys up under this.userId.
                if (ckey != null && !ckey.isEmpty()) {
                    String hpMD5 = FileUtils.md5(new File(path));
                    // -- Save the ckey and md5 of current headphone file
                    AppPrefs.saveCkey(context, prodId, hpMD5, ckey);
                }
                File downloadFile = new File(path);

                synchronized (headphoneListeners) {
                    List<Ext_SXFIDeviceData> dataList = new ArrayList<Ext_SXFIDeviceData>();

                    // The result is a single-element list holding the downloaded file, the
                    // headphone id and its ckey, shared by all listeners.
                    Ext_SXFIDeviceData data = DeviceDataFactory.createHeadphoneData(downloadFile, hpId, ckey);
                    dataList.add(data);

                    for (OnGetDataCompleteListener listener : headphoneListeners) {
                        listener.onGetData(OP_SUCCESS, dataList);
                    }
                }
                break;
            // On 401 listeners get OP_FAIL_USER_LOGIN_EXPIRED and the stored session is cleared.
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                synchronized (headphoneListeners) {
                    for (OnGetDataCompleteListener listener : headphoneListeners) {
                        listener.onGetData(OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                }
                AppPrefs.clearLoginSession(context);
                break;
            case 403:
                synchronized (headphoneListeners) {
                    for (OnGetDataCompleteListener listener : headphoneListeners) {
                        listener.onGetData(OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                }
                break;
            default:
                // -1, 429 and 0 map to their codes; any other status is OP_FAIL_UNKNOWN_ERR.
                int err = OP_FAIL_UNKNOWN_ERR;
                switch (status) {
                case -1:
                    err = OP_FAIL_NO_NETWORK;
                    break;
                case 429:
                    err = OP_FAIL_TOO_MANY_REQUESTS;
                    break;
                case 0:
                    err = OP_FAIL_NETWORK_TOO_SLOW;
                    break;
                default:
                    err = OP_FAIL_UNKNOWN_ERR;
                    break;
                }
                synchronized (headphoneListeners) {
                    for (OnGetDataCompleteListener listener : headphoneListeners) {
                        listener.onGetData(err, null);
                    }
                }
                break;
            }
            // Shared end of every branch, so one getHeadphoneData request gets one answer.
            headphoneListeners.clear();
            HeadphoneDownloader.getInstance().removeCallback(headphoneCallback, true);
        }

        // Progress and status reports from the downloader are ignored; only the final result is
        // used.
        @Override
        public void onProgress(int status, long progress) {
        }

        @Override
        public void onStatus(int status, String message) {
        }
    };

    /**
     * Get the default head profile on server of current signed-in user.
     * 
     * @param userId User id that requests the data.
     * @param listener listener for getting head profile.
     */
    public void getHeadProfileData(String userId, OnGetDataCompleteListener listener) {
        // Returns the active head profile's 48 kHz files, from cache where possible, otherwise by
        // downloading the master RR and then each missing profile file.
        if (context == null) {
            Log.e("Ext_SXFIManager", "getHeadProfileData> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onGetData(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        // cached data of the logged-in user
        UserData data = CloudSession.getInstance().getUserData();
        // Without cached UserData there is no active profile to look up, so login is required.
        if (data == null) {
            Log.d("Ext_SXFIManager", "getHeadProfileData> no user data");
            if (listener != null) {
                listener.onGetData(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        SXFIManager sxfiManager = SXFIManager.getInstance();
        // A null userId falls back to SXFIManager's product auth id; the field then keys ckey
        // lookups and downloads for this request.
        if (userId == null) {
            this.userId = sxfiManager.getProductAuthId();
        } else {
            this.userId = userId;
        }

        // The active profile id names both the master RR file and the downloads that follow.
        String headProfileId = data.getActiveProfileId();
        if (headProfileId == null || headProfileId.isEmpty()) {
            Log.d("Ext_SXFIManager", "getHeadProfileData> user does not have any head profile");

            if (listener != null) {
                listener.onGetData(OP_FAIL_NO_HEAD_PROFILE, null);
            }
            return;
        }

        // Now check for the masterRR file
        String masterRRPath = CachePaths.getHeadProfilePath(context, headProfileId, true, false);
        File f = new File(masterRRPath);
        // A cached master RR skips straight to checking the profile files it lists.
        if (f.exists()) {
            // Now try to prepare files
            if (prepareHeadProfiles(context, masterRRPath, headProfileId)) {
                Log.d("Ext_SXFIManager", "getHeadProfileData> some head profile files need to be downloaded");

                // The listener is kept only on the download path; a listener already in the set is
                // not added twice, and a null listener is not added.
                synchronized (dataListeners) {
                    if (listener != null && !dataListeners.contains(listener)) {
                        dataListeners.add(listener);
                    }
                }

                // masterRRCallback receives the per-profile results too, so it is attached even
                // though no master download is made on this path.
                RrFileDownloader.getInstance().addCallback(masterRRCallback, true);

                String version = CloudSession.getInstance().getToken();

                // Starts only the first missing file; masterRRCallback.onHeadProfileResult
                // requests the rest one by one.
                for (HeadProfileDownload download : pendingHeadProfiles) {
                    if (download.isNeedsDownload()) {
                        RrFileDownloader.getInstance().downloadHeadProfile(this.userId, download.getId(), version,
                                download.getPath(), true);
                        break;
                    }
                }
            } else {
                // Everything is cached, so the result is given straight to the listener without
                // touching dataListeners.
                Log.d("Ext_SXFIManager", "getHeadProfileData> no more download required, callback the results");

                List<Ext_SXFIDeviceData> dataList = new ArrayList<Ext_SXFIDeviceData>();

                for (int i = 0; i < pendingHeadProfiles.size(); i++) {
                    HeadProfileDownload download = pendingHeadProfiles.get(i);
                    Ext_SXFIDeviceData deviceData = DeviceDataFactory.createHeadProfileData(new File(download.getPath()),
                            download.getId(), download.getCkey(), download.getDescription());
                    dataList.add(deviceData);
                }

                if (listener != null) {
                    listener.onGetData(OP_SUCCESS, dataList);
                }
            }
        } else {
            // No master RR on disk: it is downloaded first, and masterRRCallback.onMasterRRResult
            // parses it and continues from there.
            synchronized (dataListeners) {
                if (listener != null && !dataListeners.contains(listener)) {
                    dataListeners.add(listener);
                }
            }

            RrFileDownloader.getInstance().addCallback(masterRRCallback, true);
            String version = CloudSession.getInstance().getToken();
            RrFileDownloader.getInstance().downloadMasterRR(this.userId, headProfileId, version, masterRRPath, true);
        }
    }

    /**
     * Get HCP format data for requested headphone on server
     * 
     * @param userId User id that requests the data.
     * @param headphone A {@link SXFIHeadphoneInfo} instance.
     * @param hpCompFormat Specify query format. Can only be "eqGainEx" or
     *            "hcp1".
     * @param listener A listener that implement
     *            {@link OnGetDataCompleteListener}.
     */
    public void getHeadphoneData(String userId, SXFIHeadphoneInfo headphone, final String hpCompFormat,
            final OnGetDataCompleteListener listener) {
        // Returns the 48 kHz compensation file for a headphone in the given format, from cache
        // when a ckey matches, otherwise through HeadphoneDownloader.
        SXFIManager sxfiManager = SXFIManager.getInstance();

        if (context == null) {
            Log.e("Ext_SXFIManager", "getHeadphoneData> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onGetData(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        // Unlike the head-profile calls, this checks SXFIManager's login state rather than cached
        // UserData.
        if (!sxfiManager.isLoggedIn()) {
            Log.e("Ext_SXFIManager", "getHeadphoneData> FAIL, no logged in user!");

            if (listener != null) {
                listener.onGetData(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        if (headphone == null) {
            Log.e("Ext_SXFIManager", "getHeadphoneData> headphone cannot be null");

            if (listener != null) {
                listener.onGetData(OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
            }
            return;
        }

        // hpCompFormat must be non-null, since equals is called on it; any value but the two
        // supported names is rejected as unsupported.
        if (!hpCompFormat.equals("eqGainEx") && !hpCompFormat.equals("hcp1")) {
            Log.e("Ext_SXFIManager", "getHeadphoneData> hpCompFormat is not supported, hpCompFormat: " + hpCompFormat);

            if (listener != null) {
                listener.onGetData(OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
            }
            return;
        }

        // The file is always fetched at 48000 Hz, so the headphone's list for the chosen format
        // must contain "48k"; a null list also fails.
        switch (hpCompFormat) {
        case "eqGainEx":
            if (headphone.getSupportedEqGainEx() == null || !headphone.getSupportedEqGainEx().contains("48k")) {
                Log.e("Ext_SXFIManager", "getHeadphoneData> format not supported by the headphone, format: " + hpCompFormat);
                if (listener != null) {
                    listener.onGetData(OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                }
                return;
            }
            break;
        case "hcp1":
            if (headphone.getSupportedHCP1() == null || !headphone.getSupportedHCP1().contains("48k")) {
                Log.e("Ext_SXFIManager", "getHeadphoneData> format not supported by the headphone, format: " + hpCompFormat);
                if (listener != null) {
                    listener.onGetData(OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                }
                return;
            }
            break;
        }

        Log.d("Ext_SXFIManager", "getHeadphoneData> headphone: " + headphone.toString());

        if (!sxfiManager.isSupportedHeadphone(headphone)) {
            if (listener != null) {
                listener.onGetData(OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
            }
            return;
        }

        // A null userId falls back to SXFIManager's product auth id, as in getHeadProfileData.
        if (userId == null) {
            this.userId = sxfiManager.getProductAuthId();
        } else {
            this.userId = userId;
        }

        // The cache path depends on the sample rate, maker, name and format, so each format has
        // its own file.
        String filePath = CachePaths.getHeadphonePath(context, 48000, headphone.getMaker(), headphone.getName(),
                hpCompFormat, true);

        File file = new File(filePath);
        // A cached file is returned only if a ckey is stored for its current MD5 under
        // this.userId; otherwise it is downloaded again to the same path.
        if (file.exists()) {
            String ckey = AppPrefs.getCkey(context, this.userId, FileUtils.md5(file));
            if (ckey != null) {
                if (listener != null) {
                    List<Ext_SXFIDeviceData> dataList = new ArrayList<Ext_SXFIDeviceData>();

                    Ext_SXFIDeviceData deviceData = DeviceDataFactory.createHeadphoneData(file, headphone.getID(), ckey);
                    dataList.add(deviceData);

                    listener.onGetData(OP_SUCCESS, dataList);
                }
                return;
            }
        }

        // A listener already in the set is not added twice, and a null listener is not added.
        synchronized (headphoneListeners) {
            if (listener != null && !headphoneListeners.contains(listener)) {
                headphoneListeners.add(listener);
            }
        }

        HeadphoneDownloader.getInstance().addCallback(headphoneCallback, true);

        String version = CloudSession.getInstance().getToken();
        // The session token is passed as the version argument, and the file is written to filePath
        // for the next cache check.
        HeadphoneDownloader.getInstance().downloadHeadphone(this.userId, headphone.getID(), hpCompFormat, 48000, version,
                filePath, true);
    }

    /**
     * Get active Head Profile info of currently logged in user.
     * 
     * @param listener listener for getting active head profile.
     */
    public void getUserActiveHeadProfile(OnGetActiveHeadProfileCompleteListener listener) {
        // Answers synchronously from the cached UserData; no request is sent.
        if (context == null) {
            Log.e("Ext_SXFIManager", "getUserActiveHeadProfile> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onGetHeadProfile(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        // cached data of the logged-in user
        UserData data = CloudSession.getInstance().getUserData();
        if (data == null) {
            Log.d("Ext_SXFIManager", "getUserActiveHeadProfile> no user data");
            if (listener != null) {
                listener.onGetHeadProfile(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        // OP_SUCCESS is reported even when the user has no active entry, in which case the profile
        // is null.
        if (listener != null) {
            listener.onGetHeadProfile(OP_SUCCESS, toHeadProfile(data.getActiveProfile()));
        }
    }

    /**
     * Get mapped Profiles List info of currently logged in user.
     * 
     * @param listener listener for getting mapped head profiles list.
     */
    public void getUserMappedHeadProfilesList(OnGetHeadProfileListCompleteListener listener) {
        // Answers synchronously from the cached UserData without asking the server.
        if (context == null) {
            Log.e("Ext_SXFIManager", "getUserMappedHeadProfilesList> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onGetHeadProfileList(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        // cached data of the logged-in user
        UserData data = CloudSession.getInstance().getUserData();
        if (data == null) {
            Log.d("Ext_SXFIManager", "getUserMappedHeadProfilesList> no user data");
            if (listener != null) {
                listener.onGetHeadProfileList(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        // Never null; an empty mapped list gives an empty result.
        List<Ext_HeadProfile> headProfileList = toHeadProfiles(data.getMappedProfiles());

        if (listener != null) {
            listener.onGetHeadProfileList(OP_SUCCESS, headProfileList);
        }
    }

    /**
     * Get measured Profiles List info of currently logged in user. The list
     * is requested from the server if it is not loaded yet.
     * 
     * @param listener listener for getting measured head profiles list.
     */
    public void getUserMeasuredHeadProfilesList(OnGetHeadProfileListCompleteListener listener) {
        // Uses the cached measured list when the session has loaded it, otherwise asks the server
        // and answers through headProfileListCallback.
        if (context == null) {
            Log.e("Ext_SXFIManager", "getUserMeasuredHeadProfilesList> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onGetHeadProfileList(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        // cached data of the logged-in user
        UserData data = CloudSession.getInstance().getUserData();
        if (data == null) {
            Log.d("Ext_SXFIManager", "getUserMeasuredHeadProfilesList> no user data");
            if (listener != null) {
                listener.onGetHeadProfileList(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        CloudSession session = CloudSession.getInstance();
        // Once loaded, the cached measured list is converted and returned synchronously.
        if (session.isMeasuredListLoaded()) {
            List<Ext_HeadProfile> headProfileList = toHeadProfiles(data.getMeasuredProfiles());

            if (listener != null) {
                listener.onGetHeadProfileList(OP_SUCCESS, headProfileList);
            }
        } else {
            // Listeners that arrive while a request is pending join the set and are answered
            // together.
            synchronized (headProfileListListeners) {
                if (listener != null && !headProfileListListeners.contains(listener)) {
                    headProfileListListeners.add(listener);
                }
            }
            // Attached before the request so its result is not missed.
            session.addCallback(headProfileListCallback);
            // The session's own token authorises the user-data request.
            session.requestUserData(session.getToken());
        }
    }

    /**
     * Client login using an access token of the given access method
     */
    public void loginAuth(String userId, String accessToken, String accessMethod, OnUserLoginCompleteListener listener) {
        // Logs a user in with an external access token; the result arrives at loginCallback.
        if (context == null) {
            Log.e("Ext_SXFIManager", "loginAuth> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        SXFIManager sxfiManager = SXFIManager.getInstance();
        // A second login while logged in is refused at once without contacting the server.
        if (sxfiManager.isLoggedIn()) {
            Log.e("Ext_SXFIManager", "loginAuth> fail. user already logged in!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_ALREADY_LOGGED_IN, null);
            }
            return;
        }

        // A listener already in the set is not added twice, and a null listener is not added.
        synchronized (loginListeners) {
            if (listener != null && !loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
        }

        CloudSession session = CloudSession.getInstance();
        // Attached before the request so the result reaches loginCallback.
        session.addCallback(loginCallback);
        // The session takes the access method before the access token, the reverse of this
        // method's parameter order.
        session.login(userId, accessMethod, accessToken);
    }

    /**
     * Register using an access token
     */
    public void registerAuth(String userId, String accessToken, String country, String language, boolean keepLoggedIn,
            OnUserLoginCompleteListener listener) {
        // Registers a new user with an external access token; the result arrives at
        // registerCallback.
        if (context == null) {
            Log.e("Ext_SXFIManager", "registerAuth> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        SXFIManager sxfiManager = SXFIManager.getInstance();
        // Registration is refused while a user is logged in.
        if (sxfiManager.isLoggedIn()) {
            Log.e("Ext_SXFIManager", "registerAuth> fail. user already logged in!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_ALREADY_LOGGED_IN, null);
            }
            return;
        }

        // A listener already in the set is not added twice, and a null listener is not added.
        synchronized (registerListeners) {
            if (listener != null && !registerListeners.contains(listener)) {
                registerListeners.add(listener);
            }
        }

        CloudSession session = CloudSession.getInstance();
        session.addCallback(registerCallback);
        // The flag is sent to the session as the string "true" or "false".
        String keepLoggedInStr = keepLoggedIn ? "true" : "false";
        context.getPackageName();
        // The second argument is passed as null, and the access token goes fifth.
        session.register(userId, null, country, language, accessToken, keepLoggedInStr);
    }

    /**
     * Removes a profile from the mapped list. If it is the active profile,
     * another mapped or measured profile becomes active.
     */
    public void removeMappedProfile(final Ext_HeadProfile headProfile, OnGetActiveHeadProfileCompleteListener listener) {
        // Removes a profile from the cached mapped list at once and asks the server to store the
        // list, moving the active profile elsewhere when the removed one is active.
        if (context == null) {
            Log.e("Ext_SXFIManager", "removeMappedProfile> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onGetHeadProfile(OP_FAIL_NOT_INITIALIZED, null);
            }
            return;
        }

        // cached data of the logged-in user
        UserData data = CloudSession.getInstance().getUserData();
        // Without cached UserData there is no mapped list to edit.
        if (data == null) {
            Log.d("Ext_SXFIManager", "removeMappedProfile> no user data");
            if (listener != null) {
                listener.onGetHeadProfile(OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }

        if (headProfile != null) {
            List<ProfileEntry> measured = data.getMeasuredProfiles();
            List<ProfileEntry> mapped = data.getMappedProfiles();

            boolean found = false;
            // Matches by id ignoring case and by exact date, and records the entry and its index
            // so activeProfileCallback can restore it if the server call fails.
            for (ProfileEntry e : mapped) {
                if (e.getId().equalsIgnoreCase(headProfile.getID()) && e.getDate() == headProfile.getDate()) {
                    found = true;
                    pendingMappedEntry = e;
                    pendingMappedIndex = mapped.indexOf(e);
                    break;
                }
            }

            if (!found) {
                Log.e("Ext_SXFIManager", "removeMappedProfile> fail. head profile is not found!");

                if (listener != null) {
                    listener.onGetHeadProfile(OP_FAIL_HEAD_PROFILE_NOT_FOUND, null);
                }
                return;
            }

            // The active id must be non-null here, since equalsIgnoreCase is called on it.
            String id = data.getActiveProfileId();
            long date = data.getActiveProfileDate();

            // Removing the active profile needs a replacement. With mapped [A, B] and A active, B
            // is chosen; with mapped [A] and measured [M], M; with nothing else,
            // OP_FAIL_NOT_ALLOWED.
            if (id.equalsIgnoreCase(pendingMappedEntry.getId()) && date == pendingMappedEntry.getDate()) {
                if (mapped.size() > 1) {
                    // select another item to be default
                    for (int i = 0; i < mapped.size(); i++) {
                        // Skips the entry being removed and takes the first other mapped entry.
                        if (id.equals(mapped.get(i).getId()) && date == mapped.get(i).getDate()) {
                            continue;
                        }
                        id = mapped.get(i).getId();
                        date = mapped.get(i).getDate();
                        break;
                    }
                } else {
                    // this is the only mapped item, check measured item
                    if (measured.size() > 0) {
                        id = measured.get(0).getId();
                        date = measured.get(0).getDate();
                    } else {
                        // this item is the only item available, nothing to do
                        Log.e("Ext_SXFIManager", "removeMappedProfile> fail. cannot removed the only profile!");

                        if (listener != null) {
                            listener.onGetHeadProfile(OP_FAIL_NOT_ALLOWED, null);
                        }
                        return;
                    }
                }
            }

            // Now the profile should not be the default, remove it
            mapped.remove(pendingMappedEntry);

            // The entry is already gone from the cached list at this point; activeProfileCallback
            // puts it back on failure.
            synchronized (activeHeadProfileListeners) {
                if (listener != null && !activeHeadProfileListeners.contains(listener)) {
                    activeHeadProfileListeners.add(listener);
                }
            }

            CloudSession session = CloudSession.getInstance();
            session.addCallback(activeProfileCallback);
            // When the removed profile was not active, id and date are still the current active
            // ones, so the request leaves the active profile unchanged.
            session.updateMappedProfiles(session.getToken(), id, date);
        } else {
            Log.e("Ext_SXFIManager", "removeMappedProfile> fail. head profile specified cannot be null!");

            if (listener != null) {
                listener.onGetHeadProfile(OP_FAIL_HEAD_PROFILE_NULL, null);
            }
            return;
        }
    }

    /**
     * Set a new active head profile for a third-party app. Only allowed from
     * the player app itself.
     * 
     * @param targetAppId AppId of 3rd party
     * @param forceReload flag passed on to the cloud requests
     * @param headProfile Head Profile to set
     * @param listener listener for finish setting
     */
    public void set3rdUserActiveHeadProfile(String targetAppId, boolean forceReload, final Ext_HeadProfile headProfile,
            OnCompleteListener listener) {
        // Sets the active profile for another app through a three-step chain: third-party login,
        // user data, then either set-active or update-mapped, ending in clearCallback.
        SXFIManager sxfiManager = SXFIManager.getInstance();
        // The context comes from SXFIManager, so this works even if init was not called on this
        // class.
        Context context = sxfiManager.getContext();

        if (context == null) {
            Log.e("Ext_SXFIManager", "set3rdUserActiveHeadProfile> fail. SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        if (headProfile == null) {
            Log.e("Ext_SXFIManager", "set3rdUserActiveHeadProfile> fail. head profile specified cannot be null!");

            if (listener != null) {
                listener.onComplete(OP_FAIL_HEAD_PROFILE_NULL);
            }
            return;
        }

        // Only a fixed package name may call this; from any other package the call returns without
        // notifying the listener.
        if (!context.getPackageName().equals("com.fennolor.apps.superxfiplayer")) {
            Log.e("Ext_SXFIManager", "set3rdUserActiveHeadProfile> restricted access.");
            return;
        }

        // A null targetAppId is reported as login required.
        if (targetAppId == null) {
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
            return;
        }

        // A listener already in the set is not added twice, and a null listener is not added.
        synchronized (thirdPartyListeners) {
            if (listener != null && !thirdPartyListeners.contains(listener)) {
                thirdPartyListeners.add(listener);
            }
        }

        // Stored in fields because the callbacks need them after this method returns;
        // clearCallback resets them.
        this.targetAppId = targetAppId;
        this.pendingProfile = headProfile;
        this.forceReload = forceReload;

        CloudSession session = CloudSession.getInstance();
        session.addCallback(thirdPartyCallback);
        // The chain starts with a third-party login; thirdPartyCallback.onThirdPartyLoginResult
        // takes it from there.
        session.loginThirdParty(this.targetAppId, this.forceReload);
    }

    /**
     * Switches the cloud server used by the application and deletes the cached
     * head profile and headphone files. Only allowed before login.
     * 
     * @param useTestServer whether to use the test server
     * @return {@link #OP_SUCCESS} or an error status
     */
    public int setServerConnection(boolean useTestServer) {
        // Changes the server choice in AppPrefs and deletes all cached files and ckeys, refusing
        // while a user is logged in.
        if (context == null) {
            Log.e("Ext_SXFIManager", "setServerConnection> fail. SXFIManager is not initialized yet!");
            return OP_FAIL_NOT_INITIALIZED;
        }

        SXFIManager sxfiManager = SXFIManager.getInstance();
        if (sxfiManager.isLoggedIn()) {
            Log.e("Ext_SXFIManager", "setServerConnection> fail. user already logged in!");

            return OP_FAIL_USER_ALREADY_LOGGED_IN;
        }

        // getExternalFilesDir can return null when external storage is not available, hence the
        // null checks below.
        File headProfileDir = context.getExternalFilesDir("head_profiles");
        File headphoneDir = context.getExternalFilesDir("headphone_compensation");

        // Deletes the contents first and then the empty directory itself; any exception aborts
        // with OP_FAIL_UNKNOWN_ERR before the server setting is changed.
        try {
            if (headProfileDir != null && headProfileDir.exists()) {
                FileUtils.deleteRecursively(headProfileDir);
                headProfileDir.delete();
            }

            if (headphoneDir != null && headphoneDir.exists()) {
                FileUtils.deleteRecursively(headphoneDir);
                headphoneDir.delete();
            }
        } catch (Exception e) {
            Log.e("Ext_SXFIManager", "setServerConnection> fail. exception encountered when trying to deleteRecursively files!");
            e.printStackTrace();
            return OP_FAIL_UNKNOWN_ERR;
        }

        // -- clear headphone list and clear ckeys saved
        sxfiManager.clearHeadphones();
        // Stored ckeys are cleared together with the files whose MD5s they are keyed by.
        AppPrefs.clearCkeys(context);

        // Written only after the cleanup has succeeded.
        AppPrefs.setUseTestServer(context, useTestServer);

        return OP_SUCCESS;
    }

    /**
     * Static, so it reads the context from SXFIManager rather than from this instance; it is
     * refused while logged in.
     */
    public static int setServerAppID(String channel) {
        // Only allowed before login
        SXFIManager sxfiManager = SXFIManager.getInstance();
        Context context = sxfiManager.getContext();
        if (context == null) {
            Log.e("Ext_SXFIManager", "setServerAppID> fail. SXFIManager is not initialized yet!");
            return OP_FAIL_NOT_INITIALIZED;
        }

        if (sxfiManager.isLoggedIn()) {
            Log.e("Ext_SXFIManager", "setServerAppID> fail. user already logged in!");

            return OP_FAIL_USER_ALREADY_LOGGED_IN;
        }

        // Writes the static field on ServerConfig, so the value applies to later requests that
        // read it.
        ServerConfig.serverAppId = channel;
        return OP_SUCCESS;
    }

    /**
     * Set new active head profile. If it is already in the measured or mapped
     * profiles list it is just set as active; otherwise it is first added to
     * the front of the mapped list.
     */
    public void setUserActiveHeadProfile(final Ext_HeadProfile headProfile, OnCompleteListener listener) {
        // Makes a profile active, adding it to the front of the mapped list first when neither
        // list has it; activeProfileCallback finishes the request.
        if (context == null) {
            Log.e("Ext_SXFIManager", "setUserActiveHeadProfile> fail. Ext_SXFIManager is not initialized yet!");
            if (listener != null) {
                listener.onComplete(OP_FAIL_NOT_INITIALIZED);
            }
            return;
        }

        // cached data of the logged-in user
        UserData data = CloudSession.getInstance().getUserData();
        // Without cached UserData there are no profile lists to search.
        if (data == null) {
            Log.d("Ext_SXFIManager", "setUserActiveHeadProfile> no user data");
            if (listener != null) {
                listener.onComplete(OP_FAIL_USER_LOGIN_REQUIRED);
            }
            return;
        }

        if (headProfile != null) {

            // A profile is known when some measured or mapped entry has the same id, ignoring
            // case, and exactly the same date.
            boolean found = false;
            for (ProfileEntry e : data.getMeasuredProfiles()) {
                if (e.getId().equalsIgnoreCase(headProfile.getID()) && e.getDate() == headProfile.getDate()) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                for (ProfileEntry e : data.getMappedProfiles()) {
                    if (e.getId().equalsIgnoreCase(headProfile.getID()) && e.getDate() == headProfile.getDate()) {
                        found = true;
                        break;
                    }
                }
            }

            List<ProfileEntry> mappedEntries = data.getMappedProfiles();

            // The new entry goes to the front and the list is capped at 10, the same rule as the
            // third-party path.
            if (!found) {
                mappedEntries.add(0,
                        new ProfileEntry(headProfile.getID(), headProfile.getDescription(), headProfile.getDate()));

                // For example, 10 mapped entries plus the new one make 11, and the oldest at the
                // end is removed.
                if (mappedEntries.size() > 10) {
                    mappedEntries.remove(mappedEntries.size() - 1);
                }

                // A profile updated after the stored time has its cached master RR deleted so
                // getHeadProfileData fetches it again, and its date is saved in AppPrefs.
                long updatedAt = AppPrefs.getProfileUpdatedAt(context, headProfile.getID());
                if (headProfile.getLastUpdatedAt() > updatedAt) {
                    // delete the cached rr file if out-dated
                    String rrFilePath = CachePaths.getHeadProfilePath(context, headProfile.getID(), true, false);

                    // new File throws NullPointerException for a null path; it is caught and
                    // printed so the profile change goes on.
                    try {
                        File rrFile = new File(rrFilePath);
                        if (rrFile.exists()) {
                            rrFile.delete();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    AppPrefs.saveProfileDate(context, headProfile.getID(), headProfile.getDate());
                }
            }

            // A listener already in the set is not added twice, and a null listener is not added.
            synchronized (activeSetListeners) {
                if (listener != null && !activeSetListeners.contains(listener)) {
                    activeSetListeners.add(listener);
                }
            }

            CloudSession session = CloudSession.getInstance();
            // Attached before the request; on 200 it loads the profile file through SXFIManager
            // before answering.
            session.addCallback(activeProfileCallback);

            // A known profile is just made active; a new one is sent through updateMappedProfiles.
            // The added entry is not stored in pendingMappedEntry, so activeProfileCallback does
            // not remove it if the call fails.
            if (found) {
                session.setActiveProfile(session.getToken(), headProfile.getID(), headProfile.getDate());
            } else {
                session.updateMappedProfiles(session.getToken(), headProfile.getID(), headProfile.getDate());
            }
        } else {
            Log.e("Ext_SXFIManager", "setUserActiveHeadProfile> fail. head profile specified cannot be null!");

            if (listener != null) {
                listener.onComplete(OP_FAIL_HEAD_PROFILE_NULL);
            }
            return;
        }
    }
}
