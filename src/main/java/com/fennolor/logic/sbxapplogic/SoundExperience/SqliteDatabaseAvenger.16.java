package com.fennolor.logic.sbxapplogic.SoundExperience;

import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings.EQPreset;

/**
 * Device-specific defaults: one EQ preset plus the multi-mode choices for immersion, crystalizer,
 * smart volume, dialog plus and Dolby.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {
    /**
     * Kept as a field, so every call to setConcertEq overwrites and returns this same instance
     * rather than a new one.
     */
    SbxSoundProfileEqualizerSettings eqSettingsConcert = new SbxSoundProfileEqualizerSettings();

    //preset initialization
    public SbxSoundProfileEqualizerSettings setConcertEq(SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper, BassTrebleAvenger bassTrebleDevice, SbxSoundExpProfile defaultProfile) {
        // EQ settings
        eqSettingsConcert.setBandNum(bassTrebleDevice.getNumOfBands());
        // Band layout, gain limit and step size are copied from the device so the stored preset
        // fits its EQ.
        eqSettingsConcert.setEQBands(bassTrebleDevice.getEQBands());
        eqSettingsConcert.setMaxGain(bassTrebleDevice.getMaxGain());
        eqSettingsConcert.setStepSize(bassTrebleDevice.getStepSize());
        eqSettingsConcert.setBassValue(2.0f);
        eqSettingsConcert.setTrebleValue(3.0f);

        // Ten gains, one per band in band order, ranging from -2 to 3.
        eqSettingsConcert.setEQGains(new float[]{2.0f, 2.0f, -1.0f, 1.0f, -2.0f, 0.0f,0.0f, -2.0f, 3.0f, 0.0f});
        eqSettingsConcert.setPresetName(EQPreset.ACOUSTIC.getTag());
        // Create table entry in database
        sbxSoundExpProfileDBHelper.createEqSettingsTable(defaultProfile.getName(), eqSettingsConcert);
        // Returns the same object whose values were just written to the database.
        return eqSettingsConcert;
    }

    //profile initialization
    public void createMultimodeSettings (String table, SbxSoundExpProfileDBHelper dbHelper, int outputType){
        // For each effect type, one row per selectable mode is written first, then one enabled
        // settings row. All rows go into the given table under the same outputType.
        final SbxSoundExpProfileSettingsMultiMode mmsImmersion0 = new SbxSoundExpProfileSettingsMultiMode();
        mmsImmersion0.setDescription("avenger_surround_0");
        mmsImmersion0.setValue(0);
        dbHelper.createMultiModeTable(table, mmsImmersion0, SbxSoundSettingType.IMMERSION_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsImmersion1 = new SbxSoundExpProfileSettingsMultiMode();
        mmsImmersion1.setDescription("avenger_surround_1");
        mmsImmersion1.setValue(1);
        dbHelper.createMultiModeTable(table, mmsImmersion1, SbxSoundSettingType.IMMERSION_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsImmersion2 = new SbxSoundExpProfileSettingsMultiMode();
        mmsImmersion2.setDescription("avenger_surround_2");
        mmsImmersion2.setValue(2);
        dbHelper.createMultiModeTable(table, mmsImmersion2, SbxSoundSettingType.IMMERSION_MODE, outputType);

        // The list order here is value 0, then 2, then 1. It differs from the insertion order, and
        // setMultiModeValues receives it as listed.
        final SbxSoundExpProfileSettingsMultiMode[] mmsImmersions = {mmsImmersion0, mmsImmersion2, mmsImmersion1};

        final SbxSoundExpProfileSettings immersionSettings = new SbxSoundExpProfileSettings();
        immersionSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
        immersionSettings.setMultiModeValues(mmsImmersions);
        // Every effect written by this method is stored enabled.
        immersionSettings.setEnable(true);
        immersionSettings.setOutputType(outputType);

        dbHelper.createSettingsTable(table, immersionSettings);

        /**
         *
         * Create default value for CRYSTALIZER MODE
         *
         */

        final SbxSoundExpProfileSettingsMultiMode mmsCrystalizerDisabled = new SbxSoundExpProfileSettingsMultiMode();
        mmsCrystalizerDisabled.setDescription("crystalizer_disabled");
        mmsCrystalizerDisabled.setValue(0);
        dbHelper.createMultiModeTable(table, mmsCrystalizerDisabled, SbxSoundSettingType.CRYSTALIZER_ENABLE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsCrystalizerEnabled = new SbxSoundExpProfileSettingsMultiMode();
        mmsCrystalizerEnabled.setDescription("crystalizer_enabled");
        mmsCrystalizerEnabled.setValue(1);
        dbHelper.createMultiModeTable(table, mmsCrystalizerEnabled, SbxSoundSettingType.CRYSTALIZER_ENABLE, outputType);

        // Listed in value order: disabled (0), then enabled (1).
        final SbxSoundExpProfileSettingsMultiMode[] mmsCrystalizer = {mmsCrystalizerDisabled, mmsCrystalizerEnabled};

        final SbxSoundExpProfileSettings crystalizerSettings = new SbxSoundExpProfileSettings();
        crystalizerSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerSettings.setMultiModeValues(mmsCrystalizer);
        crystalizerSettings.setEnable(true);
        crystalizerSettings.setOutputType(outputType);

        dbHelper.createSettingsTable(table, crystalizerSettings);

        /**
         *
         * Create default value for SMART VOLUME MODE
         *
         */
        final SbxSoundExpProfileSettingsMultiMode mmsSmartVolume1 = new SbxSoundExpProfileSettingsMultiMode();
        // The description suffixes do not equal the stored values here: _1 holds 0, _2 holds 1 and
        // _0 holds 2.
        mmsSmartVolume1.setDescription("avenger_smart_vol_1");
        mmsSmartVolume1.setValue(0);
        dbHelper.createMultiModeTable(table, mmsSmartVolume1, SbxSoundSettingType.SVMPLUS_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsSmartVolume2 = new SbxSoundExpProfileSettingsMultiMode();
        mmsSmartVolume2.setDescription("avenger_smart_vol_2");
        mmsSmartVolume2.setValue(1);
        dbHelper.createMultiModeTable(table, mmsSmartVolume2, SbxSoundSettingType.SVMPLUS_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsSmartVolume0 = new SbxSoundExpProfileSettingsMultiMode();
        mmsSmartVolume0.setDescription("avenger_smart_vol_0");
        mmsSmartVolume0.setValue(2);
        dbHelper.createMultiModeTable(table, mmsSmartVolume0, SbxSoundSettingType.SVMPLUS_MODE, outputType);

        // Listed by value in descending order: 2, 1, 0.
        final SbxSoundExpProfileSettingsMultiMode[] mmsSmartVolume = {mmsSmartVolume0, mmsSmartVolume2, mmsSmartVolume1};

        final SbxSoundExpProfileSettings smartVolumeSettings = new SbxSoundExpProfileSettings();
        smartVolumeSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
        smartVolumeSettings.setMultiModeValues(mmsSmartVolume);
        smartVolumeSettings.setEnable(true);
        smartVolumeSettings.setOutputType(outputType);

        dbHelper.createSettingsTable(table, smartVolumeSettings);

        /**
         *
         * Create default value for DIALOGPLUS MODE
         *
         */
        final SbxSoundExpProfileSettingsMultiMode mmsDialogPlus0 = new SbxSoundExpProfileSettingsMultiMode();
        mmsDialogPlus0.setDescription("avenger_dialogplus_0");
        mmsDialogPlus0.setValue(0);
        dbHelper.createMultiModeTable(table, mmsDialogPlus0, SbxSoundSettingType.DIALOGPLUS_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsDialogPlus1 = new SbxSoundExpProfileSettingsMultiMode();
        mmsDialogPlus1.setDescription("avenger_dialogplus_1");
        mmsDialogPlus1.setValue(1);
        dbHelper.createMultiModeTable(table, mmsDialogPlus1, SbxSoundSettingType.DIALOGPLUS_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsDialogPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        mmsDialogPlus2.setDescription("avenger_dialogplus_2");
        mmsDialogPlus2.setValue(2);
        dbHelper.createMultiModeTable(table, mmsDialogPlus2, SbxSoundSettingType.DIALOGPLUS_MODE, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsDialogPlus3 = new SbxSoundExpProfileSettingsMultiMode();
        mmsDialogPlus3.setDescription("avenger_dialogplus_3");
        mmsDialogPlus3.setValue(3);
        dbHelper.createMultiModeTable(table, mmsDialogPlus3, SbxSoundSettingType.DIALOGPLUS_MODE, outputType);

        // Dialog plus has four modes, listed in value order 0 to 3, with each description suffix
        // matching its value.
        final SbxSoundExpProfileSettingsMultiMode[] mmsDialogPlus = {mmsDialogPlus0, mmsDialogPlus1, mmsDialogPlus2, mmsDialogPlus3};

        final SbxSoundExpProfileSettings dialogPlusSettings = new SbxSoundExpProfileSettings();
        dialogPlusSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusSettings.setMultiModeValues(mmsDialogPlus);
        dialogPlusSettings.setEnable(true);
        dialogPlusSettings.setOutputType(outputType);

        dbHelper.createSettingsTable(table, dialogPlusSettings);

        /**
         *
         * Create default value for DOLBY MODE
         *
         */
        final SbxSoundExpProfileSettingsMultiMode mmsDolby3 = new SbxSoundExpProfileSettingsMultiMode();
        // Dolby values start at 1, not 0. Descriptions and values differ: _3 holds 1, _1 holds 2
        // and _2 holds 3.
        mmsDolby3.setDescription("avenger_dolby_3");
        mmsDolby3.setValue(1);
        dbHelper.createMultiModeTable(table, mmsDolby3, SbxSoundSettingType.DOLBY, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsDolby1 = new SbxSoundExpProfileSettingsMultiMode();
        mmsDolby1.setDescription("avenger_dolby_1");
        mmsDolby1.setValue(2);
        dbHelper.createMultiModeTable(table, mmsDolby1, SbxSoundSettingType.DOLBY, outputType);

        final SbxSoundExpProfileSettingsMultiMode mmsDolby2 = new SbxSoundExpProfileSettingsMultiMode();
        mmsDolby2.setDescription("avenger_dolby_2");
        mmsDolby2.setValue(3);
        dbHelper.createMultiModeTable(table, mmsDolby2, SbxSoundSettingType.DOLBY, outputType);

        // Listed by value 1, 2, 3, which is description order 3, 1, 2.
        final SbxSoundExpProfileSettingsMultiMode[] mmsDolby = {mmsDolby3, mmsDolby1, mmsDolby2};

        final SbxSoundExpProfileSettings dolbySettings = new SbxSoundExpProfileSettings();
        dolbySettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
        dolbySettings.setMultiModeValues(mmsDolby);
        dolbySettings.setEnable(true);
        dolbySettings.setOutputType(outputType);

        dbHelper.createSettingsTable(table, dolbySettings);
    }
}
