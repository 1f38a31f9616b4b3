/*
 * Keeps one shared SbxDevice record for the current target device, plus a cached IRemoteManager
 * chosen from that record's VENDOR, behind a process-wide singleton. After init(context),
 * Bluetooth adapter, bond, name, A2DP, headset and connectivity broadcasts set the
 * REFRESH_BLUETOOTH and REFRESH_WIFI flags and schedule one coalesced MSG_REFRESH_DEVICE on
 * mDeviceManagerHandler, which runs queryConnectedDevice(true). That query walks a priority chain:
 * the mIsAvatarTV UART device, then the user-selected or restored last-used device, then a
 * supported connected A2DP or headset device, then later fallbacks down to an offline or empty
 * record. It changes mDevice in place, persists it through PreferencesUtils and
 * SbxConnectionManager, and broadcasts ACTION_REFRESH_DEVICE. Clients bracket their use with
 * registerClient and unregisterClient. Once the client list has stayed empty for 3000 ms, the
 * manager disconnects and release() tears everything down, so init can run again.
 */
package com.fennolor.logic.sbxapplogic;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.config.ApplicationConfig;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxRemoteManager;

import java.util.ArrayList;

/**
 * Singleton reached through getInstance(). All mutable device state lives in instance fields,
 * except for the public static flags, which other classes may also read or set.
 */
public class SbxDeviceManager {

	/**
	 * Intent extra keys that go with the Action strings. The only sender shown here,
	 * sendBroadcast(action, extra, value), puts them as int values.
	 */
	public static class Extra {

		public static final String EXTRA_PERCENT = "percent";
		public static final String EXTRA_IS_SHOW = "isShow";
		public static final String EXTRA_ERROR = "error";
		public static final String EXTRA_CONNECTIONSTATE = "connectionState";
		public static final String EXTRA_IS_INDETERMINATE= "isIndeterminate";
	}

	/**
	 * Action strings for intents sent by sendBroadcast, which limits each intent to this app's
	 * package. init also registers ACTION_ON_DEVICE_CONNECTED, ACTION_ON_DEVICE_DISCONNECTED and
	 * ACTION_ON_GATT_DISCONNECTED as inputs to mBroadcastListener, but onReceive only acts on the
	 * GATT one.
	 */
	public static class Action {
		public static final String ACTION_ON_CONNECTION_STATE_CHANGED = "com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged";
		public static final String ACTION_ON_DEVICE_CONNECTED = "com.fennolor.logic.sbxapplogic.action.OnDeviceConnected";
		public static final String ACTION_ON_DEVICE_DISCONNECTED = "com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected";
		public static final String ACTION_ON_DEVICE_READY = "com.fennolor.logic.sbxapplogic.action.OnDeviceReady";
		public static final String ACTION_ON_DEVICE_CALLBACK = "com.fennolor.logic.sbxapplogic.action.OnDeviceCallback";

		public static final String ACTION_REFRESH_DEVICELIST = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICELIST";
		public static final String ACTION_REFRESH_DEVICE_NAME = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_NAME";
		public static final String ACTION_REFRESH_PROGRESS = "com.fennolor.logic.sbxapplogic.action.REFRESH_PROGRESS";

		public static final String ACTION_REFRESH_BLUETOOTH_HEADPHONE_LIST = "com.fennolor.logic.sbxapplogic.action.REFRESH_BLUETOOTH_HEADPHONE_LIST";
		public static final String ACTION_REFRESH_SETTINGS = "com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS";
		public static final String ACTION_REFRESH_SUCCESS = "com.fennolor.logic.sbxapplogic.action.REFRESH_SUCCESS";
		public static final String ACTION_REFRESH_ERROR = "com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR";
		public static final String ACTION_REFRESH_DEVICE = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE";
		public static final String ACTION_REFRESH_DEVICE_INFO = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO";
		public static final String ACTION_REFRESH_DEVICE_INFO_V2 = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2";
		public static final String ACTION_REFRESH_DEVICE_MODE_AVAILABILITY = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY";
		public static final String ACTION_REFRESH_DEVICE_MODE = "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE";
		public static final String ACTION_REFRESH_DEVICEMODE_CUSTOM_NAME= "com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME";
		public static final String ACTION_REFRESH_DATASTORE = "com.fennolor.logic.sbxapplogic.action.REFRESH_DATASTORE";

		public static final String ACTION_REFRESH_MUSIC_INFO = "com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_INFO";
		public static final String ACTION_REFRESH_DTS_CONTROL= "com.fennolor.logic.sbxapplogic.action.REFRESH_DTS_CONTROL";
		public static final String ACTION_REFRESH_DOLBY_CONTROL= "com.fennolor.logic.sbxapplogic.action.REFRESH_DOLBY_CONTROL";
		public static final String ACTION_REFRESH_MUSIC_METADATA = "com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA";
		public static final String ACTION_REFRESH_BATTERY_INFO = "com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO";
		public static final String ACTION_REFRESH_SPEAKER_PRESET_SELECTION_CTRL = "com.fennolor.logic.sbxapplogic.action.REFRESH_PRESET_SELECTION_CTRL";
		public static final String ACTION_REFRESH_RADIO_SCAN_COMPLETED = "com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_CONTROL";
		public static final String ACTION_REFRESH_RADIO_SCAN_CANCELLED = "com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_RADIO_SCAN_CANCELLED";
		public static final String ACTION_REFRESH_RADIO_CHANNEL_CHANGED = "com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_CHANNEL_CHANGED";
		public static final String ACTION_REFRESH_RADIO_BAND_CHANGED = "com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_BAND_CHANGED";
		public static final String ACTION_REFRESH_RADIO_STATE_WAITING = "com.fennolor.logic.sbxapplogic.action.REFRESH_RADIO_STATE_WAITING";
		public static final String ACTION_REFRESH_VOLUME_LEVEL = "com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL";
		public static final String ACTION_REFRESH_VOLUME_LEVEL_RANGE = "com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE";
		public static final String ACTION_REFRESH_AUDIO_MUTED = "com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED";
		public static final String ACTION_REFRESH_OUTPUT_TARGET = "com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET";
		public static final String ACTION_REFRESH_LEDCONTROL = "com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL";
		public static final String ACTION_REFRESH_SONGLIST = "com.fennolor.logic.sbxapplogic.action.REFRESH_SONGLIST";
		public static final String ACTION_REFRESH_SEARCHLIST = "com.fennolor.logic.sbxapplogic.action.REFRESH_SEARCHLIST";
		public static final String ACTION_REFRESH_CRASH_INFO = "com.fennolor.logic.sbxapplogic.action.REFRESH_CRASH_INFO";

		public static final String ACTION_REFRESH_VIEW = "com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW";
		public static final String ACTION_REFRESH_EFFECT_DATA = "com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA";
		public static final String ACTION_REFRESH_SPEAKER_CONFIGURATION = "com.fennolor.logic.sbxapplogic.action.REFRESH_SPEAKER_CONFIGURATION";
		public static final String ACTION_REFRESH_SUBWOOFER_SETUP = "com.fennolor.logic.sbxapplogic.action.REFRESH_SUBWOOFER_SETUP";
		public static final String ACTION_REFRESH_AUDIO_FILTER_CONTROL = "com.fennolor.logic.sbxapplogic.action.REFRESH_AUDIO_FILTER_CONTROL";
		public static final String ACTION_REFRESH_KARAOKE_CONTROL = "com.fennolor.logic.sbxapplogic.action.REFRESH_KARAOKE_CONTROL";
		public static final String ACTION_REFRESH_SPOTIFY_CONTROL = "com.fennolor.logic.sbxapplogic.action.REFRESH_SPOTIFY_CONTROL";

