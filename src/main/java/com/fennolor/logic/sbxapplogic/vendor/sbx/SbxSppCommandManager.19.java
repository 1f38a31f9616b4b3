package com.fennolor.logic.sbxapplogic.vendor.sbx;

import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;

/**
 * Turns protocol manager replies for speaker output target and Dolby control into fields on the
 * shared SbxDevice, then notifies the app through runAppCallback. Param 1 of each reply is the
 * operation; the payload starts at param 2.
 */
public class SbxSppCommandManager {

    /**
     * Static and shared by every callback in this class. While it is null, the speaker output
     * handler skips its device writes but still notifies the app.
     */
    private static SbxDevice mDevice = null;

    // speaker output target
    private static void speakerOutTargetCallback(CtProtocolMgrCallbackWrapper tempWrap) {
        try {

            int[] supportedOutputSource = null;
            int outputEnabled = 0;
            int numberSupported = 0;

            SpeakerOutputTarget.OPERATIONS op = (SpeakerOutputTarget.OPERATIONS) tempWrap.getParam(1);
            switch (op) {
                case SET_OUTPUT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] SET_OUTPUT");
                    break;
                case GET_OUTPUT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] GET_OUTPUT");
                    // Stored as a whole mask, not split into per-output flags here.
                    outputEnabled = (int) tempWrap.getParam(2);
                    if (mDevice != null) {
                        // Store the currently active output mask
                        mDevice.ACTIVE_OUTPUT_SOURCE_MASK = outputEnabled;
                        Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] ACTIVE_OUTPUT_SOURCE_MASK : " + mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    }
                    break;
                case SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] SUPPORT");

