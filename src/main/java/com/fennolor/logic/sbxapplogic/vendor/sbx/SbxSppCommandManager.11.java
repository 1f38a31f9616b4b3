package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.utility.CtUtilityMath;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;

// Holds the audio level settings of the connected device and turns its audio level reports
// into volume updates for the app.
public class SbxSppCommandManager {

    /**
     * Static and shared by every report, so it must be non-null whenever a dB-flagged report
     * passes the connection check.
     */
    private static SbxDevice mDevice = null;
    private static String mHandlerDeviceName = null;

    /**
     * An index of -1 means the device has not assigned this level object. A report with ID -1
     * would match the first field still at -1 in the dispatch order, starting with this one.
     */
    public static int sSpeakerLevelIndex = -1;
    /**
     * InDb flags choose which reported value is used. When true, vol is read and mapped through
     * the device's progress mapper. When false, the discrete value is read.
     */
    public static boolean sSpeakerLevelInDb = false;
    /**
     * Discrete min and max are read only for AVATAR devices in discrete mode. Until they are
     * changed, these defaults of 0 and 100 are used.
     */
    public static int sSpeakerLevelDiscreteMin = 0;
    public static int sSpeakerLevelDiscreteMax = 100;

    public static int sHeadphoneLevelIndex = -1;
    public static boolean sHeadphoneInputLevelInDb = false;
    public static int sHeadphoneLevelDiscreteMin = 0;
    public static int sHeadphoneLevelDiscreteMax = 100;

    public static int sMicInputLevelIndex = -1;
    public static int sMicInputLevelDiscreteMin = 0;
    public static int sMicInputLevelDiscreteMax = 100;
    public static boolean sMicInputLevelInDb = false;

    public static int sLineInputLevelIndex = -1;
    public static int sLineInputLevelDiscreteMin = 0;
    public static int sLineInputLevelDiscreteMax = 100;
    public static boolean sLineInputLevelInDb = false;

    public static int sWhatUHearLevelIndex = -1;
    public static int sWhatUHearLevelDiscreteMin = 0;
    public static int sWhatUHearLevelDiscreteMax = 100;
    public static boolean sWhatUHearLevelInDb = false;

    public static int sSPDIFInputLevelIndex = -1;
    public static int sSPDIFInputLevelDiscreteMin = 0;
    public static int sSPDIFInputLevelDiscreteMax = 100;
    public static boolean sSPDIFInputLevelInDb = false;

    public static int sAuxLevelIndex = -1;
    public static boolean sAuxLevelInDb = false;

    public static int sSubwooferLevelIndex = -1;
    public static boolean sSubwooferLevelInDb = false;

    public static int sSPDIFLevelIndex = -1;
    public static int sSPDIFLevelDiscreteMin = 0;
    public static int sSPDIFLevelDiscreteMax = 100;
    public static boolean sSPDIFLevelInDb = false;

    public static int sMicInputMonitoringLevelIndex = -1;
    public static int sMicInputMonitoringLevelDiscreteMin = 0;
    public static int sMicInputMonitoringLevelDiscreteMax = 100;
    public static boolean sMicInputMonitoringLevelInDb = false;

    public static int sLineInputMonitoringLevelIndex = -1;
    public static boolean sLineInputMonitoringLevelInDb = false;

    public static int sSPDIFInputMonitoringLevelIndex = -1;
    public static int sSPDIFInputMonitoringLevelDiscreteMin = 0;
    public static int sSPDIFInputMonitoringLevelDiscreteMax = 100;
    public static boolean sSPDIFInputMonitoringLevelInDb = false;

    public static int sChatAudioLevelIndex = -1;
    public static int sChatAudioLevelDiscreteMin = 0;
    public static int sChatAudioLevelDiscreteMax = 100;
    public static boolean sChatAudioLevelInDb = false;

    public static int sGameAudioLevelIndex = -1;
    public static int sGameAudioLevelDiscreteMin = 0;
    public static int sGameAudioLevelDiscreteMax = 100;
    public static boolean sGameAudioLevelInDb = false;

    public static int sHeadsetLevelIndex = -1;
    public static int sHeadsetLevelDiscreteMin = 0;
    public static int sHeadsetLevelDiscreteMax = 100;
    public static boolean sHeadsetLevelInDb = false;

