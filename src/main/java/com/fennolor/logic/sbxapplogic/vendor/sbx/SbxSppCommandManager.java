package com.fennolor.logic.sbxapplogic.vendor.sbx;

/**
 * Holds only int constants. The MSG_ and MGS_ values are command indices and no two share a
 * number. Renumbering one changes which command any stored or compared index points to. Keep new
 * values clear of every existing MSG_ and MGS_ value.
 */
public class SbxSppCommandManager {
    //------------------------------------
    // SPP Command Index
    //------------------------------------
    public static final int MSG_POST = 0;
    /**
     * Values 0 to 58 run without a gap. Each name below takes the next integer up to
     * MSG_INSTALL_SPKADDONS.
     */
    public static final int MSG_CONNECT = 1;
    public static final int MSG_DISCONNECT = 2;
    public static final int MSG_RECV = 3;
    public static final int MSG_SEND = 4;
    public static final int MSG_DEVICE_INFO = 5;
    /**
     * Both this (6) and MSG_MAX_PAYLOAD_SIZE (7) are command indices like their neighbours.
     * Neither is a duration or a byte count.
     */
    public static final int MSG_CHECK_DEVICE_INFO_TIMEOUT = 6;
    public static final int MSG_MAX_PAYLOAD_SIZE = 7;
    public static final int MSG_SET_SPEAKER_MALCOLM_PARAM = 8;
    public static final int MSG_SET_SPEAKER_SMARTVOLUME = 9;
    public static final int MSG_SET_SPEAKER_ALL = 10;
    public static final int MSG_SET_CRYSTALVOICE_SMARTVOLUME = 11;
    public static final int MSG_SET_CRYSTALVOICE_VOICEFOCUS = 12;
    public static final int MSG_SET_CRYSTALVOICE_VOICEFX = 13;
    public static final int MSG_SET_CRYSTALVOICE_ALL = 14;
    public static final int MSG_COMMIT_SETTINGS = 15;
    public static final int MSG_SET_TIME = 16;
    public static final int MSG_GET_BATTERY_LEVEL_SUPPORT = 17;
    public static final int MSG_GET_BATTERY_LEVEL = 18;
    public static final int MSG_GET_BATTERY_STATUS_SUPPORT = 19;
    public static final int MSG_GET_BATTERY_STATUS = 20;
    public static final int MSG_GET_HW_BTN_SUPPORT = 21;
    public static final int MSG_GET_HW_BTN_STATUS_SUPPORT = 22;
    public static final int MSG_GET_HW_BTN = 23;
    public static final int MSG_GET_HW_BTN_ENABLED = 24;
    public static final int MSG_SET_HW_BTN = 25;
    public static final int MSG_SET_HW_BTN_MIC_MUTE = 26;
    public static final int MSG_SET_HW_BTN_MASTER_MUTE = 27;
    public static final int MSG_SET_HW_BTN_AXX = 28;
    public static final int MSG_SET_HW_BTN_VXX = 29;
    public static final int MSG_SET_HW_BTN_ROAR_PROFILE = 30;
    public static final int MSG_SET_HW_BTN_MICBEAM_PROFILE = 31;
    public static final int MSG_FIRMWARE_INFO = 32;
    public static final int MSG_GET_BT_AUTO_CONNECT = 33;
    public static final int MSG_SET_BT_AUTO_CONNECT = 34;
    public static final int MSG_SEND_FILE = 35;
    public static final int MSG_SENDFILE_SETSIZE = 36;
    public static final int MSG_SENDFILE_DATA = 37;
    public static final int MSG_SENDFILE_CANCEL = 38;
    public static final int MSG_DEVICE_FW_STRING = 39;
    public static final int MSG_CHECK_NEW_FIRMWARE = 40;
    public static final int MSG_GET_SUPPORTED_PRESET_VOICEFX = 41;
    public static final int MSG_GET_ACTIVE_PRESET_VOICEFX = 42;
    public static final int MSG_SET_ACTIVE_PRESET_VOICEFX = 43;
    public static final int MSG_GET_SUPPORTED_PRESET_MEGAPHONEFX = 44;
    public static final int MSG_GET_ACTIVE_PRESET_MEGAPHONEFX = 45;
    public static final int MSG_SET_ACTIVE_PRESET_MEGAPHONEFX = 46;
    public static final int MSG_GET_SHORTCUT_PRESET_MEGAPHONEFX = 47;
    public static final int MSG_SET_SHORTCUT_PRESET_MEGAPHONEFX = 48;
    public static final int MSG_GET_VOICEFX_PREVIEW = 49;
    public static final int MSG_SET_VOICEFX_PREVIEW = 50;
    public static final int MSG_GET_MEGAPHONEFX_PREVIEW = 51;
    public static final int MSG_SET_MEGAPHONEFX_PREVIEW = 52;
    public static final int MSG_GET_VOICE_PROMPT = 53;
    public static final int MSG_SET_VOICE_PROMPT = 54;
    public static final int MSG_FACTORY_RESET = 55;
    public static final int MSG_GET_SPKADDONS_LIST = 56;
    public static final int MSG_GET_SPKADDONS = 57;
    public static final int MSG_INSTALL_SPKADDONS = 58;
    /**
     * Value 59 is skipped, so REORDER is 60, not 59.
     */
    public static final int MSG_REORDER_SPKADDONS = 60;
    public static final int MSG_GET_SPKADDONS_MEM_INFO = 61;
    public static final int MSG_POST_SPKADDONS_DATA = 62;
    public static final int MSG_GET_ACTIVE_SPKADDONS = 63;
    public static final int MSG_SET_ACTIVE_SPKADDONS = 64;
    public static final int MSG_GET_SPKADDONS_STATUS = 65;
    public static final int MSG_GET_DEVICE_MODE = 66;
    public static final int MSG_SET_DEVICE_MODE = 67;
    public static final int MSG_GET_AUDIO_CTRL_INFO = 68;
    public static final int MSG_GET_AUDIO_LEVEL_RANGE = 69;
    public static final int MSG_GET_AUDIO_LEVEL = 70;
    public static final int MSG_SET_AUDIO_LEVEL = 71;
    public static final int MSG_GET_SDCARD_PLAYBACK_FOLDER_NAME = 72;
    public static final int MSG_GET_SDCARD_PLAYBACK_FILE_INFO = 73;
    public static final int MSG_GET_SDCARD_RECORD_PLAYBACK_FOLDER_NAME = 74;
    public static final int MSG_GET_SDCARD_RECORD_PLAYBACK_FILE_INFO = 75;
    public static final int MSG_GET_SDCARD_PLAYBACK_ELAPSE_TIME = 76;
    public static final int MSG_GET_SDCARD_RECORD_ELAPSE_TIME = 77;
    public static final int MSG_GET_SDCARD_RECORD_REMAINING_TIME = 78;
    public static final int MSG_GET_SDCARD_PLAYBACK_MODE = 79;
    public static final int MSG_GET_SDCARD_MEMORY_INFO = 80;
    public static final int MSG_GET_MEGAPHONE_FIRMWARE_VERSION = 81;
    public static final int MSG_GET_MEGAPHONE_REVERB_PROFILE = 82;
    public static final int MSG_SET_MEGAPHONE_REVERB_PROFILE = 83;
    public static final int MSG_GET_CALIBRATION_SUPPORT = 84;
    public static final int MSG_GET_CALIBRATION_TONE_SUPPORT = 85;
    public static final int MSG_SET_CALIBRATION_TONE = 86;
    public static final int MSG_SET_LEVEL = 87;
    public static final int MSG_GET_LEVEL = 88;
    public static final int MSG_SET_DELAY = 89;
    public static final int MSG_GET_DELAY = 90;
    public static final int MSG_DEVICE_READY = 91;
    public static final int MSG_SET_FEATURE_CONTROL = 92;
    public static final int MSG_GET_FEATURE_CONTROL = 93;
    public static final int MSG_GET_VOICE_PROMPT_SUPPORT = 94;
    public static final int MSG_GET_DEVICE_MODE_SUPPORT = 95;
    public static final int MSG_GET_DEVICE_MODE_CUSTOME_NAME_SUPPORT = 96;
    public static final int MSG_SET_DEVICE_MODE_CUSTOM_NAME = 97;
    public static final int MSG_GET_DEVICE_MODE_CUSTOME_NAME = 98;
    public static final int MSG_GET_DEVICE_MODE_AVAILABILITY = 99;
    public static final int MSG_QUERY_DEVICE_STATUS = 100;
    public static final int MSG_START_APP_LINK = 101;
    public static final int MSG_STOP_APP_LINK = 102;
    public static final int MSG_RESET_MODULAR_SYS_CONFIG = 103;
    public static final int MSG_INDICATION_SUPPORT = 104;
    public static final int MSG_SET_INDICATION = 105;
    public static final int MSG_SET_AUDIOMUTE = 106;
    public static final int MSG_GET_AUDIOMUTE = 107;
    public static final int MSG_SET_SPEAKER_OUTPUT = 108;
    public static final int MSG_GET_SPEAKER_OUTPUT = 109;
    public static final int MSG_GET_SPEAKER_OUTPUT_SUPPORT = 110;
    public static final int MSG_GET_SPEAKER_OUTPUT_SUPPORT_STATUS = 111;
    public static final int MSG_GET_DOLBY_CONTROL_SUPPORT = 112;
    public static final int MSG_GET_DOLBY_PROCESS_MODE_SUPPORT = 113;
    public static final int MSG_SET_DOLBY = 114;
    public static final int MSG_GET_DOLBY = 115;
    public static final int MSG_GET_KARAOKE_CONTROL_SUPPORT = 116;
    public static final int MSG_GET_KARAOKE = 117;
    public static final int MSG_SET_KARAOKE = 118;
    public static final int MSG_SET_KARAOKE_REVERB_PRESET = 119;
    public static final int MSG_GET_SPEAKER_MALCOLM_PARAM = 120;
    public static final int MSG_SET_SPEAKER_SOUNDPROFILE_INFO = 121;
    public static final int MSG_GET_SPEAKER_SOUNDPROFILE_INFO = 122;
    public static final int MSG_GET_MALCOLM_SUBFEATURE_SUPPORT = 123;
    public static final int MSG_SET_SPEAKER_SOUNDPROFILE_DATA = 124;
    public static final int MSG_GET_SPEAKER_SOUNDPROFILE_DATA = 125;
    public static final int MSG_SET_SPEAKER_ACTIVE_MALCOLM_PROFILE = 126;
    public static final int MSG_GET_SPEAKER_ACTIVE_MALCOLM_PROFILE = 127;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SAVE = 128;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE = 129;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_RESTORE_TARGET = 130;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_COPY = 131;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SWAP = 132;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_SET_ENABLE = 133;
    public static final int MSG_MODIFY_SPEAKER_MALCOLM_PROFILE_GET_ENABLE = 134;
    public static final int MSG_SET_WIFI = 135;
    public static final int MSG_GET_WIFI = 136;
    public static final int MSG_PING = 137;
    public static final int MSG_QUERY_SPEAKER_PRESET_SELECTION = 138;
    public static final int MSG_GET_SPEAKER_PRESET_SELECTION = 139;
    public static final int MSG_SET_SPEAKER_PRESET_SELECTION = 140;
    public static final int MSG_GET_HW_BTN_SUPPORTED_OPTION = 141;
    public static final int MSG_GET_HW_BTN_ENABLED_STATE_OPTION = 142;
    public static final int MSG_SET_HW_BTN_ENABLED_STATE_OPTION = 143;
    public static final int MSG_GET_DELAY_RANGE_SUPPORT = 144;
    public static final int MSG_SET_DELAY_CONTROL = 145;
    public static final int MSG_GET_DELAY_CONTROL = 146;
    public static final int MSG_GET_ADVANCED_SUB_FEATURE = 147;
    public static final int MSG_GET_SELF_FW_UPDATE_SUPPORT = 148;
    public static final int MSG_GET_SELF_FW_GET_STATE = 149;
    public static final int MSG_GET_SELF_FW_SET_STATE = 150;
    public static final int MSG_GET_SELF_FW_GET_LAST_CHECK = 151;
    public static final int MSG_SET_CALIBRATION_MODE = 152;
    public static final int MSG_GET_CALIBRATION_MODE = 153;
    public static final int MSG_GET_SPOTIFY_SUPPORT = 154;
    public static final int MSG_GET_SPOTIFY_PRESET_NUM = 155;
    public static final int MSG_SAVE_SPOTIFY_PRESET = 156;
    public static final int MSG_DELETE_SPOTIFY_PRESET = 157;
    public static final int MSG_PLAY_SPOTIFY_PRESET = 158;
    public static final int MSG_RESET_SPOTIFY_PRESETS = 159;
    public static final int MSG_GET_SPOTIFY_PRESET_EMPTY_MASK = 160;
    public static final int MSG_GET_SPOTIFY_STREAMING_STATE = 161;
    public static final int MSG_GET_DEVICE_NAME = 162;
    public static final int MSG_SET_DEVICE_NAME = 163;
    public static final int MSG_GET_DEVICE_NAME_SUPPORT = 164;
    public static final int MSG_GET_LED_INFO = 165;
    public static final int MSG_GET_LED_SUPPORTED_MODES = 166;
    public static final int MSG_GET_LED_SUPPORTED_MODE_CUSTOMIZATION = 167;
    public static final int MSG_GET_LED_SUPPORTED_MODE_CUSTOMIZATION_PARAMETER_SUPPORT = 168;
    public static final int MSG_SET_LED_GROUPING = 169;
    public static final int MSG_GET_LED_GROUPING = 170;
    public static final int MSG_SET_LED_ENABLED = 171;
    public static final int MSG_GET_LED_ENABLED = 172;
    public static final int MSG_SET_LED_MODE = 173;
    public static final int MSG_GET_LED_MODE = 174;
    public static final int MSG_SET_LED_MODE_CUSTOMIZATION = 175;
    public static final int MSG_GET_LED_MODE_CUSTOMIZATION = 176;
    public static final int MSG_SET_LED_RESTART = 177;
    public static final int MSG_GET_LED_TRANSITION_COUNTER = 178;
    public static final int MSG_GET_LED_SLOT_SUPPORT = 179;
    public static final int MSG_SET_ACTIVE_LED_SLOT = 180;
    public static final int MSG_GET_ACTIVE_LED_SLOT = 181;
    public static final int MSG_SAVE_LED_PROFILE = 182;
    public static final int MSG_GET_LED_PROFILE_NAME_SUPPORT = 183;
    public static final int MSG_SET_LED_PROFILE_NAME = 184;
    public static final int MSG_GET_LED_PROFILE_NAME = 185;
    public static final int MSG_SET_LED_PROFILE_STATE = 186;
    public static final int MSG_GET_LED_PROFILE_STATE = 187;
    /**
     * Declared out of order: COPY is 190 and RESTORE is 189. Values 188 and 191 have no constant
     * in this class.
     */
    public static final int MSG_COPY_LED_PROFILE = 190;
    public static final int MSG_RESTORE_LED_PROFILE = 189;
    /**
     * SET is 193 and GET is 192, the reverse of the usual get-then-set order. Swapping the pair
     * changes which direction a caller invokes.
     */
    public static final int MSG_SET_SPEAKER_SOUNDPROFILE_NAMEDATA = 193;
    public static final int MSG_GET_SPEAKER_SOUNDPROFILE_NAMEDATA = 192;
    public static final int MSG_SET_SPEAKER_MALCOLM_PARAM_V2 = 194;
    public static final int MSG_GET_DEVICE_SERIAL_NUMBER = 195;
    /**
     * Jumps from 195 to 199 because 196–198 are the MGS_ datastore values.
     */
    public static final int MSG_GET_WIFI_SUPPORT = 199;
    public static final int MSG_GET_STATIC_IP = 200;
    public static final int MSG_SET_STATIC_IP = 201;
    public static final int MSG_SET_WIFI_STATIC_IP = 202;
    public static final int MSG_GET_WIFI_CONNECTION_STATE = 203;
    /**
     * The per-channel level getters take 204 to 211 (FL, FR, CC, SUB, SL, SR, TL, TR). Values
     * 212–216 that follow belong to MGS_ constants, so the next MSG_ value is 217.
     */
    public static final int MSG_GET_LEVEL_FL = 204;
    public static final int MSG_GET_LEVEL_FR = 205;
    public static final int MSG_GET_LEVEL_CC = 206;
    public static final int MSG_GET_LEVEL_SUB = 207;
    public static final int MSG_GET_LEVEL_SL = 208;
    public static final int MSG_GET_LEVEL_SR = 209;
    public static final int MSG_GET_LEVEL_TL = 210;
    public static final int MSG_GET_LEVEL_TR = 211;
    public static final int MSG_SET_CALIBRATION_TONE_WITH_MODE = 217;
    public static final int MSG_GET_DEVICE_B_CONNECTION_STATE = 218;
    public static final int MSG_DISCOVER_CONNECTED_DEVICE = 219;
    public static final int MSG_RELAY_COMMAND = 220;
    public static final int MSG_DISCOVER_PERIPHERAL = 221;
    public static final int MSG_GET_PERIPHERAL_UPGRADE = 222;
    public static final int MSG_SET_PERIPHERAL_UPGRADE = 223;
    public static final int MSG_GET_DTS_CONTROL_SUPPORT = 224;
    public static final int MSG_SET_DIALOG_CONTROL = 225;
    public static final int MSG_GET_DIALOG_CONTROL = 226;
    public static final int MSG_SET_DIALOG_CONTROL_LEVEL = 227;
    public static final int MSG_GET_DIALOG_CONTROL_LEVEL = 228;
    public static final int MSG_GET_DIALOG_CONTROL_LEVEL_SUPPORT = 229;
    public static final int MSG_SET_DYNAMIC_RANGE_CONTROL = 230;
    public static final int MSG_GET_DYNAMIC_RANGE_CONTROL = 231;
    public static final int MSG_SET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR = 232;
    public static final int MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR = 233;
    public static final int MSG_GET_DYNAMIC_RANGE_CONTROL_SCALE_FACTOR_SUPPORT = 234;
    public static final int MSG_GET_NEURAL_X = 235;
    public static final int MSG_SET_NEURAL_X = 236;
    public static final int MSG_GET_BTH_NUMBER_OF_PAIRED_DEVICE = 237;
    public static final int MSG_GET_BTH_LIST_OF_PAIRED_DEVICE = 238;
    public static final int MSG_GET_BTH_DEVICE_STATE = 239;
    public static final int MSG_GET_BTH_RSSI = 240;
    public static final int MSG_SET_BTH_INQUIRY_MODE = 241;
    public static final int MSG_SET_BTH_CONNECTION_ACTION = 242;
    public static final int MSG_REMOVE_BTH_PAIRED_LIST = 243;
    /**
     * Value 244 is skipped between REMOVE (243) and STATE_INFORMATION (245).
     */
    public static final int MSG_GET_BTH_STATE_INFORMATION = 245;
    public static final int MSG_SET_BTH_FRIENDLY_NAME = 246;
    public static final int MSG_SET_BTH_AUTO_RECONNECT = 247;
    public static final int MSG_GET_BTH_AUTO_RECONNECT = 248;
    public static final int MSG_GET_VIRTUALIZATION_MODE = 249;
    public static final int MSG_SET_VIRTUALIZATION_MODE = 250;
    public static final int MSG_GET_DEVICE_FW_VER = 251;
    public static final int MSG_GET_DEVICE_FW_VER_STRING = 252;
    public static final int MSG_GET_GENERAL_FIRMWARE_V2 = 253;
    public static final int MSG_GET_FIRMWARE_VER_V2 = 254;
    public static final int MSG_GET_FIRMWARE_VER_STRING_V2 = 255;
    public static final int MSG_GET_SERIAL_NUMBER_V2 = 256;
    public static final int MSG_GET_PRODUCT_AUTH_ID_V2 = 257;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT = 258;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP = 259;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_DATA = 260;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_DATA_ACK = 261;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SHIFT_WINDOW = 262;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_INFORMATION = 263;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_ADDITIONAL_INFO = 264;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP_FOR_GET_TRANSFER = 265;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SETUP_ACK_FOR_GET_TRANSFER = 266;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_DATA_ACK_FOR_GET_TRANSFER = 267;
    public static final int MSG_FILE_TRANSFER_WITH_RESUME_SUPPORT_SHIFT_WINDOW_GET_TRANSFER = 268;
    public static final int MSG_GET_FW_CRASH_INFO = 269;
    /**
     * From here on, declaration order does not follow value. The order is 276, 272, 271, 274, 275,
     * 273, and 277 is skipped before 278. Read each number rather than assuming the next one is
     * previous plus one.
     */
    public static final int MSG_EXIT_CONNECTION_MODE = 276;
    /**
     * These two are private, so code outside this class cannot name values 272 and 271. Their
     * numbers are still taken and must not be reused.
     */
    private static final int MSG_GET_CONNECTION_MODE = 272;
    private static final int MSG_HEADSET_CONNECTION_INFO = 271;
    public static final int MSG_GET_SPEAKER_CONFIGURATION = 274;
    public static final int MSG_GET_SPEAKER_CONFIGURATION_SUPPORT = 275;
    public static final int MSG_SET_SPEAKER_CONFIGURATION = 273;
    public static final int MSG_GET_AUDIO_FILTER_SUPPORT = 278;
    public static final int MSG_GET_AUDIO_FILTER = 279;
    public static final int MSG_SET_AUDIO_FILTER = 280;
    public static final int MSG_GET_DEVICE_CLASS_V2 = 281;
    public static final int MSG_GET_SXFICONTROL_CAPABILITIES = 282;
    public static final int MSG_GET_SXFICONTROL_MULTI_MODE_RR_ENABLED = 283;
    public static final int MSG_GET_SXFICONTROL_SUPPORTED_MODE_CHANNEL = 284;
    public static final int MSG_SET_SXFICONTROL_ACTIVE_MULTI_MODE_RR = 285;
    public static final int MSG_GET_SXFICONTROL_ACTIVE_MULTI_MODE_RR_CHANNEL = 286;
    public static final int MSG_ENTER_CONNECTION_MODE = 287;
    /**
     * Highest value in this class, 288. The constants above it have no gap between 278 and 288.
     */
    public static final int MSG_MULTI_PACKET_ACKNOWLEDGMENT = 288;


