/*
 * Caches per-device protocol facts in one private SharedPreferences file so they outlive the
 * process: an encode payload limit, level ranges and current levels, feature-support flags,
 * firmware version data and a profile list. Each value sits under a key made of a name part, an
 * underscore, the device id, another underscore and the Bluetooth address, so one file holds
 * separate entries for each device and address pair. The public methods are all synchronized and
 * static, so they serialize on the class lock and share no state except the file itself. Setters
 * stage values in an editor and persist them with apply, or with commit below API 9. Most getters
 * fall back to -1, -1f or null when an input is null or the key was never written, and
 * clearPreferences empties the file for every device at once.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennolor.logic.sbxapplogic.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Has no mutable fields, so everything it remembers lives in the preferences file, and callers
 * holding different Context objects of the same app see the same cached values.
 */
public class BtProtocolCacheUtils {
	/**
	 * Log tag; only the verbose line in clearPreferencesImpl uses it.
	 */
	private static final String TAG = "SbxAppLogic.BtProtocolCacheUtils";
	/**
	 * Name of the single preferences file that every method here opens in MODE_PRIVATE; it is
	 * public so other code can open the same store, and renaming it leaves all values cached under
	 * the old name unreachable.
	 */
	public static final String BTPROTOCOLCACHE_PREFERENCES = "SbxAppLogic_BtProtocolCache";
	private static final boolean USE_APPLY = true;

	/**
	 * Removes every key in the given preferences and writes synchronously with commit, so when it
	 * returns each getter here falls back to its default; the boolean result of commit is not
	 * checked.
	 */
	private static void clearPreferencesImpl(SharedPreferences preferences) {
		Log.v(TAG, "[clearPreferencesImpl]");
		SharedPreferences.Editor preferenceEditor = preferences.edit();
		preferenceEditor.clear();
		preferenceEditor.commit();
	}

