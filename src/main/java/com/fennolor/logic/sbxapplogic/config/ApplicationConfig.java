/*
 * A lazily created singleton that answers the device-support and feature-flag queries declared by
 * ApplicationConfigImpl. Every support check here returns false whatever its argument. Every
 * feature flag reads a private static boolean that starts false and is not changed anywhere in
 * this class. getInstance creates the instance on its first call and copies it into the public
 * APPCONFIG field, so APPCONFIG stays null until getInstance has run at least once.
 */
package com.fennolor.logic.sbxapplogic.config;

import com.fennolor.logic.sbxapplogic.Log;

public class ApplicationConfig implements ApplicationConfigImpl 
{
	private static final String TAG = "SbxAppLogic.ApplicationConfig";
	
	/**
	 * Holds the one instance; it is null until getInstance first runs.
	 */
	private static ApplicationConfig INSTANCE = null;

	public static ApplicationConfig getInstance() { 
		if(INSTANCE == null) {
			INSTANCE = new ApplicationConfig(); 
			Log.v(TAG, "[ApplicationConfig] Instantiated.");
		}
		
		// This assignment runs on every call because the APPCONFIG field initializer ran at class
		// load, while INSTANCE was still null.
		APPCONFIG = INSTANCE; 
		
		return INSTANCE; 
	}
	
	private static boolean ENABLE_USE_SERVICE_IF_AVAILABLE = false;
	
	private static boolean ENABLE_CHECK_FIRMWARE = false;
	private static boolean ENABLE_GOOGLE_ANALYTICS = false; 
	private static boolean ENABLE_GOOGLE_SYNC = false; 
	private static boolean ENABLE_OFFLINE_BROWSING = false; 
	private static boolean ENABLE_CONNECT_SPP_WITHOUT_A2DP = false;
	
	/**
	 * Reading APPCONFIG directly before any getInstance call yields null.
	 */
	public static ApplicationConfig APPCONFIG = INSTANCE;
	
	/**
	 * Being protected, the constructor can be reached only from this class, its package or a
	 * subclass; getInstance always builds a plain ApplicationConfig.
	 */
	protected ApplicationConfig() { 
	}
	
	/**
	 * Each support query in this class answers false for any input, null included.
	 */
	@Override 
	public boolean isSupportedSbxDevice(String deviceName)	{
		return false;
	}
	
	@Override 
	public boolean isSupportedDeviceId(int id)	{
		return false;
	}
	
	@Override 
	public boolean isSupportedBluzDevice(String deviceName)	{
		return false;
	}

	@Override 
	public boolean isSupportMegaphone(String deviceName) {
		return false;
	}
	
	@Override 
	public boolean isSupportWolfScript(String deviceName) {
		return false;
	}
	
	@Override 
	public boolean isSupportedBluetoothName(String bluetoothName, String deviceId) {
		return false; 
	}
	
	@Override 
	public boolean isSupportedWifiName(String wifiName) {
		return false; 
	}
	
	@Override 
	public boolean isPhoneBlacklisted() {
		return false;
	}

	/**
	 * Each feature query returns its matching static flag, all of which stay false in this class.
	 */
	@Override
	public boolean useServiceIfAvailable() {
		return ENABLE_USE_SERVICE_IF_AVAILABLE;
	}
	
	@Override
	public boolean isEnableCheckFirmware() {
		return ENABLE_CHECK_FIRMWARE;
	}
	
	@Override
	public boolean isEnableGoogleAnalytics() {
		return ENABLE_GOOGLE_ANALYTICS;
	}
	
	@Override
	public boolean isEnableGoogleSync() {
		return ENABLE_GOOGLE_SYNC;
	}

	@Override
	public boolean isEnableOfflineBrowsing() {
		return ENABLE_OFFLINE_BROWSING;
	}

	@Override
	public boolean isEnableConnectSPPWithoutA2DP() {
		return ENABLE_CONNECT_SPP_WITHOUT_A2DP;
	}

}
