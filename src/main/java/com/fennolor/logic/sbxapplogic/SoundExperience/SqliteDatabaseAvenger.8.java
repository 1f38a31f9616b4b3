package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Builds the Counter-Strike profile: its equalizer, immersion, crystalizer, SVM, dialog-plus, voice and Dolby
 * settings and their multi-mode entries, which it saves through the profile database helper.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice
{
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();
    /**
     * One instance per builder object, reused on every call. Each call overwrites its fields and
     * attaches this same object to the returned output-type-4 equalizer setting. A list returned
     * by an earlier call therefore shares it and sees the values written by later calls.
     */
    SbxSoundProfileEqualizerSettings eqSettingsCounterStrikeHP = new SbxSoundProfileEqualizerSettings();

    /**
     * Writes the profile's lighting first. Then, for output type 2 and after that output type 4,
     * it writes the same eleven settings, their multi-mode choices and one voice-morph record. It
     * returns the 22 settings in write order: the first eleven are type 2 and the last eleven type
     * 4. Multi-mode choices and voice records are stored but not returned. Both arguments are
     * dereferenced at once, so a null for either throws before anything is written. Nothing here
     * checks for rows already stored under this profile name. Writes made before a failing helper
     * call are not undone here.
     */
    public ArrayList<SbxSoundExpProfileSettings> createCounterStrikeProfile(SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper, SbxSoundExpProfile sbxSoundExpProfile)
    {
        ArrayList<SbxSoundExpProfileSettings> arraylist = new ArrayList();
        // Lighting is written through updateProfileTable before any setting row. The profile row
        // stays updated even if a later write fails.
        sbxSoundExpProfile.setLigting("pulsate_red");
        sbxSoundExpProfile.setIsLightingOn(1);
        sbxSoundExpProfileDBHelper.updateProfileTable(sbxSoundExpProfile);
        SbxSoundProfileEqualizerSettings sbxsoundprofileequalizersettings = new SbxSoundProfileEqualizerSettings();
        sbxsoundprofileequalizersettings.setBandNum(bassTrebleInfo.getNumOfBands());
        sbxsoundprofileequalizersettings.setEQBands(bassTrebleInfo.getEQBands());
        sbxsoundprofileequalizersettings.setMaxGain(bassTrebleInfo.getMaxGain());
        sbxsoundprofileequalizersettings.setStepSize(bassTrebleInfo.getStepSize());
        sbxsoundprofileequalizersettings.setBassValue(3F);
        sbxsoundprofileequalizersettings.setTrebleValue(-1F);
        // Ten gains are given here, while band count and layout come from bassTrebleInfo above.
        // Keep this array the same length as that band count if either changes.
        sbxsoundprofileequalizersettings.setEQGains(new float[] {
            0.0F, 3F, -5F, -4F, -3F, -1F, -1F, 0.0F, -1F, 2.0F
        });
        sbxsoundprofileequalizersettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getTag());
        // Output type 2 tags this whole first block. Every setting, the equalizer row and the
        // voice record down to the first voice-morph call use 2. Multi-mode rows take it from
        // their parent through getOutputType().
        sbxsoundprofileequalizersettings.setOutputType(2);
        sbxSoundExpProfileDBHelper.createEqSettingsTable(sbxSoundExpProfile.getName(), sbxsoundprofileequalizersettings);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        sbxsoundexpprofilesettings.setEnable(true);
        sbxsoundexpprofilesettings.setDescription("equalizer");
        sbxsoundexpprofilesettings.setMaxValue(sbxsoundprofileequalizersettings.getMaxGain());
        // The range is symmetric around zero and follows the maximum gain. For example, with a
        // maximum gain of 12 the range runs from -12 to 12.
        sbxsoundexpprofilesettings.setMinValue(-sbxsoundprofileequalizersettings.getMaxGain());
        sbxsoundexpprofilesettings.setStepSize(sbxsoundprofileequalizersettings.getStepSize());
        sbxsoundexpprofilesettings.setMultiMode(false);
        sbxsoundexpprofilesettings.setProfileId(sbxSoundExpProfile.getId());
        // Value and default both come from the preset, not from the gains above. Changing only the
        // gains leaves what is stored here unchanged.
        sbxsoundexpprofilesettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings.setOutputType(2);
        sbxsoundexpprofilesettings.setSbxSoundProfileEqualizerSettings(sbxsoundprofileequalizersettings);
        arraylist.add(sbxsoundexpprofilesettings);
        // Each setting is added to the list just before its row is written, so the returned list
        // keeps the same order as the writes.
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings1 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings1.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        sbxsoundexpprofilesettings1.setEnable(true);
        sbxsoundexpprofilesettings1.setDescription("immersion_level");
        sbxsoundexpprofilesettings1.setValue(0.67F);
        sbxsoundexpprofilesettings1.setDefaultValue(0.67F);
        sbxsoundexpprofilesettings1.setMultiMode(false);
        sbxsoundexpprofilesettings1.setMinValue(0.0F);
        sbxsoundexpprofilesettings1.setMaxValue(1.0F);
        // Steps of 0.01 over 0 to 1 give 101 positions, so 0.67 is position 67.
        sbxsoundexpprofilesettings1.setStepSize(0.01F);
        sbxsoundexpprofilesettings1.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings1.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings1);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings1);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings2 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        sbxsoundexpprofilesettings2.setEnable(true);
        sbxsoundexpprofilesettings2.setDescription("immersion_mode");
        // Value and default 2 select "avenger_surround_2", the last of the three choices written
        // below.
        sbxsoundexpprofilesettings2.setValue(2.0F);
        sbxsoundexpprofilesettings2.setDefaultValue(2.0F);
        sbxsoundexpprofilesettings2.setMultiMode(true);
        sbxsoundexpprofilesettings2.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings2.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings2);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings2);
        // First of three surround choices, values 0 to 2, all linked to the immersion mode
        // setting. The setting type passed with each call stores them under IMMERSION_MODE with
        // the parent's output type.
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode.setDescription("avenger_surround_0");
        sbxsoundexpprofilesettingsmultimode.setValue(0.0F);
        // The id is read only after createSettingsTable has run for the parent setting, so these
        // entries must stay below that call. Whatever id that call leaves on the setting is what
        // links the three surround choices to it.
        sbxsoundexpprofilesettingsmultimode.setSettingsId(sbxsoundexpprofilesettings2.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings2.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode1 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode1.setDescription("avenger_surround_1");
        sbxsoundexpprofilesettingsmultimode1.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode1.setSettingsId(sbxsoundexpprofilesettings2.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode1, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings2.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode2 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode2.setDescription("avenger_surround_2");
        sbxsoundexpprofilesettingsmultimode2.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode2.setSettingsId(sbxsoundexpprofilesettings2.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings2.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings3 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings3.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        sbxsoundexpprofilesettings3.setEnable(true);
        sbxsoundexpprofilesettings3.setDescription("crystalizer_level");
        sbxsoundexpprofilesettings3.setValue(0.2F);
        sbxsoundexpprofilesettings3.setDefaultValue(0.2F);
        sbxsoundexpprofilesettings3.setMultiMode(false);
        sbxsoundexpprofilesettings3.setMinValue(0.0F);
        sbxsoundexpprofilesettings3.setMaxValue(1.0F);
        sbxsoundexpprofilesettings3.setStepSize(0.01F);
        sbxsoundexpprofilesettings3.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings3.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings3);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings3);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings4 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings4.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        sbxsoundexpprofilesettings4.setEnable(true);
        sbxsoundexpprofilesettings4.setDescription("crystalizer_enable");
        // Value 1 selects "crystalizer_enabled". The crystalizer level above is stored as a
        // separate setting.
        sbxsoundexpprofilesettings4.setValue(1.0F);
        sbxsoundexpprofilesettings4.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings4.setMultiMode(true);
        sbxsoundexpprofilesettings4.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings4.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings4);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings4);
        // Only two choices exist for this switch: 0 for disabled and 1 for enabled.
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode3 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode3.setDescription("crystalizer_disabled");
        sbxsoundexpprofilesettingsmultimode3.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode3.setSettingsId(sbxsoundexpprofilesettings4.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode3, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings4.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode4 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode4.setDescription("crystalizer_enabled");
        sbxsoundexpprofilesettingsmultimode4.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode4.setSettingsId(sbxsoundexpprofilesettings4.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode4, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings4.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings5 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings5.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        sbxsoundexpprofilesettings5.setEnable(true);
        sbxsoundexpprofilesettings5.setDescription("svm_level");
        // The level is stored as 0 while its default is 0.74, which is 74 steps of 0.01 above the
        // minimum.
        sbxsoundexpprofilesettings5.setValue(0.0F);
        sbxsoundexpprofilesettings5.setDefaultValue(0.74F);
        sbxsoundexpprofilesettings5.setMultiMode(false);
        sbxsoundexpprofilesettings5.setMinValue(0.0F);
        sbxsoundexpprofilesettings5.setMaxValue(1.0F);
        sbxsoundexpprofilesettings5.setStepSize(0.01F);
        sbxsoundexpprofilesettings5.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings5.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings5);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings5);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings6 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings6.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        sbxsoundexpprofilesettings6.setEnable(true);
        sbxsoundexpprofilesettings6.setDescription("svm_plus_mode");
        sbxsoundexpprofilesettings6.setValue(2.0F);
        // The stored value 2 and the default 0 point at different multi-mode choices; see the
        // entries below.
        sbxsoundexpprofilesettings6.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings6.setMultiMode(true);
        sbxsoundexpprofilesettings6.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings6.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings6);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings6);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode5 = new SbxSoundExpProfileSettingsMultiMode();
        // The description suffix does not follow the stored value: smart_vol_1 holds 0,
        // smart_vol_2 holds 1 and smart_vol_0 holds 2. The parent's value of 2 therefore points at
        // "avenger_smart_vol_0", and its default of 0 at "avenger_smart_vol_1". Match by value,
        // not by suffix.
        sbxsoundexpprofilesettingsmultimode5.setDescription("avenger_smart_vol_1");
        sbxsoundexpprofilesettingsmultimode5.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode5.setSettingsId(sbxsoundexpprofilesettings6.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode5, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings6.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode6 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode6.setDescription("avenger_smart_vol_2");
        sbxsoundexpprofilesettingsmultimode6.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode6.setSettingsId(sbxsoundexpprofilesettings6.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode6, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings6.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode7 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode7.setDescription("avenger_smart_vol_0");
        sbxsoundexpprofilesettingsmultimode7.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode7.setSettingsId(sbxsoundexpprofilesettings6.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode7, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings6.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings7 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings7.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        sbxsoundexpprofilesettings7.setEnable(true);
        sbxsoundexpprofilesettings7.setDescription("dialog_plus_level");
        sbxsoundexpprofilesettings7.setValue(0.0F);
        sbxsoundexpprofilesettings7.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings7.setMultiMode(false);
        sbxsoundexpprofilesettings7.setMinValue(0.0F);
        sbxsoundexpprofilesettings7.setMaxValue(1.0F);
        sbxsoundexpprofilesettings7.setStepSize(0.01F);
        sbxsoundexpprofilesettings7.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings7.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings7);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings7);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings8 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings8.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        sbxsoundexpprofilesettings8.setEnable(true);
        sbxsoundexpprofilesettings8.setDescription("dialog_plus_mode");
        sbxsoundexpprofilesettings8.setValue(0.0F);
        sbxsoundexpprofilesettings8.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings8.setMultiMode(true);
        sbxsoundexpprofilesettings8.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings8.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings8);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings8);
        // Dialog plus has four choices, values 0 to 3, unlike the three-way modes above. Value and
        // default 0 select "avenger_dialogplus_0".
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode8 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode8.setDescription("avenger_dialogplus_0");
        sbxsoundexpprofilesettingsmultimode8.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode8.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode8, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode9 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode9.setDescription("avenger_dialogplus_1");
        sbxsoundexpprofilesettingsmultimode9.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode9.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode9, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode10 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode10.setDescription("avenger_dialogplus_2");
        sbxsoundexpprofilesettingsmultimode10.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode10.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode10, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode11 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode11.setDescription("avenger_dialogplus_3");
        sbxsoundexpprofilesettingsmultimode11.setValue(3F);
        sbxsoundexpprofilesettingsmultimode11.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode11, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings9 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings9.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        sbxsoundexpprofilesettings9.setEnable(true);
        sbxsoundexpprofilesettings9.setDescription("voice_fx_counter_strike");
        sbxsoundexpprofilesettings9.setMultiMode(false);
        sbxsoundexpprofilesettings9.setMinValue(0.0F);
        // Min, max and step are all 0, so this setting has no adjustable range.
        sbxsoundexpprofilesettings9.setMaxValue(0.0F);
        sbxsoundexpprofilesettings9.setStepSize(0.0F);
        sbxsoundexpprofilesettings9.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings9);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings9);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings10 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings10.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        sbxsoundexpprofilesettings10.setEnable(true);
        // Value 2 and default 1 select different choices among the three Dolby entries below.
        sbxsoundexpprofilesettings10.setValue(2.0F);
        sbxsoundexpprofilesettings10.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings10.setDescription("dolby_CounterStrike");
        sbxsoundexpprofilesettings10.setMultiMode(true);
        sbxsoundexpprofilesettings10.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings10);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings10);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode12 = new SbxSoundExpProfileSettingsMultiMode();
        // As with smart volume, suffix and value differ: dolby_3 holds 1, dolby_1 holds 2 and
        // dolby_2 holds 3. The parent's value 2 selects "avenger_dolby_1" and its default 1
        // selects "avenger_dolby_3".
        sbxsoundexpprofilesettingsmultimode12.setDescription("avenger_dolby_3");
        sbxsoundexpprofilesettingsmultimode12.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode12.setSettingsId(sbxsoundexpprofilesettings10.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode12, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings10.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode13 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode13.setDescription("avenger_dolby_1");
        sbxsoundexpprofilesettingsmultimode13.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode13.setSettingsId(sbxsoundexpprofilesettings10.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode13, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings10.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode14 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode14.setDescription("avenger_dolby_2");
        sbxsoundexpprofilesettingsmultimode14.setValue(3F);
        sbxsoundexpprofilesettingsmultimode14.setSettingsId(sbxsoundexpprofilesettings10.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode14, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings10.getOutputType());
        // One voice-morph record is written per output type, keyed by profile name. This one is
        // for type 2, and the matching type-4 record follows the second block.
        StoredInstalledProfileVoiceValues storedinstalledprofilevoicevalues = new StoredInstalledProfileVoiceValues();
        storedinstalledprofilevoicevalues.setNoiseReduction(1);
        storedinstalledprofilevoicevalues.setProfileName(sbxSoundExpProfile.getName());
        // The type-4 record below stores the same preset name and noise reduction, so change both
        // together.
        storedinstalledprofilevoicevalues.setVoicePresetName("Neutral");
        storedinstalledprofilevoicevalues.setOutputType(2);
        sbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(storedinstalledprofilevoicevalues);
        // Second block, for output type 4. It writes the same eleven setting kinds and multi-mode
        // choices as above, with its own gains and several different starting values. It fills the
        // shared field instead of a new local.
        eqSettingsCounterStrikeHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsCounterStrikeHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsCounterStrikeHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsCounterStrikeHP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsCounterStrikeHP.setBassValue(3F);
        eqSettingsCounterStrikeHP.setTrebleValue(-1F);
        // These gains differ from the type-2 gains in most bands: the first is -4 instead of 0 and
        // the last is 2.5 instead of 2.
        eqSettingsCounterStrikeHP.setEQGains(new float[] {
            -4F, 3F, -3F, -3F, -2F, -2F, 2.0F, -1F, 0.0F, 2.5F
        });
        eqSettingsCounterStrikeHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getTag());
        // This 4 must match the output type on the settings of this block. The two equalizer rows
        // differ by this tag and their values.
        eqSettingsCounterStrikeHP.setOutputType(4);
        // Same profile name and preset tag as the type-2 equalizer row. Only the output type set
        // above tells the two apart.
        sbxSoundExpProfileDBHelper.createEqSettingsTable(sbxSoundExpProfile.getName(), eqSettingsCounterStrikeHP);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings11 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings11.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        sbxsoundexpprofilesettings11.setEnable(true);
        sbxsoundexpprofilesettings11.setDescription("equalizer");
        sbxsoundexpprofilesettings11.setMaxValue(eqSettingsCounterStrikeHP.getMaxGain());
        sbxsoundexpprofilesettings11.setMinValue(-eqSettingsCounterStrikeHP.getMaxGain());
        sbxsoundexpprofilesettings11.setStepSize(eqSettingsCounterStrikeHP.getStepSize());
        sbxsoundexpprofilesettings11.setMultiMode(false);
        sbxsoundexpprofilesettings11.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings11.setValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings11.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings11.setOutputType(4);
        sbxsoundexpprofilesettings11.setSbxSoundProfileEqualizerSettings(eqSettingsCounterStrikeHP);
        arraylist.add(sbxsoundexpprofilesettings11);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings11);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings12 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings12.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        sbxsoundexpprofilesettings12.setEnable(true);
        sbxsoundexpprofilesettings12.setDescription("immersion_level");
        // Unlike type 2, immersion is stored as 0 here while its default stays 0.67.
        sbxsoundexpprofilesettings12.setValue(0.0F);
        sbxsoundexpprofilesettings12.setDefaultValue(0.67F);
        sbxsoundexpprofilesettings12.setMultiMode(false);
        sbxsoundexpprofilesettings12.setMinValue(0.0F);
        sbxsoundexpprofilesettings12.setMaxValue(1.0F);
        sbxsoundexpprofilesettings12.setStepSize(0.01F);
        sbxsoundexpprofilesettings12.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings12.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings12);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings12);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings13 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings13.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        sbxsoundexpprofilesettings13.setEnable(true);
        sbxsoundexpprofilesettings13.setDescription("immersion_mode");
        // Stored as 0, which selects "avenger_surround_0", while the default 2 matches
        // "avenger_surround_2".
        sbxsoundexpprofilesettings13.setValue(0.0F);
        sbxsoundexpprofilesettings13.setDefaultValue(2.0F);
        sbxsoundexpprofilesettings13.setMultiMode(true);
        sbxsoundexpprofilesettings13.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings13.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings13);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings13);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode15 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode15.setDescription("avenger_surround_0");
        sbxsoundexpprofilesettingsmultimode15.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode15.setSettingsId(sbxsoundexpprofilesettings13.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode15, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings13.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode16 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode16.setDescription("avenger_surround_1");
        sbxsoundexpprofilesettingsmultimode16.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode16.setSettingsId(sbxsoundexpprofilesettings13.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode16, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings13.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode17 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode17.setDescription("avenger_surround_2");
        sbxsoundexpprofilesettingsmultimode17.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode17.setSettingsId(sbxsoundexpprofilesettings13.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode17, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings13.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings14 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings14.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        sbxsoundexpprofilesettings14.setEnable(true);
        sbxsoundexpprofilesettings14.setDescription("crystalizer_level");
        // Stored as 0.3 against a default of 0.2, whereas type 2 uses 0.2 for both.
        sbxsoundexpprofilesettings14.setValue(0.3F);
        sbxsoundexpprofilesettings14.setDefaultValue(0.2F);
        sbxsoundexpprofilesettings14.setMultiMode(false);
        sbxsoundexpprofilesettings14.setMinValue(0.0F);
        sbxsoundexpprofilesettings14.setMaxValue(1.0F);
        sbxsoundexpprofilesettings14.setStepSize(0.01F);
        sbxsoundexpprofilesettings14.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings14.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings14);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings14);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings15 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings15.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        sbxsoundexpprofilesettings15.setEnable(true);
        sbxsoundexpprofilesettings15.setDescription("crystalizer_enable");
        sbxsoundexpprofilesettings15.setValue(1.0F);
        sbxsoundexpprofilesettings15.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings15.setMultiMode(true);
        sbxsoundexpprofilesettings15.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings15.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings15);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings15);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode18 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode18.setDescription("crystalizer_disabled");
        sbxsoundexpprofilesettingsmultimode18.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode18.setSettingsId(sbxsoundexpprofilesettings15.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode18, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings15.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode19 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode19.setDescription("crystalizer_enabled");
        sbxsoundexpprofilesettingsmultimode19.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode19.setSettingsId(sbxsoundexpprofilesettings15.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode19, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings15.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings16 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings16.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        sbxsoundexpprofilesettings16.setEnable(true);
        sbxsoundexpprofilesettings16.setDescription("svm_level");
        // Same as type 2: level 0 with a default of 0.74.
        sbxsoundexpprofilesettings16.setValue(0.0F);
        sbxsoundexpprofilesettings16.setDefaultValue(0.74F);
        sbxsoundexpprofilesettings16.setMultiMode(false);
        sbxsoundexpprofilesettings16.setMinValue(0.0F);
        sbxsoundexpprofilesettings16.setMaxValue(1.0F);
        sbxsoundexpprofilesettings16.setStepSize(0.01F);
        sbxsoundexpprofilesettings16.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings16.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings16);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings16);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings17 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings17.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        sbxsoundexpprofilesettings17.setEnable(true);
        sbxsoundexpprofilesettings17.setDescription("svm_plus_mode");
        // Same as type 2: value 2 selects "avenger_smart_vol_0" and default 0 selects
        // "avenger_smart_vol_1".
        sbxsoundexpprofilesettings17.setValue(2.0F);
        sbxsoundexpprofilesettings17.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings17.setMultiMode(true);
        sbxsoundexpprofilesettings17.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings17.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings17);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings17);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode20 = new SbxSoundExpProfileSettingsMultiMode();
        // Suffix and value differ here in the same way as in the type-2 block.
        sbxsoundexpprofilesettingsmultimode20.setDescription("avenger_smart_vol_1");
        sbxsoundexpprofilesettingsmultimode20.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode20.setSettingsId(sbxsoundexpprofilesettings17.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode20, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings17.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode21 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode21.setDescription("avenger_smart_vol_2");
        sbxsoundexpprofilesettingsmultimode21.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode21.setSettingsId(sbxsoundexpprofilesettings17.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode21, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings17.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode22 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode22.setDescription("avenger_smart_vol_0");
        sbxsoundexpprofilesettingsmultimode22.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode22.setSettingsId(sbxsoundexpprofilesettings17.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode22, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings17.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings18 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings18.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        sbxsoundexpprofilesettings18.setEnable(true);
        sbxsoundexpprofilesettings18.setDescription("dialog_plus_level");
        sbxsoundexpprofilesettings18.setValue(0.0F);
        sbxsoundexpprofilesettings18.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings18.setMultiMode(false);
        sbxsoundexpprofilesettings18.setMinValue(0.0F);
        sbxsoundexpprofilesettings18.setMaxValue(1.0F);
        sbxsoundexpprofilesettings18.setStepSize(0.01F);
        sbxsoundexpprofilesettings18.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings18.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings18);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings18);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings19 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings19.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        sbxsoundexpprofilesettings19.setEnable(true);
        sbxsoundexpprofilesettings19.setDescription("dialog_plus_mode");
        sbxsoundexpprofilesettings19.setValue(0.0F);
        sbxsoundexpprofilesettings19.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings19.setMultiMode(true);
        sbxsoundexpprofilesettings19.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings19.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings19);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings19);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode23 = new SbxSoundExpProfileSettingsMultiMode();
        // The four dialog plus choices repeat the type-2 values 0 to 3, now linked to the type-4
        // mode setting.
        sbxsoundexpprofilesettingsmultimode23.setDescription("avenger_dialogplus_0");
        sbxsoundexpprofilesettingsmultimode23.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode23.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode23, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode24 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode24.setDescription("avenger_dialogplus_1");
        sbxsoundexpprofilesettingsmultimode24.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode24.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode24, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode25 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode25.setDescription("avenger_dialogplus_2");
        sbxsoundexpprofilesettingsmultimode25.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode25.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode25, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode26 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode26.setDescription("avenger_dialogplus_3");
        sbxsoundexpprofilesettingsmultimode26.setValue(3F);
        sbxsoundexpprofilesettingsmultimode26.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode26, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings20 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings20.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        sbxsoundexpprofilesettings20.setEnable(true);
        sbxsoundexpprofilesettings20.setDescription("voice_fx_counter_strike");
        sbxsoundexpprofilesettings20.setMultiMode(false);
        sbxsoundexpprofilesettings20.setMinValue(0.0F);
        sbxsoundexpprofilesettings20.setMaxValue(0.0F);
        sbxsoundexpprofilesettings20.setStepSize(0.0F);
        sbxsoundexpprofilesettings20.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings20);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings20);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings21 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings21.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        sbxsoundexpprofilesettings21.setEnable(true);
        // Same as type 2: value 2 selects "avenger_dolby_1" and default 1 selects
        // "avenger_dolby_3".
        sbxsoundexpprofilesettings21.setValue(2.0F);
        sbxsoundexpprofilesettings21.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings21.setDescription("dolby_CounterStrike");
        sbxsoundexpprofilesettings21.setMultiMode(true);
        sbxsoundexpprofilesettings21.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings21);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings21);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode27 = new SbxSoundExpProfileSettingsMultiMode();
        // Suffix and value differ here in the same way as in the type-2 block.
        sbxsoundexpprofilesettingsmultimode27.setDescription("avenger_dolby_3");
        sbxsoundexpprofilesettingsmultimode27.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode27.setSettingsId(sbxsoundexpprofilesettings21.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode27, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings21.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode28 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode28.setDescription("avenger_dolby_1");
        sbxsoundexpprofilesettingsmultimode28.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode28.setSettingsId(sbxsoundexpprofilesettings21.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode28, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings21.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode29 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode29.setDescription("avenger_dolby_2");
        sbxsoundexpprofilesettingsmultimode29.setValue(3F);
        sbxsoundexpprofilesettingsmultimode29.setSettingsId(sbxsoundexpprofilesettings21.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode29, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings21.getOutputType());
        StoredInstalledProfileVoiceValues storedinstalledprofilevoicevalues1 = new StoredInstalledProfileVoiceValues();
        storedinstalledprofilevoicevalues1.setNoiseReduction(1);
        storedinstalledprofilevoicevalues1.setProfileName(sbxSoundExpProfile.getName());
        storedinstalledprofilevoicevalues1.setVoicePresetName("Neutral");
        // Type-4 voice record, identical to the type-2 record apart from the output type.
        storedinstalledprofilevoicevalues1.setOutputType(4);
        sbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(storedinstalledprofilevoicevalues1);
        // The list holds only the 22 settings. Multi-mode choices and voice records reach callers
        // only through the database.
        return arraylist;
    }
}
