package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;
import com.fennolor.lib.utility.CtUtilityMath;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import java.util.ArrayList;

/**
 * Static front end that turns each request into a message for the single mHandler. Every call does
 * nothing while mHandler is null. Most requests first remove any pending message of the same kind,
 * so at most one of each is queued.
 */
public class SbxSppCommandManager {

    public static Handler mHandler = null;
    private static Context mAppContext = null;
    // device info
    private static String mHandlerDeviceName = null;
    private static String mHandlerDeviceVer = null;

    // transfer max payload size
    public static int sMaxPayloadSize = 16;

    /**
     * Level indexes stay -1 until set; getVolume treats any negative index as unknown and sends no
     * params for it.
     */
    public static int sSpeakerLevelIndex = -1;
    public static boolean sSpeakerLevelInDb = false;
    public static int sSpeakerLevelDiscreteMin = 0;
    public static int sSpeakerLevelDiscreteMax = 100;
    public static int sSpeakerLevelDiscreteStep = 1;

    public static int sHeadphoneLevelIndex = -1;
    public static boolean sHeadphoneInputLevelInDb = false;
    public static int sHeadphoneLevelDiscreteMin = 0;
    public static int sHeadphoneLevelDiscreteMax = 100;
    public static int sHeadphoneLevelDiscreteStep = 1;

    public static int sMicInputLevelIndex = -1;
    public static int sLineInputLevelIndex = -1;
    public static int sWhatUHearLevelIndex = -1;
    public static int sSPDIFInputLevelIndex = -1;
    public static int sSubwooferLevelIndex = -1;
    public static int sSPDIFLevelIndex = -1;
    public static int sMicInputMonitoringLevelIndex = -1;
    public static int sLineInputMonitoringLevelIndex = -1;
    public static int sSPDIFInputMonitoringLevelIndex = -1;
    public static int sChatAudioLevelIndex = -1;
    public static int sGameAudioLevelIndex = -1;
    public static int sHeadsetLevelIndex = -1;

    /**
     * The battery range stays -1 until getBatteryInfo reads it from the protocol cache; a negative
     * max or min makes it ask the device for the range.
     */
    public static int sBatteryMax = -1;
    public static int sBatteryMin = -1;
    public static int sBatteryStep = -1;

    /**
     * Busy flags. The uninstall flag blocks new uninstall requests while it is true; the cancel
     * methods clear the send-file and install flags.
     */
    public static boolean sSendFileRunning = false;
    public static boolean sInstallAddOnsRunning = false;
    public static boolean sUnInstallAddOnsRunning = false;

    public static boolean sIsGetSDCardPlaybackFolderName = false;
    public static boolean sIsGetSDCardPlaybackFileInfo = false;
    public static boolean sIsGetSDCardRecordPlaybackFolderName = false;
    public static boolean sIsGetSDCardRecordPlaybackFileInfo = false;
    public static boolean sIsGetSDCardPlaybackMode = false;

