package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;

import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import java.util.ArrayList;

/**
 * All state is static, so this class tracks one connected device at a time. Most requests are
 * posted to mHandler by message number.
 */
public class SbxSppCommandManager {

    /** Whether to temporarily block caching of protocol info. */
    private static boolean mIsBlockCache = false;

    /** Flag to indicate whether connection should be done silently */
    private static boolean mIsConnectSilently = false;

    /** Main BT protocol communication class */
    private static SbxSocket mSocket = null;

    /** Main BT protocol logic class */
    private static CtProtocolMgr mProtocolMgr = null;

    /** Main Android Context */
    private static Context mAppContext = null;

    /** Number of consecutive ping time-outs */
    private static int mPingTimeOutCount = 0;

    /** Currently connected device */
    private static SbxDevice mDevice = null;

    /** Handler callbacks for connection states changed */
    public static Handler mHandler = null;

    /** Pairing name of the connected device */
    private static String mHandlerDeviceName = null;

    /** Pairing version of the connected device */
    private static String mHandlerDeviceVer = null;

    /** Current value of max payload size of the protocol in use */
    public static int sMaxPayloadSize = 16;

    // Audio control information member variables.
    public static int sSpeakerLevelIndex = -1;
    /**
     * Each level index in this block stays at -1, and each InDb flag stays false, until
     * audioCtrlWithTypeCallback stores the value the device reports for that type.
     */
    public static boolean sSpeakerLevelInDb = false;

    public static int sHeadphoneLevelIndex = -1;
    public static boolean sHeadphoneInputLevelInDb = false;

    public static int sMicInputLevelIndex = -1;
    public static boolean sMicInputLevelInDb = false;

    public static int sLineInputLevelIndex = -1;
    public static boolean sLineInputLevelInDb = false;

    public static int sWhatUHearLevelIndex = -1;
    public static boolean sWhatUHearLevelInDb = false;

    public static int sSPDIFInputLevelIndex = -1;
    public static boolean sSPDIFInputLevelInDb = false;

    public static int sAuxLevelIndex = -1;
    public static boolean sAuxLevelInDb = false;

    public static int sSubwooferLevelIndex = -1;
    public static boolean sSubwooferLevelInDb = false;

    public static int sSPDIFLevelIndex = -1;
    public static boolean sSPDIFLevelInDb = false;

    public static int sMicInputMonitoringLevelIndex = -1;
    public static boolean sMicInputMonitoringLevelInDb = false;

    public static int sLineInputMonitoringLevelIndex = -1;
    public static boolean sLineInputMonitoringLevelInDb = false;

    public static int sSPDIFInputMonitoringLevelIndex = -1;
    public static boolean sSPDIFInputMonitoringLevelInDb = false;

    public static int sChatAudioLevelIndex = -1;
    public static boolean sChatAudioLevelInDb = false;

    public static int sGameAudioLevelIndex = -1;
    public static boolean sGameAudioLevelInDb = false;

    public static int sHeadsetLevelIndex = -1;
    public static boolean sHeadsetLevelInDb = false;

    /**
     * The AGC index is set in audioCtrlWithTypeCallback, which gives it no InDb flag.
     */
    public static int sAGCIndex = -1;

    public static int sFirmwareNum = 0;
    /**
     * This array is sized to sFirmwareNum in deviceInfoCallback.
     */
    public static String[] sFirmwareVersion = null;

    public static boolean isConnecting() {
        boolean connecting = false;
        // Without a socket, this reports not connecting.
        connecting = mSocket != null ? mSocket.isConnecting() : false;
        return connecting;
    }

