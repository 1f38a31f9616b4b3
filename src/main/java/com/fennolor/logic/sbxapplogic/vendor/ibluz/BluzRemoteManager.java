package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAlarmManager;
import com.actions.ibluz.manager.IAuxManager;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.manager.IRadioManager;
import com.actions.ibluz.manager.IRecordManager;
import com.actions.ibluz.manager.IUSoundManager;
import com.actions.ibluz.ota.updater.OTAUpdater;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicLibrary.MusicLibraryDatabase;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * Manages one remote device through the ibluz SDK: it tracks the connection state, owns the SDK
 * manager objects and reports changes as broadcasts. Many fields are static, so they are shared by
 * every instance.
 */
public class BluzRemoteManager implements IRemoteManager {

    private static final String TAG = "SbxAppLogic.BluzRemoteManager";
    private static final boolean ENABLE_PROTOCOL_DEBUG = true;
    public static final boolean ENABLE_DATABASE_DELETE = false;
    public static final boolean ENABLE_ID3_TAG_BROWSING = false;
    private static final boolean ENABLE_WAIT_FOR_ACK = true;

    private static final boolean USE_DEVICE_SPP_ONLY = true;
    /**
     * Set while a protocol reply is awaited. The observer clears it only after a matching event
     * has been handled; if handling throws, the flag keeps its value.
     */
    private boolean mIsWaitingForReplyHandled = false;

