package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Holds the codes for reading and writing device names: OPERATIONS names the request and TYPE says
 * which name is meant. Each enum stores its code and indexes its constants by code in a
 * SparseArray at class load. getEnum maps any unlisted code to UNKNOWN.
 */
public class DeviceName {
	public static final String DEVICE_NAME_EMPTY = "DEVICE_NAME_EMPTY";
	public static final String DEVICE_NAME_TAG = "DEVICE_NAME";

	public enum OPERATIONS
	{
		UNKNOWN(-1),
		
		SET_DEVICE_NAME(0),
		GET_DEVICE_NAME(1),
		GET_DEVICE_NAME_SUPPORT(2),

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
	
	/**
	 * Only codes 0 and 1 are listed, so getEnum(2) returns UNKNOWN, whose getValue is -1, and the
	 * code passed in is not kept.
	 */
	public enum TYPE {
		UNKNOWN(-1),
		
		BLUETOOTH_NAME(0),
		PRODUCT_DISPLAY_NAME(1),
		;

		private final int mValue;
		TYPE(int value) {
			mValue = value;
		}
		
		static final SparseArray<TYPE> ENUMS = new SparseArray<TYPE>();
		static {
			for (TYPE en : TYPE.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		public static TYPE getEnum(int value) {
			return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}
}
