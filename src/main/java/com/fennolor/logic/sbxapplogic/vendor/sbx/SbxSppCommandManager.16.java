package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Bundle;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.AudioPrompt;
import com.fennolor.lib.protocolmgr.definitions.SpeakerCalibration;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;
import java.util.ArrayList;

/**
 * All state is static, so one device is handled at a time. mDevice must be set before any callback
 * runs, or the field writes throw.
 */
public class SbxSppCommandManager {
	private static Context mAppContext;
	private static SbxDevice mDevice = null;
	private static String mHandlerDeviceName = null;
	private static String mHandlerDeviceVer = null;
	public static boolean sQueryChannelMask = false;

	/**
	 * Stores one calibration reply into the per-channel field selected by channelMask, which is a
	 * channel index from 0 to 9 here. Any other index is ignored without error. Levels pass
	 * through Utils.getReverseSecondComplement into a float. Every non-level operation is treated
	 * as a delay and stored unconverted.
	 */
	private static void storeCalibrationValue(int operation, int channelMask, int value) {
		if (operation == SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue()) {
			float storeValue = Utils.getReverseSecondComplement(value);

			switch (channelMask) {

			case 0:
				mDevice.CALIBRATION_LEVEL_FRONT_LEFT = storeValue;
				break;
			case 1:
				mDevice.CALIBRATION_LEVEL_FRONT_RIGHT = storeValue;
				break;
			case 2:
				mDevice.CALIBRATION_LEVEL_FRONT_CENTER = storeValue;
				break;
			case 3:
				mDevice.CALIBRATION_LEVEL_SUBWOOFER = storeValue;
				break;
			case 4:
				mDevice.CALIBRATION_LEVEL_REAR_LEFT = storeValue;
				break;
			case 5:
				mDevice.CALIBRATION_LEVEL_REAR_RIGHT = storeValue;
				break;
			case 6:
				mDevice.CALIBRATION_LEVEL_SIDE_LEFT = storeValue;
				break;
			case 7:
				mDevice.CALIBRATION_LEVEL_SIDE_RIGHT = storeValue;
				break;
			case 8:
				mDevice.CALIBRATION_LEVEL_TOP_LEFT = storeValue;
				break;
			case 9:
				mDevice.CALIBRATION_LEVEL_TOP_RIGHT = storeValue;
				break;
			}
		} else {
			switch (channelMask) {
			case 0:
				mDevice.CALIBRATION_DELAY_FRONT_LEFT = value;
				break;
			case 1:
				mDevice.CALIBRATION_DELAY_FRONT_RIGHT = value;
				break;
			case 2:
				mDevice.CALIBRATION_DELAY_FRONT_CENTER = value;
				break;
			case 3:
				mDevice.CALIBRATION_DELAY_SUBWOOFER = value;
				Log.d("SbxAppLogic.SbxSppCommandManager", "CALIBRATION_DELAY_SUBWOOFER " + mDevice.CALIBRATION_DELAY_SUBWOOFER);
				break;
			case 4:
				mDevice.CALIBRATION_DELAY_REAR_LEFT = value;
				break;
			case 5:
				mDevice.CALIBRATION_DELAY_REAR_RIGHT = value;
				break;
			case 6:
				mDevice.CALIBRATION_DELAY_SIDE_LEFT = value;
				break;
			case 7:
				mDevice.CALIBRATION_DELAY_SIDE_RIGHT = value;
				break;
			case 8:
				mDevice.CALIBRATION_DELAY_TOP_LEFT = value;
				break;
			case 9:
				mDevice.CALIBRATION_DELAY_TOP_RIGHT = value;
				break;
			}
		}
	}

