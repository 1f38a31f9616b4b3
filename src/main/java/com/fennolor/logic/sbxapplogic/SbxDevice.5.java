package com.fennolor.logic.sbxapplogic;

import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * Cached state of one device, kept in public mutable fields; reset() puts them back to their
 * defaults.
 */
public class SbxDevice extends SbxConnectionManager.Device {
    /**
     * Static, so one list is shared by every SbxDevice. A reset on any instance clears it for all
     * of them, and it is cleared in place under its own monitor rather than replaced.
     */
    public static ArrayList MUSIC_FOLDER_LIST;
    public static ArrayList MUSIC_FOLDER_ENTRY;
    public int RADIO_CURRENT_CHANNEL;
    public int BATTERY_LEVEL;
    public boolean BATTERY_CHARGING;
    public boolean BATTERY_LOW;
    public int MAX_PAYLOAD_SIZE;
    public String FIRMWARE_VERSION;
    public String FIRMWARE_VERSION_DESC;
    public String SERIAL_NUMBER_STRING;
    public String FIRMWARE_VERSION_V2;
    public String FIRMWARE_VERSION_DESC_V2;
    public String SERIAL_NUMBER_STRING_V2;
    public String MAC_ADDRESS;
    public int FIRMWARE_NEW;
    public int FIRMWARE_STATE;
    public long FIRMWARE_LAST_CHECK_DATE;
    public int FIRMWARE_FLAG;
    public boolean FIRMWARE_AUTO_UPDATE_SUPPORT;
    public boolean FIRMWARE_SUPPORT_LAST_CHECK;
    public int FIRMWARE_FLAG_CONSTRAINTS;
    public boolean IS_NEW_FIRMWARE;
    public boolean FW_UPTODATE;
    public boolean FW_UPDATE_REMINDER;
    public int NUMBER_OF_PERIPHERAL_AVAILABLE;
    public ArrayList<Integer> PERIPHERAL_INDEX_LIST;
    public ArrayList<Integer> PERIPHERAL_TYPE_LIST;
    public ArrayList<PeripheralItem> PERIPHERAL_ITEM_LIST;
    public ArrayList<ConnectedItem> DISCOVERED_CONNECTED_DEVICE_LIST;
    public ArrayList<ConnectedItem> DISCOVERED_SUB_CONNECTED_DEVICE_LIST;
    public int SUBWOOFER_CONNECTED_COUNT;
    public int SUBWOOFER_FW_ID;
    public int SUBWOOFER_FW_UPDATE_STATE;
    public int SUBWOOFER_FW_UPDATE_PARAM;
    public int SUBWOOFER_LINK_OFF;
    public String SUBWOOFER_FIRMWARE_VERSION;
    public boolean ENABLE_MASTER_MUTE;
    public boolean ENABLE_MIC_MUTE;
    public boolean ENABLE_AXX;
    public boolean ENABLE_VXX;
    public boolean ENABLE_MEGAPHONE;
    public boolean ENABLE_BUTTON_PLAY_PAUSE;
    public boolean ENABLE_BUTTON_PREVIOUS_FILE;
    public boolean ENABLE_BUTTON_NEXT_FILE;
    public boolean ENABLE_BUTTON_PREVIOUS_FOLDER;
    public boolean ENABLE_BUTTON_NEXT_FOLDER;
    public boolean ENABLE_BUTTON_VOICE_RECORD;
    public boolean MASTER_MUTE;
    public boolean MIC_MUTE;
    public int ROAR;
    public int[] ROAR_SUPPORT_STATE;
    public ArrayList<Integer> ROAR_LIST;
    public boolean AXX;
    public boolean VXX;
    public boolean MEGAPHONE;
    public boolean BUTTON_PLAY_PAUSE;
    public boolean BUTTON_VOICE_RECORD;
    public ArrayList<AudioPreset.PRESETS> VOICE_PRESET_LIST;
    public int VOICEFX_INDEX;
    public int VOICEFX_PREVIEW;
    public int MEGAPHONEFX_INDEX;
    public int MEGAPHONEFX_PREVIEW;
    public int MEGAPHONEFX_SHORTCUT_INDEX;
    public boolean MEGAPHONE_REVERB_ENABLE;
    public int MEGAPHONE_REVERB_PARAM1;
    public int MEGAPHONE_REVERB_PARAM2;
    public int MEGAPHONE_REVERB_PARAM3;
    public int MEGAPHONE_BTPROFILE_UUID;
    public String MEGAPHONE_FIRMWARE_VERSION;
    public boolean BT_AUTO_CONNECT;
    public int VOICE_PROMPT;
    public int VOICE_PROMPT_MODE_COUNT;
    public ArrayList<Integer> VOICE_PROMPT_LIST;
    public boolean AUTO_SHUTDOWN;
    public boolean AUTO_SLEEP;
    public long BUTTON_SUPPORT_MASK;
    public long BUTTON_STATUS_SUPPORT_MASK;
    public long BUTTON_STATE_MASK;
    public long BUTTON_ENABLE_MASK;
    public ArrayList BUTTON_SUPPORT_LIST;
    public ArrayList BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST;
    public int BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION;
    public ArrayList BUTTON_NIGHT_SUPPORTED_OPTION_LIST;
    public int BUTTON_NIGHT_ACTIVE_OPTION;
    public String WIFI_SSID;
    public String WIFI_PASSWORD;

