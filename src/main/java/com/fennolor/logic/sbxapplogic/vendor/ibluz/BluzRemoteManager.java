/*
 * Connects the app's IRemoteManager calls to a Bluetooth speaker reached over an SPP link through
 * BluzManager and its music, radio, alarm, aux, record and USB-sound sub-managers, and copies
 * everything the speaker reports into the shared SbxDevice before sending package-local
 * broadcasts. connect creates the connector, onConnected creates the BluzManager, and that
 * manager's ready callback installs the listeners and sub-managers; disconnect, onDisconnected and
 * release tear these down in the reverse order. Protocol frames built by CtProtocolMgr are queued
 * to one HandlerThread, which waits for the manager to be ready, sends each frame and polls until
 * a reply arrives. Replies come back through onCustomCommandListener, are decoded, and reach
 * handleProtocolEvent through mObserver. Playlists and folders load in pages of five, where each
 * page callback requests the next page and the finished list is cached in preferences.
 */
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
import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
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
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.Utils;
import android.os.HandlerThread;
import com.actions.ibluz.factory.BluzDeviceFactory;
import com.fennolor.lib.protocolmgr.CtProtocolMgrEvents;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;
import android.widget.Toast;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.PreferencesUtils;
import com.fennolor.logic.sbxapplogic.AlarmEntryItem;
import com.fennolor.logic.sbxapplogic.FolderEntryItem;
import com.fennolor.logic.sbxapplogic.RingEntryItem;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.AudioPrompt;
import com.fennolor.lib.protocolmgr.definitions.CustomEQControl;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import android.util.SparseArray;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import com.actions.ibluz.ota.updater.OnSendOtaDataListener;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import java.util.Date;
import com.actions.ibluz.ota.updater.OnCheckFirmwareListener;
import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;

public class BluzRemoteManager implements IRemoteManager {

    /**
     * Log tag. Most calls below repeat the same text as a literal, so changing this constant does
     * not change their tag.
     */
    private static final String TAG = "SbxAppLogic.BluzRemoteManager";
    private static final boolean ENABLE_PROTOCOL_DEBUG = true;
    public static final boolean ENABLE_DATABASE_DELETE = false;
    public static final boolean ENABLE_ID3_TAG_BROWSING = false;
    private static final boolean ENABLE_WAIT_FOR_ACK = true;

    private static final boolean USE_DEVICE_SPP_ONLY = true;
    /**
     * Set by waitForReplyHandled and cleared by mObserver once an event has gone through
     * handleProtocolEvent, so it marks a reply that has been handled, not just received.
     */
    private boolean mIsWaitingForReplyHandled = false;

