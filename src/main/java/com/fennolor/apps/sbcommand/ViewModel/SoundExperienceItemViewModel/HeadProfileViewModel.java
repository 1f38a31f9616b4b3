/*
 * Passes head-profile requests from the UI to the SXFI manager singletons and returns the results
 * through LiveData. The get and set methods only send requests to SbxSXFIManagerExt. Results
 * arrive later in the listener callbacks, which post them with postValue so the callbacks can run
 * on any thread. addCallback registers this object on both managers and must run before any result
 * can arrive; removeCallback undoes that registration. The list callbacks post only if the UI has
 * already fetched the matching LiveData, while the active-profile callbacks create it when needed.
 */
package com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.xfial.SXFIHeadProfileInfo;
import com.fennolor.xfial.SXFIHeadphoneInfo;

import java.util.ArrayList;
import java.util.List;

public class HeadProfileViewModel extends AndroidViewModel implements SbxSXFIManager.SXFIListener, SbxSXFIManagerExt.SXFIListener {

    private static final String TAG = HeadProfileViewModel.class.getSimpleName();
    /**
     * These four fields are assigned only in addCallback.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private Activity mActivity;
    private Context mContext;

    /**
     * Each LiveData stays null until its getter first runs and creates it.
     */
    private MutableLiveData<List<SXFIHeadProfileInfo>> mUserMappedHeadProfileLiveData;
    private MutableLiveData<List<SXFIHeadProfileInfo>> mUserMeasuredHeadProfileLiveData;
    private MutableLiveData<SXFIHeadProfileInfo> mUserActiveHeadProfileLiveData;

