package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Builds the Concert sound profile for output types 2 and 4. For each output type it writes
 * equalizer, immersion, crystalizer, SVM, Dialog Plus, VoiceFx and Dolby settings, plus their
 * multi-mode rows and voice morph values. Every row is keyed by the profile's name.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {
    /**
     * The instance passed to setConcertEq, then read for the band layout and gain limits of both
     * equalizers.
     */
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();
    /**
     * This is a field, not a local. Every createConcertProfile call on the same instance therefore
     * rewrites one shared object and attaches it to the output type 4 equalizer setting. Two calls
     * share this object rather than each getting its own.
     */
    SbxSoundProfileEqualizerSettings eqSettingsConcertHP = new SbxSoundProfileEqualizerSettings();

    /* Concert Profile Creation */
    public ArrayList<SbxSoundExpProfileSettings> createConcertProfile(SbxSoundExpProfileDBHelper mySqliteLEDProfileDB, SbxSoundExpProfile profile) {
        /* Concert Profile config creation starts */
        ArrayList<SbxSoundExpProfileSettings> settingList = new ArrayList<>();
        // The profile row is updated with this lighting name and an on flag of 1 before any sound
        // settings for it are written.
        String concertLight = "wave_rainbow";
        profile.setLigting(concertLight);
        profile.setIsLightingOn(1);
        mySqliteLEDProfileDB.updateProfileTable(profile);

        /* Concert Eq Settings */
        setConcertEq(mySqliteLEDProfileDB, bassTrebleInfo, profile);

        /* Equalizer Concert Profile (output type 2) */
        SbxSoundProfileEqualizerSettings equalizer = new SbxSoundProfileEqualizerSettings();
        // Band count, bands, max gain and step size are read from bassTrebleInfo after it has been
        // passed to setConcertEq. The output type 4 equalizer reads the same four getters, so both
        // outputs share one band layout.
        equalizer.setBandNum(bassTrebleInfo.getNumOfBands());
        equalizer.setEQBands(bassTrebleInfo.getEQBands());
        equalizer.setMaxGain(bassTrebleInfo.getMaxGain());
        equalizer.setStepSize(bassTrebleInfo.getStepSize());
        equalizer.setBassValue(2);
        equalizer.setTrebleValue(3);
        // This gain array has ten entries. The band count set above comes from bassTrebleInfo, so
        // nothing here ties the two together if either one changes.
        equalizer.setEQGains(new float[]{2, 2, -2, 1, -2, 1, 0, -2, 3, 0});
        // The ACOUSTIC tag written with the EQ row and the ACOUSTIC value stored on the settings
        // row below name the same preset. Change both together.
        equalizer.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getTag());
        equalizer.setOutputType(2);
        mySqliteLEDProfileDB.createEqSettingsTable(profile.getName(), equalizer);

        SbxSoundExpProfileSettings equalizerSettings = new SbxSoundExpProfileSettings();
        equalizerSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        equalizerSettings.setEnable(true);
        equalizerSettings.setDescription("equalizer");
        // The slider range is symmetric about zero. With a max gain of 12 it would run from -12 to
        // 12 in steps of the EQ step size.
        equalizerSettings.setMaxValue(equalizer.getMaxGain());
        equalizerSettings.setMinValue(-equalizer.getMaxGain());
        equalizerSettings.setStepSize(equalizer.getStepSize());
        equalizerSettings.setMultiMode(false);
        equalizerSettings.setProfileId(profile.getId());
        // The ACOUSTIC preset's value is stored as both the current and the default value, so this
        // setting starts at its default.
        equalizerSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getValue());
        equalizerSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getValue());
        equalizerSettings.setOutputType(2);
        // The EQ row written above reaches the returned list only through this reference. The list
        // itself carries settings objects only.
        equalizerSettings.setSbxSoundProfileEqualizerSettings(equalizer);
        settingList.add(equalizerSettings);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), equalizerSettings);

        /* Immersion Concert Profile */
        SbxSoundExpProfileSettings immersion = new SbxSoundExpProfileSettings();
        immersion.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersion.setEnable(true);
        immersion.setDescription("immersion_level");
        // The stored value 0.55 differs from the default 0.67. Both lie inside the 0 to 1 range
        // below, 55 and 67 steps of 0.01 above zero.
        immersion.setValue(0.55f);
        immersion.setDefaultValue(0.67f);
        immersion.setMultiMode(false);
        immersion.setMinValue(0.0f);
        immersion.setMaxValue(1.0f);
        immersion.setStepSize(0.01f);
        immersion.setProfileId(profile.getId());
        immersion.setOutputType(2);
        settingList.add(immersion);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), immersion);

        /* Immersion Mode Concert Profile */
        SbxSoundExpProfileSettings immersionMode = new SbxSoundExpProfileSettings();
        immersionMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        immersionMode.setEnable(true);
        immersionMode.setDescription("immersion_mode");
        // The value 2.0 selects the child row with value 2, avenger_surround_2. For the surround
        // rows the description suffix and the value agree.
        immersionMode.setValue(2.0f);
        immersionMode.setDefaultValue(2.0f);
        immersionMode.setMultiMode(true);
        immersionMode.setProfileId(profile.getId());
        immersionMode.setOutputType(2);
        settingList.add(immersionMode);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), immersionMode);
        /* Immersion Mode MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode immersionmodeNormal = new SbxSoundExpProfileSettingsMultiMode();
        immersionmodeNormal.setDescription("avenger_surround_0");
        immersionmodeNormal.setValue(0);
        // The child rows read immersionMode.getId() only after that setting has been passed to
        // createSettingsTable, so they must stay below that call. Each child row also repeats the
        // parent's setting type and output type.
        immersionmodeNormal.setSettingsId(immersionMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), immersionmodeNormal, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode immersionStereo = new SbxSoundExpProfileSettingsMultiMode();
        immersionStereo.setDescription("avenger_surround_1");
        immersionStereo.setValue(1);
        immersionStereo.setSettingsId(immersionMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), immersionStereo, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode immersionSurround = new SbxSoundExpProfileSettingsMultiMode();
        immersionSurround.setDescription("avenger_surround_2");
        immersionSurround.setValue(2);
        immersionSurround.setSettingsId(immersionMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), immersionSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionMode.getOutputType());
        /* Immersion Mode MultiMode Settings End */

        /* Crystalizer */
        SbxSoundExpProfileSettings crystalizedLevel = new SbxSoundExpProfileSettings();
        crystalizedLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizedLevel.setEnable(true);
        crystalizedLevel.setDescription("crystalizer_level");
        crystalizedLevel.setValue(0.2f);
        crystalizedLevel.setDefaultValue(0.2f);
        crystalizedLevel.setMultiMode(false);
        crystalizedLevel.setMinValue(0.0f);
        crystalizedLevel.setMaxValue(1.0f);
        crystalizedLevel.setStepSize(0.01f);
        crystalizedLevel.setProfileId(profile.getId());
        crystalizedLevel.setOutputType(2);
        settingList.add(crystalizedLevel);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), crystalizedLevel);

        SbxSoundExpProfileSettings crystalizedMode = new SbxSoundExpProfileSettings();
        crystalizedMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizedMode.setEnable(true);
        crystalizedMode.setDescription("crystalizer_enable");
        // The crystalizer switch has two child rows, value 0 for disabled and 1 for enabled. The
        // stored 1.0 selects enabled.
        crystalizedMode.setValue(1.0f);
        crystalizedMode.setDefaultValue(1.0f);
        crystalizedMode.setMultiMode(true);
        crystalizedMode.setProfileId(profile.getId());
        crystalizedMode.setOutputType(2);
        settingList.add(crystalizedMode);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), crystalizedMode);
        /* Crystalizer MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode crystalizedModeNormal = new SbxSoundExpProfileSettingsMultiMode();
        crystalizedModeNormal.setDescription("crystalizer_disabled");
        crystalizedModeNormal.setValue(0);
        crystalizedModeNormal.setSettingsId(crystalizedMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), crystalizedModeNormal, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizedMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode crystalizedModeEnabled = new SbxSoundExpProfileSettingsMultiMode();
        crystalizedModeEnabled.setDescription("crystalizer_enabled");
        crystalizedModeEnabled.setValue(1);
        crystalizedModeEnabled.setSettingsId(crystalizedMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), crystalizedModeEnabled, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizedMode.getOutputType());
        /* Crystalizer MultiMode Settings End */

        /* SVM */
        SbxSoundExpProfileSettings smartVolumeLevel = new SbxSoundExpProfileSettings();
        smartVolumeLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        smartVolumeLevel.setEnable(true);
        smartVolumeLevel.setDescription("svm_level");
        // The SVM level starts at 0 with a 0.74 default. Output type 4 uses the same pair.
        smartVolumeLevel.setValue(0.0f);
        smartVolumeLevel.setDefaultValue(0.74f);
        smartVolumeLevel.setMultiMode(false);
        smartVolumeLevel.setMinValue(0.0f);
        smartVolumeLevel.setMaxValue(1.0f);
        smartVolumeLevel.setStepSize(0.01f);
        smartVolumeLevel.setProfileId(profile.getId());
        smartVolumeLevel.setOutputType(2);
        settingList.add(smartVolumeLevel);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), smartVolumeLevel);

        SbxSoundExpProfileSettings smartVolumeMode = new SbxSoundExpProfileSettings();
        smartVolumeMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        smartVolumeMode.setEnable(true);
        smartVolumeMode.setDescription("svm_plus_mode");
        // The stored value 2.0 selects the SVM+ child row with value 2, described as
        // avenger_smart_vol_0. The default of 0.0 selects the row described as
        // avenger_smart_vol_1.
        smartVolumeMode.setValue(2.0f);
        smartVolumeMode.setDefaultValue(0.0f);
        smartVolumeMode.setMultiMode(true);
        smartVolumeMode.setProfileId(profile.getId());
        smartVolumeMode.setOutputType(2);
        settingList.add(smartVolumeMode);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), smartVolumeMode);
        /* Svm MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode svmdNormal = new SbxSoundExpProfileSettingsMultiMode();
        // In the SVM+ rows the digit in the description is not the row value. Suffix 1 goes with
        // value 0, suffix 2 with value 1, and suffix 0 with value 2. Match modes by value, never
        // by suffix.
        svmdNormal.setDescription("avenger_smart_vol_1");
        svmdNormal.setValue(0);
        svmdNormal.setSettingsId(smartVolumeMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), svmdNormal, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, smartVolumeMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode svmdNight = new SbxSoundExpProfileSettingsMultiMode();
        svmdNight.setDescription("avenger_smart_vol_2");
        svmdNight.setValue(1);
        svmdNight.setSettingsId(smartVolumeMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), svmdNight, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, smartVolumeMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode svmdOff = new SbxSoundExpProfileSettingsMultiMode();
        svmdOff.setDescription("avenger_smart_vol_0");
        svmdOff.setValue(2);
        svmdOff.setSettingsId(smartVolumeMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), svmdOff, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, smartVolumeMode.getOutputType());
        /* Svm MultiMode Settings End */

        /* Dialog Plus */
        SbxSoundExpProfileSettings dialogPlusLevel = new SbxSoundExpProfileSettings();
        dialogPlusLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusLevel.setEnable(true);
        dialogPlusLevel.setDescription("dialog_plus_level");
        dialogPlusLevel.setValue(0.0f);
        // The Dialog Plus level starts at 0 with a 0.5 default, within 0 to 1 at 0.01 steps.
        dialogPlusLevel.setDefaultValue(0.5f);
        dialogPlusLevel.setMultiMode(false);
        dialogPlusLevel.setMinValue(0.0f);
        dialogPlusLevel.setMaxValue(1.0f);
        dialogPlusLevel.setStepSize(0.01f);
        dialogPlusLevel.setProfileId(profile.getId());
        dialogPlusLevel.setOutputType(2);
        settingList.add(dialogPlusLevel);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), dialogPlusLevel);

        SbxSoundExpProfileSettings dialogPlusMode = new SbxSoundExpProfileSettings();
        dialogPlusMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusMode.setEnable(true);
        dialogPlusMode.setDescription("dialog_plus_mode");
        // The stored 0.0 selects the child row with value 0, avenger_dialogplus_0. For Dialog Plus
        // the four rows use values 0 to 3, and the suffixes match the values.
        dialogPlusMode.setValue(0.0f);
        dialogPlusMode.setDefaultValue(0.0f);
        dialogPlusMode.setMultiMode(true);
        dialogPlusMode.setProfileId(profile.getId());
        dialogPlusMode.setOutputType(2);
        settingList.add(dialogPlusMode);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), dialogPlusMode);
        /* DialogPlus MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode dialogPlusOFF = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlusOFF.setDescription("avenger_dialogplus_0");
        dialogPlusOFF.setValue(0);
        dialogPlusOFF.setSettingsId(dialogPlusMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogPlusOFF, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlusGaming = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlusGaming.setDescription("avenger_dialogplus_1");
        dialogPlusGaming.setValue(1);
        dialogPlusGaming.setSettingsId(dialogPlusMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogPlusGaming, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlusMovie = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlusMovie.setDescription("avenger_dialogplus_2");
        dialogPlusMovie.setValue(2);
        dialogPlusMovie.setSettingsId(dialogPlusMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogPlusMovie, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlusMusic = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlusMusic.setDescription("avenger_dialogplus_3");
        dialogPlusMusic.setValue(3);
        dialogPlusMusic.setSettingsId(dialogPlusMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogPlusMusic, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());
        /* DialogPlus MultiMode Settings End */

        /* VoiceFx */
        SbxSoundExpProfileSettings voiceFxLevel = new SbxSoundExpProfileSettings();
        voiceFxLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voiceFxLevel.setEnable(true);
        voiceFxLevel.setDescription("voice_fx_gaming");
        voiceFxLevel.setMultiMode(false);
        voiceFxLevel.setMinValue(0.0f);
        voiceFxLevel.setMaxValue(0.0f);
        voiceFxLevel.setStepSize(0.0f);
        voiceFxLevel.setOutputType(2);
        settingList.add(voiceFxLevel);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), voiceFxLevel);

        /* Dolby Mode */
        SbxSoundExpProfileSettings dolbyMode = new SbxSoundExpProfileSettings();
        dolbyMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolbyMode.setEnable(true);
        // The value 2.0 selects the child row with value 2, described as avenger_dolby_1. The
        // Dolby rows use values 1 to 3, so a value of 0 would match no child row of this setting.
        dolbyMode.setValue(2.0f);
        dolbyMode.setDefaultValue(2.0f);
        dolbyMode.setDescription("dolby_concert");
        dolbyMode.setMultiMode(true);
        dolbyMode.setOutputType(2);
        settingList.add(dolbyMode);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), dolbyMode);
        /* Dolby MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode dolbyON = new SbxSoundExpProfileSettingsMultiMode();
        // Value 1 goes with avenger_dolby_3, value 2 with avenger_dolby_1, and value 3 with
        // avenger_dolby_2. The suffix is not the value.
        dolbyON.setDescription("avenger_dolby_3");
        dolbyON.setValue(1);
        dolbyON.setSettingsId(dolbyMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dolbyON, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolbyOFF = new SbxSoundExpProfileSettingsMultiMode();
        dolbyOFF.setDescription("avenger_dolby_1");
        dolbyOFF.setValue(2);
        dolbyOFF.setSettingsId(dolbyMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dolbyOFF, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolbyHeadset = new SbxSoundExpProfileSettingsMultiMode();
        dolbyHeadset.setDescription("avenger_dolby_2");
        dolbyHeadset.setValue(3);
        dolbyHeadset.setSettingsId(dolbyMode.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dolbyHeadset, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyMode.getOutputType());
        /* Dolby MultiMode Settings End */

        /* Voice Morph Concert Profile */
        final String voiceMorphType = "Neutral";
        // Voice morph values are written straight to the database under the profile name and
        // output type. They are never added to the returned list.
        StoredInstalledProfileVoiceValues storedValues = new StoredInstalledProfileVoiceValues();
        storedValues.setNoiseReduction(1);
        storedValues.setProfileName(profile.getName());
        storedValues.setVoicePresetName(voiceMorphType);
        storedValues.setOutputType(2);
        mySqliteLEDProfileDB.createVoiceMorphSettingValues(storedValues);

        /* Headset Concert (output type 4) */
        eqSettingsConcertHP.setBandNum(bassTrebleInfo.getNumOfBands());
        // The headset equalizer draws its band layout, max gain and step from the same
        // bassTrebleInfo. Only the bass, treble and gains differ from output type 2.
        eqSettingsConcertHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsConcertHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsConcertHP.setStepSize(bassTrebleInfo.getStepSize());
        // Bass is 1 and treble is 0 here, against 2 and 3 for output type 2.
        eqSettingsConcertHP.setBassValue(1);
        eqSettingsConcertHP.setTrebleValue(0);
        // These are ten gains again, different from output type 2, still labelled with the
        // ACOUSTIC tag.
        eqSettingsConcertHP.setEQGains(new float[]{0, 3, -2, -2, -2, -1, 2, 0, 2, 2});
        eqSettingsConcertHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getTag());
        // Output type 4 is the headset side. Every setting below repeats the output type 2 set
        // with this output type.
        eqSettingsConcertHP.setOutputType(4);
        mySqliteLEDProfileDB.createEqSettingsTable(profile.getName(), eqSettingsConcertHP);

        /* Equalizer Concert HeadPhone */
        SbxSoundExpProfileSettings equalizerSettingsHP = new SbxSoundExpProfileSettings();
        equalizerSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        equalizerSettingsHP.setEnable(true);
        equalizerSettingsHP.setDescription("equalizer");
        equalizerSettingsHP.setMaxValue(eqSettingsConcertHP.getMaxGain());
        equalizerSettingsHP.setMinValue(-eqSettingsConcertHP.getMaxGain());
        equalizerSettingsHP.setStepSize(eqSettingsConcertHP.getStepSize());
        equalizerSettingsHP.setMultiMode(false);
        equalizerSettingsHP.setProfileId(profile.getId());
        equalizerSettingsHP.setValue(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getValue());
        equalizerSettingsHP.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getValue());
        equalizerSettingsHP.setOutputType(4);
        // This attaches the shared eqSettingsConcertHP field rather than a fresh object like the
        // output type 2 setting. A later call that rewrites that field changes what this setting
        // points at, unless the setter keeps a copy.
        equalizerSettingsHP.setSbxSoundProfileEqualizerSettings(eqSettingsConcertHP);
        settingList.add(equalizerSettingsHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), equalizerSettingsHP);

        /* Immersion Concert Headphone */
        SbxSoundExpProfileSettings immersionDefaultHP = new SbxSoundExpProfileSettings();
        immersionDefaultHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionDefaultHP.setEnable(true);
        immersionDefaultHP.setDescription("immersion_level");
        // Output type 4 starts lower, at 0.12, while keeping the same 0.67 default as output type
        // 2.
        immersionDefaultHP.setValue(0.12f);
        immersionDefaultHP.setDefaultValue(0.67f);
        immersionDefaultHP.setMultiMode(false);
        immersionDefaultHP.setMinValue(0.0f);
        immersionDefaultHP.setMaxValue(1.0f);
        immersionDefaultHP.setStepSize(0.01f);
        immersionDefaultHP.setProfileId(profile.getId());
        immersionDefaultHP.setOutputType(4);
        settingList.add(immersionDefaultHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), immersionDefaultHP);

        /* Immersion Mode Concert HeadPhone */
        SbxSoundExpProfileSettings immersionModeHP = new SbxSoundExpProfileSettings();
        immersionModeHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        immersionModeHP.setEnable(true);
        immersionModeHP.setDescription("immersion_mode");
        // Unlike output type 2, the current value 1.0 here differs from the default 2.0. It
        // selects the child row described as avenger_surround_1.
        immersionModeHP.setValue(1.0f);
        immersionModeHP.setDefaultValue(2.0f);
        immersionModeHP.setMultiMode(true);
        immersionModeHP.setProfileId(profile.getId());
        immersionModeHP.setOutputType(4);
        settingList.add(immersionModeHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), immersionModeHP);
        /* immersionmodeHp MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode surroundNormal = new SbxSoundExpProfileSettingsMultiMode();
        // These rows use the same description-to-value pairs as the output type 2 immersion rows.
        // Go by the description and setValue, not by the variable names.
        surroundNormal.setDescription("avenger_surround_0");
        surroundNormal.setValue(0);
        surroundNormal.setSettingsId(immersionModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), surroundNormal, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode surroundSurround = new SbxSoundExpProfileSettingsMultiMode();
        surroundSurround.setDescription("avenger_surround_1");
        surroundSurround.setValue(1);
        surroundSurround.setSettingsId(immersionModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), surroundSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode surroundStereo = new SbxSoundExpProfileSettingsMultiMode();
        surroundStereo.setDescription("avenger_surround_2");
        surroundStereo.setValue(2);
        surroundStereo.setSettingsId(immersionModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), surroundStereo, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeHP.getOutputType());
        /* immrsionmodeHp MultiMode Settings End */


        /* Crystalizer Concert HP */
        SbxSoundExpProfileSettings crystalizerDefaultHP = new SbxSoundExpProfileSettings();
        crystalizerDefaultHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerDefaultHP.setEnable(true);
        crystalizerDefaultHP.setDescription("crystalizer_level");
        // Here the current value is 0.4 against a 0.2 default, whereas output type 2 stores 0.2
        // for both.
        crystalizerDefaultHP.setValue(0.4f);
        crystalizerDefaultHP.setDefaultValue(0.2f);
        crystalizerDefaultHP.setMultiMode(false);
        crystalizerDefaultHP.setMinValue(0.0f);
        crystalizerDefaultHP.setMaxValue(1.0f);
        crystalizerDefaultHP.setStepSize(0.01f);
        crystalizerDefaultHP.setProfileId(profile.getId());
        crystalizerDefaultHP.setOutputType(4);
        settingList.add(crystalizerDefaultHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), crystalizerDefaultHP);

        SbxSoundExpProfileSettings crystalizerModeHP = new SbxSoundExpProfileSettings();
        crystalizerModeHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerModeHP.setEnable(true);
        crystalizerModeHP.setDescription("crystalizer_enable");
        crystalizerModeHP.setValue(1.0f);
        crystalizerModeHP.setDefaultValue(1.0f);
        crystalizerModeHP.setMultiMode(true);
        crystalizerModeHP.setProfileId(profile.getId());
        crystalizerModeHP.setOutputType(4);
        settingList.add(crystalizerModeHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), crystalizerModeHP);
        /* Crystalizer MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode crystalizedHpModeNormal = new SbxSoundExpProfileSettingsMultiMode();
        crystalizedHpModeNormal.setDescription("crystalizer_disabled");
        crystalizedHpModeNormal.setValue(0);
        crystalizedHpModeNormal.setSettingsId(crystalizerModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), crystalizedHpModeNormal, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode crystalizedHpModeEnabled = new SbxSoundExpProfileSettingsMultiMode();
        crystalizedHpModeEnabled.setDescription("crystalizer_enabled");
        crystalizedHpModeEnabled.setValue(1);
        crystalizedHpModeEnabled.setSettingsId(crystalizerModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), crystalizedHpModeEnabled, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerModeHP.getOutputType());
        /* Crystalizer MultiMode Settings End */

        /* SVM Concert HP */
        SbxSoundExpProfileSettings smartVolumeLevelDefaltHp = new SbxSoundExpProfileSettings();
        smartVolumeLevelDefaltHp.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        smartVolumeLevelDefaltHp.setEnable(true);
        smartVolumeLevelDefaltHp.setDescription("svm_level");
        smartVolumeLevelDefaltHp.setValue(0.0f);
        smartVolumeLevelDefaltHp.setDefaultValue(0.74f);
        smartVolumeLevelDefaltHp.setMultiMode(false);
        smartVolumeLevelDefaltHp.setMinValue(0.0f);
        smartVolumeLevelDefaltHp.setMaxValue(1.0f);
        smartVolumeLevelDefaltHp.setStepSize(0.01f);
        smartVolumeLevelDefaltHp.setProfileId(profile.getId());
        smartVolumeLevelDefaltHp.setOutputType(4);
        settingList.add(smartVolumeLevelDefaltHp);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), smartVolumeLevelDefaltHp);

        SbxSoundExpProfileSettings svmModeHP = new SbxSoundExpProfileSettings();
        svmModeHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmModeHP.setEnable(true);
        svmModeHP.setDescription("svm_plus_mode");
        svmModeHP.setValue(2.0f);
        svmModeHP.setDefaultValue(0.0f);
        svmModeHP.setMultiMode(true);
        svmModeHP.setProfileId(profile.getId());
        svmModeHP.setOutputType(4);
        settingList.add(svmModeHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), svmModeHP);
        /* Svm MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode svmModeNormalHP = new SbxSoundExpProfileSettingsMultiMode();
        // These rows use the same value-to-description pairs as the output type 2 SVM+ rows: 0
        // with avenger_smart_vol_1, 1 with avenger_smart_vol_2, and 2 with avenger_smart_vol_0.
        // The variable names do not follow that mapping.
        svmModeNormalHP.setDescription("avenger_smart_vol_1");
        svmModeNormalHP.setValue(0);
        svmModeNormalHP.setSettingsId(svmModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), svmModeNormalHP, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode svmModeOffHP = new SbxSoundExpProfileSettingsMultiMode();
        svmModeOffHP.setDescription("avenger_smart_vol_2");
        svmModeOffHP.setValue(1);
        svmModeOffHP.setSettingsId(svmModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), svmModeOffHP, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode svmModeNightHP = new SbxSoundExpProfileSettingsMultiMode();
        svmModeNightHP.setDescription("avenger_smart_vol_0");
        svmModeNightHP.setValue(2);
        svmModeNightHP.setSettingsId(svmModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), svmModeNightHP, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModeHP.getOutputType());
        /* Svm MultiMode Settings End */

        /* Dialog Plus ConcertHP */
        SbxSoundExpProfileSettings dialogPlusLevelHP = new SbxSoundExpProfileSettings();
        dialogPlusLevelHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusLevelHP.setEnable(true);
        dialogPlusLevelHP.setDescription("dialog_plus_level");
        dialogPlusLevelHP.setValue(0.0f);
        dialogPlusLevelHP.setDefaultValue(0.5f);
        dialogPlusLevelHP.setMultiMode(false);
        dialogPlusLevelHP.setMinValue(0.0f);
        dialogPlusLevelHP.setMaxValue(1.0f);
        dialogPlusLevelHP.setStepSize(0.01f);
        dialogPlusLevelHP.setProfileId(profile.getId());
        dialogPlusLevelHP.setOutputType(4);
        settingList.add(dialogPlusLevelHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), dialogPlusLevelHP);

        SbxSoundExpProfileSettings dialogModeHP = new SbxSoundExpProfileSettings();
        dialogModeHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogModeHP.setEnable(true);
        dialogModeHP.setDescription("dialog_plus_mode");
        dialogModeHP.setValue(0.0f);
        dialogModeHP.setDefaultValue(0.0f);
        dialogModeHP.setMultiMode(true);
        dialogModeHP.setProfileId(profile.getId());
        dialogModeHP.setOutputType(4);
        settingList.add(dialogModeHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), dialogModeHP);
        /* DialogPlus MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode dialogModeNormalHP = new SbxSoundExpProfileSettingsMultiMode();
        dialogModeNormalHP.setDescription("avenger_dialogplus_0");
        dialogModeNormalHP.setValue(0);
        dialogModeNormalHP.setSettingsId(dialogModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogModeNormalHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogModeGaming = new SbxSoundExpProfileSettingsMultiMode();
        dialogModeGaming.setDescription("avenger_dialogplus_1");
        dialogModeGaming.setValue(1);
        dialogModeGaming.setSettingsId(dialogModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogModeGaming, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogModeMovieHP = new SbxSoundExpProfileSettingsMultiMode();
        dialogModeMovieHP.setDescription("avenger_dialogplus_2");
        dialogModeMovieHP.setValue(2);
        dialogModeMovieHP.setSettingsId(dialogModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogModeMovieHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogModeMusicHP = new SbxSoundExpProfileSettingsMultiMode();
        dialogModeMusicHP.setDescription("avenger_dialogplus_3");
        dialogModeMusicHP.setValue(3);
        dialogModeMusicHP.setSettingsId(dialogModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dialogModeMusicHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogModeHP.getOutputType());
        /* DialogPlus MultiMode Settings End */

        /* VoiceFx Concert HP */
        SbxSoundExpProfileSettings voicefxLevelHP = new SbxSoundExpProfileSettings();
        voicefxLevelHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voicefxLevelHP.setEnable(true);
        voicefxLevelHP.setDescription("voice_fx_gaming");
        voicefxLevelHP.setMultiMode(false);
        voicefxLevelHP.setMinValue(0.0f);
        voicefxLevelHP.setMaxValue(0.0f);
        voicefxLevelHP.setStepSize(0.0f);
        voicefxLevelHP.setOutputType(4);
        settingList.add(voicefxLevelHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), voicefxLevelHP);

        /* Dolby Mode Concert HP */
        SbxSoundExpProfileSettings dolbyModeHP = new SbxSoundExpProfileSettings();
        dolbyModeHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolbyModeHP.setEnable(true);
        dolbyModeHP.setValue(2.0f);
        dolbyModeHP.setDefaultValue(2.0f);
        dolbyModeHP.setDescription("dolby_concert");
        dolbyModeHP.setMultiMode(true);
        dolbyModeHP.setOutputType(4);
        settingList.add(dolbyModeHP);

        mySqliteLEDProfileDB.createSettingsTable(profile.getName(), dolbyModeHP);
        /*Dolby MultiMode Settings Start */
        SbxSoundExpProfileSettingsMultiMode dolbyModeON = new SbxSoundExpProfileSettingsMultiMode();
        // The Dolby pairs match output type 2: 1 with avenger_dolby_3, 2 with avenger_dolby_1, and
        // 3 with avenger_dolby_2. The stored 2.0 again selects avenger_dolby_1.
        dolbyModeON.setDescription("avenger_dolby_3");
        dolbyModeON.setValue(1);
        dolbyModeON.setSettingsId(dolbyModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dolbyModeON, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolbyModeOFF = new SbxSoundExpProfileSettingsMultiMode();
        dolbyModeOFF.setDescription("avenger_dolby_1");
        dolbyModeOFF.setValue(2);
        dolbyModeOFF.setSettingsId(dolbyModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dolbyModeOFF, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyModeHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolbyModeHeadSet = new SbxSoundExpProfileSettingsMultiMode();
        dolbyModeHeadSet.setDescription("avenger_dolby_2");
        dolbyModeHeadSet.setValue(3);
        dolbyModeHeadSet.setSettingsId(dolbyModeHP.getId());
        mySqliteLEDProfileDB.createMultiModeTable(profile.getName(), dolbyModeHeadSet, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyModeHP.getOutputType());
        /* Dolby MultiMode Settings End */

        /* Voice morph HP Concert */
        StoredInstalledProfileVoiceValues storedHpValues = new StoredInstalledProfileVoiceValues();
        // The headset voice morph entry reuses the same preset name and noise reduction value as
        // the output type 2 entry. Only the output type differs.
        storedHpValues.setNoiseReduction(1);
        storedHpValues.setProfileName(profile.getName());
        storedHpValues.setVoicePresetName(voiceMorphType);
        storedHpValues.setOutputType(4);
        mySqliteLEDProfileDB.createVoiceMorphSettingValues(storedHpValues);

        // This returns 22 settings, 11 per output type, in creation order. Multi-mode rows, EQ
        // table rows and voice morph values are written but not returned.
        return settingList;
    }

}
