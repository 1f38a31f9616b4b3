package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.app.Activity;
import android.graphics.Color;
import java.util.Arrays;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings.EQPreset;
import java.util.ArrayList;

/**
 * Holds one settings object per equalizer preset for this device, plus bass and treble info, as a
 * single shared instance.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice{
	private static SqliteDatabaseAvenger singleton = null;
    /**
     * This flag is static, so every instance in the process shares it. Once one initialize call
     * finishes, every later call on any instance skips all writes and returns false. It is set
     * only at the very end of initialize, so if a helper call throws partway, the flag stays false
     * and the next call repeats every write from the start.
     */
	public static boolean isDBIntialized = false;

    /**
     * Supplies the band count, band frequencies, max gain and step size. Both output types'
     * equalizer settings take these from here, so only the gains and output type differ between
     * them.
     */
	BassTrebleAvenger bassTrebleInfo;
    /**
     * This holds the shared OVERWATCH preset values and is reused across calls.
     */
	SbxSoundProfileEqualizerSettings eqSettings;
    /**
     * After initialize runs, these fields hold the speaker-side settings for the game, Cinemania
     * and Acoustic presets. Every other preset, and every headphone variant, is built in a local
     * and dropped once written.
     */
	SbxSoundProfileEqualizerSettings gamingEQPresetSettings;
	SbxSoundProfileEqualizerSettings cinemaniaEQPresetSettings;
	SbxSoundProfileEqualizerSettings battlefieldEQPresetSettings;
	SbxSoundProfileEqualizerSettings callOfDutyEQPresetSettings;
	SbxSoundProfileEqualizerSettings counterstrikeEQPresetSettings;
	SbxSoundProfileEqualizerSettings dota2EQPresetSettings;
	SbxSoundProfileEqualizerSettings overwatchEQPresetSettings;
	SbxSoundProfileEqualizerSettings playerUnknownEQPresetSettings;
    /**
     * Kept as a field, so every call to setConcertEq overwrites and returns this same instance
     * rather than a new one.
     */
	SbxSoundProfileEqualizerSettings eqSettingsConcert;
	SbxSoundProfileEqualizerSettings acousticEQPresetSettings;
    /**
     * eqSettingsCinema feeds the output type 2 rows and eqSettingsCinemaHP feeds the output type 4
     * rows; each is also attached to its EQUALIZER setting below.
     */
	SbxSoundProfileEqualizerSettings eqSettingsCinema;
	/**
	 * Held as a field, not a local, so every call to createNightProfile on the same instance
	 * refills and reattaches this one object; a settings row returned by an earlier call sees the
	 * later values.
	 */
	SbxSoundProfileEqualizerSettings eqSettingsNight;
	// Default Settings
	SbxSoundProfileEqualizerSettings eqSettingsNeutral;
	SbxSoundProfileEqualizerSettings arenaOfValorEQPreset;
	/**
	 * Held as a field, not a local, so each call to createGamingProfile overwrites this one
	 * object's fields in place instead of making a new one.
	 */
	SbxSoundProfileEqualizerSettings eqSettingsGamingHP;
    /**
     * This is a field, not a local. Every createConcertProfile call on the same instance therefore
     * rewrites one shared object and attaches it to the output type 4 equalizer setting. Two calls
     * share this object rather than each getting its own.
     */
	SbxSoundProfileEqualizerSettings eqSettingsConcertHP;
	SbxSoundProfileEqualizerSettings eqSettingsCinemaHP;
	/**
	 * Same sharing rule as eqSettingsNight, for the output type 4 block.
	 */
	SbxSoundProfileEqualizerSettings eqSettingsNightHP;
	/**
	 * Unlike its neighbours, this one is typed as SbxSoundExpProfileSettings rather than
	 * SbxSoundProfileEqualizerSettings, so it is not interchangeable with the other preset fields.
	 * This field and eqSettingsNeutral are created once per instance and reused on every call. A
	 * second call re-sets these same objects in place, so it also changes the objects already held
	 * in the list returned by the first call.
	 */
	SbxSoundExpProfileSettings eqSettingsNeutralProfileHP;
    /**
     * This is a field, not a local, so every call to createBattlefield1Profile refills and stores
     * this same instance. The equalizer2 entry from each call references it.
     */
	SbxSoundProfileEqualizerSettings eqSettingsBattlefield1HP;
    /**
     * Unlike the output-type-2 equalizer object, which is built fresh inside the method, this one
     * lives on the instance. Each call to createCallOfDutyProfile overwrites its fields and links
     * it into the returned list again, so a list returned by an earlier call on the same instance
     * sees the later values.
     */
	SbxSoundProfileEqualizerSettings eqSettingsCallOfDutyHP;
    /**
     * One instance per builder object, reused on every call. Each call overwrites its fields and
     * attaches this same object to the returned output-type-4 equalizer setting. A list returned
     * by an earlier call therefore shares it and sees the values written by later calls.
     */
	SbxSoundProfileEqualizerSettings eqSettingsCounterStrikeHP;
    //Dota 2 HP EQ settings
	SbxSoundProfileEqualizerSettings eqSettingsDota2HP;
    /**
     * This holds the output type 4 EQ curve and is reused across calls.
     */
	SbxSoundProfileEqualizerSettings eqSettingsOverwatchHP;
    /**
     * Unlike the output type 2 equalizer object, which is a new local on every call, this one is a
     * field. Each call overwrites the same instance and attaches it again to the returned output
     * type 4 EQUALIZER setting.
     */
	SbxSoundProfileEqualizerSettings eqSettingsPlayerUnknownHP;
    /**
     * Kept as a field rather than a local, so every call reconfigures and re-inserts this same
     * object. The output type 2 equalizer object is built fresh on each call instead.
     */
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

    /**
     * Returns true only on the call that performs the writes. It writes nothing and returns false
     * when the activity or the helper is null, or when the static flag is already set. The caller
     * cannot tell these cases apart from the result.
     */
    @Override
    public boolean initialize(final Activity activity, SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper) {
        if (activity != null && sbxSoundExpProfileDBHelper != null && !isDBIntialized) {
            // One BassTrebleAvenger supplies the band count, band list, max gain and step size to
            // every preset, so all presets share the same band layout. Every gains array below
            // holds ten values, so keep their length in step with getNumOfBands if that changes.
            BassTrebleAvenger bassTrebleAvenger = new BassTrebleAvenger();

            // EQ presets: each one is stored once via updateEQPreset and once via updateEQPresetHP
            gamingEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            gamingEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            gamingEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            gamingEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            gamingEQPresetSettings.setBassValue(0);
            gamingEQPresetSettings.setTrebleValue(2);
            gamingEQPresetSettings.setEQGains(new float[]{0, 1, -4, -4, -3, -1, -1, -2, -1, 3});
            // The name is the tag of the same EQPreset constant passed to the update call a few
            // lines down. Every block keeps the stored name and the key in step, and a new preset
            // should do the same.
            gamingEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getTag());
            // Output type 2 is set only on the game presets, Acoustic, Cinemania and Arena of
            // Valor. The music presets from Classical on never call setOutputType, so they keep
            // whatever default SbxSoundProfileEqualizerSettings gives.
            gamingEQPresetSettings.setOutputType(2);
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.GAMING, gamingEQPresetSettings);

            // The headphone variant is its own object because its gains differ from the speaker
            // ones for this preset; for example, the second band is 1 on the speaker side and 3
            // here. Bass, treble, name and output type match on both sides.
            SbxSoundProfileEqualizerSettings gamingHpSettings = new SbxSoundProfileEqualizerSettings();
            gamingHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            gamingHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            gamingHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            gamingHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            gamingHpSettings.setBassValue(0);
            gamingHpSettings.setTrebleValue(2);
            gamingHpSettings.setEQGains(new float[]{0, 3, -2, -2, -2, -1, 2, 0, 0, 2});
            gamingHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getTag());
            gamingHpSettings.setOutputType(2);
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.GAMING, gamingHpSettings);

            battlefieldEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            battlefieldEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            battlefieldEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            battlefieldEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            battlefieldEQPresetSettings.setBassValue(0);
            battlefieldEQPresetSettings.setTrebleValue(2);
            battlefieldEQPresetSettings.setEQGains(new float[]{0, -2, 0, -2, -2, 1.5f, 2, -3, 0, 3});
            battlefieldEQPresetSettings.setOutputType(2);
            battlefieldEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1, battlefieldEQPresetSettings);

            SbxSoundProfileEqualizerSettings battlefieldHpSettings = new SbxSoundProfileEqualizerSettings();
            battlefieldHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            battlefieldHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            battlefieldHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            battlefieldHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            battlefieldHpSettings.setBassValue(0);
            battlefieldHpSettings.setTrebleValue(2);
            battlefieldHpSettings.setEQGains(new float[]{2, 3, -1, 0, 0, 2.5f, 2, 0, 1.5f, 2});
            battlefieldHpSettings.setOutputType(2);
            battlefieldHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1, battlefieldHpSettings);

            callOfDutyEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            callOfDutyEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            callOfDutyEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            callOfDutyEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            callOfDutyEQPresetSettings.setBassValue(0);
            callOfDutyEQPresetSettings.setTrebleValue(2);
            callOfDutyEQPresetSettings.setEQGains(new float[]{0, 4, -1.5f, -3, -1.5f, 0, 3, -4.5f, -2.5f, -2});
            callOfDutyEQPresetSettings.setOutputType(2);
            callOfDutyEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CALL_OF_DUTY.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.CALL_OF_DUTY, callOfDutyEQPresetSettings);

            SbxSoundProfileEqualizerSettings callOfDutyHpSettings = new SbxSoundProfileEqualizerSettings();
            callOfDutyHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            callOfDutyHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            callOfDutyHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            callOfDutyHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            callOfDutyHpSettings.setBassValue(0);
            callOfDutyHpSettings.setTrebleValue(2);
            callOfDutyHpSettings.setEQGains(new float[]{0, 2.5f, -2, -2, -1.5f, -1.5f, 2.5f, -1, 1, 1.5f});
            callOfDutyHpSettings.setOutputType(2);
            callOfDutyHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CALL_OF_DUTY.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.CALL_OF_DUTY, callOfDutyHpSettings);

            counterstrikeEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            counterstrikeEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            counterstrikeEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            counterstrikeEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            counterstrikeEQPresetSettings.setBassValue(0);
            counterstrikeEQPresetSettings.setTrebleValue(2);
            counterstrikeEQPresetSettings.setEQGains(new float[]{0, 3, -5, -4, -3, -1, -1, 0, -1, 2});
            counterstrikeEQPresetSettings.setOutputType(2);
            counterstrikeEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE, counterstrikeEQPresetSettings);

            SbxSoundProfileEqualizerSettings counterstrikeHpSettings = new SbxSoundProfileEqualizerSettings();
            counterstrikeHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            counterstrikeHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            counterstrikeHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            counterstrikeHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            counterstrikeHpSettings.setBassValue(0);
            counterstrikeHpSettings.setTrebleValue(2);
            counterstrikeHpSettings.setEQGains(new float[]{-4, 3, -3, -3, -2, -2, 2, -1, 0, 2.5f});
            counterstrikeHpSettings.setOutputType(2);
            counterstrikeHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE, counterstrikeHpSettings);


            dota2EQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            dota2EQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            dota2EQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            dota2EQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            dota2EQPresetSettings.setBassValue(0);
            dota2EQPresetSettings.setTrebleValue(2);
            dota2EQPresetSettings.setEQGains(new float[]{2, 3, 2, -2, -2, 1.5f, -3, 0, 0, 0});
            dota2EQPresetSettings.setOutputType(2);
            dota2EQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2, dota2EQPresetSettings);

            SbxSoundProfileEqualizerSettings dota2HpSettings = new SbxSoundProfileEqualizerSettings();
            dota2HpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            dota2HpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            dota2HpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            dota2HpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            dota2HpSettings.setBassValue(0);
            dota2HpSettings.setTrebleValue(2);
            dota2HpSettings.setEQGains(new float[]{0, 2, -2, -2, -1.5f, 1.5f, 0, 1.5f, 1.5f, 1.5f});
            dota2HpSettings.setOutputType(2);
            dota2HpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.DOTA2, dota2HpSettings);

            overwatchEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            overwatchEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            overwatchEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            overwatchEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            overwatchEQPresetSettings.setBassValue(0);
            overwatchEQPresetSettings.setTrebleValue(2);
            overwatchEQPresetSettings.setEQGains(new float[]{2, 2.5f, 1.5f, -1.5f, 1.5f, 2, 2, -3.5f, 1.5f, 2});
            overwatchEQPresetSettings.setOutputType(2);
            overwatchEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH, overwatchEQPresetSettings);

            SbxSoundProfileEqualizerSettings overwatchHpSettings = new SbxSoundProfileEqualizerSettings();
            overwatchHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            overwatchHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            overwatchHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            overwatchHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            overwatchHpSettings.setBassValue(0);
            overwatchHpSettings.setTrebleValue(2);
            overwatchHpSettings.setEQGains(new float[]{2, 3.5f, 1, -1.5f, -1, 1.5f, 2.5f, 2, 2, 1.5f});
            overwatchHpSettings.setOutputType(2);
            overwatchHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH, overwatchHpSettings);

            playerUnknownEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            playerUnknownEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            playerUnknownEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            playerUnknownEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            playerUnknownEQPresetSettings.setBassValue(0);
            playerUnknownEQPresetSettings.setTrebleValue(2);
            playerUnknownEQPresetSettings.setEQGains(new float[]{0, 3, 2, -1, 0, 2, 2, -2, 1, 2});
            playerUnknownEQPresetSettings.setOutputType(2);
            playerUnknownEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN, playerUnknownEQPresetSettings);


            SbxSoundProfileEqualizerSettings playerUnknownHpSettings = new SbxSoundProfileEqualizerSettings();
            playerUnknownHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            playerUnknownHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            playerUnknownHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            playerUnknownHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            playerUnknownHpSettings.setBassValue(0);
            playerUnknownHpSettings.setTrebleValue(2);
            playerUnknownHpSettings.setEQGains(new float[]{3, 3, -2, -2, 0, 0, 3, -3, 0, 3});
            playerUnknownHpSettings.setOutputType(2);
            playerUnknownHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.PLAYER_UNKNOWN, playerUnknownHpSettings);


            acousticEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            acousticEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            acousticEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            acousticEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            acousticEQPresetSettings.setBassValue(0);
            acousticEQPresetSettings.setTrebleValue(2);
            acousticEQPresetSettings.setEQGains(new float[]{2, 2, -2, 1, -2, 1, 0, -2, 3, 0});
            acousticEQPresetSettings.setOutputType(2);
            acousticEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC, acousticEQPresetSettings);

            SbxSoundProfileEqualizerSettings acousticHpSettings = new SbxSoundProfileEqualizerSettings();
            acousticHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            acousticHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            acousticHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            acousticHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            acousticHpSettings.setBassValue(0);
            acousticHpSettings.setTrebleValue(2);
            acousticHpSettings.setEQGains(new float[]{0, 3, -2, -2, -2, -1, 2, 0, 2, 2});
            acousticHpSettings.setOutputType(2);
            acousticHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC, acousticHpSettings);

            cinemaniaEQPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            cinemaniaEQPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            cinemaniaEQPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            cinemaniaEQPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            cinemaniaEQPresetSettings.setBassValue(0);
            cinemaniaEQPresetSettings.setTrebleValue(1);
            // Cinemania and Arena of Valor use treble 1, while the other game presets and Acoustic
            // use 2. On the speaker side Cinemania moves only the eighth and ninth bands, to -2
            // and 3.
            cinemaniaEQPresetSettings.setEQGains(new float[]{0, 0, 0, 0, 0, 0, 0, -2, 3, 0});
            cinemaniaEQPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getTag());
            cinemaniaEQPresetSettings.setOutputType(2);
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA, cinemaniaEQPresetSettings);

            SbxSoundProfileEqualizerSettings cinemaniaHpSettings = new SbxSoundProfileEqualizerSettings();
            cinemaniaHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            cinemaniaHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            cinemaniaHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            cinemaniaHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            cinemaniaHpSettings.setBassValue(0);
            cinemaniaHpSettings.setTrebleValue(1);
            // These headphone gains equal Acoustic's headphone gains except in the first band,
            // which is 2 here and 0 there.
            cinemaniaHpSettings.setEQGains(new float[]{2, 3, -2, -2, -2, -1, 2, 0, 2, 2});
            cinemaniaHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA.getTag());
            cinemaniaHpSettings.setOutputType(2);
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.CINEMANIA, cinemaniaHpSettings);


            arenaOfValorEQPreset.setBandNum(bassTrebleAvenger.getNumOfBands());
            arenaOfValorEQPreset.setEQBands(bassTrebleAvenger.getEQBands());
            arenaOfValorEQPreset.setMaxGain(bassTrebleAvenger.getMaxGain());
            arenaOfValorEQPreset.setStepSize(bassTrebleAvenger.getStepSize());
            arenaOfValorEQPreset.setBassValue(0);
            arenaOfValorEQPreset.setTrebleValue(1);
            arenaOfValorEQPreset.setEQGains(new float[]{2, 2, 2, -2, -2, 2, 2, -3, 2, 0});
            arenaOfValorEQPreset.setOutputType(2);
            arenaOfValorEQPreset.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ARENA_OF_VALOR.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.ARENA_OF_VALOR, arenaOfValorEQPreset);

            SbxSoundProfileEqualizerSettings arenaOfValorHpSettings = new SbxSoundProfileEqualizerSettings();
            arenaOfValorHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            arenaOfValorHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            arenaOfValorHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            arenaOfValorHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            arenaOfValorHpSettings.setBassValue(0);
            arenaOfValorHpSettings.setTrebleValue(1);
            arenaOfValorHpSettings.setEQGains(new float[]{0, 2, 2, -2, 2, 1, 2, -2, 1, 2});
            arenaOfValorHpSettings.setOutputType(2);
            arenaOfValorHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ARENA_OF_VALOR.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.ARENA_OF_VALOR, arenaOfValorHpSettings);


            // From Classical on, each headphone variant repeats the speaker treble and gains
            // exactly. Editing one side alone makes the two diverge.
            SbxSoundProfileEqualizerSettings classicalPresetSettings = new SbxSoundProfileEqualizerSettings();
            classicalPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            classicalPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            classicalPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            classicalPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            classicalPresetSettings.setBassValue(0);
            classicalPresetSettings.setTrebleValue(3);
            classicalPresetSettings.setEQGains(new float[]{0, 0, 1.5f, 2, 1, 3, 1, 0, 3, 3});
            classicalPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CLASSICAL.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.CLASSICAL, classicalPresetSettings);

            SbxSoundProfileEqualizerSettings classicalHpSettings = new SbxSoundProfileEqualizerSettings();
            classicalHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            classicalHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            classicalHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            classicalHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            classicalHpSettings.setBassValue(0);
            classicalHpSettings.setTrebleValue(3);
            classicalHpSettings.setEQGains(new float[]{0, 0, 1.5f, 2, 1, 3, 1, 0, 3, 3});
            classicalHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CLASSICAL.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.CLASSICAL, classicalHpSettings);

            SbxSoundProfileEqualizerSettings countryPresetSettings = new SbxSoundProfileEqualizerSettings();
            countryPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            countryPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            countryPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            countryPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            countryPresetSettings.setBassValue(0);
            countryPresetSettings.setTrebleValue(3);
            countryPresetSettings.setEQGains(new float[]{0, 0, 0, 0, 2, 2.5f, 2.5f, 2, 3, 3});
            countryPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTRY.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.COUNTRY, countryPresetSettings);

            SbxSoundProfileEqualizerSettings countryHpSettings = new SbxSoundProfileEqualizerSettings();
            countryHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            countryHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            countryHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            countryHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            countryHpSettings.setBassValue(0);
            countryHpSettings.setTrebleValue(3);
            countryHpSettings.setEQGains(new float[]{0, 0, 0, 0, 2, 2.5f, 2.5f, 2, 3, 3});
            countryHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTRY.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.COUNTRY, countryHpSettings);

            SbxSoundProfileEqualizerSettings dancePresetSettings = new SbxSoundProfileEqualizerSettings();
            dancePresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            dancePresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            dancePresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            dancePresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            dancePresetSettings.setBassValue(0);
            // Treble takes fractional values too: Dance uses 2.5, and its gains include 0.5.
            dancePresetSettings.setTrebleValue(2.5f);
            dancePresetSettings.setEQGains(new float[]{0, 0, 1, 1.5f, .5f, 1.5f, 2, 1, 2.5f, 2.5f});
            dancePresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.DANCE.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.DANCE, dancePresetSettings);

            SbxSoundProfileEqualizerSettings danceHpSettings = new SbxSoundProfileEqualizerSettings();
            danceHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            danceHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            danceHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            danceHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            danceHpSettings.setBassValue(0);
            danceHpSettings.setTrebleValue(2.5f);
            danceHpSettings.setEQGains(new float[]{0, 0, 1, 1.5f, .5f, 1.5f, 2, 1, 2.5f, 2.5f});
            danceHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.DANCE.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.DANCE, danceHpSettings);

            SbxSoundProfileEqualizerSettings flatPresetSettings = new SbxSoundProfileEqualizerSettings();
            flatPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            flatPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            flatPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            flatPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            flatPresetSettings.setBassValue(0);
            // Flat sets bass, treble and all ten gains to zero on both sides.
            flatPresetSettings.setTrebleValue(0);
            flatPresetSettings.setEQGains(new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            flatPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.FLAT.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.FLAT, flatPresetSettings);

            SbxSoundProfileEqualizerSettings flatHpSettings = new SbxSoundProfileEqualizerSettings();
            flatHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            flatHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            flatHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            flatHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            flatHpSettings.setBassValue(0);
            flatHpSettings.setTrebleValue(0);
            flatHpSettings.setEQGains(new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            flatHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.FLAT.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.FLAT, flatHpSettings);


            SbxSoundProfileEqualizerSettings hipHopPresetSettings = new SbxSoundProfileEqualizerSettings();
            hipHopPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            hipHopPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            hipHopPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            hipHopPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            hipHopPresetSettings.setBassValue(0);
            // Hip Hop is the only preset with negative treble (-1), and its top three bands are
            // also cut.
            hipHopPresetSettings.setTrebleValue(-1);
            hipHopPresetSettings.setEQGains(new float[]{0, 0, 2, 2.5f, 1.5f, 2.5f, 0, -2.5f, -1, -1.5f});
            hipHopPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.HIP_HOP.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.HIP_HOP, hipHopPresetSettings);

            SbxSoundProfileEqualizerSettings hipHopHpSettings = new SbxSoundProfileEqualizerSettings();
            hipHopHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            hipHopHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            hipHopHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            hipHopHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            hipHopHpSettings.setBassValue(0);
            hipHopHpSettings.setTrebleValue(-1);
            hipHopHpSettings.setEQGains(new float[]{0, 0, 2, 2.5f, 1.5f, 2.5f, 0, -2.5f, -1, -1.5f});
            hipHopHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.HIP_HOP.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.HIP_HOP, hipHopHpSettings);


            SbxSoundProfileEqualizerSettings jazzPresetSettings = new SbxSoundProfileEqualizerSettings();
            jazzPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            jazzPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            jazzPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            jazzPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            jazzPresetSettings.setBassValue(0);
            jazzPresetSettings.setTrebleValue(3);
            jazzPresetSettings.setEQGains(new float[]{0, 0, 0, 2.5f, 2.5f, 3, 1, 1, 3, 3});
            jazzPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.JAZZ.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.JAZZ, jazzPresetSettings);

            SbxSoundProfileEqualizerSettings jazzHpSettings = new SbxSoundProfileEqualizerSettings();
            jazzHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            jazzHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            jazzHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            jazzHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            jazzHpSettings.setBassValue(0);
            jazzHpSettings.setTrebleValue(3);
            jazzHpSettings.setEQGains(new float[]{0, 0, 0, 2.5f, 2.5f, 3, 1, 1, 3, 3});
            jazzHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.JAZZ.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.JAZZ, jazzHpSettings);


            SbxSoundProfileEqualizerSettings popPresetSettings = new SbxSoundProfileEqualizerSettings();
            popPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            popPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            popPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            popPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            popPresetSettings.setBassValue(0);
            popPresetSettings.setTrebleValue(3);
            popPresetSettings.setEQGains(new float[]{0, 0, 1, 1, 0, 2.5f, .5f, .5f, 3, 3});
            popPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.POP.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.POP, popPresetSettings);


            SbxSoundProfileEqualizerSettings popHpSettings = new SbxSoundProfileEqualizerSettings();
            popHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            popHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            popHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            popHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            popHpSettings.setBassValue(0);
            popHpSettings.setTrebleValue(3);
            popHpSettings.setEQGains(new float[]{0, 0, 1, 1, 0, 2.5f, .5f, .5f, 3, 3});
            popHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.POP.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.POP, popHpSettings);


            SbxSoundProfileEqualizerSettings rAndBPresetSettings = new SbxSoundProfileEqualizerSettings();
            rAndBPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            rAndBPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            rAndBPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            rAndBPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            rAndBPresetSettings.setBassValue(0);
            rAndBPresetSettings.setTrebleValue(2);
            rAndBPresetSettings.setEQGains(new float[]{0, 0, 0, -1.5f, 2.5f, 1.5f, 2, 0, 2, 1});
            rAndBPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.R_AND_B.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.R_AND_B, rAndBPresetSettings);


            SbxSoundProfileEqualizerSettings rAndBhpSettings = new SbxSoundProfileEqualizerSettings();
            rAndBhpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            rAndBhpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            rAndBhpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            rAndBhpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            rAndBhpSettings.setBassValue(0);
            rAndBhpSettings.setTrebleValue(2);
            rAndBhpSettings.setEQGains(new float[]{0, 0, 0, -1.5f, 2.5f, 1.5f, 2, 0, 2, 1});
            rAndBhpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.R_AND_B.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.R_AND_B, rAndBhpSettings);


            SbxSoundProfileEqualizerSettings rockPresetSettings = new SbxSoundProfileEqualizerSettings();
            rockPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            rockPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            rockPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            rockPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            rockPresetSettings.setBassValue(0);
            rockPresetSettings.setTrebleValue(3);
            rockPresetSettings.setEQGains(new float[]{0, 0, 2, 1, 0, 3, 1, -1, 3, 3});
            rockPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ROCK.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.ROCK, rockPresetSettings);

            SbxSoundProfileEqualizerSettings rockHpSettings = new SbxSoundProfileEqualizerSettings();
            rockHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            rockHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            rockHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            rockHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            rockHpSettings.setBassValue(0);
            rockHpSettings.setTrebleValue(3);
            rockHpSettings.setEQGains(new float[]{0, 0, 2, 1, 0, 3, 1, -1, 3, 3});
            rockHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.ROCK.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.ROCK, rockHpSettings);


            SbxSoundProfileEqualizerSettings vocalPresetSettings = new SbxSoundProfileEqualizerSettings();
            vocalPresetSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            vocalPresetSettings.setEQBands(bassTrebleAvenger.getEQBands());
            vocalPresetSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            vocalPresetSettings.setStepSize(bassTrebleAvenger.getStepSize());
            vocalPresetSettings.setBassValue(0);
            // Vocal keeps treble at 0 while raising bands five to seven by 3.
            vocalPresetSettings.setTrebleValue(0);
            vocalPresetSettings.setEQGains(new float[]{0, 0, -1.5f, -.5f, 3, 3, 3, 0, 0, 1});
            vocalPresetSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.VOCAL.getTag());
            sbxSoundExpProfileDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.VOCAL, vocalPresetSettings);


            SbxSoundProfileEqualizerSettings vocalHpSettings = new SbxSoundProfileEqualizerSettings();
            vocalHpSettings.setBandNum(bassTrebleAvenger.getNumOfBands());
            vocalHpSettings.setEQBands(bassTrebleAvenger.getEQBands());
            vocalHpSettings.setMaxGain(bassTrebleAvenger.getMaxGain());
            vocalHpSettings.setStepSize(bassTrebleAvenger.getStepSize());
            vocalHpSettings.setBassValue(0);
            vocalHpSettings.setTrebleValue(0);
            vocalHpSettings.setEQGains(new float[]{0, 0, -1.5f, -.5f, 3, 3, 3, 0, 0, 1});
            vocalHpSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.VOCAL.getTag());
            sbxSoundExpProfileDBHelper.updateEQPresetHP(SbxSoundProfileEqualizerSettings.EQPreset.VOCAL, vocalHpSettings);


            // Voice morph presets
            SbxProfileVoiceSettings voiceSettingData1 = new SbxProfileVoiceSettings();
            voiceSettingData1.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData1.setPresetName("Neutral");
            // Neutral keeps fields five to seven at 1.0 and the last two at 0.0. Several presets
            // change only one field from it: Chipmunk changes field six to 0.601627, and Emo
            // changes field seven to 0.2.
            voiceSettingData1.setPresetValues("1,400.0f,1400.0f,2000.0f,1.0f,1.0f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData1);

            SbxProfileVoiceSettings voiceSettingData2 = new SbxProfileVoiceSettings();
            voiceSettingData2.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData2.setPresetName("Male");
            voiceSettingData2.setPresetValues("1,400.0f,1400.0f,2000.0f,0.6f,1.05f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData2);

            SbxProfileVoiceSettings voiceSettingData3 = new SbxProfileVoiceSettings();
            voiceSettingData3.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData3.setPresetName("Female");
            voiceSettingData3.setPresetValues("1,400.0f,1400.0f,2220.0f,2.37f,0.92f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData3);

            SbxProfileVoiceSettings voiceSettingData4 = new SbxProfileVoiceSettings();
            voiceSettingData4.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData4.setPresetName("Kid");
            voiceSettingData4.setPresetValues("1,400.0f,1400.0f,2000.0f,3.0f,0.66f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData4);

            SbxProfileVoiceSettings voiceSettingData5 = new SbxProfileVoiceSettings();
            voiceSettingData5.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData5.setPresetName("Elderly");
            voiceSettingData5.setPresetValues("1,713.0f,1500.0f,1800.0f,1.4f,1.45f,1.0f,0.1818f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData5);

            SbxProfileVoiceSettings voiceSettingData6 = new SbxProfileVoiceSettings();
            voiceSettingData6.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData6.setPresetName("Deep_Voice");
            voiceSettingData6.setPresetValues("1,339.5443f,1362.496f,2046.0f,0.4291186f,1.201318f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData6);

            SbxProfileVoiceSettings voiceSettingData7 = new SbxProfileVoiceSettings();
            voiceSettingData7.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData7.setPresetName("Elf");
            voiceSettingData7.setPresetValues("1,398.0f,1395.0f,2451.0f,1.11f,0.96f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData7);

            SbxProfileVoiceSettings voiceSettingData8 = new SbxProfileVoiceSettings();
            voiceSettingData8.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData8.setPresetName("Dwarf");
            voiceSettingData8.setPresetValues("1,294.0f,1527.0f,2055.0f,0.77f,0.97f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData8);

            SbxProfileVoiceSettings voiceSettingData9 = new SbxProfileVoiceSettings();
            voiceSettingData9.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData9.setPresetName("Demon");
            voiceSettingData9.setPresetValues("1,453.0f,1544.0f,2600.0f,0.69f,2.0f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData9);


            SbxProfileVoiceSettings voiceSettingData10 = new SbxProfileVoiceSettings();
            voiceSettingData10.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData10.setPresetName("Infiltrator");
            voiceSettingData10.setPresetValues("1,200.0f,1370.0f,2000.0f,1.24f,1.06f,1.0f,0.13f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData10);

            SbxProfileVoiceSettings voiceSettingData11 = new SbxProfileVoiceSettings();
            voiceSettingData11.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData11.setPresetName("Brute");
            voiceSettingData11.setPresetValues("1,383.0f,1428.0f,2550.0f,0.65f,1.31138f,1.0f,0.03f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData11);

            SbxProfileVoiceSettings voiceSettingData12 = new SbxProfileVoiceSettings();
            voiceSettingData12.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData12.setPresetName("Orc");
            voiceSettingData12.setPresetValues("1,468.0f,1321.0f,2200.0f,0.66f,1.5f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData12);

            SbxProfileVoiceSettings voiceSettingData13 = new SbxProfileVoiceSettings();
            voiceSettingData13.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData13.setPresetName("Marine");
            voiceSettingData13.setPresetValues("1,388.0f,1155.0f,1848.0f,0.8f,1.08f,0.54f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData13);

            SbxProfileVoiceSettings voiceSettingData14 = new SbxProfileVoiceSettings();
            voiceSettingData14.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData14.setPresetName("Chipmunk");
            voiceSettingData14.setPresetValues("1,400.0f,1400.0f,2000.0f,1.0f,0.601627f,1.0f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData14);

            SbxProfileVoiceSettings voiceSettingData15 = new SbxProfileVoiceSettings();
            voiceSettingData15.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData15.setPresetName("Robot");
            voiceSettingData15.setPresetValues("1,400.0f,1400.0f,2000.0f,1.394f,1.0f,-0.00824,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData15);

            SbxProfileVoiceSettings voiceSettingData16 = new SbxProfileVoiceSettings();
            voiceSettingData16.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData16.setPresetName("Unstable");
            // Unstable keeps Neutral's first four fields but takes fields five and six from Female
            // (2.37 and 0.92), and it sets field seven to 2.5.
            voiceSettingData16.setPresetValues("1,400.0f,1400.0f,2000.0f,2.37f,0.92f,2.5f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData16);

            SbxProfileVoiceSettings voiceSettingData17 = new SbxProfileVoiceSettings();
            voiceSettingData17.setPresetType(SbxProfileVoiceSettings.PresetType.VOICEFX_MEGAPHONE);
            voiceSettingData17.setPresetName("Emo");
            voiceSettingData17.setPresetValues("1,400.0f,1400.0f,2000.0f,1.0f,1.0f,0.2f,0.0f,0.0f");
            sbxSoundExpProfileDBHelper.createVoiceMorphSettings(voiceSettingData17);

            // Lighting profiles
            int[] rainbowColorArray = {1, 1, Color.parseColor("#FF0000"), 1, Color.parseColor("#FF7F00"),
                    1, Color.parseColor("#FFFF00"), 1, Color.parseColor("#00FF00"), 1,
                    Color.parseColor("#0000FF"), 1, Color.parseColor("#4B0082"), 1, Color.parseColor("#8B00FF")};
            // The array above sets the layout every color array here follows: one leading value,
            // then one (value, color) pair per group. Seven groups give 1 + 7 × 2 = 15 ints, and
            // one group gives 3. Color.parseColor on a six-digit hex returns the color with alpha
            // FF, so "#FF0000" becomes 0xFFFF0000, which is -65536 as an int. Arrays.toString then
            // stores the text "[1, 1, -65536, 1, ...]", with brackets and comma-space separators.
            // This differs from the plain comma lists passed to setGroupIndex and
            // setCustomColorValues.
            SbxLightingProfile rainbow = new SbxLightingProfile();
            rainbow.setLightingName("wave_rainbow");
            rainbow.setLEDMode(SbxLightingProfile.LEDMode.WAVE);
            rainbow.setColor(Arrays.toString(rainbowColorArray));
            rainbow.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            rainbow.setBouncing(0);
            rainbow.setSpeed(2500);
            rainbow.setNoOfGroups(7);
            rainbow.setStartIndex(0);
            // The group index has 49 entries, seven per group, numbered 1 to 7 to match
            // setNoOfGroups(7). The custom color list below names the same seven colors as the
            // array, in the same order. The color array, this index and that list must change
            // together.
            rainbow.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            rainbow.setCustomColorValues("#FF0000,#FF7F00,#FFFF00,#00FF00,#0000FF,#4B0082,#8B00FF");
            sbxSoundExpProfileDBHelper.createLightingSettings(rainbow);

            // This profile uses a single group, so the array has one pair after the leading value.
            // Its group index still lists 49 entries, all 1, the same length as the seven-group
            // profiles.
            int[] soloOrangeColorArray = {1, 0xCA, Color.parseColor("#FF9D00")};
            SbxLightingProfile soloOrange = new SbxLightingProfile();
            soloOrange.setLightingName("solo_orange");
            soloOrange.setLEDMode(SbxLightingProfile.LEDMode.STATIC);
            soloOrange.setColor(Arrays.toString(soloOrangeColorArray));
            soloOrange.setNoOfGroups(1);
            soloOrange.setStartIndex(0);
            soloOrange.setGroupIndex("1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1");
            soloOrange.setCustomColorValues("#FF9D00");
            sbxSoundExpProfileDBHelper.createLightingSettings(soloOrange);

            int[] iceBlueColorArray = {1, 0x11, Color.parseColor("#3091AD"), 1, Color.parseColor("#000000"),
                    1, Color.parseColor("#000000"), 1, Color.parseColor("#000000"), 1,
                    Color.parseColor("#000000"), 1, Color.parseColor("#000000"), 1, Color.parseColor("#000000")};
            SbxLightingProfile waveIceBlue = new SbxLightingProfile();
            waveIceBlue.setLightingName("wave_ice_blue");
            waveIceBlue.setLEDMode(SbxLightingProfile.LEDMode.WAVE);
            waveIceBlue.setColor(Arrays.toString(iceBlueColorArray));
            waveIceBlue.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            // Ice Blue is the only wave profile with bouncing set to 1. Only its first group has a
            // color; the other six are #000000.
            waveIceBlue.setBouncing(1);
            waveIceBlue.setSpeed(1000);
            waveIceBlue.setNoOfGroups(7);
            waveIceBlue.setStartIndex(0);
            waveIceBlue.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            waveIceBlue.setCustomColorValues("#3091AD,#000000,#000000,#000000,#000000,#000000,#000000");
            sbxSoundExpProfileDBHelper.createLightingSettings(waveIceBlue);

            int[] redColorArray = {1, 1, Color.parseColor("#F70904"), 1, Color.parseColor("#F70904"), 1, Color.parseColor("#F70904"),
                    1, Color.parseColor("#F70904"), 1, Color.parseColor("#F70904"), 1, Color.parseColor("#F70904"),
                    1, Color.parseColor("#F70904")};
            SbxLightingProfile pulsateRed = new SbxLightingProfile();
            pulsateRed.setLightingName("pulsate_red");
            // Pulsate and static profiles leave bouncing unset. Pulsate Red also leaves the
            // direction unset, while pulsate_PUBG sets one.
            pulsateRed.setLEDMode(SbxLightingProfile.LEDMode.PULSATE);
            pulsateRed.setColor(Arrays.toString(redColorArray));
            pulsateRed.setSpeed(2000);
            pulsateRed.setNoOfGroups(7);
            pulsateRed.setStartIndex(0);
            pulsateRed.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            pulsateRed.setCustomColorValues("#F70904,#F70904,#F70904,#F70904,#F70904,#F70904,#F70904");
            sbxSoundExpProfileDBHelper.createLightingSettings(pulsateRed);

            int[] fireColorArray = {1, 1, Color.parseColor("#FA3300"), 1, Color.parseColor("#FA3300"), 1, Color.parseColor("#FF0000"),
                    1, Color.parseColor("#FA7E0C"), 1, Color.parseColor("#FA3300"), 1, Color.parseColor("#FF0000"),
                    1, Color.parseColor("#F57A14")};
            SbxLightingProfile fireLightingProfile = new SbxLightingProfile();
            fireLightingProfile.setLightingName("wave_fire");
            fireLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.WAVE);
            fireLightingProfile.setColor(Arrays.toString(fireColorArray));
            fireLightingProfile.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            fireLightingProfile.setBouncing(0);
            fireLightingProfile.setSpeed(500);
            fireLightingProfile.setNoOfGroups(7);
            fireLightingProfile.setStartIndex(0);
            fireLightingProfile.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            fireLightingProfile.setCustomColorValues("#FA3300,#FA3300,#FF0000,#FA7E0C,#FA3300,#FF0000,#F57A14");
            sbxSoundExpProfileDBHelper.createLightingSettings(fireLightingProfile);

            // 0x7F and 127 are the same value written two ways. Only the first three groups carry
            // a color, and the last four are #000000.
            int[] greenColorArray = {1, 0x7F, Color.parseColor("#09F207"), 127, Color.parseColor("#09F207"), 127, Color.parseColor("#09F207"),
                    1, Color.parseColor("#000000"), 1, Color.parseColor("#000000"), 1, Color.parseColor("#000000"),
                    1, Color.parseColor("#000000")};
            SbxLightingProfile greenLightingProfile = new SbxLightingProfile();
            greenLightingProfile.setLightingName("wave_green");
            greenLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.WAVE);
            greenLightingProfile.setColor(Arrays.toString(greenColorArray));
            greenLightingProfile.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            greenLightingProfile.setBouncing(0);
            greenLightingProfile.setSpeed(2500);
            greenLightingProfile.setNoOfGroups(7);
            greenLightingProfile.setStartIndex(0);
            greenLightingProfile.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            greenLightingProfile.setCustomColorValues("#09F207,#09F207,#09F207,#000000,#000000,#000000,#000000");
            sbxSoundExpProfileDBHelper.createLightingSettings(greenLightingProfile);

            int[] blueColorArray = {1, 1, Color.parseColor("#23CCF6"), 1, Color.parseColor("#000000"), 1, Color.parseColor("#000000"),
                    1, Color.parseColor("#000000"), 1, Color.parseColor("#000000"), 1, Color.parseColor("#000000"),
                    1, Color.parseColor("#000000")};
            SbxLightingProfile blueLightingProfile = new SbxLightingProfile();
            blueLightingProfile.setLightingName("wave_blue");
            blueLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.WAVE);
            blueLightingProfile.setColor(Arrays.toString(blueColorArray));
            blueLightingProfile.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            blueLightingProfile.setBouncing(0);
            blueLightingProfile.setSpeed(714);
            blueLightingProfile.setNoOfGroups(7);
            blueLightingProfile.setStartIndex(0);
            blueLightingProfile.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            blueLightingProfile.setCustomColorValues("#23CCF6,#000000,#000000,#000000,#000000,#000000,#000000");
            sbxSoundExpProfileDBHelper.createLightingSettings(blueLightingProfile);

            // Neutral and Aurora set only a name, an LED mode and a speed. Colors, groups, start
            // index and custom colors keep whatever SbxLightingProfile defaults to.
            SbxLightingProfile neutralLightingProfile = new SbxLightingProfile();
            neutralLightingProfile.setLightingName("neutral_profile");
            neutralLightingProfile.setLightingName("Neutral");
            neutralLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.COLOUR_CYCLE);
            neutralLightingProfile.setSpeed(500);
            sbxSoundExpProfileDBHelper.createLightingSettings(neutralLightingProfile);

            SbxLightingProfile auroraLightingProfile = new SbxLightingProfile();
            auroraLightingProfile.setLightingName("aurora");
            auroraLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.AURORA);
            auroraLightingProfile.setSpeed(2000);
            sbxSoundExpProfileDBHelper.createLightingSettings(auroraLightingProfile);

            // The leading value here is 2 and the group index below runs 2 to 8, while the start
            // index stays 0. Every other profile starts both the leading value and the group
            // numbers at 1. All seven pairs in this array use 0x42.
            int[] moodColorArray = {2, 0x42, Color.parseColor("#F5D014"), 0x42, Color.parseColor("#F5D014"), 0x42,
                    Color.parseColor("#F57A14"), 0x42, Color.parseColor("#F57A14"), 0x42, Color.parseColor("#F57A14"),
                    0x42, Color.parseColor("#F5D014"), 0x42, Color.parseColor("#F5D014")};
            SbxLightingProfile moodLightingProfile = new SbxLightingProfile();
            moodLightingProfile.setLightingName("mood_yellow");
            moodLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.STATIC);
            moodLightingProfile.setColor(Arrays.toString(moodColorArray));
            moodLightingProfile.setNoOfGroups(7);
            moodLightingProfile.setStartIndex(0);
            moodLightingProfile.setGroupIndex("2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7,8,8,8,8,8,8,8");
            moodLightingProfile.setCustomColorValues("#F5D014,#F5D014,#F57A14,#F57A14,#F57A14,#F5D014,#F5D014");
            sbxSoundExpProfileDBHelper.createLightingSettings(moodLightingProfile);


            int[] pubgColorArray = {1, 1, Color.parseColor("#FF7D00"), 1, Color.parseColor("#FF7D00"), 1, Color.parseColor("#FF7D00"),
                    1, Color.parseColor("#FF7D00"), 1, Color.parseColor("#FF7D00"), 1, Color.parseColor("#FF7D00"),
                    1, Color.parseColor("#FF7D00")};
            SbxLightingProfile pubgLightingProfile = new SbxLightingProfile();
            pubgLightingProfile.setLightingName("pulsate_PUBG");
            pubgLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.PULSATE);
            pubgLightingProfile.setColor(Arrays.toString(pubgColorArray));
            pubgLightingProfile.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            pubgLightingProfile.setSpeed(1333);
            pubgLightingProfile.setNoOfGroups(7);
            pubgLightingProfile.setStartIndex(0);
            pubgLightingProfile.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            pubgLightingProfile.setCustomColorValues("#FF7D00,#FF7D00,#FF7D00,#FF7D00,#FF7D00,#FF7D00,#FF7D00");
            sbxSoundExpProfileDBHelper.createLightingSettings(pubgLightingProfile);

            int[] valorColorArray = {1, 1, Color.parseColor("#FF0101"), 1, Color.parseColor("#FF0101"), 1, Color.parseColor("#FF0101"),
                    1, Color.parseColor("#FF0101"), 1, Color.parseColor("#0009FF"), 1, Color.parseColor("#0009FF"),
                    1, Color.parseColor("#0009FF")};
            SbxLightingProfile valorLightingProfile = new SbxLightingProfile();
            valorLightingProfile.setLightingName("wave_valor");
            valorLightingProfile.setLEDMode(SbxLightingProfile.LEDMode.WAVE);
            valorLightingProfile.setColor(Arrays.toString(valorColorArray));
            valorLightingProfile.setLEDDirection(SbxLightingProfile.LEDDirection.LEFT_TO_RIGHT);
            valorLightingProfile.setBouncing(0);
            valorLightingProfile.setSpeed(750);
            valorLightingProfile.setNoOfGroups(7);
            valorLightingProfile.setStartIndex(0);
            valorLightingProfile.setGroupIndex("1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,4,4,4,4,4,4,4,5,5,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7,7,7,7,7");
            valorLightingProfile.setCustomColorValues("#FF0101,#FF0101,#FF0101,#FF0101,#0009FF,#0009FF,#0009FF");
            sbxSoundExpProfileDBHelper.createLightingSettings(valorLightingProfile);


            // This is reached only after every helper call above has returned, so a throw anywhere
            // earlier leaves the flag false.
            isDBIntialized = true;
            return true;
        }
        return false;
    }

    /**
     * Writes the five generic profiles first (gaming, concert, cinema, night, neutral), then the
     * seven game profiles. Each profile object is filled in completely before it is handed to the
     * helper. Returns false without writing anything when either argument is null.
     */
    @Override
    public boolean upgrade(Activity act, SbxSoundExpProfileDBHelper helper){
        // A null in either argument stops the method before any profile is built or written.
        if((null == act) || (null == helper))
        {
            return false;
        }
        //----------------------------------------generic profile start---------------------------------------------//

        SbxSoundExpProfile sbxSoundExpProfile_gaming = new SbxSoundExpProfile();
        sbxSoundExpProfile_gaming.setName("GAMING");
        sbxSoundExpProfile_gaming.setShortName("gaming_profile");
        sbxSoundExpProfile_gaming.setType(SbxSoundExpProfile.Type.DEFAULT);
        // Gaming is the only generic profile with a non-negative index (0). The other generic
        // profiles use -1, and the game profiles use values from 5 to 12.
        sbxSoundExpProfile_gaming.setIndex(0);
        sbxSoundExpProfile_gaming.setState(SbxSoundExpProfile.State.UNKNOWN);
        // Every profile in this method gets the same values for slot index (-1), type (DEFAULT),
        // state (UNKNOWN), modifiable (true) and the default-setting-changed flag (false). Only
        // names, indices, desc types, descriptions, images and lighting differ, so keep these
        // shared values in step when adding a profile.
        sbxSoundExpProfile_gaming.setSlotIndex(-1);
        sbxSoundExpProfile_gaming.setModifiable(true);
        sbxSoundExpProfile_gaming.setDescType(9);
        sbxSoundExpProfile_gaming.setDescSubType(0);
        sbxSoundExpProfile_gaming.setDescriptionShort("gaming_description_short");
        sbxSoundExpProfile_gaming.setImageSmall("ic_icn_game_small");
        sbxSoundExpProfile_gaming.setImageLarge("img_gaming");
        sbxSoundExpProfile_gaming.setImageBackground("img_background_gaming");
        // Every profile in this method carries the same product name.
        sbxSoundExpProfile_gaming.setProductName("SBXProStudio");
        sbxSoundExpProfile_gaming.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_gaming.setCreatorProfession("");
        sbxSoundExpProfile_gaming.setOrder("");

        sbxSoundExpProfile_gaming.setLigting("wave_ice_blue");
        sbxSoundExpProfile_gaming.setIsLightingOn(1);
        sbxSoundExpProfile_gaming.setIsDefaultSettingChanged(false);
        // Each block calls createProfileTable and then the matching create...Profile with the same
        // object. Every profile below keeps that order, so a new profile should follow it too.
        helper.createProfileTable(sbxSoundExpProfile_gaming);
        createGamingProfile(helper, sbxSoundExpProfile_gaming);

        //----------------------------------------CONCERT start------------------------------------------------------//
        SbxSoundExpProfile sbxSoundExpProfile_concert = new SbxSoundExpProfile();
        sbxSoundExpProfile_concert.setName("CONCERT");
        sbxSoundExpProfile_concert.setShortName("concert_profile");
        sbxSoundExpProfile_concert.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_concert.setIndex(-1);
        sbxSoundExpProfile_concert.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_concert.setSlotIndex(-1);
        sbxSoundExpProfile_concert.setModifiable(true);
        sbxSoundExpProfile_concert.setDescType(3);
        sbxSoundExpProfile_concert.setDescSubType(0);
        // Only concert, cinema, night and neutral get a long description. Gaming and all the game
        // profiles set only the short one.
        sbxSoundExpProfile_concert.setDescriptionLong("concert_description_long");
        sbxSoundExpProfile_concert.setDescriptionShort("concert_description_short");
        sbxSoundExpProfile_concert.setImageSmall("ic_icn_concert_small");
        sbxSoundExpProfile_concert.setImageLarge("img_music");
        sbxSoundExpProfile_concert.setImageBackground("img_background_concert");
        sbxSoundExpProfile_concert.setProductName("SBXProStudio");
        sbxSoundExpProfile_concert.setCreatorName("Avery");
        sbxSoundExpProfile_concert.setCreatorProfession("DJ Sample");
        sbxSoundExpProfile_concert.setOrder("");

        sbxSoundExpProfile_concert.setLigting("wave_rainbow");
        sbxSoundExpProfile_concert.setIsLightingOn(1);
        sbxSoundExpProfile_concert.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_concert);
        createConcertProfile(helper, sbxSoundExpProfile_concert);

        //----------------------------------------CINEMA start-------------------------------------------------------//
        SbxSoundExpProfile sbxSoundExpProfile_cinema = new SbxSoundExpProfile();
        sbxSoundExpProfile_cinema.setName("CINEMA");
        sbxSoundExpProfile_cinema.setShortName("cinema_profile");
        sbxSoundExpProfile_cinema.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_cinema.setIndex(-1);
        sbxSoundExpProfile_cinema.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_cinema.setSlotIndex(-1);
        sbxSoundExpProfile_cinema.setModifiable(true);
        sbxSoundExpProfile_cinema.setDescType(2);
        sbxSoundExpProfile_cinema.setDescSubType(0);
        sbxSoundExpProfile_cinema.setDescriptionLong("cinema_description_long");
        sbxSoundExpProfile_cinema.setDescriptionShort("cinema_description_short");
        sbxSoundExpProfile_cinema.setImageSmall("ic_icn_cinema_small");
        sbxSoundExpProfile_cinema.setImageLarge("sbx_img_movie_info");
        sbxSoundExpProfile_cinema.setImageBackground("img_background_cinema");
        sbxSoundExpProfile_cinema.setProductName("SBXProStudio");
        sbxSoundExpProfile_cinema.setCreatorName("Jordan");
        sbxSoundExpProfile_cinema.setCreatorProfession("Sound Designer");
        sbxSoundExpProfile_cinema.setOrder("");

        sbxSoundExpProfile_cinema.setLigting("solo_orange");
        sbxSoundExpProfile_cinema.setIsLightingOn(1);
        sbxSoundExpProfile_cinema.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_cinema);
        createCinemaProfile(helper, sbxSoundExpProfile_cinema);

        //----------------------------------------NIGHT start--------------------------------------------------------//
        SbxSoundExpProfile sbxSoundExpProfile_night = new SbxSoundExpProfile();
        sbxSoundExpProfile_night.setName("NIGHT");
        sbxSoundExpProfile_night.setShortName("night_profile");
        sbxSoundExpProfile_night.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_night.setIndex(-1);
        sbxSoundExpProfile_night.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_night.setSlotIndex(-1);
        sbxSoundExpProfile_night.setModifiable(true);
        sbxSoundExpProfile_night.setDescType(8);
        sbxSoundExpProfile_night.setDescSubType(0);
        sbxSoundExpProfile_night.setDescriptionLong("night_description_long");
        sbxSoundExpProfile_night.setDescriptionShort("night_description_short");
        sbxSoundExpProfile_night.setImageSmall("ic_icn_night_small");
        sbxSoundExpProfile_night.setImageLarge("img_night");
        sbxSoundExpProfile_night.setImageBackground("img_background_night");
        sbxSoundExpProfile_night.setProductName("SBXProStudio");
        sbxSoundExpProfile_night.setCreatorName("Morgan");
        sbxSoundExpProfile_night.setCreatorProfession("Audio Enthusiast");
        sbxSoundExpProfile_night.setOrder("");

        sbxSoundExpProfile_night.setLigting("aurora");
        sbxSoundExpProfile_night.setIsLightingOn(1);
        sbxSoundExpProfile_night.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_night);
        createNightProfile(helper, sbxSoundExpProfile_night);

        //----------------------------------------NEUTRAL start-----------------------------------------------------//
        SbxSoundExpProfile sbxSoundExpProfile_neutral = new SbxSoundExpProfile();
        sbxSoundExpProfile_neutral.setName("NEUTRAL");
        sbxSoundExpProfile_neutral.setShortName("neutral_profile");
        sbxSoundExpProfile_neutral.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_neutral.setIndex(-1);
        sbxSoundExpProfile_neutral.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_neutral.setSlotIndex(-1);
        sbxSoundExpProfile_neutral.setModifiable(true);
        sbxSoundExpProfile_neutral.setDescType(11);
        sbxSoundExpProfile_neutral.setDescSubType(0);
        sbxSoundExpProfile_neutral.setDescriptionShort("");
        sbxSoundExpProfile_neutral.setDescriptionShort("neutral_description_short");
        sbxSoundExpProfile_neutral.setDescriptionLong("neutral_description_long");
        sbxSoundExpProfile_neutral.setImageSmall("ic_icn_neutral_small");
        sbxSoundExpProfile_neutral.setImageLarge("img_neutral");
        sbxSoundExpProfile_neutral.setImageBackground("img_background_neutral");
        sbxSoundExpProfile_neutral.setProductName("SBXProStudio");
        sbxSoundExpProfile_neutral.setCreatorName("Casey");
        sbxSoundExpProfile_neutral.setCreatorProfession("Musician");
        sbxSoundExpProfile_neutral.setOrder("");

        // Neutral is the only profile here with lighting off (0); every other profile passes 1.
        // Its lighting name is also set after the on/off flag, the reverse of the other blocks.
        sbxSoundExpProfile_neutral.setIsLightingOn(0);
        sbxSoundExpProfile_neutral.setLigting("Neutral");
        sbxSoundExpProfile_neutral.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_neutral);
        createNeutralProfile(helper, sbxSoundExpProfile_neutral);

        //----------------------------------------generic profile end------------------------------------------------//

        //----------------------------------------game profile start-----------------------------------------------------//

        SbxSoundExpProfile sbxSoundExpProfile_battlefield1 = new SbxSoundExpProfile();
        sbxSoundExpProfile_battlefield1.setName("BATTLEFIELD 1");
        sbxSoundExpProfile_battlefield1.setShortName("battlefield1_profile");
        sbxSoundExpProfile_battlefield1.setType(SbxSoundExpProfile.Type.DEFAULT);
        // In this method the game profile indices are 5, 6, 7, 8, 10, 11 and 12, and 9 is not
        // assigned. Check which numbers are already taken before giving a new profile an index.
        sbxSoundExpProfile_battlefield1.setIndex(5);
        sbxSoundExpProfile_battlefield1.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_battlefield1.setSlotIndex(-1);
        sbxSoundExpProfile_battlefield1.setModifiable(true);
        sbxSoundExpProfile_battlefield1.setDescType(7);
        // The game profiles share desc type 7, except Dota 2, which uses 6. Each game profile has
        // its own sub type between 11 and 17, while the generic profiles all use sub type 0.
        sbxSoundExpProfile_battlefield1.setDescSubType(13);
        sbxSoundExpProfile_battlefield1.setDescriptionShort("");
        sbxSoundExpProfile_battlefield1.setDescriptionShort("battlefield1_description_short");
        sbxSoundExpProfile_battlefield1.setImageSmall("ic_icn_battlefield_small");
        sbxSoundExpProfile_battlefield1.setImageLarge("img_battlefield");
        sbxSoundExpProfile_battlefield1.setImageBackground("img_background_battlefield");
        sbxSoundExpProfile_battlefield1.setProductName("SBXProStudio");
        sbxSoundExpProfile_battlefield1.setCreatorName("Riley");
        sbxSoundExpProfile_battlefield1.setCreatorProfession("Mastering Engineer");
        sbxSoundExpProfile_battlefield1.setOrder("");
        sbxSoundExpProfile_battlefield1.setLigting("wave_fire");
        sbxSoundExpProfile_battlefield1.setIsLightingOn(1);
        sbxSoundExpProfile_battlefield1.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_battlefield1);
        createBattlefield1Profile(helper, sbxSoundExpProfile_battlefield1);

        SbxSoundExpProfile sbxSoundExpProfile_callofduty = new SbxSoundExpProfile();
        sbxSoundExpProfile_callofduty.setName("CALL OF DUTY: INFINITE WARFARE");
        sbxSoundExpProfile_callofduty.setShortName("callofduty_profile");
        sbxSoundExpProfile_callofduty.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_callofduty.setIndex(6);
        sbxSoundExpProfile_callofduty.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_callofduty.setSlotIndex(-1);
        sbxSoundExpProfile_callofduty.setModifiable(true);
        sbxSoundExpProfile_callofduty.setDescType(7);
        sbxSoundExpProfile_callofduty.setDescSubType(14);
        sbxSoundExpProfile_callofduty.setDescriptionShort("");
        sbxSoundExpProfile_callofduty.setDescriptionShort("callofduty_description_short");
        sbxSoundExpProfile_callofduty.setImageSmall("ic_icn_call_of_duty_small");
        sbxSoundExpProfile_callofduty.setImageLarge("img_call_of_duty");
        sbxSoundExpProfile_callofduty.setImageBackground("img_background_call_of_duty");
        sbxSoundExpProfile_callofduty.setProductName("SBXProStudio");
        sbxSoundExpProfile_callofduty.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_callofduty.setCreatorProfession("");
        sbxSoundExpProfile_callofduty.setOrder("");
        sbxSoundExpProfile_callofduty.setLigting("wave_green");
        sbxSoundExpProfile_callofduty.setIsLightingOn(1);
        sbxSoundExpProfile_callofduty.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_callofduty);
        createCallOfDutyProfile(helper, sbxSoundExpProfile_callofduty);

        SbxSoundExpProfile sbxSoundExpProfile_counterstrike = new SbxSoundExpProfile();
        sbxSoundExpProfile_counterstrike.setName("COUNTERSTRIKE: GLOBAL OFFENSIVE");
        sbxSoundExpProfile_counterstrike.setShortName("counterstrike_profile");
        sbxSoundExpProfile_counterstrike.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_counterstrike.setIndex(7);
        sbxSoundExpProfile_counterstrike.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_counterstrike.setSlotIndex(-1);
        sbxSoundExpProfile_counterstrike.setModifiable(true);
        sbxSoundExpProfile_counterstrike.setDescType(7);
        sbxSoundExpProfile_counterstrike.setDescSubType(12);
        sbxSoundExpProfile_counterstrike.setDescriptionShort("");
        sbxSoundExpProfile_counterstrike.setDescriptionShort("counterstrike_description_short");
        sbxSoundExpProfile_counterstrike.setImageSmall("ic_icn_counterstrike_small");
        sbxSoundExpProfile_counterstrike.setImageLarge("img_counter_strike");
        sbxSoundExpProfile_counterstrike.setImageBackground("img_background_counter_strike");
        sbxSoundExpProfile_counterstrike.setProductName("SBXProStudio");
        sbxSoundExpProfile_counterstrike.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_counterstrike.setCreatorProfession("");
        sbxSoundExpProfile_counterstrike.setOrder("");
        sbxSoundExpProfile_counterstrike.setLigting("pulsate_red");
        sbxSoundExpProfile_counterstrike.setIsLightingOn(1);
        sbxSoundExpProfile_counterstrike.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_counterstrike);
        createCounterStrikeProfile(helper, sbxSoundExpProfile_counterstrike);

        SbxSoundExpProfile sbxSoundExpProfile_dota2 = new SbxSoundExpProfile();
        sbxSoundExpProfile_dota2.setName("DOTA 2");
        sbxSoundExpProfile_dota2.setShortName("dota2_profile");
        sbxSoundExpProfile_dota2.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_dota2.setIndex(8);
        sbxSoundExpProfile_dota2.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_dota2.setSlotIndex(-1);
        sbxSoundExpProfile_dota2.setModifiable(true);
        sbxSoundExpProfile_dota2.setDescType(6);
        sbxSoundExpProfile_dota2.setDescSubType(11);
        sbxSoundExpProfile_dota2.setDescriptionShort("");
        sbxSoundExpProfile_dota2.setDescriptionShort("dota2_description_short");
        sbxSoundExpProfile_dota2.setImageSmall("ic_icn_dota_small");
        sbxSoundExpProfile_dota2.setImageLarge("img_dota");
        sbxSoundExpProfile_dota2.setImageBackground("img_background_dota");
        sbxSoundExpProfile_dota2.setProductName("SBXProStudio");
        sbxSoundExpProfile_dota2.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_dota2.setCreatorProfession("");
        sbxSoundExpProfile_dota2.setOrder("");
        sbxSoundExpProfile_dota2.setLigting("wave_blue");
        sbxSoundExpProfile_dota2.setIsLightingOn(1);
        sbxSoundExpProfile_dota2.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_dota2);
        createDota2Profile(helper, sbxSoundExpProfile_dota2);

        SbxSoundExpProfile sbxSoundExpProfile_overwatch = new SbxSoundExpProfile();
        sbxSoundExpProfile_overwatch.setName("OVERWATCH");
        sbxSoundExpProfile_overwatch.setShortName("overwatch_profile");
        sbxSoundExpProfile_overwatch.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_overwatch.setIndex(10);
        sbxSoundExpProfile_overwatch.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_overwatch.setSlotIndex(-1);
        sbxSoundExpProfile_overwatch.setModifiable(true);
        sbxSoundExpProfile_overwatch.setDescType(7);
        sbxSoundExpProfile_overwatch.setDescSubType(15);
        sbxSoundExpProfile_overwatch.setDescriptionShort("");
        sbxSoundExpProfile_overwatch.setDescriptionShort("overwatch_description_short");
        sbxSoundExpProfile_overwatch.setImageSmall("ic_icn_overwatch_small");
        sbxSoundExpProfile_overwatch.setImageLarge("img_overwatch");
        sbxSoundExpProfile_overwatch.setImageBackground("img_background_overwatch");
        sbxSoundExpProfile_overwatch.setProductName("SBXProStudio");
        sbxSoundExpProfile_overwatch.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_overwatch.setCreatorProfession("");
        sbxSoundExpProfile_overwatch.setOrder("");
        sbxSoundExpProfile_overwatch.setLigting("mood_yellow");
        sbxSoundExpProfile_overwatch.setIsLightingOn(1);
        sbxSoundExpProfile_overwatch.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_overwatch);
        createOverwatchProfile(helper, sbxSoundExpProfile_overwatch);

        SbxSoundExpProfile sbxSoundExpProfile_player_unknown_game = new SbxSoundExpProfile();
        sbxSoundExpProfile_player_unknown_game.setName("PLAYERUNKNOWN'S BATTLEGROUNDS");
        // Unlike the other short names, this one has no _profile suffix. Keep the exact string if
        // anything looks the profile up by short name.
        sbxSoundExpProfile_player_unknown_game.setShortName("player_unknown_battlegrounds");
        sbxSoundExpProfile_player_unknown_game.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_player_unknown_game.setIndex(11);
        sbxSoundExpProfile_player_unknown_game.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_player_unknown_game.setSlotIndex(-1);
        sbxSoundExpProfile_player_unknown_game.setModifiable(true);
        sbxSoundExpProfile_player_unknown_game.setDescType(7);
        sbxSoundExpProfile_player_unknown_game.setDescSubType(16);
        sbxSoundExpProfile_player_unknown_game.setDescriptionShort("");
        sbxSoundExpProfile_player_unknown_game.setDescriptionShort("player_unknown_battlegrounds_description_short");
        sbxSoundExpProfile_player_unknown_game.setImageSmall("ic_icn_pubg_small");
        sbxSoundExpProfile_player_unknown_game.setImageLarge("img_player_unknown_battlegrounds");
        sbxSoundExpProfile_player_unknown_game.setImageBackground("img_background_player_unknown_battlegrounds");
        sbxSoundExpProfile_player_unknown_game.setProductName("SBXProStudio");
        sbxSoundExpProfile_player_unknown_game.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_player_unknown_game.setCreatorProfession("");
        sbxSoundExpProfile_player_unknown_game.setOrder("");
        sbxSoundExpProfile_player_unknown_game.setLigting("pulsate_PUBG");
        sbxSoundExpProfile_player_unknown_game.setIsLightingOn(1);
        sbxSoundExpProfile_player_unknown_game.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_player_unknown_game);
        createPlayerUnknownProfile(helper, sbxSoundExpProfile_player_unknown_game);

        SbxSoundExpProfile sbxSoundExpProfile_arena_of_valor = new SbxSoundExpProfile();
        sbxSoundExpProfile_arena_of_valor.setName("ARENA OF VALOR");
        sbxSoundExpProfile_arena_of_valor.setShortName("arena_of_valor_profile");
        sbxSoundExpProfile_arena_of_valor.setType(SbxSoundExpProfile.Type.DEFAULT);
        sbxSoundExpProfile_arena_of_valor.setIndex(12);
        sbxSoundExpProfile_arena_of_valor.setState(SbxSoundExpProfile.State.UNKNOWN);
        sbxSoundExpProfile_arena_of_valor.setSlotIndex(-1);
        sbxSoundExpProfile_arena_of_valor.setModifiable(true);
        sbxSoundExpProfile_arena_of_valor.setDescType(7);
        sbxSoundExpProfile_arena_of_valor.setDescSubType(17);
        sbxSoundExpProfile_arena_of_valor.setDescriptionShort("arena_of_valor_profile_description_short");
        sbxSoundExpProfile_arena_of_valor.setImageSmall("ic_icn_aov_small");
        sbxSoundExpProfile_arena_of_valor.setImageLarge("img_aov");
        // This background name puts "background" after the game name, not in the img_background_
        // prefix the other profiles use. Keep the exact string if it must match an existing image
        // name.
        sbxSoundExpProfile_arena_of_valor.setImageBackground("img_aov_background");
        sbxSoundExpProfile_arena_of_valor.setProductName("SBXProStudio");
        sbxSoundExpProfile_arena_of_valor.setCreatorName("BlasterX Pro-Gaming Team");
        sbxSoundExpProfile_arena_of_valor.setCreatorProfession("");
        sbxSoundExpProfile_arena_of_valor.setOrder("");
        sbxSoundExpProfile_arena_of_valor.setLigting("wave_valor");
        sbxSoundExpProfile_arena_of_valor.setIsLightingOn(1);
        sbxSoundExpProfile_arena_of_valor.setIsDefaultSettingChanged(false);
        helper.createProfileTable(sbxSoundExpProfile_arena_of_valor);
        createArenaOfValorProfile(helper, sbxSoundExpProfile_arena_of_valor);

        // No call's outcome is checked above, so true only says that both arguments were non-null.
        return true;
    }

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

    /**
     * Builds the built-in Overwatch profile for two output types, 2 and then 4. For each type it
     * writes an EQ row, eleven sound setting rows with their multi-mode option rows, and one voice
     * morph row. Between the two types it rewrites the shared OVERWATCH EQ preset. It returns the
     * setting objects in creation order. Every row is keyed by the profile's current name, so the
     * name must be final before this runs.
     */
    public ArrayList<SbxSoundExpProfileSettings> createOverwatchProfile(SbxSoundExpProfileDBHelper mDBHelper,SbxSoundExpProfile profile)
    {
        // This is the caller's own object, not a copy. The lighting change below is visible to the
        // caller as well as written to the profile table.
        SbxSoundExpProfile builtInProfile = profile;
        ArrayList<SbxSoundExpProfileSettings> settingList = new ArrayList<SbxSoundExpProfileSettings>();
        // This stays true throughout, so every setting created here is enabled.
        boolean immersionEnabled = true;

        // *************** Profile Lighting ***************** //

        builtInProfile.setLigting("mood_yellow");
        builtInProfile.setIsLightingOn(1);
        // The profile table is updated before any settings rows are created, so lighting is stored
        // even if a later write fails.
        mDBHelper.updateProfileTable(builtInProfile);


        // ************ EQ SETTINGS (output type 2) ******************* //

        SbxSoundProfileEqualizerSettings overwatchEqSettings = new SbxSoundProfileEqualizerSettings();
        overwatchEqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        overwatchEqSettings.setEQBands(bassTrebleInfo.getEQBands());
        overwatchEqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        overwatchEqSettings.setStepSize(bassTrebleInfo.getStepSize());
        overwatchEqSettings.setBassValue(2.5f);
        overwatchEqSettings.setTrebleValue(1.5f);
        // Ten gains, one per band in the order given by getEQBands(). Nothing here checks this
        // count against getNumOfBands(), so keep the two matched when editing.
        overwatchEqSettings.setEQGains(new float[]{2f, 2.5f, 1.5f, -1.5f, 1.5f, 2f, 2f, -3.5f, 1.5f, 2f});
        overwatchEqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());
        overwatchEqSettings.setOutputType(2);

        // The EQ row for output type 2 is written before the equalizer setting that references the
        // same object.
        mDBHelper.createEqSettingsTable(builtInProfile.getName(),overwatchEqSettings);
        //Create Sound Settings for Equalizer
        SbxSoundExpProfileSettings profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("equalizer");
        profileSettings.setMaxValue(overwatchEqSettings.getMaxGain());
        // The range is symmetric around zero. For example, a max gain of 12 gives -12 to 12, with
        // the step size taken from bassTrebleInfo.
        profileSettings.setMinValue(-overwatchEqSettings.getMaxGain());
        profileSettings.setStepSize(overwatchEqSettings.getStepSize());
        profileSettings.setMultiMode(false);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setOutputType(2);
        profileSettings.setSbxSoundProfileEqualizerSettings(overwatchEqSettings);
        // Only setting rows go into settingList; multi-mode rows are written to the database but
        // never returned. Each output type adds 11 settings, so the list ends with 22 entries: the
        // output type 2 entries first, then the output type 4 entries.
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create settings for Immersion
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("immersion_level");
        // Immersion starts at its 0.67 default on a 0 to 1 scale, in 0.01 steps.
        profileSettings.setValue(0.67f);
        profileSettings.setDefaultValue(0.67f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for ImmersionMode
        SbxSoundExpProfileSettings multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("immersion_mode");
        // For output type 2, surround starts at mode 2 with a default of 2. Output type 4 starts
        // at 0 with the same default.
        multiModeSetting.setValue(2);
        multiModeSetting.setDefaultValue(2);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);

        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        // Each mode row gets a fresh object, so no two rows share one instance.
        SbxSoundExpProfileSettingsMultiMode mode = new SbxSoundExpProfileSettingsMultiMode();
        // There are three surround modes with values 0, 1 and 2. The description suffix matches
        // the value.
        mode.setDescription("avenger_surround_0");
        mode.setValue(0);
        // Each mode row takes its settingsId from the setting object after createSettingsTable has
        // been called on that object. Keep the setting's write ahead of its mode rows here and in
        // every block below.
        mode.setSettingsId(multiModeSetting.getId());
        // The mode row takes its output type from its parent setting, so the setting's output type
        // must already be set when this runs.
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_1");
        mode.setValue(1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_2");
        mode.setValue(2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());


        //Create settings for crystalizer
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("crystalizer_level");
        // The current level of 0.2 differs from the 0.3 default here. Output type 4 uses 0.3 for
        // both.
        profileSettings.setValue(0.2f);
        profileSettings.setDefaultValue(0.3f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Crystalizer multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("crystalizer_enable");
        // Value 1 selects the crystalizer_enabled row below; 0 selects crystalizer_disabled.
        multiModeSetting.setValue(1);
        multiModeSetting.setDefaultValue(1);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // There are two crystalizer enable modes: 0 for disabled and 1 for enabled.
        mode.setDescription("crystalizer_disabled");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("crystalizer_enabled");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        //Create settings for SimulateSmartVolume
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("svm_level");
        // Smart volume starts at 0, while its default is 0.74, the level a reset would restore.
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0.74f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for SmartVolume multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("svm_plus_mode");
        // The current mode is 2 with a default of 0 for output type 2. Output type 4 uses 2 for
        // both.
        multiModeSetting.setValue(2);
        multiModeSetting.setDefaultValue(0);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // Descriptions and values do not pair by suffix. Value 0 is stored as avenger_smart_vol_1,
        // value 1 as avenger_smart_vol_2 and value 2 as avenger_smart_vol_0. The output type 4
        // block repeats this pairing, so change both together.
        mode.setDescription("avenger_smart_vol_1");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_2");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_0");
        mode.setValue(2.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());


        //Create settings for Dialog Plus
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("dialog_plus_level");
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Dialog Plus multimode

        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("dialog_plus_mode");
        multiModeSetting.setValue(0);
        multiModeSetting.setDefaultValue(0);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(2);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // Dialog plus has four modes, 0 to 3, and starts at mode 0. The description suffix matches
        // the value.
        mode.setDescription("avenger_dialogplus_0");
        mode.setValue(0);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_1");
        mode.setValue(1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());


        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_2");
        mode.setValue(2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_3");
        mode.setValue(3);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        //Create settings for VoiceFX
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("voice_fx_overwatch");
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        // Min, max and step are all 0, so this setting has no adjustable range. No value is set
        // here.
        profileSettings.setMaxValue(0f);
        profileSettings.setStepSize(0.0f);
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //create settings for Dolby
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        profileSettings.setEnable(immersionEnabled);
        // The current value is 2 with a default of 0. The mode rows below hold 1, 2 and 3, so the
        // default of 0 has no matching mode row.
        profileSettings.setValue(2);
        profileSettings.setDefaultValue(0);
        profileSettings.setDescription("dolby_Overwatch");
        profileSettings.setMultiMode(true);
        profileSettings.setOutputType(2);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        // Dolby has no separate multi-mode setting, so its rows are keyed to the Dolby setting
        // itself. Values do not follow the suffixes: 1 is stored as avenger_dolby_3, 2 as
        // avenger_dolby_1 and 3 as avenger_dolby_2. The output type 4 block uses the same pairing.
        mode.setDescription("avenger_dolby_3");
        mode.setValue(1.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_1");
        mode.setValue(2f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_2");
        mode.setValue(3.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        //Create Voice Props
        // Change Noise reduction and name

        StoredInstalledProfileVoiceValues sl = new StoredInstalledProfileVoiceValues();
        // Voice morph values are keyed by profile name and output type, not by profile id. One row
        // is written per output type.
        sl.setNoiseReduction(0x01);
        sl.setProfileName(builtInProfile.getName());
        // Both output types get the same voice preset name and noise reduction value.
        sl.setVoicePresetName("Neutral");
        sl.setOutputType(2);

        mDBHelper.createVoiceMorphSettingValues(sl);



        // ************ Overwatch EQ preset defaults ******************* //

        eqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettings.setEQBands(bassTrebleInfo.getEQBands());
        eqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettings.setStepSize(bassTrebleInfo.getStepSize());
        eqSettings.setBassValue(0.0f);
        eqSettings.setTrebleValue(2.0f);
        eqSettings.setEQGains(new float[]{2f, 2.5f, 1.5f, -1.5f, 1.5f, 2f, 2f, -3.5f, 1.5f, 2f});
        eqSettings.setOutputType(2);
        eqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());

        // The preset is updated through the enum constant, not the profile name, so every profile
        // that uses the OVERWATCH preset sees these values.
        mDBHelper.updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH, eqSettings);


        // ************ EQ SETTINGS (output type 4) ******************* //

        eqSettingsOverwatchHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsOverwatchHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsOverwatchHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsOverwatchHP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsOverwatchHP.setBassValue(2.5f);
        eqSettingsOverwatchHP.setTrebleValue(1.5f);
        // These are the ten gains for output type 4. They differ from the output type 2 curve,
        // while bass 2.5 and treble 1.5 are the same.
        eqSettingsOverwatchHP.setEQGains(new float[]{2f, 3.5f, 1.0f, -1.5f, -1f, 1.5f, 2.5f, 2f, 2f, 1.5f});
        eqSettingsOverwatchHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getTag());
        eqSettingsOverwatchHP.setOutputType(4);

        // The output type 4 EQ row is written before its equalizer setting, matching the order
        // used for output type 2.
        mDBHelper.createEqSettingsTable(builtInProfile.getName(), eqSettingsOverwatchHP);

        //Create Sound Settings for Equalizer
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("equalizer");
        profileSettings.setMaxValue(eqSettingsOverwatchHP.getMaxGain());
        profileSettings.setMinValue(-eqSettingsOverwatchHP.getMaxGain());
        profileSettings.setStepSize(eqSettingsOverwatchHP.getStepSize());
        profileSettings.setMultiMode(false);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.OVERWATCH.getValue());
        profileSettings.setOutputType(4);
        profileSettings.setSbxSoundProfileEqualizerSettings(eqSettingsOverwatchHP);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create settings for Immersion
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("immersion_level");
        // For output type 4, immersion starts at 0, while the default of 0.67 matches output type
        // 2's starting value.
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0.67f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);


        //Create setting for ImmersionMode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("immersion_mode");
        // Surround starts at mode 0 for this output type, with a default of 2.
        multiModeSetting.setValue(0);
        multiModeSetting.setDefaultValue(2);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);

        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_0");
        mode.setValue(0);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_1");
        mode.setValue(1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_surround_2");
        mode.setValue(2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, multiModeSetting.getOutputType());


        //Create settings for crystalizer
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("crystalizer_level");
        profileSettings.setValue(0.3f);
        profileSettings.setDefaultValue(0.3f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Crystalizer multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("crystalizer_enable");
        multiModeSetting.setValue(1);
        multiModeSetting.setDefaultValue(1);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("crystalizer_disabled");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("crystalizer_enabled");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, multiModeSetting.getOutputType());

        //Create settings for SimulateSmartVolume
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("svm_level");
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0.74f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for SmartVolume multimode
        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("svm_plus_mode");
        multiModeSetting.setValue(2);
        multiModeSetting.setDefaultValue(2);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_1");
        mode.setValue(0.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_2");
        mode.setValue(1.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_smart_vol_0");
        mode.setValue(2.0f);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, multiModeSetting.getOutputType());


        //Create settings for Dialog Plus
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("dialog_plus_level");
        profileSettings.setValue(0f);
        profileSettings.setDefaultValue(0f);
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(1.0f);
        profileSettings.setStepSize(0.01f);
        profileSettings.setProfileId(builtInProfile.getId());
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //Create setting for Dialog Plus multimode

        multiModeSetting = new SbxSoundExpProfileSettings();
        multiModeSetting.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        multiModeSetting.setEnable(immersionEnabled);
        multiModeSetting.setDescription("dialog_plus_mode");
        multiModeSetting.setValue(0);
        multiModeSetting.setDefaultValue(0);
        multiModeSetting.setMultiMode(true);
        multiModeSetting.setProfileId(builtInProfile.getId());
        multiModeSetting.setOutputType(4);
        settingList.add(multiModeSetting);
        mDBHelper.createSettingsTable(builtInProfile.getName(), multiModeSetting);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_0");
        mode.setValue(0);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_1");
        mode.setValue(1);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_2");
        mode.setValue(2);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dialogplus_3");
        mode.setValue(3);
        mode.setSettingsId(multiModeSetting.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, multiModeSetting.getOutputType());

        //Create settings for VoiceFX
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setDescription("voice_fx_overwatch");
        profileSettings.setMultiMode(false);
        profileSettings.setMinValue(0f);
        profileSettings.setMaxValue(0f);
        profileSettings.setStepSize(0.0f);
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
       mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        //create settings for Dolby
        profileSettings = new SbxSoundExpProfileSettings();
        profileSettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        profileSettings.setEnable(immersionEnabled);
        profileSettings.setValue(2);
        profileSettings.setDefaultValue(0);
        profileSettings.setDescription("dolby_Overwatch");
        profileSettings.setMultiMode(true);
        profileSettings.setOutputType(4);
        settingList.add(profileSettings);
        mDBHelper.createSettingsTable(builtInProfile.getName(), profileSettings);

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_3");
        mode.setValue(1.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_1");
        mode.setValue(2f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(),mode,SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        mode = new SbxSoundExpProfileSettingsMultiMode();
        mode.setDescription("avenger_dolby_2");
        mode.setValue(3.0f);
        mode.setSettingsId(profileSettings.getId());
        mDBHelper.createMultiModeTable(builtInProfile.getName(), mode, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, profileSettings.getOutputType());

        //Create Voice Props
        // Change Noise reduction and name

        sl = new StoredInstalledProfileVoiceValues();
        sl.setNoiseReduction(0x01);
        sl.setProfileName(builtInProfile.getName());
        sl.setVoicePresetName("Neutral");
        sl.setOutputType(4);

       mDBHelper.createVoiceMorphSettingValues(sl);


        // The same list object is returned.
        return settingList;

    }
    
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

    /**
     * Writes the profile's lighting first. Then, for output type 2 and after that output type 4,
     * it writes the same eleven settings, their multi-mode choices and one voice-morph record. It
     * returns the 22 settings in write order: the first eleven are type 2 and the last eleven type
     * 4. Multi-mode choices and voice records are stored but not returned. Both arguments are
     * dereferenced at once, so a null for either throws before anything is written. Nothing here
     * checks for rows already stored under this profile name. Writes made before a failing helper
     * call are not undone here.
     */
    public ArrayList<SbxSoundExpProfileSettings> createCounterStrikeProfile(SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper, SbxSoundExpProfile sbxSoundExpProfile)
    {
        ArrayList<SbxSoundExpProfileSettings> arraylist = new ArrayList();
        // Lighting is written through updateProfileTable before any setting row. The profile row
        // stays updated even if a later write fails.
        sbxSoundExpProfile.setLigting("pulsate_red");
        sbxSoundExpProfile.setIsLightingOn(1);
        sbxSoundExpProfileDBHelper.updateProfileTable(sbxSoundExpProfile);
        SbxSoundProfileEqualizerSettings sbxsoundprofileequalizersettings = new SbxSoundProfileEqualizerSettings();
        sbxsoundprofileequalizersettings.setBandNum(bassTrebleInfo.getNumOfBands());
        sbxsoundprofileequalizersettings.setEQBands(bassTrebleInfo.getEQBands());
        sbxsoundprofileequalizersettings.setMaxGain(bassTrebleInfo.getMaxGain());
        sbxsoundprofileequalizersettings.setStepSize(bassTrebleInfo.getStepSize());
        sbxsoundprofileequalizersettings.setBassValue(3F);
        sbxsoundprofileequalizersettings.setTrebleValue(-1F);
        // Ten gains are given here, while band count and layout come from bassTrebleInfo above.
        // Keep this array the same length as that band count if either changes.
        sbxsoundprofileequalizersettings.setEQGains(new float[] {
            0.0F, 3F, -5F, -4F, -3F, -1F, -1F, 0.0F, -1F, 2.0F
        });
        sbxsoundprofileequalizersettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getTag());
        // Output type 2 tags this whole first block. Every setting, the equalizer row and the
        // voice record down to the first voice-morph call use 2. Multi-mode rows take it from
        // their parent through getOutputType().
        sbxsoundprofileequalizersettings.setOutputType(2);
        sbxSoundExpProfileDBHelper.createEqSettingsTable(sbxSoundExpProfile.getName(), sbxsoundprofileequalizersettings);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        sbxsoundexpprofilesettings.setEnable(true);
        sbxsoundexpprofilesettings.setDescription("equalizer");
        sbxsoundexpprofilesettings.setMaxValue(sbxsoundprofileequalizersettings.getMaxGain());
        // The range is symmetric around zero and follows the maximum gain. For example, with a
        // maximum gain of 12 the range runs from -12 to 12.
        sbxsoundexpprofilesettings.setMinValue(-sbxsoundprofileequalizersettings.getMaxGain());
        sbxsoundexpprofilesettings.setStepSize(sbxsoundprofileequalizersettings.getStepSize());
        sbxsoundexpprofilesettings.setMultiMode(false);
        sbxsoundexpprofilesettings.setProfileId(sbxSoundExpProfile.getId());
        // Value and default both come from the preset, not from the gains above. Changing only the
        // gains leaves what is stored here unchanged.
        sbxsoundexpprofilesettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings.setOutputType(2);
        sbxsoundexpprofilesettings.setSbxSoundProfileEqualizerSettings(sbxsoundprofileequalizersettings);
        arraylist.add(sbxsoundexpprofilesettings);
        // Each setting is added to the list just before its row is written, so the returned list
        // keeps the same order as the writes.
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings1 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings1.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        sbxsoundexpprofilesettings1.setEnable(true);
        sbxsoundexpprofilesettings1.setDescription("immersion_level");
        sbxsoundexpprofilesettings1.setValue(0.67F);
        sbxsoundexpprofilesettings1.setDefaultValue(0.67F);
        sbxsoundexpprofilesettings1.setMultiMode(false);
        sbxsoundexpprofilesettings1.setMinValue(0.0F);
        sbxsoundexpprofilesettings1.setMaxValue(1.0F);
        // Steps of 0.01 over 0 to 1 give 101 positions, so 0.67 is position 67.
        sbxsoundexpprofilesettings1.setStepSize(0.01F);
        sbxsoundexpprofilesettings1.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings1.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings1);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings1);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings2 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        sbxsoundexpprofilesettings2.setEnable(true);
        sbxsoundexpprofilesettings2.setDescription("immersion_mode");
        // Value and default 2 select "avenger_surround_2", the last of the three choices written
        // below.
        sbxsoundexpprofilesettings2.setValue(2.0F);
        sbxsoundexpprofilesettings2.setDefaultValue(2.0F);
        sbxsoundexpprofilesettings2.setMultiMode(true);
        sbxsoundexpprofilesettings2.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings2.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings2);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings2);
        // First of three surround choices, values 0 to 2, all linked to the immersion mode
        // setting. The setting type passed with each call stores them under IMMERSION_MODE with
        // the parent's output type.
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode.setDescription("avenger_surround_0");
        sbxsoundexpprofilesettingsmultimode.setValue(0.0F);
        // The id is read only after createSettingsTable has run for the parent setting, so these
        // entries must stay below that call. Whatever id that call leaves on the setting is what
        // links the three surround choices to it.
        sbxsoundexpprofilesettingsmultimode.setSettingsId(sbxsoundexpprofilesettings2.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings2.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode1 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode1.setDescription("avenger_surround_1");
        sbxsoundexpprofilesettingsmultimode1.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode1.setSettingsId(sbxsoundexpprofilesettings2.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode1, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings2.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode2 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode2.setDescription("avenger_surround_2");
        sbxsoundexpprofilesettingsmultimode2.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode2.setSettingsId(sbxsoundexpprofilesettings2.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings2.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings3 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings3.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        sbxsoundexpprofilesettings3.setEnable(true);
        sbxsoundexpprofilesettings3.setDescription("crystalizer_level");
        sbxsoundexpprofilesettings3.setValue(0.2F);
        sbxsoundexpprofilesettings3.setDefaultValue(0.2F);
        sbxsoundexpprofilesettings3.setMultiMode(false);
        sbxsoundexpprofilesettings3.setMinValue(0.0F);
        sbxsoundexpprofilesettings3.setMaxValue(1.0F);
        sbxsoundexpprofilesettings3.setStepSize(0.01F);
        sbxsoundexpprofilesettings3.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings3.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings3);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings3);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings4 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings4.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        sbxsoundexpprofilesettings4.setEnable(true);
        sbxsoundexpprofilesettings4.setDescription("crystalizer_enable");
        // Value 1 selects "crystalizer_enabled". The crystalizer level above is stored as a
        // separate setting.
        sbxsoundexpprofilesettings4.setValue(1.0F);
        sbxsoundexpprofilesettings4.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings4.setMultiMode(true);
        sbxsoundexpprofilesettings4.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings4.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings4);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings4);
        // Only two choices exist for this switch: 0 for disabled and 1 for enabled.
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode3 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode3.setDescription("crystalizer_disabled");
        sbxsoundexpprofilesettingsmultimode3.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode3.setSettingsId(sbxsoundexpprofilesettings4.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode3, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings4.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode4 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode4.setDescription("crystalizer_enabled");
        sbxsoundexpprofilesettingsmultimode4.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode4.setSettingsId(sbxsoundexpprofilesettings4.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode4, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings4.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings5 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings5.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        sbxsoundexpprofilesettings5.setEnable(true);
        sbxsoundexpprofilesettings5.setDescription("svm_level");
        // The level is stored as 0 while its default is 0.74, which is 74 steps of 0.01 above the
        // minimum.
        sbxsoundexpprofilesettings5.setValue(0.0F);
        sbxsoundexpprofilesettings5.setDefaultValue(0.74F);
        sbxsoundexpprofilesettings5.setMultiMode(false);
        sbxsoundexpprofilesettings5.setMinValue(0.0F);
        sbxsoundexpprofilesettings5.setMaxValue(1.0F);
        sbxsoundexpprofilesettings5.setStepSize(0.01F);
        sbxsoundexpprofilesettings5.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings5.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings5);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings5);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings6 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings6.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        sbxsoundexpprofilesettings6.setEnable(true);
        sbxsoundexpprofilesettings6.setDescription("svm_plus_mode");
        sbxsoundexpprofilesettings6.setValue(2.0F);
        // The stored value 2 and the default 0 point at different multi-mode choices; see the
        // entries below.
        sbxsoundexpprofilesettings6.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings6.setMultiMode(true);
        sbxsoundexpprofilesettings6.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings6.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings6);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings6);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode5 = new SbxSoundExpProfileSettingsMultiMode();
        // The description suffix does not follow the stored value: smart_vol_1 holds 0,
        // smart_vol_2 holds 1 and smart_vol_0 holds 2. The parent's value of 2 therefore points at
        // "avenger_smart_vol_0", and its default of 0 at "avenger_smart_vol_1". Match by value,
        // not by suffix.
        sbxsoundexpprofilesettingsmultimode5.setDescription("avenger_smart_vol_1");
        sbxsoundexpprofilesettingsmultimode5.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode5.setSettingsId(sbxsoundexpprofilesettings6.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode5, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings6.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode6 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode6.setDescription("avenger_smart_vol_2");
        sbxsoundexpprofilesettingsmultimode6.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode6.setSettingsId(sbxsoundexpprofilesettings6.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode6, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings6.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode7 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode7.setDescription("avenger_smart_vol_0");
        sbxsoundexpprofilesettingsmultimode7.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode7.setSettingsId(sbxsoundexpprofilesettings6.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode7, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings6.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings7 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings7.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        sbxsoundexpprofilesettings7.setEnable(true);
        sbxsoundexpprofilesettings7.setDescription("dialog_plus_level");
        sbxsoundexpprofilesettings7.setValue(0.0F);
        sbxsoundexpprofilesettings7.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings7.setMultiMode(false);
        sbxsoundexpprofilesettings7.setMinValue(0.0F);
        sbxsoundexpprofilesettings7.setMaxValue(1.0F);
        sbxsoundexpprofilesettings7.setStepSize(0.01F);
        sbxsoundexpprofilesettings7.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings7.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings7);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings7);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings8 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings8.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        sbxsoundexpprofilesettings8.setEnable(true);
        sbxsoundexpprofilesettings8.setDescription("dialog_plus_mode");
        sbxsoundexpprofilesettings8.setValue(0.0F);
        sbxsoundexpprofilesettings8.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings8.setMultiMode(true);
        sbxsoundexpprofilesettings8.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings8.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings8);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings8);
        // Dialog plus has four choices, values 0 to 3, unlike the three-way modes above. Value and
        // default 0 select "avenger_dialogplus_0".
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode8 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode8.setDescription("avenger_dialogplus_0");
        sbxsoundexpprofilesettingsmultimode8.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode8.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode8, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode9 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode9.setDescription("avenger_dialogplus_1");
        sbxsoundexpprofilesettingsmultimode9.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode9.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode9, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode10 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode10.setDescription("avenger_dialogplus_2");
        sbxsoundexpprofilesettingsmultimode10.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode10.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode10, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode11 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode11.setDescription("avenger_dialogplus_3");
        sbxsoundexpprofilesettingsmultimode11.setValue(3F);
        sbxsoundexpprofilesettingsmultimode11.setSettingsId(sbxsoundexpprofilesettings8.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode11, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings8.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings9 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings9.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        sbxsoundexpprofilesettings9.setEnable(true);
        sbxsoundexpprofilesettings9.setDescription("voice_fx_counter_strike");
        sbxsoundexpprofilesettings9.setMultiMode(false);
        sbxsoundexpprofilesettings9.setMinValue(0.0F);
        // Min, max and step are all 0, so this setting has no adjustable range.
        sbxsoundexpprofilesettings9.setMaxValue(0.0F);
        sbxsoundexpprofilesettings9.setStepSize(0.0F);
        sbxsoundexpprofilesettings9.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings9);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings9);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings10 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings10.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        sbxsoundexpprofilesettings10.setEnable(true);
        // Value 2 and default 1 select different choices among the three Dolby entries below.
        sbxsoundexpprofilesettings10.setValue(2.0F);
        sbxsoundexpprofilesettings10.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings10.setDescription("dolby_CounterStrike");
        sbxsoundexpprofilesettings10.setMultiMode(true);
        sbxsoundexpprofilesettings10.setOutputType(2);
        arraylist.add(sbxsoundexpprofilesettings10);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings10);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode12 = new SbxSoundExpProfileSettingsMultiMode();
        // As with smart volume, suffix and value differ: dolby_3 holds 1, dolby_1 holds 2 and
        // dolby_2 holds 3. The parent's value 2 selects "avenger_dolby_1" and its default 1
        // selects "avenger_dolby_3".
        sbxsoundexpprofilesettingsmultimode12.setDescription("avenger_dolby_3");
        sbxsoundexpprofilesettingsmultimode12.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode12.setSettingsId(sbxsoundexpprofilesettings10.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode12, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings10.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode13 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode13.setDescription("avenger_dolby_1");
        sbxsoundexpprofilesettingsmultimode13.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode13.setSettingsId(sbxsoundexpprofilesettings10.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode13, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings10.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode14 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode14.setDescription("avenger_dolby_2");
        sbxsoundexpprofilesettingsmultimode14.setValue(3F);
        sbxsoundexpprofilesettingsmultimode14.setSettingsId(sbxsoundexpprofilesettings10.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode14, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings10.getOutputType());
        // One voice-morph record is written per output type, keyed by profile name. This one is
        // for type 2, and the matching type-4 record follows the second block.
        StoredInstalledProfileVoiceValues storedinstalledprofilevoicevalues = new StoredInstalledProfileVoiceValues();
        storedinstalledprofilevoicevalues.setNoiseReduction(1);
        storedinstalledprofilevoicevalues.setProfileName(sbxSoundExpProfile.getName());
        // The type-4 record below stores the same preset name and noise reduction, so change both
        // together.
        storedinstalledprofilevoicevalues.setVoicePresetName("Neutral");
        storedinstalledprofilevoicevalues.setOutputType(2);
        sbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(storedinstalledprofilevoicevalues);
        // Second block, for output type 4. It writes the same eleven setting kinds and multi-mode
        // choices as above, with its own gains and several different starting values. It fills the
        // shared field instead of a new local.
        eqSettingsCounterStrikeHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsCounterStrikeHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsCounterStrikeHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsCounterStrikeHP.setStepSize(bassTrebleInfo.getStepSize());
        eqSettingsCounterStrikeHP.setBassValue(3F);
        eqSettingsCounterStrikeHP.setTrebleValue(-1F);
        // These gains differ from the type-2 gains in most bands: the first is -4 instead of 0 and
        // the last is 2.5 instead of 2.
        eqSettingsCounterStrikeHP.setEQGains(new float[] {
            -4F, 3F, -3F, -3F, -2F, -2F, 2.0F, -1F, 0.0F, 2.5F
        });
        eqSettingsCounterStrikeHP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getTag());
        // This 4 must match the output type on the settings of this block. The two equalizer rows
        // differ by this tag and their values.
        eqSettingsCounterStrikeHP.setOutputType(4);
        // Same profile name and preset tag as the type-2 equalizer row. Only the output type set
        // above tells the two apart.
        sbxSoundExpProfileDBHelper.createEqSettingsTable(sbxSoundExpProfile.getName(), eqSettingsCounterStrikeHP);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings11 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings11.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        sbxsoundexpprofilesettings11.setEnable(true);
        sbxsoundexpprofilesettings11.setDescription("equalizer");
        sbxsoundexpprofilesettings11.setMaxValue(eqSettingsCounterStrikeHP.getMaxGain());
        sbxsoundexpprofilesettings11.setMinValue(-eqSettingsCounterStrikeHP.getMaxGain());
        sbxsoundexpprofilesettings11.setStepSize(eqSettingsCounterStrikeHP.getStepSize());
        sbxsoundexpprofilesettings11.setMultiMode(false);
        sbxsoundexpprofilesettings11.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings11.setValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings11.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.COUNTERSTRIKE.getValue());
        sbxsoundexpprofilesettings11.setOutputType(4);
        sbxsoundexpprofilesettings11.setSbxSoundProfileEqualizerSettings(eqSettingsCounterStrikeHP);
        arraylist.add(sbxsoundexpprofilesettings11);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings11);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings12 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings12.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        sbxsoundexpprofilesettings12.setEnable(true);
        sbxsoundexpprofilesettings12.setDescription("immersion_level");
        // Unlike type 2, immersion is stored as 0 here while its default stays 0.67.
        sbxsoundexpprofilesettings12.setValue(0.0F);
        sbxsoundexpprofilesettings12.setDefaultValue(0.67F);
        sbxsoundexpprofilesettings12.setMultiMode(false);
        sbxsoundexpprofilesettings12.setMinValue(0.0F);
        sbxsoundexpprofilesettings12.setMaxValue(1.0F);
        sbxsoundexpprofilesettings12.setStepSize(0.01F);
        sbxsoundexpprofilesettings12.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings12.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings12);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings12);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings13 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings13.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        sbxsoundexpprofilesettings13.setEnable(true);
        sbxsoundexpprofilesettings13.setDescription("immersion_mode");
        // Stored as 0, which selects "avenger_surround_0", while the default 2 matches
        // "avenger_surround_2".
        sbxsoundexpprofilesettings13.setValue(0.0F);
        sbxsoundexpprofilesettings13.setDefaultValue(2.0F);
        sbxsoundexpprofilesettings13.setMultiMode(true);
        sbxsoundexpprofilesettings13.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings13.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings13);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings13);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode15 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode15.setDescription("avenger_surround_0");
        sbxsoundexpprofilesettingsmultimode15.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode15.setSettingsId(sbxsoundexpprofilesettings13.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode15, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings13.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode16 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode16.setDescription("avenger_surround_1");
        sbxsoundexpprofilesettingsmultimode16.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode16.setSettingsId(sbxsoundexpprofilesettings13.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode16, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings13.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode17 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode17.setDescription("avenger_surround_2");
        sbxsoundexpprofilesettingsmultimode17.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode17.setSettingsId(sbxsoundexpprofilesettings13.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode17, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, sbxsoundexpprofilesettings13.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings14 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings14.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        sbxsoundexpprofilesettings14.setEnable(true);
        sbxsoundexpprofilesettings14.setDescription("crystalizer_level");
        // Stored as 0.3 against a default of 0.2, whereas type 2 uses 0.2 for both.
        sbxsoundexpprofilesettings14.setValue(0.3F);
        sbxsoundexpprofilesettings14.setDefaultValue(0.2F);
        sbxsoundexpprofilesettings14.setMultiMode(false);
        sbxsoundexpprofilesettings14.setMinValue(0.0F);
        sbxsoundexpprofilesettings14.setMaxValue(1.0F);
        sbxsoundexpprofilesettings14.setStepSize(0.01F);
        sbxsoundexpprofilesettings14.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings14.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings14);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings14);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings15 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings15.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        sbxsoundexpprofilesettings15.setEnable(true);
        sbxsoundexpprofilesettings15.setDescription("crystalizer_enable");
        sbxsoundexpprofilesettings15.setValue(1.0F);
        sbxsoundexpprofilesettings15.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings15.setMultiMode(true);
        sbxsoundexpprofilesettings15.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings15.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings15);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings15);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode18 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode18.setDescription("crystalizer_disabled");
        sbxsoundexpprofilesettingsmultimode18.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode18.setSettingsId(sbxsoundexpprofilesettings15.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode18, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings15.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode19 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode19.setDescription("crystalizer_enabled");
        sbxsoundexpprofilesettingsmultimode19.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode19.setSettingsId(sbxsoundexpprofilesettings15.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode19, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, sbxsoundexpprofilesettings15.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings16 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings16.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        sbxsoundexpprofilesettings16.setEnable(true);
        sbxsoundexpprofilesettings16.setDescription("svm_level");
        // Same as type 2: level 0 with a default of 0.74.
        sbxsoundexpprofilesettings16.setValue(0.0F);
        sbxsoundexpprofilesettings16.setDefaultValue(0.74F);
        sbxsoundexpprofilesettings16.setMultiMode(false);
        sbxsoundexpprofilesettings16.setMinValue(0.0F);
        sbxsoundexpprofilesettings16.setMaxValue(1.0F);
        sbxsoundexpprofilesettings16.setStepSize(0.01F);
        sbxsoundexpprofilesettings16.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings16.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings16);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings16);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings17 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings17.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        sbxsoundexpprofilesettings17.setEnable(true);
        sbxsoundexpprofilesettings17.setDescription("svm_plus_mode");
        // Same as type 2: value 2 selects "avenger_smart_vol_0" and default 0 selects
        // "avenger_smart_vol_1".
        sbxsoundexpprofilesettings17.setValue(2.0F);
        sbxsoundexpprofilesettings17.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings17.setMultiMode(true);
        sbxsoundexpprofilesettings17.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings17.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings17);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings17);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode20 = new SbxSoundExpProfileSettingsMultiMode();
        // Suffix and value differ here in the same way as in the type-2 block.
        sbxsoundexpprofilesettingsmultimode20.setDescription("avenger_smart_vol_1");
        sbxsoundexpprofilesettingsmultimode20.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode20.setSettingsId(sbxsoundexpprofilesettings17.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode20, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings17.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode21 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode21.setDescription("avenger_smart_vol_2");
        sbxsoundexpprofilesettingsmultimode21.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode21.setSettingsId(sbxsoundexpprofilesettings17.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode21, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings17.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode22 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode22.setDescription("avenger_smart_vol_0");
        sbxsoundexpprofilesettingsmultimode22.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode22.setSettingsId(sbxsoundexpprofilesettings17.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode22, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, sbxsoundexpprofilesettings17.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings18 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings18.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        sbxsoundexpprofilesettings18.setEnable(true);
        sbxsoundexpprofilesettings18.setDescription("dialog_plus_level");
        sbxsoundexpprofilesettings18.setValue(0.0F);
        sbxsoundexpprofilesettings18.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings18.setMultiMode(false);
        sbxsoundexpprofilesettings18.setMinValue(0.0F);
        sbxsoundexpprofilesettings18.setMaxValue(1.0F);
        sbxsoundexpprofilesettings18.setStepSize(0.01F);
        sbxsoundexpprofilesettings18.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings18.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings18);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings18);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings19 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings19.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        sbxsoundexpprofilesettings19.setEnable(true);
        sbxsoundexpprofilesettings19.setDescription("dialog_plus_mode");
        sbxsoundexpprofilesettings19.setValue(0.0F);
        sbxsoundexpprofilesettings19.setDefaultValue(0.0F);
        sbxsoundexpprofilesettings19.setMultiMode(true);
        sbxsoundexpprofilesettings19.setProfileId(sbxSoundExpProfile.getId());
        sbxsoundexpprofilesettings19.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings19);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings19);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode23 = new SbxSoundExpProfileSettingsMultiMode();
        // The four dialog plus choices repeat the type-2 values 0 to 3, now linked to the type-4
        // mode setting.
        sbxsoundexpprofilesettingsmultimode23.setDescription("avenger_dialogplus_0");
        sbxsoundexpprofilesettingsmultimode23.setValue(0.0F);
        sbxsoundexpprofilesettingsmultimode23.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode23, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode24 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode24.setDescription("avenger_dialogplus_1");
        sbxsoundexpprofilesettingsmultimode24.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode24.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode24, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode25 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode25.setDescription("avenger_dialogplus_2");
        sbxsoundexpprofilesettingsmultimode25.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode25.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode25, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode26 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode26.setDescription("avenger_dialogplus_3");
        sbxsoundexpprofilesettingsmultimode26.setValue(3F);
        sbxsoundexpprofilesettingsmultimode26.setSettingsId(sbxsoundexpprofilesettings19.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode26, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, sbxsoundexpprofilesettings19.getOutputType());
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings20 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings20.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        sbxsoundexpprofilesettings20.setEnable(true);
        sbxsoundexpprofilesettings20.setDescription("voice_fx_counter_strike");
        sbxsoundexpprofilesettings20.setMultiMode(false);
        sbxsoundexpprofilesettings20.setMinValue(0.0F);
        sbxsoundexpprofilesettings20.setMaxValue(0.0F);
        sbxsoundexpprofilesettings20.setStepSize(0.0F);
        sbxsoundexpprofilesettings20.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings20);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings20);
        SbxSoundExpProfileSettings sbxsoundexpprofilesettings21 = new SbxSoundExpProfileSettings();
        sbxsoundexpprofilesettings21.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        sbxsoundexpprofilesettings21.setEnable(true);
        // Same as type 2: value 2 selects "avenger_dolby_1" and default 1 selects
        // "avenger_dolby_3".
        sbxsoundexpprofilesettings21.setValue(2.0F);
        sbxsoundexpprofilesettings21.setDefaultValue(1.0F);
        sbxsoundexpprofilesettings21.setDescription("dolby_CounterStrike");
        sbxsoundexpprofilesettings21.setMultiMode(true);
        sbxsoundexpprofilesettings21.setOutputType(4);
        arraylist.add(sbxsoundexpprofilesettings21);
        sbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettings21);
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode27 = new SbxSoundExpProfileSettingsMultiMode();
        // Suffix and value differ here in the same way as in the type-2 block.
        sbxsoundexpprofilesettingsmultimode27.setDescription("avenger_dolby_3");
        sbxsoundexpprofilesettingsmultimode27.setValue(1.0F);
        sbxsoundexpprofilesettingsmultimode27.setSettingsId(sbxsoundexpprofilesettings21.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode27, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings21.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode28 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode28.setDescription("avenger_dolby_1");
        sbxsoundexpprofilesettingsmultimode28.setValue(2.0F);
        sbxsoundexpprofilesettingsmultimode28.setSettingsId(sbxsoundexpprofilesettings21.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode28, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings21.getOutputType());
        SbxSoundExpProfileSettingsMultiMode sbxsoundexpprofilesettingsmultimode29 = new SbxSoundExpProfileSettingsMultiMode();
        sbxsoundexpprofilesettingsmultimode29.setDescription("avenger_dolby_2");
        sbxsoundexpprofilesettingsmultimode29.setValue(3F);
        sbxsoundexpprofilesettingsmultimode29.setSettingsId(sbxsoundexpprofilesettings21.getId());
        sbxSoundExpProfileDBHelper.createMultiModeTable(sbxSoundExpProfile.getName(), sbxsoundexpprofilesettingsmultimode29, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, sbxsoundexpprofilesettings21.getOutputType());
        StoredInstalledProfileVoiceValues storedinstalledprofilevoicevalues1 = new StoredInstalledProfileVoiceValues();
        storedinstalledprofilevoicevalues1.setNoiseReduction(1);
        storedinstalledprofilevoicevalues1.setProfileName(sbxSoundExpProfile.getName());
        storedinstalledprofilevoicevalues1.setVoicePresetName("Neutral");
        // Type-4 voice record, identical to the type-2 record apart from the output type.
        storedinstalledprofilevoicevalues1.setOutputType(4);
        sbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(storedinstalledprofilevoicevalues1);
        // The list holds only the 22 settings. Multi-mode choices and voice records reach callers
        // only through the database.
        return arraylist;
    }

    /**
     * Seeds the Call of Duty preset for one profile. The profile's lighting is updated first.
     * Then, for output type 2 and output type 4 in turn, the method writes an equalizer row, level
     * and mode settings with their mode choices, and a voice row. It returns only the parent
     * settings, in the order they were saved: all output-2 settings, then all output-4 settings.
     */
    public ArrayList<SbxSoundExpProfileSettings> createCallOfDutyProfile(SbxSoundExpProfileDBHelper myDbHelper, SbxSoundExpProfile profile)
    {
        /* Update the pre-loaded profile's lighting in the profile table. */
        ArrayList<SbxSoundExpProfileSettings> listOfSettings = new ArrayList<SbxSoundExpProfileSettings>();
        // Lighting is written to the profile table before any settings rows are created.
        profile.setLigting("wave_green");
        profile.setIsLightingOn(1);
        myDbHelper.updateProfileTable(profile);

        SbxSoundProfileEqualizerSettings eqSettingsCallOfDuty = new SbxSoundProfileEqualizerSettings();
        // Band count, bands, max gain and step size come from the single bassTrebleInfo instance,
        // so both output types share the same band layout and gain range.
        eqSettingsCallOfDuty.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsCallOfDuty.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsCallOfDuty.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsCallOfDuty.setStepSize(bassTrebleInfo.getStepSize());

        /**
         *   CALL OF DUTY
         */
        eqSettingsCallOfDuty.setBassValue(4.0f);
        eqSettingsCallOfDuty.setTrebleValue(-2.5f);
        // Ten gains. The band count set above comes from bassTrebleInfo, not from this array's
        // length, so nothing here keeps the two in step. Only bass and treble match the
        // output-type-4 curve; every gain but the first differs.
        eqSettingsCallOfDuty.setEQGains(new float[] {0.0f,    4.0f,  -1.5f, -3.0f,  -1.5f,  0.0f, 3.0f,  -4.5f,  -2.5f,  -2.0f});
        eqSettingsCallOfDuty.setPresetName(EQPreset.CALL_OF_DUTY.getTag());
        eqSettingsCallOfDuty.setOutputType(2);
        // The equalizer row is saved before the settings row that links to it.
        myDbHelper.createEqSettingsTable(profile.getName(), eqSettingsCallOfDuty);
        /** Create and save equalizer info to the settings table */
        SbxSoundExpProfileSettings settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
        settings.setEnable(true);
        settings.setDescription("equalizer");
        settings.setMaxValue(eqSettingsCallOfDuty.getMaxGain());
        // The range is symmetric about zero and comes from the equalizer's max gain. For example,
        // a max gain of 12 gives -12 to 12, in steps of the equalizer's step size.
        settings.setMinValue(-eqSettingsCallOfDuty.getMaxGain());
        settings.setStepSize(eqSettingsCallOfDuty.getStepSize());
        settings.setMultiMode(false);
        settings.setProfileId(profile.getId());
        settings.setValue(EQPreset.CALL_OF_DUTY.getValue());
        settings.setDefaultValue(EQPreset.CALL_OF_DUTY.getValue());
        settings.setOutputType(2);
        settings.setSbxSoundProfileEqualizerSettings(eqSettingsCallOfDuty);
        // Only parent settings go into the returned list. Multi-mode rows and the voice values are
        // written to the database but are not returned.
        listOfSettings.add(settings);
        myDbHelper.createSettingsTable(profile.getName(), settings);

        SbxSoundExpProfileSettings settings_p = new SbxSoundExpProfileSettings();
        settings_p.setSoundEffectType(SbxSoundSettingType.IMMERSION);
        settings_p.setEnable(true);
        settings_p.setDescription("immersion_level");
        // Steps of 0.01 over 0 to 1 give 101 positions. For example, 0.67 is position 67.
        settings_p.setValue(0.67f);
        settings_p.setDefaultValue(0.67f);
        settings_p.setMultiMode(false);
        settings_p.setMinValue(0.00f);
        settings_p.setMaxValue(1.0f);
        settings_p.setStepSize(0.01f);
        settings_p.setProfileId(profile.getId());
        settings_p.setOutputType(2);
        listOfSettings.add(settings_p);
        myDbHelper.createSettingsTable(profile.getName(), settings_p);

        SbxSoundExpProfileSettings settings_oi = new SbxSoundExpProfileSettings();
        settings_oi.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
        settings_oi.setEnable(true);
        settings_oi.setDescription("immersion_mode");
        settings_oi.setValue(2.0f);
        settings_oi.setDefaultValue(2.0f);
        settings_oi.setMultiMode(true);
        settings_oi.setProfileId(profile.getId());
        settings_oi.setOutputType(2);
        listOfSettings.add(settings_oi);
        myDbHelper.createSettingsTable(profile.getName(), settings_oi);

        SbxSoundExpProfileSettingsMultiMode mode_p0 = new SbxSoundExpProfileSettingsMultiMode();
        mode_p0.setDescription("avenger_surround_0");
        mode_p0.setValue(0.0f);
        // Each mode row reads settings_oi.getId() only after settings_oi has gone through
        // createSettingsTable. Keep every parent save ahead of its mode rows when reordering or
        // copying these blocks.
        mode_p0.setSettingsId(settings_oi.getId());
        // Mode rows take their output type from the parent setting rather than a literal, so they
        // follow the parent if it is moved to another output type.
        myDbHelper.createMultiModeTable(profile.getName(), mode_p0, SbxSoundSettingType.IMMERSION_MODE, settings_oi.getOutputType());
        SbxSoundExpProfileSettingsMultiMode mode_p1 = new SbxSoundExpProfileSettingsMultiMode();
        mode_p1.setDescription("avenger_surround_1");
        mode_p1.setValue(1.0f);
        mode_p1.setSettingsId(settings_oi.getId());
        myDbHelper.createMultiModeTable(profile.getName(), mode_p1, SbxSoundSettingType.IMMERSION_MODE, settings_oi.getOutputType());
        SbxSoundExpProfileSettingsMultiMode mode_p2 = new SbxSoundExpProfileSettingsMultiMode();
        mode_p2.setDescription("avenger_surround_2");
        mode_p2.setValue(2.0f);
        mode_p2.setSettingsId(settings_oi.getId());
        myDbHelper.createMultiModeTable(profile.getName(), mode_p2, SbxSoundSettingType.IMMERSION_MODE, settings_oi.getOutputType());

        SbxSoundExpProfileSettings settings_c = new SbxSoundExpProfileSettings();
        settings_c.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
        settings_c.setEnable(true);
        settings_c.setDescription("crystalizer_level");
        settings_c.setValue(0.2f);
        settings_c.setDefaultValue(0.2f);
        settings_c.setMultiMode(false);
        settings_c.setMinValue(0.00f);
        settings_c.setMaxValue(1.0f);
        settings_c.setStepSize(0.01f);
        settings_c.setProfileId(profile.getId());
        settings_c.setOutputType(2);
        listOfSettings.add(settings_c);
        myDbHelper.createSettingsTable(profile.getName(), settings_c);

        SbxSoundExpProfileSettings settings_ci = new SbxSoundExpProfileSettings();
        settings_ci.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
        settings_ci.setEnable(true);
        settings_ci.setDescription("crystalizer_enable");
        settings_ci.setValue(1.0f);
        settings_ci.setDefaultValue(1.0f);
        settings_ci.setMultiMode(true);
        settings_ci.setProfileId(profile.getId());
        settings_ci.setOutputType(2);
        listOfSettings.add(settings_ci);
        myDbHelper.createSettingsTable(profile.getName(), settings_ci);

        // Go by the description and value, not the variable letters: c_mode_e is the disabled row
        // with value 0, and c_mode_d is the enabled row with value 1.
        SbxSoundExpProfileSettingsMultiMode c_mode_e = new SbxSoundExpProfileSettingsMultiMode();
        c_mode_e.setDescription("crystalizer_disabled");
        c_mode_e.setValue(0.0f);
        c_mode_e.setSettingsId(settings_ci.getId());
        myDbHelper.createMultiModeTable(profile.getName(), c_mode_e, SbxSoundSettingType.CRYSTALIZER_ENABLE, settings_ci.getOutputType());
        SbxSoundExpProfileSettingsMultiMode c_mode_d = new SbxSoundExpProfileSettingsMultiMode();
        c_mode_d.setDescription("crystalizer_enabled");
        c_mode_d.setValue(1.0f);
        c_mode_d.setSettingsId(settings_ci.getId());
        myDbHelper.createMultiModeTable(profile.getName(), c_mode_d, SbxSoundSettingType.CRYSTALIZER_ENABLE, settings_ci.getOutputType());

        SbxSoundExpProfileSettings settings_s = new SbxSoundExpProfileSettings();
        settings_s.setSoundEffectType(SbxSoundSettingType.SVM);
        settings_s.setEnable(true);
        settings_s.setDescription("svm_level");
        // Here the starting value and the default differ: the level starts at 0.0, while its
        // default is 0.74.
        settings_s.setValue(0.0f);
        settings_s.setDefaultValue(0.74f);
        settings_s.setMultiMode(false);
        settings_s.setMinValue(0.00f);
        settings_s.setMaxValue(1.0f);
        settings_s.setStepSize(0.01f);
        settings_s.setProfileId(profile.getId());
        settings_s.setOutputType(2);
        listOfSettings.add(settings_s);
        myDbHelper.createSettingsTable(profile.getName(), settings_s);

        SbxSoundExpProfileSettings settings_sv = new SbxSoundExpProfileSettings();
        settings_sv.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
        settings_sv.setEnable(true);
        settings_sv.setDescription("svm_plus_mode");
        // Starts at mode 2 with a default of mode 0. On output type 4, both are 0.
        settings_sv.setValue(2.0f);
        settings_sv.setDefaultValue(0.0f);
        settings_sv.setMultiMode(true);
        settings_sv.setProfileId(profile.getId());
        settings_sv.setOutputType(2);
        listOfSettings.add(settings_sv);
        myDbHelper.createSettingsTable(profile.getName(), settings_sv);

        // The description suffixes do not follow the stored values: avenger_smart_vol_1 is 0,
        // avenger_smart_vol_2 is 1 and avenger_smart_vol_0 is 2. The starting value 2.0 set on
        // settings_sv matches the row labelled avenger_smart_vol_0.
        SbxSoundExpProfileSettingsMultiMode smode_s1 = new SbxSoundExpProfileSettingsMultiMode();
        smode_s1.setDescription("avenger_smart_vol_1");
        smode_s1.setValue(0.0f);
        smode_s1.setSettingsId(settings_sv.getId());
        myDbHelper.createMultiModeTable(profile.getName(), smode_s1, SbxSoundSettingType.SVMPLUS_MODE, settings_sv.getOutputType());
        SbxSoundExpProfileSettingsMultiMode smode_s2 = new SbxSoundExpProfileSettingsMultiMode();
        smode_s2.setDescription("avenger_smart_vol_2");
        smode_s2.setValue(1.0f);
        smode_s2.setSettingsId(settings_sv.getId());
        myDbHelper.createMultiModeTable(profile.getName(), smode_s2, SbxSoundSettingType.SVMPLUS_MODE, settings_sv.getOutputType());
        SbxSoundExpProfileSettingsMultiMode smode_s3 = new SbxSoundExpProfileSettingsMultiMode();
        smode_s3.setDescription("avenger_smart_vol_0");
        smode_s3.setValue(2.0f);
        smode_s3.setSettingsId(settings_sv.getId());
        myDbHelper.createMultiModeTable(profile.getName(), smode_s3, SbxSoundSettingType.SVMPLUS_MODE, settings_sv.getOutputType());

        SbxSoundExpProfileSettings settings_dp = new SbxSoundExpProfileSettings();
        settings_dp.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
        settings_dp.setEnable(true);
        settings_dp.setDescription("dialog_plus_level");
        // Dialog plus level and mode both start and default to 0. Its mode setting has four
        // choices, 0 to 3, one more than the immersion and smart volume modes.
        settings_dp.setValue(0.0f);
        settings_dp.setDefaultValue(0.0f);
        settings_dp.setMultiMode(false);
        settings_dp.setMinValue(0.00f);
        settings_dp.setMaxValue(1.0f);
        settings_dp.setStepSize(0.01f);
        settings_dp.setProfileId(profile.getId());
        settings_dp.setOutputType(2);
        listOfSettings.add(settings_dp);
        myDbHelper.createSettingsTable(profile.getName(), settings_dp);

        SbxSoundExpProfileSettings settings_dpm = new SbxSoundExpProfileSettings();
        settings_dpm.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
        settings_dpm.setEnable(true);
        settings_dpm.setDescription("dialog_plus_mode");
        settings_dpm.setValue(0.0f);
        settings_dpm.setDefaultValue(0.0f);
        settings_dpm.setMultiMode(true);
        settings_dpm.setProfileId(profile.getId());
        settings_dpm.setOutputType(2);
        listOfSettings.add(settings_dpm);
        myDbHelper.createSettingsTable(profile.getName(), settings_dpm);

        SbxSoundExpProfileSettingsMultiMode dpmode_1 = new SbxSoundExpProfileSettingsMultiMode();
        dpmode_1.setDescription("avenger_dialogplus_0");
        dpmode_1.setValue(0.0f);
        dpmode_1.setSettingsId(settings_dpm.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dpmode_1, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dpm.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dpmode_2 = new SbxSoundExpProfileSettingsMultiMode();
        dpmode_2.setDescription("avenger_dialogplus_1");
        dpmode_2.setValue(1.0f);
        dpmode_2.setSettingsId(settings_dpm.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dpmode_2, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dpm.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dpmode_3 = new SbxSoundExpProfileSettingsMultiMode();
        dpmode_3.setDescription("avenger_dialogplus_2");
        dpmode_3.setValue(2.0f);
        dpmode_3.setSettingsId(settings_dpm.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dpmode_3, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dpm.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dpmode_4 = new SbxSoundExpProfileSettingsMultiMode();
        dpmode_4.setDescription("avenger_dialogplus_3");
        dpmode_4.setValue(3.0f);
        dpmode_4.setSettingsId(settings_dpm.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dpmode_4, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dpm.getOutputType());

        // The range is zero-width (0 to 0, step 0), and no value, default or profile id is set on
        // this row.
        SbxSoundExpProfileSettings settings_vm = new SbxSoundExpProfileSettings();
        settings_vm.setSoundEffectType(SbxSoundSettingType.VOICEFX);
        settings_vm.setEnable(true);
        settings_vm.setDescription("voice_fx_call_of_duty");
        settings_vm.setMultiMode(false);
        settings_vm.setMinValue(0.0f);
        settings_vm.setMaxValue(0.0f);
        settings_vm.setStepSize(0.0f);
        settings_vm.setOutputType(2);
        listOfSettings.add(settings_vm);
        myDbHelper.createSettingsTable(profile.getName(), settings_vm);

        // No profile id is set on the Dolby row. Its mode rows still take their id and output type
        // from it.
        SbxSoundExpProfileSettings dolby = new SbxSoundExpProfileSettings();
        dolby.setSoundEffectType(SbxSoundSettingType.DOLBY);
        dolby.setEnable(true);
        dolby.setValue(2.0f);
        dolby.setDefaultValue(1.0f);
        dolby.setDescription("dolby_CallOfDuty");
        dolby.setMultiMode(true);
        dolby.setOutputType(2);
        listOfSettings.add(dolby);
        myDbHelper.createSettingsTable(profile.getName(), dolby);

        // Dolby mode values run from 1 to 3, not from 0, and the description numbers are shuffled
        // against them. The starting value 2.0 matches avenger_dolby_1, and the default 1.0
        // matches avenger_dolby_3.
        SbxSoundExpProfileSettingsMultiMode dmode_1 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_1.setDescription("avenger_dolby_3");
        dmode_1.setValue(1.0f);
        dmode_1.setSettingsId(dolby.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_1, SbxSoundSettingType.DOLBY, dolby.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_2 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_2.setDescription("avenger_dolby_1");
        dmode_2.setValue(2.0f);
        dmode_2.setSettingsId(dolby.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_2, SbxSoundSettingType.DOLBY, dolby.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_3 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_3.setDescription("avenger_dolby_2");
        dmode_3.setValue(3.0f);
        dmode_3.setSettingsId(dolby.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_3, SbxSoundSettingType.DOLBY, dolby.getOutputType());

        // One voice row per output type. It is keyed by profile name and output type, not by
        // profile id. The preset name and noise reduction are the same for both output types.
        StoredInstalledProfileVoiceValues installedLocalProfileVoiceInfo = new StoredInstalledProfileVoiceValues();
        installedLocalProfileVoiceInfo.setNoiseReduction(1);
        installedLocalProfileVoiceInfo.setProfileName(profile.getName());
        installedLocalProfileVoiceInfo.setVoicePresetName("Neutral");
        installedLocalProfileVoiceInfo.setOutputType(2);
        myDbHelper.createVoiceMorphSettingValues(installedLocalProfileVoiceInfo);

        /* Same settings again for output type 4. */
        eqSettingsCallOfDutyHP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsCallOfDutyHP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsCallOfDutyHP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsCallOfDutyHP.setStepSize(bassTrebleInfo.getStepSize());

        /**
         *   Call OF Duty
         */
        eqSettingsCallOfDutyHP.setBassValue(4.0f);
        eqSettingsCallOfDutyHP.setTrebleValue(-2.5f);
        eqSettingsCallOfDutyHP.setEQGains(new float[]{0.0f, 2.5f, -2.0f, -2.0f, -1.5f, -1.5f, 2.5f, -1.0f, 1.0f, 1.5f});
        eqSettingsCallOfDutyHP.setPresetName(EQPreset.CALL_OF_DUTY.getTag());
        eqSettingsCallOfDutyHP.setOutputType(4);
        myDbHelper.createEqSettingsTable(profile.getName(), eqSettingsCallOfDutyHP);
        /** Create and save equalizer info to the settings table */
        SbxSoundExpProfileSettings settings_hp = new SbxSoundExpProfileSettings();
        settings_hp.setSoundEffectType(SbxSoundSettingType.EQUALIZER);
        settings_hp.setEnable(true);
        settings_hp.setDescription("equalizer");
        settings_hp.setMaxValue(eqSettingsCallOfDutyHP.getMaxGain());
        settings_hp.setMinValue(-eqSettingsCallOfDutyHP.getMaxGain());
        settings_hp.setStepSize(eqSettingsCallOfDutyHP.getStepSize());
        settings_hp.setMultiMode(false);
        settings_hp.setProfileId(profile.getId());
        settings_hp.setValue(EQPreset.CALL_OF_DUTY.getValue());
        settings_hp.setDefaultValue(EQPreset.CALL_OF_DUTY.getValue());
        settings_hp.setOutputType(4);
        settings_hp.setSbxSoundProfileEqualizerSettings(eqSettingsCallOfDutyHP);
        listOfSettings.add(settings_hp);
        myDbHelper.createSettingsTable(profile.getName(), settings_hp);

        SbxSoundExpProfileSettings settings_ph = new SbxSoundExpProfileSettings();
        settings_ph.setSoundEffectType(SbxSoundSettingType.IMMERSION);
        settings_ph.setEnable(true);
        settings_ph.setDescription("immersion_level");
        // On output type 4, immersion starts at 0.12 against a default of 0.67. On output type 2,
        // both are 0.67.
        settings_ph.setValue(0.12f);
        settings_ph.setDefaultValue(0.67f);
        settings_ph.setMultiMode(false);
        settings_ph.setMinValue(0.00f);
        settings_ph.setMaxValue(1.0f);
        settings_ph.setStepSize(0.01f);
        settings_ph.setProfileId(profile.getId());
        settings_ph.setOutputType(4);
        listOfSettings.add(settings_ph);
        myDbHelper.createSettingsTable(profile.getName(), settings_ph);

        SbxSoundExpProfileSettings settings_ohi = new SbxSoundExpProfileSettings();
        settings_ohi.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
        settings_ohi.setEnable(true);
        settings_ohi.setDescription("immersion_mode");
        // Starts at mode 1 (avenger_surround_1) while the default stays at mode 2, which is output
        // type 2's starting mode.
        settings_ohi.setValue(1.0f);
        settings_ohi.setDefaultValue(2.0f);
        settings_ohi.setMultiMode(true);
        settings_ohi.setProfileId(profile.getId());
        settings_ohi.setOutputType(4);
        listOfSettings.add(settings_ohi);
        myDbHelper.createSettingsTable(profile.getName(), settings_ohi);

        SbxSoundExpProfileSettingsMultiMode mode_h0 = new SbxSoundExpProfileSettingsMultiMode();
        mode_h0.setDescription("avenger_surround_0");
        mode_h0.setValue(0.0f);
        mode_h0.setSettingsId(settings_ohi.getId());
        myDbHelper.createMultiModeTable(profile.getName(), mode_h0, SbxSoundSettingType.IMMERSION_MODE, settings_ohi.getOutputType());
        SbxSoundExpProfileSettingsMultiMode mode_h1 = new SbxSoundExpProfileSettingsMultiMode();
        mode_h1.setDescription("avenger_surround_1");
        mode_h1.setValue(1.0f);
        mode_h1.setSettingsId(settings_ohi.getId());
        myDbHelper.createMultiModeTable(profile.getName(), mode_h1, SbxSoundSettingType.IMMERSION_MODE, settings_ohi.getOutputType());
        SbxSoundExpProfileSettingsMultiMode mode_h2 = new SbxSoundExpProfileSettingsMultiMode();
        mode_h2.setDescription("avenger_surround_2");
        mode_h2.setValue(2.0f);
        mode_h2.setSettingsId(settings_ohi.getId());
        myDbHelper.createMultiModeTable(profile.getName(), mode_h2, SbxSoundSettingType.IMMERSION_MODE, settings_ohi.getOutputType());

        SbxSoundExpProfileSettings settings_ch = new SbxSoundExpProfileSettings();
        settings_ch.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
        settings_ch.setEnable(true);
        settings_ch.setDescription("crystalizer_level");
        // Starts at 0 with a default of 0.2. On output type 2, it starts at 0.2.
        settings_ch.setValue(0.00f);
        settings_ch.setDefaultValue(0.2f);
        settings_ch.setMultiMode(false);
        settings_ch.setMinValue(0.00f);
        settings_ch.setMaxValue(1.0f);
        settings_ch.setStepSize(0.01f);
        settings_ch.setProfileId(profile.getId());
        settings_ch.setOutputType(4);
        listOfSettings.add(settings_ch);
        myDbHelper.createSettingsTable(profile.getName(), settings_ch);

        SbxSoundExpProfileSettings settings_cih = new SbxSoundExpProfileSettings();
        settings_cih.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
        settings_cih.setEnable(true);
        settings_cih.setDescription("crystalizer_enable");
        // On output type 4, the crystalizer starts enabled (1) with a default of disabled (0). On
        // output type 2, both are 1.
        settings_cih.setValue(1.0f);
        settings_cih.setDefaultValue(0.0f);
        settings_cih.setMultiMode(true);
        settings_cih.setProfileId(profile.getId());
        settings_cih.setOutputType(4);
        listOfSettings.add(settings_cih);
        myDbHelper.createSettingsTable(profile.getName(), settings_cih);

        SbxSoundExpProfileSettingsMultiMode cmode__h_e = new SbxSoundExpProfileSettingsMultiMode();
        cmode__h_e.setDescription("crystalizer_disabled");
        cmode__h_e.setValue(0.0f);
        cmode__h_e.setSettingsId(settings_cih.getId());
        myDbHelper.createMultiModeTable(profile.getName(), cmode__h_e, SbxSoundSettingType.CRYSTALIZER_ENABLE, settings_cih.getOutputType());
        SbxSoundExpProfileSettingsMultiMode cmode_h_d = new SbxSoundExpProfileSettingsMultiMode();
        cmode_h_d.setDescription("crystalizer_enabled");
        cmode_h_d.setValue(1.0f);
        cmode_h_d.setSettingsId(settings_cih.getId());
        myDbHelper.createMultiModeTable(profile.getName(), cmode_h_d, SbxSoundSettingType.CRYSTALIZER_ENABLE, settings_cih.getOutputType());

        SbxSoundExpProfileSettings settings_sh = new SbxSoundExpProfileSettings();
        settings_sh.setSoundEffectType(SbxSoundSettingType.SVM);
        settings_sh.setEnable(true);
        settings_sh.setDescription("svm_level");
        settings_sh.setValue(0.3f);
        settings_sh.setDefaultValue(0.74f);
        settings_sh.setMultiMode(false);
        settings_sh.setMinValue(0.00f);
        settings_sh.setMaxValue(1.0f);
        settings_sh.setStepSize(0.01f);
        settings_sh.setProfileId(profile.getId());
        settings_sh.setOutputType(4);
        listOfSettings.add(settings_sh);
        myDbHelper.createSettingsTable(profile.getName(), settings_sh);

        SbxSoundExpProfileSettings settings_shh = new SbxSoundExpProfileSettings();
        settings_shh.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
        settings_shh.setEnable(true);
        settings_shh.setDescription("svm_plus_mode");
        settings_shh.setValue(0.0f);
        settings_shh.setDefaultValue(0.0f);
        settings_shh.setMultiMode(true);
        settings_shh.setProfileId(profile.getId());
        settings_shh.setOutputType(4);
        listOfSettings.add(settings_shh);
        myDbHelper.createSettingsTable(profile.getName(), settings_shh);

        SbxSoundExpProfileSettingsMultiMode smode_sh_1 = new SbxSoundExpProfileSettingsMultiMode();
        smode_sh_1.setDescription("avenger_smart_vol_1");
        smode_sh_1.setValue(0.0f);
        smode_sh_1.setSettingsId(settings_shh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), smode_sh_1, SbxSoundSettingType.SVMPLUS_MODE, settings_shh.getOutputType());
        SbxSoundExpProfileSettingsMultiMode smode_sh_2 = new SbxSoundExpProfileSettingsMultiMode();
        smode_sh_2.setDescription("avenger_smart_vol_2");
        smode_sh_2.setValue(1.0f);
        smode_sh_2.setSettingsId(settings_shh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), smode_sh_2, SbxSoundSettingType.SVMPLUS_MODE, settings_shh.getOutputType());
        SbxSoundExpProfileSettingsMultiMode smode_sh_3 = new SbxSoundExpProfileSettingsMultiMode();
        smode_sh_3.setDescription("avenger_smart_vol_0");
        smode_sh_3.setValue(2.0f);
        smode_sh_3.setSettingsId(settings_shh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), smode_sh_3, SbxSoundSettingType.SVMPLUS_MODE, settings_shh.getOutputType());

        SbxSoundExpProfileSettings settings_dh = new SbxSoundExpProfileSettings();
        settings_dh.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
        settings_dh.setEnable(true);
        settings_dh.setDescription("dialog_plus_level");
        settings_dh.setValue(0.0f);
        settings_dh.setDefaultValue(0.0f);
        settings_dh.setMultiMode(false);
        settings_dh.setMinValue(0.00f);
        settings_dh.setMaxValue(1.0f);
        settings_dh.setStepSize(0.01f);
        settings_dh.setProfileId(profile.getId());
        settings_dh.setOutputType(4);
        listOfSettings.add(settings_dh);
        myDbHelper.createSettingsTable(profile.getName(), settings_dh);

        SbxSoundExpProfileSettings settings_dhh = new SbxSoundExpProfileSettings();
        settings_dhh.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
        settings_dhh.setEnable(true);
        settings_dhh.setDescription("dialog_plus_mode");
        settings_dhh.setValue(0.0f);
        settings_dhh.setDefaultValue(0.0f);
        settings_dhh.setMultiMode(true);
        settings_dhh.setProfileId(profile.getId());
        settings_dhh.setOutputType(4);
        listOfSettings.add(settings_dhh);
        myDbHelper.createSettingsTable(profile.getName(), settings_dhh);

        SbxSoundExpProfileSettingsMultiMode dmode_dh_1 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dh_1.setDescription("avenger_dialogplus_0");
        dmode_dh_1.setValue(0.0f);
        dmode_dh_1.setSettingsId(settings_dhh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dh_1, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dhh.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_dh_2 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dh_2.setDescription("avenger_dialogplus_1");
        dmode_dh_2.setValue(1.0f);
        dmode_dh_2.setSettingsId(settings_dhh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dh_2, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dhh.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_dh_3 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dh_3.setDescription("avenger_dialogplus_2");
        dmode_dh_3.setValue(2.0f);
        dmode_dh_3.setSettingsId(settings_dhh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dh_3, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dhh.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_dh_4 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dh_4.setDescription("avenger_dialogplus_3");
        dmode_dh_4.setValue(3.0f);
        dmode_dh_4.setSettingsId(settings_dhh.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dh_4, SbxSoundSettingType.DIALOGPLUS_MODE, settings_dhh.getOutputType());

        SbxSoundExpProfileSettings settings_vm_hp = new SbxSoundExpProfileSettings();
        settings_vm_hp.setSoundEffectType(SbxSoundSettingType.VOICEFX);
        settings_vm_hp.setEnable(true);
        settings_vm_hp.setDescription("voice_fx_call_of_duty");
        settings_vm_hp.setMultiMode(false);
        settings_vm_hp.setMinValue(0.0f);
        settings_vm_hp.setMaxValue(0.0f);
        settings_vm_hp.setStepSize(0.0f);
        settings_vm_hp.setOutputType(4);
        listOfSettings.add(settings_vm_hp);
        myDbHelper.createSettingsTable(profile.getName(), settings_vm_hp);

        SbxSoundExpProfileSettings dolby_hp = new SbxSoundExpProfileSettings();
        dolby_hp.setSoundEffectType(SbxSoundSettingType.DOLBY);
        dolby_hp.setEnable(true);
        dolby_hp.setValue(2.0f);
        dolby_hp.setDefaultValue(1.0f);
        dolby_hp.setDescription("dolby_CallOfDuty");
        dolby_hp.setMultiMode(true);
        dolby_hp.setOutputType(4);
        listOfSettings.add(dolby_hp);
        myDbHelper.createSettingsTable(profile.getName(), dolby_hp);

        SbxSoundExpProfileSettingsMultiMode dmode_dhp_1 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dhp_1.setDescription("avenger_dolby_3");
        dmode_dhp_1.setValue(1.0f);
        dmode_dhp_1.setSettingsId(dolby_hp.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dhp_1, SbxSoundSettingType.DOLBY, dolby_hp.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_dhp_2 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dhp_2.setDescription("avenger_dolby_1");
        dmode_dhp_2.setValue(2.0f);
        dmode_dhp_2.setSettingsId(dolby_hp.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dhp_2, SbxSoundSettingType.DOLBY, dolby_hp.getOutputType());
        SbxSoundExpProfileSettingsMultiMode dmode_dhp_3 = new SbxSoundExpProfileSettingsMultiMode();
        dmode_dhp_3.setDescription("avenger_dolby_2");
        dmode_dhp_3.setValue(3.0f);
        dmode_dhp_3.setSettingsId(dolby_hp.getId());
        myDbHelper.createMultiModeTable(profile.getName(), dmode_dhp_3, SbxSoundSettingType.DOLBY, dolby_hp.getOutputType());

        StoredInstalledProfileVoiceValues installedLocalProfileVoiceInfo_hp = new StoredInstalledProfileVoiceValues();
        installedLocalProfileVoiceInfo_hp.setNoiseReduction(1);
        installedLocalProfileVoiceInfo_hp.setProfileName(profile.getName());
        installedLocalProfileVoiceInfo_hp.setVoicePresetName("Neutral");
        installedLocalProfileVoiceInfo_hp.setOutputType(4);
        myDbHelper.createVoiceMorphSettingValues(installedLocalProfileVoiceInfo_hp);

        return listOfSettings;
    }

    /**
     * Builds the Battlefield 1 profile: the equalizer, effect and multi-mode settings for
     * output types 2 and 4, stored through the database helper.
     */
    public ArrayList<SbxSoundExpProfileSettings> createBattlefield1Profile(SbxSoundExpProfileDBHelper profileDB, SbxSoundExpProfile sbxprofile) {
        // Collects only the parent settings, never the multi-mode options or the voice values.
        // There are 11 per output type, output 2 first and then output 4, for 22 entries in total.
        ArrayList<SbxSoundExpProfileSettings> settingsArray = new ArrayList<>();

        // Lighting and its on flag are written to the profile row before any settings rows are
        // created for it.
        sbxprofile.setLigting("wave_fire");
        sbxprofile.setIsLightingOn(1);
        profileDB.updateProfileTable(sbxprofile);

        SbxSoundProfileEqualizerSettings eqSettings = new SbxSoundProfileEqualizerSettings();
        // Band layout, max gain and step size come from bassTrebleInfo, so both output types share
        // them. Only the gains differ between the two outputs.
        eqSettings.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettings.setEQBands(bassTrebleInfo.getEQBands());
        eqSettings.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettings.setStepSize(bassTrebleInfo.getStepSize());
        eqSettings.setBassValue(-2.0f);
        eqSettings.setTrebleValue(0.0f);
        // Ten gains for output type 2. The length is fixed here, while setBandNum takes its count
        // from bassTrebleInfo. A change to the band count means editing this array and eqBands2 as
        // well.
        float[] eqBands = new float[]{0.0f, -2.0f, 0.0f, -2.0f, -2.0f, 1.5f, 2.0f, -3.0f, 0.0f, 3.0f};
        eqSettings.setEQGains(eqBands);
        eqSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getTag());
        eqSettings.setOutputType(2);
        profileDB.createEqSettingsTable(sbxprofile.getName(), eqSettings);

        SbxSoundExpProfileSettings equalizer = new SbxSoundExpProfileSettings();
        equalizer.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        equalizer.setEnable(true);
        equalizer.setDescription("equalizer");
        equalizer.setMaxValue(eqSettings.getMaxGain());
        // The range is symmetric about zero. For example, with a max gain of 12 the equalizer
        // spans -12 to 12, moved in getStepSize() increments.
        equalizer.setMinValue(-eqSettings.getMaxGain());
        equalizer.setStepSize(eqSettings.getStepSize());
        equalizer.setMultiMode(false);
        equalizer.setProfileId(sbxprofile.getId());
        // Value and default are both the BATTLEFIELD1 preset value, which pairs with the preset
        // tag stored in eqSettings.
        equalizer.setValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer.setOutputType(2);
        equalizer.setSbxSoundProfileEqualizerSettings(eqSettings);
        settingsArray.add(equalizer);
        profileDB.createSettingsTable(sbxprofile.getName(), equalizer);

        SbxSoundExpProfileSettings immersionLevel = new SbxSoundExpProfileSettings();
        immersionLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionLevel.setEnable(true);
        immersionLevel.setDescription("immersion_level");
        // Level settings in this profile all span 0 to 1 in steps of 0.01, which gives 101
        // positions. 0.67 sits at step 67.
        immersionLevel.setValue(0.67f);
        immersionLevel.setDefaultValue(0.67f);
        immersionLevel.setMultiMode(false);
        immersionLevel.setMinValue(0.0f);
        immersionLevel.setMaxValue(1.0f);
        immersionLevel.setStepSize(0.01f);
        immersionLevel.setProfileId(sbxprofile.getId());
        immersionLevel.setOutputType(2);
        settingsArray.add(immersionLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), immersionLevel);

        SbxSoundExpProfileSettings surroundMode = new SbxSoundExpProfileSettings();
        surroundMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        surroundMode.setEnable(true);
        surroundMode.setDescription("immersion_mode");
        // Value and default 2 select avenger_surround_2 among the three options 0 to 2 stored
        // below.
        surroundMode.setValue(2.0f);
        surroundMode.setDefaultValue(2.0f);
        surroundMode.setMultiMode(true);
        surroundMode.setProfileId(sbxprofile.getId());
        surroundMode.setOutputType(2);
        settingsArray.add(surroundMode);
        profileDB.createSettingsTable(sbxprofile.getName(), surroundMode);

        SbxSoundExpProfileSettingsMultiMode fourSpeakerSurround = new SbxSoundExpProfileSettingsMultiMode();
        fourSpeakerSurround.setDescription("avenger_surround_0");
        fourSpeakerSurround.setValue(0.0f);
        // Each option row links to its parent through the parent's getId(), read after the
        // parent's createSettingsTable call. Keep option rows after the parent row is stored.
        fourSpeakerSurround.setSettingsId(surroundMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), fourSpeakerSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode stereoSurround = new SbxSoundExpProfileSettingsMultiMode();
        stereoSurround.setDescription("avenger_surround_1");
        stereoSurround.setValue(1.0f);
        stereoSurround.setSettingsId(surroundMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), stereoSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode headphoneSurround = new SbxSoundExpProfileSettingsMultiMode();
        headphoneSurround.setDescription("avenger_surround_2");
        headphoneSurround.setValue(2.0f);
        headphoneSurround.setSettingsId(surroundMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), headphoneSurround, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode.getOutputType());

        SbxSoundExpProfileSettings crystalizerLevel = new SbxSoundExpProfileSettings();
        crystalizerLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerLevel.setEnable(true);
        crystalizerLevel.setDescription("crystalizer_level");
        crystalizerLevel.setValue(0.2f);
        crystalizerLevel.setDefaultValue(0.2f);
        crystalizerLevel.setMultiMode(false);
        crystalizerLevel.setMinValue(0.0f);
        crystalizerLevel.setMaxValue(1.0f);
        crystalizerLevel.setStepSize(0.01f);
        crystalizerLevel.setProfileId(sbxprofile.getId());
        crystalizerLevel.setOutputType(2);
        settingsArray.add(crystalizerLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerLevel);

        SbxSoundExpProfileSettings crystalizerMode = new SbxSoundExpProfileSettings();
        crystalizerMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerMode.setEnable(true);
        crystalizerMode.setDescription("crystalizer_enable");
        // 1 selects crystalizer_enabled, the second of the two options below.
        crystalizerMode.setValue(1.0f);
        crystalizerMode.setDefaultValue(1.0f);
        crystalizerMode.setMultiMode(true);
        crystalizerMode.setProfileId(sbxprofile.getId());
        crystalizerMode.setOutputType(2);
        settingsArray.add(crystalizerMode);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerMode);

        SbxSoundExpProfileSettingsMultiMode crystalizerDisable = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerDisable.setDescription("crystalizer_disabled");
        crystalizerDisable.setValue(0.0f);
        crystalizerDisable.setSettingsId(crystalizerMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerDisable, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode crystalizerEnable = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerEnable.setDescription("crystalizer_enabled");
        crystalizerEnable.setValue(1.0f);
        crystalizerEnable.setSettingsId(crystalizerMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerEnable, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode.getOutputType());

        SbxSoundExpProfileSettings svmLevel = new SbxSoundExpProfileSettings();
        svmLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        svmLevel.setEnable(true);
        svmLevel.setDescription("svm_level");
        // The current value is 0.0 while the default is 0.74, so resetting to default raises the
        // level.
        svmLevel.setValue(0.0f);
        svmLevel.setDefaultValue(0.74f);
        svmLevel.setMultiMode(false);
        svmLevel.setMinValue(0.0f);
        svmLevel.setMaxValue(1.0f);
        svmLevel.setStepSize(0.01f);
        svmLevel.setProfileId(sbxprofile.getId());
        svmLevel.setOutputType(2);
        settingsArray.add(svmLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), svmLevel);

        SbxSoundExpProfileSettings svmMode = new SbxSoundExpProfileSettings();
        svmMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmMode.setEnable(true);
        svmMode.setDescription("svm_plus_mode");
        // The current value 2 and the default 0 select different smart volume options.
        svmMode.setValue(2.0f);
        svmMode.setDefaultValue(0.0f);
        svmMode.setMultiMode(true);
        svmMode.setProfileId(sbxprofile.getId());
        svmMode.setOutputType(2);
        settingsArray.add(svmMode);
        profileDB.createSettingsTable(sbxprofile.getName(), svmMode);

        // The suffix in these descriptions does not follow the stored value. avenger_smart_vol_1
        // is 0, avenger_smart_vol_2 is 1 and avenger_smart_vol_0 is 2. So svm_plus_mode's value of
        // 2 selects avenger_smart_vol_0 and its default of 0 selects avenger_smart_vol_1. Match
        // options by value, not by name.
        SbxSoundExpProfileSettingsMultiMode smartVolume1 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume1.setDescription("avenger_smart_vol_1");
        smartVolume1.setValue(0.0f);
        smartVolume1.setSettingsId(svmMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume1, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume2.setDescription("avenger_smart_vol_2");
        smartVolume2.setValue(1.0f);
        smartVolume2.setSettingsId(svmMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume0 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume0.setDescription("avenger_smart_vol_0");
        smartVolume0.setValue(2.0f);
        smartVolume0.setSettingsId(svmMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume0, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode.getOutputType());

        SbxSoundExpProfileSettings dialogPlusLevel = new SbxSoundExpProfileSettings();
        dialogPlusLevel.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusLevel.setEnable(true);
        dialogPlusLevel.setDescription("dialog_plus_level");
        dialogPlusLevel.setValue(0.0f);
        dialogPlusLevel.setDefaultValue(0.0f);
        dialogPlusLevel.setMultiMode(false);
        dialogPlusLevel.setMinValue(0.0f);
        dialogPlusLevel.setMaxValue(1.0f);
        dialogPlusLevel.setStepSize(0.01f);
        dialogPlusLevel.setProfileId(sbxprofile.getId());
        dialogPlusLevel.setOutputType(2);
        settingsArray.add(dialogPlusLevel);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusLevel);

        SbxSoundExpProfileSettings dialogPlusMode = new SbxSoundExpProfileSettings();
        dialogPlusMode.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusMode.setEnable(true);
        dialogPlusMode.setDescription("dialog_plus_mode");
        // 0 selects avenger_dialogplus_0 among the four options 0 to 3 stored below.
        dialogPlusMode.setValue(0.0f);
        dialogPlusMode.setDefaultValue(0.0f);
        dialogPlusMode.setMultiMode(true);
        dialogPlusMode.setProfileId(sbxprofile.getId());
        dialogPlusMode.setOutputType(2);
        settingsArray.add(dialogPlusMode);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusMode);

        SbxSoundExpProfileSettingsMultiMode dialogPlus0 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus0.setDescription("avenger_dialogplus_0");
        dialogPlus0.setValue(0.0f);
        dialogPlus0.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus0, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus1 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus1.setDescription("avenger_dialogplus_1");
        dialogPlus1.setValue(1.0f);
        dialogPlus1.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus1, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus2.setDescription("avenger_dialogplus_2");
        dialogPlus2.setValue(2.0f);
        dialogPlus2.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus3 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus3.setDescription("avenger_dialogplus_3");
        dialogPlus3.setValue(3.0f);
        dialogPlus3.setSettingsId(dialogPlusMode.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus3, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode.getOutputType());

        SbxSoundExpProfileSettings voiceFx = new SbxSoundExpProfileSettings();
        voiceFx.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voiceFx.setEnable(true);
        voiceFx.setDescription("voice_fx_battlefield1");
        voiceFx.setMultiMode(false);
        // Min, max and step are all 0 and no value or default is set. This row carries its
        // description but no adjustable range.
        voiceFx.setMinValue(0.0f);
        voiceFx.setMaxValue(0.0f);
        voiceFx.setStepSize(0.0f);
        voiceFx.setOutputType(2);
        settingsArray.add(voiceFx);
        profileDB.createSettingsTable(sbxprofile.getName(), voiceFx);

        SbxSoundExpProfileSettings dolby = new SbxSoundExpProfileSettings();
        dolby.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolby.setEnable(true);
        // The current value 2 selects avenger_dolby_1, while the default 1 selects
        // avenger_dolby_3.
        dolby.setValue(2.0f);
        dolby.setDefaultValue(1.0f);
        dolby.setDescription("dolby_Battlefield1");
        dolby.setMultiMode(true);
        dolby.setOutputType(2);
        settingsArray.add(dolby);
        profileDB.createSettingsTable(sbxprofile.getName(), dolby);

        // As with smart volume, the suffixes do not follow the values. avenger_dolby_3 is 1,
        // avenger_dolby_1 is 2 and avenger_dolby_2 is 3.
        SbxSoundExpProfileSettingsMultiMode dolby1 = new SbxSoundExpProfileSettingsMultiMode();
        dolby1.setDescription("avenger_dolby_3");
        dolby1.setValue(1.0f);
        dolby1.setSettingsId(dolby.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby1, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolby.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby2.setDescription("avenger_dolby_1");
        dolby2.setValue(2.0f);
        dolby2.setSettingsId(dolby.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolby.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby3 = new SbxSoundExpProfileSettingsMultiMode();
        dolby3.setDescription("avenger_dolby_2");
        dolby3.setValue(3.0f);
        dolby3.setSettingsId(dolby.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby3, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolby.getOutputType());

        StoredInstalledProfileVoiceValues voiceValues = new StoredInstalledProfileVoiceValues();
        // One voice row per output type, keyed by profile name and output type. Both outputs get
        // noise reduction 1 and the "Neutral" preset.
        voiceValues.setNoiseReduction(1);
        voiceValues.setProfileName(sbxprofile.getName());
        voiceValues.setVoicePresetName("Neutral");
        voiceValues.setOutputType(2);
        profileDB.createVoiceMorphSettingValues(voiceValues);

        // The same set of settings for output type 4.
        eqSettingsBattlefield1HP.setBandNum(bassTrebleInfo.getNumOfBands());
        eqSettingsBattlefield1HP.setEQBands(bassTrebleInfo.getEQBands());
        eqSettingsBattlefield1HP.setMaxGain(bassTrebleInfo.getMaxGain());
        eqSettingsBattlefield1HP.setStepSize(bassTrebleInfo.getStepSize());
        // Bass and treble match output type 2, at -2 and 0. Only the band gains below differ.
        eqSettingsBattlefield1HP.setBassValue(-2.0f);
        eqSettingsBattlefield1HP.setTrebleValue(0.0f);
        // Ten gains for output type 4. Only the seventh band, at 2.0, equals its output 2
        // counterpart.
        float[] eqBands2 = new float[]{2.0f, 3.0f, -1.0f, 0.0f, 0.0f, 2.5f, 2.0f, 0.0f, 1.5f, 2.0f};
        eqSettingsBattlefield1HP.setEQGains(eqBands2);
        eqSettingsBattlefield1HP.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getTag());
        eqSettingsBattlefield1HP.setOutputType(4);
        profileDB.createEqSettingsTable(sbxprofile.getName(), eqSettingsBattlefield1HP);

        SbxSoundExpProfileSettings equalizer2 = new SbxSoundExpProfileSettings();
        equalizer2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        equalizer2.setEnable(true);
        equalizer2.setDescription("equalizer");
        equalizer2.setMaxValue(eqSettingsBattlefield1HP.getMaxGain());
        // Same symmetric range rule as the output 2 equalizer, built from the same max gain.
        equalizer2.setMinValue(-eqSettingsBattlefield1HP.getMaxGain());
        equalizer2.setStepSize(eqSettingsBattlefield1HP.getStepSize());
        equalizer2.setMultiMode(false);
        equalizer2.setProfileId(sbxprofile.getId());
        equalizer2.setValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer2.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.BATTLEFIELD1.getValue());
        equalizer2.setOutputType(4);
        equalizer2.setSbxSoundProfileEqualizerSettings(eqSettingsBattlefield1HP);
        settingsArray.add(equalizer2);
        profileDB.createSettingsTable(sbxprofile.getName(), equalizer2);

        SbxSoundExpProfileSettings immersionLevel2 = new SbxSoundExpProfileSettings();
        immersionLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION);
        immersionLevel2.setEnable(true);
        immersionLevel2.setDescription("immersion_level");
        // Output 4 starts at 0.2 while its default stays 0.67. Output 2 uses 0.67 for both.
        immersionLevel2.setValue(0.2f);
        immersionLevel2.setDefaultValue(0.67f);
        immersionLevel2.setMultiMode(false);
        immersionLevel2.setMinValue(0.0f);
        immersionLevel2.setMaxValue(1.0f);
        immersionLevel2.setStepSize(0.01f);
        immersionLevel2.setProfileId(sbxprofile.getId());
        immersionLevel2.setOutputType(4);
        settingsArray.add(immersionLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), immersionLevel2);

        SbxSoundExpProfileSettings surroundMode2 = new SbxSoundExpProfileSettings();
        surroundMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
        surroundMode2.setEnable(true);
        surroundMode2.setDescription("immersion_mode");
        // Value 1 selects avenger_surround_1, while the default 2 selects avenger_surround_2. On
        // output 2 both are 2.
        surroundMode2.setValue(1.0f);
        surroundMode2.setDefaultValue(2.0f);
        surroundMode2.setMultiMode(true);
        surroundMode2.setProfileId(sbxprofile.getId());
        surroundMode2.setOutputType(4);
        settingsArray.add(surroundMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), surroundMode2);

        SbxSoundExpProfileSettingsMultiMode fourSpeakerSurround2 = new SbxSoundExpProfileSettingsMultiMode();
        fourSpeakerSurround2.setDescription("avenger_surround_0");
        fourSpeakerSurround2.setValue(0.0f);
        fourSpeakerSurround2.setSettingsId(surroundMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), fourSpeakerSurround2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode stereoSurround2 = new SbxSoundExpProfileSettingsMultiMode();
        stereoSurround2.setDescription("avenger_surround_1");
        stereoSurround2.setValue(1.0f);
        stereoSurround2.setSettingsId(surroundMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), stereoSurround2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode headphoneSurround2 = new SbxSoundExpProfileSettingsMultiMode();
        headphoneSurround2.setDescription("avenger_surround_2");
        headphoneSurround2.setValue(2.0f);
        headphoneSurround2.setSettingsId(surroundMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), headphoneSurround2, SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE, surroundMode2.getOutputType());

        SbxSoundExpProfileSettings crystalizerLevel2 = new SbxSoundExpProfileSettings();
        crystalizerLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
        crystalizerLevel2.setEnable(true);
        crystalizerLevel2.setDescription("crystalizer_level");
        // Starts at 0.25, five steps above the 0.2 default. Output 2 starts at the default.
        crystalizerLevel2.setValue(0.25f);
        crystalizerLevel2.setDefaultValue(0.2f);
        crystalizerLevel2.setMultiMode(false);
        crystalizerLevel2.setMinValue(0.0f);
        crystalizerLevel2.setMaxValue(1.0f);
        crystalizerLevel2.setStepSize(0.01f);
        crystalizerLevel2.setProfileId(sbxprofile.getId());
        crystalizerLevel2.setOutputType(4);
        settingsArray.add(crystalizerLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerLevel2);

        SbxSoundExpProfileSettings crystalizerMode2 = new SbxSoundExpProfileSettings();
        crystalizerMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
        crystalizerMode2.setEnable(true);
        crystalizerMode2.setDescription("crystalizer_enable");
        crystalizerMode2.setValue(1.0f);
        crystalizerMode2.setDefaultValue(1.0f);
        crystalizerMode2.setMultiMode(true);
        crystalizerMode2.setProfileId(sbxprofile.getId());
        crystalizerMode2.setOutputType(4);
        settingsArray.add(crystalizerMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), crystalizerMode2);

        SbxSoundExpProfileSettingsMultiMode crystalizerDisable2 = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerDisable2.setDescription("crystalizer_disabled");
        crystalizerDisable2.setValue(0.0f);
        crystalizerDisable2.setSettingsId(crystalizerMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerDisable2, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode crystalizerEnable2 = new SbxSoundExpProfileSettingsMultiMode();
        crystalizerEnable2.setDescription("crystalizer_enabled");
        crystalizerEnable2.setValue(1.0f);
        crystalizerEnable2.setSettingsId(crystalizerMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), crystalizerEnable2, SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE, crystalizerMode2.getOutputType());


        SbxSoundExpProfileSettings svmLevel2 = new SbxSoundExpProfileSettings();
        svmLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVM);
        svmLevel2.setEnable(true);
        svmLevel2.setDescription("svm_level");
        // Same 0.0 value and 0.74 default as output 2.
        svmLevel2.setValue(0.0f);
        svmLevel2.setDefaultValue(0.74f);
        svmLevel2.setMultiMode(false);
        svmLevel2.setMinValue(0.0f);
        svmLevel2.setMaxValue(1.0f);
        svmLevel2.setStepSize(0.01f);
        svmLevel2.setProfileId(sbxprofile.getId());
        svmLevel2.setOutputType(4);
        settingsArray.add(svmLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), svmLevel2);

        SbxSoundExpProfileSettings svmMode2 = new SbxSoundExpProfileSettings();
        svmMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
        svmMode2.setEnable(true);
        svmMode2.setDescription("svm_plus_mode");
        // Same value 2 and default 0 as output 2, so the same mismatch between current and default
        // option applies.
        svmMode2.setValue(2.0f);
        svmMode2.setDefaultValue(0.0f);
        svmMode2.setMultiMode(true);
        svmMode2.setProfileId(sbxprofile.getId());
        svmMode2.setOutputType(4);
        settingsArray.add(svmMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), svmMode2);

        SbxSoundExpProfileSettingsMultiMode smartVolume1_2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume1_2.setDescription("avenger_smart_vol_1");
        smartVolume1_2.setValue(0.0f);
        smartVolume1_2.setSettingsId(svmMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume1_2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode2.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume2_2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume2_2.setDescription("avenger_smart_vol_2");
        smartVolume2_2.setValue(1.0f);
        smartVolume2_2.setSettingsId(svmMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume2_2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode2.getOutputType());


        SbxSoundExpProfileSettingsMultiMode smartVolume0_2 = new SbxSoundExpProfileSettingsMultiMode();
        smartVolume0_2.setDescription("avenger_smart_vol_0");
        smartVolume0_2.setValue(2.0f);
        smartVolume0_2.setSettingsId(svmMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), smartVolume0_2, SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE, svmMode2.getOutputType());


        SbxSoundExpProfileSettings dialogPlusLevel2 = new SbxSoundExpProfileSettings();
        dialogPlusLevel2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS);
        dialogPlusLevel2.setEnable(true);
        dialogPlusLevel2.setDescription("dialog_plus_level");
        dialogPlusLevel2.setValue(0.0f);
        dialogPlusLevel2.setDefaultValue(0.0f);
        dialogPlusLevel2.setMultiMode(false);
        dialogPlusLevel2.setMinValue(0.0f);
        dialogPlusLevel2.setMaxValue(1.0f);
        dialogPlusLevel2.setStepSize(0.01f);
        dialogPlusLevel2.setProfileId(sbxprofile.getId());
        dialogPlusLevel2.setOutputType(4);
        settingsArray.add(dialogPlusLevel2);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusLevel2);

        SbxSoundExpProfileSettings dialogPlusMode2 = new SbxSoundExpProfileSettings();
        dialogPlusMode2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
        dialogPlusMode2.setEnable(true);
        dialogPlusMode2.setDescription("dialog_plus_mode");
        dialogPlusMode2.setValue(0.0f);
        dialogPlusMode2.setDefaultValue(0.0f);
        dialogPlusMode2.setMultiMode(true);
        dialogPlusMode2.setProfileId(sbxprofile.getId());
        dialogPlusMode2.setOutputType(4);
        settingsArray.add(dialogPlusMode2);
        profileDB.createSettingsTable(sbxprofile.getName(), dialogPlusMode2);

        SbxSoundExpProfileSettingsMultiMode dialogPlus0_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus0_2.setDescription("avenger_dialogplus_0");
        dialogPlus0_2.setValue(0.0f);
        dialogPlus0_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus0_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus1_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus1_2.setDescription("avenger_dialogplus_1");
        dialogPlus1_2.setValue(1.0f);
        dialogPlus1_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus1_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus2_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus2_2.setDescription("avenger_dialogplus_2");
        dialogPlus2_2.setValue(2.0f);
        dialogPlus2_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus2_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dialogPlus3_2 = new SbxSoundExpProfileSettingsMultiMode();
        dialogPlus3_2.setDescription("avenger_dialogplus_3");
        dialogPlus3_2.setValue(3.0f);
        dialogPlus3_2.setSettingsId(dialogPlusMode2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dialogPlus3_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE, dialogPlusMode2.getOutputType());

        SbxSoundExpProfileSettings voiceFx2 = new SbxSoundExpProfileSettings();
        voiceFx2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX);
        voiceFx2.setEnable(true);
        voiceFx2.setDescription("voice_fx_battlefield1");
        voiceFx2.setMultiMode(false);
        voiceFx2.setMinValue(0.0f);
        voiceFx2.setMaxValue(0.0f);
        voiceFx2.setStepSize(0.0f);
        voiceFx2.setOutputType(4);
        settingsArray.add(voiceFx2);
        profileDB.createSettingsTable(sbxprofile.getName(), voiceFx2);

        SbxSoundExpProfileSettings dolbySettings2 = new SbxSoundExpProfileSettings();
        dolbySettings2.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
        dolbySettings2.setEnable(true);
        // Same value 2 and default 1 as the output 2 Dolby row.
        dolbySettings2.setValue(2.0f);
        dolbySettings2.setDefaultValue(1.0f);
        dolbySettings2.setDescription("dolby_Battlefield1");
        dolbySettings2.setMultiMode(true);
        dolbySettings2.setOutputType(4);
        settingsArray.add(dolbySettings2);
        profileDB.createSettingsTable(sbxprofile.getName(), dolbySettings2);

        SbxSoundExpProfileSettingsMultiMode dolby1_2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby1_2.setDescription("avenger_dolby_3");
        dolby1_2.setValue(1.0f);
        dolby1_2.setSettingsId(dolbySettings2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby1_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbySettings2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby2_2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby2_2.setDescription("avenger_dolby_1");
        dolby2_2.setValue(2.0f);
        dolby2_2.setSettingsId(dolbySettings2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby2_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbySettings2.getOutputType());

        SbxSoundExpProfileSettingsMultiMode dolby3_2 = new SbxSoundExpProfileSettingsMultiMode();
        dolby3_2.setDescription("avenger_dolby_2");
        dolby3_2.setValue(3.0f);
        dolby3_2.setSettingsId(dolbySettings2.getId());
        profileDB.createMultiModeTable(sbxprofile.getName(), dolby3_2, SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY, dolbySettings2.getOutputType());

        StoredInstalledProfileVoiceValues voiceValues2 = new StoredInstalledProfileVoiceValues();
        voiceValues2.setNoiseReduction(1);
        voiceValues2.setProfileName(sbxprofile.getName());
        voiceValues2.setVoicePresetName("Neutral");
        voiceValues2.setOutputType(4);
        profileDB.createVoiceMorphSettingValues(voiceValues2);
        // All rows were written by this point. The list only mirrors the parent settings for the
        // caller.
        return settingsArray;
    }
	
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
			eqSettings.setBassValue(1);
			eqSettings.setTrebleValue(-1);			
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
			profileSettings.setMaxValue(0);
			profileSettings.setMinValue(0);
			profileSettings.setStepSize(0);		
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
			profileSettings.setMaxValue(eqSettings.getMaxGain());
			profileSettings.setMinValue(-eqSettings.getMaxGain());
			profileSettings.setStepSize(eqSettings.getStepSize());
			profileSettings.setMultiMode(false);
			profileSettings.setProfileId(profile.getId());	
			// Value and default are both the GAMING preset's value, so a reset leaves the preset
			// unchanged.
			profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
			profileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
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
			profileSettings.setDefaultValue(1);
			profileSettings.setMultiMode(false);
			profileSettings.setMinValue(0);
			profileSettings.setMaxValue(1);
			profileSettings.setStepSize(0.01f);
			profileSettings.setProfileId(profile.getId());
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.IMMERSION_MODE);
			profileSettings.setEnable(true);			
			profileSettings.setDescription("immersion_mode");
			// Value 2 picks the multi-mode row below whose value is 2 ("avenger_surround_2").
			profileSettings.setValue(2);
			profileSettings.setDefaultValue(2);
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
		
			multiModeProfileSettings.setValue(0);
			multiModeProfileSettings.setSettingsId(settingsId);				
			
			// The effect type and output type come from the parent row, so these multi-mode rows
			// are filed under IMMERSION_MODE and output type 2.
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_surround_1");
			
			multiModeProfileSettings.setValue(1);
			multiModeProfileSettings.setSettingsId(settingsId);
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_surround_2");
			
			multiModeProfileSettings.setValue(2);
			multiModeProfileSettings.setSettingsId(settingsId);
				
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
			profileSettings.setEnable(true);
			profileSettings.setDescription("crystalizer_level");
			// Value and default are the same, 0.20, on a 0 to 1 range with 0.01 steps.
			profileSettings.setValue(0.20f);
			profileSettings.setDefaultValue(0.20f);
			profileSettings.setMultiMode(false);	
			profileSettings.setMinValue(0);
			profileSettings.setMaxValue(1);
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
			profileSettings.setValue(1);
			profileSettings.setDefaultValue(1);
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
			multiModeProfileSettings.setValue(0);
			multiModeProfileSettings.setSettingsId(addedSettingsId);

			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());		
			
	
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("crystalizer_enabled");
		
			multiModeProfileSettings.setValue(1);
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
			profileSettings.setMinValue(0);
			profileSettings.setMaxValue(1);
			profileSettings.setStepSize(0.01f);
			profileSettings.setProfileId(profile.getId());		
			profileSettings.setOutputType(2);				
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);
			
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
			profileSettings.setEnable(true);
			profileSettings.setDescription("svm_plus_mode");
			// Starts at value 0 with a default of 1; these are multi-mode values, not levels.
			profileSettings.setValue(0);
			profileSettings.setDefaultValue(1);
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
			multiModeProfileSettings.setValue(0);
			multiModeProfileSettings.setSettingsId(svmPlusSettingsId);				
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());			
	
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_smart_vol_2");		
			multiModeProfileSettings.setValue(1);
			multiModeProfileSettings.setSettingsId(svmPlusSettingsId);		

			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_smart_vol_0");
	
			multiModeProfileSettings.setValue(2);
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
			profileSettings.setMinValue(0);
			profileSettings.setMaxValue(1);
			profileSettings.setStepSize(0.01f);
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
			profileSettings.setValue(0);
			profileSettings.setDefaultValue(0);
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
			multiModeProfileSettings.setValue(0);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());			
	
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_1");	
			multiModeProfileSettings.setValue(1);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_2");
	
			multiModeProfileSettings.setValue(2);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dialogplus_3");
	
			multiModeProfileSettings.setValue(3);
			multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
		
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
			
			// A second VOICEFX row for output type 2, set apart from the first by its description
			// "voice_fx_gaming"; it too has a zero range.
			profileSettings = new SbxSoundExpProfileSettings();
			profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
			profileSettings.setEnable(true);			
			profileSettings.setDescription("voice_fx_gaming");
			profileSettings.setMultiMode(false);		
			profileSettings.setMinValue(0);
			profileSettings.setMaxValue(0);
			profileSettings.setStepSize(0);		
			profileSettings.setOutputType(2);	
			profileSettingList.add(profileSettings);
					
			helper.createSettingsTable(profile.getName(),profileSettings);

			profileSettings = new SbxSoundExpProfileSettings();
			// This row sets no profile id, unlike most others in this method.
			profileSettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
			profileSettings.setEnable(true);
			// Value 2 picks the multi-mode row with value 2, which is named "avenger_dolby_1"; the
			// default 1 is "avenger_dolby_3".
			profileSettings.setValue(2);
			profileSettings.setDefaultValue(1);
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
			multiModeProfileSettings.setValue(1);
			multiModeProfileSettings.setSettingsId(dolbySettingsId);
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
					
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dolby_1");
			multiModeProfileSettings.setValue(2);
			multiModeProfileSettings.setSettingsId(dolbySettingsId);
			
			helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
			
			multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
			multiModeProfileSettings.setDescription("avenger_dolby_2");
			multiModeProfileSettings.setValue(3);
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
			eqSettingsGamingHP.setBassValue(1);
			eqSettingsGamingHP.setTrebleValue(0);			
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
			profileSettings.setMaxValue(0);
			profileSettings.setMinValue(0);
			profileSettings.setStepSize(0);		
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
				profileSettings.setMaxValue(eqSettingsGamingHP.getMaxGain());
				profileSettings.setMinValue(-eqSettingsGamingHP.getMaxGain());
				profileSettings.setStepSize(eqSettingsGamingHP.getStepSize());
				profileSettings.setMultiMode(false);
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
				profileSettings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.GAMING.getValue());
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
				profileSettings.setDefaultValue(1);
				profileSettings.setMultiMode(false);
				profileSettings.setMinValue(0);
				profileSettings.setMaxValue(1);
				profileSettings.setStepSize(0.01f);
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
				profileSettings.setValue(1);
				profileSettings.setDefaultValue(2);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				// The multi-mode rows of this second set keep the settings ids of the first set.
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_surround_0");
				
				multiModeProfileSettings.setValue(0);
				multiModeProfileSettings.setSettingsId(settingsId);				
				
				// getOutputType() now returns 4, so these multi-mode rows are filed under output
				// type 4.
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_surround_1");
				
				multiModeProfileSettings.setValue(1);
				multiModeProfileSettings.setSettingsId(settingsId);
				
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_surround_2");
			
				multiModeProfileSettings.setValue(2);
				multiModeProfileSettings.setSettingsId(settingsId);
					
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.IMMERSION_MODE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER);
				profileSettings.setEnable(true);
				profileSettings.setDescription("crystalizer_level");
				profileSettings.setValue(0.20f);
				profileSettings.setDefaultValue(0.20f);
				profileSettings.setMultiMode(false);	
				profileSettings.setMinValue(0);
				profileSettings.setMaxValue(1);
				profileSettings.setStepSize(0.01f);
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);					
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
						
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.CRYSTALIZER_ENABLE);
				profileSettings.setEnable(true);
				profileSettings.setDescription("crystalizer_enable");
				// Type 4 starts with the crystalizer mode at 0 and a default of 1.
				profileSettings.setValue(0);
				profileSettings.setDefaultValue(1);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);			
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("crystalizer_disabled");
				multiModeProfileSettings.setValue(0);
				multiModeProfileSettings.setSettingsId(addedSettingsId);		

				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());		
				
		
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("crystalizer_enabled");
			
				multiModeProfileSettings.setValue(1);
				multiModeProfileSettings.setSettingsId(addedSettingsId);				

				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.CRYSTALIZER_ENABLE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.SVM);
				profileSettings.setEnable(true);
				profileSettings.setDescription("svm_level");
				profileSettings.setValue(0.3f);
				profileSettings.setDefaultValue(0.74f);
				profileSettings.setMultiMode(false);		
				profileSettings.setMinValue(0);
				profileSettings.setMaxValue(1);
				profileSettings.setStepSize(0.01f);
				profileSettings.setProfileId(profile.getId());		
				profileSettings.setOutputType(4);			
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.SVMPLUS_MODE);
				profileSettings.setEnable(true);
				profileSettings.setDescription("svm_plus_mode");
				// Starts at value 0, the row named "avenger_smart_vol_1", as for type 2.
				profileSettings.setValue(0);
				profileSettings.setDefaultValue(1);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_smart_vol_1");		
				multiModeProfileSettings.setValue(0);
				multiModeProfileSettings.setSettingsId(svmPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());			
		
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_smart_vol_2");		
				multiModeProfileSettings.setValue(1);
				multiModeProfileSettings.setSettingsId(svmPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_smart_vol_0");
		
				multiModeProfileSettings.setValue(2);
				multiModeProfileSettings.setSettingsId(svmPlusSettingsId);				
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.SVMPLUS_MODE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS);
				profileSettings.setEnable(true);
				profileSettings.setDescription("dialog_plus_level");
				profileSettings.setValue(0f);
				profileSettings.setDefaultValue(0.5f);
				profileSettings.setMultiMode(false);		
				profileSettings.setMinValue(0);
				profileSettings.setMaxValue(1);
				profileSettings.setStepSize(0.01f);
				profileSettings.setProfileId(profile.getId());		
				profileSettings.setOutputType(4);					
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
			
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.DIALOGPLUS_MODE);
				profileSettings.setEnable(true);
				profileSettings.setDescription("dialog_plus_mode");
				// Starts at and defaults to 0, as for type 2.
				profileSettings.setValue(0);
				profileSettings.setDefaultValue(0);
				profileSettings.setMultiMode(true);	
				profileSettings.setProfileId(profile.getId());	
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_0");		
				multiModeProfileSettings.setValue(0);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());			
		
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_1");	
				multiModeProfileSettings.setValue(1);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);		
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_2");
		
				multiModeProfileSettings.setValue(2);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dialogplus_3");
		
				multiModeProfileSettings.setValue(3);
				multiModeProfileSettings.setSettingsId(dialogPlusSettingsId);				
			
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DIALOGPLUS_MODE,profileSettings.getOutputType());
				
				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.VOICEFX);
				profileSettings.setEnable(true);			
				profileSettings.setDescription("voice_fx_gaming");
				profileSettings.setMultiMode(false);		
				profileSettings.setMinValue(0);
				profileSettings.setMaxValue(0);
				profileSettings.setStepSize(0);		
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);

				profileSettings = new SbxSoundExpProfileSettings();
				profileSettings.setSoundEffectType(SbxSoundSettingType.DOLBY);
				profileSettings.setEnable(true);
				// Same value 2 and default 1 as the type 2 Dolby row; it also sets no profile id.
				profileSettings.setValue(2);
				profileSettings.setDefaultValue(1);
				profileSettings.setDescription("dolby_gaming");	
				profileSettings.setMultiMode(true);
				profileSettings.setOutputType(4);	
				profileSettingList.add(profileSettings);
						
				helper.createSettingsTable(profile.getName(),profileSettings);
	
	
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dolby_3");
				multiModeProfileSettings.setValue(1);
				multiModeProfileSettings.setSettingsId(dolbySettingsId);
					
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
						
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dolby_1");
				multiModeProfileSettings.setValue(2);
				multiModeProfileSettings.setSettingsId(dolbySettingsId);
					
				helper.createMultiModeTable(profile.getName(), multiModeProfileSettings, SbxSoundSettingType.DOLBY,profileSettings.getOutputType());
				
				multiModeProfileSettings = new SbxSoundExpProfileSettingsMultiMode();	
				multiModeProfileSettings.setDescription("avenger_dolby_2");
				multiModeProfileSettings.setValue(3);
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
