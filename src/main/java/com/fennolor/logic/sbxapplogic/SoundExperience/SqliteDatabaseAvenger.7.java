package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

public class SqliteDatabaseAvenger extends  SqliteDatabaseDevice
{
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger() ; 

    //Dota 2 HP EQ settings
    SbxSoundProfileEqualizerSettings eqSettingsDota2HP = new SbxSoundProfileEqualizerSettings();
    
    //Create Dota 2 profiles with default settings (include settings for speaker and HP)
    public ArrayList<SbxSoundExpProfileSettings> createDota2Profile(SbxSoundExpProfileDBHelper profileHelper, SbxSoundExpProfile profile) {
        // Writes the Dota 2 default settings twice: first with output type 2, then with output
        // type 4. Returns the 22 per-effect settings objects in the order they were written, 11
        // per output type. Multi-mode option rows and voice morph values go to the helper but are
        // not returned. The EQ band data can only be reached through each EQUALIZER entry. Each
        // call writes a complete new set of rows, and nothing here checks whether rows for this
        // profile name already exist.
        SbxSoundExpProfileSettings settings ;
        SbxSoundExpProfileSettingsMultiMode settingsMultiMode1;
        SbxSoundExpProfileSettingsMultiMode settingsMultiMode2;
        SbxSoundExpProfileSettingsMultiMode settingsMultiMode3;
        StoredInstalledProfileVoiceValues voiceMorphPresetValue ;
        // Each settings object is added here right before it is persisted, so the list order
        // matches the write order.
        ArrayList<SbxSoundExpProfileSettings> arraySettings = new ArrayList<SbxSoundExpProfileSettings>() ;

        // The lighting fields are changed on the caller's own profile object and saved through
        // updateProfileTable before any settings row is written. The caller sees them even though
        // they are not in the returned list.
        profile.setLigting("wave_blue");
        profile.setIsLightingOn(1);
        profileHelper.updateProfileTable(profile);

        /* 1. create EQ settings */
        SbxSoundProfileEqualizerSettings eqSettings = new SbxSoundProfileEqualizerSettings();
        // Band layout, gain limit and step size come from BassTrebleAvenger, so both output types
        // share the same EQ geometry. Only the gains and the output type differ between the two
        // blocks.
        eqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettings.setEQBands(bassTrebleInfo.getEQBands());
        eqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettings.setStepSize(bassTrebleInfo.getStepSize());
        eqSettings.setBassValue(3.0f);
        eqSettings.setTrebleValue(0.0f);
        // Ten gain values for the output type 2 curve. The headphone curve below also has ten
        // entries, with different values.
        eqSettings.setEQGains(new float[]{2.0f,3.0f,2.0f,-2.0f,-2.0f,1.5f,-3.0f, 0.0f, 0.0f, 0.0f});
        eqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getTag());
        // Keep this equal to the setOutputType(2) on the EQUALIZER settings row below. Both are
        // written under the same profile name, and only the output type separates this block from
        // the second one.
        eqSettings.setOutputType(2);
        
