package com.fennolor.logic.sbxapplogic.SoundExperience;

/**
 * One selectable mode of a multi-mode sound setting (a row of the
 * SoundExperienceProfileSettingsMultiMode table): its row id, the string resource name that
 * describes it, the setting value it stands for, and the id of the setting it belongs to.
 */
public class SbxSoundExpProfileSettingsMultiMode {
    private int mId;
    private String mDescription;
    private float mValue;
    private int mSettingsId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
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

    public void setSettingsId(int settingsId) {
        mSettingsId = settingsId;
    }
}
