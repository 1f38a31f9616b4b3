package com.fennolor.logic.sbxapplogic.SoundExperience;

import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings.EQPreset;

import java.util.ArrayList;

/**
 * Builds the Arena Of Valor profile: equalizer, immersion, crystalizer, SVM, dialog plus, voice
 * and Dolby settings. Each is built twice, once for output type 2 and once for output type 4, and
 * written through the helper as it is built.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {
    /**
     * Kept as a field rather than a local, so every call reconfigures and re-inserts this same
     * object. The output type 2 equalizer object is built fresh on each call instead.
     */
    SbxSoundProfileEqualizerSettings eqSettingsArenaOfValorHP = new SbxSoundProfileEqualizerSettings();
    /**
     * Supplies the band count, band frequencies, max gain and step size. Both output types'
     * equalizer settings take these from here, so only the gains and output type differ between
     * them.
     */
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();

    /**
     * Creates the settings of the Arena Of Valor profile for output types 2 and 4
     * and stores them in the database.
     * @return The Settings ArrayList to be displayed.
     */
    public ArrayList<SbxSoundExpProfileSettings> createArenaOfValorProfile(SbxSoundExpProfileDBHelper dbHelper, SbxSoundExpProfile newProfile){

        // Only the parent settings are added to this list. Multimode option rows and voice values
        // go to the database only, so callers see them only through a later read.
        ArrayList<SbxSoundExpProfileSettings> soundExpProfileSettings = new ArrayList<SbxSoundExpProfileSettings>();
        // Update the profile's light to wave_valor
        newProfile.setLigting("wave_valor");
        // 1 marks the lighting as on for this profile.
        newProfile.setIsLightingOn(1);
        // The profile row's lighting is updated before any settings rows are written for this
        // profile name.
        dbHelper.updateProfileTable(newProfile);


        SbxSoundProfileEqualizerSettings eqSettingsArenaOfValor = new SbxSoundProfileEqualizerSettings();
        eqSettingsArenaOfValor.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsArenaOfValor.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsArenaOfValor.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsArenaOfValor.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsArenaOfValor.setBassValue(2.5f);
        eqSettingsArenaOfValor.setTrebleValue(1.5f);
        // Ten gains, listed in the order of the bands set two lines up. The spread is from -3.0 to
        // 2.0.
        float[] EQAOV = {2.0f, 2.0f, 2.0f, -2.0f, -2.0f, 2.0f, 2.0f, -3.0f, 2.0f, 0.0f};
        eqSettingsArenaOfValor.setEQGains(EQAOV);
        // Both output types share the same preset tag, so the output type is what tells their
        // equalizer rows apart.
        eqSettingsArenaOfValor.setPresetName(EQPreset.ARENA_OF_VALOR.getTag());
        // This must match the output type of the equalizer setting that carries this object below.
        // Otherwise the two rows are filed under different output types.
        eqSettingsArenaOfValor.setOutputType(2);
        // Insert the Equalizer Settings into DB
        dbHelper.createEqSettingsTable(newProfile.getName(), eqSettingsArenaOfValor);


        // Equalizer Settings
        SbxSoundExpProfileSettings settingEq = new SbxSoundExpProfileSettings();
        settingEq.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
        settingEq.setEnable(true);
        settingEq.setDescription("equalizer");
        // The range is symmetric around zero. For example, a max gain of 12 gives -12 to 12.
        settingEq.setMaxValue(eqSettingsArenaOfValor.getMaxGain());
        settingEq.setMinValue(-eqSettingsArenaOfValor.getMaxGain());
        settingEq.setStepSize(eqSettingsArenaOfValor.getStepSize());
        // This is not multimode, so no option rows are inserted for the equalizer.
        settingEq.setMultiMode(false);
        settingEq.setProfileId(newProfile.getId());
        settingEq.setOutputType(2);
        // The same object that was just inserted is attached here, so the returned setting carries
        // the gains and bands with it.
        settingEq.setSbxSoundProfileEqualizerSettings(eqSettingsArenaOfValor);
        soundExpProfileSettings.add(settingEq);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingEq);


        // Immersion Settings
        SbxSoundExpProfileSettings settingIM = new SbxSoundExpProfileSettings();
        settingIM.setSoundEffectType(SbxSoundSettingType.IMMERSION);
        settingIM.setEnable(true);
        settingIM.setDescription("immersion_level");
        // Starts at 0.20 with a stored default of 0.67. Both are kept so the two can differ. With
        // a 0 to 1 range and a 0.01 step there are 101 positions, and 0.20 is position 20.
        settingIM.setValue(0.20f);
        settingIM.setDefaultValue(0.67f);
        settingIM.setMultiMode(false);
        settingIM.setMinValue(0.0f);
        settingIM.setMaxValue(1.0f);
        settingIM.setStepSize(0.01f);
        settingIM.setProfileId(newProfile.getId());
        settingIM.setOutputType(2);
        soundExpProfileSettings.add(settingIM);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingIM);


        // Immersion Mode Setting
        SbxSoundExpProfileSettings settingIMMode = new SbxSoundExpProfileSettings();
        settingIMMode.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
        settingIMMode.setEnable(true);
        settingIMMode.setDescription("immersion_mode");
        // A value of 1.0 lines up with the avenger_surround_1 option inserted below, from options
        // 0, 1 and 2.
        settingIMMode.setValue(1.0f);
        settingIMMode.setDefaultValue(1.0f);
        settingIMMode.setMultiMode(true);
        settingIMMode.setProfileId(newProfile.getId());
        settingIMMode.setOutputType(2);
        soundExpProfileSettings.add(settingIMMode);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingIMMode);

        // Avenger Surround 0 Multimode Setting
        SbxSoundExpProfileSettingsMultiMode multiMode1Avng = new SbxSoundExpProfileSettingsMultiMode();
        multiMode1Avng.setDescription("avenger_surround_0");
        multiMode1Avng.setValue(0.0f);
        // The parent id is read only after the parent's createSettingsTable call. Moving this
        // above that call would read the id as it stood before the insert. The same order holds
        // for every multimode row below.
        multiMode1Avng.setSettingsId(settingIMMode.getId());
        // The parent's own type and output type are passed with each option, keeping the option
        // filed beside its parent row.
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode1Avng, SbxSoundSettingType.IMMERSION_MODE, settingIMMode.getOutputType());

        // Avenger Surround 1 Multimode Setting
        SbxSoundExpProfileSettingsMultiMode multiMode2Avng = new SbxSoundExpProfileSettingsMultiMode();
        multiMode2Avng.setDescription("avenger_surround_1");
        multiMode2Avng.setValue(1.0f);
        multiMode2Avng.setSettingsId(settingIMMode.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode2Avng, SbxSoundSettingType.IMMERSION_MODE, settingIMMode.getOutputType());

        // Avenger Surround 2 Multimode Setting
        SbxSoundExpProfileSettingsMultiMode multiMode3Avng = new SbxSoundExpProfileSettingsMultiMode();
        multiMode3Avng.setDescription("avenger_surround_2");
        multiMode3Avng.setValue(2.0f);
        multiMode3Avng.setSettingsId(settingIMMode.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode3Avng, SbxSoundSettingType.IMMERSION_MODE, settingIMMode.getOutputType());

        // Crystalizer Settings
        SbxSoundExpProfileSettings settingCry = new SbxSoundExpProfileSettings();
        settingCry.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
        settingCry.setEnable(true);
        settingCry.setDescription("crystalizer_level");
        // For output type 2, value and default are both 0.3. The output type 4 crystalizer uses a
        // 0.45 default instead.
        settingCry.setValue(0.3f);
        settingCry.setDefaultValue(0.3f);
        settingCry.setMultiMode(false);
        settingCry.setMinValue(0.0f);
        settingCry.setMaxValue(1.0f);
        settingCry.setStepSize(0.01f);
        settingCry.setProfileId(newProfile.getId());
        settingCry.setOutputType(2);
        soundExpProfileSettings.add(settingCry);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingCry);

        // Crystalizer enable
        SbxSoundExpProfileSettings settingsCrystalizerEnable = new SbxSoundExpProfileSettings();
        settingsCrystalizerEnable.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
        settingsCrystalizerEnable.setEnable(true);
        settingsCrystalizerEnable.setDescription("crystalizer_enable");
        // A value of 1.0 lines up with the crystalizer_enabled option below.
        settingsCrystalizerEnable.setValue(1.0f);
        settingsCrystalizerEnable.setDefaultValue(1.0f);
        // Multimode, so its choices come from the two option rows that follow.
        settingsCrystalizerEnable.setMultiMode(true);
        settingsCrystalizerEnable.setProfileId(newProfile.getId());
        settingsCrystalizerEnable.setOutputType(2);
        soundExpProfileSettings.add(settingsCrystalizerEnable);
        dbHelper.createSettingsTable(newProfile.getName(), settingsCrystalizerEnable);

        // Crystalizer disabled multimode
        SbxSoundExpProfileSettingsMultiMode multiMode1 = new SbxSoundExpProfileSettingsMultiMode();
        // The value 0.0 here is the disabled choice that a parent value of 0 would select.
        multiMode1.setDescription("crystalizer_disabled");
        multiMode1.setValue(0.0f);
        multiMode1.setSettingsId(settingsCrystalizerEnable.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode1, SbxSoundSettingType.CRYSTALIZER_ENABLE, settingsCrystalizerEnable.getOutputType());

        // Crystalizer enabled multimode
        SbxSoundExpProfileSettingsMultiMode multiMode2 = new SbxSoundExpProfileSettingsMultiMode();
        multiMode2.setDescription("crystalizer_enabled");
        multiMode2.setValue(1.0f);
        multiMode2.setSettingsId(settingsCrystalizerEnable.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode2, SbxSoundSettingType.CRYSTALIZER_ENABLE, settingsCrystalizerEnable.getOutputType());

        // SVM Settings
        SbxSoundExpProfileSettings settingsSVM = new SbxSoundExpProfileSettings();
        settingsSVM.setSoundEffectType(SbxSoundSettingType.SVM);
        settingsSVM.setEnable(true);
        settingsSVM.setDescription("svm_level");
        // Starts at 0.30 with a stored default of 0.74, the same for both output types.
        settingsSVM.setValue(0.30f);
        settingsSVM.setDefaultValue(0.74f);
        settingsSVM.setMultiMode(false);
        settingsSVM.setMinValue(0.0f);
        settingsSVM.setMaxValue(1.0f);
        settingsSVM.setStepSize(0.01f);
        settingsSVM.setProfileId(newProfile.getId());
        settingsSVM.setOutputType(2);
        soundExpProfileSettings.add(settingsSVM);
        dbHelper.createSettingsTable(newProfile.getName(), settingsSVM);

        // SVM plus Settings
        SbxSoundExpProfileSettings settingsSVMPlus = new SbxSoundExpProfileSettings();
        settingsSVMPlus.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
        settingsSVMPlus.setEnable(true);
        settingsSVMPlus.setDescription("svm_plus_mode");
        settingsSVMPlus.setValue(0.0f);
        settingsSVMPlus.setDefaultValue(0.0f);
        // Multimode, so the three smart volume options below are its choices.
        settingsSVMPlus.setMultiMode(true);
        settingsSVMPlus.setProfileId(newProfile.getId());
        settingsSVMPlus.setOutputType(2);
        soundExpProfileSettings.add(settingsSVMPlus);
        dbHelper.createSettingsTable(newProfile.getName(), settingsSVMPlus);

        // SVM plus multimode settings
        SbxSoundExpProfileSettingsMultiMode multiMode3 = new SbxSoundExpProfileSettingsMultiMode();
        // The suffixes do not follow the values here either: smart_vol_1 is 0, smart_vol_2 is 1
        // and smart_vol_0 is 2. The parent value of 0.0 lines up with avenger_smart_vol_1.
        multiMode3.setDescription("avenger_smart_vol_1");
        multiMode3.setValue(0f);
        multiMode3.setSettingsId(settingsSVMPlus.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode3, SbxSoundSettingType.SVMPLUS_MODE, settingsSVMPlus.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multiMode4 = new SbxSoundExpProfileSettingsMultiMode();
        multiMode4.setDescription("avenger_smart_vol_2");
        multiMode4.setValue(1f);
        multiMode4.setSettingsId(settingsSVMPlus.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode4, SbxSoundSettingType.SVMPLUS_MODE, settingsSVMPlus.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multiMode5 = new SbxSoundExpProfileSettingsMultiMode();
        multiMode5.setDescription("avenger_smart_vol_0");
        multiMode5.setValue(2f);
        multiMode5.setSettingsId(settingsSVMPlus.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode5, SbxSoundSettingType.SVMPLUS_MODE, settingsSVMPlus.getOutputType());

        // Dialog plus Settings
        SbxSoundExpProfileSettings settingsDialogPlus = new SbxSoundExpProfileSettings();
        settingsDialogPlus.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
        settingsDialogPlus.setEnable(true);
        settingsDialogPlus.setDescription("dialog_plus_level");
        // Level and default are both 0.0 for this setting.
        settingsDialogPlus.setValue(0.0f);
        settingsDialogPlus.setDefaultValue(0.0f);
        settingsDialogPlus.setMultiMode(false);
        settingsDialogPlus.setMinValue(0.0f);
        settingsDialogPlus.setMaxValue(1.0f);
        settingsDialogPlus.setStepSize(0.01f);
        settingsDialogPlus.setProfileId(newProfile.getId());
        settingsDialogPlus.setOutputType(2);
        soundExpProfileSettings.add(settingsDialogPlus);
        dbHelper.createSettingsTable(newProfile.getName(), settingsDialogPlus);


        // Dialog Plus Modes settings
        SbxSoundExpProfileSettings settingsDialogPlusMode = new SbxSoundExpProfileSettings();
        settingsDialogPlusMode.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
        settingsDialogPlusMode.setEnable(true);
        settingsDialogPlusMode.setDescription("dialog_plus_mode");
        // A value of 0 lines up with avenger_dialogplus_0. The four options run from 0 to 3.
        settingsDialogPlusMode.setValue(0.0f);
        settingsDialogPlusMode.setDefaultValue(0.0f);
        // Multimode, so the four dialog plus options below are its choices.
        settingsDialogPlusMode.setMultiMode(true);
        settingsDialogPlusMode.setProfileId(newProfile.getId());
        settingsDialogPlusMode.setOutputType(2);
        soundExpProfileSettings.add(settingsDialogPlusMode);
        dbHelper.createSettingsTable(newProfile.getName(), settingsDialogPlusMode);


        // Avenger Dialog Plus multimode settings
        SbxSoundExpProfileSettingsMultiMode multimode5DPlus = new SbxSoundExpProfileSettingsMultiMode();
        multimode5DPlus.setDescription("avenger_dialogplus_0");
        // The value is zero-based while the trailing note counts from one. The value 0 is mode 1.
        multimode5DPlus.setValue(0f); // mode 1
        multimode5DPlus.setSettingsId(settingsDialogPlusMode.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode5DPlus, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimode1DPlus = new SbxSoundExpProfileSettingsMultiMode();
        multimode1DPlus.setDescription("avenger_dialogplus_1");
        multimode1DPlus.setValue(1f); // mode 2
        multimode1DPlus.setSettingsId(settingsDialogPlusMode.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode1DPlus, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimode2DPlus = new SbxSoundExpProfileSettingsMultiMode();
        multimode2DPlus.setDescription("avenger_dialogplus_2");
        multimode2DPlus.setValue(2f); // mode 3
        multimode2DPlus.setSettingsId(settingsDialogPlusMode.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode2DPlus, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimode3DPlus = new SbxSoundExpProfileSettingsMultiMode();
        multimode3DPlus.setDescription("avenger_dialogplus_3");
        multimode3DPlus.setValue(3f); // mode 4
        multimode3DPlus.setSettingsId(settingsDialogPlusMode.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode3DPlus, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode.getOutputType());
       
       // Voice morph settings
        SbxSoundExpProfileSettings settingVoice = new SbxSoundExpProfileSettings();
        settingVoice.setSoundEffectType(SbxSoundSettingType.VOICEFX);
        settingVoice.setEnable(true);
        settingVoice.setDescription("voice_fx_ArenaOfValor");
        settingVoice.setMultiMode(false);
        settingVoice.setMinValue(0.0f);
        // The min, max and step are all zero, so this setting carries no adjustable level. Its
        // description names the profile, not a level.
        settingVoice.setMaxValue(0.0f);
        settingVoice.setStepSize(0.0f);
        settingVoice.setOutputType(2);
        soundExpProfileSettings.add(settingVoice);
        dbHelper.createSettingsTable(newProfile.getName(), settingVoice);

        // Create Dolby Settings
        SbxSoundExpProfileSettings settingsDolby = new SbxSoundExpProfileSettings();
        settingsDolby.setSoundEffectType(SbxSoundSettingType.DOLBY);
        settingsDolby.setEnable(true);
        // Starts at 2.0 while the stored default is 0.0. No option row below has the value 0.
        settingsDolby.setValue(2.0f);
        settingsDolby.setDefaultValue(0.0f);
        settingsDolby.setDescription("dolby_ArenaOfValor");
        // Multimode, so the three Dolby options below are its choices.
        settingsDolby.setMultiMode(true);
        settingsDolby.setOutputType(2);
        soundExpProfileSettings.add(settingsDolby);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingsDolby);

        SbxSoundExpProfileSettingsMultiMode multimodeDMode1 = new SbxSoundExpProfileSettingsMultiMode();
        // The description suffixes do not follow the values: avenger_dolby_3 is 1, avenger_dolby_1
        // is 2 and avenger_dolby_2 is 3. The parent value of 2.0 therefore lines up with
        // avenger_dolby_1. Match by value, not by the number in the name.
        multimodeDMode1.setDescription("avenger_dolby_3");
        multimodeDMode1.setValue(1f);
        multimodeDMode1.setSettingsId(settingsDolby.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimodeDMode1, SbxSoundSettingType.DOLBY, settingsDolby.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimodeDMode2 = new SbxSoundExpProfileSettingsMultiMode();
        multimodeDMode2.setDescription("avenger_dolby_1");
        multimodeDMode2.setValue(2f);
        multimodeDMode2.setSettingsId(settingsDolby.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimodeDMode2, SbxSoundSettingType.DOLBY, settingsDolby.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimodeDMode3 = new SbxSoundExpProfileSettingsMultiMode();
        multimodeDMode3.setDescription("avenger_dolby_2");
        multimodeDMode3.setValue(3f);
        multimodeDMode3.setSettingsId(settingsDolby.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimodeDMode3, SbxSoundSettingType.DOLBY, settingsDolby.getOutputType());

        // One voice row is stored per output type, keyed by profile name. A second one is written
        // for output type 4 at the end.
        StoredInstalledProfileVoiceValues storedVoice = new StoredInstalledProfileVoiceValues();
        storedVoice.setNoiseReduction(1);
        storedVoice.setProfileName(newProfile.getName());
        storedVoice.setVoicePresetName("Neutral");
        storedVoice.setOutputType(2);
        // Stored with noise reduction set to 1 and the "Neutral" voice preset for output type 2.
        dbHelper.createVoiceMorphSettingValues(storedVoice);



        // Equalizer Settings Arena of valor
        eqSettingsArenaOfValorHP.setBandNum(bassTrebleInfo.getNumOfBands());
        // Bands come from the same source as output type 2, so both equalizers share a band
        // layout.
        eqSettingsArenaOfValorHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsArenaOfValorHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsArenaOfValorHP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsArenaOfValorHP.setBassValue(2.5f);
        eqSettingsArenaOfValorHP.setTrebleValue(1.5f);
        // Output type 4 gains. These differ from the output type 2 gains, but the bass and treble
        // values and the preset tag are the same.
        float[] EQAOVHP = {0.0f, 2.0f, 2.0f, -2.0f, 2.0f, 1.0f, 2f, -2f, 1.0f, 2.0f};
        eqSettingsArenaOfValorHP.setEQGains(EQAOVHP);
        eqSettingsArenaOfValorHP.setPresetName(EQPreset.ARENA_OF_VALOR.getTag());
        // This must match settingEqHP's output type of 4 below.
        eqSettingsArenaOfValorHP.setOutputType(4);
        // Insert the Equalizer Settings into DB
        dbHelper.createEqSettingsTable(newProfile.getName(), eqSettingsArenaOfValorHP);

        SbxSoundExpProfileSettings settingEqHP = new SbxSoundExpProfileSettings();
        settingEqHP.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
        settingEqHP.setEnable(true);
        settingEqHP.setDescription("equalizer");
        settingEqHP.setMaxValue(eqSettingsArenaOfValorHP.getMaxGain());
        // Symmetric range, as for output type 2, derived from the max gain.
        settingEqHP.setMinValue(-eqSettingsArenaOfValorHP.getMaxGain());
        settingEqHP.setStepSize(eqSettingsArenaOfValorHP.getStepSize());
        settingEqHP.setMultiMode(false);
        settingEqHP.setProfileId(newProfile.getId());
        // Only the output type 4 equalizer setting takes its value and default from the preset.
        // The output type 2 equalizer setting above sets neither.
        settingEqHP.setValue(EQPreset.ARENA_OF_VALOR.getValue());
        settingEqHP.setDefaultValue(EQPreset.ARENA_OF_VALOR.getValue());
        settingEqHP.setOutputType(4);
        settingEqHP.setSbxSoundProfileEqualizerSettings(eqSettingsArenaOfValorHP);
        soundExpProfileSettings.add(settingEqHP);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingEqHP);
        
        // Immersion Settings Avenger
        SbxSoundExpProfileSettings settingIM2 = new SbxSoundExpProfileSettings();
        settingIM2.setSoundEffectType(SbxSoundSettingType.IMMERSION);
        settingIM2.setEnable(true);
        settingIM2.setDescription("immersion_level");
        // Same starting value and default as the output type 2 immersion setting.
        settingIM2.setValue(0.20f);
        settingIM2.setDefaultValue(0.67f);
        settingIM2.setMultiMode(false);
        settingIM2.setMinValue(0.0f);
        settingIM2.setMaxValue(1.0f);
        settingIM2.setStepSize(0.01f);
        settingIM2.setProfileId(newProfile.getId());
        settingIM2.setOutputType(4);
        soundExpProfileSettings.add(settingIM2);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingIM2);


        // Immersion Mode Setting
        SbxSoundExpProfileSettings settingIMModeHP = new SbxSoundExpProfileSettings();
        settingIMModeHP.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
        settingIMModeHP.setEnable(true);
        settingIMModeHP.setDescription("immersion_mode");
        // A value of 1.0 lines up with avenger_surround_1, as for output type 2.
        settingIMModeHP.setValue(1.0f);
        settingIMModeHP.setDefaultValue(1.0f);
        settingIMModeHP.setMultiMode(true);
        settingIMModeHP.setProfileId(newProfile.getId());
        settingIMModeHP.setOutputType(4);
        soundExpProfileSettings.add(settingIMModeHP);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingIMModeHP);

        // Avenger Surround 0 Multimode Setting
        SbxSoundExpProfileSettingsMultiMode multiMode1AvngHP = new SbxSoundExpProfileSettingsMultiMode();
        multiMode1AvngHP.setDescription("avenger_surround_0");
        multiMode1AvngHP.setValue(0.0f);
        multiMode1AvngHP.setSettingsId(settingIMModeHP.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode1AvngHP, SbxSoundSettingType.IMMERSION_MODE, settingIMModeHP.getOutputType());

        // Avenger Surround 1 Multimode Setting
        SbxSoundExpProfileSettingsMultiMode multiMode2AvngHP = new SbxSoundExpProfileSettingsMultiMode();
        multiMode2AvngHP.setDescription("avenger_surround_1");
        multiMode2AvngHP.setValue(1.0f);
        multiMode2AvngHP.setSettingsId(settingIMModeHP.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode2AvngHP, SbxSoundSettingType.IMMERSION_MODE, settingIMModeHP.getOutputType());

        // Avenger Surround 2 Multimode Setting
        SbxSoundExpProfileSettingsMultiMode multiMode3AvngHP = new SbxSoundExpProfileSettingsMultiMode();
        multiMode3AvngHP.setDescription("avenger_surround_2");
        multiMode3AvngHP.setValue(2.0f);
        multiMode3AvngHP.setSettingsId(settingIMModeHP.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode3AvngHP, SbxSoundSettingType.IMMERSION_MODE, settingIMModeHP.getOutputType());

        // Crystalizer Settings
        SbxSoundExpProfileSettings settingCry2 = new SbxSoundExpProfileSettings();
        settingCry2.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
        settingCry2.setEnable(true);
        settingCry2.setDescription("crystalizer_level");
        settingCry2.setValue(0.3f);
        // The default differs from the 0.3 starting value here, unlike the output type 2
        // crystalizer.
        settingCry2.setDefaultValue(0.45f);
        settingCry2.setMultiMode(false);
        settingCry2.setMinValue(0.0f);
        settingCry2.setMaxValue(1.0f);
        settingCry2.setStepSize(0.01f);
        settingCry2.setProfileId(newProfile.getId());
        settingCry2.setOutputType(4);
        soundExpProfileSettings.add(settingCry2);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingCry2);

        // Crystalizer enable
        SbxSoundExpProfileSettings settingsCrystalizerEnable2 = new SbxSoundExpProfileSettings();
        settingsCrystalizerEnable2.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
        settingsCrystalizerEnable2.setEnable(true);
        settingsCrystalizerEnable2.setDescription("crystalizer_enable");
        // A value of 1.0 lines up with crystalizer_enabled, as for output type 2.
        settingsCrystalizerEnable2.setValue(1.0f);
        settingsCrystalizerEnable2.setDefaultValue(1.0f);
        settingsCrystalizerEnable2.setMultiMode(true);
        settingsCrystalizerEnable2.setProfileId(newProfile.getId());
        settingsCrystalizerEnable2.setOutputType(4);
        soundExpProfileSettings.add(settingsCrystalizerEnable2);
        dbHelper.createSettingsTable(newProfile.getName(), settingsCrystalizerEnable2);

        // Crystalizer disabled multimode
        SbxSoundExpProfileSettingsMultiMode multiMode1HP = new SbxSoundExpProfileSettingsMultiMode();
        // This option for output type 4 mirrors the output type 2 disabled option with the value
        // 0.0.
        multiMode1HP.setDescription("crystalizer_disabled");
        multiMode1HP.setValue(0.0f);
        multiMode1HP.setSettingsId(settingsCrystalizerEnable2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode1HP, SbxSoundSettingType.CRYSTALIZER_ENABLE, settingsCrystalizerEnable2.getOutputType());

        // Crystalizer enabled multimode
        SbxSoundExpProfileSettingsMultiMode multiMode2HP = new SbxSoundExpProfileSettingsMultiMode();
        multiMode2HP.setDescription("crystalizer_enabled");
        multiMode2HP.setValue(1.0f);
        multiMode2HP.setSettingsId(settingsCrystalizerEnable2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode2HP, SbxSoundSettingType.CRYSTALIZER_ENABLE, settingsCrystalizerEnable2.getOutputType());

        // SVM Settings
        SbxSoundExpProfileSettings settingsSVM2 = new SbxSoundExpProfileSettings();
        settingsSVM2.setSoundEffectType(SbxSoundSettingType.SVM);
        settingsSVM2.setEnable(true);
        settingsSVM2.setDescription("svm_level");
        settingsSVM2.setValue(0.30f);
        settingsSVM2.setDefaultValue(0.74f);
        settingsSVM2.setMultiMode(false);
        settingsSVM2.setMinValue(0.0f);
        settingsSVM2.setMaxValue(1.0f);
        settingsSVM2.setStepSize(0.01f);
        settingsSVM2.setProfileId(newProfile.getId());
        settingsSVM2.setOutputType(4);
        soundExpProfileSettings.add(settingsSVM2);
        dbHelper.createSettingsTable(newProfile.getName(), settingsSVM2);

        // SVM plus Settings
        SbxSoundExpProfileSettings settingsSVMPlus2 = new SbxSoundExpProfileSettings();
        settingsSVMPlus2.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
        settingsSVMPlus2.setEnable(true);
        settingsSVMPlus2.setDescription("svm_plus_mode");
        // A value of 0 lines up with avenger_smart_vol_1.
        settingsSVMPlus2.setValue(0.0f);
        settingsSVMPlus2.setDefaultValue(0.0f);
        settingsSVMPlus2.setMultiMode(true);
        settingsSVMPlus2.setProfileId(newProfile.getId());
        settingsSVMPlus2.setOutputType(4);
        soundExpProfileSettings.add(settingsSVMPlus2);
        dbHelper.createSettingsTable(newProfile.getName(), settingsSVMPlus2);

        // SVM plus multimode settings
        SbxSoundExpProfileSettingsMultiMode multiMode3HP = new SbxSoundExpProfileSettingsMultiMode();
        // Same mapping as for output type 2: smart_vol_1 is 0, smart_vol_2 is 1 and smart_vol_0 is
        // 2.
        multiMode3HP.setDescription("avenger_smart_vol_1");
        multiMode3HP.setValue(0f);
        multiMode3HP.setSettingsId(settingsSVMPlus2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode3HP, SbxSoundSettingType.SVMPLUS_MODE, settingsSVMPlus2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multiMode4HP = new SbxSoundExpProfileSettingsMultiMode();
        multiMode4HP.setDescription("avenger_smart_vol_2");
        multiMode4HP.setValue(1f);
        multiMode4HP.setSettingsId(settingsSVMPlus2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode4HP, SbxSoundSettingType.SVMPLUS_MODE, settingsSVMPlus2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multiMode5HP = new SbxSoundExpProfileSettingsMultiMode();
        multiMode5HP.setDescription("avenger_smart_vol_0");
        multiMode5HP.setValue(2f);
        multiMode5HP.setSettingsId(settingsSVMPlus2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multiMode5HP, SbxSoundSettingType.SVMPLUS_MODE, settingsSVMPlus2.getOutputType());

        // Dialog plus Settings
        SbxSoundExpProfileSettings settingsDialogPlus2 = new SbxSoundExpProfileSettings();
        settingsDialogPlus2.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
        settingsDialogPlus2.setEnable(true);
        settingsDialogPlus2.setDescription("dialog_plus_level");
        // The level and default are 0.0, the same as for output type 2.
        settingsDialogPlus2.setValue(0.0f);
        settingsDialogPlus2.setDefaultValue(0.0f);
        settingsDialogPlus2.setMultiMode(false);
        settingsDialogPlus2.setMinValue(0.0f);
        settingsDialogPlus2.setMaxValue(1.0f);
        settingsDialogPlus2.setStepSize(0.01f);
        settingsDialogPlus2.setProfileId(newProfile.getId());
        settingsDialogPlus2.setOutputType(4);
        soundExpProfileSettings.add(settingsDialogPlus2);
        dbHelper.createSettingsTable(newProfile.getName(), settingsDialogPlus2);


        // Dialog Plus Modes settings
        SbxSoundExpProfileSettings settingsDialogPlusMode2 = new SbxSoundExpProfileSettings();
        settingsDialogPlusMode2.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
        settingsDialogPlusMode2.setEnable(true);
        settingsDialogPlusMode2.setDescription("dialog_plus_mode");
        // A value of 0 lines up with avenger_dialogplus_0, as for output type 2.
        settingsDialogPlusMode2.setValue(0.0f);
        settingsDialogPlusMode2.setDefaultValue(0.0f);
        settingsDialogPlusMode2.setMultiMode(true);
        settingsDialogPlusMode2.setProfileId(newProfile.getId());
        settingsDialogPlusMode2.setOutputType(4);
        soundExpProfileSettings.add(settingsDialogPlusMode2);
        dbHelper.createSettingsTable(newProfile.getName(), settingsDialogPlusMode2);

        // Avenger Dialog Plus multimode settings
        SbxSoundExpProfileSettingsMultiMode multimode5DPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        multimode5DPlus2.setDescription("avenger_dialogplus_0");
        // Zero-based value, as for output type 2. The value 0 is mode 1.
        multimode5DPlus2.setValue(0f); // mode 1
        multimode5DPlus2.setSettingsId(settingsDialogPlusMode2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode5DPlus2, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimode1DPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        multimode1DPlus2.setDescription("avenger_dialogplus_1");
        multimode1DPlus2.setValue(1f); // mode 2
        multimode1DPlus2.setSettingsId(settingsDialogPlusMode2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode1DPlus2, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimode2DPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        multimode2DPlus2.setDescription("avenger_dialogplus_2");
        multimode2DPlus2.setValue(2f); // mode 3
        multimode2DPlus2.setSettingsId(settingsDialogPlusMode2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode2DPlus2, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimode3DPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        multimode3DPlus2.setDescription("avenger_dialogplus_3");
        multimode3DPlus2.setValue(3f); // mode 4
        multimode3DPlus2.setSettingsId(settingsDialogPlusMode2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimode3DPlus2, SbxSoundSettingType.DIALOGPLUS_MODE, settingsDialogPlusMode2.getOutputType());

        // Set the voice morph settings
        SbxSoundExpProfileSettings settingsVoiceFx = new SbxSoundExpProfileSettings();
        settingsVoiceFx.setSoundEffectType(SbxSoundSettingType.VOICEFX);
        settingsVoiceFx.setEnable(true);
        settingsVoiceFx.setDescription("voice_fx_ArenaOfValor");
        settingsVoiceFx.setMultiMode(false);
        settingsVoiceFx.setMinValue(0.0f);
        // The range and step are zero here as well, matching the output type 2 voice setting.
        settingsVoiceFx.setMaxValue(0.0f);
        settingsVoiceFx.setStepSize(0.0f);
        settingsVoiceFx.setOutputType(4);
        soundExpProfileSettings.add(settingsVoiceFx);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingsVoiceFx);

        // Create Dolby Settings
        SbxSoundExpProfileSettings settingsDolby2 = new SbxSoundExpProfileSettings();
        settingsDolby2.setSoundEffectType(SbxSoundSettingType.DOLBY);
        settingsDolby2.setEnable(true);
        // Starts at 2.0 against a stored default of 0.0, the same as the output type 2 Dolby
        // setting.
        settingsDolby2.setValue(2.0f);
        settingsDolby2.setDefaultValue(0.0f);
        settingsDolby2.setDescription("dolby_ArenaOfValor");
        settingsDolby2.setMultiMode(true);
        settingsDolby2.setOutputType(4);
        soundExpProfileSettings.add(settingsDolby2);
        // Insert into DB
        dbHelper.createSettingsTable(newProfile.getName(), settingsDolby2);

        SbxSoundExpProfileSettingsMultiMode multimodeDMode1HP = new SbxSoundExpProfileSettingsMultiMode();
        // Same value-to-name mapping as the output type 2 Dolby rows: avenger_dolby_3 is 1,
        // avenger_dolby_1 is 2 and avenger_dolby_2 is 3. Keep both output types in step if either
        // changes.
        multimodeDMode1HP.setDescription("avenger_dolby_3");
        multimodeDMode1HP.setValue(1f);
        multimodeDMode1HP.setSettingsId(settingsDolby2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimodeDMode1HP, SbxSoundSettingType.DOLBY, settingsDolby2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimodeDMode2HP = new SbxSoundExpProfileSettingsMultiMode();
        multimodeDMode2HP.setDescription("avenger_dolby_1");
        multimodeDMode2HP.setValue(2f);
        multimodeDMode2HP.setSettingsId(settingsDolby2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimodeDMode2HP, SbxSoundSettingType.DOLBY, settingsDolby2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode multimodeDMode3HP = new SbxSoundExpProfileSettingsMultiMode();
        multimodeDMode3HP.setDescription("avenger_dolby_2");
        multimodeDMode3HP.setValue(3f);
        multimodeDMode3HP.setSettingsId(settingsDolby2.getId());
        dbHelper.createMultiModeTable(newProfile.getName(), multimodeDMode3HP, SbxSoundSettingType.DOLBY, settingsDolby2.getOutputType());

        StoredInstalledProfileVoiceValues storedVoice2 = new StoredInstalledProfileVoiceValues();
        storedVoice2.setNoiseReduction(1);
        storedVoice2.setProfileName(newProfile.getName());
        storedVoice2.setVoicePresetName("Neutral");
        storedVoice2.setOutputType(4);
        // The output type 4 counterpart of the voice row above, with the same preset and noise
        // reduction.
        dbHelper.createVoiceMorphSettingValues(storedVoice2);
        
        // The list holds every output type 2 setting first, then every output type 4 setting, in
        // insertion order. Nothing here undoes earlier inserts if a later database call throws
        // partway through.
        return soundExpProfileSettings;
    }

}