    public HeadProfileViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }

    private void registerMainIntentReceiver() {

    }

    private void unregisterMainIntentReceiver() {

    }

    public MutableLiveData<List<SXFIHeadProfileInfo>> getUserMeasuredHeadProfileLiveData() {
        if (mUserMeasuredHeadProfileLiveData == null) {
            mUserMeasuredHeadProfileLiveData = new MutableLiveData<>();
        }
        return mUserMeasuredHeadProfileLiveData;
    }

    public MutableLiveData<List<SXFIHeadProfileInfo>> getUserMappedHeadProfileLiveData() {
        if (mUserMappedHeadProfileLiveData == null) {
            mUserMappedHeadProfileLiveData = new MutableLiveData<>();
        }
        return mUserMappedHeadProfileLiveData;
    }

    public MutableLiveData<SXFIHeadProfileInfo> getUserActiveHeadProfileLiveData() {
        if (mUserActiveHeadProfileLiveData == null) {
            mUserActiveHeadProfileLiveData = new MutableLiveData<>();
        }
        return mUserActiveHeadProfileLiveData;
    }

    /**
     * deviceManager must be non-null because getDevice is called on it. Registration must happen
     * first, or the result callbacks below never reach this object.
     */
    public void addCallback(Activity activity, Context context, SbxDeviceManager deviceManager) {
        mDeviceManager = deviceManager;
        mDevice = mDeviceManager.getDevice();
        mActivity = activity;
        mContext = context;
        SbxSXFIManager.getInstance().addSbxXFIManagerListener(this);
        SbxSXFIManagerExt.getInstance().addSXFIListener(this);
        registerMainIntentReceiver();
    }

    /**
     * Call this before the ViewModel is discarded so the manager singletons drop their reference
     * to it.
     */
    public void removeCallback() {
        SbxSXFIManager.getInstance().removeSbxXFIManagerListener(this);
        SbxSXFIManagerExt.getInstance().removeSXFIListener(this);
        unregisterMainIntentReceiver();
    }

    /**
     * The result arrives asynchronously in onGetUserMappedHeadProfileListComplete, not as a return
     * value.
     */
    public void getUserMappedHeadProfileList() {
        Log.d(TAG, "getUserMappedHeadProfileList");
        SbxSXFIManagerExt.getInstance().getUserMappedHeadProfilesList();
    }

    /**
     * The result arrives asynchronously in onGetUserMeasuredHeadProfileListComplete.
     */
    public void getUserMeasuredHeadProfileList() {
        Log.d(TAG, "getUserMeasuredHeadProfileList");
        SbxSXFIManagerExt.getInstance().getUserMeasuredHeadProfilesList();
    }

    /**
     * The result arrives asynchronously in onGetUserActiveHeadProfile.
     */
    public void getUserActiveHeadProfile() {
        Log.d(TAG, "getUserActiveHeadProfile");
        SbxSXFIManagerExt.getInstance().getUserActiveHeadProfile();
    }

    /**
     * The outcome arrives in onSetUserActiveHeadProfile, which updates the active-profile LiveData
     * only on status 100.
     */
    public void setUserActiveHeadProfile(SXFIHeadProfileInfo headProfileInfo) {
        Log.d(TAG, "setUserActiveHeadProfile");
        SbxSXFIManagerExt.getInstance().setUserActiveHeadProfile(headProfileInfo);
    }

    /**
     * This and the other empty overrides exist to satisfy the listener interfaces; those events
     * are ignored here.
     */
    @Override
    public void onEmailVerificationComplete(int status) {

    }

    @Override
    public void onLogoutComplete(int status) {

    }

    @Override
    public void onUserExpired() {

    }

    @Override
    public void onQuerySupportedHeadphones(int status, ArrayList<SXFIHeadphoneInfo> supportedHeadphones) {

    }

    @Override
    public void onGetUserMappedHeadProfileListComplete(int status, List<SXFIHeadProfileInfo> headProfileInfos) {
        Log.d(TAG, "onGetUserMappedHeadProfileListComplete status " + status);
        for (SXFIHeadProfileInfo headProfileInfo : headProfileInfos) {
            Log.d(TAG, headProfileInfo.toString());
        }

        // The status is not checked, so the list is posted whatever the result. If the UI has not
        // yet called the getter, the result is dropped.
        if (mUserMappedHeadProfileLiveData != null) {
            mUserMappedHeadProfileLiveData.postValue(headProfileInfos);
        }
    }

    @Override
    public void onGetUserMeasuredHeadProfileListComplete(int status, List<SXFIHeadProfileInfo> headProfileInfos) {
        Log.d(TAG, "onGetUserMeasuredHeadProfileListComplete status " + status);
        for (SXFIHeadProfileInfo headProfileInfo : headProfileInfos) {
            Log.d(TAG, headProfileInfo.toString());
        }
        // As with the mapped list, the status is ignored, and the result is lost if the LiveData
        // has not been created yet.
        if (mUserMeasuredHeadProfileLiveData != null) {
            mUserMeasuredHeadProfileLiveData.postValue(headProfileInfos);
        }
    }

    @Override
    public void onGetUserActiveHeadProfile(int status, SXFIHeadProfileInfo headProfileInfo) {
        Log.d(TAG, "onGetUserActiveHeadProfile status " + status);
        Log.d(TAG, headProfileInfo.toString());
        // The LiveData is created here if getUserActiveHeadProfileLiveData() has not run yet.
        // The value is posted whatever the status.
        getUserActiveHeadProfileLiveData().postValue(headProfileInfo);
    }

    @Override
    public void onSetUserActiveHeadProfile(int status, SXFIHeadProfileInfo activeHeadProfile) {
        Log.d(TAG, "onSetUserActiveHeadProfile status " + status);
        // Only status 100 replaces the active profile. Any other status leaves the last posted
        // value unchanged.
        if (status == 100) {
            getUserActiveHeadProfileLiveData().postValue(activeHeadProfile);
        }
    }

    @Override
    public void onSetActiveHeadphoneComplete(int status) {

    }

    @Override
    public void onGetRRDataComplete(int status, String filename, long rrSize, byte[] rrData, boolean highQuality) {

    }
}
