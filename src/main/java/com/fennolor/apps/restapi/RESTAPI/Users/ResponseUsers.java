/*
 * Gson target for a server reply carrying a message, a status and a token.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

import com.google.gson.annotations.SerializedName;

public class ResponseUsers {
    String message;
    @SerializedName("status")
    String status;
    String token;
}