    public static void getConnectionMode() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[MSG_GET_CONNECTION_MODE]");
        try {
            if (!mSocket.isConnected()) {
                return;
            }
            byte[] bytes = mProtocolMgr.getConnectionMode();

            dumpCTProtocolCommandBytes(bytes);

            // A null or empty command is never written, and then no reply is awaited.
            if (null != bytes && bytes.length > 0) {
                mSocket.write(bytes);
                // This blocks for up to 3000 in the units waitForReply uses.
                waitForReply(3000);
            }
        } catch (Throwable t) {
            // Any error is printed and the request is dropped. Nothing is rethrown to the caller.
            t.printStackTrace();
        }
    }

    public static void setUpgrade() {
        if (mHandler != null) {
            // Removing first keeps at most one message 277 queued, so repeated calls collapse into
            // one.
            mHandler.removeMessages(277);
            mHandler.sendMessage(mHandler.obtainMessage(277));
        }
    }

    public static void getSXFIControlCapabilities() {
        if (mHandler != null) {
            mHandler.removeMessages(282);
            mHandler.sendMessage(mHandler.obtainMessage(282));
        }
    }
    public static void getSXFIControlMultiModeRREnabled() {
        if (mHandler != null) {
            mHandler.removeMessages(283);
            mHandler.sendMessage(mHandler.obtainMessage(283));
        }
    }
    public static void getSXFIControlSupportedModeChannel(ArrayList<String> request) {
        if (mHandler != null) {
            // The argument is wrapped in an Object array, which is the obj the handler receives.
            Object[] params = {request};
            // Only the newest request stays queued, so when calls repeat quickly, the last
            // argument wins.
            mHandler.removeMessages(284);
            mHandler.sendMessage(mHandler.obtainMessage(284, params));
        }
    }
    public static void setSXFIControlActiveMultiModeRR(String mode) {
        if (mHandler != null) {
            Object[] params = {mode};
            mHandler.removeMessages(285);
            mHandler.sendMessage(mHandler.obtainMessage(285, params));
        }
    }
    public static void getSXFIControlActiveMultiModeRRChannel() {
        if (mHandler != null) {
            mHandler.removeMessages(286);
            mHandler.sendMessage(mHandler.obtainMessage(286));
        }
    }
    /** Flag indicating protocol info of the current BT has been retrieved */
    public static boolean sIsProtocolInit = false;

    private static void initProtocol() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[initProtocol]");
        if (!isValidConnection())
            return;

        // Silent connections skip full setup. Megatron devices still get a battery query on that
        // path.
        if (isConnectionActive() && !mIsConnectSilently) {
            // The setup requests run once per protocol init, but message 91 is posted on every
            // active, non-silent call.
            if (!sIsProtocolInit) {
                getDeviceMaxPayloadSize();

                // The further setup requests are sent only for Megatron devices.
                if (DeviceUtils.isMEGATRONBT(mHandlerDeviceName)) {
                    initProtocolMegatron();
                }
                // The flag is set once the requests are issued, not when their replies arrive.
                sIsProtocolInit = true;
            }

            if (mHandler != null) {
                mHandler.removeMessages(91);
                mHandler.sendEmptyMessage(91);
            }
        } else {
            if (DeviceUtils.isMEGATRONBT(mHandlerDeviceName))
                getBatteryInfo(false);
        }

        // The dirty flag is cleared before message 16 is posted, so one change produces one
        // notification.
        if (mDevice.sIsDeviceDirty) {
            mDevice.sIsDeviceDirty = false;
            if (mHandler != null) {
                mHandler.removeMessages(16);
                mHandler.sendEmptyMessage(16);
            }
        }

        // Re-post a pending message 2 immediately unless message 1 is still queued
        if (mHandler.hasMessages(2) && !mHandler.hasMessages(1)) {
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessage(2);
        }

        // The time-out count restarts at zero before the first ping of this connection.
        mPingTimeOutCount = 0;
        ping();
    }

    private static void initProtocolMegatron() {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[initProtocolMegatron]");
        if (mHandler != null) {
            mHandler.removeMessages(21);
            mHandler.sendEmptyMessage(21);
        }

        Log.d("SbxAppLogic.SbxSppCommandManager", "getAudioControlInfo");
        getAudioControlInfo();

        Log.d("SbxAppLogic.SbxSppCommandManager", "getVolume VOLUME_HEADPHONE");
        // Type 2 is the same type the headphone branch of audioCtrlWithTypeCallback uses in
        // getVolume.
        getVolume(2, 0);

        getDeviceModeSupport();
        getDeviceMode();
        getDeviceModeAvailability();

        Log.d("SbxAppLogic.SbxSppCommandManager", "getBatteryInfo");
        getBatteryInfo(true);

        Log.d("SbxAppLogic.SbxSppCommandManager", "getDeviceSerialNumber");
        getDeviceSerialNumber(3);

    }

    private static void deviceInfoCallback(int profileId, int numFw) {
        boolean isSupported = isSbxDeviceId(profileId);
        Log.d("SbxAppLogic.SbxSppCommandManager",
                "\n\n\n########################################################\n\n\n");
        Log.d("SbxAppLogic.SbxSppCommandManager", "deviceInfoCallback in thread - " + Thread.currentThread().getId() + ", deviceId - "
                + profileId + ", is sbx - " + isSupported + ", numFw - " + numFw);

        if (mHandler != null) {
            // Any queued message 6 is dropped once device info arrives.
            mHandler.removeMessages(6);
        }

        // The device id and firmware count are recorded even when the profile is not supported.
        // Only the steps under isSupported depend on it.
        setDeviceId(profileId);

        sFirmwareNum = numFw;
        // The array is only reallocated when the device reports at least one firmware. With numFw
        // of zero or less, sFirmwareVersion keeps whatever it held before.
        if(0 < sFirmwareNum) {
            sFirmwareVersion = new String[sFirmwareNum];
        }

        if (isSupported) {
            // Only a TYPE of 99 is replaced with 2. Any other TYPE stays as it is.
            if (mDevice.TYPE == 99) {
                mDevice.TYPE = 2;
            }

            // The id and firmware count are already stored. Only the message posts are skipped
            // when the connection is no longer valid.
            if (!isValidConnection())
                return;
            if (mHandler != null) {
                // Message 32 goes to the front of the queue, so it is handled before any message
                // already waiting.
                mHandler.sendMessageAtFrontOfQueue(
                        mHandler.obtainMessage(32, 0, 0));
            }

            // This is the same re-post rule as in initProtocol: a queued message 2 is sent again
            // right away, unless message 1 is also queued.
            if (mHandler.hasMessages(2) && !mHandler.hasMessages(1)) {
                mHandler.removeMessages(2);
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    private static void maxPlsCallback(int maxPls) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "maxPlsCallback in thread - " + Thread.currentThread().getId() + ", maxPls - "
                + maxPls);
        sMaxPayloadSize = maxPls;
        mProtocolMgr.setMaxPayloadSize(sMaxPayloadSize);
        // The payload size is always applied to the protocol manager. It is only written to the
        // cache while caching is not blocked.
        if (!mIsBlockCache)
            BtProtocolCacheUtils.setMaxPayloadSize(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
                    sMaxPayloadSize);
    }

    /**
     * The method is synchronized on the class, so the index and InDb fields of one callback are
     * written as a pair. They are not mixed with a concurrent callback.
     */
    private synchronized static void audioCtrlWithTypeCallback(int audioCtrlType, boolean isDblvel, int audioType, int numOfVolCtrl) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[audioCtrlWithTypeCallback]" + ", speaker level index - " + audioCtrlType + ", is db - " + isDblvel);
        // Callbacks that arrive after the connection stops being valid leave every level field
        // unchanged.
        if (!isValidConnection())
            return;

        if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Speaker level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSpeakerLevelIndex = audioCtrlType;
            sSpeakerLevelInDb = isDblvel;

            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioCtrlWithTypeCallback] sSpeakerLevelIndex " + sSpeakerLevelIndex);

            Object[] params = {sSpeakerLevelIndex};
            // Message 69 carries only the index, not the InDb flag.
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            // The bound is inclusive, so numOfVolCtrl + 1 volume requests go out; for example,
            // numOfVolCtrl = 2 requests indices 0, 1 and 2. A negative count sends none. Every
            // branch below follows the same rule.
            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(1, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Headphone level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sHeadphoneLevelIndex = audioCtrlType;
            sHeadphoneInputLevelInDb = isDblvel;

            Object[] params = {sHeadphoneLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(2, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Mic input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sMicInputLevelIndex = audioCtrlType;
            sMicInputLevelInDb = isDblvel;

            Object[] params = {sMicInputLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(3, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Line Input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sLineInputLevelIndex = audioCtrlType;
            sLineInputLevelInDb = isDblvel;

            Object[] params = {sLineInputLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(4, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.WHAT_U_HEAR_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] WUH REC level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sWhatUHearLevelIndex = audioCtrlType;
            sWhatUHearLevelInDb = isDblvel;

            Object[] params = {sWhatUHearLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(5, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] SPDIF input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSPDIFInputLevelIndex = audioCtrlType;
            sSPDIFInputLevelInDb = isDblvel;

            Object[] params = {sSPDIFInputLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(9, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.AUX_INPUT_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] AUX Input level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sAuxLevelIndex = audioCtrlType;
            sAuxLevelInDb = isDblvel;

            Object[] params = {sAuxLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(10, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SUBWOOFER_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Subwoofer level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSubwooferLevelIndex = audioCtrlType;
            sSubwooferLevelInDb = isDblvel;

            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioCtrlWithTypeCallback] sSubwooferLevelIndex " + sSubwooferLevelIndex);

            Object[] params = {sSubwooferLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(13, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] SPDIF level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSPDIFLevelIndex = audioCtrlType;
            sSPDIFLevelInDb = isDblvel;

            Object[] params = {sSPDIFLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(14, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_MONITORING_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Mic input monitoring level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sMicInputMonitoringLevelIndex = audioCtrlType;
            sMicInputMonitoringLevelInDb = isDblvel;

            Object[] params = {sMicInputMonitoringLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(15, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_MONITORING_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Line Input Monitoring level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sLineInputMonitoringLevelIndex = audioCtrlType;
            sLineInputMonitoringLevelInDb = isDblvel;

            Object[] params = {sLineInputMonitoringLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(16, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_MONITORING_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] SPDIF input monitoring level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sSPDIFInputMonitoringLevelIndex = audioCtrlType;
            sSPDIFInputMonitoringLevelInDb = isDblvel;

            Object[] params = {sSPDIFInputMonitoringLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(17, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.CHAT_AUDIO_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Chat Audio level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sChatAudioLevelIndex = audioCtrlType;
            sChatAudioLevelInDb = isDblvel;

            Object[] params = {sChatAudioLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(18, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.GAME_AUDIO_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Game Audio level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sGameAudioLevelIndex = audioCtrlType;
            sGameAudioLevelInDb = isDblvel;

            Object[] params = {sGameAudioLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(19, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.HEADSET_LEVEL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] Headset level index " + audioCtrlType + " isDbLevel " + isDblvel);
            sHeadsetLevelIndex = audioCtrlType;
            sHeadsetLevelInDb = isDblvel;

            Object[] params = {sHeadsetLevelIndex};
            mHandler.sendMessage(mHandler.obtainMessage(69, params));

            for (int idx = 0; idx <= numOfVolCtrl; idx++) {
                getVolume(20, idx);
            }
        } else if (audioType == AudioControlInformation.AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlType] AGC_CONTROL");
            // AGC only records its index. It takes no InDb flag, posts no message 69 and requests
            // no volumes.
            sAGCIndex = audioCtrlType;
        }
    }

}
