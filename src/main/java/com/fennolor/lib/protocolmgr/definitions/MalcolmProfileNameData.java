/*
 * Defines the OPERATION codes for profile name messages, 0 through 5 without gaps, split into
 * full-name and short-name set, get and support operations. getEnum maps any other int to UNKNOWN
 * through a SparseArray built once in the static block.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class MalcolmProfileNameData {

	public enum OPERATION {
		UNKNOWN(0xFFFFFFFF),
		SET(0x00000000),
		GET(0x00000001),
		SUPPORT(0x00000002),
		SHORTNAME_SET(0x00000003),
		SHORTNAME_GET(0x00000004),
		SHORTNAME_SUPPORT(0x00000005);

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
}
