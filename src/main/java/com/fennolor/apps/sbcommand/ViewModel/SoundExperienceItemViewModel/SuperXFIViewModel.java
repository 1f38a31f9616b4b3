/*
 * Backs the SXFI screen: it exposes lazily created LiveData, listens to two SXFI manager
 * singletons and to device broadcasts, and moves RR profile data from the cloud onto the connected
 * device. addCallback must run first, because it sets the context, activity, device and device
 * manager that nearly every other method and the broadcast receiver read, and removeCallback
 * undoes its registrations. A typical pass is getSupportedRRFormatFromDevice, then the
 * capabilities broadcast, then the active head profile callback, then getRRDataFromCloud. Fetched
 * items collect in onGetRRDataComplete, and setRRDataToDevice sends them one file at a time, each
 * completed send broadcast triggering the next. After the last file, a user profile record is
 * written to the device and the user state is recomputed and persisted through updateUserState.
 */
package com.fennolor.apps.sbcommand.ViewModel.SoundExperienceItemViewModel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.SXFIEnumConstant;
import com.fennolor.apps.sbcommand.SbxApplication;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.apps.superxfimanager.SXFI.Utility.PreferencesUtils;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;
import com.fennolor.lib.utility.CtUtilitySharedPreference;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.UserProfileItem;
import com.fennolor.xfial.SXFIHeadProfileInfo;
import com.fennolor.xfial.SXFIHeadphoneInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperXFIViewModel extends AndroidViewModel implements SbxSXFIManager.SXFIListener, SbxSXFIManagerExt.SXFIListener {
    private static final String TAG = "ViewModel.SuperXFIViewModel";
    private DeviceRepository mRepository;
    /**
     * The LiveData fields are created only by their getters, and most callbacks post to them only
     * when they are non-null, so a value is published only after some caller has asked for that
     * LiveData.
     */
    private MutableLiveData<Boolean> mIsUserCalibratedLiveData;
    private MutableLiveData<Boolean> mSXFIEnableStateLiveData;
    private MutableLiveData<Integer> mRRProfileStatus;
    private MutableLiveData<String> mUserEmailLiveData;
    private MutableLiveData<SXFIEnumConstant.SXFI_CASE> mSXFIUserStateLiveData;
    private MutableLiveData<Boolean> mSXFIStateLiveData;
    private MutableLiveData<Integer> mSendRRDataProgressLiveData;
    private MutableLiveData<Boolean> mIsSendRRDataSuccessLiveData;
    private MutableLiveData<SXFIHeadProfileInfo> mUserActiveHeadProfileLiveData;
    private MutableLiveData<Long> mUserActiveHeadProfileFromDeviceLiveData;
    /**
     * These five fields stay null until addCallback assigns them; the receiver returns early while
     * mDevice is null.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private SbxConnectionManager mConnectionManager = null;
    private Activity mActivity;
    private Context mContext;
    /**
     * Makes registering and unregistering idempotent, so repeated addCallback or removeCallback
     * calls never register the receiver twice or unregister one that isn't registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    private MutableLiveData<Boolean> mIsLoggedInLiveData;
    /**
     * Input to updateUserState that chooses between the *_SETUP_DY and *_NO_SETUP states. It
     * becomes true when the device reports a profile with a nonzero timestamp and an email, when a
     * cloud head profile arrives while logged in, or on a cached device email; logout and
     * onUserExpired clear it.
     */
    private boolean mIsUserSetupSXFI = false;
    /**
     * True from the first setRRDataToDevice send until the list is exhausted. While it is set,
     * getRRDataFromCloud refuses to restart and onGetRRDataComplete drops new items, so the list
     * being sent is not changed underneath the transfer.
     */
    private boolean mRRDataTransferInProgress = false;
    /**
     * Index of the next mRRDataInfoList entry to send. setRRDataToDevice increments it after each
     * send and resets it to 0 once past the end, and the SEND_STATUS handler reads 0 as "all files
     * sent".
     */
    private int mRRDataIndexToSend;
    /**
     * The entry whose index equals this value is sent as RR_PROFILE; every other entry is sent as
     * RR_PROFILE_STORE.
     */
    private int mRRDataIndexToBeSetActive;
    /**
     * RR items in arrival order from onGetRRDataComplete, cleared at each fresh
     * getRRDataFromCloud; its size divides 100 into per-file progress shares.
     */
    private ArrayList<RRDataInfo> mRRDataInfoList = new ArrayList<>();
    /**
     * Channel bitmask from the capabilities broadcast, where a reported 0 is replaced by CHANNEL_2
     * | CHANNEL_7_1. Its MULTI_MODE bit decides whether getRRDataFromCloud takes the multi-mode
     * query path or a single fetch.
     */
    private int mRRSupportedCh = 0;
    /**
     * Metadata version from the capabilities broadcast, passed unchanged to both cloud fetch
     * tasks.
     */
    private int mRRMetadataVer = 0;
    /**
     * Candidate channel strings to ask the device about. Order matters, because bit i of the
     * device's reply mask is matched to entry i.
     */
    private ArrayList<String> mMultiModeRRSupportedChannelListToCheck = new ArrayList<>();
    /**
     * The candidates whose bit was set in the device's reply; this list is handed to the
     * multi-mode cloud fetch.
     */
    private ArrayList<String> mMultiModeRRSupportedChannelListSupported = new ArrayList<>();

        /**
         * Only obtains the repository used by update; device, context and listeners are wired
         * later by addCallback.
         */
        public SuperXFIViewModel(Application application) {
            super(application);
            mRepository = DeviceRepository.getInstance(application);
        }

    /**
     * Only defers to the superclass; listener and receiver cleanup happens in removeCallback.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Each getter below creates its LiveData on the first call and returns that same instance
     * afterwards.
     */
    public MutableLiveData<Boolean> getIsLoggedInLiveData() {
        if (mIsLoggedInLiveData == null) {
            mIsLoggedInLiveData = new MutableLiveData<>();
        }
        return mIsLoggedInLiveData;
    }

    public MutableLiveData<Integer> getRRProfileStatus() {
        if (mRRProfileStatus == null) {
            mRRProfileStatus = new MutableLiveData<>();
        }
        return mRRProfileStatus;
    }

    public MutableLiveData<String> getUserEmailLiveData() {
        if (mUserEmailLiveData == null) {
            mUserEmailLiveData = new MutableLiveData<>();
        }
        return mUserEmailLiveData;
    }

    public MutableLiveData<Boolean> getUserCalibratedLiveData() {
        if (mIsUserCalibratedLiveData == null) {
            mIsUserCalibratedLiveData = new MutableLiveData<>();
        }
        return mIsUserCalibratedLiveData;
    }

    /**
     * On first creation the state LiveData is seeded. When logged in, the last persisted state is
     * replayed; otherwise NO_SIGN_IN_NO_SETUP is stored and posted. Because getLoginState reads
     * mActivity, addCallback must have run before the first call.
     */
    public MutableLiveData<SXFIEnumConstant.SXFI_CASE> getSXFIUserState() {
        if (mSXFIUserStateLiveData == null) {

            mSXFIUserStateLiveData = new MutableLiveData<>();
            // getLoginState runs updateUserState, which already sees the LiveData assigned above
            // and posts and stores a computed state. The preference read on the next line
            // therefore returns that freshly stored value.
            if (getLoginState()) {
                int state = PreferencesUtils.getLastUserXFIState(mContext);
                mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.getEnum(state));
            } else {
                PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_NO_SETUP.getValue());
                mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_NO_SETUP);
            }
        }
        return mSXFIUserStateLiveData;
    }

    public MutableLiveData<Boolean> getSXFIStateLiveData() {
        if (mSXFIStateLiveData == null) {
            mSXFIStateLiveData = new MutableLiveData<>();
        }
        return mSXFIStateLiveData;
    }

    public MutableLiveData<Boolean> getSXFIEnableStateLiveData() {
        if (mSXFIEnableStateLiveData == null) {
            mSXFIEnableStateLiveData = new MutableLiveData<>();
        }
        return mSXFIEnableStateLiveData;
    }

    public MutableLiveData<Integer> getSendRRDataProgressLiveData() {
        if (mSendRRDataProgressLiveData == null) {
            mSendRRDataProgressLiveData = new MutableLiveData<>();
        }
        return mSendRRDataProgressLiveData;
    }

    public MutableLiveData<Boolean> getIsSendRRDataSuccessLiveData() {
        if (mIsSendRRDataSuccessLiveData == null) {
            mIsSendRRDataSuccessLiveData = new MutableLiveData<>();
        }
        return mIsSendRRDataSuccessLiveData;
    }

    public MutableLiveData<SXFIHeadProfileInfo> getUserActiveHeadProfileLiveData() {
        if (mUserActiveHeadProfileLiveData == null) {
            mUserActiveHeadProfileLiveData = new MutableLiveData<>();
        }
        return mUserActiveHeadProfileLiveData;
    }

    public MutableLiveData<Long> getUserActiveHeadProfileFromDeviceLiveData() {
        if (mUserActiveHeadProfileFromDeviceLiveData == null) {
            mUserActiveHeadProfileFromDeviceLiveData = new MutableLiveData<>();
        }
        return mUserActiveHeadProfileFromDeviceLiveData;
    }

    /**
     * Handles every action registered in registerMainIntentReceiver. Each branch depends on the
     * device set by addCallback, so nothing is handled before then.
     */
    private final BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(mDevice == null) {
                Log.e(TAG, "Invalid SbxDevice!");
                return;
            }

            String action = intent.getAction();
            if(action == null) {
                Log.e(TAG, "Invalid action!");
               return;
            }

            // Republishes the device object's current SUPER_XFI and SUPER_XFI_ENABLE fields; each
            // is posted only if its LiveData exists.
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
                if(mSXFIStateLiveData != null) {
                    mSXFIStateLiveData.postValue(mDevice.SUPER_XFI);
                }
            }else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
                if(mSXFIEnableStateLiveData != null) {
                    mSXFIEnableStateLiveData.postValue(mDevice.SUPER_XFI_ENABLE);
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS")) {
                Log.d(TAG, "ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS");

                // The DATA list carries the transfer type at index 0 and the status at index 1; a
                // completed USER_PROFILE reply adds the raw profile bytes at index 2.
                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                if(bundle == null) {
                    Log.e(TAG, "Invalid BUNDLE_EXTRA!");
                    return;
                }
                ArrayList<Object> data = (ArrayList<Object>)bundle.getSerializable("DATA");
                FileTransferToDevice.TYPES type = FileTransferToDevice.TYPES.getEnum((Integer)data.get(0));
                int status = (Integer)data.get(1);

                String statusString = "FAILED";
                if(status == FileTransferToDevice.STATUS.COMPLETED.getValue()) {
                    statusString = "OK";
                }

                Log.d(TAG, "DataType: " + type + ", status: " + statusString);

                switch (type) {
                    case USER_PROFILE:
                        if(status == FileTransferToDevice.STATUS.COMPLETED.getValue()) {
                            UserProfileItem item = UserProfileItem.FromByteBuffer((byte[])data.get(2), 0);
                            Log.d(TAG, "Device user profile timestamp " + item.RRDateTime);
                            Log.d(TAG, "Device user profile email     " + item.UserEmail);

                            // A profile with a zero timestamp or no email is treated as "no setup
                            // on device", which leaves mIsUserSetupSXFI as it was.
                            if (item.RRDateTime != 0 && item.UserEmail != null) {
                                mIsUserSetupSXFI = true;
                                // Caching the email lets getUserProfileFromDevice answer later
                                // without another device query.
                                cacheDeviceUserEmail = item.UserEmail;
                                cacheDeviceActiveProfileTimeStamp = item.RRDateTime;
                                if (mUserEmailLiveData != null) {
                                    mUserEmailLiveData.postValue(item.UserEmail);
                                }
                                if (mUserActiveHeadProfileFromDeviceLiveData != null) {
                                    // The Ext manager's cached device timestamp is what
                                    // onGetUserActiveHeadProfile compares against the cloud
                                    // profile date; here it is only updated when this LiveData
                                    // exists.
                                    mUserActiveHeadProfileFromDeviceLiveData.postValue(item.RRDateTime);
                                    //cache
                                    SbxSXFIManagerExt.getInstance().setUserActiveHeadProfileFromDevice(item.RRDateTime);
                                }
                            }
                        } else if(status == FileTransferToDevice.STATUS.TIME_OUT.getValue()) {
                            // A timeout and any other failure are only logged; in every case the
                            // user state is recomputed below.
                            Log.w(TAG, "USER_PROFILE failed: " + status + ", TIMEOUT...Retry...");
                        } else {
                            Log.e(TAG, "USER_PROFILE failed: " + status);
                        }
                        updateUserState();
                        break;
                    default:
                        Log.w(TAG, "WARNING! FILE_TRANSFER_TO_DEVICE_DATA_TYPE not handled: " + type);
                        break;
                }
            }
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS")) {
                Log.d(TAG, "ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS");

                // Same DATA layout as the receive branch; TRANSMITTING replies add the byte offset
                // at index 2 and the total length at index 3.
                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                ArrayList<Object> data = (ArrayList<Object>)bundle.getSerializable("DATA");
                FileTransferToDevice.TYPES type = FileTransferToDevice.TYPES.getEnum((Integer)data.get(0));
                int status = (Integer)data.get(1);
                switch (type) {
                    // Completion of the user profile write, which the RR completion path below
                    // starts, re-evaluates the user state; TRANSMITTING updates are ignored.
                    case USER_PROFILE:
                        if(status == FileTransferToDevice.STATUS.COMPLETED.getValue()) {
                            Log.d(TAG, "setUserProfileToDevice successfully");
                            updateUserState();
                        } else if(status == FileTransferToDevice.STATUS.TRANSMITTING.getValue()) {
                        } else {
                            Log.w(TAG, "WARNING! setUserProfileToDevice failed: " + status);
                        }
                        break;
                    // Both RR file types share one chain: every completed file, or one the device
                    // already has, triggers the next send.
                    case RR_PROFILE:
                    case RR_PROFILE_STORE:
                        if(status == FileTransferToDevice.STATUS.COMPLETED.getValue() ||
                           status == FileTransferToDevice.STATUS.ALREADY_EXIST.getValue()) {
                            // Returning on an empty list avoids dividing by zero in the progress
                            // arithmetic.
                            if(mRRDataInfoList.size() == 0) {
                                break;
                            }
                            // Progress uses integer shares. With 3 entries each share is 100/3 =
                            // 33, so after the second file completes the index is 2 and the value
                            // is 66, and after the third it is 99. The next call then finds no
                            // entry at index 3 and posts 100.
                            if (mSendRRDataProgressLiveData != null) {
                                mSendRRDataProgressLiveData.postValue(
                                        (100 / mRRDataInfoList.size()) * mRRDataIndexToSend);
                            }
                            // Either sends the next entry and increments the index, or finds the
                            // list exhausted and resets the index to 0; a 0 afterwards therefore
                            // means the whole list is done.
                            setRRDataToDevice();
                            if(mRRDataIndexToSend == 0) {
                                Log.d(TAG, "setRRProfileToDevice successfully");
                                if (mIsSendRRDataSuccessLiveData != null) {
                                    mIsSendRRDataSuccessLiveData.postValue(true);
                                    // Resets the stored transfer state that setRRDataToDevice set
                                    // to LAST_STATE_SET; this only runs when the success LiveData
                                    // exists.
                                    CtUtilitySharedPreference.setPreference(mContext, TAG, KEY_LAST_FILE_TRANSFER_STATE, LAST_STATE_NONE);
                                }
                                // Once all RR files are on the device, a user profile record is
                                // written with the cloud email and the active head profile's
                                // description and date. The description falls back to a fixed text
                                // and the date to 0 when no profile is known.
                                String email = SbxSXFIManager.getInstance().getUserEmail();
                                String headDescription = "current active head profile";
                                long headTimeStamp = 0;
                                if(mUserActiveHeadProfileLiveData != null) {
                                    SXFIHeadProfileInfo info = mUserActiveHeadProfileLiveData.getValue();
                                    if(info != null) {
                                        if(info.getDescription() != null) {
                                            headDescription = info.getDescription();
                                        }
                                        headTimeStamp = info.getDate();
                                        // A zero head profile date counts as not set up.
                                        mIsUserSetupSXFI = headTimeStamp != 0;
                                        if (mUserActiveHeadProfileFromDeviceLiveData != null) {
                                            mUserActiveHeadProfileFromDeviceLiveData.postValue(headTimeStamp);
                                            //cache
                                            SbxSXFIManagerExt.getInstance().setUserActiveHeadProfileFromDevice(headTimeStamp);
                                        }
                                    }
                                }
                                PreferencesUtils.setLastUserEmail(mContext, email);
                                // This USER_PROFILE write reports through its own SEND_STATUS
                                // broadcast, handled by the USER_PROFILE case above.
                                setUserProfileToDevice(email, headDescription, headTimeStamp, "MasterID");
                                if (mUserEmailLiveData != null) {
                                    mUserEmailLiveData.postValue(email);
                                }
                                // The re-query comes back through onGetUserActiveHeadProfile.
                                // Because the device timestamp cache was just set to
                                // headTimeStamp, a cloud profile with that same date does not
                                // start another fetch.
                                getUserActiveHeadProfile();
                                updateUserState();
                            }
                        } else if(status == FileTransferToDevice.STATUS.TRANSMITTING.getValue()) {
                            if(mRRDataInfoList.size() == 0) {
                                break;
                            }
                            // While entry k is on the wire the index is already k+1, so (index -
                            // 1) shares form the base. Example: 4 entries (share 25), the second
                            // file (index 2) at offset 512 of 1024 gives 512*25/1024 = 12, plus
                            // 25, for 37.
                            int offset = ((Integer)data.get(2)).intValue();
                            int totalLength = ((Integer)data.get(3)).intValue();
                            int percentage = offset * (100 / mRRDataInfoList.size()) / totalLength +
                                    ((mRRDataIndexToSend - 1) * (100 / mRRDataInfoList.size()));

                            if(mSendRRDataProgressLiveData != null) {
                                mSendRRDataProgressLiveData.postValue(
                                        percentage);
                            }
                        } else {
                            // Failure is reported while the index and the in-progress flag stay as
                            // they are; resetRRDataToDevice resends the current entry from there.
                            Log.w(TAG, "WARNING! setRRProfileToDevice failed: " + status);
                            if (mIsSendRRDataSuccessLiveData != null) {
                                mIsSendRRDataSuccessLiveData.postValue(false);
                            }
                        }
                        break;
                    default:
                        Log.w(TAG, "WARNING! FILE_TRANSFER_TO_DEVICE_DATA_TYPE not handled: " + type);
                        break;
                }
            }
            else if (action.equals("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES")) {
                Log.d(TAG, "ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES");

                // DATA index 0 is the metadata version and index 2 the channel bitmask; index 1 is
                // not read here.
                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                ArrayList<Object> data = (ArrayList<Object>)bundle.getSerializable("DATA");
                if(data == null) return;
                mRRMetadataVer = (int)data.get(0);
                mRRSupportedCh = (int)data.get(2);
                // Example: a device reporting 0 ends up with the CHANNEL_2 and CHANNEL_7_1 bits,
                // and without MULTI_MODE set getRRDataFromCloud takes the single-fetch path.
                if(mRRSupportedCh == 0)
                {
                    Log.w(TAG, "WARNING! RRSupportedChannelBitmask not available! Default to 2 and 7.1");
                    mRRSupportedCh = SXFIControl.RR_CHANNEL_BITMASK.CHANNEL_2.getValue() |
                            SXFIControl.RR_CHANNEL_BITMASK.CHANNEL_7_1.getValue();
                }
                // getLoginState also recomputes the user state. When logged in, the email and
                // active head profile are refreshed, and the head profile callback may then start
                // the cloud RR fetch.
                if(getLoginState())
                {
                    getUserEmail();
                    getUserActiveHeadProfile();
                }
            }
            else if (action.equals("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_MULTIMODE_RR_ENABLED")) {
                Log.d(TAG, "ACTION_REFRESH_SXFI_CONTROL_MULTIMODE_RR_ENABLED");

                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                // DATA is a list of channel prefixes. Each prefix expands to four candidates by
                // appending four fixed suffixes in a fixed order, so 2 prefixes yield 8
                // candidates.
                ArrayList<String> data = (ArrayList<String>)bundle.getSerializable("DATA");
                if(data == null) return;

                mMultiModeRRSupportedChannelListToCheck.clear();
                for( String ch : data){
                    mMultiModeRRSupportedChannelListToCheck.add( ch + "0002.0" );
                    mMultiModeRRSupportedChannelListToCheck.add( ch + "05.1.2" );
                    mMultiModeRRSupportedChannelListToCheck.add( ch + "0007.1" );
                    mMultiModeRRSupportedChannelListToCheck.add( ch + "07.1.2" );
                }

                if(mMultiModeRRSupportedChannelListToCheck.isEmpty()) {
                    Log.w(TAG, "WARNING! MultiModeRRSupportedChannelList is empty!");
                    return;
                }

                // The task field is static, so a new query starts only when no earlier one exists
                // or the last one has finished; otherwise this broadcast's candidate list is not
                // sent.
                if (asyncTaskGetSupportedModeChannelFromDevice == null ||
                        asyncTaskGetSupportedModeChannelFromDevice.getStatus() == AsyncTask.Status.FINISHED)
                {
                    asyncTaskGetSupportedModeChannelFromDevice = new AsyncTaskGetSupportedModeChannelFromDevice(mMultiModeRRSupportedChannelListToCheck);
                    asyncTaskGetSupportedModeChannelFromDevice.execute();
                }
            }
            else if (action.equals("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_SUPPORTED_MODE_CHANNEL")) {
                Log.d(TAG, "ACTION_REFRESH_SXFI_CONTROL_SUPPORTED_MODE_CHANNEL");

                Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                // DATA index 0 is a bitmask read least significant bit first, bit i matching
                // candidate i. Example: 8 candidates and mask 0b101 keep entries 0 and 2; bits
                // past the candidate count are never examined.
                ArrayList<Object> data = (ArrayList<Object>)bundle.getSerializable("DATA");
                if(data == null) return;
                mMultiModeRRSupportedChannelListSupported.clear();

                int codeChannelBitMask = (int)data.get(0);
                for (int i = 0; i < mMultiModeRRSupportedChannelListToCheck.size(); i++) {
                    if ((codeChannelBitMask & 0x01) > 0) {
                        Log.d(TAG, "MultiModeRRSupported " + mMultiModeRRSupportedChannelListToCheck.get(i));
                        mMultiModeRRSupportedChannelListSupported.add( mMultiModeRRSupportedChannelListToCheck.get(i));
                    }

                    codeChannelBitMask >>= 1;
                }
                // Starts the cloud fetch for the kept channels, whose items then flow into
                // onGetRRDataComplete like the single-fetch path.
                AsyncTaskGetMultiModeRRProfile task = new AsyncTaskGetMultiModeRRProfile(mDevice.PRODUCT_AUTH_ID_V2, mMultiModeRRSupportedChannelListSupported, mRRMetadataVer);
                task.execute();
            }
        }
    };

    /**
     * Shared by all instances of this class; only the MULTIMODE_RR_ENABLED branch assigns it,
     * after checking that the previous task is absent or finished.
     */
    private static AsyncTaskGetSupportedModeChannelFromDevice asyncTaskGetSupportedModeChannelFromDevice;

    /**
     * Copies the candidate list in its constructor, so a later clear() of the receiver's list does
     * not change what is sent from the background thread.
     */
    private static class AsyncTaskGetSupportedModeChannelFromDevice extends AsyncTask<Void, Void, Void> {
        ArrayList<String> multiModeRRSupportedChannelList;
        AsyncTaskGetSupportedModeChannelFromDevice(ArrayList<String> multiModeRRSupportedChannelList) {
            this.multiModeRRSupportedChannelList = new ArrayList<>(multiModeRRSupportedChannelList);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Uses the manager singleton because a static nested class cannot reach the view
            // model's fields.
            SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
            if(deviceManager != null) {
                IRemoteManager remoteManager = deviceManager.getRemoteManager();
                if(remoteManager != null) {
                    remoteManager.getSXFIControlSupportedModeChannel(multiModeRRSupportedChannelList);
                }
            }
            return null;
        }
    }

    /**
     * From API 33 the receiver is registered as not exported, so other apps cannot deliver these
     * actions to it. The flag is set even when the receiver was already registered.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS");
            intentFilter.addAction("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES");
            intentFilter.addAction("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_MULTIMODE_RR_ENABLED");
            intentFilter.addAction("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_SUPPORTED_MODE_CHANNEL");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mIntentActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mIntentActionReceiver, intentFilter);
            }
        }
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            mContext.unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Must precede most other calls: it sets the context used for preferences and registration,
     * the activity used by getLoginState and signIn, and the device read by the receiver. It then
     * subscribes to both manager singletons and registers the receiver.
     */
    public void addCallback(Activity activity, Context context, SbxDeviceManager deviceManager) {
        mDeviceManager = deviceManager;
        mDevice = mDeviceManager.getDevice();
        mConnectionManager = SbxConnectionManager.getInstance(getApplication());
        mActivity = activity;
        mContext = context;
        SbxSXFIManager.getInstance().addSbxXFIManagerListener(this);
        SbxSXFIManagerExt.getInstance().addSXFIListener(this);
        registerMainIntentReceiver();
    }

    /**
     * Besides unsubscribing, clears the Ext manager's cached RR data and active head profile,
     * including the device timestamp onGetUserActiveHeadProfile compares against.
     */
    public void removeCallback() {
        SbxSXFIManager.getInstance().removeSbxXFIManagerListener(this);
        SbxSXFIManagerExt.getInstance().removeSXFIListener(this);
        SbxSXFIManagerExt.getInstance().clearCacheRRData();
        SbxSXFIManagerExt.getInstance().clearCacheActiveHeadProfile();
        unregisterMainIntentReceiver();
    }


    /**
     * Starts the flow; the device's answer arrives as the capabilities broadcast handled above.
     */
    public void getSupportedRRFormatFromDevice() {
        Log.d(TAG, "getSupportedRRFormatFromDevice");
        new AsyncTaskGetSupportedRRFormatFromDevice().execute();
    }

    /**
     * The returned email may be null; only a non-null email is posted.
     */
    public String getUserEmail() {
        String email = SbxSXFIManager.getInstance().getUserEmail();
        if(email != null) {
            Log.v(TAG, "getUserEmail " + email);
            if (mUserEmailLiveData != null) {
                mUserEmailLiveData.postValue(email);
            }
        }
        return email;
    }

    /**
     * Has side effects beyond the query: it clears the application's BLE_ALWAYS_ON flag and
     * recomputes and persists the user state. The cast requires the activity's application context
     * to be SbxApplication.
     */
    public boolean getLoginState() {
        Log.d(TAG, "getLoginState");

        ((SbxApplication)mActivity.getApplicationContext()).BLE_ALWAYS_ON = false;

        boolean isLoggedIn = SbxSXFIManager.getInstance().isLoggedIn();
        updateUserState();
        return isLoggedIn;
    }

    /**
     * BLE_ALWAYS_ON is set before the login screen starts with request code 1000. The posted value
     * is whatever isLoggedIn reports immediately after the start call.
     */
    public void signIn(Activity activity){
        Log.d(TAG, "signIn");
        ((SbxApplication)mActivity.getApplicationContext()).BLE_ALWAYS_ON = true;
        Log.d(TAG, "BLE_ALWAYS_ON true");
        SbxSXFIManager.getInstance().startUserLogin(activity, 1000);
        if (mIsLoggedInLiveData != null) {
            mIsLoggedInLiveData.postValue(SbxSXFIManager.getInstance().isLoggedIn());
        }
    }

    /**
     * Drops the Ext manager caches and the setup flag, then both posts and persists
     * NO_SIGN_IN_NO_SETUP so the next getSXFIUserState replays it.
     */
    public void logout() {
        SbxSXFIManager.getInstance().logout();
        SbxSXFIManagerExt.getInstance().clearCacheRRData();
        SbxSXFIManagerExt.getInstance().clearCacheActiveHeadProfile();
        if (mIsLoggedInLiveData != null) {
            mIsLoggedInLiveData.postValue(false);
        }
        mIsUserSetupSXFI = false;
        mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_NO_SETUP);
        PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_NO_SETUP.getValue());
    }

    /**
     * A call during a device transfer only reports calibrated = true. Otherwise the list is
     * cleared, false is posted, and the MULTI_MODE bit picks between the device query chain
     * (enabled modes, then supported channels, then multi-mode fetch) and a single fetch with the
     * stored mask.
     */
    public void getRRDataFromCloud() {
        Log.d(TAG, "getRRDataFromCloud");

        if(mRRDataTransferInProgress) {
            Log.w(TAG, "WARNING! RRDataTransfer in Progress");
            if (mIsUserCalibratedLiveData != null) {
                mIsUserCalibratedLiveData.postValue(true);
            }
            return;
        }

        mRRDataInfoList.clear();
        if (mIsUserCalibratedLiveData != null) {
            mIsUserCalibratedLiveData.postValue(false);
        }

        if((mRRSupportedCh & SXFIControl.RR_CHANNEL_BITMASK.MULTI_MODE.getValue()) != 0) {
            new AsyncTaskGetMultiModeRRSupportedFromDevice().execute();
        }
        else
        {
            AsyncTaskGetRRProfile task = new AsyncTaskGetRRProfile(mDevice.PRODUCT_AUTH_ID_V2, mRRSupportedCh, mRRMetadataVer);
            task.execute();
        }
    }

    /**
     * Called once per RR item, with isCompleted marking the last one; items are appended here and
     * sending starts only on the last.
     */
    @Override
    public void onGetRRDataComplete(int status, String rrType, long rrTimeStamp, byte[] rrData, boolean isCompleted) {
        Log.d(TAG, "onGetRRDataComplete status " + status);

        // Status 110 starts a fresh fetch, which clears the list. Since 110 is not 100, the status
        // is then posted below, and handling ends when mRRProfileStatus exists.
        if(status == 110) {
            Log.w(TAG, "WARNING! onGetRRDataComplete network too slow...retry");
            getRRDataFromCloud();
        }

        // Any status other than 100 is posted and ends handling, provided that LiveData has been
        // created.
        if(status != 100) {
            if(mRRProfileStatus != null) {
                mRRProfileStatus.postValue(status);
                return;
            }
        }

        if(mRRDataTransferInProgress || rrType == null) {
            Log.w(TAG, "WARNING! isTransferInProgress " + mRRDataTransferInProgress + ", profileType " + rrType);
            return;
        }

        Log.d(TAG, "onGetRRDataComplete isLastRR " + isCompleted + ", type " + rrType +", timeStamp " + rrTimeStamp);

        // Any type containing "5.1.2" is never stored and so never sent. If the last item is
        // filtered, its isCompleted flag still triggers the send of what was collected.
        if(rrType.contains("5.1.2"))
        {
            Log.d(TAG, "onGetRRDataComplete filter out 5.1.2");
        }
        else {
            RRDataInfo rrDataInfo = new RRDataInfo(rrType, rrTimeStamp, rrData);
            mRRDataInfoList.add(rrDataInfo);
        }
        if(isCompleted) {
            Log.d(TAG, "onGetRRDataComplete lastRR received");
            if (mIsUserCalibratedLiveData != null) {
                mIsUserCalibratedLiveData.postValue(true);
            }
            // Sending starts from the current mRRDataIndexToSend, which is 0 after a finished
            // transfer.
            setRRDataToDevice();
        }
    }
    /**
     * Launches head mapping from the activity given to addCallback with request code 1001.
     */
    public void startHeadMapping() {
        SbxSXFIManager.getInstance().startHeadMappingProcess(mActivity, 1001);
    }

    /**
     * The result is handled in onGetUserActiveHeadProfile.
     */
    public void getUserActiveHeadProfile() {
        Log.d(TAG, "getUserActiveHeadProfile");
        SbxSXFIManagerExt.getInstance().getUserActiveHeadProfile();
    }

    /**
     * Listener methods with empty bodies satisfy the two listener interfaces; these events are
     * ignored here.
     */
    @Override
    public void onSetUserActiveHeadProfile(int status, SXFIHeadProfileInfo profileInfo) {
    }

    @Override
    public void onLogoutComplete(int status) {
    }

    /**
     * Treated like a logout for state purposes: setup is cleared and false is posted as the login
     * state.
     */
    @Override
    public void onUserExpired() {
        Log.d(TAG, "onUserExpired ");
        mIsUserSetupSXFI = false;
        getIsLoggedInLiveData().postValue(false);
        updateUserState();
    }

    @Override
    public void onQuerySupportedHeadphones(int status, ArrayList<SXFIHeadphoneInfo> supportedHeadphoneArray) {
    }

    /**
     * The profile is published only while logged in. In every case its date is compared with the
     * cached device timestamp, and a fetch runs when the device has none or a different one.
     * Example: device 1000 with cloud 1000 does nothing, while cloud 2000 starts
     * getRRDataFromCloud.
     */
    @Override
    public void onGetUserActiveHeadProfile(int status, SXFIHeadProfileInfo headProfileInfo) {

        if(SbxSXFIManager.getInstance().isLoggedIn()) {
            Log.d(TAG, "onGetUserActiveHeadProfile status " + status);
            Log.d(TAG, headProfileInfo.toString());
            if(mUserActiveHeadProfileLiveData != null) {
                mUserActiveHeadProfileLiveData.postValue(headProfileInfo);
                mIsUserSetupSXFI = true;
            }
        }

        long deviceTimeStamp = SbxSXFIManagerExt.getInstance().getUserActiveHeadProfileFromDevice();
        if (deviceTimeStamp != 0) {
            if (headProfileInfo.getDate() != deviceTimeStamp) {
                getRRDataFromCloud();
            }
        } else {
            getRRDataFromCloud();
        }

        updateUserState();
    }

    @Override
    public void onGetUserMappedHeadProfileListComplete(int status, List<SXFIHeadProfileInfo> userMappedHeadProfileList) {
    }

    @Override
    public void onGetUserMeasuredHeadProfileListComplete(int status, List<SXFIHeadProfileInfo> userMeasuredHeadProfileList) {
    }

    @Override
    public void onSetActiveHeadphoneComplete(int status) {
    }

    @Override
    public void onEmailVerificationComplete(int status) {
    }

    /**
     * Logged in with a new device gives SIGN_IN_FIRST_LAUNCH, logged in with setup gives
     * SIGN_IN_SETUP_DY, and otherwise SIGN_IN_NO_SETUP. Logged out splits into NO_SIGN_IN_SETUP_DY
     * or NO_SIGN_IN_NO_SETUP by the setup flag. Each state is persisted only when the LiveData
     * exists, and setRRDataToDevice sends only when the persisted state is SIGN_IN_SETUP_DY or
     * SIGN_IN_FIRST_LAUNCH.
     */
    private void updateUserState() {
        boolean isLoggedIn = SbxSXFIManager.getInstance().isLoggedIn();
        Log.v(TAG, "updateUserState isLoggedIn " + isLoggedIn + ", isSetup " + mIsUserSetupSXFI);
        if(isLoggedIn) {
            if(mConnectionManager != null && mConnectionManager.isNewDevice()) {
                if(mSXFIUserStateLiveData != null) {
                    mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.SIGN_IN_FIRST_LAUNCH);
                    PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.SIGN_IN_FIRST_LAUNCH.getValue());
                }
            }
            else if(mIsUserSetupSXFI) {
                if(mSXFIUserStateLiveData != null) {
                    mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.SIGN_IN_SETUP_DY);
                    PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.SIGN_IN_SETUP_DY.getValue());
                }
            }
            else {
                if(mSXFIUserStateLiveData != null) {
                    mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.SIGN_IN_NO_SETUP);
                    PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.SIGN_IN_NO_SETUP.getValue());
                }
            }
        } else {
            if(mIsUserSetupSXFI) {
                if(mSXFIUserStateLiveData != null) {
                    mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_SETUP_DY);
                    PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_SETUP_DY.getValue());
                }
            } else {
                if(mSXFIUserStateLiveData != null) {
                    mSXFIUserStateLiveData.postValue(SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_NO_SETUP);
                    PreferencesUtils.setLastUserXFIState(mContext, SXFIEnumConstant.SXFI_CASE.NO_SIGN_IN_NO_SETUP.getValue());
                }
            }
        }
    }

    /**
     * Queries the device's SUPER_XFI button state on a background thread.
     */
    public void getSXFIOnOff() {
        new AsyncTaskGetSXFIOnOffFromDevice().execute();
    }

    /**
     * Steps the index back one so the entry last sent goes out again. Example: index 2 becomes 1,
     * entry 1 is resent, and the index returns to 2. Uses setValue, so it must be called on the
     * main thread.
     */
    public void resetRRDataToDevice() {
        mRRDataIndexToSend--;
        mSendRRDataProgressLiveData.setValue(0);
        setRRDataToDevice();
    }

    /**
     * The cache only answers when the email LiveData exists. Otherwise the device is queried, and
     * its USER_PROFILE reply is handled by the receiver's RECEIVE_STATUS branch.
     */
    public void getUserProfileFromDevice() {
        Log.d(TAG, "getUserProfileFromDevice");
        if(cacheDeviceUserEmail != null && mUserEmailLiveData != null) {
            Log.d(TAG, "getUserProfileFromDevice cache data available " + cacheDeviceUserEmail);
            if (mUserEmailLiveData != null) {
                mUserEmailLiveData.postValue(cacheDeviceUserEmail);
                mIsUserSetupSXFI = true;
            }
            return;
        }
        if(mDeviceManager == null) {
            Log.e(TAG, "SbxDeviceManager invalid");
            return;
        }
        Log.d(TAG, "getUserProfileFromDevice cache data not available, query from device...");
        new AsyncTaskGetUserProfileFromDevice().execute();
    }

    /**
     * Stored in the preference file named by TAG: LAST_STATE_SET is written when an RR send
     * starts, and LAST_STATE_NONE when the whole transfer succeeds.
     */
    private static final String KEY_LAST_FILE_TRANSFER_STATE = "keyLastFileTransferState";
    private static final int LAST_STATE_NONE = 0;
    private static final int LAST_STATE_GET = 1;
    private static final int LAST_STATE_SET = 2;
    /**
     * Filled from a valid device USER_PROFILE reply; getUserProfileFromDevice serves the email
     * from here.
     */
    private String cacheDeviceUserEmail = null;
    private long cacheDeviceActiveProfileTimeStamp = 0;

    private static class AsyncTaskGetUserProfileFromDevice extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "AsyncTaskGetUserProfileFromDevice");
            SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
            if (deviceManager == null) {
                Log.e(TAG, "AsyncTaskGetUserProfileFromDevice SbxDeviceManager invalid");
                return null;
            }
            // Requests the USER_PROFILE file from the device at offset 0; the reply arrives by
            // broadcast.
            deviceManager.getRemoteManager().getFileTransferWithResumeSupportData(FileTransferToDevice.TYPES.USER_PROFILE.getValue(), 0);
            return null;
        }
    }

    /**
     * Serializes the four values into a UserProfileItem and sends its bytes as a USER_PROFILE
     * file; it does nothing before addCallback has set the device manager.
     */
    private void setUserProfileToDevice(String email,
                                        String description,
                                        long timeStamp,
                                        String masterID) {
        Log.d(TAG, "setUserProfileToDevice " + email + ", " + timeStamp);
        if(mDeviceManager == null)
        {
            return;
        }
        UserProfileItem item = new UserProfileItem(email, description, timeStamp, masterID);
        mDeviceManager.getRemoteManager().setFileTransferWithResumeSupportData(FileTransferToDevice.TYPES.USER_PROFILE.getValue(), item.ToByteBuffer(), 0);
    }

    /**
     * Sends at most one entry per call, the one at mRRDataIndexToSend, and only when the persisted
     * user state allows it; otherwise nothing changes. Example with 2 entries: call 1 sends entry
     * 0 and sets the index to 1, call 2 sends entry 1 and sets it to 2, and call 3 posts 100,
     * resets the index to 0 and clears the in-progress flag.
     */
    private void setRRDataToDevice() {

        if(mDeviceManager == null)
        {
            return;
        }
        if(PreferencesUtils.getLastUserXFIState(mContext)  == SXFIEnumConstant.SXFI_CASE.SIGN_IN_SETUP_DY.getValue() ||
                PreferencesUtils.getLastUserXFIState(mContext) == SXFIEnumConstant.SXFI_CASE.SIGN_IN_FIRST_LAUNCH.getValue()) {
            mRRDataTransferInProgress = true;
            CtUtilitySharedPreference.setPreference(mContext, TAG, KEY_LAST_FILE_TRANSFER_STATE, LAST_STATE_SET);

            RRDataInfo rrDataInfo = null;
            for (int i = 0; i < mRRDataInfoList.size(); i++) {
                if (i == mRRDataIndexToSend) {
                    rrDataInfo = mRRDataInfoList.get(i);

                    Log.d(TAG, "setRRDataToDevice RRIndex: " + i + ", length:" + rrDataInfo.mRRData.length);

                    if (i == mRRDataIndexToBeSetActive) {
                        mDeviceManager.getRemoteManager().setFileTransferWithResumeSupportData(FileTransferToDevice.TYPES.RR_PROFILE.getValue(), rrDataInfo.mRRData, rrDataInfo.mRRData.length);
                    } else {
                        mDeviceManager.getRemoteManager().setFileTransferWithResumeSupportData(FileTransferToDevice.TYPES.RR_PROFILE_STORE.getValue(), rrDataInfo.mRRData, rrDataInfo.mRRData .length);
                    }
                    mRRDataIndexToSend++;
                    return;
                }
            }
            if (mSendRRDataProgressLiveData != null) {
                mSendRRDataProgressLiveData.postValue(100);
            }
            mRRDataIndexToSend = 0;
            mRRDataTransferInProgress = false;
        }
    }

    /**
     * Snapshots the product ID, mask and version, then runs the single cloud fetch off the main
     * thread; the view model collects its items in onGetRRDataComplete.
     */
    private static class AsyncTaskGetRRProfile extends AsyncTask<Void, Void, Void> {
        String productAuthID;
        int supportedChannelBitMask = 0;
        int metadataVer = 0;
        AsyncTaskGetRRProfile(String productAuthID, int supportedChannelBitMask, int metadataVer) {
            this.productAuthID = productAuthID;
            this.supportedChannelBitMask = supportedChannelBitMask;
            this.metadataVer = metadataVer;
        }
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "AsyncTaskGetRRProfile " + productAuthID + ", " + supportedChannelBitMask + ", " + metadataVer);
            SbxSXFIManagerExt.getInstance().getRRProfile( productAuthID, supportedChannelBitMask, metadataVer);
            return null;
        }
    }

    /**
     * Copies the channel list, so clearing the receiver's list later does not alter the fetch
     * request.
     */
    private static class AsyncTaskGetMultiModeRRProfile extends AsyncTask<Void, Void, Void> {
        String productAuthID;
        ArrayList<String> supportedChannelType;
        int metadataVer = 0;
        AsyncTaskGetMultiModeRRProfile(String productAuthID, ArrayList<String> supportedChannelType, int metadataVer) {
            this.productAuthID = productAuthID;
            this.supportedChannelType = new ArrayList<>(supportedChannelType);
            this.metadataVer = metadataVer;
        }
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "AsyncTaskGetMultiModeRRProfile " + productAuthID + ", " + metadataVer);
            SbxSXFIManagerExt.getInstance().getMultiModeRRProfile( productAuthID, supportedChannelType, metadataVer);
            return null;
        }
    }

    /**
     * Delegates the on/off switch to a helper singleton; the change is not reflected in this view
     * model's LiveData here.
     */
    public void setSXFIOnOff(boolean on) {
        MalcolmHelper.getInstance().setSXFIOnOff(on);
    }

    /**
     * One fetched RR item; only mRRData is read when the item is sent to the device.
     */
    private static class RRDataInfo {
        private String mDataType;
        private long mTimeStamp;
        private byte[] mRRData;

        RRDataInfo(String dataType, long timeStamp, byte[] rrData) {
            mDataType = dataType;
            mTimeStamp = timeStamp;
            mRRData = rrData;
        }
    }

    /**
     * Asks the device for the SUPER_XFI button state.
     */
    private static class AsyncTaskGetSXFIOnOffFromDevice extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
            if(deviceManager != null) {
                IRemoteManager remoteManager = deviceManager.getRemoteManager();
                if(remoteManager != null) {
                    remoteManager.getButtonState(HardwareButton.BUTTONS.SUPER_XFI.getValue());
                }
            }
            return null;
        }
    }

    /**
     * Asks the device for its SXFI control capabilities; the capabilities broadcast handled above
     * carries the answer.
     */
    private static class AsyncTaskGetSupportedRRFormatFromDevice extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
            if(deviceManager != null) {
                IRemoteManager remoteManager = deviceManager.getRemoteManager();
                if(remoteManager != null) {
                    remoteManager.getSXFIControlCapabilities();
                }
            }
            return null;
        }
    }

    /**
     * Asks the device which multi-mode RR channels are enabled, the first step of the multi-mode
     * path in getRRDataFromCloud.
     */
    private static class AsyncTaskGetMultiModeRRSupportedFromDevice extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
            if(deviceManager != null) {
                IRemoteManager remoteManager = deviceManager.getRemoteManager();
                if(remoteManager != null) {
                    remoteManager.getSXFIControlMultiModeRREnabled();
                }
            }
            return null;
        }
    }

    /**
     * Stamps the current time into updatedAt before handing the model to the repository.
     */
    public void update(SoundExperienceModel soundExperience) {
        soundExperience.setUpdatedAt(new Date());
        mRepository.update(soundExperience);
    }
}
