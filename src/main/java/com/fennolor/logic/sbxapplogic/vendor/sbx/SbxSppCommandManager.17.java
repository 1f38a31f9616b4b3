package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Handler;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import java.util.ArrayList;

/**
 * All state is static, so this class tracks a single device at a time. Callbacks write into
 * mDevice, and mHandlerDeviceName decides the Avenger handling.
 */
public class SbxSppCommandManager {
	private static SbxDevice mDevice = null;
    private static ArrayList<Integer> mTeraBassState = null;
	public static Handler mHandler = null;
	private static String mHandlerDeviceName = null;

	private static void featureControlCallback(CtProtocolMgrCallbackWrapper callback){
        // Param 1 selects the operation and param 2 carries its value. For GET_FEATURE_CTL, the
        // derived feature flags depend on this ordering.
        FeatureControl.OPERATIONS eOp = (FeatureControl.OPERATIONS)callback.getParam(1);
		switch(eOp){
		case GET_FEATURE_CONTROL_SUPPORT:
			int supportInfo = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_SUPPORTED_MASK = supportInfo;
			break;
		case QUERY_FEATURE_CTL_INFO:
			int queryInfo = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_INFO_MASK = queryInfo;
			Log.d("SbxAppLogic.SbxSppCommandManager", "QUERY_FEATURE_CTL_INFO : ");
			break;
		case GET_FEATURE_CTL:
			int featureMask = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_ENABLE_MASK = featureMask;
			
			// A negative mask, meaning bit 31 is set, skips this block. The derived flags then
			// keep whatever values they held before.
			if (mDevice.FEATURE_CTRL_ENABLE_MASK	>= 0) {
				mDevice.DIRECT_MODE		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.DIRECT_MODE_SUPPORT.getValue());
				mDevice.HEADPHONE_HIGH_GAIN		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.HEADPHONE_HIGHGAIN_SUPPORT.getValue());
				mDevice.SAVING_HEADPHONE_HIGH_GAIN = isFeatureControlEnabled(FeatureControl.FEATURE_ID.SAVING_HEADPHONE_HIGH_GAIN_SUPPORT.getValue());	
				mDevice.HEADPHONE_VIRTUALIZATION		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.HEADPHONE_VIRTUALIZATION_SUPPORT.getValue());			
				mDevice.AUDIO_PROMPT		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.AUDIO_PROMPT_SUPPORT.getValue());
				mDevice.ENABLE_UAC2		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.ENABLE_UAC2_SUPPORT.getValue());	
				mDevice.STEREO_MIC_MODE		= isFeatureControlEnabled(FeatureControl.FEATURE_ID.STEREO_MIC_SUPPORT.getValue());				
				Log.d("SbxAppLogic.SbxSppCommandManager", 	"mDevice.DIRECT_MODE = " + mDevice.DIRECT_MODE 
						+   ", mDevice.HEADPHONE_HIGH_GAIN = " + mDevice.HEADPHONE_HIGH_GAIN
						+   ", mDevice.SAVING_HEADPHONE_HIGH_GAIN = " + mDevice.SAVING_HEADPHONE_HIGH_GAIN
						+   ", mDevice.HEADPHONE_VIRTUALIZATION = " + mDevice.HEADPHONE_VIRTUALIZATION
						+   ", mDevice.AUDIO_PROMPT = " + mDevice.AUDIO_PROMPT
						+   ", mDevice.STEREO_MIC_MODE = " + mDevice.STEREO_MIC_MODE
						);						
			}

			break;
		case GET_FEATURE_CTL_SET_ONLY:
			int featureSetOnlyMask = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_SET_MASK = featureSetOnlyMask;
			break;
		case GET_FEATURE_CTL_STATUS_ONLY:
			int featureStatusOnlyMask = (int) callback.getParam(2);
			mDevice.FEATURE_CTRL_STATUS_MASK = featureStatusOnlyMask;
			break;
		case GET_FEATURE_ADDITIONAL_PARAMETER:
			Log.d("SbxAppLogic.SbxSppCommandManager", "GET_FEATURE_ADDITIONAL_PARAMETER : ");
			int featureBitPos = (int) callback.getParam(2);
			if (featureBitPos == FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue()){
				int featureInfo = (int) callback.getParam(3);
				mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL = featureInfo;
				Log.d("SbxAppLogic.SbxSppCommandManager", "GET_FEATURE_ADDITIONAL_PARAMETER : "
						+ "feature bit pos : " + featureBitPos
						+ " info : " + featureInfo);
			}
			// Avenger devices report their own auto sleep detail
			if (DeviceUtils.isAVENGER(mHandlerDeviceName)) {
				int info = (int) callback.getParam(3);
				mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER = info;
			}
			int featureAutoSleepCountDown = (int) callback.getParam(4);
			// A countdown of -1 leaves the previous timer count unchanged.
			if (featureAutoSleepCountDown != -1) 
				mDevice.FEATURE_CTRL_TIMER_COUNT = featureAutoSleepCountDown;
			break;
		default:
			break;
		}
        // The app is notified after every operation, including unrecognised ones.
        runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
	}

	public static boolean isFeatureControlEnabled(int feature_bit_pos) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "isFeatureControlEnabled");
        // Java uses only the low 5 bits of an int shift count, so positions must be 0 to 31. For
        // example, position 3 tests 0x8, while position 33 would wrap to test bit 1.
        return (((1 << feature_bit_pos) & mDevice.FEATURE_CTRL_ENABLE_MASK) != 0);
	}

	private static void hardwareButtonCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "hardwareButtonCallback");
		// Any exception, including a failed cast of a parameter, abandons the rest of the case. It
		// also skips that case's app callback.
		try {
			HardwareButton.OPERATIONS eOp = (HardwareButton.OPERATIONS) callback.getParam(1);
			Log.d("SbxAppLogic.SbxSppCommandManager","hardwareButtonCallback op =" + eOp.name());   
			switch (eOp) {
			case HW_SUPPORT:
			{
				Log.d("SbxAppLogic.SbxSppCommandManager","[hardwareButtonCallback] HW_SUPPORT");
				int[] hwButtonsList = (int[]) callback.getParam(2);
				int validLength = (int) callback.getParam(3);
				int button = 0;
                boolean multiEnableStateBit = false;
				if(mDevice != null) {
					// The list is cleared before refilling, so it reflects only the latest support
					// report. Only the first validLength entries are used.
					mDevice.BUTTON_SUPPORT_LIST.clear();
					for (int idx = 0; idx < validLength; ++idx) {
						// The low 12 bits carry the button ID and bit 13 flags a button with
						// selectable options. For example, 0x2005 gives button 5 with the flag
						// set, while 0x0005 gives button 5 without it.
						button = (hwButtonsList[idx] & 0xfff);
                        // Check multiple enable bit
                        if( (hwButtonsList[idx] >> 13 & 0x01) != 0) {
                            multiEnableStateBit = true;
                        } else {
                            multiEnableStateBit = false;
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager","extract : " + button + " multiEnableStateBit : "+ multiEnableStateBit);
						mDevice.BUTTON_SUPPORT_LIST.add(button);

                        if(multiEnableStateBit){
                            Log.d("SbxAppLogic.SbxSppCommandManager", "multiEnableStateBit " +multiEnableStateBit);
                            // This request is answered as HW_BTN_SUPPORTED_OPTION, which in turn
                            // requests HW_BTN_GET_ENABLE_STATE_OPTION. Each flagged button
                            // therefore triggers two more round trips.
                            getHardwareButtonSupportedOptions(HardwareButton.OPERATIONS.HW_BTN_SUPPORTED_OPTION.getValue(),button); // extract button
                        }
					}
				}
				Log.d("SbxAppLogic.SbxSppCommandManager","mDevice.BUTTON_SUPPORT_LIST : " + mDevice.BUTTON_SUPPORT_LIST);
				if (mHandler != null) {
					// Removing pending messages first keeps at most one message of each code
					// queued. Message 24 is always sent before 23.
					mHandler.removeMessages(24);
					mHandler.sendEmptyMessage(24);
				}
				if (mHandler != null) {
					mHandler.removeMessages(23);
					mHandler.sendEmptyMessage(23);
				}
			}
				break;
			case HW_BTN_GET:
				int buttonID = (int) callback.getParam(2);
				Log.d("SbxAppLogic.SbxSppCommandManager","buttonID :" + buttonID);
				// An ID of 65535 means param 3 is the whole state mask as a long. Any other ID
				// means param 3 is that single button's state.
				if (buttonID == 65535) {
					long btnMask = (long)callback.getParam(3);
					mDevice.BUTTON_STATE_MASK = btnMask;
					Log.d("SbxAppLogic.SbxSppCommandManager","btnMask : " + String.format("0x%08X", btnMask));
				} else {
					int buttonState = (int) callback.getParam(3);
                    handleStateForButtonID(buttonID, buttonState);
					Log.d("SbxAppLogic.SbxSppCommandManager","buttonID :" + buttonID + " button state : " + buttonState);
				}
				// The cast keeps only the low 32 bits of the stored long mask.
				runAppCallback(ConsoleCallbackMethod.onUpdateHwButton, new CallbackData().addParam((int)mDevice.BUTTON_STATE_MASK));
				break;
			case HW_BTN_GET_ENABLE_STATE:
				Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_GET_ENABLE_STATE :");
				long buttonMask = (long)callback.getParam(2);
				mDevice.BUTTON_ENABLE_MASK = buttonMask;
				runAppCallback(ConsoleCallbackMethod.onUpdateHwButtonEnable, new CallbackData().addParam((int)mDevice.BUTTON_ENABLE_MASK));
				break;
            case HW_BTN_SET_ENABLE_STATE_OPTION:
                Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_SET_ENABLE_STATE_OPTION :");
                break;
			case HW_BTN_SUPPORTED_OPTION:
				Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_SUPPORTED_OPTION :");
                int btn_multi_option_id = (int)callback.getParam(2);
                int btn_multi_option_min = (int)callback.getParam(3);
                int btn_multi_option_max = (int)callback.getParam(4);
                int[] btn_multi_option = (int[])callback.getParam(5);

                // Only XFI_SUPERWIDE and NIGHT keep their option lists. Other IDs still reach the
                // app callback below.
                if(btn_multi_option_id == HardwareButton.BUTTONS.XFI_SUPERWIDE.getValue()){
                    // The previous options are replaced rather than merged, so a repeated reply
                    // yields no duplicates.
                    mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST.clear();
                    for(int i = 0;i<btn_multi_option.length;i++){
                        mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST.add(btn_multi_option[i]);  
                    }
                    getEnabledStateOptions(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE_OPTION.getValue(),
                            btn_multi_option_id); 
                    Log.d("SbxAppLogic.SbxSppCommandManager"," mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST " +mDevice.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST);
                } else if(btn_multi_option_id == HardwareButton.BUTTONS.NIGHT.getValue()){
                    mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST.clear();
                    for(int i = 0;i<btn_multi_option.length;i++){
                        mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST.add(btn_multi_option[i]);  
                    }
                    getEnabledStateOptions(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE_OPTION.getValue(),btn_multi_option_id); 
                    Log.d("SbxAppLogic.SbxSppCommandManager"," mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST " +mDevice.BUTTON_NIGHT_SUPPORTED_OPTION_LIST);
                }
                runAppCallback(ConsoleCallbackMethod.onUpdateHWButtonMultiOption
                        , new CallbackData()
                        .addParam(HardwareButton.OPERATIONS.HW_BTN_SUPPORTED_OPTION)
                        .addParam(btn_multi_option_id));
        
				break;
            case HW_BTN_GET_ENABLE_STATE_OPTION:
                Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_GET_ENABLE_STATE_OPTION :");
                int get_btn_id = (int)callback.getParam(2);
                int get_option = (int)callback.getParam(3);

                // IDs other than these two are logged and forwarded but not stored.
                if(get_btn_id == HardwareButton.BUTTONS.XFI_SUPERWIDE.getValue())
                    mDevice.BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = get_option;
                else if(get_btn_id == HardwareButton.BUTTONS.NIGHT.getValue())
                    mDevice.BUTTON_NIGHT_ACTIVE_OPTION = get_option;

                Log.d("SbxAppLogic.SbxSppCommandManager","get_btn_id : " +get_btn_id + "  get_option : "+ get_option);

                runAppCallback(ConsoleCallbackMethod.onUpdateHWButtonMultiOption
                        , new CallbackData()
                        .addParam(HardwareButton.OPERATIONS.HW_BTN_GET_ENABLE_STATE_OPTION)
                        .addParam(get_btn_id));
                break;
			case HW_BTN_SUPPORTED_STATE:
				// Both lists are replaced with new instances holding the same values. Holders of
				// the old lists do not see the update.
				mTeraBassState = new ArrayList<Integer>();
				mDevice.ROAR_LIST = new ArrayList<Integer>();
				Log.d("SbxAppLogic.SbxSppCommandManager","HW_BTN_SUPPORTED_STATE");
				int[] hwButtonsState = (int[]) callback.getParam(2);
				for(int idx = 0; idx < hwButtonsState.length; ++idx) {
					mTeraBassState.add(hwButtonsState[idx]);
                    mDevice.ROAR_LIST.add(hwButtonsState[idx]);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private static void handleStateForButtonID(int buttonID, int state) {
        Log.d("SbxAppLogic.SbxSppCommandManager","handleStateForButtonID");
        // Only ROAR stores a state. Every other button ID is ignored.
        switch (HardwareButton.BUTTONS.getEnum(buttonID)) {
        case ROAR:
            mDevice.ROAR= state;
            Log.d("SbxAppLogic.SbxSppCommandManager","mDevice.ROAR " + mDevice.ROAR);
            break;
        default:
            break;
        }
    }
	private static void deviceStatusCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceStatusCallback]");
		// If reading a parameter throws, no device fields change and the subwoofer callback is not
		// sent.
		try {

			int status_mask = (int) callback.getParam(2);
			int noOfPairedSatelite = (int) callback.getParam(3);
			int noOfPairedSubwoofer = (int) callback.getParam(4);
			int stsLinkStatus = (int) callback.getParam(5);
			int currentLinkingMode = (int) callback.getParam(6);
			if (mDevice != null) {
			    mDevice.SUBSET_NO_OF_PAIRED_SATELLITE = noOfPairedSatelite;
			    mDevice.SUBSET_NO_OF_PAIRED_SUBWOOFER = noOfPairedSubwoofer;
			    mDevice.SUBSET_STS_LINK_STATUS = stsLinkStatus;
                mDevice.SUBSET_STATUS_MASK = status_mask;
                mDevice.SUBSET_LINKING_MODE = currentLinkingMode;
			}
			
        	// Any status mask above 3 marks the subwoofer link as off. For example, 4 gives 1,
        	// while 3, 0 or a negative value gives 0.
        	if (((mDevice.SUBSET_STATUS_MASK > 3) ? 1 : 0) == 1) {
		    mDevice.SUBWOOFER_LINK_OFF = 1;
		} else {
		    mDevice.SUBWOOFER_LINK_OFF = 0;
		}
			Log.d("SbxAppLogic.SbxSppCommandManager", "noOfPairedSatelite " + noOfPairedSatelite);
			Log.d("SbxAppLogic.SbxSppCommandManager", "noOfPairedSubwoofer " + noOfPairedSubwoofer);
			Log.d("SbxAppLogic.SbxSppCommandManager", "stsLinkStatus " + stsLinkStatus);
			Log.d("SbxAppLogic.SbxSppCommandManager", "status_mask " + status_mask);
			Log.d("SbxAppLogic.SbxSppCommandManager", "currentLinkingMode " + currentLinkingMode);
			Log.d("SbxAppLogic.SbxSppCommandManager", "SUBWOOFER_LINK_OFF " + mDevice.SUBWOOFER_LINK_OFF);

			runAppCallback(ConsoleCallbackMethod.onUpdateSubwooferSetup, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deviceInfoOfMUCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInfoOfMUCallback]");
		try {

			runAppCallback(ConsoleCallbackMethod.onUpdateSubwooferSetup, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void indicationCallback(CtProtocolMgrCallbackWrapper callback) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceInfoOfMUCallback]");
		try {
			int numberIndication = 0;
			int[] indication_list = null;
			
			if(mDevice != null) {
				numberIndication = (int) callback.getParam(2);
				indication_list = (int[]) callback.getParam(3);
                mDevice.INDICATION_SUPPORTED_COUNT = numberIndication;
				// INDICATION_SUPPORTED is only ever set to true here. A later count of zero does
				// not clear it.
				if (numberIndication > 0) {
					mDevice.INDICATION_SUPPORTED = true;
				}

				mDevice.INDICATION_SUPPORTED_LIST.clear();
				// The list is rebuilt from the array length, not from the reported count. The app
				// callback runs once per entry and not at all for an empty array.
				for (int j = 0; j < indication_list.length; j++) {
					mDevice.INDICATION_SUPPORTED_LIST.add(indication_list[j]);
					Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.INDICATION_SUPPORTED_LIST " + mDevice.INDICATION_SUPPORTED_LIST.get(j));
					runAppCallback(ConsoleCallbackMethod.onUpdateIndicationSupportList, null);
				}
				Log.d("SbxAppLogic.SbxSppCommandManager", " numberIndication : " + numberIndication+ " mDevice.INDICATION_SUPPORTED : " + mDevice.INDICATION_SUPPORTED);


			}

		} catch (Exception e) {
			e.printStackTrace();
		}		

	}
	
}
