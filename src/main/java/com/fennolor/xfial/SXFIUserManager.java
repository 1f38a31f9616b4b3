/*
 * Runs the account operations as one lazily created singleton that initialize must set up first;
 * until then context is null and the intent and server methods return not-initialized. Each write
 * operation checks the login, queues the caller's listener in that operation's list under the
 * list's own lock, and then sends one request through UserManager or DeviceDataSyncer, so the
 * listener waits for the shared result listeners. The three head-profile queries answer at once
 * when the user data is ready, or else attach a ready callback. Login and head mapping start the
 * player app by explicit intent, falling back to its store page.
 */
package com.fennolor.xfial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;
import com.fennolor.xfial.interfaces.OnGetHeadProfileListCompleteListener;
import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

import java.io.File;
import java.util.List;

/**
 * The account operations behind SXFIAccountManager. Each call queues its listener on the shared
 * account state and sends one cloud request; the result handlers answer the queue. Login and head
 * mapping run in the companion player app, which hands back a token (handleLoginResult).
 */
class SXFIUserManager extends BaseSXFIAccountManager {

    /**
     * Volatile is needed for the double-checked locking in getInstance: without it another thread
     * could see a reference to an instance whose construction it does not yet see as finished.
     */
    private static volatile SXFIUserManager instance = null;

    /** Register results of the account API end here: see LoginResultHandler. */
    final UserManager.AccountListener accountListener = new LoginResultHandler(this);

    /**
     * The first construction runs while instance is still null; any later one, for example by
     * reflection, throws, so only one manager exists.
     */
    private SXFIUserManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    /**
     * The unlocked read skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    static SXFIUserManager getInstance() {
        if (instance == null) {
            synchronized (SXFIUserManager.class) {
                if (instance == null) {
                    instance = new SXFIUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the cloud clients and, when a login token is stored, resumes that user's session.
     * Later calls are ignored.
     */
    void initialize(Context context, String productAuthKey) {
        // A non-null context doubles as the initialized flag, so a second call logs and returns
        // without re-registering listeners or restarting the clients.
        if (this.context != null) {
            Log.e("SXFIUserManager", "initialize> already initialized.");
            return;
        }
        // The application context is kept rather than the caller's, so the long-lived singleton
        // never holds on to an Activity passed in.
        this.context = context.getApplicationContext();
        this.productAuthKey = productAuthKey;
        PrefsHelper.deleteOldCacheAndFiles(this.context);
        // UserManager is initialised and the status listener registered before the stored token is
        // read at 386, since the token comes from UserManager.
        UserManager.getInstance().init(this.context);
        UserManager.getInstance().registerUserStatusListener(userStatusListener);
        CloudApiClient.getInstance().init(this.context, productAuthId);
        DeviceDataSyncer.getInstance().init(this.context, productAuthId);

        String token = UserManager.getInstance().getLoginAccessToken();
        // Null and empty tokens both mean no stored login. Otherwise sessionPending is set and the
        // resource URL is requested for that token, with resourceListener taking the answer.
        if (token != null && !token.isEmpty()) {
            sessionPending = true;
            CloudUrlManager.getInstance().requestResourceUrl(token, resourceListener);
        }
    }

    /**
     * The licence buffer is encrypted and its reader is the native library, which is not part of
     * this build, so nothing is read from it: the clients start without a product key.
     */
    void initializeFromLicense(Context context, byte[] license) {
        initialize(context, (String) null);
    }

    void registerSXFIAccountStatusCallback(SXFIAccountStatusCallback callback) {
        // Registration and removal lock the same callback list; a callback already present is
        // refused and only logged, so each one is notified once.
        synchronized (accountStatusCallbacks) {
            if (!accountStatusCallbacks.contains(callback)) {
                accountStatusCallbacks.add(callback);
            } else {
                Log.e("SXFIUserManager", "registerSXFIAccountStatusCallback> client is already registered before.");
            }
        }
    }

    void unregisterSXFIAccountStatusCallback(SXFIAccountStatusCallback callback) {
        synchronized (accountStatusCallbacks) {
            accountStatusCallbacks.remove(callback);
        }
    }

    String getUserID() {
        // Null when UserManager has no cached user. requestAccountVerificationEmail uses this id
        // as the mail address.
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        return userInfo == null ? null : userInfo.getUserID();
    }