    public static final int AUDIO_PROMPT_GET = 1;
    public static final int AUDIO_PROMPT_SET = 0;
    public static final int AUDIO_PROMPT_SUPPORT = 2;
    public static final int CUSTOM = 3;
    public static final int CUSTOM_EQ_TYPE = 1;
    private static final int DELAY = 1;
    private static final int EQ_DISABLED = 0;
    private static final int EQ_ENABLED = 1;
    public static final int FACTORY_RESET = 1;
    public static final int FEATURE_GET = 1;
    public static final int FEATURE_QUERY_INFO = 5;
    public static final int FEATURE_QUERY_INFO_DETAIL = 6;
    public static final int FEATURE_SET = 0;
    public static final int FEATURE_SET_ADDITIONAL_PARAM = 7;
    public static final int FEATURE_SET_ONLY = 4;
    public static final int FEATURE_STATUS_ONLY = 3;
    public static final int FEATURE_SUPPORT = 2;
    public static final int FW_QUERY_DEVICE_INFO = 0;
    public static final int FW_QUERY_INDEX = 0;
    public static final int FW_QUERY_VERSION = 1;
    public static final int FW_QUERY_VERSION_STRING = 2;
    public static final int GET_EQ_STATE = 6;
    public static final int GET_FROM_SHARE = 5;
    public static final int GET_INDEX_OPERATION = 3;
    public static final int GET_OPERATION = 1;
    public static final int HW_BTN_DOUBLE_PRESSED = 2;
    public static final int HW_BTN_GET = 8;
    public static final int HW_BTN_GET_ENABLE_STATE = 9;
    public static final int HW_BTN_PRESSED = 1;
    public static final int HW_BTN_SET = 7;
    public static final int HW_BTN_SUPPORTED_STATE = 6;
    public static final int HW_SUPPORT = 5;
    private static final String KEY_ARTIST = "music_artist";
    private static final String KEY_INDEX = "music_index";
    private static final String KEY_SOURCE = "music_source";
    private static final String KEY_TITLE = "music_title";
    /**
     * The single quotes are part of the stored value, as in RSATELITE and SUBWOOFER.
     */
    private static final String LSATELITE = "'satelite_left'";
    public static final int MESSAGE_COUNT = 34;
    public static final int MSG_CHECK_DEVICE_INFO_TIMEOUT = 3;
    public static final int MSG_COPY_LED_PROFILE = 32;
    public static final int MSG_DEVICE_INFO = 2;
    public static final int MSG_ERROR_FILE_NOT_FOUND = 0;
    public static final int MSG_ERROR_RECORDING_IN_PROGRESS = 1;
    public static final int MSG_GET_ACTIVE_LED_SLOT = 24;
    public static final int MSG_GET_ENABLED = 15;
    public static final int MSG_GET_LED_GROUPING = 13;
    public static final int MSG_GET_LED_INFO = 8;
    public static final int MSG_GET_LED_PROFILE_NAME = 28;
    public static final int MSG_GET_LED_PROFILE_NAME_SUPPORT = 26;
    public static final int MSG_GET_LED_PROFILE_STATE = 30;
    public static final int MSG_GET_LED_SLOT_SUPPORT = 22;
    public static final int MSG_GET_LED_TRANSITION_COUNTER = 21;
    public static final int MSG_GET_MODE = 17;
    public static final int MSG_GET_MODE_CUSTOMIZATION = 19;
    public static final int MSG_GET_SOUND_PROFILE = 5;
    public static final int MSG_GET_SUPPORTED_MODES = 9;
    public static final int MSG_GET_SUPPORTED_MODE_CUSTOMIZATION = 10;
    public static final int MSG_GET_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT = 11;
    public static final int MSG_GET_TIME_FORMAT = 37;
    public static final int MSG_MAX_PAYLOAD_SIZE = 4;
    public static final int MSG_RESTORE_LED_PROFILE = 31;
    public static final int MSG_SAVE_LED_PROFILE = 25;
    public static final int MSG_SEND_CUSTOMCOMMAND = 1;
    public static final int MSG_SET_12_HOUR_FORMAT = 35;
    public static final int MSG_SET_24_HOUR_FORMAT = 36;
    public static final int MSG_SET_ACTIVE_LED_SLOT = 23;
    public static final int MSG_SET_ENABLED = 14;
    public static final int MSG_SET_LED_GROUPING = 12;
    public static final int MSG_SET_LED_PROFILE_NAME = 27;
    public static final int MSG_SET_LED_PROFILE_STATE = 29;
    public static final int MSG_SET_MODE = 16;
    public static final int MSG_SET_MODE_CUSTOMIZATION = 18;
    public static final int MSG_SET_MUSIC_ENTRY = 7;
    public static final int MSG_SET_RESTART = 20;
    public static final int MSG_SET_SOUND_PROFILE = 6;
    public static final int MSG_SWAP_LED_PROFILE = 33;
    public static final int OFF = 0;
    private static final float RESETVALUE = 999.0F;
    public static final int ROAR = 4;
    private static final String RSATELITE = "'satelite_right'";
    public static final int SET_INDEX_OPERATION = 4;
    public static final int SET_OPERATION = 0;
    private static final String SUBWOOFER = "'subwoofer'";
    public static final int SUPPORT_OPERATION = 2;
    public static final int TERABASS = 1;
    public static final int TERABASSROAR = 2;
    private static final int TIMEOUT = 3000;
    private static final int TIMEOUT_DEVICE_READY = 5000;
    private static final int TYPE = 1;
    public static final int USER_EQ = 4;
    private static final int WAIT = 10;
    private static EQDatabaseManager dbhelperQuery;
    public static final int mAce2CMaxVolume = 20;
    public static final int mChronosMaxVolume = 31;
    private static boolean[] mIsEqDirty;
    public static final int mMinVolume = 0;
    private static String[] mPEQDataSet;
    public static final int mSkyhawkMaxVolume = 16;
    public static final int mTexasMaxVolume = 15;
    private static byte mValue;
    public static int showWay = 0;
    /**
     * This must stay above mBand and bandValue. Those initializers use the qualified name, which
     * still compiles if this line is moved below them, but they would then read 0 and create empty
     * arrays.
     */
    private static int NUM_OF_BANDS = SoundProfileEffectData.NUM_OF_BANDS;
    private static float[] mBand = new float[BluzRemoteManager.NUM_OF_BANDS];
    private static int[] mIndexSub = {41, 44, 89};
    private static int[] mIndexLeftSat = {0, 0, 44, 45, 46, 47, 88, 89};
    private static int[] mIndexRightSat = {0, 0, 51, 52, 53, 54, 92, 93};
    /**
     * Each semaphore has a single permit and is fair, so it gives mutual exclusion with waiters
     * served in arrival order.
     */
    private static final Semaphore semaphore = new Semaphore(1, true);
    private static final Semaphore semaphore1 = new Semaphore(1, true);
    private static final Object threadLock = new Object();
    private static final Object cmdLock = new Object();
    private static int UNDEFINED = 128;
    private static int TARGET_SUB = 1;
    private static int TARGET_SAT = 0;
    private static boolean mIsSendingAllBiqual = false;
    private static boolean mIsSendingProfileData = false;
    private static boolean isCallBackGain = false;
    private static ArrayList<String> mHexVoicingSub = null;
    private static ArrayList<String> mHexVoicingSat = null;
    private static ArrayList<String> mHexVoicingSubReset = null;
    private static ArrayList<String> mHexVoicingSatReset = null;
    /**
     * FREQCHANNEL and INDEX_OF_BANDS have eight entries each. They line up with the
     * NUM_OF_BANDS-sized arrays only while that constant is eight.
     */
    public static String[] FREQCHANNEL = {"125", "250", "500", "1000", "2500", "5000", "10000", "16000"};
    private static final String[] VOICING_TAG = {"Neutral", "Warm", "Energetic", "SuperWide"};
    public static final int[] INDEX_OF_BANDS = {0, 1, 2, 3, 4, 5, 6, 7};
    public static final byte[] bandValue = new byte[BluzRemoteManager.NUM_OF_BANDS];
    private static ArrayList<Integer> mTeraBassState = null;
    private static final Object lock = new Object();
    private static boolean mIsChangingMode = false;
    private static boolean mIsChangingModeAndTriggerPlay = false;
    public static String ERROR_MSG = "error_msg";
    private static int mLastRoarState = 0;
    private long mUnixTime;

