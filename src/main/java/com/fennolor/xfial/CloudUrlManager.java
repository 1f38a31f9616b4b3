/*
 * Fetches a resource URL from the cloud gateway once for any number of waiting callers and hands
 * each of them the outcome. requestResourceUrl queues the callback and, unless a fetch is already
 * running, starts an UrlFetchTask. The task sends the GET in the background and takes
 * results.urls.resource out of the JSON reply. When it finishes, it either retries a failed
 * request or answers and clears every queued callback. The inFlight flag, the retry counter and
 * the callback set are shared between the singleton and its tasks.
 */
package com.fennolor.xfial;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class CloudUrlManager {
    /**
     * Set while a fetch task is outstanding, so further calls only queue their callbacks; it is
     * cleared in onPostExecute before any retry.
     */
    private boolean inFlight = false;
    private final Set<ResultCallback> callbacks = Collections.synchronizedSet(new HashSet<ResultCallback>());
    /**
     * Counts consecutive failed fetches and is reset to 0 once callbacks are answered, whether the
     * last attempt succeeded or the retries ran out.
     */
    private int retryCount = 0;
    private static volatile CloudUrlManager instance = null;

    interface ResultCallback {
        void onResult(int result, String params, String response);
    }

    private CloudUrlManager() {

        //Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    static CloudUrlManager getInstance() {

        //Double check locking pattern
        if (instance == null) {                   //Check for the first time

            synchronized (CloudUrlManager.class) {   //Check for the second time.

                if (instance == null) {
                    instance = new CloudUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback adds nothing to the queue but can still start a fetch, which is how retries
     * reuse this method.
     */
    void requestResourceUrl(String secret, ResultCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }
        if (inFlight) {
            return;
        }
        inFlight = true;
        String apiUrl = ApiConfig.baseUrl + "/urls/resource";
        // doInBackground reads these by position: API id, URL, method, app id, secret. The secret
        // is sent as the x-auth header.
        new UrlFetchTask().execute("1", apiUrl, "GET", ApiConfig.appId, secret);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        //Prevent cloning of the singleton.
        throw new CloneNotSupportedException();
    }

    private class UrlFetchTask extends AsyncTask<String, Void, Boolean> {

        private String apiId = null;
        private String url = null;
        private String httpMethod = null;
        private String appId = null;
        private String authToken = null;
        /**
         * Stays 0 if sendRequest throws before a response arrives, so such a call counts as a
         * failure.
         */
        private int responseCode;
        private String responseBody = "";

        private void sendRequest(String... params) {

            try {
                URL uri = new URL(url);

                HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                // Waits up to 10 seconds to connect and 5 seconds per read; a timeout lands in the
                // catch below.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(10000);
                conn.setRequestMethod(httpMethod);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");
                if (appId != null && !appId.isEmpty()) {
                    conn.setRequestProperty("x-appid", appId);
                }
                if (authToken != null && !authToken.isEmpty()) {
                    conn.setRequestProperty("x-auth", authToken);
                }

                conn.setDoInput(true);

                responseCode = conn.getResponseCode();
                BufferedReader br;
                // Only 200 and 201 are read from the input stream; every other code takes its body
                // from the error stream.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                    InputStream is = conn.getInputStream();
                    String output;
                    br = new BufferedReader(new InputStreamReader((is)));
                    while ((output = br.readLine()) != null) {
                        responseBody += output;
                    }
                    br.close();
                    is.close();
                } else {
                    InputStream is = conn.getErrorStream();
                    String output;
                    br = new BufferedReader(new InputStreamReader((is)));
                    while ((output = br.readLine()) != null) {
                        responseBody += output;
                    }
                    br.close();
                    is.close();
                }
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A missing results object throws JSONException and gives null; a missing urls object or
         * resource string also gives null.
         */
        private String parseResourceUrl() {
            String result = null;
            try {
                JSONObject json = new JSONObject(responseBody);
                JSONObject jsonResults = json.getJSONObject("results");
                JSONObject jsonUrls = jsonResults.optJSONObject("urls");
                if (null != jsonUrls) {
                    result = jsonUrls.optString("resource", null);
                }
            } catch (JSONException j) {
                Log.e("CloudAPIURLGatewayMgr", "JSONException caught when parsing headphone list response from server!");
                j.printStackTrace();
            }
            return result;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            apiId = params[0];
            url = params[1];
            httpMethod = params[2];
            appId = params[3];
            authToken = params[4];

            sendRequest(params);

            if (apiId.equals("1")) {
                // Replaces the raw reply with just the resource URL, or with null when it cannot
                // be found.
                responseBody = parseResourceUrl();
            } else {
                Log.e("CloudAPIURLGatewayMgr", "Unrecognized API ID!");
            }

            // Success is judged on the HTTP code alone, so a 200 reply without a resource URL
            // still returns true.
            return (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result == false) {
                Log.e("CloudAPIURLGatewayMgr", "mApiId: " + apiId + " Failed with response code: " + responseCode);
            }

            if (apiId.equals("1")) {
                // Cleared first so the retry call below is not stopped by its own in-flight check.
                inFlight = false;
                boolean isRetry = false;
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
                    // Failures at counts 0 to 4 retry and the one at 5 stops, so at most 6
                    // requests go out.
                    if (retryCount < 5) {
                        isRetry = true;
                    } else {
                        Log.e("CloudAPIURLGatewayMgr", "maximum re-tries reached. Stop re-trying.");
                    }
                }
                if (isRetry) {
                    retryCount++;
                    // Passes null so no callback is added; queued callbacks keep waiting and are
                    // answered when the retried request finishes.
                    requestResourceUrl(authToken, null);
                    return;
                }
                retryCount = 0;
                // Taken out before they are answered, so a callback that asks again from onResult
                // is kept for the next request.
                ResultCallback[] waiting;
                synchronized (callbacks) {
                    waiting = callbacks.toArray(new ResultCallback[0]);
                    callbacks.clear();
                }
                for (ResultCallback callback : waiting) {
                    // Each caller gets the raw HTTP code, the secret that was used, and the
                    // resource URL or null.
                    callback.onResult(responseCode, authToken, responseBody);
                }
            }
        }
    }
}
