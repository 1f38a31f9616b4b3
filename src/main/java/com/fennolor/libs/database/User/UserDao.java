package com.fennolor.libs.database.User;

import android.arch.lifecycle.LiveData;

/**
 * Storage access for users.
 */
public interface UserDao {

    /**
     * A user whose email is already stored is left as it is, so inserting it again is harmless.
     */
    void insert(UserModel user);

    LiveData<UserModel> getUserWith(String email);

    int getUserCount();

    /**
     * Devices cascade with their user, and everything of those devices with them.
     */
    void deleteAll();
}
