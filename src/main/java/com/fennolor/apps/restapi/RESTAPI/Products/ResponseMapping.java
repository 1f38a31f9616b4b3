/*
 * Holds one element of the JSON array returned by the mapping request, each field bound by
 * @SerializedName to the key of the same name; Serializable, so instances can go through Java
 * serialization.
 */
package com.fennolor.apps.restapi.RESTAPI.Products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseMapping implements Serializable {

    @SerializedName("masterProductId")
    public String masterProductId;

    @SerializedName("modelNumber")
    public String modelNumber;

    @SerializedName("productId")
    public String productId;

    @SerializedName("sku")
    public String sku;

    @SerializedName("productName")
    public String productName;

    @SerializedName("serialNumber")
    public String serialNumber;

    @SerializedName("dateOfPurchase")
    public String dateOfPurchase;
}
