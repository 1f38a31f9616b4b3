package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class SbxSppCommandManager {
    private static final String TAG = "SbxAppLogic.SbxSppCommandManager";

    private static final int PACKET_HEADER_LEN = 3;
    private static final int TIMEOUT = 3000;
    private static final int WAIT = 10;

    public static int PRESET_ID_MEGAPHONEFX = 2;
    public static int PRESET_ID_VOICEFX = 1;

    /**
     * Has no initialiser, so it is 0.
     */
    public static int STATE_DISABLE;
    public static int STATE_ENABLE = 1;

    private static Context mAppContext;
    public static boolean mIsShowingProgress;

    /**
     * Static synchronized, so it shares the class lock with init() and release() and waits while
     * either is running.
     */
    public static synchronized SbxSocket getSocket() {
        return mSocket;
    }
    private static SbxSocket mSocket;

    /**
     * Same class lock as init() and release(), so callers never read the manager halfway through
     * either one.
     */
    public static synchronized CtProtocolMgr getProtocolMgr() {
        return mProtocolMgr;
    }
    private static CtProtocolMgr mProtocolMgr;
    private static boolean mIsInit = false;

    private static int INTERVAL = 30000;
    private static int mPingTimeOutCount = 0;
    private static boolean mIsPingTimeOut = false;
    private static int mLastDeviceMode = -1;
    private static FileTransferItem mDataTransfer = null;
    /**
     * Single thread, so scheduled tasks never run concurrently with each other.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private static ScheduledFuture<?> TransferTimeoutTimerHandler = null;
    private static int threadSleepDelay = 20;
    private static int nextByteNumber = 0;
    private static int numReTries = 0;
    private static SbxDeviceManager mDeviceManager = null;
    private static SbxDevice mDevice = null;
    private static ArrayList<Integer> mTeraBassState = null;

    /**
     * Context, device manager and device are refreshed on every call, even when already
     * initialised, but the socket, protocol manager and handler thread are built only on the first
     * call after startup or release(). A null context leaves everything untouched.
     */
    public static synchronized void init(Context aContext, SbxDeviceManager deviceManager, SbxDevice device) {
        if (aContext == null) {
            return;
        }

        mAppContext = aContext.getApplicationContext();
        mDeviceManager = deviceManager;
        mDevice = device;

        if (mIsInit) {
            return;
        }

        // Calibration is reset only on first init, so a repeated init() for an already initialised
        // manager keeps the device's calibration.
        if (mDevice != null) {
            mDevice.resetCalibration();
        }

        //create socket
        mSocket = new SbxSocketBluetooth();

        //create protocol manager
        mProtocolMgr = new CtProtocolMgr();
        if (mProtocolMgr != null) {
            mProtocolMgr.init(mAppContext);
            mProtocolMgr.addObserver(mObserver);
        }

        // A failure to start the handler thread is only logged. mIsInit still becomes true, so
        // later init() calls will not retry until release() is called.
        try {
            startSppCommandHandlerThread();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mIsInit = true;

        Log.d(TAG,"[init]");
    }

    /**
     * The handler thread is stopped first so queued commands stop before the protocol manager they
     * use is released.
     */
    public static synchronized void release() {
        try {
            stopSppCommandHandlerThread();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //release protocol manager
        if (mProtocolMgr != null) {
            // The observer is detached before release() so callbacks raised while the manager
            // shuts down are not forwarded to handleProtocolEvent.
            mProtocolMgr.deleteObserver(mObserver);
            mProtocolMgr.release();
            mProtocolMgr = null;
        }


        // mDevice is not cleared here, so this resets the device passed to the most recent init().
        if (mDevice != null) {
            mDevice.resetCalibration();
        }

        mAppContext = null;
        System.gc();

        // Clearing the flag last lets the next init() rebuild the socket, protocol manager and
        // handler thread.
        mIsInit = false;
        Log.d(TAG,"[release]");
    }

    // DEBUG HELPER
    public static void dumpCTProtocolCommandBytes(byte[] buf) {
        if (buf == null)
            return;
        StringBuilder sb = new StringBuilder();
        for (byte data : buf) {
            sb.append(String.format("%02X ", data));
        }
        Log.d(TAG, "send - " + sb);
    }

    // Forwards protocol manager callbacks to the protocol event handler
    private static Observer mObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            Log.v(TAG, "[Observer.update]" + ")");
            try {
                // Only events from the current protocol manager are handled. Any Throwable is
                // caught so a failing handler cannot escape into the protocol manager's notify
                // call.
                if (observable.equals(mProtocolMgr)) {
                    if (data instanceof CtProtocolMgrCallbackWrapper) {
                        handleProtocolEvent((CtProtocolMgrCallbackWrapper) data);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Restores the per-device state to the values the fields are declared with, so a default
     * changed in one place must be changed in the other. Fields not listed here, such as the other
     * level ranges and the progress percentages, keep their previous values.
     */
    public static void resetValues() {
        mHandlerDevice = null;
        mHandlerDeviceType = 0;
        mHandlerDeviceAddress = null;
        mHandlerDeviceName = null;
        mHandlerDeviceVer = null;
        mHandlerDeviceId = -1;
        sIsProtocolInit = false;
        sIsControlGranted = false;
        // 16 is the payload size assumed until it is set again.
        sMaxPayloadSize = 16;
        sSpeakerLevelIndex = -1;
        sSpeakerLevelInDb = false;
        sSpeakerLevelDiscreteMin = 0;
        sSpeakerLevelDiscreteMax = 100;
        sSpeakerLevelDiscreteStep = 1;
        sSpeakerLevelDbMin = 0.0f;
        sSpeakerLevelDbMax = 0.0f;
        sSpeakerLevelDbStep = 0.0f;
        sSubwooferLevelIndex = -1;
        sSubwooferLevelInDb = false;
        sMicInputLevelIndex = -1;
        sMicInputLevelInDb = false;
        sMicInputLevelDiscreteMin = 0;
        sMicInputLevelDiscreteMax = 100;
        sMicInputLevelDiscreteStep = 1;
        sHeadphoneLevelIndex = -1;
        sHeadphoneInputLevelInDb = false;
        sHeadphoneLevelDiscreteMin = 0;
        sHeadphoneLevelDiscreteMax = 100;
        sHeadphoneLevelDiscreteStep = 1;
        sBatteryMax = -1;
        sBatteryMin = -1;
        sBatteryStep = -1;
        sFirmwareNum = 0;
        sFirmwareVersion = null;
        sFirmwareVersionString = null;
        sSendFileRunning = false;
        sInstallAddOnsRunning = false;
        sUnInstallAddOnsRunning = false;
        sCopyAddOnsRunning = false;
        sIsGetDeviceMode = false;
        sIsGetSDCardPlaybackFolderName = false;
        sIsGetSDCardPlaybackFileInfo = false;
        sIsGetSDCardRecordPlaybackFolderName = false;
        sIsGetSDCardRecordPlaybackFileInfo = false;
        sIsGetSDCardPlaybackMode = false;

    }

    private static ArrayList<ConsoleCallback> sAppCallbackList = new ArrayList<ConsoleCallback>();
    private static boolean mIsConnectSilently = false;

    private static HandlerThread mHandlerThread = null;
    public static Handler mHandler = null;

    public static final int MSG_UNINSTALL_SPKADDONS = 59;
    public static final int MSG_SWAP_LED_PROFILE = 191;
    public static final int MSG_UPGRADE = 277;

    private static SbxDevice mHandlerDevice = null;
    private static int mHandlerDeviceType = 0;
    private static String mHandlerDeviceAddress = null;
    private static String mHandlerDeviceName = null;
    private static String mHandlerDeviceVer = null;
    private static int mHandlerDeviceId = -1;

    public static boolean sIsProtocolInit = false;
    public static boolean sIsControlGranted = false;
    public static int sMaxPayloadSize = 16;

    /**
     * An index of -1 is the unset value, and resetValues() restores it.
     */
    public static int sSpeakerLevelIndex = -1;
    public static boolean sSpeakerLevelInDb = false;
    public static int sSpeakerLevelDiscreteMin = 0;
    public static int sSpeakerLevelDiscreteMax = 100;
    public static int sSpeakerLevelDiscreteStep = 1;
    /**
     * The dB bounds stay at 0.0 until they are set.
     */
    public static float sSpeakerLevelDbMin = 0.0f;
    public static float sSpeakerLevelDbMax = 0.0f;
    public static float sSpeakerLevelDbStep = 0.0f;

    public static int sHeadphoneLevelIndex = -1;
    public static boolean sHeadphoneInputLevelInDb = false;
    public static int sHeadphoneLevelDiscreteMin = 0;
    public static int sHeadphoneLevelDiscreteMax = 100;
    public static int sHeadphoneLevelDiscreteStep = 1;
    public static float sHeadphoneLevelDbMin = 0.0f;
    public static float sHeadphoneLevelDbMax = 0.0f;
    public static float sHeadphoneLevelDbStep = 0.0f;

    public static int sMicInputLevelIndex = -1;
    public static int sMicInputLevelDiscreteMin = 0;
    public static int sMicInputLevelDiscreteMax = 100;
    public static int sMicInputLevelDiscreteStep = 1;
    public static boolean sMicInputLevelInDb = false;
    public static float sMicInputLevelDbMin = 0.0f;
    public static float sMicInputLevelDbMax = 0.0f;
    public static float sMicInputLevelDbStep = 0.0f;

    public static int sLineInputLevelIndex = -1;
    public static int sLineInputLevelDiscreteMin = 0;
    public static int sLineInputLevelDiscreteMax = 100;
    public static int sLineInputLevelDiscreteStep = 1;
    public static boolean sLineInputLevelInDb = false;
    public static float sLineInputLevelDbMin = 0.0f;
    public static float sLineInputLevelDbMax = 0.0f;
    public static float sLineInputLevelDbStep = 0.0f;

    public static int sWhatUHearLevelIndex = -1;
    public static int sWhatUHearLevelDiscreteMin = 0;
    public static int sWhatUHearLevelDiscreteMax = 100;
    public static int sWhatUHearLevelDiscreteStep = 1;
    public static boolean sWhatUHearLevelInDb = false;
    public static float sWhatUHearLevelDbMin = 0.0f;
    public static float sWhatUHearLevelDbMax = 0.0f;
    public static float sWhatUHearLevelDbStep = 0.0f;

    public static int sSPDIFInputLevelIndex = -1;
    public static int sSPDIFInputLevelDiscreteMin = 0;
    public static int sSPDIFInputLevelDiscreteMax = 100;
    public static int sSPDIFInputLevelDiscreteStep = 1;
    public static boolean sSPDIFInputLevelInDb = false;
    public static float sSPDIFInputLevelDbMin = 0.0f;
    public static float sSPDIFInputLevelDbMax = 0.0f;
    public static float sSPDIFInputLevelDbStep = 0.0f;

    public static int sAuxLevelIndex = -1;
    public static boolean sAuxLevelInDb = false;
    public static float sAuxLevelDbMin = 0.0f;
    public static float sAuxLevelDbMax = 0.0f;
    public static float sAuxLevelDbStep = 0.0f;

    public static int sSubwooferLevelIndex = -1;
    public static boolean sSubwooferLevelInDb = false;

    public static int sSPDIFLevelIndex = -1;
    public static int sSPDIFLevelDiscreteMin = 0;
    public static int sSPDIFLevelDiscreteMax = 100;
    public static int sSPDIFLevelDiscreteStep = 1;
    public static boolean sSPDIFLevelInDb = false;
    public static float sSPDIFLevelDbMin = 0.0f;
    public static float sSPDIFLevelDbMax = 0.0f;
    public static float sSPDIFLevelDbStep = 0.0f;

    public static int sMicInputMonitoringLevelIndex = -1;
    public static int sMicInputMonitoringLevelDiscreteMin = 0;
    public static int sMicInputMonitoringLevelDiscreteMax = 100;
    public static int sMicInputMonitoringLevelDiscreteStep = 1;
    public static boolean sMicInputMonitoringLevelInDb = false;
    public static float sMicInputMonitoringLevelDbMin = 0.0f;
    public static float sMicInputMonitoringLevelDbMax = 0.0f;
    public static float sMicInputMonitoringLevelDbStep = 0.0f;

    public static int sLineInputMonitoringLevelIndex = -1;
    public static int sLineInputMonitoringLevelDiscreteMin = 0;
    public static int sLineInputMonitoringLevelDiscreteMax = 100;
    public static int sLineInputMonitoringLevelDiscreteStep = 1;
    public static boolean sLineInputMonitoringLevelInDb = false;
    public static float sLineInputMonitoringLevelDbMin = 0.0f;
    public static float sLineInputMonitoringLevelDbMax = 0.0f;
    public static float sLineInputMonitoringLevelDbStep = 0.0f;

    public static int sSPDIFInputMonitoringLevelIndex = -1;
    public static int sSPDIFInputMonitoringLevelDiscreteMin = 0;
    public static int sSPDIFInputMonitoringLevelDiscreteMax = 100;
    public static int sSPDIFInputMonitoringLevelDiscreteStep = 1;
    public static boolean sSPDIFInputMonitoringLevelInDb = false;
    public static float sSPDIFInputMonitoringLevelDbMin = 0.0f;
    public static float sSPDIFInputMonitoringLevelDbMax = 0.0f;
    public static float sSPDIFInputMonitoringLevelDbStep = 0.0f;

    public static int sChatAudioLevelIndex = -1;
    public static int sChatAudioLevelDiscreteMin = 0;
    public static int sChatAudioLevelDiscreteMax = 100;
    public static int sChatAudioLevelDiscreteStep = 1;
    public static boolean sChatAudioLevelInDb = false;
    public static float sChatAudioLevelDbMin = 0.0f;
    public static float sChatAudioLevelDbMax = 0.0f;
    public static float sChatAudioLevelDbStep = 0.0f;

    public static int sGameAudioLevelIndex = -1;
    public static int sGameAudioLevelDiscreteMin = 0;
    public static int sGameAudioLevelDiscreteMax = 100;
    public static int sGameAudioLevelDiscreteStep = 1;
    public static boolean sGameAudioLevelInDb = false;
    public static float sGameAudioLevelDbMin = 0.0f;
    public static float sGameAudioLevelDbMax = 0.0f;
    public static float sGameAudioLevelDbStep = 0.0f;

    public static int sHeadsetLevelIndex = -1;
    public static int sHeadsetLevelDiscreteMin = 0;
    public static int sHeadsetLevelDiscreteMax = 100;
    public static int sHeadsetLevelDiscreteStep = 1;
    public static boolean sHeadsetLevelInDb = false;
    public static float sHeadsetLevelDbMin = 0.0f;
    public static float sHeadsetLevelDbMax = 0.0f;
    public static float sHeadsetLevelDbStep = 0.0f;

    public final static int VOLUME_SPEAKER = 1;
    public final static int VOLUME_HEADPHONE = 2;
    public final static int VOLUME_MIC = 3;
    public final static int VOLUME_LINEIN = 4;
    public final static int VOLUME_WHAT_U_HEAR = 5;
    public final static int VOLUME_SPDIF_INPUT = 9;
    public final static int VOLUME_AUX_INPUT = 10;
    public static final int VOLUME_SUBWOOFER = 13;
    public final static int VOLUME_SPDIF = 14;
    public final static int VOLUME_MIC_MONITORING = 15;
    public final static int VOLUME_LINEIN_MONITORING = 16;
    public final static int VOLUME_SPDIF_INPUT_MONITORING = 17;
    public final static int VOLUME_CHAT_AUDIO = 18;
    public final static int VOLUME_GAME_AUDIO = 19;
    public final static int VOLUME_HEADSET = 20;
    public static int sAGCIndex = -1;
    public static final int VOLUME_AGC = 63;

    /**
     * -1 marks a battery range that has not been set.
     */
    public static int sBatteryMax = -1;
    public static int sBatteryMin = -1;
    public static int sBatteryStep = -1;

    /**
     * Reset to 0 with the version array and string cleared by resetValues().
     */
    public static int sFirmwareNum = 0;
    public static String[] sFirmwareVersion = null;
    public static String sFirmwareVersionString = null;

    private final static boolean SENDFILE_NO_ACK = true; // true: not wait for ACK when self-transferring

    public final static int SEND_FILE_TYPE_FW = 1;
    public static int sSendFilePercent = 0;
    public static boolean sSendFileRunning = false;

    public static int sInstallAddOnsPercent = 0;
    public static boolean sInstallAddOnsRunning = false;
    public static boolean sUnInstallAddOnsRunning = false;
    public static boolean sCopyAddOnsRunning = false;

    private static boolean mIsBlockCache = false;

    public static boolean sQueryChannelMask = false;

    public static boolean sIsGetDeviceMode = false;
    public static boolean sIsGetSDCardPlaybackFolderName = false;
    public static boolean sIsGetSDCardPlaybackFileInfo = false;
    public static boolean sIsGetSDCardRecordPlaybackFolderName = false;
    public static boolean sIsGetSDCardRecordPlaybackFileInfo = false;
    public static boolean sIsGetSDCardPlaybackMode = false;

    private static boolean mIsUsingButtonV2 = true;

    public static boolean sIsRunningAppCallback = false;
    private static int sWaitTimeout = 0;
    /**
     * Only one of these is set while a command waits, and sWaitTimeout bounds how long the wait
     * may last.
     */
    private static boolean sIsWaitingForReply = false;
    private static boolean sIsWaitingForAck = false;

    // multi-packet transfer state
    static int multiPktTransactionID = 0;
    static int multiPktPacketID = 0;
    static boolean multiPktHandlingInProgress = false;
    /**
     * Holds at most four outgoing buffers. Slots start as null and must be created before they are
     * written to.
     */
    static ByteArrayOutputStream[] multiPktBufListSend = new ByteArrayOutputStream[4];
    /**
     * A single receive buffer, so only one incoming multi-packet message can be assembled at a
     * time.
     */
    static ByteArrayOutputStream multiPktBufRecv = new ByteArrayOutputStream();
}
