/*
 * Serializable user record with public fields, a colon-joined text form and a field-by-field copy.
 * It also has an enum that maps integer codes to login kinds through a lookup table built once
 * when the enum loads.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

import android.util.SparseArray;

import java.io.Serializable;

public class Users implements Serializable{
    public String firstName;
    public String lastName;
    public String email;
    public String dateOfBirth;
    public String country;
    public String password;
    public boolean wantsEmail;
    public boolean hasPassword;
    public String regSource;
    public String facebookUserId;
    public String googleUserId;
    public String sxfiEmail;
    public int id;

    public Users mUser;

    /**
     * Joins id and every other field except mUser with colons, password included; a null string
     * prints as "null".
     */
    public String toString() {
        return id + ":"
                + firstName + ":"
                + lastName + ":"
                + email + ":"
                + dateOfBirth + ":"
                + country + ":"
                + password + ":"
                + wantsEmail + ":"
                + hasPassword + ":"
                + regSource + ":"
                + facebookUserId + ":"
                + googleUserId + ":"
                + sxfiEmail;
    }

    /**
     * Builds a new Users from this one's fields. Neither id nor mUser is copied, so the copy has
     * id 0 and mUser null.
     */
    public Users getCurrentUser(){
        Users users = new Users();
        users.firstName = this.firstName;
        users.lastName = this.lastName;
        users.email = this.email;
        users.dateOfBirth = this.dateOfBirth;
        users.country = this.country;
        users.password = this.password;
        users.hasPassword = this.hasPassword;
        users.wantsEmail = this.wantsEmail;
        users.regSource = this.regSource;
        users.facebookUserId = this.facebookUserId;
        users.googleUserId = this.googleUserId;
        users.sxfiEmail = this.sxfiEmail;
        return users;
    }

    public static enum OauthType {
        UNKNOWN(-1),
        FACEBOOK(0),
        GOOGLE(1);

        /**
         * Filled once by the static block below, keyed by each constant's value, so -1, 0 and 1
         * are the only keys.
         */
        static final SparseArray<OauthType> ENUMS = new SparseArray<OauthType>();

        /**
         * Looks the code up in ENUMS; a code with no constant, for example 5, falls back to
         * UNKNOWN, just as -1 maps to it directly.
         */
        public static OauthType getEnum(int num) {
            return (ENUMS.get(num) == null) ? UNKNOWN : ENUMS.get(num);
        }

        static {
            for (OauthType item : OauthType.values()) {
                ENUMS.put(item.getValue(), item);
            }
        }

        private final int mValue;

        OauthType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    };
}
