package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Holds the fields used by the Overwatch profile builder, which creates the profile's
 * equalizer, sound setting, multi-mode and voice morph records and stores them through
 * the database helper.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {


    /**
     * This supplies the band layout, max gain and step size for all three EQ objects, so they
     * always share one band definition.
     */
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();

    /**
     * This holds the shared OVERWATCH preset values and is reused across calls.
     */
    SbxSoundProfileEqualizerSettings eqSettings = new SbxSoundProfileEqualizerSettings();
    /**
     * This holds the output type 4 EQ curve and is reused across calls.
     */
    SbxSoundProfileEqualizerSettings eqSettingsOverwatchHP = new SbxSoundProfileEqualizerSettings();

    /**
     * Builds the built-in Overwatch profile for two output types, 2 and then 4. For each type it
     * writes an EQ row, eleven sound setting rows with their multi-mode option rows, and one voice
     * morph row. Between the two types it rewrites the shared OVERWATCH EQ preset. It returns the
     * setting objects in creation order. Every row is keyed by the profile's current name, so the
     * name must be final before this runs.
     */
    public ArrayList<SbxSoundExpProfileSettings> createOverwatchProfile(SbxSoundExpProfileDBHelper mDBHelper,SbxSoundExpProfile profile)
    {
        // This is the caller's own object, not a copy. The lighting change below is visible to the
        // caller as well as written to the profile table.
        SbxSoundExpProfile builtInProfile = profile;
        ArrayList<SbxSoundExpProfileSettings> settingList = new ArrayList<SbxSoundExpProfileSettings>();
        // This stays true throughout, so every setting created here is enabled.
        boolean immersionEnabled = true;

        // *************** Profile Lighting ***************** //

        builtInProfile.setLigting("mood_yellow");
        builtInProfile.setIsLightingOn(1);
        // The profile table is updated before any settings rows are created, so lighting is stored
        // even if a later write fails.
        mDBHelper.updateProfileTable(builtInProfile);


        // ************ EQ SETTINGS (output type 2) ******************* //

        SbxSoundProfileEqualizerSettings overwatchEqSettings = new SbxSoundProfileEqualizerSettings();
        overwatchEqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        overwatchEqSettings.setEQBands(bassTrebleInfo.getEQBands());
        overwatchEqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        overwatchEqSettings.setStepSize(bassTrebleInfo.getStepSize());
        overwatchEqSettings.setBassValue(2.5f);
        overwatchEqSettings.setTrebleValue(1.5f);
        // Ten gains, one per band in the order given by getEQBands(). Nothing here checks this
        // count against getNumOfBands(), so keep the two matched when editing.
        overwatchEqSettings.setEQGains(new float[]{2f, 2.5f, 1.5f, -1.5f, 1.5f, 2f, 2f, -3.5f, 1.5f, 2f});
        overwatchEqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());
        overwatchEqSettings.setOutputType(2);

        // The EQ row for output type 2 is written before the equalizer setting that references the
        // same object.
        mDBHelper.createEqSettingsTable(builtInProfile.getName(),overwatchEqSettings);
        //Create Sound Settings for Equalizer
        SbxSoundExpProfileSettings profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("equalizer");
        profileSettings.setMaxValue(overwatchEqSettings.getMaxGain());
        // The range is symmetric around zero. For example, a max gain of 12 gives -12 to 12, with
        // the step size taken from bassTrebleInfo.
        profileSettings.setMinValue(-overwatchEqSettings.getMaxGain());
        profileSettings.setStepSize(overwatchEqSettings.getStepSize());
        profileSettings.setMultiMode(false);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setOutputType(2);
        profileSettings.setSbxSoundProfileEqualizerSettings(overwatchEqSettings);
        // Only setting rows go into settingList; multi-mode rows are written to the database but
        // never returned. Each output type adds 11 settings, so the list ends with 22 entries: the
        // output type 2 entries first, then the output type 4 entries.
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create settings for Immersion
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("immersion_level");
        // Immersion starts at its 0.67 default on a 0 to 1 scale, in 0.01 steps.
        profileSettings.setValue(0.67f);
        profileSettings.setDefaultValue(0.67f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for ImmersionMode
        SbxSoundExpProfileSettings multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("immersion_mode");
        // For output type 2, surround starts at mode 2 with a default of 2. Output type 4 starts
        // at 0 with the same default.
        multiModeSetting.setValue(2);
        multiModeSetting.setDefaultValue(2);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);

        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        // Each mode row gets a fresh object, so no two rows share one instance.
        SbxSoundExpProfileSettingsMultiMode mode = new SbxSoundExpProfileSettingsMultiMode();
        // There are three surround modes with values 0, 1 and 2. The description suffix matches
        // the value.
        mode.setDescription("avenger_surround_0");
        mode.setValue((float)0);
        // Each mode row takes its settingsId from the setting object after createSettingsTable has
        // been called on that object. Keep the setting's write ahead of its mode rows here and in
        // every block below.
        mode.setSettingsId(multiModeSetting.getId());
        // The mode row takes its output type from its parent setting, so the setting's output type
        // must already be set when this runs.
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_1");
        mode.setValue((float)1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_2");
        mode.setValue((float)2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());


        //Create settings for crystalizer
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("crystalizer_level");
        // The current level of 0.2 differs from the 0.3 default here. Output type 4 uses 0.3 for
        // both.
        profileSettings.setValue(0.2f);
        profileSettings.setDefaultValue(0.3f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Crystalizer multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("crystalizer_enable");
        // Value 1 selects the crystalizer_enabled row below; 0 selects crystalizer_disabled.
        multiModeSetting.setValue(1);
        multiModeSetting.setDefaultValue(1);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // There are two crystalizer enable modes: 0 for disabled and 1 for enabled.
        mode.setDescription("crystalizer_disabled");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("crystalizer_enabled");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        //Create settings for SimulateSmartVolume
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("svm_level");
        // Smart volume starts at 0, while its default is 0.74, the level a reset would restore.
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0.74f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for SmartVolume multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("svm_plus_mode");
        // The current mode is 2 with a default of 0 for output type 2. Output type 4 uses 2 for
        // both.
        multiModeSetting.setValue(2);
        multiModeSetting.setDefaultValue(0);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // Descriptions and values do not pair by suffix. Value 0 is stored as avenger_smart_vol_1,
        // value 1 as avenger_smart_vol_2 and value 2 as avenger_smart_vol_0. The output type 4
        // block repeats this pairing, so change both together.
        mode.setDescription("avenger_smart_vol_1");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_2");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_0");
        mode.setValue(2.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());


        //Create settings for Dialog Plus
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("dialog_plus_level");
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Dialog Plus multimode

        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("dialog_plus_mode");
        multiModeSetting.setValue(0);
        multiModeSetting.setDefaultValue(0);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // Dialog plus has four modes, 0 to 3, and starts at mode 0. The description suffix matches
        // the value.
        mode.setDescription("avenger_dialogplus_0");
        mode.setValue((float)0);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_1");
        mode.setValue((float)1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());


        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_2");
        mode.setValue((float)2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_3");
        mode.setValue((float)3);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        //Create settings for VoiceFX
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("voice_fx_overwatch");
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        // Min, max and step are all 0, so this setting has no adjustable range. No value is set
        // here.
        profileSettings.setMaxValue(0f);
        profileSettings.setStepSize(0.0f);
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //create settings for Dolby
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        profileSettings.setEnable(immersionEnabled);
        // The current value is 2 with a default of 0. The mode rows below hold 1, 2 and 3, so the
        // default of 0 has no matching mode row.
        profileSettings.setValue(2);
        profileSettings.setDefaultValue(0);
        profileSettings.setDescription("dolby_Overwatch");
        profileSettings.setMultiMode(true);
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // Dolby has no separate multi-mode setting, so its rows are keyed to the Dolby setting
        // itself. Values do not follow the suffixes: 1 is stored as avenger_dolby_3, 2 as
        // avenger_dolby_1 and 3 as avenger_dolby_2. The output type 4 block uses the same pairing.
        mode.setDescription("avenger_dolby_3");
        mode.setValue(1.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_1");
        mode.setValue(2f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_2");
        mode.setValue(3.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        //Create Voice Props
        // Change Noise reduction and name

        StoredInstalledProfileVoiceValues sl = new StoredInstalledProfileVoiceValues();
        // Voice morph values are keyed by profile name and output type, not by profile id. One row
        // is written per output type.
        sl.setNoiseReduction(0x01);
        sl.setProfileName(builtInProfile.getName());
        // Both output types get the same voice preset name and noise reduction value.
        sl.setVoicePresetName("Neutral");
        sl.setOutputType(2);

        mDBHelper.createVoiceMorphSettingValues(sl);



        // ************ Overwatch EQ preset defaults ******************* //

        eqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettings.setEQBands(bassTrebleInfo.getEQBands());
        eqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettings.setStepSize(bassTrebleInfo.getStepSize());
        eqSettings.setBassValue(0.0f);
        eqSettings.setTrebleValue(2.0f);
        eqSettings.setEQGains(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
        eqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());

        // The preset is updated through the enum constant, not the profile name, so every profile
        // that uses the OVERWATCH preset sees these values.
        mDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH, eqSettings);


        // ************ EQ SETTINGS (output type 4) ******************* //

        eqSettingsOverwatchHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsOverwatchHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsOverwatchHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsOverwatchHP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsOverwatchHP.setBassValue(2.5f);
        eqSettingsOverwatchHP.setTrebleValue(1.5f);
        // These are the ten gains for output type 4. They differ from the output type 2 curve,
        // while bass 2.5 and treble 1.5 are the same.
        eqSettingsOverwatchHP.setEQGains(new float[]{2f, 3.5f, 1.0f, -1.5f, -1f, 1.5f, 2.5f, 2f, 2f, 1.5f});
        eqSettingsOverwatchHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());
        // Only this object and the output type 2 EQ object carry an output type. The shared preset
        // in eqSettings has none set here.
        eqSettingsOverwatchHP.setOutputType(4);

        // The output type 4 EQ row is written before its equalizer setting, matching the order
        // used for output type 2.
        mDBHelper.createEqSettingsTable(builtInProfile.getName(), eqSettingsOverwatchHP);

        //Create Sound Settings for Equalizer
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("equalizer");
        profileSettings.setMaxValue(eqSettingsOverwatchHP.getMaxGain());
        profileSettings.setMinValue(-eqSettingsOverwatchHP.getMaxGain());
        profileSettings.setStepSize(eqSettingsOverwatchHP.getStepSize());
        profileSettings.setMultiMode(false);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setOutputType(4);
        profileSettings.setSbxSoundProfileEqualizerSettings(eqSettingsOverwatchHP);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create settings for Immersion
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("immersion_level");
        // For output type 4, immersion starts at 0, while the default of 0.67 matches output type
        // 2's starting value.
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0.67f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);


        //Create setting for ImmersionMode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("immersion_mode");
        // Surround starts at mode 0 for this output type, with a default of 2.
        multiModeSetting.setValue(0);
        multiModeSetting.setDefaultValue(2);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);

        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_0");
        mode.setValue((float)0);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_1");
        mode.setValue((float)1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_2");
        mode.setValue((float)2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());


        //Create settings for crystalizer
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("crystalizer_level");
        profileSettings.setValue(0.3f);
        profileSettings.setDefaultValue(0.3f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Crystalizer multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("crystalizer_enable");
        multiModeSetting.setValue(1);
        multiModeSetting.setDefaultValue(1);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("crystalizer_disabled");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("crystalizer_enabled");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        //Create settings for SimulateSmartVolume
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("svm_level");
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0.74f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for SmartVolume multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("svm_plus_mode");
        multiModeSetting.setValue(2);
        multiModeSetting.setDefaultValue(2);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_1");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_2");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_0");
        mode.setValue(2.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());


        //Create settings for Dialog Plus
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("dialog_plus_level");
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Dialog Plus multimode

        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("dialog_plus_mode");
        multiModeSetting.setValue(0);
        multiModeSetting.setDefaultValue(0);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_0");
        mode.setValue((float)0);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_1");
        mode.setValue((float)1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_2");
        mode.setValue((float)2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_3");
        mode.setValue((float)3);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        //Create settings for VoiceFX
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("voice_fx_overwatch");
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(0f);
        profileSettings.setStepSize(0.0f);
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
       mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //create settings for Dolby
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setValue(2);
        profileSettings.setDefaultValue(0);
        profileSettings.setDescription("dolby_Overwatch");
        profileSettings.setMultiMode(true);
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_3");
        mode.setValue(1.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_1");
        mode.setValue(2f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_2");
        mode.setValue(3.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        //Create Voice Props
        // Change Noise reduction and name

        sl = new StoredInstalledProfileVoiceValues();
        sl.setNoiseReduction(0x01);
        sl.setProfileName(builtInProfile.getName());
        sl.setVoicePresetName("Neutral");
        sl.setOutputType(4);

       mDBHelper.createVoiceMorphSettingValues(sl);


        // The same list object is returned.
        return settingList;

    }

}
