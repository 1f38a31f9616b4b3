package com.fennolor.apps.restapi.RESTAPI.Users;

/**
 * One country of the country lists: its ISO code and its display name.
 */
public class CountryItem {
    public String countryCode;
    public String countryName;
}
