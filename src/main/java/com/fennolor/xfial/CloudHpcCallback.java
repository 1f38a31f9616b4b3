/*
 * Drives the head-profile download sequence for DeviceDataManager and reports its outcome to the
 * manager's dataListeners. onHPCDataReceived handles the first reply of a round. On success, or on
 * a network failure when the version equals a fixed string, it loads the manager's headProfiles
 * and then either reports them at once or requests the first entry still flagged for download.
 * onHPCDataStored marks each stored entry done and requests the next flagged one, so requests go
 * out one per call until none remain and the full list is delivered. Each outcome that ends the
 * round notifies listeners, clears dataListeners and profileIds, and unregisters the manager's
 * cloudHpcListener.
 */
package com.fennolor.xfial;

import android.util.Log;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnGetDataCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CloudHpcCallback implements CloudApiClient.HpcStatusListener {
    /**
     * Shared manager providing context, headProfiles, dataListeners, profileIds and
     * cloudHpcListener; both callbacks read and change this state.
     */
    final DeviceDataManager manager;

    CloudHpcCallback(DeviceDataManager outer) {
        manager = outer;
    }

    /**
     * In the -1/0 branch version must be non-null, since equalsIgnoreCase is called on it.
     */
    @Override
    public void onHPCDataReceived(int statusCode, String filePath, String type, String version, String data) {
        // Holds the candidate entry for both download-search loops below.
        HeadProfileEntry headProfile;
        // -1 and 0 are handled apart from the switch below; when they fail the round, 0 is
        // reported as OP_FAIL_NETWORK_TOO_SLOW and -1 as OP_FAIL_NO_NETWORK.
        if (statusCode == -1 || statusCode == 0) {
            // Only this exact version, compared ignoring case, lets a network failure be recovered
            // from the bundled profile; any other version fails the round.
            if (!version.equalsIgnoreCase("91cef4e90abf5e060cf4f0a2a548dbd7")) {
                // With no listener waiting it returns at once, leaving cloudHpcListener registered
                // and profileIds untouched.
                if (manager.dataListeners.isEmpty()) {
                    return;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        listener.onGetData(statusCode == 0 ? OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW : OpStatusCode.OP_FAIL_NO_NETWORK, null);
                    }
                    // Clearing, unregistering and emptying profileIds all happen under the same
                    // lock as the notification loop.
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
            }
            // Recovery path: log, copy the bundled profile through MiscUtils, then load and
            // deliver or download exactly as the 200 case does.
            Log.d("BaseSXFIDeviceDataMgr", "onGetMasterRRData> no network or slow network, using bundled file as id is the same.");
            MiscUtils.copyBundledMrrProfile(manager.context);
            // On false the current headProfiles are delivered as they stand; on true the code goes
            // on to request the first entry flagged for download.
            if (!manager.loadHeadProfiles(manager.context, filePath, version, -1)) {
                // One SXFIDeviceData per entry, in headProfiles order, built by
                // DeviceDataFactory.selectDeviceData from the entry's file path, id, data, name,
                // brand, model and type.
                List<SXFIDeviceData> dataList = new ArrayList<>();
                int i = 0;
                while (i < manager.headProfiles.size()) {
                    HeadProfileEntry entry = manager.headProfiles.get(i);
                    SXFIDeviceData newData = DeviceDataFactory.selectDeviceData(new File(entry.getFilePath()), entry.getId(), entry.getData(), entry.getName(), entry.getBrand(), entry.getModel(), entry.getType());
                    dataList.add(newData);
                    i++;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        listener.onGetData(OpStatusCode.OP_SUCCESS, dataList);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
            }
            // Token and server URL are fetched once and passed into the single download request
            // below.
            String loginAccessToken = UserManager.getInstance().getLoginAccessToken();
            String baseUrl = PrefsHelper.getServerUrl(manager.context, loginAccessToken);
            Iterator<HeadProfileEntry> it = manager.headProfiles.iterator();
            // request the first profile that still needs downloading; stop if there is none
            do {
                if (!it.hasNext()) {
                    // Reached when no entry is flagged: listeners are neither notified nor
                    // cleared, so the round stays open.
                    return;
                }
                headProfile = it.next();
            } while (!headProfile.isDownloadRequired());
            // Only one request is sent here; onHPCDataStored requests later flagged entries one at
            // a time. Example: flags [false, true, true] send a request for the second entry now.
            CloudApiClient.getInstance().requestHPCInfo(type, headProfile.getId(), loginAccessToken, headProfile.getFilePath(), true, baseUrl);
            return;
        }
        // Case order does not matter here: default covers every code except 200, 401 and 403, and
        // -1 and 0 never reach this switch.
        switch (statusCode) {
            case 200:
                // The cache write is skipped for null or empty data; loading goes ahead either
                // way.
                if (data != null && !data.isEmpty()) {
                    PrefsHelper.saveHprrData(manager.context, type, MiscUtils.md5OfFile(new File(filePath)), data);
                }
                // Same steps as the recovery path above, run after caching: deliver on false,
                // request the first flagged entry on true.
                if (!manager.loadHeadProfiles(manager.context, filePath, version, -1)) {
                    List<SXFIDeviceData> dataList = new ArrayList<>();
                    int i = 0;
                    while (i < manager.headProfiles.size()) {
                        HeadProfileEntry entry = manager.headProfiles.get(i);
                        SXFIDeviceData newData = DeviceDataFactory.selectDeviceData(new File(entry.getFilePath()), entry.getId(), entry.getData(), entry.getName(), entry.getBrand(), entry.getModel(), entry.getType());
                        dataList.add(newData);
                        i++;
                    }
                    synchronized (manager.dataListeners) {
                        for (OnGetDataCompleteListener listener : manager.dataListeners) {
                            listener.onGetData(OpStatusCode.OP_SUCCESS, dataList);
                        }
                        manager.dataListeners.clear();
                        CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                        manager.profileIds.clear();
                    }
                    return;
                }
                String loginAccessToken = UserManager.getInstance().getLoginAccessToken();
                String baseUrl = PrefsHelper.getServerUrl(manager.context, loginAccessToken);
                Iterator<HeadProfileEntry> it = manager.headProfiles.iterator();
                // request the first profile that still needs downloading; stop if there is none
                do {
                    if (!it.hasNext()) {
                        return;
                    }
                    headProfile = it.next();
                } while (!headProfile.isDownloadRequired());
                CloudApiClient.getInstance().requestHPCInfo(type, headProfile.getId(), loginAccessToken, headProfile.getFilePath(), true, baseUrl);
                return;
            default:
                if (manager.dataListeners.isEmpty()) {
                    return;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        // Only 429 gets its own code here; 404, 500 or any other value becomes
                        // OP_FAIL_UNKNOWN_ERR.
                        listener.onGetData(statusCode == 429 ? OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS : OpStatusCode.OP_FAIL_UNKNOWN_ERR, null);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
            case 401:
                if (!manager.dataListeners.isEmpty()) {
                    synchronized (manager.dataListeners) {
                        for (OnGetDataCompleteListener listener : manager.dataListeners) {
                            listener.onGetData(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED, null);
                        }
                        manager.dataListeners.clear();
                        CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                        manager.profileIds.clear();
                    }
                }
                // The session is cleared even when no listener was waiting, after any waiting ones
                // were told the login expired.
                PrefsHelper.clearSession(manager.context);
                if (manager.dataListeners.isEmpty()) {
                    return;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
            // 403 is reported as OP_FAIL_WRONG_CLOUD_APP_ID, but only when listeners are waiting.
            case 403:
                if (manager.dataListeners.isEmpty()) {
                    return;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
        }
    }

    /**
     * Handles each stored profile: on 200 it marks the matching entry, then either requests the
     * next flagged entry or, when none is left, delivers the whole list.
     */
    @Override
    public void onHPCDataStored(int statusCode, String filePath, String type, String id, String data) {
        switch (statusCode) {
            case 200:
                if (data != null && !data.isEmpty()) {
                    PrefsHelper.saveHprrData(manager.context, type, MiscUtils.md5OfFile(new File(filePath)), data);
                }
                // Every entry whose id equals the stored id is updated, so duplicates are all
                // marked done; an id matching no entry changes nothing but still leads to the
                // search below.
                for (HeadProfileEntry entry : manager.headProfiles) {
                    if (entry.getId().equals(id)) {
                        entry.setData(data);
                        entry.setDownloadRequired(false);
                    }
                }
                String loginAccessToken = UserManager.getInstance().getLoginAccessToken();
                String baseUrl = PrefsHelper.getServerUrl(manager.context, loginAccessToken);
                Iterator<HeadProfileEntry> it = manager.headProfiles.iterator();
                // needMasterRR records whether a further request was sent; the loop stops at the
                // first flagged entry, so at most one request is sent per call.
                boolean needMasterRR = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    HeadProfileEntry entry = it.next();
                    if (entry.isDownloadRequired()) {
                        needMasterRR = true;
                        CloudApiClient.getInstance().requestHPCInfo(type, entry.getId(), loginAccessToken, entry.getFilePath(), true, baseUrl);
                        break;
                    }
                }
                // Example: entries A and B, A just stored and B already done, leave needMasterRR
                // false, so listeners get a two-item OP_SUCCESS list; had B still been flagged, B
                // would be requested instead.
                if (!needMasterRR) {
                    List<SXFIDeviceData> dataList = new ArrayList<>();
                    for (int i = 0; i < manager.headProfiles.size(); i++) {
                        HeadProfileEntry entry = manager.headProfiles.get(i);
                        SXFIDeviceData newData = DeviceDataFactory.selectDeviceData(new File(entry.getFilePath()), entry.getId(), entry.getData(), entry.getName(), entry.getBrand(), entry.getModel(), entry.getType());
                        dataList.add(newData);
                    }
                    synchronized (manager.dataListeners) {
                        for (OnGetDataCompleteListener listener : manager.dataListeners) {
                            listener.onGetData(OpStatusCode.OP_SUCCESS, dataList);
                        }
                        manager.dataListeners.clear();
                        CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                        manager.profileIds.clear();
                    }
                    return;
                }
                // A request was sent, so listeners stay registered until a later stored result
                // completes the list.
                return;
            default:
                if (manager.dataListeners.isEmpty()) {
                    return;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        // Unlike onHPCDataReceived, -1 and 0 arrive here: -1 gives
                        // OP_FAIL_NO_NETWORK, 429 OP_FAIL_TOO_MANY_REQUESTS, 0
                        // OP_FAIL_NETWORK_TOO_SLOW, anything else OP_FAIL_UNKNOWN_ERR.
                        listener.onGetData(statusCode == -1 ? OpStatusCode.OP_FAIL_NO_NETWORK : statusCode == 429 ? OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS : statusCode == 0 ? OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW : OpStatusCode.OP_FAIL_UNKNOWN_ERR, null);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
            case 401:
                // There is no emptiness check here, so even with no listeners it still unregisters
                // and clears profileIds before ending the session.
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                PrefsHelper.clearSession(manager.context);
                return;
            case 403:
                if (manager.dataListeners.isEmpty()) {
                    return;
                }
                synchronized (manager.dataListeners) {
                    for (OnGetDataCompleteListener listener : manager.dataListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                    manager.dataListeners.clear();
                    CloudApiClient.getInstance().unregisterHPCStatusListener(manager.cloudHpcListener, true);
                    manager.profileIds.clear();
                }
                return;
        }
    }
}
