/*
 * Runs a license activation check and reports one numeric status to a LicenseStatusListener.
 * checkLicense first records whether a key is already saved in private SharedPreferences. When a
 * network is up, a background task posts a form-encoded request with the email, activation code,
 * product id, the wlan0 hardware address and a protect code, then parses the `<err>` and `<lkey>`
 * tags in the reply. A successful key is saved and checked through LibXFi.isLicenseValid using MD5
 * hex digests of the address and protect code. Offline, a saved key is checked locally, and with
 * no saved key the result is code 10.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;

import com.fennolor.xfial.interfaces.LicenseStatusListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

class LicenseManager {
    private static final String TAG = "L";

    private Context context;
    private SharedPreferences prefs;

    /**
     * 1 when checkLicense found a non-empty saved key, else 0. It is read later by
     * buildRequestBody, doInBackground and every listener call, so checkLicense must set it before
     * any of them run.
     */
    private int hasStoredKey = 0;
    private String productId, email, activationCode, macAddress, protectCode;
    private LicenseStatusListener listener;

    /**
     * emailVal must be non-null, because isValidEmail calls isEmpty on it. A malformed email only
     * logs a warning and is still sent.
     */
    LicenseManager(Context c, String pdtId, String actCode, String emailVal, LicenseStatusListener ls) {
        context = c;
        listener = ls;
        prefs = context.getSharedPreferences("LibXFiPrefFile", Context.MODE_PRIVATE);
        productId = parseProductId(pdtId);
        email = emailVal;
        if (!isValidEmail(email))
            Log.w(TAG, "LicenseActivation - The email used might be invalid/wrong.");
        activationCode = actCode;
        macAddress = getMacAddress();
        protectCode = "PROTECT_2";
        // The constant has nine characters, so the cap leaves it unchanged; a longer value would
        // be cut to its first nine.
        if(protectCode.length() > 9)
            protectCode = protectCode.substring(0,9);
    }

    /**
     * A null or empty key removes the entry, so the next checkLicense sees no saved key. apply
     * writes in the background without blocking.
     */
    private void saveLicenseKey(String lKey) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (lKey != null && !lKey.isEmpty())
                editor.putString("LibXFiPref_LKey", lKey);
            else
                editor.remove("LibXFiPref_LKey");
            editor.apply();
        }
    }

    /**
     * Counts a connection that is still being set up as available. A null context or missing
     * service gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                return activeInfo != null && activeInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * A non-blank id is returned as given, untrimmed. A blank id becomes the 14-character prefix
     * plus at most the last 50 characters of the lowercased package name, so at most 64
     * characters; for example "com.a.b" gives "xfisdkandroid_com.a.b".
     */
    private String parseProductId(String productId) {
        if(productId == null || productId.trim().isEmpty()){
            String packageName = context.getPackageName().toLowerCase();
            // Keep only the last 50 characters of the package name
            if (packageName.length() > 50)
                packageName = packageName.substring(packageName.length() - 50);
            productId =  "xfisdkandroid_" + packageName;
        }
        return productId;
    }

    /**
     * doInBackground does the network call on a worker thread, and onPostExecute reports on the
     * main thread. errorCode and licenseKey carry the outcome between the two.
     */
    private class LicenseCheckTask extends AsyncTask<Void, Void, Boolean> {
        private int errorCode;
        private String licenseKey, response;

        protected Boolean doInBackground(Void... params) {
            boolean successVal = true;

            response = sendActivationRequest();

            // Process the output //
            if (response == null || response.isEmpty()) {
                if (hasStoredKey != 0) {
                    licenseKey = prefs.getString("LibXFiPref_LKey", null);
                    return successVal;
                }
                errorCode = 10;
            } else {
                // Takes the text between "<err" and "</err>", then drops everything up to the
                // first '>'. For example, "<err>0</err><lkey>AB</lkey>" gives "<err>0", then "0",
                // so errorCode is 0.
                String errText = response.substring(response.indexOf("<err"), response.indexOf("</err>"));
                errText = errText.substring(errText.indexOf('>') + 1);

                try {
                    errorCode = Integer.parseInt(errText);
                } catch (NumberFormatException e) {
                    // Non-numeric error text is reported as 4, the same code used when device data
                    // cannot be read.
                    errorCode = 4;
                    e.printStackTrace();
                }

                if (errorCode == 0) {
                    // Only a first activation reads the key from the `<lkey>` tag, using the same
                    // cut as for `<err>`. With a saved key, success keeps the saved one.
                    if (hasStoredKey == 0) {
                        licenseKey = response.substring(response.indexOf("<lkey"), response.indexOf("</lkey"));
                        licenseKey = licenseKey.substring(licenseKey.indexOf('>') + 1);
                    } else {
                        licenseKey = prefs.getString("LibXFiPref_LKey", null);
                    }
                    return successVal;
                }
            }
            Log.e(TAG, "LicenseActivation - Activation FAIL - Error Code: " + errorCode);
            successVal = false;
            return successVal;
        }

        /**
         * On success, the key is saved and the LibXFi status goes to the listener. On failure, the
         * server's error code is passed on, and code 5 also deletes the saved key. Clearing the
         * listener means later calls on this instance report nothing.
         */
        protected void onPostExecute(Boolean activationSuccess) {
            super.onPostExecute(activationSuccess);

            if (activationSuccess) {
                saveLicenseKey(licenseKey);
                int licenseStatus = LibXFi.isLicenseValid("", licenseKey, md5Hex(macAddress), md5Hex(protectCode));
                if (listener != null)
                    listener.onLicenseChecked(licenseStatus, hasStoredKey == 1);
            } else {
                if(errorCode == 5) {
                    saveLicenseKey(null);
                }
                if (listener != null)
                    listener.onLicenseChecked(errorCode, hasStoredKey == 1);
            }
            listener = null;
        }
    }

    private void startActivationTask() {
        // Stops only when both values are empty. If either one is present, the request goes ahead.
        if (macAddress.isEmpty() && protectCode.isEmpty()) {
            Log.e(TAG, "LicenseActivation - Activation FAIL - Unable to read phone data for license protection.");
            if (listener != null)
                listener.onLicenseChecked(4, hasStoredKey == 1);
            listener = null;
        } else
            new LicenseCheckTask().execute();
    }

    /**
     * An empty string fails at once. Otherwise Android's built-in email pattern decides.
     */
    private boolean isValidEmail(String email) {
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private String buildRequestBody() throws UnsupportedEncodingException {
        // Prepare the POST string //
        String data = "";
        data += URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8") + "&";
        data += URLEncoder.encode("atv", "UTF-8") + "=" + URLEncoder.encode(activationCode, "UTF-8") + "&";
        data += URLEncoder.encode("pdt", "UTF-8") + "=" + URLEncoder.encode(productId, "UTF-8") + "&";
        data += URLEncoder.encode("prt1", "UTF-8") + "=" + URLEncoder.encode(macAddress, "UTF-8") + "&";
        data += URLEncoder.encode("prt2", "UTF-8") + "=" + URLEncoder.encode(protectCode, "UTF-8") + "&";
        data += URLEncoder.encode("lic1", "UTF-8") + "=" + URLEncoder.encode("", "UTF-8") + "&";
        data += URLEncoder.encode("checkLicExpired", "UTF-8") + "=" + URLEncoder.encode(hasStoredKey == 1 ? "1" : "0", "UTF-8");
        return data;
    }

    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters; byte -1
     * masks to 255, which is "ff". text.getBytes uses the platform default charset. If MD5 is
     * unavailable, the result is "".
     */
    private String md5Hex(String text) {
        StringBuilder md5Text = new StringBuilder();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());

            byte[] digest = md5.digest();
            for (byte d : digest) {
                md5Text.append(String.format("%02x", d & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return md5Text.toString();
    }

    /**
     * Looks only at an interface named wlan0, ignoring case. The bytes become uppercase hex pairs
     * joined by colons, for example {0x0A, 0x1B} gives "0A:1B". There is no wlan0, a null address,
     * or any exception, the result is "".
     */
    private String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                for (byte b : mac) buf.append(String.format("%02X:", b));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);

                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Both timeouts are 15 seconds. Reply lines are joined without newlines, which the tag search
     * does not need. For error statuses getInputStream normally throws, which lands in the catch.
     * Every failure returns "".
     */
    private String sendActivationRequest(){
        String response = "";
        // Start request //
        try {
            // The system property sxfi.licence.url, when set, replaces the licence server address.
            URL url = new URL(System.getProperty("sxfi.licence.url", "https://licensing.example/swact/act"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            String data = buildRequestBody();
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            int responseCode = conn.getResponseCode();
            InputStream is = conn.getInputStream();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String pageResponse = "", line;
                BufferedReader htmlReader = new BufferedReader(new InputStreamReader(is));
                while ((line = htmlReader.readLine()) != null) {
                    pageResponse += line;
                }
                htmlReader.close();
                response = pageResponse;

            } else
                Log.e(TAG, "Post Request FAIL. Error Code: " + responseCode);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Entry point for the check. It sets hasStoredKey before choosing a path, because the request
     * body and the task read it. Offline paths report at once and clear the listener.
     */
    public void checkLicense() {
        String savedLicKey = prefs.getString("LibXFiPref_LKey", null);
        hasStoredKey = (savedLicKey != null && !savedLicKey.isEmpty()) ? 1 : 0;
        if (isNetworkAvailable(context)) {
            startActivationTask();
        } else {
            if (hasStoredKey != 0) {
                int licenseStatus = LibXFi.isLicenseValid("", savedLicKey, md5Hex(macAddress), md5Hex(protectCode));
                if (listener != null)
                    listener.onLicenseChecked(licenseStatus, true);
            } else {
                Log.e(TAG, "LicenseActivation - Activation FAIL - No Network Connection.");
                if (listener != null)
                    listener.onLicenseChecked(10, false);
            }
            listener = null;
        }
    }


    /**
     * The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
     * thread that has one. The task runs 100 ms later on that thread.
     */
    static void scheduleActivation(Context context, String pdtId, String actCode, String emailVal, LicenseStatusListener listener) {
        Handler handler = new Handler();
        Runnable task = new LicenseTask(context, pdtId, actCode, emailVal, listener);
        handler.postDelayed(task, 100);
    }

}
