/*
 * Forwards headphone profile results from DeviceDataSyncer to the DeviceDataManager's
 * headphoneListeners, turning status codes into OpStatusCode values. On 200 it caches any returned
 * data through PrefsHelper and hands listeners a one-item list built by DeviceDataFactory. On 401
 * it also clears the stored session. Whatever the status, the round then ends: the listener list
 * is emptied and the manager's cloudDataListener is unregistered from the syncer.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnGetDataCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CloudDataCallback implements DeviceDataSyncer.HeadphoneStatusListener {
    /**
     * Shared manager whose context, headphoneListeners and cloudDataListener this callback reads
     * and changes.
     */
    final DeviceDataManager manager;

    CloudDataCallback(DeviceDataManager outer) {
        manager = outer;
    }

    @Override
    public void onHeadphoneListResult(int statusCode, String data) {
    }

    @Override
    public void onHeadphoneProfileResult(int statusCode, String filePath, String type, String id, String data) {
        // Cases match by value whatever their order, so default, though written second, runs only
        // for codes other than 200, 401, 403 and 404.
        switch (statusCode) {
            case 200:
                if (data != null && !data.isEmpty()) {
                    // Caching is skipped for null or empty data, yet listeners are still notified
                    // with a device object built from the file.
                    PrefsHelper.saveHprrData(manager.context, type, MiscUtils.md5OfFile(new File(filePath)), data);
                }
                File hpcFile = new File(filePath);
                synchronized (manager.headphoneListeners) {
                    List<SXFIDeviceData> dataList = new ArrayList<>();
                    dataList.add(DeviceDataFactory.createDeviceData(hpcFile, id, data));
                    for (OnGetDataCompleteListener listener : manager.headphoneListeners) {
                        listener.onGetData(OpStatusCode.OP_SUCCESS, dataList);
                    }
                }
                break;
            default:
                int err = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
                // Example: -1 gives OP_FAIL_NO_NETWORK, 0 gives OP_FAIL_NETWORK_TOO_SLOW and 429
                // gives OP_FAIL_TOO_MANY_REQUESTS; a code such as 500 keeps OP_FAIL_UNKNOWN_ERR.
                switch (statusCode) {
                    case -1:
                        err = OpStatusCode.OP_FAIL_NO_NETWORK;
                        break;
                    case 0:
                        err = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
                        break;
                    case 429:
                        err = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
                        break;
                }
                synchronized (manager.headphoneListeners) {
                    for (OnGetDataCompleteListener listener : manager.headphoneListeners) {
                        listener.onGetData(err, null);
                    }
                }
                break;
            case 401:
                synchronized (manager.headphoneListeners) {
                    for (OnGetDataCompleteListener listener : manager.headphoneListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED, null);
                    }
                }
                // The session is cleared only after listeners have been told the login expired.
                PrefsHelper.clearSession(manager.context);
                break;
            case 403:
                synchronized (manager.headphoneListeners) {
                    for (OnGetDataCompleteListener listener : manager.headphoneListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID, null);
                    }
                }
                break;
            case 404:
                synchronized (manager.headphoneListeners) {
                    for (OnGetDataCompleteListener listener : manager.headphoneListeners) {
                        listener.onGetData(OpStatusCode.OP_FAIL_HEADPHONE_NOT_SUPPORTED, null);
                    }
                }
                break;
        }
        // Runs for every status; without it the same listeners would be called again on the next
        // result.
        manager.headphoneListeners.clear();
        DeviceDataSyncer.getInstance().unregisterHeadphoneStatusListener(manager.cloudDataListener, true);
    }

    @Override
    public void onStatusResult(int statusCode, long timestamp) {
    }
}
