/*
 * Gson target for registration replies; fields without annotations bind by their own names.
 */
package com.fennolor.apps.restapi.RESTAPI.Products;

import com.google.gson.annotations.SerializedName;

public class ResponseProduct {

    @SerializedName("status")
    String status;

    String message;
    String warrantyLength;
    String warrantyExpiry;
}
