package com.fennolor.logic.sbxapplogic.SoundExperience;

import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;

import java.util.ArrayList;

/**
 * Writes the default gaming profile for this device: one set of rows for output type 2 and a
 * matching set for output type 4, each with its equalizer, effect, multi-mode and voice rows.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {
	/**
	 * Source of the band count, band list, maximum gain and step size; both equalizer sets below
	 * copy them, so they share one band layout.
	 */
	BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();	
	/**
	 * Held as a field, not a local, so each call to createGamingProfile overwrites this one
	 * object's fields in place instead of making a new one.
	 */
	SbxSoundProfileEqualizerSettings eqSettingsGamingHP = new SbxSoundProfileEqualizerSettings();
	
		/**
		 * Builds the gaming sound profile: its lighting, equalizer, effect and multi-mode
		 * settings rows for output types 2 and 4, which it stores through the database helper.
		 */
		public ArrayList<SbxSoundExpProfileSettings> createGamingProfile(
				SbxSoundExpProfileDBHelper helper, SbxSoundExpProfile profile) {
			// Only the SbxSoundExpProfileSettings rows go into this list; equalizer tables,
			// multi-mode rows and voice values are written through the helper but not returned.
			ArrayList<SbxSoundExpProfileSettings> profileSettingList = new ArrayList<SbxSoundExpProfileSettings>();
			
			// The profile's lighting is updated before any settings rows are written for it.
			profile.setLigting("wave_ice_blue");
			profile.setIsLightingOn(1);					
			helper.updateProfileTable(profile);		 
	    
			// Equalizer for output type 2; it is written to its own table before the EQUALIZER
			// settings row that carries it.
			SbxSoundProfileEqualizerSettings eqSettings = new SbxSoundProfileEqualizerSettings();
			eqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
			eqSettings.setEQBands(bassTrebleInfo.getEQBands());
			eqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
			eqSettings.setStepSize(bassTrebleInfo.getStepSize());	
			// Type 2 uses bass 1 and treble -1; the type 4 set below uses bass 1 and treble 0.
			eqSettings.setBassValue((float)1);
			eqSettings.setTrebleValue((float)-1);			
		    // Ten gains in band order; nothing here checks the length against getNumOfBands().
		    float[] eqGains = {0, 1, -4, -4, -3, -1,-1, -2, -1, 3 }; 
			eqSettings.setEQGains(eqGains);
			eqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getTag());
			eqSettings.setOutputType(2);	
			
			// Rows are keyed by profile name here and below, so the name must already be set on
			// the profile.
			helper.createEqSettingsTable(profile.getName(),eqSettings);
			
			// With minimum, maximum and step all 0, this VOICEFX row has no adjustable range; it
			// also sets no description, value or profile id.
			SbxSoundExpProfileSettings profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
			profileSettings.setEnable(true);			
			profileSettings.setMaxValue((float) 0);
			profileSettings.setMinValue((float) 0);
			profileSettings.setStepSize((float) 0);		
			profileSettings.setMultiMode(false);
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);

			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
			profileSettings.setEnable(true);
			profileSettings.setDescription("equalizer");
			// The range is symmetric around 0: a maximum gain of 12 gives -12 to 12, moved in
			// steps of getStepSize().
			profileSettings.setMaxValue((float) eqSettings.getMaxGain());
			profileSettings.setMinValue((float) -eqSettings.getMaxGain());
			profileSettings.setStepSize((float) eqSettings.getStepSize());
			profileSettings.setMultiMode(false);
			profileSettings.setProfileId(profile.getId());	
			// Value and default are both the GAMING preset's value, so a reset leaves the preset
			// unchanged.
			profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
			profileSettings.setDefaultValue((float) SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
			profileSettings.setOutputType(2);				
			profileSettings.setSbxSoundProfileEqualizerSettings(eqSettings);
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
	    		    
		    profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION);
			profileSettings.setEnable(true);
			profileSettings.setDescription("immersion_level");
			// The starting level is 0.67 while the default is 1; with a step of 0.01 the 0 to 1
			// range has 101 positions.
			profileSettings.setValue(0.67f);
			profileSettings.setDefaultValue((float)1);
			profileSettings.setMultiMode(false);
			profileSettings.setMinValue((float)0);
			profileSettings.setMaxValue((float)1);
			profileSettings.setStepSize((float) 0.01f);
			profileSettings.setProfileId(profile.getId());
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
			profileSettings.setEnable(true);			
			profileSettings.setDescription("immersion_mode");
			// Value 2 picks the multi-mode row below whose value is 2 ("avenger_surround_2").
			profileSettings.setValue((float) 2);
			profileSettings.setDefaultValue((float) 2);
			profileSettings.setMultiMode(true);	
			profileSettings.setProfileId(profile.getId());	
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			// Read only after createSettingsTable has been given this row; the three
			// IMMERSION_MODE multi-mode rows below point at this id.
			int settingsId = profileSettings.getId();
			
			SbxSoundExpProfileSettingsMultiMode multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_surround_0");
		
			multiModeProfileSettings.setValue((float) 0);
			multiModeProfileSettings.setSettingsId(settingsId);				
			
			// The effect type and output type come from the parent row, so these multi-mode rows
			// are filed under IMMERSION_MODE and output type 2.
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_surround_1");
			
			multiModeProfileSettings.setValue((float) 1);
			multiModeProfileSettings.setSettingsId((int)settingsId);
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_surround_2");
			
			multiModeProfileSettings.setValue((float) 2);
			multiModeProfileSettings.setSettingsId((int)settingsId);
				
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
			profileSettings.setEnable(true);
			profileSettings.setDescription("crystalizer_level");
			// Value and default are the same, 0.20, on a 0 to 1 range with 0.01 steps.
			profileSettings.setValue(0.20f);
			profileSettings.setDefaultValue((float) 0.20f);
			profileSettings.setMultiMode(false);	
			profileSettings.setMinValue((float)0);
			profileSettings.setMaxValue((float)1);
			profileSettings.setStepSize((float) 0.01);
			profileSettings.setProfileId(profile.getId());	
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
					
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
			profileSettings.setEnable(true);
			profileSettings.setDescription("crystalizer_enable");
			// Value 1 picks the "crystalizer_enabled" multi-mode row; the type 4 set starts at 0,
			// the "crystalizer_disabled" row.
			profileSettings.setValue((float) 1);
			profileSettings.setDefaultValue((float) 1);
			profileSettings.setMultiMode(true);	
			profileSettings.setProfileId(profile.getId());	
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);

			// Read after createSettingsTable, like settingsId; both crystalizer multi-mode rows
			// below point at it.
			int addedSettingsId = profileSettings.getId();
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("crystalizer_disabled");
			multiModeProfileSettings.setValue((float) 0);
			multiModeProfileSettings.setSettingsId(addedSettingsId);

			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());		
			
	
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("crystalizer_enabled");
		
			multiModeProfileSettings.setValue((float) 1);
			multiModeProfileSettings.setSettingsId(addedSettingsId);

			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.SVM);
			profileSettings.setEnable(true);
			profileSettings.setDescription("svm_level");
			// The starting level 0.3 differs from the default 0.74.
			profileSettings.setValue(0.3f);
			profileSettings.setDefaultValue(0.74f);
			profileSettings.setMultiMode(false);		
			profileSettings.setMinValue((float)0);
			profileSettings.setMaxValue((float)1);
			profileSettings.setStepSize((float) 0.01f);
			profileSettings.setProfileId(profile.getId());		
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
			profileSettings.setEnable(true);
			profileSettings.setDescription("svm_plus_mode");
			// Starts at value 0 with a default of 1; these are multi-mode values, not levels.
			profileSettings.setValue((float) 0);
			profileSettings.setDefaultValue((float) 1);
			profileSettings.setMultiMode(true);	
			profileSettings.setProfileId(profile.getId());	
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			// Read after createSettingsTable; the three SVMPLUS_MODE multi-mode rows below point
			// at it.
			int svmPlusSettingsId = profileSettings.getId();
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			// The name suffixes do not follow the values: value 0 is "avenger_smart_vol_1", 1 is
			// "avenger_smart_vol_2" and 2 is "avenger_smart_vol_0". Match a mode by its value, not
			// by its name.
			multiModeProfileSettings.setDescription("avenger_smart_vol_1");		
			multiModeProfileSettings.setValue((float) 0);
			multiModeProfileSettings.setSettingsId(svmPlusSettingsId);				
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());			
	
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_smart_vol_2");		
			multiModeProfileSettings.setValue((float) 1);
			multiModeProfileSettings.setSettingsId(svmPlusSettingsId);		

			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_smart_vol_0");
	
			multiModeProfileSettings.setValue((float) 2);
			multiModeProfileSettings.setSettingsId(svmPlusSettingsId);				
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
			profileSettings.setEnable(true);
			profileSettings.setDescription("dialog_plus_level");
			// The level starts at 0 while the default is 0.5.
			profileSettings.setValue(0f);
			profileSettings.setDefaultValue(0.5f);
			profileSettings.setMultiMode(false);		
			profileSettings.setMinValue((float)0);
			profileSettings.setMaxValue((float)1);
			profileSettings.setStepSize((float) 0.01f);
			profileSettings.setProfileId(profile.getId());		
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
		
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
			profileSettings.setEnable(true);
			profileSettings.setDescription("dialog_plus_mode");
			// Starts at and defaults to value 0, the "avenger_dialogplus_0" row; this mode has
			// four rows, values 0 to 3.
			profileSettings.setValue((float) 0);
			profileSettings.setDefaultValue((float) 0);
			profileSettings.setMultiMode(true);
			profileSettings.setProfileId(profile.getId());	
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			// Read after createSettingsTable; the four DIALOGPLUS_MODE multi-mode rows below point
			// at it.
			int dialogPlusSettingsId = profileSettings.getId();
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_0");		
			multiModeProfileSettings.setValue((float) 0);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());			
	
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_1");	
			multiModeProfileSettings.setValue((float) 1);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_2");
	
			multiModeProfileSettings.setValue((float) 2);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_3");
	
			multiModeProfileSettings.setValue((float) 3);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
		
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
			
			// A second VOICEFX row for output type 2, set apart from the first by its description
			// "voice_fx_gaming"; it too has a zero range.
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
			profileSettings.setEnable(true);			
			profileSettings.setDescription("voice_fx_gaming");
			profileSettings.setMultiMode(false);		
			profileSettings.setMinValue((float)0);
			profileSettings.setMaxValue((float)0);
			profileSettings.setStepSize((float) 0);		
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);

			profileSettings = new SbxSoundExpProfileSettings();
			// This row sets no profile id, unlike most others in this method.
			profileSettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
			profileSettings.setEnable(true);
			// Value 2 picks the multi-mode row with value 2, which is named "avenger_dolby_1"; the
			// default 1 is "avenger_dolby_3".
			profileSettings.setValue((float) 2);
			profileSettings.setDefaultValue((float) 1);
			profileSettings.setDescription("dolby_gaming");	
			profileSettings.setMultiMode(true);
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
	
			// Read after createSettingsTable; the DOLBY multi-mode rows below point at it.
			int dolbySettingsId = profileSettings.getId();
	
			// Dolby modes use values 1 to 3, with no row for 0, and their name suffixes do not
			// match their values.
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dolby_3");
			multiModeProfileSettings.setValue((float) 1);
			multiModeProfileSettings.setSettingsId(dolbySettingsId);
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
					
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dolby_1");
			multiModeProfileSettings.setValue((float) 2);
			multiModeProfileSettings.setSettingsId(dolbySettingsId);
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dolby_2");
			multiModeProfileSettings.setValue((float) 3);
			multiModeProfileSettings.setSettingsId(dolbySettingsId);

			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
	
			// Voice values are stored per output type; this one is for type 2, and a matching one
			// for type 4 is written at the end.
			StoredInstalledProfileVoiceValues storedProfileValues = new  StoredInstalledProfileVoiceValues();
			storedProfileValues.setNoiseReduction(1);
			storedProfileValues.setProfileName(profile.getName());
			storedProfileValues.setVoicePresetName("Neutral");
			storedProfileValues.setOutputType(2);	
			helper.createVoiceMorphSettingValues(storedProfileValues);
			
			// From here on the same kinds of rows are written again for output type 4, in the same
			// order and with some values changed.
			eqSettingsGamingHP.setBandNum(bassTrebleInfo.getNumOfBands());
			eqSettingsGamingHP.setEQBands(bassTrebleInfo.getEQBands());
			eqSettingsGamingHP.setMaxGain(bassTrebleInfo.getMaxGain());
			eqSettingsGamingHP.setStepSize(bassTrebleInfo.getStepSize());	
			eqSettingsGamingHP.setBassValue((float)1);
			eqSettingsGamingHP.setTrebleValue((float)0);			
		    // Ten gains in band order, different from the type 2 curve; both use the GAMING preset
		    // tag.
		    float[] eqGainsHP = { 0, 3, -2, -2, -2, -1,2, 0, 0, 2 };
		    eqSettingsGamingHP.setEQGains(eqGainsHP);
		    eqSettingsGamingHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getTag());
		    eqSettingsGamingHP.setOutputType(4);
			
			helper.createEqSettingsTable(profile.getName(),eqSettingsGamingHP);
				
			// Same zero-range VOICEFX row as for type 2, now for output type 4.
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
			profileSettings.setEnable(true);			
			profileSettings.setMaxValue((float) 0);
			profileSettings.setMinValue((float) 0);
			profileSettings.setStepSize((float) 0);		
			profileSettings.setMultiMode(false);
			profileSettings.setOutputType(4);					
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
		
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
				profileSettings.setEnable(true);
				profileSettings.setDescription("equalizer");
				// Same symmetric range as the type 2 equalizer row, based on eqSettingsGamingHP's
				// maximum gain.
				profileSettings.setMaxValue((float) eqSettingsGamingHP.getMaxGain());
				profileSettings.setMinValue((float) -eqSettingsGamingHP.getMaxGain());
				profileSettings.setStepSize((float) eqSettingsGamingHP.getStepSize());
				profileSettings.setMultiMode(false);
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
				profileSettings.setDefaultValue((float) SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
				profileSettings.setOutputType(4);				
				// Points at the field object rather than a local, so it holds whatever values the
				// latest call set on eqSettingsGamingHP.
				profileSettings.setSbxSoundProfileEqualizerSettings(eqSettingsGamingHP);
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
			
			profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION);
				profileSettings.setEnable(true);
				profileSettings.setDescription("immersion_level");
				// The type 4 immersion level starts at 0.20 where type 2 starts at 0.67; the
				// default is still 1.
				profileSettings.setValue(0.20f);
				profileSettings.setDefaultValue((float)1);
				profileSettings.setMultiMode(false);
				profileSettings.setMinValue((float)0);
				profileSettings.setMaxValue((float)1);
				profileSettings.setStepSize((float) 0.01f);
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);			
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
				profileSettings.setEnable(true);			
				profileSettings.setDescription("immersion_mode");
				// Type 4 starts at value 1, the "avenger_surround_1" row, where type 2 starts at
				// 2.
				profileSettings.setValue((float) 1);
				profileSettings.setDefaultValue((float) 2);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				// The multi-mode rows of this second set keep the settings ids of the first set.
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_surround_0");
				
				multiModeProfileSettings.setValue((float) 0);
				multiModeProfileSettings.setSettingsId(settingsId);				
				
				// getOutputType() now returns 4, so these multi-mode rows are filed under output
				// type 4.
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_surround_1");
				
				multiModeProfileSettings.setValue((float) 1);
				multiModeProfileSettings.setSettingsId((int)settingsId);
				
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_surround_2");
			
				multiModeProfileSettings.setValue((float) 2);
				multiModeProfileSettings.setSettingsId((int)settingsId);
					
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
				profileSettings.setEnable(true);
				profileSettings.setDescription("crystalizer_level");
				profileSettings.setValue(0.20f);
				profileSettings.setDefaultValue((float) 0.20f);
				profileSettings.setMultiMode(false);	
				profileSettings.setMinValue((float)0);
				profileSettings.setMaxValue((float)1);
				profileSettings.setStepSize((float) 0.01f);
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);					
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
						
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
				profileSettings.setEnable(true);
				profileSettings.setDescription("crystalizer_enable");
				// Type 4 starts with the crystalizer mode at 0 and a default of 1.
				profileSettings.setValue((float) 0);
				profileSettings.setDefaultValue((float) 1);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);			
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("crystalizer_disabled");
				multiModeProfileSettings.setValue((float) 0);
				multiModeProfileSettings.setSettingsId(addedSettingsId);		

				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());		
				
		
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("crystalizer_enabled");
			
				multiModeProfileSettings.setValue((float) 1);
				multiModeProfileSettings.setSettingsId(addedSettingsId);				

				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.SVM);
				profileSettings.setEnable(true);
				profileSettings.setDescription("svm_level");
				profileSettings.setValue(0.3f);
				profileSettings.setDefaultValue(0.74f);
				profileSettings.setMultiMode(false);		
				profileSettings.setMinValue((float)0);
				profileSettings.setMaxValue((float)1);
				profileSettings.setStepSize((float) 0.01f);
				profileSettings.setProfileId(profile.getId());		
				profileSettings.setOutputType(4);			
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
				profileSettings.setEnable(true);
				profileSettings.setDescription("svm_plus_mode");
				// Starts at value 0, the row named "avenger_smart_vol_1", as for type 2.
				profileSettings.setValue((float) 0);
				profileSettings.setDefaultValue((float) 1);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_smart_vol_1");		
				multiModeProfileSettings.setValue((float) 0);
				multiModeProfileSettings.setSettingsId(svmPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());			
		
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_smart_vol_2");		
				multiModeProfileSettings.setValue((float) 1);
				multiModeProfileSettings.setSettingsId(svmPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_smart_vol_0");
		
				multiModeProfileSettings.setValue((float) 2);
				multiModeProfileSettings.setSettingsId(svmPlusSettingsId);				
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
				profileSettings.setEnable(true);
				profileSettings.setDescription("dialog_plus_level");
				profileSettings.setValue(0f);
				profileSettings.setDefaultValue(0.5f);
				profileSettings.setMultiMode(false);		
				profileSettings.setMinValue((float)0);
				profileSettings.setMaxValue((float)1);
				profileSettings.setStepSize((float) 0.01f);
				profileSettings.setProfileId(profile.getId());		
				profileSettings.setOutputType(4);					
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
			
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
				profileSettings.setEnable(true);
				profileSettings.setDescription("dialog_plus_mode");
				// Starts at and defaults to 0, as for type 2.
				profileSettings.setValue((float) 0);
				profileSettings.setDefaultValue((float) 0);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_0");		
				multiModeProfileSettings.setValue((float) 0);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());			
		
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_1");	
				multiModeProfileSettings.setValue((float) 1);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_2");
		
				multiModeProfileSettings.setValue((float) 2);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_3");
		
				multiModeProfileSettings.setValue((float) 3);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
			
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
				profileSettings.setEnable(true);			
				profileSettings.setDescription("voice_fx_gaming");
				profileSettings.setMultiMode(false);		
				profileSettings.setMinValue((float)0);
				profileSettings.setMaxValue((float)0);
				profileSettings.setStepSize((float) 0);		
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);

				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
				profileSettings.setEnable(true);
				// Same value 2 and default 1 as the type 2 Dolby row; it also sets no profile id.
				profileSettings.setValue((float) 2);
				profileSettings.setDefaultValue((float) 1);
				profileSettings.setDescription("dolby_gaming");	
				profileSettings.setMultiMode(true);
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
	
	
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dolby_3");
				multiModeProfileSettings.setValue((float) 1);
				multiModeProfileSettings.setSettingsId(dolbySettingsId);
					
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
						
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dolby_1");
				multiModeProfileSettings.setValue((float) 2);
				multiModeProfileSettings.setSettingsId(dolbySettingsId);
					
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dolby_2");
				multiModeProfileSettings.setValue((float) 3);
				multiModeProfileSettings.setSettingsId(dolbySettingsId);

				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
		
				// Same noise reduction and "Neutral" preset as type 2, stored under output type 4.
				StoredInstalledProfileVoiceValues storedProfileValuesHP = new  StoredInstalledProfileVoiceValues();
				storedProfileValuesHP.setNoiseReduction(1);
				storedProfileValuesHP.setProfileName(profile.getName());
				storedProfileValuesHP.setVoicePresetName("Neutral");
				storedProfileValuesHP.setOutputType(4);	
				helper.createVoiceMorphSettingValues(storedProfileValuesHP);
			
			// Holds the type 2 rows first, then the type 4 rows, in the order they were written.
			return profileSettingList;
		}
	
}
