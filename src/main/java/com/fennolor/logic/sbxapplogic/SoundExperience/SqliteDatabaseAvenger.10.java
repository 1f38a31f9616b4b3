package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Writes the Battlefield 1 preset rows for this device through SbxSoundExpProfileDBHelper. Every
 * setting is written twice, once for output type 2 and once for output type 4, with the same
 * descriptions.
 */
public class SqliteDatabaseAvenger  extends SqliteDatabaseDevice{
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();
    /**
     * This is a field, not a local, so every call to createBattlefield1Profile refills and stores
     * this same instance. The equalizer2 entry from each call references it.
     */
    SbxSoundProfileEqualizerSettings eqSettingsBattlefield1HP = new SbxSoundProfileEqualizerSettings();

    /**
     * Builds the Battlefield 1 profile: the equalizer, effect and multi-mode settings for
     * output types 2 and 4, stored through the database helper.
     */
    public ArrayList<SbxSoundExpProfileSettings> createBattlefield1Profile(SbxSoundExpProfileDBHelper profileDB, SbxSoundExpProfile sbxprofile) {
        // Collects only the parent settings, never the multi-mode options or the voice values.
        // There are 11 per output type, output 2 first and then output 4, for 22 entries in total.
        ArrayList<SbxSoundExpProfileSettings> settingsArray = new ArrayList<>();

        // Lighting and its on flag are written to the profile row before any settings rows are
        // created for it.
        sbxprofile.setLigting("wave_fire");
        sbxprofile.setIsLightingOn(1);
        profileDB.updateProfileTable(sbxprofile);

        SbxSoundProfileEqualizerSettings eqSettings = new SbxSoundProfileEqualizerSettings();
        // Band layout, max gain and step size come from bassTrebleInfo, so both output types share
        // them. Only the gains differ between the two outputs.
        eqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettings.setEQBands(bassTrebleInfo.getEQBands());
        eqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettings.setStepSize(bassTrebleInfo.getStepSize());
        eqSettings.setBassValue(-2.0f);
        eqSettings.setTrebleValue(0.0f);
        // Ten gains for output type 2. The length is fixed here, while setBandNum takes its count
        // from bassTrebleInfo. A change to the band count means editing this array and eqBands2 as
        // well.
        float[] eqBands = new float[]{0.0f, -2.0f, 0.0f, -2.0f, -2.0f, 1.5f, 2.0f, -3.0f, 0.0f, 3.0f};
        eqSettings.setEQGains(eqBands);
        eqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getTag());
        eqSettings.setOutputType(2);
        profileDB.createEqSettingsTable(sbxprofile.getName(), eqSettings);

        SbxSoundExpProfileSettings equalizer = new SbxSoundExpProfileSettings();
        equalizer.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        equalizer.setEnable(true);
        equalizer.setDescription("equalizer");
        equalizer.setMaxValue(eqSettings.getMaxGain());
        // The range is symmetric about zero. For example, with a max gain of 12 the equalizer
        // spans -12 to 12, moved in getStepSize() increments.
        equalizer.setMinValue(-eqSettings.getMaxGain());
        equalizer.setStepSize(eqSettings.getStepSize());
        equalizer.setMultiMode(false);
        equalizer.setProfileId(sbxprofile.getId());
        // Value and default are both the BATTLEFIELD1 preset value, which pairs with the preset
        // tag stored in eqSettings.
        equalizer.setValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer.setOutputType(2);
        equalizer.setSbxSoundProfileEqualizerSettings(eqSettings);
        settingsArray.add(equalizer);
        profileDB.createSettingsTable(sbxprofile.getName(), equalizer);

