package com.fennolor.logic.sbxapplogic;

import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * Device state model. Fields declared here start from their initializers. Fields assigned in the
 * constructor without a declaration here are inherited from SbxConnectionManager.Device, so the
 * constructor body is what puts them in a known state.
 */
public class SbxDevice extends SbxConnectionManager.Device {
    /**
     * Static and not final, so it is shared by every instance. Each new device copies whatever
     * value it holds at construction into IS_SXFI_DEVICE.
     */
    public static Integer STATE_IS_SXFI_DEVICE_UNKNOWN = -1;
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
     * ID, VENDOR and BATTERY_LEVEL stay at -1 until they are assigned, so readers must handle a
     * negative value.
     */
    public int VENDOR = -1;
    public int BATTERY_LEVEL = -1;
    public boolean BATTERY_CHARGING = false;
    public boolean BATTERY_LOW = false;

    /**
     * Stays 0 until the device reports a size. Anything that sizes or splits a payload by this
     * value before then works with zero.
     */
    public int MAX_PAYLOAD_SIZE = 0;

    public String FIRMWARE_VERSION = null;
    public String FIRMWARE_VERSION_DESC = null;
    public String SERIAL_NUMBER_STRING = null;
    public String FIRMWARE_VERSION_V2 = null;
    public String FIRMWARE_VERSION_DESC_V2 = null;
    public String SERIAL_NUMBER_STRING_V2 = null;

    public String PRODUCT_AUTH_ID_V2 = null;

    public int DEVICE_CLASS_BITMASK = 0;

    /**
     * Raw list: elements come out as Object and need a cast, and nothing here limits what type is
     * added.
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
    public int FIRMWARE_STATE = 0;
    public long FIRMWARE_LAST_CHECK_DATE = 0;
    public int FIRMWARE_FLAG = 0;
    /**
     * FIRMWARE_AUTO_UPDATE_SUPPORT, IS_NEW_FIRMWARE and FW_UPDATE_REMINDER start true, unlike the
     * other firmware flags, and stay true until something clears them.
     */
    public boolean FIRMWARE_AUTO_UPDATE_SUPPORT = true;
    public boolean FIRMWARE_SUPPORT_LAST_CHECK = false;
    public int FIRMWARE_FLAG_CONSTRAINTS = 0;

    public boolean IS_NEW_FIRMWARE = true;
    public boolean FW_UPTODATE = false;
    public boolean FW_UPDATE_REMINDER = true;

    // ----------------------------------------
    // END OF FIRMWARE SECTION

    public int NUMBER_OF_PERIPHERAL_AVAILABLE = 0;

    /**
     * These three lists start empty and are filled separately. Nothing here ties their sizes
     * together.
     */
    public ArrayList<Integer> PERIPHERAL_INDEX_LIST = new ArrayList<Integer>();
    public ArrayList<Integer> PERIPHERAL_TYPE_LIST = new ArrayList<Integer>();
    public ArrayList<PeripheralItem> PERIPHERAL_ITEM_LIST = new ArrayList<PeripheralItem>();

    public ArrayList<ConnectedItem> DISCOVERED_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();
    public ArrayList<ConnectedItem> DISCOVERED_SUB_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();

    public int SUBWOOFER_CONNECTED_COUNT = 0;
    public int SUBWOOFER_FW_ID = 0;
    public int SUBWOOFER_FW_UPDATE_STATE = -1;
    public int SUBWOOFER_FW_UPDATE_PARAM = 0;
    public int SUBWOOFER_LINK_OFF = 0;
    public String SUBWOOFER_FIRMWARE_VERSION = null;

    // -----------------------------------------------------------------------------
    // ----------------------------------------
    // BUNDLE SECTION
    // ----------------------------------------

    public boolean ENABLE_MASTER_MUTE = false;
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
     * Starts as null, not as an empty array, so readers must null-check it. ROAR_LIST starts as an
     * empty list instead.
     */
    public int[] ROAR_SUPPORT_STATE = null;
    public ArrayList<Integer> ROAR_LIST = new ArrayList<Integer>();

    // BUTTON
    public boolean AXX = false;
    public boolean VXX = false;
    public boolean MEGAPHONE = false;
    public boolean BUTTON_PLAY_PAUSE = false;
    public boolean BUTTON_VOICE_RECORD = false;
    public ArrayList<AudioPreset.PRESETS> VOICE_PRESET_LIST = new ArrayList<AudioPreset.PRESETS>();
    public int VOICEFX_INDEX = 0;
    public int VOICEFX_PREVIEW = -1;
    public int MEGAPHONEFX_INDEX = 0;
    public int MEGAPHONEFX_PREVIEW = -1;
    public int MEGAPHONEFX_SHORTCUT_INDEX = -1;
    public boolean MEGAPHONE_REVERB_ENABLE = false;
    public int MEGAPHONE_REVERB_PARAM1 = 0;
    public int MEGAPHONE_REVERB_PARAM2 = 0;
    public int MEGAPHONE_REVERB_PARAM3 = 0;
    public int MEGAPHONE_BTPROFILE_UUID = 4382;
    public String MEGAPHONE_FIRMWARE_VERSION = null;

    public boolean BT_AUTO_CONNECT = false;

    public int VOICE_PROMPT = -1;
    public int VOICE_PROMPT_MODE_COUNT = 0;
    public ArrayList<Integer> VOICE_PROMPT_LIST = new ArrayList<Integer>();

