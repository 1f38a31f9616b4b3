package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Bundle;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.lib.protocolmgr.definitions.Megaphone;
import com.fennolor.lib.protocolmgr.definitions.RelayMsg;
import com.fennolor.lib.protocolmgr.definitions.SDCard;
import com.fennolor.lib.protocolmgr.definitions.VoicePreview;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;

/*
 * Device callbacks for SD card playback and recording, audio presets, voice
 * preview, megaphone control and relay messages.
 * Members used here but declared elsewhere in the class:
 *   public static synchronized void runAppCallback(ConsoleCallbackMethod method, CallbackData data)
 *   public static boolean isValidConnection()
 */
public class SbxSppCommandManager {

    static private SbxDevice mDevice = null;
    // Flags set by the callbacks below once the requested data has arrived
    public static boolean sIsGetSDCardPlaybackFolderName = false;
    public static boolean sIsGetSDCardPlaybackFileInfo = false;
    public static boolean sIsGetSDCardRecordPlaybackFolderName = false;
    public static boolean sIsGetSDCardRecordPlaybackFileInfo = false;
    public static boolean sIsGetSDCardPlaybackMode = false;
    /**
     * In this code, only an ACKNOWLEDGE relay reply clears this flag.
     */
    private static boolean sIsWaitingForAck = false;

