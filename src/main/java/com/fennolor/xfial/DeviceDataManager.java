/*
 * Serves headphone compensation and head-profile data to callers, answering from files cached on
 * disk when a stored record matches their MD5 hash, and otherwise queuing the caller's listener
 * and starting a cloud fetch. getHeadphoneData checks login, server URL and format, then hands off
 * to DeviceDataSyncer with cloudDataListener; getHeadProfileData checks the user and cluster, then
 * uses loadHeadProfiles to decide which profiles are missing and asks CloudApiClient, with
 * cloudHpcListener, to fetch them. init must supply a context first, and both entry points write
 * the shared userId field that loadHeadProfiles reads.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.util.Log;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnDownloadFWDataCompleteListener;
import com.fennolor.xfial.interfaces.OnGetDataCompleteListener;
import com.fennolor.xfial.interfaces.OnGetFWListCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DeviceDataManager {

    /**
     * Same lazy double-checked singleton as CloudApiClient, with the same guard in the
     * constructor.
     */
    private static volatile DeviceDataManager instance = null;

    Context context = null;
    private final Set<OnGetFWListCompleteListener> fwListListeners =
            Collections.synchronizedSet(new HashSet<OnGetFWListCompleteListener>());
    private final Set<OnDownloadFWDataCompleteListener> fwDownloadListeners =
            Collections.synchronizedSet(new HashSet<OnDownloadFWDataCompleteListener>());
    /**
     * Listeners of getHeadProfileData calls that wait on a cloud download.
     */
    final Set<OnGetDataCompleteListener> dataListeners =
            Collections.synchronizedSet(new HashSet<OnGetDataCompleteListener>());
    /**
     * Entries built by the latest loadHeadProfiles call.
     */
    List<HeadProfileEntry> headProfiles = new ArrayList<>();
    /**
     * Requested ids from the latest getHeadProfileData call; loadHeadProfiles matches them against
     * rrGen values.
     */
    List<String> profileIds = new ArrayList<>();
    /**
     * Listeners of getHeadphoneData calls that wait on a DeviceDataSyncer fetch.
     */
    final Set<OnGetDataCompleteListener> headphoneListeners =
            Collections.synchronizedSet(new HashSet<OnGetDataCompleteListener>());
    /**
     * Device id, or the product auth id when none is given; each getHeadphoneData and
     * getHeadProfileData call overwrites it, and hash-record lookups are keyed on it.
     */
    private String userId = null;
    /**
     * Registered with CloudApiClient with cloudData true, so it is notified for API ids 3 and 4.
     */
    final CloudApiClient.HpcStatusListener cloudHpcListener = new CloudHpcCallback(this);
    /**
     * Registered with DeviceDataSyncer before each headphone fetch.
     */
    final DeviceDataSyncer.HeadphoneStatusListener cloudDataListener = new CloudDataCallback(this);

    private final StateMarker mrrListener = new MrrUpdateHandler(this);


    private DeviceDataManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    static DeviceDataManager getInstance() {
        if (instance == null) {
            synchronized (DeviceDataManager.class) {
                if (instance == null) {
                    instance = new DeviceDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Prevent cloned instances
        throw new CloneNotSupportedException();
    }

    /**
     * Asks MRRParser for the entry count in info[0], sizes four parallel arrays to it, then fills
     * them. An entry is kept only at 48000 Hz, when requested ids exist, and when its rrGen is
     * among them; for example rates 48000, 44100, 48000 with rrGens g1, g2, g3 and requested [g1,
     * g2] keep only the first. A kept entry needs a download when its file is missing or the
     * file's MD5 has no stored record for userId, and the method returns true if any kept entry
     * does. The path uses this.context, the record lookup the passed context.
     */
    boolean loadHeadProfiles(Context context, String path, String clusterId, int version) {
        int[] info = new int[1];
        MRRParser.getNumOfMHeadProfileIds(path, info);

        String[] profileIds = new String[info[0]];  // Profile Id
        String[] profileNames = new String[info[0]];    // Name
        String[] rrGens = new String[info[0]];  // RR generation
        int[] sampleRates = new int[info[0]];   // Sample Rate

        // Cleared before parsing, so a call that keeps nothing leaves an empty list.
        headProfiles.clear();
        MRRParser.enumHeadProfileIds(path, profileIds, profileNames, rrGens, sampleRates, info);

        boolean needDownload = false;

        for (int i = 0; i < info[0]; i++) {
            if ((sampleRates[i] != 48000) || this.profileIds.isEmpty()) {
                continue;
            }

            if (this.profileIds.contains(rrGens[i])) {
                String hprrPath = DeviceDataFactory.getHeadProfilePath(this.context, profileIds[i], false, true);
                HeadProfileEntry headProfileEntry = new HeadProfileEntry(
                        clusterId, profileIds[i], profileNames[i], rrGens[i], sampleRates[i], hprrPath, version);

                File file = new File(headProfileEntry.getFilePath());
                if (file.exists()) {
                    String hash = MiscUtils.md5OfFile(file);
                    String updateToDate = PrefsHelper.loadHprrData(context, userId, hash);
                    if (null != updateToDate) {
                        headProfileEntry.setHash(updateToDate);
                        headProfileEntry.setNeedsDownload(false);
                    } else {
                        headProfileEntry.setNeedsDownload(true);
                        needDownload = true;
                    }
                } else {
                    headProfileEntry.setNeedsDownload(true);
                    needDownload = true;
                }
                headProfiles.add(headProfileEntry);
            }
        }
        return  needDownload;
    }

    /**
     * Keeps the application context so the singleton does not hold on to a shorter-lived caller
     * context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fails fast, in order, on no init, not logged in, no server URL, null product id, and a
     * format other than eqGainEx, hcp1 or hcp3; each failure calls dataListener once and returns.
     * A known headphone must list 48k (eqGainEx, hcp1) or unified (hcp3). A cached 48000 Hz file
     * whose MD5 has a stored record answers at once with one item; otherwise, including an unknown
     * headphone, the listener is queued and DeviceDataSyncer fetches to the same path.
     */
    public void getHeadphoneData(String sxfiDeviceId, String sxfiProductId, String hpCompFormat, OnGetDataCompleteListener dataListener) {

        BaseSXFIAccountManager accountMgr = BaseSXFIAccountManager.getInstance();

        if (null == context) {
            String msg = "getHeadphoneData> fail. SXFIDeviceDataManager is not initialized yet!";
            Log.e("BaseSXFIDeviceDataMgr", msg);
            dataListener.onGetData(OpStatusCode.OP_FAIL_NOT_INITIALIZED, null);
            return;
        }

        if (!accountMgr.isLoggedIn()) {
            dataListener.onGetData(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
            return;
        }

        String accessToken = UserManager.getInstance().getLoginAccessToken();
        String baseUrl = PrefsHelper.getServerUrl(context, accessToken);
        if (baseUrl == null || baseUrl.isEmpty()) {
            dataListener.onGetData(OpStatusCode.OP_FAIL_NO_USER_RESOURCE, null);
            return;
        }

        if (sxfiProductId == null) {
            Log.e("BaseSXFIDeviceDataMgr", "getHeadphoneData> hpID cannot be null");
            dataListener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
            return;
        }

        if (!hpCompFormat.equals("eqGainEx") &&
                !hpCompFormat.equals("hcp1") &&
                !hpCompFormat.equals("hcp3")) {
            Log.e("BaseSXFIDeviceDataMgr", "getHeadphoneData> hpCompFormat is not supported, hpCompFormat: " + hpCompFormat);
            dataListener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
            return;
        }

        SXFIHeadphoneInfo mHeadphoneInfo = accountMgr.getHeadphoneById(sxfiProductId);
        String hprrPath = DeviceDataFactory.getHeadphoneCompensationPath(context, 48000, sxfiProductId, hpCompFormat, true);

        // A null device id falls back to the product auth id.
        userId = sxfiDeviceId == null ? accountMgr.getProductAuthId() : sxfiDeviceId;

        if (null != mHeadphoneInfo) {
            switch (hpCompFormat) {
                case "eqGainEx":
                    if ((null == mHeadphoneInfo.getSupportedEqGainEx()) ||
                            (!mHeadphoneInfo.getSupportedEqGainEx().contains("48k"))) {
                        Log.e("BaseSXFIDeviceDataMgr", "getHeadphoneData> format not supported by the headphone, format: " + hpCompFormat);
                        dataListener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                        return;
                    }
                    break;
                case "hcp1":
                    if ((null == mHeadphoneInfo.getSupportedHCP1()) ||
                            (!mHeadphoneInfo.getSupportedHCP1().contains("48k"))) {
                        Log.e("BaseSXFIDeviceDataMgr", "getHeadphoneData> format not supported by the headphone, format: " + hpCompFormat);
                        dataListener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                        return;
                    }
                    break;
                case "hcp3":
                    if ((null == mHeadphoneInfo.getSupportedHCP3()) ||
                            (!mHeadphoneInfo.getSupportedHCP3().contains("unified"))) {
                        Log.e("BaseSXFIDeviceDataMgr", "getHeadphoneData> format not supported by the headphone, format: " + hpCompFormat);
                        dataListener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                        return;
                    }
                    break;
                default:
                    break;
            }

            if (accountMgr.isSupportedHeadphone(mHeadphoneInfo)) {
                File file = new File(hprrPath);
                if (file.exists()) {
                    String hash = MiscUtils.md5OfFile(file);
                    String updated = PrefsHelper.loadHprrData(context, userId, hash);
                    if (null != updated) {
                        List<SXFIDeviceData> sxfiDeviceDataList = new ArrayList<>();
                        sxfiDeviceDataList.add(DeviceDataFactory.createDeviceData(file, sxfiProductId, updated));
                        dataListener.onGetData(OpStatusCode.OP_SUCCESS, sxfiDeviceDataList);
                        return;
                    }
                }
            } else {
                dataListener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                return;
            }
        }

        synchronized (headphoneListeners) {
            headphoneListeners.add(dataListener);
        }

        DeviceDataSyncer.getInstance().registerHeadphoneStatusListener(cloudDataListener, true);
        DeviceDataSyncer.getInstance().fetchHeadphoneProfile(
                userId, sxfiProductId, hpCompFormat, 48000, accessToken, hprrPath, true, baseUrl);
    }

    /**
     * Needs init, user info, a server URL, a master cluster id and a non-empty id list, answering
     * each missing one through dataListener. If the cluster file is absent the whole cluster is
     * fetched with performGetHPCData; if present, loadHeadProfiles decides whether every matching
     * profile is current, and then the list is returned at once, empty when nothing matched.
     */
    public void getHeadProfileData(String sxfiDeviceId, List<String> headProfileIds, int sxfiHeadphoneVersion, OnGetDataCompleteListener dataListener) {

        if (null == context) {
            String msg = "getHeadProfileData> fail. SXFIDeviceDataManager is not initialized yet!";
            Log.e("BaseSXFIDeviceDataMgr", msg);
            dataListener.onGetData(OpStatusCode.OP_FAIL_NOT_INITIALIZED, null);
            return;
        }

        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null == userInfo) {
            dataListener.onGetData(OpStatusCode.OP_FAIL_USER_LOGIN_REQUIRED, null);
            return;
        }

        String accessToken = UserManager.getInstance().getLoginAccessToken();
        String baseUrl = PrefsHelper.getServerUrl(context, accessToken);
        if (baseUrl == null || baseUrl.isEmpty()) {
            dataListener.onGetData(OpStatusCode.OP_FAIL_NO_USER_RESOURCE, null);
            return;
        }

        String clusterId = userInfo.getUserMasterHeadProfileID();
        if (null == clusterId || clusterId.isEmpty()) {
            dataListener.onGetData(OpStatusCode.OP_FAIL_NO_HEAD_PROFILE, null);
            return;
        }

        if (null == headProfileIds || headProfileIds.isEmpty()) {
            dataListener.onGetData(OpStatusCode.OP_FAIL_HEAD_PROFILE_NOT_FOUND, null);
            return;
        }

        BaseSXFIAccountManager accountMgr = BaseSXFIAccountManager.getInstance();

        userId = sxfiDeviceId == null ? accountMgr.getProductAuthId() : sxfiDeviceId;

        // Replaces the requested ids before loadHeadProfiles reads them.
        profileIds.clear();
        profileIds.addAll(headProfileIds);
        String mrrPath = DeviceDataFactory.getHeadProfilePath(context, clusterId, true, false);
        File file = new File(mrrPath);
        if (file.exists()) {
            boolean needDownload = loadHeadProfiles(context, mrrPath, clusterId, sxfiHeadphoneVersion);

            if (!needDownload) {
                List<SXFIDeviceData> deviceListDevices = new ArrayList<>();

                for (int i = 0; i < headProfiles.size(); i++) {
                    HeadProfileEntry profileEntry = headProfiles.get(i);
                    deviceListDevices.add(DeviceDataFactory.selectDeviceData(new File(profileEntry.getFilePath()),
                            profileEntry.getId(), profileEntry.getData(), profileEntry.getName(),
                            profileEntry.getBrand(), profileEntry.getModel(), profileEntry.getType()));
                }

                dataListener.onGetData(OpStatusCode.OP_SUCCESS, deviceListDevices);
                return;
            }

            synchronized (dataListeners) {
                dataListeners.add(dataListener);
            }

            // registerHPCStatusListener only logs a repeated registration, so calling it on every
            // request leaves the shared listener registered once.
            CloudApiClient.getInstance().registerHPCStatusListener(cloudHpcListener, true);

            // Only the first entry that needs a download is requested
            for (HeadProfileEntry entry : headProfiles) {
                if (entry.needsDownload()) {
                    CloudApiClient.getInstance().requestHPCInfo(
                            userId, entry.getProfileId(), accessToken, entry.getFilePath(), true, baseUrl);
                    break;
                }
            }
        } else {
            synchronized (dataListeners) {
                dataListeners.add(dataListener);
            }

            CloudApiClient.getInstance().registerHPCStatusListener(cloudHpcListener, true);

            // cloudData true runs this as API id 3, so the result reaches onHPCDataReceived of the
            // cloud listeners.
            CloudApiClient.getInstance().performGetHPCData(
                    userId, clusterId, accessToken, mrrPath, true, baseUrl);
        }
    }
}
