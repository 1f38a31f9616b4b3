package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Second set of device-information codes, numbered 0 to 5, plus a table that pairs each device
 * class code with one bit. Both enums index their constants by code in a SparseArray filled at
 * class load. OPERATIONS falls back to GENERAL for unlisted codes, and DEVICE_CLASS_MASK falls
 * back to UNKNOWN.
 */
public class DeviceInfoV2 {
	
	public final static String UPDATE_DEVICE_INFO = "UPDATE_DEVICE_INFO";
	
	public enum OPERATIONS
	{
		GENERAL(0),

		FIRMWARE_VER(1),

		FIRMWARE_VER_STRING(2),

		SERIAL_NUMBER_STRING(3),

		DEVICE_CLASS(4),
		
		PRODUCT_AUTH_ID_STRING(5),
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
			return (ENUMS.get(value) == null) ? GENERAL : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}

	public enum DEVICE_CLASS_MASK {
		UNKNOWN(-1, 0x0),
		
		INTERNAL_SOUND_CARD(0, 0x01),
		EXTERNAL_SOUND_CARD(1, 0x02),
		SPEAKER(2, 0x04),
		HEADPHONE(3, 0x08),
		SUPER_XFI_DEVICE(4, 0x10),
		
		;
		private final int mValue;
		/**
		 * Class code n owns bit 1 << n: HEADPHONE, code 3, has mask 0x08, so a value of 0x0C
		 * carries the bits of SPEAKER and HEADPHONE.
		 */
		private final long mMask;

		static final SparseArray<DEVICE_CLASS_MASK> ENUMS = new SparseArray<DEVICE_CLASS_MASK>();
		static {
			for (DEVICE_CLASS_MASK en : DEVICE_CLASS_MASK.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		public static DEVICE_CLASS_MASK getEnum(int value) { return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value); }

		DEVICE_CLASS_MASK(int value, long mask) {
			mValue = value;
			mMask = mask;
		}
		
		public int getValue() { return this.mValue; }
		public long getMask() { return this.mMask; }	}
}
