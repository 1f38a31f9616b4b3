package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Builds the cinema profile rows for one device on top of SqliteDatabaseDevice. Both EQ objects
 * are fields, so each call to createCinemaProfile reconfigures the same two instances rather than
 * making new ones.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {
    /**
     * Source of the band count, band list, maximum gain and step size for both EQ halves, so
     * speaker and headphone share one band layout.
     */
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();
    /**
     * eqSettingsCinema feeds the output type 2 rows and eqSettingsCinemaHP feeds the output type 4
     * rows; each is also attached to its EQUALIZER setting below.
     */
    SbxSoundProfileEqualizerSettings eqSettingsCinema = new SbxSoundProfileEqualizerSettings(),
            eqSettingsCinemaHP = new SbxSoundProfileEqualizerSettings();

    // Builds the cinema sound profile for speaker and headphone output, including its equalizer settings,
    // effect settings, multi-mode entries and voice values, and saves them through the helper.
    public ArrayList<SbxSoundExpProfileSettings> createCinemaProfile(SbxSoundExpProfileDBHelper SbxSoundExpProfileDB, SbxSoundExpProfile sbxSoundExpProfile) {
        // Collects one setting per effect for each output type: 11 for type 2, then 11 for type 4,
        // so 22 in that order. Multi-mode rows and voice values are written to the database but
        // not added here.
        ArrayList<SbxSoundExpProfileSettings> sbxSettings = new ArrayList<>();
        float value;

        // Update lighting info
        sbxSoundExpProfile.setLigting("solo_orange");
        sbxSoundExpProfile.setIsLightingOn(1);
        // The lighting change is saved on the profile row before any settings rows are written;
        // every later write reads getName() and getId() from this same profile object.
        SbxSoundExpProfileDB.updateProfileTable(sbxSoundExpProfile);

        // Band layout, gain limit and step come from bassTrebleInfo; only bass, treble, gains,
        // preset and output type are set per half.
        eqSettingsCinema.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsCinema.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsCinema.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsCinema.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsCinema.setBassValue(0);
        eqSettingsCinema.setTrebleValue(3);
        // Ten gains, one per band position. The array is not sized from getNumOfBands(), so a
        // change in that count needs this array changed to match.
        float[] gain = {0, 0, 0, 0, 0, 0, 0, -2, 3, 0};
        eqSettingsCinema.setEQGains(gain);
        eqSettingsCinema.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getTag());
        eqSettingsCinema.setOutputType(2);

        // The EQ settings row is written before the EQUALIZER setting that refers to
        // eqSettingsCinema is built.
        SbxSoundExpProfileDB.createEqSettingsTable(sbxSoundExpProfile.getName(), eqSettingsCinema);

        // EQ
        SbxSoundExpProfileSettings sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("equalizer");
        sbxSetting.setMaxValue(eqSettingsCinema.getMaxGain());
        // The range is symmetric around zero: a max gain of 12 gives -12 to 12, moved in
        // getStepSize() steps.
        sbxSetting.setMinValue(-eqSettingsCinema.getMaxGain());
        sbxSetting.setStepSize(eqSettingsCinema.getStepSize());
        sbxSetting.setMultiMode(false);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        // The value and default must name the same preset as the tag set on eqSettingsCinema, or
        // the setting and its EQ row disagree.
        sbxSetting.setValue(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getValue());
        sbxSetting.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getValue());
        sbxSetting.setOutputType(2);
        sbxSetting.setSbxSoundProfileEqualizerSettings(eqSettingsCinema);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Immersion
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("immersion_level");
        // Level settings use a 0 to 1 scale in 0.01 steps, 101 positions; 0.67 is 67 steps up.
        value = 0.67f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Mode
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("immersion_mode");
        // A mode value picks the multi-mode entry with the same value; 2 matches
        // "avenger_surround_2" below.
        value = 2.0f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);
        // Multi-mode rows are written after their parent setting and take its id from getId().
        // Moving a block above its createSettingsTable call would read the id before that call.
        SbxSoundExpProfileSettingsMultiMode sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_surround_0");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        // Each multi-mode write repeats the parent's setting type and output type; both must match
        // the parent setting just created.
        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_surround_1");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_surround_2");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxSetting.getOutputType());

        // Crystalize
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("crystalizer_level");
        value = 0.2f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Crystalize ON/OFF
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("crystalizer_enable");
        // The value 1 matches the "crystalizer_enabled" entry below; 0 matches
        // "crystalizer_disabled".
        value = 1.0f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);
        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("crystalizer_disabled");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("crystalizer_enabled");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxSetting.getOutputType());

        // SVM Level
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("svm_level");
        // For this level, value holds only the default of 0.74; the stored current value is set
        // separately to 0.3.
        value = 0.74f;
        sbxSetting.setValue(0.3f);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // SVM mode
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);

        sbxSetting.setEnable(true);
        sbxSetting.setDescription("svm_plus_mode");
        value = 0.0f;
        sbxSetting.setValue(value);
        // The current mode is 0 and the default is 1; the int literal widens to 1.0f.
        sbxSetting.setDefaultValue(1);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // The description suffixes do not follow the values: "avenger_smart_vol_1" is 0, "_2" is 1
        // and "_0" is 2. Match entries by value, not by name.
        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_smart_vol_1");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_smart_vol_2");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_smart_vol_0");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxSetting.getOutputType());

        // Dialog Plus level
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("dialog_plus_level");
        // As with SVM, value is used only as the default of 0.5; the current value is set to 0.3.
        value = 0.5f;
        sbxSetting.setValue(0.3f);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Dialog Plus mode
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);

        sbxSetting.setEnable(true);
        sbxSetting.setDescription("dialog_plus_mode");
        value = 2.0f;
        sbxSetting.setValue(value);
        // The default of 2 equals the current value and matches "avenger_dialogplus_2".
        sbxSetting.setDefaultValue(2);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_0");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_1");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_2");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_3");
        sbxMultiMode.setValue(3.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        // Voicefx
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("voice_fx_gaming");
        // Minimum, maximum and step are all 0, so this entry has no adjustable span; it is stored
        // without a value or default.
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(0f);
        sbxSetting.setStepSize(0f);
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Dolby Cinema
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        sbxSetting.setEnable(true);
        // The value 2 matches the entry named "avenger_dolby_1" below.
        value = 2.0f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setDescription("dolby_cinema");
        sbxSetting.setMultiMode(true);
        sbxSetting.setOutputType(2);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);
        // Here too the suffixes do not follow the values: "avenger_dolby_3" is 1, "_1" is 2 and
        // "_2" is 3. Look entries up by value.
        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dolby_3");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dolby_1");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dolby_2");
        sbxMultiMode.setValue(3.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxSetting.getOutputType());

        // Voice values are written once per output type under the profile name. This row is for
        // type 2, with noise reduction on and the "Neutral" preset.
        StoredInstalledProfileVoiceValues profileVoiceValue = new StoredInstalledProfileVoiceValues();
        profileVoiceValue.setNoiseReduction(1);
        profileVoiceValue.setProfileName(sbxSoundExpProfile.getName());
        profileVoiceValue.setVoicePresetName("Neutral");
        profileVoiceValue.setOutputType(2);

        SbxSoundExpProfileDB.createVoiceMorphSettingValues(profileVoiceValue);

        /** Headphone Platform **/
        eqSettingsCinemaHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsCinemaHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsCinemaHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsCinemaHP.setStepSize(bassTrebleInfo.getStepSize());
        // The headphone half starts from bass +1 and treble 0, where the speaker half uses 0 and
        // 3.
        eqSettingsCinemaHP.setBassValue(+1);
        eqSettingsCinemaHP.setTrebleValue(0);
        // Ten headphone gains, one per band position, kept the same length as the speaker array.
        float gainHP[] = {   2,  3, -2,-2, -2, -1, 2, 0, 2,2};
        eqSettingsCinemaHP.setEQGains(gainHP);
        eqSettingsCinemaHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getTag());
        // Both EQ rows are written under the same profile name and preset tag, and only the output
        // type sets the two halves apart.
        eqSettingsCinemaHP.setOutputType(4);

        // The headphone EQ row is written before its EQUALIZER setting, the same order as the
        // speaker half.
        SbxSoundExpProfileDB.createEqSettingsTable(sbxSoundExpProfile.getName(), eqSettingsCinemaHP);

        // EQ
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("equalizer");
        sbxSetting.setMaxValue(eqSettingsCinemaHP.getMaxGain());
        sbxSetting.setMinValue(-eqSettingsCinemaHP.getMaxGain());
        sbxSetting.setStepSize(eqSettingsCinemaHP.getStepSize());
        sbxSetting.setMultiMode(false);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setValue(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getValue());
        sbxSetting.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getValue());
        // This entry points at eqSettingsCinemaHP, not the speaker object, so each output type
        // keeps its own gains.
        sbxSetting.setOutputType(4);
        sbxSetting.setSbxSoundProfileEqualizerSettings(eqSettingsCinemaHP);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Immersion
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("immersion_level");
        // The headphone immersion starts at 0.3, while its default of 0.67 is the speaker half's
        // value.
        value = 0.3f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(0.67f);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Mode
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("immersion_mode");
        // The current mode is 1 ("avenger_surround_1") and the default is 2.
        value = 1.0f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(2.0f);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_surround_0");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_surround_1");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_surround_2");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxSetting.getOutputType());

        // Crystalize
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("crystalizer_level");
        value = 0.2f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Crystalize ON/OFF
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);

        sbxSetting.setEnable(true);
        sbxSetting.setDescription("crystalizer_enable");
        value = 1.0f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("crystalizer_disabled");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("crystalizer_enabled");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxSetting.getOutputType());


        // SVM Level
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("svm_level");
        value = 0.74f;
        // The current value is 0.3 and the default 0.74, the same pair as the speaker half.
        sbxSetting.setValue(0.3f);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // SVM mode
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);

        sbxSetting.setEnable(true);
        sbxSetting.setDescription("svm_plus_mode");
        value = 0.0f;
        sbxSetting.setValue(value);
        // The current mode is 0 and the default 1, matching the speaker half.
        sbxSetting.setDefaultValue(1);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_smart_vol_1");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_smart_vol_2");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_smart_vol_0");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxSetting.getOutputType());

        // Dialog Plus level
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("dialog_plus_level");
        value = 0.5f;
        // Dialog plus starts at 0 for headphones against a default of 0.5; the speaker half starts
        // at 0.3.
        sbxSetting.setValue(0.0f);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(1f);
        sbxSetting.setStepSize(0.01f);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Dialog Plus mode
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);

        sbxSetting.setEnable(true);
        sbxSetting.setDescription("dialog_plus_mode");
        // The headphone dialog mode starts at 0 ("avenger_dialogplus_0") with a default of 2,
        // where the speaker half starts at 2.
        value = 0.0f;
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(2);
        sbxSetting.setMultiMode(true);
        sbxSetting.setProfileId(sbxSoundExpProfile.getId());
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_0");
        sbxMultiMode.setValue(0.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_1");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_2");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dialogplus_3");
        sbxMultiMode.setValue(3.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxSetting.getOutputType());

        // Voicefx
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        sbxSetting.setEnable(true);
        sbxSetting.setDescription("voice_fx_gaming");
        sbxSetting.setMultiMode(false);
        sbxSetting.setMinValue(0f);
        sbxSetting.setMaxValue(0f);
        sbxSetting.setStepSize(0f);
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);

        // Dolby Cinema
        sbxSetting = new SbxSoundExpProfileSettings();
        sbxSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        sbxSetting.setEnable(true);
        value = 2.0f;
        // The headphone Dolby setting uses the same value, default and three entries as the
        // speaker half.
        sbxSetting.setValue(value);
        sbxSetting.setDefaultValue(value);
        sbxSetting.setDescription("dolby_cinema");
        sbxSetting.setMultiMode(true);
        sbxSetting.setOutputType(4);

        sbxSettings.add(sbxSetting);

        SbxSoundExpProfileDB.createSettingsTable(sbxSoundExpProfile.getName(), sbxSetting);
        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dolby_3");
        sbxMultiMode.setValue(1.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dolby_1");
        sbxMultiMode.setValue(2.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxSetting.getOutputType());

        sbxMultiMode = new SbxSoundExpProfileSettingsMultiMode();
        sbxMultiMode.setDescription("avenger_dolby_2");
        sbxMultiMode.setValue(3.0f);
        sbxMultiMode.setSettingsId(sbxSetting.getId());

        SbxSoundExpProfileDB.createMultiModeTable(sbxSoundExpProfile.getName(), sbxMultiMode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxSetting.getOutputType());

        // create for headphone
        profileVoiceValue = new StoredInstalledProfileVoiceValues();
        profileVoiceValue.setNoiseReduction(1);
        profileVoiceValue.setProfileName(sbxSoundExpProfile.getName());
        profileVoiceValue.setVoicePresetName("Neutral");
        profileVoiceValue.setOutputType(4);

        SbxSoundExpProfileDB.createVoiceMorphSettingValues(profileVoiceValue);

        // The list holds the settings objects in the order they were written, speaker half first.
        return sbxSettings;
    }

}
