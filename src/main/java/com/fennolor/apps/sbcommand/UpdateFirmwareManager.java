/*
 * Checks a release server for newer device firmware, downloads the file to a fixed folder on
 * external storage, verifies it and hands it to the connected device. A check starts with a master
 * JSON request. Its handler compares the third dotted part of the device and server versions and,
 * when an update applies, requests per-version metadata. The metadata handler stores the download
 * URL, size and checksum in fields and then requests localized release notes. downloadFirmware
 * later reads those fields from a background task that streams the file, compares a CRC32 and
 * reports progress and outcome to registered listeners as the FIRMWARE_* codes. init must run
 * first, because every request and handler reads the activity, device manager and device it
 * stores.
 */
package com.fennolor.apps.sbcommand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.JSON.ApplicationUpdateConstant;
import com.fennolor.logic.sbxapplogic.JSON.FWMetadata;
import com.fennolor.logic.sbxapplogic.JSON.FWVersionHistory;
import com.fennolor.logic.sbxapplogic.JSON.FirmwareReleaseVersionHistoryModel;
import com.fennolor.logic.sbxapplogic.JSON.FirmwareUpdateMasterModel;
import com.fennolor.logic.sbxapplogic.JSON.FirmwareUpdateMetadataModel;
import com.fennolor.logic.sbxapplogic.JSON.FirmwareUpdateModel;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * A single shared instance obtained through getInstance. Each network step is a Volley request
 * whose response callback starts the next step, so results reach listeners asynchronously and not
 * as return values.
 */
public class UpdateFirmwareManager {

    private static String TAG = "UpdateFirmwareManager";

    /**
     * Selects between the master-JSON path and the other path in checkOnlineForFirmware,
     * isFirmwareUpdateAvailable, getLatestUpdateVersion, getLatestOTADownloadLink and
     * downloadFirmware. Changing it between a check and a download makes those methods read a
     * model that the check did not fill.
     */
    public static Boolean USE_QUERY_JSON_S3 = true;
    /**
     * While true, the master JSON handler reports FIRMWARE_UPDATE_COMPLETED instead of
     * FIRMWARE_ALREADY_LATEST, and metadata responses are dropped before they can overwrite the
     * stored download URL, size or checksum.
     */
    static boolean IS_FIRMWARE_UPDATE_IN_PROCESS = false;

    private static UpdateFirmwareManager updateFirmwareManager = null;

    private String JsonFileUrl = ApplicationUpdateConstant.IM_SERVER_PATH_FINAL;

    Activity mActivity;

    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;

    /**
     * Holds the most recent download task so that cancelDownloadOperation can reach it. Starting a
     * second download replaces the reference, and after that only the newer task can be cancelled.
     */
    private asyncTaskDownloadFileFromUrl downloadFileFromUrl;

    private RequestQueue mRequestQueue;

    /**
     * These three codes start at 0 and are updated only when the matching version string is
     * non-empty and the device is connected. Otherwise a later check reuses the value from an
     * earlier response.
     */
    private int currentVerCodeFromDevice = 0;
    private int jsonLatestVerCodeAvailable = 0;
    private int jsonMinVerCodeRequired = 0;

    /**
     * Filled from the master JSON response. While it is null, isFirmwareUpdateAvailable reports
     * false on the master-JSON path.
     */
    private FirmwareUpdateModel mFirmwareUpdateModel;
    private FirmwareUpdateMasterModel mFirmwareUpdateMasterModel;

    // Firmware update status
    static final int FIRMWARE_UNCERTAIN = 0;
    /**
     * Each code below is passed to UpdateFirmwareListener.updateState; the numeric values are what
     * listeners compare against.
     */
    static final int FIRMWARE_NEW_AVAILABLE = 1;
    static final int FIRMWARE_VERSION_HISTORY_AVAILABLE = 2;
    static final int FIRMWARE_DOWNLOADED = 3;
    static final int FIRMWARE_ALREADY_LATEST = 4;
    static final int FIRMWARE_DOWNLOADING = 5;
    static final int FIRMWARE_UPDATE_INSTALL = 6;
    static final int FIRMWARE_UPDATE_RETRY = 7;
    static final int FIRMWARE_UPDATE_COMPLETED = 8;
    static final int FIRMWARE_UPDATE_FAILED = 9;
    /**
     * Sent after a completed download whose CRC32, written as lower-case hex, does not equal the
     * checksum taken from the metadata.
     */
    static final int FIRMWARE_INVALID_CHECKSUM = 10;

