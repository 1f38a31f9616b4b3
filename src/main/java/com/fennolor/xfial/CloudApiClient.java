/*
 * Runs a process-wide client that sends head-profile HTTP requests on AsyncTask background threads
 * and reports each outcome to registered listeners. Callers first call init to supply a context
 * and a fallback auth id, register listeners, then call performGetHPCData, requestHPCInfo or
 * checkHeadProfileUpdates; each builds a URL and starts an HpcApiTask tagged with a numeric API
 * id. The task either streams a binary body to a file or reads a JSON body, and its onPostExecute
 * routes the result by that id: ids 1 and 2 go to fileListeners, 3 and 4 to hpcStatusListeners,
 * and 5 to lastUpdateListeners. updatedIds and downloadingIds persist across calls and suppress
 * repeated requests.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CloudApiClient {

    /**
     * Holds the lazily created singleton; volatile so the double-checked locking in getInstance
     * hands other threads a fully constructed object.
     */
    private static volatile CloudApiClient instance = null;

    /**
     * Set by init; the task needs it for the network check after a failure and for preference and
     * path lookups while parsing updates.
     */
    private Context context;
    /**
     * Fallback author id, used when a file request is started with a null author id.
     */
    private String authId;
    /**
     * Listeners for non-cloud requests (API ids 1 and 2). The set is a synchronizedSet, but every
     * loop over it below still locks it, because iterating a synchronized set requires holding its
     * monitor.
     */
    private final Set<HpcStatusListener> fileListeners =
            Collections.synchronizedSet(new HashSet<HpcStatusListener>());
    /**
     * Listeners for cloud requests (API ids 3 and 4), filled when registration passes cloudData
     * true.
     */
    private final Set<HpcStatusListener> hpcStatusListeners =
            Collections.synchronizedSet(new HashSet<HpcStatusListener>());
    private final Set<LastUpdateListener> lastUpdateListeners =
            Collections.synchronizedSet(new HashSet<LastUpdateListener>());
    /**
     * Head-profile ids with a non-cloud download in flight; an id is added in performGetHPCData
     * and removed only when its API id 1 task finishes, so another request for the same id is
     * dropped meanwhile.
     */
    private final List<String> downloadingIds = new ArrayList<>();
    /**
     * Ids already included in an update check; later checkHeadProfileUpdates calls skip them until
     * clearUpdatedIds empties the set.
     */
    private final HashSet<String> updatedIds = new HashSet<>();

    /**
     * Throws once a singleton exists, so a second instance cannot be built by reflection after
     * getInstance has run.
     */
    private CloudApiClient() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    /**
     * Checks the field once without a lock and again inside it, so only early concurrent callers
     * synchronize and exactly one instance is created.
     */
    static CloudApiClient getInstance() {
        if (instance == null) {
            synchronized (CloudApiClient.class) {
                if (instance == null) {
                    instance = new CloudApiClient();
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
     * Lets the next checkHeadProfileUpdates call include every profile id again.
     */
    void clearUpdatedIds() {
        updatedIds.clear();
    }

    /**
     * Must be called before tasks finish, since onPostExecute and parseUpdates read the stored
     * context.
     */
    void init(Context context, String authId) {
        this.context = context;
        this.authId = authId;
    }

    /**
     * Adds the listener to fileListeners when cloudData is false, or to hpcStatusListeners when
     * true; a duplicate is logged and not added again, so repeated registration is harmless.
     */
    void registerHPCStatusListener(HpcStatusListener client, boolean cloudData) {
        if (!cloudData) {
            synchronized (fileListeners) {
                if (fileListeners.contains(client)) {
                    Log.e("CloudAPIHeadProfileMgr", "registerHPCStatusListener> client is already registered before.");
                } else {
                    fileListeners.add(client);
                }
            }
        } else {
            synchronized (hpcStatusListeners) {
                if (hpcStatusListeners.contains(client)) {
                    Log.e("CloudAPIHeadProfileMgr", "registerHPCStatusListener> client is already registered before.");
                } else {
                    hpcStatusListeners.add(client);
                }
            }
        }
    }

    /**
     * Same duplicate rule as registerHPCStatusListener, for listeners of the update check.
     */
    void registerLastUpdateListener(LastUpdateListener client) {
        synchronized (lastUpdateListeners) {
            if (lastUpdateListeners.contains(client)) {
                Log.e("CloudAPIHeadProfileMgr", "registerMRRLastUpdateDateAndGenCheckListener> client is already registered before.");
            } else {
                lastUpdateListeners.add(client);
            }
        }
    }

    /**
     * Builds one GET query covering every personal and recent head-profile id not yet in
     * updatedIds, marking each as checked before the request is sent. For example, personal ids
     * [A, B] and recent ids [B, C] with an empty updatedIds give the suffix ?ids=A,B,C, since B is
     * appended once. When no new id exists, including when no user info is available, every update
     * listener is told 200 at once on the calling thread.
     */
    void checkHeadProfileUpdates(String accessToken, String baseUrl) {

        boolean newIdsAvailable = false;
        StringBuilder url = new StringBuilder();

        url.append(baseUrl).append("/headprofileclusters/updatedat").append("?ids=");

        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null != userInfo) {
            List<SXFIHeadProfileInfo> userHeadProfileList = userInfo.getUserPersonalHPCList();
            for (SXFIHeadProfileInfo headProfileInfo : userHeadProfileList) {
                String id = headProfileInfo.getID();
                if (!updatedIds.contains(id)) {
                    updatedIds.add(id);
                    url.append(id).append(",");
                    newIdsAvailable = true;
                }
            }

            List<SXFIHeadProfileInfo> recentHeadProfileList = userInfo.getUserRecentHPCList();
            for (SXFIHeadProfileInfo headProfileInfo : recentHeadProfileList) {
                String id = headProfileInfo.getID();
                if (!updatedIds.contains(id)) {
                    updatedIds.add(id);
                    url.append(id).append(",");
                    newIdsAvailable = true;
                }
            }
        }

        if (newIdsAvailable) {
            // Drops the comma after the last id; reached only when at least one id was appended.
            url.deleteCharAt(url.length() - 1);
            HpcApiTask hpcApiTask = new HpcApiTask();
            hpcApiTask.execute("5", url.toString(), "GET", ApiConfig.appId, accessToken);
        } else {
            synchronized (lastUpdateListeners) {
                for (LastUpdateListener lastUpdateListener : lastUpdateListeners) {
                    lastUpdateListener.onLastUpdateChecked(200);
                }
            }
        }
    }

    /**
     * Starts a GET for one head-profile cluster whose body is written to path; cloudData chooses
     * API id 4 (cloud listeners) over 2 (file listeners), and both report through onHPCDataStored.
     * No in-flight check is made here.
     */
    void requestHPCInfo(String userId, String hpcId, String accessToken,
                        String path, boolean cloudData, String baseUrl) {

        String url = baseUrl + "/headprofileclusters/rr/" + hpcId;

        if (!cloudData) {
            HpcApiTask hpcApiTask = new HpcApiTask();
            hpcApiTask.execute("2", url, "GET", ApiConfig.appId, accessToken, userId, path, hpcId);
        } else {
            HpcApiTask hpcApiTask = new HpcApiTask();
            hpcApiTask.execute("4", url, "GET", ApiConfig.appId, accessToken, userId, path, hpcId);
        }
    }

    /**
     * Removing a listener that was never added, or was already removed, throws
     * IllegalStateException, unlike registration, which only logs a duplicate.
     */
    void unregisterHPCStatusListener(HpcStatusListener client, boolean cloudData) {
        if (!cloudData) {
            synchronized (fileListeners) {
                if (!fileListeners.contains(client)) {
                    throw new IllegalStateException("Clients is never registered!");
                }

                fileListeners.remove(client);
            }
        } else {
            synchronized (hpcStatusListeners) {
                if (!hpcStatusListeners.contains(client)) {
                    throw new IllegalStateException("Clients is never registered!");
                }

                hpcStatusListeners.remove(client);
            }
        }
    }

    void unregisterLastUpdateListener(LastUpdateListener client) {
        synchronized (lastUpdateListeners) {
            if (!lastUpdateListeners.contains(client)) {
                throw new IllegalStateException("Clients is never registered!");
            }

            lastUpdateListeners.remove(client);
        }
    }

    /**
     * Same endpoint as requestHPCInfo, but results reach onHPCDataReceived. A non-cloud request
     * (API id 1) for an id already downloading returns without a request, and the id stays blocked
     * until that task's onPostExecute removes it; cloud requests (API id 3) are not deduplicated.
     */
    void performGetHPCData(String authId, String hpcId, String accessToken,
                           String path, boolean cloudData, String baseUrl) {

        String url = baseUrl + "/headprofileclusters/rr/" + hpcId;

        if (!cloudData) {
            if (downloadingIds.contains(hpcId)) {
                Log.d("CloudAPIHeadProfileMgr", "performGetHPCData> we are in the middle of downloading the same file!");
                return;
            }

            downloadingIds.add(hpcId);
            HpcApiTask hpcApiTask = new HpcApiTask();
            hpcApiTask.execute("1", url, "GET", ApiConfig.appId, accessToken, authId, path, hpcId);
        } else {
            HpcApiTask hpcApiTask = new HpcApiTask();
            hpcApiTask.execute("3", url, "GET", ApiConfig.appId, accessToken, authId, path, hpcId);
        }
    }

    /**
     * errorCode carries the HTTP status, 200 when no id needed checking, or 0 or -1 when no status
     * was obtained.
     */
    interface LastUpdateListener {
        void onLastUpdateChecked(int errorCode);
    }

    /**
     * path is the downloaded file's location, or null when the status was neither 200 nor 201;
     * contentKey comes from the x-content-key response header, which is read only for those two
     * statuses.
     */
    interface HpcStatusListener {
        void onHPCDataReceived(int errorCode, String path, String userId, String hpcId, String contentKey);
        void onHPCDataStored(int errorCode, String path, String userId, String hpcId, String contentKey);
    }


    /**
     * One request per instance: doInBackground reads parameters by position (0 API id, 1 URL, 2
     * method, 3 app id, 4 access token, and for ids 1 to 4 also 5 author id, 6 destination path, 7
     * head-profile id) and sends the request, then onPostExecute, on the main thread, notifies the
     * listener set chosen by the API id.
     */
    private class HpcApiTask extends AsyncTask<String, Void, Boolean> {

        private String mApiId = null;
        private String mUrl = null;
        private String Method = null;
        private String mAppId = null;
        private String mAccessToken = null;
        private String mAuthorId = null;
        private String mHpcId = null;
        /**
         * HTTP status of the request; stays 0 when no status was obtained, and is forced to 0 when
         * reading a successful response fails.
         */
        private int mResponseCode;
        private String mContentKey = null;

        /**
         * For API id 5 this collects the JSON or error body; for ids 1 to 4 it is replaced by the
         * destination path once the request ends, and onPostExecute uses that path to delete the
         * file on failure and passes it to listeners.
         */
        private String responseBody = "";

        @Override
        protected Boolean doInBackground(String... strings) {

            boolean success = false;

            mApiId = strings[0];
            mUrl = strings[1];
            Method = strings[2];
            mAppId = strings[3];
            mAccessToken = strings[4];
            if (mApiId.equals("1") || mApiId.equals("2") || mApiId.equals("3") || mApiId.equals("4")) {
                mAuthorId = strings[5];

                if (mAuthorId == null) {
                    mAuthorId = authId;
                }
            }

            // Runs before responseBody is reassigned below, so parseUpdates sees the text
            // sendRequest collected, while for file requests any error body is overwritten by the
            // path.
            sendRequest(strings);

            if (mApiId.equals("1") || mApiId.equals("2") || mApiId.equals("3") || mApiId.equals("4")) {
                responseBody = strings[6];
                mHpcId = strings[7];
            } else if (mApiId.equals("5")) {    // Process data
                // Runs even after a failed status, when responseBody holds the error body; text
                // that is not the expected JSON only prints a JSONException.
                parseUpdates(responseBody);
            } else {
                Log.e("CloudAPIHeadProfileMgr", "Unrecognized API ID!");
            }

            // Success means status 200 or 201; any other value, including 0 after an exception,
            // yields false.
            if (mResponseCode == HttpURLConnection.HTTP_OK || mResponseCode == HttpURLConnection.HTTP_CREATED) {
                success = true;
            }

            return success;
        }

        /**
         * Runs on the main thread after doInBackground; each known API id notifies its listeners
         * whether or not the request succeeded, so callers get the status either way.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (!success) {
                Log.e("CloudAPIHeadProfileMgr", "mApiId: "
                        + mApiId + " Failed with response code: " + mResponseCode);
                // 0 means the request threw before a full response was read. With no network it
                // is reported as -1.
                if (mResponseCode == 0 && !MiscUtils.isNetworkAvailable(context)) {
                    mResponseCode = -1;
                }
            }

            if (mApiId.equals("1")) {
                // On a failed status the file at the destination path is deleted, whether it came
                // from this request or an earlier one, and listeners receive a null path.
                if (mResponseCode != HttpURLConnection.HTTP_OK && mResponseCode != HttpURLConnection.HTTP_CREATED) {
                    File file = new File(responseBody);
                    if (file.exists()) {
                        file.delete();
                    }
                    responseBody = null;
                }

                // Releases the id on success and failure alike, so performGetHPCData can request
                // it again.
                downloadingIds.remove(mHpcId);

                synchronized (fileListeners) {
                    for (HpcStatusListener client : fileListeners) {
                        client.onHPCDataReceived(mResponseCode, responseBody, mAuthorId, mHpcId, mContentKey);
                    }
                }
            } else if (mApiId.equals("2")) {
                // Same failure handling as API id 1, but the id was never added to downloadingIds
                // and listeners get onHPCDataStored.
                if (mResponseCode != HttpURLConnection.HTTP_OK && mResponseCode != HttpURLConnection.HTTP_CREATED) {
                    File file = new File(responseBody);
                    if (file.exists()) {
                        file.delete();
                    }
                    responseBody = null;
                }

                synchronized (fileListeners) {
                    for (HpcStatusListener client : fileListeners) {
                        client.onHPCDataStored(mResponseCode, responseBody, mAuthorId, mHpcId, mContentKey);
                    }
                }
            } else if (mApiId.equals("3")) {
                // Cloud counterpart of API id 1, notifying hpcStatusListeners, with no
                // downloadingIds bookkeeping.
                if (mResponseCode != HttpURLConnection.HTTP_OK && mResponseCode != HttpURLConnection.HTTP_CREATED) {
                    File file = new File(responseBody);
                    if (file.exists()) {
                        file.delete();
                    }
                    responseBody = null;
                }

                synchronized (hpcStatusListeners) {
                    for (HpcStatusListener client : hpcStatusListeners) {
                        client.onHPCDataReceived(mResponseCode, responseBody, mAuthorId, mHpcId, mContentKey);
                    }
                }
            } else if (mApiId.equals("4")) {
                // Cloud counterpart of API id 2.
                if (mResponseCode != HttpURLConnection.HTTP_OK && mResponseCode != HttpURLConnection.HTTP_CREATED) {
                    File file = new File(responseBody);
                    if (file.exists()) {
                        file.delete();
                    }
                    responseBody = null;
                }

                synchronized (hpcStatusListeners) {
                    for (HpcStatusListener client : hpcStatusListeners) {
                        client.onHPCDataStored(mResponseCode, responseBody, mAuthorId, mHpcId, mContentKey);
                    }
                }
            } else if (mApiId.equals("5")) {    // Last Update
                // Passes the raw status; any update data was already applied by parseUpdates in
                // doInBackground.
                synchronized (lastUpdateListeners) {
                    for (LastUpdateListener lastUpdateListener : lastUpdateListeners) {
                        lastUpdateListener.onLastUpdateChecked(mResponseCode);
                    }
                }
            }
        }

        /**
         * Opens the connection, sets headers, and either streams a binary body to a file (API ids
         * 1 to 4) or reads a text body into responseBody. Exceptions are caught and printed, not
         * propagated, and the connection is disconnected in finally.
         */
        private void sendRequest(String... stringParams) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(mUrl);
                connection = (HttpURLConnection) url.openConnection();
                // These limits bound how long doInBackground can block on a slow or unreachable
                // server.
                connection.setReadTimeout(5 * 1000); // milliseconds
                connection.setConnectTimeout(10 * 1000); // milliseconds
                connection.setRequestMethod(Method);

                // File requests ask for octet-stream; the update check asks for JSON.
                String type = "application/json";
                if (mApiId.equals("1") || mApiId.equals("2") || mApiId.equals("3") || mApiId.equals("4")) {
                    type = "application/octet-stream";
                }

                connection.setRequestProperty("Accept", type);
                connection.setRequestProperty("x-product-auth-id", mAuthorId);

                connection.setRequestProperty("Content-Type", "application/json");

                // App id and token headers are sent only when non-empty.
                if (mAppId != null && !mAppId.isEmpty()) {
                    connection.setRequestProperty("x-appid", mAppId);
                }

                if (mAccessToken != null && !mAccessToken.isEmpty()) {
                    connection.setRequestProperty("x-auth", mAccessToken);
                }

                connection.setDoInput(true);

                // Blocks until the status line arrives; if this throws, mResponseCode keeps its
                // prior value, 0 for a new task.
                mResponseCode = connection.getResponseCode();
                BufferedReader br;

                if (mResponseCode == HttpURLConnection.HTTP_OK || mResponseCode == HttpURLConnection.HTTP_CREATED) //success
                {
                    if (mApiId.equals("1") || mApiId.equals("2") || mApiId.equals("3") || mApiId.equals("4")) {
                        mContentKey = connection.getHeaderField("x-content-key");

                        byte[] buf = new byte[4096];
                        int len;

                        // Writes to a .tmp sibling and renames only after the whole body is
                        // copied, so a partial download never sits at the destination path. For
                        // example, a 10,000-byte body needs at least three reads of up to 4096
                        // bytes.
                        final String dest = stringParams[6] + ".tmp";
                        try (InputStream inputStream = connection.getInputStream();
                             FileOutputStream outputStream = new FileOutputStream(dest)) {
                            while ((len = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            // Removes the partial temp file and rethrows, so the outer catch turns
                            // the 200 or 201 status into 0 and the task reports failure.
                            new File(dest).delete();
                            throw e;
                        }

                        File src = new File(dest);
                        File res = new File(stringParams[6]);

                        if (src.exists()) {
                            src.renameTo(res);
                        }
                    } else {
                        // Lines are joined without their line breaks.
                        InputStream inputStream = connection.getInputStream();
                        br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;

                        while ((line = br.readLine()) != null) {
                            responseBody += line;
                        }
                        br.close();
                        inputStream.close();
                    }
                } else {
                    // Reads the error body into responseBody; for API ids 1 to 4 doInBackground
                    // later replaces it with the path.
                    try (InputStream errorStream = connection.getErrorStream();
                         BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream))) {
                        String line;

                        while ((line = errorReader.readLine()) != null) {
                            responseBody += line;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure after a success status, such as during the body copy, is recorded as 0
                // so doInBackground does not report success; a non-success status is kept as it
                // was.
                if (mResponseCode == HttpURLConnection.HTTP_OK || mResponseCode == HttpURLConnection.HTTP_CREATED) {
                    mResponseCode = 0;
                }
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * For each cluster in results.headprofileclusters, copies its rrGen to every matching
         * entry in the user's personal and recent lists, then compares its updatedAt with the
         * stored value for that id. Only a strictly newer updatedAt deletes the cached file at the
         * head-profile path and stores the new time; a missing updatedAt reads as 0. A missing
         * results object aborts the whole parse through JSONException, while a missing clusters
         * array changes nothing.
         */
        private void parseUpdates(String responseBody) {
            try {
                JSONObject contentJsonObj = new JSONObject(responseBody);
                JSONObject results = contentJsonObj.getJSONObject("results");
                JSONArray clusters = results.optJSONArray("headprofileclusters");

                if (null != clusters) {
                    for (int i = 0; i < clusters.length(); i++) {
                        JSONObject jsonObject = clusters.getJSONObject(i);
                        String id = jsonObject.optString("id", null);
                        String rrGen = jsonObject.optString("rrGen", null);

                        // User info is fetched for each cluster, and a cluster without an id skips
                        // the rrGen copy.
                        SXFIUserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (null != userInfo && null != id) {
                            List<SXFIHeadProfileInfo> userHeadProfileList = userInfo.getUserPersonalHPCList();
                            for (SXFIHeadProfileInfo headProfileInfo : userHeadProfileList) {
                                if (id.equals(headProfileInfo.getID())) {
                                    headProfileInfo.updateProfileGen(rrGen);
                                }
                            }

                            List<SXFIHeadProfileInfo> recentHeadProfileList = userInfo.getUserRecentHPCList();
                            for (SXFIHeadProfileInfo headProfileInfo : recentHeadProfileList) {
                                if (id.equals(headProfileInfo.getID())) {
                                    headProfileInfo.updateProfileGen(rrGen);
                                }
                            }
                        }


                        long updatedAt = jsonObject.optLong("updatedAt", 0);
                        long oldUpdatedAt = com.fennolor.xfial.PrefsHelper.getMrrLastUpdate(context, id);
                        if (updatedAt > oldUpdatedAt) {
                            // Same path getHeadProfileData checks for a cluster file, so deleting
                            // it makes the next call for this cluster download it again.
                            String path = DeviceDataFactory.getHeadProfilePath(context, id, true, false);
                            try {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (NullPointerException e) {
                                // new File throws NullPointerException for a null path; that is
                                // printed and the new timestamp is still saved.
                                e.printStackTrace();
                            }
                            com.fennolor.xfial.PrefsHelper.saveMrrLastUpdate(context, id, updatedAt);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
