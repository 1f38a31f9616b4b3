package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;
import com.fennolor.lib.protocolmgr.definitions.BluetoothHeadphoneControl;
import com.fennolor.lib.protocolmgr.definitions.DataStore;
import com.fennolor.lib.protocolmgr.definitions.DtsControl;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.WifiSetup;
import com.fennolor.logic.sbxapplogic.WifiUtils;

/**
 * Static entry points that turn app requests into messages on mHandler. Each request is a message
 * code plus, usually, an Object[] payload whose element order is what the handler reads, so an
 * index changed here must change there too. Every method does nothing while mHandler is null, so
 * requests made before it is set are lost, not queued.
 */
public class SbxSppCommandManager {
	
	/**
	 * Null until assigned from outside. Every method checks it before posting.
	 */
	public static Handler mHandler = null;

	/**
	 * Starts at 16, which equals the 0x10 threshold below. Until something raises it, every Dolby
	 * support and speaker preset request also asks for the device's maximum payload size.
	 */
	public static int sMaxPayloadSize = 16;

	/**
	 * Posts six code 93 requests in a fixed order. With equal timing the Handler delivers them
	 * first in, first out, so support is asked for before status, settings, info and the auto
	 * sleep parameter. Nothing pending is removed first, so a second call queues six more.
	 */
	public static synchronized void queryFeatureControl() {		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CONTROL_SUPPORT
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CTL_STATUS_ONLY
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CTL_SET_ONLY
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_CTL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = FeatureControl.OPERATIONS.QUERY_FEATURE_CTL_INFO
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
		
		// Only this request carries a second element, the feature id it asks about.
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = FeatureControl.OPERATIONS.GET_FEATURE_ADDITIONAL_PARAMETER
					.getValue();
			msgObj[1] = FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
	}