		public static final String ACTION_REFRESH_HW_BUTTON = "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON";
		public static final String ACTION_REFRESH_HW_BUTTON_ENABLE = "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE";
		public static final String ACTION_REFRESH_HW_BUTTON_OPTION_STATE = "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_OPTION_STATE";
		public static final String ACTION_REFRESH_HW_BUTTON_STATE = "com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE";
		public static final String ACTION_REFRESH_TIMEOUT_COUNT = "com.fennolor.logic.sbxapplogic.action.REFRESH_TIMEOUT_COUNT";
		public static final String ACTION_REFRESH_FIRMWARE_UPDATE = "com.fennolor.logic.sbxapplogic.action.REFRESH_FIRMWARE_UPDATE";
		public static final String ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_SHOW_DEVICE_BUSY_STATUS = "com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SHOW_DEVICE_BUSY_STATUS";
		public static final String ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_HIDE_DEVICE_BUSY_STATUS = "com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_HIDE_DEVICE_BUSY_STATUS";
		public static final String ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS = "com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS";
		public static final String ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS = "com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS";
		public static final String ACTION_FILE_TRANSFER_WITH_RESUME_SUPPORT_RESUME_STATUS = "com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RESUME_STATUS";
		public static final String ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES = "com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES";
		public static final String ACTION_REFRESH_SXFI_CONTROL_SUPPORTED_MODE_CHANNEL = "com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_SUPPORTED_MODE_CHANNEL";
		public static final String ACTION_REFRESH_SXFI_CONTROL_ACTIVE_MULTIMODE_CHANNEL = "com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_ACTIVE_MULTIMODE_CHANNEL";
		public static final String ACTION_REFRESH_SXFI_CONTROL_MULTIMODE_RR_ENABLED = "com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_MULTIMODE_RR_ENABLED";

		public static final String ACTION_ON_CONNECTION_MODE_CALLBACK = "com.fennolor.logic.action.ACTION_ON_CONNECTION_MODE_CALLBACK";
		public static final String ACTION_ON_GATT_DISCONNECTED = "com.fennolor.logic.action.ACTION_ON_GATT_DISCONNECTED";
		public static final String ACTION_ON_BLE_DEVICE_FOUND = "com.fennolor.logic.action.ACTION_ON_BLE_DEVICE_FOUND";


		public static final String ACTION_REFRESH_CALIBRATION_RESULT = "com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT";
		public static final String ACTION_REFRESH_CALIBRATION_TONE = "com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_CALIBRATION_TONE";
		public static final String ACTION_REFRESH_INDICATION_SUPPORT_LIST= "com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_INDICATION_SUPPORT_LIST";
		public static final String ACTION_REFRESH_ALARM_MANAGER_READY= "com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_MANAGER_READY";
		public static final String ACTION_REFRESH_ALARM_STATE_OFF= "com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_STATE_OFF";
		public static final String ACTION_REFRESH_ALARM_TIME_FORMAT_READY= "com.fennolor.logic.sbxapplogic.action.REFRESH_ALARM_TIME_FORMAT_READY";

		public static final String ACTION_REFRESH_ACKNOWLEDGEMENT = "com.fennolor.logic.sbxapplogic.action.REFRESH_ACKNOWLEDGEMENT";
		public static final String ACTION_REFRESH_ADVANCE_SUB_FEATURE = "com.fennolor.logic.sbxapplogic.action.ADVANCE_SUB_FEATURE";
		public static final String ACTION_REFRESH_MALCOLM_ACTIVE_PROFILE = "com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE";
		public static final String ACTION_ON_HEADSET_CONNECTION_CHANGED = "com.fennolor.logic.sbxapplogic.action.ACTION_ON_HEADSET_CONNECTION_CHANGED";

		//for MALCOLM
		public static final String ACTION_MODIFY_MALCOLM_PROFILE_DATA = "com.fennolor.logic.sbxapplogic.action.ACTION_MODIFY_MALCOLM_PROFILE_DATA";
		public static final String ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED = "com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED";
		public static final String ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED = "com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED";
		public static final String ACTION_MALCOLM_PROFILE_ASSOCIATION = "com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_ASSOCIATION";
		public static final String ACTION_REFRESH_MALCOLM_PROFILE_INFO = "com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO";
		public static final String ACTION_REFRESH_RELAY_MSG_INFO = "com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_RELAY_MSG_INFO";
		public static final String ACTION_REFRESH_MAX_PAYLOAD_SIZE = "com.fennolor.logic.sbxapplogic.action.REFRESH_MAX_PAYLOAD_SIZE";
		public static final String ACTION_REFRESH_WIFI= "com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_WIFI";
	}

	private static final int STATE_GATT_CONNECTED = 2001;

	/**
	 * Mutable static name given to the device record in mIsAvatarTV mode, both in init and in the
	 * mIsAvatarTV branch of queryConnectedDevice.
	 */
	public static String AVATAR_TV_DEVICENAME="X-Fi Sonic Carrier";

	public static final boolean ENABLE_MUSICHISTORY_DATABASE = true;
	public static final boolean ENABLE_MUSICLIBRARY_DATABASE = false;

	private static final String PACKAGE_SXFI_AIR_CONTROL = "com.fennolor.apps.xficonnect";
	private static final String PACKAGE_SB_COMMAND = "com.fennolor.apps.sbcommand";
	private static final String PACKAGE_SB_CONNECT = "com.fennolor.apps.sbconnect";
	private static final String PACKAGE_AVATAR_CONNECT = "com.fennolor.apps.avatarconnect";
	private static final String PACKAGE_AVATAR_CONNECT_TV = "com.fennolor.apps.avatarconnect.tv";
	/**
	 * Read from PreferencesUtils.DEFAULT_DEVICENAME when this class is initialised, which is
	 * before init overwrites that default. It keeps that first value until saveLastUsedDevice
	 * stores a real device name here.
	 */
	public static String LASTUSED_DEVICENAME=com.fennolor.logic.sbxapplogic.PreferencesUtils.DEFAULT_DEVICENAME;
	/**
	 * Set to the adopted device's NAME whenever setDevice or queryConnectedDevice switches to a
	 * new device.
	 */
	public static String DISCOVERED_DEVICENAME=null;
	/**
	 * Change flags. Broadcast handlers, init, registerClient and setDevice set them;
	 * queryConnectedDevice reads both and then clears both, so each set of flags affects exactly
	 * one query.
	 */
	public static boolean REFRESH_BLUETOOTH = false;
	public static boolean REFRESH_WIFI = false;
	/**
	 * One-shot flag. queryConnectedDevice copies it into a local and clears it, and only the
	 * offline-browsing branch sets it again. While offline browsing stays enabled, it therefore
	 * survives from one query to the next.
	 */
	public static boolean OFFLINE_BROWSING_MODE = false;

