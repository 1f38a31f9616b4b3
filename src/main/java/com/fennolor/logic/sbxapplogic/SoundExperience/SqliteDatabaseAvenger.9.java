package com.fennolor.logic.sbxapplogic.SoundExperience;

import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings.SbxSoundSettingType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings.EQPreset;

import java.util.ArrayList;

/**
 * Avenger-specific seeding on top of SqliteDatabaseDevice. The equalizer layout and limits come
 * from a BassTrebleAvenger held by the instance.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice
{
    BassTrebleAvenger bassTrebleInfo = new BassTrebleAvenger();

    /**
     * Unlike the output-type-2 equalizer object, which is built fresh inside the method, this one
     * lives on the instance. Each call to createCallOfDutyProfile overwrites its fields and links
     * it into the returned list again, so a list returned by an earlier call on the same instance
     * sees the later values.
     */
    SbxSoundProfileEqualizerSettings eqSettingsCallOfDutyHP =  new SbxSoundProfileEqualizerSettings();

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
}
