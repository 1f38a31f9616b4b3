/*
 * Holds the last known state of one device as hundreds of public fields, grouped by feature:
 * identity and firmware, levels and channels, input modes, playback per source, calibration,
 * effects, LEDs, radio and alarms. The no-argument constructor takes the identity, firmware,
 * peripheral and button groups from their field initializers and sets every other group in its
 * body. The copying constructor sets every group itself, then takes TYPE, NAME, FRIENDLY_NAME,
 * ADDRESS and BLUETOOTHDEVICE from another Device. reset() returns most groups to their defaults
 * but keeps identity fields such as ID, VENDOR and the device class list. The narrower reset
 * methods each cover one group. Some lists are cleared in place under their own monitor and others
 * are replaced by fresh objects, and the static folder lists are shared, so emptying them affects
 * every instance.
 */
package com.fennolor.logic.sbxapplogic;

import android.net.wifi.WifiConfiguration;
import com.fennolor.lib.protocolmgr.definitions.AudioPreset;

import java.util.ArrayList;
import android.graphics.Bitmap;
import com.actions.ibluz.manager.BluzManagerData;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;
import java.util.List;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

/**
 * Per-device state holder with public fields and no locking, so any code holding the reference
 * can read or change any value at any time. Fields start from their initializers and the
 * constructors; reset() and the reset* methods put groups of them back to their defaults.
 */
public class SbxDevice extends SbxConnectionManager.Device
{
	/**
	 * Static and not final, so this value is shared by every device and can be reassigned. -1
	 * autoboxes to a cached Integer, but that does not make == comparison against other Integer
	 * values reliable.
     * Static and not final, so it is shared by every instance. Each new device copies whatever
     * value it holds at construction into IS_SXFI_DEVICE.
	 */
	public static Integer STATE_IS_SXFI_DEVICE_UNKNOWN = -1;
	/**
	 * Raw list, created empty by both constructors and replaced by a new ArrayList<Integer> in
	 * reset(). A reference taken before a reset therefore keeps pointing at the old contents, not
	 * at the field's new list.
	 */
	public ArrayList BUTTON_NIGHT_SUPPORTED_OPTION_LIST;
	/**
	 * Index into the option list above; -1 is the value both constructors and reset() assign, so
	 * it must be checked before it is used as an index.
	 */
	public int BUTTON_NIGHT_ACTIVE_OPTION;
	/**
	 * Null until set. The constructors and reset() put it back to null, and reset() nulls
	 * WIFI_SSID with it, so code reading the pair must accept null for both.
	 */
	public String WIFI_PASSWORD;
	public int WIFI_SECURITY;
	/**
	 * Typed list of platform WifiConfiguration objects. Unlike the button lists, reset() empties
	 * this same list object under its own monitor instead of replacing it, so every holder of the
	 * reference sees it become empty.
	 */
	public ArrayList<WifiConfiguration> WIFI_SAVED_NETWORK;
	/**
	 * Raw list whose element type is not fixed here; reset() clears it in place, as it does the
	 * saved-network list.
	 */
	public ArrayList WIFI_ADVANCE_SUPPORT_NETWORK_ID;
	public int WIFI_ACTIVE_TYPE;
	/**
	 * The two address strings and the gateway, DNS and assignment strings below are null at
	 * construction and after reset(). WIFI_STATIC_IP_PREFIX_LENGTH is the only numeric member of
	 * this group and starts at 0.
	 */
	public String STATIC_IP_ADDRESS_MAIN;
	public String STATIC_IP_ADDRESS_OTT;
	public String WIFI_STATIC_IP_GATEWAY;
	public int WIFI_STATIC_IP_PREFIX_LENGTH;
	public String WIFI_STATIC_IP_DNS1;
	public String WIFI_STATIC_IP_DNS2;
	public String WIFI_STATIC_IP_ASSIGNMENT;
	public int WIFI_CONNECTION_STATE;

	/**
	 * Capability flags: all four start false and reset() sets them false again, so they read false
	 * until other code sets them after a reset.
	 */
	public boolean ENABLE_BUILT_IN_PRESET;
	public boolean ENABLE_SET_EQ_BY_VALUE;
	public boolean ENABLE_GET_MULTIPLE_EQ_BANDS;
	public boolean ENABLE_ADDITIONAL_EQ_FEATURE;
	/**
	 * Null at construction. reset() does not assign it, so a value stored here survives a reset;
	 * only a newly built device starts with null.
	 */
	public String LAST_SELECTED_EQ;

	/**
	 * Bit masks held in int, so each has 32 bits. All start at 0 except FEATURE_CTRL_ENABLE_MASK.
	 * reset() restores the same values but leaves FEATURE_CTRL_TIMER_COUNT untouched.
	 */
	public int FEATURE_CTRL_SUPPORTED_MASK;
	public int FEATURE_CTRL_STATUS_MASK;
	public int FEATURE_CTRL_SET_MASK;
	/**
	 * -1 in two's complement sets all 32 bits (0xFFFFFFFF), so a test such as (mask & bit) != 0
	 * succeeds for every bit until a real mask is stored. Both constructors and reset() assign -1.
	 */
	public int FEATURE_CTRL_ENABLE_MASK;
	public int FEATURE_CTRL_INFO_MASK;
	public int FEATURE_CTRL_AUTOSLEEP_DETAIL;
	public int FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER;
	public int FEATURE_CTRL_TIMER_COUNT;
	/**
	 * Of the flags from here to ENABLE_UAC2, reset() assigns only DIRECT_MODE. The other six keep
	 * whatever value they held before the reset.
	 */
	public boolean DIRECT_MODE;
	public boolean HEADPHONE_HIGH_GAIN;
	public boolean SAVING_HEADPHONE_HIGH_GAIN;
	public boolean HEADPHONE_VIRTUALIZATION;
	public boolean AUDIO_PROMPT;
	public boolean STEREO_MIC_MODE;
	public boolean ENABLE_UAC2;

	/**
	 * Raw list beside a typed list of AudioInfoItem on the next line. reset() clears both in place
	 * under each list's own monitor, so synchronized blocks elsewhere that lock the same list
	 * objects are held off while they empty.
	 */
	public ArrayList AUDIO_CONTROL_INFO;
	public ArrayList<AudioInfoItem> AUDIO_CONTROL_INFO_LIST;
	/**
	 * The master level and its range are int, while every other level group below uses float. All
	 * three start at 0 and reset() returns them to 0, so MAX equals MIN until real bounds arrive.
	 */
	public int MASTER_LEVEL;
	public int MASTER_LEVEL_MAX;
	public int MASTER_LEVEL_MIN;
	/**
	 * Each level group from here on has the same shape: current LEVEL, LEVEL_MAX, LEVEL_MIN, STEP,
	 * a MUTE flag, a 101-entry PROGRESS_MAPPER array and, for most groups, per-channel values. For
	 * the speaker group, max, min and step all start at 0.
	 */
	public float SPEAKER_LEVEL;
	public float SPEAKER_LEVEL_MAX;
	public float SPEAKER_LEVEL_MIN;
	public float SPEAKER_STEP;
	/**
	 * Allocated with 101 floats, so valid indices run from 0 to 100 and every entry starts at
	 * 0.0f. Index 100 is the last slot and index 101 throws ArrayIndexOutOfBoundsException. No
	 * reset method touches any mapper array, so their contents survive every reset.
	 */
	public float[] SPEAKER_PROGRESS_MAPPER;
	public boolean SPEAKER_MUTE;
	/**
	 * The eight speaker channel values start at 0. reset() does not assign them, so they keep
	 * their last values after a reset.
	 */
	public float SPEAKER_LEFT_CHANNEL;
	public float SPEAKER_RIGHT_CHANNEL;
	public float SPEAKER_CENTRE_CHANNEL;
	public float SPEAKER_SUB_CHANNEL;
	public float SPEAKER_REAR_LEFT_CHANNEL;
	public float SPEAKER_REAR_RIGHT_CHANNEL;
	public float SPEAKER_SIDE_LEFT_CHANNEL;
	public float SPEAKER_SIDE_RIGHT_CHANNEL;
	/**
	 * Unlike the speaker group, the headphone range starts at MIN 0 and MAX 30. reset() restores
	 * level, bounds, step and mute but not the mapper or the eight channel values.
	 */
	public float HEADPHONE_LEVEL;
	public float HEADPHONE_LEVEL_MAX;
	public float HEADPHONE_LEVEL_MIN;
	public float HEADPHONE_STEP;
	public boolean HEADPHONE_MUTE;
	public float[] HEADPHONE_PROGRESS_MAPPER;
	public float HEADPHONE_LEFT_CHANNEL;
	public float HEADPHONE_RIGHT_CHANNEL;
	public float HEADPHONE_CENTRE_CHANNEL;
	public float HEADPHONE_SUB_CHANNEL;
	public float HEADPHONE_REAR_LEFT_CHANNEL;
	public float HEADPHONE_REAR_RIGHT_CHANNEL;
	public float HEADPHONE_SIDE_LEFT_CHANNEL;
	public float HEADPHONE_SIDE_RIGHT_CHANNEL;
	/**
	 * Mic input has two channels. reset() restores its level, bounds (MAX back to 30.0F), step and
	 * mute but leaves the channels and the mapper.
	 */
	public float MIC_INPUT_LEVEL;
	public float MIC_INPUT_LEVEL_MAX;
	public float MIC_INPUT_LEVEL_MIN;
	public float MIC_INPUT_STEP;
	public boolean MIC_INPUT_MUTE;
	public float[] MIC_INPUT_PROGRESS_MAPPER;
	public float MIC_INPUT_CHANNEL_ONE;
	public float MIC_INPUT_CHANNEL_TWO;
	/**
	 * From this group on, reset() assigns none of the level fields except the subwoofer's level,
	 * bounds and step. Line input, what-you-hear, the SPDIF input, AUX, SPDIF output, monitoring,
	 * chat, game and headset groups keep their values through a reset.
	 */
	public float LINE_INPUT_LEVEL;
	public float LINE_INPUT_LEVEL_MAX;
	public float LINE_INPUT_LEVEL_MIN;
	public float LINE_INPUT_STEP;
	public boolean LINE_INPUT_MUTE;
	public float[] LINE_INPUT_PROGRESS_MAPPER;
	public float LINE_INPUT_CHANNEL_ONE;
	public float LINE_INPUT_CHANNEL_TWO;
	/**
	 * This group starts with MAX 0 rather than 30, like the speaker and subwoofer groups, so
	 * LEVEL_MAX equals LEVEL_MIN until bounds are written.
	 */
	public float WHAT_U_HEAR_LEVEL;
	public float WHAT_U_HEAR_LEVEL_MAX;
	public float WHAT_U_HEAR_LEVEL_MIN;
	public float WHAT_U_HEAR_STEP;
	public boolean WHAT_U_HEAR_MUTE;
	public float[] WHAT_U_HEAR_PROGRESS_MAPPER;
	public float WHAT_U_HEAR_CHANNEL_ONE;
	public float WHAT_U_HEAR_CHANNEL_TWO;
	public float SPDIF_INPUT_LEVEL;
	public float SPDIF_INPUT_LEVEL_MAX;
	public float SPDIF_INPUT_LEVEL_MIN;
	public float SPDIF_INPUT_STEP;
	public boolean SPDIF_INPUT_MUTE;
	public float[] SPDIF_INPUT_PROGRESS_MAPPER;
	public float SPDIF_INPUT_CHANNEL_ONE;
	public float SPDIF_INPUT_CHANNEL_TWO;
	/**
	 * The AUX group has no channel fields, and it starts with MAX 30.
	 */
	public float AUX_LEVEL;
	public float AUX_LEVEL_MAX;
	public float AUX_LEVEL_MIN;
	public float AUX_STEP;
	public boolean AUX_MUTE;
	public float[] AUX_PROGRESS_MAPPER;
	/**
	 * Starts with MAX 0. reset() zeroes SUBWOOFER_LEVEL, its bounds and its step, but not
	 * SUBWOOFER_MUTE or the mapper.
	 */
	public float SUBWOOFER_LEVEL;
	public float SUBWOOFER_LEVEL_MAX;
	public float SUBWOOFER_LEVEL_MIN;
	public float SUBWOOFER_STEP;
	public boolean SUBWOOFER_MUTE;
	public float[] SUBWOOFER_PROGRESS_MAPPER;
	/**
	 * The SPDIF output group has two channels and starts with MAX 30. reset() assigns none of its
	 * fields.
	 */
	public float SPDIF_LEVEL;
	public float SPDIF_LEVEL_MAX;
	public float SPDIF_LEVEL_MIN;
	public float SPDIF_STEP;
	public boolean SPDIF_MUTE;
	public float[] SPDIF_PROGRESS_MAPPER;
	public float SPDIF_CHANNEL_ONE;
	public float SPDIF_CHANNEL_TWO;
	/**
	 * The three monitoring groups have the same shape with two channels each and start with MAX
	 * 30.
	 */
	public float MIC_INPUT_MONITORING_LEVEL;
	public float MIC_INPUT_MONITORING_LEVEL_MAX;
	public float MIC_INPUT_MONITORING_LEVEL_MIN;
	public float MIC_INPUT_MONITORING_STEP;
	public boolean MIC_INPUT_MONITORING_MUTE;
	public float[] MIC_INPUT_MONITORING_PROGRESS_MAPPER;
	public float MIC_INPUT_MONITORING_CHANNEL_ONE;
	public float MIC_INPUT_MONITORING_CHANNEL_TWO;
	public float LINE_INPUT_MONITORING_LEVEL;
	public float LINE_INPUT_MONITORING_LEVEL_MAX;
	public float LINE_INPUT_MONITORING_LEVEL_MIN;
	public float LINE_INPUT_MONITORING_STEP;
	public boolean LINE_INPUT_MONITORING_MUTE;
	public float[] LINE_INPUT_MONITORING_PROGRESS_MAPPER;
	public float LINE_INPUT_MONITORING_CHANNEL_ONE;
	public float LINE_INPUT_MONITORING_CHANNEL_TWO;
	public float SPDIF_INPUT_MONITORING_LEVEL;
	public float SPDIF_INPUT_MONITORING_LEVEL_MAX;
	public float SPDIF_INPUT_MONITORING_LEVEL_MIN;
	public float SPDIF_INPUT_MONITORING_STEP;
	public boolean SPDIF_INPUT_MONITORING_MUTE;
	public float[] SPDIF_INPUT_MONITORING_PROGRESS_MAPPER;
	public float SPDIF_INPUT_MONITORING_CHANNEL_ONE;
	public float SPDIF_INPUT_MONITORING_CHANNEL_TWO;
	/**
	 * The chat, game and headset groups each have two channels and start with MAX 30. No reset
	 * method assigns them.
	 */
	public float CHAT_AUDIO_LEVEL;
	public float CHAT_AUDIO_LEVEL_MAX;
	public float CHAT_AUDIO_LEVEL_MIN;
	public float CHAT_AUDIO_STEP;
	public boolean CHAT_AUDIO_MUTE;
	public float[] CHAT_AUDIO_PROGRESS_MAPPER;
	public float CHAT_AUDIO_CHANNEL_ONE;
	public float CHAT_AUDIO_CHANNEL_TWO;
	public float GAME_AUDIO_LEVEL;
	public float GAME_AUDIO_LEVEL_MAX;
	public float GAME_AUDIO_LEVEL_MIN;
	public float GAME_AUDIO_STEP;
	public boolean GAME_AUDIO_MUTE;
	public float[] GAME_AUDIO_PROGRESS_MAPPER;
	public float GAME_AUDIO_CHANNEL_ONE;
	public float GAME_AUDIO_CHANNEL_TWO;
	public float HEADSET_LEVEL;
	public float HEADSET_LEVEL_MAX;
	public float HEADSET_LEVEL_MIN;
	public float HEADSET_STEP;
	public boolean HEADSET_MUTE;
	public float[] HEADSET_PROGRESS_MAPPER;
	public float HEADSET_CHANNEL_ONE;
	public float HEADSET_CHANNEL_TWO;
	/**
	 * Two independent flags, both false at construction. No reset method assigns them.
	 */
	public boolean AGC_DISABLE;
	public boolean AGC_SUPPORTED;

	/**
	 * -1 at construction. No reset method assigns it, so after a reset it still holds its earlier
	 * value.
	 */
	public int CURRENT_AUDIO_TYPE_INDEX;

	/**
	 * -1 is the starting value of this field and of ACTIVE_DEVICE_MODE_INDEX, and reset() puts -1
	 * back in both. DEVICE_MODE_LIST_MASK returns to 0 at the same point.
	 */
	public int ACTIVE_DEVICE_MODE;
	public int ACTIVE_DEVICE_MODE_INDEX;
	public int DEVICE_MODE_LIST_MASK;
	public int ACTIVE_LIBRE_MODE;
	/**
	 * Per-mode enable flags. Both constructors set this flag and ENABLE_DEVICE_MODE_OTT_PLAYBACK
	 * true and every other flag in the block false.
	 */
	public boolean ENABLE_DEVICE_MODE_BLUETOOTH;
	public boolean ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_USB_1_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_USB_2_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_USB_RECORD_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_AUX_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_RCA_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_OTT_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_WIFI_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK;
	public boolean ENABLE_DEVICE_MODE_MASS_STORAGE;

	/**
	 * reset() restores the three output flags and ACTIVE_OUTPUT_SOURCE_MASK. It does not assign
	 * SPEAKER_CONFIGURATION_MASK or the ENABLE_CONFIGURATION_* flags below.
	 */
	public boolean ENABLE_OUTPUT_SPEAKER;
	public boolean ENABLE_OUTPUT_BT_HEADPHONE;
	public boolean ENABLE_OUTPUT_RCA_OUT;
	/**
	 * A long, so it can hold up to 64 bits. The int literal 0x00000000 used in the copying
	 * constructor widens to 0L.
	 */
	public long ACTIVE_OUTPUT_SOURCE_MASK;
	public int SPEAKER_CONFIGURATION_MASK;
	public boolean ENABLE_CONFIGURATION_HEADPHONE;
	public boolean ENABLE_CONFIGURATION_STEREO;
	public boolean ENABLE_CONFIGURATION_FIVE_DOT_ONE;
	public boolean ENABLE_CONFIGURATION_SEVEN_DOT_ONE;
	public boolean ENABLE_CONFIGURATION_LAST_NON_HP_SPEAKER_CONFIG;

	/**
	 * Six raw lists that describe modes. reset() replaces each with a new empty list rather than
	 * clearing it, so a reference saved elsewhere keeps its old elements.
	 */
	public ArrayList SWAPABLE_DEVICE_MODE_LIST;
	public ArrayList SUPPORTED_DEVICE_MODE_LIST;
	public ArrayList DEVICE_MODE_CUSTOM_NAME;
	public ArrayList DEVICE_MODE_SET_CUSTOM_SUPPORT;
	public ArrayList DEVICE_MODE_GET_CUSTOM_SUPPORT;
	public ArrayList DEVICE_MODE_CUSTOM_LENGTH;

	/**
	 * Counts that start at 0 and return to 0 in reset(). No code in this class keeps them in step
	 * with the sizes of the lists above.
	 */
	public int SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE;
	public int ALL_DEVICE_MODE_TOTAL_INSTANCE;
	/**
	 * Per-mode custom names, null until set. resetCustomName() nulls every one of them, including
	 * DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK declared further down. The DEVICE_MODE_CUSTOM_NAME
	 * list is a separate field and is not touched there.
	 */
	public String DEVICE_MODE_CUSTOM_NAME_BLUETOOTH;
	public String DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK;
	public String DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK;

	/**
	 * Neither constructor assigns this, so a new device starts with Java's default of 0. reset()
	 * sets 0 explicitly.
	 */
	public int RADIO_CURRENT_CHANNEL;

