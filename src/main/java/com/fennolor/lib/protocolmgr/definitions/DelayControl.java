package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Names the three delay-control operation codes, 0 to 2, and resolves a received code to its
 * constant through a SparseArray built at class load, returning UNKNOWN for any code outside the
 * table.
 */
public class DelayControl {
	
	public enum OPERATIONS
	{
		UNKNOWN(-1),
		
		GET_DELAY_RANGE_SUPPORT(0),
		SET_DELAY(1),
		GET_DELAY(2),
		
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
	
}
