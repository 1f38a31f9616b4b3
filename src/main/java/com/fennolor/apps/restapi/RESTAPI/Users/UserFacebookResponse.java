/*
 * Gson target for a server reply with a message, a status, a token and an fbid.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

import com.google.gson.annotations.SerializedName;

public class UserFacebookResponse {
    String message;
    @SerializedName("status")
    String status;
    String token;
    String fbid;
}