                    // Each array element is compared to a single OUTPUTMASK value below, so an
                    // element holding several bits OR-ed together matches none of them.
                    supportedOutputSource = (int[]) tempWrap.getParam(2);
                    numberSupported = (int) tempWrap.getParam(3);
                    if (mDevice != null) {
                        for (int t = 0; t < numberSupported; t++) {

                        }

                        // This loop runs over the array length, not numberSupported. Elements that
                        // match no known mask are only logged.
                        for (int t = 0; t < supportedOutputSource.length; t++) {
                            Log.d("SbxAppLogic.SbxSppCommandManager", "supportedOutputSource " + supportedOutputSource[t]);
                            // Only POWER_AMP_OUT, RCA_OUT and BT_OUT set a device flag. These
                            // flags are only ever set to true here, so an output that drops out of
                            // a later SUPPORT reply keeps its flag.
                            if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.LINE_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_LINE_OUT ");
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_SPEAKER ");
                                mDevice.ENABLE_OUTPUT_SPEAKER = true;
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.HEADPHONE.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_HEADPHONE ");
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.RCA_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_RCA_OUT ");
                                mDevice.ENABLE_OUTPUT_RCA_OUT = true;
                            } else if (supportedOutputSource[t] == SpeakerOutputTarget.OUTPUTMASK.BT_OUT.getMask()) {
                                Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.ENABLE_OUTPUT_BT_HEADPHONE ");
                                mDevice.ENABLE_OUTPUT_BT_HEADPHONE = true;
                            }
                        }
                    }
                    break;
                case STATUS_ONLY_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[speakerOutTargetCallback] STATUS_ONLY_SUPPORT");

                    supportedOutputSource = (int[]) tempWrap.getParam(2);
                    numberSupported = (int) tempWrap.getParam(3);
                    if (mDevice != null) {
                        for (int t = 0; t < numberSupported; t++) {

                        }
                    }

                    break;
                default:
                    break;
            }

            // Runs for every operation, even when mDevice is null and nothing was stored.
            runAppCallback(ConsoleCallbackMethod.onUpdateOutputTarget, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // dolby control
    private static void dolbyControlCallback(CtProtocolMgrCallbackWrapper tempWrap) {
        try {

            Integer value = 0;
            Integer resultset = 0;
            int[] resultarr2 = null;

            DolbyControl.OPERATIONS op = (DolbyControl.OPERATIONS) tempWrap.getParam(1);
            switch (op) {
                case SET_DOLBY_SURROUND_UPMIXING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_DOLBY_SURROUND_UPMIXING");
                    break;
                case GET_DOLBY_SURROUND_UPMIXING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DOLBY_SURROUND_UPMIXING");
                    mDevice.DOLBY_SURROUND_UPMIXING_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_UPMIXING_STATE " + mDevice.DOLBY_SURROUND_UPMIXING_STATE);
                    break;
                case SET_SURROUND_VIRTUALIZER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_SURROUND_VIRTUALIZER");
                    break;
                case GET_SURROUND_VIRTUALIZER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_SURROUND_VIRTUALIZER");
                    mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_VIRTUALIZER_STATE " + mDevice.DOLBY_SURROUND_VIRTUALIZER_STATE);
                    break;
                case SET_CONTENT_POSTPROCESSING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_CONTENT_POSTPROCESSING");
                    break;
                case GET_CONTENT_POSTPROCESSING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_CONTENT_POSTPROCESSING");
                    mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_CONTENT_POSTPROCESSING_STATE " + mDevice.DOLBY_CONTENT_POSTPROCESSING_STATE);
                    break;
                case SET_AUDIO_PROCESS_MODE:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_AUDIO_PROCESS_MODE");
                    break;
                case GET_AUDIO_PROCESS_MODE:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_AUDIO_PROCESS_MODE");
                    mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_AUDIO_PROCESSING_MODE_STATE " + mDevice.DOLBY_AUDIO_PROCESSING_MODE_STATE);
                    break;
                case SET_DYNAMIC_RANGE_CONTROL:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_DYNAMIC_RANGE_CONTROL");
                    break;
                case GET_DYNAMIC_RANGE_CONTROL:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DYNAMIC_RANGE_CONTROL");
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_STATE " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_STATE);
                    break;
                case SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR");
                    break;
                case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR");
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE);
                    break;
                case SET_LEGACY_DECODING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_LEGACY_DECODING");
                    break;
                case GET_LEGACY_DECODING:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_LEGACY_DECODING");
                    mDevice.DOLBY_LEGACY_DECODING_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LEGACY_DECODING_STATE " + mDevice.DOLBY_LEGACY_DECODING_STATE);
                    break;
                case SET_LOUDNESS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_LOUDNESS_MANAGEMENT");
                    break;
                case GET_LOUDNESS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_LOUDNESS_MANAGEMENT");
                    mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LOUDNESS_MANAGEMENT_STATE " + mDevice.DOLBY_LOUDNESS_MANAGEMENT_STATE);
                    break;
                case GET_DOLBY_CONTROL_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DOLBY_CONTROL_SUPPORT");
                    // One bit per feature, from bit 0 (upmixing) to bit 9 (bass management). For
                    // example, 0x0B sets upmixing, virtualizer and audio processing mode to true
                    // and the other seven to false. Every flag is rewritten on each reply, so
                    // cleared bits turn support off again.
                    resultset = (Integer) tempWrap.getParam(2);
                    mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT = ((resultset & 0x1) == 0) ? false : true;
                    mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT = ((resultset & 0x2) == 0) ? false : true;
                    mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT = ((resultset & 0x4) == 0) ? false : true;
                    mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT = ((resultset & 0x8) == 0) ? false : true;
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT = ((resultset & 0x10) == 0) ? false : true;
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT = ((resultset & 0x20) == 0) ? false : true;
                    mDevice.DOLBY_LEGACY_DECODING_SUPPORT = ((resultset & 0x40) == 0) ? false : true;
                    mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT = ((resultset & 0x80) == 0) ? false : true;
                    mDevice.DOLBY_HEIGHT_CUE_FILTER_SUPPORT = ((resultset & 0x100) == 0) ? false : true;
                    mDevice.DOLBY_BASS_MANAGEMENT_SUPPORT = ((resultset & 0x200) == 0) ? false : true;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_UPMIXING_SUPPORT " + mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_SURROUND_VIRTUALIZER_SUPPORT " + mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_CONTENT_POSTPROCESSING_SUPPORT " + mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_AUDIO_PROCESSING_MODE_SUPPORT " + mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LEGACY_DECODING_SUPPORT " + mDevice.DOLBY_LEGACY_DECODING_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_LOUDNESS_MANAGEMENT_SUPPORT " + mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_HEIGHT_CUE_FILTER_SUPPORT " + mDevice.DOLBY_HEIGHT_CUE_FILTER_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_BASS_MANAGEMENT_SUPPORT " + mDevice.DOLBY_BASS_MANAGEMENT_SUPPORT);
                    // These follow-up requests run only after all support flags above are
                    // assigned, because each request is gated on its flag. Their replies come back
                    // through this same callback under their own GET cases.
                    if (mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_DOLBY_SURROUND_UPMIXING.getValue());
                    }
                    if (mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_SURROUND_VIRTUALIZER.getValue());
                    }
                    if (mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_CONTENT_POSTPROCESSING.getValue());
                    }
                    if (mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT) {
                        // The mode-support request goes out before the current mode is read.
                        getDolby(DolbyControl.OPERATIONS.GET_AUDIO_PROCESS_MODE_SUPPORT.getValue());
                        getDolby(DolbyControl.OPERATIONS.GET_AUDIO_PROCESS_MODE.getValue());
                    }
                    if (mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL.getValue());
                        // The scale factor value is requested whenever dynamic range control is
                        // supported, independent of its own support bit. The scale factor step is
                        // requested separately below.
                        getDolby(DolbyControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR.getValue());
                    }
                    if (mDevice.DOLBY_LEGACY_DECODING_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_LEGACY_DECODING.getValue());
                    }
                    if (mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_LOUDNESS_MANAGEMENT.getValue());
                    }
                    // The reply is stored as DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP.
                    if (mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT) {
                        getDolby(DolbyControl.OPERATIONS.GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT.getValue());
                    }
                    // special case for DOLBY_ENABLE
                    // check other dolby support
                    boolean tempDolbyCheck = mDevice.DOLBY_SURROUND_UPMIXING_SUPPORT &&
                            mDevice.DOLBY_SURROUND_VIRTUALIZER_SUPPORT &&
                            mDevice.DOLBY_CONTENT_POSTPROCESSING_SUPPORT &&
                            mDevice.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT &&
                            mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT &&
                            mDevice.DOLBY_LEGACY_DECODING_SUPPORT &&
                            mDevice.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT;
                    // True only when all seven listed features are supported. Height cue filter,
                    // bass management and the scale factor bit play no part in this.
                    mDevice.DOLBY_ENABLE = (tempDolbyCheck) ? true : false;
                    break;
                case SET_BASS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_BASS_MANAGEMENT");
                    break;
                case GET_BASS_MANAGEMENT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_BASS_MANAGEMENT");
                    // The reply is stored as a value, not a state, and has no follow-up request.
                    value = (Integer) tempWrap.getParam(2);
                    mDevice.DOLBY_BASS_MANAGEMENT_VALUE = value;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.DOLBY_BASS_MANAGEMENT_VALUE " + mDevice.DOLBY_BASS_MANAGEMENT_VALUE);
                    break;
                case SET_HEIGHT_CUE_FILTER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] SET_HEIGHT_CUE_FILTER");
                    break;
                case GET_HEIGHT_CUE_FILTER:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_HEIGHT_CUE_FILTER");
                    mDevice.DOLBY_HEIGHT_CUE_FILTER_STATE = (Integer) tempWrap.getParam(2);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "DOLBY_HEIGHT_CUE_FILTER_STATE " + mDevice.DOLBY_HEIGHT_CUE_FILTER_STATE);
                    break;
                case GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT");
                    resultset = (Integer) tempWrap.getParam(2);
                    mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = resultset;
                    Log.d("SbxAppLogic.SbxSppCommandManager", "mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = " + mDevice.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP);
                    break;
                case GET_AUDIO_PROCESS_MODE_SUPPORT:
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] GET_AUDIO_PROCESS_MODE_SUPPORT");
                    // Param 2 is read, but only the array in param 3 sets the mode flags.
                    resultset = ((Integer) tempWrap.getParam(2)).intValue();
                    resultarr2 = (int[]) tempWrap.getParam(3);
                    // Values other than MOVIE, MUSIC and NIGHT are ignored. The three flags are
                    // only ever set to true here, so a mode missing from a later reply keeps an
                    // earlier true.
                    for (int t = 0; t < resultarr2.length; t++) {
                        if (resultarr2[t] == DolbyControl.DAPMODE.MOVIE.getValue()) {
                            mDevice.DOLBY_MOVIE_SUPPORT = true;
                        } else if (resultarr2[t] == DolbyControl.DAPMODE.MUSIC.getValue()) {
                            mDevice.DOLBY_MUSIC_SUPPORT = true;
                        } else if (resultarr2[t] == DolbyControl.DAPMODE.NIGHT.getValue()) {
                            mDevice.DOLBY_NIGHT_SUPPORT = true;
                        }
                    }
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] DOLBY_MOVIE_SUPPORT " + mDevice.DOLBY_MOVIE_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] DOLBY_MUSIC_SUPPORT " + mDevice.DOLBY_MUSIC_SUPPORT);
                    Log.d("SbxAppLogic.SbxSppCommandManager", "[dolbyControlCallback] DOLBY_NIGHT_SUPPORT " + mDevice.DOLBY_NIGHT_SUPPORT);
                    break;
                default:
                    break;
            }
            // The operation is passed along so the app can tell which setting changed. It also
            // fires for SET acknowledgements and unlisted operations.
            runAppCallback(ConsoleCallbackMethod.onUpdateDolbyControl, new CallbackData().addParam(op));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
