/*
 * Defines three code tables for SD card messages: playback modes, playback and record queries, and
 * memory queries. Each enum stores one int per constant and copies every constant into a
 * SparseArray in its static block. getEnum maps codes back and returns UNKNOWN rather than null
 * for any code not listed. None of the tables has an entry for 0, so a zero code always decodes to
 * UNKNOWN.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class SDCard.class defines the operations of SDCard messages that can be sent and received.
 */
public class SDCard {
	// Definition of Playback Modes
	public enum PLAYBACK_MODES {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * getEnum matches one exact value, so a combined code of 3 (SHUFFLE 1 plus REPEAT 2)
		 * returns UNKNOWN rather than both modes.
		 */
		SHUFFLE(0x00000001),
		REPEAT(0x00000002);

		private final int mValue;

		PLAYBACK_MODES(int value) {
			this.mValue = value;
		}

		static final SparseArray<PLAYBACK_MODES> ENUMS;

		public static PLAYBACK_MODES getEnum(int value) {
			PLAYBACK_MODES enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		public int getValue() {
			return this.mValue;
		}

		static {
			ENUMS = new SparseArray<>();
			for (PLAYBACK_MODES enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}


	// Definition of Playback Record Operations
	public enum PLAYBACK_RECORD_OPERATIONS {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * Codes run from 1 to 8 without gaps; 9 or higher returns UNKNOWN.
		 */
		GET_PLAYBACK_FOLDER_NAME(0x00000001),
		GET_PLAYBACK_FILE_INFO(0x00000002),
		GET_RECORD_ELAPSE_TIME(0x00000003),
		GET_RECORD_PLAYBACK_FILE_INFO(0x00000004),
		GET_PLAYBACK_ELAPSE_TIME(0x00000005),
		GET_RECORD_REMAINING_TIME(0x00000006),
		GET_RECORD_PLAYBACK_FOLDER_NAME(0x00000007),
		GET_PLAYBACK_MODE(0x00000008);

		private final int mValue;

		PLAYBACK_RECORD_OPERATIONS(int value) {
			this.mValue = value;
		}

		static final SparseArray<PLAYBACK_RECORD_OPERATIONS> ENUMS;

		public static PLAYBACK_RECORD_OPERATIONS getEnum(int value) {
			PLAYBACK_RECORD_OPERATIONS enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		public int getValue() {
			return this.mValue;
		}

		static {
			ENUMS = new SparseArray<>();
			for (PLAYBACK_RECORD_OPERATIONS enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}


	// SDCard Memory Operations
	public enum MEMORY_OPERATIONS {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * GET_MEMORY_INFO is the only operation, so 1 is the only code that resolves to a named
		 * constant.
		 */
		GET_MEMORY_INFO(0x00000001);

		private final int mValue;

		MEMORY_OPERATIONS(int value) {
			this.mValue = value;
		}

		static final SparseArray<MEMORY_OPERATIONS> ENUMS;

		public static MEMORY_OPERATIONS getEnum(int value) {
			MEMORY_OPERATIONS enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		public int getValue() {
			return this.mValue;
		}

		static {
			ENUMS = new SparseArray<>();
			for (MEMORY_OPERATIONS enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}
}
