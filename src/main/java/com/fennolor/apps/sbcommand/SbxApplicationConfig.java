/*
 * Answers the ApplicationConfig queries for this app: feature switches, and which device ids and
 * Bluetooth names count as supported. A single lazily created instance is used. getInstance also
 * writes that instance into APPCONFIG on every call, so shared code reading that field sees this
 * config once getInstance has run, as it does when SbxApplication.onCreate initializes
 * AppServices. Name checks combine DeviceUtils tests with the class's own support flags.
 */
package com.fennolor.apps.sbcommand;

import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.config.ApplicationConfig;

import java.util.Locale;

public class SbxApplicationConfig  extends ApplicationConfig
{
    private static final String TAG = "SBCommand.SbxApplicationConfig";
    private static SbxApplicationConfig INSTANCE;

    /**
     * Only ENABLE_OFFLINE_BROWSING has an initializer; the other flags keep the default false, and
     * nothing in this class assigns them, so their getters return false.
     */
    private static boolean ENABLE_CONNECT_SPP_WITHOUT_A2DP;
    private static boolean ENABLE_USE_SERVICE_IF_AVAILABLE;
    private static boolean ENABLE_CHECK_FIRMWARE;
    private static boolean ENABLE_GOOGLE_ANALYTICS;
    private static boolean ENABLE_GOOGLE_SYNC;
    private static boolean ENABLE_OFFLINE_BROWSING = true;
    /**
     * Prefix compared against the upper-cased Bluetooth address in isSupportedBluetoothName.
     */
    private static final String CREATIVE_MAC_ADDRESS = "00:02:3C";

    private static final boolean KATANA_SUPPORTED = true;
    private static final boolean MEGATRON_BT_SUPPORTED = true;
    private static final boolean TEXAS_SUPPORTED = true;
    private static final boolean TOMCAT_SUPPORTED = true;


    /**
     * Not synchronized: two threads racing on the first call could each construct an instance, and
     * APPCONFIG would end up holding whichever was assigned last.
     */
    public static SbxApplicationConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SbxApplicationConfig();
            Log.v(TAG, "[SbxApplicationConfig] Instantiated.");
        }
        APPCONFIG = INSTANCE;
        return INSTANCE;
    }

    /**
     * Protected, so outside code gets the instance through getInstance while subclasses can still
     * construct one.
     */
    protected SbxApplicationConfig() {}

    @Override
    public boolean useServiceIfAvailable() {
        return ENABLE_USE_SERVICE_IF_AVAILABLE;
    }

    @Override
    public boolean isEnableCheckFirmware() {
        return ENABLE_CHECK_FIRMWARE;
    }

    @Override
    public boolean isEnableGoogleAnalytics() {
        return ENABLE_GOOGLE_ANALYTICS;
    }

    @Override
    public boolean isEnableGoogleSync() {
        return ENABLE_GOOGLE_SYNC;
    }

    @Override
    public boolean isEnableOfflineBrowsing() {
        return ENABLE_OFFLINE_BROWSING;
    }

    @Override
    public boolean isEnableConnectSPPWithoutA2DP() {
        return ENABLE_CONNECT_SPP_WITHOUT_A2DP;
    }

    @Override
    public boolean isSupportedDeviceId(int device_id) {

        Log.d(TAG, "[isSupportedDeviceId] deviceId " + device_id);
        // Both branches compare against the same id, so only 12872 is accepted whatever
        // IS_OFFICIAL_BUILD is.
        return CtUtilityBuildConstants.IS_OFFICIAL_BUILD ? device_id == 12872: device_id == 12872;
    }

    @Override
    public boolean isSupportedSbxDevice(String deviceName) {
        // Null names return false before DeviceUtils is called.
        if (deviceName == null) {
            return false;
        }

        return DeviceUtils.isMEGATRONBT(deviceName) && MEGATRON_BT_SUPPORTED;
    }

    @Override
    public boolean isSupportedBluzDevice(String deviceName) {
        if (deviceName == null) {
            return false;
        }
        Log.d(TAG, "[isSupportedBluzDevice] deviceName : " + deviceName);
        return DeviceUtils.isMEGATRONBT(deviceName) && MEGATRON_BT_SUPPORTED;
    }

    @Override
    public boolean isSupportedBluetoothName(String deviceName, String deviceAddress) {
        if (deviceName == null) {
            return false;
        }

        boolean isSbx = false;

        Log.d(TAG, "[isSupportedBluetoothName] deviceAddress " + deviceAddress + " deviceName : " + deviceName);
        // The null test on deviceAddress comes before toUpperCase, so a null address passes this
        // gate without throwing.
        if (DeviceUtils.isSBCommandDevice(deviceName) || DeviceUtils.isCHRONOS(deviceName)
                || (DeviceUtils.isTEXAS(deviceName) && TEXAS_SUPPORTED)
                || (DeviceUtils.isMEGATRONBT(deviceName) && MEGATRON_BT_SUPPORTED)
                || DeviceUtils.isCreativeBLEDevice(deviceName)
                || deviceAddress == null || deviceAddress.toUpperCase(Locale.ENGLISH).startsWith(CREATIVE_MAC_ADDRESS)) {
            // Passing the outer gate is not enough: only names matching isSBCommandDevice,
            // isMEGATRONBT or isCreativeBLEDevice return true, so a name that matches only isTEXAS
            // or isCHRONOS returns false even with a matching address prefix.
            if (DeviceUtils.isSBCommandDevice(deviceName) || DeviceUtils.isMEGATRONBT(deviceName)
                    || DeviceUtils.isCreativeBLEDevice(deviceName)) {
                isSbx = true;
            }
            Log.d(TAG, "isSupportedBluetoothName isSbx " + isSbx);
            return isSbx;
        }
        return false;
    }

    @Override
    public boolean isSupportWolfScript(String deviceName) {
        if (deviceName == null) {
            return false;
        }

        // Names are upper-cased with Locale.ENGLISH for the prefix and suffix tests, and && binds
        // tighter than ||, so each support flag applies only to its own test. The last test needs
        // twelve characters: WO, three word characters, a hyphen and six word characters. The
        // regex runs on the original case, so WOABC-123456 passes but woabc-123456 fails that
        // test.
        return deviceName.toUpperCase(Locale.ENGLISH).startsWith("SB ROAR 800")
                || deviceName.toUpperCase(Locale.ENGLISH).startsWith("SBX 800")
                || deviceName.toUpperCase(Locale.ENGLISH).startsWith("SBX ROAR")
                || TOMCAT_SUPPORTED && deviceName.toUpperCase(Locale.ENGLISH).startsWith("SBX ")
                || KATANA_SUPPORTED && deviceName.toUpperCase(Locale.ENGLISH).startsWith("IROAR")
                || KATANA_SUPPORTED && deviceName.toUpperCase(Locale.ENGLISH).endsWith("IROAR")
                || deviceName.toUpperCase(Locale.ENGLISH).startsWith("WO 6P")
                || deviceName.toUpperCase(Locale.ENGLISH).startsWith("WO") && deviceName.length() == 12 && deviceName.matches("WO(\\w{3})-(\\w{6})");
    }

    @Override
    public boolean isPhoneBlacklisted() {
        return false;
    }

    @Override
    public boolean isSupportMegaphone(String name) {
        // Any non-null name is treated as supported.
        return name != null;
    }

    @Override
    public boolean isSupportedWifiName(String wifiName) {
        return false;
    }

}