    /**
     * Moves the level one step up for type 1 (speaker) or 2 (headphone) and returns the level to
     * keep. The return equals curLevel when the type is unknown, the level is in dB, or the top is
     * reached; nothing is sent then.
     */
    public static synchronized int increaseVolume(int type, int curLevel)
    {
        int newLevel = curLevel;
        int minRange = 0;
        int maxRange = 0;
        int stepRange = 0;

        Log.d("SbxAppLogic.SbxSppCommandManager", "increaseVolume " + " type : " + type + " curLevel : " + curLevel);

        switch (type) {
        case 1: {
            // In dB mode there is no discrete range, so the level is returned unchanged.
            if (sSpeakerLevelInDb) {
                break;
            }

            minRange = sSpeakerLevelDiscreteMin;
            maxRange = sSpeakerLevelDiscreteMax;
            stepRange = sSpeakerLevelDiscreteStep;

            // volLevel is in the device range, newLevel in the 0..100 range
            int volLevel = curLevel + stepRange;
            // On AVATAR devices curLevel is on the 0..100 scale, so it is mapped into min..max
            // before the step is added. Elsewhere curLevel is used as a device level directly.
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) + stepRange;
            }

            // With min 0, max 100 and step 1, curLevel 99 becomes 100 and is sent; curLevel 100
            // gives 101, which is over max, so 100 is returned and nothing is sent.
            if (volLevel > maxRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - Volume level already max!");
            } else {
                newLevel = volLevel;
                // On AVATAR the new device level is mapped back to 0..100 with step 1, so callers
                // always get back the scale they passed in.
                if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                            maxRange, 0, 100, 1);
                }

                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - minRange: " + minRange
                        + " maxRange: " + maxRange + " stepRange: " + stepRange);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - curLevel: " + curLevel
                        + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

                setVolume(type, newLevel, 0);
                // The returned value is the level that was sent, so the caller's next call starts
                // from it.
                curLevel = newLevel;
            }
            Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] newLevel : " + curLevel);
            break;
        }

        // Same steps as the speaker case, using the headphone range and its dB flag.
        case 2: {
            if (sHeadphoneInputLevelInDb) {
                break;
            }

            minRange = sHeadphoneLevelDiscreteMin;
            maxRange = sHeadphoneLevelDiscreteMax;
            stepRange = sHeadphoneLevelDiscreteStep;

            int volLevel = curLevel + stepRange;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) + stepRange;
            }

            if (volLevel > maxRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - Volume level already max!");
            } else {
                newLevel = volLevel;
                if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                            maxRange, 0, 100, 1);
                }

                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - minRange: " + minRange
                        + " maxRange: " + maxRange + " stepRange: " + stepRange);
                Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] - curLevel: " + curLevel
                        + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

                setVolume(type, newLevel, 0);
                curLevel = newLevel;
            }
            Log.d("SbxAppLogic.SbxSppCommandManager", "[increaseVolume] newLevel : " + curLevel);
            break;
        }
        default:
            break;
        }

        return curLevel;
    }

    /**
     * Mirror of increaseVolume: one step down, bounded by minRange, with the same rules on dB
     * mode, AVATAR scaling and unknown types.
     */
    public static synchronized int decreaseVolume(int type, int curLevel)
    {
        int newLevel = curLevel;
        int minRange = 0;
        int maxRange = 0;
        int stepRange = 0;

        Log.d("SbxAppLogic.SbxSppCommandManager", "decreaseVolume " + " type : " + type + " curLevel : " + curLevel);

        switch (type) {
        case 1: {
            if (sSpeakerLevelInDb) {
                break;
            }

            minRange = sSpeakerLevelDiscreteMin;
            maxRange = sSpeakerLevelDiscreteMax;
            stepRange = sSpeakerLevelDiscreteStep;

            // volLevel is in the device range, newLevel in the 0..100 range
            int volLevel = curLevel - stepRange;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) - stepRange;
            }

            // Going below min sends nothing and returns curLevel unchanged. With min 0 and step 1,
            // curLevel 0 stays 0.
            if (volLevel < minRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - Volume level already min!");
                break;
            }

            newLevel = volLevel;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                        maxRange, 0, 100, 1);
            }

            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - minRange: " + minRange
                    + " maxRange: " + maxRange + " stepRange: " + stepRange);
            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - curLevel: " + curLevel
                    + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

            setVolume(type, newLevel, 0);
            curLevel = newLevel;
            break;
        }

        case 2: {
            if (sHeadphoneInputLevelInDb) {
                break;
            }

            minRange = sHeadphoneLevelDiscreteMin;
            maxRange = sHeadphoneLevelDiscreteMax;
            stepRange = sHeadphoneLevelDiscreteStep;

            int volLevel = curLevel - stepRange;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                volLevel = CtUtilityMath.getValueInRange(curLevel, 0, 100,
                        minRange, maxRange, stepRange) - stepRange;
            }

            if (volLevel < minRange) {
                Log.w("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - Volume level already min!");
                break;
            }

            newLevel = volLevel;
            if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                newLevel = CtUtilityMath.getValueInRange(volLevel, minRange,
                        maxRange, 0, 100, 1);
            }

            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - minRange: " + minRange
                    + " maxRange: " + maxRange + " stepRange: " + stepRange);
            Log.d("SbxAppLogic.SbxSppCommandManager", "[decreaseVolume] - curLevel: " + curLevel
                    + " + newLevel: " + newLevel + " + volLevel: " + volLevel);

            setVolume(type, newLevel, 0);
            curLevel = newLevel;
            break;
        }

        default:
            break;
        }

        return curLevel;
    }

    /**
     * Queues a level read (what 70). The params are {1, level index, value}. If the index for the
     * type is still negative, the message is sent without params.
     */
    public static synchronized void getVolume(int type, int value)
    {
        if (mHandler != null) {
            Message msg = mHandler
                    .obtainMessage(70,
                            0, 0);
            switch (type) {
            case 1:
                if (sSpeakerLevelIndex >= 0) {
                    Object[] params = { 1, sSpeakerLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 2:
                if (sHeadphoneLevelIndex >= 0) {
                    Object[] params = { 1, sHeadphoneLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 3:
                if (sMicInputLevelIndex >= 0) {
                    Object[] params = { 1, sMicInputLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 4:
                if (sLineInputLevelIndex >= 0) {
                    Object[] params = { 1, sLineInputLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 5:
                if (sWhatUHearLevelIndex >= 0) {
                    Object[] params = { 1, sWhatUHearLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 9:
                if (sSPDIFInputLevelIndex >= 0) {
                    Object[] params = { 1, sSPDIFInputLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 13:
                if (sSubwooferLevelIndex >= 0) {
                    Object[] params = { 1, sSubwooferLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 14:
                if (sSPDIFLevelIndex >= 0) {
                    Object[] params = { 1, sSPDIFLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 15:
                if (sMicInputMonitoringLevelIndex >= 0) {
                    Object[] params = { 1, sMicInputMonitoringLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 16:
                if (sLineInputMonitoringLevelIndex >= 0) {
                    Object[] params = { 1, sLineInputMonitoringLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 17:
                if (sSPDIFInputMonitoringLevelIndex >= 0) {
                    Object[] params = { 1, sSPDIFInputMonitoringLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 18:
                if (sChatAudioLevelIndex >= 0) {
                    Object[] params = {
                            1,
                            sChatAudioLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 19:
                if (sGameAudioLevelIndex >= 0) {
                    Object[] params = {
                            1,
                            sGameAudioLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            case 20:
                if (sHeadsetLevelIndex >= 0) {
                    Object[] params = {
                            1,
                            sHeadsetLevelIndex, value };
                    msg = mHandler
                            .obtainMessage(
                                    70,
                                    params);
                }
                break;

            default:
                // unknown volume type: nothing is sent
                return;
            }

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Refreshes the battery range from the cache and queues the battery reads again. Pending
     * 17..20 are dropped first, so repeated calls do not pile up requests.
     */
    public static synchronized void getBatteryInfo(boolean isNeedHeadsetState) {
        if (mHandler == null) {
            return;
        }

        sBatteryMax = BtProtocolCacheUtils.getBatteryLevelSupport(mAppContext,
                "BatteryLevelMax", mHandlerDeviceName,
                mHandlerDeviceVer);
        sBatteryMin = BtProtocolCacheUtils.getBatteryLevelSupport(mAppContext,
                "BatteryLevelMin", mHandlerDeviceName,
                mHandlerDeviceVer);
        sBatteryStep = BtProtocolCacheUtils.getBatteryLevelSupport(mAppContext,
                "BatteryLevelStep", mHandlerDeviceName,
                mHandlerDeviceVer);

        Log.d("SbxAppLogic.SbxSppCommandManager", "[getBatteryInfo] sBatteryMax " + sBatteryMax);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[getBatteryInfo] sBatteryMin " + sBatteryMin);
        Log.d("SbxAppLogic.SbxSppCommandManager", "[getBatteryInfo] sBatteryStep " + sBatteryStep);

        mHandler.removeMessages(17);
        mHandler.removeMessages(18);
        mHandler.removeMessages(19);
        mHandler.removeMessages(20);

        // battery range still unknown: read it first
        if (sBatteryMax < 0 || sBatteryMin < 0) {
            mHandler.sendEmptyMessage(17);
        }

        // The battery level (18) is always requested; the headset state (20) only when the caller
        // asks for it.
        mHandler.sendEmptyMessage(18);
        if (isNeedHeadsetState) {
            mHandler.sendEmptyMessage(20);
        }

        // A pending message 2 is re-posted with no delay, placing it after the requests just
        // queued. This only happens while message 1 is not pending.
        if (mHandler
                .hasMessages(2)
                && !mHandler
                        .hasMessages(1)) {
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Drops queued firmware messages 36 and 37 and any earlier 38, then sends one 38. It also
     * closes FileSender and clears the running flag, so a new send can start.
     */
    public static synchronized void sendFirmwareCancel() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(36);
        mHandler.removeMessages(37);
        mHandler.removeMessages(38);
        mHandler.sendEmptyMessage(38);
        FileSender.close();
        sSendFileRunning = false;
        Log.d("SbxAppLogic.SbxSppCommandManager", "[sendFirmwareCancel] cancel.");
    }

    /**
     * Replaces any pending 58 with a single 58 whose arg1 is 3, and clears the install flag.
     */
    public static synchronized void installSpeakerAddonsCancel() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(58);
        Message msg = mHandler
                .obtainMessage(
                        58,
                        3, 0);
        mHandler.sendMessage(msg);
        sInstallAddOnsRunning = false;
        Log.d("SbxAppLogic.SbxSppCommandManager", "[installSpeakerAddonsCancel] cancel.");
    }

    /**
     * Ignored while a previous uninstall is marked running. The flag is set here and is not
     * cleared by this class.
     */
    public static synchronized void uninstallSpeakerAddons(
            ArrayList<SpeakerAddons> selectedAddonsToRemove)
    {
        if (sUnInstallAddOnsRunning) {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[uninstallSpeakerAddons] still in progress. ignore...");
            return;
        }

        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(59);

        // The handler gets a shallow copy of the list, so later changes to the caller's list do
        // not change the queued request. A null list throws here, after the pending 59 is removed
        // and before the flag is set.
        Message msg = mHandler
                .obtainMessage(
                        59,
                        selectedAddonsToRemove.clone());
        sUnInstallAddOnsRunning = true;
        mHandler.sendMessage(msg);
    }

    public static synchronized void reorderSpeakerAddons(
            ArrayList<SpeakerAddons> reorderedAddons)
    {
        if (mHandler == null) {
            return;
        }

        // Only the newest reorder request is kept.
        mHandler.removeMessages(60);

        Message msg = mHandler
                .obtainMessage(
                        60,
                        reorderedAddons.clone());
        mHandler.sendMessage(msg);
    }

    public static synchronized void getSpeakerAddonsMemInfo() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(61);
        mHandler.sendEmptyMessage(61);
    }

    /**
     * Queues one payload block (what 62). Blocks are not de-duplicated, so each call adds a
     * message and they run in call order.
     */
    public static synchronized void postSpeakerAddonData(int totalBlocks,
            int curBlock, int size, byte[] data)
    {
        if (mHandler == null) {
            return;
        }

        // The byte array is cloned so the caller can reuse its buffer for the next block; null
        // data throws.
        Object[] params = { totalBlocks, curBlock, size, data.clone() };

        Message msg = mHandler
                .obtainMessage(
                        62,
                        params);
        mHandler.sendMessage(msg);
    }

    /**
     * Not synchronized: holding the class lock while sleeping would block every synchronized
     * method for the whole wait.
     */
    public static void clearSpeakerAddonData(int timeoutMs)
    {
        // wait until the queued payloads are sent or the timeout runs out
        while (mHandler != null && mHandler.hasMessages(62)
                && timeoutMs > 0) {
            // The wait runs in 200 ms steps while 62 is still queued. A timeout of 500 waits at
            // most 600 ms (500, 300, 100, then -100 stops). A timeout of 0 or less does not wait.
            // An interrupt ends the wait early.
            try {
                Thread.sleep(200);
                timeoutMs -= 200; // 200ms
            } catch (InterruptedException e) {
                break;
            }
        }

        // Whatever payload is still queued after the wait is dropped.
        if (mHandler != null) {
            mHandler.removeMessages(62);
        }

        Log.d("SbxAppLogic.SbxSppCommandManager", "[clearSpeakerAddonData] post addons data cleared.");
    }

    public static synchronized void getActiveSpeakerAddons() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(63);
        mHandler.sendEmptyMessage(63);
    }

    /**
     * Only the newest selection is kept; activeDsp travels in arg1.
     */
    public static synchronized void setActiveSpeakerAddons(int activeDsp) {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(64);

        Message msg = mHandler
                .obtainMessage(
                        64,
                        activeDsp, 0);
        mHandler.sendMessage(msg);
    }

    public static synchronized void getSpeakerAddonsStatus() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(65);
        mHandler.sendEmptyMessage(65);
    }

    /**
     * Returns false only when there is no handler. Otherwise true, meaning the request was queued,
     * not that it was answered.
     */
    public static synchronized boolean getDeviceMode() {
        if (mHandler == null) {
            return false;
        }

        // Get Device Mode
        mHandler.removeMessages(66);
        // Put at the front of the queue, so it runs before anything already waiting.
        mHandler.sendMessageAtFrontOfQueue(mHandler
                .obtainMessage(66, null));

        // The max payload is requested again while message 7 is pending or the size is still at
        // the default of 16 or less.
        if (mHandler.hasMessages(7)
                || sMaxPayloadSize <= 16) {
            // Get Max Payload
            getDeviceMaxPayloadSize();
        }

        return true;
    }

    public static synchronized boolean getDeviceModeAvailability() {
        if (mHandler == null) {
            return false;
        }

        Log.d("SbxAppLogic.SbxSppCommandManager", "[getDeviceModeAvailability]");

        // Get Device Mode Availibility
        mHandler.removeMessages(99);
        // Delayed by 1000 ms. A new call within that second removes the pending one and restarts
        // the delay, so a burst of calls sends one request.
        mHandler.sendEmptyMessageDelayed(99, 1000);

        return true;
    }

    public static synchronized void setDeviceMode(int mode, int eq) {
        if (mHandler != null) {
            mHandler.removeMessages(67);
            // mode goes in arg1 and eq in arg2, ahead of queued messages, and the payload check
            // follows as in getDeviceMode.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(
                    67, mode, eq));

            if (mHandler.hasMessages(7)
                    || sMaxPayloadSize <= 16) {
                // Get Max Payload
                getDeviceMaxPayloadSize();
            }
        }
    }

    public static synchronized void getDeviceModeSupport() {
        if (mHandler != null) {
            // Get Device Mode Support
            mHandler.removeMessages(95);
            mHandler.sendMessageAtFrontOfQueue(mHandler
                    .obtainMessage(95, null));

            if (mHandler.hasMessages(7)
                    || sMaxPayloadSize <= 16) {
                // Get Max Payload
                getDeviceMaxPayloadSize();
            }
        }
    }

    public static void getHeadsetConnectionState() {
        if (mHandler != null) {
            mHandler.removeMessages(271);
            mHandler.sendMessage(mHandler.obtainMessage(271));
        }
    }

    /**
     * No pending message is removed, so requests for different mode/eq pairs all stay queued.
     */
    public static synchronized void getDeviceModeCustomNameSupport(int mode, int eq) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(
                    96, mode, eq));
        }
    }

    public static synchronized void getDeviceModeCustomName(int mode, int eq) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(
                    98, mode, eq));
        }
    }

    public static synchronized void setDeviceModeCustomName(int mode, int eq, String name) {
        if (mHandler != null) {
            // The name travels as obj; mode and eq are set in arg1 and arg2 after the message is
            // obtained.
            Message msg = mHandler.obtainMessage(97, name);
            msg.arg1 = mode;
            msg.arg2 = eq;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns false and queues nothing while there is no handler or the matching busy flag is
     * true. The other SD card reads below follow the same rule.
     */
    public static synchronized boolean getSDCardPlaybackFolderName() {
        if (mHandler != null && !sIsGetSDCardPlaybackFolderName) {
            mHandler.removeMessages(72);
            mHandler.sendEmptyMessage(72);
            return true;
        }
        return false;
    }

    public static synchronized boolean getSDCardPlaybackFileInfo() {
        if (mHandler != null && !sIsGetSDCardPlaybackFileInfo) {
            mHandler.removeMessages(73);
            mHandler.sendEmptyMessage(73);
            return true;
        }
        return false;
    }

    public static synchronized boolean getSDCardRecordPlaybackFolderName() {
        if (mHandler != null && !sIsGetSDCardRecordPlaybackFolderName) {
            mHandler.removeMessages(74);
            mHandler.sendEmptyMessage(74);
            return true;
        }
        return false;
    }

    public static synchronized boolean getSDCardRecordPlaybackFileInfo() {
        if (mHandler != null && !sIsGetSDCardRecordPlaybackFileInfo) {
            mHandler.removeMessages(75);
            mHandler.sendEmptyMessage(75);
            return true;
        }
        return false;
    }

    public static synchronized void getSDCardPlaybackElapseTime() {
        if (mHandler != null) {
            mHandler.removeMessages(76);
            mHandler.sendEmptyMessage(76);
        }
    }

    public static synchronized void getSDCardRecordElapseTime() {
        if (mHandler != null) {
            mHandler.removeMessages(77);
            mHandler.sendEmptyMessage(77);
        }
    }

    public static synchronized void getSDCardRecordRemainingTime() {
        if (mHandler != null) {
            mHandler.removeMessages(78);
            mHandler.sendEmptyMessage(78);
        }
    }

    public static synchronized boolean getSDCardPlaybackMode() {
        if (mHandler != null && !sIsGetSDCardPlaybackMode) {
            mHandler.removeMessages(79);
            mHandler.sendEmptyMessage(79);
            return true;
        }
        return false;
    }

    public static synchronized void getSDCardMemoryInfo() {
        if (mHandler != null) {
            mHandler.removeMessages(80);
            mHandler.sendEmptyMessage(80);
        }
    }

    public static synchronized void getMegaphoneFirmwareVersion() {
        if (mHandler != null) {
            mHandler.removeMessages(81);
            mHandler.sendEmptyMessage(81);
        }
    }

    public static synchronized void getMegaphoneReverbProfile() {
        if (mHandler != null) {
            mHandler.removeMessages(82);
            mHandler.sendEmptyMessage(82);
        }
    }

}
