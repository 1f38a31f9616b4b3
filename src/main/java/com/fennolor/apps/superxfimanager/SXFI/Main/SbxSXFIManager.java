/*
 * Wraps the SXFIAccountManager library for account and headphone tasks behind a lazily created
 * singleton. init stores the application context, initializes the library with a license file
 * path, and registers this object as the library's account-status callback; release unregisters it
 * and drops the library reference. Until init has run, the login, head-mapping and login-state
 * methods do nothing or return false or null. Logout, verification e-mail and headphone calls are
 * asynchronous: each gives the library an anonymous listener that forwards the result to every
 * SXFIListener in a static list, and the library's user-expired notice is forwarded the same way.
 */
package com.fennolor.apps.superxfimanager.SXFI.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennolor.apps.superxfimanager.SXFI.Utility.Log;
import com.fennolor.apps.superxfimanager.SXFI.Utility.Utils;
import com.fennolor.xfial.SXFIAccountManager;
import com.fennolor.xfial.SXFIHeadphoneInfo;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.QuerySupportedHeadphonesListener;
import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

import java.util.ArrayList;
import java.util.List;

public class SbxSXFIManager implements SXFIAccountStatusCallback {
    private static final String TAG = "Main.SbxSXFIManager";

    /*********************************************************************************
     * SXFIListener
     *
     * The interface that receives callbacks of SXFIManager
     *********************************************************************************/
    public interface SXFIListener {
        void onUserExpired();

        void onLogoutComplete(int result);

        void onEmailVerificationComplete(int result);

        void onQuerySupportedHeadphones(int result, ArrayList<SXFIHeadphoneInfo> arrHeadphone);

        void onSetActiveHeadphoneComplete(int result);
    }

    /*********************************************************************************
     * Instance
     *********************************************************************************/

    private static SbxSXFIManager INSTANCE;

