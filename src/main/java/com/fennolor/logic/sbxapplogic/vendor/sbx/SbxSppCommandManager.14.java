package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.os.Bundle;
import android.os.Handler;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;

/**
 * All state is static, so these fields describe one connected device at a time, shared by every
 * callback that passes through this class.
 */
public class SbxSppCommandManager
{
  /**
   * Cleared whenever the delayed message 137 is rescheduled on an OTT playback transition.
   */
  private static int mPingTimeOutCount = 0;
  private static SbxDevice mDevice = null;
  public static Handler mHandler = null;
  private static String mHandlerDeviceName = null;
  public static boolean sIsGetDeviceMode = false;
  /**
   * Holds getValue() of the last mode reported by GET_DEVICE_MODE. It stays -1 until the first
   * report, which therefore never counts as leaving OTT playback.
   */
  private static int mLastDeviceMode = -1;

    /**
     * Handles device mode callbacks, which update the active device mode, the supported and
     * swappable mode lists, the custom names and the availability flags of the connected device.
     */
    private static void deviceModeCtrlCallback(CtProtocolMgrCallbackWrapper protocolData) {

        Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback]");

        // Bail out before any mDevice field is touched, so a callback that arrives without a valid
        // connection changes nothing.
        if(!isValidConnection()) {
            return;
        }

        Bundle data = new Bundle();

        DeviceMode.OPERATIONS operation = (DeviceMode.OPERATIONS)protocolData.getParam(1);

