package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;

/**
 * Holds the channel indexes and dB flags that decide how audio level range reports from the
 * protocol callback are copied onto the one registered device. All state is static, so it is
 * shared across the whole process.
 */
public class SbxSppCommandManager {

    /**
     * Each channel index starts at -1. A channel left at -1 only matches a report entry whose
     * index is also -1, so its device fields stay as they were.
     */
    public static int   sSpeakerLevelIndex                  	= -1;
    /**
     * When a channel's InDb flag is set, its range is stored in dB and a progress mapper is built
     * for it. Otherwise the raw device values are stored and any earlier mapper is left untouched.
     */
    public static boolean sSpeakerLevelInDb                    	= false;

    public static int   sHeadphoneLevelIndex                	= -1;
    public static boolean sHeadphoneInputLevelInDb             	= false;

    public static int   sMicInputLevelIndex                   	= -1;
    public static boolean sMicInputLevelInDb                   	= false;

    public static int   sLineInputLevelIndex                   	= -1;
    public static boolean sLineInputLevelInDb                  	= false;

    public static int   sWhatUHearLevelIndex                   	= -1;
    public static boolean sWhatUHearLevelInDb                  	= false;

    public static int   sSPDIFInputLevelIndex                   = -1;
    public static boolean sSPDIFInputLevelInDb                  = false;

    public static int   sAuxLevelIndex                         	= -1;

    public static int   sSubwooferLevelIndex                   	= -1;
    public static boolean sSubwooferLevelInDb                  	= false;

    public static int   sSPDIFLevelIndex                  		= -1;
    public static boolean sSPDIFLevelInDb                  	    = false;

    public static int   sMicInputMonitoringLevelIndex           = -1;
    public static boolean sMicInputMonitoringLevelInDb          = false;

    public static int   sLineInputMonitoringLevelIndex          = -1;
    public static boolean sLineInputMonitoringLevelInDb         = false;

    public static int   sSPDIFInputMonitoringLevelIndex         = -1;
    public static boolean sSPDIFInputMonitoringLevelInDb        = false;

    public static int   sChatAudioLevelIndex         	        = -1;
    public static boolean sChatAudioLevelInDb                   = false;

    public static int   sGameAudioLevelIndex         	        = -1;
    public static boolean sGameAudioLevelInDb                   = false;

