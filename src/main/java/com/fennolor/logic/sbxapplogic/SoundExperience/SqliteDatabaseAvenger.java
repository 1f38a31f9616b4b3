package com.fennolor.logic.sbxapplogic.SoundExperience;

/**
 * Holds one settings object per equalizer preset for this device, plus bass and treble info, as a
 * single shared instance.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice{
	private static SqliteDatabaseAvenger singleton = null;
	public static boolean isDBIntialized = false;

	BassTrebleAvenger bassTrebleInfo;
	SbxSoundProfileEqualizerSettings eqSettings;
	SbxSoundProfileEqualizerSettings gamingEQPresetSettings;
	SbxSoundProfileEqualizerSettings cinemaniaEQPresetSettings;
	SbxSoundProfileEqualizerSettings battlefieldEQPresetSettings;
	SbxSoundProfileEqualizerSettings callOfDutyEQPresetSettings;
	SbxSoundProfileEqualizerSettings counterstrikeEQPresetSettings;
	SbxSoundProfileEqualizerSettings dota2EQPresetSettings;
	SbxSoundProfileEqualizerSettings overwatchEQPresetSettings;
	SbxSoundProfileEqualizerSettings playerUnknownEQPresetSettings;
	SbxSoundProfileEqualizerSettings eqSettingsConcert;
	SbxSoundProfileEqualizerSettings acousticEQPresetSettings;
	SbxSoundProfileEqualizerSettings eqSettingsCinema;
	SbxSoundProfileEqualizerSettings eqSettingsNight;
	SbxSoundProfileEqualizerSettings eqSettingsNeutral;
	SbxSoundProfileEqualizerSettings arenaOfValorEQPreset;
	SbxSoundProfileEqualizerSettings eqSettingsGamingHP;
	SbxSoundProfileEqualizerSettings eqSettingsConcertHP;
	SbxSoundProfileEqualizerSettings eqSettingsCinemaHP;
	SbxSoundProfileEqualizerSettings eqSettingsNightHP;
	/**
	 * Unlike its neighbours, this one is typed as SbxSoundExpProfileSettings rather than
	 * SbxSoundProfileEqualizerSettings, so it is not interchangeable with the other preset fields.
	 */
	SbxSoundExpProfileSettings eqSettingsNeutralProfileHP;
	SbxSoundProfileEqualizerSettings eqSettingsBattlefield1HP;
	SbxSoundProfileEqualizerSettings eqSettingsCallOfDutyHP;
	SbxSoundProfileEqualizerSettings eqSettingsCounterStrikeHP;
	SbxSoundProfileEqualizerSettings eqSettingsDota2HP;
	SbxSoundProfileEqualizerSettings eqSettingsOverwatchHP;
	SbxSoundProfileEqualizerSettings eqSettingsPlayerUnknownHP;
	SbxSoundProfileEqualizerSettings eqSettingsArenaOfValorHP;


	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	public static SqliteDatabaseAvenger getInstance(){
        if(singleton==null){
            singleton=new SqliteDatabaseAvenger();
        }
        return singleton;
    }
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private SqliteDatabaseAvenger(){
		
		// Every field is given a fresh object here, so none is null once getInstance returns.
		bassTrebleInfo=new BassTrebleAvenger();
		
		eqSettings = new SbxSoundProfileEqualizerSettings();	// eq preset for Avenger
		gamingEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		cinemaniaEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		battlefieldEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		callOfDutyEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		counterstrikeEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		dota2EQPresetSettings=new SbxSoundProfileEqualizerSettings();
		overwatchEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		playerUnknownEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		eqSettingsConcert = new SbxSoundProfileEqualizerSettings();
		acousticEQPresetSettings=new SbxSoundProfileEqualizerSettings();
		eqSettingsCinema = new SbxSoundProfileEqualizerSettings();
		eqSettingsNight = new SbxSoundProfileEqualizerSettings();
		eqSettingsNeutral = new SbxSoundProfileEqualizerSettings();
		arenaOfValorEQPreset= new SbxSoundProfileEqualizerSettings();
		eqSettingsGamingHP = new SbxSoundProfileEqualizerSettings();
		eqSettingsConcertHP = new SbxSoundProfileEqualizerSettings();
		eqSettingsCinemaHP = new SbxSoundProfileEqualizerSettings();
		eqSettingsNightHP = new SbxSoundProfileEqualizerSettings();
		// Must match the SbxSoundExpProfileSettings type declared for this field.
		eqSettingsNeutralProfileHP = new SbxSoundExpProfileSettings();
		eqSettingsBattlefield1HP=new SbxSoundProfileEqualizerSettings();
		eqSettingsCallOfDutyHP=new SbxSoundProfileEqualizerSettings();
		eqSettingsCounterStrikeHP=new SbxSoundProfileEqualizerSettings();
		eqSettingsDota2HP=new SbxSoundProfileEqualizerSettings();
		eqSettingsOverwatchHP=new SbxSoundProfileEqualizerSettings();
		eqSettingsPlayerUnknownHP=new SbxSoundProfileEqualizerSettings();
		eqSettingsArenaOfValorHP=new SbxSoundProfileEqualizerSettings();
	
	}
}
