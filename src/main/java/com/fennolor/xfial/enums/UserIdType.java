package com.fennolor.xfial.enums;

/**
 * Constants for the user id type.
 */
public class UserIdType {
    /**
     * Lowercase string values naming each kind of user identifier.
     */
    static public final String PHONE = "phone";
    static public final String EMAIL = "email";
}
