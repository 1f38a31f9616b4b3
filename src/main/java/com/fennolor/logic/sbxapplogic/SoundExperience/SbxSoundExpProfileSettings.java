/*
 * Holds one sound setting belonging to a profile, with its kind, enabled flag, current, default,
 * minimum, maximum and step values, output type and owning profile id, and carries the scalar part
 * between Android components as a Parcelable. Numeric fields start at UNKNOWN_INT, so an unset int
 * reads as -1 and an unset float as -1.0. writeToParcel and the protected Parcel constructor share
 * one field order that must stay aligned. syncup copies another settings object onto this one,
 * including its equalizer, voice and multi-mode parts.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SbxSoundExpProfileSettings implements Parcelable {

    /**
     * The framework uses this static field to rebuild settings from a Parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<SbxSoundExpProfileSettings> CREATOR =
            new Creator<SbxSoundExpProfileSettings>() {
                @Override
                public SbxSoundExpProfileSettings createFromParcel(Parcel in) {
                    return new SbxSoundExpProfileSettings(in);
                }

                @Override
                public SbxSoundExpProfileSettings[] newArray(int size) {
                    return new SbxSoundExpProfileSettings[size];
                }
            };
    public static int UNKNOWN_INT = -1;
    private int mId = UNKNOWN_INT;
    private SbxSoundSettingType mSoundEffectType = SbxSoundSettingType.UNKNOWN;
    private boolean mIsEnable = false;
    private String mDescription = null;
    /**
     * The int sentinel widens to float here, so unset float values are -1.0f.
     */
    private float mValue = UNKNOWN_INT;
    private float mDefaultValue = UNKNOWN_INT;
    private boolean mIsMultiMode = false;

    /**
     * Reads in writeToParcel's order: id, enable byte, description, value, default, multi-mode
     * byte, min, max, step, output type, four extra ints, then profile id. The initializers of
     * fields declared later still run before this body, so the values read here stick. Being
     * protected, it can be called from subclasses and the same package.
     */
    protected SbxSoundExpProfileSettings(Parcel in) {
        mId = in.readInt();
        mIsEnable = in.readByte() != 0;
        mDescription = in.readString();
        mValue = in.readFloat();
        mDefaultValue = in.readFloat();
        mIsMultiMode = in.readByte() != 0;
        mMinValue = in.readFloat();
        mMaxValue = in.readFloat();
        mStepSize = in.readFloat();
        mOutputType = in.readInt();
        mExtraColumn1 = in.readInt();
        mExtraColumn2 = in.readInt();
        mExtraColumn3 = in.readInt();
        mExtraColumn4 = in.readInt();
        mProfileId = in.readInt();
    }

    public SbxSoundExpProfileSettings() {
    }

    /**
     * Copies another settings object through the setters; null leaves this one unchanged and the
     * id is kept. The equalizer and voice objects are assigned by reference, so both settings then
     * share those instances, while the multi-mode array passes through setMultiModeValues and gets
     * a fresh array holding the same elements.
     */
    public void syncup(SbxSoundExpProfileSettings settings) {
        if (null != settings) {
            setSoundEffectType(settings.getSoundEffectType());
            setEnable(settings.isEnable());
            setDescription(settings.getDescription());
            setValue(settings.getValue());
            setDefaultValue(settings.getDefaultValue());
            setMultiMode(settings.isMultiMode());
            setMinValue(settings.getMinValue());
            setMaxValue(settings.getMaxValue());
            setStepSize(settings.getStepSize());
            setProfileId(settings.getProfileId());
            setSbxSoundProfileEqualizerSettings(settings.getSbxSoundProfileEqualizerSettings());
            setSbxProfileVoiceSettings(settings.getSbxProfileVoiceSettings());
            setMultiModeValues(settings.getMultiModeValues());
            setOutputType(settings.getOutputType());
        }
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public SbxSoundSettingType getSoundEffectType() {
        return mSoundEffectType;
    }

    public void setSoundEffectType(SbxSoundSettingType soundEffectType) {
        mSoundEffectType = soundEffectType;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public float getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

    public boolean isMultiMode() {
        return mIsMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        mIsMultiMode = multiMode;
    }

    public SbxSoundProfileEqualizerSettings getSbxSoundProfileEqualizerSettings() {
        return mSbxSoundProfileEqualizerSettings;
    }

    public void setSbxSoundProfileEqualizerSettings(SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings) {
        mSbxSoundProfileEqualizerSettings = sbxSoundProfileEqualizerSettings;
    }

    public SbxProfileVoiceSettings getSbxProfileVoiceSettings() {
        return mSbxProfileVoiceSettings;
    }

    public void setSbxProfileVoiceSettings(SbxProfileVoiceSettings sbxProfileVoiceSettings) {
        mSbxProfileVoiceSettings = sbxProfileVoiceSettings;
    }

    /**
     * Returns the stored array itself, not a copy, so writes into its slots change this object.
     */
    public SbxSoundExpProfileSettingsMultiMode[] getMultiModeValues() {
        return mMultiModeValues;
    }

    /**
     * Stores a shallow copy: Arrays.copyOf gives a new array of the same length with the same
     * element references, so replacing a slot in the caller's array later does not reach this
     * object, but changes inside a shared element do. A null argument stores null.
     */
    public void setMultiModeValues(SbxSoundExpProfileSettingsMultiMode[] multiModeValues) {

        mMultiModeValues =
                (multiModeValues == null) ? null : Arrays.copyOf(multiModeValues, multiModeValues.length);
    }

    public float getMinValue() {
        return mMinValue;
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public float getStepSize() {
        return mStepSize;
    }

    public void setStepSize(float stepSize) {
        mStepSize = stepSize;
    }

    public int getProfileId() {
        return mProfileId;
    }

    public void setProfileId(int profileId) {
        mProfileId = profileId;
    }

    public int getOutputType() {
        return mOutputType;
    }

    public void setOutputType(int outputType) {
        mOutputType = outputType;
    }

    public int getExtraColumn1() {
        return mExtraColumn1;
    }

    public void setExtraColumn1(int extraColumn1) {
        mExtraColumn1 = extraColumn1;
    }

    public int getExtraColumn2() {
        return mExtraColumn2;
    }

    public void setExtraColumn2(int extraColumn2) {
        mExtraColumn2 = extraColumn2;
    }

    public int getExtraColumn3() {
        return mExtraColumn3;
    }

    public void setExtraColumn3(int extraColumn3) {
        mExtraColumn3 = extraColumn3;
    }

    public int getExtraColumn4() {
        return mExtraColumn4;
    }

    public void setExtraColumn4(int extraColumn4) {
        mExtraColumn4 = extraColumn4;
    }

    /**
     * Returns 0 because only ints, floats, bytes and a string are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalar fields in the constructor's read order; booleans become one byte, e.g.
     * mIsMultiMode true is written as 1 and read back as true since 1 != 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeByte((byte) (mIsEnable ? 1 : 0));
        dest.writeString(mDescription);
        dest.writeFloat(mValue);
        dest.writeFloat(mDefaultValue);
        dest.writeByte((byte) (mIsMultiMode ? 1 : 0));
        dest.writeFloat(mMinValue);
        dest.writeFloat(mMaxValue);
        dest.writeFloat(mStepSize);
        dest.writeInt(mOutputType);
        dest.writeInt(mExtraColumn1);
        dest.writeInt(mExtraColumn2);
        dest.writeInt(mExtraColumn3);
        dest.writeInt(mExtraColumn4);
        // Written last, after the extra columns and out of declaration order, so the constructor
        // must also read it last.
        dest.writeInt(mProfileId);
    }

    /**
     * Declared after the methods; their initializers still run before any constructor body, so a
     * parcel read is not undone. The range and step floats start at -1.0f like the others.
     */
    private int mOutputType = UNKNOWN_INT;
    private SbxSoundExpProfileSettingsMultiMode[] mMultiModeValues = null;
    private float mMinValue = UNKNOWN_INT;
    private float mMaxValue = UNKNOWN_INT;
    private float mStepSize = UNKNOWN_INT;
    private int mExtraColumn1 = UNKNOWN_INT;
    private int mExtraColumn2 = UNKNOWN_INT;
    private int mExtraColumn3 = UNKNOWN_INT;
    private int mExtraColumn4 = UNKNOWN_INT;
    private int mProfileId = UNKNOWN_INT;
    private SbxSoundProfileEqualizerSettings mSbxSoundProfileEqualizerSettings = null;
    private SbxProfileVoiceSettings mSbxProfileVoiceSettings = null;

    /**
     * Kinds of sound setting held in mSoundEffectType; UNKNOWN is the default for a new object.
     */
    public enum SbxSoundSettingType {
        UNKNOWN,
        EQUALIZER,
        IMMERSION,
        CRYSTALIZER,
        CRYSTALIZER_ENABLE,
        BASS,
        SVM,
        DIALOGPLUS,
        VOICEFX,
        IMMERSION_MODE,
        SVMPLUS_MODE,
        DIALOGPLUS_MODE,
        DOLBY,
        ALL
    }
}