    private CtProtocolMgr mProtocolMgr = null;
    /**
     * Only events raised by mProtocolMgr that carry a CtProtocolMgrCallbackWrapper are handled.
     * While mProtocolMgr is null, equals is false and every event is ignored.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void update( Observable obj, Object arg )
        {
            Log.v(TAG, "[Observer.update])");
            try
            {
                if( obj.equals( mProtocolMgr ) && (arg instanceof CtProtocolMgrCallbackWrapper) )
                {
                    CtProtocolMgrCallbackWrapper wrapper = (CtProtocolMgrCallbackWrapper) arg;
                    handleProtocolEvent( wrapper );
                    mIsWaitingForReplyHandled  = false;
                }
            }
            catch( Throwable e )
            {
                e.printStackTrace();
            }
        }
    };

    private IBluzDevice.OnDiscoveryListener mOnDiscoveryListener = new IBluzDevice.OnDiscoveryListener() {
        private boolean mIsDiscovering = false;
        private boolean mIsNeedReconnect = false;

        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int state) {
            try {
                // Events for any device other than mDevice are dropped. If mDevice is null, the
                // resulting exception is caught below and the event is lost.
                if(device == null || device.getAddress() == null ||
                        !device.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) {
                    return;
                }

                // State changes are acted on only when mDevice.VENDOR is 1. Otherwise mDeviceState
                // is unchanged and nothing is broadcast.
                if(mDevice.VENDOR == 1) {
                    Log.d(TAG, "[onConnectionStateChanged] " + state);
                    // The codes, as the log lines name them, are 11 connected, 12 connecting, 13
                    // disconnected and 14 SPP error.
                    switch(state) {
                        case 11:
                            Log.d(TAG, "[onConnectionStateChanged] CONNECTED.");
                            mDeviceState = 11;
                            mIsNeedReconnect = false;
                            SbxDeviceManager.DISCOVERED_DEVICENAME = device.getName();
                            break;

                        case 12:
                            Log.d(TAG, "[onConnectionStateChanged] CONNECTING.");
                            mDeviceState = 12;
                            mIsNeedReconnect = false;
                            // A connect attempt that starts while discovery runs is marked for a
                            // retry. If it later ends in an SPP error, the device refresh is fired
                            // again.
                            if(mIsDiscovering) {
                                mIsNeedReconnect = true;
                                mDeviceManager.fireRefreshDevice(3000);
                            }
                            break;

                        case 13:
                            Log.d(TAG, "[onConnectionStateChanged] DISCONNECTED.");
                            mDeviceState = 13;
                            mIsNeedReconnect = false;
                            break;

                        case 14:
                            Log.e(TAG, "[onConnectionStateChanged] SPP_ERROR!!!!!!!!!!!!!!!!");
                            mDeviceState = 14;
                            // The manager is released before the connector it was built on.
                            releaseBluzManager();
                            releaseBluzConnector();
                            if(mIsNeedReconnect) {
                                mIsNeedReconnect = false;
                                mDeviceManager.fireRefreshDevice(3000);
                            }
                            // Every path leaves the retry flag cleared, so one
                            // connecting-during-discovery attempt triggers at most one refresh
                            // from the error path.
                            mIsNeedReconnect = false;
                            break;

                        // Unknown codes are reported as 13 (disconnected), so listeners only ever
                        // receive the four known values.
                        default:
                            mDeviceState = 13;
                            mIsNeedReconnect = false;
                            break;
                    }
                    // The broadcast is sent for every handled code, including repeats of the
                    // current state.
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged", "connectionState", mDeviceState);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDiscoveryStarted() {
            Log.d(TAG, "[onDiscoveryStarted]");
            mIsDiscovering = true;
        }

        @Override
        public void onDiscoveryFinished() {
            Log.d(TAG, "[onDiscoveryFinished]");
            mIsDiscovering = false;
        }
        @Override
        public void onFound(BluetoothDevice device) {
            Log.d(TAG, "[onFound] " + device.getName());
        }
    };


    private IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "Connected");
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "[mOnConnectionListener] " + device.getAddress() + "mDevice.ADDRESS " + mDevice.ADDRESS);
            // When the link comes up for a different address than mDevice, a new SbxDevice of TYPE
            // 2 is built from the Bluetooth device. It is handed to the device manager with false
            // as the second argument.
            if(device != null && device.getAddress() != null && !device.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) {
                SbxDevice newDevice = new SbxDevice();
                newDevice.reset();
                newDevice.TYPE = 2;
                newDevice.NAME = device.getName();
                newDevice.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(device);
                newDevice.ADDRESS = device.getAddress();
                newDevice.BLUETOOTHDEVICE = device;
                Log.d(TAG, "[mOnConnectionListener] not equal Connected newDevice.NAME " + newDevice.NAME);
                mDeviceManager.setDevice(newDevice, false);
            }
            SbxDeviceManager.DISCOVERED_DEVICENAME = device.getName();
            // The BluzManager is created before the OTA updater. The state is set to 11 only after
            // both steps, and the broadcast follows.
            createBluzManager();
            initOtaUpdater();
            mDeviceState = 11;
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "Disconnected");
            Log.d(TAG, "*******************************************");
            mDeviceState = 13;
            // Listeners are notified before the manager, connector and OTA updater are released,
            // in that order.
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            releaseBluzManager();
            releaseBluzConnector();
            releaseOta();
        }
    };

    private Context mAppContext = null;
    private boolean mIsInit = false;
    private boolean mIsBroadcastListenerRegistered = false;
    private boolean mIsAudioFxAvailable = false;
    private boolean mIsZiiDevice=false;
    private LocalMusicManager mLocalMusicManager = null;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * The initial value 13 is the disconnected code used by the listeners above.
     */
    private int mDeviceState = 13;

