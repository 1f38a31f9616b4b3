package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.util.SparseArray;

/**
 * 
 * This class stores values such as max gain, band number, bass values etc. of the current profiles.
 *
 */
public class SbxSoundProfileEqualizerSettings {

    /**
     * An enumeration of the application EQ preset(s). 
     *
     */
    public enum EQPreset {
        /**
         * The numeric values run 0..20 without gaps and match the positions in EQ_PRESET. For
         * example, EQ_PRESET[6] is "PUBG", the tag of PLAYER_UNKNOWN(6). Keep both in the same
         * order when adding a preset.
         */
        UNKNOWN(-1),
        GAMING(0),
        BATTLEFIELD1(1),
        CALL_OF_DUTY(2),
        COUNTERSTRIKE(3),
        DOTA2(4),
        OVERWATCH(5),
        PLAYER_UNKNOWN(6),
        ARENA_OF_VALOR(7),
        ACOUSTIC(8),
        CINEMANIA(9),
        CLASSICAL(10),
        COUNTRY(11),
        DANCE(12),
        FLAT(13),
        HIP_HOP(14),
        JAZZ(15),
        POP(16),
        R_AND_B(17),
        ROCK(18),
        VOCAL(19),
        CUSTOM(20);

        private final int mValue;
       
        /**
         * Maps each mValue to its constant, including UNKNOWN under -1. Values must stay unique,
         * because a later put with the same key replaces the earlier constant.
         */
        static final SparseArray<EQPreset> ENUMS = new SparseArray<EQPreset>();
        static {
            // Enum constants are created before this static block runs, so values() already holds
            // every preset here.
            for (EQPreset e : values())
                ENUMS.put(e.mValue, e);
        }
        
        EQPreset(int value) {
            mValue = value;
        }

        /**
         * Gets the tag of the specified EQPreset enumeration.
         * 
         * @param preset
         *             the specified EQPreset enumeration.
         * 
         * @return     the tag of the specified EQPreset enumeration.
         */
        public static String getTag(EQPreset preset) {
            // A null preset throws NullPointerException when the switch runs. UNKNOWN falls
            // through to default and returns an empty tag.
            switch (preset) {
                case ACOUSTIC:
                    return "acoustic";

                case CINEMANIA:
                    return "cinemania";

                case CLASSICAL:
                    return "classical";

                case COUNTRY:
                    return "country";

                case DANCE:
                    return "dance";

                case FLAT:
                    return "flat";

                case HIP_HOP:
                    return "hip_hop";

                case JAZZ:
                    return "jazz";

                case POP:
                    return "pop";

                case R_AND_B:
                    return "rnb";

                case ROCK:
                    return "rock";

                case VOCAL:
                    return "vocal";

                case CUSTOM:
                    return "custom_eq";

                case GAMING:
                    return "gaming";

                case BATTLEFIELD1:
                    return "battlefield1";

                case CALL_OF_DUTY:
                    return "call_of_duty";

                case COUNTERSTRIKE:
                    return "counterstrike";

                case DOTA2:
                    return "dota2";

                case OVERWATCH:
                    return "overwatch";

                case PLAYER_UNKNOWN:
                    // This tag is upper case, unlike the others. getEnum(String) compares ignoring
                    // case, so it still maps back to PLAYER_UNKNOWN.
                    return "PUBG";

                case ARENA_OF_VALOR:
                    return "arena_of_valor_eq";

                default:
                    return "";
            }
        }
        
        /**
         * Gets the EQPreset enumeration from the given value.
         * 
         * @param value
         *             the given value to obtains the EQPreset enumeration.
         * 
         * @return only one enumeration at a time, will be UNKNOWN if not found.
         */
        public static EQPreset getEnum(int value) {
            // Values with no entry map to UNKNOWN instead of null. For example, getEnum(21) and
            // getEnum(-5) both return UNKNOWN.
            return (ENUMS.get(value) == null ? UNKNOWN : ENUMS.get(value));
        }

