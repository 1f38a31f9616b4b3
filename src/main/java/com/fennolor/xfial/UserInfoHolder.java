package com.fennolor.xfial;

/**
 * Holds the given SXFIUserInfo as a ListenerRegistry.Listener.
 */
class UserInfoHolder implements ListenerRegistry.Listener {
    final SXFIUserInfo info;
    UserInfoHolder(SXFIUserInfo info) {
        this.info = info;
    }
}
