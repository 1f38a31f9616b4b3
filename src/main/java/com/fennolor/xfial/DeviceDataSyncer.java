/*
 * Fetches headphone data from a cloud HTTP service on background AsyncTasks and reports results to
 * registered listener callbacks. One shared instance holds the context and product auth id given
 * to init, two listener sets chosen by a forProfile flag, and two flags that drop repeat list or
 * status requests while one is running. Each fetch method builds a URI and starts a
 * HeadphoneApiTask tagged with an API id: "1" for the list, "2" and "4" for profile downloads, "3"
 * for status. The task sends the request in doInBackground, then in onPostExecute clears the
 * matching flag and passes the response code and body, file path or lastUpdated value to the
 * listeners of one set.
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
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceDataSyncer {

    /**
     * Volatile so that a thread reading this outside the lock in getInstance sees the fully built
     * object written inside it.
     */
    private volatile static DeviceDataSyncer instance;
    private String productAuthId;
    private Context context;
    /**
     * Set when a list request starts and cleared only in onPostExecute for API "1", so a second
     * fetchHeadphoneList call while one is in flight returns without sending anything.
     */
    private boolean isListFetching = false;
    private boolean isStatusFetching = false;
    /**
     * Receives results for API ids "1", "2" and "3", while profileListeners receives only "4";
     * loops over either set lock it, as a synchronizedSet needs for iteration.
     */
    private final Set<HeadphoneStatusListener> listeners = Collections
            .synchronizedSet(new HashSet<>());
    private final Set<HeadphoneStatusListener> profileListeners = Collections
            .synchronizedSet(new HashSet<>());

    /**
     * Throws once an instance exists, so getInstance stays the only way to obtain the object.
     */
    private DeviceDataSyncer() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    /**
     * To get the singleton instance of DeviceDataSyncer class.
     */
    static DeviceDataSyncer getInstance() {
        // The unlocked check skips locking after creation; the second check inside the lock stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DeviceDataSyncer.class){
                if (instance == null) {
                    instance = new DeviceDataSyncer();
                }
            }
        }
        return instance;
    }

    /**
     * The list and status fetches pass a null auth id, so their requests use the value stored
     * here; the context is used after a failed request to check network availability.
     */
    void init(Context context, String authId){
        this.context = context;
        this.productAuthId = authId;
    }

    /**
     * forProfile picks the set; a client already in that set stays registered once and an error is
     * logged, while the same client may be in both sets.
     */
    void registerHeadphoneStatusListener(HeadphoneStatusListener client, boolean forProfile){
        if (!forProfile) {
            synchronized (listeners) {
                if (!listeners.contains(client)) {
                    listeners.add(client);
                } else {
                    Log.e("CloudAPIHeadphoneMgr", "registerHeadphoneStatusListener> client is already registered before.");
                }
            }
        } else {
            synchronized (profileListeners) {
                if (!profileListeners.contains(client)) {
                    profileListeners.add(client);
                } else {
                    Log.e("CloudAPIHeadphoneMgr", "registerHeadphoneStatusListener> client is already registered before.");
                }
            }
        }

    }

    /**
     * A call made while a list request is still running is dropped silently and its listeners get
     * only the first request's result.
     */
    void fetchHeadphoneList(String idToken, String baseUrl){
        if(isListFetching) {
            return;
        }
        isListFetching = true;
        String uri = baseUrl + "/headphones?sortBy=group:1,maker:1,name:1";
        // The trailing null fills params[5], making the task fall back to the auth id from init.
        new HeadphoneApiTask().execute("1", uri, "GET", ApiConfig.appId, idToken, null);
    }

    /**
     * Unlike the list and status fetches, no in-progress flag is checked here. Example:
     * contentGroup "hcp1" with sampleRate 48000 gives
     * ".../headphones/hpid/<headphoneId>/hcp1/48k"; any other rate, or any other group, gives
     * "unified". forProfile false starts API "2" for listeners, true starts "4" for
     * profileListeners.
     */
    void fetchHeadphoneProfile(String productAuthId, String headphoneId, String contentGroup, int sampleRate, String idToken, String targetPath, boolean forProfile, String baseUrl){
        // Create content type
        String contentType;
        if(contentGroup.equals("hcp1")){
            if(sampleRate == 44100) {
                contentType = "44k";
            } else if(sampleRate == 48000) {
                contentType = "48k";
            } else {
                contentType = "unified";
            }
        } else {
            contentType = "unified";
        }
        String uri = baseUrl + "/headphones/hpid/" + headphoneId + "/" + contentGroup + "/" + contentType;
        if(!forProfile) {
            new HeadphoneApiTask().execute("2", uri, "GET", ApiConfig.appId, idToken, productAuthId, targetPath, headphoneId);
        } else {
            new HeadphoneApiTask().execute("4", uri, "GET", ApiConfig.appId, idToken, productAuthId, targetPath, headphoneId);
        }
    }

    /**
     * Removing a client that is not in the chosen set throws IllegalStateException instead of
     * being ignored.
     */
    void unregisterHeadphoneStatusListener(HeadphoneStatusListener client, boolean forProfile){
        if(!forProfile) {
            synchronized (listeners){
                if(!listeners.contains(client)){
                    throw new IllegalStateException("Clients is never registered!");
                }
                listeners.remove(client);
            }
        } else {
            synchronized (profileListeners){
                if(!profileListeners.contains(client)){
                    throw new IllegalStateException("Clients is never registered!");
                }
                profileListeners.remove(client);
            }
        }
    }

    void fetchHeadphoneStatus(String idToken, String baseUrl){
        // Same in-flight guard as the list fetch, cleared in onPostExecute for API "3".
        if(isStatusFetching) {
            return;
        }
        isStatusFetching = true;
        String uri = baseUrl + "/headphones/status";
        new HeadphoneApiTask().execute("3", uri, "GET", ApiConfig.appId, idToken, null);
    }

    /**
     * Fields are filled from the execute arguments in doInBackground and read again in
     * onPostExecute, so one task object serves exactly one request.
     */
    private class HeadphoneApiTask extends AsyncTask<String, Void, Boolean>{
        private String mApiId = null;
        private String mUrl = null;
        private String mMethod = null;
        private String mAppId = null;
        private String mIdToken = null;
        private String mProductAuthId = null;
        private String mHeadphoneId = null;
        /**
         * Collects the response text; for API "2" and "4" it is replaced by the target file path
         * after the request.
         */
        private String mResponseBody = "";
        private String mContentKey = null;
        private long mLastUpdated = 0;

        /**
         * Stays 0 when no HTTP status was obtained, which onPostExecute may turn into -1.
         */
        private int mResponseCode;

        /**
         * Reads results.status.lastUpdated from the body; a missing key or bad JSON leaves
         * mLastUpdated at 0.
         */
        private void parseLastUpdated() {
            try {
                JSONObject jsonObject = new JSONObject(mResponseBody);
                jsonObject = jsonObject.getJSONObject("results");
                jsonObject = jsonObject.getJSONObject("status");
                this.mLastUpdated = jsonObject.getLong("lastUpdated");

            } catch (JSONException e) {
                Log.e("CloudAPIHeadphoneMgr",
                        "JSONException caught when parsing headphone list response from server!");
                e.printStackTrace();
            }
        }

        private void sendRequest(String... params) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(mUrl).openConnection();
                con.setReadTimeout(5000);
                con.setConnectTimeout(10000);
                con.setRequestMethod(mMethod);
                // Profile downloads ask for binary content; every other API asks for JSON.
                if (mApiId.equals("2") || mApiId.equals("4"))
                    con.setRequestProperty("Accept", "application/octet-stream");
                else
                    con.setRequestProperty("Accept", "application/json");
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("x-product-auth-id", mProductAuthId);
                // The app id and token headers are sent only when non-empty.
                if (mAppId != null && !mAppId.isEmpty())
                    con.setRequestProperty("x-appid", mAppId);
                if (mIdToken != null && !mIdToken.isEmpty())
                    con.setRequestProperty("x-auth", mIdToken);
                con.setDoInput(true);
                // Blocks until the status line arrives or a timeout throws into the outer catch.
                mResponseCode = con.getResponseCode();

                if (mResponseCode == HttpURLConnection.HTTP_OK ||
                        mResponseCode == HttpURLConnection.HTTP_CREATED) {
                    InputStream is;
                    // For downloads the x-content-key header is kept for the listeners, and the
                    // body goes to a file instead of mResponseBody, leaving is null.
                    if (mApiId.equals("2") || mApiId.equals("4")) {
                        // Download into a targetPath.tmp first to avoid downloading halfway with
                        // invalid data composed
                        mContentKey = con.getHeaderField("x-content-key");
                        int read;
                        byte[] bytes = new byte[4096];
                        String targetPath = params[6];
                        String tmpPath = targetPath + ".tmp";
                        try (InputStream in = con.getInputStream();
                             FileOutputStream fos = new FileOutputStream(tmpPath)) {
                            // Copies the body in 4096-byte chunks into the temporary file.
                            while ((read = in.read(bytes)) != -1) {
                                fos.write(bytes, 0, read);
                            }
                        } catch (Exception e) {
                            // On any stream or file error the partial temporary file is deleted
                            // and the exception rethrown, so the outer catch marks the request as
                            // failed.
                            new File(tmpPath).delete();
                            con.disconnect();
                            throw e;
                        }

                        File tmp = new File(tmpPath);
                        File onDisk = new File(targetPath);
                        // The temporary file is moved onto targetPath only after the whole body
                        // was written.
                        if(tmp.exists()) {
                            tmp.renameTo(onDisk);
                        }
                        is = null;
                    } else {
                        is = con.getInputStream();
                    }
                    if(is != null) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        // readLine drops line terminators, so lines are joined with no separator.
                        while ((line = br.readLine()) != null) {
                            mResponseBody += line;
                        }
                        br.close();
                        is.close();
                    }

                } else {
                    InputStream is;
                    is = con.getErrorStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = br.readLine()) != null) {
                        mResponseBody += line;
                    }
                    br.close();
                    is.close();
                }
                con.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
                // A request that got 200 or 201 but then failed while reading is reset to 0 so it
                // counts as a failure.
                if (mResponseCode == HttpURLConnection.HTTP_OK ||
                        mResponseCode == HttpURLConnection.HTTP_CREATED) {
                    mResponseCode = 0;
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean success = false;

            mApiId = params[0];
            mUrl = params[1];
            mMethod = params[2];
            mAppId = params[3];
            mIdToken = params[4];
            mProductAuthId = params[5];

            // List and status requests pass null here and use the id stored by init.
            if(mProductAuthId == null){
                mProductAuthId = productAuthId;
            }

            sendRequest(params);

            if (mApiId.equals("1")) {
                // OK
            } else if (mApiId.equals("2") || mApiId.equals("4")) {
                // Overwrites the body with the target path, so onPostExecute can delete that file
                // on failure or report it on success.
                mResponseBody = params[6];
                mHeadphoneId = params[7];
            } else if (mApiId.equals("3")) { // get headphone status
                parseLastUpdated();
            } else {
                Log.e("CloudAPIHeadphoneMgr", "Unrecognized API ID!");
            }

            // Only 200 and 201 count as success.
            if (mResponseCode == HttpURLConnection.HTTP_OK || mResponseCode == HttpURLConnection.HTTP_CREATED) {
                success = true;
            }

            return success;
        }	// End of doInBackground

        @Override
        protected  void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (!success) {
                Log.e("CloudAPIHeadphoneMgr", "mApiId: " + mApiId + " Failed with response code: " + mResponseCode);

                // Example: a timeout leaves code 0; with no network it becomes -1, with a network
                // it stays 0.
                if (mResponseCode == 0 && !MiscUtils.isNetworkAvailable(context)) {
                    mResponseCode = -1;
                }
            }

            if (mApiId.equals("1")){
                // Cleared before notifying, so a listener may start a new list fetch from its
                // callback.
                isListFetching = false;
                synchronized (listeners){
                    for (HeadphoneStatusListener client : listeners){
                        client.onHeadphoneListResult(mResponseCode, mResponseBody);
                    }
                }
            }
            else if (mApiId.equals("2")){
                // On failure any file at the target path is deleted and listeners receive null as
                // the path.
                if(mResponseCode != HttpURLConnection.HTTP_OK && mResponseCode != HttpURLConnection.HTTP_CREATED) {
                    File file = new File(mResponseBody);
                    if(file.exists()) {
                        file.delete();
                    }
                    mResponseBody = null;
                }
                synchronized (listeners){
                    for (HeadphoneStatusListener client : listeners){
                        client.onHeadphoneProfileResult(mResponseCode, mResponseBody, mProductAuthId, mHeadphoneId, mContentKey);
                    }
                }
            }
            else if (mApiId.equals("3")){
                // Listeners get 0 as lastUpdated whenever parsing did not succeed.
                isStatusFetching = false;
                synchronized (listeners){
                    for (HeadphoneStatusListener client : listeners){
                        client.onStatusResult(mResponseCode, mLastUpdated);
                    }
                }
            } else if (mApiId.equals("4")){
                // Same cleanup as API "2", but results go only to profileListeners.
                if(mResponseCode != HttpURLConnection.HTTP_OK && mResponseCode != HttpURLConnection.HTTP_CREATED) {
                    File file = new File(mResponseBody);
                    if(file.exists()) {
                        file.delete();
                    }
                    mResponseBody = null;
                }
                synchronized (profileListeners){
                    for (HeadphoneStatusListener client : profileListeners){
                        client.onHeadphoneProfileResult(mResponseCode, mResponseBody, mProductAuthId, mHeadphoneId, mContentKey);
                    }
                }
            }
        }	// End of onPostExecute
    }	// End of HeadphoneApiTask

    /**
     * Callbacks run from onPostExecute; responseCode is the HTTP status, or 0 or -1 when none was
     * obtained.
     */
    interface HeadphoneStatusListener {
        /**
         * To get the Headphone Profile, data has been downloaded into targetPath
         * @param targetPath path of the downloaded file if success, otherwise null
         * @param contentKey if success
         */
        void onHeadphoneProfileResult(int responseCode, String targetPath, String productAuthId, String productId, String contentKey);
        /**
         * Get the status of the headphone data on the server
         * @param lastUpdated the "lastUpdated" value of the status response
         */
        void onStatusResult(int responseCode, long lastUpdated);

        /** The list of available headphones on the server
         * @param jsonBody the JSON string of the supported headphone list
         */
        void onHeadphoneListResult(int responseCode, String jsonBody);
    }

    /**
     * Cloning always throws, keeping a single instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
