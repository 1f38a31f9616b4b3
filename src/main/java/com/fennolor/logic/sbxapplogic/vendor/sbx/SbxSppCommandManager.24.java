package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Bundle;

import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.DeviceCallback;
import com.fennolor.lib.protocolmgr.definitions.DeviceName;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.lib.protocolmgr.definitions.SpotifyControl;
import com.fennolor.lib.protocolmgr.definitions.WifiSetup;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.WifiUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * Static holder for the protocol manager, device, device manager and handler identity; every
 * callback below reads and writes this shared state, so all of them act on one current device.
 */
public class SbxSppCommandManager {
    private static CtProtocolMgr mProtocolMgr;
    private static SbxDeviceManager mDeviceManager = null;
    private static SbxDevice mDevice = null;
    private static String mHandlerDeviceName = null;
    private static String mHandlerDeviceVer = null;

    private static Context mAppContext;

    //===========================================================================
    private static void wifiSetupCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[wifiSetupCallback]");

        // Returns before reading any parameter or touching the device when the connection check
        // fails.
        if (!isValidConnection())
            return;

        Bundle data = new Bundle();

        WifiSetup.OPERATIONS op = (WifiSetup.OPERATIONS) wrapper.getParam(1);
        switch (op)
        {
            case GET_WIFI:
            {
                String ssid    = (String) wrapper.getParam(2);
                String password = (String) wrapper.getParam(3);
                int secuIndex   = (Integer) wrapper.getParam(4);

                // A security index that matches none of the three known types stays
                // SECURITY_UNKNOWN.
                int wifiSecurity = WifiUtils.SECURITY_UNKNOWN;
                if (secuIndex == WifiSetup.SECURITY_TYPE.OPEN.getValue()) {
                    wifiSecurity = WifiUtils.SECURITY_NONE;

                } else if (secuIndex == WifiSetup.SECURITY_TYPE.WEP.getValue()) {
                    wifiSecurity = WifiUtils.SECURITY_WEP;

                } else if (secuIndex == WifiSetup.SECURITY_TYPE.WPA_WPA2.getValue()) {
                    wifiSecurity = WifiUtils.SECURITY_PSK;

                }

                mDevice.WIFI_SSID = ssid;
                mDevice.WIFI_PASSWORD = password;
                mDevice.WIFI_SECURITY = wifiSecurity;

                runAppCallback(ConsoleCallbackMethod.onUpdateWifi, null);
            }
            break;

            case GET_STATIC_IP:
                    // The casts come before any field is written, so a bad parameter type changes
                    // nothing. A null array, however, fails inside a loop after WIFI_ACTIVE_TYPE
                    // (and possibly earlier addresses) are already set, and onUpdateWifi is then
                    // skipped.
                    try {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "GET_STATIC_IP");
                        int[] ip = (int[])wrapper.getParam(2);
                        int[] defaultGW = (int[]) wrapper.getParam(3);
                        int subnetMask = (int) wrapper.getParam(4);
                        int[] primaryDNS = (int[]) wrapper.getParam(5);
                        int[] secondaryDNS = (int[]) wrapper.getParam(6);

                        mDevice.WIFI_ACTIVE_TYPE = WifiSetup.WIFITYPE.STATIC.getValue();
                        String ipString = "";
                        for (int i = 0; i <ip.length; i++) {
                            if (ip.length - 1 == i)
                                ipString = ipString + String.valueOf(ip[ip.length - 1- i]);
                            else
                                ipString = ipString + String.valueOf(ip[ip.length - 1- i]) +  ".";
                        }
                        mDevice.STATIC_IP_ADDRESS_MAIN = ipString;

                        String defaultGatewayString = "";
                        for (int i = 0; i <defaultGW.length; i++) {
                            if (defaultGW.length - 1 == i)
                                defaultGatewayString = defaultGatewayString + String.valueOf(defaultGW[defaultGW.length - 1 - i]);
                            else
                                defaultGatewayString = defaultGatewayString + String.valueOf(defaultGW[defaultGW.length - 1 - i]) +  ".";
                        }

                        mDevice.WIFI_STATIC_IP_GATEWAY = defaultGatewayString;


                        String primaryDNSString = "";
                        for (int i = 0; i <primaryDNS.length; i++) {
                            if (primaryDNS.length - 1 == i)
                                primaryDNSString = primaryDNSString + String.valueOf(primaryDNS[primaryDNS.length - 1 - i]);
                            else
                                primaryDNSString = primaryDNSString + String.valueOf(primaryDNS[primaryDNS.length - 1 - i]) +  ".";
                        }
                        mDevice.WIFI_STATIC_IP_DNS1 = primaryDNSString;

                        String secondaryDNSString = "";
                        for (int i = 0; i <secondaryDNS.length; i++) {
                            if (secondaryDNS.length - 1 == i)
                                secondaryDNSString = secondaryDNSString + String.valueOf(secondaryDNS[secondaryDNS.length - 1 - i]);
                            else
                                secondaryDNSString = secondaryDNSString + String.valueOf(secondaryDNS[secondaryDNS.length - 1 - i]) +  ".";
                        }
                        mDevice.WIFI_STATIC_IP_DNS2 = secondaryDNSString;

                        // The mask is stored as-is in the prefix-length field, so the device is
                        // expected to send a prefix count such as 24, not a dotted mask.
                        mDevice.WIFI_STATIC_IP_PREFIX_LENGTH = subnetMask;


                        runAppCallback(ConsoleCallbackMethod.onUpdateWifi, null);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
            break;

            case GET_ADVANCE_SUPPORT:
                Log.d("SbxAppLogic.SbxSppCommandManager", "GET_ADVANCE_SUPPORT");

                int advanceSupportNoOfNetwork = (Integer) wrapper.getParam(2);
                int[] advanceSupportNetworkId = (int[]) wrapper.getParam(3);

                if (mDevice != null) {
                    // Cleared first so the list mirrors only the latest reply. The array length,
                    // not the count parameter, decides how many IDs are stored.
                    mDevice.WIFI_ADVANCE_SUPPORT_NETWORK_ID.clear();

                    for (int i = 0; i < advanceSupportNetworkId.length; i++)
                    {
                        mDevice.WIFI_ADVANCE_SUPPORT_NETWORK_ID.add(advanceSupportNetworkId[i]);
                    }
                }
                break;

            case GET_WIFI_CONNECTION_STATE:
                Log.d("SbxAppLogic.SbxSppCommandManager", "GET_WIFI_CONNECTION_STATE");
                int getWifiConnectionState = (Integer) wrapper.getParam(2);

                if (mDevice != null)
                    mDevice.WIFI_CONNECTION_STATE = getWifiConnectionState;

                // onUpdateWifi is raised even when no device is set, so listeners must tolerate an
                // unchanged state.
                runAppCallback(ConsoleCallbackMethod.onUpdateWifi, null);
                break;

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[wifiSetupCallback] - Unknown Operation in callback: " + op.name());
                break;
        }
    }

    //===========================================================================
    private static void deviceCallbackCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback]");

        if (!isValidConnection())
            return;

        Bundle data = new Bundle();

        DeviceCallback.OPERATIONS op = (DeviceCallback.OPERATIONS) wrapper.getParam(1);
        switch (op)
        {
            case CALLBACK:
                int callbackId = (Integer) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] callbackId " + callbackId);
                // A GET_TIME request is answered straight back to the device and never reaches the
                // app. Every other callback ID is forwarded to the app unchanged.
                if (callbackId == DeviceCallback.CALLBACKMASK.GET_TIME.getValue())
                {
                    try {
                        // Adds the zone's raw offset to UTC milliseconds so the device receives
                        // local standard time. Daylight saving is not included, because
                        // getRawOffset leaves it out.
                        long time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] time " + time);
                        byte[] payLoad = mProtocolMgr.sendDeviceCallbackTime(callbackId, time);
                        // A null or empty payload means there is nothing to send, so the request
                        // goes unanswered.
                        if (payLoad != null && payLoad.length > 0)
                        {
                            send(payLoad, payLoad.length, true);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                else {
                    CallbackData callbackData = new CallbackData().addParam(callbackId);
                    runAppCallback(ConsoleCallbackMethod.onDeviceCallback, callbackData);
                }
                break;

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] - Unknown Operation in callback: " + op.name());
                break;
        }
    }

    //===========================================================================
    private static void deviceNameCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {

            DeviceName.OPERATIONS op = (DeviceName.OPERATIONS)wrapper.getParam(1);

            switch (op) {
                case GET_DEVICE_NAME:
                    int getDeviceNameType = 0;
                    getDeviceNameType = (int) wrapper.getParam(3);

                    String getDeviceName = (String) wrapper.getParam(2);

                    Log.d("SbxAppLogic.SbxSppCommandManager", " name " + getDeviceName);
                    // A null name, "" or "DEVICE_NAME_EMPTY" counts as no name: DEVICE_NAME
                    // becomes null, but the type is still stored and the raw value is still passed
                    // to the app.
                    if (getDeviceName != null && !getDeviceName.equalsIgnoreCase("") && !getDeviceName.equalsIgnoreCase("DEVICE_NAME_EMPTY")) {
                        mDevice.DEVICE_NAME = getDeviceName;
                        mDevice.DEVICE_NAME_TYPE = getDeviceNameType;
                        CallbackData callbackData = new CallbackData()
                                .addParam(getDeviceName);
                        runAppCallback(ConsoleCallbackMethod.onUpdateDeviceName, callbackData);
                    } else {
                        mDevice.DEVICE_NAME = null;
                        mDevice.DEVICE_NAME_TYPE = getDeviceNameType;
                        CallbackData callbackData = new CallbackData()
                                .addParam(getDeviceName);
                        runAppCallback(ConsoleCallbackMethod.onUpdateDeviceName, callbackData);
                    }
                    break;

                case GET_DEVICE_NAME_SUPPORT:
                    boolean[] getDeviceNameSupport = (boolean[]) wrapper.getParam(2);
                    // Needs at least two flags. Flags are appended without clearing, so repeated
                    // replies grow the list. A shorter array throws, the exception is caught, and
                    // nothing more is added.
                    mDevice.DEVICE_NAME_SUPPORT.add(getDeviceNameSupport[0]);
                    mDevice.DEVICE_NAME_SUPPORT.add(getDeviceNameSupport[1]);

                    break;
                default:
                    Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] - Unknown Operation in callback: " + op.name());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //===========================================================================
    private static void spotifyControlCallback(CtProtocolMgrCallbackWrapper wrapper)
    {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[spotifyControlCallback]");
        SpotifyControl.OPERATIONS op;
        try {
            op = (SpotifyControl.OPERATIONS)wrapper.getParam(1);
            switch (op) {

                case GET_SUPPORT:
                    int getSupport = (int) wrapper.getParam(2);
                    if (mDevice != null)
                    {
                        // Bit 0 of the support mask enables playback. For example, 3 gives true
                        // and 2 gives false. The raw mask is cached under the handler name and
                        // version before the follow-up queries are issued.
                        mDevice.SPOTIFY_PLAYBACK_SUPPORT = ((getSupport & 0x01) == 0) ? false : true;
                        BtProtocolCacheUtils.setSpotifySupport(
                                mAppContext, mHandlerDeviceName, mHandlerDeviceVer, getSupport);
                                // Preset mask and streaming state are requested only once support
                                // has been reported and a device is present.
                                getSpotifyPresetEmptyMask(SpotifyControl.OPERATIONS.GET_PRESET_EMPTY_MASK.getValue());
                                getSpotifyStreamingState(SpotifyControl.OPERATIONS.GET_STREAMING_STATE.getValue());
                    }

                    break;

                case GET_NUM_PRESET:
                    int getNumPreset = (Integer) wrapper.getParam(2);
                    if (mDevice != null) {
                        mDevice.SPOTIFY_PRESET_NUM = getNumPreset;
                        BtProtocolCacheUtils.setSpotifyNoOfPreset(
                                mAppContext, mHandlerDeviceName, mHandlerDeviceVer, getNumPreset);
                    }

                    break;

                case GET_PRESET_EMPTY_MASK:

                    int presetEmptyMask = (int) wrapper.getParam(2);
                    if (mDevice != null) {
                        mDevice.SPOTIFY_PRESET_EMPTY_MASK = presetEmptyMask;
                    }
                    break;

                case GET_STREAMING_STATE:

                    int streamingState = (int) wrapper.getParam(2);
                    if (mDevice != null) {
                        // Bit 0 is the preset streaming flag and bit 1 is playback. For example, 2
                        // gives preset false and playback true, and 3 gives both true.
                        mDevice.SPOTIFY_PRESET_STREAMING_STATE = ((streamingState & 0x01) != 0) ? true : false;
                        mDevice.SPOTIFY_PLAYBACK = (((streamingState >> 1) & 0x01) == 0) ? false : true;
                        Log.d("SbxAppLogic.SbxSppCommandManager", " streamingState " + streamingState);
                        Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.SPOTIFY_PRESET_STREAMING_STATE " + mDevice.SPOTIFY_PRESET_STREAMING_STATE);
                        Log.d("SbxAppLogic.SbxSppCommandManager", " mDevice.SPOTIFY_PLAYBACK " + mDevice.SPOTIFY_PLAYBACK);
                    }
                    break;

                default:
                    break;
            }
            // The app is notified for every operation, including unhandled ones and when mDevice
            // is null. Only an exception skips this call.
            CallbackData callbackData = new CallbackData().addParam(op);
            runAppCallback(ConsoleCallbackMethod.onSpotifyControlUpdate, callbackData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //===========================================================================
    private static void ledControlCallback(CtProtocolMgrCallbackWrapper wrapper){
        Log.d("SbxAppLogic.SbxSppCommandManager", "[ledControlCallback]");

        CallbackData data = new CallbackData();

        LEDControl.OPERATIONS op = null;
        try {
            // When param 0 equals 2, the operation comes as an integer in param 4 and must be
            // mapped with getEnum. Otherwise param 1 already holds the enum. If the mapping
            // returns null, the switch throws, the exception is caught, and no broadcast is sent.
            if((Integer) wrapper.getParam(0) == 2 )
            {
            op = LEDControl.OPERATIONS.getEnum((Integer) wrapper.getParam(4));
            }
            else
            {
                op = (LEDControl.OPERATIONS) wrapper.getParam(1);
            }
            switch (op) {
                case GET_SUPPORTED_MODES:
                    int[] getSupportedModes = (int[]) wrapper.getParam(5);
                    // LED lists are appended to and never cleared, so a repeated reply adds
                    // duplicate entries.
                    for (int i: getSupportedModes) {
                        mDevice.LED_SUPPORTED_MODES.add(i);
                    }
                    break;

                case GET_SUPPORTED_MODE_CUSTOMIZATION:
                    int[] getSupportedModesCustomization = (int[]) wrapper.getParam(3);
                    for (int i: getSupportedModesCustomization) {
                        mDevice.LED_SUPPORTED_MODE_CUSTOMIZATION.add(i);
                    }
                    break;

                case GET_ENABLED:
                    mDevice.LED_ENABLE = (int) wrapper.getParam(2);
                    break;

                case GET_LED_TRANSITION_COUNTER:
                    break;

                case GET_LED_MODE:
                    int groupID = (int) wrapper.getParam(2);
                    mDevice.LED_CURRENT_MODE = (int) wrapper.getParam(3);
                    Log.d("SbxAppLogic.SbxSppCommandManager", String.valueOf(mDevice.LED_CURRENT_MODE));
                    break;

                case GET_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT:
                    break;

                case GET_LED_GROUPING:
                    mDevice.LED_TAGET_TYPE = (int)wrapper.getParam(2);
                    mDevice.LED_TAGET = (int)wrapper.getParam(3);
                    mDevice.LED_GROUP_START_INDEX = (int)wrapper.getParam(4);
                    mDevice.NUMBER_OF_LED_GROUPS = (int)wrapper.getParam(5);
                    int[] groupIndex = (int[]) wrapper.getParam(6);
                    for (int i: groupIndex) {
                        mDevice.LED_GROUP_INDEX.add(i);
                    }
                    break;

                case SET_LED_GROUPING:
                    break;

                case SET_ENABLED:
                    break;

                case SET_LED_MODE:
                    break;

                case SET_LED_MODE_CUSTOMIZATION:
                    int setModeCustomizationControl = (int) wrapper.getParam(2);
                    switch (setModeCustomizationControl){
                        // Only control value 0 is handled here. The byte array must hold at least
                        // four entries: index 1 is the target, and for MODE, index 2 is the mode
                        // and index 3 is the customization index.
                        case 00:
                            //set
                            byte[] values = (byte[]) wrapper.getParam(3);
                            byte target = values[1];
                            byte mode;
                            byte customizationIndex;
                            switch (LEDControl.TARGET_TYPE.getEnum(target)) {
                                case MODE:
                                    mode = values[2];
                                    mDevice.LED_CURRENT_MODE = mode;
                                    customizationIndex = values[3];
                                    mDevice.LED_CURRENT_CUSTOMIZATION = customizationIndex;

                                    // -1 fills the slots that have no value in this reply. The
                                    // order must match the GET_LED_MODE_CUSTOMIZATION branch.
                                    data.addParam(-1);
                                    data.addParam(mDevice.LED_ENABLE);
                                    data.addParam(mDevice.LED_CURRENT_MODE);
                                    data.addParam(-1);
                                    data.addParam(mDevice.LED_CURRENT_CUSTOMIZATION);
                                    data.addParam(null);
                                    data.addParam(null);
                                    data.addParam(null);
                                    runAppCallback(ConsoleCallbackMethod.onLEDControlUpdate, data);
                                    break;

                                default:
                                    break;
                            }
                    }
                    break;

                case GET_LED_MODE_CUSTOMIZATION:
                    //get
                    ArrayList<Integer> customizationList = new ArrayList<>();
                    int ledModeCustomizationStartIndex = -1;
                    int[] customization;

                    int targetControl = (int) wrapper.getParam(4);
                    customization = (int[]) wrapper.getParam(5);

                    // For a COLOUR target, element 0 is the start index and the remaining elements
                    // are colours. For example, {5, 0xFF0000, 0x00FF00} gives start index 5 and
                    // the colours {0xFF0000, 0x00FF00}. For any other target, every element is
                    // treated as a value.
                    for (int i=0; i<customization.length; i++) {
                        if (i == 0 && targetControl == LEDControl.CUSTOMIZATION.COLOUR.getValue()) {
                            mDevice.LED_CUSTOMIZATION_START_INDEX = customization[i];
                            ledModeCustomizationStartIndex = customization[i];
                        } else {
                            // The clear runs once per element, so after the loop the device list
                            // holds only the last value. The full list is kept in
                            // customizationList.
                            mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.clear();
                            mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.add(customization[i]);
                            customizationList.add(customization[i]);
                        }
                    }

                    // Rebuilds the array without the start index, so the value passed to the app
                    // holds only the values.
                    customization = new int[customizationList.size()];
                    for(int i = 0; i < customizationList.size(); i++) {
                        if (customizationList.get(i) != null) {
                            customization[i] = customizationList.get(i);
                        }
                    }

                    // Callback parameters are positional, and consumers of onLEDControlUpdate read
                    // them by index. Keep this order and the trailing nulls in step with the
                    // SET_LED_MODE_CUSTOMIZATION branch.
                    data.addParam(-1);
                    Log.d("SbxAppLogic.SbxSppCommandManager", String.valueOf(-1));
                    data.addParam(mDevice.LED_ENABLE);
                    data.addParam(mDevice.LED_CURRENT_MODE);
                    data.addParam(ledModeCustomizationStartIndex);
                    Log.d("SbxAppLogic.SbxSppCommandManager", String.valueOf(ledModeCustomizationStartIndex));
                    data.addParam(targetControl);
                    data.addParam(customization);

                    // The regex strips commas, brackets and spaces, so {1, 2} logs as "12".
                    Log.d("SbxAppLogic.SbxSppCommandManager", Arrays.toString(customization).replaceAll("[\\,\\[\\]\\ ]",""));
                    for (int colour: customization) {
                        // Masks to the low 24 bits so the value prints as #RRGGBB. For example,
                        // 0xFF00FF00 prints as "#00FF00".
                        Log.d("SbxAppLogic.SbxSppCommandManager",("customization in hex: " + String.format("#%06X", (0xFFFFFF & colour))));
                    }

                    String deviceName = null;
                    data.addParam(null);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "LED Name: " + deviceName);
                    int[] laye = null;

                    data.addParam(null);
                    Log.d("SbxAppLogic.SbxSppCommandManager", Arrays.toString(laye).replaceAll("[\\,\\[\\]\\ ]",""));
                    runAppCallback(ConsoleCallbackMethod.onLEDControlUpdate, data);
                    break;

                case GET_LED_SLOT_SUPPORT:
                    break;

                case SET_ACTIVE_LED_SLOT:
                    break;

                case GET_ACTIVE_LED_SLOT:
                    break;

                case SAVE_LED_PROFILE:
                    break;

                case GET_LED_PROFILE_NAME_SUPPORT:
                    break;

                case GET_LED_PROFILE_NAME:
                    mDevice.LED_PROFILE_NAME = (String) wrapper.getParam(2);
                    String ledProfileName = (String) wrapper.getParam(2);
                    break;

                case SET_LED_PROFILE_NAME:
                    break;

                case SET_LED_PROFILE_STATE:
                    break;

                case GET_LED_PROFILE_STATE:
                    break;

                case GET_LED_INFO:
                    boolean withEnableControlAccess = (boolean) wrapper.getParam(2);
                    int totalNumberOfLEDs = (int) wrapper.getParam(3);
                    int activeProfileSlotIndex = (int) wrapper.getParam(4);
                    int[] positionInfoMask = (int[]) wrapper.getParam(5);
                    int[] positionInfoIndex = (int[]) wrapper.getParam(6);
                    for (int i: positionInfoMask) {
                        mDevice.LED_POSITION_INFO_MASK.add(i);
                    }
                    for (int i: positionInfoIndex) {
                        mDevice.LED_POSITION_INFO_INDEX.add(i);
                    }
                    break;

                case RESTORE_LED_PROFILE:
                    break;

                case COPY_LED_PROFILE:
                    break;

                case SWAP_LED_PROFILE:
                    break;

                case SET_RESTART:
                    break;

                default:
                    Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceCallbackCallback] - Unknown Operation in callback: " + op);
                    break;
            }
            // The refresh broadcast goes out after every operation, including those that store
            // nothing. It is skipped only when an exception occurs earlier.
            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL", "OPERATION", op.getValue());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
