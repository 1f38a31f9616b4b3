/*
 * Configures the inherited BassTreble fields for a ten-band equalizer limited to plus or minus 9
 * in steps of 1. It also supplies a static helper that sums two per-band curves and clamps them to
 * that limit. Its coefficient tables match those of the twelve-gain variant; only the gain limit,
 * the vertical labels and two band index constants differ.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import com.fennolor.logic.sbxapplogic.SoundExperience.Equalizer.BassTreble;

public class BassTrebleMegatron extends BassTreble {

	public static final float MAX_GAIN = 9.0f;
	public static final float STEP_SIZE = 1.0f;
	public static final int NUM_OF_BANDS = 10;

	/**
	 * Positions in the ten-entry band arrays: index 1 is the 62 entry of GPFFr and index 8 the
	 * 8000 entry.
	 */
	public static final int BASS_INDEX = 1;
	public static final int TREBLE_INDEX = 8;

	private final float[] GPFFr = { 31, 62, 125, 250, 500, 1000, 2000, 4000,
			8000, 16000 };
	/**
	 * Ten values per array, aligned with GPFFr; each default array begins equal to its working
	 * array.
	 */
	private final float[] GPFBass1 = { 0.5222222f, 0.4555556f, 0.22222224f,
			0.044444446f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
	private final float[] GPFBass2 = { 1.1111112f, 1.0f, 0.66666675f,
			0.31111112f, 0.12222223f, 0.033333335f, 0.0f, 0.0f, 0.0f, 0.0f };
	private final float[] GPFTreble1 = { 0.0f, 0.0f, 0.0f, 0.0f, 0.015151515f,
			0.06060606f, 0.16666666f, 0.37878788f, 0.530303f, 0.6212121f };
	private final float[] GPFTreble2 = { 0.0f, 0.0f, 0.0f, 0.015151515f,
			0.06060606f, 0.12121212f, 0.28787878f, 0.6363636f, 1.0f, 1.2121212f };

	private final float[] DEFAULT_GPFBass1 = { 0.5222222f, 0.4555556f,
			0.22222224f, 0.044444446f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
	private final float[] DEFAULT_GPFBass2 = { 1.1111112f, 1.0f, 0.66666675f,
			0.31111112f, 0.12222223f, 0.033333335f, 0.0f, 0.0f, 0.0f, 0.0f };
	private final float[] DEFAULT_GPFTreble1 = { 0.0f, 0.0f, 0.0f, 0.0f,
			0.015151515f, 0.06060606f, 0.16666666f, 0.37878788f, 0.530303f,
			0.6212121f };
	private final float[] DEFAULT_GPFTreble2 = { 0.0f, 0.0f, 0.0f,
			0.015151515f, 0.06060606f, 0.12121212f, 0.28787878f, 0.6363636f,
			1.0f, 1.2121212f };

	private final String[] TEXT_X = { "31", "62", "125", "250", "500", "1k",
			"2k", "4k", "8k", "16k" };
	/**
	 * Seven labels from -9 to 9 in steps of 3, matching MAX_GAIN of 9.
	 */
	private final String[] TEXT_Y = { "-9", "-6", "-3", "0", "3", "6", "9" };

	/*************************************************************
	 * function to compute the gain of the bass and treble graph,
	 * clamped to +/- MAX_GAIN
	 ************************************************************/
	public static synchronized int generateGainBassTrebleGraphMegatron(
			float[] axx, float[] ayy, float[] gainArr) {
		int i;
		// Only axx sets the count, so a shorter ayy or gainArr throws
		// ArrayIndexOutOfBoundsException partway, after earlier entries have been written.
		for (i = 0; i < axx.length; i++)
		{
			gainArr[i] = axx[i];
			gainArr[i] += ayy[i];
			// With a limit of 9, a sum of 5 + 7 = 12 becomes 9 and -4 + -6 = -10 becomes -9.
			if (gainArr[i] > MAX_GAIN)
				gainArr[i] = MAX_GAIN;
			else if (gainArr[i] < -MAX_GAIN)
				gainArr[i] = -MAX_GAIN;
		}
		// The return value is fixed at 1 regardless of input.
		return 1;
	}

	public BassTrebleMegatron() {
		mNumOfBands = NUM_OF_BANDS;
		mMaxGain = MAX_GAIN;
		mStepSize = STEP_SIZE;

		// Each field gets its own clone, so modifying one inherited array leaves this class's
		// tables intact.
		gpfFr = GPFFr.clone();

		default_gpfB1 = DEFAULT_GPFBass1.clone();
		default_gpfB2 = DEFAULT_GPFBass2.clone();
		gpfB1 = GPFBass1.clone();
		gpfB2 = GPFBass2.clone();

		default_gpfT1 = DEFAULT_GPFTreble1.clone();
		default_gpfT2 = DEFAULT_GPFTreble2.clone();
		gpfT1 = GPFTreble1.clone();
		gpfT2 = GPFTreble2.clone();

		mTextX = TEXT_X.clone();
		mTextY = TEXT_Y.clone();
	}
}
