package com.fennolor.logic.sbxapplogic.SoundExperience;

/**
 * 
 * This class stores values such as ID, profile name, and voice preset name of the installed profile.
 *	
 */
public class StoredInstalledProfileVoiceValues {

    /**
     * This value is used to specify integer field is unknown.
     */
    public static int UNKNOWN_INT = -1;

    /** The ID of the installed profile */
    private int mId;
    /** The profile name of the installed profile */
    private String mProfileName;
    /** The voice preset name of the installed profile */
    private String mVoicePresetName;
    /** The noise reduction mode of the installed profile */
    private int mNoiseReduction;
    /** The output type of the installed profile */
    private int mOutputType;

    /**
     * Constructs an StoredInstalledProfileVoiceValues object with defaults.
     */
    public StoredInstalledProfileVoiceValues() {
        // UNKNOWN_INT (-1) marks an unset output type until setOutputType is called.
        mOutputType = UNKNOWN_INT;
        mId = UNKNOWN_INT;
        mProfileName = null;
        mVoicePresetName = null;
        // UNKNOWN_INT (-1) marks an unset noise reduction mode until setNoiseReduction is called.
        mNoiseReduction = UNKNOWN_INT;
    }

    /**
     * Returns UNKNOWN_INT (-1) until setId has been called.
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * Sets the profile name of the installed profile.
     * 
     * @param profileName
     *             the specified profile name of the installed profile.
     */
    public void setProfileName(String profileName) {
        mProfileName = profileName;
    }

    /**
     * @return the specified profile name of the installed profile.
     */
    public String getProfileName() {
        return mProfileName;
    }

    /**
     * Sets the voice preset name of the installed profile.
     * 
     * @param voicePresetName
     *             the specified voice preset name of the installed profile.
     */
    public void setVoicePresetName(String voicePresetName) {
        mVoicePresetName = voicePresetName;
    }

    /**
     * @return the specified voice preset name of the installed profile.
     */
    public String getVoicePresetName() {
        return mVoicePresetName;
    }

    /**
     * Sets the noise reduction mode of the installed profile.
     * 
     * @param noiseReduction
     *             the specified noise reduction mode of the installed profile.
     */
    public void setNoiseReduction(int noiseReduction) {
        // No range check is made; any int, including UNKNOWN_INT, is stored as given.
        mNoiseReduction = noiseReduction;
    }

    /**
     * @return the specified noise reduction mode of the installed profile.
     */
    public int getNoiseReduction() {
        return mNoiseReduction;
    }

    /**
     * Sets the output type of the installed profile.
     * 
     * @param outputType
     *             the specified output type of the installed profile.
     */
    public void setOutputType(int outputType) {
        mOutputType = outputType;
    }

    /**
     * @return the specified output type of the installed profile.
     */
    public int getOutputType() {
        return mOutputType;
    }
}
