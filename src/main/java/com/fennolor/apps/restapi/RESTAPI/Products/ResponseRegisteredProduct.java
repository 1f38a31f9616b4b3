/*
 * Parsed both as one element of the registered-products array on success and as the single-object
 * error body, where only name and message are read; keys missing from the JSON leave their fields
 * null.
 */
package com.fennolor.apps.restapi.RESTAPI.Products;

import com.google.gson.annotations.SerializedName;

public class ResponseRegisteredProduct {

    @SerializedName("productID")
    public String productID;


    @SerializedName("dateOfPurchase")
    public String dateOfPurchase;

    @SerializedName("productName")
    public String productName;

    @SerializedName("serialNumber")
    public String serialNumber;

    @SerializedName("country")
    public String country;

    @SerializedName("warrantyUntil")
    public String warrantyUntil;

    @SerializedName("dateRegistered")
    public String dateRegistered;

    @SerializedName("name")
    public String name;

    @SerializedName("message")
    public String message;

}
