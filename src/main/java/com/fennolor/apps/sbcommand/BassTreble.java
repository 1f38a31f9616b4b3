/*
 * Turns bass and treble slider steps into per-band gains for a fixed set of ten equalizer bands.
 * Each step is signed: its magnitude blends from zero up to a first response curve at 50 and on to
 * a second curve at 100, and a negative step mirrors the result. generateBassTrebleGraph fills one
 * gain per band scaled by MAXGAIN, generateBassTrebleGraph2 gives the change between two settings,
 * and generateGainBassTrebleGraph adds such gains to a base curve and clamps each band to plus or
 * minus MAXGAIN.
 */
package com.fennolor.apps.sbcommand;

public final class BassTreble
{
	private static final String TAG = "SBCommand.BassTreble";

	/**
	 * Band frequencies in Hz, ascending; the band search in GetEqGainFromBassTreble relies on this
	 * order.
	 */
	static	private float[] bandFrequencies = {31.f, 62.f, 125.f, 250.f, 500.f, 1000.f, 2000.f, 4000.f, 8000.f, 16000.f};

	/**
	 * Must match the length of every curve array and of bandFrequencies, since indexes found from
	 * one are used in all.
	 */
	public static int NUM_OF_BANDS = 10;
	public static float MAXGAIN = 9.0f;

	static public final boolean NORMALIZE_BASS_TO_SECOND_EXTREME = true; 	
	static public final boolean NORMALIZE_TREBLE_TO_SECOND_EXTREME = true;

	// These are bass freq. response curves for 50% and 100% steps
	static private float[] bassCurve1;
	static private float[] bassCurve2;
	static private float bassScale = 1.1111112f;

	// These are treble freq. response curves for 50% and 100% steps
	static private float[] trebleCurve1;
	static private float[] trebleCurve2;
	static private float trebleScale = 1.5151515f;

	static
	{
		bassCurve1 = new float[]{ 0.47f * bassScale, 0.41f * bassScale, 0.20f * bassScale, 0.04f * bassScale, 0.0f * bassScale, 0.0f * bassScale, 0.0f * bassScale, 0.0f * bassScale, 0.0f * bassScale, 0.0f * bassScale};
		bassCurve2 = new float[]{ 1.0f * bassScale, 0.9f * bassScale, 0.60f * bassScale, 0.28f * bassScale, 0.11f * bassScale, 0.03f * bassScale, 0.0f * bassScale, 0.0f * bassScale, 0.0f * bassScale, 0.0f * bassScale};
		trebleCurve1 = new float[]{ 0.0f * trebleScale, 0.0f * trebleScale, 0.0f * trebleScale, 0.0f * trebleScale, 0.01f * trebleScale, 0.04f * trebleScale, 0.11f * trebleScale, 0.25f * trebleScale, 0.35f * trebleScale, 0.41f * trebleScale};
		trebleCurve2 = new float[]{ 0.0f * trebleScale, 0.0f * trebleScale, 0.0f * trebleScale, 0.01f * trebleScale, 0.04f * trebleScale, 0.08f * trebleScale, 0.19f * trebleScale, 0.42f * trebleScale, 0.66f * trebleScale, 0.80f * trebleScale};
	}

	public static float FREQ[] = bandFrequencies; 

	/**
	 * Interpolates a curve value at a fractional position between two bands, scaled by the step
	 * size; for example step 25 with frac 0 gives half of curve1[downIdx], and step -75 gives the
	 * negated midpoint of curve1 and curve2. A magnitude above 100 makes t exceed 1 and
	 * extrapolates beyond curve2.
	 */
	static private float LerpTwoCurve(float[] curve1, float[] curve2, int step, int downIdx, int upIdx, float frac)
	{
		float tempEq = 0.0f;
		int absStep = Math.abs(step); 

		if (absStep <= 50) // this means that the loc will be between the origin and the respective curve1
		{
			float t = absStep / 50.0f;
			tempEq = curve1[downIdx] * t * (1 - frac) + t * curve1[upIdx] * frac;
		}
		else // this means that the loc will be between the curve1 and curve2
		{
			float t = (absStep - 50) / 50.0f;
			tempEq = (curve2[downIdx] * t + curve1[downIdx] * (1 - t)) * (1 - frac) + (t * curve2[upIdx] + (1 - t) * curve1[upIdx]) * frac;
		}

		if (step < 0) 
			tempEq = -tempEq;

		return tempEq;
	}

