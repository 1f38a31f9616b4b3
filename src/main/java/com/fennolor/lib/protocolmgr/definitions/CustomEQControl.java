/*
 * Maps custom EQ operation codes to named constants: each constant keeps its integer code, and a
 * SparseArray filled once at class load lets getEnum turn a received code back into its constant.
 */
package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

public class CustomEQControl {
	
	public enum OPERATIONS
	{
		UNKNOWN(-1),

		SET_CUSTOM_EQ(0),
		GET_CUSTOM_EQ(1),
		SUPPORT_CUSTOM_EQ(2),
		GET_PRESET_EQ(3),
		SET_PRESET_EQ(4),
		SET_EQ_STATE(5),
		GET_EQ_STATE(6),
		RESET_EQ(7),
		QUERY_ADDITIONAL_EQ_FEATURE(8),
		SET_BUILT_IN_EQ_PRESET(9),
		QUERY_BUILT_IN_PRESET(10),
		SET_EQ_BY_VALUE(11),
		GET_MULTIPLE_EQ_BANDS(12),
		;

		private final int mValue;
		OPERATIONS(int value) {
			mValue = value;
		}
		
		static final SparseArray<OPERATIONS> ENUMS = new SparseArray<OPERATIONS>();
		static {
			// Codes must stay unique, because a repeated code would replace the earlier constant
			// in the table.
			for (OPERATIONS en : OPERATIONS.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		/**
		 * Codes 0 to 12 resolve to their constants; any other code, such as 13, gives UNKNOWN.
		 */
		public static OPERATIONS getEnum(int value) {
			return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}
	
}
