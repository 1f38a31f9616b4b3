package com.fennolor.xfial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;
import com.fennolor.xfial.interfaces.OnGetDataCompleteListener;
import com.fennolor.xfial.interfaces.OnGetHeadProfileListCompleteListener;
import com.fennolor.xfial.interfaces.QuerySupportedHeadphonesListener;
import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

import java.util.List;

/**
 * This class provides convenient methods to authentication and account management to SXFI mobile
 * sdk, such as adding account, head mapping, set head profiles, headphone data fetching and so on.
 */
public class SXFIAccountManager {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile SXFIAccountManager sSXFIAccountManager;

    /**
     * Fails once an instance exists, so reflection cannot create a second one after getInstance
     * has run.
     */
    private SXFIAccountManager() {
        if (sSXFIAccountManager != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }


    /**    
     * initialize
     *         Initialize the user manager and the device data manager.
     * @param productAuthKey - the product auth key.
     */
    public void initialize(Context context, String productAuthKey) {
        // Both overloads start the user manager before the device data manager; only the
        // credential source differs.
        SXFIUserManager.getInstance().initialize(context, productAuthKey);
        DeviceDataManager.getInstance().init(context);
    }

    /**    
     * initialize
     *         Initialize the user manager and the device data manager.
     * @param License - the license buffer.
     */
    public void initialize(Context context, byte[] License) {
        // Same order as the auth key overload, with the license buffer in place of the key.
        SXFIUserManager.getInstance().initializeFromLicense(context, License);
        DeviceDataManager.getInstance().init(context);
    }

    /**
     * logout
     *     to disassociate the account from the current user
     * @param listener the listener for logout result.
     */
    public void logout(OnCompleteListener listener) {
        SXFIUserManager.getInstance().logout(listener);
    }

    /**
     * deleteAccount
     *     to delete the account
     * @param listener the listener for delete account result.
     */
    public void deleteAccount(OnCompleteListener listener) {
        SXFIUserManager.getInstance().deleteAccount(listener);
    }

    /**
     * changePassword
     *      Changes the password of the current user.
     * @param listener Called when change password completes.
     */
    public void changePassword(String oldPassword, String newPassword, OnCompleteListener listener) {
        SXFIUserManager.getInstance().changePassword(oldPassword, newPassword, listener);
    }

    /**
     * Sets active headphone
     *      This interface is used when needs to change user's bound headphone.
     * @param deviceInfo headphone information object
     * @param listener the listener for set active headphone operation.
     * @see SXFIHeadphoneInfo
     */
    public void setActiveHeadphone(SXFIHeadphoneInfo deviceInfo, OnCompleteListener listener) {
        SXFIUserManager.getInstance().setActiveHeadphone(deviceInfo, listener);
    }

    /**
     * setUserActiveHeadProfile
     *      This interface is used when needs to set the active head profile.
     * @param activeProfile The head profile object
     * @see SXFIHeadProfileInfo
     */
    public void setUserActiveHeadProfile(SXFIHeadProfileInfo activeProfile, OnCompleteListener listener) {
        SXFIUserManager.getInstance().setUserActiveHeadProfile(activeProfile,  listener);
    }

    /**
     * removeMappedProfile
     *      This interface is used when needs to remove a mapped head profile.
     */

    public void removeMappedProfile(SXFIHeadProfileInfo checkedHeadProfile, OnGetActiveHeadProfileCompleteListener listener) {
        SXFIUserManager.getInstance().removeMappedProfile(checkedHeadProfile, listener);
    }


    /**
     * getUserActiveHeadProfile
     *      Get the active head profile of the current login user.
     * @param listener Called when get complete.
     * @see SXFIHeadProfileInfo
     */
    public void getUserActiveHeadProfile(OnGetActiveHeadProfileCompleteListener listener) {
        SXFIUserManager.getInstance().getUserActiveHeadProfile(listener);
    }

    /**
     * getUserMappedHeadProfilesList
     *      Get the mapped head profile list of the current login user.
     * @param listener Called when get complete.
     * @see SXFIHeadProfileInfo
     */
    public void getUserMappedHeadProfilesList(OnGetHeadProfileListCompleteListener listener) {
        SXFIUserManager.getInstance().getUserMappedHeadProfilesList(listener);
    }

    /**
     * getUserMeasuredHeadProfilesList
     *      Get the measured head profile list of the current login user.
     * @param listener Called when get complete.
     * @see SXFIHeadProfileInfo
     */
    public void getUserMeasuredHeadProfilesList(OnGetHeadProfileListCompleteListener listener) {
        SXFIUserManager.getInstance().getUserMeasuredHeadProfilesList(listener);
    }

    /**
     * Get active user's ID
     * @return SXFI user ID
     */
    public String getUserID() {
        return SXFIUserManager.getInstance().getUserID();
    }

    /**
     * Querying user's logged in status
     * @return True if there's current user logged in, otherwise false
     */
    public boolean isLoggedIn() {
        return SXFIUserManager.getInstance().isLoggedIn();
    }

    /**
     * setNewLoginResultData
     *      Passes login result data to the SDK.
     */
    public void setNewLoginResultData(Intent data) {
        SXFIUserManager.getInstance().handleLoginResult(data);
    }

    /**
     * setServerConnection
     *      Selects the server to connect to.
     */
    public int setServerConnection(boolean flag) {
        return SXFIUserManager.getInstance().setServerConnection(flag);
    }

    /**
     * startHeadMappingProcess
     *     Start mapping user's head with SXFI Mobile SDK.
     */
    public int startHeadMappingProcess(Activity activity, int requestCode) {
        return SXFIUserManager.getInstance().startHeadMappingActivity(activity, requestCode);
    }


    /**
     * getSupportedHeadphones
     *      Get the supported headphone list.
     * @param queryHeadphoneListener Called when get supported headphone completed.
     * @see QuerySupportedHeadphonesListener
     */
    public void getSupportedHeadphones(QuerySupportedHeadphonesListener queryHeadphoneListener) {
        SXFIUserManager.getInstance().getSupportedHeadphones(queryHeadphoneListener);
    }

    /**
     * getHeadProfileData
     *           This interface is used to get specific head profile's data.
     * @param listener Called when get complete.
     * @see SXFIDeviceData
     */
    public void getHeadProfileData(String hashId, List<String> dataTypeList, int type, OnGetDataCompleteListener listener) {
        // Head profile and headphone data go to the device data manager, while account calls go to
        // the user manager.
        DeviceDataManager.getInstance().getHeadProfileData(hashId, dataTypeList, type, listener);
    }

    /**
     * getHeadphoneData
     *           This interface is used to get specific headphone data according to device info.
     * @param deviceInfo the connected headphone information.
     * @param listener Called when get complete.
     * @see SXFIDeviceData
     */
    public void getHeadphoneData(String dataType, SXFIHeadphoneInfo deviceInfo, String hashCode, OnGetDataCompleteListener listener) {
        // deviceInfo must not be null; only its ID is passed on.
        DeviceDataManager.getInstance().getHeadphoneData(dataType, deviceInfo.getID(), hashCode, listener);
    }

    /**
     * startUserLogin
     * Start User Login with SXFI Mobile SDK.
     */
    public int startUserLogin(Activity activity, int requestCode, String hashCode,
                              boolean headphoneMappingSupport, boolean changeUserAvailable) {
        return SXFIUserManager.getInstance().startLoginActivity(activity, requestCode, hashCode,
                headphoneMappingSupport, changeUserAvailable);
    }

    /**
     * registerSXFIAccountStatusCallback
     * Add a callback that notifies there are changes to account status.
     *
     * @param callback an callback used to notify that there are changes to account status
     */
    public void registerSXFIAccountStatusCallback(SXFIAccountStatusCallback callback) {
        SXFIUserManager.getInstance().registerSXFIAccountStatusCallback(callback);
    }

    /**
     * unregisterSXFIAccountStatusCallback
     * Remove an Account status callback registered by registerSXFIAccountStatusCallback(SXFIAccountStatusCallback callback)
     *
     * @param callback an callback used to notify that there are changes to account status
     */
    public void unregisterSXFIAccountStatusCallback(SXFIAccountStatusCallback callback) {
        SXFIUserManager.getInstance().unregisterSXFIAccountStatusCallback(callback);
    }

    /**
     * Prevents the singleton from being cloned.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Always throws, so the single instance cannot be copied through clone.
        throw new CloneNotSupportedException();
    }

    /**
     * Get the instance of AccountManager.
     */
    public static SXFIAccountManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each constructing, which the constructor would reject
        // with an exception.
        if (sSXFIAccountManager == null) {
            synchronized (SXFIAccountManager.class) {
                if (sSXFIAccountManager == null) {
                    sSXFIAccountManager = new SXFIAccountManager();
                }
            }
        }
        return sSXFIAccountManager;
    }

    /**
     * Prevents the singleton pattern from being broken by accidentally creating an additional instance.
     */
    protected SXFIAccountManager readResolve() {
        // Returns the shared instance in place of this object.
        return getInstance();
    }

    /**
     * requestAccountVerificationEmail
     * Requests account verification email to be send to the logged in account
     *
     * @param listener the listener for operation status.
     */
    public void requestAccountVerificationEmail(OnCompleteListener listener) {
        SXFIUserManager.getInstance().requestAccountVerificationEmail(listener);
    }
}