	/**
	 * Four-character codes: the trailing spaces are part of each value, so an equals test against
	 * a trimmed string fails. Both are compile-time constants.
	 */
	public static final String SXFI_MODE_4CC_MOVIE = "MV  ";
	public static final String SXFI_MODE_4CC_BATTLE = "PCG ";
    /**
     * Static and not final. These two must stay declared above the mode constants. Static
     * initializers run in text order, and Java rejects an initializer that reads a static field by
     * simple name before that field's declaration.
     */
    public static Integer STATE_IS_SXFI_DEVICE_NO = 0;
    public static Integer STATE_IS_SXFI_DEVICE_YES = 1;
    /**
     * The movie and music mode constants are final and hold the Integer objects read from the two
     * statics at class initialization. If either static is reassigned later, these keep 0 and 1.
     * The mode values share the numbers 0 and 1 with the no and yes states, so a bare value cannot
     * tell them apart.
     */
    public static final Integer SXFI_MODE_MOVIE = STATE_IS_SXFI_DEVICE_NO;
    public static final Integer SXFI_MODE_MUSIC = STATE_IS_SXFI_DEVICE_YES;
    /**
     * Modes 2 and 3 have no matching state constant, so the four mode values together run from 0
     * to 3.
     */
    public static final Integer SXFI_MODE_PCG = 2;
    public static final Integer SXFI_MODE_FPS = 3;
    /**
     * This index is static and shared by all devices. It starts at -1 until some code assigns it.
	 * Static, so one value is shared by all SbxDevice instances. A write made while handling one
	 * device is seen by every other device.
     */
    public static int MIXER_AUDIO_INDEX = -1;
    /**
     * This list is static, so one list is shared by every SbxDevice in the process rather than
     * held per device. Clearing or filling it for one device affects all of them. The raw type
     * accepts any element, so readers must cast, and a wrong element type fails only at the cast.
     * Static, so one list is shared by every SbxDevice. A reset on any instance clears it for all
     * of them, and it is cleared in place under its own monitor rather than replaced.
     */
    public static ArrayList MUSIC_FOLDER_LIST = new ArrayList();
    /**
     * Second static raw list. reset() and resetMusicPlaylist() both clear it while holding its
     * monitor, so it is emptied in the same call as the folder list above, for every instance.
     */
    public static ArrayList MUSIC_FOLDER_ENTRY = new ArrayList();
    /**
     * Declared apart from the other custom names, but resetCustomName() and reset() null it
     * together with them.
     */
    public String DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK;
    /**
     * True at construction and after reset().
     */
    public boolean DEVICE_MODE_READY;
    /**
     * Six detachment flags, false at construction and after reset().
     */
    public boolean DEVICE_DETACHMENT_SD1;
    public boolean DEVICE_DETACHMENT_SD2;
    public boolean DEVICE_DETACHMENT_SD3;
    public boolean DEVICE_DETACHMENT_SD4;
    public boolean DEVICE_DETACHMENT_USB1;
    public boolean DEVICE_DETACHMENT_USB2;
    /**
     * Both constructors start this at 0, while reset() and resetBluetooth() set -1, so readers see
     * either value on a device with no playback information.
     */
    public int BLUETOOTH_PLAYSTATE;
    public long BLUETOOTH_FILE_DURATION;
    /**
     * The constructors give the mime type, title, artist, album and genre an empty string. reset()
     * and resetBluetooth() set them to null except BLUETOOTH_ARTIST, which becomes an empty
     * string, so readers must handle both null and empty text.
     */
    public String BLUETOOTH_MIMETYPE;
    public String BLUETOOTH_TITLE;
    public String BLUETOOTH_ARTIST;
    public String BLUETOOTH_ALBUM;
    public String BLUETOOTH_GENRE;
    /**
     * A platform Bitmap held directly. reset() and resetBluetooth() set the reference to null.
     */
    public Bitmap BLUETOOTH_ALBUM_ART;
    //PLAYSTATE is the first variable used to store Sdcard status
    public int SDCARD_PLAYSTATE;
    /**
     * -1 at construction and in every reset that covers SD card fields, resetSDRecord() included.
     */
    public int SDCARD_RECORD_STATE;
    public String SDCARD_PLAYBACK_FOLDER_NAME;
    public String SDCARD_PLAYBACK_FILE_NAME;
    public String SDCARD_PLAYBACK_MIMETYPE;
    public String SDCARD_PLAYBACK_TITLE;
    public String SDCARD_PLAYBACK_ARTIST;
    public String SDCARD_PLAYBACK_ALBUM;
    public String SDCARD_PLAYBACK_GENRE;
    public int SDCARD_PLAYBACK_ID;
    /**
     * An int, not an image. reset() sets it to 0, but resetSDCARD() does not assign it.
     */
    public int SDCARD_PLAYBACK_ALBUMART;
    public String SDCARD_PLAYBACK_URL;
    public String SDCARD_RECORD_PLAYBACK_FOLDER_NAME;
    public String SDCARD_RECORD_PLAYBACK_FILE_NAME;
    /**
     * No reset method assigns this field, so it keeps the last file's sub-info until something
     * overwrites it.
     */
    public String SDCARD_RECORD_PLAYBACK_FILE_SUBINFO;
    /**
     * Times and sizes in this section are long. Both constructors write 0x00000000, an int literal
     * that widens to 0L.
     */
    public long SDCARD_PLAYBACK_ELAPSE_TIME;
    public long SDCARD_PLAYBACK_DURATION_TIME;
    public long SDCARD_RECORD_PLAYBACK_ELAPSE_TIME;
    public long SDCARD_RECORD_ELAPSE_TIME;
    public long SDCARD_RECORD_DURATION_TIME;
    public long SDCARD_RECORD_REMAINING_TIME;
    /**
     * Playback and shuffle modes start at -1, and both SD card resets that touch them put -1 back.
     */
    public int SDCARD_PLAYBACK_MODE;
    public int SDCARD_SHUFFLE_MODE;
    public long SDCARD_MEMORY_SPACE_USED;
    public long SDCARD_MEMORY_SPACE_FREE;
    //////////////////// USB RELATED ////////////////////////////////////
    public int USB_PLAYSTATE;
    /**
     * The USB section mirrors the SD card one field for field. resetUSB() covers the same fields
     * as resetSDCARD(), so it leaves USB_PLAYBACK_ALBUMART and the record sub-info string
     * unassigned.
     */
    public int USB_RECORD_STATE;
    public String USB_PLAYBACK_FOLDER_NAME;
    public String USB_PLAYBACK_FILE_NAME;
    public String USB_PLAYBACK_MIMETYPE;
    public String USB_PLAYBACK_TITLE;
    public String USB_PLAYBACK_ARTIST;
    public String USB_PLAYBACK_ALBUM;
    public String USB_PLAYBACK_GENRE;
    public int USB_PLAYBACK_ID;
    public int USB_PLAYBACK_ALBUMART;
    public String USB_PLAYBACK_URL;
    public String USB_RECORD_PLAYBACK_FOLDER_NAME;
    public String USB_RECORD_PLAYBACK_FILE_NAME;
    public String USB_RECORD_PLAYBACK_FILE_SUBINFO;
    public long USB_PLAYBACK_ELAPSE_TIME;
    public long USB_PLAYBACK_DURATION_TIME;
    public long USB_RECORD_PLAYBACK_ELAPSE_TIME;
    public long USB_RECORD_ELAPSE_TIME;
    public long USB_RECORD_DURATION_TIME;
    public long USB_RECORD_REMAINING_TIME;
    public int USB_PLAYBACK_MODE;
    public int USB_SHUFFLE_MODE;
    public long USB_MEMORY_SPACE_USED;
    public long USB_MEMORY_SPACE_FREE;
    /**
     * Streaming-related flags and counters. All start false or 0, and reset() restores them.
     */
    public boolean SPOTIFY_PLAYBACK_SUPPORT;
    public boolean SPOTIFY_PLAYBACK;
    public int SPOTIFY_PRESET_EMPTY_MASK;
    public int SPOTIFY_PRESET_NUM;
    public boolean SPOTIFY_PRESET_STREAMING_STATE;
    /**
     * Raw list that reset() clears in place under its own monitor rather than replacing.
     */
    public ArrayList DATASTORE_SUPPORTED_ID;
    public int DATASTORE_DISTANCE_MAIN;
    public int DATASTORE_DISTANCE_SUB;
    public int DATASTORE_DISTANCE_UNIT;
    /**
     * Starts at 2, written as 0x02 in the copying constructor, and reset() restores 2. The other
     * play states start at 0 or -1 instead.
     */
    public int AUX_PLAYSTATE;
    /**
     * The playlist and its backup are typed lists of MusicPlaylistItem. reset() and
     * resetMusicPlaylist() clear both in place under each list's monitor, so any holder of the
     * same list object sees it empty.
     */
    public ArrayList<MusicPlaylistItem> MUSIC_PLAYLIST;
    public ArrayList<MusicPlaylistItem> MUSIC_PLAYLIST_BACKUP;
    /**
     * Typed list of folder entries from the imported manager data class. The same two methods
     * clear it in place.
     */
    public ArrayList<BluzManagerData.RemoteMusicFolder> MUSIC_FOLDER;
    /**
     * The play position starts at 0 and the load position at -1. -1 lies outside every list index,
     * so it cannot be mistaken for a real position.
     */
    public int MUSIC_PLAYLIST_PLAYPOSITION;
    public int MUSIC_PLAYLIST_LOADPOSITION;
    /**
     * Folder level and folder count both start at -1, outside any valid index. The two scroll
     * counters start at 0.
     */
    public int MUSIC_FOLDER_LEVEL;
    public int MUSIC_FOLDER_NUM;
    public int MUSIC_FOLDER_SCROLL_COUNTER;
    public int MUSIC_FOLDER_CURRENT_SCROLL_LVL;
    /**
     * Typed list of SpeakerAddons, cleared in place by reset(). The space counters, active id and
     * status mask return to 0 at the same time.
     */
    public ArrayList<SpeakerAddons> SPEAKER_ADDONS_LIST;
    public int SPEAKER_ADDONS_SPACE_TOTAL;
    public int SPEAKER_ADDONS_SPACE_USED;
    public int SPEAKER_ADDONS_ACTIVE_ID;
    public int SPEAKER_ADDONS_STATUS_MASK;
    /**
     * Instance fields despite the s prefix. All three start true, and reset() sets them true
     * again.
     */
    public boolean sIsFirstTimeConnect;
    public boolean sIsDeviceDirty;
    public boolean sIsProfileDirty;
    /**
     * Zero-filled array whose length comes from SoundProfileEffectData.NUM_OF_BANDS. reset() and
     * the EQ reset method store a fresh array, so an array fetched before the reset is no longer
     * the one held here.
     */
    public float[] EQGAINS;
    public int EQPRESETINDEX;
    public boolean EQ_ENABLED;
    public boolean SVM_ENABLE;
    /**
     * Starts at 2.0, while the strength and the other mode values in this block start at 0.
     */
    public float SVM_PLUS_MODE;
    public float SVM_MODE_STRENGTH;
    public boolean DIALOG_PLUS_ENABLE;
    public float DIALOG_PLUS_MODE;
    public float DIALOG_PLUS_STRENGTH;
    public boolean CMSS_ENABLE;
    public float CMSS_MODE;
    public float CMSS_IMMERSION;
    /**
     * The effect flags come in pairs: an ENABLE_ flag and a state flag. All start false except the
     * combined super-wide enable flag further down, which starts true.
     */
    public boolean ENABLE_XFI;
    public boolean XFI;
    public boolean ENABLE_SUPER_WIDE;
    public boolean SUPER_WIDE;
    public boolean DOLBY_ENABLE;
    public boolean DOLBY;
    /**
     * Starts true in both constructors, and reset() sets it true again; its state flag on the next
     * line starts false.
     */
    public boolean ENABLE_XFI_SUPER_WIDE;
    public boolean XFI_SUPER_WIDE;
    public boolean ENABLE_NIGHT_MODE;
    public boolean NIGHT_MODE;
    /**
     * reset() does not assign it, so it keeps its value through a reset.
     */
    public boolean IS_KATANA_MUSIC;
    /**
     * Ten zero-filled floats. reset() allocates a new array, while the EQ reset method leaves this
     * one as it is.
     */
    public float[] LAST_CUSTOM_EQ;
    public boolean LIGHTING_ENABLED;
    /**
     * Typed profile lists that reset() clears in place. The active index below starts at -1, and
     * reset() returns it to -1.
     */
    public ArrayList<Integer> MALCOLM_SUPPORTED_PROFILE_INFO_LIST;
    public ArrayList<MalcolmProfileInfoItem> MALCOLM_PROFILE_INFO_DETAIL_LIST;
    public int MALCOLM_ACTIVE_PROFILE_INDEX;
    /**
     * reset() assigns neither this field nor CONNECTION_MODE.
     */
    public boolean HEADSET_STATE;
    public boolean CONNECTION_MODE;
    ////////////// CALIBRATION RELATED /////////////////////////////////////
    public int CALIBRATION_CHANNEL_MASK;
    public int CALIBRATION_NO_OF_SUPPORTED_CHANNEL;
    /**
     * Raw list that reset() and resetCalibration() clear in place. resetDelayAndLevel() leaves it.
     */
    public ArrayList CALIBRATION_LIST_OF_SUPPORTED_ID;
    public boolean CALIBRATION_DELAY_SUPPORT;
    public boolean CALIBRATION_LEVEL_SUPPORT;
    public boolean CALIBRATION_CHANNEL_SUPPORT;
    public boolean CALIBRATION_INTERVAL_SUPPORT;
    public boolean CALIBRATION_DURATION_SUPPORT;
    /**
     * Raw lists for levels and delays. All three calibration resets clear them in place under each
     * list's monitor.
     */
    public ArrayList CALIBRATION_LEVEL;
    public ArrayList CALIBRATION_DELAY;
    /**
     * Delay bounds are int and level bounds are float. All start at 0, so min equals max until the
     * bounds are filled.
     */
    public int CALIBRATION_MIN_DELAY_SUPPORTED;
    public int CALIBRATION_MAX_DELAY_SUPPORTED;
    public float CALIBRATION_MIN_LEVEL_SUPPORTED;
    public float CALIBRATION_MAX_LEVEL_SUPPORTED;
    /**
     * reset() zeroes the subwoofer bounds but resetCalibration() does not, so a calibration-only
     * reset keeps them.
     */
    public int CALIBRATION_SUB_MIN_DELAY_SUPPORTED;
    public int CALIBRATION_SUB_MAX_DELAY_SUPPORTED;
    public float CALIBRATION_SUB_MIN_LEVEL_SUPPORTED;
    public float CALIBRATION_SUB_MAX_LEVEL_SUPPORTED;
    /**
     * The two step sizes likewise return to 0 only in reset(); resetCalibration() leaves them.
     */
    public float CALIBRATION_LEVEL_STEP_SIZE;
    public int CALIBRATION_DELAY_STEP_SIZE;
    public int CALIBRATION_MIN_DURATION_SUPPORTED;
    public int CALIBRATION_MAX_DURATION_SUPPORTED;
    public int CALIBRATION_MIN_INTERVAL_SUPPORTED;
    public int CALIBRATION_MAX_INTERVAL_SUPPORTED;
    /**
     * Ten per-channel levels, which every calibration reset sets to 0.
     */
    public float CALIBRATION_LEVEL_FRONT_LEFT;
    public float CALIBRATION_LEVEL_FRONT_RIGHT;
    public float CALIBRATION_LEVEL_FRONT_CENTER;
    public float CALIBRATION_LEVEL_SUBWOOFER;
    public float CALIBRATION_LEVEL_REAR_LEFT;
    public float CALIBRATION_LEVEL_REAR_RIGHT;
    public float CALIBRATION_LEVEL_SIDE_LEFT;
    public float CALIBRATION_LEVEL_SIDE_RIGHT;
    public float CALIBRATION_LEVEL_TOP_LEFT;
    public float CALIBRATION_LEVEL_TOP_RIGHT;
    /**
     * Ten per-channel delays held as int, which every calibration reset sets to 0.
     */
    public int CALIBRATION_DELAY_FRONT_LEFT;
    public int CALIBRATION_DELAY_FRONT_RIGHT;
    public int CALIBRATION_DELAY_FRONT_CENTER;
    public int CALIBRATION_DELAY_SUBWOOFER;
    public int CALIBRATION_DELAY_REAR_LEFT;
    public int CALIBRATION_DELAY_REAR_RIGHT;
    public int CALIBRATION_DELAY_SIDE_LEFT;
    public int CALIBRATION_DELAY_SIDE_RIGHT;
    public int CALIBRATION_DELAY_TOP_LEFT;
    public int CALIBRATION_DELAY_TOP_RIGHT;
    /**
     * Both ready flags start false, and each calibration reset sets them false.
     */
    public boolean CALIBRATION_LEVEL_READY;
    public boolean CALIBRATION_DELAY_READY;
    public int CALIBRATION_MODE;
    public int CALIBRATION_MODE_FLAG;
    /**
     * Subset counters and masks start at 0. reset() zeroes the five int fields but does not assign
     * SUBSET_ALIVE_GONE.
     */
    public int SUBSET_NO_OF_PAIRED_SATELLITE;
    public int SUBSET_NO_OF_PAIRED_SUBWOOFER;
    public int SUBSET_STS_LINK_STATUS;
    public int SUBSET_STATUS_MASK;
    public int SUBSET_LINKING_MODE;
    public boolean SUBSET_ALIVE_GONE;
    /**
     * INDICATION_SUPPORTED_COUNT is stored apart from the raw list below it. reset() zeroes the
     * count and clears the list in place, but nothing ties the count to the list's size.
     */
    public boolean INDICATION_SUPPORTED;
    public int INDICATION_SUPPORTED_COUNT;
    public ArrayList INDICATION_SUPPORTED_LIST;
    /**
     * Ten support flags. Each has a matching state field below, except the last, which pairs with
     * a value field. A scale-factor step follows them. All start false or 0, and reset() restores
     * them.
     */
    public boolean DOLBY_SURROUND_UPMIXING_SUPPORT;
    public boolean DOLBY_SURROUND_VIRTUALIZER_SUPPORT;
    public boolean DOLBY_CONTENT_POSTPROCESSING_SUPPORT;
    public boolean DOLBY_AUDIO_PROCESSING_MODE_SUPPORT;
    public boolean DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT;
    public boolean DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT;
    public boolean DOLBY_LEGACY_DECODING_SUPPORT;
    public boolean DOLBY_LOUDNESS_MANAGEMENT_SUPPORT;
    public boolean DOLBY_HEIGHT_CUE_FILTER_SUPPORT;
    public boolean DOLBY_BASS_MANAGEMENT_SUPPORT;
    public int DOLBY_SURROUND_UPMIXING_STATE;
    public int DOLBY_SURROUND_VIRTUALIZER_STATE;
    public int DOLBY_CONTENT_POSTPROCESSING_STATE;
    public int DOLBY_AUDIO_PROCESSING_MODE_STATE;
    public int DOLBY_DYNAMIC_RANGE_CONTROL_STATE;
    public int DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE;
    public int DOLBY_LEGACY_DECODING_STATE;
    public int DOLBY_LOUDNESS_MANAGEMENT_STATE;
    public int DOLBY_HEIGHT_CUE_FILTER_STATE;
    public int DOLBY_BASS_MANAGEMENT_VALUE;
    public int DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP;
    /**
     * Three more support flags, false until set, and reset() sets them false again.
     */
    public boolean DOLBY_MOVIE_SUPPORT;
    public boolean DOLBY_MUSIC_SUPPORT;
    public boolean DOLBY_NIGHT_SUPPORT;
    /**
     * An int support mask and its flags. reset() clears the mask, the five support flags and the
     * three enable flags.
     */
    public int DTS_CONTROL_SUPPORT_MASK;
    public boolean DTS_DIALOG_NORMALIZATION_SUPPORT;
    public boolean DTS_DIALOG_NORMALIZATION_SUPPORT_LEVEL;
    public boolean DTS_DYNAMIC_RANGE_COMPRESSION;
    public boolean DTS_DYNAMIC_RANGE_COMPRESSION_SCALE_FACTOR;
    public boolean DTS_NEURAL_X;
    public boolean DTS_DIALOG_NORMALIZATION_ENABLE;
    /**
     * Starts true in both constructors, and no reset method assigns it, so after a reset it keeps
     * its last value.
     */
    public boolean DTS_DIALOG_NORMALIZATION_AVAILABLE;
    public boolean DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE;
    public boolean DTS_NEURAL_X_ENABLE;
    /**
     * reset() assigns neither this flag nor the three current virtualization values below.
     */
    public boolean DTS_SUPER_WIDE;
    public int DTS_VIRTUALIZATION_CURRENT_CONFIG;
    public int DTS_VIRTUALIZATION_CURRENT_SPEAKER_MODE;
    public int DTS_VIRTUALIZATION_CURRENT_HEADPHONE_MODE;
    /**
     * Level, step and bounds start at 0, so the range is empty until real bounds are stored.
     * reset() zeroes them again.
     */
    public int DTS_DIALOG_NORMALIZATION_LEVEL;
    public int DTS_DIALOG_NORMALIZATION_LEVEL_STEP;
    public int DTS_DIALOG_NORMALIZATION_LEVEL_MIN;
    public int DTS_DIALOG_NORMALIZATION_LEVEL_MAX;
    public int DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL;
    public int DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP;
    /**
     * Three enable-and-state pairs, and reset() sets all six false.
     */
    public boolean SUPER_XFI_ENABLE;
    public boolean SUPER_XFI;
    public boolean XFI_NIGHT_ENABLE;
    public boolean XFI_NIGHT;
    public boolean POWER_ON_OFF_ENABLE;
    public boolean POWER_ON_OFF;
    /**
     * reset() does not assign this field.
     */
    public boolean IS_NORMAL_VERSION;
    /**
     * FILTER_ID starts at -1. reset() assigns neither it, the raw support list nor the unsupported
     * flag below.
     */
    public int FILTER_ID;
    public ArrayList FILTER_SUPPORT_LIST;
    public boolean IS_UNSUPPORTED_FILTER;
    /**
     * Support flags, levels and per-control format, min, max and step. All start false or 0, and
     * reset() restores them and clears the reverb preset list in place.
     */
    public boolean KARAOKE_ECHO_LEVEL_SUPPORT;
    public boolean KARAOKE_BASS_LEVEL_SUPPORT;
    public boolean KARAOKE_TREBLE_LEVEL_SUPPORT;
    public boolean KARAOKE_REVERB_PRESET_SUPPORT;
    public boolean KARAOKE_REVERB_LEVEL_SUPPORT;
    public boolean KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT;
    public int KARAOKE_ECHO_LEVEL;
    public int KARAOKE_BASS_LEVEL;
    public int KARAOKE_TREBLE_LEVEL;
    public int KARAOKE_REVERB_LEVEL;
    public int KARAOKE_PITCH_SHIFT_LEVEL;
    public int KARAOKE_ECHO_FORMAT;
    public int KARAOKE_ECHO_MIN_LVL;
    public int KARAOKE_ECHO_MAX_LVL;
    public int KARAOKE_ECHO_STEP_SIZE;
    public int KARAOKE_BASS_FORMAT;
    public int KARAOKE_BASS_MIN_LVL;
    public int KARAOKE_BASS_MAX_LVL;
    public int KARAOKE_BASS_STEP_SIZE;
    public int KARAOKE_TREBLE_FORMAT;
    public int KARAOKE_TREBLE_MIN_LVL;
    public int KARAOKE_TREBLE_MAX_LVL;
    public int KARAOKE_TREBLE_STEP_SIZE;
    public int KARAOKE_REVERB_FORMAT;
    public int KARAOKE_REVERB_MIN_LVL;
    public int KARAOKE_REVERB_MAX_LVL;
    public int KARAOKE_REVERB_STEP_SIZE;
    public int KARAOKE_PITCH_FORMAT;
    public int KARAOKE_PITCH_MIN_LVL;
    public int KARAOKE_PITCH_MAX_LVL;
    public int KARAOKE_PITCH_STEP_SIZE;
    public int KARAOKE_ACTIVE_REVERB_PRESET;
    public ArrayList KARAOKE_REVERB_PRESET_LIST;
    /**
     * The support mask is int, while the bitmask two lines down is long. reset() clears the raw
     * list and the typed command-id list in place.
     */
    public int ADVANCED_SUBFEATURE_SUPPORT_MASK;
    public ArrayList MALCOLM_SUBFEATURE_SUPPORT_LIST;
    public long MALCOLM_SUBFEATURE_SUPPORT_BITMASK;
    public ArrayList<Integer> MALCOLM_COMMANDID_LIST;
    /**
     * Raw list that reset() clears in place, with the active preset control going back to 0.
     */
    public ArrayList SPEAKER_PRESET_SUPPORTED_LIST;
    public int SPEAKER_ACTIVE_PRESET_CTRL;
    /**
     * Null at construction and after reset(). reset() gives DEVICE_NAME_SUPPORT a new list instead
     * of clearing the old one.
     */
    public String DEVICE_NAME;
    /**
     * Starts at -1 in both constructors, and reset() assigns 0, so readers see either value before
     * a name type is stored.
     */
    public int DEVICE_NAME_TYPE;
    public ArrayList DEVICE_NAME_SUPPORT;
    /**
     * reset() does not assign the LED count, the position lists, the current customization, the
     * bit widths, the speed fields, the target fields or the group count and start. It only
     * restores mode, enable, on/off, profile name and customization start index, and replaces four
     * of the lists.
     */
    public int NUMBER_OF_LED;
    public ArrayList<Integer> LED_POSITION_INFO_MASK;
    public ArrayList<Integer> LED_POSITION_INFO_INDEX;
    /**
     * LED_ENABLE is an int while LED_ON_OFF is a boolean; they start at 0 and false.
     */
    public int LED_ENABLE;
    public boolean LED_ON_OFF;
    public int LED_CURRENT_MODE;
    public int LED_CUSTOMIZATION_START_INDEX;
    public int LED_CURRENT_CUSTOMIZATION;
    public ArrayList<Integer> LED_SUPPORTED_MODES;
    public ArrayList<Integer> LED_SUPPORTED_MODE_CUSTOMIZATION;
    public String LED_PROFILE_NAME;
    /**
     * Bit widths for the four colour fields, all 0 until filled.
     */
    public int LED_R_FIELD_BITS;
    public int LED_G_FIELD_BITS;
    public int LED_B_FIELD_BITS;
    public int LED_A_FIELD_BITS;
    public int LED_SPEED_DATATYPE;
    public int LED_MAX_SPEED;
    public int LED_MIN_SPEED;
    public int LED_SPEED_STEP;
    public int LED_DIRECTION_FIELD_BITS;
    public int LED_GRADIENT_FIELD_BITS;
    public ArrayList LED_RIGHT_LEFT_MODES;
    public int LED_TAGET_TYPE;
    public int LED_TAGET;
    public int LED_GROUP_START_INDEX;
    public int NUMBER_OF_LED_GROUPS;
    public ArrayList<Integer> LED_GROUP_INDEX;
    public ArrayList<Integer> LED_CUSTOMIZATION_COLOUR_VALUE;
    /**
     * Declared as List, but both constructors and reset() assign an ArrayList. reset() replaces
     * these lists rather than clearing them.
     */
    public List<Integer> RADIO_SCANNED_CHANNEL_LIST;
    public List<Integer> RADIO_FAVOURITE_CHANNEL_LIST;
    public List<Integer> RADIO_CURRENT_BAND_PROFILE;
    public List<AlarmEntryItem> ALARM_ENTRY_LIST;
    /**
     * An empty array, not null: its length is 0, so any index throws
     * ArrayIndexOutOfBoundsException until a sized array is stored. reset() stores a new empty
     * array.
     */
    public boolean[] ALARM_DAYS_ON_REPEAT;
    /**
     * -1 at construction and after reset().
     */
    public int ALARM_MUSIC_SOURCE;
    public int ALARM_SELECTED_RADIO_CHANNEL;
    public boolean ALARM_RADIO_MUTE;
    public boolean ALARM_12_HR_TIME_FORMAT;
    public boolean ALARM_IS_RINGING;
    /**
     * False at construction, and reset() also sets it false, so calling reset() does not by itself
     * mark the device as reset.
     */
    public boolean IS_DEVICE_RESET;
    //==============================================================================================
    // GLOBAL FIELDS
    //==============================================================================================

