package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Defines two code tables for the data store command: one for the operation to perform and one for
 * the index of the stored item. Each enum keeps its integer code and fills a SparseArray from code
 * to constant when the class loads. getEnum then resolves a code, giving UNKNOWN for any code that
 * is not listed.
 */
public class DataStore {
	
	public enum OPERATIONS
	{
		UNKNOWN(-1),

		SET(0),
		GET(1),
		SUPPORT(2),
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
	 * Item indices start at 1, so code 0 is not listed and getEnum(0) returns UNKNOWN.
	 */
	public enum DATA_INDEX_TABLE
	{
		UNKNOWN(-1),

		LOCAL_PROFILE_GUID(1),
		LONGEST_SPK_DIST(2),
		DIST_FROM_MAIN(3),
		DIST_FROM_SUB(4),
		DIST_UNIT(5),
		
		;

		private final int mValue;
		DATA_INDEX_TABLE(int value) {
			mValue = value;
		}
		
		static final SparseArray<DATA_INDEX_TABLE> ENUMS = new SparseArray<DATA_INDEX_TABLE>();
		static {
			for (DATA_INDEX_TABLE en : DATA_INDEX_TABLE.values()) {
				ENUMS.put(en.mValue, en);
			}
		}
		public static DATA_INDEX_TABLE getEnum(int value) {
			return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value);
		}
		
		public int getValue() { return this.mValue; }
	}
}
