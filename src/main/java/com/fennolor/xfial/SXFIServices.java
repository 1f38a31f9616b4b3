package com.fennolor.xfial;

/**
 * Entry point to the library's shared services for code that only needs the signed-in user: the
 * current user is the one UserManager holds (or reloads from its cache).
 */
class SXFIServices {
    private static final SXFIServices instance = new SXFIServices();

    private SXFIServices() {
    }

    static SXFIServices getInstance() {
        return instance;
    }

    SXFIUserInfo getCurrentUser() {
        return UserManager.getInstance().getUserInfo();
    }
}