    public boolean AUTO_SHUTDOWN = false;
    public boolean AUTO_SLEEP = false;
    // BUTTON SUPPORT
    public long BUTTON_SUPPORT_MASK = 0;
    public long BUTTON_STATUS_SUPPORT_MASK = 0;
    public long BUTTON_STATE_MASK = 0;
    public long BUTTON_ENABLE_MASK = 0;

    // ----------------------------------------
    // END OF BUNDLE SECTION

    public ArrayList BUTTON_SUPPORT_LIST = new ArrayList<>();
    public ArrayList BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST = new ArrayList<>();
    /**
     * -1 until an active option is known. Index 0 is a real position in the supported-option list.
     */
    public int BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = -1;

    // -----------------------------------------------------------------------------

    // WIFI SSID
    public String WIFI_SSID = null;


    /**
     * The implicit super() runs before this body, so these assignments override whatever the
     * superclass constructor set for the same fields. Every list and array below is created fresh
     * here, so no two devices share one.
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
        // -1 sets every bit of the mask, so every bit tests as set until a real mask is assigned.
        // The other FEATURE_CTRL masks start with no bits set.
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
        // The speaker range starts as 0 to 0, as do What U Hear and subwoofer, while most other
        // channels start as 0 to 30. Code that clamps or scales by these bounds gets a zero-width
        // range until the device reports real ones.
        SPEAKER_LEVEL = 0.0F;
        SPEAKER_LEVEL_MAX = 0.0F;
        SPEAKER_LEVEL_MIN = 0.0F;
        // Every STEP field starts at 0.0F. Float division by an unset step yields Infinity or NaN
        // rather than throwing, so callers must check for zero first.
        SPEAKER_STEP = 0.0F;
        // Each progress mapper has 101 entries, all 0.0F, so it can be indexed by every integer
        // from 0 through 100 inclusive. Index 101 throws ArrayIndexOutOfBoundsException.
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
        // The default range is 0.0F to 30.0F. With a step of 0.0F, no step count can be derived
        // until a step is set.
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
        // Bluetooth and OTT playback start enabled. Every other device mode starts disabled until
        // the device reports otherwise.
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
        // Starts true, while the SD and USB detachment flags below start false.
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
        // Bluetooth metadata starts as empty strings, but SD card and USB metadata starts as null.
        // An isEmpty() check on the SD or USB fields throws NullPointerException until they are
        // set.
        BLUETOOTH_MIMETYPE = "";
        BLUETOOTH_TITLE = "";
        BLUETOOTH_ARTIST = "";
        BLUETOOTH_ALBUM = "";
        BLUETOOTH_GENRE = "";
        BLUETOOTH_ALBUM_ART = null;

        // SD CARD Playback
        SDCARD_PLAYSTATE = -1;
        SDCARD_RECORD_STATE = -1;
        // Unlike the Bluetooth fields, these strings start as null and need a null check before
        // use.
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
        // DATASTORE_DISTANCE_MAIN uses -1 as its unset value, but the SUB and UNIT fields use
        // -999. A check for "not set" must test the value that matches each field.
        DATASTORE_DISTANCE_MAIN = -1;
        DATASTORE_DISTANCE_SUB = -999;
        DATASTORE_DISTANCE_UNIT = -999;

        // Starts at 2, not the -1 used by the SD card and USB play states, so -1 cannot detect an
        // unset AUX state.
        AUX_PLAYSTATE = 2;

        MUSIC_PLAYLIST = new ArrayList<>();
        MUSIC_PLAYLIST_BACKUP = new ArrayList<>();
        MUSIC_FOLDER = new ArrayList<>();
        // PLAYPOSITION starts at 0 while MUSIC_PLAYLIST is still empty, so
        // get(MUSIC_PLAYLIST_PLAYPOSITION) throws IndexOutOfBoundsException until the list is
        // filled. LOADPOSITION, the folder level and the folder count use -1 instead.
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

        // A new device starts with all three flags set, so it counts as first-time and dirty until
        // something clears them.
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
        // ENABLE_XFI_SUPER_WIDE starts true while the other ENABLE_ flags in this group start
        // false.
        ENABLE_XFI_SUPER_WIDE = true;
        XFI_SUPER_WIDE = false;
        ENABLE_NIGHT_MODE = false;
        NIGHT_MODE = false;
        IS_KATANA_MUSIC = false;
        // Fixed at 10 entries whatever NUM_OF_BANDS is. Copies between this array and EQGAINS must
        // bound the index by the shorter of the two lengths.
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
        // Every calibration minimum and maximum starts at 0, so each supported range is a single
        // value until the device reports one.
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
        // Starts true, unlike the DTS support and enable flags around it.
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
        // A zero-length array, not null, so its length is safe to read. Any index throws
        // ArrayIndexOutOfBoundsException until a sized array is assigned.
        ALARM_DAYS_ON_REPEAT = new boolean[0];
        ALARM_MUSIC_SOURCE = -1;
        ALARM_SELECTED_RADIO_CHANNEL = 0;
        ALARM_RADIO_MUTE = false;
        ALARM_12_HR_TIME_FORMAT = false;
        ALARM_IS_RINGING = false;

        IS_DEVICE_RESET = false;
        Log.d("Sbx Device", "Created");
    }
}