    private final String TAG = "SbxDevice";

    // ##########################################
    // DEVICE FEATURE VARIABLES - START
    // ##########################################

    // -----------------------------------------------------------------------------

    public int ID = -1;
    /**
     * ID and VENDOR start at -1 from their initializers. No reset method assigns them, so they
     * survive reset().
     */
    public int VENDOR = -1;
    /**
     * -1 is the starting value. reset() puts -1 back and clears both battery flags.
     */
    public int BATTERY_LEVEL = -1;
    public boolean BATTERY_CHARGING = false;
    public boolean BATTERY_LOW = false;

    /**
     * 0 until set, and reset() returns it to 0.
     */
    public int MAX_PAYLOAD_SIZE = 0;

    /**
     * Two sets of firmware and serial strings, plain and _V2, and reset() nulls all six.
     * PRODUCT_AUTH_ID_V2 below is not assigned by reset().
     */
    public String FIRMWARE_VERSION = null;
    public String FIRMWARE_VERSION_DESC = null;
    public String SERIAL_NUMBER_STRING = null;
    public String FIRMWARE_VERSION_V2 = null;
    public String FIRMWARE_VERSION_DESC_V2 = null;
    public String SERIAL_NUMBER_STRING_V2 = null;

    public String PRODUCT_AUTH_ID_V2 = null;

    /**
     * reset() assigns neither the bitmask nor the raw class list. The copying constructor replaces
     * the list with a new ArrayList<Integer>.
     */
    public int DEVICE_CLASS_BITMASK = 0;

    /**
     * Raw list: elements come out as Object and need a cast, and nothing here limits what type is
     * added.
	 * Raw ArrayList: element types are not checked, and every read needs a cast that can fail at
	 * runtime. The same holds for the other raw lists in this class.
     */
    public ArrayList DEVICE_CLASS_LIST = new ArrayList<>();

    // SXFI state of the device, unknown until determined
    public Integer IS_SXFI_DEVICE = STATE_IS_SXFI_DEVICE_UNKNOWN;

    // This string will hold the mac address of the device
    public String MAC_ADDRESS = null;

    // -----------------------------------------------------------------------------
    // ----------------------------------------
    // FIRMWARE SECTION
    // ----------------------------------------

    public int FIRMWARE_NEW = 0;
    /**
     * Firmware state fields. reset() restores every one of them, including the ones that start
     * true.
     */
    public int FIRMWARE_STATE = 0;
    /**
     * A long, 0 at start and after reset().
     */
    public long FIRMWARE_LAST_CHECK_DATE = 0;
    public int FIRMWARE_FLAG = 0;
    public boolean FIRMWARE_AUTO_UPDATE_SUPPORT = true;
    public boolean FIRMWARE_SUPPORT_LAST_CHECK = false;
    public int FIRMWARE_FLAG_CONSTRAINTS = 0;

    /**
     * IS_NEW_FIRMWARE and FW_UPDATE_REMINDER start true while FW_UPTODATE starts false.
     */
    public boolean IS_NEW_FIRMWARE = true;
    public boolean FW_UPTODATE = false;
    public boolean FW_UPDATE_REMINDER = true;

    // ----------------------------------------
    // END OF FIRMWARE SECTION

    public int NUMBER_OF_PERIPHERAL_AVAILABLE = 0;

    /**
     * Typed peripheral lists, created by their initializers and created again by the copying
     * constructor. reset() assigns new lists rather than clearing them, so references saved
     * elsewhere keep the old items.
     */
    public ArrayList<Integer> PERIPHERAL_INDEX_LIST = new ArrayList<Integer>();
    public ArrayList<Integer> PERIPHERAL_TYPE_LIST = new ArrayList<Integer>();
    public ArrayList<PeripheralItem> PERIPHERAL_ITEM_LIST = new ArrayList<PeripheralItem>();

    /**
     * The discovered-device lists are also replaced, not cleared, by reset().
     */
    public ArrayList<ConnectedItem> DISCOVERED_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();
    public ArrayList<ConnectedItem> DISCOVERED_SUB_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();

    public int SUBWOOFER_CONNECTED_COUNT = 0;
    public int SUBWOOFER_FW_ID = 0;
    /**
     * The update state starts at -1, while every other subwoofer field here starts at 0 or null.
     * reset() restores the same values.
     */
    public int SUBWOOFER_FW_UPDATE_STATE = -1;
    public int SUBWOOFER_FW_UPDATE_PARAM = 0;
    public int SUBWOOFER_LINK_OFF = 0;
    public String SUBWOOFER_FIRMWARE_VERSION = null;

    // -----------------------------------------------------------------------------
    // ----------------------------------------
    // BUNDLE SECTION
    // ----------------------------------------

    public boolean ENABLE_MASTER_MUTE = false;
    /**
     * Eleven enable flags for options and buttons, all false at start and after reset().
     */
    public boolean ENABLE_MIC_MUTE = false;
    public boolean ENABLE_AXX = false;
    public boolean ENABLE_VXX = false;
    public boolean ENABLE_MEGAPHONE = false;
    public boolean ENABLE_BUTTON_PLAY_PAUSE = false;
    public boolean ENABLE_BUTTON_PREVIOUS_FILE = false;
    public boolean ENABLE_BUTTON_NEXT_FILE = false;
    public boolean ENABLE_BUTTON_PREVIOUS_FOLDER = false;
    public boolean ENABLE_BUTTON_NEXT_FOLDER = false;
    public boolean ENABLE_BUTTON_VOICE_RECORD = false;

    // OPTION
    public boolean MASTER_MUTE = false;
    public boolean MIC_MUTE = false;
    public int ROAR = 0;
    /**
     * Null, not an empty array, so code must check for null before indexing it. reset() sets it
     * back to null.
     */
    public int[] ROAR_SUPPORT_STATE = null;
    /**
     * Typed list that reset() replaces with a new list.
     */
    public ArrayList<Integer> ROAR_LIST = new ArrayList<Integer>();

    // BUTTON
    public boolean AXX = false;
    public boolean VXX = false;
    public boolean MEGAPHONE = false;
    public boolean BUTTON_PLAY_PAUSE = false;
    public boolean BUTTON_VOICE_RECORD = false;
    /**
     * Typed list of AudioPreset.PRESETS values, and reset() assigns a new list.
     */
    public ArrayList<AudioPreset.PRESETS> VOICE_PRESET_LIST = new ArrayList<AudioPreset.PRESETS>();
    /**
     * The index fields start at 0 and the preview and shortcut fields at -1. reset() restores the
     * same values.
     */
    public int VOICEFX_INDEX = 0;
    public int VOICEFX_PREVIEW = -1;
    public int MEGAPHONEFX_INDEX = 0;
    public int MEGAPHONEFX_PREVIEW = -1;
    public int MEGAPHONEFX_SHORTCUT_INDEX = -1;
    public boolean MEGAPHONE_REVERB_ENABLE = false;
    public int MEGAPHONE_REVERB_PARAM1 = 0;
    public int MEGAPHONE_REVERB_PARAM2 = 0;
    public int MEGAPHONE_REVERB_PARAM3 = 0;
    /**
     * 4382 here and 0x111E in the copying constructor and reset() are the same number: 0x111E =
     * 4096 + 256 + 16 + 14 = 4382.
     */
    public int MEGAPHONE_BTPROFILE_UUID = 4382;
    public String MEGAPHONE_FIRMWARE_VERSION = null;

    public boolean BT_AUTO_CONNECT = false;

    /**
     * -1 at start and after reset(). The count below starts at 0, and reset() replaces the list.
     */
    public int VOICE_PROMPT = -1;
    public int VOICE_PROMPT_MODE_COUNT = 0;
    public ArrayList<Integer> VOICE_PROMPT_LIST = new ArrayList<Integer>();

    public boolean AUTO_SHUTDOWN = false;
    public boolean AUTO_SLEEP = false;
    // BUTTON SUPPORT
    public long BUTTON_SUPPORT_MASK = 0;
    /**
     * The button masks are long, so up to 64 bits fit. All start at 0, and reset() zeroes them.
     */
    public long BUTTON_STATUS_SUPPORT_MASK = 0;
    public long BUTTON_STATE_MASK = 0;
    public long BUTTON_ENABLE_MASK = 0;

    // ----------------------------------------
    // END OF BUNDLE SECTION

    /**
     * This list holds Integer button IDs. The superwide option list below it is raw, but it is
     * also created as an ArrayList<Integer>.
     */
    public ArrayList<Integer> BUTTON_SUPPORT_LIST = new ArrayList<>();
    public ArrayList BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST = new ArrayList<>();
    public int BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = -1;

    // -----------------------------------------------------------------------------

    // WIFI SSID
    public String WIFI_SSID = null;


