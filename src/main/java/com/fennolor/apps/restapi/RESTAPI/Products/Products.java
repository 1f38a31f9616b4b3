/*
 * Serializable record of one product registration with public fields. toString joins all nine
 * fields with colons.
 */
package com.fennolor.apps.restapi.RESTAPI.Products;

import java.io.Serializable;

public class Products implements Serializable {

    public int id;
    public String SKU;
    public String email;
    public int productId;
    public String serialNumber;
    public String dateOfPurchase;
    public String operatingSystem;
    public String country;
    public String regSource;

    @Override
    public String toString() {
        // Fields are joined in declaration order, and null strings print as "null". For example,
        // id 5 with a null SKU starts "5:null:".
        return id + ":"
                + SKU + ":"
                + email + ":"
                + productId + ":"
                + serialNumber  + ":"
                + dateOfPurchase + ":"
                + operatingSystem + ":"
                + country + ":"
                + regSource;
    }

}
