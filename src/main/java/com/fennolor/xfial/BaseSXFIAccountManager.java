package com.fennolor.xfial;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;
import com.fennolor.xfial.interfaces.OnQueryUserExistsCompleteListener;
import com.fennolor.xfial.interfaces.OnUserLoginCompleteListener;
import com.fennolor.xfial.interfaces.QuerySupportedHeadphonesListener;
import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Account state shared by the result handlers of UserManager, CloudUrlManager, CloudApiClient and
 * DeviceDataSyncer: the login session, the queues of listeners waiting for each kind of result,
 * the supported headphone list and the active head profile held aside while it is being replaced.
 * Each handler answers its queue once and empties it. The one instance is SXFIUserManager's.
 */
class BaseSXFIAccountManager {
    static final String EXTRA_USER_TOKEN = "com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN";

    Context context;
    String productAuthKey;
    String productAuthId;

    final Set<SXFIAccountStatusCallback> accountStatusCallbacks = Collections.synchronizedSet(new HashSet<SXFIAccountStatusCallback>());
    final Set<OnCompleteListener> changePasswordListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> deleteAccountListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> logoutListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> verificationEmailListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> sessionListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> profileListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> profileSwitchListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> headProfileSetListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnCompleteListener> headphoneSetListeners = Collections.synchronizedSet(new HashSet<OnCompleteListener>());
    final Set<OnGetActiveHeadProfileCompleteListener> headProfileRemoveListeners = Collections.synchronizedSet(new HashSet<OnGetActiveHeadProfileCompleteListener>());
    final Set<OnQueryUserExistsCompleteListener> userExistsListeners = Collections.synchronizedSet(new HashSet<OnQueryUserExistsCompleteListener>());
    final Set<QuerySupportedHeadphonesListener> headphoneQueryListeners = Collections.synchronizedSet(new HashSet<QuerySupportedHeadphonesListener>());
    final Set<OnUserLoginCompleteListener> loginListeners = Collections.synchronizedSet(new HashSet<OnUserLoginCompleteListener>());
    final Set<OnUserLoginCompleteListener> loginResultListeners = Collections.synchronizedSet(new HashSet<OnUserLoginCompleteListener>());

    final UserManager.UserStatusListener userStatusListener = new AccountRequestCallbacks(this);
    final UserManager.ValidationListener accountStatusListener = new ErrorCodeCallback(this);
    final UserManager.UserInfoListener profileDataListener = new MasterRecordCallback(this);
    final UserManager.AccountListener userDataListener = new UserDataListenerImpl(this);
    final UserManager.AccountListener headphoneDataListener = new HeadphoneDataListenerImpl(this);
    final CloudUrlManager.ResultCallback resourceListener = new UserResourceCallback(this);
    final CloudApiClient.LastUpdateListener downloadListener = new UserInfoRefreshCallback(this);
    final CloudApiClient.HpcStatusListener headMappingListener = new MasterDataCallback(this);
    final DeviceDataSyncer.HeadphoneStatusListener compensationListener = new HeadphoneCallback(this);

    /** True from a new login until its personal head profiles have been fetched. */
    boolean sessionStarted = false;
    /** True until the head-profile update check of the session has run. */
    boolean sessionPending = false;

    /** The recent profile taken out of the list while its removal is sent, and where it was. */
    SXFIHeadProfileInfo activeHeadProfile = null;
    int activeProfileIndex = -1;

    /**
     * User data objects that list requests wait on. A refresh of the user info replaces the
     * object, so the waiting requests are released from here too when the data becomes ready.
     */
    final Set<SXFIUserInfo> waitedUserInfos = Collections.synchronizedSet(new HashSet<SXFIUserInfo>());

    ArrayList<SXFIHeadphoneInfo> headphoneList = new ArrayList<>();
    long lastHeadphoneUpdate = 0;
    List<HeadProfileEntry> mappedHeadProfiles = new ArrayList<>();

    static BaseSXFIAccountManager getInstance() {
        return SXFIUserManager.getInstance();
    }

    String getProductAuthKey() {
        return productAuthKey;
    }

    String getProductAuthId() {
        return productAuthId;
    }

