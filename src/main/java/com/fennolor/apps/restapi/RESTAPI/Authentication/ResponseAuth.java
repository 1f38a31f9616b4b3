/*
 * Holds the status, message and token that Gson parses from authentication replies.
 */
package com.fennolor.apps.restapi.RESTAPI.Authentication;

import com.google.gson.annotations.SerializedName;

public class ResponseAuth {
    @SerializedName("status") String status;
    String message;
    String token;
}