        SbxSoundExpProfileSettings immersionLevel = new SbxSoundExpProfileSettings();
        immersionLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionLevel.setEnable(true);
        immersionLevel.setDescription("immersion_level");
        // Level settings in this profile all span 0 to 1 in steps of 0.01, which gives 101
        // positions. 0.67 sits at step 67.
        immersionLevel.setValue(0.67f);
        immersionLevel.setDefaultValue(0.67f);
        immersionLevel.setMultiMode(false);
        immersionLevel.setMinValue(0.0f);
        immersionLevel.setMaxValue(1.0f);
        immersionLevel.setStepSize(0.01f);
        immersionLevel.setProfileId(sbxprofile.getId());
        immersionLevel.setOutputType(2);
        settingsArray.add(immersionLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), immersionLevel);

        SbxSoundExpProfileSettings surroundMode = new SbxSoundExpProfileSettings();
        surroundMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        surroundMode.setEnable(true);
        surroundMode.setDescription("immersion_mode");
        // Value and default 2 select avenger_surround_2 among the three options 0 to 2 stored
        // below.
        surroundMode.setValue(2.0f);
        surroundMode.setDefaultValue(2.0f);
        surroundMode.setMultiMode(true);
        surroundMode.setProfileId(sbxprofile.getId());
        surroundMode.setOutputType(2);
        settingsArray.add(surroundMode);
        profileDB.createSettingsTable(sbxprofile.getName(), surroundMode);

        SbxSoundExpProfileSettingsMultiMode fourSpeakerSurround = new SbxSoundExpProfileSettingsMultiMode();
        fourSpeakerSurround.setDescription("avenger_surround_0");
        fourSpeakerSurround.setValue(0.0f);
        // Each option row links to its parent through the parent's getId(), read after the
        // parent's createSettingsTable call. Keep option rows after the parent row is stored.
        fourSpeakerSurround.setSettingsId(surroundMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), fourSpeakerSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode stereoSurround = new SbxSoundExpProfileSettingsMultiMode();
        stereoSurround.setDescription("avenger_surround_1");
        stereoSurround.setValue(1.0f);
        stereoSurround.setSettingsId(surroundMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), stereoSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode headphoneSurround = new SbxSoundExpProfileSettingsMultiMode();
        headphoneSurround.setDescription("avenger_surround_2");
        headphoneSurround.setValue(2.0f);
        headphoneSurround.setSettingsId(surroundMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), headphoneSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode.getOutputType());

        SbxSoundExpProfileSettings crystalizerLevel = new SbxSoundExpProfileSettings();
        crystalizerLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerLevel.setEnable(true);
        crystalizerLevel.setDescription("crystalizer_level");
        crystalizerLevel.setValue(0.2f);
        crystalizerLevel.setDefaultValue(0.2f);
        crystalizerLevel.setMultiMode(false);
        crystalizerLevel.setMinValue(0.0f);
        crystalizerLevel.setMaxValue(1.0f);
        crystalizerLevel.setStepSize(0.01f);
        crystalizerLevel.setProfileId(sbxprofile.getId());
        crystalizerLevel.setOutputType(2);
        settingsArray.add(crystalizerLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerLevel);

        SbxSoundExpProfileSettings crystalizerMode = new SbxSoundExpProfileSettings();
        crystalizerMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerMode.setEnable(true);
        crystalizerMode.setDescription("crystalizer_enable");
        // 1 selects crystalizer_enabled, the second of the two options below.
        crystalizerMode.setValue(1.0f);
        crystalizerMode.setDefaultValue(1.0f);
        crystalizerMode.setMultiMode(true);
        crystalizerMode.setProfileId(sbxprofile.getId());
        crystalizerMode.setOutputType(2);
        settingsArray.add(crystalizerMode);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerMode);

        SbxSoundExpProfileSettingsMultiMode crystalizerDisable = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerDisable.setDescription("crystalizer_disabled");
        crystalizerDisable.setValue(0.0f);
        crystalizerDisable.setSettingsId(crystalizerMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerDisable, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode crystalizerEnable = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerEnable.setDescription("crystalizer_enabled");
        crystalizerEnable.setValue(1.0f);
        crystalizerEnable.setSettingsId(crystalizerMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerEnable, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode.getOutputType());

        SbxSoundExpProfileSettings svmLevel = new SbxSoundExpProfileSettings();
        svmLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        svmLevel.setEnable(true);
        svmLevel.setDescription("svm_level");
        // The current value is 0.0 while the default is 0.74, so resetting to default raises the
        // level.
        svmLevel.setValue(0.0f);
        svmLevel.setDefaultValue(0.74f);
        svmLevel.setMultiMode(false);
        svmLevel.setMinValue(0.0f);
        svmLevel.setMaxValue(1.0f);
        svmLevel.setStepSize(0.01f);
        svmLevel.setProfileId(sbxprofile.getId());
        svmLevel.setOutputType(2);
        settingsArray.add(svmLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), svmLevel);

        SbxSoundExpProfileSettings svmMode = new SbxSoundExpProfileSettings();
        svmMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmMode.setEnable(true);
        svmMode.setDescription("svm_plus_mode");
        // The current value 2 and the default 0 select different smart volume options.
        svmMode.setValue(2.0f);
        svmMode.setDefaultValue(0.0f);
        svmMode.setMultiMode(true);
        svmMode.setProfileId(sbxprofile.getId());
        svmMode.setOutputType(2);
        settingsArray.add(svmMode);
        profileDB.createSettingsTable(sbxprofile.getName(), svmMode);

        // The suffix in these descriptions does not follow the stored value. avenger_smart_vol_1
        // is 0, avenger_smart_vol_2 is 1 and avenger_smart_vol_0 is 2. So svm_plus_mode's value of
        // 2 selects avenger_smart_vol_0 and its default of 0 selects avenger_smart_vol_1. Match
        // options by value, not by name.
        SbxSoundExpProfileSettingsMultiMode smartVolume1 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume1.setDescription("avenger_smart_vol_1");
        smartVolume1.setValue(0.0f);
        smartVolume1.setSettingsId(svmMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume1, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume2.setDescription("avenger_smart_vol_2");
        smartVolume2.setValue(1.0f);
        smartVolume2.setSettingsId(svmMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume0 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume0.setDescription("avenger_smart_vol_0");
        smartVolume0.setValue(2.0f);
        smartVolume0.setSettingsId(svmMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume0, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode.getOutputType());

        SbxSoundExpProfileSettings dialogPlusLevel = new SbxSoundExpProfileSettings();
        dialogPlusLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusLevel.setEnable(true);
        dialogPlusLevel.setDescription("dialog_plus_level");
        dialogPlusLevel.setValue(0.0f);
        dialogPlusLevel.setDefaultValue(0.0f);
        dialogPlusLevel.setMultiMode(false);
        dialogPlusLevel.setMinValue(0.0f);
        dialogPlusLevel.setMaxValue(1.0f);
        dialogPlusLevel.setStepSize(0.01f);
        dialogPlusLevel.setProfileId(sbxprofile.getId());
        dialogPlusLevel.setOutputType(2);
        settingsArray.add(dialogPlusLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusLevel);

        SbxSoundExpProfileSettings dialogPlusMode = new SbxSoundExpProfileSettings();
        dialogPlusMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusMode.setEnable(true);
        dialogPlusMode.setDescription("dialog_plus_mode");
        // 0 selects avenger_dialogplus_0 among the four options 0 to 3 stored below.
        dialogPlusMode.setValue(0.0f);
        dialogPlusMode.setDefaultValue(0.0f);
        dialogPlusMode.setMultiMode(true);
        dialogPlusMode.setProfileId(sbxprofile.getId());
        dialogPlusMode.setOutputType(2);
        settingsArray.add(dialogPlusMode);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusMode);

        SbxSoundExpProfileSettingsMultiMode dialogPlus0 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus0.setDescription("avenger_dialogplus_0");
        dialogPlus0.setValue(0.0f);
        dialogPlus0.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus0, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus1 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus1.setDescription("avenger_dialogplus_1");
        dialogPlus1.setValue(1.0f);
        dialogPlus1.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus1, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus2.setDescription("avenger_dialogplus_2");
        dialogPlus2.setValue(2.0f);
        dialogPlus2.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus3 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus3.setDescription("avenger_dialogplus_3");
        dialogPlus3.setValue(3.0f);
        dialogPlus3.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus3, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettings voiceFx = new SbxSoundExpProfileSettings();
        voiceFx.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voiceFx.setEnable(true);
        voiceFx.setDescription("voice_fx_battlefield1");
        voiceFx.setMultiMode(false);
        // Min, max and step are all 0 and no value or default is set. This row carries its
        // description but no adjustable range.
        voiceFx.setMinValue(0.0f);
        voiceFx.setMaxValue(0.0f);
        voiceFx.setStepSize(0.0f);
        voiceFx.setOutputType(2);
        settingsArray.add(voiceFx);
        profileDB.createSettingsTable(sbxprofile.getName(), voiceFx);

        SbxSoundExpProfileSettings dolby = new SbxSoundExpProfileSettings();
        dolby.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolby.setEnable(true);
        // The current value 2 selects avenger_dolby_1, while the default 1 selects
        // avenger_dolby_3.
        dolby.setValue(2.0f);
        dolby.setDefaultValue(1.0f);
        dolby.setDescription("dolby_Battlefield1");
        dolby.setMultiMode(true);
        dolby.setOutputType(2);
        settingsArray.add(dolby);
        profileDB.createSettingsTable(sbxprofile.getName(), dolby);

        // As with smart volume, the suffixes do not follow the values. avenger_dolby_3 is 1,
        // avenger_dolby_1 is 2 and avenger_dolby_2 is 3.
        SbxSoundExpProfileSettingsMultiMode dolby1 = new SbxSoundExpProfileSettingsMultiMode();
        dolby1.setDescription("avenger_dolby_3");
        dolby1.setValue(1.0f);
        dolby1.setSettingsId(dolby.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby1, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolby.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby2.setDescription("avenger_dolby_1");
        dolby2.setValue(2.0f);
        dolby2.setSettingsId(dolby.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolby.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby3 = new SbxSoundExpProfileSettingsMultiMode();
        dolby3.setDescription("avenger_dolby_2");
        dolby3.setValue(3.0f);
        dolby3.setSettingsId(dolby.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby3, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolby.getOutputType());

        StoredInstalledProfileVoiceValues voiceValues = new StoredInstalledProfileVoiceValues();
        // One voice row per output type, keyed by profile name and output type. Both outputs get
        // noise reduction 1 and the "Neutral" preset.
        voiceValues.setNoiseReduction(1);
        voiceValues.setProfileName(sbxprofile.getName());
        voiceValues.setVoicePresetName("Neutral");
        voiceValues.setOutputType(2);
        profileDB.createVoiceMorphSettingValues(voiceValues);

        // The same set of settings for output type 4.
        eqSettingsBattlefield1HP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsBattlefield1HP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsBattlefield1HP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsBattlefield1HP.setStepSize(bassTrebleInfo.getStepSize());
        // Bass and treble match output type 2, at -2 and 0. Only the band gains below differ.
        eqSettingsBattlefield1HP.setBassValue(-2.0f);
        eqSettingsBattlefield1HP.setTrebleValue(0.0f);
        // Ten gains for output type 4. Only the seventh band, at 2.0, equals its output 2
        // counterpart.
        float[] eqBands2 = new float[]{2.0f, 3.0f, -1.0f, 0.0f, 0.0f, 2.5f, 2.0f, 0.0f, 1.5f, 2.0f};
        eqSettingsBattlefield1HP.setEQGains(eqBands2);
        eqSettingsBattlefield1HP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getTag());
        eqSettingsBattlefield1HP.setOutputType(4);
        profileDB.createEqSettingsTable(sbxprofile.getName(), eqSettingsBattlefield1HP);

        SbxSoundExpProfileSettings equalizer2 = new SbxSoundExpProfileSettings();
        equalizer2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        equalizer2.setEnable(true);
        equalizer2.setDescription("equalizer");
        equalizer2.setMaxValue(eqSettingsBattlefield1HP.getMaxGain());
        // Same symmetric range rule as the output 2 equalizer, built from the same max gain.
        equalizer2.setMinValue(-eqSettingsBattlefield1HP.getMaxGain());
        equalizer2.setStepSize(eqSettingsBattlefield1HP.getStepSize());
        equalizer2.setMultiMode(false);
        equalizer2.setProfileId(sbxprofile.getId());
        equalizer2.setValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer2.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer2.setOutputType(4);
        equalizer2.setSbxSoundProfileEqualizerSettings(eqSettingsBattlefield1HP);
        settingsArray.add(equalizer2);
        profileDB.createSettingsTable(sbxprofile.getName(), equalizer2);

        SbxSoundExpProfileSettings immersionLevel2 = new SbxSoundExpProfileSettings();
        immersionLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionLevel2.setEnable(true);
        immersionLevel2.setDescription("immersion_level");
        // Output 4 starts at 0.2 while its default stays 0.67. Output 2 uses 0.67 for both.
        immersionLevel2.setValue(0.2f);
        immersionLevel2.setDefaultValue(0.67f);
        immersionLevel2.setMultiMode(false);
        immersionLevel2.setMinValue(0.0f);
        immersionLevel2.setMaxValue(1.0f);
        immersionLevel2.setStepSize(0.01f);
        immersionLevel2.setProfileId(sbxprofile.getId());
        immersionLevel2.setOutputType(4);
        settingsArray.add(immersionLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), immersionLevel2);

        SbxSoundExpProfileSettings surroundMode2 = new SbxSoundExpProfileSettings();
        surroundMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        surroundMode2.setEnable(true);
        surroundMode2.setDescription("immersion_mode");
        // Value 1 selects avenger_surround_1, while the default 2 selects avenger_surround_2. On
        // output 2 both are 2.
        surroundMode2.setValue(1.0f);
        surroundMode2.setDefaultValue(2.0f);
        surroundMode2.setMultiMode(true);
        surroundMode2.setProfileId(sbxprofile.getId());
        surroundMode2.setOutputType(4);
        settingsArray.add(surroundMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), surroundMode2);

        SbxSoundExpProfileSettingsMultiMode fourSpeakerSurround2 = new SbxSoundExpProfileSettingsMultiMode();
        fourSpeakerSurround2.setDescription("avenger_surround_0");
        fourSpeakerSurround2.setValue(0.0f);
        fourSpeakerSurround2.setSettingsId(surroundMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), fourSpeakerSurround2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode stereoSurround2 = new SbxSoundExpProfileSettingsMultiMode();
        stereoSurround2.setDescription("avenger_surround_1");
        stereoSurround2.setValue(1.0f);
        stereoSurround2.setSettingsId(surroundMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), stereoSurround2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode headphoneSurround2 = new SbxSoundExpProfileSettingsMultiMode();
        headphoneSurround2.setDescription("avenger_surround_2");
        headphoneSurround2.setValue(2.0f);
        headphoneSurround2.setSettingsId(surroundMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), headphoneSurround2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode2.getOutputType());

        SbxSoundExpProfileSettings crystalizerLevel2 = new SbxSoundExpProfileSettings();
        crystalizerLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerLevel2.setEnable(true);
        crystalizerLevel2.setDescription("crystalizer_level");
        // Starts at 0.25, five steps above the 0.2 default. Output 2 starts at the default.
        crystalizerLevel2.setValue(0.25f);
        crystalizerLevel2.setDefaultValue(0.2f);
        crystalizerLevel2.setMultiMode(false);
        crystalizerLevel2.setMinValue(0.0f);
        crystalizerLevel2.setMaxValue(1.0f);
        crystalizerLevel2.setStepSize(0.01f);
        crystalizerLevel2.setProfileId(sbxprofile.getId());
        crystalizerLevel2.setOutputType(4);
        settingsArray.add(crystalizerLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerLevel2);

        SbxSoundExpProfileSettings crystalizerMode2 = new SbxSoundExpProfileSettings();
        crystalizerMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerMode2.setEnable(true);
        crystalizerMode2.setDescription("crystalizer_enable");
        crystalizerMode2.setValue(1.0f);
        crystalizerMode2.setDefaultValue(1.0f);
        crystalizerMode2.setMultiMode(true);
        crystalizerMode2.setProfileId(sbxprofile.getId());
        crystalizerMode2.setOutputType(4);
        settingsArray.add(crystalizerMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerMode2);

        SbxSoundExpProfileSettingsMultiMode crystalizerDisable2 = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerDisable2.setDescription("crystalizer_disabled");
        crystalizerDisable2.setValue(0.0f);
        crystalizerDisable2.setSettingsId(crystalizerMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerDisable2, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode crystalizerEnable2 = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerEnable2.setDescription("crystalizer_enabled");
        crystalizerEnable2.setValue(1.0f);
        crystalizerEnable2.setSettingsId(crystalizerMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerEnable2, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode2.getOutputType());


        SbxSoundExpProfileSettings svmLevel2 = new SbxSoundExpProfileSettings();
        svmLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        svmLevel2.setEnable(true);
        svmLevel2.setDescription("svm_level");
        // Same 0.0 value and 0.74 default as output 2.
        svmLevel2.setValue(0.0f);
        svmLevel2.setDefaultValue(0.74f);
        svmLevel2.setMultiMode(false);
        svmLevel2.setMinValue(0.0f);
        svmLevel2.setMaxValue(1.0f);
        svmLevel2.setStepSize(0.01f);
        svmLevel2.setProfileId(sbxprofile.getId());
        svmLevel2.setOutputType(4);
        settingsArray.add(svmLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), svmLevel2);

        SbxSoundExpProfileSettings svmMode2 = new SbxSoundExpProfileSettings();
        svmMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmMode2.setEnable(true);
        svmMode2.setDescription("svm_plus_mode");
        // Same value 2 and default 0 as output 2, so the same mismatch between current and default
        // option applies.
        svmMode2.setValue(2.0f);
        svmMode2.setDefaultValue(0.0f);
        svmMode2.setMultiMode(true);
        svmMode2.setProfileId(sbxprofile.getId());
        svmMode2.setOutputType(4);
        settingsArray.add(svmMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), svmMode2);

        SbxSoundExpProfileSettingsMultiMode smartVolume1_2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume1_2.setDescription("avenger_smart_vol_1");
        smartVolume1_2.setValue(0.0f);
        smartVolume1_2.setSettingsId(svmMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume1_2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode2.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume2_2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume2_2.setDescription("avenger_smart_vol_2");
        smartVolume2_2.setValue(1.0f);
        smartVolume2_2.setSettingsId(svmMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume2_2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode2.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume0_2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume0_2.setDescription("avenger_smart_vol_0");
        smartVolume0_2.setValue(2.0f);
        smartVolume0_2.setSettingsId(svmMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume0_2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode2.getOutputType());


        SbxSoundExpProfileSettings dialogPlusLevel2 = new SbxSoundExpProfileSettings();
        dialogPlusLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusLevel2.setEnable(true);
        dialogPlusLevel2.setDescription("dialog_plus_level");
        dialogPlusLevel2.setValue(0.0f);
        dialogPlusLevel2.setDefaultValue(0.0f);
        dialogPlusLevel2.setMultiMode(false);
        dialogPlusLevel2.setMinValue(0.0f);
        dialogPlusLevel2.setMaxValue(1.0f);
        dialogPlusLevel2.setStepSize(0.01f);
        dialogPlusLevel2.setProfileId(sbxprofile.getId());
        dialogPlusLevel2.setOutputType(4);
        settingsArray.add(dialogPlusLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusLevel2);

        SbxSoundExpProfileSettings dialogPlusMode2 = new SbxSoundExpProfileSettings();
        dialogPlusMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusMode2.setEnable(true);
        dialogPlusMode2.setDescription("dialog_plus_mode");
        dialogPlusMode2.setValue(0.0f);
        dialogPlusMode2.setDefaultValue(0.0f);
        dialogPlusMode2.setMultiMode(true);
        dialogPlusMode2.setProfileId(sbxprofile.getId());
        dialogPlusMode2.setOutputType(4);
        settingsArray.add(dialogPlusMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusMode2);

        SbxSoundExpProfileSettingsMultiMode dialogPlus0_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus0_2.setDescription("avenger_dialogplus_0");
        dialogPlus0_2.setValue(0.0f);
        dialogPlus0_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus0_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus1_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus1_2.setDescription("avenger_dialogplus_1");
        dialogPlus1_2.setValue(1.0f);
        dialogPlus1_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus1_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus2_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus2_2.setDescription("avenger_dialogplus_2");
        dialogPlus2_2.setValue(2.0f);
        dialogPlus2_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus2_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus3_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus3_2.setDescription("avenger_dialogplus_3");
        dialogPlus3_2.setValue(3.0f);
        dialogPlus3_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus3_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettings voiceFx2 = new SbxSoundExpProfileSettings();
        voiceFx2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voiceFx2.setEnable(true);
        voiceFx2.setDescription("voice_fx_battlefield1");
        voiceFx2.setMultiMode(false);
        voiceFx2.setMinValue(0.0f);
        voiceFx2.setMaxValue(0.0f);
        voiceFx2.setStepSize(0.0f);
        voiceFx2.setOutputType(4);
        settingsArray.add(voiceFx2);
        profileDB.createSettingsTable(sbxprofile.getName(), voiceFx2);

        SbxSoundExpProfileSettings dolbySettings2 = new SbxSoundExpProfileSettings();
        dolbySettings2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolbySettings2.setEnable(true);
        // Same value 2 and default 1 as the output 2 Dolby row.
        dolbySettings2.setValue(2.0f);
        dolbySettings2.setDefaultValue(1.0f);
        dolbySettings2.setDescription("dolby_Battlefield1");
        dolbySettings2.setMultiMode(true);
        dolbySettings2.setOutputType(4);
        settingsArray.add(dolbySettings2);
        profileDB.createSettingsTable(sbxprofile.getName(), dolbySettings2);

        SbxSoundExpProfileSettingsMultiMode dolby1_2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby1_2.setDescription("avenger_dolby_3");
        dolby1_2.setValue(1.0f);
        dolby1_2.setSettingsId(dolbySettings2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby1_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbySettings2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby2_2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby2_2.setDescription("avenger_dolby_1");
        dolby2_2.setValue(2.0f);
        dolby2_2.setSettingsId(dolbySettings2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby2_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbySettings2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby3_2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby3_2.setDescription("avenger_dolby_2");
        dolby3_2.setValue(3.0f);
        dolby3_2.setSettingsId(dolbySettings2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby3_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbySettings2.getOutputType());

        StoredInstalledProfileVoiceValues voiceValues2 = new StoredInstalledProfileVoiceValues();
        voiceValues2.setNoiseReduction(1);
        voiceValues2.setProfileName(sbxprofile.getName());
        voiceValues2.setVoicePresetName("Neutral");
        voiceValues2.setOutputType(4);
        profileDB.createVoiceMorphSettingValues(voiceValues2);
        // All rows were written by this point. The list only mirrors the parent settings for the
        // caller.
        return settingsArray;
    }
}
