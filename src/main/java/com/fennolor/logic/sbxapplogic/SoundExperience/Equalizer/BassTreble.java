/*
 * Computes per-band equalizer gains from a bass setting and a treble setting, and carries that
 * setup across Android parcels. A band frequency grid plus paired bass and treble response curves
 * are held as state, and the default curves are copied into the working curves by init. Each
 * generate method reads the working curves and writes gains into a caller-supplied array.
 * LerpTwoCurve blends within one band and between two curves by slider magnitude;
 * GetEqGainFromBassTreble sums the bass and treble shares and scales them by the maximum gain. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience.Equalizer;

import android.os.Parcel;
import android.os.Parcelable;

public class BassTreble implements Parcelable {

	private final String TAG = BassTreble.class.getName();

	public final int NUM_OF_BANDS_KEY = 1001;
	public final int MAX_GAIN_KEY = 1002;
	public final int STEP_SIZE_KEY = 1003;
	public final int GPF_FR_KEY = 1004;
	public final int DEFAULT_GPF_B1_KEY = 1005;
	public final int DEFAULT_GPF_B2_KEY = 1006;
	public final int GPF_B1_KEY = 1007;
	public final int GPF_B2_KEY = 1008;
	public final int DEFAULT_GPF_T1_KEY = 1009;
	public final int DEFAULT_GPF_T2_KEY = 1010;
	public final int GPF_T1_KEY = 1011;
	public final int GPF_T2_KEY = 1012;
	public final int TEXT_X_KEY = 1013;
	public final int TEXT_Y_KEY = 1014;

	// Normalizing gain value for Treble and Bass (2nd highest)
	protected final boolean NORMALIZE_TREBLE_TO_SECOND_EXTREME = true;
	protected final boolean NORMALIZE_BASS_TO_SECOND_EXTREME = true;

	protected final float SCB = 10f / 9f;  // Normalizing to 2nd highest
	protected final float SCT = 1.5151515f;

	protected int mNumOfBands;
	protected float mMaxGain;
	protected float mStepSize;
	/**
	 * Band frequency grid, searched in ascending order by GetEqGainFromBassTreble over its first
	 * mNumOfBands entries.
	 */
	protected float[] gpfFr;
	protected float[] default_gpfB1;
	protected float[] default_gpfB2;
	/**
	 * Working curves read by LerpTwoCurve; the default_ arrays are read only by init, which copies
	 * them here.
	 */
	protected float[] gpfB1;
	protected float[] gpfB2;
	protected float[] default_gpfT1;
	protected float[] default_gpfT2;
	protected float[] gpfT1;
	protected float[] gpfT2;
	protected String[] mTextX;
	protected String[] mTextY;


	/**
	 * Leaves every array null, so init or the full constructor must supply curves before any
	 * generate call.
	 */
	protected BassTreble () {
		// Initialize some default data

		mNumOfBands = 0;
		mMaxGain = 0;
		mStepSize = 0;
		gpfFr = null;
		default_gpfB1 = null;
		default_gpfB2 = null;
		gpfB1 = null;
		gpfB2 = null;
		default_gpfT1 = null;
		default_gpfT2 = null;
		gpfT1 = null;
		gpfT2 = null;
		mTextX = null;
		mTextY = null;
	}

	/**
	 * Creates the bass/treble curves from copies of the given arrays.
	 * Null arrays other than EQBands leave the matching field null.
	 */
	public BassTreble(int numOfBands, float maxGain, float stepSize, float[] EQBands, float[] defaultGPF1, float[] defaultGPF2, float[] GPF1, float[] GPF2, float[] DefaultGPFT1, float[] DefaultGPFT2, float[] GPFT1, float[] GPFT2, String[] TextX, String[] TextY) {
	    mNumOfBands = 0;
	    mMaxGain = 0;
	    mStepSize = 0;
	    gpfFr = null;
	    default_gpfB1 = null;
	    default_gpfB2 = null;
	    gpfB1 = null;
	    gpfB2 = null;
	    default_gpfT1 = null;
		default_gpfT2 = null;
		gpfT1 = null;
		gpfT2 = null;
		mTextX = null;
		mTextY = null;
		
		mNumOfBands = numOfBands;
		mMaxGain = maxGain;
		mStepSize = stepSize;
        
		// EQBands has no null check, unlike the other arrays, and needs at least numOfBands
		// entries because mNumOfBands is taken as given, not from its length.
		gpfFr = EQBands.clone();
		default_gpfB1 =  defaultGPF1 != null ? defaultGPF1.clone() : default_gpfB1;
		default_gpfB2 =  defaultGPF2 != null ? defaultGPF2.clone() : default_gpfB2;
		gpfB1 =  GPF1 != null ? GPF1.clone() : gpfB1;
		gpfB2 =  GPF2 != null ? GPF2.clone() : gpfB2;

		default_gpfT1 =  DefaultGPFT1 != null ? DefaultGPFT1.clone() : default_gpfT1;
		default_gpfT2 =  DefaultGPFT2 != null ? DefaultGPFT2.clone() : default_gpfT2;
		gpfT1 =  GPFT1 != null ? GPFT1.clone() : gpfT1;
		gpfT2 =  GPFT2 != null ? GPFT2.clone() : gpfT2;

		this.mTextX = TextX != null ? TextX.clone() : mTextX;
		this.mTextY = TextY != null ? TextY.clone() : mTextY;
	}

	/**
	 * Parcel Constructor
	 */
	private BassTreble(Parcel parcel) {
		// Reads must stay in the same order as writeToParcel writes; swapping any two fields
		// silently shifts every value after them.
		this();
		mNumOfBands = parcel.readInt();
		mMaxGain = parcel.readFloat();
		mStepSize = parcel.readFloat();
		gpfFr = getFloatArray(parcel, Float.class.getClassLoader()).clone();
		default_gpfB1 = getFloatArray(parcel, Float.class.getClassLoader());
		default_gpfB2 = getFloatArray(parcel, Float.class.getClassLoader());
		gpfB1 = getFloatArray(parcel, Float.class.getClassLoader());
		gpfB2 = getFloatArray(parcel, Float.class.getClassLoader());

		default_gpfT1 = getFloatArray(parcel, Float.class.getClassLoader());
		default_gpfT2 = getFloatArray(parcel, Float.class.getClassLoader());
		gpfT1 = getFloatArray(parcel, Float.class.getClassLoader());
		gpfT2 = getFloatArray(parcel, Float.class.getClassLoader());

		mTextX = getStringArray(parcel, String.class.getClassLoader());
		mTextY = getStringArray(parcel, String.class.getClassLoader());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable Writer
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mNumOfBands);
		out.writeFloat(mMaxGain);
		out.writeFloat(mStepSize);

		out.writeFloatArray(gpfFr);
		out.writeFloatArray(default_gpfB1);
		out.writeFloatArray(default_gpfB2);
		out.writeFloatArray(gpfB1);
		out.writeFloatArray(gpfB2);
		out.writeFloatArray(default_gpfT1);
		out.writeFloatArray(default_gpfT2);
		out.writeFloatArray(gpfT1);
		out.writeFloatArray(gpfT2);

		out.writeStringArray(mTextX);
		out.writeStringArray(mTextY);
	}

	public static final Parcelable.Creator<BassTreble> CREATOR = new Parcelable.Creator<BassTreble>() {
        @Override
        public BassTreble createFromParcel(Parcel in) {
            return new BassTreble(in);
        }

        @Override
        public BassTreble[] newArray(int size) {
            return new BassTreble[size];
        }
    };

    // Reads an array written with writeFloatArray
    private float[] getFloatArray(Parcel in, ClassLoader load) {
		// createFloatArray gives null when a null array was written, so nullable curves round-trip
		// as null.
		return in.createFloatArray();
	}

    // Reads an array written with writeStringArray
    private String[] getStringArray(Parcel in, ClassLoader load) {
		return in.createStringArray();
	}

    // Lerp two curves (GPF1 and GPF2) at [slot] on scale [alpha]
	private float LerpTwoCurve (float[] GPF1, float[] GPF2, int bgain, int lowerGPIdx, int upperGPIdx, float alpha) {

		float g;
		int absGain = bgain;
		if (absGain < 0) {
			absGain *= -1;
		}
		// Magnitudes 0 to 50 scale the first curve linearly; for example 25 gives half of GPF1
		// interpolated between the two slots.
		if (absGain <= 50) {
			g = absGain / 50.0f;
			g = g * GPF1[lowerGPIdx] * (1 - alpha) +
                                    g * GPF1[upperGPIdx] * (alpha);
		}
		else {
			// Above 50 the value blends from GPF1 toward GPF2: 75 gives g = 0.5, an even mix, and
			// 100 gives GPF2 alone; beyond 100 it extrapolates past GPF2.
			g = (absGain - 50) / 50.0f;
			g = ((g * GPF2[lowerGPIdx]) + (1 - g) * GPF1[lowerGPIdx]) * (1 - alpha) +
                                ((g * GPF2[upperGPIdx]) + (1 - g) * GPF1[upperGPIdx]) * (alpha);
		}
		// The curve is applied to the magnitude and the sign restored afterwards, so -25 gives the
		// exact negative of 25.
		if (bgain < 0) {
			g *= -1;
		}

		return g;
	}

	// Get eq gain from combination of Bass + Treble
	private int GetEqGainFromBassTreble(int bgain, int tgain, float[] eqbands, int numEQbands, float[] outGAIN, float eqmaxgain) {

		float fg;
		int slot1, slot2;
		float alpha;

		for (int i = 0 ; i < numEQbands ; i++) {
			// Finds the first grid point at or above the band frequency; with gpfFr {100, 1000,
			// 10000} and band 550, slot2 ends at 1.
			for (slot2 = 0 ; slot2 < mNumOfBands ; slot2++) {
				if (gpfFr[slot2] >= eqbands[i])
					break;
			}

			// slot1 is taken before slot2 is clamped: a band above the last grid point gets slot1
			// = slot2 = last index, and one below the first gets both 0, so alpha is 0 at either
			// edge.
			slot1 = slot2 - 1;
			if (slot1 < 0) {
				slot1 = 0;
			}
			if (slot2 >= mNumOfBands) {
				slot2 = mNumOfBands - 1;
			}
			// Continuing the example, alpha = (550 - 100) / (1000 - 100) = 0.5, halfway between
			// slots 0 and 1.
			alpha = slot1 == slot2 ? 0.0f : (eqbands[i] - gpfFr[slot1]) / (gpfFr[slot2] - gpfFr[slot1]);

            // Calculate fg gain from gain for point set (bass)
            // Calculate gain from gain for point set (treble)
			fg = LerpTwoCurve(gpfB1, gpfB2, bgain, slot1, slot2, alpha);
			// Bass and treble shares add with no clamping, so the scaled sum may exceed eqmaxgain.
			fg += LerpTwoCurve(gpfT1, gpfT2, tgain, slot1, slot2, alpha);
			fg *= eqmaxgain;

			outGAIN[i] = fg;
		}

		return 1;
	}

	// Get the difference between the eq gains of the end and the start Bass + Treble combinations
	private int GetEqGainFromBassTreble2(int startBgain, int startTgain, int endBgain, int endTgain, float[] eqbands, int numEQbands, float[] outGAIN, float eqmaxgain) {
		float[] startGains = new float[mNumOfBands];
		float[] endGains = new float[mNumOfBands];

		// startGains and endGains are sized by mNumOfBands, so this check keeps the per-band
		// writes inside them.
		if (numEQbands != mNumOfBands)
			return -1;

		if (GetEqGainFromBassTreble(startBgain, startTgain, eqbands, numEQbands, startGains, eqmaxgain) != 1)
			return -1;
		if (GetEqGainFromBassTreble(endBgain, endTgain, eqbands, numEQbands, endGains, eqmaxgain) != 1)
			return -1;

		for (int i = 0 ; i < numEQbands ; i++) {
			// Positive entries mean the end setting raises that band compared with the start
			// setting.
			outGAIN[i] = endGains[i] - startGains[i];
		}

		return 1;
	}

	public synchronized int getNumOfBands() {return mNumOfBands;}
	public synchronized float getMaxGain() {return mMaxGain;}
	public synchronized float getStepSize() {return mStepSize;}
	/**
	 * Returns the stored grid itself, so a caller writing into it changes the frequencies later
	 * generate calls use.
	 */
	public synchronized float[] getEQBands() {return gpfFr;}
	public synchronized String[] getTextX() {return mTextX;}
	public synchronized String[] getTextY() {return mTextY;}

	public synchronized void init(float maxgain, float[] eqbands) {
		int i;

		mMaxGain = maxgain;

		// The band count follows the new grid, and eqbands is cloned so later caller edits do not
		// reach it; step size and labels stay unchanged.
		mNumOfBands = eqbands.length;

		gpfFr = eqbands.clone();

		gpfB1 = new float[mNumOfBands];
		gpfB2 = new float[mNumOfBands];
		for (i = 0 ; i < mNumOfBands ; i++) {
			// Bass defaults are copied from index 0, so they must be non-null with at least as
			// many entries as eqbands.
			gpfB1[i] = default_gpfB1[i];
			gpfB2[i] = default_gpfB2[i];
		}
		gpfT1 = new float[mNumOfBands];
		gpfT2 = new float[mNumOfBands];
		for (i = 0 ; i < mNumOfBands ; i++) {
			// Treble defaults are aligned at the end instead: with 10 defaults and 8 bands,
			// entries 2 to 9 are used.
			gpfT1[gpfT1.length-1-i] = default_gpfT1[default_gpfT1.length-1-i];
			gpfT2[gpfT2.length-1-i] = default_gpfT2[default_gpfT2.length-1-i];
		}
	}

	// Generate Bass Treble Slider parameter
	public synchronized int generateBassTrebleGraph(int bgain, int tgain, float[] outGAIN) {
	    int ret;
		// The grid is passed as the evaluation points too, so for an ascending grid band i above 0
		// gets alpha 1 at slot i, and band 0 gets alpha 0, giving each curve value at its own
		// point.
		ret = GetEqGainFromBassTreble(bgain, tgain, gpfFr, gpfFr.length, outGAIN, mMaxGain);

		return ret;
	}

	// Generate the gain change between two Bass Treble Slider settings
	public synchronized int generateBassTrebleGraph2(int startBgain, int startTgain, int endBgain, int endTgain, float[] outGAIN) {
	    int ret;
		ret = GetEqGainFromBassTreble2(startBgain, startTgain, endBgain, endTgain, gpfFr, gpfFr.length, outGAIN, mMaxGain);

		return ret;
	}

	// Generate Gain parameter
	public synchronized int generateGainBassTrebleGraph(float[] bGains, float[] tGains, float[] outGAIN) {

		// bGains sets the loop length, so tGains and outGAIN need at least as many entries.
		for (int i = 0; i < bGains.length; i++) {
			outGAIN[i] = bGains[i] + tGains[i];
			// Unlike the slider path, this sum is clamped to plus or minus mMaxGain, so with max
			// 12, inputs 8 and 7 give 12.
			if (outGAIN[i] > mMaxGain) outGAIN[i] = mMaxGain;
			else if (outGAIN[i] < -mMaxGain) outGAIN[i] = -mMaxGain;
		}

		return 1;
	}
}
