/*
 * Handles cloud downloads of head-profile data during login. onHPCDataReceived covers the user's
 * master data: it stores the content key with the file's digest and moves on to fetching the
 * master head profile. onHPCDataStored handles the mapped head profiles one at a time. It marks
 * each finished entry, requests the next entry that still needs a download, and once none remain
 * it unregisters headMappingListener and fetches the master head profile. On 401 either method
 * resets and reports login expired through notifyUserDataReady; other failures go to
 * notifyInitComplete with a local error.
 */
package com.fennolor.xfial;

import android.util.Log;

import com.fennolor.xfial.enums.OpStatusCode;

import java.io.File;

class MasterDataCallback implements CloudApiClient.HpcStatusListener {
    final BaseSXFIAccountManager account;

    MasterDataCallback(BaseSXFIAccountManager account) {
        this.account = account;
    }

    @Override
    public void onHPCDataReceived(int statusCode, String filePath, String userID, String resourceID, String contentKey) {
        // Unregistered up front because this result ends the master-data request whatever its
        // status.
        CloudApiClient.getInstance().unregisterHPCStatusListener(this.account.headMappingListener, false);
        if (statusCode != 200) {
            if (statusCode == 401) {
                this.account.reset();
                this.account.notifyUserDataReady(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED);
                return;
            }
            // Example: -1 gives no network, 0 too slow, 429 too many requests and 403 wrong cloud
            // app id. Any other failure stays unknown.
            Log.e("BaseSXFIAccountManager", "onGetMasterRRData> failed status: " + statusCode + "id: " + resourceID);
            int localError = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
            if (statusCode == -1) {
                localError = OpStatusCode.OP_FAIL_NO_NETWORK;
            } else if (statusCode == 429) {
                localError = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
            } else if (statusCode == 0) {
                localError = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
            } else if (statusCode == 403) {
                localError = OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID;
            }
            this.account.notifyInitComplete(localError);
            return;
        }
        // A missing key is only skipped here, and the flow still continues to the master profile.
        if (contentKey != null && !contentKey.isEmpty()) {
            PrefsHelper.saveHprrData(this.account.context, userID, MiscUtils.md5OfFile(new File(filePath)), contentKey);
        }
        this.account.fetchUserMasterHeadProfile(UserManager.getInstance().getUserInfo().getUserMasterHeadProfileID());
    }

    @Override
    public void onHPCDataStored(int statusCode, String filePath, String userID, String resourceID, String contentKey) {
        if (statusCode == 200) {
            if (contentKey == null || contentKey.isEmpty()) {
                Log.e("BaseSXFIAccountManager", "onGetHPCData> no content key received, unable to support");
            } else {
                PrefsHelper.saveHprrData(this.account.context, userID, MiscUtils.md5OfFile(new File(filePath)), contentKey);
                // Every entry whose id matches gets the key and is marked as no longer
                // downloading, so duplicate ids are all updated.
                for (HeadProfileEntry entry : this.account.mappedHeadProfiles) {
                    if (entry.getId().equals(resourceID)) {
                        entry.setContentKey(contentKey);
                        entry.setDownloading(false);
                    }
                }
            }
            String accessToken = UserManager.getInstance().getLoginAccessToken();
            String resourceUrl = PrefsHelper.getServerUrl(this.account.context, accessToken);
            // Request the next profile still waiting for download, one at a time
            boolean queued = false;
            // Only the first entry that still needs a download is requested per call. The listener
            // stays registered while an entry is queued, so the next stored result continues the
            // chain.
            for (HeadProfileEntry entry : this.account.mappedHeadProfiles) {
                if (entry.needsDownload()) {
                    queued = true;
                    CloudApiClient.getInstance().requestHPCInfo(userID, entry.getId(), accessToken, entry.getDataId(), false, resourceUrl);
                    break;
                }
            }
            if (!queued) {
                // The listener is unregistered only once no entry is left to request.
                CloudApiClient.getInstance().unregisterHPCStatusListener(this.account.headMappingListener, false);
                this.account.fetchUserMasterHeadProfile(UserManager.getInstance().getUserInfo().getUserMasterHeadProfileID());
                return;
            }
            return;
        }
        if (statusCode == 401) {
            this.account.reset();
            CloudApiClient.getInstance().unregisterHPCStatusListener(this.account.headMappingListener, false);
            this.account.notifyUserDataReady(OpStatusCode.OP_FAIL_USER_LOGIN_EXPIRED);
            return;
        }
        Log.e("BaseSXFIAccountManager", "onGetHPCData> failed status: " + statusCode + "id: " + resourceID);
        int localError = OpStatusCode.OP_FAIL_UNKNOWN_ERR;
        if (statusCode == -1) {
            localError = OpStatusCode.OP_FAIL_NO_NETWORK;
        } else if (statusCode == 429) {
            localError = OpStatusCode.OP_FAIL_TOO_MANY_REQUESTS;
        } else if (statusCode == 0) {
            localError = OpStatusCode.OP_FAIL_NETWORK_TOO_SLOW;
        } else if (statusCode == 403) {
            localError = OpStatusCode.OP_FAIL_WRONG_CLOUD_APP_ID;
        }
        this.account.notifyInitComplete(localError);
    }
}