    // Maps a reported level (dB or discrete) of the given level object to a progress value
    // and passes it to the app together with the output/input type.
    private static void audioLvlCallback(int audioLevelObjID, float vol, int isMute, int total) {
        // In this method isMute carries the discrete level, as the log labels it. vol carries the
        // dB level and is read only for objects flagged as dB. total is forwarded to the app
        // unchanged.
        Log.d("SbxAppLogic.SbxSppCommandManager", "audioLvlCallback" + ",  index - " + audioLevelObjID + ", db - " + vol + ", discrete - " + isMute);

        // Reports that arrive while the connection is not valid are dropped without any callback.
        // This check runs before any dB branch reads mDevice.
        if (!isValidConnection()) {
            return;
        }

        float volLevel ;
        // Speaker
        if (audioLevelObjID == sSpeakerLevelIndex) {
            if(sSpeakerLevelInDb) {
                // The cast truncates the dB value toward zero before conversion, so -12.7 becomes
                // -12 and 3.9 becomes 3.
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPEAKER_PROGRESS_MAPPER);
            } else {
                // On devices other than AVATAR the discrete value reaches the app unscaled, only
                // widened to float.
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    // Only AVATAR devices rescale the discrete value, using this object's discrete
                    // min and max together with the bounds 0 and 100. The int cast drops any
                    // fraction of the result.
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sSpeakerLevelDiscreteMin,
                            sSpeakerLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }

            Log.d("SbxAppLogic.SbxSppCommandManager", "volLevel : " + volLevel);
            // Parameters go in the order type, level, total. The type codes are fixed per object
            // and do not follow branch order: speaker 0, mic input 1, subwoofer 2, headphone 3,
            // line input 4, and so on up to headset 14.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(0).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sHeadphoneLevelIndex) {
            if(sHeadphoneInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.HEADPHONE_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sHeadphoneLevelDiscreteMin,
                            sHeadphoneLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            // Headphone reports use type code 3, although the headphone branch is checked second.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(3).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sMicInputLevelIndex) {
            if(sMicInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.MIC_INPUT_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sMicInputLevelDiscreteMin,
                            sMicInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(1).addParam(volLevel).addParam(total));

        } else if (sLineInputLevelIndex == audioLevelObjID) {
            if(sLineInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.LINE_INPUT_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sLineInputLevelDiscreteMin,
                            sLineInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(4).addParam(volLevel).addParam(total));

        } else if (sWhatUHearLevelIndex == audioLevelObjID) {
            if(sWhatUHearLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.WHAT_U_HEAR_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sWhatUHearLevelDiscreteMin,
                            sWhatUHearLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(5).addParam(volLevel).addParam(total));

        } else if (sSPDIFInputLevelIndex == audioLevelObjID) {
            if(sSPDIFInputLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPDIF_INPUT_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sSPDIFInputLevelDiscreteMin,
                            sSPDIFInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(6).addParam(volLevel).addParam(total));

        } else if (sAuxLevelIndex == audioLevelObjID) {
            if(sAuxLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.AUX_PROGRESS_MAPPER);
            } else {
                // On AVATAR the discrete aux value is only logged, so it reaches the app unscaled
                // as it does on other devices.
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    //TODO: Support audio level in Discrete value.
                    Log.d("SbxAppLogic.SbxSppCommandManager", "TODO: Support audio level in Discrete value ");
                }
            }
            // Aux reports use type code 7.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(7).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sSubwooferLevelIndex) {
            if(sSubwooferLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SUBWOOFER_PROGRESS_MAPPER);
            } else {
                // Subwoofer discrete values reach the app unscaled on every device, AVATAR
                // included.
                volLevel = isMute;
            }
            // Subwoofer reports use type code 2, although the subwoofer branch is checked eighth.
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(2).addParam(volLevel).addParam(total));

        } else if (sSPDIFLevelIndex == audioLevelObjID) {
            if (sSPDIFLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPDIF_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sSPDIFLevelDiscreteMin,
                            sSPDIFLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                new CallbackData().addParam(8).addParam(volLevel).addParam(total));

        } else if (audioLevelObjID == sMicInputMonitoringLevelIndex) {
            if(sMicInputMonitoringLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sMicInputMonitoringLevelDiscreteMin,
                            sMicInputMonitoringLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(9).addParam(volLevel).addParam(total));

        } else if (sLineInputMonitoringLevelIndex == audioLevelObjID) {
            if(sLineInputMonitoringLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if (DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int) CtUtilityMath.getValueInRange(isMute,
                            sLineInputLevelDiscreteMin,
                            sLineInputLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(10).addParam(volLevel).addParam(total));

        } else if (sSPDIFInputMonitoringLevelIndex == audioLevelObjID) {
            if(sSPDIFInputMonitoringLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sSPDIFInputMonitoringLevelDiscreteMin,
                            sSPDIFInputMonitoringLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(11).addParam(volLevel).addParam(total));

        } else if (sChatAudioLevelIndex == audioLevelObjID) {
            if(sChatAudioLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.CHAT_AUDIO_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sChatAudioLevelDiscreteMin,
                            sChatAudioLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(12).addParam(volLevel).addParam(total));

        } else if (sGameAudioLevelIndex == audioLevelObjID) {
            if(sGameAudioLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.GAME_AUDIO_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sGameAudioLevelDiscreteMin,
                            sGameAudioLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(13).addParam(volLevel).addParam(total));

        } else if (sHeadsetLevelIndex == audioLevelObjID) {
            if(sHeadsetLevelInDb) {
                volLevel = Utils.dbToProgress(Utils.getVolumeInDb((int)vol), mDevice.HEADSET_PROGRESS_MAPPER);
            } else {
                volLevel = isMute;

                if(DeviceUtils.isAVATAR(mHandlerDeviceName)) {
                    volLevel = (int)CtUtilityMath.getValueInRange(isMute,
                            sHeadsetLevelDiscreteMin,
                            sHeadsetLevelDiscreteMax,
                            0,
                            100,
                            1);
                }
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateVolume,
                    new CallbackData().addParam(14).addParam(volLevel).addParam(total));
        }
    }
}
