package com.fennolor.libs.database.User;

/**
 * A user of the app, keyed by email. Devices belong to a user through their userEmail.
 */
public class UserModel {
    private final String email;

    public UserModel(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
