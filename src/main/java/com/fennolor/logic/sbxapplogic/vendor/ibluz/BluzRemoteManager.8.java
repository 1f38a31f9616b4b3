package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.os.Handler;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.AudioPrompt;
import com.fennolor.lib.protocolmgr.definitions.CustomEQControl;
import com.fennolor.lib.protocolmgr.definitions.DeviceInfo;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * Turns protocol manager replies into fields on mDevice and refresh broadcasts, and sends the
 * custom EQ commands. Replies are dropped by the EQ handlers while mIsSendingProfileData is true.
 */
public class BluzRemoteManager implements IRemoteManager {
    private static final Semaphore semaphore1 = new Semaphore(1, true);
    public static final int ROAR = 0x04;
    public static final int GET_EQ_STATE = 0x06;
    public static final int HW_BTN_SUPPORTED_STATE = 6;
    public static final int HW_BTN_GET = 8;
    public static final int HW_BTN_GET_ENABLE_STATE = 9;
    private static boolean mIsSendingProfileData = false;
    private SbxDevice mDevice = null;
    private CtProtocolMgr mProtocolMgr = null;
    private static ArrayList<Integer> mTeraBassState = null;
    private Handler mCustomCommandHandler = null;

    private void customEQControlCallBack(CtProtocolMgrCallbackWrapper wrapper) {
        CustomEQControl.OPERATIONS op;
        try {
            op = (CustomEQControl.OPERATIONS) wrapper.getParam(1);

            switch (op) {
                case UNKNOWN:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack UNKNOWN");
                    break;
                case GET_CUSTOM_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_CUSTOM_EQ");
                    {
                        int iEQChar = (int) wrapper.getParam(2);

                        int gain0 = (int) wrapper.getParam(3);

                        Log.d("SbxAppLogic.BluzRemoteManager", "gain 0 : " + gain0);

                        // mIsSendingProfileData is static, so a send from any instance suppresses
                        // these updates. The params are read before this check, so a bad cast
                        // still throws while a send is in progress.
                        if (mIsSendingProfileData) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "[customEQControlCallBack] sending profile data... CALLBACK IGNORED!");
                            break;
                        }

                        // A gain of -128 leaves EQGAINS untouched and sends no refresh.
                        if (gain0 == -0x80) {
                            break;
                        }

                        Log.d("SbxAppLogic.BluzRemoteManager", "gain 1: " + gain0);
                        // Gains arrive doubled, so 7 is stored as 3.5 and -12 as -6.0. An iEQChar
                        // outside EQGAINS throws, and the catch at the end of this method swallows
                        // it.
                        mDevice.EQGAINS[iEQChar] = (gain0 / 2f);
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }

                    break;
                case SET_CUSTOM_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_CUSTOM_EQ");
                    break;
                case SUPPORT_CUSTOM_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SUPPORT_CUSTOM_EQ");
                    break;
                case GET_PRESET_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_PRESET_EQ");
                    int preSet = (int) wrapper.getParam(2);


                    if (mIsSendingProfileData) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "[customEQControlCallBack] sending profile data... CALLBACK IGNORED!");
                        break;
                    }


                    // 255 changes nothing. 128 maps to the custom preset id. Any other value is
                    // stored as the preset index itself.
                    if (preSet == 255) {

                        break;

                    } else if (preSet == 128) {

                        mDevice.EQPRESETINDEX = SoundProfileEffectData.CUSTOM_EQ_PRESET_ID;
                        Log.d("SbxAppLogic.BluzRemoteManager", "PC synchronize " + preSet);
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");

                    } else {

                        mDevice.EQPRESETINDEX = preSet;
                        Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack " + preSet);
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }

                    break;
                case SET_PRESET_EQ:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_PRESET_EQ");
                    break;
                case SET_EQ_STATE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_EQ_STATE");
                    break;

                case GET_EQ_STATE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_EQ_STATE");

                    {
                        int eqState = (int) wrapper.getParam(2);

                        if (mIsSendingProfileData) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "[customEQControlCallBack] sending profile data... CALLBACK IGNORED!");
                            break;
                        }

                        // Only exactly 1 enables EQ. Any other value, 0 or not, disables it.
                        if (eqState == 1) {
                            mDevice.EQ_ENABLED = true;

                        } else {
                            mDevice.EQ_ENABLED = false;
                        }

                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }
                    break;
                case QUERY_ADDITIONAL_EQ_FEATURE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack QUERY_ADDITIONAL_EQ_FEATURE");

                    int MinimumVersion = (int) wrapper.getParam(2);
                    int result = (int) wrapper.getParam(3);

                    // Each bit of result is one capability. A result of 7 sets all three flags and
                    // the combined flag; a result of 3 leaves the combined flag false.
                    mDevice.ENABLE_BUILT_IN_PRESET = (result & 1) != 0;
                    mDevice.ENABLE_SET_EQ_BY_VALUE = (result & 2) != 0;
                    mDevice.ENABLE_GET_MULTIPLE_EQ_BANDS = (result & 4) != 0;

                    if (mDevice.ENABLE_BUILT_IN_PRESET && mDevice.ENABLE_SET_EQ_BY_VALUE && mDevice.ENABLE_GET_MULTIPLE_EQ_BANDS)
                        mDevice.ENABLE_ADDITIONAL_EQ_FEATURE = true;
                    else
                        mDevice.ENABLE_ADDITIONAL_EQ_FEATURE = false;

                    Log.d("SbxAppLogic.BluzRemoteManager", "test" + mDevice.ENABLE_ADDITIONAL_EQ_FEATURE);
                    Log.d("SbxAppLogic.BluzRemoteManager", "mask" + result);


                    // Runs after the flags above are stored, whatever bits the mask held.
                    handleSubEQQueryBaseOnFirmwareVersion();
                    break;
                case SET_BUILT_IN_EQ_PRESET:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_BUILT_IN_EQ_PRESET");
                    break;
                case QUERY_BUILT_IN_PRESET:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack QUERY_BUILT_IN_PRESET");
                    int numberOfBuiltInPreset = (int) wrapper.getParam(2);
                    int maximumNumberOfPresetAvail = (int) wrapper.getParam(3);
                    int[] preset = (int[]) wrapper.getParam(4);

                    // Trusts the count sent by the device. If preset is shorter, this throws and
                    // is caught below. Nothing is stored; the values are only logged.
                    for (int s = 0; s < numberOfBuiltInPreset; s++) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "preset[" + s + "]:" + preset[s]);
                    }

                    break;
                case SET_EQ_BY_VALUE:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack SET_EQ_BY_VALUE");
                    break;
                case GET_MULTIPLE_EQ_BANDS:
                    Log.d("SbxAppLogic.BluzRemoteManager", "customEQControlCallBack GET_MULTIPLE_EQ_BANDS");
                    {
                        int numberOfEqBandsPerRequest = (int) wrapper.getParam(2);
                        int maximumNumberOfEqBandsAvail = (int) wrapper.getParam(3);
                        int[] mValue = (int[]) wrapper.getParam(4);
                        int[] mGain = (int[]) wrapper.getParam(5);
                        // Band s of the reply goes to EQGAINS[s] whatever mValue[s] holds, halved
                        // like single gains (8 becomes 4.0). A count larger than either array
                        // throws and is caught below.
                        for (int s = 0; s < numberOfEqBandsPerRequest; s++) {
                            Log.d("SbxAppLogic.BluzRemoteManager", "mValue[" + mValue[s] + "]:" + (((float) mGain[s]) / 2));
                            mDevice.EQGAINS[s] = ((float) mGain[s]) / 2;
                        }

                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles Device Information responses (general, firmware version and firmware string).
     */

    private void deviceInformationCallback(CtProtocolMgrCallbackWrapper wrapper) {
        // This handler has no catch, so a wrong param type or a null operation reaches the caller.
        DeviceInfo.OPERATIONS op = (DeviceInfo.OPERATIONS) wrapper.getParam(1);

        switch (op) {
            case GENERAL:
                // Only cancels any pending message 3 on the command handler. No device field
                // changes and no broadcast is sent.
                if (mCustomCommandHandler != null)
                    mCustomCommandHandler.removeMessages(3);
                break;

            case FIRMWARE_VER:
                String majorminor = (String) wrapper.getParam(2);
                int firmware = (int) wrapper.getParam(3);

                Log.d("SbxAppLogic.BluzRemoteManager", "firmwareVersion " + majorminor);
                mDevice.FIRMWARE_VERSION = majorminor;
                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
                break;

            case FIRMWARE_VER_STRING:
                String vers = (String) wrapper.getParam(2);
                Log.d("SbxAppLogic.BluzRemoteManager", "firmwareString " + vers);
                mDevice.FIRMWARE_VERSION_DESC = vers;
                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");

                // On ACE2C devices, receiving the firmware string triggers another firmware query.
                if (DeviceUtils.isACE2C(mDevice.NAME))
                    queryFirmware();

                break;
        }
    }

    /**
     * Handles audio prompt responses: the current prompt and the supported prompt modes.
     */
    private void audioPromptControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        AudioPrompt.OPERATIONS ops = (AudioPrompt.OPERATIONS) wrapper.getParam(1);

        switch (ops) {
            case GET_AUDIO_PROMPT:
                int currentVoicePrompt = (int) wrapper.getParam(2);

                Log.d("SbxAppLogic.BluzRemoteManager", "Voice Prompt : " + currentVoicePrompt);
                mDevice.VOICE_PROMPT = currentVoicePrompt;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
                break;

            case SUPPORT_AUDIO_PROMPT:
                int supportedModeNo = (int) wrapper.getParam(2);

                Log.d("SbxAppLogic.BluzRemoteManager", "no of Voice Prompt Mode : " + supportedModeNo);

                int[] supportedModes = (int[]) wrapper.getParam(3);
                // The list is rebuilt on each reply. The count below comes from supportedModeNo,
                // not supportedModes.length, so the two can differ.
                mDevice.VOICE_PROMPT_LIST = new ArrayList<>();
                for (int i = 0; i < supportedModes.length; i++) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "supportedModes  :" + supportedModes[i]);
                    mDevice.VOICE_PROMPT_LIST.add(i, supportedModes[i]);
                }

                mDevice.VOICE_PROMPT_MODE_COUNT = supportedModeNo;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
                break;

            default:
                break;
        }
    }

    /**
     * Handles hardware button responses such as Roar and TeraBass states.
     */
    private void hardwareButtonCallback(CtProtocolMgrCallbackWrapper wrapper) {
        HardwareButton.OPERATIONS op = (HardwareButton.OPERATIONS) wrapper.getParam(1);

        switch (op) {
            case HW_BTN_SUPPORTED_STATE:
                // mTeraBassState is static and replaced here. It gets the same values as
                // ROAR_LIST, but the two are separate lists.
                mTeraBassState = new ArrayList<Integer>();
                mDevice.ROAR_LIST = new ArrayList<>();
                Log.d("SbxAppLogic.BluzRemoteManager", "HW_BTN_SUPPORTED_STATE");
                int[] supported_state = (int[]) wrapper.getParam(2);
                for (int i = 0; i < supported_state.length; i++) {
                    mTeraBassState.add(supported_state[i]);
                    mDevice.ROAR_LIST.add(supported_state[i]);
                }

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_STATE");
                break;

            case HW_BTN_GET:
                int buttonID = (int) wrapper.getParam(2);
                // 65535 means the state of all buttons is reported as one mask
                if (buttonID == 65535) {
                    // The all-buttons mask is read as a long, while a single button state is an
                    // int. This branch sends no broadcast.
                    long buttonState = (long) wrapper.getParam(3);
                    mDevice.BUTTON_STATE_MASK = buttonState;
                } else {
                    int btnState = (int) wrapper.getParam(3);
                    handleStateForButtonID(buttonID, btnState);
                    Log.d("SbxAppLogic.BluzRemoteManager", "buttonID :" + buttonID + " button state : " + btnState);
                }
                break;

            case HW_BTN_GET_ENABLE_STATE:
                Log.d("SbxAppLogic.BluzRemoteManager", "HW_BTN_GET_ENABLE_STATE :");
                long buttonStateEnable = (long) wrapper.getParam(2);
                mDevice.BUTTON_ENABLE_MASK = buttonStateEnable;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
                break;

            default:
                break;
        }
    }

    /**
     * Only the ROAR button updates device state and broadcasts. Other IDs are ignored.
     */
    public void handleStateForButtonID(int buttonID, int buttonState) {
        Log.d("SbxAppLogic.BluzRemoteManager", "handleStateForButtonID");
        switch (HardwareButton.BUTTONS.getEnum(buttonID)) {
            case ROAR:
                mDevice.ROAR = buttonState;
                Log.d("SbxAppLogic.BluzRemoteManager", "mDevice.ROAR " + mDevice.ROAR);

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
                break;
            default:
                break;
        }

    }

    /**
     * Stores the device's feature control masks, such as the auto sleep detail.
     */
    public void featureControl(CtProtocolMgrCallbackWrapper wrapper) {
        // Each operation stores its mask in a different field. The settings refresh at the end is
        // sent for every operation, including ones not listed.
        FeatureControl.OPERATIONS op = (FeatureControl.OPERATIONS) wrapper.getParam(1);

        switch (op) {
            case GET_FEATURE_CONTROL_SUPPORT:

                int mask = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_SUPPORTED_MASK = mask;

                break;

            case GET_FEATURE_CTL_STATUS_ONLY:

                int mask2 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_STATUS_MASK = mask2;

                break;

            case GET_FEATURE_CTL_SET_ONLY:

                int mask3 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_SET_MASK = mask3;
                break;

            case GET_FEATURE_CTL:

                int mask4 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_ENABLE_MASK = mask4;

                break;
            case QUERY_FEATURE_CTL_INFO:

                int mask5 = (int) wrapper.getParam(2);

                mDevice.FEATURE_CTRL_INFO_MASK = mask5;
                Log.d("SbxAppLogic.BluzRemoteManager", "QUERY_FEATURE_CTL_INFO : ");

                break;

            case GET_FEATURE_ADDITIONAL_PARAMETER:
                Log.d("SbxAppLogic.BluzRemoteManager", "GET_FEATURE_ADDITIONAL_PARAMETER : ");

                int Bit_pos = (int) wrapper.getParam(2);
                // Only the auto sleep bit position stores its additional parameter. Other bit
                // positions are read and dropped.
                if (Bit_pos == FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue()) {
                    int mask6 = (int) wrapper.getParam(3);

                    mDevice.FEATURE_CTRL_AUTOSLEEP_DETAIL = mask6;
                    Log.d("SbxAppLogic.BluzRemoteManager", "GET_FEATURE_ADDITIONAL_PARAMETER : feature bit pos : " + Bit_pos + " info : " + mask6);
                }
                break;

        }

        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_SETTINGS");
    }

    private void indicationCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.BluzRemoteManager", "[deviceInfoOfMUCallback]");
        try {
            if (mDevice != null) {
                int numberIndication = (int) wrapper.getParam(2);

                mDevice.INDICATION_SUPPORTED_COUNT = numberIndication;

                // This only ever sets the flag to true. A later count of 0 leaves an earlier true
                // in place.
                if (numberIndication > 0) {
                    mDevice.INDICATION_SUPPORTED = true;
                }

                Log.d("SbxAppLogic.BluzRemoteManager", " numberIndication : " + numberIndication
                        + " mDevice.INDICATION_SUPPORTED : " + mDevice.INDICATION_SUPPORTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void maxPayloadSizeCallback(CtProtocolMgrCallbackWrapper wrapper) {
        Log.d("SbxAppLogic.BluzRemoteManager", "[maxPayloadSizeCallback]");
        try {
            if (mDevice != null) {
                // The payload size is param 1, unlike the other replies, which put their value
                // after the operation at index 1.
                int mayPayloadSize = (int) wrapper.getParam(1);
                Log.d("SbxAppLogic.BluzRemoteManager", "mayPayloadSize " + mayPayloadSize);
                mDevice.MAX_PAYLOAD_SIZE = mayPayloadSize;

                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MAX_PAYLOAD_SIZE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ............custom EQ related method...............................

    private synchronized void queryPresetIndex() {

        sendCustomCommand(mProtocolMgr.getPresetIndex(3, 1));

    }

    private void setPresetIndex(int id) {
        sendCustomCommand(mProtocolMgr.setPresetIndex(4, 1, id));
        // The local index is set as soon as the command is sent, without waiting for a device
        // reply.
        mDevice.EQPRESETINDEX = id;

    }

    private synchronized void setCustomEQ(String mIs_UI_EQ, int mSelected_Index, boolean mSelected_Status, int mSelected_Value, int mVol_Value, byte mVol_Index) {
        try {
            // The static fair semaphore with one permit orders sends across all instances, while
            // synchronized only covers this instance. A failed send is logged and swallowed; an
            // Error is logged and rethrown. The permit is released either way.
            semaphore1.acquire(1);
            sendCustomCommand(constructByteValue(mIs_UI_EQ, mSelected_Index, mSelected_Status, mSelected_Value, mVol_Value, mVol_Index));

            Log.d("SbxAppLogic.BluzRemoteManager", "DoesItSend - Yes");

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("SbxAppLogic.BluzRemoteManager", "DoesItSend - Fail");
        } catch (Error err) {
            Log.d("SbxAppLogic.BluzRemoteManager", "DoesItSend - Fail");
            throw err;
        } finally {
            semaphore1.release(1);
        }

    }

    private byte[] constructByteValue(String mIs_UI_EQ, int mSelected_Index, boolean mSelected_Status, int mSelected_Value, int mVol_Value, byte mVol_Index) {
        // The status is inverted on the wire: true is sent as 0 and false as 1.
        byte[] returnByte = mProtocolMgr.setCustomEqualizer(
                0,
                1,
                mVol_Value,
                mVol_Index,
                mSelected_Value,
                mSelected_Status ? 0 : 1,
                (byte) mSelected_Index,
                mIs_UI_EQ);

        //add logging
        StringBuilder sb = new StringBuilder();
        // Logs the frame as spaced hex, so bytes 0x01 and 0xA0 become "01 A0 ".
        for (byte b : returnByte) {
            sb.append(String.format("%02X ", b));
        }
        Log.d("SbxAppLogic.BluzRemoteManager", "SET- " + sb);

        return returnByte;
    }


    private void setEQState(boolean state) {

        if (state) {
            // Sends 1 to enable and 0 to disable.
            sendCustomCommand(mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),
                    1));
        } else {
            sendCustomCommand(mProtocolMgr.setEQState(CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),
                    0));
        }

        // Local state follows the request, not a device reply.
        mDevice.EQ_ENABLED = state;
    }

    private void resetEQ() {

        // With no protocol manager nothing is sent. Local EQ fields are never changed here.
        if (mProtocolMgr != null)
            sendCustomCommand(mProtocolMgr.resetEQ(CustomEQControl.OPERATIONS.RESET_EQ.getValue()));

    }

}
