package com.fennolor.logic.sbxapplogic;
import com.fennolor.lib.protocolmgr.definitions.AudioPreset;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * This class holds per-device state as public mutable fields. The constructor gives each field a
 * default, then copies the identity fields from the base Device it wraps.
 */
public class SbxDevice extends SbxConnectionManager.Device {

    /**
     * This tag is an instance field, not a static one, but it holds the same class name for every
     * instance.
     */
    private final String TAG = SbxDevice.class.getSimpleName();

    /**
     * This value marks that IS_SXFI_DEVICE has not been determined yet. Both are boxed Integer
     * objects, so compare them with equals() rather than ==.
     */
    public static Integer STATE_IS_SXFI_DEVICE_UNKNOWN = -1;

    public int ID;
    public int VENDOR;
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
    public String PRODUCT_AUTH_ID_V2;
    public int DEVICE_CLASS_BITMASK;
    /**
     * This is a raw list, but it is always created as an ArrayList<Integer>. Elements read from it
     * need a cast, and the compiler does not check what is added.
     */
    public ArrayList DEVICE_CLASS_LIST;
    /**
     * This is a boxed Integer with three states: the unknown marker, or a value stored later.
     * Unboxing it into an int would throw if it were ever set to null.
     */
    public Integer IS_SXFI_DEVICE;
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
    /**
     * This raw list is created as an ArrayList<Integer>, as is the superwide option list below it.
     */
    public ArrayList BUTTON_SUPPORT_LIST;
    public ArrayList BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST;
    public int BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION;

    public String WIFI_SSID;

