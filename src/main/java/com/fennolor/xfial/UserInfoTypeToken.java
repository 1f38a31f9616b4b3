/*
 * Gson type token for SXFIUserInfo that also keeps a UserManager reference.
 */
package com.fennolor.xfial;

import com.google.gson.reflect.TypeToken;

class UserInfoTypeToken extends TypeToken<SXFIUserInfo> {
    final UserManager owner;

    UserInfoTypeToken(UserManager instance) {
        owner = instance;
    }
}
