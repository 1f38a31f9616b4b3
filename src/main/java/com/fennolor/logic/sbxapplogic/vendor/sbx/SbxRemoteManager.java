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

/**
 * Bridges device protocol events to the app. The ConsoleCallback below first writes incoming state
 * into the shared SbxDevice and only then sends an app broadcast, so receivers can read fresh
 * values from mDevice when the broadcast arrives.
 */
public class SbxRemoteManager implements IRemoteManager {

	private static final String TAG = "SbxAppLogic.SbxRemoteManager";
	
	public static final int mMaxVolume = 100;
	
	public static final boolean IS_USING_MULTIPLE_LUCI_CMD = false;
	
	public static final int LINEOUT_SPEAKER_OUTPUT = 1;
	/**
	 * Equals 4, the value the volume handler compares ACTIVE_OUTPUT_SOURCE_MASK against to choose
	 * the headphone level.
	 */
	public static final int HEADPHONE_OUTPUT = 1 << 2;
	
	public static final int OFF = 0;
	public static final int TERABASS = 1;
	public static final int TERABASSROAR = 2;
	public static final int CUSTOM = 3;
	public static final int ROAR = 4;
	
	public static final int SOURCE_SDCARD = 0;
	public static final int SOURCE_USB = 1;
	public static final int SOURCE_AUX = 2;
	public static final int SOURCE_USOUND = 3;
	/**
	 * Stays one past the last source index (4), so it can size per-source arrays. It must move if
	 * a source is added after SOURCE_USOUND.
	 */
	public static final int SOURCE_COUNT = SOURCE_USOUND + 1;
	
	public static final boolean ENABLE_ID3_TAG_BROWSING = false;
	
	/**
	 * Non-final static, so it can be switched at runtime and affects every instance.
	 */
	public static boolean ENABLE_MEGATRONBT_PLAY_WORKAROUND = true;
	
	/**
	 * Static, so it records music manager setup once for the whole process, not per instance.
	 */
	public static boolean mIsMusicManagerInit = false;
	
	private Context mAppContext = null;
	private boolean mIsInit = false;
	private boolean mIsBroadcastListenerRegistered = false;
	private boolean mIsAudioFxAvailable = false;
	private boolean mIsZiiDevice = false;
	
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	
	private BluzLib mBluzLib = null;
	private LocalMusicManager mLocalMusicManager = null;
	private Calibration mCalibrate;
	
	//DEFAULT MUST BE DISCONNECT
	private int mDeviceState = 13;
	
	private int mVolumeLevel;
	
	private long mUnixTime;
	
	/**
	 * Holds 20 feature flags, all false until set.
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
	
	MusicLibraryDatabase mMusicDBHandler = null;
	
	MusicDurationHelper mMusicDurationHelper;
	
	public boolean mIsFileTransferOnProgress = false;
	
	public static int CALIBRATION_ACTIVE_SELECTION = 0;
	public static int CALIBRATION_LEVEL_ONLY = 1;
	/**
	 * Shares the value 0 with CALIBRATION_ACTIVE_SELECTION, so the two cannot be told apart by
	 * value. These constants are not final, so any code can reassign them.
	 */
	public static int CALIBRATION_DELAY_ONLY = 0;
	public static int CALIBRATION_BOTH = 2;
	public static int CALIBRATION_ALL_LEVEL_AND_SUB_DELAY = 3;
	public static int CALIBRATION_SUB_DELAY = 4;
	
	/**
	 * Static, so all instances share these 10 channel flags.
	 */
	public static boolean[] mChannelSupported = new boolean[10];
	
