package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Bundle;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.CtProtocolMgrEvents;
import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.lib.protocolmgr.definitions.ConnectionModeInfo;
import com.fennolor.lib.protocolmgr.definitions.HeadsetConnectionInfo;
import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphone;
import com.fennolor.lib.protocolmgr.definitions.SXFIControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;
import com.fennolor.lib.protocolmgr.definitions.VoicePreview;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.Managers.BluetoothHeadphoneManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Static dispatcher for protocol replies. All state is held in static fields, so every connection
 * shares one set of wait flags and one device reference.
 */
public class SbxSppCommandManager {

    /**
     * Handlers write result flags onto this device. While it is null, a write such as the
     * unsupported-filter flag throws, and the catch at the end of handleProtocolEvent swallows the
     * error.
     */
    private static SbxDevice mDevice = null;

    /**
     * Public so other code can start an add-on install. Here it is only cleared, when an ack for
     * command 154 reports a failure.
     */
    public static boolean sInstallAddOnsRunning = false;
    private static int sWaitTimeout = 0;
    private static boolean sIsWaitingForReply = false;
    private static boolean sIsWaitingForAck = false;

    /* Routes incoming protocol events to the handler of their command ID. */
    private static void handleProtocolEvent(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            if (wrapper.getEvent() == CtProtocolMgrEvents.PROTOCOL_INPUTSTREAM) {
                // Cleared before the command ID is checked. Any incoming reply, including an
                // unknown command or one whose handler throws, ends the wait.
                sIsWaitingForReply = false;

                // Param 0 is unboxed to int. If it is not an Integer, the ClassCastException is
                // caught below and the event is dropped.
                int command = (int) wrapper.getParam(0);

                Log.d("SbxAppLogic.SbxSppCommandManager", "command =" + command);

                // Command IDs without a case are logged above and otherwise ignored.
                switch (command) {
                    case 7:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICEINFO]");
                        deviceInformationCallback(wrapper);
                        break;
                    case 9:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICEINFO_V2]");
                        deviceInformationCallbackV2(wrapper);
                        break;
                    case 2:
                        // Any ack clears the ack wait, whether it reports success or failure.
                        sIsWaitingForAck = false;
                        // For an ack, param 1 is the acknowledged command ID and param 2 the
                        // reason code.
                        int ack_command = (int) wrapper.getParam(1);
                        int ack_reason = (int) wrapper.getParam(2);

                        // The app is told about every ack, with the raw command and reason, before
                        // any per-command handling below.
                        runAppCallback(ConsoleCallbackMethod.onAcknowledgement, new CallbackData()
                                .addParam(ack_command).addParam(ack_reason));

                        // Add-on acks carry the operation in param 4. Reason 1 is a failure for
                        // post and install. Any reason of 128 or more is also treated as a failure
                        // that stops a running install.
                        if (ack_command == 154) {
                            int ack_operation = (int) wrapper.getParam(4);
                            if (ack_operation == SpeakerAddons.OPERATIONS.POST_SPEAKER_ADDONS_DATA.getValue() && ack_reason == 1) {
                                Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] post addons data - ACK FAIL.");
                            } else if (ack_operation == SpeakerAddons.OPERATIONS.INSTALL_SPEAKER_ADDONS.getValue() && ack_reason == 1) {
                                /* install add ons ack fail */
                                if (sInstallAddOnsRunning) {
                                    // Cleared only while an install is running, so the failure is
                                    // logged once per install.
                                    sInstallAddOnsRunning = false;
                                    Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] install addons - ACK FAIL.");
                                }
                            } else if (ack_reason >= 128) {
                                // Reached for any other add-on operation, or for post/install with
                                // a reason other than 1, when the reason is 128 or more.
                                if (sInstallAddOnsRunning) {
                                    sInstallAddOnsRunning = false;
                                    Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] install addons - ACK FAIL.");
                                }
                            }
                        } else if (ack_command == 160) {
                            // An ack for 160 is only logged. It is not passed to
                            // megaphoneCtrlCallback, unlike the acks for 152 and 58.
                            Log.d("SbxAppLogic.SbxSppCommandManager", "############################## Tiger Firmware FAIL " + ack_reason);
                        } else if (ack_command == 152) {
                            // Acks for 152 go to the same handler as incoming 152 data (see case
                            // 152), so the transfer logic sees both acks and replies.
                            processTransferWithResumeSupport(wrapper);
                        } else if (ack_command == 58) {
                            // LED acks reuse the handler for incoming command 58.
                            ledControlCallback(wrapper);
                        } else if (ack_command == 108 &&
                                ack_reason == 129) {
                            // Set only for the exact pair of command 108 and reason 129. Nothing
                            // in this class clears it again.
                            mDevice.IS_UNSUPPORTED_FILTER = true;
                        }

                        break;
                    case 3:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "[handleProtocolEvent] SOUNDCORE_COMMAND_MAXPAYLOAD.");
                        // Param 1 is unboxed and passed on as the maximum payload value.
                        maxPlsCallback((int) wrapper.getParam(1));
                        break;
                    case 10:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_ADVANCEDDEVICEFWINFO]");
                        advancedDeviceFwInfoCallback(wrapper);
                        break;
                    case 82:
                        indicationCallback(wrapper);
                        break;
                    case 36:
                        audioMuteCallback(wrapper);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_AUDIOMUTE] audioMuteCallback");
                        break;
                    case 35:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_AUDIOLEVEL]");
                        audioLevelCallback(wrapper);
                        break;
                    case 39:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_BATTERYLEVEL]");
                        batteryLevelCallback(wrapper);
                        break;
                    case 40:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_BATTERYSTATUS]");
                        batteryStatusCallback(wrapper);
                        break;
                    case 41:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SPEAKERCONFIGURATION]");
                        speakerConfigurationCallback(wrapper);
                        break;
                    case 34:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETAUDIOLEVELRANGES]");
                        audioLevelRangeCallback(wrapper);
                        break;
                    case 33:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETAUDIOCONTROLINFORMATION]");
                        audioControlInformationCallback(wrapper);
                        break;
                    case 81:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DATASTORE]");
                        DataStoreCallback(wrapper);
                        break;
                    case 17:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETPARAM]");
                        malcolmParamCallback(wrapper);
                        break;
                    case 28:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MODIFYMALCOLMPROFILE]");
                        modifyMalcolmParamCallback(wrapper);
                        break;
                    case 26:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_ACTIVEMALCOLMPROFILE]");
                        malcolmActiveProfileCallback(wrapper);
                        break;
                    case 16:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SUBFEATURESUPPORT]");
                        malcolmSubFeatureSupportCallback(wrapper);
                        break;
                    case 48:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_ADVANCESUBFEATURE]");
                        advancedSubFeatureCallback(wrapper);
                        break;
                    case 27:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLMPROFILEASSOCIATION]");
                        malcolmProfileAssociationCallback(wrapper);
                        break;
                    case 23:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLMPROFILEDATA_V2]");
                        malcolmProfileDataV2CallBack(wrapper);
                        break;
                    case 29:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLM_PROFILE_INFO_V2]");
                        malcolmProfileInfoV2CallBack(wrapper);
                        break;
                    case 152:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_FILETRANSFERTODEVICE]");
                        processTransferWithResumeSupport(wrapper);
                        break;
                    case 108:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_AUDIO_FILTER_CONTROL]");
                        audioFilterControlCallback(wrapper);
                        break;
                    case 101:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DELAY_CONTROL]");
                        delayControlCallback(wrapper);
                        break;
                    case 102:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SPOTIFY_CONTROL]");
                        spotifyControlCallback(wrapper);
                        break;
                    case 100:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_KARAOKE_CONTROL]");
                        karaokeControlCallback(wrapper);
                        break;
                    case 99:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DOLBY_CONTROL]");
                        dolbyControlCallback(wrapper);
                        break;
                    case 105:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DTS_CONTROL]");
                        getDtsDevCommCallback(wrapper);
                        break;
                    case 107:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_BLUETOOTH_HP_CONTROL]");
                        getBluetoothHeadphoneControlDevCommCallback(wrapper);
                        break;
                    case 157:
                        sdcardPlaybackRecordInfoCallback(wrapper);
                        break;
                    case 158:
                        sdcardMemoryInfoCallback(wrapper);
                        break;
                    case 38:
                        hardwareButtonCallback(wrapper);
                        break;
                    case 154:
                        speakerAddonsCtrlCallback(wrapper);
                        break;
                    case 98:
                        speakerCalibrationCallback(wrapper);
                        break;
                    case 65:
                        deviceStatusCallback(wrapper);
                        break;
                    case 150:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICECALLBACK]");
                        deviceCallbackCallback(wrapper);
                        break;
                    case 151:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_DEVICENAME]");
                        deviceNameCallback(wrapper);
                        break;
                    case 70:
                        deviceInfoOfMUCallback(wrapper);
                        break;
                    case 159:
                        // Command 159 is shared by audio presets and voice preview. The runtime
                        // type of param 1 decides which handler runs, and any other type is
                        // ignored.
                        if (wrapper.getParam(1) instanceof AudioPreset.OPERATIONS) {
                            audioPresetCallback(wrapper);
                        } else if (wrapper.getParam(1) instanceof VoicePreview.OPERATIONS) {
                            voicePreviewCallback(wrapper);
                        }
                        break;
                    case 160:
                        megaphoneCtrlCallback(wrapper);
                        break;
                    case 12:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_CONNECTION_MODE]");
                        getConnectionModeCallback(wrapper);
                        break;
                    case 14:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_HEADSET_CONNECTION_INFO]");
                        getHeadsetConnectionStateCallback(wrapper);
                        break;
                    case 44:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_OUTPUT_TARGET_SELECTION_CTRL]");
                        speakerOutTargetCallback(wrapper);
                        break;
                    case 153:
                        audioPromptControlCallback(wrapper);
                        break;
                    case 97:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_WIFI_SETUP]");
                        wifiSetupCallback(wrapper);
                        break;
                    case 57:
                        featureControlCallback(wrapper);
                        break;
                    case 111:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SXFI_CONTROL]");
                        getSXFIControlCallback(wrapper);
                        break;
                    case 43:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SPEAKER_PRESET_SELECTION_CTRL]");
                        speakerPresetSelectionCtrlCallback(wrapper);
                        break;
                    case 24:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_MALCOLMPROFILENAMEDATA]");
                        malcolmProfileNameData(wrapper);
                        break;
                    case 162:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_GETRELAYMESSAGEINFORMATION]");
                        getRelayMessageInfoCallback(wrapper);
                        break;
                    case 161:
                        relayMsgCtrlCallback(wrapper);
                        break;
                    case 163:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_RELAYDEVCOMM]");
                        getRelayDevCommCallback(wrapper);
                        break;
                    case 156:
                        deviceModeCtrlCallback(wrapper);
                        break;
                    case 58:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "handleProtocolEvent SOUNDCORE_COMMAND_LEDCONTROL , commandID : " + command);
                        ledControlCallback(wrapper);
                        break;
                    case 149:
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SOUNDCORE_COMMAND_SELF_FIRMWARE_UPDATE]");
                        selfFirmwareUpdateCallback(wrapper);
                        break;
                }
            } else if (wrapper.getEvent() == CtProtocolMgrEvents.EXTEND_TIMEOUT) {
                Log.d("SbxAppLogic.SbxSppCommandManager", "EXTEND_TIMEOUT!!");
                // Only the timeout value changes here. The reply and ack wait flags stay as they
                // are.
                sWaitTimeout = 8000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When isValidConnection fails, the event is dropped without updating mDevice or calling the
     * app.
     */
    private static void getConnectionModeCallback(CtProtocolMgrCallbackWrapper wrapper) {
        if (!isValidConnection()) {
            return;
        }

        new Bundle();
        ConnectionModeInfo.OPERATIONS operation = (ConnectionModeInfo.OPERATIONS) wrapper.getParam(1);

        // Switching on a null operation throws NullPointerException. Only GET is acted on; other
        // operations are ignored.
        switch (operation) {
            case GET:
                int enable = (int) wrapper.getParam(2);

                // The flag is true only when the value is exactly 1, while the app receives the
                // raw value. For example, 2 gives false here but 2 in the callback.
                mDevice.CONNECTION_MODE = enable == 1;
                runAppCallback(ConsoleCallbackMethod.onConnectionModeCallback, new CallbackData().addParam(enable));

                break;
        }
    }

    /**
     * When isValidConnection fails, the event is dropped without touching mDevice.HEADSET_STATE.
     */
    private static void getHeadsetConnectionStateCallback(CtProtocolMgrCallbackWrapper wrapper) {
        if (!isValidConnection()) {
            return;
        }

        new Bundle();
        HeadsetConnectionInfo.OPERATIONS operation = (HeadsetConnectionInfo.OPERATIONS) wrapper.getParam(1);

        switch (operation) {
            case HEADSET_CONNECTION_INFO:
                int connectionState = (int) wrapper.getParam(2);
                // Any nonzero state counts as connected. The raw state is forwarded so the app can
                // tell nonzero values apart.
                mDevice.HEADSET_STATE = connectionState != 0;
                runAppCallback(ConsoleCallbackMethod.onHeadsetConnectionStateChanged, new CallbackData().addParam(connectionState));
                break;
            default:
                break;
        }
    }

    /**
     * Param 2 holds the paired-headphone count and is stored in BluetoothHeadphoneManager.
     */
    private static void processNumberBluetoothHeadphonePairedDevice(CtProtocolMgrCallbackWrapper wrapper) {
        int numberOfBluetoothHeadphonePaired = (int) wrapper.getParam(2);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[processNumberBluetoothHeadphonePairedDevice] number of paired device " + numberOfBluetoothHeadphonePaired);
        BluetoothHeadphoneManager.Companion.setNumberOfBluetoothHeadphonePaired((int) wrapper.getParam(2));
    }

    /**
     * Unlike the connection and headset handlers, this one has no isValidConnection check.
     * Unlisted operations are ignored.
     */
    private static void getSXFIControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        SXFIControl.OPERATION operation = (SXFIControl.OPERATION) wrapper.getParam(1);
        switch (operation) {
            case QUERY_CAPABILITIES:
                int votaType = (int) wrapper.getParam(2);
                int lifetimeType = (int) wrapper.getParam(3);
                int mcType = (int) wrapper.getParam(4);
                int sxfiType = (int) wrapper.getParam(5);

                int rrchValue = (int) wrapper.getParam(6);
                int rrSupportedMode = (int) wrapper.getParam(7);
                // Params 2 to 7 are forwarded in the same order. Receivers of
                // onSXFIControlCapabilitiesUpdate depend on that order.
                runAppCallback(ConsoleCallbackMethod.onSXFIControlCapabilitiesUpdate, new CallbackData()
                        .addParam(votaType).addParam(lifetimeType).addParam(mcType).addParam(sxfiType)
                        .addParam(rrchValue).addParam(rrSupportedMode));
                break;
            case GET_MULTI_RR_MODE_ENABLE:
                // The raw list is forwarded as received, with no element type or copy.
                ArrayList mMultiModeRREnableList = (ArrayList) wrapper.getParam(2);
                runAppCallback(ConsoleCallbackMethod.onSXFIControlMultiModeRREnabled, new CallbackData()
                        .addParam(mMultiModeRREnableList));
                break;
            case GET_SUPPORTED_MULTIMODE_RR_CHANNEL:
                int supportedModeChannel = (int) wrapper.getParam(2);
                runAppCallback(ConsoleCallbackMethod.onSXFIControlSupportedModeChannel, new CallbackData()
                        .addParam(supportedModeChannel));
                break;
            case GET_ACTIVE_MULTIMODE_RR_CHANNEL:
                // Param 2 is a String here, not a list.
                String lActiveRRModeList = (String) wrapper.getParam(2);
                runAppCallback(ConsoleCallbackMethod.onSXFIControlActiveMultimodeRRChannel, new CallbackData()
                        .addParam(lActiveRRModeList));
                break;
        }
    }

    /**
     * Param layout: 2 is the paired-device index, 4 the raw Bluetooth address bytes, 5 the name
     * bytes in UTF-8.
     */
    private static void processBluetoothHeadphonePairedDeviceList(CtProtocolMgrCallbackWrapper wrapper) {
        int index = (int) wrapper.getParam(2);
        boolean isConnected = (boolean) wrapper.getParam(3);
        String address = Utils.getBluetoothAddress((byte[]) wrapper.getParam(4));
        Log.d("SbxAppLogic.SbxSppCommandManager", "bluetooth address " + address);

        // Stays empty if decoding throws. UTF-8 is a charset every Java platform must support, so
        // the catch is not expected to run.
        String name = "";
        try {
            name = new String((byte[]) wrapper.getParam(5), "UTF-8");
            CtUtilityLogger.d("SbxAppLogic.SbxSppCommandManager", "CUSTOM name String result : " + name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BluetoothHeadphone bluetoothHeadphone = new BluetoothHeadphone(address, name);
        // The device's own list index is kept on the entry, separate from the address key.
        bluetoothHeadphone.setPDLIndex(index);

        // Entries are keyed by the formatted address string, not by the index.
        BluetoothHeadphoneManager.Companion.addPairedBluetoothHeadphones(address, bluetoothHeadphone);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[processBluetoothHeadphonePairedDeviceList] index " + (int) wrapper.getParam(2)
                + " bluetooth name " + name + " address " + address);
    }
}
