package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.app.Activity;
import android.graphics.Color;
import java.util.Arrays;

/**
 * Seeds the profile database through SbxSoundExpProfileDBHelper with three kinds of default data,
 * in this order: equalizer presets, voice morph presets, then lighting profiles. All values come
 * from literals here or from one BassTrebleAvenger instance, and nothing is read back.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice {

    /**
     * This flag is static, so every instance in the process shares it. Once one initialize call
     * finishes, every later call on any instance skips all writes and returns false. It is set
     * only at the very end of initialize, so if a helper call throws partway, the flag stays false
     * and the next call repeats every write from the start.
     */
    public static boolean isDBIntialized = false;

    /**
     * After initialize runs, these fields hold the speaker-side settings for the game, Cinemania
     * and Acoustic presets. Every other preset, and every headphone variant, is built in a local
     * and dropped once written.
     */
    SbxSoundProfileEqualizerSettings gamingEQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings cinemaniaEQPresetSettings = new SbxSoundProfileEqualizerSettings();

    SbxSoundProfileEqualizerSettings battlefieldEQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings callOfDutyEQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings counterstrikeEQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings dota2EQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings overwatchEQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings playerUnknownEQPresetSettings = new SbxSoundProfileEqualizerSettings();

    SbxSoundProfileEqualizerSettings acousticEQPresetSettings = new SbxSoundProfileEqualizerSettings();
    SbxSoundProfileEqualizerSettings arenaOfValorEQPreset = new SbxSoundProfileEqualizerSettings();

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

}