	static private int GetEqGainFromBassTreble(int bassStep, int trebleStep, float[] inBandFreqs, int nBandFreqs, float[] outEqGain, float maxGain)
	{
		for (int i = 0; i < nBandFreqs; i++)
		{
			int downIdx = 0, upIdx = 0;
			float frac = 0.0f;
			// Finds the first band whose frequency is at or above the requested one.
			for (upIdx = 0; upIdx < NUM_OF_BANDS; ++upIdx)
			{
				// determine the band which contains the specified in freq
				if (bandFrequencies[upIdx] >= inBandFreqs[i])
					break;
			}
			// Clamps both ends: a frequency below 31 Hz gives downIdx and upIdx 0, one above 16000
			// Hz leaves both at 9, and in both cases frac is 0, so the edge band's value is used
			// unchanged.
			downIdx = upIdx - 1;
			if (downIdx < 0) downIdx = 0;
			if (upIdx >= NUM_OF_BANDS) upIdx = NUM_OF_BANDS - 1;
			if (downIdx == upIdx) frac = 0;
			else frac = (inBandFreqs[i] - bandFrequencies[downIdx]) / (bandFrequencies[upIdx] - bandFrequencies[downIdx]);

			// Bass and treble contributions add per band; at bass step 100 on band 0 bass gives
			// 1.0 × 1.1111112 = 1.1111112, which times MAXGAIN 9 is about 10, so a single result
			// can exceed MAXGAIN before clamping.
			float gain = LerpTwoCurve(bassCurve1, bassCurve2, bassStep, downIdx, upIdx, frac) + LerpTwoCurve(trebleCurve1, trebleCurve2, trebleStep, downIdx, upIdx, frac);		

			//scale the result value to the gain range
			outEqGain[i]=gain * maxGain;
		}
		// Always reports 1; the callers' checks for other values never trigger from this method.
		return 1;
	}

	static private int GetEqGainFromBassTreble2(int bassStep, int trebleStep, int bassStepNext, int trebleStepNext, float[] inBandFreqs, int nBandFreqs, float[] outEqGain, float maxGain)
	{
		float[] result1 = new float[NUM_OF_BANDS];
		float[] result2 = new float[NUM_OF_BANDS];

		// Only exactly NUM_OF_BANDS frequencies are accepted, because the scratch arrays are sized
		// to that count; any other count returns -1 and leaves outEqGain untouched.
		if (nBandFreqs != NUM_OF_BANDS) {
			return -1;
		}

		if (GetEqGainFromBassTreble(bassStep,trebleStep, inBandFreqs, nBandFreqs, result1, maxGain) != 1){
			return -1;
		}
		if (GetEqGainFromBassTreble(bassStepNext, trebleStepNext, inBandFreqs, nBandFreqs, result2, maxGain) != 1){
			return -1;
		}

		for (int i = 0; i < nBandFreqs; i++)
		{
			// Second setting minus first, so a positive band means the change raises that band's
			// gain.
			outEqGain[i] = result2[i]-result1[i];
		}

		return 1;
	}

	/**
	 * Takes its arguments but uses none of them, so the band frequencies and MAXGAIN stay as
	 * declared.
	 */
	static public synchronized void init(float maxGain, float[] uiFreq) 
	{
		// Nothing to set up; the curves and frequencies are fixed.
	}

	/**
	 * gains must hold at least FREQ.length entries, since one gain is written per band.
	 */
	static public  synchronized int generateBassTrebleGraph(int bassStep, int trebleStep, float[] gains)
	{	
		return GetEqGainFromBassTreble(bassStep,trebleStep, FREQ ,  FREQ.length, gains, MAXGAIN);
	}

	static public  synchronized int generateBassTrebleGraph2(int bassStep1, int trebleStep1,int bassStep2, int trebleStep2, float[] gains)
	{

		return GetEqGainFromBassTreble2(bassStep1,trebleStep1,bassStep2,trebleStep2, FREQ , FREQ.length, gains, MAXGAIN);
	}

	// combines the base gains with the added bass/treble gains, clamped to +/-MAXGAIN
	static public  synchronized int generateGainBassTrebleGraph(float[] baseGains, float[] finalResponse, float[] outFinalEQ)
	{
		// Iterates over baseGains' length, so finalResponse and outFinalEQ must be at least that
		// long; for example base 5 plus added 6 gives 11, which is clamped to 9.
		for (int i = 0; i < baseGains.length; i++)
		{
			outFinalEQ[i] = baseGains[i] + finalResponse[i];
			if (outFinalEQ[i] > MAXGAIN) outFinalEQ[i] = MAXGAIN;
			else if (outFinalEQ[i] < -MAXGAIN) outFinalEQ[i] = -MAXGAIN;
		}

		return 1;
	}
}
