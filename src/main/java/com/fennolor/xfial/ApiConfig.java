/*
 * Holds the gateway settings shared by the cloud request code, and turns a raw response code into
 * an OpStatusCode value.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;

public class ApiConfig {

    // Production or staging gateway; the system property sxfi.cloud.url, when set, replaces both
    static String baseUrl = System.getProperty("sxfi.cloud.url", PrefsHelper.isServerConnected ? "https://api-gateway.audio-cloud.example/v1" : "https://api-gateway-staging.audio-cloud.example/v1");
    // Sent as the x-appid header
    static String appId = null;

    /**
     * Matching is exact: 200 gives OP_SUCCESS, 401, 403 and 429 get their own failures, -1 and 0
     * get network failures, and anything else, even 201 or 404, falls to OP_FAIL_UNKNOWN_ERR.
     */
    static int mapStatusCode(int response)
    {
        switch(response) {
            case -1: return OpStatusCode.OP_FAIL_NO_NETWORK;
            case 0: return OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
            case 200: return OpStatusCode.OP_SUCCESS;
            case 401: return OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED;
            case 403: return OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID;
            case 429: return OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
            default:
                return OpStatusCode.OP_FAIL_UNKNOWN_ERR;
        }
    }
}
