package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.ActiveMalcolmProfile;
import com.fennolor.lib.protocolmgr.definitions.AudioControlInformation;
import com.fennolor.lib.protocolmgr.definitions.AudioMute;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileAssociation;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileData;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileNameData;
import com.fennolor.lib.protocolmgr.definitions.SelfFirmwareUpdate;
import com.fennolor.lib.protocolmgr.definitions.SpeakerPresetSelectionCtrl;
import com.fennolor.logic.sbxapplogic.AudioInfoItem;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.PeripheralItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;
import java.util.ArrayList;

/**
 * Static handlers that turn protocol-manager replies into fields on the current SbxDevice and app
 * callbacks. In every handler shown, param 1 of the wrapper selects the operation, and any
 * exception, such as a bad cast or a null array, is printed and the reply is dropped.
 */
public class SbxSppCommandManager {

    /**
     * These fields are static, so they describe one handled device at a time for the whole
     * process.
     */
    private static String  mHandlerDeviceName=null;
    private static String  mHandlerDeviceVer=null;
    private static SbxDevice mDevice =null;

       private static Context	 mAppContext;
    /**
     * Forwards a V2 profile-data GET reply to the app unchanged; other operations are ignored.
     */
    private static void malcolmProfileDataV2CallBack(CtProtocolMgrCallbackWrapper cb) {
        try {
            MalcolmProfileData.OPERATION operation = (MalcolmProfileData.OPERATION) cb.getParam(1);
            switch (operation) {
                case GET:
                    int type = (int) cb.getParam(2);
                    int index = (int) cb.getParam(3);
                    int genreMask = (int) cb.getParam(4);
                    int size = (int) cb.getParam(5);
                    int blockIndex = (int) cb.getParam(6);
                    int numOfParams = (int) cb.getParam(7);
                    int[] moduleIDs = null;
                    int[] commandIDs = null;
                    float[] values = null;
                    // The three arrays are read only when numOfParams is positive; otherwise they
                    // stay null and params 8-10 are never touched.
                    if (numOfParams>0) {
                        moduleIDs = (int[]) cb.getParam(8);
                        commandIDs = (int[]) cb.getParam(9);
                        values = (float[]) cb.getParam(10);
                    }
                    // The arrays are concatenated as references, so the log shows array
                    // identities, not their contents.
                    Log.d("SbxAppLogic.SbxSppCommandManager","malcolmProfileDataV2CallBack> " + "type:" + type + ", index:" + index + ", genreMask:" + genreMask + ", size:" + size+ ", blockIndex: " +blockIndex
                            + ", numOfParams: " +numOfParams + ", moduleIDs: " +moduleIDs+ ", commandIDs: " +commandIDs
                            + ", values: " +values);

                    CallbackData callbackData = new CallbackData();
                    callbackData.addParam(type);
                    callbackData.addParam(index);
                    callbackData.addParam(genreMask);
                    callbackData.addParam(size);
                    callbackData.addParam(blockIndex);
                    callbackData.addParam(numOfParams);
                    // The listener receives six params, or nine when numOfParams is positive, in
                    // this exact order. Any reordering must be matched on the receiving side.
                    if (numOfParams>0) {
                        callbackData.addParam(moduleIDs);
                        callbackData.addParam(commandIDs);
                        callbackData.addParam(values);
                    }
                    runAppCallback(ConsoleCallbackMethod.onUpdateMalcolmProfileDataV2, callbackData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * GET and SHORTNAME_GET replies carry the same fields and are reported through one callback.
     */
    private static void malcolmProfileNameData(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            MalcolmProfileNameData.OPERATION operation = (MalcolmProfileNameData.OPERATION) cb
                    .getParam(1);
            switch (operation) {
                case GET:
                case SHORTNAME_GET:
                    int type = (int) cb.getParam(2);
                    int index = (int) cb.getParam(3);
                    int maxLogNameBytes = (int) cb.getParam(4);
                    byte[] profileName = (byte[]) cb.getParam(5);
                    CallbackData callbackData = new CallbackData();
                    callbackData.addParam(type);
                    callbackData.addParam(index);
                    callbackData.addParam(maxLogNameBytes);
                    callbackData.addParam(profileName);
                    // The trailing boolean tells the listener whether the name came from
                    // SHORTNAME_GET rather than GET, since both share one callback.
                    callbackData.addParam(operation == MalcolmProfileNameData.OPERATION.SHORTNAME_GET);
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmProfileNameData,
                            callbackData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cached list of supported profile IDs and notifies the app without data.
     */
    private static void malcolmProfileInfoV2CallBack(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            MalcolmProfileInformation.OPERATION operation =(MalcolmProfileInformation.OPERATION) cb
                    .getParam(1);
            switch (operation) {
                case GET:
                    int profileType =(int) cb.getParam(2);
                    int profilesSupported = (int) cb.getParam(3);
                    int maxSupportedProfiles =(int) cb.getParam(4);
                    int checksum =(int) cb.getParam(5);
                    int[] profileIDList = (int[]) cb.getParam(6);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "profileInfo length : " + profileIDList.length);
                    // The list is emptied first, and the IDs are then added under a separate lock
                    // per element. A reader that takes the same lock can therefore see an empty or
                    // partly filled list between additions.
                    synchronized (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST){
                        mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.clear();
                    }
                    if (mDevice != null) {
                        for (int i = 0; i < profileIDList.length; i++) {
                            synchronized (mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST){
                                mDevice.MALCOLM_SUPPORTED_PROFILE_INFO_LIST.add(profileIDList[i] );
                                Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmProfileInfoV2CallBack] ArrayProfileInfo.get(i) " + profileIDList[i]);
                            }
                        }
                    }
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmProfileInfo,
                            null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void malcolmActiveProfileCallback(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmActiveProfileCallback]");
            ActiveMalcolmProfile.OPERATION operation =(ActiveMalcolmProfile.OPERATION) cb
                    .getParam(1);
            switch (operation) {
                case GET:
                    // The active index is taken from param 3, and param 2 is not read.
                    mDevice.MALCOLM_ACTIVE_PROFILE_INDEX = (int) cb.getParam(3);
                    Log.d("SbxAppLogic.SbxSppCommandManager","mDevice.MALCOLM_ACTIVE_PROFILE_INDEX : " + mDevice.MALCOLM_ACTIVE_PROFILE_INDEX);
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmActiveProfile,
                            null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void malcolmProfileAssociationCallback(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmProfileAssociationCallback]");
            MalcolmProfileAssociation.OPERATION operation =(MalcolmProfileAssociation .OPERATION )cb
                    .getParam(1);
            switch (operation) {
                case GET:
                    int profileType = (int) cb.getParam(2);
                    int index =(int) cb.getParam(3);
                    int profileID =(int) cb.getParam(4);
                    int associatedProfileID =(int) cb.getParam(5);
                    CallbackData callbackData = new CallbackData();
                    callbackData.addParam(profileType);
                    callbackData.addParam(index);
                    callbackData.addParam(profileID);
                    callbackData.addParam(associatedProfileID);
                    runAppCallback(
                            ConsoleCallbackMethod.onUpdateMalcolmAssociatedProfile,
                            callbackData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A SUPPORT reply records the preset IDs and, when an active preset exists, asks for it. The
     * GET reply then stores the selection and notifies the app.
     */
    private static void speakerPresetSelectionCtrlCallback(
            CtProtocolMgrCallbackWrapper cb) {
        try {
            SpeakerPresetSelectionCtrl.OPERATIONS operation =(SpeakerPresetSelectionCtrl.OPERATIONS) cb
                    .getParam(1);
            switch (operation) {
                case SUPPORT:
                    int hasActive =(int) cb.getParam(2);
                    int[] preSetIds = (int[]) cb.getParam(3);
                    if (mDevice != null) {
                        for (int i = 0; i < preSetIds.length; i++) {
                            // IDs are appended to whatever the list already holds; the list is not
                            // reset before a SUPPORT reply.
                            mDevice.SPEAKER_PRESET_SUPPORTED_LIST.add(preSetIds[i]);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "SPEAKER_PRESET_SUPPORTED_LIST : " + mDevice.SPEAKER_PRESET_SUPPORTED_LIST);
                        if(hasActive!=0){
                            getSpeakerPreset(SpeakerPresetSelectionCtrl.OPERATIONS.GET.getValue());   //when hasActive is 0 there is no active preset to read, so no GET is sent.
                        }
                    }
                    break;
                case GET:
                    int selected =(int) cb.getParam(2);
                    if (mDevice != null) {
                        mDevice.SPEAKER_ACTIVE_PRESET_CTRL = selected;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "SPEAKER_ACTIVE_PRESET_CTRL : " + mDevice.SPEAKER_ACTIVE_PRESET_CTRL);
                        runAppCallback(ConsoleCallbackMethod.onUpdateSpeakerPresetSelection, null);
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
     * Handles firmware-update replies. GET_SUPPORT caches the flags and may trigger GET_LAST_CHECK
     * and GET_STATE requests.
     */
    private static void selfFirmwareUpdateCallback(CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[selfFirmwareUpdateCallback]");
            SelfFirmwareUpdate.OPERATIONS op =(SelfFirmwareUpdate.OPERATIONS) cb
                    .getParam(1);
            switch (op) {
                case GET_SUPPORT:
                    int support =(int) cb.getParam(2);
                    int autoSupport = (int) cb.getParam(3);
                    if(mDevice != null){
                        // This is set true on every GET_SUPPORT reply, so the GET_STATE request
                        // below is always sent once the reply is handled.
                        mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT = true;
                        mDevice.FIRMWARE_FLAG = support;
                        mDevice.FIRMWARE_FLAG_CONSTRAINTS = autoSupport;

                        // Bit 0 of the support word decides whether the last-check date is
                        // requested. For example, support 3 gives true and support 2 gives false.
                        mDevice.FIRMWARE_SUPPORT_LAST_CHECK = ((support & 1)!=0 ? true:false);
                        // The flags are cached before the follow-up requests are sent, so the
                        // cache already holds this reply when their answers arrive.
                        BtProtocolCacheUtils.setFirmwareAutoUpdateFlag(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,support);
                        BtProtocolCacheUtils.setFirmwareAutoUpdateFlagConstraint(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,autoSupport);
                        BtProtocolCacheUtils.setFirmwareAutoUpdateSupport(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT?1:0);

                        if(mDevice.FIRMWARE_SUPPORT_LAST_CHECK){
                            getLastCheckFW(SelfFirmwareUpdate.OPERATIONS.GET_LAST_CHECK.getValue());
                        }

                        if(mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT){
                            getFWUpdateState(SelfFirmwareUpdate.OPERATIONS.GET_STATE.getValue());
                        }

                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_AUTO_UPDATE_SUPPORT "  + mDevice.FIRMWARE_AUTO_UPDATE_SUPPORT);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_FLAG " + mDevice.FIRMWARE_FLAG);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_FLAG_CONSTRAINTS "  + mDevice.FIRMWARE_FLAG_CONSTRAINTS);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_SUPPORT_LAST_CHECK "  + mDevice.FIRMWARE_SUPPORT_LAST_CHECK);
                    }
                    break;
                case GET_STATE:
                    int state = (int) cb.getParam(2);
                    if(mDevice!= null){
                        mDevice.FIRMWARE_STATE = state;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_STATE " + mDevice.FIRMWARE_STATE);
                    }
                    break;
                case GET_LAST_CHECK:
                    int lastCheck =(int) cb.getParam(2);
                    if(mDevice!=null){
                        mDevice.FIRMWARE_LAST_CHECK_DATE = lastCheck;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "FIRMWARE_LAST_CHECK_DATE "  + mDevice.FIRMWARE_LAST_CHECK_DATE);
                        // This overwrites the flag cached from the GET_SUPPORT reply with 1 if the
                        // last-check date is nonzero, and 0 otherwise.
                        BtProtocolCacheUtils.setFirmwareAutoUpdateFlag(mAppContext,mHandlerDeviceName,mHandlerDeviceVer,
                                mDevice.FIRMWARE_LAST_CHECK_DATE == 0 ?0 : 1);
                    }
                    break;
                case DISCOVER_PERIPHERAL:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DISCOVER_PERIPHERAL");
                    int numberOfPeripherals = (int)cb.getParam(2);
                    int[] peripheralIndices = (int[])cb.getParam(3);
                    int[] peripheralTypes = (int[])cb.getParam(4);

                    // These lists are built from the same params 3 and 4 as the arrays above, so
                    // the list fields and PERIPHERAL_ITEM_LIST describe the same peripherals.
                    ArrayList<Integer> indexList =Utils.intArrayToArrayList((int[])cb.getParam(3));
                    ArrayList<Integer> typeList =Utils.intArrayToArrayList((int[])cb.getParam(4));

                    mDevice.PERIPHERAL_ITEM_LIST =new ArrayList<>();
                    if(mDevice != null){
                        mDevice.NUMBER_OF_PERIPHERAL_AVAILABLE = numberOfPeripherals;
                        mDevice.PERIPHERAL_TYPE_LIST = typeList;
                        mDevice.PERIPHERAL_INDEX_LIST = indexList;
                    }

                    // The loop length comes from peripheralIndices, so peripheralTypes must be at
                    // least as long. A shorter array throws inside the loop, the catch swallows
                    // it, and the app callback below is skipped.
                    for(int i= 0;i<peripheralIndices.length;i++){
                         PeripheralItem item = new PeripheralItem();
                         item.id = peripheralIndices[i];
                         item.type = peripheralTypes[i];

                        mDevice.PERIPHERAL_ITEM_LIST.add(item);
                        Log.d("SbxAppLogic.SbxSppCommandManager", "item.id  " + item.id );
                        Log.d("SbxAppLogic.SbxSppCommandManager", "item.type  " + item.type );
                    }
                    break;
                case GET_PERIPHERAL_UPGRADE:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "GET_PERIPHERAL_UPGRADE"); //only subwoofer peripherals are handled
                    int peripheralId = (int)cb.getParam(2);
                    int peripheralState = (int)cb.getParam(3);
                    int param = (int)cb.getParam(4);

                    // peripheralId is not matched against item.id. Every item of subwoofer type
                    // receives this state and param, and the SUBWOOFER_FW_* fields end up holding
                    // the values from the last match.
                    for( int i =0 ;i<mDevice.PERIPHERAL_ITEM_LIST.size();i++) {
                        if (mDevice.PERIPHERAL_ITEM_LIST.get(i).type == SelfFirmwareUpdate.PERIPHERAL_TYPE.SUBWOOFER.getValue()) {
                            mDevice.SUBWOOFER_FW_ID = peripheralId;
                            mDevice.SUBWOOFER_FW_UPDATE_STATE = peripheralState;
                            mDevice.SUBWOOFER_FW_UPDATE_PARAM = param;

                            mDevice.PERIPHERAL_ITEM_LIST.get(i).state = peripheralState;
                            mDevice.PERIPHERAL_ITEM_LIST.get(i).param = param;

                            Log.d("SbxAppLogic.SbxSppCommandManager", "peripheralState " + peripheralState );
                            Log.d("SbxAppLogic.SbxSppCommandManager", "peripheralId " + peripheralId );
                            Log.d("SbxAppLogic.SbxSppCommandManager", "param " + param );
                        }
                    }
                    break;
                default:
                    break;
            }
            // This runs for every operation, including unhandled ones. The listener receives only
            // the operation and must read the results from mDevice.
            runAppCallback(
                    ConsoleCallbackMethod.onUpdateSelfFirmwareUpdate,
                    new CallbackData().addParam(op));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Decodes one packed word per audio control, records it, and requests each control's mute
     * state.
     */
    private static void audioControlInformationCallback(CtProtocolMgrCallbackWrapper cb) {
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioControlInformationCallback]");
            // These are unboxed from Integer, so a missing param throws a NullPointerException,
            // which the catch below absorbs.
            int effect = (Integer) cb.getParam(1);
            int function = (Integer) cb.getParam(2);
            int param = (Integer) cb.getParam(3);
            int[] audioControlInfo = (int[]) cb.getParam(4);
            if (mDevice != null) {
                int index = 0;
                for (int i = 0; i < audioControlInfo.length; i++) {
                    synchronized(mDevice.AUDIO_CONTROL_INFO){
                        mDevice.AUDIO_CONTROL_INFO.add(audioControlInfo[i]);
                        // Each raw word packs three fields: bit 11 is the dB flag, bits 0-5 are
                        // the control type, and bits 12 and up are the step value. Bits 6-10 are
                        // ignored. For 0x1805 this gives isDbLevel true, type 5 and step 1. The
                        // shift is signed, so a word with bit 31 set yields a negative step.
                        boolean isDbLevel = (audioControlInfo[i] >> 11 & 0x1) != 0 ? true
                                : false;
                        int audioControlType = (audioControlInfo[i] & 0x3f);
                        int audioControlStepValue = (audioControlInfo[i] >> 12);
                        audioCtrlWithTypeCallback(index, isDbLevel, audioControlType, audioControlStepValue);
                        // One mute GET is sent per control, keyed by the same running index that
                        // is used for the AudioInfoItem.
                        getAudioMute(AudioMute.OPERATIONS.GET_AUDIO_MUTE.getValue(), index);
                        // AUDIO_CONTROL_INFO is appended to on every report and is not cleared
                        // here. Items are added to AUDIO_CONTROL_INFO_LIST only while the
                        // accumulated count stays within this report's length, so a repeated
                        // report adds raw words but no new list items.
                        if (mDevice.AUDIO_CONTROL_INFO.size() <= audioControlInfo.length) {
                            mDevice.AUDIO_CONTROL_INFO_LIST.add(new AudioInfoItem(index, audioControlType, isDbLevel, audioControlStepValue));
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "index " + index + " isDbLevel " + isDbLevel + " audioControlType " + audioControlType + " audioControlInfo " + audioControlInfo[i]);
                        index++;
                    }
                }
            }
            // AGC_SUPPORTED is recomputed only when the list has items; with an empty list it
            // keeps its previous value.
            if (mDevice.AUDIO_CONTROL_INFO_LIST.size() > 0) {
                mDevice.AGC_SUPPORTED = false;
                for (AudioInfoItem item : mDevice.AUDIO_CONTROL_INFO_LIST) {
                    if (item.getAudioControlType() == AudioControlInformation.AUDIO_CTRL_TYPE.AGC_CONTROL.getValue()) {
                        mDevice.AGC_SUPPORTED = true;
                        break;
                    }
                }
            }
            Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.AUDIO_CONTROL_INFO " + mDevice.AUDIO_CONTROL_INFO);
            runAppCallback(ConsoleCallbackMethod.onUpdateAudioControlInfo, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
