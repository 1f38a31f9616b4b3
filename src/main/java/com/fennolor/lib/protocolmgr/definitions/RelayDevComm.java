package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the operations of RelayDevComm messages that can be sent and received.
 */
public class RelayDevComm {

	// Definition of operation types
	public enum OPERATIONS {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * Only 1 maps to a named operation. A value of 0 returns UNKNOWN, and so does -1 through
		 * the 0xFFFFFFFF key.
		 */
		RELAY_COMMAND(0x00000001);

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