    /**
     * Operation codes for the protocol builders. Groups reuse the same small numbers, so a value
     * only has meaning together with its group: the literals 1 and 2 passed in
     * queryAudioPromptControl match AUDIO_PROMPT_GET and AUDIO_PROMPT_SUPPORT.
     */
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
    /**
     * FW_QUERY_DEVICE_INFO and FW_QUERY_INDEX both equal 0, which is the argument queryDeviceInfo
     * passes to getDeviceInformation.
     */
    public static final int FW_QUERY_DEVICE_INFO = 0;
    public static final int FW_QUERY_INDEX = 0;
    public static final int FW_QUERY_VERSION = 1;
    public static final int FW_QUERY_VERSION_STRING = 2;
    public static final int GET_EQ_STATE = 6;
    public static final int GET_FROM_SHARE = 5;
    public static final int GET_INDEX_OPERATION = 3;
    public static final int GET_OPERATION = 1;
    public static final int HW_BTN_DOUBLE_PRESSED = 2;
    /**
     * These match the literal option codes in queryHardwareButtons: 5 for support, 8 for get, 9
     * for enable state and 6 for supported states. setTeraBassState passes 7, the same value as
     * HW_BTN_SET.
     */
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
    private static final String LSATELITE = "'satelite_left'";
    public static final int MESSAGE_COUNT = 34;
    /**
     * Values used as msg.what on mCustomCommandHandler. handleMessage acts on 1 through 7 for most
     * devices and on 35 to 37 only for devices matched by DeviceUtils.isCHRONOS. Any other code
     * falls through to a default branch that does nothing.
     */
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
    /**
     * The wait loops below take their timeouts as the literals 3000 and 5000, so changing TIMEOUT
     * or TIMEOUT_DEVICE_READY does not change those waits.
     */
    private static final int TIMEOUT = 3000;
    private static final int TIMEOUT_DEVICE_READY = 5000;
    private static final int TYPE = 1;
    public static final int USER_EQ = 4;
    private static final int WAIT = 10;
    /**
     * Rebuilt by every queryDatabase call while the semaphore is held, and closed in that call's
     * finally block.
     */
    private static EQDatabaseManager dbhelperQuery;
    /**
     * Volume ceilings. setVolumeUp uses the same numbers as literals: 16, 15 and 31 for the three
     * device checks in DeviceUtils, and 20 for every other device.
     */
    public static final int mAce2CMaxVolume = 20;
    public static final int mChronosMaxVolume = 31;
    /**
     * One flag per graphic EQ band. handleSetSoundProfile resizes it on each call and sends only
     * the bands whose flag is true.
     */
    private static boolean[] mIsEqDirty;
    public static final int mMinVolume = 0;
    /**
     * Three slots returned by queryDatabase: 0 is the subwoofer row, 1 the left satellite and 2
     * the right satellite. A slot is null when that band has no data for that speaker, and the
     * slot decides which frames are sent.
     */
    private static String[] mPEQDataSet;
    public static final int mSkyhawkMaxVolume = 16;
    public static final int mTexasMaxVolume = 15;
    /**
     * Band gain in half-dB units, computed as round(g*2)/2*2. For example, g = 3.3 gives 6.6,
     * which rounds to 7, then 3.5, and is sent as byte 7.
     */
    private static byte mValue;
    /**
     * Copied from the showWay field of the folder status on each successful scan. It is public and
     * static, so every instance shares it.
     */
    public static int showWay = 0;
    /**
     * This must stay above mBand and bandValue. Those initializers use the qualified name, which
     * still compiles if this line is moved below them, but they would then read 0 and create empty
     * arrays.
     * Copied once when the class is loaded.
     */
    private static int NUM_OF_BANDS = SoundProfileEffectData.NUM_OF_BANDS;
    private static float[] mBand = new float[BluzRemoteManager.NUM_OF_BANDS];
    /*Subwoofer and Satellite index*/
    private static int[] mIndexSub = {41, 44, 89};
    /**
     * Left satellite index by band. Satellite data exists only for bands 2 to 7, so the zeros at
     * positions 0 and 1 are never sent.
     */
    private static int[] mIndexLeftSat = {0, 0, 44, 45, 46, 47, 88, 89};
    /**
     * Right satellite index by band, with the same layout as mIndexLeftSat. Position i must stay
     * matched to band i.
     */
    private static int[] mIndexRightSat = {0, 0, 51, 52, 53, 54, 92, 93};
    /**
     * Each semaphore has a single permit and is fair, so it gives mutual exclusion with waiters
     * served in arrival order.
     * Static and fair with one permit, so queryDatabase runs one call at a time across every
     * instance. This matters because dbhelperQuery and mPEQDataSet are static and shared.
     */
    private static final Semaphore semaphore = new Semaphore(1, true);
    /**
     * Serialises setCustomEQ across every instance. It is separate from semaphore, so an EQ write
     * and a database query can run at the same time.
     */
    private static final Semaphore semaphore1 = new Semaphore(1, true);
    private static final Object threadLock = new Object();
    private static final Object cmdLock = new Object();
    /**
     * Sent as both the band index and the band value in voicing frames, where no real band
     * applies.
     */
    private static int UNDEFINED = 128;
    private static int TARGET_SUB = 1;
    private static int TARGET_SAT = 0;
    /**
     * Set when a reset frame was sent before a graphic EQ update. The next band pass then treats
     * every band as changed, and the flag is cleared right after that pass.
     */
    private static boolean mIsSendingAllBiqual = false;
    /**
     * True for the whole of handleSetSoundProfile. While it is set, customEQControlCallBack drops
     * GET_CUSTOM_EQ, GET_PRESET_EQ and GET_EQ_STATE replies, so those replies cannot overwrite the
     * values being written.
     */
    private static boolean mIsSendingProfileData = false;
    private static boolean isCallBackGain = false;
    /**
     * Lines of voicing data read from raw resources for the chosen built-in preset. They are
     * replaced on each voicing pass of handleSetSoundProfile.
     */
    private static ArrayList<String> mHexVoicingSub = null;
    private static ArrayList<String> mHexVoicingSat = null;
    private static ArrayList<String> mHexVoicingSubReset = null;
    private static ArrayList<String> mHexVoicingSatReset = null;
    /**
     * FREQCHANNEL and INDEX_OF_BANDS have eight entries each. They line up with the
     * NUM_OF_BANDS-sized arrays only while that constant is eight.
     * Band labels passed to queryDatabase, where position i is band i. The graph loops can handle
     * at most this many bands.
     */
    public static String[] FREQCHANNEL = {"125", "250", "500", "1000", "2500", "5000", "10000", "16000"};
    /**
     * Listed in the same order as the INDEX enum values 0 to 3.
     */
    private static final String[] VOICING_TAG = {"Neutral", "Warm", "Energetic", "SuperWide"};
    /**
     * Band identifiers sent alongside the values in setEQByValue and getMultipleEQBands, so
     * position i always addresses band i.
     */
    public static final int[] INDEX_OF_BANDS = {0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Scratch buffer of half-dB band values filled by the new-firmware graphic EQ path. It is
     * static, so two instances writing at once would share it.
     */
    public static final byte[] bandValue = new byte[BluzRemoteManager.NUM_OF_BANDS];
    /**
     * Rebuilt from each HW_BTN_SUPPORTED_STATE reply, in step with mDevice.ROAR_LIST.
     */
    private static ArrayList<Integer> mTeraBassState = null;
    private static final Object lock = new Object();
    /**
     * Set by onModeChanged and cleared by the next music entry change. While it is set, a tapped
     * song's history update is skipped.
     */
    private static boolean mIsChangingMode = false;
    /**
     * Set by playMusic. The next entry change uses it to select and play mPlayedIndex after a mode
     * switch, then clears it, so it lasts for one notification.
     */
    private static boolean mIsChangingModeAndTriggerPlay = false;
    public static String ERROR_MSG = "error_msg";
    private static int mLastRoarState = 0;
    /**
     * Recording time as Calendar milliseconds for today at the reported hour, minute and second,
     * not as a duration.
     */
    private long mUnixTime;

	/**
	 * Protocol Manager
	 */
    private CtProtocolMgr mProtocolMgr = null;
    /**
     * Receives notifications from CtProtocolMgr. Only events from the current mProtocolMgr that
     * carry a CtProtocolMgrCallbackWrapper are handled, and any Throwable is caught so it does not
     * reach the notifier.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void update( Observable obj, Object arg )
        {
            Log.v(TAG, "[Observer.update])");
            try
            {
                // After release sets mProtocolMgr to null this comparison is false, so a late
                // notification is ignored.
                if( obj.equals( mProtocolMgr ) && (arg instanceof CtProtocolMgrCallbackWrapper) )
                {
                    CtProtocolMgrCallbackWrapper wrapper = (CtProtocolMgrCallbackWrapper) arg;
                    handleProtocolEvent( wrapper );
                    // Cleared only after the handler returns, which lets waitForReplyHandled tell
                    // a handled reply from a received one.
                    mIsWaitingForReplyHandled  = false;
                }
            }
            catch( Throwable e )
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * The logs show the state codes: 11 connected, 12 connecting, 13 disconnected and 14 SPP
     * error. The two flags record whether a connect started during discovery and so needs a device
     * refresh later.
     */
    private IBluzDevice.OnDiscoveryListener mOnDiscoveryListener = new IBluzDevice.OnDiscoveryListener() {
        private boolean mIsDiscovering = false;
        private boolean mIsNeedReconnect = false;

        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int state) {
            try {
                // Events for any other address are ignored. A null mDevice throws here, and the
                // catch below swallows it.
                if(device == null || device.getAddress() == null ||
                        !device.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) {
                    return;
                }

                // Only devices whose VENDOR is 1 update mDeviceState and get the broadcast.
                if(mDevice.VENDOR == 1) {
                    Log.d(TAG, "[onConnectionStateChanged] " + state);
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
                            // A connect attempt that overlaps discovery asks the device manager to
                            // refresh after 3000 ms and remembers that a retry may be needed.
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

                        // On an SPP error the manager and connector are released, so the next
                        // connect builds new ones. A retry is requested only if the error followed
                        // a connect made during discovery.
                        case 14:
                            Log.e(TAG, "[onConnectionStateChanged] SPP_ERROR!!!!!!!!!!!!!!!!");
                            mDeviceState = 14;
                            releaseBluzManager();
                            releaseBluzConnector();
                            if(mIsNeedReconnect) {
                                mIsNeedReconnect = false;
                                mDeviceManager.fireRefreshDevice(3000);
                            }
                            mIsNeedReconnect = false;
                            break;

                        default:
                            mDeviceState = 13;
                            mIsNeedReconnect = false;
                            break;
                    }
                    // Every handled state is broadcast with the state code in the
                    // "connectionState" extra. Unknown codes are sent as 13.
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


    /**
     * Runs when the SPP link opens or closes. Opening creates the manager stack; closing releases
     * it.
     */
    private IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "Connected");
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "[mOnConnectionListener] " + device.getAddress() + "mDevice.ADDRESS " + mDevice.ADDRESS);
            // If the link belongs to a different address than mDevice, a fresh type-2 SbxDevice is
            // built from the BluetoothDevice and passed to the device manager before this
            // manager's own objects are created.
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
            // The manager is created before the OTA updater so that initOtaUpdater can attach its
            // custom data listener to it. Readiness is reported later, when the manager's onReady
            // sets mIsBluzManagerReady.
            createBluzManager();
            initOtaUpdater();
            // Marked connected right away. The handler thread still waits in waitForDeviceReady
            // until the manager reports ready.
            mDeviceState = 11;
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            Log.d(TAG, "*******************************************");
            Log.d(TAG, "Disconnected");
            Log.d(TAG, "*******************************************");
            mDeviceState = 13;
            // The broadcast goes out before the teardown. The teardown order is manager,
            // connector, then OTA, the same as in disconnect and release.
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            releaseBluzManager();
            releaseBluzConnector();
            releaseOta();
        }
    };

	/**
	 * Member Variables
	 */

	/**
	 * Application Context
	 */
    private Context mAppContext = null;
    /**
     * Stops init from building a second protocol manager or command thread while the first one is
     * still live.
     */
    private boolean mIsInit = false;
    private boolean mIsBroadcastListenerRegistered = false;
    private boolean mIsAudioFxAvailable = false;
    private boolean mIsZiiDevice=false;
    private LocalMusicManager mLocalMusicManager = null;
	/**
	 * Device Manager
	 */
    private SbxDeviceManager mDeviceManager = null;
	/**
	 * Device
	 */
    private SbxDevice mDevice = null;
    /**
     * The initial value 13 is the disconnected code used by the listeners above.
	 * Starts at 13. isDeviceConnected treats only 11 as connected, so a fresh instance always
	 * reports disconnected.
     */
    private int mDeviceState = 13;

    private IBluzDevice mBluzConnector = null;
    /**
     * Created on connect and released on disconnect; it is static, so it is shared by all
     * instances.
     */
    // For Ota
    public static OTAUpdater mOtaUpdater = null;

	/**
	 * Bluz Manager
	 */
    private BluzManager mBluzManager = null;
    private IMusicManager mMusicManager = null;
    private IRadioManager mRadioManager = null;
    private IAlarmManager mAlarmManager = null;
    private IUSoundManager mUsbSpkManager = null;
	/**
	 * Aux Manager
	 */
    private IAuxManager mAuxManager = null;
	/**
	 * Record Manager
	 */
    private IRecordManager mRecordManager = null;

	/**
	 * Bluz Manager Status
	 */
    private boolean mIsBluzManagerReady = false;
    private boolean mIsMusicManagerReady = false;
    private boolean mIsRadioManagerReady = false;
    private boolean mIsAlarmManagerReady = false;
    private boolean mIsUsbSpkManagerReady = false;
    private boolean mIsAuxManagerReady = false;
    private boolean mIsRecordManagerReady = false;


    public int mEQMode = 0;
    /**
     * The device content id last accepted. It is saved to preferences when a folder load finishes
     * or a list cache is reset, and compared again on the next status check.
     */
    private int contentChangeId = 0;
    /**
     * Folder count from the last completed scan status. Folder paging stops when MUSIC_FOLDER
     * reaches this size.
     */
    private int totalFolderNum = 0;

    private BluzManagerData.MusicEntry mCurrentMusicEntry = null;

    /**
     * PList size captured when loadAllMusicList started. Page callbacks keep requesting pages
     * until the load position reaches it.
     */
    private int mMusicListSize = 0;
    /**
     * The active mode when the current load started. Paging continues only while the active mode
     * still equals this value and it is 1 or 2.
     */
    private int mMusicListSourceMode = -1;
	// mFeatureFlag[0] sd insert status
	// mFeatureFlag[1] usb insert status
	// mFeatureFlag[2] line in insert status
	// mFeatureFlag[3] usound insert status
    private boolean mFeatureFlag[] = {false,false,false,false};
    /**
     * Indices into mFeatureFlag, matching the hotplug callbacks that write it: 0 for the card, 1
     * for USB, 2 for line-in and 3 for USB sound.
     */
    public static final int SOURCE_SDCARD = 0;
    public static final int SOURCE_USB = 1;
    public static final int SOURCE_AUX = 2;
    public static final int SOURCE_USOUND = 3;
    public static final int SOURCE_COUNT = 4;
    /**
     * Set by playMusic and consumed by the next entry change, so history is recorded only for a
     * song the user chose.
     */
    private boolean mIsTappedSong = false;

    /**
     * Stays null until searchMusic creates it; until then createDbEntry does nothing.
     */
    MusicLibraryDatabase mMusicDBHandler = null;
    List<String> mSongName;
    List<String> mSongArtist;
    List<String> mSongIndex;
    List<String> mSongSource;
    /**
     * The id and file name most recently passed to playMusic. next and previous set the name to
     * null, so updateTrackInfo skips both the history write and the error broadcast.
     */
    private int mPlayedIndex = 0;
    private String mPlayedArtist = "";
    private String mPlayedFileName = "";
    private int listSize = 0;
    /**
     * Handler() binds to the Looper of the thread that creates this object, so that thread needs a
     * Looper. The folder status retries run on it.
     */
    private Handler mHandler = new Handler();

    /**
     * This is in the Bluetooth base-UUID form, with the 16-bit short value 0x3301.
	 * Passed to BluzDeviceFactory.setUUID only while the connector is still null, so changing it
	 * has no effect on a connector that already exists.
     */
    private static final UUID MY_UUID = UUID
            .fromString("00003301-0000-1000-8000-00805F9B34FB");

    /**
     * This list is static, so searched channels persist across instances until it is cleared.
	 * Static, so the scanned-channel list and both mode-change flags are shared by every instance
	 * of this manager.
     */
    private static List<Integer> mChannelSearchedList = new ArrayList<Integer>();

	
    /**
     * Radio callbacks. Only state 3 produces a broadcast; states -1, 1 and 2 are ignored.
     */
    private BluzManagerData.OnRadioUIChangedListener mRadioUIChangedListener = new BluzManagerData.OnRadioUIChangedListener() {
		
		@Override
		public void onStateChanged(int state) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioUIChangedListener] onStateChanged " + state);
			switch (state) {
			case -1:
			case 1:
			case 2:
				break;
			case 3: {
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_STATE_WAITING");
				break;
			}			
			}
		}
		
		@Override
		public void onChannelChanged(int channel) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioUIChangedListener] onChannelChanged " + channel);
			// Reads mDevice without the null check that onBandChanged performs.
			mDevice.RADIO_CURRENT_CHANNEL = channel;				
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_CHANNEL_CHANGED");
		}
		
		@Override
		public void onBandChanged(int band) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioUIChangedListener] onBandChanged band " + band);
			// Writes the band's minimum, maximum and step into the profile list at positions 0, 1
			// and 2. Band 1 covers a narrower range, and band 2 keeps band 0's range with half its
			// step.
			if (mDevice != null) {
				// Profile entries: 0 = min frequency, 1 = max frequency, 2 = step
				switch (band) {					
					case 0:
					{
						Log.d("SbxAppLogic.BluzRemoteManager", "RadioBand = CHINA_USA");
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(0, 87500);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(1, 108000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(2, 100);
						break;
					}
					case 1:
					{
						Log.d("SbxAppLogic.BluzRemoteManager", "RadioBand = JAPAN");
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(0, 76000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(1, 90000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(2, 100);
						break;
					}
					case 2:
					{
						Log.d("SbxAppLogic.BluzRemoteManager", "RadioBand = EUROPE");
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(0, 87500);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(1, 108000);
						mDevice.RADIO_CURRENT_BAND_PROFILE.add(2, 50);
						break;
					}
				}			
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_BAND_CHANGED");			
			}
		}
	};

    /**
     * Rebuilds both channel lists from the scan result, skipping duplicate channels.
     * mChannelSearchedList is static, so every instance sees the new list.
     */
    private BluzManagerData.OnScanCompletionListener mRadioScanCompletionListener = new BluzManagerData.OnScanCompletionListener() {

        @Override
        public void onCompletion(List<BluzManagerData.RadioEntry> entryList) {
            // The device list is cleared before the loop's null check on mDevice, so a null
            // mDevice throws here.
            mChannelSearchedList.clear();
            mDevice.RADIO_SCANNED_CHANNEL_LIST.clear();
            Log.d("SbxAppLogic.BluzRemoteManager", "[onCompletion]");
            for (BluzManagerData.RadioEntry entry: entryList) {
                if (!mChannelSearchedList.contains(entry.channel))
                    mChannelSearchedList.add(entry.channel);
                if(mDevice != null){
                    if(!mDevice.RADIO_SCANNED_CHANNEL_LIST.contains(entry.channel)){
                    	mDevice.RADIO_SCANNED_CHANNEL_LIST.add(entry.channel);
                    }
                }
            }
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_CONTROL");
        }
    };
    
    /**
     * State 0 means the alarm stopped ringing and state 1 means it is ringing. The OFF broadcast
     * is sent only when the first repeat-day flag is set.
     */
    private BluzManagerData.OnAlarmUIChangedListener mAlarmUIChangedListener = new BluzManagerData.OnAlarmUIChangedListener() {
		
		@Override
		public void onStateChanged(int state) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[onStateChanged]");
			Log.d("SbxAppLogic.BluzRemoteManager", "[onStateChanged] i = " + state);
			if (state == 0) {	
				if (mDevice != null) {
					mDevice.ALARM_IS_RINGING = false;
			        if (mDevice.ALARM_DAYS_ON_REPEAT.length > 0) {
			        	if (mDevice.ALARM_DAYS_ON_REPEAT[0]) {
			        		sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_STATE_OFF");
			        	}
			        }
				}				
			} 
			else if (state ==1) {
				if (mDevice != null) {
					mDevice.ALARM_IS_RINGING = true;
				}				
			}
		}
	};
	
	/**
	 * Device loop modes map to app modes as 0 to 2, 1 to 1 and 3 to 3, the reverse of setLoopMode.
	 * The SD and USB fields always receive the same value.
	 */
	private BluzManagerData.OnMusicUIChangedListener mMusicUIChangedListener = new BluzManagerData.OnMusicUIChangedListener() {
        @Override
        public void onLoopChanged(int loopMode) {
            Log.d("SbxAppLogic.BluzRemoteManager", "mMusicUIChangedListener  onLoopChanged " + loopMode);
			switch (loopMode) {
                case 0: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "LoopMode.ALL");
                    mDevice.SDCARD_PLAYBACK_MODE = 2;
					mDevice.USB_PLAYBACK_MODE = 2;					
                    break;
                }
                case 1: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "LoopMode.SINGLE");
                    mDevice.SDCARD_PLAYBACK_MODE = 1;
					mDevice.USB_PLAYBACK_MODE = 1;					
                    break;
                }
                case 3: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "LoopMode.SHUFFLE");
                    mDevice.SDCARD_PLAYBACK_MODE = 3;
					mDevice.USB_PLAYBACK_MODE = 3;					
                    break;
                }
                default: {
                	mDevice.SDCARD_PLAYBACK_MODE = -1;
                	mDevice.USB_PLAYBACK_MODE = -1;				
                	break;
                }
			}
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        }

        // Copies the play state to both sources, then refreshes elapsed and total time before
        // telling the UI to redraw its buttons.
        @Override
        public void onStateChanged(int state) {
        	Log.d("SbxAppLogic.BluzRemoteManager", "mMusicUIChangedListener onStateChanged " + state);
			switch (state) {
                case 1: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PLAYING");
                    mDevice.SDCARD_PLAYSTATE = 1;
					mDevice.USB_PLAYSTATE = 1;			
                    break;
                }
                case 2: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PAUSED");
                    mDevice.SDCARD_PLAYSTATE = 2;
					mDevice.USB_PLAYSTATE = 2;					
                    break;
                }
                case 3: {
                    Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.WAITING");
                    mDevice.SDCARD_PLAYSTATE = 3;
					mDevice.USB_PLAYSTATE = 3;					
                    break;
                }
                default: {
                    mDevice.SDCARD_PLAYSTATE = -1;
                    mDevice.USB_PLAYSTATE = -1;                   
                    break;
                }
			}
			getSongElapsedTime();
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
        }
    };

    /**
     * Runs whenever the device changes tracks. It stores the entry, records history for a tapped
     * song, finishes a deferred play after a mode switch, writes the track into its playlist slot
     * and updates the play position.
     */
    private BluzManagerData.OnMusicEntryChangedListener mMusicEntryChangedListener = new BluzManagerData.OnMusicEntryChangedListener(){
        @Override
        public void onChanged(BluzManagerData.MusicEntry entry) {
            Log.d("SbxAppLogic.BluzRemoteManager", "mMusicEntryChangedListener onChanged");
            mCurrentMusicEntry = entry;
            // Active mode: 1 = SD card, 2 = USB host
            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
            	mDevice.SDCARD_PLAYBACK_ALBUM = entry.album;
            	mDevice.SDCARD_PLAYBACK_ARTIST = entry.artist;
            	mDevice.SDCARD_PLAYBACK_GENRE = entry.genre;
            	mDevice.SDCARD_PLAYBACK_MIMETYPE = entry.mimeType;
            	mDevice.SDCARD_PLAYBACK_ID = (int)entry.index;
            	mDevice.SDCARD_PLAYBACK_FILE_NAME = entry.name;
            	mDevice.SDCARD_PLAYBACK_TITLE = Utils.getFriendlyNameFromFilename(entry.name);
            } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            	mDevice.USB_PLAYBACK_ALBUM = entry.album;
            	mDevice.USB_PLAYBACK_ARTIST = entry.artist;
            	mDevice.USB_PLAYBACK_GENRE = entry.genre;
            	mDevice.USB_PLAYBACK_MIMETYPE = entry.mimeType;
            	mDevice.USB_PLAYBACK_ID = (int)entry.index;
            	mDevice.USB_PLAYBACK_FILE_NAME = entry.name;
            	mDevice.USB_PLAYBACK_TITLE = Utils.getFriendlyNameFromFilename(entry.name);
            }
           
            Log.d("SbxAppLogic.BluzRemoteManager", "mIsTappedSong "+mIsTappedSong);
            Log.d("SbxAppLogic.BluzRemoteManager", "mIsChangingMode "+mIsChangingMode);
            // History is written only for a user-tapped song, not for the first entry the device
            // sends after a mode switch.
            if(mIsTappedSong && !mIsChangingMode){
                updateTrackInfo(entry);
                Log.d("SbxAppLogic.BluzRemoteManager", "mMusicEntryChangedListener mIsTappedSong && (!mIsChangingMode)");
            }
            // Both flags are cleared on every entry change, so each one applies to exactly one
            // notification.
            mIsTappedSong = false;
            mIsChangingMode = false;

            // -1 means the music manager is not ready. The range checks below are skipped in that
            // case.
            listSize = mDeviceManager.getRemoteManager().getMusicListSize();
            // When playMusic asked to play across a mode switch, this selects and plays the stored
            // index unless that source is already playing. For example, mPlayedIndex 12 with
            // listSize 10 gives position 11, which is at least 10, so only REFRESH_ERROR is sent.
            if(mIsChangingModeAndTriggerPlay){
                switch (mDevice.ACTIVE_DEVICE_MODE) {
                    case 1:
                        if(mDevice.SDCARD_PLAYSTATE != 1){
                            if( getSongPosition(mPlayedIndex) >= listSize && listSize != -1){
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                                Log.d("SbxAppLogic.BluzRemoteManager"," is changing mode and index out of bound error SDCARD");
                                // This break leaves only the switch, so the flag below is still
                                // cleared.
                                break;
                            }
                        	mMusicManager.select(mPlayedIndex);
                        	mMusicManager.play();
                        }
                        break;
                    
                    case 2:
                        if(mDevice.USB_PLAYSTATE != 1){
                            if( getSongPosition(mPlayedIndex) >= listSize && listSize != -1){
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                                Log.d("SbxAppLogic.BluzRemoteManager"," is changing mode and index out of bound error USBHOST");
                                break;
                            }
                        	mMusicManager.select(mPlayedIndex);
                        	mMusicManager.play();
                        }
                        break;
                }
                Log.d("SbxAppLogic.BluzRemoteManager","mIsChangingModeAndTriggerPlay "+ mPlayedIndex);
           }
            mIsChangingModeAndTriggerPlay = false;

            // Entry indices are 1-based, so index 5 maps to position 4. Indices below 1 map to
            // position 0, but the update is skipped for them.
            int index = getSongPosition((int)entry.index);
            if(entry.index >= 1){

                //Update playlist
                try {
					// A slot is replaced when it is empty or holds a different id. A position
					// outside the prepared list is skipped, so prepareMusicList must have sized
					// the list first.
					synchronized (mDevice.MUSIC_PLAYLIST) {
						if((index >= 0) && (index < mDevice.MUSIC_PLAYLIST.size())){
							MusicPlaylistItem item = mDevice.MUSIC_PLAYLIST.get(index);
							if(item == null || item.id != entry.index){
								MusicPlaylistItem newItem = new MusicPlaylistItem();
								newItem.id = (int)entry.index;
								newItem.filename = entry.name;
								newItem.title = Utils.getFriendlyNameFromFilename(newItem.filename);
								mDevice.MUSIC_PLAYLIST.set(index, newItem);
								
								Log.d("SbxAppLogic.BluzRemoteManager", "[OnMusicEntryChangedListener] new item ====================");
								Log.d("SbxAppLogic.BluzRemoteManager", "id " + newItem.id);
								Log.d("SbxAppLogic.BluzRemoteManager", "filename " + newItem.filename);
								Log.d("SbxAppLogic.BluzRemoteManager", "title " + newItem.title);
								
								if(newItem.id < 1){
								    newItem.id = 1;
								}
							}
							else {
								Log.d("SbxAppLogic.BluzRemoteManager", "[OnMusicEntryChangedListener] existing item ====================");
								Log.d("SbxAppLogic.BluzRemoteManager", "id " + item.id);
								Log.d("SbxAppLogic.BluzRemoteManager", "filename " + item.filename);
								Log.d("SbxAppLogic.BluzRemoteManager", "title " + item.title);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

            // The play position is set even for entries with index below 1, which makes it 0.
            mDevice.MUSIC_PLAYLIST_PLAYPOSITION = index;
            getSongElapsedTime();
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            Log.d("SbxAppLogic.BluzRemoteManager", "mMusicEntryChangedListener mCurrentMusicEntry "+ mCurrentMusicEntry.index);
        }
    };

	/**
	 * BluzRemoteManager constructor
	 */
	public BluzRemoteManager( )
	{
		Log.v("SbxAppLogic.BluzRemoteManager", "[BluzRemoteManager] Instantiated.");
	}

    // Custom Command Thread Handler
	/**
	 * HandlerThread for Custom Command
	 */
	private HandlerThread mCustomCommandHandlerThread = null;
	/**
	 * Handler
	 */
	private Handler mCustomCommandHandler = null;

	// Private custom command constants
	/**
	 * KEY
	 */
	private final int KEY_SEND       			   = BluzManager.buildKey(0x04, 0x88);
	/**
	 * Built from the same group 0x04 and command 0x88 as KEY_SEND, so the two constants hold the
	 * same key value.
	 * Same key value as KEY_SEND; the time format messages tell the two settings apart by the
	 * first int argument, 1 for 12-hour and 0 for 24-hour.
	 */
	private final int KEY_SEND_TOMCAT_TIME_FORMAT  = BluzManager.buildKey(0x04, 0x88);
	/**
	 * Key used to ask a device for its time format. The answer arrives with
	 * KEY_GET_TOMCAT_TIME_FORMAT_ANSWER as its group.
	 */
	private final int KEY_GET_TOMCAT_TIME_FORMAT   = BluzManager.buildKey(0x03, 0x87);
	private final int KEY_GET_TOMCAT_TIME_FORMAT_ANSWER = BluzManager.buildKey(0x05,  0x87);
	private final int KEY_ANSWER     			   = BluzManager.buildKey(0x05, 0x88);

	// For TOMCAT time format
	/**
	 * Wait Timeout
	 */
	private int  mWaitTimeout  = 0;
	/**
	 * Cleared by onCustomCommandListener as soon as any custom command reply arrives, before that
	 * reply is handled.
	 * Reply Flag
	 */
	private volatile boolean mIsWaitingForReply = false;
	/**
	 * Cleared by an ACKNOWLEDGE event in handleProtocolEvent, which ends waitForAck.
	 */
	private boolean mIsWaitingForAck = false;

	// --------------------------------------------------------------------------------------------
	// - INTERNAL FUNCTIONS.
	// --------------------------------------------------------------------------------------------

	/**
	 * Processes the valid protocol event and dispatches it to the matching callback.
	 *
	 * @param pWrapper
	 */
	private void handleProtocolEvent( CtProtocolMgrCallbackWrapper pWrapper )
	{
		// Only PROTOCOL_INPUTSTREAM events are dispatched. Parameter 0 is the command id, and each
		// handler reads its own later parameters.
		try
		{
			if( pWrapper.getEvent() == CtProtocolMgrEvents.PROTOCOL_INPUTSTREAM )
			{
				int commandID = (Integer) pWrapper.getParam( 0 );

				switch( commandID )
				{
				case CtSoundCoreCommands.SOUNDCORE_COMMAND_MAXPAYLOAD:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_MAXPAYLOAD " + ", commandID : " + commandID);

					// MAX payload size received.
					this.maxPayloadSizeCallback(pWrapper);

					break;

				case CtSoundCoreCommands.SOUNDCORE_COMMAND_ACKNOWLEDGE:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_ACKNOWLEDGE " + ", commandID : " + commandID);

					// Ending the acknowledge wait is this event's only effect.
					mIsWaitingForAck = false;

					break;

				case CtSoundCoreCommands.SOUNDCORE_COMMAND_DEVICEINFO:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_DEVICEINFO " + ", commandID : " + commandID);

					// Device information callback.
					this.deviceInformationCallback(pWrapper);

					break;

				case CtSoundCoreCommands.SOUNDCORE_COMMAND_HARDWAREBUTTON:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_HARDWAREBUTTON " + ", commandID : " + commandID);

					// Hardware button callback.
					this.hardwareButtonCallback(pWrapper);

					break;

				case CtSoundCoreCommands.SOUNDCORE_COMMAND_FEATURECONTROL:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_FEATURECONTROL " + ", commandID : " + commandID);

					// Feature control callback.
					this.featureControl(pWrapper);

					break;

				case CtSoundCoreCommands.SOUNDCORE_COMMAND_CUSTOMEQCONTROL:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_CUSTOMEQCONTROL " + ", commandID : " + commandID);

					// Custom EQ control callback.
					this.customEQControlCallBack(pWrapper);

					break;

				case CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL " + ", commandID : " + commandID);

					// Audio prompt control callback.
					this.audioPromptControlCallback(pWrapper);

					break;

				// Indication is matched by its literal command id.
				case 82: // SOUNDCORE_COMMAND_INDICATION
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "SOUNDCORE_COMMAND_INDICATION " + ", commandID : " + commandID);

					// Indication callback.
					this.indicationCallback(pWrapper);

					break;

				default:
					Log.d("SbxAppLogic.BluzRemoteManager", "handleProtocolEvent " + "UNKNOWN CMD " + ", commandID : " + commandID);

					// Unexpected events are ignored.
					break;
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------------------------------------
	// - INTERFACE IRemoteManager.
	// --------------------------------------------------------------------------------------------

	@Override
	public synchronized void init( Context context, SbxDeviceManager deviceManager, SbxDevice pDevice )
	{
		// The context, device manager and device are replaced on every call, even when already
		// initialised. A repeat call therefore rebinds mDevice but keeps the existing protocol
		// manager and command thread.
		Log.v("SbxAppLogic.BluzRemoteManager", "[init]");

		this.mAppContext = context;

		this.mDeviceManager = deviceManager;
		this.mDevice = pDevice;

		if( this.mIsInit )
			return;

		// CtProtocolMgr
		this.mProtocolMgr = new CtProtocolMgr();
		if( this.mProtocolMgr != null )
		{
			this.mProtocolMgr.init(mAppContext);
			this.mProtocolMgr.addObserver( this.mObserver );
		}

		// Init custom command thread.
		try
		{
			// The command thread must exist before any query methods run; until then
			// sendCustomCommand and the queue methods find a null handler and do nothing.
			this.startCustomCommandHandlerThread();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// Obtain the shared Music Manager instance only once.
		if( this.mLocalMusicManager == null )
			this.mLocalMusicManager = LocalMusicManager.getInstance();

		this.mIsInit = true;
		Log.d("SbxAppLogic.BluzRemoteManager", "[init] init done.");
	}


	@Override
	public synchronized void release()
	{
		// Frees the command thread, the manager stack, the OTA updater and the protocol manager.
		// The observer is removed before release so no protocol event reaches handleProtocolEvent
		// afterwards.
		Log.v("SbxAppLogic.BluzRemoteManager", "[release]");

		// Reset mIsInit first.
		this.mIsInit = false;

		// Release custom command thread.
		try
		{
			this.stopCustomCommandHandlerThread();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		// Teardown follows the same order as onDisconnected: manager, then connector, then OTA.
		this.releaseBluzManager();
		this.releaseBluzConnector();
		this.releaseOta();

		if( this.mProtocolMgr != null ) // removeObserver
		{
			this.mProtocolMgr.deleteObserver(this.mObserver);
			this.mProtocolMgr.release();
			this.mProtocolMgr = null;
		}

		this.mMusicDBHandler = null;

		if( this.mLocalMusicManager != null )
			this.mLocalMusicManager = null;

		// Once the context is null, a later sendBroadcast call from a callback throws.
		this.mAppContext = null;
	}

	/**
	 * Checks whether the BLUZ device is connected.
	 */
	@Override
	public boolean isDeviceConnected()
	{
		// Only state 11 counts as connected. Connecting (12) and SPP error (14) both return false.
		return this.mDeviceState == 11;
	}

	@Override
	public int getDeviceState()
	{
		return this.mDeviceState;
	}

	// --------------------------------------------------------------------------------------------
	// - BLUZ CONNECTOR
	// --------------------------------------------------------------------------------------------

	/**
	 * Returns the BLUZ connector, creating it on first use.
	 *
	 * @return the BLUZ connector
	 */
	private IBluzDevice getBluzConnector()
	{
		Log.v("SbxAppLogic.BluzRemoteManager", "[getBluzConnector]");

		// Creates the BLUZ connector for communication (once, here for globally accessing bluz connector object)
		if( this.mBluzConnector == null )
		{
			// The UUID must be set before getDevice builds the connector. Once a connector exists,
			// a new UUID has no effect until the connector is released.
			BluzDeviceFactory.setUUID( MY_UUID );	// APP UUID
			this.mBluzConnector = BluzDeviceFactory.getDevice( this.mAppContext, "SPP_ONLY" );
		}

		return this.mBluzConnector;
	}

	// --------------------------------------------------------------------------------------------
	// - LISTENERS.
	// --------------------------------------------------------------------------------------------

	// OnMusicListReadyListener
	private BluzManagerData.OnPListEntryReadyListener mOnPListEntryReadyListener = new BluzManagerData.OnPListEntryReadyListener() {

		@Override
		public void onReady(List<BluzManagerData.PListEntry> pEntryList)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnPListEntryReadyListener onReady"  );
			try
			{
				if( pEntryList != null )
				{
					Iterator<BluzManagerData.PListEntry> s = pEntryList.iterator();
					while( s.hasNext() )
					{
						BluzManagerData.PListEntry entry = s.next();
						int songPosition = getSongPosition(entry.index);
						if( entry.index >= 1 )
						{
							synchronized ( mDevice.MUSIC_PLAYLIST )
							{
								if( (songPosition >= 0) && (songPosition < mDevice.MUSIC_PLAYLIST.size()) )
								{
									MusicPlaylistItem item = mDevice.MUSIC_PLAYLIST.get(songPosition);
									// A slot that already holds this id has only its file name and
									// title updated, so the other fields it had, such as a cached
									// artist, are kept.
									if( (item != null) && (item.id == entry.index) ) // Only overwrite if the retrieved item matches with current mPlaylist.
									{
										if( entry.name != null )
											item.filename = entry.name;
										item.title = Utils.getFriendlyNameFromFilename( entry.name );

										Log.d("SbxAppLogic.BluzRemoteManager", "[OnPListEntryReadyListener] existing item ====================" );
										Log.d("SbxAppLogic.BluzRemoteManager", "id " + item.id );
										Log.d("SbxAppLogic.BluzRemoteManager", "filename " + item.filename );
										Log.d("SbxAppLogic.BluzRemoteManager", "title " + item.title );
									}
									else // fresh load, need to write the item into MUSIC_PLAYLIST.
									{
										MusicPlaylistItem item1 = new MusicPlaylistItem();
										item1.id = entry.index;
										item1.filename = entry.name;
										item1.title = Utils.getFriendlyNameFromFilename( entry.name );

										mDevice.MUSIC_PLAYLIST.set( songPosition, item1 );

										Log.d("SbxAppLogic.BluzRemoteManager", "[OnPListEntryReadyListener] new item ====================" );
										Log.d("SbxAppLogic.BluzRemoteManager", "id " + item1.id );
										Log.d("SbxAppLogic.BluzRemoteManager", "filename " + item1.filename );
										Log.d("SbxAppLogic.BluzRemoteManager", "title " + item1.title );

										// Keep the song ID at least 1.
										if( item1.id < 1 )
											item1.id = 1;
									}

									// Update load position index if needed.
									mDevice.MUSIC_PLAYLIST_LOADPOSITION = Math.max(mDevice.MUSIC_PLAYLIST_LOADPOSITION, songPosition);
								}
							}
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

			// Continue to load following songs if still in the same music source mode.
			if( mMusicManager != null )
			{
				// Paging stops once the active mode has changed, because onModeChanged clears the
				// lists and starts a new load.
				if( (mMusicListSourceMode == mDevice.ACTIVE_DEVICE_MODE) && ((mMusicListSourceMode == 1) || (mMusicListSourceMode == 2)) )
				{
					int currentLoadPosition = mDevice.MUSIC_PLAYLIST_LOADPOSITION;
					int loadPosition = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
					// If the next position is past the size, neither branch runs and loading
					// simply stops.
					if( loadPosition < mMusicListSize )
						BluzRemoteManager.this.queryMusicList( loadPosition, 5 );
					else if( loadPosition == mMusicListSize ) // No more to load, SAVE to local cache.
					{
						// Save the song list to DB.
						BluzRemoteManager.this.saveMusicListToCache(mMusicListSourceMode);

						// Wait until the whole music list load is done, then load folder.
						if( mDevice.IS_NEW_FIRMWARE )
							BluzRemoteManager.this.loadAllMusicFolder();
					}
				}
			}
		}
	};

	/**
	 * Appends each page of folders and uses the list size as the next offset, so pages must arrive
	 * in order. When the count reaches totalFolderNum it saves the folders and stores the content
	 * id and address for the next connection's cache check.
	 */
	private BluzManagerData.OnRemoteMusicFoldersReadyListener mOnRemoteMusicFoldersReadyListener = new BluzManagerData.OnRemoteMusicFoldersReadyListener() {

		@Override
		public void onReady( List<BluzManagerData.RemoteMusicFolder> pFolders )
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnRemoteMusicFolderReadyListener onReady");
			try
			{
				mDevice.MUSIC_FOLDER.addAll( pFolders );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST");

			// Continue to load following folders if still in the same music source mode.
			if( mMusicManager != null )
			{
				if( (mMusicListSourceMode == mDevice.ACTIVE_DEVICE_MODE) && ((mMusicListSourceMode == 1) || (mMusicListSourceMode == 2)) )
				{
					// Always use the array size as the load position.
					int folderLoadPosition = mDevice.MUSIC_FOLDER.size();
					// A folder count past totalFolderNum matches neither branch, so loading stops
					// without saving.
					if( folderLoadPosition < totalFolderNum)
						BluzRemoteManager.this.queryMusicFolder( folderLoadPosition, 5 );

					else if( folderLoadPosition == totalFolderNum) // No more to load, SAVE to local cache.
					{
						mDevice.MUSIC_FOLDER_NUM = totalFolderNum;

						// Save the folder list to DB.
						BluzRemoteManager.this.saveMusicFolderToCache(mMusicListSourceMode);

						BluzPreferences.setPreferences( mAppContext, "content_change_id", contentChangeId);
						BluzPreferences.setPreferences( mAppContext, "key_device_address", mDevice.ADDRESS );
					}
				}
			}
		}
	};

	/**
	 * The USB sound manager reports 0 for paused, and this stores 0 in USB_PLAYSTATE, unlike the
	 * music listener, which stores 2 for paused. Code reading USB_PLAYSTATE must accept both.
	 */
	private BluzManagerData.OnUSoundUIChangedListener mOnUSoundUIChangedListener = new BluzManagerData.OnUSoundUIChangedListener()
	{
		// Usound call back here
		@Override
		public void onStateChanged(int state)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "mOnUSoundUIChangedListener onStateChanged " + state );

			switch( state )
			{
			case 0: // Paused
				Log.d("SbxAppLogic.BluzRemoteManager", "SbxData.UsbSpkPlayState.PAUSED"  );
				mDevice.USB_PLAYSTATE = 0;
				break;
			case 1: // Playing
				Log.d("SbxAppLogic.BluzRemoteManager", "SbxData.UsbSpkPlayState.PLAYING"  );
				mDevice.USB_PLAYSTATE = 1;
				break;
			default: // Unknown
				mDevice.USB_PLAYSTATE = -1;
				break;
			}

			// Notify UI thread to refresh the hardware buttons.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
		}
	};

	/**
	 * Uses the same 1, 2, 3 play-state values as the music listener; any other value becomes -1.
	 */
	private BluzManagerData.OnAuxUIChangedListener mOnAUXUIChangedListener = new BluzManagerData.OnAuxUIChangedListener()
	{

		@Override
		public void onStateChanged(int state)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnAuxUIChangedListener onStateChanged " + state );

			switch(state)
			{
			case 1: // Playing
				Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PLAYING"  );
				mDevice.AUX_PLAYSTATE = 1;
				break;
			case 2: // Paused
				Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.PAUSED"  );
				mDevice.AUX_PLAYSTATE = 2;
				break;
			case 3: // Waiting
				Log.d("SbxAppLogic.BluzRemoteManager", "PlayState.WAITING"  );
				mDevice.AUX_PLAYSTATE = 3;
				break;
			default: // Unknown
				mDevice.AUX_PLAYSTATE = -1;
				break;
			}

			// Notify UI thread to refresh the hardware buttons.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
		}
	};

	private BluzManagerData.OnRecordUIChangedListener mOnRecordUIChangedListner = new BluzManagerData.OnRecordUIChangedListener()
	{
		// Puts the reported time onto today's date and stores the resulting milliseconds as
		// elapsed time. Duration is kept in whole minutes: 1 h 5 m 30 s gives 65.
		@Override
		public void onRecordTimeChanged(int h, int m, int s)
		{	// duration
			Log.d("SbxAppLogic.BluzRemoteManager", "hour " + h + " minute " + m + " second " + s  );
			new DecimalFormat("00");

			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, h);
			 calendar.set(Calendar.MINUTE, m);
			  calendar.set(Calendar.SECOND, s);

			mUnixTime = calendar.getTimeInMillis();

			Log.d("SbxAppLogic.BluzRemoteManager", "mOnRecordUIChangedListner onRecordTimeChanged " + Utils.unixToTime(mUnixTime) + " " + mUnixTime);
			int duration = (60*h) + m;

			try
			{
				mDevice.SDCARD_RECORD_DURATION_TIME = duration;
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			// Elapsed time is stored only in the card-record (13) and USB-host-record (21) modes
			// that onModeChanged logs.
			if( mDevice.ACTIVE_DEVICE_MODE == 13 )
			{
				mDevice.SDCARD_RECORD_ELAPSE_TIME = mUnixTime;
			}
			else if( mDevice.ACTIVE_DEVICE_MODE == 21 )
			{
				mDevice.USB_RECORD_ELAPSE_TIME = mUnixTime;
			}
		}

		@Override
		public void onStateChanged(int state)
		{
			Log.d("SbxAppLogic.BluzRemoteManager", "OnRecordUIChangedListener onStateChanged " + state );

			switch(state)
			{
			case 0: // Play
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.PLAY"  );
				mDevice.SDCARD_RECORD_STATE = 0;
				mDevice.USB_RECORD_STATE = 0;
				break;

			case 1: // Pause
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.PAUSE"  );
				mDevice.SDCARD_RECORD_STATE = 1;
				mDevice.USB_RECORD_STATE = 1;
				break;

			case 2: // Stop
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.STOP"  );
				mDevice.SDCARD_RECORD_STATE = 2;
				mDevice.USB_RECORD_STATE = 2;
				break;

			case -1: // Unknown
				Log.d("SbxAppLogic.BluzRemoteManager", "RECStatus.UNKNOWN"  );
				mDevice.SDCARD_RECORD_STATE = -1;
				mDevice.USB_RECORD_STATE = -1;
				break;

			// Unlisted states are treated the same as pause, state 1.
			default:
				mDevice.SDCARD_RECORD_STATE = 1;
				mDevice.USB_RECORD_STATE = 1;
				break;
			}

			// Notify UI thread to refresh the hardware buttons and the view.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
		}

	};


	///////////////////////////////////////////////////////////////////////////////
	private BluzManagerData.OnCustomCommandListener onCustomCommandListener = new BluzManagerData.OnCustomCommandListener()
	{
		@Override
		public void onReady( int pGroup, int pCommand, int pIndex, byte[] pData )
		{
			Log.v("SbxAppLogic.BluzRemoteManager", "[OnCustomCommandListener] reply received.");

			mIsWaitingForReply = false;

			StringBuilder builder = new StringBuilder();
			// The data is used without a null check; a null array throws here, and the callback
			// has no catch of its own.
			for( byte b : pData )
				builder.append( String.format("%02X ", b) );
			Log.d("SbxAppLogic.BluzRemoteManager", "######## recv - " + builder);

			customCommandHandlingByKey( pGroup, pCommand );

			customCommandHandling( pData );
		}
	};

	///////////////////////////////////////////////////////////////////////////////


	private void initBluzConnector() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[initBluzConnector]");
		if ( mBluzConnector == null ) {
			mBluzConnector = getBluzConnector();

			if ( mBluzConnector != null ) {
				mBluzConnector.setOnConnectionListener( mOnConnectionListener );
				mBluzConnector.setOnDiscoveryListener( mOnDiscoveryListener );
			}
		}
	}

	/**
	 * The listeners are removed before release so the connector cannot call back into this object
	 * while or after it shuts down.
	 */
	private void releaseBluzConnector() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[releaseBluzConnector]");
		if ( mBluzConnector != null ) {
			mBluzConnector.setOnConnectionListener( null );
			mBluzConnector.setOnDiscoveryListener( null );
			mBluzConnector.release();
			mBluzConnector = null;
		}
	}

	/**
	 * Without a connector, every ready flag is cleared. With one, mIsBluzManagerReady becomes true
	 * only after setupBluzManager has run, so waitForDeviceReady does not return until the
	 * listeners and sub-managers are installed.
	 */
	private synchronized void createBluzManager() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[createBluzManager]");
		if ( mBluzConnector == null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "mBluzConnector is null" );
			mBluzManager = null;

			mIsBluzManagerReady		= false;
			mIsMusicManagerReady	= false;
			mIsRadioManagerReady	= false;
			mIsAlarmManagerReady	= false;
			mIsUsbSpkManagerReady	= false;
			mIsAuxManagerReady		= false;
			mIsRecordManagerReady	= false;
		} else {
			Log.d( "SbxAppLogic.BluzRemoteManager", "create Bluz Manager ********" );
			mIsBluzManagerReady = false;
			mBluzManager = new BluzManager(mAppContext, mBluzConnector, new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					setupBluzManager();
					Log.d( "SbxAppLogic.BluzRemoteManager", "[createBluzManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsBluzManagerReady = true;
				}
			});
		}
	}

	/**
	 * Only the global UI listener is detached explicitly before release. All ready flags are
	 * cleared so waits and size queries see an unready manager.
	 */
	private void releaseBluzManager() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[releaseBluzManager]");
		if ( mBluzManager != null ) {
			mBluzManager.setOnGlobalUIChangedListener( null );
			mBluzManager.release();
			mBluzManager = null;

			mIsBluzManagerReady = false;
			mIsMusicManagerReady = false;
			mIsRadioManagerReady = false;
			mIsAlarmManagerReady = false;
			mIsUsbSpkManagerReady = false;
			mIsAuxManagerReady = false;
			mIsRecordManagerReady = false;
		}
	}

	/**
	 * Runs from the manager's onReady. It sets the device clock and foreground state, creates the
	 * sub-managers with the music manager last, and installs the message, hotplug, global UI, DAE
	 * and custom command listeners.
	 */
	private synchronized void setupBluzManager() {
		Log.v("SbxAppLogic.BluzRemoteManager", "[setupBluzManager]");
		if ( mBluzManager == null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "mBluzManager is null" );
			return;
		}

		mBluzManager.setSystemTime();
		mBluzManager.setForeground( true );

		initRadioManager();
		initAuxManager();
		initRecordManager();
		initUsbSpkManager();
		// The music manager is created last. Its onReady starts the folder status check that
		// decides whether cached playlists can be reused.
		initMusicManager();

		mBluzManager.setOnMessageListener(new BluzManagerData.OnMessageListener() {
			@Override
			public void onToast(int msgId) {
				Toast.makeText(mAppContext, "", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDialog(int dialogId, int callbackId, BluzManagerData.CallbackListener callbackListener) {
				Log.v("SbxAppLogic.BluzRemoteManager", "onDialog show");
			}

			@Override
			public void onCancel() {
				Log.v("SbxAppLogic.BluzRemoteManager", "onCancel");
			}
		});

		// Each hotplug callback updates the matching mFeatureFlag entry. A removal also clears
		// that source's device fields and caches, and clears the playlist if the removed source
		// was active.
		mBluzManager.setOnHotplugChangedListener( new BluzManagerData.OnHotplugChangedListener() {
			@Override
			public void onUhostChanged(boolean usbConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onUhostChanged " + usbConnected );
				if ( mFeatureFlag[1] != usbConnected ) {
					mFeatureFlag[1] = usbConnected;
				}
				if ( !usbConnected ) {
					// Removing USB clears the caches for USB music (2) and USB recording (9). The
					// playlist is cleared only when one of those two modes is active.
					mDevice.resetUSB();
					resetMusicFolderCache(2);
					resetMusicListCache(2);
					resetMusicListCache(9);
					if (mDevice.ACTIVE_DEVICE_MODE == 2
							|| mDevice.ACTIVE_DEVICE_MODE == 9
							) {
						mDevice.resetMusicPlaylist();
					}
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
			}

			@Override
			public void onLineinChanged(boolean inConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onLineinChanged " + inConnected );
				if ( mFeatureFlag[2] != inConnected ) {
					mFeatureFlag[2] = inConnected;
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
			}

			@Override
			public void onCardChanged(boolean sdConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onCardChanged " + sdConnected );
				if ( mFeatureFlag[0] != sdConnected ) {
					mFeatureFlag[0] = sdConnected;
				}
				if ( !sdConnected ) {
					// Removing the card clears the caches for card music (1) and card recording
					// (10). This callback also refreshes the main view.
					mDevice.resetSDCARD();
					resetMusicFolderCache(1);
					resetMusicListCache(1);
					resetMusicListCache(10);
					if (mDevice.ACTIVE_DEVICE_MODE == 1
							|| mDevice.ACTIVE_DEVICE_MODE == 10
							) {
						mDevice.resetMusicPlaylist();
					}
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW" );
			}

			@Override
			public void onUSBSoundChanged(boolean usoundConnected) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onUSBSoundChanged " + usoundConnected );
				if ( mFeatureFlag[3] != usoundConnected ) {
					mFeatureFlag[3] = usoundConnected;
				}
				// On devices matched by DeviceUtils.isACE2C, plugging in USB sound switches to
				// mode 5. Unplugging only logs.
				if ( DeviceUtils.isACE2C(mDevice.NAME) ) {
					if ( usoundConnected ) {
						Log.d( "SbxAppLogic.BluzRemoteManager", "onUSBSoundChanged insert" );
						setDeviceMode( 5 );
					} else {
						Log.d( "SbxAppLogic.BluzRemoteManager", "onUSBSoundChanged eject" );
					}
				}
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE" );
			}

			@Override
			public void onAntennaChanged(boolean status) {

			}
		});

		mBluzManager.setOnGlobalUIChangedListener(new BluzManagerData.OnGlobalUIChangedListener() {
			@Override
			public void onVolumeChanged(int val, boolean mute) {
				// The device value is copied to both speaker and master fields, so local changes
				// made by setVolumeUp and the other volume methods are overwritten by the device's
				// own report.
				Log.v("SbxAppLogic.BluzRemoteManager", "[onVolumeChanged] volume " + val );
				mDevice.SPEAKER_LEVEL = val;
				mDevice.MASTER_LEVEL = (int) mDevice.SPEAKER_LEVEL;
				mDevice.SPEAKER_MUTE = mute;
				mDevice.MASTER_MUTE  = mDevice.SPEAKER_MUTE;
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL" );
			}

			// Device modes pass through unchanged, except 16 and unknown values, which become -1.
			// Entering radio recreates the radio manager.
			@Override
			public void onModeChanged( int mode ) {
				Log.v("SbxAppLogic.BluzRemoteManager", "onModeChanged = " + mode);
				switch(mode){
					case 0:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.A2DP" );
						mDevice.ACTIVE_DEVICE_MODE = 0;
						break;
					case 1:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CARD" );
						mDevice.ACTIVE_DEVICE_MODE = 1;
						break;
					case 2:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.USB" );
						mDevice.ACTIVE_DEVICE_MODE = 2;
						break;
					case 3:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.LINEIN" );
						mDevice.ACTIVE_DEVICE_MODE = 3;
						break;
					case 4:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.RADIO" );
						mDevice.ACTIVE_DEVICE_MODE = 4;
						initRadioManager();
						break;
					case 5:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.USOUND" );
						mDevice.ACTIVE_DEVICE_MODE = 5;
						break;
					case 16:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CHARGE" );
						mDevice.ACTIVE_DEVICE_MODE = -1;
						break;
					case 13:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CARDREC" );
						mDevice.ACTIVE_DEVICE_MODE = 13;
						break;
					case 21:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.UHOSTREC" );
						mDevice.ACTIVE_DEVICE_MODE = 21;
						break;
					case 9:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.URECORD" );
						mDevice.ACTIVE_DEVICE_MODE = 9;
						break;
					case 10:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.CRECORD" );
						mDevice.ACTIVE_DEVICE_MODE = 10;
						break;
					case 8:
						Log.d( "SbxAppLogic.BluzRemoteManager", "FuncMode.ALARM" );
						mDevice.ACTIVE_DEVICE_MODE = 8;
						break;
					default:
						mDevice.ACTIVE_DEVICE_MODE = -1;
						break;
				}

				// After any mode change both lists are emptied and the positions reset. The music
				// manager is then recreated, and its onReady runs the folder status check again
				// for the new mode.
				mIsChangingMode = true;

				synchronized (mDevice.MUSIC_PLAYLIST) {
					mDevice.MUSIC_PLAYLIST.clear();
				}
				synchronized (mDevice.MUSIC_FOLDER) {
					mDevice.MUSIC_FOLDER.clear();
				}

				mDevice.MUSIC_PLAYLIST_PLAYPOSITION = 0;
				mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
				mDevice.MUSIC_FOLDER_NUM = -1;

				initMusicManager();
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE" );
				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW" );
			}

			@Override
			public void onEQChanged(int eq) {
				// 2 is the POP equalizer mode
				if (eq == 2) {
					Log.d( "SbxAppLogic.BluzRemoteManager", "EQMode.POP" );
				}
			}

			@Override
			public void onBatteryChanged(int level, boolean charging) {
				Log.d( "SbxAppLogic.BluzRemoteManager", "onBatteryChanged " + charging + " " + level );

				// the device reports the battery in steps of 0..5
				mDevice.BATTERY_LEVEL = level*100/5;
				mDevice.BATTERY_CHARGING = charging;

				sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO" );
			}
		});

		mBluzManager.setOnDAEChangedListener(new BluzManagerData.OnDAEChangedListener() {
			@Override
			public void onDAEModeChanged(int daeMode) {
				if (daeMode == 1) {
					Log.d( "SbxAppLogic.BluzRemoteManager", "DAEMode.EQ" );
				}
			}

			@Override
			public void onDAEOptionChanged(byte daeOption) {
				if (daeOption == 8) {
					Log.d( "SbxAppLogic.BluzRemoteManager", "DAEOption.PEQ" );
				}
			}
		});

		if ( mBluzManager != null ) {
			mBluzManager.setOnCustomCommandListener( onCustomCommandListener );
		}
	}

	/**
	 * Replaces the music manager and its two listeners. getMusicListSize returns -1 until onReady
	 * sets the ready flag.
	 */
	private void initMusicManager() {
		if ( mBluzManager != null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init Music Manager ********" );
			mIsMusicManagerReady = false;
			mMusicManager = mBluzManager.getMusicManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initMusicManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsMusicManagerReady = true;

					getRemoteMusicFoldersStatus();
				}
			});
			mMusicManager.setOnMusicUIChangedListener( mMusicUIChangedListener );

			mMusicManager.setOnMusicEntryChangedListener( mMusicEntryChangedListener );
		}
	}

	/**
	 * Called again from onModeChanged when radio is entered, which replaces the manager and its
	 * listeners.
	 */
	private void initRadioManager() {
		if ( mBluzManager != null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init Radio Manager ********" );
			mIsRadioManagerReady = false;
			mRadioManager = mBluzManager.getRadioManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initRadioManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsRadioManagerReady = true;
				}
			});
			mRadioManager.setOnRadioUIChangedListener( mRadioUIChangedListener );

			mRadioManager.setOnScanCompletionListener( mRadioScanCompletionListener );
		}
	}

	/**
	 * Does nothing once the alarm manager is ready; resetAlarmManager clears that flag so the next
	 * call builds a new manager. Callers learn it is ready from REFRESH_ALARM_MANAGER_READY.
	 */
	@Override
	public synchronized void initAlarmManager() {
		if ( mBluzManager != null && !mIsAlarmManagerReady ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init Alarm Manager ********" );
			mIsAlarmManagerReady = false;
			mAlarmManager = mBluzManager.getAlarmManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initAlarmManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsAlarmManagerReady = true;
					sendBroadcast( "com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_MANAGER_READY" );
				}
			});
			mAlarmManager.setOnAlarmUIChangedListener( mAlarmUIChangedListener );
		}
	}

	@Override
	public synchronized void resetAlarmManager() {
		Log.d( "SbxAppLogic.BluzRemoteManager", "[resetAlarmManager]" );
		Log.d( "SbxAppLogic.BluzRemoteManager", "[resetAlarmManager] mDevice.ACTIVE_DEVICE_MODE = " + mDevice.ACTIVE_DEVICE_MODE );
		// Clears only the flag; mAlarmManager stays usable until initAlarmManager replaces it.
		mIsAlarmManagerReady = false;
	}

	private void clearDatabase(int deviceMode) {
		try {
			Log.d( "SbxAppLogic.BluzRemoteManager", "mDevice.MUSIC_PLAYLIST.size() " + mDevice.MUSIC_PLAYLIST.size() );
			Log.d( "SbxAppLogic.BluzRemoteManager", "mMusicManager.getPListSize() " + mMusicManager.getPListSize() );
			Log.d( "SbxAppLogic.BluzRemoteManager", "mDevice.ACTIVE_DEVICE_MODE " + mDevice.ACTIVE_DEVICE_MODE );
			// Deletes the stored history for one source, with 0 as the second argument.
			MusicHistoryManager.deleteWholeSource(mAppContext,deviceMode,0);
			Log.d( "SbxAppLogic.BluzRemoteManager", "MUSICHISTORY_DATABASE deleted for source " + deviceMode );
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the USB sound manager and installs mOnUSoundUIChangedListener; ready status is
	 * reported through its onReady.
	 */
	private void initUsbSpkManager() {
		if ( mBluzManager != null ) {
			Log.d( "SbxAppLogic.BluzRemoteManager", "init USB Spk Manager ********" );
			mIsUsbSpkManagerReady = false;
			mUsbSpkManager = mBluzManager.getUSoundManager(new BluzManagerData.OnManagerReadyListener() {
				@Override
				public void onReady() {
					Log.d( "SbxAppLogic.BluzRemoteManager", "[initUsbSpkManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
					mIsUsbSpkManagerReady = true;
				}
			});
			mUsbSpkManager.setOnUSoundUIChangedListener( mOnUSoundUIChangedListener );
		}
	}

    private void initRecordManager() {
        if (mBluzManager != null) {
            Log.d("SbxAppLogic.BluzRemoteManager", "init Record Manager ********");
            mIsRecordManagerReady = false;
            mRecordManager = mBluzManager.getRecordManager(new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[initRecordManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mIsRecordManagerReady = true;
                }
            });
            mRecordManager.setOnRecordUIChangedListener(mOnRecordUIChangedListner);
        }
    }

    private void initAuxManager() {
        if (mBluzManager != null) {
            Log.d("SbxAppLogic.BluzRemoteManager", "init AUX Manager ********");
            mIsAuxManagerReady = false;
            mAuxManager = mBluzManager.getAuxManager(new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[initAuxManager] onReady !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    mIsAuxManagerReady = true;
                }
            });
            mAuxManager.setOnAuxUIChangedListener(mOnAUXUIChangedListener);
        }
    }

    /**
     * Implementation of [SYSTEM]
     */
    @Override
    public synchronized void connect(String deviceAddress) {
        Log.v("SbxAppLogic.BluzRemoteManager", "[connect]");
        try {
            // Only type-2 devices whose stored BluetoothDevice has the requested address are
            // connected. The result arrives later through mOnConnectionListener.
            if (mDevice.TYPE == 2) {
                BluetoothDevice btDevice = mDevice.BLUETOOTHDEVICE;
                if (btDevice != null && btDevice.getAddress() != null
                        && btDevice.getAddress().equalsIgnoreCase(deviceAddress)) {

                    initBluzConnector();
                    if (mBluzConnector != null) {
                        mBluzConnector.connect(btDevice);
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public synchronized void disconnect(int disconnectReason) {
        Log.v("SbxAppLogic.BluzRemoteManager", "[disconnect]");
        try {
            if (mBluzConnector != null) {
                mBluzConnector.disconnect(null);
                if (mDeviceState != 13) {
                    mDeviceState = 13;
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
                    releaseBluzManager();
                    releaseBluzConnector();
                    releaseOta();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public synchronized void setDeviceMode(int activeDeviceMode) {
        int mode = -1;
        switch (activeDeviceMode) {
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            case 3:
                mode = 3;
                break;
            case 4:
                mode = 4;
                break;
            case 5:
                mode = 5;
                break;
            case 8:
                mode = 8;
                break;
            case 9:
                mode = 9;
                break;
            case 10:
                mode = 10;
                break;
            case 13:
                mode = 13;
                break;
            case 21:
                mode = 21;
                break;
            default:
                mode = -1;
                break;
        }

        if (mBluzManager != null) {
            if (mode >= 0) {
                Log.d("SbxAppLogic.BluzRemoteManager", "mBluzManager setMode " + mode);
                mBluzManager.setMode(mode);
            }
        }

    }

    @Override
    public boolean[] getFeatureFlag()
    {
        // Returns the live array, so callers see later hotplug changes and can also modify it.
        return this.mFeatureFlag;
    }


    @Override
    public void setDeviceMode(int activeDeviceMode, int wantedGolbalMode) {
        setDeviceMode(activeDeviceMode);
    }

    /**
     * Implementation of [PLAYBACK]
     */
    @Override
    public synchronized void play() {
        if (mMusicManager != null) {
            mMusicManager.play();
            Log.d("SbxAppLogic.BluzRemoteManager", "BluzRemoteManager Play");
        }
    }

    @Override
    public synchronized void pause() {
        if (mMusicManager != null) {
            mMusicManager.pause();
            Log.d("SbxAppLogic.BluzRemoteManager", "BluzRemoteManager Pause");
        }
    }

    @Override
    public synchronized void next() {
        if (mMusicManager != null) {
            mMusicManager.next();
            Log.d("SbxAppLogic.BluzRemoteManager", "[next] mMusicManager next triggered");
            // Setting the file name to null makes updateTrackInfo skip the name comparison for a
            // track chosen this way.
            mPlayedFileName = null;
        }
    }

    @Override
    public synchronized void previous() {
        if (mMusicManager != null) {
            mMusicManager.previous();
            Log.d("SbxAppLogic.BluzRemoteManager", "[prev] mMusicManager prev triggered");
            mPlayedFileName = null;
        }
    }

    @Override
    public synchronized void setLoopMode(int loopMode) {
        int mode = -1;

        // app loop mode -> device loop mode
        switch (loopMode) {
            case 1:
                mode = 1;
                break;

            case 2:
                mode = 0;
                break;

            case 3:
                mode = 3;
                break;

            default:
                break;
        }

        if (mMusicManager != null) {
            if (mode >= 0) {
                mMusicManager.setLoopMode(mode);
            }
        }
    }

    @Override
    public synchronized void setVolume(int volumeLevel) {
        if (mBluzManager != null) {
            Log.d("SbxAppLogic.BluzRemoteManager", "setVolume volumeLevel " + volumeLevel);
            mBluzManager.setVolume(volumeLevel);
        }
    }

    @Override
    public synchronized void setSubwooferVolume(float subwooferVolumeLevel) {
    }

    @Override
    public synchronized void setVolumeUp() {
        Log.d("SbxAppLogic.BluzRemoteManager", "[setVolumeUp]");
        if (mBluzManager != null) {
            mDevice.SPEAKER_LEVEL += 1.0f;

            if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                if (mDevice.SPEAKER_LEVEL >= 16) {
                    mDevice.SPEAKER_LEVEL = 16;
                }
            } else if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                if (mDevice.SPEAKER_LEVEL >= 15) {
                    mDevice.SPEAKER_LEVEL = 15;
                }
            } else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
                if (mDevice.SPEAKER_LEVEL >= 31) {
                    mDevice.SPEAKER_LEVEL = 31;
                }
            } else {
                if (mDevice.SPEAKER_LEVEL >= 20) {
                    mDevice.SPEAKER_LEVEL = 20;
                }
            }

            setVolume((int)mDevice.SPEAKER_LEVEL);
        }
    }

    @Override
    public synchronized void setVolumeDown() {
        if (mBluzManager != null) {
            mDevice.SPEAKER_LEVEL -= 1.0f;
            if (mDevice.SPEAKER_LEVEL <= 0) {
                mDevice.SPEAKER_LEVEL = 0;
            }

            setVolume((int)mDevice.SPEAKER_LEVEL);
        }
    }

    @Override
    public synchronized void setVolumeMute() {
        if (mBluzManager != null) {
            mBluzManager.switchMute();
        }

        if (mDevice.MASTER_MUTE) {
            mDevice.MASTER_MUTE = false;
        } else {
            mDevice.MASTER_MUTE = true;
        }
    }

    @Override
    public synchronized void getVolumeMute() {
    }

    @Override
    public synchronized int getSongPosition(int songId) {
        return Math.max(songId - 1, 0);
    }

    @Override
    public synchronized int getSongId(int songPosition) {
        return (songPosition + 1);
    }

    @Override
    public synchronized void getSongElapsedTime() {
        if (mMusicManager != null) {
            if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                mDevice.SDCARD_PLAYBACK_ELAPSE_TIME = mMusicManager
                        .getCurrentPosition();
                mDevice.SDCARD_PLAYBACK_DURATION_TIME = mMusicManager
                        .getDuration();
            } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                mDevice.USB_PLAYBACK_ELAPSE_TIME = mMusicManager
                        .getCurrentPosition();
                mDevice.USB_PLAYBACK_DURATION_TIME = mMusicManager.getDuration();
            }
        }
    }

    @Override
    public synchronized boolean playMusic(int id, String title,
            boolean isChangingModeAndTriggerPlay) {
        Log.d("SbxAppLogic.BluzRemoteManager", "playMusic ID " + id);
        mPlayedIndex = id;
        mPlayedFileName = title;
        mIsChangingModeAndTriggerPlay = isChangingModeAndTriggerPlay;
        listSize = mDeviceManager.getRemoteManager().getMusicListSize();
        if (mMusicManager != null)  {
            mIsTappedSong = true;
            Log.d("SbxAppLogic.BluzRemoteManager", "mIsChangingModeAndTriggerPlay " + mIsChangingModeAndTriggerPlay);
            Log.d("SbxAppLogic.BluzRemoteManager", "listSize " + listSize);
            Log.d("SbxAppLogic.BluzRemoteManager", "mPlayedIndex " + mPlayedIndex);
            Log.d("SbxAppLogic.BluzRemoteManager", "getSongPosition(mPlayedIndex)  " + getSongPosition(mPlayedIndex) );
            // When a mode switch is pending, the range check is left to the entry listener, which
            // runs once the new list exists. When the size is unknown (-1), there is no check.
            if(!mIsChangingModeAndTriggerPlay) {
                if (listSize!= -1 ) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "song position " + getSongPosition(mPlayedIndex) + " mPlayIndex " + mPlayedIndex + " listSize " + listSize);
                    // For example, id 11 with 10 songs gives position 10, which is at least 10, so
                    // the error broadcast is sent.
                    if (getSongPosition(mPlayedIndex) >= listSize) {
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                        Log.d("SbxAppLogic.BluzRemoteManager", " is not changing mode and index out of bound error");
                        mIsTappedSong = false;
                        return true;
                    }
                }
            }

            mMusicManager.select(id);
            Log.d("SbxAppLogic.BluzRemoteManager", "id " + id);
            Log.d("SbxAppLogic.BluzRemoteManager", "title " + title);
            int activeMode = mDevice.ACTIVE_DEVICE_MODE;

            // Play is sent only when the chosen id is already the current track and not playing.
            // For any other track only select is sent. Modes 10 and 9 read the SD and USB fields.
            if(activeMode == 1 && mDevice.SDCARD_PLAYBACK_ID == id){
                if(mDevice.SDCARD_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            } else if (activeMode == 2 && mDevice.USB_PLAYBACK_ID == id){
                if(mDevice.USB_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            } else if (activeMode == 10 && mDevice.SDCARD_PLAYBACK_ID == id){
                if(mDevice.SDCARD_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            } else if (activeMode == 9 && mDevice.USB_PLAYBACK_ID == id){
                if(mDevice.USB_PLAYSTATE == 1){
                    return false;
                }
                mMusicManager.play();
            }

            return true;
        }

        return false;
    }

    @Override
    public synchronized int getMusicListSize() {
        int size = -1;
        if (mMusicManager != null) {
            if (mIsMusicManagerReady) {
                size = mMusicManager.getPListSize();
                Log.d("SbxAppLogic.BluzRemoteManager", "[getMusicListSize] " + size);
            }
        }

        return size;
    }

    @Override
    public void prepareMusicList(int size) {

        Log.d("SbxAppLogic.BluzRemoteManager", "prepareMusicList");
        try {
            synchronized (mDevice.MUSIC_PLAYLIST) {
                if(mDevice.MUSIC_PLAYLIST.size() != size) {
                    mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
                    mDevice.MUSIC_PLAYLIST.clear();
                    mDevice.MUSIC_PLAYLIST.ensureCapacity(size);
                    for (int n = 0; n < size; n++) {
                        mDevice.MUSIC_PLAYLIST.add(null);
                    }
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "musicSizePref : " + PreferencesUtils.getSourceMusicSize(mAppContext,String.valueOf(MusicHistoryManager.getSource(mDevice.ACTIVE_DEVICE_MODE, 0))));
                Log.d("SbxAppLogic.BluzRemoteManager", "size : "+ size);

                PreferencesUtils.setSourceMusicSize(mAppContext, String.valueOf(MusicHistoryManager.getSource(mDevice.ACTIVE_DEVICE_MODE, 0)), size);
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public synchronized void queryMusicList(int offset, int count) {
        // The offset is 0-based and the device start is 1-based: offset 5 requests entries 6 to
        // 10.
        if (mMusicManager != null) {
            mMusicManager.getPList(offset + 1, count,mOnPListEntryReadyListener);
        }
    }

    @Override
    public synchronized void queryMusicFolder(int offset, int count) {
        if (mMusicManager != null) {
            mMusicManager.getRemoteMusicFolders(offset + 1, count,
                    mOnRemoteMusicFoldersReadyListener);
        }
    }

    @Override
    public boolean isMusicListChanged() {
        // Compares sizes only. A null music manager throws, and the method then returns false.
        try {
            synchronized (mDevice.MUSIC_PLAYLIST) {
                if (mDevice.MUSIC_PLAYLIST.size() != mMusicManager.getPListSize()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
    }

    /**
     * Starts or resumes a list load from LOADPOSITION+1 in modes 1 and 2. If the list is already
     * complete, it loads folders and saves the cache. It returns true whenever the manager is
     * ready, even in modes that load nothing.
     */
    private boolean loadAllMusicList() {
        boolean ret = false;
        if (mMusicManager != null) {
            if (mIsMusicManagerReady) {
                mMusicListSourceMode = mDevice.ACTIVE_DEVICE_MODE;
                if (mMusicListSourceMode == 1
                        || mMusicListSourceMode == 2) {
                    mMusicListSize = mMusicManager.getPListSize();

                    prepareMusicList(mMusicListSize);

                    int index = mDevice.MUSIC_PLAYLIST_LOADPOSITION;
                    int offset = mDevice.MUSIC_PLAYLIST_LOADPOSITION + 1;
                    if (offset < mMusicListSize) {
                        queryMusicList(offset, 5);
                    } else if (offset == mMusicListSize) {
                        if (mDevice.IS_NEW_FIRMWARE) {
                            loadAllMusicFolder();
                        }
                        saveMusicListToCache(mMusicListSourceMode);
                    }
                }
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Requests folders from the current count, or, when the count already equals totalFolderNum,
     * records it and saves the folder cache, the content id and the address. With 0 folders this
     * completes at once.
     */
    private boolean loadAllMusicFolder() {
        boolean ret = false;
        if (mMusicManager != null){
            if (mIsMusicManagerReady) {
                mMusicListSourceMode = mDevice.ACTIVE_DEVICE_MODE;

                if (mMusicListSourceMode == 1 || mMusicListSourceMode == 2) {
                    int size = mDevice.MUSIC_FOLDER.size();

                    if (size < totalFolderNum) {
                        queryMusicFolder(size, 5);
                    } else if (size == totalFolderNum) {
                        mDevice.MUSIC_FOLDER_NUM = totalFolderNum;
                        saveMusicFolderToCache(mMusicListSourceMode);

                        //save into setting
                        BluzPreferences.setPreferences(mAppContext,"content_change_id",contentChangeId);
                        BluzPreferences.setPreferences(mAppContext,"key_device_address",mDevice.ADDRESS);
                    }
                }
                ret = true;
            } else {
                ret = false;
            }
        }else {
            ret = false;
        }

        return ret;
    }

    @Override
    public synchronized void saveMusicListToCache(int mode) {
        try {
            synchronized (mDevice.MUSIC_PLAYLIST) {
                if (mode == 1) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext,
                            "music_plist",
                            mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,
                            "music_plist_loadpos",
                            mDevice.MUSIC_PLAYLIST_LOADPOSITION);

                } else if (mode == 2) {
                    BluzPreferences.storeComplexDataInPreference(mAppContext,
                            "uhost_plist",
                            mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,
                            "uhost_plist_loadpos",
                            mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if(mode == 10){
                    BluzPreferences.storeComplexDataInPreference(mAppContext,"crecord_plist",mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,"crecord_plist_loadpos",mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                } else if(mode == 9){
                    BluzPreferences.storeComplexDataInPreference(mAppContext,"urecord_plist",mDevice.MUSIC_PLAYLIST);
                    BluzPreferences.setPreferences(mAppContext,"urecord_plist_loadpos",mDevice.MUSIC_PLAYLIST_LOADPOSITION);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicListToCache]");
        Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicListToCache] MUSIC_PLAYLIST.size "
                + mDevice.MUSIC_PLAYLIST.size());
        Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicListToCache] MUSIC_PLAYLIST_LOADPOSITION "
                + mDevice.MUSIC_PLAYLIST_LOADPOSITION);
    }

	@Override
	public void saveMusicFolderToCache(int contentSource) {
		// There are separate key, value pairs for SD card and USB host
		try {
			synchronized(this.mDevice.MUSIC_FOLDER) {
				if (contentSource == 1) {
					BluzPreferences.storeComplexDataInPreference(
							this.mAppContext, 
							"sdcard_music_folder_list", 
							this.mDevice.MUSIC_FOLDER
							);
					BluzPreferences.setPreferences(
							this.mAppContext, 
							"sdcard_music_folder_size", 
							this.mDevice.MUSIC_FOLDER.size()
							);
				} else if (contentSource == 2) {
					BluzPreferences.storeComplexDataInPreference(
							this.mAppContext,
							"uhost_music_folder_list",
							this.mDevice.MUSIC_FOLDER
							);
					BluzPreferences.setPreferences(
							this.mAppContext,
							"uhost_music_folder_size",
							this.mDevice.MUSIC_FOLDER.size()
							);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[saveMusicFolderToCache]");
	}

	@Override
	public synchronized void restoreMusicListFromCache(int contentSource) {
		try {
			// There are separate key, value pairs for each content source (SD card, USB host, etc.)
			List<MusicPlaylistItem> storedMusicPlaylist = new ArrayList<MusicPlaylistItem>();
			int currentMusicPlaylistLoadPosition = -1;
			synchronized(this.mDevice.MUSIC_PLAYLIST) {
				// SD card music
				if (contentSource == 1) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "music_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "music_plist_loadpos", Integer.valueOf(-1));	
				}
				// USB host music
				else if (contentSource == 2) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "uhost_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "uhost_plist_loadpos", Integer.valueOf(-1));
				}
				// Current record
				else if (contentSource == 10) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "crecord_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "crecord_plist_loadpos", Integer.valueOf(-1));
				}
				// USB record
				else if (contentSource == 9) {
					storedMusicPlaylist = (ArrayList<MusicPlaylistItem>)BluzPreferences.getComplexDataInPreference(
							this.mAppContext, "urecord_plist");
					currentMusicPlaylistLoadPosition = (Integer)BluzPreferences.getPreferences(
							this.mAppContext, "urecord_plist_loadpos", Integer.valueOf(-1));
				}
				final int storedMusicPlaylistSize = storedMusicPlaylist.size();
				/* Clear the playlists before adding any music */
				this.mDevice.MUSIC_PLAYLIST_LOADPOSITION = -1;
				this.mDevice.MUSIC_PLAYLIST.clear();
				this.mDevice.MUSIC_PLAYLIST.ensureCapacity(storedMusicPlaylistSize);
				/* Add the music into the playlists */
				for (MusicPlaylistItem musicPlaylistItem : storedMusicPlaylist) {
					this.mDevice.MUSIC_PLAYLIST.add(musicPlaylistItem);
				}
				this.mDevice.MUSIC_PLAYLIST_LOADPOSITION = currentMusicPlaylistLoadPosition;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicListFromCache]");
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicListFromCache] MUSIC_PLAYLIST.size " + this.mDevice.MUSIC_PLAYLIST.size());
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicListFromCache] MUSIC_PLAYLIST_LOADPOSITION " + this.mDevice.MUSIC_PLAYLIST_LOADPOSITION);
	}

	@Override
	public synchronized void restoreMusicFolderFromCache(final int contentSource) {
		try {
			synchronized(this.mDevice.MUSIC_FOLDER) {
				List<BluzManagerData.RemoteMusicFolder> storedMusicFolderList = new ArrayList<BluzManagerData.RemoteMusicFolder>();
				// There are separate key, value pairs for SD card and USB host music
				if (contentSource == 1) {
					storedMusicFolderList = (List)BluzPreferences.getComplexDataInPreference(
							this.mAppContext,
							"sdcard_music_folder_list"
							);
				} else if (contentSource == 2) {
					storedMusicFolderList = (List)BluzPreferences.getComplexDataInPreference(
							this.mAppContext,
							"uhost_music_folder_list"
							);
				}
				this.mDevice.MUSIC_FOLDER.clear();
				this.mDevice.MUSIC_FOLDER.addAll(storedMusicFolderList);	
				this.mDevice.MUSIC_FOLDER_NUM = storedMusicFolderList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[restoreMusicFolderFromCache]");
	}

	@Override
	public synchronized void resetMusicListCache(int contentSource) {
		try {
			synchronized (this.mDevice.MUSIC_PLAYLIST) {
				if (contentSource == 1) {
					BluzPreferences.removePreferences(this.mAppContext, "music_plist");
					BluzPreferences.removePreferences(this.mAppContext, "music_plist_loadpos");
				} else if (contentSource == 2) {
					BluzPreferences.removePreferences(this.mAppContext, "uhost_plist");
					BluzPreferences.removePreferences(this.mAppContext, "uhost_plist_loadpos");
				} else if (contentSource == 10) {
					BluzPreferences.removePreferences(this.mAppContext, "crecord_plist");
					BluzPreferences.removePreferences(this.mAppContext, "crecord_plist_loadpos");
				} else if (contentSource == 9) {
					BluzPreferences.removePreferences(this.mAppContext, "urecord_plist");
					BluzPreferences.removePreferences(this.mAppContext, "urecord_plist_loadpos");	
				}
			}
			BluzPreferences.setPreferences(
					this.mAppContext,
					"content_change_id",
					this.contentChangeId
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicListCache]");
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicListCache] MUSIC_PLAYLIST.size " + this.mDevice.MUSIC_PLAYLIST.size());
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicListCache] MUSIC_PLAYLIST_LOADPOSITION " + this.mDevice.MUSIC_PLAYLIST_LOADPOSITION);
	}

	@Override
	public synchronized void resetMusicFolderCache(int contentSource) {
		try {
			synchronized (this.mDevice.MUSIC_FOLDER) {
				if (contentSource == 1) {
					BluzPreferences.removePreferences(this.mAppContext, "sdcard_music_folder_list");
					BluzPreferences.removePreferences(this.mAppContext, "sdcard_music_folder_size");
				} else if (contentSource == 2) {
					BluzPreferences.removePreferences(this.mAppContext, "uhost_music_folder_list");
					BluzPreferences.removePreferences(this.mAppContext, "uhost_music_folder_size");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicFolderCache]");
		Log.d("SbxAppLogic.BluzRemoteManager", "[resetMusicFolderCache] MUSIC_FOLDER.size " + this.mDevice.MUSIC_FOLDER.size());
	}

	@Override
	public synchronized void scan() {
		if (this.mRadioManager != null) {
			this.mRadioManager.scan();
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] scan");
	}

	@Override
	public synchronized void cancelScan() {
		if (this.mRadioManager != null) {
			this.mRadioManager.cancelScan();
			List<BluzManagerData.RadioEntry> tempRadioEntryList = this.mRadioManager.getList();
			this.mDevice.RADIO_SCANNED_CHANNEL_LIST.clear();
			for (BluzManagerData.RadioEntry radioEntry : tempRadioEntryList) {
				if (this.mDevice != null && !this.mDevice.RADIO_SCANNED_CHANNEL_LIST.contains(radioEntry.channel)) {
					this.mDevice.RADIO_SCANNED_CHANNEL_LIST.add(Integer.valueOf(radioEntry.channel));
				}
			}
			// Notify listeners that the radio scan was cancelled
			this.sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_RADIO_SCAN_CANCELLED");
		}
		Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] cancelScan");
	}

	@Override
	public synchronized int getCurrentChannel() {
		int currentChannel = 0;
		if (this.mRadioManager != null) {
			currentChannel = this.mRadioManager.getCurrentChannel();
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] getCurrentChannel " + currentChannel);
			return this.mRadioManager.getCurrentChannel();
		}
		return currentChannel;
	}

	@Override
	public synchronized List getList() {
		final List<Integer> radioChannelList = new ArrayList<Integer>();
		if (this.mRadioManager != null) {
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] getList");
			List<BluzManagerData.RadioEntry> tempRadioEntryList = this.mRadioManager.getList();
			for (BluzManagerData.RadioEntry radioEntry : tempRadioEntryList) {
				radioChannelList.add(radioEntry.channel);
			}
		}
		return radioChannelList;
	}

	@Override
	public synchronized void select(int channel) {
		if (this.mRadioManager != null) {
			this.mRadioManager.select(channel);
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] select " + channel);
		}
	}

	@Override
	public synchronized void setBand(final int regionId) {
		if (this.mRadioManager != null) {
			this.mRadioManager.setBand(regionId);
			Log.d("SbxAppLogic.BluzRemoteManager", "[mRadioManager] setBand " + regionId);
		}
	}

	@Override
	public synchronized void switchMute() {
		if (this.mRadioManager != null) {
			this.mRadioManager.switchMute();
		}
		/* Toggle the alarm radio mute state */
		if (this.mDevice.ALARM_RADIO_MUTE) {
			this.mDevice.ALARM_RADIO_MUTE = false;
		} else {
			this.mDevice.ALARM_RADIO_MUTE = true;
		}
	}

	@Override
	public synchronized List getAlarmEntryList() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList]");
		final List<AlarmEntryItem> alarmEntryItemList = new ArrayList<AlarmEntryItem>();
		if (this.mAlarmManager != null) {
			if (this.mAlarmManager.getList() != null) {
				try {
					Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] mAlarmManager.getList().toString() = " + this.mAlarmManager.getList().toString());
					final List<BluzManagerData.AlarmEntry> alarmEntryList = this.mAlarmManager.getList();
					Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] mAlarmManager.getList().getSize() = " + this.mAlarmManager.getList().size());
					for (int i = 0; i < alarmEntryList.size(); i++) {
						BluzManagerData.AlarmEntry alarmEntry = alarmEntryList.get(i);
						final int hour = alarmEntry.hour;
						final int min = alarmEntry.minute;
						final int index = alarmEntry.index;
						final boolean[] repeat = alarmEntry.repeat;
						final int ringId = alarmEntry.ringId;
						final int ringType = alarmEntry.ringType;
						final boolean state = alarmEntry.state;
						final String title = alarmEntry.title;
						AlarmEntryItem alarmEntryItem = new AlarmEntryItem(
								hour, min, index, repeat, ringId, ringType, state, title);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] alarmEntryItem.toString() = " + alarmEntryItem.toString());
						alarmEntryItemList.add(alarmEntryItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return alarmEntryItemList;
		} else {
			initAlarmManager();
			Log.d("SbxAppLogic.BluzRemoteManager", "[getAlarmEntryList] returning an empty list");
			return alarmEntryItemList;
		}
	}

	@Override
	public synchronized List getRingFolderList() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList]");
		final List<FolderEntryItem> folderEntryItemList = new ArrayList<FolderEntryItem>();
		if (this.mAlarmManager != null) {
			if (this.mAlarmManager.getRingFolderList() != null) {
				try {
					final List<BluzManagerData.FolderEntry> folderEntryList = this.mAlarmManager.getRingFolderList();
					final int folderEntryListSize = folderEntryList.size();
					Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] tempFolderEntryListSize = " + folderEntryListSize);
					for (int i = 0; i < folderEntryListSize; i++) {
						BluzManagerData.FolderEntry folderEntry = folderEntryList.get(i);
						final int value = folderEntry.value;
						final int modeCommand = folderEntry.modeCommand;
						final String name = folderEntry.name;
						FolderEntryItem folderEntryItem = new FolderEntryItem(value, modeCommand, name);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] folderEntryItem.toString() = " + folderEntryItem.toString());
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] folderEntryItemList.size() BEFORE adding = " + folderEntryItemList.size());
						folderEntryItemList.add(folderEntryItem);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] folderEntryItemList.size() AFTER adding = " + folderEntryItemList.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return folderEntryItemList;
		} else {
			Log.d("SbxAppLogic.BluzRemoteManager", "[getRingFolderList] returning null");
			return null;
		}
	}

	@Override
	public synchronized List getRingList() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList]");
		final List<RingEntryItem> ringEntryItemList = new ArrayList<RingEntryItem>();
		if (this.mAlarmManager != null) {
			if (this.mAlarmManager.getRingList() != null) {
				try {
					final List<BluzManagerData.RingEntry> ringEntryList = this.mAlarmManager.getRingList();
					final int ringEntryListSize = ringEntryList.size();
					Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] tempRingEntryListSize = " + ringEntryListSize);
					for (int i = 0; i < ringEntryListSize; i++) {
						BluzManagerData.RingEntry ringEntry = ringEntryList.get(i);
						final int source = ringEntry.source;
						final int id = ringEntry.id;
						final String name = ringEntry.name;
						RingEntryItem ringEntryItem = new RingEntryItem(source, id, name);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] ringEntryItem.toString() = " + ringEntryItem.toString());
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] ringEntryItemList.size() BEFORE adding = " + ringEntryItemList.size());
						ringEntryItemList.add(ringEntryItem);
						Log.d("SbxAppLogic.BluzRemoteManager", "[getRingList] ringEntryItemList.size() AFTER adding = " + ringEntryItemList.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return ringEntryItemList;
		} else {
			return null;
		}
	}

	@Override
	public synchronized void offAlarm() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[offAlarm]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.off();
		}
	}

	@Override
	public synchronized void setAlarm(AlarmEntryItem alarmEntryItem) {
		Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm]");
		if (this.mAlarmManager != null) {
			BluzManagerData.AlarmEntry newAlarmEntry = new BluzManagerData.AlarmEntry();
			if (this.mAlarmManager.getList().size() > 0) {
				newAlarmEntry = (BluzManagerData.AlarmEntry) this.mAlarmManager.getList().get(0);
				Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] 1. BEFORE editing: newAlarmEntry.toString() = " + newAlarmEntry.toString());
			} else {
				Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] 2. mAlarmManager.getList().size() = " + mAlarmManager.getList().size());
			}
			newAlarmEntry.hour = alarmEntryItem.getHour();
			newAlarmEntry.minute = alarmEntryItem.getMin();
			newAlarmEntry.index = alarmEntryItem.getIndex();
			newAlarmEntry.repeat = alarmEntryItem.getRepeat();
			newAlarmEntry.ringId = alarmEntryItem.getRingId();
			newAlarmEntry.ringType = alarmEntryItem.getRingType();
			newAlarmEntry.state = alarmEntryItem.getState();
			newAlarmEntry.title = alarmEntryItem.getTitle();
			Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] AFTER editing: newAlarmEntry.toString() = " + newAlarmEntry.toString());
			this.mAlarmManager.set(newAlarmEntry);
			Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] alarm has been set.");
			for (int i = 0; i < mAlarmManager.getList().size(); i++) {
				Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] mAlarmManager.getList().get(" + i + ") = " + this.mAlarmManager.getList().get(i).toString());	
			}
		} else {
			Log.d("SbxAppLogic.BluzRemoteManager", "[setAlarm] mAlarmManager is NULL");
		}
	}

	@Override
	public synchronized void removeAlarm(int index) {
		Log.d("SbxAppLogic.BluzRemoteManager", "[removeAlarm]");
		if (this.mAlarmManager != null) {
			final BluzManagerData.AlarmEntry alarmEntry = (BluzManagerData.AlarmEntry) this.mAlarmManager.getList().get(index);
			this.mAlarmManager.remove(alarmEntry);
		}
	}

	@Override
	public synchronized void removeAllAlarm() {
		Log.d("SbxAppLogic.BluzRemoteManager", "[removeAllAlarm]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.removeAll();
		}
	}

	@Override
	public synchronized void setSnoozeMessage(
			int snoozeTime, int snoozeType, int wakeupType) {
		Log.d("SbxAppLogic.BluzRemoteManager", "[setSnoozeMessage]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.setSnoozeMessage(snoozeTime, snoozeType, wakeupType);
		}
	}

	@Override
	public synchronized void snooze() {
		// To snooze alarm	
		Log.d("SbxAppLogic.BluzRemoteManager", "[snooze]");
		if (this.mAlarmManager != null) {
			this.mAlarmManager.snooze();
		}
	}

	@Override
	public synchronized void usbPlay() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.play();
			Log.d("SbxAppLogic.BluzRemoteManager", "mUsbSpkManager Play");
		}
	}

	@Override
	public synchronized void usbPause() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.pause();
			Log.d("SbxAppLogic.BluzRemoteManager", "mUsbSpkManager Pause");
		}
	}

	@Override
	public synchronized void usbNext() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.next();
		}
	}

	@Override
	public synchronized void usbPrevious() {
		if (this.mUsbSpkManager != null) {
			this.mUsbSpkManager.previous();
		}
	}

	@Override
	public void mediaControllerNext() {
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.skipToNext();
		}
	}

	@Override
	public void mediaControllerPrevious() {
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.skipToPrevious();
		}
	}

	@Override
	public void mediaControllerPause() {
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.mediaControllerPause();
		}
	}

	@Override
	public void mediaControllerPlay() { 
		if (this.mLocalMusicManager != null) {
			this.mLocalMusicManager.mediaControllerPlay();
		}	
	}

	@Override
	public synchronized void recStart() {
		if (this.mRecordManager != null) {
			if (this.mDevice.SDCARD_RECORD_STATE != 0) {
				this.mRecordManager.recStart();
			}
		}
	}

	@Override
	public synchronized void recPause() {
		if (this.mRecordManager != null) {
			if (this.mDevice.SDCARD_RECORD_STATE != 1) {
				this.mRecordManager.recPause();
			}
		}
	}

	/**
	 * STOP RECORDING
	 */
	@Override
	public synchronized void recStop() {
		if (null != mRecordManager) {
			if (2 != mDevice.SDCARD_RECORD_STATE) {
				/* stop recording */
				Log.d("SbxAppLogic.BluzRemoteManager", "stopRecord");
				mRecordManager.recStop();

				// Clears the stored fields for whichever record mode is active.
				if (13 == mDevice.ACTIVE_DEVICE_MODE) {
					Log.d("SbxAppLogic.BluzRemoteManager", "resetSDRecord");
					mDevice.resetSDRecord();
				} else if (21 == mDevice.ACTIVE_DEVICE_MODE) {
					Log.d("SbxAppLogic.BluzRemoteManager", "resetUSBRecord");
					mDevice.resetUSBRecord();
				}
			}
		}
	}

	/**
	 * Mute aux sound
	 */
	@Override
	public synchronized void auxMute() {
		if (null != mAuxManager) {
			mAuxManager.mute();
		}
	}

	/**
	 * sendBroadcast
	 */
	public void sendBroadcast(String action) {
		// setPackage keeps the broadcast inside this app. A null mAppContext, as after release,
		// throws.
		Intent intent = new Intent();
		intent.setPackage(mAppContext.getPackageName());
		intent.setAction(action);
		mAppContext.sendBroadcast(intent);
	}

	/**
	 * sendBroadcast
	 */
	public void sendBroadcast(String action, String key, int val) {
		Intent intent = new Intent();
		intent.setPackage(mAppContext.getPackageName());
		intent.setAction(action);
		// A null key sends the action with no extra.
		if (null != key) {
			intent.putExtra(key, val);
		}
		mAppContext.sendBroadcast(intent);
	}

	/**
	 * Start Custom Command Handler Thread
	 */
	private synchronized void startCustomCommandHandlerThread() {
		// Does nothing if the thread already exists. This single thread handles every protocol
		// message one at a time; each can block it for up to 5000 ms waiting for readiness and
		// 3000 ms for a reply.
		if (null != mCustomCommandHandlerThread) {
			return;
		}

		mCustomCommandHandlerThread = new HandlerThread("SbxAppLogic.BluzRemoteManager");
		mCustomCommandHandlerThread.start();
		Looper looper = mCustomCommandHandlerThread.getLooper();
		mCustomCommandHandler = new Handler(looper) {

			@Override
			public void handleMessage(Message msg) {

				try {

					// Devices matched by isSKYHAWK or isTEXAS drop every message. isCHRONOS
					// devices handle only the time format messages, and all other devices handle
					// the protocol messages.
					if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
						return;
					}

					if (DeviceUtils.isTEXAS(mDevice.NAME)) {
						return;
					}

					if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
						switch (msg.what) {

							case MSG_SET_12_HOUR_FORMAT:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_12_HOUR_FORMAT]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != mBluzManager) {
												// The first int argument is 1 for 12-hour and 0 for
												// 24-hour. No reply is awaited for a set.
												mBluzManager.sendCustomCommand(KEY_SEND_TOMCAT_TIME_FORMAT, 1, 0, null);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_SET_24_HOUR_FORMAT:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_24_HOUR_FORMAT]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND_TOMCAT_TIME_FORMAT, 0, 0, null);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_GET_TIME_FORMAT:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_GET_TIME_FORMAT]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_GET_TOMCAT_TIME_FORMAT, 0, 0, null);
												/* wait for ANSWER */
												waitForReply(3000);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							default:
								break;
						}

					} else {

						switch (msg.what) {

							case MSG_SEND_CUSTOMCOMMAND:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SEND_CUSTOMCOMMAND]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											// The frame is the byte array queued by
											// sendCustomCommand. Null or empty frames are skipped,
											// so the thread moves straight to the next message.
											byte[] cmd = (byte[]) msg.obj;
											if (null != cmd) {
												StringBuilder sb = new StringBuilder();
												for (byte b : cmd) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SEND_CUSTOMCOMMAND] ######## send - " + sb);
											}
											if (null != cmd && cmd.length > 0) {
												if (null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, cmd);
													/* wait for ACK */
													waitForReply(3000);
												}
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_DEVICE_INFO:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_DEVICE_INFO]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											// Removing any earlier MSG_CHECK_DEVICE_INFO_TIMEOUT first keeps only one
											// pending, due 5000 ms after the latest request.
											removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
											sendEmptyMessageDelayed(MSG_CHECK_DEVICE_INFO_TIMEOUT, 5000);
											// The timeout message only logs when it fires. A
											// GENERAL reply removes it first.
											byte[] cmd = mProtocolMgr.getDeviceInformation(0);
											if (null != cmd) {
												StringBuilder sb = new StringBuilder();
												for (byte b : cmd) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_DEVICE_INFO] ######## send - " + sb);
											}
											if (null != cmd && cmd.length > 0) {
												if (null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, cmd);
													/* wait for ANSWER */
													waitForReply(3000);
												}
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_CHECK_DEVICE_INFO_TIMEOUT:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_CHECK_DEVICE_INFO_TIMEOUT]");
								break;

							case MSG_MAX_PAYLOAD_SIZE:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_MAX_PAYLOAD_SIZE]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											byte[] cmd = mProtocolMgr.getMaxPayloadSize();
											if (null != cmd) {
												StringBuilder sb = new StringBuilder();
												for (byte b : cmd) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_MAX_PAYLOAD_SIZE] ######## send - " + sb);
											}
											if (null != cmd && cmd.length > 0) {
												if (null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, cmd);
													/* wait for ANSWER */
													waitForReply(3000);
												}
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_GET_SOUND_PROFILE:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_GET_SOUND_PROFILE]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											/* handle */
											handleGetSoundProfile();
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_SET_SOUND_PROFILE:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_SOUND_PROFILE]");
								try {
									if (isDeviceConnected()) {
										if (waitForDeviceReady(5000)) {
											if (null != msg.obj && msg.obj instanceof SoundProfileEffectData) {
												SoundProfileEffectData data = (SoundProfileEffectData) msg.obj;
												/* handle */
												handleSetSoundProfile(data);
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							case MSG_SET_MUSIC_ENTRY:
								Log.d("SbxAppLogic.BluzRemoteManager", "[MSG_SET_MUSIC_ENTRY]");
								try {
									if (isDeviceConnected()) {
										// Only waits for readiness; it sends nothing.
										waitForDeviceReady(5000);
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								break;

							default:
								break;
						}
					}

				} catch (Throwable t) {
					t.printStackTrace();
					Log.e("SbxAppLogic.BluzRemoteManager", "[mCustomCommandHandler] error.");
				}

			} // handleMessage
		}; // mCustomCommandHandler
	}

	/**
	 * Stop Custom Command Handler Thread
	 */
	private synchronized void stopCustomCommandHandlerThread() {
		// Clears message codes 0 to 33, then quits the looper, which discards any messages still
		// pending. The handler is set to null, so later queue calls do nothing.
		if (null != mCustomCommandHandlerThread) {
			if (null != mCustomCommandHandler) {
				for (int message = 0; message < 34; message++) {
					mCustomCommandHandler.removeMessages(message);
				}
			}
			mCustomCommandHandlerThread.quit();
			mCustomCommandHandlerThread = null;
			mCustomCommandHandler = null;
		}
	}

	/**
	 * Send Custom Command
	 */
	private synchronized void sendCustomCommand(byte[] cmd) {
		// Queues the frame for the command thread instead of sending it, and only for SPP device
		// types. A null frame is queued and then skipped by the handler.
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			if (null != mCustomCommandHandler) {
				mCustomCommandHandler.sendMessage(mCustomCommandHandler.obtainMessage(MSG_SEND_CUSTOMCOMMAND, 0, 0, cmd));
			}
		}
	}

	/**
	 * Wait for Device Ready
	 */
	private boolean waitForDeviceReady(final int timeout) {
		// Polls every 10 ms, so 5000 allows about 500 polls. It stops early on disconnect or
		// interruption and returns whether the manager is ready.
		mWaitTimeout = timeout;
		while ((isDeviceConnected()) && (!mIsBluzManagerReady) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if ((isDeviceConnected()) && (!mIsBluzManagerReady)) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForDeviceReady] - Timed Out!!");
		}
		return (mIsBluzManagerReady);
	}

	/**
	 * Wait for Reply
	 */
	private boolean waitForReply(final int timeout) {
		// The flag is set after the frame is sent, and onCustomCommandListener clears it. A 1 ms
		// pause comes before the result is read. It returns true if a reply arrived, and the flag
		// is always left cleared.
		mIsWaitingForReply = true;
		mWaitTimeout = timeout;
		while ((mIsWaitingForReply) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (mIsWaitingForReply) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForReply] - Timed Out!!");
		}
		boolean result = false;
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Do nothing
		}
		result = !(mIsWaitingForReply);
		mIsWaitingForReply = false;
		return (result);
	}

	/**
	 * Wait for Reply Handled
	 */
	private boolean waitForReplyHandled(final int timeout) {
		// Waits for mObserver to finish handling an event instead of just receiving one. It uses
		// the same 10 ms poll and shared countdown as the other waits.
		mIsWaitingForReplyHandled = true;
		mWaitTimeout = timeout;
		while ((mIsWaitingForReplyHandled) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (mIsWaitingForReplyHandled) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForReplyHandled] - Timed Out!!");
		}
		boolean result = false;
		result = !(mIsWaitingForReplyHandled);
		mIsWaitingForReplyHandled = false;
		return (result);
	}

	/**
	 * Wait for Ack
	 */
	private boolean waitForAck(final int timeout) {
		// Ended by an ACKNOWLEDGE event. It returns true if one arrived in time.
		mIsWaitingForAck = true;
		mWaitTimeout = timeout;
		while ((mIsWaitingForAck) && (mWaitTimeout > 0)) {
			mWaitTimeout -= 10;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (mIsWaitingForAck) {
			Log.e("SbxAppLogic.BluzRemoteManager", "[waitForAck] - Timed Out!!");
		}
		boolean result = false;
		result = !(mIsWaitingForAck);
		mIsWaitingForAck = false;
		return (result);
	}

	/**
	 * Handle Custom Command by KEY
	 */
	private void customCommandHandlingByKey(int key, int status) {

		Log.d("SbxAppLogic.BluzRemoteManager", "[customCommandHandlingByKey]");

		try {
			// key is the reply's group and status its command. Status 0 means 24-hour and any
			// other value 12-hour, and the UI is told the format is ready.
			if ((key == KEY_GET_TOMCAT_TIME_FORMAT_ANSWER) && (null != mDevice)) {
				if (status == 0) {
					mDevice.ALARM_12_HR_TIME_FORMAT = false;
				} else {
					mDevice.ALARM_12_HR_TIME_FORMAT = true;
				}
				/* inform UI */
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_TIME_FORMAT_READY");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Handle Custom Command
	 */
	private void customCommandHandling(byte[] data) {

		Log.d("SbxAppLogic.BluzRemoteManager", "[customCommandHandling]");

		try {
			/* header */
			final int HEADER = 3;
			/* total = header + payload length taken from byte 2 */
			final int total = HEADER + Utility.unsigned(data[2]);
			byte[] cmd = new byte[total];
			/* copy message to decode */
			System.arraycopy(data, 0, cmd, 0, total);
			// The decoded result reaches handleProtocolEvent through mObserver.
			mProtocolMgr.decode(cmd, cmd.length);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

    /**
     * Parameter 1 is the operation; the later parameters depend on it. The get-style replies
     * update mDevice and tell the UI to refresh, unless a profile write is in progress.
     */
    private void customEQControlCallBack(CtProtocolMgrCallbackWrapper wrapper) {
        CustomEQControl.OPERATIONS op;
        try {
            op = (CustomEQControl.OPERATIONS) wrapper.getParam(1);

            switch (op) {
                case UNKNOWN:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack UNKNOWN");
                    break;
                case GET_CUSTOM_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_CUSTOM_EQ");
                    {
                        // Parameter 2 is the band and parameter 3 the gain in half-dB units: 7 is
                        // stored as 3.5.
                        int iEQChar = (int) wrapper.getParam(2);

                        int gain0 = (int) wrapper.getParam(3);

                        Log.d("SbxAppLogic.BluzRemoteManager", "gain 0 : " + gain0);

                        if (mIsSendingProfileData) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "[customEQControlCallBack] sending profile data... CALLBACK IGNORED!");
                            break;
                        }

                        // -0x80, that is -128, means the device reported no value for the band, so
                        // the stored gain is left alone.
                        if (gain0 == -0x80) {
                            break;
                        }

                        Log.d("SbxAppLogic.BluzRemoteManager", "gain 1: " + gain0);
                        mDevice.EQGAINS[iEQChar] = (gain0 / 2f);
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }

                    break;
                case SET_CUSTOM_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_CUSTOM_EQ");
                    break;
                case SUPPORT_CUSTOM_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SUPPORT_CUSTOM_EQ");
                    break;
                case GET_PRESET_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_PRESET_EQ");
                    int preSet = (int) wrapper.getParam(2);


                    if (mIsSendingProfileData) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "[customEQControlCallBack] sending profile data... CALLBACK IGNORED!");
                        break;
                    }


                    // 255 is ignored, 128 is stored as the custom preset id, and any other value
                    // is stored as given.
                    if (preSet == 255) {

                        break;

                    } else if (preSet == 128) {

                        mDevice.EQPRESETINDEX = SoundProfileEffectData.CUSTOM_EQ_PRESET_ID;
                        Log.d("SbxAppLogic.BluzRemoteManager", "PC synchronize " + preSet);
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");

                    } else {

                        mDevice.EQPRESETINDEX = preSet;
                        Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack " + preSet);
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }

                    break;
                case SET_PRESET_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_PRESET_EQ");
                    break;
                case SET_EQ_STATE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_EQ_STATE");
                    break;

                case GET_EQ_STATE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_EQ_STATE");

                    {
                        int eqState = (int) wrapper.getParam(2);

                        if (mIsSendingProfileData) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "[customEQControlCallBack] sending profile data... CALLBACK IGNORED!");
                            break;
                        }

                        if (eqState == 1) {
                            mDevice.EQ_ENABLED = true;

                        } else {
                            mDevice.EQ_ENABLED = false;
                        }

                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }
                    break;
                case QUERY_ADDITIONAL_EQ_FEATURE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack QUERY_ADDITIONAL_EQ_FEATURE");

                    int MinimumVersion = (int) wrapper.getParam(2);
                    int result = (int) wrapper.getParam(3);

                    // Bits 0, 1 and 2 enable three separate features; all three are needed for the
                    // additional EQ feature. For example, a mask of 7 enables it and a mask of 3
                    // does not.
                    mDevice.ENABLE_BUILT_IN_PRESET = (result & 1) != 0;
                    mDevice.ENABLE_SET_EQ_BY_VALUE = (result & 2) != 0;
                    mDevice.ENABLE_GET_MULTIPLE_EQ_BANDS = (result & 4) != 0;

                    if (mDevice.ENABLE_BUILT_IN_PRESET && mDevice.ENABLE_SET_EQ_BY_VALUE && mDevice.ENABLE_GET_MULTIPLE_EQ_BANDS)
                        mDevice.ENABLE_ADDITIONAL_EQ_FEATURE = true;
                    else
                        mDevice.ENABLE_ADDITIONAL_EQ_FEATURE = false;

                    Log.d("SbxAppLogic.BluzRemoteManager", "test" + mDevice.ENABLE_ADDITIONAL_EQ_FEATURE);
                    Log.d("SbxAppLogic.BluzRemoteManager", "mask" + result);


                    // The band values are read right after the feature flags are known, so the
                    // request format matches the firmware.
                    handleSubEQQueryBaseOnFirmwareVersion();
                    break;
                case SET_BUILT_IN_EQ_PRESET:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_BUILT_IN_EQ_PRESET");
                    break;
                case QUERY_BUILT_IN_PRESET:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack QUERY_BUILT_IN_PRESET");
                    int numberOfBuiltInPreset = (int) wrapper.getParam(2);
                    int maximumNumberOfPresetAvail = (int) wrapper.getParam(3);
                    int[] preset = (int[]) wrapper.getParam(4);

                    for (int s = 0; s < numberOfBuiltInPreset; s++) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "preset[" + s + "]:" + preset[s]);
                    }

                    break;
                case SET_EQ_BY_VALUE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_EQ_BY_VALUE");
                    break;
                case GET_MULTIPLE_EQ_BANDS:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_MULTIPLE_EQ_BANDS");
                    {
                        int numberOfEqBandsPerRequest = (int) wrapper.getParam(2);
                        int maximumNumberOfEqBandsAvail = (int) wrapper.getParam(3);
                        int[] mValue = (int[]) wrapper.getParam(4);
                        int[] mGain = (int[]) wrapper.getParam(5);
                        // Gains are stored by position s, not by the band id in mValue, so the
                        // reply must list bands in order from 0.
                        for (int s = 0; s < numberOfEqBandsPerRequest; s++) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "mValue[" + mValue[s] + "]:" + (((float) mGain[s]) / 2));
                            mDevice.EQGAINS[s] = ((float) mGain[s]) / 2;
                        }

                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles Device Information responses (general, firmware version and firmware string).
     */

    private void deviceInformationCallback(CtProtocolMgrCallbackWrapper wrapper) {
        // GENERAL only cancels the pending timeout. FIRMWARE_VER stores the version string.
        // FIRMWARE_VER_STRING stores the description and, on devices matched by isACE2C, runs the
        // date check in queryFirmware.
        DeviceInfo.OPERATIONS op = (DeviceInfo.OPERATIONS) wrapper.getParam(1);

        switch (op) {
            case GENERAL:
                // Only cancels any pending MSG_CHECK_DEVICE_INFO_TIMEOUT on the command handler. No device field
                // changes and no broadcast is sent.
                if (mCustomCommandHandler != null)
                    mCustomCommandHandler.removeMessages(MSG_CHECK_DEVICE_INFO_TIMEOUT);
                break;

            case FIRMWARE_VER:
                String majorminor = (String) wrapper.getParam(2);
                int firmware = (int) wrapper.getParam(3);

                Log.d("SbxAppLogic.BluzRemoteManager", "firmwareVersion " + majorminor);
                mDevice.FIRMWARE_VERSION = majorminor;
                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
                break;

            case FIRMWARE_VER_STRING:
                String vers = (String) wrapper.getParam(2);
                Log.d("SbxAppLogic.BluzRemoteManager", "firmwareString " + vers);
                mDevice.FIRMWARE_VERSION_DESC = vers;
                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");

                if (DeviceUtils.isACE2C(mDevice.NAME))
                    queryFirmware();

                break;
        }
    }

    /**
     * Handles audio prompt responses: the current prompt and the supported prompt modes.
     */
    private void audioPromptControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        // GET_AUDIO_PROMPT stores the current prompt. SUPPORT_AUDIO_PROMPT rebuilds the mode list
        // from the array, and the count stored from parameter 2 may differ from the array's
        // length.
        AudioPrompt.OPERATIONS ops = (AudioPrompt.OPERATIONS) wrapper.getParam(1);

        switch (ops) {
            case GET_AUDIO_PROMPT:
                int currentVoicePrompt = (int) wrapper.getParam(2);

                Log.d("SbxAppLogic.BluzRemoteManager", "Voice Prompt : " + currentVoicePrompt);
                mDevice.VOICE_PROMPT = currentVoicePrompt;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
                break;

            case SUPPORT_AUDIO_PROMPT:
                int supportedModeNo = (int) wrapper.getParam(2);

                Log.d("SbxAppLogic.BluzRemoteManager", "no of Voice Prompt Mode : " + supportedModeNo);

                int[] supportedModes = (int[]) wrapper.getParam(3);
                mDevice.VOICE_PROMPT_LIST = new ArrayList<>();
                for (int i = 0; i < supportedModes.length; i++) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "supportedModes  :" + supportedModes[i]);
                    mDevice.VOICE_PROMPT_LIST.add(i, supportedModes[i]);
                }

                mDevice.VOICE_PROMPT_MODE_COUNT = supportedModeNo;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
                break;

            default:
                break;
        }
    }

    /**
     * Handles hardware button responses such as Roar and TeraBass states.
     */
    private void hardwareButtonCallback(CtProtocolMgrCallbackWrapper wrapper) {
        // HW_BTN_SUPPORTED_STATE rebuilds both state lists. HW_BTN_GET stores either a whole mask
        // or one button's state. HW_BTN_GET_ENABLE_STATE stores the enable mask.
        HardwareButton.OPERATIONS op = (HardwareButton.OPERATIONS) wrapper.getParam(1);

        switch (op) {
            case HW_BTN_SUPPORTED_STATE:
                mTeraBassState = new ArrayList<Integer>();
                mDevice.ROAR_LIST = new ArrayList<>();
                Log.d("SbxAppLogic.BluzRemoteManager", "HW_BTN_SUPPORTED_STATE");
                int[] supported_state = (int[]) wrapper.getParam(2);
                for (int i = 0; i < supported_state.length; i++) {
                    mTeraBassState.add(supported_state[i]);
                    mDevice.ROAR_LIST.add(supported_state[i]);
                }

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE");
                break;

            case HW_BTN_GET:
                int buttonID = (int) wrapper.getParam(2);
                // 65535 means the state of all buttons is reported as one mask
                if (buttonID == 65535) {
                    // The whole-mask reply carries a long, while a single-button reply carries an
                    // int.
                    long buttonState = (long) wrapper.getParam(3);
                    mDevice.BUTTON_STATE_MASK = buttonState;
                } else {
                    int btnState = (int) wrapper.getParam(3);
                    handleStateForButtonID(buttonID, btnState);
                    Log.d("SbxAppLogic.BluzRemoteManager", "buttonID :" + buttonID + " button state : " + btnState);
                }
                break;

            case HW_BTN_GET_ENABLE_STATE:
                Log.d("SbxAppLogic.BluzRemoteManager", "HW_BTN_GET_ENABLE_STATE :");
                long buttonStateEnable = (long) wrapper.getParam(2);
                mDevice.BUTTON_ENABLE_MASK = buttonStateEnable;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
                break;

            default:
                break;
        }
    }

    /**
     * Only the ROAR button is stored and broadcast; other ids are ignored.
     */
    public void handleStateForButtonID(int buttonID, int buttonState) {
        Log.d("SbxAppLogic.BluzRemoteManager", "handleStateForButtonID");
        switch (HardwareButton.BUTTONS.getEnum(buttonID)) {
            case ROAR:
                mDevice.ROAR = buttonState;
                Log.d("SbxAppLogic.BluzRemoteManager", "mDevice.ROAR " + mDevice.ROAR);

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
                break;
            default:
                break;
        }

    }

    /**
     * Stores the device's feature control masks, such as the auto sleep detail.
     */
    public void featureControl(CtProtocolMgrCallbackWrapper wrapper) {
        // Each operation stores its mask in a different device field. Only the auto-sleep id is
        // read as an additional parameter. The settings broadcast is sent for every operation,
        // even ones not listed.
        FeatureControl.OPERATIONS op = (FeatureControl.OPERATIONS) wrapper.getParam(1);

        switch (op) {
            case GET_FEATURE_CONTROL_SUPPORT:

                int mask = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_SUPPORTED_MASK = mask;

                break;

            case GET_FEATURE_CTL_STATUS_ONLY:

                int mask2 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_STATUS_MASK = mask2;

                break;

            case GET_FEATURE_CTL_SET_ONLY:

                int mask3 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_SET_MASK = mask3;
                break;

            case GET_FEATURE_CTL:

                int mask4 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_ENABLE_MASK = mask4;

                break;
            case QUERY_FEATURE_CTL_INFO:

                int mask5 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_INFO_MASK = mask5;
                Log.d("SbxAppLogic.BluzRemoteManager", "QUERY_FEATURE_CTL_INFO : ");

                break;

            case GET_FEATURE_ADDITIONAL_PARAMETER:
                Log.d("SbxAppLogic.BluzRemoteManager", "GET_FEATURE_ADDITIONAL_PARAMETER : ");

                int Bit_pos = (int) wrapper.getParam(2);
                if (Bit_pos == FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue()) {
                    int mask6 = (int) wrapper.getParam(3);

                    mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL = mask6;
                    Log.d("SbxAppLogic.BluzRemoteManager", "GET_FEATURE_ADDITIONAL_PARAMETER : feature bit pos : " + Bit_pos + " info : " + mask6);
                }
                break;

        }

        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
    }

    /**
     * A count above 0 sets INDICATION_SUPPORTED. Nothing here sets it back to false, so a later
     * count of 0 leaves it true.
     */
    private void indicationCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.BluzRemoteManager", "[deviceInfoOfMUCallback]");
        try {
            if (mDevice != null) {
                int numberIndication = (int) wrapper.getParam(2);

                mDevice.INDICATION_SUPPORTED_COUNT = numberIndication;

                if (numberIndication > 0) {
                    mDevice.INDICATION_SUPPORTED = true;
                }

                Log.d("SbxAppLogic.BluzRemoteManager", " numberIndication : " + numberIndication
                        + " mDevice.INDICATION_SUPPORTED : " + mDevice.INDICATION_SUPPORTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other callbacks, the size is in parameter 1.
     */
    private void maxPayloadSizeCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.BluzRemoteManager", "[maxPayloadSizeCallback]");
        try {
            if (mDevice != null) {
                int mayPayloadSize = (int) wrapper.getParam(1);
                Log.d("SbxAppLogic.BluzRemoteManager", "mayPayloadSize " + mayPayloadSize);
                mDevice.MAX_PAYLOAD_SIZE = mayPayloadSize;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MAX_PAYLOAD_SIZE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ............custom EQ related method...............................

    private synchronized void queryPresetIndex() {

        sendCustomCommand(mProtocolMgr.getPresetIndex(3, 1));

    }

    /**
     * The local index changes right away, before the device confirms it.
     */
    private void setPresetIndex(int id) {
        sendCustomCommand(mProtocolMgr.setPresetIndex(4, 1, id));
        mDevice.EQPRESETINDEX = id;

    }

    /**
     * semaphore1 is static, so only one EQ write is built and queued at a time across all
     * instances. An Error is logged and rethrown, and the permit is always released.
     */
    private synchronized void setCustomEQ(String mIs_UI_EQ, int mSelected_Index, boolean mSelected_Status, int mSelected_Value, int mVol_Value, byte mVol_Index) {
        try {
            semaphore1.acquire(1);
            sendCustomCommand(constructByteValue(mIs_UI_EQ, mSelected_Index, mSelected_Status, mSelected_Value, mVol_Value, mVol_Index));

            Log.d("SbxAppLogic.BluzRemoteManager", "DoesItSend - Yes");

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("SbxAppLogic.BluzRemoteManager", "DoesItSend - Fail");
        } catch (Error err) {
            Log.d("SbxAppLogic.BluzRemoteManager", "DoesItSend - Fail");
            throw err;
        } finally {
            semaphore1.release(1);
        }

    }

    /**
     * Reorders the arguments for setCustomEqualizer. A status of true is sent as 0 and false as 1.
     */
    private byte[] constructByteValue(String mIs_UI_EQ, int mSelected_Index, boolean mSelected_Status, int mSelected_Value, int mVol_Value, byte mVol_Index) {
        byte[] returnByte = mProtocolMgr.setCustomEqualizer(
                0,
                1,
                mVol_Value,
                mVol_Index,
                mSelected_Value,
                mSelected_Status ? 0 : 1,
                (byte) mSelected_Index,
                mIs_UI_EQ);

        //add logging
        StringBuilder sb = new StringBuilder();
        for (byte b : returnByte) {
            sb.append(String.format("%02X ", b));
        }
        Log.d("SbxAppLogic.BluzRemoteManager", "SET- " + sb);

        return returnByte;
    }


    /**
     * The local flag changes right away; the frame is only queued.
     */
    private void setEQState(boolean state) {

        if (state) {
            sendCustomCommand(mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),
                    1));
        } else {
            sendCustomCommand(mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),
                    0));
        }

        mDevice.EQ_ENABLED = state;
    }

    private void resetEQ() {

        // Skipped when the protocol manager is null, as after release.
        if (mProtocolMgr != null)
            sendCustomCommand(mProtocolMgr.resetEQ(CustomEQControl.OPERATIONS.RESET_EQ.getValue()));

    }
	
    /**
     * The built-in voicing preset indices used by handleSetSoundProfile; getEnum returns UNKNOWN
     * for any other value.
     */
    public enum INDEX{
    	UNKNOWN(-1),
    	NEUTRAL(0),
		WARM(1),
		ENERGETIC(2),
		SUPERWIDE(3);
    	/** Internal map of all values in this enum. */
		static final SparseArray<INDEX> ENUMS = new SparseArray<INDEX>();	
		/** The value specifically assigned to this enum. */
		private final int mValue;
		
		static {
			for (INDEX id : INDEX.values()) {
				ENUMS.put(id.mValue, id);
			}
		}
		
		INDEX(int value) {
			mValue = value;
		}
		
		/**
		 * Gets enum from specified integer value.
		 * @param value The enum value.
		 * @return The associated enum, or UNKNOWN if not found in internal map.
		 */
		public static INDEX getEnum(int value) {
			return ENUMS.get(value) == null ? 
					UNKNOWN : 
						ENUMS.get(value);
		}
		
		public int getValue() {
			return mValue;
		}
    }
	
	/**
	 * Writes a profile on the command thread. The path depends on ENABLE_ADDITIONAL_EQ_FEATURE and
	 * the preset range: 0 to 63 selects a built-in preset, and 64 to 191 sends graphic EQ gains.
	 * Other indices send nothing. Every frame is sent and then waited on before the next.
	 */
	private void handleSetSoundProfile(final SoundProfileEffectData args) {
        // Copied first so the change checks compare against the values from before this call, even
        // though EQGAINS is updated in the loop.
        final float[]   prevGraphEqGains = mDevice.EQGAINS.clone();
        float[]         newGraphEqGains  = args.mGraphEqGains.clone();
        int             prevEqPresetIndex= mDevice.EQPRESETINDEX;
        int newEqPresetIndex = args.mEqPresetIndex;
        int colonalEQ = mDevice.ROAR;
        int newRoar     = args.mRoar;
        boolean previousEQState = mDevice.EQ_ENABLED;
        boolean newEQState = args.mEqEnable;
        
        // Sized to the new gains. The loops below also read prevGraphEqGains at the same indices,
        // so both arrays must have at least that many bands.
        mIsEqDirty = new boolean[newGraphEqGains.length];
        
        mIsSendingProfileData = true;

        Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile A "+previousEQState);       
        Log.d("SbxAppLogic.BluzRemoteManager", "newEqPresetIndex  "+newEqPresetIndex);
        Log.d("SbxAppLogic.BluzRemoteManager", "prevEqPresetIndex  "+prevEqPresetIndex);
        Log.d("SbxAppLogic.BluzRemoteManager", "prevRoar  "+ colonalEQ);
        Log.d("SbxAppLogic.BluzRemoteManager", "newRoar  "+ newRoar);
        Log.d("SbxAppLogic.BluzRemoteManager", "prevEQState  "+previousEQState);
        Log.d("SbxAppLogic.BluzRemoteManager", "newEQState  "+newEQState);
                
        if(mDevice.ENABLE_ADDITIONAL_EQ_FEATURE==false){
	        if ((newEqPresetIndex >= 0) && (newEqPresetIndex <= 63))
	        {   Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile B");
	            // Runs when the preset changes, the EQ is off, or the on/off state changes. For
	            // example, staying on preset 1 with the EQ enabled sends nothing.
	            if( (newEqPresetIndex != prevEqPresetIndex) || !newEQState || (previousEQState != newEQState))
	            {
	            	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile C");
	                try
	                {   
	                	final byte[] reset_tunning =mProtocolMgr.resetEQ(CustomEQControl.OPERATIONS.RESET_EQ.getValue());
	                	if(reset_tunning!=null){
	                   StringBuilder sb = new StringBuilder();
	                   for (byte b : reset_tunning) {
	                       sb.append(String.format("%02X ", b));
	                   }
	                   Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                	}
	                	if (reset_tunning != null && reset_tunning.length>0) {
	                		if(null != mBluzManager) {      
	                			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, reset_tunning);
	                			waitForReply(3000);
	                			// After a reset, a second short wait is added so the device has
	                			// settled before the voicing frames.
	                			waitForReply(500);
	            			}
	            		}
	                }
	                catch(Exception e)
	                {
	                    e.printStackTrace();
	                }
	                
	                mHexVoicingSub = new ArrayList<String>();
	            	mHexVoicingSat = new ArrayList<String>();            
	                
	                // Only WARM, ENERGETIC and SUPERWIDE have voicing data. Any other preset in
	                // range leaves both lists empty, so only the preset select and EQ state are
	                // sent.
	                if(newEqPresetIndex == INDEX.WARM.getValue())
	                {
	                	mHexVoicingSat = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.WARM.getValue(), EQDatabaseHelper.SATELITE);
	                	mHexVoicingSub = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.WARM.getValue(), EQDatabaseHelper.SUBWOOFER);
	                }
	                else if (newEqPresetIndex == INDEX.ENERGETIC.getValue())
	                {
	                	mHexVoicingSat = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.ENERGETIC.getValue(), EQDatabaseHelper.SATELITE);
	                	mHexVoicingSub = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.ENERGETIC.getValue(), EQDatabaseHelper.SUBWOOFER);
	                }
	                else if (newEqPresetIndex == INDEX.SUPERWIDE.getValue())
	                {
	                	mHexVoicingSat = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.SUPERWIDE.getValue(), EQDatabaseHelper.SATELITE);
	                	mHexVoicingSub = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.SUPERWIDE.getValue(), EQDatabaseHelper.SUBWOOFER);
	                }
	                
	                boolean is_voicing_null =false;
	                
	                if(mHexVoicingSat.size()!=0){	                	
	                	String [] HexSat = mHexVoicingSat.toArray(new String[mHexVoicingSat.size()]);	                	
	                	for(int j=0;j<HexSat.length;j++){
	                		if(HexSat[j].equalsIgnoreCase("")){
	                			Log.d("SbxAppLogic.BluzRemoteManager", "HexSat "+j+" is empty");
	                			is_voicing_null =true;
	                		} else {
	                			try {
			                		// Each line holds a two-character hex index at positions 1 and
			                		// 2 and its payload from position 4 on. For example,
			                		// characters "2C" give index 44.
			                		String indexHex = HexSat[j].substring(1, 3);
			                		String voicing_fix = HexSat[j].substring(4, HexSat[j].length());
			                		Log.d("SbxAppLogic.BluzRemoteManager", j+" mHexVoicingSat :"+indexHex+":"+voicing_fix+":");
			                		byte indexVoicingSat = (byte) Integer.parseInt(indexHex, 16);
			                		
			                        // Frames are flagged 1 until an empty line has been seen;
			                        // after that they are flagged 0.
			                        final byte[] data =mProtocolMgr.setCustomEqualizer(0, 1, UNDEFINED, (byte) UNDEFINED, TARGET_SAT, (is_voicing_null ? 0:1), indexVoicingSat, voicing_fix);
			                        if(data!=null){
			                           StringBuilder sb = new StringBuilder();
			                           for (byte b : data) {
			                               sb.append(String.format("%02X ", b));
			                           }
			                           Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                            	}
	                            	if (data != null && data.length>0) {				                     
	                            		if(null != mBluzManager) {       
	                            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
	                            			waitForReply(3000);
	                            		}
	                            	}
			                	} catch(Exception e) {
	                    			e.printStackTrace();
	                    		}
	                		}// end else
	                	}// end for loop
	                }
	                
	                if(mHexVoicingSub.size()!=0){
	                	String [] HexSub = mHexVoicingSub.toArray(new String[mHexVoicingSub.size()]);
	                	for(int j=0;j<HexSub.length;j++){
	                		if(HexSub[j].equalsIgnoreCase("")){
	                			Log.d("SbxAppLogic.BluzRemoteManager", "HexSub "+j+" is empty");
	                			is_voicing_null =true;
	                		} else {
	                			try {
			                		String indexHex = HexSub[j].substring(1, 3);
			                		String voicing_fix = HexSub[j].substring(4, HexSub[j].length());
			                		Log.d("SbxAppLogic.BluzRemoteManager", j+" mHexVoicingSub :"+indexHex+":"+voicing_fix+":");
			                		byte indexVoicingSub = (byte) Integer.parseInt(indexHex, 16);
			                		// The last subwoofer line that parses forces the flag to 0 and
			                		// sets is_voicing_null. That makes the check below true, so
			                		// the preset select and EQ state are sent on every pass
			                		// through this branch.
			                		if (j == HexSub.length-1) is_voicing_null = true;	                		
			                		final byte[] data =mProtocolMgr.setCustomEqualizer(0, 1, UNDEFINED, (byte) UNDEFINED, TARGET_SUB, (is_voicing_null ? 0:1), indexVoicingSub, voicing_fix);
			                        if(data!=null){
			                           StringBuilder sb = new StringBuilder();
			                           for (byte b : data) {
			                               sb.append(String.format("%02X ", b));
			                           }
			                           Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
			                        }
			                        if (data != null && data.length>0) {				                     
			                        	if(null != mBluzManager) {       
			                        		mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
			                        		waitForReply(3000);
			                        	}
			                        }
			                	} catch(Exception e) {
	                    			e.printStackTrace();
	                    		}
	                		}// end else
	                	}// end for loop
	                }
	                
	                if(mHexVoicingSat.size()==0 || mHexVoicingSub.size()==0 || is_voicing_null){
	               		try {
		                		final byte[] select_EQ_preset =mProtocolMgr.setPresetIndex(4, 1, newEqPresetIndex);
			               		if(select_EQ_preset!=null){
			               			StringBuilder sb = new StringBuilder();
					            	for (byte b : select_EQ_preset) {
					            		sb.append(String.format("%02X ", b));
					            	}
					            Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
			               		}
			               		if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
			               			if(null != mBluzManager) {       
			               				mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
			               				waitForReply(3000);
			               			}
			               		}
			             
	               			// The index is recorded even when no manager was present to send the
	               			// frame.
	               			mDevice.EQPRESETINDEX = newEqPresetIndex;
					            
	               		}
	                	catch(Exception e) {
	                		e.printStackTrace();
	                	}

	                	try{

                            Log.d("SbxAppLogic.BluzRemoteManager", "Voicing newEQState : " + String.valueOf(newEQState));
                            int is_equalizerEnabled = newEQState ? 1 : 0;
                            final byte[] application = mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
                            if (application != null) {
                            	StringBuilder sb = new StringBuilder();
                            	for (byte b : application) {
                            		sb.append(String.format("%02X ", b));
                            	}
                            	Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
                            }
                            if (application != null && application.length>0) {				                     
                            	if(null != mBluzManager) {       
	            					mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
	            					waitForReply(3000);
                            	}
                            }
						mDevice.EQ_ENABLED = newEQState;
					}

	                	catch(Exception e){
                            e.printStackTrace();
	                	}
	                	Log.d("SbxAppLogic.BluzRemoteManager", "Bluz EQPRESETINDEX : "+mDevice.EQPRESETINDEX);
	                }// end NULLvoicing check
	            }
	        }
	        else if ((newEqPresetIndex >= 64) && (newEqPresetIndex <= 191) )
	        {
	        	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile D");
	            float[] currentGraphEQGains = newGraphEqGains;

	            // A reset is sent when coming from a built-in preset or from the EQ being off,
	            // because all bands must then be resent. Java reads this as (a && b) || c.
	            if((prevEqPresetIndex >= 0) && (prevEqPresetIndex <= 63) || (!previousEQState)){
	            	try{
	            		final byte[] reset_tunning =mProtocolMgr.resetEQ(CustomEQControl.OPERATIONS.RESET_EQ.getValue());
	            		if(reset_tunning!=null){
	            			StringBuilder sb = new StringBuilder();
	            			for (byte b : reset_tunning) {
	            				sb.append(String.format("%02X ", b));
	            			}
	            			Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            		}
	            		if (reset_tunning != null && reset_tunning.length>0) {
	            			if(null != mBluzManager) {      
	            				mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, reset_tunning);
	            				waitForReply(3000);
	            			}
	            		}
	            	}
	            	catch(Exception e) {
	            		e.printStackTrace();
	            	}
	            	mIsSendingAllBiqual = true;
	            }

	            try
	            {
	            	// Otherwise a band counts as changed only if its gain differs after rounding
	            	// to 0.5. For example, 2.2 and 2.1 both round to 2.0, so that band is skipped.
	            	if (mIsSendingAllBiqual == false){								
						for(int i = 0 ; i<currentGraphEQGains.length ;i++){							
							if (roundMath(currentGraphEQGains[i]) == roundMath(prevGraphEqGains[i]))
							{
								Log.d("SbxAppLogic.BluzRemoteManager", "Band " + i +" no change, "+"Latest Gain : "+(roundMath(currentGraphEQGains[i]))+" Prev Gain : "+(roundMath(prevGraphEqGains[i])));
								mIsEqDirty[i] = false;							
							}
							else
							{
								Log.d("SbxAppLogic.BluzRemoteManager", "Band " + i +" changed, "+"Latest Gain : "+(roundMath(currentGraphEQGains[i]))+" Prev Gain : "+(roundMath(prevGraphEqGains[i])));
								mIsEqDirty[i] = true;
							}
							// EQGAINS is updated only in this branch. In a full resend the stored
							// gains are left as they were.
							mDevice.EQGAINS[i] = currentGraphEQGains[i];	
						}
					} else{
						for(int j = 0 ; j<currentGraphEQGains.length ;j++){
							mIsEqDirty[j] = true;							
						}
					}
					
					// Cleared here so a full resend applies to one call only.
					mIsSendingAllBiqual = false;

					for(int i = 0; i<currentGraphEQGains.length ;i++){
						try {
							// Fills mPEQDataSet with the filter data of this band and gain
							queryDatabase(i, FREQCHANNEL[i], String.valueOf(roundMath(currentGraphEQGains[i])));
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							// Subwoofer
							if (mPEQDataSet[0] != null) {
								mValue = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
								// Band 0 sends two subwoofer frames, indices 0x29 then 0x30 with
								// flags 1 then 0. Bands 1 and 2 send one frame using mIndexSub,
								// flagged 0 for band 1 and 1 for band 2.
								if (i == 0) {
									if (mIsEqDirty[i]) {
										try {
											final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SUB, 1, 0x29, mPEQDataSet[0]);
											if(data!=null){
												StringBuilder sb = new StringBuilder();
												for (byte b : data) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
											}
											if (data != null && data.length>0) {
												if(null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
													waitForReply(3000);
												}
											}
										}
										catch (Exception e) {
											e.printStackTrace();
										}
										try {
											final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SUB, 0, 0x30, mPEQDataSet[0]);
											if(data!=null){
												StringBuilder sb = new StringBuilder();
												for (byte b : data) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
											}
											if (data != null && data.length>0) {
												if(null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
													waitForReply(3000);
												}
											}
										}
										catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								else if (mIsEqDirty[i]) {
									int flag = (i <= 1) ? 0 : 1;
									try {
										final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SUB, flag, mIndexSub[i], mPEQDataSet[0]);
										if(data!=null){
											StringBuilder sb = new StringBuilder();
											for (byte b : data) {
												sb.append(String.format("%02X ", b));
											}
											Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
										}
										if (data != null && data.length>0) {
											if(null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
												waitForReply(3000);
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// Left satellite
							if (mPEQDataSet[1] != null) {
								mValue = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
								if (mIsEqDirty[i]) {
									try {
										// The left satellite frame uses flag 1 and the right
										// satellite frame below uses 0.
										final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SAT, 1, mIndexLeftSat[i], mPEQDataSet[1]);
										if(data!=null){
											StringBuilder sb = new StringBuilder();
											for (byte b : data) {
												sb.append(String.format("%02X ", b));
											}
											Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
										}
										if (data != null && data.length>0) {
											if(null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
												waitForReply(3000);
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// Right satellite
							if (mPEQDataSet[2] != null) {
								mValue = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
								if (mIsEqDirty[i]) {
									try {
										final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SAT, 0, mIndexRightSat[i], mPEQDataSet[2]);
										if(data!=null){
											StringBuilder sb = new StringBuilder();
											for (byte b : data) {
												sb.append(String.format("%02X ", b));
											}
											Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
										}
										if (data != null && data.length>0) {
											if(null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
												waitForReply(3000);
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

					// The preset select and EQ state are sent even when no band changed.
					Log.d("SbxAppLogic.BluzRemoteManager","set index when EQ change " +newEqPresetIndex);
	                try {
						final byte[] select_EQ_preset =mProtocolMgr.setPresetIndex(4, 1, newEqPresetIndex);
	                    if(select_EQ_preset!=null){
	                    	StringBuilder sb = new StringBuilder();
	                    	for (byte b : select_EQ_preset) {
	                    		sb.append(String.format("%02X ", b));
	                    	}
	                    	Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                    }
	                    if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
	                    	if(null != mBluzManager) {       
	                    		mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
	                    		waitForReply(3000);
	                    	}
	                    }
				             
                        mDevice.EQPRESETINDEX = newEqPresetIndex;
                        Log.d("SbxAppLogic.BluzRemoteManager", "Bluz EQPRESETINDEX : "+mDevice.EQPRESETINDEX);
				            
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
	           		try{
	           			Log.d("SbxAppLogic.BluzRemoteManager", "EQ newEQState : " + String.valueOf(newEQState));
	           			int is_equalizerEnabled = newEQState ? 1 : 0;
	           			final byte[] application = mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
	           			if (application != null) {
	           				StringBuilder sb = new StringBuilder();
	           				for (byte b : application) {
	           					sb.append(String.format("%02X ", b));
	           				}
	           				Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	           			}
	           			if (application != null && application.length>0) {				                     
	           				if(null != mBluzManager) {       
                                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
                                waitForReply(3000);
	           				}
	           			}
		           		mDevice.EQ_ENABLED = newEQState;
	           		}
	           		catch (Exception e) {
						e.printStackTrace();
					}
	            }
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            }
            
            }
	    }
        else {
        	// Firmware with the additional EQ feature selects built-in presets directly and sends
        	// graphic EQ gains for all bands in one frame, with no reset or database lookup.
        	Log.d("SbxAppLogic.BluzRemoteManager", "new firmware" + mDevice.ENABLE_ADDITIONAL_EQ_FEATURE);	        	
	        if ((newEqPresetIndex >= 0) && (newEqPresetIndex <= 63))
	        {   Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile B");
	            if( (newEqPresetIndex != prevEqPresetIndex) || !newEQState || (previousEQState != newEQState))
	            {
	            	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile C");
	            	try{
        			   final byte[] select_EQ_preset =mProtocolMgr.setBuiltInEQPreset(CustomEQControl.OPERATIONS.SET_BUILT_IN_EQ_PRESET.getValue(), 1, newEqPresetIndex);
	            		if(select_EQ_preset!=null){
	            			StringBuilder sb = new StringBuilder();
	            			for (byte b : select_EQ_preset) {
	            				sb.append(String.format("%02X ", b));
	            			}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            		}
	            		if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
	            			if(null != mBluzManager) {       
	            				mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
	            				waitForReply(3000);
	            			}
	            		}
	            		mDevice.EQPRESETINDEX = newEqPresetIndex;
	            	}
                	catch(Exception e) {
                		e.printStackTrace();
                	}
					 
                   try
	                {   
	                   Log.d("SbxAppLogic.BluzRemoteManager", "Voicing newEQState : " + String.valueOf(newEQState));
	                   int is_equalizerEnabled = newEQState ? 1 : 0;
	                	final byte[] application = mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
	                	if(application!=null){
	                		StringBuilder sb = new StringBuilder();
	                		for (byte b : application) {
	                			sb.append(String.format("%02X ", b));
	                		}
	                		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                	}
	                	if (application != null && application.length>0) {				                     
	                		if(null != mBluzManager) {       
                                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
                                waitForReply(3000);
	                		}
	                	}
                		mDevice.EQ_ENABLED = newEQState;
	                }
	                catch (Exception e){
	                    e.printStackTrace();
	                }
                }
	        }
	        else if ((newEqPresetIndex >= 64) && (newEqPresetIndex <= 191) )
	        {
	        	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile D");
	            float[] currentGraphEQGains = newGraphEqGains;

	            // Gains rounded to 0.5 dB steps, sent in units of 0.5 dB
	            for(int i = 0; i<currentGraphEQGains.length ;i++){
	            	bandValue[i] = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
	            }

	            try{
	            	// Selects built-in preset 4, the same value as USER_EQ, before the band values
	            	// are sent.
	            	final byte[] data =mProtocolMgr.setBuiltInEQPreset(CustomEQControl.OPERATIONS.SET_BUILT_IN_EQ_PRESET.getValue(),1,0x04);
	            	if(data!=null){
	            		StringBuilder sb = new StringBuilder();
	            		for (byte b : data) {
	            			sb.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            	}
	            	if (data != null && data.length>0) {
	            		if(null != mBluzManager) {      
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
	            			waitForReply(3000);
	            		}
	            	}
	            }
	            catch(Exception e) {
	            	e.printStackTrace();
	            }

	            try{
	            	// Sends all NUM_OF_BANDS bands in one frame. The stored gains are updated only
	            	// if building the frame did not throw.
	            	final byte[] set_filter=mProtocolMgr.setEQByValue(CustomEQControl.OPERATIONS.SET_EQ_BY_VALUE.getValue(),1,NUM_OF_BANDS,INDEX_OF_BANDS, bandValue);
	            	if(set_filter!=null){
	            		StringBuilder sb_filter = new StringBuilder();
	            		for (byte b : set_filter) {
	            			sb_filter.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb_filter);
	            	}
	            	if (set_filter != null && set_filter.length>0) {				                     
	            		if(null != mBluzManager) {       
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, set_filter);
	            			waitForReply(3000);
	            		}
	            	}
	            	for(int i = 0; i<currentGraphEQGains.length ;i++){
	            		mDevice.EQGAINS[i] = currentGraphEQGains[i];
	            	}
	            }
	            catch(Exception e)
	            {	                	 
	            	e.printStackTrace();
	            }

	            try{
	            	final byte[] select_EQ_preset =mProtocolMgr.setPresetIndex(CustomEQControl.OPERATIONS.SET_PRESET_EQ.getValue(), 1, newEqPresetIndex);
	            	if(select_EQ_preset!=null){
	            		StringBuilder sb = new StringBuilder();
	            		for (byte b : select_EQ_preset) {
	            			sb.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            	}
	            	if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
	            		if(null != mBluzManager) {       
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
	            			waitForReply(3000);
	            		}
	            	}
	            	mDevice.EQPRESETINDEX = newEqPresetIndex;
	            }
	            catch(Exception e) {
	            	e.printStackTrace();
	            }

	            try{
	            	Log.d("SbxAppLogic.BluzRemoteManager", "Voicing newEQState : " + String.valueOf(newEQState));
	            	int is_equalizerEnabled = newEQState ? 1 : 0;
	            	final byte[] application = mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
	            	if (application != null) {
	            		StringBuilder sb = new StringBuilder();
	            		for (byte b : application) {
	            			sb.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            	}
	            	if (application != null && application.length>0) {				                     
	            		if(null != mBluzManager) {       
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
	            			waitForReply(3000);
	            		}
	            	}
	            	mDevice.EQ_ENABLED = newEQState;
	            }
	            catch (Exception e)	{
	            	e.printStackTrace();
	            }
	        }	        
	    }

        // The guard is lifted here; a throw from code not caught above would leave it set.
        mIsSendingProfileData = false;
	}

    // Sends the sound profile queries: additional EQ feature, EQ state and preset index
    private void handleGetSoundProfile() {
        try {
            // query additional EQ feature
            byte data[] = mProtocolMgr.queryAdditionalEQFeature(
                    CustomEQControl.OPERATIONS.QUERY_ADDITIONAL_EQ_FEATURE.getValue(), 1);
            if (data != null) {
                StringBuilder strCmd = new StringBuilder();
                for (byte el : data) {
                    strCmd.append(String.format("%02X ", el));
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
            }
            if (data != null && data.length > 0 && mBluzManager != null) {
                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                waitForReply(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] new firmware" + this.mDevice.ENABLE_ADDITIONAL_EQ_FEATURE);
        //query EQ state
        try {
            byte data[] = mProtocolMgr.getEQState(6);
            if (data != null) {
                StringBuilder strCmd = new StringBuilder();
                for (byte el : data) {
                    strCmd.append(String.format("%02X ", el));
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
            }
            if (data != null && data.length > 0 && mBluzManager != null) {
                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                waitForReply(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        //get preset index
        try {
            byte data[] = mProtocolMgr.getPresetIndex(3, 1);
            if (data != null) {
                StringBuilder strCmd = new StringBuilder();
                for (byte el : data) {
                    strCmd.append(String.format("%02X ", el));
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
            }
            if (data != null && data.length > 0 && mBluzManager != null) {
                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                waitForReply(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With the additional feature, all bands are read in one request. Otherwise each band is
     * requested separately, with a wait for each reply.
     */
    private void handleSubEQQueryBaseOnFirmwareVersion() {
        try {
            if (this.mDevice != null) {
                if (this.mDevice.ENABLE_ADDITIONAL_EQ_FEATURE) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] getMultipleEQBands");

                    try {
                        byte data[] = mProtocolMgr.getMultipleEQBands(
                                CustomEQControl.OPERATIONS.GET_MULTIPLE_EQ_BANDS.getValue(), 1, NUM_OF_BANDS, INDEX_OF_BANDS);
                        if (data != null) {
                            StringBuilder strCmd = new StringBuilder();
                            for (byte el : data) {
                                strCmd.append(String.format("%02X ", el));
                            }
                            Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
                        }
                        if (data != null && data.length > 0 && mBluzManager != null) {
                            mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                            waitForReply(3000);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] getCustomEqualizer");

                    for (int index = 0; index < NUM_OF_BANDS; index++) {
                        try {
                            byte data[] = mProtocolMgr.getCustomEqualizer(1, 1, index);

                            if (data != null) {
                                StringBuilder strCmd = new StringBuilder();
                                for (byte el : data) {
                                    strCmd.append(String.format("%02X ", el));
                                }

                                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
                            }

                            if (data != null && data.length > 0 && mBluzManager != null) {
                                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                                waitForReply(3000);
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Base on the input sound profile ID to query the data from database
    private String[] queryDatabase(int profileID, String exceptionPreset, String exceptionPresetLowFW) {
        EQDatabaseManager openedQuery = null;
        try {
            semaphore.acquire(1);

            dbhelperQuery = new EQDatabaseManager(mAppContext);
            openedQuery = dbhelperQuery;
            dbhelperQuery.open();
            // A new array is built for each call, but it is stored in the static field, so the
            // caller reads the shared field.
            mPEQDataSet = new String[3];

            switch (profileID) {
                case 0:
                    mPEQDataSet[0] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'subwoofer'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[1] = null;
                    mPEQDataSet[2] = null;
                    break;
                case 1:
                    mPEQDataSet[0] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'subwoofer'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[1] = null;
                    mPEQDataSet[2] = null;
                    break;
                case 2:
                    mPEQDataSet[0] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'subwoofer'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 3:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 4:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 5:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 6:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 7:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (openedQuery != null) {
                try {
                    openedQuery.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            semaphore.release(1);
        }

        return mPEQDataSet;
    }

    // This function is used to round-off the value to the nearest 0.5.
    private float roundMath(float input) {
        // For example, 1.24 gives 1.0 and 1.25 gives 1.5. Math.round rounds halves up, so -1.25
        // gives -1.0.
        return Math.round(input * 2.0f) / 2.0f;
    }

    @Override
    public synchronized boolean isButtonSupported(int buttonId) {
        // Button ids are 1-based bits: id 3 tests mask 0b100. The shift is an int shift, so only
        // ids 1 to 32 map to distinct bits.
        return (this.mDevice.BUTTON_SUPPORT_MASK & (1 << (buttonId - 1))) != 0;
    }

    @Override
    public synchronized boolean isButtonStatusSupported(int buttonId) {
        // Returns true when the bit is clear, the reverse of the other mask checks.
        return (this.mDevice.BUTTON_STATUS_SUPPORT_MASK & (1 << (buttonId - 1))) == 0;
    }

    @Override
    public synchronized boolean isButtonEnabled(int buttonId) {
        return (this.mDevice.BUTTON_ENABLE_MASK & (1 << (buttonId - 1))) != 0;
    }

    @Override
    public synchronized boolean getButtonState(int buttonId) {
        return (this.mDevice.BUTTON_STATE_MASK & (1 << (buttonId - 1))) != 0;}

    @Override
    public synchronized void setButtonState(int buttonId, boolean isOn) {
    }

    @Override
    public synchronized void setHardwareOptionState(int optionId, int state, int buttonId) {
    }

    @Override
    public synchronized void getHardwareOptionState(int optionId, int buttonId) {
    }

    @Override
    public void getHardwareButtonSupport() {
        // Delegates to the static SbxSppCommandManager instead of this object's protocol manager.
        SbxSppCommandManager.getHardwareButtonSupport();
    }

    @Override
    public void setTeraBassState(int state) {
        // Option 7 matches HW_BTN_SET. ROAR is updated locally before the device replies.
        sendCustomCommand(mProtocolMgr.setHardwareButton(
                7,
                HardwareButton.BUTTONS.ROAR.getValue(), state));
        this.mDevice.ROAR = state;
        Log.d("SbxAppLogic.BluzRemoteManager", "setRoarState " + state);
        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
    }

    // Set-Single-State implementation for button control.
    @Override
    public synchronized void setSingleStateButton(int optionId, int buttonId, int state) {

        Log.d("SbxAppLogic.BluzRemoteManager", "[setSingleStateButton] state " + state + " id " + buttonId);

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.setHardwareButton(
                    optionId, buttonId, state));
        }
    }

    // Button UI implementation for terabass.
    @Override
    public synchronized void toggleTeraBass() {
        int state;

        // Switches between states 4 and 0; any value other than 4 becomes 4.
        if (this.mDevice.ROAR == 4) {
            state = 0;
        } else {
            state = 4;
        }

        this.mDevice.ROAR = state;
        setTeraBassState(state);
        state = this.mDevice.ROAR;
    }

    @Override
    public synchronized boolean isFeatureControlSupported(int controlId) {
        // Feature ids are 1-based bits in each mask, the same as the button checks.
        return (this.mDevice.FEATURE_CTRL_SUPPORTED_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized boolean isFeatureControlStatusOnly(int controlId) {
        return (this.mDevice.FEATURE_CTRL_STATUS_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized boolean isFeatureControlSetOnly(int controlId) {
        return (this.mDevice.FEATURE_CTRL_SET_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized boolean isFeatureControlEnabled(int controlId) {
        return (this.mDevice.FEATURE_CTRL_ENABLE_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized void setFeatureState(int controlId, int state) {
        // The set call takes a 0-based id, so controlId 1 is sent as 0, with operation 0,
        // FEATURE_SET.
        sendCustomCommand(mProtocolMgr.setFeatureControl(
                0, controlId - 1, state));
    }

    @Override
    public void getFeatureCtlState() {
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControl(1));
        }
    }

    @Override
    public void queryDeviceInfo() {
        // query device information and firmware version
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            Log.d("SbxAppLogic.BluzRemoteManager", "[query Device Info]");
            // Both frames are queued and sent one after the other by the command thread.
            sendCustomCommand(mProtocolMgr.getDeviceInformation(0));
            Log.d("SbxAppLogic.BluzRemoteManager", "[query FW Version String Query]");
            sendCustomCommand(mProtocolMgr.getDeviceFWVersionString(2));
        }
    }

    // Query the hardware buttons implementation.
    @Override
    public void queryHardwareButtons() {
        Log.d("SbxAppLogic.BluzRemoteManager", "[query hardware buttons]");

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getSupportHardwareButton(5));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            // 0xFFFF requests every button's state as one mask, which hardwareButtonCallback
            // matches as 65535.
            sendCustomCommand(mProtocolMgr.getHardwareButton(8, 0xFFFF));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getEnableHardwareButtonState(9));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getHardwareButtonSupportedState(
                    6,
                    HardwareButton.BUTTONS.ROAR.getValue()));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getHardwareButton(
                    8,
                    HardwareButton.BUTTONS.ROAR.getValue()));
        }

    }

    // Query audio prompt with the status implementation.
    @Override
    public void queryAudioPromptControl() {

        Log.d("SbxAppLogic.BluzRemoteManager", "[query Audio prompt control]");

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.supportAudioPromptControl(2));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getAudioPromptControl(1));
        }
    }

    // Query feature control UI implementation.
    @Override
    public void queryFeatureControl() {

        Log.d("SbxAppLogic.BluzRemoteManager", "[query Feature control]");

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            // Codes 2, 3, 4, 1, 5 and 6 match FEATURE_SUPPORT, FEATURE_STATUS_ONLY,
            // FEATURE_SET_ONLY, FEATURE_GET, FEATURE_QUERY_INFO and FEATURE_QUERY_INFO_DETAIL.
            sendCustomCommand(mProtocolMgr.getFeatureControlSupport(2));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControlStatusOnly(3));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControlSetOnly(4));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControl(1));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.queryfeatureControlInfo(5));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getAdditionalParameter(
                    6,
                    FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue()));
        }
    }

    // Set audio prompt switch on and off into implementation.
    @Override
    public void setAudioPromptControl(int state, int promptType) {
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.setAudioPromptControl(state, promptType));
        }
    }

    // Implementation to set the device with the factory reset option.
    @Override
    public void setFactoryReset(int state) {
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.generalFactoryReset(state));
        }
    }

    // This interface is use to query the sound profile effects
    @Override
    synchronized public void querySoundProfileEffects() {

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                mCustomCommandHandler != null) {

            // Removing first keeps at most one read queued. A read already running continues.
            mCustomCommandHandler.removeMessages(MSG_GET_SOUND_PROFILE);
            mCustomCommandHandler.sendEmptyMessage(MSG_GET_SOUND_PROFILE);

        }
    }

    // This interface is use to set the sound profile effects
    @Override
    synchronized public void setSoundProfileEffects(SoundProfileEffectData newProfile) {

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                mCustomCommandHandler != null) {

            // A newer profile replaces one that has not yet been sent, so the latest profile wins.
            // A profile already being written finishes first.
            mCustomCommandHandler.removeMessages(MSG_SET_SOUND_PROFILE);
            mCustomCommandHandler.sendMessage(mCustomCommandHandler.obtainMessage(
                    MSG_SET_SOUND_PROFILE, 0, 0, newProfile));
        }
    }

    public void createDbEntry(MusicPlaylistItem item) {
        // Does nothing until searchMusic has created the database. Fixed empty and zero values
        // fill the fields a playlist item lacks, and the device id is -1 outside modes 1 and 2.
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                synchronized (mMusicDBHandler) {
                    String tag = "";
                    String description = "";
                    String lastPlayed = "";
                    String length = "";
                    String trackNo = "";

                    String extra1 = "";
                    String extra2 = "";
                    String extra3 = "";

                    String deviceName = mDevice.NAME;
                    int deviceId = -1;
                    if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                        deviceId = DeviceSourceDefinition.MODES.SD_1.getValue();
                    } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                        deviceId = DeviceSourceDefinition.MODES.USB_1.getValue();
                    }
                    int id = item.id;
                    String filename = item.filename;
                    String mimeType = item.mimeType;
                    String title = item.title;
                    String artist = item.artist;
                    String album = item.album;
                    String genre = item.genre;
                    long bookmark = 0;
                    int dateAdded = 0;
                    int play_count = 0;
                    int skip_count = 0;
                    long duration_int = 0;
                    mMusicDBHandler.createEntry(deviceName, deviceName, deviceId, tag, id, filename,
                            description, lastPlayed, mimeType, title, artist, album,
                            genre, bookmark, dateAdded, play_count,
                            skip_count, duration_int, length, trackNo,
                            extra1, extra2, extra3);

                    Log.d("SbxAppLogic.BluzRemoteManager", "[mMusicDBHandler createEntry] " + deviceName + " " + deviceName + " " + deviceId + " " + id + " " + filename + "   "
                            + mimeType + " " + title + " " + artist + " " + album
                            + " " + genre
                            + " 0 0 0 0 0");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                Log.d("SbxAppLogic.BluzRemoteManager", "mMusicDBHandler created entry ");
                // Closed in finally, so the database is closed even when open or createEntry
                // throws.
                mMusicDBHandler.close();
            }
        }
    }

    public long getUnixTimeinMili() {
        Calendar mCalendar = Calendar.getInstance();
        return mCalendar.getTimeInMillis();
    }

    /**
     * Writes history only when the trimmed requested name matches the device's entry. A mismatch
     * sends REFRESH_ERROR, and a null requested name does neither.
     */
    private synchronized void updateTrackInfo(BluzManagerData.MusicEntry musicEntry) {
        try {
            String description = Utils.getFriendlyNameFromFilename(musicEntry.name);
            if (mPlayedFileName != null) {
                if (MusicHistoryManager.getTrimName(mPlayedFileName).equalsIgnoreCase(MusicHistoryManager.getTrimName(musicEntry.name))) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[mPlayedFileName is Same to MusicEntryName] : " + mPlayedFileName + " " + musicEntry.name);
                    int duration_int = 0;
                    String lastPlayed = "";
                    MusicHistoryManager.storeMusicEntry(mAppContext, description, musicEntry.artist,
                            musicEntry.index, mDevice.ACTIVE_DEVICE_MODE,
                            musicEntry.name,
                            mDevice.NAME,
                            musicEntry.mimeType,
                            musicEntry.album,
                            duration_int, lastPlayed);
                } else {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[mPlayedFileName not Same to MusicEntryName] : " + mPlayedFileName + " " + musicEntry.name);
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public ArrayList searchMusic(Context context, String query) {
        // Replaces mMusicDBHandler with a database on the given context, which createDbEntry then
        // uses. The return inside finally means any exception produces null.
        mMusicDBHandler = new MusicLibraryDatabase(context);
        ArrayList mMusicPlaylistDetail = null;
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                String filter = query;
                mMusicPlaylistDetail = mMusicDBHandler.searchMusic(filter);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMusicDBHandler.close();
                if (mMusicPlaylistDetail == null) {
                    return null;
                }
                for (int i = 0; i < mMusicPlaylistDetail.size(); i++) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "************************************");
                    Log.d("SbxAppLogic.BluzRemoteManager", "title " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).title);
                    Log.d("SbxAppLogic.BluzRemoteManager", "album " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).album);
                    Log.d("SbxAppLogic.BluzRemoteManager", "artist " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).artist);
                    Log.d("SbxAppLogic.BluzRemoteManager", "filename " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).filename);
                    Log.d("SbxAppLogic.BluzRemoteManager", "source " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).source);
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "size :" + String.valueOf(mMusicPlaylistDetail.size()));
            }
        }
        return mMusicPlaylistDetail;
    }

    @Override
    public void indicationSupport() {
        if (mProtocolMgr != null) {
            // Indication commands are queued only when a protocol manager exists;
            // sendCustomCommand also checks the device type.
            sendCustomCommand(mProtocolMgr.indicationSupport(Indication.OPERATIONS.SUPPORT.getValue()));
        }
    }

    @Override
    public void setIndication(int indicatioinId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.setIndication(Indication.OPERATIONS.SET.getValue(), indicatioinId));
        }
    }

    @Override
    public boolean isSsidSet(int value) {
        boolean isSet = false;
        // The SSID and Wi-Fi checks use 0-based bits, but the LAN check uses 1-based bits. For
        // example, value 2 tests mask 4 here and mask 2 in isLANActive.
        value = 1 << value;
        if ((mDevice.WIFI_CONNECTION_STATE & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    @Override
    public boolean isWifiActive(int value) {
        boolean isSet = false;
        value = 1 << value;
        if ((mDevice.WIFI_CONNECTION_STATE & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    @Override
    public boolean isLANActive(int value) {
        boolean isSet = false;
        value = 1 << (value - 1);
        if ((mDevice.WIFI_CONNECTION_STATE & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    @Override
    public void queryAdditionalEQFeature(int featureId, int subFeatureId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.queryAdditionalEQFeature(featureId, subFeatureId));
        }
    }

    @Override
    public void setBuiltInEQPreset(int featureId, int subFeatureId, int paramId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.setBuiltInEQPreset(featureId, subFeatureId, paramId));
        }
    }

    @Override
    public void queryBuiltInEQPreset(int featureId, int subFeatureId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.queryBuiltInEQPreset(featureId, subFeatureId));
        }
    }

    @Override
    public void setEQByValue(int freq, int num, int bandValue, int[] gain, byte[] q) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.setEQByValue(freq, num, bandValue, gain, q));
        }
    }

    @Override
    public void getMultipleEQBands(int id, int offset, int num, int[] bandVal) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.getMultipleEQBands(id, offset, num, bandVal));

        }
    }

    @Override
    public void queryFirmware() {
        String firmwareDesc = mDevice.FIRMWARE_VERSION_DESC;
        try {
            String year = firmwareDesc.substring(4, 6);
            String month = firmwareDesc.substring(6, 8);
            String day = firmwareDesc.substring(8, 10);
            Date firmwareDate = new Date(Integer.parseInt(year) + 100, Integer.parseInt(month), Integer.parseInt(day));
            Date validFirmwareDate = new Date(116, 12, 1);
            boolean isUptodate = firmwareDate.getTime() >= validFirmwareDate.getTime() ? true : false;
            mDevice.FW_UPTODATE = isUptodate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the mode at the time of the call. Scan status 1 reuses the caches when the content
     * id, address and folder count all match; otherwise they are reset and reloaded. Scan status 0
     * retries every 1000 ms. A failure before any success falls back to getPList.
     */
    public void getRemoteMusicFoldersStatus() {
        Log.d("SbxAppLogic.BluzRemoteManager", "getRemoteMusicFoldersStatus() called");
        final int mode = mDevice.ACTIVE_DEVICE_MODE;
        mMusicManager.getRemoteMusicFoldersStatus(new BluzManagerData.OnRemoteMusicFoldersStatusListener() {
            @Override
            public void onSuccess(BluzManagerData.RemoteMusicFoldersStatus status) {
                mDevice.IS_NEW_FIRMWARE = true;
                Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess() called with: status = [" + status + "] ");
                if (status.scanStatus == 1) {
                    totalFolderNum = status.totalFolderNum;
                    showWay = status.showWay;
                    int lastContentChangeId = (Integer) BluzPreferences.getPreferences(mAppContext, "content_change_id", -1);
                    String lastDeviceAddress = (String) BluzPreferences.getPreferences(mAppContext, "key_device_address", "");
                    Log.d("SbxAppLogic.BluzRemoteManager", "last contentChangeId " + lastContentChangeId + " contentChangeId " + contentChangeId + " lastDeviceAddress " + lastDeviceAddress + " new mac address " + status.macAddress);
                    boolean showWayContentChange = true;//判断歌手模式还是歌曲模式切换导致的内容改变 ，必须为音乐库的修改才做更新操作
                    int musicFolderSize = 0;
                    switch (mode) {
                        case 1:
                            musicFolderSize = (Integer) BluzPreferences.getPreferences(mAppContext, "sdcard_music_folder_size", -1);
                            Log.d("SbxAppLogic.BluzRemoteManager", "card" + musicFolderSize);
                            // A saved folder count equal to the device's count means the cache
                            // matches. Modes other than 1 and 2 skip this check, so their cache
                            // decision depends on the id and address only.
                            if (musicFolderSize != -1 && totalFolderNum == musicFolderSize) {
                                showWayContentChange = false;
                            }
                            break;
                        case 2:
                            musicFolderSize = (Integer) BluzPreferences.getPreferences(mAppContext, "uhost_music_folder_size", -1);
                            Log.d("SbxAppLogic.BluzRemoteManager", "usb" + musicFolderSize);
                            if (musicFolderSize != -1 && totalFolderNum == musicFolderSize) {
                                showWayContentChange = false;
                            }
                            break;
                        default:
                            showWayContentChange = false;
                            break;
                    }


                    if (status.contentChangeId == lastContentChangeId && status.macAddress.equals(lastDeviceAddress) && showWayContentChange == false) {//内容相同
                        Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess: content the same");
                        restoreMusicListFromCache(mode);
                        restoreMusicFolderFromCache(mode);
                    } else {// 内容不同
                        Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess: contentChange");
                        // The new id is stored in memory now and written to preferences when the
                        // folder load finishes, or at once by resetMusicListCache.
                        contentChangeId = status.contentChangeId;
                        resetMusicListCache(mode);
                        resetMusicFolderCache(mode);
                        mDevice.MUSIC_PLAYLIST.clear();
                        mDevice.MUSIC_FOLDER.clear();
                        loadAllMusicList();
                    }
                } else if (status.scanStatus == 0) {//scan not end
                    Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess: but scan not end  so retry");
                    if (mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getRemoteMusicFoldersStatus();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                Log.d("SbxAppLogic.BluzRemoteManager", "onFail() called with: errorCode = [" + errorCode + "]ISNEWFIRMWARE" + mDevice.IS_NEW_FIRMWARE);
                // Once a success has set IS_NEW_FIRMWARE, later failures are not retried.
                if (!mDevice.IS_NEW_FIRMWARE) {//兼容旧版固件
                    if (mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPList();
                            }
                        }, 1000);
                    }

                }

            }
        });


    }

    /**
     * Used when the device does not report folder status. The list is reloaded if the stored
     * address differs, the content changed, or the cached list was incomplete; caches are cleared
     * only for the first two.
     */
    private void getPList() {
        if (mBluzManager == null) {
            return;
        }
        boolean isChanged = mBluzManager.isContentChanged();
        String address = mDevice.ADDRESS;
        // True when the stored address equals this device's address. The current address is then
        // saved for the next connection.
        boolean isDifference = address.equalsIgnoreCase((String) BluzPreferences.getPreferences(mAppContext, "key_device_address", ""));
        BluzPreferences.setPreferences(mAppContext, "key_device_address", address);
        int mode = mDevice.ACTIVE_DEVICE_MODE;
        mBluzManager.getMusicFolderList();
        boolean isPListUpdate = true;
        int sNum = mMusicManager.getPListSize();
        int lastPlistLoadPos;
        switch (mode) {
            case 1:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "music_plist_loadpos", -1);
                // A cache is complete when its saved load position equals size-1. For example, 20
                // songs with position 19 means the list is restored from cache, not reloaded.
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            case 2:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "uhost_plist_loadpos", -1);
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            case 9:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "urecord_plist_loadpos", -1);
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            case 10:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "crecord_plist_loadpos", -1);
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            default:
                isPListUpdate = false;
                break;
        }
        if (!isDifference || isChanged || isPListUpdate) {
            Log.d("SbxAppLogic.BluzRemoteManager", "getPList() content change  isChanged " + isChanged + " isPListUpdate " + isPListUpdate);
            mDevice.MUSIC_PLAYLIST.clear();
            if (isChanged || !isDifference) {
                resetMusicListCache(mode);
            }
            loadAllMusicList();
        } else {
            Log.d("SbxAppLogic.BluzRemoteManager", "getPList() nothing change ");
            restoreMusicListFromCache(mode);
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        }
    }

    /**
     * OTA data goes out through sendCustomData and comes back through the custom data listener.
     * That listener is attached only if a manager already exists. The firmware version is
     * requested at the end.
     */
    public void initOtaUpdater() {
        Log.d("SbxAppLogic.BluzRemoteManager", "initOtaUpdater");
        try {
            mOtaUpdater = new OTAUpdater(mAppContext, new OnSendOtaDataListener() {
                @Override
                public void onSend(byte[] input) {
                    if (mBluzManager != null) {
                        mBluzManager.sendCustomData(input);
                    }
                }
            });
            if (mBluzManager != null) {
                mBluzManager.setOnCustomDataListener(new BluzManagerData.OnCustomDataListener() {
                    @Override
                    public void onReady(byte[] data) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "OTAready");
                        if (mOtaUpdater != null) {
                            mOtaUpdater.onReceive(data);
                        }
                    }
                });
            }
            getFirmWareVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mOtaUpdater is static, so releasing it here also affects any other instance.
     */
    private void releaseOta() {
        Log.i("SbxAppLogic.BluzRemoteManager", "releaseOta");
        if (mOtaUpdater != null) {
            mOtaUpdater.release();
            mOtaUpdater = null;
        }
    }

    @Override
    public boolean isConnecting() {
        // Always false; this manager never reports a connecting state.
        return false;
    }

    @Override
    public void deleteSpotifyPreset(int deviceId, int presetId) {
    }

    @Override
    public void getLEDSlotSupport(int deviceId, int index) {
    }

    @Override
    public void getActiveLEDSlot(int deviceId) {
    }

    @Override
    public void setActiveLEDSlot(int deviceId, int ledSlot) {
    }

    @Override
    public void getLEDProfileNameSupport(int deviceId) {
    }

    @Override
    public void getLEDProfileName(int deviceId, int ledSlot) {
    }

    @Override
    public void setLEDProfileName(int deviceId, int ledBankId, int ledSlot, int nameLength, byte[] ledName) {
    }

    @Override
    public void getLEDSupportedModes(int deviceId) {
    }

    @Override
    public void getLEDTransitionCounter(int deviceId) {
    }

    @Override
    public void getLEDGrouping(int deviceId, int groupId, int type) {
    }

    @Override
    public void setLEDGrouping(int deviceId, int groupId, int type, int mode, int count, int[] members) {
    }

    @Override
    public void getActiveMalcolmProfile(int deviceId, int id) {
    }

    @Override
    public void setActiveMalcolmProfile(int deviceId, int profileId, int slotId) {
    }

    @Override
    public void resetAllValue(int deviceId) {
    }

    @Override
    public void getDeviceSerialNumberV2() {
    }

    @Override
    public void getDeviceFWVersionStringV2() {
    }

    @Override
    public void getDeviceProductAuthIdV2() {
    }

    @Override
    public void getDeviceClassV2() {
    }

    @Override
    public void getGeneralDeviceInformationV2() {
    }

    @Override
    public void setShuffleMode(int mode) {
    }

    /**
     * The version arrives asynchronously. For devices matched by isSKYHAWK, dots are inserted
     * after the first and second digits: "123" becomes "1.23", then "1.2.3".
     */
    public void getFirmWareVersion() {
        try {
            if (mOtaUpdater != null) {
                mOtaUpdater.getFirmWareVersion(new OnCheckFirmwareListener() {
                    @Override
                    public void onCheckFWVersionSuccess(String version, String moduleType) {
                        if (mDevice != null) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "[onCheckFWVersionSuccess] versionName " + version + " moduleNum " + moduleType);
                            if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
                                // SKYHAWK reports the version without separators, so dots are inserted
                                StringBuilder versionSB = new StringBuilder(version);
                                versionSB.insert(1, '.');
                                versionSB.insert(3, '.');
                                mDevice.FIRMWARE_VERSION_DESC = versionSB.toString();
                                Log.d("SbxAppLogic.BluzRemoteManager", "Firmware version " + versionSB.toString());
                            } else {
                                mDevice.FIRMWARE_VERSION_DESC = version;
                                Log.d("SbxAppLogic.BluzRemoteManager", "Firmware version " + version);
                            }
                            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
                        }
                    }

                    @Override
                    public void onCheckFWVersionError(int errorCode) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "errorCode " + errorCode);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMaxPayloadSize() {
        // Removing first keeps one request queued. The reply is stored by maxPayloadSizeCallback.
        if (mCustomCommandHandler != null) {
            mCustomCommandHandler.removeMessages(MSG_MAX_PAYLOAD_SIZE);
            mCustomCommandHandler.sendEmptyMessage(MSG_MAX_PAYLOAD_SIZE);
        }
    }

    public void getSubwooferVolume() {

    }

    @Override
    public void getSupportedModeCustomization(int eqId, int channel) {
    }

    @Override
    public void getSupportedModeCustomizationParamSupport(int id, int channel, int modeId) {
    }

    @Override
    public void getModeCustomization(int deviceId, int modeId, int channel, int size, int param1, int param2) {
    }

    @Override
    public void setModeCustomization(int deviceId, int modeId, int channel, int size, int[] params) {
    }

    @Override
    public synchronized void set12HourFormat() {
        // The time format messages are queued for every device, but only devices matched by
        // isCHRONOS act on them.
        if (mCustomCommandHandler != null) {
            mCustomCommandHandler.removeMessages(MSG_SET_12_HOUR_FORMAT);
            mCustomCommandHandler.sendEmptyMessage(MSG_SET_12_HOUR_FORMAT);
        }
    }

    @Override
    public synchronized void set24HourFormat() {
        if (mCustomCommandHandler != null) {
            mCustomCommandHandler.removeMessages(MSG_SET_24_HOUR_FORMAT);
            mCustomCommandHandler.sendEmptyMessage(MSG_SET_24_HOUR_FORMAT);
        }
    }

    @Override
    public synchronized void getTimeFormat() {
        if (mCustomCommandHandler != null) {
            mCustomCommandHandler.removeMessages(MSG_GET_TIME_FORMAT);
            mCustomCommandHandler.sendEmptyMessage(MSG_GET_TIME_FORMAT);
        }
    }

    @Override
    public void getVolume() {
    }

    @Override
    public void getVolumeAndChannels(int deviceId, int channelId) {
    }

    @Override
    public void setVolumeAndChannels(int deviceId, int volume, int channelId) {
    }

    @Override
    public void setSpeakerPreset(int presetId, int presetVal) {
    }

    @Override
    public boolean isSubFeatureSupported(long subFeature) {
        // Always false, so callers treat every sub-feature as unsupported here.
        return false;
    }

    @Override
    public void getDeviceMode() {
    }

    @Override
    public void getHeadphoneVol() {
    }

    @Override
    public void getMicInputVol() {
    }

    @Override
    public void getAudioControlInfo() {
    }

    @Override
    public void enterConnectionMode() {
    }

    @Override
    public void exitConnectionMode() {
    }

    @Override
    public void getConnectionMode() {
    }

    @Override
    public void setDeviceName(int profileId, int length, byte[] deviceName) {
    }

    @Override
    public void discoverPeripheral() {
    }

    @Override
    public void discoverConnectedDevice() {
    }

    @Override
    public void setDeviceModeCustomName(int modeId, int length, String name) {
    }

    @Override
    public void getDeviceModeCustomName(int modeId, int length) {
    }

    @Override
    public void getDeviceName(int setting) {
    }

    @Override
    public void getDeviceModeAvailability() {
    }

    @Override
    public void getSpeakerPreset(int type) {

    }

    @Override
    public void getBatteryInfo() {
    }

    @Override
    public void setHeadphoneVol(int volume) {
    }

    @Override
    public void setHeadphoneMute(boolean mute) {
    }

    @Override
    public void setMicInputVol(int volume) {
    }

    @Override
    public void setMicInputMute(boolean mute) {
    }

    @Override
    public void getMode(int eqId, int modeId) {
    }

    @Override
    public void setMode(int eqId, int modeId, int mode) {
    }

    @Override
    public void setChannelMask(int modeId, boolean enabled) {
    }

    @Override
    public void getLevel(int modeId, int channelId) {
    }

    @Override
    public void setLevel(int modeId, int channelId, float size) {
    }

    @Override
    public void getBluetoothHeadphoneListOfPairedDevices(int i) {

    }

    @Override
    public void setConnectionAction(byte[] deviceAddress, int action) {

    }

    @Override
    public void getBluetoothHeadphoneDeviceState() {

    }

    @Override
    public void getBluetoothHeadphoneCurrentState() {

    }

    @Override
    public void getBluetoothHeadphoneNumberOfPairedDevices() {

    }

    @Override
    public void queryDelayAndLevel(int count) {

    }

    @Override
    public void setVolumeMute(int channelMask, boolean enabled) {

    }

    @Override
    public void setPingInterval(boolean isStart) {
    }

    @Override
    public void getDeviceBConnectionState(int linkIndex) {
    }

    @Override
    public void startPing() {

    }

    @Override
    public void stopPing() {
    }

    @Override
    public void setCalibrationToneWithMode(int mode, int tone, int targetChannel, int value, int gain, int duration, int delay) {

    }

    @Override
    public void setCalibrationMode(int adsp, int mode, int enable) {

    }

    @Override
    public void getAudioFilter(int setting) {

    }

    @Override
    public void getAudioFilterSupport(int setting) {

    }

    @Override
    public void setAudioFilter(int filter, int subFilter) {

    }

    @Override
    public void getBluetoothHeadphoneAutoReconnectState() {

    }

    @Override
    public void setBluetoothHeadphoneAutoReconnect(boolean i) {

    }

    @Override
    public void setBluetoothHeadphoneInquiryMode() {

    }

    @Override
    public void restoreLEDProfile(int defaultSetting, int triggerId, int type) {
    }

    @Override
    public void getLEDProfileSlotState(int defaultSetting, int triggerId) {
    }

    @Override
    public void setLEDProfileSlotState(int desiredState, int triggerId, int type) {

    }

    @Override
    public void getCalibrationMode(int mode) {

    }

    @Override
    public void getSpeakerConfiguration(int optionId) {

    }

    @Override
    public void getNeuralX() {

    }

    @Override
    public void setBluetoothHeadphoneFriendlyName(byte[] address, byte[] name) {

    }

    @Override
    public void removeBluetoothHeadphoneFromList(int i, byte[] name) {

    }

    @Override
    public void setUpgrade() {
    }

    @Override
    public void setRestart(int mode) {
    }

    @Override
    public void resetModularSystem() {
    }

    @Override
    public void swapLEDProfile(int defaultSetting, int triggerId, int type) {
    }

    @Override
    public void saveLEDModeProfile(int fromID, int toStorageId) {
    }

    @Override
    public void copyLEDProfile(int fromID, int storageId, int type) {
    }

    @Override
    public void getFWUpdateState(int postIndex) {
    }

    @Override
    public void setFWUpdateState(int postIndex, int updateState) {
    }

    @Override
    public void getFirmwareUpdateSupport(int postIndex) {
    }

    @Override
    public void getFwCrashInfo() {
    }

    @Override
    public void getPeripheralUpgradeState(int postIndex) {
    }

    @Override
    public void setPeripheralUpgradeState(int id, int enable) {
    }

    @Override
    public void startAppLinking() {
    }

    @Override
    public void stopAppLinking() {
    }

    @Override
    public void getLastCheckFW(int device) {
    }

    @Override
    public void setWifi(String ssid, String pwd, int ipStatus, int checkABC) {
    }

    @Override
    public void setWifiStaticIP(String ssid, String pwd, int ipStatus, int checkABC, int[] ip,
                                int[] netMask, int dhcpPort, int[] dhcpBeginAddr, int[] dnsIP) {
    }

    @Override
    public void getLEDInfo(int setting) {
    }

    @Override
    public void setDataStore(int key, int value, int subKey, int[] subTrim) {
    }

    @Override
    public void getRelayCommand(int relayID, int relaySPDIF, Object[] relayData) {
    }

    @Override
    public void openMusicFolderRoot(int select) {
    }

    @Override
    public void openMusicFolder(int select) {
    }

    @Override
    public void openMusicFolder(String folderName) {
    }

    @Override
    public ArrayList getMusicPlayList() {
        // Always null; the playlist this manager keeps is mDevice.MUSIC_PLAYLIST.
        return null;
    }

    public void updateMusicEntry(MusicPlaylistItem item) {
    }

    @Override
    public void resetSpotifyPreset(int presetId) {
    }

    @Override
    public void getWifi() {
    }

    @Override
    public void getStaticIP(int interfaceId) {
    }

    @Override
    public void getAdvanceSettingSupport() {
    }

    @Override
    public void supportSpeakerPreset(int presetId) {
    }

    @Override
    public void getSpotifyNumPreset(int presetId) {
    }

    @Override
    public void getSpotifyPresetEmptyMask(int presetId) {
    }

    @Override
    public void getSpotifySupport(int presetId) {
    }

    @Override
    public void getSpotifyStreamingState(int presetId) {
    }

    @Override
    public void saveSpotifyPreset(int presetId, int modeId) {
    }

    @Override
    public void getEnable(int eqId, int channel) {
    }

    @Override
    public void setEnable(int eqId, int channel, int mode) {
    }

    @Override
    public void getEnabled(int featureId) {
    }

    @Override
    public void setEnabled(int featureId, int enabled) {
    }

    @Override
    public void getDelay(int eqId, int channel) {
    }

    @Override
    public void setDelay(int eqId, int channel, int size) {
    }

    @Override
    public void getWifiConnectionState() {
    }

    @Override
    public void queryHeadsetConnected() {
    }

    @Override
    public void getDialogControlLevel() {
    }

    @Override
    public void setDialogControlLevel(int level) {
    }

    @Override
    public void playSpotifyPreset(int i, int i1) {
    }


    @Override
    public void getCalibrationSupport(int calibrationId, int type, int value) {
    }

    @Override
    public void getDialogControlLevelSupport() {

    }

    @Override
    public void restore(int presetId, int source) {
    }

    @Override
    public void save(int presetId, int source) {
    }

    @Override
    public void send(byte[] honorMode, boolean swap) {

    }

    @Override
    public void getFileTransferWithResumeSupportData(int fileType, int offset) {
    }

    @Override
    public void setFileTransferWithResumeSupportData(int fileType, byte[] data, int length) {
    }

    @Override
    public void queryDeviceStatus() {
    }

    @Override
    public void getCalibrationToneSupport(int mode, int when) {
    }

    @Override
    public void getDolby(int mode) {
    }

    @Override
    public void setDolby(int mode, int what) {
    }

    @Override
    public void getDolbyAudioProcessModeSupport(int mode) {
    }

    @Override
    public void getDolbyControlSupport(int mode) {
    }

    @Override
    public void getOutputTarget(int mode) {
    }

    @Override
    public void setOutputTarget(int mode, long what) {
    }

    @Override
    public void getDataStoreSupport() {
    }

    @Override
    public void getDataStore(int type) {
    }

    @Override
    public void getSXFIControlSupportedModeChannel(ArrayList<String> modes) {

    }

    @Override
    public void getDynamicRangeControlScaleFactorSupport() {

    }

    @Override
    public void getSXFIControlMultiModeRREnabled() {

    }

    @Override
    public void getSXFIControlActiveMultiModeRRChannel() {

    }

    @Override
    public void setSXFIControlActiveMultiModeRR(String channels) {

    }

    @Override
    public void getSXFIControlCapabilities() {

    }

    @Override
    public void getDtsControlSupport() {

    }

    @Override
    public void getDtsDialogControl() {

    }

    @Override
    public void setDialogControl(boolean enabled) {

    }

    @Override
    public void getMalcolmSubfeatureSupport() {

    }

    @Override
    public void getMalcolmProfileInfo(int profileId, int profileType, int operation) {

    }

    @Override
    public void getMalcolmProfileData(int profileId, int deviceNumber, int profileType, int channelType) {

    }

    @Override
    public void setMalcolmProfileInfo(int profileId, int profileType, int operation, int strMaxLength, int deviceNumber, int channelType) {

    }

    @Override
    public void setMalcolmProfileData(int profileId, int deviceNumber, int profileType, int channelType, int strMaxLength, int preamp, int numOfParameters, int[] calibrationId, int[] calibrationValue, float[] calibrationBandValue) {

    }

    @Override
    public void setMalcolmParam(int[] calibrationId, int[] calibrationValue, float[] calibrationBandValue) {

    }

    @Override
    public void setMalcolmProfileAssociation(int profileId, int profileType, int operation, int strMaxLength, int numOfChannels) {

    }

    @Override
    public void getMalcolmProfileAssociation(int profileId, int profileType, int operation) {

    }

    @Override
    public void getMalcolmParam(int calibrationId, int[] calibrationValue, int[] channel) {

    }

    @Override
    public void getMalcolmProfileName(boolean factoryPreset, int profileId, int channel) {

    }

    @Override
    public void setMalcolmProfileName(boolean factoryPreset, int profileId, int calibrationId, int calibrationValue, byte[] channel) {

    }

    @Override
    public Calibration getCalibrate() {
        // Always null, so callers must not expect a calibration object from this manager.
        return null;
    }

    @Override
    public void setCalibrationTone(int calibrationId, int calibrationValue, int targetChannel, int value, int gain) {

    }

    @Override
    public void startCalibration(int calibrationId, int calibrationValue, boolean targetChannel, int value, int gain, int duration) {
    }

    @Override
    public void stopCalibration() {

    }

    @Override
    public void getDeviceFWVersionV2(int postIndex) {

    }

    @Override
    public void setFeatureCtlAdditionalParam(int id, int key, int data) {

    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void getFeatureCtlAdditionalParam(int id, int data) {

    }

    @Override
    public void getVirtualizationMode() {

    }

    @Override
    public void setVirtualizationMode(int mode) {

    }

    @Override
    public boolean isSpeakerChannelSupported(int speakSettingIndex) {
        // Always false for every speaker channel index.
        return false;
    }

    @Override
    public boolean isPinkNoiseSupported() {
        return false;
    }

    @Override
    public boolean isSubwooferAdded(int deviceId) {
        return false;
    }

    @Override
    public void getDynamicRangeControlScaleFactor() {

    }

    @Override
    public boolean playMusic(final String url, final String type, boolean start) {
        // Always false; URL playback is not handled here, unlike playMusic with an id.
        return false;
    }

    @Override
    public void getDynamicRangeControl() {

    }

    @Override
    public void setDynamicRangeControl(boolean enabled) {

    }

    @Override
    public void setDynamicRangecontrolScaleFactor(int scale) {

    }

    @Override
    public void getAdvancedSubFeature() {

    }

    @Override
    public void setNeuralX(boolean enabled) {

    }

    @Override
    public void copy(int datastoreId, int datastoreVersion, int numOfDatastore) {

    }

    @Override
    public void setStaticIP(int ipStatus, int checkABC, int[] ipAddress, int[] configurationMetric, int response, int[] configurationRoute, int[] channelMetric) {

    }

    @Override
    public void swap(int datastoreId, int numOfDatastore, int datastoreVersion) {

    }

    @Override
    public void restoreWithTarget(int datastoreId, int storageId, int source) {

    }
}
