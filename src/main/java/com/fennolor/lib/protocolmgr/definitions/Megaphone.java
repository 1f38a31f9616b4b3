/*
 * Defines the operation codes 8, 9 and 12 for these messages; getEnum resolves them through a
 * SparseArray that the static block fills once.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class Megaphone {
	// MEGAPHONE Types
	public enum OPERATIONS {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * Codes are sparse: 10, 11 and every code below 8 resolve to UNKNOWN.
		 */
		SET_SHORTCUT_PRESET(0x00000008),
		GET_SHORTCUT_PRESET(0x00000009),
		QUERY_FIRMWARE_VERSION(0x0000000C);

		private final int mValue;

		OPERATIONS(int value) {
			this.mValue = value;
		}

		static final SparseArray<OPERATIONS> ENUMS;

		public static OPERATIONS getEnum(int value) {
			OPERATIONS enum1 = ENUMS.get(value);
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
			for (OPERATIONS enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}
}