    void logout(OnCompleteListener listener) {
        // A caller without a login is answered at once and never queued, so the logout handler
        // never sees that listener.
        if (!isLoggedIn()) {
            listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED);
            return;
        }
        // The listener is queued before the request is sent; if the answer came back before the
        // add, the handler would find no listener to answer.
        synchronized (logoutListeners) {
            logoutListeners.add(listener);
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        // The server URL is the one PrefsHelper holds for this token, the same lookup every
        // request here uses.
        UserManager.getInstance().revokeToken(token, PrefsHelper.getServerUrl(context, token));
    }

    void deleteAccount(OnCompleteListener listener) {
        if (!isLoggedIn()) {
            listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED);
            return;
        }
        synchronized (deleteAccountListeners) {
            deleteAccountListeners.add(listener);
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        UserManager.getInstance().deleteAccount(token, PrefsHelper.getServerUrl(context, token));
    }

    void changePassword(String oldPassword, String newPassword, OnCompleteListener listener) {
        if (!isLoggedIn()) {
            listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED);
            return;
        }
        synchronized (changePasswordListeners) {
            changePasswordListeners.add(listener);
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        UserManager.getInstance().changePassword(token, oldPassword, newPassword, PrefsHelper.getServerUrl(context, token));
    }

    /**
     * Sends a new verification mail to the user's address. The request carries the token first
     * and the address second, as UserManager.verifyEmail places them.
     */
    void requestAccountVerificationEmail(OnCompleteListener listener) {
        // The id is read before the login check, so a logged-in user with no cached user info is
        // also answered with login-required.
        String email = getUserID();
        if (!isLoggedIn() || email == null) {
            listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED);
            return;
        }
        synchronized (verificationEmailListeners) {
            verificationEmailListeners.add(listener);
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        UserManager.getInstance().verifyEmail(token, email, PrefsHelper.getServerUrl(context, token));
    }

    /**
     * Downloads the headphone's 48 kHz hcp1 compensation; HeadphoneCallback applies it and answers.
     */
    void setActiveHeadphone(SXFIHeadphoneInfo deviceInfo, OnCompleteListener listener) {
        if (!isLoggedIn()) {
            listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED);
            return;
        }
        // Login is checked before headphone support, so a logged-out caller always gets
        // login-required, even for an unsupported headphone.
        if (!isSupportedHeadphone(deviceInfo)) {
            listener.onComplete(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED);
            return;
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        String resourceUrl = PrefsHelper.getServerUrl(context, token);
        synchronized (headphoneSetListeners) {
            headphoneSetListeners.add(listener);
        }
        // The local target is the 48000 Hz hcp1 file for this headphone id; the fetch at 494
        // passes the same id, format and rate, so the download lands at this path.
        String path = DeviceDataFactory.getHeadphoneCompensationPath(context, 48000, deviceInfo.getID(), "hcp1", true);
        // compensationListener is registered before the fetch starts, so no status report of this
        // download can be missed.
        DeviceDataSyncer.getInstance().registerHeadphoneStatusListener(compensationListener, false);
        DeviceDataSyncer.getInstance().fetchHeadphoneProfile(productAuthId, deviceInfo.getID(), "hcp1", 48000, token, path, false, resourceUrl);
    }