	public static final int SOURCE_SDCARD = 0;
	public static final int SOURCE_USB  = 1;
	public static final int SOURCE_AUX  = 2;
	public static final int SOURCE_USOUND = 3;
	public static final int SOURCE_COUNT = 4;

	public static final int GET_OPERATION = 1;
	public static final int SET_OPERATION = 0;
	public static final int SUPPORT_OPERATION = 2;
	public static final int GET_FROM_SHARE = 5;
	public static final int GET_INDEX_OPERATION = 3;
	public static final int SET_INDEX_OPERATION = 4;

	public static final int FEATURE_SUPPORT = 2;
	public static final int FEATURE_SET_ONLY = 4;
	public static final int FEATURE_GET = 1;
	public static final int FEATURE_SET = 0;
	public static final int FEATURE_STATUS_ONLY = 3;

	public static final int AUDIO_PROMPT_SET = 0;
	public static final int AUDIO_PROMPT_GET = 1;
	public static final int AUDIO_PROMPT_SUPPORT = 2;

	public static final int HW_BTN_SET = 7;
	public static final int HW_BTN_GET = 8;
	public static final int HW_BTN_GET_ENABLE_STATE = 9;

	public static final int HW_SUPPORT = 5;
	public static final int HW_BTN_SUPPORTED_STATE = 6;
	public static final int HW_BTN_PRESSED = 1;
	public static final int HW_BTN_DOUBLE_PRESSED = 2;

	public static final int FACTORY_RESET = 1;

	public static final int FW_QUERY_VERSION = 1;
	public static final int FW_QUERY_VERSION_STRING = 2;
	public static final int FW_QUERY_DEVICE_INFO = 0;
	public static final int FW_QUERY_INDEX = 0;
	public static boolean IS_RESET_CLICKED = false;
	public static boolean IS_SXFI_DEFAULT = false;

	private static final int mMinVolume = 0; // min limit is 0
	private static final int mMaxVolume = 20; // max limit is 20

	/**
	 * Delays handed to fireRefreshDevice. Adapter-on, bond, A2DP/headset connect and connectivity
	 * events wait 3000 ms, while disconnect events and the post-reset GATT disconnect use 500 ms.
	 */
	private static final int REFRESH_DELAY = 3000; //3 sec
	private static final int REFRESH_DELAY_FAST = 500; //0.5 sec

	/**
	 * Message codes for mDeviceManagerHandler; its handleMessage only reacts to
	 * MSG_REFRESH_DEVICE.
	 */
	private static final int MSG_POST 				    = 0;
	private static final int MSG_REFRESH_DEVICE 		= 1;
	private static final int MSG_REFRESH_EFFECT 		= 2;
	public static final int GET_EQ_STATE				= 6;
	public static final int CUSTOM_EQ_TYPE = 1;
	private static final int EQ_DISABLED =0;
	private static final int EQ_ENABLED = 1;

	private static final String TAG = "SbxAppLogic.SbxDeviceManager";

	/**
	 * Lazily created by getInstance; never cleared, so release() leaves the same object in place
	 * for a later init.
	 */
	private static SbxDeviceManager INSTANCE = null;

	/**
	 * Static handler, created when this class is initialised, that holds the delayed teardown
	 * posted by unregisterClient. registerClient clears every pending callback on it, which
	 * cancels a teardown that has not run yet.
	 */
	static final Handler mUnregisterClientHandler = new Handler();

	/**
	 * Public flag with a plain getter and setter; nothing in this class reads it.
	 */
	public boolean mIsWaitingForReboot	= false;
	public boolean mIsAppRunning	= false;

	public boolean mIsAvatarTV = false;
	/**
	 * Null before init and after release. sendBroadcast(String) checks for this and returns early,
	 * so notifications are silently dropped outside that window.
	 */
	private Context mAppContext = null;
	private boolean mIsInit = false;
	private boolean mIsBroadcastListenerRegistered = false;

	private boolean mIsZiiDevice = false;
	/**
	 * Tags of the registered clients, with no duplicates. The list also serves as the lock for
	 * init, registerClient, unregisterClient, the delayed teardown and release.
	 */
	private ArrayList<String> mClients = new ArrayList<String>();
	/**
	 * The single device record. init passes this same reference to both remote managers, which is
	 * why every branch of queryConnectedDevice resets and refills it in place instead of assigning
	 * a new object.
	 */
	private SbxDevice mDevice = null;
	private ArrayList<String> mNewDeviceAddress = new ArrayList<String>();

	/**
	 * Cached manager for the current device. queryConnectedDevice replaces it when it adopts a
	 * different device, and release sets it to null.
	 */
	private IRemoteManager mRemoteManager = null;
	private BluzRemoteManager mBluzRemoteManager = null;
	private SbxRemoteManager mSbxRemoteManager = null;
	private SbxConnectionManager mConnectionManager = null;

