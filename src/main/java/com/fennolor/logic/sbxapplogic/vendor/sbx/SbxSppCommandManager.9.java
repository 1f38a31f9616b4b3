package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;
import android.os.Message;

import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.RelayDevCommManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * All state is static, so there is one command channel per process. Every request method checks
 * mHandler and silently drops the request while it is null.
 */
public class SbxSppCommandManager {

	private static int 				INTERVAL 					= 30 * 1000; // 30s
	private static int 			mPingTimeOutCount 				= 0;
	private static boolean 			mIsPingTimeOut 				= false;
	private static SbxSocket 		mSocket 					= null;
	private static SbxDevice 		mDevice 					= null;

	public	static 	Handler 		mHandler 					= null;
	private static 	int 			mHandlerDeviceType 			= 0;

	public static 	int 			sMaxPayloadSize 			= 16;

	private static 	CtProtocolMgr 	mProtocolMgr 				= null;
	private static 	int 			sWaitTimeout 				= 0;
	private static 	boolean 		sIsWaitingForReply 			= false;
	private static 	boolean 		sIsWaitingForAck 			= false;


	/*
	 *
	 *
	 *	Peripheral
	 *
				*/

	/**
	 * Save a preset
	 * @param index the preset to save
	 */
	public synchronized static void saveSpotifyPreset(int index, int value) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(value)};
			// Removing pending messages of the same code first means repeated calls collapse to
			// the latest request. Methods without this step queue every call.
			mHandler.removeMessages(156);
			mHandler.sendMessage(mHandler.obtainMessage(156, params));
		}
	}
	/*
	 * Play this preset.
	 * @param index the preset to "play"
	 */
	public synchronized static void playSpotifyPreset(int index, int value) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(value)};
			mHandler.removeMessages(158);
			mHandler.sendMessage(mHandler.obtainMessage(158, params));
		}
	}

	/*
	 * Reset this preset.
	 * @param index the preset
	 */
	public synchronized static void resetSpotifyPreset(int index) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(159);
			mHandler.sendMessage(mHandler.obtainMessage(159, params));
		}
	}
	
	/**
	 * Delete this preset
	 * @param index the preset to clear
	 */
	public synchronized static void deleteSpotifyPreset(int index, int value) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(value)
			};

			mHandler.removeMessages(157);
			mHandler.sendMessage(mHandler.obtainMessage(157, params));
		}
	}

	/**
	 * Get a bit mask of whether the preset is empty or not.
	 * @param index which bit mask to get
	 */
	public synchronized static void getSpotifyPresetEmptyMask(int index) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(160);
			mHandler.sendMessage(mHandler.obtainMessage(160, params));
		}
	}

	/**
	 * Get a bit mask of whether that preset was streaming Spotify, or not.
	 * @param index which bit mask to get
	 */
	public synchronized static void getSpotifyStreamingState(int index) {
		if (mHandler != null) {

			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(161);
			mHandler.sendMessage(mHandler.obtainMessage(161, params));
		}
	}




	/*
	 *
	 *
	 *	Device information
	 *
				*/




	/*
	 * Get the serial number.
	 * @param index determine which device to get
	 */
	public synchronized static void getDeviceSerialNumber(int index) {
		if (mHandler != null) {

			mHandler.removeMessages(195);
			mHandler.sendMessage(mHandler.obtainMessage(195, index, 0));
		}
	}

	/*
	 * get the FW version of the requested device
	 * @param index determine which device to get
	 * @param type determine which version to get
	 */
	public synchronized static void getDeviceFWVersion(int index, int type) {
		if (mHandler != null) {

			mHandler.removeMessages(251);
			mHandler.sendMessage(mHandler.obtainMessage(251, index, type));
		}
	}

	/*
	 * get the FW version string of the requested device
	 * @param index determine which device to get
	 */
	public synchronized static void getDeviceFWVersionString(int index) {
		if (mHandler != null) {

			mHandler.removeMessages(252);
			mHandler.sendMessage(mHandler.obtainMessage(252, index, 0));
		}
	}

	public synchronized static void getDeviceFWVersionStringV2() {
		if (mHandler != null) {

			mHandler.removeMessages(255);
			mHandler.sendEmptyMessage(255);
		}
	}

	public synchronized static void getGeneralDeviceInformationV2() {
		if (mHandler != null) {

			mHandler.removeMessages(253);
			mHandler.sendMessage(mHandler.obtainMessage(253));
		}
	}

	/*
	 * Get the device FW version.
	 * @param type which version to request
	 */
	public synchronized static void getDeviceFWVersionV2(int type) {
		if (mHandler != null) {

			mHandler.removeMessages(254);
			mHandler.sendMessage(mHandler.obtainMessage(254, type, 0));
		}
	}

	/*
	 * Get the device serial number.
	 */
	public synchronized static void getDeviceSerialNumberV2() {
		if (mHandler != null) {

			mHandler.removeMessages(256);
			mHandler.sendEmptyMessage(256);
		}
	}

	/*
	 * Get the device class.
	 */
	public synchronized static void getDeviceClassV2() {
		if (mHandler != null) {

			mHandler.removeMessages(281);
			mHandler.sendMessage(mHandler.obtainMessage(281));
		}
	}

	/*
	 * Get the device product auth id.
	 */
	public synchronized static void getDeviceProductAuthIdV2() {
		if (mHandler != null) {

			mHandler.removeMessages(257);
			mHandler.sendMessage(mHandler.obtainMessage(257));
		}
	}

	public synchronized static void getFwCrashInfo () {
		if (mHandler != null) {
			mHandler.removeMessages(269);
			mHandler.sendEmptyMessage(269);	
		} 
	}

	public synchronized static void getMaxPayload() {
		if (mHandler != null) {

			mHandler.removeMessages(7);
			mHandler.sendEmptyMessage(7);
		}
	}

	public synchronized static void getDeviceName(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			// This is not deduplicated, so every call queues a separate request.
			mHandler.sendMessage(mHandler.obtainMessage(162, params));
		} 
	}

	public synchronized static void getDeviceNameSupport() {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(164));
		} 
	}	

	/*
	 * Set the name of a device
	 * @param array the name to set
	 */
	public synchronized static void setDeviceName(int value, int index, byte[] array) {
		if (mHandler != null) {

			// The name bytes travel as msg.obj while arg1 carries value and arg2 carries index.
			Message msg = mHandler.obtainMessage(163, array);
			msg.arg1 = value;
			msg.arg2 = index;
			mHandler.sendMessage(msg);
		}
	}



	/*
	 *
	 *
	 *	LED
	 *
				*/

	/**
	 * Get the LED information.
	 * @param index determine which device to get
	 */
	public synchronized static void getLEDInfo(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(165);
			mHandler.sendMessage(mHandler.obtainMessage(165, params));
		}
	}

	/**
	 * Get the modes that are available
	 * @param index determine which device to get
	 */
	public synchronized static void getLEDSupportedModes(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.removeMessages(166);
			mHandler.sendMessage(mHandler.obtainMessage(166, params));
		}
	}

	/**
	 * Get a particular mode's information
	 * @param index determine which device to get
	 * @param mode determine which mode to get
	 */
	public synchronized static void getSupportedModeCustomization(int index, int mode) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode)};
			mHandler.sendMessage(mHandler.obtainMessage(167, params));
		}
	}

	/**
	 * Check if a particular customization is supported
	 * @param index determine which device to check
	 * @param mode determine which mode contain the customization
	 * @param customization check if this customization is supported
	 */
	public synchronized static void getSupportedModeCustomizationParamSupport(int index, int mode, int customization) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(customization) };
			mHandler.sendMessage(mHandler.obtainMessage(168, params));
		}
	}

	/**
	 * Set the LED grouping
	 * @param deviceCount total number of devices that can be grouped
	 * @param index determine which device to set
	 * @param group the grouping settings
	 * @param defaultMode default mode for this group
	 * @param lightMode the LED mode to be set for this grouping
	 * @param value the preset value customization to be set
	 */
	public synchronized static void setLEDGrouping(int deviceCount, int index, int group, int defaultMode, int lightMode, int[] value) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(deviceCount),
					Integer.valueOf(index),
					Integer.valueOf(group),
					Integer.valueOf(defaultMode),
					Integer.valueOf(lightMode),
					value};
			mHandler.sendMessage(mHandler.obtainMessage(169, params));
		}
	}

	/**
	 * Get the current LED grouping information
	 * @param index determine which device to get
	 * @param max_modes total number of modes that can be grouped
	 */
	public synchronized static void getLEDGrouping(int index, int max_modes, int numBytes) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(max_modes),
					Integer.valueOf(numBytes)};
			mHandler.removeMessages(170);
			mHandler.sendMessage(mHandler.obtainMessage(170, params));
		}
	}

	/**
	 * Set the LED active or inactive
	 * @param index determine which device to get and set
	 * @param enable enable = 1, disable = 0
	 */
	public synchronized static void setEnabled(int index, int enable) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(enable)};
			mHandler.sendMessage(mHandler.obtainMessage(171, params));
		}
	}

	/**
	 * Get the LED active or inactive status
	 * @param index determine which device to get
	 */
	public synchronized static void getEnabled(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(172, params));
		}
	}

	/**
	 * Set the LED to another mode
	 * @param index determine which device to get
	 * @param mode set this mode
	 * @param slot the group where the mode belong to
	 */
	public synchronized static void setMode(int index, int mode, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(173, params));
		}
	}

	/**
	 * Get the current mode of the LED
	 * @param index determine which device to get
	 */
	public synchronized static void getMode(int index, int numBytes) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(numBytes)};
			mHandler.sendMessage(mHandler.obtainMessage(174, params));
		}
	}

	/**
	 * Set the LED custom settings for a particular mode
	 * @param index determine which device to set
	 * @param mode set the customization for this mode
	 * @param slot the group where the mode belong to
	 * @param customization the customization setting
	 * @param value the value for the customization setting
	 */
	public synchronized static void setModeCustomization(int index, int mode, int slot, int customization, int[] value) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(slot),
					Integer.valueOf(customization),
					value};

			mHandler.sendMessage(mHandler.obtainMessage(175, params));
			// The message is queued before the cache update. params holds the caller's array
			// itself, so changing value after this call changes what the handler reads.
			if (mDevice != null) {
				switch(LEDControl.CUSTOMIZATION.getEnum(customization)){
				case COLOUR:
				{
					// For COLOUR, value[1] becomes the only cached colour entry, so value must
					// hold at least two elements or this throws ArrayIndexOutOfBoundsException.
					mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.clear();
					mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.add(value[1]);
					break;
				}
				default:{
					break;
				}
				}
			}
		}
	}

	/**
	 * Get the LED custom settings for a particular mode
	 * @param index determine which device to get
	 * @param mode get the customization for this mode
	 * @param slot the group where the mode belong to
	 * @param customization the customization setting
	 * @param value the value of the customization setting
	 */
	public synchronized static void getModeCustomization(int index, int mode, int slot, int customization, int value, int value1) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(mode),
					Integer.valueOf(slot),
					Integer.valueOf(customization),
					Integer.valueOf(value),
					Integer.valueOf(value1)};
			mHandler.sendMessage(mHandler.obtainMessage(176, params));
		}
	}

	/**
	 * Set restart behaviour for a particular device
	 * @param index determine which device to set
	 */
	public synchronized static void setRestart(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(177, params));
		}
	}

	/**
	 * Get the LED mode transition counter
	 * @param index determine which device to get
	 */
	public synchronized static void getLEDTransitionCounter(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(178, params));
		}
	}
	
	/**
	 * get slot based customization support list
	 */
	public synchronized static void getLEDSlotSupport(int index, int defaultMode) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(defaultMode)};
			mHandler.sendMessage(mHandler.obtainMessage(179, params));
		}
	}
	
	/**
	 * set active slot
	 */
	public synchronized static void setActiveLEDSlot(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(180, params));
		}
	}
	
	/**
	 * get active slot
	 */
	public synchronized static void getActiveLEDSlot(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(181, params));
		}
	}
	
	/**
	 * Save active mode to target slot
	 */
	public synchronized static void saveLEDModeProfile(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(182, params));
		}
	}
	
	/**
	 * Check Led Profile Name support
	 */
	public synchronized static void getLEDProfileNameSupport(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(183, params));
		}
	}
	
	/**
	 * Set Profile Name based on slot
	 * @param index the group where the mode belong to
	 * @param length length of name
	 * @param slot slot of particular mode
	 * @param mode set the mode customization for this mode
	 * @param name the value for the of the name 
	 */
	public synchronized static void setLEDProfileName(int index, int length, int slot, int mode, byte[] name) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(length),
					Integer.valueOf(slot),
					Integer.valueOf(mode),
					name};
			mHandler.sendMessage(mHandler.obtainMessage(184, params));
		}
	}
	
	/**
	 * Get Profile Name based on slot
	 * @param index get the name for this mode
	 * @param slot the group where the mode belong to
	 */
	public synchronized static void getLEDProfileName(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(185, params));
		}
	}
	
	/**
	 * Set Profile slot status
	 * @param index the group where the mode belong to
	 * @param slot slot of particular mode
	 * @param enable the slot state to set
	 */
	public synchronized static void setLEDProfileSlotState(int index, int slot, int enable) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(enable)};
			mHandler.sendMessage(mHandler.obtainMessage(186, params));
		}
	}

	/**
	 * Get Profile Slot Status
	 * @param index get the state for this mode
	 * @param slot the group where the mode belong to
	 */
	public synchronized static void getLEDProfileSlotState(int index, int slot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot)};
			mHandler.sendMessage(mHandler.obtainMessage(187, params));
		}
	}
	

	
	/**
	 * Restore profile to default;
	 */
	public synchronized static void restoreLEDProfile(int index, int slot, int device) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(device)};
			mHandler.sendMessage(mHandler.obtainMessage(189, params));
		}
	}
	
	/**
	 * Copy profile to another profile;
	 * @param slot source profile
	 * @param desSlot destination profile
	 */
	public synchronized static void copyLEDProfile(int index, int slot, int desSlot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(desSlot)};
			mHandler.sendMessage(mHandler.obtainMessage(190, params));
		}
	}
	
	/**
	 * Swap profile with another profile;
	 * @param slot source profile
	 * @param desSlot destination profile
	 */
	public synchronized static void swapLEDProfile(int index, int slot, int desSlot) {
		if (mHandler != null) {
			Object[] params = new Object[]{
					Integer.valueOf(index),
					Integer.valueOf(slot),
					Integer.valueOf(desSlot)};
			mHandler.sendMessage(mHandler.obtainMessage(191, params));
		}
	}

	public static synchronized void getDeviceBConnectionState(int index) {
		if (mHandler != null) {
			Object[] params = new Object[]{Integer.valueOf(index)};
			mHandler.sendMessage(mHandler.obtainMessage(218, params));
		}
	}

	public synchronized static void discoverConnectedDevice() {
		if (mHandler != null) {
			mHandler.removeMessages(219);
			mHandler.sendEmptyMessage(219);
		}
	}


	/*
	 * 
	 * 
	 * 	Relay
	 * 
			 */

	public static void exitConnectionMode () {
		if (mHandler != null) {
			// A pending 272 is discarded along with any earlier 276, so only one exit request
			// stays queued.
			mHandler.removeMessages(272);
			mHandler.removeMessages(276);
			mHandler.sendEmptyMessage(276);	
		}

	}
	public static void enterConnectionMode () {
		if (mHandler != null) {
			mHandler.removeMessages(287);
			mHandler.sendEmptyMessage(287);	
		}

	}

	public synchronized static void getRelayCommand (int deviceId, int cmd, Object[] obj) {
		if (mHandler != null) {
			byte[] rawdata = null;

			rawdata = RelayDevCommManager.matchRelayCommand (cmd, obj, mProtocolMgr);

			if (rawdata != null) {
				Object[] params = new Object[]{
						Integer.valueOf(deviceId),
						Integer.valueOf(rawdata.length),
						rawdata};
				// Relay commands jump ahead of every queued request instead of waiting behind
				// them.
				mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(220, params));
			
				// A payload-size request follows when a query (message 7) is already pending or
				// sMaxPayloadSize is still at or below its initial 16.
				if (mHandler.hasMessages(7) || sMaxPayloadSize <= 16)
					getDeviceMaxPayloadSize();
			}
		}
	}

	public synchronized static void ping() {
		// Pinging applies only when mHandlerDeviceType is 3. For other types both ping and
		// stopPing do nothing.
		if (mHandlerDeviceType != 3) {
			return;
		}

		if (mHandler != null) {
			mHandler.removeMessages(137);
			// Any pending ping is replaced, so calling ping repeatedly leaves a single one queued.
			mHandler.sendMessage(mHandler.obtainMessage(137, null));
		}
	}

	public synchronized static void stopPing(){
		if (mHandlerDeviceType != 3) {
			return;
		}

		if (mHandler != null) {
			mHandler.removeMessages(137);
		}
	}

	/**
	 * Set ping interval to low frequency when in background
	 */
	public synchronized static void setPingInterval(boolean isBackground) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[setPingInterval] isBackground " + isBackground);
		if (isBackground) {
			// The new interval is stored before ping() re-queues, so the next ping sees it. In the
			// background this is 300000 ms, otherwise 30000 ms.
			INTERVAL = 5 * 60 * 1000; //5 mins
		} else {
			INTERVAL = 30 * 1000; // 30s
		}
		ping();
	}

	public static synchronized void send(byte[] data, int from) {
		if (mHandler != null) {
			// arg2 is 1 here, the same as calling the three-argument overload with fromServer
			// true.
			mHandler.sendMessage(mHandler.obtainMessage(4, from, 1, data));
		}
	}

	public static synchronized void send(byte[] data, int from, boolean fromServer){
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(4, from, (fromServer?1:0), data));
		}
	}

	private static void sendReleaseCtrl(){
		try{
			byte[] buf = releaseControl();
			dumpCTProtocolCommandBytes(buf);

			// This writes on the calling thread and blocks for up to 3 s waiting for a reply. A
			// null socket or a failed write ends in the catch and is only printed.
			if (buf != null && buf.length > 0) {
				mSocket.write(buf);
				waitForReply(3000);
			}

		}catch(Throwable e){
			e.printStackTrace();
		}

	}

	/**
	 * Wait for Reply for timeOut. Returns true if reply is received
	 */
	private static boolean waitForReply(int timeOut) {
		int INTERVAL_MS = 10;
		mIsPingTimeOut = false;
		sIsWaitingForReply = true;
		sWaitTimeout = timeOut;

		while (sIsWaitingForReply && sWaitTimeout > 0) {
			sWaitTimeout -= INTERVAL_MS;
			try {
				Thread.sleep(INTERVAL_MS);
			} catch (InterruptedException e) {
				//Interrupted
				break;
			}
		}

		// A timeout raises mPingTimeOutCount and sets mIsPingTimeOut. mIsPingTimeOut is reset at
		// the start of each wait, but the count is never reset here.
		if (sIsWaitingForReply) {
			mPingTimeOutCount++;
			mIsPingTimeOut = true;
			Log.e("SbxAppLogic.SbxSppCommandManager", "[waitForReply] - Timed Out!");
		}

		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		boolean rc = !sIsWaitingForReply;
		// The flag is cleared after the result is taken, so a reply arriving late cannot satisfy
		// the next wait.
		sIsWaitingForReply = false;
		return rc;
	}

	/**
	 * Wait for Acknowledgement for timeOut. Returns true if reply is
	 * received.
	 */
	private static boolean waitForAck(int timeout) {
		int INTERVAL_MS = 10;
		sIsWaitingForAck = true;
		// This shares sWaitTimeout with waitForReply, so the two must not wait at the same time.
		sWaitTimeout = timeout;

		while (sIsWaitingForAck && sWaitTimeout > 0) {
			sWaitTimeout -= INTERVAL_MS;
			try {
				Thread.sleep(INTERVAL_MS);
			} catch (InterruptedException e) {
				//Interrupted
				break;
			}
		}

		if (sIsWaitingForAck) {
			Log.e("SbxAppLogic.SbxSppCommandManager", "[waitForAck] - Timed Out!!");
		}

		boolean rc = !sIsWaitingForAck;
		sIsWaitingForAck = false;
		return rc;
	}

	/**
	 * Uses 1 ms steps and a local counter, so the timeout is roughly in milliseconds and
	 * sWaitTimeout is left untouched.
	 */
	private static boolean waitForAckFast(int timeout) {
		int INTERVAL_MS = 1;
		sIsWaitingForAck = true;

		while (sIsWaitingForAck && timeout > 0) {
			timeout -= INTERVAL_MS;
			try {
				Thread.sleep(INTERVAL_MS);
			} catch (InterruptedException e) {
				//Interrupted
				break;
			}
		}

		if (sIsWaitingForAck) {
			Log.e("SbxAppLogic.SbxSppCommandManager", "[waitForAckFast] - Timed Out!!");
		}

		boolean rc = !sIsWaitingForAck;
		sIsWaitingForAck = false;
		return rc;
	}

	static int multiPktTransactionID = 0;
	static int multiPktPacketID = 0;
	static boolean multiPktHandlingInProgress = false;
	static ByteArrayOutputStream[] multiPktBufListSend = new ByteArrayOutputStream[4];
	static ByteArrayOutputStream multiPktBufRecv = new ByteArrayOutputStream();

	/** Splits a command packet into several multi packets and adds them to a list to be sent
	 * @param data	the data buffer to be read from
	 */
	private static boolean splitCommandIntoMultiPackets(byte[] data) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[splitCommandIntoMultiPackets]");

		multiPktHandlingInProgress = true;
		multiPktTransactionID = 0;
		multiPktPacketID = 0;

		//Split the original data into multi-packets
		int totalNumOfPackets = (data.length / sMaxPayloadSize) + 1;
		int index = 0;

		for (int i = 0; i < totalNumOfPackets; i++) {

			int dataLength = 0;
			boolean isLastPkt = ((i+1) == totalNumOfPackets);

			dataLength = Math.min(data.length - index, sMaxPayloadSize - 3);	//Excluding 3 header bytes

			byte[] dataPkt = new byte[3 + dataLength];

			//Populate the INIT format
			int bit12 = i;
			// Bit 7 marks the last packet and the low seven bits hold its data length. The 7-byte
			// last packet above gets 0x80 | 7 = 0x87 and the header DD 01 87, while the first
			// packet gets DD 00 0D.
			int bit3 = (isLastPkt ? (0x01 << 7) : (0x00 << 7)) | dataLength;

			dataPkt[0] = (byte)0xDD;
			// Byte 1 is read back as two transaction bits over six packet-ID bits. Packet index i
			// is written unshifted, so the transaction bits stay 0 while i is below 64.
			dataPkt[1] = (byte)bit12;
			dataPkt[2] = (byte)bit3;

			//Get the data to add to the new data packet
			for (int bIndex = 0; bIndex < dataLength; bIndex++, index++) {
				dataPkt[bIndex + 3] = data[index];
			}

			multiPktBufListSend[i] = new ByteArrayOutputStream();
			multiPktBufListSend[i].write(dataPkt, 0, dataPkt.length);
		}

		return true;
	}

	public static void recv(byte[] buf, int length) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[recv]");

		byte[] command;

		try {
			int protocolType = Utility.unsigned(buf[0]);

			switch (protocolType) {
			case 90:
			case 91:

				// Type 90 has a 3-byte header with a one-byte length in buf[2]. Type 91 has a
				// 4-byte header with a two-byte length built from buf[2] and buf[3] by formIntLE.
				int payloadLength = Utility.unsigned(buf[2]);
				int headerLength = 3;

				if (protocolType == 91) {
					headerLength++;
					payloadLength = Utility.formIntLE(buf[2], buf[3]);
				}

				// A short frame is passed on with all the received bytes and only a warning. A
				// longer one is cut to header plus payload, so trailing bytes are not decoded.
				if (length < (headerLength + payloadLength) ) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected payload length");
				} else {
					length = headerLength + payloadLength;
				}

				command = new byte[length];

				System.arraycopy(buf, 0, command, 0, length);

				if (mProtocolMgr != null)
					mProtocolMgr.decode(command, command.length);

				break;
			case 221:
				//Get the data from index 1, 2
				int transactionID 	= (Utility.unsigned(buf[1]) >> 6);
				int pktID 			= (Utility.unsigned(buf[1]) & 0x3F);
				boolean isLastPkt	= ((Utility.unsigned(buf[2]) >> 7) > 0 ? true:false);

				payloadLength		= Utility.unsigned(buf[2]) & 0x7F;

				//Only receive in order!
				//Start of a new packet
				if (multiPktHandlingInProgress == false) {
					multiPktHandlingInProgress = true;
					multiPktTransactionID = transactionID;
					multiPktPacketID = pktID;
					multiPktBufRecv.reset();
				}

				// A packet with the wrong transaction or packet ID is logged and dropped without
				// touching the state, so the receiver keeps waiting for the same packet ID.
				if (transactionID != multiPktTransactionID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet transaction id " + transactionID);
				}
				else if (pktID != multiPktPacketID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet packet id " + pktID);
				}
				else if (isLastPkt) {
					multiPktHandlingInProgress = false;
					multiPktPacketID = 0;
					multiPktTransactionID = 0;

					//the data to merge
					byte[] dataMerge = Arrays.copyOfRange(buf, 3, buf.length);
					multiPktBufRecv.write(dataMerge);

					if (mProtocolMgr != null)
						mProtocolMgr.decode(multiPktBufRecv.toByteArray(), multiPktBufRecv.size());

				}

				//Payload length does not match the packet size
				else if ((payloadLength + 3) != buf.length) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Invalid Payload length. Discard multi packet");
					multiPktHandlingInProgress = false;
				}
				else {
					byte[] dataMerge = Arrays.copyOfRange(buf, 3, buf.length);
					multiPktBufRecv.write(dataMerge);

					//Expect the next packet
					multiPktPacketID++;
				}
				break;

			case 222:
				//Get the data from index 1, 2, 3
				transactionID 	= (Utility.unsigned(buf[1]) >> 6);
				pktID 			= (Utility.unsigned(buf[1]) & 0x3F);
				isLastPkt		= ((Utility.unsigned(buf[2]) >> 7) > 0 ? true:false);
				// Byte 3 is the device's status for the acknowledged packet, and only 0 lets the
				// transfer advance.
				int status 		= Utility.unsigned(buf[3]); //0x00 = Success

				if (transactionID != multiPktTransactionID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet transaction id " + transactionID);
				}
				else if (pktID != multiPktPacketID) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet packet id " + pktID);
				}
				else if (status != 0) {
					Log.e("SbxAppLogic.SbxSppCommandManager", "ERROR! Failure detected in multi packet data " + status);
				}
				else if (isLastPkt) {
					multiPktHandlingInProgress = false;
					multiPktPacketID = 0;
					multiPktTransactionID = 0;
				}
				else if (multiPktBufListSend == null || multiPktBufListSend[pktID + 1] == null || multiPktBufListSend[pktID + 1].size() == 0) {
					Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Unexpected multi packet data");
				}
				else {
					//Proceed to send the next packet
					multiPktPacketID = pktID + 1;

					Object[] params = new Object[]{
							null
					};
					// Message 284 is sent with a single null parameter. Any pending 284 is removed
					// first so only one send of the next packet is queued.
					mHandler.removeMessages(284);
					mHandler.sendMessage(mHandler.obtainMessage(284, params));
				}
				break;
			default:
				Log.w("SbxAppLogic.SbxSppCommandManager", "WARNING! Protocol not handled " + protocolType);
				break;
			}


		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