    /**
     * Equals MSG_GET_FW_CRASH_INFO (269) plus one, so the values below it run from 0 to 269. Gaps
     * are counted in that range: 59, 188, 191, 244 and 270 are not assigned in this class, and
     * 196–198 and 212–216 belong to MGS_ constants.
     */
    public static final int MESSAGE_COUNT = 270;

    //------------------------------------
    // End - SPP Command Index
    //------------------------------------

    private static final int DELAY = 0;

    private static final boolean ENABLE_PROTOCOL_DEBUG = true;
    private static final boolean ENABLE_SHOW_PROGRESS = false;

    private static final boolean IS_ENABLE_PING_CHECKING = true;

    /**
     * 1000 * 30 gives 30 000.
     */
    private static final int IS_FOREGROUND_INTERVAL = 1000 * 30;
    /**
     * 1000 * 60 * 5 gives 300 000, ten times IS_FOREGROUND_INTERVAL.
     */
    private static final int IS_BACKGROUND_INTERVAL = 1000 * 60 * 5;



    //------------------------------------
    // Sub feature message
    //------------------------------------

    public static final int MGS_GET_DATASTORE_SUPPORT = 196;

    /**
     * Along with MGS_GET_DATASTORE_SUPPORT (196), these MGS_ values fill gaps in the MSG_
     * numbering: 196–198 and 212–216. A new MSG_ constant given one of these numbers would share a
     * value with a datastore or profile-association command.
     */
    public static final int MGS_GET_DATASTORE = 197;

    public static final int MGS_SET_DATASTOR = 198;

    public static final int MGS_GET_DATASTORE_UNIT = 212;

    public static final int MGS_GET_DATASTORE_MAIN = 213;

    public static final int MGS_GET_DATASTORE_SUB = 214;

    public static final int MGS_GET_MALCOLM_PROFILE_ASSOCIATION = 215;

    public static final int MGS_SET_MALCOLM_PROFILE_ASSOCIATION = 216;



    //------------------------------------
    // Hardware button state define
    //------------------------------------
    public static final int HW_BTN_STATE_OFF = 0;
    /**
     * These 0 and 1 are button states, not command indices, even though MSG_POST and MSG_CONNECT
     * have the same numbers. Compare a button state only against these two.
     */
    public static final int HW_BTN_STATE_ON = 1;
    //------------------------------------
    // End - Hardware button state define
    //------------------------------------

}
