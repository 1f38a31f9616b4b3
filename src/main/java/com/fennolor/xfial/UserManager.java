/*
 * Calls a user-account REST service through HttpURLConnection, keeps the signed-in user's profile
 * in memory and in SharedPreferences, and reports each result to sets of registered listeners.
 * Each request method packs a String array of API id, URL, HTTP method, app id and auth token,
 * plus any extra values from index 5 on, and starts an ApiTask. On a background thread, ApiTask
 * builds a JSON body for that id, sends the request and parses the reply into its own fields. On
 * the main thread, onPostExecute merges the result into the shared userInfo or partnerUserInfo,
 * caches it and notifies the listener interface that matches the id. init must run before any call
 * that reads preferences or serializes, because it supplies the Context and the Gson instance.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User management API singleton
 */

 class UserManager {

    /**
     * Each set is wrapped by Collections.synchronizedSet, but the register, unregister and notify
     * code still locks the set explicitly. A contains-then-add pair, and any iteration, is only
     * atomic while holding the set's own lock.
     */
    private final Set<UserStatusListener> userStatusListeners = Collections.synchronizedSet(new HashSet<UserStatusListener>());
    private final Set<UserInfoListener> userInfoListeners = Collections.synchronizedSet(new HashSet<UserInfoListener>());
    private final Set<AccountListener> accountListeners = Collections.synchronizedSet(new HashSet<AccountListener>());
    private final Set<ThirdPartyListener> thirdPartyListeners = Collections.synchronizedSet(new HashSet<ThirdPartyListener>());
    private final Set<ValidationListener> validationListeners = Collections.synchronizedSet(new HashSet<ValidationListener>());
    /**
     * Holds the profile of the signed-in user. It is loaded lazily from the preference cache,
     * replaced after a successful id 1 or id 5 response, and changed in place by ids 8, 9, 10 and
     * 13.
     */
    private SXFIUserInfo userInfo;
    /**
     * Holds the partner account's profile. buildHeadProfileJson reads its recent list, the id
     * 3rd_4 result updates it, and any id 3rd_2 or 3rd_3 result clears it to null.
     */
    private SXFIUserInfo partnerUserInfo;
    private Gson gson;
    /**
     * These flags block a second id 1 or id 8 request while one is in flight. fetchUserInfo and
     * fetchPersonalHeadProfiles set them, and onPostExecute clears them whether the request
     * succeeded or failed.
     */
    private boolean userInfoLoading = false;
    private boolean personalHpcLoading = false;
    /**
     * The code here only clears these two flags, on the id 3rd_1 and id 3rd_4 results.
     */
    private boolean partnerLinkLoading = false;
    private boolean partnerInfoLoading = false;
    private Context context;
    /**
     * The field is volatile so that a thread running the double-checked read in getInstance sees a
     * fully built UserManager.
     */
    private static volatile UserManager instance = null;


    /**
     * The constructor is private, so getInstance is the only normal way to create the object. The
     * guard makes a second construction through reflection fail once the singleton exists.
     */
    private UserManager() {
        // Protect from the reflection API.
        if (instance != null)
            throw new RuntimeException(
                    "Use getInstance() method to get the singleton instance.");
    }

    /**
     * The field is copied into the local result so that, after creation, the common path does only
     * one volatile read.
     */
    static UserManager getInstance() {
        // The approach taken here is called double-checked locking (DCL). It
        // exists to prevent race condition between multiple threads that may attempt
        // to get singleton instance at the same time, creating separate instances
        // as a result.
        UserManager result = instance;
        if (result == null) {
            synchronized (UserManager.class) {
                result = instance;
                if (result == null)
                    instance = result = new UserManager();
            }
        }
        return result;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // To prevent cloning to another singleton instance.
        throw new CloneNotSupportedException();
    }

     /**
      * This must run before getLoginAccessToken, getUserInfo or any request result that caches
      * data. Without it, context and gson are null.
      */
     void init(Context context) {
         this.context = context;
         gson = new Gson();
     }

     /**
      * Returns null when no token is stored under that key.
      */
     String getLoginAccessToken() {
        return PrefsHelper.getPrefs(context).getString("LibSXFI_LoginEmailAccessToken", null);
     }

    /**
     * Restores userInfo from the JSON string that cacheUserInfo saved. The readiness flag is
     * cleared so that a cached profile is not treated as ready until something sets it again.
     */
    private void loadCachedUserInfo() {
        try {
            String cachedUserData = PrefsHelper.getPrefs(context).getString("LibSXFI_CachedUserData", null);

            if (cachedUserData != null) {
                Type userInfoType = new TypeToken<SXFIUserInfo>() {
                }.getType();
                // Gson maps the stored JSON back onto SXFIUserInfo. If the class's fields no
                // longer match the stored data, the exception path below discards the cache.
                userInfo = gson.fromJson(cachedUserData, userInfoType);
                userInfo.clearReadyToUse();
            }
        }
        catch (Exception e) {
            Log.e("CloudAPIUserMgr", "CloudAPIUserMgr> Exception caught when loading cache user data! SXFIUserInfo struct has been changed?");
            e.printStackTrace();

            // On any failure the cached entry is removed. The next read then finds nothing and
            // leaves userInfo null, instead of failing on the same data again.
            SharedPreferences.Editor editor = PrefsHelper.getPrefs(context).edit();
            String key = "LibSXFI_CachedUserData";
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Serializes the whole profile with Gson and hands the string to PrefsHelper. This runs after
     * every change that onPostExecute applies to userInfo.
     */
    private void cacheUserInfo(SXFIUserInfo userInfo) {
        String userInfoString = gson.toJson(userInfo);
        PrefsHelper.saveUserData(context,userInfoString);
    }

    /**
     * Lazy accessor. When nothing is in memory it tries the preference cache, and it returns null
     * if that is empty or unreadable.
     */
    SXFIUserInfo getUserInfo() {
        if (userInfo == null)
            loadCachedUserInfo();

        return userInfo;
    }

    /**
     * Only drops the in-memory copy. The cached entry stays, so the next getUserInfo call reloads
     * it.
     */
    void clearUserInfo() {
        userInfo = null;
    }

    /**
     * Throws IllegalStateException for a listener that is not in the set. Callers must pair each
     * unregister with an earlier registration.
     */
    void unregisterValidationListener(ValidationListener listener) {
        synchronized (validationListeners) {
            if (validationListeners.contains(listener))
                validationListeners.remove(listener);
            else
                throw new IllegalStateException("Clients is never registered!");
        }
    }

    /**
     * A duplicate registration is logged and ignored, so a listener is never notified twice for
     * one result.
     */
    void registerUserStatusListener(UserStatusListener listener) {
        synchronized (userStatusListeners) {
            if (!userStatusListeners.contains(listener))
                userStatusListeners.add(listener);
            else
                Log.e("CloudAPIUserMgr", "registerUserStatusListener> client is already registered before.");
        }
    }

    /**
     * A duplicate registration is logged and ignored.
     */
    void registerUserInfoListener(UserInfoListener listener) {
        synchronized (userInfoListeners) {
            if (!userInfoListeners.contains(listener))
                userInfoListeners.add(listener);
            else
                Log.e("CloudAPIUserMgr", "register3rdPartyUserStatusListener> client is already registered before.");
        }
    }

    /**
     * Throws IllegalStateException when the listener was never added.
     */
    void unregisterUserInfoListener(UserInfoListener listener) {
        synchronized (userInfoListeners) {
            if (userInfoListeners.contains(listener))
                userInfoListeners.remove(listener);
            else
                throw new IllegalStateException("Clients is never registered!");
        }
    }

    /**
     * Throws IllegalStateException when the listener was never added.
     */
    void unregisterAccountListener(AccountListener listener) {
        synchronized (accountListeners) {
            if (accountListeners.contains(listener))
                accountListeners.remove(listener);
            else
                throw new IllegalStateException("Clients is never registered!");
        }
    }

    /**
     * Sends GET to /users/me. If an id 1 request is already running, the call returns without
     * doing anything.
     */
    void fetchUserInfo(String authToken, String appUrl) {
        if (!userInfoLoading) {
            userInfoLoading = true;
            // Id 1 has no case in sendRequest, so postData stays empty and no body is written. The
            // token goes out as the x-auth header.
            new ApiTask().execute("1", appUrl + "/users/me", "GET", ApiConfig.appId, authToken);
        }
    }

    /**
     * Sends a GET for the personal head-profile list. It is skipped while a previous id 8 request
     * has not yet reported back.
     */
    void fetchPersonalHeadProfiles(String authToken, String appUrl) {
        if (!personalHpcLoading) {
            personalHpcLoading = true;
            // For an appUrl of <appUrl>, this gives
            // <appUrl>/users/me/personalheadprofilecluster?mrrVer=1.
            String hpcURL = appUrl + "/users/me/personalheadprofilecluster" + "?mrrVer=" + "1";
            new ApiTask().execute("8", hpcURL, "GET", ApiConfig.appId, authToken);
        }
    }

    /**
     * The body carries only the email from index 5. In doInBackground the reported response body
     * is replaced by that same email.
     */
    void verifyEmail(String email, String verificationCode, String appUrl) {
        new ApiTask().execute("3", appUrl + "/users/verifyEmail", "POST", ApiConfig.appId, email, verificationCode);
    }

    /**
     * The DELETE carries the token in the x-auth header and sends no body. Listeners receive only
     * the status code, through onTokenRevoked.
     */
    void revokeToken(String sxfiAuthToken, String appUrl) {
        new ApiTask().execute("2", appUrl + "/users/me/token", "DELETE", ApiConfig.appId, sxfiAuthToken);
    }

    void deleteAccount(String sxfiAuthToken, String appUrl) {
        new ApiTask().execute("4", appUrl + "/users/me", "DELETE", ApiConfig.appId, sxfiAuthToken);
    }

    /**
     * The old and new passwords sit at indices 5 and 6, where sendRequest turns them into
     * {"password":..,"newPassword":..}.
     */
    void changePassword(String authToken, String oldPassword, String newPassword, String appUrl) {
        new ApiTask().execute("7", appUrl + "/users/me/password", "PUT", ApiConfig.appId,
                authToken, oldPassword, newPassword);
    }

    /**
     * Sends a PUT with only the master id and date. On success, onPostExecute copies the returned
     * master id and date into userInfo.
     */
    void updateMasterHeadProfile(String authToken, String masterHeadProfileId, long masterHeadProfileDate, String appUrl) {
        // The long date is turned into a String because AsyncTask.execute takes String varargs.
        // sendRequest reads it back with Long.parseLong.
        new ApiTask().execute("9", appUrl + "/users/me/headprofilecluster", "PUT", ApiConfig.appId,
                authToken, masterHeadProfileId, masterHeadProfileDate + "");
    }

    /**
     * Sends a PUT with the recent id and date, plus the recent list already held in userInfo. That
     * list must therefore be loaded before this call.
     */
    void updateRecentHeadProfile(String authToken, String recentHeadProfileId, long recentHeadProfileDate, String appUrl) {
        new ApiTask().execute("10", appUrl + "/users/me/headprofilecluster", "PUT", ApiConfig.appId,
                authToken, recentHeadProfileId, recentHeadProfileDate + "");
    }

    /**
     * Each instance handles one request, because AsyncTask may execute only once. doInBackground
     * fills the fields below on a worker thread, and onPostExecute reads them on the main thread.
     */
    private class ApiTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Copied from params[0..4] at the start of doInBackground. mUrl may later get a query
         * string appended for the register ids.
         */
        private String mApiId = null;
        private String mUrl = null;
        private String mMethod = null;
        private String mAppId = null;
        private String mAccessToken = null;

        /**
         * Starts empty and collects the reply one line at a time. It stays empty if the request
         * fails before a stream is read, and several ids overwrite it with params[5] before
         * notifying listeners.
         */
        private String mApiResponseBody = "";
        /**
         * Set from the x-auth response header, and null when the server sends none.
         */
        private String mNewAuthToken = null;
        /**
         * Stays 0 when no response code was read. onPostExecute may turn that into -1 when there
         * is no network.
         */
        private int mApiResponseCode;

        /**
         * These results are set by whichever parse branch matches the API id. Fields for other ids
         * remain null or false.
         */
        private SXFIUserInfo parsedUserInfo = null;
        private SXFIUserInfo.HeadProfileCollection updatedHeadProfileInfo = null;
        private List<SXFIUserInfo.ProductEntry> parsedUserProductList = null;
        private List<SXFIHeadProfileInfo> parsedHeadProfileCluster = null;
        /**
         * Taken from results.isExist in the id 14 reply, and false when the key is absent.
         */
        private boolean isEmailExist = false;
        /**
         * Taken from error.code in a failed reply for ids 5, 6, 11, 15 and 3rd_5 to 3rd_7. It
         * stays null otherwise.
         */
        private String errorCode = null;

        /**
         * Builds the body for the current id from params[5] onward, opens the connection and
         * records the status, the auth header and the body. Ids without a case here send no body.
         */
        private void sendRequest(String... params) {
            try {
                String postData = "";
                // The register ids read fixed positions 5 to 16, so the caller must pass at least
                // 17 elements. A shorter array throws here, the catch at the end swallows it, and
                // no request is sent.
                if (mApiId.equals("5") || mApiId.equals("3rd_5")) {
                    String login = params[5];
                    String password = params[6];
                    String productName = params[7];
                    String productCode = params[8];
                    String access = params[9];
                    String oauthToken = params[10];
                    String country = params[11];
                    String promo = params[12];
                    String registerType = params[13];
                    String passcode = params[14];
                    String oauthUserId = params[15];
                    String openId = params[16];
                    // The body holds the login as email or as phone plus passcode, chosen by
                    // registerType. The product and OAuth values go into the query string instead.
                    postData = buildRegisterJson(login, password, country, promo, registerType, passcode);

                    // The query parameters are joined with "&". For example, productName "A B" and
                    // productCode "X1" with an empty access give "prodName=A+B&prodCode=X1",
                    // because URLEncoder turns a space into "+".
                    String additionalParams = "";
                    if (productName != null && !productName.isEmpty())
                        additionalParams += "prodName=" + URLEncoder.encode(productName, "UTF-8");

                    if (productCode != null && !productCode.isEmpty()) {
                        if (!additionalParams.isEmpty())
                            additionalParams += "&";
                        additionalParams += "prodCode=" + productCode;
                    }

                    if (access != null && !access.isEmpty()) {
                        if (!additionalParams.isEmpty())
                            additionalParams += "&";
                        additionalParams += "access=" + access;
                        additionalParams += "&oauthToken=" + oauthToken;
                        if (oauthUserId != null && !oauthUserId.isEmpty())
                            additionalParams += "&oauthUserId=" + oauthUserId;
                        if (openId != null && !openId.isEmpty())
                            additionalParams += "&openId=" + openId;
                    }

                    // The query is appended only when at least one parameter was added, so a
                    // register call with none hits the bare URL.
                    if (!additionalParams.isEmpty())
                        mUrl += "?" + additionalParams;
                }
                else if (mApiId.equals("11") || mApiId.equals("3rd_6")) {
                    // The password-reset ids put the login, the new password and the login type at
                    // indices 5 to 7.
                    String login = params[5];
                    String password = params[6];
                    String loginType = params[7];
                    postData = buildPasswordResetJson(login, password, loginType);
                }
                else if (mApiId.equals("6") || mApiId.equals("3rd_7")) {
                    // The OAuth login ids read five values from indices 5 to 9.
                    // buildOAuthLoginJson leaves out the empty optional ones.
                    String email = params[5];
                    String access = params[6];
                    String oauthToken = params[7];
                    String oauthUserId = params[8];
                    String openId = params[9];
                    postData = buildOAuthLoginJson(email, access, oauthToken, oauthUserId, openId);
                }
                else if (mApiId.equals("3")) {
                    String email = params[5];
                    postData = buildEmailJson(email);
                }
                else if (mApiId.equals("7")) {
                    String oldPassword = params[5];
                    String newPassword = params[6];
                    postData = buildPasswordJson(oldPassword, newPassword);
                }
                else if (mApiId.equals("12")) {
                    String contact = params[5];
                    String registerType = params[6];
                    postData = buildContactJson(contact, registerType);
                }
                else if (mApiId.equals("13")) {
                    String name = params[5];
                    String code = params[6];
                    String id = params[7];
                    postData = buildProductJson(name, code, id);
                }
                else if (mApiId.equals("9") || mApiId.equals("3rd_2")) {
                    String masterID = params[5];
                    // A non-numeric date string throws NumberFormatException. The catch below
                    // swallows it, and no request is sent.
                    long masterDate = Long.parseLong(params[6]);
                    boolean isRecent = false;
                    boolean isPartner = mApiId.equals("3rd_2");
                    postData = buildHeadProfileJson(masterID, masterDate, isRecent, isPartner);
                }
                else if (mApiId.equals("10") || mApiId.equals("3rd_3")) {
                    String recentID = params[5];
                    long recentDate = Long.parseLong(params[6]);
                    boolean isRecent = true;
                    boolean isPartner = mApiId.equals("3rd_2");
                    postData = buildHeadProfileJson(recentID, recentDate, isRecent, isPartner);
                }
                else if (mApiId.equals("15")) {
                    String phone = params[5];
                    postData = buildPhoneJson(phone);
                }

                // This runs after the branches above, so any query string added for registration
                // is part of the request URL.
                URL url = new URL(mUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                // The read timeout is 5 seconds and the connect timeout is 10 seconds. A timeout
                // throws into the catch below, leaving the code at 0 if no response arrived.
                urlConnection.setReadTimeout(5000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod(mMethod);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                // The app id and auth token are sent as headers only when they are non-empty, so a
                // null token at params[4] means no x-auth header.
                if (mAppId != null && !mAppId.isEmpty())
                    urlConnection.setRequestProperty("x-appid", mAppId);
                if (mAccessToken != null && !mAccessToken.isEmpty())
                    urlConnection.setRequestProperty("x-auth", mAccessToken);
                urlConnection.setDoInput(true);
                // The body is written only when postData is non-empty, so GET and DELETE ids never
                // open the output stream.
                if (!postData.isEmpty()) {
                    urlConnection.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.write(postData.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();
                }
                // getResponseCode sends the request if it has not been sent yet and blocks until
                // the status line arrives.
                mApiResponseCode = urlConnection.getResponseCode();
                mNewAuthToken = urlConnection.getHeaderField("x-auth");

                InputStream is;
                // Only 200 and 201 read the normal stream. Every other status reads the error
                // stream, whose JSON is parsed for error.code.
                if (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED) {
                    is = urlConnection.getInputStream();
                }
                else {
                    is = urlConnection.getErrorStream();
                }

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                // Lines are joined without separators, which is enough for JSON parsing.
                while ((line = rd.readLine()) != null) {
                    mApiResponseBody += line;
                }
                rd.close();
                is.close();
                } finally {
                urlConnection.disconnect();
                }
            }
            catch (Exception e) {
                // Every failure in building, sending or reading is only printed. The task goes on
                // with whatever code and body were recorded, so a code of 0 and an empty body are
                // the usual sign of a failed request.
                e.printStackTrace();
            }
        }

        /**
         * Email, oauthUserId and openId are written only when they are non-empty. Access and
         * oauthToken are always written.
         */
        private String buildOAuthLoginJson(String email, String access, String oauthToken,
                                           String oauthUserId, String openId) throws JSONException {
            JSONObject json = new JSONObject();
            if (email != null && !email.isEmpty())
                json.put("email", email);
            if (oauthUserId != null && !oauthUserId.isEmpty())
                json.put("oauthUserId", oauthUserId);
            if (openId != null && !openId.isEmpty())
                json.put("openId", openId);
            json.put("access", access);
            json.put("oauthToken", oauthToken);
            return json.toString();
        }

        /**
         * Any type other than "email", compared without case, is treated as a phone login.
         */
        private String buildPasswordResetJson(String login, String password, String type) throws JSONException {
            JSONObject json = new JSONObject();
            if (type.equalsIgnoreCase("email"))
                json.put("email", login);
            else
                json.put("phone", login);
            json.put("password", password);
            return json.toString();
        }

        /**
         * When the login is empty, neither email nor phone is written, and password and
         * consentPromo are sent alone. Country is left out only when it is null.
         */
        private String buildRegisterJson(String email, String password, String country,
                                         String consentPromo, String type, String verificationCode) throws JSONException {
            JSONObject json = new JSONObject();
            if (email != null && !email.isEmpty()) {
                if (type.equalsIgnoreCase("email"))
                    json.put("email", email);
                else {
                    json.put("phone", email);
                    json.put("passcode", verificationCode);
                }
            }
            json.put("password", password);
            if (country != null) {
                json.put("country", country);
            }
            // Only the exact string "true" gives consentPromo true. "TRUE" or "yes" give false.
            if (consentPromo.equals("true")) {
                json.put("consentPromo", true);
            } else {
                json.put("consentPromo", false);
            }
            return json.toString();
        }

        /**
         * Produces {"email":email}. A null email leaves the key out, because JSONObject.put
         * removes a key whose value is null.
         */
        private String buildEmailJson(String email) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("email", email);
            return json.toString();
        }

        private String buildPhoneJson(String phoneNumber) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("phone", phoneNumber);
            return json.toString();
        }

        /**
         * The old password is sent under the key "password", next to "newPassword".
         */
        private String buildPasswordJson(String oldPassword, String newPassword) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("password", oldPassword);
            json.put("newPassword", newPassword);
            return json.toString();
        }

        /**
         * The type string chooses the key, as in buildPasswordResetJson: "email" in any case gives
         * "email", and anything else gives "phone".
         */
        private String buildContactJson(String contact, String type) throws JSONException {
            JSONObject json = new JSONObject();
            if (type.equalsIgnoreCase("email"))
                json.put("email", contact);
            else
                json.put("phone", contact);
            return json.toString();
        }

        /**
         * Always sends a one-element "products" array. For example, ("Pod","","7") gives
         * {"products":[{"name":"Pod","id":"7"}]} because the empty code is left out.
         */
        private String buildProductJson(String productName, String productCode, String productId) throws JSONException {
            JSONObject json = new JSONObject();
            JSONArray listOfProducts = new JSONArray();
            JSONObject curProd = new JSONObject();
            curProd.put("name", productName);
            if (productCode != null && !productCode.isEmpty())
                curProd.put("code", productCode);
            if (productId != null && !productId.isEmpty())
                curProd.put("id", productId);
            listOfProducts.put(curProd);
            json.put("products", listOfProducts);
            return json.toString();
        }


        /**
         * For a master update the body is {"id":..,"date":..}. For a recent update it adds
         * "recent", an array of {id,date,desc?} built from the in-memory recent list. "desc" is
         * left out when a description is null.
         */
        private String buildHeadProfileJson(String id, long date, boolean recentHPC, boolean partner) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("date", date);
            if (recentHPC) {
                JSONArray listOfHPC = new JSONArray();
                // The chosen profile object must already be loaded. Its recent list is read
                // directly, and a null object or list throws into the caller's catch, which
                // cancels the request.
                SXFIUserInfo curUserInfo = partner ? partnerUserInfo : userInfo;
                List<SXFIHeadProfileInfo> parsedArray = curUserInfo.getUserRecentHPCList();
                for (SXFIHeadProfileInfo curHPC : parsedArray) {
                    JSONObject json_hpc = new JSONObject();
                    json_hpc.put("id", curHPC.getID());
                    json_hpc.put("date", curHPC.getDate());
                    if (curHPC.getDescription() != null)
                        json_hpc.put("desc", curHPC.getDescription());
                    listOfHPC.put(json_hpc);
                }
                json.put("recent", listOfHPC);
            }
            return json.toString();
        }

        /**
         * Builds parsedUserInfo from the "results" object. The key chosen as the user's identity
         * is used as the email argument, and any failure leaves parsedUserInfo null.
         */
        private void parseUserInfo(JSONObject response) {
            try {
                JSONObject userData = response.getJSONObject("results");

                // The identity falls back from email to phone to displayId. Only the displayId
                // case sets isDisplayID. For example, a reply with only "phone" gives the phone
                // number and false.
                String email = userData.optString("email", null);
                if (email == null)
                    email = userData.optString("phone", null);
                boolean isDisplayID = false;
                if (email == null) {
                    email = userData.optString("displayId", null);
                    isDisplayID = true;
                }

                // These optional fields take a default when absent: verified is false, and the
                // name and country fields are null.
                boolean isVerified = userData.optBoolean("verified", false);
                String firstName = userData.optString("firstName", null);
                String lastName = userData.optString("lastName", null);
                String country = userData.optString("country", null);
                // false when the key is absent or not a boolean.
                boolean consentPromo = userData.optBoolean("consentPromo", false);

                // A missing "products" array leaves an empty list, not null. Missing fields inside
                // an entry become empty strings.
                List<SXFIUserInfo.ProductEntry> productCodeList = new ArrayList<SXFIUserInfo.ProductEntry>();
                JSONArray productList = userData.optJSONArray("products");
                if (productList != null) {
                    for (int i = 0; i < productList.length(); i++) {
                        String productName = productList.getJSONObject(i).optString("name", "");
                        String productCode = productList.getJSONObject(i).optString("code", "");
                        String productId = productList.getJSONObject(i).optString("id", "");
                        productCodeList.add(new SXFIUserInfo.ProductEntry(productName, productCode, productId));
                    }
                } else
                    Log.e("CloudAPIUserMgr", "parseUserData> empty products");

                // Defaults used when the reply has no "activate" object: status "no" and expiry 0.
                String activationStatus = "no";
                long activationExpiry = 0;

                JSONObject activation = userData.optJSONObject("activate");
                if (activation != null) {
                    activationStatus = activation.optString("status", "no");
                    activationExpiry = activation.optLong("expiry", 0);
                }
                // The full response is passed because parseHeadProfileCluster reads "results"
                // again itself.
                SXFIUserInfo.HeadProfileCollection headProfileCluster = parseHeadProfileCluster(response);

                parsedUserInfo = new SXFIUserInfo(email, isVerified, firstName, lastName, country, consentPromo, productCodeList, activationStatus, activationExpiry, headProfileCluster, isDisplayID);
            }
            catch (JSONException e) {
                // On either exception the error is only logged. parsedUserInfo stays null, and
                // onPostExecute passes that null to the listeners.
                Log.e("CloudAPIUserMgr", "JSONException caught when parsing user data response from server!");
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                Log.e("CloudAPIUserMgr", "NullPointerException caught when parsing user data response from server!");
                e.printStackTrace();
            }
        }

        /**
         * Returns error.code from an error reply. It returns null when "error" is missing, because
         * getJSONObject then throws and the catch falls through to the final return.
         */
        private String parseErrorCode(JSONObject response) {
            try {
                JSONObject userData = response.getJSONObject("error");
                if (userData != null) {
                    return userData.optString("code", null);
                }
            }
            catch (JSONException e) {
                Log.e("CloudAPIUserMgr", "JSONException caught when parsing error response!");
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Sets isEmailExist from results.isExist. Parse failures leave it false.
         */
        private void parseUserExists(JSONObject response) {
            try {
                JSONObject userData = response.getJSONObject("results");
                // optBoolean without a default gives false when the key is absent or not a
                // boolean.
                isEmailExist = userData.optBoolean("isExist");
            }
            catch (JSONException e) {
                Log.e("CloudAPIUserMgr", "JSONException caught when parsing user data response from server!");
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                Log.e("CloudAPIUserMgr", "NullPointerException caught when parsing user data response from server!");
                e.printStackTrace();
            }
        }

        /**
         * Reads results.headProfileCluster into the master id and date plus up to 10 recent
         * entries. When the cluster object is missing it returns an empty collection (null id, 0
         * date, empty list), never null.
         */
        private SXFIUserInfo.HeadProfileCollection parseHeadProfileCluster(JSONObject response) {
            try {
                JSONObject userData = response.getJSONObject("results");
                JSONObject headProfileCluster = userData.optJSONObject("headProfileCluster");
                String masterID = null, curHPCID = null;
                long masterDate = 0, curHPCDate = 0;
                if (headProfileCluster != null) {
                    masterID = headProfileCluster.optString("id", null);
                    masterDate = headProfileCluster.optLong("date", 0);
                    List<SXFIHeadProfileInfo> hpc = new ArrayList<SXFIHeadProfileInfo>();
                    // getJSONArray throws when "recent" is missing. The catch then returns the
                    // empty collection, which also drops the master id and date read just above.
                    JSONArray headProfileClusters = headProfileCluster.getJSONArray("recent");
                    for (int i = 0; i < headProfileClusters.length(); i++) {
                        // The loop breaks when it reaches index 10, so at most indices 0 to 9 are
                        // kept. A server list of 12 recents yields the first 10.
                        if (i != 10) {
                            curHPCID = headProfileClusters.getJSONObject(i).optString("id", null);
                            String curHPCMetaData = headProfileClusters.getJSONObject(i).optString("desc", null);
                            curHPCDate = headProfileClusters.getJSONObject(i).optLong("date", 0);
                            hpc.add(new SXFIHeadProfileInfo(curHPCID, curHPCMetaData, curHPCDate));
                        } else
                            break;
                    }
                    // The last values of curHPCID and curHPCDate are not used here. Only the list
                    // and the master fields go into the collection.
                    return new SXFIUserInfo.HeadProfileCollection(masterID, masterDate, hpc);
                } else
                    return new SXFIUserInfo.HeadProfileCollection(null, 0, new ArrayList<SXFIHeadProfileInfo>());
            }
            catch (JSONException e) {
                Log.e("CloudAPIUserMgr", "JSONException caught when parsing user hpc from server!");
                e.printStackTrace();
                return new SXFIUserInfo.HeadProfileCollection(null, 0, new ArrayList<SXFIHeadProfileInfo>());
            }
        }

        /**
         * Returns the products from the id 13 reply. As a side effect it writes the reply's
         * activation status straight into the shared userInfo, from the background thread and
         * before onPostExecute runs.
         */
        private List<SXFIUserInfo.ProductEntry> parseProductList(JSONObject response) {
            List<SXFIUserInfo.ProductEntry> parsedArray = new ArrayList<SXFIUserInfo.ProductEntry>();
            try {
                JSONObject userData = response.getJSONObject("results");
                JSONArray productList = userData.optJSONArray("products");
                if (productList != null) {
                    for (int i = 0; i < productList.length(); i++) {
                        String productName = productList.getJSONObject(i).optString("name", "");
                        String productCode = productList.getJSONObject(i).optString("code", "");
                        String productId = productList.getJSONObject(i).optString("id", "");
                        parsedArray.add(new SXFIUserInfo.ProductEntry(productName, productCode, productId));
                    }
                } else
                    Log.e("CloudAPIUserMgr", "parseUserProductList> no products");

                // The activation status is updated only when "activate" is present. optString
                // without a default gives "" for a missing status.
                JSONObject activation = userData.optJSONObject("activate");
                if (activation != null) {
                    String activationStatus = activation.optString("status");
                    long activationExpiry = activation.optLong("expiry", 0);
                    userInfo.updateUserActivationStatus(activationStatus, activationExpiry);
                }
            }
            catch (JSONException e) {
                Log.e("CloudAPIUserMgr", "JSONException caught when parsing user product list from server!");
                e.printStackTrace();
            }
            return parsedArray;
        }


        /**
         * Chooses which head-profile entries to report. Every entry with mrrVer 1 is kept, and an
         * mrrVer 0 entry is added only when no mrrVer 1 entry has the same description. For
         * example, A(desc x, v1), B(desc x, v0) and C(desc y, v0) give [A, C]. Entries with any
         * other mrrVer are dropped.
         */
        private List<SXFIHeadProfileInfo> parseHeadProfileClusters(JSONObject response) {
            List<SXFIHeadProfileInfo> allHPC = new ArrayList<SXFIHeadProfileInfo>();
            List<SXFIHeadProfileInfo> parsedArray = new ArrayList<SXFIHeadProfileInfo>();
            // Holds descriptions that are already represented. ArrayList.contains accepts null, so
            // two entries with no description count as the same description.
            List<String> claimedHPC = new ArrayList<String>();
            try {
                JSONObject userData = response.getJSONObject("results");
                JSONArray headProfileClusters = userData.getJSONArray("headProfileClusters");
                if (headProfileClusters != null) {
                    for (int i = 0; i < headProfileClusters.length(); i++) {
                        String curHPCID = headProfileClusters.getJSONObject(i).optString("id", null);
                        String curHPCMetaData = headProfileClusters.getJSONObject(i).optString("desc", null);
                        long curHPCDate = headProfileClusters.getJSONObject(i).optLong("createdAt", 0);
                        long curMRRVer = headProfileClusters.getJSONObject(i).optLong("mrrVer", 0);
                        // Each entry is built from id, desc, createdAt and mrrVer. createdAt is 0
                        // when missing.
                        SXFIHeadProfileInfo newHPC = new SXFIHeadProfileInfo(curHPCID, curHPCMetaData, curHPCDate, 0, "1", curMRRVer);
                        allHPC.add(newHPC);
                        // The first pass keeps the mrrVer 1 entries in server order and records
                        // their descriptions.
                        if (curMRRVer == 1) {
                            parsedArray.add(newHPC);
                            if (!claimedHPC.contains(curHPCMetaData))
                                claimedHPC.add(curHPCMetaData);
                        }
                    }
                    // The counter starts at 0 and the loop stops once it drops below 0, so the
                    // body runs exactly once, for mrrVer 0 entries.
                    long maxMRRVer = 0;
                    while (maxMRRVer > -1) {
                        List<String> curVerClaimedHPC = new ArrayList<String>();
                        // add profiles of this mrrVer whose description is not yet taken
                        for(int i=0; i<allHPC.size(); i++) {
                            long curMRRVer = allHPC.get(i).getMRRVer();
                            if (curMRRVer == maxMRRVer) {
                                String descrip = allHPC.get(i).getDescription();
                                if (!claimedHPC.contains(descrip)) {
                                    parsedArray.add(allHPC.get(i));
                                    if (!curVerClaimedHPC.contains(descrip))
                                        curVerClaimedHPC.add(descrip);
                                }
                            }
                        }
                        claimedHPC.addAll(curVerClaimedHPC);
                        maxMRRVer--;
                    }
                }
            }
            catch (JSONException e) {
                Log.e("CloudAPIUserMgr", "JSONException caught when parsing user hpc from server!");
                e.printStackTrace();
            }
            return parsedArray;
        }

        /**
         * Runs on the AsyncTask worker thread. It reads the fixed header values, performs the
         * request and parses the reply according to the id. It returns true only for status 200 or
         * 201.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean isReponseSuccess = false;
            // Positions 0 to 4 are the same for every request, and the id-specific values start at
            // index 5.
            mApiId = params[0];
            mUrl = params[1];
            mMethod = params[2];
            mAppId = params[3];
            mAccessToken = params[4];

            // This blocks until the request completes or fails. Any failure leaves
            // mApiResponseCode at 0, and the parses below then throw JSONException on the empty
            // body.
            sendRequest(params);

            // On registration success the reply is parsed as a full user profile. On failure only
            // error.code is taken.
            if (mApiId.equals("5")) {
                try {
                    if (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)
                        parseUserInfo(new JSONObject(mApiResponseBody));
                    else
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server text is replaced by params[5], which is the login for this id. That
                // value is what onRegisterResult receives as responseBody.
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("11")) {
                try {
                    if (mApiResponseCode != HttpURLConnection.HTTP_OK && mApiResponseCode != HttpURLConnection.HTTP_CREATED)
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("6")) {
                try {
                    if (mApiResponseCode != HttpURLConnection.HTTP_OK && mApiResponseCode != HttpURLConnection.HTTP_CREATED)
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("1")) {
                // The profile is parsed whatever the status code. An error reply without "results"
                // ends in the caught JSONException, so parsedUserInfo stays null.
                try {
                    parseUserInfo(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (mApiId.equals("8")) {
                try {
                    parsedHeadProfileCluster = parseHeadProfileClusters(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (mApiId.equals("3")) {
                // For email verification, listeners get the email the caller sent instead of the
                // server text.
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("2") || mApiId.equals("4") || mApiId.equals("7")) {}
            else if (mApiId.equals("12")) {
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("13")) {
                // Like id 8, this parses even when the status shows failure. onPostExecute applies
                // the result only on 200 or 201.
                try {
                    parsedUserProductList = parseProductList(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (mApiId.equals("14")) {
                try {
                    parseUserExists(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("15")) {
                try {
                    if (mApiResponseCode != HttpURLConnection.HTTP_OK && mApiResponseCode != HttpURLConnection.HTTP_CREATED)
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (mApiId.equals("9") || mApiId.equals("10")) {
                // Both head-profile update ids read the returned cluster. onPostExecute decides
                // whether the recent list is also applied.
                try {
                    updatedHeadProfileInfo = parseHeadProfileCluster(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (mApiId.equals("3rd_5")) {
                try {
                    if (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)
                        parseUserInfo(new JSONObject(mApiResponseBody));
                    else
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("3rd_6")) {
                try {
                    if (mApiResponseCode != HttpURLConnection.HTTP_OK && mApiResponseCode != HttpURLConnection.HTTP_CREATED)
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiResponseBody = params[5];

            }
            else if (mApiId.equals("3rd_7")) {
                try {
                    if (mApiResponseCode != HttpURLConnection.HTTP_OK && mApiResponseCode != HttpURLConnection.HTTP_CREATED)
                        errorCode = parseErrorCode(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                mApiResponseBody = params[5];
            }
            else if (mApiId.equals("3rd_1")) {
                try {
                    parseUserInfo(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (mApiId.equals("3rd_4")) {
                try {
                    parsedHeadProfileCluster = parseHeadProfileClusters(new JSONObject(mApiResponseBody));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.e("CloudAPIUserMgr", "Unrecognized API ID!");
            }

            // Success means exactly 200 or 201. Any other code, including 0 after an exception, is
            // a failure.
            if (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)
                isReponseSuccess = true;
            return isReponseSuccess;
        }

        /**
         * Runs on the main thread. It applies the parsed results to the shared profile fields,
         * caches them, clears the matching loading flag and notifies the listener set for the id.
         */
        @Override
        protected void onPostExecute(Boolean isReponseSuccess) {
            super.onPostExecute(isReponseSuccess);
            // A failed request is logged. A code of 0 with no network is changed to -1, so
            // listeners can tell "offline" (-1) from "no response while online" (0).
            if (!isReponseSuccess) {
                Log.e("CloudAPIUserMgr", "mApiId: " + mApiId + " Failed with response code: " + mApiResponseCode);
                if (mApiResponseCode == 0 && !MiscUtils.isNetworkAvailable(context)) {
                    // No response and no network: report as -1
                    mApiResponseCode = -1;
                }
            }

            // On success a new profile replaces the old one and is cached. The loading flag is
            // cleared on every outcome, and listeners always receive parsedUserInfo, which is null
            // after a parse failure.
            if (mApiId.equals("1")) {
                if (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED) {
                    if (userInfo == null)
                        userInfo = parsedUserInfo;
                    else {
                        // The personal head-profile list comes only from the separate id 8
                        // request, so it is copied from the old profile and re-applied to the new
                        // one. The ready-to-use flag is carried over the same way.
                        List<SXFIHeadProfileInfo> personalHPCList = null;
                        if (userInfo.getUserPersonalHPCList() != null)
                            personalHPCList = new ArrayList<SXFIHeadProfileInfo>(userInfo.getUserPersonalHPCList());
                        boolean readyToUseFlag = userInfo.isUserDataReadyToUse();
                        userInfo = parsedUserInfo;
                        if (personalHPCList != null)
                            userInfo.updateUserPersonalHPCList(personalHPCList);
                        if (readyToUseFlag)
                            userInfo.setReadyToUse();
                    }
                    cacheUserInfo(userInfo);
                }
                // Cleared even on failure so that the next fetchUserInfo call is not blocked.
                userInfoLoading = false;
                // Iterating a Collections.synchronizedSet requires holding its lock, otherwise a
                // concurrent register or unregister could break the loop.
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onUserInfoFetched(mApiResponseCode, parsedUserInfo);
                    }
                }
            }
            else if (mApiId.equals("8")) {
                // The fetched list is applied only when a profile is already loaded and the call
                // succeeded. Both listener types are then told, with the possibly unchanged
                // userInfo.
                if (userInfo != null && (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)) {
                    userInfo.updateUserPersonalHPCList(parsedHeadProfileCluster);
                    cacheUserInfo(userInfo);
                }
                personalHpcLoading = false;
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onPersonalHeadProfilesFetched(mApiResponseCode, userInfo);
                    }
                }
                synchronized (userInfoListeners) {
                    for (UserInfoListener client : userInfoListeners) {
                        client.onPersonalHeadProfilesFetched(mApiResponseCode, userInfo);
                    }
                }
            }
            else if (mApiId.equals("3")) {
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onVerifyEmailResult(mApiResponseCode, mApiResponseBody);
                    }
                }
            }
            else if (mApiId.equals("2")) {
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onTokenRevoked(mApiResponseCode);
                    }
                }
            }
            else if (mApiId.equals("4")) {
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onAccountDeleted(mApiResponseCode);
                    }
                }
            }
            else if (mApiId.equals("7")) {
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onPasswordChanged(mApiResponseCode);
                    }
                }
            }
            else if (mApiId.equals("12")) {
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onContactRequestResult(mApiResponseCode, mApiResponseBody);
                    }
                }
            }
            else if (mApiId.equals("13")) {
                // A successful product update replaces the product list and re-caches the profile.
                // The activation status was already written during parsing.
                if (userInfo != null && (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)) {
                    userInfo.updateUserProductList(parsedUserProductList);
                    cacheUserInfo(userInfo);
                }
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onProductListUpdated(mApiResponseCode);
                    }
                }
            }
            else if (mApiId.equals("14")) {
                synchronized (userStatusListeners) {
                    for (UserStatusListener client : userStatusListeners) {
                        client.onUserExistChecked(mApiResponseCode, mApiResponseBody, isEmailExist);
                    }
                }
            }

            else if (mApiId.equals("15")) {
                // Phone validation notifies ValidationListeners with the status and error.code,
                // which is null on success.
                synchronized (validationListeners) {
                    for (ValidationListener client : validationListeners) {
                        client.onPhoneValidationResult(mApiResponseCode, errorCode);
                    }
                }
            }
            else if (mApiId.equals("5")) {
                // A successful registration replaces the profile outright and caches it. Unlike id
                // 1, nothing from an earlier profile is kept.
                if (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED) {
                    userInfo = parsedUserInfo;
                    cacheUserInfo(userInfo);
                }
                synchronized (accountListeners) {
                    for (AccountListener client : accountListeners) {
                        client.onRegisterResult(mApiResponseCode, mApiResponseBody, mNewAuthToken, errorCode);
                    }
                }
            }
            else if (mApiId.equals("11")) {
                // Ids 11 and 6 both report through onLoginResult, and neither changes the stored
                // profile.
                synchronized (accountListeners) {
                    for (AccountListener client : accountListeners) {
                        client.onLoginResult(mApiResponseCode, mApiResponseBody, mNewAuthToken, errorCode);
                    }
                }
            }
            else if (mApiId.equals("6")) {
                synchronized (accountListeners) {
                    for (AccountListener client : accountListeners) {
                        client.onLoginResult(mApiResponseCode, mApiResponseBody, mNewAuthToken, errorCode);
                    }
                }
            }
            else if (mApiId.equals("9") || mApiId.equals("10")) {
                // Both ids update the master id and date from the reply. Only id 10 also replaces
                // the recent list. Listeners get userInfo on every outcome.
                if (userInfo != null && (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)) {
                    userInfo.updateUserMasterHeadProfileID(updatedHeadProfileInfo.getMasterId());
                    userInfo.updateUserMasterHeadProfileDate(updatedHeadProfileInfo.getMasterDate());
                    if (mApiId.equals("10"))
                        userInfo.updateUserRecentHPCList(updatedHeadProfileInfo.getRecentList());
                    cacheUserInfo(userInfo);
                }
                synchronized (userInfoListeners) {
                    for (UserInfoListener client : userInfoListeners) {
                        client.onHeadProfileUpdated(mApiResponseCode, userInfo);
                    }
                }
            }
            else if (mApiId.equals("3rd_5")) {
                synchronized (userStatusListeners) {
                    for (ThirdPartyListener client : thirdPartyListeners) {
                        client.onRegisterResult(mApiResponseCode, mApiResponseBody, mNewAuthToken, errorCode);
                    }
                }
            }
            else if (mApiId.equals("3rd_6")) {
                synchronized (userStatusListeners) {
                    for (ThirdPartyListener client : thirdPartyListeners) {
                        client.onLoginResult(mApiResponseCode, mApiResponseBody, mNewAuthToken, errorCode);
                    }
                }
            }
            else if (mApiId.equals("3rd_7")) {
                synchronized (userStatusListeners) {
                    for (ThirdPartyListener client : thirdPartyListeners) {
                        client.onLoginResult(mApiResponseCode, mApiResponseBody, mNewAuthToken, errorCode);
                    }
                }
            }
            else if (mApiId.equals("3rd_1")) {
                // The fetched partner profile goes to the listeners together with the token used
                // for the request.
                partnerLinkLoading = false;
                synchronized (userStatusListeners) {
                    for (ThirdPartyListener client : thirdPartyListeners) {
                        client.onUserInfoFetched(mApiResponseCode, mAccessToken, parsedUserInfo);
                    }
                }
            }
            else if (mApiId.equals("3rd_4")) {
                // Like id 8, but applied to partnerUserInfo and never cached.
                if (partnerUserInfo != null && (mApiResponseCode == HttpURLConnection.HTTP_OK || mApiResponseCode == HttpURLConnection.HTTP_CREATED)) {
                    partnerUserInfo.updateUserPersonalHPCList(parsedHeadProfileCluster);
                }
                partnerInfoLoading = false;
                synchronized (thirdPartyListeners) {
                    for (ThirdPartyListener client : thirdPartyListeners) {
                        client.onPersonalHeadProfilesFetched(mApiResponseCode, partnerUserInfo);
                    }
                }
            }
            else if (mApiId.equals("3rd_2") || mApiId.equals("3rd_3")) {
                // After either partner head-profile update, the partner profile is dropped
                // whatever the result.
                partnerUserInfo = null;
                synchronized (thirdPartyListeners) {
                    for (ThirdPartyListener client : thirdPartyListeners) {
                        client.onHeadProfileUpdated(mApiResponseCode);
                    }
                }
            }
        }
    }

    /**
     * Main-thread callbacks for profile and account actions. responseCode is an HTTP status, 0
     * when no response arrived, or -1 when offline.
     */
    interface UserStatusListener {

        /**
         * responseBody is the email the caller sent, not the server's text.
         */
        void onVerifyEmailResult(int responseCode, String responseBody);

        void onPersonalHeadProfilesFetched(int responseCode, SXFIUserInfo partnerUserInfo);

        void onPasswordChanged(int responseCode);

        /**
         * emailAlreadyExists comes from results.isExist. The response string is the caller's
         * params[5], not the server reply.
         */
        void onUserExistChecked(int responseCode, String response, boolean emailAlreadyExists);

        void onContactRequestResult(int responseCode, String responseBody);

        /**
         * usrInfo is null when the request or parsing failed.
         */
        void onUserInfoFetched(int responseCode, SXFIUserInfo usrInfo);

        void onTokenRevoked(int responseCode);

        void onAccountDeleted(int responseCode);

        void onProductListUpdated(int responseCode);
    }

    /**
     * Receives head-profile results for the signed-in user. The profile passed in is the shared
     * userInfo object, which may be null.
     */
    interface UserInfoListener {
        void onPersonalHeadProfilesFetched(int responseCode, SXFIUserInfo userInfo);
        void onHeadProfileUpdated(int responseCode, SXFIUserInfo userInfo);
    }

    /**
     * Receives registration and login outcomes. newAuthToken is the x-auth response header, and
     * errorCode is error.code from a failed reply.
     */
    interface AccountListener {
        void onRegisterResult(int responseCode, String responseBody, String newAuthToken, String errorCode);
        void onLoginResult(int responseCode, String responseBody, String newAuthToken, String errorCode);
    }

    /**
     * Partner-account counterparts of the callbacks above, driven by the 3rd_* API ids.
     */
    interface ThirdPartyListener {
        void onRegisterResult(int responseCode, String responseBody, String newAuthToken, String errorCode);
        void onLoginResult(int responseCode, String responseBody, String newAuthToken, String errorCode);
        /**
         * access_token is the token the request was sent with.
         */
        void onUserInfoFetched(int responseCode, String access_token, SXFIUserInfo partnerUserInfo);
        void onPersonalHeadProfilesFetched(int responseCode, SXFIUserInfo partnerUserInfo);
        void onHeadProfileUpdated(int responseCode);
    }

    /**
     * Receives the id 15 phone-check result. result is error.code, which is null on success.
     */
    public interface ValidationListener {
        void onPhoneValidationResult(int responseCode, String result);
    }

    /**
     * Empty implementations so that a client overrides only the callbacks it needs.
     */
    abstract static class AccountListenerAdapter implements AccountListener {

        @Override
        public void onRegisterResult(int responseCode, String responseBody, String newAuthToken, String errorCode) {

        }

        @Override
        public void onLoginResult(int responseCode, String responseBody, String newAuthToken, String errorCode) {

        }
    }

    /**
     * Empty implementations so that a client overrides only the head-profile callback it needs.
     */
    abstract static class UserInfoListenerAdapter implements UserInfoListener {


        @Override
        public void onPersonalHeadProfilesFetched(int responseCode, SXFIUserInfo userInfo) {

        }

        @Override
        public void onHeadProfileUpdated(int responseCode, SXFIUserInfo userInfo) {

        }
    }
}