    /**
     * Builds a device with no identity copied in. Fields declared with initializers, such as ID,
     * battery, firmware, peripheral and button fields and WIFI_SSID, take those values first, and
     * this body then sets every other group. TYPE, NAME and the other inherited identity fields
     * are not assigned here. A debug line is logged last.
     */
    public SbxDevice() {
        BUTTON_NIGHT_SUPPORTED_OPTION_LIST = new ArrayList<>();
        BUTTON_NIGHT_ACTIVE_OPTION = -1;

        // WIFI
        WIFI_PASSWORD = null;
        WIFI_SECURITY = 0;
        WIFI_SAVED_NETWORK = new ArrayList<>();
        WIFI_ADVANCE_SUPPORT_NETWORK_ID = new ArrayList<>();
        WIFI_ACTIVE_TYPE = 0;
        STATIC_IP_ADDRESS_MAIN = null;
        STATIC_IP_ADDRESS_OTT = null;
        WIFI_STATIC_IP_GATEWAY = null;
        WIFI_STATIC_IP_PREFIX_LENGTH = 0;
        WIFI_STATIC_IP_DNS1 = null;
        WIFI_STATIC_IP_DNS2 = null;
        WIFI_STATIC_IP_ASSIGNMENT = null;
        WIFI_CONNECTION_STATE = 0;

        // BUILTIN PRESET
        ENABLE_BUILT_IN_PRESET = false;

        // BUILTIN EQ
        ENABLE_SET_EQ_BY_VALUE = false;
        ENABLE_GET_MULTIPLE_EQ_BANDS = false;
        ENABLE_ADDITIONAL_EQ_FEATURE = false;
        LAST_SELECTED_EQ = null;

        // BUILTIN DEVICE FEATURE
        FEATURE_CTRL_SUPPORTED_MASK = 0;
        FEATURE_CTRL_STATUS_MASK = 0;
        FEATURE_CTRL_SET_MASK = 0;
        // -1 sets all 32 bits, the same starting value the copying constructor and reset() use for
        // this mask.
        FEATURE_CTRL_ENABLE_MASK = -1;
        FEATURE_CTRL_INFO_MASK = 0;
        FEATURE_CTRL_AUTOSLEEP_DETAIL = 0;
        FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER = 0;

        // FEATURE CTRL INFO
        FEATURE_CTRL_TIMER_COUNT = 0;

        DIRECT_MODE = false;
        HEADPHONE_HIGH_GAIN = false;
        SAVING_HEADPHONE_HIGH_GAIN = false;
        HEADPHONE_VIRTUALIZATION = false;
        AUDIO_PROMPT = false;
        STEREO_MIC_MODE = false;
        ENABLE_UAC2 = false;
        AUDIO_CONTROL_INFO = new ArrayList<>();
        AUDIO_CONTROL_INFO_LIST = new ArrayList<>();

        // LEVELS
        MASTER_LEVEL = 0;
        MASTER_LEVEL_MAX = 0;
        MASTER_LEVEL_MIN = 0;
        SPEAKER_LEVEL = 0.0F;
        SPEAKER_LEVEL_MAX = 0.0F;
        SPEAKER_LEVEL_MIN = 0.0F;
        SPEAKER_STEP = 0.0F;
        // Each mapper gets its own new 101-float array, so two newly built devices do not share
        // one.
        SPEAKER_PROGRESS_MAPPER = new float[101];
        SPEAKER_MUTE = false;
        SPEAKER_LEFT_CHANNEL = 0.0F;
        SPEAKER_RIGHT_CHANNEL = 0.0F;
        SPEAKER_CENTRE_CHANNEL = 0.0F;
        SPEAKER_SUB_CHANNEL = 0.0F;
        SPEAKER_REAR_LEFT_CHANNEL = 0.0F;
        SPEAKER_REAR_RIGHT_CHANNEL = 0.0F;
        SPEAKER_SIDE_LEFT_CHANNEL = 0.0F;
        SPEAKER_SIDE_RIGHT_CHANNEL = 0.0F;
        HEADPHONE_LEVEL = 0.0F;
        // The headphone, mic, line, SPDIF input, AUX, SPDIF, monitoring, chat, game and headset
        // groups start with MAX 30. The speaker, what-you-hear and subwoofer groups start with MAX
        // 0.
        HEADPHONE_LEVEL_MAX = 30.0F;
        HEADPHONE_LEVEL_MIN = 0.0F;
        HEADPHONE_STEP = 0.0F;
        HEADPHONE_MUTE = false;
        HEADPHONE_PROGRESS_MAPPER = new float[101];
        HEADPHONE_LEFT_CHANNEL = 0.0F;
        HEADPHONE_RIGHT_CHANNEL = 0.0F;
        HEADPHONE_CENTRE_CHANNEL = 0.0F;
        HEADPHONE_SUB_CHANNEL = 0.0F;
        HEADPHONE_REAR_LEFT_CHANNEL = 0.0F;
        HEADPHONE_REAR_RIGHT_CHANNEL = 0.0F;
        HEADPHONE_SIDE_LEFT_CHANNEL = 0.0F;
        HEADPHONE_SIDE_RIGHT_CHANNEL = 0.0F;
        MIC_INPUT_LEVEL = 0.0F;
        MIC_INPUT_LEVEL_MAX = 30.0F;
        MIC_INPUT_LEVEL_MIN = 0.0F;
        MIC_INPUT_STEP = 0.0F;
        MIC_INPUT_MUTE = false;
        MIC_INPUT_PROGRESS_MAPPER = new float[101];
        MIC_INPUT_CHANNEL_ONE = 0.0F;
        MIC_INPUT_CHANNEL_TWO = 0.0F;
        LINE_INPUT_LEVEL = 0.0F;
        LINE_INPUT_LEVEL_MAX = 30.0F;
        LINE_INPUT_LEVEL_MIN = 0.0F;
        LINE_INPUT_STEP = 0.0F;
        LINE_INPUT_MUTE = false;
        LINE_INPUT_PROGRESS_MAPPER = new float[101];
        LINE_INPUT_CHANNEL_ONE = 0.0F;
        LINE_INPUT_CHANNEL_TWO = 0.0F;
        WHAT_U_HEAR_LEVEL = 0.0F;
        WHAT_U_HEAR_LEVEL_MAX = 0.0F;
        WHAT_U_HEAR_LEVEL_MIN = 0.0F;
        WHAT_U_HEAR_STEP = 0.0F;
        WHAT_U_HEAR_MUTE = false;
        WHAT_U_HEAR_PROGRESS_MAPPER = new float[101];
        WHAT_U_HEAR_CHANNEL_ONE = 0.0F;
        WHAT_U_HEAR_CHANNEL_TWO = 0.0F;
        SPDIF_INPUT_LEVEL = 0.0F;
        SPDIF_INPUT_LEVEL_MAX = 30.0F;
        SPDIF_INPUT_LEVEL_MIN = 0.0F;
        SPDIF_INPUT_STEP = 0.0F;
        SPDIF_INPUT_MUTE = false;
        SPDIF_INPUT_PROGRESS_MAPPER = new float[101];
        SPDIF_INPUT_CHANNEL_ONE = 0.0F;
        SPDIF_INPUT_CHANNEL_TWO = 0.0F;
        AUX_LEVEL = 0.0F;
        AUX_LEVEL_MAX = 30.0F;
        AUX_LEVEL_MIN = 0.0F;
        AUX_STEP = 0.0F;
        AUX_MUTE = false;
        AUX_PROGRESS_MAPPER = new float[101];
        SUBWOOFER_LEVEL = 0.0F;
        SUBWOOFER_LEVEL_MAX = 0.0F;
        SUBWOOFER_LEVEL_MIN = 0.0F;
        SUBWOOFER_STEP = 0.0F;
        SUBWOOFER_MUTE = false;
        SUBWOOFER_PROGRESS_MAPPER = new float[101];
        SPDIF_LEVEL = 0.0F;
        SPDIF_LEVEL_MAX = 30.0F;
        SPDIF_LEVEL_MIN = 0.0F;
        SPDIF_STEP = 0.0F;
        SPDIF_MUTE = false;
        SPDIF_PROGRESS_MAPPER = new float[101];
        SPDIF_CHANNEL_ONE = 0.0F;
        SPDIF_CHANNEL_TWO = 0.0F;
        MIC_INPUT_MONITORING_LEVEL = 0.0F;
        MIC_INPUT_MONITORING_LEVEL_MAX = 30.0F;
        MIC_INPUT_MONITORING_LEVEL_MIN = 0.0F;
        MIC_INPUT_MONITORING_STEP = 0.0F;
        MIC_INPUT_MONITORING_MUTE = false;
        MIC_INPUT_MONITORING_PROGRESS_MAPPER = new float[101];
        MIC_INPUT_MONITORING_CHANNEL_ONE = 0.0F;
        MIC_INPUT_MONITORING_CHANNEL_TWO = 0.0F;
        LINE_INPUT_MONITORING_LEVEL = 0.0F;
        LINE_INPUT_MONITORING_LEVEL_MAX = 30.0F;
        LINE_INPUT_MONITORING_LEVEL_MIN = 0.0F;
        LINE_INPUT_MONITORING_STEP = 0.0F;
        LINE_INPUT_MONITORING_MUTE = false;
        LINE_INPUT_MONITORING_PROGRESS_MAPPER = new float[101];
        LINE_INPUT_MONITORING_CHANNEL_ONE = 0.0F;
        LINE_INPUT_MONITORING_CHANNEL_TWO = 0.0F;
        SPDIF_INPUT_MONITORING_LEVEL = 0.0F;
        SPDIF_INPUT_MONITORING_LEVEL_MAX = 30.0F;
        SPDIF_INPUT_MONITORING_LEVEL_MIN = 0.0F;
        SPDIF_INPUT_MONITORING_STEP = 0.0F;
        SPDIF_INPUT_MONITORING_MUTE = false;
        SPDIF_INPUT_MONITORING_PROGRESS_MAPPER = new float[101];
        SPDIF_INPUT_MONITORING_CHANNEL_ONE = 0.0F;
        SPDIF_INPUT_MONITORING_CHANNEL_TWO = 0.0F;
        CHAT_AUDIO_LEVEL = 0.0F;
        CHAT_AUDIO_LEVEL_MAX = 30.0F;
        CHAT_AUDIO_LEVEL_MIN = 0.0F;
        CHAT_AUDIO_STEP = 0.0F;
        CHAT_AUDIO_MUTE = false;
        CHAT_AUDIO_PROGRESS_MAPPER = new float[101];
        CHAT_AUDIO_CHANNEL_ONE = 0.0F;
        CHAT_AUDIO_CHANNEL_TWO = 0.0F;
        GAME_AUDIO_LEVEL = 0.0F;
        GAME_AUDIO_LEVEL_MAX = 30.0F;
        GAME_AUDIO_LEVEL_MIN = 0.0F;
        GAME_AUDIO_STEP = 0.0F;
        GAME_AUDIO_MUTE = false;
        GAME_AUDIO_PROGRESS_MAPPER = new float[101];
        GAME_AUDIO_CHANNEL_ONE = 0.0F;
        GAME_AUDIO_CHANNEL_TWO = 0.0F;
        HEADSET_LEVEL = 0.0F;
        HEADSET_LEVEL_MAX = 30.0F;
        HEADSET_LEVEL_MIN = 0.0F;
        HEADSET_STEP = 0.0F;
        HEADSET_MUTE = false;
        HEADSET_PROGRESS_MAPPER = new float[101];
        HEADSET_CHANNEL_ONE = 0.0F;
        HEADSET_CHANNEL_TWO = 0.0F;
        AGC_DISABLE = false;
        AGC_SUPPORTED = false;
        CURRENT_AUDIO_TYPE_INDEX = -1;

        // DEVICE MODE
        ACTIVE_DEVICE_MODE = -1;
        ACTIVE_DEVICE_MODE_INDEX = -1;
        DEVICE_MODE_LIST_MASK = 0;
        ACTIVE_LIBRE_MODE = -1;
        // The Bluetooth and OTT modes start enabled; every other mode flag starts false.
        ENABLE_DEVICE_MODE_BLUETOOTH = true;
        ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK = false;
        ENABLE_DEVICE_MODE_USB_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_USB_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_USB_RECORD_PLAYBACK = false;
        ENABLE_DEVICE_MODE_AUX_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK = false;
        ENABLE_DEVICE_MODE_RCA_PLAYBACK = false;
        ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_OTT_PLAYBACK = true;
        ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK = false;
        ENABLE_DEVICE_MODE_WIFI_PLAYBACK = false;
        ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK = false;
        ENABLE_DEVICE_MODE_MASS_STORAGE = false;

        // SPEAKER CONFIG RELATED FIELD
        ENABLE_OUTPUT_SPEAKER = false;
        ENABLE_OUTPUT_BT_HEADPHONE = false;
        ENABLE_OUTPUT_RCA_OUT = false;
        ACTIVE_OUTPUT_SOURCE_MASK = 0L;
        SPEAKER_CONFIGURATION_MASK = 0;
        ENABLE_CONFIGURATION_HEADPHONE = false;
        ENABLE_CONFIGURATION_STEREO = false;
        ENABLE_CONFIGURATION_FIVE_DOT_ONE = false;
        ENABLE_CONFIGURATION_SEVEN_DOT_ONE = false;
        ENABLE_CONFIGURATION_LAST_NON_HP_SPEAKER_CONFIG = false;
        SWAPABLE_DEVICE_MODE_LIST = new ArrayList<>();
        SUPPORTED_DEVICE_MODE_LIST = new ArrayList<>();
        DEVICE_MODE_CUSTOM_NAME = new ArrayList<>();
        DEVICE_MODE_SET_CUSTOM_SUPPORT = new ArrayList<>();
        DEVICE_MODE_GET_CUSTOM_SUPPORT = new ArrayList<>();
        DEVICE_MODE_CUSTOM_LENGTH = new ArrayList<>();
        SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE = 0;
        ALL_DEVICE_MODE_TOTAL_INSTANCE = 0;

        // Custom Name Device Mode
        DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = null;
        // Starts true, unlike the detachment flags after it.
        DEVICE_MODE_READY = true;
        DEVICE_DETACHMENT_SD1 = false;
        DEVICE_DETACHMENT_SD2 = false;
        DEVICE_DETACHMENT_SD3 = false;
        DEVICE_DETACHMENT_SD4 = false;
        DEVICE_DETACHMENT_USB1 = false;
        DEVICE_DETACHMENT_USB2 = false;

        // BLUETOOTH FILE INFO
        BLUETOOTH_PLAYSTATE = 0;
        BLUETOOTH_FILE_DURATION = 0L;
        // Empty strings here, not null, for every text field of this group.
        BLUETOOTH_MIMETYPE = "";
        BLUETOOTH_TITLE = "";
        BLUETOOTH_ARTIST = "";
        BLUETOOTH_ALBUM = "";
        BLUETOOTH_GENRE = "";
        BLUETOOTH_ALBUM_ART = null;

        // SD CARD Playback
        SDCARD_PLAYSTATE = -1;
        SDCARD_RECORD_STATE = -1;
        SDCARD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_MIMETYPE = null;
        SDCARD_PLAYBACK_TITLE = null;
        SDCARD_PLAYBACK_ARTIST = null;
        SDCARD_PLAYBACK_ALBUM = null;
        SDCARD_PLAYBACK_GENRE = null;
        SDCARD_PLAYBACK_ID = 0;
        SDCARD_PLAYBACK_ALBUMART = 0;
        SDCARD_PLAYBACK_URL = null;
        SDCARD_RECORD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_RECORD_PLAYBACK_FILE_NAME = null;
        SDCARD_RECORD_PLAYBACK_FILE_SUBINFO = null;
        SDCARD_PLAYBACK_ELAPSE_TIME = 0L;
        SDCARD_PLAYBACK_DURATION_TIME = 0L;
        SDCARD_RECORD_PLAYBACK_ELAPSE_TIME = 0L;
        SDCARD_RECORD_ELAPSE_TIME = 0L;
        SDCARD_RECORD_DURATION_TIME = 0L;
        SDCARD_RECORD_REMAINING_TIME = 0L;
        SDCARD_PLAYBACK_MODE = -1;
        SDCARD_SHUFFLE_MODE = -1;
        SDCARD_MEMORY_SPACE_USED = 0L;
        SDCARD_MEMORY_SPACE_FREE = 0L;

        // USB Playback
        USB_PLAYSTATE = -1;
        USB_RECORD_STATE = -1;
        USB_PLAYBACK_FOLDER_NAME = null;
        USB_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_MIMETYPE = null;
        USB_PLAYBACK_TITLE = null;
        USB_PLAYBACK_ARTIST = null;
        USB_PLAYBACK_ALBUM = null;
        USB_PLAYBACK_GENRE = null;
        USB_PLAYBACK_ID = 0;
        USB_PLAYBACK_ALBUMART = 0;
        USB_PLAYBACK_URL = null;
        USB_RECORD_PLAYBACK_FOLDER_NAME = null;
        USB_RECORD_PLAYBACK_FILE_NAME = null;
        USB_RECORD_PLAYBACK_FILE_SUBINFO = null;
        USB_PLAYBACK_ELAPSE_TIME = 0L;
        USB_PLAYBACK_DURATION_TIME = 0L;
        USB_RECORD_PLAYBACK_ELAPSE_TIME = 0L;
        USB_RECORD_ELAPSE_TIME = 0L;
        USB_RECORD_DURATION_TIME = 0L;
        USB_RECORD_REMAINING_TIME = 0L;
        USB_PLAYBACK_MODE = -1;
        USB_SHUFFLE_MODE = -1;
        USB_MEMORY_SPACE_USED = 0L;
        USB_MEMORY_SPACE_FREE = 0L;

        // Spotify
        SPOTIFY_PLAYBACK_SUPPORT = false;
        SPOTIFY_PLAYBACK = false;
        SPOTIFY_PRESET_EMPTY_MASK = 0;
        SPOTIFY_PRESET_NUM = 0;
        SPOTIFY_PRESET_STREAMING_STATE = false;

        DATASTORE_SUPPORTED_ID = new ArrayList<>();
        DATASTORE_DISTANCE_MAIN = -1;
        DATASTORE_DISTANCE_SUB = -999;
        DATASTORE_DISTANCE_UNIT = -999;

        AUX_PLAYSTATE = 2;

        MUSIC_PLAYLIST = new ArrayList<>();
        MUSIC_PLAYLIST_BACKUP = new ArrayList<>();
        MUSIC_FOLDER = new ArrayList<>();
        MUSIC_PLAYLIST_PLAYPOSITION = 0;
        MUSIC_PLAYLIST_LOADPOSITION = -1;
        MUSIC_FOLDER_LEVEL = -1;
        MUSIC_FOLDER_NUM = -1;
        MUSIC_FOLDER_SCROLL_COUNTER = 0;
        MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;

        // Add on packs
        SPEAKER_ADDONS_LIST = new ArrayList<>();
        SPEAKER_ADDONS_SPACE_TOTAL = 0;
        SPEAKER_ADDONS_SPACE_USED = 0;
        SPEAKER_ADDONS_ACTIVE_ID = 0;
        SPEAKER_ADDONS_STATUS_MASK = 0;

        sIsFirstTimeConnect = true;
        sIsDeviceDirty = true;
        sIsProfileDirty = true;

        // EQ
        EQGAINS = new float[SoundProfileEffectData.NUM_OF_BANDS];
        EQPRESETINDEX = 0;
        EQ_ENABLED = false;

        SVM_ENABLE = false;
        SVM_PLUS_MODE = 2.0F;
        SVM_MODE_STRENGTH = 0.0F;
        DIALOG_PLUS_ENABLE = false;
        DIALOG_PLUS_MODE = 0.0F;
        DIALOG_PLUS_STRENGTH = 0.0F;
        CMSS_ENABLE = false;
        CMSS_MODE = 0.0F;
        CMSS_IMMERSION = 0.0F;
        ENABLE_XFI = false;
        XFI = false;
        ENABLE_SUPER_WIDE = false;
        SUPER_WIDE = false;
        DOLBY_ENABLE = false;
        DOLBY = false;
        ENABLE_XFI_SUPER_WIDE = true;
        XFI_SUPER_WIDE = false;
        ENABLE_NIGHT_MODE = false;
        NIGHT_MODE = false;
        IS_KATANA_MUSIC = false;
        LAST_CUSTOM_EQ = new float[10];
        LIGHTING_ENABLED = false;
        MALCOLM_SUPPORTED_PROFILE_INFO_LIST = new ArrayList<>();
        MALCOLM_PROFILE_INFO_DETAIL_LIST = new ArrayList<>();
        MALCOLM_ACTIVE_PROFILE_INDEX = -1;
        HEADSET_STATE = false;
        CONNECTION_MODE = false;

        // Calibration
        CALIBRATION_CHANNEL_MASK = 0;
        CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
        CALIBRATION_LIST_OF_SUPPORTED_ID = new ArrayList<>();
        CALIBRATION_DELAY_SUPPORT = false;
        CALIBRATION_LEVEL_SUPPORT = false;
        CALIBRATION_CHANNEL_SUPPORT = false;
        CALIBRATION_INTERVAL_SUPPORT = false;
        CALIBRATION_DURATION_SUPPORT = false;
        CALIBRATION_LEVEL = new ArrayList<>();
        CALIBRATION_DELAY = new ArrayList<>();
        CALIBRATION_MIN_DELAY_SUPPORTED = 0;
        CALIBRATION_MAX_DELAY_SUPPORTED = 0;
        CALIBRATION_MIN_LEVEL_SUPPORTED = 0.0F;
        CALIBRATION_MAX_LEVEL_SUPPORTED = 0.0F;
        CALIBRATION_SUB_MIN_DELAY_SUPPORTED = 0;
        CALIBRATION_SUB_MAX_DELAY_SUPPORTED = 0;
        CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = 0.0F;
        CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = 0.0F;
        CALIBRATION_LEVEL_STEP_SIZE = 0.0F;
        CALIBRATION_DELAY_STEP_SIZE = 0;
        CALIBRATION_MIN_DURATION_SUPPORTED = 0;
        CALIBRATION_MAX_DURATION_SUPPORTED = 0;
        CALIBRATION_MIN_INTERVAL_SUPPORTED = 0;
        CALIBRATION_MAX_INTERVAL_SUPPORTED = 0;
        CALIBRATION_LEVEL_FRONT_LEFT = 0.0F;
        CALIBRATION_LEVEL_FRONT_RIGHT = 0.0F;
        CALIBRATION_LEVEL_FRONT_CENTER = 0.0F;
        CALIBRATION_LEVEL_SUBWOOFER = 0.0F;
        CALIBRATION_LEVEL_REAR_LEFT = 0.0F;
        CALIBRATION_LEVEL_REAR_RIGHT = 0.0F;
        CALIBRATION_LEVEL_SIDE_LEFT = 0.0F;
        CALIBRATION_LEVEL_SIDE_RIGHT = 0.0F;
        CALIBRATION_LEVEL_TOP_LEFT = 0.0F;
        CALIBRATION_LEVEL_TOP_RIGHT = 0.0F;
        CALIBRATION_DELAY_FRONT_LEFT = 0;
        CALIBRATION_DELAY_FRONT_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_CENTER = 0;
        CALIBRATION_DELAY_SUBWOOFER = 0;
        CALIBRATION_DELAY_REAR_LEFT = 0;
        CALIBRATION_DELAY_REAR_RIGHT = 0;
        CALIBRATION_DELAY_SIDE_LEFT = 0;
        CALIBRATION_DELAY_SIDE_RIGHT = 0;
        CALIBRATION_DELAY_TOP_LEFT = 0;
        CALIBRATION_DELAY_TOP_RIGHT = 0;
        CALIBRATION_LEVEL_READY = false;
        CALIBRATION_DELAY_READY = false;
        CALIBRATION_MODE = 0;
        CALIBRATION_MODE_FLAG = 0;

        // Subset linking
        SUBSET_NO_OF_PAIRED_SATELLITE = 0;
        SUBSET_NO_OF_PAIRED_SUBWOOFER = 0;
        SUBSET_STS_LINK_STATUS = 0;
        SUBSET_STATUS_MASK = 0;
        SUBSET_LINKING_MODE = 0;
        SUBSET_ALIVE_GONE = false;

        // Indication related
        INDICATION_SUPPORTED = false;
        INDICATION_SUPPORTED_COUNT = 0;
        INDICATION_SUPPORTED_LIST = new ArrayList<>();

        // For Dolby
        DOLBY_SURROUND_UPMIXING_SUPPORT = false;
        DOLBY_SURROUND_VIRTUALIZER_SUPPORT = false;
        DOLBY_CONTENT_POSTPROCESSING_SUPPORT = false;
        DOLBY_AUDIO_PROCESSING_MODE_SUPPORT = false;
        DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT = false;
        DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT = false;
        DOLBY_LEGACY_DECODING_SUPPORT = false;
        DOLBY_LOUDNESS_MANAGEMENT_SUPPORT = false;
        DOLBY_HEIGHT_CUE_FILTER_SUPPORT = false;
        DOLBY_BASS_MANAGEMENT_SUPPORT = false;
        DOLBY_SURROUND_UPMIXING_STATE = 0;
        DOLBY_SURROUND_VIRTUALIZER_STATE = 0;
        DOLBY_CONTENT_POSTPROCESSING_STATE = 0;
        DOLBY_AUDIO_PROCESSING_MODE_STATE = 0;
        DOLBY_DYNAMIC_RANGE_CONTROL_STATE = 0;
        DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = 0;
        DOLBY_LEGACY_DECODING_STATE = 0;
        DOLBY_LOUDNESS_MANAGEMENT_STATE = 0;
        DOLBY_HEIGHT_CUE_FILTER_STATE = 0;
        DOLBY_BASS_MANAGEMENT_VALUE = 0;
        DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = 0;
        DOLBY_MOVIE_SUPPORT = false;
        DOLBY_MUSIC_SUPPORT = false;
        DOLBY_NIGHT_SUPPORT = false;

        // For DTS
        DTS_CONTROL_SUPPORT_MASK = 0;
        DTS_DIALOG_NORMALIZATION_SUPPORT = false;
        DTS_DIALOG_NORMALIZATION_SUPPORT_LEVEL = false;
        DTS_DYNAMIC_RANGE_COMPRESSION = false;
        DTS_DYNAMIC_RANGE_COMPRESSION_SCALE_FACTOR = false;
        DTS_NEURAL_X = false;
        DTS_DIALOG_NORMALIZATION_ENABLE = false;
        // Starts true, while the other flags of this group start false.
        DTS_DIALOG_NORMALIZATION_AVAILABLE = true;
        DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE = false;
        DTS_NEURAL_X_ENABLE = false;
        DTS_SUPER_WIDE = false;
        DTS_VIRTUALIZATION_CURRENT_CONFIG = 0;
        DTS_VIRTUALIZATION_CURRENT_SPEAKER_MODE = 0;
        DTS_VIRTUALIZATION_CURRENT_HEADPHONE_MODE = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL_STEP = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL_MIN = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL_MAX = 0;
        DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = 0;
        DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP = 0;

        SUPER_XFI_ENABLE = false;
        SUPER_XFI = false;
        XFI_NIGHT_ENABLE = false;
        XFI_NIGHT = false;
        POWER_ON_OFF_ENABLE = false;
        POWER_ON_OFF = false;
        IS_NORMAL_VERSION = false;

        // Filter
        FILTER_ID = -1;
        FILTER_SUPPORT_LIST = new ArrayList<>();
        IS_UNSUPPORTED_FILTER = false;

        // For karaoke
        KARAOKE_ECHO_LEVEL_SUPPORT = false;
        KARAOKE_BASS_LEVEL_SUPPORT = false;
        KARAOKE_TREBLE_LEVEL_SUPPORT = false;
        KARAOKE_REVERB_PRESET_SUPPORT = false;
        KARAOKE_REVERB_LEVEL_SUPPORT = false;
        KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT = false;
        KARAOKE_ECHO_LEVEL = 0;
        KARAOKE_BASS_LEVEL = 0;
        KARAOKE_TREBLE_LEVEL = 0;
        KARAOKE_REVERB_LEVEL = 0;
        KARAOKE_PITCH_SHIFT_LEVEL = 0;
        KARAOKE_ECHO_FORMAT = 0;
        KARAOKE_ECHO_MIN_LVL = 0;
        KARAOKE_ECHO_MAX_LVL = 0;
        KARAOKE_ECHO_STEP_SIZE = 0;
        KARAOKE_BASS_FORMAT = 0;
        KARAOKE_BASS_MIN_LVL = 0;
        KARAOKE_BASS_MAX_LVL = 0;
        KARAOKE_BASS_STEP_SIZE = 0;
        KARAOKE_TREBLE_FORMAT = 0;
        KARAOKE_TREBLE_MIN_LVL = 0;
        KARAOKE_TREBLE_MAX_LVL = 0;
        KARAOKE_TREBLE_STEP_SIZE = 0;
        KARAOKE_REVERB_FORMAT = 0;
        KARAOKE_REVERB_MIN_LVL = 0;
        KARAOKE_REVERB_MAX_LVL = 0;
        KARAOKE_REVERB_STEP_SIZE = 0;
        KARAOKE_PITCH_FORMAT = 0;
        KARAOKE_PITCH_MIN_LVL = 0;
        KARAOKE_PITCH_MAX_LVL = 0;
        KARAOKE_PITCH_STEP_SIZE = 0;
        KARAOKE_ACTIVE_REVERB_PRESET = 0;
        KARAOKE_REVERB_PRESET_LIST = new ArrayList<>();

        // Advanced Feature
        ADVANCED_SUBFEATURE_SUPPORT_MASK = 0;
        MALCOLM_SUBFEATURE_SUPPORT_LIST = new ArrayList<>();
        MALCOLM_SUBFEATURE_SUPPORT_BITMASK = 0L;
        MALCOLM_COMMANDID_LIST = new ArrayList<>();

        SPEAKER_PRESET_SUPPORTED_LIST = new ArrayList<>();
        SPEAKER_ACTIVE_PRESET_CTRL = 0;

        // Device name
        DEVICE_NAME = null;
        DEVICE_NAME_TYPE = -1;
        DEVICE_NAME_SUPPORT = new ArrayList<>();

        // LED
        NUMBER_OF_LED = 0;
        LED_POSITION_INFO_MASK = new ArrayList<>();
        LED_POSITION_INFO_INDEX = new ArrayList<>();
        LED_ENABLE = 0;
        LED_ON_OFF = false;
        LED_CURRENT_MODE = 0;
        LED_CUSTOMIZATION_START_INDEX = 0;
        LED_CURRENT_CUSTOMIZATION = 0;
        LED_SUPPORTED_MODES = new ArrayList<>();
        LED_SUPPORTED_MODE_CUSTOMIZATION = new ArrayList<>();
        LED_PROFILE_NAME = null;
        LED_R_FIELD_BITS = 0;
        LED_G_FIELD_BITS = 0;
        LED_B_FIELD_BITS = 0;
        LED_A_FIELD_BITS = 0;
        LED_SPEED_DATATYPE = 0;
        LED_MAX_SPEED = 0;
        LED_MIN_SPEED = 0;
        LED_SPEED_STEP = 0;
        LED_DIRECTION_FIELD_BITS = 0;
        LED_GRADIENT_FIELD_BITS = 0;
        LED_RIGHT_LEFT_MODES = new ArrayList<>();
        LED_TAGET_TYPE = 0;
        LED_TAGET = 0;
        LED_GROUP_START_INDEX = 0;
        NUMBER_OF_LED_GROUPS = 0;
        LED_GROUP_INDEX = new ArrayList<>();
        LED_CUSTOMIZATION_COLOUR_VALUE = new ArrayList<>();

        // Radio Channel List
        RADIO_SCANNED_CHANNEL_LIST = new ArrayList<>();
        RADIO_FAVOURITE_CHANNEL_LIST = new ArrayList<>();
        RADIO_CURRENT_BAND_PROFILE = new ArrayList<>();

        // Alarm Field
        ALARM_ENTRY_LIST = new ArrayList<>();
        ALARM_DAYS_ON_REPEAT = new boolean[0];
        ALARM_MUSIC_SOURCE = -1;
        ALARM_SELECTED_RADIO_CHANNEL = 0;
        ALARM_RADIO_MUTE = false;
        ALARM_12_HR_TIME_FORMAT = false;
        ALARM_IS_RINGING = false;

        IS_DEVICE_RESET = false;
        // Logs a fixed debug message once all fields are set.
        Log.d("Sbx Device", "Created");
    }