    private IBluzDevice mBluzConnector = null;
    /**
     * Created on connect and released on disconnect; it is static, so it is shared by all
     * instances.
     */
    public static OTAUpdater mOtaUpdater = null;

    private BluzManager mBluzManager = null;
    private IMusicManager mMusicManager = null;
    private IRadioManager mRadioManager = null;
    private IAlarmManager mAlarmManager = null;
    private IUSoundManager mUsbSpkManager = null;
    private IAuxManager mAuxManager = null;
    private IRecordManager mRecordManager = null;

    private boolean mIsBluzManagerReady = false;
    private boolean mIsMusicManagerReady = false;
    private boolean mIsRadioManagerReady = false;
    private boolean mIsAlarmManagerReady = false;
    private boolean mIsUsbSpkManagerReady = false;
    private boolean mIsAuxManagerReady = false;
    private boolean mIsRecordManagerReady = false;


    public int mEQMode = 0;
    private int contentChangeId = 0;
    private int totalFolderNum = 0;

    private BluzManagerData.MusicEntry mCurrentMusicEntry = null;

    private int mMusicListSize = 0;
    private int mMusicListSourceMode = -1;
    private boolean mFeatureFlag[] = {false,false,false,false};
    /**
     * SOURCE_COUNT must equal the number of SOURCE_ values above it, 0 to 3 here. A new source
     * needs the next index and a larger count.
     */
    public static final int SOURCE_SDCARD = 0;
    public static final int SOURCE_USB = 1;
    public static final int SOURCE_AUX = 2;
    public static final int SOURCE_USOUND = 3;
    public static final int SOURCE_COUNT = 4;
    private boolean mIsTappedSong = false;

    MusicLibraryDatabase mMusicDBHandler = null;
    List<String> mSongName;
    List<String> mSongArtist;
    List<String> mSongIndex;
    List<String> mSongSource;
    private int mPlayedIndex = 0;
    private String mPlayedArtist = "";
    private String mPlayedFileName = "";
    private int listSize = 0;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so instances must be
     * created on a thread that has one, such as the main thread. Otherwise construction throws.
     */
    private Handler mHandler = new Handler();

    /**
     * This is in the Bluetooth base-UUID form, with the 16-bit short value 0x3301.
     */
    private static final UUID MY_UUID = UUID
            .fromString("00003301-0000-1000-8000-00805F9B34FB");

    /**
     * This list is static, so searched channels persist across instances until it is cleared.
     */
    private static List<Integer> mChannelSearchedList = new ArrayList<Integer>();

}
