package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Names the device-information request codes and resolves a received code to its constant through
 * a SparseArray built at class load.
 */
public class DeviceInfo {
	
	public enum OPERATIONS
	{
		GENERAL(0x10),

		FIRMWARE_VER(0x07),

		FIRMWARE_VER_STRING(0x11),

		FIRMWARE_VER_STRING_IROARGO(0x0F),

		SERIAL_NUMBER_STRING(0x13),

		SPECIAL_HANDLING_SUB_FW(0x08),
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
		/**
		 * There is no UNKNOWN here, so an unlisted code such as 0x99 yields GENERAL, whose
		 * getValue is 0x10 rather than the code passed in.
		 */
		public static OPERATIONS getEnum(int value) {
			return (ENUMS.get(value) == null) ? GENERAL : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}
	
}
