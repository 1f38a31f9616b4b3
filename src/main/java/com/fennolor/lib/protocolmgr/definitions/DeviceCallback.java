package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Holds the codes for device callbacks: OPERATIONS has the CALLBACK and SUPPORT operation codes,
 * and CALLBACKMASK pairs each callback type's code with a single bit. Both enums index their
 * constants by code in a SparseArray filled at class load. getEnum turns a received code into a
 * constant, or into UNKNOWN when the code is not listed.
 */
public class DeviceCallback {
	public enum OPERATIONS
	{
		UNKNOWN(-1),
		
		CALLBACK(0),
		SUPPORT(1),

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

		public int getValue() {
			return this.mValue;
		}
	}
	
	public enum CALLBACKMASK
	{
		UNKNOWN(-1, 0x00000000L),
		
		GET_VERSION(1, 0x00000001L),
		FACTORY_RESET(2, 0x00000002L),
		SHOW_ABOUT_PAGE(3, 0x00000004L),
		SHOW_WIFI_SETUP_PAGE(4, 0x00000008L),
		GET_TIME(5, 0x00000010L),
		ENTER_OTT(6, 0x00000020L),
		EXIT_OTT(7, 0x00000040L),

		;
		
		private final int mValue;
		/**
		 * The bit for code n is 1 << (n - 1): GET_TIME, code 5, has mask 0x10. UNKNOWN's mask is
		 * 0, so OR-ing it into a set adds nothing.
		 */
		private final long mMask;

		static final SparseArray<CALLBACKMASK> ENUMS = new SparseArray<CALLBACKMASK>();
		static {
			for (CALLBACKMASK en : CALLBACKMASK.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		
		CALLBACKMASK(int value, long mask) { 
			mValue = value;
			mMask = mask;
		}
		public static CALLBACKMASK getEnum(int value) { return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value); }
		
		public int getValue() {
			return this.mValue;
		}
		
		public long getMask() {
			return this.mMask;
		}
	}
}
