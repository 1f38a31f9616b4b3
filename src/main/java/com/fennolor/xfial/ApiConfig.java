package com.fennolor.xfial;

public class ApiConfig {

    // Production or staging gateway; the system property sxfi.cloud.url, when set, replaces both
    static String baseUrl = System.getProperty("sxfi.cloud.url", PrefsHelper.isServerConnected ? "https://api-gateway.audio-cloud.example/v1" : "https://api-gateway-staging.audio-cloud.example/v1");
    // Sent as the x-appid header
    static String appId = null;

    /**
     * Maps an HTTP code to a result code, for example 401 to 111. Unlisted codes, including 201,
     * give 101.
     */
    static int mapStatusCode(int response)
    {
        switch(response) {
            case -1: return 102;
            case 0: return 110;
            case 200: return 100;
            case 401: return 111;
            case 403: return 112;
            case 429: return 109;
            default:
                return 101;
        }
    }
}
