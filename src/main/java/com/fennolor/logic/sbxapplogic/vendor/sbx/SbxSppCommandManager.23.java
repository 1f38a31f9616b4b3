package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.os.Bundle;
import com.fennolor.lib.protocolmgr.CtProtocolMgrCallbackWrapper;
import com.fennolor.lib.protocolmgr.definitions.BatteryLevel;
import com.fennolor.lib.protocolmgr.definitions.BatteryStatus;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParam;
import com.fennolor.lib.protocolmgr.definitions.SpeakerConfiguration;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;

/**
 * Static handlers that turn protocol responses into SbxDevice fields and app callbacks. All state
 * is static and shared by every caller.
 */
public class SbxSppCommandManager {

	private static final String TAG = "SbxAppLogic.SbxSppCommandManager";

	/* for cache use */
	private static boolean mIsBlockCache;
	private static Context mAppContext;
	private static SbxDevice mDevice = null;
	private static String mHandlerDeviceName = null;
	private static String mHandlerDeviceVer = null;
	/**
	 * -1 means the device has not reported its battery range yet, which also turns off scaling.
	 */
	public static int sBatteryMax = -1;
	public static int sBatteryMin = -1;
	public static int sBatteryStep = -1;

	/* SBX callback */

	private static void malcolmParamCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[malcolmParamCallback]");
		try {
			// Without a device nothing is stored, and the app is not notified either.
			if (mDevice == null) {
				return;
			}
			// get parameter value

			int noOfParameters = (Integer) cbWrapper.getParam(1);
			int[] commandIDParam = (int[]) cbWrapper.getParam(2);
			int[] parameters = (int[]) cbWrapper.getParam(3);
            // Sized from the parameter array, not from noOfParameters, so any slots past
            // noOfParameters stay 0.0f in what the app receives.
            float[] myFloatArray = new float[parameters.length];
			int[] info = (int[]) cbWrapper.getParam(4);
			int status = (Integer) cbWrapper.getParam(5);

			float mFloatValue = 0;

			Log.d(TAG, "commandIDParam  size " + commandIDParam.length + " noOfParam " + noOfParameters);

			// Iterate the commandIDParam
			for (int i = 0; i < noOfParameters; i++) {

				// Each int carries the raw IEEE-754 bits of a float, so it is reinterpreted rather
				// than converted; for example 0x3F800000 becomes 1.0f.
				mFloatValue = java.lang.Float.intBitsToFloat(parameters[i]);
                myFloatArray[i] =  java.lang.Float.intBitsToFloat(parameters[i]);

				int command = commandIDParam[i];
				Log.d(TAG, "commandIDParam " + commandIDParam[i] + " myFloatValue " + mFloatValue);
				// Fill in relevant data according to mask.

				if (!DeviceUtils.isAVENGER(mHandlerDeviceName)) {
					mDevice.EQGAINS = new float[10];
					if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask())) {
						// Any nonzero value counts as enabled; both 0.0f and -0.0f compare equal
						// to 0 and count as disabled.
						mDevice.EQ_ENABLED = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.EQ_ENABLED " + mDevice.EQ_ENABLED);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_PREAMP_GAIN.getMask())) {
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_PREAMP_GAIN");
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_0.getMask())) {
						mDevice.EQGAINS[0] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_0 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_1.getMask())) {
						mDevice.EQGAINS[1] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_1 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_2.getMask())) {
						mDevice.EQGAINS[2] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_2 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_3.getMask())) {
						mDevice.EQGAINS[3] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_3 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_4.getMask())) {
						mDevice.EQGAINS[4] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_4 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_5.getMask())) {
						mDevice.EQGAINS[5] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_5 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_6.getMask())) {
						mDevice.EQGAINS[6] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_6 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_7.getMask())) {
						mDevice.EQGAINS[7] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_7 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_8.getMask())) {
						mDevice.EQGAINS[8] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_8 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_9.getMask())) {
						mDevice.EQGAINS[9] = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] GRAPHIC_EQ_GAIN_9 : " + mFloatValue);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_ENABLE.getMask())) {
						mDevice.CMSS_ENABLE = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.CMSS_ENABLE " + mDevice.CMSS_ENABLE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_IMMERSION.getMask())) {
						mDevice.CMSS_IMMERSION = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.CMSS_IMMERSION " + mDevice.CMSS_IMMERSION);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_MODE.getMask())) {
						mDevice.CMSS_MODE = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.CMSS_MODE " + mDevice.CMSS_MODE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_ENABLE.getMask())) {
						mDevice.DIALOG_PLUS_ENABLE = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.DIALOG_PLUS_ENABLE " + mDevice.DIALOG_PLUS_ENABLE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_STRENGTH.getMask())) {
						mDevice.DIALOG_PLUS_STRENGTH = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.DIALOG_PLUS_STRENGTH " + mDevice.DIALOG_PLUS_STRENGTH);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_MODE.getMask())) {
						mDevice.DIALOG_PLUS_MODE = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.DIALOG_PLUS_MODE " + mDevice.DIALOG_PLUS_MODE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.SVM_ENABLE.getMask())) {
						mDevice.SVM_ENABLE = mFloatValue != 0;
						Log.d(TAG, "[malcolmParamCallback] mDevice.SVM_ENABLE " + mDevice.SVM_ENABLE);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.SVM_STRENGTH.getMask())) {
						mDevice.SVM_MODE_STRENGTH = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.SVM_MODE_STRENGTH " + mDevice.SVM_MODE_STRENGTH);
					} else if (commandIDParam[i] == (MalcolmParam.MALCOLMCOMMANDID.SVM_PLUS_MODE.getMask())) {
						mDevice.SVM_PLUS_MODE = mFloatValue;
						Log.d(TAG, "[malcolmParamCallback] mDevice.SVM_PLUS_MODE " + mDevice.SVM_PLUS_MODE);
					}
				}
			}

			// trigger app callback
			CallbackData data = new CallbackData().addParam(noOfParameters).addParam(status);
			// The info, command ID and value arrays are only appended when at least one parameter
			// arrived, so with zero the app callback gets just the count and the status.
			if (noOfParameters > 0) {
				data.addParam(info);
				data.addParam(commandIDParam);
				data.addParam(myFloatArray);
			}
			runAppCallback(ConsoleCallbackMethod.onUpdateMalcolmEffect, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void batteryLevelCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[batteryLevelCallback]");
		// Without a valid connection the response is dropped and the app is not notified.
		if (!isValidConnection()) {
			return;
		}

		Bundle rspData = new Bundle();

		BatteryLevel.OPERATIONS cmdID = (BatteryLevel.OPERATIONS) cbWrapper.getParam(1);

		switch (cmdID) {
		case GET_BATTERY_LEVEL:
			int level = (Integer) cbWrapper.getParam(2);
			if (sBatteryMax > 0 && sBatteryMin >= 0) {
				// Scaling to a percentage only happens once a support response has stored a
				// positive max and a non-negative min; for example max 10, min 0 and level 5 give
				// 50. Before that the raw level is kept.
				mDevice.BATTERY_LEVEL = (int) ((level * 100.0f) / (sBatteryMax - sBatteryMin));
			} else {
				mDevice.BATTERY_LEVEL = level;
			}
			Log.d(TAG, "[batteryLevelCallback] level " + level);
			Log.d(TAG, "[batteryLevelCallback] BATTERY_LEVEL " + mDevice.BATTERY_LEVEL);

			// The app receives the raw level, not the scaled BATTERY_LEVEL stored on the device.
			runAppCallback(ConsoleCallbackMethod.onUpdateBatteryLevel, 
					new CallbackData().addParam(level));
			break;
		case GET_BATTERY_LEVEL_SUPPORT:
			// These stay in static fields so that later GET_BATTERY_LEVEL responses can scale with
			// them; a level that arrives before this response is stored unscaled.
			sBatteryMax = (Integer) cbWrapper.getParam(2);
			sBatteryMin = (Integer) cbWrapper.getParam(3);
			sBatteryStep = (Integer) cbWrapper.getParam(4);
			Log.d(TAG, "[batteryLevelCallback] sBatteryMax " + sBatteryMax);
			Log.d(TAG, "[batteryLevelCallback] sBatteryMin " + sBatteryMin);
			Log.d(TAG, "[batteryLevelCallback] sBatteryStep " + sBatteryStep);

			// The range is cached per device name and version unless caching is blocked.
			if (!mIsBlockCache) {
				BtProtocolCacheUtils.setBatteryLevelSupport(mAppContext, "BatteryLevelMax",
						mHandlerDeviceName, mHandlerDeviceVer, sBatteryMax);
				BtProtocolCacheUtils.setBatteryLevelSupport(mAppContext, "BatteryLevelMin",
						mHandlerDeviceName, mHandlerDeviceVer, sBatteryMin);
				BtProtocolCacheUtils.setBatteryLevelSupport(mAppContext, "BatteryLevelStep",
						mHandlerDeviceName, mHandlerDeviceVer, sBatteryStep);
			}
			break;
		default:
			// Unknown operations return without notifying the app.
			Log.e(TAG, "[batteryLevelCallback] - Unknown Operation in callback: " + cmdID.name());
			return;
		}
	}

	private static void batteryStatusCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[batteryStatusCallback]");
		if (!isValidConnection()) {
			return;
		}

		Bundle rspData = new Bundle();

		BatteryStatus.OPERATIONS cmdID = (BatteryStatus.OPERATIONS) cbWrapper.getParam(1);

		switch (cmdID) {
		case GET_BATTERY_STATUS:
			int status= (Integer) cbWrapper.getParam(2);
			// Bit 0 is the low flag and bit 1 the charging flag; for example status 3 sets both.
			mDevice.BATTERY_LOW = (status & 0x01) != 0;
			mDevice.BATTERY_CHARGING = (status & 0x02) != 0;

			Log.d(TAG, "[batteryStatusCallback] BATTERY_LOW " + mDevice.BATTERY_LOW);
			Log.d(TAG, "[batteryStatusCallback] BATTERY_CHARGING " + mDevice.BATTERY_CHARGING);

			// Charging comes first and low second in the parameters.
			runAppCallback(ConsoleCallbackMethod.onUpdateBatteryStatus, 
					new CallbackData().
					addParam(mDevice.BATTERY_CHARGING).
					addParam(mDevice.BATTERY_LOW));
			break;
		case GET_BATTERY_STATUS_SUPPORT:
			// Support responses are accepted but do not notify the app.
			break;
		default:
			Log.e(TAG, "[batteryStatusCallback] - Unknown Operation in callback: " + cmdID.name());
			return;
		}
	}
	

	private static void speakerConfigurationCallback(CtProtocolMgrCallbackWrapper cbWrapper) {
		Log.d(TAG, "[speakerConfigurationCallback]");

		try {
			SpeakerConfiguration.OPERATIONS cmdID = (SpeakerConfiguration.OPERATIONS) cbWrapper.getParam(1);

			switch (cmdID) {
			case SET_CONFIGURATION:
				Log.d(TAG, "[speakerConfigurationCallback] SET_CONFIGURATION");
				break;
			case GET_CONFIGURATION:
				Log.d(TAG, "[speakerConfigurationCallback] GET_CONFIGURATION");
				int value = (Integer) cbWrapper.getParam(2);
				// Without a device the value is dropped, but the app callback below still fires.
				if (mDevice != null){
					mDevice.SPEAKER_CONFIGURATION_MASK=value;
					Log.d(TAG, "SPEAKER_CONFIGURATION_MASK"+ mDevice.SPEAKER_CONFIGURATION_MASK);
				}
				break;
			case GET_CONFIGURATION_SUPPORT:
				Log.d(TAG, "[speakerConfigurationCallback] GET_CONFIGURATION_SUPPORT");
				char[] supportFlag = (char[]) cbWrapper.getParam(2);
				if (mDevice != null) {
					for (int i = 0; i < supportFlag.length; i++) {
						// The position in the flag array is matched against each mask value, so
						// positions that match no mask are ignored.
						if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.HEADPHONE.getValue()) {
							// A digit character gives its digit, so '0' disables and '1' enables.
							// A character with no numeric value gives -1, which also disables.
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_HEADPHONE = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_HEADPHONE"
									+ mDevice.ENABLE_CONFIGURATION_HEADPHONE);
						} else if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.STEREO.getValue()) {
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_STEREO = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_STEREO"
									+ mDevice.ENABLE_CONFIGURATION_STEREO);
						} else if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.FIVE_DOT_ONE.getValue()) {
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_FIVE_DOT_ONE = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_FIVE_DOT_ONE"
									+ mDevice.ENABLE_CONFIGURATION_FIVE_DOT_ONE);
						} else if (i == SpeakerConfiguration.SPEAKER_CONFIGURATION_MASK.SEVEN_DOT_ONE.getValue()) {
							int supportFlagBit = Character.getNumericValue(supportFlag[i]);
							mDevice.ENABLE_CONFIGURATION_SEVEN_DOT_ONE = supportFlagBit > 0 ? true : false;
							Log.d(TAG, "mDevice.ENABLE_CONFIGURATION_SEVEN_DOT_ONE"
									+ mDevice.ENABLE_CONFIGURATION_SEVEN_DOT_ONE);
						}
					}
				}
				break;
			}

			// Fires for every operation, SET_CONFIGURATION included, and carries no data, so the
			// app has to read the updated device fields.
			runAppCallback(ConsoleCallbackMethod.onUpdateSpeakerConfiguration, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