    boolean isLoggedIn() {
        if (context == null) {
            return false;
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        return token != null && !token.isEmpty();
    }

    /**
     * Takes the token that the login or head-mapping screen returned. A token for another user
     * first logs the current one out; the new session starts once that is done.
     */
    void handleLoginResult(Intent data) {
        if (context == null || data == null) {
            return;
        }
        String token = data.getStringExtra(EXTRA_USER_TOKEN);
        if (token == null || token.isEmpty()) {
            return;
        }
        String currentToken = UserManager.getInstance().getLoginAccessToken();
        if (currentToken != null && !currentToken.isEmpty() && !currentToken.equals(token)) {
            synchronized (logoutListeners) {
                logoutListeners.add(new DisconnectCompleteListener(this, token));
            }
            UserManager.getInstance().revokeToken(currentToken, PrefsHelper.getServerUrl(context, currentToken));
            return;
        }
        startSession(token);
    }

    /**
     * Saves the token and asks the gateway for the user's resource server. UserResourceCallback
     * then loads the user info from there, and AccountRequestCallbacks carries the session on:
     * personal head profiles first, then the update check, then the master cluster.
     */
    void startSession(String token) {
        PrefsHelper.saveLoginToken(context, token);
        sessionStarted = true;
        sessionPending = true;
        CloudUrlManager.getInstance().requestResourceUrl(token, resourceListener);
    }

    /**
     * Ends the local session: the token, the server URL and the cached user data go, and so does
     * any profile held aside. The headphone list stays, it does not depend on the user.
     */
    void reset() {
        PrefsHelper.clearSession(context);
        sessionStarted = false;
        sessionPending = false;
        activeHeadProfile = null;
        activeProfileIndex = -1;
        mappedHeadProfiles.clear();
        CloudApiClient.getInstance().clearUpdatedIds();
    }

    /**
     * Last step of a session: makes sure the user's master head-profile cluster is on disk, then
     * marks the user data ready. A missing cluster is downloaded first; MasterDataCallback comes
     * back here when it has arrived. A user without head mapping has no cluster to fetch.
     */
    void fetchUserMasterHeadProfile(String masterId) {
        if (masterId == null || masterId.isEmpty()) {
            notifyUserDataReady(OpStatusCode.OP_SUCCESS);
            return;
        }
        File mrrFile = new File(DeviceDataFactory.getHeadProfilePath(context, masterId, true, false));
        if (mrrFile.exists()) {
            notifyUserDataReady(OpStatusCode.OP_SUCCESS);
            return;
        }
        String accessToken = UserManager.getInstance().getLoginAccessToken();
        String resourceUrl = PrefsHelper.getServerUrl(context, accessToken);
        CloudApiClient.getInstance().registerHPCStatusListener(headMappingListener, false);
        CloudApiClient.getInstance().performGetHPCData(productAuthId, masterId, accessToken, mrrFile.getPath(), false, resourceUrl);
    }

    /**
     * Makes sure the cluster of a newly chosen master profile is on disk and reports 100, or the
     * mapped error of its download, to the listener.
     */
    void fetchHeadProfile(final String masterId, final HeadProfileFetchCompleteListener listener) {
        if (masterId == null || masterId.isEmpty()) {
            listener.onComplete(OpStatusCode.OP_FAIL_NO_HEAD_PROFILE);
            return;
        }
        final File mrrFile = new File(DeviceDataFactory.getHeadProfilePath(context, masterId, true, false));
        if (mrrFile.exists()) {
            listener.onComplete(OpStatusCode.OP_SUCCESS);
            return;
        }
        String accessToken = UserManager.getInstance().getLoginAccessToken();
        String resourceUrl = PrefsHelper.getServerUrl(context, accessToken);
        CloudApiClient.getInstance().registerHPCStatusListener(new CloudApiClient.HpcStatusListener() {
            @Override
            public void onHPCDataReceived(int statusCode, String path, String userId, String hpcId, String contentKey) {
                if (!masterId.equals(hpcId)) {
                    return;
                }
                CloudApiClient.getInstance().unregisterHPCStatusListener(this, false);
                if (statusCode == 200 && contentKey != null && !contentKey.isEmpty()) {
                    PrefsHelper.saveHprrData(context, userId, MiscUtils.md5OfFile(mrrFile), contentKey);
                }
                listener.onComplete(ApiConfig.mapStatusCode(statusCode == 201 ? 200 : statusCode));
            }

            @Override
            public void onHPCDataStored(int statusCode, String path, String userId, String hpcId, String contentKey) {
            }
        }, false);
        CloudApiClient.getInstance().performGetHPCData(productAuthId, masterId, accessToken, mrrFile.getPath(), false, resourceUrl);
    }

    /**
     * The user data is complete (100) or the session failed with the given code. Waiting list
     * and active-profile requests are answered once the data is marked ready.
     */
    void notifyUserDataReady(int result) {
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        boolean hasUserData = result == OpStatusCode.OP_SUCCESS && userInfo != null;
        if (hasUserData) {
            userInfo.setReadyToUse();
            releaseWaitedUserInfos();
        }
        boolean hasDeviceData = hasUserData && !userInfo.isHeadmappingRequired();
        synchronized (accountStatusCallbacks) {
            for (SXFIAccountStatusCallback callback : accountStatusCallbacks) {
                callback.onUserDataReady(hasUserData, hasDeviceData);
            }
        }
    }

    /**
     * The user data arrived but the head-profile data could not be fetched (result is the mapped
     * error). The user data is still marked ready; only the device data is missing.
     */
    void notifyInitComplete(int result) {
        Log.e("BaseSXFIAccountManager", "notifyInitComplete> head profile data not available: " + result);
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setReadyToUse();
            releaseWaitedUserInfos();
        }
        synchronized (accountStatusCallbacks) {
            for (SXFIAccountStatusCallback callback : accountStatusCallbacks) {
                callback.onUserDataReady(userInfo != null, false);
            }
        }
    }

