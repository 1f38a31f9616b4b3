/*
 * Holds two code tables for relay messages, the sub-device id and the operation. Each enum keeps
 * one int per constant and indexes all constants in a SparseArray when the class initializes.
 * getEnum returns UNKNOWN for any code without an entry.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * This class defines the operations and subdevices of RelayMsg messages that can be sent and received.
 */
public class RelayMsg {

	// Definition of subdevice ids
	public enum RELAY_DEVICES_TYPE {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * SUBWOOFER is the only device id, so every id other than 0 yields UNKNOWN.
		 */
		SUBWOOFER(0x00);

		private final int mValue;

		RELAY_DEVICES_TYPE(int value) {
			this.mValue = value;
		}

		static final SparseArray<RELAY_DEVICES_TYPE> ENUMS;

		public static RELAY_DEVICES_TYPE getEnum(int value) {
			RELAY_DEVICES_TYPE enum1 = ENUMS.get(value);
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
			for (RELAY_DEVICES_TYPE enum1 : values()) {
				ENUMS.put(enum1.mValue, enum1);
			}
		}
	}


	// Definition of operation types
	public enum OPERATIONS {
		UNKNOWN(0xFFFFFFFF),
		/**
		 * ACKNOWLEDGE is 0, and the two reverb operations sit at 0x22 (34) and 0x23 (35), so codes
		 * 1 to 33 decode to UNKNOWN.
		 */
		ACKNOWLEDGE(0x00000000),
		GET_MEGAPHONE_REVERB_PROFILE(0x00000022),
		SET_MEGAPHONE_REVERB_PROFILE(0x00000023);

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