    /**
     * Creates the one instance on first use; synchronized so that two concurrent first calls
     * cannot build two objects. Creating the instance does not touch the library, so init must
     * still be called.
     */
    public static synchronized SbxSXFIManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SbxSXFIManager();
            Log.v(TAG, "[SbxSXFIManager] Instantiated.");
        }
        return INSTANCE;
    }

    /*********************************************************************************
     * Variable
     *********************************************************************************/

    private static List<SXFIListener> listeners = new ArrayList<>();
    /**
     * Null before init and after release; the session methods check for this and fall back to
     * doing nothing, false or null.
     */
    private SXFIAccountManager mSXfiManager;
    private Context mContext;

    /**
     * Tracks whether this object is registered as the library's status callback, so repeated init
     * or release calls register or unregister at most once.
     */
    private boolean mIsRegistered = false;

    /*********************************************************************************
     * SXFIAccountStatusCallback
     *********************************************************************************/

    @Override
    public void onUserExpired() {
        Log.d(TAG, "onUserExpired");

        // Relays the library's expiry notice to every listener, in the order they were added.
        for(SXFIListener listener : listeners) {
            listener.onUserExpired();
        }
    }

    @Override
    public void onUserDataReady(boolean hasUserData, boolean hasDeviceData) {
        // Only logged; neither this event nor its two flags reach any SXFIListener.
        Log.d(TAG, "onUserDataReady");
    }

    @Override
    public void onUserResourceQueryFailed() {
        // Only logged; listeners are not told of this failure.
        Log.d(TAG, "onUserResourceQueryFailed");
    }

    /*********************************************************************************
     * Public method - SXFIListener management
     *********************************************************************************/

    public void addSbxXFIManagerListener(SXFIListener listener) {
        // The list is static, so listeners outlive any one instance; adding the same listener
        // twice makes it receive each callback twice.
        listeners.add(listener);
    }

    public void removeSbxXFIManagerListener(SXFIListener listener) {
        // ArrayList.remove drops only the first matching entry; removing a listener that was never
        // added changes nothing.
        listeners.remove(listener);
    }

    /*********************************************************************************
     * Public method - Initialization and license getting
     *********************************************************************************/

    public void init(Context context) {
        mContext = context.getApplicationContext();
        String licenseFilePath;

        // The library is given the application context, which mContext also keeps.
        mSXfiManager = SXFIAccountManager.getInstance();
        licenseFilePath = Utils.retrieveLicenseFilepath(mContext);
        mSXfiManager.initialize(mContext.getApplicationContext(), licenseFilePath);
        // Registration must come after initialize because it calls through mSXfiManager; the flag
        // stops a second init from registering twice.
        registerLibXFIStatusCallback();
    }

    public void release() {
        // Unregistering must happen before the reference is nulled, since
        // unregisterLibXFIStatusCallback calls through mSXfiManager.
        unregisterLibXFIStatusCallback();
        mSXfiManager = null;
    }

    /*********************************************************************************
     * Public method - Session management(login, headmapping process)
     *********************************************************************************/

    public void setLoginAndHeadMappingResultData(Intent data) {
        // Before init or after release this is a no-op, and the Intent is ignored.
        if(mSXfiManager == null) {
            return;
        }
        mSXfiManager.setNewLoginResultData(data);
    }

    public void startUserLogin(Activity act, int requestCode) {
        if(mSXfiManager == null) {
            return;
        }
        // The three trailing arguments are fixed here; callers choose only the Activity and the
        // request code.
        mSXfiManager.startUserLogin(act, requestCode, null, true, false);
    }

    public void startHeadMappingProcess(Activity act, int requestCode) {
        if(mSXfiManager == null) {
            return;
        }
        mSXfiManager.startHeadMappingProcess(act, requestCode);
    }

    public boolean isLoggedIn() {
        if(mSXfiManager == null) {
            // Reports false when not initialized, whatever the library's own state is.
            return false;
        }
        return mSXfiManager.isLoggedIn();
    }

    public String getUserEmail() {
        if(mSXfiManager == null) {
            return null;
        }
        // Returns the library's user ID only while logged in, and null when logged out or not
        // initialized.
        if(mSXfiManager.isLoggedIn()) {
            return mSXfiManager.getUserID();
        } else {
            return null;
        }
    }

    /*********************************************************************************
     * Public method - user account
     *********************************************************************************/

    public void logout() {
        // Requires init to have run, since mSXfiManager is used directly here; the library's
        // result code is passed unchanged to every listener.
        mSXfiManager.logout(new OnCompleteListener() {
            @Override
            public void onComplete(int result) {
                for(SXFIListener listener : listeners) {
                    listener.onLogoutComplete(result);
                }
            }
        });
    }

    public void requestAccountVerificationEmail() {
        // Follows the same pattern as logout: the library's result code goes to each listener's
        // onEmailVerificationComplete.
        mSXfiManager.requestAccountVerificationEmail(new OnCompleteListener() {
            @Override
            public void onComplete(int result) {
                for(SXFIListener listener : listeners) {
                    listener.onEmailVerificationComplete(result);
                }
            }
        });
    }

    /*********************************************************************************
     * Public method - Headphone
     *********************************************************************************/

    public void getSupportedHeadphones() {
        mSXfiManager.getSupportedHeadphones(new QuerySupportedHeadphonesListener() {
            @Override
            public void onQuerySupportedHeadphones(int result, ArrayList<SXFIHeadphoneInfo> arrHeadphone) {
                // Every listener receives the same list object the library returned, so a listener
                // that changes the list affects the listeners after it.
                for (SXFIListener listener : listeners) {
                    listener.onQuerySupportedHeadphones(result, arrHeadphone);
                }
            }
        });
    }

    public void setActiveHeadphone(SXFIHeadphoneInfo info) {
        // Listeners learn only the result code, not which headphone was requested, so callers must
        // keep info themselves if they need it.
        mSXfiManager.setActiveHeadphone(info, new OnCompleteListener() {
            @Override
            public void onComplete(int result) {
                for(SXFIListener listener : listeners) {
                    listener.onSetActiveHeadphoneComplete(result);
                }
            }
        });
    }

    /*********************************************************************************
     * Private method
     *********************************************************************************/

    private void registerLibXFIStatusCallback() {
        if(!mIsRegistered) {
            mSXfiManager.registerSXFIAccountStatusCallback(this);
            mIsRegistered = true;
        }
    }

    private void unregisterLibXFIStatusCallback() {
        if(mIsRegistered) {
            mSXfiManager.unregisterSXFIAccountStatusCallback(this);
            mIsRegistered = false;
        }
    }
}
