/*
 * Declares the checks a configuration must answer: whether a named device, device id, Bluetooth or
 * Wi-Fi name is supported, and which optional features are switched on.
 */
package com.fennolor.logic.sbxapplogic.config;

public interface ApplicationConfigImpl 
{
	/**
	 * These take a device name or id and say whether that device or capability is accepted.
	 */
	boolean isSupportedSbxDevice(String deviceName);
	boolean isSupportedDeviceId(int id);
	boolean isSupportedBluzDevice(String deviceName);
	boolean isSupportMegaphone(String deviceName);
	boolean isSupportWolfScript(String deviceName);
	
	boolean isPhoneBlacklisted();
	boolean isSupportedBluetoothName(String bluetoothName, String deviceId);
	boolean isSupportedWifiName(String wifiName);
	
	/**
	 * These take no input and report whether each optional behaviour is switched on.
	 */
	boolean useServiceIfAvailable();
	boolean isEnableCheckFirmware();
	boolean isEnableGoogleAnalytics();
	boolean isEnableGoogleSync();
	boolean isEnableOfflineBrowsing();
	boolean isEnableConnectSPPWithoutA2DP();
	
}
