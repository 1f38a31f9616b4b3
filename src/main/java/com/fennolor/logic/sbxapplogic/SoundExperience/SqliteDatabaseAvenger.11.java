package com.fennolor.logic.sbxapplogic.SoundExperience;

import java.util.ArrayList;

/**
 * Writes the default "Neutral" rows for a profile of this device: one group of settings for output
 * type 2 (speaker) and a matching group for output type 4 (headphone). Every setting object is
 * built fresh on each call, except for the two fields below, which are shared.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice{
	
	/**
	 * This object supplies the neutral equalizer's band count, band list, maximum gain and step
	 * size.
	 */
	BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();
	
	// Default Settings
	SbxSoundProfileEqualizerSettings eqSettingsNeutral = new SbxSoundProfileEqualizerSettings();
	/**
	 * This field and eqSettingsNeutral are created once per instance and reused on every call. A
	 * second call re-sets these same objects in place, so it also changes the objects already held
	 * in the list returned by the first call.
	 */
	SbxSoundExpProfileSettings eqSettingsNeutralProfileHP = new SbxSoundExpProfileSettings();
	
	/*
	 * Builds the neutral Avenger profile for the speaker (output type 2) and headphone (output type 4)
	 * outputs, stores every setting in the DB and returns the created settings.
	 */
	public  ArrayList<SbxSoundExpProfileSettings> createNeutralProfile(SbxSoundExpProfileDBHelper mDbHelper,SbxSoundExpProfile objSbxSoundExpProfile) {
		// The profile must be non-null and have its name and id set: every DB row is keyed by
		// getName(), and most settings copy getId(). The returned list holds 22 settings in the
		// order they are written: 11 for output 2, then the same 11 for output 4. Mode rows and
		// voice morph values go only to the DB and are not in the list. This method does no
		// rollback of its own, so a DB call that throws part-way leaves the rows already written
		// in place.
		ArrayList<SbxSoundExpProfileSettings> objSbxSoundExpProfileSettingsList = new ArrayList<SbxSoundExpProfileSettings>();

		/* Set Lighting to Neutral */
		objSbxSoundExpProfile.setIsLightingOn(0);	
		// The lighting name matches the "Neutral" voice preset written for both output types at
		// the end.
		objSbxSoundExpProfile.setLigting("Neutral");
		// Update the Profile in DB
		mDbHelper.updateProfileTable(objSbxSoundExpProfile);
		
		/* Equalizer Setting */
		eqSettingsNeutral.setBandNum(bassTrebleInfo.getNumOfBands());
		// These four values must be set before the equalizer settings below read the maximum gain
		// and step size back from this object.
		eqSettingsNeutral.setEQBands(bassTrebleInfo.getEQBands());
		eqSettingsNeutral.setMaxGain(bassTrebleInfo.getMaxGain());
		eqSettingsNeutral.setStepSize(bassTrebleInfo.getStepSize());
		// Bass, treble and every band gain start at 0, which makes this equalizer flat.
		eqSettingsNeutral.setBassValue(0.0F);
		eqSettingsNeutral.setTrebleValue(0.0F);
		// Java zero-fills a new float array, so all ten gains start at 0. The length is fixed at
		// 10 and is not taken from getNumOfBands().
		eqSettingsNeutral.setEQGains(new float[10]);		
		// The preset name uses CUSTOM's tag and the setting value uses CUSTOM's value, so both
		// refer to the same preset. Change them together.
		eqSettingsNeutral.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getTag());
		// Only this one equalizer-settings row is written, with output type 2. The headphone
		// equalizer setting carries this same object rather than its own.
		eqSettingsNeutral.setOutputType(2);
		// Add the Equalizer Settings to DB 
		mDbHelper.createEqSettingsTable(objSbxSoundExpProfile.getName(),eqSettingsNeutral);
		
		SbxSoundExpProfileSettings objEQSbxSoundExpProfileSettings = new SbxSoundExpProfileSettings();
		objEQSbxSoundExpProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
		// The equalizer setting starts disabled, unlike the level settings, which start enabled.
		objEQSbxSoundExpProfileSettings.setEnable(false);
		objEQSbxSoundExpProfileSettings.setDescription("equalizer");
		objEQSbxSoundExpProfileSettings.setMaxValue(eqSettingsNeutral.getMaxGain()); 
		// The range is symmetric around 0: if getMaxGain() returned 12, min would be -12 and max
		// 12.
		objEQSbxSoundExpProfileSettings.setMinValue((-1)*eqSettingsNeutral.getMaxGain());
		objEQSbxSoundExpProfileSettings.setStepSize(eqSettingsNeutral.getStepSize());
		objEQSbxSoundExpProfileSettings.setMultiMode(false);
		objEQSbxSoundExpProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objEQSbxSoundExpProfileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue());
		objEQSbxSoundExpProfileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue());
		objEQSbxSoundExpProfileSettings.setOutputType(2);// speaker
		// The speaker setting holds the shared eqSettingsNeutral object, not a copy of its values.
		objEQSbxSoundExpProfileSettings.setSbxSoundProfileEqualizerSettings(eqSettingsNeutral);
		objSbxSoundExpProfileSettingsList.add(objEQSbxSoundExpProfileSettings);
		// Add Equalizer to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objEQSbxSoundExpProfileSettings);
		
		/* Surround Settings */
		SbxSoundExpProfileSettings objSurroundAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objSurroundAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
		objSurroundAvengerProfileSettings.setEnable(true);
		objSurroundAvengerProfileSettings.setDescription("immersion_level");
		// The profile starts with immersion at 0.0, while 0.67 is kept as its default. Value and
		// default are separate fields.
		objSurroundAvengerProfileSettings.setValue(0.0F);
		objSurroundAvengerProfileSettings.setDefaultValue(0.67F);
		objSurroundAvengerProfileSettings.setMultiMode(false);
		objSurroundAvengerProfileSettings.setMinValue(0.0F);
		objSurroundAvengerProfileSettings.setMaxValue(1.0F);
		// With min 0, max 1 and step 0.01, the level has 101 positions.
		objSurroundAvengerProfileSettings.setStepSize(0.01F);
		objSurroundAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objSurroundAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objSurroundAvengerProfileSettings);
		// Add Surround to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objSurroundAvengerProfileSettings);
		
		SbxSoundExpProfileSettings objSurroundModeAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objSurroundModeAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
		objSurroundModeAvengerProfileSettings.setEnable(true);
		objSurroundModeAvengerProfileSettings.setDescription("immersion_mode");
		objSurroundModeAvengerProfileSettings.setValue(0.0F);
		objSurroundModeAvengerProfileSettings.setDefaultValue(0.0F);
		// A multi-mode setting sets no min, max or step. Its choices are the mode rows written
		// after it, all linked to this setting.
		objSurroundModeAvengerProfileSettings.setMultiMode(true);
		objSurroundModeAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objSurroundModeAvengerProfileSettings.setOutputType(2);
		objSbxSoundExpProfileSettingsList.add(objSurroundModeAvengerProfileSettings);
		// The parent setting's row is written before its mode rows, which read the parent's id.
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objSurroundModeAvengerProfileSettings);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSurroundMode0Mode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSurroundMode0Mode.setDescription("avenger_surround_0");
		objSbxSoundExpProfileSurroundMode0Mode.setValue(0.0F);
		// Each mode row links to its parent through the parent's getId(), read after the parent's
		// row was written. Keep the parent's createSettingsTable call above its modes.
		objSbxSoundExpProfileSurroundMode0Mode.setSettingsId(objSurroundModeAvengerProfileSettings.getId());
		// The mode row takes its output type from the parent, so these rows follow the parent's
		// type 2.
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSurroundMode0Mode,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,objSurroundModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSurroundMode1Mode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSurroundMode1Mode.setDescription("avenger_surround_1");
		objSbxSoundExpProfileSurroundMode1Mode.setValue(1.0F);
		objSbxSoundExpProfileSurroundMode1Mode.setSettingsId(objSurroundModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSurroundMode1Mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,objSurroundModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSurroundMode2Mode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSurroundMode2Mode.setDescription("avenger_surround_2");
		objSbxSoundExpProfileSurroundMode2Mode.setValue(2.0F);
		objSbxSoundExpProfileSurroundMode2Mode.setSettingsId(objSurroundModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSurroundMode2Mode,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,objSurroundModeAvengerProfileSettings.getOutputType());
		
		/* Crystalizer Settings */
		SbxSoundExpProfileSettings objCrystalizerAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objCrystalizerAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
		objCrystalizerAvengerProfileSettings.setEnable(true);
		objCrystalizerAvengerProfileSettings.setDescription("crystalizer_level");
		objCrystalizerAvengerProfileSettings.setValue(0.0F);
		objCrystalizerAvengerProfileSettings.setDefaultValue(0.0F);
		objCrystalizerAvengerProfileSettings.setMultiMode(false);
		objCrystalizerAvengerProfileSettings.setMinValue(0.0F);
		objCrystalizerAvengerProfileSettings.setMaxValue(1.0F);
		objCrystalizerAvengerProfileSettings.setStepSize(0.01F);
		objCrystalizerAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objCrystalizerAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objCrystalizerAvengerProfileSettings);
		// Add Crystalizer to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objCrystalizerAvengerProfileSettings);
		
		SbxSoundExpProfileSettings objCrystalizerEnableAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objCrystalizerEnableAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
		objCrystalizerEnableAvengerProfileSettings.setEnable(false);
		objCrystalizerEnableAvengerProfileSettings.setDescription("crystalizer_enable");
		objCrystalizerEnableAvengerProfileSettings.setValue(2.0F);
		objCrystalizerEnableAvengerProfileSettings.setDefaultValue(0.0F);
		objCrystalizerEnableAvengerProfileSettings.setMultiMode(true);
		objCrystalizerEnableAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objCrystalizerEnableAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objCrystalizerEnableAvengerProfileSettings);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objCrystalizerEnableAvengerProfileSettings);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileCrystalizerOffMode = new SbxSoundExpProfileSettingsMultiMode();
		// Off is 0 and on is 1.
		objSbxSoundExpProfileCrystalizerOffMode.setDescription("crystalizer_disabled");
		objSbxSoundExpProfileCrystalizerOffMode.setValue(0.0F);
		objSbxSoundExpProfileCrystalizerOffMode.setSettingsId(objCrystalizerEnableAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileCrystalizerOffMode,SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,objCrystalizerEnableAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileCrystalizerOnMode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileCrystalizerOnMode.setDescription("crystalizer_enabled");
		objSbxSoundExpProfileCrystalizerOnMode.setValue(1.0F);
		objSbxSoundExpProfileCrystalizerOnMode.setSettingsId(objCrystalizerEnableAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileCrystalizerOnMode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,objCrystalizerEnableAvengerProfileSettings.getOutputType());
		
		/* SVM Settings */
		SbxSoundExpProfileSettings objSvmAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objSvmAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
		objSvmAvengerProfileSettings.setEnable(true);
		objSvmAvengerProfileSettings.setDescription("svm_level");
		objSvmAvengerProfileSettings.setValue(0.0F);
		// The speaker SVM default is 0.74, while the headphone SVM setting uses 0.0.
		objSvmAvengerProfileSettings.setDefaultValue(0.74F);
		objSvmAvengerProfileSettings.setMultiMode(false);
		objSvmAvengerProfileSettings.setMinValue(0.0F);
		objSvmAvengerProfileSettings.setMaxValue(1.0F);
		objSvmAvengerProfileSettings.setStepSize(0.01F);
		objSvmAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objSvmAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objSvmAvengerProfileSettings);
		// Add SVM to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objSvmAvengerProfileSettings);
		
		SbxSoundExpProfileSettings objSvmModeAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objSvmModeAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
		objSvmModeAvengerProfileSettings.setEnable(true);
		objSvmModeAvengerProfileSettings.setDescription("svm_plus_mode");
		objSvmModeAvengerProfileSettings.setValue(0.0F);
		objSvmModeAvengerProfileSettings.setDefaultValue(0.0F);
		objSvmModeAvengerProfileSettings.setMultiMode(true);
		objSvmModeAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objSvmModeAvengerProfileSettings.setOutputType(2);
		objSbxSoundExpProfileSettingsList.add(objSvmModeAvengerProfileSettings);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(), objSvmModeAvengerProfileSettings);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSmartVolMode1 = new SbxSoundExpProfileSettingsMultiMode();
		// The suffix in each description differs from the stored value: avenger_smart_vol_1 is 0,
		// avenger_smart_vol_2 is 1 and avenger_smart_vol_0 is 2. Code reading these rows should go
		// by the value, not the name.
		objSbxSoundExpProfileSmartVolMode1.setDescription("avenger_smart_vol_1");
		objSbxSoundExpProfileSmartVolMode1.setValue(0.0F);
		objSbxSoundExpProfileSmartVolMode1.setSettingsId(objSvmModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSmartVolMode1, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,objSvmModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSmartVolMode2 = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSmartVolMode2.setDescription("avenger_smart_vol_2");
		objSbxSoundExpProfileSmartVolMode2.setValue(1.0F);
		objSbxSoundExpProfileSmartVolMode2.setSettingsId(objSvmModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSmartVolMode2,SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,objSvmModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSmartVolMode0 = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSmartVolMode0.setDescription("avenger_smart_vol_0");
		objSbxSoundExpProfileSmartVolMode0.setValue(2.0F);
		objSbxSoundExpProfileSmartVolMode0.setSettingsId(objSvmModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSmartVolMode0,SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,objSvmModeAvengerProfileSettings.getOutputType());
		
		/* DialogPlus Settings */
		SbxSoundExpProfileSettings objDialogPlusAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objDialogPlusAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
		objDialogPlusAvengerProfileSettings.setEnable(true);
		objDialogPlusAvengerProfileSettings.setDescription("dialog_plus_level");
		objDialogPlusAvengerProfileSettings.setValue(0.0F);
		objDialogPlusAvengerProfileSettings.setDefaultValue(0.0F);
		objDialogPlusAvengerProfileSettings.setMultiMode(false);
		objDialogPlusAvengerProfileSettings.setMinValue(0.0F);
		objDialogPlusAvengerProfileSettings.setMaxValue(1.0F);
		objDialogPlusAvengerProfileSettings.setStepSize(0.01F);
		objDialogPlusAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objDialogPlusAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objDialogPlusAvengerProfileSettings);
		// Add DialogPlus to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objDialogPlusAvengerProfileSettings);
		
		SbxSoundExpProfileSettings objDialogPlusModeAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objDialogPlusModeAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
		objDialogPlusModeAvengerProfileSettings.setEnable(true);
		objDialogPlusModeAvengerProfileSettings.setDescription("dialog_plus_mode");
		objDialogPlusModeAvengerProfileSettings.setValue(0.0F);
		objDialogPlusModeAvengerProfileSettings.setDefaultValue(0.0F);
		objDialogPlusModeAvengerProfileSettings.setMultiMode(true);
		objDialogPlusModeAvengerProfileSettings.setProfileId(objSbxSoundExpProfile.getId());
		objDialogPlusModeAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objDialogPlusModeAvengerProfileSettings);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(), objDialogPlusModeAvengerProfileSettings);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusOffMode = new SbxSoundExpProfileSettingsMultiMode();
		// Here suffix and value agree, running from 0 to 3 in order.
		objSbxSoundExpProfileDialogPlusOffMode.setDescription("avenger_dialogplus_0");
		objSbxSoundExpProfileDialogPlusOffMode.setValue(0.0F);
		objSbxSoundExpProfileDialogPlusOffMode.setSettingsId(objDialogPlusModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusOffMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusSpeakerMode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusSpeakerMode.setDescription("avenger_dialogplus_1");
		objSbxSoundExpProfileDialogPlusSpeakerMode.setValue(1.0F);
		objSbxSoundExpProfileDialogPlusSpeakerMode.setSettingsId(objDialogPlusModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusSpeakerMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusHPMode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusHPMode.setDescription("avenger_dialogplus_2");
		objSbxSoundExpProfileDialogPlusHPMode.setValue(2.0F);
		objSbxSoundExpProfileDialogPlusHPMode.setSettingsId(objDialogPlusModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusHPMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusAutoMode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusAutoMode.setDescription("avenger_dialogplus_3");
		objSbxSoundExpProfileDialogPlusAutoMode.setValue(3.0F);
		objSbxSoundExpProfileDialogPlusAutoMode.setSettingsId(objDialogPlusModeAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusAutoMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettings.getOutputType());
		
		/* VoiceFX Settings */
		SbxSoundExpProfileSettings objVoiceFXAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objVoiceFXAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
		objVoiceFXAvengerProfileSettings.setEnable(true);
		// Min, max and step are all 0, so this setting has no adjustable range.
		objVoiceFXAvengerProfileSettings.setDescription("voice_fx_neutral");
		objVoiceFXAvengerProfileSettings.setMultiMode(false);
		objVoiceFXAvengerProfileSettings.setMinValue(0.0F);
		objVoiceFXAvengerProfileSettings.setMaxValue(0.0F);
		objVoiceFXAvengerProfileSettings.setStepSize(0.0F);
		objVoiceFXAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objVoiceFXAvengerProfileSettings);
		// Add VoiceFX to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objVoiceFXAvengerProfileSettings);
		
		/* Dolby Settings */
		SbxSoundExpProfileSettings objDolbyAvengerProfileSettings = new SbxSoundExpProfileSettings();
		objDolbyAvengerProfileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
		objDolbyAvengerProfileSettings.setEnable(true);
		// The current value 2.0 selects the mode row described avenger_dolby_1, and the default
		// 1.0 selects avenger_dolby_3.
		objDolbyAvengerProfileSettings.setValue(2.0F);
		objDolbyAvengerProfileSettings.setDefaultValue(1.0F);
		objDolbyAvengerProfileSettings.setDescription("dolby_Neutral");
		objDolbyAvengerProfileSettings.setMultiMode(true);
		objDolbyAvengerProfileSettings.setOutputType(2);// Speaker
		objSbxSoundExpProfileSettingsList.add(objDolbyAvengerProfileSettings);
		// Add Dolby to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objDolbyAvengerProfileSettings);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDolbyGameMode = new SbxSoundExpProfileSettingsMultiMode();
		// Description suffix and value differ: avenger_dolby_3 is 1, avenger_dolby_1 is 2 and
		// avenger_dolby_2 is 3.
		objSbxSoundExpProfileDolbyGameMode.setDescription("avenger_dolby_3");
		objSbxSoundExpProfileDolbyGameMode.setValue(1.0F);
		objSbxSoundExpProfileDolbyGameMode.setSettingsId(objDolbyAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDolbyGameMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,objDolbyAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDolbyMovieMode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDolbyMovieMode.setDescription("avenger_dolby_1");
		objSbxSoundExpProfileDolbyMovieMode.setValue(2.0F);
		objSbxSoundExpProfileDolbyMovieMode.setSettingsId(objDolbyAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDolbyMovieMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,objDolbyAvengerProfileSettings.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDolbyMusicMode = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDolbyMusicMode.setDescription("avenger_dolby_2");
		objSbxSoundExpProfileDolbyMusicMode.setValue(3.0F);
		objSbxSoundExpProfileDolbyMusicMode.setSettingsId(objDolbyAvengerProfileSettings.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDolbyMusicMode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,objDolbyAvengerProfileSettings.getOutputType());
		
		// Add Voice Changer Morph Values To SbxSoundExpProfileVoiceMorphValues
		StoredInstalledProfileVoiceValues objStoredInstalledProfileVoiceValues = new StoredInstalledProfileVoiceValues();
		// One voice morph row is written per output type, keyed by profile name rather than
		// profile id. Noise reduction starts at 1 and the voice preset is "Neutral".
		objStoredInstalledProfileVoiceValues.setNoiseReduction(1);
		objStoredInstalledProfileVoiceValues.setProfileName(objSbxSoundExpProfile.getName());
		objStoredInstalledProfileVoiceValues.setVoicePresetName("Neutral");
		objStoredInstalledProfileVoiceValues.setOutputType(2);// Speaker
		mDbHelper.createVoiceMorphSettingValues(objStoredInstalledProfileVoiceValues);

		// Headphone
		eqSettingsNeutralProfileHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
		eqSettingsNeutralProfileHP.setEnable(false);
		eqSettingsNeutralProfileHP.setDescription("equalizer");
		// This is the same eqSettingsNeutral the speaker equalizer holds, so a gain changed
		// through either setting shows in both.
		eqSettingsNeutralProfileHP.setSbxSoundProfileEqualizerSettings(eqSettingsNeutral);
		eqSettingsNeutralProfileHP.setMaxValue(eqSettingsNeutral.getMaxGain()); 
		eqSettingsNeutralProfileHP.setMinValue((-1)*eqSettingsNeutral.getMaxGain());
		eqSettingsNeutralProfileHP.setStepSize(eqSettingsNeutral.getStepSize());
		eqSettingsNeutralProfileHP.setMultiMode(false);
		eqSettingsNeutralProfileHP.setProfileId(objSbxSoundExpProfile.getId());
		eqSettingsNeutralProfileHP.setValue(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue());
		eqSettingsNeutralProfileHP.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue());
		// From here on everything uses output type 4 and mirrors the speaker block, with the same
		// descriptions, values and mode rows, except for the SVM default.
		eqSettingsNeutralProfileHP.setOutputType(4);
		objSbxSoundExpProfileSettingsList.add(eqSettingsNeutralProfileHP);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),eqSettingsNeutralProfileHP);
		
		SbxSoundExpProfileSettings objSurroundAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objSurroundAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
		objSurroundAvengerProfileSettingsHP.setEnable(true);
		objSurroundAvengerProfileSettingsHP.setDescription("immersion_level");
		objSurroundAvengerProfileSettingsHP.setValue(0.0F);
		// As for the speaker, the value starts at 0.0 with 0.67 kept as the default.
		objSurroundAvengerProfileSettingsHP.setDefaultValue(0.67F);
		objSurroundAvengerProfileSettingsHP.setMultiMode(false);
		objSurroundAvengerProfileSettingsHP.setMinValue(0.0F);
		objSurroundAvengerProfileSettingsHP.setMaxValue(1.0F);
		objSurroundAvengerProfileSettingsHP.setStepSize(0.01F);
		objSurroundAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objSurroundAvengerProfileSettingsHP.setOutputType(4);// 4 is Headphone
		objSbxSoundExpProfileSettingsList.add(objSurroundAvengerProfileSettingsHP);
		// Add Surround to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objSurroundAvengerProfileSettingsHP);
		
		SbxSoundExpProfileSettings objSurroundModeAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objSurroundModeAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
		objSurroundModeAvengerProfileSettingsHP.setEnable(true);
		objSurroundModeAvengerProfileSettingsHP.setDescription("immersion_mode");
		objSurroundModeAvengerProfileSettingsHP.setValue(0.0F);
		objSurroundModeAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objSurroundModeAvengerProfileSettingsHP.setMultiMode(true);
		objSurroundModeAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objSurroundModeAvengerProfileSettingsHP.setOutputType(4);
		objSbxSoundExpProfileSettingsList.add(objSurroundModeAvengerProfileSettingsHP);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objSurroundModeAvengerProfileSettingsHP);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSurroundMode0ModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSurroundMode0ModeHP.setDescription("avenger_surround_0");
		objSbxSoundExpProfileSurroundMode0ModeHP.setValue(0.0F);
		objSbxSoundExpProfileSurroundMode0ModeHP.setSettingsId(objSurroundModeAvengerProfileSettingsHP.getId());
		// These rows take output type 4 from their headphone parent.
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSurroundMode0ModeHP, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,objSurroundModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSurroundMode1ModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSurroundMode1ModeHP.setDescription("avenger_surround_1");
		objSbxSoundExpProfileSurroundMode1ModeHP.setValue(1.0F);
		objSbxSoundExpProfileSurroundMode1ModeHP.setSettingsId(objSurroundModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSurroundMode1ModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,objSurroundModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSurroundMode2ModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSurroundMode2ModeHP.setDescription("avenger_surround_2");
		objSbxSoundExpProfileSurroundMode2ModeHP.setValue(2.0F);
		objSbxSoundExpProfileSurroundMode2ModeHP.setSettingsId(objSurroundModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSurroundMode2ModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE,objSurroundModeAvengerProfileSettingsHP.getOutputType());

		/* Crystalizer Headphone Neutral Settings */
		SbxSoundExpProfileSettings objCrystalizerAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objCrystalizerAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
		objCrystalizerAvengerProfileSettingsHP.setEnable(true);
		objCrystalizerAvengerProfileSettingsHP.setDescription("crystalizer_level");
		objCrystalizerAvengerProfileSettingsHP.setValue(0.0F);
		objCrystalizerAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objCrystalizerAvengerProfileSettingsHP.setMultiMode(false);
		objCrystalizerAvengerProfileSettingsHP.setMinValue(0.0F);
		objCrystalizerAvengerProfileSettingsHP.setMaxValue(1.0F);
		objCrystalizerAvengerProfileSettingsHP.setStepSize(0.01F);
		objCrystalizerAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objCrystalizerAvengerProfileSettingsHP.setOutputType(4);// Headphone
		objSbxSoundExpProfileSettingsList.add(objCrystalizerAvengerProfileSettingsHP);
		// Add Crystalizer to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objCrystalizerAvengerProfileSettingsHP);
		
		SbxSoundExpProfileSettings objCrystalizerEnableAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objCrystalizerEnableAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
		objCrystalizerEnableAvengerProfileSettingsHP.setEnable(false);
		objCrystalizerEnableAvengerProfileSettingsHP.setDescription("crystalizer_enable");
		objCrystalizerEnableAvengerProfileSettingsHP.setValue(2.0F);
		objCrystalizerEnableAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objCrystalizerEnableAvengerProfileSettingsHP.setMultiMode(true);
		objCrystalizerEnableAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objCrystalizerEnableAvengerProfileSettingsHP.setOutputType(4);// Headphone
		objSbxSoundExpProfileSettingsList.add(objCrystalizerEnableAvengerProfileSettingsHP);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objCrystalizerEnableAvengerProfileSettingsHP);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileCrystalizerOffModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileCrystalizerOffModeHP.setDescription("crystalizer_disabled");
		objSbxSoundExpProfileCrystalizerOffModeHP.setValue(0.0F);
		objSbxSoundExpProfileCrystalizerOffModeHP.setSettingsId(objCrystalizerEnableAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileCrystalizerOffModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,objCrystalizerEnableAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileCrystalizerOnModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileCrystalizerOnModeHP.setDescription("crystalizer_enabled");
		objSbxSoundExpProfileCrystalizerOnModeHP.setValue(1.0F);
		objSbxSoundExpProfileCrystalizerOnModeHP.setSettingsId(objCrystalizerEnableAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileCrystalizerOnModeHP, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE,objCrystalizerEnableAvengerProfileSettingsHP.getOutputType());

		/* SVM Headphone Neutral Settings */
		SbxSoundExpProfileSettings objSvmAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objSvmAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
		objSvmAvengerProfileSettingsHP.setEnable(true);
		objSvmAvengerProfileSettingsHP.setDescription("svm_level");
		objSvmAvengerProfileSettingsHP.setValue(0.0F);
		// Unlike the speaker SVM setting, the headphone default is 0.0, not 0.74.
		objSvmAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objSvmAvengerProfileSettingsHP.setMultiMode(false);
		objSvmAvengerProfileSettingsHP.setMinValue(0.0F);
		objSvmAvengerProfileSettingsHP.setMaxValue(1.0F);
		objSvmAvengerProfileSettingsHP.setStepSize(0.01F);
		objSvmAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objSvmAvengerProfileSettingsHP.setOutputType(4);// Headphone
		objSbxSoundExpProfileSettingsList.add(objSvmAvengerProfileSettingsHP);
		// Add SVM to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objSvmAvengerProfileSettingsHP);
		
		SbxSoundExpProfileSettings objSvmModeAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objSvmModeAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
		objSvmModeAvengerProfileSettingsHP.setEnable(true);
		objSvmModeAvengerProfileSettingsHP.setDescription("svm_plus_mode");
		objSvmModeAvengerProfileSettingsHP.setValue(0.0F);
		objSvmModeAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objSvmModeAvengerProfileSettingsHP.setMultiMode(true);
		objSvmModeAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objSvmModeAvengerProfileSettingsHP.setOutputType(4);// 4 is Headphone
		objSbxSoundExpProfileSettingsList.add(objSvmModeAvengerProfileSettingsHP);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(), objSvmModeAvengerProfileSettingsHP);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSmartVolModeHP1 = new SbxSoundExpProfileSettingsMultiMode();
		// The mapping matches the speaker's: avenger_smart_vol_1 is 0, avenger_smart_vol_2 is 1
		// and avenger_smart_vol_0 is 2.
		objSbxSoundExpProfileSmartVolModeHP1.setDescription("avenger_smart_vol_1");
		objSbxSoundExpProfileSmartVolModeHP1.setValue(0.0F);
		objSbxSoundExpProfileSmartVolModeHP1.setSettingsId(objSvmModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSmartVolModeHP1,SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,objSvmModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSmartVolModeHP2 = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSmartVolModeHP2.setDescription("avenger_smart_vol_2");
		objSbxSoundExpProfileSmartVolModeHP2.setValue(1.0F);
		objSbxSoundExpProfileSmartVolModeHP2.setSettingsId(objSvmModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSmartVolModeHP2,SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,objSvmModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileSmartVolModeHP0 = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileSmartVolModeHP0.setDescription("avenger_smart_vol_0");
		objSbxSoundExpProfileSmartVolModeHP0.setValue(2.0F);
		objSbxSoundExpProfileSmartVolModeHP0.setSettingsId(objSvmModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileSmartVolModeHP0, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE,objSvmModeAvengerProfileSettingsHP.getOutputType());
		
		/* DialogPlus Headphone Neutral Settings */
		SbxSoundExpProfileSettings objDialogPlusAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objDialogPlusAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
		objDialogPlusAvengerProfileSettingsHP.setEnable(true);
		objDialogPlusAvengerProfileSettingsHP.setDescription("dialog_plus_level");
		objDialogPlusAvengerProfileSettingsHP.setValue(0.0F);
		objDialogPlusAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objDialogPlusAvengerProfileSettingsHP.setMultiMode(false);
		objDialogPlusAvengerProfileSettingsHP.setMinValue(0.0F);
		objDialogPlusAvengerProfileSettingsHP.setMaxValue(1.0F);
		objDialogPlusAvengerProfileSettingsHP.setStepSize(0.01F);
		objDialogPlusAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objDialogPlusAvengerProfileSettingsHP.setOutputType(4);// Headphone
		objSbxSoundExpProfileSettingsList.add(objDialogPlusAvengerProfileSettingsHP);
		// Add DialogPlus to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objDialogPlusAvengerProfileSettingsHP);
		
		SbxSoundExpProfileSettings objDialogPlusModeAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objDialogPlusModeAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
		objDialogPlusModeAvengerProfileSettingsHP.setEnable(true);
		objDialogPlusModeAvengerProfileSettingsHP.setDescription("dialog_plus_mode");
		objDialogPlusModeAvengerProfileSettingsHP.setValue(0.0F);
		objDialogPlusModeAvengerProfileSettingsHP.setDefaultValue(0.0F);
		objDialogPlusModeAvengerProfileSettingsHP.setMultiMode(true);
		objDialogPlusModeAvengerProfileSettingsHP.setProfileId(objSbxSoundExpProfile.getId());
		objDialogPlusModeAvengerProfileSettingsHP.setOutputType(4);// Headphone
		objSbxSoundExpProfileSettingsList.add(objDialogPlusModeAvengerProfileSettingsHP);
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objDialogPlusModeAvengerProfileSettingsHP);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusOffModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusOffModeHP.setDescription("avenger_dialogplus_0");
		objSbxSoundExpProfileDialogPlusOffModeHP.setValue(0.0F);
		objSbxSoundExpProfileDialogPlusOffModeHP.setSettingsId(objDialogPlusModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusOffModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusSpeakerModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusSpeakerModeHP.setDescription("avenger_dialogplus_1");
		objSbxSoundExpProfileDialogPlusSpeakerModeHP.setValue(1.0F);
		objSbxSoundExpProfileDialogPlusSpeakerModeHP.setSettingsId(objDialogPlusModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusSpeakerModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusHPModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusHPModeHP.setDescription("avenger_dialogplus_2");
		objSbxSoundExpProfileDialogPlusHPModeHP.setValue(2.0F);
		objSbxSoundExpProfileDialogPlusHPModeHP.setSettingsId(objDialogPlusModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusHPModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDialogPlusAutoModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDialogPlusAutoModeHP.setDescription("avenger_dialogplus_3");
		objSbxSoundExpProfileDialogPlusAutoModeHP.setValue(3.0F);
		objSbxSoundExpProfileDialogPlusAutoModeHP.setSettingsId(objDialogPlusModeAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDialogPlusAutoModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE,objDialogPlusModeAvengerProfileSettingsHP.getOutputType());

		/* VoiceFX Headphone Neutral Settings */
		SbxSoundExpProfileSettings objVoiceFXAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objVoiceFXAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
		objVoiceFXAvengerProfileSettingsHP.setEnable(true);
		objVoiceFXAvengerProfileSettingsHP.setDescription("voice_fx_neutral");
		objVoiceFXAvengerProfileSettingsHP.setMultiMode(false);
		objVoiceFXAvengerProfileSettingsHP.setMinValue(0.0F);
		objVoiceFXAvengerProfileSettingsHP.setMaxValue(0.0F);
		objVoiceFXAvengerProfileSettingsHP.setStepSize(0.0F);
		objVoiceFXAvengerProfileSettingsHP.setOutputType(4);
		objSbxSoundExpProfileSettingsList.add(objVoiceFXAvengerProfileSettingsHP);
		// Add VoiceFX to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objVoiceFXAvengerProfileSettingsHP);

		/* Dolby Headphone Neutral Settings */
		SbxSoundExpProfileSettings objDolbyAvengerProfileSettingsHP = new SbxSoundExpProfileSettings();
		objDolbyAvengerProfileSettingsHP.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
		objDolbyAvengerProfileSettingsHP.setEnable(true);
		// This matches the speaker Dolby setting: value 2.0, default 1.0.
		objDolbyAvengerProfileSettingsHP.setValue(2.0F);
		objDolbyAvengerProfileSettingsHP.setDefaultValue(1.0F);
		objDolbyAvengerProfileSettingsHP.setDescription("dolby_Neutral");
		objDolbyAvengerProfileSettingsHP.setMultiMode(true);
		objDolbyAvengerProfileSettingsHP.setOutputType(4);// Headphone
		objSbxSoundExpProfileSettingsList.add(objDolbyAvengerProfileSettingsHP);
		// Add Dolby to SbxSoundExpProifle Setting Table
		mDbHelper.createSettingsTable(objSbxSoundExpProfile.getName(),objDolbyAvengerProfileSettingsHP);
		// Multimode
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDolbyGameModeHP = new SbxSoundExpProfileSettingsMultiMode();
		// The mapping matches the speaker's: avenger_dolby_3 is 1, avenger_dolby_1 is 2 and
		// avenger_dolby_2 is 3.
		objSbxSoundExpProfileDolbyGameModeHP.setDescription("avenger_dolby_3");
		objSbxSoundExpProfileDolbyGameModeHP.setValue(1.0F);
		objSbxSoundExpProfileDolbyGameModeHP.setSettingsId(objDolbyAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDolbyGameModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,objDolbyAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDolbyMovieModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDolbyMovieModeHP.setDescription("avenger_dolby_1");
		objSbxSoundExpProfileDolbyMovieModeHP.setValue(2.0F);
		objSbxSoundExpProfileDolbyMovieModeHP.setSettingsId(objDolbyAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDolbyMovieModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,objDolbyAvengerProfileSettingsHP.getOutputType());
		SbxSoundExpProfileSettingsMultiMode objSbxSoundExpProfileDolbyMusicModeHP = new SbxSoundExpProfileSettingsMultiMode();
		objSbxSoundExpProfileDolbyMusicModeHP.setDescription("avenger_dolby_2");
		objSbxSoundExpProfileDolbyMusicModeHP.setValue(3.0F);
		objSbxSoundExpProfileDolbyMusicModeHP.setSettingsId(objDolbyAvengerProfileSettingsHP.getId());
		mDbHelper.createMultiModeTable(objSbxSoundExpProfile.getName(), objSbxSoundExpProfileDolbyMusicModeHP,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY,objDolbyAvengerProfileSettingsHP.getOutputType());
		
		// Add Voice Changer Morph Values To SbxSoundExpProfileVoiceMorphValues
		StoredInstalledProfileVoiceValues objStoredInstalledProfileVoiceValuesHP = new StoredInstalledProfileVoiceValues();
		// The headphone voice morph row differs from the speaker row only in output type.
		objStoredInstalledProfileVoiceValuesHP.setNoiseReduction(1);
		objStoredInstalledProfileVoiceValuesHP.setProfileName(objSbxSoundExpProfile.getName());
		objStoredInstalledProfileVoiceValuesHP.setVoicePresetName("Neutral");
		objStoredInstalledProfileVoiceValuesHP.setOutputType(4);// 4 i.e Headphone type
		// Add it to VoiceMorphValues Table
		mDbHelper.createVoiceMorphSettingValues(objStoredInstalledProfileVoiceValuesHP);
		
		
		// The list holds only the setting objects. Callers that need the mode rows or voice morph
		// values must read them from the DB.
		return objSbxSoundExpProfileSettingsList;		
	}	
}
