/*
 * Fronts the same account library for head profiles and RR data, keeping the results in static
 * caches shared by every instance. Both RR methods first look in the cache, where readCacheRRData
 * returns only items dated like the cached active head profile. On a miss they check their
 * arguments, query the cloud, cache each returned item and report it to every SXFIListener with a
 * last-item flag. The active profile is cached when it is fetched or successfully set, so
 * getUserActiveHeadProfile must run before RR requests if the cache is to help. Separate calls
 * keep a device-side version number and clear the caches.
 */
package com.fennolor.apps.superxfimanager.SXFI.Main;

import android.content.Context;

import com.fennolor.apps.superxfimanager.SXFI.Constant.StatusCode;
import com.fennolor.apps.superxfimanager.SXFI.Utility.Log;
import com.fennolor.apps.superxfimanager.SXFI.Utility.Utils;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;
import com.fennolor.xfial.SXFIAccountManager;
import com.fennolor.xfial.SXFIDeviceData;
import com.fennolor.xfial.SXFIHeadProfileInfo;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;
import com.fennolor.xfial.interfaces.OnGetDataCompleteListener;
import com.fennolor.xfial.interfaces.OnGetHeadProfileListCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class SbxSXFIManagerExt {
    private static final String TAG = "Main.SbxSXFIManagerExt";

    /*********************************************************************************
     * SXFIListener
     *
     * The interface that receives callbacks of SXFIManamgerExt
     *********************************************************************************/
    public interface SXFIListener {
        /**
         * version receives the item's getDate value, and isLastData is true only for the final
         * item of one batch; on a query error the call carries null type and data, -1 and false.
         */
        void onGetRRDataComplete(int result, String queryType, long version, byte[] data, boolean isLastData);

        /**
         * Called only when the library returns a non-null list, with the library's result code.
         */
        void onGetUserMappedHeadProfileListComplete(int result, List<SXFIHeadProfileInfo> profiles);

        void onGetUserMeasuredHeadProfileListComplete(int result, List<SXFIHeadProfileInfo> profiles);

        /**
         * Called either from the cache with OP_SUCCESS or from the library with its own result
         * code, but never when the library returns no profile.
         */
        void onGetUserActiveHeadProfile(int result, SXFIHeadProfileInfo info);

        /**
         * Called for every result, success or not, with the profile that was requested.
         */
        void onSetUserActiveHeadProfile(int result, SXFIHeadProfileInfo info);
    }

    /*********************************************************************************
     * Instance
     *********************************************************************************/

    private static SbxSXFIManagerExt INSTANCE;

    /**
     * After release, the next call builds a fresh object whose sxfiAccountMgr stays null until
     * init runs again.
     */
    public static synchronized SbxSXFIManagerExt getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SbxSXFIManagerExt();
            Log.v(TAG, "[SbxSXFIManagerExt] Instantiated.");
        }
        return INSTANCE;
    }

    /*********************************************************************************
     * Variable
     *********************************************************************************/

    private static List<SXFIListener> listeners = new ArrayList<>();
    /**
     * RR items gathered from cloud queries, with duplicates skipped by writeCacheRRData; being
     * static, they survive release and new instances.
     */
    private static List<SXFIDeviceData> cacheRRData = new ArrayList<>();
    private static List<SXFIHeadProfileInfo> cacheUserMappedHeadProfileList = new ArrayList<>();
    private static List<SXFIHeadProfileInfo> cacheUserMeasuredHeadProfileList = new ArrayList<>();
    /**
     * Active head profile last fetched or successfully set; its getDate value decides which cached
     * RR items readCacheRRData hands out.
     */
    private static SXFIHeadProfileInfo cacheCurActiveProfile = null;
    /**
     * Version number stored by setUserActiveHeadProfileFromDevice; it is 0 before any set and
     * after clearCacheActiveHeadProfile.
     */
    private static long cacheCurActiveProfileFromDevice = 0;

    /**
     * Null until init; every cloud call goes through it.
     */
    private SXFIAccountManager sxfiAccountMgr = null;

    public void applyMasterRR() {
        /* Intentionally empty */
    }

    /*********************************************************************************
     * Public method - SXFIListener management
     *********************************************************************************/

    public void addSXFIListener(SXFIListener listener) {
        // The list is static and shared with any later instance; a listener added twice hears each
        // callback twice.
        listeners.add(listener);
    }

    public void removeSXFIListener(SXFIListener listener) {
        listeners.remove(listener);
    }

    /*********************************************************************************
     * Public method - Initialization and license getting
     *********************************************************************************/
    public void init(Context context) {
        sxfiAccountMgr = SXFIAccountManager.getInstance();
        // Passes the context as given, while SbxSXFIManager passes the application context; both
        // obtain the library through SXFIAccountManager.getInstance().
        sxfiAccountMgr.initialize(context, Utils.retrieveLicenseFilepath(context));
    }

    public void release() {
        // Only drops the singleton reference: the static listener list and caches are kept, and
        // the library is not told anything.
        INSTANCE = null;
    }

    /*********************************************************************************
     * Public method - RR Profile
     *********************************************************************************/
    /* Used for metadataVersion <= 2 */

    public void getRRProfile(String userID, int resourceType, int metadataVersion) {
        /* Step 1: check local cache */
        List<SXFIDeviceData> localData = readCacheRRData();
        // Cached items are served whenever readCacheRRData finds any, without checking userID,
        // resourceType or metadataVersion; every item is reported with OP_SUCCESS.
        if (localData.size() > 0) {
            Log.i(TAG, "Cached RR head profile available");
            // Listeners are notified item by item, all listeners per item; with three cached
            // items, each listener gets three calls whose isLastData values are false, false,
            // true.
            for (int i = 0; i < localData.size(); ++i) {
                byte[] pack = localData.get(i).getData();
                for (SXFIListener listener : listeners) {
                    listener.onGetRRDataComplete(StatusCode.OP_SUCCESS, localData.get(i).getDataType(),
                            localData.get(i).getDate(), pack, (i + 1 == localData.size()));
                }
            }
        } else {
            /* Step 2: try to query from cloud */
            if (metadataVersion > 2) {
                // Versions above 2 are refused here, and getMultiModeRRProfile covers 3 and up; no
                // listener is told about this or the other early return.
                Log.w(TAG, "WARNING! Metadata version should be 2 or lower");
                return;
            }

            // Each set bit in resourceType adds one type string; for example, a mask with the
            // CHANNEL_2 and CHANNEL_7_1 bits yields two entries, in that order.
            List<String> supportedChannelTypes = new ArrayList<>();
            if ((resourceType & SXFIControl.RR_CHANNEL_BITMASK.CHANNEL_2.getValue()) != 0) {
                supportedChannelTypes.add("MV  0002.0");
            }
            if ((resourceType & SXFIControl.RR_CHANNEL_BITMASK.CHANNEL_5_1_2.getValue()) != 0) {
                supportedChannelTypes.add("MV  05.1.2");
            }
            if ((resourceType & SXFIControl.RR_CHANNEL_BITMASK.CHANNEL_7_1.getValue()) != 0) {
                supportedChannelTypes.add("MV  0007.1");
            } if ((resourceType & SXFIControl.RR_CHANNEL_BITMASK.MULTI_MODE.getValue()) != 0) {
                Log.w(TAG, "WARNING! MultiModeRR not supported. Please use getMultiModeRRProfile instead");
                return;
            }

            // If no channel bit matched, the empty list is still sent to the library.
            sxfiAccountMgr.getHeadProfileData(userID, supportedChannelTypes, metadataVersion, new OnGetDataCompleteListener() {
                @Override
                public void onGetData(int result, List<SXFIDeviceData> queryResultData) {
                    // A null list counts as failure: each listener gets the library's result with
                    // null type and data, version -1 and isLastData false.
                    if (queryResultData == null) {
                        /* Query error */
                        for (SXFIListener listener : listeners) {
                            listener.onGetRRDataComplete(result, null, -1, null, false);
                        }
                    } else {
                        /* Query succeed */
                        for (int i = 0; i < queryResultData.size(); ++i) {
                            SXFIDeviceData data = queryResultData.get(i);
                            // Every returned item is cached even if its date differs from the
                            // active profile; such items are served later only once an active
                            // profile with that date is cached.
                            writeCacheRRData(data);
                            byte[] pack = data.getData();
                            for (SXFIListener listener : listeners) {
                                listener.onGetRRDataComplete(result, data.getDataType(),
                                        data.getDate(), pack, (i + 1 == queryResultData.size()));
                            }
                        }

                    }
                }
            });
        }
    }

    /* Used for metadataVersion >= 3 */

    public void getMultiModeRRProfile(String userID, List<String> dataTypes, int metadataVersion) {
        /* Step 1: check local cache */
        List<SXFIDeviceData> localData = readCacheRRData();
        if (localData.size() > 0) {
            Log.i(TAG, "Cached RR head profile available");
            for (int i = 0; i < localData.size(); ++i) {
                byte[] pack = localData.get(i).getData();
                for (SXFIListener listener : listeners) {
                    listener.onGetRRDataComplete(StatusCode.OP_SUCCESS, localData.get(i).getDataType(),
                            localData.get(i).getDate(), pack, (i + 1 == localData.size()));
                }
            }
        } else {
            /* Step 2: try to query from cloud */
            if (dataTypes == null || dataTypes.isEmpty()) {
                // Checked only on the cloud path; a cache hit is served even when dataTypes is
                // null or empty.
                Log.w(TAG, "WARNING! Invalid supported channel type");
                return;
            }

            // The mirror of getRRProfile's bound: versions below 3 are refused, again without
            // notifying listeners.
            if (metadataVersion < 3) {
                Log.w(TAG, "WARNING! Metadata version should be 3 or higher");
                return;
            }

            // dataTypes is handed to the library as given instead of being built from a bit mask;
            // the result handling below matches getRRProfile.
            sxfiAccountMgr.getHeadProfileData(userID, dataTypes, metadataVersion, new OnGetDataCompleteListener() {
                @Override
                public void onGetData(int result, List<SXFIDeviceData> queryResultData) {
                    if (queryResultData == null) {
                        /* Query error */
                        for (SXFIListener listener : listeners) {
                            listener.onGetRRDataComplete(result, null, -1, null, false);
                        }
                    } else {
                        /* Query succeed */
                        for (int i = 0; i < queryResultData.size(); ++i) {
                            SXFIDeviceData data = queryResultData.get(i);
                            writeCacheRRData(data);
                            byte[] pack = data.getData();
                            for (SXFIListener listener : listeners) {
                                listener.onGetRRDataComplete(result, data.getDataType(),
                                        data.getDate(), pack, (i + 1 == queryResultData.size()));
                            }
                        }

                    }
                }
            });
        }
    }

    public void getUserMappedHeadProfilesList() {
        sxfiAccountMgr.getUserMappedHeadProfilesList(new OnGetHeadProfileListCompleteListener() {
            @Override
            public void onGetHeadProfileList(int result, List<SXFIHeadProfileInfo> profiles) {
                // A null list ends here without notifying listeners, so a caller waiting for
                // onGetUserMappedHeadProfileListComplete hears nothing.
                if(profiles == null){
                    return;
                }

                for(SXFIListener listener : listeners) {
                    listener.onGetUserMappedHeadProfileListComplete(result, profiles);
                }
            }
        });
    }

    public void getUserMeasuredHeadProfilesList() {
        sxfiAccountMgr.getUserMeasuredHeadProfilesList(new OnGetHeadProfileListCompleteListener() {
            @Override
            public void onGetHeadProfileList(int result, List<SXFIHeadProfileInfo> profiles) {
                // As with the mapped list, a null result is dropped without notifying listeners.
                if(profiles == null){
                    return;
                }

                for(SXFIListener listener : listeners) {
                    listener.onGetUserMeasuredHeadProfileListComplete(result, profiles);
                }
            }
        });
    }

    public void getUserActiveHeadProfile() {
        // A cached profile is reported at once, on the caller's thread, with OP_SUCCESS rather
        // than a library code; no cloud query is made.
        if(cacheCurActiveProfile != null){
            Log.i(TAG, "Cached user active head profile available");
            for(SXFIListener listener : listeners) {
                listener.onGetUserActiveHeadProfile(StatusCode.OP_SUCCESS, cacheCurActiveProfile);
            }
        } else {
            sxfiAccountMgr.getUserActiveHeadProfile(new OnGetActiveHeadProfileCompleteListener() {
                @Override
                public void onGetHeadProfile(int result, SXFIHeadProfileInfo info) {
                    // A null profile is neither cached nor reported.
                    if(info == null){
                        return;
                    }

                    // Caching here is what gives readCacheRRData, and so the RR cache path, a date
                    // to match against.
                    cacheCurActiveProfile = info;

                    for(SXFIListener listener : listeners) {
                        listener.onGetUserActiveHeadProfile(result, info);
                    }
                }
            });
        }
    }

    public void setUserActiveHeadProfile(final SXFIHeadProfileInfo profile) {
        // Listeners hear every outcome; on failure they get the requested profile back with the
        // failure code, while the cache keeps the old profile.
        sxfiAccountMgr.setUserActiveHeadProfile(profile, new OnCompleteListener() {
            @Override
            public void onComplete(int result) {
                // The cache is replaced only on success (100). This also changes what
                // getUserActiveHeadProfile and readCacheRRData return afterwards.
                if (result == StatusCode.OP_SUCCESS) {
                    cacheCurActiveProfile = profile;
                }
                for(SXFIListener listener : listeners) {
                    listener.onSetUserActiveHeadProfile(result, profile);
                }
            }
        });
    }

    public long getUserActiveHeadProfileFromDevice(){
        // Returns only what was last stored locally and makes no library call.
        return cacheCurActiveProfileFromDevice;
    }

    public void setUserActiveHeadProfileFromDevice(long version) {
        cacheCurActiveProfileFromDevice = version;
    }

    public void setServerConnection(Boolean automatically){
        // Synchronous call. The result is only logged.
        int result = sxfiAccountMgr.setServerConnection(automatically);
        // Only 100, 101, 103 and 107 have their own log lines; any other code, such as 102, falls
        // through to the default.
        switch (result){
            case StatusCode.OP_SUCCESS:
                Log.d(TAG,"server connection success");
                break;
            case StatusCode.OP_FAIL_UNKNOWN_ERR:
                Log.e(TAG,"server connection exception");
                break;
            case StatusCode.OP_FAIL_USER_ALREADY_LOGGED_IN:
                Log.d(TAG,"server connection user already logged in");
                break;
            case StatusCode.OP_FAIL_NOT_INITIALIZED:
                Log.d(TAG,"server connection not initialized");
                break;
            default:
                Log.d(TAG,"server connection unknown status");
                break;

        }

    }

    /*********************************************************************************
     * Public method - User profile management
     *********************************************************************************/

    public void clearCacheRRData() {
        // Keeps the active profile, so the next RR request finds no cached items, goes to the
        // cloud and refills this cache.
        cacheRRData.clear();
        cacheUserMappedHeadProfileList.clear();
        cacheUserMeasuredHeadProfileList.clear();
    }

    public void clearCacheActiveHeadProfile(){
        // With no active profile, readCacheRRData returns an empty list, so RR requests go to the
        // cloud even though cacheRRData still holds items.
        cacheCurActiveProfile = null;
        cacheCurActiveProfileFromDevice = 0;
    }

    /*********************************************************************************
     * Private method
     *********************************************************************************/

    private void writeCacheRRData(SXFIDeviceData data) {
        long date = data.getDate();
        String dataType = data.getDataType();
        boolean isNew = true;
        for (SXFIDeviceData d : cacheRRData){
            // An item counts as already cached when an entry has the same date and its type
            // contains the new type as a substring; for example, a cached "AB-2" with the same
            // date makes a new "AB" a duplicate.
            if(d.getDate() == date && d.getDataType().contains(dataType)){
                isNew = false;
                Log.i(TAG, "writeCacheRRData skip..."+ date +", "+dataType);
                break;
            }
        }

        if(isNew){
            Log.i(TAG, "writeCacheRRData cache..."+ date +", "+dataType);
            // Items are only appended, never replaced; clearCacheRRData is the only place that
            // removes them.
            cacheRRData.add(data);
        }
    }

    private List<SXFIDeviceData> readCacheRRData() {
        // A new list is built on each call, so the caller's list is separate from cacheRRData.
        List<SXFIDeviceData> l = new ArrayList<>();

        // No active profile means no cache hits, which sends every RR request to the cloud.
        if(cacheCurActiveProfile == null){
            Log.i(TAG, "readCacheRRData not available, need to query from cloud...");
            return l;
        }

        for (SXFIDeviceData d : cacheRRData){
            // Matching uses exact date equality and ignores type; for example, an active profile
            // dated 5 with cached items dated 5, 5 and 7 yields the two items dated 5.
            if(d.getDate() == cacheCurActiveProfile.getDate()){
                l.add(d);
            }
        }

        return l;
    }
}