    /**
     * Returns every cached field of this device to its default, including fields inherited from
     * SbxConnectionManager.Device. Not every default is zero, false or null: several flags start
     * true and several indices start at -1, so a reset state can be told apart from a reported
     * value of 0. The method takes no lock of its own; only the collections cleared inside
     * synchronized blocks are guarded.
     */
    public void reset() {
        Log.d("SbxDevice", "reset");

        // -1 rather than 0, so a reported level of 0 stays distinct from having no reading since
        // the reset.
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
        MAC_ADDRESS = null;
        FIRMWARE_NEW = 0;
        FIRMWARE_STATE = 0;
        FIRMWARE_LAST_CHECK_DATE = 0;
        FIRMWARE_SUPPORT_LAST_CHECK = false;
        // Auto update support, new firmware and the update reminder default to true, not false.
        // After a reset they stay set until a later value replaces them.
        FIRMWARE_AUTO_UPDATE_SUPPORT = true;
        FIRMWARE_FLAG = 0;
        FIRMWARE_FLAG_CONSTRAINTS = 0;
        IS_NEW_FIRMWARE = true;
        FW_UPTODATE = false;

        FW_UPDATE_REMINDER = true;

        NUMBER_OF_PERIPHERAL_AVAILABLE = 0;
        // Lists here are replaced with new empty instances, so they are never null after a reset,
        // but references taken before it keep the old contents.
        PERIPHERAL_INDEX_LIST = new ArrayList<Integer>();
        PERIPHERAL_TYPE_LIST = new ArrayList<Integer>();
        PERIPHERAL_ITEM_LIST = new ArrayList<PeripheralItem>();

        DISCOVERED_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();
        DISCOVERED_SUB_CONNECTED_DEVICE_LIST = new ArrayList<ConnectedItem>();

        SUBWOOFER_CONNECTED_COUNT = 0;
        // -1 keeps "no update state" apart from a reported state of 0.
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
        // Null rather than an empty array, unlike the list fields around it, so readers must check
        // for null before indexing.
        ROAR_SUPPORT_STATE = null;
        ROAR_LIST = new ArrayList<Integer>();

        AXX = false;
        VXX = false;
        MEGAPHONE = false;
        BUTTON_PLAY_PAUSE = false;
        BUTTON_VOICE_RECORD = false;
        VOICEFX_INDEX = 0;
        // -1 marks no preview, since 0 is the default index for VOICEFX_INDEX and
        // MEGAPHONEFX_INDEX. MEGAPHONEFX_SHORTCUT_INDEX uses the same -1 for none.
        VOICEFX_PREVIEW = -1;
        MEGAPHONEFX_INDEX = 0;
        MEGAPHONEFX_PREVIEW = -1;
        MEGAPHONEFX_SHORTCUT_INDEX = -1;
        MEGAPHONE_REVERB_ENABLE = false;
        MEGAPHONE_REVERB_PARAM1 = 0;
        MEGAPHONE_REVERB_PARAM2 = 0;
        MEGAPHONE_REVERB_PARAM3 = 0;
        // A nonzero default; unlike the other megaphone fields, this one is not cleared to 0.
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
        // -1 marks no active option; the matching supported option lists start empty.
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
        FEATURE_CTRL_ENABLE_MASK = 0;
        FEATURE_CTRL_INFO_MASK = 0;
        FEATURE_CTRL_AUTOSLEEP_DETAIL = 0;
        FEATURE_CTRL_AUTOSLEEP_DETAIL_AVENGER = 0;

        // Collections that other code may hold a reference to are cleared in place under their own
        // lock, so holders see the empty list. Readers should synchronize on the same object.
        // Lists assigned with a new ArrayList elsewhere in this method are swapped instead, so an
        // old reference to one of those keeps its old contents.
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
        // The maximum defaults to 30, not 0 like the master, speaker and subwoofer maxima. A
        // headphone range of 0 to 30 therefore exists before the device reports one. The mic input
        // maximum below follows the same rule.
        HEADPHONE_LEVEL_MAX = 30.0F;
        HEADPHONE_LEVEL_MIN = 0;
        HEADPHONE_STEP = 0;
        HEADPHONE_MUTE = false;
        MIC_INPUT_LEVEL = 0;
        MIC_INPUT_LEVEL_MAX = 30.0F;
        MIC_INPUT_LEVEL_MIN = 0;
        MIC_INPUT_STEP = 0;
        MIC_INPUT_MUTE = false;

        // The active mode and its index both start at -1, so neither is confused with a reported
        // 0.
        ACTIVE_DEVICE_MODE = -1;
        ACTIVE_DEVICE_MODE_INDEX = -1;
        DEVICE_MODE_LIST_MASK = 0;
        ACTIVE_LIBRE_MODE = -1;

        WIFI_SSID = null;
        WIFI_PASSWORD = null;
        WIFI_SECURITY = 0;
        WIFI_ACTIVE_TYPE = 0;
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

        // Bluetooth is the only source mode enabled by default; every other mode and every output
        // starts disabled.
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
        ENABLE_OUTPUT_SPEAKER = false;
        ENABLE_OUTPUT_BT_HEADPHONE = false;
        ENABLE_OUTPUT_RCA_OUT = false;
        ACTIVE_OUTPUT_SOURCE_MASK = 0;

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

        // Mode readiness starts true, while every detachment flag starts false.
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
        // Resets to an empty string while the other Bluetooth text fields reset to null. A reader
        // that checks only for null sees a non-null artist right after a reset.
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
        // -999 for both distances and -1 for the unit mark them as unset, so a real distance of 0
        // is not mistaken for the reset value.
        DATASTORE_DISTANCE_MAIN = -999;
        DATASTORE_DISTANCE_SUB = -999;
        DATASTORE_DISTANCE_UNIT = -1;

        // The aux play state resets to 2, unlike the Bluetooth, SD card and USB play states, which
        // reset to -1.
        AUX_PLAYSTATE = 2;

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
        // The load position starts at -1 while the play position starts at 0. The folder number
        // and folder level also start at -1.
        MUSIC_PLAYLIST_LOADPOSITION = -1;
        MUSIC_FOLDER_NUM = -1;
        MUSIC_FOLDER_LEVEL = -1;
        MUSIC_FOLDER_SCROLL_COUNTER = 0;
        MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;
        // These two lists are static, so this clears folder state seen through every SbxDevice,
        // not only through this one.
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
        // Together with sIsFirstTimeConnect, these are set to true rather than cleared by a reset.
        sIsDeviceDirty = true;
        sIsProfileDirty = true;

        // A fresh zero-filled array whose length follows SoundProfileEffectData.NUM_OF_BANDS, so
        // changing that constant resizes the gains on the next reset.
        EQGAINS = new float[SoundProfileEffectData.NUM_OF_BANDS];
        EQPRESETINDEX = 0;
        EQ_ENABLED = false;
        SVM_ENABLE = false;
        // The SVM Plus mode defaults to 2.0, while its strength and the Dialog Plus mode and
        // strength default to 0.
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
        // This combined enable defaults to true, while the separate super wide and XFI enables
        // default to false.
        ENABLE_XFI_SUPER_WIDE = true;
        XFI_SUPER_WIDE = false;
        ENABLE_NIGHT_MODE = false;
        // A fresh array of 10 zeros; its length is fixed here rather than taken from NUM_OF_BANDS.
        LAST_CUSTOM_EQ = new float[10];
        NIGHT_MODE = false;
        MALCOLM_ACTIVE_PROFILE_INDEX = -1;
        synchronized (SPEAKER_PRESET_SUPPORTED_LIST) {
            SPEAKER_PRESET_SUPPORTED_LIST.clear();
        }
        SPEAKER_ACTIVE_PRESET_CTRL = 0;
        DEVICE_NAME = null;
        DEVICE_NAME_TYPE = 0;
        DEVICE_NAME_SUPPORT = new ArrayList<>();
        LED_CURRENT_MODE = 0;
        LED_ENABLE = 0;
        LED_ON_OFF = false;
        LED_PROFILE_NAME = null;
        LED_SUPPORTED_MODES = new ArrayList<>();
        LED_GROUP_INDEX = new ArrayList<>();
        LED_CUSTOMIZATION_COLOUR_VALUE = new ArrayList<>();
        LED_SUPPORTED_MODE_CUSTOMIZATION = new ArrayList<>();
        LED_CUSTOMIZATION_START_INDEX = 0;
        RADIO_SCANNED_CHANNEL_LIST = new ArrayList<>();
        RADIO_FAVOURITE_CHANNEL_LIST = new ArrayList<>();
        RADIO_CURRENT_CHANNEL = 0;
        RADIO_CURRENT_BAND_PROFILE = new ArrayList<>();
        ALARM_ENTRY_LIST = new ArrayList<>();
        // Empty rather than null, so a loop over it runs zero times. Any index access throws until
        // a real array is assigned.
        ALARM_DAYS_ON_REPEAT = new boolean[0];
        ALARM_MUSIC_SOURCE = -1;
        ALARM_SELECTED_RADIO_CHANNEL = 0;
        ALARM_RADIO_MUTE = false;
        ALARM_IS_RINGING = false;
        IS_DEVICE_RESET = false;
        ALARM_12_HR_TIME_FORMAT = false;
    }
}
