package com.fennolor.logic.sbxapplogic;

import android.graphics.Bitmap;

import com.actions.ibluz.manager.BluzManagerData;
import com.fennolor.lib.protocolmgr.definitions.SpeakerAddons;

import java.util.ArrayList;
import java.util.List;

/**
 * Models a speaker device's state: playback, calibration, Dolby/DTS, karaoke, LED,
 * radio and alarm settings, plus shared constants and lists.
 */
public class SbxDevice extends SbxConnectionManager.Device {
    /**
     * These two fields are public static and not final. Any code may reassign them, and every
     * device sees the change. The SXFI_MODE constants below keep the values read at class
     * initialisation.
     */
    public static Integer STATE_IS_SXFI_DEVICE_NO = 0;
    public static Integer STATE_IS_SXFI_DEVICE_YES = 1;
    /**
     * SXFI_MODE_MOVIE and SXFI_MODE_MUSIC copy the two STATE_IS_SXFI_DEVICE values once, when the
     * class is initialised, giving 0 and 1. Reassigning those state fields later leaves these
     * modes unchanged. A mode value and a device-state value are also the same numbers, so an
     * Integer alone does not say which one it means.
     */
    public static final Integer SXFI_MODE_MOVIE = STATE_IS_SXFI_DEVICE_NO;
    public static final Integer SXFI_MODE_MUSIC = STATE_IS_SXFI_DEVICE_YES;
    public static final Integer SXFI_MODE_PCG = 2;
    public static final Integer SXFI_MODE_FPS = 3;
    /**
     * This index is static and shared by all devices. It starts at -1 until some code assigns it.
     */
    public static int MIXER_AUDIO_INDEX = -1;
    /**
     * This list is static, so one list is shared by every SbxDevice in the process rather than
     * held per device. Clearing or filling it for one device affects all of them. The raw type
     * accepts any element, so readers must cast, and a wrong element type fails only at the cast.
     */
    public static ArrayList MUSIC_FOLDER_LIST = new ArrayList();
    public static ArrayList MUSIC_FOLDER_ENTRY = new ArrayList();
    /**
     * The instance fields below have no initializer, so each starts at its Java default: null for
     * strings, lists, arrays and the Bitmap, 0 for numbers, and false for booleans. Callers must
     * handle null lists and arrays until the fields are set.
     */
    public String DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK;
    public boolean DEVICE_MODE_READY;
    public boolean DEVICE_DETACHMENT_SD1;
    public boolean DEVICE_DETACHMENT_SD2;
    public boolean DEVICE_DETACHMENT_SD3;
    public boolean DEVICE_DETACHMENT_SD4;
    public boolean DEVICE_DETACHMENT_USB1;
    public boolean DEVICE_DETACHMENT_USB2;
    public int BLUETOOTH_PLAYSTATE;
    public long BLUETOOTH_FILE_DURATION;
    public String BLUETOOTH_MIMETYPE;
    public String BLUETOOTH_TITLE;
    public String BLUETOOTH_ARTIST;
    public String BLUETOOTH_ALBUM;
    public String BLUETOOTH_GENRE;
    /**
     * The Bitmap is held by reference. Replacing album art means assigning a new object, and the
     * previous one stays in memory while anything else still refers to it.
     */
    public Bitmap BLUETOOTH_ALBUM_ART;
    public int SDCARD_PLAYSTATE;
    public int SDCARD_RECORD_STATE;
    public String SDCARD_PLAYBACK_FOLDER_NAME;
    public String SDCARD_PLAYBACK_FILE_NAME;
    public String SDCARD_PLAYBACK_MIMETYPE;
    public String SDCARD_PLAYBACK_TITLE;
    public String SDCARD_PLAYBACK_ARTIST;
    public String SDCARD_PLAYBACK_ALBUM;
    public String SDCARD_PLAYBACK_GENRE;
    public int SDCARD_PLAYBACK_ID;
    public int SDCARD_PLAYBACK_ALBUMART;
    public String SDCARD_PLAYBACK_URL;
    public String SDCARD_RECORD_PLAYBACK_FOLDER_NAME;
    public String SDCARD_RECORD_PLAYBACK_FILE_NAME;
    public String SDCARD_RECORD_PLAYBACK_FILE_SUBINFO;
    public long SDCARD_PLAYBACK_ELAPSE_TIME;
    public long SDCARD_PLAYBACK_DURATION_TIME;
    public long SDCARD_RECORD_PLAYBACK_ELAPSE_TIME;
    public long SDCARD_RECORD_ELAPSE_TIME;
    public long SDCARD_RECORD_DURATION_TIME;
    public long SDCARD_RECORD_REMAINING_TIME;
    public int SDCARD_PLAYBACK_MODE;
    public int SDCARD_SHUFFLE_MODE;
    public long SDCARD_MEMORY_SPACE_USED;
    public long SDCARD_MEMORY_SPACE_FREE;
    public int USB_PLAYSTATE;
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
    public boolean SPOTIFY_PLAYBACK_SUPPORT;
    public boolean SPOTIFY_PLAYBACK;
    public int SPOTIFY_PRESET_EMPTY_MASK;
    public int SPOTIFY_PRESET_NUM;
    public boolean SPOTIFY_PRESET_STREAMING_STATE;
    /**
     * This is a raw ArrayList, so its elements are untyped. Each read needs a cast, and a mismatch
     * shows up only as a ClassCastException at that point. The same holds for the other raw lists
     * in this class.
     */
    public ArrayList DATASTORE_SUPPORTED_ID;
    public int DATASTORE_DISTANCE_MAIN;
    public int DATASTORE_DISTANCE_SUB;
    public int DATASTORE_DISTANCE_UNIT;
    public int AUX_PLAYSTATE;
    public ArrayList<MusicPlaylistItem> MUSIC_PLAYLIST;
    /**
     * Assigning MUSIC_PLAYLIST to this field shares one list object, so later edits through either
     * field show in both. A separate snapshot needs a new ArrayList built from the source list.
     */
    public ArrayList<MusicPlaylistItem> MUSIC_PLAYLIST_BACKUP;
    public ArrayList<BluzManagerData.RemoteMusicFolder> MUSIC_FOLDER;
    public int MUSIC_PLAYLIST_PLAYPOSITION;
    public int MUSIC_PLAYLIST_LOADPOSITION;
    public int MUSIC_FOLDER_LEVEL;
    public int MUSIC_FOLDER_NUM;
    public int MUSIC_FOLDER_SCROLL_COUNTER;
    public int MUSIC_FOLDER_CURRENT_SCROLL_LVL;
    public ArrayList<SpeakerAddons> SPEAKER_ADDONS_LIST;
    public int SPEAKER_ADDONS_SPACE_TOTAL;
    public int SPEAKER_ADDONS_SPACE_USED;
    public int SPEAKER_ADDONS_ACTIVE_ID;
    public int SPEAKER_ADDONS_STATUS_MASK;
    /**
     * Despite the prefix, this flag and the next two are instance fields, so each device keeps its
     * own values.
     */
    public boolean sIsFirstTimeConnect;
    public boolean sIsDeviceDirty;
    public boolean sIsProfileDirty;
    /**
     * This array is null until assigned, and no length is fixed here. Readers should check the
     * length before indexing a gain.
     */
    public float[] EQGAINS;
    public int EQPRESETINDEX;
    public boolean EQ_ENABLED;
    public boolean SVM_ENABLE;
    public float SVM_PLUS_MODE;
    public float SVM_MODE_STRENGTH;
    public boolean DIALOG_PLUS_ENABLE;
    public float DIALOG_PLUS_MODE;
    public float DIALOG_PLUS_STRENGTH;
    public boolean CMSS_ENABLE;
    public float CMSS_MODE;
    public float CMSS_IMMERSION;
    public boolean ENABLE_XFI;
    public boolean XFI;
    public boolean ENABLE_SUPER_WIDE;
    public boolean SUPER_WIDE;
    public boolean DOLBY_ENABLE;
    public boolean DOLBY;
    public boolean ENABLE_XFI_SUPER_WIDE;
    public boolean XFI_SUPER_WIDE;
    public boolean ENABLE_NIGHT_MODE;
    public boolean NIGHT_MODE;
    public boolean IS_KATANA_MUSIC;
    /**
     * This field is a separate array reference from EQGAINS. Assigning one to the other makes both
     * names point at the same array, so a later gain change would alter both.
     */
    public float[] LAST_CUSTOM_EQ;
    public boolean LIGHTING_ENABLED;
    public ArrayList MALCOLM_SUPPORTED_PROFILE_INFO_LIST;
    public ArrayList<MalcolmProfileInfoItem> MALCOLM_PROFILE_INFO_DETAIL_LIST;
    public int MALCOLM_ACTIVE_PROFILE_INDEX;
    public boolean HEADSET_STATE;
    /**
     * As a boolean, the connection mode can take only two values.
     */
    public boolean CONNECTION_MODE;
    public int CALIBRATION_CHANNEL_MASK;
    public int CALIBRATION_NO_OF_SUPPORTED_CHANNEL;
    public ArrayList CALIBRATION_LIST_OF_SUPPORTED_ID;
    public boolean CALIBRATION_DELAY_SUPPORT;
    public boolean CALIBRATION_LEVEL_SUPPORT;
    public boolean CALIBRATION_CHANNEL_SUPPORT;
    public boolean CALIBRATION_INTERVAL_SUPPORT;
    public boolean CALIBRATION_DURATION_SUPPORT;
    public ArrayList CALIBRATION_LEVEL;
    public ArrayList CALIBRATION_DELAY;
    public int CALIBRATION_MIN_DELAY_SUPPORTED;
    public int CALIBRATION_MAX_DELAY_SUPPORTED;
    public float CALIBRATION_MIN_LEVEL_SUPPORTED;
    public float CALIBRATION_MAX_LEVEL_SUPPORTED;
    public int CALIBRATION_SUB_MIN_DELAY_SUPPORTED;
    public int CALIBRATION_SUB_MAX_DELAY_SUPPORTED;
    public float CALIBRATION_SUB_MIN_LEVEL_SUPPORTED;
    public float CALIBRATION_SUB_MAX_LEVEL_SUPPORTED;
    public float CALIBRATION_LEVEL_STEP_SIZE;
    public int CALIBRATION_DELAY_STEP_SIZE;
    public int CALIBRATION_MIN_DURATION_SUPPORTED;
    public int CALIBRATION_MAX_DURATION_SUPPORTED;
    public int CALIBRATION_MIN_INTERVAL_SUPPORTED;
    public int CALIBRATION_MAX_INTERVAL_SUPPORTED;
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
    public boolean CALIBRATION_LEVEL_READY;
    public boolean CALIBRATION_DELAY_READY;
    public int CALIBRATION_MODE;
    public int CALIBRATION_MODE_FLAG;
    public int SUBSET_NO_OF_PAIRED_SATELLITE;
    public int SUBSET_NO_OF_PAIRED_SUBWOOFER;
    public int SUBSET_STS_LINK_STATUS;
    public int SUBSET_STATUS_MASK;
    public int SUBSET_LINKING_MODE;
    public boolean SUBSET_ALIVE_GONE;
    public boolean INDICATION_SUPPORTED;
    public int INDICATION_SUPPORTED_COUNT;
    public ArrayList INDICATION_SUPPORTED_LIST;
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
    public boolean DOLBY_MOVIE_SUPPORT;
    public boolean DOLBY_MUSIC_SUPPORT;
    public boolean DOLBY_NIGHT_SUPPORT;
    public int DTS_CONTROL_SUPPORT_MASK;
    public boolean DTS_DIALOG_NORMALIZATION_SUPPORT;
    /**
     * This field holds only true or false. The numeric level and its bounds are kept in the int
     * fields below it.
     */
    public boolean DTS_DIALOG_NORMALIZATION_SUPPORT_LEVEL;
    public boolean DTS_DYNAMIC_RANGE_COMPRESSION;
    public boolean DTS_DYNAMIC_RANGE_COMPRESSION_SCALE_FACTOR;
    public boolean DTS_NEURAL_X;
    public boolean DTS_DIALOG_NORMALIZATION_ENABLE;
    public boolean DTS_DIALOG_NORMALIZATION_AVAILABLE;
    public boolean DTS_DYNAMIC_RANGE_COMPRESSION_ENABLE;
    public boolean DTS_NEURAL_X_ENABLE;
    public boolean DTS_SUPER_WIDE;
    public int DTS_VIRTUALIZATION_CURRENT_CONFIG;
    public int DTS_VIRTUALIZATION_CURRENT_SPEAKER_MODE;
    public int DTS_VIRTUALIZATION_CURRENT_HEADPHONE_MODE;
    public int DTS_DIALOG_NORMALIZATION_LEVEL;
    public int DTS_DIALOG_NORMALIZATION_LEVEL_STEP;
    public int DTS_DIALOG_NORMALIZATION_LEVEL_MIN;
    public int DTS_DIALOG_NORMALIZATION_LEVEL_MAX;
    public int DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL;
    public int DTS_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_LEVEL_STEP;
    public boolean SUPER_XFI_ENABLE;
    public boolean SUPER_XFI;
    public boolean XFI_NIGHT_ENABLE;
    public boolean XFI_NIGHT;
    public boolean POWER_ON_OFF_ENABLE;
    public boolean POWER_ON_OFF;
    public boolean IS_NORMAL_VERSION;
    public int FILTER_ID;
    public ArrayList FILTER_SUPPORT_LIST;
    public boolean IS_UNSUPPORTED_FILTER;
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
    public int ADVANCED_SUBFEATURE_SUPPORT_MASK;
    public ArrayList MALCOLM_SUBFEATURE_SUPPORT_LIST;
    /**
     * A long holds up to 64 flag bits, twice what the int masks in this class can carry. Narrowing
     * it to int drops bits 32 to 63.
     */
    public long MALCOLM_SUBFEATURE_SUPPORT_BITMASK;
    public ArrayList<Integer> MALCOLM_COMMANDID_LIST;
    public ArrayList SPEAKER_PRESET_SUPPORTED_LIST;
    public int SPEAKER_ACTIVE_PRESET_CTRL;
    public String DEVICE_NAME;
    public int DEVICE_NAME_TYPE;
    public ArrayList DEVICE_NAME_SUPPORT;
    public int NUMBER_OF_LED;
    public ArrayList<Integer> LED_POSITION_INFO_MASK;
    public ArrayList<Integer> LED_POSITION_INFO_INDEX;
    public int LED_ENABLE;
    public boolean LED_ON_OFF;
    public int LED_CURRENT_MODE;
    public int LED_CUSTOMIZATION_START_INDEX;
    public int LED_CURRENT_CUSTOMIZATION;
    public ArrayList<Integer> LED_SUPPORTED_MODES;
    public ArrayList<Integer> LED_SUPPORTED_MODE_CUSTOMIZATION;
    public String LED_PROFILE_NAME;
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
    public List<Integer> RADIO_SCANNED_CHANNEL_LIST;
    public List<Integer> RADIO_FAVOURITE_CHANNEL_LIST;
    public List<Integer> RADIO_CURRENT_BAND_PROFILE;
    public List<AlarmEntryItem> ALARM_ENTRY_LIST;
    /**
     * This array is null until assigned, and this class fixes no length for it. Code that indexes
     * it by day should check the array's length first.
     */
    public boolean[] ALARM_DAYS_ON_REPEAT;
    public int ALARM_MUSIC_SOURCE;
    public int ALARM_SELECTED_RADIO_CHANNEL;
    public boolean ALARM_RADIO_MUTE;
    public boolean ALARM_12_HR_TIME_FORMAT;
    public boolean ALARM_IS_RINGING;
    public boolean IS_DEVICE_RESET;

}
