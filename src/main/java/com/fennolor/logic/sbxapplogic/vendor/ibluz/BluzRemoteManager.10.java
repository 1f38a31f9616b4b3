package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.os.Handler;
import com.actions.ibluz.manager.BluzManager;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.definitions.CustomEQControl;
import com.fennolor.lib.protocolmgr.definitions.FeatureControl;
import com.fennolor.lib.protocolmgr.definitions.HardwareButton;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import com.fennolor.logic.sbxapplogic.vendor.sbx.SbxSppCommandManager;
import java.util.concurrent.Semaphore;

/**
 * Remote control over BluzManager custom commands. Each request packet is built by CtProtocolMgr
 * and sent with KEY_SEND.
 */
public class BluzRemoteManager implements IRemoteManager {

    private static EQDatabaseManager dbhelperQuery;

    private Context mAppContext = null;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private CtProtocolMgr mProtocolMgr = null;

    /**
     * Copied once when the class is loaded.
     */
    private static int NUM_OF_BANDS = SoundProfileEffectData.NUM_OF_BANDS;

    /**
     * This list is sent together with NUM_OF_BANDS, so it must hold at least that many entries.
     */
    public static final int[] INDEX_OF_BANDS = {0, 1, 2, 3, 4, 5, 6, 7};
    private static String[] mPEQDataSet;
    /**
     * Static and fair with one permit, so queryDatabase runs one call at a time across every
     * instance. This matters because dbhelperQuery and mPEQDataSet are static and shared.
     */
    private static final Semaphore semaphore = new Semaphore(1, true);

    private BluzManager mBluzManager = null;
    private Handler mCustomCommandHandler = null;
    /**
     * Every protocol packet from this class is sent under this one key.
     */
    private final int KEY_SEND = BluzManager.buildKey(4, 0x88);

