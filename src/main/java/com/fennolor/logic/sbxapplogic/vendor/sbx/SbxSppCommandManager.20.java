package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.ActiveMalcolmProfile;
import com.fennolor.lib.protocolmgr.definitions.DelayControl;
import com.fennolor.lib.protocolmgr.definitions.KaraokeControl;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParam;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;

/**
 * Static handlers for protocol manager replies. Each one writes the decoded fields into the shared
 * mDevice. If mDevice is null, the first dereference throws inside the try and the handler does
 * nothing but print the trace.
 */
public class SbxSppCommandManager {

    private static SbxDevice mDevice = null;

    private static void karaokeControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            // Param 1 always carries the operation. The meaning of params 2 and above depends on
            // which operation it is.
            KaraokeControl.OPERATIONS operation = (KaraokeControl.OPERATIONS) wrapper.getParam(1);

            switch (operation) {
                case GET_KARAOKE_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[karaokeControlCallback] GET_KARAOKE_SUPPORT");
                    // Bit 0 is echo, bit 1 bass, bit 2 treble, bit 3 reverb preset, bit 4 reverb
                    // level and bit 5 pitch shift. For example, 0x0B sets echo, bass and reverb
                    // preset, and clears the other three. A null param fails on unboxing and is
                    // caught below.
                    int value = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_ECHO_LEVEL_SUPPORT = ((value & 0x01) != 0);
                    mDevice.KARAOKE_BASS_LEVEL_SUPPORT = ((value & 0x02) != 0);
                    mDevice.KARAOKE_TREBLE_LEVEL_SUPPORT = ((value & 0x04) != 0);
                    mDevice.KARAOKE_REVERB_PRESET_SUPPORT = ((value & 0x08) != 0);
                    mDevice.KARAOKE_REVERB_LEVEL_SUPPORT = ((value & 0x10) != 0);
                    mDevice.KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT = ((value & 0x20) != 0);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_ECHO_LEVEL_SUPPORT " + mDevice.KARAOKE_ECHO_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_BASS_LEVEL_SUPPORT " + mDevice.KARAOKE_BASS_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_TREBLE_LEVEL_SUPPORT " + mDevice.KARAOKE_TREBLE_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_REVERB_PRESET_SUPPORT " + mDevice.KARAOKE_REVERB_PRESET_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_REVERB_LEVEL_SUPPORT " + mDevice.KARAOKE_REVERB_LEVEL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT " + mDevice.KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT);
                    break;
                /*** ECHO ***/
                case GET_ECHO_LEVEL:
                    mDevice.KARAOKE_ECHO_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_ECHO_LEVEL " + mDevice.KARAOKE_ECHO_LEVEL);
                    break;
                case GET_ECHO_LEVEL_SUPPORT:
                    // Each *_SUPPORT reply carries format, min, max and step in params 2 to 5, in
                    // that order. The same layout repeats for bass, treble, reverb and pitch.
                    mDevice.KARAOKE_ECHO_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_ECHO_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_ECHO_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_ECHO_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** BASS ***/
                case GET_BASS_LEVEL:
                    mDevice.KARAOKE_BASS_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_BASS_LEVEL " + mDevice.KARAOKE_BASS_LEVEL);
                    break;
                case GET_BASS_LEVEL_SUPPORT:
                    mDevice.KARAOKE_BASS_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_BASS_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_BASS_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_BASS_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** TREBLE ***/
                case GET_TREBLE_LEVEL:
                    mDevice.KARAOKE_TREBLE_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_TREBLE_LEVEL " + mDevice.KARAOKE_TREBLE_LEVEL);
                    break;
                case GET_TREBLE_LEVEL_SUPPORT:
                    mDevice.KARAOKE_TREBLE_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_TREBLE_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_TREBLE_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_TREBLE_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** REVERB ***/
                case GET_REVERB_PRESET:
                    mDevice.KARAOKE_ACTIVE_REVERB_PRESET = (Integer) wrapper.getParam(2);
                    break;
                case GET_REVERB_PRESET_SUPPORT:
                    synchronized (mDevice.KARAOKE_REVERB_PRESET_LIST) {
                        mDevice.KARAOKE_REVERB_PRESET_LIST.clear();
                    }
                    // Only param 4 is read for this operation. If it is null, the length access
                    // throws after the list was already cleared, leaving the list empty.
                    int[] presetlist = (int[]) wrapper.getParam(4);
                    for (int i = 0; i < presetlist.length; i++) {
                        mDevice.KARAOKE_REVERB_PRESET_LIST.add(presetlist[i]);
                    }
                    break;
                case GET_REVERB_LEVEL:
                    mDevice.KARAOKE_REVERB_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_REVERB_LEVEL " + mDevice.KARAOKE_REVERB_LEVEL);
                    break;
                case GET_REVERB_LEVEL_SUPPORT:
                    mDevice.KARAOKE_REVERB_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_REVERB_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_REVERB_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_REVERB_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                /*** PITCH SHIFT ***/
                case GET_PITCH_SHIFT_LEVEL:
                    mDevice.KARAOKE_PITCH_SHIFT_LEVEL = (Integer) wrapper.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "KARAOKE_PITCH_SHIFT_LEVEL " + mDevice.KARAOKE_PITCH_SHIFT_LEVEL);
                    break;
                case GET_PITCH_SHIFT_LEVEL_SUPPORT:
                    mDevice.KARAOKE_PITCH_FORMAT = (Integer) wrapper.getParam(2);
                    mDevice.KARAOKE_PITCH_MIN_LVL = (Integer) wrapper.getParam(3);
                    mDevice.KARAOKE_PITCH_MAX_LVL = (Integer) wrapper.getParam(4);
                    mDevice.KARAOKE_PITCH_STEP_SIZE = (Integer) wrapper.getParam(5);
                    break;
                default:
                    break;
            }
            // The app is notified after every reply, including unhandled operations. This is
            // skipped only when an exception was thrown above.
            runAppCallback(ConsoleCallbackMethod.onUpdateDolbyControl, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delay replies are only logged. Nothing is stored on mDevice, but the app is still notified.
     */
    private static void delayControlCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            DelayControl.OPERATIONS operation = (DelayControl.OPERATIONS) wrapper.getParam(1);

            switch (operation) {
                case GET_DELAY_RANGE_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "value="
                            + ((Integer) wrapper.getParam(2)).intValue() + " index="
                            + ((Integer) wrapper.getParam(3)).intValue());
                    break;
                case GET_DELAY:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "delayValue="
                            + ((Integer) wrapper.getParam(2)).intValue());
                    break;
                default:
                    break;
            }
            runAppCallback(ConsoleCallbackMethod.onUpdateDelayControl, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void advancedSubFeatureCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            // The mask is stored as received. The app is notified only when the cast and the store
            // succeed.
            int supportMask = (Integer) wrapper.getParam(1);
            mDevice.ADVANCED_SUBFEATURE_SUPPORT_MASK = supportMask;
            Log.d("SbxAppLogic.SbxSppCommandManager", "supportMask " + supportMask);
            runAppCallback(ConsoleCallbackMethod.onAdvanceSubFeatureUpdate, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void malcolmSubFeatureSupportCallback(CtProtocolMgrCallbackWrapper wrapper) {
        try {
            // The param must be a boxed Long. An Integer here throws ClassCastException, so no tag
            // list is built and no parameters are requested.
            long bitmaskMalcolm = (Long) wrapper.getParam(1);
            mDevice.MALCOLM_SUBFEATURE_SUPPORT_BITMASK = bitmaskMalcolm;
            Log.d("SbxAppLogic.SbxSppCommandManager", "bitmaskMalcolm " + bitmaskMalcolm);
            // The list is cleared and rebuilt on every reply, so a bit dropped since the last
            // reply leaves no stale tag. Tags are added from bit 0 upward, which fixes the order
            // of the command IDs built below. Only bits 0 to 22 are mapped, and higher bits are
            // ignored. For example, 0x200041 yields TAG_SURROUND, TAG_GRAPHIC_EQ, TAG_SURROUND_V2.
            mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.clear();
            /// BIT MASK used in MALCOLM
            if ((0x01 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SURROUND");
            if ((0x02 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_CRYSTALIZER");
            if ((0x04 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SVM");
            if ((0x08 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_XBASS");
            if ((0x10 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_BASS_MANAGEMENT");
            if ((0x20 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DIALOG_PLUS");
            if ((0x40 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_GRAPHIC_EQ");
            if ((0x80 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_VOICE_FX");
            if ((0x100 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_MIC_SVM");
            if ((0x200 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_NOISE_CANCELLATION");
            if ((0x400 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_AEC");
            if ((0x800 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_VOICE_FOCUS");
            if ((0x1000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_PROFILE");
            if ((0x2000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DOLBY_DIGITAL_DECODING");
            if ((0x4000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DOLBY_DYNAMIC_RANGE_COMP_CONTROL");
            if ((0x8000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_LINE_NOISE_REDUCTION");
            if ((0x10000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DUAL_MIC_END_FIRING");
            if ((0x20000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SPEAKER_CALIBRATION_SUPPORT");
            if ((0x40000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_MIC_EQ");
            if ((0x80000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_OPTIONAL_SPEAKER_SUPPORT");
            if ((0x100000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SVM_PLUS");
            if ((0x200000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_SURROUND_V2");
            if ((0x400000 & bitmaskMalcolm) != 0)
                mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.add("TAG_DIALOG_PLUS_V2");

            Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST : "
                    + mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST);
            // The size is taken once, after the tag list is fully rebuilt.
            final int nLen = mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.size();
            String tag = "";
            // Command ID list of list to be passed
            synchronized (mDevice.MALCOLM_COMMANDID_LIST) {
                // Only four tags add command IDs: graphic EQ, SVM plus, surround v2 and dialog
                // plus v2. Every other tag adds nothing. IDs are appended in tag order and then in
                // the order written inside each branch, and that order is the order in which they
                // are sent.
                mDevice.MALCOLM_COMMANDID_LIST.clear();
            }
            // Convert Bit Mask to Command ID list
            for (int i = 0; i < nLen; i++) {
                tag = mDevice.MALCOLM_SUBFEATURE_SUPPORT_LIST.get(i).toString();
                if (tag.equalsIgnoreCase("TAG_SURROUND")) {

                } else if (tag.equalsIgnoreCase("TAG_CRYSTALIZER")) {

                } else if (tag.equalsIgnoreCase("TAG_SVM")) {

                } else if (tag.equalsIgnoreCase("TAG_XBASS")) {

                } else if (tag.equalsIgnoreCase("TAG_BASS_MANAGEMENT")) {

                } else if (tag.equalsIgnoreCase("TAG_DIALOG_PLUS")) {

                } else if (tag.equalsIgnoreCase("TAG_GRAPHIC_EQ")) {
                    Log.d("SbxAppLogic.SbxSppCommandManager", "TAG_GRAPHIC_EQ");
                    // Graphic EQ contributes 12 IDs: enable, preamp gain, then gains 0 to 9 in
                    // ascending order.
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask());

                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_PREAMP_GAIN.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_0.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_1.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_2.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_3.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_4.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_5.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_6.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_7.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_8.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_9.getMask());
                } else if (tag.equalsIgnoreCase("TAG_VOICE_FX")) {

                } else if (tag.equalsIgnoreCase("TAG_MIC_SVM")) {

                } else if (tag.equalsIgnoreCase("TAG_NOISE_CANCELLATION")) {

                } else if (tag.equalsIgnoreCase("TAG_AEC")) {

                } else if (tag.equalsIgnoreCase("TAG_VOICE_FOCUS")) {

                } else if (tag.equalsIgnoreCase("TAG_PROFILE")) {

                } else if (tag.equalsIgnoreCase("TAG_DOLBY_DIGITAL_DECODING")) {

                } else if (tag.equalsIgnoreCase("TAG_DOLBY_DYNAMIC_RANGE_COMP_CONTROL")) {

                } else if (tag.equalsIgnoreCase("TAG_LINE_NOISE_REDUCTION")) {

                } else if (tag.equalsIgnoreCase("TAG_DUAL_MIC_END_FIRING")) {

                } else if (tag.equalsIgnoreCase("TAG_SPEAKER_CALIBRATION_SUPPORT")) {

                } else if (tag.equalsIgnoreCase("TAG_MIC_EQ")) {

                } else if (tag.equalsIgnoreCase("TAG_OPTIONAL_SPEAKER_SUPPORT")) {

                } else if (tag.equalsIgnoreCase("TAG_SVM_PLUS")) {
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.SVM_PLUS_MODE.getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.SVM_ENABLE.getMask());
                } else if (tag.equalsIgnoreCase("TAG_SURROUND_V2")) {
                    mDevice.MALCOLM_COMMANDID_LIST.add((int) MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_MODE
                            .getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_ENABLE.getMask());
                } else if (tag.equalsIgnoreCase("TAG_DIALOG_PLUS_V2")) {
                    mDevice.MALCOLM_COMMANDID_LIST.add((int) MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_MODE
                            .getMask());
                    mDevice.MALCOLM_COMMANDID_LIST
                            .add((int) MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_ENABLE.getMask());
                }
            }

            // The two arrays are index-aligned and have the same length as the command list. Every
            // entry gets the same mask value. For example, with only TAG_SVM_PLUS and
            // TAG_SURROUND_V2 set, nLenParam is 4 and the IDs are SVM_PLUS_MODE, SVM_ENABLE,
            // CMSS_3D_MODE, CMSS_3D_ENABLE. With no mapped tags, getMalcolmParam is still called,
            // with a count of 0 and empty arrays.
            final int nLenParam = mDevice.MALCOLM_COMMANDID_LIST.size();
            // Let's set the execute mask to 0x96
            int mParamMask[] = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
            int mCommandIDMask[] = new int[mDevice.MALCOLM_COMMANDID_LIST.size()];
            for (int i = 0; i < mDevice.MALCOLM_COMMANDID_LIST.size(); i++) {
                mParamMask[i] = (int) 0x00000096;
                mCommandIDMask[i] = mDevice.MALCOLM_COMMANDID_LIST.get(i).intValue();
                Log.d("SbxAppLogic.SbxSppCommandManager", "commandID " + String.valueOf(mCommandIDMask[i]));
            }
            // Fetch the current active profile for the malcolm
            getActiveMalcolmProfile(
                    ActiveMalcolmProfile.OPERATION.GET.getValue(),
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
            // Now let get the current parameter in one time
            getMalcolmParam(120, nLenParam, mParamMask, mCommandIDMask);
            // Unlike the other handlers, this one sends no app callback itself.
            Log.d("SbxAppLogic.SbxSppCommandManager", "[malcolmSubFeatureSupportCallback] "
                    + mDevice.MALCOLM_COMMANDID_LIST );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