        /**
         * Gets the EQPreset enumeration from the given tag.
         * 
         * @param tag
         *             the given tag to obtains the matched EQPreset.
         * 
         * @return only one enumeration at a time, will be UNKNOWN if not found.
         */
        public static EQPreset getEnum(String tag) {

          // A null, empty or unmatched tag returns UNKNOWN. The comparison ignores case, so "Jazz"
          // and "HIP_HOP" from EQ_PRESET resolve too. Every tag returned by getTag(EQPreset) needs
          // a matching check here.
          if (tag != null) {
              if (tag.equalsIgnoreCase("acoustic"))
                  return ACOUSTIC;
              if (tag.equalsIgnoreCase("cinemania"))
                  return CINEMANIA;
              if (tag.equalsIgnoreCase("classical"))
                  return CLASSICAL;
              if (tag.equalsIgnoreCase("country"))
                  return COUNTRY;
              if (tag.equalsIgnoreCase("dance"))
                  return DANCE;
              if (tag.equalsIgnoreCase("flat"))
                  return FLAT;
              if (tag.equalsIgnoreCase("hip_hop"))
                  return HIP_HOP;
              if (tag.equalsIgnoreCase("jazz"))
                  return JAZZ;
              if (tag.equalsIgnoreCase("pop"))
                  return POP;
              if (tag.equalsIgnoreCase("rnb"))
                  return R_AND_B;
              if (tag.equalsIgnoreCase("rock"))
                  return ROCK;
              if (tag.equalsIgnoreCase("vocal"))
                  return VOCAL;
              if (tag.equalsIgnoreCase("custom_eq"))
                  return CUSTOM;
              if (tag.equalsIgnoreCase("gaming"))
                  return GAMING;
              if (tag.equalsIgnoreCase("battlefield1"))
                  return BATTLEFIELD1;
              if (tag.equalsIgnoreCase("call_of_duty"))
                  return CALL_OF_DUTY;
              if (tag.equalsIgnoreCase("counterstrike"))
                  return COUNTERSTRIKE;
              if (tag.equalsIgnoreCase("dota2"))
                  return DOTA2;
              if (tag.equalsIgnoreCase("overwatch"))
                  return OVERWATCH;
              if (tag.equalsIgnoreCase("PUBG"))
                  return PLAYER_UNKNOWN;
              if (tag.equalsIgnoreCase("arena_of_valor_eq"))
                  return ARENA_OF_VALOR;
          }

          return UNKNOWN;
        }
        
        /**
         * @return     the integer value of the EQPreset enumeration.
         */
        public int getValue() {
          return mValue;
        }
        
        /**
         * Gets the tag of this EQPreset enumeration.
         * 
         * @return     the tag of this EQPreset enumeration.
         */
        public String getTag() {
          // Because values are unique, getEnum(mValue) returns this same constant. UNKNOWN
          // therefore yields "".
          return getTag(getEnum(mValue));
        }
    }

    /**
     * An array of string of the application EQ preset(s). 
     */
    public final static String[] EQ_PRESET = {
        "Gaming", "Battlefield1", "CALL_OF_DUTY", "COUNTERSTRIKE", "DOTA2", "Overwatch", "PUBG", "arena_of_valor_eq",
        "acoustic", "cinemania", "classical", "country", "dance", "flat", "HIP_HOP", "Jazz", "Pop", "rnb", "Rock", "Vocal", "custom_eq"
    };


    /**
     * This value is used to specify integer field is unknown.
     */
    public static int UNKNOWN_INT = -1;
    
    /** The ID of the EQ preset. */
    private int mId;
    /** The band number of the EQ preset. */
    private int mBandNum;
    /** The maximum gain value of the preset EQ. */
    private float mMaxGain;
    /** The step size of the preset EQ. */
    private float mStepSize;
    /** The bass level of the preset EQ. */
    private float mBassValue;
    /** The treble level of the preset EQ. */
    private float mTrebleValue;
    /** The name of the preset EQ. */
    private String mPresetName;
    /** The profile ID of the preset EQ. */
    private int mProfileId;
    /**
     * Both arrays stay null until set. The setters store copies, but the getters return the stored
     * arrays themselves, so changes a caller makes to a returned array show up in this object.
     */
    private float[] mEQGains;
    private float[] mEQBands;
    /** The output type of the EQ preset. */
    private int mOutputType;


    /**
     * Constructs a SbxSoundProfileEqualizerSettings object with defaults.
     */
    public SbxSoundProfileEqualizerSettings() {
        // The float fields become -1.0f. mProfileId and mOutputType are not set here and keep
        // Java's default of 0, not UNKNOWN_INT.
        mId = UNKNOWN_INT;
        mBandNum = UNKNOWN_INT;
        mMaxGain = UNKNOWN_INT;
        mStepSize = UNKNOWN_INT;
        mBassValue = UNKNOWN_INT;
        mTrebleValue = UNKNOWN_INT;
        mPresetName = null;
        mEQGains = null;
        mEQBands = null;
    }
    
