/*
 * Links and unlinks an SXFI account to a Creative account over REST, through one shared
 * VolleyWrapper that this class listens to. Each request is queued with an operation id. The
 * wrapper hands that id back to onResponseSuccess or onResponseError, which route it to the
 * matching AccountLinkListener method. Failures carry the server's message when one can be parsed.
 * isSXFILinked reads link state locally from the current user instead of asking the server.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.Log;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.restapi.Volley.VolleyWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountLinkManager implements VolleyWrapper.VolleyWrapperListener {
    private final static String TAG = "AccountLinkManager";
    private static String ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;

    private static final String LINK = "/link";
    private static final String USERS = "/users";
    private static final String FACEBOOK = "/facebook";
    private static final String GOOGLE = "/google";
    private static final String SXFI = "/sxfi";

    /**
     * Operation ids passed to the wrapper and switched on in the handlers. Only LINK_SXFI and
     * UNLINK_SXFI are ever sent by this class.
     */
    private static final int LINK_SXFI = 0;
    private static final int LINK_FACEBOOK = 1;
    private static final int LINK_GOOGLE = 2;
    private static final int UNLINK_SXFI = 3;
    private static final int UNLINK_FACEBOOK = 4;
    private static final int UNLINK_GOOGLE = 5;

    private static final String UNKNOWN_VALUE = "unknown_value";
    private static AccountLinkManager INSTANCE = null;

    private VolleyWrapper mVolleyWrapper = null;
    private Context mContext;

    public AccountLinkManager(Context context) {
        mContext = context;
        init();
    }

    /**
     * Creates the shared instance on the first call with that call's context; later calls return
     * it and ignore their context. The constructor is public, so other instances can also exist.
     */
    public synchronized static AccountLinkManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AccountLinkManager(context);
        }
        return INSTANCE;
    }

    public void init() {
        mVolleyWrapper = new VolleyWrapper(mContext);
        mVolleyWrapper.setVolleyWrapperListener(this);
    }

    /**
     * Clears the shared instance, so the next getInstance builds a new one, and releases this
     * instance's wrapper.
     */
    public void release() {
        INSTANCE = null;
        if (mVolleyWrapper != null) {
            mVolleyWrapper.release();
        }
    }

    // Linking sends both tokens in the body; no access-token header is needed.
    public synchronized void linkSXFIToCreative(String creativeToken, String sxfiToken) {
        try {
            if (mVolleyWrapper != null) {
                Log.d(TAG, "link creative token : <redacted>");
                Log.d(TAG, "link sxfi token : <redacted>");
                // POSTs to ENDPOINT + "/link/sxfi" with a body of creativetoken, sxfitoken and
                // dryrun "false", and an empty header map. An exception while queuing is printed,
                // and no callback follows.
                mVolleyWrapper.addVolleyJsonObjectRequest(LINK_SXFI, Request.Method.POST, ENDPOINT + LINK + SXFI, getTokenLinkParams(creativeToken, sxfiToken, LINK_SXFI), getHeader(null, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void unlinkSXFIToCreative(String creativeToken, String sxfiToken) {
        try {
            if (mVolleyWrapper != null) {
                Log.d(TAG, "unlink creative token : <redacted>");
                Log.d(TAG, "unlink sxfi token : <redacted>");
                // DELETEs the same URL with an empty body. Here the creative token goes in the
                // x-access-token header, and sxfiToken is not sent at all.
                mVolleyWrapper.addVolleyJsonObjectRequest(UNLINK_SXFI, Request.Method.DELETE, ENDPOINT + LINK + SXFI, new HashMap<>(), getHeader(creativeToken, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linked means the current active user has a non-null, non-empty SXFI email; for example, ""
     * gives false.
     */
    public boolean isSXFILinked() {
        String sxfiEmail = UsersManager.getInstance(mContext).getCurrentActiveUser().sxfiEmail;
        if(sxfiEmail == null)
            return false;
        return !sxfiEmail.isEmpty();
    }

    /*
     * Builds the body for a link request; only LINK_SXFI has a second token name.
     * */
    private Map<String, String> getTokenLinkParams(String creativeToken, String sxfiToken, int type) {
        Map<String, String> params = new HashMap<>();
        String secondTokenName = "";

        switch (type) {
            case LINK_SXFI:
                secondTokenName = "sxfitoken";
                break;
            default:
                break;
        }

        // Any type other than LINK_SXFI leaves the name empty, so the map comes back empty and
        // only a log line notes it. For example, type UNLINK_SXFI yields an empty body.
        if (!secondTokenName.isEmpty()) {
            params.put("creativetoken", creativeToken);
            params.put(secondTokenName, sxfiToken);
            params.put("dryrun", "false");
        } else
            Log.d(TAG, "second token name is empty");

        return params;
    }

    /**
     * With useToken false, the token is ignored and an empty map is returned. With true, the token
     * is stored under x-access-token even when it is null.
     */
    private Map<String, String> getHeader(String token, boolean useToken) {
        Map<String, String> header = new HashMap<>();
        if (useToken) {
            String X_ACCESS_TOKEN = "x-access-token";
            header.put(X_ACCESS_TOKEN, token);
        }
        return header;
    }

    /**
     * Calls the listener only for LINK_SXFI and UNLINK_SXFI; the Google, Facebook and unknown ids
     * do nothing. setAccountLinkListener must be called before a response arrives. Any exception
     * during dispatch is printed and dropped.
     */
    private void handleSuccessResponse(int id, String response) {
        try {
            Log.d(TAG, "handleSuccessResponse  ****************************************");
            Log.d(TAG, "[handleSuccessResponse] response : " + response + " operation " + id);
            switch (id) {
                case LINK_SXFI: {
                    mAccountLinkManagerListener.onLinkSXFIAccountSuccess();
                    break;
                }
                case LINK_GOOGLE:
                case LINK_FACEBOOK: {
                    break;
                }
                case UNLINK_SXFI: {
                    mAccountLinkManagerListener.onUnlinkSXFIAccountSuccess();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the server's JSON "message" field from the error body, decoded with the response
     * charset. If there is no network response or no message field, the error's description is
     * returned instead.
     */
    private static String readErrorMessage(VolleyError error) {
        try {
            JSONObject obj = new JSONObject(new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers)));
            return obj.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(error);
        }
    }

    /**
     * Mirrors handleSuccessResponse for failures. Each SXFI failure passes the server's message,
     * or the error's description as a fallback, to the matching listener method.
     */
    private void handleFailedResponse(int id, VolleyError error) {
        try {
            Log.d(TAG, "handleFailedResponse  ****************************************");
            Log.d(TAG, "[handleFailedResponse] error : " + error + " operation " + id);
            switch (id) {
                case LINK_SXFI: {
                    mAccountLinkManagerListener.onLinkSXFIAccountFailed(readErrorMessage(error));
                    break;
                }
                case UNLINK_SXFI: {
                    mAccountLinkManagerListener.onUnlinkSXFIAccountFailed(readErrorMessage(error));
                    break;
                }
                case LINK_GOOGLE:
                case LINK_FACEBOOK: {
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseSuccess(int id, String response) {
        Log.d(TAG, "[onResponseSuccess]");
        handleSuccessResponse(id, response);
    }

    @Override
    public void onResponseError(int id, VolleyError error) {
        Log.d(TAG, "[onResponseError]");
        handleFailedResponse(id, error);
    }

    /**
     * For each finished SXFI request, either the success method or the failure method of that
     * operation is called on the current listener.
     */
    public interface AccountLinkListener {
        void onLinkSXFIAccountSuccess();

        void onUnlinkSXFIAccountSuccess();

        void onLinkSXFIAccountFailed(String message);

        void onUnlinkSXFIAccountFailed(String message);
    }

    private AccountLinkListener mAccountLinkManagerListener;

    public void setAccountLinkListener(AccountLinkListener listener) {
        mAccountLinkManagerListener = listener;
    }
}
