/*
 * Adapts the app's remote-control interface to devices driven through the static
 * SbxSppCommandManager. Outgoing calls mostly forward straight to it, but a few add routing first:
 * transport commands, for example, go to BluzLib, the local media controller or a hardware-button
 * write, depending on the device name and active mode. Incoming protocol events arrive on the
 * single ConsoleCallback that init registers. Each handler updates fields of the shared SbxDevice
 * where needed, then sends an app-local broadcast whose action string tells receivers what to
 * refresh. The SbxDevice given to init is the state both directions share, and several setters
 * compare new values against it before sending. init must run before any broadcast, because every
 * sendBroadcast uses the stored Context; release unregisters the callback and drops that Context.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.content.Intent;
import com.fennolor.lib.protocolmgr.definitions.DataStore;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.FileTransferToDevice;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;
import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.lib.protocolmgr.definitions.SpotifyControl;
import com.fennolor.logic.sbxapplogic.CalibrationEngine.Calibration;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MalcolmProfileInfoItem;
import com.fennolor.logic.sbxapplogic.MusicDurationHelper;
import com.fennolor.logic.sbxapplogic.MusicFolder.LibreMusicFolderHelper;
import com.fennolor.logic.sbxapplogic.MusicLibrary.MusicLibraryDatabase;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import android.os.Bundle;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicListHelperAvenger;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation;
import com.fennolor.lib.protocolmgr.definitions.AudioMute;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.logic.sbxapplogic.AudioInfoItem;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.logic.sbxapplogic.AlarmEntryItem;
import java.util.List;

/**
 * Much of the state is static, either here or in SbxSppCommandManager: the channel support flags,
 * the calibration selectors, the music-manager-ready flag and the command manager itself. Two
 * instances would therefore share all of these, while mDevice, mAppContext and the cached helpers
 * belong to one instance.
 */
public class SbxRemoteManager implements IRemoteManager {

	private static final String TAG = "SbxAppLogic.SbxRemoteManager";
	
	public static final int mMaxVolume = 100;
	
	public static final boolean IS_USING_MULTIPLE_LUCI_CMD = false;
	
	/**
	 * Output bit flags with values 1 and 1 << 2 = 4. The value 4 is also the literal that
	 * onUpdateVolume compares ACTIVE_OUTPUT_SOURCE_MASK with when it decides whether the headphone
	 * level becomes the master level.
	 */
	public static final int LINEOUT_SPEAKER_OUTPUT = 1;
	public static final int HEADPHONE_OUTPUT = 1 << 2;
	
	/**
	 * Effect selection values 0 to 4. ROAR = 4 is the value toggleTeraBass stores in mDevice.ROAR
	 * when it switches that button on, and OFF = 0 is the value it stores when switching it off.
	 */
	public static final int OFF = 0;
	public static final int TERABASS = 1;
	public static final int TERABASSROAR = 2;
	public static final int CUSTOM = 3;
	public static final int ROAR = 4;
	
	/**
	 * Playback source indices 0 to 3. SOURCE_COUNT is derived as the last index plus one, so a
	 * source added after SOURCE_USOUND needs SOURCE_COUNT moved to the new last index to stay a
	 * valid count.
	 */
	public static final int SOURCE_SDCARD = 0;
	public static final int SOURCE_USB = 1;
	public static final int SOURCE_AUX = 2;
	public static final int SOURCE_USOUND = 3;
	public static final int SOURCE_COUNT = SOURCE_USOUND + 1;
	
	public static final boolean ENABLE_ID3_TAG_BROWSING = false;
	
	/**
	 * Non-final static, so it can be switched at runtime and affects every instance.
     * Public and mutable. Setting it false sends every MEGATRONBT transport command through the
     * hardware button path.
	 */
	public static boolean ENABLE_MEGATRONBT_PLAY_WORKAROUND = true;
	
	/**
	 * Static, so shared by every instance. The listener that init installs sets it to true once
	 * the music manager reports ready; nothing in this class sets it back to false, and release
	 * leaves it as it is.
	 */
	public static boolean mIsMusicManagerInit = false;
	
	private Context mAppContext = null;
	/**
	 * Guards init. Once true, later init calls still refresh the context, manager and device
	 * fields but skip re-initialising SbxSppCommandManager and re-registering the callback.
	 * release clears it so the next init runs the full setup.
	 */
	private boolean mIsInit = false;
	private boolean mIsBroadcastListenerRegistered = false;
	private boolean mIsAudioFxAvailable = false;
	private boolean mIsZiiDevice = false;
	
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	
	/**
	 * Obtained in init from BluzLib.getInstance, which takes the protocol manager that
	 * SbxSppCommandManager hands out. It stays null until the first init, which is why several
	 * transport and music-list calls test it before use.
	 */
	private BluzLib mBluzLib = null;
	/**
	 * Set from LocalMusicManager.getInstance in init, but only if still null; release clears it.
	 * While it is null the four mediaController methods skip their call, so Bluetooth transport on
	 * MEGATRONBT devices does nothing between release and the next init.
	 */
	private LocalMusicManager mLocalMusicManager = null;
	/**
	 * Replaced by a new Calibration on every getCalibrate call and cleared by release.
	 * startCalibration and stopCalibration act on it only when it is non-null.
	 */
	private Calibration mCalibrate;
	
	//DEFAULT MUST BE DISCONNECT
	private int mDeviceState = 13;
	
	/**
	 * Holds the level last passed to increaseVolume or decreaseVolume, taken from the device's
	 * float level and truncated by an int cast.
	 */
	private int mVolumeLevel;
	
	private long mUnixTime;
	
	/**
	 * Twenty device-mode availability slots that getFeatureFlag fills. The same array object is
	 * returned on every call, so every caller holds this field itself and sees later refills.
	 */
	private boolean mFeatureFlag[] = { 
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
	}; 
	
	public int mNoOfChannelSupported = 0;
	
	/**
	 * Recreated on each searchMusic call and never reused between calls.
	 */
	MusicLibraryDatabase mMusicDBHandler = null;
	
	/**
	 * Set from MusicDurationHelper.getInstance in init. onUpdateHwButton starts and stops its
	 * timer only when it is non-null, so play/pause events before init leave the timer untouched.
	 */
	MusicDurationHelper mMusicDurationHelper;
	
	public boolean mIsFileTransferOnProgress = false;
	
	/**
	 * queryDelayAndLevel overwrites it with the selection it was given, so it records the type of
	 * the last calibration query.
	 */
	public static int CALIBRATION_ACTIVE_SELECTION = 0;
	public static int CALIBRATION_LEVEL_ONLY = 1;
	/**
	 * Shares the value 0 with CALIBRATION_ACTIVE_SELECTION, so the two cannot be told apart by
	 * value. These constants are not final, so any code can reassign them.
     * Selectors for resetAllValue. Any other value makes resetAllValue do nothing.
	 */
	public static int CALIBRATION_DELAY_ONLY = 0;
	public static int CALIBRATION_BOTH = 2;
	/**
	 * queryDelayAndLevel uses selector 3 to request every supported channel's level plus the
	 * subwoofer channel's delay, and selector 4 to request only that subwoofer delay.
	 */
	public static int CALIBRATION_ALL_LEVEL_AND_SUB_DELAY = 3;
	public static int CALIBRATION_SUB_DELAY = 4;
	
	/**
	 * Static, so all instances share these 10 channel flags.
	 */
	// Calibration
	public static boolean[] mChannelSupported = new boolean[10];
	
