package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Names the feature-control request codes and the feature IDs they act on. Both enums store a code
 * for each constant and index their constants by code in a SparseArray filled at class load.
 * getEnum resolves a received code and gives UNKNOWN for any code that is not listed.
 */
public class FeatureControl {
	/**
	 * Feature IDs have gaps: only 0x00 to 0x0C, 0x14 to 0x17 and 0x1A are listed, so getEnum(0x0D)
	 * or getEnum(0x18) returns UNKNOWN.
	 */
	public enum FEATURE_ID
	{
		UNKNOWN(-1),
		
		AAC(0x00),
		WIDE_BAND_BT_STREAM_SUPPORT(0x01),
		ANC_SUPPORT(0x02),
		RESTORE_DEFAULT_SUPPORT(0x03),
		SIREN_SUPPORT(0x04),
		DIRECT_MODE_SUPPORT(0x05),
		HEADPHONE_HIGHGAIN_SUPPORT(0x06),
		SPDIF_SUPPORT(0x07),
		POWER_ADAPTER_HIGH_WATTAGE_SUPP (0x08),
		HIGH_RES_AUDIO_PLAY_SUPP (0x09),
		HRTF (0x0a),
		AUTO_SLEEP (0x0B),
		CHILD_LOCK (0x0C),
		SAVING_HEADPHONE_HIGH_GAIN_SUPPORT (0x14),
		HEADPHONE_VIRTUALIZATION_SUPPORT (0x15),
		AUDIO_PROMPT_SUPPORT (0x16),
		STEREO_MIC_SUPPORT (0x17),
		ENABLE_UAC2_SUPPORT (0x1A),
		
		
		;
		
		private final int mValue;
		FEATURE_ID(int value) {
			mValue = value;
		}
		
		static final SparseArray<FEATURE_ID> ENUMS = new SparseArray<FEATURE_ID>();
		static {
			for (FEATURE_ID en : FEATURE_ID.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		public static FEATURE_ID getEnum(int value) {
			return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}
	
	/**
	 * Constants are declared out of code order, but lookup goes by code, so declaration order does
	 * not matter. The codes cover 0x00 to 0x07.
	 */
	public enum OPERATIONS
	{
		UNKNOWN(-1),

		GET_FEATURE_CONTROL_SUPPORT(0x02),
		
		GET_FEATURE_CTL_STATUS_ONLY(0x03),
		GET_FEATURE_CTL_SET_ONLY(0x04),
		
		GET_FEATURE_CTL(0x01),
		SET_FEATURE_CTL(0x00),
		
		QUERY_FEATURE_CTL_INFO(0x05),
		
		GET_FEATURE_ADDITIONAL_PARAMETER(0x06),
		SET_FEATURE_ADDITIONAL_PARAMETER(0x07),

		;

		private final int mValue;
		OPERATIONS(int value) {
			mValue = value;
		}
		
		static final SparseArray<OPERATIONS> ENUMS = new SparseArray<OPERATIONS>();
		static {
			for (OPERATIONS en : OPERATIONS.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		public static OPERATIONS getEnum(int value) {
			return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}
}