    /**
     * Callbacks run while this list is being iterated, so a listener must not add or remove
     * listeners from inside updateState or updateDownloadProgress.
     */
    private List<UpdateFirmwareListener> mUpdateFirmwareListeners = new ArrayList<>();
    public interface UpdateFirmwareListener {
        void updateState(int state);
        void updateDownloadProgress(String progress);
    }

    /**
     * Both history texts are rebuilt from scratch on each version-history response. The filtered
     * one keeps only entries newer than the device's version code.
     */
    private String firmwareVersionHistory = "";
    private String firmwareVersionHistoryFilterOutOlderVersion = "";

    /**
     * These three are written per metadata entry and read later by the download task. When the
     * metadata lists several entries, the last entry's values are the ones used.
     */
    private String firmwareURLDownloadPath = "";
    private String firmwareFileSize = "";
    private String firmwareChecksum = "";

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     * Listeners and the fields set by earlier checks therefore persist between screens.
     */
    public static UpdateFirmwareManager getInstance() {
        if (updateFirmwareManager == null) {
            updateFirmwareManager = new UpdateFirmwareManager();
        }
        return updateFirmwareManager;
    }

    public void addListener(UpdateFirmwareManager.UpdateFirmwareListener listener) {
        mUpdateFirmwareListeners.add(listener);
    }

    public void removeListener(UpdateFirmwareManager.UpdateFirmwareListener listener) {
        mUpdateFirmwareListeners.remove(listener);
    }

    /**
     * Must be called before any check or download. The device reference is captured here, so a
     * device obtained later from the manager is not seen until init runs again.
     */
    public void init(Activity activity) {
        mActivity = activity;
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
    }

    //----------------------------------------------------------------------------------------------

    void checkOnlineForFirmware() {
        if (USE_QUERY_JSON_S3) {
            checkOnlineForFirmwareUsingMasterJSON();
        } else {
            checkOnlineForFirmwareUsingJSONOnCreativeServer();
        }
    }

    String getFirmwareVersionHistory(){
        return firmwareVersionHistory;
    }

    String getFirmwareVersionHistoryFilterOutOlderVersion() { return firmwareVersionHistoryFilterOutOlderVersion; }

    //----------------------------------------------------------------------------------------------

    String getLatestUpdateVersion() {
        String latestVersion = null;

        if (isFirmwareUpdateAvailable()) {
            if (USE_QUERY_JSON_S3) {
                latestVersion = mFirmwareUpdateMasterModel.getLatestVersion();
            } else {
                latestVersion = mFirmwareUpdateModel.getFWVersion();
            }
        }
        return latestVersion;
    }

    String getFirmwareFileSize(){
        return firmwareFileSize;
    }

    /**
     * Takes the third dot-separated part as the version code; for example, "1.2.345" yields 345. A
     * null string, a string without a dot, or one with only two parts such as "1.2" yields 0. A
     * non-numeric third part makes Integer.parseInt throw NumberFormatException.
     */
    private static Integer extractVersionCode(final String version) {
        Integer versionCode = 0;
        if ((version != null) && (version.contains("."))) {
            String arr[] = version.split("\\.");
            if (arr.length > 2) {
                versionCode = Integer.parseInt(arr[2]);
            } else {
                Log.w(TAG,"WARNING! Unexpected version format, version: " + arr);
            }
        }
        return versionCode;
    }

    /**
     * With a device code of 345 and a latest version of "1.2.345", brute-force mode reports true
     * through <= and normal mode reports false through <. This lets brute-force mode offer the
     * same version again.
     */
    private boolean isFirmwareUpdateAvailable() {
        boolean isAvailable;

        // Nothing is known to be available before the server's JSON has arrived.
        if ((USE_QUERY_JSON_S3 ? mFirmwareUpdateMasterModel : mFirmwareUpdateModel) == null) {
            return false;
        }

        if (PreferencesUtils.getBruteForceMode(mActivity)) {
            if (USE_QUERY_JSON_S3) {
                isAvailable = currentVerCodeFromDevice <= extractVersionCode(mFirmwareUpdateMasterModel.getLatestVersion());
            } else {
                isAvailable = currentVerCodeFromDevice <= mFirmwareUpdateModel.getFWVerCode();
            }
        } else {
            if (USE_QUERY_JSON_S3) {
                isAvailable = currentVerCodeFromDevice < extractVersionCode(mFirmwareUpdateMasterModel.getLatestVersion());
            } else {
                isAvailable = currentVerCodeFromDevice < mFirmwareUpdateModel.getFWVerCode();
            }
        }

        return isAvailable;
    }