	private static void speakerCalibrationCallback(CtProtocolMgrCallbackWrapper protocolMgrWrapper) {
		Log.d("SbxAppLogic.SbxSppCommandManager", "[" + "speakerCalibrationCallback" + "]");
		int level = 0;
		int delay = 0;
		int channelMask = 0;
		int calibrationMode = 0;
		int numberOfTones = 0;
		int[] toneArray = null;
		int minTemp = 0;
		int maxTemp = 0;
		int stepSize = 0;
		int globalDelay = 0;
		int globalLevel = 0;
		int minInterval = 0;
		int maxInterval = 0;
		int maxDuration = 0;
		int minDuration = 0;

		// Replies that arrive without a valid connection are dropped before any device field is
		// touched.
		if (!isValidConnection()) {
			return;
		}

		Bundle bundle = new Bundle();
		SpeakerCalibration.OPERATIONS operations = (SpeakerCalibration.OPERATIONS) protocolMgrWrapper.getParam(1);

		switch (operations) {
		case GET_LEVEL:
			// Each (Integer) cast unboxes the parameter, so a missing parameter throws
			// NullPointerException instead of defaulting to 0.
			channelMask = (Integer) protocolMgrWrapper.getParam(2);
			level = (Integer) protocolMgrWrapper.getParam(3);
			storeCalibrationValue(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue(), channelMask, level);
			// Only the TOP_RIGHT reply raises CALIBRATION_LEVEL_READY; level replies for other
			// channels store their value but leave the flag unchanged.
			if (channelMask == SpeakerCalibration.CHANNELMASK.TOP_RIGHT.getValue()) {
				mDevice.CALIBRATION_LEVEL_READY = true;
			}
			Log.d("SbxAppLogic.SbxSppCommandManager", "[" + "SbxAppLogic.SbxSppCommandManager" + "] mDevice.CALIBRATION_LEVEL "
					+ mDevice.CALIBRATION_LEVEL);

			runAppCallback(ConsoleCallbackMethod.onUpdateCalibration,
					new CallbackData().addParam(SpeakerCalibration.OPERATIONS.GET_LEVEL.getValue()).addParam(channelMask));
			break;
		case GET_DELAY:
			channelMask = (Integer) protocolMgrWrapper.getParam(2);
			delay = (Integer) protocolMgrWrapper.getParam(3);
			storeCalibrationValue(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue(), channelMask, delay);
			// For delays, only the SUBWOOFER reply raises CALIBRATION_DELAY_READY.
			if (channelMask == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getValue()) {
				mDevice.CALIBRATION_DELAY_READY = true;
			}
			Log.d("SbxAppLogic.SbxSppCommandManager", "delay " + delay);
			Log.d("SbxAppLogic.SbxSppCommandManager", "[" + "SbxAppLogic.SbxSppCommandManager" + "] mDevice.CALIBRATION_DELAY "
					+ mDevice.CALIBRATION_DELAY);

			runAppCallback(ConsoleCallbackMethod.onUpdateCalibration,
					new CallbackData().addParam(SpeakerCalibration.OPERATIONS.GET_DELAY.getValue()).addParam(channelMask));

			break;
		case GET_MODE:
			calibrationMode = (Integer) protocolMgrWrapper.getParam(2);
			// Mode 2 carries only a channel mask. Every other mode also carries a result in param
			// 4, so in mode 2 CALIBRATION_MODE_FLAG keeps its previous value.
			if (calibrationMode == 2)
				channelMask = (Integer) protocolMgrWrapper.getParam(3);
			else {
				channelMask = (Integer) protocolMgrWrapper.getParam(3);
				int calibrationResult = (Integer) protocolMgrWrapper.getParam(4);
				mDevice.CALIBRATION_MODE_FLAG = calibrationResult;
			}

			runAppCallback(ConsoleCallbackMethod.onUpdateCalibration,
					new CallbackData().addParam(SpeakerCalibration.OPERATIONS.GET_MODE.getValue()).addParam(channelMask));
			break;
		case GET_CALIBRATION_SUPPORT:
			calibrationMode = (Integer) protocolMgrWrapper.getParam(2);

			switch (calibrationMode) {
			case 4: // supported channel mask
				mDevice.CALIBRATION_CHANNEL_SUPPORT = true;
				channelMask = (Integer) protocolMgrWrapper.getParam(3);
				mDevice.CALIBRATION_CHANNEL_MASK = channelMask;
				Log.d("SbxAppLogic.SbxSppCommandManager", "channelMask : " + channelMask);
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						channelMask, "calibrationSupportedMask");
				// The flag is cleared before the follow-up support query is issued, once the
				// channel mask has been stored and cached.
				sQueryChannelMask = false;
				queryCalibrationSupport();
				break;

			case 1: // tones
				numberOfTones = (Integer) protocolMgrWrapper.getParam(3);
				toneArray = (int[]) protocolMgrWrapper.getParam(4);
				// The loop is bounded by the reported count rather than the array length, so a
				// count larger than toneArray throws. Tones are only logged and never stored.
				for (int i = 0; i < numberOfTones; i++) {
					Log.d("SbxAppLogic.SbxSppCommandManager", "tone[" + i + "]:" + toneArray[i]);
				}
				break;
			case 2: // delay range
				mDevice.CALIBRATION_DELAY_SUPPORT = true;
				// Param 3 is the maximum and param 4 the minimum; keep this order when reading the
				// reply.
				maxTemp = (Integer) protocolMgrWrapper.getParam(3);
				minTemp = (Integer) protocolMgrWrapper.getParam(4);
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				int subwooferMask = (Integer) protocolMgrWrapper.getParam(6);
				// globalDelay is read and logged but not stored.
				globalDelay = (Integer) protocolMgrWrapper.getParam(7);
				Log.d("SbxAppLogic.SbxSppCommandManager", "minDelay : " + minTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxDelay : " + maxTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepDelay : " + stepSize);
				Log.d("SbxAppLogic.SbxSppCommandManager", "channelMaskDelay : " + subwooferMask);
				Log.d("SbxAppLogic.SbxSppCommandManager", "globalDelay : " + globalDelay);

				// This reply carries a bit mask, so it is compared with getMask(); the GET_LEVEL
				// and GET_DELAY replies carry a channel index, which is compared with getValue().
				if (subwooferMask == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask()) {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[SUBWOOFER] " + "DELAY " + subwooferMask + " " + "minDelay " + minTemp + " "
							+ "maxDelay " + maxTemp);
					mDevice.CALIBRATION_SUB_MIN_DELAY_SUPPORTED = minTemp;
					mDevice.CALIBRATION_SUB_MAX_DELAY_SUPPORTED = maxTemp;
					// Both branches write the same CALIBRATION_DELAY_STEP_SIZE field and cache
					// key, so the later of the subwoofer and non-subwoofer replies decides the
					// stored step.
					mDevice.CALIBRATION_DELAY_STEP_SIZE = stepSize;
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationSubMinDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationSubMaxDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationDelayStepSize");
				} else {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[NOT SUBWOOFER] " + "DELAY " + subwooferMask + " " + "minDelay " + minTemp + " "
							+ "maxDelay " + maxTemp);
					mDevice.CALIBRATION_MIN_DELAY_SUPPORTED = minTemp;
					mDevice.CALIBRATION_MAX_DELAY_SUPPORTED = maxTemp;
					mDevice.CALIBRATION_DELAY_STEP_SIZE = stepSize;
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationMinDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationMaxDelay");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationDelayStepSize");
				}
				break;
			case 3: // level range
				mDevice.CALIBRATION_LEVEL_SUPPORT = true;
				maxTemp = (Integer) protocolMgrWrapper.getParam(3);
				minTemp = (Integer) protocolMgrWrapper.getParam(4);
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				subwooferMask = (Integer) protocolMgrWrapper.getParam(6);
				globalLevel = (Integer) protocolMgrWrapper.getParam(7);
				Log.d("SbxAppLogic.SbxSppCommandManager", "minLevel : " + minTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxLevel : " + maxTemp);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepLevel : " + stepSize);
				Log.d("SbxAppLogic.SbxSppCommandManager", "channelMaskLevel : " + subwooferMask);
				Log.d("SbxAppLogic.SbxSppCommandManager", "globalLevel : " + globalLevel);
				if (subwooferMask == SpeakerCalibration.CHANNELMASK.SUBWOOFER.getMask()) {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[SUBWOOFER] " + "LEVEL " + subwooferMask + " " + "minLevel " + minTemp + " "
							+ "maxLevel " + maxTemp);
					// The device fields hold the converted level values, but the cache below
					// receives the raw minTemp, maxTemp and stepSize, so anything reading those
					// cache keys gets the unconverted form.
					mDevice.CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(minTemp);
					mDevice.CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(maxTemp);
					// As with delay, both branches share CALIBRATION_LEVEL_STEP_SIZE and its cache
					// key, so the last reply received wins.
					mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(stepSize);

					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationsubMinLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationsubMaxLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationLevelStepSize");
				} else {
					Log.d("SbxAppLogic.SbxSppCommandManager", "[NOT SUBWOOFER] " + "LEVEL " + subwooferMask + " " + "minLevel " + minTemp + " "
							+ "maxLevel " + maxTemp);
					mDevice.CALIBRATION_MIN_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(minTemp);
					mDevice.CALIBRATION_MAX_LEVEL_SUPPORTED = Utils.getReverseSecondComplement(maxTemp);
					mDevice.CALIBRATION_LEVEL_STEP_SIZE = Utils.getReverseSecondComplement(stepSize);
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							minTemp, "calibrationMinLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							maxTemp, "calibrationMaxLevel");
					BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
							stepSize, "calibrationLevelStepSize");
				}
				break;
			case 5: // tone interval range
				mDevice.CALIBRATION_INTERVAL_SUPPORT = true;
				maxInterval = (Integer) protocolMgrWrapper.getParam(3);
				minInterval = (Integer) protocolMgrWrapper.getParam(4);
				// The interval step size is only logged; only the minimum and maximum are kept and
				// cached.
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				mDevice.CALIBRATION_MIN_INTERVAL_SUPPORTED = minInterval;
				mDevice.CALIBRATION_MAX_INTERVAL_SUPPORTED = maxInterval;
				Log.d("SbxAppLogic.SbxSppCommandManager", "minInterval : " + minInterval);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxInterval : " + maxInterval);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepInterval : " + stepSize);
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						minInterval, "calibrationMinToneInterval");
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						maxInterval, "calibrationMaxToneInterval");
				break;
			case 6: // tone duration range
				mDevice.CALIBRATION_DURATION_SUPPORT = true;
				maxDuration = (Integer) protocolMgrWrapper.getParam(3);
				minDuration = (Integer) protocolMgrWrapper.getParam(4);
				// As with intervals, the duration step size is logged but not stored.
				stepSize = (Integer) protocolMgrWrapper.getParam(5);
				mDevice.CALIBRATION_MIN_DURATION_SUPPORTED = minDuration;
				mDevice.CALIBRATION_MAX_DURATION_SUPPORTED = maxDuration;
				Log.d("SbxAppLogic.SbxSppCommandManager", "minDuration : " + minDuration);
				Log.d("SbxAppLogic.SbxSppCommandManager", "maxDuration : " + maxDuration);
				Log.d("SbxAppLogic.SbxSppCommandManager", "stepDuration : " + stepSize);
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						minDuration, "calibrationMinToneDuration");
				BtProtocolCacheUtils.setCalibrationSupport(mAppContext, mHandlerDeviceName, mHandlerDeviceVer,
						maxDuration, "calibrationMaxToneDuration");
				break;
			}
			break;
		default:
			break;
		}
	}

	private static void audioPromptControlCallback(CtProtocolMgrCallbackWrapper protocolMgrWrapper) {
		int setting = 0;
		int numberofMode = 0;
		int[] mode = null;
		AudioPrompt.OPERATIONS operations = (AudioPrompt.OPERATIONS) protocolMgrWrapper.getParam(1);

		switch (operations) {
		case GET_AUDIO_PROMPT:
			setting = (Integer) protocolMgrWrapper.getParam(2);
			Log.d("SbxAppLogic.SbxSppCommandManager", "Voice Prompt : " + setting);
			mDevice.VOICE_PROMPT = setting;
			break;
		case SUPPORT_AUDIO_PROMPT:
			numberofMode = (Integer) protocolMgrWrapper.getParam(2);
			Log.d("SbxAppLogic.SbxSppCommandManager", "no of Voice Prompt Mode : " + numberofMode);
			mode = (int[]) protocolMgrWrapper.getParam(3);

			// The list is replaced on every support reply rather than appended to. It is filled
			// from mode.length, while the stored count comes from param 2, so the two can differ.
			mDevice.VOICE_PROMPT_LIST = new ArrayList<Integer>();
			for (int i = 0; i < mode.length; i++) {
				Log.d("SbxAppLogic.SbxSppCommandManager", "supportedModes  :" + mode[i]);
				mDevice.VOICE_PROMPT_LIST.add(i, mode[i]);
			}
			mDevice.VOICE_PROMPT_MODE_COUNT = numberofMode;
			break;

		default:
			break;
		}
		// onUpdateSettings fires for every audio prompt reply, including unhandled operations.
		// Unlike the calibration path, there is no connection check first.
		runAppCallback(ConsoleCallbackMethod.onUpdateSettings, null);
	}
}