    /**
     * Builds a device from another Device. Every field group is set explicitly, and only TYPE,
     * NAME, FRIENDLY_NAME, ADDRESS and BLUETOOTHDEVICE are taken from dev, at the end. No other
     * state of dev is read, and unlike the no-argument constructor it logs nothing.
     */
    public SbxDevice (SbxConnectionManager.Device dev) {
        // These assignments repeat the field initializers, which run before this body. The
        // no-argument constructor takes these values from the initializers alone, so changing one
        // default means changing it in both places.
        this.ID = -1;
        this.VENDOR = -1;
        this.BATTERY_LEVEL = -1;
        this.BATTERY_CHARGING = false;
        this.BATTERY_LOW = false;
        this.MAX_PAYLOAD_SIZE = 0;
        this.FIRMWARE_VERSION = null;
        this.FIRMWARE_VERSION_DESC = null;
        this.SERIAL_NUMBER_STRING = null;
        this.FIRMWARE_VERSION_V2 = null;
        this.FIRMWARE_VERSION_DESC_V2 = null;
        this.SERIAL_NUMBER_STRING_V2 = null;
        this.PRODUCT_AUTH_ID_V2 = null;
        this.DEVICE_CLASS_BITMASK = 0;
        // Replaces the list the initializer created, so each device built this way gets its own
        // new list.
        this.DEVICE_CLASS_LIST = new ArrayList<Integer>();
        this.IS_SXFI_DEVICE = STATE_IS_SXFI_DEVICE_UNKNOWN;
        this.MAC_ADDRESS = null;

        this.FIRMWARE_NEW = 0;
        this.FIRMWARE_STATE = 0;
        this.FIRMWARE_LAST_CHECK_DATE = 0;
        this.FIRMWARE_FLAG = 0;
        this.FIRMWARE_AUTO_UPDATE_SUPPORT = true;
        this.FIRMWARE_SUPPORT_LAST_CHECK = false;
        this.FIRMWARE_FLAG_CONSTRAINTS = 0;
        this.IS_NEW_FIRMWARE = true;
        this.FW_UPTODATE = false;
        this.FW_UPDATE_REMINDER = true;

        this.NUMBER_OF_PERIPHERAL_AVAILABLE = 0;
        this.PERIPHERAL_INDEX_LIST = new ArrayList<Integer>();
        this.PERIPHERAL_TYPE_LIST = new ArrayList<Integer>();
        this.PERIPHERAL_ITEM_LIST = new ArrayList<PeripheralItem>();
        this.DISCOVERED_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();
        this.DISCOVERED_SUB_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();
        this.SUBWOOFER_CONNECTED_COUNT = 0;
        this.SUBWOOFER_FW_ID = 0;
        this.SUBWOOFER_FW_UPDATE_STATE = -1;
        this.SUBWOOFER_FW_UPDATE_PARAM = 0;
        this.SUBWOOFER_LINK_OFF = 0;
        this.SUBWOOFER_FIRMWARE_VERSION = null;

        this.ENABLE_MASTER_MUTE = false;
        this.ENABLE_MIC_MUTE = false;
        this.ENABLE_AXX = false;
        this.ENABLE_VXX = false;
        this.ENABLE_MEGAPHONE = false;
        this.ENABLE_BUTTON_PLAY_PAUSE = false;
        this.ENABLE_BUTTON_PREVIOUS_FILE = false;
        this.ENABLE_BUTTON_NEXT_FILE = false;
        this.ENABLE_BUTTON_PREVIOUS_FOLDER = false;
        this.ENABLE_BUTTON_NEXT_FOLDER = false;
        this.ENABLE_BUTTON_VOICE_RECORD = false;

        this.MASTER_MUTE = false;
        this.MIC_MUTE = false;
        this.ROAR = 0;
        this.ROAR_SUPPORT_STATE = null;
        this.ROAR_LIST = new ArrayList<Integer>();

        this.AXX = false;
        this.VXX = false;
        this.MEGAPHONE = false;
        this.BUTTON_PLAY_PAUSE = false;
        this.BUTTON_VOICE_RECORD = false;

        this.VOICE_PRESET_LIST = new ArrayList<AudioPreset.PRESETS>();
        this.VOICEFX_INDEX = 0;
        this.VOICEFX_PREVIEW = -1;
        this.MEGAPHONEFX_INDEX = 0;
        this.MEGAPHONEFX_PREVIEW = -1;
        this.MEGAPHONEFX_SHORTCUT_INDEX = -1;
        this.MEGAPHONE_REVERB_ENABLE = false;
        this.MEGAPHONE_REVERB_PARAM1 = 0;
        this.MEGAPHONE_REVERB_PARAM2 = 0;
        this.MEGAPHONE_REVERB_PARAM3 = 0;
        this.MEGAPHONE_BTPROFILE_UUID = 0x111E;
        this.MEGAPHONE_FIRMWARE_VERSION = null;

        this.BT_AUTO_CONNECT = false;
        this.VOICE_PROMPT = -1;
        this.VOICE_PROMPT_MODE_COUNT = 0;
        this.VOICE_PROMPT_LIST = new ArrayList<Integer>();
        this.AUTO_SHUTDOWN = false;
        this.AUTO_SLEEP = false;

        // Hex int literals widen to 0L for these long masks.
        this.BUTTON_SUPPORT_MASK = 0x00000000;
        this.BUTTON_STATUS_SUPPORT_MASK = 0x00000000;
        this.BUTTON_STATE_MASK = 0x00000000;
        this.BUTTON_ENABLE_MASK = 0x00000000;
        this.BUTTON_SUPPORT_LIST = new ArrayList<Integer>();
        this.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST = new ArrayList<Integer>();
        this.BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = -1;
        this.BUTTON_NIGHT_SUPPORTED_OPTION_LIST = new ArrayList<>();
        this.BUTTON_NIGHT_ACTIVE_OPTION = -1;

        this.WIFI_SSID = null;
        this.WIFI_PASSWORD = null;
        this.WIFI_SECURITY = 0;
        this.WIFI_SAVED_NETWORK = new ArrayList<>();
        this.WIFI_ADVANCE_SUPPORT_NETWORK_ID = new ArrayList<>();
        this.WIFI_ACTIVE_TYPE = 0;
        this.STATIC_IP_ADDRESS_MAIN = null;
        this.STATIC_IP_ADDRESS_OTT = null;
        this.WIFI_STATIC_IP_GATEWAY = null;
        this.WIFI_STATIC_IP_PREFIX_LENGTH = 0;
        this.WIFI_STATIC_IP_DNS1 = null;
        this.WIFI_STATIC_IP_DNS2 = null;
        this.WIFI_STATIC_IP_ASSIGNMENT = null;
        this.WIFI_CONNECTION_STATE = 0;

        this.ENABLE_BUILT_IN_PRESET = false;
        this.ENABLE_SET_EQ_BY_VALUE = false;
        this.ENABLE_GET_MULTIPLE_EQ_BANDS = false;
        this.ENABLE_ADDITIONAL_EQ_FEATURE = false;
        this.LAST_SELECTED_EQ = null;
        this.FEATURE_CTRL_SUPPORTED_MASK = 0x0000;
        this.FEATURE_CTRL_STATUS_MASK = 0x0000;
        this.FEATURE_CTRL_SET_MASK = 0x0000;
        this.FEATURE_CTRL_ENABLE_MASK = -1;
        this.FEATURE_CTRL_INFO_MASK = 0x0000;
        this.FEATURE_CTRL_AUTOSLEEP_DETAIL = 0;
        this.FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER = 0;
        this.FEATURE_CTRL_TIMER_COUNT = 0;
        this.DIRECT_MODE = false;
        this.HEADPHONE_HIGH_GAIN = false;
        this.SAVING_HEADPHONE_HIGH_GAIN = false;
        this.HEADPHONE_VIRTUALIZATION = false;
        this.AUDIO_PROMPT = false;
        this.STEREO_MIC_MODE = false;
        this.ENABLE_UAC2 = false;
        this.AUDIO_CONTROL_INFO = new ArrayList<>();
        this.AUDIO_CONTROL_INFO_LIST = new ArrayList<>();
        this.MASTER_LEVEL = 0;
        this.MASTER_LEVEL_MAX = 0;
        this.MASTER_LEVEL_MIN = 0;
        // Integer literals assigned to float fields widen, so 0 becomes 0.0f and 30 below becomes
        // 30.0f, the same values the no-argument constructor writes.
        this.SPEAKER_LEVEL = 0;
        this.SPEAKER_LEVEL_MAX = 0;
        this.SPEAKER_LEVEL_MIN = 0;
        this.SPEAKER_STEP = 0;
        this.SPEAKER_PROGRESS_MAPPER = new float[101];
        this.SPEAKER_MUTE = false;
        this.SPEAKER_LEFT_CHANNEL = 0;
        this.SPEAKER_RIGHT_CHANNEL = 0;
        this.SPEAKER_CENTRE_CHANNEL = 0;
        this.SPEAKER_SUB_CHANNEL = 0;
        this.SPEAKER_REAR_LEFT_CHANNEL = 0;
        this.SPEAKER_REAR_RIGHT_CHANNEL = 0;
        this.SPEAKER_SIDE_LEFT_CHANNEL = 0;
        this.SPEAKER_SIDE_RIGHT_CHANNEL = 0;
        this.HEADPHONE_LEVEL = 0;
        this.HEADPHONE_LEVEL_MAX = 30;
        this.HEADPHONE_LEVEL_MIN = 0;
        this.HEADPHONE_STEP = 0;
        this.HEADPHONE_MUTE = false;
        this.HEADPHONE_PROGRESS_MAPPER = new float[101];
        this.HEADPHONE_LEFT_CHANNEL = 0;
        this.HEADPHONE_RIGHT_CHANNEL = 0;
        this.HEADPHONE_CENTRE_CHANNEL = 0;
        this.HEADPHONE_SUB_CHANNEL = 0;
        this.HEADPHONE_REAR_LEFT_CHANNEL = 0;
        this.HEADPHONE_REAR_RIGHT_CHANNEL = 0;
        this.HEADPHONE_SIDE_LEFT_CHANNEL = 0;
        this.HEADPHONE_SIDE_RIGHT_CHANNEL = 0;
        this.MIC_INPUT_LEVEL = 0;
        this.MIC_INPUT_LEVEL_MAX = 30;
        this.MIC_INPUT_LEVEL_MIN = 0;
        this.MIC_INPUT_STEP = 0;
        this.MIC_INPUT_MUTE = false;
        this.MIC_INPUT_PROGRESS_MAPPER = new float[101];
        this.MIC_INPUT_CHANNEL_ONE = 0;
        this.MIC_INPUT_CHANNEL_TWO = 0;
        this.LINE_INPUT_LEVEL = 0;
        this.LINE_INPUT_LEVEL_MAX = 30;
        this.LINE_INPUT_LEVEL_MIN = 0;
        this.LINE_INPUT_STEP = 0;
        this.LINE_INPUT_MUTE = false;
        this.LINE_INPUT_PROGRESS_MAPPER = new float[101];
        this.LINE_INPUT_CHANNEL_ONE = 0;
        this.LINE_INPUT_CHANNEL_TWO = 0;
        this.WHAT_U_HEAR_LEVEL = 0;
        this.WHAT_U_HEAR_LEVEL_MAX = 0;
        this.WHAT_U_HEAR_LEVEL_MIN = 0;
        this.WHAT_U_HEAR_STEP = 0;
        this.WHAT_U_HEAR_MUTE = false;
        this.WHAT_U_HEAR_PROGRESS_MAPPER = new float[101];
        this.WHAT_U_HEAR_CHANNEL_ONE = 0;
        this.WHAT_U_HEAR_CHANNEL_TWO = 0;
        this.SPDIF_INPUT_LEVEL = 0;
        this.SPDIF_INPUT_LEVEL_MAX = 30;
        this.SPDIF_INPUT_LEVEL_MIN = 0;
        this.SPDIF_INPUT_STEP = 0;
        this.SPDIF_INPUT_MUTE = false;
        this.SPDIF_INPUT_PROGRESS_MAPPER = new float[101];
        this.SPDIF_INPUT_CHANNEL_ONE = 0;
        this.SPDIF_INPUT_CHANNEL_TWO = 0;
        this.AUX_LEVEL = 0;
        this.AUX_LEVEL_MAX = 30;
        this.AUX_LEVEL_MIN = 0;
        this.AUX_STEP = 0;
        this.AUX_MUTE = false;
        this.AUX_PROGRESS_MAPPER = new float[101];
        this.SUBWOOFER_LEVEL = 0;
        this.SUBWOOFER_LEVEL_MAX = 0;
        this.SUBWOOFER_LEVEL_MIN = 0;
        this.SUBWOOFER_STEP = 0;
        this.SUBWOOFER_MUTE = false;
        this.SUBWOOFER_PROGRESS_MAPPER = new float[101];
        this.SPDIF_LEVEL = 0;
        this.SPDIF_LEVEL_MAX = 30;
        this.SPDIF_LEVEL_MIN = 0;
        this.SPDIF_STEP = 0;
        this.SPDIF_MUTE = false;
        this.SPDIF_PROGRESS_MAPPER = new float[101];
        this.SPDIF_CHANNEL_ONE = 0;
        this.SPDIF_CHANNEL_TWO = 0;
        this.MIC_INPUT_MONITORING_LEVEL = 0;
        this.MIC_INPUT_MONITORING_LEVEL_MAX = 30;
        this.MIC_INPUT_MONITORING_LEVEL_MIN = 0;
        this.MIC_INPUT_MONITORING_STEP = 0;
        this.MIC_INPUT_MONITORING_MUTE = false;
        this.MIC_INPUT_MONITORING_PROGRESS_MAPPER = new float[101];
        this.MIC_INPUT_MONITORING_CHANNEL_ONE = 0;
        this.MIC_INPUT_MONITORING_CHANNEL_TWO = 0;
        this.LINE_INPUT_MONITORING_LEVEL = 0;
        this.LINE_INPUT_MONITORING_LEVEL_MAX = 30;
        this.LINE_INPUT_MONITORING_LEVEL_MIN = 0;
        this.LINE_INPUT_MONITORING_STEP = 0;
        this.LINE_INPUT_MONITORING_MUTE = false;
        this.LINE_INPUT_MONITORING_PROGRESS_MAPPER = new float[101];
        this.LINE_INPUT_MONITORING_CHANNEL_ONE = 0;
        this.LINE_INPUT_MONITORING_CHANNEL_TWO = 0;
        this.SPDIF_INPUT_MONITORING_LEVEL = 0;
        this.SPDIF_INPUT_MONITORING_LEVEL_MAX = 30;
        this.SPDIF_INPUT_MONITORING_LEVEL_MIN = 0;
        this.SPDIF_INPUT_MONITORING_STEP = 0;
        this.SPDIF_INPUT_MONITORING_MUTE = false;
        this.SPDIF_INPUT_MONITORING_PROGRESS_MAPPER = new float[101];
        this.SPDIF_INPUT_MONITORING_CHANNEL_ONE = 0;
        this.SPDIF_INPUT_MONITORING_CHANNEL_TWO = 0;
        this.CHAT_AUDIO_LEVEL = 0;
        this.CHAT_AUDIO_LEVEL_MAX = 30;
        this.CHAT_AUDIO_LEVEL_MIN = 0;
        this.CHAT_AUDIO_STEP = 0;
        this.CHAT_AUDIO_MUTE = false;
        this.CHAT_AUDIO_PROGRESS_MAPPER = new float[101];
        this.CHAT_AUDIO_CHANNEL_ONE = 0;
        this.CHAT_AUDIO_CHANNEL_TWO = 0;
        this.GAME_AUDIO_LEVEL = 0;
        this.GAME_AUDIO_LEVEL_MAX = 30;
        this.GAME_AUDIO_LEVEL_MIN = 0;
        this.GAME_AUDIO_STEP = 0;
        this.GAME_AUDIO_MUTE = false;
        this.GAME_AUDIO_PROGRESS_MAPPER = new float[101];
        this.GAME_AUDIO_CHANNEL_ONE = 0;
        this.GAME_AUDIO_CHANNEL_TWO = 0;
        this.HEADSET_LEVEL = 0;
        this.HEADSET_LEVEL_MAX = 30;
        this.HEADSET_LEVEL_MIN = 0;
        this.HEADSET_STEP = 0;
        this.HEADSET_MUTE = false;
        this.HEADSET_PROGRESS_MAPPER = new float[101];
        this.HEADSET_CHANNEL_ONE = 0;
        this.HEADSET_CHANNEL_TWO = 0;
        this.AGC_DISABLE = false;
        this.AGC_SUPPORTED = false;
        this.CURRENT_AUDIO_TYPE_INDEX = -1;
        this.ACTIVE_DEVICE_MODE = -1;
        this.ACTIVE_DEVICE_MODE_INDEX = -1;
        this.DEVICE_MODE_LIST_MASK = 0x00000000;
        this.ACTIVE_LIBRE_MODE = -1;
        this.ENABLE_DEVICE_MODE_BLUETOOTH = true;
        this.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_USB_1_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_USB_2_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_USB_RECORD_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_AUX_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_RCA_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_OTT_PLAYBACK = true;
        this.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_WIFI_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK = false;
        this.ENABLE_DEVICE_MODE_MASS_STORAGE = false;
        this.ENABLE_OUTPUT_SPEAKER = false;
        this.ENABLE_OUTPUT_BT_HEADPHONE = false;
        this.ENABLE_OUTPUT_RCA_OUT = false;
        this.ACTIVE_OUTPUT_SOURCE_MASK = 0x00000000;
        this.SPEAKER_CONFIGURATION_MASK = 0x00000000;
        this.ENABLE_CONFIGURATION_HEADPHONE = false;
        this.ENABLE_CONFIGURATION_STEREO = false;
        this.ENABLE_CONFIGURATION_FIVE_DOT_ONE = false;
        this.ENABLE_CONFIGURATION_SEVEN_DOT_ONE = false;
        this.ENABLE_CONFIGURATION_LAST_NON_HP_SPEAKER_CONFIG = false;
        this.SWAPABLE_DEVICE_MODE_LIST = new ArrayList<>();
        this.SUPPORTED_DEVICE_MODE_LIST = new ArrayList<>();
        this.DEVICE_MODE_CUSTOM_NAME = new ArrayList<>();
        this.DEVICE_MODE_SET_CUSTOM_SUPPORT = new ArrayList<>();
        this.DEVICE_MODE_GET_CUSTOM_SUPPORT = new ArrayList<>();
        this.DEVICE_MODE_CUSTOM_LENGTH = new ArrayList<>();
        this.SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE = 0;
        this.ALL_DEVICE_MODE_TOTAL_INSTANCE = 0;
        this.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = null;
        this.DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = null;
        this.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = null;
        this.DEVICE_MODE_READY = true;
        this.DEVICE_DETACHMENT_SD1 = false;
        this.DEVICE_DETACHMENT_SD2 = false;
        this.DEVICE_DETACHMENT_SD3 = false;
        this.DEVICE_DETACHMENT_SD4 = false;
        this.DEVICE_DETACHMENT_USB1 = false;
        this.DEVICE_DETACHMENT_USB2 = false;
        this.BLUETOOTH_PLAYSTATE = 0x00;
        this.BLUETOOTH_FILE_DURATION = 0x00000000;
        this.BLUETOOTH_MIMETYPE = "";
        this.BLUETOOTH_TITLE = "";
        this.BLUETOOTH_ARTIST = "";
        this.BLUETOOTH_ALBUM = "";
        this.BLUETOOTH_GENRE = "";
        this.BLUETOOTH_ALBUM_ART = null;
        this.SDCARD_PLAYSTATE = -1;
        this.SDCARD_RECORD_STATE = -1;
        this.SDCARD_PLAYBACK_FOLDER_NAME = null;
        this.SDCARD_PLAYBACK_FILE_NAME = null;
        this.SDCARD_PLAYBACK_MIMETYPE = null;
        this.SDCARD_PLAYBACK_TITLE = null;
        this.SDCARD_PLAYBACK_ARTIST = null;
        this.SDCARD_PLAYBACK_ALBUM = null;
        this.SDCARD_PLAYBACK_GENRE = null;
        this.SDCARD_PLAYBACK_ID = 0;
        this.SDCARD_PLAYBACK_ALBUMART = 0;
        this.SDCARD_PLAYBACK_URL = null;
        this.SDCARD_RECORD_PLAYBACK_FOLDER_NAME = null;
        this.SDCARD_RECORD_PLAYBACK_FILE_NAME = null;
        this.SDCARD_RECORD_PLAYBACK_FILE_SUBINFO = null;
        this.SDCARD_PLAYBACK_ELAPSE_TIME = 0x00000000;
        this.SDCARD_PLAYBACK_DURATION_TIME = 0x00000000;
        this.SDCARD_RECORD_PLAYBACK_ELAPSE_TIME = 0x00000000;
        this.SDCARD_RECORD_ELAPSE_TIME = 0x00000000;
        this.SDCARD_RECORD_DURATION_TIME = 0x00000000;
        this.SDCARD_RECORD_REMAINING_TIME = 0x00000000;
        this.SDCARD_PLAYBACK_MODE = -1;
        this.SDCARD_SHUFFLE_MODE = -1;
        this.SDCARD_MEMORY_SPACE_USED = 0x00000000;
        this.SDCARD_MEMORY_SPACE_FREE = 0x00000000;
        this.USB_PLAYSTATE = -1;
        this.USB_RECORD_STATE = -1;
        this.USB_PLAYBACK_FOLDER_NAME = null;
        this.USB_PLAYBACK_FILE_NAME = null;
        this.USB_PLAYBACK_MIMETYPE = null;
        this.USB_PLAYBACK_TITLE = null;
        this.USB_PLAYBACK_ARTIST = null;
        this.USB_PLAYBACK_ALBUM = null;
        this.USB_PLAYBACK_GENRE = null;
        this.USB_PLAYBACK_ID = 0;
        this.USB_PLAYBACK_ALBUMART = 0;
        this.USB_PLAYBACK_URL = null;
        this.USB_RECORD_PLAYBACK_FOLDER_NAME = null;
        this.USB_RECORD_PLAYBACK_FILE_NAME = null;
        this.USB_RECORD_PLAYBACK_FILE_SUBINFO = null;
        this.USB_PLAYBACK_ELAPSE_TIME = 0x00000000;
        this.USB_PLAYBACK_DURATION_TIME = 0x00000000;
        this.USB_RECORD_PLAYBACK_ELAPSE_TIME = 0x00000000;
        this.USB_RECORD_ELAPSE_TIME = 0x00000000;
        this.USB_RECORD_DURATION_TIME = 0x00000000;
        this.USB_RECORD_REMAINING_TIME = 0x00000000;
        this.USB_PLAYBACK_MODE = -1;
        this.USB_SHUFFLE_MODE = -1;
        this.USB_MEMORY_SPACE_USED = 0x00000000;
        this.USB_MEMORY_SPACE_FREE = 0x00000000;
        this.SPOTIFY_PLAYBACK_SUPPORT = false;
        this.SPOTIFY_PLAYBACK = false;
        this.SPOTIFY_PRESET_EMPTY_MASK = 0x00;
        this.SPOTIFY_PRESET_NUM = 0x00;
        this.SPOTIFY_PRESET_STREAMING_STATE = false;
        this.DATASTORE_SUPPORTED_ID = new ArrayList<>();
        this.DATASTORE_DISTANCE_MAIN = -1;
        this.DATASTORE_DISTANCE_SUB = -999;
        this.DATASTORE_DISTANCE_UNIT = -999;
        // 0x02 equals the 2 used by the no-argument constructor and reset().
        this.AUX_PLAYSTATE = 0x02;
        this.MUSIC_PLAYLIST = new ArrayList<>();
        this.MUSIC_PLAYLIST_BACKUP = new ArrayList<>();
        this.MUSIC_FOLDER = new ArrayList<>();
        this.MUSIC_PLAYLIST_PLAYPOSITION = 0;
        this.MUSIC_PLAYLIST_LOADPOSITION = -1;
        this.MUSIC_FOLDER_LEVEL = -1;
        this.MUSIC_FOLDER_NUM = -1;
        this.MUSIC_FOLDER_SCROLL_COUNTER = 0;
        this.MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;
        this.SPEAKER_ADDONS_LIST = new ArrayList<>();
        this.SPEAKER_ADDONS_SPACE_TOTAL = 0;
        this.SPEAKER_ADDONS_SPACE_USED = 0;
        this.SPEAKER_ADDONS_ACTIVE_ID = 0;
        this.SPEAKER_ADDONS_STATUS_MASK = 0x00000000;
        this.sIsFirstTimeConnect = true;
        this.sIsDeviceDirty = true;
        this.sIsProfileDirty = true;

        this.EQGAINS = new float[SoundProfileEffectData.NUM_OF_BANDS];
        this.EQPRESETINDEX = 0x00;
        this.EQ_ENABLED = false;
        this.SVM_ENABLE = false;
        this.SVM_PLUS_MODE = 2.0f;
        this.SVM_MODE_STRENGTH = 0.0f;
        this.DIALOG_PLUS_ENABLE = false;
        this.DIALOG_PLUS_MODE = 0.0f;
        this.DIALOG_PLUS_STRENGTH = 0.0f;
        this.CMSS_ENABLE = false;
        this.CMSS_MODE = 0.0f;
        this.CMSS_IMMERSION = 0.0f;
        this.ENABLE_XFI = false;
        this.XFI = false;
        this.ENABLE_SUPER_WIDE = false;
        this.SUPER_WIDE = false;
        this.DOLBY_ENABLE = false;
        this.DOLBY = false;
        this.ENABLE_XFI_SUPER_WIDE = true;
        this.XFI_SUPER_WIDE = false;
        this.ENABLE_NIGHT_MODE = false;
        this.NIGHT_MODE = false;
        this.IS_KATANA_MUSIC = false;
        this.LAST_CUSTOM_EQ = new float[10];
        this.LIGHTING_ENABLED = false;
        this.MALCOLM_SUPPORTED_PROFILE_INFO_LIST = new ArrayList<>();
        this.MALCOLM_PROFILE_INFO_DETAIL_LIST = new ArrayList<>();
        this.MALCOLM_ACTIVE_PROFILE_INDEX = -1;
        this.HEADSET_STATE = false;
        this.CONNECTION_MODE = false;
        this.CALIBRATION_CHANNEL_MASK = 0;
        this.CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
        this.CALIBRATION_LIST_OF_SUPPORTED_ID = new ArrayList<>();
        this.CALIBRATION_DELAY_SUPPORT = false;
        this.CALIBRATION_LEVEL_SUPPORT = false;
        this.CALIBRATION_CHANNEL_SUPPORT = false;
        this.CALIBRATION_INTERVAL_SUPPORT = false;
        this.CALIBRATION_DURATION_SUPPORT = false;
        this.CALIBRATION_LEVEL = new ArrayList<>();
        this.CALIBRATION_DELAY = new ArrayList<>();
        this.CALIBRATION_MIN_DELAY_SUPPORTED = 0;
        this.CALIBRATION_MAX_DELAY_SUPPORTED = 0;
        this.CALIBRATION_MIN_LEVEL_SUPPORTED = 0;
        this.CALIBRATION_MAX_LEVEL_SUPPORTED = 0;
        this.CALIBRATION_SUB_MIN_DELAY_SUPPORTED = 0;
        this.CALIBRATION_SUB_MAX_DELAY_SUPPORTED= 0;
        this.CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = 0;
        this.CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = 0;
        this.CALIBRATION_LEVEL_STEP_SIZE = 0;
        this.CALIBRATION_DELAY_STEP_SIZE = 0;
        this.CALIBRATION_MIN_DURATION_SUPPORTED = 0;
        this.CALIBRATION_MAX_DURATION_SUPPORTED = 0;
        this.CALIBRATION_MIN_INTERVAL_SUPPORTED = 0;
        this.CALIBRATION_MAX_INTERVAL_SUPPORTED = 0;
        this.CALIBRATION_LEVEL_FRONT_LEFT = 0;
        this.CALIBRATION_LEVEL_FRONT_RIGHT = 0;
        this.CALIBRATION_LEVEL_FRONT_CENTER = 0;
        this.CALIBRATION_LEVEL_SUBWOOFER = 0;
        this.CALIBRATION_LEVEL_REAR_LEFT = 0;
        this.CALIBRATION_LEVEL_REAR_RIGHT = 0;
        this.CALIBRATION_LEVEL_SIDE_LEFT = 0;
        this.CALIBRATION_LEVEL_SIDE_RIGHT = 0;
        this.CALIBRATION_LEVEL_TOP_LEFT = 0;
        this.CALIBRATION_LEVEL_TOP_RIGHT = 0;
        this.CALIBRATION_DELAY_FRONT_LEFT = 0;
        this.CALIBRATION_DELAY_FRONT_RIGHT = 0;
        this.CALIBRATION_DELAY_FRONT_CENTER = 0;
        this.CALIBRATION_DELAY_SUBWOOFER = 0;
        this.CALIBRATION_DELAY_REAR_LEFT = 0;
        this.CALIBRATION_DELAY_REAR_RIGHT = 0;
        this.CALIBRATION_DELAY_SIDE_LEFT = 0;
        this.CALIBRATION_DELAY_SIDE_RIGHT = 0;
        this.CALIBRATION_DELAY_TOP_LEFT = 0;
        this.CALIBRATION_DELAY_TOP_RIGHT = 0;
        this.CALIBRATION_LEVEL_READY = false;
        this.CALIBRATION_DELAY_READY = false;
        this.CALIBRATION_MODE = 0;
        this.CALIBRATION_MODE_FLAG = 0;
        this.SUBSET_NO_OF_PAIRED_SATELLITE = 0;
        this.SUBSET_NO_OF_PAIRED_SUBWOOFER = 0;
        this.SUBSET_STS_LINK_STATUS = 0;
        this.SUBSET_STATUS_MASK = 0;
        this.SUBSET_LINKING_MODE = 0;
        this.SUBSET_ALIVE_GONE = false;
        this.INDICATION_SUPPORTED = false;
        this.INDICATION_SUPPORTED_COUNT = 0;
        this.INDICATION_SUPPORTED_LIST = new ArrayList<>();

        this.DOLBY_SURROUND_UPMIXING_SUPPORT = false;
        this.DOLBY_SURROUND_VIRTUALIZER_SUPPORT = false;
        this.DOLBY_CONTENT_POSTPROCESSING_SUPPORT = false;
        this.DOLBY_AUDIO_PROCESSING_MODE_SUPPORT = false;
        this.DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT = false;
        this.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT = false;
        this.DOLBY_LEGACY_DECODING_SUPPORT = false;
        this.DOLBY_LOUDNESS_MANAGEMENT_SUPPORT = false;
        this.DOLBY_HEIGHT_CUE_FILTER_SUPPORT = false;
        this.DOLBY_BASS_MANAGEMENT_SUPPORT = false;
        this.DOLBY_SURROUND_UPMIXING_STATE = 0;
        this.DOLBY_SURROUND_VIRTUALIZER_STATE = 0;
        this.DOLBY_CONTENT_POSTPROCESSING_STATE = 0;
        this.DOLBY_AUDIO_PROCESSING_MODE_STATE = 0;
        this.DOLBY_DYNAMIC_RANGE_CONTROL_STATE = 0;
        this.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = 0;
        this.DOLBY_LEGACY_DECODING_STATE = 0;
        this.DOLBY_LOUDNESS_MANAGEMENT_STATE = 0;
        this.DOLBY_HEIGHT_CUE_FILTER_STATE = 0;
        this.DOLBY_BASS_MANAGEMENT_VALUE = 0;
        this.DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = 0;
        this.DOLBY_MOVIE_SUPPORT = false;
        this.DOLBY_MUSIC_SUPPORT = false;
        this.DOLBY_NIGHT_SUPPORT = false;

        this.DTS_CONTROL_SUPPORT_MASK = 0;
        this.DTS_DIALOG_NORMALIZATION_SUPPORT = false;
        this.DTS_DIALOG_NORMALIZATION_SUPPORT_LEVEL = false;
        this.DTS_DYNAMIC_RANGE_COMPRESSION = false;
        this.DTS_DYNAMIC_RANGE_COMPRESSION_SCALE_FACTOR = false;
        this.DTS_NEURAL_X = false;
        this.DTS_DIALOG_NORMALIZATION_ENABLE = false;
        this.DTS_DIALOG_NORMALIZATION_AVAILABLE = true;
        this.DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE = false;
        this.DTS_NEURAL_X_ENABLE = false;
        this.DTS_SUPER_WIDE = false;
        this.DTS_VIRTUALIZATION_CURRENT_CONFIG = 0;
        this.DTS_VIRTUALIZATION_CURRENT_SPEAKER_MODE = 0;
        this.DTS_VIRTUALIZATION_CURRENT_HEADPHONE_MODE = 0;
        this.DTS_DIALOG_NORMALIZATION_LEVEL = 0;
        this.DTS_DIALOG_NORMALIZATION_LEVEL_STEP = 0;
        this.DTS_DIALOG_NORMALIZATION_LEVEL_MIN = 0;
        this.DTS_DIALOG_NORMALIZATION_LEVEL_MAX = 0;
        this.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = 0;
        this.DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP = 0;

        this.SUPER_XFI_ENABLE = false;
        this.SUPER_XFI = false;
        this.XFI_NIGHT_ENABLE = false;
        this.XFI_NIGHT = false;
        this.POWER_ON_OFF_ENABLE = false;
        this.POWER_ON_OFF = false;
        this.IS_NORMAL_VERSION = false;
        this.FILTER_ID = -1;
        this.FILTER_SUPPORT_LIST = new ArrayList<>();
        this.IS_UNSUPPORTED_FILTER = false;

        this.KARAOKE_ECHO_LEVEL_SUPPORT = false;
        this.KARAOKE_BASS_LEVEL_SUPPORT = false;
        this.KARAOKE_TREBLE_LEVEL_SUPPORT = false;
        this.KARAOKE_REVERB_PRESET_SUPPORT = false;
        this.KARAOKE_REVERB_LEVEL_SUPPORT = false;
        this.KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT = false;
        this.KARAOKE_ECHO_LEVEL = 0;
        this.KARAOKE_BASS_LEVEL = 0;
        this.KARAOKE_TREBLE_LEVEL = 0;
        this.KARAOKE_REVERB_LEVEL = 0;
        this.KARAOKE_PITCH_SHIFT_LEVEL = 0;
        this.KARAOKE_ECHO_FORMAT = 0;
        this.KARAOKE_ECHO_MIN_LVL = 0;
        this.KARAOKE_ECHO_MAX_LVL = 0;
        this.KARAOKE_ECHO_STEP_SIZE = 0;
        this.KARAOKE_BASS_FORMAT = 0;
        this.KARAOKE_BASS_MIN_LVL = 0;
        this.KARAOKE_BASS_MAX_LVL = 0;
        this.KARAOKE_BASS_STEP_SIZE = 0;
        this.KARAOKE_TREBLE_FORMAT = 0;
        this.KARAOKE_TREBLE_MIN_LVL = 0;
        this.KARAOKE_TREBLE_MAX_LVL = 0;
        this.KARAOKE_TREBLE_STEP_SIZE = 0;
        this.KARAOKE_REVERB_FORMAT = 0;
        this.KARAOKE_REVERB_MIN_LVL = 0;
        this.KARAOKE_REVERB_MAX_LVL = 0;
        this.KARAOKE_REVERB_STEP_SIZE = 0;
        this.KARAOKE_PITCH_FORMAT = 0;
        this.KARAOKE_PITCH_MIN_LVL = 0;
        this.KARAOKE_PITCH_MAX_LVL = 0;
        this.KARAOKE_PITCH_STEP_SIZE = 0;
        this.KARAOKE_ACTIVE_REVERB_PRESET = 0;
        this.KARAOKE_REVERB_PRESET_LIST = new ArrayList<>();


        this.ADVANCED_SUBFEATURE_SUPPORT_MASK = 0x0000;
        this.MALCOLM_SUBFEATURE_SUPPORT_LIST = new ArrayList<>();
        this.MALCOLM_SUBFEATURE_SUPPORT_BITMASK = 0;
        this.MALCOLM_COMMANDID_LIST = new ArrayList<>();
        this.SPEAKER_PRESET_SUPPORTED_LIST = new ArrayList<>();

        this.SPEAKER_ACTIVE_PRESET_CTRL = 0;
        this.DEVICE_NAME = null;
        this.DEVICE_NAME_TYPE = -1;
        this.DEVICE_NAME_SUPPORT = new ArrayList<>();
        this.NUMBER_OF_LED = 0;
        this.LED_POSITION_INFO_MASK = new ArrayList<>();
        this.LED_POSITION_INFO_INDEX = new ArrayList<>();
        this.LED_ENABLE = 0;
        this.LED_ON_OFF = false;
        this.LED_CURRENT_MODE = 0;
        this.LED_CUSTOMIZATION_START_INDEX = 0;
        this.LED_CURRENT_CUSTOMIZATION = 0;
        this.LED_SUPPORTED_MODES = new ArrayList<>();
        this.LED_SUPPORTED_MODE_CUSTOMIZATION = new ArrayList<>();
        this.LED_PROFILE_NAME = null;
        this.LED_R_FIELD_BITS = 0;
        this.LED_G_FIELD_BITS = 0;
        this.LED_B_FIELD_BITS = 0;
        this.LED_A_FIELD_BITS = 0;
        this.LED_SPEED_DATATYPE = 0;
        this.LED_MAX_SPEED = 0;
        this.LED_MIN_SPEED = 0;
        this.LED_SPEED_STEP = 0;
        this.LED_DIRECTION_FIELD_BITS = 0;
        this.LED_GRADIENT_FIELD_BITS = 0;
        this.LED_RIGHT_LEFT_MODES = new ArrayList<>();
        this.LED_TAGET_TYPE = 0;
        this.LED_TAGET = 0;
        this.LED_GROUP_START_INDEX = 0;
        this.NUMBER_OF_LED_GROUPS = 0;
        this.LED_GROUP_INDEX = new ArrayList<>();
        this.LED_CUSTOMIZATION_COLOUR_VALUE = new ArrayList<>();
        this.RADIO_SCANNED_CHANNEL_LIST = new ArrayList<>();
        this.RADIO_FAVOURITE_CHANNEL_LIST = new ArrayList<>();
        this.RADIO_CURRENT_BAND_PROFILE = new ArrayList<>();

        this.ALARM_ENTRY_LIST = new ArrayList<>();
        this.ALARM_DAYS_ON_REPEAT = new boolean[0];
        this.ALARM_MUSIC_SOURCE = -1;
        this.ALARM_SELECTED_RADIO_CHANNEL = 0;
        this.ALARM_RADIO_MUTE = false;
        this.ALARM_12_HR_TIME_FORMAT = false;
        this.ALARM_IS_RINGING = false;

        this.IS_DEVICE_RESET = false;

        // Identity of the device this one is built from
        this.TYPE = dev.TYPE;
        this.NAME = dev.NAME;
        this.FRIENDLY_NAME = dev.FRIENDLY_NAME;
        this.ADDRESS = dev.ADDRESS;
        this.BLUETOOTHDEVICE = dev.BLUETOOTHDEVICE;
    }

