/*
 * Groups the numeric code tables used for profile messages: sub-types, profile types, genre
 * outputs, operations, genre types and profile kinds. Every enum follows one pattern. Each
 * constant stores an int, a static block copies all constants into a SparseArray keyed by that
 * int, and getEnum reads it back, turning any missing code into UNKNOWN. After class
 * initialization the tables are only read.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class MalcolmProfileInformation {
	public enum MALCOLM_PROFILE_SUB_TYPE_TABLE {
		/**
		 * UNKNOWN uses 0 here rather than -1, so a code of 0, or any code above 3, decodes to
		 * UNKNOWN.
		 */
		UNKNOWN(0x00),
		PERSONAL_SOUND_1(0X01),
		PERSONAL_SOUND_2(0X02),
		PERSONAL_SOUND_3(0X03);


		private final int mValue;

		MALCOLM_PROFILE_SUB_TYPE_TABLE(int value) {
			this.mValue = value;
		}

		static final SparseArray<MALCOLM_PROFILE_SUB_TYPE_TABLE> ENUMS;

		public int getValue() {
			return mValue;
		}

		public static MALCOLM_PROFILE_SUB_TYPE_TABLE getEnum(int value) {
			MALCOLM_PROFILE_SUB_TYPE_TABLE enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		static {
			ENUMS = new SparseArray<>();
			for (MALCOLM_PROFILE_SUB_TYPE_TABLE enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}

	public enum MALCOLM_PROFILE_TYPE_TABLE {
		/**
		 * Codes run without gaps from 0x01 to 0x11 (17); 0 and anything past 0x11 decode to
		 * UNKNOWN.
		 */
		UNKNOWN(0x00),
		DEFAULT(0x01),
		MOVIE(0x02),
		MUSIC(0x03),
		ACTION_ADVENTURE(0x04),
		DRIVING_SIMULATION(0x05),
		REAL_TIME_STRATEGY(0x06),
		FIRST_PERSON_SHOOTER(0x07),
		NIGHT(0x08),
		GAMING(0x09),
		VOICE(0x0a),
		NEUTRAL(0x0b),
		SPORTS(0x0c),
		FATAL1_TY(0x0d),
		AUDIOPHILE(0x0e),
		TV_SERIES(0x0f),
		PERSONAL_SOUND(0x10),
		KARAOKE(0x11);


		private final int mValue;

		MALCOLM_PROFILE_TYPE_TABLE(int value) {
			this.mValue = value;
		}

		static final SparseArray<MALCOLM_PROFILE_TYPE_TABLE> ENUMS;

		public int getValue() {
			return mValue;
		}

		public static MALCOLM_PROFILE_TYPE_TABLE getEnum(int value) {
			MALCOLM_PROFILE_TYPE_TABLE enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		static {
			ENUMS = new SparseArray<>();
			for (MALCOLM_PROFILE_TYPE_TABLE enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}


	public enum GENRE_OUTPUT_TYPE {
		UNKNOWN(0xFFFFFFFF),
		CURRENT_SPEAKER(0x00),
		CURRENT_HEADPHONE(0X01),
		DEFAULT_SPEAKER(0x02),
		DEFAULT_HEADPHONE(0X03),
		/**
		 * CURRENT_ACTIVE is 0x0E (14), so codes 4 through 13 fall back to UNKNOWN.
		 */
		CURRENT_ACTIVE(0X0E),
		/**
		 * DEFAULT repeats the value 1 of CURRENT_HEADPHONE. The static loop stores DEFAULT last,
		 * so getEnum(1) returns DEFAULT and never CURRENT_HEADPHONE. CURRENT_HEADPHONE.getValue()
		 * still returns 1, and the two constants compare unequal.
		 */
		DEFAULT(0X01);

		private final int mValue;

		GENRE_OUTPUT_TYPE(int value) {
			this.mValue = value;
		}

		static final SparseArray<GENRE_OUTPUT_TYPE> ENUMS;

		public int getValue() {
			return mValue;
		}

		public static GENRE_OUTPUT_TYPE getEnum(int value) {
			GENRE_OUTPUT_TYPE enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		static {
			ENUMS = new SparseArray<>();
			for (GENRE_OUTPUT_TYPE enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}

	// Operation Types
	public enum OPERATION {
		UNKNOWN(0xFFFFFFFF),
		SET(0x00000000),
		GET(0x00000001);

		private final int mValue;

		OPERATION(int value) {
			this.mValue = value;
		}

		static final SparseArray<OPERATION> ENUMS;

		public static OPERATION getEnum(int value) {
			OPERATION enum1 = ENUMS.get(value);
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
			for (OPERATION enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}

	public enum GENRETYPE {
		UNKNOWN(0xFFFFFFFF),
		SPEAKER(0x00),
		HEADPHONE(0X01),
		LINE_OUT(0x02),
		RESERVE(0X03),
		/**
		 * ACTIVE is 7 and codes 4 to 6 have no constant, so getEnum(5) returns UNKNOWN.
		 */
		ACTIVE(0X07);

		private final int mValue;

		GENRETYPE(int value) {
			this.mValue = value;
		}

		static final SparseArray<GENRETYPE> ENUMS;

		public int getValue() {
			return mValue;
		}

		public static GENRETYPE getEnum(int value) {
			GENRETYPE enum1 = ENUMS.get(value);
			if (enum1 == null) {
				enum1 = UNKNOWN;
			}
			return enum1;
		}

		static {
			ENUMS = new SparseArray<>();
			for (GENRETYPE enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}

	// Profile Type
	public enum PROFILE_TYPE {
		UNKNOWN(0xFFFFFFFF),
		PLAYBACK(0x00),
		RECORD(0X01),
		DEVICE(0x02),
		SIREN(0X03),
		/**
		 * Kinds cover 0 through 4 without gaps, so getEnum(5) or higher returns UNKNOWN.
		 */
		GRAPHIC_EQ(0X04);

		private final int mValue;

		PROFILE_TYPE(int value) {
			this.mValue = value;
		}

		static final SparseArray<PROFILE_TYPE> ENUMS;

		public static PROFILE_TYPE getEnum(int value) {
			PROFILE_TYPE enum1 = ENUMS.get(value);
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
			for (PROFILE_TYPE enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}


}