	/**
	 * Receives every protocol event once init registers it with SbxSppCommandManager. The handlers
	 * work on the outer instance's state: they read and write fields of mDevice and broadcast
	 * through mAppContext. They therefore depend on init having stored both, and on release
	 * unregistering this callback before the context is cleared. Methods marked synchronized
	 * inside this anonymous class lock the callback object, not the SbxRemoteManager, so they do
	 * not exclude the outer class's synchronized methods.
	 */
	private ConsoleCallback mConsoleCallback = new ConsoleCallback(){
		
		@Override
		public void onAcknowledgement(int cmdId, int status){
			super.onAcknowledgement(cmdId, status);
			Log.d(TAG, "cmdId " + cmdId + " status " + status);
			// Every acknowledgement is logged. Only devices whose name DeviceUtils.isMEGATRONBT
			// accepts rebroadcast it, as a two-element int array of command id then status under
			// the ACK extra; other devices produce no broadcast for acknowledgements.
			if (DeviceUtils.isMEGATRONBT(com.fennolor.logic.sbxapplogic.vendor.sbx.SbxRemoteManager.this.mDevice.NAME)){
				int[] bundle = new int[] { cmdId, status };
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ACKNOWLEDGEMENT", "ACK", bundle);
			}
		}
		
		@Override
		public void onDeviceChanged(){
			
			Log.v(TAG, "[onDeviceChanged]");
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
		}
		
	    @Override
		public void onDeviceConnected(String address) {
			
			Log.d(TAG, "*******************************************");
			Log.d(TAG, "Connected");
			Log.d(TAG, "*******************************************");
			
			// Sets the state to 11, the value the connection-state switch below logs as CONNECTED.
			// This happens before the broadcast so that a receiver calling getDeviceState sees the
			// new state.
			mDeviceState = 11;
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
		}
		
	    @Override
		public void onDeviceDisconnected(String address) {
			
			Log.d(TAG, "*******************************************");
			Log.d(TAG, "Disconnected");
			Log.d(TAG, "*******************************************");

			// 13 is also the initial value of mDeviceState and the fallback for unknown states in
			// onDeviceConnectionStateChanged, so a disconnect and an unrecognised state look the
			// same to receivers.
			mDeviceState = 13;
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
		}
		
	    @Override
		public void onDeviceConnectionStateChanged(String address, int state) {
			
			try{
				Log.d(TAG, "[onConnectionStateChanged] " + state);
				
				// Maps the reported state onto mDeviceState. Values 11 to 14 are kept as given and
				// any other value falls back to 13, so an unexpected 20 reaches receivers as 13.
				// The broadcast carries the mapped value under connectionState, not the raw
				// argument.
				switch(state){
					case 11:{
						Log.d(TAG, "[onConnectionStateChanged] CONNECTED.");
						mDeviceState = 11;
						break;
					}
					case 12:{
						Log.d(TAG, "[onConnectionStateChanged] CONNECTING.");
						mDeviceState = 12;
						break;
					}
					case 13:{
						Log.d(TAG, "[onConnectionStateChanged] DISCONNECTED.");
						mDeviceState = 13;
						break;
					}
					case 14:{
						Log.e(TAG, "[onConnectionStateChanged] SPP_ERROR!!!!!!!!!!!!!!!!");
						mDeviceState = 14;
						break;
					}
					default:{
						mDeviceState = 13;
						break;
					}
				}
				
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged", "connectionState", mDeviceState);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	    
	    @Override
		public void onDeviceCallback(int callbackId){
	    	
			Log.v(TAG, "[onDeviceCallback]");
			
			// The id is passed on unchanged as an int extra under CALLBACK_ID; this handler does
			// not interpret it.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceCallback", "CALLBACK_ID", callbackId);
		}
	    
	    @Override
		public void onUpdateSelection(){
	    	
			Log.v(TAG, "[onUpdateSelection]");
			
			// onUpdateSelection and onUpdateView send the same REFRESH_VIEW action, so receivers
			// cannot tell the two events apart.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
		}
	    
	    @Override
		public void onUpdateProfiles(){
	    	
			Log.v(TAG, "[onUpdateProfiles]");
			
			// onUpdateMalcolmEffect uses the same REFRESH_EFFECT_DATA action but adds a bundle.
			// This handler sends no extras, so receivers must allow a missing BUNDLE_EXTRA.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
		}
	    
	    // Decodes the state mask into mDevice flags, then updates the play state of the active
	    // source from the play/pause flag. It always ends with REFRESH_HW_BUTTON, even when no
	    // mode branch matched.
	    @Override
		public void onUpdateHwButton(int btnStateMask){
	    	
			Log.v(TAG, "[onUpdateHwButton] btnStateMask: " + btnStateMask);
			
			// The mask must be decoded first: the branches below read mDevice.BUTTON_PLAY_PAUSE,
			// which mappingHardwarebutton has just refreshed from this mask.
			mappingHardwarebutton(btnStateMask);
			Log.d(TAG,"mDevice.BUTTON_PLAY_PAUSE : " + mDevice.BUTTON_PLAY_PAUSE);
			// The ACTIVE_DEVICE_MODE values match the app ids that setDeviceMode maps: 0
			// Bluetooth, 1 SD, 2 USB flash drive, 28 Wi-Fi, 3 AUX. Playing stores 1 in that
			// source's play state and pausing stores 2. Any other mode updates no play state.
			if(mDevice.ACTIVE_DEVICE_MODE == 0){
				Log.v(TAG, "[onUpdateHwButton] BUTTON_PLAY_PAUSE : " + mDevice.BUTTON_PLAY_PAUSE);
				
				if ( mDevice.BUTTON_PLAY_PAUSE ){
					// Bluetooth playback also sets the static
					// LocalMusicManager.BLUETOOTH_PLAYSTATE, to 3 on play and 2 on pause. Its play
					// value differs from the device field's 1.
					mDevice.BLUETOOTH_PLAYSTATE = 1;
					LocalMusicManager.BLUETOOTH_PLAYSTATE = 3;
				}
				else{
					mDevice.BLUETOOTH_PLAYSTATE = 2;
					LocalMusicManager.BLUETOOTH_PLAYSTATE = 2;
				}
			}
			else if(mDevice.ACTIVE_DEVICE_MODE == 1){
				if ( mDevice.BUTTON_PLAY_PAUSE ){
					mDevice.SDCARD_PLAYSTATE = 1;
					// For the SD and USB sources, play restarts the duration timer from that
					// source's stored duration and elapsed time, and pause stops it. Both are
					// skipped if init obtained no helper.
					if(mMusicDurationHelper != null)
						mMusicDurationHelper.startTimer(mDevice.SDCARD_PLAYBACK_DURATION_TIME, mDevice.SDCARD_PLAYBACK_ELAPSE_TIME);
				}
				else{
					mDevice.SDCARD_PLAYSTATE = 2;
					if(mMusicDurationHelper != null)
						mMusicDurationHelper.stopTimer();
				}
				
			}
			else if(mDevice.ACTIVE_DEVICE_MODE == 2){
				if ( mDevice.BUTTON_PLAY_PAUSE ){
					mDevice.USB_PLAYSTATE = 1;
					if(mMusicDurationHelper != null)
						mMusicDurationHelper.startTimer(mDevice.USB_PLAYBACK_DURATION_TIME, mDevice.USB_PLAYBACK_ELAPSE_TIME);
				}
				else{
					mDevice.USB_PLAYSTATE = 2;
					if(mMusicDurationHelper != null)
						mMusicDurationHelper.stopTimer();
				}
				
			}
			else if(mDevice.ACTIVE_DEVICE_MODE == 28)
			{
				if ( mDevice.BUTTON_PLAY_PAUSE ){
					// Wi-Fi playback keeps its play state, duration and elapsed time in static
					// fields of LibreMusicFolderHelper rather than on mDevice.
					LibreMusicFolderHelper.WIFI_PLAYSTATE = 1;
					if(mMusicDurationHelper != null)
						mMusicDurationHelper.startTimer(LibreMusicFolderHelper.WIFI_FILE_DURATION, LibreMusicFolderHelper.WIFI_FILE_ELAPSED);
				}
				else{
					LibreMusicFolderHelper.WIFI_PLAYSTATE = 2;
					if(mMusicDurationHelper != null)
						mMusicDurationHelper.stopTimer();
				}
				
			}
			else if(mDevice.ACTIVE_DEVICE_MODE == 3){
				if ( mDevice.BUTTON_PLAY_PAUSE ){
					mDevice.AUX_PLAYSTATE = 1;
				}
				else{
					mDevice.AUX_PLAYSTATE = 2;
				}
				
			}
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
		}
	    
	    @Override
		public void onUpdateHwButtonEnable(int btnEnableMask){
	    	
			Log.v(TAG, "[onUpdateHwButtonEnable] btnEnableMask: " + btnEnableMask);
			
			// An empty support list means no bit positions are known yet. In that case the mask is
			// ignored and no refresh broadcast goes out.
			if (mDevice.BUTTON_SUPPORT_LIST.size() > 0){
				
				mappingHardwarebuttonEnabled(btnEnableMask);

				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
			}
		}
	    
	    @Override
	    public void onUpdateHWButtonMultiOption(HardwareButton.OPERATIONS operations, int buttonId){
	    	Log.v(TAG, "[onUpdateHWButtonMultiOption] buttonId: " + buttonId);
	    	// Only HW_BTN_GET_ENABLE_STATE_OPTION triggers a broadcast, which carries no extras.
	    	// Other operations end after the log line above.
	    	switch (operations) {
			case HW_BTN_GET_ENABLE_STATE_OPTION:
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_OPTION_STATE");
				break;
				
			default:
				break;
			}			
		}
		
		// Decodes a state mask whose bit positions follow BUTTON_SUPPORT_LIST order: the bit for
		// an entry is its position in the list, found with indexOf. For a duplicated id, every
		// occurrence therefore reads the first occurrence's bit. Example: list [10, 8] with mask
		// 0b10 gives BUTTON_PLAY_PAUSE false (bit 0) and MASTER_MUTE true (bit 1). Ids not in the
		// switch are skipped, and a null device returns at once.
		private synchronized void mappingHardwarebutton(int btnStateMask){
			
			if (mDevice == null)
				return;

			Log.d(TAG, " [mappingHardwarebutton] mDevice.BUTTON_SUPPORT_LIST size : " + mDevice.BUTTON_SUPPORT_LIST.size());
			for (int i = 0; i < mDevice.BUTTON_SUPPORT_LIST.size(); i++) {
				
				int btnID = mDevice.BUTTON_SUPPORT_LIST.get(i);
				
				switch (btnID) {
				case 29:
					mDevice.POWER_ON_OFF = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.POWER_ON_OFF : " + mDevice.POWER_ON_OFF);
					break;
				case 8:
					mDevice.MASTER_MUTE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.MASTER_MUTE : " + mDevice.MASTER_MUTE);
				    // A master mute change is copied to the speaker flag when the speaker's audio
				    // control index is 0. Otherwise it is copied to the headphone flag when the
				    // headphone index is 0. If neither index is 0, only MASTER_MUTE changes.
				    if (SbxSppCommandManager.sSpeakerLevelIndex == 0) {
						mDevice.SPEAKER_MUTE = mDevice.MASTER_MUTE;
					} else if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
						mDevice.HEADPHONE_MUTE = mDevice.MASTER_MUTE;
					}
					break;
				case 10:
					mDevice.BUTTON_PLAY_PAUSE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.BUTTON_PLAY_PAUSE : " + mDevice.BUTTON_PLAY_PAUSE);
					break;
				case 32:
					mDevice.LED_ON_OFF = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.LED_ON_OFF : " + mDevice.LED_ON_OFF);
					break;
				case 27:
					mDevice.NIGHT_MODE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.NIGHT_MODE : " + mDevice.NIGHT_MODE);
					break;
				case 20:
					mDevice.VXX = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.VXX : " + mDevice.VXX);
					break;
				case 24:
					mDevice.SUPER_WIDE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.SUPER_WIDE : " + mDevice.SUPER_WIDE);
					break;
				case 30:
					mDevice.SUPER_XFI = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.SUPER_XFI : " + mDevice.SUPER_XFI);
					break;
				case 25:
					mDevice.XFI = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.XFI : " + mDevice.XFI);
					break;
				case 26:
					mDevice.XFI_SUPER_WIDE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.XFI_SUPER_WIDE : " + mDevice.XFI_SUPER_WIDE);
					break;
				case 28:
					mDevice.XFI_NIGHT = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.XFI_NIGHT : " + mDevice.XFI_NIGHT);
					break;
					
				default:
					break;
				}
			}
		}
		
		// Uses the same position-based decoding as mappingHardwarebutton, applied to the enable
		// mask and writing the ENABLE_ and _ENABLE flags. Two cases behave differently from the
		// state mapping: id 31 writes LED_ON_OFF, and id 34 is matched but reads nothing.
		private synchronized void mappingHardwarebuttonEnabled(int btnEnableMask){
			
			Log.d(TAG, "mappingHardwarebuttonEnabled");
			if (mDevice == null)
				return;

			for (int i = 0; i < mDevice.BUTTON_SUPPORT_LIST.size(); i++) {
				
				int btnID = mDevice.BUTTON_SUPPORT_LIST.get(i);
				
				switch (btnID) {
				case 29:
					mDevice.POWER_ON_OFF_ENABLE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.POWER_ON_OFF_ENABLE : " + mDevice.POWER_ON_OFF_ENABLE);
					break;
				case 8:
					mDevice.ENABLE_MASTER_MUTE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_MASTER_MUTE : " + mDevice.ENABLE_MASTER_MUTE);
					break;
					
				case 31:
					mDevice.LED_ON_OFF = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.LED_ON_OFF : " + mDevice.LED_ON_OFF);
					break;
				case 10:
					mDevice.ENABLE_BUTTON_PLAY_PAUSE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_BUTTON_PLAY_PAUSE : " + mDevice.ENABLE_BUTTON_PLAY_PAUSE);
					break;
				case 34:
					break;
				case 27:
					mDevice.ENABLE_NIGHT_MODE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_NIGHT_MODE : " + mDevice.ENABLE_NIGHT_MODE);
					break;
				case 20:
					mDevice.ENABLE_VXX = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_VXX : " + mDevice.ENABLE_VXX);
					break;
				case 24:
					mDevice.ENABLE_SUPER_WIDE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_SUPER_WIDE : " + mDevice.ENABLE_SUPER_WIDE);
					break;
				case 30:
					mDevice.SUPER_XFI_ENABLE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.SUPER_XFI_ENABLE : " + mDevice.SUPER_XFI_ENABLE);
					break;
				case 25:
					mDevice.ENABLE_XFI = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_XFI : " + mDevice.ENABLE_XFI);
					break;
				case 26:
					mDevice.ENABLE_XFI_SUPER_WIDE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebuttonEnabled] mDevice.ENABLE_XFI_SUPER_WIDE : " + mDevice.ENABLE_XFI_SUPER_WIDE);
					break;
				case 28:
					mDevice.XFI_NIGHT_ENABLE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnEnableMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.XFI_NIGHT_ENABLE : " + mDevice.XFI_NIGHT_ENABLE);
					break;
					
				default:
					break;
				}
			}
		}
	    
	    @Override
		public void onUpdateSettings(){
	    	
			Log.v(TAG, "[onUpdateSettings]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
		}
		
	    @Override
		public void onUpdateFirmwareInfo() {
	    	
			Log.v(TAG, "[onUpdateFirmwareInfo]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
		}
	    
	    @Override
		public void onUpdateDeviceMode( DeviceMode.MODES activeDeviceMode, int deviceModeListMask){
			
			// The active mode and the mode list mask are only logged here; the broadcast carries
			// no extras.
			Log.v(TAG, "[onUpdateDeviceMode] activeDeviceMode: " + activeDeviceMode.name());
			Log.v(TAG, "[onUpdateDeviceMode] deviceModeListMask: " + deviceModeListMask);
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
		}
		
	    @Override
		public void onUpdateSpeakerPresetSelection() {
	    	
			Log.v(TAG, "[onUpdateSpeakerPresetSelection]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_PRESET_SELECTION_CTRL");
		}
		
	    @Override
	    public void onHeadsetConnectionChanged(int state) {
			Log.d(TAG, "[onHeadsetConnectionChanged");
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_ON_HEADSET_CONNECTION_CHANGED");
	    }
	    
	    @Override
	    public void onConnectionModeCallback(int mode) {
	    	Log.d(TAG, "[onConnectionModeCallback");
	    	sendBroadcast("com.fennolor.logic.action.ACTION_ON_CONNECTION_MODE_CALLBACK");
	    }
	    
	    @Override
		public void onUpdateOutputTarget( ) {
	    	
			Log.v(TAG, "[onUpdateOutputTarget]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
		}
		
	    @Override
		public void onUpdateSpeakerConfiguration( ){
			
			Log.v(TAG, "[onUpdateSpeakerConfiguration]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SPEAKER_CONFIGURATION");
		}
	    
	    @Override
	    public void onUpdateDolbyControl(DolbyControl.OPERATIONS operations) {
			
			Log.v(TAG, "[onUpdateDolbyControl]");
			
			// The switch has only a default case, so every operation leads to the same
			// REFRESH_DOLBY_CONTROL broadcast.
			switch (operations) {
			default:
				break;
			}
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DOLBY_CONTROL");
	    }
	    
	    @Override
	    public void onUpdateDtsControl( ){
	    	
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DTS_CONTROL");
		}
		
	    @Override
	    public void onUpdateKaraokeControl(){
			Log.v(TAG, "[ACTION_REFRESH_KARAOKE_CONTROL]");
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_KARAOKE_CONTROL");
		}
		
	    @Override
		public void onUpdateMalcolmEffect(int xMalcolmAudioProcessingType, int xNoOfParamsInfo, int[] xEffectID,
					int[] xEffectValue, float[] xEffectValuef) {
	    	
	    	Log.v(TAG, "[onUpdateMalcolmEffect]");
			
			try{
				ArrayList<Object> array = new ArrayList<Object>();
				array.add(xMalcolmAudioProcessingType);
				array.add(xNoOfParamsInfo);
				
				// The three arrays are added only when the processing type is positive, so the
				// serialized list holds either 2 or 5 elements. Receivers must check its size
				// before reading index 2.
				if( xMalcolmAudioProcessingType > 0 ){
					array.add(xEffectID);
					array.add(xEffectValue);
					array.add(xEffectValuef);
				}
				
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA", "BUNDLE_EXTRA", "DATA", array);
			} catch (Exception e){
				e.printStackTrace();
			}					 
		}
		
	    @Override
		public void onUpdateMalcolmProfileInfo() {
	    	
	    	Log.v(TAG, "[onUpdateMalcolmProfileInfo]");
	    	
			try{							
				// Rebuilds MALCOLM_PROFILE_INFO_DETAIL_LIST from the packed ints in
				// MALCOLM_SUPPORTED_PROFILE_INFO_LIST, one item per int in the same order. The
				// clear and the rebuild each take the list's lock in separate blocks, so another
				// block locking the same list can run between them and find it empty. A null
				// device skips the rebuild, but the refresh broadcast is still sent.
				if( mDevice != null ){
					synchronized(mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST){
						mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.clear();
					}
					
					synchronized(mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST){
						for( int i = 0; i < mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.size() ; i++ ){
							MalcolmProfileInfoItem profileInfoItem = new MalcolmProfileInfoItem();
							boolean isDefault = false;
							boolean isAutosave = false;
							boolean isUpdateAble = false;
							boolean isCustomizable = true;		
							// Each packed int is split as follows: bits 0-6 type, bit 7 default,
							// bits 8-13 subType, bit 14 autosave, bit 15 updatable, bits 16-22
							// parameter count, bit 23 set means not customizable, bits 24-31
							// flags. Example: 0x0305C281 gives type 1, default true, subType 2,
							// autosave true, updatable true, 5 parameters, customizable true,
							// flags 3.
							int profileType = mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i) & 0x7F;
							
							if( (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>7 & 1) != 0 ){
								isDefault = true;
							}
							
							int subType = mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>8 & 0x3F;
							
							if( (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>14 & 1) != 0){
								isAutosave = true;
							}
							
							if( (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>15 & 1) != 0){
								isUpdateAble = true;
							}
							
							int numberParam = mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>16 & 0x7F;
							
							// Unlike the other single-bit fields, a set bit here clears
							// isCustomizable, which otherwise defaults to true.
							if( (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>23 & 1) == 1 ){
								isCustomizable = false;
							}
							
							int flags = mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>24 & 0xFF;
								
							profileInfoItem.type = profileType;
							profileInfoItem.isDefault = isDefault;
							
							profileInfoItem.subType = subType;
							profileInfoItem.isAutoSave = isAutosave;
							
							profileInfoItem.isUpdateAble = isUpdateAble;
							profileInfoItem.isCustomizable = isCustomizable;
							
							profileInfoItem.NumParams = numberParam;
							
							profileInfoItem.flags = flags;
							
							Log.d(TAG, "[onUpdateMalcolmProfileInfo] [type] : " + profileType + " [isDefault] : " + isDefault + " [subType] " + subType + " [isAutoSave] : " + isAutosave + " [isUpdateAble] : " + isUpdateAble + " [isCustomizable] : " + isCustomizable +" [numberParam] " + numberParam + " [Flags ] " + flags);
							mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.add(profileInfoItem);					
						}
					}
				}
				
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO");
				
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
	    @Override
		public void onUpdateMalcolmAssociatedProfile(int assignedAudioProfile, int assignedVoiceProfile, int assignedAudioProfileSubType, int assignedVoiceProfileSubType) {
	    	
	    	// Packs the four values in a fixed order: audio, voice, audio subtype, voice subtype.
	    	// Any exception is swallowed without logging, so a failed broadcast leaves no trace.
	    	try{
				ArrayList<Object> array = new ArrayList<Object>();
				array.add(assignedAudioProfile);
				array.add(assignedVoiceProfile);
				array.add(assignedAudioProfileSubType);
				array.add(assignedVoiceProfileSubType);
				
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_ASSOCIATION", "BUNDLE_EXTRA", "DATA", array);
				
			} catch (Exception e){
				
			}
		}
		
	    @Override
		public void onUpdateMalcolmProfileDataV2(int profileId,int updatePosition	,int subType, int startEffectID, int endEffectID,int noOfParamsInfo ,int[] effectIDInfo,int[] numberInfo ,float[] paramsValue) {
	    	
	    	try{
				ArrayList<Object> array = new ArrayList<Object>();
				array.add(profileId);
				array.add(updatePosition);
				array.add(subType);
				array.add(startEffectID);
				array.add(endEffectID);
				array.add(noOfParamsInfo);
				
				// The three arrays are appended only when noOfParamsInfo is positive, giving a
				// list of 6 or 9 elements.
				if( noOfParamsInfo > 0){
					array.add(effectIDInfo);
					array.add(numberInfo);
					array.add(paramsValue);
				}
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED", "BUNDLE_EXTRA", "DATA", array);
				
			} catch (Exception e){
				
			}
		}
		
	    @Override
		public void onUpdateMalcolmProfileNameData(int profileId, int totalLength, int dataOffset, byte[] name, boolean isEnded) {
	    	
	    	// Forwards a single name chunk with its profile id, the total length, the chunk's
	    	// offset and an isEnded flag. No chunks are assembled here.
	    	try{
				ArrayList<Object> array = new ArrayList<Object>();
				array.add(profileId);
				array.add(totalLength);
				array.add(dataOffset);
				array.add(name);
				array.add(isEnded);
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED", "BUNDLE_EXTRA", "DATA", array);
				
			} catch (Exception e){
				
			}
		}
		
	    @Override
		public void onModifyMalcolmParamUpdate(int paramID, int paramValue){
	    	
			Log.v(TAG, "[onModifyMalcolmParamUpdate]");
			 
			try{
				ArrayList<Object> array = new ArrayList<Object>();
				array.add(paramID);
				array.add(paramValue);
				
				// Uses the MODIFY_PARAM bundle key rather than BUNDLE_EXTRA; the list holds two
				// elements, the parameter id then its value.
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_MODIFY_MALCOLM_PROFILE_DATA", "MODIFY_PARAM", "DATA", array);
				
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
	    @Override
		public void onAdvanceSubFeatureUpdate( ){
	    	
	    	super.onAdvanceSubFeatureUpdate();
	    	Log.d(TAG, "onAdvanceSubFeatureUpdate");
	        
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.ADVANCE_SUB_FEATURE");
		}
		
	    @Override
		public void onUpdateMalcolmActiveProfile( ){
	    	
			Log.v(TAG, "[onUpdateMalcolmActiveProfile]");    
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
		}
		
	    @Override
		public void onUpdateDeviceModeCustomName(int count , int totalLength){
	    	
			Log.v(TAG, "[onUpdateDeviceModeCustomName]");  
			
			try{
				// count and totalLength go out together as a two-element int array under
				// CUSTOM_NAME.
				int[] array = new int[]{count, totalLength};
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME", "CUSTOM_NAME", array);
				
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	    
	    @Override
	    public void onUpdateDeviceModeAvailability() {
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY");
	    }
		
	    @Override
		public void onUpdateSubwooferSetup(){
	    	
			Log.v(TAG, "[onUpdateSubwooferSetup]");  
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SUBWOOFER_SETUP");
		}
		
	    @Override
		public void onUpdateView(){
	    	
			Log.v(TAG, "[onUpdateView]");  
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
		}
		
	    @Override
		public void onUpdateMuted(int audioChannelIndex){
	    	
			super.onUpdateMuted(audioChannelIndex);	
			
			// The channel index goes out under AUDIO_INDEX. The no-argument setVolumeMute sends
			// the same action with index 0.
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED", "AUDIO_INDEX", audioChannelIndex);
		}
		
	    @Override
		public void onUpdateAudioLevelRange() {
	    	
			Log.v(TAG, "[onUpdateAudioLevelRange]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL_RANGE");
		}
    
		@Override
	    public void onSpotifyControlUpdate(SpotifyControl.OPERATIONS operations){
			try{
				Log.v(TAG, "[onSpotifyControlUpdate]");
				super.onSpotifyControlUpdate(operations);
				
				switch (operations) {
				default:
					sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SPOTIFY_CONTROL");
					break;
				}
				
			}catch( Exception e ){
            	e.printStackTrace();
	        }
		}
		
		@Override
		public void onDataStoreUpdate(DataStore.OPERATIONS operations) {
			super.onDataStoreUpdate(operations);
			Log.d(TAG, "send broadcase onDataStoreUpdate");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DATASTORE");
		}
		
		@Override
		public void onUpdateIndicationSupportList() {
			super.onUpdateIndicationSupportList();
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_INDICATION_SUPPORT_LIST");
		}
	    
	    @Override
		public void onUpdateBatteryLevel(int batteryLevel){
	    	
	    	Log.v(TAG, "[onUpdateBatteryLevel] level: " + batteryLevel);
	    	
	    	// Level and status events both send REFRESH_BATTERY_INFO without extras; the reported
	    	// values are only logged here.
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
		}
	    
	    @Override
		public void onUpdateBatteryStatus(boolean charging, boolean lowBatt){
	    	
	    	Log.v(TAG, "[onUpdateBatteryStatus] charging: " + charging + " lowBatt: " + lowBatt);
	    	
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
		}

	    @Override
		public void onUpdateVolume(int xAudioSource, float xVolumeMax, int xChannel){
	    	
	    	Log.v(TAG, "[onUpdateVolume] event: " + xAudioSource + " level: " + xVolumeMax);
			
			if( xAudioSource == 0 ){
				Log.d(TAG, "mDevice.SPEAKER_LEVEL " + mDevice.SPEAKER_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.SPEAKER_LEVEL = xVolumeMax;
						// A level of 0 or below marks the speaker muted, and any positive level
						// unmutes it, so the mute flag follows the reported overall level.
						mDevice.SPEAKER_MUTE = xVolumeMax <= 0.0f ? true : false;
						break;
					}
					case 1:{
						mDevice.SPEAKER_LEFT_CHANNEL = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.SPEAKER_RIGHT_CHANNEL = xVolumeMax;
						break;
					}
					case 3:{
						mDevice.SPEAKER_CENTRE_CHANNEL = xVolumeMax;
						break;
					}
					case 4:{
						mDevice.SPEAKER_SUB_CHANNEL = xVolumeMax;
						break;
					}
					case 5:{
						mDevice.SPEAKER_REAR_LEFT_CHANNEL = xVolumeMax;
						break;
					}
					case 6:{
						mDevice.SPEAKER_REAR_RIGHT_CHANNEL = xVolumeMax;
						break;
					}
					case 7:{
						mDevice.SPEAKER_SIDE_LEFT_CHANNEL = xVolumeMax;
						break;
					}
					case 8:{
						mDevice.SPEAKER_SIDE_RIGHT_CHANNEL = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if(xAudioSource == 2){
				mDevice.SUBWOOFER_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.SUBWOOFER_LEVEL " + mDevice.SUBWOOFER_LEVEL);
	    	} else if(xAudioSource == 3){
				Log.d(TAG, "mDevice.HEADPHONE_LEVEL " + mDevice.HEADPHONE_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.HEADPHONE_LEVEL = xVolumeMax;
						mDevice.HEADPHONE_MUTE = xVolumeMax <= 0.0f ? true : false;
						break;
					}
					case 1:{
						mDevice.HEADPHONE_LEFT_CHANNEL = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.HEADPHONE_RIGHT_CHANNEL = xVolumeMax;
						break;
					}
					case 3:{
						mDevice.HEADPHONE_CENTRE_CHANNEL = xVolumeMax;
						break;
					}
					case 4:{
						mDevice.HEADPHONE_SUB_CHANNEL = xVolumeMax;
						break;
					}
					case 5:{
						mDevice.HEADPHONE_REAR_LEFT_CHANNEL = xVolumeMax;
						break;
					}
					case 6:{
						mDevice.HEADPHONE_REAR_RIGHT_CHANNEL = xVolumeMax;
						break;
					}
					case 7:{
						mDevice.HEADPHONE_SIDE_LEFT_CHANNEL = xVolumeMax;
						break;
					}
					case 8:{
						mDevice.HEADPHONE_SIDE_RIGHT_CHANNEL = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if(xAudioSource == 8 ){
				Log.d(TAG, "mDevice.SPDIF_LEVEL " + mDevice.SPDIF_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.SPDIF_LEVEL = xVolumeMax;
						break;
					}
					case 1:{
						mDevice.SPDIF_CHANNEL_ONE = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.SPDIF_CHANNEL_TWO = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if(xAudioSource == 9){
				Log.d(TAG, "mDevice.MIC_INPUT_MONITORING_LEVEL " + mDevice.MIC_INPUT_MONITORING_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.MIC_INPUT_MONITORING_LEVEL = xVolumeMax;
						break;
					}
					case 1:{
						mDevice.MIC_INPUT_MONITORING_CHANNEL_ONE = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.MIC_INPUT_MONITORING_CHANNEL_TWO = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if( xAudioSource == 10 ){
				Log.d(TAG, "mDevice.LINE_INPUT_LEVEL " + mDevice.LINE_INPUT_MONITORING_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.LINE_INPUT_MONITORING_LEVEL = xVolumeMax;
						break;
					}
					case 1:{
						mDevice.LINE_INPUT_MONITORING_CHANNEL_ONE = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.LINE_INPUT_MONITORING_CHANNEL_TWO = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if( xAudioSource == 1 ){
				Log.d(TAG, "mDevice.MIC_INPUT_LEVEL " + mDevice.MIC_INPUT_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.MIC_INPUT_LEVEL = xVolumeMax;
						break;
					}
					case 1:{
						mDevice.MIC_INPUT_CHANNEL_ONE = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.MIC_INPUT_CHANNEL_TWO = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if( xAudioSource == 4 ){
				Log.d(TAG, "mDevice.LINE_INPUT_LEVEL " + mDevice.LINE_INPUT_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.LINE_INPUT_LEVEL = xVolumeMax;
						break;
					}
					case 1:{
						mDevice.LINE_INPUT_CHANNEL_ONE = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.LINE_INPUT_CHANNEL_TWO = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if( xAudioSource == 5 ){
				Log.d(TAG, "mDevice.WHAT_U_HEAR_LEVEL " + mDevice.WHAT_U_HEAR_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.WHAT_U_HEAR_LEVEL = xVolumeMax;
						break;
					}
					case 1:{
						mDevice.WHAT_U_HEAR_CHANNEL_ONE = xVolumeMax;
						break;
					}
					case 2:{
						mDevice.WHAT_U_HEAR_CHANNEL_TWO = xVolumeMax;
						break;
					}
					default:{
						break;
					}
				}
	    	} else if( xAudioSource == 6){
				mDevice.SPDIF_INPUT_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.SPDIF_INPUT_LEVEL " + mDevice.SPDIF_INPUT_LEVEL);
	    	} else if(xAudioSource == 7){
				mDevice.AUX_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.AUX_LEVEL " + mDevice.AUX_LEVEL);
	    	} else if( xAudioSource == 11 ){
				mDevice.SPDIF_INPUT_MONITORING_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.SPDIF_INPUT_MONITORING_LEVEL " + mDevice.SPDIF_INPUT_MONITORING_LEVEL);
	    	} else if( xAudioSource == 12 ){
				mDevice.CHAT_AUDIO_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.CHAT_AUDIO_LEVEL " + mDevice.CHAT_AUDIO_LEVEL);
	    	} else if( xAudioSource == 13 ){
				mDevice.GAME_AUDIO_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.GAME_AUDIO_LEVEL " + mDevice.GAME_AUDIO_LEVEL);
	    	} else if(xAudioSource == 14){
				mDevice.HEADSET_LEVEL = xVolumeMax;
				Log.d(TAG, "mDevice.HEADSET_LEVEL " + mDevice.HEADSET_LEVEL);
	    	}
			
			// Only an overall speaker or headphone update recomputes MASTER_LEVEL. The headphone
			// level is used when HEADPHONE_VIRTUALIZATION is on or the output mask equals exactly
			// 4; otherwise the speaker level is used. The int cast truncates, so 42.7 becomes 42.
			// A mask of 5 contains the 4 bit but still selects the speaker level.
			if(( xAudioSource == 0 || xAudioSource == 3 ) && xChannel == 0 ){
				if( mDevice.HEADPHONE_VIRTUALIZATION == true || ( mDevice.ACTIVE_OUTPUT_SOURCE_MASK == 4L )){
					mDevice.MASTER_LEVEL = (int)mDevice.HEADPHONE_LEVEL;	
				} else {
					mDevice.MASTER_LEVEL = (int)mDevice.SPEAKER_LEVEL;
				}
			}
			
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
		}

		@Override
		public void onUpdateAudioControlInfo() {
			Log.v(TAG, "[onUpdateAudioControlInfo]");
		}
	    
	    @Override
		public void onUpdateAddons(int addOnProperty, int eventCode, int paramInfo, Object param) {
			
			Log.v(TAG, "[onUpdateAddons] event: " + addOnProperty);

		}
	    
	    @Override
		public void onUpdateAddonsPostData(int addOnProperty, int eventCode, int paramInfo, int postData, byte[] data){

			Log.v(TAG, "[onUpdateAddonsPostData]");
		}
	    
	    @Override
		public void onUpdateProgress(boolean isIndeterminate, boolean needUI, int uiProgress){
	    	
			Log.v(TAG, "[onUpdateProgress] isIndeterminate: " + isIndeterminate + " isShow: " + needUI + " percent: " + uiProgress);
			
			// Built by hand because the progress event needs three extras of mixed types, which
			// none of the sendBroadcast overloads supports.
			Intent intent = new Intent();
			intent.setPackage(mAppContext.getPackageName());
			intent.setAction("com.fennolor.logic.sbxapplogic.action.REFRESH_PROGRESS");
			intent.putExtra("isIndeterminate", isIndeterminate);
			intent.putExtra("isShow", needUI);
			intent.putExtra("percent", uiProgress);
			mAppContext.sendBroadcast(intent);
		}
	    
	    @Override
	    public void onUpdateDeviceInfo(DeviceInfoV2.OPERATIONS operations) {
	    	// The operation's int value goes out under UPDATE_DEVICE_INFO, so receivers switch on
	    	// the value rather than the enum.
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2", "UPDATE_DEVICE_INFO", operations.getValue());
	    }
	    
	    @Override
	    public void onUpdateCalibration(int operations, int error){
	    	Log.v(TAG, "[onUpdateCalibration]");
	    	// There are three routes. A tone operation only refreshes the tone state. GET_MODE
	    	// stores the second argument, named error, as CALIBRATION_MODE and broadcasts both
	    	// values. Any other operation broadcasts both values only for a device with TYPE 3 and
	    	// an AVATAR name, and sends a refresh without extras otherwise. With a null device the
	    	// last two routes send nothing.
	    	try{
		    	//Play unplay tone indication
		    	if( operations == SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue() ){
		    		sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_CALIBRATION_TONE");
		    	} else if(operations == SpeakerCalibration.OPERATIONS.GET_MODE.getValue()){
		    		if (mDevice != null) {
		    			mDevice.CALIBRATION_MODE = error;
		    			Log.d(TAG, "CALIBRATION_MODE " + mDevice.CALIBRATION_MODE);
		    			
						int[] array = new int[]{operations, error};
						sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT", "UPDATE_CALIBRATION", array);
					}
		    	} else {
			    	
			    	int[] array = new int[]{operations, error};
			    	
			    	if (mDevice != null) {
						if (mDevice.TYPE == 3 && DeviceUtils.isAVATAR(mDevice.NAME)) {
							sendBroadcast(
									"com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT",
									"UPDATE_CALIBRATION", array);
						} else {

							//Other than Avatar SBX
							sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT");

						}
					}
	    	
		    	}
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
		
	    @Override
	    public void onUpdateWifi(){
	    	Log.v(TAG, "[onUpdateWifi]");
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_WIFI");
	    	
	    }
	    
	    @Override
	    public void onUpdateSelfFirmwareUpdate(SelfFirmwareUpdate.OPERATIONS operations){
	    	Log.v(TAG, "[onUpdateSelfFirmwareUpdate]");
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_FIRMWARE_UPDATE", "FIRMWARE_UPDATE", operations.getValue());
	    }
	    
	    @Override
	    public void onUpdateDeviceName( String deviceName ){
			Log.v(TAG, "[onUpdateDeviceName]");
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_NAME");
	    }
	    
	    @Override
		public void onUpdateCrashInfo(int sec, int sig, byte[] data){
			Log.v(TAG, "[onUpdateCrashInfo]");
			// Like onUpdateProgress, this intent is assembled directly because it needs int and
			// byte[] extras together.
			Intent intent = new Intent();
			intent.setPackage(mAppContext.getPackageName());
			intent.setAction("com.fennolor.logic.sbxapplogic.action.REFRESH_CRASH_INFO");
			intent.putExtra("timestampSec", sec);
			intent.putExtra("signature", sig);
			intent.putExtra("crashdata", data);

			mAppContext.sendBroadcast(intent);
		}
		
	    @Override
		public void onUpdateLED(int totalCount, int effect1, int subeffect1, int effect2,
				int subeffect2, int[] ledindex, String color, int[] time) {
				
			Log.v(TAG, "[onUpdateLED]");
			ArrayList<Object> array = new ArrayList<Object>();
			array.add(totalCount);
			array.add(effect1);
			array.add(subeffect1);
			array.add(effect2);
			array.add(subeffect2);
			array.add(ledindex);
			array.add(color);
			array.add(time);
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL", "LED_VALUES", "DATA", array);
			
		}

	    @Override
		public void onRelayMsgInformation( ){
	    	super.onRelayMsgInformation();
	        Log.d(TAG, "onRelayMsgInformation");
	        
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_RELAY_MSG_INFO");
		}
		
	    @Override
		public void onUpdateBluetoothHeadphone(){
	    	
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_BLUETOOTH_HEADPHONE_LIST");
		}
		
		@Override
		public void onFileTransferWithResumeSupportSendStatus(int sessionId, int status,int arg0, int arg1){
	    	ArrayList<Object> array = new ArrayList<Object>();
	    	
	    	array.add(sessionId);
	    	array.add(status);
	    	
	    	// The two progress arguments are appended only while the status is TRANSMITTING, so
	    	// the list has 4 elements then and 2 otherwise.
	    	if( status == FileTransferToDevice.STATUS.TRANSMITTING.getValue() ){
	    		array.add(arg0);
	    		array.add(arg1);
	    	}
	    	
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_SEND_STATUS", "BUNDLE_EXTRA", "DATA", array);
	    }
	    
	    @Override
		public void onFileTransferWithResumeSupportReceiveStatus(int sessionId, int status,byte[] buffer){
	    	ArrayList<Object> array = new ArrayList<Object>();
	        
	    	array.add(sessionId);
	    	array.add(status);

	    	// A null buffer is left out, giving 2 elements instead of 3.
	    	if( buffer != null ){
				array.add(buffer);
	    	}

	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RECEIVE_STATUS", "BUNDLE_EXTRA", "DATA", array);    	
	    }
	    
	    @Override
		public void onFileTransferWithResumeSupportResumeStatus(int sessionId, int status, int offset){
	    	ArrayList<Object> array = new ArrayList<Object>();
	    	
	    	array.add(sessionId);
	    	array.add(status);
	    	array.add(offset);
	    	
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.FILE_TRANSFER_WITH_RESUME_SUPPORT_RESUME_STATUS", "BUNDLE_EXTRA", "DATA", array);    	
	    }
	    
	    @Override
	    public void onUpdateDelayControl(){
	    	
	    }

		@Override
		public void onUpdateSXFIControlCapabilities(int numberOfModes, int supportedModes,
			    int numberOfChannels, int supportedChannels,
			    int headTrackingSupport, int headTrackingModeSupport){
			ArrayList<Object> array = new ArrayList<Object>();
			array.add(numberOfModes);
			array.add(supportedModes);
			array.add(numberOfChannels);
			array.add(supportedChannels);
			array.add(headTrackingSupport);
			array.add(headTrackingModeSupport);
			// The six capability values go out in argument order. This action, like the one in
			// onConnectionModeCallback, lacks the sbxapplogic segment the other actions carry, so
			// receivers must register for that exact string.
			sendBroadcast("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES", "BUNDLE_EXTRA", "DATA", array);
		}

		@Override
		public void onUpdateSXFIControlMultiModeRREnabled(ArrayList<String> controlScrollModeList){
			// Copied into an ArrayList<Object> because an ArrayList<String> cannot be passed where
			// sendBroadcast expects ArrayList<Object>.
			ArrayList<Object> broadcastList = new ArrayList<Object>(controlScrollModeList);
			sendBroadcast("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_MULTIMODE_RR_ENABLED", "BUNDLE_EXTRA", "DATA", broadcastList);
		}

		@Override
		public void onUpdateSXFIControlSupportedModeChannel(int modeNumber){
			ArrayList<Object> array = new ArrayList<Object>();
			array.add(modeNumber);
			sendBroadcast("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_SUPPORTED_MODE_CHANNEL", "BUNDLE_EXTRA", "DATA", array);
		}

		@Override
		public void onUpdateSXFIControlActiveModeRRChannel(String activeControlScrollModeName){
			ArrayList<Object> array = new ArrayList<Object>();
			array.add(activeControlScrollModeName);
			sendBroadcast("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_ACTIVE_MULTIMODE_CHANNEL", "BUNDLE_EXTRA", "DATA", array);
		}
	};
	

    public SbxRemoteManager() {
        Log.v("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] Instantiated.");
    }


    /**
     * Stores the context, manager and device on every call. The setup after the mIsInit check runs
     * only on the first call since construction or the last release. A second init with a
     * different device therefore changes mDevice without re-initialising SbxSppCommandManager.
     */
    @Override
    public synchronized void init(Context ctx, SbxDeviceManager mgr, SbxDevice device) {
        Log.v("SbxAppLogic.SbxRemoteManager", "[init]");

        mAppContext = ctx;
        mDeviceManager = mgr;
        mDevice = device;
        if (mIsInit) {
            return;
        }
        // The command manager is initialised before BluzLib is created, since BluzLib.getInstance
        // takes the protocol manager obtained from it.
        SbxSppCommandManager.init(mAppContext, mDeviceManager, mDevice);
        SbxSppCommandManager.registerConsoleCallback(mConsoleCallback);
        mIsInit = true;
        Log.d("SbxAppLogic.SbxRemoteManager", "[init] init done.");

        mMusicDurationHelper = MusicDurationHelper.getInstance();

        if (mLocalMusicManager == null) {
            mLocalMusicManager = LocalMusicManager.getInstance();
        }

        mBluzLib = BluzLib.getInstance(mAppContext, SbxSppCommandManager.getProtocolMgr());

        // The listener acts only on a ready signal. It sets the static mIsMusicManagerInit and
        // hands mBluzLib the music manager, ready flag and bluz manager held by
        // MusicListHelperAvenger.
        MusicListHelperAvenger.setupListener(new MusicListHelperAvenger.OnMusicManagerReady() {
            @Override
            public void onMusicManagerIsReady(boolean isMusicManagerReady) {
                if (isMusicManagerReady) {
                    mIsMusicManagerInit = isMusicManagerReady;
                    mBluzLib.setIsMusicManagerReady(MusicListHelperAvenger.mMusicManager,
                            MusicListHelperAvenger.mIsMusicManagerReady, MusicListHelperAvenger.mBluzManager);
                }
            }
        });
    }


    /**
     * Clears mIsInit so that a later init repeats the full setup. The callback is unregistered
     * before mAppContext is cleared, because every handler broadcasts through that context.
     * mDevice, mDeviceManager and mBluzLib are kept.
     */
    @Override
    public synchronized void release() {
        Log.v("SbxAppLogic.SbxRemoteManager", "[release]");

        mIsInit = false;
        SbxSppCommandManager.unregisterConsoleCallback(mConsoleCallback);
        SbxSppCommandManager.release();

        // clean up calibration module
        mCalibrate = null;

        // clear objects
        mAppContext = null;

        if (mLocalMusicManager != null) {
            mLocalMusicManager = null;
        }
    }

    /**
     * All four overloads restrict the Intent to this app's own package with setPackage, so only
     * receivers inside the app get it. Each one dereferences mAppContext, which exists only
     * between init and release.
     */
    public void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        mAppContext.sendBroadcast(intent);
    }

    /**
     * A null extra key sends the action without the value.
     */
    public void sendBroadcast(String action, String extra, int values) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        if (extra != null) {
            intent.putExtra(extra, values);
        }
        mAppContext.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String extra, int[] values) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        if (extra != null) {
            intent.putExtra(extra, values);
        }
        mAppContext.sendBroadcast(intent);
    }

    /**
     * Wraps the list in a Bundle as a Serializable under extra2 and puts the Bundle under extra.
     * Every element must itself be serializable; the Integer, String, Boolean and primitive array
     * values that the callbacks add are. A null extra sends no payload, and a null extra2 sends an
     * empty Bundle.
     */
    public void sendBroadcast(String action, String extra, String extra2, ArrayList<Object> list) {
        Intent intent = new Intent();
        intent.setPackage(mAppContext.getPackageName());
        intent.setAction(action);
        if (extra != null) {
            Bundle infoBundle = new Bundle();
            if (extra2 != null) {
                infoBundle.putSerializable(extra2, list);
            }
            intent.putExtra(extra, infoBundle);
        }
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void connect(String macAddress) {
        SbxSppCommandManager.connect(macAddress);
    }

    @Override
    public void disconnect(int id) {
        SbxSppCommandManager.disconnect(id);
    }

    @Override
    public boolean isDeviceConnected() {
        // Asks the command manager directly rather than reading mDeviceState; getDeviceState
        // combines both sources.
        return SbxSppCommandManager.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return SbxSppCommandManager.isConnecting();
    }

    /**
     * Reports 12, the value the callback logs as CONNECTING, when the stored state says 11 but
     * SbxSppCommandManager reports no connection. Any other stored state is returned unchanged.
     */
    @Override
    public int getDeviceState() {
        if (mDeviceState == 11 && !isDeviceConnected()) {
            return 12;
        } else {
            return mDeviceState;
        }
    }

    @Override
    public void send(byte[] packet, boolean fromServer) {
        // A null packet is dropped; otherwise the packet's full length is passed as the send
        // length.
        if (packet != null) {
            SbxSppCommandManager.send(packet, packet.length, fromServer);
        }
    }

    @Override
    public void setPingInterval(boolean fastInterval) {
        SbxSppCommandManager.setPingInterval(fastInterval);
    }

    @Override
    public void startPing() {
        SbxSppCommandManager.ping();
    }

    @Override
    public void stopPing() {
        SbxSppCommandManager.stopPing();
    }

    @Override
    public void setDeviceMode(int mode) {
        // Uses 0 as the optional argument.
        setDeviceMode(mode, 0);
    }

    @Override
    public void setDeviceMode(int mode, int optional) {
        // Map the app's device mode id to the protocol's mode value
        switch (mode) {
            case 0:
                mode = DeviceMode.MODES.BLUETOOTH.getValue();
                break;

            case 1:
                mode = DeviceMode.MODES.SD_PLAYBACK.getValue();
                break;

            case 2:
                mode = DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue();
                break;

            case 3:
                mode = DeviceMode.MODES.AUX_PLAYBACK.getValue();
                break;

            case 24:
                mode = DeviceMode.MODES.RCA_PLAYBACK.getValue();
                break;

            case 25:
                mode = DeviceMode.MODES.OPTICAL_PLAYBACK.getValue();
                break;

            case 23:
                mode = DeviceMode.MODES.HDMI_PLAYBACK.getValue();
                break;

            case 27:
                mode = DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue();
                break;

            case 5:
                mode = DeviceMode.MODES.COMPUTER_PLAYBACK.getValue();
                break;

            case 26:
                mode = DeviceMode.MODES.OTT_PLAYBACK.getValue();
                break;

            case 28:
                mode = DeviceMode.MODES.WIFI_PLAYBACK.getValue();
                break;

            case 29:
                mode = DeviceMode.MODES.USB_MASS_STORAGE.getValue();
                break;
            // Any id not listed, such as 4, is sent as BLUETOOTH, the same as id 0.
            default:
                mode = DeviceMode.MODES.BLUETOOTH.getValue();
                break;
        }

        SbxSppCommandManager.setDeviceMode(mode, optional);
    }

    @Override
    public void setDeviceModeCustomName(int mode, int option, String customName) {
        SbxSppCommandManager.setDeviceModeCustomName(mode, option, customName);
    }

    @Override
    public void getDeviceModeCustomName(int mode, int count) {
        SbxSppCommandManager.getDeviceModeCustomName(mode, count);
    }

    @Override
    public void getDeviceModeAvailability() {
        SbxSppCommandManager.getDeviceModeAvailability();
    }


    @Override
    public void getDeviceMode() {
        SbxSppCommandManager.getDeviceMode();
    }

    @Override
    public boolean[] getFeatureFlag() {
        // Refreshes the twenty slots from mDevice in a fixed order, from slot 0 for Bluetooth to
        // slot 19 for computer playback. With a null device the previous contents are returned,
        // all false if never filled.
        if (mDevice != null) {
            mFeatureFlag[ 0] = mDevice.ENABLE_DEVICE_MODE_BLUETOOTH;
            mFeatureFlag[ 1] = mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK;
            mFeatureFlag[ 2] = mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK;
            mFeatureFlag[ 3] = mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK;
            mFeatureFlag[ 4] = mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK;
            mFeatureFlag[ 5] = mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK;
            mFeatureFlag[ 6] = mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK;
            mFeatureFlag[ 7] = mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK;
            mFeatureFlag[ 8] = mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK;
            mFeatureFlag[ 9] = mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK;
            mFeatureFlag[10] = mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK;
            mFeatureFlag[11] = mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK;
            mFeatureFlag[12] = mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK;
            mFeatureFlag[13] = mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK;
            mFeatureFlag[14] = mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK;
            mFeatureFlag[15] = mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK;
            mFeatureFlag[16] = mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK;
            mFeatureFlag[17] = mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK;
            mFeatureFlag[18] = mDevice.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK;
            mFeatureFlag[19] = mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK;
        }

        // For MEGATRONBT devices, slot 1 (the first SD card) is replaced by slot 0 of BluzLib's
        // own flags, overriding the value just copied from mDevice.
        if (mDevice != null && DeviceUtils.isMEGATRONBT(mDevice.NAME) && mBluzLib != null) {
            boolean[] bluzLibFeatureFlag = mBluzLib.getFeatureFlag();
            mFeatureFlag[1] = bluzLibFeatureFlag[0];
        }
        return mFeatureFlag;
    }

    @Override
    public void play() {
        // Routing shared by pause, next and previous. A null device does nothing. A MEGATRONBT
        // device in mode 1 uses BluzLib (nothing if it is null), in mode 0 uses the local media
        // controller, and in any other mode writes the hardware button. Every other device always
        // writes the button.
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.play();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.play()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerPlay();
                } else {
                    setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), true);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), true);
            }
        }
    }

    @Override
    public void pause() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.pause();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.pause()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerPause();
                } else {
                    // The button is written false rather than toggled, so pause always clears the
                    // play/pause bit of BUTTON_STATE_MASK.
                    setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), false);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), false);
            }
        }
    }

    @Override
    public void next() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.next();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.next()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerNext();
                } else {
                    // Next and previous write their buttons as true on every call; no false write
                    // follows to clear those bits again.
                    setButtonState(HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), true);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), true);
            }
        }
    }

    @Override
    public void previous() {
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 1) {
                    if (mBluzLib != null) {
                        mBluzLib.previous();
                        Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.previous()]");
                    }
                } else if (ENABLE_MEGATRONBT_PLAY_WORKAROUND && mDevice.ACTIVE_DEVICE_MODE == 0) {
                    mediaControllerPrevious();
                } else {
                    setButtonState(HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), true);
                }
            } else {
                setButtonState(HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), true);
            }
        }
    }

    @Override
    public void setLoopMode(int values) {
        // MEGATRONBT and AVENGER devices go through BluzLib, and AVATAR devices through
        // LibreMusicFolderHelper. Any other device, or a null device, is ignored.
        if (mDevice != null) {
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                if (mBluzLib != null) {
                    mBluzLib.setLoopMode(values);
                    Log.d("SbxAppLogic.SbxRemoteManager", "[mBluzLib.setLoopMode()] " + values);
                }
            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                LibreMusicFolderHelper.setPlayBackMode(values);
            }
        }
    }

    @Override
    public void setShuffleMode(int values) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[setShuffleMode] " + values);
        if (mDevice != null) {
            // On BluzLib devices, shuffle is expressed as a loop mode: 1 selects loop mode 3 and
            // any other value selects loop mode 2. Turning shuffle off therefore always lands on
            // mode 2, whatever loop mode was set earlier.
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME)) {
                if (values == 1) {
                    setLoopMode(3);
                } else {
                    setLoopMode(2);
                }
            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                LibreMusicFolderHelper.setShuffleMode(values);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // Only AVATAR devices handle seeking; others ignore the position.
        if (DeviceUtils.isAVATAR(mDevice.NAME)) {
            LibreMusicFolderHelper.seekTo(position);
        }
    }

    @Override
    public void mediaControllerNext() {
        // The four mediaController methods forward to LocalMusicManager and do nothing while it is
        // null.
        if (mLocalMusicManager != null) {
            mLocalMusicManager.skipToNext();
        }
    }

    @Override
    public void mediaControllerPrevious() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.skipToPrevious();
        }
    }

    @Override
    public void mediaControllerPause() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.mediaControllerPause();
        }
    }

    @Override
    public void mediaControllerPlay() {
        if (mLocalMusicManager != null) {
            mLocalMusicManager.mediaControllerPlay();
        }
    }

    @Override
    public void getAudioControlInfo() {
        SbxSppCommandManager.getAudioControlInfo();
    }

    @Override
    public void setVolume(int vol) {
        // Targets id 2, the id setHeadphoneVol uses, when the stored headphone audio control index
        // is 0, and id 1 otherwise. The location argument is always 0.
        if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
            SbxSppCommandManager.setVolume(2, vol, 0);
        } else {
            SbxSppCommandManager.setVolume(1, vol, 0);
        }
    }

    @Override
    public void setVolumeAndChannels(int level, int type, int location) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolume " + level);

        // On SB command devices the type selects the volume target directly. Other devices ignore
        // the type and choose 2 or 1 by the headphone index, as setVolume does, but keep the given
        // location.
        if (DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
            // Only these volume types are forwarded; any other type is ignored
            switch (type) {
                case 1:
                    SbxSppCommandManager.setVolume(1, level, location);
                    break;

                case 2:
                    SbxSppCommandManager.setVolume(2, level, location);
                    break;

                case 3:
                    SbxSppCommandManager.setVolume(3, level, location);
                    break;

                case 4:
                    SbxSppCommandManager.setVolume(4, level, location);
                    break;

                case 5:
                    SbxSppCommandManager.setVolume(5, level, location);
                    break;

                case 9:
                    SbxSppCommandManager.setVolume(9, level, location);
                    break;

                case 14:
                    SbxSppCommandManager.setVolume(14, level, location);
                    break;

                case 15:
                    SbxSppCommandManager.setVolume(15, level, location);
                    break;

                case 16:
                    SbxSppCommandManager.setVolume(16, level, location);
                    break;

                case 17:
                    SbxSppCommandManager.setVolume(17, level, location);
                    break;

                case 18:
                    SbxSppCommandManager.setVolume(18, level, location);
                    break;

                case 19:
                    SbxSppCommandManager.setVolume(19, level, location);
                    break;

                case 20:
                    SbxSppCommandManager.setVolume(20, level, location);
                    break;

                default:
                    break;
            }
        } else {
            if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
                SbxSppCommandManager.setVolume(2, level, location);
            } else {
                SbxSppCommandManager.setVolume(1, level, location);
            }
        }
    }

    @Override
    public void getVolumeAndChannels(int channels, int type) {
        SbxSppCommandManager.getVolume(channels, type);
    }

    @Override
    public void setUpgrade() {
        SbxSppCommandManager.setUpgrade();
    }

    @Override
    public void setSubwooferVolume(float value) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setSubwooferVolume " + value);
        // 13 is also the id getSubwooferVolume queries, so the two address the same control.
        SbxSppCommandManager.setSubwooferVolume(13, value);
    }

    public void getSubwooferVolume() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] getSubwooferVolume ");
        SbxSppCommandManager.getVolume(13, 0);
    }

    @Override
    public void setHeadphoneVol(int value) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setHeadphoneVol " + value);
        // Always uses id 2 with location 0, regardless of the headphone index that setVolume
        // checks.
        SbxSppCommandManager.setVolume(2, value, 0);
    }

    @Override
    public void getHeadphoneVol() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] getHeadphoneVol VOLUME_HEADPHONE");
        SbxSppCommandManager.getVolume(2, 0);
    }

    @Override
    public void setMicInputVol(int value) {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setMicInputVol " + value);
        // Mic input uses id 3, and getMicInputVol reads it back with the same id.
        SbxSppCommandManager.setVolume(3, value, 0);
    }

    @Override
    public void getMicInputVol() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] getMicInputVol VOLUME_MIC");
        SbxSppCommandManager.getVolume(3, 0);
    }

    @Override
    public void setVolumeUp() {
        // Reads the current float level from mDevice, truncates it (37.9 becomes 37) and passes it
        // with the target id to increaseVolume. The target is the headphone when the headphone
        // index is 0 and the speaker otherwise.
        if (SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeUp " + mVolumeLevel + " mDevice.HEADPHONE_LEVEL " +
                    mDevice.HEADPHONE_LEVEL);

            mVolumeLevel = (int) mDevice.HEADPHONE_LEVEL;

            SbxSppCommandManager.increaseVolume(2, mVolumeLevel);
        } else {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeUp " + mVolumeLevel + " mDevice.SPEAKER_LEVEL " +
                    mDevice.SPEAKER_LEVEL);

            mVolumeLevel = (int) mDevice.SPEAKER_LEVEL;

            SbxSppCommandManager.increaseVolume(1, mVolumeLevel);
        }
    }

    @Override
    public void setVolumeDown() {
        // Mirror of setVolumeUp: the same target choice and truncation, passed to decreaseVolume.
        if(SbxSppCommandManager.sHeadphoneLevelIndex == 0) {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeDown " + mVolumeLevel + " mDevice.HEADPHONE_LEVEL " +
                    mDevice.HEADPHONE_LEVEL);

            mVolumeLevel = (int) mDevice.HEADPHONE_LEVEL;

            SbxSppCommandManager.decreaseVolume(2, mVolumeLevel);
        } else {
            Log.d("SbxAppLogic.SbxRemoteManager", "[SbxRemoteManager] setVolumeDown " + mVolumeLevel + " mDevice.SPEAKER_LEVEL " +
                    mDevice.SPEAKER_LEVEL);

            mVolumeLevel = (int) mDevice.SPEAKER_LEVEL;

            SbxSppCommandManager.decreaseVolume(1, mVolumeLevel);
        }
    }

    @Override
    public void setHeadphoneMute(boolean mute) {
        // Sends a mute to every entry of type HEADPHONE_LEVEL, using that entry's own index. An
        // empty or unmatched list sends nothing, and no local mute flag is changed here.
        for (AudioInfoItem infoItem : mDevice.AUDIO_CONTROL_INFO_LIST) {
            if (infoItem.getAudioControlType() == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
                SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                        infoItem.getIndex(), mute);
            }
        }
    }

    @Override
    public void setMicInputMute(boolean mute) {
        // Same pattern as setHeadphoneMute, for MIC_INPUT_LEVEL entries.
        for (AudioInfoItem infoItem : mDevice.AUDIO_CONTROL_INFO_LIST) {
            if (infoItem.getAudioControlType() == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {

                SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                        infoItem.getIndex(), mute);
            }
        }
    }

    @Override
    public void setVolumeMute() {
        Log.d("SbxAppLogic.SbxRemoteManager", "[setVolumeMute] mDevice.SPEAKER_MUTE " + mDevice.SPEAKER_MUTE);
        if(DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isMEGATRONWii(mDevice.NAME)) {
            // Megatron devices: the volume is set to 0 instead of muting
            setVolume(0);
        } else {
            // Toggles by sending the opposite of the cached MASTER_MUTE at audio index 0.
            // MASTER_MUTE itself is not written here.
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), 0,
                    !mDevice.MASTER_MUTE);
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED", "AUDIO_INDEX", 0);
        }
    }
    
    @Override
    public void getVolumeMute() {
        SbxSppCommandManager.getAudioMute(AudioMute.OPERATIONS.GET_AUDIO_MUTE.getValue(), 0);
    }

    @Override
    public void setVolumeMute(int audioCtrlIndex, boolean muteState) {
        Log.d("SbxAppLogic.SbxRemoteManager", "setVolumeMute");
        // audioCtrlIndex is compared with AUDIO_CTRL_TYPE values, but each command is sent with
        // the protocol index that SbxSppCommandManager stored for that type. The matching local
        // mute flag is set at once, and the speaker and headphone branches also set MASTER_MUTE.
        // An unmatched value sends no command but still broadcasts the refresh.
        if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()) {
            SbxSppCommandManager
                    .setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), SbxSppCommandManager.sSpeakerLevelIndex,
                            muteState);
            mDevice.SPEAKER_MUTE = muteState;
            mDevice.MASTER_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sHeadphoneLevelIndex, muteState);
            mDevice.HEADPHONE_MUTE = muteState;
            mDevice.MASTER_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {
            SbxSppCommandManager
                    .setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), SbxSppCommandManager.sMicInputLevelIndex,
                            muteState);
            mDevice.MIC_INPUT_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_LEVEL.getValue()) {
            SbxSppCommandManager
                    .setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(), SbxSppCommandManager.sLineInputLevelIndex,
                            muteState);
            mDevice.LINE_INPUT_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.WHAT_U_HEAR_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sWhatUHearLevelIndex, muteState);
            mDevice.WHAT_U_HEAR_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sSPDIFInputLevelIndex, muteState);
            mDevice.SPDIF_INPUT_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_LEVEL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sSPDIFLevelIndex, muteState);
            mDevice.SPDIF_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.MIC_INPUT_MONITORING_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sMicInputMonitoringLevelIndex, muteState);
            mDevice.MIC_INPUT_MONITORING_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.LINE_INPUT_MONITORING_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sLineInputMonitoringLevelIndex, muteState);
            mDevice.LINE_INPUT_MONITORING_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.SPDIF_INPUT_MONITORING_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sSPDIFInputMonitoringLevelIndex, muteState);
            mDevice.SPDIF_INPUT_MONITORING_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.CHAT_AUDIO_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sChatAudioLevelIndex, muteState);
            mDevice.CHAT_AUDIO_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.GAME_AUDIO_LEVEL
                .getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sGameAudioLevelIndex, muteState);
            mDevice.GAME_AUDIO_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.HEADSET_LEVEL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sHeadsetLevelIndex, muteState);
            mDevice.HEADSET_MUTE = muteState;
        }

        else if (audioCtrlIndex == AudioControlInformation.AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
            SbxSppCommandManager.setAudioMute(AudioMute.OPERATIONS.SET_AUDIO_MUTE.getValue(),
                    SbxSppCommandManager.sAGCIndex, muteState);
            // For AGC the mute state is stored as AGC_DISABLE, so muting means disabling AGC.
            mDevice.AGC_DISABLE = muteState;
        }

        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH.AUDIO_MUTED");
    }

    @Override
    public void getSongElapsedTime() {
        // Only MEGATRONBT and AVENGER devices with a BluzLib instance are asked; others do
        // nothing.
        if(mDevice != null && (DeviceUtils.isMEGATRONBT(mDevice.NAME) || DeviceUtils.isAVENGER(mDevice.NAME))) {
            if(mBluzLib != null) {
                mBluzLib.getSongElapsedTime();
            }
        }
    }

    @Override
    public boolean playMusic(int index, String filePath, boolean forfeitFocus) {
        return mBluzLib.playMusic(index, filePath, forfeitFocus);
    }

    @Override
    public boolean playMusic(String filePath, String folder, boolean forfeitFocus) {
        // Returns false only if LibreMusicFolderHelper throws. True means the command call
        // returned, not that playback began.
        try {
            LibreMusicFolderHelper.playControlCommand(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public int getMusicListSize() {
        return mBluzLib.getMusicListSize();
    }

    @Override
    public void prepareMusicList(final int sortOrder) {
        // prepareMusicList and queryMusicList are skipped while mBluzLib is null, which is the
        // case before the first init.
        if(mBluzLib != null) {
            mBluzLib.prepareMusicList(sortOrder);
        }
    }

    @Override
    public void queryMusicList(final int startIndex, final int queryAmount) {
        if(mBluzLib != null) {
            mBluzLib.queryMusicList(startIndex, queryAmount);
        }
    }

    @Override
    public void usbPlay() {
        // The usb transport methods always write the hardware button, whatever the device name or
        // active mode.
        setButtonState(
                HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), true);
    }

    @Override
    public void usbPause() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_PLAY_PAUSE.getValue(), false);
    }

    @Override
    public void usbNext() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_NEXT_TRACK.getValue(), true);
    }

    @Override
    public void usbPrevious() {
        setButtonState(
                HardwareButton.BUTTONS.MP3_PREVIOUS_TRACK.getValue(), true);
    }

    @Override
    public ArrayList searchMusic(Context context, String searchStr) {
        // Opens a fresh database helper on each call and closes it in finally, even after a failed
        // search. Returns null when the search threw; otherwise returns the helper's list, whose
        // items are cast to MusicPlaylistItem for logging.
        mMusicDBHandler = new MusicLibraryDatabase(context);
        ArrayList musicItems = null;
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                musicItems = mMusicDBHandler.searchMusic(searchStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mMusicDBHandler.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; musicItems != null && i < musicItems.size(); i++) {
                    Log.d("SbxAppLogic.SbxRemoteManager", "************************************");
                    Log.d("SbxAppLogic.SbxRemoteManager", "title " + ((MusicPlaylistItem)musicItems.get(i)).title);
                    Log.d("SbxAppLogic.SbxRemoteManager", "album " + ((MusicPlaylistItem)musicItems.get(i)).album);
                    Log.d("SbxAppLogic.SbxRemoteManager", "artist " + ((MusicPlaylistItem)musicItems.get(i)).artist);
                    Log.d("SbxAppLogic.SbxRemoteManager", "filename " + ((MusicPlaylistItem)musicItems.get(i)).filename);
                    Log.d("SbxAppLogic.SbxRemoteManager", "source " + ((MusicPlaylistItem)musicItems.get(i)).source);
                }

                Log.d("SbxAppLogic.SbxRemoteManager", "size :" + String.valueOf(musicItems != null ? musicItems.size() : 0));
            }

            return musicItems;
        }
        return null;
    }

    /**
     * Additive operators bind tighter than shift, so 1 << buttonId - 1 means 1 << (buttonId - 1):
     * id 3 tests bit 2 (value 4). Java masks int shift counts to five bits, so id 0 tests bit 31.
     * The same numbering applies to the other button and feature mask checks below.
     */
    @Override
    public boolean isButtonSupported(int buttonId) {
        // check if the button's bit (button id starts at 1) is set in support mask
        return (mDevice.BUTTON_SUPPORT_MASK & (1 << buttonId - 1)) != 0;
    }

    @Override
    public boolean isButtonStatusSupported(int buttonId) {
        // true when the button's bit (button id starts at 1) is clear in status support mask
        return (mDevice.BUTTON_STATUS_SUPPORT_MASK & (1 << buttonId - 1)) == 0;
    }

    @Override
    public boolean isButtonEnabled(int buttonId) {
        // check if the button's bit (button id starts at 1) is set in enabled mask
        return (mDevice.BUTTON_ENABLE_MASK & (1 << buttonId - 1)) != 0;
    }

    @Override
    public boolean getButtonState(int buttonId) {
        // check if the button's bit (button id starts at 1) is set in state mask
        return (mDevice.BUTTON_STATE_MASK & (1 << buttonId - 1)) != 0;
    }

    @Override
    public void setButtonState(int buttonId, boolean isEnabled) {
        // Updates the cached BUTTON_STATE_MASK before sending, so getButtonState reflects the
        // request at once. Example: id 5 set true ORs in 16; set false clears it with & ~16.
        if (isEnabled) {
            mDevice.BUTTON_STATE_MASK |= (1 << buttonId - 1);
        } else {
            mDevice.BUTTON_STATE_MASK &= ~(1 << buttonId - 1);
        }
        SbxSppCommandManager.setButtonState(buttonId, isEnabled);
    }

    @Override
    public void setHardwareOptionState(int instanceIndex, int buttonId, int isEnabled) {
        SbxSppCommandManager.setEnabledStateOptions(instanceIndex, buttonId, isEnabled);
    }

    @Override
    public void getHardwareOptionState(int instanceIndex, int buttonId) {
        SbxSppCommandManager.getEnabledStateOptions(instanceIndex, buttonId);
    }

    @Override
    public void getHardwareButtonSupport() {
        SbxSppCommandManager.getHardwareButtonSupport();
    }
    
    @Override
    public void toggleTeraBass() {
        // Uses mDevice.ROAR as the toggle memory for the ROAR button. A value of 4 (the ROAR
        // constant) switches the button off and stores 0; any other value switches it on and
        // stores 4.
        if (mDevice.ROAR == 4) {
            setButtonState(HardwareButton.BUTTONS.ROAR.getValue(), false);
            mDevice.ROAR = 0;
        } else {
            setButtonState(HardwareButton.BUTTONS.ROAR.getValue(), true);
            mDevice.ROAR = 4;
        }
    }

    @Override
    public void setSingleStateButton(int value, int buttonId, int isEnabled) {
        // Any non-zero isEnabled counts as on.
        if (isEnabled == 0) {
            setButtonState(buttonId, false);
        } else {
            setButtonState(buttonId, true);
        }
    }

    @Override
    public boolean isFeatureControlSupported(int featureId) {
        // check if the feature's bit (feature id starts at 1) is set in supported mask
        return ((mDevice.FEATURE_CTRL_SUPPORTED_MASK & (1 << featureId - 1)) != 0);
    }

    /**
     * The status-only and set-only checks read separate masks with the same 1-based bit numbering
     * as isFeatureControlSupported.
     */
    @Override
    public boolean isFeatureControlStatusOnly(int featureId) {
        return ((mDevice.FEATURE_CTRL_STATUS_MASK & (1 << featureId - 1)) != 0);
    }

    @Override
    public boolean isFeatureControlSetOnly(int featureId) {
        return ((mDevice.FEATURE_CTRL_SET_MASK & (1 << featureId - 1)) != 0);
    }

    @Override
    public boolean isFeatureControlEnabled(int featureId) {
        // check if the feature's bit (feature id starts at 1) is set in enabled mask
        Log.d("SbxAppLogic.SbxRemoteManager", "isFeatureControlEnabled");
        return ((mDevice.FEATURE_CTRL_ENABLE_MASK & (1 << featureId - 1)) != 0);
    }

    @Override
    public void setFeatureState(int featureId, int featureValue) {
        // Feature ids are 1-based in the mask checks here, so the command is sent with featureId -
        // 1.
        SbxSppCommandManager
                .setFeatureControl(FeatureControl.OPERATIONS.SET_FEATURE_CTL.getValue(),
                        featureId - 1, featureValue);
    }

    @Override
    public void getFeatureCtlState() {
        // Only AVENGER and SB command devices are queried; others send nothing.
        if(DeviceUtils.isAVENGER(mDevice.NAME) || DeviceUtils.isSBCommandDevice(mDevice.NAME)) {
            SbxSppCommandManager.getFeatureControl();
        }
    }

    @Override
    public boolean isSubFeatureSupported(long subFeatureId) {
        // subFeatureId is used as a mask as given, not shifted. So 0x4 tests bit 2, and a
        // multi-bit value passes if any of its bits is set.
        return (subFeatureId & mDevice.ADVANCED_SUBFEATURE_SUPPORT_MASK) != 0;
    }

    @Override
    public boolean isPinkNoiseSupported() {
        // Parses the first two dot-separated parts of FIRMWARE_VERSION as major and minor. Major 1
        // with minor 6 or more, or any major of 2 or above, returns true: "1.6.2" is true, "1.5"
        // is false, "2.0" is true. A version with no dot, a non-numeric part or a null version
        // throws inside the try and ends in false; a null device also returns false.
        try {
            // firmware version expected to start with <major firmware version>.<minor firmware version>
            if (mDevice != null) {
                String[] fwValues = mDevice.FIRMWARE_VERSION.split("\\.");
                
                for(int i = 0; i < fwValues.length; i++) {
                    Log.d("SbxAppLogic.SbxRemoteManager", "[isPinkNoiseSupported] value : " + fwValues[i]);
                }

                String majorFWValue = fwValues[0];
                String minorFWValue = fwValues[1];
                
                int majorFWVer = Integer.valueOf(majorFWValue);
                int minorFWVer = Integer.valueOf(minorFWValue);
                
                Log.d("SbxAppLogic.SbxRemoteManager", "majorFWVer " + majorFWValue + " minorFWVer " + minorFWValue);
                
                if (majorFWVer == 1) {
                    if (minorFWVer >= 6 ) {
                        return true;
                    }
                } else if (majorFWVer >= 2) {
                    return true;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public void getDtsControlSupport() {
        SbxSppCommandManager.getDtsControlSupport();
    }

    @Override
    public void getNeuralX() {
        SbxSppCommandManager.getNeuralX();
    }

    @Override
    public void getDtsDialogControl() {
        SbxSppCommandManager.getDtsDialogControl();
    }

    @Override
    public void getDialogControlLevel() {
        SbxSppCommandManager.getDialogControlLevel();
    }

    @Override
    public void getDialogControlLevelSupport() {
        SbxSppCommandManager.getDialogControlLevelSupport();
    }

    @Override
    public void getDynamicRangeControl() {
        SbxSppCommandManager.getDynamicRangeControl();
    }

    @Override
    public void getDynamicRangeControlScaleFactor() {
        SbxSppCommandManager.getDynamicRangeControlScaleFactor();
    }

    @Override
    public void getDynamicRangeControlScaleFactorSupport() {
        SbxSppCommandManager.getDynamicRangeControlScaleFactorSupport();
    }

    /**
     * set dts dialog control
     *
     * @param isEnabled
     */
    @Override
    public void setDialogControl(boolean isEnabled) {
        SbxSppCommandManager.setDialogControl(isEnabled);
    }

    @Override
    public void setDialogControlLevel(int dialogPlusLevel) {
        SbxSppCommandManager.setDialogControlLevel(dialogPlusLevel);
    }

    @Override
    public void setDynamicRangeControl(boolean isEnabled) {
        SbxSppCommandManager.setDynamicRangeControl(isEnabled);
    }

    @Override
    public void setDynamicRangecontrolScaleFactor(int scaleFactor) {
        SbxSppCommandManager.setDynamicRangecontrolScaleFactor(scaleFactor);
    }

    /**
     * set neural-X
     *
     * @param isEnabled
     */
    @Override
    public void setNeuralX(boolean isEnabled) {
        SbxSppCommandManager.setNeuralX(isEnabled);
    }

    @Override
    public void queryDeviceInfo() {
        SbxSppCommandManager.getDeviceInfo(1000);
    }

    @Override
    public void queryHardwareButtons() {
        SbxSppCommandManager.getButtonStates();
    }

    @Override
    public void queryAudioPromptControl()
    {
        // the current mode first: the spinner selects it when the supported modes arrive
        SbxSppCommandManager.getVoicePrompt();
        SbxSppCommandManager.getVoicePromptSupport();
    }

    @Override
    public void setAudioPromptControl(int optionType, int optionValue) {
        SbxSppCommandManager.setAudioPromptControl(optionType, optionValue);
    }

	@Override
    public void queryFeatureControl() {
		SbxSppCommandManager.queryFeatureControl();
	}

	@Override
    public void getFeatureCtlAdditionalParam(int featureId, int subfeature) {
	    SbxSppCommandManager.getFeatureCtlAdditionalParam(featureId, subfeature);
	}

	@Override
    public void setFeatureCtlAdditionalParam(int featureId, int subfeature, int param) {
	    SbxSppCommandManager.setFeatureCtlAdditionalParam(featureId, subfeature, param);
	}

	@Override
    public void setFactoryReset(int resetType) {
	    SbxSppCommandManager.sendResetFactoryDefault();
	}

	@Override
    public void getFwCrashInfo() {
	    SbxSppCommandManager.getFwCrashInfo();
	}

	@Override
    public void getBatteryInfo() {
		SbxSppCommandManager.getBatteryInfo(false);
	}

	@Override
    public void getMalcolmSubfeatureSupport() {
		// Exceptions from the request are printed and swallowed, so a failure shows only in the
		// log; setMalcolmParam behaves the same.
		try {
			SbxSppCommandManager.getMalcolmSubfeatureSupport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void setMalcolmParam(int[] paramIDs, int[] valueTypes,
	        float[] values) {
		try {
			SbxSppCommandManager.setMalcolmParam(paramIDs, valueTypes, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void getMalcolmParam(int paramNum, int[] valueTypes,
	        int[] paramIDs) {
		// The first argument is fixed at 120, the same value querySoundProfileEffects sends.
		SbxSppCommandManager.getMalcolmParam(120, paramNum, valueTypes, paramIDs);
	}

	@Override
    public void querySoundProfileEffects() {
		try {
			// Runs only for SPP device types. Requests every id in MALCOLM_COMMANDID_LIST in one
			// call, each paired with value type 150. An empty list still sends a request with
			// count 0 and empty arrays. Example: ids [5, 9] send count 2, types [150, 150] and ids
			// [5, 9].
			if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
				int paramNum = mDevice.MALCOLM_COMMANDID_LIST.size();
				int[] valueTypesArray = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
				int[] commandIdsArray = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
				for (int i = 0; i < mDevice.MALCOLM_COMMANDID_LIST.size(); i++) {
					valueTypesArray[i] = 150;
					commandIdsArray[i] = mDevice.MALCOLM_COMMANDID_LIST.get(i);
					Log.d("SbxAppLogic.SbxRemoteManager", "commandID " + commandIdsArray[i]);
				}

				SbxSppCommandManager.getMalcolmParam(120, paramNum, valueTypesArray, commandIdsArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void setSoundProfileEffects(SoundProfileEffectData settings) {
		try {
			// Sends the general parameters first with 8, then setDolbyEffect and setDtsEffect.
			// Each of those two sends only changed settings and then updates the cached state on
			// mDevice.
			if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
				SbxSppCommandManager.setMalcolmParam(8, settings);

				// Set Dolby features separately
				setDolbyEffect(settings);

				// Set DTS features separately
				setDtsEffect(settings);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares each setting with the value cached on mDevice and sends a command only for those
	 * that changed. The cache is written only after all sends, so an exception part way through
	 * leaves the old cache and the next call resends. A changed dialog or dynamic-range level also
	 * switches that feature on when its enable flag is off. Float settings are truncated by the
	 * int cast, so 3.9 counts as 3.
	 */
	private synchronized void setDtsEffect(SoundProfileEffectData settings) {
		try {
			int prevDialog = mDevice.DTS_DIALOG_NORMALIZATION_LEVEL;
			int prevDynamic = mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL;
			Boolean prevNeural = mDevice.DTS_NEURAL_X_ENABLE;
			Boolean prevSuperWide = mDevice.DTS_SUPER_WIDE;

			int currentDialog = (int) settings.mDtsDialogControl;
			int currentDynamic = (int) settings.mDynamicRangeCompression;
			Boolean currentNeual = settings.mNeuralX;
			Boolean currentSuperWide = settings.mDtsSuperWide;
			Log.d("SbxAppLogic.SbxRemoteManager",
			        "***********************************************************************************************************************");
			Log.d("SbxAppLogic.SbxRemoteManager", "prevDialogControl                 : " + prevDialog
			        + " newDialogControl : " + currentDialog);
			Log.d("SbxAppLogic.SbxRemoteManager", "prevDynamicRange      : " + prevDynamic
			        + " newDynamicRange : " + currentDynamic);
			Log.d("SbxAppLogic.SbxRemoteManager", "prevNeural       : "
			        + prevNeural + " newNeural : " + currentNeual);
			Log.d("SbxAppLogic.SbxRemoteManager", "prevDtsSuperWide       : "
			        + prevSuperWide + " newSuperWide : " + currentSuperWide);

			if (prevDialog != currentDialog) {
				SbxSppCommandManager.setDialogControlLevel(currentDialog);
				if (!mDevice.DTS_DIALOG_NORMALIZATION_ENABLE) {
					SbxSppCommandManager.setDialogControl(true);
				}
			}

			if (prevDynamic != currentDynamic) {
				SbxSppCommandManager.setDynamicRangecontrolScaleFactor(currentDynamic);
				if (!mDevice.DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE) {
					SbxSppCommandManager.setDynamicRangeControl(true);
				}
			}

			if (prevNeural != currentNeual) {
				SbxSppCommandManager.setNeuralX(currentNeual);
			}

			if (prevSuperWide != currentSuperWide) {
				// Super-wide is sent as virtualization mode 1 when on and 0 when off.
				SbxSppCommandManager.setVirutalizationMode((currentSuperWide) ? 1 : 0);
			}

			mDevice.DTS_DIALOG_NORMALIZATION_LEVEL = currentDialog;
			mDevice.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = currentDynamic;
			mDevice.DTS_NEURAL_X_ENABLE = currentNeual;
			mDevice.DTS_SUPER_WIDE = currentSuperWide;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same diff-and-cache pattern as setDtsEffect across eight settings. Booleans
	 * become 1 or 0 and float settings are truncated. Each changed value goes out as its own
	 * operation, and all eight cached states are written after the sends. Example: if only
	 * up-mixing turns on, one command with value 1 is sent. A null device does nothing.
	 */
	private synchronized void setDolbyEffect(SoundProfileEffectData settings) {
		try {
			if (mDevice != null) {
				int prevDolbySurroundUpMixing = mDevice.DOLBY_SURROUND_UPMIXING_STATE;
				int prevDolbySurroundVirtualizer = mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE;
				int prevDolbyContentPostProcess = mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE;
				int prevDolbyAudioProcessMode = mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE;
				int prevDolbyDynamicRangeControl = mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE;
				int prevDolbyDynamicRangeControlScale = mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE;
				int prevDolbyLegacyDecoding = mDevice.DOLBY_LEGACY_DECODING_STATE;
				int prevDolbyLoudnessManagement = mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE;

				int currentDolbySurroundUpMixing = (settings.mDolbySurroundUpMix) ? 1 : 0;
				int currentSurroundVirtualizer = (settings.mDolbySurroundVirtualizer) ? 1 : 0;
				int currentContentPostProcess = (settings.mDolbyContentPostProcess) ? 1 : 0;
				int currentAudioProcessMode = (int) settings.mDolbyProcessingMode;
				int currentDynamicRangeControl = (int) settings.mDolbyDynamicRangeCtl;
				int currentDynamicRangeControlScaleFactor = (int) settings.mDolbyDynamicRangeScale;
				int currentLegacyDecoding = (settings.mDolbyLegacyDecode) ? 1 : 0;
				int currentLoudnessManagement = (settings.mDolbyLoudnessManagement) ? 1 : 0;

				Log.d("SbxAppLogic.SbxRemoteManager",
				        "***********************************************************************************************************************");
				Log.d("SbxAppLogic.SbxRemoteManager", "prevUpMixing                 : " + prevDolbySurroundUpMixing
				        + " newUpMixing : " + currentDolbySurroundUpMixing);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevSurroundVirtualizer      : " + prevDolbySurroundVirtualizer
				        + " newSurroundVirtualizer : " + currentSurroundVirtualizer);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevContentPostProcess       : " + prevDolbyContentPostProcess
				        + " newContentPostProcess : " + currentContentPostProcess);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevAudioProcessMode         : " + prevDolbyAudioProcessMode
				        + " newAudioProcessMode : " + currentAudioProcessMode);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevDynamicRangeControl      : " + prevDolbyDynamicRangeControl
				        + " pnewDynamicRangeControl : " + currentDynamicRangeControl);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevDynamicRangeControlScale : " + prevDolbyDynamicRangeControlScale
				        + " newDynamicRangeControlScale : " + currentDynamicRangeControlScaleFactor);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevLegacyDecoding           : " + prevDolbyLegacyDecoding
				        + " newLegacyDecoding : " + currentLegacyDecoding);
				Log.d("SbxAppLogic.SbxRemoteManager", "prevLoudnessManagement       : " + prevDolbyLoudnessManagement
				        + " newLoudnessManagement : " + currentLoudnessManagement);

				if (currentDolbySurroundUpMixing != prevDolbySurroundUpMixing) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_DOLBY_SURROUND_UPMIXING.getValue(),
					        currentDolbySurroundUpMixing);
				}
				if (currentSurroundVirtualizer != prevDolbySurroundVirtualizer) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_SURROUND_VIRTUALIZER.getValue(),
					        currentSurroundVirtualizer);
				}
				if (currentContentPostProcess != prevDolbyContentPostProcess) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_CONTENT_POSTPROCESSING.getValue(),
					        currentContentPostProcess);
				}
				if (currentAudioProcessMode != prevDolbyAudioProcessMode) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_AUDIO_PROCESS_MODE.getValue(),
					        currentAudioProcessMode);
				}
				if (currentDynamicRangeControl != prevDolbyDynamicRangeControl) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL.getValue(),
					        currentDynamicRangeControl);
				}
				if (currentDynamicRangeControlScaleFactor != prevDolbyDynamicRangeControlScale) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue(),
					        currentDynamicRangeControlScaleFactor);
				}
				if (currentLegacyDecoding != prevDolbyLegacyDecoding) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_LEGACY_DECODING.getValue(),
					        currentLegacyDecoding);
				}
				if (currentLoudnessManagement != prevDolbyLoudnessManagement) {
					SbxSppCommandManager.setDolby(DolbyControl.OPERATIONS.SET_LOUDNESS_MANAGEMENT.getValue(),
					        currentLoudnessManagement);
				}

				mDevice.DOLBY_SURROUND_UPMIXING_STATE = currentDolbySurroundUpMixing;
				mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE = currentSurroundVirtualizer;
				mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE = currentContentPostProcess;
				mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE = currentAudioProcessMode;
				mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE = currentDynamicRangeControl;
				mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = currentDynamicRangeControlScaleFactor;
				mDevice.DOLBY_LEGACY_DECODING_STATE = currentLegacyDecoding;
				mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE = currentLoudnessManagement;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getMalcolmProfileData(int group, int slot, int bank,
			int numProfiles) {
		// This and the profile commands below are sent only when the device manager reports
		// mDevice.TYPE as an SPP device type; otherwise they are skipped without a log line.
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileData(group, slot, bank, numProfiles);
		}
	}

	@Override
	public void setMalcolmProfileData(int group, int slot, int bank,
			int numProfiles, int profileIndex, int numParams, int unknown, int[] paramIds,
			int[] valueTypes, float[] values) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileData(group, slot, bank, numProfiles, profileIndex, numParams,
					unknown, paramIds, valueTypes, values);
		}
	}

	@Override
	public void setMalcolmProfileName(boolean isFactory, int group, int slot,
			int adjustSize, byte[] name) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileName(isFactory, group, slot, adjustSize, name);
		}
	}

	@Override
	public void getMalcolmProfileName(boolean isFactory, int group, int slot) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileName(isFactory, group, slot);
		}
	}

	@Override
	public void getMalcolmProfileInfo(int group, int startProfile, int maxProfiles) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileInfo(group, startProfile, maxProfiles);
		}
	}

	@Override
	public void setMalcolmProfileInfo(int group, int currentSlot, int numSlots,
			int sessionID, int flags, int profileIndex) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileInfo(group, currentSlot, numSlots, sessionID, flags, profileIndex);
		}
	}

	@Override
	public void setActiveMalcolmProfile(int group, int module, int indexSession) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setActiveMalcolmProfile(group, module, indexSession);

			// The active index is cached right after sending, without waiting for any reply.
			mDevice.MALCOLM_ACTIVE_PROFILE_INDEX = indexSession;
			Log.d("SbxAppLogic.SbxRemoteManager", "[setActiveMalcolmProfile] profileIndex " + indexSession);
		}
	}

	@Override
	public void getActiveMalcolmProfile(int group, int module) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getActiveMalcolmProfile(group, module);
		}
	}

	@Override
	public void setMalcolmProfileAssociation(int group, int currentSlot,
			int numSlots, int unknownVal, int unknownFlag) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setMalcolmProfileAssociation(group, currentSlot, numSlots, unknownVal, unknownFlag);
		}
	}

	@Override
	public void getMalcolmProfileAssociation(int group, int currentSlot,
			int numSlots) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getMalcolmProfileAssociation(group, currentSlot, numSlots);
		}
	}

	@Override
	public void save(int group, int indexSession) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.save(group, indexSession);
		}
	}

	@Override
	public void restore(int group, int indexSession) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.restore(group, indexSession);
		}
	}

	@Override
	public void restoreWithTarget(int group, int indexSession, int target) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.restoreWithTarget(group, indexSession, target);
		}

	}

	@Override
	public void copy(int group, int indexSession1, int indexSession2) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.copy(group, indexSession1, indexSession2);
		}

	}

	@Override
	public void swap(int group, int indexSession1, int indexSession2) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.swap(group, indexSession1, indexSession2);
		}

	}

	@Override
    public void setEnable(int group, int module, int enable) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.setEnable(group, module, enable);
		}
	}

	@Override
	public void getEnable(int group, int module) {
		if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
			SbxSppCommandManager.getEnable(group, module);
		}

	}

	/**
	 * First rebuilds the support table: for channels 0 to 9 it tests CALIBRATION_CHANNEL_MASK,
	 * fills the static mChannelSupported, and resets then refills the count and id list on
	 * mDevice. It then requests data according to the selection; with CALIBRATION_BOTH, all level
	 * requests go out before any delay request. Example: mask 0b1011 marks channels 0, 1 and 3
	 * (count 3), and BOTH sends levels 0, 1, 3 then delays 0, 1, 3. An unmatched selection
	 * rebuilds the table but requests nothing.
	 */
	@Override
	public synchronized void queryDelayAndLevel(int activeCalibrationSelection) {

		CALIBRATION_ACTIVE_SELECTION = activeCalibrationSelection;
		mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
		mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.clear();

		//GET INDIVIDUAL CHANNEL WHETHER IT IS SUPPORTED OR NOT. IF SUPPORTED DO NEW LIST.
		for (int channelExist = 0; channelExist < 10; channelExist++) {
			boolean isSupported = isSpeakerChannelSupported(channelExist);
			Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported " + channelExist + " " +isSupported);
			if(isSupported) {
				mChannelSupported[channelExist] = true;
				mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL++;
				mDevice.CALIBRATION_LIST_OF_SUPPORTED_ID.add(channelExist);

			}else{
				mChannelSupported[channelExist] = false;
			}
			Log.d("SbxAppLogic.SbxRemoteManager", " mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL "
								+ mDevice.CALIBRATION_NO_OF_SUPPORTED_CHANNEL);
		}

		if(activeCalibrationSelection == CALIBRATION_BOTH) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_LEVEL" + channel);
					getLevel(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channel);
				}
			}
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);
				}
			}
		} else if (activeCalibrationSelection == CALIBRATION_DELAY_ONLY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);
				}
			}
		} else if (activeCalibrationSelection == CALIBRATION_LEVEL_ONLY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_LEVEL"+ channel);
					getLevel(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channel);
				}
			}
		}else if (activeCalibrationSelection == CALIBRATION_ALL_LEVEL_AND_SUB_DELAY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel]) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_LEVEL"+ channel);
					getLevel(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channel);
				}
			}
			for (int channel = 0; channel < 10; channel++) {
				// Only the channel equal to SpeakerCalibration's SUBWOOFER mask value gets a delay
				// request, and only if it is supported.
				if(mChannelSupported[channel] && channel == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);
				}
			}
		} else if (activeCalibrationSelection == CALIBRATION_SUB_DELAY) {
			for (int channel = 0; channel < 10; channel++) {
				if(mChannelSupported[channel] && channel == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
					Log.d("SbxAppLogic.SbxRemoteManager", "isChannelSupported GET_DELAY"+ channel);
					getDelay(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channel);

				}
			}
		}
	}

	@Override
	public synchronized void setChannelMask(int channel, boolean value) {
		// Channel numbers are 0-based bit positions: channel 3 set true ORs in 8, and set false
		// clears bit 3.
		if (value) {
			mDevice.CALIBRATION_CHANNEL_MASK = mDevice.CALIBRATION_CHANNEL_MASK | (1 << channel);
		} else {
			mDevice.CALIBRATION_CHANNEL_MASK = mDevice.CALIBRATION_CHANNEL_MASK & ~(1 << channel);
		}
	}

	@Override
	public Calibration getCalibrate() {
		// Creates a new Calibration bound to the current context, manager and device on every
		// call, replacing any earlier one. startCalibration and stopCalibration use whichever was
		// created last.
		mCalibrate = new Calibration(mAppContext, mDeviceManager, mDevice);
		return mCalibrate;
	}

	@Override
	public synchronized void setCalibrationTone(int tone, int freq, int level,
			int mask, int duration) {
		SbxSppCommandManager.setCalibrationTone(tone, freq, level, mask, duration);
    }

	@Override
    public synchronized void setCalibrationToneWithMode(int tone, int freq, int level,
			int mask, int duration, int mode, int flag) {
		if (mDevice != null) {
			// The mode variant is sent only when the mode or flag differs from the cached pair;
			// otherwise the plain tone command is sent. The cache takes the new pair either way.
			// With a null device nothing is sent.
			if (mDevice.CALIBRATION_MODE != mode || mDevice.CALIBRATION_MODE_FLAG != flag) {
				SbxSppCommandManager.setCalibrationToneWithMode(tone, freq, level, mask, duration, mode, flag);
			} else {
				SbxSppCommandManager.setCalibrationTone(tone, freq, level, mask, duration);
			}

			mDevice.CALIBRATION_MODE = mode;
			mDevice.CALIBRATION_MODE_FLAG = flag;
		}
	}

	@Override
    public synchronized void getCalibrationToneSupport(int operation, int supportType) {
		SbxSppCommandManager.getCalibrationToneSupport(operation, supportType);
    }

	@Override
    public synchronized void getCalibrationSupport(int operation, int supportType, int channel) {
		SbxSppCommandManager.getCalibrationSupport(operation, supportType, channel);
    }

	@Override
    public synchronized void getLevel(int operation, int channel) {
		SbxSppCommandManager.getLevel(operation, channel);
	}

	@Override
    public synchronized void setLevel(int operation, int channel, float level) {
		SbxSppCommandManager.setLevel(operation, channel, level);
	}

	@Override
	public synchronized void getDelay(int operation, int channel) {
		SbxSppCommandManager.getDelay(operation, channel);
	}

	@Override
    public synchronized void setDelay(int operation, int channel, int delay) {
		SbxSppCommandManager.setDelay(operation, channel, delay);
	}

    /**
     * @see IRemoteManager#setCalibrationMode(int, int, int)
     */
    @Override
    public synchronized void setCalibrationMode(int operation, int modeMask, int modeFlag) {
        // The command is sent regardless of mDevice; the cache is updated only when a device is
        // present.
        SbxSppCommandManager.setCalibrationMode(operation, modeMask, modeFlag);
        if (mDevice != null) {
            mDevice.CALIBRATION_MODE = modeMask;
            mDevice.CALIBRATION_MODE_FLAG = modeFlag;
        }
    }

    /**
     * @see IRemoteManager#getCalibrationMode(int)
     */
    @Override
    public synchronized void getCalibrationMode(int operation) {
        SbxSppCommandManager.getCalibrationMode(operation);
    }

    /**
     * @see IRemoteManager#resetAllValue(int)
     */
    @Override
    public synchronized void resetAllValue(int type) {
        // Writes level 0.0 and/or delay 0 to each channel marked in mChannelSupported, so it
        // depends on an earlier queryDelayAndLevel. Before one has run, every flag is false and
        // nothing is sent. The BOTH branch also requires mDeviceManager to be non-null, and sends
        // all levels before any delays.
        try {
            if (type == CALIBRATION_BOTH) {
                if (mDeviceManager != null) {
                    for (int z = 0; z < 10; z++) {
                        if (mChannelSupported[z]) {
                            setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL
                                    .getValue(), z, 0.0F);
                        }
                    }
                    for (int z = 0; z < 10; z++) {
                        if (mChannelSupported[z]) {
                            setDelay(SpeakerCalibration.OPERATIONS.SET_DELAY
                                    .getValue(), z, 0);
                        }
                    }

                }
            } else if (type == CALIBRATION_LEVEL_ONLY) {
                for (int z = 0; z < 10; z++) {
                    if (mChannelSupported[z]) {
                        setLevel(SpeakerCalibration.OPERATIONS.SET_LEVEL
                                .getValue(), z, 0.0F);
                    }
                }
            } else if (type == CALIBRATION_DELAY_ONLY) {
                for (int z = 0; z < 10; z++) {
                    if (mChannelSupported[z]) {
                        setDelay(SpeakerCalibration.OPERATIONS.SET_DELAY
                                .getValue(), z, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see IRemoteManager#isSpeakerChannelSupported(int)
     */
    @Override
    public synchronized boolean isSpeakerChannelSupported(int channel) {
        // Channel 0 is bit 0, so channel 3 tests the value 8.
        return ((1 << channel) & mDevice.CALIBRATION_CHANNEL_MASK) != 0;
    }

    /**
     * @see IRemoteManager#startCalibration(int, int, boolean, int, int, int)
     */
    @Override
    public synchronized void startCalibration(int playback_target,
            int setting_operation, boolean apply_now, int audio_tone,
            int tone_level, int tone_milliseconds) {
        // Does nothing unless getCalibrate has created a Calibration since the last release.
        if (mCalibrate != null) {
            mCalibrate.startCalibration(playback_target, setting_operation,
                    apply_now, audio_tone, tone_level, tone_milliseconds);
        }
    }

    /**
     * @see IRemoteManager#stopCalibration()
     */
    @Override
    public synchronized void stopCalibration() {
        if (mCalibrate != null) {
            mCalibrate.stopCalibration();
        }
        // The tone is switched off with zero arguments even when no Calibration exists.
        setCalibrationTone(
                SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue(),
                0, 0, 0, 0);
    }

    @Override
    public void openMusicFolder(int id) {
        LibreMusicFolderHelper.openMusicFolder(id);
    }

    @Override
    public void openMusicFolder(String path) {
        LibreMusicFolderHelper.openMusicFolder(path);
    }

    @Override
    public void openMusicFolderRoot(int source) {
        LibreMusicFolderHelper.openMusicFolderRoot(source);
    }

    @Override
    public ArrayList getMusicPlayList() {
        return LibreMusicFolderHelper.getMusicPlayList();
    }

    /**
     * @see IRemoteManager#queryDeviceStatus()
     */
    @Override
    public void queryDeviceStatus() {
        SbxSppCommandManager.queryDeviceStatus();
    }

    /**
     * @see IRemoteManager#startAppLinking()
     */
    @Override
    public void startAppLinking() {
        SbxSppCommandManager.startAppLinking();
    }

    /**
     * @see IRemoteManager#stopAppLinking()
     */
    @Override
    public void stopAppLinking() {
        SbxSppCommandManager.stopAppLinking();
    }

    /**
     * @see IRemoteManager#resetModularSystem()
     */
    @Override
    public void resetModularSystem() {
        SbxSppCommandManager.resetModularSystem();
    }

    /**
     * @see IRemoteManager#isSubwooferAdded(int)
     */
    @Override
    public boolean isSubwooferAdded(int subwoofer) {
        // Maps subwoofer numbers to link-status bits: 1 to 0x08, 2 to 0x20, 3 to 0x40, 4 to 0x80,
        // with 0x10 skipped. Any other number, or a null device, returns false.
        if (mDevice != null) {
            switch (subwoofer) {
            case 1:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x08) != 0;
            case 2:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x20) != 0;
            case 3:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x40) != 0;
            case 4:
                return (mDevice.SUBSET_STS_LINK_STATUS & 0x80) != 0;
            }
        }
        return false;
    }

    /**
     * @see IRemoteManager#indicationSupport()
     */
    @Override
    public void indicationSupport() {
        // Both indication calls add the operation code from Indication.OPERATIONS themselves, so
        // callers pass only the indication value.
        SbxSppCommandManager.indicationSupport(Indication.OPERATIONS.SUPPORT
                .getValue());
    }

    /**
     * @see IRemoteManager#setIndication(int)
     */
    @Override
    public void setIndication(int indication) {
        SbxSppCommandManager.setIndication(Indication.OPERATIONS.SET.getValue(),
                indication);
    }

    /**
     * @see IRemoteManager#setOutputTarget(int, long)
     */
    @Override
    public void setOutputTarget(int operation, long bitmask) {
        SbxSppCommandManager.setOutputTarget(operation, bitmask);
    }

    /**
     * @see IRemoteManager#getOutputTarget(int)
     */
    @Override
    public void getOutputTarget(int operation) {
        SbxSppCommandManager.getOutputTarget(operation);
    }

    /**
     * @see IRemoteManager#getSpeakerConfiguration(int)
     */
    @Override
    public void getSpeakerConfiguration(int channel) {
        SbxSppCommandManager.getSpeakerConfiguration(channel);
    }

    /**
     * @see IRemoteManager#getAudioFilterSupport(int)
     */
    @Override
    public void getAudioFilterSupport(int channel) {
        SbxSppCommandManager.getAudioFilterSupport(channel);
    }

    /**
     * @see IRemoteManager#getAudioFilter(int)
     */
    @Override
    public void getAudioFilter(int sub_feature_id) {
        SbxSppCommandManager.getAudioFilter(sub_feature_id);
        // The refresh is broadcast right after the request is sent, not in response to a reply.
        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_AUDIO_FILTER_CONTROL");
    }

    /**
     * @see IRemoteManager#setAudioFilter(int, int)
     */
    @Override
    public void setAudioFilter(int sub_feature_id, int value) {
        SbxSppCommandManager.setAudioFilter(sub_feature_id, value);
    }

    /**
     * @see IRemoteManager#getAdvancedSubFeature()
     */
    @Override
    public void getAdvancedSubFeature(){
    	SbxSppCommandManager.getAdvancedSubFeature();
    }

    /**
     * @see IRemoteManager#getDolbyControlSupport(int)
     */
    @Override
    public void getDolbyControlSupport(int channel){
    	SbxSppCommandManager.getDolbyControlSupport(channel);
    }
    /**
     * @see IRemoteManager#getDolbyAudioProcessModeSupport(int)
     */
    @Override
    public void getDolbyAudioProcessModeSupport(int channel){
    	SbxSppCommandManager.getDolbyAudioProcessModeSupport(channel);
    }
    /**
     * @see IRemoteManager#setDolby(int, int)
     */
    @Override
    public void setDolby(int mode, int value) {
        SbxSppCommandManager.setDolby(mode, value);
    }
    /**
     * @see IRemoteManager#getDolby(int)
     */
    @Override
    public void getDolby(int mode) {
        SbxSppCommandManager.getDolby(mode);
    }

    /**
     * @see IRemoteManager#setWifi(String, String, int, int)
     */
    @Override
    public void setWifi(String json_string, String password, int transport,
            int reserved) {
        SbxSppCommandManager.setWifi(json_string, password, transport,
                reserved);
    }

    /**
     * @see IRemoteManager#getWifi()
     */
    @Override
    public void getWifi() {
        SbxSppCommandManager.getWifi();
    }

    /**
     * @see IRemoteManager#getAdvanceSettingSupport()
     */
    @Override
    public void getAdvanceSettingSupport() {
        SbxSppCommandManager.getAdvanceSettingSupport();
    }

    /**
     * @see IRemoteManager#getStaticIP(int)
     */
    @Override
    public void getStaticIP(int interface_mask) {
        SbxSppCommandManager.getStaticIP(interface_mask);
    }

    /**
     * @see IRemoteManager#setStaticIP(int, int, int[], int[], int, int[],
     *      int[])
     */
    @Override
    public void setStaticIP(int interface_mask, int mode, int[] ip,
            int[] netmask, int gateway_length, int[] gateway, int[] dns) {
        SbxSppCommandManager.setStaticIP(interface_mask, mode, ip, netmask,
                gateway_length, gateway, dns);
    }

    /**
     * @see IRemoteManager#setWifiStaticIP(java.lang.String,java.lang.String,int,int,int[],int[],int,int[],int[])
     */
    @Override
    public void setWifiStaticIP(String json_string, String password,
            int transport, int reserved, int[] ip, int[] netmask,
            int gateway_length, int[] gateway, int[] dns) {
        SbxSppCommandManager.setWifiStaticIP(json_string, password, transport,
                reserved, ip, netmask, gateway_length, gateway, dns);
    }

    /**
     * @see IRemoteManager#getWifiConnectionState()
     */
    @Override
    public void getWifiConnectionState() {
        SbxSppCommandManager.getWifiConnectionState();
    }

    /**
     * @see IRemoteManager#isSsidSet(int)
     */
    @Override
    public boolean isSsidSet(int interfaceID) {
        // All three Wi-Fi checks test the same WIFI_CONNECTION_STATE, using their argument as a
        // 0-based bit position: an argument of 2 tests the value 4.
        return ((mDevice.WIFI_CONNECTION_STATE & (1 << interfaceID)) != 0);
    }

    /**
     * @see IRemoteManager#isWifiActive(int)
     */
    @Override
    public boolean isWifiActive(int wifiStatus) {
        return ((mDevice.WIFI_CONNECTION_STATE & (1 << wifiStatus)) != 0);
    }

    /**
     * @see IRemoteManager#isLANActive(int)
     */
    @Override
    public boolean isLANActive(int LANStatus) {
        return ((mDevice.WIFI_CONNECTION_STATE & (1 << LANStatus)) != 0);
    }

    /**
     * @see IRemoteManager#getFirmwareUpdateSupport(int)
     */
    @Override
    public void getFirmwareUpdateSupport(int target_id) {
        SbxSppCommandManager.getFirmwareUpdateSupport(target_id);
    }

    /**
     * @see IRemoteManager#getLastCheckFW(int)
     */
    @Override
    public void getLastCheckFW(int target_id) {
        SbxSppCommandManager.getLastCheckFW(target_id);
    }

    /**
     * @see IRemoteManager#getFWUpdateState(int)
     */
    @Override
    public void getFWUpdateState(int target_id) {
        SbxSppCommandManager.getFWUpdateState(target_id);
    }

    /**
     * @see IRemoteManager#setFWUpdateState(int, int)
     */
    @Override
    public void setFWUpdateState(int target_id, int save_state) {
        SbxSppCommandManager.setFWUpdateState(target_id, save_state);
    }

    /**
     * @see IRemoteManager#discoverPeripheral()
     */
    @Override
    public void discoverPeripheral() {
        SbxSppCommandManager.discoverPeripheral();
    }

    /**
     * @see IRemoteManager#getPeripheralUpgradeState(int)
     */
    @Override
    public void getPeripheralUpgradeState(int peripheral_id) {
        SbxSppCommandManager.getPeripheralUpgradeState(peripheral_id);
    }

    /**
     * @see IRemoteManager#setPeripheralUpgradeState(int, int)
     */
    @Override
    public void setPeripheralUpgradeState(int peripheral_id, int save_state) {
        SbxSppCommandManager.setPeripheralUpgradeState(peripheral_id,
                save_state);
    }

    /**
     * @see IRemoteManager#supportSpeakerPreset(int)
     */
    @Override
    public void supportSpeakerPreset(int target_id) {
        SbxSppCommandManager.supportSpeakerPreset(target_id);
    }

    /**
     * @see IRemoteManager#getSpeakerPreset(int)
     */
    @Override
    public void getSpeakerPreset(int target_id) {
        SbxSppCommandManager.getSpeakerPreset(target_id);
    }

    /**
     * @see IRemoteManager#setSpeakerPreset(int, int)
     */
    @Override
    public void setSpeakerPreset(int target_id, int preset_id) {
        SbxSppCommandManager.setSpeakerPreset(target_id, preset_id);
    }

    /**
     * @see IRemoteManager#getSpotifySupport(int)
     */
    @Override
    public void getSpotifySupport(int target_id) {
        SbxSppCommandManager.getSpotifySupport(target_id);
    }

    /**
     * @see IRemoteManager#getSpotifyNumPreset(int)
     */
    @Override
    public void getSpotifyNumPreset(int target_id) {
        SbxSppCommandManager.getSpotifyNumPreset(target_id);
    }

    /**
     * @see IRemoteManager#saveSpotifyPreset(int, int)
     */
    @Override
    public void saveSpotifyPreset(int target_id, int preset_index) {
        SbxSppCommandManager.saveSpotifyPreset(target_id, preset_index);
    }

    /**
     * @see IRemoteManager#deleteSpotifyPreset(int, int)
     */
    @Override
    public void deleteSpotifyPreset(int target_id, int preset_index) {
        SbxSppCommandManager.deleteSpotifyPreset(target_id, preset_index);
    }

    /**
     * @see IRemoteManager#playSpotifyPreset(int, int)
     */
    @Override
    public void playSpotifyPreset(int target_id, int preset_index) {
        SbxSppCommandManager.playSpotifyPreset(target_id, preset_index);
    }

    /**
     * @see IRemoteManager#resetSpotifyPreset(int)
     */
    @Override
    public void resetSpotifyPreset(int target_id) {
        SbxSppCommandManager.resetSpotifyPreset(target_id);
    }

    /**
     * @see IRemoteManager#getSpotifyPresetEmptyMask(int)
     */
    @Override
    public void getSpotifyPresetEmptyMask(int target_id) {
        SbxSppCommandManager.getSpotifyPresetEmptyMask(target_id);
    }

    /**
     * @see IRemoteManager#getSpotifyStreamingState(int)
     */
    @Override
    public void getSpotifyStreamingState(int target_id) {
        SbxSppCommandManager.getSpotifyStreamingState(target_id);
    }

    /**
     * @see IRemoteManager#getDataStoreSupport()
     */
    @Override
    public void getDataStoreSupport() {
        SbxSppCommandManager.getDataStoreSupport();
    }

    /**
     * @see IRemoteManager#getDataStore(int)
     */
    @Override
    public void getDataStore(int store_id) {
        SbxSppCommandManager.getDataStore(store_id);
    }

    /**
     * @see IRemoteManager#setDataStore(int, int, int, int[])
     */
    @Override
    public void setDataStore(int store_id, int start_position,
            int data_size, int[] data) {
        SbxSppCommandManager.setDataStore(store_id, start_position, data_size,
                data);
    }

    /**
     * @see IRemoteManager#getDeviceName(int)
     */
    @Override
    public void getDeviceName(int target_id) {
        SbxSppCommandManager.getDeviceName(target_id);
    }

    /**
     * @see IRemoteManager#setDeviceName(int, int, byte[])
     */
    @Override
    public void setDeviceName(int target_id, int length, byte[] name) {
        SbxSppCommandManager.setDeviceName(target_id, length, name);
    }

    /**
     * @see IRemoteManager#getLEDInfo(int)
     */
    @Override
    public void getLEDInfo(int reserved) {
        SbxSppCommandManager.getLEDInfo(reserved);
    }

    /**
     * @see IRemoteManager#getLEDSupportedModes(int)
     */
    @Override
    public void getLEDSupportedModes(int reserved) {
        SbxSppCommandManager.getLEDSupportedModes(reserved);
    }

    /**
     * @see IRemoteManager#getSupportedModeCustomization(int, int)
     */
    @Override
    public void getSupportedModeCustomization(int mode, int reserved) {
        SbxSppCommandManager.getSupportedModeCustomization(mode, reserved);
    }

    /**
     * @see IRemoteManager#getSupportedModeCustomizationParamSupport(int, int,
     *      int)
     */
    @Override
    public void getSupportedModeCustomizationParamSupport(int mode, int param,
            int reserved) {
        SbxSppCommandManager.getSupportedModeCustomizationParamSupport(mode,
                param, reserved);
    }

    /**
     * @see IRemoteManager#setLEDGrouping(int, int, int, int, int, int[])
     */
    @Override
    public void setLEDGrouping(int packet_index, int total_packet,
            int data_offset, int reserved, int data_size, int[] data) {
        SbxSppCommandManager.setLEDGrouping(packet_index, total_packet,
                data_offset, reserved, data_size, data);
    }

    /**
     * @see IRemoteManager#getLEDGrouping(int, int, int)
     */
    @Override
    public void getLEDGrouping(int index, int reserved, int data_size) {
        SbxSppCommandManager.getLEDGrouping(index, reserved, data_size);
    }

    /**
     * @see IRemoteManager#setEnabled(int, int)
     */
    @Override
    public void setEnabled(int index, int enable) {
        SbxSppCommandManager.setEnabled(index, enable);
    }

    /**
     * @see IRemoteManager#getEnabled(int)
     */
    @Override
    public void getEnabled(int reserved) {
        SbxSppCommandManager.getEnabled(reserved);
    }

    /**
     * @see IRemoteManager#setMode(int, int, int)
     */
    @Override
    public void setMode(int mode, int operation, int fit_flag) {
        SbxSppCommandManager.setMode(mode, operation, fit_flag);
    }

    /**
     * @see IRemoteManager#getMode(int, int)
     */
    @Override
    public void getMode(int reserved1, int reserved2) {
        SbxSppCommandManager.getMode(reserved1, reserved2);
    }

    /**
     * @see IRemoteManager#setModeCustomization(int, int, int, int, int[])
     */
    @Override
    public void setModeCustomization(int mode, int param, int num_segment,
            int segment_offset, int[] led_data) {
        SbxSppCommandManager.setModeCustomization(mode, param, num_segment,
                segment_offset, led_data);
    }

    /**
     * @see IRemoteManager#getModeCustomization(int, int, int, int, int, int)
     */
    @Override
    public void getModeCustomization(int mode, int param, int num_segment_req,
            int segment_offset_req, int packet_index, int reserved) {
        SbxSppCommandManager.getModeCustomization(mode, param, num_segment_req,
                segment_offset_req, packet_index, reserved);
    }

    /**
     * @see IRemoteManager#setRestart(int)
     */
    @Override
    public void setRestart(int reserved) {
        SbxSppCommandManager.setRestart(reserved);
    }

    /**
     * @see IRemoteManager#getLEDTransitionCounter(int)
     */
    @Override
    public void getLEDTransitionCounter(int reserved) {
        SbxSppCommandManager.getLEDTransitionCounter(reserved);
    }

    /**
     * @see IRemoteManager#getLEDSlotSupport(int, int)
     */
    @Override
    public void getLEDSlotSupport(int slot_id, int reserved) {
        SbxSppCommandManager.getLEDSlotSupport(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#setActiveLEDSlot(int, int)
     */
    @Override
    public void setActiveLEDSlot(int operation, int slot_number) {
        SbxSppCommandManager.setActiveLEDSlot(operation, slot_number);
    }

    /**
     * @see IRemoteManager#getActiveLEDSlot(int)
     */
    @Override
    public void getActiveLEDSlot(int reserved) {
        SbxSppCommandManager.getActiveLEDSlot(reserved);
    }

    /**
     * @see IRemoteManager#saveLEDModeProfile(int, int)
     */
    @Override
    public void saveLEDModeProfile(int slot_id, int reserved) {
        SbxSppCommandManager.saveLEDModeProfile(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#getLEDProfileNameSupport(int)
     */
    @Override
    public void getLEDProfileNameSupport(int slot_id) {
        SbxSppCommandManager.getLEDProfileNameSupport(slot_id);
    }

    /**
     * @see IRemoteManager#setLEDProfileName(int, int, int, int, byte[])
     */
    @Override
    public void setLEDProfileName(int slot_id, int reserved1, int reserved2,
            int name_length, byte[] name) {
        SbxSppCommandManager.setLEDProfileName(slot_id, reserved1, reserved2,
                name_length, name);
    }

    /**
     * @see IRemoteManager#getLEDProfileName(int, int)
     */
    @Override
    public void getLEDProfileName(int slot_id, int reserved) {
        SbxSppCommandManager.getLEDProfileName(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#setLEDProfileSlotState(int, int, int)
     */
    @Override
    public void setLEDProfileSlotState(int slot_id, int reserved,
            int enable_flag) {
        SbxSppCommandManager.setLEDProfileSlotState(slot_id, reserved,
                enable_flag);
    }

    /**
     * @see IRemoteManager#getLEDProfileSlotState(int, int)
     */
    @Override
    public void getLEDProfileSlotState(int slot_id, int reserved) {
        SbxSppCommandManager.getLEDProfileSlotState(slot_id, reserved);
    }

    /**
     * @see IRemoteManager#restoreLEDProfile(int, int, int)
     */
    @Override
    public void restoreLEDProfile(int reserved1, int source_slot,
            int target_slot) {
        SbxSppCommandManager.restoreLEDProfile(reserved1, source_slot,
                target_slot);
    }

    /**
     * @see IRemoteManager#copyLEDProfile(int, int, int)
     */
    @Override
    public void copyLEDProfile(int reserved1, int source_slot, int target_slot) {
        SbxSppCommandManager.copyLEDProfile(reserved1, source_slot, target_slot);
    }

    /**
     * @see IRemoteManager#swapLEDProfile(int, int, int)
     */
    @Override
    public void swapLEDProfile(int reserved1, int source_slot, int target_slot) {
        SbxSppCommandManager.swapLEDProfile(reserved1, source_slot, target_slot);
    }

    /**
     * @see IRemoteManager#getDeviceBConnectionState(int)
     */
    @Override
    public void getDeviceBConnectionState(int slot_id) {
        SbxSppCommandManager.getDeviceBConnectionState(slot_id);
    }

    /**
     * @see IRemoteManager#discoverConnectedDevice()
     */
    @Override
    public void discoverConnectedDevice() {
        SbxSppCommandManager.discoverConnectedDevice();
    }

    /**
     * @see IRemoteManager#getRelayCommand(int, int, Object[])
     */
    @Override
    public void getRelayCommand(int deviceId, int cmd, Object[] args) {
        SbxSppCommandManager.getRelayCommand(deviceId, cmd, args);
    }

    /**
     * @see IRemoteManager#set12HourFormat()
     */
    @Override
    public synchronized void set12HourFormat() {
    }

    /**
     * @see IRemoteManager#set24HourFormat()
     */
    @Override
    public synchronized void set24HourFormat() {
    }

    /**
     * @see IRemoteManager#getTimeFormat()
     */
    @Override
    public synchronized void getTimeFormat() {
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneNumberOfPairedDevices()
     */
    @Override
    public void getBluetoothHeadphoneNumberOfPairedDevices() {
        SbxSppCommandManager.getBluetoothHeadphoneNumberOfPairedDevices();
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneListOfPairedDevices(int)
     */
    @Override
    public void getBluetoothHeadphoneListOfPairedDevices(int bt_headphone) {
        SbxSppCommandManager
                .getBluetoothHeadphoneListOfPairedDevices(bt_headphone);
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneDeviceState()
     */
    @Override
    public void getBluetoothHeadphoneDeviceState() {
        SbxSppCommandManager.getBluetoothHeadphoneDeviceState();
    }

    /**
     * @see IRemoteManager#setBluetoothHeadphoneInquiryMode()
     */
    @Override
    public void setBluetoothHeadphoneInquiryMode() {
        SbxSppCommandManager.setBluetoothHeadphoneInquiryMode();
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneCurrentState()
     */
    @Override
    public void getBluetoothHeadphoneCurrentState() {
        SbxSppCommandManager.getBluetoothHeadphoneCurrentState();
    }

    /**
     * @see IRemoteManager#setConnectionAction(byte[], int)
     */
    @Override
    public void setConnectionAction(byte[] mac_address, int action) {
        SbxSppCommandManager.setConnectionAction(mac_address, action);
    }

    /**
     * @see IRemoteManager#removeBluetoothHeadphoneFromList(int, byte[])
     */
    @Override
    public void removeBluetoothHeadphoneFromList(int headphone_id,
            byte[] mac_address) {
        SbxSppCommandManager.removeBluetoothHeadphoneFromList(headphone_id,
                mac_address);
    }

    /**
     * @see IRemoteManager#setBluetoothHeadphoneFriendlyName(byte[], byte[])
     */
    @Override
    public void setBluetoothHeadphoneFriendlyName(byte[] mac_address,
            byte[] friendly_name) {
        SbxSppCommandManager.setBluetoothHeadphoneFriendlyName(mac_address,
                friendly_name);
    }

    /**
     * @see IRemoteManager#setBluetoothHeadphoneAutoReconnect(boolean)
     */
    @Override
    public void setBluetoothHeadphoneAutoReconnect(boolean enableAutoReconnect) {
        SbxSppCommandManager
                .setBluetoothHeadphoneAutoReconnect(enableAutoReconnect);
    }

    /**
     * @see IRemoteManager#getBluetoothHeadphoneAutoReconnectState()
     */
    @Override
    public void getBluetoothHeadphoneAutoReconnectState() {
        SbxSppCommandManager.getBluetoothHeadphoneAutoReconnectState();
    }

    /**
     * @see IRemoteManager#queryHeadsetConnected()
     */
    @Override
    public void queryHeadsetConnected() {
        SbxSppCommandManager.getHeadsetConnectionState();
    }

    /**
     * @see IRemoteManager#getGeneralDeviceInformationV2()
     */
    @Override
    public void getGeneralDeviceInformationV2() {
        SbxSppCommandManager.getGeneralDeviceInformationV2();
    }

    /**
     * @see IRemoteManager#getDeviceFWVersionV2(int)
     */
    @Override
    public void getDeviceFWVersionV2(int index) {
        SbxSppCommandManager.getDeviceFWVersionV2(index);
    }

    /**
     * @see IRemoteManager#getDeviceFWVersionStringV2()
     */
    @Override
    public void getDeviceFWVersionStringV2() {
        SbxSppCommandManager.getDeviceFWVersionStringV2();
    }

    /**
     * @see IRemoteManager#getDeviceSerialNumberV2()
     */
    @Override
    public void getDeviceSerialNumberV2() {
        SbxSppCommandManager.getDeviceSerialNumberV2();
    }

    /**
     * Returns whether the bit for the given button is set in the state data.
     */
    public boolean getButtonStateV2(int button, int data) {
        // Unlike getButtonState, the position is 0-based: button 2 with data 0b0100 returns true.
        // The mapping methods pass a button's position in BUTTON_SUPPORT_LIST here, not its id.
        return ((1 << button) & data) != 0;
    }

    /**
     * @see IRemoteManager#getDeviceClassV2()
     */
    @Override
    public void getDeviceClassV2() {
        SbxSppCommandManager.getDeviceClassV2();
    }

    /**
     * @see IRemoteManager#getDeviceProductAuthIdV2()
     */
    @Override
    public void getDeviceProductAuthIdV2() {
        SbxSppCommandManager.getDeviceProductAuthIdV2();
    }

    @Override
    public void enterConnectionMode() {
        SbxSppCommandManager.enterConnectionMode();
    }

    @Override
    public void getConnectionMode() {
        SbxSppCommandManager.getConnectionMode();
    }

    @Override
    public void exitConnectionMode() {
        SbxSppCommandManager.exitConnectionMode();
    }

    /**
     * @see IRemoteManager#getFileTransferWithResumeSupportData(int, int)
     */
    @Override
    public void getFileTransferWithResumeSupportData(int function, int sequence){
        SbxSppCommandManager.getTransferDataWithResumeSupport(function, sequence);

    }

    /**
     * @see IRemoteManager#setFileTransferWithResumeSupportData(int, byte[], int)
     */
    @Override
    public void setFileTransferWithResumeSupportData(int function, byte[] data, int transfer_index){
        // The header length is 4 + 32 + (4 + n) + 4, where n is the int that Utility.BytesToInt
        // reads from data with arguments 4 and 4; n = 16 gives 60. USER_PROFILE and FIRMWARE
        // transfers pass 0 instead, but headerSize is still computed from data first.
        int headerSize = 4 + 32 + ((4) + (Utility.BytesToInt(data,4,4))) + 4;
        SbxSppCommandManager.transferDataWithResumeSupport(data,function,function==FileTransferToDevice.TYPES.USER_PROFILE.getValue() || function==FileTransferToDevice.TYPES.FIRMWARE.getValue() ? 0 : headerSize);
    }


    /**
     * @see IRemoteManager#getSXFIControlCapabilities()
     */
    @Override
    public void getSXFIControlCapabilities(){
        SbxSppCommandManager.getSXFIControlCapabilities();
    }

    /**
     * @see IRemoteManager#getSXFIControlMultiModeRREnabled()
     */
    @Override
    public void getSXFIControlMultiModeRREnabled(){
        SbxSppCommandManager.getSXFIControlMultiModeRREnabled();
    }

    /**
     * @see IRemoteManager#getSXFIControlSupportedModeChannel(java.util.ArrayList)
     */
    @Override
    public void getSXFIControlSupportedModeChannel(ArrayList<String> modeID){
        SbxSppCommandManager.getSXFIControlSupportedModeChannel(modeID);
    }

    /**
     * @see IRemoteManager#setSXFIControlActiveMultiModeRR(String)
     */
    @Override
    public void setSXFIControlActiveMultiModeRR(String mode){
        SbxSppCommandManager.setSXFIControlActiveMultiModeRR(mode);
    }

    /**
     * @see IRemoteManager#getSXFIControlActiveMultiModeRRChannel()
     */
    @Override
    public void getSXFIControlActiveMultiModeRRChannel(){
        SbxSppCommandManager.getSXFIControlActiveMultiModeRRChannel();
    }

	/**
	 * The methods from here to the end meet the interface with fixed results or empty bodies:
	 * getters answer 0, false or null, and commands send nothing to the device.
	 */
	@Override
	public int getCurrentChannel() {
		return 0;
	}

	/**
	 * Returns null, not an empty list, so callers must test for null before iterating; getList,
	 * getAlarmEntryList and getRingFolderList do the same.
	 */
	@Override
	public List getRingList() {
		return null;
	}

	@Override
	public void cancelScan() {
	}

	/**
	 * Empty; muting for these devices goes through the setVolumeMute overloads.
	 */
	@Override
	public void switchMute() {
	}

	/**
	 * Empty; volume reads go through getVolumeAndChannels, getHeadphoneVol, getMicInputVol and
	 * getSubwooferVolume.
	 */
	@Override
	public void getVolume() {
	}

	@Override
	public void setBand(int band) {
	}

	/**
	 * Always false, so callers never see the music list as changed through this method.
	 */
	@Override
	public boolean isMusicListChanged() {
		return false;
	}

	@Override
	public List getList() {
		return null;
	}

	@Override
	public int getSongPosition(int folderId) {
		return 0;
	}

	@Override
	public int getSongId(int folderId) {
		return 0;
	}

	@Override
	public void select(int position) {
	}

	@Override
	public void recStop() {
	}

	@Override
	public void recPause() {
	}

	@Override
	public void recStart() {
	}

	@Override
	public void scan() {
	}

	@Override
	public void setSnoozeMessage(int playMode, int interval, int remind) {
	}

	/**
	 * The alarm methods from here on do nothing, so no alarm entry is ever stored or sent.
	 */
	@Override
	public void setAlarm(AlarmEntryItem alarmInfo) {
	}

	@Override
	public void queryFirmware() {
	}

	@Override
	public void offAlarm() {
	}

	@Override
	public void removeAllAlarm() {
	}

	@Override
	public void removeAlarm(int index) {
	}

	@Override
	public List getAlarmEntryList() {
		return null;
	}

	@Override
	public void getMaxPayloadSize() {
	}

	/**
	 * The EQ methods accept their arguments but send nothing; sound settings go through
	 * setSoundProfileEffects and the profile commands above.
	 */
	@Override
	public void setEQByValue(int eqPreset, int gain1, int gain2, int[] gains,
			byte[] bands) {
	}

	@Override
	public void setBuiltInEQPreset(int eqPreset, int band1, int band2) {
	}

	@Override
	public void queryAdditionalEQFeature(int feature, int supportBitmap) {
	}

	@Override
	public void resetMusicFolderCache(int id) {
	}

	@Override
	public void queryBuiltInEQPreset(int preset1, int preset2) {
	}

	@Override
	public void queryMusicFolder(int listbyType, int mode) {
	}

	@Override
	public void resetMusicListCache(int systemLanguage) {
	}

	@Override
	public void restoreMusicFolderFromCache(int offset) {
	}

	@Override
	public List getRingFolderList() {
		return null;
	}

	@Override
	public void restoreMusicListFromCache(int mode) {
	}

	@Override
	public void saveMusicFolderToCache(int offset) {
	}

	@Override
	public void saveMusicListToCache(int mode) {
	}

	@Override
	public void resetAlarmManager() {
	}

	@Override
	public void snooze() {
	}

	/**
	 * setTeraBassState and the two virtualization methods send nothing; toggleTeraBass and
	 * setDtsEffect reach those controls instead.
	 */
	@Override
	public void setTeraBassState(int state) {
	}

	@Override
	public void setVirtualizationMode(int mode) {
	}

	@Override
	public void getVirtualizationMode() {
	}

	@Override
	public void initAlarmManager() {
	}

	@Override
	public void getMultipleEQBands(int preset1, int preset2, int preset3,
			int[] bass_loudness) {
	}

	@Override
	public void auxMute() {
	}
}
