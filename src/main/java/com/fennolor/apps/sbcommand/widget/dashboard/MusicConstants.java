/*
 * Holds the dashboard's fixed tables for sound profiles, sources, volume modes and view types, and
 * builds from them a set of parallel lists in which one index names one sound profile. loadValues
 * clears every list and refills it with the twelve predefined profiles in array order. It then
 * appends a thirteenth personal-sound entry when the stored custom slot 0 for the current device
 * is named PersonalSound. getPosition and getSelectedPosition load the lists on first use if
 * VALUES_TAG is empty, then search the tags ignoring case. getSelectedValue and setSelectedValue
 * read and write the chosen tag in preferences under the current device's name.
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

import android.content.Context;

import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

public class MusicConstants {
    /**
     * loadValues compares the stored custom name to this value ignoring case and uses it as the
     * personal entry's tag, while CUSTOM0_ANALYTICS_STR goes into ANALYTICS_STR at the same index.
     */
    public final static String CUSTOM0 = "PersonalSound";
    public final static String CUSTOM0_ANALYTICS_STR = "Personal Sound";

    public final static String GAMING = "Gaming";
    public final static String CONCERT = "Concert";
    public final static String CINEMA = "Cinema";
    public final static String NIGHT = "Night";
    public final static String NEUTRAL = "Neutral";
    public final static String BATTLE_FIELD_1 = "BattleField 1";
    public final static String CALL_OF_DUTY = "Call of Duty: Infinite Warfare";
    public final static String COUNTER_STRIKE = "CounterStrike: Global Offensive";
    public final static String DOTA2 = "DOTA 2";
    public final static String OVERWATCH = "Overwatch";
    public final static String PLAYER_UNKNOWN = "PlayerUnknown's Battlegrounds";
    public final static String ARENA_OF_VALOR = "Arena of Valor";

    /**
     * Master list of predefined tags: its length of 12 sets how many times loadValues loops, and a
     * tag's place here is the index getPosition returns, e.g. Cinema gives 2. Reordering it moves
     * every profile's index.
     */
    public static final String[] PREDEFINED_VALUES_TAG = {
            GAMING,
            CONCERT,
            CINEMA,
            NIGHT,
            NEUTRAL,
            BATTLE_FIELD_1,
            CALL_OF_DUTY,
            COUNTER_STRIKE,
            DOTA2,
            OVERWATCH,
            PLAYER_UNKNOWN,
            ARENA_OF_VALOR,
    };
    /**
     * Read at the same index as PREDEFINED_VALUES_TAG; each entry here equals the tag at that
     * index.
     */
    public static final String[] PREDEFINED_ANALYTICS_STR = {
            GAMING,
            CONCERT,
            CINEMA,
            NIGHT,
            NEUTRAL,
            BATTLE_FIELD_1,
            CALL_OF_DUTY,
            COUNTER_STRIKE,
            DOTA2,
            OVERWATCH,
            PLAYER_UNKNOWN,
            ARENA_OF_VALOR,
    };

    /**
     * Three on/off pairs: each icon is followed by its _off variant.
     */
    public static final int[] PREDEFINED_SOUNDXPRIENCE_ICONS = {
            R.drawable.svg_ic_sxfi,
            R.drawable.svg_ic_sxfi_off,
            R.drawable.svg_ic_equalizer,
            R.drawable.svg_ic_equalizer_off,
            R.drawable.svg_ic_lighting,
            R.drawable.svg_ic_lighting_off,
    };

    /**
     * Thirteen icons: one per predefined tag in tag order, followed by a personal icon; loadValues
     * does not read this array.
     */
    public static final int[] PREDEFINED_BLASTERX_ICONS = {
            R.drawable.ic_icn_game,
            R.drawable.ic_icn_concert,
            R.drawable.ic_icn_cinema,
            R.drawable.ic_icn_night,
            R.drawable.ic_icn_neutral,
            R.drawable.ic_icn_battlefield,
            R.drawable.ic_icn_call_of_duty,
            R.drawable.ic_icn_counterstrike,
            R.drawable.ic_icn_dota,
            R.drawable.ic_icn_overwatch,
            R.drawable.ic_icn_pubg,
            R.drawable.ic_icn_aov,
            R.drawable.ic_icn_personal_iii
    };

    /**
     * Nothing in this class reads these source icons, so any caller picks them by its own index.
     */
    public static final int[] PREDEFINED_SOURCE_ICONS = {
            R.drawable.svg_ic_sdcard,
            R.drawable.svg_ic_usbdrive,
            R.drawable.svg_ic_bluetooth_color,

            R.drawable.svg_ic_aux_color,
            R.drawable.svg_ic_usb_audio_sources,
            R.drawable.svg_ic_hdmi_color,
            R.drawable.svg_ic_linein_color,
            R.drawable.svg_ic_lineout_color,
            R.drawable.svg_ic_wifi_color,
            R.drawable.svg_ic_rca_color,
            R.drawable.svg_ic_optical_color,

            R.drawable.svg_ic_bthp_color,

            R.drawable.svg_ic_speaker_color,

            R.drawable.svg_ic_radio_normal_24x24,
            R.drawable.ic_radio,

            R.drawable.ic_icon_mp3_storage1_card,
            R.drawable.ic_icn_mp3_music,

            R.drawable.svg_ic_source_sd_card,
            R.drawable.svg_ic_usb_audio_sources,
    };

    public final static String TAG_SXFI_CTRL_TAB = "card_SXFi";
    public final static String TAG_EQ_CTRL_TAB = "card_EQ";
    public final static String TAG_LIGHTING_CTRL_TAB = "card_Lighting";
    public final static String TAG_SUFFLE_ALL = "card_shuffle_all";

    /**
     * Distinct item view-type ids 0 to 7; a changed value must stay unique among them.
     */
    public final static int VIEW_HEADER_MUSIC = 0;
    public final static int VIEW_CARD_MUSIC = 1;
    public final static int VIEW_HEADER_SOURCES = 2;
    public final static int VIEW_CARD_SOURCE = 3;
    public final static int VIEW_DUMMY = 4;
    public final static int VIEW_SHUFFLE = 5;
    public final static int VIEW_HEADER_BLASTERX = 6;
    public final static int VIEW_CARD_BLASTERX = 7;

    public static final int NUM_MUSIC_ITEM = 5;
    public static final int NUM_SOURCE_ITEM = 3;
    public static final int NUM_SOUND_EXP_ITEM = 6;

    /**
     * Visibility states numbered 1 to 4, not the platform View constants.
     */
    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 2;
    public static final int DIM = 3;
    public static final int GONE = 4;

    public static final int MAX_TEXT_LENGTH_SOUND_EXP = 16;
    public static final int MAX_TEXT_LENGTH_DELETE_CUSTOM = 16;
    public static final int MAX_TEXT_LENGTH_DASHBOARD = 10;

    /**
     * Each private array from here to PREDEFINED_AUTHOR_TITLE is read at index i for the i-th tag
     * of PREDEFINED_VALUES_TAG, so each must keep at least twelve entries in the same order. A
     * shorter array throws inside loadValues's per-index try, and the lists already added to for
     * that index keep their item.
     */
    private static final int[] PREDEFINED_ICONS = {
            R.drawable.zii_sbxc_thumb_blasterx,
            R.drawable.zii_sbxc_thumb_beat,
            R.drawable.zii_sbxc_thumb_live_concert,
            R.drawable.zii_sbxc_thumb_audiophile,
            R.drawable.zii_sbxc_thumb_game_on,
            R.drawable.zii_sbxc_thumb_beat,
            R.drawable.zii_sbxc_thumb_movie_dialog,
            R.drawable.zii_sbxc_thumb_beat,
            R.drawable.zii_sbxc_thumb_beat,
            R.drawable.zii_sbxc_thumb_movie_dialog,
            R.drawable.zii_sbxc_thumb_beat,
            R.drawable.zii_sbxc_thumb_movie_dialog
    };

    /**
     * Small versions of PREDEFINED_ICONS, in the same order.
     */
    private static final int[] PREDEFINED_ICONS2 = {
            R.drawable.zii_sbxc_thumb_blasterx_small,
            R.drawable.zii_sbxc_thumb_beat_small,
            R.drawable.zii_sbxc_thumb_live_concert_small,
            R.drawable.zii_sbxc_thumb_audiophile_small,
            R.drawable.zii_sbxc_thumb_game_on_small,
            R.drawable.zii_sbxc_thumb_beat_small,
            R.drawable.zii_sbxc_thumb_movie_dialog_small,
            R.drawable.zii_sbxc_thumb_beat_small,
            R.drawable.zii_sbxc_thumb_beat_small,
            R.drawable.zii_sbxc_thumb_movie_dialog_small,
            R.drawable.zii_sbxc_thumb_beat_small,
            R.drawable.zii_sbxc_thumb_movie_dialog_small
    };

    /**
     * loadValues stores both the resource id (VALUES_STRID) and its resolved text (VALUES_STR) at
     * the same index.
     */
    private static final int[] PREDEFINED_VALUES_STRID = {
            R.string.gaming_profile,
            R.string.concert_profile,
            R.string.cinema_profile,
            R.string.night_profile,
            R.string.neutral_profile,
            R.string.battlefield1_profile,
            R.string.callofduty_profile,
            R.string.counterstrike_profile,
            R.string.dota2_profile,
            R.string.overwatch_profile,
            R.string.player_unknown_battlegrounds_profile,
            R.string.arena_of_valor_profile,
    };

    /**
     * Opaque ARGB colours copied as-is into VALUES_COLOR; several profiles share a colour.
     */
    private static final int[] PREDEFINED_VALUES_COLOR = {
            0xffdd0500,
            0xffa804fb,
            0xff5000ff,
            0xff18ffff,
            0xffffff00,
            0xffa804fb,
            0xff66ff00,
            0xffa804fb,
            0xffa804fb,
            0xff66ff00,
            0xffa804fb,
            0xff66ff00,
    };

    private static final int[] PREDEFINED_DESCRIPTION_STRID = {
            R.string.music,
            R.string.music,
            R.string.music,
            R.string.music,
            R.string.gaming,
            R.string.music,
            R.string.movie,
            R.string.music,
            R.string.music,
            R.string.music,
            R.string.music,
            R.string.music,
    };

    /**
     * Resolved into DESCRIPTION2_STR; some description ids repeat across profiles.
     */
    private static final int[] PREDEFINED_DESCRIPTION2_STRID = {
            R.string.sbx_default_description,
            R.string.super_stereo_description,
            R.string.live_concert_description,
            R.string.audiophile_description,
            R.string.game_on_description,
            R.string.sonic_bass_description,
            R.string.movie_dialogplus_description,
            R.string.easy_listen_description,
            R.string.aurora_night_description,
            R.string.atmos_description,
            R.string.aurora_night_description,
            R.string.atmos_description,
    };

    /**
     * In this array and the two that follow, all twelve entries point to one string, and the
     * personal entry uses the same three strings.
     */
    private static final int[] PREDEFINED_AUTHOR_QUOTE = {
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
            R.string.sonicbass_profile_desc,
    };

    private static final int[] PREDEFINED_AUTHOR_NAME = {
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
            R.string.sonicbass_profile_author,
    };

    private static final int[] PREDEFINED_AUTHOR_TITLE = {
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
            R.string.sonicbass_profile_title,
    };

    /**
     * Parallel lists filled by loadValues. The item at index i in every list describes the same
     * profile: 0 to 11 are the predefined ones, and 12 is the personal entry when present. A
     * reader that holds the VALUES_TAG lock never sees a half-filled set, because loadValues keeps
     * that lock from the first clear to the last add.
     */
    public static ArrayList<Integer> ICONS = new ArrayList<Integer>();
    public static ArrayList<Integer> ICONS2 = new ArrayList<Integer>();
    public static ArrayList<String> VALUES_STR = new ArrayList<String>();
    public static ArrayList<Integer> VALUES_STRID = new ArrayList<Integer>();
    public static ArrayList<String> VALUES_TAG = new ArrayList<String>();
    public static ArrayList<Integer> VALUES_COLOR = new ArrayList<Integer>();
    public static ArrayList<String> DESCRIPTION_STR = new ArrayList<String>();
    public static ArrayList<String> DESCRIPTION2_STR = new ArrayList<String>();
    public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();
    public static ArrayList<String> PROFILE_QUOTE_STR = new ArrayList<String>();
    public static ArrayList<String> PROFILE_NAME_STR = new ArrayList<String>();
    public static ArrayList<String> PROFILE_TITLE_STR = new ArrayList<String>();

    public static String EMPTY = "";
    public static int ZERO = 0;

    public static int LIMIT_OF_SOURCE = 6;

    /**
     * Volume-mode tables, each two entries long and parallel by index: 0 is the Auto mode and 1
     * the night mode, as the tags show. loadValues does not read them.
     */
    public static final int[] PREDEFINED_VOL_ICONS = {
            R.drawable.zii_sbxc_thumb_svm_mild,
            R.drawable.zii_sbxc_thumb_svm_auto
    };

    public static final int[] PREDEFINED_VOL_ICONS2 = {
            R.drawable.zii_sbxc_thumb_svm_mild_small,
            R.drawable.zii_sbxc_thumb_svm_auto_small
    };

    public static final int[] PREDEFINED_VOL_VALUES_STRID = {
            R.string.normal,
            R.string.night,
    };

    public static final String[] PREDEFINED_VOL_VALUES_TAG = {
            "Auto",
            "Nightmode",
    };

    public static final int[] PREDEFINED_VOL_VALUES_COLOR = {
            0xff00ffbf,
            0xff7800ff
    };

    public static final int[] PREDEFINED_VOL_DESCRIPTION_STRID = {
            R.string.svm_normal_description,
            R.string.svm_night_description
    };
    public static final String[] PREDEFINED_VOL_ANALYTICS_STR = {
            "Auto",
            "Night Mode",
    };

    // Method to return the index position of the given tag
    public static int getPosition(Context context,
                                  String tag,
                                  int notFoundValue) {
        // Emptiness is checked under the lock but loading happens outside it, so two threads may
        // both call loadValues. Because loadValues clears before refilling under its locks, the
        // lists end up with the same contents either way.
        boolean empty;
        synchronized (VALUES_TAG) {
            empty = VALUES_TAG.isEmpty();
        }
        if (empty) {
            loadValues(context);
        }

        synchronized (VALUES_TAG) {
            // Scans in index order and returns the first case-insensitive match. For example,
            // "cinema" gives 2, and "personalsound" gives 12 only when the personal entry was
            // loaded. A null tag matches nothing and yields notFoundValue, as do empty lists.
            for (int position = 0; position < VALUES_TAG.size(); position++) {
                try {
                    if (VALUES_TAG.get(position).equalsIgnoreCase(tag)) {
                        return position;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return notFoundValue;
        }
    }

    public static void loadValues(Context context) {
        // The device is fetched before the locks are taken, but its NAME is read only inside the
        // later try. If device is null, the NullPointerException is caught there, and only the
        // personal entry is skipped.
        SbxDevice device = SbxDeviceManager.getInstance().getDevice();
        // Lock order is VALUES_STR, then VALUES_TAG. getPosition and getSelectedPosition take only
        // VALUES_TAG, so they wait until the whole refill ends.
        synchronized (VALUES_STR) {
            synchronized (VALUES_TAG) {
                // Clearing first means repeated calls rebuild the lists instead of appending
                // duplicates, so a reload after the custom profile changes adds or drops index 12.
                ICONS.clear();
                ICONS2.clear();
                VALUES_STR.clear();
                VALUES_STRID.clear();
                VALUES_TAG.clear();
                VALUES_COLOR.clear();
                DESCRIPTION_STR.clear();
                DESCRIPTION2_STR.clear();
                ANALYTICS_STR.clear();
                PROFILE_QUOTE_STR.clear();
                PROFILE_NAME_STR.clear();
                PROFILE_TITLE_STR.clear();

                for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                    // Each index is filled inside its own try, so one failing entry does not stop
                    // the rest; the adds already made for that index stay in place.
                    try {
                        ICONS.add(PREDEFINED_ICONS[i]);
                        ICONS2.add(PREDEFINED_ICONS2[i]);
                        VALUES_STR.add(
                                context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                        VALUES_STRID.add(PREDEFINED_VALUES_STRID[i]);
                        VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                        VALUES_COLOR.add(PREDEFINED_VALUES_COLOR[i]);
                        DESCRIPTION_STR.add(
                                context.getResources().getString(
                                        PREDEFINED_DESCRIPTION_STRID[i]));
                        DESCRIPTION2_STR.add(
                                context.getResources().getString(
                                        PREDEFINED_DESCRIPTION2_STRID[i]));
                        ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        PROFILE_QUOTE_STR.add(
                                context.getResources().getString(
                                        PREDEFINED_AUTHOR_QUOTE[i]));
                        PROFILE_NAME_STR.add(
                                context.getResources().getString(
                                        PREDEFINED_AUTHOR_NAME[i]));
                        PROFILE_TITLE_STR.add(
                                context.getResources().getString(
                                        PREDEFINED_AUTHOR_TITLE[i]));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    // Custom slot 0 of the current device decides the personal entry. It is
                    // appended only when its name equals PersonalSound ignoring case, so a missing
                    // or differently named custom leaves the lists at twelve entries.
                    SoundProfileEffectData data = PreferencesUtils.getCustom(
                            context,
                            0,
                            device.NAME);
                    if (data != null && data.mName != null &&
                            data.mName.equalsIgnoreCase(CUSTOM0)) {
                        ICONS.add(R.drawable.zii_sbxc_thumb_custom);
                        ICONS2.add(R.drawable.zii_sbxc_thumb_custom_small);
                        VALUES_STR.add(
                                context.getResources().getString(R.string.personal_sound));
                        VALUES_STRID.add(R.string.personal_sound);
                        VALUES_TAG.add(
                                CUSTOM0);
                        VALUES_COLOR.add(0xfffb1fa7);
                        DESCRIPTION_STR.add(
                                context.getResources().getString(R.string.custom));
                        DESCRIPTION2_STR.add(
                                context.getResources().getString(
                                        R.string.personal_sound_description));
                        ANALYTICS_STR.add(
                                CUSTOM0_ANALYTICS_STR);
                        PROFILE_QUOTE_STR.add(
                                context.getResources().getString(
                                        R.string.sonicbass_profile_desc));
                        PROFILE_NAME_STR.add(
                                context.getResources().getString(
                                        R.string.sonicbass_profile_author));
                        PROFILE_TITLE_STR.add(
                                context.getResources().getString(
                                        R.string.sonicbass_profile_title));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the stored profile tag for the current device, the value getSelectedPosition then
     * looks for among VALUES_TAG.
     */
    public static String getSelectedValue(
            Context context) {
        return PreferencesUtils.getSpeakerSoundProfileValue(
                context,
                SbxDeviceManager.getInstance().getDevice().NAME);
    }

    /**
     * Stores the tag under the current device's name; getSelectedPosition finds it only if it
     * matches a tag in VALUES_TAG, ignoring case.
     */
    public static void setSelectedValue(
            Context context,
            String value) {
        PreferencesUtils.setSpeakerSoundProfileValue(
                context,
                SbxDeviceManager.getInstance().getDevice().NAME,
                value);
    }

    public static int getSelectedPosition(Context context,
                                          int notFoundValue) {
        // Works the same as getPosition, with the stored selection as the tag. A stored value
        // missing from the lists, such as PersonalSound when no personal entry was appended,
        // yields notFoundValue.
        boolean empty;
        synchronized (VALUES_TAG) {
            empty = VALUES_TAG.isEmpty();
        }
        if (empty) {
            loadValues(context);
        }

        String value = getSelectedValue(context);
        synchronized (VALUES_TAG) {
            for (int position = 0; position < VALUES_TAG.size(); position++) {
                try {
                    if (VALUES_TAG.get(position).equalsIgnoreCase(value)) {
                        return position;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return notFoundValue;
        }
    }
}
