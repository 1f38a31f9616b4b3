package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings.EQPreset;

/**
 * Profile seeding for the Avenger device: writes the night profile's equalizer, effect, multi-mode
 * and voice rows for output types 2 and 4 through an SbxSoundExpProfileDBHelper.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {

	/**
	 * Supplies the band count, band layout, max gain and step size for both night EQ blocks, so
	 * the two output types always share one band layout.
	 */
	BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();
	/**
	 * Held as a field, not a local, so every call to createNightProfile on the same instance
	 * refills and reattaches this one object; a settings row returned by an earlier call sees the
	 * later values.
	 */
	SbxSoundProfileEqualizerSettings eqSettingsNight = new SbxSoundProfileEqualizerSettings();
	/**
	 * Same sharing rule as eqSettingsNight, for the output type 4 block.
	 */
	SbxSoundProfileEqualizerSettings eqSettingsNightHP = new SbxSoundProfileEqualizerSettings();

	/**
	 * Builds the night profile: sets its lighting, then creates the equalizer
	 * and effect settings for output types 2 and 4 and saves them through the
	 * database helper.
	 */
	public ArrayList<SbxSoundExpProfileSettings> createNightProfile(
			SbxSoundExpProfileDBHelper dbHelper, SbxSoundExpProfile profile) {

		// Collects only the main settings rows, 11 per output type and 22 in all: type 2 rows
		// first, then type 4 rows, each in creation order. EQ table rows, multi-mode options and
		// voice values are written but never added here.
		ArrayList<SbxSoundExpProfileSettings> profileSettingsArr = new ArrayList<SbxSoundExpProfileSettings>();
		SbxSoundExpProfileSettings profileSettings;
		// Reused for every option row; each option reads its parent through profileSettings, so it
		// must be built before profileSettings is reassigned.
		SbxSoundExpProfileSettingsMultiMode profileSettingsMultiMode;

		// Lighting
		profile.setLigting("aurora");
		// The profile row is written here, before any settings row, and only this once; the
		// settings writes that follow do not touch it.
		profile.setIsLightingOn(1);
		dbHelper.updateProfileTable(profile); // Update Lighting

		// EQ
		eqSettingsNight.setBandNum(bassTrebleInfo.getNumOfBands());
		// Band layout and gain limits are copied from bassTrebleInfo before the gains, so the
		// stored range and step match the band set in use.
		eqSettingsNight.setEQBands(bassTrebleInfo.getEQBands());
		eqSettingsNight.setMaxGain(bassTrebleInfo.getMaxGain());
		eqSettingsNight.setStepSize(bassTrebleInfo.getStepSize());
		eqSettingsNight.setBassValue(-6.0f);
		eqSettingsNight.setTrebleValue(-1.0f);
		// Ten gains in band order. They are stored as given and not clamped against getMaxGain().
		eqSettingsNight.setEQGains(new float[] { -5.0f, -6.0f, -5.0f, -2.0f,
				-2.0f, 1.0f, 1.0f, 0.0f, -1.0f, 0.0f });
		// The preset tag is CUSTOM because the gains are hand-set; the equalizer row below stores
		// CUSTOM's value to match, and the two must change together.
		eqSettingsNight.setPresetName(EQPreset.CUSTOM.getTag());
		// Output type tags every row in this first block. Each multi-mode option takes its type
		// from its parent's getOutputType(), so changing it here moves the whole group.
		eqSettingsNight.setOutputType(2);
		// Every write in this method is keyed by profile.getName(), so all rows land under this
		// profile's name.
		dbHelper.createEqSettingsTable(profile.getName(), eqSettingsNight); // Update
																			// EQ
																			// table

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
		profileSettings.setEnable(true);
		profileSettings.setDescription("equalizer");
		profileSettings.setMaxValue(eqSettingsNight.getMaxGain());
		// The range is symmetric around zero. For example, a max gain of 12 gives -12 to 12.
		profileSettings.setMinValue(-eqSettingsNight.getMaxGain());
		profileSettings.setStepSize(eqSettingsNight.getStepSize());
		profileSettings.setMultiMode(false);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setValue(EQPreset.CUSTOM.getValue());
		profileSettings.setDefaultValue(EQPreset.CUSTOM.getValue());
		profileSettings.setOutputType(2);
		// Attaches the shared eqSettingsNight object itself, so the returned row reflects any
		// later change to that field.
		profileSettings.setSbxSoundProfileEqualizerSettings(eqSettingsNight);

		profileSettingsArr.add(profileSettings);
		// Saved before its options are built; the option rows below read this row's getId() as
		// their parent link.
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION);
		profileSettings.setEnable(true);
		profileSettings.setDescription("immersion_level");
		// Here the stored level and its default are both 0.67, inside the 0 to 1 range, moving in
		// steps of 0.01.
		profileSettings.setValue(0.67f);
		profileSettings.setDefaultValue(0.67f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.0f);
		profileSettings.setMaxValue(1.0f);
		profileSettings.setStepSize(0.01f);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("immersion_mode");
		// Value 2.0 matches the option stored as avenger_surround_2 below. The options carry
		// values 0, 1 and 2.
		profileSettings.setValue(2.0f);
		profileSettings.setDefaultValue(2.0f);
		// Multi-mode rows get no min, max or step. Their allowed values are the option rows that
		// follow.
		profileSettings.setMultiMode(true);

		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_surround_0");
		profileSettingsMultiMode.setValue(0.0f);
		// Links the option to the IMMERSION_MODE row saved just above. This only holds while the
		// option is created before profileSettings is pointed at a new row.
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.IMMERSION_MODE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_surround_1");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_surround_2");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
		profileSettings.setEnable(true);
		profileSettings.setDescription("crystalizer_level");
		// The stored level of 0.20 differs from its default of 0.30, so this profile starts below
		// that default.
		profileSettings.setValue(0.20f);
		profileSettings.setDefaultValue(0.30f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.00f);
		profileSettings.setMaxValue(1.00f);
		profileSettings.setStepSize(0.01f);

		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings
				.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("crystalizer_enable");
		// Value 1.0 matches the crystalizer_enabled option, and 0.0 matches crystalizer_disabled.
		profileSettings.setValue(1.00f);
		profileSettings.setDefaultValue(1.00f);
		profileSettings.setMultiMode(true);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("crystalizer_disabled");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.CRYSTALIZER_ENABLE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("crystalizer_enabled");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.CRYSTALIZER_ENABLE, profileSettings.getOutputType());

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.SVM);
		profileSettings.setEnable(true);
		profileSettings.setDescription("svm_level");
		// Starts at 0.3, while the default is 0.74.
		profileSettings.setValue(0.3f);
		profileSettings.setDefaultValue(0.74f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.0f);
		profileSettings.setMaxValue(1.0f);
		profileSettings.setStepSize(0.01f);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("svm_plus_mode");
		// Value 1.0 here matches the option named avenger_smart_vol_2. The option names do not
		// follow their values, so match options by value, not by the digit in the name.
		profileSettings.setValue(1.0f);
		profileSettings.setDefaultValue(0.00f);
		profileSettings.setMultiMode(true);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_smart_vol_1");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.SVMPLUS_MODE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_smart_vol_2");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.SVMPLUS_MODE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		// The name ends in 0 but the value is 2.0; the order of the names differs from the order
		// of the values.
		profileSettingsMultiMode.setDescription("avenger_smart_vol_0");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.SVMPLUS_MODE, profileSettings.getOutputType());

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
		profileSettings.setEnable(true);
		profileSettings.setDescription("dialog_plus_level");
		profileSettings.setValue(0.30f);
		profileSettings.setDefaultValue(0.50f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.00f);
		profileSettings.setMaxValue(1.00f);
		profileSettings.setStepSize(0.01f);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("dialog_plus_mode");
		// Value 2.0 matches avenger_dialogplus_2. This block has four options, with values 0 to 3.
		profileSettings.setValue(2.0f);
		profileSettings.setDefaultValue(2.0f);
		profileSettings.setMultiMode(true);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_0");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_1");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_2");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_3");
		profileSettingsMultiMode.setValue(3.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE, profileSettings.getOutputType());

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
		profileSettings.setEnable(true);
		profileSettings.setDescription("voice_fx_gaming");
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.00f);
		// Min, max and step are all zero, so this row has no level range and carries only its
		// enable flag. No value or default is set, and neither is a profile id.
		profileSettings.setMaxValue(0.00f);
		profileSettings.setStepSize(0.0f);
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
		profileSettings.setEnable(true);
		// Value 2.0 matches the option named avenger_dolby_1, while the default of 1.0 matches
		// avenger_dolby_3. No profile id is set on this row.
		profileSettings.setValue(2.0f);
		profileSettings.setDefaultValue(1.0f);
		profileSettings.setDescription("dolby_Night");
		profileSettings.setMultiMode(true);
		profileSettings.setOutputType(2);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dolby_3");
		// The DOLBY options carry values 1 to 3, with no option for 0, and their names do not
		// follow their values.
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dolby_1");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DOLBY, profileSettings.getOutputType());
				
		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dolby_2");
		profileSettingsMultiMode.setValue(3.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

		// One voice morph record per output type, keyed by profile name rather than by a settings
		// row id.
		StoredInstalledProfileVoiceValues mStoredInstalledTempValue = new StoredInstalledProfileVoiceValues();
		mStoredInstalledTempValue.setNoiseReduction(1);

		mStoredInstalledTempValue.setProfileName(profile.getName());
		mStoredInstalledTempValue.setVoicePresetName("Neutral");
		// Must match the output type of the block above, so the voice values pair with the type 2
		// settings.
		mStoredInstalledTempValue.setOutputType(2);

		dbHelper.createVoiceMorphSettingValues(mStoredInstalledTempValue);
		
		// Second block, for output type 4. It has the same row set and option groups as type 2,
		// with its own gains and starting values.
		eqSettingsNightHP.setBandNum(bassTrebleInfo.getNumOfBands());
		eqSettingsNightHP.setEQBands(bassTrebleInfo.getEQBands());
		eqSettingsNightHP.setMaxGain(bassTrebleInfo.getMaxGain());
		eqSettingsNightHP.setStepSize(bassTrebleInfo.getStepSize());
		// Bass and treble here differ from type 2, which uses -6 bass and -1 treble.
		eqSettingsNightHP.setBassValue(1.0f);
		eqSettingsNightHP.setTrebleValue(0.0f);
		// Ten gains in band order, mostly raised where the type 2 curve cuts.
		eqSettingsNightHP.setEQGains(new float[] { 2.0f, 3.0f, -2.0f, -2.0f,
				-2.0f, -1.0f, 2.0f, 0.0f, 2.0f, 2.0f });
		eqSettingsNightHP.setPresetName(EQPreset.CUSTOM.getTag());
		// Every row from here to the end uses output type 4, and each option inherits it through
		// its parent's getOutputType().
		eqSettingsNightHP.setOutputType(4);
		dbHelper.createEqSettingsTable(profile.getName(), eqSettingsNightHP); // Update
																			// EQ
																			// table

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
		profileSettings.setEnable(true);
		profileSettings.setDescription("equalizer");
		profileSettings.setMaxValue(eqSettingsNightHP.getMaxGain());
		profileSettings.setMinValue(-eqSettingsNightHP.getMaxGain());
		profileSettings.setStepSize(eqSettingsNightHP.getStepSize());
		profileSettings.setMultiMode(false);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setValue(EQPreset.CUSTOM.getValue());
		profileSettings.setDefaultValue(EQPreset.CUSTOM.getValue());
		profileSettings.setOutputType(4);
		// Attaches the shared eqSettingsNightHP object, with the same sharing rule as the type 2
		// equalizer.
		profileSettings.setSbxSoundProfileEqualizerSettings(eqSettingsNightHP);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION);
		profileSettings.setEnable(true);
		profileSettings.setDescription("immersion_level");
		// Starts at 0.3, unlike type 2, which starts at 0.67. The default of 0.67 is the same in
		// both blocks.
		profileSettings.setValue(0.3f);
		profileSettings.setDefaultValue(0.67f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.0f);
		profileSettings.setMaxValue(1.0f);
		profileSettings.setStepSize(0.01f);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("immersion_mode");
		profileSettings.setValue(2.0f);
		profileSettings.setDefaultValue(2.0f);
		profileSettings.setMultiMode(true);

		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_surround_0");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_surround_1");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_surround_2");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
		profileSettings.setEnable(true);
		profileSettings.setDescription("crystalizer_level");
		profileSettings.setValue(0.30f);
		profileSettings.setDefaultValue(0.30f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.00f);
		profileSettings.setMaxValue(1.00f);
		profileSettings.setStepSize(0.01f);

		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings
				.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("crystalizer_enable");
		profileSettings.setValue(1.00f);
		profileSettings.setDefaultValue(1.00f);
		profileSettings.setMultiMode(true);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("crystalizer_disabled");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.CRYSTALIZER_ENABLE, profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("crystalizer_enabled");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());

		/* SVM */
		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.SVM);
		profileSettings.setEnable(true);
		profileSettings.setDescription("svm_level");
		profileSettings.setValue(0.3f);
		profileSettings.setDefaultValue(0.74f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.0f);
		profileSettings.setMaxValue(1.0f);
		profileSettings.setStepSize(0.01f);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("svm_plus_mode");
		// Value 0.0 here matches avenger_smart_vol_1, while type 2 starts at 1.0.
		profileSettings.setValue(0.0f);
		profileSettings.setDefaultValue(0.00f);
		profileSettings.setMultiMode(true);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_smart_vol_1");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_smart_vol_2");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_smart_vol_0");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());

		/* DIALOGPLUS */
		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
		profileSettings.setEnable(true);
		profileSettings.setDescription("dialog_plus_level");
		// Starts at zero, the bottom of its 0 to 1 range. The default stays 0.50.
		profileSettings.setValue(0.0f);
		profileSettings.setDefaultValue(0.50f);
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.00f);
		profileSettings.setMaxValue(1.00f);
		profileSettings.setStepSize(0.01f);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
		profileSettings.setEnable(true);
		profileSettings.setDescription("dialog_plus_mode");
		// Value 1.0 matches avenger_dialogplus_1. Type 2 uses 2.0 for both its value and its
		// default.
		profileSettings.setValue(1.0f);
		profileSettings.setDefaultValue(1.0f);
		profileSettings.setMultiMode(true);
		profileSettings.setProfileId(profile.getId());
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_0");
		profileSettingsMultiMode.setValue(0.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_1");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_2");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dialogplus_3");
		profileSettingsMultiMode.setValue(3.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());

		/* VOICEFX */
		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
		profileSettings.setEnable(true);
		profileSettings.setDescription("voice_fx_gaming");
		profileSettings.setMultiMode(false);
		profileSettings.setMinValue(0.00f);
		profileSettings.setMaxValue(0.00f);
		profileSettings.setStepSize(0.0f);
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		/* DOLBY */
		profileSettings = new SbxSoundExpProfileSettings();
		profileSettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
		profileSettings.setEnable(true);
		// The value and default match type 2: 2.0, which is avenger_dolby_1, and 1.0, which is
		// avenger_dolby_3.
		profileSettings.setValue(2.0f);
		profileSettings.setDefaultValue(1.0f);
		profileSettings.setDescription("dolby_Night");
		profileSettings.setMultiMode(true);
		profileSettings.setOutputType(4);

		profileSettingsArr.add(profileSettings);
		dbHelper.createSettingsTable(profile.getName(), profileSettings);

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dolby_3");
		profileSettingsMultiMode.setValue(1.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DOLBY,profileSettings.getOutputType());

		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dolby_1");
		profileSettingsMultiMode.setValue(2.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
				
		profileSettingsMultiMode = new SbxSoundExpProfileSettingsMultiMode();
		profileSettingsMultiMode.setDescription("avenger_dolby_2");
		profileSettingsMultiMode.setValue(3.0f);
		profileSettingsMultiMode.setSettingsId(profileSettings.getId());
		dbHelper.createMultiModeTable(profile.getName(),
				profileSettingsMultiMode,
				SbxSoundSettingType.DOLBY,profileSettings.getOutputType());

		mStoredInstalledTempValue = new StoredInstalledProfileVoiceValues();
		mStoredInstalledTempValue.setNoiseReduction(1);

		mStoredInstalledTempValue.setProfileName(profile.getName());
		mStoredInstalledTempValue.setVoicePresetName("Neutral");
		// Pairs these voice values with the type 4 settings. Without it, only output type 2 would
		// have a voice morph record.
		mStoredInstalledTempValue.setOutputType(4);

		dbHelper.createVoiceMorphSettingValues(mStoredInstalledTempValue);

		// Returns the 22 main rows in creation order. The caller gets the same EQ objects held in
		// the fields, not copies.
		return profileSettingsArr;
	}

}
