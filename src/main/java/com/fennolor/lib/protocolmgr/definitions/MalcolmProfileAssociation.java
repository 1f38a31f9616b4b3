/*
 * Defines the OPERATION codes SET (0) and GET (1), resolved through a SparseArray filled once by
 * the static block; getEnum turns any other code into UNKNOWN.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class MalcolmProfileAssociation {
	// Operation Types
	public enum OPERATION {
		/**
		 * 0xFFFFFFFF is -1 as a Java int, so getEnum(-1) returns UNKNOWN from the table itself.
		 */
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
}