    public static int   sHeadsetLevelIndex         	            = -1;
    public static boolean sHeadsetLevelInDb                     = false;
    /**
     * This is the single device that every callback writes into. While it is null, reports are
     * read but nothing is stored.
     */
    private static SbxDevice mDevice = null;
    /**
     * Copies the max, min and step of each reported level onto the matching channel fields of
     * mDevice, then tells the app the ranges changed. Parameters 2 to 5 are parallel arrays, with
     * entry i of each describing the same level.
     */
    private static void audioLevelRangeCallback(CtProtocolMgrCallbackWrapper callbackWrapper){
        try {
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioLevelRangeCallback]");
            // numLevels comes from the report, not from the array lengths. If any array is
            // shorter, the loop throws partway through. Fields set before that point keep their
            // new values, and the app callback is skipped.
            Integer numParam = (Integer) callbackWrapper.getParam(1);
            final int numLevels = numParam.intValue();
            int[] levelIndexes = (int[]) callbackWrapper.getParam(2);
            short[] levelMax = (short[]) callbackWrapper.getParam(3);
            short[] levelMin = (short[]) callbackWrapper.getParam(4);
            short[] levelSteps = (short[]) callbackWrapper.getParam(5);
            // With no device, the loop is skipped but onUpdateAudioLevelRange still fires.
            if (mDevice != null){
                // For example, with numLevels = 2, levelIndexes = {0, 3} and sSpeakerLevelIndex =
                // 0, entry 0 fills the speaker and master fields. Entry 1 fills whichever channel
                // has index 3, or nothing if none does.
                for (int i = 0; i < numLevels; i++) {
                    // The first matching branch wins. If two channels share an index, only the
                    // earlier one in this chain is updated, and the speaker is always checked
                    // first.
                    if(levelIndexes[i] == sSpeakerLevelIndex){
                        mDevice.SPEAKER_LEVEL_MAX = levelMax[i];
                        mDevice.SPEAKER_LEVEL_MIN = levelMin[i];
                        mDevice.SPEAKER_STEP = levelSteps[i];
                        // The master range is taken from the raw values before any dB conversion
                        // below overwrites the speaker fields. Moving this after the conversion
                        // would give the master a dB range.
                        mDevice.MASTER_LEVEL_MAX = (int)mDevice.SPEAKER_LEVEL_MAX;
                        mDevice.MASTER_LEVEL_MIN = (int)mDevice.SPEAKER_LEVEL_MIN ;
                        if (sSpeakerLevelInDb) {
                            // Min, max and step are all converted before the mapper is built,
                            // because the mapper is built from the converted fields.
                            mDevice.SPEAKER_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPEAKER_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPEAKER_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPEAKER_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPEAKER_LEVEL_MIN, mDevice.SPEAKER_LEVEL_MAX, mDevice.SPEAKER_STEP);
                        }
                        // The log shows the raw device values, even when the stored fields are in
                        // dB.
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPEAKER] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sHeadphoneLevelIndex){
                        mDevice.HEADPHONE_LEVEL_MAX = levelMax[i];
                        mDevice.HEADPHONE_LEVEL_MIN = levelMin[i];
                        mDevice.HEADPHONE_STEP = levelSteps[i];
                        // The headphone takes over the master range only when its index is 0.
                        // Entries are applied in report order, so whichever of speaker, headphone
                        // or mic comes last in the arrays sets the final master range.
                        if (sHeadphoneLevelIndex == 0) { // Note: using headphone as master volume control.
                            // As with the speaker, the master range is raw and is set before the
                            // dB conversion.
                            mDevice.MASTER_LEVEL_MAX = (int)mDevice.HEADPHONE_LEVEL_MAX;
                            mDevice.MASTER_LEVEL_MIN = (int)mDevice.HEADPHONE_LEVEL_MIN ;
                        }
                        if (sHeadphoneInputLevelInDb) {
                            mDevice.HEADPHONE_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.HEADPHONE_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.HEADPHONE_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.HEADPHONE_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.HEADPHONE_LEVEL_MIN, mDevice.HEADPHONE_LEVEL_MAX, mDevice.HEADPHONE_STEP);
                        }

                        Log.d("SbxAppLogic.SbxSppCommandManager", "[HEADPHONE] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sMicInputLevelIndex){
                        mDevice.MIC_INPUT_LEVEL_MAX = levelMax[i];
                        mDevice.MIC_INPUT_LEVEL_MIN = levelMin[i];
                        mDevice.MIC_INPUT_STEP = levelSteps[i];
                        // Same rule as for the headphone: the mic sets the master range only at
                        // index 0, using raw values.
                        if (sMicInputLevelIndex == 0) { // Note: using MIC input as master volume control.
                            mDevice.MASTER_LEVEL_MAX = (int)mDevice.MIC_INPUT_LEVEL_MAX;
                            mDevice.MASTER_LEVEL_MIN = (int)mDevice.MIC_INPUT_LEVEL_MIN ;
                        }
                        if (sMicInputLevelInDb) {
                            mDevice.MIC_INPUT_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.MIC_INPUT_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.MIC_INPUT_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.MIC_INPUT_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.MIC_INPUT_LEVEL_MIN, mDevice.MIC_INPUT_LEVEL_MAX, mDevice.MIC_INPUT_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[MIC_INPUT] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sLineInputLevelIndex){
                        mDevice.LINE_INPUT_LEVEL_MAX = levelMax[i];
                        mDevice.LINE_INPUT_LEVEL_MIN = levelMin[i];
                        mDevice.LINE_INPUT_STEP = levelSteps[i];
                        if (sLineInputLevelInDb) {
                            mDevice.LINE_INPUT_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.LINE_INPUT_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.LINE_INPUT_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.LINE_INPUT_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.LINE_INPUT_LEVEL_MIN, mDevice.LINE_INPUT_LEVEL_MAX, mDevice.LINE_INPUT_STEP);
                        }

                        Log.d("SbxAppLogic.SbxSppCommandManager", "[LINE_INPUT] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sWhatUHearLevelIndex){
                        mDevice.WHAT_U_HEAR_LEVEL_MAX = levelMax[i];
                        mDevice.WHAT_U_HEAR_LEVEL_MIN = levelMin[i];
                        mDevice.WHAT_U_HEAR_STEP = levelSteps[i];
                        if (sWhatUHearLevelInDb) {
                            mDevice.WHAT_U_HEAR_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.WHAT_U_HEAR_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.WHAT_U_HEAR_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.WHAT_U_HEAR_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.WHAT_U_HEAR_LEVEL_MIN, mDevice.WHAT_U_HEAR_LEVEL_MAX, mDevice.WHAT_U_HEAR_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[WHAT_U_HEAR] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSPDIFInputLevelIndex){
                        mDevice.SPDIF_INPUT_LEVEL_MAX = levelMax[i];
                        mDevice.SPDIF_INPUT_LEVEL_MIN = levelMin[i];
                        mDevice.SPDIF_INPUT_STEP = levelSteps[i];
                        if (sSPDIFInputLevelInDb) {
                            mDevice.SPDIF_INPUT_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPDIF_INPUT_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPDIF_INPUT_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPDIF_INPUT_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPDIF_INPUT_LEVEL_MIN, mDevice.SPDIF_INPUT_LEVEL_MAX, mDevice.SPDIF_INPUT_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPDIF_INPUT] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sAuxLevelIndex){
                        mDevice.AUX_LEVEL_MAX = levelMax[i];
                        mDevice.AUX_LEVEL_MIN = levelMin[i];
                        mDevice.AUX_STEP = levelSteps[i];
                        if (sSPDIFInputLevelInDb) {
                            mDevice.AUX_LEVEL_MAX =   Utils.getVolumeInDb(levelMax[i]);
                            mDevice.AUX_LEVEL_MIN =  Utils.getVolumeInDb(levelMin[i]);
                            mDevice.AUX_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.AUX_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.AUX_LEVEL_MIN, mDevice.AUX_LEVEL_MAX,  mDevice.AUX_STEP);


                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[AUX] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSubwooferLevelIndex){
                        mDevice.SUBWOOFER_LEVEL_MAX = levelMax[i];
                        mDevice.SUBWOOFER_LEVEL_MIN = levelMin[i];
                        mDevice.SUBWOOFER_STEP = levelSteps[i];
                        if (sSubwooferLevelInDb) {
                            mDevice.SUBWOOFER_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SUBWOOFER_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SUBWOOFER_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SUBWOOFER_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SUBWOOFER_LEVEL_MIN, mDevice.SUBWOOFER_LEVEL_MAX,  mDevice.SUBWOOFER_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SUBWOOFER] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSPDIFLevelIndex){
                        mDevice.SPDIF_LEVEL_MAX = levelMax[i];
                        mDevice.SPDIF_LEVEL_MIN = levelMin[i];
                        mDevice.SPDIF_STEP = levelSteps[i];
                        if (sSPDIFLevelInDb) {
                            mDevice.SPDIF_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPDIF_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPDIF_STEP =  Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPDIF_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPDIF_LEVEL_MIN, mDevice.SPDIF_LEVEL_MAX,  mDevice.SPDIF_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPDIF] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sMicInputMonitoringLevelIndex){
                        mDevice.MIC_INPUT_MONITORING_LEVEL_MAX = levelMax[i];
                        mDevice.MIC_INPUT_MONITORING_LEVEL_MIN = levelMin[i];
                        mDevice.MIC_INPUT_MONITORING_STEP = levelSteps[i];
                        if (sMicInputMonitoringLevelInDb) {
                            mDevice.MIC_INPUT_MONITORING_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.MIC_INPUT_MONITORING_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.MIC_INPUT_MONITORING_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.MIC_INPUT_MONITORING_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.MIC_INPUT_MONITORING_LEVEL_MIN, mDevice.MIC_INPUT_MONITORING_LEVEL_MAX,  mDevice.MIC_INPUT_MONITORING_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[MIC_INPUT_MONITORING_LEVEL] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sLineInputMonitoringLevelIndex){
                        mDevice.LINE_INPUT_MONITORING_LEVEL_MAX = levelMax[i];
                        mDevice.LINE_INPUT_MONITORING_LEVEL_MIN = levelMin[i];
                        mDevice.LINE_INPUT_MONITORING_STEP = levelSteps[i];
                        if (sLineInputMonitoringLevelInDb) {
                            mDevice.LINE_INPUT_MONITORING_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.LINE_INPUT_MONITORING_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.LINE_INPUT_MONITORING_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.LINE_INPUT_MONITORING_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.LINE_INPUT_MONITORING_LEVEL_MIN, mDevice.LINE_INPUT_MONITORING_LEVEL_MAX,  mDevice.LINE_INPUT_MONITORING_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[LINE_INPUT_MONITORING_LEVEL] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sSPDIFInputMonitoringLevelIndex){
                        mDevice.SPDIF_INPUT_MONITORING_LEVEL_MAX = levelMax[i];
                        mDevice.SPDIF_INPUT_MONITORING_LEVEL_MIN = levelMin[i];
                        mDevice.SPDIF_INPUT_MONITORING_STEP = levelSteps[i];
                        if (sSPDIFInputMonitoringLevelInDb) {
                            mDevice.SPDIF_INPUT_MONITORING_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.SPDIF_INPUT_MONITORING_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.SPDIF_INPUT_MONITORING_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.SPDIF_INPUT_MONITORING_LEVEL_MIN, mDevice.SPDIF_INPUT_MONITORING_LEVEL_MAX,  mDevice.SPDIF_INPUT_MONITORING_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[SPDIF_INPUT_MONITORING] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sChatAudioLevelIndex){
                        mDevice.CHAT_AUDIO_LEVEL_MAX = levelMax[i];
                        mDevice.CHAT_AUDIO_LEVEL_MIN = levelMin[i];
                        mDevice.CHAT_AUDIO_STEP = levelSteps[i];
                        if (sChatAudioLevelInDb) {
                            mDevice.CHAT_AUDIO_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.CHAT_AUDIO_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.CHAT_AUDIO_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.CHAT_AUDIO_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.CHAT_AUDIO_LEVEL_MIN, mDevice.CHAT_AUDIO_LEVEL_MAX,  mDevice.CHAT_AUDIO_STEP);

                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[CHAT_AUDIO] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sGameAudioLevelIndex){
                        mDevice.GAME_AUDIO_LEVEL_MAX = levelMax[i];
                        mDevice.GAME_AUDIO_LEVEL_MIN = levelMin[i];
                        mDevice.GAME_AUDIO_STEP = levelSteps[i];
                        if (sGameAudioLevelInDb) {
                            mDevice.GAME_AUDIO_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.GAME_AUDIO_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.GAME_AUDIO_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.GAME_AUDIO_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.GAME_AUDIO_LEVEL_MIN, mDevice.GAME_AUDIO_LEVEL_MAX,  mDevice.GAME_AUDIO_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[GAME_AUDIO] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                    else if(levelIndexes[i] == sHeadsetLevelIndex){
                        mDevice.HEADSET_LEVEL_MAX = levelMax[i];
                        mDevice.HEADSET_LEVEL_MIN = levelMin[i];
                        mDevice.HEADSET_STEP = levelSteps[i];
                        if (sHeadsetLevelInDb) {
                            mDevice.HEADSET_LEVEL_MAX = Utils.getVolumeInDb(levelMax[i]);
                            mDevice.HEADSET_LEVEL_MIN = Utils.getVolumeInDb(levelMin[i]);
                            mDevice.HEADSET_STEP = Utils.getVolumeInDb(levelSteps[i]);
                            mDevice.HEADSET_PROGRESS_MAPPER   =  Utils.initProgressToDbMapper(mDevice.HEADSET_LEVEL_MIN, mDevice.HEADSET_LEVEL_MAX,  mDevice.HEADSET_STEP);
                        }
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[HEADSET] max " + levelMax[i] + " min " + levelMin[i] + " step " + levelSteps[i]);
                    }
                }
            }

            // This runs after the loop so that listeners read ranges that are already updated. The
            // null argument means the listener gets no payload and must read the ranges from the
            // device.
            runAppCallback(ConsoleCallbackMethod.onUpdateAudioLevelRange, null);
            return;
        }
        catch (Exception e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Handles a single level report. Parameter 2 is the channel index, parameter 3 the level, and
     * parameter 4 is passed through as the last argument.
     */
    private static void audioLevelCallback(CtProtocolMgrCallbackWrapper callbackWrapper){
        try{
            Log.d("SbxAppLogic.SbxSppCommandManager", "[audioLevelCallback]");
            // Unboxing into an int throws if the parameter is null. The exception is caught below
            // and the report is dropped.
            final int levelIndex = (Integer) callbackWrapper.getParam(2);
            final int levelInput = (Integer) callbackWrapper.getParam(3);
            // levelInput is passed for both the second and the third argument.
            audioLvlCallback(levelIndex, levelInput, levelInput, (Integer)callbackWrapper.getParam(4));

        }catch (Exception e){
            // A failed report is only printed. No other caller is told about the failure.
            e.printStackTrace();
        }
    }
}
