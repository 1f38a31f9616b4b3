/*
 * Bridges the app's EQ, lighting and feature-toggle controls to the connected device, and writes
 * device-reported state back into the DeviceRepository database. A single shared instance must get
 * init before use. init captures the device manager, the current SbxDevice, the application
 * context and the repository, then registers the broadcast receiver. Until then, and after
 * release, every request method returns at once because mDeviceManager is null. Requests are
 * one-way: get methods only send a query, and replies arrive later as broadcasts that the receiver
 * parses. Flags on mDevice such as EQ_ENABLED and SUPER_XFI are changed by the setters and copied
 * into the selected SoundExperienceModel row.
 */
package com.fennolor.apps.sbcommand.DeviceComHelper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton.BUTTONS;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.lib.protocolmgr.definitions.LEDControl.OPERATIONS;
import com.fennolor.lib.protocolmgr.definitions.MalcolmModuleID.MODULEID;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParam;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileData.OPERATION;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation.PROFILE_TYPE;
import com.fennolor.libs.database.Device.DeviceModel;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.libs.database.SoundExperience.EQModel;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

import static com.fennolor.lib.protocolmgr.definitions.MalcolmParam.MALCOLMCOMMANDID.*;

/**
 * Holds no per-call state beyond the fields below, so all callers share the same device,
 * repository and receiver registration.
 */
public class MalcolmHelper {
    private static final String TAG = "DeviceComHelper.MalcolmHelper";
    private static MalcolmHelper INSTANCE = null;

    private SbxDevice mDevice = null;
    private Context mContext = null;
    private Application mApplication = null;

    private SbxDeviceManager mDeviceManager = null;
    private DeviceRepository mRepository = null;

    /**
     * Tracks whether mIntentActionReceiver is registered, so register and unregister can each be
     * called more than once without double registration or an unregister of an unknown receiver.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    /**
     * Not read or written by any shown method; the receiver looks up the current device from the
     * repository on each broadcast instead.
     */
    private DeviceModel mCurrentDevice = null;