	/**
	 * All device notifications enter through this callback. Most handlers only forward them as
	 * broadcasts; the button, volume, connection, calibration-mode and profile-info handlers also
	 * change stored state first.
	 */
	private ConsoleCallback mConsoleCallback = new ConsoleCallback(){
		
		@Override
		public void onAcknowledgement(int cmdId, int status){
			super.onAcknowledgement(cmdId, status);
			Log.d(TAG, "cmdId " + cmdId + " status " + status);
			// Acknowledgements are only re-broadcast for MEGATRONBT devices, as an int array of
			// {cmdId, status}. This reads mDevice.NAME from the outer manager, so mDevice must be
			// set before any acknowledgement arrives.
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
			
			mDeviceState = 11;
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
		}
		
	    @Override
		public void onDeviceDisconnected(String address) {
			
			Log.d(TAG, "*******************************************");
			Log.d(TAG, "Disconnected");
			Log.d(TAG, "*******************************************");

			mDeviceState = 13;
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
		}
		
	    @Override
		public void onDeviceConnectionStateChanged(String address, int state) {
			
			try{
				Log.d(TAG, "[onConnectionStateChanged] " + state);
				
				switch(state){
					// Connection states use 11 connected, 12 connecting, 13 disconnected and 14
					// SPP error. Any other value is stored as 13, so mDeviceState never leaves
					// this set.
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
				
				// Receivers get the normalised mDeviceState, not the raw state argument.
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged", "connectionState", mDeviceState);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	    
	    @Override
		public void onDeviceCallback(int callbackId){
	    	
			Log.v(TAG, "[onDeviceCallback]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.OnDeviceCallback", "CALLBACK_ID", callbackId);
		}
	    
	    @Override
		public void onUpdateSelection(){
	    	
			Log.v(TAG, "[onUpdateSelection]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
		}
	    
	    @Override
		public void onUpdateProfiles(){
	    	
			Log.v(TAG, "[onUpdateProfiles]");
			
			sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
		}
	    
	    @Override
		public void onUpdateHwButton(int btnStateMask){
	    	
			Log.v(TAG, "[onUpdateHwButton] btnStateMask: " + btnStateMask);
			
			mappingHardwarebutton(btnStateMask);
			Log.d(TAG,"mDevice.BUTTON_PLAY_PAUSE : " + mDevice.BUTTON_PLAY_PAUSE);
			// The play/pause state is routed by ACTIVE_DEVICE_MODE: 0, 1, 2, 28 and 3 each update
			// their own play state. Other modes change nothing here but still get the
			// REFRESH_HW_BUTTON broadcast.
			if(mDevice.ACTIVE_DEVICE_MODE == 0){
				Log.v(TAG, "[onUpdateHwButton] BUTTON_PLAY_PAUSE : " + mDevice.BUTTON_PLAY_PAUSE);
				
				if ( mDevice.BUTTON_PLAY_PAUSE ){
					// In mode 0 the two stores use different codes for "playing": the device field
					// gets 1 while LocalMusicManager gets 3. For paused, both get 2.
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
					// The duration timer restarts from the last stored duration and elapsed time.
					// The null check lets button events arrive before a duration helper exists.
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
					// Mode 28 keeps its play state in LibreMusicFolderHelper statics instead of on
					// mDevice, so it is shared by every device.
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
			
			// With no supported buttons the enable mask is ignored and no REFRESH_HW_BUTTON_ENABLE
			// broadcast is sent.
			if (mDevice.BUTTON_SUPPORT_LIST.size() > 0){
				
				mappingHardwarebuttonEnabled(btnEnableMask);

				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
			}
		}
	    
	    @Override
	    public void onUpdateHWButtonMultiOption(HardwareButton.OPERATIONS operations, int buttonId){
	    	Log.v(TAG, "[onUpdateHWButtonMultiOption] buttonId: " + buttonId);
	    	switch (operations) {
			case HW_BTN_GET_ENABLE_STATE_OPTION:
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_OPTION_STATE");
				break;
				
			default:
				break;
			}			
		}
		
		// Being synchronized inside the anonymous callback, this locks the ConsoleCallback
		// instance, not SbxRemoteManager. It therefore only serialises against the other
		// synchronized method of this callback.
		private synchronized void mappingHardwarebutton(int btnStateMask){
			
			if (mDevice == null)
				return;

			Log.d(TAG, " [mappingHardwarebutton] mDevice.BUTTON_SUPPORT_LIST size : " + mDevice.BUTTON_SUPPORT_LIST.size());
			for (int i = 0; i < mDevice.BUTTON_SUPPORT_LIST.size(); i++) {
				
				int btnID = mDevice.BUTTON_SUPPORT_LIST.get(i);
				
				switch (btnID) {
				case 29:
					// The value passed is the button's position in BUTTON_SUPPORT_LIST, not its
					// id, so the mask is read by list position. indexOf returns the first match,
					// so if an id appears twice every copy reads the first copy's position.
					mDevice.POWER_ON_OFF = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.POWER_ON_OFF : " + mDevice.POWER_ON_OFF);
					break;
				case 8:
					mDevice.MASTER_MUTE = getButtonStateV2(mDevice.BUTTON_SUPPORT_LIST.indexOf(btnID), btnStateMask);
					Log.d(TAG, "[mappingHardwarebutton] mDevice.MASTER_MUTE : " + mDevice.MASTER_MUTE);
				    // Master mute is mirrored to only one output. Speaker mute takes it when the
				    // speaker level index is 0; otherwise headphone mute takes it when the
				    // headphone level index is 0. When neither index is 0, neither output mute
				    // changes.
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
				// Button 34 is accepted but deliberately left unmapped.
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
				
				// Effect arrays are appended only for a positive processing type, so receivers
				// must check the list size before reading past index 1.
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
				if( mDevice != null ){
					// The list is cleared and refilled under two separate locks. A reader that
					// takes the lock between the two blocks sees an empty list, so readers should
					// wait for REFRESH_MALCOLM_PROFILE_INFO before trusting its contents.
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
							// Each entry of MALCOLM_SUPPORTED_PROFILE_INFO_LIST packs one profile
							// descriptor into 32 bits. Bits 0-6 hold the type, bit 7 the default
							// flag, bits 8-13 the subtype, bit 14 auto-save, bit 15 updatable,
							// bits 16-22 the parameter count, bit 23 a "not customizable" flag and
							// bits 24-31 extra flags. Shifts bind tighter than "&", so each
							// expression is (value >> n) & mask. For example, 0x0305C182 decodes
							// to type 2, default, subtype 1, auto-save, updatable, 5 params,
							// customizable and flags 3.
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
							
							// This bit is inverted: a set bit 23 makes the profile NOT
							// customizable, so isCustomizable starts true above and is only
							// cleared here.
							if( (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.get(i)>>23 & 1) == 1 ){
								isCustomizable = false;
							}
							
							// The mask after the shift keeps flags in 0..255, even when bit 31 is
							// set and the shift fills with sign bits.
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
				
				// This is broadcast even when mDevice is null and the list was not rebuilt.
				sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO");
				
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
	    @Override
		public void onUpdateMalcolmAssociatedProfile(int assignedAudioProfile, int assignedVoiceProfile, int assignedAudioProfileSubType, int assignedVoiceProfileSubType) {
	    	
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
				
				// The three info arrays follow only when noOfParamsInfo is positive. Otherwise the
				// list holds just the first six values.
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
				// The order matters to receivers: index 0 is the count and index 1 the total
				// length.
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
			
			// xAudioSource selects which SbxDevice field family receives the level, and xChannel
			// selects master (0) or an individual channel. Unknown sources or channels change
			// nothing, but the volume broadcast below is still sent.
			if( xAudioSource == 0 ){
				Log.d(TAG, "mDevice.SPEAKER_LEVEL " + mDevice.SPEAKER_LEVEL);
				
				switch(xChannel){
					case 0:{
						mDevice.SPEAKER_LEVEL = xVolumeMax;
						// Mute is derived from the level. Any level at or below 0 counts as muted,
						// and a positive level clears mute.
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
			
			// MASTER_LEVEL follows only the master channel (0) of the speaker (0) or headphone (3)
			// source, so per-channel updates never change it. The float level is truncated, not
			// rounded; 37.8 becomes 37.
			if(( xAudioSource == 0 || xAudioSource == 3 ) && xChannel == 0 ){
				// 4L equals HEADPHONE_OUTPUT (1 << 2). The comparison is exact equality, so a
				// combined mask such as 5 (speaker | headphone) falls back to the speaker level
				// unless headphone virtualization is on.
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
			
			Intent intent = new Intent();
			// setPackage limits delivery of this broadcast to receivers in this app's own package.
			// It is built by hand because it carries three typed extras of mixed types.
			intent.setPackage(mAppContext.getPackageName());
			intent.setAction("com.fennolor.logic.sbxapplogic.action.REFRESH_PROGRESS");
			intent.putExtra("isIndeterminate", isIndeterminate);
			intent.putExtra("isShow", needUI);
			intent.putExtra("percent", uiProgress);
			mAppContext.sendBroadcast(intent);
		}
	    
	    @Override
	    public void onUpdateDeviceInfo(DeviceInfoV2.OPERATIONS operations) {
	    	// Receivers get the enum's integer value, not the enum, under UPDATE_DEVICE_INFO.
	    	sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO_V2", "UPDATE_DEVICE_INFO", operations.getValue());
	    }
	    
	    @Override
	    public void onUpdateCalibration(int operations, int error){
	    	Log.v(TAG, "[onUpdateCalibration]");
	    	try{
		    	//Play unplay tone indication
		    	if( operations == SpeakerCalibration.OPERATIONS.SET_CALIBRATION_TONE.getValue() ){
		    		sendBroadcast("com.fennolor.logic.sbxapplogic.action.ACTION_REFRESH_CALIBRATION_TONE");
		    	} else if(operations == SpeakerCalibration.OPERATIONS.GET_MODE.getValue()){
		    		// For GET_MODE the second argument carries the mode, not an error. It is
		    		// stored as CALIBRATION_MODE and sent together with the operation.
		    		if (mDevice != null) {
		    			mDevice.CALIBRATION_MODE = error;
		    			Log.d(TAG, "CALIBRATION_MODE " + mDevice.CALIBRATION_MODE);
		    			
						int[] array = new int[]{operations, error};
						sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_CALIBRATION_RESULT", "UPDATE_CALIBRATION", array);
					}
		    	} else {
			    	
			    	int[] array = new int[]{operations, error};
			    	
			    	if (mDevice != null) {
						// Only type-3 Avatar devices receive the {operations, error} payload.
						// Other devices get a bare refresh and must query the result themselves.
						// Nothing is sent while mDevice is null.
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
			Intent intent = new Intent();
			// The crash record is forwarded as raw extras under fixed keys, and the data array is
			// passed through unchanged.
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
	    	
	    	// The two progress arguments are added only for TRANSMITTING. For other statuses the
	    	// list has two entries.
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

	    	// The buffer is optional. A null buffer leaves a two-entry list rather than a null
	    	// element.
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
			sendBroadcast("com.fennolor.logic.action.ACTION_REFRESH_SXFI_CONTROL_CAPABILITIES", "BUNDLE_EXTRA", "DATA", array);
		}

		@Override
		public void onUpdateSXFIControlMultiModeRREnabled(ArrayList<String> controlScrollModeList){
			// The list is copied into an ArrayList<Object> to fit the broadcast helper, so later
			// changes to the caller's list are not seen by receivers.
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
	
}
