package com.fennolor.lib.protocolmgr.definitions;

import android.util.SparseArray;

/**
 * Defines the Dolby audio settings codes in three enums: OPERATIONS lists the get and set request
 * codes, DOLBYCTRL pairs each feature with a code and a one-bit mask, and DAPMODE lists the audio
 * process modes. Each enum builds a SparseArray from code to constant at class load. getEnum
 * resolves a received code and uses UNKNOWN for any code that is not listed.
 */
public class DolbyControl {
	
	/**
	 * Codes run without gaps from 0 to 22. Most features have a SET code followed by its GET code,
	 * and the support queries sit at 0, 9 and 18.
	 */
	public enum OPERATIONS
	{
		UNKNOWN(-1),

		GET_DOLBY_CONTROL_SUPPORT(0),
		
		SET_DOLBY_SURROUND_UPMIXING(1),
		GET_DOLBY_SURROUND_UPMIXING(2),
		
		SET_SURROUND_VIRTUALIZER(3),
		GET_SURROUND_VIRTUALIZER(4),
		
		SET_CONTENT_POSTPROCESSING(5),
		GET_CONTENT_POSTPROCESSING(6),
		SET_AUDIO_PROCESS_MODE(7),
		GET_AUDIO_PROCESS_MODE(8),
		
		GET_AUDIO_PROCESS_MODE_SUPPORT(9),
		
		SET_DYNAMIC_RANGE_CONTROL(10),
		GET_DYNAMIC_RANGE_CONTROL(11),
		SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR(12),
		GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR(13),
		
		SET_LEGACY_DECODING(14),
		GET_LEGACY_DECODING(15),
		
		SET_LOUDNESS_MANAGEMENT(16),
		GET_LOUDNESS_MANAGEMENT(17),
		
		GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT(18),
		
		SET_HEIGHT_CUE_FILTER(19),
		GET_HEIGHT_CUE_FILTER(20),
		
		SET_BASS_MANAGEMENT(21),
		GET_BASS_MANAGEMENT(22),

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
	
	public enum DOLBYCTRL {
		UNKNOWN(-1, 0x0000000000000000L),
		DOLBY_SURROUND_UPMIXING(0, 0x0000000000000001L),
		SURROUND_VIRTUALIZER(1, 0x0000000000000002L),
		CONTENT_POSTPROCESSING(2, 0x0000000000000004L),
		DOLBY_AUDIO_PROCESS_MODE(3, 0x0000000000000008L),
		DYNAMIC_RANGE_CONTROL(4, 0x0000000000000010L),
		DYNAMIC_RANGE_CONTROL_SCALE_FACTOR(5, 0x0000000000000020L),
		LEGACY_DECODING(6, 0x0000000000000040L),
		LOUDNESS_MANAGEMENT(7, 0x0000000000000080L),
		HEIGHT_CUE_FILTER(8, 0x0000000000000100L),
		BASS_MANAGEMENT(9, 0x0000000000000200L),
		
		;

			private final int mValue;
			/**
			 * Feature code n owns bit 1L << n: LOUDNESS_MANAGEMENT, code 7, has 0x80, and
			 * BASS_MANAGEMENT, code 9, has 0x200. UNKNOWN has no bit.
			 */
			private final long mMask;

			static final SparseArray<DOLBYCTRL> ENUMS = new SparseArray<DOLBYCTRL>();
			static {
				for (DOLBYCTRL en : DOLBYCTRL.values()) {
					ENUMS.put(en.mValue, en);
				}
			}
			
			DOLBYCTRL(int value, long mask) { 
				mValue = value;
				mMask = mask;
			}
			public static DOLBYCTRL getEnum(int value) { return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value); }
			
			public int getValue() {
				return this.mValue;
			}
			
			public long getMask() {
				return this.mMask;
			}
	}

	public enum DAPMODE {
		UNKNOWN(-1, 0x000000FF),
		MOVIE(0, 0x00000000),
		MUSIC(1, 0x00000001),
		NIGHT(2, 0x00000002),

		;

			private final int mValue;
			/**
			 * Here the mask equals the code rather than holding a single bit: MOVIE is 0, MUSIC is
			 * 1 and NIGHT is 2, while UNKNOWN carries 0xFF even though its code is -1.
			 */
			private final long mMask;

			static final SparseArray<DAPMODE> ENUMS = new SparseArray<DAPMODE>();
			static {
				for (DAPMODE en : DAPMODE.values()) {
					ENUMS.put(en.mValue, en);
				}
			}
			
			DAPMODE(int value, long mask) { 
				mValue = value;
				mMask = mask;
			}
			/**
			 * Code 3 is not a mode and yields UNKNOWN.
			 */
			public static DAPMODE getEnum(int value) { return (ENUMS.get(value) == null) ? UNKNOWN : ENUMS.get(value); }
			
			public int getValue() {
				return this.mValue;
			}
			
			public long getMask() {
				return this.mMask;
			}
	}

	}