        // The EQ table row is written before the EQUALIZER settings row that carries the same EQ
        // object.
        profileHelper.createEqSettingsTable(profile.getName(), eqSettings);

        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        settings.setEnable(true);
        settings.setDescription("equalizer");
        settings.setMaxValue(eqSettings.getMaxGain());
        // The slider range is symmetric around zero: a max gain of 12 gives a range of -12 to 12.
        settings.setMinValue(-eqSettings.getMaxGain());
        settings.setStepSize(eqSettings.getStepSize());
        settings.setMultiMode(false);
        settings.setProfileId(profile.getId());
        // Value and default both hold the DOTA2 preset value, so resetting this setting keeps the
        // Dota 2 curve. The EQ row above stores the preset's tag, not its value.
        settings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getValue());
        settings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getValue());
        settings.setOutputType(2);
        // The returned EQUALIZER entry holds the same eqSettings object that was passed to
        // createEqSettingsTable. Changing it after this point changes what the caller sees in the
        // returned list.
        settings.setSbxSoundProfileEqualizerSettings(eqSettings);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 2. create Immersion settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        settings.setEnable(true);
        settings.setDescription("immersion_level");
        // Slider settings use a 0 to 1 range with a 0.01 step, stored as floats: 0.4 is 40 steps
        // above the minimum.
        settings.setValue(0.4f);
        settings.setDefaultValue(2.0f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 3. create Immersion - Mode settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        settings.setEnable(true);
        settings.setDescription("immersion_mode");
        // For multi-mode settings, the stored value matches the value of one of the option rows
        // created after it. Here 2.0 corresponds to "avenger_surround_2".
        settings.setValue(2.0f);
        settings.setDefaultValue(0.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 3.1 add multimode values for above setting (Immersion - mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("avenger_surround_0");
        settingsMultiMode1.setValue(0.0f);
        // settings.getId() is read only after createSettingsTable has stored the parent row. Keep
        // the option rows after that call, so they pick up the parent's id as it stands at that
        // point.
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_surround_1");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, settings.getOutputType());

        // settingsMultiMode2 is reused as a variable, but each option is a new object written
        // right away, so earlier option rows are not affected.
        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_surround_2");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, settings.getOutputType());

        /* 4. create CrystalizerLevel settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        settings.setEnable(true);
        settings.setDescription("crystalizer_level");
        settings.setValue(0.2f);
        settings.setDefaultValue(0.3f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);
        
        arraySettings.add(settings);
        
        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 5. create Crystalizer enable settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        settings.setEnable(true);
        settings.setDescription("crystalizer_enable");
        // Value 1.0 corresponds to the "crystalizer_enabled" option below.
        settings.setValue(1.0f);
        settings.setDefaultValue(1.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 5.1 add multimode values for above setting (Crystalizer enable) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("crystalizer_disabled");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("crystalizer_enabled");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, settings.getOutputType());

        /* 6. create SVM settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        settings.setEnable(true);
        settings.setDescription("svm_level");
        settings.setValue(0.3f);
        settings.setDefaultValue(0.74f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 7. create SVMPlus - Mode settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        settings.setEnable(true);
        settings.setDescription("svm_plus_mode");
        settings.setValue(0.0f);
        settings.setDefaultValue(0.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);
        
        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* add multimode values for above setting (SVMPlus - mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        // The description suffixes do not follow the option values here. Value 0 is
        // "avenger_smart_vol_1", 1 is "avenger_smart_vol_2" and 2 is "avenger_smart_vol_0". The
        // setting's value 0.0 therefore corresponds to "avenger_smart_vol_1".
        settingsMultiMode1.setDescription("avenger_smart_vol_1");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_smart_vol_2");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_smart_vol_0");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, settings.getOutputType());

        /* 8. create DialogPlus settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        settings.setEnable(true);
        settings.setDescription("dialog_plus_level");
        settings.setValue(0.0f);
        settings.setDefaultValue(0.5f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 9. create DialogPlus - Mode setting */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        settings.setEnable(true);
        settings.setDescription("dialog_plus_mode");
        settings.setValue(0.0f);
        settings.setDefaultValue(0.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* add multimode values for above setting (DialogPlus - mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("avenger_dialogplus_0");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dialogplus_1");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dialogplus_2");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        // DialogPlus mode has four options, valued 0 to 3, so a third holder variable carries the
        // last one.
        settingsMultiMode3 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode3.setDescription("avenger_dialogplus_3");
        settingsMultiMode3.setValue(3.0f);
        settingsMultiMode3.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode3, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());
        
        /* 10. Voice FX */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        settings.setEnable(true);
        settings.setDescription("voice_fx_dota_2");
        settings.setMultiMode(false);
        settings.setMinValue(0.00f);
        settings.setMaxValue(0.00f);
        settings.setStepSize(0.00f);
        // Min, max and step are all zero, and no value is set. This row carries no slider range.
        settings.setOutputType(2);
        
        arraySettings.add(settings);
        
        profileHelper.createSettingsTable(profile.getName(), settings);
        
        /* 11. Dolby settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        settings.setEnable(true);
        // Value 2.0 corresponds to the option whose value is 2, "avenger_dolby_1", not to a
        // description ending in 2.
        settings.setValue(2.0f);
        settings.setDefaultValue(0.0f);
        settings.setDescription("dolby_Dota2");
        settings.setMultiMode(true);
        settings.setOutputType(2);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* add multimode values for above setting (Dolby mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        // Dolby options start at 1, unlike the other multi-mode lists here, which start at 0.
        // Values 1, 2 and 3 carry the description suffixes 3, 1 and 2.
        settingsMultiMode1.setDescription("avenger_dolby_3");
        settingsMultiMode1.setValue(1.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dolby_1");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dolby_2");
        settingsMultiMode2.setValue(3.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, settings.getOutputType());
        
        
        /* 12. Create Settings value for Voicemorph  */
        voiceMorphPresetValue = new StoredInstalledProfileVoiceValues();
        // One voice morph value set is written per output type. It carries the profile name rather
        // than an id, with noise reduction set to 1 and the "Neutral" preset.
        voiceMorphPresetValue.setNoiseReduction(1);
        voiceMorphPresetValue.setProfileName(profile.getName());
        voiceMorphPresetValue.setVoicePresetName("Neutral");
        voiceMorphPresetValue.setOutputType(2);
        
        // Voice morph values are written straight to the helper and are not added to the returned
        // list.
        profileHelper.createVoiceMorphSettingValues(voiceMorphPresetValue);
        
        /* headphone settings */

        /* 1. create EQ settings */
        eqSettingsDota2HP.setBandNum(bassTrebleInfo.getNumOfBands());
        // eqSettingsDota2HP is a field, not a local. It keeps the headphone curve after the call
        // returns, and every later call on the same instance overwrites it. The EQUALIZER entry
        // returned for output type 4 refers to this same object.
        eqSettingsDota2HP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsDota2HP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsDota2HP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsDota2HP.setBassValue(3.0f);
        eqSettingsDota2HP.setTrebleValue(0.0f);
        // Headphone curve, ten gains. Bass and treble match the speaker block, and only the band
        // gains differ.
        eqSettingsDota2HP.setEQGains(new float[]{0.0f,2.0f,-2.0f,-2.0f,-1.5f,1.5f,0.0f, 1.5f, 1.5f, 1.5f});
        eqSettingsDota2HP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getTag());
        // Output type 4 marks every row in this second block. Keep it the same on the EQ row, on
        // each settings row and on the voice morph values.
        eqSettingsDota2HP.setOutputType(4);
        
        // As in the first block, the EQ row is written before the EQUALIZER settings row that
        // carries this object.
        profileHelper.createEqSettingsTable(profile.getName(), eqSettingsDota2HP);

        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        settings.setEnable(true);
        settings.setDescription("equalizer");
        settings.setMaxValue(eqSettingsDota2HP.getMaxGain());
        // Same symmetric range rule as the first block: the minimum is the negated max gain.
        settings.setMinValue(-eqSettingsDota2HP.getMaxGain());
        settings.setStepSize(eqSettingsDota2HP.getStepSize());
        settings.setMultiMode(false);
        settings.setProfileId(profile.getId());
        settings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getValue());
        settings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getValue());
        settings.setOutputType(4);
        settings.setSbxSoundProfileEqualizerSettings(eqSettingsDota2HP);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 2. create Immersion settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        settings.setEnable(true);
        settings.setDescription("immersion_level");
        settings.setValue(0.0f);
        settings.setDefaultValue(2.0f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 3. create Immersion - Mode settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        settings.setEnable(true);
        settings.setDescription("immersion_mode");
        // Headphone defaults differ from the first block: immersion level 0, immersion mode 0
        // ("avenger_surround_0"), crystalizer level 0.35, SVM 0.2, DialogPlus level 0.2 and
        // DialogPlus mode 1.
        settings.setValue(0.0f);
        settings.setDefaultValue(0.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 3.1 add multimode values for above setting (Immersion - mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("avenger_surround_0");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_surround_1");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_surround_2");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, settings.getOutputType());

        /* 4. create CrystalizerLevel settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        settings.setEnable(true);
        settings.setDescription("crystalizer_level");
        settings.setValue(0.35f);
        settings.setDefaultValue(0.3f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 5. create Crystalizer enable settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        settings.setEnable(true);
        settings.setDescription("crystalizer_enable");
        settings.setValue(1.0f);
        settings.setDefaultValue(1.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);
        
        arraySettings.add(settings);
        
        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 5.1 add multimode values for above setting (Crystalizer) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("crystalizer_disabled");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("crystalizer_enabled");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, settings.getOutputType());

        /* 6. create SVM settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        settings.setEnable(true);
        settings.setDescription("svm_level");
        settings.setValue(0.2f);
        settings.setDefaultValue(0.74f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);


        /* 7. create SVMPlus settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        settings.setEnable(true);
        settings.setDescription("svm_plus_mode");
        settings.setValue(0.0f);
        settings.setDefaultValue(0.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 7.1 add multimode values for above setting (SVMPlus) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("avenger_smart_vol_1");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_smart_vol_2");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_smart_vol_0");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, settings.getOutputType());

        /* 8. create DialogPlus settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        settings.setEnable(true);
        settings.setDescription("dialog_plus_level");
        settings.setValue(0.2f);
        settings.setDefaultValue(0.5f);
        settings.setMultiMode(false);
        settings.setMinValue(0.0f);
        settings.setMaxValue(1.0f);
        settings.setStepSize(0.01f);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 9. create DialogPlus - Mode settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        settings.setEnable(true);
        settings.setDescription("dialog_plus_mode");
        // Value 1.0 corresponds to "avenger_dialogplus_1". The first block starts this setting at
        // 0 instead.
        settings.setValue(1.0f);
        settings.setDefaultValue(1.0f);
        settings.setMultiMode(true);
        settings.setProfileId(profile.getId());
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 9.1 Create multimode values for above setting (DialogPlus - mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("avenger_dialogplus_0");
        settingsMultiMode1.setValue(0.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dialogplus_1");
        settingsMultiMode2.setValue(1.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dialogplus_2");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        settingsMultiMode3 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode3.setDescription("avenger_dialogplus_3");
        settingsMultiMode3.setValue(3.0f);
        settingsMultiMode3.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode3, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, settings.getOutputType());

        /* 10. Voice FX */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        settings.setEnable(true);
        settings.setDescription("voice_fx_dota_2");
        settings.setMultiMode(false);
        settings.setMinValue(0.00f);
        settings.setMaxValue(0.00f);
        settings.setStepSize(0.00f);
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* 11. Dolby settings */
        settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        settings.setEnable(true);
        // Same as the first block: value 2.0 corresponds to the option valued 2,
        // "avenger_dolby_1".
        settings.setValue(2.0f);
        settings.setDefaultValue(0.0f);
        settings.setDescription("dolby_Dota2");
        settings.setMultiMode(true);
        settings.setOutputType(4);

        arraySettings.add(settings);

        profileHelper.createSettingsTable(profile.getName(), settings);

        /* add multimode values for above setting (Dolby mode) */
        settingsMultiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode1.setDescription("avenger_dolby_3");
        settingsMultiMode1.setValue(1.0f);
        settingsMultiMode1.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dolby_1");
        settingsMultiMode2.setValue(2.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, settings.getOutputType());

        settingsMultiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        settingsMultiMode2.setDescription("avenger_dolby_2");
        settingsMultiMode2.setValue(3.0f);
        settingsMultiMode2.setSettingsId(settings.getId());

        profileHelper.createMultiModeTable(profile.getName(), settingsMultiMode2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, settings.getOutputType());

        /* 12. Create Settings value for Voicemorph  */
        voiceMorphPresetValue = new StoredInstalledProfileVoiceValues();
        voiceMorphPresetValue.setNoiseReduction(1);
        voiceMorphPresetValue.setProfileName(profile.getName());
        voiceMorphPresetValue.setVoicePresetName("Neutral");
        voiceMorphPresetValue.setOutputType(4);

        profileHelper.createVoiceMorphSettingValues(voiceMorphPresetValue);

        // The first 11 entries belong to output type 2 and the last 11 to output type 4, each
        // group in the fixed order EQ, immersion, immersion mode, crystalizer, crystalizer enable,
        // SVM, SVM plus mode, DialogPlus, DialogPlus mode, Voice FX, Dolby.
        return arraySettings ;
    }
}
