package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Seeds a new sound-experience profile with the fixed PLAYER_UNKNOWN preset. It writes one full
 * set of effect rows for output type 2 and a second, parallel set for output type 4. The two sets
 * differ only in their tuning values.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice{
    /**
     * Supplies band count, band layout, max gain and step size to both equalizer sets, so the two
     * output types always share one band layout and gain range.
     */
    BassTrebleAvenger bassTrebleInfo= new BassTrebleAvenger();
    /**
     * Unlike the output type 2 equalizer object, which is a new local on every call, this one is a
     * field. Each call overwrites the same instance and attaches it again to the returned output
     * type 4 EQUALIZER setting.
     */
    SbxSoundProfileEqualizerSettings eqSettingsPlayerUnknownHP= new SbxSoundProfileEqualizerSettings();

    /**
     * The profile passed in must already carry the name and id that every row below is keyed by.
     * The returned list holds only the parent settings: 11 per output type, 22 in all, in creation
     * order, output type 2 first. Multi-mode options, equalizer band rows and voice morph values
     * are written to the database but are not returned. This method does no rollback of its own
     * between the separate dbHelper writes.
     */
    public ArrayList<SbxSoundExpProfileSettings> createPlayerUnknownProfile(SbxSoundExpProfileDBHelper dbHelper, SbxSoundExpProfile newSbxSoundExpprofile){

        ArrayList<SbxSoundExpProfileSettings> sbxProfileSettingsList= new ArrayList<>();

        // Lighting is set on the object before updateProfileTable, so that single update stores it
        // along with the rest of the profile row.
        newSbxSoundExpprofile.setLigting("pulsate_PUBG");
        newSbxSoundExpprofile.setIsLightingOn(1);

        // The profile row is updated before any setting rows. Every later write reads getName() or
        // getId() from this same object.
        dbHelper.updateProfileTable(newSbxSoundExpprofile);

        SbxSoundProfileEqualizerSettings eqSettingsPlayerUnknownSpeaker=new SbxSoundProfileEqualizerSettings();
        eqSettingsPlayerUnknownSpeaker.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsPlayerUnknownSpeaker.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsPlayerUnknownSpeaker.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsPlayerUnknownSpeaker.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsPlayerUnknownSpeaker.setBassValue(2.5f);
        eqSettingsPlayerUnknownSpeaker.setTrebleValue(1.5f);
        // Ten gains are written regardless of getNumOfBands(). If the band layout ever changes
        // size, this array has to change with it.
        eqSettingsPlayerUnknownSpeaker.setEQGains(new float[]{0.0f, 3.0f, 2.0f, -1.0f, 0.0f, 2.0f, 2.0f, -2.0f, 1.0f, 2.0f});
        // Both equalizer sets use the same preset tag. Only the output type tells them apart.
        eqSettingsPlayerUnknownSpeaker.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getTag());
        eqSettingsPlayerUnknownSpeaker.setOutputType(2);

        // The equalizer band row is written before the EQUALIZER setting that carries it, so both
        // exist by the time the setting row is stored.
        dbHelper.createEqSettingsTable(newSbxSoundExpprofile.getName(),eqSettingsPlayerUnknownSpeaker);

        SbxSoundExpProfileSettings eqSettingsPlayerUnknown= new SbxSoundExpProfileSettings();
        eqSettingsPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        eqSettingsPlayerUnknown.setEnable(true);
        eqSettingsPlayerUnknown.setDescription("equalizer");
        // The range is symmetric around zero and follows the shared max gain. For example, a max
        // gain of 12 gives a range of -12 to 12.
        eqSettingsPlayerUnknown.setMaxValue(eqSettingsPlayerUnknownSpeaker.getMaxGain());
        eqSettingsPlayerUnknown.setMinValue(-eqSettingsPlayerUnknownSpeaker.getMaxGain());
        eqSettingsPlayerUnknown.setStepSize(eqSettingsPlayerUnknownSpeaker.getStepSize());
        eqSettingsPlayerUnknown.setMultiMode(false);
        eqSettingsPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        // Value and default are both the preset value, so a reset of this setting lands back on
        // PLAYER_UNKNOWN.
        eqSettingsPlayerUnknown.setValue(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getValue());
        eqSettingsPlayerUnknown.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getValue());
        eqSettingsPlayerUnknown.setOutputType(2);
        eqSettingsPlayerUnknown.setSbxSoundProfileEqualizerSettings(eqSettingsPlayerUnknownSpeaker);

        // Each setting is added to the returned list before it is written. The list order
        // therefore matches the write order.
        sbxProfileSettingsList.add(eqSettingsPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(), eqSettingsPlayerUnknown);

        SbxSoundExpProfileSettings immersionSettingsPlayerUnknown= new SbxSoundExpProfileSettings();
        immersionSettingsPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionSettingsPlayerUnknown.setEnable(true);
        immersionSettingsPlayerUnknown.setDescription("immersion_level");
        // The stored value is at the top of the range, while the default is 0.67. A reset to
        // default lowers immersion.
        immersionSettingsPlayerUnknown.setValue(1.0f);
        immersionSettingsPlayerUnknown.setDefaultValue(0.67f);
        immersionSettingsPlayerUnknown.setMultiMode(false);
        immersionSettingsPlayerUnknown.setMinValue(0.0f);
        immersionSettingsPlayerUnknown.setMaxValue(1.0f);
        // A 0.01 step over 0.0 to 1.0 gives 101 selectable positions.
        immersionSettingsPlayerUnknown.setStepSize(0.01f);
        immersionSettingsPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        immersionSettingsPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(immersionSettingsPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),immersionSettingsPlayerUnknown);

        SbxSoundExpProfileSettings immersionModeSettingsPlayerUnknown= new SbxSoundExpProfileSettings();
        immersionModeSettingsPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        immersionModeSettingsPlayerUnknown.setEnable(true);
        immersionModeSettingsPlayerUnknown.setDescription("immersion_mode");
        // Mode 2.0 selects the "avenger_surround_2" option written below. The value must stay one
        // of the option values 0, 1 or 2.
        immersionModeSettingsPlayerUnknown.setValue(2.0f);
        immersionModeSettingsPlayerUnknown.setDefaultValue(2.0f);
        immersionModeSettingsPlayerUnknown.setMultiMode(true);
        immersionModeSettingsPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        immersionModeSettingsPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(immersionModeSettingsPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),immersionModeSettingsPlayerUnknown);

        SbxSoundExpProfileSettingsMultiMode c0MultiImmersionModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c0MultiImmersionModePlayerUnknown.setDescription("avenger_surround_0");
        c0MultiImmersionModePlayerUnknown.setValue(0.0f);
        // The parent id is read only after the parent setting has gone through
        // createSettingsTable. Keep every option after its parent's write so it sees whatever id
        // that call leaves on the object.
        c0MultiImmersionModePlayerUnknown.setSettingsId(immersionModeSettingsPlayerUnknown.getId());

        // Options are keyed by profile name, setting type and output type. Reading the output type
        // from the parent keeps each option in the same set as its parent.
        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiImmersionModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeSettingsPlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiImmersionModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiImmersionModePlayerUnknown.setDescription("avenger_surround_1");
        c1MultiImmersionModePlayerUnknown.setValue(1.0f);
        c1MultiImmersionModePlayerUnknown.setSettingsId(immersionModeSettingsPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiImmersionModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeSettingsPlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiImmersionModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiImmersionModePlayerUnknown.setDescription("avenger_surround_2");
        c2MultiImmersionModePlayerUnknown.setValue(2.0f);
        c2MultiImmersionModePlayerUnknown.setSettingsId(immersionModeSettingsPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiImmersionModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeSettingsPlayerUnknown.getOutputType());

        SbxSoundExpProfileSettings crystalizerSettingsPlayerUnknown= new SbxSoundExpProfileSettings();
        crystalizerSettingsPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerSettingsPlayerUnknown.setEnable(true);
        crystalizerSettingsPlayerUnknown.setDescription("crystalizer_level");
        // Crystalizer level starts at its default of 0.30 for output type 2. Output type 4 uses
        // 0.45.
        crystalizerSettingsPlayerUnknown.setValue(0.30f);
        crystalizerSettingsPlayerUnknown.setDefaultValue(0.30f);
        crystalizerSettingsPlayerUnknown.setMultiMode(false);
        crystalizerSettingsPlayerUnknown.setMinValue(0.0f);
        crystalizerSettingsPlayerUnknown.setMaxValue(1.0f);
        crystalizerSettingsPlayerUnknown.setStepSize(0.01f);
        crystalizerSettingsPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        crystalizerSettingsPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(crystalizerSettingsPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),crystalizerSettingsPlayerUnknown);

        SbxSoundExpProfileSettings crystalizerEnPlayerUnknown= new SbxSoundExpProfileSettings();
        crystalizerEnPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerEnPlayerUnknown.setEnable(true);
        crystalizerEnPlayerUnknown.setDescription("crystalizer_enable");
        // The crystalizer on/off switch is stored as a multi-mode setting with exactly two
        // options: 0.0 for disabled and 1.0 for enabled. Value 1.0 starts it enabled.
        crystalizerEnPlayerUnknown.setValue(1.0f);
        crystalizerEnPlayerUnknown.setDefaultValue(1.0f);
        crystalizerEnPlayerUnknown.setMultiMode(true);
        crystalizerEnPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        crystalizerEnPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(crystalizerEnPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),crystalizerEnPlayerUnknown);

        SbxSoundExpProfileSettingsMultiMode off= new SbxSoundExpProfileSettingsMultiMode();
        off.setDescription("crystalizer_disabled");
        off.setValue(0.0f);
        off.setSettingsId(crystalizerEnPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(),off,SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,crystalizerEnPlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode on= new SbxSoundExpProfileSettingsMultiMode();
        on.setDescription("crystalizer_enabled");
        on.setValue(1.0f);
        on.setSettingsId(crystalizerEnPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(),on,SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,crystalizerEnPlayerUnknown.getOutputType());


        SbxSoundExpProfileSettings svmPlayerUnknown= new SbxSoundExpProfileSettings();
        svmPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        svmPlayerUnknown.setEnable(true);
        svmPlayerUnknown.setDescription("svm_level");
        // The level is stored at 0.0 while its default is 0.74. A reset to default raises it.
        svmPlayerUnknown.setValue(0.0f);
        svmPlayerUnknown.setDefaultValue(0.74f);
        svmPlayerUnknown.setMultiMode(false);
        svmPlayerUnknown.setMinValue(0.0f);
        svmPlayerUnknown.setMaxValue(1.0f);
        svmPlayerUnknown.setStepSize(0.01f);
        svmPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        svmPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(svmPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),svmPlayerUnknown);

        SbxSoundExpProfileSettings svmModePlayerUnknown= new SbxSoundExpProfileSettings();
        svmModePlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmModePlayerUnknown.setEnable(true);
        svmModePlayerUnknown.setDescription("svm_plus_mode");
        // Value 2.0 selects the option whose description ends in "_0", not "_2".
        svmModePlayerUnknown.setValue(2.0f);
        svmModePlayerUnknown.setDefaultValue(2.0f);
        svmModePlayerUnknown.setMultiMode(true);
        svmModePlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        svmModePlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(svmModePlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),svmModePlayerUnknown);

        SbxSoundExpProfileSettingsMultiMode c0MultiSMVModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        // The description suffix does not follow the value: value 0.0 is "_1", 1.0 is "_2" and 2.0
        // is "_0". Lookups go by value, so keep each value paired with its description.
        c0MultiSMVModePlayerUnknown.setDescription("avenger_smart_vol_1");
        c0MultiSMVModePlayerUnknown.setValue(0.0f);
        c0MultiSMVModePlayerUnknown.setSettingsId(svmModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiSMVModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiSMVModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiSMVModePlayerUnknown.setDescription("avenger_smart_vol_2");
        c1MultiSMVModePlayerUnknown.setValue(1.0f);
        c1MultiSMVModePlayerUnknown.setSettingsId(svmModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiSMVModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiSMVModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiSMVModePlayerUnknown.setDescription("avenger_smart_vol_0");
        c2MultiSMVModePlayerUnknown.setValue(2.0f);
        c2MultiSMVModePlayerUnknown.setSettingsId(svmModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiSMVModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettings dialogPlusPlayerUnknown= new SbxSoundExpProfileSettings();
        dialogPlusPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusPlayerUnknown.setEnable(true);
        dialogPlusPlayerUnknown.setDescription("dialog_plus_level");
        dialogPlusPlayerUnknown.setValue(0.0f);
        dialogPlusPlayerUnknown.setDefaultValue(0.0f);
        dialogPlusPlayerUnknown.setMultiMode(false);
        dialogPlusPlayerUnknown.setMinValue(0.0f);
        dialogPlusPlayerUnknown.setMaxValue(1.0f);
        dialogPlusPlayerUnknown.setStepSize(0.01f);
        dialogPlusPlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        dialogPlusPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(dialogPlusPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),dialogPlusPlayerUnknown);

        SbxSoundExpProfileSettings dialogPlusModePlayerUnknown= new SbxSoundExpProfileSettings();
        dialogPlusModePlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusModePlayerUnknown.setEnable(true);
        dialogPlusModePlayerUnknown.setDescription("dialog_plus_mode");
        // Starts on the first of four dialog options, whose values run from 0.0 to 3.0.
        dialogPlusModePlayerUnknown.setValue(0.0f);
        dialogPlusModePlayerUnknown.setDefaultValue(0.0f);
        dialogPlusModePlayerUnknown.setMultiMode(true);
        dialogPlusModePlayerUnknown.setProfileId(newSbxSoundExpprofile.getId());
        dialogPlusModePlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(dialogPlusModePlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),dialogPlusModePlayerUnknown);

        SbxSoundExpProfileSettingsMultiMode c0MultiDialogPlusModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c0MultiDialogPlusModePlayerUnknown.setDescription("avenger_dialogplus_0");
        c0MultiDialogPlusModePlayerUnknown.setValue(0.0f);
        c0MultiDialogPlusModePlayerUnknown.setSettingsId(dialogPlusModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiDialogPlusModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiDialogPlusModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiDialogPlusModePlayerUnknown.setDescription("avenger_dialogplus_1");
        c1MultiDialogPlusModePlayerUnknown.setValue(1.0f);
        c1MultiDialogPlusModePlayerUnknown.setSettingsId(dialogPlusModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiDialogPlusModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiDialogPlusModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiDialogPlusModePlayerUnknown.setDescription("avenger_dialogplus_2");
        c2MultiDialogPlusModePlayerUnknown.setValue(2.0f);
        c2MultiDialogPlusModePlayerUnknown.setSettingsId(dialogPlusModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiDialogPlusModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c3MultiDialogPlusModePlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c3MultiDialogPlusModePlayerUnknown.setDescription("avenger_dialogplus_3");
        c3MultiDialogPlusModePlayerUnknown.setValue(3.0f);
        c3MultiDialogPlusModePlayerUnknown.setSettingsId(dialogPlusModePlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c3MultiDialogPlusModePlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknown.getOutputType());

        SbxSoundExpProfileSettings voicePlayerUnknown= new SbxSoundExpProfileSettings();
        voicePlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voicePlayerUnknown.setEnable(true);
        voicePlayerUnknown.setDescription("voice_fx_PlayerUnknown");
        voicePlayerUnknown.setMultiMode(false);
        voicePlayerUnknown.setMinValue(0.0f);
        // Min, max and step are all 0.0, so this row offers no adjustable range.
        voicePlayerUnknown.setMaxValue(0.0f);
        voicePlayerUnknown.setStepSize(0.0f);
        voicePlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(voicePlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),voicePlayerUnknown);

        SbxSoundExpProfileSettings dolbyPlayerUnknown= new SbxSoundExpProfileSettings();
        dolbyPlayerUnknown.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolbyPlayerUnknown.setEnable(true);
        // Value 2.0 selects the option described as "avenger_dolby_1".
        dolbyPlayerUnknown.setValue(2.0f);
        dolbyPlayerUnknown.setDefaultValue(0.0f);
        dolbyPlayerUnknown.setDescription("dolby_PlayerUnknown");
        dolbyPlayerUnknown.setMultiMode(true);
        dolbyPlayerUnknown.setOutputType(2);

        sbxProfileSettingsList.add(dolbyPlayerUnknown);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),dolbyPlayerUnknown);

        SbxSoundExpProfileSettingsMultiMode c0MultiDolbyPlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        // The Dolby option values run 1.0, 2.0, 3.0, and their description suffixes are 3, 1, 2 in
        // that order. Keep each value paired with its description.
        c0MultiDolbyPlayerUnknown.setDescription("avenger_dolby_3");
        c0MultiDolbyPlayerUnknown.setValue(1.0f);
        c0MultiDolbyPlayerUnknown.setSettingsId(dolbyPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiDolbyPlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyPlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiDolbyPlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiDolbyPlayerUnknown.setDescription("avenger_dolby_1");
        c1MultiDolbyPlayerUnknown.setValue(2.0f);
        c1MultiDolbyPlayerUnknown.setSettingsId(dolbyPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiDolbyPlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyPlayerUnknown.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiDolbyPlayerUnknown= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiDolbyPlayerUnknown.setDescription("avenger_dolby_2");
        c2MultiDolbyPlayerUnknown.setValue(3.0f);
        c2MultiDolbyPlayerUnknown.setSettingsId(dolbyPlayerUnknown.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiDolbyPlayerUnknown, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyPlayerUnknown.getOutputType());

        // The voice morph values are keyed by profile name and output type, not by profile id.
        // There is one row for each output type.
        StoredInstalledProfileVoiceValues voiceMorphSetting = new StoredInstalledProfileVoiceValues();
        voiceMorphSetting.setNoiseReduction(1);
        voiceMorphSetting.setProfileName(newSbxSoundExpprofile.getName());
        voiceMorphSetting.setVoicePresetName("Neutral");
        voiceMorphSetting.setOutputType(2);
        dbHelper.createVoiceMorphSettingValues(voiceMorphSetting);

        // The output type 4 set starts here. It reuses the same band layout, max gain, step size,
        // bass and treble as output type 2. Only the gains and some effect levels differ.
        eqSettingsPlayerUnknownHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsPlayerUnknownHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsPlayerUnknownHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsPlayerUnknownHP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsPlayerUnknownHP.setBassValue(2.5f);
        eqSettingsPlayerUnknownHP.setTrebleValue(1.5f);
        // The output type 4 gains are ten values, like the output type 2 array above.
        eqSettingsPlayerUnknownHP.setEQGains(new float[]{3.0f, 3.0f, -2.0f, -2.0f, 0.0f, 0.0f, 3.0f, -3.0f, 0.0f, 3.0f});
        eqSettingsPlayerUnknownHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getTag());
        // Every row in this half uses output type 4. A row left at 2 would land in the other set
        // and share its setting type there.
        eqSettingsPlayerUnknownHP.setOutputType(4);

        dbHelper.createEqSettingsTable(newSbxSoundExpprofile.getName(),eqSettingsPlayerUnknownHP);

        SbxSoundExpProfileSettings eqSettingsPlayerUnknownHPSetting= new SbxSoundExpProfileSettings();
        eqSettingsPlayerUnknownHPSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        eqSettingsPlayerUnknownHPSetting.setEnable(true);
        eqSettingsPlayerUnknownHPSetting.setDescription("equalizer");
        eqSettingsPlayerUnknownHPSetting.setMaxValue(eqSettingsPlayerUnknownHP.getMaxGain());
        eqSettingsPlayerUnknownHPSetting.setMinValue(-eqSettingsPlayerUnknownHP.getMaxGain());
        eqSettingsPlayerUnknownHPSetting.setStepSize(eqSettingsPlayerUnknownHP.getStepSize());
        eqSettingsPlayerUnknownHPSetting.setMultiMode(false);
        eqSettingsPlayerUnknownHPSetting.setProfileId(newSbxSoundExpprofile.getId());
        eqSettingsPlayerUnknownHPSetting.setValue(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getValue());
        eqSettingsPlayerUnknownHPSetting.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getValue());
        eqSettingsPlayerUnknownHPSetting.setOutputType(4);
        eqSettingsPlayerUnknownHPSetting.setSbxSoundProfileEqualizerSettings(eqSettingsPlayerUnknownHP);

        sbxProfileSettingsList.add(eqSettingsPlayerUnknownHPSetting);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(), eqSettingsPlayerUnknownHPSetting);

        SbxSoundExpProfileSettings immersionSettingsPlayerUnknownHP= new SbxSoundExpProfileSettings();
        immersionSettingsPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionSettingsPlayerUnknownHP.setEnable(true);
        immersionSettingsPlayerUnknownHP.setDescription("immersion_level");
        // Immersion starts at 0.2 here, against 1.0 for output type 2. The default of 0.67 is the
        // same for both.
        immersionSettingsPlayerUnknownHP.setValue(0.2f);
        immersionSettingsPlayerUnknownHP.setDefaultValue(0.67f);
        immersionSettingsPlayerUnknownHP.setMultiMode(false);
        immersionSettingsPlayerUnknownHP.setMinValue(0.0f);
        immersionSettingsPlayerUnknownHP.setMaxValue(1.0f);
        immersionSettingsPlayerUnknownHP.setStepSize(0.01f);
        immersionSettingsPlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        immersionSettingsPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(immersionSettingsPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),immersionSettingsPlayerUnknownHP);

        SbxSoundExpProfileSettings immersionModeSettingsPlayerUnknownHP= new SbxSoundExpProfileSettings();
        immersionModeSettingsPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        immersionModeSettingsPlayerUnknownHP.setEnable(true);
        immersionModeSettingsPlayerUnknownHP.setDescription("immersion_mode");
        // The immersion mode starts at option 1.0 here, against 2.0 for output type 2. The options
        // written below are the same for both.
        immersionModeSettingsPlayerUnknownHP.setValue(1.0f);
        immersionModeSettingsPlayerUnknownHP.setDefaultValue(1.0f);
        immersionModeSettingsPlayerUnknownHP.setMultiMode(true);
        immersionModeSettingsPlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        immersionModeSettingsPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(immersionModeSettingsPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),immersionModeSettingsPlayerUnknownHP);

        SbxSoundExpProfileSettingsMultiMode c0MultiImmersionModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c0MultiImmersionModePlayerUnknownHP.setDescription("avenger_surround_0");
        c0MultiImmersionModePlayerUnknownHP.setValue(0.0f);
        c0MultiImmersionModePlayerUnknownHP.setSettingsId(immersionModeSettingsPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiImmersionModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeSettingsPlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiImmersionModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiImmersionModePlayerUnknownHP.setDescription("avenger_surround_1");
        c1MultiImmersionModePlayerUnknownHP.setValue(1.0f);
        c1MultiImmersionModePlayerUnknownHP.setSettingsId(immersionModeSettingsPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiImmersionModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeSettingsPlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiImmersionModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiImmersionModePlayerUnknownHP.setDescription("avenger_surround_2");
        c2MultiImmersionModePlayerUnknownHP.setValue(2.0f);
        c2MultiImmersionModePlayerUnknownHP.setSettingsId(immersionModeSettingsPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiImmersionModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, immersionModeSettingsPlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettings crystalizerSettingsPlayerUnknownHP= new SbxSoundExpProfileSettings();
        crystalizerSettingsPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerSettingsPlayerUnknownHP.setEnable(true);
        crystalizerSettingsPlayerUnknownHP.setDescription("crystalizer_level");
        // Crystalizer level is 0.45 here, against 0.30 for output type 2.
        crystalizerSettingsPlayerUnknownHP.setValue(0.45f);
        crystalizerSettingsPlayerUnknownHP.setDefaultValue(0.45f);
        crystalizerSettingsPlayerUnknownHP.setMultiMode(false);
        crystalizerSettingsPlayerUnknownHP.setMinValue(0.0f);
        crystalizerSettingsPlayerUnknownHP.setMaxValue(1.0f);
        crystalizerSettingsPlayerUnknownHP.setStepSize(0.01f);
        crystalizerSettingsPlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        crystalizerSettingsPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(crystalizerSettingsPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),crystalizerSettingsPlayerUnknownHP);

        SbxSoundExpProfileSettings crystalizerEnPlayerUnknownHP= new SbxSoundExpProfileSettings();
        crystalizerEnPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerEnPlayerUnknownHP.setEnable(true);
        crystalizerEnPlayerUnknownHP.setDescription("crystalizer_enable");
        crystalizerEnPlayerUnknownHP.setValue(1.0f);
        crystalizerEnPlayerUnknownHP.setDefaultValue(1.0f);
        crystalizerEnPlayerUnknownHP.setMultiMode(true);
        crystalizerEnPlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        crystalizerEnPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(crystalizerEnPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),crystalizerEnPlayerUnknownHP);

        SbxSoundExpProfileSettingsMultiMode offHP= new SbxSoundExpProfileSettingsMultiMode();
        offHP.setDescription("crystalizer_disabled");
        offHP.setValue(0.0f);
        offHP.setSettingsId(crystalizerEnPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(),offHP,SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,crystalizerEnPlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode onHP= new SbxSoundExpProfileSettingsMultiMode();
        onHP.setDescription("crystalizer_enabled");
        onHP.setValue(1.0f);
        onHP.setSettingsId(crystalizerEnPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(),onHP,SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,crystalizerEnPlayerUnknownHP.getOutputType());


        SbxSoundExpProfileSettings svmPlayerUnknownHP= new SbxSoundExpProfileSettings();
        svmPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        svmPlayerUnknownHP.setEnable(true);
        svmPlayerUnknownHP.setDescription("svm_level");
        svmPlayerUnknownHP.setValue(0.0f);
        svmPlayerUnknownHP.setDefaultValue(0.74f);
        svmPlayerUnknownHP.setMultiMode(false);
        svmPlayerUnknownHP.setMinValue(0.0f);
        svmPlayerUnknownHP.setMaxValue(1.0f);
        svmPlayerUnknownHP.setStepSize(0.01f);
        svmPlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        svmPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(svmPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),svmPlayerUnknownHP);

        SbxSoundExpProfileSettings svmModePlayerUnknownHP= new SbxSoundExpProfileSettings();
        svmModePlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmModePlayerUnknownHP.setEnable(true);
        svmModePlayerUnknownHP.setDescription("svm_plus_mode");
        svmModePlayerUnknownHP.setValue(2.0f);
        svmModePlayerUnknownHP.setDefaultValue(2.0f);
        svmModePlayerUnknownHP.setMultiMode(true);
        svmModePlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        svmModePlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(svmModePlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),svmModePlayerUnknownHP);

        SbxSoundExpProfileSettingsMultiMode c0MultiSMVModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c0MultiSMVModePlayerUnknownHP.setDescription("avenger_smart_vol_1");
        c0MultiSMVModePlayerUnknownHP.setValue(0.0f);
        c0MultiSMVModePlayerUnknownHP.setSettingsId(svmModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiSMVModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiSMVModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiSMVModePlayerUnknownHP.setDescription("avenger_smart_vol_2");
        c1MultiSMVModePlayerUnknownHP.setValue(1.0f);
        c1MultiSMVModePlayerUnknownHP.setSettingsId(svmModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiSMVModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiSMVModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiSMVModePlayerUnknownHP.setDescription("avenger_smart_vol_0");
        c2MultiSMVModePlayerUnknownHP.setValue(2.0f);
        c2MultiSMVModePlayerUnknownHP.setSettingsId(svmModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiSMVModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettings dialogPlusPlayerUnknownHP= new SbxSoundExpProfileSettings();
        dialogPlusPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusPlayerUnknownHP.setEnable(true);
        dialogPlusPlayerUnknownHP.setDescription("dialog_plus_level");
        dialogPlusPlayerUnknownHP.setValue(0.0f);
        dialogPlusPlayerUnknownHP.setDefaultValue(0.0f);
        dialogPlusPlayerUnknownHP.setMultiMode(false);
        dialogPlusPlayerUnknownHP.setMinValue(0.0f);
        dialogPlusPlayerUnknownHP.setMaxValue(1.0f);
        dialogPlusPlayerUnknownHP.setStepSize(0.01f);
        dialogPlusPlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        dialogPlusPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(dialogPlusPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),dialogPlusPlayerUnknownHP);

        SbxSoundExpProfileSettings dialogPlusModePlayerUnknownHP= new SbxSoundExpProfileSettings();
        dialogPlusModePlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusModePlayerUnknownHP.setEnable(true);
        dialogPlusModePlayerUnknownHP.setDescription("dialog_plus_mode");
        dialogPlusModePlayerUnknownHP.setValue(0.0f);
        dialogPlusModePlayerUnknownHP.setDefaultValue(0.0f);
        dialogPlusModePlayerUnknownHP.setMultiMode(true);
        dialogPlusModePlayerUnknownHP.setProfileId(newSbxSoundExpprofile.getId());
        dialogPlusModePlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(dialogPlusModePlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),dialogPlusModePlayerUnknownHP);

        SbxSoundExpProfileSettingsMultiMode c0MultiDialogPlusModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c0MultiDialogPlusModePlayerUnknownHP.setDescription("avenger_dialogplus_0");
        c0MultiDialogPlusModePlayerUnknownHP.setValue(0.0f);
        c0MultiDialogPlusModePlayerUnknownHP.setSettingsId(dialogPlusModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiDialogPlusModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiDialogPlusModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiDialogPlusModePlayerUnknownHP.setDescription("avenger_dialogplus_1");
        c1MultiDialogPlusModePlayerUnknownHP.setValue(1.0f);
        c1MultiDialogPlusModePlayerUnknownHP.setSettingsId(dialogPlusModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiDialogPlusModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiDialogPlusModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiDialogPlusModePlayerUnknownHP.setDescription("avenger_dialogplus_2");
        c2MultiDialogPlusModePlayerUnknownHP.setValue(2.0f);
        c2MultiDialogPlusModePlayerUnknownHP.setSettingsId(dialogPlusModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiDialogPlusModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c3MultiDialogPlusModePlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c3MultiDialogPlusModePlayerUnknownHP.setDescription("avenger_dialogplus_3");
        c3MultiDialogPlusModePlayerUnknownHP.setValue(3.0f);
        c3MultiDialogPlusModePlayerUnknownHP.setSettingsId(dialogPlusModePlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c3MultiDialogPlusModePlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusModePlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettings voicePlayerUnknownHP= new SbxSoundExpProfileSettings();
        voicePlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voicePlayerUnknownHP.setEnable(true);
        voicePlayerUnknownHP.setDescription("voice_fx_PlayerUnknown");
        voicePlayerUnknownHP.setMultiMode(false);
        voicePlayerUnknownHP.setMinValue(0.0f);
        voicePlayerUnknownHP.setMaxValue(0.0f);
        voicePlayerUnknownHP.setStepSize(0.0f);
        voicePlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(voicePlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),voicePlayerUnknownHP);

        SbxSoundExpProfileSettings dolbyPlayerUnknownHP= new SbxSoundExpProfileSettings();
        dolbyPlayerUnknownHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolbyPlayerUnknownHP.setEnable(true);
        dolbyPlayerUnknownHP.setValue(2.0f);
        dolbyPlayerUnknownHP.setDefaultValue(0.0f);
        dolbyPlayerUnknownHP.setDescription("dolby_PlayerUnknown");
        dolbyPlayerUnknownHP.setMultiMode(true);
        dolbyPlayerUnknownHP.setOutputType(4);

        sbxProfileSettingsList.add(dolbyPlayerUnknownHP);
        dbHelper.createSettingsTable(newSbxSoundExpprofile.getName(),dolbyPlayerUnknownHP);

        SbxSoundExpProfileSettingsMultiMode c0MultiDolbyPlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c0MultiDolbyPlayerUnknownHP.setDescription("avenger_dolby_3");
        c0MultiDolbyPlayerUnknownHP.setValue(1.0f);
        c0MultiDolbyPlayerUnknownHP.setSettingsId(dolbyPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c0MultiDolbyPlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyPlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c1MultiDolbyPlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c1MultiDolbyPlayerUnknownHP.setDescription("avenger_dolby_1");
        c1MultiDolbyPlayerUnknownHP.setValue(2.0f);
        c1MultiDolbyPlayerUnknownHP.setSettingsId(dolbyPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c1MultiDolbyPlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyPlayerUnknownHP.getOutputType());

        SbxSoundExpProfileSettingsMultiMode c2MultiDolbyPlayerUnknownHP= new SbxSoundExpProfileSettingsMultiMode();
        c2MultiDolbyPlayerUnknownHP.setDescription("avenger_dolby_2");
        c2MultiDolbyPlayerUnknownHP.setValue(3.0f);
        c2MultiDolbyPlayerUnknownHP.setSettingsId(dolbyPlayerUnknownHP.getId());

        dbHelper.createMultiModeTable(newSbxSoundExpprofile.getName(), c2MultiDolbyPlayerUnknownHP, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbyPlayerUnknownHP.getOutputType());

        // This is the output type 4 voice morph row, with the same noise reduction and preset name
        // as the output type 2 row.
        StoredInstalledProfileVoiceValues voiceMorphSettingHP = new StoredInstalledProfileVoiceValues();
        voiceMorphSettingHP.setNoiseReduction(1);
        voiceMorphSettingHP.setProfileName(newSbxSoundExpprofile.getName());
        voiceMorphSettingHP.setVoicePresetName("Neutral");
        voiceMorphSettingHP.setOutputType(4);
        dbHelper.createVoiceMorphSettingValues(voiceMorphSettingHP);



        // The list holds the 22 parent settings. It is never empty when this line is reached.
        return sbxProfileSettingsList;

    }
}