	/**
	 * Shares code 93 with queryFeatureControl, but element 0 here is the sub-feature id, not an
	 * operation value.
	 */
	public static synchronized void getFeatureCtlAdditionalParam(int subFeatureId,
			int paramId) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = subFeatureId;
			msgObj[1] = paramId;
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
	}

	/**
	 * Same code 93 as the getter, with the value added as a third element.
	 */
	public static synchronized void setFeatureCtlAdditionalParam(int subFeatureId,
			int paramId, int paramVal) {
		if (mHandler != null) {
			Object[] msgObj = new Object[3];
			msgObj[0] = subFeatureId;
			msgObj[1] = paramId;
			msgObj[2] = paramVal;
			mHandler.sendMessage(mHandler.obtainMessage(93, msgObj));
		}
	}

	public static synchronized void getDolbyControlSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			// Dropping any pending 112 and then posting at the front keeps at most one such
			// request. It also lets that request overtake everything already queued.
			mHandler.removeMessages(112);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					112, msgObj));
			
			// The payload size query follows when a code 7 message is still pending, or when the
			// known size is at most 0x10, the starting value.
			if (mHandler.hasMessages(7)
					|| sMaxPayloadSize <= 0x10) {
				getDeviceMaxPayloadSize();
			}

		}
	}
	
	/**
	 * Unlike getDolbyControlSupport, this goes to the back of the queue and triggers no payload
	 * size query.
	 */
	public static synchronized void getDolbyAudioProcessModeSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(113);
			mHandler.sendMessage(mHandler.obtainMessage(113, msgObj));
		}
	}

	/**
	 * No pending 114 is removed, so every call is delivered, in call order.
	 */
	public static synchronized void setDolby(int control, int controlValue) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = control;
			msgObj[1] = controlValue;
			mHandler.sendMessage(mHandler.obtainMessage(114, msgObj));
		}
	}

	public static synchronized void getDolby(int control) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = control;
			mHandler.sendMessage(mHandler.obtainMessage(115, msgObj));
		}
	}

	/**
	 * Sends the same requests, under the same codes, as calling every individual DTS getter except
	 * getVirutalizationMode one after another. None are removed first, so repeated calls queue
	 * duplicates.
	 */
	public static synchronized void queryDTS(){
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DTS_CONTROL_SUPPORT
					.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(224, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(226, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(228, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL_SUPPORT.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(229, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(231, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(233, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(234, msgObj));
		}
		
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = DtsControl.OPERATIONS.GET_NEURAL_X.getValue();
			mHandler.sendMessage(mHandler.obtainMessage(235, msgObj));
		}
	}

	//DTS part
	public static synchronized void getDtsControlSupport() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DTS_CONTROL_SUPPORT.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(224, msgObj));
		 }
	}
		
	public static synchronized void getDtsDialogControl() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(226, msgObj));
		 }
	}
		
	public static synchronized void getDialogControlLevel() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(228, msgObj));
		 }
	}
		
	public static synchronized void getDialogControlLevelSupport() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DIALOG_CONTROL_LEVEL_SUPPORT.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(229, msgObj));
		 }
	}
		
	public static synchronized void getDynamicRangeControl() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(231, msgObj));
		 }

	}
		
	public static synchronized void getDynamicRangeControlScaleFactor() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(233, msgObj));
		 }
	}
		
	public static synchronized void getNeuralX() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_NEURAL_X.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(235, msgObj));
		 }

	}
	
	public static synchronized void getVirutalizationMode() {
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_VIRTUALIZATION_MODE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(249, msgObj));
		}
	}
	
	public static synchronized void setVirutalizationMode(int sVirtualizationMode) {
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_VIRTUALIZATION_MODE.getValue();
		     msgObj[1] = sVirtualizationMode;
	         mHandler.sendMessage(mHandler.obtainMessage(250, msgObj));
		}
	}
		
	public static synchronized void getDynamicRangeControlScaleFactorSupport() {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = DtsControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(234, msgObj));
		 }

	}

	/**
	 * Setters put the operation in element 0 and the new value in element 1. Booleans are boxed as
	 * Boolean and levels as Integer, so the handler must read each by its own type.
	 */
	public static synchronized void setDialogControl(boolean control) {
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DIALOG_CONTROL.getValue();
		     msgObj[1] = control;
	         mHandler.sendMessage(mHandler.obtainMessage(225, msgObj));
		 }
	}
		
	public static synchronized void setDialogControlLevel(int value) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DIALOG_CONTROL_LEVEL.getValue();
		     msgObj[1] = value;
	         mHandler.sendMessage(mHandler.obtainMessage(227, msgObj));
		 }
	}
		
	public static synchronized void setDynamicRangeControl(boolean control) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL.getValue();
		     msgObj[1] = control;
	         mHandler.sendMessage(mHandler.obtainMessage(230, msgObj));
		 }
	}
		
	public static synchronized void setDynamicRangecontrolScaleFactor(int level) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue();
		     msgObj[1] = level;
	         mHandler.sendMessage(mHandler.obtainMessage(232, msgObj));
		 }
	}
		
	public static synchronized void setNeuralX(boolean control) {
		 if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = DtsControl.OPERATIONS.SET_NEURAL_X.getValue();
		     msgObj[1] = control;
	         mHandler.sendMessage(mHandler.obtainMessage(236, msgObj));
		 }
	}

	/**
	 * The headphone methods are not synchronized, unlike the rest of the class, so they can
	 * interleave with other callers. Each request is posted without removing earlier ones.
	 */
	public static void getBluetoothHeadphoneNumberOfPairedDevices(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_NUMBER_OF_PAIRED_DEVICE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(237, msgObj));
		}
	}
	
	public static void getBluetoothHeadphoneListOfPairedDevices(int index){
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_PAIRED_DEVICE_LIST.getValue();
		     msgObj[1] = index;
	         mHandler.sendMessage(mHandler.obtainMessage(238, msgObj));
		}
	}
	
	/**
	 * Same operation as getBluetoothHeadphoneCurrentState, but posted under code 239 instead of
	 * 245. The two are told apart only by the code.
	 */
	public static void getBluetoothHeadphoneDeviceState(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_DEVICE_STATE_INFO.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(239, msgObj));
		}
	}
	
	public static void setBluetoothHeadphoneInquiryMode(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_INQUIRY_MODE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(241, msgObj));
		}
	}
	
	public static void getBluetoothHeadphoneCurrentState(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_DEVICE_STATE_INFO.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(245, msgObj));
		}
	}
	
	/**
	 * Element order differs from parameter order: the link key goes in element 1 and the address
	 * in element 2. The address array is stored as is, not copied, so the caller must not change
	 * it until the message is handled.
	 */
	public static void setConnectionAction(byte[] address, int linkKey){
		if (mHandler != null) {
	         Object[] msgObj = new Object[3];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_CONNECTION_ACTION.getValue();
		     msgObj[1] = linkKey;
		     msgObj[2] = address;
	         mHandler.sendMessage(mHandler.obtainMessage(242, msgObj));
		}
	}
	
	public static void removeBluetoothHeadphoneFromList(int linkKey, byte[] address){
		if (mHandler != null) {
			Object[] msgObj = new Object[3];
			msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.CLEAR_PAIRED_DEVICE_LIST.getValue();
			msgObj[1] = linkKey;
			msgObj[2] = address;
			mHandler.sendMessage(mHandler.obtainMessage(243, msgObj));
		}
	}
	
	/**
	 * Both arrays are stored by reference. Here the address is element 1 and the name element 2.
	 */
	public static void setBluetoothHeadphoneFriendlyName(byte[] address, byte[] friendlyName){
		if (mHandler != null) {
	         Object[] msgObj = new Object[3];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_FRIENDLY_NAME.getValue();
		     msgObj[1] = address;
		     msgObj[2] = friendlyName;
	         mHandler.sendMessage(mHandler.obtainMessage(246, msgObj));
		}
	}
	
	public static void setBluetoothHeadphoneAutoReconnect(boolean featureValue){
		if (mHandler != null) {
	         Object[] msgObj = new Object[2];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.SET_FEATURE.getValue();
		     msgObj[1] = featureValue;
	         mHandler.sendMessage(mHandler.obtainMessage(247, msgObj));
		}
	}
	
	public static void getBluetoothHeadphoneAutoReconnectState(){
		if (mHandler != null) {
	         Object[] msgObj = new Object[1];
		     msgObj[0] = BluetoothHeadphoneControl.OPERATIONS.GET_FEATURE.getValue();
	         mHandler.sendMessage(mHandler.obtainMessage(248, msgObj));
		}
	}
		
	/**
	 * Karaoke, reverb, delay and most later requests drop any pending message with the same code
	 * before posting, so only the latest one survives.
	 */
	public static synchronized void getKaraokeControlSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(116);
			mHandler.sendMessage(mHandler.obtainMessage(116, msgObj));
		}
	}

	/**
	 * Removal goes by code alone. setKaraoke(1, x) followed at once by setKaraoke(2, y) can drop
	 * the first request before it is handled, even though it targets a different control.
	 */
	public static synchronized void setKaraoke(int control, int controlValue) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = control;
			msgObj[1] = controlValue;
			mHandler.removeMessages(118);
			mHandler.sendMessage(mHandler.obtainMessage(118, msgObj));
		}
	}

	public static synchronized void getKaraoke(int control) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = control;
			mHandler.removeMessages(117);
			mHandler.sendMessage(mHandler.obtainMessage(117, msgObj));
		}
	}

	public static synchronized void setReverbPreset(int presetId, int isEnable) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = presetId;
			msgObj[1] = isEnable;
			mHandler.removeMessages(119);
			mHandler.sendMessage(mHandler.obtainMessage(119, msgObj));
		}
	}

	public static synchronized void getDelayRangeSupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(144);
			mHandler.sendMessage(mHandler.obtainMessage(144, msgObj));
		}
	}

	/**
	 * The same rule applies per code, not per channel. A pending delay change for one channel is
	 * discarded when another channel is set before it runs.
	 */
	public static synchronized void setDelayControl(int channel, int delayVal) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = channel;
			msgObj[1] = delayVal;
			mHandler.removeMessages(145);
			mHandler.sendMessage(mHandler.obtainMessage(145, msgObj));
		}
	}

	public static synchronized void getDelayControl(int channel) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = channel;
			mHandler.removeMessages(146);
			mHandler.sendMessage(mHandler.obtainMessage(146, msgObj));
		}
	}

	public static synchronized void getAdvancedSubFeature() {
		if (mHandler != null) {
			mHandler.removeMessages(147);
			mHandler.sendEmptyMessage(147);
		}
	}
	
	/**
	 * Maps the app's security type to the protocol's: none to OPEN, WEP to WEP, PSK and EAP both
	 * to WPA_WPA2. Any other value stays AUTO.
	 */
	public static synchronized void setWifi(String ssid, String password, int authtype, int delayTime) {
		if (mHandler != null) {
			int emAuthType = WifiSetup.SECURITY_TYPE.AUTO.getValue();
			if (authtype == WifiUtils.SECURITY_NONE) {
				emAuthType = WifiSetup.SECURITY_TYPE.OPEN.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_WEP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WEP.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_PSK ||
					   authtype == WifiUtils.SECURITY_EAP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WPA_WPA2.getValue(); 
			}
			
			Object[] msgObj = new Object[3];
			msgObj[0] = ssid;
			msgObj[1] = password;
			msgObj[2] = emAuthType;
			// Removing a pending 135 cancels a setWifi still waiting out its delay, so a second
			// call within delayTime milliseconds replaces the first. Android treats a negative
			// delay as zero.
			mHandler.removeMessages(135);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					135, msgObj), delayTime);
		}
	}
	
	public static synchronized void getWifi() {
		if (mHandler != null) {
			mHandler.removeMessages(136);
			mHandler.sendEmptyMessage(136);
		}
	}

	public static synchronized void getAdvanceSettingSupport() {
		if (mHandler != null) {
			mHandler.removeMessages(199);
			mHandler.sendEmptyMessage(199);
		}
	}

	public static synchronized void getStaticIP(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(200);
			mHandler.sendMessage(mHandler.obtainMessage(200, msgObj));
		}
	}

	/**
	 * The four address arrays are stored by reference, not copied, in the element order the
	 * handler reads.
	 */
	public static synchronized void setStaticIP(int addrMode, int portType,
			int[] ipAddr, int[] subnetMask, int dnsMode, int[] dns1,
			int[] dns2) {
		if (mHandler != null) {
			Object[] msgObj = new Object[7];
			msgObj[0] = addrMode;
			msgObj[1] = portType;
			msgObj[2] = ipAddr;
			msgObj[3] = subnetMask;
			msgObj[4] = dnsMode;
			msgObj[5] = dns1;
			msgObj[6] = dns2;
			mHandler.removeMessages(201);
			mHandler.sendMessage(mHandler.obtainMessage(201, msgObj));
		}
	}

	/**
	 * Same security mapping as setWifi. The payload has no address mode or port type, unlike
	 * setStaticIP, and uses code 202, so it does not cancel a pending setWifi.
	 */
	public static synchronized void setWifiStaticIP(String ssid, String password, int authtype, int delayTime,
			int[] ipAddr, int[] subnetMask, int dnsMode, int[] dns1,
			int[] dns2) {
		if (mHandler != null) {
			int emAuthType = WifiSetup.SECURITY_TYPE.AUTO.getValue();
			if (authtype == WifiUtils.SECURITY_NONE) {
				emAuthType = WifiSetup.SECURITY_TYPE.OPEN.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_WEP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WEP.getValue(); 
			} else if (authtype == WifiUtils.SECURITY_PSK ||
					   authtype == WifiUtils.SECURITY_EAP) {
				emAuthType = WifiSetup.SECURITY_TYPE.WPA_WPA2.getValue(); 
			}
			
			Object[] msgObj = new Object[8];
			msgObj[0] = ssid;
			msgObj[1] = password;
			msgObj[2] = emAuthType;
			msgObj[3] = ipAddr;
			msgObj[4] = subnetMask;
			msgObj[5] = dnsMode;
			msgObj[6] = dns1;
			msgObj[7] = dns2;
			mHandler.removeMessages(202);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(
					202, msgObj), delayTime);
		}
	}

	public static synchronized void getWifiConnectionState() {
		if (mHandler != null) {
			mHandler.removeMessages(203);
			mHandler.sendEmptyMessage(203);
		}
	}

	public static synchronized void getDataStoreSupport() {
		if (mHandler != null) {
			mHandler.removeMessages(196);
			mHandler.sendEmptyMessage(196);
		}
	}

	/**
	 * Only the three distance indices are sent, and any other index is ignored without notice.
	 * Each index has its own code, so a request for one does not cancel another; DIST_FROM_SUB
	 * uses 214 and DIST_FROM_MAIN 213.
	 */
	public static synchronized void getDataStore(int dataIndex) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = dataIndex;
			if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_UNIT.getValue()) {
				mHandler.removeMessages(212);
				mHandler.sendMessage(mHandler.obtainMessage(212, msgObj));
			} else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_SUB
							.getValue()) {
				mHandler.removeMessages(214);
				mHandler.sendMessage(mHandler.obtainMessage(214, msgObj));
			} else if (dataIndex == DataStore.DATA_INDEX_TABLE.DIST_FROM_MAIN
							.getValue()) {
				mHandler.removeMessages(213);
				mHandler.sendMessage(mHandler.obtainMessage(213, msgObj));
			}
		}
	}

	/**
	 * Not deduplicated, so every call is delivered in order. dataLen is forwarded as given, beside
	 * the array.
	 */
	public static synchronized void setDataStore(int dataStoreType, int dataIndex,
			int dataLen, int[] dataVal) {
		if (mHandler != null) {
			Object[] msgObj = new Object[4];
			msgObj[0] = dataStoreType;
			msgObj[1] = dataIndex;
			msgObj[2] = dataLen;
			msgObj[3] = dataVal;
			mHandler.sendMessage(mHandler.obtainMessage(198, msgObj));
		}
	}

	public static synchronized void supportSpeakerPreset(int conType) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = conType;
			mHandler.removeMessages(138);
			mHandler.sendMessage(mHandler.obtainMessage(138, msgObj));
		}
	}

	/**
	 * Posted at the front, like getDolbyControlSupport. Front posting reverses call order:
	 * getSpeakerPreset then setSpeakerPreset leaves the 140 request ahead of the 139 one.
	 */
	public static synchronized void getSpeakerPreset(int size) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = size;
			mHandler.removeMessages(139);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					139, msgObj));
			
			if (mHandler.hasMessages(7)
					|| sMaxPayloadSize <= 0x10) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void setSpeakerPreset(int size, int speakerPresetType) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = size;
			msgObj[1] = speakerPresetType;
			mHandler.removeMessages(140);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					140, msgObj));
			
			if (mHandler.hasMessages(7)
					|| sMaxPayloadSize <= 0x10) {
				getDeviceMaxPayloadSize();
			}
		}
	}

	public static synchronized void getFirmwareUpdateSupport(int target) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = target;
			mHandler.removeMessages(148);
			mHandler.sendMessage(mHandler.obtainMessage(148, msgObj));
		}
	}

	public static synchronized void getLastCheckFW(int dstTarget) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = dstTarget;
			mHandler.removeMessages(151);
			mHandler.sendMessage(mHandler.obtainMessage(151, msgObj));
		}
	}

	/**
	 * Firmware update state requests jump ahead of pending work. Removing first keeps at most one
	 * of each.
	 */
	public static synchronized void getFWUpdateState(int dstTarget) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = dstTarget;
			mHandler.removeMessages(149);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					149, msgObj));
		}
	}

	public static synchronized void setFWUpdateState(int dstTarget, int upgStatus) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = dstTarget;
			msgObj[1] = upgStatus;
			mHandler.removeMessages(150);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
					150, msgObj));
		}
	}

	/**
	 * Peripheral requests are never deduplicated, so repeated calls each reach the handler.
	 */
	public static synchronized void discoverPeripheral() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(221);
		}
	}

	public static synchronized void getPeripheralUpgradeState(int periphId) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = periphId;
			mHandler.sendMessage(mHandler.obtainMessage(222, msgObj));
		}
	}

	public static synchronized void setPeripheralUpgradeState(int periphId, int mode) {
		if (mHandler != null) {
			Object[] msgObj = new Object[2];
			msgObj[0] = periphId;
			msgObj[1] = mode;
			mHandler.sendMessage(mHandler.obtainMessage(223, msgObj));
		}
	}
	
	public static synchronized void getSpotifySupport(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(154);
			mHandler.sendMessage(mHandler.obtainMessage(154, msgObj));
		}
	}

	public static synchronized void getSpotifyNumPreset(int enabled) {
		if (mHandler != null) {
			Object[] msgObj = new Object[1];
			msgObj[0] = enabled;
			mHandler.removeMessages(155);
			mHandler.sendMessage(mHandler.obtainMessage(155, msgObj));
		}
	}
	
}