    private void releaseWaitedUserInfos() {
        synchronized (waitedUserInfos) {
            for (SXFIUserInfo waited : waitedUserInfos) {
                waited.setReadyToUse();
            }
            waitedUserInfos.clear();
        }
    }

    /**
     * Answers at once with the list in memory (HeadphoneSelectionFragment2 reads it right after
     * asking); else once the cloud status (and, when it changed, the list) is in: see
     * HeadphoneCallback. A null listener only refreshes the list.
     */
    void getSupportedHeadphones(QuerySupportedHeadphonesListener listener) {
        if (!isLoggedIn()) {
            if (listener != null) {
                listener.onQuerySupportedHeadphones(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
            }
            return;
        }
        if (!headphoneList.isEmpty()) {
            if (listener != null) {
                listener.onQuerySupportedHeadphones(OpStatusCode.OP_SUCCESS, headphoneList);
            }
            return;
        }
        String accessToken = UserManager.getInstance().getLoginAccessToken();
        String resourceUrl = PrefsHelper.getServerUrl(context, accessToken);
        if (resourceUrl == null || resourceUrl.isEmpty()) {
            if (listener != null) {
                listener.onQuerySupportedHeadphones(OpStatusCode.OP_FAIL_NO_USER_RESOURCE, null);
            }
            return;
        }
        if (listener != null) {
            synchronized (headphoneQueryListeners) {
                headphoneQueryListeners.add(listener);
            }
        }
        DeviceDataSyncer.getInstance().registerHeadphoneStatusListener(compensationListener, false);
        DeviceDataSyncer.getInstance().fetchHeadphoneStatus(accessToken, resourceUrl);
    }

    SXFIHeadphoneInfo getHeadphoneById(String id) {
        if (id == null) {
            return null;
        }
        for (SXFIHeadphoneInfo info : headphoneList) {
            if (id.equals(info.getID())) {
                return info;
            }
        }
        return null;
    }

    boolean isSupportedHeadphone(SXFIHeadphoneInfo info) {
        return info != null && getHeadphoneById(info.getID()) != null;
    }

    /**
     * The compensation is rendered by the speaker or headphone, which fetches it through
     * getHeadphoneData; this process renders no audio. A downloaded, non-empty file is therefore
     * what "applied" means here.
     */
    boolean applyCompensationFile(File file) {
        return file.exists() && file.length() > 0;
    }

    /**
     * Reads the body of GET /headphones: results.headphones[], each with id, name, maker, type,
     * the optional certStat and certified, and compensation.{eqGain, eqGainEx, hcp1, hcp3} lists.
     * A malformed body gives the entries read so far.
     */
    ArrayList<SXFIHeadphoneInfo> parseHeadphoneList(String json) {
        ArrayList<SXFIHeadphoneInfo> headphones = new ArrayList<>();
        try {
            JSONObject results = new JSONObject(json).getJSONObject("results");
            JSONArray headphoneArr = results.getJSONArray("headphones");
            for (int i = 0; i < headphoneArr.length(); i++) {
                JSONObject hp = headphoneArr.getJSONObject(i);
                JSONObject compensation = hp.optJSONObject("compensation");
                headphones.add(new SXFIHeadphoneInfo(hp.getString("id"), hp.getString("name"),
                        hp.getString("maker"), hp.getString("type"), hp.optString("certStat", "none"),
                        hp.optBoolean("certified", false), readList(compensation, "eqGain"),
                        readList(compensation, "eqGainEx"), readList(compensation, "hcp1"),
                        readList(compensation, "hcp3"), hp.optLong("updatedAt", 0)));
            }
        } catch (JSONException e) {
            Log.e("BaseSXFIAccountManager", "parseHeadphoneList> JSONException caught when parsing headphone list!");
            e.printStackTrace();
        }
        return headphones;
    }

    private static List<String> readList(JSONObject parent, String key) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONArray arr = parent == null ? null : parent.optJSONArray(key);
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        }
        return list;
    }
}