    /**
     * Returns most state to its defaults while keeping identity. ID, VENDOR, PRODUCT_AUTH_ID_V2,
     * the device class bitmask and list, the Integer state copied from the static unknown value
     * and the inherited identity fields are not assigned. Many level groups, the progress mappers,
     * channel values, speaker configuration, LED layout and filter fields also keep their values.
     * Some lists are replaced with new objects and others are cleared in place under their own
     * monitor.
     */
    public void reset() {
        Log.d("SbxDevice", "reset");

        BATTERY_LEVEL = -1;
        BATTERY_CHARGING = false;
        BATTERY_LOW = false;

        MAX_PAYLOAD_SIZE = 0;
        FIRMWARE_VERSION = null;
        FIRMWARE_VERSION_DESC = null;
        SERIAL_NUMBER_STRING = null;
        FIRMWARE_VERSION_V2 = null;
        FIRMWARE_VERSION_DESC_V2 = null;
        SERIAL_NUMBER_STRING_V2 = null;
        // MAC_ADDRESS is cleared here even though ID and VENDOR are kept.
        MAC_ADDRESS = null;
        FIRMWARE_NEW = 0;
        FIRMWARE_STATE = 0;
        FIRMWARE_LAST_CHECK_DATE = 0;
        FIRMWARE_SUPPORT_LAST_CHECK = false;
        FIRMWARE_AUTO_UPDATE_SUPPORT = true;
        FIRMWARE_FLAG = 0;
        FIRMWARE_FLAG_CONSTRAINTS = 0;
        IS_NEW_FIRMWARE = true;
        FW_UPTODATE = false;

        FW_UPDATE_REMINDER = true;

        NUMBER_OF_PERIPHERAL_AVAILABLE = 0;
        // New lists rather than clear(): a list handed out earlier keeps its items and no longer
        // matches the field.
        PERIPHERAL_INDEX_LIST = new ArrayList<Integer>();
        PERIPHERAL_TYPE_LIST = new ArrayList<Integer>();
        PERIPHERAL_ITEM_LIST = new ArrayList<PeripheralItem>();

        DISCOVERED_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();
        DISCOVERED_SUB_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();

        SUBWOOFER_CONNECTED_COUNT = 0;
        SUBWOOFER_FW_UPDATE_STATE = -1;
        SUBWOOFER_FW_UPDATE_PARAM = 0;
        SUBWOOFER_LINK_OFF = 0;
        SUBWOOFER_FIRMWARE_VERSION = null;
        SUBWOOFER_FW_ID = 0;

        ENABLE_MASTER_MUTE = false;
        ENABLE_MIC_MUTE = false;
        ENABLE_AXX = false;
        ENABLE_VXX = false;
        ENABLE_MEGAPHONE = false;
        ENABLE_BUTTON_PLAY_PAUSE = false;
        ENABLE_BUTTON_PREVIOUS_FILE = false;
        ENABLE_BUTTON_NEXT_FILE = false;
        ENABLE_BUTTON_PREVIOUS_FOLDER = false;
        ENABLE_BUTTON_NEXT_FOLDER = false;
        ENABLE_BUTTON_VOICE_RECORD = false;

        MASTER_MUTE = false;
        MIC_MUTE = false;
        ROAR = 0;
        // Back to null, not an empty array, matching its starting value.
        ROAR_SUPPORT_STATE = null;
        ROAR_LIST = new ArrayList<Integer>();

        AXX = false;
        VXX = false;
        MEGAPHONE = false;
        BUTTON_PLAY_PAUSE = false;
        BUTTON_VOICE_RECORD = false;
        VOICEFX_INDEX = 0;
        VOICEFX_PREVIEW = -1;
        MEGAPHONEFX_INDEX = 0;
        MEGAPHONEFX_PREVIEW = -1;
        MEGAPHONEFX_SHORTCUT_INDEX = -1;
        MEGAPHONE_REVERB_ENABLE = false;
        MEGAPHONE_REVERB_PARAM1 = 0;
        MEGAPHONE_REVERB_PARAM2 = 0;
        MEGAPHONE_REVERB_PARAM3 = 0;
        MEGAPHONE_BTPROFILE_UUID = 0x111E;
        MEGAPHONE_FIRMWARE_VERSION = null;
        BT_AUTO_CONNECT = false;
        VOICE_PROMPT = -1;
        VOICE_PROMPT_MODE_COUNT = 0;
        VOICE_PROMPT_LIST = new ArrayList<Integer>();
        VOICE_PRESET_LIST = new ArrayList<AudioPreset.PRESETS>();
        AUTO_SHUTDOWN = false;
        AUTO_SLEEP = false;

        BUTTON_SUPPORT_MASK = 0;
        BUTTON_STATUS_SUPPORT_MASK = 0;
        BUTTON_STATE_MASK = 0;
        BUTTON_ENABLE_MASK = 0;
        BUTTON_SUPPORT_LIST = new ArrayList<Integer>();

        BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST = new ArrayList<Integer>();
        BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = -1;
        BUTTON_NIGHT_SUPPORTED_OPTION_LIST = new ArrayList<Integer>();
        BUTTON_NIGHT_ACTIVE_OPTION = -1;

        ENABLE_BUILT_IN_PRESET = false;
        ENABLE_SET_EQ_BY_VALUE = false;
        ENABLE_GET_MULTIPLE_EQ_BANDS = false;
        ENABLE_ADDITIONAL_EQ_FEATURE = false;

        FEATURE_CTRL_SUPPORTED_MASK = 0;
        FEATURE_CTRL_STATUS_MASK = 0;
        FEATURE_CTRL_SET_MASK = 0;
        FEATURE_CTRL_ENABLE_MASK = -1;
        FEATURE_CTRL_INFO_MASK = 0;
        FEATURE_CTRL_AUTOSLEEP_DETAIL = 0;
        FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER = 0;

        // Locking the list itself holds off only other code that synchronizes on the same list
        // object. If the field has been set to null elsewhere, the synchronized statement throws
        // NullPointerException before clear() runs, and every assignment after it is skipped.
        synchronized (AUDIO_CONTROL_INFO) {
            AUDIO_CONTROL_INFO.clear();
        }
        synchronized (AUDIO_CONTROL_INFO_LIST) {
            AUDIO_CONTROL_INFO_LIST.clear();
        }
        MASTER_LEVEL = 0;
        MASTER_LEVEL_MAX = 0;
        MASTER_LEVEL_MIN = 0;
        SPEAKER_LEVEL = 0;
        SPEAKER_LEVEL_MAX = 0;
        SPEAKER_LEVEL_MIN = 0;
        SPEAKER_STEP = 0;
        SPEAKER_MUTE = false;
        SUBWOOFER_LEVEL = 0;
        SUBWOOFER_LEVEL_MAX = 0;
        SUBWOOFER_LEVEL_MIN = 0;
        SUBWOOFER_STEP = 0;
        HEADPHONE_LEVEL = 0;
        // Headphone and mic MAX return to 30.0F while speaker and subwoofer MAX return to 0, as at
        // construction.
        HEADPHONE_LEVEL_MAX = 30.0F;
        HEADPHONE_LEVEL_MIN = 0;
        HEADPHONE_STEP = 0;
        HEADPHONE_MUTE = false;
        MIC_INPUT_LEVEL = 0;
        MIC_INPUT_LEVEL_MAX = 30.0F;
        MIC_INPUT_LEVEL_MIN = 0;
        MIC_INPUT_STEP = 0;
        MIC_INPUT_MUTE = false;

        ACTIVE_DEVICE_MODE = -1;
        ACTIVE_DEVICE_MODE_INDEX = -1;
        DEVICE_MODE_LIST_MASK = 0;
        ACTIVE_LIBRE_MODE = -1;

        WIFI_SSID = null;
        WIFI_PASSWORD = null;
        WIFI_SECURITY = 0;
        WIFI_ACTIVE_TYPE = 0;
        // The saved networks and advanced ids are emptied in place, unlike the mode lists further
        // down, which get new objects.
        synchronized (WIFI_SAVED_NETWORK) {
            WIFI_SAVED_NETWORK.clear();
        }
        synchronized (WIFI_ADVANCE_SUPPORT_NETWORK_ID) {
            WIFI_ADVANCE_SUPPORT_NETWORK_ID.clear();
        }
        STATIC_IP_ADDRESS_MAIN = null;
        STATIC_IP_ADDRESS_OTT = null;
        WIFI_STATIC_IP_GATEWAY = null;
        WIFI_STATIC_IP_PREFIX_LENGTH = 0;
        WIFI_STATIC_IP_DNS1 = null;
        WIFI_STATIC_IP_DNS2 = null;
        WIFI_STATIC_IP_ASSIGNMENT = null;
        WIFI_CONNECTION_STATE = 0;

        // Only the Bluetooth mode flag ends true after reset(); every other mode flag in this
        // block, OTT included, is set false.
        ENABLE_DEVICE_MODE_BLUETOOTH = true;
        ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_3_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_4_PLAYBACK = false;
        ENABLE_DEVICE_MODE_SDCARD_RECORD_PLAYBACK = false;
        ENABLE_DEVICE_MODE_USB_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_USB_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_USB_RECORD_PLAYBACK = false;
        ENABLE_DEVICE_MODE_AUX_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK = false;
        ENABLE_DEVICE_MODE_RCA_PLAYBACK = false;
        ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK = false;
        ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK = false;
        ENABLE_DEVICE_MODE_OTT_PLAYBACK = false;
        ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK = false;
        ENABLE_DEVICE_MODE_WIFI_PLAYBACK = false;
        ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK = false;
        ENABLE_DEVICE_MODE_MASS_STORAGE = false;
        // The output flags and mask are reset here. SPEAKER_CONFIGURATION_MASK and the
        // configuration flags are left as they were.
        ENABLE_OUTPUT_SPEAKER = false;
        ENABLE_OUTPUT_BT_HEADPHONE = false;
        ENABLE_OUTPUT_RCA_OUT = false;
        ACTIVE_OUTPUT_SOURCE_MASK = 0;

        // These six lists are replaced, so references saved elsewhere keep the old modes.
        SWAPABLE_DEVICE_MODE_LIST = new ArrayList<>();
        SUPPORTED_DEVICE_MODE_LIST = new ArrayList<>();
        DEVICE_MODE_CUSTOM_NAME = new ArrayList<>();
        DEVICE_MODE_SET_CUSTOM_SUPPORT = new ArrayList<>();
        DEVICE_MODE_GET_CUSTOM_SUPPORT = new ArrayList<>();
        DEVICE_MODE_CUSTOM_LENGTH = new ArrayList<>();

        SWAPABLE_DEVICE_MODE_TOTAL_INSTANCE = 0;
        ALL_DEVICE_MODE_TOTAL_INSTANCE = 0;

        DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = null;

        DEVICE_MODE_READY = true;
        DEVICE_DETACHMENT_SD1 = false;
        DEVICE_DETACHMENT_SD2 = false;
        DEVICE_DETACHMENT_SD3 = false;
        DEVICE_DETACHMENT_SD4 = false;
        DEVICE_DETACHMENT_USB1 = false;
        DEVICE_DETACHMENT_USB2 = false;

        BLUETOOTH_PLAYSTATE = -1;
        BLUETOOTH_FILE_DURATION = 0;
        BLUETOOTH_MIMETYPE = null;
        BLUETOOTH_TITLE = null;
        BLUETOOTH_ARTIST = "";
        BLUETOOTH_ALBUM = null;
        BLUETOOTH_GENRE = null;
        BLUETOOTH_ALBUM_ART = null;

        SDCARD_PLAYSTATE = -1;
        SDCARD_RECORD_STATE = -1;
        SDCARD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_MIMETYPE = null;
        SDCARD_PLAYBACK_TITLE = null;
        SDCARD_PLAYBACK_ARTIST = null;
        SDCARD_PLAYBACK_ALBUM = null;
        SDCARD_PLAYBACK_GENRE = null;
        SDCARD_PLAYBACK_ID = 0;
        SDCARD_PLAYBACK_ALBUMART = 0;
        SDCARD_PLAYBACK_URL = null;
        SDCARD_RECORD_PLAYBACK_FOLDER_NAME = null;
        // SDCARD_RECORD_PLAYBACK_FILE_SUBINFO is not among the fields assigned in this block, nor
        // is its USB counterpart below.
        SDCARD_RECORD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_ELAPSE_TIME = 0;
        SDCARD_PLAYBACK_DURATION_TIME = 0;
        SDCARD_RECORD_PLAYBACK_ELAPSE_TIME = 0;
        SDCARD_RECORD_ELAPSE_TIME = 0;
        SDCARD_RECORD_DURATION_TIME = 0;
        SDCARD_RECORD_REMAINING_TIME = 0;
        SDCARD_PLAYBACK_MODE = -1;
        SDCARD_SHUFFLE_MODE = -1;
        SDCARD_MEMORY_SPACE_USED = 0;
        SDCARD_MEMORY_SPACE_FREE = 0;

        USB_PLAYSTATE = -1;
        USB_RECORD_STATE = -1;
        USB_PLAYBACK_FOLDER_NAME = null;
        USB_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_MIMETYPE = null;
        USB_PLAYBACK_TITLE = null;
        USB_PLAYBACK_ARTIST = null;
        USB_PLAYBACK_ALBUM = null;
        USB_PLAYBACK_GENRE = null;
        USB_PLAYBACK_ID = 0;
        USB_PLAYBACK_ALBUMART = 0;
        USB_PLAYBACK_URL = null;
        USB_RECORD_PLAYBACK_FOLDER_NAME = null;
        USB_RECORD_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_ELAPSE_TIME = 0;
        USB_PLAYBACK_DURATION_TIME = 0;
        USB_RECORD_PLAYBACK_ELAPSE_TIME = 0;
        USB_RECORD_ELAPSE_TIME = 0;
        USB_RECORD_DURATION_TIME = 0;
        USB_RECORD_REMAINING_TIME = 0;
        USB_PLAYBACK_MODE = -1;
        USB_SHUFFLE_MODE = -1;
        USB_MEMORY_SPACE_USED = 0;
        USB_MEMORY_SPACE_FREE = 0;

        SPOTIFY_PLAYBACK_SUPPORT = false;
        SPOTIFY_PLAYBACK = false;
        SPOTIFY_PRESET_EMPTY_MASK = 0;
        SPOTIFY_PRESET_NUM = 0;
        SPOTIFY_PRESET_STREAMING_STATE = false;

        synchronized (DATASTORE_SUPPORTED_ID) {
            DATASTORE_SUPPORTED_ID.clear();
        }
        DATASTORE_DISTANCE_MAIN = -999;
        DATASTORE_DISTANCE_SUB = -999;
        DATASTORE_DISTANCE_UNIT = -1;

        AUX_PLAYSTATE = 2;

        // The playlist, backup and folder lists are emptied in place, so any holder of these list
        // objects sees them empty at once.
        synchronized (MUSIC_PLAYLIST) {
            MUSIC_PLAYLIST.clear();
        }
        synchronized (MUSIC_PLAYLIST_BACKUP) {
            MUSIC_PLAYLIST_BACKUP.clear();
        }
        synchronized (MUSIC_FOLDER) {
            MUSIC_FOLDER.clear();
        }
        MUSIC_PLAYLIST_PLAYPOSITION = 0;
        MUSIC_PLAYLIST_LOADPOSITION = -1;
        MUSIC_FOLDER_NUM = -1;
        MUSIC_FOLDER_LEVEL = -1;
        MUSIC_FOLDER_SCROLL_COUNTER = 0;
        MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;
        // Both static folder lists are emptied here as well as in resetMusicPlaylist(), so
        // resetting one device also discards folder data gathered through another.
        synchronized (MUSIC_FOLDER_LIST) {
            MUSIC_FOLDER_LIST.clear();
        }
        synchronized (MUSIC_FOLDER_ENTRY) {
            MUSIC_FOLDER_ENTRY.clear();
        }

        synchronized (SPEAKER_ADDONS_LIST) {
            SPEAKER_ADDONS_LIST.clear();
        }
        SPEAKER_ADDONS_SPACE_TOTAL = 0;
        SPEAKER_ADDONS_SPACE_USED = 0;
        SPEAKER_ADDONS_ACTIVE_ID = 0;
        SPEAKER_ADDONS_STATUS_MASK = 0;

        // profile management
        sIsFirstTimeConnect = true;
        sIsDeviceDirty = true;
        sIsProfileDirty = true;

        // A fresh zero-filled array replaces the old one rather than filling the old one with
        // zeros.
        EQGAINS = new float[SoundProfileEffectData.NUM_OF_BANDS];
        EQPRESETINDEX = 0;
        EQ_ENABLED = false;
        SVM_ENABLE = false;
        SVM_PLUS_MODE = 2.0F;
        SVM_MODE_STRENGTH = 0;
        DIALOG_PLUS_ENABLE = false;
        DIALOG_PLUS_MODE = 0.0F;
        DIALOG_PLUS_STRENGTH = 0;
        CMSS_ENABLE = false;
        CMSS_MODE = 0;
        CMSS_IMMERSION = 0;
        LIGHTING_ENABLED = false;

        synchronized (MALCOLM_SUPPORTED_PROFILE_INFO_LIST) {
            MALCOLM_SUPPORTED_PROFILE_INFO_LIST.clear();
        }
        synchronized (MALCOLM_PROFILE_INFO_DETAIL_LIST) {
            MALCOLM_PROFILE_INFO_DETAIL_LIST.clear();
        }
        // Calibration
        CALIBRATION_CHANNEL_MASK = 0;
        CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
        CALIBRATION_DELAY_SUPPORT = false;
        CALIBRATION_LEVEL_SUPPORT = false;
        CALIBRATION_CHANNEL_SUPPORT = false;
        CALIBRATION_DURATION_SUPPORT = false;
        CALIBRATION_INTERVAL_SUPPORT = false;
        CALIBRATION_MIN_DELAY_SUPPORTED = 0;
        CALIBRATION_MAX_DELAY_SUPPORTED = 0;
        CALIBRATION_MIN_LEVEL_SUPPORTED = 0;
        CALIBRATION_MAX_LEVEL_SUPPORTED = 0;
        CALIBRATION_MIN_DURATION_SUPPORTED = 0;
        CALIBRATION_MAX_DURATION_SUPPORTED = 0;
        CALIBRATION_MIN_INTERVAL_SUPPORTED = 0;
        CALIBRATION_MAX_INTERVAL_SUPPORTED = 0;

        CALIBRATION_SUB_MIN_DELAY_SUPPORTED = 0;
        CALIBRATION_SUB_MAX_DELAY_SUPPORTED = 0;
        CALIBRATION_SUB_MIN_LEVEL_SUPPORTED = 0;
        CALIBRATION_SUB_MAX_LEVEL_SUPPORTED = 0;

        CALIBRATION_LEVEL_STEP_SIZE = 0;
        CALIBRATION_DELAY_STEP_SIZE = 0;

        CALIBRATION_LEVEL_FRONT_LEFT = 0;
        CALIBRATION_LEVEL_FRONT_RIGHT = 0;
        CALIBRATION_LEVEL_FRONT_CENTER = 0;
        CALIBRATION_LEVEL_SUBWOOFER = 0;
        CALIBRATION_LEVEL_REAR_LEFT = 0;
        CALIBRATION_LEVEL_REAR_RIGHT = 0;
        CALIBRATION_LEVEL_SIDE_LEFT = 0;
        CALIBRATION_LEVEL_SIDE_RIGHT = 0;
        CALIBRATION_LEVEL_TOP_LEFT = 0;
        CALIBRATION_LEVEL_TOP_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_LEFT = 0;
        CALIBRATION_DELAY_FRONT_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_CENTER = 0;
        CALIBRATION_DELAY_SUBWOOFER = 0;
        CALIBRATION_DELAY_REAR_LEFT = 0;
        CALIBRATION_DELAY_REAR_RIGHT = 0;
        CALIBRATION_DELAY_SIDE_LEFT = 0;
        CALIBRATION_DELAY_SIDE_RIGHT = 0;
        CALIBRATION_DELAY_TOP_LEFT = 0;
        CALIBRATION_DELAY_TOP_RIGHT = 0;
        CALIBRATION_LEVEL_READY = false;
        CALIBRATION_DELAY_READY = false;
        CALIBRATION_MODE = 0;
        CALIBRATION_MODE_FLAG = 0;
        // The calibration lists are cleared after the scalar fields, each under its own monitor,
        // with the supported-id list cleared last.
        synchronized (CALIBRATION_LEVEL) {
            CALIBRATION_LEVEL.clear();
        }
        synchronized (CALIBRATION_DELAY) {
            CALIBRATION_DELAY.clear();
        }
        synchronized (CALIBRATION_LIST_OF_SUPPORTED_ID) {
            CALIBRATION_LIST_OF_SUPPORTED_ID.clear();
        }
        SUBSET_NO_OF_PAIRED_SATELLITE = 0;
        SUBSET_NO_OF_PAIRED_SUBWOOFER = 0;
        SUBSET_STS_LINK_STATUS = 0;
        SUBSET_STATUS_MASK = 0;
        SUBSET_LINKING_MODE = 0;

        INDICATION_SUPPORTED = false;
        INDICATION_SUPPORTED_COUNT = 0;
        synchronized (INDICATION_SUPPORTED_LIST) {
            INDICATION_SUPPORTED_LIST.clear();
        }
        DOLBY_SURROUND_UPMIXING_SUPPORT = false;
        DOLBY_SURROUND_VIRTUALIZER_SUPPORT = false;
        DOLBY_CONTENT_POSTPROCESSING_SUPPORT = false;
        DOLBY_AUDIO_PROCESSING_MODE_SUPPORT = false;
        DOLBY_DYNAMIC_RANGE_CONTROL_SUPPORT = false;
        DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT = false;
        DOLBY_LEGACY_DECODING_SUPPORT = false;
        DOLBY_LOUDNESS_MANAGEMENT_SUPPORT = false;
        DOLBY_HEIGHT_CUE_FILTER_SUPPORT = false;
        DOLBY_BASS_MANAGEMENT_SUPPORT = false;
        DOLBY_MOVIE_SUPPORT = false;
        DOLBY_MUSIC_SUPPORT = false;
        DOLBY_NIGHT_SUPPORT = false;

        DOLBY_SURROUND_UPMIXING_STATE = 0;
        DOLBY_SURROUND_VIRTUALIZER_STATE = 0;
        DOLBY_CONTENT_POSTPROCESSING_STATE = 0;
        DOLBY_AUDIO_PROCESSING_MODE_STATE = 0;
        DOLBY_DYNAMIC_RANGE_CONTROL_STATE = 0;
        DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STATE = 0;
        DOLBY_LEGACY_DECODING_STATE = 0;
        DOLBY_LOUDNESS_MANAGEMENT_STATE = 0;
        DOLBY_HEIGHT_CUE_FILTER_STATE = 0;
        DOLBY_BASS_MANAGEMENT_VALUE = 0;
        DOLBY_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_STEP = 0;

        DTS_CONTROL_SUPPORT_MASK = 0;
        DTS_DIALOG_NORMALIZATION_SUPPORT = false;
        DTS_DIALOG_NORMALIZATION_SUPPORT_LEVEL = false;
        DTS_DYNAMIC_RANGE_COMPRESSION = false;
        DTS_DYNAMIC_RANGE_COMPRESSION_SCALE_FACTOR = false;
        DTS_NEURAL_X = false;

        // The availability flag that starts true is not in this block, so it keeps its current
        // value.
        DTS_DIALOG_NORMALIZATION_ENABLE = false;
        DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE = false;
        DTS_NEURAL_X_ENABLE = false;

        DTS_DIALOG_NORMALIZATION_LEVEL = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL_STEP = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL_MIN = 0;
        DTS_DIALOG_NORMALIZATION_LEVEL_MAX = 0;
        DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL = 0;
        DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP = 0;

        SUPER_XFI_ENABLE = false;
        SUPER_XFI = false;
        XFI_NIGHT_ENABLE = false;
        XFI_NIGHT = false;
        POWER_ON_OFF_ENABLE = false;
        POWER_ON_OFF = false;
        DIRECT_MODE = false;

        KARAOKE_ECHO_LEVEL_SUPPORT = false;
        KARAOKE_BASS_LEVEL_SUPPORT = false;
        KARAOKE_TREBLE_LEVEL_SUPPORT = false;
        KARAOKE_REVERB_PRESET_SUPPORT = false;
        KARAOKE_REVERB_LEVEL_SUPPORT = false;
        KARAOKE_PITCH_SHIFT_LEVEL_SUPPORT = false;
        KARAOKE_ECHO_LEVEL = 0;
        KARAOKE_BASS_LEVEL = 0;
        KARAOKE_TREBLE_LEVEL = 0;
        KARAOKE_REVERB_LEVEL = 0;
        KARAOKE_PITCH_SHIFT_LEVEL = 0;
        KARAOKE_ECHO_FORMAT = 0;
        KARAOKE_ECHO_MIN_LVL = 0;
        KARAOKE_ECHO_MAX_LVL = 0;
        KARAOKE_ECHO_STEP_SIZE = 0;
        KARAOKE_BASS_FORMAT = 0;
        KARAOKE_BASS_MIN_LVL = 0;
        KARAOKE_BASS_MAX_LVL = 0;
        KARAOKE_BASS_STEP_SIZE = 0;
        KARAOKE_TREBLE_FORMAT = 0;
        KARAOKE_TREBLE_MIN_LVL = 0;
        KARAOKE_TREBLE_MAX_LVL = 0;
        KARAOKE_TREBLE_STEP_SIZE = 0;
        KARAOKE_REVERB_FORMAT = 0;
        KARAOKE_REVERB_MIN_LVL = 0;
        KARAOKE_REVERB_MAX_LVL = 0;
        KARAOKE_REVERB_STEP_SIZE = 0;
        KARAOKE_PITCH_FORMAT = 0;
        KARAOKE_PITCH_MIN_LVL = 0;
        KARAOKE_PITCH_MAX_LVL = 0;
        KARAOKE_PITCH_STEP_SIZE = 0;
        KARAOKE_ACTIVE_REVERB_PRESET = 0;
        synchronized (KARAOKE_REVERB_PRESET_LIST) {
            KARAOKE_REVERB_PRESET_LIST.clear();
        }
        ADVANCED_SUBFEATURE_SUPPORT_MASK = 0;
        synchronized (MALCOLM_SUBFEATURE_SUPPORT_LIST) {
            MALCOLM_SUBFEATURE_SUPPORT_LIST.clear();
        }
        synchronized (MALCOLM_COMMANDID_LIST) {
            MALCOLM_COMMANDID_LIST.clear();
        }
        MALCOLM_SUBFEATURE_SUPPORT_BITMASK = 0;
        ENABLE_SUPER_WIDE = false;
        SUPER_WIDE = false;
        ENABLE_XFI = false;
        XFI = false;
        DOLBY_ENABLE = false;
        DOLBY = false;
        // Set true again, matching both constructors.
        ENABLE_XFI_SUPER_WIDE = true;
        XFI_SUPER_WIDE = false;
        ENABLE_NIGHT_MODE = false;
        // A new ten-float array; the old array is dropped, not zeroed.
        LAST_CUSTOM_EQ = new float[10];
        NIGHT_MODE = false;
        MALCOLM_ACTIVE_PROFILE_INDEX = -1;
        synchronized (SPEAKER_PRESET_SUPPORTED_LIST) {
            SPEAKER_PRESET_SUPPORTED_LIST.clear();
        }
        SPEAKER_ACTIVE_PRESET_CTRL = 0;
        DEVICE_NAME = null;
        DEVICE_NAME_TYPE = 0;
        // Replaced with a new list, whereas the preset list just above is cleared in place.
        DEVICE_NAME_SUPPORT = new ArrayList<>();
        LED_CURRENT_MODE = 0;
        LED_ENABLE = 0;
        LED_ON_OFF = false;
        LED_PROFILE_NAME = null;
        // Four LED lists get new objects. The position lists and LED_RIGHT_LEFT_MODES keep their
        // old ones.
        LED_SUPPORTED_MODES = new ArrayList<>();
        LED_GROUP_INDEX = new ArrayList<>();
        LED_CUSTOMIZATION_COLOUR_VALUE = new ArrayList<>();
        LED_SUPPORTED_MODE_CUSTOMIZATION = new ArrayList<>();
        LED_CUSTOMIZATION_START_INDEX = 0;
        RADIO_SCANNED_CHANNEL_LIST = new ArrayList<>();
        RADIO_FAVOURITE_CHANNEL_LIST = new ArrayList<>();
        // The only assignment to RADIO_CURRENT_CHANNEL in this class.
        RADIO_CURRENT_CHANNEL = 0;
        RADIO_CURRENT_BAND_PROFILE = new ArrayList<>();
        ALARM_ENTRY_LIST = new ArrayList<>();
        ALARM_DAYS_ON_REPEAT = new boolean[0];
        ALARM_MUSIC_SOURCE = -1;
        ALARM_SELECTED_RADIO_CHANNEL = 0;
        ALARM_RADIO_MUTE = false;
        ALARM_IS_RINGING = false;
        IS_DEVICE_RESET = false;
        ALARM_12_HR_TIME_FORMAT = false;
    }