    /**
     * Makes the profile the user's master head profile; MasterRecordCallback fetches its cluster
     * and answers.
     */
    void setUserActiveHeadProfile(SXFIHeadProfileInfo activeProfile, OnCompleteListener listener) {
        if (!isLoggedIn()) {
            listener.onComplete(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED);
            return;
        }
        if (activeProfile == null) {
            listener.onComplete(OpStatusCode.OP_FAIL_HEAD_PROFILE_NULL);
            return;
        }
        synchronized (headProfileSetListeners) {
            headProfileSetListeners.add(listener);
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        // profileDataListener is registered before the update is sent, so it is in place when the
        // master-profile answer arrives.
        UserManager.getInstance().registerUserInfoListener(profileDataListener);
        UserManager.getInstance().updateMasterHeadProfile(token, activeProfile.getID(), activeProfile.getDate(), PrefsHelper.getServerUrl(context, token));
    }

    /**
     * Takes the profile out of the recent (mapped) list and sends the shortened list. The profile
     * is held aside until the server answers and put back if it refuses.
     */
    void removeMappedProfile(SXFIHeadProfileInfo checkedHeadProfile, OnGetActiveHeadProfileCompleteListener listener) {
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (!isLoggedIn() || userInfo == null) {
            listener.onGetHeadProfile(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
            return;
        }
        List<SXFIHeadProfileInfo> recent = userInfo.getUserRecentHPCList();
        // SXFIHeadProfileInfo does not override equals, so indexOf matches only the very object
        // held in the recent list: the caller must pass an instance taken from
        // getUserRecentHPCList, not a new one with the same id.
        int index = recent.indexOf(checkedHeadProfile);
        if (index < 0) {
            listener.onGetHeadProfile(OpStatusCode.OP_FAIL_HEAD_PROFILE_NOT_FOUND, null);
            return;
        }
        // The profile is removed from the cached recent list itself; activeHeadProfile and
        // activeProfileIndex keep the item and its position, so putting it back restores the
        // original order. For example, removing index 2 of five leaves four, and reinsertion at 2
        // gives the same five.
        activeHeadProfile = recent.remove(index);
        activeProfileIndex = index;
        synchronized (headProfileRemoveListeners) {
            headProfileRemoveListeners.add(listener);
        }
        String token = UserManager.getInstance().getLoginAccessToken();
        UserManager.getInstance().registerUserInfoListener(profileDataListener);
        // The update carries the master profile id and date from the cached user info.
        UserManager.getInstance().updateRecentHeadProfile(token, userInfo.getUserMasterHeadProfileID(),
                userInfo.getUserMasterHeadProfileDate(), PrefsHelper.getServerUrl(context, token));
    }

    void getUserActiveHeadProfile(OnGetActiveHeadProfileCompleteListener listener) {
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (!isLoggedIn() || userInfo == null) {
            listener.onGetHeadProfile(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
        } else if (userInfo.isUserDataReadyToUse()) {
            listener.onGetHeadProfile(OpStatusCode.OP_SUCCESS, userInfo.getActiveSXFIHeadProfile());
        } else {
            userInfo.addUserDataReadyToUseListener(new ActiveHeadProfileReadyCallback(this, listener, userInfo));
            waitedUserInfos.add(userInfo);
        }
    }

    void getUserMappedHeadProfilesList(OnGetHeadProfileListCompleteListener listener) {
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (!isLoggedIn() || userInfo == null) {
            listener.onGetHeadProfileList(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
        } else if (userInfo.isUserDataReadyToUse()) {
            listener.onGetHeadProfileList(OpStatusCode.OP_SUCCESS, userInfo.getUserRecentHPCList());
        } else {
            userInfo.addUserDataReadyToUseListener(new RecentHpcListReadyCallback(this, listener, userInfo));
            waitedUserInfos.add(userInfo);
        }
    }

    void getUserMeasuredHeadProfilesList(OnGetHeadProfileListCompleteListener listener) {
        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (!isLoggedIn() || userInfo == null) {
            listener.onGetHeadProfileList(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
        } else if (userInfo.isUserDataReadyToUse()) {
            listener.onGetHeadProfileList(OpStatusCode.OP_SUCCESS, userInfo.getUserPersonalHPCList());
        } else {
            userInfo.addUserDataReadyToUseListener(new PersonalHpcListCallback(this, listener, userInfo));
            waitedUserInfos.add(userInfo);
        }
    }

    /**
     * Chooses the main (true) or staging (false) gateway. Only allowed while nobody is logged in;
     * the cached head profiles, compensation files and headphone list of the other server go.
     */
    int setServerConnection(boolean flag) {
        // Before initialize there is no context to reach the cache folders, so nothing is touched.
        if (context == null) {
            return OpStatusCode.OP_FAIL_NOT_INITIALIZED;
        }
        if (isLoggedIn()) {
            return OpStatusCode.OP_FAIL_USER_ALREADY_LOGGED_IN;
        }
        try {
            // getExternalFilesDir can return null when external storage is unavailable; then that
            // folder is skipped rather than failing.
            File headProfileDir = context.getExternalFilesDir("head_profiles");
            if (headProfileDir != null && headProfileDir.exists()) {
                MiscUtils.deleteRecursively(headProfileDir);
            }
            File headphoneDir = context.getExternalFilesDir("headphone_compensation");
            if (headphoneDir != null && headphoneDir.exists()) {
                MiscUtils.deleteRecursively(headphoneDir);
            }
        } catch (Exception e) {
            Log.e("SXFIUserManager", "setServerConnection> fail to clear the cached files");
            e.printStackTrace();
            return OpStatusCode.OP_FAIL_UNKNOWN_ERR;
        }
        // The in-memory headphone list is cleared and its update time reset to 0 along with the
        // files, so nothing from the previous server stays in memory.
        headphoneList.clear();
        lastHeadphoneUpdate = 0;
        PrefsHelper.setServerConnection(context, flag);
        return OpStatusCode.OP_SUCCESS;
    }

    /**
     * Opens the player app's login screen; its token comes back through the activity result and
     * handleLoginResult. Returns 100, 103 when a user is logged in and may not be changed, 105
     * when the app is missing (its store page is opened), or 107 before initialize.
     */
    int startLoginActivity(Activity activity, int requestCode, String hashCode,
                           boolean headphoneMappingSupport, boolean changeUserAvailable) {
        if (context == null) {
            return OpStatusCode.OP_FAIL_NOT_INITIALIZED;
        }
        // A logged-in user blocks a new login unless changeUserAvailable allows replacing them.
        if (isLoggedIn() && !changeUserAvailable) {
            return OpStatusCode.OP_FAIL_USER_ALREADY_LOGGED_IN;
        }
        Intent intent = new Intent("com.fennolor.apps.superxfiplayer.ACTION_LOGIN");
        intent.setPackage("com.fennolor.apps.superxfiplayer");
        putProductExtras(intent);
        return startPlayerActivity(activity, intent, requestCode);
    }

    /**
     * Opens the player app's head-mapping screen for the logged-in user. Returns 100, 104 without
     * a login, 105 when the app is missing, or 107 before initialize.
     */
    int startHeadMappingActivity(Activity activity, int requestCode) {
        if (context == null) {
            return OpStatusCode.OP_FAIL_NOT_INITIALIZED;
        }
        if (!isLoggedIn()) {
            return OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED;
        }
        Intent intent = new Intent("com.fennolor.apps.superxfiplayer.ACTION_HEADMAPPING");
        intent.setPackage("com.fennolor.apps.superxfiplayer");
        putProductExtras(intent);
        // The current token goes with the intent, so the player app maps the head for the user
        // logged in here.
        intent.putExtra(EXTRA_USER_TOKEN, UserManager.getInstance().getLoginAccessToken());
        return startPlayerActivity(activity, intent, requestCode);
    }

    /**
     * The player app shows no dialog of this library while it runs, so there is nothing to close.
     */
    void dismissHeadMappingDialog() {
    }

    private void putProductExtras(Intent intent) {
        String productName;
        try {
            // If the label lookup throws, the package name stands in as the product name.
            productName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            productName = context.getPackageName();
        }
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PRODUCT_NAME", productName);
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_PRODUCT_CODE", context.getPackageName());
        intent.putExtra("com.fennolor.apps.superxfiplayer.EXTRA_USE_LIVE_SERVER", PrefsHelper.isServerConnected);
    }

    private int startPlayerActivity(Activity activity, Intent intent, int requestCode) {
        // The intent is bound to the player package, so an empty match list means no activity in
        // that app handles the action, and the store page is opened instead.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            activity.startActivityForResult(intent, requestCode);
            return OpStatusCode.OP_SUCCESS;
        }
        // The market: link opens a store app; if none handles it, startActivity throws and the
        // browser link is used. An error there is not caught and reaches the caller.
        try {
            Intent market = new Intent(Intent.ACTION_VIEW);
            market.setData(Uri.parse("market://details?id=com.fennolor.apps.superxfiplayer"));
            activity.startActivity(market);
        } catch (Exception e) {
            Intent web = new Intent(Intent.ACTION_VIEW);
            web.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fennolor.apps.superxfiplayer"));
            activity.startActivity(web);
        }
        // App-not-found is returned even after the store page opens, so the caller knows the
        // player app has to be installed first.
        return OpStatusCode.OP_FAIL_APP_NOT_FOUND;
    }
}