    /**
     * The implicit super() runs first, so every value set below replaces whatever the base Device
     * constructor left in these fields. Only the five identity fields at the end come from dev,
     * and dev must not be null because it is dereferenced there.
     */
    public SbxDevice (SbxConnectionManager.Device dev) {
        this.ID = -1;
        this.VENDOR = -1;
        // ID, VENDOR and BATTERY_LEVEL start at -1, so a default can be told apart from a real 0.
        this.BATTERY_LEVEL = -1;
        this.BATTERY_CHARGING = false;
        this.BATTERY_LOW = false;
        // This starts at zero, so any code that splits data into chunks by this size must check
        // for zero before dividing.
        this.MAX_PAYLOAD_SIZE = 0;
        this.FIRMWARE_VERSION = null;
        this.FIRMWARE_VERSION_DESC = null;
        this.SERIAL_NUMBER_STRING = null;
        this.FIRMWARE_VERSION_V2 = null;
        this.FIRMWARE_VERSION_DESC_V2 = null;
        this.SERIAL_NUMBER_STRING_V2 = null;
        this.PRODUCT_AUTH_ID_V2 = null;
        this.DEVICE_CLASS_BITMASK = 0;
        // Every list field starts as an empty list rather than null, so size() and iteration work
        // before anything is added.
        this.DEVICE_CLASS_LIST = new ArrayList<Integer>();
        // This starts as the shared unknown marker rather than a yes or no answer.
        this.IS_SXFI_DEVICE = STATE_IS_SXFI_DEVICE_UNKNOWN;
        this.MAC_ADDRESS = null;

        this.FIRMWARE_NEW = 0;
        this.FIRMWARE_STATE = 0;
        this.FIRMWARE_LAST_CHECK_DATE = 0;
        this.FIRMWARE_FLAG = 0;
        // Unlike most flags in this class, auto-update support, the new-firmware flag and the
        // update reminder all start true.
        this.FIRMWARE_AUTO_UPDATE_SUPPORT = true;
        this.FIRMWARE_SUPPORT_LAST_CHECK = false;
        this.FIRMWARE_FLAG_CONSTRAINTS = 0;
        // The firmware timestamp and counters start at zero, which a reader cannot tell apart from
        // a stored zero.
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
        // The update state starts at -1, while the other subwoofer counters start at 0.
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
        // This is the only primitive array this constructor leaves null. Any read of its length or
        // an element must check for null first.
        this.ROAR_SUPPORT_STATE = null;
        this.ROAR_LIST = new ArrayList<Integer>();

        this.AXX = false;
        this.VXX = false;
        this.MEGAPHONE = false;
        this.BUTTON_PLAY_PAUSE = false;
        this.BUTTON_VOICE_RECORD = false;

        this.VOICE_PRESET_LIST = new ArrayList<AudioPreset.PRESETS>();
        this.VOICEFX_INDEX = 0;
        // The preview and shortcut indices start at -1 while their active indices start at 0. A -1
        // cannot be used as a list index, so check it before indexing.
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

        // These are long masks, initialised from int literals that widen to 0L, so every bit
        // starts clear.
        this.BUTTON_SUPPORT_MASK = 0x00000000;
        this.BUTTON_STATUS_SUPPORT_MASK = 0x00000000;
        this.BUTTON_STATE_MASK = 0x00000000;
        this.BUTTON_ENABLE_MASK = 0x00000000;
        this.BUTTON_SUPPORT_LIST = new ArrayList<Integer>();
        this.BUTTON_SUPERWIDE_SUPPORTED_OPTION_LIST = new ArrayList<Integer>();
        this.BUTTON_XFI_SUPERWIDE_ACTIVE_OPTION = -1;
        // Both active-option values start at -1, so they are outside any index of their option
        // lists until set.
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
        // Every other mask here starts at zero, but this one starts at -1, which has every bit set
        // in two's complement. A bit test against it therefore passes for every feature until a
        // real mask is stored.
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
        this.SPEAKER_LEVEL = 0;
        this.SPEAKER_LEVEL_MAX = 0;
        this.SPEAKER_LEVEL_MIN = 0;
        this.SPEAKER_STEP = 0;
        // A size of 101 gives indices 0 through 100 inclusive, one slot per whole percent of a
        // 0–100 scale. The array is zero-filled, so every slot reads 0.0f until it is filled.
        // Reading at 100 is valid, but reading at 101 throws.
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
        // Several channels default to a 0..30 range, so max - min is 30. SPEAKER, WHAT_U_HEAR and
        // SUBWOOFER default to 0..0, and every *_STEP starts at 0. Any span or step division done
        // on these defaults therefore divides by zero.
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
        // Bluetooth track strings start empty rather than null, so they can be shown or compared
        // without a null check. The matching SD card and USB fields below start null and must be
        // checked first.
        this.BLUETOOTH_MIMETYPE = "";
        this.BLUETOOTH_TITLE = "";
        this.BLUETOOTH_ARTIST = "";
        this.BLUETOOTH_ALBUM = "";
        this.BLUETOOTH_GENRE = "";
        this.BLUETOOTH_ALBUM_ART = null;
        this.SDCARD_PLAYSTATE = -1;
        this.SDCARD_RECORD_STATE = -1;
        // Unlike the Bluetooth track fields, these start null, so a null check is needed before
        // use.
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
        // The distance fields use different markers, -1 for MAIN and -999 for SUB and UNIT. Each
        // must be checked against its own starting value.
        this.DATASTORE_DISTANCE_MAIN = -1;
        this.DATASTORE_DISTANCE_SUB = -999;
        this.DATASTORE_DISTANCE_UNIT = -999;
        this.AUX_PLAYSTATE = 0x02;
        this.MUSIC_PLAYLIST = new ArrayList<>();
        this.MUSIC_PLAYLIST_BACKUP = new ArrayList<>();
        this.MUSIC_FOLDER = new ArrayList<>();
        this.MUSIC_PLAYLIST_PLAYPOSITION = 0;
        // The load position starts at -1, but the play position starts at 0. Only the load
        // position needs a check before it is used as a list index.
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
        // All three flags start true, so a new object counts as a first connection, with device
        // and profile state marked dirty until something clears them.
        this.sIsFirstTimeConnect = true;
        this.sIsDeviceDirty = true;
        this.sIsProfileDirty = true;

        // EQGAINS is sized from SoundProfileEffectData.NUM_OF_BANDS, while LAST_CUSTOM_EQ is fixed
        // at 10 entries. Copying between the two is only one-to-one when those sizes match.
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
        // Among the XFI and super-wide enable flags, only this combined one starts true.
        this.ENABLE_XFI_SUPER_WIDE = true;
        this.XFI_SUPER_WIDE = false;
        this.ENABLE_NIGHT_MODE = false;
        this.NIGHT_MODE = false;
        this.IS_KATANA_MUSIC = false;
        // This is a fixed length of 10, independent of the band count used for EQGAINS above.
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
        // This array starts empty, not null, so length is 0 and indexing any day throws until a
        // sized array replaces it.
        this.ALARM_DAYS_ON_REPEAT = new boolean[0];
        this.ALARM_MUSIC_SOURCE = -1;
        this.ALARM_SELECTED_RADIO_CHANNEL = 0;
        this.ALARM_RADIO_MUTE = false;
        this.ALARM_12_HR_TIME_FORMAT = false;
        this.ALARM_IS_RINGING = false;

        this.IS_DEVICE_RESET = false;

        // Identity of the device this one is built from
        this.TYPE = dev.TYPE;
        // These assignments run after all the defaults, so nothing above them depends on dev. Any
        // field not copied here starts fresh, whatever dev held.
        this.NAME = dev.NAME;
        this.FRIENDLY_NAME = dev.FRIENDLY_NAME;
        this.ADDRESS = dev.ADDRESS;
        this.BLUETOOTHDEVICE = dev.BLUETOOTHDEVICE;
    }
}
