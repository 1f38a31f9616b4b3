package com.fennolor.xfial;

/**
 * Holds the given SXFIUserInfo as a UserInfoTask.Listener.
 */
class UserInfoHolder implements UserInfoTask.Listener {
    final SXFIUserInfo info;
    UserInfoHolder(SXFIUserInfo info) {
        this.info = info;
    }
}