    // Sends the sound profile queries: additional EQ feature, EQ state and preset index
    private void handleGetSoundProfile() {
        // Three queries run in a fixed order: additional EQ feature, EQ state, then preset index.
        // Each has its own try, so a failure in one still lets the next be sent.
        try {
            // query additional EQ feature
            byte data[] = mProtocolMgr.queryAdditionalEQFeature(
                    CustomEQControl.OPERATIONS.QUERY_ADDITIONAL_EQ_FEATURE.getValue(), 1);
            if (data != null) {
                StringBuilder strCmd = new StringBuilder();
                for (byte el : data) {
                    // Bytes are logged as two hex digits each, so (byte) -1 is shown as "FF ".
                    strCmd.append(String.format("%02X ", el));
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
            }
            // Nothing is sent, and there is no wait, when the packet is null or empty or there is
            // no BluzManager.
            if (data != null && data.length > 0 && mBluzManager != null) {
                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                // The next query is built only after waitForReply(3000) returns.
                waitForReply(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // This reads mDevice without a null check, so mDevice must already be set here.
        Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] new firmware" + this.mDevice.ENABLE_ADDITIONAL_EQ_FEATURE);
        //query EQ state
        try {
            byte data[] = mProtocolMgr.getEQState(6);
            if (data != null) {
                StringBuilder strCmd = new StringBuilder();
                for (byte el : data) {
                    strCmd.append(String.format("%02X ", el));
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
            }
            if (data != null && data.length > 0 && mBluzManager != null) {
                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                waitForReply(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        //get preset index
        try {
            byte data[] = mProtocolMgr.getPresetIndex(3, 1);
            if (data != null) {
                StringBuilder strCmd = new StringBuilder();
                for (byte el : data) {
                    strCmd.append(String.format("%02X ", el));
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
            }
            if (data != null && data.length > 0 && mBluzManager != null) {
                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                waitForReply(3000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With the additional EQ feature, one request asks for all bands at once. Otherwise one
     * request is sent per band, each followed by its own wait, so 8 bands can mean 8 waits of
     * 3000.
     */
    private void handleSubEQQueryBaseOnFirmwareVersion() {
        try {
            if (this.mDevice != null) {
                if (this.mDevice.ENABLE_ADDITIONAL_EQ_FEATURE) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] getMultipleEQBands");

                    try {
                        byte data[] = mProtocolMgr.getMultipleEQBands(
                                CustomEQControl.OPERATIONS.GET_MULTIPLE_EQ_BANDS.getValue(), 1, NUM_OF_BANDS, INDEX_OF_BANDS);
                        if (data != null) {
                            StringBuilder strCmd = new StringBuilder();
                            for (byte el : data) {
                                strCmd.append(String.format("%02X ", el));
                            }
                            Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
                        }
                        if (data != null && data.length > 0 && mBluzManager != null) {
                            mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                            waitForReply(3000);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] getCustomEqualizer");

                    // Each band has its own try, so a failure on one band does not stop the later
                    // bands.
                    for (int index = 0; index < NUM_OF_BANDS; index++) {
                        try {
                            byte data[] = mProtocolMgr.getCustomEqualizer(1, 1, index);

                            if (data != null) {
                                StringBuilder strCmd = new StringBuilder();
                                for (byte el : data) {
                                    strCmd.append(String.format("%02X ", el));
                                }

                                Log.d("SbxAppLogic.BluzRemoteManager", "[handleGetSoundProfile] ######## send - " + strCmd);
                            }

                            if (data != null && data.length > 0 && mBluzManager != null) {
                                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
                                waitForReply(3000);
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Base on the input sound profile ID to query the data from database
    private String[] queryDatabase(int profileID, String exceptionPreset, String exceptionPresetLowFW) {
        try {
            semaphore.acquire(1);

            // A new database manager is opened for each query and closed before the permit is
            // released.
            dbhelperQuery = new EQDatabaseManager(mAppContext);
            dbhelperQuery.open();
            // A new array is made on every call, so an array returned earlier is not changed by a
            // later query. If a step throws, the permit is still released and the slots filled so
            // far are returned.
            mPEQDataSet = new String[3];

            // Slot 0 holds subwoofer data, slot 1 left satellite and slot 2 right satellite.
            // Profiles 0 and 1 fill only slot 0, profile 2 fills all three, and profiles 3 to 7
            // fill only slots 1 and 2. Any other ID leaves all three null.
            switch (profileID) {
                case 0:
                    mPEQDataSet[0] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'subwoofer'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[1] = null;
                    mPEQDataSet[2] = null;
                    break;
                case 1:
                    mPEQDataSet[0] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'subwoofer'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[1] = null;
                    mPEQDataSet[2] = null;
                    break;
                case 2:
                    mPEQDataSet[0] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'subwoofer'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 3:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 4:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 5:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 6:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                case 7:
                    mPEQDataSet[0] = null;
                    mPEQDataSet[1] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_left'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    mPEQDataSet[2] = dbhelperQuery.getDataBasedOnCondition(
                            "'" + exceptionPreset + "'",
                            "'" + exceptionPresetLowFW + "'", "'satelite_right'",
                            "'" + EQDatabaseHelper.EQ + "'");
                    break;
                default:
                    break;
            }
            dbhelperQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            semaphore.release(1);
        }

        return mPEQDataSet;
    }

    // This function is used to round-off the value to the nearest 0.5.
    private float roundMath(float input) {
        // Doubling before rounding gives half steps. 1.3 becomes 2.6, rounds to 3 and gives 1.5.
        // 1.2 becomes 2.4, rounds to 2 and gives 1.0. -0.25 becomes -0.5, and Math.round takes
        // that to 0, giving 0.0.
        return Math.round(input * 2.0f) / 2.0f;
    }

    @Override
    public synchronized boolean isButtonSupported(int buttonId) {
        // Button IDs are 1-based, so ID 1 tests bit 0 and ID 8 tests bit 7. Java masks the shift
        // to five bits, so ID 33 tests bit 0 again and ID 0 tests bit 31.
        return (this.mDevice.BUTTON_SUPPORT_MASK & (1 << (buttonId - 1))) != 0;
    }

    @Override
    public synchronized boolean isButtonStatusSupported(int buttonId) {
        // Unlike the other mask checks, this one returns true when the bit is clear.
        return (this.mDevice.BUTTON_STATUS_SUPPORT_MASK & (1 << (buttonId - 1))) == 0;
    }

    @Override
    public synchronized boolean isButtonEnabled(int buttonId) {
        return (this.mDevice.BUTTON_ENABLE_MASK & (1 << (buttonId - 1))) != 0;
    }

    @Override
    public synchronized boolean getButtonState(int buttonId) {
        return (this.mDevice.BUTTON_STATE_MASK & (1 << (buttonId - 1))) != 0;}

    @Override
    public synchronized void setButtonState(int buttonId, boolean isOn) {
    }

    @Override
    public synchronized void setHardwareOptionState(int optionId, int state, int buttonId) {
    }

    @Override
    public synchronized void getHardwareOptionState(int optionId, int buttonId) {
    }

    @Override
    public void getHardwareButtonSupport() {
        SbxSppCommandManager.getHardwareButtonSupport();
    }

    /**
     * This sends without a device type or connection check. It sets ROAR locally right away rather
     * than from a reply, then asks views to refresh.
     */
    @Override
    public void setTeraBassState(int state) {
        sendCustomCommand(mProtocolMgr.setHardwareButton(
                7,
                HardwareButton.BUTTONS.ROAR.getValue(), state));
        this.mDevice.ROAR = state;
        Log.d("SbxAppLogic.BluzRemoteManager", "setRoarState " + state);
        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
    }

    // Set-Single-State implementation for button control.
    @Override
    public synchronized void setSingleStateButton(int optionId, int buttonId, int state) {

        Log.d("SbxAppLogic.BluzRemoteManager", "[setSingleStateButton] state " + state + " id " + buttonId);

        // Only SPP-type devices that are connected receive button commands.
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.setHardwareButton(
                    optionId, buttonId, state));
        }
    }

    // Button UI implementation for terabass.
    @Override
    public synchronized void toggleTeraBass() {
        int state;

        // ROAR toggles between 4 and 0. Any value other than 4 switches it to 4.
        if (this.mDevice.ROAR == 4) {
            state = 0;
        } else {
            state = 4;
        }

        this.mDevice.ROAR = state;
        setTeraBassState(state);
        state = this.mDevice.ROAR;
    }

    @Override
    public synchronized boolean isFeatureControlSupported(int controlId) {
        // Control IDs are 1-based here too, so ID 1 tests bit 0.
        return (this.mDevice.FEATURE_CTRL_SUPPORTED_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized boolean isFeatureControlStatusOnly(int controlId) {
        return (this.mDevice.FEATURE_CTRL_STATUS_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized boolean isFeatureControlSetOnly(int controlId) {
        return (this.mDevice.FEATURE_CTRL_SET_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized boolean isFeatureControlEnabled(int controlId) {
        return (this.mDevice.FEATURE_CTRL_ENABLE_MASK & (1 << (controlId - 1))) != 0;
    }

    @Override
    public synchronized void setFeatureState(int controlId, int state) {
        // The protocol takes a 0-based control, so 1 is subtracted. Unlike most setters here, this
        // sends without a device type or connection check.
        sendCustomCommand(mProtocolMgr.setFeatureControl(
                0, controlId - 1, state));
    }

    @Override
    public void getFeatureCtlState() {
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControl(1));
        }
    }

    @Override
    public void queryDeviceInfo() {
        // query device information and firmware version
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            Log.d("SbxAppLogic.BluzRemoteManager", "[query Device Info]");
            // Device information is requested before the firmware version string.
            sendCustomCommand(mProtocolMgr.getDeviceInformation(0));
            Log.d("SbxAppLogic.BluzRemoteManager", "[query FW Version String Query]");
            sendCustomCommand(mProtocolMgr.getDeviceFWVersionString(2));
        }
    }

    // Query the hardware buttons implementation.
    @Override
    public void queryHardwareButtons() {
        Log.d("SbxAppLogic.BluzRemoteManager", "[query hardware buttons]");

        // The type and connection check is repeated before each command. If the link drops partway
        // through, the remaining commands are skipped rather than sent.
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getSupportHardwareButton(5));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getHardwareButton(8, 0xFFFF));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getEnableHardwareButtonState(9));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getHardwareButtonSupportedState(
                    6,
                    HardwareButton.BUTTONS.ROAR.getValue()));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getHardwareButton(
                    8,
                    HardwareButton.BUTTONS.ROAR.getValue()));
        }

    }

    // Query audio prompt with the status implementation.
    @Override
    public void queryAudioPromptControl() {

        Log.d("SbxAppLogic.BluzRemoteManager", "[query Audio prompt control]");

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.supportAudioPromptControl(2));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getAudioPromptControl(1));
        }
    }

    // Query feature control UI implementation.
    @Override
    public void queryFeatureControl() {

        Log.d("SbxAppLogic.BluzRemoteManager", "[query Feature control]");

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControlSupport(2));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControlStatusOnly(3));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControlSetOnly(4));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getFeatureControl(1));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.queryfeatureControlInfo(5));
        }
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.getAdditionalParameter(
                    6,
                    FeatureControl.FEATURE_ID.AUTO_SLEEP.getValue()));
        }
    }

    // Set audio prompt switch on and off into implementation.
    @Override
    public void setAudioPromptControl(int state, int promptType) {
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.setAudioPromptControl(state, promptType));
        }
    }

    // Implementation to set the device with the factory reset option.
    @Override
    public void setFactoryReset(int state) {
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                isDeviceConnected()) {
            sendCustomCommand(mProtocolMgr.generalFactoryReset(state));
        }
    }

    // This interface is use to query the sound profile effects
    @Override
    synchronized public void querySoundProfileEffects() {

        // This needs only the handler, not a live connection. The queries themselves run later on
        // the handler.
        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                mCustomCommandHandler != null) {

            // Any pending query message is removed before posting, so repeated calls leave only
            // one query queued.
            mCustomCommandHandler.removeMessages(5);
            mCustomCommandHandler.sendEmptyMessage(5);

        }
    }

    // This interface is use to set the sound profile effects
    @Override
    synchronized public void setSoundProfileEffects(SoundProfileEffectData newProfile) {

        if (mDeviceManager.isSbxSppDeviceType(this.mDevice.TYPE) &&
                mCustomCommandHandler != null) {

            // A pending set message is replaced, so only the newest profile still waiting in the
            // queue is sent.
            mCustomCommandHandler.removeMessages(6);
            mCustomCommandHandler.sendMessage(mCustomCommandHandler.obtainMessage(
                    6, 0, 0, newProfile));
        }
    }

}
