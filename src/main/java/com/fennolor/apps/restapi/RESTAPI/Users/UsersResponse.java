/*
 * Plain record of a user as the server returns it, with the same fields as Users plus an isGuest
 * flag and a colon-joined text form.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

public class UsersResponse {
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

    public boolean isGuest;

    /**
     * Uses the same colon order as Users.toString with isGuest appended last, so a guest record
     * ends in ":true". The password is included as well.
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
                + sxfiEmail + ":"
                + isGuest;
    }
}