        switch (operation) {

            case GET_DEVICE_MODE_AVAILABILITY:
            {
                int device = (Integer)protocolData.getParam(2);
                int ninstance = (Integer)protocolData.getParam(3);
                int[] instance = (int[])protocolData.getParam(4);
                int[] availability = (int[])protocolData.getParam(5);

                // The count comes from param 2, not from the array lengths, so instance and
                // availability must each hold at least that many entries. Modes missing from the
                // reply keep whatever flag they had before.
                for(int i=0; i < device; i++)
                {
                    if(instance[i] == DeviceMode.MODES.BLUETOOTH.getValue() )
                    {
                        // Each availability entry is a bit mask with one bit per instance of that
                        // mode, bit 0 being instance 1. Single-instance modes read only bit 0.
                        mDevice.ENABLE_DEVICE_MODE_BLUETOOTH = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.SD_PLAYBACK.getValue() )
                    {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK );
                        // For example, an availability of 0x05 enables SD cards 1 and 3 and
                        // disables 2 and 4.
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK = (availability[i]&0x02) != 0;
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK = (availability[i]&0x04) != 0;
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK = (availability[i]&0x08) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.SD_PLAYBACK_RECORDING.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK = (availability[i]&0x01) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", " ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.AUX_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.HDMI_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK = (availability[i]&0x02) != 0;
                        mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK = (availability[i]&0x04) != 0;
                        mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK = (availability[i]&0x08) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.RCA_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK = (availability[i]&0x02) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.OTT_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue() )
                    {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_USB_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "BEFORE ENABLE_DEVICE_MODE_USB_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK );

                        mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK = (availability[i]&0x01) != 0;
                        mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK = (availability[i]&0x02) != 0;

                       Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_USB_1_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_1_PLAYBACK );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_USB_2_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_USB_2_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.WIFI_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK = (availability[i]&0x01) != 0;
                    }
                    else if(instance[i] == DeviceMode.MODES.COMPUTER_PLAYBACK.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK = (availability[i]&0x01) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK : "+ mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK );
                    }
                    else if(instance[i] == DeviceMode.MODES.USB_MASS_STORAGE.getValue() )
                    {
                        mDevice.ENABLE_DEVICE_MODE_MASS_STORAGE = (availability[i]&0x01) != 0;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "AFTER ENABLE_DEVICE_MODE_MASS_STORAGE : "+ mDevice.ENABLE_DEVICE_MODE_MASS_STORAGE );
                    }

                }
                // Fired once, after every entry has been applied, so listeners never see a
                // half-updated set of flags.
                runAppCallback(ConsoleCallbackMethod.onUpdateDeviceModeAvailability, new CallbackData());

                break;
            }
            case GET_DEVICE_MODE_CUSTOM_NAME:
            {
                int id= (Integer)protocolData.getParam(2);
                int idx= (Integer)protocolData.getParam(7);
                int index= (Integer)protocolData.getParam(3);

                String customname= (String)protocolData.getParam(5);
                int customnameLen= (Integer)protocolData.getParam(4);
                int getID= (Integer)protocolData.getParam(6);

                // Appended on every custom-name reply and never cleared here, so the list keeps
                // growing across repeated queries.
                mDevice.DEVICE_MODE_CUSTOM_NAME.add(customname);
                Log.d("SbxAppLogic.SbxSppCommandManager", "result of Custom Name : " + customname);

                if(mDevice != null) {
                    // Only the modes below have a per-mode name field. Names for any other mode,
                    // and idx values outside the listed cases, are kept only in the list above.
                    if (getID == DeviceMode.MODES.BLUETOOTH.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = customname;
                    } else if (getID == DeviceMode.MODES.SD_PLAYBACK.getValue()) {
                        // idx picks the instance within a multi-instance mode, starting at 0 for
                        // instance 1.
                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = customname;
                                break;
                            case 2:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = customname;
                                break;
                            case 3:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = customname;
                                break;
                        }
                    } else if (getID == DeviceMode.MODES.AUX_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.HDMI_PLAYBACK.getValue()) {
                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = customname;
                                break;
                            case 2:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = customname;
                                break;
                            case 3:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = customname;
                                break;
                        }
                    } else if (getID == DeviceMode.MODES.RCA_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue()) {

                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = customname;
                                break;
                        }

                    } else if (getID == DeviceMode.MODES.OTT_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue()) {
                        switch (idx) {
                            case 0:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = customname;
                                break;
                            case 1:
                                mDevice.DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = customname;
                                break;
                        }
                    } else if (getID == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = customname;
                    } else if (getID == DeviceMode.MODES.WIFI_PLAYBACK.getValue()) {
                        mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = customname;
                    }
                }

                // getID and idx are passed along so the listener can tell which name slot changed.
                runAppCallback(ConsoleCallbackMethod.onUpdateDeviceModeCustomName,new CallbackData()
                        .addParam(getID)
                        .addParam(idx));
            }
            break;
            case GET_DEVICE_MODE_CUSTOM_NAME_SUPPORT:
            {
                boolean[] getBool = (boolean[])protocolData.getParam(2);
                int customNamelength= (Integer)protocolData.getParam(3);
                int id= (Integer)protocolData.getParam(4);
                int idx= (Integer)protocolData.getParam(5);
                int index= (Integer)protocolData.getParam(6);

                // These three lists are appended together, one entry each per reply, so position i
                // in each refers to the same reply. getBool must hold at least two entries: [0]
                // for get support and [1] for set support. No app callback is raised for this
                // operation.
                mDevice.DEVICE_MODE_GET_CUSTOM_SUPPORT.add(getBool[0]);
                mDevice.DEVICE_MODE_SET_CUSTOM_SUPPORT.add(getBool[1]);
                mDevice.DEVICE_MODE_CUSTOM_LENGTH.add(customNamelength);
                Log.d("SbxAppLogic.SbxSppCommandManager", "customNamelength : " + customNamelength);
                break;
            }
            case GET_DEVICE_MODE:
            {
                DeviceMode.MODES activeDeviceMode = (DeviceMode.MODES)protocolData.getParam(2);

                int mask = (Integer)protocolData.getParam(3);

                int idx = (Integer)protocolData.getParam(4);

                Log.d("SbxAppLogic.SbxSppCommandManager", " activeDeviceMode "+ activeDeviceMode + " index : " + idx);

                // ACTIVE_DEVICE_MODE receives the fixed codes assigned here rather than the mode's
                // own value. Anything unlisted falls to the default and gets the same code as
                // WIFI_PLAYBACK.
                switch (activeDeviceMode){
                    case BLUETOOTH:
                        mDevice.ACTIVE_DEVICE_MODE = 0;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX = idx;
                        break;
                    case SD_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 1;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case OPTICAL_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 25;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case AUX_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 3;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case RCA_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 24;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case OTT_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 26;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case SD_PLAYBACK_RECORDING:
                        mDevice.ACTIVE_DEVICE_MODE = 10;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case HDMI_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 23;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case USB_FLASH_DRIVE_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 2;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case HDMI_ARC_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 27;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case WIFI_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 28;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case USB_MASS_STORAGE:
                        mDevice.ACTIVE_DEVICE_MODE = 29;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    case COMPUTER_PLAYBACK:
                        mDevice.ACTIVE_DEVICE_MODE = 5;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                    default:
                        mDevice.ACTIVE_DEVICE_MODE = 28;
                        mDevice.ACTIVE_DEVICE_MODE_INDEX =idx;
                        break;
                }

                mDevice.DEVICE_MODE_LIST_MASK = mask;
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback] active device mode - " + activeDeviceMode);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback] device mode list mask - " + mask);
                Log.d("SbxAppLogic.SbxSppCommandManager","HmDevice.ACTIVE_DEVICE_MODE "+mDevice.ACTIVE_DEVICE_MODE + " mDevice.ACTIVE_DEVICE_MODE_INDEX " + mDevice.ACTIVE_DEVICE_MODE_INDEX );
                try
                {
                    // The comparison with mLastDeviceMode has to run before the finally block
                    // overwrites it. Otherwise leaving OTT playback would never be detected.
                    if(DeviceUtils.isAVATAR(mHandlerDeviceName)&& (activeDeviceMode == DeviceMode.MODES.OTT_PLAYBACK || mLastDeviceMode == DeviceMode.MODES.OTT_PLAYBACK.getValue()) )
                    {
                        Log.d("SbxAppLogic.SbxSppCommandManager","active Mode " + activeDeviceMode + " mLastDeviceMode " + mLastDeviceMode);
                        if(mHandler != null)
                        {
                            // restart the ping after entering or leaving OTT playback
                            mHandler.removeMessages(137);
                            mHandler.sendEmptyMessageDelayed(137,5000L);
                            mPingTimeOutCount = 0;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // This runs in finally, so the last mode is recorded even if the check above
                    // throws.
                    mLastDeviceMode = activeDeviceMode.getValue();
                }

                // Set after the first GET_DEVICE_MODE reply and never cleared in this method.
                sIsGetDeviceMode = true;

                runAppCallback(ConsoleCallbackMethod.onUpdateDeviceMode,new CallbackData()
                        .addParam(activeDeviceMode)
                        .addParam(mask));
                break;
            }
            case GET_DEVICE_MODE_SUPPORT: {
                int ndevice = (Integer) protocolData.getParam(2);
                int[] device = (int[]) protocolData.getParam(3);
                int[] nOutput = (int[]) protocolData.getParam(4);
                int[] nInput = (int[]) protocolData.getParam(5);

                // Both lists and both counters are reset before rebuilding, so a repeated support
                // reply replaces the previous lists instead of appending to them.
                mDevice.SWAPABLE_DEVICE_MODE_LIST.clear();
                mDevice.SUPPORTED_DEVICE_MODE_LIST.clear();
                mDevice.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE = 0;
                mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE = 0;
                // The loop is bounded by device.length, not by ndevice, so nInput needs at least
                // as many entries as device.
                for (int i = 0; i < device.length; i++) {

                    if (device[i] == DeviceMode.MODES.SD_PLAYBACK.getValue()) {
                        // SD and USB instances go into both the swappable and the supported list.
                        // Every other mode goes only into the supported list. Labels are 1-based:
                        // for example, nInput[i] = 2 yields card_sdcard_1 and card_sdcard_2.
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SWAPABLE_DEVICE_MODE_LIST.add("card_sdcard_" + (sdIdx+1));
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_sdcard_" + (sdIdx+1));
                            mDevice.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE++;
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SWAPABLE_DEVICE_MODE_LIST.add("card_usb_" + (sdIdx+1));
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_usb_" + (sdIdx+1));
                            mDevice.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE++;
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.HDMI_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_HDMI_" + (sdIdx+1));
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.OPTICAL_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_OPTICAL_" + (sdIdx+1));
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.AUX_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_AUX_" + (sdIdx+1));
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.RCA_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            // Single-label modes repeat the same label once per instance, so an
                            // nInput of 2 adds card_RCA twice.
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_RCA");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.OTT_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_ANDROID_TV");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.WIFI_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_WIFI_AUDIO");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_HDMI_ARC");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.BLUETOOTH.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_Bluetooth");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.COMPUTER_PLAYBACK.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_Computer");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else if (device[i] == DeviceMode.MODES.USB_MASS_STORAGE.getValue()) {
                        for (int sdIdx = 0; sdIdx < nInput[i]; sdIdx++) {
                            mDevice.SUPPORTED_DEVICE_MODE_LIST.add("card_Mass_Storage");
                            mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                        }
                    } else {
                        Log.d("SbxAppLogic.SbxSppCommandManager", "else ??? ");
                        mDevice.ALL_DEVICE_MODE_TOTAL_INSTANCE++;
                    }
                }

                for (int i = 0; i < mDevice.SUPPORTED_DEVICE_MODE_LIST.size(); i++) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "device mode list " + mDevice.SUPPORTED_DEVICE_MODE_LIST.get(i));

                }

                for (int i = 0; i < mDevice.SWAPABLE_DEVICE_MODE_LIST.size(); i++) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "swapable device mode list " + mDevice.SWAPABLE_DEVICE_MODE_LIST.get(i));
                }

                // No app callback is raised here. Listeners see the rebuilt lists only through
                // later callbacks.
                break;
            }
            default:
                Log.e("SbxAppLogic.SbxSppCommandManager", "[deviceModeCtrlCallback] - Unknown Device Mode Operation in callback: "+operation.name());
        }
    }

}
