/*
 * Wraps Google Sign-In, keeping the sign-in client, the cached GoogleProfile and one
 * GoogleLoginListener in companion-object state that every instance shares. setUp stores a context
 * and builds a client that requests an ID token, email, profile and two scopes. Constructing a
 * GoogleManager builds an email-only client instead, and whichever of the two runs last owns the
 * shared client. handleSignInResult turns a finished sign-in task into a GoogleProfile and reports
 * success or failure to the listener, while signOut clears the profile and reports logout once the
 * client's sign-out task completes. The companion isLoggedIn and currentUser read through the
 * context given to setUp, so they yield false and null until setUp has run.
 */
package com.fennolor.apps.restapi.Google

import android.annotation.SuppressLint
import android.content.Context
import com.fennolor.apps.restapi.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task

/**
 * Instances hold only a context; because the client, profile and listener live in the companion,
 * two instances see and change the same state.
 */
class GoogleManager(private val mContext: Context) {

    /**
     * Success passes the profile built from the signed-in account, failure follows an ApiException
     * from the sign-in task, and logout follows completion of the sign-out task.
     */
    interface GoogleLoginListener {
        fun onGoogleLoginSuccessful(googleSignInAccount: GoogleProfile)
        fun onGoogleLoginFailed()
        fun onGoogleLogout()
        fun onGoogleTokenValidity(valid: Boolean)
    }

    /**
     * Runs on every construction, so each new GoogleManager replaces the shared client with an
     * email-only one and discards any client built by setUp.
     */
    init {
        init()
    }

    /**
     * Uses this instance's context and, unlike the companion isLoggedIn, does not rebuild the
     * cached profile.
     */
    private fun isLoggedIn(): Boolean {
        return GoogleSignIn.getLastSignedInAccount(mContext) != null
    }

    fun init() {
        //allows to access the GoogleSignInAccount object
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // Writes the companion field, so signOut and getMGoogleSignInClient use whichever options
        // were built last.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso)
    }

    /**
     * Clears the cached profile; the rest does nothing before a client exists. The listener hears
     * about completion whether sign-out succeeded or failed.
     */
    fun signOut() {
        // Cleared before sign-out starts, so getMGoogleProfile returns null even if the sign-out
        // task later fails.
        mGoogleProfile = null
        if (mGoogleSignInClient != null) {
            val logoutTask: Task<Void>? = mGoogleSignInClient?.signOut()
            if (logoutTask != null) {
                // The complete callback runs on success and on failure alike, and the listener is
                // read at that moment, so one set after signOut was called still hears the logout.
                logoutTask.addOnCompleteListener {
                    listener?.onGoogleLogout()
                }
            }
        }
    }

    companion object {
        private var TAG = "CtRESTAPI.GoogleManager"

        /**
         * One listener for all instances: setting another replaces the previous one, and null
         * silences every callback.
         */
        private var listener: GoogleLoginListener? = null

        fun getListener(): GoogleLoginListener? {
            return listener
        }

        fun setListener(listener: GoogleLoginListener?) {
            this.listener = listener
        }

        private var mGoogleSignInClient: GoogleSignInClient? = null
        fun getMGoogleSignInClient(): GoogleSignInClient? {
            return mGoogleSignInClient
        }

        fun setMGoogleSignInClient(client: GoogleSignInClient?) {
            mGoogleSignInClient = client
        }

        private var mGoogleProfile: GoogleProfile? = null
        fun getMGoogleProfile(): GoogleProfile? {
            return mGoogleProfile
        }

        fun setMGoogleProfile(profile: GoogleProfile?) {
            mGoogleProfile = profile
        }

        /**
         * Set only by setUp; the companion isLoggedIn and currentUser return false or null while
         * it is null.
         */
        private var appContext: Context? = null

        /**
         * Synchronized so racing first calls create a single instance; later calls ignore their
         * context and return the first instance.
         */
        @Synchronized
        fun getInstance(context: Context): GoogleManager {
            if (INSTANCE == null) {
                INSTANCE = GoogleManager(context)
                Log.v(TAG, "[GoogleManager] Instantiated.")
            }
            return INSTANCE!!
        }

        /**
         * Must run before the companion isLoggedIn or currentUser can report an account, since
         * only this stores appContext.
         */
        fun setUp(context: Context) {
            appContext = context
            appContext?.let {
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .requestProfile()
                    .requestScopes(Scope("https://www.googleapis.com/auth/plus.me"), Scope(Scopes.PROFILE))
                    .build()
                mGoogleSignInClient =
                    GoogleSignIn.getClient(it, gso)
            }
        }

        /**
         * A true result also rebuilds the cached profile from the last signed-in account, while a
         * false result leaves any earlier profile in place.
         */
        fun isLoggedIn(): Boolean {
            return appContext?.let { context ->
                val account = GoogleSignIn.getLastSignedInAccount(context)
                if (account != null) {
                    mGoogleProfile = GoogleProfile(account)
                    true
                } else
                    false
            } ?: false
        }

        val currentUser: GoogleSignInAccount?
            get() {
                return appContext?.let {
                    GoogleSignIn.getLastSignedInAccount(it)
                }
            }

        /**
         * Expects the task delivered with the sign-in result; a null task does nothing and no
         * callback fires.
         */
        @Synchronized
        fun handleSignInResult(completedTask: Task<GoogleSignInAccount>?) {
            completedTask?.let {
                try {
                    // getResult rethrows the task's failure as ApiException, which sends control
                    // to the catch, and the success path then assumes a non-null account.
                    val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
                    Log.d(TAG, "logged in")
                    val googleProfile = GoogleProfile(account!!)
                    mGoogleProfile = googleProfile
                    listener?.let {
                        it.onGoogleLoginSuccessful(mGoogleProfile!!)
                    }
                } catch (e: ApiException) {
                    // The ApiException status code indicates the detailed failure reason.
                    // Please refer to the GoogleSignInStatusCodes class reference for more information.
                    Log.w(TAG, "signInResult:failed code=" + e.statusCode)
                    listener?.let {
                        it.onGoogleLoginFailed()
                    }
                }
            }
        }

        /**
         * Keeps the first getInstance caller's context reachable through mContext for as long as
         * the class stays loaded; the annotation suppresses lint's warning about that.
         */
        @SuppressLint("StaticFieldLeak")
        private var INSTANCE: GoogleManager? = null

    }
}