	public boolean SPP_WITHOUT_A2DP_MODE=false;
	private int currentState = 0;
	private int STATE_HEADSET_CONNECTED = 2002;

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * this instance, so queries run there. Exceptions from the query are only printed, so one
	 * failed refresh does not stop later ones.
	 */
	private final Handler mDeviceManagerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == MSG_REFRESH_DEVICE)
			{
				Log.d(TAG, "[MSG_REFRESH_DEVICE]");
				try
				{
					queryConnectedDevice(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Turns system and app events into device refreshes. Most branches set a change flag and
	 * schedule a query instead of acting directly, so bursts of events are merged by
	 * fireRefreshDevice.
	 */
	private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				Log.d(TAG, "[BroadcastListener] BluetoothAdapter.ACTION_STATE_CHANGED");
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
				// When the adapter turns off, the link is dropped at once and no query is
				// scheduled; the next STATE_ON schedules one.
				case BluetoothAdapter.STATE_OFF:
					if(isDeviceConnected()) {
						disconnect(0);
					}
					break;
				case BluetoothAdapter.STATE_ON:
					REFRESH_BLUETOOTH = true;
					fireRefreshDevice(REFRESH_DELAY);
					break;
				default:
					break;
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
				Log.d(TAG, "[BroadcastListener] BluetoothDevice.ACTION_BOND_STATE_CHANGED "+state);
				switch (state) {
				// Only a finished bond triggers a refresh; BOND_BONDING and BOND_NONE fall through
				// to default.
				case BluetoothDevice.BOND_BONDED:
					if (device != null) {
						Log.d(TAG, "[BroadcastListener] BluetoothDevice.ACTION_BOND_STATE_CHANGED " + device.getName() + "[" + device.getAddress() + "]");
						REFRESH_BLUETOOTH = true;
						fireRefreshDevice(REFRESH_DELAY);
					}
					break;
				default:
					break;
				}
			} else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action) ||
					  BluetoothDevice.ACTION_ALIAS_CHANGED.equals(action)) {
				// Only updates the friendly name, and only when the event's address matches the
				// current record, case-insensitively. No refresh is scheduled and nothing is
				// broadcast.
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_NAME/ALIAS_CHANGED " + intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
				if (device != null && device.getAddress() != null && !device.getAddress().isEmpty()) {
						Log.d(TAG, "[BroadcastListener] BluetoothDevice.ACTION_NAME/ALIAS_CHANGED " + device.getName() + "[" + device.getAddress() + "]");
						if (device.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) {
							mDevice.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(device);
							Log.d(TAG, "[BroadcastListener] bluetooth friendly name = " + mDevice.FRIENDLY_NAME);
						}
				}
			} else if(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				int previousState = intent.getIntExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE, -1);
				int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
				BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Intermediate states such as connecting or disconnecting match no case and are
				// ignored. A connect waits 3000 ms before the query, a disconnect 500 ms.
				switch (state) {
					case BluetoothA2dp.STATE_CONNECTED:
						if (device != null) {
							Log.d(TAG, "[BroadcastListener] BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED CONNECTED " + device.getName() + "[" + device.getAddress() + "]");
							REFRESH_BLUETOOTH = true;
							fireRefreshDevice(REFRESH_DELAY);
						}
						break;
					case BluetoothA2dp.STATE_DISCONNECTED:
						if (device != null) {
							Log.d(TAG, "[BroadcastListener] BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED DISCONNECTED " + device.getName() + "[" + device.getAddress() + "]");
							REFRESH_BLUETOOTH = true;
							fireRefreshDevice(REFRESH_DELAY_FAST);
						}
						break;
				}
			} else if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				int previousState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
				int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
				BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				switch (state) {
				case BluetoothHeadset.STATE_CONNECTED:
					if (device != null) {
						Log.d(TAG, "[BroadcastListener] BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED CONNECTED " + device.getName() + "[" + device.getAddress() + "]");
						REFRESH_BLUETOOTH = true;
						fireRefreshDevice(REFRESH_DELAY);
					}
					break;
				case BluetoothHeadset.STATE_DISCONNECTED:
					if (device != null) {
						Log.d(TAG, "[BroadcastListener] BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED DISCONNECTED " + device.getName() + "[" + device.getAddress() + "]");
						REFRESH_BLUETOOTH = true;
						fireRefreshDevice(REFRESH_DELAY_FAST);
					}
					break;
				}
			} else if (action.equals(Action.ACTION_ON_GATT_DISCONNECTED)) {
				if (IS_RESET_CLICKED) {
					fireRefreshDevice(REFRESH_DELAY_FAST);
					IS_SXFI_DEFAULT = true;
					IS_RESET_CLICKED = false;
				} else {
					disconnect(0);
				}
			}else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				Log.d(TAG, "[BroadcastListener] recv CONNECTIVITY_ACTION.");
				REFRESH_WIFI = true;
				fireRefreshDevice(REFRESH_DELAY);
			}
		}
	};

	/**
	 * Protected, so outside code normally gets the instance from getInstance().
	 */
	protected SbxDeviceManager() {

	}

	/**
	 * Synchronised on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized SbxDeviceManager getInstance() {
		if (SbxDeviceManager.INSTANCE == null) {
			SbxDeviceManager.INSTANCE = new SbxDeviceManager();
			Log.v(TAG, "[SbxDeviceManager] Instantiated.");
		}
		return SbxDeviceManager.INSTANCE;
	}

	/**
	 * Creates and resets a record on first use, so callers never get null, even before init.
	 */
	public SbxDevice getDevice() {
		if (mDevice == null) {
			mDevice = new SbxDevice();
			mDevice.reset();
		}
		return mDevice;
	}

	/**
	 * VENDOR 1 selects the Bluz manager; 0 and every other value, including the -1 from
	 * getDeviceVendorId, select the Sbx manager. Before init both managers are null, so the cache
	 * stays null and the next call tries again.
	 */
	public IRemoteManager getRemoteManager() {
		if (mRemoteManager == null) {
			SbxDevice tmpDevice = getDevice();
			if (tmpDevice.VENDOR == 0) {
				mRemoteManager = mSbxRemoteManager;
			} else if (tmpDevice.VENDOR == 1) {
				mRemoteManager = mBluzRemoteManager;
			} else {
				mRemoteManager = mSbxRemoteManager;
			}
		}
		return mRemoteManager;
	}

	/**
	 * Same vendor mapping as the cached overload, but it does not touch mRemoteManager;
	 * queryConnectedDevice assigns the result itself. A null device falls back to the cached
	 * manager.
	 */
	private IRemoteManager getRemoteManager(SbxDevice device) {
		if (device != null) {
			if (device.VENDOR == 0) {
				return mSbxRemoteManager;
			} else if (device.VENDOR == 1) {
				return mBluzRemoteManager;
			} else {
				return mSbxRemoteManager;
			}
		} else {
			return getRemoteManager();
		}
	}

	public ApplicationConfig getAppConfig() {
		return ApplicationConfig.APPCONFIG;
	}

	/**
	 * The Sbx list is checked first, so a name present in both lists yields 0. A name in neither
	 * list yields -1.
	 */
	public int getDeviceVendorId(String deviceName) {
		if (getAppConfig().isSupportedSbxDevice(deviceName)) {
			return 0;
		} else if (getAppConfig().isSupportedBluzDevice(deviceName)) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * Runs once until release() clears mIsInit, which is set only at the very end. Order matters:
	 * the default name is chosen by package, the device record is reset, both remote managers are
	 * created around that same record, the manager is picked from VENDOR, the receiver is
	 * registered, and then the first query is scheduled.
	 */
	public synchronized void init(final Context context) {
		if (mIsInit) {
			return;
		}
		Log.v(TAG, "[init]");

		if (context == null) {
			throw new IllegalArgumentException("[init] init with null context");
		}
		synchronized (mClients) {
			mAppContext = context;

			// mIsAvatarTV needs both the device check and the matching package name; either one
			// alone leaves it false.
			if(DeviceUtils.isAvatarTV()
					&& mAppContext.getPackageName().equalsIgnoreCase(PACKAGE_AVATAR_CONNECT_TV)){
				mIsAvatarTV=true;
			}
			// The package name picks PreferencesUtils.DEFAULT_DEVICENAME; any unlisted package
			// gets the last default. In mIsAvatarTV mode the device name is overridden below.
			if (mAppContext.getPackageName().equalsIgnoreCase(PACKAGE_AVATAR_CONNECT)){
				PreferencesUtils.DEFAULT_DEVICENAME="X-Fi_Sonic_Carrier";
			}
			else if(mAppContext.getPackageName().equalsIgnoreCase(PACKAGE_AVATAR_CONNECT_TV)){
				PreferencesUtils.DEFAULT_DEVICENAME=AVATAR_TV_DEVICENAME;
			}
			else if (mAppContext.getPackageName().equalsIgnoreCase(PACKAGE_SB_CONNECT)){
				PreferencesUtils.DEFAULT_DEVICENAME="Creative iRoar Go";
			}
			else if (mAppContext.getPackageName().equalsIgnoreCase(PACKAGE_SB_COMMAND)){
				PreferencesUtils.DEFAULT_DEVICENAME="Sound_Blaster_X3";
			}
			else{
				PreferencesUtils.DEFAULT_DEVICENAME="Creative SXFI AIR";
			}

			// The record is reused across release and init, so it is reset here instead of being
			// recreated.
			mDevice = getDevice();
			mDevice.reset();
			mDevice.NAME=PreferencesUtils.DEFAULT_DEVICENAME;
			if(mIsAvatarTV){
				mDevice.NAME=AVATAR_TV_DEVICENAME;
				}

			BluetoothUtils.init(mAppContext);
			mConnectionManager = SbxConnectionManager.getInstance(mAppContext);

			mSbxRemoteManager = new SbxRemoteManager();
			if (mSbxRemoteManager != null) {
				this.mSbxRemoteManager.init(mAppContext, this, mDevice);
			}

			mBluzRemoteManager = new BluzRemoteManager();
			if (mBluzRemoteManager != null) {
				this.mBluzRemoteManager.init(mAppContext, this, mDevice);
			}

			// release() nulls the cache, so this picks again from the freshly reset VENDOR.
			mRemoteManager = getRemoteManager();

			// Guarded so that repeated init after release registers the receiver only when release
			// managed to unregister it.
			if (mIsBroadcastListenerRegistered == false) {
				IntentFilter filterBA = new IntentFilter();
				filterBA.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				mAppContext.registerReceiver(mBroadcastListener, filterBA);

				IntentFilter filterBD = new IntentFilter();
				filterBD.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
				mAppContext.registerReceiver(mBroadcastListener, filterBD);

                IntentFilter filterBN = new IntentFilter();
                filterBN.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
                mAppContext.registerReceiver(mBroadcastListener, filterBN);

                IntentFilter filterBAL = new IntentFilter();
                filterBAL.addAction(BluetoothDevice.ACTION_ALIAS_CHANGED);
                mAppContext.registerReceiver(mBroadcastListener, filterBAL);

				IntentFilter filterBA2A = new IntentFilter();
				filterBA2A.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
				mAppContext.registerReceiver(mBroadcastListener, filterBA2A);

				IntentFilter filterSC = new IntentFilter();
				filterSC.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
				mAppContext.registerReceiver(mBroadcastListener, filterSC);

				IntentFilter filterWF = new IntentFilter();
				filterWF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				mAppContext.registerReceiver(mBroadcastListener, filterWF);

                IntentFilter filterBA1 = new IntentFilter();
                filterBA1.addAction(Action.ACTION_ON_DEVICE_CONNECTED);
                filterBA1.addAction(Action.ACTION_ON_DEVICE_DISCONNECTED);
                filterBA1.addAction(Action.ACTION_ON_GATT_DISCONNECTED);

                // On API 33 and later, the filter for this app's own actions is registered with
                // RECEIVER_NOT_EXPORTED, so broadcasts from other apps cannot deliver these
                // actions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mAppContext.registerReceiver(mBroadcastListener, filterBA1, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mAppContext.registerReceiver(mBroadcastListener, filterBA1);
                }

				mIsBroadcastListenerRegistered = true;
			}

			// Both flags are set so the first query treats Bluetooth as changed, which lets the
			// Bluetooth branch auto-connect.
			REFRESH_BLUETOOTH = true;
			REFRESH_WIFI=true;
			// Delay the query (refresh) on bluetooth for quickly get an proper
			// connected device.
			if(mIsAvatarTV){
				fireRefreshDevice(0);
			}else{
				// If neither the A2DP nor the headset profile service is ready and no BLE device
				// is connected, the first query is held back 3000 ms; otherwise it runs on the
				// next handler turn.
				if (BluetoothUtils.isA2dpProfileServiceReady() == false
					&& BluetoothUtils.isHeadsetProfileServiceReady() == false
					&& BluetoothUtils.getConnectedToBLE(mAppContext) == null) {
					fireRefreshDevice(REFRESH_DELAY);
				} else {
					fireRefreshDevice(0);
				}
			}
			mIsInit = true;
			Log.d(TAG, "[init] init done.");
		}
	}

	/**
	 * A null tag is ignored and a duplicate tag is not added twice. Any pending teardown from
	 * unregisterClient is cancelled first. A refresh is scheduled only when auto-connect is
	 * requested and nothing is connected; unlike init, this readiness check does not consider BLE.
	 */
	public synchronized void registerClient(String request, boolean isAutoConnect) {
		if (request == null) {
			return;
		}
		Log.v(TAG, "[registerClient]");

		synchronized (mClients) {
			mUnregisterClientHandler.removeCallbacksAndMessages(null);

			if (!mClients.contains(request)) {
				mClients.add(request);
			}

			if (isAutoConnect == true && isDeviceConnected() == false) {
				REFRESH_BLUETOOTH = true;
				REFRESH_WIFI = true;
				// Delay the query (refresh) on bluetooth for quickly get an
				// proper connected device.
				if(mIsAvatarTV){
					fireRefreshDevice(0);
				}else{
					if (BluetoothUtils.isA2dpProfileServiceReady() == false
						&& BluetoothUtils.isHeadsetProfileServiceReady() == false) {
						fireRefreshDevice(REFRESH_DELAY);
					} else {
						fireRefreshDevice(0);
					}
				}
			}
		}
	}

	/**
	 * When the last client leaves, teardown is deferred by 3000 ms. The runnable checks emptiness
	 * again under the lock because registerClient may have added a client in the meantime.
	 */
	public synchronized void unregisterClient(String request) {
		Log.v(TAG, "[unregisterClient]");

		synchronized (mClients) {
			if (mClients.contains(request)) {
				mClients.remove(request);
			}

			if (mClients.isEmpty()) {
				mUnregisterClientHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							synchronized (mClients) {
								if(mClients.isEmpty()) {
									disconnect(0);
									release();
								}
							}
						}
					}, 3000);
			} else {
				for (int i = 0; i< mClients.size();i++) {
					Log.d(TAG, "[unregisterClient] - registered client "+i+": "+mClients.get(i));
				}
			}
		}
	}

	/**
	 * Does nothing while any client is registered. Otherwise it clears mIsInit, stops the scan
	 * thread, unregisters the receiver, releases and drops both managers, clears the cache, resets
	 * the record and drops the context.
	 */
	public synchronized void release() {
		Log.v(TAG, "[release]");
		synchronized (mClients) {
			if(mClients.isEmpty()) {
				mIsInit = false;
				stopScanIpThread();
				try {
					if(mIsBroadcastListenerRegistered) {
						mAppContext.unregisterReceiver(mBroadcastListener);
						mIsBroadcastListenerRegistered = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mSbxRemoteManager != null) {
					mSbxRemoteManager.release();
					mSbxRemoteManager = null;
				}

				if (mBluzRemoteManager != null) {
					mBluzRemoteManager.release();
					mBluzRemoteManager = null;
				}
				mRemoteManager = null;
				mDevice.reset();
				mAppContext = null;
			}
		}
	}



	public boolean isSupportedDeviceId(int deviceId) {
		return getAppConfig().isSupportedDeviceId(deviceId);
	}

	public boolean isSupportedBluetoothName(String deviceName, String deviceAddr) {
		return getAppConfig().isSupportedBluetoothName(deviceName, deviceAddr);
	}

	public boolean isSupportedWifiName(String deviceName) {
		return getAppConfig().isSupportedWifiName(deviceName);
	}


	public boolean isWaitingForReboot() {
		return mIsWaitingForReboot;
	}

	public void setIsWaitingForReboot(boolean isWaitingForReboot) {
		this.mIsWaitingForReboot = isWaitingForReboot;
	}

	//Connection State Interfaces
	public boolean isDeviceConnected() {
		// the remote manager is not available before init()
		if (getRemoteManager() == null) {
			// Also the case after release, which nulls both managers and the cache.
			return false;
		}
		return getRemoteManager().isDeviceConnected();
	}

	public int getDeviceState() {
		return getRemoteManager().getDeviceState();
	}

	/**
	 * Removes any pending refresh before posting, so a burst of events produces one query and the
	 * last delay wins. Example: an A2DP connect at t=0 schedules t=3000, then a disconnect at
	 * t=1000 replaces it with t=1500.
	 */
	public synchronized void fireRefreshDevice(int msec)
	{
		if(mDeviceManagerHandler != null)
		{
			mDeviceManagerHandler.removeMessages(MSG_REFRESH_DEVICE);
			if(msec > 0)
				mDeviceManagerHandler.sendEmptyMessageDelayed(MSG_REFRESH_DEVICE, msec);
			else
				mDeviceManagerHandler.sendEmptyMessage(MSG_REFRESH_DEVICE);
		}
	}

	/**
	 * A null device clears the selection; if the old selection equals the current record, it is
	 * also removed from the remembered last-used entry. A query then runs only when isAutoConnect
	 * is set. A non-null device becomes the selection, its ADDRESS is saved as the Wi-Fi address,
	 * and a query always runs synchronously on the caller's thread.
	 */
	public synchronized void setDevice(SbxDevice device, boolean isAutoConnect) {
		Log.v(TAG, "[setDevice]");
		if (device == null) {
			try {
				if(mUserSelectedDevice != null && mUserSelectedDevice.equals(mDevice)) {
					mConnectionManager.removeLastUsedDevice();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mUserSelectedDevice = device;
			// Falls back to the name stored by saveLastUsedDevice for offline display.
			mDevice.NAME=PreferencesUtils.getLastUsedOfflineDeviceName(mAppContext);

			if(isAutoConnect)
			{
				try {
					REFRESH_BLUETOOTH = true;
					REFRESH_WIFI = true;
					queryConnectedDevice(isAutoConnect);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} else {
			mUserSelectedDevice = device;
			Log.d(TAG, "mUserSelectedDevice IP "+mUserSelectedDevice.ADDRESS);
			DISCOVERED_DEVICENAME=device.NAME;
			PreferencesUtils.setWifiDeviceAddress(mAppContext,device.ADDRESS);
			try {
				REFRESH_BLUETOOTH = true;
				REFRESH_WIFI = true;
				queryConnectedDevice(isAutoConnect);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * When null, queryConnectedDevice tries to restore the last-used device from preferences, and
	 * only accepts one of type 100.
	 */
	private SbxDevice mUserSelectedDevice = null;

	/**
	 * Reads the stored list from preferences; the mNewDeviceAddress field is not involved.
	 */
	public ArrayList<String> getNewDeviceAddress(Context context) {
		Log.d(TAG, "getRememberedDeviceListSize");
		return PreferencesUtils.getNewDeviceAddress(context);
	}

	public void setNewDeviceAddress(Context context,ArrayList<String> newDeviceAdd) {
		PreferencesUtils.setNewDeviceAddress(context, newDeviceAdd);

	}

	 public void clearNewDeviceAddressList(Context context) {
	        PreferencesUtils.clearNewDeviceAddressList(context);
	    }

	 public void clearPreferences(Context context) {
		 PreferencesUtils.clearPreferences(context);
	 }

	/**
	 * Chooses the current device and updates mDevice through an if/else chain where only the first
	 * matching branch runs. Both one-shot flags and both refresh flags are captured and cleared
	 * before the chain. The method always finishes by broadcasting ACTION_REFRESH_DEVICE, even
	 * when nothing changed.
	 */
	private synchronized void queryConnectedDevice(boolean isAutoConnect) {
		Log.v(TAG, "[queryConnectedDevice]");

		BluetoothDevice bluetoothDevice=null;
		// A connected A2DP device is preferred; the headset profile is consulted only when no A2DP
		// device is found.
		bluetoothDevice = BluetoothUtils.getConnectedA2dpDevice(mAppContext);
		if(bluetoothDevice == null){
			bluetoothDevice = BluetoothUtils.getConnectedHeadsetDevice(mAppContext);
		}

		String wifiName = WifiUtils.AVATAR_NAME;
		// Local copies keep the values from before this query, while the static flags are cleared
		// so that only the branch that runs can set them again.
		boolean offline_browsing_mode = OFFLINE_BROWSING_MODE;
		OFFLINE_BROWSING_MODE = false;

		boolean spp_without_a2dp_mode = SPP_WITHOUT_A2DP_MODE;
		SPP_WITHOUT_A2DP_MODE=false;

		// Worked cases for (REFRESH_BLUETOOTH, REFRESH_WIFI): (true, any) gives true, (false,
		// false) gives true, (false, true) gives false. Only a Wi-Fi-only change stops the
		// Bluetooth branch from auto-connecting.
		boolean isBluetoothStatusChanged = (!REFRESH_BLUETOOTH
										&& (REFRESH_BLUETOOTH || REFRESH_WIFI))?false:true;
		boolean isWifiStatusChanged = !(!REFRESH_WIFI && !REFRESH_BLUETOOTH) ? false : REFRESH_WIFI;

		REFRESH_BLUETOOTH = false;
		REFRESH_WIFI = false;

		SbxConnectionManager.Device device = null;
		// A restored entry is accepted only if it has type 100 and both a name and an address;
		// anything else leaves the selection null and the chain moves on.
		if(mUserSelectedDevice == null)
		{
			Log.d(TAG, "[queryConnectedDevice] restore last used device");
			device = PreferencesUtils.getLastUsedDevice(mAppContext);
			if (device != null
				&& device.TYPE == 100
				&& device.NAME != null
				&& device.ADDRESS != null) {
				mUserSelectedDevice = new SbxDevice(device);
			}
		}

		if(mIsAvatarTV){
			// refresh the device info unless it already points to the UART port
			if(!"/dev/ttyAMA1".equalsIgnoreCase(mDevice.ADDRESS)){
				disconnect(0);
				mDevice.reset();
				mDevice.TYPE = 5;
				mDevice.NAME=AVATAR_TV_DEVICENAME;
				mDevice.FRIENDLY_NAME=AVATAR_TV_DEVICENAME;
				mDevice.ADDRESS = "/dev/ttyAMA1";
                mDevice.BLUETOOTHDEVICE = null;
                Log.d(TAG, "[queryConnectedDevice] DEVICE_UART_AVATAR = " + mDevice.NAME);
                // Vendor and manager are recomputed because reset() cleared the record and the new
                // name may belong to the other vendor list.
                mDevice.VENDOR = getDeviceVendorId(mDevice.NAME);
                mRemoteManager = getRemoteManager(mDevice);

                DISCOVERED_DEVICENAME=mDevice.NAME;
			}
			saveLastUsedDevice();
			if(isAutoConnect == true && isDeviceConnected() == false)
				connect(mDevice.ADDRESS);
		}else if(mUserSelectedDevice != null) {
            SbxDevice userSelectedDevice = mUserSelectedDevice;
            Log.d(TAG, "[queryConnectedDevice] userSelectedDevice.ADDRESS "+userSelectedDevice.ADDRESS);
            Log.d(TAG, "[queryConnectedDevice] mDevice.ADDRESS "+mDevice.ADDRESS);
            Log.d(TAG, "[queryConnectedDevice] userSelectedDevice.TYPE "+userSelectedDevice.TYPE);
            Log.d(TAG, "[queryConnectedDevice] mDevice.TYPE "+mDevice.TYPE);
            if ((userSelectedDevice.ADDRESS != null
                    && !userSelectedDevice.ADDRESS.equalsIgnoreCase(mDevice.ADDRESS))
                    || (userSelectedDevice.TYPE != mDevice.TYPE)) {
                disconnect(0);
                mDevice.reset();
                mDevice.TYPE = userSelectedDevice.TYPE;
                mDevice.NAME = userSelectedDevice.NAME;
                mDevice.FRIENDLY_NAME = userSelectedDevice.FRIENDLY_NAME;
				mDevice.ADDRESS = userSelectedDevice.ADDRESS;
                mDevice.BLUETOOTHDEVICE = userSelectedDevice.BLUETOOTHDEVICE;
                Log.d(TAG, "[queryConnectedDevice] mUserSelectedDevice new");
                Log.d(TAG, "[queryConnectedDevice] USER SELECTED DEVICE = " + mDevice.NAME);
				Log.d(TAG, "[queryConnectedDevice] USER SELECTED BLUETOOTH DEVICE = " + mDevice.BLUETOOTHDEVICE);
                mDevice.VENDOR = getDeviceVendorId(mDevice.NAME);
                mRemoteManager = getRemoteManager(mDevice);

                DISCOVERED_DEVICENAME = mDevice.NAME;

            } else {
				// Same device and type: names, address and Bluetooth handle are refreshed without
				// a disconnect, and VENDOR and the manager stay as they are.
				mDevice.NAME = userSelectedDevice.NAME;
                mDevice.FRIENDLY_NAME = userSelectedDevice.FRIENDLY_NAME;
                mDevice.ADDRESS = userSelectedDevice.ADDRESS;
                mDevice.BLUETOOTHDEVICE = userSelectedDevice.BLUETOOTHDEVICE;
                Log.d(TAG, "[queryConnectedDevice] mUserSelectedDevice update");
				Log.d(TAG, "[queryConnectedDevice] USER SELECTED DEVICE = " + mDevice.FRIENDLY_NAME);
				Log.d(TAG, "[queryConnectedDevice] USER SELECTED BLUETOOTH DEVICE = " + mDevice.BLUETOOTHDEVICE);
            }
			saveLastUsedDevice();

			// Runs after saveLastUsedDevice because disconnect(), called on the switch path,
			// clears this same preference.
			PreferencesUtils.setLastConnectedDevice(mAppContext, mUserSelectedDevice);

			// Only type-100 selections connect automatically here; other selected types are left
			// for the caller to connect.
			if(mDevice.TYPE == 100 && isAutoConnect == true && isDeviceConnected() == false) {
				Log.d(TAG, "[queryConnectedDevice] mDevice.ADDRESS "+mDevice.ADDRESS);
				connect(mDevice.ADDRESS);
			}
		} else if(bluetoothDevice != null
				  && bluetoothDevice.getAddress() != null
				  && !bluetoothDevice.getAddress().isEmpty()
				  && bluetoothDevice.getName() != null
				  && isSupportedBluetoothName(bluetoothDevice.getName(), bluetoothDevice.getAddress())) {
			// A different address means a different device, so the old link is dropped before the
			// record is refilled with type 2 and this device's details.
			if (!bluetoothDevice.getAddress().equalsIgnoreCase(mDevice.ADDRESS)) {
				disconnect(0);
				mDevice.reset();
				mDevice.TYPE = 2;
				mDevice.NAME = bluetoothDevice.getName();
				mDevice.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(bluetoothDevice);
				mDevice.ADDRESS = bluetoothDevice.getAddress();
				mDevice.BLUETOOTHDEVICE = bluetoothDevice;

				Log.d(TAG, "[queryConnectedDevice] DEVICE_BLUETOOTH_SBX = " + mDevice.NAME);
				Log.d(TAG, "[queryConnectedDevice] BLUETOOTHDEVICE = " + mDevice.BLUETOOTHDEVICE);
				mDevice.VENDOR = getDeviceVendorId(mDevice.NAME);
				mRemoteManager = getRemoteManager(mDevice);
			} else {
				// It's same device, maybe just bluetooth friendly name changed.
				// MAC address as key to get friendly name
				mDevice.FRIENDLY_NAME = BluetoothUtils.getBluetoothFriendlyName(bluetoothDevice);
				Log.d(TAG, "[queryConnectedDevice] bluetooth friendly name = " + mDevice.FRIENDLY_NAME);
			}

			saveLastUsedDevice();

			// Requires isBluetoothStatusChanged, so a refresh caused only by a Wi-Fi change never
			// starts a Bluetooth connect.
			if(isAutoConnect == true && isBluetoothStatusChanged && isDeviceConnected() == false)
				connect(mDevice.ADDRESS);
		} else if (mIsZiiDevice) {
			if (mDevice.TYPE != 1) {
				disconnect(0);
				mDevice.reset();
				mDevice.TYPE = 1;
				mDevice.NAME = "On-board Speaker";
				mDevice.FRIENDLY_NAME = "On-board Speaker";
				mDevice.ADDRESS = null;
				mDevice.BLUETOOTHDEVICE = null;

				Log.d(TAG, "[queryConnectedDevice] DEVICE_ONBOARD");
				mDevice.VENDOR = 0;
				mRemoteManager = this.mSbxRemoteManager;
			}
		}else if(spp_without_a2dp_mode && isDeviceConnected()){
			SPP_WITHOUT_A2DP_MODE=true;
			if (isAutoConnect == true && isDeviceConnected() == false)
			connect(mDevice.ADDRESS);
		}else if (getAppConfig().isEnableOfflineBrowsing()) {
            // The record is reset only on entry into offline mode or when its type is not 0.
            // Example: the first offline query sees the flag false and resets; the next sees true
            // with type 0 and keeps the record and link.
            if (offline_browsing_mode != true || mDevice.TYPE != 0) {
                disconnect(0);
				mDevice.reset();
				mDevice.TYPE = 0;
				mDevice.NAME = null;
				mDevice.FRIENDLY_NAME = null;
				mDevice.ADDRESS = null;
                mDevice.BLUETOOTHDEVICE = null;

				Log.d(TAG, "[queryConnectedDevice] DEVICE_NONE (Offline Browsing)");
            }
            // Set again on every pass through this branch, so offline mode continues into the next
            // query.
            OFFLINE_BROWSING_MODE = true;
        } else if (mDevice.TYPE != 0) {
            disconnect(0);
			mDevice.reset();
			mDevice.TYPE = 0;
			mDevice.NAME = null;
			mDevice.FRIENDLY_NAME = null;
			mDevice.ADDRESS = null;
            mDevice.BLUETOOTHDEVICE = null;
            Log.d(TAG, "[queryConnectedDevice] DEVICE_NONE");
		}

		// Sent on every query, whichever branch ran.
		sendBroadcast(Action.ACTION_REFRESH_DEVICE);
	}

	/**
	 * Saves only a complete record: name and address non-null and type not 0. The two steps have
	 * separate try blocks so a failure in the preference write does not skip the remembered-device
	 * update. ACTION_REFRESH_DEVICELIST is broadcast even when nothing was saved.
	 */
	public void saveLastUsedDevice()
	{
		Log.v(TAG, "[saveLastUsedDevice]");
		try
		{
			if (mDevice.NAME != null && mDevice.ADDRESS != null && mDevice.TYPE != 0) {
				PreferencesUtils.setLastUsedDevice(mAppContext, mDevice);
				PreferencesUtils.setLastUsedOfflineDeviceName(mAppContext, mDevice.NAME);
				LASTUSED_DEVICENAME=mDevice.NAME;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (mDevice.NAME != null && mDevice.ADDRESS != null && mDevice.TYPE != 0) {
				// Only type, names and address are copied; VENDOR and BLUETOOTHDEVICE are not part
				// of the remembered entry.
				SbxConnectionManager.Device tmpDevice = new SbxConnectionManager.Device();
				tmpDevice.TYPE = mDevice.TYPE;
				tmpDevice.NAME = mDevice.NAME;
				tmpDevice.FRIENDLY_NAME = mDevice.FRIENDLY_NAME;
				tmpDevice.ADDRESS = mDevice.ADDRESS;
				mConnectionManager.addRememberedDevice(tmpDevice);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		sendBroadcast(Action.ACTION_REFRESH_DEVICELIST);
	}

	/**
	 * Held so that release() can interrupt the discovery thread through stopScanIpThread.
	 */
	private Thread mScanIpThread = null;

	private void startScanIpThread(final boolean isAutoConnect) {
		if (mScanIpThread != null) {
			stopScanIpThread();
		}

		if (Utils.isWifiAvailable(mAppContext) == false) {
			Log.e(TAG, "[startScanIpThread] no wifi.");
			return;
		}

		final int deviceType = mDevice.TYPE;
		final String deviceName = mDevice.NAME;
		final String deviceAddress = mDevice.ADDRESS;

		if (deviceType != 3) {
			return;
		}

		mScanIpThread = new Thread() {
				@Override
				public void run() {
					Log.d(TAG, "[mScanIpThread] start.");

					if (deviceType == 3) {
						try  {
							if (Thread.interrupted() == false) {
				  				mConnectionManager.startLibreDiscovery(Thread.currentThread(), false);

				  				try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									return;
								}

				  				String newAddress = null;
				  				for (int i=0; i<20; i++) {
									if (newAddress != null) {
										break;
									}
									newAddress = mConnectionManager.getScannedDeviceAddress(deviceName);
									if (newAddress != null) {
										Log.d(TAG, "newAddress "+newAddress);
									}
									try
									{
										Thread.sleep(1000);
									}
									catch (InterruptedException e) {
										return;
									}
								}

								if (Thread.interrupted() == false && newAddress != null && !newAddress.equalsIgnoreCase(deviceAddress) ) {
									Log.d(TAG, "update new IP");
									final String n = newAddress;
									mDeviceManagerHandler.post(new Runnable(){
											@Override
											public void run() {
												int type = mDevice.TYPE;
												String name = mDevice.NAME;

												if (name != null
													&& name.equalsIgnoreCase(deviceName)
													&& type == deviceType) {
													SbxDevice devic=mUserSelectedDevice;
													if ( devic != null
														&& devic.NAME != null
														&& devic.NAME.equalsIgnoreCase(deviceName)
														&& devic.TYPE == deviceType) {
														SbxDevice newDevice = devic;
														newDevice.ADDRESS = n;
														Log.d(TAG,"update new IP newAddr "+n);
														setDevice(newDevice, isAutoConnect);
													}
												}
											}
										});
								}
				  			}
						} catch (Throwable e) {
							e.printStackTrace();
						} finally {
							mConnectionManager.stopLibreDiscovery(Thread.currentThread());
							Log.d(TAG, "[mScanIpThread] end.");
						}
					}
				}
			};

  		try {
		  	if (mScanIpThread != null)
  			  mScanIpThread.start();
		} catch (Throwable e) {
  			e.printStackTrace();
  		}
  	}

  	private
	void stopScanIpThread() {
		// Interrupts the thread and drops the reference without waiting for it to finish. The
		// thread's finally block stops discovery on its own.
		try {
			if (mScanIpThread != null) {
				if (mScanIpThread != null)
					mScanIpThread.interrupt();
				if (mScanIpThread != null)
					mScanIpThread.interrupt();
				if (mScanIpThread != null)
					mScanIpThread.interrupt();

				mScanIpThread = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	//Connection
	public synchronized void connect(String address) {
		// A null address is ignored. After the connect request is handed to the manager, the
		// record is saved again and a device-list refresh is broadcast.
		if(address != null) {
			getRemoteManager().connect(address);
			saveLastUsedDevice();
		}
	}

	public synchronized void disconnect(final int disconnectReason) {
		// Before init or after release there is no manager, so nothing is done and the
		// last-connected preference is kept.
		IRemoteManager remoteManager = getRemoteManager();
		if (remoteManager != null) {
			remoteManager.disconnect(disconnectReason);

			// Clears the stored last-connected device on every disconnect. This is why
			// queryConnectedDevice writes it back after switching to a selected device.
			PreferencesUtils.clearLastConnectedDevice(mAppContext);
		}

	}

	public void sendBroadcast(String action) {

		if (mAppContext == null) {
			CtUtilityLogger.w(TAG, "WARNING! appContext is invalid");
			return;
		}

		// setPackage limits delivery to receivers inside this app, including this class's own
		// listener for its Action strings.
		String packageName = mAppContext.getPackageName();

		if(packageName == null | packageName.isEmpty()) {
			CtUtilityLogger.w(TAG, "WARNING! packageName is invalid");
			return;
		}

		Intent intent = new Intent();
		intent.setPackage(mAppContext.getPackageName());
		intent.setAction(action);
		mAppContext.sendBroadcast(intent);
	}

	/**
	 * With a null extra name only the action is sent. Unlike the one-argument form, this version
	 * has no check for a null context.
	 */
	public void sendBroadcast(String action, String extra, int value) {
		Intent intent = new Intent();
		intent.setPackage(mAppContext.getPackageName());
		intent.setAction(action);
		if(extra != null) intent.putExtra(extra, value);
		mAppContext.sendBroadcast(intent);
	}


	/**
	 * Exactly types 2, 3, 4, 5 and 100 count as this kind; type 0 and type 1 return false.
	 */
	public boolean isSbxSppDeviceType(int deviceType) {
		if (deviceType == 2 || deviceType == 3
				|| deviceType == 4 || deviceType == 5
				|| deviceType == 100) {
			return true;
		} else {
			return false;
		}
	}

}
