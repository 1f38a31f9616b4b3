package com.fennolor.logic.sbxapplogic.SoundExperience;

/**
 * Holds one profile's voice effect settings: id, preset type, preset id and name, an enable flag,
 * preset values and a noise reduction level. A new object starts with -1 ids, UNKNOWN type, null
 * strings and a false flag. syncup copies every field from another instance through the setters,
 * so the two then hold equal values.
 */
public class SbxProfileVoiceSettings {

    public enum PresetType {
        UNKNOWN, VOICEFX_RECORDING, VOICEFX_MEGAPHONE
    }

    public static int UNKNOWN_INT = -1;

    private int mId;
    private PresetType mPresetType ;
    private int mPresetId;
    private String mPresetName;
    private boolean mIsPresetTypeEnable;
    private String mPresetValues;
    private int mNoiseReduction;

    public SbxProfileVoiceSettings(){
        mId = UNKNOWN_INT;
        mPresetType = PresetType.UNKNOWN;
        mPresetId = UNKNOWN_INT;
        mPresetName = null;
        mIsPresetTypeEnable = false;
        mPresetValues = null;
        mNoiseReduction = UNKNOWN_INT;
    }

    /**
     * A null other throws NullPointerException at the first getter, before any field changes; the
     * strings are shared by reference.
     */
    public void syncup(SbxProfileVoiceSettings other)
    {
        setId(other.getId());
        setPresetType(other.getPresetType());
        setPresetId(other.getPresetId());
        setPresetName(other.getPresetName());
        // The boolean getter is named isPresetTypeEnable, unlike the get prefix used by the other
        // fields.
        setPresetTypeEnable(other.isPresetTypeEnable());
        setPresetValues(other.getPresetValues());
        setNoiseReduction(other.getNoiseReduction());
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public PresetType getPresetType() {
        return mPresetType;
    }

    /**
     * Null is stored as given, replacing the UNKNOWN default.
     */
    public void setPresetType(PresetType presetType) {
        this.mPresetType = presetType;
    }

    public int getPresetId() {
        return mPresetId;
    }

    public void setPresetId(int mPresetId) {
        this.mPresetId = mPresetId;
    }

    public String getPresetName() {
        return mPresetName;
    }

    public void setPresetName(String name) {
        this.mPresetName = name;
    }

    public boolean isPresetTypeEnable () {
        return mIsPresetTypeEnable;
    }

    public void setPresetTypeEnable(boolean enable) {
        this.mIsPresetTypeEnable = enable;
    }

    public String getPresetValues() {
        return mPresetValues;
    }

    /**
     * Preset values are kept as a single raw string, unparsed here.
     */
    public void setPresetValues(String value) {this.mPresetValues = value;}

    public int getNoiseReduction() {
        return mNoiseReduction;
    }

    /**
     * No range check; -1 remains the unset marker.
     */
    public void setNoiseReduction(int mPNoiseReduction) {
        this.mNoiseReduction = mPNoiseReduction;
    }

}
