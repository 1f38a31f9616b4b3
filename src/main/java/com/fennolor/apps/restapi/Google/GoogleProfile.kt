package com.fennolor.apps.restapi.Google

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * The signed-in Google account as the account screens use it: its ID token is what the
 * account server validates.
 */
class GoogleProfile(val account: GoogleSignInAccount) {
    fun getToken(): String? {
        return account.idToken
    }
}
