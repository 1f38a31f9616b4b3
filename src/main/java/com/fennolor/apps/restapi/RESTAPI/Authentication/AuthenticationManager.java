/*
 * Sends login and password-change requests to the REST endpoint through a VolleyWrapper and
 * reports each outcome to one AuthenticationListener. Each request is queued with an integer
 * operation code, LOGIN or CHANGE_PASSWORD. The wrapper hands that code back to onResponseSuccess
 * or onResponseError, and the handlers switch on it, parse the JSON body into ResponseAuth with
 * Gson, and pick the listener callback. A successful login stores the reply's token through
 * UsersPreferences, and updatePassword later reads the stored token and sends it as the
 * x-access-token header. getInstance returns a shared instance, and release clears it so the next
 * call builds a new one.
 */
package com.fennolor.apps.restapi.RESTAPI.Authentication;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.Log;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.restapi.Volley.VolleyWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationManager implements VolleyWrapper.VolleyWrapperListener {

    private static final String TAG = "CtRESTAPI.AuthenticationManager";

    private Context mContext;
    private VolleyWrapper mVolleyWrapper = null;
    /**
     * There is only one listener, and setAuthListener replaces any earlier one. While it is null,
     * both handlers log the response and drop it without parsing.
     */
    private AuthenticationListener mAuthListener;

    /**
     * Shared instance returned by getInstance; release sets it back to null.
     */
    private static AuthenticationManager INSTANCE = null;
    /**
     * Read once when the class initializes; updateEndPoint reads the constant again for later
     * requests.
     */
    private static String ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;

    private static final String USERS_LOGIN = "/users/login";
    private static final String USERS_PASSWORD = "/users/password";
    /**
     * Sentinel value: after trimming, a parameter equal to it (ignoring case) is left out of the
     * request params.
     */
    public static final String UNKNOWN_VALUE = "unknown_value";

    private Gson mGson;

    // All volley request types
    public Users mCurrentActiveUser;
    /**
     * Operation codes queued with each request and returned by the wrapper's callbacks to select
     * the handler branch.
     */
    private static final int LOGIN = 0;
    private static final int CHANGE_PASSWORD = 1;

    /**
     * In this class the int code given to both failure callbacks is always 0, not the HTTP status.
     */
    public interface AuthenticationListener {
        public void onLoginSuccessful();
        public void onLoginFailed(int responseCode, String message);
        public void onPasswordChangeSuccess(String message);
        public void onPasswordChangeFailed(int responseCode, String message);
    }


    /**
     * Synchronized so that concurrent first calls create only one instance. Once an instance
     * exists, the context argument is ignored.
     */
    public synchronized static AuthenticationManager getInstance(Context context) {
        if (null == INSTANCE) {
            INSTANCE = new AuthenticationManager(context);
            Log.v(TAG, "[AuthenticationManager] Instantiated.");
        }
        return INSTANCE;
    }

    /**
     * Public, so instances can also be built outside getInstance; each one gets its own
     * VolleyWrapper and Gson.
     */
    public AuthenticationManager(Context context) {
        mContext = context;
        init();
    }

    /**
     * Registers this object as the wrapper's listener so that replies reach onResponseSuccess and
     * onResponseError. The date format only affects Date fields, and ResponseAuth has none.
     */
    public void init() {
        mVolleyWrapper = new VolleyWrapper(mContext);
        if (mVolleyWrapper != null)
            mVolleyWrapper.setVolleyWrapperListener(this);

        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        mGson = builder.create();
    }

    /**
     * Clears the shared instance first so that the next getInstance builds a fresh manager, then
     * releases the wrapper.
     */
    public void release() {
        INSTANCE = null;
        if (mVolleyWrapper != null) {
            mVolleyWrapper.release();
        }
    }

    /**
     * Requests already queued keep the URL they were built with, because the URL string is joined
     * at queue time.
     */
    public static void updateEndPoint() {
        ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;
    }

    /**
     * Queues a login request with the given credentials.
     *
     * @return false if an exception occurred while queuing the request
     */
    public synchronized boolean login(String email, String password) {
        // Returns true once the request is handed to the wrapper, or when no wrapper exists. The
        // real outcome arrives later through the listener.
        try {
            Log.d(TAG, "[login]");

            Log.d(TAG, "email " + email);
            Log.d(TAG, "password ****");
            if (mVolleyWrapper != null) {
                // The header map is empty because getHeader ignores its arguments.
                mVolleyWrapper.addVolleyStringRequest(AuthenticationManager.LOGIN, Request.Method.POST, ENDPOINT + USERS_LOGIN, getParams(email, password), getHeader(null, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns false without sending anything if either password is empty. A null argument throws
     * inside the try and also returns false. A value made only of spaces passes this check but is
     * trimmed to empty in the params.
     */
    public synchronized boolean updatePassword(String oldPassword, String newPassword) {
        try {
            Log.d(TAG, "[updatePassword]");

            if (oldPassword.isEmpty() || newPassword.isEmpty()) {
                return false;
            }

            // Token saved by the last successful login; it goes into the header because encrypt is
            // true.
            String authToken = UsersPreferences.getUserToken(mContext);
            if (mVolleyWrapper != null) {
                mVolleyWrapper.addVolleyStringRequest(AuthenticationManager.CHANGE_PASSWORD, Request.Method.PUT, ENDPOINT + USERS_PASSWORD, getPasswordParams(oldPassword, newPassword), getPasswordHeader(authToken, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private Map<String, String> getParams(String email, String password) {
        Map<String, String> params = new HashMap<>();
        try {
            String emailParam = email.toString().trim();
            String passwordParam = password.toString().trim();

            if (!emailParam.equalsIgnoreCase(UNKNOWN_VALUE)) {
                params.put("email", emailParam);
            }

            if (!passwordParam.equalsIgnoreCase(UNKNOWN_VALUE)) {
                params.put("password", passwordParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same rules as getParams under the keys oldPassword and newPassword; a null argument again
     * yields an empty map.
     */
    private Map<String, String> getPasswordParams(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<>();
        try {
            String oldPasswordParam = oldPassword.toString().trim();
            String newPasswordParam = newPassword.toString().trim();

            if (!oldPasswordParam.equalsIgnoreCase(UNKNOWN_VALUE)) {
                params.put("oldPassword", oldPasswordParam);
            }

            if (!newPasswordParam.equalsIgnoreCase(UNKNOWN_VALUE)) {
                params.put("newPassword", newPasswordParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Ignores both arguments and always returns a new empty map.
     */
    private Map<String, String> getHeader(String authToken, boolean encrypt) {
        return new HashMap<>();
    }

    /**
     * Adds the token only when encrypt is true. A null token still becomes a key with a null
     * value.
     */
    private Map<String, String> getPasswordHeader(String authToken, boolean encrypt) {
        Map<String, String> headerParams = new HashMap<>();
        if (encrypt) {
            headerParams.put("x-access-token", authToken);
        }
        return headerParams;
    }

    @Override
    public void onResponseSuccess(int type, String response) {
        Log.d(TAG, "[onResponseSuccess]");
        handleSuccessResponse(type, response);
    }

    @Override
    public void onResponseError(int type, VolleyError error) {
        Log.d(TAG, "[onResponseError]");
        handleFailedResponse(type, error);
    }

    /**
     * Any exception here is caught and logged, and then no callback fires. For example, an empty
     * body makes fromJson return null, and the field read then throws.
     */
    private void handleSuccessResponse(int operation, String responseString) {
        try {
            Log.d(TAG, "handleSuccessResponse  ****************************************");
            Log.d(TAG, "[handleSuccessResponse] operation " + operation);
            ResponseAuth response = null;

            switch (operation) {
                case LOGIN:
                    if (mAuthListener != null) {
                        response = mGson.fromJson(responseString, ResponseAuth.class);
                        String status = response.status;
                        String message = response.message;
                        String token = response.token;

                        Log.d(TAG, "*************************************");
                        Log.d(TAG, "status : " + status);
                        Log.d(TAG, "message : " + message);
                        Log.d(TAG, "token received : " + (token != null));
                        Log.d(TAG, "*************************************");

                        // save token
                        UsersPreferences.setUserToken(mContext, token);

                        mAuthListener.onLoginSuccessful();
                    }
                    break;

                case CHANGE_PASSWORD:
                    if (mAuthListener != null) {
                        Log.d(TAG, "[handleSuccessResponse] CHANGE_PASSWORD");
                        response = mGson.fromJson(responseString, ResponseAuth.class);
                        String status = response.status;
                        String message = response.message;
                        String token = response.token;

                        Log.d(TAG, "*************************************");
                        Log.d(TAG, "status : " + status);
                        Log.d(TAG, "message : " + message);
                        Log.d(TAG, "token received : " + (token != null));
                        Log.d(TAG, "*************************************");

                        // Only the message is passed on; a token in a password-change reply is
                        // logged but not stored.
                        mAuthListener.onPasswordChangeSuccess(message);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Builds errorStr from the server's error body when the response, its data and its headers all
     * exist; otherwise it uses the VolleyError's own text.
     */
    private void handleFailedResponse(int operation, VolleyError error) {
        try {
            Log.d(TAG, "handleFailedResponse  ****************************************");
            Log.d(TAG, "[handleFailedResponse] error : " + error + " operation " + operation);

            ResponseAuth response = null;
            String errorStr = "";
            switch (operation) {
                case LOGIN:
                    if (mAuthListener != null) {
                        try {
                            if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.headers != null) {
                                // parseCharset takes the charset from the Content-Type header and
                                // falls back to Volley's default when none is given.
                                String jsonError = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                                response = mGson.fromJson(jsonError, ResponseAuth.class);
                                errorStr = response != null ? response.toString() : error.toString();
                            } else {
                                errorStr = error.toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // If decoding fails here, errorStr stays empty and the listener is
                            // still called below.
                            e.printStackTrace();
                        }

                        // The code is passed as 0 whatever the HTTP status was.
                        mAuthListener.onLoginFailed(0, errorStr);
                    }
                    break;

                case CHANGE_PASSWORD:
                    if (mAuthListener != null) {
                        try {
                            if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.headers != null) {
                                String jsonError = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                                response = mGson.fromJson(jsonError, ResponseAuth.class);

                                errorStr = response != null ? response.toString() : error.toString();
                            } else {
                                errorStr = error.toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        mAuthListener.onPasswordChangeFailed(0, errorStr);
                    }

                default:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public void setAuthListener(AuthenticationListener listener) {
        this.mAuthListener = listener;
    }
}