    /**
     * Returns every calibration field to its default except the subwoofer bounds and the two step
     * sizes, which only reset() zeroes. Scalars are assigned first, then the level, delay and
     * supported-id lists are cleared in place under each list's monitor.
     */
    public void resetCalibration()
    {
        CALIBRATION_CHANNEL_MASK = 0;
        CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
        CALIBRATION_DELAY_SUPPORT = false;
        CALIBRATION_LEVEL_SUPPORT = false;
        CALIBRATION_CHANNEL_SUPPORT = false;
        CALIBRATION_DURATION_SUPPORT = false;
        CALIBRATION_INTERVAL_SUPPORT = false;
        CALIBRATION_MIN_DELAY_SUPPORTED = 0;
        CALIBRATION_MAX_DELAY_SUPPORTED = 0;
        CALIBRATION_MIN_LEVEL_SUPPORTED = 0;
        CALIBRATION_MAX_LEVEL_SUPPORTED = 0;
        CALIBRATION_MIN_DURATION_SUPPORTED = 0;
        CALIBRATION_MAX_DURATION_SUPPORTED = 0;
        CALIBRATION_MIN_INTERVAL_SUPPORTED = 0;
        CALIBRATION_MAX_INTERVAL_SUPPORTED = 0;
        CALIBRATION_LEVEL_FRONT_LEFT = 0;
        CALIBRATION_LEVEL_FRONT_RIGHT = 0;
        CALIBRATION_LEVEL_FRONT_CENTER = 0;
        CALIBRATION_LEVEL_SUBWOOFER = 0;
        CALIBRATION_LEVEL_REAR_LEFT = 0;
        CALIBRATION_LEVEL_REAR_RIGHT = 0;
        CALIBRATION_LEVEL_SIDE_LEFT = 0;
        CALIBRATION_LEVEL_SIDE_RIGHT = 0;
        CALIBRATION_LEVEL_TOP_LEFT = 0;
        CALIBRATION_LEVEL_TOP_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_LEFT = 0;
        CALIBRATION_DELAY_FRONT_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_CENTER = 0;
        CALIBRATION_DELAY_SUBWOOFER = 0;
        CALIBRATION_DELAY_REAR_LEFT = 0;
        CALIBRATION_DELAY_REAR_RIGHT = 0;
        CALIBRATION_DELAY_SIDE_LEFT = 0;
        CALIBRATION_DELAY_SIDE_RIGHT = 0;
        CALIBRATION_DELAY_TOP_LEFT = 0;
        CALIBRATION_DELAY_TOP_RIGHT = 0;
        CALIBRATION_LEVEL_READY = false;
        CALIBRATION_DELAY_READY = false;
        CALIBRATION_MODE = 0;
        CALIBRATION_MODE_FLAG = 0;
        // If CALIBRATION_LEVEL has been set to null, this synchronized statement throws
        // NullPointerException and the two lists after it are not cleared.
        synchronized(CALIBRATION_LEVEL)
        {
            CALIBRATION_LEVEL.clear();
        }
        synchronized(CALIBRATION_DELAY)
        {
            CALIBRATION_DELAY.clear();
        }
        synchronized(CALIBRATION_LIST_OF_SUPPORTED_ID)
        {
            CALIBRATION_LIST_OF_SUPPORTED_ID.clear();
        }
    }