	/**
	 * Wipes the cache for all devices and addresses at once, including payload sizes, levels,
	 * support flags and firmware data; it needs a non-null context, since getSharedPreferences is
	 * called on it without a guard.
	 */
	public synchronized static void clearPreferences(Context context) {
		BtProtocolCacheUtils.clearPreferencesImpl(
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE));
	}

	/**
	 * Name part of the payload-size key; with device id dev1 and address addr1 the full key is
	 * EncodeMaxPayloadSize_dev1_addr1.
	 */
	private static final String MAX_PAYLOAD_SIZE = "EncodeMaxPayloadSize";
	/**
	 * Stores the size as an int, replacing any earlier value for the same device and address; a
	 * null context, device id or address makes it return without writing, and the caller gets no
	 * sign that nothing was saved.
	 */
	public synchronized static void setMaxPayloadSize(Context context, String deviceId, String btAddress, int maxSize) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		// Same key layout that getMaxPayloadSize rebuilds; the two must match exactly in name
		// part, separators and order.
		preferenceEditor.putInt(MAX_PAYLOAD_SIZE + "_" + deviceId + "_" + btAddress, maxSize);
		// apply updates the in-memory map at once and writes the file in the background, while
		// commit writes before returning and its result is dropped; in both branches a getter
		// called right afterwards already sees the new value. Every setter in this class ends with
		// this same choice.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Returns the stored size, or -1 when any argument is null or nothing was stored; a stored -1
	 * reads the same, so -1 alone cannot tell these cases apart.
	 */
	public synchronized static int getMaxPayloadSize(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);
		// Any difference from the key built in setMaxPayloadSize makes this read miss and return
		// -1.
		return preferences.getInt(MAX_PAYLOAD_SIZE + "_" + deviceId + "_" + btAddress, -1);
	}

	// Invalid value or key
	public static final int DEFAULT_VALUE = -1;
	public static final int MIN = 0;
	public static final int MAX = 1;

	/**
	 * Returned by the string getters both for null inputs and for a key that was never written, so
	 * callers must null-check the result.
	 */
	public static final String DEFAULT_STRING = null;

	/**
	 * These public names have no accessor of their own here; passed as the level argument of the
	 * generic level methods further down, they form keys such as HeadsetLevelDbMin_dev1_addr1.
	 * Whatever type first stored a key must be used to read it, because SharedPreferences throws
	 * ClassCastException when getFloat meets an int or getInt meets a float.
	 */
	public static final String HEADSET_LEVEL_DB_MIN = "HeadsetLevelDbMin";
	public static final String HEADSET_LEVEL_DB_MAX = "HeadsetLevelDbMax";
	public static final String HEADSET_LEVEL_DB_STEP = "HeadsetLevelDbStep";

	/**
	 * Discrete names follow the same key layout as the Db names above; their key strings differ,
	 * so a Db value and a Discrete value for the same output are stored apart.
	 */
	public static final String HEADSET_LEVEL_DISCRETE_MIN = "HeadsetLevelDiscreteMin";
	public static final String HEADSET_LEVEL_DISCRETE_MAX = "HeadsetLevelDiscreteMax";
	public static final String HEADSET_LEVEL_DISCRETE_STEP = "HeadsetLevelDiscreteStep";

	public static final String HEADPHONE_LEVEL_DB_MIN = "HeadphoneLevelDbMin";
	public static final String HEADPHONE_LEVEL_DB_MAX = "HeadphoneLevelDbMax";
	public static final String HEADPHONE_LEVEL_DB_STEP = "HeadphoneLevelDbStep";

	public static final String HEADPHONE_LEVEL_DISCRETE_MIN = "HeadphoneLevelDiscreteMin";
	public static final String HEADPHONE_LEVEL_DISCRETE_MAX = "HeadphoneLevelDiscreteMax";
	public static final String HEADPHONE_LEVEL_DISCRETE_STEP = "HeadphoneLevelDiscreteStep";

	public static final String LINE_INPUT_LEVEL_DB_MIN = "LineInputLevelDbMin";
	public static final String LINE_INPUT_LEVEL_DB_MAX = "LineInputLevelDbMax";
	public static final String LINE_INPUT_LEVEL_DB_STEP = "LineInputLevelDbStep";

	public static final String LINE_INPUT_LEVEL_DISCRETE_MIN = "LineInputLevelDiscreteMin";
	public static final String LINE_INPUT_LEVEL_DISCRETE_MAX = "LineInputLevelDiscreteMax";
	public static final String LINE_INPUT_LEVEL_DISCRETE_STEP = "LineInputLevelDiscreteStep";	

	public static final String MIC_INPUT_LEVEL_DB_MIN = "MicInputLevelDbMin";
	public static final String MIC_INPUT_LEVEL_DB_MAX = "MicInputLevelDbMax";
	public static final String MIC_INPUT_LEVEL_DB_STEP = "MicInputLevelDbStep";

	public static final String MIC_INPUT_LEVEL_DISCRETE_MIN = "MicInputLevelDiscreteMin";
	public static final String MIC_INPUT_LEVEL_DISCRETE_MAX = "MicInputLevelDiscreteMax";
	public static final String MIC_INPUT_LEVEL_DISCRETE_STEP = "MicInputLevelDiscreteStep";

	public static final String LINE_INPUT_MONITORING_LEVEL_DB_MIN = "LineInputMonitoringLevelDbMin";
	public static final String LINE_INPUT_MONITORING_LEVEL_DB_MAX = "LineInputMonitoringLevelDbMax";
	public static final String LINE_INPUT_MONITORING_LEVEL_DB_STEP = "LineInputMonitoringLevelDbStep";

	public static final String LINE_INPUT_MONITORING_LEVEL_DISCRETE_MIN = "LineInputMonitoringLevelDiscreteMin";
	public static final String LINE_INPUT_MONITORING_LEVEL_DISCRETE_MAX = "LineInputMonitoringLevelDiscreteMax";
	public static final String LINE_INPUT_MONITORING_LEVEL_DISCRETE_STEP = "LineInputMonitoringLevelDiscreteStep";

	public static final String MIC_INPUT_MONITORING_LEVEL_DB_MIN = "MicInputMonitoringLevelDbMin";
	public static final String MIC_INPUT_MONITORING_LEVEL_DB_MAX = "MicInputMonitoringLevelDbMax";
	public static final String MIC_INPUT_MONITORING_LEVEL_DB_STEP = "MicInputMonitoringLevelDbStep";

	public static final String MIC_INPUT_MONITORING_LEVEL_DISCRETE_MIN = "MicInputMonitoringLevelDiscreteMin";
	public static final String MIC_INPUT_MONITORING_LEVEL_DISCRETE_MAX = "MicInputMonitoringLevelDiscreteMax";
	public static final String MIC_INPUT_MONITORING_LEVEL_DISCRETE_STEP = "MicInputMonitoringLevelDiscreteStep";

	public static final String WHAT_U_HEAR_LEVEL_DB_MIN = "WhatUHearLevelDbMin";
	public static final String WHAT_U_HEAR_LEVEL_DB_MAX = "WhatUHearLevelDbMax";
	public static final String WHAT_U_HEAR_LEVEL_DB_STEP = "WhatUHearLevelDbStep";

	public static final String WHAT_U_HEAR_LEVEL_DISCRETE_MIN = "WhatUHearLevelDiscreteMin";
	public static final String WHAT_U_HEAR_LEVEL_DISCRETE_MAX = "WhatUHearLevelDiscreteMax";
	public static final String WHAT_U_HEAR_LEVEL_DISCRETE_STEP = "WhatUHearLevelDiscreteStep";

	public static final String GAME_AUDIO_LEVEL_DB_MIN = "GameAudioLevelDbMin";
	public static final String GAME_AUDIO_LEVEL_DB_MAX = "GameAudioLevelDbMax";
	public static final String GAME_AUDIO_LEVEL_DB_STEP = "GameAudioLevelDbStep";
	
	public static final String GAME_AUDIO_LEVEL_DISCRETE_MIN = "GameAudioLevelDiscreteMin";
	public static final String GAME_AUDIO_LEVEL_DISCRETE_MAX = "GameAudioLevelDiscreteMax";
	public static final String GAME_AUDIO_LEVEL_DISCRETE_STEP = "GameAudioLevelDiscreteStep";

	/**
	 * The aux output has Db names only, with no Discrete counterparts.
	 */
	public static final String AUX_LEVEL_DB_MIN = "AuxLevelDbMin";
	public static final String AUX_LEVEL_DB_MAX = "AuxLevelDbMax";
	public static final String AUX_LEVEL_DB_STEP = "AuxLevelDbStep";

	public static final String SPDIF_LEVEL_DB_MIN = "SPDIFLevelDbMin";
	public static final String SPDIF_LEVEL_DB_MAX = "SPDIFLevelDbMax";
	public static final String SPDIF_LEVEL_DB_STEP = "SPDIFLevelDbStep";

	public static final String SPDIF_LEVEL_DISCRETE_MIN= "SPDIFLevelDiscreteMin";
	public static final String SPDIF_LEVEL_DISCRETE_MAX= "SPDIFLevelDiscreteMax";
	public static final String SPDIF_LEVEL_DISCRETE_STEP= "SPDIFLevelDiscreteStep";
	
	public static final String SPDIF_INPUT_LEVEL_DB_MIN = "SPDIFInputLevelDbMin";
	public static final String SPDIF_INPUT_LEVEL_DB_MAX = "SPDIFInputLevelDbMax";
	public static final String SPDIF_INPUT_LEVEL_DB_STEP = "SPDIFInputLevelDbStep";

	public static final String SPDIF_INPUT_LEVEL_DISCRETE_MIN= "SPDIFInputLevelDiscreteMin";
	public static final String SPDIF_INPUT_LEVEL_DISCRETE_MAX= "SPDIFInputLevelDiscreteMax";
	public static final String SPDIF_INPUT_LEVEL_DISCRETE_STEP= "SPDIFInputLevelDiscreteStep";	

	public static final String SPDIF_INPUT_MONITORING_LEVEL_DB_MIN = "SPDIFInputMonitoringLevelDbMin";
	public static final String SPDIF_INPUT_MONITORING_LEVEL_DB_MAX = "SPDIFInputMonitoringLevelDbMax";
	public static final String SPDIF_INPUT_MONITORING_LEVEL_DB_STEP = "SPDIFInputMonitoringLevelDbStep";

	public static final String SPDIF_INPUT_MONITORING_LEVEL_DISCRETE_MIN= "SPDIFInputMonitoringLevelDiscreteMin";
	public static final String SPDIF_INPUT_MONITORING_LEVEL_DISCRETE_MAX= "SPDIFInputMonitoringLevelDiscreteMax";
	public static final String SPDIF_INPUT_MONITORING_LEVEL_DISCRETE_STEP= "SPDIFInputMonitoringLevelDiscreteStep";

	public static final String CHAT_AUDIO_LEVEL_DB_MIN = "ChatAudioLevelDbMin";
	public static final String CHAT_AUDIO_LEVEL_DB_MAX = "ChatAudioLevelDbMax";
	public static final String CHAT_AUDIO_LEVEL_DB_STEP = "ChatAudioLevelDbStep";

	public static final String CHAT_AUDIO_LEVEL_DISCRETE_MIN = "ChatAudioLevelDiscreteMin";
	public static final String CHAT_AUDIO_LEVEL_DISCRETE_MAX = "ChatAudioLevelDiscreteMax";
	public static final String CHAT_AUDIO_LEVEL_DISCRETE_STEP = "ChatAudioLevelDiscreteStep";

	/**
	 * Battery names carry no Db or Discrete part; like the level names, they only become keys once
	 * a generic accessor appends a device id and address.
	 */
	public static final String BATTERY_LEVEL_MIN = "BatteryLevelMin";
	public static final String BATTERY_LEVEL_MAX = "BatteryLevelMax";
	public static final String BATTERY_LEVEL_STEP = "BatteryLevelStep";

	/**
	 * Read and written directly by getBatteryStatusSupport and setBatteryStatusSupport.
	 */
	public static final String BATTERY_STATUS_SUPPORT = "BatteryStatusSupport";

	/**
	 * Used by the Spotify support and preset-count accessors; the stored key text for the count is
	 * SpotifyNoOfPreset, which differs from the constant's own name.
	 */
	public static final String SPOTIFY_SUPPORT = "SpotifySupport";
	public static final String SPOTIFY_NUM_PRESET = "SpotifyNoOfPreset";

	/**
	 * DtsSupport has its own accessor pair; the three dialog-control names feed the DTS
	 * level-support getters and setters near the end of the class.
	 */
	public static final String DTS_SUPPORT = "DtsSupport";
	public static final String DTS_DIALOG_CONTROL_MAX_LEVEL_SUPPORT = "DtsDialogControlMaxLevelSupport";
	public static final String DTS_DIALOG_CONTROL_MIN_LEVEL_SUPPORT = "DtsDialogControlMinLevelSupport";
	public static final String DTS_DIALOG_CONTROL_STEP_LEVEL_SUPPORT = "DtsDialogControlStepLevelSupport";

	/**
	 * Keys are case-sensitive, so the exact text of each value, not the constant name, decides
	 * which entry is reached. The mask name fits the calibrationSupportedMask argument of
	 * getCalibrationSupport, giving FirmwareInfo.VerMajor.calibrationSupportedMask_dev1_addr1.
	 */
	public static final String CALIBRATION_SUPPT_CHANNEL_MASK = "calibrationSupportedMask";
	public static final String CALIBRATION_MIN_LEVEL = "calibrationMinLevel";
	public static final String CALIBRATION_MAX_LEVEL = "calibrationMaxLevel";
	public static final String CALIBRATION_LEVEL_STEP_SIZE = "calibrationLevelStepSize";
	public static final String CALIBRATION_MIN_DELAY = "calibrationMinDelay";
	public static final String CALIBRATION_MAX_DELAY = "calibrationMaxDelay";
	public static final String CALIBRATION_DELAY_STEP_SIZE = "calibrationDelayStepSize";
	public static final String CALIBRATION_SUB_MIN_LEVEL = "calibrationsubMinLevel";
	public static final String CALIBRATION_SUB_MAX_LEVEL = "calibrationsubMaxLevel";
	public static final String CALIBRATION_SUB_MIN_DELAY = "calibrationSubMinDelay";
	public static final String CALIBRATION_SUB_MAX_DELAY = "calibrationSubMaxDelay";
	public static final String CALIBRATION_MIN_TONE_DURATION = "calibrationMinToneDuration";
	public static final String CALIBRATION_MAX_TONE_DURATION = "calibrationMaxToneDuration";
	public static final String CALIBRATION_MIN_TONE_INTERVAL = "calibrationMinToneInterval";
	public static final String CALIBRATION_MAX_TONE_INTERVAL = "calibrationMaxToneInterval";

	/**
	 * Private name part, so only the two hardware-button accessors below build this key.
	 */
	private static final String HW_BUTTON_SUPPORT = "HwButtonSupport";
	/**
	 * Caches the hardware-button support value as an int for one device and address; null inputs
	 * skip the write.
	 */
	public synchronized static void setHwButtonSupport(Context context, String deviceId, String btAddress, int hwButtonSupport) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		preferenceEditor.putInt(HW_BUTTON_SUPPORT + "_" + deviceId + "_" + btAddress, hwButtonSupport);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Returns the cached hardware-button value, or -1 for null inputs or for a device that has no
	 * stored value.
	 */
	public synchronized static int getHwButtonSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getInt(HW_BUTTON_SUPPORT + "_" + deviceId + "_" + btAddress, -1);
	}

	/**
	 * Current speaker level as an index, kept apart from the dB reading stored under
	 * SpeakerLevelInDb.
	 */
	private static final String SPEAKER_LEVEL_INDEX = "SpeakerLevelIndex";
	/**
	 * Returns the stored index or -1; because the index and the dB value live under different
	 * keys, updating one leaves the other unchanged.
	 */
	public synchronized static int getSpeakerLevelIndex(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "index" notation for level index
		String prefKey = SPEAKER_LEVEL_INDEX + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Overwrites the speaker index for this device and address; a null argument makes it return
	 * before the preferences are opened.
	 */
	public synchronized static void setSpeakerLevelIndex(Context context, String deviceId, String btAddress, int index) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_INDEX + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, index);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * The speaker dB level is stored as an int, unlike the float min, max and step entries, so
	 * fractional decibels cannot be held in this entry.
	 */
	private static final String SPEAKER_LEVEL_IN_DB = "SpeakerLevelInDb";
	/**
	 * Returns the stored whole-dB level, or -1 when an input is null or nothing is stored.
	 */
	public synchronized static int getSpeakerLevelInDb(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "inDb" notation for level in Db
		String prefKey = SPEAKER_LEVEL_IN_DB + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * The parameter named index carries the dB value; it is written under the InDb key, not the
	 * index key.
	 */
	public synchronized static void setSpeakerLevelInDb(Context context, String deviceId, String btAddress, int index) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_IN_DB + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, index);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Lower bound of the speaker dB range, stored as a float.
	 */
	private static final String SPEAKER_LEVEL_DB_MIN = "SpeakerLevelDbMin";
	/**
	 * Returns the stored minimum or -1f; e.g. after setSpeakerLevelDbMin with -40f for dev1 and
	 * addr1 this returns -40.0 for that pair but -1f for any other address.
	 */
	public synchronized static float getSpeakerLevelDbMin(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1f;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "db" notation for level in decibel
		// "min/max" for value range
		String prefKey = SPEAKER_LEVEL_DB_MIN + "_" + deviceId + "_" + btAddress;
		return preferences.getFloat(prefKey, -1f);
	}

	/**
	 * Stores the minimum as a float; entries of other devices and addresses are untouched.
	 */
	public synchronized static void setSpeakerLevelDbMin(Context context, String deviceId, String btAddress, float minLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_DB_MIN + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, minLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Upper bound of the speaker dB range, stored as a float under its own key.
	 */
	private static final String SPEAKER_LEVEL_DB_MAX = "SpeakerLevelDbMax";
	/**
	 * Returns the stored maximum, or -1f for null inputs or when no maximum was cached for this
	 * device and address.
	 */
	public synchronized static float getSpeakerLevelDbMax(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1f;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "db" notation for level in decibel
		// "min/max" for value range
		String prefKey = SPEAKER_LEVEL_DB_MAX + "_" + deviceId + "_" + btAddress;
		return preferences.getFloat(prefKey, -1f);
	}

	/**
	 * Overwrites the cached maximum for one device and address; the stored minimum and step are
	 * not checked against it.
	 */
	public synchronized static void setSpeakerLevelDbMax(Context context, String deviceId, String btAddress, float maxLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_DB_MAX + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, maxLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Step between speaker dB levels, stored as a float.
	 */
	private static final String SPEAKER_LEVEL_DB_STEP = "SpeakerLevelDbStep";
	/**
	 * Returns the stored dB step, or -1f when an input is null or no step was cached.
	 */
	public synchronized static float getSpeakerLevelDbStep(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1f;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "db" notation for level in decibel
		String prefKey = SPEAKER_LEVEL_DB_STEP + "_" + deviceId + "_" + btAddress;
		return preferences.getFloat(prefKey, -1f);
	}

	/**
	 * Stores the dB step as a float; a null argument returns before anything is staged.
	 */
	public synchronized static void setSpeakerLevelDbStep(Context context, String deviceId, String btAddress, float stepLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_DB_STEP + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, stepLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}	

	/**
	 * Lower bound of the speaker range counted in discrete steps, stored as an int and separate
	 * from the float dB bounds.
	 */
	private static final String SPEAKER_LEVEL_DISCRETE_MIN = "SpeakerLevelDiscreteMin";
	/**
	 * Returns the stored discrete minimum, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getSpeakerLevelDiscreteMin(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "min/max" for value range
		String prefKey = SPEAKER_LEVEL_DISCRETE_MIN + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the discrete minimum as an int for one device and address.
	 */
	public synchronized static void setSpeakerLevelDiscreteMin(Context context, String deviceId, String btAddress, int minLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_DISCRETE_MIN + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, minLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Upper bound of the speaker discrete range, stored as an int.
	 */
	private static final String SPEAKER_LEVEL_DISCRETE_MAX = "SpeakerLevelDiscreteMax";
	/**
	 * Returns the stored discrete maximum, or -1 when an input is null or the value was not
	 * cached.
	 */
	public synchronized static int getSpeakerLevelDiscreteMax(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "min/max" for value range
		String prefKey = SPEAKER_LEVEL_DISCRETE_MAX + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Overwrites the cached discrete maximum; other speaker entries stay as they are.
	 */
	public synchronized static void setSpeakerLevelDiscreteMax(Context context, String deviceId, String btAddress, int maxLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_DISCRETE_MAX + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, maxLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Discrete step size for the speaker, stored as an int.
	 */
	private static final String SPEAKER_LEVEL_DISCRETE_STEP = "SpeakerLevelDiscreteStep";
	/**
	 * Returns the stored discrete step, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getSpeakerLevelDiscreteStep(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = SPEAKER_LEVEL_DISCRETE_STEP + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the discrete step as an int; a null argument makes it return without writing.
	 */
	public synchronized static void setSpeakerLevelDiscreteStep(Context context, String deviceId, String btAddress, int stepLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPEAKER_LEVEL_DISCRETE_STEP + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, stepLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Subwoofer keys mirror the speaker keys with a different name part, so the two outputs keep
	 * separate values for the same device and address.
	 */
	private static final String SUBWOOFER_LEVEL_INDEX = "SubwooferLevelIndex";
	/**
	 * Returns the stored subwoofer index, or -1 when an input is null or no index was cached.
	 */
	public synchronized static int getSubwooferLevelIndex(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "index" notation for level index
		String prefKey = SUBWOOFER_LEVEL_INDEX + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Overwrites the subwoofer index for this device and address only.
	 */
	public synchronized static void setSubwooferLevelIndex(Context context, String deviceId, String btAddress, int index) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_INDEX + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, index);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * The subwoofer dB level is stored as an int, like the speaker's, so it holds whole decibels
	 * only.
	 */
	private static final String SUBWOOFER_LEVEL_IN_DB = "SubwooferLevelInDb";
	/**
	 * Returns the stored whole-dB subwoofer level, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getSubwooferLevelInDb(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "inDb" notation for level in Db
		String prefKey = SUBWOOFER_LEVEL_IN_DB + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * The parameter named index carries the dB value and is written under the InDb key.
	 */
	public synchronized static void setSubwooferLevelInDb(Context context, String deviceId, String btAddress, int index) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_IN_DB + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, index);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Lower bound of the subwoofer dB range, stored as a float.
	 */
	private static final String SUBWOOFER_LEVEL_DB_MIN = "SubwooferLevelDbMin";
	/**
	 * The int literal -1 returned here is widened to -1.0f, so this yields the same default as the
	 * speaker float getters.
	 */
	public synchronized static float getSubwooferLevelDbMin(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "min/max" are ranges for the gain dimension
		// "db" notation for level in decibel
		String prefKey = SUBWOOFER_LEVEL_DB_MIN + "_" + deviceId + "_" + btAddress;
		// The -1 default is likewise widened to -1.0f before getFloat uses it.
		return preferences.getFloat(prefKey, -1);
	}

	/**
	 * Stores the subwoofer dB minimum as a float for one device and address.
	 */
	public synchronized static void setSubwooferLevelDbMin(Context context, String deviceId, String btAddress, float minLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_DB_MIN + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, minLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Upper bound of the subwoofer dB range, stored as a float.
	 */
	private static final String SUBWOOFER_LEVEL_DB_MAX = "SubwooferLevelDbMax";
	/**
	 * Returns the stored maximum, or -1.0f for null inputs or a missing entry.
	 */
	public synchronized static float getSubwooferLevelDbMax(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "min/max" are ranges for the gain dimension
		// "db" notation for level in decibel
		String prefKey = SUBWOOFER_LEVEL_DB_MAX + "_" + deviceId + "_" + btAddress;
		return preferences.getFloat(prefKey, -1);
	}

	/**
	 * Overwrites the cached subwoofer dB maximum; a null argument returns before writing.
	 */
	public synchronized static void setSubwooferLevelDbMax(Context context, String deviceId, String btAddress, float maxLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_DB_MAX + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, maxLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Step between subwoofer dB levels, stored as a float.
	 */
	private static final String SUBWOOFER_LEVEL_DB_STEP = "SubwooferLevelDbStep";
	/**
	 * Returns the stored dB step, or -1.0f when an input is null or nothing was cached.
	 */
	public synchronized static float getSubwooferLevelDbStep(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "db" notation for level in decibel
		String prefKey = SUBWOOFER_LEVEL_DB_STEP + "_" + deviceId + "_" + btAddress;
		return preferences.getFloat(prefKey, -1);
	}

	/**
	 * Stores the subwoofer dB step as a float.
	 */
	public synchronized static void setSubwooferLevelDbStep(Context context, String deviceId, String btAddress, float stepLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_DB_STEP + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, stepLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Lower bound of the subwoofer discrete range, stored as an int.
	 */
	private static final String SUBWOOFER_LEVEL_DISCRETE_MIN = "SubwooferLevelDiscreteMin";
	/**
	 * Returns the stored discrete minimum, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getSubwooferLevelDiscreteMin(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "min/max" for value range
		String prefKey = SUBWOOFER_LEVEL_DISCRETE_MIN + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the subwoofer discrete minimum as an int.
	 */
	public synchronized static void setSubwooferLevelDiscreteMin(Context context, String deviceId, String btAddress, int minLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_DISCRETE_MIN + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, minLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Upper bound of the subwoofer discrete range, stored as an int.
	 */
	private static final String SUBWOOFER_LEVEL_DISCRETE_MAX = "SubwooferLevelDiscreteMax";
	/**
	 * Returns the stored discrete maximum, or -1 when an input is null or nothing was cached.
	 */
	public synchronized static int getSubwooferLevelDiscreteMax(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// "min/max" for value range
		String prefKey = SUBWOOFER_LEVEL_DISCRETE_MAX + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Overwrites the cached subwoofer discrete maximum for one device and address.
	 */
	public synchronized static void setSubwooferLevelDiscreteMax(Context context, String deviceId, String btAddress, int maxLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_DISCRETE_MAX + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, maxLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Discrete step size for the subwoofer, stored as an int.
	 */
	private static final String SUBWOOFER_LEVEL_DISCRETE_STEP = "SubwooferLevelDiscreteStep";
	/**
	 * Returns the stored discrete step, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getSubwooferLevelDiscreteStep(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = SUBWOOFER_LEVEL_DISCRETE_STEP + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the subwoofer discrete step as an int; a null argument returns before writing.
	 */
	public synchronized static void setSubwooferLevelDiscreteStep(Context context, String deviceId, String btAddress, int stepLevel) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SUBWOOFER_LEVEL_DISCRETE_STEP + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, stepLevel);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Reads an int under the level text plus device id and address; e.g.
	 * HEADSET_LEVEL_DISCRETE_MAX with dev1 and addr1 reads HeadsetLevelDiscreteMax_dev1_addr1.
	 * getLevelIndex, getLevelInDb and getBatteryLevelSupport run the same lookup, so each of them
	 * reads what any int level setter wrote with the same level text.
	 */
	public synchronized static int getDiscreteLevelValue(Context context, String level, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = level + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Writes iValue under the level key built the same way; only the level text decides which
	 * output or range the value belongs to.
	 */
	public synchronized static void setDiscreteLevelValue(Context context, String level, String deviceId, String btAddress, int iValue) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = level + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, iValue);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Float counterpart of getDiscreteLevelValue, suited to the Db range names; the key must have
	 * been written by a float setter such as setDBLevelValue, or getFloat throws
	 * ClassCastException.
	 */
	public synchronized static float getDBLevelValue(Context context, String level, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = level + "_" + deviceId + "_" + btAddress;
		return preferences.getFloat(prefKey, -1f);
	}

	/**
	 * Stores fValue as a float under the level key, e.g. GAME_AUDIO_LEVEL_DB_STEP with dev1 and
	 * addr1 writes GameAudioLevelDbStep_dev1_addr1.
	 */
	public synchronized static void setDBLevelValue(Context context, String level, String deviceId, String btAddress, float fValue) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = level + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putFloat(prefKey, fValue);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Same int lookup as getDiscreteLevelValue, named for level indexes; returns -1 for null
	 * inputs or a missing entry.
	 */
	public synchronized static int getLevelIndex(Context context, String level, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;	// Invalid index
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = level + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the index as an int under the level key; same write path as setDiscreteLevelValue.
	 */
	public synchronized static void setLevelIndex(Context context, String level, String deviceId, String btAddress, int index) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = level + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, index);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Same int lookup again, named for whole-dB levels, so fractional dB values are not available
	 * through it.
	 */
	public synchronized static int getLevelInDb(Context context, String level, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;	// Invalid db
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = level + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the whole-dB level as an int under the level key.
	 */
	public synchronized static void setLevelInDb(Context context, String level, String deviceId, String btAddress, int inDb) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = level + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, inDb);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Despite its name, this is the same int lookup as the other generic getters; with
	 * BATTERY_LEVEL_MAX as level the key is BatteryLevelMax_dev1_addr1.
	 */
	public synchronized static int getBatteryLevelSupport(Context context, String level, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = level + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores support as an int under the level key; any of the generic int getters can read it
	 * back.
	 */
	public synchronized static void setBatteryLevelSupport(Context context, String level, String deviceId, String btAddress, int support) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = level + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, support);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Reads the battery-status value under the fixed BatteryStatusSupport name part; returns -1
	 * for null inputs or a missing entry.
	 */
	public synchronized static int getBatteryStatusSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = BATTERY_STATUS_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * The parameter named index holds the battery-status support value, stored as an int.
	 */
	public synchronized static void setBatteryStatusSupport(Context context, String deviceId, String btAddress, int index) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = BATTERY_STATUS_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, index);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Private name part for the firmware version text.
	 */
	private static final String FIRMWARE_VERSION_STR = "FirmwareVersionString";
	/**
	 * Stores the version text for one device and address; a null versionString passed to putString
	 * removes the entry, so the next read returns DEFAULT_STRING.
	 */
	public synchronized static void setFirmwareVersionString(Context context, String deviceId, String btAddress, String versionString) {
		if (context == null) {
			return;
		}

		if (deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = FIRMWARE_VERSION_STR + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putString(prefKey, versionString);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Returns the cached version text, or DEFAULT_STRING when any input is null or no text is
	 * stored.
	 */
	public synchronized static String getFirmwareVersionString(Context context, String deviceId, String btAddress) {
		if (context == null) {
			return DEFAULT_STRING;
		}

		if (deviceId == null || btAddress == null) {
			return DEFAULT_STRING;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);
		String prefKey = FIRMWARE_VERSION_STR + "_" + deviceId + "_" + btAddress;
		return preferences.getString(prefKey, DEFAULT_STRING);
	}

	/**
	 * Prefixes end with a dot so a slot number follows directly: slot 0 for dev1 at addr1 gives
	 * FirmwareInfo.VerMajor.0_dev1_addr1, and slot 1 uses a separate set of four keys.
	 */
	private static final String FIRMWAREINFO_VERMAJOR = "FirmwareInfo.VerMajor.";
	private static final String FIRMWAREINFO_VERMINOR = "FirmwareInfo.VerMinor.";
	private static final String FIRMWAREINFO_VERBUILD = "FirmwareInfo.VerBuild.";
	private static final String FIRMWAREINFO_MCUTYPE  = "FirmwareInfo.McuType.";

	/**
	 * Returns a new four-element array of major, minor, build and MCU type for one slot; a null
	 * context or id yields null, while each missing field yields -1 in its own position, so an
	 * unwritten slot reads as {-1, -1, -1, -1}.
	 */
	public synchronized static int[] getFirmwareInfo(Context context, String deviceId, String btAddress, int firmwareSlot) {
		if (context == null) {
			return null;
		}

		if (deviceId == null || btAddress == null) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);
		// The four suffixes are identical strings; only the prefix tells the fields apart.
		String prefKeyVerMajorSuffix = "_" + deviceId + "_" + btAddress;
		String prefKeyVerMinorSuffix = "_" + deviceId + "_" + btAddress;
		String prefKeyVerBuildSuffix = "_" + deviceId + "_" + btAddress;
		String prefKeyMcuTypeSuffix  = "_" + deviceId + "_" + btAddress;

		// Element order matches what setFirmwareInfo takes: index 0 major, 1 minor, 2 build, 3 MCU
		// type.
		int[] firmwareVersion = new int[4];
		firmwareVersion[0] = preferences.getInt(FIRMWAREINFO_VERMAJOR + firmwareSlot + prefKeyVerMajorSuffix, -1);
		firmwareVersion[1] = preferences.getInt(FIRMWAREINFO_VERMINOR + firmwareSlot + prefKeyVerMinorSuffix, -1);
		firmwareVersion[2] = preferences.getInt(FIRMWAREINFO_VERBUILD + firmwareSlot + prefKeyVerBuildSuffix, -1);
		firmwareVersion[3] = preferences.getInt(FIRMWAREINFO_MCUTYPE  + firmwareSlot + prefKeyMcuTypeSuffix, -1);

		return firmwareVersion;
	}

	/**
	 * @param firmwareVersion { fw-major, fw-minor, fw-build, mcu-type }
	 */
	public synchronized static void setFirmwareInfo(Context context, String deviceId, String btAddress, int firmwareSlot, int[] firmwareVersion) {
		// setFirmwareInfo keeps the four fields of one slot under separate int keys that
		// getFirmwareInfo reads back; a null context, device id or address returns before anything
		// is staged.
		if (context == null) {
			return;
		}

		if (deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();

		String prefKeyVerMajorSuffix = "_" + deviceId + "_" + btAddress;
		String prefKeyVerMinorSuffix = "_" + deviceId + "_" + btAddress;
		String prefKeyVerBuildSuffix = "_" + deviceId + "_" + btAddress;
		String prefKeyMcuTypeSuffix  = "_" + deviceId + "_" + btAddress;

		// With a null array or fewer than four elements nothing is staged and the slot keeps its
		// old values; e.g. {3, 1, 7} changes nothing, while {3, 1, 7, 2, 9} stores the first four
		// and ignores the 9.
		if (firmwareVersion != null) {
			// Save all at once or not at all
			if (firmwareVersion.length >= 4) {
				preferenceEditor.putInt(FIRMWAREINFO_VERMAJOR + firmwareSlot + prefKeyVerMajorSuffix, firmwareVersion[0]);
				preferenceEditor.putInt(FIRMWAREINFO_VERMINOR + firmwareSlot + prefKeyVerMinorSuffix, firmwareVersion[1]);
				preferenceEditor.putInt(FIRMWAREINFO_VERBUILD + firmwareSlot + prefKeyVerBuildSuffix, firmwareVersion[2]);
				preferenceEditor.putInt(FIRMWAREINFO_MCUTYPE  + firmwareSlot + prefKeyMcuTypeSuffix,  firmwareVersion[3]);
			}
		}

		// Runs even when nothing was staged; applying an empty editor leaves the stored values
		// unchanged.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Reads the version text stored by setFirmwareInfoFormat3 for a slot, or null when absent. It
	 * uses the same slot-numbered VerMajor key as the major field of getFirmwareInfo, so a slot
	 * must be written through one of the two formats only: reading a string key with getInt, or an
	 * int key with getString, throws ClassCastException.
	 */
	public synchronized static String getFirmwareInfoFormat3(Context context, String deviceId, String btAddress, int firmwareSlot) {
		if (context == null) {
			return null;
		}

		if (deviceId == null || btAddress == null) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKeyVerZSuffix = "_" + deviceId + "_" + btAddress;
		return preferences.getString(FIRMWAREINFO_VERMAJOR + firmwareSlot + prefKeyVerZSuffix, DEFAULT_STRING);
	}

	/**
	 * Stores the text for the slot; a null versionStrZ stages nothing, so the previous text stays,
	 * whereas setFirmwareVersionString drops its entry on null.
	 */
	public synchronized static void setFirmwareInfoFormat3(Context context, String deviceId, String btAddress, int firmwareSlot, String versionStrZ) {
		if (context == null) {
			return;
		}

		if (deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();

		String prefKeyVerZSuffix = "_" + deviceId + "_" + btAddress;
		
		if (versionStrZ != null) {
			preferenceEditor.putString(FIRMWAREINFO_VERMAJOR + firmwareSlot + prefKeyVerZSuffix, versionStrZ);
		}

		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}


	/**
	 * Reads an int under the VerMajor prefix followed directly by the mask name, with no slot
	 * number, e.g. FirmwareInfo.VerMajor.calibrationSupportedMask_dev1_addr1; returns -1 for null
	 * inputs or a missing entry.
	 */
	public synchronized static int getCalibrationSupport(Context context, String deviceId, String btAddress, String calibrationSupportedMask) {
		if (context == null) {
			return -1;
		}

		if (deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// Extra suffix
		String prefKey = FIRMWAREINFO_VERMAJOR + calibrationSupportedMask + "_" + deviceId + "_" + btAddress;

		return preferences.getInt(prefKey, -1);
	}

	/**
	 * The flag argument comes before the mask name, unlike the other setters, which take their
	 * value last; since one is an int and the other a String, swapped arguments do not compile.
	 */
	public synchronized static void setCalibrationSupport(Context context, String deviceId, String btAddress, int flag, String calibrationSupportedMask) {
		if (context == null) {
			return;
		}

		if (deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();

		// Extra suffix
		String prefKey = FIRMWAREINFO_VERMAJOR + calibrationSupportedMask + "_" + deviceId + "_" + btAddress;

		preferenceEditor.putInt(prefKey, flag);

		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Returns the cached profile strings as a new list, or null when nothing or an empty set was
	 * stored. The key has no underscore between prefix and device id:
	 * FirmwareInfo.VerMajor.dev1_addr1_malcolm_profile_info_list.
	 */
	public synchronized static ArrayList getMalcolmProfileInfoList(Context context, String deviceId, String btAddress) {

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		// Extra suffix
		String prefKey = FIRMWAREINFO_VERMAJOR + deviceId + "_" + btAddress + "_malcolm_profile_info_list";

		Set<String> infoSet = preferences.getStringSet(prefKey, null);
		// Copying into a new list keeps callers away from the set returned by the preferences,
		// which must not be modified.
		ArrayList profileInfoList = new ArrayList();

		if(infoSet != null)
			profileInfoList.addAll(infoSet);

		// An empty stored set is reported like a missing one, so null covers both; list order
		// follows the set's iteration, not the order of the list that was saved.
		if((infoSet == null) || (profileInfoList.isEmpty()))
			return null;
		else {
			return profileInfoList;
		}
	}

	/**
	 * Saves the list as a string set, replacing any earlier list for the device and address; a
	 * null context or list returns without writing.
	 */
	public synchronized static void setMalcolmProfileInfoList(Context context, String deviceId, String btAddress, ArrayList<String> profileList) {
		if (context == null || profileList == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor preferenceEditor = preferences.edit();

		// Extra suffix
		String prefKey = FIRMWAREINFO_VERMAJOR + deviceId + "_" + btAddress + "_malcolm_profile_info_list";

		// Converting to a HashSet drops duplicates and order, e.g. [a, b, a] is stored as two
		// entries and may come back as [b, a]; an empty list stores an empty set, which the getter
		// reports as null.
		Set<String> profileSet = new HashSet<String>(profileList);
		preferenceEditor.putStringSet(prefKey, profileSet);

		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Public key name; the auto-update support, flag and constraint values each sit under their
	 * own key for every device and address.
	 */
	public static final String FIRMWARE_AUTO_UPDATE_SUPPORT = "firmwareAutoUpdateSupport";
	/**
	 * Returns the cached auto-update support value, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getFirmwareAutoUpdateSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = FIRMWARE_AUTO_UPDATE_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the auto-update support value as an int; a null argument returns before writing.
	 */
	public synchronized static void setFirmwareAutoUpdateSupport(Context context, String deviceId, String btAddress, int flag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = FIRMWARE_AUTO_UPDATE_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, flag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}	

	/**
	 * Auto-update flag, kept apart from both the support value and the constraint value.
	 */
	public static final String FIRMWARE_AUTO_UPDATE_FLAG = "firmwareAutoUpdateFlag";
	/**
	 * Returns the cached auto-update flag, or -1 when an input is null or nothing was stored.
	 */
	public synchronized static int getFirmwareAutoUpdateFlag(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = FIRMWARE_AUTO_UPDATE_FLAG + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Overwrites the cached auto-update flag for one device and address.
	 */
	public synchronized static void setFirmwareAutoUpdateFlag(Context context, String deviceId, String btAddress, int flag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = FIRMWARE_AUTO_UPDATE_FLAG + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, flag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * The constant name is shortened, but the stored key text is firmwareAutoUpdateFlagConstraint.
	 */
	public static final String FIRMWARE_AUTO_UPDATE_FLAG_CONS = "firmwareAutoUpdateFlagConstraint";
	/**
	 * Returns the cached constraint value, or -1 for null inputs or a missing entry.
	 */
	public synchronized static int getFirmwareAutoUpdateFlagConstraint(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = FIRMWARE_AUTO_UPDATE_FLAG_CONS + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the constraint value as an int; the flag itself is left as it was.
	 */
	public synchronized static void setFirmwareAutoUpdateFlagConstraint(Context context, String deviceId, String btAddress, int flag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = FIRMWARE_AUTO_UPDATE_FLAG_CONS + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, flag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Returns the cached Spotify support value, or -1 when an input is null or nothing was stored.
	 */
	public synchronized static int getSpotifySupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = SPOTIFY_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the Spotify support value as an int for one device and address.
	 */
	public synchronized static void setSpotifySupport(Context context, String deviceId, String btAddress, int supportFlag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPOTIFY_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, supportFlag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Returns the cached Spotify preset count, or -1 for null inputs or a missing entry; its
	 * setter, setSpotifyNoOfPreset, sits at the end of the class.
	 */
	public synchronized static int getSpotifyNoOfPreset(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = SPOTIFY_NUM_PRESET + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Reads the DTS dialog-control maximum under DtsDialogControlMaxLevelSupport; returns -1 for
	 * null inputs or a missing entry.
	 */
	public synchronized static int getDtsDialogControlLevelMaxSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;	// Invalid value
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = DTS_DIALOG_CONTROL_MAX_LEVEL_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Reads the DTS dialog-control minimum under its own key; the same -1 default applies.
	 */
	public synchronized static int getDtsDialogControlLevelMinSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;	// Invalid value
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = DTS_DIALOG_CONTROL_MIN_LEVEL_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Reads the DTS dialog-control step under its own key, or -1 when an input is null or nothing
	 * was cached.
	 */
	public synchronized static int getDtsDialogControlLevelStepSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;	// Invalid value
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = DTS_DIALOG_CONTROL_STEP_LEVEL_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the dialog-control maximum as an int; the parameter name supportFlag is shared with
	 * the other DTS setters.
	 */
	public synchronized static void setDtsDialogControlLevelMaxSupport(Context context, String deviceId, String btAddress, int supportFlag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = DTS_DIALOG_CONTROL_MAX_LEVEL_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, supportFlag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Stores the dialog-control minimum as an int under DtsDialogControlMinLevelSupport.
	 */
	public synchronized static void setDtsDialogControlLevelMinSupport(Context context, String deviceId, String btAddress, int supportFlag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = DTS_DIALOG_CONTROL_MIN_LEVEL_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, supportFlag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Stores the dialog-control step as an int under DtsDialogControlStepLevelSupport.
	 */
	public synchronized static void setDtsDialogControlLevelStepSupport(Context context, String deviceId, String btAddress, int supportFlag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = DTS_DIALOG_CONTROL_STEP_LEVEL_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, supportFlag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}


	/**
	 * Returns the cached DTS support value, or -1 for null inputs or a missing entry; it is
	 * independent of the three dialog-control entries.
	 */
	public synchronized static int getDtsSupport(Context context, String deviceId, String btAddress) {
		if (context == null || deviceId == null || btAddress == null) {
			return -1;	// Invalid value
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		String prefKey = DTS_SUPPORT + "_" + deviceId + "_" + btAddress;
		return preferences.getInt(prefKey, -1);
	}

	/**
	 * Stores the DTS support value as an int for one device and address.
	 */
	public synchronized static void setDtsSupport(Context context, String deviceId, String btAddress, int supportFlag) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = DTS_SUPPORT + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, supportFlag);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}

	/**
	 * Stores the Spotify preset count read back by getSpotifyNoOfPreset; a null argument returns
	 * before writing.
	 */
	public synchronized static void setSpotifyNoOfPreset(Context context, String deviceId, String btAddress, int supportNum) {
		if (context == null || deviceId == null || btAddress == null) {
			return;
		}

		SharedPreferences preferences =
			context.getSharedPreferences(BTPROTOCOLCACHE_PREFERENCES, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferenceEditor = preferences.edit();
		String prefKey = SPOTIFY_NUM_PRESET + "_" + deviceId + "_" + btAddress;
		preferenceEditor.putInt(prefKey, supportNum);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// API 9 minimum
			preferenceEditor.apply();
		}
		else {
			preferenceEditor.commit();
		}
	}
}