    /**
     * Synchronizes the specified SbxSoundProfileEqualizerSettings object.
     * 
     * @param in
     *             the specified SbxSoundProfileEqualizerSettings object to synchronize.
     */
    public void syncup(SbxSoundProfileEqualizerSettings in) {
        // A null argument leaves every field unchanged.
        if (in != null) {
            // Scalars and the name are always overwritten, even when the source still holds
            // UNKNOWN_INT or null.
            mId = in.getId();
            mBandNum = in.getBandNum();
            mMaxGain = in.getMaxGain();
            mStepSize = in.getStepSize();
            mBassValue = in.getBassValue();
            mTrebleValue = in.getTrebleValue();
            mPresetName = in.getPresetName();
            mProfileId = in.getProfileId();
            mOutputType = in.getOutputType();
            // Arrays are copied so the two objects never share them. A null source array keeps
            // this object's current array instead of clearing it.
            mEQGains = (in.getEQGains() != null ? in.getEQGains().clone() : mEQGains);
            mEQBands = (in.getEQBands() != null ? in.getEQBands().clone() : mEQBands);
        }
    }


    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }


    /**
     * Sets the band number of the application EQ preset.
     * 
     * @param bandNum
     *             the specified band number of the application EQ preset.
     */
    public void setBandNum(int bandNum) {
        mBandNum = bandNum;
    }

    /**
     * @return the specified band number of the application EQ preset.
     */
    public int getBandNum() {
        return mBandNum;
    }

    /**
     * Sets the maximum gain value of the application EQ preset.
     * 
     * @param maxGain
     *             the specified maximum gain value of the application EQ preset.
     */
    public void setMaxGain(float maxGain) {
        mMaxGain = maxGain;
    }

    /**
     * @return the specified maximum gain value of the application EQ preset.
     */
    public float getMaxGain() {
        return mMaxGain;
    }

    /**
     * Sets the step size of the application EQ preset.
     * 
     * @param stepSize
     *             the specified step size of the application EQ preset.
     */
    public void setStepSize(float stepSize) {
        mStepSize = stepSize;
    }

    /**
     * @return the specified step size of the application EQ preset.
     */
    public float getStepSize() {
        return mStepSize;
    }

    /**
     * Sets the bass level of the application EQ preset.
     * 
     * @param bassValue
     *             the specified bass level of the application EQ preset.
     */
    public void setBassValue(float bassValue) {
        mBassValue = bassValue;
    }

    /**
     * @return the specified bass level of the application EQ preset.
     */
    public float getBassValue() {
        return mBassValue;
    }

    /**
     * Sets the treble level of the application EQ preset.
     * 
     * @param trebleValue
     *             the specified treble level of the application EQ preset.
     */
    public void setTrebleValue(float trebleValue) {
        mTrebleValue = trebleValue;
    }

    /**
     * @return the specified treble level of the application EQ preset.
     */
    public float getTrebleValue() {
        return mTrebleValue;
    }

    /**
     * Sets the name of the application EQ preset.
     * 
     * @param presetName
     *             the specified name of the application EQ preset.
     */
    public void setPresetName(String presetName) {
        mPresetName = presetName;
    }

    /**
     * @return the specified name of the application EQ preset.
     */
    public String getPresetName() {
        return mPresetName;
    }

    /**
     * Sets the profile ID of the application EQ preset.
     * 
     * @param profileId
     *             the specified profile ID of the application EQ preset.
     */
    public void setProfileId(int profileId) {
        mProfileId = profileId;
    }

    /**
     * @return the profile ID of the application EQ preset.
     */
    public int getProfileId() {
        return mProfileId;
    }

    /**
     * Sets the output type of the application EQ preset.
     * 
     * @param outputType
     *             the specified output type of the application EQ preset.
     */
    public void setOutputType(int outputType) {
        mOutputType = outputType;
    }

    /**
     * @return the output type of the application EQ preset.
     */
    public int getOutputType() {
        return mOutputType;
    }

    /**
     * A null argument throws NullPointerException. The copy keeps later changes to the caller's
     * array out of this object.
     */
    public void setEQGains(float[] gains) {
        mEQGains = gains.clone();
    }
    public float[] getEQGains() {
        return mEQGains;
    }

    /**
     * A null argument throws NullPointerException. The copy keeps later changes to the caller's
     * array out of this object.
     */
    public void setEQBands(float[] bands) {
        mEQBands = bands.clone();
    }
    public float[] getEQBands() {
        return mEQBands;
    }
}
