package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.Utility;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation.AUDIO_CTRL_TYPE;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfoV2;
import com.fennolor.logic.sbxapplogic.AudioInfoItem;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;

/**
 * Callback handlers that process device information and audio mute updates
 * reported by the protocol layer.
 */
public class SbxSppCommandManager {
    static private Context mAppContext;
    /**
     * When true, firmware versions are not written to the protocol cache.
     */
    static private boolean mIsBlockCache = false;
    
    static private SbxDevice mDevice = null;
    static private String mHandlerDeviceName = null;
    static public boolean sIsProtocolInit = false;

    /**
     * Both indices stay -1 until assigned; audioMuteCallback compares control indices against
     * them.
     */
    static public int sSpeakerLevelIndex = -1;
    static public int sHeadphoneLevelIndex = -1;

    
    static private String mHandlerDeviceVer = null;

    static public int sFirmwareNum = 0;
    /**
     * One firmware string per slot, indexed by the reported firmware index. Slot 0 is the main
     * firmware.
     */
    static public String[] sFirmwareVersion = null;

    /**
     * Param 2 is the control index and param 3 the value; any nonzero value means muted. An
     * exception anywhere is printed and swallowed, and then no update callback is sent.
     */
    private static void audioMuteCallback(CtProtocolMgrCallbackWrapper params) {
        Log.d("SbxAppLogic.SbxSppCommandManager", "[audioMuteCallback]");
        try{
        	if (mDevice != null) {

                int index = (int) params.getParam(2);
                int value = (int) params.getParam(3);
                Log.d("SbxAppLogic.SbxSppCommandManager", "index : " + index + " value : " + value);
               
                if (mDevice.AUDIO_CONTROL_INFO_LIST.size() > 0) {

                    // Master mute follows either level index, whether or not a matching list entry
                    // exists. Both indices start at -1.
                    if (index == sSpeakerLevelIndex || index == sHeadphoneLevelIndex) {
                        mDevice.MASTER_MUTE = (value != 0);
                    }

                	// Only the first entry with this index and one of the listed types is updated,
                	// then the loop stops. Entries of other types do not stop it.
                	for (AudioInfoItem mAudioInfoItem : mDevice.AUDIO_CONTROL_INFO_LIST) {	                
                		if (index == mAudioInfoItem.index) {
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPEAKER_LEVEL.getValue()) {
		                    	mDevice.SPEAKER_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.HEADPHONE_LEVEL.getValue()) {
		                    	mDevice.HEADPHONE_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.MIC_INPUT_LEVEL.getValue()) {
		                    	mDevice.MIC_INPUT_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.LINE_INPUT_LEVEL.getValue()) {
		                    	mDevice.LINE_INPUT_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.WHAT_U_HEAR_LEVEL.getValue()) {
		                    	mDevice.WHAT_U_HEAR_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPDIF_INPUT_LEVEL.getValue()) {
		                    	mDevice.SPDIF_INPUT_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPDIF_LEVEL.getValue()) {
		                    	mDevice.SPDIF_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.MIC_INPUT_MONITORING_LEVEL.getValue()) {
		                    	mDevice.MIC_INPUT_MONITORING_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.LINE_INPUT_MONITORING_LEVEL.getValue()) {
		                    	mDevice.LINE_INPUT_MONITORING_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.SPDIF_INPUT_MONITORING_LEVEL.getValue()) {
		                    	mDevice.SPDIF_INPUT_MONITORING_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.CHAT_AUDIO_LEVEL.getValue()) {
		                    	mDevice.CHAT_AUDIO_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.GAME_AUDIO_LEVEL.getValue()) {
		                    	mDevice.GAME_AUDIO_MUTE = (value != 0);
		                    	break;
		                    }
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.HEADSET_LEVEL.getValue()) {
		                    	mDevice.HEADSET_MUTE = (value != 0);
		                    	break;
		                    }
		                	// A nonzero value sets AGC_DISABLE to true.
		                	if (mAudioInfoItem.audioControlType == AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
		                    	mDevice.AGC_DISABLE = (value != 0);
		                    	break;
		                    }
                		}
                	}
                    // onUpdateMuted fires only when the control list is non-empty. onUpdateView
                    // fires whenever mDevice is set.
                    runAppCallback(ConsoleCallbackMethod.onUpdateMuted, new CallbackData().addParam(index));
                }
                runAppCallback(ConsoleCallbackMethod.onUpdateView, null);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Param 1 selects the operation. A null operation makes the switch throw, and the outer catch
     * swallows it.
     */
    private static void deviceInformationCallback(
            CtProtocolMgrCallbackWrapper params) {
        try{
            Log.d("SbxAppLogic.SbxSppCommandManager", "deviceInformationCallback");
            DeviceInfo.OPERATIONS op = (DeviceInfo.OPERATIONS) params
                    .getParam(1);

            switch (op) {
            case GENERAL: {
                byte[] values = (byte[]) params.getParam(2);
                // The index is pre-incremented before each read, so fields start at byte 3:
                // deviceId is bytes 3-4, classBitmask byte 5, numFw byte 6, vendorId bytes 7-8,
                // reserved byte 9. An array shorter than 10 bytes throws, and the outer catch
                // swallows it.
                int idx = 2;

                // Java evaluates arguments left to right, so byte 3 is passed first and byte 4
                // second. Reordering these reads changes the value.
                int deviceId = Utility.formIntLE(values[++idx], values[++idx]);
                int classBitmask = Utility.unsigned(values[++idx]);
                int numFw = Utility.unsigned(values[++idx]);
                int vendorId = Utility.formIntLE(values[++idx], values[++idx]);
                int reserved = Utility.unsigned(values[++idx]);

                deviceInfoCallback(deviceId, numFw);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallback] deviceId " + String.format("0x%04X", deviceId));
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallback] numFw " + numFw);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallback] vendorID " + String.format("0x%04X", vendorId));
            }break;

            case FIRMWARE_VER_STRING: {
                String firmwareString = (String) params.getParam(2);
                
                Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareString " + firmwareString);
                // mDevice is dereferenced without a check in these cases. If it is null, the
                // exception ends the handler and no callback is sent.
                mDevice.FIRMWARE_VERSION_DESC = firmwareString;

            }break;
            case SERIAL_NUMBER_STRING: {
            	String serialNumberString = (String)params.getParam(2);
            	
            	Log.d("SbxAppLogic.SbxSppCommandManager", "serial number String " + serialNumberString);
            	mDevice.SERIAL_NUMBER_STRING = serialNumberString;
            	runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
			}break;
            case FIRMWARE_VER: {
                String firmwareVersion = (String) params.getParam(2);
                Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareVersion " + firmwareVersion);
                int index = (int) params.getParam(3);
                Log.d("SbxAppLogic.SbxSppCommandManager", "############### FW1 " + firmwareVersion);
                Log.d("SbxAppLogic.SbxSppCommandManager", "############### FW1 index " + index);
                
                // On an invalid connection the version is discarded and no firmware callback is
                // sent.
                if(!isValidConnection())
                	return;
			    
                try
                {
	            	// A null array or an index past its end drops this version, but
	            	// onUpdateFirmwareInfo below still fires. A negative index throws, the inner
	            	// catch handles it, and the callback still fires.
	            	if (sFirmwareVersion != null && index < sFirmwareVersion.length) {
	            		sFirmwareVersion[index] = firmwareVersion;
	            	
	                // Slot 0 is the main firmware. Only it sets FIRMWARE_VERSION and
	                // mHandlerDeviceVer, and only it can start initProtocol, at most while
	                // sIsProtocolInit is false.
	                if (index == 0) {
	                    mDevice.FIRMWARE_VERSION = sFirmwareVersion[index];
	                    mHandlerDeviceVer = mDevice.FIRMWARE_VERSION;
		                Log.d("SbxAppLogic.SbxSppCommandManager", "[FIRMWARE_VER] mDevice.FIRMWARE_VERSION " + mDevice.FIRMWARE_VERSION);
		                if (sIsProtocolInit == false)
		                {
	                		initProtocol();
		                    Log.d("SbxAppLogic.SbxSppCommandManager", "initProtocol");
		                }
	                }
	            	if (mIsBlockCache == false) {
			        	// The cache is written for every stored slot, but only when mIsBlockCache
			        	// is false. Before slot 0 has arrived, mHandlerDeviceVer may still be null
			        	// here.
			        	BtProtocolCacheUtils.setFirmwareInfoFormat3(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, index, mDevice.FIRMWARE_VERSION);
	            	}
	            	}
                }
                catch(Exception ex){
                        ex.printStackTrace();        
                }
               
                runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
            }break;
            case SPECIAL_HANDLING_SUB_FW: {
                Log.d("SbxAppLogic.SbxSppCommandManager", "SPECIAL_HANDLING_SUB_FW");
                String fw = (String) params.getParam(2);
                // The target id comes from param 4. Every device with that id in both lists gets
                // the version, not just the first match.
                int targetID = (int) params.getParam(4);
                
                Log.d("SbxAppLogic.SbxSppCommandManager", "targetID " + targetID);
                
                mDevice.SUBWOOFER_FIRMWARE_VERSION = fw;
                Log.d("SbxAppLogic.SbxSppCommandManager", "SPECIAL_HANDLING_SUB_FW " + String.valueOf(targetID));
                Log.d("SbxAppLogic.SbxSppCommandManager", "SubFirmwareVersion " + fw);

                for (int i = 0; i < mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.size(); i++) {
                    if (mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).id == targetID) {
                    	mDevice.DISCOVERED_CONNECTED_DEVICE_LIST.get(i).fwversion = fw;
                    }
                }

                for (int i = 0; i < mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.size(); i++) {
                        if (mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).id == targetID) {
                                mDevice.DISCOVERED_SUB_CONNECTED_DEVICE_LIST.get(i).fwversion = fw;
                        }
                }
                runAppCallback(ConsoleCallbackMethod.onUpdateFirmwareInfo, null);
            }break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Device information callback for the FW2 protocol
    private static void deviceInformationCallbackV2(CtProtocolMgrCallbackWrapper params) {
        
        try{
            
            // In this protocol the fields come as separate params rather than one byte array.
            DeviceInfoV2.OPERATIONS op = (DeviceInfoV2.OPERATIONS) params
                    .getParam(1);

            Log.d("SbxAppLogic.SbxSppCommandManager", "op " + op);
            
            switch (op) {
                case GENERAL: {
                    
                    int deviceId = (int)params.getParam(2);
                    int classBitmask = (int)params.getParam(3);
                    int numFw = (int)params.getParam(4);
                    int vendorId = (int)params.getParam(5);
                    int reserved = (int)params.getParam(6);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] deviceId " + String.format("0x%04X", deviceId)); 
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] numFw " + numFw);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] vendorID " + String.format("0x%04X", vendorId));
                    // A positive count replaces any earlier array, discarding versions already
                    // stored. A count of 0 keeps the previous array.
                    sFirmwareNum = numFw;
                    if(numFw > 0){
                        sFirmwareVersion = new String[numFw];
                    }
                }break;

                case FIRMWARE_VER_STRING: {
                    String firmwareString = (String) params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareString " + firmwareString);
                    mDevice.FIRMWARE_VERSION_DESC = firmwareString;
                    // Both the shared and the _V2 fields are set, so readers of either see the
                    // value.
                    mDevice.FIRMWARE_VERSION_DESC_V2 = firmwareString;
                    
                    // The operation is passed along so listeners can tell which field changed.
                    runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.FIRMWARE_VER_STRING));

                }break;
                case SERIAL_NUMBER_STRING: {
                    String serialNumberString = (String)params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "serial number String " + serialNumberString);
                    mDevice.SERIAL_NUMBER_STRING = serialNumberString;
                    mDevice.SERIAL_NUMBER_STRING_V2 = serialNumberString;
                    runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.SERIAL_NUMBER_STRING));
                    
                }break;
                case FIRMWARE_VER: {
                    String firmwareVersion = (String) params.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "firmwareVersion " + firmwareVersion);
                    int index = (int) params.getParam(3);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] FW2 " + firmwareVersion);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInformationCallbackV2] FW2 index " + index);
                    
                    if(!isValidConnection())
                    	return;
                    
                    try
                    {
                        // FIRMWARE_VER can arrive before GENERAL has sized the array. In that case
                        // at least one slot is allocated, so slot 0 can still be stored. With
                        // sFirmwareNum 0 the array has length 1, and a later index 1 is dropped.
                        if(sFirmwareVersion == null) {
                            if(sFirmwareNum <= 0)
                            	sFirmwareNum = 1;
                            sFirmwareVersion = new String[sFirmwareNum];
                        }
                           
                        
                        if (sFirmwareVersion != null && index < sFirmwareVersion.length) {
                            sFirmwareVersion[index] = firmwareVersion;
                                
                        if (index == 0) {
                            mDevice.FIRMWARE_VERSION = sFirmwareVersion[index];
                            mHandlerDeviceVer = mDevice.FIRMWARE_VERSION;
                            mDevice.FIRMWARE_VERSION_V2 = sFirmwareVersion[index];
                            if (mDevice.FIRMWARE_VERSION_V2 != null) {
                            	Character lastC = mDevice.FIRMWARE_VERSION_V2.charAt(mDevice.FIRMWARE_VERSION_V2.length() - 1);
                            	String lastChar = Character.toString(lastC.charValue());
                            	mDevice.IS_NORMAL_VERSION = (lastChar.equals("0"));
                            }
                            
                            //for megatronbt workaround
                            try{
                                // The third dot-separated field is compared as a string, not a
                                // number. For "1.0.190201", "190201" sorts after "190115", so the
                                // workaround is turned off. Only six-digit fields of equal length
                                // order numerically. With fewer than three fields the lookup
                                // throws, and the local catch leaves the flag unchanged. This code
                                // never turns the workaround back on.
                                if (DeviceUtils.isMEGATRONBT(mHandlerDeviceName) && (mHandlerDeviceVer.split("\\.")[2].compareTo("190115") > 0)) {
                                    SbxRemoteManager.ENABLE_MEGATRONBT_PLAY_WORKAROUND = false;
                                    Log.d("SbxAppLogic.SbxSppCommandManager", "ENABLE_MEGATRONBT_PLAY_WORKAROUND disabled");
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                            if (sIsProtocolInit == false)
                            {
                            	initProtocol();
                                Log.d("SbxAppLogic.SbxSppCommandManager", "initProtocol");
                            }
                        }
                        if (mIsBlockCache == false) {
                        	BtProtocolCacheUtils.setFirmwareInfoFormat3(mAppContext, mHandlerDeviceName, mHandlerDeviceVer, index, mDevice.FIRMWARE_VERSION);
                        }
                        }
                        
                    }
                    catch(Exception ex){
                        ex.printStackTrace();        
                    }
                   // This runs after an out-of-range index or a caught exception. It does not run
                   // when the connection check returns early.
                   runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.FIRMWARE_VER));
                }break;
                case PRODUCT_AUTH_ID_STRING: {
                    String productAuthIdString = (String)params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "product auth id " + productAuthIdString);
                    mDevice.PRODUCT_AUTH_ID_V2 = productAuthIdString;
                    runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.PRODUCT_AUTH_ID_STRING));
                }break;
                case DEVICE_CLASS: {
                    int classInfo = (int)params.getParam(2);
                    
                    Log.d("SbxAppLogic.SbxSppCommandManager", "device class bitmask " + classInfo);
                    try{
                        mDevice.DEVICE_CLASS_BITMASK = classInfo;
                            
                        // The class list and the SXFI state are rebuilt from scratch on every
                        // report, so stale bits never remain.
                        mDevice.DEVICE_CLASS_LIST.clear();
    
                        mDevice.IS_SXFI_DEVICE = SbxDevice.STATE_IS_SXFI_DEVICE_NO;

                        // Each bit adds one name. For example, 0x14 gives SPEAKER and
                        // SUPER_XFI_DEVICE. Bits above 0x10 are ignored.
                        if((classInfo & 0x01) != 0)
                            mDevice.DEVICE_CLASS_LIST.add("INTERNAL_SOUND_CARD");
                    
                        if((classInfo & 0x02) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("EXTERNAL_SOUND_CARD");
                        
                        if((classInfo & 0x04) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("SPEAKER");
                            
                        if((classInfo & 0x08) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("HEADPHONE");
                            
                        if((classInfo & 0x10) != 0)
                        	mDevice.DEVICE_CLASS_LIST.add("SUPER_XFI_DEVICE");
                            
                        // Net effect: IS_SXFI_DEVICE becomes YES exactly when bit 0x10 is set.
                        if(mDevice.DEVICE_CLASS_LIST.size() > 0) {
                            for (int i = 0; i < mDevice.DEVICE_CLASS_LIST.size(); i++) {
                                    String str = mDevice.DEVICE_CLASS_LIST.get(i).toString();
                                    if (!str.equalsIgnoreCase("INTERNAL_SOUND_CARD") && !str.equalsIgnoreCase("EXTERNAL_SOUND_CARD") && !str.equalsIgnoreCase("SPEAKER") && !str.equalsIgnoreCase("HEADPHONE")) {
                                            if (str.equalsIgnoreCase("SUPER_XFI_DEVICE")) {
                                            	mDevice.IS_SXFI_DEVICE = SbxDevice.STATE_IS_SXFI_DEVICE_YES;
                                            }
                                    }
                            }
                        }
                        
                        runAppCallback(ConsoleCallbackMethod.onUpdateDeviceInfo, new CallbackData().addParam(DeviceInfoV2.OPERATIONS.DEVICE_CLASS));
                    }
                    catch(Exception ex){
                            ex.printStackTrace();        
                    }
                }break;
                // Other operations are ignored without a callback.
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    
        return;
    }

}