    /**
     * Handles SD card playback and recording replies, selected by the operation in parameter 1.
     * Each case stores parameter 2 on mDevice and then asks the app to refresh its view.
     */
    private static void sdcardPlaybackRecordInfoCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[sdcardPlaybackRecordInfoCallback]");
        // Every callback here returns before touching mDevice when the connection is not valid, so
        // replies that arrive late leave the device state unchanged.
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        SDCard.PLAYBACK_RECORD_OPERATIONS operation = ((SDCard.PLAYBACK_RECORD_OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_PLAYBACK_FOLDER_NAME: {

                String param2 = (String) argWrapper.getParam(2);
                mDevice.SDCARD_PLAYBACK_FOLDER_NAME = param2;

                // The folder name is stored as received, even when blank. The flag is set only
                // when the name has visible characters, so "   " is stored but counts as not
                // received.
                sIsGetSDCardPlaybackFolderName = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_PLAYBACK_FILE_INFO: {

                String param2 = (String) argWrapper.getParam(2);
                mDevice.SDCARD_PLAYBACK_FILE_NAME = Utils.formatSDCardPlaybackFileInfo(param2);

                // The flag is tested on the raw reply, not on the formatted name stored above.
                sIsGetSDCardPlaybackFileInfo = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_RECORD_PLAYBACK_FOLDER_NAME: {

                String param2 = (String) argWrapper.getParam(2);
                mDevice.SDCARD_RECORD_PLAYBACK_FOLDER_NAME = param2;

                sIsGetSDCardRecordPlaybackFolderName = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);

                break;
            }

            case GET_RECORD_PLAYBACK_FILE_INFO: {

                String param2 = (String) argWrapper.getParam(2);

                // Slot 0 receives the sub-info and slot 1 the file name. Both slots start as empty
                // strings.
                String[] fileInfo = {"", ""};
                Utils.formatRecordingFileInfo(param2, fileInfo);
                mDevice.SDCARD_RECORD_PLAYBACK_FILE_SUBINFO = fileInfo[0];
                mDevice.SDCARD_RECORD_PLAYBACK_FILE_NAME = fileInfo[1];

                // As with the other info flags, a blank reply leaves this false even though the
                // fields above were overwritten.
                sIsGetSDCardRecordPlaybackFileInfo = !param2.trim().isEmpty();
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_PLAYBACK_ELAPSE_TIME: {
                // The cast unboxes, so parameter 2 must be a Long here. An Integer would throw
                // ClassCastException.
                long time = (long) argWrapper.getParam(2);
                mDevice.SDCARD_PLAYBACK_ELAPSE_TIME = time;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_RECORD_ELAPSE_TIME: {
                long time = (long) argWrapper.getParam(2);
                mDevice.SDCARD_RECORD_ELAPSE_TIME = time;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_RECORD_REMAINING_TIME: {
                long time = (long) argWrapper.getParam(2);
                mDevice.SDCARD_RECORD_REMAINING_TIME = time;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            case GET_PLAYBACK_MODE: {

                SDCard.PLAYBACK_MODES param2 = (SDCard.PLAYBACK_MODES) argWrapper.getParam(2);
                // Device modes map to app values: SHUFFLE is 3 and REPEAT is 2. Any other mode is
                // stored as -1.
                switch (param2) {
                    case SHUFFLE:
                        mDevice.SDCARD_PLAYBACK_MODE = 3;
                        break;
                    case REPEAT:
                        mDevice.SDCARD_PLAYBACK_MODE = 2;
                        break;
                    default:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "sdcardPlaybackRecordInfoCallback() - Unknown Playback Mode in callback: " + param2);
                        mDevice.SDCARD_PLAYBACK_MODE = -1;
                        break;
                }

                // This is set even when the mode was unknown (-1). The flag means that a reply
                // arrived, not that the mode is usable.
                sIsGetSDCardPlaybackMode = true;
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }
            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[sdcardPlaybackRecordInfoCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    /**
     * Parameter 2 is the space used and parameter 3 is the free space, both as long values.
     */
    private static void sdcardMemoryInfoCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[sdcardMemoryInfoCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        SDCard.MEMORY_OPERATIONS operation = ((SDCard.MEMORY_OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_MEMORY_INFO: {
                long param2 = (long) argWrapper.getParam(2);
                long param3 = (long) argWrapper.getParam(3);
                mDevice.SDCARD_MEMORY_SPACE_USED = param2;
                mDevice.SDCARD_MEMORY_SPACE_FREE = param3;

                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[sdcardMemoryInfoCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void audioPresetCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[audioPresetCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        AudioPreset.OPERATIONS operation = ((AudioPreset.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_ACTIVE_PRESET: {
                AudioPreset.TYPES type = (AudioPreset.TYPES) argWrapper.getParam(2);
                AudioPreset.PRESETS preset = (AudioPreset.PRESETS) argWrapper.getParam(3);

                // Only the two voice effect types update an index and trigger a selection refresh.
                // Other types are only logged.
                switch (type) {

                    case VOICEFX_FOR_RECORDING:
                        mDevice.VOICEFX_INDEX = preset.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSelection, null);
                        break;

                    case VOICEFX_FOR_MEGAPHONE:
                        mDevice.MEGAPHONEFX_INDEX = preset.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSelection, null);
                        break;

                    default:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "[audioPresetCallback] - Unknown Type in callback: " + type.name());
                        break;
                }
                break;
            }

            // This reply is accepted without updating state or logging, unlike unknown operations.
            case GET_SUPPORTED_PRESETS:
                break;

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[audioPresetCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void voicePreviewCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[voicePreviewCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        VoicePreview.OPERATIONS operation = ((VoicePreview.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_VOICE_PREVIEW_ENABLE_STATE: {
                VoicePreview.TYPE type = (VoicePreview.TYPE) argWrapper.getParam(2);
                VoicePreview.STATE state = (VoicePreview.STATE) argWrapper.getParam(3);

                // The preview state is stored by its numeric value. Types other than the two voice
                // effects are logged and trigger no refresh.
                switch (type) {
                    case VOICEFX_FOR_RECORDING:
                        mDevice.VOICEFX_PREVIEW = state.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
                        break;
                    case VOICEFX_FOR_MEGAPHONE:
                        mDevice.MEGAPHONEFX_PREVIEW = state.getValue();
                        runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
                        break;
                    default:
                        Log.e("SbxAppLogic.SbxSppCommandManager", "[voicePreviewCallback] - Unknown Type in callback: " + type.name());
                        break;
                }
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[voicePreviewCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void megaphoneCtrlCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[megaphoneCtrlCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        Megaphone.OPERATIONS operation = ((Megaphone.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_SHORTCUT_PRESET: {
                AudioPreset.PRESETS preset = (AudioPreset.PRESETS) argWrapper.getParam(2);
                // The shortcut is stored as the preset's numeric value, the same form used for
                // MEGAPHONEFX_INDEX.
                mDevice.MEGAPHONEFX_SHORTCUT_INDEX = preset.getValue();

                runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
                break;
            }

            case QUERY_FIRMWARE_VERSION: {
                int major = (int) argWrapper.getParam(2);
                int minor = (int) argWrapper.getParam(3);
                int revision = (int) argWrapper.getParam(4);
                // The minor number is zero-padded to two digits. For example, major 1, minor 5,
                // revision 3 gives "1.05.3".
                mDevice.MEGAPHONE_FIRMWARE_VERSION = String.format("%d.%02d.%d", major, minor, revision);

                runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[megaphoneCtrlCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }

    private static void relayMsgCtrlCallback(CtProtocolMgrCallbackWrapper argWrapper) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[relayMsgCtrlCallback]");
        if (!isValidConnection()) return;

        Bundle msgDataBundle = new Bundle();

        RelayMsg.OPERATIONS operation = ((RelayMsg.OPERATIONS) argWrapper.getParam(1));
        switch (operation) {

            case GET_MEGAPHONE_REVERB_PROFILE: {
                int enable = (int) argWrapper.getParam(2);
                int p1 = (int) argWrapper.getParam(3);
                int p2 = (int) argWrapper.getParam(4);
                int p3 = (int) argWrapper.getParam(5);
                int uuid = (int) argWrapper.getParam(6);

                if(enable >= 0){ // Only update the reverb config if the response is valid.
                    // Any non-zero value counts as enabled, so 2 gives true as well as 1.
                    mDevice.MEGAPHONE_REVERB_ENABLE = (enable == 0) ? false : true;
                    mDevice.MEGAPHONE_REVERB_PARAM1 = p1;
                    mDevice.MEGAPHONE_REVERB_PARAM2 = p2;
                    mDevice.MEGAPHONE_REVERB_PARAM3 = p3;
                    mDevice.MEGAPHONE_BTPROFILE_UUID = uuid;
                }

                // This runs even when the reply was rejected above, so the view redraws with the
                // previous reverb values.
                runAppCallback(ConsoleCallbackMethod.onUpdateSelection, null);
                break;
            }

            case ACKNOWLEDGE: {
                // This only clears the wait flag. No view refresh follows an acknowledgement.
                sIsWaitingForAck = false;
                break;
            }

            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[relayMsgCtrlCallback] - Unknown Operation in callback: " + operation.name());
                break;
        }
    }
}