    /**
     * On the master-JSON path this returns the URL that handleResponseForMetadataJSON built. It
     * returns null when no update counts as available.
     */
    private String getLatestOTADownloadLink() {
        String latestOTADownloadLink = null;

        if (isFirmwareUpdateAvailable()) {
            if (USE_QUERY_JSON_S3) {
                latestOTADownloadLink = firmwareURLDownloadPath;
            } else {
                latestOTADownloadLink = mFirmwareUpdateModel.getUrlDownload();
            }
        }

        return latestOTADownloadLink;
    }

    /**
     * A null link from getLatestOTADownloadLink is still passed to the task. Its background step
     * then throws on the null string, catches the exception, returns null, and onPostExecute
     * reports FIRMWARE_UPDATE_FAILED.
     */
    void downloadFirmware() {
        if (USE_QUERY_JSON_S3) {
            downloadFileFromUrl = new asyncTaskDownloadFileFromUrl();
            downloadFileFromUrl.execute(getLatestOTADownloadLink());
        } else {
            if (mFirmwareUpdateModel != null) {
                downloadFileFromUrl = new asyncTaskDownloadFileFromUrl();
                downloadFileFromUrl.execute(getLatestOTADownloadLink());
            }
        }
    }

    /**
     * AsyncTask.cancel(true) interrupts the background thread. A cancelled task runs onCancelled
     * instead of onPostExecute, so listeners get no final state from it.
     */
    void cancelDownloadOperation() {
        if (downloadFileFromUrl != null){
            downloadFileFromUrl.cancel(true);
        }
    }

    //----------------------------------------------------------------------------------------------

    private class asyncTaskDownloadFileFromUrl extends AsyncTask<String, String, String> {
        /**
         * Starts as valid so that a missing or empty checksum skips verification and the download
         * counts as good.
         */
        private boolean isChecksumValid = true; //init with valid

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                String str = f_url[0];
                // Keeps only the text after the last slash as the local file name; for example,
                // ".../zifs/m1/fw.bin" becomes "fw.bin".
                String result = str.substring(str.lastIndexOf('/') + 1);

                String extStorageDirectory = Environment.getExternalStorageDirectory() + File.separator + "Creative/";

                File folder = new File(extStorageDirectory);