    /**
     * Clears measured results only: per-channel levels and delays, ready flags, mode values and
     * the level and delay lists. Support flags, the channel mask, the bounds and the supported-id
     * list stay as they are.
     */
    public void resetDelayAndLevel()
    {
        CALIBRATION_LEVEL_FRONT_LEFT = 0;
        CALIBRATION_LEVEL_FRONT_RIGHT = 0;
        CALIBRATION_LEVEL_FRONT_CENTER = 0;
        CALIBRATION_LEVEL_SUBWOOFER = 0;
        CALIBRATION_LEVEL_REAR_LEFT = 0;
        CALIBRATION_LEVEL_REAR_RIGHT = 0;
        CALIBRATION_LEVEL_SIDE_LEFT = 0;
        CALIBRATION_LEVEL_SIDE_RIGHT = 0;
        CALIBRATION_LEVEL_TOP_LEFT = 0;
        CALIBRATION_LEVEL_TOP_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_LEFT = 0;
        CALIBRATION_DELAY_FRONT_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_CENTER = 0;
        CALIBRATION_DELAY_SUBWOOFER = 0;
        CALIBRATION_DELAY_REAR_LEFT = 0;
        CALIBRATION_DELAY_REAR_RIGHT = 0;
        CALIBRATION_DELAY_SIDE_LEFT = 0;
        CALIBRATION_DELAY_SIDE_RIGHT = 0;
        CALIBRATION_DELAY_TOP_LEFT = 0;
        CALIBRATION_DELAY_TOP_RIGHT = 0;
        CALIBRATION_LEVEL_READY = false;
        CALIBRATION_DELAY_READY = false;
        CALIBRATION_MODE = 0;
        CALIBRATION_MODE_FLAG = 0;
        synchronized(CALIBRATION_LEVEL)
        {
            CALIBRATION_LEVEL.clear();
        }
        synchronized(CALIBRATION_DELAY)
        {
            CALIBRATION_DELAY.clear();
        }
    }

    ///////////////////////////////////////////////////////////////
    public void resetUSB()
    {
        // resetUSB() returns USB playback and recording fields to -1, 0 or null. It does not
        // assign USB_PLAYBACK_ALBUMART or USB_RECORD_PLAYBACK_FILE_SUBINFO, and it touches no list
        // or static state.
        USB_PLAYSTATE = -1;
        USB_RECORD_STATE = -1;
        USB_PLAYBACK_FOLDER_NAME = null;
        USB_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_URL = null;
        USB_PLAYBACK_MIMETYPE = null;
        USB_PLAYBACK_TITLE = null;
        USB_PLAYBACK_ARTIST = null;
        USB_PLAYBACK_ALBUM = null;
        USB_PLAYBACK_GENRE = null;
        USB_PLAYBACK_ID = 0;
        USB_RECORD_PLAYBACK_FOLDER_NAME = null;
        USB_RECORD_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_ELAPSE_TIME = 0;
        USB_PLAYBACK_DURATION_TIME = 0;
        USB_RECORD_PLAYBACK_ELAPSE_TIME = 0;
        USB_RECORD_ELAPSE_TIME = 0;
        USB_RECORD_DURATION_TIME = 0;
        USB_RECORD_REMAINING_TIME = 0;
        USB_PLAYBACK_MODE = -1;
        USB_SHUFFLE_MODE = -1;
        USB_MEMORY_SPACE_USED = 0;
        USB_MEMORY_SPACE_FREE = 0;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void resetSDCARD()
    {
        // resetSDCARD() returns SD card playback and recording fields to -1, 0 or null. It does
        // not assign SDCARD_PLAYBACK_ALBUMART or SDCARD_RECORD_PLAYBACK_FILE_SUBINFO, though
        // reset() does zero the album art.
        SDCARD_PLAYSTATE = -1;
        SDCARD_RECORD_STATE = -1;
        SDCARD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_URL = null;
        SDCARD_PLAYBACK_MIMETYPE = null;
        SDCARD_PLAYBACK_TITLE = null;
        SDCARD_PLAYBACK_ARTIST = null;
        SDCARD_PLAYBACK_ALBUM = null;
        SDCARD_PLAYBACK_GENRE = null;
        SDCARD_PLAYBACK_ID = 0;
        SDCARD_RECORD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_RECORD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_ELAPSE_TIME = 0;
        SDCARD_PLAYBACK_DURATION_TIME = 0;
        SDCARD_RECORD_PLAYBACK_ELAPSE_TIME = 0;
        SDCARD_RECORD_ELAPSE_TIME = 0;
        SDCARD_RECORD_DURATION_TIME = 0;
        SDCARD_RECORD_REMAINING_TIME = 0;
        SDCARD_PLAYBACK_MODE = -1;
        SDCARD_SHUFFLE_MODE = -1;
        SDCARD_MEMORY_SPACE_USED = 0;
        SDCARD_MEMORY_SPACE_FREE = 0;
    }

    ///////////////////////////////////////
    public void resetSDRecord()
    {
            // resetSDRecord() resets only the record state, elapsed time and duration, to -1 and
            // 0. SDCARD_RECORD_REMAINING_TIME and the record-playback fields keep their values;
            // resetSDCARD() would reset them too.
            SDCARD_RECORD_STATE = -1;
            SDCARD_RECORD_ELAPSE_TIME = 0;
            SDCARD_RECORD_DURATION_TIME = 0;
    }

    /////////////////////////////////////////////////
    public void resetUSBRecord()
    {
        // resetUSBRecord() resets only the record state, elapsed time and duration.
        // USB_RECORD_REMAINING_TIME and the record-playback fields keep their values.
        USB_RECORD_STATE = -1;
        USB_RECORD_ELAPSE_TIME = 0;
        USB_RECORD_DURATION_TIME = 0;
    }

    ////////////////////// FOR THE MUSIC RELATED PLAYLIST, MUST BE RESET BETWEEN MUSIC DEVICE SWITCHING
    public void resetMusicPlaylist()
    {
        // resetMusicPlaylist() empties the playlist, backup and folder lists in place and sets the
        // positions and folder counters to the values reset() uses. It also clears the two static
        // folder lists, which affects every SbxDevice.
        synchronized(MUSIC_PLAYLIST)
        {
            MUSIC_PLAYLIST.clear();
        }
        synchronized(MUSIC_PLAYLIST_BACKUP)
        {
            MUSIC_PLAYLIST_BACKUP.clear();
        }
        MUSIC_PLAYLIST_PLAYPOSITION = 0;
        MUSIC_PLAYLIST_LOADPOSITION = -1;
        MUSIC_FOLDER_LEVEL = -1;
        synchronized (MUSIC_FOLDER_LIST)
        {
            MUSIC_FOLDER_LIST.clear();
        }
        synchronized (MUSIC_FOLDER_ENTRY)
        {
            MUSIC_FOLDER_ENTRY.clear();
        }
        synchronized (MUSIC_FOLDER)
        {
            MUSIC_FOLDER.clear();
        }
        MUSIC_FOLDER_NUM = -1;
        MUSIC_FOLDER_SCROLL_COUNTER = 0;
        MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;
    }

    ////////////////////////// FOR RESETTING MALCOLM RELATED STUFF
    public void resetMalcolm()
    {
        // Resets the EQ and effect fields only: a fresh band array, preset index 0, lighting and
        // effects off, and mode and strength values back to their starting values. LAST_CUSTOM_EQ
        // and the enable-and-state pairs of the other effects are not touched.
        EQGAINS = new float[SoundProfileEffectData.NUM_OF_BANDS];
        EQPRESETINDEX = 0;
        EQ_ENABLED = false;
        LIGHTING_ENABLED = false;
        SVM_ENABLE = false;
        SVM_PLUS_MODE = 2; //Default is 2
        SVM_MODE_STRENGTH = 0; //Default is 0
        DIALOG_PLUS_ENABLE = false;
        DIALOG_PLUS_MODE = 0; //Default is 0
        DIALOG_PLUS_STRENGTH = 0; //Default is 0
        CMSS_ENABLE = false;
        CMSS_MODE = 0; //Default is 0
        CMSS_IMMERSION = 0; //Default is 0
    }

    /////////////////////////////// SETTING BLUETOOTH DEFAULT VALUES
    public void resetBluetooth()
    {
        // resetBluetooth() makes the same assignments reset() makes for this group. The play state
        // becomes -1, and the artist is an empty string while the other texts become null.
        BLUETOOTH_PLAYSTATE = -1;
        BLUETOOTH_FILE_DURATION = 0;
        BLUETOOTH_MIMETYPE = null;
        BLUETOOTH_TITLE = null;
        BLUETOOTH_ARTIST = "";
        BLUETOOTH_ALBUM = null;
        BLUETOOTH_GENRE = null;
        BLUETOOTH_ALBUM_ART = null;
    }

    /**
     * Sets all eighteen per-mode custom name strings to null and nothing else. The raw
     * DEVICE_MODE_CUSTOM_NAME list and the custom-name support lists are left alone.
     */
    public void resetCustomName()
    {
        DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = null;

        DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = null;


    }
}
