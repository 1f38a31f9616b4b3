package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Names the device-mode operation codes and the playback modes. Each mode has a code and a one-bit
 * mask, and because the masks are distinct bits they can be OR-ed together. Both enums index their
 * constants by code in a SparseArray filled at class load and map unlisted codes to UNKNOWN.
 */
public class DeviceMode {
	 public enum OPERATIONS
	 {
		UNKNOWN(-1),
		 
		SET_DEVICE_MODE(0),
		
		GET_DEVICE_MODE(1),

		GET_DEVICE_MODE_SUPPORT(2),
		
		GET_DEVICE_MODE_CUSTOM_NAME_SUPPORT(3),
		
		SET_DEVICE_MODE_CUSTOM_NAME(4),
		
		GET_DEVICE_MODE_CUSTOM_NAME(5),
		
		GET_DEVICE_MODE_AVAILABILITY(6),
	     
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
	 
	public enum MODES {
		UNKNOWN(-1, 0b0),

		BLUETOOTH(1, 0b1),

		SD_PLAYBACK(2, 0b10),
		SD_PLAYBACK_RECORDING(3, 0b100),

		AUX_PLAYBACK(4, 0b1000),

		HDMI_PLAYBACK(5, 0b10000),

		RCA_PLAYBACK(6, 0b100000),

		OPTICAL_PLAYBACK(7, 0b1000000),

		OTT_PLAYBACK(8, 0b10000000),
		
		USB_FLASH_DRIVE_PLAYBACK(9, 0b100000000),
		
		HDMI_ARC_PLAYBACK(10, 0b1000000000),
		
		WIFI_PLAYBACK(11, 0b10000000000),
		
		COMPUTER_PLAYBACK(12, 0b100000000000),
		
		USB_MASS_STORAGE(13, 0b1000000000000);
		
		private final int mValue;
		/**
		 * Mode code n owns bit 1 << (n - 1): AUX_PLAYBACK, code 4, has 0b1000 = 8. The highest,
		 * USB_MASS_STORAGE at code 13, has 0x1000, well inside an int. UNKNOWN's mask is 0.
		 */
		private final int mMask;
		
		static final SparseArray<MODES> ENUMS = new SparseArray<MODES>();
		static {
			for (MODES en : MODES.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		/**
		 * Code 0 is not a mode and returns UNKNOWN.
		 */
		public static MODES getEnum(int value) {
			return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value);
		}

		MODES(int value, int mask) {
			mValue = value;
			mMask = mask;
		}
		
		public int getValue() { return this.mValue; }
		public int getMask() { return this.mMask; }
	}
}