    /**
     * Handles the five actions added in registerMainIntentReceiver. Payloads arrive as a
     * Serializable list under "DATA" inside the "BUNDLE_EXTRA" bundle. Each branch catches every
     * exception and prints it, so a malformed broadcast is dropped instead of crashing the
     * receiver.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_ACKNOWLEDGEMENT")) {
                Bundle bundle = intent.getExtras();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
                Log.d(TAG, "ACTION_REFRESH_EFFECT_DATA");
                try {
                    Bundle bundle = intent.getExtras();
                    Bundle extra = null;
                    if (bundle != null) {
                        extra = bundle.getBundle("BUNDLE_EXTRA");
                        // Effect-data layout is [0] entry count, [1] error code, [2] module ids,
                        // [3] command ids, [4] float values. The arrays are read only when the
                        // count is positive, so a count of 0 leaves values null and skips all
                        // persistence below.
                        ArrayList<Object> data = (ArrayList<Object>) extra.getSerializable("DATA");
                        int size = (int) data.get(0);
                        int errorCode = (int) data.get(1);
                        int[] moduleID = null;
                        if (size > 0) {
                            moduleID = (int[]) data.get(2);
                        }
                        int[] commandID = null;
                        if (size > 0) {
                            commandID = (int[]) data.get(3);
                        }
                        float[] values = null;
                        if (size > 0) {
                            values = (float[]) data.get(4);
                        }

                        if (values != null) {
                            ArrayList<Number> malcolmValues = new ArrayList<>();
                            for (int i = 0; i < values.length; i++) {
                                malcolmValues.add(values[i]);
                            }

                            // LiveData.getValue returns only the last value already delivered, so
                            // before the repository has loaded the current device this is null and
                            // nothing is stored.
                            DeviceModel deviceModel = mRepository.getCurrentDevice(DeviceRepository.currentDeviceUUID).getValue();
                            if (deviceModel != null) {
                                Log.d(TAG, "currentDevice getUUID " + deviceModel.getUUID() +
                                        " selected profile " + deviceModel.getSelectedProfile());
                                SoundExperienceModel soundExperienceModel =
                                        mRepository.getLiveDataSoundExperienceWith(deviceModel.getSelectedProfile()).getValue();

                                if (soundExperienceModel != null) {
                                    // Only a single-entry reply for GRAPHIC_EQ_ENABLE is
                                    // persisted. Multi-entry replies, such as the band gains
                                    // requested by getEQMalcolmParam, pass through without a
                                    // database write. Example: size 1, commandID
                                    // [GRAPHIC_EQ_ENABLE], value 1.0 sets EQ_ENABLED true. The
                                    // profile is then saved with the current LIGHTING_ENABLED and
                                    // SUPER_XFI flags, its existing eq id, and its lighting id
                                    // left as it was.
                                    if (size == 1 && commandID[0] == MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getValue()){
                                        // Any value above zero counts as enabled; 0.0 or a
                                        // negative value gives false.
                                        mDevice.EQ_ENABLED = (malcolmValues.get(0).floatValue() > 0) ? true : false;
                                        soundExperienceModel.setEQEnabled(mDevice.EQ_ENABLED);
                                        updateSoundProfileDatabase(soundExperienceModel,
                                                mDevice.EQ_ENABLED,
                                                mDevice.LIGHTING_ENABLED,
                                                mDevice.SUPER_XFI,
                                                soundExperienceModel.getEqId(),
                                                null);
                                    }
                                }
                            }
                            int sizeCOMMAND = malcolmValues.size();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
                try {
                    Bundle bundle = intent.getExtras();
                    Bundle extra = null;
                    if (bundle != null) {
                        extra = bundle.getBundle("BUNDLE_EXTRA");
                        ArrayList<Object> data = (ArrayList<Object>) extra.getSerializable("DATA");
                        // Profile-data V2 layout is [0] profile type, [1] operation, [2] storage
                        // type, [3] profile id, [4] parser id, [5] entry count, then the module
                        // id, command id and value arrays at [6], [7] and [8], read only when the
                        // count is positive.
                        int profileType = (int) data.get(0);
                        int operation = (int) data.get(1);
                        int storageType = (int) data.get(2);
                        int profileID = (int) data.get(3);
                        int parserID = (int) data.get(4);
                        int size = (int) data.get(5);
                        int[] moduleID = null;
                        if (size > 0) {
                            moduleID = (int[]) data.get(6);
                        }
                        int[] commandID = null;
                        if (size > 0) {
                            commandID = (int[]) data.get(7);
                        }
                        float[] values = null;
                        if (size > 0) {
                            values = (float[]) data.get(8);
                        }
                        if (values != null) {
                            ArrayList<Number> malcolmValues = new ArrayList<>();
                            for (int i = 0; i < values.length; i++) {
                                malcolmValues.add(values[i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL")) {
                Log.d(TAG, "ACTION_REFRESH_LEDCONTROL");
                try {

                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // Bundle.getInt returns 0 when the "OPERATION" key is absent, so a broadcast
                    // without it is dispatched as operation 0.
                    Integer operation = bundle.getInt("OPERATION");
                    switch (LEDControl.OPERATIONS.getEnum(operation)) {
                        case SET_LED_MODE:
                        case GET_LED_MODE:
                            Log.d(TAG, "GET/SET_LED_MODE");
                            Integer mode = mDevice.LED_CURRENT_MODE;

                            break;
                        case SET_LED_MODE_CUSTOMIZATION:
                        case GET_LED_MODE_CUSTOMIZATION:
                            Log.d(TAG, "GET/SET_LED_MODE_CUSTOMIZATION");
                            if (mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.size() != 0) {
                                Log.d(TAG, "GET/SET_LED_MODE_CUSTOMIZATION color: " +
                                        mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.get(0));
                            }
                            Integer gradient = mDevice.LED_GRADIENT_FIELD_BITS;


                            break;
                        // For each supported mode the device reported, queries that mode's colour
                        // customization starting at index 1 with length 1. Those replies come back
                        // through this same branch as GET_LED_MODE_CUSTOMIZATION.
                        case GET_SUPPORTED_MODES:
                            for (Integer m : mDevice.LED_SUPPORTED_MODES) {
                                Log.d(TAG, "GET_SUPPORTED_MODES: " + m);
                                getLightingMalcolmModeCustomization(LEDControl.TARGET_TYPE.MODE.getValue(),
                                        m, LEDControl.CUSTOMIZATION.COLOUR.getValue(), 1, 1);
                            }
                            break;
                        default:
                            Log.w(TAG, "LEDControl.OPERATIONS not handled: " + operation);
                    }


                    // Runs after every LED operation, including unhandled ones. It rewrites the
                    // selected profile's EQ, lighting and SUPER_XFI_ENABLE flags and keeps its
                    // current eq and lighting ids. An exception from these lookups, for example
                    // when no current device is loaded, is caught below and skips the write.
                    DeviceModel deviceModel = null;
                    SoundExperienceModel soundExperienceModel = null;
                    deviceModel = mRepository.getCurrentDevice(DeviceRepository.currentDeviceUUID).getValue();
                    soundExperienceModel = mRepository.getLiveDataSoundExperienceWith(deviceModel.getSelectedProfile()).getValue();

                    if (soundExperienceModel != null) {
                        updateSoundProfileDatabase(soundExperienceModel,
                                mDevice.EQ_ENABLED,
                                mDevice.LIGHTING_ENABLED,
                                mDevice.SUPER_XFI_ENABLE,
                                soundExperienceModel.getEqId(),
                                soundExperienceModel.getLightingId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");

            }
        }
    };

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls create only
     * one.
     */
    public synchronized static MalcolmHelper getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new MalcolmHelper();
            Log.v(TAG, "[MalcolmHelper] Instantiated.");
        }
        return INSTANCE;
    }

    public MalcolmHelper() {

    }

    /**
     * Must run before any request method, since they all return early while mDeviceManager is
     * null. The device is snapshotted from the manager here, so a device change later is not seen
     * until init runs again. The repository comes from DeviceRepository.getInstance(application).
     */
    public void init(Application application, DeviceRepository repo) {
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();
        mContext = application.getApplicationContext();
        mRepository = DeviceRepository.getInstance(application);
        registerMainIntentReceiver();
    }

    /**
     * mContext is kept so that unregistering can still use it. After this, request methods return
     * without sending until init is called again.
     */
    public void release() {
        mDeviceManager = null;
        mDevice = null;
        unregisterMainIntentReceiver();
    }

    /**
     * Sends a one-entry query for the EQ enable flag of PLAYBACK_MANAGER. The reply is the
     * single-entry GRAPHIC_EQ_ENABLE case that the receiver stores in the profile.
     */
    public void getEQMalcolmParamOnOff() {
        if (mDeviceManager == null) {

            return;
        }

        int[] arrModuleId = new int[]{MODULEID.PLAYBACK_MANAGER.getValue()};
        int[] arrCommandId = new int[]{GRAPHIC_EQ_ENABLE.getValue()};
        mDeviceManager.getRemoteManager().getMalcolmParam(1, arrModuleId, arrCommandId);
    }

    /**
     * true is sent as 1.0 and false as 0.0. mDevice.EQ_ENABLED changes before the send, so any
     * profile write in the meantime already uses the new value.
     */
    public void setEQMalcolmParamOnOff(boolean isTurnOn) {
        if (mDeviceManager == null) {
            return;
        }

        int[] arrModuleId = new int[]{MODULEID.PLAYBACK_MANAGER.getValue()};
        int[] arrCommandId = new int[]{GRAPHIC_EQ_ENABLE.getValue()};
        float[] arrValue = new float[]{isTurnOn ? 1 : 0};
        this.mDevice.EQ_ENABLED = isTurnOn;
        mDeviceManager.getRemoteManager().setMalcolmParam(arrModuleId, arrCommandId, arrValue);
    }

    /**
     * Queries only the preamp gain; as a one-entry reply that is not GRAPHIC_EQ_ENABLE, the
     * receiver does not persist it.
     */
    public void getEQPreamp() {
        if (mDeviceManager == null) {

            return;
        }

        int[] arrModuleId = new int[]{MODULEID.PLAYBACK_MANAGER.getValue()};
        int[] arrCommandId = new int[]{GRAPHIC_EQ_PREAMP_GAIN.getValue()};
        mDeviceManager.getRemoteManager().getMalcolmParam(1, arrModuleId, arrCommandId);
    }

    public void setEQPreamp(float val) {
        if (mDeviceManager == null) {
            return;
        }

        int[] arrModuleId = new int[]{MODULEID.PLAYBACK_MANAGER.getValue()};
        int[] arrCommandId = new int[]{GRAPHIC_EQ_PREAMP_GAIN.getValue()};
        float[] arrValue = new float[]{val};
        mDeviceManager.getRemoteManager().setMalcolmParam(arrModuleId, arrCommandId, arrValue);
    }

    /**
     * bandNum goes through getEQMalcomCommandId: 0 to 9 select a band gain, 10 selects the preamp
     * gain, and any other number yields command id 0.
     */
    public void setEQBass(float bass, int bandNum) {
        if (mDeviceManager == null) {

            return;
        }

        int[] arrModuleId = new int[]{MODULEID.PLAYBACK_MANAGER.getValue()};
        int[] arrCommandId = new int[]{getEQMalcomCommandId(bandNum)};
        float[] arrValue = new float[]{bass};
        mDeviceManager.getRemoteManager().setMalcolmParam(arrModuleId, arrCommandId, arrValue);
    }

    /**
     * Same encoding as setEQBass; the value in the parameter named bass is sent to whichever band
     * bandNum selects.
     */
    public void setEQTreble(float bass, int bandNum) {
        if (mDeviceManager == null) {

            return;
        }

        int[] arrModuleId = new int[]{MODULEID.PLAYBACK_MANAGER.getValue()};
        int[] arrCommandId = new int[]{getEQMalcomCommandId(bandNum)};
        float[] arrValue = new float[]{bass};
        mDeviceManager.getRemoteManager().setMalcolmParam(arrModuleId, arrCommandId, arrValue);
    }

    /**
     * Builds three parallel arrays where entry i sends eqGains[i] to band i of PLAYBACK_MANAGER,
     * all in one set call. With 11 gains the last goes to the preamp, and positions past 10 get
     * command id 0. An empty list sends zero-length arrays.
     */
    public void setEQMalcolmParam(ArrayList<Float> eqGains,
                                  EQModel eqModel) {
        if (mDeviceManager == null) {
            return;
        }

        int[] arrModuleId = new int[eqGains.size()];
        int[] arrCommandId = new int[eqGains.size()];
        float[] arrValue = new float[eqGains.size()];

        for (int i = 0; i < eqGains.size(); i++) {
            arrModuleId[i] = MODULEID.PLAYBACK_MANAGER.getValue();
            arrCommandId[i] = getEQMalcomCommandId(i);
            arrValue[i] = eqGains.get(i);
            Log.d(TAG, "[setEQMalcolmParam]  commandIDs " + arrCommandId[i] + " eqGains i " + arrValue[i]);
        }


        Log.d(TAG, "list size " + eqGains.size());
        mDeviceManager.getRemoteManager().setMalcolmParam(arrModuleId, arrCommandId, arrValue);
    }

    /**
     * Requests gains for bands 0 to itemCount-1 in one query. A negative itemCount throws
     * NegativeArraySizeException at the array creation.
     */
    public void getEQMalcolmParam(int itemCount) {
        if (mDeviceManager == null) {

            return;
        }

        int[] arrModuleId = new int[itemCount];
        int[] arrCommandId = new int[itemCount];

        for (int i = 0; i < itemCount; i++) {
            arrModuleId[i] = MODULEID.PLAYBACK_MANAGER.getValue();
            arrCommandId[i] = getEQMalcomCommandId(i);
        }


        mDeviceManager.getRemoteManager().getMalcolmParam(itemCount, arrModuleId, arrCommandId);
    }

    /**
     * Sends the preamp and all band gains as one profile-data SET for a DEVICE profile. The
     * remaining arguments are the given profileID and type, a size value, 0, the entry count and
     * the three arrays.
     */
    public void setEQMalcolmParamV2(int type, int profileID, float preamp, float[] eqGains) {
        if (mDeviceManager == null) {

            return;
        }

        // One slot more than the band count, because index 0 is taken by the preamp gain. Ten
        // bands therefore give 11 entries.
        int[] arrModuleId = new int[eqGains.length + 1];
        int[] arrCommandId = new int[eqGains.length + 1];
        float[] arrValue = new float[eqGains.length + 1];

        // Index 0 carries the preamp gain, the band gains follow
        arrModuleId[0] = MODULEID.PLAYBACK_MANAGER.getValue();
        arrCommandId[0] = GRAPHIC_EQ_PREAMP_GAIN.getValue();
        arrValue[0] = preamp;

        for (int i = 0; i < eqGains.length; i++) {
            arrModuleId[i + 1] = MODULEID.PLAYBACK_MANAGER.getValue();
            arrCommandId[i + 1] = getEQMalcomCommandId(i);
            arrValue[i + 1] = eqGains[i];
            Log.d(TAG, "[setEQMalcolmParamV2]  commandIDs " + arrCommandId[i] + " eqGains i " + arrValue[i]);
        }

        // The size argument is six per entry plus four; for 11 entries that is 11*6+4 = 70.
        mDeviceManager.getRemoteManager().setMalcolmProfileData(OPERATION.SET.getValue(), PROFILE_TYPE.DEVICE.getValue(), profileID, type,
                (arrModuleId.length * 6) + 4, 0, arrModuleId.length, arrModuleId, arrCommandId, arrValue);
    }

    /**
     * Maps an index to a command id: 0 to 9 give GRAPHIC_EQ_GAIN_0 to GRAPHIC_EQ_GAIN_9, 10 gives
     * GRAPHIC_EQ_PREAMP_GAIN, and any other index, including negatives, gives 0.
     */
    private int getEQMalcomCommandId(int index) {
        switch (index) {
            case 0:
                return GRAPHIC_EQ_GAIN_0.getValue();
            case 1:
                return GRAPHIC_EQ_GAIN_1.getValue();
            case 2:
                return GRAPHIC_EQ_GAIN_2.getValue();
            case 3:
                return GRAPHIC_EQ_GAIN_3.getValue();
            case 4:
                return GRAPHIC_EQ_GAIN_4.getValue();
            case 5:
                return GRAPHIC_EQ_GAIN_5.getValue();
            case 6:
                return GRAPHIC_EQ_GAIN_6.getValue();
            case 7:
                return GRAPHIC_EQ_GAIN_7.getValue();
            case 8:
                return GRAPHIC_EQ_GAIN_8.getValue();
            case 9:
                return GRAPHIC_EQ_GAIN_9.getValue();
            case 10:
                return GRAPHIC_EQ_PREAMP_GAIN.getValue();
        }

        return 0;
    }

    /**
     * Sends 1 for on and 0 for off. Unlike the EQ setter, mDevice.LIGHTING_ENABLED is not changed
     * here.
     */
    public void setLightingMalcolmOnOff(boolean isTurnOn) {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().setEnabled(OPERATIONS.SET_ENABLED.getValue(),
                isTurnOn ? 1 : 0);
    }

    public void getLightingMalcolmOnOff() {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().getEnabled(OPERATIONS.GET_ENABLED.getValue());
    }

    /**
     * Like the other lighting getters below, this only sends the query with its LEDControl
     * operation code. The reply comes back as a REFRESH_REFRESH_LEDCONTROL broadcast dispatched on
     * that code.
     */
    public void getLightingMalcolmMode(int type) {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().getMode(OPERATIONS.GET_LED_MODE.getValue(), type);
    }

    /**
     * argStartIndex and argLength pick a slice of the customization values. The receiver's
     * GET_SUPPORTED_MODES handling calls this with 1 and 1 for each mode.
     */
    public void getLightingMalcolmModeCustomization(int argTargetType, int argMode, int argCustomization, int argStartIndex, int argLength) {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().getModeCustomization(OPERATIONS.GET_LED_MODE_CUSTOMIZATION.getValue(),
                argTargetType, argMode, argCustomization, argStartIndex, argLength);
    }

    /**
     * argTargetValueList is passed through whole; its length is not checked here.
     */
    public void setLightingMalcolmModeCustomization(int argTargetType, int argMode, int argCustomization, int[] argTargetValueList) {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().setModeCustomization(OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(),
                argTargetType, argMode, argCustomization, argTargetValueList);
    }

    /**
     * The reply goes to the receiver's GET_SUPPORTED_MODES case, which then issues one
     * customization query per mode.
     */
    public void getLightingMalcolmSupportedMode() {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().getLEDSupportedModes(OPERATIONS.GET_SUPPORTED_MODES.getValue());
    }

    public void getLightingMalcolmSupportedModeCustomization(int argMode) {
        if (mDeviceManager == null) {

            return;
        }

        mDeviceManager.getRemoteManager().getSupportedModeCustomization(OPERATIONS.GET_SUPPORTED_MODE_CUSTOMIZATION.getValue(),
                argMode);
    }

    public void getLightingMalcolmSupportedModeCustomizationParamSupport(int argMode, int argCustomization) {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getSupportedModeCustomizationParamSupport(OPERATIONS.GET_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT.getValue(),
                argMode,
                argCustomization);
    }

    public void getLightingMalcolmLedGrouping(int argLEDGroupIndex, int argLEDGroupCount) {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getLEDGrouping(OPERATIONS.GET_LED_GROUPING.getValue(),
                argLEDGroupIndex,
                argLEDGroupCount);
    }

    public void getLightingMalcolmLedProfileName(int argProfileSlot) {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getLEDProfileName(OPERATIONS.GET_LED_PROFILE_NAME.getValue(),
                argProfileSlot);
    }

    public void getLightingMalcolmLedProfileNameSupport() {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getLEDProfileNameSupport(OPERATIONS.GET_LED_PROFILE_NAME_SUPPORT.getValue());
    }

    public void getLightingMalcolmLedSlotSupport(int argProfileSlot) {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getLEDSlotSupport(OPERATIONS.GET_LED_SLOT_SUPPORT.getValue(),
                argProfileSlot);
    }

    public void getLightingMalcolmActiveLedSlot() {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getActiveLEDSlot(OPERATIONS.GET_ACTIVE_LED_SLOT.getValue());
    }

    public void getLightingMalcolmLedProfileState(int argProfileSlot) {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getLEDProfileSlotState(OPERATIONS.GET_LED_PROFILE_STATE.getValue(),
                argProfileSlot);
    }

    public void getLightingMalcolmLedTransitionCounter() {
        if (mDeviceManager == null) {
            return;
        }

        mDeviceManager.getRemoteManager().getLEDTransitionCounter(OPERATIONS.GET_LED_TRANSITION_COUNTER.getValue());
    }

    /**
     * Unlike the EQ and lighting requests, this also returns when mDevice is null. The state is
     * sent as the SUPER_XFI hardware button state, and mDevice.SUPER_XFI changes only after the
     * send.
     */
    public void setSXFIOnOff(boolean isTurnOn) {
        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setButtonState(BUTTONS.SUPER_XFI.getValue(), isTurnOn);
        mDevice.SUPER_XFI = isTurnOn;
    }

    /**
     * The feature is chosen by the number passed first, with 1 meaning on and 0 off.
     * mDevice.DIRECT_MODE mirrors the requested state after the call, without waiting for a reply.
     */
    public void setDirectModeOnOff(boolean isTurnOn) {
        Log.d(TAG, "setDirectModeOnOff");
        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setFeatureState(6,
                isTurnOn ? 1 : 0);
        mDevice.DIRECT_MODE = isTurnOn;
        Log.d(TAG, "mDevice.DIRECT_MODE = " + mDevice.DIRECT_MODE);
    }

    /**
     * Same pattern as setDirectModeOnOff with a different feature number; the requested state is
     * copied into mDevice.HEADPHONE_HIGH_GAIN.
     */
    public void setHeadphoneHighGainOnOff(boolean isTurnOn) {
        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setFeatureState(7, isTurnOn ? 1 : 0);
        mDevice.HEADPHONE_HIGH_GAIN = isTurnOn;
    }

    /**
     * Same pattern, with its own feature number; the requested state is copied into
     * mDevice.SAVING_HEADPHONE_HIGH_GAIN.
     */
    public void setSaveHeadphoneHighGainSetting(boolean isTurnOn) {
        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setFeatureState(21, isTurnOn ? 1 : 0);
        mDevice.SAVING_HEADPHONE_HIGH_GAIN = isTurnOn;
    }

    /**
     * Same pattern, with its own feature number; the requested state is copied into
     * mDevice.HEADPHONE_VIRTUALIZATION.
     */
    public void setHeadphoneVirtualizationOnOff(boolean isTurnOn) {
        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setFeatureState(22, isTurnOn ? 1 : 0);
        mDevice.HEADPHONE_VIRTUALIZATION = isTurnOn;
    }

    /**
     * Same pattern, with its own feature number; the requested state is copied into
     * mDevice.AUDIO_PROMPT.
     */
    public void setAudioPromptSupportOnOff(boolean isTurnOn) {
        if (mDeviceManager == null || mDevice == null) {
            return;
        }

        mDeviceManager.getRemoteManager().setFeatureState(23, isTurnOn ? 1 : 0);
        mDevice.AUDIO_PROMPT = isTurnOn;
    }

    /**
     * Registers on mContext, the application context, so the receiver outlives any single screen.
     * It stays active until release.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_ACKNOWLEDGEMENT");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
            mContext.registerReceiver(mIntentActionReceiver, intentFilter);
        }
        // Set even when already registered, so calling init twice leaves a single registration.
        mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver() {
        // The guard matters because Context.unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered.
        if (mIsBroadcastListenerRegistered) {
            mContext.unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Replaces the EQ row's channel gains with the given list and updates it. Before init the
     * repository is null and the call returns without writing.
     */
    private void updateEQDatabase(ArrayList<Float> gains, EQModel eqModel) {
        try {
            if (mRepository == null) return;

            eqModel.setChannels(gains);
            mRepository.update(eqModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null mode or gradient leaves that field of the row as it is, so callers can update one of
     * the two.
     */
    private void updateLightingDatabase(Integer mode, Integer gradient, LightingModel lightingModel) {
        try {
            if (mRepository == null) return;

            if (mode != null) lightingModel.setMode(mode);
            if (gradient != null) lightingModel.setGradient(gradient);

            mRepository.update(lightingModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks a packed colour one byte at a time: lowest byte to red, then green, blue, and the
     * top byte to alpha. Example: 0x80FF4020 gives red 32, green 64, blue 255 and alpha 128.
     */
    private void updateLightingGroupDatabase(Integer colourValue, LightingGroupModel groupModel) {
        try {
            if (mRepository == null) return;
            if (colourValue != null){
                groupModel.setRed(Integer.valueOf((colourValue)&0xff));
                groupModel.setGreen(Integer.valueOf((colourValue>>8)&0xff));
                groupModel.setBlue(Integer.valueOf((colourValue>>16)&0xff));
                groupModel.setAlpha(Integer.valueOf((colourValue>>24)&0xff));
            }

            mRepository.update(groupModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three enable flags are always overwritten, while eqId and lightingId are set only when
     * non-null. A caller passes null to keep the stored id. The row is written with insert, not
     * update, and any failure is printed and swallowed.
     */
    private void updateSoundProfileDatabase(SoundExperienceModel soundExperienceModel,
                                            boolean eqEnabled,
                                            boolean lightingEnabled,
                                            boolean sxfiEnabled,
                                            Integer eqId,
                                            Integer lightingId) {
        try {
            soundExperienceModel.setEQEnabled(eqEnabled);
            soundExperienceModel.setLightingEnabled(lightingEnabled);
            soundExperienceModel.setSXFIEnable(sxfiEnabled);
            if (eqId != null) soundExperienceModel.setEqId(eqId);
            if (lightingId != null) soundExperienceModel.setLightingId(lightingId);
            mRepository.insert(soundExperienceModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes its inputs as untyped varargs in any order and tells them apart by runtime type. Any
     * ArrayList is treated as the gain list, and a later object of the same type replaces an
     * earlier one. All four inputs are required; otherwise it logs and stores nothing.
     */
    private static class AsyncTaskUpdateEQBandValues extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            Log.d(TAG, "AsyncTaskUpdateEQBandValues starts");
            SoundExperienceModel soundExperienceModel = null;
            DeviceRepository repository = null;
            EQModel eqModel = null;
            ArrayList<Float> data = null;
            SbxDevice device = null;
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof DeviceRepository) {
                    repository = (DeviceRepository) objects[i];
                } else if (objects[i] instanceof SoundExperienceModel) {
                    soundExperienceModel = (SoundExperienceModel) objects[i];
                } else if (objects[i] instanceof ArrayList) {
                    data = (ArrayList<Float>) objects[i];
                } else if (objects[i] instanceof SbxDevice) {
                    device = (SbxDevice) objects[i];
                } else {
                    Log.w(TAG, "AsyncTaskUpdateEQBandValues Unknown param type " + objects[i]);
                }
            }
            if (repository == null || soundExperienceModel == null || data == null || device==null) {
                Log.e(TAG, "AsyncTaskUpdateEQBandValues invalid param");
                return null;
            }

            // The EQ row is found by the current device UUID and the profile's eq id. If none
            // matches, neither the gains nor the profile flags are written.
            eqModel = repository.mEQDao.getEQByUUID(DeviceRepository.currentDeviceUUID, soundExperienceModel.getEqId());
            if (eqModel != null){
                // The EQ write and the profile write are in separate try blocks, so a failure
                // saving the gains still lets the profile flags be saved.
                try {
                    eqModel.setChannels(data);
                    repository.update(eqModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The profile's flags are copied from the device passed in, not from this
                    // helper's mDevice.
                    soundExperienceModel.setEQEnabled(device.EQ_ENABLED);
                    soundExperienceModel.setLightingEnabled(device.LIGHTING_ENABLED);
                    soundExperienceModel.setSXFIEnable(device.SUPER_XFI);
                    Integer id = soundExperienceModel.getEqId();
                    if (id != null) soundExperienceModel.setEqId(id);
                    repository.insert(soundExperienceModel);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Same parameter handling and lookup as AsyncTaskUpdateEQBandValues, but it takes no SbxDevice
     * and writes only the EQ channel gains, leaving the profile row unchanged.
     */
    private static class AsyncTaskUpdateEQdBValues extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            Log.d(TAG, "AsyncTaskUpdateEQdBValues starts");
            SoundExperienceModel soundExperienceModel = null;
            DeviceRepository repository = null;
            EQModel eqModel = null;
            ArrayList<Float> data = null;
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof DeviceRepository) {
                    repository = (DeviceRepository) objects[i];
                } else if (objects[i] instanceof SoundExperienceModel) {
                    soundExperienceModel = (SoundExperienceModel) objects[i];
                } else if (objects[i] instanceof ArrayList) {
                    data = (ArrayList<Float>) objects[i];
                } else {
                    Log.w(TAG, "AsyncTaskUpdateEQdBValues Unknown param type " + objects[i]);
                }
            }
            if (repository == null || soundExperienceModel == null || data == null) {
                Log.e(TAG, "AsyncTaskUpdateEQdBValues invalid param");
                return null;
            }

            // When no EQ row matches the current device UUID and the profile's eq id, the task
            // finishes without writing anything.
            eqModel = repository.mEQDao.getEQByUUID(DeviceRepository.currentDeviceUUID, soundExperienceModel.getEqId());
            if (eqModel != null){
                try {
                    eqModel.setChannels(data);
                    repository.update(eqModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }
}
