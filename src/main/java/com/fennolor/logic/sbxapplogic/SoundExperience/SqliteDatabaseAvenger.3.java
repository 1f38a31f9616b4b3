package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.app.Activity;

/**
 * Device-specific database setup. It seeds a fixed set of sound experience profiles through the
 * helper passed to upgrade.
 */
public class SqliteDatabaseAvenger extends SqliteDatabaseDevice{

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
}