                //delete all previous files
                if (folder.exists()) {
                    // Clearing the folder first matters because uploadFirmwareFileToDevice sends
                    // whichever file it lists first.
                    deletePreviousFiles();
                } else {
                    folder.mkdirs();
                }

                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // This connection is used only to read the content length, which is -1 when the
                // server does not send it. The bytes come from a second connection opened by
                // url.openStream.
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                try (InputStream input = new BufferedInputStream(url.openStream(), 20);
                     OutputStream output = new FileOutputStream(extStorageDirectory + result)) {
                    byte data[] = new byte[1024];

                    long total = 0;

                    // Progress is computed in long arithmetic, so total * 100 does not overflow on
                    // large files. For example, 512 bytes read of 2048 gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Without a content length (-1) progress stays 0, which still restarts
                        // the listener's no-progress watchdog.
                        publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

                // The saved file is read back whole and hashed with CRC32. Long.toHexString writes
                // lower-case hex with no leading zeros, so a CRC of 0x0A1B2C3D becomes "a1b2c3d",
                // and the server's checksum string must match that form exactly.
                if ((firmwareChecksum != null) && (!firmwareChecksum.isEmpty())) {
                    CRC32 crc = new CRC32();
                    byte[] fileByte = fullyReadFileToBytes(new File(extStorageDirectory + result));
                    crc.update(fileByte);

                    String calculatedChecksum = Long.toHexString(crc.getValue());
                    Log.d(TAG, "Compare checksum " + calculatedChecksum + ", " + firmwareChecksum);
                    if (!firmwareChecksum.equals(calculatedChecksum)) {
                        isChecksumValid = false;
                    }
                }
                // Done only now, with the checksum compared: onPostExecute reports the result.
                return "100";

            } catch (Exception e) {
                // Any failure, including a bad URL, a network error or a file write error, ends up
                // here. The method then returns null, which onPostExecute turns into
                // FIRMWARE_UPDATE_FAILED.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                // Every progress update sends both the DOWNLOADING state and the percentage
                // string, so listeners get the state again with each chunk read.
                notifyListenerUpdateState(FIRMWARE_DOWNLOADING);
                notifyListenerUpdateDownloadProgress(progress[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String progress) {
            super.onPostExecute(progress);
            if (progress != null) {
                // Once progress reaches 100, notify listener whether the downloaded file passed the checksum
                if (Integer.parseInt(progress) == 100) {
                    if (isChecksumValid) {
                        notifyListenerUpdateState(FIRMWARE_DOWNLOADED);
                    } else {
                        notifyListenerUpdateState(FIRMWARE_INVALID_CHECKSUM);
                    }
                }
            } else {
                notifyListenerUpdateState(FIRMWARE_UPDATE_FAILED);
            }
        }
    }

    /**
     * Removes only the entries that sit directly in the download folder. File.delete fails on a
     * subfolder that still has contents, so such a subfolder remains.
     */
    void deletePreviousFiles() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Creative/");
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // Get filename of file or directory
                    File f = new File(file, children[i]);
                    f.delete();
                }
            }
        }
    }

    /**
     * Expects the download folder to exist and to hold the downloaded firmware as its first listed
     * file. The whole file is read into memory, and its length, cast to int, is passed together
     * with the bytes to the device manager's resumable firmware transfer.
     */
    void uploadFirmwareFileToDevice() throws IOException {
        String extStorageDirectory = Environment.getExternalStorageDirectory() + File.separator + "Creative/";

        File folder = new File(extStorageDirectory);

        if (folder.listFiles().length > 0) {
            File file = folder.listFiles()[0];

            int fileSize = (int) file.length();
            byte[] bFile = fullyReadFileToBytes(file);

            mDeviceManager.getRemoteManager().setFileTransferWithResumeSupportData(FileTransferToDevice.TYPES.FIRMWARE.getValue(), bFile, fileSize);
        }
    }

    //read file into bytes[]
    @SuppressLint("NewApi")
    private static byte[] fullyReadFileToBytes(File f) throws IOException {
        // The size is taken once, before reading, so the array has that length even if the file
        // changes in the meantime. A file over Integer.MAX_VALUE bytes does not fit the int cast.
        int size = (int) f.length();
        byte bytes[] = new byte[size];
        byte tmpBuff[] = new byte[size];
        FileInputStream fis = new FileInputStream(f);
        try {

            // A single read can return fewer bytes than asked for. For example, with size 3000 and
            // a first read of 1024, remain becomes 1976, and the next chunk is copied into bytes
            // starting at offset 3000 - 1976 = 1024.
            int read = fis.read(bytes, 0, size);
            if (read < size) {
                int remain = size - read;
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
                    remain -= read;
                }
            }
        } catch  (Throwable e) {
            // On failure the stream is closed before rethrowing. An error from close is attached
            // as suppressed so that the original exception stays the one reported.
            try {
                fis.close();
            } catch (Throwable e2) {
                e.addSuppressed(e2);
            }
            throw e;
        }

        fis.close();

        return bytes;
    }

    //----------------------------------------------------------------------------------------------
    // READ JSON SERVER ON S3
    //----------------------------------------------------------------------------------------------

    private RequestQueue getRequestQueue() {
        // Created on first use from the application context, not from the activity itself, and
        // then reused for every request this class makes.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mActivity.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Builds the master JSON URL from two choices: the domain, picked by the official-build flag,
     * and a product-specific file name, picked by device name. On non-official builds that file
     * name also depends on the internal beta preference.
     */
    void checkOnlineForFirmwareUsingMasterJSON() {
        RequestQueue queue = getRequestQueue();
        final String url;

        String domain;
        if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            domain = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_INFO_PATH;
        } else {
            domain = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_INFO_PATH_DIRECT;
        }

        if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
            String productFolder = "x3";
            if (Utils.isChinaSKU(mActivity.getApplicationContext(), mDevice.FIRMWARE_VERSION)) {
                    productFolder = "x3_china";
            }
            if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                if (PreferencesUtils.getInternalBetaMode(mActivity)) {
                    url = domain + productFolder + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_X3_BETA_IT;
                } else {
                    url = domain + productFolder + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_X3_BETA_ET;
                }
            } else{
                url = domain + productFolder + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_X3;
            }
        } else if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                if (PreferencesUtils.getInternalBetaMode(mActivity)) {
                    url = domain + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_G3_BETA_IT;
                } else {
                    url = domain + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_G3_BETA_ET;
                }
            } else{
                url = domain + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_G3;
            }

        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {

            if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                if (PreferencesUtils.getInternalBetaMode(mActivity)) {
                    url = domain + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_G4_BETA_IT;
                } else {
                    url = domain + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_G4_BETA_ET;
                }
            } else{
                url = domain + ApplicationUpdateConstant.S3_SERVER_FW_UPD_JSON_SB_G4;
            }
        } else {
            // For a device name that matches none of the known products, the request goes to the
            // bare domain. Whatever that returns is still parsed as a master model.
            Log.w(TAG, "WARNING! checkOnlineForFirmwareUsingMasterJSON not handled " + mDevice.NAME);
            url = domain;
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                            handleResponseForMasterJSON(response);
                        },
                error -> {
                    // A failed request is only logged. Listeners receive no state, so a UI waiting
                    // for a result hears nothing.
                    Log.e(TAG, "ERROR! checkOnlineForFirmwareUsingMasterJSON Fail to GET json from server " + error);
                });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Builds the URL as domain, product folder, the version string unchanged, and a fixed
     * per-product metadata file name; for example, the version "1.2.345" becomes a path segment as
     * it is.
     */
    private void checkOnlineForFirmwareUsingMetadataJSON(String version) {
        RequestQueue queue = getRequestQueue();
        String url;

        String domain;
        if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            domain = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_INFO_PATH;
        } else {
            domain = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_INFO_PATH_DIRECT;
        }

        if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
            if (Utils.isChinaSKU(mActivity.getApplicationContext(), mDevice.FIRMWARE_VERSION)) {
                url = domain + "x3_china/" + version + "/SB1810_metadata.json";
            } else {
                url = domain + "x3/" + version + "/SB1810_metadata.json";
            }
        } else if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            url = domain + "g3/" + version + "/SB1830_metadata.json";
        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
            url = domain + "g4/" + version + "/SB1835_metadata.json";
        } else {
            Log.w(TAG, "WARNING! checkOnlineForFirmwareUsingMetadataJSON not handled " + mDevice.NAME);
            url = domain;
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                            handleResponseForMetadataJSON(response);
                        },
                error -> {
                    Log.e(TAG, "ERROR! checkOnlineForFirmwareUsingMetadataJSON Fail to GET json from server " + error);
                });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Takes a complete URL instead of building one, and routes the reply through the same metadata
     * handler as the per-version request.
     */
    private void checkOnlineForFirmwareUsingOlderRevision(String url) {
        RequestQueue queue = getRequestQueue();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                            handleResponseForMetadataJSON(response);
                        },
                error -> {
                    Log.e(TAG, "ERROR! checkOnlineForFirmwareUsingOlderRevision Fail to GET json from server " + error);
                });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * The release-notes URL adds the locale code as a folder between the product folder and the
     * file name, so each language has its own file.
     */
    void checkOnlineForFirmwareVersionHistory() {
        RequestQueue queue = getRequestQueue();
        String url;

        String domain;
        if (CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
            domain = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_PATH;
        } else {
            domain = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_PATH_DIRECT;
        }

        String localeCode = Utils.getLocaleCode(mActivity);

        if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
            String productFolder = "x3/";
            if (Utils.isChinaSKU(mActivity.getApplicationContext(), mDevice.FIRMWARE_VERSION)) {
                productFolder = "x3_china/";
            }

            if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                if (PreferencesUtils.getInternalBetaMode(mActivity)) {
                    url = domain + productFolder + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_INTERNAL_FILENAME;
                } else {
                    url = domain + productFolder + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_EXTERNAL_FILENAME;
                }
            } else {
                url = domain + productFolder + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_FILENAME;
            }

        } else if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
            if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                if (PreferencesUtils.getInternalBetaMode(mActivity)) {
                    url = domain + "g3/" + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_INTERNAL_FILENAME;
                } else {
                    url = domain + "g3/" + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_EXTERNAL_FILENAME;
                }
            } else {
                url = domain + "g3/" + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_FILENAME;
            }

        } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {

            if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                if (PreferencesUtils.getInternalBetaMode(mActivity)) {
                    url = domain + "g4/" + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_INTERNAL_FILENAME;
                } else {
                    url = domain + "g4/" + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_EXTERNAL_FILENAME;
                }
            } else {
                url = domain + "g4/" + localeCode + "/" + ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_NOTE_FILENAME;
            }
        } else {
            // Devices without a release-notes location report FIRMWARE_NEW_AVAILABLE and return,
            // so no history request is made for them.
            Log.d(TAG, "No firmware version history available for " + mDevice.NAME);
            notifyListenerUpdateState(FIRMWARE_NEW_AVAILABLE);
            return;
        }

        // Volley parses the reply into a JSONObject, and toString turns it back into text so that
        // the same Gson path can read it. A failed request is only logged, so
        // FIRMWARE_VERSION_HISTORY_AVAILABLE is not sent.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                            handleResponseForFwVersionHistoryJSON(response.toString());
                        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "ERROR! Fail to get Firmware Revision History");
                    }
                });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    //----------------------------------------------------------------------------------------------

    private void handleResponseForMasterJSON(String response) {

        // The device's version code is refreshed here, before any comparison below. If the device
        // is disconnected or reports no version, the code from the previous check, or 0, is used
        // instead.
        if ((mDevice.FIRMWARE_VERSION != null) && (!mDevice.FIRMWARE_VERSION.isEmpty()) && mDeviceManager.isDeviceConnected()) {
            Log.d(TAG, "Device firmware version: " + mDevice.FIRMWARE_VERSION);
            currentVerCodeFromDevice = extractVersionCode(mDevice.FIRMWARE_VERSION);
        }

        if ((response != null) && (!response.isEmpty())) {

            Gson gson = new Gson();

            JsonReader reader = new JsonReader(new StringReader(response));
            reader.setLenient(true);
            // Lenient reading lets Gson accept loosely formed JSON that a strict reader would
            // reject.
            mFirmwareUpdateMasterModel = gson.fromJson(reader, FirmwareUpdateMasterModel.class);

            //Check latest version
            String latestVersion = mFirmwareUpdateMasterModel.getLatestVersion();
            if ((latestVersion != null) && (!latestVersion.isEmpty()) && mDeviceManager.isDeviceConnected()) {
                Log.d(TAG, "JSON latest firmware version: " + latestVersion);
                jsonLatestVerCodeAvailable = extractVersionCode(latestVersion);
            }

            //Check min required version
            String minReqVer = mFirmwareUpdateMasterModel.getMinReqVer();
            if ((minReqVer != null) && (!minReqVer.isEmpty()) && mDeviceManager.isDeviceConnected()) {
                Log.d(TAG, "JSON min required version: " + minReqVer);
                jsonMinVerCodeRequired = extractVersionCode(minReqVer);
            }

            // While an update is in progress, both branches below use strict < and end with
            // FIRMWARE_UPDATE_COMPLETED once the device has caught up with the latest version.
            if (IS_FIRMWARE_UPDATE_IN_PROCESS) {
                if (PreferencesUtils.getBruteForceMode(mActivity)) {
                    if (currentVerCodeFromDevice < jsonLatestVerCodeAvailable) {
                        // A device below the minimum required version is first sent the metadata
                        // for that minimum version and not the latest. For example, with device
                        // 340, minimum 342 and latest 345, the metadata for minReqVer is
                        // requested. With device 343, the metadata for latestVersion is requested.
                        if (currentVerCodeFromDevice < jsonMinVerCodeRequired) {
                            checkOnlineForFirmwareUsingMetadataJSON(minReqVer);
                        } else {
                            checkOnlineForFirmwareUsingMetadataJSON(latestVersion);
                        }
                    } else {
                        notifyListenerUpdateState(FIRMWARE_UPDATE_COMPLETED);
                    }
                } else {
                    if (currentVerCodeFromDevice < jsonLatestVerCodeAvailable) {
                        if (currentVerCodeFromDevice < jsonMinVerCodeRequired) {
                            checkOnlineForFirmwareUsingMetadataJSON(minReqVer);
                        } else {
                            checkOnlineForFirmwareUsingMetadataJSON(latestVersion);
                        }
                    } else {
                        notifyListenerUpdateState(FIRMWARE_UPDATE_COMPLETED);
                    }
                }
            } else {
                if (PreferencesUtils.getBruteForceMode(mActivity)) {
                    // In brute-force mode, <= lets a device already at the latest code still fetch
                    // the latest metadata. For example, device 345 and latest 345 lead to a
                    // metadata request, whereas normal mode reports FIRMWARE_ALREADY_LATEST.
                    if (currentVerCodeFromDevice <=  jsonLatestVerCodeAvailable) {
                        if (currentVerCodeFromDevice < jsonMinVerCodeRequired) {
                            checkOnlineForFirmwareUsingMetadataJSON(minReqVer);
                        } else {
                            checkOnlineForFirmwareUsingMetadataJSON(latestVersion);
                        }
                    } else {
                        notifyListenerUpdateState(FIRMWARE_ALREADY_LATEST);
                    }
                } else {
                    if (currentVerCodeFromDevice < jsonLatestVerCodeAvailable) {
                        if (currentVerCodeFromDevice < jsonMinVerCodeRequired) {
                            checkOnlineForFirmwareUsingMetadataJSON(minReqVer);
                        } else {
                            checkOnlineForFirmwareUsingMetadataJSON(latestVersion);
                        }
                    } else {
                        notifyListenerUpdateState(FIRMWARE_ALREADY_LATEST);
                    }
                }
            }
        } else {
            Log.w(TAG, "WARNING! Fail to get master json");
        }

    }

    private void handleResponseForMetadataJSON(String response) {

        //PARSE Metadata
        if ((response != null) && (!response.isEmpty())) {
            Gson gson = new Gson();

            JsonReader reader = new JsonReader(new StringReader(response));
            reader.setLenient(true);
            FirmwareUpdateMetadataModel firmwareUpdateMetadataModel = gson.fromJson(reader, FirmwareUpdateMetadataModel.class);

            // Only a warning is logged for a struct version above 1; parsing continues with the
            // fields the model knows.
            if (firmwareUpdateMetadataModel.getStructVersion() > 1){
                Log.w(TAG, "WARNING! JSON struct version is newer than expected. May not support all the necessary stuff...");
            }

            // This return comes before the loop, so the URL, size and checksum from the earlier
            // check are left unchanged while an update runs.
            if (IS_FIRMWARE_UPDATE_IN_PROCESS) {
                Log.d(TAG, "Firmware update in progress. Ignore checking...");
                return;
            }

            firmwareUpdateMetadataModel.getLinkToOldRev();

            List<FWMetadata> metadataList = firmwareUpdateMetadataModel.getMetadataList();

            // FIRMWARE_NEW_AVAILABLE and the history request are triggered only when the list is
            // non-empty and the device is still connected. Otherwise this handler sends no state
            // at all.
            if ((metadataList != null) && (!metadataList.isEmpty()) && (mDeviceManager.isDeviceConnected())) {
                for (FWMetadata entry : metadataList) {
                    String compNumber = entry.getModuleId();
                    String firmwareFileName = entry.getFileName();
                    String firmwareVersionToUpdate = entry.getVersion();
                    firmwareFileSize = entry.getFileSize();
                    firmwareChecksum = entry.getChecksum();

                    String minimunRequiredVersion = entry.getMinimumVersionRequirement();

                    Long fwVersionToUpdateLongCode = 0L;
                    Long minimunRequiredVersionLongCode = 0L;

                    if  (firmwareVersionToUpdate != null) {
                        // Metadata versions are read as base-16, so "0159" gives 345. A string
                        // that is not hexadecimal makes Long.parseLong throw
                        // NumberFormatException.
                        fwVersionToUpdateLongCode = Long.parseLong(firmwareVersionToUpdate, 16);
                    }

                    if  (minimunRequiredVersion != null) {
                        minimunRequiredVersionLongCode = Long.parseLong(minimunRequiredVersion, 16);
                    }

                    Log.d(TAG,"NEW Firmware available " + fwVersionToUpdateLongCode);

                    // The path is reset to the base domain on every entry so that formatting does
                    // not keep appending to the URL built for the previous entry.
                    firmwareURLDownloadPath = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_INFO_PATH;
                    if (!CtUtilityBuildConstants.IS_OFFICIAL_BUILD) {
                        firmwareURLDownloadPath = ApplicationUpdateConstant.S3_SERVER_FW_RELEASE_INFO_PATH_DIRECT;
                    }

                    if (DeviceUtils.isAccentBLE(mDevice.NAME)) {
                        String productFolder = "x3";
                        if (Utils.isChinaSKU(mActivity.getApplicationContext(), mDevice.FIRMWARE_VERSION)) {
                            productFolder = "x3_china";
                        }
                        // The result has the form base + product folder + "/zifs/" + module id +
                        // "/" + file name. For an unknown device the URL stays as the bare base
                        // path.
                        firmwareURLDownloadPath = String.format("%s%s/zifs/%s/%s", firmwareURLDownloadPath, productFolder, compNumber, firmwareFileName);
                    } else if (DeviceUtils.isAuris1BLE(mDevice.NAME)) {
                        firmwareURLDownloadPath = String.format("%sg3/zifs/%s/%s", firmwareURLDownloadPath, compNumber, firmwareFileName);
                    } else if (DeviceUtils.isAuris2BLE(mDevice.NAME)) {
                        firmwareURLDownloadPath = String.format("%sg4/zifs/%s/%s", firmwareURLDownloadPath, compNumber, firmwareFileName);
                    } else {
                        Log.w(TAG, "handleResponseForMetadataJSON WARNING! not handled " + mDevice.NAME);
                    }
                }
                notifyListenerUpdateState(FIRMWARE_NEW_AVAILABLE);

                //force check for version history
                checkOnlineForFirmwareVersionHistory();
            }
        } else {
            Log.w(TAG, "WARNING! Fail to get metadata json");
        }

    }

    private void handleResponseForFwVersionHistoryJSON(String response) {

        // Both texts are cleared first so that a repeated history response replaces the earlier
        // text and is not appended to it.
        if (!firmwareVersionHistory.isEmpty()) {
            firmwareVersionHistory = "";
        }

        if (!firmwareVersionHistoryFilterOutOlderVersion.isEmpty()) {
            firmwareVersionHistoryFilterOutOlderVersion = "";
        }

        if ((response != null) || (!response.isEmpty())) {
            // The token is a single backslash character in the notes. Replacing it with "\n- "
            // turns "Fix A\Fix B" into "Fix A", then a new line, then "- Fix B".
            final String original_token = "\\";
            final String replacement_token = "\n- ";

            Gson gson = new Gson();

            JsonReader reader = new JsonReader(new StringReader(response));
            reader.setLenient(true);
            FirmwareReleaseVersionHistoryModel firmwareReleaseVersionHistoryModel = gson.fromJson(reader, FirmwareReleaseVersionHistoryModel.class);

            List<FWVersionHistory> versionHistory = firmwareReleaseVersionHistoryModel.getVersionHistory();

            if ((versionHistory != null) && (!versionHistory.isEmpty()) && (mDeviceManager.isDeviceConnected())) {
                for (FWVersionHistory entry : versionHistory) {
                    String mainVer = entry.getVersion();
                    String history = entry.getReleaseNotes();

                    String version = mActivity.getApplicationContext().getString(R.string.firmware_version);
                    String replacedText = history.replace(original_token, replacement_token);

                    // Each entry adds a header line with the localized label and the version, then
                    // the reworked notes, then a blank line, in the order the server lists them.
                    firmwareVersionHistory = String.format("%s%s %s\n", firmwareVersionHistory, version, mainVer);
                    firmwareVersionHistory += replacedText;
                    firmwareVersionHistory += "\n\n";


                    // The filtered text keeps only releases whose version code is above the
                    // device's. For example, with the device at 343, an entry for "1.2.345" is
                    // kept and one for "1.2.340" is left out.
                    if (extractVersionCode(mainVer) > currentVerCodeFromDevice) {   //is newer than now
                        firmwareVersionHistoryFilterOutOlderVersion = String.format("%s%s %s\n", firmwareVersionHistoryFilterOutOlderVersion, version, mainVer);
                        firmwareVersionHistoryFilterOutOlderVersion += replacedText;
                        firmwareVersionHistoryFilterOutOlderVersion += "\n\n";
                    }
                }
            }
        }

        // Sent after every parsed reply, even when the list is empty or the device has
        // disconnected, in which case both texts stay empty.
        notifyListenerUpdateState(FIRMWARE_VERSION_HISTORY_AVAILABLE);
    }

    /**
     * Callbacks from the Volley responses and from the AsyncTask's progress and post-execute steps
     * all arrive on the main thread, so listeners are called on that thread in the order they were
     * added.
     */
    private void notifyListenerUpdateState(int state) {
        for (UpdateFirmwareManager.UpdateFirmwareListener listener : mUpdateFirmwareListeners) {
            listener.updateState(state);
        }
    }

    private void notifyListenerUpdateDownloadProgress(String progress) {
        for (UpdateFirmwareManager.UpdateFirmwareListener listener : mUpdateFirmwareListeners) {
            listener.updateDownloadProgress(progress);
        }
    }

    //----------------------------------------------------------------------------------------------
    // READ JSON ON CREATIVE SERVER
    //----------------------------------------------------------------------------------------------

    // Intentionally does nothing
    void checkOnlineForFirmwareUsingJSONOnCreativeServer() {
    }

    // Intentionally does nothing
    private void handleResponse(String response) {
    }
}
