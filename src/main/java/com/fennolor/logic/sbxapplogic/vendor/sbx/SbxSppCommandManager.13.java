package com.fennolor.logic.sbxapplogic.vendor.sbx;
import android.os.Bundle;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.AudioFilterControl;
import com.fennolor.lib.protocolmgr.definitions.BluetoothHeadphoneControl;
import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphone;
import com.fennolor.lib.protocolmgr.definitions.Models.BluetoothHeadphoneState;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.Managers.BluetoothHeadphoneManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Static dispatcher for protocol-manager callbacks. Results are written into the shared mDevice
 * and then reported to the app through runAppCallback.
 */
public class SbxSppCommandManager {

    private static SbxDevice mDevice = null;
    private static boolean sIsWaitingForAck = false;

    private static void processBluetoothHeadphoneGetInquiry(CtProtocolMgrCallbackWrapper wrapper) {
        byte[] mac_address = (byte[]) wrapper.getParam(2);
        String bt_address = Utils.getBluetoothAddress(mac_address);
        Log.d("SbxAppLogic.SbxSppCommandManager", "bluetooth address " + bt_address);
        byte[] ar = (byte[]) wrapper.getParam(3);
        String devName = "";
        try {
            // The name bytes are decoded as UTF-8. If decoding throws, devName stays empty and the
            // device is still added.
            devName = new String(ar, "UTF-8");
            CtUtilityLogger.d("SbxAppLogic.SbxSppCommandManager",
                    "CUSTOM name String result : " + devName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BluetoothHeadphone btHeadphone = new BluetoothHeadphone(bt_address, devName);
        // Unboxing the path loss throws if the param is missing. The exception reaches the
        // caller's catch, and the update callback is skipped.
        btHeadphone.setPathLoss((int) wrapper.getParam(4));
        BluetoothHeadphoneManager.Companion.addDiscoveredBluetoothHeadphones(bt_address, btHeadphone);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[processBluetoothHeadphoneGetInquiry] bluetooth name "
                + devName + " address " + bt_address);
    }

    private static void processBluetoothHeadphoneGetDeviceStateInfo(CtProtocolMgrCallbackWrapper wrapper) {
        byte[] mac_address = (byte[]) wrapper.getParam(3);
        String bt_address = Utils.getBluetoothAddress(mac_address);
        Log.d("SbxAppLogic.SbxSppCommandManager", "bluetooth address " + bt_address);

        String devName = "";
        byte[] ar = (byte[]) wrapper.getParam(4);
        try {
            devName = new String(ar, "UTF-8");
            CtUtilityLogger.d("SbxAppLogic.SbxSppCommandManager","CUSTOM name String result : " + devName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // In this result param 2 is the state, and the address and name sit at 3 and 4, one slot
        // later than in inquiry results.
        int connectStatus = (int) wrapper.getParam(2);

        BluetoothHeadphoneState currentConnectionState = BluetoothHeadphoneState.Companion.getEnum(connectStatus);

        // Only connecting and connected keep the address and update the paired entry's name and
        // state. Any other state clears the current address to an empty string.
        if (currentConnectionState == BluetoothHeadphoneState.connecting
                || currentConnectionState == BluetoothHeadphoneState.connected) {
            BluetoothHeadphoneManager.Companion.updateCurrentConnectionStatus(currentConnectionState, bt_address);
            BluetoothHeadphoneManager.Companion.changePairedDeviceStateInfo(bt_address, devName, currentConnectionState);
        } else {
            BluetoothHeadphoneManager.Companion.updateCurrentConnectionStatus(currentConnectionState, "");
        }
    }

    private static void processRemoveBluetoothHeadphone(CtProtocolMgrCallbackWrapper wrapper) {
        boolean isSuccess = (boolean) wrapper.getParam(2);
        // A failed removal leaves the paired list unchanged.
        if (isSuccess) {
            int numberOfRemoveDevice = (int) wrapper.getParam(3);
            // 255 clears the whole paired list
            if (numberOfRemoveDevice == 255) {
                BluetoothHeadphoneManager.Companion.clearPairedBluetoothHeadphones();
            } else {
                // Otherwise param 4 carries the single address to remove.
                byte[] mac_address = (byte[]) wrapper.getParam(4);
                String bt_address = Utils.getBluetoothAddress(mac_address);
                BluetoothHeadphoneManager.Companion.clearPairedBluetoothHeadphones(bt_address);
            }
        }
    }

    private static void processAutoReconnectFeature(CtProtocolMgrCallbackWrapper wrapper) {
        int isAutoReconnectFeatureOn = (int) wrapper.getParam(3);
        int currentFeature = (int) wrapper.getParam(2);
        // feature 0 is auto reconnect
        if (currentFeature == 0) {
            Log.d("SbxAppLogic.SbxSppCommandManager",
                    "set bluetooth headphone auto reconnect is on  "
                            + isAutoReconnectFeatureOn);
            // Only the value 1 turns the feature on; any other value turns it off.
            BluetoothHeadphoneManager.Companion.setAutoReconnectOn(isAutoReconnectFeatureOn==1);
        }
    }


    private static void getBluetoothHeadphoneControlDevCommCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            BluetoothHeadphoneControl.OPERATIONS Operation = (BluetoothHeadphoneControl.OPERATIONS) wrapper
                    .getParam(1);

            // A null operation makes this switch throw, which the catch below absorbs.
            switch (Operation) {
                case GET_NUMBER_OF_PAIRED_DEVICE:
                    processNumberBluetoothHeadphonePairedDevice(wrapper);
                    break;
                case GET_PAIRED_DEVICE_LIST:
                    processBluetoothHeadphonePairedDeviceList(wrapper);
                    break;
                case SET_CONNECTION_ACTION: {
                    processBluetoothHeadphoneSetConnection(wrapper);
                    break;
                }
                case GET_INQUIRY_MODE: {
                    processBluetoothHeadphoneGetInquiry(wrapper);
                    break;
                }
                case GET_DEVICE_STATE_INFO: {
                    processBluetoothHeadphoneGetDeviceStateInfo(wrapper);
                    break;
                }
                case CLEAR_PAIRED_DEVICE_LIST: {
                    processRemoveBluetoothHeadphone(wrapper);
                    break;
                }
                case GET_FEATURE: {
                    processAutoReconnectFeature(wrapper);
                    break;
                }
                default:
                    break;
            }
            // Listeners are notified after every operation, including ones with no handler. If a
            // handler throws, the catch skips this notification.
            runAppCallback(ConsoleCallbackMethod.onUpdateBluetoothHeadphone, new CallbackData().addParam(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void audioFilterControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback]");
            AudioFilterControl.OPERATIONS Operation = (AudioFilterControl.OPERATIONS) wrapper.getParam(1);

            switch (Operation) {
                case GET_AUDIO_FILTER_SUPPORT: {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] GET_AUDIO_FILTER_SUPPORT");
                    int nNumFilters = (int) wrapper.getParam(2);
                    int[] filters = (int[]) wrapper.getParam(3);
                    if (mDevice != null) {
                        // The list is replaced, not merged. IS_UNSUPPORTED_FILTER is only ever
                        // cleared here, when at least one filter is reported; a count of zero
                        // leaves it as it was. filters must hold at least nNumFilters entries, or
                        // the index error is caught below.
                        mDevice.FILTER_SUPPORT_LIST.clear();
                        if(nNumFilters > 0) {
                            mDevice.IS_UNSUPPORTED_FILTER = false;
                        }
                        for (int i = 0; i < nNumFilters; i++) {
                            mDevice.FILTER_SUPPORT_LIST.add(i, filters[i]);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.FILTER_SUPPORT_LIST = " + mDevice.FILTER_SUPPORT_LIST);
                    }
                    break;
                }
                case GET_AUDIO_FILTER:
                {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] GET_AUDIO_FILTER");
                    int filterID = (int) wrapper.getParam(2);
                    mDevice.FILTER_ID = filterID;
                    break;
                }
                case SET_AUDIO_FILTER: {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] SET_AUDIO_FILTER");
                    break;
                }
                default: {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[audioFilterControlCallback] - Unknown Operation in callback: " + Operation.name());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void speakerAddonsCtrlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback]");
        // Nothing is stored or reported unless the connection is valid. This method has no catch,
        // so a bad cast here reaches the caller.
        if (!isValidConnection()) return;

        new Bundle();
        SpeakerAddons.OPERATIONS operation = (SpeakerAddons.OPERATIONS) wrapper.getParam(1);

        switch (operation) {
            case GET_SPEAKER_ADDONS_LIST: {
                ArrayList<SpeakerAddons> addonList = (ArrayList<SpeakerAddons>) wrapper.getParam(2);
                // The list is cleared and refilled under its own lock, so other code locking it
                // never sees a half-built list. Null entries from the protocol are dropped.
                synchronized (mDevice.SPEAKER_ADDONS_LIST) {
                    mDevice.SPEAKER_ADDONS_LIST.clear();
                    for (int i = 0; i < addonList.size(); i++) {
                        SpeakerAddons item = addonList.get(i);
                        if (item != null) {
                            mDevice.SPEAKER_ADDONS_LIST.add(item);
                        }
                    }
                }
                // The first callback parameter tells listeners what changed: 0 for the list, 1
                // manifest, 2 packed file, 3 memory info, 4 active ID, 5 status mask, and 6 to 8
                // for install errors.
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(0).addParam(0).addParam(0).addParam(null));
                break;
            }
            case GET_SPEAKER_ADDONS: {
                SpeakerAddons.TYPES type = (SpeakerAddons.TYPES) wrapper.getParam(2);
                SpeakerAddons speakerAddon = (SpeakerAddons) wrapper.getParam(3);
                synchronized (mDevice.SPEAKER_ADDONS_LIST) {
                    for (int i = 0; i < mDevice.SPEAKER_ADDONS_LIST.size(); i++) {
                        SpeakerAddons addon = mDevice.SPEAKER_ADDONS_LIST.get(i);
                        if (addon != null) {
                            // Only the first entry with a matching ID is updated, because the
                            // break below ends the scan. With no match, or a type other than
                            // MANIFEST or PACKED_FILE, no update is sent.
                            if (addon.mID == speakerAddon.mID) {
                                if (type == SpeakerAddons.TYPES.MANIFEST) {
                                    addon.mManifest = speakerAddon.mManifest;
                                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(1).addParam(0).addParam(0).addParam(null));
                                } else if (type == SpeakerAddons.TYPES.PACKED_FILE) {
                                    // A packed-file result also carries a manifest, so both fields
                                    // are refreshed together.
                                    addon.mPackedFile = speakerAddon.mPackedFile;
                                    addon.mManifest = speakerAddon.mManifest;
                                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(2).addParam(0).addParam(0).addParam(null));
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case INSTALL_SPEAKER_ADDONS: {
                // The pending acknowledgement is cleared on every install result, whatever the
                // code, before any update is sent.
                sIsWaitingForAck = false;
                int err_code = (int) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] INSTALL_SPEAKER_ADDONS status - " + String.format("0x%02X", err_code));
                // translate error code to update listener
                if (err_code == 154 ||
                        err_code == 157){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(6).addParam(err_code).addParam(0).addParam(null));
                } else if (err_code == 155 ||
                        err_code == 156 ||
                        err_code == 148){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(7).addParam(err_code).addParam(0).addParam(null));
                } else if (err_code == 149 ||
                        err_code == 150){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(8).addParam(err_code).addParam(0).addParam(null));
                } else if (err_code > 0x90){
                    SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(8).addParam(err_code).addParam(0).addParam(null));
                }
                break;
            }
            case GET_SPEAKER_ADDONS_MEM_INFO: {
                int total = (int) wrapper.getParam(2);
                int used = (int) wrapper.getParam(3);
                mDevice.SPEAKER_ADDONS_SPACE_TOTAL = total;
                mDevice.SPEAKER_ADDONS_SPACE_USED = used;
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(3).addParam(total).addParam(used).addParam(null));
                break;
            }
            case POST_SPEAKER_ADDONS_DATA: {
                int total_size = (int) wrapper.getParam(2);
                int offset = (int) wrapper.getParam(3);
                int packet_size = (int) wrapper.getParam(4);
                int crc_32 = (int) wrapper.getParam(5);
                byte[] data = (byte[]) wrapper.getParam(6);
                // Each data chunk is forwarded unchanged with its total size, offset, chunk size
                // and CRC-32.
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddonsPostData, new CallbackData().addParam(total_size).addParam(offset).addParam(packet_size).addParam(crc_32).addParam(data));
                break;
            }
            case GET_ACTIVE_SPEAKER_ADDONS: {
                int addon_id = (int) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] active addon id - " + addon_id);
                mDevice.SPEAKER_ADDONS_ACTIVE_ID = addon_id;
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(4).addParam(addon_id).addParam(0).addParam(null));
                break;
            }
            case GET_SPEAKER_ADDONS_STATUS: {
                int addons_status_mask = (int) wrapper.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] active addon statusMask - " + addons_status_mask);
                mDevice.SPEAKER_ADDONS_STATUS_MASK = addons_status_mask;
                SbxSppCommandManager.runAppCallback(ConsoleCallbackMethod.onUpdateAddons, new CallbackData().addParam(5).addParam(addons_status_mask).addParam(0).addParam(null));
                break;
            }
            default: {
                Log.e("SbxAppLogic.SbxSppCommandManager", "[speakerAddonsCtrlCallback] - Unknown Speaker Addons Operation in callback: " + operation.name());
                break;
            }
        }
    }
}
